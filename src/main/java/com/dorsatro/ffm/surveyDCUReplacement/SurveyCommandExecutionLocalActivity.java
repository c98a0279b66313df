package com.dorsatro.ffm.surveyDCUReplacement;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.dorsatro.fieldforce.wifiMeterUI.CommandExecutionLocalActivity;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.DorsaTroDatabaseHelper;
import unnamed.ProgressDialogHelper;
import unnamed.SurveyDbUtils;

/**
 * Joins the hotspot of the new DCU picked on the scan screen ("gp" + serial, through CommandExecutionLocalActivity.joinHotspot) and,
 * once connected, moves on to the DCU replacement form with the new serial. The surveyed DCU comes
 * in as serialNo (its id) and propertyName (its grid id); its sites are read from the DCU table.
 */
public class SurveyCommandExecutionLocalActivity extends AppCompatActivity {

    public Context context;
    public TextView connectionStatusText;
    public Button nextButton;
    public ProgressDialogHelper progressDialog;
    public WifiManager wifiManager;

    public String newSerialNumber = "";
    public String activityFlag = "";
    public String oldDcuId = "";
    public String dcuGridId = "";
    public String feederId = "";
    public String targetSsid;
    public int previousNetworkId = -1;
    public int addedNetworkId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_command_execution_local);
        context = this;

        Intent intent = getIntent();
        newSerialNumber = valueOrEmpty(intent.getStringExtra("ConsumerMeterSerialNumber"));
        activityFlag = valueOrEmpty(intent.getStringExtra("activityFlag"));
        oldDcuId = valueOrEmpty(intent.getStringExtra("serialNo"));
        dcuGridId = valueOrEmpty(intent.getStringExtra("propertyName"));
        feederId = valueOrEmpty(intent.getStringExtra("feederId"));
        targetSsid = "gp" + newSerialNumber;

        ((TextView) findViewById(R.id.tv_title)).setText("New DCU " + newSerialNumber);
        connectionStatusText = (TextView) findViewById(R.id.tv_connection_status);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReplaceForm();
            }
        });
        ((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressDialog = new ProgressDialogHelper(this, "Connecting to the new DCU");
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectToDevice();
    }

    public static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Adds the DCU hotspot and enables it; ConnectTask then waits for the connection.
     */
    public void connectToDevice() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        previousNetworkId = wifiManager.getConnectionInfo().getNetworkId();
        connectionStatusText.setText("Connecting to " + targetSsid);
        progressDialog.show();
        addedNetworkId = CommandExecutionLocalActivity.joinHotspot(wifiManager, targetSsid);
        new ConnectTask().execute();
    }

    /** Waits for the connection to the DCU hotspot. */
    public class ConnectTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... voids) {
            return CommandExecutionLocalActivity.awaitHotspot(wifiManager, targetSsid);
        }

        @Override
        public void onPostExecute(Boolean connected) {
            progressDialog.dismiss();
            if (connected) {
                connectionStatusText.setText("Connected to " + targetSsid);
                nextButton.setEnabled(true);
            } else {
                connectionStatusText.setText("Connection with " + targetSsid + " failed");
                Toast.makeText(context, "Connection With Device Failed !", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The sites of the replaced DCU, as its row of the DCU table lists them ("" when it has none).
     */
    public String getDcuSiteIds() {
        Cursor cursor = DorsaTroDatabaseHelper.getInstance(this).openWritableDatabase(this).rawQuery(
                "SELECT siteIDs FROM " + SurveyDbUtils.getTablePrefix() + "_dcuTable WHERE dcuID = ?", new String[]{oldDcuId});
        String siteIds = cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        cursor.close();
        return siteIds;
    }

    public void openReplaceForm() {
        releaseDeviceNetwork();
        Intent intent = new Intent(context, SurveyDCUReplaceFormsActivity.class);
        intent.putExtra("dcuGridId", dcuGridId);
        intent.putExtra("siteId", getDcuSiteIds());
        intent.putExtra("feederId", feederId);
        intent.putExtra("dcuId", oldDcuId);
        intent.putExtra("replaceType", "DCU");
        intent.putExtra("newSerialNo", newSerialNumber);
        startActivity(intent);
        finish();
    }

    /**
     * Drops the DCU hotspot and goes back to the network used before.
     */
    public void releaseDeviceNetwork() {
        if (addedNetworkId >= 0) {
            wifiManager.disableNetwork(addedNetworkId);
            wifiManager.removeNetwork(addedNetworkId);
            addedNetworkId = -1;
            if (previousNetworkId >= 0) {
                wifiManager.enableNetwork(previousNetworkId, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        releaseDeviceNetwork();
        finish();
    }
}
