package com.dorsatro.ffm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.ffm.activities.IntroPermissionsActivity;
import com.dorsatro.ffm.activities.LoginActivity;
import com.dorsatro.ffm.activities.StartActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.FieldForceSession;

/**
 * The program's start, as Android starts it: the launcher activity. The first test is the start
 * command (README): it saves a PNG of each screen it reaches, in target/screens.
 */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsIntroAndPermissionSlideThenSignIn() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        snap(splash, "01-splash");
        advance(1500);
        IntroPermissionsActivity intro = next(splash);
        snap(intro, "02-intro");

        for (int slide = 0; slide < 4; slide++) intro.nextSlide();
        snap(intro, "03-intro-permissions");
        intro.nextSlide();      // blocked: the permissions are asked for, sign-in waits
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(intro).getNextStartedActivity().getAction());
        intro.onRequestPermissionsResult(IntroPermissionsActivity.REQUEST_CODE, IntroPermissionsActivity.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull("a denial is not asked again at once", shadowOf(intro).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        intro.nextSlide();
        LoginActivity login = next(intro);
        snap(login, "04-sign-in");
    }

    @Test
    public void signedInStartChecksTheVersionThenOpensHome() throws Exception {
        SignInTest.signInToHome("asha", "asha@123");
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        advance(1500);
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(1, server.received("logout").size());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedLogoutClearsTheSessionAndReturnsToSignIn() throws Exception {
        SignInTest.signInToHome("asha", "asha@123");
        server.forceLogout("asha");
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        advance(1500);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(DorsaTroSurvey.getInstance().isLoggedIn());
        assertEquals("", FieldForceSession.getInstance(splash).getToken());
    }

    public static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
