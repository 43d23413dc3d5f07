/*
 * Defers one of many small, unrelated actions behind a single Runnable: an integer selector and
 * two untyped operands are fixed at construction, and run() switches on the selector, casts the
 * operands to the types that case expects and performs the action. The actions include sending
 * events and replies over Flutter channels, moving a job into a queue's running set, loading and
 * saving an App Check token in SharedPreferences, completing TaskCompletionSource instances,
 * removing storage listeners, reading print-job state and checking Google Play services
 * availability. The dispatcher holds no state beyond its three final fields, so each instance runs
 * its own action with no ordering between instances.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.util.Log;

import androidx.fragment.app.N_2;

import activity.ActivityObserver;
import activity.BackDispatcher;
import activity.HostActivity;

import app.firestore.util.FontCallback;

import appcheck.AppCheckManager;
import appcheck.Settings;
import appcheck.Token;
import appcheck.TokenType;

import bundles.BundleRecord;

import camera.CameraState;

import checks.Checks;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.V_2;
import com.google.firebase.firestore.local.S_2;
import com.google.firebase.firestore.local.o;

import common.Event;
import common.ServiceApi;

import execution.CompletionListener;
import execution.Listeners;
import execution.Update;

import executors.SerialExecutor;


import handles.Handle;

import inject.LazyProvider;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import jobs.Job;
import jobs.JobQueue;
import jobs.Step;
import jobs.Worker;

import org.json.JSONException;
import org.json.JSONObject;

import playservices.Availability;
import playservices.AvailabilityHolder;

import printing.PrintCallback;
import printing.PrintTask;

import safetynet.AttestationResult;
import safetynet.SafetyNetApis;

import scanner.AlreadyStartedException;
import scanner.BarcodeSink;
import scanner.CameraException;
import scanner.NoCameraException;
import scanner.ScannerHandler;

import scheduling.Cache;

import storagetasks.ListenerRegistry;

import tokens.TokenResult;

/**
 * The selector and operands are not checked against each other, so a caller must pair each kind
 * with operands of the exact types its case casts to; a mismatch surfaces as a ClassCastException
 * only when run() executes.
 */
public final class TaskDispatcher implements Runnable {
    public final int kind;
    /**
     * Meaning depends on kind: usually the target object, but in case 8 the exception and in case
     * 28 a String passed as the second argument of the call.
     */
    public final Object first;
    public final Object second;

