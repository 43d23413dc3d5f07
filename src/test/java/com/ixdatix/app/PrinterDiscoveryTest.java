/*
 * Checks the printer discovery event stream. The host browses the ipp and ipps service types,
 * turns each resolved service into a printer event, and ends the stream after seven seconds or
 * once both browsers fail or stop. Events reach the test as strings in the list that the @Before
 * listener fills.
 */
package com.ixdatix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.nsd.NsdManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PrinterDiscoveryTest extends ChannelTestBase {
    /**
     * The two service types that are browsed, with one browser for each.
     */
    private static final String[] TYPES = {"_ipps._tcp.", "_ipp._tcp."};
    private final List<String> events = new ArrayList<>();

    @Before
    public void listen() {
        host.listen("com.ixdatix.app/printer_discovery", events::add);
    }

    private static String printer(String name, String url, String service) throws Exception {
        // protocol is the URL's scheme, everything before its first colon.
        return "event " + new JSONObject().put("type", "printer").put("printer", new JSONObject().put("displayName", name)
                .put("ippUrl", url).put("protocol", url.substring(0, url.indexOf(':'))).put("serviceName", service));
    }

    @Test
    public void reportsEachResolveAsFirstFoundAndEndsAfterSevenSeconds() throws Exception {
        assertEquals(2, host.browsers());
        // The arguments are type, service name, host and port, then TXT entries; ty gives the
        // display name and rp gives the path.
        host.host("printer", "_ipp._tcp.", "Photo", "localhost", "8631", "rp=ipp/print", "ty=Photo Printer");
        host.host("printer", "_ipps._tcp.", "Photo", "localhost", "8631", "rp=ipp/print", "ty=Photo Printer");
        // Its ipps resolve repeats the printer first found over ipp.
        String photo = printer("Photo Printer", "ipp://localhost:8631/ipp/print", "Photo");
        assertEquals(List.of(photo, photo), events);
        // At 6.5 seconds nothing more has arrived; the next half second reaches seven seconds,
        // which ends the stream and stops both browsers.
        ShadowLooper.idleMainLooper(6500, TimeUnit.MILLISECONDS);
        assertEquals(2, events.size());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(List.of(photo, photo, "endOfStream"), events);
        assertEquals(0, host.browsers());
    }

    @Test
    public void buildsEachUrlFromAddressPortAndPath() throws Exception {
        // An empty ty falls back to the service name, and a missing rp gives /ipp/print.
        host.host("printer", "_ipp._tcp.", "Letter", "localhost", "8632", "ty=");
        // An IPv6 address is put in brackets, and a path that already starts with / is used with a
        // single slash.
        host.host("printer", "_ipps._tcp.", "Office", "2001:db8::5", "631", "rp=/printers/office");
        assertEquals(List.of(printer("Letter", "ipp://localhost:8632/ipp/print", "Letter"),
                printer("Office", "ipps://[2001:db8::5]:631/printers/office", "Office")), events);
    }

    @Test
    public void endsWhenBothBrowsersFailOrStop() throws Exception {
        host.host("nsd-fail");
        host.idle(20);
        String warning = "event {\"type\":\"warning\",\"message\":\"Printer discovery could not start\"}";
        assertEquals(List.of(warning, warning, "endOfStream"), events);
        // Listening again starts a new discovery with fresh browsers, which the loop then stops.
        host.listen("com.ixdatix.app/printer_discovery", events::add);
        for (String type : TYPES) {
            // Stopping both browsers ends the stream once, just as both failing did.
            for (NsdManager.DiscoveryListener browser : shadowOf(host.nsd()).getDiscoveryListeners(type)) browser.onDiscoveryStopped(type);
        }
        host.idle(20);
        assertEquals(List.of(warning, warning, "endOfStream", "endOfStream"), events);
    }
}
