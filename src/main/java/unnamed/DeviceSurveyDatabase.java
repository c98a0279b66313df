/*
 * Local SQLite store for a field survey: it keeps per-user tables of DCUs, transformers, poles,
 * home meters, meter replacements, rooms, command logs, assignments, panel properties, deletions
 * and CT details. One shared helper from getInstance holds the session, the table prefix (the
 * session username) and a static writable handle; almost every method fetches that handle again
 * through openDatabase before it reads or writes. Tables named "<prefix>_xxxTable" track upload
 * progress in a text status column ("new", "updated", "pushed"), while "tab_<prefix>_xxx" tables
 * mostly use an integer syncStatus. Writes run in a transaction, and many then pass a numeric code
 * to the session's requestSyncWithCodes when syncCode is 0. getInstance must run before any
 * instance method, because only it sets tablePrefix and settings.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSurveyDatabase extends SQLiteOpenHelper {
	
	/**
	 * Process-wide helper built lazily by getInstance, or by openDatabase if it is still null;
	 * every static and instance method works through it.
	 */
	public static DeviceSurveyDatabase instance;
	/**
	 * Session refreshed on each getInstance call; write methods call its requestSyncWithCodes to
	 * ask for an upload of the tables they changed.
	 */
	public static FieldForceSession settings;
	/**
	 * Shared handle that most methods reassign through openDatabase. getTransformerId and
	 * getRootPoleId close it, and the next openDatabase call gets a usable handle back from
	 * getWritableDatabase.
	 */
	public static SQLiteDatabase database;
	/**
	 * Username of the latest session, set in getInstance. It starts every table name (user "ravi"
	 * gives "ravi_homeTable" and "tab_ravi_assign_details") and is built into the generated IDs
	 * that the "like %prefix%" filters match.
	 */
	public static String tablePrefix;
	public Context context;

	/**
	 * Database file name joins project and username, e.g. project "p1" and user "ravi" give
	 * "p1_ravi_device_survey.db", at schema version 1. Since the singleton is built only once, the
	 * file is fixed by the first getInstance call, while tablePrefix follows the latest call.
	 */
	public DeviceSurveyDatabase(Context context, String dbName) {
		super(context, (dbName + "_" + FieldForceSession.getInstance(context).getUsername() + "_device_survey.db"), null, 1);
		this.context = context;
		System.out.println("SQLite Database name:"+dbName +"_"+FieldForceSession.getInstance(this.context).getUsername() + "_device_survey.db");
	}

	/**
	 * Synchronized so that concurrent first calls create only one helper. The helper keeps the
	 * application context, not the caller's, because it lives as long as the process.
	 */
	public static synchronized DeviceSurveyDatabase getInstance(Context ctx) {
        if (instance == null) {
            instance = new DeviceSurveyDatabase(ctx.getApplicationContext(), FieldForceSession.getInstance(ctx).getProject());
        }
		// Runs on every call, not only on creation, so settings and tablePrefix always reflect the
		// session behind the latest context passed in.
		settings = FieldForceSession.getInstance(ctx);
		tablePrefix = settings.getUsername();
        return instance;
    }


	/**
	 * Runs once when the file is first created. The CREATE statements come as SQL strings from the
	 * session, so the schema of every table is defined there and not in this class.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		String createHomeTable = FieldForceSession.getInstance(context).getHomeTableSql();
		String createTransformerTable = FieldForceSession.getInstance(context).getTransformerTableSql();
		String createPoleTable= FieldForceSession.getInstance(context).getPoleTableSql();
		String createDcuTable= FieldForceSession.getInstance(context).getDcuTableSql();
		String createReplaceMeterTable= FieldForceSession.getInstance(context).getReplaceMeterTableSql();
		String createRoomsTable= FieldForceSession.getInstance(context).getPropertyRoomsTableSql();
		String createCmdLogTable= FieldForceSession.getInstance(context).getVdcuCommandTableSql();
		String createAssignDetailsTable= FieldForceSession.getInstance(context).getAssignDetailsTableSql();
		String createPanelPropertyTable= FieldForceSession.getInstance(context).getPanelPropertyTableSql();
		String createDcuReplacementTable= FieldForceSession.getInstance(context).getDcuReplacementTableSql();
		String createDeleteTable= FieldForceSession.getInstance(context).getDeleteTableSql();
		String createCtTable= FieldForceSession.getInstance(context).getCtTableSql();

		// All statements share one try, so if one fails the later tables are not created. The
		// exception is only printed and onCreate returns normally, which lets the helper record
		// version 1 even with tables missing.
		try {
			db.execSQL(createTransformerTable);
			db.execSQL(createPoleTable);
			db.execSQL(createHomeTable);
			db.execSQL(createDcuTable);
			db.execSQL(createReplaceMeterTable);
			db.execSQL(createRoomsTable);
			db.execSQL(createCmdLogTable);
			db.execSQL(createAssignDetailsTable);
			db.execSQL(createPanelPropertyTable);
			db.execSQL(createDcuReplacementTable);
			db.execSQL(createDeleteTable);
			db.execSQL(createCtTable);
		} catch (RuntimeException ex){
			ex.printStackTrace();
		}
	
	}

	/**
	 * Builds a message string only; no table is dropped, altered or recreated here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		new StringBuilder().append("Upgrading database from version ").append(oldVersion)
				.append(" to ").append(newVersion).append(", which will destroy all old data");
	}

	/**
	 * Synchronized with getInstance on the same class lock only when called statically. It
	 * recreates the singleton if it is null, then takes the helper's writable database. The helper
	 * hands back its cached handle while that is open and reopens it after a close.
	 */
	public synchronized SQLiteDatabase openDatabase() {

		try {

			if (database == null || database.isOpen()) {
				if (instance == null) {
					instance = new DeviceSurveyDatabase(context.getApplicationContext(),
							FieldForceSession.getInstance(context).getProject());
				}
			}

			// The shared static handle is replaced with whatever the singleton returns. On
			// SQLiteDiskIOException the previous value, possibly null or closed, is returned
			// instead.
			database = instance.getWritableDatabase();

		} catch (SQLiteDiskIOException e) {
			e.printStackTrace();
		}
		return database;
	}

	
	/**
	 * Adds a virtual DCU row for the current feeder with generated dcuID and siteIDs. Its status
	 * "new" makes isTableFullyPushed report the DCU table as not yet pushed until the row is
	 * marked "pushed".
	 */
	public void insertDcu(DeviceDataRecord dcuRecord,int syncCode, String notes){
		database = openDatabase();
		database.beginTransaction();
		ContentValues updateValues = new ContentValues();
		// Both dcuID and siteIDs embed tablePrefix, e.g. "D1_Tower_ravi_<timestamp>". The "dcuID
		// like %prefix%" filters in getDcusByFeeder, dcuExists, getDcuBySiteAndGrid and
		// countDcuIds depend on this. Each ID calls getTimestamp separately.
		updateValues.put("dcuID", "D1_" + dcuRecord.getPropertyName() + "_" + tablePrefix+"_"+ AppUtils.getTimestamp());
		updateValues.put("feederID",FieldForceSession.getInstance(context).getFeeder());
		updateValues.put("siteIDs", "S1_" + dcuRecord.getPropertyName() + "_" + tablePrefix+"_"+ AppUtils.getTimestamp());
		updateValues.put("dcuGridID", dcuRecord.getPortNumber());
		// Fixed values for an app-created DCU: type "VD", hardware "Embedded", altitude 0.0, no
		// images.
		updateValues.put("dcuType", "VD");
		updateValues.put("hw_version","Embedded");
		updateValues.put("dcuChannel", dcuRecord.getChannel());
		updateValues.put("dcuNetwork", dcuRecord.getNetwork());
		updateValues.put("latitude", dcuRecord.getLatitude());
		updateValues.put("longitude", dcuRecord.getLongitude());
		updateValues.put("accuracy", dcuRecord.getAccuracy());
		updateValues.put("altitude", 0.0);
		updateValues.put("startTime", dcuRecord.getTime());
		updateValues.put("time", dcuRecord.getTime());
		updateValues.put("notes", notes);
		updateValues.put("imagesCount", 0);
		updateValues.put("status", "new");

		try {
			// Insert failures are caught here, and the transaction is still marked successful
			// below. A rejected row therefore leaves nothing behind, and the caller gets no
			// signal.
			database.insertOrThrow(tablePrefix+"_dcuTable", "", updateValues);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "deviceDataTable insertion ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in deviceDataTable insertion ").append(e.toString());
		}

		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	
	/**
	 * Counts every DCU row on the feeder in this user's table by taking the row count of the
	 * result. It returns 0 when the query throws. Unlike countDcuIds, it does not require the
	 * prefix inside dcuID.
	 */
	public int countDcusByFeeder(String feederId) {
		
		SQLiteDatabase itemDatabase = openDatabase();
		Cursor myCursor = null;

		try {
			String selectQuery = "select *  from " + tablePrefix + "_dcuTable"+" where feederID=?;";
			myCursor = itemDatabase.rawQuery(selectQuery, new String[]{String.valueOf(feederId)});
			
		} catch (SQLiteException e) {
			e.printStackTrace();
			// After a failure myCursor stays null, so the method falls through to return 0.
			itemDatabase = openDatabase();
		}
		if(myCursor!=null){
			return myCursor.getCount();
		} else {
			return 0;
		}

	}
	
	
	/**
	 * Row count of panel properties stored for the feeder, read from the "tab_" table that
	 * insertPanelProperties fills. It returns 0 when the query throws.
	 */
	public int countPanelPropertiesByFeeder(String feederId) {
		
		database = openDatabase();
		Cursor myCursor = null;

		try {
			String selectQuery = "select *  from tab_" + tablePrefix + "_panelPropertyDataTable"+" where feederID=?;";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(feederId)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if(myCursor!=null){
			return myCursor.getCount();
		} else {
			return 0;
		}

	}
	
	
	/**
	 * Counts panel properties with exactly this propertyName, selecting only the id column since
	 * only the count is used.
	 */
	public int countPanelPropertiesByName(String propertyName) {
		
		database = openDatabase();
		Cursor myCursor = null;

		try {
			String selectQuery = "select id  from tab_" + tablePrefix + "_panelPropertyDataTable"+" where propertyName=?;";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(propertyName)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		myCursor.moveToFirst();
		return myCursor.getCount();

	}

	/**
	 * Number of replacement records logged for a DCU grid id by insertDcuReplacement, or 0 when
	 * the query throws.
	 */
	public int countReplacementRecords(String dcuGridId) {

		database = openDatabase();
		Cursor myCursor = null;

		try {
			String selectQuery = "select *  from tab_" + tablePrefix + "_dcuReplacementDataTable"+" where dcuGridID=?;";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(dcuGridId)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		if(myCursor!=null){
			myCursor.moveToFirst();
			return myCursor.getCount();
		} else {
			return 0;
		}

	}
	
	/**
	 * Returns the DCUs on a feeder whose dcuID contains the prefix, e.g. pattern "%ravi%" for user
	 * "ravi". The caller owns the cursor and closes it. The result is null if the query threw.
	 */
	public Cursor getDcusByFeeder(String feederId) {
		
		database=openDatabase();
		Cursor myCursor = null;

		try {
			String selectQuery = "select dcuGridID, dcuChannel, " +
					"dcuNetwork, siteIDs, dcuID  from " + tablePrefix + "_dcuTable"
					+" where feederID=? and dcuID like ?;";
			myCursor = database.rawQuery(selectQuery,
					new String[]{String.valueOf(feederId), "%" + tablePrefix + "%"});
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return myCursor;

	}

	/**
	 * True when at least one DCU row has this grid id and a dcuID containing the prefix. It uses
	 * the same prefix pattern as getDcusByFeeder.
	 */
	public boolean dcuExists(String dcuGridId) {
		
		database=openDatabase();
		Cursor myCursor = null;

		try {
			String selectQuery = "select * from " + tablePrefix + "_dcuTable"
					+" where dcuGridID=? AND dcuID like ?;";
			myCursor = database.rawQuery(selectQuery,
					new String[]{String.valueOf(dcuGridId), "%" + tablePrefix + "%"});
			
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		if(myCursor.getCount()==0){
			return false;
		} else{
			return true;
		}
	}
	
	
	/**
	 * Panel properties on the feeder whose siteID contains the prefix. It returns propertyName and
	 * siteID columns, or null if the query threw. The caller closes the cursor.
	 */
	public Cursor getPanelPropertiesByFeeder(String feederId) {
		
		database=openDatabase();
		Cursor myCursor = null;

		try {
			String selectQuery = "select  propertyName, siteID  from tab_" + tablePrefix+"_panelPropertyDataTable"
					+" where feederID=? and siteID like ?;";
			myCursor = database.rawQuery(selectQuery,
					new String[]{String.valueOf(feederId), "%" + tablePrefix + "%"});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return myCursor;

	}

	/**
	 * True when a home row other than gUID already carries this serial. Example: serial "123" is
	 * stored on homes A and B; asking with gUID A finds B and returns true, and asking with gUID C
	 * also returns true.
	 */
	public boolean serialInUseByOther(String gUID, String serialNo) {

		database = openDatabase();
		Cursor myCursor = null;

		try {
			String selectQuery = "select * from " + tablePrefix + "_homeTable"
					+ " where " + "gpMeterSerialNumber=? AND gUID != ?;";

			myCursor = database.rawQuery(selectQuery,
					new String[]{String.valueOf(serialNo), String.valueOf(gUID)});

		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return !(myCursor.getCount() == 0);
	}

	/**
	 * Static, so it calls getInstance itself to set the prefix. It reads every distinct
	 * transformer row ordered by transformerID, collects their siteID values, and then compares
	 * each one case-insensitively; "s1" matches a stored "S1". An empty table returns false.
	 */
	public static boolean hasTransformerSite(Context context, String siteId) {

		List<String> sites = new ArrayList<>();
		SQLiteDatabase db = getInstance(context).openDatabase();

		Cursor c;

		String whereClause = null;

		String groupBy = null;

		String having = null;

		String order = "transformerID";

		String[] whereArgs = null;

		c = db.query(true, tablePrefix + "_transformerTable", null, whereClause, whereArgs, groupBy, having, order, null);

		// The do-while reads a row before it tests moveToNext, so it needs the count guard below
		// to avoid reading from an empty cursor.
		c.moveToFirst();

		if (c.getCount() != 0) {

			do {

				String tString = c.getString(c.getColumnIndex("siteID"));
				sites.add(tString);

			} while (c.moveToNext());


			for (int i = 0; i < sites.size(); i++) {

				if (siteId.equalsIgnoreCase(sites.get(i))) {
					return true;
				}
			}
			return false;

		} else {

			return false;
		}

	}

	/**
	 * Inserts a home meter row with survey values and pending flags. A second transaction
	 * (updateHomeMeterDetails) then copies name, area, deal, pricing and CT ratio from meterItem
	 * onto the same siteID/gUID row. When syncCode is 0 it requests upload with code 20.
	 */
	public void insertHomeMeter(MeterData2 surveyData, PanelMeterWrapper meterItem, String id, String gUID, String poleID, int syncCode, String notes, int imagesCount) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues cv = new ContentValues();

		cv.put("gUID", gUID);
		cv.put("siteID", id);
		cv.put("poleID", poleID);
		cv.put("dcuGridID", surveyData.getDcuGridId());
		cv.put("serviceConnectionNumber", surveyData.getScNo());
		cv.put("meterMapping", surveyData.getMeterMapping());
		cv.put("gpMeterIP", surveyData.getMeterAddress());
		cv.put("gpMeterSerialNumber", surveyData.getMeterSerialNo());
		cv.put("supplyType", surveyData.getPhaseType());
		cv.put("meterType", surveyData.getMeterType());
		cv.put("latitude", surveyData.getLatitude());
		cv.put("longitude", surveyData.getLongitude());
		cv.put("accuracy", surveyData.getAccuracy());
		cv.put("altitude", 0.0);
		// startTime and time each call getCurrentTime separately, so they can differ slightly.
		cv.put("startTime", AppUtils.getCurrentTime());
		cv.put("time", AppUtils.getCurrentTime());
		cv.put("notes", notes);
		// A new meter starts as not pending: pendingStatus "False", isPendingNotChanged "True",
		// and empty isPending and imageStatus.
		cv.put("pendingStatus", "False");
		cv.put("isPending", "");
		cv.put("isPendingNotChanged", "True");
		cv.put("imageStatus", "");
		// Tags the row with the surveyor and the device, e.g. "ravi_<brand>_<model>", using the
		// platform's Build fields.
		cv.put("surveyorName", tablePrefix + "_" + Build.BRAND + "_" + Build.MODEL);
		cv.put("imagesCount", imagesCount);
		cv.put("status", "new");

		cv.put("govtSerialNo", surveyData.getGovtSerialNo());
		cv.put("contractedDemand", surveyData.getContractedDemand());

		// Looks the column up in the live table, so the meter type is only set again when the
		// table actually has that column.
		if (columnExists(tablePrefix + "_homeTable", "meterType")) {
			cv.put("meterType", surveyData.getMeterType());
		}

		try {
			database.insertOrThrow(tablePrefix + "_homeTable", "", cv);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "homeTable insertion ").append(e.toString());
			CrashLogger.logException(e);
		} catch (SQLiteException e) {
			CrashLogger.logException(e);
		}

		// Commits even if the insert was rejected; in that case the detail update below matches no
		// row and changes nothing.
		database.setTransactionSuccessful();
		database.endTransaction();

		// Runs after endTransaction because it opens its own transaction on the same handle.
		updateHomeMeterDetails(meterItem, id, gUID, syncCode);


		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		// A nonzero syncCode skips the upload request, and the row stays "new" until a later sync
		// picks it up.
		if (syncCode == 0) {
			codes.add(20);
			settings.requestSyncWithCodes(codes);
		}
	}

	/**
	 * Same insert as insertHomeMeter, but pendingStatus and ctRatio come straight from the caller.
	 * No updateHomeMeterDetails step follows, so name, area, deal and pricing columns are not
	 * written by this method.
	 */
	public void insertHomeMeterWithCt(MeterData2 surveyData, String id, String gUID, String poleID, int syncCode, String notes, int ctRatio, String pendingStatus, int imagesCount) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues cv = new ContentValues();

		cv.put("gUID", gUID);
		cv.put("siteID", id);
		cv.put("poleID", poleID);
		cv.put("dcuGridID", surveyData.getDcuGridId());
		cv.put("serviceConnectionNumber", surveyData.getScNo());
		cv.put("meterMapping", surveyData.getMeterMapping());
		cv.put("gpMeterIP", surveyData.getMeterAddress());
		cv.put("gpMeterSerialNumber", surveyData.getMeterSerialNo());
		cv.put("supplyType", surveyData.getPhaseType());
		cv.put("meterType", surveyData.getMeterType());
		cv.put("latitude", surveyData.getLatitude());
		cv.put("longitude", surveyData.getLongitude());
		cv.put("accuracy", surveyData.getAccuracy());
		cv.put("altitude", 0.0);
		cv.put("startTime", AppUtils.getCurrentTime());
		cv.put("time", AppUtils.getCurrentTime());
		cv.put("notes", notes);
		cv.put("pendingStatus", pendingStatus);
		cv.put("isPending", "");
		cv.put("isPendingNotChanged", "True");
		cv.put("imageStatus", "");
		cv.put("surveyorName", tablePrefix + "_" + Build.BRAND + "_" + Build.MODEL);
		cv.put("imagesCount", imagesCount);
		cv.put("status", "new");

		cv.put("ctRatio", ctRatio);

		cv.put("govtSerialNo", surveyData.getGovtSerialNo());
		cv.put("contractedDemand", surveyData.getContractedDemand());

		try {
			database.insertOrThrow(tablePrefix + "_homeTable", "", cv);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "homeTable insertion ").append(e.toString());
			CrashLogger.logException(e);
		} catch (SQLiteException e) {
			CrashLogger.logException(e);
		}

		database.setTransactionSuccessful();
		database.endTransaction();

		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		if (syncCode == 0) {
			codes.add(20);
			settings.requestSyncWithCodes(codes);
		}
	}

	/**
	 * Creates a root pole ("-1" as prevPoleID, the marker getRootPoleId searches for) under a
	 * transformer. It returns the generated gUID "P1_<property>_<prefix>_<timestamp>" whether or
	 * not the insert succeeded.
	 */
	public String insertPole(MeterData2 surveyData, String siteId, String transformerId) {

		// An empty transformerId is resolved from the site first. getTransformerId closes the
		// shared handle, so this lookup has to finish before this method opens the database and
		// starts its transaction.
		String realTransformerId = transformerId.equalsIgnoreCase("") ? getTransformerId(siteId) : transformerId;

		database = openDatabase();
		database.beginTransaction();

		ContentValues values = new ContentValues();

		String gUID = "P1_"+ surveyData.getPropertyName()+"_"+tablePrefix+"_"+ AppUtils.getTimestamp();

		values.put("gUID", gUID);
		values.put("siteID", siteId);
		values.put("transformerID", realTransformerId);
		values.put("prevPoleID", "-1");
		values.put("voltageLineType", "LT");
		// Fixed pole values: low-tension line, pole number "C1/P1", no notes and no images.
		values.put("poleNo", "C1/P1");
		values.put("latitude", surveyData.getLatitude());
		values.put("longitude", surveyData.getLongitude());
		values.put("accuracy", surveyData.getAccuracy());
		values.put("altitude", 0.0);
		values.put("startTime", AppUtils.getCurrentTime());
		values.put("time", AppUtils.getCurrentTime());
		values.put("notes", "");
		values.put("imagesCount", 0);
		values.put("status", "new");

		try {
			database.insertOrThrow(tablePrefix + "_poleTable", "", values);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "poleTable insertion ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in poleTable insertion ").append(e.toString());
		}

		database.setTransactionSuccessful();
		database.endTransaction();

		return gUID;

	}

	/**
	 * Returns the gUID of the first transformer row for the site, or "-1" when there is none. The
	 * shared handle is closed before returning.
	 */
	public String getTransformerId(String siteId) {

		String transformerId;
		database = openDatabase();

		Cursor c;

		String sq1 = siteId;
		String where = "siteID =?";
		String[] whereArgs = { sq1 };

		String groupBy = null;
		String having = null;
		String order = null;

		c = database.query(true, tablePrefix + "_transformerTable", null, where,
				whereArgs, groupBy, having, order, null);

		c.moveToFirst();
		if (c.getCount() != 0) {
			transformerId = c.getString(c.getColumnIndex("gUID"));
		} else {
			transformerId = "-1";
		}

		// Closing here means the next method's openDatabase call gets a fresh handle from
		// getWritableDatabase.
		database.close();
		return transformerId;
	}

	/**
	 * Finds the site's root pole for a transformer, the row whose prevPoleID is "-1" as insertPole
	 * writes it, and returns its gUID or "-1". It also closes the shared handle.
	 */
	public String getRootPoleId(String siteId, String transformerId) {
		
		String rootPoleId;
		database = openDatabase();

		Cursor c;

		String sq1 = siteId;
		String tr = transformerId;
		String sq3 = "-1";
		String where = "siteID =? AND transformerID = ? AND prevPoleID =? ";
		String[] whereArgs = {sq1,tr, sq3};

		String groupBy = null;
		String having = null;
		String order = null;

		c = database.query(true, tablePrefix + "_poleTable",
				null, where, whereArgs, groupBy, having, order, null);

		c.moveToFirst();
		if (c.getCount() != 0) {
			rootPoleId = c.getString(c.getColumnIndex("gUID"));
		} else {
			rootPoleId = "-1";
		}

		database.close();
		return rootPoleId;
	}
	
	
	/**
	 * Room numbers of a site from the rooms table that insertRooms fills, sorted by roomNumber.
	 * The caller owns the cursor, which is null if the query threw.
	 */
	public Cursor getRoomNumbers(String siteId) {
		
		Cursor myCursor = null;
		String selectQuery = "select roomNumber from tab_" + tablePrefix + "_propertyRoomsTable"
				+ " where siteID=? ORDER BY roomNumber;";

		database = openDatabase();

		try {
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(siteId)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return myCursor;
	}
	
	
	/**
	 * Per-meter details for a site, including the columns that updateHomeMeterDetails writes. The
	 * caller closes the cursor.
	 */
	public Cursor getMeterDetailsBySite(String siteID) {
		database = openDatabase();
		Cursor myCursor = null;
		try {
			String selectQuery = "select gpMeterSerialNumber, name,  dealType, areaType, perUnitPrice, fixedAmount, percentOfSubmeter, ctRatio, serviceConnectionNumber, gUID, imagesCount, meterType " +
					" from " + tablePrefix + "_homeTable" +
					" where siteID=?;";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(siteID)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return myCursor;
	}


	/**
	 * Returns meters on a grid whose serial is not in excludeList and appears on exactly one row
	 * there. Each exclusion is quoted with sqlEscapeString, so ["A1", "B'2"] becomes
	 * "('A1','B''2')".
	 */
	public Cursor getMetersExcluding(String gridId, List<String> excludeList) {

		String excludeClause;
		if(excludeList.size() != 0) {

			int i = 0;
			excludeClause = "(";
			for (String s : excludeList) {
				// The last element closes the list with ")" and every earlier one is followed by
				// ",".
				if (i == excludeList.size() - 1) {
					excludeClause += DatabaseUtils.sqlEscapeString(String.valueOf(s)) + ")";
				} else {
					excludeClause += DatabaseUtils.sqlEscapeString(String.valueOf(s)) + ",";
				}
				i++;
			}
		} else {
			// An empty list becomes "('')" so that "NOT IN" stays valid SQL; it then only filters
			// out rows with an empty serial.
			excludeClause = "('')";
		}

		database = openDatabase();
		Cursor myCursor = null;
		try {
			// GROUP BY serial with "HAVING m = 1" keeps unique serials only. Example: serials X,
			// X, Y give just the Y row.
			String selectQuery = "select gpMeterSerialNumber, gpMeterIP," +
					"serviceConnectionNumber, meter_sw_version, supplyType, gUID, meterMapping, count(gUID) AS m, " +
					"imagesCount, meterType from " + tablePrefix + "_homeTable" +
					" where dcuGridID=? AND gpMeterSerialNumber NOT IN " + excludeClause +
					" GROUP BY gpMeterSerialNumber HAVING m = 1" + ";";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(gridId)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return myCursor;


	}

	/**
	 * Meters of a site other than the EB_Meter and DG_Meter mappings, ordered by meterMapping.
	 */
	public Cursor getMetersBySite(String siteId) {

		database = openDatabase();
		Cursor myCursor = null;
		try {
			String selectQuery = "select meterMapping, gpMeterIP, serviceConnectionNumber" +
					" from " + tablePrefix + "_homeTable" +
					" where siteID=? AND meterMapping NOT IN('EB_Meter', 'DG_Meter')" + " ORDER BY meterMapping;";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(siteId)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return myCursor;

	}


	/**
	 * Two passes. The first finds serials used on more than one row of the grid. The second
	 * returns every row carrying one of those serials, positioned on its first row. Example: X on
	 * 2 rows, Y on 1, Z on 3 gives the list ('X','Z') and 5 rows.
	 */
	public Cursor getDuplicateSerialMeters(String dcuGridId) {

		database = openDatabase();
		Cursor myCursor = null;
		String duplicates = "";
		try {
			String selectQuery = "select gpMeterSerialNumber,gpMeterIP,serviceConnectionNumber, meter_sw_version, supplyType, gUID, meterMapping, imagesCount, meterType " +
					" from " + tablePrefix + "_homeTable" +
					" where dcuGridID=?" + " GROUP BY gpMeterSerialNumber HAVING count(gUID) > 1" + ";";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(dcuGridId)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		// With no duplicates the first, empty grouped cursor is returned; if the first query
		// threw, null is returned.
		if (myCursor != null && myCursor.moveToFirst()) {

			duplicates = "(";

			int i = 0;
			do {

				// Compares with the row count so that the last serial closes the list with ")".
				if(i == myCursor.getCount() - 1){
					duplicates += DatabaseUtils.sqlEscapeString(String.valueOf(myCursor.getString(myCursor.getColumnIndex("gpMeterSerialNumber")))) + ")";
				} else {
					duplicates += DatabaseUtils.sqlEscapeString(String.valueOf(myCursor.getString(myCursor.getColumnIndex("gpMeterSerialNumber")))) + ",";

				}
				i++;
			} while (myCursor.moveToNext());

			try {
				String selectQuery = "select gpMeterSerialNumber,gpMeterIP,serviceConnectionNumber, " +
						"meter_sw_version, supplyType, gUID, meterMapping, imagesCount, meterType from " + tablePrefix + "_homeTable" +
						" where dcuGridID=? AND gpMeterSerialNumber IN " + duplicates + ";";
				myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(dcuGridId)});
			} catch (SQLiteException e) {
				e.printStackTrace();
			}

			myCursor.moveToFirst();

		}

		return myCursor;
	}

	/**
	 * Reads the static handle without calling openDatabase, so an earlier call must have opened
	 * it. The first pass groups non-excluded meters by IP and keeps IPs shared by more than one
	 * row. The second pass returns every grid row with those IPs.
	 */
	public Cursor getDuplicateGpIpMeters(String gridId, List<String> excludeList) {

		String excludeClause;
		if(excludeList.size() != 0) {

			int i = 0;
			excludeClause = "(";
			for (String s : excludeList) {
				if (i == excludeList.size() - 1) {
					excludeClause += DatabaseUtils.sqlEscapeString(String.valueOf(s)) + ")";
				} else {
					excludeClause += DatabaseUtils.sqlEscapeString(String.valueOf(s)) + ",";
				}
				i++;
			}
		} else {
			excludeClause = "('')";
		}


		Cursor myCursor = null;

		try {
			String selectQuery = "select gpMeterSerialNumber,gpMeterIP,serviceConnectionNumber, meter_sw_version, supplyType, gUID, meterMapping, imagesCount, meterType " +
					" from " + tablePrefix + "_homeTable" +
					" where dcuGridID=?" + " AND gpMeterSerialNumber NOT IN" + excludeClause + " GROUP BY gpMeterIP HAVING count(gUID) > 1"+ ";";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(gridId)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		String duplicates = "";
		// Builds the IN list only when the grouped query returned at least one IP; otherwise that
		// cursor is returned as it stands.
		if (myCursor != null && myCursor.moveToFirst() && myCursor.getCount() != 0) {

			duplicates = "(";

			int i = 0;
			do {

				if(i == myCursor.getCount() - 1){
					duplicates += DatabaseUtils.sqlEscapeString(String.valueOf(myCursor.getString(myCursor.getColumnIndex("gpMeterIP")))) + ")";
				} else {
					duplicates += DatabaseUtils.sqlEscapeString(String.valueOf(myCursor.getString(myCursor.getColumnIndex("gpMeterIP")))) + ",";
				}

				i++;
			} while (myCursor.moveToNext());
			try {
				// This second query filters only by grid and IP, so rows whose serial was excluded
				// in the first pass come back too if they share a duplicated IP.
				String selectQuery = "select gpMeterSerialNumber,gpMeterIP,serviceConnectionNumber, meter_sw_version, supplyType, gUID,meterMapping, imagesCount, meterType " +
						" from " + tablePrefix + "_homeTable" +
						" where dcuGridID=? AND gpMeterIP IN " + duplicates + ";";
				myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(gridId)});
			} catch (SQLiteException e) {
				e.printStackTrace();
			}

			myCursor.moveToFirst();
		}

		return myCursor;
	}

	/**
	 * Same two-pass pattern, keyed on meterMapping: duplicates among non-excluded serials,
	 * ignoring blank, EB_Meter and DG_Meter mappings. It also uses the static handle directly.
	 * Example: mapping "R1" on 2 rows and "R2" on 1 returns the two R1 rows.
	 */
	public Cursor getDuplicateMeterMappings(String gridId, List<String> excludeList) {

		String excludeClause;
		if(excludeList.size() != 0){

			int i = 0;
			excludeClause = "(";
			for(String s : excludeList){
				if(i == excludeList.size() - 1){
					excludeClause += DatabaseUtils.sqlEscapeString(String.valueOf(s)) + ")";
				} else {
					excludeClause += DatabaseUtils.sqlEscapeString(String.valueOf(s)) + ",";

				}
				i++;
			}
		} else {
			excludeClause = "('')";
		}

		Cursor myCursor = null;
		String duplicates = "";
		try {
			String selectQuery = "select gpMeterSerialNumber,gpMeterIP,serviceConnectionNumber, meter_sw_version, " +
					"supplyType, gUID, meterMapping, imagesCount, meterType from " + tablePrefix + "_homeTable" +
					" where dcuGridID=? AND meterMapping NOT IN ('','EB_Meter', 'DG_Meter') " +
					"AND gpMeterSerialNumber NOT IN" + excludeClause + " GROUP BY meterMapping HAVING count(gUID) > 1"+ ";";

			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(gridId)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		if (myCursor != null && myCursor.moveToFirst() && myCursor.getCount() != 0) {

			duplicates = "(";

			int i = 0;
			do {

				if(i == myCursor.getCount() - 1){
					duplicates += DatabaseUtils.sqlEscapeString(String.valueOf(myCursor.getString(myCursor.getColumnIndex("meterMapping")))) + ")";
				} else {
					duplicates += DatabaseUtils.sqlEscapeString(String.valueOf(myCursor.getString(myCursor.getColumnIndex("meterMapping")))) + ",";

				}
				i++;
			} while (myCursor.moveToNext());

			try {
				String selectQuery = "select gpMeterSerialNumber,gpMeterIP,serviceConnectionNumber, meter_sw_version, supplyType, gUID, meterMapping, imagesCount, meterType " +
						" from " + tablePrefix + "_homeTable" +
						" where dcuGridID=?" + " AND meterMapping IN " + duplicates + ";";
				myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(gridId)});
			} catch (SQLiteException e) {
				e.printStackTrace();
			}

			myCursor.moveToFirst();

		}

		return myCursor;
	}


	/**
	 * Number of assignment rows for this site, service connection and mobile number that are
	 * marked assigned (assignedOrNot = 1).
	 */
	public int countAssignedMeters(String siteId, String scNo, String mobileNumber) {

		database = openDatabase();
		Cursor myCursor = null;
		try {
			String selectQuery = "select aID  from tab_" + tablePrefix + "_assign_details"
					+" where siteID=?"
					+" AND "+"scNo = ?"+" AND "+"consumerMobileNumber =?"
					+ " AND assignedOrNot = 1"+";";
			myCursor = database.rawQuery(selectQuery,
					new String[]{String.valueOf(siteId), String.valueOf(scNo), String.valueOf(mobileNumber)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		myCursor.moveToFirst();
		return myCursor.getCount();
	}
	
	/**
	 * Counterpart of countAssignedMeters for rows marked unassigned (assignedOrNot = 0).
	 */
	public int countUnassignedMeters(String siteId, String scNo, String mobileNumber) {
		
		database = openDatabase();
		Cursor myCursor = null;
		try {
			String selectQuery = "select aID  from tab_" + tablePrefix + "_assign_details"
					+" where siteID=?"
					+" AND "+"scNo = ?"+" AND "+"consumerMobileNumber =?"
					+ " AND assignedOrNot = 0"+";";
			myCursor = database.rawQuery(selectQuery,
					new String[]{String.valueOf(siteId), String.valueOf(scNo), String.valueOf(mobileNumber)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		myCursor.moveToFirst();
		return myCursor.getCount();
		
	}

	/**
	 * True only when all eight checks pass. Five tables must have every row "pushed" and three
	 * "tab_" tables must have no syncStatus of 0. The names passed are suffixes that each checker
	 * joins to the prefix.
	 */
	public boolean allTablesSynced() {

		boolean trns, pole, home, repl, dcu, cmds, assign, dcuReplacement;

		dcu = isTableFullyPushed("dcuTable");
		trns = isTableFullyPushed("transformerTable");
		pole = isTableFullyPushed("poleTable");
		home = isTableFullyPushed("homeTable");
		repl = isTableFullyPushed("replaceMeterTable");
		cmds = hasNoUnsyncedRows("vdcu_command_execution_info");
		assign = hasNoUnsyncedRows("assign_details");
		dcuReplacement = hasNoUnsyncedRows("dcuReplacementDataTable");

		String.valueOf(trns);
		String.valueOf(pole);
		String.valueOf(home);
		String.valueOf(dcu);
		String.valueOf(repl);
		String.valueOf(cmds);
		String.valueOf(assign);
		String.valueOf(dcuReplacement);

		return trns && pole && home && dcu && repl && cmds && assign && dcuReplacement;
	}

	/**
	 * Selects at most one row (limit "1") and reads the column names from the cursor, which are
	 * known even for an empty table. getColumnIndex gives -1 when the column is absent.
	 */
	public boolean columnExists(String tableName, String columnName) {

		database = openDatabase();

		Cursor cursor = database.query(true, tableName,
				null, null, null, null, null, null, "1");
		cursor.moveToFirst();

		int index = cursor.getColumnIndex(columnName);
		cursor.close();
		return index != -1;
	}

	/**
	 * True when no row has a status other than "pushed". Rows with a NULL status don't match "!=",
	 * so they count as pushed. A failing query, such as a missing table, also gives true because
	 * the cursor stays null.
	 */
	public Boolean isTableFullyPushed(String table) {

		database = openDatabase();
		Cursor myCursor = null;
		try {
			String selectQuery = "select * from " + tablePrefix + "_" + table + " where status !="+"'pushed'";
			myCursor = database.rawQuery(selectQuery, null);
		} catch (SQLiteException e) {
			e.printStackTrace();

		}
		boolean fullyPushed = true;
		if(myCursor!=null){
			if(myCursor.moveToFirst()){
				if(myCursor.getCount()>0){
					fullyPushed = false;
				}
				myCursor.close();
			}
		}
		return fullyPushed;
	}

	/**
	 * True when no row in "tab_<prefix>_<table>" has syncStatus 0. As in isTableFullyPushed, a
	 * failing query gives true.
	 */
	public Boolean hasNoUnsyncedRows(String table) {

		database = openDatabase();
		Cursor myCursor = null;
		try {
			String selectQuery = "select * from tab_" + tablePrefix + "_" + table + " where syncStatus=0 ";
			myCursor = database.rawQuery(selectQuery, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		boolean noUnsyncedRows = true;
		if(myCursor!=null){
			if(myCursor.moveToFirst()){
				if(myCursor.getCount()>0){
					noUnsyncedRows = false;
				}
				myCursor.close();
			}
		}
		return noUnsyncedRows;
	}

	/**
	 * Rows still waiting for upload (syncStatus 0). The caller owns the cursor, and can pass the
	 * rows' ids to markSynced once they have been sent.
	 */
	public Cursor getUnsyncedRows(String table){
		database = openDatabase();
		Cursor myCursor = null;
		try{
			String selectQuery = "select * from tab_"+tablePrefix+"_"+ table+" where syncStatus = 0";
			myCursor = database.rawQuery(selectQuery, null);
		} catch (SQLiteException e){
			e.printStackTrace();
		}
		return myCursor;
	}


	/**
	 * CT ratio of the first home row with this service connection number, or 1 when no row
	 * matches.
	 */
	public int getCtRatio(String serviceNumber) {
		database = openDatabase();
		Cursor myCursor = null;
		try {
			String selectQuery = "select ctRatio from " + tablePrefix + "_homeTable"+" where serviceConnectionNumber = ?;";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(serviceNumber)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		myCursor.moveToFirst();

		int ctRatio = 1;

		if (myCursor.getCount() != 0) {
			ctRatio = (myCursor.getInt(myCursor.getColumnIndex("ctRatio")));
		}

		return ctRatio;
	}


	/**
	 * Contracted demand of the first home row with this service connection number, or "" when none
	 * matches.
	 */
	public String getContractedDemand(String serviceNumber) {
		database = openDatabase();
		Cursor myCursor = null;
		try {
			String selectQuery = "select contractedDemand from " + tablePrefix + "_homeTable"+" where serviceConnectionNumber = ?;";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(serviceNumber)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		myCursor.moveToFirst();

		String contractedDemand = "";

		if (myCursor.getCount() != 0) {
			contractedDemand = (myCursor.getString(myCursor.getColumnIndex("contractedDemand")));
		}

		return contractedDemand;
	}

	/**
	 * Government serial number of the first matching home row, or "" when none matches.
	 */
	public String getGovtSerialNo(String serviceNumber) {
		database = openDatabase();
		Cursor myCursor = null;
		try {
			String selectQuery = "select govtSerialNo from " + tablePrefix + "_homeTable"+" where serviceConnectionNumber = ?;";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(serviceNumber)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		myCursor.moveToFirst();

		String govtSerialNo = "";

		if (myCursor.getCount() != 0) {
			govtSerialNo = (myCursor.getString(myCursor.getColumnIndex("govtSerialNo")));
		}

		return govtSerialNo;
	}


	/**
	 * Counts other homes in the site (any gUID except homeId) that share the service connection
	 * number; 0 means the number is free to use in this site.
	 */
	public int countOtherHomesWithConnection(String siteId, String scNo, String homeId) {
		database= openDatabase();

		Cursor myCursor = null;

		try{
			String selectQuery = "select gUID  from " + tablePrefix + "_homeTable" +
					" where siteID=?" + " AND gUID != ?" +
					" AND serviceConnectionNumber = ?;";
			myCursor = database.rawQuery(selectQuery,
					new String[]{String.valueOf(siteId), String.valueOf(homeId), String.valueOf(scNo)});
		} catch (SQLiteException e){
			e.printStackTrace();
		}
		myCursor.moveToFirst();
		return myCursor.getCount();
	}

	/**
	 * Counts the site's other meters (gUID differs from meterId) with the given areaType.
	 * count(gUID) always yields one row, and the result is 0 if the query throws.
	 */
	public int countOtherMetersInArea(String siteId, String areaType, String meterId) {

		database = openDatabase();
		int count = 0;
		try{
			String selectQuery = "select count(gUID) from " +
					tablePrefix +"_homeTable " +
					"where siteID=? AND gUID != ? AND areaType =?;";
			Cursor cursor= database.rawQuery(selectQuery,
					new String[]{String.valueOf(siteId), String.valueOf(meterId), String.valueOf(areaType)});

			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();

		} catch (SQLiteException e){
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * SQLiteDatabase.delete returns the number of rows removed and not -1, so this returns true
	 * even when no row matched. It writes no deleteTable entry; insertDeleteRecord does that
	 * separately.
	 */
	public boolean deleteHomeMeter(String meterId) {

		database = getInstance(context).openDatabase();
		return database.delete(tablePrefix+"_homeTable", "gUID = ?", new String[]{String.valueOf(meterId)}) != -1;
	}

	/**
	 * Moves a site's DCU from oldGridId to newGridId. It gives the DCU a new
	 * "D2_<siteName>_<prefix>_<timestamp>" id, sets its status to "updated", and then regrids the
	 * site's home meters if any unique-serial meters were on the old grid.
	 */
	public void updateDcu(String oldGridId, String siteId, String newGridId, int syncCode) {
				
		database = openDatabase();
		database.beginTransaction();
		
		ContentValues updateValues = new ContentValues();
		
		// getSiteName falls back to part of the site id when no transformer row exists, so the new
		// id still gets a name segment.
		updateValues.put("dcuID", "D2_"+getSiteName(siteId)+"_"+tablePrefix+"_"+ AppUtils.getTimestamp());
		updateValues.put("dcuGridID", newGridId);
		updateValues.put("startTime", AppUtils.getCurrentTime());
		updateValues.put("time", AppUtils.getCurrentTime());
		updateValues.put("status", "updated");
		
		try 
		{ 
			
			String strFilter = "dcuGridID=? AND siteIDs=?";
			
			database.update(tablePrefix+"_dcuTable", updateValues,
					strFilter, new String[]{oldGridId, siteId});
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "deviceDataTable updation ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in deviceDataTable updation ").append(e.toString());
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();
		// Counts across every site on the old grid, not just this one. Example: a single meter on
		// that grid in another site is enough to trigger the home-table update for this site.
		if(countSingleMeterSerials(oldGridId) != 0){
			updateDcuGridForSite(oldGridId, siteId, newGridId);
		}
	}

	/**
	 * Number of serial groups on the grid that have exactly one row. Example: serials A, A, B give
	 * 1 (only B). It returns 0 if the query throws.
	 */
	public int countSingleMeterSerials(String dcuGridId) {

		database = openDatabase();
		try {
			String selectQuery = "select gpMeterSerialNumber, count(gUID) as m from " + tablePrefix + "_homeTable"
					+ " where dcuGridID=? GROUP BY gpMeterSerialNumber HAVING m = 1;";
			Cursor myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(dcuGridId)});
			int count = myCursor.getCount();
			myCursor.close();
			return count;
		} catch (SQLiteException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Repoints every home meter of the site from the old grid to the new one, marks them "updated"
	 * with updateStatusCode "1", and requests upload code 20 unconditionally.
	 */
	public void updateDcuGridForSite(String oldGridId, String siteId, String newGridId) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues updateValues = new ContentValues();

		updateValues.put("dcuGridID", newGridId);
		updateValues.put("startTime", AppUtils.getCurrentTime());
		updateValues.put("time", AppUtils.getCurrentTime());
		updateValues.put("updateStatusCode", "1");
		updateValues.put("status", "updated");

		try {
			String strFilter = "dcuGridID=? AND siteID=?";

			database.update(tablePrefix + "_homeTable", updateValues,
					strFilter, new String[]{oldGridId, siteId});
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "deviceDataTable updation ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in deviceDataTable updation ").append(e.toString());
		}

		database.setTransactionSuccessful();
		database.endTransaction();

		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		codes.add(20);
		settings.requestSyncWithCodes(codes);
	}

	/**
	 * DCU rows matching both grid id and siteIDs whose dcuID contains the prefix. The caller
	 * closes the cursor.
	 */
	public Cursor getDcuBySiteAndGrid(String siteIds, String dcuGridId) {

		database = openDatabase();
		Cursor myCursor = null;

		try {
			String selectQuery = "select dcuGridID, dcuChannel, " +
					"dcuNetwork, siteIDs, dcuID  from " + tablePrefix + "_dcuTable"
					+ " where dcuGridID=? AND siteIDs = ? and dcuID like ?;";
			myCursor = database.rawQuery(selectQuery,
					new String[]{String.valueOf(dcuGridId), String.valueOf(siteIds), "%" + tablePrefix + "%"});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return myCursor;
	}


	/**
	 * The single replacement record for the grid with the greatest time value, or an empty cursor
	 * if none exists.
	 */
	public Cursor getLatestReplacement(String oldGridId) {
		database = openDatabase();
		Cursor myCursor = null;
		try {
			String selectQuery = "select *  from tab_" + tablePrefix + "_dcuReplacementDataTable"
					+" where dcuGridID=? ORDER BY time desc LIMIT 1;";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(oldGridId)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return myCursor;
	}

	/**
	 * Total home meters in a site, or 0 if the query throws.
	 */
	public int countHomesInSite(String siteId) {

		database = openDatabase();
		int count = 0;
		try{
			String selectQuery = "select count(gUID) from " +
					tablePrefix +"_homeTable " +
					"where siteID=?;";
			Cursor cursor= database.rawQuery(selectQuery, new String[]{String.valueOf(siteId)});

			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();

		} catch (SQLiteException e){
			e.printStackTrace();
		}

		return count;

	}

	/**
	 * Counts the feeder's DCUs whose dcuID contains the prefix, so only IDs generated for this
	 * user are counted. It returns 0 if the query throws.
	 */
	public int countDcuIds(String feederId) {
		
		SQLiteDatabase itemDatabase = openDatabase();

		try {
			String selectQuery = "select count(dcuID)  from " + tablePrefix + "_dcuTable" +" where feederID=? and dcuID like ?;";
			Cursor myCursor = itemDatabase.rawQuery(selectQuery,
					new String[]{String.valueOf(feederId), "%" + tablePrefix + "%"});

			myCursor.moveToFirst();
			int count = myCursor.getInt(0);

			return count;

		} catch (SQLiteException e) {
			e.printStackTrace();
			return 0;
		}

	}

	/**
	 * True when any home row with this serial has status "pushed".
	 */
	public boolean isMeterPushedBySerial(String serialNo) {

		database= openDatabase();

		Cursor myCursor = null;

		try {
			String selectQuery = "select * from " + tablePrefix + "_homeTable"
					+" where gpMeterSerialNumber = ?" + " and status = 'pushed'" +";";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(serialNo)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return !(myCursor.getCount() == 0);
	}

	/**
	 * True when the home row with this gUID has status "pushed".
	 */
	public boolean isHomeMeterPushed(String id){

		database= openDatabase();

		Cursor myCursor = null;

		try {
			String selectQuery = "select * from " + tablePrefix + "_homeTable"
					+" where gUID = ?" + " and status = 'pushed'" +";";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(id)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return !(myCursor.getCount() == 0);
	}

	/**
	 * Updates a surveyed meter in place and then rewrites its detail columns through
	 * updateHomeMeterDetails. Service number, location and times of creation are not rewritten
	 * here, except startTime and time.
	 */
	public void updateHomeMeter(MeterData2 surveyData, PanelMeterWrapper meterItem, String id, String gUID, int syncCode, String notes, int imagesCount) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues values = new ContentValues();

		values.put("meterMapping", surveyData.getMeterMapping());
		values.put("gpMeterIP", surveyData.getMeterAddress());
		values.put("gpMeterSerialNumber", surveyData.getMeterSerialNo());
		values.put("supplyType", surveyData.getPhaseType());
		values.put("meterType", surveyData.getMeterType());
		values.put("startTime", AppUtils.getCurrentTime());
		values.put("time", AppUtils.getCurrentTime());
		values.put("notes", notes);
		values.put("pendingStatus", "False");
		values.put("isPending", "");
		values.put("isPendingNotChanged", "True");
		values.put("imageStatus", "");
		values.put("surveyorName", tablePrefix + "_" + Build.BRAND + "_" + Build.MODEL);
		values.put("imagesCount", imagesCount);

		values.put("govtSerialNo", surveyData.getGovtSerialNo());
		values.put("contractedDemand", surveyData.getContractedDemand());

		if (columnExists(tablePrefix + "_homeTable", "meterType")) {
			values.put("meterType", surveyData.getMeterType());
		}

		// Only pushed rows are flipped to "updated". A row still "new" keeps that status, so it is
		// uploaded as a new row rather than an edit.
		if (isHomeMeterPushed(gUID)) {
			values.put("status", "updated");
		}

		try {
			String strFilter = "siteID=? AND gUID=?";
			database.update(tablePrefix + "_homeTable", values,
					strFilter, new String[]{id, gUID});
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "homeTable updation ").append(e.toString());
			CrashLogger.logException(e);
		} catch (SQLiteException e) {
			CrashLogger.logException(e);
		}
		database.setTransactionSuccessful();
		database.endTransaction();

		// Runs after this transaction ends because it opens its own transaction.
		updateHomeMeterDetails(meterItem, id, gUID, syncCode);

		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		if (syncCode == 0) {
			codes.add(20);
			settings.requestSyncWithCodes(codes);
		}


	}

	/**
	 * Same update as updateHomeMeter, but it also writes ctRatio from the argument and skips the
	 * detail update.
	 */
	public void updateHomeMeterWithCt(MeterData2 surveyData, String id, String gUID, int syncCode, String notes, int ctRatio, String pendingStatus, int imagesCount) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues values = new ContentValues();

		values.put("meterMapping", surveyData.getMeterMapping());
		values.put("gpMeterIP", surveyData.getMeterAddress());
		values.put("gpMeterSerialNumber", surveyData.getMeterSerialNo());
		values.put("supplyType", surveyData.getPhaseType());
		values.put("meterType", surveyData.getMeterType());
		values.put("startTime", AppUtils.getCurrentTime());
		values.put("time", AppUtils.getCurrentTime());
		values.put("notes", notes);
		values.put("pendingStatus", "False");
		values.put("isPending", "");
		values.put("isPendingNotChanged", "True");
		values.put("imageStatus", "");
		values.put("surveyorName", tablePrefix + "_" + Build.BRAND + "_" + Build.MODEL);
		values.put("imagesCount", imagesCount);

		values.put("govtSerialNo", surveyData.getGovtSerialNo());
		values.put("contractedDemand", surveyData.getContractedDemand());

		if (columnExists(tablePrefix + "_homeTable", "meterType")) {
			values.put("meterType", surveyData.getMeterType());
		}

		if (isHomeMeterPushed(gUID)) {
			values.put("status", "updated");
		}

		values.put("ctRatio", ctRatio);

		try {
			String strFilter = "siteID=? AND gUID=?";
			database.update(tablePrefix + "_homeTable", values,
					strFilter, new String[]{id, gUID});
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "homeTable updation ").append(e.toString());
			CrashLogger.logException(e);
		} catch (SQLiteException e) {
			CrashLogger.logException(e);
		}
		database.setTransactionSuccessful();
		database.endTransaction();

		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		if (syncCode == 0) {
			codes.add(20);
			settings.requestSyncWithCodes(codes);
		}


	}


	/**
	 * Renames every transformer row of the site (filter on siteID only), marks them "updated" and
	 * requests code 20 unconditionally. SQLite column names ignore case, so "SiteName" writes
	 * siteName.
	 */
	public void updateTransformerName(String id, String oldName, String transformerId, String newName) {
		
		database = openDatabase();
		database.beginTransaction();
		ContentValues updatedValues = new ContentValues();

		updatedValues.put("SiteName", newName);
		updatedValues.put("time", AppUtils.getCurrentTime());
		updatedValues.put("status", "updated");
		
		try
		{
			String strFilter = "siteID=?";
			
			database.update(tablePrefix+"_transformerTable", updatedValues,
					strFilter, new String[]{id});
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in transformer table  " + "updation ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in transformer table " + " updation ").append(e.toString());
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();

		ArrayList<Integer> codes=new ArrayList<>();
		codes.clear();
		codes.add(20);
		settings.requestSyncWithCodes(codes);

	}
	
	/**
	 * Rewrites a DCU's siteIDs by replacing every occurrence of oldString; "S1_Tower_ravi_1" with
	 * Tower→Block becomes "S1_Block_ravi_1". The row is found by the old value, and code 19 is
	 * requested unconditionally.
	 */
	public void updateDcuSiteName(String siteID, String gridID, String oldString, String newString){		
				
		database= openDatabase();
		database.beginTransaction();
		
		String newSiteIDs = siteID.replace(oldString, newString);
		ContentValues cv = new ContentValues();
		cv.put("SiteIDs", newSiteIDs);
		cv.put("time", AppUtils.getCurrentTime());
		cv.put("status", "updated");
		
		try{
			String strFilter = "siteIDs=? AND dcuGridID=?";
			
			database.update(tablePrefix+"_dcuTable", cv,
					strFilter, new String[]{siteID,gridID});
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "homeTable updation ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in homeTable updation ").append(e.toString());
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();

		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		codes.add(19);
		settings.requestSyncWithCodes(codes);
	}


	/**
	 * Sets the CT ratio on every home row carrying the serial. If any row with that serial is
	 * pushed, all matched rows are marked "updated".
	 */
	public void updateCtRatioBySerial(String oldMeterSerialNo, String newCtRatio, int syncCode) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues values = new ContentValues();

		values.put("ctRatio", newCtRatio);

		if (isMeterPushedBySerial(oldMeterSerialNo)) {
			values.put("status", "updated");
		}

		try {
			database.update(tablePrefix + "_homeTable", values, "gpMeterSerialNumber=?", new String[]{oldMeterSerialNo});
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "homeTable updation ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in homeTable updation ").append(e.toString());
		}
		database.setTransactionSuccessful();
		database.endTransaction();

		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		if (syncCode == 0) {
			codes.add(20);
			settings.requestSyncWithCodes(codes);
		}


	}

	/**
	 * Writes the per-meter commercial details (name, area, deal, prices, submeter share, CT ratio)
	 * onto one site/gUID row. It does not change status and requests no upload itself.
	 */
	public void updateHomeMeterDetails(PanelMeterWrapper meterItem, String id, String gUID, int syncCode) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues values = new ContentValues();

		values.put("name", meterItem.getMeterName());
		values.put("areaType", meterItem.getAreaType());
		values.put("dealType", meterItem.getDealType());
		values.put("perUnitPrice", meterItem.getPerUnitPrice());
		values.put("fixedAmount", meterItem.getFixedAmount());
		values.put("percentOfSubmeter", meterItem.getPercentOfSubmeter());
		values.put("ctRatio", meterItem.getCtRatio());

		try {
			String strFilter = "siteID=? AND gUID=?";
			database.update(tablePrefix + "_homeTable", values,
					strFilter, new String[]{id, gUID});
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "homeTable updation ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in homeTable updation ").append(e.toString());
		}

		database.setTransactionSuccessful();
		database.endTransaction();

	}
	
	/**
	 * True when any home row has this serial, whatever its status.
	 */
	public boolean homeMeterExists(String serialNo) {
		
		Cursor myCursor = null;

		database = openDatabase();
		
		try {
			String selectQuery = "select * from " + tablePrefix + "_homeTable" + " where gpMeterSerialNumber=?;";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(serialNo)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		return !(myCursor.getCount() == 0);
	}

	/**
	 * Empties only the four status-tracked survey tables (DCU, transformer, pole, home) in one
	 * transaction; the "tab_" tables are left as they are. With an empty prefix, nothing is
	 * deleted.
	 */
	public void clearAllTables(){

		if(database == null || !database.isOpen()){
			database = openDatabase();
		}

		if(tablePrefix.length()==0){
			return;
		}

		try{
			database.beginTransaction();

			database.execSQL("DELETE FROM "+ tablePrefix +"_dcuTable");
			database.execSQL("DELETE FROM "+ tablePrefix +"_transformerTable");
			database.execSQL("DELETE FROM "+ tablePrefix +"_poleTable");
			database.execSQL("DELETE FROM "+ tablePrefix +"_homeTable");

			database.setTransactionSuccessful();
		}
		catch(SQLiteException e){
			e.printStackTrace();
		}
		catch(IllegalStateException e){
			new StringBuilder().append(" IllegalStateException in delete tables :").append(e.toString());
		}
		catch(Exception e){
			new StringBuilder().append(" exception in delete tables :").append(e.toString());
		}finally {
			database.endTransaction();
		}
	}

	
	/**
	 * Name from the site's transformer row. Otherwise it uses the second "_" segment of the id,
	 * e.g. "S1_Tower_ravi_123" gives "Tower", or the whole id when there is no underscore. It
	 * returns "-1" if the query threw.
	 */
	public String getSiteName(String siteId) {
		
		database=openDatabase();
		Cursor myCursor = null;

		try {
			String selectQuery = "select siteName, siteID from "
					+ tablePrefix + "_transformerTable where siteID=?;";
			myCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(siteId)});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		String siteName;
		if(myCursor!=null){
			myCursor.moveToFirst();
			if ((myCursor.getCount() != 0)) {
				siteName = myCursor.getString(myCursor.getColumnIndex("siteName"));
			} else {
				if(siteId.contains("_")){
					siteName = siteId.split("_")[1];
				} else {
					siteName = siteId;
				}
			}
		} else {
			siteName = "-1";
		}
		
		return siteName;
	}

	/**
	 * Deletes the feeder's panel properties. As with deleteHomeMeter, the result is true even when
	 * no row matched, because delete returns a row count.
	 */
	public boolean deletePanelPropertiesByFeeder(String feederId) {
		
		database = getInstance(context).openDatabase();

		return database.delete("tab_"+tablePrefix + "_panelPropertyDataTable", "feederID = ?", new String[]{String.valueOf(feederId)}) != -1;
				
	}

	/**
	 * Moves every row with syncStatus currentValue to newValue in one statement. Example: (table,
	 * 2, 0) marks all pending rows as 2. The ints are concatenated into the SQL.
	 */
	public void updateSyncStatus(String table, int newValue, int currentValue) {

		database = openDatabase();

		try{
			String command = "UPDATE tab_" + tablePrefix+"_"+ table+" SET syncStatus = "+ newValue +" where syncStatus="+currentValue;
			database.execSQL(command);
		} catch (SQLiteException e){
			e.printStackTrace();
		}
	}

	/**
	 * Sets syncStatus to syncCode for each listed id, all in one transaction. A failed id is
	 * printed and the loop goes on, and the transaction is still committed.
	 */
	public void markSynced(String table, List<Integer> list, int syncCode){

		database= openDatabase();

		database.beginTransaction();

		for(int i = 0; i<list.size(); i++){

			try{
				String command = "UPDATE tab_" + tablePrefix+"_"+ table+" SET syncStatus="+syncCode+" where id="+String.valueOf(list.get(i));
				database.execSQL(command);

			} catch (SQLiteException e){
				e.printStackTrace();
			}

		}

		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Adds one rooms row per element of roomsList, taking each element's "RoomNumber" under the
	 * given site and property. A JSON error leaves that row's values incomplete, but the insert is
	 * still attempted.
	 */
	public void insertRooms(JSONArray roomsList, String siteId, String propertyName){

		database = openDatabase();
		database.beginTransaction();

		for(int i =0; i< roomsList.length(); i++){

			String value = "";

			ContentValues meterVal = new ContentValues();
			try {
				value = roomsList.getJSONObject(i).getString("RoomNumber");
				meterVal.put("siteID", siteId);
				meterVal.put("propertyName", propertyName);
				meterVal.put("roomNumber", value);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				database.insertOrThrow( "tab_" + tablePrefix+"_propertyRoomsTable", null, meterVal);
			} catch (SQLiteConstraintException e) {
				new StringBuilder().append(" rooms list insert constraint exception ").append(e.toString());
			} catch (SQLiteException e) {
				new StringBuilder().append("exception in inserting room no: ").append(value).append(" Exception:").append(e.toString());
			}
		}

		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * Removes every stored room of the site, with the id bound as a parameter. Errors are
	 * swallowed and the transaction is committed anyway.
	 */
	public void deleteRoomsBySite(String siteId) {
		
		database= openDatabase();
		
		database.beginTransaction();
		
		try{
			String command = "DELETE FROM tab_" + tablePrefix+"_propertyRoomsTable where siteID=?;";
			database.execSQL(command, new Object[]{String.valueOf(siteId)});

		} catch (SQLiteException e){
			new StringBuilder().append("exception in rooms list delete ").append(e.toString()).append(" property:").append(siteId);
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();

	}
	
	/**
	 * Logs one executed command with syncStatus 0 so that getUnsyncedRows will return it. It
	 * requests code 23 when syncCode is 0.
	 */
	public void insertCommandLog(ControlRecord log, int syncCode) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues cmdCv = new ContentValues();
		cmdCv.put("siteID", log.getSiteId());
		cmdCv.put("propertyName", log.getPropertyName());
		cmdCv.put("roomNumber", log.getRoomNumber());
		cmdCv.put("gridId", log.getGridId());
		cmdCv.put("meterAddress", log.getMeterAddress());
		cmdCv.put("commandName", log.getCommandName());
		cmdCv.put("commandReply", log.getCommandReply());
		cmdCv.put("executionTime", log.getExecutionTime());
		cmdCv.put("user", log.getUser());
		cmdCv.put("syncStatus", 0);

		try {
			database.insertOrThrow("tab_" + tablePrefix+"_vdcu_command_execution_info", "", cmdCv);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  command logs " + "insertion ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in command logs insertion ").append(e.toString());
		}
		database.setTransactionSuccessful();
		database.endTransaction();


		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		if (syncCode == 0) {
			codes.add(23);
			settings.requestSyncWithCodes(codes);
		}
	}

	/**
	 * Records a consumer assignment (assignedOrNot comes from details, as read by the two count
	 * methods) with syncStatus 0, and requests code 24 when syncCode is 0.
	 */
	public void insertAssignDetails(AssignDetails details, int syncCode) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues assignCv = new ContentValues();
		assignCv.put("siteID", details.getSiteId());
		assignCv.put("propertyName", details.getPropertyName());
		assignCv.put("roomNumber", details.getRoomNumber());
		assignCv.put("scNo", details.getScNo());
		assignCv.put("meterAddress", details.getMeterAddress());
		assignCv.put("consumerMobileNumber", details.getConsumerMobileNumber());
		assignCv.put("consumerName", details.getConsumerName());
		assignCv.put("consumerEmail", details.getConsumerEmail());
		assignCv.put("assignTime", details.getAssignTime());
		assignCv.put("user", details.getUser());
		assignCv.put("assignedOrNot", details.getAssignedOrNot());
		assignCv.put("syncStatus", 0);

		try {
			database.insertOrThrow( "tab_" + tablePrefix+"_assign_details", "", assignCv);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in assign details insertion ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in assign details insertion ").append(e.toString());
		}
		database.setTransactionSuccessful();
		database.endTransaction();

		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		if(syncCode == 0 ){
			codes.add(24);
			settings.requestSyncWithCodes(codes);
		}
	}


	/**
	 * Stores a CT measurement and reason with syncStatus 0 in "tab_<prefix>_ct_details", and
	 * requests code 28 when syncCode is 0.
	 */
	public void insertCtDetails(CtDetails details, int syncCode) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues ctCv = new ContentValues();
		ctCv.put("siteID", details.getSiteId());
		ctCv.put("propertyName", details.getPropertyName());
		ctCv.put("meterSerialNo", details.getMeterSerialNo());
		ctCv.put("supplyType", details.getSupplyType());
		ctCv.put("load", details.getLoad());
		ctCv.put("IValue", details.getCurrent());
		ctCv.put("CTRatioValue", details.getCtRatioValue());
		ctCv.put("CTRatioDataChangeReason", details.getCtRatioChangeReason());
		ctCv.put("time", details.getTime());
		ctCv.put("user", details.getUser());
		ctCv.put("flag", details.getFlag());
		ctCv.put("syncStatus", 0);

		try {
			database.insertOrThrow("tab_"+ tablePrefix+"_ct_details", "", ctCv);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in ct details insertion ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in ct details insertion ").append(e.toString());
		}
		database.setTransactionSuccessful();
		database.endTransaction();

		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		if(syncCode == 0 ){
			codes.add(28);
			settings.requestSyncWithCodes(codes);
		}
	}
	
	/**
	 * One panel-property row per JSON object, mapping "SiteId" to siteID and "SiteName" to
	 * propertyName under the given feeder. All rows go in a single transaction, and failing rows
	 * are skipped.
	 */
	public void insertPanelProperties(JSONArray propertiesList, String feederId){
		
		database = openDatabase();
		
		database.beginTransaction();
		
		for(int i =0;i<propertiesList.length();i++){
			
			ContentValues propertyVal=new ContentValues();

			JSONObject jsonObj;
			try {
				jsonObj = propertiesList.getJSONObject(i);
				propertyVal.put("siteID", jsonObj.getString("SiteId"));
				propertyVal.put("propertyName", jsonObj.getString("SiteName"));
				propertyVal.put("feederID", feederId);
				new StringBuilder().append("Insert panel property data site id:").append(jsonObj.getString("SiteId"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			try{
				
				database.insertOrThrow("tab_" + tablePrefix+"_panelPropertyDataTable", null, propertyVal);
			} catch (SQLiteConstraintException e) {
				new StringBuilder().append(" insert constraint exception ").append(e.toString());
			} catch (SQLiteException e) {
				new StringBuilder().append("exception in inserting feeder id: ").append(feederId).append(" Exception:").append(e.toString());
			}		
			
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	/**
	 * Writes a panel-property row, not a transformer-table row. It holds a generated
	 * "T1_<property>_<prefix>_<timestamp>" transformerID, the session feeder and syncStatus 0. The
	 * id is returned even if the insert failed.
	 */
	public String insertTransformer(MeterData2 surveyData, String siteId) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues cv = new ContentValues();

		String transformerId = "T1_"+ surveyData.getPropertyName()+"_"+tablePrefix+"_"+ AppUtils.getTimestamp();

		cv.put("transformerID", transformerId);
		cv.put("feederID", FieldForceSession.getInstance(context).getFeeder());
		cv.put("siteID", siteId);
		cv.put("propertyName", surveyData.getPropertyName());
		cv.put("syncStatus", 0);

		try {
			database.insertOrThrow("tab_"+tablePrefix+"_panelPropertyDataTable", "", cv);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "panel property data insertion ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in panel property data table insertion ").append(e.toString());
		}

		database.setTransactionSuccessful();
		database.endTransaction();

		return transformerId;

	}

	/**
	 * Inserts the site's transformer row with a generated "T1_" gUID, fixed code "DT-1" and status
	 * "new", and returns that gUID whether or not the insert succeeded. getTransformerId later
	 * finds it by siteID.
	 */
	public String insertTransformerRecord(MeterData2 surveyData, String id, String cityName) {

		database = openDatabase();
		database.beginTransaction();

		ContentValues cv = new ContentValues();

		String transformerId = "T1_"+ surveyData.getPropertyName()+"_"+tablePrefix+"_"+ AppUtils.getTimestamp();

		cv.put("gUID", transformerId);
		cv.put("feederID", FieldForceSession.getInstance(context).getFeeder());
		cv.put("siteID", id);
		cv.put("siteName", surveyData.getPropertyName());
		cv.put("dtrCode", "DT-1");
		cv.put("latitude", surveyData.getLatitude());
		cv.put("longitude", surveyData.getLongitude());
		cv.put("accuracy",surveyData.getAccuracy());
		cv.put("altitude", 0.0);
		cv.put("startTime", AppUtils.getCurrentTime());
		cv.put("time", AppUtils.getCurrentTime());
		cv.put("notes", "");
		cv.put("imagesCount", 0);
		cv.put("status", "new");

		// cityName is added only if the live table has that column, so the insert works with
		// either table layout.
		if (columnExists(tablePrefix + "_transformerTable", "cityName")) {
			cv.put("cityName", cityName);
		}

		try {
			database.insertOrThrow(tablePrefix+"_transformerTable", "", cv);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "transformerTable insertion ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in transformerTable insertion ").append(e.toString());
		}
		catch (IllegalStateException e){
			e.printStackTrace();
		}

		database.setTransactionSuccessful();
		database.endTransaction();

		return transformerId;

	}
	
	/**
	 * Logs a DCU, SIM or dongle replacement. syncStatus is set to syncCode itself, so a nonzero
	 * code stores the row as already handled. It requests code 27 only when syncCode is 0.
	 */
	public void insertDcuReplacement(DcuItem replacementItem, int syncCode){
		
		database = openDatabase();
		database.beginTransaction();
		
		ContentValues cv = new ContentValues();
		
		cv.put("dcuGridID", replacementItem.getDcuGridId());
		cv.put("siteID", replacementItem.getSiteId());
		cv.put("replacementType", replacementItem.getReplacementType());
		cv.put("latitude", replacementItem.getLatitude());
		cv.put("longitude", replacementItem.getLongitude());
		cv.put("user", replacementItem.getUser());
		cv.put("time", replacementItem.getTime());
		cv.put("newDCUNumber", replacementItem.getNewDcuNumber());
		cv.put("oldSIMNo", replacementItem.getOldSimNo());
		cv.put("newSIMNo", replacementItem.getNewSimNo());
		cv.put("oldDongleNo", replacementItem.getOldDongleNo());
		cv.put("newDongleNo", replacementItem.getNewDongleNo());
		cv.put("syncStatus", syncCode);
		
		try
		{
			database.insertOrThrow("tab_" + tablePrefix+"_dcuReplacementDataTable", "", cv);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "dcuReplacementDataTable insertion ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in dcuReplacementDataTable insertion ").append(e.toString());
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();

		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		if(syncCode == 0 ){
			codes.add(27);
			settings.requestSyncWithCodes(codes);
		}
	}
	
	/**
	 * Notes of the first DCU row for the site, or "Other" when there is no row or the query
	 * failed. The cursor is closed here.
	 */
	public String getDcuNotes(String siteID){
		
		database = openDatabase();
		Cursor c = null;
		try {
			String selectQuery = "select notes from "+ tablePrefix+"_dcuTable where siteIDs=?;";
		c = database.rawQuery(selectQuery, new String[]{String.valueOf(siteID)});
		} catch (SQLiteException e) {
		e.printStackTrace();
		}
		String notes = "Other";// default generic option
		if(c != null) {
			c.moveToFirst();
			if ((c.getCount() != 0)) {
				notes = c.getString(c.getColumnIndex("notes"));
			}
			c.close();
		}
		return notes;
		}
	
	/**
	 * Queues a deletion for upload as a "new" row holding the object's gUID and type, and requests
	 * code 20 when syncCode is 0.
	 */
	public void insertDeleteRecord(DeleteRecord record, int syncCode) {
		
		database = openDatabase();
		database.beginTransaction();
		ContentValues cv = new ContentValues();

		cv.put("gUID", record.getGuid());
		cv.put("objectType", record.getObjectType());
		cv.put("time", record.getTime());
		cv.put("status", "new");
		
		try {
			database.insertOrThrow(tablePrefix+"_deleteTable", "", cv);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "deleteTable insertion ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in deleteTable insertion ").append(e.toString());
		}

		database.setTransactionSuccessful();
		database.endTransaction();

		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		if(syncCode == 0 ){
			codes.add(20);
			settings.requestSyncWithCodes(codes);
		}
	}
	
	/**
	 * Records that a home's meter was swapped, keeping the old and new address and serial. Both
	 * readings are stored as 0.0 and the status as "new". It requests code 21 when syncCode is 0.
	 */
	public void insertReplaceMeter(MeterData2 meterItem, String siteId, String homeId, String dcuGridId, String oldMeterSerialNo, String oldMeterAddress, int syncCode, int imagesCount) {
		
		database = openDatabase();	
		database.beginTransaction();
		
		ContentValues cv = new ContentValues();
		
		cv.put("siteID", siteId);
		cv.put("gUID", homeId);
		cv.put("dcuGridID", dcuGridId);
		cv.put("serviceConnectionNumber", meterItem.getScNo());

		cv.put("oldMeterAddress", oldMeterAddress);
		cv.put("oldMeterSerialNo", oldMeterSerialNo);
		cv.put("oldMeterReading", 0.0);
		cv.put("newMeterAddress",meterItem.getMeterAddress());
		cv.put("newMeterSerialNo",meterItem.getMeterSerialNo());
		cv.put("newMeterReading", 0.0);
		
		cv.put("imagesCount", imagesCount);
		String time = AppUtils.getCurrentTime();
		System.out.println("time value Replace meter:" + time);

		cv.put("time", time);
		cv.put("status", "new");

		try {
			
			database.insertOrThrow(tablePrefix+"_replaceMeterTable", "", cv);
		} catch (SQLiteConstraintException e) {
			new StringBuilder().append("constraint exception in  " + "replaceMeterTable insertion ").append(e.toString());
		} catch (SQLiteException e) {
			new StringBuilder().append("exception in replaceMeterTable insertion ").append(e.toString());
		}
		
		database.setTransactionSuccessful();
		database.endTransaction();

		ArrayList<Integer> codes = new ArrayList<>();
		codes.clear();
		if(syncCode == 0 ){
			codes.add(21);
			settings.requestSyncWithCodes(codes);
		}
	}

	/**
	 * Grid id of the first DCU row whose siteIDs equals the argument, or "-1" when none exists or
	 * the query failed.
	 */
	public String getDcuGridIdBySite(String siteIDs){
        
		database = openDatabase();
		Cursor c = null;
		try {
		String selectQuery = "select dcuGridID from "+ tablePrefix+"_dcuTable where siteIDs=?;";
		c = database.rawQuery(selectQuery, new String[]{String.valueOf(siteIDs)});
		} catch (SQLiteException e) {
		e.printStackTrace();
		}
		String s = "-1";
		if(c != null) {
		c.moveToFirst();
		if ((c.getCount() != 0)) {
		  s = c.getString(c.getColumnIndex("dcuGridID"));

		}
		}
		return s;
	}

}
