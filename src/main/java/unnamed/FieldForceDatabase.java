package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldForceDatabase extends SQLiteOpenHelper {
    public Context context;
    public static String TAG = FieldForceDatabase.class.getSimpleName();
    public static String tablePrefix;
    public static FieldForceDatabase instance;
    public static SQLiteDatabase database;
    public static FieldForceSession session;

    public FieldForceDatabase(Context context) {
        super(context, new FieldForceSession(context).getUsername() + "_fieldforceapp.db", null, 1);

        this.context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static synchronized FieldForceDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new FieldForceDatabase(context.getApplicationContext());
        }
        session = FieldForceSession.getInstance(context);

        tablePrefix = session.getUsername();

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (tablePrefix.equals("")) {
            tablePrefix = session.getUsername();
        }
        String CREATE_PROFILE_TABLE = "create table tab_" + tablePrefix + "_Profile (username varchar(30),name varchar(30),mobileNumber varchar(10),gender varchar(10),userRole varchar(30), profilePicUrl varchar(500),profile_image_data MEDIUMTEXT, email varchar(500), bloodGroup varchar(5), address text, syncStatus int, syncImageStatus int);";
        String CREATE_TASKS_TABLE = "create table tab_" + tablePrefix + "_tasks (id integer primary key autoincrement,taskId int UNIQUE,taskCategory varchar(50), taskTitle text,taskDescription text,project varchar(100),assignDateTime varchar(50),taskDeadline varchar(50),taskAssignerUsername varchar(100),taskAssignToUsername varchar(100),taskPriority int,taskStatus varchar(20),workFlow  varchar(200),plannedTarget varchar(100) DEFAULT \"\",achievedTarget varchar(100) DEFAULT \"\",syncStatus int);";
        String CREATE_TASKS_ROUTE_TABLE = "create table tab_" + tablePrefix + "_taskAssetRoutes (id integer primary key autoincrement,taskId int not NULL,assetIdsRoute  text,assetNamesRoute  text);";
        String CREATE_TASKS_COMMENT_TABLE = "create table tab_" + tablePrefix + "_task_comments (id integer primary key autoincrement,taskId int,commentType varchar(50),commentText text,commenterUsername varchar(50),commentDateTime varchar(50) UNIQUE,syncStatus int);";
        String CREATE_ATTENDANCE_TABLE = "create table tab_" + tablePrefix + "_attendance (id integer primary key autoincrement, date varchar(15), project varchar(30), start_timeStamp varchar(30) UNIQUE, start_latitude double, start_longitude double, start_comment text, end_timeStamp varchar(30), end_latitude double, end_longitude double, end_comment text, syncStatus int);";
        String CREATE_TRACKING_TABLE = "create table tab_" + tablePrefix + "_tracking (id integer primary key autoincrement, timeStamp varchar(40) UNIQUE, latitude double,longitude double, accuracy double, syncStatus int);";
        String CREATE_NOTIFICATIONS_TABLE = "create table tab_" + tablePrefix + "_notifications (id integer primary key autoincrement,notify_id varchar(20),notification varchar(300), syncStatus int);";
        String CREATE_HIERARCHY_ROLES_TABLE = "create table tab_" + tablePrefix + "_hierarchyRolesProfile (project varchar(50) , username varchar(30),name varchar(10), userRole varchar(30), syncStatus int);";
        String CREATE_FIELD_ISSUES_TABLE = "create table tab_" + tablePrefix + "_fieldIssues (issueId varchar(50) , Title varchar(40), Query  text, Date varchar(30),  Project varchar(30),  IsSerialNoAvailable varchar(10),  SerialNo varchar(50),  ProvideLatLong varchar(10),  Latitude double,  Longitude double,  Image1Name varchar(50),  Image1String text,  Image2Name varchar(50),  Image2String text,  IssueStatus varchar(30),  ResolvedDate varchar(30),  IssueBy varchar(30),  syncStatus int);";
        String CREATE_ISSUE_CATEGORY_TABLE = "create table tab_" + tablePrefix + "_issueCategories (id integer primary key autoincrement,  ImageUrl varchar(200), Title varchar(100), Description text,  IsSerialNoAvailable varchar(10), ProvideLatLong varchar(10), ImageString text,  syncStatus int);";
        String CREATE_ISSUE_COMMENTS_TABLE = "create table tab_" + tablePrefix + "_commentsOnIssues (id integer primary key autoincrement,  issueId varchar(50), comment text, commentByUser varchar(30), dateOfComment varchar(25) , syncStatus int);";
        String CREATE_WORKFLOWS_TABLE = "create table tab_" + tablePrefix + "_workFlows (id integer primary key autoincrement,   title varchar(100),  instructionId int,  instructionType varchar(30),  instructionText text,  isAction varchar(100),  isStatusRequired varchar(100),  actionCode varchar(100),   extras text);";
        String CREATE_WORKFLOW_STATUS_TABLE = "create table tab_" + tablePrefix + "_taskWorkFlowStatus(id integer primary key autoincrement,   taskId int,  assetIdsRoute text,  instructionId int,  isCompletionStatus varchar(20),  timeStamp varchar(100),  dataValues text,  instructionActionCode varchar(50),  syncStatus int, UNIQUE(taskId,assetIdsRoute,instructionId) ON CONFLICT REPLACE)";
        String CREATE_WORKFLOW_IMAGES_TABLE = "create table tab_" + tablePrefix + "_taskWorkFlowImages(id integer primary key autoincrement,   imageName varchar(100) UNIQUE,  imageData text )";
        String CREATE_WORKFLOW_FORM_TABLE = "create table tab_" + tablePrefix + "_workFlowForms (id integer primary key autoincrement,   formTitle varchar(100),  tabCounts int,   formJson text );";
        String CREATE_LEAVE_REQUEST_HISTORY_TABLE = "create table tab_" + tablePrefix + "_leaveRequestHistory(id integer primary key autoincrement,   requestTimeStamp varchar(25) UNIQUE,  leaveStartDate varchar(15),  leaveStartDurationTag varchar(20),  leaveEndDate varchar(15),  leaveEndDurationTag varchar(20),  numberOfDays double,  reasonOfLeave text,  leaveType varchar(10),  verifierEmail varchar(100),  leaveRequestStatus varchar(20),  RemarksTimeStamp varchar(25),  nameOfUser varchar(200),  emailOfUser varchar(300),  attachment text,  syncStatus int)";
        String CREATE_LEAVE_BUCKET_TABLE = "create table tab_" + tablePrefix + "_leaveBucket(id integer primary key autoincrement,   leaveType varchar(25) UNIQUE,  takenLeaves double,  totalLeaves double)";
        String CREATE_HOLIDAYS_TABLE = "create table tab_" + tablePrefix + "_holidays(id integer primary key ,   dateOfHoliday varchar(25),  holidayTitle varchar(500),  holidayType varchar(25) );";
        String CREATE_SITE_LIST_TABLE = "create table tab_" + tablePrefix + "_siteList(id integer primary key ,   project varchar(25),  siteName TEXT UNIQUE,  downloadTimeStamp varchar(50) );";
        String CREATE_BILLING_DATA_TABLE = "create table tab_" + tablePrefix + "_billingData(id integer primary key ,   name varchar(50),  poleNumber varchar(50),  siteId TEXT,  billDate varchar(30),  meterSerial varchar(30),  meterAddress varchar(50),  scNumber varchar(50),  billAmount double,  latitude double,  longitude double,  billDistributionStatus TEXT  , mobileNumberMandatory INTEGER DEFAULT 0  );";
        String CREATE_BILLING_DATA_STATUS_TABLE = "create table tab_" + tablePrefix + "_billingDataStatus(id integer primary key ,   name varchar(50),  poleNumber varchar(50),  siteId TEXT,  billDate varchar(30),  meterSerial varchar(30),  meterAddress varchar(50),  scNumber varchar(50),  billAmount double,  meterImageName varchar(50),  meterImageData Text,  consumerIdImageName varchar(50),  consumerIdImageData Text,  distributionStatusImageName varchar(50),  distributionStatusImageData Text,  billDistributionStatus TEXT,  latitude double,  longitude double,  accuracy double,  distributionTime varchar(50),  project varchar(50),  mobileNumber varchar(15),  syncStatus int ,  UNIQUE(billDate,meterSerial,meterAddress) ON CONFLICT REPLACE  );";
        String CREATE_DEVICE_DATA_TABLE = "" +
                "CREATE TABLE tab_" + tablePrefix + "_deviceDataTable (  " +
                " id INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , project varchar(30) DEFAULT \"\" " +
                " , deviceName varchar(30) DEFAULT \"\" " +
                " , macAddress varchar(30) DEFAULT \"\" " +
                " , portNumber varchar(30) DEFAULT \"\" " +
                " , channel INTEGER  " +
                " , network INTEGER  " +
                " , propertyName varchar(100) DEFAULT \"\" " +
                " , roomNo varchar(100) DEFAULT \"\" " +
                " , latitude double DEFAULT 0.0 " +
                " , longitude double DEFAULT 0.0 " +
                " , accuracy double DEFAULT 0.0 " +
                " , time varchar(100) DEFAULT \"\" " +
                " , prevSerialNo varchar(30) DEFAULT \"\" " +
                " , syncStatus INTEGER DEFAULT 0" +
                " );";

        String CREATE_WIFI_CONFIGURATION_TABLE = "CREATE TABLE tab_" + tablePrefix + "_wifiConfDataTable (  " +
                " id INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , deviceSerialNo varchar(30) DEFAULT \"\" " +
                " , wifiHotspotName varchar(30) DEFAULT \"\" " +
                " , wifiHotspotPassword varchar(30) DEFAULT \"\" " +
                " , macAddress varchar(30) DEFAULT \"\" " +
                " , configuredTime varchar(100) DEFAULT \"\" " +
                " , user varchar(30) DEFAULT \"\" " +
                " , latitude double DEFAULT 0.0 " +
                " , longitude double DEFAULT 0.0 " +
                " , accuracy double DEFAULT 0.0 " +
                " , syncStatus INTEGER DEFAULT 0" +
                " );";

        String CREATE_PROPERTY_WIFI_DATA_TABLE = "CREATE TABLE tab_" + tablePrefix + "_propertyWifiDataTable (  " +
                " id INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , serialNo varchar(50) DEFAULT \"\" " +
                " , siteId varchar(100) DEFAULT \"\" " +
                " , feederId varchar(100) DEFAULT \"\" " +
                " , wifiData varchar(300) DEFAULT \"\" " +
                " , time varchar(100) DEFAULT \"\" " +
                " , user varchar(30) DEFAULT \"\" " +
                " , syncStatus INTEGER DEFAULT 0" +
                " );";
        String CREATE_WIF_COMMAND_LOGS_TABLE = "CREATE TABLE IF NOT EXISTS tab_" + tablePrefix + "_wifCommandLogsTable ( " +
                " id INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , serialNumber varchar(50) DEFAULT \"\" " +
                " , commandName varchar(100) DEFAULT \"\" " +
                " , commandReply varchar(500) DEFAULT \"\" " +
                " , executionTime varchar(100) DEFAULT \"\" " +
                " , isError INTEGER DEFAULT 0 " +
                " , user varchar(50) DEFAULT \"\" " +
                " , appVersion varchar(50) DEFAULT \"\" " +
                " , deviceInfo varchar(300) DEFAULT \"\" " +
                " , wifiConnectionInfo varchar(100) DEFAULT \"\" " +
                " , otherData varchar(300) DEFAULT \"\" " +
                " , syncStatus INTEGER DEFAULT 0" +
                " );";

        db.execSQL(CREATE_PROFILE_TABLE);
        db.execSQL(CREATE_ATTENDANCE_TABLE);
        db.execSQL(CREATE_TASKS_TABLE);
        db.execSQL(CREATE_TASKS_ROUTE_TABLE);
        db.execSQL(CREATE_TASKS_COMMENT_TABLE);
        db.execSQL(CREATE_NOTIFICATIONS_TABLE);
        db.execSQL(CREATE_TRACKING_TABLE);
        db.execSQL(CREATE_HIERARCHY_ROLES_TABLE);
        db.execSQL(CREATE_FIELD_ISSUES_TABLE);
        db.execSQL(CREATE_ISSUE_CATEGORY_TABLE);
        db.execSQL(CREATE_ISSUE_COMMENTS_TABLE);
        db.execSQL(CREATE_WORKFLOWS_TABLE);
        db.execSQL(CREATE_WORKFLOW_STATUS_TABLE);
        db.execSQL(CREATE_LEAVE_REQUEST_HISTORY_TABLE);
        db.execSQL(CREATE_LEAVE_BUCKET_TABLE);
        db.execSQL(CREATE_HOLIDAYS_TABLE);
        db.execSQL(CREATE_WORKFLOW_IMAGES_TABLE);
        db.execSQL(CREATE_WORKFLOW_FORM_TABLE);
        db.execSQL(CREATE_SITE_LIST_TABLE);
        db.execSQL(CREATE_BILLING_DATA_TABLE);
        db.execSQL(CREATE_BILLING_DATA_STATUS_TABLE);
        db.execSQL(CREATE_DEVICE_DATA_TABLE);
        db.execSQL(CREATE_WIFI_CONFIGURATION_TABLE);
        db.execSQL(CREATE_PROPERTY_WIFI_DATA_TABLE);
        db.execSQL(CREATE_WIF_COMMAND_LOGS_TABLE);

    }

    public void saveProfile(String username, String name, String mobileNumber, String gender, String userRole, String profilePicUrl, String email, String bloodGroup, String address) {
        database = openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("username", username);
        cv.put("name", name);
        cv.put("mobileNumber", mobileNumber);
        cv.put("gender", gender);
        cv.put("userRole", userRole);
        cv.put("profilePicUrl", profilePicUrl);
        cv.put("profile_image_data", "");
        cv.put("email", email);
        cv.put("bloodGroup", bloodGroup);
        cv.put("address", address);
        cv.put("syncStatus", 1);
        cv.put("syncImageStatus", 0);
        database.insert("tab_" + tablePrefix + "_Profile", null, cv);
    }

    public void updateSyncStatus(String table, int newStatus, int oldStatus) {
        database = openDatabase();
        try {
            String query = "UPDATE tab_" + tablePrefix + "_" + table + " SET syncStatus = " + newStatus + " where syncStatus=" + oldStatus;
            database.execSQL(query);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, "exception in sync status setter " + se.toString());
        }
    }

    public void updateSyncStatusByIds(String table, List<Integer> ids, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < ids.size(); i++) {
            try {
                String query = "UPDATE tab_" + tablePrefix + "_" + table + " SET syncStatus=" + syncStatus + " where id=" + String.valueOf(ids.get(i));
                Log.d(TAG, query + " run");
                database.execSQL(query);
            } catch (SQLiteException se) {
                se.printStackTrace();
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void saveTasks(List<TaskRecord> taskRecords, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        List<TaskRoute> taskAssetRoutes = new ArrayList<>();
        for (int i = 0; i < taskRecords.size(); i++) {
            String taskStatus = taskRecords.get(i).getTaskStatus();
            Boolean isInserted = true;
            TaskRecord tempTaskRecord = taskRecords.get(i);
            ContentValues taskValues = new ContentValues();
            taskValues.put("taskId", tempTaskRecord.getTaskId());
            taskValues.put("taskCategory", tempTaskRecord.getCategory());
            taskValues.put("taskTitle", tempTaskRecord.getTitle());
            taskValues.put("taskDescription", tempTaskRecord.getDescription());
            taskValues.put("project", tempTaskRecord.getProject());
            taskValues.put("assignDateTime", tempTaskRecord.getDateAssigned());
            taskValues.put("taskDeadline", tempTaskRecord.getExpectedDeadline());
            taskValues.put("taskAssignerUsername", tempTaskRecord.getAssignedBy());
            taskValues.put("taskAssignToUsername", tempTaskRecord.getAssignedTo());
            taskValues.put("taskPriority", tempTaskRecord.getPriority());
            taskValues.put("taskStatus", tempTaskRecord.getTaskStatus());
            taskValues.put("workFlow", tempTaskRecord.getWorkFlow());
            taskValues.put("plannedTarget", tempTaskRecord.getPlannedTarget());
            taskValues.put("achievedTarget", tempTaskRecord.getAchievedTarget());
            taskValues.put("syncStatus", 1);
            try {
                database.insertOrThrow("tab_" + tablePrefix + "_tasks", null, taskValues);
            } catch (SQLiteConstraintException sce) {
                Log.d(TAG, "constraint exception in tasks insertion " + sce.toString());
                taskValues.remove("taskId");
                database.update("tab_" + tablePrefix + "_tasks", taskValues, "taskId='" + tempTaskRecord.getTaskId() + "'", null);
                isInserted = false;
            } catch (SQLiteException se) {
                Log.d(TAG, "exception in tasks insertion " + se.toString());
            }
            if (isInserted)
                taskAssetRoutes.add(new TaskRoute(tempTaskRecord.getTaskId(), tempTaskRecord.getAssetRoutes(), tempTaskRecord.getAssetRouteNames()));
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        saveTaskAssetRoutes(taskAssetRoutes);

        if (syncStatus == 2) {
            TaskNotifier notifier = new TaskNotifier(this.context);
            for (int i = 0; i < taskRecords.size(); i++) {
                TaskRecord cache = taskRecords.get(i);
                notifier.showTaskNotification(new TaskItem(cache.getTaskId(), cache.getCategory(), cache.getTitle(), cache.getAssignedBy(), cache.getTaskStatus(), cache.getPriority(), cache.getAssignedTo(), cache.getWorkFlow(), cache.getDateAssigned(), cache.getExpectedDeadline(), cache.getProject(), cache.getDescription(), cache.getPlannedTarget(), cache.getAchievedTarget()));
            }
        }
    }

    public void saveTaskAssetRoutes(List<TaskRoute> taskAssetRoutes) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < taskAssetRoutes.size(); i++) {
            TaskRoute taskRoute = taskAssetRoutes.get(i);
            List<String> tempAssetIdsRoute = taskRoute.getAssetIds();
            List<String> tempAssetNamesRoute = taskRoute.getAssetIds();
            for (int j = 0; j < tempAssetIdsRoute.size(); j++) {
                ContentValues values = new ContentValues();
                values.put("taskId", taskRoute.getTaskId());
                values.put("assetIdsRoute", tempAssetIdsRoute.get(j));
                values.put("assetNamesRoute", tempAssetNamesRoute.get(j));
                database.insert("tab_" + tablePrefix + "_taskAssetRoutes", null, values);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void saveTaskComments(List<TaskComment> taskComments, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < taskComments.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("taskId", taskComments.get(i).getTaskId());
            values.put("commentType", taskComments.get(i).getCommentType());
            values.put("commentText", taskComments.get(i).getCommentText());
            values.put("commenterUsername", taskComments.get(i).getCommenterUsername());
            values.put("commentDateTime", taskComments.get(i).getCommentDateTime());
            if (syncStatus == 2) {
                values.put("syncStatus", 1);
            } else {
                values.put("syncStatus", syncStatus);
            }
            try {
                database.insert("tab_" + tablePrefix + "_task_comments", null, values);
            } catch (SQLiteConstraintException ce) {
                Log.d(TAG, "constraint exception in tasks comment insertion " + ce.toString());
            } catch (SQLiteException se) {
                Log.d(TAG, "exception in tasks comments insertion " + se.toString());
            }
            String commentText = taskComments.get(i).getCommentText();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        int numberOfComments = taskComments.size();
        if (syncStatus == 0) {
            ArrayList<Integer> syncCodeList = new ArrayList<>();
            syncCodeList.clear();
            syncCodeList.add(2);
            session.requestSyncWithCodes(syncCodeList);
        } else if (syncStatus == 2 && numberOfComments > 0) {
            FieldForceSession.getInstance(context).showAttendanceNotification(6);
            Intent intent = new Intent("NEW_TASKS_COMMENT_RECEIVED");
            context.sendBroadcast(intent);
        }

    }

    public void saveAttendanceEvent(String project, String date, int eventType, String timeStamp, Double latitude, Double longitude, String comment, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        if (eventType == 1) {
            ContentValues values = new ContentValues();
            values.clear();
            values.put("date", date);
            values.put("project", project);
            values.put("start_timeStamp", timeStamp);
            values.put("start_latitude", latitude);
            values.put("start_longitude", longitude);
            values.put("start_comment", comment);
            values.put("end_timeStamp", "");
            values.put("end_latitude", -1.0);
            values.put("end_longitude", -1.0);
            values.put("end_comment", "NA");
            values.put("syncStatus", syncStatus);
            try {
                database.insertOrThrow("tab_" + tablePrefix + "_attendance", null, values);
            } catch (SQLiteConstraintException ce) {
                Log.d(TAG, "constraint exception in  start attendance insertion " + ce.toString());
            } catch (SQLiteException se) {
                Log.d(TAG, "exception in start attendance insertion " + se.toString());
            }
        } else if (eventType == 4) {
            ContentValues values = new ContentValues();
            values.clear();
            values.put("end_timeStamp", timeStamp);
            values.put("end_latitude", latitude);
            values.put("end_longitude", longitude);
            values.put("end_comment", comment);
            values.put("syncStatus", syncStatus);

            String startTimeStamp = getOpenAttendanceStart(date);
            if (startTimeStamp.length() == 0) {
                database.update("tab_" + tablePrefix + "_attendance", values, "date=? AND end_timeStamp=''", new String[]{String.valueOf(date)});
            } else {
                database.update("tab_" + tablePrefix + "_attendance", values, "date=? AND start_timeStamp=?", new String[]{String.valueOf(date), startTimeStamp});
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        if (syncStatus == 0) {
            ArrayList<Integer> syncCodeList = new ArrayList<>();
            syncCodeList.clear();
            syncCodeList.add(1);
            session.requestSyncWithCodes(syncCodeList);
        }
    }

    public final String getOpenAttendanceStart(String date) {
        String startTimeStamp = "";
        database = openDatabase();
        Cursor attendanceCursor = null;
        try {
            String fetchQuery = "select start_timeStamp from tab_" + tablePrefix + "_attendance where date=? AND end_timeStamp='' ";
            attendanceCursor = database.rawQuery(fetchQuery, new String[]{String.valueOf(date)});
            attendanceCursor.moveToFirst();
            if (attendanceCursor.getCount() == 1) {
                startTimeStamp = attendanceCursor.getString(0);
            } else if (attendanceCursor.getCount() > 1) {  // sort array of start timestamps and find the latest one
                List<String> startTimes = new ArrayList<>();
                do {
                    String tempStart = attendanceCursor.getString(0);
                    startTimes.add(tempStart);
                } while (attendanceCursor.moveToNext());
                Collections.sort(startTimes);
                startTimeStamp = startTimes.get(startTimes.size() - 1);
            }
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, " exception in fetching attendance" + se.toString());
        } finally {
            if (attendanceCursor != null) {
                attendanceCursor.close();
            }
        }
        return startTimeStamp;
    }

    public void saveAttendanceRecords(List<AttendanceRecord> attendanceRecords, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < attendanceRecords.size(); i++) {
            AttendanceRecord record = attendanceRecords.get(i);
            // an end time of midnight means the day was not closed
            if (record.getEndTimeStamp().split(" ")[1].equals("00:00:00")) {
                record.setEndTimeStamp("");
            }
            ContentValues values = new ContentValues();
            values.put("date", record.getDate());
            values.put("project", record.getProject());
            values.put("start_timeStamp", record.getStartTimeStamp());
            values.put("start_latitude", 0.0);
            values.put("start_longitude", 0.0);
            values.put("start_comment", record.getStartComment());
            values.put("end_timeStamp", record.getEndTimeStamp());
            values.put("end_latitude", 0.0);
            values.put("end_longitude", 0.0);
            values.put("end_comment", record.getEndComment());
            if (syncStatus != 1 && syncStatus != 2) {
                values.put("syncStatus", syncStatus);
            } else {
                values.put("syncStatus", 1);
            }
            try {
                database.insertOrThrow("tab_" + tablePrefix + "_attendance", null, values);
            } catch (SQLiteConstraintException ce) {
                values.remove("start_timeStamp");
                database.update("tab_" + tablePrefix + "_attendance", values, "start_timeStamp=?", new String[]{String.valueOf(record.getStartTimeStamp())});
                Log.d(TAG, "constraint exception in  start attendance insertion " + ce.toString());
            } catch (SQLiteException se) {
                Log.d(TAG, "exception in start attendance insertion " + se.toString());
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        if (syncStatus == 2) {
            updateAttendanceSession();
            Intent intent = new Intent("ATTENDANCE_FROM_PORTAL_RECEIVED");
            context.sendBroadcast(intent);
        }
    }

    // Restores the session's attendance state from today's attendance rows
    public final void updateAttendanceSession() {
        String today = AppUtils.getCurrentDate();
        Cursor cursor = getAttendanceByDate(today);
        if (cursor != null && cursor.moveToFirst()) {
            String project = "";
            boolean hasAttendanceToday = false;
            boolean isDayEnded = true;
            boolean hasEndedToday = false;
            do {
                String startTimeStamp = cursor.getString(cursor.getColumnIndex("start_timeStamp"));
                String endTimeStamp = cursor.getString(cursor.getColumnIndex("end_timeStamp"));
                String rowProject = cursor.getString(cursor.getColumnIndex("project"));
                if (startTimeStamp.split(" ")[0].equals(today)) {
                    hasAttendanceToday = true;
                    isDayEnded = false;
                }
                if (!endTimeStamp.equals("") && !endTimeStamp.split(" ")[1].equals("00:00:00") && endTimeStamp.split(" ")[0].equals(today)) {
                    hasAttendanceToday = true;
                    isDayEnded = true;
                    hasEndedToday = true;
                }
                if (hasAttendanceToday) {
                    project = rowProject;
                }
            } while (cursor.moveToNext());
            FieldForceSession.getInstance(context).setAttendanceFlag(isDayEnded);
            if (project.length() > 0) {
                FieldForceSession.getInstance(context).setSelectedProject(project);
            }
            if (hasAttendanceToday) {
                FieldForceSession.getInstance(context).setLastAttendanceDate(today);
                FieldForceSession.getInstance(context).setStartDay(today);
            }
            if (hasEndedToday) {
                FieldForceSession.getInstance(context).setEndDay(today);
            }
        }
    }

    public void saveTrackingPoint(String timeStamp, double latitude, double longitude, double accuracy, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("timeStamp", timeStamp);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("accuracy", accuracy);
        values.put("syncStatus", syncStatus);
        try {
            database.insertOrThrow("tab_" + tablePrefix + "_tracking", null, values);
        } catch (SQLiteConstraintException ce) {
            Log.d(TAG, "constraint exception in  tracking point insertion " + ce.toString());
        } catch (SQLiteException se) {
            Log.d(TAG, "exception in tracking point insertion " + se.toString());
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public Cursor getAttendance() {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_attendance;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        return cursor;
    }

    public Cursor getAttendanceNotSynced() {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_attendance where syncStatus = 0 ;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, " exception in fetching attendance" + se.toString());
        }
        return cursor;
    }

    public Cursor getAttendanceByDate(String date) {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_attendance where date =?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(date)});
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        return cursor;
    }

    public Cursor getAttendanceByProject(String project) {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_attendance where project=?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(project)});
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        return cursor;
    }

    public Cursor getHierarchyUserName(String username) {
        database = openDatabase();
        String selectQuery = "select name from tab_" + tablePrefix + "_hierarchyRolesProfile where username =?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(username)});
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        return cursor;
    }


    public Cursor getProfile() {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_Profile";
        Cursor cursor = database.rawQuery(selectQuery, null);

        File sourceFile = context.getDatabasePath(FieldForceSession.getInstance(context).getUsername()+"_fieldforceapp");
        String path = sourceFile.toString();
        Log.d(TAG,"database :"+path);
        Log.d(TAG,"database 1 :"+database.getPath());
        return cursor;
    }

    public Map<String, HierarchyRole> getHierarchyRoles() {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_hierarchyRolesProfile ;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        Map<String, HierarchyRole> mappedHierarchyRoles = new HashMap<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String projectName = cursor.getString(0);
                String projectUsername = cursor.getString(1);
                String name = cursor.getString(2);
                String projectRole = cursor.getString(3);
                HierarchyRole hierarchyRole = new HierarchyRole(projectName, projectUsername, name, projectRole);
                mappedHierarchyRoles.put(projectUsername, hierarchyRole);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return mappedHierarchyRoles;
    }

    public void saveHierarchyRoles(List<HierarchyRole> hierarchyRoles) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < hierarchyRoles.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("project", hierarchyRoles.get(i).getProject());
            values.put("username", hierarchyRoles.get(i).getUsername());
            values.put("name", hierarchyRoles.get(i).getName());
            values.put("userRole", hierarchyRoles.get(i).getUserRole());
            values.put("syncStatus", 0);
            database.insert("tab_" + tablePrefix + "_hierarchyRolesProfile", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public Cursor getIssueCategories() {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_issueCategories;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public void saveIssueCategories(List<ComplaintItem> complaintItems, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < complaintItems.size(); i++) {
            ComplaintItem item = complaintItems.get(i);
            ContentValues values = new ContentValues();
            values.put("ImageUrl", item.getImageUrl());
            values.put("Title", item.getTitle());
            values.put("Description", item.getDescription());
            values.put("IsSerialNoAvailable", item.getIsSerialNoAvailable());
            values.put("ProvideLatLong", item.getProvideLatLong());
            values.put("ImageString", "");
            values.put("syncStatus", syncStatus);
            database.insert("tab_" + tablePrefix + "_issueCategories", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public Cursor getFieldIssues() {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_fieldIssues;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public Cursor getFieldIssue(String issueId) {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_fieldIssues where issueId=?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(issueId)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public void saveFieldIssues(List<FieldIssue> fieldIssues, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < fieldIssues.size(); i++) {
            FieldIssue item = fieldIssues.get(i);
            ContentValues values = new ContentValues();
            values.put("issueId", item.getIssueId());
            values.put("Title", item.getTitle());
            values.put("Query", item.getQuery());
            values.put("Date", item.getDate());
            values.put("Project", item.getProject());
            values.put("IsSerialNoAvailable", item.getIsSerialNoAvailable());
            values.put("SerialNo", item.getSerialNo());
            values.put("ProvideLatLong", item.getProvideLatLong());
            values.put("Latitude", item.getLatitude());
            values.put("Longitude", item.getLongitude());
            values.put("Image1Name", item.getImage1Name());
            values.put("Image1String", item.getImage1String());
            values.put("Image2Name", item.getImage2Name());
            values.put("Image2String", item.getImage2String());
            values.put("IssueStatus", item.getIssueStatus());
            values.put("ResolvedDate", item.getResolvedDate());
            values.put("IssueBy", item.getIssueBy());
            values.put("syncStatus", syncStatus);

            database.insert("tab_" + tablePrefix + "_fieldIssues", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        if (syncStatus == 0) {
            ArrayList<Integer> syncCodeList = new ArrayList<>();
            syncCodeList.clear();
            syncCodeList.add(3);
            session.requestSyncWithCodes(syncCodeList);
        }
    }

    public void markIssuesNotSynced(List<String> failedIssueIds) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < failedIssueIds.size(); i++) {
            try {
                String query = "UPDATE tab_" + tablePrefix + "_fieldIssues SET syncStatus=0 where issueId=?";
                database.execSQL(query, new Object[]{String.valueOf(failedIssueIds.get(i))});
            } catch (SQLiteException se) {
                se.printStackTrace();
                Log.d(TAG, "exception in changeStatusNotSyncedIssues " + se.toString());
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }


    public Cursor getCommentsOnIssue(String issueId) {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_commentsOnIssues where issueId=?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(issueId)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public void saveIssueComments(List<IssueComment> billingEntries, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < billingEntries.size(); i++) {
            IssueComment item = billingEntries.get(i);
            Log.d(TAG, "issue comment inserted " + item.getComment());
            ContentValues values = new ContentValues();
            values.put("issueId", item.getIssueId());
            values.put("comment", item.getComment());
            values.put("commentByUser", item.getCommentByUser());
            values.put("dateOfComment", item.getDateOfComment());
            if (syncStatus == 2) {
                values.put("syncStatus", 1);
            } else {
                values.put("syncStatus", syncStatus);
            }

            database.insert("tab_" + tablePrefix + "_commentsOnIssues", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        int numberOfComments = billingEntries.size();

        if (syncStatus == 0) {
            ArrayList<Integer> syncCodeList = new ArrayList<>();
            syncCodeList.clear();
            syncCodeList.add(4);
            session.requestSyncWithCodes(syncCodeList);
        } else if (syncStatus == 2 && numberOfComments > 0) {
            FieldForceSession.getInstance(context).showAttendanceNotification(5);
            Intent intent = new Intent("NEW_ISSUES_COMMENT_RECEIVED");
            context.sendBroadcast(intent);
        }
    }

    public Cursor getWorkFlowsByTitle(String workFlowTitle) {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_workFlows where title=?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(workFlowTitle)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public void saveWorkFlows(String workFlowTitle, List<WorkflowInstructionWrapper> instructionWrappers) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < instructionWrappers.size(); i++) {
            WorkflowInstructionWrapper tempWrapper = instructionWrappers.get(i);
            ContentValues values = new ContentValues();
            values.put("title", workFlowTitle);
            values.put("instructionId", tempWrapper.getInstructionId());
            values.put("instructionType", tempWrapper.getInstructionType());
            values.put("instructionText", tempWrapper.getInstruction());
            values.put("isAction", tempWrapper.getIsAction());
            values.put("isStatusRequired", tempWrapper.getIsStatusRequired());
            values.put("actionCode", tempWrapper.getActionCode());
            values.put("extras", tempWrapper.getExtras());
            database.insert("tab_" + tablePrefix + "_workFlows", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public TaskRoute getTaskAssetRoutes(int taskId) {
        List<String> assetIds = new ArrayList<>();
        List<String> assetNames = new ArrayList<>();
        database = openDatabase();
        try {
            String queryTaskAssetRoutes = "select * from tab_" + tablePrefix + "_taskAssetRoutes where taskId =" + taskId + ";";
            Cursor cursor = database.rawQuery(queryTaskAssetRoutes, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String assetId = cursor.getString(2);
                        String assetName = cursor.getString(3);
                        assetIds.add(assetId);
                        assetNames.add(assetName);
                        Log.d(TAG, "------------ asset Name --" + assetName);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        TaskRoute taskAssetRoute = new TaskRoute(taskId, assetIds, assetNames);
        return taskAssetRoute;
    }

    public Cursor getTaskComments(int taskId, String commentType) {
        database = openDatabase();
        String taskCommentCursor = "select * from tab_" + tablePrefix + "_task_comments where taskId =" + taskId + " and commentType=?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(taskCommentCursor, new String[]{String.valueOf(commentType)});
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        return cursor;
    }

    public String getTaskState(int taskId) {
        database = openDatabase();
        String taskState = "New";
        try {
            String queryTaskState = "select max(id), commentText from tab_" + tablePrefix + "_task_comments where taskId =" + taskId + " and commentType='taskState';";
            Cursor cursor = database.rawQuery(queryTaskState, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String currentState = cursor.getString(1);
                    if (currentState != null) {
                        taskState = cursor.getString(1);
                        taskState = taskState.split(" ")[0];
                    }
                }
            }
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        return taskState.trim();
    }

    public Cursor getTasksByAssignDate(String date) {
        database = openDatabase();
        String tasksCursorQuery = "select * from tab_" + tablePrefix + "_tasks where assignDateTime LIKE ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(tasksCursorQuery, new String[]{date + "%"});
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        return cursor;
    }

    public Cursor getTasksByCustomQuery(String whereClause) {
        database = openDatabase();
        String tasksCursorQuery = "select * from tab_" + tablePrefix + "_tasks " + whereClause + " ORDER BY id DESC;";
        Log.d(TAG, "task custom query :" + tasksCursorQuery);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(tasksCursorQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, " exception in task by custom query :" + se.toString());

        }
        return cursor;
    }

    public void saveWorkFlowStatuses(List<WorkFlowStatus> workFlowStatuses, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < workFlowStatuses.size(); i++) {

            WorkFlowStatus tempWorkFlowStatus = workFlowStatuses.get(i);

            ContentValues values = new ContentValues();
            values.put("taskId", tempWorkFlowStatus.getTaskId());
            values.put("assetIdsRoute", tempWorkFlowStatus.getAssetIdsRoute());
            values.put("instructionId", tempWorkFlowStatus.getInstructionId());
            values.put("isCompletionStatus", tempWorkFlowStatus.getIsCompletionStatus());
            values.put("timeStamp", tempWorkFlowStatus.getTimeStamp());
            if (tempWorkFlowStatus.getInstructionActionCode() != null && (syncStatus == 1) && tempWorkFlowStatus.getInstructionActionCode().equalsIgnoreCase("Image")) {
                String[] dataValues = tempWorkFlowStatus.getDataValues().split(",");
                StringBuilder tempDB = new StringBuilder();
                for (int j = 0; j < dataValues.length; j++) {
                    String[] splitter = dataValues[j].split("/");
                    String shortName = splitter[splitter.length - 1];
                    Log.d(TAG, "image name in workflow database :" + shortName);
                    if (shortName.contains("_")) {
                        String[] tempArr = shortName.split("_");
                        tempDB.append(tempArr[2] + ":" + shortName + ",");
                    }
                }
                values.put("dataValues", tempDB.toString());
            } else {
                values.put("dataValues", tempWorkFlowStatus.getDataValues());
            }
            values.put("instructionActionCode", tempWorkFlowStatus.getInstructionActionCode());
            Log.d(TAG, "action code in database insertion :" + tempWorkFlowStatus.getInstructionActionCode());
            values.put("syncStatus", syncStatus);
            database.insert("tab_" + tablePrefix + "_taskWorkFlowStatus", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        if (syncStatus == 0) {
            ArrayList<Integer> syncCodeList = new ArrayList<>();
            syncCodeList.clear();
            syncCodeList.add(10);
            session.requestSyncWithCodes(syncCodeList);
        }
    }

    public void saveWorkFlowImages(Map<String, String> imagesMap) {
        database = openDatabase();
        database.beginTransaction();
        for (Map.Entry<String, String> entry : imagesMap.entrySet()) {
            String imageName = entry.getKey();
            String imageData = entry.getValue();

            ContentValues values = new ContentValues();
            values.put("imageName", imageName);
            values.put("imageData", imageData);

            try {
                database.insertOrThrow("tab_" + tablePrefix + "_taskWorkFlowImages", null, values);
            } catch (SQLiteConstraintException ce) {
                Log.d(TAG, "constraint exception in  workflow images insertion " + ce.toString());
            } catch (SQLiteException se) {
                Log.d(TAG, "exception in workflow images insertion " + se.toString());
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public Cursor getWorkFlowStatuses(int taskId) {
        database = openDatabase();
        String WorkFlowStatusCursor = "select distinct instructionId, assetIdsRoute,  isCompletionStatus, dataValues, instructionActionCode from tab_" + tablePrefix + "_taskWorkFlowStatus where taskId=" + taskId;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(WorkFlowStatusCursor, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public void updateTaskStatus(int taskId, String taskStatus, int syncStatus) {
        database = openDatabase();
        try {
            String query = "UPDATE tab_" + tablePrefix + "_tasks SET taskStatus = ? , syncStatus=" + syncStatus + "  where taskId =" + taskId;
            database.execSQL(query, new Object[]{String.valueOf(taskStatus)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, "status exception------------" + se.toString());
        }
    }

    public void updateFieldIssueStatuses(List<ComplaintStatusItem> fieldIssueStatuses) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < fieldIssueStatuses.size(); i++) {
            ComplaintStatusItem tempFieldIssueStatus = fieldIssueStatuses.get(i);
            try {
                String query = "UPDATE tab_" + tablePrefix + "_fieldIssues SET IssueStatus = ? , ResolvedDate = ? where issueId =?;";
                database.execSQL(query, new Object[]{String.valueOf(tempFieldIssueStatus.getIssueStatus()), String.valueOf(tempFieldIssueStatus.getResolvedDate()), String.valueOf(tempFieldIssueStatus.getIssueId())});
            } catch (SQLiteException se) {
                se.printStackTrace();
                Log.d(TAG, "issue update status exception------------" + se.toString());
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        FieldForceSession.getInstance(context).showAttendanceNotification(7);
    }

    public void updateFieldIssueImage(FieldIssueImage fieldIssueImage) {
        database = openDatabase();
        try {
            String query = "";
            Object[] bindArgs = new Object[0];
            if (fieldIssueImage.getImageNumber() == 1) {
                query = "UPDATE tab_" + tablePrefix + "_fieldIssues SET Image1String = ?  where issueId =?;";
                bindArgs = new Object[]{String.valueOf(fieldIssueImage.getImageString()), String.valueOf(fieldIssueImage.getIssueId())};
            } else if (fieldIssueImage.getImageNumber() == 2) {
                query = "UPDATE tab_" + tablePrefix + "_fieldIssues SET Image2String = ?  where issueId =?;";
                bindArgs = new Object[]{String.valueOf(fieldIssueImage.getImageString()), String.valueOf(fieldIssueImage.getIssueId())};
            }
            database.execSQL(query, bindArgs);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, "issue update images exception------------" + se.toString());
        }
    }

    public void updateIssueCategoryImage(String url, String imageString) {
        database = openDatabase();
        try {
            String query = "UPDATE tab_" + tablePrefix + "_issueCategories SET ImageString = ? where ImageUrl=?";
            database.execSQL(query, new Object[]{String.valueOf(imageString), String.valueOf(url)});
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
    }

    public void updateAttendanceSyncStatus(int type, int id) {
        database = openDatabase();
        try {
            String query = "";
            if (type == 1)
                query = "UPDATE tab_" + tablePrefix + "_attendance SET syncStatus=1 where syncStatus=0";
            else if (type == 0)
                query = "UPDATE tab_" + tablePrefix + "_attendance SET syncStatus=0 where id=" + id;
            database.execSQL(query);
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
    }

    public void updateProfileImage(String imageString, int syncStatus) {
        database = openDatabase();
        try {
            String query = "UPDATE tab_" + tablePrefix + "_Profile SET profile_image_data =?, syncImageStatus=" + syncStatus;
            database.execSQL(query, new Object[]{String.valueOf(imageString)});
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        if (syncStatus == 0) {
            ArrayList<Integer> syncCodeList = new ArrayList<>();
            syncCodeList.clear();
            syncCodeList.add(9);
            session.requestSyncWithCodes(syncCodeList);
        }
    }

    public void updateProfileSyncStatus(int getType, int status, String url) {
        database = openDatabase();
        try {
            String query = "";
            Object[] bindArgs = new Object[0];
            if (getType == 1) {
                query = "UPDATE tab_" + tablePrefix + "_Profile SET syncStatus=" + status;
            } else if (getType == 2) {
                query = "UPDATE tab_" + tablePrefix + "_Profile SET profilePicUrl=? , syncImageStatus=" + status;
                bindArgs = new Object[]{String.valueOf(url)};
            }
            database.execSQL(query, bindArgs);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, "exception in update profile database " + se.toString());
        }
    }

    public void updateProfile(Map<String, String> params) {
        String updateValues = "";
        List<Object> bindArgs = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            updateValues = updateValues + entry.getKey() + "=?, ";
            bindArgs.add(String.valueOf(entry.getValue()));
        }
        database = openDatabase();
        try {
            String query = "UPDATE tab_" + tablePrefix + "_Profile SET " + updateValues + " syncStatus=0";
            Log.d(TAG, "Update profile query :" + query);
            database.execSQL(query, bindArgs.toArray());
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        ArrayList<Integer> syncCodeList = new ArrayList<>();
        syncCodeList.clear();
        syncCodeList.add(9);
        session.requestSyncWithCodes(syncCodeList);
    }

    public void updateSiteDownloadTime(List<String> siteArray, String project) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < siteArray.size(); i++) {
            String site = siteArray.get(i);

            ContentValues values = new ContentValues();
            values.put("downloadTimeStamp", AppUtils.getCurrentTime());

            try {
                database.update("tab_" + tablePrefix + "_siteList", values, "siteName=? and project=?;", new String[]{String.valueOf(site), String.valueOf(project)});
            } catch (SQLiteConstraintException sce) {
                Log.d(TAG, " site list update constraint exception " + sce.toString());
            } catch (SQLiteException se) {
                Log.d(TAG, "exception in site list " + se.toString());
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void deleteEmptySiteList(String project) {
        database = openDatabase();
        database.beginTransaction();

        try {
            String query = "DELETE FROM tab_" + tablePrefix + "_siteList where project=? AND downloadTimeStamp = '';";
            database.execSQL(query, new Object[]{String.valueOf(project)});
        } catch (SQLiteException se) {
            Log.d(TAG, "exception in site list delete " + se.toString());
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void updateBillDistributionStatus(BillingRecord billingRecord) {
        database = openDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("billDistributionStatus", billingRecord.getBillDistributionStatus());
        try {
            database.update("tab_" + tablePrefix + "_billingData", values, "meterSerial=? and meterAddress=?;", new String[]{String.valueOf(billingRecord.getMeterSerial()), String.valueOf(billingRecord.getMeterAddress())});
        } catch (SQLiteConstraintException sce) {
            Log.d(TAG, "billingData update constraint exception " + sce.toString());
        } catch (SQLiteException se) {
            Log.d(TAG, "exception in billingData " + se.toString());
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public Cursor getJoinedBillingData(String siteId){
        database = openDatabase();
        String table = "tab_" + tablePrefix + "_billingData";
        String table2 = "tab_" + tablePrefix + "_billingDataStatus";
        Cursor cursor = null;
        try {
            String query = "select "+table+".*, "+table2+".latitude, "+table2+".longitude from "+table+" LEFT JOIN "+table2+" " +
                    "ON " +table+".scNumber == "+table2+".scNumber " +
                    "AND " +table+".meterSerial == "+table2+".meterSerial " +
                    "AND " +table+".siteId == "+table2+".siteId " +
                    "WHERE " +table+".siteId = ?;";
            Log.d(TAG,"Join query :"+query);
            cursor = database.rawQuery(query, new String[]{String.valueOf(siteId)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public void saveBillingData(List<BillingData> billingData) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < billingData.size(); i++) {
            BillingData billingRecord = billingData.get(i);

            ContentValues values = new ContentValues();
            values.put("name", billingRecord.getName());
            values.put("poleNumber", billingRecord.getPoleNumber());
            values.put("siteId", billingRecord.getSiteId());
            values.put("billDate", billingRecord.getBillDate());
            values.put("meterSerial", billingRecord.getMeterSerial());
            values.put("meterAddress", billingRecord.getMeterAddress());
            values.put("scNumber", billingRecord.getScNumber());
            values.put("billAmount", billingRecord.getBillAmount());
            values.put("latitude", billingRecord.getLatitude());
            values.put("longitude", billingRecord.getLongitude());
            values.put("billDistributionStatus", billingRecord.getBillDistributionStatus());
            values.put("mobileNumberMandatory", billingRecord.getMobileNumberMandatory());
            try {
                database.insertOrThrow("tab_" + tablePrefix + "_billingData", null, values);
            } catch (SQLiteConstraintException sce) {
                Log.d(TAG, " billingData update constraint exception " + sce.toString());
            } catch (SQLiteException se) {
                Log.d(TAG, "exception in billingData " + se.toString());
                CrashLogger.logException(se);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void deleteBillingDataBySites(List<String> endedSites) {
        database = openDatabase();
        database.beginTransaction();

        for (int i = 0; i < endedSites.size(); i++) {
            String query = "DELETE FROM tab_" + tablePrefix + "_billingData where siteId=?";
            database.execSQL(query, new Object[]{String.valueOf(endedSites.get(i))});
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void updateLeaveRequestSyncStatus(List<String> accessedLeaves, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < accessedLeaves.size(); i++) {
            try {
                String query = "UPDATE tab_" + tablePrefix + "_leaveRequestHistory SET syncStatus=" + syncStatus + " where requestTimeStamp=?";
                Log.d(TAG, query + " run");
                database.execSQL(query, new Object[]{String.valueOf(accessedLeaves.get(i))});
            } catch (SQLiteException se) {
                se.printStackTrace();
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void updateLeaveAttachment(String timeStamp, String data) {
        int syncStatus = getLeaveSyncStatus(timeStamp);
        if (syncStatus >= 0) {
            if (syncStatus == 1) syncStatus = syncStatus + 1;
            database = openDatabase();
            database.beginTransaction();
            try {
                ContentValues attachmentValues = new ContentValues();
                attachmentValues.put("attachment", data);
                attachmentValues.put("syncStatus", syncStatus);
                database.update("tab_" + tablePrefix + "_leaveRequestHistory", attachmentValues, "requestTimeStamp=?", new String[]{String.valueOf(timeStamp)});
            } catch (SQLiteException se) {
                se.printStackTrace();
                Log.d(TAG, "exception in adding medical" + se.toString());
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            ArrayList<Integer> syncCodeList = new ArrayList<>();
            syncCodeList.clear();
            if (syncStatus == 0) {
                syncCodeList.add(5);
                session.requestSyncWithCodes(syncCodeList);
            } else {
                syncCodeList.add(6);
                session.requestSyncWithCodes(syncCodeList);
            }
        }
    }

    public int getLeaveSyncStatus(String timeStamp) {
        database = openDatabase();
        int syncStatus = -1;
        try {
            String fetchQuery = "select syncStatus from tab_" + tablePrefix + "_leaveRequestHistory where requestTimeStamp=?;";
            Cursor cursor = database.rawQuery(fetchQuery, new String[]{String.valueOf(timeStamp)});
            if (cursor != null && cursor.moveToFirst()) {
                syncStatus = cursor.getInt(0);
            }
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, "exception in leave request  sync status fetching " + se.toString());
        }
        return syncStatus;
    }

    public void saveLeaveRequests(List<LeaveRequest> leaveRequests, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        for (int i = 0; i < leaveRequests.size(); i++) {
            LeaveRequest request = leaveRequests.get(i);
            ContentValues values = new ContentValues();
            values.put("requestTimeStamp", request.getRequestTimeStamp());
            values.put("leaveStartDate", request.getLeaveStartDate());
            values.put("leaveStartDurationTag", request.getLeaveStartDurationTag());
            values.put("leaveEndDate", request.getLeaveEndDate());
            values.put("leaveEndDurationTag", request.getLeaveEndDurationTag());
            values.put("numberOfDays", request.getNumberOfDays());
            values.put("reasonOfLeave", request.getReasonOfLeave());
            values.put("leaveType", request.getLeaveType());
            values.put("verifierEmail", request.getVerifierEmail());
            values.put("leaveRequestStatus", request.getLeaveRequestStatus());
            values.put("RemarksTimeStamp", request.getRemarksTimeStamp());
            values.put("nameOfUser", request.getName());
            values.put("emailOfUser", request.getEmail());
            values.put("attachment", request.getAttachment());
            values.put("syncStatus", syncStatus);

            try {
                database.insertOrThrow("tab_" + tablePrefix + "_leaveRequestHistory", null, values);
            } catch (SQLiteConstraintException sce) {
                values.remove("requestTimeStamp");
                database.update("tab_" + tablePrefix + "_leaveRequestHistory", values, "requestTimeStamp=?", new String[]{String.valueOf(request.getRequestTimeStamp())});
                AppUtils.updateLeaveNotification(context, request.getLeaveType(), request.getLeaveRequestStatus(), request.getRequestTimeStamp());
            } catch (SQLiteException se) {
                Log.d(TAG, "exception in leaves request insertion " + se.toString());
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        if (syncStatus == 0) {
            ArrayList<Integer> syncCodeList = new ArrayList<>();
            syncCodeList.clear();
            syncCodeList.add(5);
            session.requestSyncWithCodes(syncCodeList);
        }
    }

    public Cursor getLeaveRequests() {
        database = openDatabase();
        String fetchQuery = "select * from tab_" + tablePrefix + "_leaveRequestHistory ORDER BY id DESC";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public Cursor getLeaveRequestsByType(String leaveType) {
        database = openDatabase();
        String fetchQuery = "select * from tab_" + tablePrefix + "_leaveRequestHistory where leaveType =? ORDER BY id DESC;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, new String[]{String.valueOf(leaveType)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, "exception in leave request  fetching" + se.toString());
        }
        return cursor;
    }

    public Cursor getAttachedLeaveRequests() {
        database = openDatabase();
        String fetchQuery = "select * from tab_" + tablePrefix + "_leaveRequestHistory where syncStatus = 2";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, "exception in getting attached medicals after sync " + se.toString());
        }
        return cursor;
    }

    public void saveLeaveBuckets(List<LeaveBucket> leaveBuckets) {
        database = openDatabase();
        database.beginTransaction();

        for (int i = 0; i < leaveBuckets.size(); i++) {
            LeaveBucket bucket = leaveBuckets.get(i);
            ContentValues values = new ContentValues();
            values.put("leaveType", bucket.getType());
            values.put("takenLeaves", bucket.getUsed());
            values.put("totalLeaves", bucket.getTotal());
            try {
                database.insertOrThrow("tab_" + tablePrefix + "_leaveBucket", null, values);
            } catch (SQLiteConstraintException sce) {
                Log.d(TAG, " leaves update constraint exception " + sce.toString());
                values.remove("leaveType");
                database.update("tab_" + tablePrefix + "_leaveBucket", values, "leaveType=?", new String[]{String.valueOf(bucket.getType())});
            } catch (SQLiteException se) {
                Log.d(TAG, "exception in leaves insertion " + se.toString());
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public Cursor getLeaveBuckets() {
        database = openDatabase();
        String fetchQuery = "select * from tab_" + tablePrefix + "_leaveBucket;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public void saveHolidays(List<Holiday> holidays, String holidayType) {
        database = openDatabase();
        database.beginTransaction();

        for (int i = 0; i < holidays.size(); i++) {
            Holiday holiday = holidays.get(i);
            ContentValues values = new ContentValues();
            values.put("id", holiday.getId());
            values.put("dateOfHoliday", holiday.getDateOfHoliday());
            values.put("holidayTitle", holiday.getHolidayTitle());
            values.put("holidayType", holidayType);
            try {
                database.insertOrThrow("tab_" + tablePrefix + "_holidays", null, values);
            } catch (SQLiteConstraintException sce) {
                Log.d(TAG, " holidays update constraint exception " + sce.toString());
                values.remove("id");
                database.update("tab_" + tablePrefix + "_holidays", values, "id=" + holiday.getId() + ";", null);
            } catch (SQLiteException se) {
                Log.d(TAG, "exception in leaves insertion " + se.toString());
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public Cursor getHolidays(String holidayType) {
        database = openDatabase();
        String fetchQuery = "select * from tab_" + tablePrefix + "_holidays  where holidayType = ?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, new String[]{String.valueOf(holidayType)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public Map<Date, String> getNationalHolidays(int year) {
        Map<Date, String> dateStringMap = new HashMap<>();
        dateStringMap.clear();
        Cursor holidayCursor = getInstance(context).getHolidays("national");

        if (holidayCursor != null && holidayCursor.moveToFirst()) {
            do {
                String dateString = holidayCursor.getString(1);
                String holidayTitle = holidayCursor.getString(2);
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                if (!holidayTitle.equalsIgnoreCase("Saturday")) {
                    try {
                        Date tempDate = formatter.parse(dateString + "/" + year);
                        Log.d(TAG, "add national holiday :" + tempDate);
                        dateStringMap.put(tempDate, holidayTitle);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Log.d(TAG, "Exception in parsing date :" + e.toString());
                    }
                }
            } while (holidayCursor.moveToNext());
        }
        return dateStringMap;
    }

    public int getWorkingDays(int currentYear, int currentMonth, int currentDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, currentYear);
        calendar.set(Calendar.MONTH, currentMonth);
        int totalMonthDays = calendar.getActualMaximum(Calendar.DATE);
        Log.d(TAG,"current year :"+currentYear);
        Log.d(TAG,"current month:"+currentMonth);
        Log.d(TAG,"current date:"+currentDate);
        Log.d(TAG,"total days:"+totalMonthDays);
        int baseMonth = currentMonth + 1;
        String startDate = currentYear + "-" + baseMonth + "-01";
        String endDate = currentYear + "-" + baseMonth + "-" + currentDate;
        if (currentDate == 31) {
            endDate = currentYear + "-" + baseMonth + "-" + totalMonthDays;
        }
        return currentDate == 31 ? (totalMonthDays - countNonWorkingDays(startDate, endDate, getNationalHolidays(currentYear))) : (currentDate - countNonWorkingDays(startDate, endDate, getNationalHolidays(currentYear)));
    }


    public int countNonWorkingDays(String startDate, String endDate, Map<Date, String> holidayMap) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        int nonWorkingDays = 0;
        try {
            List<Date> dates = AppUtils.getDatesBetween(formatter.parse(startDate), formatter.parse(endDate));
            for (int i = 0; i < dates.size(); i++) {
                Date tempDate = dates.get(i);
                calendar.setTime(tempDate);
                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    nonWorkingDays++;
                } else {
                    boolean isHoliday = holidayMap.containsKey(tempDate);
                    if (isHoliday) nonWorkingDays++;
                }
            }
        } catch (ParseException e) {
            Log.d(TAG, "exception in parsing date1 :" + e.toString());
        }
        Log.d(TAG, "Number of holidays" + nonWorkingDays);
        return nonWorkingDays;
    }

    public int countAttendanceDaysUpTo(String tillMonth, int todayDateOfMonth) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        database = openDatabase();
        String fetchQuery = "select distinct date from tab_" + tablePrefix + "_attendance where date like ?";
        Cursor cursor = null;
        int daysCountTillCurrentMonth = 0;
        try {
            cursor = database.rawQuery(fetchQuery, new String[]{tillMonth + "%"});
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                cursor.close();
                return daysCountTillCurrentMonth;
            }
            do {
                String date = cursor.getString(cursor.getColumnIndex("date"));
                try {
                    Date tempDate = formatter.parse(date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(tempDate);
                    int daysOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    if (daysOfMonth <= todayDateOfMonth) {
                        daysCountTillCurrentMonth++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        } catch (SQLiteException se) {
            se.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return daysCountTillCurrentMonth;
    }

    public Cursor getCasualAndSickLeaves() {
        database = openDatabase();
        String fetchQuery = "select * from tab_" + tablePrefix + "_leaveRequestHistory where leaveRequestStatus != 'Rejected' AND (leaveType='Casual' OR leaveType='Sick');";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public double getLeaveDaysInMonth(String startOfMonthPattern, int currentDate) {
        database = openDatabase();
        String fetchQuery = "select leaveStartDate, leaveEndDate, numberOfDays, leaveRequestStatus from tab_" + tablePrefix + "_leaveRequestHistory where (leaveRequestStatus = 'Approved' OR leaveRequestStatus = 'Processing') AND (leaveStartDate like ? OR leaveEndDate like ? )";
        Cursor cursor = null;
        double blockADays = 0;
        try {
            cursor = database.rawQuery(fetchQuery, new String[]{startOfMonthPattern + "%", startOfMonthPattern + "%"});
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                cursor.close();
                return blockADays;
            }
            do {
                String start = cursor.getString(cursor.getColumnIndex("leaveStartDate"));
                String end = cursor.getString(cursor.getColumnIndex("leaveEndDate"));
                double days = cursor.getDouble(cursor.getColumnIndex("numberOfDays"));
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                Calendar endCalendar = Calendar.getInstance();
                Calendar startCalendar = Calendar.getInstance();
                try {
                    endCalendar.setTime(formatter.parse(end));
                    startCalendar.setTime(formatter.parse(start));
                    boolean startInCurrentMonth = start.contains(startOfMonthPattern);
                    boolean endInCurrentMonth = end.contains(startOfMonthPattern);
                    if (startInCurrentMonth && endInCurrentMonth) {
                        blockADays = blockADays + days;
                    } else if (start.contains(startOfMonthPattern)) {
                        if (currentDate == 31) {
                            String[] splitter = startOfMonthPattern.split("-");
                            int totalMonthDays = startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                            String monthCheck = startOfMonthPattern + "-" + totalMonthDays;
                            int weekendAndHolidays = countNonWorkingDays(monthCheck, end.split("_")[0], getNationalHolidays(Integer.parseInt(splitter[0])));
                            int daysOfMonth = endCalendar.get(Calendar.DAY_OF_MONTH);
                            int differenceDays = daysOfMonth - weekendAndHolidays;
                            double daysInBlockA = days - differenceDays;
                            blockADays = blockADays + daysInBlockA;
                            Log.d(TAG, "leave ends to next month- start date:" + start + " end date:" + end);
                        }
                    } else if (end.contains(startOfMonthPattern)) {
                        if (currentDate <= startCalendar.get(Calendar.DAY_OF_MONTH)) {
                            String[] splitter = startOfMonthPattern.split("-");
                            int weekendAndHolidays = countNonWorkingDays(startOfMonthPattern + "-01", end.split("_")[0], getNationalHolidays(Integer.parseInt(splitter[0])));
                            Log.d(TAG, "leave starts from last month- start date:" + start + " end date:" + end);
                            int daysOfMonth = endCalendar.get(Calendar.DAY_OF_MONTH);
                            int differenceDays = daysOfMonth - weekendAndHolidays;
                            double daysInBlockA = days - differenceDays;
                            blockADays = blockADays + daysInBlockA;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        } catch (SQLiteException se) {
            se.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return blockADays;
    }


    public void saveBillingDataStatus(BillingRecord billingRecord, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("name", billingRecord.getName());
        values.put("poleNumber", billingRecord.getPoleNumber());
        values.put("siteId", billingRecord.getSiteId());
        values.put("billDate", billingRecord.getBillDate());
        values.put("meterSerial", billingRecord.getMeterSerial());
        values.put("meterAddress", billingRecord.getMeterAddress());
        values.put("scNumber", billingRecord.getScNumber());
        values.put("billAmount", billingRecord.getBillAmount());
        values.put("meterImageName", billingRecord.getMeterImageName());
        values.put("meterImageData", billingRecord.getMeterImageData());
        values.put("consumerIdImageName", billingRecord.getConsumerIdImageName());
        values.put("consumerIdImageData", billingRecord.getConsumerIdImageData());
        values.put("distributionStatusImageName", billingRecord.getDistributionStatusImageName());
        values.put("distributionStatusImageData", billingRecord.getDistributionStatusImageData());
        values.put("billDistributionStatus", billingRecord.getBillDistributionStatus());
        values.put("latitude", billingRecord.getLatitude());
        values.put("longitude", billingRecord.getLongitude());
        values.put("accuracy", billingRecord.getAccuracy());
        values.put("distributionTime", billingRecord.getDistributionTime());
        values.put("project", billingRecord.getProject());
        values.put("mobileNumber", billingRecord.getMobileNumber());
        values.put("syncStatus", syncStatus);
        try {
            database.insertOrThrow("tab_" + tablePrefix + "_billingDataStatus", null, values);
        } catch (SQLiteConstraintException sce) {
            values.remove("id");
            values.remove("billDate");
            values.remove("meterSerial");
            values.remove("meterAddress");
            database.update("tab_" + tablePrefix + "_billingDataStatus", values, "billDate=? and meterSerial=? and meterAddress=?;", new String[]{String.valueOf(billingRecord.getBillDate()), String.valueOf(billingRecord.getMeterSerial()), String.valueOf(billingRecord.getMeterAddress())});
            Log.d(TAG, "billingData update constraint exception " + sce.toString());
        } catch (SQLiteException se) {
            Log.d(TAG, "exception in billingData " + se.toString());
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        if (syncStatus == 0) {
            ArrayList<Integer> syncCodeList = new ArrayList<>();
            syncCodeList.clear();
            syncCodeList.add(17);
            session.requestSyncWithCodes(syncCodeList);
        }
    }

    public Cursor getBillingSyncStatusCounts(){
        database = openDatabase();
        String fetchQuery = "select count(*), syncStatus from tab_" + tablePrefix + "_billingDataStatus GROUP BY syncStatus ORDER BY syncStatus ASC;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public Cursor getBillingStatusCounts(String date){
        database = openDatabase();
        String fetchQuery = "select count(*), billDistributionStatus  " +
                " from tab_" + tablePrefix + "_billingDataStatus GROUP BY billDistributionStatus " +
                "having distributionTime LIKE ?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, new String[]{date + "%"});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public int countBillingStatusByDate(String date) {
        int billingCount = 0;
        database = openDatabase();
        String query = "select count(*) from tab_" + tablePrefix + "_billingDataStatus where  distributionTime LIKE ?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{date + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                billingCount = cursor.getInt(0);
            }
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return billingCount;
    }

    public Cursor getBillingCountBySite(String date){
        database = openDatabase();
        String fetchQuery = "select count(id),siteId" +
                "   from tab_" + tablePrefix + "_billingDataStatus GROUP BY siteId " +
                "having distributionTime LIKE ?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, new String[]{date + "%"});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public Boolean isSiteBillingSynced(String siteId) {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_billingDataStatus where siteId =? AND syncStatus=0";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(siteId)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, "exception in " + "billingDataStatus" + " sync checking is " + se.toString());
        }
        boolean isSynced = true;
        if (cursor != null && cursor.moveToFirst()) {
            int notSynced = cursor.getCount();
            if (notSynced > 0) {
                isSynced = false;
            }
            cursor.close();
        }
        return isSynced;
    }

    public void saveDeviceDataRecord(DeviceDataRecord deviceDataRecord, int syncStatusBdy) {
        database = openDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("project", deviceDataRecord.getProject());
        values.put("deviceName", deviceDataRecord.getDeviceName());
        values.put("macAddress", deviceDataRecord.getMacAddress());
        values.put("portNumber", deviceDataRecord.getPortNumber());
        values.put("channel", deviceDataRecord.getChannel());
        values.put("network", deviceDataRecord.getNetwork());
        values.put("propertyName", deviceDataRecord.getPropertyName());
        values.put("roomNo", deviceDataRecord.getRoomNo());
        values.put("latitude", deviceDataRecord.getLatitude());
        values.put("longitude", deviceDataRecord.getLongitude());
        values.put("accuracy", deviceDataRecord.getAccuracy());
        values.put("time", deviceDataRecord.getTime());
        values.put("syncStatus", syncStatusBdy);
        try {
            database.insertOrThrow("tab_" + tablePrefix + "_deviceDataTable", "", values);
        } catch (SQLiteConstraintException sce) {
            Log.d(TAG, "constraint exception in  deviceDataTable insertion " + sce.toString());
        } catch (SQLiteException se) {
            Log.d(TAG, "exception in deviceDataTable insertion " + se.toString());
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        ArrayList<Integer> syncCodeList = new ArrayList<>();
        syncCodeList.clear();
        if (syncStatusBdy == 0) {
            syncCodeList.add(18);
            syncCodeList.add(19);
            session.requestSyncWithCodes(syncCodeList);
        }
    }


    public boolean hasDeviceOnPort(String portNumber) {
        database = openDatabase();
        String fetchQuery = "select * from tab_" + tablePrefix + "_deviceDataTable where portNumber=?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, new String[]{String.valueOf(portNumber)});
            cursor.moveToFirst();
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return !(cursor == null || cursor.getCount() == 0);
    }

    public Cursor getKeycardDevices() {
        database = openDatabase();
        String fetchQuery = "select portNumber,macAddress,roomNo,propertyName  from tab_" + tablePrefix + "_deviceDataTable where deviceName='keycard';";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public void updateDeviceData(String deviceName, String prevSerialNo, String propertyName, String portNumber, String macAddress, int syncStatus) {
        database = openDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("deviceName", deviceName);
        values.put("macAddress", macAddress);
        values.put("portNumber", portNumber);
        values.put("prevSerialNo", prevSerialNo);
        values.put("time", AppUtils.getCurrentTime());
        values.put("syncStatus", syncStatus);
        try {
            database.update("tab_" + tablePrefix + "_deviceDataTable", values, "portNumber = ? AND propertyName = ?", new String[]{prevSerialNo, propertyName});
        } catch (SQLiteConstraintException sce) {
            Log.d(TAG, "constraint exception in  deviceDataTable insertion " + sce.toString());
        } catch (SQLiteException se) {
            Log.d(TAG, "exception in deviceDataTable insertion " + se.toString());
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        ArrayList<Integer> syncCodeList = new ArrayList<>();
        syncCodeList.clear();
        if (syncStatus == 0) {
            syncCodeList.add(18);
            syncCodeList.add(19);
            session.requestSyncWithCodes(syncCodeList);
        }
    }

    public void updateWifiConfiguration(WifiConfig wifiConfig, int syncStatusBdy) {
        database = openDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("macAddress", wifiConfig.getMacAddress());
        values.put("configuredTime", wifiConfig.getConfiguredTime());
        values.put("user", wifiConfig.getUser());
        values.put("syncStatus", syncStatusBdy);
        try {
            database.update("tab_" + tablePrefix + "_wifiConfDataTable", values, "deviceSerialNo = ?", new String[]{String.valueOf(wifiConfig.getDeviceSerialNo())});
        } catch (SQLiteConstraintException sce) {
            Log.d(TAG, "constraint exception in wifiConfDataTable insertion " + sce.toString());
        } catch (SQLiteException se) {
            Log.d(TAG, "exception in wifiConfDataTable insertion " + se.toString());
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        Log.d(TAG, "Wifi configuration data saved: " + wifiConfig.getDeviceSerialNo());
        ArrayList<Integer> syncCodeList = new ArrayList<>();
        syncCodeList.clear();
        if (syncStatusBdy == 0) {
            syncCodeList.add(22);
            session.requestSyncWithCodes(syncCodeList);
        }
    }

    public void saveWifiConfig(WifiConfig wifiConfig, int syncStatusBdy) {
        database = openDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("deviceSerialNo", wifiConfig.getDeviceSerialNo());
        values.put("wifiHotspotName", wifiConfig.getWifiHotspotName());
        values.put("wifiHotspotPassword", wifiConfig.getWifiHotspotPassword());
        values.put("macAddress", wifiConfig.getMacAddress());
        values.put("configuredTime", wifiConfig.getConfiguredTime());
        values.put("user", wifiConfig.getUser());
        values.put("latitude", wifiConfig.getLatitude());
        values.put("longitude", wifiConfig.getLongitude());
        values.put("accuracy", wifiConfig.getAccuracy());
        values.put("syncStatus", syncStatusBdy);
        try {
            database.insertOrThrow("tab_" + tablePrefix + "_wifiConfDataTable", "", values);
        } catch (SQLiteConstraintException sce) {
            Log.d(TAG, "constraint exception in wifiConfDataTable insertion " + sce.toString());
        } catch (SQLiteException se) {
            Log.d(TAG, "exception in wifiConfDataTable insertion " + se.toString());

            values.remove("latitude");
            values.remove("longitude");
            values.remove("accuracy");

            try {
                database.insertOrThrow("tab_" + tablePrefix + "_wifiConfDataTable", "", values);
            } catch (SQLiteConstraintException sce) {
                Log.d(TAG, "again constraint exception in wifiConfDataTable insertion " + sce.toString());
            } catch (SQLiteException se2) {
                Log.d(TAG, "again exception in wifiConfDataTable insertion " + se2.toString());
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        Log.d(TAG, "Wifi configuration data saved: " + wifiConfig.getDeviceSerialNo());
        ArrayList<Integer> syncCodeList = new ArrayList<>();
        syncCodeList.clear();
        if (syncStatusBdy == 0) {
            syncCodeList.add(22);
            session.requestSyncWithCodes(syncCodeList);
        }
    }


    public void savePropertyWifiData(PropertyWifiDataWrapper propertyWifiDataWrapper, int syncStatusBdy) {
        database = openDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("serialNo", propertyWifiDataWrapper.getSerialNo());
        values.put("siteId", propertyWifiDataWrapper.getSiteId());
        values.put("feederId", propertyWifiDataWrapper.getFeederId());
        values.put("wifiData", propertyWifiDataWrapper.getWifiData());
        values.put("time", propertyWifiDataWrapper.getTime());
        values.put("user", propertyWifiDataWrapper.getUser());
        values.put("syncStatus", syncStatusBdy);
        try {
            database.insertOrThrow("tab_" + tablePrefix + "_propertyWifiDataTable", "", values);
        } catch (SQLiteConstraintException sce) {
            Log.d(TAG, "constraint exception in propertyWifiDataTable insertion " + sce.toString());
        } catch (SQLiteException se) {
            Log.d(TAG, "exception in propertyWifiDataTable insertion " + se.toString());
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        Log.d(TAG, "Property Wifi data saved: " + propertyWifiDataWrapper.getSerialNo());
        ArrayList<Integer> syncCodeList = new ArrayList<>();
        syncCodeList.clear();
        if (syncStatusBdy == 0) {
            syncCodeList.add(26);
            session.requestSyncWithCodes(syncCodeList);
        }
    }

    public void saveWifCommandLog(WifCommandLog wifCommandLog, int syncStatusBdy) {
        database = openDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("serialNumber", wifCommandLog.getSerialNumber());
        values.put("commandName", wifCommandLog.getCommandName());
        values.put("commandReply", wifCommandLog.getCommandReply());
        values.put("executionTime", wifCommandLog.getExecutionTime());
        values.put("isError", wifCommandLog.getIsError());
        values.put("user", wifCommandLog.getUser());
        values.put("appVersion", wifCommandLog.getAppVersion());
        values.put("deviceInfo", wifCommandLog.getDeviceInfo());
        values.put("wifiConnectionInfo", wifCommandLog.getWifiConnectionInfo());
        values.put("otherData", wifCommandLog.getOtherData());
        values.put("syncStatus", syncStatusBdy);
        try {
            database.insertOrThrow("tab_" + tablePrefix + "_wifCommandLogsTable", "", values);
        } catch (SQLiteConstraintException sce) {
            Log.d(TAG, "constraint exception in wifCommandLogsTable insertion " + sce.toString());

        } catch (SQLiteException se) {
            Log.d(TAG, "exception in wifCommandLogsTable insertion " + se.toString());
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        Log.d(TAG, "wifCommandLogsTable saved: " + wifCommandLog.getSerialNumber());
        ArrayList<Integer> syncCodeList = new ArrayList<>();
        syncCodeList.clear();
        if (syncStatusBdy == 0) {
            syncCodeList.add(29);
            session.requestSyncWithCodes(syncCodeList);
        }
    }


    public void saveWorkFlowForms(JSONArray workFlowForms) {
        database = openDatabase();
        database.beginTransaction();

        for (int i = 0; i < workFlowForms.length(); i++) {
            try {
                JSONObject tempFormJson = workFlowForms.getJSONObject(i);

                ContentValues values = new ContentValues();
                values.put("formTitle", tempFormJson.getString("Title"));
                values.put("tabCounts", tempFormJson.getInt("TabsCount"));
                Log.d(TAG, "form json :" + tempFormJson.toString());
                values.put("formJson", tempFormJson.toString());

                database.insert("tab_" + tablePrefix + "_workFlowForms", null, values);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "Workflow form json exception :" + e.toString());
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public String getWorkFlowFormJson(String formTitle) {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_workFlowForms where formTitle=?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(formTitle)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        String resultJson = "";
        if (cursor != null && cursor.moveToFirst()) {
            resultJson = cursor.getString(3);
        }
        return resultJson;
    }

    public String getWorkFlowImageData(String imageName) {
        database = openDatabase();
        String selectQuery = "select imageData from tab_" + tablePrefix + "_taskWorkFlowImages where imageName = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(imageName)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        String resultImageData = "";
        if (cursor != null && cursor.moveToFirst()) {
            resultImageData = cursor.getString(0);
        }
        return resultImageData;
    }

    public Cursor getWorkFlowImages(String imageNames) {
        database = openDatabase();
        String selectQuery = "select imageName,imageData from tab_" + tablePrefix + "_taskWorkFlowImages where imageName IN (" + imageNames + ")";
        Log.d(TAG, " workflow image sql query :" + selectQuery);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public Cursor getUnsyncedRows(String table) {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_" + table + " where syncStatus = 0";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
        } catch (SQLiteDiskIOException se) {
            se.printStackTrace();
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        return cursor;
    }

    public boolean isAllDataSynced() {
        boolean isProfileSynced = isProfileSynced();
        boolean isAttendanceSynced = isTableSynced("attendance");
        boolean isTaskSynced = isTableSynced("tasks");
        boolean isTaskCommentsSynced = isTableSynced("task_comments");
        boolean isTaskWorkFlowStatusSynced = isTableSynced("taskWorkFlowStatus");
        boolean isIssuesSynced = isTableSynced("fieldIssues");
        boolean isIssueCommentsSynced = isTableSynced("commentsOnIssues");
        boolean isLeaveRequestHistorySynced = isTableSynced("leaveRequestHistory");
        boolean isTrackingDataSynced = isTableSynced("tracking");
        boolean isBillingDataStatusSynced = isTableSynced("billingDataStatus");
        boolean isDeviceDataTableSynced = isTableSynced("deviceDataTable");

        boolean isWifiConfDataTableSynced = isTableSynced("wifiConfDataTable");
        boolean isPropertyWifiDataTableSynced = isTableSynced("propertyWifiDataTable");
        boolean isWifCommandLogsTableSynced = isTableSynced("wifCommandLogsTable");
        boolean isBillingFilesDataSynced = hasPendingBillFiles();

        Log.d(TAG, "is profile synced :" + isProfileSynced);
        Log.d(TAG, "is attendance synced :" + isAttendanceSynced);
        Log.d(TAG, "is task synced :" + isTaskSynced);
        Log.d(TAG, "is task comments synced :" + isTaskCommentsSynced);
        Log.d(TAG, "is task workflow status synced :" + isTaskWorkFlowStatusSynced);
        Log.d(TAG, "is issues synced :" + isIssuesSynced);
        Log.d(TAG, "is issue comments synced :" + isIssueCommentsSynced);
        Log.d(TAG, "is Leave request synced :" + isLeaveRequestHistorySynced);
        Log.d(TAG, "is tracking data synced :" + isTrackingDataSynced);
        Log.d(TAG, "is billing data synced :" + isBillingDataStatusSynced);
        Log.d(TAG, "is wificonf data synced :" + isWifiConfDataTableSynced);
        Log.d(TAG, "is propertywificonf data synced :" + isPropertyWifiDataTableSynced);
        Log.d(TAG, "is wifCommandLogs data synced :" + isWifCommandLogsTableSynced);
        return isProfileSynced && isAttendanceSynced &&
                isTaskSynced && isTaskCommentsSynced &&
                isTaskWorkFlowStatusSynced && isIssuesSynced &&
                isIssueCommentsSynced && isLeaveRequestHistorySynced &&
                isTrackingDataSynced && isBillingDataStatusSynced && isDeviceDataTableSynced && isBillingFilesDataSynced && isWifiConfDataTableSynced && isPropertyWifiDataTableSynced;

    }

    // Returns false while "S"-prefixed bill files still wait in the BillDistribution folder
    public final boolean hasPendingBillFiles() {
        File sdcard;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sdcard = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Fieldforce/BillDistribution/");
        } else {
            sdcard = new File(Environment.getExternalStorageDirectory() + "/Fieldforce/BillDistribution/");
        }
        File[] directoryContents = null;
        if (sdcard.exists()) {
            directoryContents = sdcard.listFiles();
            if (directoryContents != null && directoryContents.length != 0) {
                File[] serialContents = sdcard.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.startsWith("S");
                    }
                });
                if (serialContents != null && serialContents.length != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public int countBillFiles() {
        File sdcard;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sdcard = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Fieldforce/BillDistribution/");
        } else {
            sdcard = new File(Environment.getExternalStorageDirectory() + "/Fieldforce/BillDistribution/");
        }
        File[] directoryContents = null;
        if (sdcard.exists()) {
            directoryContents = sdcard.listFiles();
            if (directoryContents != null && directoryContents.length != 0) {
                File[] serialContents = sdcard.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.startsWith("S");
                    }
                });
                if (serialContents != null && serialContents.length != 0) {
                    return serialContents.length;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public Boolean isTableSynced(String tableName) {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_" + tableName + " where syncStatus=0 ";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, "exception in " + tableName + " sync checking is " + se.toString());
        }
        boolean isSynced = true;
        if (cursor != null && cursor.moveToFirst()) {
            int notSynced = cursor.getCount();
            if (notSynced > 0) {
                isSynced = false;
            }
            cursor.close();
        }
        return isSynced;
    }

    public Boolean isProfileSynced() {
        database = openDatabase();
        String selectQuery = "select * from tab_" + tablePrefix + "_Profile";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
        } catch (SQLiteException se) {
            se.printStackTrace();
        }
        boolean isSynced = true;
        if (cursor != null && cursor.moveToFirst()) {
            String image = cursor.getString(6);
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("syncStatus"));
            int imageStatus = cursor.getInt(cursor.getColumnIndexOrThrow("syncImageStatus"));
            if ((status == 1 && imageStatus == 1) || (status == 1 && imageStatus == 0 && image.length() == 0)) {

            } else {
                isSynced = false;
            }

            cursor.close();
        }
        return isSynced;
    }

    public String getBillingProgress(String siteId){
        database = openDatabase();
        String table = "tab_" + tablePrefix + "_billingData";
        int total=0;
        int completed=0;
        try {
            String query = "select count(*) from "+table+" WHERE siteId =?;";
            Log.d(TAG,"sql query :"+query);
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(siteId)});
            cursor.moveToFirst();
            total = cursor.getInt(0);

            String query2 = "select count(*) from "+table+" WHERE siteId =? and billDistributionStatus != '';";
            Log.d(TAG,"sql query :"+query2);
            Cursor cursor2 = database.rawQuery(query2, new String[]{String.valueOf(siteId)});
            cursor2.moveToFirst();
            completed = cursor2.getInt(0);
            return completed+"/"+total;
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return "";
    }

    public void saveSiteList(List<String> siteList, String project) {
        database = openDatabase();
        database.beginTransaction();

        for (int i = 0; i < siteList.size(); i++) {
            String site = siteList.get(i);
            ContentValues values = new ContentValues();
            values.put("project", project);
            values.put("siteName", site);
            values.put("downloadTimeStamp", "");
            try {
                database.insertOrThrow("tab_" + tablePrefix + "_siteList", null, values);
            } catch (SQLiteConstraintException sce) {
                Log.d(TAG, " site list update constraint exception " + sce.toString());
                values.remove("id");
                values.remove("downloadTimeStamp");
            } catch (SQLiteException se) {
                Log.d(TAG, "exception in site list " + se.toString());
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public Cursor getSitesByProjectDownloaded(String project) {
        database = openDatabase();
        String fetchQuery = "select * from tab_" + tablePrefix + "_siteList where project=? AND downloadTimeStamp <>'';";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, new String[]{String.valueOf(project)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public Cursor getSitesByProject(String project) {
        database = openDatabase();
        String fetchQuery = "select * from tab_" + tablePrefix + "_siteList where project=?;";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(fetchQuery, new String[]{String.valueOf(project)});
        } catch (SQLiteException se) {
            se.printStackTrace();
            Log.d(TAG, se.toString());
        }
        return cursor;
    }

    public void clearAllTables() {
        if (database == null || !database.isOpen()) {
            database = openDatabase();
        }
        if (tablePrefix.length() != 0) {
            try {
                database.beginTransaction();
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_Profile");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_tasks");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_task_comments");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_attendance");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_hierarchyRolesProfile");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_taskWorkFlowStatus");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_workFlows");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_taskAssetRoutes");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_fieldIssues");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_commentsOnIssues");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_issueCategories");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_leaveRequestHistory");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_leaveBucket");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_holidays");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_taskWorkFlowImages");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_workFlowForms");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_siteList");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_billingData");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_billingDataStatus");

                database.execSQL("DELETE FROM tab_" + tablePrefix + "_deviceDataTable");

                database.execSQL("DELETE FROM tab_" + tablePrefix + "_wifiConfDataTable");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_propertyWifiDataTable");
                database.execSQL("DELETE FROM tab_" + tablePrefix + "_wifCommandLogsTable");

                database.setTransactionSuccessful();
            } catch (SQLiteException e) {
                e.printStackTrace();
                Log.d(TAG, " sqlite exception in delete tables :" + e.toString());
            } catch (IllegalStateException e) {
                Log.d(TAG, " IllegalStateException in delete tables :" + e.toString());
            } catch (Exception e) {
                Log.d(TAG, " exception in delete tables :" + e.toString());
            } finally {
                database.endTransaction();
            }
        }
    }


    public synchronized SQLiteDatabase openDatabase()  {
        try
        {
            if ((database == null || database.isOpen()) && instance == null)
            {
                instance = new FieldForceDatabase(context.getApplicationContext());
            }
            database = instance.getWritableDatabase();
        }catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }catch (RuntimeException e) {
            e.printStackTrace();
        }

        return database;
    }
}
