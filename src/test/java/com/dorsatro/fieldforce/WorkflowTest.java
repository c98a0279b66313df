package com.dorsatro.fieldforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import com.dorsatro.fieldforce.Activities.GetTasks;
import com.dorsatro.fieldforce.Activities.ShowTask;
import com.dorsatro.fieldforce.Activities.TaskWorkFlowActivity;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.SignInTest;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.S3Endpoints;

/** A workflow step's picture, saved on the task's workflow screen, goes to S3 and then save_asset_route_status. */
public class WorkflowTest extends AppTest {

    /** asha's task 101, opened from the Tasks tile. */
    static ShowTask task101() throws Exception {
        GetTasks tasks = (GetTasks) openTile(SignInTest.signInToHome("asha", "asha@123"), "Tasks");
        RecyclerView taskList = tasks.findViewById(R.id.taskRecyclerView);
        for (int i = 0; i < tasks.tasks.size(); i++) if (tasks.tasks.get(i).getTaskId() == 101) taskList.getChildAt(i).findViewById(R.id.card_view).performClick();
        return next(tasks);
    }

    /** The workflow's fourth row, a photo step, given a picked picture. */
    static RecyclerView.ViewHolder pictureOnStep3(TaskWorkFlowActivity workflow) throws Exception {
        RecyclerView steps = workflow.findViewById(R.id.workflowList);
        steps.scrollToPosition(3);
        advance(100);
        RecyclerView.ViewHolder photoStep = steps.findViewHolderForAdapterPosition(3);
        photoStep.itemView.findViewById(R.id.uploadBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.uploadBtn2).performClick();
        shadowOf(workflow).receiveResult(shadowOf(workflow).getNextStartedActivity(), Activity.RESULT_OK, ComplaintTest.pickedPicture(workflow));
        return photoStep;
    }

    @Test
    public void savedWorkflowPictureReachesS3ThenTheBackend() throws Exception {
        ShowTask task = task101();
        task.findViewById(R.id.showTaskWorkflowButton).performClick();
        TaskWorkFlowActivity workflow = next(task);
        pictureOnStep3(workflow);   // "Photograph the installed meter" of House 1
        workflow.findViewById(R.id.saveButton).performClick();

        idleUntil(() -> !server.received("save_asset_route_status").isEmpty());
        JsonObject sent = server.received("save_asset_route_status").get(0).getAsJsonArray("AssetRouteData").get(0).getAsJsonObject();
        assertEquals(3, sent.get("instructionId").getAsInt());
        String picture = sent.get("dataValues").getAsString().split(":")[1];
        assertNotNull(S3Endpoints.of(server).object("example-fieldforce", "WORKFLOW/asha/" + picture));
    }

    @Test
    public void aRemovedPictureIsSavedAndTheWorkflowOpensAgain() throws Exception {
        ShowTask task = task101();
        task.findViewById(R.id.showTaskWorkflowButton).performClick();
        TaskWorkFlowActivity workflow = next(task);
        RecyclerView steps = workflow.findViewById(R.id.workflowList);
        steps.findViewHolderForAdapterPosition(0).itemView.findViewById(1).performClick();   // House 2, which has no saved step yet
        advance(100);
        RecyclerView.ViewHolder photoStep = pictureOnStep3(workflow);
        photoStep.itemView.findViewById(R.id.cancelBtn).performClick();   // the picture is taken off again
        workflow.findViewById(R.id.saveButton).performClick();
        idleUntil(() -> {
            try (android.database.Cursor rows = unnamed.FieldForceDatabase.getInstance(task).getWorkFlowStatuses(101)) {
                return rows.getCount() == 2;
            }
        });

        task.findViewById(R.id.showTaskWorkflowButton).performClick();
        TaskWorkFlowActivity again = next(task);
        assertEquals(6, ((RecyclerView) again.findViewById(R.id.workflowList)).getAdapter().getItemCount());   // the routes and the five steps
    }

    @Test
    public void theHouseLocationStepSavesTheGpsFix() throws Exception {
        ShowTask task = task101();
        task.findViewById(R.id.showTaskWorkflowButton).performClick();
        TaskWorkFlowActivity workflow = next(task);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);   // as the user allows it
        AttendanceTest.gpsReports(22.5726, 88.3639, 4);
        RecyclerView steps = workflow.findViewById(R.id.workflowList);
        steps.scrollToPosition(2);
        advance(100);
        steps.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.action_container).performClick();   // "Record the house location" of House 1
        idleUntil(() -> {
            RecyclerView.ViewHolder locationStep = steps.findViewHolderForAdapterPosition(2);
            android.widget.TextView latitude = locationStep == null ? null : locationStep.itemView.findViewById(R.id.latitude);
            return latitude != null && latitude.getText().toString().equals("22.5726");
        });
        workflow.findViewById(R.id.saveButton).performClick();

        idleUntil(() -> !server.received("save_asset_route_status").isEmpty());
        JsonObject sent = server.received("save_asset_route_status").get(0).getAsJsonArray("AssetRouteData").get(0).getAsJsonObject();
        assertEquals(2, sent.get("instructionId").getAsInt());
        assertEquals("Latitude:22.5726,Longitude:88.3639", sent.get("dataValues").getAsString());
    }
}
