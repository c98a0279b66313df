package com.dorsatro.dongle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.dongle.activities.DongleStartActivity;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.SignInTest;
import com.dorsatro.ffm.activities.LoginActivity;
import com.dorsatro.ffm.activities.StartActivity;
import com.ftdi.j2xx.D2xxManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubs.meter.MeterStandIn;
import unnamed.CheckableCommandListAdapter;
import unnamed.CommandListAdapter;
import unnamed.DongleAccess;
import unnamed.MeterController;
import unnamed.RequestQueueProvider;

/** Home's Dongle tile, the dongle's command access from the backend, one command to the meter; the dongle's launcher entry. */
public class DongleTest extends AppTest {

    /** Attaches the dongle (the meters behind it), signs the seeded user in (password user@123) and
     *  opens Home's Dongle tile until its grid and drawer (from the download_dongle_json answer) are set. */
    static DongleMainActivity openDongle(MeterStandIn meters, String user) throws Exception {
        D2xxManager.attach(meters);
        DongleMainActivity dongle = openTile(SignInTest.signInToHome(user, user + "@123"), "Dongle");
        idleUntil(() -> dongle.navList.getExpandableListAdapter() != null && dongle.findViewById(R.id.featureGrid) != null
                && ((GridView) dongle.findViewById(R.id.featureGrid)).getAdapter() != null);
        return dongle;
    }

    /** Opens the drawer's screen under the group (expanded first if need be); returns its place in the group. */
    static int openFromDrawer(DongleMainActivity dongle, String group, String screen) throws Exception {
        ExpandableListView drawer = dongle.navList;
        ExpandableListAdapter levels = drawer.getExpandableListAdapter();
        int g = 0, c = 0;
        while (!levels.getGroup(g).equals(group)) g++;
        if (!drawer.isGroupExpanded(g)) drawer.performItemClick(levels.getGroupView(g, false, null, drawer),
                drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        while (!levels.getChild(g, c).equals(screen)) c++;
        drawer.performItemClick(levels.getChildView(g, c, true, null, drawer),
                drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
        idleUntil(() -> dongle.getSupportFragmentManager().findFragmentByTag(screen) != null);
        return c;
    }

    /** Taps the dongle grid's tile and waits for its screen. */
    static void openFromGrid(DongleMainActivity dongle, String tile) throws Exception {
        GridView grid = dongle.findViewById(R.id.featureGrid);
        int i = 0;
        while (!((DongleAccess) grid.getAdapter().getItem(i)).getName().equals(tile)) i++;
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        idleUntil(() -> dongle.getSupportFragmentManager().findFragmentByTag(tile) != null);
    }

    /** Clears the result view, presses the button and returns the result it shows. */
    static String press(View screen, int button, int result) throws Exception {
        TextView output = screen.findViewById(result);
        output.setText("");
        screen.findViewById(button).performClick();
        idleUntil(() -> output.getText().length() > 0);
        return output.getText().toString();
    }

    static String press(Activity screen, int button, int result) throws Exception {
        return press(screen.getWindow().getDecorView(), button, result);
    }

    @Test
    public void dongleTileShowsServerCommandsAndReadsTheMeter() throws Exception {
        DongleMainActivity dongle = openDongle(new MeterStandIn(), "ravi");     // the dongle, with the seeded meters behind it

        // Tiles and drawer from download_dongle_json: allowRecharge, allowFirmware, the levels.
        Adapter grid = ((GridView) dongle.findViewById(R.id.featureGrid)).getAdapter();
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) tiles.add(((DongleAccess) grid.getItem(i)).getName());
        assertEquals(Arrays.asList("Recharge", "Firmware Upgrade", "ISM Firmware Upgrade", "RF Analysis"), tiles);
        snap(dongle, "dongle-main");

        // Drawer: group "Configuration", its first command group "Credit".
        assertEquals(0, openFromDrawer(dongle, "Configuration", "Credit"));

        // Its first get command, "Credit Limit", read from the meter stand-in.
        ListView commands = dongle.findViewById(R.id.command_list_view);
        View row = commands.getChildAt(0);
        TextView button = row.findViewById(R.id.command_button);
        assertEquals("Credit Limit", button.getText().toString());
        button.performClick();
        TextView result = row.findViewById(R.id.command_result);
        idleUntil(() -> result.getText().length() > 0);
        snap(dongle, "dongle-credit-limit");
        assertEquals("10000", result.getText().toString());     // CREDIT_LIMIT in meter-seed.properties
    }

    @Test
    public void launcherEntryAsksUsbPermissionThenOpensTheDongleOrSignIn() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> entries = new ArrayList<>();
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) entries.add(entry.activityInfo.name);
        assertTrue(entries.containsAll(Arrays.asList(StartActivity.class.getName(), DongleStartActivity.class.getName())));

