/*
 * Intro carousel of four information slides followed by a permission slide that cannot be left
 * with the navigation controls. The activity hands over to LoginActivity, finishing itself, only
 * once fine location, read storage, camera and write storage are all granted. Blocked navigation
 * on the permission slide either proceeds or requests PERMISSIONS, and onRequestPermissionsResult
 * repeats the same four-way check. Below Android M the checks are skipped, because permissions
 * there are granted at install.
 */
package com.dorsatro.ffm.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.dorsatro.ffm.R;

import androidx.core.content.ContextCompat;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.app.OnNavigationBlockedListener;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;
import com.heinrichreimersoftware.materialintro.slide.Slide;

public class IntroPermissionsActivity extends IntroActivity {

    /**
     * Used both as the permission slide's request code and for the direct request in the
     * navigation listener; onRequestPermissionsResult acts only on this code.
     */
    public static final Integer REQUEST_CODE = 123;
    /**
     * Requested from the navigation listener. It lists six permissions, but moving on depends on
     * only four of them: fine location, both storage permissions and camera.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.RECEIVE_BOOT_COMPLETED
    };

    /**
     * Set to this in onCreate and used for intents and toasts inside callbacks.
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setFullscreen(true);
        // Back moves one slide back; Next advances and, on the last slide, finishes.
        setButtonBackFunction(BUTTON_BACK_FUNCTION_BACK);
        setButtonNextFunction(BUTTON_NEXT_FUNCTION_NEXT_FINISH);
        setButtonBackVisible(true);
        setButtonNextVisible(true);

        addSlide(new SimpleSlide.Builder()
                .title(R.string.title_intro_tasks)
                .description(R.string.description_intro_tasks)
                .image(R.drawable.ic_intro_tasks_100dp)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.white)
                .build());
        addSlide(new SimpleSlide.Builder()
                .title(R.string.title_intro_attendance)
                .description(R.string.description_intro_attendance)
                .image(R.drawable.ic_intro_attendance_100dp)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.white)
                .build());
        addSlide(new SimpleSlide.Builder()
                .title(R.string.title_intro_leave_bucket)
                .description(R.string.description_intro_leave_bucket)
                .image(R.drawable.ic_intro_leave_100dp)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.white)
                .build());
        addSlide(new SimpleSlide.Builder()
                .title(R.string.title_intro_ims)
                .description(R.string.description_intro_ims)
                .image(R.drawable.ic_intro_ims_100dp)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.white)
                .scrollable(true)
                .build());

        // canGoForward(false) and canGoBackward(false) pin the user on this slide, so Next or Back
        // pressed here is reported as blocked navigation. The slide's own list differs from
        // PERMISSIONS: it asks for network state instead of accounts and boot.
        final Slide permissionSlide = new SimpleSlide.Builder()
                .image(R.drawable.ic_permissions_100dp)
                .title(R.string.title_permissions)
                .description(R.string.description_permissions)
                .background(R.color.colorPrimary)
                .backgroundDark(R.color.white)
                .canGoForward(false)
                .permissionsRequestCode(REQUEST_CODE)
                .canGoBackward(false)
                .permissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_NETWORK_STATE})
                .build();

        addSlide(permissionSlide);

        addOnNavigationBlockedListener(new OnNavigationBlockedListener() {
            @Override
            public void onNavigationBlocked(int oldPosition, int newPosition) {
                // Only blocked moves away from the permission slide are handled, and only while
                // the content view exists.
                if (findViewById(android.R.id.content) == null || getSlide(oldPosition) != permissionSlide)
                    return;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // All four must be granted. For example, camera denied with the rest granted
                    // leads to a new request instead of login.
                    if (isFineLocationGranted(IntroPermissionsActivity.this)
                            && isReadStorageGranted(IntroPermissionsActivity.this)
                            && isCameraGranted(IntroPermissionsActivity.this)
                            && isWriteStorageGranted(IntroPermissionsActivity.this)
                            ) {
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    } else {
                        // Asks for the full PERMISSIONS list again, including any already granted.
                        requestPermissions(PERMISSIONS, REQUEST_CODE);
                    }

                } else {
                    // Before Android M, manifest permissions are granted at install, so login
                    // starts straight away.
                    startActivity(new Intent(context, LoginActivity.class));
                    finish();
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A result with any of the four still denied leaves the user on this slide with the
        // reason; Next asks again.
        if(requestCode == REQUEST_CODE){
            // Rechecks the actual grant state instead of reading grantResults, so permissions
            // granted earlier also count.
            if (isLocationPermitted() && isReadStoragePermitted() && isCameraPermitted() && isWriteStoragePermitted()) {
                startActivity(new Intent(context, LoginActivity.class));
                finish();
            }else {
                Toast.makeText(context, R.string.description_permissions, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Static wrappers used by the anonymous listener; each one delegates to the matching instance
     * check.
     */
    public static boolean isFineLocationGranted(IntroPermissionsActivity activity){
        return activity.isLocationPermitted();
    }

    public static boolean isReadStorageGranted(IntroPermissionsActivity activity){
        return activity.isReadStoragePermitted();
    }

    public static boolean isCameraGranted(IntroPermissionsActivity activity){
        return activity.isCameraPermitted();
    }

    public static boolean isWriteStorageGranted(IntroPermissionsActivity activity){
        return activity.isWriteStoragePermitted();
    }

    public final boolean isCameraPermitted(){
        return isPermissionGranted(Manifest.permission.CAMERA);
    }

    public final boolean isReadStoragePermitted(){
        return isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public final boolean isLocationPermitted(){
        return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }
    public final boolean isWriteStoragePermitted(){
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * Checked against the application context; returns true only for PERMISSION_GRANTED.
     */
    public final boolean isPermissionGranted(String permission){
        return ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
