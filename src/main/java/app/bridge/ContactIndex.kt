/*
 * Keeps a deduplicated, cached list of device phone contacts that is reloaded in the background,
 * and also reads contact accounts, looks numbers up and inserts contacts through the content
 * resolver. The context constructor registers an observer on phone data; each change bumps a
 * generation counter and schedules a delayed forced status call. status starts at most one load at
 * a time on a single-thread executor, and a load publishes its list only if no change arrived
 * while it ran. The other constructor reuses the same fields for a one-time stream hand-off
 * through finish and fail.
 */
package app.bridge

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.PhoneLookup
import android.provider.ContactsContract.RawContacts

import app.bridge.PhoneNumbers.normalizePhone
import f5.a0_2
import f5.m0_2
import h5.P_2
import h5.S_2
import h5.Z_2
import h5.g0_2

import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

// One instance either tracks the device contacts, or (built by the stream constructor)
// hands a stream over exactly once; both uses share the same fields.
class ContactIndex {
    // Set once the index is detached, or once a stream has been handed over. A load that threw
    // leaves its error in failure instead.
    var failed = false
    /**
     * Guards failed and entriesFuture in status, and refreshTask in finish.
     */
    @JvmField val lock: Any
    /**
     * With the context constructor this is the ContentResolver behind every query and batch; the
     * stream constructor stores its transport argument here instead.
     */
    val resolver: Any?
    @JvmField val generation: Any?
    @JvmField val contacts: Any?
    val failure: Any?
    val executor: Any?
    @JvmField val mainHandler: Any?
    @JvmField var entriesFuture: Any? = null
    /**
     * With the context constructor, the Runnable that calls status(force = true); the stream
     * constructor leaves it null until finish stores the stream.
     */
    @JvmField var refreshTask: Any? = null
    var changeObserver: Any? = null
    // Accounts to try when saving a contact, best first; null until built.
    val writeAccounts = AtomicReference<List<WritableContactAccount>?>(null)

    /**
     * Fills the shared fields from its arguments, so their names do not describe their contents
     * here; the tracers land in entriesFuture, where fail reads them back, and refreshTask starts
     * null.
     */
    constructor(
        transport: h5.x_2,
        method: com.google.android.gms.common.api.internal.t_2,
        headers: a0_2,
        callOptions: f5.c_2,
        applierListener: A4.c_2,
        tracers: Array<f5.h>,
    ) {
        lock = Any()
        resolver = transport
        generation = method
        contacts = headers
        failure = callOptions
        executor = f5.p_2.b()
        mainHandler = applierListener
        entriesFuture = tracers
    }

    constructor(context: Context) {
        val contentResolver = context.applicationContext.contentResolver
        resolver = contentResolver
        generation = AtomicInteger(0)
        contacts = AtomicReference<List<DeviceContactEntry>?>(null)
        failure = AtomicReference<Any?>(null)
        lock = Any()
        executor = Executors.newSingleThreadExecutor()
        mainHandler = Handler(context.mainLooper)
        refreshTask = Runnable { status(force = true) }
        val observer = object : ContentObserver(Handler(context.mainLooper)) {
            override fun onChange(selfChange: Boolean) {
                scheduleRefresh()
            }
        }
        changeObserver = observer
        // Passing true also reports changes to URIs below Phone.CONTENT_URI; every notification
        // runs scheduleRefresh on the main looper.
        contentResolver.registerContentObserver(Phone.CONTENT_URI, true, observer)
    }

    /**
     * Collects the account name and type of every raw contact not marked deleted; the
     * LinkedHashSet keeps first-seen order and drops repeats as WritableContactAccount equality
     * judges them. A null cursor yields an empty set.
     */
    fun loadAccounts(): LinkedHashSet<WritableContactAccount> {
        val result = linkedSetOf<WritableContactAccount>()
        val projection = arrayOf(RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE)
        (resolver as ContentResolver).query(RawContacts.CONTENT_URI, projection, "${RawContacts.DELETED}=0", null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndexOrThrow(RawContacts.ACCOUNT_NAME)
            val typeIndex = cursor.getColumnIndexOrThrow(RawContacts.ACCOUNT_TYPE)
            while (cursor.moveToNext()) result += WritableContactAccount(cursor.getString(nameIndex), cursor.getString(typeIndex))
        }
        return result
    }

