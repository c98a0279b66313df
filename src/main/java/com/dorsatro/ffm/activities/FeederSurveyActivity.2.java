package com.dorsatro.ffm.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatro.MultiSelectSpinner.MultiSpinnerSearch;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.surveyDCUReplacement.SurveyReplacementOptionsActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.BaseActivity;
import unnamed.CsvExportTask;
import unnamed.EntryRecord2;
import unnamed.SurveyDbUtils;
import unnamed.SurveyViewFactory;

/**
 * This suppresses lint's Range check on getColumnIndex, which returns -1 for a missing column. The
 * column names read here must exist in the cursor.
 */
@SuppressLint("Range")
public class  FeederSurveyActivity extends BaseActivity {
    /**
     * This field is static, so it is shared by every instance and by both the cancel-button and
     * back-key handlers.
     */
    public static int backPressCount;
    public SQLiteDatabase database;
    public String feederId, note;
    public String selectedId;
    public int imageCount;
    public Boolean deleteAllowed;
    public boolean isSaving;
    public static boolean active;



    /**
     * With no images, the first press only warns and advances the shared counter, and the next
     * press dismisses. Any image count above 0 blocks cancelling.
     */
    private void handleCancelClick(TextView dcuShowLatLon, TextView selectedSiteCnt, Dialog doc_dialog, View view) {
        dcuShowLatLon.setText("");
        if (imageCount == 0){
            if (backPressCount < 1) {
                selectedSiteCnt.setText("press back button again for cancel the survey");
                backPressCount++;
                doc_dialog.setCancelable(true);
            }else {
                doc_dialog.dismiss();
            }
        }else {
            selectedSiteCnt.setText("please delete new captured images then cancel survey");
        }
    }

