/*
 * Shows sync counts for bill files and opens the history screen from three rows. Each onResume
 * calls loadStatusCounts, which looks up the views, attaches click listeners that start
 * DataPushHistoryActivity with a Title extra, fills the pending and success counts from a database
 * cursor, and sets the total from a separate file count. Because all of this runs on every resume,
 * the counts refresh when the user returns from the history screen.
 */
package com.dorsatro.fieldforce.DataPushModule.Activity;

import com.dorsatro.fieldforce.R;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceDatabase;

public class DataPushStatusActivity extends AppCompatActivity {

    /**
     * The view fields stay null until the first loadStatusCounts call, because onCreate does not
     * look them up.
     */
    public CustomTextViewRegular headerText;
    public CustomTextViewRegular footerText;

    public LinearLayout summaryLayout;

    public LinearLayout billHistoryLayout;
    public LinearLayout surveyHistoryLayout;
    public LinearLayout dongleHistoryLayout;

    //Data headers
    public CustomTextViewRegular pendingCountText;
    public CustomTextViewRegular successCountText;
    public CustomTextViewRegular totalCountText;

    //Data Headers 2
    public CustomTextViewRegular detailText1;
    public CustomTextViewRegular detailText2;
    public CustomTextViewRegular detailText3;
    public CustomTextViewRegular detailText4;
    public CustomTextViewRegular detailText5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_push_status);
        // getSupportActionBar returns null when the theme has no action bar; the catch lets the
        // screen open anyway.
        try {
            getSupportActionBar().setTitle("Data Push Status");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException NpE) {
            NpE.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        // Returns true for every item, including items this screen does not handle.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the counts show pushes made while another screen was in front.
        loadStatusCounts();
    }

    public final void loadStatusCounts() {
        // The views are looked up again on every call; if an id is missing from the layout, the
        // later setText or setOnClickListener call throws NullPointerException.
        headerText = findViewById(R.id.headerText);
        footerText = findViewById(R.id.footerText);

        summaryLayout = findViewById(R.id.summaryLayout);
        billHistoryLayout = findViewById(R.id.billHistoryLayout);
        surveyHistoryLayout = findViewById(R.id.surveyHistoryLayout);
        dongleHistoryLayout = findViewById(R.id.dongleHistoryLayout);

        pendingCountText = findViewById(R.id.pendingCountText);
        successCountText = findViewById(R.id.successCountText);

        totalCountText = findViewById(R.id.totalCountText);

        detailText1 = findViewById(R.id.detailText1);
        detailText2 = findViewById(R.id.detailText2);
        detailText3 = findViewById(R.id.detailText3);
        detailText4 = findViewById(R.id.detailText4);
        detailText5 = findViewById(R.id.detailText5);

        //Click Listeners
        billHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener keeps only the last listener, so running this on each resume
                // replaces the listeners instead of adding more.
                Intent intent = new Intent(DataPushStatusActivity.this,DataPushHistoryActivity.class);
                intent.putExtra("Title","Bill Distribution History");
                startActivity(intent);
            }
        });

        surveyHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DataPushStatusActivity.this,DataPushHistoryActivity.class);
                intent.putExtra("Title","Survey Distribution History");
                startActivity(intent);
            }
        });

        dongleHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DataPushStatusActivity.this,DataPushHistoryActivity.class);
                intent.putExtra("Title","Dongle Distribution History");
                startActivity(intent);
            }
        });

        // Each row holds a count in column 0 and a sync status in column 1. Status 0 fills the
        // pending text, 1 fills success, and any other status is ignored. Pending shows zero when
        // it has no row; success with no row leaves its text as it was.
        Cursor cursor = FieldForceDatabase.getInstance(DataPushStatusActivity.this).getBillingSyncStatusCounts();

        // When the cursor is null, the pending and success texts keep what they showed before and
        // only a toast appears.
        if (cursor != null){
            pendingCountText.setText("0");
            if (cursor.getCount() > 0){
                // The count check makes sure moveToFirst lands on a row before the do-while reads
                // it.
                cursor.moveToFirst();
                do {
                    // Columns are read by position, so the query must return the count first and
                    // the status second.
                    int count = cursor.getInt(0);
                    int status = cursor.getInt(1);

                    System.out.println("******************************");
                    System.out.println("Status : " + status);
                    System.out.println("Count :" + count);
                    System.out.println("******************************");

                    // If two rows share a status, the later row's count overwrites the earlier one
                    // in the text.
                    if (status == 0){
                        pendingCountText.setText(String.valueOf(count));
                    }else if (status == 1){
                        successCountText.setText(String.valueOf(count));
                    }

                }while (cursor.moveToNext());
            }
            cursor.close();
        }else {
            Toast.makeText(DataPushStatusActivity.this,"Cursor is null",Toast.LENGTH_SHORT).show();
        }
        // The total comes from a separate count query, not from the cursor rows, and it is set
        // whether or not the cursor was null.
        totalCountText.setText(String.valueOf(FieldForceDatabase.getInstance(DataPushStatusActivity.this).countBillFiles()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
