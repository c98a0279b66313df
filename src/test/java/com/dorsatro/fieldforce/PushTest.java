package com.dorsatro.fieldforce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.Firebase.MyFirebaseMessagingService;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.SignInTest;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A push names the calls to run again (MyFirebaseMessagingService); what they bring is notified. */
public class PushTest extends AppTest {

    @Test
    public void aPushFetchesTheNewTaskItNamesAndNotifiesIt() throws Exception {
        HomeActivity home = SignInTest.signInToHome("asha", "asha@123");
        JsonObject task = server.seed().getAsJsonArray("tasks").get(1).getAsJsonObject().deepCopy();
        task.addProperty("TaskId", 104);
        task.addProperty("Title", "Replace the Lake View meter");
        server.seed().getAsJsonArray("tasks").add(task);   // assigned on the portal after sign-in

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("ffm@fcm.googleapis.com")
                .addData("url", "get_assigned_task/2").build());

        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        idleUntil(() -> shadowOf(notifications).getNotification(9 + 104) != null);
        Notification shown = shadowOf(notifications).getNotification(9 + 104);
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("Replace the Lake View meter"));
    }
}
