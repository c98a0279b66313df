/*
 * Drives the field check of one smart meter: the worker picks a room or meter, joins the meter's
 * Wi-Fi hotspot, sends relay control commands to it and saves consumer check-in details locally.
 * onCreate reads the serial, site, access flags and allowed command names from the intent, fills
 * the room spinner (first finding the site through the session's feeder when no serial and site
 * were passed), then calls initViews, which wires the cards and starts a Wi-Fi scan.
 * ScanResultReceiver reveals the connect card when hotspot "gp"+serial is seen. Tapping it runs
 * connectToMeterNetwork, then connectToSmartWifi, then WifiConnectTask, which shows the command
 * card or rolls back. The network-id fields carry Wi-Fi state between these steps and the back
 * handlers, which remove the meter network and restore the earlier one.
 */
package com.dorsatro.fieldforce.AddDeviceModule;

import com.dorsatro.fieldforce.R;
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
import android.util.Log;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.cognitoidentity.model.TooManyRequestsException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.snackbar.Snackbar;
import com.dorsatro.fieldforce.CustomLibraries.CustomSweetDialog.SweetAlertDialog;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewMedium;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.wifiShell.NetworkAPI;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssignDetails;
import unnamed.AssignedConsumerResponse;
import unnamed.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.ConnectionResult;
import unnamed.ConsumerRecord;
import unnamed.ControlRecord;
import unnamed.SurveyDataFetcher;
import com.android.volley.DefaultRetryPolicy;
import unnamed.DeviceSurveyDatabase;
import unnamed.FieldForceSession;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import unnamed.AssignedConsumerAdapter;
import unnamed.PermissionHelper;
import unnamed.ProgressDialogHelper;
import com.android.volley.Request;
import unnamed.RequestQueueProvider;
import com.android.volley.Response;
import com.google.android.gms.common.api.ResultCallback;
import com.android.volley.VolleyError;

/**
 * Implements the Google API client callbacks so requestLocationEnable can pass this activity as
 * the listener for its location-settings client.
 */
