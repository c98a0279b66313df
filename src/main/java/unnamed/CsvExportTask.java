/*
 * Exports a fixed list of per-user survey tables from the local SQLite database to timestamped CSV
 * files, then starts a data push if the device is online. doInBackground builds the export folder
 * and calls exportTable once per table, each followed by markTablePushed, over the one database
 * handle opened in the constructor. onPostExecute then runs a PushDataTask, which calls the sync
 * adapter in the background. The exportAll flag must be set before execute, since it decides
 * whether already pushed rows are exported again.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.opencsv.AbstractCSVWriter;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * csv export task
 */
public class CsvExportTask extends AsyncTask<String, Void, Boolean> {
    public SQLiteDatabase database;
    public Context context;
    /**
     * Set to 1 to export every row; any other value exports only rows whose status is not
     * 'pushed'.
     */
    public int exportAll = 0;

    /**
     * Opens the writable database once here, so exportTable and markTablePushed share the same
     * handle for the whole run.
     */
    public CsvExportTask(Context context) {
        this.context = context;
        database = DorsaTroDatabaseHelper.getInstance(context).openWritableDatabase(context);
    }

    private boolean exportTable(String tableName, File saveLocation) {
        File file;
        AbstractCSVWriter csvWrite;

        try {

            // The file name is the table name followed by the compact date and time, so each table
            // gets a new file on every run.
            file = new File(saveLocation, tableName + "_" + SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime() + ".csv");
            csvWrite = new CSVWriter(new FileWriter(file));
        } catch (IOException e) {
            e.printStackTrace();
            // Logs the failure with the class name and line of the first stack frame, then reports
            // false so doInBackground skips marking this table.
            DorsaTroSurvey.getInstance().cacheManager.record("CSV file creation IO error"
                    , e.getStackTrace()[0].getClassName() + ": " + e.getStackTrace()[0].getLineNumber(), false);
            return false;
        }

        String arrStr_Unused = "select * from " + tableName + " where status != 'pushed'";
        String arrStr = arrStr_Unused;
        // In SQL, a NULL status makes "status != 'pushed'" unknown rather than true, so such rows
        // are left out unless exportAll is 1.
        if (exportAll == 1) {

            arrStr = "select * from " + tableName;
        }
        Cursor curCSV = database.rawQuery(arrStr, null);
        try {
            // The header row is written before any row check, so even a query with no rows writes
            // headers before the file is deleted.
            csvWrite.writeNext(curCSV.getColumnNames());
            curCSV.moveToFirst();
            if (curCSV.getColumnCount() == 0) {
                return false;
            } else if (curCSV.getCount() != 0) {
                do {
                    String arrStrs[] = new String[curCSV.getColumnCount() + 1];
                    for (int i = 0; i < curCSV.getColumnCount(); i++) {
                        // The four coordinate columns are read as doubles and written with
                        // Double.toString, so 12.5 becomes "12.5"; every other column is taken as
                        // the cursor's string value.
                        if (curCSV.getColumnName(i).equals("latitude")
                                || curCSV.getColumnName(i).equals("longitude")
                                || curCSV.getColumnName(i).equals("altitude")
                                || curCSV.getColumnName(i).equals("accuracy")) {
                            arrStrs[i] = Double.toString(curCSV.getDouble(i));
                        } else {
                            arrStrs[i] = curCSV.getString(i);
                        }
                    }
                    csvWrite.writeNext(arrStrs);
                } while (curCSV.moveToNext());
            } else {
                // With columns but no rows, the empty file is closed and removed and the method
                // still returns true, so the table is marked pushed.
                csvWrite.close();
                file.delete();
            }
            if (curCSV.getCount() != 0)
                csvWrite.close();
            curCSV.close();
            return true;
        } catch (IOException sqlEx) {
            sqlEx.printStackTrace();
            DorsaTroSurvey.getInstance().cacheManager.record("CSV file data Write IO error"
                    , sqlEx.getStackTrace()[0].getClassName() + ": " + sqlEx.getStackTrace()[0].getLineNumber(), false);
            return false;
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public Boolean doInBackground(String... strings) {
        // &= does not short-circuit, so every table is exported even after an earlier
        // failure. The result is true only if every step succeeded.
        boolean Exported = true;
        boolean tableExported;
        File exportDir;
        // From Android 9 (API 28) the folder sits under the public Documents directory; before
        // that it sits under the external storage root; both end in FieldSurvey and then the
        // current username.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            exportDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS) + "/FieldSurvey/" + DorsaTroSurvey.getInstance().getUsername());
        } else {
            exportDir = new File(Environment.getExternalStorageDirectory() + "/FieldSurvey/" + DorsaTroSurvey.getInstance().getUsername());
        }
        if (!exportDir.exists()) {
            // mkdirs creates any missing parent folders as well.
            new StringBuilder().append("Created export dir.").append(exportDir.mkdirs());
        }
        //Extracting PSS table exported csv files
        Exported &= (tableExported = exportTable(DorsaTroSurvey.getInstance().getUsername() + "_pssTable", exportDir));
        // Each table is marked pushed right after its export, only if that export succeeded.
        Exported &= tableExported && markTablePushed(DorsaTroSurvey.getInstance().getUsername() + "_pssTable");

        Exported &= (tableExported = exportTable(DorsaTroSurvey.getInstance().getUsername() + "_feederTable", exportDir));
        Exported &= tableExported && markTablePushed(DorsaTroSurvey.getInstance().getUsername() + "_feederTable");

        Exported &= (tableExported = exportTable(DorsaTroSurvey.getInstance().getUsername() + "_transformerTable", exportDir));
        Exported &= tableExported && markTablePushed(DorsaTroSurvey.getInstance().getUsername() + "_transformerTable");

        Exported &= (tableExported = exportTable(DorsaTroSurvey.getInstance().getUsername() + "_dtMeterTable", exportDir));
        Exported &= tableExported && markTablePushed(DorsaTroSurvey.getInstance().getUsername() + "_dtMeterTable");

        Exported &= (tableExported = exportTable(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", exportDir));
        Exported &= tableExported && markTablePushed(DorsaTroSurvey.getInstance().getUsername() + "_poleTable");

        Exported &= (tableExported = exportTable(DorsaTroSurvey.getInstance().getUsername() + "_homeTable", exportDir));
        Exported &= tableExported && markTablePushed(DorsaTroSurvey.getInstance().getUsername() + "_homeTable");

        Exported &= (tableExported = exportTable(DorsaTroSurvey.getInstance().getUsername() + "_deleteTable", exportDir));
        Exported &= tableExported && markTablePushed(DorsaTroSurvey.getInstance().getUsername() + "_deleteTable");

        Exported &= (tableExported = exportTable(DorsaTroSurvey.getInstance().getUsername() + "_moveHouseTable", exportDir));
        Exported &= tableExported && markTablePushed(DorsaTroSurvey.getInstance().getUsername() + "_moveHouseTable");

        Exported &= (tableExported = exportTable(DorsaTroSurvey.getInstance().getUsername() + "_movePoleTable", exportDir));
        Exported &= tableExported && markTablePushed(DorsaTroSurvey.getInstance().getUsername() + "_movePoleTable");

        Exported &= (tableExported = exportTable(DorsaTroSurvey.getInstance().getUsername() + "_addPoleBetweenTable", exportDir));
        Exported &= tableExported && markTablePushed(DorsaTroSurvey.getInstance().getUsername() + "_addPoleBetweenTable");


        return Exported;
    }

    private boolean markTablePushed(String tablename) {
        ContentValues Values = new ContentValues();
        Values.put("status", "pushed");
        // A null where clause sets status to 'pushed' on every row of the table; the result is
        // true unless update reports -1.
        return database.update(tablename, Values, null, null) != -1;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // Runs on the UI thread after the export and ignores its result, so a push starts whenever
        // a network is connected, even after a failed export.
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected) {
            PushDataTask pushDataTask = new PushDataTask(0);
            pushDataTask.execute();
        }
    }

    /**
     * Inner class, so it uses the outer task's context to build the sync adapter.
     */
    public class PushDataTask extends AsyncTask<String, Void, String> {
        public int mode = 0;// 0:-fullsync
        //1:-project access

        public PushDataTask(int i) {
            this.mode = i;
        }

        @Override
        public String doInBackground(String... params) {
            // Mode 1 syncs only project access; any other value, including the 0 used by
            // onPostExecute, runs a full sync.
            if (mode == 1) {
                new DorsaTroSyncAdapter(context, false).syncProjectAccess();
            } else {
                new DorsaTroSyncAdapter(context, false).runFullSync();
            }

            System.out.println("syncing data by calling method");
            return "data pushed";
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {
            System.out.println(result);
        }
    }

}
