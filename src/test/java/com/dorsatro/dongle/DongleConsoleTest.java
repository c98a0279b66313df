package com.dorsatro.dongle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.ffm.AppTest;
import com.ftdi.j2xx.D2xxManager;
import org.junit.After;
import org.junit.Test;
import stubs.meter.MeterStandIn;
import unnamed.MeterController;

/** The dongle's command console ("Specific"): a get and a set typed as the user types them. */
public class DongleConsoleTest extends AppTest {

    @After
    public void unplug() {
        D2xxManager.attach(null);
    }

    /** Opens a screen from the dongle's drawer: its group, then the screen in it. */
    static void openFromDrawer(DongleMainActivity dongle, String groupName, String screen) throws Exception {
        idleUntil(() -> dongle.findViewById(R.id.featureGrid) != null
                && ((GridView) dongle.findViewById(R.id.featureGrid)).getAdapter() != null);
        ExpandableListView drawer = dongle.findViewById(R.id.navList);
        ExpandableListAdapter levels = drawer.getExpandableListAdapter();
        int group = 0;
        while (!levels.getGroup(group).equals(groupName)) group++;
        drawer.performItemClick(levels.getGroupView(group, false, null, drawer),
                drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        int child = 0;
        while (!levels.getChild(group, child).equals(screen)) child++;
        drawer.performItemClick(levels.getChildView(group, child, true, null, drawer),
                drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a command into the console, submits it and waits for the reply shown. */
    static String submit(DongleMainActivity dongle, String command) throws Exception {
        TextView input = dongle.findViewById(R.id.commandInput);
        TextView result = dongle.findViewById(R.id.resultText);
        input.setText(command);
        dongle.findViewById(R.id.submitButton).performClick();
        idleUntil(() -> result.getText().length() > 0);
        return result.getText().toString();
    }

    @Test
    public void consoleReadsAndSetsTheMeter() throws Exception {
        MeterStandIn meters = new MeterStandIn();
        D2xxManager.attach(meters);
        DongleMainActivity dongle = openTile(com.dorsatro.ffm.SignInTest.signInToHome("arjun", "arjun@123"), "Dongle");
        openFromDrawer(dongle, "Commands", "Specific");

        assertEquals("10000", submit(dongle, "getCreditLimit"));      // CREDIT_LIMIT in meter-seed.properties
        assertEquals("ok", submit(dongle, "setCreditLimit:500"));
        snap(dongle, "dongle-console-set");
        assertEquals(500, meters.meter("10.0.0.5").intValue("CREDIT_LIMIT"));
        assertFalse(MeterController.getInstance(dongle).progressDialog.isShowing());
    }

    /** A meter without the command answers a set with a one-byte "?": the console says so. */
    @Test
    public void setTheMeterLacksIsNotImplemented() throws Exception {
        MeterStandIn meters = new MeterStandIn();
        meters.meter("10.0.0.5").notImplemented.add("SET_POWER_LIMIT");
        D2xxManager.attach(meters);
        DongleMainActivity dongle = openTile(com.dorsatro.ffm.SignInTest.signInToHome("arjun", "arjun@123"), "Dongle");
        openFromDrawer(dongle, "Commands", "Specific");

        assertEquals("Command is not implemented.", submit(dongle, "setPowerLimit:4000"));
    }
}
