package com.dorsatro.fieldforce.AddDeviceModule;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FieldForceSession;
import unnamed.LayoutIds4;
import unnamed.ProgressDialogHelper;
import unnamed.PropertyReportData;
import unnamed.ReportAdapter;
import unnamed.ViewIds5;
import unnamed.b71;
import unnamed.c4;
import unnamed.c60;
import unnamed.c81;
import unnamed.ne0;
import unnamed.RequestQueueProvider;
import unnamed.z92;
import unnamed.zp;

/**
 * Shows live/not-live meter counts and a searchable meter list for one grid and site. The fetched
 * report is kept in the session store while the screen is open.
 */
public class PropertyReportActivity extends c4 {

    public String gridId = "";
    public String siteId = "";

    public ProgressDialogHelper loadingDialog;

    public CustomTextViewRegular totalMetersText, totalNotLiveText, totalLiveText, lastDataPointText;

    public RecyclerView reportList;

    public ReportAdapter reportAdapter;
    public SearchView searchView;
    public PropertyReportData reportData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds4.propertyReport);
        try {
            getSupportActionBar().B("Property Report");
            getSupportActionBar().u(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Extra keys here are "GridId" and "SiteId", capitalised unlike the "siteId" and
        // "dcuGridId" keys used by the other screens.
        gridId = getIntent().getStringExtra("GridId");
        siteId = getIntent().getStringExtra("SiteId");

        System.out.println("Grid ID : " + gridId);

        System.out.println("Site ID : " + siteId);

        loadingDialog = new ProgressDialogHelper(this, "Loading");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Prefers the report already in memory, then the one in the session store, and fetches
        // only when neither exists. Returning to the screen therefore does not refetch.
        if (reportData == null) {
            if (FieldForceSession.getInstance(this).getStatusStore() != null) {
                reportData = FieldForceSession.getInstance(this).getStatusStore();
                bindReportViews();
            }
            else{
                fetchReport();
            }
        } else {
            bindReportViews();
        }
    }

    public final void fetchReport() {

        loadingDialog.show();

        String Url = (new FieldForceSession(this)).getBaseUrl() + "dcu_meters_status";

        new StringBuilder().append("Url : ").append(Url);

        b71<JSONObject> mainRequest = new ne0(1, Url, null,
                new c81.b<JSONObject>() {
                    @Override
                    public void a(JSONObject response) {
                        new StringBuilder().append("Vendor Billing : ").append(response.toString());
                        int status;
                        try {
                            // Status 0 means a report is in the response; 1 is a server-side
                            // failure and 2 means no data.
                            status = response.getInt("Status");
                            String.valueOf(status);
                            if (status == 0) {
                                String str = response.toString();
                                System.out.println("-----------------------------------");
                                System.out.println(str);
                                System.out.println("-----------------------------------");

                                JSONObject DataObject = new JSONObject(str);
                                c60 parser = new c60();

                                reportData = parser.i(String.valueOf(DataObject),
                                                PropertyReportData.class);

                                // Stored before binding so a later onResume can rebind from the
                                // session instead of fetching again.
                                FieldForceSession.getInstance(PropertyReportActivity.this)
                                        .setStatusStore(reportData);

                                loadingDialog.dismiss();

                                onReportLoaded(PropertyReportActivity.this);

                            } else if (status == 1) {
                                Toast.makeText(PropertyReportActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                                loadingDialog.dismiss();
                            } else if (status == 2) {
                                loadingDialog.dismiss();
                                Toast.makeText(PropertyReportActivity.this, "No Data Available", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(PropertyReportActivity.this, "Exception Occurred", Toast.LENGTH_LONG).show();
                            new StringBuilder().append("Exception Occurred").append(e.toString());
                        }
                    }
                }, new c81.a() {
            @Override
            public void a(z92 e) {
                loadingDialog.dismiss();
                Toast.makeText(PropertyReportActivity.this, "Url is not reachable this time", Toast.LENGTH_LONG).show();
                new StringBuilder().append("Error : ").append(e.toString());
            }
        }) {

            @Override
            public byte[] i() {

                JSONObject Input = new JSONObject();

                try {

                    // Request body, e.g. {"grid_id":"G1","site_id":"S1"}; null ids are left out by
                    // JSONObject.put.
                    Input.put("grid_id", gridId);
                    Input.put("site_id", siteId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                new StringBuilder().append("Body : ").append(Input.toString());

                return Input.toString().getBytes();
            }

            @Override
            public Map<String, String> m() {

                Map<String, String> headers = new HashMap();
                // Token is sent with a "GP " prefix.
                headers.put("Authorization", "GP " + FieldForceSession.getInstance(PropertyReportActivity.this).getToken());

                return headers;
            }

            @Override
            public String j() {
                return "application/json; charset=utf-8";
            }
        };

        mainRequest.I(new zp(
                20000, 1, 1.0f
        ));

        RequestQueueProvider.getInstance(this).add(mainRequest);
    }

    /**
     * Needs reportData to be set; it is called from onResume and after a successful fetch.
     */
    public final void bindReportViews() {

        totalLiveText = findViewById(ViewIds5.totalLiveText);
        totalMetersText = findViewById(ViewIds5.totalMetersText);
        totalNotLiveText = findViewById(ViewIds5.totalNotLiveText);
        lastDataPointText = findViewById(ViewIds5.lastDataPointText);

        totalMetersText.setText("Total Meters : " + reportData.getTotalMeters());
        totalLiveText.setText("Total Live : " + reportData.getTotalLive());
        // Not-live is derived, not read: 120 total and 95 live gives 25.
        totalNotLiveText.setText("Total Not Live : " + (reportData.getTotalMeters() - reportData.getTotalLive()));
        lastDataPointText.setText("Last Data Point Time : " + reportData.getLastDataPointTime());

        reportList = findViewById(ViewIds5.reportList);
        searchView = findViewById(ViewIds5.searchView);
        reportAdapter = new ReportAdapter(PropertyReportActivity.this, reportData.getMeterList());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        reportList.setLayoutManager(mLayoutManager);
        reportList.setAdapter(reportAdapter);

        // The list is filtered on every keystroke and on submit. Returning false lets SearchView
        // keep its default handling.
        searchView.setOnQueryTextListener(new SearchView.m() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                reportAdapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                reportAdapter.getFilter().filter(s);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Clearing the stored report on exit makes the next open fetch fresh data.
                finish();
                FieldForceSession.getInstance(PropertyReportActivity.this).clearStatusStore();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static void onReportLoaded(PropertyReportActivity activity) {
        activity.bindReportViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        FieldForceSession.getInstance(PropertyReportActivity.this).clearStatusStore();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing here as well means the stored report lasts only as long as this activity
        // instance.
        finish();
        FieldForceSession.getInstance(PropertyReportActivity.this).clearStatusStore();
    }
}
