/*
 * Shows one meter's lifecycle as a dated timeline of stages. onCreate stores the meter IP, service
 * number and project from the launching intent. onResume then either renders the MeterDetails
 * already held in the FieldForceSession data store or calls loadLifeCycle to fetch it.
 * loadLifeCycle parses the response with Gson, puts the result into that session store and then
 * calls showLifeCycle, which reads only from the store and not from the lifeCycleData field. The
 * store is shared across screens, so back, up-navigation and onDestroy clear it, and the next
 * visit fetches fresh data.
 */
package com.dorsatro.fieldforce.VendorModule.view;

import com.dorsatro.fieldforce.R;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewMedium;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.DateStateRecord;
import unnamed.FieldForceSession;
import com.google.gson.Gson;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.MeterDetails;
import unnamed.ProgressDialogHelper;
import unnamed.RequestQueueProvider;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MeterLifeCycleActivity extends AppCompatActivity {

    /**
     * These stay as empty strings unless the intent has an extras bundle. Bundle.getString returns
     * null for a key that is absent.
     */
    public String meterIp = "";
    public String scNo = "";
    public String projectName = "";
    public ProgressDialogHelper loadingDialog;
    public CustomTextViewRegular firstInfoText, secondInfoText, thirdInfoText, fourthInfoText;
    public LinearLayout listContainer;
    public MeterDetails lifeCycleData;
    public ScrollView contentScroll;
    public LinearLayout emptyLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_life_cycle);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            meterIp = extras.getString("MeterIP");
            scNo = extras.getString("ScNo");
            projectName = extras.getString("Project");
        }
        // getSupportActionBar returns null when the theme has no action bar; the catch lets the
        // screen still open without a title.
        try {
            getSupportActionBar().setTitle("Meter Lifecycle");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Created here because onResume, which runs after onCreate, may call loadLifeCycle, and
        // that shows this dialog right away.
        loadingDialog = new ProgressDialogHelper(this, "Loading");
    }

    /**
     * Posts the three identifiers and handles the reply by its Status field. Status 0 parses and
     * renders. Status 1 shows an error toast. Status 2 also parses and renders, then adds a "No
     * Data Available" toast.
     */
    public void loadLifeCycle() {
        loadingDialog.show();
        String url = new FieldForceSession(this).getBaseUrl() + "get_asset_life_cycle";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int Status = response.getInt("Status");
                            String.valueOf(Status);

                            if (Status == 0) {
                                String s = response.toString();
                                // The response is turned into text and back so that Gson can map
                                // the whole object, Status included, onto MeterDetails.
                                JSONObject jsonObject = new JSONObject(s);
                                Gson parser = new Gson();


                                lifeCycleData = parser.fromJson(String.valueOf(jsonObject), MeterDetails.class);
                                // Putting the data in the session store is what lets
                                // showLifeCycle, and later onResume calls, find it.
                                FieldForceSession.getInstance(MeterLifeCycleActivity.this).setDataStore(lifeCycleData);
                                showLifeCycle();
                                loadingDialog.dismiss();
                            } else if(Status == 1){
                                Toast.makeText(MeterLifeCycleActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                                loadingDialog.dismiss();
                            }
                            else if(Status == 2){
                                loadingDialog.dismiss();
                                String s = response.toString();
                                JSONObject jsonObject = new JSONObject(s);
                                Gson parser = new Gson();


                                // Status 2 still goes through showLifeCycle, which then picks the
                                // content or the empty layout from the parsed object's own status.
                                lifeCycleData = parser.fromJson(String.valueOf(jsonObject), MeterDetails.class);
                                FieldForceSession.getInstance(MeterLifeCycleActivity.this).setDataStore(lifeCycleData);
                                showLifeCycle();

                                Toast.makeText(MeterLifeCycleActivity.this, "No Data Available", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(MeterLifeCycleActivity.this, "Exception Occurred", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(MeterLifeCycleActivity.this, "Url is not reachable this time", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this when it sends the request, so the body uses the field values at
            // that moment. On Android, JSONObject.put with a null value drops the key rather than
            // writing null.
            @Override
            public byte[] getBody() {


                JSONObject jsonBody = new JSONObject();
                try {

                    jsonBody.put("Project", projectName);
                    jsonBody.put("MeterIP", meterIp);

                    jsonBody.put("ScNo", scNo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return jsonBody.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();

                // The header is the prefix "GP " followed by the current session token, read again
                // for each request.
                String basic = "GP " + FieldForceSession.getInstance(getApplicationContext()).getToken();


                params.put("Authorization", basic);

                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // The timeout is 20 s with one retry and a backoff multiplier of 1. DefaultRetryPolicy
        // grows the timeout by timeout × multiplier, so the retry waits 20000 + 20000 = 40000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20 * 1000,
                1,
                1F
        ));
        RequestQueueProvider.getInstance(this).add(jsonObjectRequest);
    }

    public void showLifeCycle() {

        contentScroll = (ScrollView) findViewById(R.id.content_scroll);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        // A data-store status of 0 shows the scroll content; any other value shows the empty
        // layout instead.
        if (FieldForceSession.getInstance(MeterLifeCycleActivity.this).getDataStore().getStatus() == 0) {
            contentScroll.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            firstInfoText = (CustomTextViewRegular) findViewById(R.id.first_info_text);
            secondInfoText = (CustomTextViewRegular) findViewById(R.id.second_info_text);
            thirdInfoText = (CustomTextViewRegular) findViewById(R.id.third_info_text);
            fourthInfoText = (CustomTextViewRegular) findViewById(R.id.fourth_info_text);

            firstInfoText.setText(FieldForceSession.getInstance(MeterLifeCycleActivity.this).getDataStore().getSerialNumber());
            secondInfoText.setText(FieldForceSession.getInstance(MeterLifeCycleActivity.this).getDataStore().getScNumber());
            thirdInfoText.setText(FieldForceSession.getInstance(MeterLifeCycleActivity.this).getDataStore().getDcuNumber());
            fourthInfoText.setText(FieldForceSession.getInstance(MeterLifeCycleActivity.this).getDataStore().getMeterIp());


            List<DateStateRecord> sortedMeters = new ArrayList<>();
            sortedMeters = FieldForceSession.getInstance(MeterLifeCycleActivity.this).getDataStore().getAssetLifeJson();


            // This is plain string order, ignoring case. For dates in the yyyy-MM-dd form it
            // matches calendar order, for example "2021-03-05" sorts before "2021-11-01" because
            // the strings are compared character by character.
            Collections.sort(sortedMeters, new Comparator<DateStateRecord>() {
                @Override
                public int compare(DateStateRecord data, DateStateRecord other) {

                    return data.getDate().compareToIgnoreCase(other.getDate());

                }
            });

            // The current-status date is the cutoff that decides which stages get the check icon.
            String date = FieldForceSession.getInstance(MeterLifeCycleActivity.this).getDataStore().getCurrentStatusDate();
            listContainer = (LinearLayout) findViewById(R.id.list_container);
            // onResume can call this method again, so the old rows are removed first to avoid
            // duplicates.
            listContainer.removeAllViews();
            for (int i = 0; i < sortedMeters.size(); i++) {
                View singleInfoView = getLayoutInflater()
                        .inflate(R.layout.single_life_cycle_node, listContainer, false);
                CustomTextViewMedium stateText = (CustomTextViewMedium) singleInfoView.findViewById(R.id.state_text);
                CustomTextViewRegular dateText = (CustomTextViewRegular) singleInfoView.findViewById(R.id.date_text);
                ImageView stateImage = (ImageView) singleInfoView.findViewById(R.id.state_image);
                stateText.setText(sortedMeters.get(i).getState());
                dateText.setText(sortedMeters.get(i).getDate());
                // Both the stage date and the cutoff are parsed with this yyyy-MM-dd pattern. If
                // the cutoff is "2021-06-10", a stage dated "2021-06-10" or earlier gets the check
                // icon and "2021-06-11" gets the inactive icon.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    // Stages dated on or before the current date are marked as reached
                    if (dateFormat.parse(sortedMeters.get(i).getDate()).before(dateFormat.parse(date)) ||
                            dateFormat.parse(sortedMeters.get(i).getDate()).equals(dateFormat.parse(date))) {
                        stateImage.setBackgroundResource(R.drawable.ic_check_green_bg);
                    } else {
                        stateImage.setBackgroundResource(R.drawable.ic_inactive_green_bg);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                listContainer.addView(singleInfoView);
            }


        } else {
            contentScroll.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the store means the next time this screen opens, onResume finds it empty and
        // fetches again.
        FieldForceSession.getInstance(this).clearDataStore();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FieldForceSession.getInstance(this).clearDataStore();
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The method returns true for every item, and only the home/up item does anything: it
        // clears the store and closes the screen, like back.
        if (item.getItemId() == android.R.id.home) {
            FieldForceSession.getInstance(this).clearDataStore();
            finish();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the store is normally empty, so data is fetched; later resumes reuse
        // whatever the store holds.
        if (FieldForceSession.getInstance(MeterLifeCycleActivity.this).getDataStore() != null) {
            showLifeCycle();
        } else {
            loadLifeCycle();
        }

    }
}
