/*
 * Lets the user pick a project from a spinner and, on submit, POSTs that project name as JSON to a
 * sequence-commands endpoint through a shared Volley queue. onCreate fills the spinner from the
 * project list JSON held by MeterController and preselects the saved project. The submit button
 * calls fetchSeqCommands unless the choice is "Other". The response listener stores the whole
 * response through saveSeqCommands only when its Status field is 0. MeterController is the shared
 * state every step reads: network state, progress UI, auth token and storage.
 */
package com.dorsatro.dongle.activities;

import com.dorsatro.dongle.R;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.MeterController;
import unnamed.RequestQueueProvider;
import com.android.volley.Request;
import com.android.volley.Response;
import androidx.appcompat.app.ActionBar;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

public class FetchSeqCommandsActivity extends AppCompatActivity
{
    /**
     * Read on submit to decide which project name is sent, or whether the "Other" branch runs
     * instead.
     */
    public Spinner projectSpinner;

    /**
     * Queues a request only when MeterController reports a connection; offline, only a toast is
     * shown. projectName is captured by the anonymous request, so getBody builds the body later,
     * when Volley sends it.
     */
    public void fetchSeqCommands(final String projectName)
    {
        if (MeterController.getInstance(this).isNetworkConnected())
        {
            // Both listeners below call dismissProgressDialog, so the progress UI is ended on
            // success, on a handling exception and on a Volley error.
            MeterController.getInstance(this).startIndefiniteProgress();

            // The setting dongle.seqCommandsUrl points it elsewhere (the stand-in).
            String url = System.getProperty("dongle.seqCommandsUrl", "http://data.acmeenergy.example/hes/timeout_seq_commands");

            // The body argument is null because getBody is overridden below. JsonObjectRequest
            // parses the reply into a JSONObject for the response listener, or passes a
            // VolleyError to the error listener.
            final Request<JSONObject> jsonRequest = new JsonObjectRequest(
                    Request.Method.POST, url, null,
                    // response listener
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            System.out.println("Response : " + response.toString());
                            try
                            {
                                // Dismissed first and inside the try, so the dialog is closed even
                                // when reading Status fails.
                                MeterController.getInstance(FetchSeqCommandsActivity.this).dismissProgressDialog();
                                // getInt throws JSONException when Status is missing or not
                                // numeric, which lands in the catch below and shows the exception
                                // text.
                                int status = response.getInt("Status");

                                // Only status 0 stores anything, and it stores the entire response
                                // string. Statuses 1 and 2 only show a toast; any other value
                                // shows nothing and stores nothing.
                                if (status == 0)
                                {
                                    MeterController.getInstance(FetchSeqCommandsActivity.this).saveSeqCommands(response.toString());
                                    Toast.makeText(getApplicationContext(), "seq commands fetched successfully", Toast.LENGTH_LONG).show();

                                } else if (status == 1)
                                {
                                    Toast.makeText(getApplicationContext(), "status: 1", Toast.LENGTH_LONG).show();
                                } else if (status == 2)
                                {
                                    Toast.makeText(getApplicationContext(), "status: 2", Toast.LENGTH_LONG).show();

                                }


                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                // Any failure while handling the response, including one thrown by
                                // saveSeqCommands, is reported as a long toast with the exception
                                // text.
                                String message = "exception in fetch seq commands " + e.toString();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }

                        }
                    },
                    // error listener
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            // Runs on timeout, connection failure or a non-2xx reply once the
                            // retry policy is used up.
                            MeterController.getInstance(FetchSeqCommandsActivity.this).dismissProgressDialog();
                            String message = "volley error " + error.toString();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
            )
            {
                // request body
                @Override
                public byte[] getBody()
                {
                    // Builds {"projectName": <name>} each time Volley asks for the body. If put
                    // throws, the exception is only printed and an empty object is sent.
                    JSONObject jsonObject = new JSONObject();
                    try
                    {
                        jsonObject.put("projectName", projectName);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // String.getBytes() uses the platform default charset, which on Android is
                    // UTF-8, matching the declared content type.
                    return jsonObject.toString().getBytes();
                }

                // body content type
                @Override
                public String getBodyContentType()
                {
                    return "application/json; charset=utf-8";
                }

                // request headers
                @Override
                public Map<String, String> getHeaders()
                {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The token is read when Volley builds the headers, and is sent after the "GP
                    // " prefix.
                    headers.put("Authorization", "GP " + MeterController.getInstance(FetchSeqCommandsActivity.this).getToken());
                    return headers;
                }
            };
            // 20000 ms initial timeout, one retry, backoff multiplier 1. On the retry Volley grows
            // the timeout to 20000 + 20000 × 1 = 40000 ms, so the error listener can fire after
            // about 60 s in total.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
            // add returns at once; the result arrives later through the listeners above.
            RequestQueueProvider.getInstance(getApplicationContext()).add(jsonRequest);
        } else
        {
            Toast.makeText(this, "Network connection not available", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_seq_commands);
        // The progress dialog is shown as soon as the screen is created, before the user submits
        // anything.
        MeterController.getInstance(this).showProgressDialog(this);
        Toolbar topbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(topbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the toolbar's own text view shows the heading set
        // just below.
        actionBar.setDisplayShowTitleEnabled(false);
        TextView header = (TextView) findViewById(R.id.toolbarTitle);
        header.setText("Seq commands Configuration");
        ImageView backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        projectSpinner = (Spinner) findViewById(R.id.projectSpinner);
        Button button = (Button) findViewById(R.id.projectSubmitButton);
        List<String> list = new ArrayList<String>();
        try
        {
            // The stored project list must be a JSON array. If parsing fails, the exception is
            // only printed and the spinner keeps whatever entries were added before the failure.
            JSONArray jsonArray = new JSONArray(MeterController.getInstance(this).getProjectListJson());
            for (int i = 0; i < jsonArray.length(); i++)
            {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectSpinner.setAdapter(dataAdapter);
        // Preselects the saved project. getPosition gives -1 when that project is not in the list.
        projectSpinner.setSelection(dataAdapter.getPosition(MeterController.getInstance(this).getProject()));
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // "Other" is matched case-insensitively and needs no request: an empty JSON array
                // "[]" is stored through saveSiteList and a short toast is shown.
                if (!projectSpinner.getSelectedItem().toString().equalsIgnoreCase("Other"))
                {
                    fetchSeqCommands(projectSpinner.getSelectedItem().toString());
                } else
                {

                    MeterController.getInstance(FetchSeqCommandsActivity.this).saveSiteList("[]");
                    Toast.makeText(FetchSeqCommandsActivity.this.getApplicationContext(), "Empty sites list in Other project", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
