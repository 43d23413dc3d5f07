/*
 * Runs one of many small deferred tasks, selected by the integer kind, with the three untyped
 * slots first, second and third holding that task's inputs. The constructors only store values,
 * and nothing happens until run is called. run then casts the slots to the types that kind expects
 * and does the work. The slots have no shared meaning across kinds, so storing objects that don't
 * fit the kind is caught only as a ClassCastException at run time. The cases cover camera session
 * settings, listener delivery, local store writes, bundle loading, WorkManager bookkeeping and
 * calls into plugin helpers.
 */
package runner

import android.content.Intent
import android.database.Cursor
import android.hardware.camera2.CameraCaptureSession
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Logger
import androidx.work.WorkerParameters
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerWrapper

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.functions.FlutterFirebaseFunctionsPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin

import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import actions.ArgumentRunnable
import bundle.BundleHeader
import bundle.BundleLoader
import bundle.BundleReader
import bundle.NamedQueryRecord
import callbacks.ArgumentCallable
import callbacks.ForwardingContinuation
import camera.SessionCallbackRelay
import capture.CaptureHost
import config.CaptureSettings
import core.AppInstance
import core.WriteTime
import future.FutureCompleter
import future.TrackedFuture
import logging.StoreLog
import model.PendingWrite
import processing.WorkProcessor
import scheduling.ProcessorHolder
import session.SessionHost
import session.SessionRequest
import shared.LocalDatabase
import shared.TargetQuery
import shared.WorkCanceller
import shared.WorkIds
import sqlite.BoundQuery
import sync.MutedListener
import sync.RestoredQuery
import sync.StoreClient
import sync.StoreTask
import sync.TaskCallable
import tasks.VoidAction
import work.EntryDispatcher

/**
 * All four fields are vals set once in a constructor, so running the same instance again reads
 * exactly the same inputs.
 */
class DispatchRunnable : Runnable {

    /**
     * Selects the branch of run. Values 0 to 28 each have their own case, and any other value
     * falls through to the surface-prepared branch at the end.
     */
    @JvmField
    val kind: Int

    /**
     * Its type depends on kind: for example a Throwable for kind 0, a SessionHost for kinds 2 and
     * 3, and an AtomicBoolean for kinds 14 and 15.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(host: SessionHost?, settings: CaptureSettings?, completer: FutureCompleter?) {
        // Fixed at 3, so run applies the settings to this session host's handler and reports the
        // outcome through the completer.
        kind = 3
        first = host
        second = settings
        third = completer
    }

    /**
     * Same slot layout as the SessionHost constructor, but kind 5 casts first to CaptureHost.
     */
    constructor(host: CaptureHost?, settings: CaptureSettings?, completer: FutureCompleter?) {
        kind = 5
        first = host
        second = settings
        third = completer
    }

    /**
     * General form: the caller chooses kind, and the slots are stored in the order given.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Unlike the general constructor, the list is stored in third and the other value in second,
     * which matches kinds such as 8 and 23 that read their list from third.
     */
    constructor(first: Any?, list: List<*>?, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = list
        this.second = second
    }

    /**
     * Fixed at kind 15. The flag lets a caller cancel before run executes, and the block's return
     * value becomes the completer's result.
     */
    constructor(cancelled: AtomicBoolean?, completer: FutureCompleter?, block: (() -> Any?)?) {
        kind = 15
        first = cancelled
        second = completer
        third = block
    }

