/*
 * Answers a Flutter MethodChannel.Result when invoked, with the constructor's argument order
 * choosing the action. Given a LaunchRequest, it starts the request's intent from the request's
 * activity and replies true, or replies SHARE_FAILED if the launch throws any exception. Given a
 * result and a payload, it replies success with that payload unchanged.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.flutter.plugin.common.MethodChannel;

public final class ShareLaunchCallback implements Function0<Object> {
    // Selects whether invoke() launches the share (0) or replies with the payload (1).
    public final int kind;
    public final Object payload;
    public final MethodChannel.Result result;

    public ShareLaunchCallback(MethodChannel.Result result, Object payload) {
        this.kind = 1;
        this.result = result;
        this.payload = payload;
    }

    public ShareLaunchCallback(LaunchRequest request, MethodChannel.Result result) {
        this.kind = 0;
        this.payload = request;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                LaunchRequest request = (LaunchRequest) payload;
                try {
                    request.activity.startActivity(request.intent);

                    // Success is sent only after startActivity returns, so a throw never produces
                    // both replies.
                    result.success(Boolean.TRUE);

                } catch (Exception unused) {

                    result.error("SHARE_FAILED", "Failed to launch WhatsApp", null);

                }
                return Unit.INSTANCE;
            }
            default: {

                result.success(payload);
                return Unit.INSTANCE;
            }
        }
    }
}
