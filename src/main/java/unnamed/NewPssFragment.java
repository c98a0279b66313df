package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for a new PSS (power substation): the PSS tab's EditText fields, checked like the feeder
 * form, saved as a "new" row of the user's PSS table; the row then gets the GPS position.
 */
public class NewPssFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    public String pssJson;
    public FragmentInteractionListener listener;
    public SQLiteDatabase database;
    public LocationManager locationManager;
    public TextView locationDisplay;
    public ProgressDialog progressDialog;
    // Only the "EditText" fields of the PSS tab, in table order.
    public final List<String> fieldNames = new ArrayList<>();
    public final List<String> fieldDataTypes = new ArrayList<>();
    public final List<String> fieldIsMandatory = new ArrayList<>();
    public final List<String> fieldHints = new ArrayList<>();

    public NewPssFragment() {
        // Required empty public constructor
    }

    public static NewPssFragment newInstance(JSONArray pssTable) {
        NewPssFragment fragment = new NewPssFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, String.valueOf(pssTable));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pssJson = getArguments().getString(ARG_PARAM1);
        }
        try {
            JSONArray fields = new JSONArray(pssJson);
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                if (field.optString("ui type").equals("EditText")) {
                    fieldNames.add(field.optString("name"));
                    fieldDataTypes.add(field.optString("data type"));
                    fieldIsMandatory.add(field.optString("isMandatory"));
                    fieldHints.add(field.optString("hint"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DorsaTroSurvey.getInstance().cacheManager.record("Json Exception in PSS form",
                    e.getStackTrace()[0].getClassName() + ": " + e.getStackTrace()[0].getLineNumber(), true);
        }
        database = DorsaTroDatabaseHelper.getInstance(getActivity().getApplicationContext()).openWritableDatabase(getActivity().getApplicationContext());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("GPS event in progress...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_new_pss, container, false);
        LinearLayout linPssEdit = (LinearLayout) rootView.findViewById(R.id.linPssEdit);
        locationDisplay = (TextView) rootView.findViewById(R.id.locationDisplay);
        final TextView pssMsg = (TextView) rootView.findViewById(R.id.pssMsg);
        Button pssSave = (Button) rootView.findViewById(R.id.pssSave);

        String[] startValues = new String[fieldNames.size()];
        for (int i = 0; i < startValues.length; i++) {
            startValues[i] = "";
        }
        final SurveyEditTextAdapter pssTextAdapter = new SurveyEditTextAdapter(getActivity(), fieldHints, fieldDataTypes, fieldIsMandatory, startValues);
        for (int i = 0; i < pssTextAdapter.getCount(); i++) {
            linPssEdit.addView(pssTextAdapter.getView(i, null, null));
        }

        pssSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] values = pssTextAdapter.getValues();
                String error = validate(values);
                if (error != null) {
                    pssMsg.setText(error);
                    pssMsg.setTextColor(Color.RED);
                    return;
                }
                // values[0] is the PSS name: the first EditText field of the PSS tab.
                String pssName = values.length > 0 ? values[0].trim() : "";
                JSONArray pssTable = SurveyDbUtils.getPssJsonArray(getActivity().getApplicationContext());
                for (int j = 0; j < pssTable.length(); j++) {
                    if (pssName.equalsIgnoreCase(pssTable.optJSONObject(j).optString("PssName"))) {
                        pssMsg.setText("This PSS name already exist");
                        pssMsg.setTextColor(Color.RED);
                        return;
                    }
                }
                String tableName = DorsaTroSurvey.getInstance().getUsername() + "_pssTable";
                ContentValues cv = new ContentValues();
                cv.put("status", "new");
                for (int j = 0; j < values.length; j++) {
                    cv.put(fieldNames.get(j), values[j].trim());
                }
                long generatedId = database.insert(tableName, "", cv);
                if (generatedId != -1) {
                    // Same form as the feeder gUID: "P<row id>_<name>_<user>_<date>_<time>".
                    String gUID = "P" + generatedId + "_" + pssName + "_" + DorsaTroSurvey.getInstance().getUsername()
                            + "_" + SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime();
                    ContentValues guid = new ContentValues();
                    guid.put("gUID", gUID);
                    database.update(tableName, guid, "upssID = ?", new String[]{String.valueOf(generatedId)});
                    new LocationFetchTask(gUID).execute();
                    pssMsg.setText("PSS created successfully");
                    pssMsg.setTextColor(Color.GREEN);
                } else {
                    pssMsg.setText("PSS could not be saved");
                    pssMsg.setTextColor(Color.RED);
                }
                InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        return rootView;
    }

    /**
     * The feeder form's rules: a mandatory field must not be blank; a filled REAL field must be a
     * number; a filled TEXT field at most 30 letters, digits, '/', '-' or spaces, with no doubled
     * space or slash; any other filled number must not be zero. Gives the first failure's message.
     */
    public String validate(String[] values) {
        for (int j = 0; j < values.length; j++) {
            String value = values[j].trim();
            String name = fieldNames.get(j);
            if (value.equals("")) {
                if (fieldIsMandatory.get(j).equals("yes")) {
                    return "please enter value of " + name + "!!";
                }
                continue;
            }
            if (fieldDataTypes.get(j).equals("REAL")) {
                if (!SurveyDbUtils.isFloat(value)) {
                    return "please enter float value of " + name + " ";
                }
            } else if (fieldDataTypes.get(j).equals("TEXT")) {
                if (!value.matches("^[A-Za-z0-9/\\- ]{0,30}$")) {
                    return "please enter alphanumeric value for " + name + " ";
                }
                if (value.contains("  ") || value.contains("//")) {
                    return "please do not enter consecutive spaces and slaces in  " + name + " ";
                }
            } else if ((SurveyDbUtils.isInteger(value) || SurveyDbUtils.isFloat(value)) && Float.parseFloat(value) == 0) {
                return "please enter " + name + " non zero value";
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(DorsaTroSurvey.getInstance().locationPermissions, 1340);
        } else {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        progressDialog.dismiss();
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Waits up to 10 s for a GPS fix better than 10 m, then writes the fix (or zeros) and the time
     * onto the PSS row of the given gUID.
     */
    public class LocationFetchTask extends AsyncTask<Void, Void, Location> {
        public final String pssGuid;

        public LocationFetchTask(String pssGuid) {
            this.pssGuid = pssGuid;
        }

        @Override
        public void onPreExecute() {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public Location doInBackground(Void... voids) {
            long endTime = System.currentTimeMillis() + 10000;
            Location location = null;
            try {
                do {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null && location.getAccuracy() < 10.0) {
                        break;
                    }
                    Thread.sleep(500);
                } while (endTime > System.currentTimeMillis());
            } catch (SecurityException | InterruptedException e) {
                e.printStackTrace();
            }
            return location;
        }

        @Override
        public void onPostExecute(Location location) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            ContentValues gpsLog = new ContentValues();
            gpsLog.put("longitude", location == null ? 0 : location.getLongitude());
            gpsLog.put("latitude", location == null ? 0 : location.getLatitude());
            gpsLog.put("altitude", location == null ? 0 : location.getAltitude());
            gpsLog.put("accuracy", location == null ? 0 : (double) location.getAccuracy());
            gpsLog.put("time", SurveyDbUtils.currentDateTime());
            database.update(DorsaTroSurvey.getInstance().getUsername() + "_pssTable", gpsLog, "gUID = ?", new String[]{pssGuid});
        }
    }

    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locationDisplay != null) {
                locationDisplay.setText("Latitude: " + location.getLatitude() + "\nLongitude: " + location.getLongitude()
                        + "\nAccuracy: " + location.getAccuracy() + " meters\nAltitude: " + location.getAltitude() + " meters");
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Implemented by the activities that host this fragment.
     */
    public interface FragmentInteractionListener {
    }
}
