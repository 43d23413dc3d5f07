/*
 * Runs one of two actions on invoke, with kind deciding how the three untyped fields are read.
 * Kind 0 reads them as a once-flag, a PrinterManager and a cleanup function. Any other kind reads
 * them as a MethodChannel.Result, an error code and a message.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

import printing.PrinterManager;

public final class GuardedCallback implements Function0<Object> {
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
                PrinterManager printerManager = (PrinterManager) second;
                final Function0<?> cleanup = (Function0<?>) third;

                // Runs the cleanup only once, however often this is invoked.
                if (atomicBoolean.compareAndSet(false, true)) {

                    // After the flag flips, the manager is deactivated and its callback is cleared
                    // before cleanup runs. Later calls return Unit and change nothing.
                    printerManager.setActive(false);
                    printerManager.callback = null;
                    cleanup.invoke();
                }
                return Unit.INSTANCE;
            }
            default: {
                ((MethodChannel.Result) first).error((String) second, (String) third, null);
                return Unit.INSTANCE;
            }
        }
    }
}
