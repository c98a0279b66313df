package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import com.dorsatro.ffm.DorsaTroSurvey;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;
import unnamed.ProgressDialogHelper;
import unnamed.RequestQueueProvider;

/**
 * Changes the user's password. The current password must match the one stored at sign-in and the
 * new one must be typed twice the same and differ from it. The change is sent to the server
 * (change_password, with the session token) and, once the server accepts it (Status 0), the new
 * password replaces the stored one.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    public Context context;
    public EditText currentPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    public Button submitButton;
    public ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        context = this;
        backButton = findViewById(R.id.resetPasswordBackButton);
        currentPasswordEdit = findViewById(R.id.currentPasswordEdit);
        newPasswordEdit = findViewById(R.id.newPasswordEdit);
        confirmPasswordEdit = findViewById(R.id.confirmPasswordEdit);
        submitButton = findViewById(R.id.resetPasswordSubmit);
        backButton.setOnClickListener(v -> onBackPressed());
        submitButton.setOnClickListener(v -> submit());
    }

    public SharedPreferences userPreferences() {
        return getSharedPreferences("grampowersurvey", MODE_MULTI_PROCESS);
    }

    public void submit() {
        String current = currentPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirm = confirmPasswordEdit.getText().toString();
        if (current.isEmpty() || newPassword.isEmpty() || confirm.isEmpty()) {
            Toast.makeText(context, "Please fill all the fields", Toast.LENGTH_SHORT).show();
        } else if (!DorsaTroSurvey.getInstance().isPassword(current)) {
            Toast.makeText(context, "Current password is not correct", Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(confirm)) {
            Toast.makeText(context, "New passwords do not match", Toast.LENGTH_SHORT).show();
        } else if (newPassword.equals(current)) {
            Toast.makeText(context, "New password must differ from the current one", Toast.LENGTH_SHORT).show();
        } else if (!FieldForceSession.getInstance(context).isNetworkConnected()) {
            Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
        } else {
            sendNewPassword(current, newPassword);
        }
    }

    public void sendNewPassword(final String current, final String newPassword) {
        final ProgressDialogHelper progressDialog = new ProgressDialogHelper(context, "Changing password...");
        progressDialog.show();
        final FieldForceSession session = FieldForceSession.getInstance(context);
        String url = session.getBaseUrl() + "change_password";
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        if (response.optInt("Status", 1) == 0) {
                            userPreferences().edit().putString("passwordHash", DorsaTroSurvey.hashPassword(newPassword)).apply();
                            Toast.makeText(context, "Password changed", Toast.LENGTH_SHORT).show();
                            finish();
                            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                        } else {
                            Toast.makeText(context, "Password not changed, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // An expired token is exchanged for the next attempt; this one is not re-sent.
                if (error instanceof AuthFailureError) {
                    session.exchangeToken();
                }
                Toast.makeText(context, "Server not reachable, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("Username", session.getUsername());
                    body.put("OldPassword", current);
                    body.put("NewPassword", newPassword);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "GP " + session.getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        RequestQueueProvider.getInstance(context).add(request);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }
}
