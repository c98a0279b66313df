/*
 * Full-screen camera scanner that takes a scanned code as a meter serial number. A result of
 * exactly six characters is written into SurveyActivity's static meterSerialField; anything else
 * clears that field and shows a toast, and either way the screen closes. The camera runs only
 * between onResume and onPause.
 */
package com.dorsatro.ffm.activities;

import android.os.Bundle;
import android.widget.Toast;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import androidx.appcompat.app.AppCompatActivity;

public class BarCodeScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    public ZBarScannerView scanner;
    public boolean flashEnabled = false;

    @Override
    public void handleResult(Result rawResult) {
        rawResult.getContents();
        rawResult.getBarcodeFormat().getName();
        // Length is the only check, so "123456" is accepted while "12345" or "1234567" clears the
        // field.
        if (rawResult.getContents().length() == 6){
            SurveyActivity.meterSerialField.setText(rawResult.getContents());
        }else {
            SurveyActivity.meterSerialField.setText("");
            Toast.makeText(this, "Meter Serial No. Bar Code Not Found", Toast.LENGTH_LONG).show();
        }
        // Closes the scanner after a single result, so each launch reads one code.
        onBackPressed();

    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scanner = new ZBarScannerView(this);

        if (getIntent().getExtras() != null) {
            // Flash stays off unless the launching intent carries "isFlash" set to true.
            flashEnabled = getIntent().getExtras().getBoolean("isFlash");
        }
        scanner.setFlash(flashEnabled);


        setContentView(scanner);
    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on each resume, before the camera starts.
        scanner.setResultHandler(this);
        scanner.startCamera();

    }
}
