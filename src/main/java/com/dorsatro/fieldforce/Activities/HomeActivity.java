/*
 * Runs the home screen: builds the feature tiles from the user's access flags and project lists,
 * sends each tap to a screen or a project chooser, and drives a manual sync button and a
 * share-location flow. Sharing goes through shareLocation's checks, a confirm dialog, a Play
 * services settings check, the legacy and fused listeners, and then LocationFetchTask, which polls
 * for up to 15 seconds. All of these write the shared lastLocation, keeping the fix with the
 * smaller accuracy radius, and shareCurrentLocation posts that fix as JSON with Volley. Two
 * receivers, live between onResume and onPause, refresh the view after a sync or after attendance
 * arrives.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.snackbar.Snackbar;
import com.dorsatro.fieldforce.AddDeviceModule.PrepaidDashActivity;
import com.dorsatro.fieldforce.AddDeviceModule.RelayControlActivity;
import com.dorsatro.fieldforce.BillDistribution.Activities.SelectSiteActivity;
import com.dorsatro.fieldforce.BillDistribution.Activities.SiteListDownloadActivity;
import com.dorsatro.fieldforce.CheckListModule.CheckListFeaturesActivity;
import com.dorsatro.fieldforce.CustomLibraries.CustomSweetDialog.SweetAlertDialog;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.DataPushModule.Activity.DataPushStatusActivity;
import com.dorsatro.fieldforce.VDCUHealth.Activities.VdcuHealthCheckupActivity;
import com.dorsatro.fieldforce.VendorModule.view.ShowLotWiseAllotmentActivity;
import com.dorsatro.fieldforce.wifiMeterUI.connectWifiSmartMeterActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import unnamed.AppUtils;
import com.google.android.gms.common.ConnectionResult;
import androidx.core.content.ContextCompat;
import unnamed.SurveyDataFetcher;
import com.android.volley.DefaultRetryPolicy;
import unnamed.FieldForceSession;
import com.google.android.gms.common.api.GoogleApiClient;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import unnamed.Module;
import unnamed.ModuleAdapter;
import unnamed.ProgressDialogHelper;
import com.android.volley.Request;
import unnamed.RequestQueueProvider;
import com.android.volley.Response;
import com.google.android.gms.common.api.ResultCallback;
import com.android.volley.VolleyError;

/**
 * Fields it uses without declaring them, such as contentFrame, sessionManager, the project lists,
 * the badge views, toolbar and coordinatorLayout, come from FrontMostActivity. The Play services
 * connection callbacks it implements are all left empty.
 */
