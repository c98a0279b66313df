package com.dorsatro.dongle.activities;

import android.os.Bundle;

import unnamed.LayoutIds;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Only inflates its layout; no extras, toolbar or listeners are handled here.
 */
public class DcuSiteWiseDataActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityDcuSiteWiseData);
    }
}
