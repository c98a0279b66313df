/*
 * Stores meter installation rows in SQLite, with both the database file and the table named after
 * the user name from MeterController. Every statement rebuilds the table name through the static
 * appContext, so the user name at call time picks the table. insertMeterData adds a row and, on
 * success, starts an upload through DataSyncManager. countUnsynced, markUnsynced and the two
 * updateSyncStatus overloads read or move rows between status values, with 0 counted as unsynced.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class MeterDatabaseHelper extends SQLiteOpenHelper
{

    /**
     * Static, so the most recently constructed helper's context serves every instance; it is null
     * until a constructor runs.
     */
    public static Context appContext = null;
    /**
     * Built once when the class loads, while appContext is still null, so this table name uses the
     * user name known at that moment. onCreate takes only the columns from it; every statement looks
     * the name up again on each call.
     */
    public static final String createTableSql = "CREATE TABLE " + MeterController.getInstance(appContext).getUserName() + "_meterDataTable"
            + " (  meterDataID INTEGER PRIMARY KEY AUTOINCREMENT "
            + " , siteID TEXT DEFAULT \"\" "
            + " , dcuGridID INTEGER DEFAULT 0 "
            + " , meterAddress TEXT "
            + " , meterType TEXT "
            + " , meterLiveVersion INTEGER "
            + " , network INTEGER "
            + " , channel INTEGER "
            + " , project TEXT "
            + " , time TEXT "
            + " , status INTEGER DEFAULT 0);";

    public MeterDatabaseHelper(Context context)
    {
        // The database file is per user and at schema version 1; onUpgrade runs only when that
        // number rises.
        super(context, MeterController.getInstance(context).getUserName() + "_installation_data.db", null, 1);
        appContext = context;
    }

    public void markUnsynced(SQLiteDatabase db, List<String> meterIds)
    {
        // All id updates share one transaction. A failing id is printed and skipped, and the
        // transaction is still marked successful, so the other updates commit.
        db.beginTransaction();
        for (int i = 0; i < meterIds.size(); i++) {
            try {
                db.execSQL("UPDATE " + MeterController.getInstance(appContext).getUserName() + "_meterDataTable" + " SET status=0 where meterDataID=?", new Object[]{meterIds.get(i)});
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public int countUnsynced(SQLiteDatabase db)
    {
        try {
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + MeterController.getInstance(appContext).getUserName() + "_meterDataTable where status=0", null);
            try {
                // COUNT(*) always yields one row, so moveToFirst lands on it; an SQLiteException
                // makes the method return 0.
                c.moveToFirst();
                return c.getInt(0);
            } finally {
                c.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long insertMeterData(String SiteID, String deviceNum, int network, int channel, int liveVersion, String meterType)
    {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("siteID", SiteID);
        values.put("meterAddress", deviceNum);
        values.put("meterType", meterType);
        values.put("meterLiveVersion", liveVersion);
        values.put("network", network);
        values.put("channel", channel);
        values.put("project", MeterController.getInstance(appContext).getProject());
        values.put("time", ReportUtils.nowDateTime());
        // insert returns the new row id, or -1 on failure; only a successful insert starts an
        // upload.
        long row = database.insert(MeterController.getInstance(appContext).getUserName() + "_meterDataTable", "", values);
        System.out.println("inserted row id " + row);
        if (row != -1) {
            DataSyncManager syncManager = new DataSyncManager(appContext);
            syncManager.uploadMeterData();
        }
        return row;
    }

    public void updateSyncStatus(SQLiteDatabase db, int after, int before)
    {
        try {
            // Moves every row with status before to after in one statement; for example, after = 2
            // and before = 1 turns all 1s into 2s. Both ints are concatenated into the SQL.
            db.execSQL("UPDATE " + MeterController.getInstance(appContext).getUserName() + "_meterDataTable" + " SET status = " + after + " where status=" + before);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets status on the rows with these ids, the ones an upload sent.
     */
    public void updateSyncStatus(SQLiteDatabase db, int status, List<String> meterIds)
    {
        // Each id runs as its own statement with no transaction opened here, so a failing id is
        // printed and the rest still run.
        for (int i = 0; i < meterIds.size(); i++) {
            try {
                db.execSQL("UPDATE " + MeterController.getInstance(appContext).getUserName() + "_meterDataTable" + " SET status=? where meterDataID=?", new Object[]{status, meterIds.get(i)});
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Dropping the table discards all of the current user's rows before onCreate rebuilds it.
        db.execSQL("DROP TABLE IF EXISTS " + MeterController.getInstance(appContext).getUserName() + "_meterDataTable");
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The substring starts at " (  meterDataID", which has two spaces. If that text changes,
        // indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        db.execSQL("CREATE TABLE " + MeterController.getInstance(appContext).getUserName() + "_meterDataTable"
                + createTableSql.substring(createTableSql.indexOf(" (  meterDataID")));
    }
}
