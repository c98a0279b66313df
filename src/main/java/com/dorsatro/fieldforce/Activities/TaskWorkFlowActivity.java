/*
 * Loads one workflow's instruction list and the saved per-asset statuses for one task from the
 * local database, and shows them in a RecyclerView through WorkflowAdapter. State sits in static
 * fields so that the static reloadWorkflow, updateAssetStatus and showInstructions can reach it.
 * onCreate must set context, workflow, taskId and recyclerView before reloadWorkflow runs. Camera
 * and gallery results come back through onActivityResult, which reads the adapter's pendingBundle
 * and pendingImageView, keeps the bitmap in imageBitmaps under a generated file name, and records
 * that name with WorkflowAdapter.saveFormValue. The save button and the back key pass
 * WorkflowAdapter.workflowStates and imageBitmaps to a SaveWorkflowTask on the thread pool.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SaveWorkflowTask;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;
import unnamed.WorkFlowStatus;
import unnamed.WorkflowAdapter;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import unnamed.WorkflowInstructionWrapper;
import unnamed.WorkflowState;
import unnamed.FieldForceSession;
import unnamed.PermissionHelper;
import unnamed.AppUtils;
import unnamed.TaskRoute;
import unnamed.InstructionState;
import unnamed.FieldForceDatabase;

public class TaskWorkFlowActivity extends AppCompatActivity {

    /**
     * Points at the live activity so that static methods can open the database and build the
     * adapter. onDestroy clears it only while it still refers to that same instance.
     */
    public static Context context;
    /**
     * Filled from intent extras in onCreate. Being static, these keep the previous instance's
     * values when the intent carries no extras.
     */
    public static TaskRoute assetRoute;
    public static String workflow;
    public static String project;
    public static String taskStatus;
    /**
     * Index of the card the second tip targets. That tip is chained only when this is above 0.
     */
    public static int cardPosition;
    public static int taskId;
    /**
     * Number of instruction rows whose required flag is "Yes". An asset counts as complete once
     * its count of "Yes" statuses equals this number.
     */
    public static int completedCount;
    public static List<WorkflowInstructionWrapper> instructionList;
    /**
     * Keyed by asset route id. Each value holds that asset's per-instruction states and its
     * completion counters.
     */
    public static Map<String, WorkflowState> assetStates ;
    /**
     * Keyed by image file name. Filled from stored image data on reload and from camera or gallery
     * results, then handed to SaveWorkflowTask for saving.
     */
    public static Map<String, Bitmap> imageBitmaps ;
    public FieldForceSession prefs;
    public Typeface typeface;
    public static RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * The global layout listener fires on every layout pass. This flag limits the first-card tip
     * to the first pass of this instance.
     */
    public Boolean firstLayout = true;
    /**
     * When this is null, updateAssetStatus does nothing. When set, the same object is overwritten
     * and saved on each call.
     */
    public static WorkFlowStatus assetUpdate;
    public ImageButton saveButton;

    /**
     * Requested together under request code 1337, which onRequestPermissionsResult checks.
     */
    public static final String[] REQUIRED_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
            "android.permission.READ_SYNC_SETTINGS",
            "android.permission.WRITE_SYNC_SETTINGS",
            "android.permission.GET_ACCOUNTS"
    };
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_task_work_flow);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Gson parser = new Gson();
            // An absent "assetRouteObject" extra gives an empty string to Gson rather than null.
            String assetRouteObject = extras.getString("assetRouteObject", "");
            assetRoute = parser.fromJson(assetRouteObject, TaskRoute.class);
            workflow = extras.getString("workflow", "");
            project = extras.getString("project", "");
            // getInt gives 0 when "taskId" is absent.
            taskId = extras.getInt("taskId");
            taskStatus = extras.getString("taskStatus","");
        }

        // Runtime requests exist only from Android M upward. The request is made when any of the
        // four checks fails, and it asks for the whole array again.
        if ((!hasLocationPermission() || !hasContactsPermission() || !hasStoragePermission()|| !hasCameraPermission()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(REQUIRED_PERMISSIONS, 1337);
        }

        // context has to be set before reloadWorkflow, because that method and showInstructions
        // read it for database and adapter access.
        context = TaskWorkFlowActivity.this;
        prefs = FieldForceSession.getInstance(TaskWorkFlowActivity.this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Mangal.ttf");
        recyclerView = findViewById(R.id.workflowList);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        saveButton = findViewById(R.id.saveButton);
        // The listener is added before the adapter is set, so its first layout pass comes after
        // the rows exist and findViewByPosition(0) can return the first card.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    if (prefs.isShowCaseView()) {
                        showFirstCardTip();
                    }
                    firstLayout = false;
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save runs in the background and the activity finishes without waiting for
                // it. The task receives the adapter's static state map rather than assetStates.
                new SaveWorkflowTask(context, getCurrentTaskId(), WorkflowAdapter.workflowStates, imageBitmaps).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                TaskWorkFlowActivity.this.finish();

            }
        });
        // Builds the lists and sets the adapter. The statics above must already hold this intent's
        // workflow and task id.
        reloadWorkflow();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Asks again only for request 1337, and only while location, storage or camera is still
        // denied. The contacts check is not repeated here.
        if (requestCode == 1337 && (!hasLocationPermission() || !hasStoragePermission() || !hasCameraPermission()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(REQUIRED_PERMISSIONS, 1337);
        }
    }
    public boolean hasCameraPermission() {
        return hasPermission("android.permission.CAMERA");
    }
    public boolean hasContactsPermission() {
        return hasPermission("android.permission.READ_CONTACTS");
    }
    public boolean hasStoragePermission() {
        return hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public boolean hasLocationPermission() {
        return hasPermission("android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Checks against the application context. True only for PERMISSION_GRANTED.
     */
    public boolean hasPermission(String permission) {
        return  ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
    public static int getCurrentTaskId() {
        return taskId;
    }

    /**
     * Rebuilds all view state from the database. instructionList, assetStates and imageBitmaps are
     * replaced with new objects, so an adapter built earlier keeps the old ones until
     * showInstructions sets a new adapter at the end.
     */
    public static void reloadWorkflow() {
        assetStates = new HashMap<>();
        instructionList = new ArrayList<>();
        assetStates.clear();
        completedCount = 0;
        imageBitmaps = new HashMap<>();
        // Instruction rows are read by column index: 2 id, 3 number, 4 required text, 5 action
        // flag, 6 required flag, 7 action type, 8 action data.
        Cursor workFlows = FieldForceDatabase.getInstance(context).getWorkFlowsByTitle(workflow);
        if (workFlows != null) {
            try {
            if (workFlows.moveToFirst()) {
                do {
                    int instructionId = workFlows.getInt(2);
                    String instructionNumber = workFlows.getString(3);
                    String isStatusRequiredText = workFlows.getString(4);
                    String isAction = workFlows.getString(5);
                    String isStatusRequired = workFlows.getString(6);
                    // With three instructions of which two are flagged "Yes", completedCount ends
                    // at 2.
                    if (isStatusRequired.equalsIgnoreCase("Yes"))
                        completedCount += 1;
                    String actionType = workFlows.getString(7);
                    String actionData = workFlows.getString(8);
                    // For Form actions, column 8 is a lookup value. It is replaced by the form
                    // JSON the database returns for it.
                    if (actionType.equalsIgnoreCase("Form")) {
                        actionData = FieldForceDatabase.getInstance(context).getWorkFlowFormJson(actionData);
                    }
                    WorkflowInstructionWrapper singleInstructionToDo = new WorkflowInstructionWrapper(isStatusRequired,isStatusRequiredText,instructionId,isAction,actionType,instructionNumber,actionData);
                    instructionList.add(singleInstructionToDo);
                } while (workFlows.moveToNext());
            }
            } finally {
                // The cursor is closed in finally, so it is released even if reading a row throws.
                workFlows.close();
            }
        }
        // Status rows for this task are read by column: 0 instruction id, 1 asset route id, 2
        // completion flag, 3 stored data, 4 type. Several rows may share one asset.
        Cursor assetStatuses = FieldForceDatabase.getInstance(context).getWorkFlowStatuses(taskId);
        if (assetStatuses != null) {
            try {
            if (assetStatuses.moveToFirst()) {
                do {
                    String assetIdroute ;
                    int instructionId  = assetStatuses.getInt(0);
                    assetIdroute = assetStatuses.getString(1);
                    String isCompletionStatus = assetStatuses.getString(2);
                    String instructionData = assetStatuses.getString(3);
                    String type = assetStatuses.getString(4);
                    // An asset seen before is merged. Its "Yes" count continues from the stored
                    // state, and a completion already set to true stays true.
                    if (assetStates.containsKey(assetIdroute)) {
                        int noStatus = 0;
                        WorkflowState assetWorkFlowState = assetStates.get(assetIdroute);
                        noStatus = assetWorkFlowState.getCompletedCount();
                        Boolean completionStatus = assetWorkFlowState.isCompleted();
                        Map<Integer, InstructionState> stepStates = assetWorkFlowState.getInstructionStates();
                        if (isCompletionStatus.equalsIgnoreCase("Yes")) {
                            noStatus += 1;
                        }
                        // With completedCount 2, the asset's first "Yes" row gives 1 and is not
                        // complete, and its second "Yes" row gives 2, which marks it complete.
                        if (noStatus == completedCount) {
                            completionStatus = true;
                        }
                        // A new map is built for each row, so rows never share data maps.
                        Map<String,Object> dataValues = new HashMap<>();
                        dataValues.clear();
                        if (instructionData != null && type != null) {
                            switch (type) {
                                case "Form":
                                    // Form, Image and CheckBox data are parsed only when non-empty
                                    // in this branch. The first-row branch below parses Form and
                                    // CheckBox data without that check.
                                    if (!(instructionData.length() == 0) && !instructionData.equalsIgnoreCase("")) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(instructionData);
                                            Iterator<String> keys = jsonObject.keys();
                                            while (keys.hasNext()) {
                                                String key = keys.next();
                                                String value = jsonObject.getString(key);
                                                // A value containing underscores becomes a list, so
                                                // "red_blue" is stored as [red, blue]. A value
                                                // without underscores stays a single string.
                                                if (value.contains("_")) {
                                                    List<String> checkboxVaues = new ArrayList<>();
                                                    Collections.addAll(checkboxVaues, value.split("_"));
                                                    dataValues.put(key,checkboxVaues);
                                                } else {
                                                    dataValues.put(key,value);
                                                }
                                            }
                                        }catch (JSONException e){
                                            new StringBuilder().append("exception in workflow form data parse:").append(e.toString());
                                        }
                                    }
                                    break;
                                case "Image":
                                    if (!(instructionData.length() == 0) && !instructionData.equalsIgnoreCase("")) {
                                        // Image data is comma-separated label:file pairs.
                                        // "front:a.jpeg,back:b.jpeg" maps front to a.jpeg and back
                                        // to b.jpeg, and the stored image data of each file is
                                        // decoded into imageBitmaps under its file name.
                                        String[] imageValues = instructionData.split(",");
                                        for (int i = 0; i < imageValues.length; i++) {
                                            String[] imageValueTObytes = imageValues[i].split(":");
                                            dataValues.put(imageValueTObytes[0], imageValueTObytes[1]);
                                            String imageFileName = imageValueTObytes[1];
                                            String imageasBytes = FieldForceDatabase.getInstance(context).getWorkFlowImageData(imageFileName);
                                            Bitmap bitmap = AppUtils.toBitmap(imageasBytes);
                                            imageBitmaps.put(imageFileName, bitmap);
                                        }
                                    }
                                    break;
                                case "CheckBox":
                                    if (!(instructionData.length() == 0) && !instructionData.equalsIgnoreCase("")) {
                                        // Each comma-separated entry becomes a key with an empty
                                        // value. "A,B" gives {A="", B=""}.
                                        String[] checkBoxValues = instructionData.split(",");
                                        for (int i = 0; i < checkBoxValues.length; i++) {
                                            dataValues.put(checkBoxValues[i], "");
                                        }
                                    }
                                    break;
                                case "Location":
                                    // Location data is two name:value pairs. "lat:12.5,lng:77.1"
                                    // stores lat to 12.5 and lng to 77.1, using the names before
                                    // the colons as keys.
                                    String[] locationValues = instructionData.split(",");
                                    String[] latValues = locationValues[0].split(":");
                                    String[] lngValues = locationValues[1].split(":");
                                    dataValues.put(latValues[0], latValues[1]);
                                    dataValues.put(lngValues[0], lngValues[1]);
                                    break;
                            }
                        }
                        // The instruction's entry goes into the existing state's map, replacing
                        // any earlier entry with the same id. A new WorkflowState then replaces
                        // the asset's entry.
                        stepStates.put(instructionId, new InstructionState(isCompletionStatus, dataValues, type, true));
                        WorkflowState recreateUpdatedStates = new WorkflowState(completedCount, noStatus, completionStatus, stepStates);
                        assetStates.put(assetIdroute, recreateUpdatedStates);
                    } else {
                        // This is the first row for this asset, so a fresh state is built from
                        // this row alone.
                        int noStatus = 0;
                        Boolean completionStatus = false;
                        Map<Integer, InstructionState> stepState = new HashMap<>();
                        Map<String, Object> dataValues = new HashMap<>();
                        dataValues.clear();
                        if (instructionData != null && type != null) {
                            switch (type) {
                                case "Form":
                                    // No emptiness check here. Empty or malformed JSON throws
                                    // JSONException, which is caught, leaving dataValues empty.
                                    try {
                                        JSONObject jsonObject = new JSONObject(instructionData);
                                        Iterator<String> keys = jsonObject.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            String value = jsonObject.getString(key);
                                            if (value.contains("_")) {
                                                List<String> checkboxVaues = new ArrayList<>();
                                                Collections.addAll(checkboxVaues, value.split("_"));
                                                dataValues.put(key,checkboxVaues);
                                            } else {
                                                dataValues.put(key,value);
                                            }
                                        }
                                    }catch (JSONException e){
                                        new StringBuilder().append("exception in workflow form data parse:").append(e.toString());
                                    }
                                    break;
                                case "Image":
                                    if (!(instructionData.length() == 0)) {
                                    String[] imageValues = instructionData.split(",");
                                    for (int i = 0; i < imageValues.length; i++) {
                                        String[] imageValueTObytes = imageValues[i].split(":");
                                        dataValues.put(imageValueTObytes[0], imageValueTObytes[1]);
                                        String imageFileName = imageValueTObytes[1];
                                        String imageasBytes = FieldForceDatabase.getInstance(context).getWorkFlowImageData(imageFileName);
                                        Bitmap bitmap = AppUtils.toBitmap(imageasBytes);
                                        imageBitmaps.put(imageFileName, bitmap);
                                    }
                                    }
                                    break;
                                case "CheckBox":
                                    String[] checkBoxValues = instructionData.split(",");
                                    for (int i = 0; i < checkBoxValues.length; i++) {
                                        dataValues.put(checkBoxValues[i], "");
                                    }
                                    break;
                                case "Location":
                                    String[] locationValues = instructionData.split(",");
                                    String[] latValues = locationValues[0].split(":");
                                    String[] lngValues = locationValues[1].split(":");
                                    dataValues.put(latValues[0], latValues[1]);
                                    dataValues.put(lngValues[0], lngValues[1]);
                                    break;
                            }
                        }
                        stepState.put(instructionId, new InstructionState(isCompletionStatus, dataValues, type, true));
                        // The count starts at 1 or 0 from this row. If completedCount is 1 and
                        // this row is "Yes", the asset is complete at once. If completedCount is
                        // 0, even a "No" row gives 0 == 0 and marks it complete.
                        noStatus = isCompletionStatus.equalsIgnoreCase("Yes") ? 1 : 0;
                        if (noStatus == completedCount) {
                            completionStatus = true;
                        }
                        WorkflowState assetStatus = new WorkflowState(completedCount, noStatus, completionStatus, stepState);
                        assetStates.put(assetIdroute, assetStatus);
                    }

                } while (assetStatuses.moveToNext());

            }
            } finally {
                // The close is wrapped so that a NullPointerException there is printed instead of
                // thrown.
                try {
                    assetStatuses.close();
                }catch (NullPointerException exception){
                    exception.printStackTrace();
                }
            }
        }
        // Hands the newly built lists and maps to a new adapter.
        showInstructions(instructionList);

    }
    /**
     * Acts only for a "Yes" status and a non-null assetUpdate. It saves one status row with the
     * current time, then reloads everything from the database so that counters and the list match
     * the new stored state.
     */
    public static void updateAssetStatus(String assetIdroute, String status){

        if(assetUpdate!= null && status.equalsIgnoreCase("Yes")) {
            System.out.println("asset seq id:"+assetIdroute);
            System.out.println("update status:"+status);
            assetUpdate.setAssetIdsRoute(assetIdroute);
            assetUpdate.setIsCompletionStatus(status);
            assetUpdate.setTimeStamp(AppUtils.getCurrentTime());
            List<WorkFlowStatus> workFlowStatuses = new ArrayList<>();
            workFlowStatuses.add(assetUpdate);
            FieldForceDatabase.getInstance(context).saveWorkFlowStatuses(workFlowStatuses,0);
            workFlowStatuses.clear();
            reloadWorkflow();
        }

    }

    /**
     * An empty list sets no adapter, so the RecyclerView keeps whatever adapter it already had.
     */
    public static void showInstructions(List<WorkflowInstructionWrapper> instructionList) {
        if(instructionList.size() > 0) {
            WorkflowAdapter adapter = new WorkflowAdapter(context, instructionList,  assetRoute,project, workflow, assetStates, taskStatus);
            recyclerView.setAdapter(adapter);
        }
    }
    /**
     * Shows a tip on the card at position 0, cast to the adapter's asset route holder. If that
     * card is not laid out yet, nothing is shown.
     */
    public void showFirstCardTip(){
        CardView cardView = (CardView) layoutManager.findViewByPosition(0);
        if(cardView != null) {
            WorkflowAdapter.AssetRouteHolder holder = (WorkflowAdapter.AssetRouteHolder) recyclerView.getChildViewHolder(cardView);

            MaterialTapTargetPrompt.Builder toolTip = new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(holder.cardView)
                    .setPromptBackground(new RectanglePromptBackground())
                    .setPromptFocal(new RectanglePromptFocal())
                    .setBackgroundColour(getResources().getColor(R.color.tipBackground))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt toolTipView, int item) {
                            // When the prompt reports state 6 and cardPosition is above 0, the
                            // second tip is chained onto this one.
                            if (item == 6 &&  cardPosition > 0) {
                                showCardTip();
                            }
                        }
                    });

            // The language preference chooses between the default strings and the local strings.
            // The local strings use the Mangal typeface loaded in onCreate.
            if(prefs.isShowCaseViewLanguage()){
                toolTip.setPrimaryText(R.string.firstCardTipTitle);
                toolTip.setSecondaryText(R.string.firstCardTipText);
            }else{
                toolTip.setPrimaryTextTypeface(typeface);
                toolTip.setPrimaryText(R.string.firstCardTipTitleLocal).setSecondaryTextTypeface(typeface);
                toolTip.setSecondaryText(R.string.firstCardTipTextLocal);
            }

            toolTip.show();
        }
    }
    /**
     * Targets the action container of the instruction card at cardPosition. The cast assumes that
     * row uses InstructionHolder, and no tip is shown if the card is not laid out.
     */
    public void showCardTip() {
        CardView cardView = (CardView) layoutManager.findViewByPosition(cardPosition);
        if(cardView != null) {
            WorkflowAdapter.InstructionHolder holder = (WorkflowAdapter.InstructionHolder) recyclerView.getChildViewHolder(cardView);

            MaterialTapTargetPrompt.Builder toolTip = new MaterialTapTargetPrompt.Builder(this)
                    .setTarget(holder.actionContainer)
                    .setBackgroundColour(getResources().getColor(R.color.tipBackground))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        // This prompt ends the chain, so state changes are ignored.
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt toolTipView, int item) {
                        }
                    });

            if(prefs.isShowCaseViewLanguage()){
                toolTip.setPrimaryText(R.string.actionTipTitle);
                toolTip.setSecondaryText(R.string.actionTipText);
            }else{
                toolTip.setPrimaryTextTypeface(typeface);
                toolTip.setPrimaryText(R.string.actionTipTitleLocal).setSecondaryTextTypeface(typeface);
                toolTip.setSecondaryText(R.string.actionTipTextLocal);
            }

            toolTip.show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are dropped. The request codes come from the adapter, which
        // launches the picker and the camera.
        if (resultCode == RESULT_OK) {
            if (requestCode == WorkflowAdapter.filePickRequestCode) {
                handleGalleryResult(data);
            } else if (requestCode == WorkflowAdapter.cameraRequestCode) {
                handleCameraResult(data);
            }
        }
    }

    /**
     * Reads the asset, instruction, label and value count that the adapter stored in pendingBundle
     * before launching the camera. The photo goes into pendingImageView, which the adapter also
     * set.
     */
    public final void handleCameraResult(Intent data) {
        String assetRouteID = WorkflowAdapter.pendingBundle.getString("assetRouteId");
        int instructionID = WorkflowAdapter.pendingBundle.getInt("instructionId");
        String imageOf = WorkflowAdapter.pendingBundle.getString("imageOf");
        int totalInstructions = WorkflowAdapter.pendingBundle.getInt("totalNoValues");
        String filename = "";
        try {
            // Removing spaces turns "Meter Reading" into "MeterReading". A null label leaves an
            // empty part, giving a name like Image_<user>__<timestamp>.jpeg.
            filename = imageOf.replaceAll(" ", "");
        } catch (NullPointerException ignored) {
        }

        Date c = Calendar.getInstance().getTime();
        // "HH" is the hour on the 24-hour clock, so 14:05:09 is written as 140509.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = df.format(c);
        // The name follows the pattern Image_<username>_<label>_<yyyyMMdd_HHmmss>.jpeg. Two
        // captures of the same label within one second get the same key and overwrite each other
        // in imageBitmaps.
        filename = "Image_" + FieldForceSession.getInstance(context).getUsername() + "_" + filename + "_" + formattedDate + ".jpeg";
        // The bitmap is read from the "data" extra of the returned intent.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        // The imageLayout container next to the pending image view is made visible so that the
        // preview shows.
        RelativeLayout relativeLayout = (RelativeLayout) ((ViewGroup) WorkflowAdapter.pendingImageView.getParent()).findViewById(R.id.imageLayout);
        relativeLayout.setVisibility(View.VISIBLE);
        WorkflowAdapter.pendingImageView.setImageBitmap(photo);
        imageBitmaps.put(filename,photo);
        // Records the file name as the value under the image label for this asset and instruction,
        // with "Image" as the type. The bitmap itself is saved later from imageBitmaps by
        // SaveWorkflowTask.
        WorkflowAdapter.saveFormValue(assetRouteID, instructionID, imageOf, filename, "Image", true,totalInstructions);

    }

    public final void handleGalleryResult(Intent data) {
        String assetRouteID = WorkflowAdapter.pendingBundle.getString("assetRouteId");
        int instructionID = WorkflowAdapter.pendingBundle.getInt("instructionId");
        String imageOf = WorkflowAdapter.pendingBundle.getString("imageOf");
        String filename = "";
        try {
            filename = imageOf.replaceAll(" ", "");
        } catch (NullPointerException ignored) {
        }
        // Uses the same naming as the camera path, so gallery and camera images share one key
        // format.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = df.format(c);
        filename = "Image_" + FieldForceSession.getInstance(context).getUsername() + "_" + filename + "_" + formattedDate + ".jpeg";
        if (data != null) {
            try {
                // Loads the full image from the returned content URI. An IOException shows a toast
                // and records nothing.
                Bitmap bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                RelativeLayout relativeLayout = (RelativeLayout) ((ViewGroup) WorkflowAdapter.pendingImageView.getParent()).findViewById(R.id.imageLayout);
                relativeLayout.setVisibility(View.VISIBLE);
                WorkflowAdapter.pendingImageView.setImageBitmap(bm);
                imageBitmaps.put(filename, bm);
                // The value count is read only after the image loads, just before it is passed to
                // saveFormValue.
                int totalInstructions = WorkflowAdapter.pendingBundle.getInt("totalNoValues");

                WorkflowAdapter.saveFormValue(assetRouteID, instructionID, imageOf, filename, "Image", true,totalInstructions);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Some thing went wrong in attachment", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null result intent records nothing and only shows a toast.
            Toast.makeText(context, "Error in attachment", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        // Leaving with back starts the same background save as the save button before the activity
        // closes.
        new SaveWorkflowTask(context, taskId, WorkflowAdapter.workflowStates, imageBitmaps).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // A newer instance may already have replaced these statics, so they are cleared only if
        // they still belong to this one.
        if (context == this) {
            context = null;
            recyclerView = null;
        }
        super.onDestroy();
    }
}
