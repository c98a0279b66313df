package com.dorsatro.ffm.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.dynamicViews.ExtendedEditText;
import com.dorsatro.ffm.providers.MyFileContentProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.osmdroid.views.MapController;
import unnamed.BaseActivity;
import unnamed.SurveyViewFactory;
import unnamed.CsvExportTask;
import unnamed.SurveyDbUtils;

/**
 * getColumnIndex can return -1 for an unknown column, which lint flags. The warning is suppressed
 * for the whole class, so every column name read here must exist in the pole table.
 */
@SuppressLint("Range")
public class FeederSurveyActivity extends BaseActivity {

    public static int backPressCount;
    public final int surveyType;


    public MapController mapController;
    public MapOverlay mapOverlay;

    public SQLiteDatabase database;
    public Map<Integer, List<String>> attributeRows;
    public LinearLayout billLayout, cancelLayout, dcuImagesLayout;
    public LinearLayout imagesIssuesLayout, sim2ImagesLayout, notesLayout;

    public int selectedIndex;
    public String currentDcuId;

    public int imageCount;
    public String note;
    public double coordinateValue;

    public boolean isSaving;

    public Boolean deleteAllowed;

    public JSONArray dcuIdsArray;

    /**
     * Initializes and displays the pole survey dialog for the given survey point.
     * This function sets up the dialog, loads and displays the point's data from
     * the database, handles user interactions (like saving, canceling, or editing
     * the survey), and manages image capture functionality.
     *
     * @param survey_id The unique ID of the survey point (pole) to be displayed.
     */

    public final void showPoleDetails(final String survey_id) {
        // Initialize the dialog with the specified theme, layout, and title.
        final Dialog poleDialog = new Dialog(this, R.style.AppDialogTheme);
        poleDialog.setContentView(R.layout.new_view_pole_details);
        poleDialog.setTitle("Pole ID  " + survey_id);
        poleDialog.setCancelable(false); // Prevent dialog from being dismissed by tapping outside

        // Initialize dialog state and timestamp.
        backPressCount = 0;
        isSaving = false;
        deleteAllowed = false;
        String surveyStartTime = SurveyDbUtils.currentDateTime(); // Capture the start time for the survey.
        currentDcuId = survey_id; // Set current selected DCU (survey point ID).

        // Handle back button presses within the dialog.
        poleDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isSaving) {
                        // The first back press only warns and advances the counter. A later press
                        // dismisses the dialog. While saving, the key is not consumed and only a
                        // reminder is shown.
                        if (getCounter() <= 1) {
                            Toast.makeText(getBaseContext(), "press back button again for cancel the survey", Toast.LENGTH_SHORT).show();
                            nextCounter();
                            // Once the first warning has been shown, the dialog may also be
                            // cancelled in the usual way.
                            poleDialog.setCancelable(true); // allow dialog to be cancelled after the first back press
                            return true;
                        } else if (getCounter() > 1) {
                            poleDialog.dismiss(); // dismiss dialog if back button is pressed twice
                            return true;
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Please save the survey", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        // Debug strings for activity name and data being shown.
        String activityName = this.getLocalClassName();
        String activityData = "data show of Pole Id  : " + survey_id;

        // Query the local database for the details of the survey point.
        String surveyTableName = DorsaTroSurvey.getInstance().getUsername() + "_poleTable";
        Cursor cursor = database.query(surveyTableName, null, "gUID = ?", new String[]{survey_id}, null, null, null, null);
        // The cursor stays on this first row for the whole dialog. The edit, cancel and save
        // listeners read "status" and "imagesCount" from it later, so it must stay open while the
        // dialog is shown. A row with this gUID is expected to exist.
        cursor.moveToFirst();
        activityName = this.getLocalClassName();
        activityData = "No of rows are : " + cursor.getCount();

        // Dialog window configuration
        poleDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Set the text fields with pole details from the database.
        TextView textID = (TextView) poleDialog.findViewById(R.id.textID);
        textID.setText("Pole ID: " + survey_id);

        // Back button functionality for the dialog.
        ImageButton btnBack = (ImageButton) poleDialog.findViewById(R.id.ib_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poleDialog.dismiss();
            }
        });

