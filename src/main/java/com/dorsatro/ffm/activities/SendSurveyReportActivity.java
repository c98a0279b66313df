/*
 * Builds a daily survey summary screen from per-user SQLite tables, submits it to a server, then
 * exports unpushed rows to CSV files and starts a sync. When the launching intent carries any
 * extras, onCreate only requests a sync, opens the home screen and finishes. Otherwise it opens
 * the database and runs createDateWiseReportView and the count helpers. These fill three outputs
 * together: the on-screen TextViews, the JSON reportObject that submitSurveyReport sends, and the
 * plain reportText that the share button sends. The hasNewData and hasPendingFiles flags set by
 * those loaders decide what the submit button does. After the server accepts the report,
 * CsvExportTask writes and marks each table, then pushPendingData hands the upload to the sync
 * adapter or to a SyncTask.
 */
package com.dorsatro.ffm.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.CustomLibraries.CustomSweetDialog.SweetAlertDialog;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;
import unnamed.DorsaTroDatabaseHelper;
import unnamed.DorsaTroSyncAdapter;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import unnamed.RequestQueueProvider;
import unnamed.SurveyDbUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * This is a class used to display survey report and send to server.
 */

public class SendSurveyReportActivity extends AppCompatActivity {

    /**
     * Set in the report branch of onCreate and read again in onCreateOptionsMenu to reach the push
     * item's action view.
     */
    public Toolbar toolbar;
    public ImageView backButton;
    /**
     * Anchor for the no-connection Snackbar shown from the push icon.
     */
    public CoordinatorLayout coordinatorLayout;

    /**
     * dateWiseReportContainer gets the date-wise view and then, only when a move/add/delete count
     * is nonzero, the move-assets view; siteWiseContainer gets one inflated row per site that had
     * homes today.
     */
    public LinearLayout dateWiseReportContainer, siteWiseContainer;

    public Button submitButton, shareReportButton;

    /**
     * Bound in createDateWiseReportView and written by the loaders it calls; most keep their
     * layout text when the count is zero, while the house and CI breakdown views get zeros written
     * explicitly when there are new houses.
     */
    public TextView reportDateText, surveyorNameText, projectNameText, dateText,
            smartMetersText ,newPssText,newFeedersText,newHouseSurveyCount,pendingFilesText,pendingImagesText,
            dcusText, dcuReplaceInfoText, dtMetersText, repeatersText,
            dtrsText, polesText, housesText, resurveyCount, billIdNotCount, billNotCount, idNotCount,
            doorLockedCount, theftCount, connectedCount, disconnectedCount, newConnectionCount,noWireCount;

    /**
     * commentsInput is sent as Notes and appended to reportText after a successful submit;
     * sldHardcopyInput sits inside the date-wise layout and is parsed as an int when the request
     * body is built.
     */
    public EditText commentsInput, sldHardcopyInput;

    /**
     * The PSS/feeder and SM installation sections are made visible only when their access flag is
     * "True", the two CI sections are hidden when there are no new houses, and the site-wise
     * section is hidden when no site had homes today.
     */
    public RelativeLayout pssFeederLayout,smInstallationLayout,amCiLayout,ciStatusInfoLayout,
            ciConnectionInfoLayout,siteWiseDataLayout,todayReportLayout,pendingFilesImagesLayout;

    /**
     * Appended in call order: header lines in onCreate, each loader's nonzero counts, the
     * move-assets lines, and after a successful submit the SLD and notes lines; the share button
     * sends whatever it holds at that moment.
     */
    public String reportText = "";

    /**
     * Filled section by section under "Project", "Date", "Today Report", "Pending Files Images",
     * optional "SM Installation", "AM/CI" and "Site Wise Today Report"; getBody then adds "SLD
     * Hardcopy" and sends it as the single element of DateWiseReports.
     */
    public JSONObject reportObject;

    /**
     * One object per site row, appended by createSiteWiseDataView; loadAmCiReport stores the array
     * in reportObject after the site loop.
     */
    public JSONArray siteWiseReportsJson;

    /**
     * Returned by createSyncAccount and passed to ContentResolver by both push paths.
     */
    public Account syncAccount;

    /**
     * One dialog is reused: the report request and the CSV export each change its message and show
     * it only if it is not already showing.
     */
    public ProgressDialog progressDialog;

    /**
     * Opened only in the report branch of onCreate; every count query and CsvExportTask use it, so
     * it must be set before createDateWiseReportView runs.
     */
    public SQLiteDatabase database;

    /**
     * hasNewData turns true when any loader finds a nonzero count of new or updated rows and is
     * cleared when the server accepts the report; hasPendingFiles turns true when either export
     * folder holds files and is cleared once a pending-only push starts. Together they pick the
     * submit button's branch.
     */
    public boolean hasNewData = false,hasPendingFiles = false;

    /**
     * Bound only when createMoveAssetsView runs, which happens only when at least one of its four
     * counts is nonzero.
     */
    public TextView moveHousesText,movePolesText,addPoleBetweenText,deleteAssetsText;


    /**
     * Holds the five text views of one site row; createSiteWiseDataView fills it right after
     * inflation and stores it as the row view's tag.
     */
    public class SiteWiseViewHolder {
        public TextView pssText;
        public TextView feederText;
        public TextView siteText;
        public TextView dtrCodeText;
        public TextView ciCountText;
    }

