package com.dorsatro.fieldforce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.SignInTest;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.VendorModule.view.IssueRaisedReceiptActivity;
import com.dorsatro.fieldforce.VendorModule.view.MeterMismatchComplaintActivity;
import com.dorsatro.fieldforce.VendorModule.view.ShowLotWiseAllotmentActivity;
import com.dorsatro.fieldforce.VendorModule.view.ShowMetersAllotmentActivity;
import com.dorsatro.fieldforce.VendorModule.view.HouseHoldSurveyActivity;
import com.dorsatro.fieldforce.VendorModule.view.MeterLifeCycleActivity;
import com.dorsatro.fieldforce.VendorModule.view.ShowOldMetersAllotmentActivity;
import com.dorsatro.fieldforce.VendorModule.view.ShowSiteWiseBillsAllotmentActivity;
import com.dorsatro.fieldforce.VendorModule.view.VendorBillActivity;
import com.dorsatro.fieldforce.VendorModule.view.VendorBillingActivity;
import com.dorsatro.fieldforce.VendorModule.view.VendorSurveyRedirectActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;

/** The vendor jobs, from Home's Vendor tile (ravi is the seeded vendor VEN-RT-01 of RIVERTOWN). */
public class VendorTest extends AppTest {

    /** Signs in as ravi, opens the Vendor tile and waits for the lots. */
    static ShowLotWiseAllotmentActivity vendorHome() throws Exception {
        HomeActivity home = SignInTest.signInToHome("ravi", "ravi@123");
        return lots(openTile(home, "Vendor"));
    }

    static ShowLotWiseAllotmentActivity lots(ShowLotWiseAllotmentActivity lots) throws Exception {
        idleUntil(() -> lots.lotsRecyclerView.getAdapter() != null);
        return lots;
    }

    /** Taps the row at this position of a list. */
    static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Picks the options-menu item with this id, as the screen's menu has it. */
    static void pickMenu(Activity screen, int id) {
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        if (!menu.performIdentifierAction(id, 0)) screen.onOptionsItemSelected(menu.findItem(id));
    }

    @Test
    public void lotWithMismatchesIsReportedAndItsIssueReceiptShown() throws Exception {
        ShowLotWiseAllotmentActivity lots = vendorHome();
        assertEquals(2, lots.lotsRecyclerView.getAdapter().getItemCount());
        tapRow(lots.lotsRecyclerView, 0);                         // LOT-101, allotted to the vendor
        ShowMetersAllotmentActivity meters = next(lots);
        RecyclerView rows = meters.findViewById(R.id.rvMeters);
        assertEquals(3, rows.getAdapter().getItemCount());
        ((CheckBox) meters.findViewById(R.id.cbSelectAll)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.asset_check_box)).setChecked(false);
        snap(meters, "vendor-lot-meters");
        meters.findViewById(R.id.btnMismatch).performClick();

        MeterMismatchComplaintActivity mismatch = next(meters);
        mismatch.findViewById(R.id.extra_meters_yes_button).performClick();
        ((TextView) mismatch.findViewById(R.id.serial_input)).setText("100999");
        mismatch.findViewById(R.id.add_serial_button).performClick();
        snap(mismatch, "vendor-mismatch");
        mismatch.findViewById(R.id.submit_button).performClick();
        idleUntil(() -> shadowOf(mismatch).peekNextStartedActivity() != null);
        JsonObject sent = server.received("vendor_lot_verification").get(0);
        assertEquals("VEN-RT-01", sent.get("VendorId").getAsString());
        assertEquals("[\"100233\"]", sent.get("MetersNotReceivedList").toString());
        assertEquals("[\"100999\"]", sent.get("ExtraMetersReceivedList").toString());

