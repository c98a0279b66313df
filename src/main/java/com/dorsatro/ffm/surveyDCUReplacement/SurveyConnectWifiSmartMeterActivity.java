/*
 * Scans nearby Wi-Fi networks for meter access points and lets the user pick one to pass on to
 * SurveyCommandExecutionLocalActivity. onCreate reads the device details from the intent, starts a
 * location-settings check and records whether Wi-Fi was already on. Every onResume and every
 * pull-to-refresh calls startWifiScan, which switches Wi-Fi on if needed and starts a scan.
 * ScanResultReceiver answers the scan broadcast by keeping SSIDs of the form gp plus a digit 1 to
 * 7, filling the list and wiring the click that builds the next intent. Going back switches Wi-Fi
 * off again if it was off at creation.
 */
package com.dorsatro.ffm.surveyDCUReplacement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.dorsatro.fieldforce.Others.CustomSwipeRefreshLayout;
import com.dorsatro.ffm.R;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.api.GoogleApiClient;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.ConnectionResult;
import unnamed.FieldForceSession;
import com.google.android.gms.location.LocationServices;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import unnamed.TwoLineAdapter;

public class SurveyConnectWifiSmartMeterActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public Toolbar mToolbar;
    public ImageButton ib_back;
    public TextView toolbarText;
    public CustomSwipeRefreshLayout mySwipeRefreshLayout;
    public ListView wifiListView;
    public WifiManager wifiManager;
    public List<ScanResult> scanResults;
    public ScanResultReceiver mScanReceiver;
    /**
     * Wi-Fi state captured in onCreate, before startWifiScan can turn the radio on. Both back
     * paths use it to switch Wi-Fi off only when it was off to begin with.
     */
    public boolean wifiWasEnabled;
    /**
     * feederId, deviceType and siteId start as empty strings and activityFlag starts as Survey.
     * onCreate replaces deviceType and activityFlag with the intent extras, which are null when an
     * extra is absent.
     */
    public String feederId = "";
    public int selectionMode = 1;
    public String selectedSsid;
    public String selectedBssid;
    public String selectedCapabilities;
    /**
     * networkId and connectedSsid record the connection that is active at the moment a list item
     * is tapped.
     */
    public int networkId;
    public String connectedSsid;
    public GoogleApiClient googleApiClient;
    public LinearLayout llMeterFound, llNoMeterFound;
    public TextView scanningText;
    public String activityFlag = "Survey";
    public String propertyName;
    public String macAddress;
    public String serialNo;
    public String deviceType = "";
    public String siteId = "";


    /**
     * Builds the Google API client only once, connects it and asks the location-settings service
     * whether a high-accuracy request (30 s interval, 5 s fastest) can be met. The answer arrives
     * asynchronously in onResult.
     */
    public void enableLocationSettings() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(SurveyConnectWifiSmartMeterActivity.this).addApi(LocationServices.API)
                    .addConnectionCallbacks(SurveyConnectWifiSmartMeterActivity.this)
                    .addOnConnectionFailedListener(SurveyConnectWifiSmartMeterActivity.this)
                    .build();

            googleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            LocationServices.SettingsApi
                    .checkLocationSettings(googleApiClient, builder.build())
                    .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case CommonStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can
                            // initialize location
                            // requests here.
                            break;
                        // When the settings need a user change, the system resolution dialog is
                        // launched with request code 1000. Any other status code falls through
                        // without action.
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(SurveyConnectWifiSmartMeterActivity.this, 1000);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Runs on every startWifiScan, so each scan or refresh re-binds the listeners and resets the
     * screen to show the scanning text, with the list hidden until results arrive.
     */
    public final void initViews() {
        mySwipeRefreshLayout = findViewById(R.id.SwipeToRefresh);
        mySwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rescanWifi();
            }
        });
        scanningText = (TextView) findViewById(R.id.tvScanning);
        wifiListView = (ListView) findViewById(R.id.lvScannedWifiNetwork);
        llMeterFound = (LinearLayout) findViewById(R.id.llMeterFound);
        llNoMeterFound = (LinearLayout) findViewById(R.id.llNoMeterFound);

        ib_back = (ImageButton) findViewById(R.id.ib_back_add_device);
        ib_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wi-Fi is switched off only when it was off at creation; the else branches print
                // an empty line. The session's process-network state is then reset before the
                // activity closes, the same sequence as onBackPressed.
                if (wifiManager != null)
                    if (!wifiWasEnabled)
                        wifiManager.setWifiEnabled(false);
                    else
                        System.out.println("");
                else System.out.println("");

                FieldForceSession.getInstance(SurveyConnectWifiSmartMeterActivity.this).resetProcessNetwork();
                finish();
            }
        });
        scanningText.setVisibility(View.VISIBLE);
        wifiListView.setVisibility(View.GONE);

    }

    /**
     * The WifiManager is fetched again here, and a disabled radio is enabled, with a toast, before
     * scanning. Results come back asynchronously through the SCAN_RESULTS_AVAILABLE_ACTION
     * broadcast, not from startScan.
     */
    public final void startWifiScan() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            Toast.makeText(SurveyConnectWifiSmartMeterActivity.this, "wifi is disabled..making it enabled", Toast.LENGTH_LONG).show();
            wifiManager.setWifiEnabled(true);
        }
        // The receiver is registered here only on the first scan. After that, onPause unregisters
        // it and onResume registers it again, so the non-null check keeps the same receiver from
        // being registered twice.
        if (mScanReceiver == null) {
            mScanReceiver = new ScanResultReceiver();
            registerReceiver(mScanReceiver, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        wifiManager.startScan();
        initViews();


    }

    @Override
    public void onBackPressed() {
        if (wifiManager != null)
            if (!wifiWasEnabled) wifiManager.setWifiEnabled(false);
            else System.out.println("");
        else System.out.println("");
        FieldForceSession.getInstance(this).resetProcessNetwork();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_meter_connect);
        enableLocationSettings();
        if (getIntent() != null) {
            deviceType = getIntent().getStringExtra("DeviceType");
            serialNo = getIntent().getStringExtra("serialNo");
            propertyName = getIntent().getStringExtra("propertyName");
            macAddress = getIntent().getStringExtra("macAddress");
            activityFlag = getIntent().getStringExtra("activityFlag");
            // siteId is read only for WIFI devices and feederId only for the SurveyReplace flag.
            // The flag comparison is null-checked because that extra may be missing.
            if (deviceType.equalsIgnoreCase("WIFI"))
                siteId = getIntent().getStringExtra("siteId");

            if (activityFlag != null && activityFlag.equalsIgnoreCase("SurveyReplace"))
                feederId = getIntent().getStringExtra("feederId");

        }
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);//set the toolbar as actionbar
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbarText = (TextView) findViewById(R.id.tv_show_add_device_toolbar_title);
        toolbarText.setText("Connect with New DCU");
        // The default title is replaced for WIFI devices. The null check keeps a missing
        // DeviceType extra from reaching equalsIgnoreCase here.
        if (deviceType != null && deviceType.equalsIgnoreCase("WIFI"))
            toolbarText.setText("Add Panel Meter");

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // onCreate runs before the first onResume, so this reads the radio state before
        // startWifiScan can enable it.
        if (wifiManager.isWifiEnabled()) wifiWasEnabled = true;
        else
            wifiWasEnabled = false;

    }

    @Override
    public void onPause() {
        System.out.println("----------------Unregister Reciever ---------------");
        if (mScanReceiver != null)
            unregisterReceiver(mScanReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume because the receiver does not exist yet; startWifiScan then
        // creates and registers it.
        if (mScanReceiver != null)
            registerReceiver(mScanReceiver, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        System.out.println("--------------------List All Wifi Smart Meter---------------------");
        startWifiScan();
    }

    private void rescanWifi() {
        startWifiScan();
    }

    public class ScanResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread once a scan finishes; getScanResults returns the latest
            // results held by WifiManager.
            scanResults = wifiManager.getScanResults();
            System.out.println("Wifi List Size is : " + scanResults.size());
            // Stops the pull-to-refresh spinner whether or not anything was found.
            mySwipeRefreshLayout.setRefreshing(false);
            // An empty scan keeps the scanning text and shows the no-meter layout. Any result at
            // all makes the list visible; the no-meter layout is still shown if no SSID passes the
            // meter filter below.
            if (scanResults.size() < 1) scanningText.setText("No Result Found Refresh To Fetch List");
            else {
                scanningText.setVisibility(View.GONE);
                wifiListView.setVisibility(View.VISIBLE);
            }

            List < ScanResult > scanResults2 = new ArrayList < ScanResult > ();
            scanResults2 = (List < ScanResult > )scanResults;

            // Any non-empty scan shows the meter-found layout at first. The check after filtering
            // switches back to the no-meter layout when no SSID qualifies.
            if (scanResults2.size() < 1){
                llNoMeterFound.setVisibility(View.VISIBLE);
                llMeterFound.setVisibility(View.GONE);
            }
            else{
                llNoMeterFound.setVisibility(View.GONE);
                llMeterFound.setVisibility(View.VISIBLE);
            }

            // The four lists stay index-aligned because each accepted network appends to all of
            // them in the same pass. The adapter and the click handler both rely on position i
            // naming the same network in each list.
            List < String > scanResult_ssid = new ArrayList < String > ();
            List < String > scanResult_bssid = new ArrayList < String > ();
            List < String > scanResult_capability = new ArrayList < String > ();
            List < String > scanResult_freq = new ArrayList < String > ();
            for (int i = 0; i < scanResults2.size(); i++) {

                // Keeps SSIDs of at least three characters whose first two are lowercase g and p
                // and whose third is a digit from 1 to 7. For example, gp3A1 passes, while gp8A1
                // and Gp3A1 fail because the comparisons are exact.
                if (scanResults2.get(i).SSID.length() >= 3 && scanResults2.get(i).SSID != null) {
                    System.out.println("Wifi name:" + scanResults2.get(i).SSID);
                    if (scanResults2.get(i).SSID.charAt(0) == 'g' &&
                            scanResults2.get(i).SSID.charAt(1) == 'p' && (scanResults2.get(i).SSID.charAt(2) == '1' || scanResults2.get(i).SSID.charAt(2) == '2' || scanResults2.get(i).SSID.charAt(2) == '3' || scanResults2.get(i).SSID.charAt(2) == '4' || scanResults2.get(i).SSID.charAt(2) == '5' || scanResults2.get(i).SSID.charAt(2) == '6' || scanResults2.get(i).SSID.charAt(2) == '7')) {
                        scanResult_ssid.add(scanResults2.get(i).SSID);
                        scanResult_bssid.add(scanResults2.get(i).BSSID);
                        scanResult_capability.add(scanResults2.get(i).capabilities);
                        // The frequency is stored as its decimal text in MHz.
                        scanResult_freq.add(String.valueOf(scanResults2.get(i).frequency));
                    }
                }
            }
            if (scanResult_ssid.isEmpty()) {
                llNoMeterFound.setVisibility(View.VISIBLE);
                llMeterFound.setVisibility(View.GONE);
            }
            // The click listener captures these arrays, which are sized to the filtered count.
            // They stay fixed until the next broadcast builds a new adapter and listener.
            String[] ssidValues = scanResult_ssid.toArray(new String[scanResult_ssid.size()]);
            String[] bssidValues = scanResult_bssid.toArray(new String[scanResult_bssid.size()]);
            String[] aCapabilities = scanResult_capability.toArray(new String[scanResult_capability.size()]);
            String[] freqValues = scanResult_freq.toArray(new String[scanResult_freq.size()]);
            TwoLineAdapter adapter = new
                    TwoLineAdapter(SurveyConnectWifiSmartMeterActivity.this, ssidValues, bssidValues, aCapabilities, freqValues);
            wifiListView = (ListView) findViewById(R.id.lvScannedWifiNetwork);
            wifiListView.setAdapter(adapter);
            wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position indexes straight into the arrays, matching the order the adapter
                    // was given.
                    selectionMode = 1;
                    selectedSsid = ssidValues[position];
                    selectedBssid = bssidValues[position];
                    selectedCapabilities = aCapabilities[position];
                    WifiInfo info = wifiManager.getConnectionInfo();
                    networkId = info.getNetworkId();
                    connectedSsid = info.getSSID();
                    // A device cannot be replaced by one with the same serial number
                    if (!selectedSsid.substring(2).equalsIgnoreCase(serialNo)) {
                        Intent intent = new Intent(SurveyConnectWifiSmartMeterActivity.this, SurveyCommandExecutionLocalActivity.class);
                        intent.putExtra("ConsumerMeterSerialNumber", selectedSsid.substring(2));
                        // siteId starts empty and is overwritten with the value read in onCreate
                        // only for WIFI devices.
                        intent.putExtra("siteId", "");

                        // Setting Activity Flag
                        intent.putExtra("activityFlag", activityFlag);
                        intent.putExtra("DeviceType", deviceType);

                        if (deviceType.equalsIgnoreCase("WIFI")) {
                            String deviceID = selectedSsid.substring(2);
                            if (deviceID.length() > 8) {
                                deviceID = deviceID.substring(0, 8);
                            }
                            intent.putExtra("siteId", siteId);
                        }

                        // Replace forwards the old device's property name, serial number and MAC
                        // address. SurveyReplace forwards the same three plus feederId. Any other
                        // flag forwards none of them.
                        if (activityFlag != null && activityFlag.equalsIgnoreCase("Replace")) {
                            intent.putExtra("propertyName", propertyName);
                            intent.putExtra("serialNo", serialNo);
                            intent.putExtra("macAddress", macAddress);
                        }
                        if (activityFlag != null && activityFlag.equalsIgnoreCase("SurveyReplace")) {
                            intent.putExtra("propertyName", propertyName);
                            intent.putExtra("serialNo", serialNo);
                            intent.putExtra("macAddress", macAddress);
                            intent.putExtra("feederId", feederId);
                        }

                        // This activity is not finished here, so coming back to it triggers
                        // onResume and a fresh scan.
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Device can't be replaced with same serial no.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The client exists only once enableLocationSettings has run, hence the null check.
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connection) {
        // After a failed connection, the error is logged and no new attempt is made.
        System.out.println("Google API client connection failed: " + connection.getErrorCode());
    }

    /**
     * A suspended connection is reconnected straight away.
     */
    @Override
    public void onConnectionSuspended(int i) {
        googleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        System.out.println("Google API client Connected");
    }


}