    /**
     * Builds the account object and tries to register it with AccountManager with no password or
     * extras. The same Account value is returned whether it was just added, already existed
     * (addAccountExplicitly returns false) or the call threw, so callers always get a non-null
     * account for ContentResolver.
     */
    public static Account createSyncAccount(Context context) {
        Account newAccount = new Account("defaultaccount", "dorsatro.com");

        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        try {
            if (accountManager.addAccountExplicitly(newAccount, null, null)) {
                System.out.println("new account created explicitly");
            } else {
                System.out.println("Account exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the class name and line number of the top stack frame are recorded, not the
            // message.
            DorsaTroSurvey.getInstance().cacheManager.record(
                    "Sync account access problem",
                    e.getStackTrace()[0].getClassName()+": "+e.getStackTrace()[0].getLineNumber(), false );
        }
        return newAccount;
    }

    /**
     * Runs a sync on a background thread when no sync adapter mode is set: mode 1 runs only the
     * project-access sync, and any other value runs the full sync and, when the session reports
     * dongle access, the logs and RF data upload as well. The returned string is only printed.
     */
    public class SyncTask extends AsyncTask<String, Void, String> {
        public int mode;
        public SyncTask(int flag) {
            mode = flag;
        }
        @Override
        public String doInBackground(String... strings) {
            if (mode == 1) {
                new DorsaTroSyncAdapter(getApplicationContext(), false).syncProjectAccess();
            } else {
                new DorsaTroSyncAdapter(getApplicationContext(), false).runFullSync();
                // A fresh session object is created here for each run; each sync step also gets
                // its own adapter instance.
                if (new FieldForceSession(SendSurveyReportActivity.this).isDongleAccess()) {
                    new DorsaTroSyncAdapter(getApplicationContext(), false).uploadLogsAndRfData();
                }
            }
            System.out.println("syncing data by calling method");
            return "data pushed";
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public void onPostExecute(String s) {
            System.out.println(s);
        }

    }

    /**
     * Sets up the shared progress dialog and the sync account before branching, because both the
     * push-and-home path and the report path use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_report);

        // Configured once here; submitSurveyReport and CsvExportTask only change its message and
        // cancelable state.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Exporting...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);

        syncAccount = createSyncAccount(getApplicationContext());

        // Any extras at all select this path; the report is never loaded, and when survey access
        // is missing the activity stays open with an empty layout.
        if (getIntent().getExtras() != null) {
            //open home activity and push the all data
            pushDataAndGoHome();
        } else {

            // Must be opened before createDateWiseReportView below, since every loader queries it.
            database = DorsaTroDatabaseHelper.getInstance(getApplicationContext()).openWritableDatabase(getApplicationContext());

            reportObject = new JSONObject();

            siteWiseReportsJson = new JSONArray();

            toolbar = (Toolbar) findViewById(R.id.toolbar_main_survey);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            backButton = (ImageView) findViewById(R.id.iv_back_survey_main);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendSurveyReportActivity.this.finish();
                }
            });

            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.clSendReportActivity);

            reportDateText = (TextView) findViewById(R.id.textViewReportDate);
            // The time taken when the screen opens is reused in reportText and sent as
            // ReportDateTime, so a late submit still carries the opening time.
            reportDateText.setText(SurveyDbUtils.currentDateTime());

            surveyorNameText = (TextView) findViewById(R.id.textViewSurveyorName);
            surveyorNameText.setText(DorsaTroSurvey.getInstance().getUsername());

            commentsInput = (EditText) findViewById(R.id.etComments);

            // Header lines go in first so the loaders' sections follow them in the shared text.
            reportText += "Survey Report:---\n";

            reportText += "Report Date Time: " + reportDateText.getText().toString() + "\n";
            reportText += "Surveyor: "+DorsaTroSurvey.getInstance().getUsername()+"\n";
            reportText += "Date Wise Report: \n";

            submitButton = (Button) findViewById(R.id.submit_button);

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order of checks: new data goes to the full submit path, otherwise pending
                    // files go to a sync-only push, otherwise a toast; when survey access is
                    // missing in the first branch the tap does nothing visible.
                    if (hasNewData == true) {
                        // check phone memory space, if < 50MB app don't allow to push
                        System.out.println("Phone memory space is: "+ SurveyDbUtils.formatBytes(SurveyDbUtils.availableStorageBytes()));
                        if (DorsaTroSurvey.getInstance().hasSurveyAccess()) {
                            // check if network connected push
                            if (DorsaTroSurvey.getInstance().isNetworkConnected()) {
                                //space check
                                if (Integer.parseInt(SurveyDbUtils.formatBytes(SurveyDbUtils.availableStorageBytes()).split(" ")[0]) >= 50) {
                                    showSubmitConfirmDialog();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Alert! "+"Phone memory space is "+ SurveyDbUtils.formatBytes(SurveyDbUtils.availableStorageBytes()), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Internet connection not available, please connect", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if(hasPendingFiles) {
                        if (DorsaTroSurvey.getInstance().isNetworkConnected()) {
                            Toast.makeText(getApplicationContext(), "Data Pushing started for pending data", Toast.LENGTH_LONG).show();
                            // No report is sent on this path; only a sync is requested, then the
                            // flag is cleared and the buttons swapped so another tap does not
                            // request it again.
                            pushPendingData();
                            hasPendingFiles = false;
                            submitButton.setVisibility(View.GONE);
                            shareReportButton.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getApplicationContext(), "Internet connection not available, please connect", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "No new survey data available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            shareReportButton = (Button) findViewById(R.id.share_report_button);

            shareReportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareReportOnWhatsApp();
                }
            });


            dateWiseReportContainer = (LinearLayout) findViewById(R.id.linDateWiseReport);
            // Built before the move-assets counts so its text sections precede the move lines in
            // reportText.
            dateWiseReportContainer.addView(createDateWiseReportView());



            //add move/add/delete items
            int moveHouseCount = countMovedRows("moveHouseTable");
            // Move house and move pole tables count only rows with actualMoved 'True', the
            // add-pole-between table counts all new rows, and the delete table goes through
            // countNewRows.
            int movePoleCount = countMovedRows("movePoleTable");
            int addPoleBetweenCount = countMovedRows("addPoleBetweenTable");
            int deleteAssetsCount = countNewRows("deleteTable");
            // The move-assets view and the new-data flag are added only when at least one of the
            // four counts is nonzero.
            if(moveHouseCount != 0 || movePoleCount != 0 || addPoleBetweenCount != 0 || deleteAssetsCount != 0) {
                dateWiseReportContainer.addView(createMoveAssetsView(moveHouseCount,movePoleCount,addPoleBetweenCount,deleteAssetsCount));
                hasNewData = true;
            }

        }
    }

    /**
     * Counts rows with status 'new' in the current user's copy of the table, named username + "_"
     * + tableName; a SQLiteException, such as a missing table, is printed and 0 is returned.
     */
    public final int countNewRows(String tableName) {

        int rowCount = 0;
        try {
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername() + "_" + tableName + " WHERE status = 'new'", null);

            cursor.moveToFirst();

            rowCount = cursor.getInt(0); //return the value of the first column
            cursor.close();
        }catch(SQLiteException exp) {
            exp.printStackTrace();
        }
        return rowCount;
    }

    /**
     * Same count as countNewRows, except that for every table other than addPoleBetweenTable
     * (compared ignoring case) it also requires actualMoved = 'True'; returns 0 when the query
     * throws SQLiteException.
     */
    public final int countMovedRows(String tableName) {

        int rowCount = 0;
        try {
            Cursor cursor;
            if(!tableName.equalsIgnoreCase("addPoleBetweenTable"))
                cursor = database.rawQuery("SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername() + "_" + tableName + " WHERE status = 'new' and actualMoved= 'True'", null);
            else
                cursor = database.rawQuery("SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername() + "_" + tableName + " WHERE status = 'new'", null);

            cursor.moveToFirst();

            rowCount = cursor.getInt(0); //return the value of the first column
            cursor.close();
        }catch(SQLiteException exp) {
            exp.printStackTrace();
        }

        return rowCount;
    }

    /**
     * Writes all four counts into the view, zeros included, but appends a reportText line only for
     * nonzero counts; for example counts 2, 0, 1, 0 give a "Move Houses Count: 2" and an "Add New
     * Pole Between Count: 1" line.
     */
    public View createMoveAssetsView(int moveHousesCount,int movePolesCount,int addPolesCount,int deleteAssetsCount) {

        View view = getLayoutInflater().inflate(R.layout.layout_move_assets_data_report, null);

        moveHousesText = view.findViewById(R.id.textViewMoveHouses);
        movePolesText = view.findViewById(R.id.textViewMovePoles);
        addPoleBetweenText = view.findViewById(R.id.textViewAddPoleBetween);
        deleteAssetsText = view.findViewById(R.id.textViewDeleteAssets);

        moveHousesText.setText(""+moveHousesCount);
        movePolesText.setText(""+movePolesCount);
        addPoleBetweenText.setText(""+addPolesCount);
        deleteAssetsText.setText(""+deleteAssetsCount);

        if(moveHousesCount != 0) {
            //move houses data
            reportText += "\t\tMove Houses Count: "+moveHousesCount+"\n";
        }

        if(movePolesCount != 0) {
            //move poles data
            reportText += "\t\tMove Poles Count: "+movePolesCount+"\n";
        }

        if(addPolesCount != 0) {
            //add pole between data
            reportText += "\t\tAdd New Pole Between Count: "+addPolesCount+"\n";
        }

        if(deleteAssetsCount != 0) {
            //delete items data
            reportText += "\t\tDelete Assets Count: "+deleteAssetsCount+"\n";
        }

        return view;
    }


    /**
     * Inflates one site row, fills its views, and as side effects appends a JSON object to
     * siteWiseReportsJson and four lines to reportText. ciCount must be a decimal integer string,
     * because only JSONException is caught around Integer.parseInt.
     */
    public View createSiteWiseDataView(String pss,String feeder,String site,String dtrCode,String ciCount) {

        JSONObject siteJson = new JSONObject();

        View view = getLayoutInflater().inflate(R.layout.layout_site_wise_data_report, null);

        SiteWiseViewHolder siteWiseViewHolder = new SiteWiseViewHolder();
        siteWiseViewHolder.pssText = (TextView) view.findViewById(R.id.textViewPSS);
        siteWiseViewHolder.feederText = (TextView) view.findViewById(R.id.textViewFeeder);
        siteWiseViewHolder.siteText = (TextView) view.findViewById(R.id.textViewSite);
        siteWiseViewHolder.dtrCodeText = (TextView) view.findViewById(R.id.textViewDTRCode);
        siteWiseViewHolder.ciCountText = (TextView) view.findViewById(R.id.textViewCICount);

        // The holder is attached as the tag so the row's views can be reached from the view later
        // without new lookups.
        view.setTag(siteWiseViewHolder);

        siteWiseViewHolder.pssText.setText(pss);
        siteWiseViewHolder.feederText.setText(feeder);
        siteWiseViewHolder.siteText.setText(site);
        siteWiseViewHolder.dtrCodeText.setText(dtrCode);
        siteWiseViewHolder.ciCountText.setText(ciCount);

        try {
            siteJson.put("PSS", pss);
            siteJson.put("Feeder", feeder);
            siteJson.put("Site", site);
            siteJson.put("DTR Code", dtrCode);
            // The JSON keeps the CI count as a number while the view and the text keep the string
            // as passed.
            siteJson.put("New CI", Integer.parseInt(ciCount));
            siteWiseReportsJson.put(siteJson);
            // PSS is stored in the JSON only; the text lines start at Feeder.
            reportText += "\t\tFeeder: "+feeder+"\n";
            reportText += "\t\tSite: "+site+"\n";
            reportText += "\t\tDTR Code: "+dtrCode+"\n";
            reportText += "\t\tNew CI: "+ciCount+"\n";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Inflates the date-wise layout, binds every view the loaders write to, records project and
     * date, then runs the loaders in a fixed order: today's house count, pending files, PSS/feeder
     * when allowed, SM installation when allowed, and AM/CI last. The order sets the order of
     * sections in reportText, and the binding must come first because the loaders set text on
     * these fields.
     */
    public final View createDateWiseReportView() {

        View view = getLayoutInflater().inflate(R.layout.layout_date_wise_report, null);

        projectNameText = (TextView) view.findViewById(R.id.textViewProjectName);
        dateText = (TextView) view.findViewById(R.id.textViewDate);

        pssFeederLayout = (RelativeLayout) view.findViewById(R.id.rlPssFeeder);
        newPssText = (TextView) view.findViewById(R.id.textViewNewPss);
        newFeedersText = (TextView) view.findViewById(R.id.textViewNewFeeders);

        //smInstallationLayout layout and sub views
        smInstallationLayout = (RelativeLayout) view.findViewById(R.id.rlSMInstallation);

        //AM/CI layout and sub views
        amCiLayout = (RelativeLayout) view.findViewById(R.id.rlAMCI);

        ciStatusInfoLayout = (RelativeLayout) view.findViewById(R.id.rlCIStatusInfo);

        ciConnectionInfoLayout = (RelativeLayout) view.findViewById(R.id.rlCIConnectionInfo);

        siteWiseDataLayout = (RelativeLayout) view.findViewById(R.id.rlSiteWiseData);
        siteWiseContainer = (LinearLayout) view.findViewById(R.id.linSiteWiseData);

        smartMetersText = (TextView) view.findViewById(R.id.textViewSmartMeters);
        dcusText = (TextView) view.findViewById(R.id.textViewDCUs);
        repeatersText = (TextView) view.findViewById(R.id.textViewRepeaters);
        dtMetersText = (TextView) view.findViewById(R.id.textViewDTMeters);
        dcuReplaceInfoText = (TextView) view.findViewById(R.id.textViewDCUReplaceInfo);
        dtrsText = (TextView) view.findViewById(R.id.textViewDTRs);
        polesText = (TextView) view.findViewById(R.id.textViewPoles);
        housesText = (TextView) view.findViewById(R.id.textViewHouses);
        resurveyCount = (TextView) view.findViewById(R.id.textViewResurvey);
        billIdNotCount = (TextView) view.findViewById(R.id.textViewBillIDNot);
        billNotCount = (TextView) view.findViewById(R.id.textViewBillNot);
        idNotCount = (TextView) view.findViewById(R.id.textViewIDNot);
        doorLockedCount = (TextView) view.findViewById(R.id.textViewDoorLocked);
        theftCount = (TextView) view.findViewById(R.id.textViewTheft);
        connectedCount = (TextView) view.findViewById(R.id.textViewConnected);
        disconnectedCount = (TextView) view.findViewById(R.id.textViewDisconnected);
        newConnectionCount = (TextView) view.findViewById(R.id.textViewNewConnection);
        noWireCount = (TextView) view.findViewById(R.id.textViewNoWire);

        sldHardcopyInput = (EditText) view.findViewById(R.id.editTextSLD);

        // The company code is what is shown and reported as the project.
        projectNameText.setText(DorsaTroSurvey.getInstance().getCompanyCode());

        dateText.setText(SurveyDbUtils.currentDisplayDate());

        try {
            reportObject.put("Project", DorsaTroSurvey.getInstance().getCompanyCode());
            // The date stored is the display date read back from the view, so JSON and text match
            // what the screen shows.
            reportObject.put("Date", dateText.getText().toString());
            reportText += "\tProject: "+DorsaTroSurvey.getInstance().getCompanyCode()+"\n";
            reportText += "\tDate: "+dateText.getText().toString()+"\n";
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //today report and pending files and images report
        todayReportLayout = (RelativeLayout) view.findViewById(R.id.rlTodayReport);
        pendingFilesImagesLayout = (RelativeLayout) view.findViewById(R.id.rlPendingFilesImagesData);

        newHouseSurveyCount = (TextView) view.findViewById(R.id.textViewNewHouseSurveyCount);
        pendingFilesText = (TextView) view.findViewById(R.id.textViewPendingFiles);
        pendingImagesText = (TextView) view.findViewById(R.id.textViewPendingImages);
        // These two always run; they do not append to reportText, so today's count and pending
        // counts appear on screen and in JSON only.
        loadTodayHouseCount();
        loadPendingFileCounts();
        //load pss feeder report
        if(DorsaTroSurvey.getInstance().getPssFeederAccess().equalsIgnoreCase("True")) {
            pssFeederLayout.setVisibility(View.VISIBLE);
            loadPssFeederCounts();
        }
        //load sm installation data
        if(DorsaTroSurvey.getInstance().getMeterInstallationAccess().equals("True")) {
            smInstallationLayout.setVisibility(View.VISIBLE);
            loadSmartMeterReport();
        }
        //load am/ci data
        loadAmCiReport();

        return view;
    }

    /**
     * Counts homeTable rows of the current surveyor whose time text begins with the current date
     * string; the LIKE pattern date + "%" only matches when time stores the date as a prefix in
     * the same format currentDate returns.
     */
    public void loadTodayHouseCount() {

        String currentDate = SurveyDbUtils.currentDate();
        JSONObject houseCountJson = new JSONObject();
        int todayHouseCount = 0;

        try {
            Cursor cursor = database.query(DorsaTroSurvey.getInstance().getUsername()+"_homeTable",
                    null,
                    "surveyorName = ? AND time LIKE ? ",
                    new String[]{DorsaTroSurvey.getInstance().getUsername(),currentDate+"%"},
                    null, null, null, null);

            cursor.moveToFirst();
            // getCount on the full row query gives the number of matching rows.
            todayHouseCount = cursor.getCount();
            cursor.close();

            // At zero the view keeps its layout text, but the JSON still gets 0.
            if(todayHouseCount != 0) {
                newHouseSurveyCount.setText(""+todayHouseCount);
            }
        }catch (SQLiteException exp) {
            exp.printStackTrace();
        }


        // Written even when the query failed, so "Today Report" always exists with 0 as the
        // fallback count.
        try {
            houseCountJson.put("Today House Survey Count", todayHouseCount);
            reportObject.put("Today Report", houseCountJson);
        } catch(JSONException exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Counts the entries in the survey data folder (the same folder CsvExportTask writes to) and
     * in the per-user picture folder. If a folder is missing, listFiles returns null and the
     * exception is caught, so the first count stays 0 and, when the data folder is missing, the
     * picture folder is not counted at all. hasPendingFiles is set only when both listings
     * succeed.
     */
    public void loadPendingFileCounts() {

        int surveyDataFolderFileCount = 0;
        int picFolderFileCount = 0;
        JSONObject pendingFilesImagesJson = new JSONObject();

        //count of survey data files and images still lying in the export folders
        try {
            int currentapiVersion = Build.VERSION.SDK_INT;
            File file = null;
            File file1 = null;
            // From API level 28 the folders are under the public Documents directory; below that,
            // under the external storage root. CsvExportTask uses the same split, so both see the
            // same folder.
            if (currentapiVersion >= Build.VERSION_CODES.P) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/DorsaTroSurvey/"+ DorsaTroSurvey.getInstance().getUsername());
                file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/DorsaTroSurvey/picFolder/" + DorsaTroSurvey.getInstance().getUsername());
            } else {
                file = new File(Environment.getExternalStorageDirectory() + "/DorsaTroSurvey/" + DorsaTroSurvey.getInstance().getUsername());
                file1 = new File(Environment.getExternalStorageDirectory() + "/DorsaTroSurvey/picFolder/" + DorsaTroSurvey.getInstance().getUsername());
            }

            surveyDataFolderFileCount = file.listFiles().length;
            System.out.println("Survey data files length:"+surveyDataFolderFileCount);
            pendingFilesText.setText(""+surveyDataFolderFileCount);

            picFolderFileCount = file1.listFiles().length;
            System.out.println("Survey CI Images length:"+picFolderFileCount);
            pendingImagesText.setText(""+picFolderFileCount);

            // Any file at all counts, including CSVs written earlier by the export task and not
            // yet removed by the sync.
            if(surveyDataFolderFileCount != 0 || picFolderFileCount != 0) {
                hasPendingFiles = true;
            }
        }catch(Exception exp) {
            exp.printStackTrace();
        }

        // Always written, with 0 for any count that could not be read.
        try {
            pendingFilesImagesJson.put("Pending Files Count", surveyDataFolderFileCount);
            pendingFilesImagesJson.put("Pending Images Count", picFolderFileCount);
            reportObject.put("Pending Files Images", pendingFilesImagesJson);
        }catch (JSONException exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Counts new PSS and feeder rows; each nonzero count is shown, appended to reportText and sets
     * hasNewData, and this section adds nothing to reportObject.
     */
    public void loadPssFeederCounts() {

        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername()+ "_pssTable WHERE status = 'new'", null);
        cursor.moveToFirst();
        int newPssCount = cursor.getInt(0);
        cursor.close();
        if (newPssCount != 0) {
            //add new pss to layout and report
            newPssText.setText(""+newPssCount);
            reportText += "\t\tNew Pss: "+newPssCount+"\n";
            hasNewData = true;
        }

        Cursor cursor2 = database.rawQuery("SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername()+ "_feederTable WHERE status = 'new'", null);
        cursor2.moveToFirst();
        int newFeederCount = cursor2.getInt(0);
        cursor2.close();
        if (newFeederCount != 0) {
            //add new feeders to layout and report
            newFeedersText.setText("" + newFeederCount);
            reportText += "\t\tNew Feeders: "+newFeederCount+"\n";
            hasNewData = true;
        }
    }

    /**
     * Runs the new query first and closes the old cursor only after that succeeds, so the caller's
     * variable always ends up holding an open cursor; a null old cursor is allowed.
     */
    private Cursor replaceCursor(Cursor old, String sql) {
        Cursor fresh = database.rawQuery(sql, null);
        if (old != null) old.close();
        return fresh;
    }

    /**
     * Counts new smart meters, DCUs, DT meters, DCU replacements and repeaters. Each nonzero count
     * is shown, appended to reportText and sets hasNewData; the JSON section gets four keys, while
     * the DCU replacement count goes only to the view and the text.
     */
    public void loadSmartMeterReport() {

        JSONObject smartMeterJson = new JSONObject();

        Cursor cursor = null, cursor2 = null;

        //count of new smart meters
        try {
            // A smart meter is a new home row whose gpMeterIP is neither 'Na' nor empty; in SQL a
            // NULL gpMeterIP makes both comparisons NULL, so such rows are not counted.
            cursor = database.rawQuery("SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername() + "_homeTable WHERE status = 'new' and (gpMeterIP != 'Na' and gpMeterIP != '')", null);
            cursor.moveToFirst();
            int totalSM = cursor.getInt(0);
            if (totalSM != 0) {
                //add new smart meters to layout and report
                smartMetersText.setText("" + totalSM);
                hasNewData = true;
                reportText += "\t\tTotal Smart Meters: "+totalSM+"\n";
            }
        } catch(SQLiteException exp) {
            exp.printStackTrace();
        }
        try {
            // The count is read from the cursor again here, after the try that showed it.
            smartMeterJson.put("Total Smart Meters", cursor.getInt(0));
        } catch(JSONException exp) {
            exp.printStackTrace();
        }
        // The first cursor is closed before the DCU query; later queries reuse cursor2 through
        // replaceCursor.
        cursor.close();

        //count of new dcus
        try {
            cursor2 = database.rawQuery("SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername() + "_dcuTable WHERE status = 'new'", null);
            cursor2.moveToFirst();
            int totalDCUs = cursor2.getInt(0);
            if (totalDCUs != 0) {
                //add dcus to layout and report
                dcusText.setText("" + totalDCUs);
                hasNewData = true;
                reportText += "\t\tTotal DCUs: "+totalDCUs+"\n";
            }
            // The DCU count enters the JSON inside the same try that shows it.
            smartMeterJson.put("Total DCUs", totalDCUs);
        } catch(JSONException exp) {
            exp.printStackTrace();
        }

        //count of new dt meters
        int totalDTMeters = 0;
        try {
            // replaceCursor closes the DCU cursor once the DT meter query has run.
            cursor2 = replaceCursor(cursor2, "SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername() + "_dtMeterTable WHERE status = 'new'");
            cursor2.moveToFirst();
            totalDTMeters = cursor2.getInt(0);
            if (totalDTMeters != 0) {
                //add dt meters to layout and report
                dtMetersText.setText("" + totalDTMeters);
                hasNewData = true;
                reportText += "\t\tTotal DT Meters: "+totalDTMeters+"\n";
            }
        } catch(SQLiteException exp) {
            exp.printStackTrace();
        }

        //count of replaced dcu info
        try {
            // This table uses a "tab_" prefix and a numeric status of 0 instead of 'new' for
            // unsent rows.
            cursor2 = replaceCursor(cursor2, "SELECT COUNT(*) FROM tab_" + DorsaTroSurvey.getInstance().getUsername() + "_dcuReplacementDataTable WHERE status = 0");
            cursor2.moveToFirst();
            int totalDcuReplace = cursor2.getInt(0);
            if (totalDcuReplace != 0) {
                //add dcu replace info to layout and report
                dcuReplaceInfoText.setText("" + totalDcuReplace);
                hasNewData = true;
                reportText += "\t\tTotal DCU Replace Info: "+totalDcuReplace+"\n";
            }
        } catch(SQLiteException exp) {
            exp.printStackTrace();
        }

        try {
            // totalDTMeters keeps 0 when its query failed, so the key is always present.
            smartMeterJson.put("Total DT Meters", totalDTMeters);
        } catch(JSONException exp) {
            exp.printStackTrace();
        }

        //count of new repeters
        try {
            cursor2 = replaceCursor(cursor2, "SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername() + "_repeaterTable WHERE status = 'new'");
            cursor2.moveToFirst();
            int totalRepeters = cursor2.getInt(0);
            if (totalRepeters != 0) {
                //add repeters to layout and report
                repeatersText.setText("" + totalRepeters);
                hasNewData = true;
                reportText += "\t\tTotal Repeaters: "+totalRepeters+"\n";
            }
        } catch(SQLiteException exp) {
            exp.printStackTrace();
        }
        try {
            // Read from cursor2, which holds the repeater count when that query succeeded.
            smartMeterJson.put("Total Repeaters", cursor2.getInt(0));
        } catch(JSONException exp) {
            exp.printStackTrace();
        }



        try {
            // All four counts sit in one nested object under "SM Installation".
            reportObject.put("SM Installation", smartMeterJson);
        } catch(JSONException exp) {
            exp.printStackTrace();
        }

        // cursor2 is closed once here, after its last use for the repeater value.
        cursor2.close();

    }

    /**
     * Counts new DTRs, new poles and resurveys (home rows with status 'updated'), then walks every
     * new home row to break houses down by CI status and connection status, and finally adds one
     * row per site that had homes today. DTR, pole and resurvey counts follow the same
     * show-if-nonzero pattern as the other loaders but always enter the JSON.
     */
    public void loadAmCiReport() {

        JSONObject amCiJson = new JSONObject();

        //Total DTRs
        Cursor cursor2 = database.rawQuery("SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername() + "_transformerTable WHERE status = 'new'", null);
        cursor2.moveToFirst();
        int totalDTRs = cursor2.getInt(0);
        if (totalDTRs != 0) {
            dtrsText.setText("" + totalDTRs);
            hasNewData = true;
            reportText += "\t\tTotal DTRs: "+totalDTRs+"\n";
        }
        try {
            amCiJson.put("Total DTRs", totalDTRs);
        } catch(JSONException exp) {
            exp.printStackTrace();
        }
        //Total Poles
        cursor2 = replaceCursor(cursor2, "SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername() + "_poleTable WHERE status = 'new'");
        cursor2.moveToFirst();
        int totalPoles = cursor2.getInt(0);
        if (totalPoles != 0) {
            polesText.setText("" + totalPoles);
            hasNewData = true;
            reportText += "\t\tTotal Poles: "+totalPoles+"\n";
        }
        try {
            amCiJson.put("Total Poles", totalPoles);
        } catch(JSONException exp) {
            exp.printStackTrace();
        }
        //Total Resurveys
        cursor2 = replaceCursor(cursor2, "SELECT COUNT(*) FROM " + DorsaTroSurvey.getInstance().getUsername() + "_homeTable WHERE status = 'updated'");
        cursor2.moveToFirst();
        int totalResurveys = cursor2.getInt(0);
        if (totalResurveys != 0) {
            resurveyCount.setText("" + totalResurveys);
            hasNewData = true;
            reportText += "\t\tTotal Resurveys: "+totalResurveys+"\n";
        }
        try {
            amCiJson.put("Total Resurveys", totalResurveys);
        } catch(JSONException exp) {
            exp.printStackTrace();
        }
        //Total Houses
        int billAndIDNotCount = 0,onlyBillNotCount = 0,onlyIdNotCount = 0,doorLocked = 0,theftCount = 0,connected = 0,disconnected = 0,newConnection = 0,noWireCount = 0;
        // All columns are selected so ciStatus and connectionStatus can be read from each row.
        cursor2 = replaceCursor(cursor2, "SELECT * FROM " + DorsaTroSurvey.getInstance().getUsername() + "_homeTable WHERE status = 'new'");
        cursor2.moveToFirst();
        // With no new houses the houses text is set to "0" and both CI breakdown sections are
        // hidden.
        if (cursor2.getCount() == 0) {

            housesText.setText("0");

            ciStatusInfoLayout.setVisibility(View.GONE);

            ciConnectionInfoLayout.setVisibility(View.GONE);

        } else {

            //loop through all home rows just to check
            do{
                String str;
                //check ci status
                if (cursor2.getColumnIndex("ciStatus") != -1) {
                    // getColumnIndex returns -1 for a missing column, which the guard above skips.
                    // The value is upper-cased so the phrase checks ignore case.
                    str = cursor2.getString(cursor2.getColumnIndex("ciStatus")).toUpperCase();
                    System.out.println("ci status value:"+str);
                    // The three bill/ID counts are exclusive: both phrases win, then bill not
                    // available or bill not shown, then ID only. Door locked, theft and no wire
                    // are counted independently, so "Bill not available, Door locked" adds one to
                    // onlyBillNotCount and one to doorLocked.
                    if(str.contains("BILL NOT AVAILABLE") && str.contains("ID NOT AVAILABLE"))
                        billAndIDNotCount += 1;
                    else if(str.contains("BILL NOT AVAILABLE") || str.contains("BILL NOT SHOWN"))
                        onlyBillNotCount += 1;
                    else if(str.contains("ID NOT AVAILABLE"))
                        onlyIdNotCount += 1;
                    if(str.contains("DOOR LOCKED"))
                        doorLocked += 1;
                    if(str.contains("THEFT"))
                        theftCount += 1;
                    if(str.contains("NO WIRE"))
                        noWireCount += 1;
                }
                //check connection status
                if(cursor2.getColumnIndex("connectionStatus") != -1) {
                    // These checks are case-sensitive and ordered; "Disconnected" has a lower-case
                    // c so it does not match "Connected" and reaches the second branch, and a
                    // value matching none of the three is not counted.
                    if (cursor2.getString(cursor2.getColumnIndex("connectionStatus")).contains("Connected")) {
                        connected += 1;
                    } else if(cursor2.getString(cursor2.getColumnIndex("connectionStatus")).contains("Disconnected")) {
                        disconnected += 1;
                    } else if(cursor2.getString(cursor2.getColumnIndex("connectionStatus")).contains("New Connection")) {
                        newConnection += 1;
                    }
                }

            }while(cursor2.moveToNext());

            // The houses total is the cursor's row count, the same value used for the JSON and the
            // text below.
            housesText.setText(""+cursor2.getCount());

            billIdNotCount.setText(""+billAndIDNotCount);

            billNotCount.setText(""+onlyBillNotCount);

            idNotCount.setText(""+onlyIdNotCount);

            doorLockedCount.setText(""+doorLocked);

            // this. is needed because the local int counters theftCount and noWireCount shadow the
            // TextView fields of the same names.
            this.theftCount.setText(""+theftCount);

            connectedCount.setText(""+connected);

            disconnectedCount.setText(""+disconnected);

            newConnectionCount.setText(""+newConnection);

            this.noWireCount.setText(""+noWireCount);
        }

        try {
            // hasNewData is set here by the house count; the CI breakdown counters alone never set
            // it.
            if (cursor2.getCount() != 0) {
                amCiJson.put("Total Houses", cursor2.getCount());
                hasNewData = true;
                reportText += "\t\tTotal Houses: "+cursor2.getCount()+"\n";
            } else {
                amCiJson.put("Total Houses", 0);
            }
        } catch(JSONException exp) {
            exp.printStackTrace();
        }

        try {
            JSONObject ciStatusInfoJson = new JSONObject();
            // No Wire is counted from ciStatus but reported under the connection info object, not
            // the status one.
            ciStatusInfoJson.put("Bill and ID Not Available", billAndIDNotCount);
            ciStatusInfoJson.put("Only Bill Not Available", onlyBillNotCount);
            ciStatusInfoJson.put("Only ID Not Available", onlyIdNotCount);
            ciStatusInfoJson.put("Door Locked", doorLocked);
            ciStatusInfoJson.put("Theft", theftCount);
            amCiJson.put("CI Status Info", ciStatusInfoJson);
            if(billAndIDNotCount != 0) {
                reportText += "\t\t\tBill and ID Not Available: "+billAndIDNotCount+"\n";
            }
            if(onlyBillNotCount != 0) {
                reportText += "\t\t\tOnly Bill Not Available: "+onlyBillNotCount+"\n";
            }
            if(onlyIdNotCount != 0) {
                reportText += "\t\t\tOnly ID Not Available: "+onlyIdNotCount+"\n";
            }
            if(doorLocked != 0) {
                reportText += "\t\t\tDoor Locked: "+doorLocked+"\n";
            }
            if(theftCount != 0) {
                reportText += "\t\t\tTheft: "+theftCount+"\n";
            }
            JSONObject ciConnectionInfoJson = new JSONObject();
            ciConnectionInfoJson.put("Connected", connected);
            ciConnectionInfoJson.put("Disconnected", disconnected);
            ciConnectionInfoJson.put("New Connection", newConnection);
            ciConnectionInfoJson.put("No Wire", noWireCount);
            amCiJson.put("CI Connection Info", ciConnectionInfoJson);
            if(connected != 0) {
                reportText += "\t\t\tConnected: "+connected+"\n";
            }
            if(disconnected != 0) {
                reportText += "\t\t\tDisconnected: "+disconnected+"\n";
            }
            if(newConnection != 0) {
                reportText += "\t\t\tNew Connection: "+newConnection+"\n";
            }
            if(noWireCount != 0) {
                reportText += "\t\t\tNo Wire: "+noWireCount+"\n";
            }
            // The "AM/CI" section is stored only if every put above succeeds, since they share one
            // try.
            reportObject.put("AM/CI", amCiJson);
        } catch(JSONException exp) {
            exp.printStackTrace();
        }

        //sitewise today survey report
        String todayTime = SurveyDbUtils.currentDate();
        // Distinct site IDs of homes saved today by this surveyor, with any status; each becomes
        // one row whose PSS, feeder and DTR are empty and whose count comes from
        // countHomesOnSiteByTime.
        Cursor siteCursor = database.rawQuery("SELECT distinct siteID FROM " + DorsaTroSurvey.getInstance().getUsername() + "_homeTable WHERE time LIKE ? AND surveyorName = ?",
                new String[]{todayTime + "%", DorsaTroSurvey.getInstance().getUsername()});
        siteCursor.moveToFirst();
        if(siteCursor.getCount() == 0) {
            siteWiseDataLayout.setVisibility(View.GONE);
        } else {
            // The section header is appended only when at least one site exists.
            reportText += "\tSite Wise Today Report: \n";
            do {
                String siteID = siteCursor.getString(siteCursor.getColumnIndex("siteID"));
                siteWiseContainer.addView(createSiteWiseDataView("","",SurveyDbUtils.getSiteNameBySite(getApplicationContext(), siteID),"",""+SurveyDbUtils.countHomesOnSiteByTime(getApplicationContext(), siteID, todayTime)));
            }while(siteCursor.moveToNext());
        }
        try {
            // The array is stored even when empty, so the key is always present.
            reportObject.put("Site Wise Today Report",siteWiseReportsJson);
        }catch (JSONException exp) {
            exp.printStackTrace();
        }

        siteCursor.close();
        cursor2.close();
    }




    /**
     * The push icon asks for confirmation and then pushes regardless of hasNewData; the toast
     * after the push only tells the user there was no new data. Without a connection a Snackbar
     * offers RETRY, which clicks the icon again and repeats the same network check.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_send_report, menu);

        // The push item's action view is used as an ImageView, so the menu resource must give it
        // an image view.
        View view = toolbar.getMenu().findItem(R.id.item_push).getActionView();
        final ImageView pushIcon = (ImageView) view;
        pushIcon.setPadding(FieldForceSession.getInstance(this).dpToPx(10), 0, FieldForceSession.getInstance(this).dpToPx(10), 0);
        pushIcon.setImageResource(R.drawable.ic_data_push_white_24dp);
        pushIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DorsaTroSurvey.getInstance().isNetworkConnected()) {
                    new SweetAlertDialog(SendSurveyReportActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Upload data")
                            .setContentText("Would you like to push old data which report submitted?")
                            .setCancelText("No")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                }
                            })
                            .setConfirmText("Yes")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The push is requested before the dialog closes; it does not
                                    // submit the report or clear any flag.
                                    pushPendingData();
                                    sweetAlertDialog.cancel();
                                    if(!hasNewData) {
                                        Toast.makeText(getApplicationContext(), "No new survey data available", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .show();

                }else {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // performClick re-runs this same listener, so the network is checked
                            // again on each retry.
                            pushIcon.performClick();
                        }
                    }).setActionTextColor(getResources().getColor(R.color.white));
                    snackbar.show();
                }
            }
        });
        return true;
    }

    /**
     * The dialog is not cancelable, so the user must pick a button; Yes sends the report and No
     * closes the dialog without further action.
     */
    public void showSubmitConfirmDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Pick");
        alertDialog.setMessage("Do you want to submit report and upload survey data?").setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitSurveyReport();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getLocalClassName();
            }
        });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
    }

    /**
     * A nonzero sync adapter mode requests an expedited manual sync on the account with
     * SurveyDataFlag 0; setIsSyncable comes first so the request is allowed to run. Mode 0 instead
     * runs SyncTask(0) on AsyncTask's default serial executor, which performs the full sync.
     */
    public void pushPendingData() {
        int mode = new FieldForceSession(this).getSyncAdapterWorking();
        if (mode != 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("SurveyDataFlag", 0);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.setIsSyncable(syncAccount, "com.dorsatro.ffm.Syncing", 1);
            ContentResolver.requestSync(syncAccount, "com.dorsatro.ffm.Syncing", bundle);
            System.out.println("syncing added manually");
        } else {
            new SyncTask(0).execute();
        }
    }

    /**
     * Same choice as pushPendingData but with SurveyDataFlag 1 and SyncTask(1) on the thread pool
     * executor; afterwards it opens the home screen and finishes. Without survey access nothing is
     * pushed and the activity stays open.
     */
    public void pushDataAndGoHome() {
        if (DorsaTroSurvey.getInstance().hasSurveyAccess()) {
            // push the new data
            int mode = new FieldForceSession(this).getSyncAdapterWorking();
            if (mode != 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("SurveyDataFlag", 1);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.setIsSyncable(syncAccount, "com.dorsatro.ffm.Syncing", 1);
                ContentResolver.requestSync(syncAccount, "com.dorsatro.ffm.Syncing", bundle);
                System.out.println("syncing added manually");
            } else {
                new SyncTask(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // The home screen is started right after the sync is requested, without waiting for it
            // to finish.
            startActivity(new Intent(SendSurveyReportActivity.this, HomeActivity.class));
            finish();
        }
    }

    /**
     * Looks the package up by name; a NameNotFoundException means it is not installed.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            getApplicationContext().getPackageManager().getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    // share report text over whatsapp
    public void shareReportOnWhatsApp() {
        // The share intent targets one package through setPackage, and the installed check below
        // decides whether it is started or a toast is shown.
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");

        String message = reportText;
        whatsappIntent.setPackage("com.whatsapp");
        if(isPackageInstalled("com.whatsapp")) {
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
            // The full report text is used both as the shared text and as the chooser title.
            startActivity(Intent.createChooser(whatsappIntent, message));
        } else {
            Toast.makeText(this, "WhatsApp not installed in this phone", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the report as a POST to the session's base URL plus "save_survey_report", with the
     * body built in getBody and a token header. The progress dialog is shown first and dismissed
     * by both the success and the error listener.
     */
    public void submitSurveyReport() {

        FieldForceSession session = new FieldForceSession(this);
        String url = session.getBaseUrl() + "save_survey_report";
        progressDialog.setMessage("Sending Survey Report Data...");
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing())
            progressDialog.show();
        // No JSON object is passed to the constructor because getBody below supplies the body.
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            //Dismiss progress dialog
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Status 0 means accepted; 1 and 2 only show a toast, and any other
                            // value just leaves the dialog dismissed.
                            int status = response.getInt("Status");
                            if (status == 0) {
                                Toast.makeText(getApplicationContext(), "Submit Report Successfully", Toast.LENGTH_LONG).show();
                                // Clearing the flag means a later tap on submit goes to the
                                // pending-files branch or shows the no-new-data toast.
                                hasNewData = false;

                                // The export starts here; its completion then requests the sync
                                // and swaps the buttons.
                                CsvExportTask csvExportTask = new CsvExportTask();
                                csvExportTask.execute();

                                // The SLD value is read back from reportObject, where getBody put
                                // it, so these lines assume the body was built before the
                                // response.
                                reportText += "\tSLD Hardcopy: "+reportObject.getInt("SLD Hardcopy")+"\n";
                                reportText += "Notes: "+commentsInput.getText().toString()+"\n";

                            } else if (status == 1) {
                                Toast.makeText(getApplicationContext(), "Something went wrong with the server ", Toast.LENGTH_LONG).show();
                            } else if (status == 2) {
                                Toast.makeText(getApplicationContext(), "status 2", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP failure only dismisses the dialog and shows the
                        // error text; the flags and buttons stay as they were.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Error:" + error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            // The body is built when the request is sent. An empty SLD hardcopy input counts as
            // none. The reportObject sent is the one filled by the loaders, plus the SLD count.
            @Override
            public byte[] getBody() {
                // The outer object carries the report time, surveyor name, installation access
                // flag, the DateWiseReports array and the notes.
                JSONObject JSONObject = new JSONObject();
                try {
                    JSONObject.put("ReportDateTime", reportDateText.getText().toString());
                    JSONObject.put("SurveyorName", surveyorNameText.getText().toString());
                    JSONObject.put("installationAccess", DorsaTroSurvey.getInstance().getMeterInstallationAccess());
                    JSONArray ja = new JSONArray();
                    String sldHardcopy = sldHardcopyInput.getText().toString();
                    // For example an input of "3" stores 3 under "SLD Hardcopy" and "" stores 0.
                    reportObject.put("SLD Hardcopy", sldHardcopy.isEmpty() ? 0 : Integer.parseInt(sldHardcopy));
                    // reportObject goes in as the only element of the array, so the server gets a
                    // one-day list.
                    ja.put(reportObject);
                    JSONObject.put("DateWiseReports", ja);

                    JSONObject.put("Notes", commentsInput.getText().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The serialized JSON text is turned into bytes for the request body.
                return JSONObject.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                FieldForceSession session = new FieldForceSession(getApplicationContext());
                // The scheme word "GP" and a space precede the session token.
                headers.put("Authorization", "GP " + session.getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // 20 second timeout with one retry; with a backoff multiplier of 1 the library's
        // DefaultRetryPolicy doubles the timeout to 40 seconds for that retry.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));
        RequestQueueProvider.getInstance(this).add(request);
    }


    /**
     * Exports each table's unpushed rows to CSV, then marks that table pushed if its export
     * succeeded, in a fixed order.
     * The results are joined with & rather than &&, so every table is processed even after a
     * failure.
     */
    public class CsvExportTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Writes each table to its own CSV file under the per-user export folder and marks a table
         * pushed only after its own export returned true. The table order is pss, feeder,
         * transformer, dtMeter, pole, home, delete, moveHouse, movePole, addPoleBetween.
         */
        @Override
        public Boolean doInBackground(String... param) {
            File exportDir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/DorsaTroSurvey/"+ DorsaTroSurvey.getInstance().getUsername());
            } else {
                exportDir = new File(Environment.getExternalStorageDirectory() + "/DorsaTroSurvey/" + DorsaTroSurvey.getInstance().getUsername());
            }

            // mkdirs creates any missing parent folders so the first export can create its file.
            if(!exportDir.exists()) {
                exportDir.mkdirs();
            }
            String tableName = DorsaTroSurvey.getInstance().getUsername()+"_pssTable";
            boolean isPssExported = exportTableToCsv(tableName, exportDir);
            // && skips the marking when the export failed, so rows stay unpushed and are picked up
            // by a later export.
            boolean isPssMarkedAsPushed = isPssExported && markTablePushed(tableName);

            tableName = DorsaTroSurvey.getInstance().getUsername()+"_feederTable";
            boolean isFeederExported = exportTableToCsv(tableName, exportDir);
            boolean isFeederMarkedAsPushed = isFeederExported && markTablePushed(tableName);

            tableName = DorsaTroSurvey.getInstance().getUsername()+"_transformerTable";
            boolean isDtrExported = exportTableToCsv(tableName, exportDir);
            boolean isDtrMarkedAsPushed = isDtrExported && markTablePushed(tableName);

            tableName = DorsaTroSurvey.getInstance().getUsername()+"_dtMeterTable";
            boolean isDtMeterExported = exportTableToCsv(tableName, exportDir);
            boolean isDtMeterMarkedAsPushed = isDtMeterExported && markTablePushed(tableName);

            tableName = DorsaTroSurvey.getInstance().getUsername()+"_poleTable";
            boolean isPoleExported = exportTableToCsv(tableName, exportDir);
            boolean isPoleMarkedAsPushed = isPoleExported && markTablePushed(tableName);

            tableName = DorsaTroSurvey.getInstance().getUsername()+"_homeTable";
            boolean isHomeExported = exportTableToCsv(tableName, exportDir);
            boolean isHomeMarkedAsPushed = isHomeExported && markTablePushed(tableName);

            tableName = DorsaTroSurvey.getInstance().getUsername()+"_deleteTable";
            boolean isDeleteExported = exportTableToCsv(tableName, exportDir);
            boolean isDeleteMarkedAsPushed = isDeleteExported && markTablePushed(tableName);

            tableName = DorsaTroSurvey.getInstance().getUsername()+"_moveHouseTable";
            boolean isMoveHouseExported = exportTableToCsv(tableName, exportDir);
            boolean isMoveHouseMarkedAsPushed = isMoveHouseExported && markTablePushed(tableName);

            tableName = DorsaTroSurvey.getInstance().getUsername()+"_movePoleTable";
            boolean isMovePoleExported = exportTableToCsv(tableName, exportDir);
            boolean isMovePoleMarkedAsPushed = isMovePoleExported && markTablePushed(tableName);

            tableName = DorsaTroSurvey.getInstance().getUsername()+"_addPoleBetweenTable";
            boolean isAddPoleBetweenExported = exportTableToCsv(tableName, exportDir);
            boolean isAddPoleBetweenMarkedAsPushed = isAddPoleBetweenExported && markTablePushed(tableName);

            // Reports true only if all twenty results are true; a single failure gives the "Export
            // failed." toast even though other tables were exported and marked.
            return isPssExported & isPssMarkedAsPushed & isFeederExported & isFeederMarkedAsPushed & isDtrExported &
            isDtrMarkedAsPushed & isDtMeterExported & isDtMeterMarkedAsPushed & isPoleExported & isPoleMarkedAsPushed
             & isHomeExported & isHomeMarkedAsPushed & isDeleteExported & isDeleteMarkedAsPushed & isMoveHouseExported
             & isMoveHouseMarkedAsPushed & isMovePoleExported & isMovePoleMarkedAsPushed & isAddPoleBetweenExported
             & isAddPoleBetweenMarkedAsPushed;
        }

        /**
         * Writes a header row and then every row whose status is not 'pushed'; returns false when
         * the file cannot be created, the query has no columns or writing throws IOException. A
         * table with no such rows gets its file deleted and still returns true.
         */
        public final boolean exportTableToCsv(String table, File exportDir) {
            File csvFile;
            CSVWriter csvWriter;
            try {
                // The file name combines table, compact date and compact time, so repeated exports
                // of the same table at different times do not overwrite each other.
                csvFile = new File(exportDir, table+"_"+ SurveyDbUtils.compactDate()+"_"+SurveyDbUtils.compactTime()+".csv");
                csvWriter = new CSVWriter(new FileWriter(csvFile));
            } catch (IOException e) {
                e.printStackTrace();
                DorsaTroSurvey.getInstance().cacheManager.record(
                        "CSV file creation IO error",
                        e.getStackTrace()[0].getClassName()+": "+e.getStackTrace()[0].getLineNumber(), false);
                return false;
            }
            Cursor c = null;
            try {
                // In SQL a NULL status makes the comparison NULL, so rows with no status are not
                // exported.
                c = database.rawQuery("select * from "+table+" where status != 'pushed'", null);
                // The header is written before any row check, so it appears even in files that end
                // up with data rows.
                csvWriter.writeNext(c.getColumnNames());
                c.moveToFirst();
                // A query with zero columns is treated as a failed export.
                if (c.getColumnCount() == 0) {
                    Toast.makeText(SendSurveyReportActivity.this.getBaseContext(), "Export failed for " + table + ".", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (c.getCount() != 0) {
                    do {
                        int columnCount = c.getColumnCount();
                        String[] row = new String[columnCount + 1];
                        for (int i = 0; i < columnCount; i++) {
                            if (c.getColumnName(i).equals("latitude") || c.getColumnName(i).equals("longitude") ||
                                    c.getColumnName(i).equals("altitude") || c.getColumnName(i).equals("accuracy")) {
                                // Coordinate columns are read as doubles and written with
                                // Double.toString, which can use exponent form for very small or
                                // very large magnitudes.
                                row[i] = Double.toString(c.getDouble(i));
                            } else {
                                row[i] = c.getString(i);
                            }
                        }
                        csvWriter.writeNext(row);
                    } while (c.moveToNext());
                } else {
                    // With no data rows the writer is closed and the file removed, so empty tables
                    // leave no pending file behind.
                    csvWriter.close();
                    csvFile.delete();
                }
                if (c.getCount() != 0)
                    csvWriter.close();
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
                DorsaTroSurvey.getInstance().cacheManager.record(
                        "CSV file data Write IO error",
                        e.getStackTrace()[0].getClassName()+": "+e.getStackTrace()[0].getLineNumber(), false);
                return false;
            } finally {
                // Runs on every exit path, including the early false return, so the cursor and the
                // writer are closed there too.
                if (c != null) c.close();
                closeWriter(csvWriter);
            }
            return true;
        }

        /**
         * Close failures are printed and swallowed so the finally block cannot replace the
         * method's result.
         */
        private void closeWriter(CSVWriter writer) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets status to 'pushed' on every row of the table, not only the rows just exported;
         * update returns the number of changed rows, so only -1 counts as failure and 0 rows is
         * success.
         */
        public final boolean markTablePushed(String table) {
            ContentValues cv = new ContentValues();
            cv.put("status", "pushed");
            if (database.update(table, cv, null, null) == -1) {
                return false;
            }
            return true;
        }


        /**
         * Dismisses the dialog, then on success picks the toast by current connectivity and
         * requests the sync whether or not a network is present; on failure only a toast is shown.
         */
        @Override
        public void onPostExecute(final Boolean success) {

            if (progressDialog.isShowing()) progressDialog.dismiss();
            if (success) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, so it is checked
                // before isConnected.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    Toast.makeText(SendSurveyReportActivity.this.getBaseContext(), "Export successful and wait for data uploaded message", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SendSurveyReportActivity.this.getBaseContext(), "Export successful but network connection not available now!", Toast.LENGTH_SHORT).show();
                }

                //push the data
                pushPendingData();
                // The submit button is hidden and the share button shown only after a successful
                // export, so after a failure submit stays visible.
                submitButton.setVisibility(View.GONE);
                shareReportButton.setVisibility(View.VISIBLE);

            } else {
                // hasNewData was already cleared in onResponse, so another submit tap does not
                // resend the report.
                Toast.makeText(SendSurveyReportActivity.this.getBaseContext(), "Export failed.", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Reuses the dialog dismissed in onResponse, showing it again with the export message.
         */
        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Exporting database...");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

}
