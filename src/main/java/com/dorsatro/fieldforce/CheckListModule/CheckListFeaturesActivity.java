/*
 * Shows the checklist features screen with a toolbar whose title is hidden. Only the meter reading
 * button gets a click handler here; it shows a toast and opens MeterReadingListActivity.
 */
package com.dorsatro.fieldforce.CheckListModule;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class CheckListFeaturesActivity extends AppCompatActivity {


    public Context context;

    public Toolbar toolbar;

    public Button primaryButton, secondaryButton, meterReadingButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_features);
        // Kept as a field so the anonymous click listener below can use the activity as the Toast
        // and Intent context.
        context = this;
        toolbar = (Toolbar) findViewById(R.id.checklistToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        primaryButton = findViewById(R.id.primary_action_button);
        meterReadingButton = findViewById(R.id.meter_click_checklist);
        secondaryButton = findViewById(R.id.secondary_action_button);

        meterReadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Old Meter reading checklist called", Toast.LENGTH_LONG).show();
                Intent checkIntent = new Intent(context, MeterReadingListActivity.class);
                startActivity(checkIntent);
            }
        });

    }
}
