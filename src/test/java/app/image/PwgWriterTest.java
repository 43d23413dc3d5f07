/*
 * Renders one 136 × 301 RGB page through PwgWriter and checks the exact byte count that the
 * compression should give. It then reads the file back with IppResponder and compares the pixels
 * and selected header fields. The byte count pins down both the grouping of equal lines and the
 * splitting of each line into pixel runs.
 */
package app.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixdatix.app.IppResponder;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

public class PwgWriterTest {
    @Test
    public void writesTheHeaderAndCompressedLinesOfEachPage() {
        // 300 equal lines: 130 × A, B C, D D, E F; then a line of 136 different pixels.
        int width = 136, height = 301;
        int[] pixels = new int[width * height];
        int[] line = new int[width];
        Arrays.fill(line, 0, 130, 0x102030);
        System.arraycopy(new int[] {0xb0, 0xc0, 0xd0, 0xd0, 0xe0, 0xf0}, 0, line, 130, 6);
        for (int y = 0; y < 300; y++) System.arraycopy(line, 0, pixels, y * width, width);
        // x * 0x010203 gives every pair of neighbouring pixels different values, so the last line
        // is one literal run of 128 pixels, then one of 8.
        for (int x = 0; x < width; x++) pixels[300 * width + x] = x * 0x010203;
        // Each int holds 0xRRGGBB and becomes three bytes, whatever colour space is asked for.
        ImageTransform page = new ImageTransform(width, height) {
            @Override
            public void transform(int startRow, int rowCount, ColorSpace colorSpace, byte[] output) {
                for (int i = 0; i < width * rowCount; i++) {
                    int pixel = pixels[startRow * width + i];
                    output[3 * i] = (byte) (pixel >> 16);
                    output[3 * i + 1] = (byte) (pixel >> 8);
                    output[3 * i + 2] = (byte) pixel;
                }
            }
        };
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        new PwgWriter(file, new PwgSettings(new OutputSettings())).write(new Pixels() {
            @Override
            public int getDpi() {
                return 300;
            }

            @Override
            public Iterator<ImageTransform> iterator() {
                return List.of(page).iterator();
            }
        });
        // Sync word and header, then the equal lines twice (256 + 44) at 1 + 4 + 4 + 7 + 4 + 7 bytes, then 1 + 385 + 25.
        assertEquals(4 + 1796 + 2 * 27 + 411, file.size());
        IppResponder.Page read = IppResponder.readPwg(file.toByteArray()).get(0);
        assertArrayEquals(pixels, read.pixels);
        assertEquals("PwgRaster", StandardCharsets.US_ASCII.decode(read.header.slice().limit(9)).toString());
        // Duplex, HWResolution, PageSize (points), Tumble, Width, Height, BitsPerColor, BitsPerPixel, BytesPerLine,
        // ColorOrder, ColorSpace (sRGB), NumColors, TotalPageCount, CrossFeedTransform, FeedTransform, PrintQuality.
        int[] offsets = {272, 276, 280, 352, 356, 368, 372, 376, 384, 388, 392, 396, 400, 420, 452, 456, 460, 484};
        int[] fields = new int[offsets.length];
        for (int i = 0; i < offsets.length; i++) fields[i] = read.header.getInt(offsets[i]);
        // PageSize is 136 × 72 / 300 = 32 and 301 × 72 / 300 = 72 after integer division;
        // BytesPerLine is 136 × 3 = 408.
        assertArrayEquals(new int[] {0, 300, 300, 32, 72, 0, 136, 301, 8, 24, 408, 0, 19, 3, 1, 1, 1, 0}, fields);
    }
}
