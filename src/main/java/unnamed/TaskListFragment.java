/*
 * Shows the state-change comments of the task owned by the host ShowTask activity as a chat-style
 * list. The fragment switches between a RecyclerView and an empty-state image. onCreateView
 * inflates the layout. onActivityCreated then finds both views and calls loadTasks, which reads
 * rows from the database, resolves each sender to a display name and role, and installs a new
 * adapter. The views, list and adapter are static, and the static addTask appends a message and
 * scrolls to it. addTask therefore depends on loadTasks having run first.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.Activities.ShowTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskListFragment extends Fragment
{
    /**
     * These are static so that addTask can reach them without an instance; they refer to whatever
     * views onActivityCreated assigned most recently.
     */
    public static RecyclerView taskList;
    public static ImageView emptyView;
    public static List<ChatMessage>tasks;
    public static ItemListAdapter adapter;

    public TaskListFragment()
    {

    }
    public static void addTask(ChatMessage task)
    {
        // An empty list means the empty image is showing, so adding the first task swaps
        // visibility before appending.
        if(tasks.size() == 0)
        {
            taskList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        tasks.add(task);
        adapter.notifyDataSetChanged();
        taskList.scrollToPosition(tasks.size() - 1);
    }

    public final void loadTasks()
    {
        FieldForceSession session = new FieldForceSession(getContext());
        tasks = new ArrayList<ChatMessage>();
        // Casts the host activity to ShowTask; any other host makes this throw ClassCastException.
        int taskID = ((ShowTask)getActivity()).taskId;
        FieldForceDatabase db = FieldForceDatabase.getInstance(getContext());
        Cursor taskStates = db.getTaskComments(taskID,"taskState");
        if(taskStates != null && taskStates.moveToFirst())
        {
            Map<String,HierarchyRole> hierarchyRoleMap = db.getHierarchyRoles();
            do
            {
                // Columns 3, 4 and 5 are read by position as the message text, the sender username
                // and the raw timestamp.
                String msg = taskStates.getString(3);
                String sender = taskStates.getString(4);
                String timeStamp = taskStates.getString(5);
                String senderName,senderRole;
                // Entries from the logged-in user show as You with the session role. Other senders
                // are looked up in the hierarchy map, and a sender missing from the map shows as
                // Unknown with role NA.
                if(session.getUsername().equals(sender))
                {
                    senderName = "You";
                    senderRole = session.getUserRole();
                }
                else
                {
                    if(hierarchyRoleMap.containsKey(sender))
                    {
                        HierarchyRole selectedRole = hierarchyRoleMap.get(sender);
                        senderName = selectedRole.getName();
                        senderRole = selectedRole.getUserRole();
                    }
                    else
                    {
                        senderName = "Unknown";
                        senderRole = "NA";
                    }
                }
                timeStamp = AppUtils.formatDateTime(timeStamp);
                ChatMessage temp = new ChatMessage(senderName,senderRole,msg,timeStamp,"Text",null);
                tasks.add(temp);
            }
            while (taskStates.moveToNext());
            taskList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            taskList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // The cursor is closed whether or not it had rows; a null cursor is skipped.
        if(taskStates != null)
        {
            taskStates.close();
        }
        // Each load creates a new adapter over the new list, so addTask notifies the adapter that
        // matches the current tasks.
        adapter = new ItemListAdapter(getContext(),tasks);
        taskList.setAdapter(adapter);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        emptyView = (ImageView)getView().findViewById(R.id.emptyImageView);
        taskList = (RecyclerView)getView().findViewById(R.id.taskRecyclerView);
        taskList.setLayoutManager(new LinearLayoutManager(getContext()));
        loadTasks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.task_list_layout,container,false);
    }
}
