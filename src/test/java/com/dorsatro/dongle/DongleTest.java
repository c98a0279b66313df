package com.dorsatro.dongle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.dorsatro.ffm.activities.LoginActivity;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.ftdi.j2xx.D2xxManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubs.meter.MeterStandIn;
import unnamed.DongleAccess;
import unnamed.Module;
import unnamed.ViewIds5;

/** Home's Dongle tile, the dongle's command access from the backend, one command to the meter. */
public class DongleTest extends AppTest {

    @After
    public void unplug() {
        D2xxManager.attach(null);
    }

    @Test
    public void dongleTileShowsServerCommandsAndReadsTheMeter() throws Exception {
        D2xxManager.attach(new MeterStandIn());     // the dongle, with the seeded meters behind it
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(com.dorsatro.ffm.R.id.iet_username)).setText("ravi");
        ((TextView) login.findViewById(com.dorsatro.ffm.R.id.iet_password)).setText("ravi@123");
        login.findViewById(com.dorsatro.ffm.R.id.sign_in_button).performClick();
        Activity screen = login;
        while (!(screen instanceof HomeActivity)) {
            Activity from = screen;
            idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
            screen = next(from);
        }

        GridView modules = screen.findViewById(ViewIds5.gridViewModules);
        int tile = 0;
        while (!((Module) modules.getAdapter().getItem(tile)).getLabel().equals("Dongle")) tile++;
        modules.performItemClick(modules.getAdapter().getView(tile, null, modules), tile, tile);
        DongleMainActivity dongle = next(screen);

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
