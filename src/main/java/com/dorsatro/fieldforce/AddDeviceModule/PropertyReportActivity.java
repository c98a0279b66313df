/*
 * Shows a meter status report for one grid and site. onResume binds from reportData if this
 * instance already has it, otherwise from the report cached in the session. Only when both are
 * missing does fetchReport POST grid_id and site_id to the dcu_meters_status endpoint. A Status of
 * 0 is parsed with Gson, cached in the session and bound through onReportLoaded, and
 * bindReportViews fills the totals, the meter list and the search filter. Leaving through the home
 * button, back or onDestroy clears the session cache, so the next visit fetches again.
 */
package com.dorsatro.fieldforce.AddDeviceModule;

import com.dorsatro.fieldforce.R;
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
import unnamed.ProgressDialogHelper;
import unnamed.PropertyReportData;
import unnamed.ReportAdapter;
import com.android.volley.Request;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.RequestQueueProvider;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

public class PropertyReportActivity extends AppCompatActivity {

    /**
     * Filled from the GridId and SiteId extras in onCreate and sent in the request body.
     */
    public String gridId = "";
    public String siteId = "";

    public ProgressDialogHelper loadingDialog;

    public CustomTextViewRegular totalMetersText, totalNotLiveText, totalLiveText, lastDataPointText;

    public RecyclerView reportList;

    public ReportAdapter reportAdapter;
    public SearchView searchView;
    /**
     * Null until it is bound from the session cache or parsed from a response; once set, onResume
     * skips both the cache and the network.
     */
    public PropertyReportData reportData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_report);
        // getSupportActionBar returns null when the theme has no action bar, and the catch keeps
        // onCreate going in that case.
        try {
            getSupportActionBar().setTitle("Property Report");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        gridId = getIntent().getStringExtra("GridId");
        siteId = getIntent().getStringExtra("SiteId");

        System.out.println("Grid ID : " + gridId);

        System.out.println("Site ID : " + siteId);

        loadingDialog = new ProgressDialogHelper(this, "Loading");
    }

    @Override
    public void onResume() {
        super.onResume();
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

        // The dialog is dismissed on statuses 0, 1 and 2, on any exception in the listener, and on
        // a network error.
        loadingDialog.show();

        // The base URL comes from a session built directly here rather than from getInstance.
        String Url = (new FieldForceSession(this)).getBaseUrl() + "dcu_meters_status";

        Request<JSONObject> mainRequest = new JsonObjectRequest(Request.Method.POST, Url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int status;
                        try {
                            // Status selects the outcome: 0 parses and binds the report, while 1
                            // and 2 each show their own toast.
                            status = response.getInt("Status");
                            String.valueOf(status);
                            if (status == 0) {
                                String str = response.toString();
                                System.out.println("-----------------------------------");
                                System.out.println(str);
                                System.out.println("-----------------------------------");

                                JSONObject DataObject = new JSONObject(str);
                                Gson parser = new Gson();

                                // Gson maps the whole response object, not a nested field, onto
                                // PropertyReportData.
                                reportData = parser.fromJson(String.valueOf(DataObject),
                                                PropertyReportData.class);

                                // Caching the report in the session lets a new instance bind it
                                // without refetching until the cache is cleared.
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
                            // This also catches exceptions thrown while binding views, since
                            // onReportLoaded runs inside the try.
                            loadingDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(PropertyReportActivity.this, "Exception Occurred", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // Volley calls this once the retry policy below is exhausted or the request fails
                // outright.
                loadingDialog.dismiss();
                Toast.makeText(PropertyReportActivity.this, "Url is not reachable this time", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public byte[] getBody() {

                JSONObject Input = new JSONObject();

                try {

                    // JSONObject.put with a null value removes the key, so a missing GridId or
                    // SiteId extra leaves that field out of the body.
                    Input.put("grid_id", gridId);
                    Input.put("site_id", siteId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return Input.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap();
                // Each request sends the session token with a GP prefix in the Authorization
                // header.
                headers.put("Authorization", "GP " + FieldForceSession.getInstance(PropertyReportActivity.this).getToken());

                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // A 20000 ms initial timeout, one retry and a backoff multiplier of 1.0 allow at most two
        // attempts, the second waiting 40000 ms (20000 plus 20000 × 1.0).
        mainRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000, 1, 1.0f
        ));

        RequestQueueProvider.getInstance(this).add(mainRequest);
    }

    /**
     * Can run more than once per instance, for example on every resume. Each call looks the views
     * up again, builds a new adapter from getMeterList and replaces the search listener. Not Live
     * is derived: for example, 120 meters with 95 live shows 25.
     */
    public final void bindReportViews() {

        totalLiveText = findViewById(R.id.totalLiveText);
        totalMetersText = findViewById(R.id.totalMetersText);
        totalNotLiveText = findViewById(R.id.totalNotLiveText);
        lastDataPointText = findViewById(R.id.lastDataPointText);

        totalMetersText.setText("Total Meters : " + reportData.getTotalMeters());
        totalLiveText.setText("Total Live : " + reportData.getTotalLive());
        totalNotLiveText.setText("Total Not Live : " + (reportData.getTotalMeters() - reportData.getTotalLive()));
        lastDataPointText.setText("Last Data Point Time : " + reportData.getLastDataPointTime());

        reportList = findViewById(R.id.reportList);
        searchView = findViewById(R.id.searchView);
        reportAdapter = new ReportAdapter(PropertyReportActivity.this, reportData.getMeterList());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        reportList.setLayoutManager(mLayoutManager);
        reportList.setAdapter(reportAdapter);

        // Filtering runs on every text change and on submit; returning false lets SearchView carry
        // out its default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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
        // Every item is reported as handled by returning true, but only the home button acts.
        switch (item.getItemId()) {
            case android.R.id.home:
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

    /**
     * Static bridge called from the response listener to bind the views of the given activity.
     */
    public static void onReportLoaded(PropertyReportActivity activity) {
        activity.bindReportViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the cache on back makes the next opening of this screen fetch fresh data.
        finish();
        FieldForceSession.getInstance(PropertyReportActivity.this).clearStatusStore();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * onDestroy also runs on configuration changes, so after a rotation the new instance finds no
     * cache and fetches again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
        FieldForceSession.getInstance(PropertyReportActivity.this).clearStatusStore();
    }
}
