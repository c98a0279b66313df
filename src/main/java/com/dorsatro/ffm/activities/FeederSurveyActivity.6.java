package com.dorsatro.ffm.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.GpsStatus;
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

import androidx.appcompat.widget.Toolbar;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.dynamicViews.ExtendedEditText;
import com.dorsatro.ffm.providers.MyFileContentProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.osmdroid.views.MapController;
import unnamed.BaseActivity;
import unnamed.CsvExportTask;
import unnamed.SurveyDbUtils;
import unnamed.SurveyViewFactory;

@SuppressLint("Range")
public class FeederSurveyActivity extends BaseActivity {

    public class GpsStatusListener implements GpsStatus.Listener {
        public GpsStatusListener() {}

        @Override
        public void onGpsStatusChanged(int status) {

            // Status 1 is GpsStatus.GPS_EVENT_STARTED, so the label waits until a fix arrives.
            if (status == 1)
                ((TextView) findViewById(R.id.locationView)).setText(
                        "Waiting for GPS");
        }
    }

    public int imageCount;

    public MapOverlay mapOverlay;

    public double accuracy;

    public double latitude;
    public double longitude;
    public double altitude;

    public TextView locationDisplay;
    public MapController mapController;




    public static int backPressCount;

    /**
     * When set, a back press only reminds the user to save the survey instead of cancelling it.
     */

    public boolean isSaving;
    public String currentDcuId;
    public String feederCode;

    public int selectedIndex;

    public Toolbar toolbar;



    public LinearLayout imagesIssuesLayout;

    public LinearLayout billLayout;
    public LinearLayout notesLayout;


    public Map<Integer, List<String>> attributeRows;
    public final int surveyType;

    public Boolean deleteAllowed;

    public LinearLayout cancelLayout;

