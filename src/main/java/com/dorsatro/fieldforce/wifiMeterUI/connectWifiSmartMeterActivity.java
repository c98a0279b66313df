/*
 * Lists nearby meter access points and passes the one the user taps to
 * CommandExecutionLocalActivity. onCreate reads the launch extras, starts a location-settings
 * check and records whether Wi-Fi was on. onResume requests fine location on Android 6+ and then
 * calls startWifiScan, which enables Wi-Fi, registers a fresh WifiScanReceiver, starts a scan and
 * binds the views. The receiver keeps SSIDs starting with "gp" and a digit 1 to 7, fills the list
 * and sets a tap handler that checks local databases before launching. Both exit paths turn Wi-Fi
 * off again if it was off at creation.
 */
package com.dorsatro.fieldforce.wifiMeterUI;

import com.dorsatro.fieldforce.R;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.dorsatro.fieldforce.Others.CustomSwipeRefreshLayout;
import com.dorsatro.fieldforce.SelecPanelMeterModule.PanelMeterAssociationActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldForceSession;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.ConnectionResult;
import unnamed.SurveyDataFetcher;
import unnamed.FieldForceDatabase;
import unnamed.DeviceSurveyDatabase;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import unnamed.TwoLineAdapter;

/**
 * Implements the GoogleApiClient callbacks so the activity can act as both the connection listener
 * and the failure listener for the client built in checkLocationSettings.
 */
