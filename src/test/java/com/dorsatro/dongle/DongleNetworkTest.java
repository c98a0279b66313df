package com.dorsatro.dongle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.SignInTest;
import com.ftdi.j2xx.D2xxManager;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import stubs.meter.MeterStandIn;

/** DG7 Meter DCU Configuration; DG13 the centralised execution log, USB attach and detach. */
public class DongleNetworkTest extends AppTest {
    MeterStandIn meters = new MeterStandIn();

    @After
    public void unplug() {
        D2xxManager.attach(null);
    }

    /** Signs arjun in, opens the Dongle tile and the drawer's Network / Meter DCU Configuration. */
    DongleMainActivity openDcuConfiguration() throws Exception {
        D2xxManager.attach(meters);
        DongleMainActivity dongle = openTile(SignInTest.signInToHome("arjun", "arjun@123"), "Dongle");
        idleUntil(() -> dongle.findViewById(R.id.navList) != null
                && ((ExpandableListView) dongle.findViewById(R.id.navList)).getExpandableListAdapter() != null);
        ExpandableListView drawer = dongle.findViewById(R.id.navList);
        ExpandableListAdapter levels = drawer.getExpandableListAdapter();
        int group = 0;
        while (!levels.getGroup(group).equals("Network")) group++;
        drawer.performItemClick(levels.getGroupView(group, false, null, drawer),
                drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        drawer.performItemClick(levels.getChildView(group, 0, true, null, drawer),
                drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        shadowOf(Looper.getMainLooper()).idle();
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
}
