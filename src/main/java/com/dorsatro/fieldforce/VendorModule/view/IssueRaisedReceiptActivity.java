/*
 * Shows which assets of a vendor lot were not received and which extra assets arrived. onCreate
 * reads LotNumber and InvoiceNumber from the launching Intent and hides the content; onResume then
 * either redraws from cached receiptData or posts a JSON request to the session base URL plus
 * get_vendor_lot_issue_data. A Status of 200 parses the whole response into ReceiptData with Gson
 * and calls displayIssueData, which lists each asset group comma separated with its count and
 * hides an empty group. The progress dialog is dismissed on statuses 200, 500 and 2, on any
 * exception while handling the response, and on a network error.
 */
package com.dorsatro.fieldforce.VendorModule.view;

import com.dorsatro.fieldforce.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.DefaultRetryPolicy;
import unnamed.FieldForceSession;
import com.google.gson.Gson;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.ProgressDialogHelper;
import unnamed.ReceiptData;
import com.android.volley.Request;
import unnamed.RequestQueueProvider;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IssueRaisedReceiptActivity  extends AppCompatActivity{

  public LinearLayout contentLayout;
  /**
   * Replaced in onCreate by getStringExtra, which yields null when the extra is absent;
   * JSONObject.put with a null value drops the key, so the request body then lacks that field.
   */
  public String lotNumber="",invoiceNumber="";

  public ProgressDialogHelper progressDialog;
  public CustomTextViewRegular assetsNotReceivedValue;
  public CustomTextViewRegular assetsNotReceivedLabel;
  public CustomTextViewRegular extraAssetsValue;
  public CustomTextViewRegular extraAssetsLabel;
  public LinearLayout assetsNotReceivedLayout;
  public LinearLayout extraAssetsLayout;
  /**
   * Null until the first successful response; once set, onResume redraws from it instead of
   * fetching again.
   */
  public ReceiptData receiptData;

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_issue_raised_receipt);
    try {
      getSupportActionBar().setTitle("Assets Issue Lot");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    } catch (NullPointerException ex) {
      ex.printStackTrace();
    }

    progressDialog = new ProgressDialogHelper(IssueRaisedReceiptActivity.this, "Loading");

    Intent intent = getIntent();
    lotNumber = intent.getStringExtra("LotNumber");
    invoiceNumber = intent.getStringExtra("InvoiceNumber");

    contentLayout = (LinearLayout)findViewById(R.id.id_ll_issue_data);
    // Stays hidden until displayIssueData runs, so a failed fetch leaves the screen empty.
    contentLayout.setVisibility(View.GONE);
  }

  @Override
  public void onResume () {
    super.onResume();
    // onResume runs after onCreate and again on every return to this screen.
    if (receiptData != null) {
      displayIssueData();
    }
    else {
      fetchIssueData();
    }
  }

  @Override
  public void onPause () {
    super.onPause();
  }

  @Override
  public void onStop () {
    super.onStop();
  }

  @Override
  public void onDestroy () {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return true;
  }

  public final void fetchIssueData() {
    progressDialog.show();
    FieldForceSession session = new FieldForceSession(IssueRaisedReceiptActivity.this);
    String url = session.getBaseUrl() + "get_vendor_lot_issue_data";

    // The request object is passed as null because the body is built in getBody instead; the
    // Status checked below is a field of the JSON reply, not the HTTP code.
    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse (JSONObject response) {

        try {
          // getInt throws if Status is missing or not numeric, which lands in the catch and shows
          // "Exception Occurred".
          int status = response.getInt("Status");
          String statusString = String.valueOf(status);

          if (status == 200) {

            String jsonResponse = response.toString();

            JSONObject jsonObject = new JSONObject(jsonResponse);

            Gson parser = new Gson();
            // Gson maps the top-level reply object, so ReceiptData's fields must match the reply's
            // keys.
            receiptData = parser.fromJson(String.valueOf(jsonObject), ReceiptData.class);

            // If displaying throws, the dismiss below is skipped but the catch block still
            // dismisses the dialog.
            displayIssueData();
            progressDialog.dismiss();
          }
          else if(status==500){
            Toast.makeText(IssueRaisedReceiptActivity.this,"Something Went Wrong",Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
          }
          else if(status==2){
            progressDialog.dismiss();
            Toast.makeText(IssueRaisedReceiptActivity.this,"No Data Available",Toast.LENGTH_LONG).show();
          }
        } catch (Exception ex) {
          progressDialog.dismiss();
          ex.printStackTrace();
          Toast.makeText(IssueRaisedReceiptActivity.this, "Exception Occurred", Toast.LENGTH_LONG).show();
        }
      }
    }, new Response.ErrorListener() {
      // Called after the retry policy gives up, for timeouts, connection failures and HTTP error
      // codes.
      @Override
      public void onErrorResponse (VolleyError error) {
        progressDialog.dismiss();
        Toast.makeText(IssueRaisedReceiptActivity.this, "Url is not reachable this time", Toast.LENGTH_LONG).show();
      }
    }) {
      // Built anew on each call; a JSONException is only logged, so whatever fields were put
      // before it are still sent.
      @Override
      public byte[] getBody () {
        JSONObject jsonBody = new JSONObject();
        try {
          jsonBody.put("Project", FieldForceSession.getInstance(IssueRaisedReceiptActivity.this).getProject());
          jsonBody.put("VendorId", FieldForceSession.getInstance(IssueRaisedReceiptActivity.this).getSessionHelper().getVendorId());
          jsonBody.put("LotNumber", lotNumber);
          jsonBody.put("InvoiceNumber", invoiceNumber);

        } catch (JSONException e) {
          e.printStackTrace();
        }
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android, matching
        // the declared content type.
        return jsonBody.toString().getBytes();
      }

      @Override
      public String getBodyContentType () {
        return "application/json; charset=utf-8";
      }

      @Override
      public Map<String, String> getHeaders () {
        Map<String, String> headers = new HashMap<>();
        // The token is read from the session on each request and sent after the scheme word "GP".
        headers.put("Authorization", "GP " + FieldForceSession.getInstance(getApplicationContext()).getToken());
        return headers;
      }
    };

    // Initial timeout in milliseconds; with Volley's default of one retry and backoff multiplier
    // 1, the first try waits 20 s and the retry 40 s.
    int socketTimeout = 20000;
    DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    jsonObjectRequest.setRetryPolicy(policy);

    RequestQueueProvider.getInstance(IssueRaisedReceiptActivity.this).add(jsonObjectRequest);
  }

  public final void displayIssueData() {
    contentLayout.setVisibility(View.VISIBLE);

    // Looked up on every call rather than in onCreate; findViewById only returns these once the
    // layout is set.
    assetsNotReceivedLabel = (CustomTextViewRegular)findViewById(R.id.id_tv_assets_not_received);
    extraAssetsLabel = (CustomTextViewRegular)findViewById(R.id.id_tv_extra_assets_received);
    assetsNotReceivedValue = (CustomTextViewRegular)findViewById(R.id.id_tv_assets_not_received_value);
    extraAssetsValue = (CustomTextViewRegular)findViewById(R.id.id_tv_extra_assets_received_value);
    assetsNotReceivedLayout=(LinearLayout)findViewById(R.id.id_ll_assets_not_received) ;
    extraAssetsLayout=(LinearLayout)findViewById(R.id.id_ll_extra_assets_received);

    List<String> assetsNotReceived = receiptData.getAssetsNotReceived();

    // Example: ["A1", "A2"] becomes the text "A1, A2, " with the label "Assets not received (2)";
    // null or empty hides the whole row.
    if (assetsNotReceived != null && receiptData.getAssetsNotReceived().size() > 0) {

      String notReceived="";
      for (int index = 0; index < receiptData.getAssetsNotReceived().size(); index++) {
        notReceived=notReceived+receiptData.getAssetsNotReceived().get(index)+", ";
      }

      assetsNotReceivedLayout.setVisibility(View.VISIBLE);
      assetsNotReceivedValue.setText(notReceived);
      assetsNotReceivedLabel.setText("Assets not received" + " " + "(" + receiptData.getAssetsNotReceived().size() + ")");
    }
    else {
      assetsNotReceivedLayout.setVisibility(View.GONE);
    }

    // Same joining and counting as above, applied to the extra assets list.
    if (receiptData.getExtraAssets() != null && receiptData.getExtraAssets().size() > 0) {

      String extraAssets="";

      for (int index = 0; index < receiptData.getExtraAssets().size(); index++) {
        extraAssets=extraAssets+receiptData.getExtraAssets().get(index)+", ";
      }

      extraAssetsLayout.setVisibility(View.VISIBLE);
      extraAssetsValue.setText(extraAssets);
      extraAssetsLabel.setText("Extra Assets received" + " " + "(" + receiptData.getExtraAssets().size() + ")");

    }
    else {
      extraAssetsLayout.setVisibility(View.GONE);
    }

  }
}
