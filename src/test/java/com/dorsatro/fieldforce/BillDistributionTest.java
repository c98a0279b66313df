package com.dorsatro.fieldforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;
import com.dorsatro.fieldforce.BillDistribution.Activities.BillDistributionActivity;
import com.dorsatro.fieldforce.BillDistribution.Activities.BillDistributionLocationAccuracyActivity;
import com.dorsatro.fieldforce.BillDistribution.Activities.BillDistributionReportActivity;
import com.dorsatro.fieldforce.BillDistribution.Activities.SearchConsumerActivity;
import com.dorsatro.fieldforce.Others.GPSTracker;
import com.google.gson.JsonObject;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.server.BillEndpoints;
import android.content.DialogInterface;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.BillDistribution.Activities.SelectSiteActivity;
import com.dorsatro.fieldforce.BillDistribution.Activities.SiteListDownloadActivity;
import com.dorsatro.fieldforce.CheckListModule.CheckListFeaturesActivity;
import com.dorsatro.fieldforce.CheckListModule.MeterReadingListActivity;
import com.dorsatro.fieldforce.DataPushModule.Activity.DataPushHistoryActivity;
import com.dorsatro.fieldforce.DataPushModule.Activity.DataPushStatusActivity;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.SignInTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import unnamed.FieldForceDatabase;

/** Bill distribution, data push status and the reading checklist, as kiran (IPCL bill access). */
public class BillDistributionTest extends AppTest {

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

