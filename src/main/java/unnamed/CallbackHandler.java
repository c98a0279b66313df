/*
 * Receives messages on the thread of the given looper and hands each one, with the owner captured
 * at construction, to HandlerOwner.handleCallbackMessage.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends HandlerBase {

    public final HandlerOwner host;

    public CallbackHandler(HandlerOwner host, Looper looper) {
        super(looper);
        this.host = host;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        HandlerOwner.handleCallbackMessage(this.host, message);
    }
}
