package com.dorsatro.dongle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.ffm.AppTest;
import com.ftdi.j2xx.D2xxManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import stubs.meter.MeterStandIn;
import unnamed.DongleAccess;

/** Home's Dongle tile, the dongle's command access from the backend, one command to the meter. */
public class DongleTest extends AppTest {

    @After
    public void unplug() {
        D2xxManager.attach(null);
    }

    @Test
    public void dongleTileShowsServerCommandsAndReadsTheMeter() throws Exception {
        D2xxManager.attach(new MeterStandIn());     // the dongle, with the seeded meters behind it
        DongleMainActivity dongle = openTile(com.dorsatro.ffm.SignInTest.signInToHome("ravi", "ravi@123"), "Dongle");

        // Tiles and drawer from download_dongle_json: allowRecharge, allowFirmware, the levels.
        idleUntil(() -> dongle.findViewById(R.id.featureGrid) != null
                && ((GridView) dongle.findViewById(R.id.featureGrid)).getAdapter() != null);
        Adapter grid = ((GridView) dongle.findViewById(R.id.featureGrid)).getAdapter();
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) tiles.add(((DongleAccess) grid.getItem(i)).getName());
        assertEquals(Arrays.asList("Recharge", "Firmware Upgrade", "ISM Firmware Upgrade", "RF Analysis"), tiles);
        snap(dongle, "dongle-main");

        // Drawer: group "Configuration", its command group "Credit".
        ExpandableListView drawer = dongle.findViewById(R.id.navList);
        ExpandableListAdapter levels = drawer.getExpandableListAdapter();
        int group = 0;
        while (!levels.getGroup(group).equals("Configuration")) group++;
        drawer.performItemClick(levels.getGroupView(group, false, null, drawer),
                drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        assertEquals("Credit", levels.getChild(group, 0));
        drawer.performItemClick(levels.getChildView(group, 0, true, null, drawer),
                drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        shadowOf(Looper.getMainLooper()).idle();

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
}
