package com.dorsatro.ffm.surveyDCUReplacement;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;

import unnamed.BackgroundApiCaller;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.SurveyDbUtils;

/**
 * Lets the surveyor choose what of a surveyed DCU is replaced: the DCU itself, its SIM or its
 * dongle. A new DCU is first found and joined over Wi-Fi (its serial is its hotspot name); SIM and
 * dongle go straight to the replacement form. Grid, site, feeder and DCU ids are passed through.
 */
public class SurveyReplacementOptionsActivity extends AppCompatActivity {
    public String dcuGridId = "";
    public String siteId = "";
    public String feederId = "";
    public String dcuId = "";
    public RadioButton dcuOption;
    public RadioButton simOption;
    public RadioButton dongleOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_replacement_options);
        dcuGridId = valueOrEmpty(getIntent().getStringExtra("dcuGridId"));
        siteId = valueOrEmpty(getIntent().getStringExtra("siteId"));
        feederId = valueOrEmpty(getIntent().getStringExtra("feederId"));
        dcuId = valueOrEmpty(getIntent().getStringExtra("dcuId"));

        dcuOption = (RadioButton) findViewById(R.id.dcuOption);
        simOption = (RadioButton) findViewById(R.id.simOption);
        dongleOption = (RadioButton) findViewById(R.id.dongleOption);
        ((ImageButton) findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dcuOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption("DCU");
            }
        });
        simOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption("SIM");
            }
        });
        dongleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption("DONGLE");
            }
        });

        // The earlier replacements of this grid are fetched once, while none is stored here.
        Cursor replacements = SurveyDbUtils.getDcuReplacementCursor(this, dcuGridId);
        int storedReplacements = replacements.getCount();
        replacements.close();
        if (storedReplacements == 0 && DorsaTroSurvey.getInstance().isNetworkConnected()) {
            new BackgroundApiCaller(this).fetchDcuReplacementInfo(DorsaTroSurvey.getInstance().getCompanyCode(), dcuGridId);
        }
    }

    public static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * The three options are exclusive; this screen stays open underneath, so going back returns to
     * the choice.
     */
    public void selectOption(String replaceType) {
        dcuOption.setChecked(replaceType.equals("DCU"));
        simOption.setChecked(replaceType.equals("SIM"));
        dongleOption.setChecked(replaceType.equals("DONGLE"));
        Toast.makeText(this, replaceType + " Selected", Toast.LENGTH_LONG).show();
        Intent intent;
        if (replaceType.equals("DCU")) {
            // The old DCU's serial goes as serialNo, so a hotspot of the same serial is refused.
            intent = new Intent(this, SurveyConnectWifiSmartMeterActivity.class);
            intent.putExtra("DeviceType", "DCU");
            intent.putExtra("serialNo", dcuId);
            intent.putExtra("propertyName", dcuGridId);
            intent.putExtra("macAddress", "");
            intent.putExtra("activityFlag", "SurveyReplace");
            intent.putExtra("feederId", feederId);
            intent.putExtra("siteId", siteId);
        } else {
            intent = new Intent(this, SurveyDCUReplaceFormsActivity.class);
            intent.putExtra("dcuGridId", dcuGridId);
            intent.putExtra("siteId", siteId);
            intent.putExtra("feederId", feederId);
            intent.putExtra("dcuId", dcuId);
            intent.putExtra("replaceType", replaceType);
        }
        startActivity(intent);
    }
}
