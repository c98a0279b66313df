/*
 * Holds a FirebaseMessaging instance as a FirebaseTaskCallbacks.MessagingCallback and adds no
 * methods of its own.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingTaskCallback implements FirebaseTaskCallbacks.MessagingCallback {
    public final FirebaseMessaging messaging;

    public MessagingTaskCallback(FirebaseMessaging messaging) {
        this.messaging = messaging;
    }

}
