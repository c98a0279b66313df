/*
 * Records a user's start-of-day and end-of-day attendance, tagged with the most accurate location
 * fix the device can find, and saves it through dbHelper. Before saving it checks project access,
 * time zone, automatic time and mock-location settings. On creation it shows a holiday banner and
 * verifies connectivity and location settings. Pressing the action button picks the action from
 * the label, works out a lateness level and asks for confirmation, which records at once when
 * bestLocation is within 10 metres. Otherwise it gets permission, satisfies location settings and
 * runs LocationFetchTask. The fused client, both LocationManager providers and their last known
 * fixes all feed the shared bestLocation field, and pendingAction carries the chosen action until
 * insertAttendance saves it and resets that state.
 */
package com.dorsatro.fieldforce.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.dorsatro.fieldforce.CustomLibraries.CustomSweetDialog.SweetAlertDialog;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewMedium;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.R;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import androidx.core.app.ActivityCompat;
import unnamed.AppUtils;
import com.google.android.gms.common.ConnectionResult;
import androidx.core.content.ContextCompat;
import unnamed.FieldForceDatabase;
import unnamed.FieldForceSession;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Acts as its own Google API connection callback and failure listener, so the client built in
 * buildApiClient reports back to onConnected, onConnectionSuspended and onConnectionFailed here.
 */
