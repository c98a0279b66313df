package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores what was entered on the workflow screen of one task. The pictures taken are written to
 * the workflow images table; every step state not yet stored becomes a workflow status row with
 * sync status 0, which queues the upload (sync code 10). The step data is written in the form the
 * workflow screen reads back: a form as a JSON object (several ticked values joined by "_"), images
 * as "label:fileName" pairs, ticked boxes as their names and a location as
 * "Latitude:value,Longitude:value", all comma separated.
 */
public class SaveWorkflowTask extends AsyncTask<Void, Void, Integer> {

    public Context context;
    public int taskId;
    public Map<String, WorkflowState> workflowStates;
    public Map<String, Bitmap> imageBitmaps;

    public SaveWorkflowTask(Context context, int taskId, Map<String, WorkflowState> workflowStates, Map<String, Bitmap> imageBitmaps) {
        this.context = context;
        this.taskId = taskId;
        this.workflowStates = workflowStates;
        this.imageBitmaps = imageBitmaps;
    }

    @Override
    public Integer doInBackground(Void... voids) {
        FieldForceDatabase database = FieldForceDatabase.getInstance(context);
        if (imageBitmaps != null && !imageBitmaps.isEmpty()) {
            Map<String, String> images = new HashMap<>();
            for (Map.Entry<String, Bitmap> image : imageBitmaps.entrySet()) {
                if (image.getValue() != null) {
                    images.put(image.getKey(), AppUtils.encodeBitmap(image.getValue()));
                }
            }
            database.saveWorkFlowImages(images);
        }
        List<WorkFlowStatus> statuses = new ArrayList<>();
        if (workflowStates != null) {
            String time = AppUtils.getCurrentTime();
            for (Map.Entry<String, WorkflowState> route : workflowStates.entrySet()) {
                for (Map.Entry<Integer, InstructionState> step : route.getValue().getInstructionStates().entrySet()) {
                    InstructionState state = step.getValue();
                    if (Boolean.TRUE.equals(state.isChanged())) {
                        continue;
                    }
                    statuses.add(new WorkFlowStatus(0, taskId, route.getKey(), step.getKey(), state.getStatus(), time,
                            dataValues(state), state.getType()));
                    state.setChanged(true);
                }
            }
        }
        if (!statuses.isEmpty()) {
            database.saveWorkFlowStatuses(statuses, 0);
        }
        return statuses.size();
    }

    /** The step's values in the text form the workflow screen parses when it reloads. */
    public static String dataValues(InstructionState state) {
        Map<String, Object> values = state.getValues();
        StringBuilder text = new StringBuilder();
        if ("Form".equals(state.getType())) {
            JSONObject form = new JSONObject();
            try {
                for (Map.Entry<String, Object> value : values.entrySet()) {
                    if (value.getValue() instanceof List) {
                        form.put(value.getKey(), android.text.TextUtils.join("_", (List<?>) value.getValue()));
                    } else {
                        form.put(value.getKey(), String.valueOf(value.getValue()));
                    }
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return form.toString();
        } else if ("Location".equals(state.getType())) {
            return "Latitude:" + values.get("Latitude") + ",Longitude:" + values.get("Longitude");
        }
        for (Map.Entry<String, Object> value : values.entrySet()) {
            if (text.length() > 0) {
                text.append(",");
            }
            text.append(value.getKey());
            if ("Image".equals(state.getType())) {
                text.append(":").append(value.getValue());
            }
        }
        return text.toString();
    }
}
