package com.dorsatro.ffm.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsatro.MultiSelectSpinner.MultiSpinnerSearch;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.osmdroid.views.MapController;
import unnamed.BaseActivity;
import unnamed.DialogClickListener;
import unnamed.EditButtonListener;
import unnamed.EntryRecord2;
import unnamed.SurveyDbUtils;
import unnamed.SurveyViewFactory;

@SuppressLint("Range")
public class FeederSurveyActivity extends BaseActivity {

    public final int surveyType;
    public double measuredValue;

    public static int backPressCount;
    public MapOverlay mapOverlay;
    public MapController mc;
    public JSONArray dcuIdsArray;
    public List<String> dcuList;
    public int selectedIndex, imageCount;
    public SQLiteDatabase database;
    public Boolean deleteAllowed;
    public boolean isSaving;
    public String currentDcuId;
    public LinearLayout imagesIssuesLayout, sim1ImagesLayout, sim2ImagesLayout, dcuImagesLayout, notesLayout;
    public LinearLayout cancelLayout, billLayout;
    public Map<Integer, List<String>> assetInfoMap;




    /**
     * Shows one DCU record from the user's "<username>_dcuTable" in a non-cancelable dialog. Fixed
     * fields come from the row; the extra survey fields are built from assetInfoMap in their
     * configured order.
     */
    public final void showDcuDetails(final String cursor_dcu_id) {
        final Dialog dcu_details_dialog = new Dialog(this, R.style.AppDialogTheme);
        dcu_details_dialog.setContentView(R.layout.new_view_dcu_details);
        dcu_details_dialog.setTitle("DCU ID  " + cursor_dcu_id);

        dcu_details_dialog.setCancelable(false);
        // These fields are shared by every dialog this activity opens, so they are reset each time
        // a record is shown.
        backPressCount = 0;
        isSaving = false;
        deleteAllowed = false;
        final String surveyStaringTime;
        // Taken once when the dialog opens and passed to the survey handler as the start time.
        surveyStaringTime = SurveyDbUtils.currentDateTime();
        currentDcuId = cursor_dcu_id;

        final FeederSurveyActivity activity = this;

        /**ON BACK Button Click Dialog**/
        dcu_details_dialog.setOnKeyListener((dialog, keyCode, event) -> onBackKeyDown(dcu_details_dialog, dialog, keyCode, event));


        Log.d(getLocalClassName(), "data show of DCU Id  : " + cursor_dcu_id);
        // Only the first matching row is read. The cursor stays open because the cancel and survey
        // listeners are given it and use it after this method returns.
        final Cursor cursor = database.query(DorsaTroSurvey.getInstance().getUsername() + "_dcuTable", null, "dcuID = ?", new String[]{cursor_dcu_id}, null, null, null, null);
        cursor.moveToFirst();
        Log.d(getLocalClassName(), "No of rows are : " + cursor.getCount());


        dcu_details_dialog.getWindow().setSoftInputMode(3);

//      Setting up edit-text pointers
        final TextView dcu_id_ID, locationLatitude, locationAltitude, locationLongitude, locationAccuracy, timeStamp;
        final EditText dcu_survey_notes;
        dcu_id_ID = dcu_details_dialog.findViewById(R.id.textID);
        dcu_id_ID.setText("DCU ID: " + cursor_dcu_id);
        ImageButton btnfeeder_view_dcu_back = dcu_details_dialog.findViewById(R.id.ib_back);
        btnfeeder_view_dcu_back.setOnClickListener(v -> FeederSurveyActivity.dismissDialogOnClick(dcu_details_dialog, v));

        timeStamp = dcu_details_dialog.findViewById(R.id.textTime);
        locationLongitude = dcu_details_dialog.findViewById(R.id.textLongitude);
        locationLatitude = dcu_details_dialog.findViewById(R.id.textLatitude);
        locationAccuracy = dcu_details_dialog.findViewById(R.id.textAccuracy);
        locationAltitude = dcu_details_dialog.findViewById(R.id.textAltitude);

        timeStamp.setText("Time: \t\t\t" + cursor.getString(cursor.getColumnIndex("time")));
        locationLongitude.setText("Longitude: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("longitude"))));
        locationLatitude.setText("Latitude: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("latitude"))));
        locationAccuracy.setText("Accuracy: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("accuracy"))) + "m");
        locationAltitude.setText("Altitude: \t\t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("altitude"))) + "m");


        final Button survey, delete, edit, update;
        survey = dcu_details_dialog.findViewById(R.id.survey_button);
        delete = dcu_details_dialog.findViewById(R.id.delete_button);
        // The dialog opens in view mode. These controls are passed to EditButtonListener below.
        delete.setVisibility(View.GONE);
        dcu_survey_notes = dcu_details_dialog.findViewById(R.id.editNotes);
        dcu_survey_notes.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        dcu_survey_notes.setEnabled(false);
        edit = dcu_details_dialog.findViewById(R.id.edit_button);
        update = dcu_details_dialog.findViewById(R.id.update_button);

        update.setVisibility(View.GONE);

        final TextView poleMsg = dcu_details_dialog.findViewById(R.id.poleMsg);


        //ADDING DCU ID spinner
        try {
            // Position 0 is the "Select DCU" placeholder, so each id from dcuIdsArray sits one
            // place later. If parsing stops early, the list keeps the ids read so far.
            dcuList.clear();
            dcuList = new ArrayList<String>();
            dcuList.add("Select DCU");
            for (int ind = 0; ind < dcuIdsArray.length(); ind++) {
                dcuList.add(dcuIdsArray.getString(ind));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Spinner dcu_spinner = (Spinner) dcu_details_dialog.findViewById(R.id.spinnerDCU);
        // The grid DCU is shown but cannot be changed from this spinner.
        dcu_spinner.setEnabled(false);//Making the DCU id spinner unavailable

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dcuList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dcu_spinner.setAdapter(adapter);

        final MultiSpinnerSearch multiSelectSpinnerWithSearch = dcu_details_dialog.findViewById(R.id.sp_select_site_ids_view_dcu);
        final List<String> siteListLabels = new ArrayList<>();
        final List<String> siteListValues = new ArrayList<>();
        siteListValues.clear();
        siteListLabels.clear();
        String siteIds = cursor.getString(cursor.getColumnIndex("siteIDs"));
        String dcuGridId = cursor.getString(cursor.getColumnIndex("dcuGridID"));
        final List<String> preselectedSites = new ArrayList<>();
        // siteIDs is colon-separated. For example, "S1:S2" preselects S1 and S2, a value without a
        // colon is one id, and an empty value preselects nothing.
        if (!siteIds.isEmpty()) {
            if (siteIds.contains(":")) {
                String[] siteSeperts = siteIds.split(":");
                for (String seperatedSiteId : siteSeperts) {
                    preselectedSites.add(seperatedSiteId);
                }
            } else {
                preselectedSites.add(siteIds);

            }
        }

        SharedPreferences sitesIdsListPrefs = getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
        // The site list is stored per company code; the default "[]" gives no items. Each entry
        // must contain an underscore, and its label is the second segment, so "12_North" shows as
        // "North". An entry without one makes [1] throw, which the JSONException catch does not
        // handle.
        String storedJsonString = sitesIdsListPrefs.getString(DorsaTroSurvey.getInstance().getCompanyCode() + "_sitesIdList", "[]");
        try {
            JSONArray sitesArray = new JSONArray(storedJsonString);
            for (int i = 0; i < sitesArray.length(); i++) {
                siteListValues.add(sitesArray.getString(i));
                siteListLabels.add(sitesArray.getString(i).split("_")[1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final List<EntryRecord2> multiSpinnerItems = new ArrayList<>();
        for (int i = 0; i < siteListValues.size(); i++) {
            EntryRecord2 ep = new EntryRecord2();
            ep.setCount(i);
            ep.setLabel(siteListLabels.get(i));
            String siteId = siteListValues.get(i);
            Log.d("FeederSurveyActivity", "side Id :" + siteId);
            // Preselection compares the full stored value, not the label.
            ep.setEnabled(preselectedSites.contains(siteId));
            multiSpinnerItems.add(ep);
        }


        // At most 10 sites can be selected; going past that calls showLimitExceeded.
        multiSelectSpinnerWithSearch.setLimit(10, this::showLimitExceeded);
        multiSelectSpinnerWithSearch.setItems(multiSpinnerItems, -1, FeederSurveyActivity::printSelectedItemsList);


        Button replaceDCUButton = dcu_details_dialog.findViewById(R.id.replace_dcu_button);

        // The replace action gets the grid id and site ids as read when the dialog opened, not
        // later edits.
        replaceDCUButton.setOnClickListener(new DialogClickListener(FeederSurveyActivity.this, dcuGridId, siteIds, cursor_dcu_id, dcu_details_dialog));


// ==============add Images start============
        Button btnAddIssuesImage, btnAddSim1, btnAddSim2, btnAddDCU;
        btnAddIssuesImage = (Button) dcu_details_dialog.findViewById(R.id.btnCaptureIssue);
        imagesIssuesLayout = (LinearLayout) dcu_details_dialog.findViewById(R.id.layoutImagesIssues);

        btnAddSim1 = (Button) dcu_details_dialog.findViewById(R.id.btnCaptureSim1);
        sim1ImagesLayout = (LinearLayout) dcu_details_dialog.findViewById(R.id.layoutImagesSim1);


        btnAddSim2 = (Button) dcu_details_dialog.findViewById(R.id.btnCaptureSim2);
        sim2ImagesLayout = (LinearLayout) dcu_details_dialog.findViewById(R.id.layoutImagesSim2);

        btnAddDCU = (Button) dcu_details_dialog.findViewById(R.id.btnCaptureDcu);
        dcuImagesLayout = (LinearLayout) dcu_details_dialog.findViewById(R.id.layoutImagesDcu);

        TextView cameraMsg = dcu_details_dialog.findViewById(R.id.cameraMsg);

// ==============add Images end===========



        final Button cancel_button = dcu_details_dialog.findViewById(R.id.cancel_button);


        edit.setOnClickListener(new EditButtonListener(FeederSurveyActivity.this,
                dcu_survey_notes, survey,
                cancel_button, btnAddIssuesImage, btnAddSim1, btnAddSim2, btnAddDCU,
                update, delete));


        ArrayList<String> column_Names = new ArrayList<>();
        ArrayList<String> column_Labels = new ArrayList<>();
        ArrayList<String> column_dataTypes = new ArrayList<>();
        ArrayList<String> column_choiceValues = new ArrayList<>();
        ArrayList<String> column_hint = new ArrayList<>();
        ArrayList<String> column_orders = new ArrayList<>();
        ArrayList<String> column_viewTypes = new ArrayList<>();

        LinearLayout mlayout;
        try {
            mlayout = dcu_details_dialog.findViewById(R.id.linViewPoleDynamicView);

            // Keys must run from 0 to size()-1. Each row holds name, data type, view type, hint,
            // choices, label and order at indexes 0 to 6. A missing key gives null, and the
            // exception is caught below.
            for (int i = 0; i < assetInfoMap.size(); i++) {
                List<String> colum_details_row = assetInfoMap.get(i);


                column_Names.add(colum_details_row.get(0));
                column_dataTypes.add(colum_details_row.get(1));
                column_viewTypes.add(colum_details_row.get(2));
                column_hint.add(colum_details_row.get(3));
                column_choiceValues.add(colum_details_row.get(4));
                column_Labels.add(colum_details_row.get(5));
                column_orders.add(colum_details_row.get(6));

            }

            // All seven lists are reordered together by column_orders. This must happen before
            // existing_values is filled so index i means the same column in every list.
            SurveyDbUtils.sortRowsByFirstList(column_orders, column_Names, column_dataTypes, column_viewTypes, column_hint, column_choiceValues, column_Labels);

            String[] existing_values = new String[column_Names.size()];
            for (int i = 0; i < column_Names.size(); i++) {
                // Values are read by declared type: INTEGER 3 becomes "3" and REAL 2.5 becomes
                // "2.5". Any other type is read as a string and may be null.
                if (column_dataTypes.get(i).equals("INTEGER"))
                    existing_values[i] = Integer.toString(cursor.getInt(cursor.getColumnIndex(column_Names.get(i))));
                else if (column_dataTypes.get(i).equals("REAL"))
                    existing_values[i] = Double.toString(cursor.getDouble(cursor.getColumnIndex(column_Names.get(i))));
                else
                    existing_values[i] = cursor.getString(cursor.getColumnIndex(column_Names.get(i)));
            }
            SurveyViewFactory surveyViewFactory = new SurveyViewFactory(this, column_Names.size());

            int number_of_fields = column_Names.size();

            for (int i = 0; i < number_of_fields; i++) {
                // An unknown view type leaves type at -1, so no view is added for that column, but
                // later columns keep their index i.
                int type = -1;
                str_view:
                {
                    String viewType = column_viewTypes.get(i);
                    switch (viewType) {
                        case "EditText":
                            type = 0;
                            break str_view;
                        case "Spinner":
                            type = 1;
                            break str_view;
                        case "Checkbox":
                            type = 2;
                            break str_view;
                        case "Radio":
                            type = 3;
                            break str_view;
                    }
                }
                switch (type) {
                    case 0:
                        mlayout.addView(surveyViewFactory.createEditTextSurvey(column_Labels.get(i), column_dataTypes.get(i), column_hint.get(i), existing_values[i], i));
                        break;
                    case 1:
                        mlayout.addView(surveyViewFactory.createSpinnerSurvey(column_Labels.get(i), column_choiceValues.get(i), existing_values[i], i));
                        break;
                    case 2:
                        mlayout.addView(surveyViewFactory.createCheckBoxSurvey(column_Labels.get(i), column_choiceValues.get(i), existing_values[i], i));
                        break;
                    case 3:
                        mlayout.addView(surveyViewFactory.createRadioSurvey(column_Labels.get(i), column_choiceValues.get(i), existing_values[i], i));
                        break;
                }
            }
            // Notes and image count are set only after the dynamic fields are built without error.
            dcu_survey_notes.setText(cursor.getString(cursor.getColumnIndex("notes")));
            imageCount = cursor.getInt(cursor.getColumnIndex("imagesCount"));

            loadImages(cursor_dcu_id, "All");

            String dcuGridIdStr = cursor.getString(cursor.getColumnIndex("dcuGridID"));
            // Null, empty and "Na" all mean no grid DCU, which selects the placeholder at position
            // 0.
            if (dcuGridIdStr != null && !dcuGridIdStr.isEmpty() && !dcuGridIdStr.equals("Na")) {
                int spinnerPosition = adapter.getPosition(dcuGridIdStr);
                // A grid id missing from dcuIdsArray is appended so the record can still show it
                // selected. A new adapter is built over the extended list.
                if (spinnerPosition == -1) {
                    dcuList.add(dcuGridIdStr);
                    final ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dcuList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    dcu_spinner.setAdapter(adapter2);
                    spinnerPosition = adapter2.getPosition(dcuGridIdStr);
                }
                dcu_spinner.setSelection(spinnerPosition);
            } else {
                dcu_spinner.setSelection(0);
            }


            btnAddIssuesImage.setOnClickListener(v -> onIssuesClick(poleMsg, cameraMsg, v));

            // The SIM 1, SIM 2 and DCU photo sections are shown and wired only for company code
            // "LPDD".
            if (DorsaTroSurvey.getInstance().getCompanyCode().equals("LPDD")) {
                TextView sim1Msg = dcu_details_dialog.findViewById(R.id.sim1Msg);
                sim1Msg.setVisibility(View.VISIBLE);
                btnAddSim1.setVisibility(View.VISIBLE);

                btnAddSim1.setOnClickListener(v -> onSim1Click(poleMsg, cameraMsg, v));
                sim1ImagesLayout.setVisibility(View.VISIBLE);

                TextView sim2Msg = dcu_details_dialog.findViewById(R.id.sim2Msg);
                sim2Msg.setVisibility(View.VISIBLE);
                btnAddSim2.setVisibility(View.VISIBLE);
                btnAddSim2.setOnClickListener(v -> onSim2Click(poleMsg, cameraMsg, v));
                sim2ImagesLayout.setVisibility(View.VISIBLE);

                TextView dcuMsg = dcu_details_dialog.findViewById(R.id.dcuMsg);
                dcuMsg.setVisibility(View.VISIBLE);
                btnAddDCU.setVisibility(View.VISIBLE);
                btnAddDCU.setOnClickListener(v -> onDcuClick(poleMsg, cameraMsg, v));
                dcuImagesLayout.setVisibility(View.VISIBLE);

            }

            // The cursor captured here is the one opened above; these handlers run after this
            // method has returned.
            cancel_button.setOnClickListener(v -> confirmCancelSurvey(cameraMsg, cursor, dcu_details_dialog, poleMsg, v));

            survey.setOnClickListener(v -> updateDcuRecord(cameraMsg, surveyViewFactory, dcu_spinner, number_of_fields, column_hint, column_viewTypes, poleMsg, column_Labels, column_dataTypes, column_Names, dcu_survey_notes, multiSelectSpinnerWithSearch, siteListValues, cursor_dcu_id, cursor, surveyStaringTime, dcu_details_dialog, v));
        } catch (Exception e) {
            e.printStackTrace();
            DorsaTroSurvey.getInstance().cacheManager.logError("Database Exception in pole survey view", (e.getStackTrace()[0].getClassName() + "/" + e.getStackTrace()[0].getMethodName() + ": " + e.getStackTrace()[0].getLineNumber()), true);
            AlertDialog.Builder exitAlert = new AlertDialog.Builder(this).setTitle("Message").setMessage("Database Exception in pole survey view").setCancelable(false).setPositiveButton("Ok", (dialog, which) -> exitApp(dialog, which));
            exitAlert.create().show();
        }

        // The dialog is shown only if it is not already visible.
        if (!dcu_details_dialog.isShowing())
            dcu_details_dialog.show();

    }
}
