package com.dorsatro.dongle.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.LayoutIds3;
import unnamed.MeterController;
import unnamed.ResourceIds4;

public class RechargeBucketActivity extends BaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds3.activityRechargeBucket);
        String username = MeterController.getInstance(this).getUserName();
        double amount = MeterController.getInstance(this).getBucketAmount();
        TextView userName = (TextView) findViewById(ResourceIds4.userNameText);
        TextView balance = (TextView) findViewById(ResourceIds4.balanceText);
        Button dbButton = (Button) findViewById(ResourceIds4.dashboardButton);
        Button rechargeRequestButton = (Button) findViewById(ResourceIds4.rechargeRequestButton);
        userName.setText(username);
        balance.setText(Double.toString(amount) + "/-");

        dbButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                startActivity(new Intent(RechargeBucketActivity.this, DongleMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }
        });
        rechargeRequestButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(RechargeBucketActivity.this, RequestRechargeActivity.class));

            }
        });


    }


}
