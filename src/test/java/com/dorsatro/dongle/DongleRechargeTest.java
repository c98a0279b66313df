package com.dorsatro.dongle;

import static com.dorsatro.dongle.DongleTest.openDongle;
import static com.dorsatro.dongle.DongleTest.openFromGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.view.menu.MenuBuilder;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.dongle.activities.RechargeBucketActivity;
import com.dorsatro.dongle.activities.RequestRechargeActivity;
import com.dorsatro.dongle.activities.SettingsActivity;
import com.dorsatro.ffm.AppTest;
import com.google.gson.JsonObject;
import org.junit.Test;
import stubs.meter.MeterStandIn;
import unnamed.MeterController;

/** A recharge from the bucket, the bucket left, and a request for more. */
public class DongleRechargeTest extends AppTest {

    @Test
    public void rechargeFromTheBucketThenRequestMore() throws Exception {
        MeterStandIn meters = new MeterStandIn();
        DongleMainActivity dongle = openDongle(meters, "arjun");
        openFromGrid(dongle, "Recharge");

        // 120.5 of arjun's 2000 (fractional recharge allowed) to the meter (250.00 credits).
        ((TextView) dongle.findViewById(R.id.amount)).setText("120.5");
        dongle.findViewById(R.id.recharge).performClick();
        TextView reply = dongle.findViewById(R.id.error);
        idleUntil(() -> reply.getText().length() > 0 && !server.received("sync_bucket_amount").isEmpty());
        snap(dongle, "dongle-recharge");
        assertEquals("Recharge Accepted", reply.getText().toString());
        assertEquals(37050, meters.meter("10.0.0.5").creditPaisa);
        assertEquals(1879.5, server.received("sync_bucket_amount").get(0).get("rechargeAmount").getAsDouble(), 0);
        assertEquals(1879.5, MeterController.getInstance(dongle).getBucketAmount(), 0);

        // Settings, Recharge Bucket: the bucket left; Request Recharge: 1000 more.
        MenuBuilder menu = new MenuBuilder(dongle);
        dongle.onCreateOptionsMenu(menu);
        dongle.onOptionsItemSelected(menu.findItem(R.id.dongleSettings));
        SettingsActivity settings = next(dongle);
        ListView entries = settings.findViewById(R.id.settings_list);
        entries.performItemClick(null, 3, 3);
        RechargeBucketActivity bucket = next(settings);
        assertEquals("1879.5/-", ((TextView) bucket.findViewById(R.id.balanceText)).getText().toString());
        bucket.findViewById(R.id.rechargeRequestButton).performClick();
        RequestRechargeActivity request = next(bucket);
        ((TextView) request.findViewById(R.id.request_amount_input)).setText("1000");
        ((TextView) request.findViewById(R.id.request_remark_input)).setText("Market week");
        request.findViewById(R.id.request_submit_button).performClick();
        TextView status = request.findViewById(R.id.request_status_text);
        idleUntil(() -> status.getText().length() > 0);
        snap(request, "dongle-recharge-request");
        assertEquals("Recharge request sent.", status.getText().toString());
        JsonObject sent = server.received("request_recharge").get(0);
        assertEquals("arjun", sent.get("username").getAsString());
        assertEquals(1000, sent.get("amount").getAsInt());
        assertEquals("Market week", sent.get("remarks").getAsString());
    }

    @Test
    public void quickAddButtonAddsToAFractionalAmount() throws Exception {
        DongleMainActivity dongle = openDongle(new MeterStandIn(), "arjun");
        openFromGrid(dongle, "Recharge");
        TextView amount = dongle.findViewById(R.id.amount);
        amount.setText("120.5");
        dongle.findViewById(R.id.amt_50).performClick();
        assertEquals("170.5", amount.getText().toString());
    }

    @Test
    public void aSecondRechargeWaitsForTheFirstReply() throws Exception {
        MeterStandIn meters = new MeterStandIn();
        DongleMainActivity dongle = openDongle(meters, "arjun");
        openFromGrid(dongle, "Recharge");
        TextView amount = dongle.findViewById(R.id.amount);
        View recharge = dongle.findViewById(R.id.recharge);
        TextView reply = dongle.findViewById(R.id.error);

        // 1500 of arjun's 2000: no second recharge until the meter answers the first.
        amount.setText("1500");
        recharge.performClick();
        assertFalse(recharge.isEnabled());
        idleUntil(() -> reply.getText().length() > 0);
        assertEquals("Recharge Accepted", reply.getText().toString());

        // Then 400 of the 500 left goes through.
        assertTrue(recharge.isEnabled());
        reply.setText("");
        amount.setText("400");
        recharge.performClick();
        idleUntil(() -> reply.getText().length() > 0);
        assertEquals("Recharge Accepted", reply.getText().toString());
        assertEquals(25000 + 190000, meters.meter("10.0.0.5").creditPaisa);
    }
}
