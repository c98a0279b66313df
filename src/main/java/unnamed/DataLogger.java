package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Firmware upgrade logs, one SQLite file per user ("ab_fw_logs.db" for user "ab") holding the table
 * ab_fwLogsTable. A row mirrors the firmware state kept in FwPrefs; status 0 marks it as not yet
 * sent to save-firmware-data.
 */
public class DataLogger extends SQLiteOpenHelper {
    /** Dropped at logout (MeterController.clearSessionPreferences), so the next user gets a fresh helper. */
    public static DataLogger instance;

    public static Context appContext;

    public DataLogger(Context context) {
        super(context, MeterController.getInstance(context).getUserName() + "_fw_logs.db", null, 1);
        appContext = context;
    }

    public static synchronized DataLogger getInstance(Context context) {
        if (instance == null) {
            instance = new DataLogger(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    private static String tableName() {
        return "\"" + (MeterController.getInstance(appContext).getUserName() + "_fwLogsTable").replace("\"", "\"\"") + "\"";
    }

    /**
     * Sets status on the rows with these ids (the ones an upload sent, or the ones the server did not
     * save) in one transaction; a failing update is printed and skipped.
     */
    public void updateSyncStatus(SQLiteDatabase db, int status, List<String> fwLogIds) {
        db.beginTransaction();
        for (int i = 0; i < fwLogIds.size(); i++) {
            try {
                db.execSQL("UPDATE " + tableName() + " SET status=? where fwLogID=?", new Object[]{status, fwLogIds.get(i)});
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /** Sets status 0 again on the rows the server did not save. */
    public void markUnsynced(SQLiteDatabase db, List<String> fwLogIds) {
        updateSyncStatus(db, 0, fwLogIds);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: the upload reads int, text, text, int, int, int, then four texts.
        db.execSQL("CREATE TABLE " + tableName() + " ( "
                + " fwLogID INTEGER PRIMARY KEY AUTOINCREMENT "
                + " , meterAddress TEXT DEFAULT \"\" "
                + " , firmwareVersion TEXT DEFAULT \"\" "
                + " , numBytesSent INTEGER DEFAULT 0 "
                + " , blockNumber INTEGER DEFAULT 0 "
                + " , packetIndex INTEGER DEFAULT 0 "
                + " , result TEXT DEFAULT \"\" "
                + " , project TEXT DEFAULT \"\" "
                + " , startTime TEXT DEFAULT \"\" "
                + " , endTime TEXT DEFAULT \"\" "
                + " , status INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName());
        onCreate(db);
    }
}
