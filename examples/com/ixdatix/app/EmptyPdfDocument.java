package com.ixdatix.app;

import android.graphics.pdf.PdfDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's PdfDocument keeps its document in native code, which Robolectric leaves out: without a document
 * handle, startPage throws. Here the document and its pages exist, and nothing is drawn or written.
 */
@Implements(PdfDocument.class)
public class EmptyPdfDocument {
    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        return 1;
    }
}