public class OfflineAttendance extends FrontMostActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

    public FloatingActionButton historyButton;
    public FrameLayout actionButtonLayout;
    /**
     * Static and set on every action-button press, then read later by insertAttendance, so the
     * stored stamp is the press time rather than the save time, which can be up to 15 seconds
     * later or after a retry dialog.
     */
    public static String deviceId;
    public CustomTextViewMedium actionLabel;
    /**
     * Lateness level from the last button press: 0 on time, 1 late, 2 too late; showConfirmDialog
     * picks its dialog from this value.
     */
    public static int lateStatus;
    public ImageButton addCommentButton, clearCommentButton;
    public CustomTextViewRegular pendingCommentText;
    public com.google.android.gms.location.LocationListener fusedLocationListener;
    /**
     * Action code (1 start, 4 end) kept across the permission, settings and LocationFetchTask
     * steps, so the asynchronous result knows what to record.
     */
    public int pendingAction=0;
    public com.google.android.gms.location.LocationRequest locationRequest;


    /**
     * Shared best fix written by every listener and polling step; each writer replaces it only
     * when the new fix reports a smaller accuracy radius, and insertAttendance and the button
     * press reset it to null.
     */
    public Location bestLocation;
    /**
     * Keeps its previous value if the label reads neither "Start" nor "End", because the click
     * handler only assigns it for those two texts.
     */
    public int selectedAction=0;
    public View attendanceView;
    public String projectIds;
    public LocationManager locationManager;
    public ProgressBar loadingProgress, saveProgress;
    public LocationListener gpsLocationListener;
    /**
     * Non-null only while LocationFetchTask is waiting; onPause dismisses and clears it, and
     * onPostExecute acts only when it is still showing, so a result arriving after a pause is
     * dropped.
     */
    public ProgressDialog locationDialog;

    /**
     * Static so it outlives this instance; this class only resets it to 0, and onResume switches
     * to the comment card when it reads 1.
     */
    public static int attendanceState = 0;
    /**
     * Static comment text shown on the end card and used by insertAttendance only while that card
     * is visible; cleared after each save or when the clear button is pressed.
     */
    public static String pendingComment = "";
    public CoordinatorLayout rootLayout;
    public CustomTextViewRegular holidayMessage;
    public CustomTextViewRegular holidayTitle;
    public CardView holidayCard, startCard, endCard;


    /**
     * Google Client to interact with Google API
     */
    public GoogleApiClient apiClient;
    private boolean reconnectTried = false;
    public Boolean gpsEnabled, networkEnabled;

    public Context appContext;

    /**
     * Builds both listeners in the constructor so they exist before any location request, and the
     * same instances must later be handed to the remove calls to stop updates.
     */
    public OfflineAttendance() {

        // Fused updates keep whichever fix has the smaller accuracy radius: with bestLocation at
        // 25 m, an 8 m fix replaces it and a 30 m fix is ignored.
        fusedLocationListener = new com.google.android.gms.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if(bestLocation!=null){
                    if(bestLocation.getAccuracy()>location.getAccuracy()){
                        bestLocation=location;
                    }
                }else{
                    bestLocation=location;
                }
            }
        };

        // One instance is registered for both the GPS and network providers and removed in
        // onDestroy, insertAttendance and the "No" buttons of the retry dialogs, so replacing it
        // would leave earlier registrations running.
        gpsLocationListener=new LocationListener() {
            public void onLocationChanged(Location location) {
                // Keeps the most accurate location reported by the gps or network provider
                if(bestLocation!=null){
                    if(bestLocation.getAccuracy()>location.getAccuracy()){
                        bestLocation=location;
                    }
                }else{
                    bestLocation=location;
                }

            }

            public void onStatusChanged(String provider, int status, Bundle extras) {}

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentFrame, navigationView and titleView come from FrontMostActivity; the attendance
        // layout is inflated into that shared frame rather than set as the content view.
        contentFrame.setVisibility(View.VISIBLE);
        getLayoutInflater().inflate(R.layout.activity_offline_attendance, contentFrame, true);
        navigationView.setCheckedItem(R.id.nav_atten);
        titleView.setText("Attendance");

        // Every new screen starts with the plain start card, whatever a previous instance left in
        // the static state.
        attendanceState = 0;
        // appContext must be set before showHolidayStatus, which passes it to the database
        // singleton.
        appContext = this;
        loadingProgress = (ProgressBar) findViewById(R.id.progress_bar);
        saveProgress = (ProgressBar) findViewById(R.id.save_progress_bar);
        rootLayout=(CoordinatorLayout)findViewById(R.id.coord_layout_id);
        actionButtonLayout = (FrameLayout) findViewById(R.id.fab_layout_id);
        actionLabel = (CustomTextViewMedium) findViewById(R.id.action_label);
        attendanceView = findViewById(R.id.attendance_table_layout);
        historyButton = (FloatingActionButton) findViewById(R.id.history_fab);
        holidayMessage = (CustomTextViewRegular) findViewById(R.id.holiday_message);
        holidayTitle = (CustomTextViewRegular) findViewById(R.id.holiday_title_id);
        holidayCard = (CardView) findViewById(R.id.holiday_card_id);

        startCard = (CardView) findViewById(R.id.att_start_layout);
        endCard = (CardView) findViewById(R.id.att_end_layout);
        pendingCommentText = (CustomTextViewRegular) findViewById(R.id.pending_comment_text);
        clearCommentButton = (ImageButton) findViewById(R.id.clear_comment_button_id);
        addCommentButton = (ImageButton) findViewById(R.id.add_comment_button_id);



        // Runs once per creation, so a screen left open past midnight keeps the previous day's
        // banner.
        showHolidayStatus();

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner stays up until onResume hides it when the user comes back from the
                // history screen.
                loadingProgress.setVisibility(View.VISIBLE);
                startActivity(new Intent(appContext,OnDemandAttendanceHistoryActivity.class));
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }
        });

        startCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment screen; nothing here sets the state that onResume reads when
                // control returns.
                startActivity(new Intent(appContext, AddCommentInAttendance.class));
                overridePendingTransition(R.anim.trans_slide_up,R.anim.fade_out);
            }
        });

        clearCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the typed comment and swaps back to the start card, so insertAttendance
                // falls back to "NA".
                endCard.setVisibility(View.GONE);
                startCard.setVisibility(View.VISIBLE);
                pendingComment = "";
            }
        });

        addCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appContext, AddCommentInAttendance.class));
                overridePendingTransition(R.anim.trans_slide_up,R.anim.fade_out);
            }
        });


        // Must be assigned before checkNetworkThenLocate, because the settings and activity-result
        // callbacks read providers through it.
        locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));


        actionButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any fix from an earlier press so a stale location cannot satisfy the
                // 10-metre check in the confirm dialog.
                bestLocation=null;
                FieldForceSession session = new FieldForceSession(appContext);
                // projectIds is read fresh on each press and later passed unchanged to
                // saveAttendanceEvent.
                projectIds = session.getUserProject();

                // This if has no braces: the first else below belongs to the time-zone check, and
                // the last else, reached when no project is assigned, belongs to this length
                // check.
                if(projectIds.length()>0)
                if (AppUtils.isIndianStandardTime()) {
                    if (AppUtils.isAutomaticTimeEnabled(appContext)) {

                        // A mock-location setting stops the flow before any action, time stamp or
                        // lateness is computed, and the snackbar action opens developer settings.
                        if(isMockLocationEnabled()){

                            Snackbar snBar= Snackbar.make(rootLayout,
                                    "Please turn off Allow mock location from Developer options",
                                    Snackbar.LENGTH_LONG);
                            TextView text=(TextView)snBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                            text.setTextColor(Color.YELLOW);
                            snBar.setAction("GO ", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                                }
                            }).setActionTextColor(getResources().getColor(R.color.red_color));
                            snBar.show();

                            return;
                        }

                        // The button's label is the source of truth for which action to take;
                        // updateActionButton keeps it in step with the session flags.
                        String  action=actionLabel.getText().toString().trim();
                        if(action.equals("Start")){
                            selectedAction=1;
                        }else if(action.equals("End")){
                            selectedAction=4;
                        }

                        // Saved as the event's time stamp (start_timeStamp is the row's unique key).
                        deviceId = AppUtils.getCurrentTime();

                        // Each comparison is strictly after: with the two reminder times at 09:00
                        // and 09:30, a press at 09:20 gives 1, 09:45 gives 2, and exactly 09:30
                        // still gives 1.
                        Calendar nowCalendar=Calendar.getInstance();
                        Calendar teenEarlyCalendar=FieldForceSession.getInstance(appContext).getReminderCalendar14();
                        Calendar twelveLateCalendar=FieldForceSession.getInstance(appContext).getReminderCalendar29();
                            if((nowCalendar.compareTo(twelveLateCalendar))>0){
                                lateStatus = 2;

                            }else if(nowCalendar.compareTo(teenEarlyCalendar)>0){
                                lateStatus = 1;

                            }else{
                                lateStatus = 0;
                            }

                        // Lateness is computed for both actions but only the start dialog uses it.
                        showConfirmDialog(selectedAction);

                    } else {
                        Snackbar snBar= Snackbar.make(rootLayout,
                                "Please turn On Automatic Date & Time",
                                Snackbar.LENGTH_LONG);
                        TextView text=(TextView)snBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                        text.setTextColor(Color.YELLOW);
                        snBar.setAction("GO ", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                            }
                        }).setActionTextColor(getResources().getColor(R.color.red_color));
                        snBar.show();
                    }
                } else {
                    Snackbar snBar= Snackbar.make(rootLayout,
                            "Please select Indian Standard Time",
                            Snackbar.LENGTH_LONG);
                    TextView text=(TextView)snBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    text.setTextColor(Color.YELLOW);
                    snBar.setAction("GO ", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                        }
                    }).setActionTextColor(getResources().getColor(R.color.red_color));
                    snBar.show();
                }else{

                    Snackbar snBar= Snackbar.make(rootLayout,
                            " You have not access of any project in fieldforce, Please contact Database manager." ,
                            Snackbar.LENGTH_LONG);
                    TextView text=(TextView)snBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    text.setTextColor(Color.YELLOW);

                    snBar.show();
                    return;

                }
            }
        });



        // On creation this only verifies settings (state false); actual location fetching waits
        // until the user confirms an action.
        checkNetworkThenLocate();

    }

    @Override
    public void onDestroy() {
        System.out.println("On Destroy method is called --------------");
        // Stops both provider registrations made with gpsLocationListener; fused updates are not
        // removed here.
        locationManager.removeUpdates(gpsLocationListener);
        super.onDestroy();
    }

    /**
     * Only reads the global mock-location setting below Android M, where that setting exists; on M
     * and later it returns false and the per-fix isFromMockProvider check in recordWithLocation is
     * what blocks mock fixes.
     */
    public boolean isMockLocationEnabled(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            boolean isMockLocation = !Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
            return isMockLocation;
        } else {
            return false;
        }
    }


    /**
     * With a connection, a background DNS lookup confirms real reachability before the settings
     * check; without one, the settings check runs directly.
     */
    public void checkNetworkThenLocate() {
        if (FieldForceSession.getInstance(appContext).isOnline()) {
            new ConnectivityCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            checkLocationSettings(false);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // apiClient is null until checkLocationSettings builds it, so the first onStart after
        // creation connects nothing.
        if(apiClient!=null)
        apiClient.connect();
    }

    @Override
    public void onStop() {
        if(apiClient!=null)
        if (apiClient.isConnected()){
            apiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Builds a new client each time it is called; checkLocationSettings disconnects the previous
     * one first.
     */
    public synchronized void buildApiClient(){
        apiClient=new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    /**
     * Action 1 builds a start dialog that depends on lateness and the stored start day; action 4
     * always shows a plain end dialog. Any other code shows nothing.
     */
    public final void showConfirmDialog(final int action) {
        switch (action) {
            case 1:
                SweetAlertDialog confirmDialog=null;

                String currentDate= AppUtils.getCurrentDate();
                // A start on a day that already has a start (after an end on the same day) gets
                // the plain dialog with no lateness warning.
                if(!sessionManager.getStartDay().equalsIgnoreCase(currentDate)) {

                if (lateStatus == 2) {
                    confirmDialog = new SweetAlertDialog(this,
                            SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setCustomImage(getResources().getDrawable(R.drawable.ic_block_black_48dp))
                            .setTitleText("Too Late Attendance")
                            .setContentText("Are you sure to start day ?")
                            .setMidContentText("You are too late, your attendance will be sent for approval, Please avoid next time.")
                            .setMidContentTextColor(getResources().getColor(R.color.darkgray));


                } else if (lateStatus == 1) {
                    confirmDialog = new SweetAlertDialog(this,
                            SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                            .setCustomImage(getResources().getDrawable(R.drawable.ic_warning_black_48dp))
                            .setTitleText("Late Attendance")

                            .setContentText("Are you sure to start day ?")
                            .setMidContentText("You are late, Mind it next time")
                            .setMidContentTextColor(getResources().getColor(R.color.orange_color));

                } else if (lateStatus == 0) {
                    confirmDialog = new SweetAlertDialog(this,
                            SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Attendance")
                            .setContentText("Are you sure to start day ?");

                }

                }else{

                    confirmDialog = new SweetAlertDialog(this,
                            SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Attendance")
                            .setContentText("Are you sure to start day ?");


                }

                // If lateStatus held a value outside 0 to 2, confirmDialog would stay null; the
                // NullPointerException is caught and no dialog appears.
                try {
                    confirmDialog.setConfirmText("Yes")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // A fix of 10 m or better is recorded immediately; a 12 m fix,
                                    // or none, sends the action through permission, settings and
                                    // LocationFetchTask instead.
                                    if (bestLocation != null && bestLocation.getAccuracy()<=10) {

                                        recordWithLocation(1);

                                    } else {
                                        pendingAction = 1;
                                        ensureLocationAndStart();

                                    }
                                    sDialog.cancel();
                                }
                            })
                            .setCancelText("No")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            }).show();
                }catch (NullPointerException e){

                }

                break;
            case 4:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Attendance")
                        .setContentText("Are you sure to end day ?")
                        .setConfirmText("Yes")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Same 10-metre rule as the start dialog, with action 4 stored in
                                // pendingAction for the asynchronous path.
                                if (bestLocation != null && bestLocation.getAccuracy()<=10) {
                                    recordWithLocation(4);

                                } else {
                                    pendingAction = 4;
                                    ensureLocationAndStart();

                                }

                                sDialog.cancel();
                            }
                        })
                        .setCancelText("No")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        }).show();
                break;


        }
    }

    /**
     * Below Android M permissions are granted at install time, so only M and later can need the
     * runtime request; a granted request resumes at checkLocationSettings(true) through
     * onRequestPermissionsResult.
     */
    public void ensureLocationAndStart() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED ) {
                requestLocationPermission();
            }else {
                checkLocationSettings(true);
            }
        }   else {
            checkLocationSettings(true);
        }
    }


    /**
     * Shows a banner when today's day and month match a national holiday row, and otherwise on
     * Sundays; the year is ignored, so a row matches every year.
     */
    public void showHolidayStatus() {
        holidayCard.setVisibility(View.GONE);
        long todayInLong = System.currentTimeMillis();
        // Day and month become integers so leading zeros don't matter: "05-08" gives today 5 and
        // month 8, matching a stored date "5/8/..." as well as "05/08/...".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM");
        String dateString = simpleDateFormat.format(todayInLong);
        String[] dataSplit = dateString.split("-");

        int today = Integer.parseInt(dataSplit[0]);
        int month = Integer.parseInt(dataSplit[1]);

        Cursor holidayData = FieldForceDatabase.getInstance(
                appContext).getHolidays("national");
        if (holidayData != null) {
            if (holidayData.moveToFirst()) {
                do {

                    // Column 1 is read as a day/month/... date and column 2 as the remark text.
                    String date = holidayData.getString(1);
                    String remark = holidayData.getString(2);

                    String[] spliDate = date.split("/");

                    int day = Integer.parseInt(spliDate[0]);
                    int mont = Integer.parseInt(spliDate[1]);

                    if (day == today && mont == month) {
                        holidayCard.setVisibility(View.VISIBLE);

                        // A remark of "Saturday" (any case) switches the banner to the
                        // work-from-home wording instead of showing the remark itself.
                        if (remark.equalsIgnoreCase("Saturday")) {
                            holidayTitle.setText(Html.fromHtml("&#x1F339 Enjoy!" +
                                    " Today is Work from Home &#x1F339"));
                            holidayMessage.setText("Stay Alert! You can get " +
                                    "call from office");
                        } else {
                            holidayTitle.setText(Html.fromHtml("&#x1F339 Enjoy!" +
                                    " Today is holiday &#x1F339"));
                            holidayMessage.setText(remark);
                        }
                        // Stops at the first matching row, so a later row for the same day cannot
                        // overwrite the banner.
                        break;
                    }

                } while (holidayData.moveToNext());
            }
            holidayData.close();
        }

        Calendar calendar;
        try{
            calendar = Calendar.getInstance(TimeZone.getDefault());
        }catch (Exception e){
            calendar = Calendar.getInstance();
        }

        // The Sunday banner only fills the card when no holiday row matched, so a holiday text on
        // a Sunday wins.
        if (holidayCard.getVisibility() == View.GONE && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            holidayCard.setVisibility(View.VISIBLE);
            holidayTitle.setText(Html.fromHtml("&#x1F339 Enjoy! Today is Sunday &#x1F339"));
            holidayMessage.setText("Don't code, It's Sunday");
        }
    }

    /**
     * Registers fused updates with locationRequest and seeds bestLocation from the last fused fix;
     * it needs a connected apiClient and a locationRequest already set by checkLocationSettings.
     */
    public void fetchFusedLocation(){

        FusedLocationProviderApi locationApi=LocationServices.FusedLocationApi;
        // Removes this listener first so repeated calls from onConnected, settings results and
        // retries don't leave it registered more than once.
        locationApi.removeLocationUpdates(apiClient, fusedLocationListener);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        locationApi.requestLocationUpdates(apiClient, locationRequest, fusedLocationListener);

        // The last known fused fix is compared like any other: it replaces bestLocation only when
        // its accuracy radius is smaller.
        Location fuLoc=locationApi.getLastLocation(apiClient);
        if(fuLoc!=null){
            if(bestLocation!=null){
                if(bestLocation.getAccuracy()>fuLoc.getAccuracy()){
                    bestLocation=fuLoc;
                }
            }else{
                bestLocation=fuLoc;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 1500 is the settings dialog from the on-create check; declining it with GPS still
            // off leaves the screen for HomeActivity.
            case 1500:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        gpsEnabled=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        if(!gpsEnabled){
                            startActivity(new Intent(this,HomeActivity.class));
                            overridePendingTransition(R.anim.slide_from_right_to_center, R.anim.slide_from_center_to_left);

                            finish();
                        }

                        break;
                }
                break;
            // 1000 is the settings dialog from a confirmed action; a decline with GPS already on
            // still fetches a location, while RESULT_OK runs the whole settings check again with a
            // rebuilt client.
            case 1000:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        gpsEnabled=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        if(!gpsEnabled){
                            Toast.makeText(appContext,"You have canceled GPS request, Now you can't record your attendance! ",Toast.LENGTH_LONG).show();
                        }else{
                            requestGpsAndNetworkUpdates();
                            if(sessionManager.isNetworkConnected()){
                                fetchFusedLocation();
                            }

                            new LocationFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    case Activity.RESULT_OK:

                        checkLocationSettings(true);

                        break;
                }

                break;
        }
    }

    /**
     * Registers gpsLocationListener for each enabled provider and seeds bestLocation from each
     * provider's last known fix, keeping the smaller accuracy radius; without fine-location
     * permission it does nothing.
     */
    public void requestGpsAndNetworkUpdates() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED ) {

           return;
        }
        gpsEnabled=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled =locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gpsEnabled) {
            // Minimum time 0 and minimum distance 10 m: a new update arrives only after the device
            // moves at least 10 metres.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 10, gpsLocationListener);
            if (locationManager != null) {
                Location loc = locationManager.getLastKnownLocation(
                        LocationManager.GPS_PROVIDER);
                if (loc != null) {
                    if(bestLocation!=null){
                        if(bestLocation.getAccuracy()>loc.getAccuracy()){
                            bestLocation=loc;
                        }
                    }else{
                        bestLocation=loc;

                    }
                }
            }
        }

        if (networkEnabled) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 10, gpsLocationListener);
            if (locationManager != null) {
                Location loc = locationManager.getLastKnownLocation(
                        LocationManager.NETWORK_PROVIDER);
                if (loc != null) {
                    if(bestLocation!=null){
                        if(bestLocation.getAccuracy()>loc.getAccuracy()){
                            bestLocation=loc;
                        }
                    }else{
                        bestLocation=loc;

                    }
                }
            }

        }

    }


    /**
     * Picks the card from attendanceState, which may have changed on the comment screen, then
     * registers the receiver and refreshes the label from the session.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadingProgress.setVisibility(View.GONE);
        if (attendanceState == 1) {
            pendingCommentText.setText(pendingComment);
            startCard.setVisibility(View.GONE);
            endCard.setVisibility(View.VISIBLE);
        } else {
            startCard.setVisibility(View.VISIBLE);
            endCard.setVisibility(View.GONE);
        }

        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
            registerReceiver(portalReceiver, new IntentFilter("ATTENDANCE_FROM_PORTAL_RECEIVED"), RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(portalReceiver, new IntentFilter("ATTENDANCE_FROM_PORTAL_RECEIVED"));
        updateActionButton();
    }




    @Override
    public void onPause() {
        // Each onResume registration is paired with the unregister below; unregistering without a
        // prior register would throw.
        super.onPause();
        if (locationDialog != null) {
            if (locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
        }
        // Clearing the reference makes a LocationFetchTask that finishes while paused skip its
        // result handling entirely.
        locationDialog = null;

        unregisterReceiver(portalReceiver);
    }

    /**
     * Refreshes the label when attendance arrives from the portal, so the next press records the
     * right action.
     */
    public BroadcastReceiver portalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                updateActionButton();

        }
    };

    /**
     * "End" appears only when the stored start day is today and the attendance flag is off; a
     * start sets the flag off and an end sets it back on, so after an end the label returns to
     * "Start".
     */
    public final void updateActionButton() {


        Boolean flag = sessionManager.isAttendanceFlagEnabled();

        String todaysDate = AppUtils.getCurrentDate();
        String startDay = sessionManager.getStartDay();

        if (startDay.equals(todaysDate)) {
            if (flag) {
                actionLabel.setText("Start");
            } else {
                actionLabel.setText("End");
            }
        } else {
            actionLabel.setText("Start");
        }
    }

    /**
     * Requests the permission to access the fine location.
     */
    public final void requestLocationPermission() {

        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {

            // Both branches make the same request with code 3, which onRequestPermissionsResult
            // handles.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3);

        } else {
            //  Requesting the permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    3);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3: {
                // If the permission is granted, get the location,
                // otherwise, show a Toast
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Grant resumes the fetch path with state true, so the pending action still
                    // completes; denial leaves pendingAction set but nothing records.
                    checkLocationSettings(true);
                } else {
                    Toast.makeText(this,
                            "Location Permission denied, App can not get your location", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * state true means fetch a location once settings are satisfied; state false only checks
     * settings, asking with request code 1500 instead of 1000.
     */
    public void checkLocationSettings(final Boolean state){

        if(apiClient!=null)
            apiClient.disconnect();
        // A fresh client is built and connected on every call; its onConnected callback can itself
        // start fused updates.
        buildApiClient();
        apiClient.connect();
        locationRequest= com.google.android.gms.location.LocationRequest.create();
        locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);

        // A 100 ms interval with high accuracy makes fused updates arrive as fast as the provider
        // allows during the short fetch window.
        locationRequest.setInterval(100);
        locationRequest.setFastestInterval(100);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Asks the settings dialog to appear without a "Never" choice.
        builder.setAlwaysShow(true);

        LocationServices.SettingsApi.checkLocationSettings(apiClient,builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status=result.getStatus();
                result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        if(state){
                            requestGpsAndNetworkUpdates();

                            if(sessionManager.isNetworkConnected()){
                                fetchFusedLocation();
                            }

                            new LocationFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        break;
                    // If GPS is already on, the missing setting is not pursued and fetching
                    // proceeds as on success; only when GPS is off is the resolution dialog
                    // started.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        gpsEnabled=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                        if(!gpsEnabled){

                            try{
                                if(state){
                                    status.startResolutionForResult(OfflineAttendance.this,1000);

                                }else{
                                    status.startResolutionForResult(OfflineAttendance.this,1500);
                                }

                            }catch(IntentSender.SendIntentException exception){
                            }
                        }else{

                            if(state){
                                requestGpsAndNetworkUpdates();

                                if(sessionManager.isNetworkConnected()){
                                    fetchFusedLocation();
                                }
                                new LocationFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }


                        }

                        break;
                    // No dialog can fix the settings, so only a short toast is shown and nothing
                    // is fetched.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Toast.makeText(appContext, "not satisfied",
                                Toast.LENGTH_SHORT).show();
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    /**
     * Shows a blocking spinner, polls last known fixes on a worker thread for up to 15 seconds,
     * then records or offers a retry on the main thread.
     */
    public class LocationFetchTask extends AsyncTask<Void, Void, Location> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();



            locationDialog = new ProgressDialog(OfflineAttendance.this) {
            };
            locationDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The text promises 15 seconds because doInBackground gives up after 15000 ms.
            locationDialog.setMessage("Please wait for 15 seconds,Getting your location..");
            locationDialog.setCancelable(false);
            locationDialog.show();
        }

        @Override
        public Location doInBackground(Void... params) {


            long time = System.currentTimeMillis();
            try {
                while (true) {

                    // A permission withdrawn during the wait ends the loop with a null result,
                    // which leads to the "location not found" dialog.
                    if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return null;
                    }

                    Location loc = null;
                    if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
                        loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (loc == null) {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
                        } else {
                            if (bestLocation != null) {
                                if (bestLocation.getAccuracy() > loc.getAccuracy()) {
                                    bestLocation = loc;
                                }
                            } else {
                                bestLocation = loc;
                            }

                        }
                    }


                    if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
                        loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (loc == null) {
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, gpsLocationListener);
                        } else {
                            if (bestLocation != null) {
                                if (bestLocation.getAccuracy() > loc.getAccuracy()) {
                                    bestLocation = loc;
                                }
                            } else {
                                bestLocation = loc;
                            }
                        }
                    }


                    // Location reports 0 when it has no accuracy, so such a fix does not end the
                    // loop.
                    if (bestLocation != null)
                        if (bestLocation.getAccuracy() != 0 && bestLocation.getAccuracy() < 10) {
                            break;
                        }

                    new StringBuilder().append(String.valueOf(bestLocation)).append(" location from background");

                    long currentTime = System.currentTimeMillis();

                    // Example: a loop started at t and checked at t+15001 ms ends; any pass before
                    // 15000 ms continues.
                    if ((currentTime - time) < 15000) {

                    } else {
                        break;
                    }


                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return bestLocation;
        }

        @Override
        public void onPostExecute(Location result) {
            super.onPostExecute(result);
            if (locationDialog != null) {
                if (locationDialog.isShowing()) {
                    locationDialog.dismiss();
                    if (result != null) {
                        // Under 10 m records; exactly 10 m or worse, for example 32.0, shows a
                        // retry dialog that reports that accuracy.
                        if(result.getAccuracy()<10){

                            recordWithLocation(pendingAction);

                        }else{

                            new SweetAlertDialog(OfflineAttendance.this,
                                    SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                    .setTitleText("Location")
                                    .setCustomImage(getResources().getDrawable(R.drawable.ic_location_off_black_48dp))
                                    .setContentText("Location Accuracy is :"+result.getAccuracy()+",wanna retry for more accuracy!")
                                    .setConfirmText("Retry")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Retry registers updates again and starts a fresh
                                            // task, keeping pendingAction and the current
                                            // bestLocation as the starting point.
                                            requestGpsAndNetworkUpdates();

                                            if(sessionManager.isNetworkConnected()){
                                                fetchFusedLocation();
                                            }

                                            new LocationFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            sDialog.dismiss();
                                        }
                                    }).setCancelText("No")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        // Choosing "No" records with whatever fix is current, then
                                        // stops provider updates.
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                            recordWithLocation(pendingAction);
                                            locationManager.removeUpdates(gpsLocationListener);
                                        }
                                    })
                                    .show();

                        }
                    }else {
                        new SweetAlertDialog(OfflineAttendance.this,
                                SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                .setTitleText("Location")
                                .setCustomImage(getResources().getDrawable(R.drawable.ic_location_off_black_48dp))
                                .setContentText("Sorry! Location not found! Are You wanna try again?")
                                .setConfirmText("Retry")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        requestGpsAndNetworkUpdates();

                                        if(sessionManager.isNetworkConnected()){
                                            fetchFusedLocation();
                                        }

                                        new LocationFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        sDialog.dismiss();

                                    }
                                }).setCancelText("No")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // With no fix at all, "No" still records;
                                        // recordWithLocation then saves coordinates 0.0, 0.0.
                                        recordWithLocation(pendingAction);

                                        sDialog.dismiss();
                                        locationManager.removeUpdates(gpsLocationListener);
                                    }
                                })
                                .show();
                    }
                }
            }


        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Records with bestLocation's coordinates, or with 0.0 for both when there is no fix; a fix
     * from a mock provider aborts with a snackbar and nothing is saved.
     */
    public final void recordWithLocation(final int action) {
        saveProgress.setVisibility(View.VISIBLE);
        Double latitude = 0.0;
        Double longitude = 0.0;

        if (bestLocation != null) {

            if(bestLocation.isFromMockProvider()){
                // The progress bar is hidden here because insertAttendance, which normally hides
                // it, is not reached on this branch.
                saveProgress.setVisibility(View.GONE);
                Snackbar snBar= Snackbar.make(rootLayout,
                        "Try again after select nothing in mock location app from developer options or restart mobile phone",
                        Snackbar.LENGTH_LONG);
                TextView text=(TextView)snBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                text.setTextColor(Color.YELLOW);
                snBar.setAction("GO", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                    }
                }).setActionTextColor(getResources().getColor(R.color.red_color));
                snBar.show();


            }else {
                latitude = bestLocation.getLatitude();
                longitude = bestLocation.getLongitude();

                insertAttendance(action, latitude, longitude);
            }


        } else {

            insertAttendance(action, latitude, longitude);
        }
    }
    /**
     * Saves the event, updates the session's day and flag, resets the comment and card state,
     * reports accuracy and stops provider updates; it relies on projectIds and deviceId set by the
     * last button press.
     */
    public void insertAttendance(int action,double latitude,double longitude){

        String attComment;

        // The comment is taken only while the end card is visible; otherwise "NA" is stored.
        if (endCard.getVisibility() == View.VISIBLE) {
            attComment = pendingComment;
        } else {
            attComment = "NA";
        }


        NotificationManager notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String currentDate = AppUtils.getCurrentDate();

        if (action == 1) {
            notificationManager.cancel(18);
            // A second start on the same day is saved only if the flag shows the previous day was
            // ended; otherwise a toast is shown and nothing is saved, though the session updates
            // below still run.
            if(sessionManager.getStartDay().equals(currentDate)){

                if(sessionManager.isAttendanceFlagEnabled()){
                    dbHelper.saveAttendanceEvent(projectIds, currentDate
                            , action, deviceId, latitude, longitude, attComment, 0);
                }else{
                    Toast.makeText(appContext, "without click start attendance is trying to insert", Toast.LENGTH_SHORT).show();
                }

            }else {
                dbHelper.saveAttendanceEvent(projectIds, currentDate
                        , action, deviceId, latitude, longitude, attComment, 0);
            }

            // Whether or not a row was saved, a start marks today as the start day and turns the
            // flag off, which makes updateActionButton show "End".
            sessionManager.setEveningNotify(true);
            sessionManager.setStartDay(currentDate);
            sessionManager.setAttendanceFlag(false);

        } else if (action == 4) {
            // An end always saves and turns the flag back on, so the next press on the same day is
            // a start again.
            notificationManager.cancel(27);
            dbHelper.saveAttendanceEvent(projectIds, currentDate
                    , action, deviceId, latitude, longitude, attComment, 0);
            sessionManager.setAttendanceFlag(true);
            sessionManager.setEndDay(currentDate);
        }

        // Resetting the static comment state here means a return from the comment screen shows the
        // start card again.
        saveProgress.setVisibility(View.GONE);
        attendanceState = 0;
        pendingComment = "";
        endCard.setVisibility(View.GONE);
        startCard.setVisibility(View.VISIBLE);
        updateActionButton();

        // Reads bestLocation before it is cleared at the end, so the toast reflects the fix that
        // was saved.
        if(bestLocation==null){
            Toast.makeText(appContext,
                    "Your presence have recorded but without location",
                    Toast.LENGTH_LONG).show();
        }else{

            Toast.makeText(appContext,
                     "Your presence have recorded with accuracy of : "+bestLocation.getAccuracy(),
                    Toast.LENGTH_LONG).show();
        }
        // Stops provider updates and drops the fix so the next action must find its own location.
        locationManager.removeUpdates(gpsLocationListener);
        bestLocation=null;

    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity and finishes this screen instead of returning to
        // whatever was below it.
        startActivity(new Intent(this,HomeActivity.class));
        overridePendingTransition(R.anim.slide_from_right_to_center, R.anim.slide_from_center_to_left);
        finish();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // A successful connection re-arms the single reconnect attempt in onConnectionFailed.
        reconnectTried = false;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {

            // Fused updates start only with a network, matching every other call site of
            // fetchFusedLocation.
            if(sessionManager.isNetworkConnected()){
                fetchFusedLocation();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once on suspension, with no limit on attempts.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult api) {

        // An outdated Play services version gets its own message; any other failure shows the
        // numeric error code.
        if(api.getErrorCode()== ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED){
            Snackbar snack= Snackbar.make(rootLayout,
                    "Google play services are not updated",
                    Snackbar.LENGTH_LONG);
            TextView textView=(TextView)snack.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snack.show();
        }else{
            Snackbar snack= Snackbar.make(rootLayout,
                    "Connection error code is : "+api.getErrorCode(),
                    Snackbar.LENGTH_LONG);
            TextView textView=(TextView)snack.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snack.show();
        }
        // Tries to reconnect once after a failure, until the next successful connection.
        if (!reconnectTried) {
            reconnectTried = true;
            apiClient.connect();
        }
    }

    /**
     * Checks reachability with a DNS lookup on a worker thread, since network calls are not
     * allowed on the main thread, then continues or offers a retry on the main thread.
     */
    public class ConnectivityCheckTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Boolean doInBackground(Void... params) {

            try {
                // A resolved name counts as connected; only UnknownHostException counts as
                // offline.
                InetAddress.getByName("www.google.co.in");
                return true;
            } catch (UnknownHostException e) {
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                // Reachable: verify location settings without fetching, the same step as the
                // offline path in checkNetworkThenLocate.
                checkLocationSettings(false);

            } else {

                new SweetAlertDialog(OfflineAttendance.this,
                        SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("Network Connectivity")
                        .setContentText("Check your network connection and try again ?")
                        .setConfirmText("Retry")
                        .setCustomImage(getResources().getDrawable(R.drawable.ic_signal_cellular_off_black_48dp))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                // Retry repeats the online test and DNS lookup from the start.
                                checkNetworkThenLocate();

                            }
                        })
                        .setCancelText("No")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                               // Declining leaves this screen by selecting the first drawer item
                               // through the navigation handler.
                               onNavigationItemSelected(navigationView.getMenu().getItem(0));
                            }
                        }).show();

            }


        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

    }


}
