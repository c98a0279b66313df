package com.dorsatro.dongle;

import static com.dorsatro.dongle.DongleTest.openDongle;
import static com.dorsatro.dongle.DongleTest.openFromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.dorsatro.dongle.activities.ChangeBaudRateActivity;
import com.dorsatro.dongle.activities.DcuSiteWiseDataActivity;
import com.dorsatro.dongle.activities.DongleCentralisedExecutionActivity;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.dongle.activities.FetchSeqCommandsActivity;
import com.dorsatro.dongle.activities.ForgetPasswordActivity;
import com.dorsatro.dongle.activities.RechargeBucketActivity;
import com.dorsatro.dongle.activities.SelectProjectActivity;
import com.dorsatro.dongle.activities.SettingsActivity;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.SignInTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubs.meter.MeterStandIn;
import stubs.server.SmtpReceiver;
import unnamed.MeterController;
import unnamed.SeqCommandsDatabaseHelper;

/** The dongle's home, its Settings and their screens (project, baud rate, sequences, password), the sequence run. */
public class DongleSettingsTest extends AppTest {

    /** arjun's dongle home, with the meter stand-in attached. */
    private DongleMainActivity dongle() throws Exception {
        System.setProperty("dongle.seqCommandsUrl", server.getBaseUrl() + "timeout_seq_commands");
        return openDongle(new MeterStandIn(), "arjun");
    }

    /** The menu's Settings. */
    private static SettingsActivity settings(DongleMainActivity dongle) throws Exception {
        dongle.onOptionsItemSelected(((Toolbar) dongle.findViewById(R.id.toolbar)).getMenu().findItem(R.id.dongleSettings));
        return next(dongle);
    }

    /** Taps a Settings entry; the screen it starts. */
    private static void tap(SettingsActivity settings, String entry) {
        ListView list = settings.findViewById(R.id.settings_list);
        int i = java.util.Arrays.asList(SettingsActivity.ENTRIES).indexOf(entry);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static void pick(Spinner spinner, String item) {
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
    }

    /** Settings' Fetch Sequence Commands for RIVERTOWN, until the list is kept. */
    private static void fetchSequences(SettingsActivity settings) throws Exception {
        tap(settings, "Fetch Sequence Commands");
        FetchSeqCommandsActivity fetch = next(settings);
        pick(fetch.findViewById(R.id.projectSpinner), "RIVERTOWN");
        fetch.findViewById(R.id.projectSubmitButton).performClick();
        idleUntil(() -> !MeterController.getInstance(fetch).getSeqCommandsJson().equals("{}"));
    }

    @Test
    public void dongleHomeAndEachSettingsEntryOpensItsScreen() throws Exception {
        DongleMainActivity dongle = dongle();
        ExpandableListAdapter levels = ((ExpandableListView) dongle.findViewById(R.id.navList)).getExpandableListAdapter();
        List<Object> groups = new ArrayList<>();
        for (int i = 0; i < levels.getGroupCount(); i++) groups.add(levels.getGroup(i));
        assertTrue(groups.toString(), groups.containsAll(List.of("Commands", "Calibration", "Prepaid", "Reports", "Network")));

        SettingsActivity settings = settings(dongle);
        snap(settings, "dongle-settings");
        // The DCU site as Meter DCU Configuration saves it, which Centralised Execution needs.
        MeterController.getInstance(settings).saveDcuConfiguration("RT01_Mill Road", 12, 3, "RIVERTOWN");
        Class<?>[] screens = {SelectProjectActivity.class, ChangeBaudRateActivity.class, FetchSeqCommandsActivity.class,
            RechargeBucketActivity.class, ForgetPasswordActivity.class, DongleCentralisedExecutionActivity.class, DcuSiteWiseDataActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(settings, SettingsActivity.ENTRIES[i]);
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i != 5) Robolectric.buildActivity((Class<Activity>) screens[i], started).setup();   // (DongleNetworkTest opens Centralised Execution)
        }
    }

    @Test
    public void projectBaudRateAndSequencesAreKept() throws Exception {
        SettingsActivity settings = settings(dongle());
        tap(settings, "Select Project");
        SelectProjectActivity select = next(settings);
        int before = server.received("get_site_list").size();
        pick(select.findViewById(R.id.projectSpinner), "RIVERTOWN");
        select.findViewById(R.id.projectSubmitButton).performClick();
        idleUntil(() -> server.received("get_site_list").size() > before && !MeterController.getInstance(select).progressDialog.isShowing());
        assertEquals("RIVERTOWN", server.received("get_site_list").get(before).get("Project").getAsString());
        assertEquals("RIVERTOWN", MeterController.getInstance(select).getProject());
        assertTrue(MeterController.getInstance(select).getSiteListJson().startsWith("[\"RT01_"));

        tap(settings, "Change Baud Rate");
        ChangeBaudRateActivity baud = next(settings);
        ((EditText) baud.findViewById(R.id.baudRateInput)).setText("19200");
        baud.findViewById(R.id.changeBaudRateButton).performClick();
        assertEquals("Baud Rate Changed Successfully", ((TextView) baud.findViewById(R.id.baudRateStatus)).getText().toString());
        assertEquals(19200, MeterController.getInstance(baud).getBaudRate());

        fetchSequences(settings);
        JsonObject sent = server.received("timeout_seq_commands").get(0);
        assertEquals("RIVERTOWN", sent.get("projectName").getAsString());
        JSONObject kept = new JSONObject(MeterController.getInstance(settings).getSeqCommandsJson());
        assertEquals("10.0.0.5", kept.getJSONArray("Commands").getJSONObject(0).getString("meter_ip"));
        assertEquals(2, kept.getJSONArray("Commands").length());
    }

