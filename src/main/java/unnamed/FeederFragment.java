/*
 * Builds a form for entering a new feeder from a JSON list of attribute definitions, checks what
 * the user typed, saves it as a row in a per-user SQLite feeder table, then attaches a GPS fix to
 * that row. newInstance puts the attribute JSON in the fragment arguments and fills the static PSS
 * id and name arrays. onCreate parses the JSON into feederMap, opens the database and starts GPS
 * updates. onCreateView turns each "EditText" attribute into an input row and wires the save
 * button, which inserts the row, gives it a gUID and starts LocationFetchTask to write coordinates
 * back by that gUID. Location listeners are registered in onCreate and onResume, and removed in
 * onPause and onStop.
 */
package unnamed;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.activities.StartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are public so the inner task, the listeners and the click handler can all reach the
 * same location manager, database, dialog and map.
 */
public class FeederFragment extends Fragment {
    /**
     * Key under which newInstance stores the feeder table JSON text and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Raw JSON array text of the attribute definitions, copied from the arguments in onCreate.
     */
    public String panelJson;

    public FeederListener listener;

    // Variables for location fetch
    public LocationManager locationManager;
    /**
     * Created in onCreate only when fine location is already granted; it is used on devices below
     * API 24.
     */
    public GpsStatusListener gpsListener;
    /**
     * Written by LocationFetchTask when its polling ends, and returned as that task's result.
     */
    public Location lastLocation;
    /**
     * Writable handle opened in onCreate. The save handler inserts into the per-user feeder table
     * with it, and LocationFetchTask updates that table.
     */
    public SQLiteDatabase database;
    /**
     * Static, so every newInstance call replaces it for all instances. Index 0 holds the "-1"
     * placeholder, and it runs parallel to pssNames, so a spinner position maps straight to an id.
     */
    public static String[] pssIds;
    public static String[] pssNames;
    /**
     * Stays null until onCreateView runs, which is why the location listener checks it before
     * writing.
     */
    public TextView locationDisplay;
    /**
     * Shown while LocationFetchTask polls and when a pre-N GPS start event arrives; dismissed on
     * pause, on stop and at first fix.
     */
    public ProgressDialog progressDialog;
    // Attribute index -> [name, data type, ui type, isMandatory, hint]
    public Map<Integer, List<String>> feederMap;


    /**
     * The framework re-creates fragments through this constructor, so all data has to come through
     * the arguments and the static PSS arrays.
     */
    public FeederFragment() {
        // Required empty public constructor
    }

    /**
     * The feeder table is stored as a string argument, while the PSS list goes into static arrays
     * one slot longer than the list. For two PSS objects the result is pssIds = ["-1", id0, id1]
     * and pssNames = ["Select PSS", name0, name1]. If pss is null, length() throws before either
     * array is assigned, so the arrays keep whatever an earlier call left there.
     */
    public static FeederFragment newInstance(JSONArray feederTable, JSONArray pss) {
        FeederFragment fragment = new FeederFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, feederTable.toString());
        fragment.setArguments(args);

        JSONObject json_pss = null;

