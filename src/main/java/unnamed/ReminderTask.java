/*
 * Runs once off the main thread to re-arm the daily reminder flags, show at most one start or end
 * attendance notification, and send sync codes for the given item ids when a network is connected.
 * All shared state lives in the FieldForceSession preferences. The morning and evening notify
 * flags are cleared after their notification fires and set back to true only by resetManualSync,
 * once the stored day-change date differs from today. Nothing happens unless a username is stored.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.LocalDateTime;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ReminderTask extends AsyncTask<Void, Void, Void> {
    public Context context;
    public ArrayList<Integer> itemIds;

    public FieldForceSession prefs;
    public ReminderTask(Context ctx, ArrayList<Integer> itemIds) {
        context = ctx;
        prefs = FieldForceSession.getInstance(ctx);
        this.itemIds = itemIds;
    }


    public void checkReminders() {

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Sundays and national holidays suppress reminders only; doInBackground still goes on to
        // the network sync.
        if (day == Calendar.SUNDAY) {
            // Current day is Sunday
        } else if (FieldForceSession.getInstance(context).isNationalHoliday()) {
            // no reminders on national holidays
        } else {


            // If today's date is the stored start day, only the start reminder can fire. On any
            // other day the end reminder is tried, but only when a start day is stored at all.
            if (FieldForceSession.getInstance(context).getStartDay().equals(AppUtils.getCurrentDate())) {
                if (FieldForceSession.getInstance(context).isAttendanceFlagEnabled() == false && FieldForceSession.getInstance(context).isEveningNotify()) {
                    triggerStartReminder();
                }
            } else {
                // check end time reminder
                // check whether morning notification is still active or not
                // morning notification is turned off and reset with true only once the day changes
                if (FieldForceSession.getInstance(context).isMorningNotify() && !FieldForceSession.getInstance(context).getStartDay().equals("")) {
                    triggerEndReminder();
                }
            }
        }
    }

    public void resetManualSync(){
        // This runs at most once per calendar date. For example, if the stored day is yesterday,
        // both flags are re-armed and today's date is saved, so later runs on the same day leave
        // the flags alone.
        if (!FieldForceSession.getInstance(context).getDayChange().equals(AppUtils.getCurrentDate())) {
            prefs.setMorningNotify(true);
            prefs.setEveningNotify(true);
            prefs.setDayChange(AppUtils.getCurrentDate());
        }
    }

    @Override
    public Void doInBackground(Void... arg0) {

     Boolean isManualSyncState = false;

        String username = prefs.getUsername();

        // An empty username means no session, so the reset, the reminders and the sync are all
        // skipped.
        if (username.length() > 0 && !username.equals("")) {
            isManualSyncState = true;
        }

        if (isManualSyncState) {
            resetManualSync();
            checkReminders();

        }
        // The sync needs both a connected network and a stored username.
        if (isNetworkAvailable()) {
            if (isManualSyncState) {
                DataSyncAdapter.dispatchSyncCodes(context,itemIds);
            }

        }

        return null;
    }


    public void triggerStartReminder() {
        String reminderTimeDb = prefs.getReminderTime();

        long current = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currentTimeDb = sdf.format(current);

        DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm:ss");

        // Both values hold only a time of day, so the comparison ignores the date. With a reminder
        // time of 09:30:00 and a current time of 09:45:00, secondsBetween(now, reminder) is -900.
        // That negative result means the reminder time has passed, so notification 3 is shown and
        // the evening flag is cleared.
        LocalDateTime one = LocalDateTime.parse(reminderTimeDb, formatter);
        LocalDateTime two = LocalDateTime.parse(currentTimeDb, formatter);

        Seconds seconds = Seconds.secondsBetween(two, one);

        if (seconds.getSeconds() < 0 && prefs.isFfmAccess() && !prefs.getUsername().equalsIgnoreCase("")) {
            prefs.showAttendanceNotification(3);
            prefs.setEveningNotify(false);
        }
    }

    public void triggerEndReminder() {
        String reminderTimeDb = prefs.getStartReminderTime();

        long current = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currentTimeDb = sdf.format(current);

        DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm:ss");


        // Here the start reminder time is compared with now. A stored 10:00:00 against a current
        // 10:05:00 gives -300, which shows notification 2 and clears the morning flag so it
        // doesn't repeat that day.
        LocalDateTime two = LocalDateTime.parse(reminderTimeDb, formatter);
        LocalDateTime one = LocalDateTime.parse(currentTimeDb, formatter);

        Seconds seconds = Seconds.secondsBetween(one, two);

        if (seconds.getSeconds() < 0 && prefs.isFfmAccess() && !prefs.getUsername().equalsIgnoreCase("")) {
            prefs.showAttendanceNotification(2);

            prefs.setMorningNotify(false);
        }
    }

    //to check whether network is enabled or not
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that case is
        // reported as unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
