package com.dorsatro.fieldforce.wifiMeterUI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dorsatro.fieldforce.AddDeviceModule.ReplaceDeviceActivity;
import com.dorsatro.fieldforce.R;
import com.dorsatro.fieldforce.SelecPanelMeterModule.PanelMeterAssociationActivity;
import com.dorsatro.fieldforce.wifiShell.NetworkAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;
import unnamed.ProgressDialogHelper;

/**
 * Joins the hotspot of the device picked on the scan screen ("gp" + serial, key "gp123456"), runs
 * the NetworkAPI commands named in the "CommandsList" extra one after the other, and then moves on
 * by "activityFlag": Replace/SurveyReplace to ReplaceDeviceActivity, a WIFI (panel meter) survey to
 * PanelMeterAssociationActivity, Reconfigure and SetSerialWifiConfig back to the list, any other
 * survey to DeviceFormActivity.
 */
public class CommandExecutionLocalActivity extends AppCompatActivity {

    public static final String DEVICE_PASSWORD = "gp123456";

    /** Labels of the values asked for before a command runs, by NetworkAPI method name. */
    public static final Map<String, String[]> COMMAND_INPUTS = new HashMap<>();

    static {
        COMMAND_INPUTS.put("setStationConfig", new String[]{"WiFi SSID", "WiFi Password"});
        COMMAND_INPUTS.put("setStationConfig1", new String[]{"WiFi SSID", "WiFi Password", "Index"});
        COMMAND_INPUTS.put("setSSIDPasswordLogAndSave", new String[]{"WiFi SSID", "WiFi Password", "Index"});
        COMMAND_INPUTS.put("setDCUSerialNumber", new String[]{"DCU Serial Number"});
        COMMAND_INPUTS.put("setPanelMeterNumber", new String[]{"Panel Meter Number"});
        COMMAND_INPUTS.put("setCTRatio", new String[]{"CT Ratio", "Old Command (1 = yes)"});
        COMMAND_INPUTS.put("setCTRatioImproved", new String[]{"Primary CT", "Secondary CT (1 or 5)"});
        COMMAND_INPUTS.put("setPrimaryCTRatio", new String[]{"Primary CT"});
        COMMAND_INPUTS.put("upgradeEspFirmware", new String[]{"Server IP", "Firmware Name"});
        COMMAND_INPUTS.put("upgradeMspFirmware", new String[]{"Server IP", "Firmware Name"});
    }

    public Context context;
    public Toolbar toolbar;
    public TextView titleText, connectionStatusText;
    public ImageButton backButton;
    public LinearLayout commandsLayout;
    public Button executeButton, nextButton;
    public ProgressDialogHelper progressDialog;
    public WifiManager wifiManager;

    public String serialNumber = "";
    public String siteId = "";
    public String activityFlag = "";
    public String deviceType = "";
    public String propertyName = "";
    public String prevSerialNo = "";
    public String prevMacAddress = "";
    public String feederId = "";
    public ArrayList<String> commandsList = new ArrayList<>();
    /** The values typed for each command, in the order of its parameters. */
    public Map<String, String[]> commandArguments = new HashMap<>();
    public List<TextView> resultViews = new ArrayList<>();

