/*
 * Keeps one shared session object that stores the signed-in user's identity, access flags and
 * attendance state in several SharedPreferences files and acts on that state. It builds per-user
 * SQLite CREATE TABLE statements, shows reminder and update notifications, schedules sync alarms
 * and attendance work, drives the chat support SDK and performs logout. Callers reach the object
 * through getInstance. The preference getters read their file on each call, so values written by
 * saveLoginData, saveProjectList or a setter are visible to the rest of the app straight away. The
 * survey field arrays live only in memory, so parseSurveyTabs must fill them before the
 * transformer, DCU, pole and home table SQL is built. performLogout wipes data only once both
 * local databases report everything synced, and then drops the cached singletons.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.AndroidRuntimeException;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.FaqOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.dorsatro.fieldforce.Activities.GetTasks;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.Activities.IssueHistoryActivity;
import com.dorsatro.fieldforce.Activities.OfflineAttendance;
import com.dorsatro.fieldforce.Others.PeriodicSyncTrigger;
import com.dorsatro.fieldforce.workManagerImp.AttendanceWorker;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDateTime;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FieldForceSession {

    /**
     * Checked as one group by hasPermissions, which returns false as soon as any single entry is
     * not granted.
     */
    public static final String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.READ_SYNC_SETTINGS,
            Manifest.permission.WRITE_SYNC_SETTINGS
    };
    /**
     * Same two permissions that hasLocationPermissions checks one at a time.
     */
    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE};
    public static final String[] storageLocationPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Same two permissions that hasStoragePermissions checks one at a time.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    /**
     * Filled lazily by getInstance and set back to null by performLogout, so the first getInstance
     * after a logout builds a new session around that caller's context.
     */
    public static FieldForceSession instance;
    /**
     * Context of whichever caller first created the instance; every preference read, system
     * service lookup, toast and notification in this class goes through it.
     */
    public Context context;
    /**
     * Account used for ContentResolver sync calls; requestLoginSync and requestSyncNow overwrite
     * it, and isSyncActive creates it when it is still null.
     */
    public Account syncAccount;
    public boolean syncRunning = false;
    public boolean logoutPending = false;
    public Map<String, String> headers = new HashMap<>();
    /**
     * In-memory holders for objects handed between screens; they are not persisted, and they are
     * reset only by their clear methods or by a new instance after logout.
     */
    public MeterDetails dataStore;
    public PropertyReportData statusStore;
    /**
     * Field definitions per survey tab, filled by parseSurveyTabs. The table SQL builders read
     * each element as an object with "name" and "data type". They are held only in memory, so they
     * are null in a new process until parseSurveyTabs runs again.
     */
    public JSONArray pssFields, feederFields, siteFields, dcuFields, transformerFields, dtMeterFields, poleFields, homeFields, repeaterFields;
    public VendorBillingResponse sessionStore;
    public AccessRights prefStore = null;
    public VendorAccessResponse sessionHelper = null;
    public ProfileResponse loConfig;

    /**
     * Tags crash reports with the username known at construction time. Before login getUsername
     * returns the empty string, and this class sets the key only here.
     */
    public FieldForceSession(Context context) {
        this.context = context;
        String username=getUsername();
        CrashLogger.setCustomKey("username",username);
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored until
     * performLogout clears the field.
     */
    public static FieldForceSession getInstance(Context context) {
        if (instance == null) {
            instance = new FieldForceSession(context);
        }
        return instance;
    }

    /**
     * Builds the sync account from a fixed name and the accountType string resource, then
     * registers it. addAccountExplicitly returns false when the account already exists and that
     * result is ignored, so repeated calls return equal Account objects for the same account.
     */
    public static Account createDummyAccount(Context context) {
        Account account = new Account("dummyaccount", context.getString(R.string.accountType));
        AccountManager am = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        am.addAccountExplicitly(account, null, null);
        return account;
    }

    /**
     * Shows the start-attendance notification (id 2) once the current time of day is later than
     * the stored start reminder time, then clears the morning flag so checkAttendanceReminders
     * does not show it again. Only the time of day is compared, because both sides are parsed as
     * HH:mm:ss on the same default date. Example: reminder 09:00:00 and now 09:15:00 give
     * secondsBetween(now, reminder) = -900, which is below zero, so the notification goes out for
     * a user with ffm access and a non-empty username.
     */
    public void checkStartAttendanceReminder() {
        String reminder_time = getStartReminderTime();
        long time = System.currentTimeMillis();
        SimpleDateFormat date = new SimpleDateFormat("HH:mm:ss");

        String onlyTime = date.format(time);
        LocalDateTime startTime = LocalDateTime.parse(reminder_time, DateTimeFormat.forPattern("HH:mm:ss"));
        LocalDateTime currentTime = LocalDateTime.parse(onlyTime, DateTimeFormat.forPattern("HH:mm:ss"));
        Seconds seconds = Seconds.secondsBetween(currentTime, startTime);
        if (seconds.getSeconds() < 0 && isFfmAccess() && !getUsername().equalsIgnoreCase("")) {
            showAttendanceNotification(2);
            setMorningNotify(false);
        }
    }

    /**
     * Returns null, not an empty set, when saveSurveyProjects has never run or logout has cleared
     * the file.
     */
    public Set<String> getSurveyProjects() {
        return context.getSharedPreferences("SurveyProjectList", Context.MODE_MULTI_PROCESS).getStringSet("SurveyProjects", null);
    }

    public void setName(String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("name", name);
        editor.commit();
    }

    /**
     * Defaults to true, and saveLoginData also writes true; checkAttendanceReminders allows the
     * evening reminder only while this is false.
     */
    public Boolean isAttendanceFlagEnabled() {
        return context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).getBoolean("attendanceFlag", true);
    }

    public void setPrepaidCityList(String citylist) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("prepaidCityList", citylist);
        editor.commit();
    }

    public void setOnlyAddDeviceAccess(Boolean onlyAddDeviceAccess) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("OnlyAddDeviceAccess", onlyAddDeviceAccess);
        editor.commit();
    }

    /**
     * Appends the id unchanged to the base from the system property fieldforce.oldAssetsUrl, or to
     * the built-in default when that property is unset.
     */
    public String getMetersUrl(String id) {
        return (System.getProperty("fieldforce.oldAssetsUrl", "https://assets.fieldforce.example/old-assets/meters/all?vendorId=") + id);

    }

    /**
     * saveLoginData sets this to 0. requestSyncWithCodes sends codes straight to the sync adapter
     * only when it is 1, and ensurePeriodicSync arms the alarm only when it is 0.
     */
    public int getSyncAdapterWorking() {
        int status = context.getSharedPreferences("Sync", Context.MODE_MULTI_PROCESS).getInt("syncAdapterWorking", 0);
        return status;
    }

    /**
     * True when any feeder ID stored by saveProjectList has its _billDistribution flag set; false
     * when the stored set is missing or empty.
     */
    public Boolean hasBillDistributionAccess() {
        Set<String> projects = getProjectNames();
        if (projects != null && projects.size() > 0) {
            for (String project : projects) {
                if (hasBillDistribution(project)) {
                    return true;
                }

            }
            return false;
        }
        return false;
    }

    /**
     * Minutes between periodic sync alarms. It defaults to 5 when saveLoginData has not stored a
     * value, and ensurePeriodicSync passes it to schedulePeriodicSync.
     */
    public Integer getSyncInterval() {
        return context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).getInt("syncInterval", 5);
    }

    /**
     * Writes the ProjectList file from the server's access list. Each entry is keyed by its feeder
     * ID: the role under the bare ID, the project under <id>_feederIdAccess, and per-feeder flags
     * under <id>_billDistribution, _addDeviceAccess and _addPanelAccess. The projects set is
     * replaced, but no other key is removed first, so per-feeder keys from entries missing in the
     * new list stay until logout clears the file.
     */
    public void saveProjectList(List<UserAccessInfo> projects) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProjectList", Context.MODE_MULTI_PROCESS).edit();
        Boolean isDongleAccess = false;
        Boolean isVendorAccess = false;
        Boolean isSerialWifiConfigAccess = false;
        Set<String> set = new HashSet<>();
        for (int i = 0; i < projects.size(); i++) {
            set.add(projects.get(i).getFeederId());
            editor.putString(projects.get(i).getFeederId(), projects.get(i).getRole());
            editor.putString(projects.get(i).getFeederId() + "_feederIdAccess", projects.get(i).getProject());
            // A flag is written only when the value is True or False, in any case. Any other
            // string leaves the key as it was, so a feeder with no earlier value reads back as
            // false.
            if (projects.get(i).getBillDistributionAccess().equalsIgnoreCase("True")) {
                editor.putBoolean(projects.get(i).getFeederId() + "_billDistribution", true);
            } else if (projects.get(i).getBillDistributionAccess().equalsIgnoreCase("False")) {
                editor.putBoolean(projects.get(i).getFeederId() + "_billDistribution", false);
            }
            if (projects.get(i).getAddDeviceAccess().equalsIgnoreCase("True")) {
                editor.putBoolean(projects.get(i).getFeederId() + "_addDeviceAccess", true);
            } else if (projects.get(i).getAddDeviceAccess().equalsIgnoreCase("False")) {
                editor.putBoolean(projects.get(i).getFeederId() + "_addDeviceAccess", false);
            }
            if (projects.get(i).getAddPanelAccess().equalsIgnoreCase("True")) {
                editor.putBoolean(projects.get(i).getFeederId() + "_addPanelAccess", true);
            } else if (projects.get(i).getAddPanelAccess().equalsIgnoreCase("False")) {
                editor.putBoolean(projects.get(i).getFeederId() + "_addPanelAccess", false);
            }
            // Global flags are set when at least one entry grants them, and a later False entry
            // cannot reset them. Example: dongle access values False, True, False end with
            // isDongleAccess true.
            if (projects.get(i).getDongleAccess().equalsIgnoreCase("True")) {
                isDongleAccess = true;
            }
            if (projects.get(i).getVendorAccess().equalsIgnoreCase("True")) {
                isVendorAccess = true;
            }
            if (projects.get(i).getSerialWifiConfigAccess().equalsIgnoreCase("True")) {
                isSerialWifiConfigAccess = true;
            }
        }

        // Written after the loop, so an empty list stores all three global flags as false and an
        // empty projects set.
        editor.putBoolean("isDongleAccess", isDongleAccess);
        editor.putBoolean("isVendorAccess", isVendorAccess);
        editor.putBoolean("isSerialWifiConfigAccess", isSerialWifiConfigAccess);
        editor.putStringSet("projects", set);
        editor.commit();
    }

    /**
     * The argument must be a feeder ID as saveProjectList stored it; any other string finds no key
     * and returns false.
     */
    public Boolean hasBillDistribution(String projectName) {
        return context.getSharedPreferences("ProjectList", Context.MODE_MULTI_PROCESS).getBoolean(projectName + "_billDistribution", false);
    }

    /**
     * The empty string means no token; exchangeToken treats that as a signal to log out.
     */
    public String getToken() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getString("token", "");
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("token", token);
        editor.commit();
    }

    public void setProjectName(String projectName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("project", projectName);
        editor.commit();
    }

    public Boolean isBillingDataDownload() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getBoolean("BillingDataDownload", false);
    }

    /**
     * Key example: site S1 and property P read S1_P_commandsByteArrayData. Returns the empty
     * string when nothing was stored.
     */
    public String getCommandsByteArrayData(String siteID, String propertyName) {
        return context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).getString(siteID + "_" + propertyName + "_commandsByteArrayData", "");
    }

    public void setCommandsByteArrayData(String siteID, String propertyName, String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putString(siteID + "_" + propertyName + "_commandsByteArrayData", data);
        editor.commit();
    }

    /**
     * Stored under <projectName>_data, the same key that getDeviceSurveyData reads.
     */
    public void saveDeviceSurveyData(String projectName, String jsonData) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putString(projectName + "_data", jsonData);
        editor.commit();
    }

    /**
     * Builds the CREATE TABLE statement for this user's transformer table, for example
     * u1_transformerTable for the username u1. The fixed leading columns come first, then one
     * column per transformerFields entry in the form '<name> <data type> DEFAULT ""', then the
     * fixed trailing columns. Example: an entry with name capacity and data type TEXT adds ',
     * capacity TEXT DEFAULT ""'. Field names go into the SQL exactly as given, so they must
     * already be valid column names.
     */
    public String getTransformerTableSql() {
        String transformerTableSql = "CREATE TABLE IF NOT EXISTS "+getUsername()+"_transformerTable " +
                "(" +
                "  transformerID INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , gUID TEXT UNIQUE " +
                " , feederID TEXT " +
                " , siteID TEXT UNIQUE " +
                " , siteName TEXT " +
                " , dtrCode TEXT";

        // transformerFields must already be set by parseSurveyTabs. The trailing columns and the
        // closing ");" are appended only after this loop completes, inside the same try block.
        try {
            JSONArray transformerFields = getTransformerFields();
            for (int transformerFieldsIndex = 0; transformerFieldsIndex < transformerFields.length(); transformerFieldsIndex++) {
                JSONObject fieldsJSONObject = transformerFields.getJSONObject(transformerFieldsIndex);
                transformerTableSql += "  , " + fieldsJSONObject.optString("name") + " " + fieldsJSONObject.optString("data type") + " DEFAULT \"\"";
            }
            transformerTableSql += "  , notes TEXT ";
            transformerTableSql += ", imagesCount INTEGER";
            transformerTableSql += "  , latitude REAL " +
                    " , longitude REAL " +
                    " , altitude REAL " +
                    " , accuracy REAL " +
                    " , startTime TEXT " +
                    " , time TEXT";
            transformerTableSql += "  , cityName TEXT DEFAULT \"\"";
            transformerTableSql += "  , status TEXT";

            transformerTableSql += ");";
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        System.out.println("database final String for table transformerTable " + transformerTableSql);

        return transformerTableSql;
    }

    /**
     * Same lookup rule as hasBillDistribution: the key is a feeder ID plus _addDeviceAccess, and
     * it defaults to false.
     */
    public Boolean hasAddDeviceAccess(String projectName) {
        return context.getSharedPreferences("ProjectList", Context.MODE_MULTI_PROCESS).getBoolean(projectName + "_addDeviceAccess", false);
    }

    public Boolean hasAddPanelAccess(String projectName) {
        return context.getSharedPreferences("ProjectList", Context.MODE_MULTI_PROCESS).getBoolean(projectName + "_addPanelAccess", false);
    }

    /**
     * Splits the array saved by setJsonArrayData into one entry per project, each stored under
     * <project>_data. An empty stored string fails to parse, so nothing is saved. An element
     * without a project key stops the loop at that element, and the entries already saved stay.
     */
    public void saveProjectJsonObjects() {
        try {

            JSONArray array = new JSONArray(getJsonArrayData());
            for (int i = 0; i < array.length(); i++) {
                JSONObject projectJsonObject = array.getJSONObject(i);
                saveDeviceSurveyData(projectJsonObject.getString("project"), projectJsonObject.toString());
                System.out.println("JSon object:" + projectJsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to OFFICE, which is also the default getProject uses for its value in
     * Device_survey_pref.
     */
    public String getUserProject() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getString("userProject", "OFFICE");
    }

    public void setSelectedProject(String project) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("selectedProject", project);
        editor.commit();
    }

    /**
     * saveLoginData writes the login role here. performLogout does not clear
     * AttendancePreferences, so the last role stays until the next login overwrites it.
     */
    public String getUserRole() {
        return context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).getString("userRole", "");
    }

    public void setShowCaseView(Boolean flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("ShowCaseView", flag);
        editor.commit();
    }

    /**
     * saveLoginData resets this to false; it also reads false when unset.
     */
    public Boolean isShowCaseView() {
        return context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).getBoolean("ShowCaseView", false);
    }

    /**
     * Read with MODE_PRIVATE while the writes use MODE_MULTI_PROCESS; both calls name the same
     * FFPREFERENCES file. saveLoginData sets the value to true.
     */
    public Boolean isShowCaseViewLanguage() {
        return context.getSharedPreferences("FFPREFERENCES", Context.MODE_PRIVATE).getBoolean("ShowCaseViewLanguage", false);
    }

    /**
     * Same scheme as the transformer builder for <username>_dcuTable: the fixed columns, then one
     * column per dcuFields entry with an empty-string default, then location, time, notes, image
     * count and status.
     */
    public String getDcuTableSql() {
        String dcuTableSql = "CREATE TABLE IF NOT EXISTS "+getUsername()+"_dcuTable" +
                " (" +
                "  udcuID INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , dcuID TEXT UNIQUE " +
                " , feederID TEXT" +
                " , siteIDs TEXT " +
                " , dcuGridID TEXT";

        // dcuFields must be set by parseSurveyTabs first; the closing ");" is added only after the
        // loop.
        try {
            JSONArray dcuFields = getDcuFields();
            for (int dcuFieldsIndex = 0; dcuFieldsIndex < dcuFields.length(); dcuFieldsIndex++) {
                JSONObject fieldsJSONObject = dcuFields.getJSONObject(dcuFieldsIndex);
                dcuTableSql += "  , " + fieldsJSONObject.optString("name") + " " + fieldsJSONObject.optString("data type") + " DEFAULT \"\"";
            }
            dcuTableSql += "  , latitude REAL " +
                    " , longitude REAL " +
                    " , altitude REAL " +
                    " , accuracy REAL " +
                    " , startTime TEXT " +
                    " , time TEXT " +
                    " , notes TEXT " +
                    ", imagesCount INTEGER";
            dcuTableSql += "  , status TEXT";
            dcuTableSql += ");";
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        System.out.println("database final String for table dcuTable " + dcuTableSql);
        return dcuTableSql;
    }

    /**
     * Pole rows are linked by transformerID and prevPoleID text columns. The dynamic columns come
     * from poleFields in the same way as for the other builders.
     */
    public String getPoleTableSql() {
        String poleTableSql = "CREATE TABLE IF NOT EXISTS "+getUsername()+"_poleTable " +
                "(" +
                "  poleID INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , gUID TEXT UNIQUE " +
                " , siteID TEXT " +
                " , transformerID TEXT " +
                " , prevPoleID TEXT " +
                " , poleNo TEXT";

        // poleFields must be set before this runs; the trailing columns and the closing ");" are
        // appended only after the loop completes.
        try {
            JSONArray poleFields = getPoleFields();
            for (int poleFieldsIndex = 0; poleFieldsIndex < poleFields.length(); poleFieldsIndex++) {
                JSONObject fieldsJSONObject = poleFields.getJSONObject(poleFieldsIndex);
                poleTableSql += "  , " + fieldsJSONObject.optString("name") + " " + fieldsJSONObject.optString("data type") + " DEFAULT \"\"";
            }
            poleTableSql += "  , notes TEXT";
            poleTableSql += "  , imagesCount INTEGER";
            poleTableSql += "  , latitude REAL " +
                    " , longitude REAL " +
                    " , altitude REAL " +
                    " , accuracy REAL " +
                    " , startTime TEXT " +
                    " , time TEXT";
            poleTableSql += "  , status TEXT";
            poleTableSql += ");";
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        System.out.println("database final String for table poleTable " + poleTableSql);
        return poleTableSql;
    }

    /**
     * Copies each tab's "field" array into the matching member, chosen by tab name. The input must
     * be an object with a "tabs" array. Names other than the nine listed are skipped, a tab
     * without a "field" array sets its member to null, and a repeated tab name overwrites the
     * earlier one. Only JSONException is caught, and members set by earlier tabs keep their values
     * when a later tab fails.
     */
    public void parseSurveyTabs(String json) {
        try {
            JSONArray tabs = new JSONObject(json).optJSONArray("tabs");
            for (int i = 0; i < tabs.length(); i++) {
                JSONObject tab = tabs.getJSONObject(i);
                switch (tab.optString("name")) {
                    case "PSS":
                        setPssFields(tab.optJSONArray("field"));
                        break;
                    case "Feeder":
                        setFeederFields(tab.optJSONArray("field"));
                        break;
                    case "Site":
                        setSiteFields(tab.optJSONArray("field"));
                        break;
                    case "DCU":
                        setDcuFields(tab.optJSONArray("field"));
                        System.out.println("DCU Array: " + tab.optJSONArray("field"));
                        break;
                    case "Transformer":
                        setTransformerFields(tab.optJSONArray("field"));
                        break;
                    case "DT Meter":
                        setDtMeterFields(tab.optJSONArray("field"));
                        break;
                    case "Pole":
                        setPoleFields(tab.optJSONArray("field"));
                        break;
                    case "Home":
                        setHomeFields(tab.optJSONArray("field"));
                        System.out.println("Home Array: " + tab.optJSONArray("field"));
                        break;
                    case "Repeater":
                        setRepeaterFields(tab.optJSONArray("field"));
                        System.out.println("Repeater Array: " + tab.optJSONArray("field"));
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefix for every per-user table and database name built in this class. It is the empty
     * string before login, which yields names such as _homeTable.
     */
    public String getUsername() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getString("username", "");
    }

    /**
     * OR of every entry's vendor flag from the last saveProjectList; false when unset.
     */
    public Boolean isVendorAccess() {
        return context.getSharedPreferences("ProjectList", Context.MODE_MULTI_PROCESS).getBoolean("isVendorAccess", false);
    }

    public void setShowCaseViewLanguage(Boolean show) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("ShowCaseViewLanguage", show);
        editor.commit();
    }

    /**
     * saveLoginData resets this to the empty string.
     */
    public String getDayChange() {
        return context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).getString("dayChange", "");
    }

    /**
     * The table name is tab_ plus the username plus the suffix. syncStatus starts at 0 for each
     * new row unless the insert sets it.
     */
    public String getVdcuCommandTableSql() {
        return "CREATE TABLE IF NOT EXISTS tab_"+getUsername()+"_vdcu_command_execution_info (" +
                "  cmdID INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , siteID TEXT " +
                " , propertyName TEXT " +
                " , roomNumber TEXT " +
                " , gridId TEXT " +
                " , meterAddress TEXT " +
                " , commandName TEXT " +
                " , commandReply TEXT " +
                " , executionTime TEXT " +
                " , user TEXT " +
                " , syncStatus INTEGER DEFAULT 0 " +
                ");";
    }

    public void setStartDay(String startday) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("startday", startday);
        editor.commit();
    }

    /** The date of the last day with attendance restored from the portal's rows. */
    public void setLastAttendanceDate(String date) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("lastAttendanceDate", date);
        editor.commit();
    }

    public String getStartDay() {
        return context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).getString("startday", "");
    }

    public void setEndDay(String endday) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("endday", endday);
        editor.commit();
    }

    public Boolean isDongleAccess() {
        return context.getSharedPreferences("ProjectList", Context.MODE_MULTI_PROCESS).getBoolean("isDongleAccess", false);
    }

    public void setStartReminderTime(String time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("startReminderTime", time);
        editor.commit();
    }

    /**
     * HH:mm:ss string, 09:00:00 by default. checkStartAttendanceReminder parses it with exactly
     * that pattern, and the reminder calendars split it on colons into three numbers, so both
     * depend on that format.
     */
    public String getStartReminderTime() {
        return context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).getString("startReminderTime", "09:00:00");
    }

    /**
     * Falls back to the built-in set of ten addresses only when no verifierEmails set is stored.
     * Once saveVerifierEmails has run, the stored set is returned in full instead.
     */
    public Set<String> getVerifierEmails() {
        Set<String> verifierE = new HashSet<>();
        verifierE.clear();
        verifierE.add("verifier01@fieldforce.example");
        verifierE.add("verifier02@fieldforce.example");
        verifierE.add("verifier03@fieldforce.example");
        verifierE.add("verifier04@fieldforce.example");
        verifierE.add("verifier05@fieldforce.example");
        verifierE.add("verifier06@fieldforce.example");
        verifierE.add("verifier07@fieldforce.example");
        verifierE.add("verifier08@fieldforce.example");
        verifierE.add("verifier09@fieldforce.example");
        verifierE.add("verifier10@fieldforce.example");
        return context.getSharedPreferences("EmailFFPREFERENCES", Context.MODE_MULTI_PROCESS).getStringSet("verifierEmails", verifierE);
    }

    /**
     * Replaces the stored set; duplicate names collapse to one entry and the list order is not
     * kept.
     */
    public void saveSurveyProjects(List<String> projectsNames) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SurveyProjectList", Context.MODE_MULTI_PROCESS).edit();
        Set<String> set = new HashSet<>();
        for (int i = 0; i < projectsNames.size(); i++) {
            set.add(projectsNames.get(i));
        }
        editor.putStringSet("SurveyProjects", set);
        editor.commit();
    }

    /**
     * Read by requestSyncWithCodes and ensurePeriodicSync; a value of 1 routes sync requests
     * straight to the adapter.
     */
    public void setSyncAdapterWorking(int status) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Sync", Context.MODE_MULTI_PROCESS).edit();
        editor.putInt("syncAdapterWorking", status);
        editor.commit();
        editor.apply();
    }

    public String getEmail() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getString("email", "");
    }

    /**
     * HH:mm:ss evening reminder time, 19:00:00 by default. saveLoginData stores the value from the
     * login, and checkEveningReminder compares against it.
     */
    public String getReminderTime() {
        return context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).getString("reminderTime", "19:00:00");
    }

    public void setUserProject(String project) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("userProject", project);
        editor.commit();
    }

    /**
     * Same comparison as the start reminder, but against the evening time: it shows notification 3
     * once now is later in the day than the reminder, then clears the evening flag. Example:
     * reminder 19:00:00 and now 18:59:30 give +30 seconds, so nothing happens yet.
     */
    public void checkEveningReminder() {
        String reminder_time = getReminderTime();
        long time = System.currentTimeMillis();
        SimpleDateFormat date = new SimpleDateFormat("HH:mm:ss");
        String onlyTime = date.format(time);
        LocalDateTime startTime = LocalDateTime.parse(reminder_time, DateTimeFormat.forPattern("HH:mm:ss"));
        LocalDateTime currentTime = LocalDateTime.parse(onlyTime, DateTimeFormat.forPattern("HH:mm:ss"));
        Seconds seconds = Seconds.secondsBetween(currentTime, startTime);
        if (seconds.getSeconds() < 0 && isFfmAccess() && !getUsername().equalsIgnoreCase("")) {
            showAttendanceNotification(3);
            setEveningNotify(false);
        }
    }

    /**
     * Decides which reminder may fire. When startday equals AppUtils.getCurrentDate(), only the
     * evening path can run, and only while the attendance flag is false and the evening flag is
     * still set. Otherwise the morning path runs when the morning flag is set and startday is not
     * empty. saveLoginData writes noAttendance there, so a fresh login qualifies.
     */
    public void checkAttendanceReminders() {
        Calendar cal;
        try {
            // Falls back to the default Calendar if the lookup with the explicit time zone throws.
            cal = Calendar.getInstance(TimeZone.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
            cal = Calendar.getInstance();
        }
        // no reminders on Sundays and national holidays
        if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && !getInstance(context).isNationalHoliday()) {
            if (getInstance(context).getStartDay().equals(AppUtils.getCurrentDate())) {
                if (!getInstance(context).isAttendanceFlagEnabled() && getInstance(context).isEveningNotify()) {
                    checkEveningReminder();
                }
            } else if (getInstance(context).isMorningNotify() && !getInstance(context).getStartDay().equals("")) {
                checkStartAttendanceReminder();
            }
        }
    }

    /**
     * Overwrites the set that getVerifierEmails returns. An empty list stores an empty set, which
     * then takes the place of the built-in defaults.
     */
    public void saveVerifierEmails(List<String> verifiersName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("EmailFFPREFERENCES", Context.MODE_MULTI_PROCESS).edit();
        Set<String> set = new HashSet<>();
        for (int i = 0; i < verifiersName.size(); i++) {
            set.add(verifiersName.get(i));
        }
        editor.putStringSet("verifierEmails", set);
        editor.commit();
    }

    /**
     * Defaults to true; saveLoginData sets it to true again, and checkEveningReminder clears it
     * after showing the reminder.
     */
    public Boolean isEveningNotify() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getBoolean("eveningNotify", true);
    }

    /**
     * saveLoginData sets this when the login's ffmAccess string equals True, ignoring case. Both
     * reminder checks require it.
     */
    public Boolean isFfmAccess() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getBoolean("ffmAccess", false);
    }

    /**
     * Trimmed on read, so leading or trailing spaces passed to setFeeder are not returned.
     */
    public String getFeeder() {
        return context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).getString("feeder", "F1_2019_fieldusernew_20190102_194459").trim();
    }

    public void setFeeder(String feeder) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).edit();

        editor.putString("feeder", feeder);

        editor.commit();
    }

    /**
     * Returns the project that saveProjectList stored for this feeder ID, or the empty string.
     */
    public String getFeederIdAccess(String id) {
        return context.getSharedPreferences("ProjectList", Context.MODE_MULTI_PROCESS).getString(id + "_feederIdAccess", "");
    }

    public String getGender() {
        return context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).getString("gender", "");
    }

    public String getFreshChatRestoreId() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getString("FreshChatRestoreID", "");
    }

    /**
     * Builds <username>_homeTable from the fixed columns, then one column per homeFields entry,
     * then the tracking and location columns. When getProject equals WIFI_METER, ignoring case,
     * seven billing columns from name to meterType are added before the dynamic ones. The layout
     * of a user's home table therefore depends on the project stored when it is first created, and
     * CREATE TABLE IF NOT EXISTS does not add the columns to a table that already exists.
     */
    public String getHomeTableSql() {
        String homeTableSql = "CREATE TABLE IF NOT EXISTS "+getUsername()+"_homeTable " +
                "(" +
                "  homeID INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , gUID TEXT UNIQUE " +
                " , siteID TEXT " +
                " , dcuGridID TEXT " +
                " , poleID TEXT " +
                " , serviceConnectionNumber TEXT" +
                " , ctRatio INTEGER DEFAULT 1";
        if(getProject().equalsIgnoreCase("WIFI_METER")){
            homeTableSql +=" , name TEXT DEFAULT \"\" " +
                    ", areaType TEXT DEFAULT \"\" " +
                    ", dealType TEXT DEFAULT \"\" " +
                    ", perUnitPrice DOUBLE DEFAULT 0 " +
                    ", fixedAmount DOUBLE DEFAULT 0 " +
                    ", percentOfSubmeter DOUBLE DEFAULT 0" ;
            homeTableSql += " , meterType TEXT DEFAULT \"\"";
        }

        // homeFields must be set by parseSurveyTabs first; the closing ");" is appended only after
        // the loop completes.
        try {
            JSONArray homeFields = getHomeFields();
            for (int homeFieldsIndex = 0; homeFieldsIndex < homeFields.length(); homeFieldsIndex++) {
                JSONObject fieldsJSONObject = homeFields.getJSONObject(homeFieldsIndex);
                homeTableSql += "  , " + fieldsJSONObject.optString("name") + " " + fieldsJSONObject.optString("data type") + " DEFAULT \"\"";
            }
            homeTableSql += ", imagesCount INTEGER";
            homeTableSql += "  , pendingStatus TEXT";
            homeTableSql += "  , isPending TEXT" ;
            homeTableSql += "  , isPendingNotChanged TEXT" ;
            homeTableSql += "  , imageStatus TEXT";
            homeTableSql += "  , latitude REAL " +
                    " , longitude REAL " +
                    " , altitude REAL " +
                    " , accuracy REAL " +
                    " , startTime TEXT " +
                    " , time TEXT";
            homeTableSql +=  " , surveyorName TEXT";
            homeTableSql += " , updateStatusCode TEXT DEFAULT \"\"" ;
            homeTableSql += " , meterMapping TEXT DEFAULT \"\"" ;
            homeTableSql += " , govtSerialNo TEXT DEFAULT \"\"" ;
            homeTableSql += " , contractedDemand TEXT DEFAULT \"\"" ;
            homeTableSql += "  , status TEXT";

            homeTableSql += ");";
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        System.out.println("Home table string:" + homeTableSql);
        return homeTableSql;
    }

    /**
     * Reads the app ID and key from string resources and enables camera capture and gallery
     * selection in chat. initSession calls this first.
     */
    public void initFreshchat() {
        FreshchatConfig config = new FreshchatConfig(context.getString(R.string.freshchatAppId), context.getString(R.string.freshchatAppKey));
        config.setCameraCaptureEnabled(true);
        config.setGallerySelectionEnabled(true);
        Freshchat.getInstance(context.getApplicationContext()).init(config);
    }

    /**
     * Copies the stored username and email into the chat user. setUser may throw
     * MethodNotAllowedException, which is only logged.
     */
    public void updateFreshchatUser() {
        FreshchatUser freshUser = Freshchat.getInstance(context.getApplicationContext()).getUser();
        freshUser.setFirstName(getUsername());
        freshUser.setEmail(getInstance(context.getApplicationContext()).getEmail());
        try {
            Freshchat.getInstance(context.getApplicationContext()).setUser(freshUser);
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at whether the active network is connected. The restore-ID calls skip their
     * request entirely when this is false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Stored by saveLoginData from its isOnline argument; false when nothing is stored.
     */
    public Boolean isOnline() {
        return context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).getBoolean("isOnline", false);
    }

    /**
     * Compares today's day and month with each national holiday row. Column 1 of each row must
     * start with day/month as its first two slash-separated numbers. A year, if present, is
     * ignored, so a holiday matches in every year. The cursor is closed on both the match path and
     * the no-match path.
     */
    public boolean isNationalHoliday() {
        long time = System.currentTimeMillis();
        SimpleDateFormat date = new SimpleDateFormat("dd-MM");
        String today = date.format(time);
        String[] dateNow = today.split("-");
        int day = Integer.parseInt(dateNow[0]);
        int month = Integer.parseInt(dateNow[1]);
        Cursor leaveCursor = FieldForceDatabase.getInstance(context).getHolidays("national");
        if (leaveCursor != null && leaveCursor.moveToFirst()) {
            do {
                String[] dateSplit = leaveCursor.getString(1).split("/");
                int leaveDay = Integer.parseInt(dateSplit[0]);
                int leaveMonth = Integer.parseInt(dateSplit[1]);
                if (leaveDay == day && leaveMonth == month) {
                    leaveCursor.close();
                    return true;
                }
            } while (leaveCursor.moveToNext());
        }
        if (leaveCursor != null) leaveCursor.close();
        return false;
    }

    /**
     * Posts a notification on the ffmUpdates channel that opens HomeActivity. This method does not
     * create the channel, so on API 26 and later it depends on showAttendanceNotification having
     * created it. The caller supplies the manager and the id, and reusing an id replaces the
     * earlier notification.
     */
    public void showFfmUpdateNotification(NotificationManager mNotifyMgr, String title, String msg, int id) {
        Uri defaultNotificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ffmUpdates")
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle(title)
                .setSound(defaultNotificationSoundUri)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));

        Intent resultIntent = new Intent(context, HomeActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(msg);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
        mNotifyMgr.notify(id, mBuilder.build());
    }

    /**
     * Raw JSON array text set by setJsonArrayData. It is the empty string when unset, and
     * saveProjectJsonObjects cannot parse that.
     */
    public String getJsonArrayData() {
        return context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).getString("Json_array_data", "");
    }

    /**
     * Waits for the chat SDK's restore-ID broadcast on the local broadcast bus. When it arrives,
     * the receiver stores the ID, posts it to the server and unregisters itself, so each
     * registration handles one broadcast. fetchRestoreIdFromServer registers it when the server
     * has no ID yet.
     */
    public void registerRestoreIdReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String restoreId = Freshchat.getInstance(context).getUser().getRestoreId();
                System.out.println("---------- Restore ID is for send to server : " + restoreId);
                setFreshChatRestoreId(restoreId);
                sendRestoreIdToServer(restoreId);
                // LocalBroadcastManager is one instance per process, so unregistering through the
                // application context removes the receiver registered below.
                LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
    }

    public void setAppVersion(String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("appVersion", version);
        editor.commit();
    }

    public String getAppVersion() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getString("appVersion", "2.11.01");
    }

    /**
     * Enqueues one AttendanceWorker run at the next 09:00:00 local time, tagged
     * DailyStartAttendanceWorker. Example: when called at 10:30, 09:00 today is already past, so
     * 24 hours are added and the delay is 22.5 hours, 81,000,000 ms. Nothing here repeats the
     * work, and each call enqueues another request.
     */
    public void scheduleDailyStartAttendance() {
        Calendar cal = Calendar.getInstance();

        // Set the desired reminder time (9 AM)
        Calendar repeatingCal = Calendar.getInstance();
        repeatingCal.set(Calendar.HOUR_OF_DAY, 9);
        repeatingCal.set(Calendar.MINUTE, 0);
        repeatingCal.set(Calendar.SECOND, 0);

        // If reminder time is before current time, add a day
        if (repeatingCal.before(cal)) {
            repeatingCal.add(Calendar.HOUR_OF_DAY, 24);
        }

        long delay = repeatingCal.getTimeInMillis() - cal.getTimeInMillis();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AttendanceWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag("DailyStartAttendanceWorker")
                .build();
        WorkManager.getInstance().enqueue(workRequest);
    }

    /**
     * Defaults to true; saveLoginData sets it to true again, and checkStartAttendanceReminder
     * clears it after showing the reminder.
     */
    public Boolean isMorningNotify() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getBoolean("morningNotify", true);
    }

    public void setMorningNotify(Boolean morningNotify) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("morningNotify", morningNotify);
        editor.commit();
    }

    public String getName() {
        return context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).getString("name", "");
    }

    public void setAttendanceFlag(Boolean attendanceFlag) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("attendanceFlag", attendanceFlag);
        editor.commit();
    }

    /**
     * Exchanges the stored token for a new one by POSTing {"OldToken": token} to exchange_token.
     * On Status 0 the returned Token is written both here and to MeterController; any other status
     * or error leaves the old token in place. With no stored token it logs out instead.
     */
    public void exchangeToken() {
        if (!getInstance(context).getToken().equalsIgnoreCase("")) {
            String url = getInstance(context).getBaseUrl() + "exchange_token";
            Request request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int status = response.getInt("Status");
                        if (status == 0) {
                            String token = response.getString("Token");
                            setToken(token);
                            MeterController.getInstance(context).saveToken(token);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    JSONObject body = new JSONObject();
                    try {
                        // Volley calls getBody when it sends the request, so the token is read at
                        // that moment rather than when the request was built.
                        body.put("OldToken", getInstance(context).getToken());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return body.toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // Add the request to the RequestQueue.
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0F));

            // Queued with the policy set above: a 20 s timeout, one retry and a backoff multiplier
            // of 1.0, so the retry also waits up to 20 s.
            RequestQueueProvider.getInstance(context).add(request);
        } else {
            getInstance(context).performLogout();
        }
    }

    public void setBillingDataDownload(Boolean billingDataDownload) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("BillingDataDownload", billingDataDownload);
        editor.commit();
    }

    /**
     * Requests an expedited manual sync with the single code 0, using the same codesLength and
     * code_i bundle layout as requestSyncNow. It does nothing before login or while a sync on the
     * authority is already active.
     */
    public void requestLoginSync() {
        if (getUsername().length() > 0) {
            syncAccount = createDummyAccount(context);
            if (!ContentResolver.isSyncActive(syncAccount, context.getString(R.string.syncAuthority))) {
                Bundle params = new Bundle();
                params.putInt("codesLength", 1);
                params.putInt("code_" + 0, 0);
                params.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                params.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(syncAccount, context.getString(R.string.syncAuthority), params);
            }
        }
    }

    public boolean isOnlyAddDeviceAccess() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getBoolean("OnlyAddDeviceAccess", false);
    }

    /**
     * Reads the whole stream into one string and adds a newline after every line, including the
     * last. A body containing "Status": is returned without being written; any other body is also
     * passed to writeSiteDataFile.
     */
    public String readAndSaveSiteData(InputStream stream, String fileName, int fileType) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String response = "";
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            response = response + line + "\n";
        }
        stream.close();
        // server status replies are not written to the site data file
        if (!response.contains("\"Status\":")) {
            writeSiteDataFile(response, fileName, fileType);
        }
        return response;
    }

    /**
     * Writes the text to <username>_<table>.csv inside a folder named after fileName. The folder
     * is under Documents on API 28 and later, or under the external storage root before that.
     * fileType 0 to 6 selects the file name, and any other value leaves the name as just
     * <username>_. Write errors are only logged.
     */
    public void writeSiteDataFile(String response1, String fileName, int fileType) {

        File mydir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mydir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/install_site_data/" + fileName);
        } else {
            mydir = new File(Environment.getExternalStorageDirectory() + "/install_site_data/" + fileName);
        }

        if (!mydir.exists()) {
            mydir.delete();
            mydir.mkdirs();
        } else if (mydir.exists() && fileType == 1) {
            mydir.delete();
            mydir.mkdirs();
        }

        String senddata = response1;

        String fName = getUsername() + "_";
        // Example: username u1 with fileType 3 gives u1_homeTable_0898.csv. Types 2 and 6 both
        // name pole tables, but with different file names.
        switch (fileType) {
            case 0:
                fName = fName + "repeaterTable_0898.csv";
                break;
            case 1:
                fName = fName + "transformerTable_0898.csv";
                break;
            case 2:
                fName = fName + "poleTable_0898.csv";
                break;
            case 3:
                fName = fName + "homeTable_0898.csv";
                break;
            case 4:
                fName = fName + "dtMeterTable_0898.csv";
                break;
            case 5:
                fName = fName + "dcuTable_0898.csv";
                break;
            case 6:
                fName = fName + "poleTable_089811.csv";
                break;
        }
        try {

            File myfile = new File(mydir, fName);
            System.out.println("site data before fileoutputstream:" + senddata);

            // The false argument opens the file for overwrite, so each call replaces the earlier
            // contents.
            FileOutputStream outputStreamWriter = new FileOutputStream(myfile, false);

            outputStreamWriter.write(senddata.getBytes());

            outputStreamWriter.close();

            System.out.println("site data:" + senddata);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Integer getLeaveBucketYear() {
        return context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).getInt("LeaveBucketYear", 2021);
    }

    /**
     * Empty string when nothing was saved for that project.
     */
    public String getDeviceSurveyData(String projectName) {
        return context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).getString(projectName + "_data", "");
    }

    /**
     * Registers a callback for any network that clears the process network binding whenever a
     * network becomes available. The callback stays registered after this returns, so each later
     * onAvailable clears the binding again, including one set by bindProcessNetworkToWifi.
     */
    public void resetProcessNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
        });
    }

    /**
     * Defaults to 5 when unset.
     */
    public Integer getLocationMaxRetry() {
        return context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).getInt("LocationMaxRetry", 5);
    }

    public void setLocationMaxRetry(int maxRetry) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).edit();
        editor.putInt("LocationMaxRetry", maxRetry);
        editor.commit();
    }

    /**
     * POSTs the chat restore ID to fc_restore_id with the GP token header, and only when a network
     * is connected. Status 0 means the server accepted it, and the chat user is then identified
     * with it. Status 1 means the server already holds an ID, which is then fetched and used
     * instead. Errors are ignored.
     */
    public void sendRestoreIdToServer(String restoreId) {

        System.out.println("---------^^^^^^^^^------------------ Send Restore ID to Server method called --------^^^^^^^^^^------------");

        if (isNetworkConnected()) {
            String url = getInstance(context).getBaseUrl() + "fc_restore_id";

            Request request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Gson jsonParser = new Gson();
                    try {
                        // This endpoint reports its result in lower-case "status", unlike the
                        // "Status" read by exchangeToken.
                        int status = response.getInt("status");
                        if (status == 0)  //if Restore id does not exists already in database
                        {
                            System.out.println("Restore ID is sent to server and received by server");
                            Freshchat.getInstance(context.getApplicationContext()).identifyUser(getUsername(), restoreId);
                        } else if (status == 1)  //if Restore id already exists in database
                        {
                            System.out.println("Restore ID for mobile number already present in database");
                            fetchRestoreIdFromServer();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {

                    } else if (error instanceof NetworkError) {

                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    JSONObject body = new JSONObject();
                    try {
                        body.put("restore_id", restoreId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return body.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The header value is the literal prefix GP, a space and the stored token; an
                    // empty token still sends the header.
                    params.put("Authorization", "GP " + FieldForceSession.getInstance(context).getToken());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // Add the request to the RequestQueue.
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0F));
            RequestQueueProvider.getInstance(context.getApplicationContext()).add(request);
        }

    }


    /**
     * Binds the process's new sockets to a Wi-Fi network each time one becomes available. The
     * callback stays registered after this returns, and resetProcessNetwork's callback clears the
     * binding again.
     */
    public void bindProcessNetworkToWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        manager.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                ConnectivityManager.setProcessDefaultNetwork(network);
            }
        });
    }

    /**
     * performLogout resets this to false once a logout completes.
     */
    public Boolean isDoLogout() {
        return context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).getBoolean("doLogout", false);
    }

    /**
     * Returns today's calendar at the start reminder time plus 29 minutes. Calendar fields are
     * lenient and roll over, so 09:45:00 gives 10:14:00. Milliseconds keep their value from the
     * current time.
     */
    public Calendar getReminderCalendar29() {
        String time = getStartReminderTime();

        String[] toints = time.split(":");
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(toints[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(toints[1]) + 29);
        cal.set(Calendar.SECOND, Integer.parseInt(toints[2]));
        return cal;
    }

    /**
     * Same as getReminderCalendar29 but with 14 minutes, so 09:00:00 gives 09:14:00 today.
     */
    public Calendar getReminderCalendar14() {
        String time = getStartReminderTime();

        String[] toints = time.split(":");
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(toints[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(toints[1]) + 14);
        cal.set(Calendar.SECOND, Integer.parseInt(toints[2]));
        return cal;
    }

    /**
     * When the adapter is marked working (1), the codes go straight to requestSyncNow. Otherwise a
     * ReminderTask runs them on the thread pool, and any exception while starting it is logged.
     */
    public void requestSyncWithCodes(ArrayList<Integer> codes) {
        if (getSyncAdapterWorking() == 1) {
            requestSyncNow(codes);
        } else {
            try {
                new ReminderTask(context, codes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDoLogout(Boolean doLogout) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("doLogout", doLogout);
        editor.commit();
    }

    /**
     * Stores a fresh login across four preference files with apply, so the writes reach disk in
     * the background while reads in this process see them at once. Besides the given values it
     * resets the notify flags, the sync state and the attendance state: startday and endday become
     * noAttendance, the attendance flag becomes true and the selected project becomes none.
     */
    public void saveLoginData(String username, String name, String gender, String mobileNo, String token, String role, int syncInterval, String reminderTime, String email, String leaveFeatureStatus, Boolean isOnline, String ffmAccess) {

        SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();


        editor.putString("username", username);
        editor.putString("email", email);

        editor.putString("token", token);
        // Compared with True ignoring case; any other string, including False, stores false.
        if (ffmAccess.equalsIgnoreCase("True")) {
            editor.putBoolean("ffmAccess", true);
        } else {
            editor.putBoolean("ffmAccess", false);
        }
        editor.putBoolean("morningNotify", true);
        editor.putBoolean("eveningNotify", true);
        editor.apply();

        SharedPreferences.Editor editor1 = context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).edit();

        editor1.putString("name", name);
        editor1.putString("gender", gender);
        editor1.putString("mobileNo", mobileNo);
        editor1.putString("reminderTime", reminderTime);
        editor1.putInt("syncInterval", syncInterval);
        editor1.putInt("periodicJobId", 0);
        editor1.putString("leaveFeatureStatus", leaveFeatureStatus);
        editor1.putInt("NotifyCounter", 3);
        editor1.putString("date", "welcome");
        editor1.putString("loginStatus", "true");
        editor1.putBoolean("ShowCaseView", false);
        editor1.putBoolean("ShowCaseViewLanguage", true);
        editor1.putBoolean("isOnline", isOnline);
        editor1.apply();

        SharedPreferences.Editor editor2 = context.getSharedPreferences("Sync", Context.MODE_MULTI_PROCESS).edit();
        editor2.putInt("syncAdapterWorking", 0);
        editor2.apply();

        // Attendance values are reset on every login, which also replaces the role left here by
        // the previous user.
        SharedPreferences.Editor editor3 = context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).edit();
        editor3.putString("startday", "noAttendance");
        editor3.putString("endday", "noAttendance");
        editor3.putString("dayChange", "");
        editor3.putBoolean("attendanceFlag", true);
        editor3.putString("selectedProject", "none");
        editor3.putString("userRole", role);

        editor3.apply();
    }

    /**
     * Shows one of eight fixed notifications, chosen by id. Each case has its own PendingIntent
     * request code and notification id, so different kinds do not replace each other, while a
     * repeat of the same kind replaces the earlier one. On API 26 and later the ffmUpdates channel
     * is created first. An id outside 1 to 8 creates the channel and shows nothing.
     */
    public void showAttendanceNotification(int id) {


        Uri defaultNotificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "ffmUpdates";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Updates", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("This channel will hold any notifications regarding attendance reminders,leave Remarks and Syncing");
            mNotifyMgr.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ffmUpdates")
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle("Field Force")
                .setSound(defaultNotificationSoundUri)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));
        switch (id) {
            case 1:
                Intent resultIntent1 = new Intent(context, GetTasks.class);
                int id2 = 150;
                PendingIntent resultPendingIntent1 = PendingIntent.getActivity(context, id2, resultIntent1, PendingIntent.FLAG_IMMUTABLE);
                mBuilder.setContentIntent(resultPendingIntent1);
                mBuilder.setContentText("You have received some new tasks.");
                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("You have received some new tasks."));
                mNotifyMgr.notify(9, mBuilder.build());
                break;

            case 2:
                Intent resultsIntent = new Intent(context, OfflineAttendance.class);
                PendingIntent resultPendingIntents = PendingIntent.getActivity(context, 152, resultsIntent, PendingIntent.FLAG_IMMUTABLE);
                // Cases 2 and 3 are the start and end reminders posted by the attendance checks;
                // both open OfflineAttendance and put the username in the text.
                mBuilder.setContentText(getUsername() + ", Please start your attendance");
                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(getUsername() + ", Please start your attendance"));
                mBuilder.setContentIntent(resultPendingIntents);
                mNotifyMgr.notify(18, mBuilder.build());

                break;

            case 3:
                Intent resultsIntent1 = new Intent(context, OfflineAttendance.class);
                PendingIntent resultPendingIntentx = PendingIntent.getActivity(context, 762, resultsIntent1, PendingIntent.FLAG_IMMUTABLE);
                mBuilder.setContentText(getUsername() + ", Please end your attendance");

                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(getUsername() + ", Please end your attendance"));

                mBuilder.setContentIntent(resultPendingIntentx);
                mNotifyMgr.notify(27, mBuilder.build());
                break;
            case 4:
                // Opens the system location settings instead of an app screen.
                Intent resultsIntent3 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                PendingIntent resultPendingIntentx3 = PendingIntent.getActivity(context, 760, resultsIntent3, PendingIntent.FLAG_IMMUTABLE);

                mBuilder.setContentText("Please turn on gps to get your location");

                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("Please turn on gps to get your location"));

                mBuilder.setContentIntent(resultPendingIntentx3);
                mNotifyMgr.notify(36, mBuilder.build());
                break;

            case 5:
                Intent resultsIntent4 = new Intent(context, IssueHistoryActivity.class);
                PendingIntent resultPendingIntentx4 = PendingIntent.getActivity(context, 770, resultsIntent4, PendingIntent.FLAG_IMMUTABLE);

                mBuilder.setContentText("You have got some comments on issues");

                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("You have got some comments on issues"));

                mBuilder.setContentIntent(resultPendingIntentx4);
                mNotifyMgr.notify(40, mBuilder.build());
                break;

            case 6:
                Intent resultsIntent5 = new Intent(context, GetTasks.class);
                // Opens the same GetTasks screen as case 1 but with the tab extra set to Home. Its
                // own request code keeps this PendingIntent separate, because PendingIntent
                // matching ignores extras.
                resultsIntent5.putExtra("tab", "Home");
                PendingIntent resultPendingIntentx5 = PendingIntent.getActivity(context, 780, resultsIntent5, PendingIntent.FLAG_IMMUTABLE);

                mBuilder.setContentText("You have got some comments on tasks");

                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("You have got some comments on tasks"));

                mBuilder.setContentIntent(resultPendingIntentx5);
                mNotifyMgr.notify(46, mBuilder.build());
                break;

            case 7:
                Intent resultsIntent6 = new Intent(context, IssueHistoryActivity.class);
                PendingIntent resultPendingIntentx6 = PendingIntent.getActivity(context, 785, resultsIntent6, PendingIntent.FLAG_IMMUTABLE);

                mBuilder.setContentText("Some of the issue's status have updated");

                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("Some of the issue's status have updated"));

                mBuilder.setContentIntent(resultPendingIntentx6);
                mNotifyMgr.notify(87, mBuilder.build());
                break;
            case 8:
                Intent resultsIntent7 = new Intent(context, IssueHistoryActivity.class);
                PendingIntent resultPendingIntent6 = PendingIntent.getActivity(context, 786, resultsIntent7, PendingIntent.FLAG_IMMUTABLE);

                mBuilder.setContentText("Job Scheduler have called");

                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText("Job Scheduler have called"));

                mBuilder.setContentIntent(resultPendingIntent6);
                mNotifyMgr.notify(88, mBuilder.build());
                break;

        }
    }

    /**
     * Feeder IDs saved by saveProjectList. Returns null before that or after logout, and the
     * access checks treat null as no access.
     */
    public Set<String> getProjectNames() {
        return context.getSharedPreferences("ProjectList", Context.MODE_MULTI_PROCESS).getStringSet("projects", null);
    }

    public void setEveningNotify(Boolean eveningNotify) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("eveningNotify", eveningNotify);
        editor.commit();
    }

    /**
     * Trimmed on read, with OFFICE as the default. Both the home table layout and the device
     * survey database name depend on this value.
     */
    public String getProject() {
        return context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).getString("project", "OFFICE").trim();
    }

    /**
     * Same as scheduleDailyStartAttendance but for 18:00:00, with the tag
     * DailyEndAttendanceWorker. Example: when called at 17:00 the delay is one hour, 3,600,000 ms.
     */
    public void scheduleDailyEndAttendance() {
        Calendar now = Calendar.getInstance();

        // Set the desired reminder time (6 PM)
        Calendar repeatingCal = Calendar.getInstance();
        repeatingCal.set(Calendar.HOUR_OF_DAY, 18);
        repeatingCal.set(Calendar.MINUTE, 0);
        repeatingCal.set(Calendar.SECOND, 0);

        // If reminder time is before current time, add a day
        if (repeatingCal.before(now)) {
            repeatingCal.add(Calendar.HOUR_OF_DAY, 24);
        }

        long delay = repeatingCal.getTimeInMillis() - now.getTimeInMillis();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AttendanceWorker.class)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .addTag("DailyEndAttendanceWorker")
                .build();

        WorkManager.getInstance().enqueue(workRequest);
    }

    /**
     * Must run on a thread with a Looper because of the Toast. The destination is Documents on API
     * 28+ and the external storage root below that. Each export's file name carries the username
     * and a timestamp. The source is this user's database where the app keeps it. A copy failure is only logged.
     */
    public void exportDatabase() {
        String exportdirpath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            exportdirpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Fieldforce/Database/";
        } else {
            exportdirpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fieldforce/Database/";
        }
        File exportDir = new File(exportdirpath);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        String exportfilepath = getInstance(context).getUsername() + "_" + AppUtils.getTimestamp() + "_fieldforceapp.db";

        File currentDB = context.getDatabasePath(getInstance(context).getUsername() + "_fieldforceapp.db");
        File exportDB = new File(exportdirpath, exportfilepath);

        try {
            try (FileChannel src = new FileInputStream(currentDB).getChannel();
                 FileChannel dst = new FileOutputStream(exportDB).getChannel()) {
                // transferFrom copies src.size() bytes starting at position 0. The try block
                // closes both channels before the toast is shown.
                dst.transferFrom(src, 0, src.size());
            }

            Toast.makeText(context, "DB Exported!", Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Opens the chat SDK's FAQ screen with categories in a grid and contact-us shown only on the
     * app bar.
     */
    public void showFaqs(List<String> tag) {
        FaqOptions faqOptions = new FaqOptions()
                .showFaqCategoriesAsGrid(true)
                .showContactUsOnAppBar(true)
                .showContactUsOnFaqScreens(false)
                .showContactUsOnFaqNotHelpful(false);
        Freshchat.showFAQs(context, faqOptions);
    }

    /**
     * Defaults to 10 when unset.
     */
    public Integer getMinimumLocationAccuracy() {
        return context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).getInt("MinimumLocationAccuracy", 10);
    }

    public void setMinimumLocationAccuracy(int accuracy) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).edit();
        editor.putInt("MinimumLocationAccuracy", accuracy);
        editor.commit();
    }

    public void setFreshChatRestoreId(String freshChatRestoreId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("FreshChatRestoreID", freshChatRestoreId);
        editor.commit();
    }

    /**
     * GETs the stored chat restore ID from fc_restore_id. With status 0 and a real ID, the ID is
     * saved and the chat user is identified with it. Otherwise the user is identified with no ID,
     * and registerRestoreIdReceiver waits for the SDK to create one, which is then posted back
     * through sendRestoreIdToServer. An auth failure shows a Session Expired toast.
     */
    public void fetchRestoreIdFromServer() {

        System.out.println("-----------^^^^^^^^^^---------- Fetch Restore ID From Server Method Called ---------------^^^^^^^^^^^-----------");

        if (isNetworkConnected()) {
            String url = getInstance(context).getBaseUrl() + "fc_restore_id";

            Request request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Gson jsonParser = new Gson();
                    try {
                        int statusflag = response.getInt("status");
                        System.out.println("Status Flag  Restore id is : ------------------------>" + statusflag);
                        if (statusflag == 0)
                        {
                            String restoreId = response.getString("restore_id");
                            // A JSON null comes back from getString as the text null, which is why
                            // the string is compared with "null".
                            if (restoreId != null && !restoreId.equalsIgnoreCase("null")) {
                                FieldForceSession.getInstance(context).setFreshChatRestoreId(restoreId);
                                Freshchat.getInstance(context.getApplicationContext()).identifyUser(getUsername(), restoreId);
                            } else {
                                Freshchat.getInstance(context.getApplicationContext()).identifyUser(getUsername(), null);
                                registerRestoreIdReceiver();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        Toast.makeText(context.getApplicationContext(), "Session Expired", Toast.LENGTH_LONG).show();
                    }
                    System.out.println("API request is too slow ....");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", "GP " + FieldForceSession.getInstance(context).getToken());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // Add the request to the RequestQueue.
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0F));
            RequestQueueProvider.getInstance(context.getApplicationContext()).add(request);
        }
    }

    /**
     * Writes false under introduction in the Intro file. performLogout does not clear that file,
     * so the value survives logout.
     */
    public void markIntroductionSeen() {
        SharedPreferences.Editor editor = context.getSharedPreferences("Intro", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("introduction", false);
        editor.commit();
    }

    /**
     * Sends an empty user-properties map, then opens conversations filtered by the given tags
     * under the title Support.
     */
    public void showSupportConversations(List<String> tag) {
        HashMap<String, String> userMeta = new HashMap<>();
        try {
            Freshchat.getInstance(context.getApplicationContext()).setUserProperties(userMeta);
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
        }
        ConversationOptions convOptions = new ConversationOptions()
                .filterByTags(tag, "Support");
        Freshchat.showConversations(context, convOptions);
    }

    /**
     * Creates the sync account on first use so the check works before any sync has been requested.
     */
    public boolean isSyncActive() {
        if (syncAccount == null)
            syncAccount = createDummyAccount(context);
        if (ContentResolver.isSyncActive(syncAccount, context.getString(R.string.syncAuthority)))
            return true;
        return false;
    }

    /**
     * Logs out only when no sync is running and both local databases report everything synced.
     * Otherwise it shows a toast; in the unsynced case it also requests a code 0 sync so that a
     * later attempt can succeed.
     */
    public void performLogout() {
        if (isSyncActive()) {
            Toast.makeText(context, "Sync Adapter is active mode", Toast.LENGTH_LONG).show();
        } else {
            if (FieldForceDatabase.getInstance(context).isAllDataSynced() && DeviceSurveyDatabase.getInstance(context).allTablesSynced()) {
                Freshchat.resetUser(context.getApplicationContext());
                // The database names come from the username and project in preferences, so both
                // deletions must happen before those preference files are cleared below.
                FieldForceDatabase.getInstance(context).clearAllTables();
                context.deleteDatabase(FieldForceSession.getInstance(context).getUsername() + "_fieldforceapp.db");
                DeviceSurveyDatabase.getInstance(context).clearAllTables();
                context.deleteDatabase(FieldForceSession.getInstance(context).getProject() + "_" + FieldForceSession.getInstance(context).getUsername() + "_device_survey.db");

                SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();
                editor.clear();
                editor.commit();

                SharedPreferences.Editor editor1 = context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).edit();
                editor1.clear();
                editor1.commit();

                SharedPreferences.Editor editor2 = context.getSharedPreferences("EmailFFPREFERENCES", Context.MODE_MULTI_PROCESS).edit();
                editor2.clear();
                editor2.commit();

                SharedPreferences.Editor editor4 = context.getSharedPreferences("ProjectList", Context.MODE_MULTI_PROCESS).edit();
                editor4.clear();
                editor4.commit();

                SharedPreferences.Editor sourcePreferencesEditor = context.getSharedPreferences("Sync", Context.MODE_MULTI_PROCESS).edit();
                sourcePreferencesEditor.clear();
                // Written after clear, so loginTaskSync=1 is the only value left in the Sync file.
                sourcePreferencesEditor.putInt("loginTaskSync", 1);
                sourcePreferencesEditor.commit();

                SharedPreferences.Editor surveyPreferencesEditor = context.getSharedPreferences("SurveyProjectList", Context.MODE_MULTI_PROCESS).edit();
                surveyPreferencesEditor.clear();
                surveyPreferencesEditor.commit();

                SharedPreferences.Editor surveyroutesPreferencesEditor = context.getSharedPreferences("SurveyAssetRouteLists", Context.MODE_MULTI_PROCESS).edit();
                surveyroutesPreferencesEditor.clear();
                surveyroutesPreferencesEditor.commit();

                SharedPreferences.Editor surveyPreferencesEditor1 = context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).edit();
                surveyPreferencesEditor1.clear();
                surveyPreferencesEditor1.commit();

                // Runs after UserPreferences was cleared and before the singleton is dropped, so
                // doLogout=false is the only key written back to that file.
                FieldForceSession.getInstance(context).setDoLogout(false);

                // Dropping the singletons makes the next getInstance calls build fresh objects.
                // The rest of this method still runs on the old instance and its context.
                FieldForceDatabase.instance = null;
                FieldForceSession.instance = null;
                DeviceSurveyDatabase.instance = null;
                try {
                    // Removes every notification this app has posted, including pending attendance
                    // reminders. A NullPointerException here is caught and ignored.
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                } catch (NullPointerException ex) {

                }

                try {
                    // LogoutActivity is looked up by name at run time. Starting an activity from a
                    // non-activity context throws AndroidRuntimeException, so the retry adds
                    // NEW_TASK and CLEAR_TASK.
                    Intent sendIntent = new Intent(context, Class.forName("com.dorsatro.ffm.activities.LogoutActivity"));
                    context.startActivity(sendIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (AndroidRuntimeException e) {
                    try {

                        Intent sendIntent1 = new Intent(context, Class.forName("com.dorsatro.ffm.activities.LogoutActivity")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(sendIntent1);
                    } catch (ClassNotFoundException ex) {
                        ex.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(context, "Local data is not synced  So please provided the internet Or wait for 2-3 minutes and try again", Toast.LENGTH_LONG).show();
                // Code 0 is the same single code that requestLoginSync sends.
                ArrayList<Integer> codes = new ArrayList<Integer>();
                codes.clear();
                codes.add(0);
                requestSyncWithCodes(codes);
            }
        }

    }

    /**
     * Must be a JSON array of objects that each carry a project key for saveProjectJsonObjects to
     * split.
     */
    public void setJsonArrayData(String jsonArrayData) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("Json_array_data", jsonArrayData);
        editor.commit();
    }

    /**
     * Runs a ReminderTask on the thread pool without checking the sync adapter state, unlike
     * requestSyncWithCodes.
     */
    public void executeSyncTask(ArrayList<Integer> codes) {
        new ReminderTask(context, codes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Downloads the profile photo in the background and stores it in the profile row as Base64
     * JPEG through updateProfileImage(image, 1). getPhotoBitmap starts it when no stored image
     * exists. As an inner class it keeps a reference to its session.
     */
    public class BitmapDownloadTask extends AsyncTask<Void, Void, Bitmap> {

        public String url;
        public Context context;

        public BitmapDownloadTask(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(this.url);
                URLConnection connection = url.openConnection();
                connection.setUseCaches(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four, which halves the decoded
                // bitmap's memory and drops transparency.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // decodeStream returns null for data it cannot decode, and onPostExecute then
                // stores nothing.
                bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
                bufferedInputStream.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap b) {
            super.onPostExecute(b);
            if (b != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Recompresses at the highest JPEG quality. The encoding and the database write
                // run in onPostExecute, which is on the main thread.
                b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                String image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                FieldForceDatabase.getInstance(context).updateProfileImage(image, 1);
            }
        }
    }

    /**
     * Start-up of a signed-in user's app process: the chat SDK is set up again (there is no
     * Application class to do it) and the periodic sync alarm is re-armed when it is missing.
     */
    public void initSession() {
        initFreshchat();
        ensurePeriodicSync();
    }

    /**
     * Arms the periodic sync alarm only when the adapter is not marked working and no matching
     * alarm PendingIntent exists. FLAG_NO_CREATE returns null instead of creating one, so this
     * check finds the alarm only while the intent target and request code 345 match
     * schedulePeriodicSync.
     */
    public void ensurePeriodicSync() {
        int status = getSyncAdapterWorking();

        Intent intent = new Intent(context, PeriodicSyncTrigger.class);
        boolean alarmSet = PendingIntent.getBroadcast(context, 345, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
        if (status == 0 && !alarmSet) {
            schedulePeriodicSync(getSyncInterval());
        }
    }

    /**
     * Starts a repeating RTC_WAKEUP alarm that fires now and then every period_mins minutes.
     * Example: 5 gives 300,000 ms. The interval is computed in int arithmetic, so values above
     * 35,791 minutes overflow. Setting an alarm again with an equal PendingIntent replaces the
     * earlier one.
     */
    public void schedulePeriodicSync(int period_mins) {
        try {
            Intent intent = new Intent(context, PeriodicSyncTrigger.class);
            PendingIntent pending = PendingIntent.getBroadcast(context.getApplicationContext(), 345, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), period_mins * 60 * 1000, pending);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the codes in the sync extras as codesLength plus code_0 through code_{n-1}, marked
     * manual and expedited. It does nothing while a sync on the authority is already active.
     * Example: [0, 3] gives codesLength 2, code_0 0 and code_1 3.
     */
    public void requestSyncNow(ArrayList<Integer> codes) {
        syncAccount = createDummyAccount(context);
        if (!ContentResolver.isSyncActive(syncAccount, context.getString(R.string.syncAuthority))) {
            Bundle params = new Bundle();
            params.putInt("codesLength", codes.size());
            for (int i = 0; i < codes.size(); i++) {
                params.putInt("code_" + i, codes.get(i));
            }
            params.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            params.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(syncAccount, context.getString(R.string.syncAuthority), params);
        }
    }

    public void setDayChange(String dayChange) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("dayChange", dayChange);
        editor.commit();
    }

    /**
     * Returns the stored profile photo decoded from the Base64 text in column 6 when that text is
     * longer than five characters. Otherwise, if column 5 holds a URL longer than five characters
     * and a network is connected, it starts a download and returns null. The download stores the
     * image, so a later call decodes it.
     */
    public Bitmap getPhotoBitmap() {
        Bitmap b = null;
        Cursor cursor = FieldForceDatabase.getInstance(context).getProfile();
        if (cursor != null && cursor.moveToFirst()) {
            String Url = cursor.getString(5);
            String image = cursor.getString(6);
            if (image != null && image.length() > 5) {
                byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
                if (decodedString != null) {
                    b = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                }
            } else if (Url != null && Url.length() > 5 && isNetworkConnected()) {
                new BitmapDownloadTask(context, Url).execute();
            }
        }

        if (cursor != null) cursor.close();
        return b;
    }

    /**
     * Checks the runtime grant only; it does not request the permission.
     */
    public final boolean hasPermission(String permission) {
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Defaults to DEMOPROJ when unset, while saveLoginData writes none.
     */
    public String getSelectedProject() {
        return context.getSharedPreferences("AttendancePreferences", Context.MODE_MULTI_PROCESS).getString("selectedProject", "DEMOPROJ");
    }

    /**
     * Replaces the whole stored set with apply; performLogout clears this file.
     */
    public void setSurveyAssetRouteLists(Set<String> set) {

        SharedPreferences.Editor editor = context.getSharedPreferences("SurveyAssetRouteLists", Context.MODE_MULTI_PROCESS).edit();
        editor.putStringSet("AssetRouteListSet", set);
        editor.apply();

    }

    public Boolean isSerialWifiConfigAccess() {
        return context.getSharedPreferences("ProjectList", Context.MODE_MULTI_PROCESS).getBoolean("isSerialWifiConfigAccess", false);
    }

    public void setLeaveBucketYear(int i) {
        SharedPreferences.Editor editor = context.getSharedPreferences("FFPREFERENCES", Context.MODE_MULTI_PROCESS).edit();
        editor.putInt("LeaveBucketYear", i);
        editor.commit();
    }

    public ProfileResponse getLoConfig() {
        return loConfig;
    }

    public void setLoConfig(ProfileResponse loConfig) {
        this.loConfig = loConfig;
    }

    public MeterDetails getDataStore() {
        return dataStore;
    }

    public void setDataStore(MeterDetails dataStore) {
        this.dataStore = dataStore;
    }

    public void clearDataStore() {
        dataStore = null;
    }

    public PropertyReportData getStatusStore() {
        return statusStore;
    }

    public void setStatusStore(PropertyReportData statusStore) {
        this.statusStore = statusStore;
    }

    public void clearStatusStore() {
        statusStore = null;
    }

    /**
     * Same any-feeder rule as hasBillDistributionAccess, but using the _addDeviceAccess flags.
     */
    public Boolean hasAddDeviceAccess() {
        Set<String> projects = getProjectNames();
        if (projects != null && projects.size() > 0) {
            for (String project : projects) {
                if (hasAddDeviceAccess(project)) {
                    return true;
                }
            }

            return false;
        }
        return false;
    }

    /**
     * Same any-feeder rule, using the _addPanelAccess flags; false when no feeder IDs are stored.
     */
    public Boolean hasAddPanelAccess() {
        Set<String> projects = getProjectNames();
        if (projects != null && projects.size() > 0) {
            for (String project : projects) {
                if (hasAddPanelAccess(project)) {
                    return true;
                }

            }
            return false;
        }
        return false;
    }

    public VendorBillingResponse getSessionStore() {
        return sessionStore;
    }

    public void setSessionStore(VendorBillingResponse sessionStore) {
        this.sessionStore = sessionStore;
    }

    public void clearSessionStore() {
        sessionStore = null;
    }

    /**
     * siteID is UNIQUE, so the table holds at most one row per site; syncStatus starts at 0.
     */
    public String getPanelPropertyTableSql() {
        return "CREATE TABLE IF NOT EXISTS tab_"+getUsername()+"_panelPropertyDataTable (" +
                "  id INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , feederID TEXT " +
                " , siteID TEXT UNIQUE " +
                " , transformerID TEXT " +
                " , propertyName TEXT " +
                " , totalMeters INTEGER DEFAULT 0 " +
                " , syncStatus INTEGER DEFAULT 0" + ");";
    }

    public void setRepeaterFields(JSONArray repeaterFields) {
        this.repeaterFields = repeaterFields;
    }

    public boolean hasStoragePermissions() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean hasLocationPermissions() {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && hasPermission(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    /** True when every one of requiredPermissions is granted. */
    public boolean hasPermissions() {
        for (String permission : requiredPermissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the bare key in ProjectList. saveProjectList stores each feeder ID's role under such a
     * key, so a feeder ID returns its role and any other string returns the empty string.
     */
    public String getTransformerByName(String name) {
        return context.getSharedPreferences("ProjectList", Context.MODE_MULTI_PROCESS).getString(name, "");
    }

    public String getPropertyRoomsTableSql() {
        return "CREATE TABLE IF NOT EXISTS tab_"+getUsername()+"_propertyRoomsTable (" +
                "  rpID INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , siteID TEXT " +
                " , propertyName TEXT " +
                " , roomNumber TEXT);";
    }

    public void setPssFields(JSONArray pssFields) {
        this.pssFields = pssFields;
    }

    public String getPrepaidCityList() {
        return context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS).getString("prepaidCityList", "");
    }

    public void setSessionHelper(VendorAccessResponse sessionHelper) {
        this.sessionHelper = sessionHelper;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5 px, and 10 dp at density 2 gives 20 px.
     */
    public int dpToPx(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public VendorAccessResponse getSessionHelper() {
        return sessionHelper;
    }

    public AccessRights getPrefStore() {
        return prefStore;
    }

    public void setPrefStore(AccessRights prefStore) {
        this.prefStore = prefStore;
    }

    public void setEmail(String email) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserPreferences", Context.MODE_MULTI_PROCESS).edit();


        editor.putString("email", email);

        editor.commit();
    }

    /**
     * Stored in tab_<username>_assign_details; syncStatus starts at 0, while assignedOrNot has no
     * default.
     */
    public String getAssignDetailsTableSql() {
        return "CREATE TABLE IF NOT EXISTS tab_"+getUsername()+"_assign_details (" +
                "  aID INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , siteID TEXT " +
                " , propertyName TEXT " +
                " , roomNumber TEXT " +
                " , scNo TEXT " +
                " , meterAddress TEXT " +
                " , consumerMobileNumber TEXT " +
                " , consumerName TEXT " +
                " , consumerEmail TEXT " +
                " , assignTime TEXT " +
                " , user TEXT " +
                " , assignedOrNot INTEGER " +
                " , syncStatus INTEGER DEFAULT 0 " +
                ");";
    }

    /**
     * Stored in tab_<username>_ct_details; each row starts with syncStatus 0 unless the insert
     * sets it.
     */
    public String getCtTableSql() {
        return "CREATE TABLE IF NOT EXISTS tab_"+getUsername()+"_ct_details (" +
                "  ctID INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , siteID TEXT " +
                " , propertyName TEXT " +
                " , meterSerialNo TEXT " +
                " , supplyType TEXT " +
                " , load DOUBLE " +
                " , IValue DOUBLE " +
                " , CTRatioValue DOUBLE " +
                " , CTRatioDataChangeReason TEXT " +
                " , time TEXT " +
                " , user TEXT " +
                " , flag INTEGER " +
                " , syncStatus INTEGER DEFAULT 0 " +
                ");";
    }

    /**
     * Stored in tab_<username>_dcuReplacementDataTable, with old and new SIM and dongle numbers
     * side by side and syncStatus starting at 0.
     */
    public String getDcuReplacementTableSql() {
        return "CREATE TABLE IF NOT EXISTS tab_"+getUsername()+"_dcuReplacementDataTable (" +
                "  id INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , dcuGridID TEXT " +
                " , siteID TEXT " +
                " , replacementType TEXT " +
                " , user TEXT " +
                " , time TEXT" +
                " , latitude DOUBLE" +
                " , longitude DOUBLE " +
                " , newDCUNumber TEXT " +
                " , oldSIMNo TEXT " +
                " , newSIMNo TEXT " +
                " , oldDongleNo TEXT " +
                " , newDongleNo TEXT " +
                " , syncStatus INTEGER DEFAULT 0 " + ");";
    }

    /**
     * Unlike the tab_ tables, this name has no tab_ prefix: it is <username>_replaceMeterTable.
     */
    public String getReplaceMeterTableSql() {
        return "CREATE TABLE IF NOT EXISTS "+getUsername()+"_replaceMeterTable (" +
                "  replaceID INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , siteID TEXT " +
                " , gUID TEXT " +
                " , dcuGridID TEXT " +
                " , serviceConnectionNumber TEXT " +
                " , oldMeterAddress TEXT " +
                " , oldMeterSerialNo TEXT " +
                " , oldMeterReading TEXT " +
                " , newMeterAddress TEXT " +
                " , newMeterSerialNo TEXT " +
                " , newMeterReading TEXT " +
                " , time TEXT " +
                " , imagesCount INTEGER " +
                " , status TEXT " +
                " , description TEXT" + ");";
    }

    /**
     * Records deletions by gUID and object type in <username>_deleteTable, without the tab_
     * prefix.
     */
    public String getDeleteTableSql() {
        return "CREATE TABLE IF NOT EXISTS "+getUsername()+"_deleteTable (" +
                "  id INTEGER PRIMARY KEY AUTOINCREMENT " +
                " , gUID TEXT " +
                " , objectType TEXT " +
                " , time TEXT " +
                " , status TEXT);";
    }

    /**
     * Null until parseSurveyTabs or setTransformerFields runs in this process.
     */
    public JSONArray getTransformerFields() {
        return transformerFields;
    }

    public void setTransformerFields(JSONArray transformerFields) {
        this.transformerFields = transformerFields;
    }

    public JSONArray getDcuFields() {
        return dcuFields;
    }

    public void setDcuFields(JSONArray dcuFields) {
        this.dcuFields = dcuFields;
    }

    public JSONArray getHomeFields() {
        return homeFields;
    }

    public void setHomeFields(JSONArray homeFields) {
        this.homeFields = homeFields;
    }

    public JSONArray getPoleFields() {
        return poleFields;
    }

    public void setPoleFields(JSONArray poleFields) {
        this.poleFields = poleFields;
    }

    public void setDtMeterFields(JSONArray dtMeterFields) {
        this.dtMeterFields = dtMeterFields;
    }

    public void setFeederFields(JSONArray feederFields) {
        this.feederFields = feederFields;
    }

    public void setSiteFields(JSONArray siteFields) {
        this.siteFields = siteFields;
    }

    /**
     * Endpoint names are appended directly, so this value must keep its trailing slash. The system
     * property "fieldforce.baseUrl" (set by tests and the start command) replaces the default.
     */
    public String getBaseUrl() {
        return System.getProperty("fieldforce.baseUrl", "https://data.fieldforce.example/field_force/field_force_app/");
    }

}
