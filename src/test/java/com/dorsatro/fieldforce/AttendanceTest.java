package com.dorsatro.fieldforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dorsatro.fieldforce.Activities.AddCommentInAttendance;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.Activities.OfflineAttendance;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.SignInTest;
import com.google.gson.JsonObject;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import unnamed.FieldForceDatabase;

/** Attendance from Home's tile: the day start and end, located through the Play services stand-in. */
public class AttendanceTest extends AppTest {
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void phoneInIndiaWithLocation() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Context app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The GPS reports this fix (Android's LocationManager, through Robolectric's shadow). */
    static void gpsReports(double latitude, double longitude, float accuracy) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    /** Taps the button with this text in the dialog shown last. */
    static void tapInDialog(String text) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in the dialog", button != null);
        button.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static int attendanceRows(Context context) {
        try (android.database.Cursor c = FieldForceDatabase.getInstance(context).getAttendanceNotSynced()) {
            return c.getCount();
        }
    }

    @Test
    public void dayStartAndDayEndWithACommentAreWrittenAndUploaded() throws Exception {
        HomeActivity home = SignInTest.signInToHome("asha", "asha@123");
        gpsReports(12.9716, 77.5946, 5f);
        tapTile(home, "Attendance");
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<OfflineAttendance> screen = Robolectric.buildActivity(OfflineAttendance.class, open).setup();
        OfflineAttendance attendance = screen.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A 5 m fix is under the code's 10 m rule: the button is enabled and records at once.
        assertTrue(attendance.actionButtonLayout.isEnabled());
        assertEquals("Start", attendance.actionLabel.getText().toString());

        attendance.actionButtonLayout.performClick();
        tapInDialog("Yes");
        idleUntil(() -> server.received("attendance").size() == 1);
        JsonObject start = server.received("attendance").get(0).getAsJsonArray("ListOfAttendance").get(0).getAsJsonObject();
        assertEquals("OFFICE", start.get("project").getAsString());
        assertEquals(12.9716, start.get("startLatitude").getAsDouble(), 1e-9);
        assertEquals("End", attendance.actionLabel.getText().toString());

        // The day end, with a comment typed on the comment screen.
        attendance.startCard.performClick();
        screen.pause().stop();
        AddCommentInAttendance comment = next(attendance);
        ((TextView) comment.findViewById(R.id.UserTaskDescription)).setText("Site visit done");
        comment.findViewById(R.id.UserTaskSubmit).performClick();
        screen.restart().start().resume();
        attendance.actionButtonLayout.performClick();
        tapInDialog("Yes");
        idleUntil(() -> server.received("attendance").size() == 2);
        JsonObject end = server.received("attendance").get(1).getAsJsonArray("ListOfAttendance").get(0).getAsJsonObject();
        assertEquals(start.get("startTimeStamp"), end.get("startTimeStamp"));
        assertEquals("Site visit done", end.get("endComment").getAsString());
        assertEquals(77.5946, end.get("endLongitude").getAsDouble(), 1e-9);
        idleUntil(() -> attendanceRows(attendance) == 0);   // the row is marked synced
    }

    @Test
    public void aFixOf10MetresOrWorseIsNotRecordedButOfferedForRetry() throws Exception {
        HomeActivity home = SignInTest.signInToHome("asha", "asha@123");
        gpsReports(12.9716, 77.5946, 25f);
        tapTile(home, "Attendance");
        OfflineAttendance attendance = next(home);
        attendance.actionButtonLayout.performClick();
        tapInDialog("Yes");
        // The fetch polls for a fix under 10 m for 15 s, then asks.
        idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Location Accuracy is :25.0,wanna retry for more accuracy!") != null);
        assertEquals(0, attendanceRows(attendance));
    }

    @Test
    public void shareMyLocationSendsTheFixWithItsAccuracy() throws Exception {
        HomeActivity home = SignInTest.signInToHome("asha", "asha@123");
        gpsReports(12.9352, 77.6245, 4f);
        tapTile(home, "Share My Location");
        tapInDialog("Yes");
        idleUntil(() -> !server.received("save_user_location").isEmpty());
        JsonObject sent = server.received("save_user_location").get(0);
        assertEquals("asha", sent.get("UserName").getAsString());
        assertEquals(12.9352, sent.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(4.0, sent.get("Accuracy").getAsDouble(), 1e-6);
        idleUntil(() -> "Location Shared".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
