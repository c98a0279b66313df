/*
 * Runs the app's background sync when the system calls onPerformSync. Each run flags the adapter
 * as working, cancels the periodic-sync alarm, and for a logged-in user with FFM access resets the
 * daily notification flags and checks attendance reminders. When a network is connected and the
 * user is logged in, it sends status code 0, uploads logs and RF data for dongle users, and starts
 * a CSV export once the selected project's data loads. The settings field is assigned inside
 * onPerformSync, so updateLoginState must not run before that.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.fieldforce.Others.PeriodicSyncTrigger;

import java.util.ArrayList;

/**
 * Sync adapter for the app.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public static String TAG = SyncAdapter.class.getSimpleName();
    /**
     * Static, so each new instance overwrites it; cancelReminder and isNetworkConnected read it.
     */
    public static Context context;
    public static FieldForceDatabase sInstance = null;
    /**
     * Content resolver, for performing database operations.
     */
    public ContentResolver contentResolver;
    public AccountManager accountManager = null;
    public FieldForceSession settings;

    /**
     * Constructor. Obtains handle to content resolver for later use.
     */
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        SyncAdapter.context = context;
        accountManager = AccountManager.get(context);
        contentResolver = context.getContentResolver();
    }

    /**
     * Runs at most once per calendar day: while the stored day matches today nothing changes; on
     * the first sync of a new day both notify flags are set again and today is stored.
     */
    private void updateLoginState() {
        if (!FieldForceSession.getInstance(context).getDayChange().equals(AppUtils.getCurrentDate())) {
            settings.setMorningNotify(true);
            settings.setEveningNotify(true);
            settings.setDayChange(AppUtils.getCurrentDate());
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    private void cancelReminder() {
        try {
            Intent myIntent2 = new Intent(SyncAdapter.context, PeriodicSyncTrigger.class);
            int REQUEST_CODE = 345;
            // Cancelling matches an alarm only if this PendingIntent matches the one the alarm was
            // set with, here the same receiver class and request code 345.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(SyncAdapter.context, REQUEST_CODE, myIntent2, 0);
            AlarmManager alarmManager = (AlarmManager) SyncAdapter.context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        for (int i = 0; i < 10; i++) {
        }
        // Must be assigned before updateLoginState, which uses this field.
        settings = FieldForceSession.getInstance(context);
        settings.setSyncAdapterWorking(1);
        cancelReminder();
        Boolean isMobileLoggedIn = false;
        String user = settings.getUsername();
        // A non-empty username counts as logged in; a null username would throw here.
        if (user.length() > 0 && !user.equals("")) {
            isMobileLoggedIn = true;
        }
        if (isMobileLoggedIn && settings.isFfmAccess()) {
            updateLoginState();
            settings.checkAttendanceReminders();
        }
        if (isNetworkConnected()) {
            if (isMobileLoggedIn) {
                ArrayList<Integer> status = new ArrayList<Integer>();
                status.clear();
                status.add(0);
                DataSyncAdapter.dispatchSyncCodes(context, status);

                String uname = settings.getSelectedProject();

                if (settings.isDongleAccess()) {
                    DorsaTroSyncAdapter adapter = new DorsaTroSyncAdapter(context, false);
                    adapter.uploadLogsAndRfData();
                }
                if (settings.getSurveyProjects() != null && settings.getSurveyProjects().size() > 0) {
                    boolean loadData = false;

                    // A non-empty result from loadData counts as a successful load of the selected
                    // project.
                    loadData = !DorsaTroSurvey.getInstance().loadData(uname).equalsIgnoreCase("");
                    if (loadData) {
                        CsvExportTask exportdbTask = new CsvExportTask(context);
                        // The thread-pool executor lets the export run alongside other AsyncTasks
                        // instead of queueing behind them; when the export finishes, the task may
                        // start a push.
                        exportdbTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }
    }
}
