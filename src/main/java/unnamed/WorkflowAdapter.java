/*
 * Shows a list whose first card lets the user pick an asset route and whose remaining cards each
 * show one workflow instruction. Every answer is recorded in the static map workflowStates, keyed
 * by asset route id. onBindViewHolder fills the route radio group from dataSource. For each
 * instruction card it reads the checked radio's tag as the route id, colours the status circle
 * from that route's stored InstructionState and, unless the task status is "Completed", calls
 * bindInstruction to build either editable inputs or a read-only summary. Input listeners write
 * back through saveFormValue or saveInputValue, which create route and instruction entries on
 * first use, and clearInstruction resets a finished instruction. A location card's tap starts
 * LocationFetchTask, which collects fixes for up to a minute and saves the best one. Instruction
 * cards read the checked radio from routeHolder, so the route card at position 0 must have been
 * bound, with a radio checked, before any instruction card binds.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import androidx.core.content.ContextCompat;
import com.dorsatro.ffm.activities.RedirectActivity;
import com.dorsatro.fieldforce.Activities.TaskWorkFlowActivity;
import com.dorsatro.fieldforce.CustomLibraries.CustomExpandableTextview.CustomExpandableTextView;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewMedium;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

/**
 * Adapter position 0 is the route card and position n (n >= 1) shows items.get(n - 1), so
 * getItemCount is items.size() + 1 and getItemViewType returns 0 or 1 to match.
 */
