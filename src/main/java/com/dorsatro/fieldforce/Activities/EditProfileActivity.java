/*
 * Edits the user's profile: the form is filled from the single profile row read from
 * FieldForceDatabase, and the loaded values are kept in the String fields as the baseline. Save
 * compares the trimmed form values with that baseline; if all five match the screen simply closes,
 * otherwise the mobile number and then the email are validated before anything is written. A valid
 * change updates the name and email in FieldForceSession, the name shown by FrontMostActivity, and
 * all five values in the database. Each exit path hides the soft keyboard before finishing.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceDatabase;
import unnamed.FieldForceSession;

public class EditProfileActivity extends AppCompatActivity {

    //ui_elements..
    public EditText nameEditText;
    public EditText mobileEditText;
    public EditText emailEditText;
    public EditText addressEditText;
    public Spinner bloodGroupSpinner;
    public Button saveButton;
    public Toolbar toolbar;
    public LinearLayout formLayout;
    public ImageButton backButton;

    /**
     * Values as loaded by loadProfileData; they stay null if the query returns no row.
     */
    public String name ;
    public String mobileNumber ;
    public String email ;
    public String bloodGroup ;
    public String address;

    public Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backButton = (ImageButton) findViewById(R.id.edit_profile_back_button);
        formLayout = (LinearLayout) findViewById(R.id.form_layout);
        nameEditText = (EditText) findViewById(R.id.name_edit_text);
        // Name, email and address share AppUtils.textInputFilter; the mobile field gets no filter.
        nameEditText.setFilters(new InputFilter[]{AppUtils.textInputFilter});
        emailEditText = (EditText) findViewById(R.id.email_edit_text);
        emailEditText.setFilters(new InputFilter[]{AppUtils.textInputFilter});
        mobileEditText = (EditText) findViewById(R.id.mobile_edit_text);
        bloodGroupSpinner = (Spinner) findViewById(R.id.blood_group_spinner);
        addressEditText = (EditText) findViewById(R.id.address_edit_text);
        addressEditText.setFilters(new InputFilter[]{AppUtils.textInputFilter});

        // Must run after the views are found, since it fills them, and before any save, which
        // compares against the fields it sets.
        loadProfileData();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for whichever view holds focus so it does not stay open after
                // finish.
                View viewCheck = getCurrentFocus();
                if (viewCheck != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(viewCheck.getWindowToken(), 0);
                }
                finish();
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            }
        });
        saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String processedName= nameEditText.getText().toString().trim();
                String processedEmail= emailEditText.getText().toString().trim();
                String processedMobileNumber= mobileEditText.getText().toString().trim();
                // The placeholder item is saved as "NA", the value loadProfileData treats as no
                // selection.
                String processedBloodGroup= bloodGroupSpinner.getSelectedItem().toString().trim();
                if(processedBloodGroup.equalsIgnoreCase("Select Blood Group")){
                    processedBloodGroup = "NA";
                }
                //Address
                String processedAddress = addressEditText.getText().toString().trim();

                //if nothing has changed just close the screen, otherwise save the changes
                if(processedName.equals(name) && processedEmail.equals(email) && processedMobileNumber.equals(mobileNumber) && processedBloodGroup.equals(bloodGroup) && processedAddress.equals(address)){
                    // Reached only when all five match. A stored empty or "NA" address shows only
                    // as a hint, so an untouched form gives "" against "NA" and takes the save
                    // path; null fields after a failed load never match either.
                    View view2 = getCurrentFocus();
                    if (view2 != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                    }
                    finish();
                    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                }
                else{
                    // Mobile is checked first; an empty email is accepted, and any other email
                    // must pass AppUtils.isValidEmail.
                    if(AppUtils.isValidMobileNumber(processedMobileNumber)){ //validation part
                        if(processedEmail.equalsIgnoreCase("") || AppUtils.isValidEmail(processedEmail)){//checking email address

                            //changing edited value in  shared preference
                            FieldForceSession.getInstance(context).setName(processedName);
                            FieldForceSession.getInstance(context).setEmail(processedEmail);
                            // Writes straight to a static view of FrontMostActivity so the new
                            // name appears there without a reload.
                            FrontMostActivity.userNameView.setText(processedName);
                            // Keys match the profile column names read in loadProfileData.
                            Map<String,String> extraInfo = new HashMap<>();
                            extraInfo.clear();
                            extraInfo.put("name",processedName);
                            extraInfo.put("mobileNumber",processedMobileNumber);
                            extraInfo.put("email",processedEmail);
                            extraInfo.put("bloodGroup",processedBloodGroup);
                            extraInfo.put("address",processedAddress);

                            //updating extras in sqlite DB
                            FieldForceDatabase.getInstance(context).updateProfile(extraInfo);
                            View view2 = getCurrentFocus();
                            if (view2 != null) {
                                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                            }
                            finish();
                            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                        }else{
                            Toast.makeText(context, "Email Address is not valid", Toast.LENGTH_LONG).show();
                        }
                    }else
                    {
                        Toast.makeText(context, "Mobile Number is not valid", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Fills the spinner before reading the profile, because the stored blood group is looked up in
     * that adapter.
     */
    public void loadProfileData() {
        //creating a list of blood groups items for  blood group profile data
        List<String> strings = new ArrayList();
        // Index 0 is the placeholder, selected when the stored blood group is "" or "NA".
        strings.add("Select Blood Group");
        strings.add("O+");
        strings.add("O-");
        strings.add("A+");
        strings.add("A-");
        strings.add("B+");
        strings.add("B-");
        strings.add("AB+");
        strings.add("AB-");
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(context,
                        android.R.layout.simple_dropdown_item_1line, strings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bloodGroupSpinner.setAdapter(adapter);

        Cursor cursor = FieldForceDatabase.getInstance(context).getProfile();
        try {
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
            mobileNumber = cursor.getString(cursor.getColumnIndex("mobileNumber"));
            email = cursor.getString(cursor.getColumnIndex("email"));
            bloodGroup = cursor.getString(cursor.getColumnIndex("bloodGroup"));
            address = cursor.getString(cursor.getColumnIndex("address"));
            nameEditText.setText(name);
            mobileEditText.setText(mobileNumber);
            emailEditText.setText(email);

            //setting initial blood group in spinner
            if(bloodGroup.equals("") || bloodGroup.equals("NA")) {
                bloodGroupSpinner.setSelection(0,true);
            }else{
                // getPosition gives the index of an exact match in the list, e.g. "AB+" gives 7.
                int spinnerPosition = adapter.getPosition(bloodGroup);
                bloodGroupSpinner.setSelection(spinnerPosition,true);
            }
            //setting initial address in Address Edit text
            if(address.equals("") || address.equals("NA")) {
                // An empty or "NA" address leaves the field empty with a hint, so save reads it as
                // "".
                addressEditText.setHint("Update Address");
            }else{
                addressEditText.setText(address);
            }
        } else{
            Toast.makeText(context, "error in loading", Toast.LENGTH_SHORT).show();
        }
        } finally {
            // The finally closes the cursor on every path, including the error toast.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Same keyboard hide and transition as the back button.
        View viewCheck = getCurrentFocus();
        if (viewCheck != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewCheck.getWindowToken(), 0);
        }
        finish();
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }
}
