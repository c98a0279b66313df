/*
 * Stores per-user recharge history in SQLite, with both the database file and the table name
 * prefixed by the current username from MeterController. getInstance keeps one static helper and
 * replaces it when the username changes, and it also records the prefix that onCreate uses. The
 * status column tracks sync state: insertRecord writes 0, countUnsynced counts rows at 0,
 * markNotSynced resets given rows to 0 and updateStatus moves every row from one status to
 * another. The methods that take an SQLiteDatabase expect the caller to pass one, for example from
 * getWritableDb.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class RechargeHistoryDbHelper extends SQLiteOpenHelper {
    /**
     * Current shared helper, rebuilt by getInstance whenever the username changes.
     */
    public static RechargeHistoryDbHelper instance;
    /**
     * Handle last returned by getWritableDb.
     */
    public static SQLiteDatabase database;
    /**
     * Overwritten by every constructor call and used for all MeterController lookups.
     */
    public static Context appContext;
    /**
     * Username seen at the last getInstance call, read by onCreate to name the table.
     */
    public static String prefix;

    public RechargeHistoryDbHelper(Context context) {
        // The file name is fixed when the helper is built; getInstance builds a new one when the
        // username changes. Queries build table names from whatever username is current.
        super(context, MeterController.getInstance(context).getUserName() + "_recharge_history.db", null, 1);
        appContext = context;
    }

    public static synchronized RechargeHistoryDbHelper getInstance(Context context) {
        String dbName = MeterController.getInstance(context).getUserName() + "_recharge_history.db";
        // For example, user "alice" maps to "alice_recharge_history.db"; once the user becomes
        // "bob", the names differ and a new helper is built.
        if (instance == null || !dbName.equals(instance.getDatabaseName())) {
            // Passing the application context keeps the static appContext from holding a
            // short-lived context.
            instance = new RechargeHistoryDbHelper(context.getApplicationContext());
        }

        prefix = MeterController.getInstance(context).getUserName();
        return instance;
    }

    public void updateStatus(SQLiteDatabase db, int status, int oldStatus) {
        try {
            // Both values are written into the SQL as integers; updateStatus(db, 1, 0) moves every
            // row at 0 to 1. Failures are only printed, so the caller cannot tell whether anything
            // changed.
            String query = "UPDATE " + MeterController.getInstance(appContext).getUserName() + "_rechargeHistoryTable SET status = " + status + " where status=" + oldStatus;
            db.execSQL(query);
        } catch (SQLiteException e) {
            e.printStackTrace();
            (new StringBuilder()).append("exception in sync status setter ").append(e.toString());
        }

    }

    public void markNotSynced(SQLiteDatabase db, List<String> rhIDS) {
        // All updates share one transaction; an id that fails is caught and skipped, so the other
        // updates still commit.
        db.beginTransaction();

        for(int i = 0; i < rhIDS.size(); ++i) {
            try {
                // The id is bound as a parameter, while the table name still comes from the
                // current username.
                String query = "UPDATE " + MeterController.getInstance(appContext).getUserName() + "_rechargeHistoryTable SET status=0 where rhID=?";
                db.execSQL(query, new Object[]{rhIDS.get(i)});
            } catch (SQLiteException e) {
                e.printStackTrace();
                (new StringBuilder()).append("exception in changeStatusNotSyncedRechargeData ").append(e.toString());
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public int countUnsynced(SQLiteDatabase db) {
        // Stays 0 when the query throws.
        int count = 0;

        try {
            String query = "SELECT COUNT(*) FROM " + MeterController.getInstance(appContext).getUserName() + "_rechargeHistoryTable where status=0";
            Cursor cursor = db.rawQuery(query, null);
            // COUNT(*) always returns exactly one row, so this move succeeds whenever the query
            // runs.
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
            (new StringBuilder()).append("exception in sync status setter ").append(e.toString());
        }

        return count;
    }

    public synchronized SQLiteDatabase getWritableDb() {
        // Builds a helper from appContext only when no instance exists and database is null or
        // open; otherwise the existing static instance is reused, even if it is not this object.
        if ((database == null || database.isOpen()) && instance == null) {
            instance = new RechargeHistoryDbHelper(appContext.getApplicationContext());
        }

        database = instance.getWritableDatabase();
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The prefix is empty when the helper was built without going through getInstance, so the
        // current username is read instead.
        if (prefix == null || prefix.equalsIgnoreCase("")) {
            prefix = MeterController.getInstance(appContext).getUserName();
        }

        // rhID is the key used by markNotSynced, and status defaults to 0, the value countUnsynced
        // treats as unsynced.
        String createTable = "CREATE TABLE " + prefix + "_rechargeHistoryTable" + " (  rhID INTEGER PRIMARY KEY AUTOINCREMENT " + " , meterAddress TEXT DEFAULT \"\" " + " , command TEXT DEFAULT \"\" " + " , amount REAL " + " , isError TEXT DEFAULT \"\" " + " , commandResult TEXT DEFAULT \"\" " + " , datetime TEXT " + " , project TEXT " + " , status INTEGER DEFAULT 0" + ");";
        database.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        (new StringBuilder()).append("Upgrading database from version ").append(oldVersion).append(" to ").append(newVersion).append(", which will destroy all old data");
        // Drops the table and then recreates it, so every stored row is lost; this runs only if
        // the version passed to the constructor changes from 1.
        database.execSQL("DROP TABLE IF EXISTS " + MeterController.getInstance(appContext).getUserName() + "_rechargeHistoryTable");
        this.onCreate(database);
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertRecord(String address, String command, float amount, String result, String isError) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("meterAddress", address);
        values.put("command", command);
        values.put("amount", amount);
        values.put("isError", isError);
        values.put("commandResult", result);
        values.put("project", MeterController.getInstance(appContext).getProject());
        values.put("datetime", ReportUtils.nowDateTime());
        // A new row always starts at status 0, so it is counted as unsynced until updateStatus
        // changes it.
        values.put("status", 0);
        long rowID = db.insert(MeterController.getInstance(appContext).getUserName() + "_rechargeHistoryTable", "", values);
        System.out.println("inserted row id " + rowID);
        return rowID;
    }
}
