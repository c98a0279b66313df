/*
 * Handles USB attach and detach broadcasts for the meter link. On attach it stores the device and
 * the USB manager. It asks the meter controller to recreate its device only when permission for
 * that device is already granted. On detach it closes the controller's serial port and opens the
 * USB detached screen.
 */
package com.dorsatro.dongle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.dorsatro.dongle.activities.USBDetachedActivity;

import unnamed.MeterController;

public class USBReceiver extends BroadcastReceiver {
    public UsbDevice usbDevice;
    public UsbManager usbManager;
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The public field keeps the context of the most recent broadcast.
        this.context = context;
        String action = intent.getAction();

        if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)){
            System.out.println("USB attached received.");
            usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            System.out.println("MUSB "+usbManager.hasPermission(usbDevice));
            if(usbManager.hasPermission(usbDevice)){
                MeterController.getInstance(context).recreateDevice();
            }
        }else if(UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)){
            System.out.println("USB detached received.");
            MeterController.getInstance(context).getSerialPort().close();
            // redirect to usb detached activity
            Intent intent1 =  new Intent(context,USBDetachedActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The NEW_TASK flag added above is needed because a receiver's context is not an
            // activity and has no task to start into.
            context.startActivity(intent1);
        }
    }
}
