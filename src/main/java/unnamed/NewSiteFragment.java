/*
 * Builds a form for creating a new survey site from a JSON list of field definitions, validates
 * what is entered, stores the site as a row in a per-user SQLite table, then attaches a GPS fix to
 * it and opens the survey screen. newInstance puts the definitions in the arguments and fills the
 * static feeder arrays; onCreate parses the definitions into fieldDefinitions and starts GPS
 * listening. onCreateView builds one input row per EditText definition plus a feeder spinner, and
 * the save handler validates, rejects duplicate names, inserts the row, derives a site ID and
 * starts SiteLocationTask. That task polls the last known GPS fix off the main thread, writes the
 * coordinates to the same row and starts SurveyActivity. Location listeners are registered in
 * onResume and removed in onPause and onStop, with permission requests limited by
 * locationPermissionRequested.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.activities.StartActivity;
import com.dorsatro.ffm.activities.SurveyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link NewSiteFragment.FragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link NewSiteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */


public class NewSiteFragment extends Fragment {
    //Will contain list of fields definitions in JSON format
    public String jsonData;
    //Provides a reference to database
    public SQLiteDatabase db;
    //We can get name, data type, ui type, mandatory flag and hint corresponding to a data field using its ordinal value
    public Map<Integer, List<String>> fieldDefinitions;
    /**
     * Holds the host activity cast in onAttach and is cleared in onDetach; the interface declares
     * no methods, so the cast only checks that the host implements it.
     */
    public FragmentInteractionListener listener;
    /**
     * Static so that the static newInstance can fill it, which means every instance shares the
     * last loaded list. Index 0 holds the "-1" placeholder and index i+1 the id of the i-th
     * feeder, in step with feederNames, so a spinner position maps straight to an id.
     */
    public static String[] feederIds;
    /**
     * Spinner labels, index-aligned with feederIds; index 0 is the "Select Feeder" prompt.
     */
    public static String[] feederNames;
    /**
     * Built in onCreate, shown by SiteLocationTask while it waits for a fix, and dismissed in
     * onPause, onStop and after the location is saved.
     */
    public ProgressDialog progressDialog;
    public LocationManager locationManager;
    /**
     * Assigned in onCreateView; the location listener checks it for null because updates can
     * arrive before the view exists.
     */
    public TextView locationDisplay;
    /**
     * Written by SiteLocationTask through setLastLocation on its worker thread and read back as
     * that task's result.
     */
    public Location lastLocation;
    /**
     * Pre-Android N status listener; onCreate creates it only when fine-location permission is
     * already held, otherwise it stays null.
     */
    public LegacyGpsListener gpsListener;
    /**
     * The framework re-creates fragments through this no-argument constructor, so state has to
     * travel in the arguments Bundle that newInstance sets.
     */
    public NewSiteFragment() {

    }

