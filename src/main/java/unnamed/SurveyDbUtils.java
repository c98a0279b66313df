package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.dorsatro.ffm.DorsaTroSurvey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Static helpers over the survey tables: SQL and CSV import and export. */
public final class SurveyDbUtils {

    /** Location and timing columns shared by the surveyed assets. */
    private static final String[] LOCATION_COLUMNS = {"latitude REAL", "longitude REAL", "altitude REAL",
            "accuracy REAL"};

    private SurveyDbUtils() {
    }

    // ----- dates and times -----

    /**
     * "yyyy-MM-dd HH:mm:ss". The rows' time columns hold this text, so "today's rows" are those
     * whose time starts with currentDate().
     */
    public static String currentDateTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /** The date part of currentDateTime(), "yyyy-MM-dd". */
    public static String currentDate() {
        return format("yyyy-MM-dd");
    }

    /** The date shown on the daily report, "dd/MM/yyyy". */
    public static String currentDisplayDate() {
        return format("dd/MM/yyyy");
    }

    /** "yyyyMMdd", used in ids and file names. */
    public static String compactDate() {
        return format("yyyyMMdd");
    }

    /** "HHmmss" on a 24-hour clock, used in ids and file names. */
    public static String compactTime() {
        return format("HHmmss");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    // ----- validators -----

    /** A null or empty string, or one with spaces around the digits, gives false. */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isFloat(String value) {
        try {
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns "Correct" for a dotted IPv4 address such as "10.2.0.15"; otherwise the reason,
     * which callers show after the field name.
     */
    public static String validateIpAddress(String ip) {
        String value = ip.trim();
        if (value.isEmpty()) {
            return "please enter IP address";
        }
        String[] parts = value.split("\\.", -1);
        if (parts.length != 4) {
            return "IP address must have 4 numbers separated by dots";
        }
        for (String part : parts) {
            if (!part.matches("[0-9]{1,3}")) {
                return "IP address must contain only numbers and dots";
            }
            if (Integer.parseInt(part) > 255) {
                return "each number of IP address must be from 0 to 255";
            }
        }
        return "Correct";
    }

    // ----- storage -----

    /** Free bytes on the data partition. */
    public static long availableStorageBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /**
     * A whole number, a space and a unit; the largest unit is MB, so callers can compare the
     * number with a megabyte limit. 512 gives "512 B", 1536 "1 KB", 5 GiB "5120 MB".
     */
    public static String formatBytes(long size) {
        String suffix = " B";
        if (size >= 1024) {
            suffix = " KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = " MB";
                size /= 1024;
            }
        }
        return size + suffix;
    }

    // ----- streams -----

    /** Reads the whole stream as lines, each ended with "\n", and closes it. */
    public static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder text = new StringBuilder();
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                text.append(line).append("\n");
            }
        } finally {
            in.close();
        }
        return text.toString();
    }

    /**
     * Reads a download_site_data reply. A data reply (CSV, header first) is written to
     * install_site_data/<id without spaces>/<user>_<table>_0898.csv, where ImportInstallSiteDataTask
     * reads it; a reply holding "Status": is a server message and is only returned. Flags: 0
     * repeater, 1 transformer, 2 pole, 3 home, 4 DT meter, 5 DCU, 6 pole (feeder).
     */
    public static String readResponseAndExport(InputStream in, String id, int flag) throws IOException {
        String response = readStream(in);
        String table = installTableName(flag);
        if (!response.contains("\"Status\":") && table != null) {
            File dir = new File(installSiteDataRoot(), id.replaceAll(" ", ""));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, getTablePrefix() + "_" + table + "_0898.csv");
            FileOutputStream out = new FileOutputStream(file, false);
            try {
                out.write(response.getBytes());
            } finally {
                out.close();
            }
        }
        return response;
    }

    private static String installTableName(int flag) {
        switch (flag) {
            case 0:
                return "repeaterTable";
            case 1:
                return "transformerTable";
            case 2:
            case 6:
                return "poleTable";
            case 3:
                return "homeTable";
            case 4:
                return "dtMeterTable";
            case 5:
                return "dcuTable";
            default:
                return null;
        }
    }

    /** Same root as the importer: Documents from API 28, the storage root below it. */
    private static File installSiteDataRoot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "install_site_data");
        }
        return new File(Environment.getExternalStorageDirectory(), "install_site_data");
    }

    // ----- table DDL -----

    /** Every survey table is "<username>_<name>"; the replacement log is "tab_<username>_<name>". */
    public static String getTablePrefix() {
        return DorsaTroSurvey.getInstance().getUsername();
    }

    public static String buildPssTableSql() {
        return createTable("pssTable",
                new String[]{"upssID INTEGER PRIMARY KEY AUTOINCREMENT", "gUID TEXT UNIQUE"},
                DorsaTroSurvey.getInstance().getPssJsonArray(),
                LOCATION_COLUMNS, new String[]{"time TEXT", "status TEXT"});
    }

    public static String buildFeederTableSql() {
        return createTable("feederTable",
                new String[]{"ufeederID INTEGER PRIMARY KEY AUTOINCREMENT", "gUID TEXT UNIQUE", "pssID TEXT"},
                DorsaTroSurvey.getInstance().getFeederJsonArray(),
                LOCATION_COLUMNS, new String[]{"time TEXT", "status TEXT"});
    }

    public static String buildSiteTableSql() {
        return createTable("siteTable",
                new String[]{"uSiteID INTEGER PRIMARY KEY AUTOINCREMENT", "siteID TEXT UNIQUE", "feederID TEXT",
                        "siteName TEXT DEFAULT ''"},
                DorsaTroSurvey.getInstance().getSiteJsonArray(),
                LOCATION_COLUMNS, new String[]{"time TEXT", "status TEXT"});
    }

    /** One row per transformer, so a site may appear in several rows. */
    public static String buildTransformerTableSql() {
        return createTable("transformerTable",
                new String[]{"transformerID INTEGER PRIMARY KEY AUTOINCREMENT", "gUID TEXT UNIQUE", "feederID TEXT",
                        "siteID TEXT", "siteName TEXT DEFAULT ''", "dtrCode TEXT"},
                DorsaTroSurvey.getInstance().getTransJsonArray(),
                new String[]{"notes TEXT", "imagesCount INTEGER"}, LOCATION_COLUMNS,
                new String[]{"startTime TEXT", "time TEXT", "status TEXT"});
    }

    /** transformerID and prevPoleID hold the parent; the unused one is "-1". */
    public static String buildPoleTableSql() {
        return createTable("poleTable",
                new String[]{"poleID INTEGER PRIMARY KEY AUTOINCREMENT", "gUID TEXT UNIQUE", "siteID TEXT",
                        "transformerID TEXT", "prevPoleID TEXT", "poleNo TEXT"},
                DorsaTroSurvey.getInstance().getPoleJsonArray(),
                new String[]{"notes TEXT", "imagesCount INTEGER"}, LOCATION_COLUMNS,
                new String[]{"startTime TEXT", "time TEXT", "status TEXT"});
    }

    public static String buildHomeTableSql() {
        return createTable("homeTable",
                new String[]{"homeID INTEGER PRIMARY KEY AUTOINCREMENT", "gUID TEXT UNIQUE", "siteID TEXT",
                        "dcuGridID TEXT DEFAULT ''", "poleID TEXT", "serviceConnectionNumber TEXT"},
                DorsaTroSurvey.getInstance().getHomeJsonArray(),
                new String[]{"notes TEXT", "imagesCount INTEGER"}, LOCATION_COLUMNS,
                new String[]{"startTime TEXT", "time TEXT", "surveyorName TEXT", "updateStatusCode TEXT DEFAULT ''",
                        "status TEXT"});
    }

    /** status stays the last column: the DCU upload leaves out the first and the last column. */
    public static String buildDcuTableSql() {
        return createTable("dcuTable",
                new String[]{"udcuID INTEGER PRIMARY KEY AUTOINCREMENT", "dcuID TEXT UNIQUE", "feederID TEXT",
                        "siteIDs TEXT", "dcuGridID TEXT"},
                DorsaTroSurvey.getInstance().getDcuJsonArray(),
                LOCATION_COLUMNS,
                new String[]{"startTime TEXT", "time TEXT", "notes TEXT", "imagesCount INTEGER", "status TEXT"});
    }

    public static String buildDtMeterTableSql() {
        return createTable("dtMeterTable",
                new String[]{"dtMeterID INTEGER PRIMARY KEY AUTOINCREMENT", "gUID TEXT UNIQUE", "siteID TEXT",
                        "transformerID TEXT"},
                DorsaTroSurvey.getInstance().getDtMeterJsonArray(),
                new String[]{"notes TEXT", "imagesCount INTEGER"}, LOCATION_COLUMNS,
                new String[]{"startTime TEXT", "time TEXT", "updateStatusCode TEXT DEFAULT ''", "status TEXT"});
    }

    public static String buildRepeaterTableSql() {
        return createTable("repeaterTable",
                new String[]{"uRepeaterID INTEGER PRIMARY KEY AUTOINCREMENT", "repeaterID TEXT UNIQUE", "siteID TEXT"},
                DorsaTroSurvey.getInstance().getRepeaterJsonArray(),
                new String[]{"notes TEXT", "imagesCount INTEGER"}, LOCATION_COLUMNS,
                new String[]{"startTime TEXT", "time TEXT", "updateStatusCode TEXT DEFAULT ''", "status TEXT"});
    }

    /** status is "false" until the upload marks the row "true". */
    public static String buildReplaceRepeaterTableSql() {
        return createTable("replaceRepeaterTable", new String[]{"replaceID INTEGER PRIMARY KEY AUTOINCREMENT",
                "repeaterID TEXT", "siteID TEXT", "oldRepeaterAddress TEXT", "newRepeaterAddress TEXT",
                "repeaterReplaceTime TEXT", "imagesCount INTEGER DEFAULT 0", "status TEXT DEFAULT 'false'"});
    }

    /** The upload sends every column but the first and the last (description). */
    public static String buildReplaceMeterTableSql() {
        return createTable("replaceMeterTable", new String[]{"replaceID INTEGER PRIMARY KEY AUTOINCREMENT",
                "siteID TEXT", "gUID TEXT", "dcuGridID TEXT", "serviceConnectionNumber TEXT", "oldMeterAddress TEXT",
                "oldMeterSerialNo TEXT", "oldMeterReading TEXT", "newMeterAddress TEXT", "newMeterSerialNo TEXT",
                "newMeterReading TEXT", "time TEXT", "imagesCount INTEGER", "status TEXT DEFAULT 'false'",
                "description TEXT"});
    }

    public static String buildDeleteTableSql() {
        return createTable("deleteTable", new String[]{"id INTEGER PRIMARY KEY AUTOINCREMENT", "gUID TEXT",
                "objectType TEXT", "time TEXT", "status TEXT"});
    }

    /** A house moved from one site and pole to another; actualMoved 'True' once it was moved. */
    public static String buildMoveHouseTableSql() {
        return createTable("moveHouseTable", new String[]{"id INTEGER PRIMARY KEY AUTOINCREMENT", "gUID TEXT",
                "serviceConnectionNumber TEXT", "oldSiteID TEXT", "oldPoleID TEXT", "newSiteID TEXT", "newPoleID TEXT",
                "latitude REAL", "longitude REAL", "altitude REAL", "accuracy REAL", "actualMoved TEXT DEFAULT 'False'",
                "time TEXT", "status TEXT"});
    }

    /** A new pole placed between two surveyed poles. */
    public static String buildAddPoleTableSql() {
        return createTable("addPoleBetweenTable", new String[]{"id INTEGER PRIMARY KEY AUTOINCREMENT", "gUID TEXT",
                "poleNo TEXT", "siteID TEXT", "prevPoleID TEXT", "nextPoleID TEXT", "latitude REAL", "longitude REAL",
                "altitude REAL", "accuracy REAL", "time TEXT", "status TEXT"});
    }

    /** A pole given a new position; actualMoved 'True' once it was moved. */
    public static String buildMovePoleTableSql() {
        return createTable("movePoleTable", new String[]{"id INTEGER PRIMARY KEY AUTOINCREMENT", "gUID TEXT",
                "poleNo TEXT", "siteID TEXT", "oldLatitude REAL", "oldLongitude REAL", "latitude REAL",
                "longitude REAL", "altitude REAL", "accuracy REAL", "actualMoved TEXT DEFAULT 'False'", "time TEXT",
                "status TEXT"});
    }

    /** Houses found by global_meter_search, under the keys of its houseData. */
    public static String buildGlobalMetersTableSql() {
        return createTable("globalMetersTable", new String[]{"id INTEGER PRIMARY KEY AUTOINCREMENT",
                "houseID TEXT UNIQUE", "scNo TEXT", "siteID TEXT", "poleID TEXT", "meterSerial TEXT",
                "meterAddress TEXT", "oldMeterSerial TEXT", "isButtonVisible TEXT"});
    }

    /** Meter replacements of a consumer from replacement_data, under the keys of its replaceData. */
    public static String buildReplacementDataTableSql() {
        return createTable("replacementDataTable", new String[]{"id INTEGER PRIMARY KEY AUTOINCREMENT",
                "houseID TEXT", "siteID TEXT", "poleID TEXT", "scNo TEXT", "meterSerial TEXT", "meterAddress TEXT",
                "oldMeterSerial TEXT", "oldMeterAddress TEXT", "replaceTime TEXT", "UNIQUE (houseID, meterSerial)"});
    }

    /**
     * Column order is the DcuItem constructor's, which the sync reads by position. status is the
     * sync flag: 0 unsent, 1 sent.
     */
    public static String buildDcuReplacementTableSql() {
        return "CREATE TABLE IF NOT EXISTS tab_" + getTablePrefix() + "_dcuReplacementDataTable ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, dcuGridID TEXT, siteID TEXT, replacementType TEXT, "
                + "user TEXT, time TEXT, latitude DOUBLE, longitude DOUBLE, newDCUNumber TEXT, oldSIMNo TEXT, "
                + "newSIMNo TEXT, oldDongleNo TEXT, newDongleNo TEXT, status INTEGER DEFAULT 0);";
    }

    /** House positions from get_geo_gps_data, under the keys of its houseData. */
    public static String buildGeoGpsTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + getTablePrefix() + "_geoGPSDatatable ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, houseID TEXT UNIQUE, siteID TEXT, poleID TEXT, scNo TEXT, "
                + "meterSerial TEXT, meterAddress TEXT, latitude REAL, longitude REAL, altitude REAL, accuracy REAL, "
                + "time TEXT);";
    }

    /** Snapshot of a live table before an upgrade drops it; an existing snapshot is kept. */
    public static String buildTempCopySql(String table) {
        return "CREATE TABLE IF NOT EXISTS temp_" + table + " AS SELECT * FROM " + getTablePrefix() + "_" + table + ";";
    }

    public static String buildDropTableSql(String table) {
        return "DROP TABLE IF EXISTS " + getTablePrefix() + "_" + table + ";";
    }

    public static String buildDropTempSql(String table) {
        return "DROP TABLE IF EXISTS temp_" + table + ";";
    }

    public static String buildSelectAllSql(String table) {
        return "SELECT * FROM " + getTablePrefix() + "_" + table;
    }

    /**
     * Fixed column groups in order, the survey fields spliced in after the first group. Each field
     * {"name":..,"data type":..} becomes "name type DEFAULT ''". A name already used (SQLite names
     * ignore case) is left out, so a field repeating a fixed column does not break the table.
     */
    private static String createTable(String table, String[] head, JSONArray fields, String[]... tail) {
        List<String> columns = new ArrayList<>();
        Set<String> names = new HashSet<>();
        addColumns(columns, names, head);
        if (fields != null) {
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.optJSONObject(i);
                String name = field == null ? "" : field.optString("name").trim();
                if (name.isEmpty() || names.contains(name.toLowerCase(Locale.ROOT))) {
                    continue;
                }
                String type = field.optString("data type").trim();
                names.add(name.toLowerCase(Locale.ROOT));
                columns.add(name + " " + (type.isEmpty() ? "TEXT" : type) + " DEFAULT ''");
            }
        }
        for (String[] group : tail) {
            addColumns(columns, names, group);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(getTablePrefix()).append("_").append(table).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(columns.get(i));
        }
        return sql.append(");").toString();
    }

    private static String createTable(String table, String[] columns) {
        return createTable(table, columns, null);
    }

    private static void addColumns(List<String> columns, Set<String> names, String[] group) {
        for (String column : group) {
            String name = column.split(" ")[0].toLowerCase(Locale.ROOT);
            // a table constraint such as "UNIQUE (..)" names no column
            if (name.equals("unique") || names.add(name)) {
                columns.add(column);
            }
        }
    }

    // ----- lookups and counts -----

    private static SQLiteDatabase database(Context context) {
        return DorsaTroDatabaseHelper.getInstance(context).openWritableDatabase(context);
    }

    private static String table(String name) {
        return getTablePrefix() + "_" + name;
    }

    /** First column of the first row, or "" when there is none. */
    private static String queryString(Context context, String sql, String... args) {
        Cursor cursor = database(context).rawQuery(sql, args);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    /** First column of every row, nulls left out. */
    private static List<String> queryStrings(Context context, String sql, String... args) {
        List<String> values = new ArrayList<>();
        Cursor cursor = database(context).rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) {
                    values.add(cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
        return values;
    }

    private static long queryCount(Context context, String sql, String... args) {
        return DatabaseUtils.longForQuery(database(context), sql, args);
    }

    /** The pole number shown on the pole's marker, "" for an unknown gUID. */
    public static String getPoleNoByGuid(Context context, String guid) {
        return queryString(context, "SELECT poleNo FROM " + table("poleTable") + " WHERE gUID = ?", guid);
    }

    /** The grid id of the DCU with this dcuID, "" for an unknown one. */
    public static String getDcuGridId(Context context, String dcuId) {
        return queryString(context, "SELECT dcuGridID FROM " + table("dcuTable") + " WHERE dcuID = ?", dcuId);
    }

    public static String[] getAllDcuGridIds(Context context) {
        return queryStrings(context, "SELECT dcuGridID FROM " + table("dcuTable")).toArray(new String[0]);
    }

    /** Grid ids of every DCU but the one with this dcuID, for editing that DCU. */
    public static String[] getOtherDcuGridIds(Context context, String dcuId) {
        return queryStrings(context, "SELECT dcuGridID FROM " + table("dcuTable") + " WHERE dcuID != ?", dcuId)
                .toArray(new String[0]);
    }

    /** The highest udcuID, 0 for an empty table. */
    public static int getLastDcuId(Context context) {
        return (int) queryCount(context, "SELECT IFNULL(MAX(udcuID), 0) FROM " + table("dcuTable"));
    }

    /** The highest poleID, 0 for an empty table. */
    public static int getLastPoleId(Context context) {
        return (int) queryCount(context, "SELECT IFNULL(MAX(poleID), 0) FROM " + table("poleTable"));
    }

    public static String[] getPoleNosBySite(Context context, String siteId) {
        return queryStrings(context, "SELECT poleNo FROM " + table("poleTable") + " WHERE siteID = ?", siteId)
                .toArray(new String[0]);
    }

    /** Pole numbers of the site's other poles, leaving out the pole with this gUID. */
    public static String[] getOtherPoleNosInSite(Context context, String siteId, String guid) {
        return queryStrings(context, "SELECT poleNo FROM " + table("poleTable") + " WHERE siteID = ? AND gUID != ?",
                siteId, guid).toArray(new String[0]);
    }

    /** Poles stored under this site id; feeder poles are stored under the feeder id. */
    public static int countPolesInSite(Context context, String siteId) {
        return (int) queryCount(context, "SELECT COUNT(*) FROM " + table("poleTable") + " WHERE siteID = ?", siteId);
    }

    /** True when the site's data is installed, i.e. a transformer row has the site id (any case). */
    public static boolean isSiteInTransformers(Context context, String siteId) {
        return queryCount(context, "SELECT COUNT(*) FROM " + table("transformerTable")
                + " WHERE siteID = ? COLLATE NOCASE", siteId) > 0;
    }

    /** True when the house (gUID) has a local row not yet marked pushed. */
    public static boolean isHomeNotPushed(Context context, String houseId) {
        return queryCount(context, "SELECT COUNT(*) FROM " + table("homeTable")
                + " WHERE gUID = ? AND IFNULL(status, '') != 'pushed'", houseId) > 0;
    }

    /** "exists" when a home row has this gUID, else "not exists". */
    public static String checkHomeUidExists(Context context, String houseId) {
        return queryCount(context, "SELECT COUNT(*) FROM " + table("homeTable") + " WHERE gUID = ?", houseId) > 0
                ? "exists" : "not exists";
    }

    /** tableName is the full name; a missing table has no columns. */
    public static boolean columnExists(Context context, String column, String tableName) {
        try {
            Cursor cursor = database(context).rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            try {
                return cursor.getColumnIndex(column) != -1;
            } finally {
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** tableName is the full name. */
    public static long countRowsInTable(Context context, String tableName) {
        return DatabaseUtils.queryNumEntries(database(context), tableName);
    }

    /** Ids of the sites created on this device and not yet marked pushed. */
    public static List<String> getSiteIdsNotPushed(Context context) {
        return queryStrings(context, "SELECT siteID FROM " + table("siteTable")
                + " WHERE IFNULL(status, '') != 'pushed' ORDER BY uSiteID");
    }

    /** The id of the first transformer (or local site) with this name, "" when none has it. */
    public static String getSiteIdBySiteName(Context context, String siteName) {
        String siteId = queryString(context, "SELECT siteID FROM " + table("transformerTable")
                + " WHERE siteName = ? ORDER BY transformerID", siteName);
        if (siteId.isEmpty()) {
            siteId = queryString(context, "SELECT siteID FROM " + table("siteTable") + " WHERE siteName = ?", siteName);
        }
        return siteId;
    }

    /**
     * The site's name from the transformer or site table; otherwise the name part of the id
     * ("S7_North_u1_..." gives "North"), or the id itself when it has no "_".
     */
    public static String getSiteNameBySite(Context context, String siteId) {
        String name = queryString(context, "SELECT siteName FROM " + table("transformerTable") + " WHERE siteID = ?", siteId);
        if (name.isEmpty()) {
            name = queryString(context, "SELECT siteName FROM " + table("siteTable") + " WHERE siteID = ?", siteId);
        }
        if (name.isEmpty()) {
            name = siteId.contains("_") ? siteId.split("_")[1] : siteId;
        }
        return name;
    }

    /**
     * Names of the installed sites (transformer table) for one id or several joined by ":", joined
     * the same way; "-1" when none of them is installed.
     */
    public static String SiteNameFromSiteIDTrans(Context context, String siteIds) {
        List<String> names = new ArrayList<>();
        for (String siteId : siteIds.split(":")) {
            String name = queryString(context, "SELECT siteName FROM " + table("transformerTable") + " WHERE siteID = ?", siteId);
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names.isEmpty() ? "-1" : TextUtils.join(":", names);
    }

    /** Every known site name: installed sites, then sites created here (name part of the id). */
    public static String[] getAllSiteNames(Context context) {
        Set<String> names = new LinkedHashSet<>(queryStrings(context,
                "SELECT siteName FROM " + table("transformerTable") + " ORDER BY transformerID"));
        for (String siteId : queryStrings(context, "SELECT siteID FROM " + table("siteTable"))) {
            names.add(siteId.contains("_") ? siteId.split("_")[1] : siteId);
        }
        return names.toArray(new String[0]);
    }

    /** This surveyor's houses on the site whose time starts with the given date (or time) text. */
    public static int countHomesOnSiteByTime(Context context, String siteId, String time) {
        return (int) queryCount(context, "SELECT COUNT(*) FROM " + table("homeTable")
                + " WHERE siteID = ? AND time LIKE ? AND surveyorName = ?", siteId, time + "%", getTablePrefix());
    }

    /** A label for a map object: "DCU <grid id>" or "Pole <pole no>". */
    public static String lookupByType(Context context, String guid, String type) {
        switch (type) {
            case "dcu":
                return "DCU " + getDcuGridId(context, guid);
            case "pole":
                return "Pole " + getPoleNoByGuid(context, guid);
            default:
                return guid;
        }
    }

    /**
     * Feeders created on this device in the server's FeederData form, {"FeederId": gUID,
     * "FeederName": the name part of the gUID}.
     */
    public static JSONArray getFeederJsonArray(Context context) {
        return idNameArray(context, "feederTable", "ufeederID", "FeederId", "FeederName");
    }

    /** PSS created on this device in the server's PssData form, {"PssId", "PssName"}. */
    public static JSONArray getPssJsonArray(Context context) {
        return idNameArray(context, "pssTable", "upssID", "PssId", "PssName");
    }

    private static JSONArray idNameArray(Context context, String tableName, String order, String idKey, String nameKey) {
        JSONArray array = new JSONArray();
        for (String guid : queryStrings(context, "SELECT gUID FROM " + table(tableName) + " ORDER BY " + order)) {
            try {
                array.put(new JSONObject().put(idKey, guid).put(nameKey, guid.contains("_") ? guid.split("_")[1] : guid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    // ----- sync bookkeeping of tab_<user>_<table> -----

    /** Rows whose status is 0 (not sent); null when the query fails. */
    public static Cursor getUnsyncedRows(Context context, String tableName) {
        try {
            return database(context).rawQuery("SELECT * FROM tab_" + table(tableName) + " WHERE status = 0", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Moves every row from currentValue to newValue, e.g. (table, 1, 0) marks the unsent rows sent. */
    public static void updateSyncStatus(Context context, String tableName, int newValue, int currentValue) {
        database(context).execSQL("UPDATE tab_" + table(tableName) + " SET status = ? WHERE status = ?",
                new Object[]{newValue, currentValue});
    }

    /** Sets status to syncCode on the rows with these ids, in one transaction. */
    public static void updateStatusByIds(Context context, String tableName, List<Integer> ids, int syncCode) {
        SQLiteDatabase db = database(context);
        db.beginTransaction();
        try {
            for (Integer id : ids) {
                db.execSQL("UPDATE tab_" + table(tableName) + " SET status = ? WHERE id = ?", new Object[]{syncCode, id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ----- writes -----

    /** syncCode 0 for a replacement made here (to be sent), 1 for one that came from the server. */
    public static void insertDcuReplacement(Context context, DcuItem item, int syncCode) {
        ContentValues cv = new ContentValues();
        cv.put("dcuGridID", item.getDcuGridId());
        cv.put("siteID", item.getSiteId());
        cv.put("replacementType", item.getReplacementType());
        cv.put("user", item.getUser());
        cv.put("time", item.getTime());
        cv.put("latitude", item.getLatitude());
        cv.put("longitude", item.getLongitude());
        cv.put("newDCUNumber", item.getNewDcuNumber());
        cv.put("oldSIMNo", item.getOldSimNo());
        cv.put("newSIMNo", item.getNewSimNo());
        cv.put("oldDongleNo", item.getOldDongleNo());
        cv.put("newDongleNo", item.getNewDongleNo());
        cv.put("status", syncCode);
        database(context).insert("tab_" + table("dcuReplacementDataTable"), null, cv);
    }

    /** At most one row: the latest replacement of this grid id. */
    public static Cursor getDcuReplacementCursor(Context context, String dcuGridId) {
        return database(context).rawQuery("SELECT * FROM tab_" + table("dcuReplacementDataTable")
                + " WHERE dcuGridID = ? ORDER BY time DESC LIMIT 1", new String[]{dcuGridId});
    }

    /** Stores replacement_data's replaceData; a row for the same house and meter is replaced. */
    public static String saveReplacementData(Context context, JSONArray replaceData) {
        return saveJsonRows(context, table("replacementDataTable"), replaceData);
    }

    /** Stores get_geo_gps_data's houseData; a row for the same house is replaced. */
    public static String saveGeoGpsData(Context context, JSONArray houseData) {
        return saveJsonRows(context, table("geoGPSDatatable"), houseData);
    }

    /**
     * One row per object, from the keys that name a column of the table; other keys are ignored.
     * All rows go in one transaction.
     */
    private static String saveJsonRows(Context context, String tableName, JSONArray rows) {
        SQLiteDatabase db = database(context);
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        Set<String> columns = new HashSet<>(Arrays.asList(cursor.getColumnNames()));
        cursor.close();
        int saved = 0;
        db.beginTransaction();
        try {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues cv = new ContentValues();
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (columns.contains(key) && !key.equals("id")) {
                        if (row.isNull(key)) {
                            cv.putNull(key);
                        } else {
                            cv.put(key, row.get(key).toString());
                        }
                    }
                }
                if (cv.size() != 0 && db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    saved++;
                }
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            return "Error: Json exception";
        } finally {
            db.endTransaction();
        }
        return "Success: " + saved + " of " + rows.length() + " rows saved";
    }

    /**
     * Sorts the rows of parallel lists by the first list, ascending: numbers by value and before
     * any other text, which sorts as text. Equal keys keep their order, and every list moves with
     * the first, so index i stays one row.
     */
    public static void sortRowsByFirstList(List<String> keys, List<?>... columns) {
        for (int i = 1; i < keys.size(); i++) {
            for (int j = i; j > 0 && compareOrder(keys.get(j - 1), keys.get(j)) > 0; j--) {
                Collections.swap(keys, j - 1, j);
                for (List<?> column : columns) {
                    Collections.swap(column, j - 1, j);
                }
            }
        }
    }

    private static int compareOrder(String a, String b) {
        boolean aNumber = isFloat(a);
        boolean bNumber = isFloat(b);
        if (aNumber && bNumber) {
            return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
        }
        if (aNumber != bNumber) {
            return aNumber ? -1 : 1;
        }
        return a.compareTo(b);
    }
}
