package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.ChatMessage;
import unnamed.DetailsAdapter;
import unnamed.FieldForceDatabase;
import unnamed.FieldForceSession;
import unnamed.TaskComment;
import unnamed.TaskListFragment;
import unnamed.TaskItem;

/**
 * One task: its details, the history of its state changes (TaskListFragment, which reads taskId
 * from here) and, when the task has a workflow, the button that opens the workflow steps for its
 * asset route. The task comes as TaskItem JSON in the "taskObject" extra; "flag" tells where
 * it was opened from, 2 the task list and 3 a task notification, which returns to the task list
 * on back.
 */
public class ShowTask extends AppCompatActivity {

    public Context context;
    public TaskItem task;
    public int taskId;
    public int flag;
    private String taskStatus;
    public Toolbar toolbar;
    public ImageButton backButton;
    public CustomTextViewRegular titleText;
    public RecyclerView detailsList;
    public Button workflowButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_task);
        context = this;
        Bundle extras = getIntent().getExtras();
        task = new Gson().fromJson(extras.getString("taskObject"), TaskItem.class);
        flag = extras.getInt("flag", 2);
        taskId = task.getTaskId();
        taskStatus = task.getTaskStatus();

        toolbar = findViewById(R.id.showTaskToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backButton = findViewById(R.id.showTaskBackButton);
        titleText = findViewById(R.id.showTaskTitle);
        detailsList = findViewById(R.id.showTaskDetails);
        workflowButton = findViewById(R.id.showTaskWorkflowButton);

        titleText.setText(task.getTitle());
        backButton.setOnClickListener(v -> onBackPressed());

        List<ChatMessage> details = new ArrayList<>();
        details.add(detail("Description", task.getDescription()));
        details.add(detail("Category", task.getCategory()));
        details.add(detail("Project", task.getProject()));
        details.add(detail("Status", task.getTaskStatus()));
        details.add(detail("Priority", String.valueOf(task.getPriority())));
        details.add(detail("Assigned by", task.getAssignedBy()));
        details.add(detail("Deadline", task.getExpectedDeadline()));
        detailsList.setLayoutManager(new LinearLayoutManager(context));
        detailsList.setAdapter(new DetailsAdapter(context, details));

        // Only a task that names a workflow has steps to open.
        final String workflow = task.getAssetRoute();
        if (workflow == null || workflow.trim().isEmpty()) {
            workflowButton.setVisibility(View.GONE);
        } else {
            workflowButton.setOnClickListener(v -> {
                Intent intent = new Intent(context, TaskWorkFlowActivity.class);
                intent.putExtra("assetRouteObject",
                        new Gson().toJson(FieldForceDatabase.getInstance(context).getTaskAssetRoutes(taskId)));
                intent.putExtra("workflow", workflow);
                intent.putExtra("project", task.getProject());
                intent.putExtra("taskId", taskId);
                intent.putExtra("taskStatus", taskStatus);
                startActivity(intent);
                overridePendingTransition(R.anim.forward_enter, R.anim.forward_exit);
            });
        }

        // A comment and a status change are written for the sync, which sends them (codes 2 and 7:
        // add_new_comment, update_task_detail).
        final EditText commentEdit = findViewById(R.id.showTaskCommentEdit);
        findViewById(R.id.showTaskCommentSend).setOnClickListener(v -> {
            String comment = commentEdit.getText().toString().trim();
            if (!comment.isEmpty()) {
                saveComment(comment, "text");
                commentEdit.setText("");
            }
        });
        findViewById(R.id.showTaskDoneButton).setOnClickListener(v -> {
            FieldForceDatabase.getInstance(context).updateTaskStatus(taskId, "Done", 0);
            // The task list and the workflow screen know a done task as "Completed".
            taskStatus = "Completed";
            details.set(3, detail("Status", "Done"));
            detailsList.getAdapter().notifyItemChanged(3);
            saveComment("Done by " + FieldForceSession.getInstance(context).getUsername(), "taskState");
            FieldForceSession.getInstance(context).requestSyncWithCodes(new ArrayList<>(Collections.singletonList(7)));
        });

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.showTaskHistoryContainer, new TaskListFragment())
                    .commit();
        }
    }

    private void saveComment(String text, String type) {
        List<TaskComment> comments = new ArrayList<>();
        comments.add(new TaskComment(text, FieldForceSession.getInstance(context).getUsername(), type, taskId, AppUtils.getCurrentTime()));
        FieldForceDatabase.getInstance(context).saveTaskComments(comments, 0);
    }

    private static ChatMessage detail(String label, String value) {
        return new ChatMessage(label, "", value == null ? "" : value, "", "Text", null);
    }

    @Override
    public void onBackPressed() {
        if (flag == 3) {
            startActivity(new Intent(context, GetTasks.class));
        }
        finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }
}