    /**
     * Builds and shows the dialog for one new pole. parentId is a transformer id when
     * parentIsTransformer is true, and otherwise it is the previous pole's id.
     */
    public final void showPoleSurveyDialog(final String parentId, final boolean parentIsTransformer) {
        final ExtendedEditText circuitNo, poleNo, apPoleNo;
        final Dialog dialog;
        dialog = new Dialog(FeederSurveyActivity.this, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.new_pole_details);
        dialog.setTitle("Pole Survey");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // These are reset so that counts, flags and location from an earlier survey do not carry
        // into this one.
        backPressCount = 0;
        imageCount = 0;
        isSaving = false;
        deleteAllowed = true;

        accuracy = 0.0;
        latitude = 0.0;
        longitude = 0.0;
        altitude = 0.0;
        final String startTime = SurveyDbUtils.currentDateTime();

        // The id joins the next pole number, the feeder code, the username and a compact date and
        // time, so ids from different users and moments do not clash. For example, a last pole id
        // of 41 gives a value starting "P42_".
        currentDcuId = "P" + (SurveyDbUtils.getLastPoleId(getApplicationContext()) + 1) + "_" + feederCode + "_" + DorsaTroSurvey.getInstance().getUsername() + "_" + SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the back key, so the dialog does not act on it. While
                // getCounter() is 1 or less, a press only warns, advances the counter and makes
                // the dialog cancelable. A later press dismisses it. While isSaving is set, false
                // is returned after the reminder, and cancelling then depends on whether the
                // dialog has already been made cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK && !isSaving) {
                    if (getCounter() <= 1) {
                        Toast.makeText(getBaseContext(), "press back button again for cancel the survey", Toast.LENGTH_SHORT).show();
                        nextCounter();
                        dialog.setCancelable(true);
                        return true;
                    } else if (getCounter() > 1) {
                        dialog.dismiss();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK && isSaving) {
                    Toast.makeText(getBaseContext(), "Please save the survey", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        // Keeps the soft keyboard hidden when the dialog opens, so the generated fields are
        // visible first.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final LinearLayout llPoleNo = (LinearLayout) dialog.findViewById(R.id.llPoleNo);
        final LinearLayout llApPoleNo = (LinearLayout) dialog.findViewById(R.id.llApPoleNo);
        circuitNo = (dialog.findViewById(R.id.editTextCircuitNo));
        poleNo = (dialog.findViewById(R.id.editTextPoleNo));
        apPoleNo = (dialog.findViewById(R.id.editTextApPoleNo));
        LinearLayout linearLayout1 = (LinearLayout) dialog.findViewById(R.id.linPoleDynamicView);

        ArrayList<String> attributeArrayList = new ArrayList<>();
        ArrayList<String> labelArrayList = new ArrayList<>();
        ArrayList<String> dataTypes = new ArrayList<>();
        ArrayList<String> optionArrayList = new ArrayList<>();
        ArrayList<String> reqArrayList = new ArrayList<>();
        ArrayList<String> orderArrayList = new ArrayList<>();
        ArrayList<String> viewTypeArrayList = new ArrayList<>();

        // Rows are read by the keys 0 to size-1, so the keys must be contiguous from 0. Each row
        // holds at least seven entries in this order: name, data type, view type, required flag,
        // options, label, order.
        for (int a = 0; a < attributeRows.size(); a++) {

            List<String> attributeValues = attributeRows.get(a);
            attributeArrayList.add(attributeValues.get(0));
            dataTypes.add(attributeValues.get(1));
            viewTypeArrayList.add(attributeValues.get(2));
            reqArrayList.add(attributeValues.get(3));
            optionArrayList.add(attributeValues.get(4));
            labelArrayList.add(attributeValues.get(5));
            orderArrayList.add(attributeValues.get(6));

        }
        // All seven lists are reordered together by the order values. Index i must keep pointing
        // at the same attribute in every list, because it is also the index of the view and of its
        // answer.
        SurveyDbUtils.sortRowsByFirstList(orderArrayList, attributeArrayList, dataTypes, viewTypeArrayList, reqArrayList, optionArrayList, labelArrayList);

        final String answers[] = new String[attributeArrayList.size()];
        for (int i = 0; i < attributeArrayList.size(); i++) {
            answers[i] = "";
        }

        final SurveyViewFactory surveyViewFactory1 = new SurveyViewFactory(FeederSurveyActivity.this, attributeArrayList.size());

        // A view type other than the four listed adds no view, but the attribute still keeps its
        // index and its column in the saved row.
        for (int column_index = 0; column_index < attributeArrayList.size(); column_index++) {
            if (viewTypeArrayList.get(column_index).equals("EditText")) {
                linearLayout1.addView(surveyViewFactory1.createEditTextSurvey(labelArrayList.get(column_index), dataTypes.get(column_index), reqArrayList.get(column_index), answers[column_index], column_index));
            } else if (viewTypeArrayList.get(column_index).equals("Spinner")) {
                linearLayout1.addView(surveyViewFactory1.createSpinnerSurvey(labelArrayList.get(column_index), optionArrayList.get(column_index), answers[column_index], column_index));
            } else if (viewTypeArrayList.get(column_index).equals("Checkbox")) {
                linearLayout1.addView(surveyViewFactory1.createCheckBoxSurvey(labelArrayList.get(column_index), optionArrayList.get(column_index), answers[column_index], column_index));
            } else if (viewTypeArrayList.get(column_index).equals("Radio")) {
                linearLayout1.addView(surveyViewFactory1.createRadioSurvey(labelArrayList.get(column_index), optionArrayList.get(column_index), answers[column_index], column_index));

            }
        }


        EditText note = (EditText) dialog.findViewById(R.id.editNotes);
        // Notes are upper-case and multi-line. Line breaks are flattened when the pole is saved.
        note.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        ImageButton backBtn = (ImageButton) dialog.findViewById(R.id.ib_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button btn_survey, btnCaptureIssue, cancelBtn;
        final Button btnRetry;
        final TextView poleMsg, cameraMsg;
        btn_survey = (Button) dialog.findViewById(R.id.survey_button);
        poleMsg = (TextView) dialog.findViewById(R.id.poleMsg);
        locationDisplay = (TextView) dialog.findViewById(R.id.locationDisplay);
        btnCaptureIssue = (Button) dialog.findViewById(R.id.btnCaptureIssue);
        imagesIssuesLayout = (LinearLayout) dialog.findViewById(R.id.layoutImagesIssues);
        cameraMsg = (TextView) dialog.findViewById(R.id.cameraMsg);
        cancelBtn = (Button) dialog.findViewById(R.id.cancel_button);

        // This company code replaces the circuit and pole inputs with a single pole field.
        // Validation follows the same branch.
        if (DorsaTroSurvey.getInstance().getCompanyCode().equals("APEPDCL")) {
            llPoleNo.setVisibility(View.GONE);
            llApPoleNo.setVisibility(View.VISIBLE);
        }

        btnRetry = (Button) dialog.findViewById(R.id.retry_button);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poleMsg.setText("");
                (new LocationFetchTask()).execute();
                setActive(true);
            }
        });

        btnCaptureIssue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                poleMsg.setText("");
                cameraMsg.setText("");
                // The image is tagged as "Issues" before the camera opens. EXTRA_OUTPUT makes the
                // camera write the full image to the provider's URI.
                setSelectedId(FeederSurveyActivity.this, "Issues");
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, MyFileContentProvider.CONTENT_URI);
                    startActivityForResult(camera, 0);
                } else
                    Toast.makeText(getBaseContext(), "Camera is not available", Toast.LENGTH_LONG).show();

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraMsg.setText("");
                // Cancelling is allowed only when no image was captured in this survey. This
                // button dismisses once getCounter() is 1 or more, while the back key waits until
                // it is above 1.
                if (imageCount == 0) {
                    if (getCounter() < 1) {
                        poleMsg.setText("press back button again for cancel the survey");
                        nextCounter();
                        dialog.setCancelable(true);
                    } else if (getCounter() >= 1) {
                        dialog.dismiss();
                    }
                } else {
                    poleMsg.setText("please delete new captured images then cancel survey");
                }

            }
        });

        btn_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraMsg.setText("");
                String[] answers = surveyViewFactory1.getAnswers();

                String poleName = null;
                boolean cancel = false;
                if (!DorsaTroSurvey.getInstance().getCompanyCode().equals("APEPDCL")) {
                    if (circuitNo.getEditableText().toString().equals("") || poleNo.getEditableText().toString().equals("")) {
                        poleMsg.setText("please enter circuit no and pole no. ");
                        poleMsg.setTextColor(Color.RED);
                        cancel = true;
                    } else {
                        // The name is "C", then the circuit number as an integer, then "/P" and
                        // the pole number. Circuit "007" with pole "12" gives "C7/P12". The regex
                        // allows a letter followed by up to 50 letters, digits, slashes or dashes,
                        // so the name is 1 to 51 characters. Doubled slashes or dashes and a
                        // trailing slash are then rejected.
                        poleName = "C" + Integer.parseInt(circuitNo.getEditableText().toString()) + "/P" + poleNo.getEditableText().toString();
                        if (!poleName.trim().matches("^[A-Za-z][A-Za-z0-9/\\-]{0,50}$")) {
                            poleMsg.setText("please enter alphanumeric value with dash and slash in Pole No. ");
                            poleMsg.setTextColor(Color.RED);
                            cancel = true;
                        } else if (poleName.trim().contains("//") || poleName.trim().contains("--") || poleName.trim().endsWith("/")) {
                            poleMsg.setText("please do not enter consecutive slashes and not ends with slash in Pole No. ");
                            poleMsg.setTextColor(Color.RED);
                            cancel = true;
                        }
                    }
                } else {
                    // Under this company code, the single pole field may start with a digit and
                    // may end with a slash. For example, "12/A" passes but "12//A" does not.
                    poleName = apPoleNo.getEditableText().toString().trim();
                    if (poleName.equals("")) {
                        poleMsg.setText("please enter pole no. ");
                        poleMsg.setTextColor(Color.RED);
                        cancel = true;
                    } else if (!poleName.trim().matches("^[A-Za-z0-9][A-Za-z0-9/\\-]{0,50}$")) {
                        poleMsg.setText("please enter alphanumeric value with dash and slash in Pole No. ");
                        poleMsg.setTextColor(Color.RED);
                        cancel = true;
                    } else if (poleName.trim().contains("//") || poleName.trim().contains("--")) {
                        poleMsg.setText("please do not enter consecutive slashes and dashes in Pole No. ");
                        poleMsg.setTextColor(Color.RED);
                        cancel = true;
                    }
                }
                // Required EditText fields must be non-empty and must match their data type.
                // Optional fields are checked only when they hold a value. Spinner, checkbox and
                // radio answers are not checked here. The loop stops at the first failing field,
                // so only one message shows.
                if (!cancel) {
                    for (int index = 0; index < attributeArrayList.size(); index++) {
                        // here it's checked whether required column is set or not
                        if (reqArrayList.get(index).equals("yes") && viewTypeArrayList.get(index).equals("EditText")) {
                            if (answers[index].trim().equals("")) {
                                poleMsg.setText("please enter value of " + labelArrayList.get(index) + "!!");
                                poleMsg.setTextColor(Color.RED);
                                cancel = true;
                                break;
                            } else if (dataTypes.get(index).equals("REAL")) {
                                if (!SurveyDbUtils.isFloat(answers[index])) {
                                    poleMsg.setText("please enter float value of " + labelArrayList.get(index) + " ");
                                    poleMsg.setTextColor(Color.RED);
                                    cancel = true;
                                    break;
                                }
                            } else if (dataTypes.get(index).equals("INTEGER")) {
                                if (!SurveyDbUtils.isInteger(answers[index])) {
                                    poleMsg.setText("please enter integer value of " + labelArrayList.get(index) + " ");
                                    poleMsg.setTextColor(Color.RED);
                                    cancel = true;
                                    break;
                                }
                            } else if (dataTypes.get(index).equals("TEXT")) {
                                // TEXT must start with a letter, followed by up to 50 letters,
                                // digits, or the characters . , / & - and space. Doubled commas,
                                // dots, spaces or slashes are refused afterwards.
                                if (!answers[index].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                    poleMsg.setText("please enter alphanumeric value for " + labelArrayList.get(index) + " ");
                                    poleMsg.setTextColor(Color.RED);
                                    cancel = true;
                                    break;
                                } else if (answers[index].trim().contains(",,") || answers[index].trim().contains("..") || answers[index].trim().contains("  ") || answers[index].trim().contains("//")) {
                                    poleMsg.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + labelArrayList.get(index) + " ");
                                    poleMsg.setTextColor(Color.RED);
                                    cancel = true;
                                    break;
                                }
                            }
                        } else {
                            // here it's checked what value is going to be entered in a non-required field
                            if (!answers[index].trim().equals("")) {
                                if (viewTypeArrayList.get(index).equals("EditText")) {
                                    if (dataTypes.get(index).equals("REAL")) {
                                        if (!SurveyDbUtils.isFloat(answers[index])) {
                                            poleMsg.setText("please enter float value of " + labelArrayList.get(index) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            cancel = true;
                                            break;
                                        }
                                    } else if (dataTypes.get(index).equals("INTEGER")) {
                                        if (!SurveyDbUtils.isInteger(answers[index])) {
                                            poleMsg.setText("please enter integer value of " + labelArrayList.get(index) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            cancel = true;

                                            break;
                                        }
                                    } else if (dataTypes.get(index).equals("TEXT")) {
                                        if (!answers[index].trim().matches("^[A-Za-z][A-Za-z0-9.,/&\\- ]{0,50}$")) {
                                            poleMsg.setText("please enter alphanumeric value for " + labelArrayList.get(index) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            cancel = true;

                                            break;
                                        } else if (answers[index].trim().contains(",,") || answers[index].trim().contains("..") || answers[index].trim().contains("  ") || answers[index].trim().contains("//")) {
                                            poleMsg.setText("please do not enter consecutive commas, spaces, slashes and dots in  " + labelArrayList.get(index) + " ");
                                            poleMsg.setTextColor(Color.RED);
                                            cancel = true;

                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // Single quotes, double quotes and "!=" are refused in notes.
                    if (note.getEditableText().toString().trim().contains("'") || note.getEditableText().toString().trim().contains("\"") || note.getEditableText().toString().trim().contains("!=")) {
                        poleMsg.setText("please do not enter quotes and not equal in Notes");
                        poleMsg.setTextColor(Color.RED);
                        cancel = true;
                    }

                }
                String[] existPoleNo;
                boolean exist = false;
                if (!cancel) {
                    // When cancel is false, poleName has always been set by one of the branches
                    // above. The match ignores case, so "c7/p12" counts as a copy of "C7/P12" in
                    // the same site.
                    existPoleNo = SurveyDbUtils.getPoleNosBySite(getApplicationContext(), getSurveyId(FeederSurveyActivity.this));
                    for (String aExistPoleNo : existPoleNo) {
                        if ((poleName.trim()).equalsIgnoreCase(aExistPoleNo)) {
                            exist = true;
                            break;
                        }
                    }


                    if (!exist) {
                        // A pole is never saved without at least one captured image.
                        if (imageCount == 0) {
                            poleMsg.setText("Please capture at least one image");
                            poleMsg.setTextColor(Color.RED);
                        } else {
                            // A minimum accuracy of 0.0 means no fix was recorded. The pole is
                            // saved only with a fix that is either below 8 or accepted while
                            // isActive() is true. Otherwise the retry button is shown, and the
                            // survey stays open.
                            if (getMinAccuracy(FeederSurveyActivity.this) != 0.0 && (getMinAccuracy(FeederSurveyActivity.this) < 8 || isActive())) {
                                ContentValues cv = new ContentValues();
                                cv.put("siteID", getSurveyId(FeederSurveyActivity.this));
                                cv.put("poleNo", poleName.trim());
                                // Answers are read again here. The "Select" placeholder is stored
                                // as an empty string.
                                String[] ans = surveyViewFactory1.getAnswers();
                                for (int j = 0; j < attributeArrayList.size(); j++) {
                                    if (!ans[j].trim().equals("Select")) {
                                        cv.put(attributeArrayList.get(j), ans[j].trim());


                                    } else {
                                        cv.put(attributeArrayList.get(j), "");

                                    }
                                }
                                // The parent id goes into exactly one of these two columns, and
                                // the other gets "-1".
                                cv.put("transformerID", (parentIsTransformer) ? parentId : "-1");
                                cv.put("prevPoleID", (!parentIsTransformer) ? parentId : "-1");
                                String notes;

                                // Line breaks become single spaces, which leaves a trailing space.
                                // For example, "A\nB" is stored as "A B ".
                                if (note.getEditableText().toString().trim().indexOf("\n") != -1) {
                                    String notesArray[] = (note.getEditableText().toString().trim()).split("\\n");
                                    notes = "";
                                    for (String mynotes : notesArray) {
                                        notes += mynotes + " ";
                                    }

                                } else {
                                    notes = note.getEditableText().toString().trim();
                                }
                                System.out.println("notes values:"+notes);
                                cv.put("notes", notes);

                                cv.put("imagesCount", imageCount);
                                cv.put("status", "new");
                                String gUID = getFeederName(FeederSurveyActivity.this);
                                cv.put("gUID", gUID);
                                cv.put("startTime", startTime);
                                // Location columns are written only with a nonzero accuracy.
                                if (getMinAccuracy(FeederSurveyActivity.this) != 0.0) {
                                    cv.put("accuracy", getMinAccuracy(FeederSurveyActivity.this));
                                    cv.put("latitude", getLatitude(FeederSurveyActivity.this));
                                    cv.put("longitude", getLongitude(FeederSurveyActivity.this));
                                    cv.put("altitude", getAltitude(FeederSurveyActivity.this));
                                }
                                cv.put("time", SurveyDbUtils.currentDateTime());



                                long returnid = 0;
                                // The table name is prefixed with the username. For example, user
                                // "ram" writes to "ram_poleTable".
                                returnid = getDatabase(FeederSurveyActivity.this)
                                        .insert(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", "", cv);
                                System.out.println("The pole id of row inserted is:"+returnid);
                                // insert() returns -1 on failure
                                if (returnid > 0) {
                                    poleMsg.setText("pole info saved successfully");

                                    addSurveyOverlayItemFor(FeederSurveyActivity.this, gUID, "pole");

                                    // The dialog is dismissed before the activity restarts with
                                    // its own intent, so the list and map reload with the new
                                    // pole.
                                    dialog.dismiss();
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);

                                    // The export runs on the thread pool rather than the default
                                    // serial executor, so it does not queue behind other
                                    // AsyncTasks.
                                    new CsvExportTask(FeederSurveyActivity.this)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                } else {
                                    poleMsg.setText("some problem in pole creation");
                                    poleMsg.setTextColor(Color.RED);
                                }
                            } else {
                                poleMsg.setText("Location not fetched or not in minimum accuracy, please Retry");
                                poleMsg.setTextColor(Color.RED);
                                btnRetry.setVisibility(View.VISIBLE);

                            }
                        }
                    } else {
                        poleMsg.setText("This pole no. already exists");
                        poleMsg.setTextColor(Color.RED);
                    }
                }
            }
        });
        // The dialog is shown only if it is not already on screen.
        if (!dialog.isShowing())
            dialog.show();
    }
}
