package com.dorsatro.fieldforce.AddDeviceModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatro.fieldforce.Others.GPSTracker;
import com.dorsatro.fieldforce.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AssociatedMeter;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.DeviceSurveyDatabase;
import unnamed.FieldForceSession;
import unnamed.MeterData2;

/**
 * Surveys a meter under a VDCU (extras dcuGridId, dcuId, siteId) into the home table, or, with the
 * "meterData" extra (an AssociatedMeter as JSON), edits that meter's survey. Then goes back to the
 * associated meters list.
 */
public class MeterVdcuAssociationActivity extends AppCompatActivity {

    public static final List<String> PHASE_TYPES = new ArrayList<>();
    public static final List<String> METER_TYPES = new ArrayList<>();

    static {
        PHASE_TYPES.add("Single Phase");
        PHASE_TYPES.add("Three Phase");
        METER_TYPES.add("Recharge Meter");
        METER_TYPES.add("Tracking Meter");
    }

    public Context context;
    public String dcuGridId = "";
    public String dcuId = "";
    public String siteId = "";
    /** The meter being edited, null for a new survey. */
    public AssociatedMeter meterData;
    public GPSTracker gpsTracker;

    public EditText serialInput, addressInput, scNoInput, mappingInput;
    public Spinner phaseSpinner, meterTypeSpinner;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_vdcu_association);
        context = this;
        dcuGridId = valueOrEmpty(getIntent().getStringExtra("dcuGridId"));
        dcuId = valueOrEmpty(getIntent().getStringExtra("dcuId"));
        siteId = valueOrEmpty(getIntent().getStringExtra("siteId"));
        if (getIntent().getStringExtra("meterData") != null) {
            meterData = new Gson().fromJson(getIntent().getStringExtra("meterData"), AssociatedMeter.class);
        }

        titleText = (TextView) findViewById(R.id.tv_title);
        serialInput = (EditText) findViewById(R.id.et_meter_serial_no);
        addressInput = (EditText) findViewById(R.id.et_meter_address);
        scNoInput = (EditText) findViewById(R.id.et_sc_no);
        mappingInput = (EditText) findViewById(R.id.et_meter_mapping);
        phaseSpinner = (Spinner) findViewById(R.id.sp_phase_type);
        meterTypeSpinner = (Spinner) findViewById(R.id.sp_meter_type);
        phaseSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, PHASE_TYPES));
        meterTypeSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, METER_TYPES));

        if (meterData != null) {
            titleText.setText("Edit Meter Survey");
            serialInput.setText(meterData.getSerialNo());
            // The serial identifies the row being edited.
            serialInput.setEnabled(false);
            addressInput.setText(meterData.getMeterAddress());
            scNoInput.setText(meterData.getScNo());
            mappingInput.setText(meterData.getMeterMapping());
            if (PHASE_TYPES.indexOf(meterData.getPhaseType()) >= 0) {
                phaseSpinner.setSelection(PHASE_TYPES.indexOf(meterData.getPhaseType()));
            }
            if (METER_TYPES.indexOf(meterData.getMeterType()) >= 0) {
                meterTypeSpinner.setSelection(METER_TYPES.indexOf(meterData.getMeterType()));
            }
        } else {
            titleText.setText("Associate Meter");
        }

        ((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.btn_save_meter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMeter();
            }
        });
    }

    public static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onResume() {
        super.onResume();
        gpsTracker = new GPSTracker();
        startService(new Intent(this, GPSTracker.class));
    }

    @Override
    public void onStop() {
        super.onStop();
        stopService(new Intent(this, GPSTracker.class));
    }

    public final void saveMeter() {
        String serial = serialInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        if (serial.equals("")) {
            serialInput.setError("Please fill it");
            return;
        }
        if (address.equals("")) {
            addressInput.setError("Please fill it");
            return;
        }
        DeviceSurveyDatabase surveyDatabase = DeviceSurveyDatabase.getInstance(context);
        String siteName = surveyDatabase.getSiteName(siteId);
        MeterData2 surveyData = new MeterData2(0, dcuGridId, siteName, scNoInput.getText().toString().trim(),
                mappingInput.getText().toString().trim(), serial, address, 0, phaseSpinner.getSelectedItem().toString(),
                gpsTracker.getLatitude(), gpsTracker.getLongitude(), gpsTracker.getAccuracy(), "", "",
                meterTypeSpinner.getSelectedItem().toString());

        if (meterData != null) {
            surveyDatabase.updateHomeMeterWithCt(surveyData, siteId, meterData.getGUID(), 0, "", 1, "False", meterData.getImagesCount());
            Toast.makeText(context, "Meter survey updated successfully", Toast.LENGTH_LONG).show();
        } else {
            // The meter hangs off the site's root pole under its transformer; missing parents are
            // created first, transformer then pole.
            String transformerId = surveyDatabase.getTransformerId(siteId);
            if (transformerId.equals("-1")) {
                transformerId = surveyDatabase.insertTransformerRecord(surveyData, siteId, "Other");
            }
            String poleId = surveyDatabase.getRootPoleId(siteId, transformerId);
            if (poleId.equals("-1")) {
                poleId = surveyDatabase.insertPole(surveyData, siteId, transformerId);
            }
            String gUID = "H1_" + siteName + "_" + FieldForceSession.getInstance(context).getUsername() + "_" + AppUtils.getTimestamp();
            surveyDatabase.insertHomeMeterWithCt(surveyData, siteId, gUID, poleId, 0, "", 1, "False", 0);
            Toast.makeText(context, "Meter survey done successfully", Toast.LENGTH_LONG).show();
        }

        Intent intent = new Intent(context, ShowAssociatedMetersActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("dcuGridId", dcuGridId);
        intent.putExtra("dcuId", dcuId);
        intent.putExtra("siteId", siteId);
        intent.putExtra("flag", 1);
        startActivity(intent);
        finish();
    }
}
