/*
 * Exercises the "whatsapp" channel's share. Before each test, host.host registers an invoice.pdf
 * "file" in the cache and an "install" of com.whatsapp. The success test reads the next started
 * activity from Robolectric and checks the intent. The refusal test checks the error string for
 * each bad input and for a detached activity.
 */
package com.ixdatix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import org.junit.Before;
import org.junit.Test;

public class WhatsAppChannelTest extends ChannelTestBase {
    private String invoice;

    @Before
    public void invoice() throws Exception {
        host.host("file", "invoice.pdf", "64");
        host.host("install", "com.whatsapp");
        invoice = host.app.getCacheDir() + "/invoice.pdf";
    }

    /**
     * The JSON is concatenated without escaping, and the text is always "Your invoice".
     */
    private String share(String phone, String path, String app) throws Exception {
        return call("whatsapp", "share", "{\"phone\":\"" + phone + "\",\"text\":\"Your invoice\",\"filePath\":\"" + path
                + "\",\"whatsappApp\":\"" + app + "\"}");
    }

    @Test
    public void sharesTheFileToTheChosenApp() throws Exception {
        assertEquals("success true", share("9876543210", invoice, "personal"));
        Intent started = shadowOf(host.activity.get()).getNextStartedActivity();
        assertEquals("com.whatsapp", started.getPackage());
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("application/pdf", started.getType());
        assertEquals("919876543210@s.whatsapp.net", started.getStringExtra("jid"));
        assertEquals(Uri.parse("content://com.ixdatix.app.provider/cache/invoice.pdf"), started.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        // Masking checks that the read-grant flag is set without caring about other flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void refusesWhatItCannotShare() throws Exception {
        // Only com.whatsapp was installed in setup, and choosing "business" gives
        // ON_DEVICE_BLOCKED rather than an argument error.
        assertEquals("error ON_DEVICE_BLOCKED: null", share("9876543210", invoice, "business"));
        // A number starting with 5 is rejected, while the same digits starting with 9 pass.
        assertEquals("error ARGUMENT_ERROR: null", share("5876543210", invoice, "personal"));
        assertEquals("error ARGUMENT_ERROR: null", share("9876543210", invoice + ".missing", "personal"));
        assertEquals("error ARGUMENT_ERROR: null", share("9876543210", invoice, "other"));
        // After detach-activity, an otherwise valid share fails with a message.
        host.host("detach-activity");
        assertEquals("error ON_DEVICE_BLOCKED: The app is no longer active", share("9876543210", invoice, "personal"));
    }
}