    /**
     * Reads one row per stored phone number, keeps rows with a non-blank name and a number
     * normalizePhone accepts, then drops repeats. Example: rows ("Asha", "+91 98765 43210") and
     * ("asha", "098765-43210") both become 9876543210 under name asha, so only the first, with
     * display name Asha, survives.
     */
    fun loadContacts(): ArrayList<DeviceContactEntry> {
        val contacts = ArrayList<DeviceContactEntry>()
        val projection = arrayOf(
            Phone.DISPLAY_NAME,
            Phone.NUMBER,
        )
        (resolver as ContentResolver).query(
            Phone.CONTENT_URI,
            projection,
            null,
            null,
            null,
        )?.use { cursor ->
            val nameIndex = cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME)
            val phoneIndex = cursor.getColumnIndexOrThrow(Phone.NUMBER)
            while (cursor.moveToNext()) {
                val name = cursor.getString(nameIndex)?.trim().orEmpty()
                val rawPhone = cursor.getString(phoneIndex).orEmpty()
                val phone = normalizePhone(rawPhone)
                if (phone != null && name.isNotEmpty()) {
                    contacts.add(DeviceContactEntry(name, name.lowercase(), phone))
                }
            }
        }
        // Keep the first entry of each lower-cased name and number pair.
        val seen = HashSet<String>(contacts.size)
        return contacts.filterTo(ArrayList()) { seen.add(it.normalizedName + "\u0000" + it.phone) }
    }

    /**
     * Tries the normalized number bare, with 91 and with +91 against the PhoneLookup filter,
     * stopping at the first query that returns a row. For "098765 43210" it looks up 9876543210,
     * 919876543210 and +919876543210; input that normalizePhone rejects returns false with no
     * query.
     */
    fun hasContact(phone: String): Boolean {
        val query = normalizePhone(phone) ?: return false
        return listOf(query, "91$query", "+91$query").any { value ->
            val uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(value))
            (resolver as ContentResolver).query(uri, arrayOf(PhoneLookup._ID), null, null, null)?.use { it.moveToFirst() } == true
        }
    }

    /**
     * Inserts a raw contact in the given account plus a name row and a mobile number row in one
     * batch; both data rows back-reference result 0, the raw contact's new id, so they attach to
     * it. The number is stored as passed, not normalized, and exceptions from applyBatch propagate
     * to the caller.
     */
    fun addContact(
        name: String,
        phone: String,
        account: WritableContactAccount,
    ) {
        val operations = arrayListOf(
            ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, account.name)
                .withValue(RawContacts.ACCOUNT_TYPE, account.type)
                .build(),
            ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build(),
            ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(CommonDataKinds.Phone.NUMBER, phone)
                .withValue(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_MOBILE)
                .build(),
        )
        val results = (resolver as ContentResolver).applyBatch(ContactsContract.AUTHORITY, operations)
        if (results.isEmpty() || results.first().uri == null) {
            throw IllegalStateException("The contacts provider did not create a contact")
        }
    }

    /**
     * Bumping generation first makes any load already running discard its result, and removing the
     * pending task before posting collapses a burst of changes into one forced status call 1.5 s
     * after the last one.
     */
    fun scheduleRefresh() {
        val task = refreshTask as Runnable
        val handler = mainHandler as Handler
        (generation as AtomicInteger).incrementAndGet()
        handler.removeCallbacks(task)
        handler.postDelayed(task, 1_500)
    }

    /**
     * Returns ready when a snapshot exists and force is false; failed when finish has run, the
     * executor rejects work, or the previous load threw (a new load still starts then); building
     * while no snapshot exists yet; refreshing while an older snapshot is still served.
     */
    fun status(force: Boolean): String {
        val snapshot = (contacts as AtomicReference<*>).get() as List<*>?
        if (snapshot != null && !force) return "ready"

        var lastError: Any?
        synchronized(lock) {
            if (failed) return "failed"
            // Only one load runs at a time; while it is unfinished this call starts nothing.
            if ((entriesFuture as Future<*>?)?.isDone == false) return if (snapshot == null) "building" else "refreshing"
            // Captured before submitting so the task can tell whether a change arrived while it
            // ran: captured 3, a change makes it 4, and the finished load sees 4 and drops its
            // list.
            val currentGeneration = (generation as AtomicInteger).get()
            // When the last load threw, this call reports "failed" and starts a new load.
            lastError = (failure as AtomicReference<*>).getAndSet(null)
            val future = try {
                (executor as ExecutorService).submit(Runnable {
                    val entries = try {
                        loadContacts()
                    } catch (error: Exception) {
                        @Suppress("UNCHECKED_CAST")
                        (failure as AtomicReference<Any?>).set(error)
                        return@Runnable
                    }
                    // Results of a load started before a later change are discarded, and the
                    // contacts are loaded again, as the refresh for that change may have found
                    // this load still running.
                    if ((generation as AtomicInteger).get() == currentGeneration) {
                        @Suppress("UNCHECKED_CAST")
                        (contacts as AtomicReference<List<DeviceContactEntry>?>).set(entries)
                    } else {
                        (mainHandler as Handler).post(refreshTask as Runnable)
                    }
                })
            } catch (error: RejectedExecutionException) {
                // The executor no longer accepts tasks, so no load starts and entriesFuture keeps
                // its old value.
                return "failed"
            }
            entriesFuture = future
        }
        return if (lastError != null) "failed" else if (snapshot == null) "building" else "refreshing"
    }

    /**
     * Sets failed, then under lock stores stream in refreshTask if that slot is empty; if the slot
     * is taken, passes stream to r on the object in changeObserver and runs what it returns, if
     * anything. Both paths then call decrementAndGet on b of the listener taken from mainHandler
     * and call h5.i_2.g when that reaches zero.
     */
    fun finish(stream: h5.u_2) {
        n2.y_2.l("already finalized", !failed)
        failed = true
        val stored = synchronized(lock) {
            if (refreshTask == null) {
                refreshTask = stream
                true
            } else {
                false
            }
        }
        if (stored) {
            val listener = (mainHandler as A4.c_2).b as h5.i_2
            if (listener.b.decrementAndGet() == 0) {
                h5.i_2.g(listener)
            }
        } else {
            n2.y_2.l("delayedStream is null", changeObserver != null)
            val pending: P_2? = (changeObserver as S_2).r(stream)
            pending?.run()
            val listener = (mainHandler as A4.c_2).b as h5.i_2
            if (listener.b.decrementAndGet() == 0) {
                h5.i_2.g(listener)
            }
        }
    }

    /**
     * Rejects a status for which e() is true, and any call after finish. The tracers passed to
     * the stream constructor are forwarded with the wrapped status.
     */
    fun fail(status: m0_2) {
        n2.y_2.d("Cannot fail with OK status", !status.e())
        n2.y_2.l("apply() or fail() already called", !failed)
        val replaced = g0_2.h(status)
        // This cast holds only for an instance from the stream constructor, which put the tracers
        // array here.
        val tracers = entriesFuture as Array<f5.h>
        finish(Z_2(replaced, h5.v_2.PROCESSED, tracers))
    }

}
