package app.heartbeat

import android.content.Context
import android.os.Build

import coroutines.BuildersKt

import java.text.SimpleDateFormat
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

import prefs.PreferenceStore
import prefs.StoreKey

import shared.PreferenceDefaults

import storage.DataStore
import storage.ReadAllTask
import storage.ReadValueTask
import storage.WriteValueTask

import support.KeyFactory

import util.ListUtils

class HeartBeatStore(context: Context, persistenceKey: String) {

    companion object {
        @JvmField
        val GLOBAL_KEY = StoreKey("fire-global")

        @JvmField
        val COUNT_KEY = StoreKey("fire-count")

        @JvmField
        val LAST_USED_DATE_KEY = StoreKey("last-used-date")
    }

    @JvmField
    val store: DataStore = DataStore(context, ListUtils.concat("FirebaseHeartBeat", persistenceKey))

    /**
     * Returns each key's stored dates except today's; keys holding only today, or non-set values,
     * are left out. Afterwards the current time is written to the store.
     */
    fun collectStoredHeartBeats(): ArrayList<HeartBeatResult> {
        val results = ArrayList<HeartBeatResult>()
        synchronized(this) {
            val currentDate = this.formatDate(System.currentTimeMillis())
            val map = BuildersKt.runBlocking(ReadAllTask(this.store, null)) as Map<*, *>
            for (entry in map.entries) {
                if (entry.value is Set<*>) {
                    // Works on a copy, so dropping today here never alters the stored set.
                    val dates = HashSet(entry.value as Set<*>)
                    dates.remove(currentDate)
                    if (!dates.isEmpty()) {
                        results.add(HeartBeatResult((entry.key as StoreKey).name, ArrayList(dates)))
                    }
                }
            }
            val currentTimeMillis = System.currentTimeMillis()
            // Same monitor as the outer block; Kotlin synchronized is reentrant, so this does not
            // deadlock.
            synchronized(this) {
                this.store.update(TimestampUpdate(currentTimeMillis))
            }
        }
        return results
    }

    /**
     * Converts a timestamp to a date string.
     *
     * @param timestamp The timestamp (in ms) to be converted.
     * @return The date string.
     */
    @Synchronized
    fun formatDate(timestamp: Long): String {
        // Both paths give "yyyy-MM-dd", e.g. 0L gives "1970-01-01" on the UTC path. The pre-26
        // SimpleDateFormat uses the device's default time zone, not UTC.
        if (Build.VERSION.SDK_INT >= 26) {
            val date = Date(timestamp)
            return date.toInstant()
                .atOffset(ZoneOffset.UTC)
                .toLocalDateTime()
                .format(DateTimeFormatter.ISO_LOCAL_DATE)
        } else {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
            return dateFormat.format(Date(timestamp))
        }
    }

    /*
    *
    * Returns the storage key for the given heartbeat string.
    *
    * @param preferences The preferences to search in.
    * @param heartbeat The heartbeat string to search for.
    * @return The storage key for the heartbeat string, or null if not found.
    */
    @Synchronized
    fun findKeyFor(preferences: PreferenceStore, heartbeat: String): StoreKey? {
        // The first key whose set holds heartbeat wins; it is rebuilt as a string-set key with the
        // same name.
        val all = preferences.asMap()
        for (entry in all.entries) {
            if (entry.value is Set<*>) {
                @Suppress("UNCHECKED_CAST")
                for (stored in entry.value as Set<String>) {
                    if (heartbeat == stored) {
                        return KeyFactory.stringSetKey(entry.key.name)
                    }
                }
            }
        }
        return null
    }

    /*
    *
    * Removes the heartbeat string from the set.
    *
    * @param preferences The preferences store to remove from.
    * @param heartbeat The heartbeat string to be removed.
    */
    @Synchronized
    fun removeHeartBeat(preferences: PreferenceStore, heartbeat: String) {
        val key = this.findKeyFor(preferences, heartbeat)
        if (key == null) {
            return //If the value was not present, return.
        }

        // A copy is edited and written back, and an emptied set deletes the key instead of storing
        // an empty set.
        val hashSet = HashSet(PreferenceDefaults.getOrDefault(preferences, key, HashSet<String>()) as Collection<*>)
        hashSet.remove(heartbeat)

        if (hashSet.isEmpty()) {
            preferences.remove(key)
        } else {
            preferences.put(key, hashSet)
        }
    }

    /**
     * Returns false, writing nothing, when l falls on the same formatted date as the stored value;
     * otherwise stores l and returns true. The Long cast throws if the read yields null.
     */
    fun tryRecordDate(key: StoreKey, l: Long): Boolean {
        synchronized(this) {
            val readLongValue = BuildersKt.runBlocking(ReadValueTask(this.store, key, null)) as Long
            if (this.formatDate(readLongValue).equals(this.formatDate(l))) {
                return false
            }
            BuildersKt.runBlocking(WriteValueTask(this.store, key, l, null))
            return true
        }
    }
}