public class connectWifiSmartMeterActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    public Toolbar toolbar;
    public TextView emptyView, titleText;
    public ImageButton backButton;
    public WifiManager wifiManager;
    public ListView wifiListView;
    public List<ScanResult> scanResults;
    public CustomSwipeRefreshLayout refreshLayout;
    public String  selectedSsid;
    public int connectionState = 1;
    /**
     * Wi-Fi state captured in onCreate, before startWifiScan can switch Wi-Fi on; both exit paths
     * switch Wi-Fi off again when this is false.
     */
    public boolean wasWifiEnabled;
    public WifiScanReceiver scanReceiver;
    /**
     * Tracks whether scanReceiver is currently registered, so onPause, onResume and startWifiScan
     * neither register it twice nor unregister it when it is not registered, which Android rejects
     * with IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /**
     * Set when a list entry is tapped: the BSSID and capabilities of the tapped access point, and
     * the SSID of the network the device was on at that moment.
     */
    public String selectedBssid,selectedCapabilities,selectedConnectedSsid;
    /**
     * Network id of the connection that was active at tap time, read from WifiInfo.
     */
    public int selectedNetworkId;
    public DeviceSurveyDatabase surveyStore;
    public SQLiteDatabase database;
    public GoogleApiClient mGoogleApiClient;
    public SurveyDataFetcher commandHelper;

    public LinearLayout emptyLayout,resultsLayout;
    /**
     * Defaults to "Survey", but onCreate replaces it with the launch extra, which can be null, so
     * every later check tests it for null first.
     */
    public String activityFlag = "Survey";
    public String deviceType = "";
    /**
     * siteId and feederId stay empty unless onCreate reads them: siteId for the WIFI device type
     * and feederId for the "SurveyReplace" flag.
     */
    public String siteId = "";
    public String feederId = "";
    public String meterSerialNo,propertyName,macAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifi_meter_list_result);
        // The location settings check starts before anything else in onCreate; its result, and any
        // dialog, arrive later through a callback.
        checkLocationSettings();

        if (getIntent()!=null){
            deviceType = getIntent().getStringExtra("DeviceType");
            meterSerialNo = getIntent().getStringExtra("serialNo");
            propertyName = getIntent().getStringExtra("propertyName");
            macAddress = getIntent().getStringExtra("macAddress");
            activityFlag = getIntent().getStringExtra("activityFlag");
            // siteId is only read when the device type is WIFI; for other types it stays empty.
            if (deviceType.equalsIgnoreCase("WIFI")){
                siteId = getIntent().getStringExtra("siteId");
            }

            // feederId comes from the extras only in the "SurveyReplace" flow, where the tap
            // handler forwards it.
            if (activityFlag != null && activityFlag.equalsIgnoreCase("SurveyReplace")){
                feederId = getIntent().getStringExtra("feederId");
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        titleText = (TextView)findViewById(R.id.TitleText);
        // The title depends on both extras; a Replace or SetSerialWifiConfig flag overrides the
        // WIFI title because it is set afterwards.
        if (deviceType!=null && deviceType.equalsIgnoreCase("WIFI")){
            titleText.setText("Add Panel Meter");
        }
        if (activityFlag != null && activityFlag.equalsIgnoreCase("Replace")){
            titleText.setText("Connect with New DCU");
        }else if (activityFlag != null && activityFlag.equalsIgnoreCase("SetSerialWifiConfig")){
            titleText.setText("Connect DCU for Serial/WiFi Config");
        }

        String project = FieldForceSession.getInstance(this).getProject();
        // The survey database is opened only when the session holds non-empty survey data for the
        // current project; otherwise surveyStore and database stay null.
        if (!FieldForceSession.getInstance(this).getDeviceSurveyData(project).equalsIgnoreCase("")) {
            surveyStore = DeviceSurveyDatabase.getInstance(this);
            database = surveyStore.openDatabase();
        } else {
            new StringBuilder().append("Survey json not found for ").append(project);
        }

        commandHelper = new SurveyDataFetcher(this);
        // The prepaid city list is fetched for the session's feeder only when the session copy is
        // empty; the menu item can fetch it again at any time.
        if (FieldForceSession.getInstance(this).getPrepaidCityList().equalsIgnoreCase("")) {
            commandHelper.fetchCityList(FieldForceSession.getInstance(this).getFeeder());
        }

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Recorded here, before any scan, so the exit paths know whether this screen was the one
        // that switched Wi-Fi on.
        if (wifiManager.isWifiEnabled()) {
            wasWifiEnabled = true;
        } else {
            wasWifiEnabled = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The visible menu items depend on deviceType: WIFI hides the activity log and add items,
        // SetSerialWiFiConfig hides those and the panel meter add item, and any other type hides
        // only the panel meter add item.
        getMenuInflater().inflate(R.menu.menu_wifi_meter, menu);
        if (deviceType.equalsIgnoreCase("WIFI")) {
            menu.findItem(R.id.action_activityLog).setVisible(false);
            menu.findItem(R.id.action_add).setVisible(false);
        }else if (deviceType.equalsIgnoreCase("SetSerialWiFiConfig")){
            menu.findItem(R.id.action_activityLog).setVisible(false);
            menu.findItem(R.id.action_add).setVisible(false);
            menu.findItem(R.id.action_panel_meter_add).setVisible(false);
        }else {
            menu.findItem(R.id.action_panel_meter_add).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Dispatch uses the item's visible title, trimmed, not its id, so changing a title string
        // in the menu resource stops its case from matching; every item, matched or not, is also
        // passed to the superclass.
        switch (item.getTitle().toString().trim()) {
            case "Fetch Prepaid City List":
                commandHelper.fetchCityList(FieldForceSession.getInstance(this).getFeeder());
                break;
            case "Property Survey":
                // Starts a property survey with an empty MAC address and port, passing the current
                // device type on.
                Intent intent = new Intent(connectWifiSmartMeterActivity.this, DeviceFormActivity.class);
                intent.putExtra("MacAddress","");
                intent.putExtra("Port","");
                intent.putExtra("DeviceType",deviceType);
                startActivity(intent);
                break;
            case "Panel Meter Survey":
                // The panel meter survey gets the siteId from the launch extras and an empty
                // serial number.
                Intent intentNew = new Intent(connectWifiSmartMeterActivity.this, PanelMeterAssociationActivity.class);
                intentNew.putExtra("siteId",siteId);
                intentNew.putExtra("serialNo","");
                startActivity(intentNew);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the scan-results broadcast registered in startWifiScan and onResume; it uses the
     * views bound by setupViews, which startWifiScan runs on the main thread before the broadcast
     * can be delivered there.
     */
    public class WifiScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent intent) {

            // Results are read fresh from WifiManager and also kept in the activity's scanResults
            // field, where the static accessors reach them.
            scanResults = wifiManager.getScanResults();

            System.out.println("Wifi List Size is : "+scanResults.size());
            refreshLayout.setRefreshing(false);
            // With no results the empty text changes to a refresh hint; otherwise the empty text
            // is hidden and the list shown, and the two layouts below are toggled the same way.
            if (scanResults.size() < 1) {
                emptyView.setText("No Result Found Refresh To Fetch List");
            } else {
                emptyView.setVisibility(View.GONE);
                wifiListView.setVisibility(View.VISIBLE);
            }

            ArrayList<String> SSIDList = new ArrayList<>();
            final List<ScanResult> results = scanResults;

            if (results.size() < 1){
                emptyLayout.setVisibility(View.VISIBLE);
                resultsLayout.setVisibility(View.GONE);
            }else {
                emptyLayout.setVisibility(View.GONE);
                resultsLayout.setVisibility(View.VISIBLE);
            }

            String[] capabilitiesArray;
            String[] BssidArray;
            String[] frequencyArray;

            // Four parallel lists filled in lockstep, so index i in each describes the same access
            // point; the adapter and the tap handler depend on that alignment.
            ArrayList<String> SSIDList2 = new ArrayList<>();
            ArrayList<String> BssidList2 = new ArrayList<>();
            ArrayList<String> CapList2 = new ArrayList<>();
            ArrayList<String> FreqList2 = new ArrayList<>();
            for (int i = 0; i < results.size(); i++) {
                // The length check keeps the charAt calls below in range; the match is
                // case-sensitive, so "gp3A1B2C" passes while "GP3A1B2C" and "gp8A1B2C" are
                // dropped.
                if (results.get(i).SSID.length() >=3 ){
                    if (results.get(i).SSID!=null){
                        System.out.println("Wifi name:"+results.get(i).SSID);
                        // meter access points are named "gp" followed by a digit from 1 to 7
                        if (results.get(i).SSID.charAt(0) == 'g' && results.get(i).SSID.charAt(1) == 'p'
                                && (  results.get(i).SSID.charAt(2) == '1' || results.get(i).SSID.charAt(2) == '2'
                                    ||  results.get(i).SSID.charAt(2) == '3' || results.get(i).SSID.charAt(2) == '4'
                                    ||  results.get(i).SSID.charAt(2) == '5' || results.get(i).SSID.charAt(2) == '6'
                                    ||  results.get(i).SSID.charAt(2) == '7' )
                        ) {
                            SSIDList2.add(results.get(i).SSID);
                            BssidList2.add(results.get(i).BSSID);
                            CapList2.add(results.get(i).capabilities);
                            // The frequency is stored as text so it can travel in the same kind of
                            // String array as the other columns.
                            FreqList2.add(String.valueOf(results.get(i).frequency));
                        }
                    }
                }
            }

            capabilitiesArray = CapList2.toArray(new String[CapList2.size()]);
            BssidArray = BssidList2.toArray(new String[BssidList2.size()]);
            frequencyArray = FreqList2.toArray(new String[FreqList2.size()]);

            final String[] ssidArray = SSIDList2.toArray(new String[SSIDList2.size()]);

            // The adapter receives the filtered arrays, so list positions map one-to-one onto the
            // array indexes used by the tap handler.
            TwoLineAdapter twoLineAdapter = new TwoLineAdapter(connectWifiSmartMeterActivity.this,ssidArray,BssidArray,capabilitiesArray,frequencyArray);
            // The list view is looked up again on each broadcast, and the new adapter and click
            // listener replace the ones from any earlier scan.
            wifiListView = (ListView) findViewById(R.id.list);

            wifiListView.setAdapter(twoLineAdapter);

            wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    connectionState = 1;

                    // The tapped position indexes the filtered arrays captured by this listener,
                    // not the raw scan results.
                    selectedSsid = ssidArray[position];
                    selectedBssid = BssidArray[position];
                    selectedCapabilities = capabilitiesArray[position];

                    // Records the network the device is connected to at tap time, before anything
                    // connects to the meter.
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    selectedNetworkId = wifiInfo.getNetworkId();
                    selectedConnectedSsid = wifiInfo.getSSID();

                    // Because && binds tighter than ||, the SetSerialWifiConfig flag passes
                    // straight through. Any other flow continues only when FieldForceDatabase has
                    // no device stored under this SSID as a port and DeviceSurveyDatabase has no
                    // DCU with the SSID minus its first two characters, for example "123456" for
                    // "gp123456".
                    if (activityFlag!=null && activityFlag.equalsIgnoreCase("SetSerialWifiConfig")
                            || !FieldForceDatabase.getInstance(connectWifiSmartMeterActivity.this).hasDeviceOnPort(selectedSsid)
                             && !DeviceSurveyDatabase.getInstance(connectWifiSmartMeterActivity.this).dcuExists(selectedSsid.substring(2))) {

                        // The serial taken from the SSID must differ, ignoring case, from the
                        // serial passed in the extras, so a device is not replaced by itself.
                        if (!selectedSsid.substring(2).equalsIgnoreCase(meterSerialNo)) {


                            // The consumer meter serial is the SSID without its two-letter prefix;
                            // siteId starts empty and is overwritten below for WIFI devices.
                            Intent intent = new Intent(connectWifiSmartMeterActivity.this, CommandExecutionLocalActivity.class);
                            intent.putExtra("ConsumerMeterSerialNumber", selectedSsid.substring(2));
                            intent.putExtra("siteId", "");
                            intent.putExtra("activityFlag", activityFlag);
                            intent.putExtra("DeviceType", deviceType);

                            boolean launchActivity = true;
                            // For WIFI devices the home meter lookup uses at most the first eight
                            // characters of the serial: "gp1234567890" gives "1234567890", then
                            // "12345678". A match shows a toast and suppresses the launch, though
                            // the intent is still filled in.
                            if (deviceType.equalsIgnoreCase("WIFI")) {
                                String ssid1 = selectedSsid.substring(2);
                                if (ssid1.length() > 8) {
                                    ssid1 = ssid1.substring(0, 8);
                                }
                                if (DeviceSurveyDatabase.getInstance(connectWifiSmartMeterActivity.this).homeMeterExists(ssid1)) {
                                    Toast.makeText(getApplicationContext(),
                                            "Meter survey already exists", Toast.LENGTH_LONG).show();
                                    launchActivity = false;
                                }

                                intent.putExtra("siteId", getSiteId(connectWifiSmartMeterActivity.this));
                            }

                            // Replace and SurveyReplace both forward the original meter's property
                            // name, serial number and MAC address; SurveyReplace also adds the
                            // feederId read in onCreate.
                            if (activityFlag != null && activityFlag.equalsIgnoreCase("Replace")) {
                                intent.putExtra("propertyName", propertyName);
                                intent.putExtra("serialNo", meterSerialNo);
                                intent.putExtra("macAddress", macAddress);
                            }

                            if (activityFlag != null && activityFlag.equalsIgnoreCase("SurveyReplace")) {
                                intent.putExtra("propertyName", propertyName);
                                intent.putExtra("serialNo", meterSerialNo);
                                intent.putExtra("macAddress", macAddress);
                                intent.putExtra("feederId", getFeederId(connectWifiSmartMeterActivity.this));
                            }

                            // A commands list from the session's pref store takes precedence.
                            // Without one, only SetSerialWifiConfig gets a fixed list, sent in
                            // this order, and other flows start without a CommandsList extra.
                            if (FieldForceSession.getInstance(connectWifiSmartMeterActivity.this).getPrefStore() != null) {
                                intent.putExtra("CommandsList", FieldForceSession.getInstance(connectWifiSmartMeterActivity.this).getPrefStore().getCommandsList());
                            } else{
                                if (activityFlag != null && activityFlag.equalsIgnoreCase("SetSerialWifiConfig")) {
                                    ArrayList commandList = new ArrayList<String>();
                                    commandList.add("setStationConfig");
                                    commandList.add("getSysConfig1");
                                    commandList.add("setDCUSerialNumber");
                                    commandList.add("getSysConfig2");
                                    intent.putExtra("CommandsList", commandList);
                                }
                            }
                            if (launchActivity) {
                                startActivity(intent);
                            }
                        }else {
                            // Reached when the SSID serial equals the serial of the device being
                            // replaced.
                            Toast.makeText(getApplicationContext(), "Device can't be replaced with same serial no.", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        // Reached when the device or DCU is already recorded locally and the flow
                        // is not SetSerialWifiConfig.
                        Toast.makeText(getApplicationContext(),"Device survey already exists", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        // Disconnects the location client created in checkLocationSettings, if it was built.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Wi-Fi is switched off only if it was off when the activity was created; the toolbar back
        // button in setupViews repeats this exit logic and must stay in step with it.
        if (wifiManager != null) {
            if (!wasWifiEnabled) {
                wifiManager.setWifiEnabled(false);
            } else {
                System.out.println("");
            }
        } else {
            System.out.println("");
        }
        // The session's process network state is reset before the activity finishes.
        FieldForceSession.getInstance(this).resetProcessNetwork();
        finish();
    }
    @Override
    public void onPause() {
        System.out.println("----------------Unregister Reciever ---------------");
        // The receiver is unregistered while the activity is paused; clearing the flag stops a
        // second unregister from being attempted.
        if (scanReceiver != null && receiverRegistered) {
            unregisterReceiver(scanReceiver);
            receiverRegistered = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-registers the receiver created by an earlier startWifiScan; on the first resume none
        // exists yet, so nothing is registered here.
        if (scanReceiver != null && !receiverRegistered) {
            registerReceiver(scanReceiver, new IntentFilter(wifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            receiverRegistered = true;
        }

        System.out.println("--------------------List All Wifi Smart Meter---------------------");

        // Fine location is requested at runtime on Android 6+, where Wi-Fi scan results require
        // it; older versions grant it at install, so the scan starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestWifiPermissions();
        } else {
            startWifiScan();
        }
    }

    public void checkLocationSettings(){

        // The client and the settings check are set up once per activity instance; later calls do
        // nothing.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(connectWifiSmartMeterActivity.this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(connectWifiSmartMeterActivity.this)
                    .addOnConnectionFailedListener(connectWifiSmartMeterActivity.this)
                    .build();
            mGoogleApiClient.connect();

            // Describes a high-accuracy request with a 30-second interval and a 5-second fastest
            // interval, used only to ask whether the current settings can satisfy it.
            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(30 * 1000);  //30000
            mLocationRequest.setFastestInterval(5 * 1000);   //5000
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                    .Builder().addLocationRequest(mLocationRequest);

            builder.setAlwaysShow(true);
            // Only RESOLUTION_REQUIRED is handled: it opens the system dialog for turning on
            // location, with request code 1000, while success and other codes are ignored.
            LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied, but can
                            // be fixed by showing the user a dialog.
                            try {
                                status.startResolutionForResult(connectWifiSmartMeterActivity.this, 1000);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        }
    }



    public final void setupViews() {
        // Pull-to-refresh starts a full new scan through refreshWifiScan.
        refreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.refresh_colors);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshWifiScan(connectWifiSmartMeterActivity.this);
            }
        });
        emptyView = (TextView) findViewById(R.id.emptyText2);
        wifiListView = (ListView) findViewById(R.id.list);
        resultsLayout = (LinearLayout) findViewById(R.id.RR2);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        backButton = (ImageButton) findViewById(R.id.ActivityHomeButton);
        // Mirrors onBackPressed: restores the Wi-Fi state recorded in onCreate, resets the
        // session's process network and finishes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wifiManager != null) {
                    if (!wasWifiEnabled) {
                        wifiManager.setWifiEnabled(false);
                    } else {
                        System.out.println("");
                    }
                } else {
                    System.out.println("");
                }
                FieldForceSession.getInstance(connectWifiSmartMeterActivity.this).resetProcessNetwork();
                finish();
            }
        });
        // The views start in the empty state; the receiver reveals the list once results arrive.
        emptyView.setVisibility(View.VISIBLE);
        wifiListView.setVisibility(View.GONE);
    }

    public final void requestWifiPermissions() {
        // Dexter checks and, if needed, requests ACCESS_FINE_LOCATION; a scan starts only when it
        // is granted, and a denial leaves the screen as it is without a message.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            refreshWifiScan(connectWifiSmartMeterActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(
                            List<PermissionRequest> permissions, PermissionToken token) {
                        // The rationale step continues the request without showing any
                        // explanation.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Only errors in the permission request itself reach this listener; they
                        // are shown as a short toast.
                        Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    public final void startWifiScan() {
        // WifiManager is fetched again from the application context before use.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // If Wi-Fi is off it is switched on after a toast; wasWifiEnabled was already set in
        // onCreate, so the exit paths can undo this.
        if (!wifiManager.isWifiEnabled()) {
            Toast.makeText(this, "wifi is disabled..making it enabled", Toast.LENGTH_LONG).show();
            wifiManager.setWifiEnabled(true);
        }
        // Any earlier receiver is unregistered before a new one replaces it, so at most one
        // instance is registered.
        if (scanReceiver != null && receiverRegistered) {
            unregisterReceiver(scanReceiver);
            receiverRegistered = false;
        }
        scanReceiver = new WifiScanReceiver();
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        receiverRegistered = true;
        // The scan runs asynchronously; its results reach WifiScanReceiver through the broadcast
        // registered just above.
        wifiManager.startScan();

        // The views are bound after the scan starts but before its broadcast can be handled on the
        // main thread; each call re-binds the listeners and resets the views to the empty state.
        setupViews();
    }

    @Override
    public void onConnected(Bundle bundle) {
        System.out.println("Google API client Connected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // After a suspension the client reconnects straight away.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        System.out.println("Google API client connection failed: " + result.getErrorCode());
    }

    /************Static Variables Access***********/

    public static void refreshWifiScan(connectWifiSmartMeterActivity connectWifiSmartMeterActivity) {
        // Used by pull-to-refresh and the permission callback to start a new scan on the given
        // activity.
        connectWifiSmartMeterActivity.startWifiScan();
    }

    public static WifiManager getWifiManager(connectWifiSmartMeterActivity connectWifiSmartMeterActivity) {
        return connectWifiSmartMeterActivity.wifiManager;
    }

    public static boolean wasWifiEnabled(connectWifiSmartMeterActivity connectWifiSmartMeterActivity) {
        return connectWifiSmartMeterActivity.wasWifiEnabled;
    }

    public static List getScanResults3(connectWifiSmartMeterActivity connectWifiSmartMeterActivity) {
       return connectWifiSmartMeterActivity.scanResults;
    }

    /**
     * Stores the list on the activity and returns it, so a caller can assign it and use it in one
     * expression.
     */
    public static List setScanResults(connectWifiSmartMeterActivity connectWifiSmartMeterActivity,List scanResults) {
        connectWifiSmartMeterActivity.scanResults = scanResults;
        return connectWifiSmartMeterActivity.scanResults;
    }

    public static ListView getWifiListView(connectWifiSmartMeterActivity connectWifiSmartMeterActivity) {
        return connectWifiSmartMeterActivity.wifiListView;
    }

    public static ListView setWifiListView(connectWifiSmartMeterActivity connectWifiSmartMeterActivity,ListView wifiListView) {
        connectWifiSmartMeterActivity.wifiListView = wifiListView;
        return connectWifiSmartMeterActivity.wifiListView;
    }

    /**
     * Read by the tap handler when it fills in siteId for WIFI devices.
     */
    public static String getSiteId(connectWifiSmartMeterActivity connectWifiSmartMeterActivity){
        return connectWifiSmartMeterActivity.siteId;
    }

    /**
     * Read by the tap handler when it forwards feederId in the SurveyReplace flow.
     */
    public static String getFeederId(connectWifiSmartMeterActivity connectWifiSmartMeterActivity){
        return connectWifiSmartMeterActivity.feederId;
    }
}
