/*
 * Screen that lists command execution logs for one dongle site. onCreate reads the project, grid
 * id, site id and site name from the launching intent, fills the header, and passes the first
 * three to fetchCommands. fetchCommands posts a JSON body with the controller's token. On success
 * it turns the response's commands array into three parallel arrays and shows them through a
 * RecyclerView adapter. The progress dialog opened in onCreate is closed by either Volley
 * callback.
 */
package com.dorsatro.dongle.activities;

import com.dorsatro.dongle.R;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MeterController;
import unnamed.TextRowAdapter;
import com.android.volley.Request;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.RequestQueueProvider;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

public class DongleCentralisedExecutionActivity extends AppCompatActivity {

    public RecyclerView commandsList;
    public String gridId;
    public String siteId;
    public String siteName;
    public String project;
    public static final int NO_REDIRECT = 0;

    /**
     * The request is sent only when the controller reports a network connection; otherwise a toast
     * is shown and nothing is sent. Volley delivers the callbacks later, so this method returns
     * before any response arrives.
     */
    public void fetchCommands(final String project,final String gridId,final String siteId){
            if(MeterController.getInstance(DongleCentralisedExecutionActivity.this).isNetworkConnected())
            {
                MeterController.getInstance(DongleCentralisedExecutionActivity.this).startIndefiniteProgress();
                // The dongle.execLogsUrl system property overrides the built-in endpoint. The
                // request object is null because getBody below supplies the body.
                Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, System.getProperty("dongle.execLogsUrl", "https://staging.dongle-backend.example/hes/app_cmd_execution_logs"), null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("Response : " + response.toString());
                        try {
                            // The dialog is dismissed before parsing, so a parse failure below
                            // still closes it.
                            MeterController.getInstance(DongleCentralisedExecutionActivity.this).dismissProgressDialog();
                            // A missing commands key, or an entry without command, status or
                            // meter_ip, throws JSONException. The catch turns it into a toast, and
                            // the list is not set up.
                            JSONArray jsonArray=response.getJSONArray("commands");
                            List<String> commands = new ArrayList<>();
                            List<String> status = new ArrayList<>();
                            List<String> ips = new ArrayList<>();
                            // The three lists stay index-aligned because entry i of each comes
                            // from the same JSON object. For example, a two-entry array gives
                            // three lists of size two.
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject= jsonArray.getJSONObject(i);
                                commands.add(jsonObject.getString("command"));
                                status.add(jsonObject.getString("status"));
                                ips.add(jsonObject.getString("meter_ip"));
                            }

                            String [] commandArray=commands.toArray(new String[commands.size()]);
                            String[] statusArray=status.toArray(new String[status.size()]);
                            String[] ipArray=ips.toArray(new String[ips.size()]);
                            // The arrays go to the adapter in the order command, status, IP.
                            TextRowAdapter textRowAdapter = new TextRowAdapter(DongleCentralisedExecutionActivity.this,commandArray,statusArray,ipArray);
                            // The RecyclerView gets its layout manager and adapter only here,
                            // after a successful parse, and not in onCreate.
                            commandsList = findViewById(R.id.commandsRecycler);
                            commandsList.setLayoutManager(new LinearLayoutManager(DongleCentralisedExecutionActivity.this));
                            commandsList.setAdapter(textRowAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DongleCentralisedExecutionActivity.this, new StringBuilder().append("exception in fetch dongle commands ").append(e.toString()).toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server failures also close the dialog and show the Volley
                        // error text.
                        MeterController.getInstance(DongleCentralisedExecutionActivity.this).dismissProgressDialog();
                        Toast.makeText(DongleCentralisedExecutionActivity.this, new StringBuilder().append("volley error ").append(error.toString()).toString(), Toast.LENGTH_LONG).show();

                    }
                }){

                    @Override
                    public byte[] getBody() {
                        // site_port carries the grid id, and dcutype is always the fixed value VD.
                        JSONObject jsonObject=new JSONObject();
                        try {
                            // Android's JSONObject.put removes the key when the value is null, so
                            // a null project, grid id or site id is simply left out of the body.
                            jsonObject.put("project",project);
                            jsonObject.put("site_port",gridId);
                            jsonObject.put("site_id",siteId);
                            jsonObject.put("dcutype","VD");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // On Android, getBytes encodes in UTF-8, matching the charset declared in
                        // getBodyContentType().
                        return jsonObject.toString().getBytes();
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        // The value is the GP scheme, a space, then the controller's token.
                        params.put("Authorization", "GP " + MeterController.getInstance(DongleCentralisedExecutionActivity.this).getToken());
                        return params;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                };
                // The policy gives a 20000 ms timeout and one retry. Volley grows the timeout by
                // itself times the multiplier, so the retry waits 20000 + 20000 × 1.0 = 40000 ms.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
                RequestQueueProvider.getInstance(getApplicationContext()).add(jsonObjectRequest);
            }
            else
            {
                Toast.makeText(DongleCentralisedExecutionActivity.this, "Network connection not available", Toast.LENGTH_LONG).show();

            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongle_centralised_execution);
        // The dialog opened here is closed by the response or error callback in fetchCommands.
        MeterController.getInstance(this).showProgressDialog(this);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Bundle extra  = getIntent().getExtras();
        if(extra!=null)
        {
            gridId = extra.getString("grid_id");
            siteId = extra.getString("site_id");
            siteName = extra.getString("site_name");
            project =  extra.getString("project");
        }
        TextView activityTitle = findViewById(R.id.toolbarTitle);
        activityTitle.setText("Dongle Command Execution");
        TextView siteNameTextView = findViewById(R.id.siteNameText);
        siteNameTextView.setText("Property Name:"+siteName);
        TextView gridIdTextView = findViewById(R.id.gridIdText);
        gridIdTextView.setText("Grid Id: "+gridId);

        ImageView closeIcon  =  findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // The fetch starts only after the header views are filled.
        fetchCommands(project,gridId,siteId);
    }
}