public class WorkflowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Map from asset route id to that route's progress. It is static and replaced by each
     * constructor call, so the static save methods and every adapter instance work on the map
     * given to the most recently built adapter. The static methods read it without a null check,
     * so an adapter must have been constructed before they run.
     */
    public static Map<String, WorkflowState> workflowStates;
    /**
     * Image view of the image row whose upload button was tapped most recently. It is assigned
     * just before showUploadDialog and overwritten on every tap, so only the latest pending upload
     * is remembered.
     */
    public static ImageView pendingImageView;
    /**
     * Arguments of that same pending upload: assetRouteId, instructionId, imageOf (the slot name)
     * and totalNoValues (the number of image slots in the instruction).
     */
    public static Bundle pendingBundle;
    /**
     * Request code handed to startActivityForResult for camera capture. It is never assigned here,
     * so it keeps Java's default of 0, which differs from filePickRequestCode.
     */
    public static int cameraRequestCode;
    /**
     * Request code for the gallery chooser. It is 1 so that a result can be told apart from the
     * camera's default of 0.
     */
    public static int filePickRequestCode = 1;
    /**
     * Index of the checked route radio. Radio ids are set to their list index when bound, so this
     * value is both the view id and the index into the asset lists. Its default of 0 checks the
     * first route on the first bind.
     */
    public static int checkedRouteId;
    /**
     * Reset to false at the start of every bind and recomputed for each card and on each click. A
     * single field is shared by all cards and their listeners, so its value only reflects the most
     * recent card that set it.
     */
    public Boolean taskDone;
    /**
     * Holder of the route card, assigned whenever position 0 binds. Instruction bindings and their
     * click listeners read the checked route from its radio group.
     */
    public AssetRouteHolder routeHolder;
    public Context context;
    public List<WorkflowInstructionWrapper> items;
    public TaskRoute dataSource;
    public String projectName, taskStatus;
    public String formId;

    /**
     * Keeps references to the caller's list and map rather than copying them, so changes made by
     * the caller are seen here and changes made here are seen by the caller. completedList becomes
     * the shared static workflowStates.
     */
    public WorkflowAdapter(Context context, List<WorkflowInstructionWrapper> items, TaskRoute dataAdapter, String projectName, String formId, Map<String, WorkflowState> completedList, String taskStatus) {
        this.context = context;
        this.items = items;
        this.dataSource = dataAdapter;
        this.projectName = projectName;
        this.formId = formId;
        this.workflowStates = completedList;
        this.taskStatus = taskStatus;
    }

    /**
     * Stores one value from a form input into the value map of instruction instructionId on route
     * assetRouteId. Spinner, RadioButton and EditText keep one string per dataKey, CheckBox keeps
     * a list of strings per dataKey, and Button parses dataValue as the expected number of filled
     * keys and sets the status. It returns true only when a Button check finds that the count
     * matches; every other input type, including unknown ones, returns false.
     */
    public static Boolean saveInputValue(Context context,String assetRouteId, int instructionId, String dataKey, String dataValue, String inputType, boolean isMarked) {
        Boolean statusCode = false;


        InstructionState instructionState;
        WorkflowState routeState;
        Map<Integer, InstructionState> instructionStateMap;
        Map<String, Object> instructionValueMap;
        // For a route seen for the first time, a fresh WorkflowState is built from
        // TaskWorkFlowActivity.completedCount, 0 and false. It only enters workflowStates when a
        // branch below actually stores a value, so an unmarked first input leaves the shared map
        // unchanged.
        if (workflowStates.containsKey(assetRouteId)) {
            routeState = workflowStates.get(assetRouteId);
            instructionStateMap = routeState.getInstructionStates();

        } else {
            instructionStateMap = new HashMap<>();
            routeState  = new WorkflowState(TaskWorkFlowActivity.completedCount,0, statusCode,instructionStateMap);
        }


        // for spinner, radio, and input text
        switch (inputType) {
            case "Spinner":
            case "RadioButton":
            case "EditText":

                // For an existing instruction, marking overwrites dataKey with the new value and
                // unmarking removes the key entirely, so a cleared entry leaves no key behind
                // rather than an empty value. The changed flag is reset to false either way.
                if (instructionStateMap.containsKey(instructionId)) {

                    instructionState = instructionStateMap.get(instructionId);
                    instructionValueMap = instructionState.getValues();

                    if (isMarked) {

                        instructionValueMap.put(dataKey, dataValue);
                    } else {
                        instructionValueMap.remove(dataKey);

                    }

                    instructionState.setValues(instructionValueMap);
                    instructionState.setChanged(false);
                    instructionStateMap.put(instructionId, instructionState);
                    routeState.setInstructionStates(instructionStateMap);
                    workflowStates.put(assetRouteId,routeState);
                } else {

                    // The first value for an instruction creates a state with status "No" and type
                    // "Form". Unmarking an instruction that has no state yet does nothing.
                    if (isMarked) {
                        instructionValueMap = new HashMap<>();
                        instructionValueMap.put(dataKey, dataValue);
                        instructionState = new InstructionState("No", instructionValueMap, "Form", false);

                        instructionStateMap.put(instructionId, instructionState);
                        routeState.setInstructionStates(instructionStateMap);
                        workflowStates.put(assetRouteId,routeState);

                    }
                }


                break;

            // For check boxes, dataKey maps to the list of selected options. For example, checking
            // "Red" then "Blue" under "Colour" gives [Red, Blue]; unchecking "Red" leaves [Blue];
            // unchecking "Blue" then removes the key, so an empty list is never kept. Checking the
            // same value twice adds it twice, because a list does not reject duplicates.
            case "CheckBox": {
                if (instructionStateMap.containsKey(instructionId)) {

                    instructionState = instructionStateMap.get(instructionId);
                    instructionValueMap = instructionState.getValues();
                    List<String> valuesList;

                    if (instructionValueMap.containsKey(dataKey)) {
                        // The cast assumes that anything already stored under dataKey is a
                        // List<String>. A plain String stored under the same key by one of the
                        // single-value inputs would throw ClassCastException here.
                        valuesList = (List<String>) instructionValueMap.get(dataKey);
                    } else {
                        valuesList = new ArrayList<>();
                    }

                    if (isMarked) {
                        valuesList.add(dataValue);
                        instructionValueMap.put(dataKey, valuesList);
                    } else {
                        // List.remove(Object) drops only the first matching occurrence, so a
                        // duplicated value needs two unchecks to disappear.
                        valuesList.remove(dataValue);
                        if (valuesList.size() > 0) {
                            instructionValueMap.put(dataKey, valuesList);
                        } else {
                            instructionValueMap.remove(dataKey);
                        }

                    }

                    instructionState.setValues(instructionValueMap);
                    instructionState.setChanged(false);
                    instructionStateMap.put(instructionId, instructionState);
                    routeState.setInstructionStates(instructionStateMap);
                    workflowStates.put(assetRouteId,routeState);
                } else {
                    if (isMarked) {
                        instructionValueMap = new HashMap<>();
                        List<String> newItems = new ArrayList<>();
                        newItems.add(dataValue);
                        instructionValueMap.put(dataKey, newItems);
                        instructionState = new InstructionState("No", instructionValueMap, "Form", false);

                        instructionStateMap.put(instructionId, instructionState);
                        routeState.setInstructionStates(instructionStateMap);
                        workflowStates.put(assetRouteId,routeState);
                    }
                }
            }

            break;

        // Submit check: dataValue must hold a decimal integer, otherwise parseInt throws
        // NumberFormatException. The instruction counts as complete only when the number of stored
        // keys equals that count exactly. For example, two filled keys against an expected 3 sets
        // "No" and shows a toast.
        case "Button":

            if (instructionStateMap.containsKey(instructionId)) {

                int inputCount = Integer.parseInt(dataValue);
                instructionState = instructionStateMap.get(instructionId);

                instructionValueMap = instructionState.getValues();

                // Only exact equality passes, so a map holding more keys than expected is also
                // treated as incomplete.
                if (instructionValueMap.size() == inputCount) {
                    instructionState.setStatus("Yes");
                    statusCode = true;
                } else {
                    Toast.makeText(context, "Please some fields still to fill", Toast.LENGTH_SHORT).show();
                    instructionState.setStatus("No");
                }

                instructionStateMap.put(instructionId, instructionState);
                routeState.setInstructionStates(instructionStateMap);
                workflowStates.put(assetRouteId,routeState);
            } else {
                // No state means nothing was ever entered for this instruction. A toast is shown,
                // nothing is stored and false is returned.
                Toast.makeText(context, "Inputs are empty", Toast.LENGTH_SHORT).show();
            }
            break;
    }
    return    statusCode;
}

    /**
     * Stores values from the card-level inputs (location, check box and image) of instruction
     * instructionId on route assetRouteId. totalN is the number of options the instruction offers
     * and only the Image branch uses it to decide completeness. It returns nothing and shows no
     * messages; the "Form" case stores nothing, because form fields are saved through
     * saveInputValue.
     */
    public static void saveFormValue(String assetRouteId, int instructionId, String dataKey, String dataValue, String inputType, boolean isMarked, int totalN) {
        InstructionState instructionState;
        WorkflowState routeState;
        Map<Integer, InstructionState> instructionStateMap;
        Map<String, Object> instructionValueMap;
        if (workflowStates.containsKey(assetRouteId)) { // check whether the asset route id present
            routeState = workflowStates.get(assetRouteId); // get corresponding state
            instructionStateMap = routeState.getInstructionStates(); // get state of the entire instruction
        } else {
            instructionStateMap = new HashMap<>(); // [instructionId, instructionState]

            routeState = new WorkflowState(TaskWorkFlowActivity.completedCount, 0, false, instructionStateMap);
        }
        switch (inputType) {
            // Both strings are "name:value" pairs. For example, "Latitude:12.5" and
            // "Longitude:77.1" from LocationFetchTask become the keys Latitude and Longitude with
            // the values "12.5" and "77.1". A string without ':' throws
            // ArrayIndexOutOfBoundsException at index 1, and a fresh map replaces any earlier fix.
            case "Location":

                instructionValueMap = new HashMap<>();

                String[] location = dataKey.split(":");
                String[] location2 = dataValue.split(":");

                instructionValueMap.put(location[0], location[1]); // latitude
                instructionValueMap.put(location2[0], location2[1]); // longitude

                instructionState = new InstructionState("Yes", instructionValueMap, inputType, false);
                instructionStateMap.put(instructionId, instructionState);

                // The status was just set to "Yes", so this only asks whether this instruction
                // finishes the route. With completedCount 2 and totalCount 3, 2 + 1 == 3, so the
                // route is marked completed and its count is set to 3. In any other case
                // completedCount is left as it was.
                if (instructionState.getStatus().equalsIgnoreCase("Yes") && routeState.getCompletedCount() + 1 == routeState.getTotalCount()) {

                    routeState.setCompleted(true);
                    routeState.setCompletedCount(routeState.getTotalCount());


                }

                routeState.setInstructionStates(instructionStateMap);
                workflowStates.put(assetRouteId, routeState);


                break;

            // Each checked option is stored as its own key with an empty string as its value, so
            // the key set is the selection. This branch never changes the status, so a new entry
            // stays "No" and an existing one keeps whatever status it had.
            case "CheckBox":

                if (instructionStateMap.containsKey(instructionId)) {

                    instructionState = instructionStateMap.get(instructionId);
                    instructionValueMap = instructionState.getValues();


                    if (isMarked) {

                        instructionValueMap.put(dataKey, "");

                    } else {

                        instructionValueMap.remove(dataKey);
                    }

                    instructionState.setValues(instructionValueMap);
                    instructionState.setChanged(false);
                    instructionStateMap.put(instructionId, instructionState);
                    routeState.setInstructionStates(instructionStateMap);
                    workflowStates.put(assetRouteId, routeState);
                } else {
                    if (isMarked) {
                        instructionValueMap = new HashMap<>();
                        instructionValueMap.put(dataKey, "");
                        instructionState = new InstructionState("No", instructionValueMap, inputType, false);

                        instructionStateMap.put(instructionId, instructionState);
                        routeState.setInstructionStates(instructionStateMap);
                        workflowStates.put(assetRouteId, routeState);
                    }
                }

                break;

            // dataKey is the image slot name and dataValue is the file path. The status becomes
            // "Yes" once the number of stored paths equals totalN; for example, with totalN 3 a
            // second image still gives "No" and the third gives "Yes".
            case "Image":

                if (instructionStateMap.containsKey(instructionId)) {

                    instructionState = instructionStateMap.get(instructionId);
                    instructionValueMap = instructionState.getValues();


                    if (isMarked) {

                        instructionValueMap.put(dataKey, dataValue);
                        instructionState.setValues(instructionValueMap);
                        String status = instructionValueMap.size() == totalN ? "Yes" : "No";
                        instructionState.setStatus(status);

                        instructionState.setChanged(false);
                        instructionStateMap.put(instructionId, instructionState);
                    } else {


                        // drop the cached bitmap and the stored value

                        String filePath = (String) instructionValueMap.get(dataKey);
                        // This must run before the key is removed on the next line, because the
                        // map is the only place the path is known. If the slot was never filled,
                        // filePath is null and the cache is asked to remove a null key.
                        TaskWorkFlowActivity.imageBitmaps.remove(filePath);
                        instructionValueMap.remove(dataKey);
                        instructionState.setChanged(false);
                        instructionState.setValues(instructionValueMap);
                        instructionState.setStatus("No");
                        instructionStateMap.put(instructionId, instructionState);

                    }

                    routeState.setInstructionStates(instructionStateMap);
                    workflowStates.put(assetRouteId, routeState);

                } else {
                    // An unmarked first call for an unknown instruction stores nothing, just like
                    // the check box branch above.
                    if (isMarked) {
                        instructionValueMap = new HashMap<>();

                        instructionValueMap.put(dataKey, dataValue);
                        // With no earlier state, this is the first stored image, so the
                        // instruction is complete only when the instruction has a single slot.
                        String status = totalN == 1 ? "Yes" : "No";
                        instructionState = new InstructionState(status, instructionValueMap, inputType, false);

                        instructionStateMap.put(instructionId, instructionState);
                        routeState.setInstructionStates(instructionStateMap);
                        workflowStates.put(assetRouteId, routeState);
                    }
                }

                break;


            case "Form":
                break;
        }

    }

    // setting data for each card items
    public final void bindInstruction(Boolean isDone, String assetRouteId, WorkflowInstructionWrapper instruction, InstructionHolder holder2, int position) {
        // Builds the views inside a card's expandable content area. When isDone is false, a
        // Standard instruction gets editable inputs pre-filled from its stored values. When isDone
        // is true, a read-only summary with a clear button is shown, but only if the route has
        // stored values for this instruction. Instruction types other than Standard never reach
        // either switch, so their container keeps whatever views it already held.
        Map<String, Object> instructionValues;
        LinearLayout mainParentLayout;


        if (!isDone) { // if task not completed

            if (instruction.getInstructionType().equalsIgnoreCase("Standard")) {
                    Map<Integer, InstructionState> instructionStateMap;
                    InstructionState instructionState;


                    if (workflowStates.containsKey(assetRouteId)) {
                        WorkflowState routeState = workflowStates.get(assetRouteId);
                        instructionStateMap = routeState.getInstructionStates();


                        if (instructionStateMap.containsKey(instruction.getInstructionId())) {


                            instructionState = instructionStateMap.get(instruction.getInstructionId());
                            instructionValues = instructionState.getValues();
                        } else
                            instructionValues = null;
                    } else {
                        instructionValues = null;
                    }

                    // A missing value map is replaced by an empty one so that the pre-fill checks
                    // below need no null handling. This empty map is not stored anywhere.
                    instructionValues = instructionValues == null ? new HashMap<>() : instructionValues;
                    RadioButton routeRadio;
                    switch (instruction.getActionCode()) {

                        // SPECIFIC INPUT FILLING VIEW

                        case "Form":
                            // The route id is read again from the checked radio instead of using
                            // the assetRouteId argument. The radio group must have a checked
                            // button, or routeRadio is null and getTag throws.
                            // AppUtils.buildFormView receives this adapter and the card position
                            // along with the stored values.
                            RadioGroupPlus radioGroup = routeHolder.routeGroup;

                            routeRadio = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());

                            String assetRouteId2 = routeRadio.getTag().toString();
                            final ViewGroup formView = AppUtils.buildFormView(context, this, instruction.getExtras(), assetRouteId2, instruction.getInstructionId(), instructionValues, position);

                            holder2.contentContainer.removeAllViews();
                            holder2.contentContainer.addView(formView);

                            break;
                        case "CheckBox":

                            mainParentLayout = new LinearLayout(context);
                            mainParentLayout.setOrientation(LinearLayout.VERTICAL);
                            mainParentLayout.setPadding(15, 5, 15, 15);
                            mainParentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            // extras is a comma-separated option list, so "Oil,Filter,Belt" gives
                            // three boxes. Any spaces after the commas stay part of the option
                            // names and therefore of the stored keys.
                            String[] options = instruction.getExtras().split(",");

                            for (int i2 = 0; i2 < options.length; i2++) {

                                final String option = options[i2];

                                CheckBox checkbox = new CheckBox(context);
                                checkbox.setText(option);
                                checkbox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                                checkbox.setPadding(0, 12, 0, 12);
                                if (instructionValues.containsKey(option)) {
                                    // Checked state is restored before the listener is attached,
                                    // so pre-filling a box does not call saveFormValue again.
                                    checkbox.setChecked(true);
                                }
                                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                        // The route is looked up at click time, so the value goes
                                        // to whichever route radio is checked when the box
                                        // changes, not to the route that was checked when the card
                                        // was built.
                                        RadioGroupPlus radioGroup = routeHolder.routeGroup;
                                        RadioButton routeRadio = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                                        String assetRouteId = routeRadio.getTag().toString();

                                        saveFormValue(assetRouteId, instruction.getInstructionId(), option, "", "CheckBox", isChecked, options.length);
                                    }
                                });


                                mainParentLayout.addView(checkbox);
                            }

                            holder2.contentContainer.removeAllViews();
                            holder2.contentContainer.addView(mainParentLayout);

                            break;

                        case "Image":

                            mainParentLayout = new LinearLayout(context);
                            mainParentLayout.setOrientation(LinearLayout.VERTICAL);
                            mainParentLayout.setPadding(10, 0, 10, 0);
                            mainParentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            // Each comma-separated entry becomes one image slot row with an upload
                            // button, a preview and a cancel button. The preview block stays
                            // hidden until a path is stored for that slot.
                            String[] optionsValue = instruction.getExtras().split(",");

                            for (int i = 0; i < optionsValue.length; i++) {

                                final String uploadFor = optionsValue[i];
                                View cardItem = LayoutInflater.from(context).inflate(R.layout.form_item_image, null);

                                TextView imageOfTxt = (CustomTextViewMedium) cardItem.findViewById(R.id.imageOfTxt);


                                ImageButton imageChooser = (ImageButton) cardItem.findViewById(R.id.uploadBtn);
                                ImageView imageView = (ImageView) cardItem.findViewById(R.id.imageView);
                                ImageButton cancelBtn = (ImageButton) cardItem.findViewById(R.id.cancelBtn);
                                RelativeLayout imageLayout = cardItem.findViewById(R.id.imageLayout);
                                imageLayout.setVisibility(View.GONE);
                                imageOfTxt.setText("Upload Image of " + uploadFor + " : ");

                                if (instructionValues.containsKey(uploadFor)) {
                                    String imagePath = (String) instructionValues.get(uploadFor);
                                    // The bitmap comes from the shared cache keyed by file path.
                                    // If the path is stored but not cached, the preview shows no
                                    // image while the block is still visible.
                                    Bitmap bitmap = TaskWorkFlowActivity.imageBitmaps.get(imagePath);
                                    imageView.setImageBitmap(bitmap);

                                    imageLayout.setVisibility(View.VISIBLE);

                                }
                                imageChooser.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // The target view and its arguments are kept in statics
                                        // before the dialog opens, because the picked image comes
                                        // back through the Activity that started the camera or
                                        // chooser, not through this listener.
                                        pendingImageView = imageView;


                                        RadioGroupPlus radioGroup = routeHolder.routeGroup;
                                        RadioButton routeRadio = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());

                                        String assetRouteId2 = routeRadio.getTag().toString();

                                        Bundle args = new Bundle();
                                        args.putString("assetRouteId", assetRouteId2);
                                        args.putInt("instructionId", instruction.getInstructionId());
                                        args.putString("imageOf", uploadFor);
                                        // The slot count travels with the request so the stored
                                        // totalN matches this instruction's option count.
                                        args.putInt("totalNoValues", optionsValue.length);

                                        pendingBundle = args;
                                        showUploadDialog();
                                    }
                                });


                                cancelBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                        imageView.setImageBitmap(null);
                                        imageLayout.setVisibility(View.GONE);
                                        // The cancel listener uses the route id captured at bind
                                        // time, while the upload button rereads the checked radio.
                                        // saveFormValue then drops the cached bitmap and the path
                                        // and sets the status to "No".
                                        saveFormValue(assetRouteId, instruction.getInstructionId(), uploadFor, "", "Image", false, optionsValue.length);

                                    }
                                });


                                mainParentLayout.addView(cardItem);
                            }
                            holder2.contentContainer.removeAllViews();
                            holder2.contentContainer.addView(mainParentLayout);

                            break;


                        // The location layout is inflated straight into the container, with
                        // attachment to it, and only the progress bar is shown. The coordinates
                        // and the retry button stay hidden until a tap starts LocationFetchTask,
                        // whose onPreExecute finds these same views by id inside contentContainer.
                        case "Location":
                            holder2.contentContainer.removeAllViews();


                            LayoutInflater locationInflater = LayoutInflater.from(context);
                            View view = locationInflater.inflate(R.layout.item_location_form, holder2.contentContainer);
                            ProgressBar progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar);

                            CustomTextViewRegular latitudeView2 = (CustomTextViewRegular) view.findViewById(R.id.latitude);
                            CustomTextViewRegular longitudeView2 = (CustomTextViewRegular) view.findViewById(R.id.longitude);
                            LinearLayout coordinatesLayout2 = (LinearLayout) view.findViewById(R.id.coordinates);

                            Button retryBtn = (Button) view.findViewById(R.id.locationRetryBtn);

                            retryBtn.setVisibility(View.GONE);
                            coordinatesLayout2.setVisibility(View.GONE);

                            progressBar2.setVisibility(View.VISIBLE);

                            break;
                        default:

                            // Action codes without an inline input get an empty container, so a
                            // recycled holder does not keep showing another card's views.
                            holder2.contentContainer.removeAllViews();

                            break;


                    }
            }
        } else if (instruction.getInstructionType().equalsIgnoreCase("Standard") && workflowStates.containsKey(assetRouteId)) {  // task completed

                        // The completed view is built only when this route has a state, this
                        // instruction has an entry and that entry holds at least one value.
                        // Otherwise the container is left unchanged.
                        WorkflowState routeState = workflowStates.get(assetRouteId);
                        Map<Integer, InstructionState> instructionStateMap = routeState.getInstructionStates();

                        if (instructionStateMap.containsKey(instruction.getInstructionId())) {

                            instructionValues = instructionStateMap.get(instruction.getInstructionId()).getValues();

                            if (instructionValues.size() > 0) {

                                switch (instruction.getActionCode()) {

                                    // THIS IS USED TO DISPLAY FILLED FORM

                                    case "CheckBox":

                                        mainParentLayout = new LinearLayout(context);
                                        mainParentLayout.setOrientation(LinearLayout.VERTICAL);

                                        mainParentLayout.setPadding(20, 0, 15, 15);
                                        mainParentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                        // Check box options are stored as keys, so each key
                                        // becomes one bullet row. HashMap iteration order decides
                                        // the row order, which need not match the order of the
                                        // options.
                                        for (Map.Entry<String, Object> entry : instructionValues.entrySet()) {


                                            LinearLayout itemLayout = new LinearLayout(context);
                                            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                                            itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                            ImageView bullateImage = new ImageView(context);
                                            bullateImage.setImageResource(R.drawable.ic_arrow_categories);
                                            LinearLayout.LayoutParams bullateImageParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                            bullateImageParam.gravity = Gravity.CENTER_VERTICAL;
                                            itemLayout.addView(bullateImage, bullateImageParam);

                                            CustomTextViewRegular textView = new CustomTextViewRegular(context, null);
                                            textView.setText(entry.getKey());
                                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                                            textView.setPadding(0, 10, 0, 10);
                                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            param.gravity = Gravity.CENTER_VERTICAL;

                                            itemLayout.addView(textView, param);

                                            mainParentLayout.addView(itemLayout);
                                        }
                                        // INFLATE CLEAR BUTTON ROW AND ADD TO LAYOUT
                                        View view2 = LayoutInflater.from(context).inflate(R.layout.item_content, null);

                                        ImageButton clearBtn = (ImageButton) view2.findViewById(R.id.clearBtn);
                                        clearBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Clearing sets the status back to "No" but keeps
                                                // the values. Rebinding this position therefore
                                                // shows the card as not done, with editable inputs
                                                // pre-filled from the old answers, and the card is
                                                // expanded so those inputs are visible.
                                                clearInstruction(assetRouteId, instruction.getInstructionId());
                                                notifyItemChanged(position);
                                                if (!holder2.expandableLayout.isExpanded()) {
                                                    holder2.expandableLayout.expand();
                                                }
                                            }
                                        });
                                        mainParentLayout.addView(view2);



                                        holder2.contentContainer.removeAllViews();
                                        holder2.contentContainer.addView(mainParentLayout);


                                        break;

                                    case "Image":
                                        mainParentLayout = new LinearLayout(context);
                                        mainParentLayout.setOrientation(LinearLayout.VERTICAL);

                                        mainParentLayout.setPadding(10, 0, 10, 0);
                                        mainParentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                        for (Map.Entry<String, Object> entry : instructionValues.entrySet()) {

                                            // Entries map the slot name to the file path written
                                            // by saveFormValue's Image branch.
                                            final String uploadFor = entry.getKey();
                                            final String imagePath = (String) entry.getValue();

                                            View cardItem = LayoutInflater.from(context).inflate(R.layout.item_image_show, null);

                                            TextView imageOfTxt = (CustomTextViewMedium) cardItem.findViewById(R.id.show_attachedImageOf);


                                            ImageView showImage = (ImageView) cardItem.findViewById(R.id.show_attachedImage);
                                            RelativeLayout imageLayout = cardItem.findViewById(R.id.show_imageLayout);

                                            imageLayout.setVisibility(View.VISIBLE);
                                            imageOfTxt.setText("Attached Image of " + uploadFor + ":");

                                            // An uncached path gives a null bitmap, so the row
                                            // then shows its caption with an empty image.
                                            Bitmap bitmap = TaskWorkFlowActivity.imageBitmaps.get(imagePath);
                                            showImage.setImageBitmap(bitmap);


                                            mainParentLayout.addView(cardItem);
                                        }
                                        // INFLATE CLEAR BUTTON ROW AND ADD TO LAYOUT
                                        View view3 = LayoutInflater.from(context).inflate(R.layout.item_content, null);

                                        ImageButton clearBtn2 = (ImageButton) view3.findViewById(R.id.clearBtn);
                                        clearBtn2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                clearInstruction(assetRouteId, instruction.getInstructionId());
                                                notifyItemChanged(position);
                                                if (!holder2.expandableLayout.isExpanded()) {
                                                    holder2.expandableLayout.expand();
                                                }
                                            }
                                        });
                                        mainParentLayout.addView(view3);



                                        holder2.contentContainer.removeAllViews();
                                        holder2.contentContainer.addView(mainParentLayout);


                                        break;

                                    case "Form":
                                        mainParentLayout = new LinearLayout(context);
                                        mainParentLayout.setOrientation(LinearLayout.VERTICAL);

                                        mainParentLayout.setPadding(10, 0, 10, 0);
                                        mainParentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                        for (Map.Entry<String, Object> entry : instructionValues.entrySet()) {
                                            String key = entry.getKey();
                                            String value = "";


                                            // A list value, which comes from a check box field in
                                            // saveInputValue, is joined with ", ", so [Red, Blue]
                                            // becomes "Red, Blue" and an empty list gives "". Any
                                            // non-list value is cast to String.
                                            if (entry.getValue() instanceof List) {
                                                List<String> multiValues = (List<String>) entry.getValue();
                                                for (int i = 0; i < multiValues.size(); i++) {
                                                    if (i == 0) {
                                                        value = multiValues.get(i);

                                                    } else {
                                                        value += ", " + multiValues.get(i);
                                                    }

                                                }
                                            } else {
                                                value = (String) entry.getValue();
                                            }
                                            View cardItem = LayoutInflater.from(context).inflate(R.layout.form_items_comleted, null);

                                            TextView keyTxt = (CustomTextViewMedium) cardItem.findViewById(R.id.formItemComplete_key);
                                            TextView valueTxt = (CustomTextViewRegular) cardItem.findViewById(R.id.formItemComplete_value);
                                            keyTxt.setText(key + ":");
                                            valueTxt.setText(value);

                                            mainParentLayout.addView(cardItem);
                                        }
                                        // INFLATE CLEAR BUTTON ROW AND ADD TO LAYOUT
                                        View layout3 = LayoutInflater.from(context).inflate(R.layout.item_content, null);

                                        ImageButton clearBtn3 = (ImageButton) layout3.findViewById(R.id.clearBtn);
                                        clearBtn3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                clearInstruction(assetRouteId, instruction.getInstructionId());
                                                notifyItemChanged(position);
                                                if (!holder2.expandableLayout.isExpanded()) {
                                                    holder2.expandableLayout.expand();
                                                }
                                            }
                                        });
                                        mainParentLayout.addView(layout3);



                                        holder2.contentContainer.removeAllViews();
                                        holder2.contentContainer.addView(mainParentLayout);


                                        break;

                                    case "Location":

                                        // These keys are the ones written by saveFormValue's
                                        // Location branch. If either is missing, the corresponding
                                        // text is set to null.
                                        String latitude = (String) instructionValues.get("Latitude");
                                        String longitude = (String) instructionValues.get("Longitude");

                                        holder2.contentContainer.removeAllViews();


                                        mainParentLayout = new LinearLayout(context);
                                        mainParentLayout.setOrientation(LinearLayout.VERTICAL);

                                        // Both layouts are inflated without a parent and wrapped,
                                        // so after they are added the lookups below search the
                                        // whole container, which now holds the location views and
                                        // the clear row.
                                        View view4 = LayoutInflater.from(context).inflate(R.layout.item_location_form, null);
                                       mainParentLayout.addView(view4);

                                        View layout4 = LayoutInflater.from(context).inflate(R.layout.item_content, null);
                                        mainParentLayout.addView(layout4);

                                        holder2.contentContainer.addView(mainParentLayout);



                                        ProgressBar progressBar = (ProgressBar) holder2.contentContainer.findViewById(R.id.progressBar);

                                        CustomTextViewRegular latitudeView = (CustomTextViewRegular) holder2.contentContainer.findViewById(R.id.latitude);
                                        CustomTextViewRegular longitudeView = (CustomTextViewRegular) holder2.contentContainer.findViewById(R.id.longitude);
                                        LinearLayout coordinatesLayout = (LinearLayout) holder2.contentContainer.findViewById(R.id.coordinates);


                                        Button retryBtn2 = (Button) holder2.contentContainer.findViewById(R.id.locationRetryBtn);
                                        ImageButton clearBtn4 = (ImageButton) holder2.contentContainer.findViewById(R.id.clearBtn);
                                        // For a location the clear button is hidden and its
                                        // listener does nothing, so a stored fix cannot be cleared
                                        // from this card.
                                        clearBtn4.setVisibility(View.GONE);
                                        clearBtn4.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        });

                                        latitudeView.setText(latitude);
                                        longitudeView.setText(longitude);
                                        progressBar.setVisibility(View.GONE);
                                        coordinatesLayout.setVisibility(View.VISIBLE);
                                        retryBtn2.setVisibility(View.GONE);

                                        break;
                                    default:
                                        holder2.contentContainer.removeAllViews();
                                        break;

                                }


                            }
                        }
        }
    }

    public final void openCamera() {

        // The camera result returns to the hosting Activity's onActivityResult with
        // cameraRequestCode. context must be an Activity, otherwise the cast throws
        // ClassCastException.
        Intent cIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cIntent.putExtra("check", "fine");
        Activity activityContext = (Activity) context;
        activityContext.startActivityForResult(cIntent, cameraRequestCode);

    }

    public void showUploadDialog() {

        // A plain dialog with the bottom sheet layout offers two choices. Each choice dismisses
        // the dialog before starting its activity.
        final Dialog uploadBottomDialog = new Dialog(context);
        uploadBottomDialog.setContentView(R.layout.upload_bottom_sheet);

        LinearLayout filePicker = (LinearLayout) uploadBottomDialog.findViewById(R.id.uploadBtn2);
        LinearLayout cameraOpener = (LinearLayout) uploadBottomDialog.findViewById(R.id.cameraBtn);

        cameraOpener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                uploadBottomDialog.dismiss();

                WorkflowAdapter.this.openCamera();

            }
        });

        filePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadBottomDialog.dismiss();

                WorkflowAdapter.this.openFilePicker();
            }
        });

        uploadBottomDialog.show();

    }


    // dynamically show all file mangers in phone
    public final void openFilePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        Activity activityContext = (Activity) context;
        activityContext.startActivityForResult(Intent.createChooser(intent, "Select File"), filePickRequestCode);
    }


    public final boolean hasPermission(String perm) {

        // True only when the permission is granted at this moment; it never asks the user.
        return ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean hasFineLocationPermission() {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * Marks an instruction as not done while keeping its values. If the route was fully complete
     * (total equal to completed), its completed count drops by one and the route is marked not
     * complete; for example, 3 of 3 becomes 2 of 3. A route that was only partly complete keeps
     * its count. An unknown route or instruction is left unchanged.
     */
    public void clearInstruction(String assetRouteId, int instructionId) {

        InstructionState instructionState;
        WorkflowState routeState;
        Map<Integer, InstructionState> instructionStateMap;
        Map<String, Object> instructionValues;
        if (workflowStates.containsKey(assetRouteId)) {

            // checking completed step list whether any step of certain asset route id is completed or not
            routeState = workflowStates.get(assetRouteId);
            instructionStateMap = routeState.getInstructionStates();

            if (instructionStateMap.containsKey(instructionId)) {

                instructionState = instructionStateMap.get(instructionId);
                instructionState.setStatus("No");
                instructionState.setChanged(false);

                if (routeState.getTotalCount() == routeState.getCompletedCount()) {
                    routeState.setCompletedCount(routeState.getCompletedCount() - 1);
                    routeState.setCompleted(false);
                }

                instructionStateMap.put(instructionId, instructionState);
                routeState.setInstructionStates(instructionStateMap);
                workflowStates.put(assetRouteId, routeState);

            }

        }


    }


    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

        // Reset for every bind so that state left by an earlier card cannot carry into this one.
        taskDone = false;

        int viewType = holder.getItemViewType();

        // The route card is not recyclable, so its holder and radio group stay attached to
        // position 0 rather than being reused for an instruction card.
        if (viewType == 0) {
            holder.setIsRecyclable(false);
        } else {
            holder.setIsRecyclable(true);
        }


        switch (holder.getItemViewType()) {


            case 0: // route cards
                // Instruction cards and their listeners read the checked route through this field,
                // so position 0 must have been bound at least once before them.
                routeHolder = (AssetRouteHolder) holder;
                final List<String> assetName = dataSource.getAssetNames();
                final List<String> assetId = dataSource.getAssetIds();

                // The radios are rebuilt from scratch on every bind, and the saved index
                // checkedRouteId restores the selection afterwards.
                routeHolder.routeGroup.removeAllViews();

                int counted = 0;
                for (int i = 0; i < assetName.size(); i++) {
                    RadioGroupPlus.LayoutParams params = new RadioGroupPlus.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    LayoutInflater inflater = LayoutInflater.from(context);

                    View childLayout = inflater.inflate(R.layout.list_tile_step, null, false);
                    LinearLayout mainLayout = (LinearLayout) childLayout;

                    RadioButton radioButton = (RadioButton) mainLayout.getChildAt(0);
                    radioButton.setText(assetName.get(i));
                    radioButton.setTag(assetId.get(i));
                    // The id equals the list index, so checkedRouteId can be compared with i and
                    // also used to index assetName and assetId.
                    radioButton.setId(i);
                    new StringBuilder().append("assetRoute while adding :").append(assetId.get(i));
                    FrameLayout checkedLayout = (FrameLayout) mainLayout.findViewById(R.id.check_layout);


                    boolean isDone = false;

                    // A route's tick shows when its WorkflowState is completed. A task whose
                    // status is "Completed" shows every tick regardless and never increments
                    // counted.
                    if (workflowStates.containsKey(assetId.get(i))) {
                        isDone = workflowStates.get(assetId.get(i)).isCompleted();
                    }

                    if (taskStatus.equals("Completed")) {
                        checkedLayout.setVisibility(View.VISIBLE);


                    } else {
                        if (isDone) {
                            counted++;
                            checkedLayout.setVisibility(View.VISIBLE);
                        } else {
                            checkedLayout.setVisibility(View.GONE);
                        }

                    }

                    routeHolder.routeGroup.addView(mainLayout, params);

                    // Restores the selection after the rebuild. If checkedRouteId is beyond the
                    // list, no radio is checked and instruction binding then fails on the null
                    // radio.
                    if (i == checkedRouteId) {
                        radioButton.setChecked(true);
                    }
                }
                // The title shows only when every route is complete and the task status is
                // "Progressing" in any letter case. With 3 routes all completed, counted is 3,
                // which matches the size, so the title becomes visible; a "Completed" task leaves
                // counted at 0 and hides it.
                if (counted == assetId.size() && taskStatus.equalsIgnoreCase("Progressing")) {
                    routeHolder.titleText.setVisibility(View.VISIBLE);
                } else {
                    routeHolder.titleText.setVisibility(View.GONE);
                }

                routeHolder.routeGroup.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
                        // Saves the new index and rebinds positions 1 through items.size(), which
                        // are exactly the instruction cards, so they redraw from the newly chosen
                        // route's state.
                        checkedRouteId = routeHolder.routeGroup.getCheckedRadioButtonId();

                        notifyItemRangeChanged(1, items.size());

                    }
                });

                break;


            case 1: // for instruction set cards

                // The offset of one skips the route card at position 0.
                final WorkflowInstructionWrapper instruction = items.get(position - 1);
                final InstructionHolder instructionHolder = (InstructionHolder) holder;

                RadioGroupPlus radioGroup = routeHolder.routeGroup;
                // A checked radio is required here; with none checked, routeRadio is null and
                // getTag throws a NullPointerException.
                RadioButton routeRadio = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                final String assetRouteId = routeRadio.getTag().toString();


                instructionHolder.descriptionView.setText(instruction.getInstruction());

                // Since the route card takes position 0, the adapter position is the 1-based
                // instruction number.
                instructionHolder.titleView.setText(position + ".");

                // Cards that are not actions hide the status circle but keep its space. They get
                // no click listener and bindInstruction is not called for them.
                if (instruction.getIsAction().equalsIgnoreCase("No")) {
                    instructionHolder.actionContainer.setVisibility(View.INVISIBLE);


                } else {


                    instructionHolder.actionContainer.setVisibility(View.VISIBLE);

                    // Records the position of the first action card in the activity's static
                    // field, but only while that field is still 0.
                    if (TaskWorkFlowActivity.cardPosition == 0) {
                        TaskWorkFlowActivity.cardPosition = position;
                    }

                    // A completed task marks every action card as done and does not call
                    // bindInstruction, so the content container keeps whatever views it already
                    // had.
                    if (taskStatus.equalsIgnoreCase("Completed")) {

                        taskDone = true;

                        instructionHolder.statusIcon.setImageResource(R.drawable.ic_completed_small);

                        instructionHolder.actionContainer.setBackground(context.getResources().getDrawable(R.drawable.design_appcolor_circle));

                    } else {


                        if (workflowStates.containsKey(assetRouteId)) {

                            Map<Integer, InstructionState> instructionStateMap = workflowStates.get(assetRouteId).getInstructionStates();


                            if (instructionStateMap.containsKey(instruction.getInstructionId())) {

                                if (instructionStateMap.get(instruction.getInstructionId()).getStatus().equalsIgnoreCase("Yes")) {

                                    taskDone = true;


                                    switch (instruction.getActionCode()) {
                                        case "Form":

                                            break;
                                    }
                                    instructionHolder.statusIcon.setImageResource(R.drawable.ic_completed_small);

                                    instructionHolder.actionContainer.setBackground(context.getResources().getDrawable(R.drawable.design_appcolor_circle));
                                } else {
                                    instructionHolder.statusIcon.setImageResource(R.drawable.ic_action_small);

                                    instructionHolder.actionContainer.setBackground(context.getResources().getDrawable(R.drawable.design_gray_circle));
                                }

                            } else {
                                instructionHolder.statusIcon.setImageResource(R.drawable.ic_action_small);

                                instructionHolder.actionContainer.setBackground(context.getResources().getDrawable(R.drawable.design_gray_circle));
                            }

                        } else {

                            instructionHolder.statusIcon.setImageResource(R.drawable.ic_action_small);

                            instructionHolder.actionContainer.setBackground(context.getResources().getDrawable(R.drawable.design_gray_circle));

                        }

                        // taskDone, computed just above from the instruction's status, decides
                        // between editable inputs (false) and the read-only summary (true).
                        bindInstruction(taskDone, assetRouteId, instruction, instructionHolder, position);

                    }

                    instructionHolder.actionContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Status is recomputed on each tap because answers may have been saved
                            // since the card was bound.
                            RadioGroupPlus radioGroup = routeHolder.routeGroup;
                            RadioButton routeRadio = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                            String assetRouteId = routeRadio.getTag().toString();

                            if (taskStatus.equalsIgnoreCase("Completed")) {
                                taskDone = true;
                            } else {
                                if (workflowStates.containsKey(assetRouteId)) {
                                    WorkflowState routeState = workflowStates.get(assetRouteId);
                                    Map<Integer, InstructionState> instructionStateMap = routeState.getInstructionStates();


                                    if (instructionStateMap.containsKey(instruction.getInstructionId())) {
                                        InstructionState instructionState = instructionStateMap.get(instruction.getInstructionId());
                                        if (instructionState.getStatus().equalsIgnoreCase("Yes")) {
                                            taskDone = true;
                                        } else {
                                            taskDone = false;

                                        }

                                    } else {

                                        taskDone = false;
                                    }
                                } else {

                                    taskDone = false;
                                }
                            }

                            if (instruction.getInstructionType().equalsIgnoreCase("Standard")) {

                                switch (instruction.getActionCode()) {

                                    // A done location card only toggles its expansion. Otherwise a
                                    // tap starts a new fetch when fine location permission is held
                                    // and GPS is on, opens the location settings when GPS is off,
                                    // and shows a toast without permission. Each qualifying tap
                                    // starts a separate task.
                                    case "Location":
                                        if (taskDone) {

                                            if (instructionHolder.expandableLayout.isExpanded()) {

                                                instructionHolder.expandableLayout.collapse();

                                            } else {
                                                instructionHolder.expandableLayout.expand();
                                            }
                                        } else {
                                            if (canUseLocation(WorkflowAdapter.this)) {


                                                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                                                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                                    new LocationFetchTask(context, assetRouteId, instruction.getInstructionId(), instructionHolder, WorkflowAdapter.this, position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                                } else
                                                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                                            } else {
                                                // LOCATION PERMISSION NOT GIVEN
                                                Toast.makeText(context, "Please give location permission to app", Toast.LENGTH_SHORT).show();


                                            }
                                        }
                                        break;

                                    default:

                                        // For the other Standard actions, the inputs were already
                                        // built at bind time, so a tap only expands or collapses
                                        // them.
                                        if (instructionHolder.expandableLayout.isExpanded()) {

                                            instructionHolder.expandableLayout.collapse();

                                        } else {
                                            instructionHolder.expandableLayout.expand();
                                        }
                                        break;
                                }
                            } else {
                                // Instructions that are not Standard open RedirectActivity with
                                // the upper-cased project name, the route id and the action code,
                                // unless the instruction is already done. If Class.forName throws,
                                // the stack trace is printed and no activity starts.
                                if (taskDone) {
                                    Toast.makeText(context, "Task has done.", Toast.LENGTH_SHORT).show();
                                } else {
                                    RadioGroupPlus radioGroup1 = routeHolder.routeGroup;
                                    RadioButton routeRadio2 = radioGroup1.findViewById(radioGroup1.getCheckedRadioButtonId());
                                    String assetRouteId2 = routeRadio2.getTag().toString();
                                    String actionCode = instruction.getActionCode();

                                    try {
                                        final Intent myIntent = new Intent(context, Class.forName(RedirectActivity.class.getName()));
                                        myIntent.putExtra("ProjectName", projectName.toUpperCase());
                                        myIntent.putExtra("AssetSequenceID", assetRouteId2);
                                        myIntent.putExtra("ActionCode", actionCode);
                                        System.out.println("project name" + projectName.toUpperCase());
                                        context.startActivity(myIntent);

                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }

                // Only the first instruction card shows its divider.
                if (position == 1) {
                    instructionHolder.divider.setVisibility(View.VISIBLE);
                } else {
                    instructionHolder.divider.setVisibility(View.GONE);
                }


                break;
        }


    }

    @Override
    public int getItemCount() {
        // One extra slot for the route card at position 0.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the route card and every other position is an instruction card, matching
        // the two cases in onCreateViewHolder and onBindViewHolder.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }

    }


    /**
     * Only the fine location permission is checked, so holding coarse location alone is not enough
     * to start a fetch.
     */
    public static boolean canUseLocation(WorkflowAdapter workflowAdapter) {
        return workflowAdapter.hasFineLocationPermission();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so the null return is reached only for some other
        // view type.
        switch (viewType) {
            case 0:
                View childLayout = LayoutInflater.from(context).inflate(R.layout.list_tile_content, parent, false);


                return new AssetRouteHolder(childLayout);


            case 1:

                View layout = LayoutInflater.from(context).inflate(R.layout.item_instruction_card, parent, false);
                return new InstructionHolder(layout);


            default:

        }

        return null;
    }

    /**
     * Collects a location for one location instruction and stores the best fix found. onPreExecute
     * runs on the main thread: it finds the card's location views, starts a Play services client
     * and registers platform listeners. doInBackground polls last-known fixes from the GPS,
     * network and fused sources for up to 60 seconds. onPostExecute shows and saves the result and
     * then removes every listener it registered.
     */
    public static class LocationFetchTask extends AsyncTask<Void, Void, Location> implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        public ProgressBar progressBar;
        public double lastLatitude = 0;
        /**
         * Most precise fix seen so far. Every source replaces it only with a fix whose accuracy
         * radius is strictly smaller, and a smaller radius means a more precise fix.
         */
        public Location bestLocation = null;
        public LocationManager locationManager;
        public GoogleApiClient googleApiClient;
        public LocationRequest locationRequest;
        public CustomTextViewRegular latitudeView;
        public CustomTextViewRegular longitudeView;
        public LinearLayout coordinatesLayout;
        public Button retryBtn;
        public InstructionHolder holder;
        public int instructionId;
        public String assetId;
        public Context context;
        public Boolean networkEnabled, gpsEnabled;
        public WorkflowAdapter adapter;
        public NotificationManager notificationManager;
        /**
         * Created only below Android N; from N onward gnssCallback is used instead.
         */
        private GpsStatusListener gpsStatusListener;

        public int position;

        public LocationFetchTask(Context context, String assetId, int instructionId, InstructionHolder holder, WorkflowAdapter adapter, int position) {

            this.context = context;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            this.holder = holder;
            this.assetId = assetId;
            this.instructionId = instructionId;
            this.adapter = adapter;
            this.position = position;


        }

        /**
         * Registers this task for both connection callbacks, so onConnected starts the fused
         * updates.
         */
        public synchronized void buildApiClient() {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }


        /**
         * Called from onConnected. It returns when neither fine nor coarse location permission is
         * granted. Otherwise it registers fusedLocationListener with locationRequest and folds the
         * client's last known location into bestLocation.
         */
        public void requestFusedUpdates() {

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            FusedLocationProviderApi fusedApi = LocationServices.FusedLocationApi;
            fusedApi.requestLocationUpdates(googleApiClient, locationRequest, fusedLocationListener);

            Location location = fusedApi.getLastLocation(googleApiClient);

            if (location != null) {
                if (bestLocation != null) {

                    // Location.getAccuracy is a radius in metres, so lower is better. A stored 30
                    // m fix is replaced by a new 12 m one, but not by another 30 m one, because
                    // the comparison is strict.
                    if (bestLocation.getAccuracy() > location.getAccuracy()) {
                        bestLocation = location;

                    }
                } else {
                    bestLocation = location;
                }

            }
        }

        /**
         * Platform listener shared by the GPS and network providers. Each update goes through the
         * same keep-the-smaller-accuracy rule as the other sources.
         */
        public LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

                if (bestLocation != null) {

                    if (bestLocation.getAccuracy() > location.getAccuracy()) {
                        bestLocation = location;

                    }
                } else {
                    bestLocation = location;


                }
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        @Override
        public Location doInBackground(Void... voids) {
            // Start time for the 60000 ms limit checked at the end of each pass.
            long t = System.currentTimeMillis();

            // Each pass folds in the last-known fixes of the GPS, network and fused sources. The
            // loop stops once the best fix has an accuracy above 0 and below 50 m, or once 60000
            // ms have passed. A fix reporting 0, which Location uses when it has no accuracy, is
            // not accepted, and neither is one of exactly 50 m.
            do {

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                }

                Location GPSLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (GPSLocation == null) {
                    try {
                        // While the GPS provider has no last-known fix, updates are requested
                        // again on every pass. Any RuntimeException is swallowed so the polling
                        // continues.
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                    } catch (RuntimeException e) {
                        new StringBuilder().append("exception in fetch location :").append(e.toString());
                    }

                } else {

                    if (bestLocation != null) {

                        if (bestLocation.getAccuracy() > GPSLocation.getAccuracy()) {
                            bestLocation = GPSLocation;
                        }
                    } else {
                        bestLocation = GPSLocation;


                    }
                }

                Location NetLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (NetLocation == null) {
                    try {
                        // Same handling for the network provider: a new request on each pass
                        // without a cached fix, with errors ignored.
                        locationManager.requestLocationUpdates(

                                LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                    } catch (RuntimeException e) {
                        new StringBuilder().append("exception in fetch location :").append(e.toString());
                    }
                } else {
                    if (bestLocation != null) {

                        if (bestLocation.getAccuracy() > NetLocation.getAccuracy()) {
                            bestLocation = NetLocation;

                        }
                    } else {
                        bestLocation = NetLocation;


                    }
                }


                FusedLocationProviderApi fusedApi = LocationServices.FusedLocationApi;
                // The fused source is only queried while the client is connected. connect() was
                // started in onPreExecute and completes asynchronously, so early passes may skip
                // it.
                Location location = googleApiClient.isConnected() ? fusedApi.getLastLocation(googleApiClient) : null;

                if (location == null) {
                    if (googleApiClient.isConnected()) {
                        fusedApi.requestLocationUpdates(googleApiClient, locationRequest, fusedLocationListener);
                    }

                } else {

                    if (bestLocation != null) {

                        if (bestLocation.getAccuracy() > location.getAccuracy()) {
                            bestLocation = location;

                        }
                    } else {
                        bestLocation = location;


                    }


                }

            }


            while ((bestLocation == null || bestLocation.getAccuracy() == 0 || bestLocation.getAccuracy() >= 50) && t + 60000 > System.currentTimeMillis());


            // After the time limit this may be null, or a fix of 50 m or worse; onPostExecute
            // handles the null case.
            return bestLocation;
        }


        /**
         * Play services listener registered by requestFusedUpdates and by the background loop. It
         * uses the same strict smaller-accuracy rule.
         */
        public com.google.android.gms.location.LocationListener fusedLocationListener = new com.google.android.gms.location.LocationListener() {


            @Override
            public void onLocationChanged(Location location) {

                if (bestLocation != null) {

                    if (bestLocation.getAccuracy() > location.getAccuracy()) {
                        bestLocation = location;
                    }
                } else {
                    bestLocation = location;
                }
            }

        };


        @Override
        public void onConnected(Bundle bundle) {
            // The fused requests can only be made once the client is connected, so they start from
            // this callback.
            requestFusedUpdates();
        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

        }

        /**
         * Called from onPreExecute only when GPS is enabled, and it returns early without fine
         * location permission. It registers locationListener for each enabled provider with no
         * minimum time or distance, and seeds bestLocation from that provider's last known fix.
         */
        public void requestPlatformUpdates() {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);


            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                if (locationManager != null) {
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        if (bestLocation != null) {
                            if (bestLocation.getAccuracy() > location.getAccuracy()) {
                                bestLocation = location;
                            }
                        } else
                            bestLocation = location;

                    }
                }
            }
            if (networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                if (locationManager != null) {
                    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        if (bestLocation != null) {
                            if (bestLocation.getAccuracy() > location.getAccuracy()) {
                                bestLocation = location;
                            }
                        } else
                            bestLocation = location;

                    }
                }
            }


        }


        @Override
        public void onPostExecute(Location location) {

            // The fetch is over whatever its outcome, so the spinner is hidden before either
            // branch.
            progressBar.setVisibility(View.GONE);

            if (location != null) {

                latitudeView.setText(String.valueOf(location.getLatitude()));
                longitudeView.setText(String.valueOf(location.getLongitude()));
                coordinatesLayout.setVisibility(View.VISIBLE);

                // The pair strings are split on ':' by saveFormValue, so a latitude of 12.97 is
                // stored under "Latitude" as "12.97". totalN is 2 here, and the Location branch
                // does not read it. The rebind that follows shows the card in its completed form.
                WorkflowAdapter.saveFormValue(assetId, instructionId, "Latitude:" + location.getLatitude(), "Longitude:" + location.getLongitude(), "Location", true, 2);
                adapter.notifyItemChanged(position);


            } else {

                // Without a fix, only the retry button appears; tapping it starts a new task with
                // the same arguments.
                retryBtn.setVisibility(View.VISIBLE);
            }

            locationManager.removeUpdates(locationListener);
            // Removal uses the same version check as the registration in onPreExecute, so each
            // device removes the kind of listener it added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locationManager.unregisterGnssStatusCallback(gnssCallback);
            } else {
                locationManager.removeGpsStatusListener(gpsStatusListener);
            }
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, fusedLocationListener);
            }
            // The disconnect follows the removal above because removeLocationUpdates needs a
            // connected client.
            googleApiClient.disconnect();

        }

        /**
         * Status listener for devices below Android N. When the GPS engine reports
         * GPS_EVENT_STARTED, it cancels the notification with id 36.
         */
        public class GpsStatusListener implements GpsStatus.Listener {
            @Override
            public void onGpsStatusChanged(int event) {

                switch (event) {

                    case GpsStatus.GPS_EVENT_STARTED:
                        notificationManager.cancel(36);
                        break;
                    default:
                        break;
                }

            }
        }

        // API 24 and later use GnssStatus.Callback (apps targeting 31 or later are refused
        // GpsStatus), older versions GpsStatus.Listener.
        public GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
            // Android N and later report the engine start here; this cancels the same notification
            // id 36 as the listener for older versions.
            @Override
            public void onStarted() {
                notificationManager.cancel(36);
            }
        };

        /**
         * Runs on the main thread before doInBackground. The views are looked up inside the card's
         * contentContainer, so that container must already hold the layout inflated by
         * bindInstruction's Location case, or the lookups return null.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            View view = holder.contentContainer;

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

            latitudeView = (CustomTextViewRegular) view.findViewById(R.id.latitude);
            longitudeView = (CustomTextViewRegular) view.findViewById(R.id.longitude);
            coordinatesLayout = (LinearLayout) view.findViewById(R.id.coordinates);
            retryBtn = (Button) view.findViewById(R.id.locationRetryBtn);

            // Retry starts a fresh task for the same route, instruction, holder and position, or
            // opens the location settings when GPS is off.
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        new LocationFetchTask(context, assetId, instructionId, holder, adapter, position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } else
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });


            coordinatesLayout.setVisibility(View.GONE);
            retryBtn.setVisibility(View.GONE);

            progressBar.setVisibility(View.VISIBLE);
            // The card is expanded so the spinner is visible while the fetch runs.
            holder.expandableLayout.expand();

            latitudeView.setText("");
            longitudeView.setText("");

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The client is built and connect() is started here, and locationRequest is set right
            // after it. requestFusedUpdates and the background loop both pass locationRequest to
            // the fused API.
            buildApiClient();
            googleApiClient.connect();
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // High-accuracy fused updates at 100 ms intervals; fixes keep arriving until
            // onPostExecute removes the listener.
            locationRequest.setInterval(100L);
            locationRequest.setFastestInterval(100L);


            // With GPS off, only a toast is shown and no platform listeners are registered. The
            // background loop still polls the last-known fixes.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                notificationManager.cancel(36);

                requestPlatformUpdates();
            } else
                Toast.makeText(context, "Please turn On the GPS", Toast.LENGTH_SHORT).show();


            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // the result is not acted on

            }
            // The status callback is chosen by Android version, and onPostExecute removes it using
            // the same check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locationManager.registerGnssStatusCallback(gnssCallback);
            } else {
                gpsStatusListener = new GpsStatusListener();
                locationManager.addGpsStatusListener(gpsStatusListener);
            }


        }
    }

    /**
     * Views of one instruction card. contentContainer receives the views built by bindInstruction
     * and LocationFetchTask, and expandableLayout is what taps expand or collapse.
     */
    public class InstructionHolder extends RecyclerView.ViewHolder {

        public CustomTextViewRegular titleView;

        public CustomExpandableTextView descriptionView;


        public View divider;
        public ImageView statusIcon;
        public FrameLayout actionContainer;
        public CardView card;
        public ExpandableLayout expandableLayout;
        public FrameLayout contentContainer;


        public InstructionHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.instruction_no);
            descriptionView = itemView.findViewById(R.id.instruction_description);
            actionContainer = itemView.findViewById(R.id.action_container);

            divider = itemView.findViewById(R.id.divider);
            card = itemView.findViewById(R.id.cardInstruction);
            statusIcon = itemView.findViewById(R.id.status_icon);

            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            contentContainer = itemView.findViewById(R.id.action_content_container);


        }
    }

    /**
     * Views of the route card. routeGroup holds one radio per asset, and titleText is shown once
     * every route is complete.
     */
    public class AssetRouteHolder extends RecyclerView.ViewHolder {

        public CardView cardView;

        public RadioGroupPlus routeGroup;

        public CustomTextViewRegular titleText;
        public LinearLayout container;

        public AssetRouteHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.list_tile_content);
            container = itemView.findViewById(R.id.route_content);
            routeGroup = itemView.findViewById(R.id.asset_step_group);
            titleText = itemView.findViewById(R.id.list_tile_route_txt);

        }
    }
}
