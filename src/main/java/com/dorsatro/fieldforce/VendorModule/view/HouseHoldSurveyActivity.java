/*
 * Shows a household survey screen: a spinner of six fixed items, a checkbox that toasts its new
 * state, two text fields, four buttons that each open or close their own section, and a next
 * button that moves on to VendorBillingActivity. All views are looked up and wired once in
 * initViews, which onCreate calls after setContentView, so every lookup depends on
 * activity_house_hold_survey containing those ids. The up arrow in the action bar finishes the
 * activity.
 */
package com.dorsatro.fieldforce.VendorModule.view;

import com.dorsatro.fieldforce.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import fr.ganfra.materialspinner.MaterialSpinner;

import androidx.appcompat.app.AppCompatActivity;

public class HouseHoldSurveyActivity extends AppCompatActivity {

  /**
   * Each numbered toggle button drives only the expandable layout with the same number.
   */
  public Button firstToggleButton;
  public MaterialSpinner spinner;
  public ExpandableRelativeLayout firstExpandableLayout;
  public Button secondToggleButton;
  public ExpandableRelativeLayout secondExpandableLayout;
  public Button thirdToggleButton;
  public ExpandableRelativeLayout thirdExpandableLayout;
  public Button fourthToggleButton;
  public ExpandableRelativeLayout fourthExpandableLayout;
  public CustomTextViewRegular titleText;
  public CheckBox checkBox;

  /**
   * Assigned in initViews; they stay null until onCreate has run.
   */
  public EditText firstEditText,secondEditText;
  public Button nextButton,extraButton;

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before initViews, since findViewById returns null until the layout is inflated.
    setContentView(R.layout.activity_house_hold_survey);
    // getSupportActionBar returns null when the theme has no action bar; catching that lets the
    // screen open without a title.
    try {
      getSupportActionBar().setTitle("Household Survey");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    } catch (NullPointerException ex) {
      ex.printStackTrace();
    }
    initViews();
  }

  public void initViews() {
    spinner=(MaterialSpinner) findViewById(R.id.id_spinner_house_hold_survey);
    String[] ITEMS = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5", "Item 6"};
    // simple_spinner_item draws the closed spinner and the drop-down resource below draws each row
    // of the open list.
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ITEMS);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    
    titleText=(CustomTextViewRegular) findViewById(R.id.id_tv_house_hold_title);
    checkBox=(CheckBox) findViewById(R.id.id_cb_house_hold);

    // Fires on every change of checked state, showing "Checked" or "UnChecked" for the new value.
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          Toast.makeText(HouseHoldSurveyActivity.this,"Checked",Toast.LENGTH_LONG).show();
        }
        else {
          Toast.makeText(HouseHoldSurveyActivity.this,"UnChecked",Toast.LENGTH_LONG).show();
        }
      }
    });

    //firstEditText
    firstEditText=(EditText) findViewById(R.id.id_et_house_hold_1);

    //first toggle button
    firstToggleButton=(Button) findViewById(R.id.btnToggle_1);
    firstExpandableLayout = (ExpandableRelativeLayout)findViewById(R.id.expandableLayout_1);
    // Each click flips the section between expanded and collapsed, so two clicks return it to
    // where it started.
    firstToggleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        firstExpandableLayout.toggle();
      }
    });

    //second toggle button
    secondToggleButton=(Button) findViewById(R.id.btnToggle_2);
    secondExpandableLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout_2);
    secondToggleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        secondExpandableLayout.toggle();
      }
    });

    //third toggle button
    thirdToggleButton=(Button) findViewById(R.id.btnToggle_3);
    thirdExpandableLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout_3);
    thirdToggleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        thirdExpandableLayout.toggle();
      }
    });

    //fourth toggle button
    fourthToggleButton=(Button) findViewById(R.id.btnToggle_4);
    fourthExpandableLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout_4);
    fourthToggleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        fourthExpandableLayout.toggle();
      }
    });

    secondEditText=(EditText) findViewById(R.id.id_et_house_hold_2);
    nextButton=(Button) findViewById(R.id.id_btn_next_page);
    extraButton=(Button) findViewById(R.id.id_btn_extra_hold);


    // The survey activity is not finished, so pressing back on the billing screen returns here
    // with the fields as they were.
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(HouseHoldSurveyActivity.this, VendorBillingActivity.class));
        // Must follow startActivity directly to replace the default transition with the custom
        // enter and exit animations.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item) {
    // Returns true for every item, so all menu selections are consumed here; only home does
    // anything.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return true;
  }

  @Override
  public void onResume () {
    super.onResume();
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
  public void onBackPressed () {
    super.onBackPressed();
  }
}
