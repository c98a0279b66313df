package com.dorsatro.fieldforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.Activities.SettingActivity;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.SignInTest;
import com.dorsatro.ffm.StartTest;
import com.dorsatro.ffm.activities.IntroPermissionsActivity;
import com.dorsatro.ffm.activities.LoginActivity;
import com.dorsatro.ffm.activities.LogoutActivity;
import com.google.android.material.navigation.NavigationView;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.FieldForceSession;

/** The account jobs (intro, logout, settings, profile) and the attendance, leave, task and complaint-comment jobs. */
public class AccountTest extends AppTest {

    /** Signs in as asha, storage granted; the sync sign-in asked for has run and ended, as Android's sync manager does. */
    static HomeActivity home() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = SignInTest.signInToHome("asha", "asha@123");
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(FieldForceSession.createDummyAccount(home),
                home.getString(R.string.syncAuthority));
        if (sync != null) sync.syncRequests = 0;   // Robolectric only counts requests: a requested sync stays "active"
        return home;
    }

    static <T extends Activity> T drawer(Activity screen, int item) throws Exception {
        NavigationView drawer = screen.findViewById(R.id.nav_view);
        ((HomeActivity) screen).onNavigationItemSelected(drawer.getMenu().findItem(item));
        return next(screen);
    }

    @Test
    public void introSlidesShowBelowTheBarsWithReadableText() throws Exception {
        IntroPermissionsActivity intro = Robolectric.buildActivity(IntroPermissionsActivity.class).setup().get();
        snap(intro, "intro-slide");
        ImageView picture = findFirst(intro.getWindow().getDecorView(), ImageView.class);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        assertTrue(intro.getSupportActionBar() == null || !intro.getSupportActionBar().isShowing());
        assertTrue("picture top " + at[1], at[1] >= 0);
        TextView title = findFirst(intro.getWindow().getDecorView(), TextView.class);
        assertEquals(0xFFFFFFFF, title.getCurrentTextColor());   // light text on the blue slide
    }

    @Test
    public void logoutEndsOnSignInWithSessionAndTablesCleared() throws Exception {
        HomeActivity home = home();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app.getDatabasePath("asha_fieldforceapp.db").exists());
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout));
        StartTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        LogoutActivity logout = next(home);
        LoginActivity login = next(logout);
        assertEquals("", FieldForceSession.getInstance(login).getToken());
        assertTrue(!app.getDatabasePath("asha_fieldforceapp.db").exists());
    }

    @Test
    public void settingsExportsTheDatabase() throws Exception {
        SettingActivity settings = drawer(home(), R.id.nav_settings);
        settings.findViewById(R.id.permission_layout).performClick();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Fieldforce/Database");
        String[] files = dir.list();
        assertEquals(1, files.length);
        assertEquals(app().getDatabasePath("asha_fieldforceapp.db").length(), new File(dir, files[0]).length());
        assertEquals("DB Exported!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordReachesTheServerAndTellsTheResult() throws Exception {
        SettingActivity settings = drawer(home(), R.id.nav_settings);
        String kept = app().getSharedPreferences("grampowersurvey", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(kept.contains("asha@123"));    // sign-in keeps a hash, not the password
        settings.findViewById(R.id.change_password_layout).performClick();
        Activity reset = next(settings);
        ((TextView) reset.findViewById(R.id.currentPasswordEdit)).setText("asha@123");
        ((TextView) reset.findViewById(R.id.newPasswordEdit)).setText("asha@456");
        ((TextView) reset.findViewById(R.id.confirmPasswordEdit)).setText("asha@456");
        reset.findViewById(R.id.resetPasswordSubmit).performClick();
        idleUntil(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("asha@456", server.received("change_password").get(0).get("NewPassword").getAsString());
        assertTrue(reset.isFinishing());
        assertTrue(com.dorsatro.ffm.DorsaTroSurvey.getInstance().isPassword("asha@456"));
    }

    @Test
    public void shareAppHandsOnTheApkCopyAsAContentUri() throws Exception {
        HomeActivity home = home();
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_share_app));
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri apk = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.dorsatro.ffm.fileprovider/shared/FieldForce.apk", apk.toString());
    }

    @Test
    public void profileEditSaveReachesUpdateProfile() throws Exception {
        Activity profile = drawer(home(), R.id.nav_profile);
        profile.findViewById(R.id.edit_profile_button).performClick();
        Activity edit = next(profile);
        ((TextView) edit.findViewById(R.id.name_edit_text)).setText("Asha V Rao");
        edit.findViewById(R.id.save_button).performClick();
        idleUntil(() -> !server.received("update_profile").isEmpty());
        assertEquals("Asha V Rao", server.received("update_profile").get(0).get("Name").getAsString());
    }

    @Test
    public void monthAttendanceShowsThePickedMonthsRows() throws Exception {
        Activity attendance = openTile(home(), "Attendance");
        attendance.findViewById(R.id.history_fab).performClick();
        Activity history = next(attendance);
        menu(history, R.id.onDemandDatePickerItem);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 10, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        androidx.recyclerview.widget.RecyclerView list = history.findViewById(R.id.attendanceList);
        idleUntil(() -> server.received("get_month_attendance").size() == 2 && list.getAdapter() != null);
        assertEquals("01-11-2026", server.received("get_month_attendance").get(1).get("Date").getAsString());
        assertEquals(2, list.getAdapter().getItemCount());   // 2 and 3 November
    }

    @Test
    public void holidayCalendarListsTheNationalHolidays() throws Exception {
        Activity bucket = openTile(home(), "Leave Bucket");
        menu(bucket, R.id.nationalHolidaysItem);
        Activity holidays = next(bucket);
        android.widget.ListView agenda = findFirst(holidays.findViewById(R.id.agendaCalendarView), android.widget.ListView.class);
        assertEquals(3, agenda.getAdapter().getCount());
        TextView first = (TextView) agenda.getAdapter().getView(0, null, agenda);
        assertTrue(first.getText().toString(), first.getText().toString().contains("Republic Day"));
    }

    /** A Paid leave from..to asked for on Leave Bucket's form, on network time, confirmed with Yes. */
    static Activity requestPaidLeave(java.time.LocalDate from, java.time.LocalDate to, String reason) throws Exception {
        android.provider.Settings.Global.putInt(app().getContentResolver(), android.provider.Settings.Global.AUTO_TIME, 1);
        Activity bucket = openTile(home(), "Leave Bucket");
        bucket.findViewById(R.id.addLeaveButton).performClick();
        Activity leave = next(bucket);
        leave.findViewById(R.id.rangeDateChoice).performClick();
        pickDate(leave.findViewById(R.id.from_date), from);
        pickDate(leave.findViewById(R.id.to_date), to);
        leave.findViewById(R.id.paid).performClick();
        ((TextView) leave.findViewById(R.id.reasonEdit)).setText(reason);
        ((TextView) leave.findViewById(R.id.verifierSpinner)).setText("sunil@fieldforce.example");
        leave.findViewById(R.id.submitButton).performClick();
        StartTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        return leave;
    }

    @Test
    public void twoDaysOfPaidLeaveAreRequestedAndRecorded() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));   // the phone in IST, network time
        try {
            java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY));
            Activity leave = requestPaidLeave(monday, monday.plusDays(1), "Sister's wedding");
            assertEquals("Your leave request have recorded", ShadowToast.getTextOfLatestToast());
            try (android.database.Cursor rows = unnamed.FieldForceDatabase.getInstance(leave).getUnsyncedRows("leaveRequestHistory")) {
                assertTrue(rows.moveToFirst());
                assertEquals("Paid", rows.getString(8));
                assertEquals(2.0, rows.getDouble(6), 0);
            }
            idleUntil(() -> !server.received("apply_leave").isEmpty());
            com.google.gson.JsonObject sent = server.received("apply_leave").get(0).getAsJsonArray("ListOfLeave").get(0).getAsJsonObject();
            assertEquals("Paid", sent.get("leaveType").getAsString());
            assertEquals(2, sent.get("numberOfDays").getAsInt());
            assertEquals("sunil@fieldforce.example", sent.get("verifierEmail").getAsString());
            uploadsEnd();
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void paidLeaveFromFridayToSundayCountsTwoDays() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            java.time.LocalDate friday = java.time.LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.FRIDAY));
            java.time.format.DateTimeFormatter dayMonth = java.time.format.DateTimeFormatter.ofPattern("dd/MM");
            if ((friday.format(dayMonth) + friday.plusDays(1).format(dayMonth)).matches(".*(26/01|15/08|02/10).*")) friday = friday.plusWeeks(1);   // no seeded holiday in it
            Activity leave = requestPaidLeave(friday, friday.plusDays(2), "Family visit");   // the Sunday is no leave day
            try (android.database.Cursor rows = unnamed.FieldForceDatabase.getInstance(leave).getUnsyncedRows("leaveRequestHistory")) {
                assertTrue(rows.moveToFirst());
                assertEquals(2.0, rows.getDouble(6), 0);
            }
            idleUntil(() -> !server.received("apply_leave").isEmpty());
            uploadsEnd();
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** The seeded Sick leave's detail, opened from Leave Bucket's history. */
    static Activity sickLeaveDetail() throws Exception {
        Activity bucket = openTile(home(), "Leave Bucket");
        menu(bucket, R.id.leavesHistoryItem);
        Activity history = next(bucket);
        androidx.recyclerview.widget.RecyclerView list = history.findViewById(R.id.leaveHistoryList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Sick leave".contentEquals(((TextView) row.findViewById(R.id.leaveTypeText)).getText())) row.performClick();
        }
        return next(history);
    }

    @Test
    public void certificateAttachedLaterIsKeptForUploadMedical() throws Exception {
        Activity detail = sickLeaveDetail();
        detail.findViewById(R.id.attach_button).performClick();
        // Android's picker answers with a document's content Uri; its provider gives the name, size and bytes.
        android.net.Uri picked = android.net.Uri.parse("content://com.android.providers.media.documents/document/image%3A1042");
        android.graphics.Bitmap scan = android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        scan.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        org.robolectric.fakes.RoboCursor meta = new org.robolectric.fakes.RoboCursor();
        meta.setColumnNames(java.util.Arrays.asList("_display_name", "_size"));
        meta.setResults(new Object[][] {{"certificate.png", (long) png.size()}});
        shadowOf(detail.getContentResolver()).setCursor(picked, meta);
        shadowOf(detail.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().setData(picked));
        detail.findViewById(R.id.submit_button).performClick();
        try (android.database.Cursor rows = unnamed.FieldForceDatabase.getInstance(detail).getAttachedLeaveRequests()) {
            assertTrue(rows.moveToFirst());   // the Sick request, its certificate waiting for upload_medical
            assertTrue(rows.getString(14), rows.getString(14).startsWith("Medical_asha_"));
        }
        idleUntil(() -> !server.received("upload_medical").isEmpty());
        String sent = server.received("upload_medical").get(0).getAsJsonArray("ListOfCertificate").get(0).getAsJsonObject().get("attachment").getAsString();
        byte[] stored = stubs.server.S3Endpoints.of(server).object("example-fieldforce", "FIELDFORCELEAVECERT/asha/" + sent);
        assertTrue(sent, stored != null && android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length) != null);
        uploadsEnd();
    }

    @Test
    public void leaveWhoseReasonEndsWithTheNoteMarkerOpens() throws Exception {
        server.seed().getAsJsonArray("leaveRequests").get(1).getAsJsonObject().addProperty("reasonOfLeave", "Doctor visit Note :");
        Activity detail = sickLeaveDetail();
        assertEquals("Note : ", ((TextView) detail.findViewById(R.id.note_text)).getText().toString());
    }

    @Test
    public void pdfCertificateIsTakenForASickLeave() throws Exception {
        Activity detail = sickLeaveDetail();
        detail.findViewById(R.id.attach_button).performClick();
        // The picker offers PDFs too; the provider gives the document's name, size and path.
        android.net.Uri picked = android.net.Uri.parse("content://com.android.providers.media.documents/document/document%3A1043");
        org.robolectric.fakes.RoboCursor meta = new org.robolectric.fakes.RoboCursor() {
            @Override
            public void registerContentObserver(android.database.ContentObserver observer) {   // the screen's CursorLoader watches it
            }
        };
        meta.setColumnNames(java.util.Arrays.asList("_display_name", "_size", "_data"));
        meta.setResults(new Object[][] {{"certificate.pdf", 2048L, "/storage/emulated/0/Download/certificate.pdf"}});
        shadowOf(detail.getContentResolver()).setCursor(picked, meta);
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().setData(picked));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pdf_layout).getVisibility());
        assertEquals("certificate.pdf", ((TextView) detail.findViewById(R.id.pdf_name_text)).getText().toString());
    }

    @Test
    public void taskCommentAndDoneReachTheServerAndOthersCommentsArrive() throws Exception {
        HomeActivity home = home();
        menu(home, 0);
        findFirst(home.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class).getMenu()
                .findItem(R.id.action_sync).getActionView().performClick();   // the sync fetches others' new comments
        idleUntil(() -> !server.received("get_new_comment").isEmpty());
        Activity tasks = openTile(home, "Tasks");
        androidx.recyclerview.widget.RecyclerView list = tasks.findViewById(R.id.taskRecyclerView);
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        Activity task = next(tasks);
        int taskId = ((com.dorsatro.fieldforce.Activities.ShowTask) task).taskId;
        ((TextView) task.findViewById(R.id.showTaskCommentEdit)).setText("Seal fixed, consumer informed");
        task.findViewById(R.id.showTaskCommentSend).performClick();
        idleUntil(() -> !server.received("add_new_comment").isEmpty());
        com.google.gson.JsonObject sent = server.received("add_new_comment").get(0).getAsJsonArray("CommentOnTask").get(0).getAsJsonObject();
        assertEquals("Seal fixed, consumer informed", sent.get("commentText").getAsString());
        assertEquals(taskId, sent.get("taskId").getAsInt());
        task.findViewById(R.id.showTaskDoneButton).performClick();
        idleUntil(() -> !server.received("update_task_detail").isEmpty());
        snap(task, "task-done");
        androidx.recyclerview.widget.RecyclerView details = task.findViewById(R.id.showTaskDetails);
        details.scrollToPosition(3);
        advance(100);
        assertEquals("Done", ((TextView) details.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.detail_description)).getText().toString());
        assertEquals("Done", server.received("update_task_detail").get(0).getAsJsonArray("ListOfTaskUpdate").get(0).getAsJsonObject().get("taskStatus").getAsString());
        java.util.List<String> comments = new java.util.ArrayList<>();
        try (android.database.Cursor c = unnamed.FieldForceDatabase.getInstance(task).getTaskComments(101, "text")) {
            while (c.moveToNext()) comments.add(c.getString(4) + ": " + c.getString(3));
        }
        assertTrue(comments.toString(), comments.contains("sunil: Take the seal pliers from the store too.")    // get_new_comment's
                && comments.contains("sunil: Meters are at the Market Road store."));     // sign-in's, with the task
    }

    @Test
    public void complaintCommentIsKeptOnceAndReachesTheServer() throws Exception {
        Activity support = openTile(home(), "IMS");
        menu(support, R.id.complaintHistoryItem);
        Activity history = next(support);
        androidx.recyclerview.widget.RecyclerView issues = history.findViewById(R.id.issueRecyclerView);
        findFirst(issues.getChildAt(0), androidx.cardview.widget.CardView.class).performClick();   // the newest: C-2002
        Activity issue = next(history);
        ((TextView) issue.findViewById(R.id.commentInput)).setText("Still spinning after the update");
        issue.findViewById(R.id.sendCommentButton).performClick();
        idleUntil(() -> !server.received("sync_complaint_comment").isEmpty());
        ((TextView) issue.findViewById(R.id.commentInput)).setText("Cleared after a restart");
        issue.findViewById(R.id.sendCommentButton).performClick();
        idleUntil(() -> server.received("sync_complaint_comment").size() == 2);
        advance(1000);
        assertEquals("Still spinning after the update", server.received("sync_complaint_comment").get(0)
                .getAsJsonArray("ListOfComment").get(0).getAsJsonObject().get("comment").getAsString());
        androidx.recyclerview.widget.RecyclerView comments = issue.findViewById(R.id.commentsList);
        int shown = comments.getAdapter().getItemCount();
        try (android.database.Cursor rows = unnamed.FieldForceDatabase.getInstance(issue).getCommentsOnIssue("C-2002")) {
            assertEquals(rows.getCount(), shown);
        }
    }

    /** The sync's upload tasks end before the next test's start. */
    static void uploadsEnd() throws InterruptedException {
        idleUntil(() -> ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    static void pickDate(View field, java.time.LocalDate date) {
        field.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps an item of the screen's toolbar menu. */
    static void menu(Activity screen, int item) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        findFirst(screen.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class).getMenu().performIdentifierAction(item, 0);
    }


    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static <V extends View> V findFirst(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                V found = findFirst(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
