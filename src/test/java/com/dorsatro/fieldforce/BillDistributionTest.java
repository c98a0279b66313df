package com.dorsatro.fieldforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.BillDistribution.Activities.SelectSiteActivity;
import com.dorsatro.fieldforce.BillDistribution.Activities.SiteListDownloadActivity;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.SignInTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import unnamed.FieldForceDatabase;
import unnamed.Module;

/** Bill distribution, data push status and the reading checklist, as kiran (IPCL bill access). */
public class BillDistributionTest extends AppTest {

    /** Taps the Home tile with this label. */
    static void tapTile(HomeActivity home, String label) {
        GridView grid = home.findViewById(R.id.gridViewModules);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Module) grid.getAdapter().getItem(i)).getLabel().equals(label)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** The row view of a list, laid out as on screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home → Bill Distribution → tick the first site → Download → OK: the site selection. */
    SelectSiteActivity downloadFirstSite(HomeActivity home) throws Exception {
        tapTile(home, "Bill Distribution");
        SiteListDownloadActivity download = next(home);
        RecyclerView sites = download.findViewById(R.id.recycler_view);
        idleUntil(() -> sites.getAdapter() != null && sites.getAdapter().getItemCount() == 2);
        row(sites, 0).findViewById(R.id.siteLayout).performClick();
        download.findViewById(R.id.download_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(download).peekNextStartedActivity() != null);
        return next(download);
    }

    @Test
    public void downloadsTheTickedSitesBills() throws Exception {
        HomeActivity home = SignInTest.signInToHome("kiran", "kiran@123");
        SelectSiteActivity select = downloadFirstSite(home);

        assertEquals(1, server.received("sites_billing_data_download").size());
        assertEquals(2, count(FieldForceDatabase.getInstance(home).getJoinedBillingData(
                "S21_SITE ALPHA BY RIVER PARK_fielduser01_20191227_115312")));
        RecyclerView list = select.findViewById(R.id.siteList);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    static int count(android.database.Cursor cursor) {
        try (android.database.Cursor c = cursor) {
            return c.getCount();
        }
    }
}
