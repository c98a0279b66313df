package com.dorsatro.dongle;

import static com.dorsatro.dongle.DongleTest.openDongle;
import static com.dorsatro.dongle.DongleTest.openFromDrawer;
import static com.dorsatro.dongle.DongleTest.openFromGrid;
import static com.dorsatro.dongle.DongleTest.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorsatro.dongle.activities.DongleMainActivity;
import com.dorsatro.dongle.rfAnalysis.RFAnalysisSitesMapActivity;
import com.dorsatro.dongle.rfAnalysis.RFDataAnalysisActivity;
import com.dorsatro.ffm.AppTest;
import com.opencsv.CSVReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.meter.MeterStandIn;
import unnamed.MeterController;
import unnamed.SiteDatabaseHelper;

/** The dongle's radio jobs: RF analysis over downloaded sites and the radio-module shell. */
public class DongleRfTest extends AppTest {

    @Test
    public void rfAnalysisDownloadsASiteCountsItsMetersAtAPoleAndFindsThePoleData() throws Exception {
        // The technician stands at pole SR/1 of Station Road; the map follows the phone's location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MeterController.requiredPermissions);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5206);
        here.setLongitude(73.8569);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).simulateLocation(here);
        DongleMainActivity dongle = openDongle(new MeterStandIn(), "arjun");
        openFromGrid(dongle, "RF Analysis");

        // Download Station Road's GIS data.
        pick(dongle.findViewById(R.id.downloadSiteSpinner), 0);
        dongle.findViewById(R.id.downloadSitesButton).performClick();
        idleUntil(() -> "Data download successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"RT01_Station Road\"]", server.received("download_site_data_json").get(0).get("SiteIDList").toString());

        // Analyse it: the map of its poles (not drawn here, so osmdroid asks for no tiles); tap pole
        // SR/1 (its icon hangs below the point) and collect.
        pick(dongle.findViewById(R.id.rfSiteSpinner), 0);
        dongle.findViewById(R.id.rfAnalysisButton).performClick();
        RFAnalysisSitesMapActivity map = next(dongle);
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Point pole = map.mapView.getProjection().toPixels(new GeoPoint(18.5206, 73.8569), null);
        tap(map.mapView, pole.x, pole.y + 20);
        AlertDialog collect = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pole No :SR/1", shadowOf(collect).getTitle().toString());
        collect.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Data collection done".equals(ShadowToast.getTextOfLatestToast()), 60_000);
        // The CSV's address data is the record's bytes 20..23 (none set), not the temperature byte at 24 (31 C).
        File csv = Files.walk(new File(Environment.getExternalStorageDirectory(), "RFAnalysis/arjun").toPath())
                .filter(p -> p.toString().endsWith(".csv")).findFirst().get().toFile();
        List<String[]> lines = new CSVReader(new FileReader(csv)).readAll();
        int column = Arrays.asList(lines.get(0)).indexOf("address-data");
        assertEquals("0 31", lines.get(1)[column] + " " + lines.get(1)[column + 1]);

        map.findViewById(R.id.analyzeButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RFDataAnalysisActivity analysis = next(map);
        RecyclerView poles = analysis.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        View row = poles.findViewHolderForAdapterPosition(0).itemView;
        snap(analysis, "dongle-rf-analysis");
        assertEquals("Pole: SR/1", ((TextView) row.findViewById(R.id.rf_pole_text)).getText().toString());
        assertEquals("Meters heard: 2 / 2", ((TextView) row.findViewById(R.id.rf_meters_text)).getText().toString());
        // Both seeded meters heard twice (two rounds): RSSI -62 and -78 dBm.
        android.database.Cursor saved = SiteDatabaseHelper.getInstance(analysis).getOpenDatabase().rawQuery(
                "SELECT poleNo, metersConnected, meanRssiLevel FROM arjun_rfAnalysisDataTable WHERE analysisType = ?", new String[]{"Dcu"});
        saved.moveToFirst();
        assertEquals("SR/1 2 -70.0", saved.getString(0) + " " + saved.getInt(1) + " " + saved.getDouble(2));

        // A user signed in after that gets a site file of their own, with their tables.
        analysis.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS).edit().putString("nameKey", "ravi").commit();
        saved = SiteDatabaseHelper.getInstance(analysis).getOpenDatabase().rawQuery("SELECT count(*) FROM ravi_transformerTable", null);
        saved.moveToFirst();
        assertEquals(0, saved.getInt(0));
    }

    @Test
    public void rcShellSetsTheModuleChannelAndReadsItBack() throws Exception {
        MeterStandIn dongleStandIn = new MeterStandIn();
        DongleMainActivity dongle = openDongle(dongleStandIn, "arjun");
        openFromDrawer(dongle, "Network", "RC Shell");

        LinearLayout rows = dongle.findViewById(R.id.rc_shell_rows);
        assertEquals("(Entered config mode.)", run(rows, "Config Mode", null));
        assertEquals("(Channel set to 7.)", run(rows, "Set Channel", "7"));
        assertEquals(7, dongleStandIn.module.registers[0]);
        run(rows, "Config Mode", null);
        assertEquals("7", run(rows, "Get Channel", null));
        run(rows, "Config Mode", null);
        assertEquals("(in transparent mode)", run(rows, "Transparent Mode", null));     // register 3 set and read
        snap(dongle, "dongle-rc-shell");
    }

    /** Presses the shell row's button (after typing its value) and returns the result it shows. */
    private static String run(LinearLayout rows, String name, String value) throws Exception {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((Button) row.findViewById(R.id.rc_command_button)).getText().toString().equals(name)) {
                if (value != null) ((EditText) row.findViewById(R.id.rc_value_input)).setText(value);
                return press(row, R.id.rc_command_button, R.id.rc_result);
            }
        }
        throw new AssertionError("no shell command " + name);
    }

    /** Opens the multi-select spinner's list, ticks one entry, OK. */
    private static void pick(View spinner, int index) {
        spinner.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = find((ViewGroup) dialog.getWindow().getDecorView());
        list.performItemClick(null, index, index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof ListView) return (ListView) v;
            if (v instanceof ViewGroup && find((ViewGroup) v) != null) return find((ViewGroup) v);
        }
        return null;
    }

    /** A finger's single tap at (x, y) of the view, confirmed once the double-tap time has passed. */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        advance(500);
    }

    /** idleUntil for jobs longer than its 20 s (the census reads until the module falls silent, twice). */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
