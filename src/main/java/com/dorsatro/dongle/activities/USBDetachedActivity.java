package com.dorsatro.dongle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.MeterController;
import unnamed.R;

/**
 * Shown when the dongle is unplugged (USBReceiver). "Retry" opens the port again and returns to
 * the dongle screens once the dongle answers; "Exit" leaves them.
 */
public class USBDetachedActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usb_detached);
        final TextView status = findViewById(R.id.usb_status_text);
        Button retry = findViewById(R.id.usb_retry_button);
        Button exit = findViewById(R.id.usb_exit_button);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeterController controller = MeterController.getInstance(USBDetachedActivity.this);
                controller.recreateDevice();
                if (controller.getSerialPort() != null && controller.getSerialPort().isOpen()) {
                    startActivity(new Intent(USBDetachedActivity.this, DongleMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    status.setText("USB dongle still not connected. Plug it in and retry.");
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
    }
}
