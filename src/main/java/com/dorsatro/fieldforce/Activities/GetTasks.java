/*
 * Lists the user's tasks from the local database and lets them narrow the list with a right-side
 * drawer of checkable filters or with a date picker. Both paths end in loadTasks. applyFilters
 * turns the checked FilterItems into a where clause for dbHelper.getTasksByCustomQuery, and
 * onDateSet asks dbHelper.getTasksByAssignDate for one day. Each first sets the HTML
 * filterSummary, which loadTasks shows above the list. onCreate builds the filters before its
 * first applyFilters, and onResume reapplies them, so the list is queried twice on first start and
 * again after each return. Tapping a row passes its TaskItem to ShowTask as JSON.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.AppUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import unnamed.FilterItem;
import unnamed.IssueAdapter;
import com.google.gson.Gson;
import unnamed.OnItemClickListener;
import unnamed.TaskFilterAdapter;
import unnamed.TaskItem;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.CirclePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class GetTasks extends FrontMostActivity implements DatePickerDialog.OnDateSetListener, OnItemClickListener {

    public RecyclerView taskList, filterList;
    /**
     * Filled only by loadTasks and handed to the IssueAdapter it creates, so onItemClick can index
     * it with the adapter position.
     */
    public List<TaskItem> tasks;
    /**
     * Built by populateFilters and given to TaskFilterAdapter. applyFilters reads the checked
     * flags from these same objects, so the Apply button and onResume both use the current drawer
     * state.
     */
    public List<FilterItem> filters;
    public DrawerLayout drawerLayout;
    public DatePickerDialog datePicker;
    public RelativeLayout emptyView,infoLayout;
    public CustomTextViewRegular filterInfoText;
    public LinearLayout contentLayout;
    /**
     * filterSummary holds HTML with a bold part, rendered through Html.fromHtml in loadTasks.
     * selectedDate keeps the last day picked in onDateSet as year-month-day, with month and day
     * padded to two digits.
     */
    public String filterSummary="",selectedDate="";
    public Button applyButton;
    public Context context2;
    /**
     * Position of the task last opened, or -1 when none. onItemClick ignores a second tap on the
     * same position, so one row cannot start ShowTask twice. onResume resets it so the row can be
     * opened again.
     */
    public int selectedPosition=-1;

    @Override
    public void onItemClick(View v, int position) {
        if(selectedPosition!=position) {
            selectedPosition = position;
            TaskItem record = tasks.get(position);
            Gson jParser = new Gson();
            // The whole TaskItem goes to ShowTask as a Gson JSON string under "taskObject",
            // together with the integer extra "flag" set to 2.
            String issueString = jParser.toJson(record);
            Intent i = new Intent(context2, ShowTask.class);
            i.putExtra("taskObject", issueString);
            i.putExtra("flag", 2);
            startActivity(i);
            overridePendingTransition(R.anim.forward_enter, R.anim.forward_exit);
        }
    }



    /**
     * Builds one SQL where clause from every checked filter and loads the matching tasks. Each
     * checked filter adds an OR term, so checking Low Priority and New gives " where taskPriority
     * =1 OR taskStatus ='New'", and the list shows the union of both rather than the intersection.
     * The summary collects the same names, comma-separated, for the info line. With nothing
     * checked, both stay empty: the query string is empty and the header reads "Applied filters
     * :<b></b>.".
     */
    public void applyFilters(List<FilterItem> filters) {
        // This runs from the drawer's Apply button, so the drawer is closed before the list
        // reloads.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        String query = "";
        String summary="";
        for (int i = 0; i < filters.size(); i++) {
            FilterItem item = filters.get(i);
            if (item.isChecked()) {
                String filterName = item.getName();
                switch (filterName) {
                    case "Low Priority":
                    case "Medium Priority":
                    case "High Priority":
                        // The first word picks the number stored in taskPriority: Low gives 1,
                        // Medium 2 and High 3.
                        String[] split = filterName.split(" ");
                        String s1 = split[0].trim();
                        int p = 0;
                        if (s1.equals("Low"))
                            p = 1;
                        else if (s1.equals("Medium"))
                            p = 2;
                        else if (s1.equals("High"))
                            p = 3;
                        if (query.length() > 0)
                            query += " OR taskPriority =" + p;
                        else
                            query = " where taskPriority =" + p;
                        if (summary.length() > 0)
                            summary += ", " + filterName;
                        else
                            summary=" "+ filterName;
                        break;
                    case "Today":
                        // Day filters match by prefix: the date string from AppUtils is followed
                        // by % in a LIKE, so any time of day stored in assignDateTime matches.
                        String td = AppUtils.getCurrentDate();
                        if (query.length() > 0)
                            query += " OR assignDateTime LIKE '" + td + "%'";
                        else
                            query = " where assignDateTime LIKE '" + td + "%'";
                        if (summary.length() > 0)
                            summary += ", Today";
                        else
                            summary=" Today";
                        break;
                    case "Yesterday":
                        String yd = AppUtils.getYesterdayDate();
                        if (query.length() > 0)
                            query += " OR assignDateTime LIKE '" + yd + "%'";
                        else
                            query = " where assignDateTime LIKE '" + yd + "%'";
                        if (summary.length() > 0)
                            summary += ", Yesterday";
                        else
                            summary=" Yesterday";
                        break;
                    case "New":
                    case "Pending":
                    case "Progressing":
                    case "Done":
                    case "Verified":
                        if (query.length() > 0)
                            query += " OR taskStatus ='" + filterName + "'";
                        else
                            query = " where taskStatus ='" + filterName + "'";
                        if (summary.length() > 0)
                            summary += ", "+filterName;
                        else
                            summary=" "+filterName;
                        break;
                    // All empties the query built so far, and any later checked filter starts a
                    // fresh where clause. All comes first in populateFilters, so checking All and
                    // Today gives the summary " All, Today" and a query on today's date alone.
                    case "All":
                        summary += " All";
                        query = "";
                        break;

                }
            }
        }
        // The cursor goes to loadTasks, which reads it and closes it once it has rows.
        Cursor cursor = dbHelper.getTasksByCustomQuery(query);
        filterSummary = "Applied filters :<b>" + summary + "</b>.";
        loadTasks(cursor);
    }

    public void populateFilters() {
        filters.clear();
        filters.add(new FilterItem("All",true));
        filters.add(new FilterItem("Today",false));
        filters.add(new FilterItem("Yesterday",false));
        filters.add(new FilterItem("New",false));
        filters.add(new FilterItem("Pending",false));
        filters.add(new FilterItem("Progressing",false));
        filters.add(new FilterItem("Done",false));
        filters.add(new FilterItem("Verified",false));
        filters.add(new FilterItem("Low Priority",false));
        filters.add(new FilterItem("Medium Priority",false));
        filters.add(new FilterItem("High Priority",false));
    }

    /**
     * Rebuilds tasks from the cursor by column position, reading columns 1 to 14 (column 0 is not
     * read), then shows either the list or the empty view. A null or empty cursor leaves tasks
     * empty and shows the empty view. Each call creates a new adapter over the same tasks list.
     */
    public final void loadTasks(Cursor tasksArray) {
        tasks.clear();
        TaskItem record;
        if (tasksArray != null) {
            if (tasksArray.moveToFirst()) {
                do {
                    int taskId = tasksArray.getInt(1);
                    String category = tasksArray.getString(2);
                    String taskName = tasksArray.getString(3);
                    String deadline = tasksArray.getString(4);
                    String startDate = tasksArray.getString(5);
                    String project = tasksArray.getString(6);
                    String instruction = tasksArray.getString(7);
                    String assignTime = tasksArray.getString(8);
                    // assignedBy holds the formatted assign time from column 8, not a person, and
                    // goes into that slot of TaskItem.
                    String assignedBy = AppUtils.formatDateTime(assignTime);
                    String assignedTo = tasksArray.getString(9);
                    int taskPriority = tasksArray.getInt(10);
                    String status = tasksArray.getString(11);
                    // A New task whose column-7 value fails AppUtils.checkDate is written back to
                    // the database as Pending, and the row shows Pending at once.
                    if(status.equals("New")) {
                        if (!AppUtils.checkDate(instruction)) {
                            dbHelper.updateTaskStatus(taskId,"Pending",0);
                            status = "Pending";
                        }
                    }
                    // Only the displayed label changes here: Done is shown as Completed, and no
                    // database write is made for it.
                    if(status.equals("Done"))
                        status="Completed";
                    String assetRoute = tasksArray.getString(12);
                    String lat="";
                    String lng="";
                    // Columns 13 and 14 are read inside a try. A cursor without them, or a failing
                    // read, leaves lat and lng as empty strings instead of stopping the load.
                    try {
                        lat=tasksArray.getString(13);
                        lng=tasksArray.getString(14);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    record = new TaskItem(taskId,category, taskName,
                            assignedBy, status,
                            taskPriority, assignedTo,
                            assetRoute, project,
                            instruction, startDate, deadline,lat,lng);
                    tasks.add(record);
                } while (tasksArray.moveToNext());
                tasksArray.close();
            }
        }
        // Tapping the info bar hides contentLayout (see onCreate). Each reload shows it again with
        // the new summary.
        if (contentLayout.getVisibility() == View.GONE)
            contentLayout.setVisibility(View.VISIBLE);
        filterInfoText.setText(Html.fromHtml(filterSummary));
        if (tasks.size() > 0) {
            emptyView.setVisibility(View.GONE);
            drawerLayout.setBackgroundColor(getResources().getColor(R.color.screenBackground));
            IssueAdapter adapter = new IssueAdapter(context2, tasks);
            taskList.setAdapter(adapter);
            adapter.setListener(this);
        } else {
            tasks.clear();
            taskList.setAdapter(null);
            drawerLayout.setBackgroundColor(getResources().getColor(R.color.white));
            emptyView.setVisibility(View.VISIBLE);
        }
        // This runs on every reload while the session flag is set, so the tutorial can appear
        // again after each filter change, date pick or resume.
        if (sessionManager.isShowCaseView())
            showDateFilterTutorial();

    }

    /**
     * Shows a prompt on the date filter menu item. When its state listener reports state 6, it
     * chains into showOverflowTutorial. If isShowCaseViewLanguage is true, the compact strings are
     * used with the default typeface; otherwise the full strings use appFont.
     */
    public void showDateFilterTutorial(){
        MaterialTapTargetPrompt.Builder tooltip=(MaterialTapTargetPrompt.Builder)
                new MaterialTapTargetPrompt.Builder(this)
                .setTarget(R.id.dateFilterItem)
                .setBackgroundColour(getResources().getColor(R.color.apricotOrange))
                .setFocalColour(getResources().getColor(R.color.lightOrange))
                .setPromptBackground(new CirclePromptBackground())
                .setPromptFocal(new CirclePromptFocal())
                .setAutoDismiss(true)
                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt tooltip, int step) {
                        if(step==6){
                            showOverflowTutorial();
                        }
                    }
                });
        if(sessionManager.isShowCaseViewLanguage()){
            tooltip.setPrimaryText(R.string.dateTitleCompact).setSecondaryText(R.string.dateTextCompact);
        } else{
            tooltip.setPrimaryTextTypeface(appFont).setPrimaryText(R.string.dateTitle)
                    .setSecondaryTextTypeface(appFont).setSecondaryText(R.string.dateText);
        }
        tooltip.show();
    }

    public void showOverflowTutorial(){
        MaterialTapTargetPrompt.Builder tooltip = (MaterialTapTargetPrompt.Builder) new MaterialTapTargetPrompt.Builder(this)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setMaxTextWidth(R.dimen.OVERFLOW)
                .setAutoDismiss(true)
                .setFocalColour(getResources().getColor(R.color.lightOrange))
                .setIcon(R.drawable.overflow_icon);
        // the overflow menu is the fourth child of the toolbar
        View child=toolbar.getChildAt(3);
        // The prompt targets the last child of the ActionMenuView, where the overflow button is
        // placed. If the fourth toolbar child is anything else, a toast is shown and the prompt is
        // still shown without a target set.
        if(child instanceof ActionMenuView) {
            ActionMenuView actionMenuView=(ActionMenuView) child;
            View target = actionMenuView.getChildAt(actionMenuView.getChildCount() - 1);
            tooltip.setTarget(target);
        } else
            Toast.makeText(this,"Overflow unavailable", Toast.LENGTH_SHORT).show();
        if(sessionManager.isShowCaseViewLanguage()){
            tooltip.setPrimaryText(R.string.overflowTitleCompact)
                    .setSecondaryText(R.string.overflowTextCompact);
        } else {
            tooltip.setPrimaryTextTypeface(appFont).setPrimaryText(R.string.overflowTitle)
                    .setSecondaryTextTypeface(appFont).setSecondaryText(R.string.overflowText);
        }
        tooltip.show();
    }


    /**
     * Builds the year-month-day string; the picker passes a zero-based month, hence the +1. A
     * value below 10 (value/10 == 0) gets a leading zero, so month=2 and day=5 give a string
     * ending "-03-05". The summary is chosen by testing moveToFirst on the cursor, and loadTasks
     * then moves to the first row again itself.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        int yr=year;
        int mo=month+1;
        String moStr=""+mo;
        String day2="";
        if((mo/10)==0)
            moStr="0"+mo;
        if((day/10)==0)
            day2="0"+day;
        else
            day2=day+"";
        selectedDate=yr+"-"+moStr+"-"+day2;
        Cursor cursor = dbHelper.getTasksByAssignDate(selectedDate);
        if(cursor!=null && cursor.moveToFirst())
            filterSummary="Following tasks are assigned to you on <b>"+selectedDate+"</b>";
        else
            filterSummary="No tasks are assigned to you on <b>"+selectedDate+"</b>";
        loadTasks(cursor);
    }

    /**
     * Back opens HomeActivity with the back animation and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context2=this;
        // The layout is inflated into the inherited contentFrame instead of being set as the
        // content view. The inherited navigation item and title are then set for tasks.
        getLayoutInflater().inflate(R.layout.activity_get_tasks, contentFrame, true);
        FrontMostActivity.navigationView.setCheckedItem(R.id.nav_tasks);
        titleView.setText("Tasks");
        taskList = (RecyclerView) findViewById(R.id.taskRecyclerView);
        filterList = (RecyclerView) findViewById(R.id.filterRecyclerView);
        filterList.setLayoutManager(new LinearLayoutManager(context2));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        taskList.setLayoutManager(new LinearLayoutManager(context2));
        emptyView = (RelativeLayout) findViewById(R.id.emptyTasksView);
        contentLayout=(LinearLayout)findViewById(R.id.contentLayout);
        filterInfoText=(CustomTextViewRegular) findViewById(R.id.filterInfoText);
        infoLayout=(RelativeLayout)findViewById(R.id.infoLayout);
        applyButton=(Button)findViewById(R.id.applyButton);
        tasks = new ArrayList<>();
        filters = new ArrayList<>();
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.setVisibility(View.GONE);
            }
        });
        // The filters must exist before the adapter and before the first applyFilters. That first
        // load therefore runs with only All checked, which means an empty query.
        populateFilters();
        TaskFilterAdapter adapter = new TaskFilterAdapter(context2, filters);
        filterList.setAdapter(adapter);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilters(filters);
            }
        });
                // The picker is created once with today's date. onOptionsItemSelected sets its
                // year range and shows it each time the menu item is chosen.
                Calendar calendar = Calendar.getInstance();
        datePicker = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        // After recreation, the fragment manager restores a shown picker under the tag
        // "datepicker" with the old activity as its listener, so the listener is rebound to this
        // instance. The tag matches the one used in show.
        if (savedInstanceState != null) {
            DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager()
                    .findFragmentByTag("datepicker");
            if (dpd != null)
                dpd.setOnDateSetListener(this);
        }
        applyFilters(filters);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu2) {
        getMenuInflater().inflate(R.menu.get_tasks_menu, menu2);
        return super.onCreateOptionsMenu(menu2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are matched by their trimmed title text, so these cases only fire while the
        // titles in get_tasks_menu read exactly "Date Wise" and "Filter Drawer Opener".
        switch (item.getTitle().toString().trim()) {
            case "Date Wise":
                Calendar calendar1;
                Calendar calendar2;
                try {
                    calendar1 = Calendar.getInstance(TimeZone.getDefault());
                    calendar2 = Calendar.getInstance(TimeZone.getDefault());
                } catch (Exception e) {
                    calendar1 = Calendar.getInstance();
                    calendar2 = Calendar.getInstance();
                }
                // The selectable years run from two years before the current year up to the
                // current year, and the picker is set not to auto-dismiss.
                calendar2.add(Calendar.YEAR, -2);
                int yearStart = calendar2.get(Calendar.YEAR);
                int yearEnd = calendar1.get(Calendar.YEAR);
                datePicker.vibrate(false);
                datePicker.setYearRange(yearStart, yearEnd);
                datePicker.autoDismiss(false);
                datePicker.show(getSupportFragmentManager(), "datepicker");
                break;
            case "Filter Drawer Opener":
                // The same item toggles the right-hand filter drawer open or closed.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the guard lets the row opened before this screen came back be tapped again.
        // Reapplying the current filters picks up status changes made elsewhere.
        selectedPosition=-1;
        applyFilters(filters);
    }
}
