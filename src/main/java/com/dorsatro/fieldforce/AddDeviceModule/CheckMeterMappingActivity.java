/*
 * Inflates the check_meter_mapping layout as this screen's content; it reads no intent extras,
 * sets no listeners, and its onStop only hands off to the superclass.
 */
package com.dorsatro.fieldforce.AddDeviceModule;

import com.dorsatro.fieldforce.R;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.appcompat.app.AppCompatActivity;

public final class CheckMeterMappingActivity extends AppCompatActivity {
    @NotNull
    public Map<Integer, View> views = new LinkedHashMap();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_meter_mapping);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
