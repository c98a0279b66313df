package com.dorsatro.dongle;

import static com.dorsatro.dongle.DongleTest.openDongle;
import static com.dorsatro.dongle.DongleTest.openFromDrawer;
import static com.dorsatro.dongle.DongleTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.ffm.AppTest;
import org.junit.Test;
import stubs.meter.MeterStandIn;
import unnamed.MeterController;

/** The dongle's command console ("Specific"): a get and a set typed as the user types them. */
public class DongleConsoleTest extends AppTest {

    /** Types a command into the console, submits it and waits for the reply shown. */
    static String submit(DongleMainActivity dongle, String command) throws Exception {
        TextView input = dongle.findViewById(R.id.commandInput);
        input.setText(command);
        return press(dongle, R.id.submitButton, R.id.resultText);
    }

    @Test
    public void consoleReadsAndSetsTheMeter() throws Exception {
        MeterStandIn meters = new MeterStandIn();
        DongleMainActivity dongle = openDongle(meters, "arjun");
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
        DongleMainActivity dongle = openDongle(meters, "arjun");
        openFromDrawer(dongle, "Commands", "Specific");

        assertEquals("Command is not implemented.", submit(dongle, "setPowerLimit:4000"));
    }
}
