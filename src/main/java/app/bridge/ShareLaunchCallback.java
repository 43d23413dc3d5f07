package app.bridge;

import callbacks.Action;

import core.Completion;

import io.flutter.plugin.common.MethodChannel;

/**
 * Kind follows the constructor used: the intent form launches, the payload form replies.
 */
public final class ShareLaunchCallback implements Action {
    // Selects whether invoke() launches the share (0) or replies with the payload (1).
    public final int kind;
    public final Object payload;
    public final MethodChannel.Result result;

    public ShareLaunchCallback(MethodChannel.Result result, Object payload) {
        this.kind = 1;
        this.result = result;
        this.payload = payload;
    }

    public ShareLaunchCallback(WhatsAppShareIntent whatsAppShareIntent, MethodChannel.Result result) {
        this.kind = 0;
        this.payload = (Object) whatsAppShareIntent;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                WhatsAppShareIntent whatsAppShareIntent = (WhatsAppShareIntent) payload;
                MethodChannel.Result result = this.result;
                try {
                    // Success is sent only if startActivity returns; any exception, even from
                    // success itself, becomes SHARE_FAILED.
                    whatsAppShareIntent.activity.startActivity(whatsAppShareIntent.intent);

                    result.success(Boolean.TRUE);

                } catch (Exception unused) {

                    result.error("SHARE_FAILED", "Failed to launch WhatsApp", null);

                }
                return Completion.INSTANCE;
            }
            default: {

                // The payload is sent as is, including null.
                result.success(payload);
                return Completion.INSTANCE;
            }
        }
    }
}
