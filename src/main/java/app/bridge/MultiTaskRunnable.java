/*
 * Runs one of four unrelated jobs, chosen by kind, on a target object and an int given at
 * construction. Kind 0 reloads contacts into a ContactIndex. Kind 1 removes a target id's entry
 * together with its document references. Kind 2 passes the int to an IntCallback. Other kinds
 * react to a camera error code across a set of capture sessions. A target of the wrong type for
 * its kind throws ClassCastException.
 */
package app.bridge;

import runner.ClosableSurface;
import runner.IntCallback;

import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.util.SparseArray;

import com.google.firebase.firestore.local.d0_2;
import com.google.firebase.firestore.local.o;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import common.LocalDatabase;
import common.Assert;

import capture.CaptureSession;

import iteration.WrappedIterator;

import model.DocumentKey;

public final class MultiTaskRunnable implements Runnable {
    // Selects which of the tasks run() performs.
    public final int kind;
    public final Object target;
    public final int arg;

    public MultiTaskRunnable(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final ContactIndex contactIndex = (ContactIndex) target;
                final int startGeneration = arg;
                try {
                    // The loaded list replaces the shared contacts even when it is already stale.
                    // The refresh posted after it goes through DelayedRunnable kind 1, which
                    // restarts the 1500 ms refresh delay.
                    ArrayList list = contactIndex.loadContacts();
                    ((AtomicReference) contactIndex.contacts).set(list);

                    // A newer request arrived while loading, so schedule another refresh.
                    if (((AtomicInteger) contactIndex.generation).get() != startGeneration) {

                        ((Handler) contactIndex.mainHandler).post(new DelayedRunnable(contactIndex, 1));
                    }
                } finally {
                    // The finally block resets entriesFuture whether loadContacts returns or
                    // throws. A throw skips both storing the list and the generation check.
                    synchronized (contactIndex.lock) {
                        contactIndex.entriesFuture = null;
                    }
                }
                return;
            }
            case 1: {

                o localStore = (o) target;
                int targetId = arg;
                LocalDatabase localDatabase = localStore.a;
                SparseArray targetData = localStore.k;

                d0_2 releasedTarget = (d0_2) targetData.get(targetId);

                // Assert.check is given the lookup's non-null result before any removal happens.
                Assert.check("Tried to release nonexistent target: %s", releasedTarget != null, targetId);

                Iterator iterator = localStore.h_2.k(targetId).iterator();

                while (true) {
                    WrappedIterator wrapper = (WrappedIterator) iterator;

                    // The loop tests the wrapper's delegate and reads keys through the wrapper,
                    // releasing each key's reference before the target itself is removed.
                    if (!wrapper.delegate.hasNext()) {
                        break;
                    }
                    DocumentKey key = (DocumentKey) wrapper.next();
                    localDatabase.getReferenceTracker().removeReference(key);
                }
                // The target is then dropped from the tracker and from targetData by targetId, and
                // releasedTarget.a is removed from l.
                localDatabase.getReferenceTracker().removeTarget(releasedTarget);
                targetData.remove(targetId);
                localStore.l.remove(releasedTarget.a);
                return;
            }
            case 2: {
                ((IntCallback) target).call(arg);
                return;
            }
            default: {
                // Default kind: target is a set of capture sessions, arg an error code; only
                // ERROR_CAMERA_SERVICE closes surfaces.
                LinkedHashSet<CaptureSession> sessions = (LinkedHashSet<CaptureSession>) target;
                int error = arg;

                for (CaptureSession session : sessions) {

                    if (error != CameraDevice.StateCallback.ERROR_CAMERA_SERVICE) {
                        // Throws NullPointerException on a null element; otherwise nothing happens
                        // for other codes.
                        session.getClass();
                    } else {
                        // Under each session's lock, only an open session with a surfaces list
                        // logs and closes every surface in it, while the lock is still held.
                        synchronized (session.lock) {
                            if (session.isOpen() && session.surfaces != null) {
                                session.log("Close DeferrableSurfaces for CameraDevice error.");
                                for (Object surface : session.surfaces) {
                                    ((ClosableSurface) surface).close();
                                }
                            }
                        }
                    }
                }

                return;
            }
        }

    }
}