    public String targetSsid;
    public int previousNetworkId = -1;
    public int addedNetworkId = -1;
    public boolean connected = false;
    /** Read back from the device by getMeterStationMac or getSoftAPMac, "" until then. */
    public String macAddress = "";
    public int ctRatio = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_execution_local);
        context = this;

        Intent intent = getIntent();
        serialNumber = valueOrEmpty(intent.getStringExtra("ConsumerMeterSerialNumber"));
        siteId = valueOrEmpty(intent.getStringExtra("siteId"));
        activityFlag = valueOrEmpty(intent.getStringExtra("activityFlag"));
        deviceType = valueOrEmpty(intent.getStringExtra("DeviceType"));
        propertyName = valueOrEmpty(intent.getStringExtra("propertyName"));
        prevSerialNo = valueOrEmpty(intent.getStringExtra("serialNo"));
        prevMacAddress = valueOrEmpty(intent.getStringExtra("macAddress"));
        feederId = valueOrEmpty(intent.getStringExtra("feederId"));
        if (intent.getStringArrayListExtra("CommandsList") != null) {
            commandsList = intent.getStringArrayListExtra("CommandsList");
        }
        targetSsid = "gp" + serialNumber;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("Device " + serialNumber);
        connectionStatusText = (TextView) findViewById(R.id.tv_connection_status);
        commandsLayout = (LinearLayout) findViewById(R.id.ll_commands);
        executeButton = (Button) findViewById(R.id.btn_execute);
        nextButton = (Button) findViewById(R.id.btn_next);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressDialog = new ProgressDialogHelper(this, "Connecting to Smart Wifi Device");

        // One row per command: its name, then its result once it has run.
        for (String command : commandsList) {
            TextView row = new TextView(this);
            row.setPadding(16, 16, 16, 16);
            row.setText(command);
            commandsLayout.addView(row);
            resultViews.add(row);
        }
        executeButton.setEnabled(false);
        nextButton.setEnabled(false);
        executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askArguments(0);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextScreen();
            }
        });

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectToDevice();
    }

    public static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Adds the device hotspot and enables it; ConnectTask then waits for the connection.
     */
    public final void connectToDevice() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        previousNetworkId = connectionInfo.getNetworkId();
        connectionStatusText.setText("Connecting to " + targetSsid);
        progressDialog.show();

        addedNetworkId = joinHotspot(wifiManager, targetSsid);
        new ConnectTask().execute();
    }

    /** Adds the device hotspot (key DEVICE_PASSWORD) and switches to it; returns its network id. */
    public static int joinHotspot(WifiManager wifiManager, String ssid) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = "\"" + ssid + "\"";
        wifiConfig.preSharedKey = "\"" + DEVICE_PASSWORD + "\"";
        int networkId = wifiManager.addNetwork(wifiConfig);
        wifiManager.disconnect();
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
        return networkId;
    }

    /** Polls up to 10 times, 2 s apart, for a completed connection to the hotspot. */
    public static boolean awaitHotspot(WifiManager wifiManager, String ssid) {
        for (int i = 0; i < 10; i++) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && ("\"" + ssid + "\"").equals(wifiInfo.getSSID())
                    && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                return true;
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits for the connection to the device hotspot. */
    public class ConnectTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... voids) {
            return awaitHotspot(wifiManager, targetSsid);
        }

        @Override
        public void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            connected = result;
            if (result) {
                // Sockets of this process go over the hotspot, which has no internet.
                FieldForceSession.getInstance(context).bindProcessNetworkToWifi();
                connectionStatusText.setText("Connected to " + targetSsid);
                executeButton.setEnabled(true);
                if (commandsList.isEmpty()) {
                    nextButton.setEnabled(true);
                }
            } else {
                connectionStatusText.setText("Connection with " + targetSsid + " failed");
                Toast.makeText(context, "Connection With Device Failed !", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static Method findCommand(String name) {
        for (Method method : NetworkAPI.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Asks, command by command from index on, for the values the commands take, then runs them
     * all.
     */
    public final void askArguments(final int index) {
        if (index >= commandsList.size()) {
            new CommandTask().execute();
            return;
        }
        final String command = commandsList.get(index);
        Method method = findCommand(command);
        if (method == null || method.getParameterTypes().length == 0) {
            askArguments(index + 1);
            return;
        }
        final int count = method.getParameterTypes().length;
        String[] labels = COMMAND_INPUTS.get(command);
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        final EditText[] inputs = new EditText[count];
        for (int i = 0; i < count; i++) {
            inputs[i] = new EditText(this);
            inputs[i].setHint(labels != null && i < labels.length ? labels[i] : "Value " + (i + 1));
            inputs[i].setInputType(InputType.TYPE_CLASS_TEXT);
            fields.addView(inputs[i]);
        }
        // The serial read from the hotspot name is what the device is to be numbered with.
        if (command.equals("setDCUSerialNumber") || command.equals("setPanelMeterNumber")) {
            inputs[0].setText(serialNumber);
        }
        new AlertDialog.Builder(this)
                .setTitle(command)
                .setView(fields)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] values = new String[count];
                        for (int i = 0; i < count; i++) {
                            values[i] = inputs[i].getText().toString().trim();
                        }
                        commandArguments.put(command, values);
                        askArguments(index + 1);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Runs the commands in order on one NetworkAPI. Each result is published as it comes; the
     * task answers whether every command ran without an exception or a socket problem.
     */
    public class CommandTask extends AsyncTask<Void, String, Boolean> {
        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Executing commands ...");
            progressDialog.show();
            executeButton.setEnabled(false);
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            NetworkAPI networkAPI = new NetworkAPI();
            boolean allDone = true;
            for (int i = 0; i < commandsList.size(); i++) {
                String command = commandsList.get(i);
                String result;
                try {
                    Method method = findCommand(command);
                    if (method == null) {
                        // The access list also names commands other screens send (the relay ones).
                        result = "Not a command of this screen";
                    } else {
                        Object[] args = commandArguments.containsKey(command) ? commandArguments.get(command) : new Object[0];
                        result = String.valueOf(method.invoke(networkAPI, args));
                        if (result.startsWith("Problem is")) {
                            allDone = false;
                        } else {
                            keepResult(command, result);
                        }
                    }
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    // The exception thrown inside NetworkAPI tells what went wrong.
                    result = String.valueOf(e.getCause());
                    allDone = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = e.toString();
                    allDone = false;
                }
                publishProgress(String.valueOf(i), result);
            }
            return allDone;
        }

        @Override
        public void onProgressUpdate(String... values) {
            int index = Integer.parseInt(values[0]);
            resultViews.get(index).setText(commandsList.get(index) + "\n" + values[1]);
        }

        @Override
        public void onPostExecute(Boolean allDone) {
            progressDialog.dismiss();
            executeButton.setEnabled(true);
            nextButton.setEnabled(allDone);
            if (!allDone) {
                Toast.makeText(context, "Some commands failed, execute again", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Keeps what the next screen needs from a command that went through: the device MAC and the
     * CT ratio set.
     */
    public final void keepResult(String command, String result) {
        if (command.equals("getMeterStationMac") || command.equals("getSoftAPMac")) {
            macAddress = result.trim();
        }
        try {
            if (command.equals("setCTRatio")) {
                ctRatio = Integer.parseInt(commandArguments.get(command)[0]);
            } else if (command.equals("setCTRatioImproved")) {
                ctRatio = Integer.parseInt(commandArguments.get(command)[0]) / Integer.parseInt(commandArguments.get(command)[1]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public final void openNextScreen() {
        releaseDeviceNetwork();
        Intent intent;
        if (activityFlag.equalsIgnoreCase("Replace") || activityFlag.equalsIgnoreCase("SurveyReplace")) {
            intent = new Intent(context, ReplaceDeviceActivity.class);
            intent.putExtra("propertyName", propertyName);
            intent.putExtra("prevSerialNo", prevSerialNo);
            intent.putExtra("prevMacAddress", prevMacAddress);
            intent.putExtra("newSerialNo", serialNumber);
            intent.putExtra("newMacAddress", macAddress);
        } else if (activityFlag.equalsIgnoreCase("Reconfigure") || activityFlag.equalsIgnoreCase("SetSerialWifiConfig")) {
            finish();
            return;
        } else if (deviceType.equalsIgnoreCase("WIFI")) {
            intent = new Intent(context, PanelMeterAssociationActivity.class);
            intent.putExtra("siteId", siteId);
            intent.putExtra("serialNo", serialNumber);
            intent.putExtra("ctRatio", ctRatio);
        } else {
            intent = new Intent(context, DeviceFormActivity.class);
            intent.putExtra("MacAddress", macAddress);
            // A keycard is known by its hotspot name, a VDCU by its serial.
            intent.putExtra("Port", deviceType.equalsIgnoreCase("Keycard") ? targetSsid : serialNumber);
            intent.putExtra("DeviceType", deviceType);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Drops the device hotspot and goes back to the network used before.
     */
    public final void releaseDeviceNetwork() {
        if (addedNetworkId >= 0) {
            wifiManager.disableNetwork(addedNetworkId);
            wifiManager.removeNetwork(addedNetworkId);
            addedNetworkId = -1;
            if (previousNetworkId >= 0) {
                wifiManager.enableNetwork(previousNetworkId, true);
            }
        }
        FieldForceSession.getInstance(context).resetProcessNetwork();
    }

    @Override
    public void onBackPressed() {
        releaseDeviceNetwork();
        finish();
    }
}
