package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The dongle's recharge bucket: one BucketTable row per user (UID) with the amount left and its
 * sync status (0 = not yet synced).
 */
public class BucketDatabaseHelper extends SQLiteOpenHelper {

    public BucketDatabaseHelper(Context context) {
        super(context, "bucket.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE BucketTable (UID TEXT, AmountID REAL, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS BucketTable");
        onCreate(db);
    }
}
