/*
 * Shows every locally stored field issue, newest row first, and opens the comment history of the
 * one tapped. onCreate wires the views and loads once through loadIssues. loadIssues maps the
 * cursor rows from getFieldIssues to FieldIssue objects and hands the list to showIssues.
 * showIssues reverses that list in place before building the adapter, which keeps onItemClick's
 * position lookup in display order.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceDatabase;
import unnamed.FieldIssue;
import unnamed.OnItemClickListener;
import unnamed.TicketListAdapter;

public class IssueHistoryActivity extends AppCompatActivity implements OnItemClickListener {

    public RecyclerView issueRecyclerView;
    public FieldForceDatabase database;
    public List<FieldIssue> issues;
    public RelativeLayout emptyView;
    public CoordinatorLayout coordinatorLayout;
    public ImageButton backButton;
    public Context context;

    /**
     * Builds a fresh issues list, mapping columns 0 to 16 by position into FieldIssue, closes the
     * cursor and passes the list to showIssues. It runs only from onCreate, so the list is not
     * refreshed when the user comes back from the detail screen.
     */
    public void loadIssues() {
        Cursor cursor = database.getFieldIssues();
        issues=new ArrayList<>();
        issues.clear();
        if (cursor != null && cursor.moveToFirst()) {
            do{
                String issueId = cursor.getString(0);
                String siteName = cursor.getString(1);
                String productName = cursor.getString(2);
                String projectName = cursor.getString(3);
                String deviceName = cursor.getString(4);
                String status = cursor.getString(5);
                String resolvedOn = cursor.getString(6);
                String message = cursor.getString(7);
                Double latitude = cursor.getDouble(8);
                Double longitude = cursor.getDouble(9);
                String path = cursor.getString(10);
                String category = cursor.getString(11);
                String timestamp = cursor.getString(12);
                String reportedBy = cursor.getString(13);
                String openedOnString = cursor.getString(14);
                String kit = cursor.getString(15);
                String additionalInfo = cursor.getString(16);
                FieldIssue issue = new FieldIssue(issueId,siteName,productName,projectName,deviceName,
                        status,resolvedOn,message,latitude,longitude,
                        path,category,timestamp,reportedBy,openedOnString,kit,additionalInfo);
                issues.add(issue);
            }while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        showIssues(issues);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the same issues list that showIssues reversed, so it matches the
        // displayed row. Only the issue id is passed, under the extra "Issue".
        FieldIssue issue=issues.get(position);
        Intent i=new Intent(context, IssueHistoryWithCommentsActivity.class);
        i.putExtra("Issue",issue.getIssueId());
        startActivity(i);
        overridePendingTransition(R.anim.forward_enter,R.anim.forward_exit);
    }

    public void showIssues(List<FieldIssue> issues){
        if(issues.size()>0){
            // The reversal changes the list itself, putting the last cursor row at the top.
            Collections.reverse(issues);
            coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.screenBackground));
            issueRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            TicketListAdapter adapter=new TicketListAdapter(context,issues);
            adapter.setOnItemClickListener(this);
            issueRecyclerView.setAdapter(adapter);
        }else{
            coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.white));
            issueRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_history);
        context=this;
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        backButton=(ImageButton)findViewById(R.id.issueBackButton); //back
        emptyView=(RelativeLayout)findViewById(R.id.emptyIssuesView);
        issueRecyclerView=(RecyclerView)findViewById(R.id.issueRecyclerView);
        issueRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        database = FieldForceDatabase.getInstance(context);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadIssues();
    }
}
