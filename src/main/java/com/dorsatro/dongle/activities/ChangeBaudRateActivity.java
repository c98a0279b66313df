/*
 * Screen for viewing and changing the baud rate of the meter link. It fills the input with the
 * controller's current rate. On submit it checks the text, hides the keyboard, and calls the
 * controller's setter only when the value differs, then reports the result in a status line. The
 * redirectFlag extra decides whether leaving the screen, by back press or by the close icon, first
 * opens the main dongle screen.
 */
package com.dorsatro.dongle.activities;

import com.dorsatro.dongle.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import unnamed.MeterController;
import unnamed.ReportUtils;
import androidx.appcompat.app.AppCompatActivity;

public class ChangeBaudRateActivity extends AppCompatActivity {
    public EditText baudRateInput;
    public TextView statusText;
    public Button submitButton;
    /**
     * A value of 1 makes leaving the screen start DongleMainActivity before finishing. Any other
     * value, including the default 0, only finishes.
     */
    public int redirectFlag = 0;
    @Override
    public void onBackPressed() {
        if(redirectFlag == 1)
            startActivity((new Intent(ChangeBaudRateActivity.this,DongleMainActivity.class)));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_baud_rate);

        Bundle extra = getIntent().getExtras();
        if(extra!=null){
            // getInt returns 0 when the key is missing, so a bundle without redirectFlag keeps the
            // default behaviour.
            redirectFlag = extra.getInt("redirectFlag");
        }

        // action bar handling
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView closeIcon  =  findViewById(R.id.baudRateCloseIcon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(redirectFlag == 1)
                    startActivity((new Intent(ChangeBaudRateActivity.this,DongleMainActivity.class)));
                finish();
            }
        });
        // Captured once at creation to prefill the input. Submits compare against the rate the
        // controller reports at that time.
        String currentBaudRate = Integer.toString(MeterController.getInstance(this).getBaudRate());
        baudRateInput = findViewById(R.id.baudRateInput);
        baudRateInput.setText(currentBaudRate);
        statusText = findViewById(R.id.baudRateStatus);
        submitButton = findViewById(R.id.changeBaudRateButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is rejected first and then ReportUtils.isInteger is checked. A
                // failure of either check shows Invalid Baud Rate and leaves the controller
                // untouched.
                if(baudRateInput.getEditableText().toString().equals("") == false && (ReportUtils.isInteger(baudRateInput.getEditableText().toString()))){
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    String newBaudRate = baudRateInput.getEditableText().toString();
                    // The comparison is between strings, using the controller's rate read again at
                    // submit time. So an input of 09600 against a current 9600 counts as different
                    // and goes on to setBaudRate with 9600.
                    if(!newBaudRate.equalsIgnoreCase(Integer.toString(MeterController.getInstance(ChangeBaudRateActivity.this).getBaudRate())))
                    {
                        // A false result from setBaudRate is shown as No Device Available.
                        if(MeterController.getInstance(ChangeBaudRateActivity.this).setBaudRate(Integer.parseInt(newBaudRate)))
                            statusText.setText("Baud Rate Changed Successfully");
                        else
                            statusText.setText("No Device Available");
                    }
                    else
                    {
                        statusText.setText("Same Baud Rate as previous");
                    }
                }
                else
                {
                    statusText.setText("Invalid Baud Rate");
                }
            }
        });

    }
}
