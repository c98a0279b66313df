/*
 * Shows the signed-in username and version code from the DorsaTroSurvey singleton, and lets the
 * user toggle the site-location setting there through a switch; a close button sends the user back
 * to MainActivity. The switch is first set from the stored value and only then given its listener,
 * so opening the screen never writes the setting.
 */
package com.dorsatro.ffm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView textViewUsername = findViewById(R.id.textViewUsername);
        TextView textViewVersion = findViewById(R.id.textViewVersion);

        Switch sch_showcase = findViewById(R.id.sch_showcase);
        // The switch starts out mirroring the stored flag.
        if(DorsaTroSurvey.getInstance().isSiteLocationEnabled()){
            sch_showcase.setChecked(true);
        }else {
            sch_showcase.setChecked(false);
        }

        // Registered after the initial setChecked call; registering it earlier would make that
        // call write the unchanged value back.
        sch_showcase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is written straight to DorsaTroSurvey, so the setting persists
                // past this screen.
                if (isChecked){
                    DorsaTroSurvey.getInstance().setSiteLocationEnabled(true);
                }
                else {
                    DorsaTroSurvey.getInstance().setSiteLocationEnabled(false);
                }
            }
        });
        Button buttonCancel = findViewById(R.id.buttonClose);

        // Both values are read once when the screen is created, so changes made elsewhere while it
        // is open are not shown.
        textViewUsername.setText(DorsaTroSurvey.getInstance().getUsername());
        textViewVersion.setText(DorsaTroSurvey.getInstance().getVersionCode());

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to MainActivity, clearing the activities above it.
                startActivity(new Intent(AboutActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
