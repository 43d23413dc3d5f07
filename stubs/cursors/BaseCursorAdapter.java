// Stand-in for an obfuscated cursor adapter base class (AndroidX, not served): holds its cursor and flags.
package cursors;

import android.database.Cursor;

public class BaseCursorAdapter {
    public boolean autoRequery;
    public Cursor cursor;
    public boolean dataValid;
}
