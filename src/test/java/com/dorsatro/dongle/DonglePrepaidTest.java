package com.dorsatro.dongle;

import static com.dorsatro.dongle.DongleTest.openDongle;
import static com.dorsatro.dongle.DongleTest.openFromDrawer;
import static com.dorsatro.dongle.DongleTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.ffm.AppTest;
import com.google.gson.JsonElement;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubs.meter.MeterStandIn;
import unnamed.Packet;
import unnamed.PrepaidTariffInfo;

/** The Prepaid screens (Init, Payment, Prepaid Dashboard) set a meter and read it back. */
public class DonglePrepaidTest extends AppTest {
    MeterStandIn meters = new MeterStandIn();

    /** Signs arjun in, opens the Dongle tile and the drawer's Prepaid entry of this name. */
    DongleMainActivity open(String screen) throws Exception {
        DongleMainActivity dongle = openDongle(meters, "arjun");
        openFromDrawer(dongle, "Prepaid", screen);
        return dongle;
    }

    void type(DongleMainActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Sets the slab count, prices and limits (20 as the last input) on Init, then reads the accounting state. */
    String setSlabsAndReadTheAccountingState(DongleMainActivity init, String count, String prices, String limits) throws Exception {
        type(init, R.id.slabParamInput1, count);
        type(init, R.id.slabParamInput2, prices);
        type(init, R.id.slabParamInput3, limits);
        type(init, R.id.slabParamInput4, "20");
        assertEquals("ok", press(init, R.id.setSlabParamsButton, R.id.setSlabParamsResult));
        return press(init, R.id.accountingStateButton, R.id.accountingStateResult);
    }

    @Test
    public void initSetsSlabsAndReadsTheAccountingState() throws Exception {
        DongleMainActivity init = open("Init");
        String state = setSlabsAndReadTheAccountingState(init, "3", "100 200 300", "50 100");
        snap(init, "dongle-prepaid-init");
        assertTrue(state, state.contains("slab prices : { 100 200 300 0 0 0 } paisa"));
        assertTrue(state, state.contains("slab Limits : { 50 100 0 0 0 }"));
    }

    @Test
    public void initShowsSlabPricesAbove32767AsSet() throws Exception {
        String state = setSlabsAndReadTheAccountingState(open("Init"), "2", "35000 45000", "40000");
        assertTrue(state, state.contains("slab prices : { 35000 45000 0 0 0 0 } paisa"));
        assertTrue(state, state.contains("slab Limits : { 40000 0 0 0 0 }"));
    }

    @Test
    public void paymentSetsTheMeterFixedDeduction() throws Exception {
        DongleMainActivity payment = open("Payment");
        type(payment, R.id.fdParamsInput, "500");
        ((EditText) payment.findViewById(R.id.periodInput)).setText("monthly");
        payment.findViewById(R.id.sendFdParamsButton).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        snap(payment, "dongle-prepaid-payment");
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        ByteBuffer deduction = ByteBuffer.wrap(meters.meters.get(0).fixedDeduction).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(500, deduction.getInt(0));                 // paisa
        assertEquals(1, deduction.getShort(4));                 // monthly
    }

    /** A Payment level that grants only some of its commands (here no FD Update TS) opens, and a
     *  granted command runs. */
    @Test
    public void paymentWithoutTheFdUpdateCommandStillSetsTheFixedDeduction() throws Exception {
        for (JsonElement user : server.seed().getAsJsonArray("users")) {
            if (!user.getAsJsonObject().get("username").getAsString().equals("arjun")) continue;
            for (JsonElement level : user.getAsJsonObject().getAsJsonObject("dongle").getAsJsonObject("levels").getAsJsonArray("Prepaid")) {
                if (level.getAsJsonObject().get("name").getAsString().equals("Payment")) level.getAsJsonObject().getAsJsonArray("set").remove(3);
            }
        }
        DongleMainActivity payment = open("Payment");
        type(payment, R.id.fdParamsInput, "500");
        ((EditText) payment.findViewById(R.id.periodInput)).setText("daily");
        payment.findViewById(R.id.sendFdParamsButton).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertEquals(500, ByteBuffer.wrap(meters.meters.get(0).fixedDeduction).order(ByteOrder.LITTLE_ENDIAN).getInt(0));
    }

    @Test
    public void dashboardChangesTheTariffGroupAndShowsItInPrepaidInfo() throws Exception {
        DongleMainActivity dashboard = open("Prepaid Dashboard");
        type(dashboard, R.id.tariffGroupInputB, "2026/12/20 00:00:00");
        assertEquals("ok", press(dashboard, R.id.tariffGroupChangeButton, R.id.tariffGroupChangeResult));
        String info = press(dashboard, R.id.prepaidInfoButton, R.id.prepaidInfoResult);
        snap(dashboard, "dongle-prepaid-dashboard");
        assertTrue(info, info.contains("New Tariff Activation Timestamp: 2026/12/20 00-00-00"));
        assertTrue(info, info.contains("Activation Tariff Group Number: Group 2"));
    }

    @Test
    public void tariffSettingsKeepTheirFriendlyHoursWhenWrittenBack() {
        Packet settings = new Packet(RuntimeEnvironment.getApplication());
        settings.data = new byte[58];
        settings.data[6] = 0x35;    // 5 AM, 3 PM
        PrepaidTariffInfo tariff = new PrepaidTariffInfo();
        tariff.parseSettings(settings);
        assertEquals(0x35, tariff.toBytes()[6]);
    }

    @Test
    public void dashboardRefusesATariffChangeAtHour24() throws Exception {
        DongleMainActivity dashboard = open("Prepaid Dashboard");
        type(dashboard, R.id.tariffGroupInputB, "2026/12/20 24:00:00");
        dashboard.findViewById(R.id.tariffGroupChangeButton).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("please input hour value less than 24.", ShadowToast.getTextOfLatestToast());
    }
}
