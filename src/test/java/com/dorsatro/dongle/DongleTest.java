package com.dorsatro.dongle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.SignInTest;
import com.ftdi.j2xx.D2xxManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import stubs.meter.MeterStandIn;
import unnamed.DongleAccess;

/** Home's Dongle tile, the dongle's command access from the backend, one command to the meter. */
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
}