    /**
     * Only param1 goes into the arguments; feederDetails is not read, and feederDetails1 fills the
     * static feeder arrays, each of its elements needing FeederId and FeederName strings.
     */
    public static NewSiteFragment newInstance(JSONArray param1, JSONArray feederDetails, JSONArray feederDetails1) {
        NewSiteFragment fragment = new NewSiteFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1.toString());
        fragment.setArguments(args);
        //Fetching Feeder details
        try {
            if (feederDetails1 != null) {
                // One extra slot for the prompt entry. Example: feeders {FeederId "F7", FeederName
                // "North"} and {"F9", "South"} give feederIds ["-1","F7","F9"] and feederNames
                // ["Select Feeder","North","South"].
                feederIds = new String[feederDetails1.length() + 1];
                feederNames = new String[feederDetails1.length() + 1];
                feederIds[0] = "-1";
                feederNames[0] = "Select Feeder";
                for (int i = 0; i < feederDetails1.length(); i++) {
                    JSONObject temp = feederDetails1.getJSONObject(i);
                    feederIds[i + 1] = temp.getString("FeederId");
                    feederNames[i + 1] = temp.getString("FeederName");
                }
            } else {
                // With no feeder data the spinner holds only the prompt, so the save handler
                // refuses to write until feeders are supplied, because position 0 is rejected.
                feederIds = new String[1];
                feederNames = new String[1];
                feederIds[0] = "-1";
                feederNames[0] = "Select Feeder";
            }
        }catch (JSONException ex){
            // A failing getJSONObject or getString stops the loop, keeping the slots already
            // filled and leaving later slots null.
            ex.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for a host that does not implement FragmentInteractionListener; the
            // rethrow adds the host's description to the message.
            listener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The login screen is started but this method carries on, so the database and GPS setup
        // below still run.
        if (!DorsaTroSurvey.getInstance().isLoggedIn()) {
            // start login activity
            startActivity(new Intent(getActivity(), StartActivity.class));
        }
        // Opened once here and reused by the save handler's insert and update and by
        // SiteLocationTask's location update.
        db = DorsaTroDatabaseHelper.getInstance(getActivity().getApplicationContext()).openWritableDatabase(getActivity().getApplicationContext());
        //Code to fetch list of data fields
        if (getArguments() != null) {
            jsonData = getArguments().getString("param1");
        }
        if (!DorsaTroSurvey.getInstance().hasLocationPermission()) {
            // Permission requests are asynchronous, so the fine-location check further down still
            // sees the grant state from before this request.
            requestPermissions(DorsaTroSurvey.getInstance().permissions, 1337);
        }
        try {
            // Each array element becomes one entry keyed by its position from 0 upward, so
            // onCreateView can read keys 0 to size-1 in order.
            JSONArray dataArray = new JSONArray(jsonData);
            fieldDefinitions = new HashMap<Integer, List<String>>();
            int index=0;
            for(int i=0;i<dataArray.length();i++){
                // Fixed slot order: 0 name, 1 data type, 2 ui type, 3 mandatory flag, 4 hint;
                // optString gives an empty string for a missing key, so every list has five
                // entries.
                List<String> fieldData = new ArrayList<String>();
                JSONObject jsonObject=dataArray.getJSONObject(i);
                fieldData.add(jsonObject.optString("name"));
                fieldData.add(jsonObject.optString("data type"));
                fieldData.add(jsonObject.optString("ui type"));
                fieldData.add(jsonObject.optString("isMandatory"));
                fieldData.add(jsonObject.optString("hint"));
                fieldDefinitions.put(index,fieldData);
                index++;
            }
        }
      catch(Exception ex){
        // An element that fails partway through stops parsing, keeping the definitions read before
        // it.
        ex.printStackTrace();
      }



        /**
         * Location fetching code
         */
        progressDialog = new ProgressDialog(getActivity());
        // Indeterminate spinner that ignores touches outside it; SiteLocationTask also makes it
        // non-cancelable before showing it.
        progressDialog.setMessage("GPS event in progress...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Kept for the lifecycle methods and for SiteLocationTask, which reads it through
        // getLocationManager.
        locationManager = (LocationManager)
                getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Register the listener with the Location Manager to receive location updates
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] perm = DorsaTroSurvey.getInstance().locationPermissions;
            // Returning here skips creating gpsListener and registering for updates; onResume
            // repeats the registration once its permission check passes.
            requestLocationPermissionOnce(perm);
            return;
        }

