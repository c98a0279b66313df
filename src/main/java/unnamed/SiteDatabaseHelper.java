/*
 * Per-user SQLite store for site survey data: transformers, poles, homes, temporary DCU site
 * groups, RF analysis rows and pole-wise JSON payloads. The database file and every table name are
 * prefixed with the user name from MeterController. Most statements use the static username field,
 * which getInstance refreshes on each call. The RF status and count methods read the name from
 * MeterController directly instead. Query helpers look up poles by gUID, map a JSON array of site
 * IDs to a temporary DCU ID, count homes per site, and move RF and JSON rows between status
 * values. Callers pass the SQLiteDatabase in, typically the handle from getOpenDatabase.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("All")
public class SiteDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared helper, replaced by getInstance whenever the MeterController user name differs from
     * the cached one.
     */
    public static SiteDatabaseHelper instance;

    /**
     * Last writable handle handed out by getOpenDatabase.
     */
    public static SQLiteDatabase writableDb;

    public static Context appContext;
    /**
     * Prefix for most table names; set by getInstance, and by onCreate when it is still null or
     * empty.
     */
    public static String username;


    public SiteDatabaseHelper(Context context) {
        // The file name is the user name followed by _rf_site_data.db, so each user gets a
        // separate database file at version 1.
        super(context, (MeterController.getInstance(context).getUserName()) + "_rf_site_data.db",
                null, 1);
        // The context is kept for later MeterController lookups in onCreate, insertDcuSites and the
        // rf status methods.
        appContext = context;
    }

    /**
     * The helper is built from the application context, and again whenever the user changes, so
     * the file name and the table names both follow the current user.
     */
    public static synchronized SiteDatabaseHelper getInstance(Context context) {
        // On the first call both instance and the cached name are null, so either test forces
        // creation; later, a changed user name builds a new helper for that user's file.
        if (instance == null || !MeterController.getInstance(context).getUserName().equals(username))
            instance = new SiteDatabaseHelper(context.getApplicationContext());
        // Assigned after the check so the next call compares against the name just used.
        username = MeterController.getInstance(context).getUserName();
        return instance;
    }


    private static final String TRANSFORMER_COLUMN_TID = "tID";
    private static final String TRANSFORMER_COLUMN_FEEDER_ID = "feederID";
    private static final String TRANSFORMER_COLUMN_SITE_ID = "siteID";
    private static final String TRANSFORMER_COLUMN_GUID = "gUID";
    private static final String TRANSFORMER_COLUMN_DTR_CODE = "dtrCode";
    private static final String TRANSFORMER_COLUMN_SITE_NAME = "siteName";
    private static final String TRANSFORMER_COLUMN_LATITUDE = "latitude";
    private static final String TRANSFORMER_COLUMN_LONGITUDE = "longitude";
    private static final String TRANSFORMER_COLUMN_TIME = "time";


    // table names carry the current username, so the statement is built when it is needed
    private static String createTransformerTableSql() {
        // For user u1 this yields u1_transformerTable. Text columns default to an empty string,
        // while latitude and longitude are REAL with no default.
        return "CREATE TABLE " + username + "_transformerTable ( "
            + " "
            + TRANSFORMER_COLUMN_TID + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + " , "
            + TRANSFORMER_COLUMN_FEEDER_ID + " TEXT DEFAULT \"\" "
            + " , "
            + TRANSFORMER_COLUMN_SITE_ID + " TEXT DEFAULT \"\" "
            + " , "
            + TRANSFORMER_COLUMN_GUID + " TEXT DEFAULT \"\" "
            + " , "
            + TRANSFORMER_COLUMN_DTR_CODE + " TEXT DEFAULT \"\" "
            + " , "
            + TRANSFORMER_COLUMN_SITE_NAME + " TEXT DEFAULT \"\" "
            + " , "
            + TRANSFORMER_COLUMN_LATITUDE + " REAL "
            + " , "
            + TRANSFORMER_COLUMN_LONGITUDE + " REAL "
            + " , "
            + TRANSFORMER_COLUMN_TIME
            + " TEXT"
            + ");";
    }


    private static final String POLE_COLUMN_PID = "pID";
    private static final String POLE_COLUMN_SITE_ID = "siteID";
    private static final String POLE_COLUMN_GUID = "gUID";
    private static final String POLE_COLUMN_POLE_NO = "poleNo";
    private static final String POLE_COLUMN_PREV_POLE_ID = "prevPoleID";
    private static final String POLE_COLUMN_TRANSFORMER_ID = "transformerID";
    private static final String POLE_COLUMN_LATITUDE = "latitude";
    private static final String POLE_COLUMN_LONGITUDE = "longitude";
    private static final String POLE_COLUMN_TIME = "time";


    /**
     * Pole rows store siteID, prevPoleID and transformerID as plain text with no foreign key
     * constraints.
     */
    private static String createPoleTableSql() {
        return "CREATE TABLE " + username + "_poleTable ( "
            + " "
            + POLE_COLUMN_PID + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + " , "
            + POLE_COLUMN_SITE_ID + " TEXT DEFAULT \"\" "
            + " , "
            + POLE_COLUMN_GUID + " TEXT DEFAULT \"\" "
            + " , "
            + POLE_COLUMN_POLE_NO + " TEXT DEFAULT \"\" "
            + " , "
            + POLE_COLUMN_PREV_POLE_ID + " TEXT DEFAULT \"\" "
            + " , "
            + POLE_COLUMN_TRANSFORMER_ID + " TEXT DEFAULT \"\" "
            + " , "
            + POLE_COLUMN_LATITUDE + " REAL "
            + " , "
            + POLE_COLUMN_LONGITUDE + " REAL "
            + " , "
            + POLE_COLUMN_TIME
            + " TEXT"
            + ");";
    }


    private static final String HOME_COLUMN_HID = "hID";
    private static final String HOME_COLUMN_SITE_ID = "siteID";
    private static final String HOME_COLUMN_GUID = "gUID";
    private static final String HOME_COLUMN_POLE_ID = "poleID";
    private static final String HOME_COLUMN_SC_NO = "scNo";
    private static final String HOME_COLUMN_GP_METER_SR_NO = "gpMeterSerialNo";
    private static final String HOME_COLUMN_GP_METER_IP = "gpMeterIpAddress";
    private static final String HOME_COLUMN_LATITUDE = "latitude";
    private static final String HOME_COLUMN_LONGITUDE = "longitude";
    private static final String HOME_COLUMN_TIME = "time";

    /**
     * countMetersForSites counts rows of this table by siteID.
     */
    private static String createHomeTableSql() {
        return "CREATE TABLE " + username + "_homeTable ( "
            + " "
            + HOME_COLUMN_HID + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + " , "
            + HOME_COLUMN_SITE_ID + " TEXT DEFAULT \"\" "
            + " , "
            + HOME_COLUMN_GUID + " TEXT DEFAULT \"\" "
            + " , "
            + HOME_COLUMN_POLE_ID + " TEXT DEFAULT \"\" "
            + " , "
            + HOME_COLUMN_SC_NO + " TEXT DEFAULT \"\" "
            + " , "
            + HOME_COLUMN_GP_METER_SR_NO + " TEXT DEFAULT \"\" "
            + " , "
            + HOME_COLUMN_GP_METER_IP + " TEXT DEFAULT \"\" "
            + " , "
            + HOME_COLUMN_LATITUDE + " REAL "
            + " , "
            + HOME_COLUMN_LONGITUDE + " REAL "
            + " , "
            + HOME_COLUMN_TIME
            + " TEXT"
            + ");";
    }


    private static final String RF_COLUMN_RFID = "rfID";
    private static final String RF_COLUMN_SITE_ID = "siteID";
    private static final String RF_COLUMN_TEMP_DCU_ID = "tempDcuID";
    private static final String RF_COLUMN_POLE_NO = "poleNo";
    private static final String RF_COLUMN_POLE_ID = "poleID";
    private static final String RF_COLUMN_METERS_CONNECTED = "metersConnected";
    private static final String RF_COLUMN_TOTAL_METERS = "totalMeters";
    private static final String RF_COLUMN_DATA_PERCENTAGE = "dataPercent";
    private static final String RF_COLUMN_MEAN_RSSI = "meanRssiLevel";
    private static final String RF_COLUMN_MEAN_NETWORK_LEVEL = "meanNetworkLevel";
    private static final String RF_COLUMN_POLE_STATUS = "poleStatus";
    private static final String RF_COLUMN_ANALYSIS_TYPE = "analysisType";
    private static final String TABLE_COLUMN_USERNAME = "username";
    private static final String TABLE_COLUMN_PROJECT = "project";
    private static final String RF_COLUMN_TIME_OF_ANALYSIS = "timeOfAnalysis";
    private static final String TABLE_COLUMN_SYNC_STATUS = "status";

    /**
     * poleStatus defaults to 2 and status to 0. Status 0 is the value countUnsyncedRfData counts
     * and markRfDataUnsynced writes back.
     */
    private static String createRfDataTableSql() {
        return "CREATE TABLE " + username + "_rfAnalysisDataTable ( "
            + " "
            + RF_COLUMN_RFID + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + " , "
            + RF_COLUMN_SITE_ID + " TEXT DEFAULT \"\" "
            + " , "
            + RF_COLUMN_TEMP_DCU_ID + " TEXT DEFAULT \"\" "
            + " , "
            + RF_COLUMN_POLE_NO + " TEXT DEFAULT \"\" "
            + " , "
            + RF_COLUMN_POLE_ID + " TEXT DEFAULT \"\" "
            + " , "
            + RF_COLUMN_METERS_CONNECTED + " INTEGER DEFAULT 0 "
            + " , "
            + RF_COLUMN_TOTAL_METERS + " INTEGER DEFAULT 0 "
            + " , "
            + RF_COLUMN_DATA_PERCENTAGE + " DOUBLE DEFAULT 0.0 "
            + " , "
            + RF_COLUMN_MEAN_RSSI + " DOUBLE DEFAULT 0.0 "
            + " , "
            + RF_COLUMN_MEAN_NETWORK_LEVEL + " DOUBLE DEFAULT 0.0 "
            + " , "
            + RF_COLUMN_POLE_STATUS + " INTEGER DEFAULT 2 "
            + " , "
            + RF_COLUMN_ANALYSIS_TYPE + " TEXT DEFAULT \"\" "
            + " , "
            + TABLE_COLUMN_USERNAME + " TEXT DEFAULT \"\" "
            + " , "
            + TABLE_COLUMN_PROJECT + " TEXT DEFAULT \"\" "
            + " , "
            + RF_COLUMN_TIME_OF_ANALYSIS + " TEXT DEFAULT \"\" "
            + " , "
            + TABLE_COLUMN_SYNC_STATUS
            + " INTEGER DEFAULT 0"
            + ");";
    }

    private static final String TEMP_DCU_SITES_COLUMN_TDID = "tDID";
    private static final String TEMP_DCU_SITES_COLUMN_SITE_ID_ARRAY = "siteIDArray";
    private static final String TEMP_DCU_SITES_COLUMN_TEMP_DCU_ID = "tempDcuID";
    private static final String TEMP_DCU_SITES_COLUMN_USERNAME = "username";
    private static final String TEMP_DCU_SITES_COLUMN_PROJECT = "project";
    private static final String TEMP_DCU_SITES_COLUMN_TIME = "time";

    /**
     * siteIDArray holds the JSON text of a site ID array, which findDcuIdBySites compares as a
     * whole string.
     */
    private static String createTempDcuSitesTableSql() {
        return "CREATE TABLE " + username + "_tempDcuSitesTable ( "
            + " "
            + TEMP_DCU_SITES_COLUMN_TDID + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + " , "
            + TEMP_DCU_SITES_COLUMN_SITE_ID_ARRAY + " TEXT DEFAULT \"\" "
            + " , "
            + TEMP_DCU_SITES_COLUMN_TEMP_DCU_ID + " TEXT DEFAULT \"\" "
            + " , "
            + TEMP_DCU_SITES_COLUMN_USERNAME + " TEXT DEFAULT \"\" "
            + " , "
            + TEMP_DCU_SITES_COLUMN_PROJECT + " TEXT DEFAULT \"\" "
            + " , "
            + TEMP_DCU_SITES_COLUMN_TIME
            + " TEXT DEFAULT \"\""
            + ");";
    }


    private static final String JSON_COLUMN_JID = "jID";
    private static final String JSON_COLUMN_POLE_DATA_JSON = "poleWiseDataJson";
    private static final String JSON_COLUMN_TEMP_DCU_ID = "tempDcuID";
    private static final String JSON_COLUMN_USERNAME = "username";
    private static final String JSON_COLUMN_TIME = "time";
    private static final String JSON_COLUMN_DATA_PUSHED_STATUS = "dataPushedStatus";

    /**
     * dataPushedStatus starts at 0. getNotPushedDcuIds reads rows still at 0, and
     * updatePoleDataPushStatus changes the value per tempDcuID.
     */
    private static String createPoleWiseJsonDataTableSql() {
        return "CREATE TABLE " + username + "_poleWiseJsonDataTable ( "
            + " "
            + JSON_COLUMN_JID + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + " , "
            + JSON_COLUMN_POLE_DATA_JSON + " TEXT DEFAULT \"\" "
            + " , "
            + JSON_COLUMN_TEMP_DCU_ID + " TEXT DEFAULT \"\" "
            + " , "
            + JSON_COLUMN_USERNAME + " TEXT DEFAULT \"\" "
            + " , "
            + JSON_COLUMN_TIME + " TEXT DEFAULT \"\" "
            + " , "
            + JSON_COLUMN_DATA_PUSHED_STATUS
            + " INTEGER DEFAULT 0"
            + ");";
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Without a cached name, string concatenation would prefix the tables with null or
        // nothing, so the name is fetched here first.
        if (username==null||username.equalsIgnoreCase("")){
            username = (MeterController.getInstance(appContext).getUserName());
        }

        // All six tables are created in one pass under the current name prefix.
        db.execSQL(createTransformerTableSql());
        db.execSQL(createPoleTableSql());
        db.execSQL(createHomeTableSql());
        db.execSQL(createTempDcuSitesTableSql());
        db.execSQL(createRfDataTableSql());
        db.execSQL(createPoleWiseJsonDataTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[]{"_transformerTable", "_poleTable", "_homeTable", "_tempDcuSitesTable", "_rfAnalysisDataTable", "_poleWiseJsonDataTable"}) {
            // Each table for the current name is dropped and onCreate rebuilds it empty, so
            // existing rows are lost on any version change.
            db.execSQL("DROP TABLE IF EXISTS " + username + table);
        }
        onCreate(db);
    }

    // stored site IDs carry a prefix separated by '_'; the part after it is returned
    public String findSiteIdByGuid(SQLiteDatabase db, String gUId) {
        final Cursor findSiteIdCursor = db.rawQuery("SELECT siteID FROM " +
                username + "_poleTable WHERE gUID = ?", new String[]{String.valueOf(gUId)});
        // Only the first matching row is read when several poles share a gUID; no match yields the
        // string -1.
        findSiteIdCursor.moveToFirst();
        String dcuPrefixedSites;
        if (findSiteIdCursor.getCount() != 0) {
            dcuPrefixedSites = findSiteIdCursor.getString(findSiteIdCursor.getColumnIndex(POLE_COLUMN_SITE_ID));
            findSiteIdCursor.close();
            // Only element 1 is returned, so a stored D1_S20 gives S20, and D1_S20_X also gives
            // S20.
            String []dcuSplitSites=dcuPrefixedSites.split("_");
            return dcuSplitSites[1];
        }else {
            findSiteIdCursor.close();
            return  "-1";
        }
    }

    public String findPoleNoByGuid(SQLiteDatabase db, String gUId) {
        final Cursor findPoleNoCursor = db.rawQuery("SELECT poleNo FROM " +
                username + "_poleTable WHERE gUID = ?", new String[]{String.valueOf(gUId)});
        findPoleNoCursor.moveToFirst();
        String poleNumber;
        // No match returns the string -1; several matches return the first row's pole number.
        if (findPoleNoCursor.getCount() != 0) {
            poleNumber = findPoleNoCursor.getString(findPoleNoCursor.getColumnIndex(POLE_COLUMN_POLE_NO));
            findPoleNoCursor.close();
            return poleNumber;
        }
        findPoleNoCursor.close();
        return  "-1";
    }

    public String findDcuIdBySites(SQLiteDatabase db, JSONArray siteIds){
        // JSONArray text such as ["12","15"] must equal the stored text exactly, so the same IDs
        // in another order give -1.
        String sitesString =  siteIds.toString();
        final Cursor findDcuIdCursor = db.rawQuery("SELECT tempDcuID FROM " +
                username + "_tempDcuSitesTable WHERE siteIDArray = ?", new String[]{sitesString});
        findDcuIdCursor.moveToFirst();
        String dcuId;
        if (findDcuIdCursor.getCount() != 0){
            dcuId = findDcuIdCursor.getString(findDcuIdCursor.getColumnIndex(TEMP_DCU_SITES_COLUMN_TEMP_DCU_ID));
            findDcuIdCursor.close();
            return dcuId;
        }else {
            findDcuIdCursor.close();
            return "-1";
        }
    }

    public String insertDcuSites(SQLiteDatabase db,JSONArray siteIDArray) {
        // The ID is the user name joined with the value of ReportUtils.currentTimeCompact, so the
        // same value at the same moment gives the same ID.
        String tempDcuId = username + ReportUtils.currentTimeCompact();
        final ContentValues DcuIdAndSitesValues = new ContentValues();
        DcuIdAndSitesValues.put(TEMP_DCU_SITES_COLUMN_SITE_ID_ARRAY, siteIDArray.toString());
        DcuIdAndSitesValues.put(TEMP_DCU_SITES_COLUMN_TEMP_DCU_ID, tempDcuId);
        DcuIdAndSitesValues.put(TEMP_DCU_SITES_COLUMN_USERNAME, username);
        DcuIdAndSitesValues.put(TEMP_DCU_SITES_COLUMN_PROJECT, MeterController.getInstance(appContext).getProject());
        DcuIdAndSitesValues.put(TEMP_DCU_SITES_COLUMN_TIME, ReportUtils.nowDateTime());

        long insertStatus = db.insert(username +"_tempDcuSitesTable", null, DcuIdAndSitesValues);
        // insert returns -1 on failure, which is mapped to the string -1; otherwise the new ID is
        // returned.
        if (insertStatus != -1) {
            return tempDcuId;
        }else{
            return "-1";
        }
    }

    public int countMetersForSites(SQLiteDatabase db,JSONArray siteIDArray){
        int totalMeters=0;
        String siteID="";

        // If getString fails, siteID keeps the previous element's value, or the empty string for
        // the first element, and that value is counted again.
        for (int i=0;i<siteIDArray.length();i++) {
            try {
                siteID = siteIDArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String countQuery = "SELECT COUNT(*) FROM " + username + "_homeTable"
                    + " WHERE siteID =?";
            final Cursor cursor = db.rawQuery(countQuery, new String[]{siteID});
            cursor.moveToFirst();
            totalMeters = totalMeters + cursor.getInt(0);
        }

        // A zero total becomes 100, so an empty array, or sites with no homes, returns 100 and the
        // method never returns 0.
        if (totalMeters==0) totalMeters=100;
        return totalMeters;
    }
    public void updatePoleDataPushStatus(SQLiteDatabase db,int status,String keyID){
        try {
            // The status is concatenated into the SQL while tempDcuID is bound as an argument;
            // SQLite errors are printed and ignored.
            final String rFUpdateBuilder = "UPDATE " + username + "_poleWiseJsonDataTable"
                    + " SET dataPushedStatus = " + status + " where tempDcuID= ?";
            db.execSQL(rFUpdateBuilder, new Object[]{keyID});
        }catch (SQLiteException ex){
            ex.printStackTrace();
        }
    }
    /**
     * Moves every rf row from one status to another. For example, (1, 0) changes all status 0 rows
     * to 1. The table prefix comes from MeterController, not the static username.
     */
    public void updateRfStatus(SQLiteDatabase db,int statusToSet,int statusToReplace){
        try {
            final String rFUpdateBuilder = "UPDATE " + MeterController.getInstance(appContext).getUserName() + "_rfAnalysisDataTable"
                    + " SET status = " + statusToSet + " where status=" + statusToReplace;
            // An SQLiteException is printed and swallowed, so callers get no signal that the
            // update failed.
            db.execSQL(rFUpdateBuilder);
        }catch (SQLiteException ex){
            ex.printStackTrace();
        }
    }

    public List<String> getNotPushedDcuIds(SQLiteDatabase db){
        List<String> notPushedDcuIdList = new ArrayList<>();
        try {
            // DISTINCT * compares whole rows, and jID makes every row distinct, so a tempDcuID
            // with several rows still at 0 appears once per row.
            final String checkIfRfRowExist = "SELECT DISTINCT * FROM " + username + "_poleWiseJsonDataTable" +
                    " where dataPushedStatus=0";
            final Cursor rFStatusCursor = db.rawQuery(checkIfRfRowExist, null);
            rFStatusCursor.moveToFirst();

            // moveToFirst runs before the count check so the do-while reads the first row before
            // advancing.
            if (rFStatusCursor.getCount() != 0) {
                do {
                    String notPushedDcuId = rFStatusCursor.getString(rFStatusCursor.getColumnIndex(JSON_COLUMN_TEMP_DCU_ID));
                    notPushedDcuIdList.add(notPushedDcuId);
                } while (rFStatusCursor.moveToNext());
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
        return notPushedDcuIdList;
    }

    public int countUnsyncedRfData(SQLiteDatabase db){
        try {
            final String checkIfRfRowExist = "SELECT COUNT(*) FROM " + MeterController.getInstance(appContext).getUserName() + "_rfAnalysisDataTable"
                    + " where status=0";
            final Cursor cursor = db.rawQuery(checkIfRfRowExist, null);
            cursor.moveToFirst();
            // COUNT(*) always returns one row, so column 0 is valid after moveToFirst; on an
            // SQLite error the method returns 0.
            return cursor.getInt(0);
        }catch (SQLiteException ex){
            ex.printStackTrace();
        }
        return 0;
    }
    public void markRfDataUnsynced(SQLiteDatabase db
            ,List<String> rfIdsNotPosted){
        // All updates share one transaction. A failed statement is only printed, so the
        // transaction is still marked successful and the other updates commit.
        db.beginTransaction();
        for (String currentId : rfIdsNotPosted) {
            try {
                final String rFUpdateBuilder = "UPDATE " + MeterController.getInstance(appContext).getUserName() + "_rfAnalysisDataTable"
                        + " SET status=0 where rfID=?";
                db.execSQL(rFUpdateBuilder, new Object[]{currentId});
            } catch (SQLiteException ex) {
                ex.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }


    public synchronized SQLiteDatabase getOpenDatabase() {
        SQLiteDatabase currentDb = writableDb;
        // A new helper is created only when instance is null and the cached handle is null or
        // still open.
        if ((currentDb == null || currentDb.isOpen()) && instance == null)
            instance = new SiteDatabaseHelper(appContext.getApplicationContext());
        // A writable handle is fetched from the helper on every call and stored in writableDb.
        writableDb = instance.getWritableDatabase();
        return writableDb;
    }

}