public class PrepaidDashActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public WifiManager wifiManager;
    public TextView consumerHeader, siteNameText;
    public RecyclerView consumerList;
    public List<ScanResult> scanResults;
    /**
     * serialNumber and siteId start as empty strings so onCreate can tell when no intent extras
     * supplied them. meterSsid, meterBssid and meterPassword stay null until a scan finds the
     * meter hotspot.
     */
    public String serialNumber = "", siteId = "", surveyType = "Survey", displaySerial, meterSsid, meterBssid, meterPassword, previousSsid;
    public Context context;
    public Spinner roomSpinner;
    public Toolbar toolbar;
    /**
     * Pre-shared key given to the meter hotspot; the scan receiver copies it into meterPassword
     * when the hotspot is found.
     */
    public String defaultPassword = "gp123456";
    public CardView connectCard, commandCard, checkInCard,dccCard;
    public CustomTextViewRegular ssidText, scanStatusText, noDevicesText;
    public LinearLayout retryLayout, foundLayout, notFoundLayout, assignPanel, relayLayout, relayPanelLayout, relayCommandLayout,
            assignedLayout, unassignedLayout;
    public WifiInfo currentWifiInfo;
    public ScanResultReceiver scanReceiver;
    public Button manualControlButton, autoControlButton,checkInButton;
    public CustomTextViewRegular manualResultText, autoResultText, checkInStatusText;
    public EditText emailInput,nameInput,mobileInput;
    /**
     * previousNetworkId is the network the phone used before joining the meter and is restored on
     * rollback. pendingNetworkId is set by enableSavedNetwork. newNetworkId is copied from it by
     * WifiConnectTask; a value above 0 tells the back handlers that a meter network exists to
     * remove.
     */
    public int previousNetworkId, pendingNetworkId, newNetworkId;
    public CustomTextViewMedium instructionText;
    public ImageButton backButton;
    public ProgressDialogHelper progressDialog;
    /**
     * Access flags from the intent, default 1. A value of 0 hides the related cards and menu
     * items.
     */
    public int commandAccess = 1, assignAccess = 1;
    public CustomTextViewRegular meterAddressText;
    public static String TAG = PrepaidDashActivity.class.getSimpleName();
    /**
     * "-1" matches the placeholder entry at spinner position 0, so it means no meter is selected.
     */
    public String selectedScNo = "-1";
    public int commandDelay = 1000;
    public AssignedConsumerAdapter meterAdapter;
    /**
     * Command names allowed for this user, from the intent. initRelayButtons, onResume and the
     * menu handler check membership in this list, so it must be filled before they run.
     */
    public ArrayList<String> commandsList;
    /**
     * Both names serve as keys for the stored command byte data and as the command type written
     * into the command log.
     */
    public String manualControlCommand = "relay_manual_control";
    public String autoControlCommand = "relay_auto_control";
    /**
     * Signal-level floor in dBm. It is reset before each scan's hotspot list is built and is only
     * written to the log.
     */
    public int bestSignalLevel = 0 - 200;
    public GoogleApiClient apiClient;
    /**
     * Saves the current connection so later rollback can return to it, clears any stored
     * configuration for the meter SSID, turns Wi-Fi off, and two seconds later turns it back on
     * and hands over to connectToSmartWifi.
     */
    public final void connectToMeterNetwork() {
        currentWifiInfo = wifiManager.getConnectionInfo();
        previousNetworkId = currentWifiInfo.getNetworkId();
        previousSsid = currentWifiInfo.getSSID();
        progressDialog.setMessage("Connecting to Smart Wifi Device");
        progressDialog.show();

        // Removing the old entry first makes isNetworkSaved return false later, so
        // connectToSmartWifi adds a new configuration with the BSSID and password from the latest
        // scan.
        removeSavedNetwork(wifiManager, meterSsid);
        wifiManager.setWifiEnabled(false);
        wifiManager.saveConfiguration();


        // The Handler is created on the UI thread, so the delayed block runs there. The 2000 ms
        // delay separates switching Wi-Fi off from switching it back on.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                System.out.println("Will Work After 2 seconds");

                wifiManager.setWifiEnabled(true);
                wifiManager.disconnect();

                connectToSmartWifi(meterSsid, meterBssid, meterPassword);
            }
        }, 2000);
    }

    /**
     * Stored SSIDs carry surrounding quotes, so the name is wrapped in quotes before comparing.
     * Every match is enabled with the disable-others flag set to true and its id saved in
     * pendingNetworkId, so with duplicates the last match wins.
     */
    public final void enableSavedNetwork(WifiManager wifiManager, String ssid) {
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();

        for (WifiConfiguration conf : wifiConfigurationList) {
            if (conf != null) {
                if (conf.SSID != null && conf.SSID.length() > 0) {
                    if (conf.SSID.equals("\"" + ssid + "\"")) {
                        pendingNetworkId = conf.networkId;
                        System.out.println("Wifi NetworkID---------------------- :" + conf.networkId);
                        wifiManager.enableNetwork(conf.networkId, true);
                    }
                }
            }
        }
    }


    /**
     * Returns at the first quoted-SSID match. A match counts as saved only when its id is above 0,
     * so an entry with id 0 returns false and would lead connectToSmartWifi to add the network
     * again.
     */
    public final boolean isNetworkSaved(WifiManager wifiManager, String ssid) {
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration conf : wifiConfigurationList) {
            if (conf != null) {
                if (conf.SSID != null && conf.SSID.length() > 0) {
                    if (conf.SSID.equals("\"" + ssid + "\"")) {
                        return conf.networkId > 0;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Binds every view and click handler, then starts Wi-Fi scanning. commandsList and
     * serialNumber must already be set. The spinner listener created in loadMeterMappings reads
     * views assigned here, and onCreate calls this method before returning, ahead of any selection
     * callback.
     */
    public final void initViews() {
        retryLayout = (LinearLayout) findViewById(R.id.retry_layout);
        instructionText = (CustomTextViewMedium) findViewById(R.id.instruction_text);
        // The instruction names the hotspot "gp" plus the serial, the same SSID the scan receiver
        // looks for.
        String message = "2. Connect with gp" + serialNumber + " using password gp123456";
        instructionText.setText(message);
        assignPanel = (LinearLayout) findViewById(R.id.assign_panel);
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive newNetworkId means a meter network was configured. It is disabled and
                // removed, then the previous network is re-enabled. If the previous id was
                // negative (the phone had no connection), Wi-Fi is turned off. The process network
                // binding is reset on both paths before closing.
                if (newNetworkId > 0) {
                    wifiManager.disableNetwork(newNetworkId);
                    wifiManager.removeNetwork(newNetworkId);

                    if (previousNetworkId >= 0)
                        wifiManager.enableNetwork(previousNetworkId, true);
                    else
                        wifiManager.setWifiEnabled(false);
                    wifiManager.saveConfiguration();
                    FieldForceSession.getInstance(PrepaidDashActivity.this).resetProcessNetwork();

                    finish();
                } else {
                    FieldForceSession.getInstance(PrepaidDashActivity.this).resetProcessNetwork();

                    finish();
                }
            }
        });
        connectCard = (CardView) findViewById(R.id.connect_card);
        scanStatusText = (CustomTextViewRegular) findViewById(R.id.scan_status_text);
        ssidText = (CustomTextViewRegular) findViewById(R.id.ssid_text);
        noDevicesText = (CustomTextViewRegular) findViewById(R.id.no_devices_text);
        initRelayButtons();
        initCheckInForm();
        consumerHeader = (TextView) findViewById(R.id.consumer_header);
        consumerList = (RecyclerView) findViewById(R.id.consumer_list);
        consumerList.setLayoutManager(new LinearLayoutManager(context));
        // Users with assign access but no command access get the command card shown and the assign
        // panel hidden.
        if (commandAccess == 0 && assignAccess == 1) {
            assignPanel.setVisibility(View.GONE);
            commandCard.setVisibility(View.VISIBLE);
        }

        // displaySerial is the text the scan receiver puts in the SSID label.
        displaySerial = serialNumber;
        connectCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectToMeterNetwork();
            }
        });

        // Assigned after initRelayButtons has set its listeners. This is safe because those
        // listeners read wifiManager only when tapped.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        // Registered here and unregistered in onPause. A failed registration is printed and
        // scanning still starts.
        scanReceiver = new ScanResultReceiver();
        try {
            registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Results arrive later as a SCAN_RESULTS_AVAILABLE broadcast handled by
        // ScanResultReceiver.
        wifiManager.startScan();
    }

    /**
     * The check-in button validates fields in a fixed order: mobile, then name, then email. Only
     * the first failing field gets an error. For example, a mobile of "98765" has length 5, so the
     * mobile error is set and name and email are not checked.
     */
    public final void initCheckInForm() {
        checkInCard = (CardView) findViewById(R.id.check_in_card);
        mobileInput = (EditText) findViewById(R.id.mobile_input);
        nameInput = (EditText) findViewById(R.id.name_input);
        emailInput = (EditText) findViewById(R.id.email_input);
        checkInButton = (Button) findViewById(R.id.check_in_button);
        checkInStatusText = (CustomTextViewRegular) findViewById(R.id.check_in_status_text);
        checkInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobile = mobileInput.getEditableText().toString().trim();
                String consumer = nameInput.getEditableText().toString().trim();
                String email = emailInput.getEditableText().toString().trim();

                // The length check of 10 already excludes the empty string, so any other length
                // fails, including 11 digits.
                if (!mobile.equalsIgnoreCase("") && mobile.length() == 10) {
                    if (!consumer.equalsIgnoreCase("")) {
                        if (!email.equalsIgnoreCase("") && AppUtils.isValidEmail(email.toLowerCase())) {


                            // A record already stored for the same site, selected service number
                            // and mobile blocks the insert. Only a count of 0 saves a new
                            // check-in.
                            int count = DeviceSurveyDatabase.getInstance(PrepaidDashActivity.this).countAssignedMeters(siteId, selectedScNo, mobile);
                            if (count == 0) {
                                // Built from the form plus the current selection: the site name
                                // looked up from the database, the spinner's room label, the
                                // selected service number, the meter address shown, the lowercased
                                // email, the current time and the session user.
                                AssignDetails assignData = new AssignDetails(0,
                                        siteId,
                                        DeviceSurveyDatabase.getInstance(PrepaidDashActivity.this).getSiteName(siteId),
                                        roomSpinner.getSelectedItem().toString(),
                                        selectedScNo, meterAddressText.getText().toString(),
                                        mobile,
                                        consumer,
                                        email.toLowerCase(),
                                        AppUtils.getCurrentTime(),
                                        FieldForceSession.getInstance(PrepaidDashActivity.this).getUsername(),
                                        1
                                );

                                DeviceSurveyDatabase.getInstance(PrepaidDashActivity.this).insertAssignDetails(assignData, 0);
                                // Fields are cleared only after a successful insert. On a
                                // duplicate the entered values stay in place.
                                mobileInput.setText("");
                                nameInput.setText("");
                                emailInput.setText("");
                                final SweetAlertDialog alert = new SweetAlertDialog(PrepaidDashActivity.this,
                                        SweetAlertDialog.SUCCESS_TYPE);
                                alert.setTitleText("CheckIn").
                                        setContentText("CheckIn request saved")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                alert.dismiss();
                                            }
                                        });

                                alert.setCancelable(true);
                                alert.show();
                            } else {

                                final SweetAlertDialog alert = new SweetAlertDialog(PrepaidDashActivity.this,
                                        SweetAlertDialog.WARNING_TYPE);
                                alert.setTitleText("CheckIn").
                                        setContentText("CheckIn details already exists")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                alert.dismiss();
                                            }
                                        });

                                alert.setCancelable(true);
                                alert.show();
                            }
                        } else {
                            emailInput.setError("Enter consumer's valid email address");
                        }
                    } else
                        nameInput.setError("Enter consumer's name");
                } else
                    mobileInput.setError("Enter 10 digit mobile number");
            }
        });
    }

    /**
     * Hides each relay button whose command is not in commandsList. The two click handlers differ
     * only in command name, NetworkAPI method name and request type, which is 1 for manual and 2
     * for auto.
     */
    public final void initRelayButtons() {
        commandCard = (CardView) findViewById(R.id.commands_card);
        dccCard = (CardView) findViewById(R.id.config_card);
        foundLayout = (LinearLayout) findViewById(R.id.found_layout);
        notFoundLayout = (LinearLayout) findViewById(R.id.notfound_layout);
        relayLayout = (LinearLayout) findViewById(R.id.relayLayout);
        relayPanelLayout = (LinearLayout) findViewById(R.id.relay_panel_layout);
        relayCommandLayout = (LinearLayout) findViewById(R.id.relay_panel);
        manualControlButton = (Button) findViewById(R.id.manual_button);
        autoControlButton = (Button) findViewById(R.id.auto_button);
        meterAddressText = (CustomTextViewRegular) findViewById(R.id.meter_address_text);
        manualResultText = (CustomTextViewRegular) findViewById(R.id.manual_text_response);
        autoResultText = (CustomTextViewRegular) findViewById(R.id.auto_text_response);
        if (!commandsList.contains(manualControlCommand))
            manualControlButton.setVisibility(View.GONE);

        if (!commandsList.contains(autoControlCommand))
            autoControlButton.setVisibility(View.GONE);

        manualControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current connection is read before the command data so the SSID check below
                // uses the live state.
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                System.out.println("Network ID : " + connectionInfo.getNetworkId());
                System.out.println("SSID : " + connectionInfo.getSSID());
                // The stored data for this site and command is parsed as an object with a
                // "CommandByteArrayData" array. The entry whose "MeterAddress" equals the selected
                // address, ignoring case, gives its "McByteArray". If several entries match, the
                // last one wins. If none match or parsing fails, the array stays null and the task
                // reports "Input byte array is null".
                String commands = FieldForceSession.getInstance(context).getCommandsByteArrayData(siteId, manualControlCommand);
                JSONObject rootObject;
                JSONArray commandJsonArray = null;
                try {
                    rootObject = new JSONObject(commands);
                    JSONArray jArray = rootObject.getJSONArray("CommandByteArrayData");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        if (jsonObject.getString("MeterAddress").equalsIgnoreCase(meterAddressText.getText().toString()))
                            commandJsonArray = jsonObject.getJSONArray("McByteArray");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // getSSID returns the name in quotes, so a contains test is used. For serial
                // 12345, "\"gp12345\"" contains "12345".
                if (connectionInfo.getSSID().contains(serialNumber)) {
                    try {
                        // Binding routes the process's traffic over the meter hotspot. A
                        // TooManyRequestsException here is printed and the command is still
                        // attempted.
                        FieldForceSession.getInstance(context).bindProcessNetworkToWifi();
                    } catch (TooManyRequestsException e) {
                        e.printStackTrace();

                    }

                    try {
                        // NetworkAPI command looked up by name and run in the background
                        Method method = NetworkAPI.class.getDeclaredMethod("relayManualControl", Object.class);
                        // Request type 1 makes onPostExecute write the reply into the manual
                        // result text and log it as the manual command.
                        new NetworkCommandTask(method, commandJsonArray, 1).execute();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(PrepaidDashActivity.this.getApplicationContext(), "System Error. No Such Method error.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PrepaidDashActivity.this.getApplicationContext(), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PrepaidDashActivity.this.getApplicationContext(), "Not connected to device, please check your wifi connection and reconnect", Toast.LENGTH_LONG).show();
                }
            }
        });

        autoControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                System.out.println("Network ID : " + connectionInfo.getNetworkId());
                System.out.println("SSID : " + connectionInfo.getSSID());
                // Same lookup as the manual handler, keyed by the auto-control command name.
                String commands = FieldForceSession.getInstance(context).getCommandsByteArrayData(siteId, autoControlCommand);
                JSONObject rootObject;
                JSONArray commandJsonArray = null;
                try {
                    rootObject = new JSONObject(commands);
                    JSONArray jArray = rootObject.getJSONArray("CommandByteArrayData");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        if (jsonObject.getString("MeterAddress").equalsIgnoreCase(meterAddressText.getText().toString()))
                            commandJsonArray = jsonObject.getJSONArray("McByteArray");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Same quoted-SSID containment test as the manual handler.
                if (connectionInfo.getSSID().contains(serialNumber)) {
                    try {
                        FieldForceSession.getInstance(context).bindProcessNetworkToWifi();
                    } catch (TooManyRequestsException e) {
                        e.printStackTrace();

                    }

                    try {
                        Method method = NetworkAPI.class.getDeclaredMethod("relayAutoControl", Object.class);
                        // Request type 2 routes the reply to the auto result text and logs it as
                        // the auto command.
                        new NetworkCommandTask(method, commandJsonArray, 2).execute();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(PrepaidDashActivity.this.getApplicationContext(), "System Error. No Such Method error.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PrepaidDashActivity.this.getApplicationContext(), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PrepaidDashActivity.this.getApplicationContext(), "Not connected to device, please check your wifi connection and reconnect", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Joins the meter network in the background and reports success through its return value. It
     * waits 2 s, enables the saved meter network, then polls every 2 s, at most 10 times. The loop
     * stops when the SSID equals the quoted meterSsid and the supplicant state is COMPLETED. It
     * returns the loop count as text: below 10 means connected, 10 means timed out.
     */
    public class WifiConnectTask extends AsyncTask<String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Enabling by the saved configuration also sets pendingNetworkId. Nothing in
            // connectToSmartWifi keeps the id that addNetwork returns.
            enableSavedNetwork(wifiManager, meterSsid);
            int count = 0;
            while (count < 10) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.out.println("Will Work After 2 seconds");
                WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();
                System.out.println("Network ID 1 : " + currentWifiInfo.getNetworkId());
                System.out.println("Network ID 2 : " + pendingNetworkId);
                // Copied on every pass, so newNetworkId is set even when the connection fails and
                // the rollback in onPostExecute knows which entry to remove.
                newNetworkId = pendingNetworkId;
                System.out.println("Network ID 3 : " + newNetworkId);

                if (currentWifiInfo.getSSID().equals("\"" + meterSsid + "\"") && currentWifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    System.out.println("When Connected " + currentWifiInfo.getSSID());
                    System.out.println("When Connected " + currentWifiInfo.getSupplicantState());
                    break;
                } else {

                    System.out.println("Trying:" + count);
                    System.out.println(currentWifiInfo.getSSID());
                    System.out.println(currentWifiInfo.getSupplicantState());
                }
                count++;
            }

            // On success the task sleeps another 10 s while the progress dialog is still shown.
            // For example, a connection seen on the first poll returns "0" after about 2 + 2 + 10
            // = 14 s. A failure returns "10" after about 2 + 10 × 2 = 22 s.
            if (count < 10) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(count);
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();

            int count = Integer.parseInt(s);
            if (count < 10) {
                wifiManager.saveConfiguration();
                System.out.println("command:" + commandDelay);

                commandCard.setVisibility(View.VISIBLE);
            } else {
                wifiManager.removeNetwork(newNetworkId);
                if (previousNetworkId >= 0)
                    wifiManager.enableNetwork(previousNetworkId, true);
                else
                    wifiManager.setWifiEnabled(false);
                wifiManager.saveConfiguration();
                System.out.println("Not connected to device, Retry again");

                retryLayout.setVisibility(View.VISIBLE);
                Snackbar connectSnack = Snackbar
                        .make(findViewById(android.R.id.content), "Connection With Device Failed !", Snackbar.LENGTH_LONG
                        ).setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("Smart Meter SSID is : " + meterSsid);
                                // Retry goes straight to connectToSmartWifi, so the previous
                                // network is not recorded again and the saved meter entry is not
                                // removed first.
                                connectToSmartWifi(meterSsid, meterBssid, meterPassword);
                            }
                        });
                // An explicit duration of 10000 ms replaces the LENGTH_LONG set in make.
                connectSnack.setDuration(10000);
                connectSnack.setActionTextColor(Color.RED);

                View snackbarView = connectSnack.getView();

                // The snackbar's text view is found by the Material component's own id so its
                // color can be changed.
                TextView textView = (TextView) snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                connectSnack.show();
            }
        }
    }

    /**
     * Run by the "DCU Config" menu item. When already on the meter hotspot (SSID contains the
     * serial), it reconnects, disables the previous network, saves and shows the command card.
     * Otherwise it asks the user to reconnect by hand.
     */
    public final void reconnectDeviceWifi() {
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        System.out.println("Network ID : " + connectionInfo.getNetworkId());
        System.out.println("SSID : " + connectionInfo.getSSID());

        if (connectionInfo.getSSID().contains(serialNumber)) {

            wifiManager.reconnect();
            wifiManager.disableNetwork(previousNetworkId);
            wifiManager.saveConfiguration();

            commandCard.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getApplicationContext(), "Not connected to device, please check your wifi connection and reconnect manually", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs one reflected NetworkAPI command off the UI thread. The method must accept a single
     * Object argument and return a String. requestType chooses which result view gets the reply.
     */
    public class NetworkCommandTask extends AsyncTask<Void, Void, String> {

        public Method method;
        public JSONArray commandBytes;
        public int requestType;

        public NetworkCommandTask(Method method, JSONArray commandBytes, int requestType) {
            this.method = method;
            this.requestType = requestType;
            this.commandBytes = commandBytes;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            System.out.println("Getting Smart Wifi Device Configuration ...");
            progressDialog.setMessage("Getting Smart Wifi Device Configuration ...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... voids) {

            // A new NetworkAPI instance is created on each run, so no state is shared between
            // commands.
            NetworkAPI requestObject = new NetworkAPI();

            String value;

            try {
                Object networkMessageHandler;
                System.out.println("Method executing");
                // A null byte array skips the call and returns a fixed message, which is shown and
                // logged like any other reply.
                if (commandBytes != null) {
                    networkMessageHandler = (String) method.invoke(requestObject, commandBytes);
                    value = (String) networkMessageHandler;
                } else {
                    value = "Input byte array is null";
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                value = "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                value = (e.getCause()).getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                value = (e.getCause()).getMessage();
            }

            return value;
        }

        @Override
        public void onPostExecute(String s) {
            // Maps special replies to readable text: null becomes "null value", "?" becomes
            // "Command is not implemented." and blank becomes "no result". The chosen result view
            // gets the text and the other is cleared. commandType stays empty for any request type
            // other than 1 or 2.
            String commandType = "";
            try {
                if (s == null)
                    s = "null value";

                else if (s.equals("?"))
                    s = "Command is not implemented.";

                else if (s.trim().equals(""))
                    s = "no result";


                switch (requestType) {
                    case 1:
                        manualResultText.setText(s);
                        autoResultText.setText("");
                        commandType = manualControlCommand;
                        break;
                    case 2:
                        autoResultText.setText(s);
                        manualResultText.setText("");
                        commandType = autoControlCommand;
                        break;
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }

            // The command log is written after the display step even if that step threw. Each
            // record holds the site, the site name, the room label, the serial, the meter address,
            // the command type, the reply text, the time and the user.
            ControlRecord controlRecord = new ControlRecord(0, siteId, DeviceSurveyDatabase.getInstance(context).getSiteName(siteId), roomSpinner.getSelectedItem().toString(),
                    serialNumber, meterAddressText.getText().toString(), commandType, s, AppUtils.getCurrentTime(),FieldForceSession.getInstance(context).getUsername());
            DeviceSurveyDatabase.getInstance(context).insertCommandLog(controlRecord,0);
            progressDialog.dismiss();
        }
    }

    /**
     * Handles each scan broadcast. With no results it shows the no-devices text. Otherwise it
     * shows a searching status, hides the connect card, and shows it again only if an SSID equals
     * "gp"+serial exactly. In that case the hotspot's SSID and BSSID are stored with the default
     * password. Every other non-empty SSID is collected for the hotspot list below.
     */
    public class ScanResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            scanResults = wifiManager.getScanResults();
            List<ScanResult> scanResultsList = new ArrayList<ScanResult>();

            if(scanResults.size()<1)
            {
                noDevicesText.setVisibility(View.VISIBLE);
                connectCard.setVisibility(View.GONE);
                scanStatusText.setVisibility(View.GONE);
            }
            else
            {
                scanStatusText.setVisibility(View.VISIBLE);
                String scanStatus = "Trying  to scan gp"+serialNumber+" in your vicinity ...";
                scanStatusText.setText(scanStatus);
                noDevicesText.setVisibility(View.GONE);
                connectCard.setVisibility(View.GONE);
            }
            for (int i = 0; i < scanResults.size(); i++) {
                String scanSSID = scanResults.get(i).SSID;
                // Empty SSIDs are skipped, so they can never match and are not listed.
                if (scanSSID.length() >= 1) {
                    String hotSpotId = "gp" + serialNumber;
                    if (scanSSID.equals(hotSpotId)) {

                        connectCard.setVisibility(View.VISIBLE);
                        ssidText.setText("gp"+displaySerial);
                        meterSsid = scanSSID;
                        meterBssid = scanResults.get(i).BSSID;
                        meterPassword = defaultPassword;
                        scanStatusText.setVisibility(View.GONE);
                        noDevicesText.setVisibility(View.GONE);
                    }
                    else {
                        scanResultsList.add(scanResults.get(i));
                    }
                }
            }

            // List order is the placeholder, the filtered SSIDs, then "Other". Names of at least 3
            // characters that do not start with 'g' are added. Names starting "gp" are added only
            // if the third character is not 1–6 and the name lacks "gp-mdm-"; those with "gp-mdm-"
            // are only logged. Other names starting with 'g' are dropped. For example, "HomeNet"
            // and "gp7x" are added, "gp3x" and "guest" are not, and "gp-mdm-01" is logged.
            List<String> ssidList = new ArrayList<String>();
            ssidList.add("Select WiFi Hotspot");
            bestSignalLevel = 0 - 200;
            for (int g = 0; g < scanResultsList.size(); g++) {
                if (scanResultsList.get(g).SSID != null && scanResultsList.get(g).SSID.length() != 0 && scanResultsList.get(g).SSID.length() >= 3) {
                    if (!(scanResultsList.get(g).SSID.charAt(0) == 'g')) {
                        ssidList.add(scanResultsList.get(g).SSID);
                    } else if (scanResultsList.get(g).SSID.charAt(0) == 'g' && scanResultsList.get(g).SSID.charAt(1) == 'p' && (scanResultsList.get(g).SSID.charAt(2) != '1' && scanResultsList.get(g).SSID.charAt(2) != '2' && scanResultsList.get(g).SSID.charAt(2) != '3'
                            && scanResultsList.get(g).SSID.charAt(2) != '4' && scanResultsList.get(g).SSID.charAt(2) != '5' && scanResultsList.get(g).SSID.charAt(2) != '6')) {
                        // "gp" hotspots whose third character is 1-6 are skipped
                        if (scanResultsList.get(g).SSID.contains("gp-mdm-")) {

                            int lastLevel = scanResultsList.get(g).level;
                            Log.d(TAG, "dbm Level:" + lastLevel);
                            Log.d(TAG, "max dbm Level:" + bestSignalLevel);
                            Log.d(TAG, "Hotspot Name:" + scanResultsList.get(g).SSID);

                        } else {
                            ssidList.add(scanResultsList.get(g).SSID);
                        }


                    }
                }
            }


            ssidList.add("Other");
            String[] ssidArray = ssidList.toArray(new String[ssidList.size()]);

            ArrayAdapter<String> ssidAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, ssidList);


        }
    }

    /**
     * Shows progress, reconnects, disables the previous network, then builds a WPA configuration
     * with a quoted SSID and quoted key, pinned to the scanned BSSID. It is added only when
     * isNetworkSaved finds no matching entry. WifiConnectTask then completes the join. Any
     * exception is only printed, which leaves the dialog open.
     */
    public final void connectToSmartWifi(String ssid, String bssidAddress, String password) {
        try {
            progressDialog.setMessage("Connecting to Smart Wifi Device");
            progressDialog.show();

            wifiManager.reconnect();
            wifiManager.disableNetwork(previousNetworkId);
            wifiManager.saveConfiguration();


            WifiConfiguration conf = new WifiConfiguration();
            conf.SSID = "\"" + ssid + "\"";
            conf.preSharedKey = "\"" + password + "\"";
            conf.BSSID = bssidAddress;
            conf.priority = 1;

            if (isNetworkSaved(wifiManager, ssid)) {
                System.out.println("-----------------Password of Wifi Smartmeter is already saved----------------------");
            } else {
                System.out.println("-----------------Password of Wifi Smartmeter is not saved and will add network now----------------------");
                wifiManager.addNetwork(conf);
                wifiManager.saveConfiguration();
            }

            new WifiConnectTask().execute();
        } catch (Exception e) {
            System.out.println("Problem is :: " + e);
        }
    }

    /**
     * Removes every configured network whose quoted SSID matches, saving the configuration after
     * each removal, so duplicate entries are all cleared.
     */
    public final void removeSavedNetwork(WifiManager mainWifiObj, String ssid) {
        List<WifiConfiguration> list = mainWifiObj.getConfiguredNetworks();

        for (WifiConfiguration i : list) {
            if (i != null) {
                if (i.SSID != null && i.SSID.length() > 0) {
                    if (i.SSID.equals("\"" + ssid + "\"")) {
                        mainWifiObj.removeNetwork(i.networkId);
                        mainWifiObj.saveConfiguration();
                    }
                }
            }
        }
    }

    /**
     * Asks for the app's permissions through Dexter. When all are granted it resolves the site
     * from the session's feeder. If no DCUs are stored for the feeder, site data is downloaded.
     * Otherwise it takes the first DCU row: when meter serials exist for column 0, the spinner is
     * filled for the site id in column 3; if not, that site's meters are downloaded. When no DCU
     * ids exist, the unassigned layout replaces the assigned one.
     */
    public final void checkPermissionsAndLoad() {

        new PermissionHelper(PrepaidDashActivity.this).getListener()

                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {


                            if (DeviceSurveyDatabase.getInstance(context).countDcusByFeeder(FieldForceSession.getInstance(context).getFeeder()) == 0) {
                                SurveyDataFetcher fetchNet = new SurveyDataFetcher(PrepaidDashActivity.this);
                                String feederName =  FieldForceSession.getInstance(context).getFeeder();
                                int downloadstatus = 2;
                                 fetchNet.downloadVdcuSite(feederName,downloadstatus);
                            } else {
                                if (DeviceSurveyDatabase.getInstance(context).countDcuIds(FieldForceSession.getInstance(context).getFeeder()) >= 1) {
                                    Cursor cursor = DeviceSurveyDatabase.getInstance(context).getDcusByFeeder(FieldForceSession.getInstance(context).getFeeder());
                                    if (cursor != null && cursor.moveToFirst()) {
                                        if (DeviceSurveyDatabase.getInstance(context).countSingleMeterSerials(cursor.getString(0)) != 0)
                                            loadMeterMappings(cursor.getString(3));
                                        else {
                                            SurveyDataFetcher fetchMeters = new SurveyDataFetcher(PrepaidDashActivity.this);
                                            int downloadstatus = 3;
                                            fetchMeters.downloadMetersData(cursor.getString(3),false,downloadstatus);
                                        }
                                    }
                                } else {
                                    assignedLayout.setVisibility(View.GONE);
                                    unassignedLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            // All permissions are granted !
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the request lets the system dialog show again without a
                        // custom rationale.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {

                        Toast.makeText(getApplicationContext(), "Error occurred! " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Fills the room spinner for a site from three parallel lists, each with a placeholder at
     * index 0. Rows come from getMetersBySite as mapping, address and service number. A non-empty
     * mapping yields a number: the part after the first "_", or the whole mapping if that fails.
     * These rows are sorted and appended last. Rows with an empty mapping, or a mapping that
     * cannot be parsed, are appended in cursor order.
     */
    public void loadMeterMappings(String siteId) {

        this.siteId = siteId;
        String siteName = DeviceSurveyDatabase.getInstance(context).getSiteName(this.siteId);
        siteNameText.setText(siteName);
        roomSpinner = (Spinner) findViewById(R.id.roomspinner);
        String minOfFloor = "Select Room No";
        final List<String> items = new ArrayList<>();
        final List<String> nodeAddresses = new ArrayList<>();
        final List<String> scNumbers = new ArrayList<>();
        items.add(minOfFloor);
        nodeAddresses.add("-1");
        scNumbers.add("-1");
        List<Integer> meterNumbers = new ArrayList<>();
        List<String> addressList = new ArrayList<>();
        List<String> scNoList = new ArrayList<>();
        Cursor cursor = DeviceSurveyDatabase.getInstance(this).getMetersBySite(this.siteId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String mapping = cursor.getString(0);
                    String address = cursor.getString(1);
                    String scNo = cursor.getString(2);
                    Log.d(TAG, "meter mapping:" + mapping);
                    Log.d(TAG, "meter address:" + address);
                    Log.d(TAG, "sc no:" + scNo);
                    // Example: rows "R_12", "5", "" with service number "SC9", and "Flat-A".
                    // "R_12" gives 12 and "5" gives 5. The empty mapping adds label "SC9".
                    // "Flat-A" fails both parses, so the outer catch adds it as its own label.
                    // Result: Select Room No, SC9, Flat-A, 5, 12.
                    try {
                        if (!mapping.equalsIgnoreCase(""))
                        {
                            try {
                                meterNumbers.add(Integer.parseInt(mapping.split("_")[1]));
                            }
                            catch (Exception e) {
                                meterNumbers.add(Integer.parseInt(mapping));
                            }
                            addressList.add(address);
                            scNoList.add(scNo);
                        }
                        else
                        {
                            items.add(scNo);
                            nodeAddresses.add(address);
                            scNumbers.add(scNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        items.add(mapping);
                        nodeAddresses.add(address);
                        scNumbers.add(scNo);
                    }
                } while (cursor.moveToNext());

                cursor.close();
            }
        }

        sortMeters(meterNumbers, addressList, scNoList);
        int indexCounter = 0;
        // Numbered labels are rebuilt from the parsed integer, so "R_12" shows as "12" and "007"
        // as "7". indexCounter keeps address and service number aligned with each number after
        // sorting.
        for (int meterNumber : meterNumbers) {
            items.add("" + meterNumber);
            nodeAddresses.add(addressList.get(indexCounter));
            scNumbers.add(scNoList.get(indexCounter));
            indexCounter++;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        roomSpinner.setAdapter(adapter);
        roomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // One position indexes all three lists, so the label, address and service number
                // stay paired. Position 0 is the placeholder and hides the meter panels. Any other
                // position shows them, clears old command results and fetches the consumers
                // assigned to the selected service number.
                meterAddressText.setText(nodeAddresses.get(position));
                selectedScNo = scNumbers.get(position);
                if (position != 0) {

                    // The config card appears only for users with command access.
                    if (commandAccess == 1)
                        dccCard.setVisibility(View.VISIBLE);
                    if (assignAccess == 1)
                        checkInCard.setVisibility(View.VISIBLE);
                    fetchAssignedDetails(selectedScNo);
                    foundLayout.setVisibility(View.VISIBLE);
                    autoResultText.setText("");
                    manualResultText.setText("");
                    notFoundLayout.setVisibility(View.VISIBLE);
                    checkInCard.setVisibility(View.VISIBLE);
                } else {
                    checkInCard.setVisibility(View.GONE);
                    dccCard.setVisibility(View.GONE);
                    foundLayout.setVisibility(View.GONE);
                    notFoundLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Exchange sort in ascending order. Each swap is applied to all three lists so numbers keep
     * their address and service number, which requires the lists to have equal lengths. Example:
     * [12, 5, 9] becomes [5, 12, 9] at i=0, then [5, 9, 12] at i=1. Equal numbers are never
     * swapped.
     */
    public void sortMeters(List<Integer> meterNumbers, List<String> addressList, List<String> scNoList) {
        for (int i = 0; i < meterNumbers.size(); i++) {
            for (int j = i + 1; j < meterNumbers.size(); j++) {
                if (meterNumbers.get(i) > meterNumbers.get(j)) {
                    Collections.swap(meterNumbers, i, j);
                    Collections.swap(addressList, i, j);
                    Collections.swap(scNoList, i, j);
                }
            }
        }
    }

    /**
     * A new adapter is built for each response, bound to the current site, room label and meter
     * address. The header text tells whether any consumer was returned.
     */
    public final void showAssignedConsumers(List<ConsumerRecord> consumers) {

        meterAdapter = new AssignedConsumerAdapter(context, consumers, siteId, roomSpinner.getSelectedItem().toString(), meterAddressText.getText().toString());
        consumerList.setAdapter(meterAdapter);
        if (consumers.size() > 0)
            consumerHeader.setText("Associated Consumers: ");
        else
            consumerHeader.setText("Meter not assigned with any consumer");
    }

    /**
     * Posts {"SerialNo": meterSerial} to the base URL plus "get_assign_details", authorized with
     * "GP " and the session token. The dialog is dismissed once "Status" is read. Only status 0 is
     * parsed with Gson and shown; other statuses leave the list unchanged. Callers pass the
     * selected service number as meterSerial.
     */
    public void fetchAssignedDetails(final String meterSerial) {
        FieldForceSession session = new FieldForceSession(context);
        String url = session.getBaseUrl() + "get_assign_details";
        Log.d(TAG, "Url : " + url);
        progressDialog.setMessage("Fetching Associated details");
        progressDialog.show();

        // The request object is null because getBody below supplies the JSON bytes itself.
        Request stringRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseObject) {
                Log.d(TAG, "assigned consumer list Response : " + responseObject.toString());
                try {
                    int statusCode = responseObject.getInt("Status");
                    Gson parser = new Gson();
                    progressDialog.dismiss();
                    if (statusCode == 0) {
                        AssignedConsumerResponse consumerResponse = parser.fromJson(String.valueOf(responseObject), AssignedConsumerResponse.class);

                        List<ConsumerRecord> consumers = consumerResponse.getConsumers();

                        showAssignedConsumers(consumers);

                        System.out.println("Assigned consumers list downloaded successfully");


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error : " + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();

                try {
                    body.put("SerialNo", meterSerial);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "Body : " + String.valueOf(body.toString()));
                return body.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "GP " + new FieldForceSession(context).getToken());
                return headers;
            }


            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        // Timeout of 20000 ms, one retry and backoff multiplier 1.0, so the retry also waits 20 s,
        // about 40 s in total at worst.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        RequestQueueProvider.getInstance(context).add(stringRequest);
    }

    /**
     * Same Wi-Fi rollback as the toolbar back button: a positive newNetworkId removes the meter
     * network and restores the previous one. The process network binding is reset in both
     * branches.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (newNetworkId > 0) {

            wifiManager.disableNetwork(newNetworkId);
            wifiManager.removeNetwork(newNetworkId);

            if (previousNetworkId >= 0)
                wifiManager.enableNetwork(previousNetworkId, true);
            else
                wifiManager.setWifiEnabled(false);
            wifiManager.saveConfiguration();
            FieldForceSession.getInstance(PrepaidDashActivity.this).resetProcessNetwork();

            finish();
        } else {
            FieldForceSession.getInstance(PrepaidDashActivity.this).resetProcessNetwork();

            finish();
        }
    }

    /**
     * Order matters: intent extras are read before any loading, the spinner is filled (or site
     * discovery starts) next, and initViews runs last. The location check runs first and only asks
     * the user to enable GPS when the GPS provider is off.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepaid);
        context = this;
        LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            requestLocationEnable();
        }
        toolbar = (Toolbar) findViewById(R.id.back_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        siteNameText = (TextView) findViewById(R.id.site_name_text);
        progressDialog = new ProgressDialogHelper(this, "Progressing");
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            serialNumber = getIntent().getStringExtra("SerialNumber");
            siteId = getIntent().getStringExtra("SiteId");
            commandAccess = getIntent().getIntExtra("CommandExecutionAccess", 1);
            assignAccess = getIntent().getIntExtra("AssignAccess", 1);
            commandsList = getIntent().getStringArrayListExtra("CommandsList");
        }
        assignedLayout = (LinearLayout) findViewById(R.id.assigned_layout);
        unassignedLayout = (LinearLayout) findViewById(R.id.unassigned_layout);
        // Both values stay empty only when the intent carried no extras, so the site must be found
        // through the session's feeder.
        if (serialNumber.equalsIgnoreCase("") && siteId.equalsIgnoreCase("")) {
            // On API 23 and later, permissions are requested at runtime through Dexter before
            // loading. Older versions grant them at install, so the same feeder and DCU logic runs
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                checkPermissionsAndLoad();
            }

            else
            {

                if (DeviceSurveyDatabase.getInstance(context).countDcusByFeeder(FieldForceSession.getInstance(context).getFeeder()) == 0) {
                    SurveyDataFetcher fetchNet = new SurveyDataFetcher(PrepaidDashActivity.this);
                    String feederName = FieldForceSession.getInstance(context).getFeeder();
                    int downloadstatus = 2;
                     fetchNet.downloadVdcuSite(feederName, downloadstatus);
                }
                else
                {

                    // Same DCU branch as in checkPermissionsAndLoad: the first DCU row's column 0
                    // decides between loading column 3's meters and downloading them.
                    if (DeviceSurveyDatabase.getInstance(context).countDcuIds(FieldForceSession.getInstance(context).getFeeder()) >= 1) {
                        Cursor cursor = DeviceSurveyDatabase.getInstance(context).getDcusByFeeder(FieldForceSession.getInstance(context).getFeeder());
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                if (DeviceSurveyDatabase.getInstance(context).countSingleMeterSerials(cursor.getString(0)) != 0)
                                    loadMeterMappings(cursor.getString(3));
                                else {
                                    SurveyDataFetcher fetchMeters = new SurveyDataFetcher(PrepaidDashActivity.this);
                                    int downloadstatus = 3;
                                    fetchMeters.downloadMetersData(cursor.getString(3), false, downloadstatus);
                                }
                            }
                        }
                    } else {
                        assignedLayout.setVisibility(View.GONE);
                        unassignedLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // A passed site id skips feeder lookup and fills the spinner at once.
            loadMeterMappings(siteId);
        }
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Both items are hidden for users without command access.
        MenuItem fetchCommands = (MenuItem) menu.findItem(R.id.fetch_commands);
        MenuItem dccConfig = (MenuItem) menu.findItem(R.id.dcu_config);
        if(commandAccess == 0)
        {
            fetchCommands.setVisible(false);
            dccConfig.setVisible(false);
        }

        return true;
    }

    /**
     * Dispatches on the trimmed item title. "Fetch Commands" downloads byte data again for each
     * allowed relay command. "DCU Config" runs reconnectDeviceWifi and, having no break, falls
     * into default and returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getTitle().toString().trim()) {
            case "Fetch Commands":
                if(commandsList.contains(manualControlCommand))
                    new SurveyDataFetcher(PrepaidDashActivity.this).fetchCommandByteArray(siteId, manualControlCommand);
                if(commandsList.contains(autoControlCommand))
                    new SurveyDataFetcher(PrepaidDashActivity.this).fetchCommandByteArray(siteId, autoControlCommand);
                break;
            case "DCU Config":
                reconnectDeviceWifi();
            default:
                return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);


    }
    /**
     * Both failure and suspension simply call connect again on the location client.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        apiClient.connect();
    }

    @Override
    public void onConnectionSuspended(int i) {
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        System.out.println("Google API client Connected");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * For each allowed relay command whose stored byte data for this site is an empty string, the
     * data is fetched from the server, so a relay button normally has data before its first tap.
     */
    @Override
    public void onResume() {
        super.onResume();



        System.out.println("commands list:"+commandsList);
        System.out.println("manual control command:"+manualControlCommand);
        System.out.println("auto control command:"+autoControlCommand);
        if(commandsList.contains(manualControlCommand))
        {
            String commands = FieldForceSession.getInstance(context).getCommandsByteArrayData(siteId, manualControlCommand);
            if(commands.equalsIgnoreCase(""))
                new SurveyDataFetcher(PrepaidDashActivity.this).fetchCommandByteArray(siteId, manualControlCommand);
        }


        if(commandsList.contains(autoControlCommand))
        {
            String commands = FieldForceSession.getInstance(context).getCommandsByteArrayData(siteId, autoControlCommand);
            if(commands.equalsIgnoreCase(""))
                new SurveyDataFetcher(PrepaidDashActivity.this).fetchCommandByteArray(siteId, autoControlCommand);
        }


    }

    /**
     * Unregistering an unregistered receiver throws, so the exception is caught and printed.
     */
    @Override
    public void onPause() {
        try {
            if (scanReceiver != null)
                unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }
    /**
     * Runs only when GPS is off, and builds the client only once. It requests high-accuracy
     * settings (30 s interval, 5 s fastest) with the dialog forced to show. If the result is
     * RESOLUTION_REQUIRED, the system enable-location dialog starts with request code 1000. Other
     * statuses are ignored.
     */
    public void requestLocationEnable()
    {


        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API).addConnectionCallbacks(PrepaidDashActivity.this)
                    .addOnConnectionFailedListener(PrepaidDashActivity.this).build();
            apiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // 30 × 1000 ms is a 30 s update interval, and the fastest interval is 5 s.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);
            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {

                    final com.google.android.gms.common.api.Status status = result.getStatus();
                    result.getLocationSettingsStates();

                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                status.startResolutionForResult(
                                        PrepaidDashActivity.this,
                                        1000);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });

        }
    }
}
