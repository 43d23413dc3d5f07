/*
 * Runs the printer channel against an IppResponder on the loopback address and checks both the
 * replies and the IPP requests the printer received. The channel first asks a printer for its
 * attributes, so for a print job request 0 is that query and request 1 is the Print-Job with its
 * document. Tests change the responder's attribute array to shape what the printer reports.
 * Printing sends a PNG that the host writes into the cache directory, and the page is checked
 * after decoding it from PWG Raster or rendering it back from PDF.
 */
package com.ixdatix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.jipp.encoding.Attribute;
import com.hp.jipp.encoding.IppPacket;
import com.hp.jipp.encoding.Tag;
import com.hp.jipp.model.Operation;
import com.hp.jipp.model.PrinterState;
import com.hp.jipp.model.Types;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import printing.PrinterManager;

public class PrinterChannelTest extends ChannelTestBase {
    /**
     * Each test must create it, because stopPrinter closes it after every test.
     */
    private IppResponder printer;

    @After
    public void stopPrinter() throws Exception {
        printer.close();
    }

    private JSONObject success(String reply) throws Exception {
        assertTrue(reply, reply.startsWith("success {"));
        // Drops the 8 characters of "success " and parses the JSON object after them.
        return new JSONObject(reply.substring(8));
    }

    private String validate(String url, String fingerprint) throws Exception {
        // The blank display name is replaced in the reply by the service name, as the first test
        // expects.
        return call("printer", "validatePrinter", new JSONObject().put("ippUrl", url).put("displayName", " ")
                .put("serviceName", "Photo").put("trustedCertificateFingerprint", fingerprint).toString());
    }

    private String print(String image) throws Exception {
        // Only the URL describes the printer, so its capabilities come from the query the channel
        // makes before printing.
        return call("printer", "sendPrintJob", new JSONObject().put("pageImagePath", image).put("jobName", "Receipt 1")
                .put("printer", new JSONObject().put("ippUrl", printer.url("ipp"))).toString());
    }

    private String page(int width, int height) throws Exception {
        // The host draws the page image into the app's cache directory; per the tests below, it is
        // black in its top tenth and red below.
        host.host("image", "page.png", "" + width, "" + height);
        return new File(host.app.getCacheDir(), "page.png").getPath();
    }

    @Test
    public void validatePrinterAsksThePrinterAtItsNormalisedUrl() throws Exception {
        printer = new IppResponder(false);
        String url = printer.url("ipp");
        // Only the scheme has letters to change, and the path is dropped; the reply and the
        // request both carry the lower-case URL with /ipp/print restored.
        JSONObject reply = success(validate(url.toUpperCase().replace("/IPP/PRINT", ""), null));
        // testedAt is a timestamp, so it is only checked to parse and is removed before the exact
        // comparison.
        Instant.parse((String) reply.remove("testedAt"));
        assertEquals(new JSONObject().put("displayName", "Photo").put("ippUrl", url).put("protocol", "ipp").put("serviceName", "Photo")
                .put("trustedCertificateFingerprint", JSONObject.NULL).put("supportsPdf", true).put("supportsPwgRaster", true)
                .put("supportsFourBySix", true).put("ready", true).toString(), reply.toString());
        IppPacket request = printer.requests.get(0);
        assertEquals(Operation.getPrinterAttributes, request.getOperation());
        assertEquals(url, request.getString(Tag.operationAttributes, Types.printerUri));
    }

    @Test
    public void inspectPrinterCertificateReadsItOverTlsAndSendsNothing() throws Exception {
        printer = new IppResponder(true);
        // Given a plain ipp URL, the reply gives the ipps URL on the same port, whose certificate
        // it read.
        JSONObject reply = success(call("printer", "inspectPrinterCertificate", "{\"ippUrl\":\"" + printer.url("ipp") + "\"}"));
        assertEquals(printer.url("ipps"), reply.get("ippUrl"));
        assertEquals(IppResponder.fingerprint(), reply.get("fingerprint"));
        // The test certificate is self-signed, so subject and issuer are the same name.
        assertEquals("CN=localhost CN=localhost", reply.get("subject") + " " + reply.get("issuer"));
        assertTrue(Instant.parse(reply.getString("notBefore")).isBefore(Instant.parse(reply.getString("notAfter"))));
        // Reading the certificate sends no IPP request, so nothing is recorded.
        assertEquals(List.of(), printer.requests);
    }

