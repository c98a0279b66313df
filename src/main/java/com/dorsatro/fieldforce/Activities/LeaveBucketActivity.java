/*
 * Home screen for leave balances, drawn inside the shared FrontMostActivity frame. onCreate
 * inflates its layout into contentFrame, marks the leave item in the navigation drawer and lists
 * the leave buckets read from the local database. It also shows a banner when today is a national
 * holiday or a Sunday. The floating button opens a leave request form, and the options menu opens
 * the leave history or a holiday calendar.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.FieldForceDatabase;
import unnamed.LeaveBucket;
import unnamed.LeaveBucketAdapter;

public class LeaveBucketActivity extends FrontMostActivity {
    public CustomTextViewRegular subtitleText,holidayText;
    public RecyclerView bucketList;
    public Context context3;
    public FloatingActionButton addLeaveButton;
    public List<LeaveBucket> buckets;
    public ProgressBar loadingBar;
    public CardView holidayCard;
    /**
     * Static, so its value is shared across instances; the history screen sets it back to 1 when
     * the user leaves that screen.
     */
    public static int backFlag = 1;
    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity with the reverse animation and finishes this screen,
        // rather than returning to whatever started it.
        startActivity(new Intent(LeaveBucketActivity.this,HomeActivity.class));
        LeaveBucketActivity.this.overridePendingTransition(R.anim.back_enter_anim,R.anim.back_exit_anim);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the layout to the frame provided by FrontMostActivity instead of calling
        // setContentView, so the drawer and title bar stay in place.
        getLayoutInflater().inflate(R.layout.activity_leave_bucket, contentFrame,true);
        FrontMostActivity.navigationView.setCheckedItem(R.id.nav_leave_bucket);
        titleView.setText("Leave Bucket");

        context3 = this;
        subtitleText = findViewById(R.id.holidaySubtitleText);
        holidayText = findViewById(R.id.holidayText);
        holidayCard = findViewById(R.id.holidayCard);
        bucketList = findViewById(R.id.leaveBucketList);
        addLeaveButton = findViewById(R.id.addLeaveButton);
        bucketList.setLayoutManager(new LinearLayoutManager(context3));
        loadingBar = findViewById(R.id.leaveBucketProgressBar);
        buckets = new ArrayList<>();


        addLeaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context3, LeaveRequestActivity.class));
                overridePendingTransition(R.anim.forward_enter_anim,R.anim.forward_exit_anim);

            }
        });




        loadLeaveBucket();
        showTodayHoliday();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.leave_bucket_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items are matched by their trimmed title text, so renaming a title in the menu resource
        // stops its case from firing; unmatched items go only to the superclass.
        switch (item.getTitle().toString().trim()){
            case "Leaves History":
                Intent intent = new Intent(context3, LeaveRequestHistoryActivity.class);
                // The "All" flag makes the history screen load every leave request rather than one
                // type.
                intent.putExtra("flag","All");
                startActivity(intent);
                overridePendingTransition(R.anim.history_enter_anim,R.anim.history_exit_anim);
                break;
                case "National Holidays":
                    // The holidayType extra, "national" or "optional", tells the calendar which
                    // list to show.
                    startActivity(new Intent(context3,HolidayCalenderActivity.class).putExtra("holidayType", "national"));
                    overridePendingTransition(R.anim.forward_enter_anim,R.anim.forward_exit_anim);
                    break;
                case "Optional Holidays":
                    startActivity(new Intent(context3,HolidayCalenderActivity.class).putExtra("holidayType","optional"));
                    overridePendingTransition(R.anim.forward_enter_anim,R.anim.forward_exit_anim);
                    break;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the progress bar each time the screen returns to the foreground.
        loadingBar.setVisibility(View.GONE);
    }

    public void showTodayHoliday(){
        // Hidden first so the Sunday check below can tell whether a holiday row already matched.
        holidayCard.setVisibility(View.GONE);
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM");
        String formattedTime = dateFormat.format(currentTime);
        // Both parts are parsed to int, so leading zeros drop out: a day formatted as "07"
        // compares equal to a stored "7".
        String[] currentOfMonth = formattedTime.split("-");
        int today = Integer.parseInt(currentOfMonth[0]);
        int thisMonth = Integer.parseInt(currentOfMonth[1]);
        Cursor response = FieldForceDatabase.getInstance(context3).getHolidays("national");
        try {
        if (response != null && response.moveToFirst()) {
            do {
                String date = response.getString(1);
                String reason = response.getString(2);
                // Stored dates are split on "/" and only the first two parts are used, as day and
                // month; any year part is ignored, so a match recurs every year.
                String[] dateWords = date.split("/");
                int day = Integer.parseInt(dateWords[0]);
                int month = Integer.parseInt(dateWords[1]);
                if(day == today && month == thisMonth){
                    holidayCard.setVisibility(View.VISIBLE);
                    // A holiday whose reason is "Saturday" shows a work-from-home message instead
                    // of the reason text.
                    if(reason.equalsIgnoreCase("Saturday")){
                        holidayText.setText(Html.fromHtml("&#x1F339 Enjoy! Today is Work from Home &#x1F339"));
                        subtitleText.setText("Stay Alert! You can get call from office");
                        // Stops at the first matching row; the finally block still closes the
                        // cursor.
                        break;
                    }else{
                        holidayText.setText(Html.fromHtml("&#x1F339 Enjoy! Today is holiday &#x1F339"));
                        subtitleText.setText(reason);
                        break;
                    }

                }
            } while (response.moveToNext());
        }
        } finally {
            if (response != null) {
                response.close();
            }
        }

        // Uses the default time zone, the same one SimpleDateFormat used above for today's day and
        // month.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // The Sunday banner appears only if no holiday row
        // matched.
        int dayNumber = calendar.get(Calendar.DAY_OF_WEEK);
        if(holidayCard.getVisibility()==View.GONE && dayNumber == Calendar.SUNDAY){
            holidayCard.setVisibility(View.VISIBLE);
            holidayText.setText(Html.fromHtml("&#x1F339 Enjoy! Today is Sunday &#x1F339"));
            subtitleText.setText("Don't code, It's Sunday");
        }

    }



    public void loadLeaveBucket(){
        Cursor response = FieldForceDatabase.getInstance(context3).getLeaveBuckets();
        // Columns 1 to 3 are name, used and total. The list is cleared only when the query
        // returns rows.
        if (response != null && response.moveToFirst()) {
            // If the query returns no rows, the previous buckets stay in the list.
            buckets.clear();
            do {
                String name = response.getString(1);
                // The total from column 3 is passed as the constructor's balance argument, and
                // column 2 as used.
                Double balance = response.getDouble(3);
                Double used = response.getDouble(2);
                LeaveBucket bucket = new LeaveBucket(name,balance,used);
                buckets.add(bucket);
            } while (response.moveToNext());
        }
        if (response != null) {
            response.close();
        }
        setBucketAdapter(buckets);
    }



    public void setBucketAdapter(List<LeaveBucket> buckets){

        // An empty list leaves the RecyclerView with whatever adapter it already had, which is
        // none on the first load.
        if(buckets.size() > 0){

            LeaveBucketAdapter bucketAdapter = new LeaveBucketAdapter(context3,
                    buckets);
            bucketList.setAdapter(bucketAdapter);
        }

    }
}
