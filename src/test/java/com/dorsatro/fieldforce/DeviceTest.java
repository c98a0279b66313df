package com.dorsatro.fieldforce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.recyclerview.widget.RecyclerView;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.SignInTest;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.AddDeviceModule.DeviceSelectionActivity;
import com.dorsatro.fieldforce.AddDeviceModule.ShowVDCUActivity;
import com.dorsatro.fieldforce.wifiMeterUI.DeviceFormActivity;
import com.dorsatro.fieldforce.wifiMeterUI.connectWifiSmartMeterActivity;
import com.dorsatro.fieldforce.AddDeviceModule.EditPropertyActivity;
import com.dorsatro.fieldforce.AddDeviceModule.ShowAssociatedMetersActivity;
import android.widget.TextView;
import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import org.junit.Before;
import com.dorsatro.fieldforce.AddDeviceModule.PrepaidDashActivity;
import com.dorsatro.fieldforce.SelecPanelMeterModule.PropertySurveyActivity;
import com.dorsatro.fieldforce.SelecPanelMeterModule.ShowPanelPropertyActivity;
import com.dorsatro.fieldforce.SelecPanelMeterModule.ShowPanelMetersActivity;
import com.dorsatro.fieldforce.wifiMeterUI.CommandExecutionLocalActivity;
import com.dorsatro.fieldforce.SelecPanelMeterModule.PanelMeterAssociationActivity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AlertDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import stubs.wifimeter.WifiMeterStandIn;
import com.dorsatro.fieldforce.AddDeviceModule.MeterVdcuAssociationActivity;
import com.dorsatro.fieldforce.AddDeviceModule.RelayControlActivity;
import com.dorsatro.fieldforce.AddDeviceModule.DCUReplacement.DCUReplaceFormsActivity;
import com.dorsatro.fieldforce.AddDeviceModule.DCUReplacement.ReplacementOptionsActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import java.io.FileOutputStream;
import com.dorsatro.fieldforce.VDCUHealth.Activities.VdcuHealthCheckupActivity;
import android.net.wifi.ScanResult;
import unnamed.FieldForceDatabase;
import unnamed.FieldForceSession;
import android.widget.ListView;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import unnamed.DeviceSurveyDatabase;

/** The device jobs of the device user vikram (seed-device.json), from Home. */
public class DeviceTest extends AppTest {

    /** The user grants the device screens' permissions when asked, and has GPS on. */
    @Before
    public void grantAndLocate() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    protected WifiMeterStandIn device;

    @Before
    public void startDevice() throws Exception {
        device = new WifiMeterStandIn().start(0);
        System.setProperty("wifimeter.address", device.address());
    }