    private boolean onBackKeyPressed(Dialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isSaving) {
                // Starting from 0, presses at counts 0 and 1 only warn, and the third press
                // dismisses. The counter is static and also advanced by the cancel button, so
                // presses there shorten this sequence.
                if (backPressCount <= 1) {
                    Toast.makeText(getBaseContext(), "press back button again for cancel the survey", Toast.LENGTH_SHORT).show();
                    backPressCount++;
                    dialog.setCancelable(true);
                }else {
                    dialog.dismiss();
                }
                // Returning true consumes the back key. While isSaving is true the method returns
                // false after the toast, which leaves the key to the dialog's default handling.
                return true;
            } else {
                Toast.makeText(getBaseContext(), "Please save the survey", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    public static void printSelectedItems(List selobj) {
        for (int i = 0; i < selobj.size(); i++)
            if (((EntryRecord2) selobj.get(i)).isEnabled()) {
                new StringBuilder().append(i).append(" : ")
                        .append(((EntryRecord2) selobj.get(i)).getLabel())
                        .append(" : ")
                        .append(((EntryRecord2) selobj.get(i)).isEnabled());
            }
    }

    /**
     * Only a grid ID that is a nonzero integer and not already used by any DCU reaches the camera.
     * The placeholder "Select DCU" fails the first test.
     */
    private void validateDcuGridId(TextView dcuGridIdError, Spinner dcuGridIdSpinner, TextView selectedSiteIdError, View v) {
        dcuGridIdError.setText("");
        String dcuGrIdStr = dcuGridIdSpinner.getSelectedItem().toString();
        if (dcuGrIdStr.trim().equals("Select DCU") || !SurveyDbUtils.isInteger(dcuGrIdStr.trim())
                || Integer.parseInt(dcuGrIdStr.trim()) == 0) {
            selectedSiteIdError.setText("Please select integer dcu grid id");
            selectedSiteIdError.setTextColor(Color.RED);
        } else {
            boolean dcuContains = false;
            for (String dcuId_l : SurveyDbUtils.getAllDcuGridIds(getApplicationContext())) {
                if (dcuGrIdStr.trim().equals(dcuId_l)) {
                    dcuContains = true;
                    break;
                }
            }
            if (dcuContains != true) {
                selectedSiteIdError.setText("");
                // A new, valid grid ID is tagged "Issues", the same tag the Issues button uses.
                selectedId = "Issues";
                openCamera();
            } else {
                selectedSiteIdError.setText("This dcu grid id already exists");
                selectedSiteIdError.setTextColor(Color.RED);
            }
        }
    }

    private void selectSim1(TextView selectedSiteIdError, View v) {
        selectedSiteIdError.setText("");
        selectedId = "SIM1";
        openCamera();
    }

    private void selectSim2(TextView selectedSiteIdError, View v) {
        selectedSiteIdError.setText("");
        selectedId = "SIM2";
        openCamera();
    }

    private void selectDcu(TextView selectedSiteIdError, View v) {
        selectedSiteIdError.setText("");
        selectedId = "DCU";
        openCamera();
    }

    private void runDcuTask(TextView selectedSiteIdError, View v) {
        selectedSiteIdError.setText("");
        new LocationFetchTask().execute();
        // active is set after execute returns, on the calling thread.
        active = true;
    }

    private boolean onBackKeyDown(Dialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!isSaving){
                if (backPressCount <= 1) {
                    Toast.makeText(getBaseContext(), "press back button again for cancel the survey", Toast.LENGTH_SHORT).show();
                    backPressCount++;
                    dialog.setCancelable(true);
                }else {
                    dialog.dismiss();
                }
                return true;
            } else {
                Toast.makeText(getBaseContext(), "Please save the survey", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    public static void printSelectedItemsList(List selobj) {
        for (int i = 0; i < selobj.size(); i++)
            if (((EntryRecord2) selobj.get(i)).isEnabled()) {
                new StringBuilder().append(i).append(" : ")
                        .append(((EntryRecord2) selobj.get(i)).getLabel())
                        .append(" : ")
                        .append(((EntryRecord2) selobj.get(i)).isEnabled());
            }

    }

    /**
     * The extra keys must match what SurveyReplacementOptionsActivity reads; note that siteDIRepl
     * is passed under "dcuId". The details dialog is dismissed only after the activity has been
     * started.
     */
    private void openReplacementOptions(String dcuIDRepl, String siteIDRepl, String siteDIRepl, Dialog dialog_SurveyDetails, View v) {
        Intent replacementActivity = new Intent(FeederSurveyActivity.this, SurveyReplacementOptionsActivity.class);
        replacementActivity.putExtra("dcuGridId", dcuIDRepl);
        replacementActivity.putExtra("siteId", siteIDRepl);
        replacementActivity.putExtra("feederId", feederId);
        replacementActivity.putExtra("dcuId", siteDIRepl);
        startActivity(replacementActivity);
        dialog_SurveyDetails.dismiss();
    }

    /**
     * Switches the dialog into edit mode: inputs and image buttons become usable, image deletion
     * is allowed, and the edit and save-survey buttons are hidden.
     */
    private void enableEditing(EditText dt_dcuid, Button dt_dcupics, Button btn_site_delete_image, Button dt_addsite,
                               Button dt_save_dcu, Button dt_cancel_dcu, Button btn_site_images, Button btn_site_edit, Button btn_site_save_survey, View v) {
        dt_dcuid.setEnabled(true);
        dt_dcupics.setVisibility(View.VISIBLE);
        btn_site_delete_image.setVisibility(View.VISIBLE);
        dt_addsite.setEnabled(true);
        dt_save_dcu.setEnabled(true);
        dt_cancel_dcu.setEnabled(true);
        btn_site_images.setEnabled(true);
        deleteAllowed = true;
        btn_site_edit.setVisibility(View.GONE);
        btn_site_save_survey.setVisibility(View.GONE);
    }

    private void onIssuesClick(TextView info, TextView extraInfo, View v) {
        info.setText("");
        extraInfo.setText("");
        selectedId = "Issues";
        openCamera();
    }

    private void onSim1Click(TextView info, TextView extraInfo, View v) {
        info.setText("");
        extraInfo.setText("");
        selectedId = "SIM1";
        openCamera();
    }

    private void onSim2Click(TextView info, TextView extraInfo, View v) {
        info.setText("");
        extraInfo.setText("");
        selectedId = "SIM2";
        openCamera();
    }

    private void onDcuClick(TextView info, TextView extraInfo, View v) {
        info.setText("");
        extraInfo.setText("");
        selectedId = "DCU";
        openCamera();
    }

    private void confirmCancelSurvey(TextView dcuShowLatLon, Cursor dcuCalc, Dialog dialog_SurveyDetails, TextView selectedSiteCnt, View v) {
        dcuShowLatLon.setText("");
        // The cursor must already be on this DCU's row. Cancelling is allowed only while the image
        // count matches the stored one: with 3 stored and 4 now, the new capture must be deleted
        // first.
        int imagesCountInDB = dcuCalc.getInt(dcuCalc.getColumnIndex("imagesCount"));
        if (imageCount == imagesCountInDB) {
            dialog_SurveyDetails.dismiss();
        } else if (imageCount != imagesCountInDB) {
            selectedSiteCnt.setText("please delete new captured images then cancel survey");
        }
    }

    /**
     * Validates the edited DCU form and, only if every check passes, updates the existing row
     * keyed by siteDIRepl. Grid ID errors go to dcuShowLatLon and all other errors go to
     * selectedSiteIdError.
     */
    private void updateDcuRecord(
            TextView dcuShowLatLon,
            SurveyViewFactory dcuDetailsET,
            Spinner dcuGridIdSpinner,
            int viewCount,
            ArrayList viewEdtManArray,
            ArrayList viewTypeArray,
            TextView selectedSiteIdError,
            ArrayList viewToolTipArray,
            ArrayList viewDataTypeArray,
            ArrayList viewTextArray,
            EditText notesET,
            MultiSpinnerSearch site_spinner,
            List siteIDs,
            String siteDIRepl,
            Cursor dcuCalc,
            String startdcutime,
            Dialog dialog_SurveyDetails,
            View v) {
        dcuShowLatLon.setText("");
        boolean val = false;
        String[] data = dcuDetailsET.getAnswers();
        String dcuGrIdStr = dcuGridIdSpinner.getSelectedItem().toString();
        // isInteger is tested before parseInt and || short-circuits, so parseInt only sees strings
        // already accepted as integers. A grid ID of 0 is rejected.
        if (dcuGrIdStr.trim().isEmpty() || !SurveyDbUtils.isInteger(dcuGrIdStr.trim())
                || Integer.parseInt(dcuGrIdStr.trim()) == 0) {
            dcuShowLatLon.setText("Please enter integer dcu grid id");
            dcuShowLatLon.setTextColor(Color.RED);
        } else {
            String siteID_selected = "";
            // data, viewEdtManArray, viewTypeArray, viewDataTypeArray, viewTextArray and
            // viewToolTipArray are parallel lists. Index l must describe the same field in each,
            // and data must hold at least viewCount answers.
            for (int l = 0; l < viewCount; l++) {
                if (viewEdtManArray.get(l).equals("yes")
                        && viewTypeArray.get(l).equals("EditText")) {
                    if (data[l].trim().isEmpty()) {
                        val = true;
                        selectedSiteIdError.setText("please enter value of " + viewToolTipArray.get(l) + "!!");
                        selectedSiteIdError.setTextColor(Color.RED);
                        break;
                    }
                    switch ((String) viewDataTypeArray.get(l)) {
                        case "INTEGER":
                            if (!SurveyDbUtils.isInteger(data[l])) {
                                val = true;
                                selectedSiteIdError.setText("please enter integer value of " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        case "SIGNED":
                            if (viewTextArray.get(l).equals("sim1Signal")) {
                                String sim1Signal = data[l];
                                new StringBuilder().append("dynamicFieldValidation: data[l]: ").append(data[l]);
                                if (!SurveyDbUtils.isInteger(sim1Signal)) {
                                    val = true;
                                    selectedSiteIdError.setText("please enter valid integer value for " + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                } else {
                                    int signalLevel = Integer.parseInt(sim1Signal);
                                    // The accepted range is -110 to -30 inclusive: -110 and -30
                                    // pass, -111 and -29 are rejected. Under SIGNED only the field
                                    // named sim1Signal is checked; other SIGNED fields pass as
                                    // entered.
                                    if (signalLevel < -110 || signalLevel > -30) {
                                        val = true;
                                        selectedSiteIdError.setText("please enter signal strength in range -30 dBm to -110 dBm");
                                        selectedSiteIdError.setTextColor(Color.RED);
                                        // This break leaves only the switch; the val check after
                                        // the switch is what ends the loop.
                                        break;
                                    }
                                }
                            }
                            break;
                        case "REAL":
                            if (!SurveyDbUtils.isFloat(data[l])) {
                                val = true;
                                selectedSiteIdError.setText("please enter float value of " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        case "TEXT":
                            new StringBuilder().append("dynamicFieldValidation: viewTextArray.get(l): ").append(viewTextArray.get(l));
                            // The digit match runs on the untrimmed value, so surrounding spaces
                            // fail as "not a number" before the length test. A valid value is
                            // exactly 20 digits; 19 or 21 digits are rejected.
                            if (viewTextArray.get(l).equals("sim1Serial")) {
                                String regex = "\\d+";
                                Pattern pattern = Pattern.compile(regex);
                                Matcher matcher = pattern.matcher(data[l]);
                                if (!matcher.matches()) {
                                    val = true;
                                    new StringBuilder().append("dynamicFieldValidation: data[l]: ").append(data[l]);
                                    selectedSiteIdError.setText("please enter valid number for " + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                } else if (data[l].trim().length() != 20) {
                                    val = true;
                                    new StringBuilder().append("dynamicFieldValidation: data[l]: ").append(data[l]);
                                    selectedSiteIdError.setText("please enter exactly 20 digits for " + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                }
                            } else if (!data[l].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                val = true;
                                selectedSiteIdError.setText("please enter alphanumeric value for " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            } else if (data[l].trim().contains(",,") || data[l].trim().contains("..") || data[l].trim().contains("  ") || data[l].trim().contains("//")) {
                                val = true;
                                selectedSiteIdError.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        default:
                            break;
                    }
                    // Stop at the first failing field so its message is the one left on screen. A
                    // break inside a case only leaves the switch.
                    if (val)
                        break;
                } else if (viewEdtManArray.get(l).equals("no")
                        && viewTypeArray.get(l).equals("EditText")) {
                    // Optional SIM2 fields depend on layout order: the SIM2 signal's prerequisite
                    // sits two places before it and the SIM2 serial's one place before it, so
                    // reordering form fields changes which answer is checked. A blank SIM2 value
                    // skips all of these checks.
                    if (viewTextArray.get(l).equals("sim2Signal") && !data[l].isEmpty()) {
                            // SIM2 signal needs the SIM2 operator field two places before it
                            if (data[l - 2].equals("Select")) {
                                selectedSiteIdError.setText("please select " + viewToolTipArray.get(l - 2) + " before entering "
                                        + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                                val = true;
                                break;
                            } else {
                                String dt = data[l];
                                new StringBuilder().append("dynamicFieldValidation: data[l]: ")
                                        .append(data[l]);
                                if (!SurveyDbUtils.isInteger(dt)) {
                                    val = true;
                                    selectedSiteIdError.setText("please enter valid integer value for " + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                    break;
                                } else {
                                    int dts = Integer.parseInt(dt);
                                    if (dts < -110 || dts > -30) {
                                        selectedSiteIdError.setText("please enter signal strength in range -30 dBm to -110 dBm");
                                        selectedSiteIdError.setTextColor(Color.RED);
                                        val = true;
                                        break;
                                    }
                                }
                            }
                    }
                    if (viewTextArray.get(l).equals("sim2Serial") && !data[l].isEmpty()) {
                            // SIM2 serial needs the field just before it to be selected
                            if (data[l - 1].equals("Select")) {
                                selectedSiteIdError.setText("please select " + viewToolTipArray.get(l - 1) + " before entering "
                                        + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                                val = true;
                                break;
                            } else {
                                String regex = "\\d+";
                                Pattern pattern = Pattern.compile(regex);
                                Matcher matcher = pattern.matcher(data[l]);
                                if (!matcher.matches()) {
                                    val = true;
                                    new StringBuilder().append("dynamicFieldValidation: data[l]: ").append(data[l]);
                                    selectedSiteIdError.setText("please enter valid number for "
                                            + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                    break;
                                } else if (data[l].trim().length() != 20) {
                                    val = true;
                                    new StringBuilder().append("dynamicFieldValidation: data[l]: ").append(data[l]);
                                    selectedSiteIdError.setText("please enter exactly 20 digits for "
                                            + viewToolTipArray.get(l) + " ");
                                    selectedSiteIdError.setTextColor(Color.RED);
                                    break;
                                }
                            }
                    }
                } else if (!data[l].trim().isEmpty()
                        && viewTypeArray.get(l).equals("EditText")) {
                    switch ((String) viewDataTypeArray.get(l)) {
                        case "INTEGER":
                            if (!SurveyDbUtils.isInteger(data[l])) {
                                val = true;
                                selectedSiteIdError.setText("please enter integer value of " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        case "REAL":
                            if (!SurveyDbUtils.isFloat(data[l])) {
                                val = true;
                                selectedSiteIdError.setText("please enter float value of " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        case "TEXT":
                            System.out.println("DT Meter:" + viewTextArray.get(l));
                            if (viewTextArray.get(l).equals("gpMeterIP")) {
                                String result = SurveyDbUtils.validateIpAddress(data[l]);
                                // validateIpAddress reports success with the exact string
                                // "Correct". Any other return value is shown as the error text.
                                if (!result.equals("Correct")) {
                                    val = true;
                                    selectedSiteIdError.setText(viewToolTipArray.get(l) + ":" + result);
                                    selectedSiteIdError.setTextColor(Color.RED);
                                }
                            } else if (!data[l].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                val = true;
                                selectedSiteIdError.setText("please enter alphanumeric value for " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            } else if (data[l].trim().contains(",,") || data[l].trim().contains("..") || data[l].trim().contains("  ") || data[l].trim().contains("//")) {
                                val = true;
                                selectedSiteIdError.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + viewToolTipArray.get(l) + " ");
                                selectedSiteIdError.setTextColor(Color.RED);
                            }
                            break;
                        default:
                            break;
                    }
                    if (val)
                        break;
                }
                // The notes and site checks sit inside the field loop. They repeat for each field
                // reached and do not run at all when viewCount is 0. siteID_selected is rebuilt
                // from scratch on each pass.
                if (notesET.getEditableText().toString().trim()
                        .contains("'")
                        || notesET.getEditableText().toString()
                        .trim().contains("\"")
                        || notesET.getEditableText().toString()
                        .trim().contains("!=")) {
                    selectedSiteIdError.setText("please do not enter quotes and not equal in Notes");
                    selectedSiteIdError.setTextColor(Color.RED);
                    val = true;
                }
                List selobj = site_spinner.getSelectedItems();
                siteID_selected = "";
                for (int i = 0; i < selobj.size(); i++) {
                    if (i == 0) {
                        // Each selected entry's getCount is used as an index into siteIDs. With
                        // siteIDs a, b, c and entries 0 and 2 selected, the result is "a:c".
                        siteID_selected = (String) siteIDs.get((int) ((EntryRecord2) selobj.get(i)).getCount());
                    } else {
                        siteID_selected = siteID_selected
                                + ":"
                                + (String) siteIDs.get((int) ((EntryRecord2) selobj.get(i)).getCount());
                    }

                }
                if (siteID_selected.isEmpty()) {
                    selectedSiteIdError.setText("please select atleast one site Id");
                    selectedSiteIdError.setTextColor(Color.RED);
                    val = true;
                }

            }

            if (val == false) {
                boolean dcuContains = false;

                // Uniqueness is checked only against the other DCUs, excluding siteDIRepl, so
                // keeping this record's own grid ID is not a duplicate. The comparison uses exact
                // strings, so "07" and "7" count as different IDs.
                for (String dcuId_l : SurveyDbUtils.getOtherDcuGridIds(getApplicationContext(), siteDIRepl)) {
                    if (dcuGrIdStr.trim().equals(dcuId_l)) {
                        dcuContains = true;
                        break;
                    }
                }
                if (dcuContains != true) {
                    // An edit is saved only while at least one image is counted.
                    if (imageCount != 0) {

                        ContentValues insertDcuIds = new ContentValues();
                        insertDcuIds.put("dcuGridID", dcuGrIdStr);

                        for (int j = 0; j < viewCount; j++) {
                            // The spinner placeholder "Select" is stored as an empty string rather
                            // than as text.
                            if (!data[j].trim().equals("Select")) {
                                insertDcuIds.put((String) viewTextArray.get(j), data[j].trim());
                            } else {
                                insertDcuIds.put((String) viewTextArray.get(j), "");
                            }
                            System.out.println((String) viewTextArray.get(j) + ":" + data[j].trim());
                        }

                        // Line breaks in the notes become spaces, with a space after every line:
                        // "a\nb" is saved as "a b ". Single-line notes are stored trimmed, with no
                        // trailing space.
                        String newLineString = "";
                        if (notesET.getEditableText().toString().trim().contains("\n")) {
                            String[] notesArray = notesET.getEditableText()
                                    .toString().trim().split("\\n");
                            for (String lines : notesArray) {

                                newLineString = newLineString + lines + " ";
                            }
                        } else {
                            newLineString = notesET.getEditableText()
                                    .toString().trim();
                        }
                        System.out.println("notes values:" + newLineString);
                        insertDcuIds.put("notes", newLineString);

                        insertDcuIds.put("siteIDs", siteID_selected);
                        insertDcuIds.put("imagesCount", imageCount);
                        // This reads the current row of dcuCalc, so the cursor must still be on
                        // this DCU. Only a "pushed" record moves to "updated"; any other status
                        // keeps its stored value because the column is not written.
                        String status = dcuCalc.getString(dcuCalc.getColumnIndex("status"));
                        if (status.equals("pushed")) {
                            insertDcuIds.put("status", "updated");
                        }
                        insertDcuIds.put("startTime", startdcutime);
                        insertDcuIds.put("time", SurveyDbUtils.currentDateTime());
                        // The table name is per user. update returns the number of rows changed,
                        // so 0 means no row has dcuID equal to siteDIRepl.
                        long dcu = database.update(DorsaTroSurvey.getInstance().getUsername() + "_dcuTable", insertDcuIds, "dcuID = ?", new String[]{String.valueOf(siteDIRepl)});
                        System.out.println("The dcu id of row edited is:" + dcu);
                        if (dcu != 0) {
                            Toast.makeText(getApplicationContext(), "DCU edited successfully", Toast.LENGTH_LONG).show();
                            dialog_SurveyDetails.dismiss();
                            // THREAD_POOL_EXECUTOR keeps the export from waiting behind other
                            // AsyncTasks on the default serial executor.
                            new CsvExportTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            selectedSiteIdError.setText("some problem in DCU creation");
                            selectedSiteIdError.setTextColor(Color.RED);
                        }
                    } else {
                        selectedSiteIdError.setText("Please capture at least one image");
                        selectedSiteIdError.setTextColor(Color.RED);
                    }
                } else {
                    selectedSiteIdError.setText("This dcu already exists");
                    selectedSiteIdError.setTextColor(Color.RED);
                }
            }
        }
    }

    /**
     * finish() followed by System.exit(0) ends the whole process, not just this activity.
     */
    private void exitApp(DialogInterface dialog, int which) {
        finish();
        System.exit(0);
    }

    private void saveSelectedOption(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        if (radioButton.isChecked()) {
            // Only the checked button's text is kept; it is later matched against fixed labels.
            note = radioButton.getText().toString();
        }
    }
    /**
     * An empty note means no radio button was changed, so the first option is used. Labels must
     * match the case strings exactly; any other label does nothing. note is reset so the next
     * dialog starts again from the default.
     */
    private void performSelectedOption(String[] allNearByPole, String allNearByPoleId, boolean allNearByPoleType, Dialog dialog, View view) {
        if ((note.equalsIgnoreCase(""))){
            note = allNearByPole[0];
        }
        switch (note) {
            case "Create New Pole":
                showPoleSurveyDialog(allNearByPoleId, allNearByPoleType);
                break;
            case "View This Pole":
                showPoleDetails(allNearByPoleId);
                break;
            case "View This DCU":
                showDcuDetails(allNearByPoleId);
                break;
        }
        note = "";
        dialog.dismiss();
    }

    private void dismissDialog2(Dialog dialog, View view) {
        FeederSurveyActivity.this.getLocalClassName();
        dialog.dismiss();
    }

}
