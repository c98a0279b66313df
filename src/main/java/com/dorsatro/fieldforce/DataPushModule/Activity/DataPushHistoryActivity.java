/*
 * Shows data push history entries in a RecyclerView. onResume picks the source each time the
 * screen comes back: first the in-memory profileResponse, then the LoConfig cached in the session,
 * and only if both are absent a GET request to the server. The network path maps the whole JSON
 * response onto a ProfileResponse with Gson, stores it in the session, and builds the list through
 * refreshList. onCreate must create loadingDialog before onResume can reach loadHistoryFromServer,
 * and the response and error handlers dismiss that dialog.
 */
package com.dorsatro.fieldforce.DataPushModule.Activity;

import com.dorsatro.fieldforce.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ProgressDialogHelper;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.android.volley.Request;
import com.android.volley.Response;
import unnamed.ProfileResponse;
import unnamed.HistoryAdapter;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.FieldForceSession;
import unnamed.RequestQueueProvider;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

public class DataPushHistoryActivity extends AppCompatActivity {

    public RecyclerView historyRecycler;
    public HistoryAdapter historyAdapter;
    public ProgressDialogHelper loadingDialog;

    /**
     * Stays null until it is filled from the session or the server; once it is set, later resumes
     * rebuild the list from it without a request.
     */
    public ProfileResponse profileResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_push_history);
        // getSupportActionBar returns null when the theme has no action bar; the catch lets the
        // screen open anyway.
        try {
            getSupportActionBar().setTitle("Data Push History");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException NpE) {
            NpE.printStackTrace();
        }
        loadingDialog = new ProgressDialogHelper(DataPushHistoryActivity.this, "Loading");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen; every item is reported as handled by returning true.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new adapter, so coming back to the screen shows the held list again
        // without a network call.
        if (profileResponse != null) {
            setupRecyclerView();
        }else {
            if (FieldForceSession.getInstance(DataPushHistoryActivity.this).getLoConfig() != null){
                profileResponse  = FieldForceSession.getInstance(DataPushHistoryActivity.this).getLoConfig();
                setupRecyclerView();
            }else {
                loadHistoryFromServer();
            }
        }
    }

    public final void loadHistoryFromServer() {
        loadingDialog.show();

        // The endpoint name is added straight after the session's base URL, with no separator in
        // between.
        FieldForceSession session = new FieldForceSession(DataPushHistoryActivity.this);
        String baseUrlWithUrl = session.getBaseUrl() + "get_data_push_history";

        JsonObjectRequest liveOrderRequest = new JsonObjectRequest(Request.Method.GET, baseUrlWithUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Status picks the branch: 0 carries the history data, while 1 and 2 only show
                    // a toast after dismissing the dialog.
                    int isLoConfigExist = response.getInt("Status");
                    String.valueOf(isLoConfigExist);
                    if (isLoConfigExist == 0) {


                        String loConfigCheck = response.toString();

                        System.out.println("-----------------------------------");
                        System.out.println(loConfigCheck);
                        System.out.println("-----------------------------------");
                        // The whole response object, not a nested field, is mapped onto
                        // ProfileResponse, so that class's fields must match the top-level JSON
                        // keys.
                        JSONObject responseJsonObject = new JSONObject(loConfigCheck);
                        Gson jsonParser = new Gson();


                        String data = String.valueOf(responseJsonObject);

                        profileResponse = jsonParser.fromJson(data, ProfileResponse.class);
                        // Stored in the session, which onResume checks before it makes any
                        // request.
                        FieldForceSession.getInstance(DataPushHistoryActivity.this).setLoConfig(profileResponse);
                        loadingDialog.dismiss();

                        // Volley calls listeners on the main thread, so the views can be rebuilt
                        // here directly.
                        refreshList(DataPushHistoryActivity.this);

                    } else if (isLoConfigExist == 1) {
                        Toast.makeText(DataPushHistoryActivity.this,"Something Went Wrong",Toast.LENGTH_LONG).show();
                        loadingDialog.dismiss();
                    } else if (isLoConfigExist == 2) {
                        loadingDialog.dismiss();
                        Toast.makeText(DataPushHistoryActivity.this, "No Data Available", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(DataPushHistoryActivity.this, "Exception Occurred", Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(DataPushHistoryActivity.this, "Url is not reachable this time", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built for the request from the session token, as Authorization: GP
                // followed by the token.
                HashMap<String, String> headers = new HashMap();
                FieldForceSession session = FieldForceSession.getInstance(DataPushHistoryActivity.this);
                headers.put("Authorization", "GP " + session.getToken());

                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Declares JSON even though this GET has a null body and sends no payload.
                return "application/json; charset=utf-8";
            }
        };

        // 20 s initial timeout with one retry; with multiplier 1.0 Volley adds the current timeout
        // to itself for the retry, so the attempts wait 20 s and then 40 s.
        liveOrderRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(DataPushHistoryActivity.this).add(liveOrderRequest);
    }

    /**
     * Each call builds a new adapter and layout manager. profileResponse must be non-null, and
     * getItems must return an ArrayList or the cast throws ClassCastException.
     */
    public final void setupRecyclerView() {
        historyRecycler = findViewById(R.id.historyRecycler);
        historyAdapter = new HistoryAdapter(DataPushHistoryActivity.this, (ArrayList) profileResponse.getItems());

        RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(DataPushHistoryActivity.this);
        historyRecycler.setLayoutManager(recyclerLayoutManager);
        historyRecycler.setItemAnimator(new DefaultItemAnimator());

        historyRecycler.setAdapter(historyAdapter);

    }

    /**
     * Static helper called from the response listener; it only forwards to setupRecyclerView on
     * the given activity.
     */
    public static void refreshList(DataPushHistoryActivity dataPushHistoryActivity) {
        dataPushHistoryActivity.setupRecyclerView();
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
