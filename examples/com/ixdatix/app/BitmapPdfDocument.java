package com.ixdatix.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for Android's native PDF writer behind PdfDocument, which Robolectric leaves out. Each started page's
 * canvas draws into a bitmap of the page's size (one pixel a point; needs @GraphicsMode(NATIVE)), and writeTo writes,
 * through PDFBox, a PDF with one page a finished page, of its PageInfo size in points, showing that bitmap.
 */
@Implements(PdfDocument.class)
public class BitmapPdfDocument {
    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, BitmapPdfDocument> DOCUMENTS = new ConcurrentHashMap<>();
    private final List<Bitmap> pages = new ArrayList<>();
    private Bitmap current;

    @Implementation
    protected long nativeCreateDocument() {
        long handle = HANDLES.incrementAndGet();
        DOCUMENTS.put(handle, this);
        return handle;
    }

    /** The page's canvas: a raster canvas over a new bitmap of the page. */
    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        DOCUMENTS.get(document).current = page;
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                ClassParameter.from(long.class, page.getNativeInstance()));
    }

    @Implementation
    protected void nativeFinishPage(long document) {
        pages.add(current);
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            for (Bitmap bitmap : pages) {
                int width = bitmap.getWidth(), height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, width, height, pixels, 0, width);
                PDPage page = new PDPage(new PDRectangle(width, height));
                pdf.addPage(page);
                PDImageXObject shown = LosslessFactory.createFromImage(pdf, image);
                try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
                    content.drawImage(shown, 0, 0, width, height);
                }
            }
            // PDFBox closes the stream it saves to; Android's writeTo leaves the caller's open.
            ByteArrayOutputStream written = new ByteArrayOutputStream();
            pdf.save(written);
            written.writeTo(out);
        }
    }

    @Implementation
    protected void nativeClose(long document) {
        DOCUMENTS.remove(document);
        for (Bitmap page : pages) page.recycle();
    }
}