    /** Site selection → the first site → its consumers, searched by the typed consumer id. */
    static SearchConsumerActivity findConsumer(SelectSiteActivity select, String consumerId) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(select.findViewById(R.id.siteList), 0).performClick();
        SearchConsumerActivity search = next(select);
        ((EditText) search.findViewById(R.id.etSearch)).setText(consumerId);
        search.findViewById(R.id.ivSearch).performClick();
        snap(search, "search-consumer");
        return search;
    }

    /** Taps the consumer's row, gets a GPS fix of 5 m, picks a meter photo, types the mobile and submits. */
    static BillDistributionActivity deliver(SearchConsumerActivity search, String mobile) throws Exception {
        BillDistributionActivity bill = fillDelivery(search, mobile, 0);
        bill.findViewById(R.id.btnSubmitStatus).performClick();
        return bill;
    }

    /** The delivery screen, filled as deliver fills it (with the status at that spinner position), not yet submitted. */
    static BillDistributionActivity fillDelivery(SearchConsumerActivity search, String mobile, int status) throws Exception {
        row(search.findViewById(R.id.rvConsumers), 0).findViewById(R.id.cardView).performClick();
        BillDistributionLocationAccuracyActivity waiting = next(search);
        LocationManager locations = waiting.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.1460);
        fix.setLongitude(79.0889);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        Robolectric.buildService(GPSTracker.class).create().startCommand(0, 1);
        advance(1000);
        BillDistributionActivity bill = next(waiting);

        Spinner statuses = bill.findViewById(R.id.statusSpinner);
        AdapterView.OnItemSelectedListener shown = statuses.getOnItemSelectedListener();
        statuses.setOnItemSelectedListener(null);    // Robolectric tells it of a pick without the row's view
        statuses.setSelection(status);
        statuses.setOnItemSelectedListener(shown);
        bill.findViewById(R.id.btnBrowseMeterImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llTakePictureFromGallery).performClick();
        Intent pick = shadowOf(bill).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(bill.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(bill).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        ((EditText) bill.findViewById(R.id.et_mobile_number)).setText(mobile);
        snap(bill, "bill-delivery");
        return bill;
    }

    @Test
    public void findsAConsumerByItsIdAndOpensItsDelivery() throws Exception {
        HomeActivity home = SignInTest.signInToHome("kiran", "kiran@123");
        SearchConsumerActivity search = findConsumer(downloadFirstSite(home), "SC1002");

        RecyclerView consumers = search.findViewById(R.id.rvConsumers);
        assertEquals(1, consumers.getAdapter().getItemCount());
        assertEquals("Sita Devi", ((TextView) row(consumers, 0).findViewById(R.id.consumerNameText)).getText().toString());
        row(consumers, 0).findViewById(R.id.cardView).performClick();
        BillDistributionLocationAccuracyActivity waiting = next(search);
        assertTrue(waiting.billingData.contains("\"ScNo\":\"SC1002\""));
    }

    @Test
    public void recordsTheDeliveryAndUploadsItsProof() throws Exception {
        HomeActivity home = SignInTest.signInToHome("kiran", "kiran@123");
        BillDistributionActivity bill = deliver(findConsumer(downloadFirstSite(home), "SC1001"), "9811111111");

        assertTrue(bill.isFinishing());
        idleUntil(() -> !server.received("save_bill_distribution_proof").isEmpty());
        JsonObject proof = server.received("save_bill_distribution_proof").get(0)
                .getAsJsonArray("ListOfBillDistribution").get(0).getAsJsonObject();
        assertEquals("SC1001", proof.get("ScNo").getAsString());
        assertEquals("Ok", proof.get("Status").getAsString());
        assertEquals("9811111111", proof.get("MobileNo").getAsString());
        assertTrue(proof.get("MeterImageName").getAsString().endsWith(".jpg"));
        stubs.server.S3Endpoints s3 = stubs.server.S3Endpoints.of(server);   // the photo went first, the CSV follows
        byte[] photo = s3.object("example-fieldforce", "ACMEBILLDISTPROOF/" + proof.get("SiteId").getAsString() + "/kiran/"
                + proof.get("MeterImageName").getAsString());
        assertTrue(photo != null && android.graphics.BitmapFactory.decodeByteArray(photo, 0, photo.length) != null);
        idleUntil(() -> !s3.keys("example-fieldforce", "ACMEBILLDISTData/kiran/").isEmpty());
        String csv = new String(s3.object("example-fieldforce", s3.keys("example-fieldforce", "ACMEBILLDISTData/kiran/").get(0)));
        assertTrue(csv, csv.contains("\"SC1001\"") && csv.contains("\"9811111111\""));
    }

    @Test
    public void aDoorLockedDeliveryTakesItsPhotoAsTheStatusProof() throws Exception {
        HomeActivity home = SignInTest.signInToHome("kiran", "kiran@123");
        BillDistributionActivity bill = fillDelivery(findConsumer(downloadFirstSite(home), "SC1001"), "9811111111", 1);
        bill.findViewById(R.id.btnSubmitStatus).performClick();

        assertTrue(bill.isFinishing());
        idleUntil(() -> !server.received("save_bill_distribution_proof").isEmpty());
        assertEquals("Door Locked", server.received("save_bill_distribution_proof").get(0)
                .getAsJsonArray("ListOfBillDistribution").get(0).getAsJsonObject().get("Status").getAsString());
    }

    @Test
    public void aBillAmountThatIsNoNumberIsAskedForAgain() throws Exception {
        HomeActivity home = SignInTest.signInToHome("kiran", "kiran@123");
        BillDistributionActivity bill = fillDelivery(findConsumer(downloadFirstSite(home), "SC1002"), "", 0);
        EditText amount = bill.findViewById(R.id.et_bill_amount);
        amount.setText("312,00");
        bill.findViewById(R.id.btnSubmitStatus).performClick();

        assertFalse(bill.isFinishing());
        assertEquals("Please Enter Correct Bill Amount", String.valueOf(amount.getError()));
        amount.setText("312.00");
        bill.findViewById(R.id.btnSubmitStatus).performClick();
        assertTrue(bill.isFinishing());
    }

    @Test
    public void optsAConsumerInToEBillsWithTheTextedOtp() throws Exception {
        HomeActivity home = SignInTest.signInToHome("kiran", "kiran@123");
        SearchConsumerActivity search = findConsumer(downloadFirstSite(home), "");
        shadowOf(search).clickMenuItem(R.id.menuEBillOpt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.spConsumerId).performClick();
        ListView consumers = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        consumers.performItemClick(null, 0, 0);   // SC1001, not opted in yet
        idleUntil(() -> dialog.findViewById(R.id.btSendOTP).isShown());
        ((EditText) dialog.findViewById(R.id.etConsumerMobile)).setText("9811111111");
        dialog.findViewById(R.id.btSendOTP).performClick();
        idleUntil(() -> BillEndpoints.sentOtp(server, "9811111111") != null && dialog.findViewById(R.id.btVerifyOTP).isShown());
        ((EditText) dialog.findViewById(R.id.etConsumerOTP)).setText(BillEndpoints.sentOtp(server, "9811111111"));
        dialog.findViewById(R.id.btVerifyOTP).performClick();

        idleUntil(() -> dialog.findViewById(R.id.tvVerifiedMsg).isShown());
        assertEquals("SC1001", server.received("verify_otp").get(0).get("scNo").getAsString());
        assertEquals("SC1001", server.received("get_consumer_ebill_opt_status").get(0).get("scNo").getAsString());
    }

    @Test
    public void reportsTodaysDeliveriesBySiteAndStatus() throws Exception {
        HomeActivity home = SignInTest.signInToHome("kiran", "kiran@123");
        SelectSiteActivity select = downloadFirstSite(home);
        deliver(findConsumer(select, "SC1002"), "");
        idleUntil(() -> !server.received("save_bill_distribution_proof").isEmpty());   // the sync has renewed the database instance
        shadowOf(select).clickMenuItem(R.id.reportItem);
        BillDistributionReportActivity report = next(select);

        assertEquals("1", ((TextView) report.findViewById(R.id.totalCountText)).getText().toString());
        android.view.ViewGroup bySite = report.findViewById(R.id.siteCountContainer);
        assertEquals("SITE ALPHA BY RIVER PARK", ((TextView) bySite.getChildAt(0).findViewById(R.id.rowLabel)).getText().toString());
        android.view.ViewGroup byStatus = report.findViewById(R.id.statusCountContainer);
        assertEquals("Ok", ((TextView) byStatus.getChildAt(0).findViewById(R.id.rowLabel)).getText().toString());
    }

    @Test
    public void showsWhatWasPushedAndThePushHistory() throws Exception {
        HomeActivity home = SignInTest.signInToHome("kiran", "kiran@123");
        deliver(findConsumer(downloadFirstSite(home), "SC1002"), "");
        idleUntil(() -> FieldForceDatabase.getInstance(home).isSiteBillingSynced(
                "S21_SITE ALPHA BY RIVER PARK_fielduser01_20191227_115312"));
        tapTile(home, "Data Status");
        DataPushStatusActivity status = next(home);
        assertEquals("1", ((TextView) status.findViewById(R.id.successCountText)).getText().toString());

        status.findViewById(R.id.billHistoryLayout).performClick();
        DataPushHistoryActivity history = next(status);
        RecyclerView pushes = history.findViewById(R.id.historyRecycler);
        idleUntil(() -> pushes.getAdapter() != null);
        assertEquals(3, pushes.getAdapter().getItemCount());   // two seeded, and this one
    }

    @Test
    public void fetchesThePickedSitesReadingChecklist() throws Exception {
        HomeActivity home = SignInTest.signInToHome("kiran", "kiran@123");
        tapTile(home, "CheckList");
        CheckListFeaturesActivity features = next(home);
        features.findViewById(R.id.meter_click_checklist).performClick();
        MeterReadingListActivity readings = next(features);
        readings.findViewById(R.id.siteSelect).performClick();
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        readings.findViewById(R.id.submitSite).performClick();

        RecyclerView list = readings.findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        JsonObject asked = server.received("fetch_reading_checklist").get(0);
        assertEquals("IPCL", asked.get("Project").getAsString());
        assertEquals("S15_SITE BETA LODGE_fielduser01_20191223_133751", asked.get("SiteId").getAsString());
    }

    static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((android.view.ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    static int count(android.database.Cursor cursor) {
        try (android.database.Cursor c = cursor) {
            return c.getCount();
        }
    }
}
