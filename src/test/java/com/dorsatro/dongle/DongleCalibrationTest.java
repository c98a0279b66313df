package com.dorsatro.dongle;

import static com.dorsatro.dongle.DongleTest.openDongle;
import static com.dorsatro.dongle.DongleTest.openFromDrawer;
import static com.dorsatro.dongle.DongleTest.press;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.ffm.AppTest;
import com.google.gson.JsonObject;
import org.junit.Test;
import stubs.meter.Meter;
import stubs.meter.MeterStandIn;
import unnamed.DataSyncManager;
import unnamed.MeterDatabaseHelper;

/** The calibration and setup screens of the dongle (Calibration group of arjun's levels). */
public class DongleCalibrationTest extends AppTest {
    private final MeterStandIn meters = new MeterStandIn();

    /** Signs arjun in, opens the Dongle tile and, from the drawer's Calibration group, this screen. */
    private DongleMainActivity open(String screen) throws Exception {
        DongleMainActivity dongle = openDongle(meters, "arjun");
        openFromDrawer(dongle, "Calibration", screen);
        return dongle;
    }

    @Test
    public void meterSetupSetsAllThenGetsAllAndUploadsTheMeter() throws Exception {
        DongleMainActivity dongle = open("DLMS Calibration");
        TextView address = dongle.findViewById(R.id.addressInput);
        address.setText("10.0.0.9");
        ((TextView) dongle.findViewById(R.id.networkInput)).setText("7");
        ((TextView) dongle.findViewById(R.id.channelInput)).setText("5");
        View screen = dongle.findViewById(R.id.contentFrame);
        assertEquals("Meter Address: 10.0.0.9\nNetwork: 7\nChannel: 5", press(screen, R.id.setAllButton, R.id.setAllOutput));
        snap(dongle, "dongle-dlms-calibration");

        // The meter took them; the next address is offered and kept.
        Meter meter = meters.meter("10.0.0.9");
        assertEquals(7, meter.intValue("NETWORK"));
        assertEquals(5, meter.intValue("CHANNEL"));
        assertEquals("10.0.0.10", address.getText().toString());
        assertEquals("10.0.0.10", dongle.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS).getString("address", ""));

        // Its meterDataTable row, uploaded.
        idleUntil(() -> !server.received("save_meter_data").isEmpty());
        JsonObject row = server.received("save_meter_data").get(0).getAsJsonArray("ListOfMeterData").get(0).getAsJsonObject();
        assertEquals("10.0.0.9 7 5 1027 1P arjun", row.get("meterAddress").getAsString() + " " + row.get("network").getAsInt() + " "
                + row.get("channel").getAsInt() + " " + row.get("meterLiveVersion").getAsInt() + " " + row.get("meterType").getAsString()
                + " " + row.get("username").getAsString());

        assertEquals("10.0.0.9\n7\n5\n1027\n1P", press(screen, R.id.getAllButton, R.id.getAllOutput));

        // A meter stored while an upload is in flight keeps status 0 when that upload's reply comes.
        SQLiteDatabase db = new MeterDatabaseHelper(dongle).getWritableDatabase();
        String status = "select status from arjun_meterDataTable where meterAddress = ?";
        db.execSQL("insert into arjun_meterDataTable (meterAddress) values (?)", new Object[] {"10.0.0.11"});
        new DataSyncManager(dongle).uploadMeterData();
        while (server.received("save_meter_data").size() < 2) Thread.sleep(10);   // sent; the reply waits for the main thread
        db.execSQL("insert into arjun_meterDataTable (meterAddress) values (?)", new Object[] {"10.0.0.12"});
        idleUntil(() -> DatabaseUtils.longForQuery(db, status, new String[] {"10.0.0.11"}) == 1);
        assertEquals(0, DatabaseUtils.longForQuery(db, status, new String[] {"10.0.0.12"}));
    }

    @Test
    public void newDlmsCalibrationSetsAPlainAddressThenReadsItBack() throws Exception {
        DongleMainActivity dongle = open("New DLMS Calibration");
        TextView address = dongle.findViewById(R.id.addressInput);
        address.setText("9");
        ((TextView) dongle.findViewById(R.id.networkInput)).setText("4");
        ((TextView) dongle.findViewById(R.id.channelInput)).setText("6");
        View screen = dongle.findViewById(R.id.contentFrame);
        assertEquals("Meter Address: 9\nNetwork: 4\nChannel: 6", press(screen, R.id.setAllButton, R.id.setAllStatus));
        assertEquals("10", address.getText().toString());
        assertEquals("0.0.0.9\n4\n6\n1027\n3P", press(screen, R.id.updateAddressButton, R.id.updateAddressStatus));
    }

    @Test
    public void calibrationControlsSetTheMeterNumber() throws Exception {
        DongleMainActivity dongle = open("Calibration");
        ((TextView) dongle.findViewById(R.id.meter_no_input)).setText("5001299");
        assertEquals("ok", press(dongle.findViewById(R.id.contentFrame), R.id.meter_no_button, R.id.meter_no_result));
        assertEquals(5001299, meters.meters.get(0).intValue("METER_SERIAL_NO"));
    }

    @Test
    public void claroCalibrationShowsItsGrantedCommandsAndValidates() throws Exception {
        DongleMainActivity dongle = open("Claro Calibration");
        assertEquals(View.VISIBLE, dongle.findViewById(R.id.layout_validate_configuration).getVisibility());
        assertEquals(View.GONE, dongle.findViewById(R.id.layout_restart_configuration).getVisibility());
        assertEquals("Configuration valid (CRC b033)", press(dongle.findViewById(R.id.contentFrame),
                R.id.btn_validate_configuration, R.id.txt_validate_configuration_result));
    }

    @Test
    public void calibration3085SetsTheNetworkTyped() throws Exception {
        DongleMainActivity dongle = open("Calibration 3085");
        ListView commands = dongle.findViewById(R.id.command_list_view);
        View row = commands.getChildAt(1);
        assertEquals("setNetwork", ((TextView) row.findViewById(R.id.param_button)).getText().toString());
        ((TextView) row.findViewById(R.id.param_input)).setText("9");
        assertEquals("ok", press(row, R.id.param_button, R.id.param_result));
        assertEquals(9, meters.meters.get(0).intValue("NETWORK"));
    }
}
