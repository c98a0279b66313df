/*
 * Manages one SQLite file per user, named from MeterController's user name plus "_seqCommands.db",
 * with one SeqCommandsTable of commands grouped by seqSetID. getInstance rebuilds the shared
 * helper when the user name changes. Callers then open a database and pass it to the query
 * methods, which find sets that have rows but none pending and set their sync status.
 * getPendingSeqSetIds calls countPendingCommands, which calls countCommands to tell an unknown set
 * (-1) from one with zero pending commands.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SeqCommandsDatabaseHelper extends SQLiteOpenHelper {
    public Context context;
    public static SQLiteDatabase database;
    public static SeqCommandsDatabaseHelper instance;
    /**
     * The user name the current instance was built for; getInstance compares against it.
     */
    public static String databasePrefix;

    /**
     * The instance is built again whenever the user name differs from databasePrefix, so each
     * user gets their own file.
     */
    public static synchronized SeqCommandsDatabaseHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (instance == null || !MeterController.getInstance(context).getUserName().equals(databasePrefix)) {
            instance = new SeqCommandsDatabaseHelper(context.getApplicationContext());
        }
        // The name is recorded after the check, so the next call rebuilds only when the user name
        // changes again.
        databasePrefix = MeterController.getInstance(context).getUserName();
        return instance;
    }

    public void updateSyncStatus(SQLiteDatabase db, int status, List<String> seqSetIds) {
        for (int i = 0; i < seqSetIds.size(); i++) {
            String seqSetId = seqSetIds.get(i);
            try {
                // status is joined into the SQL as an int, while seqSetID is bound as an argument.
                // Each id is updated on its own, and a failure on one is printed before the loop
                // moves to the next.
                db.execSQL("UPDATE SeqCommandsTable SET status = " + status + " where seqSetID=?",
                        new Object[]{String.valueOf(seqSetId)});
            } catch (SQLiteException e) {
                e.printStackTrace();
                String message = "exception in sync status setter " + e.toString();
            }
        }
    }

    public List<String> getPendingSeqSetIds(SQLiteDatabase db) {

        List<String> pendingSeqIds = new ArrayList<>();
        String selectAllQuery = "SELECT distinct seqSetID from SeqCommandsTable";
        Cursor cursor = db.rawQuery(selectAllQuery, null);
        // A distinct seqSetID is kept only when it has rows and none with executionStatus
        // 'Pending'. For example, a set of 3 rows with 0 pending is returned, while a set with 1
        // pending is not.
        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            do {
                String seqId = cursor
                        .getString(cursor.getColumnIndex("seqSetID"));
                if(countPendingCommands(db, seqId) == 0){
                    pendingSeqIds.add(seqId);
                }
            } while (cursor.moveToNext());
        }
        return pendingSeqIds;
    }

    public synchronized SQLiteDatabase openWritableDatabase() {
        if ((database == null || database.isOpen()) && instance == null) {
            instance = new SeqCommandsDatabaseHelper(context.getApplicationContext());
        }
        // The current static instance, not necessarily this object, supplies the database, which
        // is then kept in the shared static field.
        database = instance.getWritableDatabase();

        return database;
    }

    public int countCommands(SQLiteDatabase db, String seqSetId) {
        String countQuery = "select count(*) from SeqCommandsTable where seqSetID = ?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(seqSetId)});
        cursor.moveToFirst();
        System.out.println("commands count:" + cursor.getInt(0));
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String message = "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data";
        // The table is dropped and recreated empty, so every stored command is lost on a version
        // change.
        db.execSQL("DROP TABLE IF EXISTS " + "SeqCommandsTable");
        onCreate(db);
    }

    public int countPendingCommands(SQLiteDatabase db, String seqSetId) {
        int allCommandsCount = countCommands(db,seqSetId);
        // For example, an id absent from the table gives -1 rather than 0, so getPendingSeqSetIds
        // does not count it among finished sets.
        if (allCommandsCount != 0) {
            String countQuery = "select count(*) from SeqCommandsTable where seqSetID = ? AND executionStatus ='Pending'" ;
            Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(seqSetId)});
            cursor.moveToFirst();
            System.out.println("no executed commands count:" + cursor.getInt(0));
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } else {
            return -1;
        }
    }

    public SeqCommandsDatabaseHelper(Context applicationContext) {

        // Version 1 is passed. Raising it makes SQLiteOpenHelper call onUpgrade on existing files.
        super(applicationContext, MeterController.getInstance(applicationContext).getUserName() + "_seqCommands.db", null, 1);
        this.context = applicationContext;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // UNIQUE(seqSetID, meterIP, commandName) rejects a repeated command for the same meter in
        // one set under the default conflict rule. status starts at 0 until updateSyncStatus
        // changes it.
        String sql = "CREATE TABLE SeqCommandsTable ( "
                + " uSeqID INTEGER PRIMARY KEY AUTOINCREMENT "
                + " , seqSetID varchar(20) "
                + " , meterIP varchar(50) "
                + " , commandName varchar(100) "
                + " , executionStatus varchar(20) "
                + " , time varchar(10) "
                + " , status INTEGER DEFAULT 0 "
                + " , UNIQUE(seqSetID,meterIP,commandName))";
        db.execSQL(sql);
    }


}