        // Display detailed information about the pole (time, latitude, longitude, etc.).
        TextView textTime = (TextView) poleDialog.findViewById(R.id.textTime);
        textTime.setText("Time: \t\t\t" + cursor.getString(cursor.getColumnIndex("time")));
        TextView textLongitude = (TextView) poleDialog.findViewById(R.id.textLongitude);
        textLongitude.setText("Longitude: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("longitude"))));
        TextView textLatitude = (TextView) poleDialog.findViewById(R.id.textLatitude);
        textLatitude.setText("Latitude: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("latitude"))));
        TextView accuracy = (TextView) poleDialog.findViewById(R.id.textAccuracy);
        accuracy.setText("Accuracy: \t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("accuracy"))) + "m");
        TextView altitude = (TextView) poleDialog.findViewById(R.id.textAltitude);
        altitude.setText("Altitude: \t\t" + Double.toString(cursor.getDouble(cursor.getColumnIndex("altitude"))) + "m");

        // Get references to buttons and other views in the dialog.
        final Button surveyButton = (Button) poleDialog.findViewById(R.id.survey_button);
        final Button deleteButton = (Button) poleDialog.findViewById(R.id.delete_button);
        // Delete is enabled only for unlinked poles; otherwise the layout's default state stays.
        if (isPoleUnlinked(survey_id)) {
            deleteButton.setEnabled(true); // Enable delete if pole is unlinked.
        }

        final EditText notesEdit = (EditText) poleDialog.findViewById(R.id.editNotes);
        notesEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Notes stay read-only until Edit is pressed.
        notesEdit.setEnabled(false); // Initially disable the notes editing.

        final Button editButton = (Button) poleDialog.findViewById(R.id.edit_button);
        final Button updateButton = (Button) poleDialog.findViewById(R.id.update_button);
        final TextView poleMsg = (TextView) poleDialog.findViewById(R.id.poleMsg);

        // Update button to handle location updates.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLocationUpdateFor(FeederSurveyActivity.this, survey_id, "pole");
                poleDialog.dismiss();
            }
        });

