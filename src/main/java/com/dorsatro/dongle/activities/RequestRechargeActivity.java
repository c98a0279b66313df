package com.dorsatro.dongle.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.MeterController;
import unnamed.R;
import unnamed.ReportUtils;
import unnamed.RequestQueueProvider;

/**
 * Asks the server to top up the user's recharge bucket (Recharge Bucket screen): POSTs the amount
 * and a remark to request_recharge and shows the server's Message.
 */
public class RequestRechargeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_recharge);
        final EditText amountInput = findViewById(R.id.request_amount_input);
        final EditText remarkInput = findViewById(R.id.request_remark_input);
        final TextView status = findViewById(R.id.request_status_text);
        Button submit = findViewById(R.id.request_submit_button);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountInput.getText().toString().trim();
                if (!ReportUtils.isInteger(amount) || Integer.parseInt(amount) <= 0) {
                    status.setText("Please enter the amount.");
                    return;
                }
                if (!MeterController.getInstance(RequestRechargeActivity.this).isNetworkConnected()) {
                    status.setText("Network connection not available");
                    return;
                }
                send(Integer.parseInt(amount), remarkInput.getText().toString().trim(), status);
            }
        });
    }

    public void send(final int amount, final String remark, final TextView status) {
        final MeterController controller = MeterController.getInstance(this);
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, controller.getBaseUrl() + "request_recharge", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        status.setText(response.optInt("Status", -1) == 0
                                ? "Recharge request sent." : response.optString("Message", "Request failed"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        status.setText("Connection Error");
                    }
                }) {
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("username", controller.getUserName());
                    body.put("project", controller.getProject());
                    body.put("amount", amount);
                    body.put("remarks", remark);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "GP " + controller.getToken());
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        RequestQueueProvider.getInstance(this).add(request);
    }
}
