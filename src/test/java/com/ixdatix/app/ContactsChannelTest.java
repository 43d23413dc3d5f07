/*
 * Drives the contacts channel against the Robolectric contacts provider, filled with five
 * contacts, and checks the replies of search, warm-up, lookup, wait and save. Search works off an
 * index that loads in the background. A search before the index is loaded answers an error, so
 * load() or an earlier search must start the load and idle the looper first. The nested
 * SlowProvider is registered for single tests to hold a load open or refuse it, and the last test
 * checks which account a saved contact is filed under.
 */
package com.ixdatix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.SyncAdapterType;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import standin.ContactsProvider;

public class ContactsChannelTest extends ChannelTestBase {
    @Before
    public void contacts() throws Exception {
        host.host("grant", "android.permission.READ_CONTACTS");
        host.host("grant", "android.permission.WRITE_CONTACTS");
        host.addContact("Prakash", "9000000000");
        host.addContact("Ravi Ashan", "09123456789");
        host.addContact("Ashok Kumar", "+91 98765 43211");
        host.addContact("Asha Verma", "9876543210");
        host.addContact("Nobody", "12345");
        // The index hears of the new rows before it first loads.
        host.idle(10);
    }

    /**
     * Returns the matched names in reply order, so the ranking assertions compare order as well as
     * membership; any reply that is not a success list fails the test here.
     */
    private List<String> names(String query, int limit) throws Exception {
        String reply = call("contacts", "searchDeviceContacts", "{\"query\":\"" + query + "\",\"limit\":" + limit + "}");
        assertTrue(reply, reply.startsWith("success ["));
        List<String> names = new ArrayList<>();
        for (Matcher m = Pattern.compile("\"name\":\"([^\"]+)\"").matcher(reply); m.find(); ) names.add(m.group(1));
        return names;
    }

    /**
     * Starts the index load and idles long enough for it to finish, so searches after it see a
     * loaded index.
     */
    private void load() throws Exception {
        call("contacts", "warmUpDeviceContacts", "{}");
        host.idle(300);
    }

    @Test
    public void searchAnswersBuildingUntilTheIndexIsLoaded() throws Exception {
        // No load has been asked for yet, and the search itself starts one, since after idling the
        // same query succeeds without a warm-up call.
        assertEquals("error CONTACT_INDEX_BUILDING: Phone contacts are still being prepared",
                call("contacts", "searchDeviceContacts", "{\"query\":\"asha\"}"));
        host.idle(300);
        // One name starts with the query and the other has a later word starting with it, so the
        // prefix match comes first.
        assertEquals(List.of("Asha Verma", "Ravi Ashan"), names("asha", 20));
        assertEquals("success ready", call("contacts", "warmUpDeviceContacts", "{}"));
    }

    @Test
    public void searchRanksExactThenPrefixThenWordThenSubstring() throws Exception {
        load();
        // The first two names start with the query, the third has a word starting with it and the
        // fourth holds it mid-word; the fifth contact does not contain it.
        assertEquals(List.of("Ashok Kumar", "Asha Verma", "Ravi Ashan", "Prakash"), names("ash", 20));
        // Matching ignores case, and a limit of 2 keeps the top two of the same ranking.
        assertEquals(List.of("Ashok Kumar", "Asha Verma"), names("ASH", 2));
        // A limit of 0 still returns the exact match.
        assertEquals(List.of("Asha Verma"), names("asha verma", 0));
        // The +91 form finds the contact stored as a bare ten-digit number.
        assertEquals(List.of("Asha Verma"), names("+91 98765 43210", 20));
        // Both contacts whose numbers contain 98765 match, despite the query's leading 00.
        assertEquals(List.of("Ashok Kumar", "Asha Verma"), names("0098765", 20));
        // Only one contact matches; the five-digit number that also contains 2345 is not found,
        // and its name isn't found by the last query either.
        assertEquals(List.of("Ravi Ashan"), names("2345", 20));
        assertEquals(List.of(), names("   ", 20));
        assertEquals(List.of(), names("nobody", 20));
    }

    /** The contacts provider as a device gives it while a load is slow, or while reading is refused. */
    public static class SlowProvider extends ContactsProvider {
        /**
         * Starts at one, so a single countDown releases every query waiting on it.
         */
        final CountDownLatch gate = new CountDownLatch(1);
        /**
         * The flags are volatile because the test sets them on its own thread while a load queries
         * on another, which the gate would otherwise deadlock.
         */
        volatile boolean slow;
        volatile boolean refused;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Refusal is checked before slowness, so a refused provider fails at once even when
            // slow is set.
            if (refused) throw new SecurityException("Permission Denial: reading contacts");
            if (slow) {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return super.query(uri, projection, selection, args, order);
        }
    }

    @Test
    public void aChangeDuringASlowLoadIsLoadedAfterIt() throws Exception {
        // Registers SlowProvider under the contacts authority, so the app's contact queries reach
        // it; it starts with neither flag set.
        SlowProvider provider = Robolectric.setupContentProvider(SlowProvider.class, ContactsContract.AUTHORITY);
        provider.slow = true;
        // The load blocks on the gate, so warm-up reports it still building.
        assertEquals("success building", call("contacts", "warmUpDeviceContacts", "{}"));
        host.addContact("Late Comer", "9811122233");
        host.idle(2000);
        // Releases the held query; the idle after it lets the held load end and the change made
        // during it be loaded.
        provider.gate.countDown();
        host.idle(300);
        assertEquals(List.of("Late Comer"), names("late", 20));
    }

