/*
 * Lets a vendor report mismatches in a received meter lot: serials that were not received and
 * extra serials that were. onCreate reads a serial-to-received map plus lot, invoice and
 * verification values from the intent, then setupViews builds the screen. setupViews drains the
 * map into missingSerials and lists them, and wires the radio buttons, an input for adding extra
 * serials, a RecyclerView whose rows remove a serial when clicked, and the submit button.
 * submitComplaint posts the lot data with both lists. On Status 0 it opens one of two screens,
 * depending on whether any missing serials were shown. The missingSerials and extraSerials lists
 * are shared by the click handlers, the adapter and the request body.
 */
package com.dorsatro.fieldforce.VendorModule.view;

import com.dorsatro.fieldforce.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewMedium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.ProgressDialogHelper;
import unnamed.RecyclerItemClickListener;
import unnamed.RequestQueueProvider;
import unnamed.SerialNumberAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MeterMismatchComplaintActivity extends AppCompatActivity {

    public CustomTextViewMedium missingSerialsLabel, extraSerialsLabel;
    public EditText missingSerialsText, extraSerialsText;
    public EditText serialInput;
    public Button addSerialButton;
    public Button submitButton;
    public ProgressDialogHelper loadingDialog;
    /**
     * Running comma-separated text of added extra serials, each followed by ", ". It is cleared
     * only when "No" is chosen.
     */
    public String extraSerialsCsv = "";
    /**
     * Keyed by serial number; a false value means that meter was not received. onCreate replaces
     * this map with the one from the intent.
     */
    public HashMap<String, Boolean> serialStatusMap = new HashMap<String, Boolean>();
    public String lotNumber = "";
    public String invoiceNumber = "";
    /**
     * When this equals "YES" (any case), setupViews hides the verification section.
     */
    public String lotVerifiedOk = "";
    public ArrayList<String> missingSerials = new ArrayList<String>();
    public ArrayList<String> extraSerials = new ArrayList<>();
    public RecyclerView serialRecyclerView;
    public SerialNumberAdapter serialAdapter;
    public LinearLayout extraMetersLayout,verificationSection;
    public RadioButton extraMetersYesButton;
    public RadioButton extraMetersNoButton;
    public RadioButton notReceivedYesButton;
    public RadioButton notReceivedNoButton;
    public final void setupViews() {
       // Must run after setContentView and after onCreate fills lotVerifiedOk and serialStatusMap,
       // since it reads both.
       verificationSection = (LinearLayout)
                findViewById(R.id.verification_section);
       if(lotVerifiedOk.equalsIgnoreCase("YES"))
       {
           verificationSection.setVisibility(View.GONE);
       }else{
           verificationSection.setVisibility(View.VISIBLE);
       }

        // Collect the serials that were not received and empty the map
        for (Iterator<Map.Entry<String, Boolean>> it = serialStatusMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Boolean> entry = it.next();
            System.out.println(entry.getKey() + " = " + entry.getValue());
            if (!entry.getValue()) {
                missingSerials.add(entry.getKey());
            }
            // Removing through the iterator is the only way to delete entries during this loop
            // without a ConcurrentModificationException. Afterwards the map is empty, so calling
            // this again would add no serials twice.
            it.remove();
        }

        notReceivedNoButton = (RadioButton) findViewById(R.id.not_received_no_button);
        notReceivedYesButton = (RadioButton) findViewById(R.id.not_received_yes_button);
        extraMetersNoButton = (RadioButton) findViewById(R.id.extra_meters_no_button);
        extraMetersYesButton = (RadioButton) findViewById(R.id.extra_meters_yes_button) ;

        // The default is "No". The check-change listeners are attached further down, so this
        // setChecked fires neither of them.
        if(!extraMetersYesButton.isChecked()){
            extraMetersNoButton.setChecked(true);
        }

        missingSerialsLabel = (CustomTextViewMedium) findViewById(R.id.missing_serials_label);

        missingSerialsText = (EditText) findViewById(R.id.missing_serials_text);
        missingSerialsText.setEnabled(false);
        // Built as "A, B, " with a trailing separator, for example ["12345","67890"] gives "12345,
        // 67890, ". It stays empty when nothing is missing, and submitComplaint and the success
        // handler test that emptiness.
        String missingSerialsCsv = "";
        if (missingSerials.size() > 0) {

            for (int i = 0; i < missingSerials.size(); i++) {
                missingSerialsCsv = missingSerialsCsv + missingSerials.get(i) + ", ";
            }
            missingSerialsLabel.setText("Meter Serial Number you have not received : " + "(" + missingSerials.size() + ")");
        }
        missingSerialsText.setText(missingSerialsCsv);

        // These listeners use extraMetersLayout, extraSerialsText and serialInput, which are only
        // looked up below. They run on user taps, after setupViews has finished.
        extraMetersYesButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    extraMetersLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        extraMetersNoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing "No" hides the extra-meters input and resets the list, the text and the
                // input, so no extras are sent.
                if(isChecked){
                    extraMetersLayout.setVisibility(View.GONE);
                    extraSerials.clear();
                    extraSerialsCsv = "";
                    extraSerialsText.setText("");
                    serialInput.setText("");
                }
            }
        });
        extraMetersLayout = (LinearLayout) findViewById(R.id.extra_meters_layout);
        extraSerialsText = (EditText) findViewById(R.id.extra_serials_text);
        extraSerialsText.setEnabled(false);


        serialInput = (EditText) findViewById(R.id.serial_input);
        addSerialButton = (Button) findViewById(R.id.add_serial_button);

        extraSerialsLabel = (CustomTextViewMedium) findViewById(R.id.extra_serials_label);

        addSerialButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checked in order: raw text empty, then trimmed text all digits, then length 5 or
                // 6, then not already in the list. For example " 12345 " is added as "12345",
                // "1234" fails the length check, and "   " passes the empty check but fails the
                // digits check.
                if(serialInput.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(MeterMismatchComplaintActivity.this,"Enter Meter Serial Number",Toast.LENGTH_SHORT).show();
                } else if(serialInput.getText().toString().trim().matches("[0-9]+")){

                    if(serialInput.getText().toString().trim().length() == 5 || serialInput.getText().toString().trim().length() == 6){

                        if(!extraSerials.contains(serialInput.getText().toString().trim())){
                            extraSerials.add(serialInput.getText().toString().trim());
                            extraSerialsCsv = extraSerialsCsv + serialInput.getText().toString().trim() + ", ";
                            extraSerialsText.setText(extraSerialsCsv);
                            extraSerialsLabel.setText("Have you received meter with other meter Serial Number ? " + "(" + extraSerials.size() + ")");
                            serialInput.setText("");

                            // serialAdapter is assigned later in setupViews, before any tap can
                            // reach this handler.
                            serialAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(MeterMismatchComplaintActivity.this,"Meter Serial Number is already added",Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(MeterMismatchComplaintActivity.this,"Meter Serial Number is of 5 or 6 digit",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MeterMismatchComplaintActivity.this,"Meter Serial Number must be numeric",Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Only the RecyclerView shows the extras; this text view stays hidden.
        extraSerialsText.setVisibility(View.GONE);
        System.out.print(missingSerials);

        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With "Yes" selected, at least one extra serial must be added before submitting.
                if(extraMetersYesButton.isChecked() && extraSerials.size()<=0){
                 Toast.makeText(MeterMismatchComplaintActivity.this,
                         "no extra meter received",Toast.LENGTH_LONG).show();
                }else {
                    submitComplaint();
                }

            }
        });

        serialRecyclerView = (RecyclerView) findViewById(R.id.serial_recycler_view);
        // The adapter is given the same extraSerials list. Removing an item here therefore changes
        // both the rows shown and what submitComplaint sends.
        serialAdapter = new SerialNumberAdapter(this, extraSerials, new RecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                extraSerials.remove(itemPosition);
                serialAdapter.notifyDataSetChanged();
                // The count is shown in brackets only while the list is not empty.
                if (extraSerials.size() > 0) {
                    extraSerialsLabel.setText("Have you received meter with other meter Serial Number ? " + "(" + extraSerials.size() + ")");
                } else {
                    extraSerialsLabel.setText("Have you received meter with other meter Serial Number ?");
                }
            }
        });
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(MeterMismatchComplaintActivity.this);

        serialRecyclerView.setLayoutManager(layoutManager);
        serialRecyclerView.setAdapter(serialAdapter);

    }
    public final void submitComplaint() {

        // Posts the lot verification and chooses the next screen from the reply. On Status 0 it
        // navigates, on Status 1 or 2 it shows a toast, and exceptions or network errors also show
        // a toast and close the dialog.
        loadingDialog.show();
        String url = new FieldForceSession(this).getBaseUrl()
                + "vendor_lot_verification";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int Status = response.getInt("Status");
                            String.valueOf(Status);

                            if (Status == 0) {

                                Toast.makeText(MeterMismatchComplaintActivity.this, "Submit Done", Toast.LENGTH_LONG).show();
                                // An empty missing-serials text means everything expected arrived,
                                // so the survey redirect opens; otherwise the lot-wise allotment
                                // screen opens.
                                if(missingSerialsText.getText().toString().equalsIgnoreCase("")){
                                    startActivity(new Intent(MeterMismatchComplaintActivity.this,
                                            VendorSurveyRedirectActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                } else {
                                    startActivity(new Intent(MeterMismatchComplaintActivity.this,
                                            ShowLotWiseAllotmentActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                }

                                finish();
                                loadingDialog.dismiss();
                            } else if(Status == 1){
                                Toast.makeText(MeterMismatchComplaintActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                                loadingDialog.dismiss();
                            }
                            else if(Status == 2){
                                loadingDialog.dismiss();
                                Toast.makeText(MeterMismatchComplaintActivity.this, "No Data Available", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(MeterMismatchComplaintActivity.this, "Exception Occurred", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(MeterMismatchComplaintActivity.this, "Url is not reachable this time", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() {


                JSONObject jsonBody = new JSONObject();



                try {

                    // Project and vendor id come from the session; the lot, invoice and
                    // verification values come from the intent.
                    jsonBody.put("Project", FieldForceSession.getInstance(MeterMismatchComplaintActivity.this).getProject());
                    jsonBody.put("VendorId",FieldForceSession.getInstance(MeterMismatchComplaintActivity.this).getSessionHelper().getVendorId());
                    jsonBody.put("LotNumber",lotNumber);
                    jsonBody.put("InvoiceNumber",invoiceNumber );
                    jsonBody.put("LotVerifiedOk",lotVerifiedOk );
                    // Each flag is sent as "YES" or "NO". When the flag is "NO" its list is an
                    // empty string; when "YES" it is a JSON array of the serials.
                    if(missingSerialsText.getText().toString().equalsIgnoreCase("")){
                        jsonBody.put("MetersNotReceived","NO");
                        jsonBody.put("MetersNotReceivedList","");
                    } else {
                        jsonBody.put("MetersNotReceived","YES");
                        jsonBody.put("MetersNotReceivedList",new JSONArray(missingSerials));
                    }
                    // This uses the extraSerials list itself, not the radio buttons. Whatever is
                    // still in the list after row removals is what gets sent.
                    if(extraSerials.size() <= 0){
                        jsonBody.put("ExtraMetersReceived","NO" );
                        jsonBody.put("ExtraMetersReceivedList","");
                    } else {
                        jsonBody.put("ExtraMetersReceived","YES" );
                        jsonBody.put("ExtraMetersReceivedList",new JSONArray(extraSerials));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return jsonBody.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();

                // The same "GP " plus session-token scheme as the other requests, read again for
                // each request.
                String basic = "GP " + FieldForceSession.getInstance(getApplicationContext()).getToken();


                params.put("Authorization", basic);

                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // The timeout is 20 s with one retry; with multiplier 1 the retry's timeout grows to 40000
        // ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20 * 1000,
                1,
                1F
        ));
        RequestQueueProvider.getInstance(this).add(jsonObjectRequest);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_mismatch_complaint);

        try {
            getSupportActionBar().setTitle("Meter Complaint");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        // The serial-to-received map arrives as a Serializable under the "MeterIP" extra key and
        // is cast back to a HashMap.
        serialStatusMap = (HashMap<String, Boolean>) intent.getSerializableExtra("MeterIP");
        lotNumber = intent.getStringExtra("LotNumber");
        invoiceNumber = intent.getStringExtra("InvoiceNumber");
        lotVerifiedOk = intent.getStringExtra("LotVerifiedOk");
        // The dialog must exist before setupViews wires the submit button, since submitComplaint
        // shows it right away.
        loadingDialog = new ProgressDialogHelper(this, "Loading");
    setupViews();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Up-navigation closes the screen without submitting, and the method returns true for
        // every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