public class HomeActivity extends FrontMostActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Rebuilt on every startLocationUpdates call after the previous client is disconnected, so
     * this activity holds one client reference at a time.
     */
    public GoogleApiClient apiClient;
    /**
     * High-accuracy request at a 100 ms interval, created in startLocationUpdates and reused by
     * requestFusedLocation; it stays null until startLocationUpdates has run.
     */
    public LocationRequest locationRequest;
    /**
     * Set from LocationManager.isProviderEnabled just before they are read, in
     * requestLegacyLocationUpdates and in the settings callback; as boxed Booleans they stay null
     * until then.
     */
    public Boolean gpsEnabled, networkEnabled;
    /**
     * Assigned only when the Share My Location tile is tapped, and every lookup path below
     * dereferences it, so that tap has to come first.
     */
    public LocationManager locationManager;
    /**
     * Best fix so far, written by the background task, both listeners and the two request methods,
     * always by one rule: replace only when the new fix has a smaller accuracy radius. For
     * example, holding 25 m, a 40 m fix is ignored and an 8 m fix replaces it. volatile makes
     * writes from the task's worker thread visible on the main thread.
     */
    public volatile Location lastLocation;
    /**
     * Spinner created by LocationFetchTask.onPreExecute; onPostExecute acts on a result only while
     * this dialog is still showing.
     */
    public ProgressDialog progressDialog;
    public String userProject;

    /**
     * Static so the sync button and syncFinishedReceiver see one instance; started-but-not-ended
     * is how both tell that a sync launched from the button is still running.
     */
    public static Animation syncAnimation;

    /**
     * Set to 4 just before requestLocationAccess when the confirm dialog finds no usable fix; this
     * class only writes it.
     */
    public int pendingRequestCode = 0;

    /**
     * Inflates the home layout into the inherited content frame, binds the profile header, loads
     * the sync animation and builds the tile list. The grid itself is filled by populateHomeView
     * from onResume, so menuItems is ready before the first onResume needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_home, contentFrame, true);
        navigationView.setCheckedItem(R.id.nav_home_layout);
        titleView.setText("Home");

        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        profileImage = (CircleImageView) findViewById(R.id.profile_image);
        profileNameView = (CustomTextViewRegular) findViewById(R.id.profile_name);
        profileSubtitleView = (CustomTextViewRegular) findViewById(R.id.profile_subtitle);

        // Opening the profile finishes this activity, so Back from the profile screen does not
        // return to this instance.
        profileImage.setOnClickListener(v -> {
            startActivity(new Intent(context, ProfileActivity.class));
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            finish();
        });

        syncAnimation = AnimationUtils.loadAnimation(context, R.anim.sync_animation);

        buildMenuItems();

        // Freshchat notifications are set to play sound at high priority on each create, before
        // identifyFreshchatUser runs in onResume.
        FreshchatNotificationConfig freshchatNotificationConfig = new FreshchatNotificationConfig()
                .setNotificationSoundEnabled(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        Freshchat.getInstance(getApplicationContext()).setNotificationConfig(freshchatNotificationConfig);
    }

    /**
     * Set from AppUtils.getCurrentTime once the share-location checks pass; this class does not
     * read it back.
     */
    public static String currentTime;
    public LinearLayout rootLayout;
    public CircleImageView profileImage;
    public CustomTextViewRegular profileNameView;
    public CustomTextViewRegular profileSubtitleView;


    /**
     * Polls the last-known GPS and network fixes on a worker thread behind a blocking spinner
     * until a fix is under 10 m or 15 seconds pass. On the main thread it then shares, offers a
     * retry, or reports that no fix was found. It is started after the legacy and fused listeners
     * are registered, and those keep improving lastLocation while it polls.
     */
    public class LocationFetchTask extends AsyncTask<Void, Void, Location> {
        @Override
        public Location doInBackground(Void... aVoid) {
            try {
                // Each pass re-reads both providers with no pause between passes; the loop ends at
                // the first fix under 10 m or once 15 000 ms have elapsed.
                long startTime = System.currentTimeMillis();
                long FIFTEEN_SECONDS = 1000 * 15;

                do {
                    // If fine-location permission is missing during the lookup, the task ends at
                    // once with null, which onPostExecute reports as no location found.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return null;
                    } else if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
                        Location tempLastKnownLocationFromGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        // The update request below is reached only if the provider's last fix
                        // turns null between the two reads just above.
                        if (tempLastKnownLocationFromGps == null) {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                        } else {
                            // Locks the activity, as both listeners do, so this
                            // compare-and-replace of lastLocation cannot interleave with a
                            // listener callback.
                            synchronized (HomeActivity.this) {
                                if (lastLocation != null) {
                                    if (lastLocation.getAccuracy() > tempLastKnownLocationFromGps.getAccuracy()) {
                                        lastLocation = tempLastKnownLocationFromGps;
                                    }
                                } else {
                                    lastLocation = tempLastKnownLocationFromGps;
                                }
                            }
                        }
                    }

                    if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
                        Location tempLastKnownLocationFromNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (tempLastKnownLocationFromNetwork == null) {
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                        } else {
                            synchronized (HomeActivity.this) {
                                if (lastLocation != null) {
                                    if (lastLocation.getAccuracy() > tempLastKnownLocationFromNetwork.getAccuracy()) {
                                        lastLocation = tempLastKnownLocationFromNetwork;
                                    }
                                } else {
                                    lastLocation = tempLastKnownLocationFromNetwork;
                                }
                            }
                        }
                    }

                    // Accuracy 0 is excluded because Location reports 0 when it has no accuracy
                    // estimate; for example 7.5 m returns at once, while 0 or 12 m keeps polling.
                    if (lastLocation != null && lastLocation.getAccuracy() != 0 && lastLocation.getAccuracy() < 10) {
                        return lastLocation;
                    }
                } while (System.currentTimeMillis() - startTime < FIFTEEN_SECONDS);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached after the 15 s window or after any exception; returns the best fix seen,
            // which may be null or coarser than 10 m, for onPostExecute to judge.
            return lastLocation;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Replaces any earlier dialog reference; it cannot be cancelled, so the user waits out
            // the lookup.
            progressDialog = new ProgressDialog(HomeActivity.this) {
            };
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait for 15 seconds,Getting your location..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Location location) {
            super.onPostExecute(location);
            // If the spinner is no longer showing, the result is dropped with no sharing and no
            // dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (location != null) {
                    // Under 10 m the fix is shared at once and both listeners are unregistered,
                    // with fused updates removed only while the client is connected. For example
                    // 9.4 m shares, and 10 m or more leads to the retry dialog.
                    if (location.getAccuracy() < 10) {
                        shareLocationNow(HomeActivity.this);
                        locationManager.removeUpdates(locationListener);
                        if (apiClient != null && apiClient.isConnected()) {
                            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, fusedLocationListener);
                        }
                    } else {
                        // Retry re-registers the legacy listeners, adds the fused request when
                        // online and starts a new task. No shares the coarser fix anyway and stops
                        // legacy updates, leaving fused updates registered.
                        new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                .setTitleText("Location")
                                .setCustomImage(getResources().getDrawable(R.drawable.custom_location_icon))
                                .setContentText("Location Accuracy is :" + location.getAccuracy() + ",wanna retry for more accuracy!")
                                .setConfirmText("Retry")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        requestLegacyLocationUpdates();
                                        if (sessionManager.isNetworkConnected()) {
                                            requestFusedLocation();
                                        }
                                        // THREAD_POOL_EXECUTOR lets this task run alongside other
                                        // AsyncTasks instead of queuing on the default serial
                                        // executor.
                                        new LocationFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setCancelText("No")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        shareLocationNow(HomeActivity.this);
                                        locationManager.removeUpdates(locationListener);
                                    }
                                })
                                .show();
                    }
                } else {
                    // No fix at all offers the same choices; choosing No still calls
                    // shareLocationNow, which posts zero coordinates when lastLocation is null.
                    new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setTitleText("Location")
                            .setCustomImage(getResources().getDrawable(R.drawable.custom_location_icon))
                            .setContentText("Sorry! Location not found! Are You wanna try again?")
                            .setConfirmText("Retry")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    requestLegacyLocationUpdates();
                                    if (sessionManager.isNetworkConnected()) {
                                        requestFusedLocation();
                                    }
                                    new LocationFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setCancelText("No")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    shareLocationNow(HomeActivity.this);
                                    sweetAlertDialog.dismiss();
                                    locationManager.removeUpdates(locationListener);
                                }
                            })
                            .show();
                }
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Runs the device checks in order: non-empty user project, Indian Standard Time, automatic
     * date and time, then mock locations off. The first check that fails shows a yellow snackbar,
     * most with a GO action to the matching settings screen, and stops the flow. Only when all
     * checks pass is the confirm dialog shown.
     */
    public void shareLocation() {

        // Cleared so a fix from an earlier share is not reused; the listeners and the task fill it
        // again.
        lastLocation = null;
        userProject = new FieldForceSession(context).getUserProject();
        if (userProject.length() > 0) {
            if (AppUtils.isIndianStandardTime()) {
                if (AppUtils.isAutomaticTimeEnabled(context)) {
                    if (isMockLocationEnabled()) {
                        Snackbar snackbar = Snackbar.make(rootLayout, "Please turn off Allow mock location from Developer options", Snackbar.LENGTH_LONG);
                        ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.YELLOW);
                        snackbar.setAction("GO ", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                            }
                        }).setActionTextColor(getResources().getColor(R.color.colorPrimary));
                        snackbar.show();
                    } else {
                        // Records in the static currentTime when the checks passed, before the
                        // confirm dialog opens.
                        currentTime = AppUtils.getCurrentTime();
                        Calendar.getInstance();
                        FieldForceSession.getInstance(context).getReminderCalendar14();
                        FieldForceSession.getInstance(context).getReminderCalendar29();

                        showShareLocationDialog();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(rootLayout, "Please turn On Automatic Date & Time", Snackbar.LENGTH_LONG);
                    ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.YELLOW);
                    snackbar.setAction("GO ", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                        }
                    }).setActionTextColor(getResources().getColor(R.color.colorPrimary));
                    snackbar.show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(rootLayout, "Please select Indian Standard Time", Snackbar.LENGTH_LONG);
                ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.YELLOW);
                snackbar.setAction("GO ", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                    }
                }).setActionTextColor(getResources().getColor(R.color.colorPrimary));
                snackbar.show();
            }
        } else {
            Snackbar snackbar = Snackbar.make(rootLayout, " You have not access of any project in fieldforce, Please contact Database manager.", Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Shows a confirmation dialog before sharing the current location.
     */
    public final void showShareLocationDialog() {
        // Yes shares directly only with a fix of 10 m or better. Because shareLocation has just
        // cleared lastLocation, that needs a fix to arrive while the dialog is open, for example
        // from a listener still registered by an earlier lookup; otherwise a fresh lookup starts.
        // The 10 m test here is inclusive, while LocationFetchTask needs strictly under 10.
        SweetAlertDialog shareDialog = new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.WARNING_TYPE);
        shareDialog.setTitleText("Location");
        shareDialog.setContentText("Are you sure to share location ?");
        shareDialog.setConfirmText("Yes");
        shareDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (lastLocation != null && lastLocation.getAccuracy() <= 10) {
                    shareLocationNow(HomeActivity.this);
                } else {
                    // Stored before the lookup begins, since requestLocationAccess may end in a
                    // permission prompt rather than a lookup.
                    pendingRequestCode = 4;
                    requestLocationAccess();
                }
                sweetAlertDialog.cancel();
            }
        });
        shareDialog.setCancelText("No");
        shareDialog.showCancelButton(true);
        shareDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
            }
        });
        shareDialog.show();
    }


    /**
     * Before Android M location permission is granted at install, so the lookup starts directly.
     * From M on, a missing fine-location grant raises the permission prompt with request code 3,
     * and no lookup starts here. Both direct paths pass true, so a satisfied settings check goes
     * on to run the full lookup.
     */
    public void requestLocationAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startLocationUpdates(true);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermission();
            } else {
                startLocationUpdates(true);
            }
        }
    }


    /**
     * Links the Freshchat session to the logged-in username, choosing the restore id in this
     * order: the one saved in the session, else the SDK user's current restore id (which is then
     * saved), else a fetch from the server through the session. It does nothing when the username
     * is null or empty. MethodNotAllowedException from identifyUser is only logged.
     */
    public void identifyFreshchatUser() {
        if (FieldForceSession.getInstance(context).getUsername() != null && !FieldForceSession.getInstance(context).getUsername().equalsIgnoreCase("")) {
            String storedRestoreId = FieldForceSession.getInstance(context).getFreshChatRestoreId();
            Freshchat freshchat = Freshchat.getInstance(HomeActivity.this);
            if (TextUtils.isEmpty(storedRestoreId)) {
                String restoreId = freshchat.getUser().getRestoreId();
                if (TextUtils.isEmpty(restoreId)) {
                    FieldForceSession.getInstance(context).fetchRestoreIdFromServer();
                } else {
                    FieldForceSession.getInstance(context).setFreshChatRestoreId(restoreId);
                    try {
                        freshchat.identifyUser(FieldForceSession.getInstance(context).getUsername(), restoreId);
                    } catch (MethodNotAllowedException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                try {
                    freshchat.identifyUser(FieldForceSession.getInstance(context).getUsername(), storedRestoreId);
                } catch (MethodNotAllowedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers this activity for connection callbacks and failures with the Location Services
     * API; the client is not connected here, so startLocationUpdates calls connect right after
     * building it.
     */
    public synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Left empty; the location flow does not wait for this callback before its settings check and
     * fused calls.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Replaces the Play services client, builds a high-accuracy request at a 100 ms interval and
     * asks Play services whether the device settings satisfy it. The callback below either starts
     * the lookup (legacy listeners, the fused request when online, then LocationFetchTask),
     * prompts the user to change settings, or shows a toast.
     */
    public void startLocationUpdates(final Boolean isFromOffline) {
        // Fused updates on the old client are removed while it is still connected, and then it is
        // disconnected, so fusedLocationListener stops receiving fixes from a client this activity
        // no longer holds.
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, fusedLocationListener);
            }
            apiClient.disconnect();
        }
        buildApiClient();
        apiClient.connect();
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(100L);
        locationRequest.setFastestInterval(100L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(apiClient,
                builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                // Only the three status codes below are handled; any other code does nothing. A
                // successful check starts the lookup only when isFromOffline is true.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        if (isFromOffline) {

                            requestLegacyLocationUpdates();
                            if (sessionManager.isNetworkConnected()) {
                                requestFusedLocation();
                            }
                            new LocationFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        }
                        break;
                    // Settings need a change. If the GPS provider is off, the system resolution
                    // dialog is launched with request code 1000 when isFromOffline is true and
                    // 1500 otherwise, so the two results can be told apart. If GPS is already on,
                    // the lookup proceeds as it does on success. A failure to send the resolution
                    // intent is ignored.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (!gpsEnabled) {
                            try {
                                if (isFromOffline) {
                                    status.startResolutionForResult(HomeActivity.this, 1000);
                                } else {
                                    status.startResolutionForResult(HomeActivity.this, 1500);
                                }

                            } catch (IntentSender.SendIntentException ignored) {
                            }

                        } else {
                            if (isFromOffline) {
                                requestLegacyLocationUpdates();
                                if (sessionManager.isNetworkConnected()) {
                                    requestFusedLocation();
                                }
                                new LocationFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            }
                        }
                        break;
                    // The settings cannot be changed from the app, so only a short toast appears
                    // and no lookup starts.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Toast.makeText(context, "not satisfied", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }


    /**
     * Removes any earlier fused registration first so fusedLocationListener is not registered
     * twice. It then requests updates with the current locationRequest and folds the client's last
     * known fix into lastLocation by the smaller-radius rule. It returns without requesting only
     * when both fine and coarse permissions are missing. Each call site in this class calls it
     * only while the network is connected.
     */
    public void requestFusedLocation() {
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, fusedLocationListener);
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, fusedLocationListener);
        final Location tempLastKnownLocationFromFusedLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (tempLastKnownLocationFromFusedLocation != null) {
            if (lastLocation != null) {
                if (lastLocation.getAccuracy() > tempLastKnownLocationFromFusedLocation.getAccuracy()) {
                    lastLocation = tempLastKnownLocationFromFusedLocation;
                }
            } else {
                lastLocation = tempLastKnownLocationFromFusedLocation;
            }
        }
    }

    /**
     * Registers locationListener on each enabled provider with no minimum time and a 10 m minimum
     * distance, and folds each provider's last known fix into lastLocation. Without fine-location
     * permission it returns having done nothing. Example: lastLocation null, GPS last fix 30 m,
     * network last fix 15 m; GPS sets 30, then network replaces it with 15.
     */
    public void requestLegacyLocationUpdates() {
        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsEnabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 10f, locationListener);
            if (locationManager != null) {
                Location tempLastKnownLocationFromGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (tempLastKnownLocationFromGps != null) {
                    if (lastLocation != null) {
                        if (lastLocation.getAccuracy() > tempLastKnownLocationFromGps.getAccuracy()) {
                            lastLocation = tempLastKnownLocationFromGps;
                        }
                    } else {
                        lastLocation = tempLastKnownLocationFromGps;
                    }
                }
            }
        }
        if (networkEnabled) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 10f, locationListener);
            if (locationManager != null) {
                Location tempLastKnownLocationFromGps = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (tempLastKnownLocationFromGps != null) {
                    if (lastLocation != null) {
                        if (lastLocation.getAccuracy() > tempLastKnownLocationFromGps.getAccuracy()) {
                            lastLocation = tempLastKnownLocationFromGps;
                        }
                    } else {
                        lastLocation = tempLastKnownLocationFromGps;
                    }
                }
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Static so getMenuItems can serve the grid's click listener; buildMenuItems replaces it with
     * a new list in each onCreate, so a later instance swaps out the list an earlier one used.
     */
    public static List<Module> menuItems;

    /**
     * Builds the tiles in display order from access flags and the inherited project lists:
     * field-force tiles, bill distribution, two tiles for one specific bill project, vendor,
     * survey, dongle, device tiles, panel meter, serial Wi-Fi config, Support (always) and FAQs
     * (only with device projects). For example, a user with only field-force access and every list
     * empty gets six tiles: Attendance, Leave Bucket, Tasks, IMS, Share My Location, Support.
     */
    public final void buildMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.clear();
        if (sessionManager.isFfmAccess()) {
            menuItems.add(new Module(R.drawable.ic_validate, "Attendance"));
            menuItems.add(new Module(R.drawable.ic_location, "Leave Bucket"));
            menuItems.add(new Module(R.drawable.ic_task, "Tasks"));
            menuItems.add(new Module(R.drawable.ic_ims, "IMS"));
            menuItems.add(new Module(R.drawable.ic_location, "Share My Location"));
        }
        if (billProjects.size() > 0) {
            menuItems.add(new Module(R.drawable.ic_bill_distribution, "Bill Distribution"));
        }
        if (billProjects.contains("IPCL")) {
            menuItems.add(new Module(R.drawable.ic_verify, "Data Status"));
            menuItems.add(new Module(R.drawable.ic_checklist, "CheckList"));
        }
        if (sessionManager.isVendorAccess()) {
            menuItems.add(new Module(R.drawable.ic_vendor, "Vendor"));
        }
        Set<String> surveyProjects = sessionManager.getSurveyProjects();
        if (surveyProjects != null && surveyProjects.size() > 0) {
            menuItems.add(new Module(R.drawable.ic_survey, "Survey"));
        }
        if (sessionManager.isDongleAccess()) {
            menuItems.add(new Module(R.drawable.ic_dongle, "Dongle"));
        }
        if (deviceProjects.size() > 0) {
            menuItems.add(new Module(R.drawable.ic_view_add_device, "View/Add Device"));
            // The three device-action tiles are added first and then removed one by one when the
            // pref store is null or the matching access flag is 0. List.remove matches through
            // Module.equals, so each removal takes effect only if a newly built Module with the
            // same icon and label counts as equal.
            if (sessionManager.isOnlyAddDeviceAccess()) {
                menuItems.add(new Module(R.drawable.ic_verify, "CheckIn"));
                menuItems.add(new Module(R.drawable.ic_vdcu_health, "VDCU Health"));
                menuItems.add(new Module(R.drawable.ic_power_on_off, "Power On/Off"));
                try {
                    if (sessionManager.getPrefStore() == null || sessionManager.getPrefStore().getAssignAccess() == 0) {
                        menuItems.remove(new Module(R.drawable.ic_verify, "CheckIn"));
                    }
                    if (sessionManager.getPrefStore() == null || sessionManager.getPrefStore().getVdcuHealthAccess() == 0) {
                        menuItems.remove(new Module(R.drawable.ic_vdcu_health, "VDCU Health"));
                    }
                    if (sessionManager.getPrefStore() == null || sessionManager.getPrefStore().getCommandExecutionAccess() == 0) {
                        menuItems.remove(new Module(R.drawable.ic_power_on_off, "Power On/Off"));
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (meterProjects.size() > 0) {
            menuItems.add(new Module(R.drawable.ic_add_device, "Add Panel Meter"));
        }
        if (sessionManager.isSerialWifiConfigAccess()){
            menuItems.add(new Module(R.drawable.ic_wifi_config, "Config"));
        }
        // The only tile added for every user; tapping it builds a topic list from the session's
        // access flags.
        menuItems.add(new Module(R.drawable.ic_wifi_config, "Support"));
        if (deviceProjects.size() > 0) {
            menuItems.add(new Module(R.drawable.ic_checklist, "FAQs"));
        }

    }

    /**
     * Wires the sync action's image view. Online and idle, a tap starts syncAnimation and requests
     * a sync with the code list [0]. A running animation or an active session sync blocks a second
     * start with a snackbar. Offline, a snackbar offers RETRY, which clicks the image again so the
     * same checks rerun.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_homeactivity, menu);
        ImageView imageView = (ImageView) toolbar.getMenu().findItem(R.id.action_sync).getActionView();
        if (imageView != null) {
            imageView.setImageResource(R.drawable.sync_icon);
            imageView.setPadding(sessionManager.dpToPx(10),0,sessionManager.dpToPx(10),0);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sessionManager.isNetworkConnected()) {
                        // Started and not yet ended means the animation from an earlier tap is
                        // still spinning; syncFinishedReceiver is what stops it.
                        if (syncAnimation != null && syncAnimation.hasStarted() && !syncAnimation.hasEnded()) {
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Sync is still running...", Snackbar.LENGTH_SHORT);
                            ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.YELLOW);
                            snackbar.show();
                        } else if(sessionManager.isSyncActive()){
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Sync is still running, Wait for Re-Sync..", Snackbar.LENGTH_SHORT);
                            ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.YELLOW);
                            snackbar.show();
                        } else {
                            v.startAnimation(syncAnimation);
                            ArrayList<Integer> syncConstants = new ArrayList<>();
                            syncConstants.clear();
                            syncConstants.add(0);
                            sessionManager.requestSyncWithCodes(syncConstants);
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Connections", Snackbar.LENGTH_LONG);
                        ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.YELLOW);
                        snackbar.setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageView.performClick();
                            }
                        }).setActionTextColor(getResources().getColor(R.color.small_error_txt));
                        snackbar.show();
                    }
                }
            });
        }
        return true;
    }


    /**
     * Refreshes the profile header and rebinds the grid to the static menuItems whenever it runs,
     * which is on every onResume and from both receivers. A stored photo takes precedence;
     * otherwise the drawable is picked for exactly "Male" or "Female", and any other gender value
     * leaves the previous image in place.
     */
    public final void populateHomeView() {
        profileNameView.setText(sessionManager.getName());
        profileSubtitleView.setText(sessionManager.getUserRole());
        Bitmap image = sessionManager.getPhotoBitmap();
        if (image != null) {
            profileImage.setImageBitmap(image);
        } else if (sessionManager.getGender().equals("Male")) {
            profileImage.setImageResource(R.drawable.male);
        } else if (sessionManager.getGender().equals("Female")) {
            profileImage.setImageResource(R.drawable.female);
        }
        GridView modulesGridView = (GridView) findViewById(R.id.gridViewModules);
        modulesGridView.setAdapter(new ModuleAdapter(context, menuItems));
        // Dispatches on the tapped tile's trimmed label, so these case labels must match the
        // labels in buildMenuItems exactly. The Attendance, Tasks, PROFILE and SETTINGS cases
        // finish this activity; the others leave it on the back stack.
        modulesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String clickedMenu = ((Module) getMenuItems().get(position)).getLabel().trim();
                switch (clickedMenu) {
                    case "Attendance":
                        startActivity(new Intent(context, OfflineAttendance.class));
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        finish();
                        break;
                    case "Leave Bucket":
                        startActivity(new Intent(context, LeaveBucketActivity.class));
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case "Tasks":
                        startActivity(new Intent(context, GetTasks.class));
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        finish();
                        break;
                    case "PROFILE":
                        startActivity(new Intent(context, ProfileActivity.class));
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        finish();
                        break;
                    // Adds one topic tag for each feature the session grants and passes the list
                    // to showSupportConversations; for example, field-force plus dongle access
                    // gives four tags.
                    case "Support":
                        List<String> userOfInApp =  new ArrayList<>();
                        userOfInApp.clear();
                        if (FieldForceSession.getInstance(context).isFfmAccess()){
                            userOfInApp.add("attendance_related_issue");
                            userOfInApp.add("leaves_related_issue");
                            userOfInApp.add("tasks_related_issue");
                        }
                        if (FieldForceSession.getInstance(context).hasBillDistributionAccess()){
                            userOfInApp.add("bill_distribution_related_issue");
                        }
                        if (FieldForceSession.getInstance(context).getSurveyProjects() != null && FieldForceSession.getInstance(context).getSurveyProjects().size() > 0){
                            userOfInApp.add("survey_app_related_issue");
                        }
                        if (FieldForceSession.getInstance(context).isDongleAccess()){
                            userOfInApp.add("dongle_app_related_issue");
                        }
                        if (FieldForceSession.getInstance(context).hasAddDeviceAccess()){
                            userOfInApp.add("property_related_issue");
                            userOfInApp.add("recharge_related_issue");
                            userOfInApp.add("add_device_related_issue");
                        }
                        if (FieldForceSession.getInstance(context).hasAddPanelAccess()){
                            userOfInApp.add("add_panel_related_issue");
                        }
                        FieldForceSession.getInstance(context).showSupportConversations(userOfInApp);
                        break;
                    case "FAQs":
                        // showFaqs is given an empty tag list.
                        List<String> faqTags = new ArrayList<>();
                        faqTags.clear();
                        FieldForceSession.getInstance(context).showFaqs(faqTags);
                        break;
                    case "IMS":
                        startActivity(new Intent(context, SupportActivity.class));
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case "Bill Distribution":
                        // A single bill project equal to this literal skips the chooser: the site
                        // selector opens if billing data was already downloaded, otherwise the
                        // download screen does, and both receive the project in the "Project"
                        // extra.
                        if (billProjects.size() == 1 && billProjects.get(0).equalsIgnoreCase("IPCL")) {
                            if (FieldForceSession.getInstance(context).isBillingDataDownload()){
                                Intent selectSitesIntent = new Intent(context, SelectSiteActivity.class);
                                selectSitesIntent.putExtra("Project", "IPCL");
                                startActivity(selectSitesIntent);
                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            }else {
                                Intent siteListDownloadIntent = new Intent(context, SiteListDownloadActivity.class);
                                siteListDownloadIntent.putExtra("Project", "IPCL");
                                startActivity(siteListDownloadIntent);
                                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            }
                        } else {
                            // Each tile that opens a chooser sets contextMode first: 1 Survey,
                            // 2 Bill Distribution, 3 View/Add Device, 4 CheckIn, 5 VDCU Health, 6
                            // Power On/Off, 7 Add Panel Meter.
                            contextMode = 2;
                            ((FrontMostActivity) context).openContextMenu(billBadge);
                        }
                        break;
                    case "Vendor":
                        // One specific user project name is swapped for another before being saved
                        // as the active project for the vendor screen; any other name is saved as
                        // it is.
                        String project = FieldForceSession.getInstance(context).getUserProject();
                        if (project.equalsIgnoreCase("SBPDCL")) {
                            project = "IPCL";
                        }
                        FieldForceSession.getInstance(context).setProjectName(project);
                        startActivity(new Intent(context, ShowLotWiseAllotmentActivity.class));
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case "Survey":
                        contextMode = 1;
                        ((FrontMostActivity) context).openContextMenu(surveyBadge);
                        break;
                    case "Share My Location":
                        Toast.makeText(HomeActivity.this, "Sharing Your Location", Toast.LENGTH_SHORT).show();
                        // The only assignment of locationManager, so every location path depends
                        // on this tile having been tapped first.
                        locationManager = (LocationManager) HomeActivity.this.getSystemService(LOCATION_SERVICE);
                        shareLocation();
                        break;
                    case "Data Status":
                        FieldForceSession.getInstance(context).setProjectName("IPCL");
                        startActivity(new Intent(context, DataPushStatusActivity.class));
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case "View/Add Device":
                        // A single OFFICE project skips the chooser: the session switches to it
                        // and loads its feeder access and survey tabs. If no survey data is
                        // cached, a fetch starts and the click handler returns; with data present,
                        // SurveyDataFetcher checks feature access. More than one project opens the
                        // device chooser instead.
                        if (deviceProjects.size() == 1 && deviceProjects.get(0).equalsIgnoreCase("OFFICE")) {
                            FieldForceSession.getInstance(context).setProjectName("OFFICE");
                            FieldForceSession.getInstance(context).setFeeder(FieldForceSession.getInstance(context).getFeederIdAccess("OFFICE"));
                            FieldForceSession.getInstance(context).saveProjectJsonObjects();
                            FieldForceSession.getInstance(context).parseSurveyTabs(FieldForceSession.getInstance(context).getDeviceSurveyData("OFFICE"));
                            if (FieldForceSession.getInstance(context).getDeviceSurveyData(FieldForceSession.getInstance(context).getProject()).equalsIgnoreCase("")) {
                                new SurveyDataFetcher((FrontMostActivity) context).fetchSurveyJson(FieldForceSession.getInstance(context).getProject(), 1);
                                return;
                            }
                            new SurveyDataFetcher((FrontMostActivity) context).checkFeaturesAccess(1);
                        } else {
                            contextMode = 3;
                            ((FrontMostActivity) context).openContextMenu(deviceBadge);
                        }
                        break;
                    case "VDCU Health":
                        // Same OFFICE shortcut as View/Add Device; with survey data present it
                        // opens the health check with an empty meter serial number and a fixed
                        // meter password extra.
                        if (deviceProjects.size() == 1 && deviceProjects.get(0).equalsIgnoreCase("OFFICE")) {
                            FieldForceSession.getInstance(context).setProjectName("OFFICE");
                            FieldForceSession.getInstance(context).setFeeder(FieldForceSession.getInstance(context).getFeederIdAccess("OFFICE"));
                            FieldForceSession.getInstance(context).saveProjectJsonObjects();
                            FieldForceSession.getInstance(context).parseSurveyTabs(FieldForceSession.getInstance(context).getDeviceSurveyData("OFFICE"));
                            if (FieldForceSession.getInstance(context).getDeviceSurveyData(FieldForceSession.getInstance(context).getProject()).equalsIgnoreCase("")) {
                                new SurveyDataFetcher((FrontMostActivity) context).fetchSurveyJson(FieldForceSession.getInstance(context).getProject(), 1);
                                return;
                            }
                            Intent vdcuHealthIntent = new Intent(context, VdcuHealthCheckupActivity.class);
                            vdcuHealthIntent.putExtra("ConsumerMeterSerialNumber", "");
                            vdcuHealthIntent.putExtra("MeterPassword", "gp123456");
                            startActivity(vdcuHealthIntent);
                        } else {
                            contextMode = 5;
                            ((FrontMostActivity) context).openContextMenu(deviceBadge);
                        }
                        break;
                    case "Power On/Off":
                        if (deviceProjects.size() == 1 && deviceProjects.get(0).equalsIgnoreCase("OFFICE")) {
                            FieldForceSession.getInstance(context).setProjectName("OFFICE");
                            FieldForceSession.getInstance(context).setFeeder(FieldForceSession.getInstance(context).getFeederIdAccess("OFFICE"));
                            FieldForceSession.getInstance(context).saveProjectJsonObjects();
                            FieldForceSession.getInstance(context).parseSurveyTabs(FieldForceSession.getInstance(context).getDeviceSurveyData("OFFICE"));
                            if (FieldForceSession.getInstance(context).getDeviceSurveyData(FieldForceSession.getInstance(context).getProject()).equalsIgnoreCase("")) {
                                new SurveyDataFetcher((FrontMostActivity) context).fetchSurveyJson(FieldForceSession.getInstance(context).getProject(), 1);
                                return;
                            }
                            // Command access and the command list come from the pref store; when
                            // it is null the NullPointerException is caught and the screen gets
                            // access 0 and an empty list.
                            Intent powerOnOffIntent = new Intent(context, RelayControlActivity.class);
                            powerOnOffIntent.putExtra("SiteId", "");
                            powerOnOffIntent.putExtra("SerialNumber", "");
                            powerOnOffIntent.putExtra("AssignAccess", 0);
                            try {
                                powerOnOffIntent.putExtra("CommandExecutionAccess", FieldForceSession.getInstance(context).getPrefStore().getCommandExecutionAccess());
                                powerOnOffIntent.putStringArrayListExtra("CommandsList", FieldForceSession.getInstance(context).getPrefStore().getCommandsList());
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                                powerOnOffIntent.putExtra("CommandExecutionAccess", 0);
                                powerOnOffIntent.putStringArrayListExtra("CommandsList", new ArrayList<String>());
                            }
                            startActivity(powerOnOffIntent);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        } else {
                            contextMode = 6;
                            ((FrontMostActivity) context).openContextMenu(deviceBadge);
                        }
                        break;
                    case "CheckIn":
                        if (deviceProjects.size() == 1 && deviceProjects.get(0).equalsIgnoreCase("OFFICE")) {
                            FieldForceSession.getInstance(context).setProjectName("OFFICE");
                            FieldForceSession.getInstance(context).setFeeder(FieldForceSession.getInstance(context).getFeederIdAccess("OFFICE"));
                            FieldForceSession.getInstance(context).saveProjectJsonObjects();
                            FieldForceSession.getInstance(context).parseSurveyTabs(FieldForceSession.getInstance(context).getDeviceSurveyData("OFFICE"));
                            if (FieldForceSession.getInstance(context).getDeviceSurveyData(FieldForceSession.getInstance(context).getProject()).equalsIgnoreCase("")) {
                                new SurveyDataFetcher((FrontMostActivity) context).fetchSurveyJson(FieldForceSession.getInstance(context).getProject(), 1);
                                return;
                            }
                            // Mirrors Power On/Off with the roles swapped: command access is fixed
                            // at 0 with no commands, and AssignAccess is read from the pref store
                            // with 0 as the fallback.
                            Intent addDeviceIntent = new Intent(context, PrepaidDashActivity.class);
                            addDeviceIntent.putExtra("SiteId", "");
                            addDeviceIntent.putExtra("SerialNumber", "");
                            addDeviceIntent.putExtra("CommandExecutionAccess", 0);
                            addDeviceIntent.putStringArrayListExtra("CommandsList", new ArrayList<String>());
                            try {
                                addDeviceIntent.putExtra("AssignAccess", FieldForceSession.getInstance(context).getPrefStore().getAssignAccess());
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                                addDeviceIntent.putExtra("AssignAccess", 0);
                            }
                            startActivity(addDeviceIntent);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        } else {
                            contextMode = 4;
                            ((FrontMostActivity) context).openContextMenu(deviceBadge);
                        }
                        break;
                    case "Add Panel Meter":
                        // A single WIFI_METER project skips the chooser; when cached survey data
                        // exists, transformer fields are parsed again if missing before
                        // SurveyDataFetcher checks access.
                        if (meterProjects.size() == 1 && meterProjects.get(0).equalsIgnoreCase("WIFI_METER")) {
                            FieldForceSession.getInstance(context).setProjectName("WIFI_METER");
                            FieldForceSession.getInstance(context).setFeeder(FieldForceSession.getInstance(context).getFeederIdAccess("WIFI_METER"));
                            FieldForceSession.getInstance(context).saveProjectJsonObjects();
                            FieldForceSession.getInstance(context).parseSurveyTabs(FieldForceSession.getInstance(context).getDeviceSurveyData("WIFI_METER"));
                            if (FieldForceSession.getInstance(context).getDeviceSurveyData(FieldForceSession.getInstance(context).getProject()).equalsIgnoreCase("")) {
                                // Panel flows pass 2 to SurveyDataFetcher, where the device flows
                                // pass 1.
                                new SurveyDataFetcher((FrontMostActivity) context).fetchSurveyJson(FieldForceSession.getInstance(context).getProject(), 2);
                            } else {
                                System.out.println("trans json array:" + FieldForceSession.getInstance(context).getTransformerFields());
                                if (FieldForceSession.getInstance(context).getTransformerFields() == null) {
                                    FieldForceSession.getInstance(context).parseSurveyTabs(FieldForceSession.getInstance(context).getProject());
                                }
                                new SurveyDataFetcher((FrontMostActivity) context).checkFeaturesAccess(2);
                            }
                        } else {
                            contextMode = 7;
                            ((FrontMostActivity) context).openContextMenu(meterBadge);
                        }
                        break;
                    case "SETTINGS":
                        startActivity(new Intent(context, SettingActivity.class));
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        finish();
                        break;
                    case "CheckList":
                        FieldForceSession.getInstance(context).setProjectName("IPCL");
                        startActivity(new Intent(context, CheckListFeaturesActivity.class));
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                        break;
                    case "Config":
                     // Opens the Wi-Fi smart meter screen with the serial Wi-Fi config values in
                     // both the DeviceType and activityFlag extras.
                     Intent intent =   new Intent(context, connectWifiSmartMeterActivity.class);
                     intent.putExtra("DeviceType","SetSerialWiFiConfig");
                     intent.putExtra("activityFlag","SetSerialWifiConfig");
                     startActivity(intent);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                        break;
                    case "Dongle":
                        try{
                            // The dongle screen is looked up by class name at run time, so this
                            // module compiles without it; if the class is absent the exception is
                            // logged and no screen opens.
                            startActivity(new Intent(HomeActivity.this, Class.forName("com.dorsatro.dongle.activities.DongleMainActivity")));
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                        }catch (ClassNotFoundException e){
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns a raw List, so callers cast each element, as the click listener does with Module.
     */
    public static List getMenuItems(){
        return menuItems;
    }

    /**
     * Static entry point both receivers use to refresh this instance.
     */
    public static void refreshHomeView(HomeActivity activity) {
        activity.populateHomeView();
    }

    /**
     * Back sends the user to the launcher instead of finishing, so this activity stays in its
     * task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Handles SYNC_FINISHED. It toasts the id extra when the intent has extras, and only while the
     * sync animation is running does it cancel and reset the animation, refresh the home view and
     * confirm the upload. A sync that was not started from the button, so the animation never ran,
     * gets the toast only.
     */
    public BroadcastReceiver syncFinishedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                Toast.makeText(context, "Syncing attendance id: " + intent.getExtras().get("id"), Toast.LENGTH_SHORT).show();
            }
            if (syncAnimation != null) {
                if (!syncAnimation.hasEnded() && syncAnimation.hasStarted()) {
                    syncAnimation.cancel();
                    syncAnimation.reset();
                    refreshHomeView(HomeActivity.this);
                    if (coordinatorLayout != null) {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Data uploaded successfully.", Snackbar.LENGTH_SHORT);
                        ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.YELLOW);
                        snackbar.show();
                    }
                }
            }
        }
    };


    /**
     * Refreshes the home view on ATTENDANCE_FROM_PORTAL_RECEIVED only while the toolbar title
     * still reads Home.
     */
    public BroadcastReceiver attendanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (titleView.getText().toString().trim().equals("Home")) {
                refreshHomeView(HomeActivity.this);
            }
        }
    };

    /**
     * Before Android M it reads the ALLOW_MOCK_LOCATION secure setting, where "0" means off. From
     * M on it always returns false, and the mock check then rests on isFromMockProvider in
     * shareCurrentLocation.
     */
    public boolean isMockLocationEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String mockLocation = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            return !(mockLocation.equals("0"));
        } else {
            return false;
        }
    }

    /**
     * Unregisters both receivers registered in onResume; the pairing keeps them active only while
     * this screen is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(attendanceReceiver);
        unregisterReceiver(syncFinishedReceiver);
    }

    /**
     * On Android 13 and later both receivers are registered as not exported, so broadcasts from
     * other apps do not reach them. After that, the view is rebuilt and the Freshchat user is
     * identified on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(syncFinishedReceiver, new IntentFilter("SYNC_FINISHED"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(syncFinishedReceiver, new IntentFilter("SYNC_FINISHED"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(attendanceReceiver, new IntentFilter("ATTENDANCE_FROM_PORTAL_RECEIVED"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(attendanceReceiver, new IntentFilter("ATTENDANCE_FROM_PORTAL_RECEIVED"));
        }
        populateHomeView();

        identifyFreshchatUser();
    }

    /**
     * Legacy provider callback that applies the smaller-radius rule under the activity lock; the
     * three provider status callbacks are left empty.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            synchronized (HomeActivity.this) {
                if (lastLocation != null) {
                    if (lastLocation.getAccuracy() > location.getAccuracy()) {
                        lastLocation = location;
                    }
                } else {
                    lastLocation = location;
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Fused counterpart of locationListener with the same merge rule, registered by
     * requestFusedLocation.
     */
    public com.google.android.gms.location.LocationListener fusedLocationListener = new com.google.android.gms.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            synchronized (HomeActivity.this) {
                if (lastLocation != null) {
                    if (lastLocation.getAccuracy() > location.getAccuracy()) {
                        lastLocation = location;
                    }
                } else {
                    lastLocation = location;
                }
            }
        }
    };

    /**
     * Posts the stored fix unless it came from a mock provider, in which case a snackbar points to
     * developer options and nothing is sent. With no fix at all, the server receives latitude 0,
     * longitude 0, accuracy 0 and altitude 0.
     */
    public final void shareCurrentLocation() {
        Double latitude = Double.valueOf(0);
        Double longitude = Double.valueOf(0);
        Float accuracy = 0f;
        Double altitude = Double.valueOf(0);

        if (lastLocation != null) {
            if (lastLocation.isFromMockProvider()) {
                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Try again after select nothing in mock location app from developer options or restart mobile phone", Snackbar.LENGTH_LONG);
                ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.YELLOW);
                snackbar.setAction("GO", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                    }
                }).setActionTextColor(getResources().getColor(R.color.colorPrimary));
                snackbar.show();
            } else {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                accuracy = lastLocation.getAccuracy();
                altitude = lastLocation.getAltitude();
                sendLocationToServer(latitude, longitude, accuracy, altitude);
            }
        } else {
            latitude = 0d;
            longitude = 0d;
            accuracy = 0f;
            altitude = 0d;
            sendLocationToServer(latitude, longitude, accuracy, altitude);
        }
    }

    /**
     * Sends a JSON POST to the session base URL plus save_user_location, with an Authorization
     * header of "GP " followed by the session token. Device name, username and timestamp are taken
     * when this method runs, not when Volley sends the request. Offline, it shows a toast and
     * queues nothing.
     */
    public void sendLocationToServer(Double latitude, Double longitude, float accuracy, Double altitude) {
        System.out.println("---------------------------------------------");
        System.out.println(" Latitude : " + latitude);
        System.out.println(" Longitude : " + longitude);
        System.out.println(" Accuracy : " + accuracy);
        System.out.println(" Altitude : " + altitude);
        System.out.println("---------------------------------------------");
        // Joins manufacturer, model and release with the name of the VERSION_CODES field found at
        // index SDK_INT, read by reflection.
        final String deviceName = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();
        final String userName = FieldForceSession.getInstance(context).getUsername();
        final Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());
        if (FieldForceSession.getInstance(context).isNetworkConnected()) {
            final ProgressDialogHelper progressDialog = new ProgressDialogHelper(context, "Progressing...");
            progressDialog.show();
            String url = FieldForceSession.getInstance(context).getBaseUrl() + "save_user_location";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Status 0 means saved, and any other value asks the user to share
                                // again. A missing Status key throws JSONException, which closes
                                // the dialog without a toast.
                                int tempStatus = response.getInt("Status");
                                if (tempStatus == 0) {
                                    progressDialog.dismiss();
                                    Toast.makeText(HomeActivity.this, "Location Shared", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(HomeActivity.this, "Error Occurred ,please reshare", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors only close the dialog, and the user sees no
                    // message.
                    progressDialog.dismiss();
                }
            }) {
                @Override
                public byte[] getBody() {
                    // Volley calls this when it sends the request; the Timestamp under Time is
                    // written by org.json as a string of its toString form.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Latitude", latitude);
                        jsonObject.put("Longitude", longitude);
                        jsonObject.put("Accuracy", accuracy);
                        jsonObject.put("Altitude", altitude);
                        jsonObject.put("DeviceName", deviceName);
                        jsonObject.put("UserName", userName);
                        jsonObject.put("Time", currentTimestamp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonObject.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> map = new HashMap<>();
                    map.put("Authorization", "GP " + FieldForceSession.getInstance(context).getToken());
                    return map;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            // 20 000 ms timeout, one retry, multiplier 1.0, so Volley gives the retry 20 000 + 20
            // 000 × 1.0 = 40 000 ms.
            req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            RequestQueueProvider.getInstance(this).add(req);
        } else {
            Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Whether or not the system suggests a rationale, the same fine-location request is made with
     * request code 3, and the answer arrives through the activity's permission callback.
     */
    public final void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
        }

    }

    /**
     * Static entry point the dialogs and the task use to post the current fix.
     */
    public static void shareLocationNow(HomeActivity activity) {
        activity.shareCurrentLocation();
    }
}
