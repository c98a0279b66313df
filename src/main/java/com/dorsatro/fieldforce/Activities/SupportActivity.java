/*
 * Lists issue categories from the local database and opens EnterIssueActivity for the one tapped,
 * passing on meter details received in its own launch extras. It extends FrontMostActivity,
 * inflating its layout into the inherited contentFrame and setting the inherited navigation and
 * title views. onCreate reads the extras, then setupViews builds the list and calls
 * loadComplaints, which filters the database rows and hands them to showComplaints. The options
 * menu opens the complaint history screen.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldForceSession;
import unnamed.IssueCategoryAdapter;
import unnamed.ComplaintItem;
import unnamed.OnItemClickListener;
import unnamed.FieldForceDatabase;

public class SupportActivity extends FrontMostActivity implements OnItemClickListener {

    /**
     * Assigned in setupViews. onItemClick and loadComplaints use it, so setupViews must run before
     * either of them.
     */
    public Context context5;

    public List<ComplaintItem> complaints;
    public RecyclerView recyclerView;
    public IssueCategoryAdapter adapter;

    /**
     * These stay empty when the activity starts without extras. If a bundle lacks one of the keys,
     * getString returns null, and null is what gets forwarded.
     */
    public String serialNo = "";
    public String meterIp = "";
    public String scNo = "";

    @Override
    public void onBackPressed() {
        startActivity(new Intent(SupportActivity.this, HomeActivity.class));
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // attachToRoot is true, so the layout is added straight into the inherited frame.
        getLayoutInflater().inflate(R.layout.activity_support, contentFrame, true);
        navigationView.setCheckedItem(R.id.nav_support);
        titleView.setText("IMS");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serialNo = bundle.getString("SerialNo");
            meterIp = bundle.getString("MeterIP");
            scNo = bundle.getString("ScNo");
        }

        setupViews();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the same list the adapter was built from, so row n maps to
        // complaints.get(n).
        Intent intent = new Intent(context5, EnterIssueActivity.class);
        intent.putExtra("complaintTitle", complaints.get(position).getTitle());
        intent.putExtra("complaintDescription", complaints.get(position).getDescription());
        intent.putExtra("isComplaintProvideLatLong", complaints.get(position).getProvideLatLong());
        intent.putExtra("isMeterSerialNoAvailable", complaints.get(position).getIsSerialNoAvailable());

        intent.putExtra("SerialNo", serialNo);
        intent.putExtra("MeterIP", meterIp);
        intent.putExtra("ScNo", scNo);
        startActivity(intent);
        overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    public final void setupViews(){
        context5 = this;
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        complaints = new ArrayList<>();
        loadComplaints();
    }

    public void loadComplaints() {
        FieldForceDatabase dbHelper = FieldForceDatabase.getInstance(context5);
        Cursor cursor = dbHelper.getIssueCategories();
        String description;
        String complaintType, complaintKey;
        String isComplaintProvideLatLong;
        String isMeterSerialNoAvailable;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Columns are read by fixed index (6 key, 2 type, 3 description, 4 and 5 flags),
                // so this depends on the column order returned by getIssueCategories.
                complaintKey = cursor.getString(6);
                complaintType = cursor.getString(2);
                description = cursor.getString(3);
                isComplaintProvideLatLong = cursor.getString(4);
                isMeterSerialNoAvailable = cursor.getString(5);
                // "cscl" sessions only list streetlight complaints
                if (FieldForceSession.getInstance(context5).getEmail().contains("cscl")) {
                    // Both checks are case-sensitive substring matches. An e-mail with
                    // "CSCL" would see every category.
                    if (complaintType.contains("Streetlight")) {
                        ComplaintItem complaintItem = new ComplaintItem(complaintKey, description, complaintType, isComplaintProvideLatLong, isMeterSerialNoAvailable);
                        complaints.add(complaintItem);
                    }
                } else {
                    ComplaintItem complaintItem = new ComplaintItem(complaintKey, description, complaintType, isComplaintProvideLatLong, isMeterSerialNoAvailable);
                    complaints.add(complaintItem);
                }
            } while (cursor.moveToNext());
            // If rows exist but the "cscl" filter drops all of them, an empty list is passed on
            // and no toast is shown.
            showComplaints(complaints);
        } else {
            Toast.makeText(context5, "No issue category available",
                    Toast.LENGTH_SHORT).show();
        }
        // The cursor is closed in both branches, including when it had no rows.
        if (cursor != null) {
            cursor.close();
        }
    }

    public void showComplaints(List<ComplaintItem> complaints) {
        // An adapter is only attached when there is at least one item, so an empty result leaves
        // the list without one.
        if (complaints.size() > 0) {
            adapter = new IssueCategoryAdapter(context5, complaints);
            adapter.setOnItemClickListener(this);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_support, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by their trimmed title text, not by id, so renaming the menu title in
        // the resource stops this case from matching.
        switch (item.getTitle().toString().trim()) {
            case "Complaint History": {
                startActivity(new Intent(context5, IssueHistoryActivity.class));
                overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
