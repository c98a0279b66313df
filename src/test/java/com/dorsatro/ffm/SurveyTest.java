package com.dorsatro.ffm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;
import android.widget.GridView;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.ffm.activities.MainActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import unnamed.Module;

/** The survey module's jobs, each from Home's Survey tile (user kiran, project NORTHFIELD of seed-survey.json). */
public class SurveyTest extends AppTest {

    /** Signs in, taps the Survey tile, picks the project and follows the screens until the survey's map home. */
    static MainActivity openSurvey(String user, String password, String project) throws Exception {
        // As on a device: the intro's grants, the install-time network permission, automatic time on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        HomeActivity home = SignInTest.signInToHome(user, password);
        GridView grid = home.findViewById(R.id.gridViewModules);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Module) grid.getAdapter().getItem(i)).getLabel().equals("Survey")) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        home.onContextItemSelected(new RoboMenuItem(0).setTitle(project));
        Activity screen = home;
        while (!(screen instanceof MainActivity)) {
            Activity current = screen;
            idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            screen = next(current);
        }
        return (MainActivity) screen;
    }

    @Test
    public void sv1OpeningAProjectShowsItsSitesOnTheMapHome() throws Exception {
        MainActivity main = openSurvey("kiran", "kiran@123", "NORTHFIELD");
        snap(main, "sv1-survey-home");
        android.content.SharedPreferences prefs = main.getSharedPreferences("grampowersurvey", 0);
        assertEquals("[\"NFG001\",\"NFG002\"]", prefs.getString("NORTHFIELD_dcuGridIdList", ""));
        assertEquals("[\"NF01_North Market\",\"NF02_Canal Road\"]", prefs.getString("NORTHFIELD_sitesIdList", ""));
        assertTrue(prefs.getString("NORTHFIELD_pssFeederList", "").contains("NFP1_NF11_North Feeder"));
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar_main_survey)).getMenu();
        assertTrue(menu.findItem(R.id.new_PSS_option).isVisible() && menu.findItem(R.id.install_site).isVisible());
    }
}
