package com.dorsatro.fieldforce.AddDeviceModule;

import com.dorsatro.fieldforce.R;
import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.amazonaws.services.cognitoidentity.model.TooManyRequestsException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.snackbar.Snackbar;
import com.dorsatro.fieldforce.CustomLibraries.CustomSweetDialog.SweetAlertDialog;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewMedium;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.wifiShell.NetworkAPI;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.AssignDetails;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.ConnectionResult;
import unnamed.ControlRecord;
import unnamed.SurveyDataFetcher;
import unnamed.DeviceSurveyDatabase;
import unnamed.FieldForceSession;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import unnamed.ProgressDialogHelper;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * This is the activity for relay control of WiFi based meters.
 * - In this activity the WiFi hot spot created by smart WiFi meter is detected and activity tries to connect to the WiFi hot spot on-clicking
 * - After the WiFi is connected, the relay control commands are sent to the selected meter
 */
public class RelayControlActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Copied into targetPassword when the matching hotspot is seen in a scan, and later written
     * quoted as the pre-shared key of the WifiConfiguration built in connectToSmartMeter.
     */
    public String defaultPassword = "gp123456";
    public String defaultDeviceType = "Survey";
    /**
     * Comes from intent extras or loadRooms; the hotspot SSID is built as "gp" + serialNumber, and
     * the connected SSID must contain it before any command is sent or the device config is shown.
     */
    public String serialNumber = "";
    /**
     * Key for the cached command byte arrays, the room list, the site name in logs and
     * assignments; empty together with serialNumber makes onCreate resolve both from the current
     * feeder instead.
     */
    public String siteId = "";
    /**
     * Defaults to 1 when the extra is absent; 0 hides the two menu items and keeps the relay card
     * hidden when a room is picked.
     */
    public int commandAccess = 1;
    /**
     * Defaults to 1; with commandAccess 0 and this 1, setupWifiViews shows configCard at once
     * instead of the no-devices prompt.
     */
    public int assignAccess = 1;
    public int commandWaitMs = 1000;
    public static String TAG = RelayControlActivity.class.getSimpleName();
    public LinearLayout connectionLayout;
    public CustomTextViewMedium stepText;
    public ImageButton backButton;
    public LinearLayout hotspotLayout;
    public LinearLayout commandLayout;
    public WifiManager wifiManager;
    public CardView wifiCard;
    public LinearLayout noDevicesLayout;
    public CustomTextViewRegular noScanText;
    public CustomTextViewRegular commandResultText;
    public CustomTextViewRegular hotspotPromptText;

    public CardView configCard;
    public LinearLayout noPermissionLayout;
    public LinearLayout permissionDeniedLayout;
    public LinearLayout manualLayout;
    public LinearLayout scanLayout;
    public TextView deviceLabel;
    public int maxSignalLevel = -200;
    public Toolbar toolbar;
    public CardView relayCard;
    /**
     * Created lazily and shared by loadCommandsAndScan and setupWifiViews, which register it for
     * scan-result broadcasts; onPause unregisters it, so each resume registers it again.
     */
    public WifiScanReceiver scanReceiver;
    public List<ScanResult> scanResults;
    /**
     * targetSsid, targetBssid and targetPassword are filled only when a scan contains the exact
     * hotspot name, and are read later by connectToMeterWifi and the retry action of
     * ScanConnectTask.
     */
    public String targetSsid;
    public String targetBssid;
    public String targetPassword;
    /**
     * Written by enableSavedNetwork with the id of the last configured entry matching the target
     * SSID; ScanConnectTask copies it into addedNetworkId on every poll.
     */
    public int networkId;
    public Button manualControlButton;
    public Button autoControlButton;
    public CustomTextViewRegular autoResultText;
    public CustomTextViewRegular manualResultText;
    public ProgressDialogHelper progressDialog;
    public WifiInfo connectionInfo;
    /**
     * Besides the restores after a failed connection or on leaving, connectToSmartMeter and
     * reconnectToDcu disable this network so Android does not associate with it while the meter is
     * in use.
     */
    public int previousNetworkId;
    public String previousSsid;
    /**
     * A value above 0 means a meter network was enabled by this screen and must be disabled and
     * removed on exit; the default 0 skips that cleanup and only resets the process network.
     */
    public int addedNetworkId;
    public CustomTextViewRegular meterAddressText;
    /**
     * Both command names are looked up in commandsList to decide which buttons show, and used as
     * keys into the session's cached byte array data; CommandTask logs the same strings as
     * literals.
     */
    public String manualControlCommand = "relay_manual_control";
    public String autoControlCommand = "relay_auto_control";
    public Spinner roomSpinner;
    /**
     * Holds the serial for the selected spinner row; the placeholder row maps to "-1", which is
     * what an assignment would carry if saved before a room is picked.
     */
    public String selectedMeterId = "-1";
    /**
     * Replaced by an empty list when the extra is missing, so every contains() check in this class
     * runs on a non-null list.
     */
    public ArrayList<String> commandsList;
    public Context appContext;
    public GoogleApiClient googleApiClient;
    public CardView assignCard;
    public EditText mobileInput;
    public EditText nameInput;
    public EditText emailInput;
    public Button assignButton;
    public CustomTextViewRegular assignStatusText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relay_control);

        appContext = this;

        // Only the GPS provider is checked; when it is off, Play services location settings are
        // asked to prompt the user.
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(!gpsEnabled) {
           ensureLocationEnabled();
        }
        //------------------------------- Toolbar Display Settings ----------------------------------------
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        deviceLabel = (TextView) findViewById(R.id.deviceLabel);
        // One progress dialog is shared by the connection flow and CommandTask; each task shows it
        // at start and dismisses it in onPostExecute.
        progressDialog = new ProgressDialogHelper(this, "Progressing");

        noPermissionLayout = (LinearLayout) findViewById(R.id.noPermissionLayout);
        permissionDeniedLayout = (LinearLayout) findViewById(R.id.permissionDeniedLayout);

        // Extras are read only if any exist; otherwise the field defaults stay: empty site and
        // serial, both access flags 1, and an empty command list.
        if(getIntent().getExtras() != null)
        {
            serialNumber = getIntent().getStringExtra("SerialNumber");
            siteId = getIntent().getStringExtra("SiteId");
            commandAccess = getIntent().getIntExtra("CommandExecutionAccess",1);
            assignAccess =   getIntent().getIntExtra("AssignAccess", 1);
            commandsList = getIntent().getStringArrayListExtra("CommandsList");
        }
        if(commandsList == null)
            commandsList = new ArrayList<>();

        // With no site and no serial, the device is resolved from the session's feeder: on Android
        // 6.0 and later only after runtime permissions are granted (the same lookup runs in
        // requestPermissions), on older versions directly here.
        if(serialNumber.equalsIgnoreCase("") && siteId.equalsIgnoreCase(""))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                requestPermissions();
            }
            else
            {
                // No stored DCU for the feeder means the site data is downloaded first; loadRooms
                // is not called on this path.
                int count = DeviceSurveyDatabase.getInstance(appContext).countDcusByFeeder(FieldForceSession.getInstance(appContext).getFeeder());
                if(count == 0)
                {
                    SurveyDataFetcher task = new SurveyDataFetcher(this);
                    task.downloadVdcuSite(FieldForceSession.getInstance(appContext).getFeeder(), 5);
                }
                else if(DeviceSurveyDatabase.getInstance(appContext).countDcuIds(FieldForceSession.getInstance(appContext).getFeeder()) >= 1)
                {
                    Cursor dcuCursor = DeviceSurveyDatabase.getInstance(appContext).getDcusByFeeder(FieldForceSession.getInstance(appContext).getFeeder());
                    if(dcuCursor != null)
                    {
                        if(dcuCursor.moveToFirst())
                        {
                            if(DeviceSurveyDatabase.getInstance(appContext).countSingleMeterSerials(dcuCursor.getString(0)) != 0){
                                loadRooms(dcuCursor.getString(3),dcuCursor.getString(0));
                            }else{
                                SurveyDataFetcher task = new SurveyDataFetcher(RelayControlActivity.this);
                                task.downloadMetersData(dcuCursor.getString(3),false,6);
                            }
                        }
                        // Closed whether or not the cursor had a row, since moveToFirst can fail
                        // on an empty result.
                        dcuCursor.close();
                    }
                }
                else
                {
                    // Reached when the feeder has DCU rows but countDcuIds reports none; the
                    // permission-denied layout is shown in place of the no-permission one.
                    noPermissionLayout.setVisibility(View.GONE);
                    permissionDeniedLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            // Taken whenever either value came in the intent; if only the site was given,
            // loadRooms looks the serial up from the database by site.
            loadRooms(siteId, serialNumber);
        }
    }

    /**
     * Runs only while googleApiClient is still null, so repeated calls do not create a second
     * client.
     */
    public void ensureLocationEnabled()
    {
        if(googleApiClient == null)
        {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();


            // A high-accuracy request (30 s interval, 5 s fastest) is only the input to the
            // settings check here; no location updates are requested in this method.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // setAlwaysShow makes the settings dialog offer to enable location without a "never"
            // option.
            builder.setAlwaysShow(true);

            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                    .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    result.getLocationSettingsStates();
                    // Only RESOLUTION_REQUIRED is handled, by launching the system dialog with
                    // request code 1000; every other status code is ignored, and a failure to send
                    // the intent is swallowed.
                    switch (status.getStatusCode()) {
                        // location settings can be fixed by asking the user to turn location on
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {

                                status.startResolutionForResult(RelayControlActivity.this, 1000);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Called at the end of loadRooms. Command data is fetched only for commands the user may run
     * and only when the cached string for this site is empty; the menu's "Fetch Commands"
     * refetches without that check.
     */
    public final void loadCommandsAndScan()
    {
        //refreshing data
        System.out.println("commands list:" + commandsList);
        System.out.println("manual control command:" + manualControlCommand);
        System.out.println("auto control command:" + autoControlCommand);

        if(commandsList.contains(manualControlCommand))
        {
            if(FieldForceSession.getInstance(appContext).getCommandsByteArrayData(siteId,manualControlCommand).equalsIgnoreCase(""))
            {
                SurveyDataFetcher task = new SurveyDataFetcher(this);
                task.fetchCommandByteArray(siteId,manualControlCommand);
            }
        }

        if(commandsList.contains(autoControlCommand))
        {
            if(FieldForceSession.getInstance(appContext).getCommandsByteArrayData(siteId,autoControlCommand).equalsIgnoreCase(""))
            {
                SurveyDataFetcher task = new SurveyDataFetcher(this);
                task.fetchCommandByteArray(siteId,autoControlCommand);
            }
        }
        //----------------------------- to setup wifi system objects and functions to scan ------------------------------
        wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled())
        {
            wifiManager.setWifiEnabled(true);
        }
        if(scanReceiver == null)
            scanReceiver = new WifiScanReceiver();
        // Registration is wrapped so an exception from registerReceiver is printed rather than
        // stopping the scan that follows.
        try
        {
            registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        wifiManager.startScan();
    }

    /**
     * Runs on every onResume, so views are looked up and listeners set again each time the screen
     * returns; the receiver is re-registered here after onPause removed it.
     */
    public final void setupWifiViews()
    {
        connectionLayout = (LinearLayout) findViewById(R.id.connectionLayout);
        stepText = (CustomTextViewMedium) findViewById(R.id.stepText);
        stepText.setText("2. Connect with gp" + serialNumber + " using password gp123456");
        noDevicesLayout = (LinearLayout) findViewById(R.id.noDevicesLayout);
        backButton = (ImageButton) findViewById(R.id.backButton);

        // Same cleanup as onBackPressed: when a meter network was added, it is disabled and
        // removed, the earlier network is re-enabled when its id is 0 or more (otherwise Wi-Fi is
        // turned off), the config is saved, and the process network binding is reset before
        // finishing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addedNetworkId > 0)
                {
                    wifiManager.disableNetwork(addedNetworkId);
                    wifiManager.removeNetwork(addedNetworkId);
                    if(previousNetworkId >= 0){
                        wifiManager.enableNetwork(previousNetworkId, true);
                    }else{
                        wifiManager.setWifiEnabled(false);
                    }
                    wifiManager.saveConfiguration();
                    FieldForceSession.getInstance(RelayControlActivity.this).resetProcessNetwork();
                    finish();
                }
                else
                {
                    FieldForceSession.getInstance(appContext).resetProcessNetwork();
                    finish();
                }
            }
        });

        wifiCard = (CardView) findViewById(R.id.wifiCard);
        noScanText = (CustomTextViewRegular) findViewById(R.id.noScanText);
        commandResultText = (CustomTextViewRegular) findViewById(R.id.commandResultText);
        hotspotPromptText = (CustomTextViewRegular) findViewById(R.id.hotspotPromptText);

        // Control and assign views are set up before the access check below, because that check
        // reads configCard, which setupControlViews assigns.
        setupControlViews();
        setupAssignViews();

        if(commandAccess == 0 && assignAccess == 1)
        {
            noDevicesLayout.setVisibility(View.GONE);
            configCard.setVisibility(View.VISIBLE);
        }

        wifiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectToMeterWifi();
            }
        });

        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        if (!wifiManager.isWifiEnabled())
        {
            wifiManager.setWifiEnabled(true);
        }

        if(scanReceiver == null)
            scanReceiver = new WifiScanReceiver();

        // A scan is started only when a serial is known, since without it there is no "gp" +
        // serial name to look for.
        if(!serialNumber.equals("")) {
            try {
                if(scanReceiver != null)
                    registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            wifiManager.startScan();
        }
    }

    public final void setupAssignViews()
    {
        assignCard = (CardView) findViewById(R.id.assignCard);
        mobileInput = (EditText) findViewById(R.id.mobileInput);
        nameInput = (EditText) findViewById(R.id.nameInput);
        emailInput = (EditText) findViewById(R.id.emailInput);
        assignButton = (Button) findViewById(R.id.assignButton);
        assignStatusText = (CustomTextViewRegular) findViewById(R.id.assignStatusText);

        // Checks run in order mobile, name, email, and only the first failing field gets an error.
        // Example: a 9-character mobile shows "Enter 10 digit mobile number" even if the name is
        // empty.
        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mobileInput.getEditableText().toString().trim();
                String name = nameInput.getEditableText().toString().trim();
                String email = emailInput.getEditableText().toString().trim();

                // The rule is exactly 10 characters after trimming; the empty-string check is
                // covered by the length test.
                if(!mobile.equalsIgnoreCase("") && mobile.length() == 10)
                {
                    if(!name.equalsIgnoreCase(""))
                    {
                        if(!email.equalsIgnoreCase("") && AppUtils.isValidEmail(email))
                        {
                            // A duplicate is counted by site, selected meter and mobile together,
                            // so the same mobile can be assigned to another meter, and a non-zero
                            // count shows a toast instead of saving.
                            int assignCount = DeviceSurveyDatabase.getInstance(appContext).countAssignedMeters(siteId,selectedMeterId, mobile);
                            if(assignCount == 0)
                            {
                                // The room label comes from the spinner's current text and the
                                // meter address from the displayed address view, so both reflect
                                // the row picked at save time.
                                AssignDetails wrapper = new AssignDetails(
                                        0,
                                        siteId,
                                        DeviceSurveyDatabase.getInstance(appContext).getSiteName(siteId),
                                        roomSpinner.getSelectedItem().toString(),
                                        selectedMeterId,
                                        meterAddressText.getText().toString(),
                                        mobile,
                                        name,
                                        email,
                                        AppUtils.getCurrentTime(),
                                        FieldForceSession.getInstance(appContext).getUsername(),
                                        1
                                );

                                DeviceSurveyDatabase.getInstance(appContext).insertAssignDetails(wrapper, 0);

                                // Inputs are cleared only after a successful insert; on a
                                // duplicate or a validation error the typed values stay for
                                // editing.
                                mobileInput.setText("");
                                nameInput.setText("");
                                emailInput.setText("");

                                final SweetAlertDialog alertDialog = new SweetAlertDialog(appContext, SweetAlertDialog.SUCCESS_TYPE);
                                alertDialog.setTitleText("Assign").setContentText("Assign details saved Successfully").setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                alertDialog.dismiss();
                                            }
                                        });
                                alertDialog.setCancelable(true);
                                alertDialog.show();
                            }
                            else
                            {
                                Toast.makeText(appContext, "Assign Details already exists", Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            emailInput.setError("Enter consumer's valid email address");
                        }
                    }
                    else
                    {
                        nameInput.setError("Enter consumer's name");
                    }
                }
                else
                {
                    mobileInput.setError("Enter 10 digit mobile number");
                }
            }
        });
    }

    /**
     * Called from setupWifiViews. Buttons for commands absent from commandsList are hidden here,
     * so a click handler can only run for a permitted command.
     */
    public final void setupControlViews()
    {
        configCard = (CardView) findViewById(R.id.configCard);
        relayCard = (CardView) findViewById(R.id.relayCard);
        manualLayout = (LinearLayout) findViewById(R.id.manualLayout);
        scanLayout = (LinearLayout) findViewById(R.id.scanLayout);
        hotspotLayout = (LinearLayout) findViewById(R.id.hotSpotLayout);

        commandLayout = (LinearLayout) findViewById(R.id.commandLayout);
        manualControlButton = (Button) findViewById(R.id.manualControlButton);
        autoControlButton = (Button) findViewById(R.id.autoControlButton);
        meterAddressText = (CustomTextViewRegular) findViewById(R.id.meterAddressText);
        manualResultText =(CustomTextViewRegular) findViewById(R.id.manualResultText);
        autoResultText = (CustomTextViewRegular) findViewById(R.id.autoResultText);

        if(!commandsList.contains(manualControlCommand))
        {
            manualControlButton.setVisibility(View.GONE);
        }

        if(!commandsList.contains(autoControlCommand))
        {
            autoControlButton.setVisibility(View.GONE);
        }

        manualControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current connection is read at click time, so a user who left the meter
                // hotspot after connecting is caught by the SSID check below.
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                System.out.println("Network ID : " + wifiInfo.getNetworkId());
                System.out.println("SSID : " + wifiInfo.getSSID());
                String commandByteArrayData = FieldForceSession.getInstance(appContext).getCommandsByteArrayData(siteId, manualControlCommand);
                JSONArray jsonArray = null;
                JSONArray mcByteArray = null;
                try
                {
                    // The cached string is parsed as an object whose "CommandByteArrayData" array
                    // holds entries with "MeterAddress" and "McByteArray"; the entry whose address
                    // matches the shown address, compared case-insensitively, supplies the bytes,
                    // and a later match overwrites an earlier one.
                    JSONObject jsonObject = new JSONObject(commandByteArrayData);
                    jsonArray = jsonObject.getJSONArray("CommandByteArrayData");

                    for(int i=0;i<jsonArray.length();i++)
                    {
                        jsonObject = jsonArray.getJSONObject(i);
                        if(jsonObject.getString("MeterAddress").equalsIgnoreCase(meterAddressText.getText().toString()))
                        {
                            mcByteArray = jsonObject.getJSONArray("McByteArray");
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // getSSID() reports the name in quotes, so a substring test is used. Example:
                // serial 1001 matches the connected "\"gp1001\"".
                if(wifiInfo.getSSID().contains(serialNumber))
                {
                    try
                    {
                        // The process network is bound to Wi-Fi through the session before the
                        // command runs; a TooManyRequestsException there is printed and the
                        // command is still sent.
                        FieldForceSession.getInstance(RelayControlActivity.this).bindProcessNetworkToWifi();
                    }
                    catch (TooManyRequestsException e)
                    {
                        e.printStackTrace();
                    }

                    try {
                        // The NetworkAPI method is found by name with exactly one Object
                        // parameter; control type 1 routes the result to the manual result view
                        // and the "relay_manual_control" log name.
                        CommandTask commandTask = new CommandTask(NetworkAPI.class.getDeclaredMethod("relayManualControl", Object.class), mcByteArray, 1);
                        commandTask.execute();
                    }
                    catch (NoSuchMethodException e)
                    {
                        e.printStackTrace();
                        // getDeclaredMethod throws NoSuchMethodException when no method with that
                        // name and single Object parameter exists, so a toast replaces the
                        // command.
                        Toast.makeText(getApplicationContext(), "System Error. No Such Method error.", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Not connected to device, please check your wifi connection and reconnect", Toast.LENGTH_LONG).show();
                }
            }
        });

        autoControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                System.out.println("Network ID : " + wifiInfo.getNetworkId());
                System.out.println("SSID : " + wifiInfo.getSSID());
                String commandByteArrayData = FieldForceSession.getInstance(appContext).getCommandsByteArrayData(siteId, autoControlCommand);
                JSONArray jsonArray = null;
                JSONArray mcByteArray = null;
                try
                {
                    // Same lookup as the manual button but against the auto command's cached data,
                    // so both commands can carry different byte arrays for one meter address.
                    JSONObject jsonObject = new JSONObject(commandByteArrayData);
                    jsonArray = jsonObject.getJSONArray("CommandByteArrayData");

                    for(int i=0;i<jsonArray.length();i++)
                    {
                        jsonObject = jsonArray.getJSONObject(i);
                        if(jsonObject.getString("MeterAddress").equalsIgnoreCase(meterAddressText.getText().toString()))
                        {
                            mcByteArray = jsonObject.getJSONArray("McByteArray");
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                if(wifiInfo.getSSID().contains(serialNumber))
                {
                    try
                    {
                        FieldForceSession.getInstance(RelayControlActivity.this).bindProcessNetworkToWifi();
                    }
                    catch (TooManyRequestsException e)
                    {
                        e.printStackTrace();
                    }

                    try {
                        // Control type 2 routes the result to the auto result view and logs it as
                        // "relay_auto_control".
                        CommandTask commandTask = new CommandTask(NetworkAPI.class.getDeclaredMethod("relayAutoControl", Object.class), mcByteArray, 2);
                        commandTask.execute();
                    }
                    catch (NoSuchMethodException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "System Error. No Such Method error.", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Not connected to device, please check your wifi connection and reconnect", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // The cleanup still runs after super.onBackPressed() because it is in the same call; it
        // mirrors the toolbar back button so both exits leave Wi-Fi in the same state.
        super.onBackPressed();
        if(addedNetworkId > 0)
        {
            wifiManager.disableNetwork(addedNetworkId);
            wifiManager.removeNetwork(addedNetworkId);
            if(previousNetworkId >= 0){
                wifiManager.enableNetwork(previousNetworkId, true);
            }else{
                wifiManager.setWifiEnabled(false);
            }
            wifiManager.saveConfiguration();
            FieldForceSession.getInstance(RelayControlActivity.this).resetProcessNetwork();
            finish();
        }
        else
        {
            FieldForceSession.getInstance(appContext).resetProcessNetwork();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_relay_control_screen, menu);
        MenuItem fetchCommands = menu.findItem(R.id.action_fetch_relay_control);
        MenuItem dcuConfig = menu.findItem(R.id.action_reconnect_dcu);

        // Both the fetch and the DCU reconnect actions need command access, so they are hidden
        // together when it is 0.
        if(commandAccess == 0)
        {
            fetchCommands.setVisible(false);
            dcuConfig.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Items are matched by their trimmed title text, so the cases depend on the menu titles
        // being exactly "Fetch Commands" and "DCU Config"; both handled cases then fall through to
        // super's return value.
        switch (item.getTitle().toString().trim())
        {
            // Unlike loadCommandsAndScan, each permitted command's byte array is refetched even
            // when already cached.
            case "Fetch Commands": if(commandsList.contains(manualControlCommand))
                                    {
                                        SurveyDataFetcher task = new SurveyDataFetcher(this);
                                        task.fetchCommandByteArray(siteId,manualControlCommand);
                                     }

                                     if(commandsList.contains(autoControlCommand))
                                     {
                                         SurveyDataFetcher task = new SurveyDataFetcher(this);
                                         task.fetchCommandByteArray(siteId,autoControlCommand);
                                     } break;

            case "DCU Config": reconnectToDcu(); break;

            default: return super.onOptionsItemSelected(item);
        }

         return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // can happen when no scan was started, so the exception is caught and printed.
        try
        {
            if(scanReceiver != null)
                unregisterReceiver(scanReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        setupWifiViews();
    }
    
    /**
     * Each broadcast recomputes the view state from scratch: the hotspot card is hidden first and
     * shown again only if this scan contains the exact target name.
     */
    public class WifiScanReceiver extends BroadcastReceiver 
    {
        @Override
        public void onReceive(Context c, Intent intent) 
        {
            scanResults = wifiManager.getScanResults();

            // An empty scan shows the hotspot prompt; a non-empty one shows a "Trying to scan
            // gp<serial>" message until the target is found in the loop below.
            if(scanResults.size() < 1)
            {
                hotspotPromptText.setVisibility(View.VISIBLE);
                wifiCard.setVisibility(View.GONE);
                noScanText.setVisibility(View.GONE);
            }
            else
            {
                noScanText.setVisibility(View.VISIBLE);
                String info = "Trying  to scan gp" + serialNumber + " in your vicinity ..." ;
                noScanText.setText(info);
                hotspotPromptText.setVisibility(View.GONE);
                wifiCard.setVisibility(View.GONE);
            }

            List<ScanResult> scannedHotspots = new ArrayList<>();
            for(int i=0; i<scanResults.size(); i++)
            {
                String smartmeterSSID = scanResults.get(i).SSID;

                if(smartmeterSSID.length() >=1)
                {
                    // The match is exact and unquoted, as ScanResult.SSID is; on a match the BSSID
                    // is kept so the config built later is tied to this access point.
                    if(smartmeterSSID.equals("gp" + serialNumber))
                    {
                        wifiCard.setVisibility(View.VISIBLE);
                        commandResultText.setText("gp" + serialNumber);
                        targetSsid = smartmeterSSID;
                        targetBssid = scanResults.get(i).BSSID;
                        targetPassword = defaultPassword;
                        noScanText.setVisibility(View.GONE);
                        hotspotPromptText.setVisibility(View.GONE);
                    }
                    else
                    {
                        scannedHotspots.add(scanResults.get(i));
                    }
                }
            }

            ArrayList<String> ssids = new ArrayList<>();
            ssids.add("Select WiFi Hotspot");

            maxSignalLevel = -200;

        //-------------------- filter scanned ssids ----------------------
            for(int i = 0; i< scannedHotspots.size(); i++)
            {
                if (scannedHotspots.get(i).SSID == null || scannedHotspots.get(i).SSID.length()==0 || scannedHotspots.get(i).SSID.length()<3)
                {
                }
                else
                {
                    int dbmLevel;

                    if(scannedHotspots.get(i).SSID.charAt(0) != 'g')
                    {
                        ssids.add(scannedHotspots.get(i).SSID);
                    }
                    else if (scannedHotspots.get(i).SSID.charAt(0) == 'g'
                            && scannedHotspots.get(i).SSID.charAt(1) == 'p'
                            && scannedHotspots.get(i).SSID.charAt(2) != '1'
                            && scannedHotspots.get(i).SSID.charAt(2) != '2'
                            && scannedHotspots.get(i).SSID.charAt(2) != '3'
                            && scannedHotspots.get(i).SSID.charAt(2) != '4'
                            && scannedHotspots.get(i).SSID.charAt(2) != '5'
                            && scannedHotspots.get(i).SSID.charAt(2) != '6')
                    {
                        if (scannedHotspots.get(i).SSID.contains("gp-mdm-"))
                        {
                            dbmLevel = scannedHotspots.get(i).level;
                        }
                        else
                        {
                            ssids.add(scannedHotspots.get(i).SSID);
                        }
                    }
                }
            }

            ssids.add("Other");
            String[] stockArr = new String[ssids.size()];
            stockArr = ssids.toArray(stockArr);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, ssids);
        }
    }

    /**
     * Runs when the hotspot card is tapped; the earlier network is captured before any change, so
     * connectToSmartMeter and the cleanup paths can restore or disable it.
     */
    public final void connectToMeterWifi()
    {
        connectionInfo = wifiManager.getConnectionInfo();
        // Remembered so the user's own network can be re-enabled when the meter connection fails
        // or the screen is left. Android reports -1 here when no network is connected, and ids
        // from zero up are restored.
        previousNetworkId = connectionInfo.getNetworkId();
        previousSsid = connectionInfo.getSSID();

        progressDialog.setMessage("Connecting to Smart Wifi Device");
        progressDialog.show();

        // Any saved entry for the hotspot name is removed first, so connectToSmartMeter sees it as
        // unsaved and adds a fresh config with the scanned BSSID and current password.
        removeSavedNetwork(wifiManager, targetSsid);
        wifiManager.setWifiEnabled(false);
        wifiManager.saveConfiguration();

        // The Handler is created on the main thread, so after 2000 ms Wi-Fi is enabled again, the
        // current link dropped, and the connection attempt started on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                System.out.println("Will Work After 2 seconds");
                wifiManager.setWifiEnabled(true);
                wifiManager.disconnect();
                connectToSmartMeter(targetSsid, targetBssid, targetPassword);
            }
        }, 2000);
    }

    /**
     * Only acts when already on the meter hotspot: it reconnects, disables the earlier network and
     * shows the device config card; otherwise it asks for a manual reconnect.
     */
    public final void reconnectToDcu()
    {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        System.out.println("Network ID : " + wifiInfo.getNetworkId());
        System.out.println("SSID : " + wifiInfo.getSSID());

        if(wifiInfo.getSSID().contains(serialNumber))
        {
            wifiManager.reconnect();
            wifiManager.disableNetwork(previousNetworkId);
            wifiManager.saveConfiguration();
            configCard.setVisibility(View.VISIBLE);
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Not connected to device, please check your wifi connection and reconnect manually", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Configured SSIDs are stored with surrounding quotes, so the name is quoted before comparing.
     * Every matching entry is removed and the configuration saved after each removal.
     */
    public final void removeSavedNetwork(WifiManager wm, String Ssid) {

        List<WifiConfiguration> list = wm.getConfiguredNetworks();
        for( WifiConfiguration wifiConfig : list ) {
            if( wifiConfig!=null && wifiConfig.SSID!=null
                    && wifiConfig.SSID.length()>0 ) {
                if( wifiConfig.SSID.equals( "\""+Ssid+"\"" ) ) {
                    wm.removeNetwork( wifiConfig.networkId );
                    wm.saveConfiguration();
                }
            }
        }
    }

    /**
     * Returns on the first quoted match, reporting it saved only when its network id is above 0;
     * no match gives false, which makes connectToSmartMeter add a new config.
     */
    public final boolean isNetworkSaved(WifiManager wm, String Ssid) {

        List<WifiConfiguration> list = wm.getConfiguredNetworks();
        for( WifiConfiguration wifiConfig : list ) {
            if( wifiConfig!=null && wifiConfig.SSID!=null
                    && wifiConfig.SSID.length()>0 ) {
                if( wifiConfig.SSID.equals( "\""+Ssid+"\"" ) ) {
                    return wifiConfig.networkId > 0;
                }
            }
        }
        return false;
    }

    /**
     * enableNetwork with true also disables all other configured networks, pushing the device onto
     * the meter hotspot; networkId ends as the id of the last matching entry.
     */
    public final void enableSavedNetwork(WifiManager wm, String Ssid) {

        List<WifiConfiguration> list = wm.getConfiguredNetworks();
        for( WifiConfiguration wifiConfig : list ) {
            if( wifiConfig!=null && wifiConfig.SSID!=null
                    && wifiConfig.SSID.length()>0 ) {
                if( wifiConfig.SSID.equals( "\""+Ssid+"\"" ) ) {
                    networkId = wifiConfig.networkId;
                    System.out.println( "Wifi NetworkID---------------------- :" + wifiConfig.networkId );
                    wm.enableNetwork( wifiConfig.networkId, true);
                }
            }
        }
    }

    /**
     * Runs one relay command off the main thread: the reflected NetworkAPI method, the byte array
     * for the meter, and controlType (1 manual, 2 auto) that decides where the result is shown.
     */
    public class CommandTask extends AsyncTask<Void, Void, String>
    {
        public Method relayMethod;
        public int controlType;
        public JSONArray commandArray;

        public CommandTask(Method commandMethod, JSONArray mcByteArray, int controlType)
        {
            super();
            this.relayMethod = commandMethod;
            this.controlType = controlType;
            this.commandArray = mcByteArray;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            System.out.println("Getting Smart Wifi Device Configuration ...");
            progressDialog.setMessage("Getting Smart Wifi Device Configuration ...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... voids)
        {
            // A new NetworkAPI instance is made per task and passed as the receiver for the
            // reflected call, whose return value is cast to String as the result.
            NetworkAPI relayAPI = new NetworkAPI();

            try
            {
                System.out.println("Method executing");
                if(commandArray != null) {

                    return (String) relayMethod.invoke(relayAPI, commandArray);
                } else {
                    return "Input byte array is null";
                }
            }
            catch (IllegalAccessException e)
            {
               e.printStackTrace();
               return "System Error. Contact admin.";
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
                return e.getCause().getMessage();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return e.getCause().getMessage();
            }
        }

        @Override
        public void onPostExecute(String result)
        {
            String commandName = "";
            try
            {
                // The raw result is normalised before display: null becomes "null value", "?"
                // becomes "Command is not implemented.", and blank text becomes "no result".
                // Example: a result of "  " on controlType 1 shows "no result" in the manual view.
                if(result == null)
                {
                    result = "null value";
                }
                else if(result.equals("?"))
                {
                    result = "Command is not implemented.";
                }
                else if(result.trim().equals(""))
                {
                    result = "no result";
                }

                // The other command's result view is cleared so only the latest outcome is
                // visible; a controlType other than 1 or 2 leaves commandName empty.
                switch(controlType)
                {
                    case 1: manualResultText.setText(result); autoResultText.setText(""); commandName = "relay_manual_control"; break;
                    case 2: autoResultText.setText(result); manualResultText.setText(""); commandName = "relay_auto_control"; break;
                }
            }
            catch (Exception ex)
            {
                Toast.makeText(getApplicationContext(), ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
            //save command logs into local db
            ControlRecord record = new ControlRecord(0,siteId, DeviceSurveyDatabase.getInstance(appContext).getSiteName(siteId) , roomSpinner.getSelectedItem().toString(),serialNumber,meterAddressText.getText().toString(),commandName,result,AppUtils.getCurrentTime(), FieldForceSession.getInstance(appContext).getUsername());
            DeviceSurveyDatabase.getInstance(appContext).insertCommandLog(record, 0);
            progressDialog.dismiss();
        }
    }

    /**
     * Polls for the meter connection off the main thread and returns the loop index as text: "10"
     * means no connection, anything lower means success.
     */
    public class ScanConnectTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // After a 2 s wait, the saved hotspot config is enabled, which also fills networkId
            // for the cleanup id below.
            enableSavedNetwork(wifiManager, targetSsid);
            int i;
            // Up to 10 polls 2 s apart, about 20 s plus the first 2 s. Success needs the quoted
            // SSID to match and the supplicant state to be COMPLETED; example: connected on the
            // third poll breaks with i = 2.
            for (i = 0; i < 10; i++) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.out.println("Will Work After 2 seconds");
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                System.out.println("Network ID 1 : " + wifiInfo.getNetworkId());
                System.out.println("Network ID 2 : " + networkId);
                // Copied on each poll, not just on success, so a later exit or failure can still
                // remove the network this task enabled.
                addedNetworkId = networkId;
                System.out.println("Network ID 3 : " + addedNetworkId);
                if (wifiInfo.getSSID().equals("\"" + targetSsid + "\"")) {
                    SupplicantState supplicantState = wifiInfo.getSupplicantState();
                    wifiInfo.getSupplicantState();
                    if (supplicantState == SupplicantState.COMPLETED) {
                        System.out.println("When Connected " + wifiInfo.getSSID());
                        System.out.println("When Connected " + wifiInfo.getSupplicantState());
                        break;
                    }
                }
                System.out.println("Trying:" + i);
                System.out.println(wifiInfo.getSSID());
                System.out.println(wifiInfo.getSupplicantState());
            }
            // After a successful break, the task waits a further 10 s before returning while the
            // dialog remains visible.
            if (i < 10) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return String.valueOf(i);
        }

        @Override
        public void onPostExecute(String i) {
            super.onPostExecute(i);
            progressDialog.dismiss();

            // Success saves the configuration and shows the device config card. Failure removes
            // the added network, restores the earlier one (or turns Wi-Fi off when there was none)
            // and offers a 10 s RETRY snackbar.
            if (Integer.parseInt(i) < 10) {
                wifiManager.saveConfiguration();
                System.out.println("command:" + commandWaitMs);
                configCard.setVisibility(View.VISIBLE);
            } else {
                wifiManager.removeNetwork(addedNetworkId);
                if(previousNetworkId >= 0){
                    wifiManager.enableNetwork(previousNetworkId, true);
                }else{
                    wifiManager.setWifiEnabled(false);
                }
                wifiManager.saveConfiguration();
                System.out.println("Not connected to device, Retry again");
                connectionLayout.setVisibility(View.VISIBLE);
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), "Connection With Device Failed !", Snackbar.LENGTH_LONG)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                System.out.println("Smart Meter SSID is : " + targetSsid);
                                // The retry goes straight to connectToSmartMeter with the stored
                                // targets, without the removal and Wi-Fi toggle done by
                                // connectToMeterWifi.
                                connectToSmartMeter(targetSsid, targetBssid, targetPassword);
                            }
                        });
                snackbar.setDuration(10000);
                snackbar.setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                TextView textView = (TextView) sbView.findViewById(com.google.android.material.R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Called from connectToMeterWifi and the retry action; it ends by starting ScanConnectTask,
     * which owns the rest of the connection and dismisses the dialog.
     */
    public final void connectToSmartMeter(String smartMeterSsid, String bssid, String password)
    {
        try {
            progressDialog.setMessage("Connecting to Smart Wifi Device");
            progressDialog.show();

            wifiManager.reconnect();
            wifiManager.disableNetwork(previousNetworkId);
            wifiManager.saveConfiguration();

            WifiConfiguration wifiConfig = new WifiConfiguration();
            // SSID and passphrase are wrapped in quotes, as WifiConfiguration requires for plain
            // text values; BSSID ties the entry to the scanned access point.
            wifiConfig.SSID = "\"" + smartMeterSsid + "\"";
            wifiConfig.preSharedKey = "\"" + password + "\"";
            wifiConfig.BSSID = bssid;
            wifiConfig.priority = 1;

            // A config is added only when isNetworkSaved reports none, so an existing entry for
            // this name keeps its stored settings instead of this new one.
            if(isNetworkSaved(wifiManager, smartMeterSsid))
            {
                System.out.println("-----------------Password of Wifi Smartmeter is already saved----------------------");
            }
            else
            {
                System.out.println("-----------------Password of Wifi Smartmeter is not saved and will add network now----------------------");
                wifiManager.addNetwork(wifiConfig);
                wifiManager.saveConfiguration();
            }

            ScanConnectTask scanConnectTask = new ScanConnectTask();
            scanConnectTask.execute();
        }
        catch(Exception e)
        {
            // Any exception is only printed; ScanConnectTask is not started then, and the progress
            // dialog shown above stays up.
            System.out.println( "Problem is :: " + e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Storage read/write and fine location are requested together; onSameThread delivers the
     * callbacks on the calling thread, so the database lookup and view changes below run there.
     */
    public final void requestPermissions()
    {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report)
                    {
                        // With every permission granted, the same feeder-based DCU lookup as in
                        // onCreate runs; when some are denied but none permanently, nothing
                        // further happens.
                        if (report.areAllPermissionsGranted())
                        {
                                int count = DeviceSurveyDatabase.getInstance(appContext).countDcusByFeeder(FieldForceSession.getInstance(appContext).getFeeder());
                                if(count == 0)
                                {
                                    SurveyDataFetcher task = new SurveyDataFetcher(RelayControlActivity.this);
                                    task.downloadVdcuSite(FieldForceSession.getInstance(appContext).getFeeder(), 5);
                                }
                                else if(DeviceSurveyDatabase.getInstance(appContext).countDcuIds(FieldForceSession.getInstance(appContext).getFeeder()) >= 1)
                                {
                                    Cursor dcuCursor = DeviceSurveyDatabase.getInstance(appContext).getDcusByFeeder(FieldForceSession.getInstance(appContext).getFeeder());
                                    if(dcuCursor != null)
                                    {
                                        if(dcuCursor.moveToFirst())
                                        {
                                            if(DeviceSurveyDatabase.getInstance(appContext).countSingleMeterSerials(dcuCursor.getString(0)) != 0){
                                                loadRooms(dcuCursor.getString(3),dcuCursor.getString(0));
                                            }else{
                                                SurveyDataFetcher task = new SurveyDataFetcher(RelayControlActivity.this);
                                                task.downloadMetersData(dcuCursor.getString(3),false,6);
                                            }
                                        }
                                        dcuCursor.close();
                                    }
                                }
                                else
                                {
                                    noPermissionLayout.setVisibility(View.GONE);
                                    permissionDeniedLayout.setVisibility(View.VISIBLE);
                                }
                        }

                        // A permanent denial can only be undone in system settings, so a dialog
                        // offers to open them.
                        if (report.isAnyPermissionPermanentlyDenied())
                        {
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
                    {
                        // The request continues without showing an explanation first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    public final void showPermissionDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public final void openAppSettings()
    {
        // Opens this app's system details page, built from its own package name, with request code
        // 101.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Sets siteId and serialNumber for the rest of the screen: the serial comes from dcu when
     * non-empty, otherwise from the database by site. It then builds the room spinner and starts
     * command fetching and scanning.
     */
    public void loadRooms(String site, String dcu)
    {
        siteId = site;
        if(!dcu.equals(""))
        {
            serialNumber = dcu;
        }
        else
        {
            serialNumber = DeviceSurveyDatabase.getInstance(appContext).getDcuGridIdBySite(siteId);
        }

        deviceLabel.setText(DeviceSurveyDatabase.getInstance(appContext).getSiteName(siteId));

        //spinner
        roomSpinner = (Spinner) findViewById(R.id.roomSpinner);

        // rooms, addresses and scNos are parallel lists whose index 0 is the placeholder ("Select
        // Room No", "-1", "-1"); the spinner position indexes all three, so they must stay the
        // same length and order.
        List<String> rooms = new ArrayList<>();
        List<String> addresses = new ArrayList<>();
        List<String> scNos = new ArrayList<>();

        rooms.add("Select Room No");
        addresses.add("-1");
        scNos.add("-1");

        List<Integer> roomNos = new ArrayList<>();
        List<String> listAddresses = new ArrayList<>();
        List<String> listScNos = new ArrayList<>();

        Cursor meterCursor = DeviceSurveyDatabase.getInstance(this).getMetersBySite(siteId);

        if(meterCursor != null)
        {
            if(meterCursor.moveToFirst())
            {
                do
                {
                    // Meter rows give the room mapping in column 0, the meter address in column 1
                    // and the serial in column 2.
                    String mapping = meterCursor.getString(0);
                    String address = meterCursor.getString(1);
                    String serial = meterCursor.getString(2);
                    try
                    {
                        if (!mapping.equalsIgnoreCase(""))
                        {
                            try {
                                // The room number is the text after the first underscore, e.g.
                                // "R_12" gives 12. With no underscore or non-numeric text, the
                                // whole mapping is parsed, e.g. "7" gives 7.
                                int roomNo = Integer.parseInt(mapping.split("_")[1]);
                                roomNos.add(roomNo);
                            } catch (Exception e) {
                                int roomNo = Integer.parseInt(mapping);
                                roomNos.add(roomNo);
                            }
                            listAddresses.add(address);
                            listScNos.add(serial);
                        }
                        else
                        {
                            // Meters with an empty mapping are listed by their serial, in cursor
                            // order, before all numbered rooms.
                            rooms.add(serial);
                            addresses.add(address);
                            scNos.add(serial);
                        }
                    }
                    catch (Exception e)
                    {
                        // Reached when neither parse works, e.g. mapping "A-5": the raw mapping
                        // becomes the label and the row stays unsorted, in cursor order.
                        e.printStackTrace();
                        rooms.add(mapping);
                        addresses.add(address);
                        scNos.add(serial);
                    }
                }
                while (meterCursor.moveToNext());
            }

            meterCursor.close();
        }

        // Only numbered rooms are sorted, then appended after the unsorted rows. Example: mappings
        // "R_10", "", "R_2" give placeholder, second meter's serial, 2, 10.
        sortByRoomNo(roomNos,listAddresses,listScNos);

        int j=0;
        for(Integer roomNo : roomNos)
        {
            rooms.add( "" + roomNo);
            addresses.add(listAddresses.get(j));
            scNos.add(listScNos.get(j));
            j++;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, rooms);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roomSpinner.setAdapter(dataAdapter);

        roomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen index selects the address shown (used to match command byte arrays)
                // and the meter serial used for assignments.
                meterAddressText.setText(addresses.get(i));
                selectedMeterId = scNos.get(i);

                // A real room shows the relay card only with command access and the assign card
                // only with assign access, and clears old results; the placeholder hides the relay
                // card and manual layout.
                if(i != 0)
                {
                    if(commandAccess == 1)
                    {
                        relayCard.setVisibility(View.VISIBLE);
                    }

                    if(assignAccess == 1)
                    {
                        assignCard.setVisibility(View.VISIBLE);
                    }

                    manualLayout.setVisibility(View.VISIBLE);
                    autoResultText.setText("");
                    manualResultText.setText("");
                }
                else
                {
                    relayCard.setVisibility(View.GONE);
                    manualLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        loadCommandsAndScan();
    }

    /**
     * An exchange sort, O(n²), by ascending room number; each swap is applied to all three lists
     * at the same indices so address and serial stay with their room. Example: [10, 2, 7] becomes
     * [2, 10, 7], then [2, 7, 10]; equal numbers are never swapped.
     */
    public void sortByRoomNo(List<Integer> roomNos, List<String> addresses, List<String> scNos)
    {
        for(int i=0; i < roomNos.size(); i++)
        {
            for(int j= i+1; j < roomNos.size(); j++)
            {
                if(roomNos.get(i) > roomNos.get(j))
                {
                    Collections.swap(roomNos,i,j);
                    Collections.swap(addresses,i,j);
                    Collections.swap(scNos,i,j);
                }
            }
        }
    }

    /**
     * Both a failed and a suspended connection reconnect at once, with no retry limit or delay.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        googleApiClient.connect();
    }

    @Override
    public void onConnectionSuspended(int i) {
        googleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        System.out.println("Google API client Connected");
    }

    @Override
    public void onDestroy()
    { super.onDestroy(); }
}