        try {
            // The extra slot holds the placeholder at index 0, which the spinner shows first.
            pssIds = new String[pss.length()+1];
            pssNames = new String[pss.length()+1];
            pssIds[0] = "-1";
            pssNames[0] = "Select PSS";

            // If a JSON error occurs partway through, slots filled before it keep their values and
            // the later slots stay null.
            for(int i = 0; i < pss.length(); i++){
                json_pss = pss.getJSONObject(i);
                pssIds[i+1] = json_pss.getString("PssId");
                pssNames[i+1] = json_pss.getString("PssName");
            }
        }catch(JSONException e){
            e.printStackTrace();
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Casts the host activity to FeederListener. If it does not implement the interface, a
     * ClassCastException is thrown again with a message naming the activity.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            listener = (FeederListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The arguments must be read before parsing, because parsing builds feederMap and onCreateView
     * reads that map without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // StartActivity is launched when the user is not logged in, but the rest of onCreate still
        // runs.
        if (!DorsaTroSurvey.getInstance().isLoggedIn())
            startActivity(new Intent(getActivity(), StartActivity.class));

        if (getArguments() != null) {
            panelJson = getArguments().getString(ARG_PARAM1);
        }

        // Request code 1337 covers the general permission set; the location-only requests
        // elsewhere use 1340.
        if (!DorsaTroSurvey.getInstance().hasLocationPermission())
            requestPermissions(DorsaTroSurvey.getInstance().permissions, 1337);

        try {
            JSONArray json_main = new JSONArray(panelJson);
            feederMap = new HashMap<>();

            // k advances together with i, so the keys run 0..n-1. onCreateView depends on this,
            // since it calls get(i) for i below size().
            int k=0;
            for (int i=0;i<json_main.length();i++)
            {
                List<String> list = new ArrayList<>();
                JSONObject mainObject = json_main.getJSONObject(i);
                // optString returns an empty string for a missing key, so each list always holds
                // exactly five entries, in the order name, data type, ui type, isMandatory, hint.
                list.add(mainObject.optString("name"));
                list.add(mainObject.optString("data type"));
                list.add(mainObject.optString("ui type"));
                list.add(mainObject.optString("isMandatory"));
                list.add(mainObject.optString("hint"));
                feederMap.put(k,list);
                k++;
            }
            System.out.println("Feeder database map in fragment ----- " + feederMap);
        } catch (Exception e) {
            e.printStackTrace();
            // On any parse failure, the class and line of the first stack frame are logged with
            // the cache manager. feederMap then holds the entries parsed so far, or stays null if
            // the array itself could not be parsed.
            DorsaTroSurvey.getInstance().cacheManager.record("Json Exception in Main",
                    e.getStackTrace()[0].getClassName() + ": " + e.getStackTrace()[0].getLineNumber(),
                    true);
        }

        // Uses the application context, so the opened database is not tied to the activity's
        // lifetime.
        database = DorsaTroDatabaseHelper.getInstance(getActivity().getApplicationContext()).openWritableDatabase(getActivity().getApplicationContext());

        // Built here because onPause, onStop and LocationFetchTask all call show or dismiss on it,
        // so it must exist before any of them runs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("GPS event in progress...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // Feeder location updates.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        int permissionCheckS = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Without fine location nothing is registered here, and onPause and onStop then also skip
        // removeUpdates.
        if (permissionCheckS != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissionOnce();
        } else {
            // The result of this call is discarded; LocationFetchTask reads the last known
            // location again on its own.
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            gpsListener = new GpsStatusListener();
            // API 24 and above use the GNSS status callback; older devices fall back to the
            // GpsStatus listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locationManager.registerGnssStatusCallback(gnssCallback);
            } else {
                locationManager.addGpsStatusListener(gpsListener);
            }
            // A minimum time of 0 and a distance of 0 pass every GPS fix to locationListener on
            // the main thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

        }
    }

