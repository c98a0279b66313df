/*
 * Posts task notifications on the "ffmUpdates" channel. The constructor creates the channel on
 * Android O and later, and prepares one NotificationCompat.Builder with icons, a title, the
 * default notification sound and auto-cancel. Each showTaskNotification call fills that same
 * builder with the task's text and a PendingIntent that opens ShowTask, then posts it. Settings
 * from one call stay on the builder until the next call overwrites them.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dorsatro.fieldforce.Activities.ShowTask;
import com.google.gson.Gson;

public class TaskNotifier {

    public NotificationManager notificationManager;

    public NotificationCompat.Builder builder;

    public Context context;

    public TaskNotifier(Context context) {
        this.context = context;
        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26. On older versions the builder's own sound
        // setting applies and the channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel("ffmUpdates",
                    "Updates", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("This channel will hold any notifications regarding " +
                    "attendance reminders,leave Remarks and Syncing");
            notificationManager.createNotificationChannel(mChannel);
        }

        // The id must match the channel created above, so notifications land on it on O and later.
        builder = new NotificationCompat.Builder(context, "ffmUpdates");
        builder.setSmallIcon(R.drawable.ic_notification_small);
        builder.setContentTitle("Field Force");
        builder.setSound(soundUri);
        builder.setAutoCancel(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));

    }

    public void showTaskNotification(TaskItem task) {
        Gson gson = new Gson();
        // The task reaches ShowTask as a JSON string in the "taskObject" extra, together with flag
        // 3.
        String json = gson.toJson(task, TaskItem.class);

        Intent in = new Intent(context, ShowTask.class);
        in.putExtra("taskObject", json);
        in.putExtra("flag", 3);

        // Request code 150 + taskId gives each task its own PendingIntent; for example, task 7
        // gets 157. FLAG_UPDATE_CURRENT refreshes the extras when that code is reused for the same
        // task.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 150 + task.getTaskId(), in, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        String text = "You have received " + task.getTaskStatus() + " task having title : " + task.getTitle();

        builder.setContentIntent(pendingIntent);
        builder.setContentText(text);
        builder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(text));

        // Notification id 9 + taskId means a later notification for the same task replaces the
        // earlier one; for example, task 7 posts as id 16.
        notificationManager.notify(9 + task.getTaskId(), builder.build());
    }
}
