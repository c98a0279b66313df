/*
 * Displays the DCU site-wise data layout and has no logic beyond inflating it.
 */
package com.dorsatro.dongle.activities;

import com.dorsatro.dongle.R;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DcuSiteWiseDataActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcu_site_wise_data);
    }
}
