/*
 * Splash screen that asks for access to an attached USB device and, half a second later, opens the
 * main dongle screen for a logged-in user or a login screen otherwise, then closes itself. A
 * permission answer granted by the user makes the shared MeterController recreate its device; the
 * receiver is registered only when a device is attached.
 */
package com.dorsatro.dongle.activities;

import com.dorsatro.dongle.R;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;

import unnamed.MeterController;
import androidx.appcompat.app.AppCompatActivity;

public class DongleStartActivity extends AppCompatActivity {
    public final int splashDelay = 500;
    /**
     * Handles the answer to the USB permission request; its action string must equal the one put
     * in the PendingIntent and IntentFilter in onCreate.
     */
    public final BroadcastReceiver usbPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.example.USB_PERMISSION".equals(intent.getAction())) {
                synchronized(this) {
                    UsbDevice usbDevice = (UsbDevice)intent.getParcelableExtra("device");
                    // Only a granted answer that carries the device makes the controller recreate
                    // its device; a denial changes nothing.
                    if (intent.getBooleanExtra("permission", false) && usbDevice != null) {
                        MeterController.getInstance(DongleStartActivity.this).recreateDevice();
                    }

                }
            }
        }
    };

    public DongleStartActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongle_start);
        UsbManager usbManager = (UsbManager)this.getSystemService("usb");
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<String> iterator = deviceList.keySet().iterator();

        UsbDevice device = null;
        // Keeps the last device in the map's iteration order; with none attached, device stays
        // null and no permission is asked.
        while (iterator.hasNext()) {
            device = deviceList.get(iterator.next());
        }

        // Set up the IntentFilter to listen for USB permission intents
        if(device!=null) {
            // From API 31 the flag must say mutable (the system adds the device and the answer),
            // and from API 34 a mutable intent must name its package.
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION").setPackage(getPackageName()),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
            // From API 33 a receiver must state whether it is exported; this one is not, so it
            // takes broadcasts only from this app and the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(usbPermissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(usbPermissionReceiver, filter);
            }

            // Request permission from the user to access the USB device
            usbManager.requestPermission(device, mPermissionIntent);
        }

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The login check runs after the delay, not when the activity is created.
                if (MeterController.getInstance(DongleStartActivity.this).isLoggedIn()) {
                    DongleStartActivity.this.startActivity(new Intent(DongleStartActivity.this, DongleMainActivity.class));
                } else {
                    try {
                        // The login screen is looked up by class name at run time; if it is
                        // absent, the trace is printed and the splash still finishes.
                        DongleStartActivity.this.startActivity(new Intent(DongleStartActivity.this, Class.forName("com.dorsatro.ffm.activities.LoginActivity")));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Finishing removes the splash from the back stack.
                DongleStartActivity.this.finish();
            }
        }, 500L);
    }
}
