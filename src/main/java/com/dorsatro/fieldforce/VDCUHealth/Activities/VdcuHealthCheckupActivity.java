/*
 * Scans nearby Wi-Fi for a meter hotspot whose SSID is "gp" followed by the consumer meter serial,
 * shows that hotspot's signal level, and lists other nearby networks. Tapping the meter card (when
 * the signal level is 4 or more) or a listed network forgets any saved profile for it, toggles
 * Wi-Fi, adds a fresh profile and polls on a background task until the device is associated. For a
 * listed network, a second task then probes internet reachability. previousNetworkId and
 * addedNetworkId are shared by every path and record what to remove and what to re-enable when the
 * user leaves or presses done. The SSIDs and levels from the latest scan are stored in the local
 * database on exit.
 */
package com.dorsatro.fieldforce.VDCUHealth.Activities;

import com.dorsatro.fieldforce.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewOpenSansRegular;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.Others.CustomSwipeRefreshLayout;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.ConnectionResult;
import unnamed.SurveyDataFetcher;
import unnamed.DeviceSurveyDatabase;
import unnamed.FieldForceDatabase;
import unnamed.FieldForceSession;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import unnamed.PermissionHelper;
import unnamed.ProgressDialogHelper;
import unnamed.PropertyWifiDataWrapper;
import com.google.android.gms.common.api.ResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import unnamed.WifiItemClickListener;
import unnamed.WifiListAdapter;
import unnamed.WifiNetwork;

/**
 * Suppressed because the inner AsyncTask and BroadcastReceiver classes hold a reference to this
 * activity while they run.
 */
