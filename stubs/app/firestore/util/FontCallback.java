// Stand-in for AndroidX core's ResourcesCompat.FontCallback as merged into this package (not served): told when a font is ready.
package app.firestore.util;

import android.graphics.Typeface;

public abstract class FontCallback {
    public abstract void onFontRetrieved(Typeface typeface);
}
