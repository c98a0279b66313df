/*
 * Background WorkManager task that asks the shared FieldForceSession to check attendance
 * reminders, then reports success.
 */
package com.dorsatro.fieldforce.workManagerImp;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.jetbrains.annotations.NotNull;

import unnamed.FieldForceSession;

public final class AttendanceWorker extends Worker {
    public AttendanceWorker(@NotNull Context appContext, @NotNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    @NotNull
    public Result doWork() {
        // Success is returned whenever this check returns. An exception from it leaves doWork, and
        // WorkManager counts the run as failed.
        FieldForceSession.getInstance(getApplicationContext()).checkAttendanceReminders();
        Result result = Result.success();
        return result;
    }
}
