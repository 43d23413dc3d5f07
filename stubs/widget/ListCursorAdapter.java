// Stand-in for an obfuscated list cursor adapter (AndroidX, not served): named only as a type.
package widget;

import cursors.BaseCursorAdapter;

public class ListCursorAdapter extends BaseCursorAdapter {
}
