package com.dorsatro.dongle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.MeterController;
import unnamed.R;

/**
 * The dongle menu's Settings: a list of the set-up screens. Centralised Execution shows the log
 * of the DCU site saved in "DCU Configuration" (Meter DCU Configuration screen).
 */
public class SettingsActivity extends AppCompatActivity {
    public static final String[] ENTRIES = {"Select Project", "Change Baud Rate", "Fetch Sequence Commands",
            "Recharge Bucket", "Forgot Password", "Centralised Execution", "DCU Site Wise Data"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongle_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");
        ListView list = findViewById(R.id.settings_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ENTRIES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(ENTRIES[position]);
            }
        });
    }

    public void open(String entry) {
        switch (entry) {
            case "Select Project":
                startActivity(new Intent(this, SelectProjectActivity.class));
                break;
            case "Change Baud Rate":
                startActivity(new Intent(this, ChangeBaudRateActivity.class));
                break;
            case "Fetch Sequence Commands":
                startActivity(new Intent(this, FetchSeqCommandsActivity.class));
                break;
            case "Recharge Bucket":
                startActivity(new Intent(this, RechargeBucketActivity.class));
                break;
            case "Forgot Password":
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case "Centralised Execution": {
                MeterController controller = MeterController.getInstance(this);
                // The saved site is "id_name".
                String site = controller.getDcuSiteId();
                if (site.isEmpty()) {
                    Toast.makeText(this, "Configure the DCU site first (Meter DCU Configuration).", Toast.LENGTH_LONG).show();
                    break;
                }
                int split = site.indexOf('_');
                startActivity(new Intent(this, DongleCentralisedExecutionActivity.class)
                        .putExtra("grid_id", String.valueOf(controller.getDcuNetwork()))
                        .putExtra("site_id", split < 0 ? site : site.substring(0, split))
                        .putExtra("site_name", split < 0 ? site : site.substring(split + 1))
                        .putExtra("project", controller.getProject()));
                break;
            }
            case "DCU Site Wise Data":
                startActivity(new Intent(this, DcuSiteWiseDataActivity.class));
                break;
        }
    }
}
