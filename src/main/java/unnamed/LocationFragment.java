/*
 * Shows a feeder picker and the device's live GPS position, and opens the feeder survey screen for
 * the chosen feeder. newInstance fills the static feeder name and id arrays and the fragment
 * arguments. onCreate restores those arrays, opens the database, asks for permissions and, if
 * location access is granted, registers for GPS updates. onCreateView binds the spinner, the save
 * button and the status text. The location listener writes each fix into that status text. onPause
 * and onStop unregister the listeners and onResume registers them again, and each of these asks
 * for location permission at most once while it is missing.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.activities.FeederSurveyActivity;
import com.dorsatro.ffm.activities.StartActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationFragment extends Fragment {

    /**
     * Static, so every instance shares these two parallel arrays; newInstance writes them and
     * onCreate rewrites them from the arguments.
     */
    public static String feederNames[];
    public static String feederIds[];
    public String paramValue;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    public NewSiteFragment.FragmentInteractionListener callbacks;

    /**
     * Opened in onCreate from the helper, using the application context.
     */
    public SQLiteDatabase database;

    public LocationFragment() {
    }

    /**
     * param1 and both feeder arrays go into the arguments. Index 0 of both arrays is a placeholder,
     * so a spinner position is also an index into feederIds.
     */
    public static LocationFragment newInstance(JSONArray param1, JSONArray ht_line_tower_material, JSONArray Feeder) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        // param1 is converted before the try block, so a null param1 throws a NullPointerException
        // from here.
        args.putString("param1", param1.toString());
        fragment.setArguments(args);
        try {
            // Example: a Feeder array with 2 objects gives arrays of length 3, with the
            // placeholder at 0 and the feeders at 1 and 2. If Feeder is null, length() throws
            // before either array is replaced; the exception is printed, and the arrays from an
            // earlier call, or null, are what go into the arguments.
            feederIds = new String[Feeder.length() + 1];
            feederNames = new String[Feeder.length() + 1];
            feederIds[0] = "-1";
            feederNames[0] = "Select Feeder";
            for (int i = 0; i < Feeder.length(); i++) {
                JSONObject feeder = Feeder.getJSONObject(i);
                feederIds[i + 1] = feeder.getString("FeederId");
                feederNames[i + 1] = feeder.getString("FeederName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch(NullPointerException ex) {
            ex.printStackTrace();
        }
        // The static arrays are also copied into the arguments so onCreate can restore them when
        // the fragment is recreated.
        args.putStringArray("feederNames", feederNames);
        args.putStringArray("feederIds", feederIds);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; otherwise the cast fails and is
            // rethrown with a message naming the activity.
            callbacks = (NewSiteFragment.FragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public LocationManager locationManager;
    /**
     * Receives GPS fixes once registered in onCreate or onResume, and reacts when the GPS provider
     * is switched on or off.
     */
    public LocationListener locationListener = new LocationListener() {
        // The update is skipped while getStatusView returns null, before the view is created.
        public void onLocationChanged(Location location) {
            if (getStatusView() != null) {
                getStatusView().setText("Latitude: " + location.getLatitude() + "\nLongitude: " + location.getLongitude() +
                        "\nAccuracy: " + location.getAccuracy() + " meters" + "\nAltitude: " + location.getAltitude() + " meters");
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        public void onProviderEnabled(String provider) {
            Toast.makeText(getActivity().getApplicationContext(), "GPS is Enabled.", Toast.LENGTH_SHORT).show();
        }

        public void onProviderDisabled(String provider) {
            Toast.makeText(getActivity().getApplicationContext(), "GPS is Disabled.", Toast.LENGTH_SHORT).show();
            // Each time GPS is switched off, a toast is shown and the system location settings
            // screen is opened.
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    };
    /**
     * Assigned in onCreateView; it stays null until the view exists.
     */
    public TextView statusView;
    public ProgressDialog progressDialog;

    public class SatelliteStatusListener implements GpsStatus.Listener {
        @Override
        public void onGpsStatusChanged(int event) {

        }
    }

    /**
     * Created only in onCreate when location permission was already granted; it is used on devices
     * below API 24.
     */
    public SatelliteStatusListener gpsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate keeps running after StartActivity is launched; it does not return early.
        if(!DorsaTroSurvey.getInstance().isSessionActive()) {
            startActivity(new Intent(getActivity(), StartActivity.class));
        }
        DorsaTroDatabaseHelper helper = DorsaTroDatabaseHelper.getInstance(getActivity().getApplicationContext());
        database = helper.openWritableDatabase(getActivity().getApplicationContext());
        if (getArguments() != null) {
            paramValue = getArguments().getString("param1");
            // The arrays are overwritten only when the arguments carry them, so a recreated
            // fragment gets back the feeder list it was built with.
            if (getArguments().getStringArray("feederNames") != null) {
                feederNames = getArguments().getStringArray("feederNames");
                feederIds = getArguments().getStringArray("feederIds");
            }
        }
        if(!DorsaTroSurvey.getInstance().hasLocationPermission()) {
            // Request code 1337 asks for the general permission set; location-only requests use
            // 1340.
            this.requestPermissions(DorsaTroSurvey.getInstance().permissions, 1337);
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("GPS event in progress...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);

        locationManager = (LocationManager) this.getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Without fine location permission nothing is registered here; onResume checks again, so
        // updates start there once permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissionOnce();
        }
        else {

            Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            gpsListener = new SatelliteStatusListener();
            // API 24 and later use the GNSS status callback and older versions use the GpsStatus
            // listener; onPause, onStop and onResume pick between them with the same test.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locationManager.registerGnssStatusCallback(gnssCallback);
            } else {
                locationManager.addGpsStatusListener(gpsListener);
            }
            // A minimum time of 0 and a minimum distance of 0 ask for every fix the GPS provider
            // delivers.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
    }

    TextView getStatusView() {
        return statusView;
    }

    /**
     * Registered only on API 24 and later, under the same version test used wherever it is added
     * or removed.
     */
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
                String statusheader = "GNSS Status: "+status.getSatelliteCount()+" satellites.";
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ht_line_survey, container, false);
        final Spinner feeder = (Spinner) view.findViewById(R.id.spinnerFeed);
        // feederNames must already be filled by newInstance or onCreate, since the spinner shows
        // that static array as it is.
        ArrayAdapter<String> dataAdaptermanufac = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, feederNames);
        dataAdaptermanufac.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feeder.setAdapter(dataAdaptermanufac);
        final Button button = (Button) view.findViewById(R.id.buttonSave);
        final TextView messageView = (TextView) view.findViewById(R.id.htMsg);
        statusView = (TextView) view.findViewById(R.id.locationDisplay);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the "Select Feeder" placeholder. Because both arrays were filled
                // with the same +1 offset, any other position indexes the matching id. Example:
                // position 2 sends feederIds[2], the second feeder's FeederId, as the "siteID"
                // extra.
                if(feeder.getSelectedItemPosition() != 0) {
                    startActivity(new Intent(getActivity(), FeederSurveyActivity.class)
                            .putExtra("siteID", getFeederIds()[feeder.getSelectedItemPosition()]));
                }
                else {
                    messageView.setText("Please select feeder");
                    messageView.setTextColor(Color.RED);
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    public static String[] getFeederIds() {
        return feederIds;
    }

    /**
     * Limits the fragment to one location permission dialog between stops; onStop clears it.
     */
    private boolean locationPermissionRequested;

    private void requestLocationPermissionOnce() {
        if (!locationPermissionRequested) {
            locationPermissionRequested = true;
            this.requestPermissions(DorsaTroSurvey.getInstance().locationPermissions, 1340);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are removed here, and onResume adds them back, so GPS work only runs while the
        // fragment is in the foreground.
        progressDialog.dismiss();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        } else {
            locationManager.removeGpsStatusListener(gpsListener);
        }
        // Updates are removed only while permission is still held; if it has been revoked, the
        // fragment asks for it again instead.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissionOnce();
        }
        else {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        progressDialog.dismiss();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(gnssCallback);
        } else {
            locationManager.removeGpsStatusListener(gpsListener);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissionOnce();
        }
        else {
            locationManager.removeUpdates(locationListener);
        }
        // Coming back to the screen may ask again; the dialog itself only pauses it.
        locationPermissionRequested = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the foreground, re-adding what onPause removed; when permission
        // is missing it asks for it at most once, as guarded by locationPermissionRequested.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissionOnce();
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locationManager.registerGnssStatusCallback(gnssCallback);
            } else {
                locationManager.addGpsStatusListener(gpsListener);
            }
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
    }

}