    /**
     * The suppression covers casts to generic types such as Observer<Any?> and
     * TaskCompletionSource<Any?>, which cannot be checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // No slot is checked before it is cast, so a null stored where a branch expects a non-null
        // type throws inside that branch.
        when (kind) {
            // The error takes priority: results are delivered only when first is null, so an error
            // stored together with results reports just the error.
            0 -> {
                val error = first as Throwable?
                val relay = second as ListResultRelay
                val results = third as List<*>?
                if (error != null) {
                    relay.callback.onError(error)
                } else {
                    relay.callback.onResult(results)
                }
            }
            1 -> {
                val entries = first as ArrayList<*>
                val observer = second as Observer<Any?>
                val key = third as String?
                try {
                    var found: Any? = null
                    // Linear search for the first entry whose key equals the given key, where a
                    // null key matches a null key. With duplicate keys only the earliest entry is
                    // used, and with no match nothing is removed.
                    for (element in entries) {
                        if ((element as ObserverEntry).key() == key) {
                            found = element
                            break
                        }
                    }
                    val entry = found as ObserverEntry?
                    if (entry != null) {
                        val liveData = entry.liveData() as LiveData<Any?>?
                        liveData?.removeObserver(observer)
                    }
                } catch (e: IllegalArgumentException) {
                    // a failed removal is ignored
                }
            }
            // Runs exactly one of the two runnables, chosen by whether the host is closed when run
            // executes, not when this object was built.
            2 -> {
                val host = first as SessionHost
                val onClosed = second as Runnable
                val otherwise = third as Runnable
                if (host.closed) {
                    onClosed.run()
                } else {
                    otherwise.run()
                }
            }
            3 -> {
                val host = first as SessionHost
                val settings = second as CaptureSettings?
                val completer = third as FutureCompleter
                // On success the completer gets null. A RuntimeException from applying the
                // settings goes to fail instead of escaping run, but other Throwables still
                // propagate.
                try {
                    host.handler.apply(settings)
                    completer.complete(null)
                } catch (e: RuntimeException) {
                    completer.fail(e)
                }
            }
            // Forwards the request and the map entry straight to the dispatcher, and nulls pass
            // through unchecked.
            4 -> (first as EntryDispatcher).dispatch(second as SessionRequest?, third as Map.Entry<*, *>?)
            // Same flow as kind 3, but the handler belongs to a CaptureHost.
            5 -> {
                val host = first as CaptureHost
                val settings = second as CaptureSettings?
                val completer = third as FutureCompleter
                try {
                    host.handler.apply(settings)
                    completer.complete(null)
                } catch (e: RuntimeException) {
                    completer.fail(e)
                }
            }
            // Same choice as kind 2, based on the CaptureHost's closed flag.
            6 -> {
                val host = first as CaptureHost
                val onClosed = second as Runnable
                val otherwise = third as Runnable
                if (host.closed) {
                    onClosed.run()
                } else {
                    otherwise.run()
                }
            }
            7 -> {
                val listener = first as MutedListener
                val value = second
                val error = third as com.google.firebase.firestore.I_2?
                if (!listener.muted) {
                    listener.listener.onEvent(value, error)
                }
            }
            8 -> {
                val client = first as StoreClient
                val mutations = third as List<PendingWrite>
                val source = second as TaskCompletionSource<*>?
                val engine = client.syncEngine
                engine.assertCallback("writeMutations")
                val localStore = engine.localStore
                // One timestamp taken here is shared by every mutation in the batch.
                val writeTime = WriteTime(Date())
                // Keys go into a set, so a document written by several mutations in the batch
                // appears only once.
                val keys = HashSet<Any?>()
                for (mutation in mutations) {
                    keys.add(mutation.key)
                }
                // The local write runs through runForResult under the label shown, and its result
                // supplies the batch id and the changes applied below.
                val result = localStore.a.runForResult(
                    "Locally write mutations",
                    StoreTask(localStore, keys, mutations, writeTime, 4)
                ) as com.google.firebase.firestore.local.h
                val batchId = result.a
                val pendingWrites = engine.pendingWrites as HashMap<Any?, Any?>
                // Sources are grouped by current user and then keyed by batch id. The per-user map
                // is created on first use, and later batches for the same user reuse it.
                var batches = pendingWrites[engine.currentUser] as MutableMap<Any?, Any?>?
                if (batches == null) {
                    batches = HashMap()
                    pendingWrites[engine.currentUser] = batches
                }
                // If a batch id is already present, its earlier source is replaced.
                batches[batchId] = source
                // The locally computed changes are applied to the engine before remote.flush is
                // called.
                engine.applyChanges(result.b, null)
                engine.remote.flush()
            }
            9 -> {
                val client = first as StoreClient
                val name = second as String?
                val source = third as TaskCompletionSource<Any?>
                val localStore = client.localStore
                // Looks up the saved query by name. A missing record completes the source with
                // null rather than with an error.
                val record = localStore.a.runForResult(
                    "Get named query",
                    ArgumentCallable(17, localStore, name)
                ) as NamedQueryRecord?
                if (record != null) {
                    val saved = record.bundled
                    val target = saved.target
                    // Copies each part of the saved target, plus the saved limit type, into a
                    // RestoredQuery.
                    source.setResult(
                        RestoredQuery(
                            target.path, target.collectionGroup, target.filters, target.orderBy,
                            target.limit, saved.limitType, target.startAt, target.endAt
                        )
                    )
                } else {
                    source.setResult(null)
                }
            }
            10 -> {
                val client = first as StoreClient
                val reader = second as BundleReader
                val input: InputStream = reader.input
                val task = third as com.google.firebase.firestore.T_2
                val engine = client.syncEngine
                val localStore = engine.localStore
                val database: LocalDatabase = localStore.a
                // The outer try exists so the input stream is closed in every outcome, including
                // when the inner catch itself throws.
                try {
                    try {
                        // The reader may already hold metadata. If it doesn't, the first element
                        // must be a BundleHeader, and reading it resets bytesRead to 0, so later
                        // byte counts start after the header.
                        var header = reader.metadata
                        if (header == null) {
                            val element = reader.nextElement()
                            if (element !is BundleHeader) {
                                reader.abort("Expected first element in bundle to be a metadata object")
                                throw NullPointerException()
                            }
                            header = element
                            reader.metadata = header
                            reader.bytesRead = 0L
                        }
                        // When the store reports a newer bundle, loading is skipped and control
                        // goes straight to the final report with the header totals.
                        if (!(database.runForResult("Has newer bundle", ArgumentCallable(16, localStore, header)) as Boolean)) {
                            task.c(
                                com.google.firebase.firestore.V_2(
                                    0, header.totalDocuments, 0L, header.totalBytes, null,
                                    com.google.firebase.firestore.U_2.RUNNING
                                )
                            )
                            val loader = BundleLoader(localStore, header)
                            // Each element is charged only the bytes read since the one before it.
                            // For example, with bytesRead at 120 after one element and 300 after
                            // the next, the second element is passed 180.
                            var lastBytesRead = 0L
                            while (true) {
                                if (reader.metadata == null) {
                                    val first = reader.nextElement()
                                    if (first !is BundleHeader) {
                                        reader.abort("Expected first element in bundle to be a metadata object")
                                        throw NullPointerException()
                                    }
                                    reader.metadata = first
                                    reader.bytesRead = 0L
                                }
                                // A null element ends the loop, which is the normal end of the
                                // bundle.
                                val element = reader.nextElement() ?: break
                                val bytesRead = reader.bytesRead
                                val progress = loader.addElement(element, bytesRead - lastBytesRead)
                                // The loader can return no progress for an element, and then
                                // nothing is reported for it.
                                if (progress != null) {
                                    task.c(progress)
                                }
                                lastBytesRead = bytesRead
                            }
                            // The changes gathered by the loader are applied once, after every
                            // element has been read, and only after that is the header saved in a
                            // transaction.
                            engine.applyChanges(loader.applyChanges(), null)
                            database.runTransaction("Save bundle", ArgumentRunnable(18, localStore, header))
                        }
                        // Reached both after a full load and after a skipped one. In both cases
                        // documents and bytes are reported at their header totals.
                        task.b(
                            com.google.firebase.firestore.V_2(
                                header.totalDocuments, header.totalDocuments, header.totalBytes, header.totalBytes,
                                null, com.google.firebase.firestore.U_2.SUCCESS
                            )
                        )
                    } catch (e: Exception) {
                        // Any Exception from reading, loading or saving is logged and passed on as
                        // an INVALID_ARGUMENT error, so it does not escape run.
                        StoreLog.warn("Firestore", "Loading bundle failed : %s", e)
                        task.a(
                            com.google.firebase.firestore.I_2(
                                "Bundle failed to load",
                                com.google.firebase.firestore.H_2.INVALID_ARGUMENT, e
                            )
                        )
                    }
                } finally {
                    // A failure to close the stream is only logged, so it cannot replace the
                    // outcome already reported.
                    try {
                        input.close()
                    } catch (e: IOException) {
                        StoreLog.warn("SyncEngine", "Exception while closing bundle", e)
                    }
                }
            }
            11 -> {
                val callable = first as TaskCallable
                val executor = second as Executor
                val source = third as TaskCompletionSource<Any?>
                // An Exception thrown while the callable builds its Task fails the source
                // directly. Other Throwables are wrapped in IllegalStateException because
                // setException accepts only an Exception.
                try {
                    (callable.call() as Task<Any?>).continueWith(executor, ForwardingContinuation(source, 14))
                } catch (ex: Exception) {
                    source.setException(ex)
                } catch (ex: Throwable) {
                    source.setException(IllegalStateException("Unhandled throwable in callTask.", ex))
                }
            }
            12 -> {
                val container = first as ViewGroup
                val view = second as View
                val effect = third as androidx.fragment.app.e_2
                // The container's pending transition for the view is ended before the effect is
                // handed on.
                container.endViewTransition(view)
                effect.c.a.c(effect)
            }
            13 -> {
                val inOperation = first as androidx.fragment.app.E0_2
                val outOperation = second as androidx.fragment.app.E0_2
                val transitionInfo = third as androidx.fragment.app.n_2
                val inFragment = inOperation.c
                val outFragment = outOperation.c
                val isPop = transitionInfo.o
                val transitionImpl = androidx.fragment.app.t0_2.a
                if (isPop) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            // When the flag is already set, nothing runs and the completer is left untouched.
            // Otherwise success completes it with null, and any Throwable, including the
            // NullPointerException from a null action, fails it.
            14 -> {
                val cancelled = first as AtomicBoolean
                val completer = second as FutureCompleter
                val action = third as VoidAction?
                if (!cancelled.get()) {
                    try {
                        action!!.invoke()
                        completer.complete(null)
                    } catch (e: Throwable) {
                        completer.fail(e)
                    }
                }
            }
            // Like kind 14, except that the block's return value becomes the completer's result
            // instead of null.
            15 -> {
                val cancelled = first as AtomicBoolean
                val completer = second as FutureCompleter
                val block = third as Function0<*>?
                if (!cancelled.get()) {
                    try {
                        completer.complete(block!!.invoke())
                    } catch (e: Throwable) {
                        completer.fail(e)
                    }
                }
            }
            16 -> {
                val localStore = first as com.google.firebase.firestore.local.o
                val holder = second as com.google.firebase.firestore.local.u_2
                val target = third as TargetQuery?
                val sequence = localStore.m
                // The current value is claimed and the counter advanced, so if nextId is 4, this
                // target gets 4 and the next call gets 6.
                val targetId = sequence.nextId
                // target ids are handed out in steps of two
                sequence.nextId = targetId + 2
                holder.a = targetId
                // The new target carries the store tracker's current sequence number and the
                // LISTEN purpose before it is registered.
                val targetData = com.google.firebase.firestore.local.d0_2(
                    target, targetId,
                    localStore.a.sequenceTracker().currentSequence(), com.google.firebase.firestore.local.E_2.LISTEN
                )
                holder.b = targetData
                localStore.i.addTarget(targetData)
            }
            17 -> {
                val service = first as com.google.firebase.messaging.h
                val intent = second as Intent
                val source = third as TaskCompletionSource<Any?>
                // The source is completed with null in finally, so the waiting task finishes even
                // if handling the intent throws. That exception still propagates out of run.
                try {
                    service.handleIntent(intent)
                } finally {
                    source.setResult(null)
                }
            }
            18 -> {
                val processor = first as WorkProcessor
                val future = second as TrackedFuture
                val workerRunner = third as WorkerWrapper
                // Defaults to true, so an interrupted or failed future still leads to
                // rescheduling. Only a future that completes normally can set it to false.
                var reschedule = true
                try {
                    reschedule = future.delegate.get() as Boolean
                } catch (e: InterruptedException) {
                    // keeps the default of rescheduling
                } catch (e: ExecutionException) {
                    // keeps the default of rescheduling
                }
                // Removing the wrapper and notifying the listeners both happen while
                // processor.lock is held.
                synchronized(processor.lock) {
                    val id = WorkIds.fromSpec(workerRunner.workSpec)
                    val workSpecId = id.workSpecId
                    // The wrapper is removed only if the processor still maps this id to this
                    // exact instance. A different wrapper registered under the same id is left in
                    // place.
                    if (processor.wrapperFor(workSpecId) === workerRunner) {
                        processor.removeWrapper(workSpecId)
                    }
                    Logger.get().debug(
                        WorkProcessor.TAG,
                        WorkProcessor::class.java.simpleName + " " + workSpecId + " executed; reschedule = " + reschedule
                    )
                    // Every registered listener gets the id and the reschedule decision while the
                    // lock is still held.
                    for (listener in processor.listeners) {
                        listener.onExecuted(id, reschedule)
                    }
                }
            }
            19 -> {
                // Starts work through the holder's processor with the given token and runtime
                // extras, either of which may be null.
                val holder = first as ProcessorHolder
                val token = second as StartStopToken?
                val extras = third as WorkerParameters.RuntimeExtras?
                holder.processor.start(token, extras)
            }
            // Kinds 20 to 27 only unpack the slots and call a static helper. Kind 23 passes third
            // before second, which is the helper's parameter order.
            20 -> FlutterFirebaseAuthUser.F(
                first as GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp,
                second as GeneratedAndroidFirebaseAuth.Result<Void>,
                third as Boolean?
            )
            21 -> FlutterFirebaseCorePlugin.n(
                first as FlutterFirebaseCorePlugin,
                second as AppInstance,
                third as TaskCompletionSource<Void>
            )
            22 -> FlutterFirebaseCrashlyticsPlugin.e(
                first as FlutterFirebaseCrashlyticsPlugin,
                second as TaskCompletionSource<Void>,
                third as AppInstance
            )
            23 -> FlutterFirebaseFirestorePlugin.H(
                first as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
                third as List<Any?>,
                second as GeneratedAndroidFirebaseFirestore.Result<Void>
            )
            24 -> FlutterFirebaseFirestorePlugin.y(
                first as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
                second as GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest,
                third as GeneratedAndroidFirebaseFirestore.Result<Void>
            )
            25 -> FlutterFirebaseFirestorePlugin.L(
                first as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp,
                second as String?,
                third as GeneratedAndroidFirebaseFirestore.Result<Void>
            )
            26 -> FlutterFirebaseFunctionsPlugin.a(
                first as FlutterFirebaseFunctionsPlugin,
                second as Map<String, Any>,
                third as TaskCompletionSource<Any>
            )
            27 -> FlutterFirebaseMessagingPlugin.p(
                first as FlutterFirebaseMessagingPlugin,
                second as Map<String, Any>,
                third as TaskCompletionSource<Void>
            )
            28 -> {
                val workDatabase = first as WorkDatabase
                val name = second as String?
                val manager = third as WorkManagerImpl
                // Selects the ids of work specs linked to the given name in the workname table
                // whose state is not among the listed values. The name is bound as the single
                // parameter.
                val query = BoundQuery.acquire(
                    1,
                    "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)"
                )
                query.bindText(1, name)
                val database: WorkDatabase = workDatabase as WorkDatabase_Impl
                database.assertNotSuspendingTransaction()
                val cursor: Cursor = database.query(query)
                // The cursor is read in full, then closed and the query released, before any
                // cancellation starts, so no cancel runs while the cursor is open.
                val ids = try {
                    val found = ArrayList<String?>(cursor.count)
                    while (cursor.moveToNext()) {
                        found.add(cursor.getString(0))
                    }
                    found
                } finally {
                    cursor.close()
                    query.release()
                }
                // Each matching id is cancelled separately, and an empty result cancels nothing.
                for (id in ids) {
                    WorkCanceller.cancel(manager, id)
                }
            }
            else -> {
                // Every kind without its own case arrives here, so an unexpected kind fails with a
                // ClassCastException unless its slots happen to hold these three types.
                val relay = first as SessionCallbackRelay
                val session = second as CameraCaptureSession
                val surface = third as Surface
                relay.callback.onSurfacePrepared(session, surface)
            }
        }
    }
}
