package com.dorsatro.ffm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.GridView;
import android.widget.TextView;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.ffm.activities.LoginActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import unnamed.FieldForceDatabase;
import unnamed.FieldForceSession;
import unnamed.Module;

/** Sign-in against the backend stand-in's seeded users, up to the home screen. */
public class SignInTest extends AppTest {

    static LoginActivity signIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.iet_username)).setText(user);
        ((TextView) login.findViewById(R.id.iet_password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    /** Signs in and follows the screens that sign-in opens until Home. */
    public static HomeActivity signInToHome(String user, String password) throws Exception {
        Activity screen = signIn(user, password);
        while (!(screen instanceof HomeActivity)) {
            Activity current = screen;
            idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            screen = next(current);
        }
        return (HomeActivity) screen;
    }

    static List<String> tiles(HomeActivity home) {
        GridView grid = home.findViewById(R.id.gridViewModules);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) labels.add(((Module) grid.getAdapter().getItem(i)).getLabel());
        return labels;
    }

    static int rows(Cursor cursor) {
        try (Cursor c = cursor) {
            return c.getCount();
        }
    }

    @Test
    public void fieldForceUserIsSignedInWithTheBootstrapDataAndItsHome() throws Exception {
        HomeActivity home = signInToHome("asha", "asha@123");
        snap(home, "home-asha");

        FieldForceSession session = FieldForceSession.getInstance(home);
        assertEquals("asha", session.getUsername());
        assertEquals(server.validTokens("asha").get(0), session.getToken());
        assertTrue(DorsaTroSurvey.getInstance().isLoggedIn());
        for (String call : new String[] {"get_assigned_task", "get_workflow", "get_complaint_category",
                "complaint_history", "get_leave_bucket", "get_leave_history"}) {
            assertEquals(call, 1, server.received(call).size());
        }
        FieldForceDatabase database = FieldForceDatabase.getInstance(home);
        assertEquals(3, rows(database.getIssueCategories()));
        assertEquals(2, rows(database.getLeaveRequests()));
        assertEquals(6, rows(database.getLeaveBuckets()));   // one row a leave type

        assertEquals(List.of("Attendance", "Leave Bucket", "Tasks", "IMS", "Share My Location", "Survey", "Support"), tiles(home));
        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.nav_atten).isVisible());
        assertFalse(drawer.getMenu().findItem(R.id.nav_dongle).isVisible());
    }

    @Test
    public void deviceUserGetsTheDongleAndDeviceTiles() throws Exception {
        HomeActivity home = signInToHome("ravi", "ravi@123");
        assertEquals(1, server.received("download_dongle_json").size());
        List<String> tiles = tiles(home);
        assertTrue(tiles.toString(), tiles.contains("Dongle") && tiles.contains("View/Add Device"));
        assertFalse(tiles.contains("Attendance"));
        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.nav_dongle).isVisible());
        assertFalse(drawer.getMenu().findItem(R.id.nav_atten).isVisible());
    }

    @Test
    public void exchangedTokenReachesTheDongleCallsToo() throws Exception {
        HomeActivity home = signInToHome("ravi", "ravi@123");
        String old = server.validTokens("ravi").get(0);
        FieldForceSession.getInstance(home).exchangeToken();
        idleUntil(() -> !old.equals(unnamed.MeterController.getInstance(home).getToken()));
        assertEquals(server.validTokens("ravi").get(0), unnamed.MeterController.getInstance(home).getToken());
    }

    @Test
    public void wrongPasswordIsToldAndNothingIsSaved() throws Exception {
        LoginActivity login = signIn("asha", "wrong");
        TextView status = login.findViewById(R.id.tv_status_message);
        idleUntil(() -> status.getText().length() > 0 && !server.received("signin").isEmpty());
        assertEquals("Wrong Username or Password ", status.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(DorsaTroSurvey.getInstance().isLoggedIn());
    }

    @Test
    public void emptyFieldsAreCheckedBeforeAnyRequest() throws Exception {
        LoginActivity login = signIn("", "asha@123");
        assertEquals("Please enter username", ((TextInputLayout) login.findViewById(R.id.til_login_username)).getError());
        login = signIn("asha", "");
        assertEquals("Please enter password", ((TextInputLayout) login.findViewById(R.id.til_login_password)).getError());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.received("signin").isEmpty());
    }
}