    /**
     * Builds one input row per "EditText" attribute and sets up the PSS spinner and the save
     * handler. All three rely on feederMap and the static PSS arrays being filled first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_new_feeder, container, false);


        Button feederSave= (Button) rootView.findViewById(R.id.feederSave);
        LinearLayout linFeederEdit = (LinearLayout)rootView.findViewById(R.id.linFeederEdit);


        List<String> feederAttributeName = new ArrayList<>();
        List<String> feederAttributeDataType = new ArrayList<>();
        final List<String> feederAttributeIsMandatory = new ArrayList<>();
        List<String> feederAttributeHint = new ArrayList<>();


        // Attributes whose ui type is not "EditText" are skipped. The four lists therefore stay
        // parallel, and index j in the save handler means the j-th EditText attribute, not the
        // j-th map entry.
        for (int i=0;i<feederMap.size();i++) {
            List value = feederMap.get(i);
            String uiName = (String) value.get(2);
            if (uiName.equals("EditText"))
            {
                feederAttributeName.add((String) value.get(0));
                feederAttributeDataType.add((String) value.get(1));
                feederAttributeIsMandatory.add((String) value.get(3));
                feederAttributeHint.add((String) value.get(4));
            }
        }

        // Every field starts as an empty string when it is handed to the adapter.
        String[]feederAttributeValue= new String[feederAttributeName.size()];
        for (int i=0;i<feederAttributeName.size();i++)
            feederAttributeValue[i]="";

        // The save handler indexes getValues() by the same positions as these lists.
        final SurveyEditTextAdapter feederTextAdapter = new SurveyEditTextAdapter(getActivity(),feederAttributeHint,feederAttributeDataType,feederAttributeIsMandatory,feederAttributeValue);
        final int numOfValidEntriesfeeder= feederTextAdapter.getCount();

        // Each row is made once through getView, with no recycled view and no parent, and is added
        // straight to the linear layout instead of being shown in a list view.
        for (int i = 0; i < numOfValidEntriesfeeder; i++) {
            View item = feederTextAdapter.getView(i, null, null);
            linFeederEdit.addView(item);
        }

        // The spinner is fed from the static pssNames, so position 0 is always the "Select PSS"
        // placeholder when newInstance succeeded.
        Spinner customerSpinner = (Spinner)rootView.findViewById(R.id.spinnerGSS);
        ArrayAdapter<String> customerAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, pssNames);
        customerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        customerSpinner.setAdapter(customerAdapter);

        locationDisplay = (TextView)rootView.findViewById(R.id.locationDisplay);


        final TextView feederMsg=rootView.findViewById(R.id.feederMsg);


        // Validation runs first; the duplicate-name check and the insert happen only if no field
        // failed.
        feederSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] values=feederTextAdapter.getValues();

                boolean isError = false;

                // The loop stops at the first failing field, so only that field's message is
                // shown.
                for (int j = 0; j < numOfValidEntriesfeeder; j++) {


                    // Only the exact string "yes" makes a field mandatory; any other value,
                    // including "Yes", counts as optional.
                    if(feederAttributeIsMandatory.get(j).equals("yes")){

                        if(values[j].trim().equals("")) {
                            feederMsg.setText("please enter value of "+feederAttributeName.get(j)+"!!");
                            feederMsg.setTextColor(Color.RED);
                            isError=true;
                            break;
                        }
                        else{
                            // The branches are REAL (must pass isFloat), TEXT (character-set and
                            // repetition checks) and every other type (numeric values must not be
                            // zero).
                            if(feederAttributeDataType.get(j).equals("REAL")){
                                if(!SurveyDbUtils.isFloat(values[j])){
                                    feederMsg.setText("please enter float value of "+feederAttributeName.get(j)+" ");
                                    feederMsg.setTextColor(Color.RED);
                                    isError=true;
                                    break;
                                }


                            }else if(feederAttributeDataType.get(j).equals("TEXT")){
                                // Allows letters, digits, slash, hyphen and space, up to 30
                                // characters after trimming. "LINE-12/A" passes, while "ab_c" and
                                // any 31-character string fail.
                                if (!values[j].trim().matches("^[A-Za-z0-9/\\- ]{0,30}$")) {
                                    feederMsg.setText("please enter alphanumeric value for "+feederAttributeName.get(j)+" ");
                                    feederMsg.setTextColor(Color.RED);
                                    isError = true;
                                    break;
                                }

                                // Catches text the regex still lets through, such as "A  B" or
                                // "A//B".
                                if(values[j].trim().contains("  ")||values[j].trim().contains("//")){
                                    feederMsg.setText("please do not enter consecutive spaces and slaces in  "+feederAttributeName.get(j)+" ");
                                    feederMsg.setTextColor(Color.RED);
                                    isError = true;
                                    break;
                                }

                            }else{

                                // Only values that isInteger or isFloat accepts are parsed and
                                // compared with zero; "0" or "0.00" is rejected, and "5" passes.
                                if(!values[j].trim().equals("")){
                                    if(SurveyDbUtils.isInteger(values[j]) || SurveyDbUtils.isFloat(values[j])){
                                        if (Float.parseFloat(values[j].trim()) == 0) {
                                            feederMsg.setText("please enter " + feederAttributeName.get(j) + " non zero value");
                                            feederMsg.setTextColor(Color.RED);
                                            isError = true;
                                            break;
                                        }
                                    }
                                }

                            }
                        }

                    }
                    else{
                        // An empty optional field skips every check and is still stored as an
                        // empty string by the insert below.
                        if(values[j].trim().equals("")) {

                        }
                        else{
                            // An optional field that is not empty gets the same type checks as a
                            // mandatory one.
                            if(feederAttributeDataType.get(j).equals("REAL")){
                                if(!SurveyDbUtils.isFloat(values[j])){
                                    feederMsg.setText("please enter float value of "+feederAttributeName.get(j)+" ");
                                    feederMsg.setTextColor(Color.RED);
                                    isError=true;
                                    break;
                                }


                            }else if(feederAttributeDataType.get(j).equals("TEXT")){
                                if (!values[j].trim().matches("^[A-Za-z0-9/\\- ]{0,30}$")) {
                                    feederMsg.setText("please enter alphanumeric value for "+feederAttributeName.get(j)+" ");
                                    feederMsg.setTextColor(Color.RED);
                                    isError = true;
                                    break;
                                }

                                if(values[j].trim().contains("  ")||values[j].trim().contains("//")){
                                    feederMsg.setText("please do not enter consecutive spaces and slaces in  "+feederAttributeName.get(j)+" ");
                                    feederMsg.setTextColor(Color.RED);
                                    isError = true;
                                    break;
                                }

                            }else{
                                if(!values[j].trim().equals("")){
                                    if(SurveyDbUtils.isInteger(values[j]) || SurveyDbUtils.isFloat(values[j])){
                                        if (Float.parseFloat(values[j].trim()) == 0) {
                                            feederMsg.setText("please enter " + feederAttributeName.get(j) + " non zero value");
                                            feederMsg.setTextColor(Color.RED);
                                            isError = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if(isError!=true){

                    // Existing feeders are read fresh on each click, so rows saved earlier in this
                    // session count as duplicates.
                    JSONArray feederTable = SurveyDbUtils.getFeederJsonArray(getActivity()
                            .getApplicationContext());

                    boolean feeerExists = false;

                    for (int j = 0; j < feederTable.length(); j++) {
                        JSONObject jsonObject = null;
                        String feederName = "";
                        try {
                            jsonObject = feederTable.getJSONObject(j);
                            feederName = jsonObject.getString("FeederName");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The first EditText value is taken as the feeder name. The comparison
                        // ignores case, so "abc" matches a stored "ABC".
                        String feederNameEntered=values[0].trim().toUpperCase();
                        if(feederNameEntered.equalsIgnoreCase(feederName)){
                            feeerExists = true;
                            break;
                        }
                    }

                    if(feeerExists!=true){
                        // Position 0 is the placeholder, so a real PSS must be chosen before
                        // anything is inserted.
                        if(customerSpinner.getSelectedItemPosition()!= 0) {

                            ContentValues cv = new ContentValues();
                            // Every row inserted here starts with status "new".
                            cv.put("status", "new");

                            // Attribute names are used directly as column names, so each one must
                            // exist as a column in the per-user table.
                            for (int j = 0; j < numOfValidEntriesfeeder; j++)
                                cv.put(feederAttributeName.get(j), values[j].trim());

                            // Otherwise the selected position indexes pssIds, which lines up with
                            // pssNames because of the shared placeholder at index 0.
                            if(customerSpinner.getCount() == 0) {
                                cv.put("pssID", "-1");
                            }else{
                                cv.put("pssID", pssIds[customerSpinner.getSelectedItemPosition()]);
                            }

                            // The table name is the username followed by "_feederTable". If insert
                            // returns -1, no gUID is set, no location task starts and the message
                            // text stays unchanged.
                            long generatedId = database.insert(DorsaTroSurvey.getInstance().getUsername() + "_feederTable", "", cv);

                            if (generatedId != -1) {

                                ContentValues guid = new ContentValues();
                                // Combines the new row id, the entered name, the username and a
                                // compact date and time. For row id 7, name "F1" and user "u", it
                                // begins "F7_F1_u_".
                                String gUID = "F" + generatedId + "_" + values[0].trim() + "_" + DorsaTroSurvey.getInstance().getUsername() + "_" + SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime();
                                guid.put("gUID", gUID);
                                // Finds the new row by ufeederID equal to the id the insert
                                // returned.
                                database.update(DorsaTroSurvey.getInstance().getUsername() + "_feederTable", guid, "ufeederID = " + generatedId, null);

                                // Started only after the gUID is stored, so the task's later
                                // update by gUID can find the row. The success message below shows
                                // before the location is written.
                                new LocationFetchTask(gUID, "feeder").execute();


                                feederMsg.setText("feeder created successfully");
                                feederMsg.setTextColor(Color.GREEN);
                            }
                        }else{
                            feederMsg.setText("Please select pss");
                            feederMsg.setTextColor(Color.RED);
                        }
                    }else{
                        feederMsg.setText("This feeder name already exist");
                        feederMsg.setTextColor(Color.RED);
                    }

                    // The keyboard is hidden whenever validation passes, whatever the result:
                    // success, duplicate name or missing PSS.
                    InputMethodManager inputManager = (InputMethodManager)
                            view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }

            }


        });

        return rootView;
    }

    /**
     * Drops the reference to the host so the fragment no longer holds the detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    // The dialog pauses the screen: ask once per visit, not on each pause and resume.
    boolean locationPermissionRequested;

    /**
     * The flag is reset only in onStop, so pause and resume within one visit ask at most once.
     */
    void requestLocationPermissionOnce() {
        if (!locationPermissionRequested) {
            locationPermissionRequested = true;
            requestPermissions(DorsaTroSurvey.getInstance().locationPermissions, 1340);
        }
    }

