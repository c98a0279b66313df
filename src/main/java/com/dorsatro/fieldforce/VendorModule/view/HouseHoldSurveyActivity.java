package com.dorsatro.fieldforce.VendorModule.view;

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

import unnamed.AnimIds;
import unnamed.BaseActivity;
import unnamed.LayoutIds2;
import unnamed.ViewIds2;

/**
 * Household survey screen with four collapsible sections, a checkbox and a fixed-item spinner.
 * Next opens VendorBillingActivity.
 */
public class HouseHoldSurveyActivity extends BaseActivity {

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

  public EditText firstEditText,secondEditText;
  public Button nextButton,extraButton;

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds2.activity_house_hold_survey);
    // getSupportActionBar can return null when the theme has no action bar. The catch keeps the
    // screen usable without a title.
    try {
      getSupportActionBar().setTitle("Household Survey");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    } catch (NullPointerException ex) {
      ex.printStackTrace();
    }
    initViews();
  }

  public void initViews() {
    spinner=(MaterialSpinner) findViewById(ViewIds2.id_spinner_house_hold_survey);
    // Six fixed labels are shown as they are. No selection listener is attached.
    String[] ITEMS = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5", "Item 6"};
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ITEMS);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    
    titleText=(CustomTextViewRegular) findViewById(ViewIds2.id_tv_house_hold_title);
    checkBox=(CheckBox) findViewById(ViewIds2.id_cb_house_hold);

    // The toast is the only reaction. The checked state is not stored here.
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
    firstEditText=(EditText) findViewById(ViewIds2.id_et_house_hold_1);

    //first toggle button
    firstToggleButton=(Button) findViewById(ViewIds2.btnToggle_1);
    firstExpandableLayout = (ExpandableRelativeLayout)findViewById(ViewIds2.expandableLayout_1);
    // Each toggle button is bound only to its own expandable section.
    firstToggleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        firstExpandableLayout.toggle();
      }
    });

    //second toggle button
    secondToggleButton=(Button) findViewById(ViewIds2.btnToggle_2);
    secondExpandableLayout = (ExpandableRelativeLayout) findViewById(ViewIds2.expandableLayout_2);
    secondToggleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        secondExpandableLayout.toggle();
      }
    });

    //third toggle button
    thirdToggleButton=(Button) findViewById(ViewIds2.btnToggle_3);
    thirdExpandableLayout = (ExpandableRelativeLayout) findViewById(ViewIds2.expandableLayout_3);
    thirdToggleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        thirdExpandableLayout.toggle();
      }
    });

    //fourth toggle button
    fourthToggleButton=(Button) findViewById(ViewIds2.btnToggle_4);
    fourthExpandableLayout = (ExpandableRelativeLayout) findViewById(ViewIds2.expandableLayout_4);
    fourthToggleButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        fourthExpandableLayout.toggle();
      }
    });

    secondEditText=(EditText) findViewById(ViewIds2.id_et_house_hold_2);
    nextButton=(Button) findViewById(ViewIds2.id_btn_next_page);
    extraButton=(Button) findViewById(ViewIds2.id_btn_extra_hold);


    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(HouseHoldSurveyActivity.this, VendorBillingActivity.class));
        // Called right after startActivity so the animation applies to this launch.
        overridePendingTransition(AnimIds.activity_enter, AnimIds.activity_exit);
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected (MenuItem item) {
    // The up arrow closes the screen. True is returned for every item, so none reaches super.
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
