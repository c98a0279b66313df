/*
 * SQLite helper for one file, version.db, holding a single table that records a meta version
 * number against a user name and a project. An upgrade drops the table and recreates it empty.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings("All")
public class VersionDatabaseHelper extends SQLiteOpenHelper {

    public VersionDatabaseHelper(Context context) {
        super(context,"version.db",null,1);
    }

    private static final String VERSION_COLUMN_VERSION_ID = "versionID";
    private static final String VERSION_COLUMN_USERNAME = "usernameID";
    private static final String VERSION_COLUMN_PROJECT = "projectName";
    private static final String VERSION_COLUMN_META_VERSION = "metaVersion";


    /**
     * The columns carry no uniqueness constraint, so several rows may share the same user and
     * project.
     */
    private static final String CREATE_VERSION_TABLE = "CREATE TABLE IF NOT EXISTS " + "VersionTable ( "
            + " "
            + VERSION_COLUMN_VERSION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + " , "
            + VERSION_COLUMN_USERNAME + " TEXT "
            + " , "
            + VERSION_COLUMN_PROJECT + " TEXT "
            + " , "
            + VERSION_COLUMN_META_VERSION
            + " INTEGER"
            + ");";


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_VERSION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing version rows are discarded on any version change.
        db.execSQL("DROP TABLE IF EXISTS VersionTable;");
        onCreate(db);
    }
}
