package com.dorsatro.dongle;

import static com.dorsatro.dongle.DongleTest.openDongle;
import static com.dorsatro.dongle.DongleTest.openFromGrid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.ffm.AppTest;
import java.util.Arrays;
import org.junit.Test;
import stubs.meter.MeterStandIn;
import stubs.server.S3Endpoints;

/** A firmware version downloaded from S3 and written to the meter's flash through the dongle. */
public class DongleFirmwareTest extends AppTest {

    @Test
    public void firmwareDownloadedFromS3IsWrittenToTheMeter() throws Exception {
        MeterStandIn standIn = new MeterStandIn();
        DongleMainActivity dongle = openDongle(standIn, "arjun");
        openFromGrid(dongle, "Firmware Upgrade");

        // Version 7 from the versions in S3, saved as out.bin.
        ((TextView) dongle.findViewById(R.id.versionInput)).setText("7");
        dongle.findViewById(R.id.downloadButton).performClick();
        TextView download = dongle.findViewById(R.id.downloadStatusText);
        idleUntil(() -> download.getText().length() > 0);
        assertEquals("data download successfully", download.getText().toString());

        // The upgrade writes the image into the meter's flash.
        dongle.findViewById(R.id.upgradeButton).performClick();
        TextView upgrade = dongle.findViewById(R.id.firmwareStatusText);
        idleUntil(() -> upgrade.getText().toString().startsWith("Firmware upgrade done"));
        snap(dongle, "dongle-firmware-upgrade");
        byte[] image = S3Endpoints.of(server).object("surveydata", "surveyor/MeterData/out_7.bin");
        byte[] flash = standIn.meters.get(0).flash.image;
        assertArrayEquals(image, Arrays.copyOf(flash, image.length));
        assertTrue(flash[image.length + 64] == (byte) 0xFF);     // nothing past the image's last packet
    }
}