    @Test
    public void getPrintJobStatusAsksForTheJob() throws Exception {
        printer = new IppResponder(false);
        // The responder always answers job 7 completed, so the reply's fields come from it.
        assertEquals("success {\"jobId\":7,\"state\":\"completed\",\"reasons\":[\"job-completed-successfully\"],\"message\":\"Printed\"}",
                call("printer", "getPrintJobStatus", "{\"printer\":{\"ippUrl\":\"" + printer.url("ipp") + "\"},\"jobId\":7}"));
        IppPacket request = printer.requests.get(0);
        assertEquals(Operation.getJobAttributes, request.getOperation());
        assertEquals(Integer.valueOf(7), request.getValue(Tag.operationAttributes, Types.jobId));
    }

    @Test
    public void sendPrintJobSendsThePageAsPwgRaster() throws Exception {
        printer = new IppResponder(false);
        assertEquals(new JSONObject().put("accepted", true).put("jobId", 7).put("jobUri", printer.url("ipp") + "/7")
                .put("message", "successful-ok").toString(), success(print(page(300, 450))).toString());
        // Request 0 is the attribute query; the print job is the second request.
        IppPacket job = printer.requests.get(1);
        assertEquals(Operation.printJob, job.getOperation());
        assertEquals("image/pwg-raster", job.getString(Tag.operationAttributes, Types.documentFormat));
        List<IppResponder.Page> pages = IppResponder.readPwg(printer.documents.get(1));
        assertEquals(1, pages.size());
        IppResponder.Page page = pages.get(0);
        // 300 × 450 pixels at 300 dpi: 1 × 1.5 inches, 72 × 108 points.
        assertArrayEquals(new int[] {300, 450, 72, 108}, new int[] {page.header.getInt(372), page.header.getInt(376),
                page.header.getInt(352), page.header.getInt(356)});
        // The host's page: black in its top tenth, red below.
        int[] pixels = new int[300 * 450];
        // 300 × 45 = 13500 black pixels fill the top 45 rows, a tenth of 450, and the rest are
        // red, 0xff0000.
        Arrays.fill(pixels, 300 * 45, pixels.length, 0xff0000);
        assertArrayEquals(pixels, page.pixels);
        // The job's temporary files, named rk_print_, are gone from the cache directory once the
        // call returns.
        assertArrayEquals(new String[0], host.app.getCacheDir().list((dir, name) -> name.startsWith("rk_print_")));
    }

