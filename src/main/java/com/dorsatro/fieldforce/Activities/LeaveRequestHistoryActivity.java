/*
 * Lists past leave requests, either all of them or those of one leave type named by the "flag"
 * extra. onCreate resolves the filter, binds the views and calls loadLeaves. loadLeaves queries
 * the local database, rebuilds the leaves list and hands it to showLeaves, which switches between
 * the list and an empty-state layout. The static needsRefresh flag lets other screens ask for a
 * reload the next time this one resumes.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceDatabase;
import unnamed.LeaveRequest;
import unnamed.LeaveRequestAdapter;

public class LeaveRequestHistoryActivity extends AppCompatActivity {
    public RecyclerView historyList;
    public List <LeaveRequest> leaves;
    public RelativeLayout emptyLayout;
    public Context context;
    public String filter;
    public ImageButton backButton;
    public CoordinatorLayout rootLayout;
    public CustomTextViewRegular titleText;
    /**
     * Static and shared across screens; when true, onPostResume reloads the list with the current
     * filter.
     */
    public static Boolean needsRefresh = false;

    @Override
    public void onBackPressed() {
        // Resets the bucket screen's static flag before leaving, as the back button below also
        // does.
        LeaveBucketActivity.backFlag = 1;
        finish();

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request_history);
        context = this;
        if(getIntent().getExtras()!=null){
            filter = getIntent().getExtras().getString("flag");
        }else{
            // Without extras the screen shows every leave request.
            filter = "All";
        }
        System.out.println("leave filter:"+filter);


        titleText = findViewById(R.id.leaveHistoryTitleText);
        rootLayout = findViewById(R.id.leaveHistoryRootLayout);
        backButton = findViewById(R.id.leaveHistoryBackButton);
        historyList = findViewById(R.id.leaveHistoryList);
        historyList.setLayoutManager(new LinearLayoutManager(context));
        emptyLayout = findViewById(R.id.emptyLeaveHistoryLayout);
        leaves = new ArrayList<>();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LeaveBucketActivity.backFlag = 1;
                finish();
            }
        });


        loadLeaves(filter);
    }

    public final void loadLeaves(String filter){
        FieldForceDatabase database = FieldForceDatabase.getInstance(context);
        Cursor response;
        // Each of the six named types queries by that type and puts it in the title, so "Sick"
        // gives "Sick Leave History". "All" and any other value load every request and keep the
        // layout's title.
        switch (filter){
            case "Others":
            case "Tenure":
            case "Paid":
            case "Sick":
            case "Optional Holiday":
            case "Casual":
                response = database.getLeaveRequestsByType(filter);
                titleText.setText(filter+" Leave History");
                break;
            case "All":
                response = database.getLeaveRequests();
                break;
                default:
                    response = database.getLeaveRequests();
                    break;
        }
        // Cleared before reading, so a reload replaces the rows instead of appending to them.
        leaves.clear();
        if (response != null && response.moveToFirst()) {
            // Columns 0 to 14 map in order
            // to the LeaveRequest constructor arguments.
            do {
                int id = response.getInt(0);
                String name = response.getString(1);
                String email = response.getString(2);
                String start = response.getString(3);
                String startInterval = response.getString(4);
                String end = response.getString(5);
                Double days = response.getDouble(6);
                String endInterval = response.getString(7);
                String reason = response.getString(8);
                String type = response.getString(9);
                String approver = response.getString(10);
                String status = response.getString(11);
                String respondedOn = response.getString(12);
                String requestedOn = response.getString(13);
                String attachment = response.getString(14);
                LeaveRequest leaveRequest = new LeaveRequest(id,name,email,start,startInterval,end,days,endInterval,reason,type,approver,status,respondedOn,requestedOn,attachment);
                leaves.add(leaveRequest);
            } while (response.moveToNext());
        }
        if (response != null) {
            response.close();
        }
        showLeaves();
    }

    public final void showLeaves(){
        // A non-empty list gets a new adapter and the history background. An empty one hides the
        // list, shows the empty layout and switches the background colour.
        if(leaves.size()>0){
            historyList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.historyBackground));
            LeaveRequestAdapter leaveRequestHistoryAdapter = new LeaveRequestAdapter(context,leaves);
            historyList.setAdapter(leaveRequestHistoryAdapter);
        }else{
            rootLayout.setBackgroundColor(getResources().getColor(R.color.emptyHistoryBackground));
            historyList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // onPostResume also runs after the first onResume, so a flag that is already true at
        // launch loads the list a second time.
        if(needsRefresh){
            loadLeaves(filter);
        }
    }


}