@SuppressLint("StaticFieldLeak")
public class VdcuHealthCheckupActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Password from the "MeterPassword" intent extra; copied into connectPassword when a scan
     * finds the meter's SSID.
     */
    public String meterPassword = "";
    /**
     * The scan matches SSID "gp" + this value. It is filled from the "ConsumerMeterSerialNumber"
     * extra or, when that leaves it empty, from the first DCU row for the session feeder.
     */
    public String consumerMeterSerial = "";
    /**
     * Copied from consumerMeterSerial on every startWifiScan call; used in the meter label and in
     * the uploaded scan record.
     */
    public String meterSerial;
    /**
     * Rebuilt on every showConnectDialog call; the done buttons dismiss it after restoring the
     * original network.
     */
    public Dialog connectDialog;
    public WifiManager wifiManager;
    /**
     * Registered in startWifiScan and unregistered in onPause; it is null while nothing is
     * registered, so startWifiScan knows whether to unregister first.
     */
    public WifiScanReceiver scanReceiver;
    public Context appContext;
    public CustomTextViewOpenSansRegular subtitleText, statusText;
    public CustomTextViewRegular meterNameText, signalLevelText;
    public CardView signalCard;
    public LinearLayout meterInfoLayout;
    public int retryCount = 0;
    public RecyclerView wifiRecycler;
    /**
     * Latest list from getScanResults, replaced on each scan broadcast.
     */
    public List<ScanResult> scanResults;
    public ProgressDialogHelper progressDialog;
    /**
     * meterSsid, meterBssid and connectPassword are set together when the meter appears in a scan.
     * The signal card click and the snackbar retry both reuse them.
     */
    public String meterSsid;
    public String meterBssid;
    public String connectPassword;
    public String defaultMeterId = "0";

    /**
     * Written by enableSavedNetwork with the id of the matching saved profile; the polling loops
     * copy it into addedNetworkId.
     */
    public int configuredNetworkId;
    /**
     * addedNetworkId above 0 marks a profile this screen joined, which the back and done paths
     * disable and remove. previousNetworkId is the network connected before switching; -1 means
     * none, and then Wi-Fi is switched off instead of re-enabling it.
     */
    public int addedNetworkId, previousNetworkId;
    /**
     * Captured alongside previousNetworkId before each switch.
     */
    public String previousSsid;
    public WifiInfo currentWifiInfo;
    /**
     * Indexed by signalLevel, which calculateSignalLevel with five levels keeps in 0 to 4; for
     * example level 4 prints "4(Good)".
     */
    public String[] signalLabels = {"No Signal", "Terrible", "Bad", "Okay", "Good", "Great"};
    /**
     * Reset to 0 when the meter drops out of a scan, so the card click then refuses to connect.
     */
    public int signalLevel = 0;

    public TextInputLayout passwordLayout;
    /**
     * These dialog views are bound in showConnectDialog. ConnectionCheckTask reads them, so the
     * task must start only after the dialog has been built.
     */
    public CustomTextViewOpenSansRegular dialogHintText, dialogWifiNameText, connectingText, resultText, warningText, verifyText;
    public TextInputEditText passwordInput;
    public Button connectButton, retryButton, doneButton;
    public LinearLayout dialogProgressLayout, verifyLayout;
    public ProgressBar loadingBar, verifyProgressBar;
    public ImageView statusIcon, verifyIcon;
    public ArrayList<WifiNetwork> wifiItems = new ArrayList<>();
    /**
     * selectedSsid, selectedBssid and enteredPassword are saved when connect is pressed, so the
     * retry button can call addAndConnectNetwork again with the same values.
     */
    public String selectedSsid = "";
    public String selectedBssid = "";
    public String enteredPassword = "";
    public WifiListAdapter wifiAdapter;
    //Location Manager
    public LocationManager locationManager;
    /**
     * Re-read from LocationManager before each decision, because the user can switch GPS on or off
     * outside this screen.
     */
    public boolean gpsEnabled;
    /**
     * Built lazily on the first requestLocationSettings call; while it is non-null, later calls do
     * nothing.
     */
    public GoogleApiClient googleApiClient;

    // Scanned Data
    public ArrayList<String> scannedSsids = new ArrayList<>();
    /**
     * Kept index-aligned with scannedSsids: entry i holds the level of SSID i, so the upload loop
     * can pair them by index.
     */
    public ArrayList<Integer> scannedLevels = new ArrayList<>();
    public CustomSwipeRefreshLayout swipeRefresh;
    //EmptyState
    public LinearLayout emptyStateLayout;

    /**
     * super.onBackPressed starts finishing the activity. The scan data is still saved and the
     * Wi-Fi state restored afterwards, in the same order as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        uploadScanResults();

        // Only a positive id copied in by a connect task counts as a profile this screen added;
        // otherwise the current Wi-Fi is left as it is.
        if (addedNetworkId > 0) {
            wifiManager.disableNetwork(addedNetworkId);
            wifiManager.removeNetwork(addedNetworkId);
            // A previous network id below 0 (getNetworkId gives -1 when not connected) means
            // Wi-Fi is switched off instead of restored.
            if (previousNetworkId >= 0) {
                wifiManager.enableNetwork(previousNetworkId, true);
            } else {
                wifiManager.setWifiEnabled(false);
            }

            // Persists the removal and re-enable so the system keeps them after the activity
            // closes.
            wifiManager.saveConfiguration();
            FieldForceSession.getInstance(this).resetProcessNetwork();
            finish();
        } else {
            FieldForceSession.getInstance(this).resetProcessNetwork();
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the toolbar and back button, reads the meter serial and password from the
        // intent, and resolves the serial from the database when none was given. The Wi-Fi scan
        // itself starts in onResume, which follows onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vdcu_health_checkup);
        appContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageButton backButton = findViewById(R.id.back_button);

        // Performs the same steps as onBackPressed, without the super call: save the scan data,
        // remove the added profile, re-enable the previous network or turn Wi-Fi off, then finish.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadScanResults();
                if (addedNetworkId > 0) {
                    wifiManager.disableNetwork(addedNetworkId);
                    wifiManager.removeNetwork(addedNetworkId);
                    if (previousNetworkId >= 0) {
                        wifiManager.enableNetwork(previousNetworkId, true);
                    } else {
                        wifiManager.setWifiEnabled(false);
                    }

                    wifiManager.saveConfiguration();
                    FieldForceSession.getInstance(VdcuHealthCheckupActivity.this).resetProcessNetwork();
                    finish();
                } else {
                    FieldForceSession.getInstance(VdcuHealthCheckupActivity.this).resetProcessNetwork();
                    finish();
                }
            }
        });
        progressDialog = new ProgressDialogHelper(this, "Progressing");

        // getStringExtra replaces the empty defaults only when the intent carries extras.
        if (getIntent().getExtras() != null) {
            consumerMeterSerial = getIntent().getStringExtra("ConsumerMeterSerialNumber");
            meterPassword = getIntent().getStringExtra("MeterPassword");

        }
        emptyStateLayout = findViewById(R.id.empty_state_layout);
        // With no serial, API 23 and above first request runtime permissions, and the grant
        // callback loads the serial. Older versions read it from the database straight away.
        if (consumerMeterSerial.equalsIgnoreCase("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions();
            } else {
                loadMeterFromDatabase();
            }
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Wi-Fi scan results depend on location being enabled, so the system location-settings
        // dialog is offered when GPS is off.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gpsEnabled) {
            requestLocationSettings();
        }

    }

    @Override
    public void onPause() {
        // Unregistering stops scan broadcasts from updating views while the activity is paused;
        // setting the field to null tells the next startWifiScan there is nothing to unregister.
        super.onPause();
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts scanning each time the activity comes back to the foreground, including after
        // the location-settings dialog closes.
        startWifiScan();
    }

    /**
     * Binds the views and listeners again, re-registers a fresh scan receiver and asks WifiManager
     * for a scan. It is called from onResume, pull-to-refresh and a successful location-settings
     * check, so it can run many times.
     */
    public final void startWifiScan() {
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_color);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh rescans only when GPS is on; otherwise it offers the
                // location-settings dialog instead.
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!gpsEnabled) {
                    requestLocationSettings();
                } else {
                    startWifiScan();
                }
            }
        });
        signalCard = findViewById(R.id.signal_card);
        subtitleText = findViewById(R.id.subtitle_text);
        meterNameText = findViewById(R.id.meter_name_text);
        signalLevelText = findViewById(R.id.signal_level_text);
        statusText = findViewById(R.id.status_text);
        wifiRecycler = findViewById(R.id.wifi_recycler);
        wifiRecycler.setLayoutManager(new LinearLayoutManager(this));
        meterInfoLayout = findViewById(R.id.meter_info_layout);
        meterSerial = consumerMeterSerial;
        // The application context's WifiManager is used so the manager is not tied to this
        // activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);


        signalCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Levels 4 ("Good") and above are accepted. For example, a meter at level 3 only
                // shows the toast asking the user to move closer.
                if (signalLevel >= 4) {
                    currentWifiInfo = wifiManager.getConnectionInfo();
                    // The current network is recorded before anything changes, so it can be
                    // re-enabled after the meter check or on a failure.
                    previousNetworkId = currentWifiInfo.getNetworkId();
                    previousSsid = currentWifiInfo.getSSID();
                    progressDialog.setMessage("Connecting to Smart Wifi Meter");
                    progressDialog.show();
                    // The saved meter profile is dropped and Wi-Fi switched off, so the profile
                    // added next is built from the current password and BSSID.
                    forgetNetwork(wifiManager, meterSsid);
                    wifiManager.setWifiEnabled(false);
                    wifiManager.saveConfiguration();

                    // Waits 2000 ms after disabling Wi-Fi before switching it back on and
                    // connecting.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("Will Work After 2 seconds");

                            wifiManager.setWifiEnabled(true);
                            wifiManager.disconnect();
                            connectMeterNetwork(meterSsid, meterBssid, connectPassword);
                        }
                    }, 2000);
                } else {
                    Toast.makeText(VdcuHealthCheckupActivity.this, "Signal strength of wifi is quite low ,get closer to device to get connected", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Scanning needs Wi-Fi on, so it is enabled if the user had it off.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        // Removes a receiver left over from an earlier call (such as a refresh) before creating a
        // new one, so only one receiver handles scan broadcasts.
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
        }
        scanReceiver = new WifiScanReceiver();

        // A failed registration is only logged; the scan request below still goes out.
        try {
            registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Results arrive asynchronously through WifiScanReceiver once
        // SCAN_RESULTS_AVAILABLE_ACTION is broadcast.
        wifiManager.startScan();
    }

    /**
     * Handles each scan broadcast. It updates the meter card from the entry whose SSID is "gp" +
     * serial, filters the other entries into the list shown to the user, and refills the parallel
     * lists that are uploaded later. Until the meter is seen, it keeps asking for new scans.
     */
    public class WifiScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {

            // Stops the pull-to-refresh spinner whether the scan came from a refresh or not.
            swipeRefresh.setRefreshing(false);
            scanResults = wifiManager.getScanResults();
            // With no results, a visible meter card drops to level 0; otherwise the "unable to
            // detect" status is shown. Either way, another scan is requested.
            if (scanResults.size() < 1) {
                if (signalCard.getVisibility() == View.VISIBLE) {
                    signalLevel = 0;
                    signalLevelText.setText(signalLevel + "(" + signalLabels[signalLevel] + ")");
                } else {
                    statusText.setVisibility(View.VISIBLE);
                    signalCard.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                    meterInfoLayout.setVisibility(View.GONE);
                    statusText.setText("Unable to detect gp" + consumerMeterSerial + " ,please get closer to device");
                }
                wifiManager.startScan();
            } else if (signalCard.getVisibility() != View.VISIBLE) {
                subtitleText.setVisibility(View.VISIBLE);
                String subText = "Trying  to scan gp" + consumerMeterSerial + " in your vicinity ...";
                subtitleText.setText(subText);
                statusText.setVisibility(View.GONE);
                signalCard.setVisibility(View.GONE);
                meterInfoLayout.setVisibility(View.GONE);
                wifiManager.startScan();
            }


            boolean meterFound = false;
            ArrayList<ScanResult> filteredResults = new ArrayList<>();
            for (int j = 0; j < scanResults.size(); j++) {
                String ssid = scanResults.get(j).SSID;
                // calculateSignalLevel with 5 levels yields 0 to 4, so signalLabels is always
                // indexed within bounds. signalLevel is set only from the meter's entry, which the
                // signal card's click check reads.
                if (ssid.length() >= 1) {
                    // The exact SSID "gp" + serial identifies the meter. Its entry fills the card
                    // and is left out of the list of networks offered for checking.
                    if (ssid.equals("gp" + consumerMeterSerial)) {
                        meterFound = true;
                        signalLevel = WifiManager.calculateSignalLevel(scanResults.get(j).level, 5);

                        signalCard.setVisibility(View.VISIBLE);
                        meterInfoLayout.setVisibility(View.VISIBLE);
                        meterNameText.setText("gp"+meterSerial);
                        meterSsid = ssid;
                        meterBssid = scanResults.get(j).BSSID;
                        connectPassword = meterPassword;

                        subtitleText.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                        signalLevelText.setText(signalLevel + "(" + signalLabels[signalLevel] + ")");

                    } else {
                        // Every other named network goes on for the filtering below.
                        filteredResults.add(scanResults.get(j));
                    }
                }
            }
            // The meter was visible before but is missing from this batch, so its level is shown
            // as 0 and card taps are refused until it comes back.
            if (!meterFound && signalCard.getVisibility() == View.VISIBLE) {
                signalLevel = 0;
                signalLevelText.setText(signalLevel + "(" + signalLabels[signalLevel] + ")");
            }
            // Cleared so the upload holds only the latest scan, not an accumulation of all scans.
            scannedSsids.clear();
            scannedLevels.clear();
            ArrayList<ScanResult> scanResultsFiltered = new ArrayList<>();
            for (int j = 0; j < filteredResults.size(); j++) {

                // Every non-meter entry with a non-null SSID is recorded for upload, before the
                // display filter below removes some of them.
                if (filteredResults.get(j).SSID != null) {
                    scannedSsids.add(filteredResults.get(j).SSID);
                    scannedLevels.add(filteredResults.get(j).level);
                }
                // Keeps SSIDs longer than three characters that either do not start with 'g', or
                // start with "gp" followed by a character other than 1 to 6. For example "HomeNet"
                // and "gp7ab" are kept, while "gp12345", "guest" and "abc" are dropped.
                if (filteredResults.get(j).SSID != null && filteredResults.get(j).SSID.length() != 0 && filteredResults.get(j).SSID.length() > 3) {
                    if (filteredResults.get(j).SSID.charAt(0) != 'g') {
                        scanResultsFiltered.add(filteredResults.get(j));
                    } else {
                        if (filteredResults.get(j).SSID.charAt(0) == 'g' && filteredResults.get(j).SSID.charAt(1) == 'p' && filteredResults.get(j).SSID.charAt(2) != '1' && filteredResults.get(j).SSID.charAt(2) != '2' && filteredResults.get(j).SSID.charAt(2) != '3' && filteredResults.get(j).SSID.charAt(2) != '4' && filteredResults.get(j).SSID.charAt(2) != '5' && filteredResults.get(j).SSID.charAt(2) != '6') {
                            scanResultsFiltered.add(filteredResults.get(j));

                        }
                    }
                }
            }
            ArrayList<WifiNetwork> networks = new ArrayList<>();
            for (int i = 0; i < scanResultsFiltered.size(); i++) {
                networks.add(new WifiNetwork(scanResultsFiltered.get(i).level, scanResultsFiltered.get(i).SSID, scanResultsFiltered.get(i).BSSID));
            }
            // Orders the list in reverse of WifiNetwork's natural ordering.
            Collections.sort(networks, Collections.reverseOrder());
            ArrayList<String> strings = new ArrayList<>();
            // A new adapter is set on every scan. Tapping a row opens the connect dialog for that
            // row's SSID and BSSID.
            if (wifiAdapter != null) {
                wifiAdapter = new WifiListAdapter(VdcuHealthCheckupActivity.this, networks, new WifiItemClickListener() {
                    @Override
                    public void onItemClick(View view, int posiition, String ssid, String bssid) {
                        showConnectDialog(ssid, bssid);
                    }
                });
                wifiRecycler.setAdapter(wifiAdapter);
            } else {
                wifiAdapter = new WifiListAdapter(VdcuHealthCheckupActivity.this, networks, new WifiItemClickListener() {
                    @Override
                    public void onItemClick(View view, int posiition, String ssid, String bssid) {
                        showConnectDialog(ssid, bssid);
                    }
                });
                wifiRecycler.setAdapter(wifiAdapter);
            }
            wifiItems.clear();
            strings.add("Select Wifi Hotspot");
            for (int i = 3; i < networks.size(); i++) {
                strings.add(networks.get(i).getSsid());
                wifiItems.add(networks.get(i));
            }


        }
    }

    /**
     * Builds a Google API client and asks the settings API whether a high-accuracy location
     * request can be met. If it can, scanning starts; if the user must act, the system dialog
     * opens under request code 1000, which onActivityResult handles. Because the client is kept,
     * only the first call does any of this.
     */
    public void requestLocationSettings() {
        if (googleApiClient == null) {

            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The 30 s and 5 s intervals only shape the settings check; no location updates are
            // requested here.
            locationRequest.setInterval(30000L);
            locationRequest.setFastestInterval(5000L);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Asks for the dialog to be shown, rather than offering a "never" choice.
            builder.setAlwaysShow(true);
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // Location settings are already satisfied
                            startWifiScan();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location is off but the user can be asked to turn it on
                            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            if (!gpsEnabled) {
                                try {
                                    // The request code 1000 must match the case in
                                    // onActivityResult.
                                    status.startResolutionForResult(VdcuHealthCheckupActivity.this, 1000);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }

                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Requests the permissions configured by PermissionHelper through Dexter. Loading the meter
     * from the database happens only when every permission is granted. A permanent denial shows
     * the helper's rationale dialog, and rationale prompts simply continue the request.
     */
    public final void requestPermissions() {


        PermissionHelper permissionHelper = new PermissionHelper(this);
        VdcuHealthCheckupActivity activity = this;
        permissionHelper.getListener()
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            loadMeterFromDatabase();
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            permissionHelper.showRationaleDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(error -> activity.onPermissionError(error))
                .onSameThread()
                .check();


    }

    /**
     * Shows Dexter's error text in a short toast.
     */
    private void onPermissionError(DexterError error) {
        Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Used by loadMeterFromDatabase. The new serial is picked up by the next startWifiScan, which
     * copies it into meterSerial.
     */
    public void setConsumerMeterSerial(String consumerMeterSerial) {
        this.consumerMeterSerial = consumerMeterSerial;
    }

    /**
     * Runs the meter connection off the UI thread. It waits 2 s, enables the saved meter profile,
     * then checks every 2 s, up to 10 times (about 20 s), for the meter SSID with supplicant state
     * COMPLETED. After a success it holds for another 10 s. The result string is the attempt
     * count, and "10" means failure.
     */
    public class MeterConnectTask extends AsyncTask<String, String, String> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The profile was added just before this task started, so this is where
            // configuredNetworkId gets the id the restore paths use.
            enableSavedNetwork(wifiManager, meterSsid);
            int loop;
            for (loop = 0; loop < 10; loop++) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                System.out.println("Will Work After 2 seconds");
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                System.out.println("Network ID 1 : " + wifiInfo.getNetworkId());
                System.out.println("Network ID 2 : " + configuredNetworkId);
                // Copied on every attempt, so addedNetworkId is set even when the loop ends
                // without connecting, and the failure path can remove the profile.
                addedNetworkId = configuredNetworkId;
                System.out.println("Network ID 3 : " + addedNetworkId);
                // WifiInfo.getSSID returns a UTF-8 name wrapped in double quotes, so the
                // comparison quotes meterSsid the same way.
                if (wifiInfo.getSSID().equals("\"" + meterSsid + "\"")) {

                    SupplicantState supplicantState = wifiInfo.getSupplicantState();
                    wifiInfo.getSupplicantState();
                    if (supplicantState == SupplicantState.COMPLETED) {
                        System.out.println("When Connected " + wifiInfo.getSSID());
                        System.out.println("When Connected " + wifiInfo.getSupplicantState());
                        break;
                    }
                }
                System.out.println("Trying:" + loop);
                System.out.println(wifiInfo.getSSID());
                System.out.println(wifiInfo.getSupplicantState());
            }
            // loop < 10 means the break fired, so the extra 10 s runs only after a successful
            // association.
            if (loop < 10) {

                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }


            return String.valueOf(loop);

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            int loop = Integer.parseInt(result);
            if (loop >= 10) {
                wifiManager.removeNetwork(addedNetworkId);
                if (previousNetworkId >= 0) {
                    wifiManager.enableNetwork(previousNetworkId, true);
                } else {
                    wifiManager.setWifiEnabled(false);
                }

                wifiManager.saveConfiguration();
                System.out.println("Not connected to meter, Retry again");
                Map<String, Object> metricMap = new HashMap<>();
                metricMap.put("App able to connect meter wifi hotspot", "No");
                metricMap.put("Activity", "ChangeMeterWifiConfigurationActivity");


                // The snackbar is attached to the content root, so it shows even when no dialog is
                // open.
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Connection With Meter Failed !", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("Smart Meter SSID is : " + meterSsid);
                                connectMeterNetwork(meterSsid, meterBssid, connectPassword);

                            }
                        });
                // Overrides LENGTH_LONG, keeping the retry action on screen for 30 seconds.
                snackbar.setDuration(30000);
                snackbar.setActionTextColor(Color.RED);
                View snackbarView = snackbar.getView();
                // The material library's text view id is used to recolour the message text.
                int snackTextId = com.google.android.material.R.id.snackbar_text;
                TextView textView = (TextView) snackbarView.findViewById(snackTextId);
                textView.setTextColor(Color.YELLOW);

                snackbar.show();

            }
        }
    }

    /**
     * taskType 1 joins the network picked in the dialog and reports success or failure in it;
     * taskType 2 checks internet access over that network. A successful type 1 run starts a type 2
     * task, and any other type returns "" and changes nothing.
     */
    public class ConnectionCheckTask extends AsyncTask<String, String, String> {
        public int taskType;

        public ConnectionCheckTask(int taskType) {
            this.taskType = taskType;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Shows the spinner for the current stage and hides its result icon until
            // onPostExecute sets it.
            if (taskType == 1) {
                dialogProgressLayout.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
            } else if (taskType == 2) {
                verifyLayout.setVisibility(View.VISIBLE);
                verifyProgressBar.setVisibility(View.VISIBLE);
                verifyIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public String doInBackground(String... strings) {
            if (taskType == 1) {

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The same polling as MeterConnectTask, but for selectedSsid: 10 attempts 2 s
                // apart, then 10 s more after a success, returning the attempt count.
                enableSavedNetwork(wifiManager, selectedSsid);
                int loop;
                for (loop = 0; loop < 10; loop++) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    System.out.println("Will Work After 2 seconds");
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    System.out.println("Network ID 1 : " + wifiInfo.getNetworkId());
                    System.out.println("Network ID 2 : " + configuredNetworkId);
                    // Copied on every attempt so that the failure path and restoreOriginalNetwork
                    // can remove the profile.
                    addedNetworkId = configuredNetworkId;
                    System.out.println("Network ID 3 : " + addedNetworkId);
                    if (wifiInfo.getSSID().equals("\"" + selectedSsid + "\"")) {

                        SupplicantState supplicantState = wifiInfo.getSupplicantState();
                        wifiInfo.getSupplicantState();
                        if (supplicantState == SupplicantState.COMPLETED) {
                            System.out.println("When Connected " + wifiInfo.getSSID());
                            System.out.println("When Connected " + wifiInfo.getSupplicantState());
                            break;
                        }
                    }
                    System.out.println("Trying:" + loop);
                    System.out.println(wifiInfo.getSSID());
                    System.out.println(wifiInfo.getSupplicantState());
                }
                if (loop < 10) {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }


                return String.valueOf(loop);
            } else if (taskType == 2) {
                // Runs in doInBackground because isInternetAvailable opens an HTTP connection,
                // which Android rejects on the main thread.
                if (isInternetAvailable()) {
                    return "available";
                } else {
                    return "notavailable";
                }

            } else {
                return "";
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // A count below 10 means the network was joined, so the internet check runs next.
            // Otherwise the added profile is removed, the previous network is restored, and retry
            // is offered inside the dialog.
            if (taskType == 1) {

                int loop = Integer.parseInt(result);
                if (loop < 10) {
                    loadingBar.setVisibility(View.GONE);
                    statusIcon.setVisibility(View.VISIBLE);
                    // Chains the second stage; its views were bound in showConnectDialog along
                    // with this stage's views.
                    new ConnectionCheckTask(2).execute();
                    Toast.makeText(VdcuHealthCheckupActivity.this, "Connected to meter Wifi", Toast.LENGTH_SHORT).show();

                } else {
                    wifiManager.removeNetwork(addedNetworkId);
                    if (previousNetworkId >= 0) {
                        wifiManager.enableNetwork(previousNetworkId, true);
                    } else {
                        wifiManager.setWifiEnabled(false);
                    }

                    wifiManager.saveConfiguration();
                    System.out.println("Not connected to meter, Retry again");
                    Map<String, Object> metricMap = new HashMap<>();
                    metricMap.put("App able to connect meter wifi hotspot", "No");
                    metricMap.put("Activity", "ChangeMeterWifiConfigurationActivity");

                    loadingBar.setVisibility(View.GONE);
                    statusIcon.setImageResource(R.drawable.ic_failed);
                    warningText.setText("* It seem connecting with " + selectedSsid + " is facing some issue, click retry or start again");
                    warningText.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    // Retry reuses the saved SSID, BSSID and trimmed password rather than reading
                    // the input field again.
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingBar.setVisibility(View.VISIBLE);
                            statusIcon.setVisibility(View.GONE);
                            retryButton.setVisibility(View.GONE);
                            warningText.setVisibility(View.GONE);
                            addAndConnectNetwork(selectedSsid, selectedBssid, enteredPassword);
                        }
                    });

                }
            } else if (taskType == 2) {
                // The two strings here must match those returned by doInBackground; for "" neither
                // branch runs and the spinner stays.
                if (result.equalsIgnoreCase("available")) {
                    verifyProgressBar.setVisibility(View.GONE);
                    verifyIcon.setVisibility(View.VISIBLE);
                    resultText.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                    resultText.setText("It seems " + selectedSsid + " is a healthy wifi connection with internet connectivity for brightmeter device gp" + consumerMeterSerial);
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Done restores the network that was active before the check and then
                            // closes the dialog, whether or not internet was reachable.
                            restoreOriginalNetwork();
                            connectDialog.dismiss();
                        }
                    });
                } else if (result.equalsIgnoreCase("notavailable")) {
                    verifyProgressBar.setVisibility(View.GONE);
                    verifyIcon.setImageResource(R.drawable.ic_failed);
                    resultText.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                    resultText.setText("It seems " + selectedSsid + " is a not a healthy wifi connection with no internet connectivity for brightmeter device gp" + consumerMeterSerial);
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            restoreOriginalNetwork();
                            connectDialog.dismiss();
                        }
                    });

                }
            }
        }
    }

    /**
     * Adds a profile for the meter SSID unless one is already saved, then starts MeterConnectTask.
     * Any exception closes the progress dialog and tells the user that the connection failed.
     */
    public final void connectMeterNetwork(String networkSSID, String networkBssid, String networkPassword) {
        try {
            progressDialog.setMessage("Connecting to Smart Wifi Meter");


            // The previous network is disabled after reconnecting, so the system does not rejoin
            // it while the meter profile is being set up.
            wifiManager.reconnect();
            wifiManager.disableNetwork(previousNetworkId);
            wifiManager.saveConfiguration();

            WifiConfiguration conf = new WifiConfiguration();


            // WifiConfiguration expects the SSID and a text passphrase wrapped in double quotes; a
            // BSSID limits the match to the scanned access point.
            conf.SSID = "\"" + networkSSID + "\"";

            conf.preSharedKey = "\"" + networkPassword + "\"";
            conf.BSSID = networkBssid;
            conf.priority = 1;


            // forgetNetwork removed this SSID before the Wi-Fi toggle, so this check normally
            // finds no profile and a new one is added.
            boolean isSavedNetwork = isNetworkSaved(wifiManager, networkSSID);


            if (isSavedNetwork) {
                System.out.println("-----------------Password of Wifi Smartmeter is already saved----------------------");
            } else {
                System.out.println("-----------------Password of Wifi Smartmeter is not saved and will add network now----------------------");
                wifiManager.addNetwork(conf);
                wifiManager.saveConfiguration();
            }
            // The task enables the profile and polls for the association; the progress dialog
            // stays open until its onPostExecute.
            new MeterConnectTask().execute();


        } catch (Exception e) {
            System.out.println("Problem is :: " + e);
            progressDialog.dismiss();
            Toast.makeText(VdcuHealthCheckupActivity.this, "Connection With Meter Failed !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes every saved profile whose quoted SSID equals networkName, and saves after each
     * removal.
     */
    public final void forgetNetwork(WifiManager wifiman, String networkName) {
        for (WifiConfiguration existingConfig : wifiman.getConfiguredNetworks()) {

            if (existingConfig.SSID != null && existingConfig.SSID.length() > 0) {

                if (existingConfig.SSID.equals("\"" + networkName + "\"")) {

                    wifiman.removeNetwork(existingConfig.networkId);
                    wifiman.saveConfiguration();
                }
            }
        }
    }

    /**
     * The first saved profile with a matching quoted SSID decides: true when its networkId is
     * above 0, false otherwise. With no match it returns false.
     */
    public final boolean isNetworkSaved(WifiManager wifiman, String networkName) {
        for (WifiConfiguration existingConfig : wifiman.getConfiguredNetworks()) {

            if (existingConfig.SSID != null && existingConfig.SSID.length() > 0) {
                if (existingConfig.SSID.equals("\"" + networkName + "\"")) {
                    if (existingConfig.networkId > 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Enables each matching profile with disableOthers set to true, so the device joins it instead
     * of other networks. configuredNetworkId ends up holding the last match's id.
     */
    public final void enableSavedNetwork(WifiManager wifiman, String networkName) {
        for (WifiConfiguration existingConfig : wifiman.getConfiguredNetworks()) {

            if (existingConfig.SSID != null && existingConfig.SSID.length() > 0) {

                if (existingConfig.SSID.equals("\"" + networkName + "\"")) {
                    configuredNetworkId = existingConfig.networkId;
                    System.out.println("Wifi NetworkID---------------------- :" + existingConfig.networkId);
                    wifiman.enableNetwork(existingConfig.networkId, true);


                }
            }
        }
    }

    /**
     * Returns true only when the probe answers HTTP 200 within the 10 s connect timeout. Any
     * IOException, such as no route or DNS failure, gives false.
     */
    public boolean isInternetAvailable() {
        try {
            // The setting fieldforce.internetProbeUrl points the check elsewhere (the code's host by default).
            URL url = new URL(System.getProperty("fieldforce.internetProbeUrl", "https://data.service.example"));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                urlConnection.setConnectTimeout(10000); // 10 seconds timeout
                urlConnection.connect();
                return urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a new dialog for the tapped network and rebinds the shared view fields that
     * ConnectionCheckTask updates. Only the connect button's listener is set here; retry and done
     * get theirs from the task's results.
     */
    public final void showConnectDialog(String ssid, String bssid) {
        connectDialog = new Dialog(this);
        connectDialog.setContentView(R.layout.dialog_connect_wifi);
        connectDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        connectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        connectDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


        dialogWifiNameText = connectDialog.findViewById(R.id.dialog_wifi_name_text);
        passwordLayout = connectDialog.findViewById(R.id.password_layout);
        dialogHintText = connectDialog.findViewById(R.id.dialog_hint_text);
        passwordInput = connectDialog.findViewById(R.id.password_input);
        connectButton = connectDialog.findViewById(R.id.connect_button);
        dialogProgressLayout = connectDialog.findViewById(R.id.dialog_progress_layout);
        connectingText = connectDialog.findViewById(R.id.connecting_text);
        loadingBar = connectDialog.findViewById(R.id.loading_bar);
        statusIcon = connectDialog.findViewById(R.id.status_icon);
        verifyLayout = connectDialog.findViewById(R.id.verify_layout);
        verifyText = connectDialog.findViewById(R.id.verify_text);
        verifyProgressBar = connectDialog.findViewById(R.id.verify_progress_bar);
        verifyIcon = connectDialog.findViewById(R.id.verify_icon);
        retryButton = connectDialog.findViewById(R.id.retry_button);
        warningText = connectDialog.findViewById(R.id.warning_text);
        resultText = connectDialog.findViewById(R.id.result_text);
        doneButton = connectDialog.findViewById(R.id.done_button);

        dialogWifiNameText.setText("Wifi Name : " + ssid);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the current network so it can be restored afterwards, just as the meter
                // card click does.
                currentWifiInfo = wifiManager.getConnectionInfo();
                previousNetworkId = currentWifiInfo.getNetworkId();
                previousSsid = currentWifiInfo.getSSID();
                selectedSsid = ssid;
                selectedBssid = bssid;
                // Trimmed and kept for retries; the delayed step below reads the input again.
                enteredPassword = passwordInput.getText().toString().trim();

                connectingText.setText("Connecting with Wifi : " + selectedSsid);

                passwordInput.setVisibility(View.GONE);
                connectButton.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);
                warningText.setVisibility(View.GONE);
                dialogHintText.setVisibility(View.GONE);

                dialogProgressLayout.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                // The same sequence as the meter card: forget any saved profile, switch Wi-Fi off,
                // then after 2000 ms switch it on, disconnect and add the new profile.
                forgetNetwork(wifiManager, selectedSsid);
                wifiManager.setWifiEnabled(false);
                wifiManager.saveConfiguration();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("Will Work After 2 seconds");
                        wifiManager.setWifiEnabled(true);
                        wifiManager.disconnect();
                        addAndConnectNetwork(ssid, bssid, passwordInput.getText().toString().trim());
                    }
                }, 2000);

            }
        });


        // Back or an outside tap can close the dialog mid-check; the task keeps running and still
        // updates the dialog's views.
        connectDialog.setCancelable(true);
        connectDialog.show();
    }

    /**
     * Shared by both done buttons. It does nothing unless a positive addedNetworkId was recorded,
     * and it leaves the activity open.
     */
    public final void restoreOriginalNetwork() {
        // Remove the added network and re-enable the previous one (if any)
        if (addedNetworkId > 0) {
            wifiManager.disableNetwork(addedNetworkId);
            wifiManager.removeNetwork(addedNetworkId);
            if (previousNetworkId >= 0) {
                wifiManager.enableNetwork(previousNetworkId, true);
            } else {
                wifiManager.setWifiEnabled(false);
            }

            wifiManager.saveConfiguration();
        }
    }

    /**
     * Works like connectMeterNetwork but for a network picked from the list, and hands polling to
     * ConnectionCheckTask type 1. Exceptions are only logged, so the dialog's spinner stays
     * visible.
     */
    public final void addAndConnectNetwork(String networkSSID, String networkBssid, String networkPassword) {
        try {

            wifiManager.reconnect();
            wifiManager.disableNetwork(previousNetworkId);
            wifiManager.saveConfiguration();

            WifiConfiguration conf = new WifiConfiguration();


            conf.SSID = "\"" + networkSSID + "\"";

            conf.preSharedKey = "\"" + networkPassword + "\"";
            conf.BSSID = networkBssid;
            conf.priority = 1;


            boolean isSavedNetwork = isNetworkSaved(wifiManager, networkSSID);


            if (isSavedNetwork) {
                System.out.println("-----------------Password of Wifi Smartmeter is already saved----------------------");

            } else {
                System.out.println("-----------------Password of Wifi Smartmeter is not saved and will add network now----------------------");
                wifiManager.addNetwork(conf);
                wifiManager.saveConfiguration();
            }
            new ConnectionCheckTask(1).execute();


        } catch (Exception e) {
            System.out.println("Problem is :: " + e);
        }
    }

    /**
     * Turns the latest scan into a JSON array of {"Wifi", "Strength"} objects, paired by index. It
     * wraps the array with the meter serial, session feeder, current time and username, and saves
     * it to the local database. Two networks give, for example,
     * [{"Wifi":"A","Strength":-50},{"Wifi":"B","Strength":-72}]. Nothing is saved when the last
     * scan recorded no SSIDs.
     */
    public final void uploadScanResults() {
        if (scannedSsids.size() != 0) {
            JSONArray wifiList = new JSONArray();

            try {
                for (int i = 0; i < scannedSsids.size(); i++) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Wifi", scannedSsids.get(i));
                    jsonObject.put("Strength", scannedLevels.get(i));
                    wifiList.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            PropertyWifiDataWrapper wifiDataWrapper = new PropertyWifiDataWrapper(0, meterSerial, "", FieldForceSession.getInstance(appContext).getFeeder(), wifiList.toString(), AppUtils.getCurrentTime(), FieldForceSession.getInstance(appContext).getUsername());
            FieldForceDatabase.getInstance(appContext).savePropertyWifiData(wifiDataWrapper, 0);
        }
    }

    /**
     * Handles three cases for the session feeder. With no DCU rows, a download is started through
     * SurveyDataFetcher. With rows but fewer than one DCU id, the empty state is shown. Otherwise
     * the first column of the first row becomes the consumer meter serial.
     */
    public final void loadMeterFromDatabase() {

        if (DeviceSurveyDatabase.getInstance(appContext).countDcusByFeeder(FieldForceSession.getInstance(appContext).getFeeder()) == 0) {

            SurveyDataFetcher dataSyncManager = new SurveyDataFetcher(this);
            dataSyncManager.downloadVdcuSite(FieldForceSession.getInstance(appContext).getFeeder(), 4);

        } else if (DeviceSurveyDatabase.getInstance(appContext).countDcuIds(FieldForceSession.getInstance(appContext).getFeeder()) < 1) {
            emptyStateLayout.setVisibility(View.VISIBLE);
        } else {
            Cursor cursor = DeviceSurveyDatabase.getInstance(appContext).getDcusByFeeder(FieldForceSession.getInstance(appContext).getFeeder());
            // The cursor is read only when a first row exists, and it is closed whenever it is
            // non-null.
            if (cursor != null && cursor.moveToFirst()) {
                setConsumerMeterSerial(cursor.getString(0));
            }
            if (cursor != null) {
                cursor.close();
            }
        }


    }

    /**
     * Request code 1000 comes from the location-settings resolution. If the user cancels while GPS
     * is still off, the screen closes, because scans would return nothing. On RESULT_OK no action
     * is taken here, and onResume restarts the scan.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check for the integer request code originally supplied to startResolutionForResult().
        switch (requestCode) {
            case 1000:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (!gpsEnabled) {
                            finish();
                        }
                        break;

                }
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only logged; the settings check in requestLocationSettings is queued on this client
        // without waiting for this callback.
        System.out.println("Google API client Connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason. We call connect() to
        // attempt to re-establish the connection.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only the error code is logged; the settings check gets no retry here.
        System.out.println("Google API client connection failed: " + result.getErrorCode());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vdcu_health, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }


}
