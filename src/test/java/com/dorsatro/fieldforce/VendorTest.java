package com.dorsatro.fieldforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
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
import com.google.gson.JsonObject;
import org.junit.Test;
import unnamed.Module;

/** The vendor jobs, from Home's Vendor tile (ravi is the seeded vendor VEN-RT-01 of RIVERTOWN). */
public class VendorTest extends AppTest {

    /** Signs in as ravi, opens the Vendor tile and waits for the lots. */
    static ShowLotWiseAllotmentActivity vendorHome() throws Exception {
        HomeActivity home = SignInTest.signInToHome("ravi", "ravi@123");
        GridView modules = home.findViewById(com.dorsatro.ffm.R.id.gridViewModules);
        int tile = 0;
        while (!((Module) modules.getAdapter().getItem(tile)).getLabel().equals("Vendor")) tile++;
        modules.performItemClick(modules.getAdapter().getView(tile, null, modules), tile, tile);
        return lots(next(home));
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
        meters.findViewById(R.id.btnMismatch).performClick();

        MeterMismatchComplaintActivity mismatch = next(meters);
        mismatch.findViewById(R.id.extra_meters_yes_button).performClick();
        ((TextView) mismatch.findViewById(R.id.serial_input)).setText("100999");
        mismatch.findViewById(R.id.add_serial_button).performClick();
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
}