    @Test
    @Config(shadows = BitmapPdfDocument.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendPrintJobSendsPdfToAPdfOnlyPrinter() throws Exception {
        printer = new IppResponder(false);
        // Dropping PWG Raster from the formats at index 2 leaves PDF as the only choice.
        printer.printer[2] = Types.documentFormatSupported.of("application/pdf");
        success(print(page(300, 450)));
        assertEquals("application/pdf", printer.requests.get(1).getString(Tag.operationAttributes, Types.documentFormat));
        try (PDDocument pdf = Loader.loadPDF(printer.documents.get(1))) {
            assertEquals(1, pdf.getNumberOfPages());
            PDRectangle size = pdf.getPage(0).getMediaBox();
            // 288 × 432 points is 4 × 6 inches at 72 points to the inch.
            assertEquals("288.0 x 432.0", size.getWidth() + " x " + size.getHeight());
            // The page image stretched over the 4 × 6 inch page: black in its top tenth, red below.
            BufferedImage shown = new PDFRenderer(pdf).renderImage(0);
            // Rendering at PDFBox's default 72 dpi gives one pixel per point. A tenth of 432 is
            // 43.2, so rows 0 and 41 are black and rows 45 and 431 are red, which keeps the checks
            // off the edge row.
            for (int y : new int[] {0, 41, 45, 431}) {
                for (int x : new int[] {0, 143, 287}) assertEquals(x + "," + y, y < 43 ? 0 : 0xff0000, shown.getRGB(x, y) & 0xffffff);
            }
        }
    }

    private String capabilities(Attribute<?>... attributes) throws Exception {
        // Replaces the whole attribute array, so anything not passed is absent from the printer's
        // reply.
        printer.printer = attributes;
        JSONObject reply = success(validate(printer.url("ipp"), null));
        return "pdf=" + reply.get("supportsPdf") + " pwg=" + reply.get("supportsPwgRaster")
                + " 4x6=" + reply.get("supportsFourBySix") + " ready=" + reply.get("ready");
    }

    @Test
    public void capabilitiesFollowWhatThePrinterReports() throws Exception {
        printer = new IppResponder(false);
        Attribute<?> pwg = Types.documentFormatSupported.of("image/pwg-raster");
        // A stopped printer is not ready, and the borderless 4 × 6 media name does not count as 4
        // × 6 support.
        assertEquals("pdf=false pwg=true 4x6=false ready=false", capabilities(pwg,
                Types.printerState.of(PrinterState.stopped), Types.mediaSupported.of("na_index-4x6_4x6in-borderless")));
        // Not accepting jobs also makes the printer not ready, while the exact 4 × 6 name among
        // other media counts.
        assertEquals("pdf=false pwg=true 4x6=true ready=false", capabilities(pwg,
                Types.printerIsAcceptingJobs.of(false), Types.mediaSupported.of("iso_a4_210x297mm", "na_index-4x6_4x6in")));
        // With only a processing state the printer is ready, and with no format list it supports
        // neither format.
        assertEquals("pdf=false pwg=false 4x6=false ready=true", capabilities(Types.printerState.of(PrinterState.processing)));
        // Parsing trims the input, lower-cases the scheme and adds port 631 and the /ipp/print
        // path when they are missing.
        assertEquals("ipps://printer.local:631/ipp/print", PrinterManager.Companion.parsePrinterUri(" IPPS://printer.local ").toString());
    }

    @Test
    public void tlsPassesOnlyTheTrustedCertificate() throws Exception {
        printer = new IppResponder(true);
        // Lower-case hex is accepted and returned as given.
        String fingerprint = IppResponder.fingerprint().toLowerCase();
        assertEquals(fingerprint, success(validate(printer.url("ipps"), fingerprint)).get("trustedCertificateFingerprint"));
        String refused = "error ON_DEVICE_ERROR: The printer's certificate was not accepted";
        // A fingerprint that does not match the certificate is refused, and so is no fingerprint
        // at all.
        assertEquals(refused, validate(printer.url("ipps"), "00".repeat(32)));
        assertEquals(refused, validate(printer.url("ipps"), null));
        // A fingerprint given with a plain ipp URL is rejected without any request being sent.
        assertEquals("error ON_DEVICE_ERROR: A trusted certificate needs an ipps printer address", validate(printer.url("ipp"), fingerprint));
        // Only the first, accepted validation reached the printer as a request; the refused
        // handshakes end in the responder's catch.
        assertEquals(1, printer.requests.size());
    }

    @Test
    public void printingErrorsReachTheCaller() throws Exception {
        printer = new IppResponder(false);
        printer.printer[3] = Types.mediaSupported.of("na_letter_8.5x11in");
        // Without the exact 4 × 6 media, the job stops after the attribute query, so no Print-Job
        // reaches the printer.
        assertEquals("error ON_DEVICE_ERROR: The printer does not report exact 4 \u00d7 6 media support", print(page(30, 45)));
        assertEquals(1, printer.requests.size());
        File outside = File.createTempFile("page", ".png");
        outside.deleteOnExit();
        // A file created in the system temp directory, not drawn by the host, is refused as
        // unavailable.
        assertEquals("error ON_DEVICE_ERROR: Rendered print page is unavailable", print(outside.getPath()));
        assertEquals("error ON_DEVICE_ERROR: The printer address must be an ipp or ipps URL", validate("http://127.0.0.1/ipp/print", null));
        // Once the responder is closed, its port no longer accepts connections.
        printer.close();
        assertEquals("error ON_DEVICE_ERROR: The printer could not be reached", validate(printer.url("ipp"), null));
    }
}
