package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorsatro.ffm.DorsaTroSurvey;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One SQLite file per company code and username pair. DorsaTroSurvey must have both set before
 * first use.
 */
public class DorsaTroDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Has two underscores before "northwind", unlike the file name the constructor opens.
     */
    public static final String databaseName;
    /**
     * Static, so every helper instance shares this one handle.
     */
    public static SQLiteDatabase writableDatabase;
    public Context context;
    public static DorsaTroDatabaseHelper instance;

    public DorsaTroDatabaseHelper(Context context, int version) {
        // File name is <companyCode>_<username>_northwind_survey.db. The version parameter is not
        // passed on; SQLiteOpenHelper always receives 1.
        super(context, DorsaTroSurvey.getInstance().getCompanyCode() + "_" +
                DorsaTroSurvey.getInstance().getUsername() + "_northwind_survey.db", null, 1);
        this.context = context;
        System.out.println("Database name:" + (DorsaTroSurvey.getInstance().getCompanyCode() + "_" +
                DorsaTroSurvey.getInstance().getUsername() + "_northwind_survey.db"));
    }

    /**
     * The first caller's context is kept; later contexts are ignored while the instance exists.
     */
    public static synchronized DorsaTroDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DorsaTroDatabaseHelper(context, DorsaTroSurvey.getInstance().getNewVersion());
        }
        return instance;
    }

    /**
     * Replaces the shared instance for all later getInstance callers.
     */
    public static synchronized DorsaTroDatabaseHelper recreate(Context context, int newVersion) {
        instance = new DorsaTroDatabaseHelper(context, newVersion);
        return instance;
    }

    /**
     * Works on the static instance, not on this object. If opening fails with a disk I/O error,
     * the previously stored handle is returned, which may be null.
     */
    public synchronized SQLiteDatabase openWritableDatabase(Context context) {
        try {
            if ((writableDatabase == null || writableDatabase.isOpen()) && instance == null)
                instance = new DorsaTroDatabaseHelper(context.getApplicationContext(), DorsaTroSurvey.getInstance().getNewVersion());
            writableDatabase = instance.getWritableDatabase();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }

        return writableDatabase;
    }

    /**
     * Runs only when the file is first created. Builds every table, including ones onUpgrade does
     * not carry over.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String houseTableSql = SurveyDbUtils.buildHomeTableSql();
        String feederTableSql = SurveyDbUtils.buildFeederTableSql();
        String siteTableSql = SurveyDbUtils.buildSiteTableSql();
        String transformerTableSql = SurveyDbUtils.buildTransformerTableSql();
        String poleTableSql = SurveyDbUtils.buildPoleTableSql();
        String pvssTableSql = SurveyDbUtils.buildPssTableSql();
        String deleteTableSql = SurveyDbUtils.buildDeleteTableSql();
        String replaceMeterTableSql = SurveyDbUtils.buildReplaceMeterTableSql();
        String dcuTableSql = SurveyDbUtils.buildDcuTableSql();
        String dtTableSql = SurveyDbUtils.buildDtMeterTableSql();
        String repeaterTableSql = SurveyDbUtils.buildRepeaterTableSql();
        String replaceRepeaterTableSql = SurveyDbUtils.buildReplaceRepeaterTableSql();
        db.execSQL(feederTableSql);
        db.execSQL(siteTableSql);
        db.execSQL(transformerTableSql);
        db.execSQL(poleTableSql);
        db.execSQL(houseTableSql);
        db.execSQL(pvssTableSql);
        db.execSQL(deleteTableSql);
        db.execSQL(replaceMeterTableSql);
        db.execSQL(dcuTableSql);
        db.execSQL(dtTableSql);
        db.execSQL(repeaterTableSql);
        db.execSQL(replaceRepeaterTableSql);
        db.execSQL(SurveyDbUtils.buildMoveHouseTableSql());
        db.execSQL(SurveyDbUtils.buildAddPoleTableSql());
        db.execSQL(SurveyDbUtils.buildMovePoleTableSql());
        db.execSQL(SurveyDbUtils.buildGlobalMetersTableSql());
        db.execSQL(SurveyDbUtils.buildReplacementDataTableSql());
        db.execSQL(SurveyDbUtils.buildDcuReplacementTableSql());
        db.execSQL(SurveyDbUtils.buildGeoGpsTableSql());
    }

    /**
     * Order matters: snapshot the nine tables into temp_<table>, drop them, recreate them, copy
     * shared columns back, then drop the snapshots. Dropping before the snapshot loses rows.
     * Tables outside these nine are left untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        (new StringBuilder())
                .append("Upgrading database from version ")
                .append(oldVersion).append(" to ").append(newVersion)
                .append(", which will destroy all old data");
        db.execSQL(SurveyDbUtils.buildTempCopySql("pssTable"));
        db.execSQL(SurveyDbUtils.buildTempCopySql("feederTable"));
        db.execSQL(SurveyDbUtils.buildTempCopySql("siteTable"));
        db.execSQL(SurveyDbUtils.buildTempCopySql("transformerTable"));
        db.execSQL(SurveyDbUtils.buildTempCopySql("poleTable"));
        db.execSQL(SurveyDbUtils.buildTempCopySql("homeTable"));
        db.execSQL(SurveyDbUtils.buildTempCopySql("dtMeterTable"));
        db.execSQL(SurveyDbUtils.buildTempCopySql("dcuTable"));
        db.execSQL(SurveyDbUtils.buildTempCopySql("repeaterTable"));
        createTempTables(db);
        createAllTables(db);
        migrateAllTables(db);
        dropTempTables(db);

    }

    /**
     * Needs both temp_<table> and the recreated table to exist.
     */
    public static void migrateAllTables(SQLiteDatabase db) {
        copyCommonColumns(db, "pssTable");
        copyCommonColumns(db, "feederTable");
        copyCommonColumns(db, "siteTable");
        copyCommonColumns(db, "transformerTable");
        copyCommonColumns(db, "poleTable");
        copyCommonColumns(db, "homeTable");
        copyCommonColumns(db, "dtMeterTable");
        copyCommonColumns(db, "dcuTable");
        copyCommonColumns(db, "repeaterTable");
    }

    public static void createAllTables(SQLiteDatabase db) {
        String houseTableSql = SurveyDbUtils.buildHomeTableSql();
        String feederTableSql = SurveyDbUtils.buildFeederTableSql();
        String siteTableSql = SurveyDbUtils.buildSiteTableSql();
        String transformerTableSql = SurveyDbUtils.buildTransformerTableSql();
        String poleTableSql = SurveyDbUtils.buildPoleTableSql();
        String pvssTableSql = SurveyDbUtils.buildPssTableSql();
        String dtTableSql = SurveyDbUtils.buildDtMeterTableSql();
        String dcuTableSql = SurveyDbUtils.buildDcuTableSql();
        String repeaterTableSql = SurveyDbUtils.buildRepeaterTableSql();
        db.execSQL(feederTableSql);
        db.execSQL(siteTableSql);
        db.execSQL(transformerTableSql);
        db.execSQL(poleTableSql);
        db.execSQL(houseTableSql);
        db.execSQL(dtTableSql);
        db.execSQL(dcuTableSql);
        db.execSQL(pvssTableSql);
        db.execSQL(repeaterTableSql);
    }

    /**
     * Drops the nine live tables. Must run after the temp copies exist.
     */
    public static void createTempTables(SQLiteDatabase db) {
        db.execSQL(SurveyDbUtils.buildDropTableSql("pssTable"));
        db.execSQL(SurveyDbUtils.buildDropTableSql("feederTable"));
        db.execSQL(SurveyDbUtils.buildDropTableSql("siteTable"));
        db.execSQL(SurveyDbUtils.buildDropTableSql("transformerTable"));
        db.execSQL(SurveyDbUtils.buildDropTableSql("poleTable"));
        db.execSQL(SurveyDbUtils.buildDropTableSql("homeTable"));
        db.execSQL(SurveyDbUtils.buildDropTableSql("dtMeterTable"));
        db.execSQL(SurveyDbUtils.buildDropTableSql("dcuTable"));
        db.execSQL(SurveyDbUtils.buildDropTableSql("repeaterTable"));
    }

    /**
     * Removes the snapshots; run only after migrateAllTables succeeds.
     */
    public static void dropTempTables(SQLiteDatabase db) {
        db.execSQL(SurveyDbUtils.buildDropTempSql("pssTable"));
        db.execSQL(SurveyDbUtils.buildDropTempSql("feederTable"));
        db.execSQL(SurveyDbUtils.buildDropTempSql("siteTable"));
        db.execSQL(SurveyDbUtils.buildDropTempSql("transformerTable"));
        db.execSQL(SurveyDbUtils.buildDropTempSql("poleTable"));
        db.execSQL(SurveyDbUtils.buildDropTempSql("homeTable"));
        db.execSQL(SurveyDbUtils.buildDropTempSql("dtMeterTable"));
        db.execSQL(SurveyDbUtils.buildDropTempSql("dcuTable"));
        db.execSQL(SurveyDbUtils.buildDropTempSql("repeaterTable"));
    }

    static {
        // Runs at class load, so DorsaTroSurvey must already hold the company code and username.
        databaseName = (new StringBuilder())
                .append(DorsaTroSurvey.getInstance().getCompanyCode())
                .append("_").append(DorsaTroSurvey.getInstance().getUsername())
                .append("__northwind_survey.db").toString();
    }

    // Copies the columns shared by temp_<table> and the new table into the new table
    public static void copyCommonColumns(SQLiteDatabase db, String table) {
        // Column names come from queries over the whole tables.
        Cursor cPssTemp = db.rawQuery("select * from temp_" + table, null);
        String pssTempColNames[] = cPssTemp.getColumnNames();
        cPssTemp.close();
        Cursor cPssNew = db.rawQuery(SurveyDbUtils.buildSelectAllSql(table), null);
        String pssNewColNames[] = cPssNew.getColumnNames();
        cPssNew.close();
        ArrayList<String> list1 = new ArrayList<>(Arrays.asList(pssTempColNames));
        System.out.println("list1: " + list1);
        ArrayList<String> list2 = new ArrayList<>(Arrays.asList(pssNewColNames));
        System.out.println("list2: " + list2);
        // Keeps the temp table's column order. Name matching uses String.equals, so it is
        // case-sensitive.
        list1.retainAll(list2);
        int counterPss = 0;
        // Example: temp columns [id, name, old] and new [id, name, extra] give "INSERT INTO p_t
        // (id, name) SELECT id, name FROM temp_t;". With no shared column the statement is
        // malformed and execSQL throws.
        String insertCommand = "INSERT INTO " + SurveyDbUtils.getTablePrefix() + "_" + table + " (";
        for (String s : list1) {
            counterPss++;
            System.out.println((new StringBuilder())
                    .append("Common Feeder Column : ").append(s).toString());
            // The last column closes the list with ")" instead of ", ".
            if (counterPss != list1.size()) {
                insertCommand = (new StringBuilder()).append(insertCommand)
                        .append(s).append(", ").toString();
            } else {
                insertCommand = (new StringBuilder()).append(insertCommand)
                        .append(s).append(")").toString();
            }
        }

        insertCommand = (new StringBuilder()).append(insertCommand)
                .append(" SELECT ").toString();
        counterPss = 0;
        for (String s : list1) {
            counterPss++;
            System.out.println((new StringBuilder())
                    .append("Common Feeder Column : ").append(s).toString());
            if (counterPss != list1.size()) {
                insertCommand = (new StringBuilder()).append(insertCommand)
                        .append(s).append(", ").toString();
            } else {
                // The trailing space separates the last column from FROM.
                insertCommand = (new StringBuilder()).append(insertCommand)
                        .append(s).append(" ").toString();
            }
        }

        insertCommand = (new StringBuilder()).append(insertCommand)
                .append("FROM temp_").append(table).append(";").toString();
        System.out.println((new StringBuilder())
                .append("feeder insert query :").append(insertCommand).toString());
        db.execSQL(insertCommand);
        // Counts after the copy are only printed.
        Cursor cFeeder2 = db.rawQuery((new StringBuilder())
                .append("select * from ").append(SurveyDbUtils.getTablePrefix()).append("_").append(table).toString(), null);
        System.out.println((new StringBuilder())
                .append("columns in new table :").append(cFeeder2.getColumnCount()).toString());
        System.out.println((new StringBuilder())
                .append("rows in new table :").append(cFeeder2.getCount()).toString());
        cFeeder2.close();
    }
}
