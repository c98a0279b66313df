package com.dorsatro.dongle;

import static com.dorsatro.dongle.DongleTest.openDongle;
import static com.dorsatro.dongle.DongleTest.openFromDrawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorsatro.dongle.activities.DongleCentralisedExecutionActivity;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.dongle.activities.SettingsActivity;
import com.dorsatro.dongle.activities.USBDetachedActivity;
import com.dorsatro.ffm.AppTest;
import com.ftdi.j2xx.D2xxManager;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import stubs.meter.MeterStandIn;
import unnamed.MeterController;

/** Meter DCU Configuration; the centralised execution log, USB attach and detach. */
public class DongleNetworkTest extends AppTest {
    MeterStandIn meters = new MeterStandIn();

    /** Signs arjun in, opens the Dongle tile and the drawer's Network / Meter DCU Configuration. */
    DongleMainActivity openDcuConfiguration() throws Exception {
        DongleMainActivity dongle = openDongle(meters, "arjun");
        openFromDrawer(dongle, "Network", "Meter DCU Configuration");
        // The site form: site name (offered from the project's sites), DCU network and channel.
        ((TextView) dongle.findViewById(R.id.site_input)).setText("Mill Colony");
        ((TextView) dongle.findViewById(R.id.site_network_input)).setText("21");
        ((TextView) dongle.findViewById(R.id.site_channel_input)).setText("7");
        dongle.findViewById(R.id.site_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dongle;
    }

    @Test
    public void dcuSiteIsSavedAndTheMeterTakesItsNetworkAndChannel() throws Exception {
        DongleMainActivity dongle = openDcuConfiguration();
        assertEquals("21", ((TextView) dongle.findViewById(R.id.network_input)).getText().toString());

        dongle.findViewById(R.id.set_button).performClick();
        TextView output = dongle.findViewById(R.id.output_text);
        idleUntil(() -> output.getText().length() > 0);
        snap(dongle, "dongle-dcu-configuration");
        assertEquals(21, meters.meters.get(0).intValue("NETWORK"));
        assertEquals(7, meters.meters.get(0).intValue("CHANNEL"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The meter's reply (address, network, channel, version, type) is kept as a row of the site.
        try (Cursor row = dongle.openOrCreateDatabase("arjun_installation_data.db", 0, null).rawQuery(
                "SELECT siteID, meterAddress, network, channel, meterType, project FROM arjun_meterDataTable", null)) {
            row.moveToFirst();
            assertEquals("RT02_Mill Colony|10.0.0.5|21|7|3P|RIVERTOWN", row.getString(0) + "|" + row.getString(1) + "|"
                    + row.getInt(2) + "|" + row.getInt(3) + "|" + row.getString(4) + "|" + row.getString(5));
        }
    }

    @Test
    public void centralisedExecutionListsTheConfiguredSitesCommands() throws Exception {
        System.setProperty("dongle.execLogsUrl", server.getBaseUrl() + "app_cmd_execution_logs");
        DongleMainActivity dongle = openDcuConfiguration();
        dongle.toolbar.getMenu().performIdentifierAction(R.id.dongleSettings, 0);     // the toolbar menu's Settings
        SettingsActivity settings = next(dongle);
        ListView entries = settings.findViewById(R.id.settings_list);
        int entry = Arrays.asList(SettingsActivity.ENTRIES).indexOf("Centralised Execution");
        entries.performItemClick(entries.getAdapter().getView(entry, null, entries), entry, entry);
        DongleCentralisedExecutionActivity log = next(settings);
        RecyclerView commands = log.findViewById(R.id.commandsRecycler);
        idleUntil(() -> commands.getAdapter() != null);
        snap(log, "dongle-centralised-execution");
        assertEquals("{\"project\":\"RIVERTOWN\",\"site_port\":\"21\",\"site_id\":\"RT02\",\"dcutype\":\"VD\"}",
                server.received("app_cmd_execution_logs").get(0).toString());
        assertEquals(2, commands.getAdapter().getItemCount());      // RT02's two in seed-dongle-exec.json
        TextView second = commands.getChildAt(1).findViewById(R.id.secondColumnText);
        assertEquals("Failed", second.getText().toString());
    }

    @Test
    public void unpluggingTheDongleShowsTheDetachedScreenAndPluggingItInOpensItAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        openDongle(meters, "arjun");
        MeterController controller = MeterController.getInstance(app);
        assertTrue(controller.getSerialPort().isOpen());

        D2xxManager.attach(null);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.getSerialPort().isOpen());
        assertEquals(USBDetachedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Plugged in again, with the user's permission for the device.
        D2xxManager.attach(meters);
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.getSerialPort().isOpen());
    }
}
