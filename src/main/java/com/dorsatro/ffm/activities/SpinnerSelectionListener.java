/*
 * Fills the target edit text with a generated name whenever the sub-division spinner's selection
 * changes. The name is the sub-division, then underscore-wrapped compact date and time from
 * SurveyDbUtils, then a meter number. A scanned number in SurveyActivity's static field wins over
 * the searchable meter spinner's choice.
 */
package com.dorsatro.ffm.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dorsatro.ffm.dynamicViews.ExtendedEditText;
import com.dorsatro.fieldforce.Others.MultiSelectSpinner.SingleSpinnerSearch;

import unnamed.SurveyDbUtils;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    private final SurveyActivity surveyActivity;
    private final Spinner spinner;
    private final SingleSpinnerSearch search;
    private final ExtendedEditText text;

    public SpinnerSelectionListener(SurveyActivity surveyActivity, Spinner spinnerSubDivision, SingleSpinnerSearch singleSpinnerMeterSerial, ExtendedEditText edittext) {
        super();
        this.surveyActivity = surveyActivity;
        spinner = spinnerSubDivision;
        search = singleSpinnerMeterSerial;
        text = edittext;
    }
    @Override
    public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
        String subDivision = spinner.getSelectedItem().toString();
        String meterSerialNumber = "";
        if (search.getSelectedItem()!=null)
            meterSerialNumber = search.getSelectedItem().toString();

        // Read at selection time, so the text only reflects a scan made before the sub-division is
        // picked.
        String scannedMeterNumberText = SurveyActivity.scannedMeterSerialText.getText().toString();

        String exchange = "_" + SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime() + "_";
        // The exact placeholder "Select" empties the field, while the meter spinner below is
        // skipped when its text merely contains "Select".
        if(!subDivision.equals("Select")) {
            if (!scannedMeterNumberText.isEmpty()) {
                text.setText(subDivision + exchange + scannedMeterNumberText);
            } else if (!meterSerialNumber.contains("Select")) {
                text.setText(subDivision + exchange + meterSerialNumber);
            } else
                text.setText(subDivision + exchange);
        }else{
            text.setText("");
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }


}
