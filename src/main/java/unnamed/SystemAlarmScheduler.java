package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * A {@link WorkScheduler} implementation which hands work to a service through intents.
 *
 */

public class SystemAlarmScheduler implements WorkScheduler {

    public static final String TAG = androidx.work.Logger.tagWithPrefix("SystemAlarmScheduler");
    public final Context context;

    public SystemAlarmScheduler(Context context) {
        // Keeps the application context so that a passed Activity is not retained.
        this.context = context.getApplicationContext();
    }

    public final void scheduleWork(DeviceState workSpec) {
        androidx.work.Logger.get().debug(TAG, String.format("Scheduling work with workSpecId %s", workSpec.id));
        Intent scheduleIntent = androidx.work.impl.background.systemalarm.a.f(context, workSpec.id);
        context.startService(scheduleIntent);
    }

    @Override
    public void cancelWork(String workSpecId) {
        Intent stopServiceIntent = androidx.work.impl.background.systemalarm.a.g(context,
                workSpecId);
        context.startService(stopServiceIntent);
    }

    @Override
    public void schedule(DeviceState... workSpecs) {
        // Each work spec gets its own service intent; an empty array starts no service.
        for (DeviceState workSpec : workSpecs) {
            scheduleWork(workSpec);
        }
    }
    @Override
    public boolean canSchedule() {
        // Returns true unconditionally, so callers never skip this scheduler.
        return true;
    }
}