        ShowLotWiseAllotmentActivity again = lots(next(mismatch));
        tapRow(again.lotsRecyclerView, 0);                        // now vendor_verification_failed
        IssueRaisedReceiptActivity receipt = next(again);
        TextView missing = receipt.findViewById(R.id.id_tv_assets_not_received);
        idleUntil(() -> missing.getText().length() > 0);
        assertEquals("Assets not received (1)", missing.getText().toString());
        assertEquals("Extra Assets received (1)", ((TextView) receipt.findViewById(R.id.id_tv_extra_assets_received)).getText().toString());
        snap(receipt, "vendor-issue-receipt");
    }

    @Test
    public void siteWiseBillsOfALotAreVerified() throws Exception {
        VendorSurveyRedirectActivity access = accessScreen(vendorHome());
        RecyclerView billLots = access.findViewById(R.id.rv_bill_lots);
        idleUntil(() -> billLots.getAdapter() != null);
        assertEquals(2, billLots.getAdapter().getItemCount());     // 2025-05-02 Pending (2 bills), 2025-04-01 Accepted
        tapRow(billLots, 0);
        ShowSiteWiseBillsAllotmentActivity bills = next(access);
        RecyclerView rows = bills.findViewById(R.id.bills_recycler_view);
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        ((CheckBox) bills.findViewById(R.id.select_all_check_box)).setChecked(true);
        bills.findViewById(R.id.yes_button).performClick();
        idleUntil(bills::isFinishing);
        JsonObject sent = server.received("vendor_bill_lot_verification").get(0);
        assertEquals("2025-05-02 10:15:00", sent.get("CurrentStatusDate").getAsString());
        assertEquals("YES", sent.get("LotVerifiedOk").getAsString());
    }

    @Test
    public void vendorBillingIsFilteredByDateRangeAndStage() throws Exception {
        ShowLotWiseAllotmentActivity lots = vendorHome();
        pickMenu(lots, R.id.action_vendor_billing);
        VendorBillActivity billing = next(lots);
        idleUntil(() -> billing.startDateLayout != null);
        assertEquals(View.VISIBLE, billing.findViewById(R.id.empty_layout).getVisibility());   // nothing allotted this month
        billing.searchView.setQuery("1003", false);                 // a search typed into the empty list
        billing.findViewById(R.id.start_date_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 2, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        billing.findViewById(R.id.submit_button).performClick();
        idleUntil(() -> billing.findViewById(R.id.list_layout).getVisibility() == View.VISIBLE);
        assertEquals("2025-03-01", server.received("get_vendor_billing_data").get(1).get("StartDate").getAsString());
        assertEquals("Allotted : (6)", ((TextView) billing.findViewById(R.id.allotted_count_text)).getText().toString());
        assertEquals("Billed : (1)", ((TextView) billing.findViewById(R.id.billed_count_text)).getText().toString());
        pickMenu(billing, R.id.filter_cci);
        assertEquals(1 + 1, billing.recyclerView.getAdapter().getItemCount());   // the header and one meter
    }

    @Test
    public void meterOfAVerifiedLotShowsItsLifeCycle() throws Exception {
        ShowLotWiseAllotmentActivity lots = vendorHome();
        tapRow(lots.lotsRecyclerView, 1);                         // LOT-102, verified
        ShowMetersAllotmentActivity meters = next(lots);
        pickMenu(meters, R.id.action_vendor_billing);
        VendorBillActivity billing = next(meters);
        idleUntil(() -> billing.recyclerView != null && billing.recyclerView.getAdapter() != null);
        assertEquals("LOT-102", server.received("get_vendor_billing_data").get(0).get("LotNumber").getAsString());
        tapRow(billing.recyclerView, 1);
        MeterLifeCycleActivity life = next(billing);
        LinearLayout stages = life.findViewById(R.id.list_container);
        idleUntil(() -> stages.getChildCount() > 0);
        assertEquals(4, stages.getChildCount());
        assertEquals("Installed", ((TextView) stages.getChildAt(3).findViewById(R.id.state_text)).getText().toString());
        assertEquals("100301", ((TextView) life.findViewById(R.id.first_info_text)).getText().toString());
    }

    @Test
    public void oldAssetsOfTheVendorAreListedAndSearched() throws Exception {
        ShowLotWiseAllotmentActivity lots = vendorHome();
        pickMenu(lots, R.id.action_vendor_old_assets);
        ShowOldMetersAllotmentActivity old = next(lots);
        RecyclerView rows = old.findViewById(R.id.rv_site_list);
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());         // vendor 17's, not vendor 18's
        ((TextView) old.findViewById(R.id.et_search)).setText("sc-9102");
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void vendorAsksForAccessToAnotherSite() throws Exception {
        VendorSurveyRedirectActivity access = accessScreen(vendorHome());
        RecyclerView sites = access.findViewById(R.id.rv_top_10_list);
        idleUntil(() -> sites.getAdapter() != null);
        assertEquals(1, sites.getAdapter().getItemCount());        // Station Road
        access.findViewById(R.id.et_loc_select_search_2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = findList((ViewGroup) dialog.getWindow().getDecorView());
        choices.performItemClick(null, 1, 1);                      // RT02 Mill Colony
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        access.findViewById(R.id.btn_LocationSubmit_2).performClick();
        idleUntil(() -> "Access requested for 1 site(s)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"RT02\"]", server.received("request_sites_access").get(0).get("sites_list").getAsString());
    }

    @Test
    public void householdSurveySectionsAndNextToBillingTabs() throws Exception {
        // One meter allotted today, so this month (the billing screen's first range) has data.
        server.seed().getAsJsonArray("vendorAssets").get(0).getAsJsonObject().addProperty("AllottedDate", LocalDate.now().toString());
        VendorSurveyRedirectActivity access = accessScreen(vendorHome());
        access.findViewById(R.id.btn_house_hold_survey).performClick();
        HouseHoldSurveyActivity survey = next(access);
        ExpandableRelativeLayout first = survey.findViewById(R.id.expandableLayout_1);
        boolean expanded = first.isExpanded();
        survey.findViewById(R.id.btnToggle_1).performClick();
        assertEquals(!expanded, first.isExpanded());
        ((TextView) survey.findViewById(R.id.id_et_house_hold_1)).setText("4 members");
        ((CheckBox) survey.findViewById(R.id.id_cb_house_hold)).setChecked(true);
        assertEquals("Checked", ShadowToast.getTextOfLatestToast());
        survey.findViewById(R.id.id_btn_next_page).performClick();
        VendorBillingActivity billing = next(survey);
        TabLayout tabs = billing.findViewById(R.id.tabLayout);
        idleUntil(() -> tabs.getTabCount() == 4);
        assertEquals("Billed", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        assertEquals(3, ((ViewPager) billing.findViewById(R.id.viewPager)).getCurrentItem());
    }

    static VendorSurveyRedirectActivity accessScreen(ShowLotWiseAllotmentActivity lots) throws Exception {
        pickMenu(lots, R.id.action_vendor_access);
        return next(lots);
    }

    static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ListView found = child instanceof ListView ? (ListView) child : child instanceof ViewGroup ? findList((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }
}
