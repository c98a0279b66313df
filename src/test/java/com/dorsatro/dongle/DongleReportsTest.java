package com.dorsatro.dongle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.ffm.AppTest;
import com.ftdi.j2xx.D2xxManager;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import stubs.meter.MeterStandIn;
import unnamed.MeterController;
import unnamed.ReportUtils;

/** DG9: the meter's reports to a file, its tamper record and its flash, read through the dongle. */
public class DongleReportsTest extends AppTest {

    @After
    public void unplug() {
        D2xxManager.attach(null);
    }

    /** Opens the drawer entry under the group (expanded first if need be). */
    static void openScreen(DongleMainActivity dongle, String group, String child) throws Exception {
        ExpandableListView drawer = dongle.findViewById(R.id.navList);
        ExpandableListAdapter levels = drawer.getExpandableListAdapter();
        int g = 0, c = 0;
        while (!levels.getGroup(g).equals(group)) g++;
        if (!drawer.isGroupExpanded(g)) drawer.performItemClick(levels.getGroupView(g, false, null, drawer),
                drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        while (!levels.getChild(g, c).equals(child)) c++;
        drawer.performItemClick(levels.getChildView(g, c, true, null, drawer),
                drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
        idleUntil(() -> dongle.getSupportFragmentManager().findFragmentByTag(child) != null);
    }

    static String result(DongleMainActivity dongle, int button, int output) throws Exception {
        TextView result = dongle.findViewById(output);
        dongle.findViewById(button).performClick();
        idleUntil(() -> result.getText().length() > 0);
        return result.getText().toString();
    }

    @Test
    public void reportToFileTamperRecordAndFlashRead() throws Exception {
        MeterStandIn standIn = new MeterStandIn();
        D2xxManager.attach(standIn);
        DongleMainActivity dongle = openTile(com.dorsatro.ffm.SignInTest.signInToHome("arjun", "arjun@123"), "Dongle");
        idleUntil(() -> dongle.findViewById(R.id.navList) != null);

        // M Reports: the instant report, written to CSV (and PDF) with the meter's serial number.
        openScreen(dongle, "Reports", "M Reports");
        assertEquals("instant data report generated", result(dongle, R.id.instantReportButton, R.id.instantReportResult));
        File dir = new File(Environment.getExternalStorageDirectory(), "DLMSDongleAPP/arjun");
        String name = "arjun_" + MeterController.getDeviceId() + "_5001201_instantReport";
        String csv = new String(Files.readAllBytes(new File(dir, name + ".csv").toPath()));
        assertTrue(csv, csv.contains("\"Meter Serial No.: \",\"5001201\"") && csv.contains("\"Voltage(V)\",\"231.500\""));
        assertTrue(new File(dir, "5001201/" + name + ".pdf").length() > 0);

        // Tamper Record: the tamper log in the meter's flash, newest first.
        openScreen(dongle, "Reports", "Tamper Record");
        String tampers = result(dongle, R.id.tamper_read_button, R.id.tamper_result);
        assertTrue(tampers, tampers.matches("(?s)Tamper Log entry  1\n.*energy consumed \\(KWH\\): 1.25\ntamper_flags: \\[COVER_OPEN \\]\n"
                + "\nTamper Log entry  0\n.*energy consumed \\(KWH\\): 0.42\ntamper_flags: \\[MAGNETIC \\]\n\n"));

        // Flash IO: a read of the tamper log's header ends, showing the flash's bytes.
        openScreen(dongle, "Reports", "Flash IO");
        ((TextView) dongle.findViewById(R.id.flash_address_input)).setText("0x104000");
        ((TextView) dongle.findViewById(R.id.flash_length_input)).setText("40");
        byte[] flash = standIn.meters.get(0).flash.data;
        assertEquals(ReportUtils.bytesToHex(Arrays.copyOfRange(flash, 0x104000, 0x104000 + 40)),
                result(dongle, R.id.flash_read_button, R.id.flash_result));
        snap(dongle, "dongle-flash-io");
    }
}
