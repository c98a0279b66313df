package com.dorsatro.dongle;

import static com.dorsatro.dongle.DongleTest.openDongle;
import static com.dorsatro.dongle.DongleTest.openFromDrawer;
import static com.dorsatro.dongle.DongleTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.ffm.AppTest;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import stubs.meter.MeterStandIn;
import unnamed.MeterController;
import unnamed.ReportUtils;

/** The meter's reports to a file, its tamper record and its flash, read through the dongle. */
public class DongleReportsTest extends AppTest {

    @Test
    public void reportToFileTamperRecordAndFlashRead() throws Exception {
        MeterStandIn standIn = new MeterStandIn();
        DongleMainActivity dongle = openDongle(standIn, "arjun");

        // M Reports: the instant report, written to CSV (and PDF) with the meter's serial number.
        openFromDrawer(dongle, "Reports", "M Reports");
        assertEquals("instant data report generated", press(dongle, R.id.instantReportButton, R.id.instantReportResult));
        File dir = new File(Environment.getExternalStorageDirectory(), "DLMSDongleAPP/arjun");
        String name = "arjun_" + MeterController.getDeviceId() + "_5001201_instantReport";
        String csv = new String(Files.readAllBytes(new File(dir, name + ".csv").toPath()));
        assertTrue(csv, csv.contains("\"Meter Serial No.: \",\"5001201\"") && csv.contains("\"Voltage(V)\",\"231.500\""));
        assertTrue(new File(dir, "5001201/" + name + ".pdf").length() > 0);
        // The tamper log report: the log's entries with the meter's six tamper records.
        assertEquals("report generated", press(dongle, R.id.tamperLogReportButton, R.id.tamperLogReportResult));
        String tamperCsv = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "DongleApp/arjun/arjun_"
                + MeterController.getDeviceId() + "_5001201_tamperLogReport.csv").toPath()));
        assertTrue(tamperCsv, tamperCsv.contains("\"0.42\",\"[MAGNETIC ]\"") && tamperCsv.contains("\"1.25\",\"[COVER_OPEN ]\""));
        // An entry with two tampers counts both, so no row is added for a notified tamper it holds,
        // and a later cover open with another tamper is written.
        standIn.meters.get(0).tamperLog("COVER_OPEN 0.1,EARTH+MAGNETIC 0.42,MAGNETIC+COVER_OPEN 0.5");
        assertEquals("report generated", press(dongle, R.id.tamperLogReportButton, R.id.tamperLogReportResult));
        tamperCsv = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "DongleApp/arjun/arjun_"
                + MeterController.getDeviceId() + "_5001201_tamperLogReport.csv").toPath()));
        assertTrue(tamperCsv, tamperCsv.contains("\"0.42\",\"[MAGNETIC EARTH ]\"") && tamperCsv.contains("\"0.5\",\"[COVER_OPEN MAGNETIC ]\"")
                && !tamperCsv.contains("\"MAGNETIC\""));
        standIn.meters.get(0).tamperLog("MAGNETIC 0.42,COVER_OPEN 1.25");
        // The bill (daily profile) and load survey (block profile) reports: the logs in the meter's flash.
        assertEquals("daily load profile report generated", press(dongle, R.id.billReportButton, R.id.billReportResult));
        String billCsv = new String(Files.readAllBytes(new File(dir, "arjun_" + MeterController.getDeviceId() + "_5001201_dailyProfileReport.csv").toPath()));
        assertTrue(billCsv, billCsv.contains("\"1234.56\",\"1301.2\""));
        assertEquals("block load profile report generated", press(dongle, R.id.loadSurveyReportButton, R.id.loadSurveyReportResult));
        String surveyCsv = new String(Files.readAllBytes(new File(dir, "arjun_" + MeterController.getDeviceId() + "_5001201_blockProfileReport.csv").toPath()));
        assertTrue(surveyCsv, surveyCsv.contains("\"231.5 volts\",\"4.25 amps\",\"475.0 Wh\""));

        // Tamper Record: the tamper log in the meter's flash, newest first.
        openFromDrawer(dongle, "Reports", "Tamper Record");
        String tampers = press(dongle, R.id.tamper_read_button, R.id.tamper_result);
        assertTrue(tampers, tampers.matches("(?s)Tamper Log entry  1\n.*energy consumed \\(KWH\\): 1.25\ntamper_flags: \\[COVER_OPEN \\]\n"
                + "\nTamper Log entry  0\n.*energy consumed \\(KWH\\): 0.42\ntamper_flags: \\[MAGNETIC \\]\n\n"));

        // Flash IO: a read of the tamper log's header ends, showing the flash's bytes.
        openFromDrawer(dongle, "Reports", "Flash IO");
        ((TextView) dongle.findViewById(R.id.flash_address_input)).setText("0x104000");
        ((TextView) dongle.findViewById(R.id.flash_length_input)).setText("40");
        byte[] flash = standIn.meters.get(0).flash.data;
        assertEquals(ReportUtils.bytesToHex(Arrays.copyOfRange(flash, 0x104000, 0x104000 + 40)),
                press(dongle, R.id.flash_read_button, R.id.flash_result));
        snap(dongle, "dongle-flash-io");
        // A read past the flash's end, which the meter refuses each time, gives up.
        ((TextView) dongle.findViewById(R.id.flash_address_input)).setText("0x1FFFF0");
        assertEquals("USB device did not answer in time.", press(dongle, R.id.flash_read_button, R.id.flash_result));
    }
}
