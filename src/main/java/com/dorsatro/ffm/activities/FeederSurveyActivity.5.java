package com.dorsatro.ffm.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.GnssStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatro.MultiSelectSpinner.MultiSpinnerSearch;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.osmdroid.views.MapController;
import unnamed.BaseActivity;
import unnamed.SurveyViewFactory;
import unnamed.SurveySaveListener;
import unnamed.FieldForceSession;
import unnamed.EntryRecord2;
import unnamed.SurveyDbUtils;
import unnamed.sl;

@SuppressLint("Range")
public class FeederSurveyActivity extends BaseActivity {

    public static int backPressCount;

    public String feederCode, feederId, currentDcuId;
    public int imageCount = 0;
    public final int surveyType;
    public SQLiteDatabase database;
    public JSONArray dcuIdsArray;
    public boolean isSaving = false;
    public Boolean deleteAllowed;
    public Map<Integer,List<String>> assetInfoMap ;
    public List<String> dcuList;
    public ProgressDialog progressDialog;
    public LinearLayout imagesIssuesLayout;

    public LinearLayout sim1ImagesLayout, sim2ImagesLayout, dcuImagesLayout;

    public TextView locationDisplay;
    public MapController mapController;

    public LocationManager locationManager;
    public LocationListener locationListener;
    public GpsStatusListener gpsListener;

    public double accuracy, latitude, longitude, altitude;

    @SuppressLint("NewApi")
    public GnssStatus.Callback gnssCallback;
    public int selectedIndex;