    @Test
    public void sequenceCommandsRunOnTheMeterAndAreMarkedExecuted() throws Exception {
        DongleMainActivity dongle = openSeqCommands();
        assertEquals("4000", ((EditText) dongle.findViewById(R.id.powerLimitInput)).getText().toString());   // the sequence's parameter
        List<String> rows = runPowerLimitAndClearAccount(dongle);
        snap(dongle, "dongle-seq-commands");
        assertEquals(List.of("set_power_limit Executed", "clear_account Executed"), rows);
    }

    DongleMainActivity openSeqCommands() throws Exception {
        DongleMainActivity dongle = dongle();
        fetchSequences(settings(dongle));
        // Drawer: Commands > Seq Commands; its meter spinner starts on the first meter, 10.0.0.5.
        openFromDrawer(dongle, "Commands", "Seq Commands");
        advance(100);
        return dongle;
    }

    /** Runs the sequence's two commands on 10.0.0.5 and returns its rows as "name status". */
    List<String> runPowerLimitAndClearAccount(DongleMainActivity dongle) throws Exception {
        dongle.findViewById(R.id.setPowerLimitButton).performClick();
        idleUntil(() -> ((TextView) dongle.findViewById(R.id.setPowerLimitView)).getText().length() > 0);
        dongle.findViewById(R.id.clearAccountButton).performClick();
        idleUntil(() -> ((TextView) dongle.findViewById(R.id.clearAccountView)).getText().length() > 0);

        List<String> rows = new ArrayList<>();
        try (Cursor c = SeqCommandsDatabaseHelper.getInstance(dongle).openWritableDatabase().rawQuery(
                "select commandName, executionStatus from SeqCommandsTable where seqSetID = ? and meterIP = ? order by uSeqID",
                new String[] {"41", "10.0.0.5"})) {
            while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1));
        }
        return rows;
    }

    /** A sequence whose commands carry the method names (setPowerLimit, clearAccount) shows the same
     *  layouts, and each command the meter accepts is marked Executed too. */
    @Test
    public void sequenceCommandsNamedAsTheMethodsAreMarkedExecuted() throws Exception {
        JsonArray commands = server.seed().getAsJsonObject("dongleSequences").getAsJsonArray("RIVERTOWN")
                .get(0).getAsJsonObject().getAsJsonArray("sequence_commands");
        commands.get(0).getAsJsonObject().addProperty("command", "setPowerLimit");
        commands.get(1).getAsJsonObject().addProperty("command", "clearAccount");
        List<String> rows = runPowerLimitAndClearAccount(openSeqCommands());
        assertEquals(List.of("setPowerLimit Executed", "clearAccount Executed"), rows);
    }

    /** A TOD sequence whose last fields are empty fills the first three inputs and leaves the rest empty. */
    @Test
    public void todParamsWithEmptyLastFieldsFillTheirInputs() throws Exception {
        JsonObject first = server.seed().getAsJsonObject("dongleSequences").getAsJsonArray("RIVERTOWN")
                .get(0).getAsJsonObject().getAsJsonArray("sequence_commands").get(0).getAsJsonObject();
        first.addProperty("command", "set_tod_params");
        first.addProperty("parameters", "06-00||5||10||||||");
        DongleMainActivity dongle = openSeqCommands();
        assertEquals("06/00 10 ", ((EditText) dongle.findViewById(R.id.todParamInput1)).getText() + " "
                + ((EditText) dongle.findViewById(R.id.todParamInput3)).getText() + " " + ((EditText) dongle.findViewById(R.id.todParamInput4)).getText());
    }

    @Test
    public void forgottenPasswordIsMailedAndSignsIn() throws Exception {
        SmtpReceiver smtp = new SmtpReceiver();
        System.setProperty("dongle.smtpAddress", smtp.address());
        try {
            ForgetPasswordActivity forgot = requestNewPassword(smtp);

            String mail = smtp.messages().get(0);
            assertTrue(mail, mail.contains("To: arjun@fieldforce.example"));
            Matcher password = Pattern.compile("New Password :\\s+(\\S+)").matcher(mail);
            assertTrue(mail, password.find());
            while (shadowOf(forgot).getNextStartedActivity() != null) ;     // the earlier screens' permission requests
            SignInTest.signInToHome("arjun", password.group(1));     // the mailed password signs in
        } finally {
            smtp.close();
        }
    }

    @Test
    public void forgottenPasswordMailNamesItsSenderInFrom() throws Exception {
        SmtpReceiver smtp = new SmtpReceiver();
        System.setProperty("dongle.smtpAddress", smtp.address());
        try {
            requestNewPassword(smtp);

            String mail = smtp.messages().get(0);
            assertTrue(mail, mail.contains("From: data@acmeenergy.example"));
        } finally {
            smtp.close();
        }
    }

    /** arjun asks for a new password from the dongle's settings; returns once it is mailed. */
    ForgetPasswordActivity requestNewPassword(SmtpReceiver smtp) throws Exception {
        SettingsActivity settings = settings(dongle());
        tap(settings, "Forgot Password");
        ForgetPasswordActivity forgot = next(settings);
        ((EditText) forgot.findViewById(R.id.usernameInput)).setText("arjun");
        ((EditText) forgot.findViewById(R.id.firstNameInput)).setText("Arjun");
        ((EditText) forgot.findViewById(R.id.lastNameInput)).setText("Rao");
        ((EditText) forgot.findViewById(R.id.emailInput)).setText("arjun@fieldforce.example");
        forgot.findViewById(R.id.forgetPasswordSubmitButton).performClick();
        idleUntil(() -> !smtp.messages().isEmpty());
        return forgot;
    }
}
