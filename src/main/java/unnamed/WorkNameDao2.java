/*
 * Reads and writes the WorkName table. insert writes one name and work_spec_id pair inside a
 * transaction through a prepared INSERT OR IGNORE, and getWorkNames returns every name stored for
 * one work_spec_id.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class WorkNameDao2 implements WorkNameDao
{
	public final RoomDatabase database;
	public final InsertionAdapter<WorkNameEntity> insertAdapter;

	public WorkNameDao2(RoomDatabase roomDatabase)
	{
		database = roomDatabase;
		insertAdapter = new InsertionAdapter<WorkNameEntity>(roomDatabase)
		{
			@Override
			public String createQuery()
			{
				// OR IGNORE makes SQLite skip a row that would break a uniqueness constraint
				// instead of failing the insert.
				return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
			}

			@Override
			public void bind(SupportStatement statement, WorkNameEntity workNameEntity)
			{
				// Null fields bind SQL NULL; indices 1 and 2 follow the column order in the query.
				if (workNameEntity.name == null) {
					statement.bindNull(1);
				} else {
					statement.bindString(1, workNameEntity.name);
				}
				if (workNameEntity.workSpecId == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, workNameEntity.workSpecId);
				}
			}
		};
	}

	@Override
	public void insert(WorkNameEntity workNameEntity)
	{
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			insertAdapter.insert(workNameEntity);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public List<String> getWorkNames(String str)
	{
		PooledStatement acquire = PooledStatement.obtain("SELECT name FROM workname WHERE work_spec_id=?", 1);
		// A null id binds NULL, and since = never matches NULL in SQL, the list is then empty.
		if (str == null) {
			acquire.bindNull(1);
		} else {
			acquire.bindString(1, str);
		}
		database.assertNotMainThread();
		Cursor cursor = CursorUtil.query(database, acquire, false, null);
		try {
			// The cursor count presizes the list; the cursor and the pooled statement are both
			// released in the finally block.
			ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				arrayList.add(cursor.getString(0));
			}
			return arrayList;
		} finally {
			cursor.close();
			acquire.release();
		}
	}
}
