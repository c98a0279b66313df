package com.dorsatro.fieldforce;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.SignInTest;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.AddDeviceModule.DeviceSelectionActivity;
import com.dorsatro.fieldforce.AddDeviceModule.ShowVDCUActivity;
import org.junit.Test;
import unnamed.Module;
import unnamed.ViewIds5;

/** The device jobs of the device user kiran (seed-device.json), from Home. */
public class DeviceTest extends AppTest {

    /** Clicks Home's tile and returns the screen it opens (after the backend calls it makes). */
    static <T extends Activity> T tile(HomeActivity home, String label) throws Exception {
        GridView modules = home.findViewById(ViewIds5.gridViewModules);
        int i = 0;
        while (!((Module) modules.getAdapter().getItem(i)).getLabel().equals(label)) i++;
        modules.performItemClick(modules.getAdapter().getView(i, null, modules), i, i);
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return next(home);
    }

    @Test
    public void d1VdcuListIsDownloadedForTheFeeder() throws Exception {
        HomeActivity home = SignInTest.signInToHome("kiran", "kiran@123");
        DeviceSelectionActivity selection = tile(home, "View/Add Device");
        selection.findViewById(ViewIds5.vdcuCard).performClick();
        ShowVDCUActivity vdcu = next(selection);
        RecyclerView list = vdcu.findViewById(ViewIds5.vdcuRecyclerView);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("5", server.received("download_site_data").get(0).get("Flag").getAsString());
        snap(vdcu, "device-vdcu-list");
    }
}