        // The fix returned here is not kept; SiteLocationTask reads the last known GPS fix again
        // when it runs.
        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        gpsListener = new LegacyGpsListener();
        // GnssStatus callbacks exist from API 24 (N); older devices use the legacy GpsStatus
        // listener instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.registerGnssStatusCallback(gnssCallback);
        } else {
            //noinspection deprecation
            locationManager.addGpsStatusListener(gpsListener);
        }
        // A minimum time of 0 ms and distance of 0 m ask for every GPS update, each of which
        // refreshes locationDisplay.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                0,
                0,
                locationListener);


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_new_site, container, false);
        // Container that receives one generated row per edit-text field.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linSiteEdit);
        List<String> labelArray = new ArrayList<String>();
        List<String> fieldTypeArray = new ArrayList<String>();
        // Holds the mandatory flag text of each field, which the save handler compares with "yes".
        List<String> validationArray = new ArrayList<String>();
        //Contains hint for field
        List<String> hintArray = new ArrayList<String>();
        // Walks keys 0 to size-1 and keeps only definitions whose ui type is EditText, so the four
        // lists stay index-aligned with the adapter rows. Example: definitions [site name
        // EditText, photo Camera, depth EditText] give two rows, where index 1 is depth.
        for (int i = 0; i < fieldDefinitions.size(); i++) {
            List<String> fieldInfo = fieldDefinitions.get(i);
            if (fieldInfo.get(2).equals("EditText")) {
                labelArray.add(fieldInfo.get(0));
                fieldTypeArray.add(fieldInfo.get(1));
                validationArray.add(fieldInfo.get(3));
                hintArray.add(fieldInfo.get(4));
            }
        }
        // One initial value per field, all empty strings.
        String[] fieldValues = new String[labelArray.size()];
        for (int i = 0; i < labelArray.size(); i++)
            fieldValues[i] = "";
        final SurveyEditTextAdapter editTextAdapter = new SurveyEditTextAdapter(getActivity(), hintArray, fieldTypeArray, validationArray, fieldValues);
        // fieldCount bounds both the row building and the validation loop, which reads indexes 0
        // to fieldCount-1 of the label, type and flag lists.
        final int fieldCount = editTextAdapter.getCount();
        for (int i = 0; i < fieldCount; i++) {
            // Each row is created with no recycled view and no parent and then added to the
            // container, so every field gets its own view.
            View linearLayout = editTextAdapter.getView(i, null, null);
            layout.addView(linearLayout);
        }

        //Initialise Feeder Spinner
        final Spinner feederSpinner = (Spinner) view.findViewById(R.id.spinnerFeed);
        ArrayAdapter<String> adapter;
        try {
            // feederNames is null when newInstance has not run in this process; the spinner then
            // shows only the prompt.
            if (feederNames != null)
                adapter = new ArrayAdapter<String>(getContext(), android.R
                        .layout.simple_spinner_item, feederNames);
            else
                adapter = new ArrayAdapter<String>(getContext(), android.R
                        .layout.simple_spinner_item, new String[]{"Select Feeder"});
        } catch (Exception ex) {
            // Any failure building the adapter also falls back to the prompt-only list.
            adapter = new ArrayAdapter<String>(getContext(), android.R
                    .layout.simple_spinner_item, new String[]{"Select Feeder"});
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feederSpinner.setAdapter(adapter);
        Button btnSave = (Button) view.findViewById(R.id.buttonSave);
        final TextView siteMessage = (TextView) view.findViewById(R.id.siteMsg);
        locationDisplay = (TextView) view.findViewById(R.id.locationDisplay);
        // The save handler validates, refuses duplicate names and the prompt feeder, inserts the
        // row, assigns a site ID and starts SiteLocationTask to attach the location.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean errorFound = false;
                //temporary empty id for site
                String siteId = "";
                // values[i] lines up with labelArray, fieldTypeArray and validationArray at the
                // same i.
                String[] values = editTextAdapter.getValues();
                // Checks stop at the first failing field, whose message is shown in red; a later
                // field's problem only appears once this one is corrected.
                for (int i = 0; i < fieldCount; i++) {
                    // Mandatory fields must be non-empty after trimming and then pass their type
                    // check; optional fields in the else branch get the same type checks only when
                    // filled in.
                    if (validationArray.get(i).equals("yes")) {
                        if (values[i].trim().equals("")) {
                            siteMessage.setText("please enter value of " + labelArray.get(i) + "!!");
                            siteMessage.setTextColor(Color.RED);
                            errorFound = true;
                            break;
                        } else if (fieldTypeArray.get(i).equals("REAL")) {
                            if (!SurveyDbUtils.isFloat(values[i])) {
                                siteMessage.setText("please enter float value of " + labelArray.get(i) + " ");
                                siteMessage.setTextColor(Color.RED);
                                errorFound = true;
                                break;
                            }
                        } else if (fieldTypeArray.get(i).equals("TEXT")) {
                            // TEXT allows up to 50 letters, digits, hyphens or spaces after
                            // trimming; for example "Ridge-2 East" passes and "Ridge#2" fails. Two
                            // spaces in a row are rejected separately below.
                            if (!values[i].trim().matches("^[A-Za-z0-9\\- ]{0,50}$")) {
                                siteMessage.setText("please enter alphanumeric value for " + labelArray.get(i) + " ");
                                siteMessage.setTextColor(Color.RED);
                                errorFound = true;
                                break;
                            } else if (values[i].trim().contains("  ")) {
                                siteMessage.setText("please do not enter consecutive spaces in  " + labelArray.get(i) + " ");
                                siteMessage.setTextColor(Color.RED);
                                errorFound = true;
                                break;
                            }
                        } else if ((!values[i].trim().equals("")) && ((SurveyDbUtils.isInteger(values[i]) || SurveyDbUtils.isFloat(values[i])) && Float.parseFloat(values[i].trim()) == 0)) {
                            siteMessage.setText("please enter " + labelArray.get(i) + " non zero value");
                            siteMessage.setTextColor(Color.RED);
                            errorFound = true;
                            break;
                        }
                    } else {
                        // Empty optional fields skip every check and are stored as empty strings.
                        if (!values[i].trim().equals("")) {
                            if (fieldTypeArray.get(i).equals("REAL")) {
                                if (!SurveyDbUtils.isFloat(values[i])) {
                                    siteMessage.setText("please enter float value of " + labelArray.get(i) + " ");
                                    siteMessage.setTextColor(Color.RED);
                                    errorFound = true;
                                    break;
                                }
                            } else if (fieldTypeArray.get(i).equals("TEXT")) {
                                if (!values[i].trim().matches("^[A-Za-z0-9\\- ]{0,50}$")) {
                                    siteMessage.setText("please enter alphanumeric value for " + labelArray.get(i) + " ");
                                    siteMessage.setTextColor(Color.RED);
                                    errorFound = true;
                                    break;
                                } else if (values[i].trim().contains("  ")) {
                                    siteMessage.setText("please do not enter consecutive spaces in  " + labelArray.get(i) + " ");
                                    siteMessage.setTextColor(Color.RED);
                                    errorFound = true;
                                    break;
                                }
                            } else if ((!values[i].trim().equals("")) && ((SurveyDbUtils.isInteger(values[i]) || SurveyDbUtils.isFloat(values[i])) && Float.parseFloat(values[i].trim()) == 0)) {
                                siteMessage.setText("please enter " + labelArray.get(i) + " non zero value");
                                siteMessage.setTextColor(Color.RED);
                                errorFound = true;
                                break;
                            }
                        }
                    }

                }
                if (!errorFound) {
                    // Reached only when every field passed; the first edit-text field is treated
                    // as the site name for the duplicate check and the site ID.
                    String[] siteList = SurveyDbUtils.getAllSiteNames(NewSiteFragment.this.getActivity());
                    boolean found = false;
                    /**
                     * Loop to check if site name already exists
                     */
                    for (int i = 0; i < siteList.length; i++) {
                        // Case-insensitive match after trimming, so "ridge" clashes with a stored
                        // "RIDGE".
                        if (values[0].trim().toUpperCase().equalsIgnoreCase(siteList[i])) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        //Saving site details in SQLite Database
                        if(feederSpinner.getSelectedItemPosition()!=0) {
                            ContentValues cv = new ContentValues();
                            for (int i = 0; i < fieldCount; i++) {
                                // Field names from the definitions serve directly as column names
                                // of the per-user site table.
                                cv.put(labelArray.get(i), values[i].trim());
                            }
                            if (feederSpinner.getCount() == 0) {
                                cv.put("feederID", "-1");
                            } else {
                                // getFeederIds()[position] maps the chosen row to its id; with the
                                // earlier example, position 2 stores "F9".
                                cv.put("feederID", getFeederIds()[feederSpinner.getSelectedItemPosition()]);
                            }
                            // New sites start with status "false".
                            cv.put("status", "false");
                            // The table name is the logged-in username followed by "_siteTable".
                            long id = db.insert(DorsaTroSurvey.getInstance().getUsername() + "_siteTable", null, cv);
                            NewSiteFragment.this.getActivity().getLocalClassName();
                            "The id of row inserted is: ".concat(String.valueOf(id));
                            // insert returns -1 on failure, in which case no site ID is assigned
                            // and no location task runs.
                            if (id != -1) {
                                //Temporary Site ID Generation
                                ContentValues updateId = new ContentValues();
                                // The site ID joins the row id, trimmed site name, username and
                                // compact date and time; e.g. row 12, name "Ridge", user "u1"
                                // gives "S12_Ridge_u1_" followed by the date, "_" and the time.
                                siteId = "S" + id + "_" + values[0].trim() + "_" + DorsaTroSurvey.getInstance().getUsername() + "_" + SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime();
                                updateId.put("siteID", siteId);
                                //Update row in sqlite database
                                db.update(DorsaTroSurvey.getInstance().getUsername() + "_siteTable", updateId, "uSiteID = " + id, null);
                                // The task shows the progress dialog and, once a location is
                                // saved, opens the survey screen for this site.
                                new SiteLocationTask(siteId, "site").execute();
                            }

                        }
                        else{
                            siteMessage.setText("Please select feeder");
                            siteMessage.setTextColor(Color.RED);
                        }
                    } else {
                        siteMessage.setText("This site name already exists");
                        siteMessage.setTextColor(Color.RED);
                    }
                    //This is to hide the soft keyboard
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }

            }
        });
        return view;
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to its former host.
        listener = null;
    }

    /**
     * Interface for FragmentInteractionListener
     */
    public interface FragmentInteractionListener {

    }

    // The dialog pauses the screen: ask once per visit, not on each pause and resume.
    boolean locationPermissionRequested;

    /**
     * Requests with code 1340, the same code SiteLocationTask uses, and sets the flag first so
     * later lifecycle checks in the same visit do nothing.
     */
    void requestLocationPermissionOnce(String[] perm) {
        if (!locationPermissionRequested) {
            locationPermissionRequested = true;
            requestPermissions(perm, 1340);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removal matches the registration in onResume: the GNSS callback on N and later, the
        // legacy listener before.
        progressDialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        } else {
            //noinspection deprecation
            locationManager.removeGpsStatusListener(gpsListener);
        }
        // Without fine-location permission, removeUpdates is skipped and a permission request is
        // made instead, at most once per visit.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] perm = DorsaTroSurvey.getInstance().locationPermissions;
            requestLocationPermissionOnce(perm);
            return;
        }
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration only happens while fine-location permission is held; otherwise a request is
        // made, at most once until onStop clears the flag.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] perm = DorsaTroSurvey.getInstance().locationPermissions;
            requestLocationPermissionOnce(perm);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.registerGnssStatusCallback(gnssCallback);
        } else {
            //noinspection deprecation
            locationManager.addGpsStatusListener(gpsListener);
        }
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                0,
                0,
                locationListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        progressDialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        } else {
            //noinspection deprecation
            locationManager.removeGpsStatusListener(gpsListener);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] perm = DorsaTroSurvey.getInstance().locationPermissions;
            requestLocationPermissionOnce(perm);
            // The flag is cleared on both paths, so the next visit to this screen may ask again.
            locationPermissionRequested = false;
            return;
        }
        locationManager.removeUpdates(locationListener);
        locationPermissionRequested = false;
    }

    // Define a listener that responds to location updates
    public LocationListener locationListener = new LocationListener() {
        // Runs for each GPS update and shows latitude, longitude, accuracy and altitude; updates
        // arriving before onCreateView sets locationDisplay are ignored.
        public void onLocationChanged(Location location) {
            if (NewSiteFragment.this.locationDisplay != null) {
                NewSiteFragment.this.locationDisplay.setText("Latitude: " + location.getLatitude() + "\nLongitude: " + location.getLongitude() + "\nAccuracy: " + location.getAccuracy() + " meters" + "\nAltitude: " + location.getAltitude() + " meters");
            }

        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
            Toast.makeText(NewSiteFragment.this.getActivity().getApplicationContext(), "GPS is Enabled." ,Toast.LENGTH_SHORT).show();
        }

        // Besides the toast, opens the system location settings so the user can turn GPS back on.
        public void onProviderDisabled(String provider) {
            Toast.makeText(NewSiteFragment.this.getActivity().getApplicationContext(), "GPS is Disabled." ,Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    };

    // Define a Callback Class that responds to triangulation status updates
    @SuppressLint("NewApi")
    public GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(int ttffMillis) {
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                "GNSS Status: ".concat(String.valueOf(status.getSatelliteCount())).concat(" satellites.");
            }
        }
    };

    /**
     * Pre-N counterpart of gnssCallback, registered and removed at the same points; it ignores
     * every event.
     */
    public class LegacyGpsListener implements GpsStatus.Listener {
        @Override
        public void onGpsStatusChanged(int event) {
        }
    }

    /**
     * These static accessors take the fragment so SiteLocationTask can reach its fields; each one
     * reads or writes the given instance's field directly.
     */
    public static TextView getLocationDisplay(NewSiteFragment x) {
        return x.locationDisplay;
    }

    public static String[] getFeederIds() {
        return feederIds;
    }

    public static SQLiteDatabase getDatabase(NewSiteFragment x) {
        return x.db;
    }

    public static ProgressDialog getProgressDialog(NewSiteFragment x) {
        return x.progressDialog;
    }

    /**
     * Returns the location it stores so the call can also be used as a value.
     */
    public static Location setLastLocation(NewSiteFragment x, Location z) {
        x.lastLocation = z;
        return z;
    }

    public static Location getLastLocation(NewSiteFragment x) {
        return x.lastLocation;
    }

    public static LegacyGpsListener getGpsListener(NewSiteFragment x) {
        return x.gpsListener;
    }

    public static LocationManager getLocationManager(NewSiteFragment x) {
        return x.locationManager;
    }

    public static GnssStatus.Callback getGnssCallback(NewSiteFragment x) {
        return x.gnssCallback;
    }

    /**
     * Runs after a site row gets its ID: shows the dialog, waits for a GPS fix off the main
     * thread, then writes that fix to the row whose siteID matches and opens the survey.
     */
    public class SiteLocationTask extends AsyncTask<Void, Integer, Location> {
        public final String taskSiteId;
        public final String siteType;

        public SiteLocationTask(String siteId, String siteType) {
            this.taskSiteId = siteId;
            this.siteType = siteType;
        }

        /**
         * The result is the last fix read. Polling ends early once a fix is under 10 m; otherwise
         * after 10 s it keeps whatever the final read gave, which may be null or less accurate.
         * Example: reads of 25 m at 0 s and 8 m at 3 s end the loop at 3 s with the 8 m fix.
         */
        public Location doInBackground(Void... a) {
            try {
                long startTime = System.currentTimeMillis();
                Location temp;

                // Poll for up to 10 seconds until a fix with accuracy below 10 meters is found
                do {
                    temp = getLocationManager(NewSiteFragment.this).getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    // Missing permission ends the wait at once and returns the fix just read
                    // without storing it in lastLocation.
                    if (ContextCompat.checkSelfPermission(NewSiteFragment.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        String[] perm = DorsaTroSurvey.getInstance().locationPermissions;
                        requestPermissions(perm, 1340);
                        return temp;
                    }
                    if (temp == null) {
                        // With no fix yet, GPS listening is registered on the main looper, since
                        // this worker thread has no Looper of its own to deliver callbacks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            getLocationManager(NewSiteFragment.this).registerGnssStatusCallback(getGnssCallback(NewSiteFragment.this), new Handler(Looper.getMainLooper()));
                        } else {
                            //noinspection deprecation
                            getLocationManager(NewSiteFragment.this).addGpsStatusListener(getGpsListener(NewSiteFragment.this));
                        }
                        getLocationManager(NewSiteFragment.this).requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                0,
                                0,
                                locationListener,
                                Looper.getMainLooper());

                    } else if (temp.getAccuracy() < 10) {
                        break;

                    } else {
                        publishProgress((int) ((System.currentTimeMillis()) / 10000));
                    }
                } while (startTime + 10000 > System.currentTimeMillis());
                // Stored on the fragment so the value returned below is this fix; if an exception
                // interrupts polling, the previously stored location is returned instead.
                setLastLocation(NewSiteFragment.this, temp);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return getLastLocation(NewSiteFragment.this);
        }

        /**
         * A null location restarts the hosting activity and returns without saving a location or
         * opening the survey.
         */
        public void onPostExecute(Location asyncTaskReturnedLocation) {
            try {
                if (asyncTaskReturnedLocation != null) {
                    NewSiteFragment.this.getActivity().getLocalClassName();
                    "Got current location ".concat(String.valueOf(asyncTaskReturnedLocation)).concat(". May be within accuracy.");
                } else {
                    NewSiteFragment.this.getActivity().getLocalClassName();
                    " Not get current location ".concat(String.valueOf(asyncTaskReturnedLocation)).concat(".");
                    Intent intent = NewSiteFragment.this.getActivity().getIntent();
                    NewSiteFragment.this.getActivity().finish();
                    NewSiteFragment.this.startActivity(intent);
                    return;
                }
                double latitudeDouble = 0, longitudeDouble = 0, altitudeDouble = 0, accuracyDouble = 0;
                // A value that cannot be read is left at 0.
                try {
                    latitudeDouble = asyncTaskReturnedLocation.getLatitude();
                    longitudeDouble = asyncTaskReturnedLocation.getLongitude();
                    altitudeDouble = asyncTaskReturnedLocation.getAltitude();
                    accuracyDouble = asyncTaskReturnedLocation.getAccuracy();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }


                // The time recorded is when the row is updated, not when the fix was taken.
                String time = SurveyDbUtils.currentDateTime();

                // Written to the row whose siteID equals taskSiteId in the current user's site
                // table.
                ContentValues updateLocationDetails = new ContentValues();

                updateLocationDetails.put("longitude", longitudeDouble);
                updateLocationDetails.put("latitude", latitudeDouble);
                updateLocationDetails.put("altitude", altitudeDouble);
                updateLocationDetails.put("accuracy", accuracyDouble);
                updateLocationDetails.put("time", time);
                /**
                 * Update location details in SQLite database for siteId column
                 */
                if (getDatabase(NewSiteFragment.this).update(DorsaTroSurvey.getInstance().getUsername() + "_siteTable", updateLocationDetails, "siteID = ?", new String[]{taskSiteId}) != -1) {
                    NewSiteFragment.this.getActivity().getLocalClassName();
                }
                // Cancelled only if still showing, since onPause or onStop may already have
                // dismissed it.
                if (getProgressDialog(NewSiteFragment.this).isShowing()) {
                    getProgressDialog(NewSiteFragment.this).cancel();
                }
                // Sets the shared enabled flag to false before opening the survey screen, which
                // gets the site ID and empty AssetSeqId and ActionCode extras.
                DorsaTroSurvey.getInstance().enabled = false;
                startActivity(new Intent(getActivity(), SurveyActivity.class).putExtra("siteID", taskSiteId).putExtra("AssetSeqId", "").putExtra("ActionCode", ""));
            } catch (Exception ex) {
                ex.printStackTrace();
                // Failures are recorded through the cache manager with the top stack frame's class
                // and line, then the host activity is restarted with its own intent, as for a null
                // location.
                DorsaTroSurvey.getInstance().cacheManager.record("Location Null Pointer Exception in site creation", ex.getStackTrace()[0].getClassName() + ":" + ex.getStackTrace()[0].getLineNumber(), false);
                Intent intent = NewSiteFragment.this.getActivity().getIntent();
                NewSiteFragment.this.getActivity().finish();
                NewSiteFragment.this.startActivity(intent);
            }

        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is visible for the whole
         * wait, and setCancelable(false) keeps the back button from closing it.
         */
        public void onPreExecute() {
            super.onPreExecute();
            if (!getProgressDialog(NewSiteFragment.this).isShowing()) {
                getProgressDialog(NewSiteFragment.this).setCancelable(false);
                /**
                 * To ensure that there is only one progress dialog active which is blocking main thread, the progress dialog is declared
                 * globally
                 */
                getProgressDialog(NewSiteFragment.this).show();
            }
        }

    }

}
