package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The survey's metadata-version table, written and read the way MainActivity does. */
@RunWith(RobolectricTestRunner.class)
public class VersionDatabaseHelperTest {
    @Test
    public void versionIsKeptPerUserAndUpgradeStartsOver() {
        VersionDatabaseHelper helper = new VersionDatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("usernameID", "asha");
        row.put("projectName", "P1");
        row.put("metaVersion", 3);
        db.insert("VersionTable", "", row);
        row.put("metaVersion", 4);
        db.update("VersionTable", row, "usernameID = ?", new String[] {"asha"});
        try (Cursor c = db.query(true, "VersionTable", null, "usernameID = 'asha'", null, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(4, c.getInt(c.getColumnIndex("metaVersion")));
        }
        helper.onUpgrade(db, 1, 2);
        try (Cursor c = db.query("VersionTable", null, null, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
