package app.bridge;

import callbacks.Action;

import core.Completion;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import printer.PrinterManager;

/**
 * Action with two behaviours: one-time printer cleanup, or replying with an error.
 */
public final class GuardedCallback implements Action {
    // Selects which of the two actions invoke() performs.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public GuardedCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {

                AtomicBoolean atomicBoolean = (AtomicBoolean) first;
                PrinterManager bridge = (PrinterManager) second;
                final CleanupAction cleanup = (CleanupAction) third;

                // Runs the cleanup only once, however often this is invoked.
                if (atomicBoolean.compareAndSet(false, true)) {

                    // The manager is deactivated and its callback cleared before cleanup runs.
                    bridge.setActive(false);
                    bridge.callback = null;
                    cleanup.invoke();
                }
                return Completion.INSTANCE;
            }
            default: {
                ((MethodChannel.Result) first).error((String) second, (String) third, null);
                return Completion.INSTANCE;
            }
        }
    }
}
