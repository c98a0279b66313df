package com.dorsatro.ffm;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import stubs.server.BackendServer;

/**
 * Runs the app as Android would, under Robolectric, against the backend stand-in on 127.0.0.1:
 * the app's base URL setting (system property fieldforce.baseUrl) points at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected BackendServer server;

    /** The app's singletons that hold a context: each test is a new start of the app. */
    static final String[][] SINGLETONS = {{"unnamed.FieldForceSession", "instance"},
        {"unnamed.FieldForceDatabase", "instance"}, {"unnamed.MeterController", "instance"},
        {"unnamed.DorsaTroDatabaseHelper", "instance"}, {"unnamed.DeviceSurveyDatabase", "instance"},
        {"unnamed.SiteDatabaseHelper", "instance"}, {"unnamed.SeqCommandsDatabaseHelper", "instance"},
        {"unnamed.RechargeHistoryDbHelper", "instance"}, {"unnamed.DataLogger", "instance"},
        {"unnamed.SyncAdapter", "sInstance"}, {"unnamed.RequestQueueProvider", "queue"},
        {"com.dorsatro.fieldforce.VendorModule.database.VendorDatabase", "instance"},
        {"unnamed.ServiceFactory", "retrofit"}, {"com.dorsatro.fieldforce.Others.GPSTracker", "lastLocation"}};

    @Before
    public void startServer() throws Exception {
        for (String[] singleton : SINGLETONS) {
            java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        }
        // The merged manifest's start-up provider does this on a device (no manifest merge here).
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        }
        server = new BackendServer(null);
        server.start(0);
        System.setProperty("fieldforce.baseUrl", server.getBaseUrl());
        System.setProperty("fieldforce.oldAssetsUrl", server.getBaseUrl() + "old-assets/meters/all?vendorId=");
        System.setProperty("fieldforce.awsUrl", stubs.server.S3Endpoints.url(server));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("fieldforce.baseUrl");
        System.clearProperty("fieldforce.oldAssetsUrl");
        System.clearProperty("fieldforce.awsUrl");
        com.ftdi.j2xx.D2xxManager.attach(null);     // the dongle stand-in a test plugged in
        System.clearProperty("dongle.seqCommandsUrl");
        System.clearProperty("dongle.execLogsUrl");
        System.clearProperty("dongle.smtpAddress");
    }

    /** Runs the main looper (Volley delivers there) until the condition holds, for up to 20 s. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the posted delays of a screen (a splash, say) run out. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The screen the activity started, created and shown as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps Home's tile with this label, as Android reports a grid tap. */
    protected static void tapTile(com.dorsatro.fieldforce.Activities.HomeActivity home, String label) {
        android.widget.GridView grid = home.findViewById(R.id.gridViewModules);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((unnamed.Module) grid.getAdapter().getItem(i)).getLabel().equals(label)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Taps Home's tile and returns the screen it opens, once started. */
    protected static <T extends Activity> T openTile(com.dorsatro.fieldforce.Activities.HomeActivity home, String label) throws Exception {
        tapTile(home, label);
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home);
    }

    /** Saves a PNG of what the screen shows, in target/screens. */
    protected static File snap(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
