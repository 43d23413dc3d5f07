/*
 * Drives one scripted run of the app under Robolectric. run reads the input lines, and
 * Host.perform expands their ${...} placeholders, then sends a method call, opens or cancels an
 * event stream, or plays a host action. Host's constructor must finish first: it registers the
 * content providers and the Wi-Fi state before it builds MainActivity and takes the engine's
 * messenger from it. Replies are awaited by pumping the main looper in short slices while real
 * time passes, so work on other threads can post back. lastReply carries state from line to line,
 * and the upload server starts on first use and is stopped in close.
 */
package com.ixdatix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.RawContacts;
import androidx.startup.InitializationProvider;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import standin.ContactsProvider;
import standin.UploadServer;

/**
 * The start example. It does the host's part (Android's process start, the permissions a user grants,
 * the contacts provider, the WhatsApp apps, the network's DNS-SD answers) and plays the Dart side: it starts
 * MainActivity, then sends each line of the input file (-Dexample.input=FILE) through the engine's
 * messenger and prints each reply and event. Not picked up by the test run; see the README for the format.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapPdfDocument.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppExample {
    /**
     * Group 1 is the name of word characters and dots, e.g. ${last.id} gives "last.id".
     */
    static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([\\w.]+)}");

    @Test
    public void run() throws Exception {
        Host host = new Host();
        try {
            // The path comes from the example.input property; if it is unset, Path.of throws
            // before any line runs, and close still runs.
            for (String line : Files.readAllLines(Path.of(System.getProperty("example.input")))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // Each line is echoed with "> " before it runs, so the output pairs every request
                // with the replies and events printed under it.
                System.out.println("> " + line);
                host.perform(line);
            }
        } finally {
            // Runs even when a line throws, so the upload server is stopped and the activity taken
            // down.
            host.close();
        }
    }

    /** The host and the Dart side of one run of the app. */
    public static final class Host {
        public final Application app = RuntimeEnvironment.getApplication();
        public final ActivityController<MainActivity> activity;
        public final BinaryMessenger messenger;
        /**
         * Null until uploadServer first starts it; close stops it only if it was started.
         */
        UploadServer uploads;
        /**
         * The last call's whole reply line, such as "success {...}"; empty before the first call.
         */
        String lastReply = "";

        public Host() {
            // Android creates the providers the manifest declares before the app runs; Robolectric doesn't.
            Robolectric.setupContentProvider(InitializationProvider.class, "com.ixdatix.app.androidx-startup");
            // Contacts queries from the app reach ContactsProvider under the standard contacts
            // authority, the same one the contact action writes through.
            Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
            // The device is online on a validated Wi-Fi network, as Android reports it.
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // Capabilities are set as well as the NetworkInfo, so code that checks transport,
            // internet and validation through NetworkCapabilities sees the same state.
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // Tied to the active network, so a lookup by getActiveNetwork returns these
            // capabilities.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
            // setup takes the activity through create, start and resume, after the providers and
            // network above exist; its engine's DartExecutor then plays the Dart side.
            activity = Robolectric.buildActivity(MainActivity.class).setup();
            messenger = activity.get().getFlutterEngine().getDartExecutor();
        }

        public void close() {
            if (uploads != null) uploads.stop();
            activity.pause().stop().destroy();
        }

        void perform(String line) throws Exception {
            // Splits into at most four words, so a call's JSON argument stays whole even with
            // spaces: "call ch m {"a": 1}" gives ch, m and {"a": 1}.
            String[] words = expand(line).split("\\s+", 4);
            switch (words[0]) {
                case "call":
                    // A call line without a JSON argument sends an empty map.
                    lastReply = call(words[1], words[2], words.length > 3 ? words[3] : "{}");
                    System.out.println("< " + lastReply);
                    // Printed after the reply, so any intent the call started shows up under it.
                    printStartedActivity();
                    break;
                case "listen":
                    listen(words[1], event -> System.out.println("< " + event));
                    break;
                case "cancel":
                    messenger.cancel(words[1], null);
                    break;
                case "host":
                    // Host lines are expanded again and the leading "host " (five characters)
                    // dropped before a full split, since the four-word split would have joined
                    // everything past the fourth word; "host contact 555 Ann Lee" gives contact,
                    // 555, Ann and Lee.
                    host(expand(line).substring(5).split("\\s+"));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown line: " + line);
            }
        }

        /**
         * ${cache} is the app's cache directory, ${upload} the upload server, ${last.x} field x of the last call's
         * success reply; ${x} is -Dexample.x.
         */
        String expand(String line) throws Exception {
            Matcher m = PLACEHOLDER.matcher(line);
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                String name = m.group(1);
                // Checked in order: cache, upload, last., then a system property. ${last.x} skips
                // the eight characters of "success " and parses the rest as a JSON object, so it
                // needs the last call to have succeeded with a map. Naming ${upload} starts the
                // upload server if it isn't running.
                String value = name.equals("cache") ? app.getCacheDir().getAbsolutePath()
                        : name.equals("upload") ? "https://localhost:" + uploadServer().port()
                        : name.startsWith("last.") ? new JSONObject(lastReply.substring(8)).optString(name.substring(5))
                        : System.getProperty("example." + name);
                // quoteReplacement keeps any $ and \ in the value literal; an unset property
                // becomes the text "null" through String.valueOf.
                m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf(value)));
            }
            m.appendTail(out);
            return out.toString();
        }

        UploadServer uploadServer() throws Exception {
            if (uploads == null) {
                // Built once per Host from the keystore and password properties, and started
                // before it is returned.
                uploads = new UploadServer(0, System.getProperty("example.keystore"), System.getProperty("example.keystorePassword"));
                uploads.start();
            }
            return uploads;
        }

        /** Sends one call and runs the main looper until its reply; returns the reply as a line. */
        public String call(String channel, String method, String json) throws Exception {
            // Carries the reply from whichever thread calls the Result back to the polling loop
            // below.
            AtomicReference<String> reply = new AtomicReference<>();
            // The JSON argument is first turned into maps, lists and plain values, the forms the
            // method codec carries.
            messenger.invokeMethod(channel, method, toJava(new JSONObject(json)), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    // wrap turns the Java result back into JSON, so a map reply prints as a JSON
                    // object.
                    reply.set("success " + JSONObject.wrap(result));
                }

                @Override
                public void error(String code, String message, Object details) {
                    reply.set("error " + code + ": " + message);
                }

                @Override
                public void notImplemented() {
                    reply.set("notImplemented");
                }
            });
            // Waits up to 60 seconds of real time, idling the main looper in 10 ms steps; a call
            // still unanswered then reports "no reply" so the run goes on.
            long deadline = System.currentTimeMillis() + 60_000;
            while (reply.get() == null && System.currentTimeMillis() < deadline) idle(10);
            return reply.get() == null ? "no reply" : reply.get();
        }

        public interface Events {
            void on(String event);
        }

        public void listen(String channel, Events events) {
            messenger.listen(channel, null, new EventChannel.EventSink() {
                @Override
                public void success(Object event) {
                    events.on("event " + JSONObject.wrap(event));
                }

                @Override
                public void error(String code, String message, Object details) {
                    events.on("event error " + code + ": " + message);
                }

                @Override
                public void endOfStream() {
                    events.on("endOfStream");
                }
            });
        }

        /** Runs the main looper for about ms of real time, its clock moving along, while other threads work. */
        public void idle(long ms) throws InterruptedException {
            // Each turn runs what falls due in the next 10 ms of looper time, then sleeps 10 ms of
            // real time so background threads can post results; the do-while makes even ms of 0
            // run one turn.
            long end = System.currentTimeMillis() + ms;
            do {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            } while (System.currentTimeMillis() < end);
        }

        void printStartedActivity() {
            // Takes the next started intent off Robolectric's queue, so each one prints once; with
            // none, nothing prints.
            Intent started = shadowOf(activity.get()).getNextStartedActivity();
            if (started == null) return;
            // The stream extra prints as null when the intent carries none.
            Uri stream = started.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
            System.out.println("  started " + started.getAction() + " package=" + started.getPackage()
                    + " type=" + started.getType() + " text=" + started.getStringExtra(Intent.EXTRA_TEXT)
                    + " jid=" + started.getStringExtra("jid")
                    + " phone=" + started.getStringExtra("android.intent.extra.PHONE_NUMBER") + " stream=" + stream
                    + " readGrant=" + ((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0));
        }

        public void host(String... words) throws Exception {
            switch (words[0]) {
                case "grant":
                    // The permission name is passed as written, e.g.
                    // android.permission.READ_CONTACTS.
                    shadowOf(app).grantPermissions(words[1]);
                    break;
                case "deny":
                    shadowOf(app).denyPermissions(words[1]);
                    break;
                case "contact": // contact PHONE NAME...
                    // Words after the phone are joined with single spaces into the name: "contact
                    // 555 Ann Lee" saves "Ann Lee" with number 555.
                    addContact(String.join(" ", List.of(words).subList(2, words.length)), words[1]);
                    break;
                case "install": // a stand-in app taking ACTION_SEND
                    // Registers the package and a ShareActivity in it that answers ACTION_SEND of
                    // any type.
                    install(words[1]);
                    break;
                case "file": // file NAME BYTES
                    File file = new File(app.getCacheDir(), words[1]);
                    byte[] bytes = new byte[Integer.parseInt(words[2])];
                    // Bytes cycle through a to z, so "file a.txt 30" writes a to z and then abcd;
                    // the printed hash can be checked against what the server received.
                    for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) ('a' + i % 26);
                    Files.write(file.toPath(), bytes);
                    System.out.println("  " + file + " sha256=" + sha256(bytes));
                    break;
                case "image": // image NAME WIDTH HEIGHT: a red page with a black band at the top
                    BufferedImage image = new BufferedImage(Integer.parseInt(words[2]), Integer.parseInt(words[3]), BufferedImage.TYPE_INT_RGB);
                    for (int y = 0; y < image.getHeight(); y++) {
                        // The top tenth of rows, by integer division, is black; height 25 gives
                        // two black rows and the rest red.
                        for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, y < image.getHeight() / 10 ? 0 : 0xff0000);
                    }
                    ImageIO.write(image, "png", new File(app.getCacheDir(), words[1]));
                    break;
                case "upload-status":
                    // Stores the number in the server's status field, starting the server first if
                    // needed.
                    uploadServer().status = Integer.parseInt(words[1]);
                    break;
                case "upload-received": // upload-received PATH
                    byte[] received = uploadServer().body(words[1]);
                    // A null body prints "nothing"; otherwise the size and hash, to compare with
                    // those printed by the file action.
                    System.out.println("  server holds " + (received == null ? "nothing" : received.length + " bytes sha256=" + sha256(received)));
                    break;
                case "idle":
                    idle(Long.parseLong(words[1]));
                    break;
                case "printer": // printer TYPE NAME HOST PORT [key=value TXT records]
                    reportPrinter(words);
                    break;
                case "nsd-fail": // both browsers fail to start, as the system reports it
                    // Every listener registered for either printer type is told its discovery
                    // failed to start, with the internal error code.
                    for (String type : new String[] {"_ipps._tcp.", "_ipp._tcp."}) {
                        for (NsdManager.DiscoveryListener l : shadowOf(nsd()).getDiscoveryListeners(type)) {
                            l.onStartDiscoveryFailed(type, NsdManager.FAILURE_INTERNAL_ERROR);
                        }
                    }
                    break;
                case "nsd-listeners":
                    System.out.println("  browsers running: " + browsers());
                    break;
                case "detach-activity":
                    // Detaches the engine's plugins from the activity while the engine itself
                    // keeps running.
                    activity.get().getFlutterEngine().getPlugins().detachFromActivity();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown host action: " + words[0]);
            }
        }

        /** How many printer browsers run; Robolectric keeps no list for a type whose browsers all stopped. */
        public int browsers() {
            int running = 0;
            for (String type : new String[] {"_ipps._tcp.", "_ipp._tcp."}) {
                List<NsdManager.DiscoveryListener> listeners = shadowOf(nsd()).getDiscoveryListeners(type);
                // A null list counts as zero browsers for that type.
                running += listeners == null ? 0 : listeners.size();
            }
            return running;
        }

        NsdManager nsd() {
            return (NsdManager) app.getSystemService(android.content.Context.NSD_SERVICE);
        }

        /** The network's part: the service is found by the browser of its type, then resolved. */
        void reportPrinter(String[] words) throws Exception {
            // found carries only the type and name, as a discovery result does; resolved adds
            // host, port and TXT attributes.
            NsdServiceInfo found = new NsdServiceInfo();
            found.setServiceType(words[1]);
            found.setServiceName(words[2]);
            // Only listeners for the given type hear of the service.
            for (NsdManager.DiscoveryListener l : shadowOf(nsd()).getDiscoveryListeners(words[1])) l.onServiceFound(found);
            NsdServiceInfo resolved = new NsdServiceInfo();
            resolved.setServiceType(words[1]);
            resolved.setServiceName(words[2]);
            // The host as the network names it: no reverse lookup of an address.
            resolved.setHost(InetAddress.getByAddress(words[3], InetAddress.getByName(words[3]).getAddress()));
            resolved.setPort(Integer.parseInt(words[4]));
            for (int i = 5; i < words.length; i++) {
                // Splits at the first =, so a value may itself hold =: "rp=a=b" gives key rp and
                // value a=b.
                String[] kv = words[i].split("=", 2);
                resolved.setAttribute(kv[0], kv[1]);
            }
            // Resolve listeners registered for found are told of resolved.
            for (NsdManager.ResolveListener l : shadowOf(nsd()).getResolveListeners(found)) l.onServiceResolved(resolved);
            // Idles 50 ms so work the app starts on resolution can post back before the next line.
            idle(50);
        }

        void install(String packageName) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
            ComponentName share = new ComponentName(packageName, packageName + ".ShareActivity");
            // A repeated install of the same package does not add the activity twice.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            // Implicit intents started as activities carry CATEGORY_DEFAULT, so the filter needs
            // it to match.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                filter.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
        }

        /** Saves a contact the way a contacts app does: a raw contact with its name and phone rows. */
        public void addContact(String name, String phone) throws Exception {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            // The first insert is a raw contact with no account; both data rows take its id
            // through back reference 0, the first operation's result.
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_NAME, null).withValue(RawContacts.ACCOUNT_TYPE, null).build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(CommonDataKinds.Phone.NUMBER, phone).build());
            // Runs the three inserts as one batch against the contacts authority.
            app.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        }
    }

    static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Lower-case hex, two digits a byte, 64 characters in all; %02x prints a negative byte's
        // low eight bits, so -1 gives ff.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** JSON as the Dart side's codec delivers it: maps, lists, strings, numbers, booleans and null. */
    static Object toJava(Object json) throws Exception {
        // Recurses through nested objects and arrays; the HashMap keeps no key order.
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toJava(((JSONArray) json).get(i)));
            return list;
        }
        // JSONObject.NULL becomes Java null; strings, numbers and booleans pass through as parsed.
        return json == JSONObject.NULL ? null : json;
    }
}
