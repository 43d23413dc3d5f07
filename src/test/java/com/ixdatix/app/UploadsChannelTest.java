/*
 * Exercises the "uploads" channel end to end against a local HTTPS UploadServer that is started
 * before each test and stopped after it. Each test writes files into the app cache and enqueues
 * them through call. It then polls getUploadStatus until the worker has settled and checks the
 * stored state JSON, the bytes the server received and whether the local file is gone. Before an
 * enqueue, a test sets server.status, and the stored httpStatus it expects follows that value.
 */
package com.ixdatix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.UploadServer;

public class UploadsChannelTest extends ChannelTestBase {
    private UploadServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed here, so every URL below is built from server.port() rather than a
        // fixed number.
        server = new UploadServer(0, "src/test/resources/upload/server.p12", "changeit");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes "body of <name>" into the app cache dir, so file("a.jpg") holds the bytes of "body of
     * a.jpg". The path stays inside the cache, unlike the temp file used in the rejection test.
     */
    private File file(String name) throws Exception {
        File file = new File(host.app.getCacheDir(), name);
        Files.write(file.toPath(), ("body of " + name).getBytes());
        return file;
    }

    /**
     * Builds the JSON by plain concatenation with no escaping, so ids, paths and URLs must not
     * contain quotes or backslashes. In these tests expiresAtMs 0 lets the upload go ahead, while
     * 1 gives URL_EXPIRED.
     */
    private String enqueue(String id, String path, String url, long expiresAtMs) throws Exception {
        return call("uploads", "enqueueUpload", "{\"uploadId\":\"" + id + "\",\"filePath\":\"" + path
                + "\",\"uploadUrl\":\"" + url + "\",\"expiresAtMs\":" + expiresAtMs + "}");
    }

    /** The stored state once the worker has run. */
    private String statusAfterRun(String id) throws Exception {
        // Polls up to 100 rounds of host.idle(100). It stops once the state is not running and
        // runAttemptCount is not 0, or once it reads succeeded. A success reports 0 attempts, so
        // only the second check ends that loop. If nothing settles, the last status is returned
        // and shows in the failing assertion.
        String status = null;
        for (int i = 0; i < 100; i++) {
            host.idle(100);
            status = call("uploads", "getUploadStatus", "{\"uploadId\":\"" + id + "\"}");
            if (!status.contains("\"state\":\"running\"") && !status.contains("\"runAttemptCount\":0")) break;
            if (status.contains("succeeded")) break;
        }
        return status;
    }

    @Test
    public void uploadsTheFileAndRecordsSuccess() throws Exception {
        File file = file("photo.jpg");
        byte[] bytes = Files.readAllBytes(file.toPath());
        String url = "https://localhost:" + server.port() + "/bucket/photo.jpg?signature=abc";
        assertEquals("success {\"uploadId\":\"upload-0001\",\"enqueued\":true}", enqueue("upload-0001", file.getPath(), url, 0));
        assertEquals("success {\"state\":\"succeeded\",\"runAttemptCount\":0,\"errorCode\":null,\"httpStatus\":200}", statusAfterRun("upload-0001"));
        // The server keys the body by path without the query string, and the local file is
        // expected to be deleted after a success.
        assertArrayEquals(bytes, server.body("/bucket/photo.jpg"));
        assertFalse(file.exists());
    }

    @Test
    public void workerRetriesServerErrorsAndFailsTheRest() throws Exception {
        String base = "https://localhost:" + server.port() + "/bucket/";
        // A 500 sends the upload back to enqueued with one attempt counted, while a 403 fails it
        // with HTTP_403. server.status stays 403 for the expired and plain-http cases, but their
        // null httpStatus shows no request was answered.
        server.status = 500;
        enqueue("upload-0500", file("a.jpg").getPath(), base + "a.jpg", 0);
        assertEquals("success {\"state\":\"enqueued\",\"runAttemptCount\":1,\"errorCode\":null,\"httpStatus\":500}", statusAfterRun("upload-0500"));
        server.status = 403;
        enqueue("upload-0403", file("b.jpg").getPath(), base + "b.jpg", 0);
        assertEquals("success {\"state\":\"failed\",\"runAttemptCount\":1,\"errorCode\":\"HTTP_403\",\"httpStatus\":403}", statusAfterRun("upload-0403"));
        enqueue("upload-expired", file("c.jpg").getPath(), base + "c.jpg", 1);
        assertEquals("success {\"state\":\"failed\",\"runAttemptCount\":1,\"errorCode\":\"URL_EXPIRED\",\"httpStatus\":null}", statusAfterRun("upload-expired"));
        enqueue("upload-plainhttp", file("d.jpg").getPath(), "http://localhost:" + server.port() + "/d.jpg", 0);
        assertEquals("success {\"state\":\"failed\",\"runAttemptCount\":1,\"errorCode\":\"INVALID_URL\",\"httpStatus\":null}", statusAfterRun("upload-plainhttp"));
    }

    @Test
    public void rejectsBadArgumentsReportsMissingAndCancels() throws Exception {
        // createTempFile puts the file in the system temp dir, outside the cache dir, and the
        // enqueue is rejected with ARGUMENT_ERROR.
        File outside = File.createTempFile("outside", ".jpg");
        assertEquals("error ARGUMENT_ERROR: null", enqueue("upload-outside", outside.getPath(), "https://localhost/x", 0));
        // An id with a space and '!' is rejected even though its file is valid.
        assertEquals("error ARGUMENT_ERROR: null", enqueue("bad id!", file("e.jpg").getPath(), "https://localhost/x", 0));
        assertEquals("success {\"state\":\"missing\"}", call("uploads", "getUploadStatus", "{\"uploadId\":\"never-enqueued\"}"));
        // upload-0001 is never enqueued in this test, yet cancel returns true and the status then
        // reads cancelled with zero attempts.
        assertEquals("success true", call("uploads", "cancelUpload", "{\"uploadId\":\"upload-0001\"}"));
        assertEquals("success {\"state\":\"cancelled\",\"runAttemptCount\":0,\"errorCode\":null,\"httpStatus\":null}", call("uploads", "getUploadStatus", "{\"uploadId\":\"upload-0001\"}"));
    }
}