    /**
     * Stops GPS status reporting and, when permission allows, location updates, so no fixes arrive
     * while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        progressDialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        } else {
            locationManager.removeGpsStatusListener(gpsListener);
        }
        int permissionCheckS = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheckS != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissionOnce();
        } else {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Repeats onCreate's registration, so updates start again each time the fragment comes back
     * into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        int permissionCheckS = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheckS != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissionOnce();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locationManager.registerGnssStatusCallback(gnssCallback);
            } else {
                locationManager.addGpsStatusListener(gpsListener);
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }

    }

    /**
     * Repeats the onPause teardown, then clears the request flag so the next visit may ask for
     * location permission again.
     */
    @Override
    public void onStop() {
        super.onStop();
        progressDialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        } else {
            locationManager.removeGpsStatusListener(gpsListener);
        }
        int permissionCheckS = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheckS != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissionOnce();
        } else {
            locationManager.removeUpdates(locationListener);
        }
        locationPermissionRequested = false;
    }

    /**
     * Holds the gUID of the row just inserted and a type label. It polls for a GPS fix off the
     * main thread, then writes the result into that row.
     */
    public class LocationFetchTask extends AsyncTask<Void, Integer, Location> {
        public final String feederGuid;
        public final String feederType;


        public LocationFetchTask(String feederGuid, String feederType) {
            this.feederGuid = feederGuid;
            this.feederType = feederType;
        }

        /**
         * Polls for up to 10000 ms. Each pass reads the last known GPS location and stops early
         * once accuracy is below 10 metres. A null reading re-registers the listeners so the
         * provider keeps producing fixes. Without permission it asks again and returns at once,
         * leaving lastLocation unchanged. A reading that is never accurate enough is still stored
         * when time runs out.
         */
        @Override
        public Location doInBackground(Void... voids) {
            try {
                long futureTime = System.currentTimeMillis() + 10000;
                Location loc = null;
                do {
                    loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    int permissionCheckS = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permissionCheckS != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(DorsaTroSurvey.getInstance().locationPermissions, 1340);
                        return loc;
                    } else {
                        if (loc == null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // This loop runs on a background thread that has no Looper, so the
                                // main looper is passed explicitly for callbacks.
                                locationManager.registerGnssStatusCallback(gnssCallback, new Handler(Looper.getMainLooper()));
                            } else {
                                locationManager.addGpsStatusListener(gpsListener);
                            }
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
                        } else if (loc.getAccuracy() < 10.0)
                            break;
                        else
                            publishProgress((int) (System.currentTimeMillis() / 10000));
                    }
                } while (futureTime > System.currentTimeMillis());
                // If an exception skips this assignment, the value returned is whatever
                // lastLocation already held.
                lastLocation = loc;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return lastLocation;
        }

        /**
         * Runs on the main thread. It writes latitude, longitude, altitude, accuracy and the
         * current time into the row matched by gUID. A null location writes 0 for all four
         * numbers; a fix at latitude 12.9 with accuracy 8 writes those values.
         */
        @Override
        public void onPostExecute(Location lastLocation) {
            if (progressDialog.isShowing())
                progressDialog.cancel();
            try {
                // If the fragment is detached, getActivity() returns null and this call throws,
                // sending control to the catch block before anything is written.
                getActivity().getLocalClassName();
                String message = "Got current location " + lastLocation + ". May be within accuracy.";
                double longitude = 0, latitude = 0, altitude = 0, accuracy = 0;
                if (lastLocation != null) {
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                    altitude = lastLocation.getAltitude();
                    accuracy = (double) lastLocation.getAccuracy();
                }

                String syncTime = SurveyDbUtils.currentDateTime();

                ContentValues gpsLog = new ContentValues();
                gpsLog.put("longitude", longitude);
                gpsLog.put("latitude", latitude);
                gpsLog.put("altitude", altitude);
                gpsLog.put("accuracy", accuracy);
                gpsLog.put("time", syncTime);

                long logId = database.update(DorsaTroSurvey.getInstance().getUsername() + "_feederTable", gpsLog, "gUID = ?", new String[]{feederGuid});
                if (logId != -1) {
                    getActivity().getLocalClassName();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure it logs the first stack frame, then restarts the host activity by
                // finishing it and starting its own intent. A null activity here is caught and
                // only printed.
                DorsaTroSurvey.getInstance().cacheManager.record("Location Null Pointer Exception for feeder",
                        e.getStackTrace()[0].getClassName() + ":" + e.getStackTrace()[0].getLineNumber(),
                        false);
                try {
                    Intent intent = getActivity().getIntent();
                    getActivity().finish();
                    startActivity(intent);
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }
            }
        }

        /**
         * Shows the progress dialog on the main thread before polling begins.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

    }

    // Feeder GPS listener
    public LocationListener locationListener = new LocationListener() {
        // Refreshes the on-screen text with every fix, whether it comes from the onCreate,
        // onResume or task registrations.
        @Override
        public void onLocationChanged(final Location location) {
            if (locationDisplay != null) {
                locationDisplay.setText("Latitude: " + location.getLatitude() + "\n" +
                        "Longitude: " + location.getLongitude() + "\nAccuracy: " +
                        location.getAccuracy() + " meters" + "\nAltitude: " +
                        location.getAltitude() + " meters");
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(getActivity().getApplicationContext(), "GPS is Enabled.", Toast.LENGTH_SHORT).show();
        }

        // When GPS is switched off, opens the system location settings so the user can turn it
        // back on.
        @Override
        public void onProviderDisabled(String provider) {
            Toast.makeText(getActivity().getApplicationContext(), "GPS is Disabled.",
                    Toast.LENGTH_SHORT).show();
            Intent settingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(settingsIntent);
        }
    };

    // method for GNSS status BUILD VERSION >= 24
    @SuppressLint("NewApi")
    public GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            // Returns early below API 24, because GnssStatus methods exist only from that level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }

            String message = "GNSS Status: " + status.getSatelliteCount() + " satellites.";
        }

        @Override
        public void onFirstFix(int ttffMillis) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }
    };

    /**
     * Used below API 24. The progress dialog is shown when GPS starts and dismissed at the first
     * fix; other events are ignored.
     */
    public class GpsStatusListener implements GpsStatus.Listener {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    progressDialog.show();
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Returns the static array itself, the same one newInstance fills, so changes to it are seen
     * by every instance.
     */
    public static String[] getPssIds(){
        return pssIds;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface FeederListener {
    }
}
