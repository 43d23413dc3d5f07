/*
 * Sends one fixed reply to a Flutter MethodChannel.Result when invoked, chosen by kind. Kind 1
 * reports the method as not implemented, and every other kind sends an error with a code, a
 * message and null details. Returning Unit lets it stand in for a Kotlin no-argument lambda.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.flutter.plugin.common.MethodChannel;

public final class ErrorResultCallback implements Function0<Object> {
    public final MethodChannel.Result result;
    // Selects which reply invoke() sends.
    public final int kind;

    public ErrorResultCallback(MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {

            case 1: {
                result.notImplemented();
                return Unit.INSTANCE;
            }
            case 2: {

                result.error("CONTACTS_WRITE_PERMISSION_DENIED", "Contacts write permission is required", null);
                return Unit.INSTANCE;
            }
            case 3: {

                result.error("CONTACT_INDEX_BUILDING", "Phone contacts are still being prepared", null);
                return Unit.INSTANCE;
            }
            // Kinds 5 and 0 send the same ACTIVITY_UNAVAILABLE error.
            case 5: {
                result.error("ACTIVITY_UNAVAILABLE", "The app is no longer active", null);
                return Unit.INSTANCE;
            }
            case 4: {

                result.error("CONTACTS_PERMISSION_DENIED", "Contacts permission is required", null);
                return Unit.INSTANCE;
            }
            case 0: {
                result.error("ACTIVITY_UNAVAILABLE", "The app is no longer active", null);
                return Unit.INSTANCE;
            }
            // Any kind not listed, including negative values and values above 5, falls back to
            // INVALID_ARGUMENTS.
            default: {
                result.error("INVALID_ARGUMENTS", "The request is invalid", null);
                return Unit.INSTANCE;
            }
        }

    }
}
