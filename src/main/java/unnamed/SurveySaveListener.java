package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsatro.MultiSelectSpinner.MultiSpinnerSearch;
import com.dorsatro.ffm.activities.FeederSurveyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handler for the save button of the new DCU dialog. It passes the captured form pieces,
 * plus the clicked view, to FeederSurveyActivity.validateAndSaveDcu.
 */
public final class SurveySaveListener implements View.OnClickListener {
    public final FeederSurveyActivity activity;
    public final TextView message;
    public final SurveyViewFactory surveyViewFactory;
    public final Spinner dcuGridIdSpinner;
    public final int totalNumViews;
    public final ArrayList<String> conditionTextArray;
    public final ArrayList<String> viewTypeArray;
    public final TextView msgTxt;
    public final ArrayList<String> viewHintArray;
    public final ArrayList<String> dataTypeArray;
    public final ArrayList<String> columnNamesArray;
    public final EditText notes;
    public final MultiSpinnerSearch siteIds;
    public final List<String> siteItems;
    public final String startTime;
    public final Dialog dialog;
    public final Button retryButton;

    public SurveySaveListener(FeederSurveyActivity activity, TextView message, SurveyViewFactory surveyViewFactory,
                              Spinner dcuGridIdSpinner, int totalNumViews, ArrayList<String> conditionTextArray,
                              ArrayList<String> viewTypeArray, TextView msgTxt, ArrayList<String> viewHintArray,
                              ArrayList<String> dataTypeArray, ArrayList<String> columnNamesArray, EditText notes,
                              MultiSpinnerSearch siteIds, List<String> siteItems, String startTime, Dialog dialog,
                              Button retryButton) {
        this.activity = activity;
        this.message = message;
        this.surveyViewFactory = surveyViewFactory;
        this.dcuGridIdSpinner = dcuGridIdSpinner;
        this.totalNumViews = totalNumViews;
        this.conditionTextArray = conditionTextArray;
        this.viewTypeArray = viewTypeArray;
        this.msgTxt = msgTxt;
        this.viewHintArray = viewHintArray;
        this.dataTypeArray = dataTypeArray;
        this.columnNamesArray = columnNamesArray;
        this.notes = notes;
        this.siteIds = siteIds;
        this.siteItems = siteItems;
        this.startTime = startTime;
        this.dialog = dialog;
        this.retryButton = retryButton;
    }

    @Override
    public final void onClick(View view) {
        activity.validateAndSaveDcu(message, surveyViewFactory, dcuGridIdSpinner, totalNumViews, conditionTextArray,
                viewTypeArray, msgTxt, viewHintArray, dataTypeArray, columnNamesArray, notes, siteIds, siteItems,
                startTime, dialog, retryButton, view);
    }
}
