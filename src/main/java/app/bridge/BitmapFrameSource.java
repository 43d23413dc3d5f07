/*
 * Presents one Android Bitmap as a Pixels source with a fixed resolution, whose iteration yields a
 * single ImageOrienter built around that bitmap.
 */
package app.bridge;

import android.graphics.Bitmap;

import java.util.Iterator;

import app.image.ImageOrienter;
import app.image.Pixels;

import common.Lists;

public final class BitmapFrameSource extends Pixels {
    public final Bitmap bitmap;

    public BitmapFrameSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final int getDpi() {
        // Fixed at 300 dots per inch, whatever the bitmap size.
        return 300;
    }

    @Override
    public final Iterator iterator() {
        // Each call builds a new one-element list holding a new ImageOrienter.
        return Lists.listOf(new ImageOrienter(this.bitmap)).iterator();
    }
}