    public MapOverlay mapOverlay;
    public MapOverlay dcuOverlay;
    public LinearLayout billLayout;
    public LinearLayout notesLayout;
    public LinearLayout cancelLayout;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.feeder_survey, menu);
        // This is an exact, case-sensitive comparison with "False". Any other value leaves the
        // place-DCU item visible.
        if(DorsaTroSurvey.getInstance().getMeterInstallationAccess().equals("False")){
            MenuItem item = menu.findItem(R.id.place_dcu);
            item.setVisible(false);
        }
        // Items whose title contains "View" are always left visible. Every other item is hidden
        // unless its title is allowed for selection.
        for (int i = 0; i<menu.size(); i++) {
            if(!menu.getItem(i).getTitle().toString().contains("View")) {
                if (!DorsaTroSurvey.getInstance().isSelectionAllowed((menu.getItem(i).getTitle().toString()))) {
                    menu.getItem(i).setVisible(false);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.place_dcu:
                // The local dialog is used when there is no vendor access or no network. Otherwise
                // the verified asset list is fetched for the company code.
                if(!FieldForceSession.getInstance(FeederSurveyActivity.this).isVendorAccess() ||
                        !DorsaTroSurvey.getInstance().isNetworkConnected()){
                    // With no DCU ids available the dialog is not opened, because its spinner
                    // would offer only the placeholder.
                    if (dcuIdsArray.length() == 0) {
                        Toast.makeText(getApplicationContext(), "Do not have access of creating dcu, Contact admin", Toast.LENGTH_LONG).show();
                    } else {
                        createDcuDialog();
                    }
                }else{
                    fetchVerifiedAssetsList(DorsaTroSurvey.getInstance().getCompanyCode());
                }
                return true;
            case R.id.place_feederPole:
                int numberOfPolesInSite = SurveyDbUtils.countPolesInSite(getApplicationContext(), feederId);
                // A feeder may have at most one feeder pole, so creation is offered only when none
                // exists yet.
                if (numberOfPolesInSite == 0) {
                    showConfirmDialog("Do you want to create a new pole?", "Place Feeder Pole", "", "");
                } else {
                    Toast.makeText(getApplicationContext(), "Do not create multiple feeder pole in one feeder", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.view_data:
                startActivity(new Intent(FeederSurveyActivity.this, FeederDataActivity.class).putExtra("feederID", feederId));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        progressDialog.dismiss();
        System.out.println("On pause called");
        // GnssStatus callbacks exist from API 24. Older devices use the GpsStatus listener
        // instead.
        if (Build.VERSION.SDK_INT >= 24) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        } else {
            locationManager.removeGpsStatusListener(gpsListener);
        }
        // Status listeners are removed before this check so they are released in every case. Only
        // the location updates depend on the check.
        if (sl.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return; // Permission not granted
        }
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("On resume called");
        // Double-check permission before calling requestLocationUpdates()
        if (sl.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return; // Permission not granted
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // Both status listeners and location updates are registered only after the check
            // passes, which mirrors the removal done in onPause and onStop.
            locationManager.registerGnssStatusCallback(gnssCallback);
        } else {
            locationManager.addGpsStatusListener(gpsListener);
        }
        // A minimum time of 0 ms and a minimum distance of 0 m deliver every GPS fix to the
        // listener.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                0,
                0,
                locationListener
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        progressDialog.dismiss();
        System.out.println("On stop called");
        if (Build.VERSION.SDK_INT >= 24) {
            // This repeats the onPause teardown. It also runs after onPause has already
            // unregistered the same callbacks.
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        } else {
            locationManager.removeGpsStatusListener(gpsListener);
        }
        if (sl.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return; // Permission not granted
        }
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Builds and shows the DCU survey dialog. It needs dcuIdsArray, dcuList and assetInfoMap to be
     * set beforehand. Back-key presses are routed to onBackKeyPressed, and the dialog cannot be
     * dismissed by touching outside it.
     */
    public final void createDcuDialog() {
        final Dialog pop = new Dialog(FeederSurveyActivity.this, R.style.AppDialogTheme);
        pop.setContentView(R.layout.new_dcu_details);
        pop.setTitle("DCU Survey");
        pop.setCancelable(false);
        pop.setCanceledOnTouchOutside(false);
        // Start Initial declaration
        backPressCount = 0;
        // Per-dialog state is reset so images, save state and location from a previous DCU dialog
        // do not carry into this one. backPressCount is static and therefore shared by every
        // instance.
        imageCount = 0;isSaving = false;
        deleteAllowed = true;
        accuracy = 0;
        latitude = 0;
        longitude = 0;
        altitude = 0;
        // End

        String currentDateTime = SurveyDbUtils.currentDateTime();
        // The id is one past the last stored DCU id: if the last id is 41, it begins "D42_", then
        // the feeder code, username, compact date and compact time, all joined by "_".
        currentDcuId = "D" + (SurveyDbUtils.getLastDcuId(this) + 1) + "_" +
                feederCode+ "_" +
                DorsaTroSurvey.getInstance().getUsername() + "_" +
                SurveyDbUtils.compactDate() + "_" +
                SurveyDbUtils.compactTime();

        pop.setOnKeyListener((dialog, keyCode, event) -> onBackKeyPressed(pop, dialog, keyCode, event));

        //  Spinner For DCU Start
        Spinner dcuSpinner = pop.findViewById(R.id.spinnerDCU);
        try {
            dcuList.clear();
            dcuList = new ArrayList<String>();
            // The placeholder takes position 0, so spinner position n corresponds to dcuIdsArray
            // index n-1. If a JSONException occurs, the list keeps only the entries added before
            // it.
            dcuList.add("Select DCU");
            for (int i = 0; i < dcuIdsArray.length(); i++) {
                dcuList.add(dcuIdsArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> meterDataAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, dcuList);
        meterDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dcuSpinner.setAdapter(meterDataAdapter);
        //  Spinner For DCU End

        MultiSpinnerSearch multiSelectSpinner = pop.findViewById(R.id.sp_select_site_ids);

        List<String> sitesIDList = new ArrayList<String>();
        List<String> sitesIDNameList = new ArrayList<String>();
        sitesIDList.clear();
        sitesIDNameList.clear();
        SharedPreferences companySitesPreferences = this.getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
        String companySitesListString = companySitesPreferences.getString(DorsaTroSurvey.getInstance().getCompanyCode() + "_sitesIdList", "[]");
        try {
            JSONArray sitesArray = new JSONArray(companySitesListString);
            for (int i = 0; i < sitesArray.length(); i++) {
                sitesIDList.add(sitesArray.getString(i));
                // Each stored site id must contain an underscore, since the label is the second
                // "_" segment (for example "S7_North_x" gives "North"). An id without an
                // underscore throws ArrayIndexOutOfBoundsException.
                sitesIDNameList.add(sitesArray.getString(i).split("_")[1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unpushed sites are appended after the stored ones so both lists keep the same index for
        // each site. Ids present in both sources appear twice.
        List<String> notPushedList = SurveyDbUtils.getSiteIdsNotPushed(this);
        for (String site : notPushedList) {
            sitesIDList.add(site);
            sitesIDNameList.add(site.split("_")[1]);
            System.out.println("site ID:" + site);
        }
        // Create Record2 using site array
        List<EntryRecord2> items = new ArrayList<EntryRecord2>();
        for (int i = 0; i < sitesIDNameList.size(); i++) {
            EntryRecord2 item = new EntryRecord2();
            // The count is the list position, so a selected item maps back to the same index in
            // sitesIDList.
            item.setCount(i);
            item.setLabel(sitesIDNameList.get(i));
            item.setEnabled(false);
            items.add(item);
        }
        multiSelectSpinner.setItems(items, -1,
                FeederSurveyActivity::printSelectedItems
        );
        // Multiline for site ids end

        LinearLayout targetLayout = pop.findViewById(R.id.linPoleDynamicView);

        ArrayList<String> sortedList1 = new ArrayList<>();      // index 0
        ArrayList<String> sortedList2 = new ArrayList<>();      // index 1
        ArrayList<String> sortedList3 = new ArrayList<>();      // index 2
        ArrayList<String> sortedList4 = new ArrayList<>();      // index 3
        ArrayList<String> sortedList5 = new ArrayList<>();      // index 4
        ArrayList<String> sortedList6 = new ArrayList<>();      // index 5
        ArrayList<String> sortedList7 = new ArrayList<>();      // index 6

        // Fill the lists from your map
        for (int i = 0; i < this.assetInfoMap.size(); i++) {
            // Keys are read as 0 to size()-1, so the map must hold every integer key in that
            // range, and each value must have at least seven entries; a missing key or a shorter
            // list throws here.
            List<String> values = assetInfoMap.get(i);

            sortedList1.add(values.get(0));
            sortedList2.add(values.get(1));
            sortedList3.add(values.get(2));
            sortedList4.add(values.get(3));
            sortedList5.add(values.get(4));
            sortedList6.add(values.get(5));
            sortedList7.add(values.get(6));
        }

        // Column 6 is passed as the first list and the other six columns follow it. All seven must
        // stay row-aligned, because every later lookup uses the same index across them.
        SurveyDbUtils.sortRowsByFirstList(sortedList7, sortedList1, sortedList2, sortedList3, sortedList4, sortedList5, sortedList6);

        // A new DCU survey starts with every answer blank, one slot per sorted row.
        String[] savedAnswers = new String[sortedList1.size()];

        // Initialize with empty answers
        for (int i = 0; i < sortedList1.size(); i++) {
            savedAnswers[i] = "";
        }

        // The factory is sized to the row count, and each view receives its row index so saved
        // answers can be matched back to a row.
        SurveyViewFactory factory = new SurveyViewFactory(FeederSurveyActivity.this, sortedList1.size());

        for (int index = 0; index < sortedList1.size(); index++) {
            View view = null;

            // Column 2 is the field type. Spinner, Radio and Checkbox views are built from columns
            // 5 and 4, while EditText uses columns 5, 1 and 3.
            switch (sortedList3.get(index)) {
                case "Spinner":
                    view = factory.createSpinnerSurvey(
                            sortedList6.get(index),
                            sortedList5.get(index),
                            savedAnswers[index],
                            index
                    );
                    break;

                case "Radio":
                    view = factory.createRadioSurvey(
                            sortedList6.get(index),
                            sortedList5.get(index),
                            savedAnswers[index],
                            index
                    );
                    break;

                case "Checkbox":
                    view = factory.createCheckBoxSurvey(
                            sortedList6.get(index),
                            sortedList5.get(index),
                            savedAnswers[index],
                            index
                    );
                    break;

                case "EditText":
                    view = factory.createEditTextSurvey(
                            sortedList6.get(index),
                            sortedList2.get(index),
                            sortedList4.get(index),
                            savedAnswers[index],
                            index
                    );
                    break;
            }

            // Unknown field types add no view
            if (view != null) {
                targetLayout.addView(view);
            }
        }

        // Keep the soft keyboard hidden
        pop.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ImageButton btnBack = (ImageButton) pop.findViewById(R.id.ib_back);
        btnBack.setOnClickListener(v -> dismissDialog(pop,v));

        EditText notes = (EditText) pop.findViewById(R.id.editNotes);
        // Multi-line text in capital letters
        notes.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        Button btnSurvey = (Button) pop.findViewById(R.id.survey_button);
        TextView txtSurveyMsg = (TextView) pop.findViewById(R.id.surveyMsg);

        //Location data
        locationDisplay = (TextView) pop.findViewById(R.id.locationDisplay);

        //Button capture Issue
        Button btnCapture = (Button) pop.findViewById(R.id.btnCaptureIssue);

        //Survey Images Layout
        imagesIssuesLayout = (LinearLayout) pop.findViewById(R.id.layoutImagesIssues);

        //Conditional buttons and layouts, shown only for company code LPDD
        Button btnCaptureSim1 = (Button) pop.findViewById(R.id.btnCaptureSim1);
        sim1ImagesLayout = (LinearLayout) pop.findViewById(R.id.layoutImagesSim1);

        Button btnCaptureSim2 = (Button) pop.findViewById(R.id.btnCaptureSim2);
        sim2ImagesLayout = (LinearLayout) pop.findViewById(R.id.layoutImagesSim2);

        Button btnCaptureDcu = (Button) pop.findViewById(R.id.btnCaptureDcu);
        dcuImagesLayout = (LinearLayout) pop.findViewById(R.id.layoutImagesDcu);

        //Camera Message TextView
        TextView txtCameraMsg = (TextView) pop.findViewById(R.id.cameraMsg);

        //Camera Image
        btnCapture.setOnClickListener(v -> validateDcuGridId(txtSurveyMsg, dcuSpinner, txtCameraMsg, v));

        if(DorsaTroSurvey.getInstance().getCompanyCode().equals("LPDD")){
            TextView txtSim1Msg = (TextView) pop.findViewById(R.id.sim1Msg);
            txtSim1Msg.setVisibility(View.VISIBLE);

            btnCaptureSim1.setVisibility(View.VISIBLE);
            btnCaptureSim1.setOnClickListener(v -> selectSim1(txtCameraMsg, v));

            sim1ImagesLayout.setVisibility(View.VISIBLE);

            TextView txtSim2Msg = (TextView) pop.findViewById(R.id.sim2Msg);
            txtSim2Msg.setVisibility(View.VISIBLE);

            btnCaptureSim2.setVisibility(View.VISIBLE);
            btnCaptureSim2.setOnClickListener(v -> selectSim2(txtCameraMsg, v));

            sim2ImagesLayout.setVisibility(View.VISIBLE);

            TextView txtDcuMsg = (TextView) pop.findViewById(R.id.dcuMsg);
            txtDcuMsg.setVisibility(View.VISIBLE);

            btnCaptureDcu.setVisibility(View.VISIBLE);
            btnCaptureDcu.setOnClickListener(v -> selectDcu(txtCameraMsg, v));

            dcuImagesLayout.setVisibility(View.VISIBLE);
        }

        Button btnCancel = (Button) pop.findViewById(R.id.cancel_button);
        Button btnRetry = (Button) pop.findViewById(R.id.retry_button);

        btnRetry.setOnClickListener(v -> runDcuTask(txtSurveyMsg, v));

        // The listener receives the sorted column lists themselves, so their order must not change
        // after this point or answers will no longer match their fields.
        btnSurvey.setOnClickListener(new SurveySaveListener(
                this, txtCameraMsg, factory, dcuSpinner, sortedList1.size(),
                sortedList4, sortedList3, txtSurveyMsg, sortedList6,
                sortedList2, sortedList1, notes, multiSelectSpinner,
                sitesIDList, currentDateTime, pop, btnRetry
        ));

        btnCancel.setOnClickListener(view -> handleCancelClick(txtCameraMsg, txtSurveyMsg, pop, view));

        // The dialog is shown only if it is not already visible.
        if (!pop.isShowing()) {
            pop.show();
        }

    }
}
