/*
 * Checks that the started activity's engine carries the channels plugin and that each channel
 * routes calls to its own handler, including the replies to unknown methods and to a missing
 * permission.
 */
package com.ixdatix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bridge.NativeChannelsPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import org.junit.Test;

public class MainActivityTest extends ChannelTestBase {
    @Test
    public void startsWithThePluginOnceAndItAnswers() throws Exception {
        FlutterEngine engine = host.activity.get().getFlutterEngine();
        assertTrue(engine.getPlugins().has(NativeChannelsPlugin.class));
        // Configuring the engine a second time must leave the contacts channel answering.
        host.activity.get().configureFlutterEngine(engine);
        host.host("grant", "android.permission.READ_CONTACTS");
        assertEquals("success building", call("contacts", "warmUpDeviceContacts", "{}"));
    }

    @Test
    public void eachChannelAnswersThroughItsHandler() throws Exception {
        host.host("grant", "android.permission.READ_CONTACTS");
        for (String channel : new String[] {"contacts", "uploads", "printer"}) {
            // The channel name is the assertion message, so a failure names the channel.
            assertEquals(channel, "notImplemented", call(channel, "noSuchMethod", "{}"));
        }
        assertEquals("success {\"state\":\"missing\"}", call("uploads", "getUploadStatus", "{\"uploadId\":\"\"}"));
        assertEquals("error ARGUMENT_ERROR: null", call("whatsapp", "share", "{\"text\":\"t\",\"filePath\":\"/x\",\"whatsappApp\":\"personal\"}"));
    }

    @Test
    public void contactsNeedReadPermission() throws Exception {
        // No permission is granted in this test, so the search is refused.
        assertEquals("error CONTACTS_PERMISSION_DENIED: Contacts permission is required",
                call("contacts", "searchDeviceContacts", "{\"query\":\"a\"}"));
    }
}