        // Delete button to handle survey deletion.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDeleteSurveyFor(FeederSurveyActivity.this, survey_id, "pole");
                poleDialog.dismiss();
            }
        });

        // Handle image capture for the pole issues.
        final Button captureIssue = (Button) poleDialog.findViewById(R.id.btnCaptureIssue);
        imagesIssuesLayout = (LinearLayout) poleDialog.findViewById(R.id.layoutImagesIssues);
        final TextView cameraMsg = (TextView) poleDialog.findViewById(R.id.cameraMsg);

        final LinearLayout poleNoLayout = (LinearLayout) poleDialog.findViewById(R.id.llPoleNo);
        final LinearLayout apPoleNoLayout = (LinearLayout) poleDialog.findViewById(R.id.llApPoleNo);
        final ExtendedEditText poleNoEdit = (ExtendedEditText) poleDialog.findViewById(R.id.editTextCircuitNo);
        final ExtendedEditText editTextPoleNo = (ExtendedEditText) poleDialog.findViewById(R.id.editTextPoleNo);
        final ExtendedEditText editTextApPoleNo = (ExtendedEditText) poleDialog.findViewById(R.id.editTextApPoleNo);


        final Button cancelButton = (Button) poleDialog.findViewById(R.id.cancel_button);

        // Listener for the Edit button to allow editing survey details.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enable input based on the status of the pole.
                if (cursor.getString(cursor.getColumnIndex("status")).equals("new")) {
                    if (!DorsaTroSurvey.getInstance().getCompanyCode().equals("APEPDCL")) {
                        editTextPoleNo.setEnabled(true);
                        poleNoEdit.setEnabled(true);
                    } else {
                        editTextApPoleNo.setEnabled(true);
                    }
                }

                notesEdit.setEnabled(true);
                surveyButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                captureIssue.setEnabled(true);

                // Edit mode hides location update and delete, so a pole being edited cannot be
                // relocated or deleted from this dialog.
                deleteAllowed = true;
                updateButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
        });

        // Try-catch block to dynamically generate views for survey attributes.
        try {
            // Get references to layout containers and handle different pole-related layouts.
            LinearLayout poleLayout = (LinearLayout) poleDialog.findViewById(R.id.linViewPoleDynamicView);
            ArrayList<String> column_name = new ArrayList<String>();
            ArrayList<String> column_alias = new ArrayList<String>();
            ArrayList<String> column_type = new ArrayList<String>();
            ArrayList<String> options = new ArrayList<String>();
            ArrayList<String> required = new ArrayList<String>();
            ArrayList<String> sequence = new ArrayList<String>();
            ArrayList<String> controlType = new ArrayList<String>();
            // Populate the lists with attribute data from attributeRows
            for (int i = 0; i < attributeRows.size(); i++) {
                List<String> attributeRow = attributeRows.get(i);
                column_name.add(attributeRow.get(0));
                column_type.add(attributeRow.get(1));
                controlType.add(attributeRow.get(2));
                required.add(attributeRow.get(3));
                options.add(attributeRow.get(4));
                column_alias.add(attributeRow.get(5));
                sequence.add(attributeRow.get(6));
            }
            // Sort the attribute rows based on the sequence order
            SurveyDbUtils.sortRowsByFirstList(sequence, column_name, column_type, controlType, required, options, column_alias);

            final String[] answers = new String[column_name.size()];

            // Get existing answers from the database and populate them in the UI
            for (int i = 0; i < column_name.size(); i++) {
                if (column_type.get(i).equals("INTEGER")) {
                    answers[i] = Integer.toString(cursor.getInt(cursor.getColumnIndex(column_name.get(i))));
                } else if (column_type.get(i).equals("REAL")) {
                    answers[i] = Double.toString(cursor.getDouble(cursor.getColumnIndex(column_name.get(i))));
                } else {
                    answers[i] = cursor.getString(cursor.getColumnIndex(column_name.get(i)));
                }
            }

            final int fields = column_name.size();
            // The factory gets the field count and each view gets its index i, and getAnswers()
            // later returns values in the same index order. An unknown control type adds no view,
            // but its index is still counted in fields.
            final SurveyViewFactory factory = new SurveyViewFactory(FeederSurveyActivity.this, fields);

            // Dynamically create input fields (EditText, Spinner, etc.) for each attribute
            for (int i = 0; i < fields; i++) {
                if (controlType.get(i).equals("EditText")) {
                    poleLayout.addView(factory.createEditTextSurvey(column_alias.get(i), column_type.get(i), required.get(i), answers[i], i));
                } else if (controlType.get(i).equals("Spinner")) {
                    poleLayout.addView(factory.createSpinnerSurvey(column_alias.get(i), options.get(i), answers[i], i));
                } else if (controlType.get(i).equals("Checkbox")) {
                    poleLayout.addView(factory.createCheckBoxSurvey(column_alias.get(i), options.get(i), answers[i], i));
                } else if (controlType.get(i).equals("Radio")) {
                    poleLayout.addView(factory.createRadioSurvey(column_alias.get(i), options.get(i), answers[i], i));
                }
            }

            // Set the notes text from the database
            notesEdit.setText(cursor.getString(cursor.getColumnIndex("notes")));
            imageCount = cursor.getInt(cursor.getColumnIndex("imagesCount"));
            // Set pole number and handle circuit number if available
            String poleNo = cursor.getString(cursor.getColumnIndex("poleNo"));
            System.out.println("Pole No." + poleNo);
            // APEPDCL always uses the single pole-number field, whatever form the stored number
            // has.
            if (DorsaTroSurvey.getInstance().getCompanyCode().equals("APEPDCL")) {
                poleNoLayout.setVisibility(View.GONE);
                apPoleNoLayout.setVisibility(View.VISIBLE);
                editTextApPoleNo.setText(poleNo);
                editTextApPoleNo.setEnabled(false);
            } else if (poleNo.toUpperCase().contains("C") && poleNo.toUpperCase().contains("/") && poleNo.toUpperCase().contains("P")) {
                poleNoEdit.setText(poleNo.toUpperCase().split("C")[1].split("/")[0]);
                editTextPoleNo.setText(poleNo.toUpperCase().split("P")[1]);
                poleNoEdit.setEnabled(false);
                editTextPoleNo.setEnabled(false);
            } else {
                // Pole number not in circuit/pole form: show it as a single value
                poleNoLayout.setVisibility(View.GONE);
                apPoleNoLayout.setVisibility(View.VISIBLE);
                editTextApPoleNo.setText(poleNo);
                editTextApPoleNo.setEnabled(false);
            }

            // View images related to the pole issues
            loadImages(survey_id, "All");

            // Handle camera capture for issues
            captureIssue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    poleMsg.setText("");
                    cameraMsg.setText("");
                    // The category is set before the camera starts, because the result comes back
                    // to this activity later under request code 0.
                    setSelectedId(FeederSurveyActivity.this, "Issues");
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the picture to the content provider's URI instead of
                        // returning it in the result intent.
                        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, MyFileContentProvider.CONTENT_URI);
                        startActivityForResult(intent_camera, 0);
                    } else {
                        Toast.makeText(getBaseContext(), "Camera is not available", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Handle cancel button to dismiss the dialog
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraMsg.setText("");
                    // Cancel is allowed only while imageCount still equals the stored count. Any
                    // image captured in this session must be deleted first, so the stored count
                    // and the image files stay in step.
                    if (imageCount == cursor.getInt(cursor.getColumnIndex("imagesCount"))) {
                        poleDialog.dismiss();
                    } else {
                        poleMsg.setText("please delete new captured images then cancel survey");
                    }
                }
            });

            // Handle survey submission and validation
            surveyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraMsg.setText("");
                    boolean error = false;
                    // Fresh answers from the current views; this hides the array that was read
                    // from the database.
                    final String[] answers = factory.getAnswers();
                    // "C" is only a placeholder. When the status is not "new", the pole number is
                    // neither validated, checked for duplicates nor written.
                    String poleNoText = "C";

                    // Validate circuit and pole number if the status is new
                    if (cursor.getString(cursor.getColumnIndex("status")).equals("new")) {
                        if (!DorsaTroSurvey.getInstance().getCompanyCode().equals("APEPDCL")) {
                            if (poleNoEdit.getEditableText().toString().equals("") || editTextPoleNo.getEditableText().toString().equals("")) {
                                poleMsg.setText("please enter circuit no and pole no. ");
                                poleMsg.setTextColor(Color.RED);
                                error = true;
                            } else {
                                // Integer.parseInt drops leading zeros from the circuit number, so
                                // circuit "007" and pole "12" are stored as "C7/P12". The pole
                                // part is kept exactly as typed.
                                poleNoText = "C" + Integer.parseInt(poleNoEdit.getEditableText().toString()) + "/P" + editTextPoleNo.getEditableText().toString();
                                // The value must start with a letter and have at most 50 more
                                // letters, digits, slashes or dashes, so 51 characters at most.
                                // The built value always starts with "C", so this mainly checks
                                // what was typed into the pole part.
                                if (!poleNoText.trim().matches("^[A-Za-z][A-Za-z0-9/\\-]{0,50}$")) {
                                    poleMsg.setText("please enter alphanumeric value with dash and slash in Pole No. ");
                                    poleMsg.setTextColor(Color.RED);
                                    error = true;

                                }
                                // Check for consecutive slashes, dashes or ending with a slash
                                else if (poleNoText.trim().contains("//") || poleNoText.trim().contains("--") || poleNoText.trim().endsWith("/")) {
                                    poleMsg.setText("please do not enter consecutive slashes and not ends with slash in Pole No. ");
                                    poleMsg.setTextColor(Color.RED);
                                    error = true;

                                }
                            }
                        } else {
                            poleNoText = editTextApPoleNo.getEditableText().toString().trim();
                            if (poleNoText.equals("")) {
                                poleMsg.setText("please enter pole no. ");
                                poleMsg.setTextColor(Color.RED);
                                error = true;
                            } else {
                                // The single-field form may start with a digit as well as a
                                // letter. Unlike the circuit/pole form, a trailing slash is
                                // accepted here.
                                if (!poleNoText.trim().matches("^[A-Za-z0-9][A-Za-z0-9/\\-]{0,50}$")) {
                                    poleMsg.setText("please enter alphanumeric value with dash and slash in Pole No. ");
                                    poleMsg.setTextColor(Color.RED);
                                    error = true;
                                } else if (poleNoText.trim().contains("//") || poleNoText.trim().contains("--")) {
                                    poleMsg.setText("please do not enter consecutive slashes and dashes in Pole No. ");
                                    poleMsg.setTextColor(Color.RED);
                                    error = true;
                                }
                            }
                        }
                    }

                    // Validate all fields in the dynamic view
                    if (!error) {
                        // A required EditText must be non-empty and match its column type. An
                        // optional EditText is type-checked only when it has a value. Spinner,
                        // checkbox and radio answers are not validated here.
                        for (int i = 0; i < fields; i++) {
                            boolean requiredField = required.get(i).equals("yes");
                            if (requiredField && controlType.get(i).equals("EditText")) {
                                if (answers[i].trim().equals("")) {
                                    poleMsg.setText("please enter value of " + column_alias.get(i) + "!!");
                                    poleMsg.setTextColor(Color.RED);
                                    error = true;
                                    break;
                                } else if (column_type.get(i).equals("REAL")) {
                                    if (!SurveyDbUtils.isFloat(answers[i])) {
                                        poleMsg.setText("please enter float value of " + column_alias.get(i) + " ");
                                        poleMsg.setTextColor(Color.RED);
                                        error = true;
                                        break;
                                    }
                                } else if (column_type.get(i).equals("INTEGER")) {
                                    if (!SurveyDbUtils.isInteger(answers[i])) {
                                        poleMsg.setText("please enter integer value of " + column_alias.get(i) + " ");
                                        poleMsg.setTextColor(Color.RED);
                                        error = true;
                                        break;
                                    }
                                } else if (column_type.get(i).equals("TEXT")) {
                                    // TEXT values must start with a letter, followed by up to 50
                                    // letters, digits or the characters . , / & - and space.
                                    if (!answers[i].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                        poleMsg.setText("please enter alphanumeric value for " + column_alias.get(i) + " ");
                                        poleMsg.setTextColor(Color.RED);
                                        error = true;
                                        break;
                                    } else if (answers[i].trim().contains(",,") || answers[i].trim().contains("..") || answers[i].trim().contains("  ") || answers[i].trim().contains("//")) {
                                        poleMsg.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + column_alias.get(i) + " ");
                                        poleMsg.setTextColor(Color.RED);
                                        error = true;
                                        break;
                                    }

                                }

                            } else if (!answers[i].trim().equals("")) {
                                if (controlType.get(i).equals("EditText")) {
                                    if (column_type.get(i).equals("REAL")) {
                                        if (!SurveyDbUtils.isFloat(answers[i])) {
                                            poleMsg.setText("please enter float value of " + column_alias.get(i) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            error = true;
                                            break;
                                        }
                                    } else if (column_type.get(i).equals("INTEGER")) {
                                        if (!SurveyDbUtils.isInteger(answers[i])) {

                                            poleMsg.setText("please enter integer value of " + column_alias.get(i) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            error = true;
                                            break;
                                        }
                                    } else if (column_type.get(i).equals("TEXT")) {
                                        if (!answers[i].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                            poleMsg.setText("please enter alphanumeric value for " + column_alias.get(i) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            error = true;
                                            break;

                                        } else if (answers[i].trim().contains(",,") || answers[i].trim().contains("..") || answers[i].trim().contains("  ") || answers[i].trim().contains("//")) {
                                            poleMsg.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + column_alias.get(i) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            error = true;
                                            break;

                                        }
                                    }
                                }
                            }

                            // Validate notes for special characters
                            if (notesEdit.getEditableText().toString().trim().contains("'") || notesEdit.getEditableText().toString().trim().contains("\"") || notesEdit.getEditableText().toString().trim().contains("!=")) {
                                poleMsg.setText("please do not enter quotes and not equal in Notes");
                                poleMsg.setTextColor(Color.RED);
                                error = true;
                            }
                        }

                        // Final validation and saving the data if all fields are correct
                        if (!error) {
                            boolean poleExists = false;

                            // Duplicate numbers are only checked for "new" poles, since only those
                            // can change their number. The comparison ignores case, so "c7/p12"
                            // matches an existing "C7/P12".
                            if (cursor.getString(cursor.getColumnIndex("status")).equals("new")) {
                                String[] otherPoles = SurveyDbUtils.getOtherPoleNosInSite(getApplicationContext(), getSurveyId(FeederSurveyActivity.this), survey_id);
                                for (int i = 0; i < otherPoles.length; i++) {
                                    if (poleNoText.trim().equalsIgnoreCase(otherPoles[i])) {
                                        poleExists = true;
                                        break;
                                    }
                                }
                            }
                            if (!poleExists) {
                                // Saving needs at least one image; imageCount is the session
                                // count, not the stored one.
                                if (imageCount != 0) {
                                    ContentValues values = new ContentValues();
                                    values.put("siteID", getSurveyId(FeederSurveyActivity.this));

                                    if (cursor.getString(cursor.getColumnIndex("status")).equals("new")) {
                                        values.put("poleNo", poleNoText.trim());
                                    }

                                    String[] ans = factory.getAnswers();

                                    for (int i = 0; i < fields; i++) {
                                        // "Select" is treated as the placeholder for no choice and
                                        // is stored as an empty string.
                                        if (!ans[i].trim().equals("Select")) {
                                            values.put(column_name.get(i), ans[i].trim());
                                        } else {
                                            values.put(column_name.get(i), "");
                                        }
                                    }

                                    String notes = "";
                                    // Line breaks become spaces and each line gets a trailing
                                    // space. For example, "a\nb" is stored as "a b ".
                                    if (notesEdit.getEditableText().toString().trim().contains("\n")) {
                                        String[] lines = notesEdit.getEditableText().toString().trim().split("\\n");
                                        for (String l : lines) {
                                            notes += l + " ";
                                        }
                                    } else {
                                        notes = notesEdit.getEditableText().toString().trim();
                                    }
                                    System.out.println("notes values:" + notes);
                                    values.put("notes", notes);

                                    values.put("imagesCount", imageCount);

                                    // A row that was already pushed is marked "updated". Any other
                                    // status is left unchanged.
                                    if (cursor.getString(cursor.getColumnIndex("status")).equals("pushed")) {
                                        values.put("status", "updated");
                                    }
                                    // startTime is when this dialog was opened; time is when the
                                    // save happens.
                                    values.put("startTime", surveyStartTime);

                                    values.put("time", SurveyDbUtils.currentDateTime());
                                    String tableName = DorsaTroSurvey.getInstance().getUsername() + "_poleTable";
                                    // update returns the number of rows changed, so 0 means no row
                                    // matched this gUID.
                                    long i = getDatabase(FeederSurveyActivity.this).update(tableName, values, "gUID = ?", new String[]{survey_id});
                                    System.out.println("The pole id of row edited is:" + i);
                                    if (i != 0) {
                                        Toast.makeText(getApplicationContext(), "pole edited successfully", Toast.LENGTH_LONG).show();
                                        poleDialog.dismiss();
                                        // The CSV export starts only after a successful update and
                                        // runs on the shared thread pool, so it does not block the
                                        // UI thread.
                                        CsvExportTask trigger = new CsvExportTask(FeederSurveyActivity.this);
                                        trigger.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

                                    } else {
                                        poleMsg.setText("some problem in pole creation");
                                        poleMsg.setTextColor(Color.RED);
                                    }
                                } else {
                                    poleMsg.setText("Please capture at least one image");
                                    poleMsg.setTextColor(Color.RED);
                                }
                            } else {
                                poleMsg.setText("This pole no. already exists");
                                poleMsg.setTextColor(Color.RED);
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Only the top stack frame is logged, as class/method: line.
            DorsaTroSurvey.getInstance().cacheManager.logException("Database Exception in pole survey view", e.getStackTrace()[0].getClassName() + "/" + e.getStackTrace()[0].getMethodName() + ": " + e.getStackTrace()[0].getLineNumber(), true);

            // The dialog cannot be cancelled, and Ok ends the activity and the whole process.
            new AlertDialog.Builder(FeederSurveyActivity.this).setTitle("Message").setMessage("Database Exception in pole survey view").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    System.exit(0);
                }
            }).create().show();
        }
        // show() is called once, at the end, after all views and listeners are set.
        if (!poleDialog.isShowing()) {
            poleDialog.show();
        }
    }

}
