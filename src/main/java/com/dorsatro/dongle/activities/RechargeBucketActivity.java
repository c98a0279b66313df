/*
 * Shows the current user's name and bucket balance from MeterController, with buttons that lead
 * back to the dashboard or on to the recharge request screen. The values are read once in
 * onCreate, so the balance shown does not refresh while this screen stays open.
 */
package com.dorsatro.dongle.activities;

import com.dorsatro.dongle.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.MeterController;

public class RechargeBucketActivity extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_bucket);
        String username = MeterController.getInstance(this).getUserName();
        double amount = MeterController.getInstance(this).getBucketAmount();
        TextView userName = (TextView) findViewById(R.id.userNameText);
        TextView balance = (TextView) findViewById(R.id.balanceText);
        Button dbButton = (Button) findViewById(R.id.dashboardButton);
        Button rechargeRequestButton = (Button) findViewById(R.id.rechargeRequestButton);
        userName.setText(username);
        // Double.toString gives 150.0 for 150, so the text reads "150.0/-".
        balance.setText(Double.toString(amount) + "/-");

        dbButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // If DongleMainActivity is already in the task, CLEAR_TOP finishes every activity
                // above it, this one included.
                startActivity(new Intent(RechargeBucketActivity.this, DongleMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }
        });
        rechargeRequestButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A plain start, so this screen stays on the back stack under the request screen.
                startActivity(new Intent(RechargeBucketActivity.this, RequestRechargeActivity.class));

            }
        });


    }


}