    /** The uploads a job requested run in the background: they finish against this test's server. */
    @After
    public void stopDevice() throws Exception {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 3; i++) {      // the uploads' answers arrive on this test's screens, not the next's
            idleUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
            advanceReal(500);
        }
        device.stop();
        System.clearProperty("wifimeter.address");
        System.clearProperty("fieldforce.internetProbeUrl");
    }

    /** Lets real time pass (network answers) while the main looper runs. */
    static void advanceReal(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** The phone's WiFi is connected to the hotspot of this name (Robolectric's WiFi manager). */
    static void joined(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        ReflectionHelpers.callInstanceMethod(info, "setSupplicantState",
                ReflectionHelpers.ClassParameter.from(SupplicantState.class, SupplicantState.COMPLETED));
        shadowOf((WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Types the values into the open dialog's fields and presses OK. */
    static void answer(String... values) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Answers the user's command list: the station's SSID and password, the serial as offered, the CT pair. */
    static void answerConfig(String ssid, String primary, String secondary) {
        answer(ssid, "station@123");
        answer();
        answer(primary, secondary);
    }

    static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) fields.add((EditText) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), fields);
    }

    /** The row view of a list, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home, View/Add Device, the VDCU list of the user's feeder. */
    static ShowVDCUActivity vdcuList(HomeActivity home) throws Exception {
        DeviceSelectionActivity selection = openTile(home, "View/Add Device");
        selection.findViewById(R.id.vdcuCard).performClick();
        ShowVDCUActivity vdcu = next(selection);
        RecyclerView list = vdcu.findViewById(R.id.vdcuRecyclerView);
        idleUntil(() -> list.getAdapter() != null);
        return vdcu;
    }

    /** Picks the menu item of this title (the screens dispatch on titles). */
    static void menu(Activity screen, String title) {
        RoboMenuItem item = new RoboMenuItem(1);
        item.setTitle(title);
        screen.onOptionsItemSelected(item);
    }

    static int count(String sql, String... args) {
        try (Cursor c = DeviceSurveyDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).openDatabase().rawQuery(sql, args)) {
            return c.getCount();
        }
    }

    @Test
    public void vdcuListIsDownloadedForTheFeeder() throws Exception {
        HomeActivity home = SignInTest.signInToHome("vikram", "vikram@123");
        DeviceSelectionActivity selection = openTile(home, "View/Add Device");
        selection.findViewById(R.id.vdcuCard).performClick();
        ShowVDCUActivity vdcu = next(selection);
        RecyclerView list = vdcu.findViewById(R.id.vdcuRecyclerView);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("5", server.received("download_site_data").get(0).get("Flag").getAsString());
        snap(vdcu, "device-vdcu-list");
    }

    @Test
    public void raviPicksHisDeviceProjectAndItsDeviceSelectionOpens() throws Exception {
        HomeActivity home = SignInTest.signInToHome("ravi", "ravi@123");
        tapTile(home, "View/Add Device");
        home.onContextItemSelected(new RoboMenuItem(0).setTitle("RIVERTOWN"));
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(DeviceSelectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newVdcuPropertyIsSurveyed() throws Exception {
        ShowVDCUActivity vdcu = vdcuList(SignInTest.signInToHome("vikram", "vikram@123"));
        vdcu.findViewById(R.id.addDeviceFab).performClick();
        connectWifiSmartMeterActivity wifi = next(vdcu);
        menu(wifi, "Property Survey");
        DeviceFormActivity form = next(wifi);
        ((Spinner) form.findViewById(R.id.sp_city_name)).setSelection(1);
        ((EditText) form.findViewById(R.id.et_property_name)).setText("Green Park");
        ((EditText) form.findViewById(R.id.et_dcu_serial_no)).setText("24555");
        ((EditText) form.findViewById(R.id.et_network)).setText("4");
        ((EditText) form.findViewById(R.id.et_channel)).setText("12");
        ((EditText) form.findViewById(R.id.et_device_room_no)).setText("G1");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(1, count("select * from vikram_dcuTable where dcuGridID = ? and dcuChannel = 12 and dcuNetwork = 4", "24555"));
        assertEquals(ShowVDCUActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void metersOfTheDcuAndThePropertyRenamed() throws Exception {
        DeviceSelectionActivity selection = openTile(SignInTest.signInToHome("vikram", "vikram@123"), "View/Add Device");
        selection.findViewById(R.id.associatedMetersCard).performClick();
        ShowAssociatedMetersActivity meters = next(selection);
        RecyclerView list = meters.findViewById(R.id.metersRecyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Sunrise Residency", ((TextView) meters.findViewById(R.id.siteNameText)).getText().toString());
        FieldForceSession.getInstance(meters).prefStore.assignAccess = 0;    // may run commands, may not assign
        menu(meters, "Turn Power On/Off");
        assertEquals(0, shadowOf(meters).getNextStartedActivity().getIntExtra("AssignAccess", 1));
        meters.findViewById(R.id.editPropertyButton).performClick();
        EditPropertyActivity edit = next(meters);
        ((EditText) edit.findViewById(R.id.propertyNameInput)).setText("Sunrise Heights");
        edit.findViewById(R.id.saveButton).performClick();
        assertEquals(1, count("select * from vikram_transformerTable where siteName = ?", "Sunrise Heights"));
    }

    @Test
    public void consumerChecksInToARoomWithItsAssignedConsumersShown() throws Exception {
        PrepaidDashActivity dash = openTile(SignInTest.signInToHome("vikram", "vikram@123"), "CheckIn");
        idleUntil(() -> dash.findViewById(R.id.roomspinner) instanceof Spinner
                && ((Spinner) dash.findViewById(R.id.roomspinner)).getCount() == 3);
        ((Spinner) dash.findViewById(R.id.roomspinner)).setSelection(1);
        idleUntil(() -> !server.received("get_assign_details").isEmpty());
        assertEquals("101", server.received("get_assign_details").get(0).get("SerialNo").getAsString());
        ((EditText) dash.findViewById(R.id.mobile_input)).setText("9811122233");
        ((EditText) dash.findViewById(R.id.name_input)).setText("Meera Joshi");
        ((EditText) dash.findViewById(R.id.email_input)).setText("Meera@Example.com");
        dash.findViewById(R.id.check_in_button).performClick();
        assertEquals(1, count("select * from tab_vikram_assign_details where roomNumber = '101' and consumerMobileNumber = ?"
                + " and consumerEmail = 'meera@example.com'", "9811122233"));
    }

    @Test
    public void panelPropertyIsAddedInACityFromTheList() throws Exception {
        ShowPanelPropertyActivity properties = openTile(SignInTest.signInToHome("vikram", "vikram@123"), "Add Panel Meter");
        RecyclerView list = properties.findViewById(R.id.propertyRecyclerView);
        idleUntil(() -> list.getAdapter() != null && !server.received("get_prepaid_city_list").isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());     // Lakeside Towers, from get_panel_properties_list
        properties.findViewById(R.id.addPropertyButton).performClick();
        PropertySurveyActivity survey = next(properties);
        Spinner city = survey.findViewById(R.id.spCityName);
        assertEquals("Noida", city.getItemAtPosition(2));
        city.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) survey.findViewById(R.id.etPropertyName)).setText("Maple Court");
        survey.findViewById(R.id.btnSaveProperty).performClick();
        assertEquals(1, count("select * from vikram_transformerTable where siteName = 'Maple Court' and cityName = ?", "Noida"));
        assertEquals(1, count("select * from tab_vikram_panelPropertyDataTable where propertyName = ?", "Maple Court"));
    }

    /** The user takes a photo with the camera, from the image-source dialog this button opens. */
    static void photo(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.liner_layout_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(new java.io.File(screen.getFilesDir(), "newImage.jpg"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void panelMetersAreReconfiguredSurveyedEditedDeletedAndUploaded() throws Exception {
        ShowPanelPropertyActivity properties = openTile(SignInTest.signInToHome("vikram", "vikram@123"), "Add Panel Meter");
        RecyclerView list = properties.findViewById(R.id.propertyRecyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        ShowPanelMetersActivity panel = next(properties);
        RecyclerView meters = panel.findViewById(R.id.metersRecyclerView);
        idleUntil(() -> meters.getAdapter().getItemCount() == 1);
        panel.findViewById(R.id.editPropertyButton).performClick();      // the panel property renamed
        EditPropertyActivity edit = next(panel);
        ((EditText) edit.findViewById(R.id.propertyNameInput)).setText("Lakeside Heights");
        edit.findViewById(R.id.saveButton).performClick();
        assertEquals(1, count("select * from vikram_transformerTable where siteName = ?", "Lakeside Heights"));
        joined("gp80001");
        row(meters, 0).findViewById(R.id.configureButton).performClick();
        CommandExecutionLocalActivity commands = next(panel);
        idleUntil(() -> commands.findViewById(R.id.btn_execute).isEnabled());
        commands.findViewById(R.id.btn_execute).performClick();
        answerConfig("Lakeside Lobby", "200", "5");
        idleUntil(() -> commands.findViewById(R.id.btn_next).isEnabled());
        assertEquals(200, device.modbusRegister(3));
        assertEquals(5, device.modbusRegister(2));
        assertEquals("getCTRatioImproved\nMain CT:0\nPrimary:200\nSecondary:5",
                ((TextView) ((ViewGroup) commands.findViewById(R.id.ll_commands)).getChildAt(5)).getText().toString());

        panel.findViewById(R.id.connectWifiButton).performClick();       // a new panel meter, from its hotspot
        connectWifiSmartMeterActivity wifi = next(panel);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(java.util.Arrays.asList(hotspot("gp60002", -40)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        joined("gp60002");
        ListView hotspots = wifi.findViewById(R.id.list);
        hotspots.performItemClick(hotspots.getAdapter().getView(0, null, hotspots), 0, 0);
        CommandExecutionLocalActivity add = next(wifi);
        idleUntil(() -> add.findViewById(R.id.btn_execute).isEnabled());
        add.findViewById(R.id.btn_execute).performClick();
        answerConfig("Lakeside Lobby", "100", "5");
        idleUntil(() -> add.findViewById(R.id.btn_next).isEnabled());
        add.findViewById(R.id.btn_next).performClick();
        PanelMeterAssociationActivity survey = next(add);
        ((EditText) survey.findViewById(R.id.et_h_amount2)).setText("1500");
        photo(survey, R.id.btn_caputre_meterimage);
        snap(survey, "panel-meter");
        survey.findViewById(R.id.btn_done_2).performClick();
        assertEquals(1, count("select * from vikram_homeTable where ctRatio = 20 and fixedAmount = 1500 and gpMeterSerialNumber = ?", "60002"));

        ShowPanelMetersActivity listed = next(survey);                      // edited
        RecyclerView shown = listed.findViewById(R.id.metersRecyclerView);
        idleUntil(() -> shown.getAdapter().getItemCount() == 2);
        row(shown, 1).performClick();
        PanelMeterAssociationActivity opened = next(listed);
        opened.findViewById(R.id.btn_edit).performClick();
        ((EditText) opened.findViewById(R.id.et_h_amount2)).setText("1800");
        photo(opened, R.id.btn_caputre_meterimage);
        opened.findViewById(R.id.btn_done_2).performClick();
        assertEquals(1, count("select * from vikram_homeTable where fixedAmount = 1800 and gpMeterSerialNumber = ?", "60002"));

        ShowPanelMetersActivity again = next(opened);                       // deleted
        RecyclerView last = again.findViewById(R.id.metersRecyclerView);
        idleUntil(() -> last.getAdapter().getItemCount() == 2);
        row(last, 1).performClick();
        PanelMeterAssociationActivity deleting = next(again);
        deleting.findViewById(R.id.btn_delete_2).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, count("select * from vikram_homeTable where gpMeterSerialNumber = ?", "60002"));
        assertEquals(1, count("select * from vikram_deleteTable"));
        idleUntil(() -> !server.received("populate_user_data").isEmpty());  // the upload: the survey CSVs to S3
        assertEquals(false, stubs.server.S3Endpoints.of(server).keys("example-survey-data", "WIFI_METER/vikram/HOMES/").isEmpty());
    }

    @Test
    public void newMeterIsAssociatedWithTheVdcu() throws Exception {
        DeviceSelectionActivity selection = openTile(SignInTest.signInToHome("vikram", "vikram@123"), "View/Add Device");
        selection.findViewById(R.id.associatedMetersCard).performClick();
        ShowAssociatedMetersActivity meters = next(selection);
        RecyclerView list = meters.findViewById(R.id.metersRecyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        snap(meters, "associated-meters");
        meters.findViewById(R.id.associateMeterFab).performClick();
        MeterVdcuAssociationActivity associate = next(meters);
        ((EditText) associate.findViewById(R.id.et_meter_serial_no)).setText("70003");
        ((EditText) associate.findViewById(R.id.et_meter_address)).setText("5003");
        ((EditText) associate.findViewById(R.id.et_sc_no)).setText("103");
        ((EditText) associate.findViewById(R.id.et_meter_mapping)).setText("F1_103");
        associate.findViewById(R.id.btn_save_meter).performClick();
        assertEquals(1, count("select * from vikram_homeTable where dcuGridID = '24001' and gpMeterIP = '5003'"
                + " and serviceConnectionNumber = '103' and status = 'new' and gpMeterSerialNumber = ?", "70003"));
        ShowAssociatedMetersActivity back = next(associate);
        RecyclerView shown = back.findViewById(R.id.metersRecyclerView);
        idleUntil(() -> shown.getAdapter().getItemCount() == 3);
    }

    @Test
    public void relayManualControlReachesTheMeterThroughTheDcuAndIsLogged() throws Exception {
        RelayControlActivity relay = openTile(SignInTest.signInToHome("vikram", "vikram@123"), "Power On/Off");
        idleUntil(() -> relay.findViewById(R.id.roomSpinner) instanceof Spinner
                && ((Spinner) relay.findViewById(R.id.roomSpinner)).getCount() == 3);
        menu(relay, "Fetch Commands");
        idleUntil(() -> server.received("get_command_bytearray_data").stream()
                .anyMatch(b -> b.get("CommandName").getAsString().equals("relay_manual_control")));
        ((Spinner) relay.findViewById(R.id.roomSpinner)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        joined("gp24001");
        relay.findViewById(R.id.manualControlButton).performClick();
        TextView result = relay.findViewById(R.id.manualResultText);
        idleUntil(() -> result.getText().length() > 0);
        assertEquals("Success", result.getText().toString());
        assertEquals("[165, 1, 78, 3, 5, 0, 0, 1]", java.util.Arrays.toString(device.relayBytes().get(0)));
        assertEquals(1, count("select * from tab_vikram_vdcu_command_execution_info where commandName = 'relay_manual_control'"
                + " and meterAddress = ?", "5001"));
        idleUntil(() -> !server.received("save_command_execution_data").isEmpty());     // the upload (sync code 23)
        assertEquals("Success", server.received("save_command_execution_data").get(0)
                .getAsJsonArray("ListOfCommandLogs").get(0).getAsJsonObject().get("commandReply").getAsString());
    }

    @Test
    public void relayScreenOpensForAUserGivenNoCommandList() throws Exception {
        server.seed().getAsJsonArray("users").forEach(u -> {          // the portal lists no commands for vikram
            if (u.getAsJsonObject().get("username").getAsString().equals("vikram")) {
                u.getAsJsonObject().getAsJsonObject("featuresAccess").remove("commands_list");
            }
        });
        RelayControlActivity relay = openTile(SignInTest.signInToHome("vikram", "vikram@123"), "Power On/Off");
        idleUntil(() -> ((Spinner) relay.findViewById(R.id.roomSpinner)).getCount() == 3);
        assertEquals(View.GONE, relay.findViewById(R.id.manualControlButton).getVisibility());
    }

    @Test
    public void simOfTheVdcuIsReplacedWithAPhoto() throws Exception {
        ShowVDCUActivity vdcu = vdcuList(SignInTest.signInToHome("vikram", "vikram@123"));
        row(vdcu.findViewById(R.id.vdcuRecyclerView), 0).findViewById(R.id.btn_replace_vdcu).performClick();
        ReplacementOptionsActivity options = next(vdcu);
        idleUntil(() -> count("select * from tab_vikram_dcuReplacementDataTable where syncStatus = 1") == 1);
        options.findViewById(R.id.simOption).performClick();
        DCUReplaceFormsActivity form = next(options);
        assertEquals("8991000000000000002", ((EditText) form.findViewById(R.id.et_old_sim_no_1)).getText().toString());
        ((EditText) form.findViewById(R.id.et_new_sim_no_1)).setText("8991000000000000003");
        form.findViewById(R.id.btn_add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_camera).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream photo = new FileOutputStream(new java.io.File(form.getFilesDir(), "newImage.jpg"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        snap(form, "dcu-replace-form");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals(1, count("select * from tab_vikram_dcuReplacementDataTable where replacementType = 'SIM'"
                + " and oldSIMNo = '8991000000000000002' and newSIMNo = ?", "8991000000000000003"));
        idleUntil(() -> !server.received("save_dcu_replace_info").isEmpty());     // the upload (sync code 27)
        assertEquals("8991000000000000003", server.received("save_dcu_replace_info").get(0)
                .getAsJsonArray("ListOfReplaceData").get(0).getAsJsonObject().get("newSIMNo").getAsString());
    }

    static ScanResult hotspot(String ssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "24:0a:c4:00:00:" + (ssid.length() + 10);
        result.level = level;
        return result;
    }

    @Test
    public void vdcuHotspotSignalAndAnotherHotspotsInternetAreCheckedAndTheScanIsKept() throws Exception {
        System.setProperty("fieldforce.internetProbeUrl", server.getBaseUrl() + "media/internet-probe.png");
        VdcuHealthCheckupActivity start = openTile(SignInTest.signInToHome("vikram", "vikram@123"), "VDCU Health");
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);     // the feeder's first VDCU
        VdcuHealthCheckupActivity health = next(start);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
                java.util.Arrays.asList(hotspot("gp24001", -45), hotspot("gp900123", -60), hotspot("Sunrise Lobby", -70)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("gp24001", ((TextView) health.findViewById(R.id.meter_name_text)).getText().toString());
        assertEquals(View.VISIBLE, health.findViewById(R.id.signal_card).getVisibility());

        row(health.findViewById(R.id.wifi_recycler), 0).performClick();      // the other hotspot, gp900123
        Dialog connect = ShadowDialog.getLatestDialog();
        ((EditText) connect.findViewById(R.id.password_input)).setText("hotspot@9");
        connect.findViewById(R.id.connect_button).performClick();
        advance(2000);
        joined("gp900123");
        TextView result = connect.findViewById(R.id.result_text);
        idleUntil(() -> result.getText().length() > 0);
        assertEquals("It seems gp900123 is a healthy wifi connection with internet connectivity for brightmeter device gp24001",
                result.getText().toString());
        assertEquals(1, server.received("media").size());

        health.onBackPressed();
        try (Cursor c = FieldForceDatabase.getInstance(app).getReadableDatabase().rawQuery(
                "select wifiData from tab_vikram_propertyWifiDataTable where serialNo = '24001'", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(true, c.getString(0).contains("{\"Wifi\":\"Sunrise Lobby\",\"Strength\":-70}"));
        }
    }

    @Test
    public void configRunsTheCommandsOnTheTappedDevice() throws Exception {
        connectWifiSmartMeterActivity wifi = openTile(SignInTest.signInToHome("vikram", "vikram@123"), "Config");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
                java.util.Arrays.asList(hotspot("gp24777", -40), hotspot("Sunrise Lobby", -70)));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = wifi.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        joined("gp24777");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        CommandExecutionLocalActivity commands = next(wifi);
        idleUntil(() -> commands.findViewById(R.id.btn_execute).isEnabled());
        commands.findViewById(R.id.btn_execute).performClick();
        answerConfig("Sunrise Lobby", "150", "1");
        idleUntil(() -> commands.findViewById(R.id.btn_next).isEnabled());
        assertEquals(150, device.modbusRegister(3));
        assertEquals(1, device.modbusRegister(2));
        assertEquals("Sunrise Lobby", device.stationSsid());
        assertEquals(24777, device.dcuSerial());     // the serial of the hotspot's name
    }
}