        MeterStandIn meters = new MeterStandIn();
        D2xxManager.attach(meters);
        UsbDevice dongleDevice = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6001, 0, 0, 0, "FTDI", "USB UART", "6.00",
                new android.hardware.usb.UsbConfiguration[0], "D1", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Stub() { public String getSerial(String caller) { return "D1"; } });
        shadowOf((UsbManager) app.getSystemService(android.content.Context.USB_SERVICE)).addOrUpdateUsbDevice(dongleDevice, false);
        DongleStartActivity splash = Robolectric.buildActivity(DongleStartActivity.class, launcher).setup().get();
        advance(500);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        SignInTest.signInToHome("arjun", "arjun@123");
        splash = Robolectric.buildActivity(DongleStartActivity.class, launcher).setup().get();
        PendingIntent asked = PendingIntent.getBroadcast(splash, 0, new Intent("com.android.example.USB_PERMISSION").setPackage(app.getPackageName()),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        asked.send(splash, 0, new Intent().putExtra("device", dongleDevice).putExtra("permission", true));   // the user allows it
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(MeterController.getInstance(splash).getSerialPort().isOpen());
        advance(500);
        assertEquals(DongleMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dongleHomeShowsItsKeptAccessWhenTheServerFailsOrAnswersAfterTheUserLeft() throws Exception {
        openDongle(new MeterStandIn(), "arjun");     // arjun's access is now kept on the phone
        AtomicInteger answered = new AtomicInteger();
        RequestQueueProvider.getInstance(RuntimeEnvironment.getApplication()).addRequestFinishedListener(
                request -> { if (request.getUrl().endsWith("download_dongle_json")) answered.incrementAndGet(); });

        // The user leaves the dongle home before the server's answer arrives, then comes back.
        ActivityController<DongleMainActivity> home = Robolectric.buildActivity(DongleMainActivity.class).setup();
        home.pause().saveInstanceState(new Bundle()).stop();
        idleUntil(() -> answered.get() == 1);
        assertFalse(home.get().isFinishing());
        home.start().resume();
        idleUntil(() -> home.get().findViewById(R.id.featureGrid) != null);

        // The server can't be reached: the kept access fills the grid and the drawer.
        server.stop();
        DongleMainActivity offline = Robolectric.buildActivity(DongleMainActivity.class).setup().get();
        idleUntil(() -> answered.get() == 3);
        assertTrue(offline.findViewById(R.id.featureGrid) != null && offline.navList.getExpandableListAdapter().getGroupCount() > 0);
    }

    @Test
    public void aCommandListThatDoesNotParseShowsTheRowsReadBeforeTheFault() throws Exception {
        DongleMainActivity dongle = openDongle(new MeterStandIn(), "ravi");
        CommandListAdapter commands = new CommandListAdapter(dongle, new String[]{"[{\"name\":\"Address\",\"command\":\"getAddress\"}, 7]", "[]"});
        assertEquals(1, commands.getCount());
        commands.getView(0, null, new android.widget.FrameLayout(dongle));
        assertEquals(0, new CheckableCommandListAdapter(dongle, new String[]{"no list", "[]"}).getCount());
    }
}
