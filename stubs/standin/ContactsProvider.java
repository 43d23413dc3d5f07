// Stand-in for Android's contacts provider (com.android.contacts), absent under Robolectric: keeps inserted rows in memory.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactsProvider extends ContentProvider {
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URIS.addURI("com.android.contacts", "raw_contacts", 1);
        URIS.addURI("com.android.contacts", "data", 2);
        URIS.addURI("com.android.contacts", "data/phones", 3);
        URIS.addURI("com.android.contacts", "phone_lookup/*", 4);
    }
    private final Map<Long, ContentValues> rawContacts = new LinkedHashMap<>();
    private final List<ContentValues> data = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        int match = URIS.match(uri);
        // Only a null selection, or deleted=0 on raw_contacts, is accepted, and a query on the
        // data URI throws; the real provider takes any SQL selection and serves data rows. The
        // sort order is ignored here.
        boolean known = selection == null || match == 1 && selection.equals(RawContacts.DELETED + "=0");
        if (match < 1 || match == 2 || !known) {
            throw new IllegalArgumentException(uri + " " + selection);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        List<ContentValues> rows = new ArrayList<>();
        if (match == 1) {
            for (ContentValues raw : rawContacts.values()) if (selection == null || !deleted(raw)) rows.add(raw);
        }
        String number = match == 4 ? uri.getLastPathSegment() : null;
        for (ContentValues phone : match == 1 ? List.<ContentValues>of() : data) {
            Long rawId = phone.getAsLong(Data.RAW_CONTACT_ID);
            if (!Phone.CONTENT_ITEM_TYPE.equals(phone.getAsString(Data.MIMETYPE)) || deleted(rawContacts.get(rawId))) continue;
            ContentValues row = new ContentValues(phone);
            if (match == 3) {
                row.put(Phone.DISPLAY_NAME, nameOf(rawId));
                rows.add(row);
            } else if (PhoneNumberUtils.compare(phone.getAsString(Phone.NUMBER), number)) {
                // The lookup _ID here is the raw contact's ID, whereas the real PhoneLookup gives
                // the aggregated contact's ID.
                row.put(PhoneLookup._ID, rawId);
                rows.add(row);
            }
        }
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < values.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = URIS.match(uri);
        Uri inserted;
        synchronized (this) {
            ContentValues row = new ContentValues(values);
            if (match == 1) {
                long id = rawContacts.size() + 1;
                row.put(RawContacts._ID, id);
                rawContacts.put(id, row);
                return ContentUris.withAppendedId(RawContacts.CONTENT_URI, id);
            }
            String type = values.getAsString(Data.MIMETYPE);
            if (match != 2 || !rawContacts.containsKey(values.getAsLong(Data.RAW_CONTACT_ID))
                    || !Phone.CONTENT_ITEM_TYPE.equals(type) && !StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
                throw new IllegalArgumentException(uri + " " + values);
            }
            row.put(Data._ID, data.size() + 1);
            data.add(row);
            inserted = ContentUris.withAppendedId(Data.CONTENT_URI, data.size());
        }
        getContext().getContentResolver().notifyChange(Phone.CONTENT_URI, null);
        return inserted;
    }

    private String nameOf(Long rawId) {
        for (ContentValues row : data) {
            if (rawId.equals(row.getAsLong(Data.RAW_CONTACT_ID))
                    && StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))) {
                return row.getAsString(StructuredName.DISPLAY_NAME);
            }
        }
        return null;
    }

    private static boolean deleted(ContentValues raw) {
        return Boolean.TRUE.equals(raw.getAsBoolean(RawContacts.DELETED));
    }

    /**
     * getType, update and delete each throw here, while the real contacts provider supports all
     * three.
     */
    @Override
    public String getType(Uri uri) {
        throw new IllegalArgumentException(uri.toString());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new IllegalArgumentException(uri.toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new IllegalArgumentException(uri.toString());
    }
}
