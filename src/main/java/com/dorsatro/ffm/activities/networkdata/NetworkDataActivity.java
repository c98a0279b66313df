package com.dorsatro.ffm.activities.networkdata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsatro.ffm.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the phone's network where it stands: the mobile operator, network type and signal level,
 * the SIM operator, the active connection and the Wi-Fi network, so the surveyor can judge the
 * coverage at a DCU site. Refresh reads them again.
 */
public class NetworkDataActivity extends AppCompatActivity {
    public TextView networkDataText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_data);
        networkDataText = (TextView) findViewById(R.id.tv_network_data);
        ((Button) findViewById(R.id.bt_refresh_network_data)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNetworkData();
            }
        });
        showNetworkData();
    }

    public void showNetworkData() {
        StringBuilder text = new StringBuilder();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            text.append("Operator: ").append(telephonyManager.getNetworkOperatorName()).append('\n');
            text.append("SIM operator: ").append(telephonyManager.getSimOperatorName()).append('\n');
            try {
                text.append("Network type: ").append(networkTypeName(telephonyManager.getDataNetworkType())).append('\n');
            } catch (SecurityException e) {
                text.append("Network type: permission needed\n");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SignalStrength signalStrength = telephonyManager.getSignalStrength();
                text.append("Signal level: ").append(signalStrength == null ? "unknown" : signalStrength.getLevel() + " of 4").append('\n');
            }
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        text.append("Connection: ").append(activeNetwork != null && activeNetwork.isConnected() ? activeNetwork.getTypeName() : "none").append('\n');
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            text.append("Wi-Fi: ").append(wifiInfo == null ? "not connected" : wifiInfo.getSSID() + " (" + wifiInfo.getRssi() + " dBm)").append('\n');
        } else {
            text.append("Wi-Fi: off\n");
        }
        networkDataText.setText(text.toString());
    }

    public static String networkTypeName(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "unknown";
        }
    }
}
