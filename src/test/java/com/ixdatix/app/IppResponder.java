/*
 * Serves one IPP exchange per loopback connection on a background thread, and lets tests inspect
 * what arrived and decode PWG Raster pages. The constructor binds a free port, over TLS or plain,
 * and starts the accept loop. answer() reads the HTTP headers and IPP body, records the request
 * and its trailing document, and writes one fixed success reply built from the current printer
 * attributes. Tests read the records from their own thread while the loop appends to them, and
 * close() ends the loop. readPwg works apart from the server and turns a received raster document
 * into pages.
 */
package com.ixdatix.app;

import com.hp.jipp.encoding.Attribute;
import com.hp.jipp.encoding.IppInputStream;
import com.hp.jipp.encoding.IppOutputStream;
import com.hp.jipp.encoding.IppPacket;
import com.hp.jipp.model.JobState;
import com.hp.jipp.model.PrinterState;
import com.hp.jipp.model.Status;
import com.hp.jipp.model.Types;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A network IPP printer for the tests, on the loopback address: over TLS with the self-signed key in
 * printer/printer.p12 (which the run doesn't trust), else plain. Every request gets the printer's
 * attributes and job 7, completed; each request and the document after it are kept.
 */
public final class IppResponder implements AutoCloseable {
    /**
     * Bound to port 0, so the system picks a free port, which url() reads back; the backlog of 1
     * suits a loop that answers one connection at a time.
     */
    final ServerSocket server;
    private final Thread thread;
    /**
     * Both lists are appended on the accept thread and read on the test thread. Each document is
     * added just before its request, so the lists stay in step: documents.get(i) follows
     * requests.get(i) and is empty for a request with no document.
     */
    final List<IppPacket> requests = new CopyOnWriteArrayList<>();
    final List<byte[]> documents = new CopyOnWriteArrayList<>();
    /**
     * Tests swap single entries by index, with the format list at 2 and the media at 3, or replace
     * the whole array; each reply reads the array current at that moment.
     */
    volatile Attribute<?>[] printer = {Types.printerState.of(PrinterState.idle), Types.printerIsAcceptingJobs.of(true),
            Types.documentFormatSupported.of("application/pdf", "image/pwg-raster"),
            Types.mediaSupported.of("na_letter_8.5x11in", "na_index-4x6_4x6in")};

    IppResponder(boolean tls) throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        if (tls) {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password opens the key store and its private key.
            factory.init(keys(), "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            // Only a key manager is given: the server presents its certificate and asks nothing of
            // the client.
            context.init(factory.getKeyManagers(), null, null);
            server = context.getServerSocketFactory().createServerSocket(0, 1, loopback);
        } else {
            server = new ServerSocket(0, 1, loopback);
        }
        thread = new Thread(() -> {
            while (!server.isClosed()) {
                // The socket is closed after one answer, so each request needs its own connection.
                try (Socket socket = server.accept()) {
                    answer(socket);
                } catch (Exception refusedOrClosed) {
                    // a handshake the client refused, or the end
                }
            }
        });
        // Daemon, so a thread left waiting in accept cannot keep the test JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    String url(String scheme) {
        return scheme + "://127.0.0.1:" + server.getLocalPort() + "/ipp/print";
    }

    private static KeyStore keys() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The path is relative to the working directory, so tests must run from the module root.
        try (FileInputStream in = new FileInputStream("src/test/resources/printer/printer.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        return keys;
    }

    /** The certificate's SHA-256 as upper-case hex pairs joined by ':'. */
    static String fingerprint() throws Exception {
        StringBuilder hex = new StringBuilder();
        // Example: digest bytes 0x0A then 0xFF give 0A:FF; the separator goes before every pair
        // but the first.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(keys().getCertificate("printer").getEncoded())) {
            hex.append(hex.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private void answer(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        int length = 0;
        // Headers run up to the first empty line. The body length comes from Content-Length,
        // matched case-insensitively, where 15 is the length of its name and colon; without that
        // header the length stays 0.
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
        }
        byte[] body = new byte[length];
        // readFully blocks until the whole body has arrived, since a single read may return only
        // part of it.
        new DataInputStream(in).readFully(body);
        IppInputStream ipp = new IppInputStream(new ByteArrayInputStream(body));
        IppPacket request = ipp.readPacket();
        // Whatever follows the IPP packet in the body is the document; for an attribute query it
        // is empty.
        documents.add(ipp.readAllBytes());
        requests.add(request);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The same reply answers every operation and echoes only the request id, so a status query
        // and a print job both see job 7.
        new IppOutputStream(bytes).write(IppPacket.response(Status.successfulOk).setRequestId(request.getRequestId())
                .putPrinterAttributes(printer)
                .putJobAttributes(Types.jobId.of(7), Types.jobUri.of(URI.create(url("ipp") + "/7")),
                        Types.jobState.of(JobState.completed), Types.jobStateReasons.of("job-completed-successfully"),
                        Types.jobStateMessage.of("Printed"))
                .build());
        // Chunked, in two chunks, as CUPS answers.
        byte[] reply = bytes.toByteArray();
        // Example: a 301-byte reply goes as chunks of 150 and 151 bytes, sized 96 and 97 in hex.
        int half = reply.length / 2;
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/ipp\r\nTransfer-Encoding: chunked\r\n\r\n"
                + Integer.toHexString(half) + "\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(reply, 0, half);
        out.write(("\r\n" + Integer.toHexString(reply.length - half) + "\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(reply, half, reply.length - half);
        // Ends the second chunk and sends the zero-length chunk that closes the body.
        out.write("\r\n0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    /**
     * Reads one line byte by byte, so nothing past it is taken from the stream; trim drops the
     * trailing carriage return. End of stream also yields an empty string, which ends the header
     * loop.
     */
    private static String line(InputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) line.append((char) c);
        return line.toString().trim();
    }

    @Override
    public void close() throws Exception {
        // Closing the socket makes a waiting accept throw, and the loop then sees the socket
        // closed and ends.
        server.close();
        // The accept thread may still take one connection until it wakes: nothing answers once it has ended.
        thread.join();
    }

    /** A PWG Raster page as a printer reads it: its 1796-byte header and its pixels as 0xRRGGBB. */
    public static final class Page {
        /**
         * header is a 1796-byte view onto the file's bytes from the page start, read at absolute
         * offsets: 352 and 356 give the page size in points, 372 and 376 give width and height,
         * and 388 gives bits per pixel.
         */
        public final ByteBuffer header;
        public final int[] pixels;

        Page(ByteBuffer header, int[] pixels) {
            this.header = header;
            this.pixels = pixels;
        }
    }

    /**
     * Reads an 8-bit sRGB PWG Raster file (PWG 5102.4): a line repeat byte (the line is used n + 1 times),
     * then runs, n < 128 repeating the next pixel n + 1 times, else 257 - n pixels following as they are.
     */
    public static List<Page> readPwg(byte[] file) {
        // The buffer's default big-endian order matches the header's integers.
        ByteBuffer in = ByteBuffer.wrap(file);
        byte[] sync = new byte[4];
        in.get(sync);
        if (!new String(sync, StandardCharsets.US_ASCII).equals("RaS2")) throw new IllegalArgumentException("no RaS2");
        List<Page> pages = new ArrayList<>();
        while (in.hasRemaining()) {
            // slice starts at the current position, so offsets into header count from the page's
            // first byte; the position is then moved past the header by hand.
            ByteBuffer header = in.slice().limit(1796);
            in.position(in.position() + 1796);
            int width = header.getInt(372), height = header.getInt(376);
            // Only 24 bits per pixel, three 8-bit colour bytes, is decoded.
            if (header.getInt(388) != 24) throw new IllegalArgumentException("not 24-bit");
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; ) {
                // Example: a repeat byte of 4 means this line fills five rows, and the copy loop
                // after the line fills the four rows below it.
                int lines = (in.get() & 0xff) + 1;
                for (int x = 0; x < width; ) {
                    int n = in.get() & 0xff;
                    boolean repeat = n < 128;
                    // Example: n = 2 repeats the next pixel three times, and n = 254 is followed
                    // by 257 - 254 = 3 literal pixels.
                    int count = repeat ? n + 1 : 257 - n;
                    if (x + count > width) throw new IllegalArgumentException("run past the line at " + y);
                    for (int i = 0; i < count; i++) {
                        // Java evaluates the three reads left to right, giving red, green and blue
                        // in that order; a repeat run reads its pixel once and copies it for the
                        // rest.
                        if (!repeat || i == 0) pixels[y * width + x] = (in.get() & 0xff) << 16 | (in.get() & 0xff) << 8 | in.get() & 0xff;
                        else pixels[y * width + x] = pixels[y * width + x - 1];
                        x++;
                    }
                }
                for (int i = 1; i < lines; i++) System.arraycopy(pixels, y * width, pixels, (y + i) * width, width);
                y += lines;
            }
            pages.add(new Page(header, pixels));
        }
        return pages;
    }
}