    @Test
    public void aLoadThatFailsIsReportedAndTriedAgain() throws Exception {
        SlowProvider provider = Robolectric.setupContentProvider(SlowProvider.class, ContactsContract.AUTHORITY);
        provider.refused = true;
        // The refused query makes this load fail.
        load();
        // After a failed load, warm-up reports the failure rather than building or ready.
        assertEquals("success failed", call("contacts", "warmUpDeviceContacts", "{}"));
        provider.refused = false;
        host.addContact("Granted", "9811122233");
        // A second warm-up after the failure starts a new load, which now reads the provider and
        // finds the contact added since.
        load();
        assertEquals(List.of("Granted"), names("granted", 20));
    }

    @Test
    public void hasAndWaitLookUpNormalisedNumbers() throws Exception {
        // Lookups are answered without calling load() first; the +91 form matches the bare
        // ten-digit number stored.
        assertEquals("success true", call("contacts", "hasDeviceContact", "{\"phone\":\"+91 98765 43210\"}"));
        assertEquals("success true", call("contacts", "hasDeviceContact", "{\"phone\":\"09123456789\"}"));
        assertEquals("success false", call("contacts", "hasDeviceContact", "{\"phone\":\"9811122233\"}"));
        // A five-digit number is rejected as an argument error rather than answered false.
        assertEquals("error ARGUMENT_ERROR: null", call("contacts", "hasDeviceContact", "{\"phone\":\"12345\"}"));
        // With the number absent, waiting gives up after the 200 ms timeout and answers false.
        assertEquals("success false", call("contacts", "waitForDeviceContact", "{\"phone\":\"9811122233\",\"timeoutMs\":200}"));
        // No timeout is given; 91 without a plus still matches the stored ten-digit number, so
        // this answers true at once.
        assertEquals("success true", call("contacts", "waitForDeviceContact", "{\"phone\":\"919000000000\"}"));
    }

    @Test
    public void ensureSavesOnceAndTheIndexPicksItUp() throws Exception {
        load();
        // A blank name is accepted, and the contact is saved as Customer, as the search below
        // shows.
        assertEquals("success {\"status\":\"saved\"}", call("contacts", "ensureDeviceContact", "{\"name\":\" \",\"phone\":\"9811122233\"}"));
        // The same number with +91 is found as the saved contact, so nothing is saved twice.
        assertEquals("success {\"status\":\"alreadyExists\"}", call("contacts", "ensureDeviceContact", "{\"name\":\"Again\",\"phone\":\"+919811122233\"}"));
        // Gives the index time to hear of the saved contact before searching for it.
        host.idle(2500);
        assertEquals(List.of("Customer"), names("cust", 20));
        // A ten-digit number starting with 5 is refused as an argument error.
        assertEquals("error ARGUMENT_ERROR: null", call("contacts", "ensureDeviceContact", "{\"name\":\"X\",\"phone\":\"5811122233\"}"));
        // With write permission taken away, saving fails with its own error code.
        host.host("deny", "android.permission.WRITE_CONTACTS");
        assertEquals("error CONTACTS_WRITE_PERMISSION_DENIED: Contacts write permission is required",
                call("contacts", "ensureDeviceContact", "{\"name\":\"X\",\"phone\":\"9811122244\"}"));
    }

    @Test
    public void ensurePrefersAGoogleAccountThatSyncsContacts() throws Exception {
        // Three accounts: only the first two get sync adapters below, and only the second is of
        // the com.google type.
        String[][] accounts = {{"x@corp", "com.other"}, {"me@gmail.com", "com.google"}, {"y", "com.nosync"}};
        for (String[] account : accounts) {
            ContentValues values = new ContentValues();
            values.put(RawContacts.ACCOUNT_NAME, account[0]);
            values.put(RawContacts.ACCOUNT_TYPE, account[1]);
            host.app.getContentResolver().insert(RawContacts.CONTENT_URI, values);
        }
        // Both adapters sync the contacts authority; the third account type has none.
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[] {
            new SyncAdapterType(ContactsContract.AUTHORITY, "com.other", true, true),
            new SyncAdapterType(ContactsContract.AUTHORITY, "com.google", true, true),
        });
        assertEquals("success {\"status\":\"saved\"}", call("contacts", "ensureDeviceContact", "{\"name\":\"New\",\"phone\":\"9811122233\"}"));
        // The loop keeps the account type of the last raw contact the query returns, which the
        // assertion expects to be the saved one.
        String lastType = null;
        try (Cursor c = host.app.getContentResolver().query(RawContacts.CONTENT_URI,
                new String[] {RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE}, RawContacts.DELETED + "=0", null, null)) {
            while (c.moveToNext()) lastType = c.getString(1);
        }
        assertEquals("com.google", lastType);
    }
}