    /**
     * Stores the values as given; nothing is validated or copied here.
     */
    public TaskDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Values 0 through 28 have their own cases; every other value, including negatives,
        // reaches the default branch.
        switch (this.kind) {
            case 0:
                Function0<?> block = (Function0<?>) this.first;
                Function0<?> fallback = (Function0<?>) this.second;
                // The finally block makes the second function run even when the first throws; the
                // exception still leaves run() after the second function returns.
                try {
                    block.invoke();
                } finally {
                    fallback.invoke();
                }
                return;
            // Emits a map with "type" set to "printer" and the printer's map under "printer" on
            // the event sink.
            case 1:
                ((EventChannel.EventSink) this.first).success(MapsKt.mapOf(new Pair("type", "printer"), new Pair("printer", (Map) this.second)));
                return;
            // Same shape as case 1 but with "type" "warning" and the text under "message".
            case 2:
                ((EventChannel.EventSink) this.first).success(MapsKt.mapOf(new Pair("type", "warning"), new Pair("message", (String) this.second)));
                return;
            case 3:
                Job job = (Job) this.first;
                Step step = (Step) this.second;
                // The action runs before the job records the step, so if it throws, job.step keeps
                // its old value and onStepChanged is not called.
                step.action.run();
                job.step = step;
                job.onStepChanged.run();
                return;
            case 4:
                JobQueue queue = (JobQueue) this.first;
                Job job2 = (Job) this.second;
                // All updates to pending, running and jobsByKey happen under the queue's monitor,
                // so code that locks the same queue sees them together.
                synchronized (queue) {
                    // The copy is taken before the job is added, so the loop below notifies the
                    // jobs that were running beforehand; iterating the copy also keeps later
                    // changes to running from affecting the loop.
                    HashSet<Job> snapshot = new HashSet<>(queue.running);
                    queue.pending.remove(job2);
                    queue.running.add(job2);
                    Step step2 = job2.step;
                    Handle handle;
                    // The key mapping is dropped when the step is null, has no handle, or its
                    // worker is not active, and the step's key is non-null; a step whose worker
                    // reports isActive() true keeps its entry.
                    if ((step2 == null || (handle = step2.handle) == null || !((Worker) handle.value).isActive())
                            && (job2.step != null ? job2.step.key() : null) != null) {
                        queue.jobsByKey.remove(job2.step != null ? job2.step.key() : null);
                    }
                    // The newly running job is notified first, then each job from the earlier
                    // snapshot.
                    queue.notifyChanged(job2);
                    Iterator<Job> it = snapshot.iterator();
                    while (it.hasNext()) {
                        queue.notifyChanged(it.next());
                    }
                }
                return;
            // Hands the retrieved typeface straight to the font callback.
            case 5:
                ((FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                return;
            case 6:
                EventChannel.EventSink events = ((BarcodeSink) this.first).eventSink;
                // With no event sink attached the barcode value is dropped rather than queued.
                if (events != null) {
                    events.success(this.second);
                }
                return;
            case 7:
                BarcodeSink sink = (BarcodeSink) this.first;
                String message = (String) this.second;
                EventChannel.EventSink eventSink = sink.eventSink;
                // Reports the message as an error event; nothing is sent when the sink is null.
                if (eventSink != null) {
                    eventSink.error("MOBILE_SCANNER_BARCODE_ERROR", message, null);
                    return;
                }
                return;
            case 8:
                Exception error = (Exception) this.first;
                MethodChannel.Result result = (MethodChannel.Result) this.second;
                // Each known scanner exception maps to its own error code and fixed message; any
                // other exception type gets the generic code.
                if (error instanceof AlreadyStartedException) {
                    result.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                    return;
                } else if (error instanceof CameraException) {
                    result.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                    return;
                } else if (error instanceof NoCameraException) {
                    result.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                    return;
                } else {
                    result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                    return;
                }
            case 9:
                ScannerHandler handler = (ScannerHandler) this.first;
                String message2 = (String) this.second;
                MethodChannel.Result result2 = handler.pendingResult;
                // A null pending result means nothing waits for a reply, so the error is not
                // delivered anywhere.
                if (result2 != null) {
                    result2.error("MOBILE_SCANNER_BARCODE_ERROR", message2, null);
                }
                // Clearing the field after replying means a later error or barcode cannot answer
                // the same Result a second time.
                handler.pendingResult = null;
                return;
            // Replies with the texture id, a nested size map of width and height, the torch state
            // and the number of cameras, all read from the camera state.
            case 10:
                ((MethodChannel.Result) this.first).success(MapsKt.mapOf(new Pair("textureId", ((CameraState) this.second).textureId), new Pair("size", MapsKt.mapOf(new Pair("width", ((CameraState) this.second).width), new Pair("height", ((CameraState) this.second).height))), new Pair("currentTorchState", ((CameraState) this.second).currentTorchState), new Pair("numberOfCameras", ((CameraState) this.second).numberOfCameras)));
                return;
            case 11:
                ScannerHandler handler2 = (ScannerHandler) this.first;
                List<Map<String, Object>> list = (List) this.second;
                MethodChannel.Result result3 = handler2.pendingResult;
                if (result3 != null) {
                    // Wraps the barcode list in a map named "barcode"; as in case 9, the pending
                    // result is cleared whether or not it was present.
                    result3.success(MapsKt.mapOf(new Pair("name", "barcode"), new Pair("data", list)));
                }
                handler2.pendingResult = null;
                return;
            case 12:
                HostActivity host = (N_2) this.first;
                BackDispatcher dispatcher = (BackDispatcher) this.second;
                // Attaches a new ActivityObserver, built from the back dispatcher and the host, to
                // the host's lifecycle.
                host.getLifecycle().addObserver(new ActivityObserver(0, dispatcher, host));
                return;
            case 13:
                AppCheckManager manager = (AppCheckManager) this.first;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
                Settings settings = manager.storage;
                String logTag = (String) Settings.logger.tag;
                LazyProvider provider = settings.preferences;
                // Both values must be present for a token to be restored; if either key is
                // missing, nothing is parsed and the cached token is left as it was.
                String storedType = ((SharedPreferences) provider.get()).getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                String storedToken = ((SharedPreferences) provider.get()).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                Token token = null;
                if (!(storedType == null || storedToken == null)) {
                    try {
                        // TokenType.valueOf throws IllegalArgumentException for a name it does not
                        // know; the catch then removes both keys so the same stored entry is not
                        // parsed again on the next load.
                        switch (TokenType.valueOf(storedType)) {
                            case DEFAULT_APP_CHECK_TOKEN:
                                // The stored type selects the parser, matching how case 14 writes
                                // it: DEFAULT values are JSON, UNKNOWN values are the raw token
                                // string.
                                token = Token.fromJson(storedToken);
                                break;
                            case UNKNOWN_APP_CHECK_TOKEN:
                                token = Token.fromRawToken(storedToken);
                                break;
                            default:
                                Log.e(logTag, "Reached unreachable section in #retrieveAppCheckToken()", null);
                                break;
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e(logTag, "Failed to parse TokenType of stored token  with type [" + storedType + "] with exception: " + e.getMessage(), null);
                        ((SharedPreferences) provider.get()).edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                    }
                }
                // A null token leaves any token already cached on the manager in place.
                if (token != null) {
                    manager.cachedToken = token;
                }
                // The task completes with null whether or not a token was found, so waiters learn
                // only that loading finished.
                taskCompletionSource.setResult(null);
                return;
            case 14:
                AppCheckManager manager2 = (AppCheckManager) this.first;
                TokenResult tokenResult = (TokenResult) this.second;
                LazyProvider provider2 = manager2.storage.preferences;
                // Token instances are stored as JSON with token, receivedAt and expiresIn under
                // type DEFAULT_APP_CHECK_TOKEN; any other result is stored as its raw getToken()
                // string under UNKNOWN_APP_CHECK_TOKEN.
                if (tokenResult instanceof Token) {
                    SharedPreferences.Editor edit = ((SharedPreferences) provider2.get()).edit();
                    Token token2 = (Token) tokenResult;
                    String serialized;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("token", token2.token);
                        json.put("receivedAt", token2.receivedAt);
                        json.put("expiresIn", token2.expiresIn);
                        serialized = json.toString();
                    } catch (JSONException e) {
                        Log.e("c3.b", "Could not serialize token: " + e.getMessage());
                        serialized = null;
                    }
                    edit.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", serialized).putString("com.google.firebase.appcheck.TOKEN_TYPE", TokenType.DEFAULT_APP_CHECK_TOKEN.name()).apply();
                    return;
                }
                ((SharedPreferences) provider2.get()).edit().putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", tokenResult.getToken()).putString("com.google.firebase.appcheck.TOKEN_TYPE", TokenType.UNKNOWN_APP_CHECK_TOKEN.name()).apply();
                return;
            case 15:
                FirebaseFirestore firebaseFirestore = (FirebaseFirestore) this.first;
                TaskCompletionSource taskCompletionSource2 = (TaskCompletionSource) this.second;
                // The task completes with null when the call returns, or fails with the caught
                // exception; any other exception escapes run() before either method is called,
                // leaving the task unfinished.
                try {
                    S_2.o(firebaseFirestore.b, firebaseFirestore.c, firebaseFirestore.d);
                    taskCompletionSource2.setResult(null);
                    return;
                } catch (com.google.firebase.firestore.I_2 e) {
                    taskCompletionSource2.setException(e);
                    return;
                }
            // Forwards the value to the event sink reached through the first operand.
            case 16:
                ((EventChannel.EventSink) ((com.google.firebase.firestore.S_2) this.first).b.b).success((V_2) this.second);
                return;
            case 17:
                ((o) this.first).c.c((com.google.protobuf.l_2) this.second);
                return;
            case 18:
                ((o) this.first).j.d((BundleRecord) this.second);
                return;
            case 19:
                ((com.google.firebase.messaging.k_2) this.first).a((Intent) this.second);
                return;
            case 20:
                com.google.firebase.messaging.r_2 request = (com.google.firebase.messaging.r_2) this.first;
                TaskCompletionSource taskCompletionSource3 = (TaskCompletionSource) this.second;
                // The value returned by the request becomes the task's result; any Exception it
                // throws fails the task instead of leaving run().
                try {
                    taskCompletionSource3.setResult(request.a());
                    return;
                } catch (Exception e) {
                    taskCompletionSource3.setException(e);
                    return;
                }
            case 21:
                com.google.firebase.storage.E_2 storageTask = (com.google.firebase.storage.E_2) this.first;
                Object listener = this.second;
                Checks.checkNotNull(listener);
                // The listener is removed from the map, the queue and the shared registry inside
                // one synchronized block, so code locking the same object never sees it in only
                // some of them.
                synchronized (((com.google.firebase.storage.x_2) storageTask.e).a) {
                    ((HashMap) storageTask.d).remove(listener);
                    ((ConcurrentLinkedQueue) storageTask.c).remove(listener);
                    ListenerRegistry.instance.remove(listener);
                }
                return;
            case 22:
                Listeners registry = (Listeners) this.first;
                Event event = (Event) this.second;
                // The listener list is walked under the registry's lock, and each entry receives
                // the event with false as its second argument.
                synchronized (registry.lock) {
                    ArrayList registered = registry.listeners;
                    // The size is read once before the loop, so the loop covers exactly the
                    // entries present when it starts.
                    int size = registered.size();
                    int index = 0;
                    while (index < size) {
                        Object entry = registered.get(index);
                        index++;
                        ((CompletionListener) entry).onExecuted(event, false);
                    }
                }
                return;
            case 23:
                com.google.firebase.firestore.local.N_2 launcher = (com.google.firebase.firestore.local.N_2) this.first;
                ((Cache) launcher.c).stop((Update) this.second, 3);
                return;
            case 24:
                PrintTask task = (PrintTask) this.first;
                // The one-element array acts as a mutable flag shared with whoever posted this
                // task; it is set to false once a final state has been reported.
                boolean[] pending = (boolean[]) this.second;
                PrintCallback callback = task.callback;
                PrintJob printJob = task.printJob;
                // A missing print job counts as STATE_FAILED, the same as a failed job, so it is
                // reported with "Unable to print"; STATE_COMPLETED is reported as success and
                // STATE_CANCELED as failure without a message.
                int state = printJob == null ? PrintJobInfo.STATE_FAILED : printJob.getInfo().getState();
                if (state == PrintJobInfo.STATE_COMPLETED) {
                    callback.onPrintFinished(task, true, null);
                    pending[0] = false;
                    return;
                } else if (state == PrintJobInfo.STATE_CANCELED) {
                    callback.onPrintFinished(task, false, null);
                    pending[0] = false;
                    return;
                } else if (state == PrintJobInfo.STATE_FAILED) {
                    callback.onPrintFinished(task, false, "Unable to print");
                    pending[0] = false;
                    return;
                } else {
                    return;
                }
            case 25:
                PrintTask task2 = (PrintTask) this.first;
                PrintJob printJob2 = task2.printJob;
                // Success is reported only when a print job exists and reports itself completed;
                // the message comes from the exception and may be null.
                task2.callback.onPrintFinished(task2, printJob2 != null && printJob2.isCompleted(), ((Exception) this.second).getMessage());
                return;
            case 26:
                Context context = (Context) this.first;
                TaskCompletionSource taskCompletionSource4 = (TaskCompletionSource) this.second;
                // A status of 0 means the services are available and a SafetyNet client is built;
                // every other value fails the task instead.
                int status = AvailabilityHolder.instance.checkAvailability(context, Availability.minimumVersion);
                if (status == 0) {
                    ServiceApi api = SafetyNetApis.api;
                    com.google.android.gms.common.api.e_2 apiSettings = new com.google.android.gms.common.api.e_2(new SerialExecutor(14), Looper.getMainLooper());
                    taskCompletionSource4.setResult(new AttestationResult(context, null, api, null, apiSettings));
                    return;
                }
                // The status selects the reason appended to the message: 1 missing, 2 out of date,
                // 3 disabled, 9 not authentic, 18 being updated, anything else "Unknown error.";
                // for example, status 2 yields the message ending "out of date."
                taskCompletionSource4.setException(new IllegalStateException("SafetyNet unavailable; unable to connect to Google Play Services: ".concat(status != 1 ? status != 2 ? status != 3 ? status != 9 ? status != 18 ? "Unknown error." : "Google Play services is currently being updated on this device." : "The version of the Google Play services installed on this device is not authentic." : "The installed version of Google Play services has been disabled on this device." : "The installed version of Google Play services is out of date." : "Google Play services is missing on this device.")));
                return;
            case 27:
                // Cases 27, 28 and the default hand both operands to static plugin helpers; case
                // 28 passes them in the reverse order, the task first and the String second.
                FlutterFirebaseAuthPlugin.M((FlutterFirebaseAuthPlugin) this.first, (TaskCompletionSource) this.second);
                return;
            case 28:
                FlutterFirebaseCorePlugin.m((TaskCompletionSource) this.second, (String) this.first);
                return;
            default:
                FlutterFirebaseFirestorePlugin.G((FlutterFirebaseFirestorePlugin) this.first, (TaskCompletionSource) this.second);
                return;
        }
    }

    /**
     * Fixes the kind to 26 so that run() takes the availability check with this context and task.
     */
    public TaskDispatcher(Context context, TaskCompletionSource taskCompletionSource) {
        this.kind = 26;
        // Reading the field initializes AvailabilityHolder.
        Object lock = AvailabilityHolder.lock;
        this.first = context;
        this.second = taskCompletionSource;
    }
}
