/*
 * Logs the user out. On creation it may first queue a sync of the stored bucket amount to the
 * server, then clears MeterController's session preferences and DorsaTroSurvey's signed-in user,
 * and opens LoginActivity as the root of a new task. The sync runs in the background; its amount
 * and token are read before the clearing, so the request still carries them, and its outcome is
 * reported only through toasts.
 */
package com.dorsatro.ffm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.MeterController;
import unnamed.RequestQueueProvider;
import com.android.volley.Response;

public class LogoutActivity extends AppCompatActivity {

    /**
     * Bucket status meaning there is nothing to sync; any other value triggers syncRechargeAmount.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * POSTs the bucket amount as JSON to the base URL plus "sync_bucket_amount", with an
     * Authorization header of "GP " followed by the token.
     */
    public void syncRechargeAmount() {
        String url = MeterController.getInstance(LogoutActivity.this).getBaseUrl() + "sync_bucket_amount";
        // Read now and captured as finals, so clearing the session preferences later cannot change
        // what is sent.
        final double bucketAmount = MeterController.getInstance(LogoutActivity.this).getBucketAmount();
        final String authorization = "GP "+MeterController.getInstance(LogoutActivity.this).getToken();
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("Status");
                            String.valueOf(status);

                            // A status of 0 or 1 is accepted silently; any other status is shown
                            // in a toast.
                            if (status != 0 && status != 1){
                                Toast.makeText(LogoutActivity.this, "status in recharge sync api :"+status, Toast.LENGTH_LONG).show();

                            }

                        } catch (Exception e) {
                            // a malformed response is ignored
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(LogoutActivity.this, "Error in recharge sync"+error.toString(), Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            public byte[] getBody() {
                // The body holds the amount read when the request was queued, for example {"rechargeAmount":250}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("rechargeAmount", bucketAmount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> requestHeaders = new HashMap<String, String>();
                requestHeaders.put("Authorization", authorization);
                return requestHeaders;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // 20-second initial timeout, one retry and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Added to the shared queue and sent in the background; onCreate continues without
        // waiting.
        RequestQueueProvider.getInstance(LogoutActivity.this).add(request);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Must run before the clearing below, since syncRechargeAmount reads the amount and token
        // from the session.
        if (MeterController.getInstance(this).getBucketStatus()!= DEFAULT_VALUE){
            syncRechargeAmount();
        }
        // Let's clear all session preferences (if there is any)
        MeterController.getInstance(this).clearSessionPreferences();

        // Let's clear all DorsaTroSurvey session user information before directing him to Login (if there is any)
        DorsaTroSurvey.getInstance().signOut();

        // Now, let's redirect the user to its Login
        try {
            // CLEAR_TASK together with NEW_TASK makes LoginActivity the only activity in a fresh
            // task, so Back cannot return to signed-in screens.
            startActivity(new Intent(this, LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e){
            // Fallback launch with no flags, used if the flagged start throws.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
