package com.dorsatro.ffm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import org.robolectric.shadows.ShadowDialog;
import android.widget.Spinner;
import android.widget.TextView;
import com.dorsatro.ffm.activities.BarCodeScanActivity;
import com.dorsatro.ffm.activities.FeederSurveyActivity;
import com.dorsatro.ffm.activities.SiteDataActivity;
import com.dorsatro.ffm.activities.SurveyActivity;
import com.dorsatro.ffm.surveyDCUReplacement.SurveyReplacementOptionsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import unnamed.DataRow;
import unnamed.DorsaTroDatabaseHelper;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.ffm.activities.MainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The survey module's jobs, each from Home's Survey tile (user neha, project NORTHFIELD of seed-survey.json). */
public class SurveyTest extends AppTest {

    /** Signs in, taps the Survey tile, picks the project and follows the screens until the survey's map home. */
    static MainActivity openSurvey(String user, String password, String project) throws Exception {
        // As on a device: the intro's grants, the install-time network permission, automatic time on, a camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        for (String feature : new String[] {android.content.pm.PackageManager.FEATURE_CAMERA, android.content.pm.PackageManager.FEATURE_CAMERA_ANY}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(feature, true);
        }
        HomeActivity home = SignInTest.signInToHome(user, password);
        tapTile(home, "Survey");
        home.onContextItemSelected(new RoboMenuItem(0).setTitle(project));
        Activity screen = home;
        while (!(screen instanceof MainActivity)) {
            Activity current = screen;
            idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            screen = next(current);
        }
        return (MainActivity) screen;
    }

    @Test
    public void openingAProjectShowsItsSitesOnTheMapHome() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        snap(main, "survey-home");
        android.content.SharedPreferences prefs = main.getSharedPreferences("grampowersurvey", 0);
        assertEquals("[\"1001\",\"1002\"]", prefs.getString("NORTHFIELD_dcuGridIdList", ""));
        assertEquals("[\"NF01_North Market\",\"NF02_Canal Road\"]", prefs.getString("NORTHFIELD_sitesIdList", ""));
        assertTrue(prefs.getString("NORTHFIELD_pssFeederList", "").contains("NFP1_NF11_North Feeder"));
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar_main_survey)).getMenu();
        assertTrue(menu.findItem(R.id.new_PSS_option).isVisible() && menu.findItem(R.id.install_site).isVisible());
    }

    /** Picks a menu item of the survey home, as a tap on it. */
    static void menu(MainActivity main, int id) {
        main.onOptionsItemSelected(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar_main_survey)).getMenu().findItem(id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Types the values into the form's text fields, in order. */
    static void type(View form, String... values) {
        List<EditText> fields = new ArrayList<>();
        collect(form, EditText.class, fields);
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /** A GPS fix of 4 m at the given place, as the device's receiver reports it. */
    static void gpsFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(4);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    static int count(String table) {
        try (Cursor c = DorsaTroDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .openWritableDatabase(RuntimeEnvironment.getApplication()).rawQuery("SELECT * FROM neha_" + table, null)) {
            return c.getCount();
        }
    }

    @Test
    public void newPssFeederAndSiteAreSavedAndTheHtLineSurveyOpens() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        gpsFix(21.15, 79.09);
        menu(main, R.id.new_PSS_option);
        View form = main.findViewById(R.id.relativeLayoutMain);
        form.findViewById(R.id.pssSave).performClick();     // the required name left empty: refused
        assertEquals(0, count("pssTable"));
        type(form, "East PSS");
        form.findViewById(R.id.pssSave).performClick();
        idleUntil(() -> count("pssTable") == 1);

        menu(main, R.id.new_feeder_option);
        type(form, "East Feeder");
        ((Spinner) form.findViewById(R.id.spinnerGSS)).setSelection(1);
        form.findViewById(R.id.feederSave).performClick();
        idleUntil(() -> count("feederTable") == 1);

        menu(main, R.id.new_site_option);
        type(form, "Mill Lane");
        ((Spinner) form.findViewById(R.id.spinnerFeed)).setSelection(1);
        form.findViewById(R.id.buttonSave).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SurveyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, count("siteTable"));

        menu(main, R.id.ht_survey);
        ((Spinner) form.findViewById(R.id.spinnerFeed)).setSelection(1);
        form.findViewById(R.id.buttonSave).performClick();
        assertTrue(next(main) instanceof FeederSurveyActivity);
    }

    /** A feeder saved before the receiver has a fix waits for it: the fix that comes is stored, not zeros. */
    @Test
    public void feederSavedBeforeTheFirstFixGetsTheFixThatFollows() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        gpsFix(21.15, 79.09);
        menu(main, R.id.new_PSS_option);
        View form = main.findViewById(R.id.relativeLayoutMain);
        type(form, "East PSS");
        form.findViewById(R.id.pssSave).performClick();
        idleUntil(() -> count("pssTable") == 1);

        LocationManager manager = (LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);   // no fix yet
        menu(main, R.id.new_feeder_option);
        type(form, "East Feeder");
        ((Spinner) form.findViewById(R.id.spinnerGSS)).setSelection(1);
        form.findViewById(R.id.feederSave).performClick();
        Thread.sleep(1000);   // the location fetch has looked once and found none
        gpsFix(21.16, 79.1);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        try (Cursor c = DorsaTroDatabaseHelper.getInstance(main).openWritableDatabase(main)
                .rawQuery("SELECT latitude, longitude FROM neha_feederTable", null)) {
            c.moveToFirst();
            assertEquals(21.16, c.getDouble(0), 1e-9);
            assertEquals(79.1, c.getDouble(1), 1e-9);
        }
    }

    /** A site saved while the receiver gets no fix at all: the screen restarts, no 0,0 place is stored and no survey opens. */
    @Test
    public void siteSavedWithoutAnyFixStoresNoZeroPlaceAndOpensNoSurvey() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        menu(main, R.id.new_site_option);
        View form = main.findViewById(R.id.relativeLayoutMain);
        type(form, "Mill Lane");
        ((Spinner) form.findViewById(R.id.spinnerFeed)).setSelection(1);
        form.findViewById(R.id.buttonSave).performClick();
        idleUntil(main::isFinishing);   // the 10 s wait for a fix ran out
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(!SurveyActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        try (Cursor c = DorsaTroDatabaseHelper.getInstance(main).openWritableDatabase(main)
                .rawQuery("SELECT latitude FROM neha_siteTable", null)) {
            assertTrue(c.moveToFirst() && c.isNull(0));
        }
    }

    /** Opens a search spinner's list and taps the item of that name. */
    static void pick(View spinner, String name) {
        spinner.performClick();
        List<ListView> lists = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, lists);
        ListView list = lists.get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Installs a site's data from the server through the menu; gives the survey home it reloads. */
    static MainActivity installSite(MainActivity main, String site) throws Exception {
        menu(main, R.id.install_site);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.okButton) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.spinnerSite), site);
        dialog.findViewById(R.id.okButton).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    @Test
    public void installingASiteImportsItsDataAndShowsItOnTheMap() throws Exception {
        MainActivity reloaded = installSite(openSurvey("neha", "neha@123", "NORTHFIELD"), "North Market");
        assertEquals(5, server.received("download_site_data").size());
        assertEquals(List.of(1, 2, 1), List.of(count("transformerTable"), count("poleTable"), count("homeTable")));
        Spinner sites = reloaded.findViewById(R.id.spinnerSite);
        assertEquals("North Market", sites.getAdapter().getItem(1));
    }

    @Test
    public void consumerFoundOnTheServerIsDownloadedAndItsSurveyOpens() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        ((EditText) main.findViewById(R.id.et_consumer_search)).setText("GP1001");
        main.findViewById(R.id.iv_search).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btEditSurvey) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("10.0.0.11", ((android.widget.TextView) result.findViewById(R.id.tv_4)).getText().toString());
        result.findViewById(R.id.btEditSurvey).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        android.content.Intent survey = shadowOf(main).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("H1_NF01", survey.getStringExtra("AssetSeqId"));
        assertEquals(1, count("homeTable"));
        assertEquals("SC1001", server.received("replacement_data").get(0).get("ConsumerID").getAsString());
    }

    /** The adapter item count of the recycler view in the latest dialog, once the answer is shown. */
    static int listedInDialog(int recyclerId) throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(recyclerId) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int count = ((androidx.recyclerview.widget.RecyclerView) dialog.findViewById(recyclerId)).getAdapter().getItemCount();
        dialog.dismiss();
        return count;
    }

    @Test
    public void serverListsAreShownStoredAndInstalled() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        menu(main, R.id.show_nsc_data);
        assertEquals(1, listedInDialog(R.id.rcv_nsc_data));
        menu(main, R.id.show_qc_rework_data);
        assertEquals(1, listedInDialog(R.id.rcv_qc_rework_data));
        menu(main, R.id.verified_assets_list);
        idleUntil(() -> DorsaTroSurvey.getInstance().getVerifiedDcusList().contains("DCU-5002"));
        int gridCalls = server.received("get_gridid").size();
        menu(main, R.id.dcu_pss_feeders);
        idleUntil(() -> server.received("get_gridid").size() > gridCalls && server.received("get_pss_feeder").size() > 1);
        menu(main, R.id.geo_gps_data);
        idleUntil(() -> count("geoGPSDatatable") == 1);
    }

    /** A camera preview frame (NV21: luminance, then chroma) showing a Code 128 barcode of the text. */
    static byte[] barcodeFrame(String text, int width, int height) throws Exception {
        com.google.zxing.common.BitMatrix code = new com.google.zxing.oned.Code128Writer()
                .encode(text, com.google.zxing.BarcodeFormat.CODE_128, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        return frame;
    }

    /** On the installed North Market's map home: picks the site and confirms its house survey. */
    static SurveyActivity openHouseSurvey() throws Exception {
        MainActivity main = installSite(openSurvey("neha", "neha@123", "NORTHFIELD"), "North Market");
        gpsFix(21.1507, 79.0926);
        ((Spinner) main.findViewById(R.id.spinnerSite)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btOKButton).performClick();
        return next(main);
    }

    @Test
    public void houseSurveyOnAPoleWithAScannedMeterSerialIsSaved() throws Exception {
        SurveyActivity survey = openHouseSurvey();
        Spinner poles = survey.findViewById(R.id.spinner_survey_pole);
        assertEquals(3, poles.getCount());
        poles.setSelection(2);
        type(survey.findViewById(R.id.ll_survey_form), "Anil Joshi");

        survey.findViewById(R.id.bt_scan_meter).performClick();
        BarCodeScanActivity scan = next(survey);
        android.hardware.Camera camera = android.hardware.Camera.open();
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 120);
        camera.setParameters(parameters);
        scan.scanner.onPreviewFrame(barcodeFrame("NF1234", 320, 120), camera);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("NF1234", SurveyActivity.meterSerialField.getText().toString());
        assertTrue(scan.isFinishing());

        survey.findViewById(R.id.bt_save_survey).performClick();
        try (Cursor house = DorsaTroDatabaseHelper.getInstance(survey).openWritableDatabase(survey).rawQuery(
                "SELECT poleID, meterSerialNumber, consumerName FROM neha_homeTable WHERE status = 'new'", null)) {
            assertTrue(house.moveToFirst());
            assertEquals(List.of("P2_NF01", "NF1234", "Anil Joshi"), List.of(house.getString(0), house.getString(1), house.getString(2)));
        }
    }

    /**
     * The house survey of a form whose Home tab also has the checkbox field "appliances" (Fan, Fan Heater,
     * TV (LED)): the options are clicked in the given order and the saved answer returned.
     */
    String savedAppliances(String... clicks) throws Exception {
        for (JsonElement project : server.seed().getAsJsonArray("projects")) {
            if (!project.getAsJsonObject().get("name").getAsString().equals("NORTHFIELD")) continue;
            for (JsonElement tab : project.getAsJsonObject().getAsJsonObject("surveyForm").getAsJsonArray("tabs")) {
                if (tab.getAsJsonObject().get("name").getAsString().equals("Home")) {
                    tab.getAsJsonObject().getAsJsonArray("field").add(JsonParser.parseString("{\"name\": \"appliances\", "
                            + "\"data type\": \"TEXT\", \"ui type\": \"Checkbox\", \"isMandatory\": \"no\", \"values\": \"Fan,Fan Heater,TV (LED)\"}"));
                }
            }
        }
        SurveyActivity survey = openHouseSurvey();
        ((Spinner) survey.findViewById(R.id.spinner_survey_pole)).setSelection(2);
        type(survey.findViewById(R.id.ll_survey_form), "Anil Joshi");
        List<CheckBox> options = new ArrayList<>();
        collect(survey.findViewById(R.id.ll_survey_form), CheckBox.class, options);
        for (String click : clicks) {
            for (CheckBox option : options) {
                if (option.getText().toString().equals(click)) option.performClick();
            }
        }
        survey.findViewById(R.id.bt_save_survey).performClick();
        try (Cursor house = DorsaTroDatabaseHelper.getInstance(survey).openWritableDatabase(survey).rawQuery(
                "SELECT appliances FROM neha_homeTable WHERE status = 'new'", null)) {
            assertTrue(house.moveToFirst());
            return house.getString(0);
        }
    }

    @Test
    public void checkingAnOptionThatBeginsAnotherCheckedOptionIsSaved() throws Exception {
        assertEquals("TV (LED),Fan Heater,Fan", savedAppliances("TV (LED)", "Fan Heater", "Fan"));
    }

    @Test
    public void uncheckingAnOptionLeavesTheOptionsThatContainIt() throws Exception {
        assertEquals("Fan Heater", savedAppliances("Fan", "Fan Heater", "Fan"));
    }

    @Test
    public void uncheckingAnOptionWithBracketsRemovesIt() throws Exception {
        assertEquals("Fan", savedAppliances("Fan", "TV (LED)", "TV (LED)"));
    }

    @Test
    public void houseSurveysViewDataListsTheSitesTransformerAndPoles() throws Exception {
        SurveyActivity survey = openHouseSurvey();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.appcompat.widget.Toolbar bar = survey.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        assertTrue(bar.getMenu().performIdentifierAction(R.id.view_data, 0));     // the bar's overflow item
        SiteDataActivity data = next(survey);
        snap(data, "site-data");
        ListView rows = data.findViewById(R.id.list);
        assertEquals(2, rows.getAdapter().getCount());   // the counts, then the transformer
        assertEquals("T1_NF01", ((DataRow) rows.getAdapter().getItem(1)).values.get("gUID"));
        data.onOptionsItemSelected(new RoboMenuItem(R.id.pole_data));
        assertEquals("Poles Data", ((android.widget.TextView) data.findViewById(R.id.tableName)).getText().toString());
        rows = data.findViewById(R.id.list);
        assertEquals(List.of("P1_NF01", "P2_NF01"), List.of(((DataRow) rows.getAdapter().getItem(1)).values.get("gUID"),
                ((DataRow) rows.getAdapter().getItem(2)).values.get("gUID")));
    }

    /** The camera app returns a photo: it writes the picture where the app asked and reports OK. */
    static void takePhoto(Activity activity) throws Exception {
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(activity.getFilesDir(), "newImage.jpg"))) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void placingAFeederPoleAndADcuSavesTheirRows() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        menu(main, R.id.ht_survey);
        gpsFix(12.5, 77.25);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((TextView) main.findViewById(R.id.locationDisplay)).getText().toString().startsWith("Latitude: 12.5\nLongitude: 77.25\n"));
        ((Spinner) main.findViewById(R.id.spinnerFeed)).setSelection(1);
        main.findViewById(R.id.buttonSave).performClick();
        FeederSurveyActivity feeder = next(main);

        feeder.onOptionsItemSelected(new RoboMenuItem(R.id.place_feederPole));
        ShadowDialog.getLatestDialog().findViewById(R.id.btOKButton).performClick();
        Dialog pole = ShadowDialog.getLatestDialog();
        ((EditText) pole.findViewById(R.id.editTextCircuitNo)).setText("1");
        ((EditText) pole.findViewById(R.id.editTextPoleNo)).setText("12");
        pole.findViewById(R.id.btnCaptureIssue).performClick();
        takePhoto(feeder);
        gpsFix(21.1512, 79.0932);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pole.findViewById(R.id.survey_button).performClick();
        assertEquals(1, count("poleTable"));

        feeder = next(feeder);
        feeder.onOptionsItemSelected(new RoboMenuItem(R.id.place_dcu));
        Dialog dcu = ShadowDialog.getLatestDialog();
        ((Spinner) dcu.findViewById(R.id.spinnerDCU)).setSelection(1);
        pick(dcu.findViewById(R.id.sp_select_site_ids), "North Market");
        type(dcu.findViewById(R.id.linPoleDynamicView), "DCU-5003");
        dcu.findViewById(R.id.btnCaptureIssue).performClick();
        takePhoto(feeder);
        gpsFix(21.1513, 79.0933);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dcu.findViewById(R.id.survey_button).performClick();
        assertEquals(1, count("dcuTable"));

        feeder.showDeleteConfirmDialog("DCU-5003", "dcu");    // the signed-in user's password confirms a delete
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.enterPassword)).setText("neha@123");
        confirm.findViewById(R.id.okButton).performClick();
        assertEquals("Password Confirmed", ((TextView) confirm.findViewById(R.id.textMessage)).getText().toString());
        FeederSurveyActivity deleting = feeder;
        idleUntil(() -> deleting.isFinishing());    // the delete is recorded and the screen reloads
    }

    @Test
    public void installedFeederDataIsListedInTheFeederDataViewer() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        menu(main, R.id.install_feeder);
        Dialog install = ShadowDialog.getLatestDialog();
        ((Spinner) install.findViewById(R.id.spinnerSite)).setSelection(1);
        install.findViewById(R.id.okButton).performClick();
        MainActivity current = main;
        idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
        main = next(main);
        assertEquals("5,6", server.received("download_site_data").get(0).get("Flag").getAsString() + "," + server.received("download_site_data").get(1).get("Flag").getAsString());

        menu(main, R.id.ht_survey);
        ((Spinner) main.findViewById(R.id.spinnerFeed)).setSelection(1);
        main.findViewById(R.id.buttonSave).performClick();
        FeederSurveyActivity feeder = next(main);
        // A site on the feeder, with a house surveyed on the phone, which has no DCU grid id.
        android.database.sqlite.SQLiteDatabase db = DorsaTroDatabaseHelper.getInstance(feeder).openWritableDatabase(feeder);
        db.execSQL("insert into neha_transformerTable (gUID, feederID, siteID, siteName) values (?, ?, ?, ?)", new Object[] {"T9", feeder.feederId, "S9_Lake Road", "Lake Road"});
        db.execSQL("insert into neha_homeTable (gUID, siteID) values (?, ?)", new Object[] {"H9", "S9_Lake Road"});
        feeder.onOptionsItemSelected(new RoboMenuItem(R.id.view_data));
        com.dorsatro.ffm.activities.FeederDataActivity data = next(feeder);
        data.onOptionsItemSelected(new RoboMenuItem(R.id.pole_data));
        ListView rows = data.findViewById(R.id.list);
        assertEquals(2, rows.getAdapter().getCount());   // the counts, then one row a pole
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith("Total Count: 1"));
        assertTrue(rows.getAdapter().getItem(1).toString().contains("FP1_NF11"));
        data.onOptionsItemSelected(new RoboMenuItem(R.id.dcu_data));
        assertTrue(((ListView) data.findViewById(R.id.list)).getAdapter().getItem(1).toString().contains("DCU-5001"));
    }

    /** The phone's free space, as StatFs reports it for the data folder (Robolectric reports none). */
    static void freeSpaceMb(int megabytes) {
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), megabytes * 256, megabytes * 256, megabytes * 256);
    }

    /** neha's report screen, with a new PSS to push. */
    private com.dorsatro.ffm.activities.SendSurveyReportActivity reportOfANewPss() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        menu(main, R.id.new_PSS_option);
        type(main.findViewById(R.id.relativeLayoutMain), "West PSS");
        main.findViewById(R.id.pssSave).performClick();
        idleUntil(() -> count("pssTable") == 1);
        freeSpaceMb(200);
        menu(main, R.id.upload_map_option);
        return next(main);
    }

    /** Submit, then Yes. */
    private void submit(com.dorsatro.ffm.activities.SendSurveyReportActivity report) throws Exception {
        report.findViewById(R.id.submit_button).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !server.received("save_survey_report").isEmpty());
    }

    @Test
    public void dailyReportIsSubmittedAndShared() throws Exception {
        com.dorsatro.ffm.activities.SendSurveyReportActivity report = reportOfANewPss();
        ((EditText) report.findViewById(R.id.editTextSLD)).setText("2");
        ((EditText) report.findViewById(R.id.etComments)).setText("Market area done");
        submit(report);
        com.google.gson.JsonObject sent = server.received("save_survey_report").get(0);
        assertEquals("Market area done", sent.get("Notes").getAsString());
        assertEquals(2, sent.getAsJsonArray("DateWiseReports").get(0).getAsJsonObject().get("SLD Hardcopy").getAsInt());
        idleUntil(() -> !server.received("populate_user_data").isEmpty());   // the push: the survey CSVs to S3 first
        stubs.server.S3Endpoints s3 = stubs.server.S3Endpoints.of(server);
        java.util.List<String> pss = s3.keys("surveygp", "NORTHFIELD/neha/PSS/neha_pssTable_");
        assertTrue(pss.toString(), pss.size() == 1 && new String(s3.object("surveygp", pss.get(0))).contains("West PSS"));
        assertEquals("NORTHFIELD", server.received("populate_user_data").get(0).get("Project").getAsString());

        android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(report.getPackageManager()).installPackage(whatsapp);
        report.findViewById(R.id.share_report_button).performClick();
        Intent share = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Notes: Market area done"));
    }

    @Test
    public void aDailyReportWithTheSldCountLeftEmptySendsNone() throws Exception {
        com.dorsatro.ffm.activities.SendSurveyReportActivity report = reportOfANewPss();
        // The server refuses it (status 1), so no upload follows.
        server.add("save_survey_report", true, (user, arg, body) -> com.google.gson.JsonParser.parseString("{\"Status\": 1}").getAsJsonObject());
        submit(report);
        assertEquals(0, server.received("save_survey_report").get(0).getAsJsonArray("DateWiseReports").get(0).getAsJsonObject().get("SLD Hardcopy").getAsInt());
    }

    @Test
    public void aboutShowsTheUserAndTheDcuFaultGuideItsFactor() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        menu(main, R.id.about_app);
        com.dorsatro.ffm.activities.AboutActivity about = next(main);
        assertEquals("neha", ((android.widget.TextView) about.findViewById(R.id.textViewUsername)).getText().toString());
        // Nothing in the app starts the fault guide (see README): it opens on its own.
        com.dorsatro.ffm.fielforceNeed.DcuDebug.DcuDebuggingActivity guide =
                org.robolectric.Robolectric.buildActivity(com.dorsatro.ffm.fielforceNeed.DcuDebug.DcuDebuggingActivity.class).setup().get();
        assertEquals(1, guide.expandableView.getAdapter().getItemCount());   // the factor; its actions open on a tap
    }

    @Test
    public void networkDataShowsTheConnection() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        shadowOf((android.telephony.TelephonyManager) main.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setNetworkOperatorName("NorthNet");
        menu(main, R.id.network_data_menu);
        com.dorsatro.ffm.activities.networkdata.NetworkDataActivity network = next(main);
        String shown = ((android.widget.TextView) network.findViewById(R.id.tv_network_data)).getText().toString();
        assertTrue(shown, shown.startsWith("Operator: NorthNet\n"));
    }

    @Test
    public void sldReceivedByFileShareIsImportedAndTransferredBack() throws Exception {
        MainActivity main = openSurvey("neha", "neha@123", "NORTHFIELD");
        // What the file-share app (Xender) leaves in its folder: another phone's SLD export of a site.
        java.io.File received = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Xender/folder/Lake Side");
        received.mkdirs();
        java.nio.file.Files.writeString(new java.io.File(received, "neha_transformerTable_1.csv").toPath(),
                "transformerID,gUID,feederID,siteID,siteName,dtrCode,latitude,longitude,status\n"
                + "7,T7_NF03,NFP1_NF11_North Feeder,NF03_Lake Side,Lake Side,DTR-31,21.16,79.1,pushed\n");
        java.nio.file.Files.writeString(new java.io.File(received, "neha_poleTable_1.csv").toPath(),
                "poleID,gUID,siteID,transformerID,prevPoleID,poleNo,voltageLineType,status\n"
                + "9,P9_NF03,NF03_Lake Side,T7_NF03,-1,1,LT,pushed\n");
        menu(main, R.id.import_sld);
        Dialog importDialog = ShadowDialog.getLatestDialog();
        ((EditText) importDialog.findViewById(R.id.editSite)).setText("Lake Side");
        importDialog.findViewById(R.id.okButton).performClick();
        idleUntil(() -> count("poleTable") == 1 && count("transformerTable") == 1);

        menu(main, R.id.transfer_sld);
        Dialog transfer = ShadowDialog.getLatestDialog();
        ((Spinner) transfer.findViewById(R.id.spinnerSite)).setSelection(1);
        transfer.findViewById(R.id.okButton).performClick();
        java.io.File exported = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "export_sld_data/Lake Side");
        idleUntil(() -> "SLD Export successful".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        java.util.List<String> names = new ArrayList<>(List.of(exported.list()));
        java.util.Collections.sort(names);
        assertTrue(names.toString(), names.get(0).startsWith("neha_poleTable_") && names.get(1).startsWith("neha_transformerTable_"));
    }

    @Test
    public void uploadCompleteDataExportsEveryTableToDocuments() throws Exception {
        MainActivity main = installSite(openSurvey("neha", "neha@123", "NORTHFIELD"), "North Market");
        freeSpaceMb(200);
        menu(main, R.id.upload_complete_data);
        java.io.File export = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOCUMENTS), "DorsaTroSurvey/CompleteDATA/neha");
        idleUntil(() -> export.list() != null && List.of(export.list()).toString().contains("neha_homeTable_"));
        String files = List.of(export.list()).toString();
        assertTrue(files, files.contains("neha_transformerTable_") && files.contains("neha_poleTable_"));
        idleUntil(() -> !server.received("populate_all_user_data").isEmpty());   // the upload: every CSV to S3 first
        String uploaded = stubs.server.S3Endpoints.of(server).keys("surveygp", "NORTHFIELD/neha/CompleteDATA/").toString();
        assertTrue(uploaded, uploaded.contains("HOMES/neha_homeTable_") && uploaded.contains("POLES/neha_poleTable_")
                && uploaded.contains("TRANS/neha_transformerTable_"));
        assertEquals("NORTHFIELD", server.received("populate_all_user_data").get(0).get("Project").getAsString());
    }

    /** Installs the feeder's data through the menu; gives the survey home it reloads. */
    static MainActivity installFeeder(MainActivity main) throws Exception {
        menu(main, R.id.install_feeder);
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinnerSite)).setSelection(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main);
    }

    /** The feeder's HT line survey, a tap on its DCU, "View This DCU", Replace: the replacement options. */
    static SurveyReplacementOptionsActivity replaceDcu(MainActivity main) throws Exception {
        menu(main, R.id.ht_survey);
        ((Spinner) main.findViewById(R.id.spinnerFeed)).setSelection(1);
        main.findViewById(R.id.buttonSave).performClick();
        FeederSurveyActivity feeder = next(main);
        org.osmdroid.views.overlay.OverlayItem dcu = feeder.dcuOverlay.getItem(feeder.dcuOverlay.size() - 1);
        android.graphics.Point at = feeder.mapView.getProjection().toPixels(dcu.getPoint(), null);
        feeder.dcuOverlay.onSingleTapConfirmed(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, at.x, at.y + 5, 0), feeder.mapView);   // the marker hangs below its point
        ShadowDialog.getLatestDialog().findViewById(R.id.btOKButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.replace_dcu_button).performClick();
        SurveyReplacementOptionsActivity options = next(feeder);
        idleUntil(() -> replacements("status = 1") == 1);     // the grid's earlier replacement, from the server
        return options;
    }

    @Test
    public void simOfTheSurveyedDcuIsReplacedWithAPhotoAndPushed() throws Exception {
        MainActivity main = installFeeder(openSurvey("neha", "neha@123", "NORTHFIELD"));
        SurveyReplacementOptionsActivity options = replaceDcu(main);
        options.findViewById(R.id.simOption).performClick();
        Activity form = next(options);
        assertEquals("8991000000000000002", ((EditText) form.findViewById(R.id.et_old_SIMNo)).getText().toString());
        ((EditText) form.findViewById(R.id.et_new_sim_no_1)).setText("8991000000000000003");
        form.findViewById(R.id.b_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llTakeImage).performClick();
        takePhoto(form);
        form.findViewById(R.id.b_save).performClick();
        assertEquals(1, replacements("status = 0 AND replacementType = 'SIM' AND oldSIMNo = '8991000000000000002' AND newSIMNo = '8991000000000000003'"));
        String photo = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOCUMENTS), "DorsaTroSurvey/picFolder/neha").list()[0];

        menu(main, R.id.upload_map_option);     // the push of the report screen
        com.dorsatro.ffm.activities.SendSurveyReportActivity report = next(main);
        ((androidx.appcompat.widget.Toolbar) report.findViewById(R.id.toolbar_main_survey)).getMenu().findItem(R.id.item_push).getActionView().performClick();
        List<android.widget.Button> buttons = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.Button.class, buttons);
        buttons.stream().filter(b -> b.getText().toString().equals("Yes")).findFirst().get().performClick();
        idleUntil(() -> !server.received("save_dcu_replace_info").isEmpty() && replacements("status = 0") == 0);
        assertEquals("8991000000000000003", server.received("save_dcu_replace_info").get(0)
                .getAsJsonArray("ListOfReplaceData").get(0).getAsJsonObject().get("newSIMNo").getAsString());
        idleUntil(() -> !server.received("populate_user_data").isEmpty());     // the push's last step
        assertTrue(stubs.server.S3Endpoints.of(server).object("surveygp", "NORTHFIELD/neha/IMAGES/" + photo) != null);
    }

    @Test
    public void newDcuIsJoinedOverItsHotspotAndItsReplacementSaved() throws Exception {
        SurveyReplacementOptionsActivity options = replaceDcu(installFeeder(openSurvey("neha", "neha@123", "NORTHFIELD")));
        options.findViewById(R.id.dcuOption).performClick();
        Activity scan = next(options);
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        List<android.net.wifi.ScanResult> found = new ArrayList<>();
        for (String ssid : new String[] {"gp35002", "Canal Cafe"}) {
            android.net.wifi.ScanResult hotspot = new android.net.wifi.ScanResult();
            hotspot.SSID = ssid;
            found.add(hotspot);
        }
        shadowOf(wifi).setScanResults(found);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = scan.findViewById(R.id.lvScannedWifiNetwork);
        assertEquals(1, list.getAdapter().getCount());
        // The phone joins the hotspot the app asks for.
        android.net.wifi.WifiInfo joined = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("gp35002");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(joined, "setSupplicantState",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.net.wifi.SupplicantState.class, android.net.wifi.SupplicantState.COMPLETED));
        shadowOf(wifi).setConnectionInfo(joined);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity connect = next(scan);
        idleUntil(() -> connect.findViewById(R.id.btn_next).isEnabled());
        connect.findViewById(R.id.btn_next).performClick();
        assertTrue(wifi.getConfiguredNetworks().isEmpty());   // the hotspot joined (network id 0) is dropped again

        Activity form = next(connect);
        assertEquals("35002", ((EditText) form.findViewById(R.id.et_new_dcu_number_1)).getText().toString());
        form.findViewById(R.id.b_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llTakeImage).performClick();
        takePhoto(form);
        form.findViewById(R.id.b_save).performClick();
        assertEquals(1, replacements("status = 0 AND replacementType = 'DCU' AND dcuGridID = '1001' AND newDCUNumber = '35002'"));
    }

    static int replacements(String where) {
        try (Cursor c = DorsaTroDatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .openWritableDatabase(RuntimeEnvironment.getApplication()).rawQuery("SELECT * FROM tab_neha_dcuReplacementDataTable WHERE " + where, null)) {
            return c.getCount();
        }
    }
}
