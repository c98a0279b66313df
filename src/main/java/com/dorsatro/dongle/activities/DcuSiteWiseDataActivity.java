package com.dorsatro.dongle.activities;

import android.os.Bundle;

import unnamed.LayoutIds;
import unnamed.c4;

/**
 * Only inflates its layout; no extras, toolbar or listeners are handled here.
 */
public class DcuSiteWiseDataActivity extends c4 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityDcuSiteWiseData);
    }
}
