/*
 * Runs the survey home screen. On start it checks login and device settings, reads the project's
 * form metadata and PSS/feeder lists from shared preferences, and reconciles the stored metadata
 * version with the local SQLite schema. It then draws the sites found in the local transformer and
 * site tables on an osmdroid map, with a site picker and a consumer search box. The options menu
 * opens fragments for new PSS, feeder and site records and starts downloads, imports and exports.
 * Downloads are AsyncTasks whose replies go to SurveyDbUtils.readResponseAndExport, clear matching
 * local rows and end in ImportInstallSiteDataTask, which loads per-table CSV files row by row.
 * Lookups that need no files go through Volley, and every task shares one ProgressDialog for
 * feedback.
 */
package com.dorsatro.ffm.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.activities.networkdata.NetworkDataActivity;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.Others.MultiSelectSpinner.SingleSpinnerSearch;
import com.opencsv.AbstractCSVWriter;
import com.opencsv.CSVWriter;
import com.opencsv.RFC4180Parser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import unnamed.BackgroundApiCaller;
import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.ConsumerData;
import unnamed.CrashLogger;
import unnamed.FeederFragment;
import unnamed.FieldForceSession;
import unnamed.DorsaTroDatabaseHelper;
import unnamed.DorsaTroSyncAdapter;
import unnamed.LocationFragment;
import androidx.core.view.MenuItemCompat;
import unnamed.NewPssFragment;
import unnamed.NewSiteFragment;
import unnamed.NscDataAdapter;
import unnamed.QcData;
import unnamed.QcReworkAdapter;
import unnamed.RequestQueueProvider;
import unnamed.SiteItem;
import unnamed.OnSelectionChangedListener;
import unnamed.SiteMarkerOverlay;
import unnamed.SurveyDbUtils;
import unnamed.VersionDatabaseHelper;
import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;

/**
 * Fragments opened from the menu replace R.id.relativeLayoutMain, and the activity is registered
 * as their interaction listener through the three implemented interfaces. The number of attached
 * fragments decides what back does.
 */
public class MainActivity extends AppCompatActivity implements NewPssFragment.FragmentInteractionListener, FeederFragment.FeederListener, NewSiteFragment.FragmentInteractionListener

{
    /**
     * One dialog is shared by the setup code, the Volley search and every AsyncTask. Each task
     * resets the message before showing it, and checks isShowing so a dialog that is already up is
     * reused rather than shown twice. onPause and onStop dismiss it.
     */
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private ImageView backButton;
    /**
     * Opened in onCreate at the schema version taken from VersionTable. Most queries in this class
     * go through database, while the import tasks reopen the database through
     * DorsaTroDatabaseHelper.getInstance.
     */
    private DorsaTroDatabaseHelper dbHelper;
    SQLiteDatabase database;
    private MapView mapView;
    private MapController mapController;
    /**
     * Parallel lists filled by loadSiteMarkers: index i of latitudes, longitudes, siteIds and
     * siteNames always describes the same site, so they must be appended together.
     */
    List<Double> latitudes;
    List<Double> longitudes;
    List<String> siteIds;
    List<String> siteNames;
    /**
     * Site IDs from the last get_site_list reply. They are index-aligned with the name list handed
     * to showInstallSiteDialog and showSearchResultDialog. The field stays null until a
     * FetchSiteListTask succeeds.
     */
    private JSONArray siteList;
    private LocationManager locationManager;
    /**
     * Holds only the current-location marker; updateLocationMarker empties it before adding the
     * new point, so at most one position is drawn.
     */
    private SiteMarkerOverlay markerOverlay;
    /**
     * Built in the constructor, registered for GPS updates in onCreate and removed in onPause and
     * onStop.
     */
    private LocationListener locationListener;
    /**
     * Overwritten with the download_site_data URL by each download method before it starts its
     * tasks.
     */
    private String downloadUrl;
    /**
     * Spinner positions map straight into this list. Entry 0 is the 'Select Site' placeholder, so
     * spinner position p refers to siteIds.get(p - 1).
     */
    private List<String> siteIdsForSpinner;
    /**
     * A separate database that holds VersionTable: one row per username and company code, with the
     * last applied metaVersion.
     */
    private VersionDatabaseHelper dbHelper1;
    private SQLiteDatabase database1;
    /**
     * Task taken from the launching intent. Both must be non-empty for onCreateOptionsMenu to act
     * on them, and they are forwarded as the AssetSeqId and ActionCode extras to SurveyActivity.
     */
    private String assetSequenceId = "";
    private String actionCode = "";
    /**
     * pssAndFeederData[0] holds the PssData array and [1] the FeederData array from the stored
     * list. tabFields[j] is the field array of tabs[j].
     */
    JSONArray[] pssAndFeederData, tabFields;
    JSONArray tabs;
    /**
     * Same length and order as tabs; entry j is the name of tab j.
     */
    String[] tabNames;
    FragmentManager fragmentManager;
    /**
     * Version read from the stored metadata JSON. It is compared with VersionTable to decide
     * whether the schema is upgraded.
     */
    int metadataVersion;
    /**
     * Kept so that handleTaskAssignment can route a 'Site Survey' task through
     * onOptionsItemSelected, which needs a real menu item.
     */
    private Menu optionsMenu;

    /**
     * Creates the location listener once per instance, so the same object can later be passed to
     * removeUpdates.
     */
    public MainActivity() {
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                // Each fix replaces the single 'My Location' marker.
                MainActivity.this.updateLocationMarker(location);
            }

            @Override
            public void onProviderDisabled(final String provider) {
                // After the toast, the system location source settings screen is opened so the
                // provider can be switched back on.
                Toast.makeText(MainActivity.this.getApplicationContext(), "GPS is Disabled.", Toast.LENGTH_SHORT).show();
                MainActivity.this.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            }

            @Override
            public void onProviderEnabled(final String provider) {
                Toast.makeText(MainActivity.this.getApplicationContext(), "GPS is Enabled.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStatusChanged(final String provider, final int status, final Bundle extras) {
            }
        };
    }

    /**
     * Back never pops a fragment transaction. With any fragment attached, a fresh MainActivity is
     * started, which shows the map again without the fragment; with none, the app returns to
     * HomeActivity. In both cases this instance finishes. The toolbar arrow repeats the same rule.
     */
    public void onBackPressed() {
        System.out.println("Fragment size:" + this.fragmentManager.getFragments().size());
        if (this.fragmentManager.getFragments().size() != 0){
            startActivity(new Intent(MainActivity.this, MainActivity.class));
            finish();
        }
        else{
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
            finish();
        }

    }

    /**
     * Setup order matters. Metadata tabs and PSS/feeder lists are parsed first, then the version
     * row picks the schema version used to open the survey database, and only then are sites read
     * to build the map, spinner and search box. Parse failures start LoginActivity without
     * returning, so the later steps still run on whatever was parsed.
     */
    protected void onCreate( final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // A logged-out user is sent to StartActivity, but the rest of onCreate still runs.
        if (!DorsaTroSurvey.getInstance().isLoggedIn())
            this.startActivity(new Intent(MainActivity.this, StartActivity.class));
        // An incoming task arrives as the AssetSequenceID and ActionCode extras; without extras
        // both stay empty strings.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            assetSequenceId = extras.getString("AssetSequenceID");
            actionCode = extras.getString("ActionCode");
        }
        TextView userName = findViewById(R.id.employeeName);
        // The header shows a display name rather than the raw company code: some codes are
        // replaced by another name, and the OFFICE code is split further by a substring of the
        // username.
        String currentProject = DorsaTroSurvey.getInstance().getCompanyCode();
        if(currentProject.equalsIgnoreCase("IPCL")){
            currentProject = "SBPDCL";
        } else if(currentProject.equalsIgnoreCase("OFFICE")){
            if(DorsaTroSurvey.getInstance().getUsername().contains("paradip")){
                currentProject = "PARADIP";
            } else if (DorsaTroSurvey.getInstance().getUsername().contains("cscl")){
                currentProject = "CSCL";
            }
        }
        userName.setText(currentProject);
        // The toolbar becomes the action bar so the options menu appears there; its title is
        // hidden because the header text view shows the project.
        this.toolbar = (Toolbar)findViewById(R.id.toolbar_main_survey);
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.backButton = (ImageView)this.findViewById(R.id.iv_back_survey_main);
        // The toolbar arrow applies the same fragment-count rule as onBackPressed.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                System.out.println("Fragment size:" + MainActivity.this.fragmentManager.getFragments().size());
                if (MainActivity.this.fragmentManager.getFragments().size() != 0){
                    startActivity(new Intent(MainActivity.this, MainActivity.class));
                    finish();
                }
                else{
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    finish();
                }
            }
        });
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Automatic network time is required. When the global AUTO_TIME setting reads 0, which is
        // also the default used when the setting is absent, the date settings screen opens with a
        // long prompt.
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0){
            this.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
            Toast.makeText(getApplicationContext(), "Your device automatic date & time is off, please use network-provided time or GPS-provider time",Toast.LENGTH_LONG).show();
        }
        // Runtime permissions exist only from API 23, so the request is made there whenever any
        // one of location, storage or camera access is missing. The answer arrives later, so
        // onCreate carries on without it.
        if ((!DorsaTroSurvey.getInstance().hasLocationPermission() || !DorsaTroSurvey.getInstance().hasStoragePermission() || !DorsaTroSurvey.getInstance().hasCameraPermission()) && currentapiVersion >= 23) {
            this.requestPermissions(DorsaTroSurvey.getInstance().permissions, 1337);
        }

        // Must be set before the first back press, since both back paths count its fragments.
        fragmentManager  = getSupportFragmentManager();

        // Metadata and the PSS/feeder list are cached per company code under '<code>_data' and
        // '<code>_pssFeederList'. Neither default value parses as a JSON object, so a missing
        // entry lands in the catch block of its parse below.
        SharedPreferences pref = getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
        String jsonString = pref.getString(DorsaTroSurvey.getInstance().getCompanyCode() + "_data", "json");
        String pssFeederList = pref.getString(DorsaTroSurvey.getInstance().getCompanyCode() + "_pssFeederList", "pss_feeder_list");
        System.out.println("PSS feeder list:" + pssFeederList);

        try{
            // getInt makes metadata_version mandatory: a missing key jumps straight to the catch
            // block and leaves the tab arrays unset.
            JSONObject jsonData = new JSONObject(jsonString);
            metadataVersion = jsonData.getInt("metadata_version");
            this.tabs = jsonData.optJSONArray("tabs");
            // tabFields and tabNames are sized from tabs, so index j in all three refers to the
            // same tab.
            tabFields = new JSONArray[tabs.length()];
            tabNames = new String[tabs.length()];
            for (int j = 0; j < this.tabs.length(); j++) {
                JSONObject jsObj = this.tabs.getJSONObject(j);
                String tabName = jsObj.optString("name");
                tabNames[j] = tabName;
                // Each known tab name hands its field array to DorsaTroSurvey. Unknown names are
                // still kept in tabFields and tabNames, which stay index-aligned with tabs.
                switch(tabName){
                    case "PSS":
                        DorsaTroSurvey.getInstance().setPssJsonArray(jsObj.optJSONArray("field"));
                        break;
                    case "Feeder":
                        DorsaTroSurvey.getInstance().setFeederJsonArray(jsObj.optJSONArray("field"));
                        break;
                    case "Site":
                        DorsaTroSurvey.getInstance().setSiteJsonArray(jsObj.optJSONArray("field"));
                        break;
                    case "DCU":
                        DorsaTroSurvey.getInstance().setDcuJsonArray(jsObj.optJSONArray("field"));
                        break;
                    case "Transformer":
                        DorsaTroSurvey.getInstance().setTransJsonArray(jsObj.optJSONArray("field"));
                        break;
                    case "DT Meter":
                        DorsaTroSurvey.getInstance().setDtMeterJsonArray(jsObj.optJSONArray("field"));
                        break;
                    case "Pole":
                        DorsaTroSurvey.getInstance().setPoleJsonArray(jsObj.optJSONArray("field"));
                        break;
                    case "Home":
                        DorsaTroSurvey.getInstance().setHomeJsonArray(jsObj.optJSONArray("field"));
                        break;
                    case "Repeater":
                        DorsaTroSurvey.getInstance().setRepeaterJsonArray(jsObj.optJSONArray("field"));
                        System.out.println("Repeater Array: " + jsObj.optJSONArray("field"));
                        break;
                }
                tabFields[j] = jsObj.optJSONArray("field");
            }
        }catch(JSONException je) {
            je.printStackTrace();
            CrashLogger.logException(je);
            Toast.makeText(DorsaTroSurvey.getInstance().getBaseContext(),"json parse exception occur", Toast.LENGTH_SHORT).show();
            // The cache record names the class and line of the top stack frame, plus the message.
            DorsaTroSurvey.getInstance().cacheManager.record("Json Exception in Main",je.getStackTrace()[0].getClassName()+
                    ": " +je.getStackTrace()[0].getLineNumber(),true);
            // Start activity and clear stack
            startActivity(new Intent(this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

        try{
            // Both keys are required. If parsing fails before the array is created, the field
            // stays null. If only FeederData is missing, slot 0 is filled and slot 1 stays null,
            // which the menu handlers test before use.
            JSONObject pssAndFeederJson = new JSONObject(pssFeederList);
            pssAndFeederData = new JSONArray[2];
            pssAndFeederData[0] = pssAndFeederJson.getJSONArray("PssData");
            pssAndFeederData[1] = pssAndFeederJson.getJSONArray("FeederData");
        }catch(JSONException je) {
            je.printStackTrace();
            CrashLogger.logException(je);
            Toast.makeText(DorsaTroSurvey.getInstance().getBaseContext(),"pss feeder list parse error in pss feeder list", Toast.LENGTH_SHORT).show();
            DorsaTroSurvey.getInstance().cacheManager.record("Json Exception in Main",je.getStackTrace()[0].getClassName()
                    + ": " +je.getStackTrace()[0].getLineNumber(),true);
            DorsaTroSurvey.getInstance().signOut();
            // Start activity and clear stack
            startActivity(new Intent(this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

        // Created before any task can run; an indeterminate spinner that a touch outside cannot
        // dismiss.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Exporting...");
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.dbHelper1 = new VersionDatabaseHelper(this);
        this.database1 = this.dbHelper1.getWritableDatabase();
        // The lookup matches both username and company code, so each user and project pair keeps
        // its own version.
        String selectQuery = "usernameID = ? and projectName = ?";
        Cursor cursor = this.database1.query(true, "VersionTable", null, selectQuery,
                new String[]{String.valueOf(DorsaTroSurvey.getInstance().getUsername()), String.valueOf(DorsaTroSurvey.getInstance().getCompanyCode())},
                null, null, null, null);
        cursor.moveToFirst();
        // Set only when a stored row disagrees with the server version; it triggers onUpgrade
        // further down.
        boolean updateVersionRow = false;
        // without a stored row (first login) the metadata version of the server data is used
        int versionCode = cursor.getCount() != 0 ? cursor.getInt(cursor.getColumnIndex("metaVersion")) : metadataVersion;
        try {
            // The helper is rebuilt at versionCode so that onUpgrade below can step from there to
            // metadataVersion. Example: stored 3 and server 4 opens at 3, rewrites the row to 4,
            // then calls onUpgrade(database, 3, 4). On failure the user is signed out and the
            // activity finishes.
            dbHelper = DorsaTroDatabaseHelper.recreate(getApplicationContext(), versionCode);
            database = dbHelper.openWritableDatabase(getApplicationContext());
        } catch (SQLiteException sqliteException){
            CrashLogger.logException(sqliteException);
            Toast.makeText(getApplicationContext(), "you don't have access of server new dynamic data please contact to server admin",Toast.LENGTH_LONG).show();
            DorsaTroSurvey.getInstance().signOut();
            // Start activity and clear stack
            startActivity(new Intent(this,LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
        System.out.println("database metadata version :" + DorsaTroSurvey.getInstance().getNewVersion());
        System.out.println("project name:" + DorsaTroSurvey.getInstance().getCompanyCode());
        // Three cases. A stored row equal to the server version writes nothing. A stored row that
        // differs is updated and flags the upgrade. With no row, one is inserted with the server
        // version and no upgrade runs, because the database was already opened at that version.
        if (cursor.getCount() != 0 && versionCode != metadataVersion) {
            updateVersionRow = true;
            ContentValues version1 = new ContentValues();
            version1.put("metaVersion", this.metadataVersion);
            long newRowId = this.database1.update("VersionTable", version1, "usernameID = ?", new String[]{String.valueOf(DorsaTroSurvey.getInstance().getUsername())});
            System.out.println("update Version new Row ID :" + newRowId);
        } else if (cursor.getCount() == 0) {
            ContentValues version1 = new ContentValues();
            version1.put("usernameID", DorsaTroSurvey.getInstance().getUsername());
            version1.put("metaVersion", this.metadataVersion);
            version1.put("projectName", DorsaTroSurvey.getInstance().getCompanyCode());
            // An empty nullColumnHack is passed; the ContentValues are never empty here.
            long newRowId = this.database1.insert("VersionTable", "", version1);
            System.out.println("insert Version new Row ID :" + newRowId);
        }
        cursor.close();
        try {
            if(updateVersionRow){
                // Runs after VersionTable already holds the new number, inside the same try as the
                // map setup, so a schema error reaches the SQLiteException alert.
                dbHelper.onUpgrade(database, versionCode, metadataVersion);
            }
            this.mapView = (MapView)this.findViewById(R.id.mapview);
            // Tiles are requested at 256 px scaled by screen density, so they are drawn at the
            // same physical size on dense screens. Example: density 2.0 gives 512 and density 1.5
            // gives 384.
            int tilesize = (int) (256 * getBaseContext().getResources().getDisplayMetrics().density);
            System.out.println(tilesize);
            // Zoom levels 1 to 19, PNG tiles, with requests spread over three tile hosts.
            XYTileSource tileSource = new XYTileSource("OSM", 1, 19, tilesize, ".png", new String[]{
                    "http://a.tile.openstreetmap.org/",
                    "http://b.tile.openstreetmap.org/",
                    "http://c.tile.openstreetmap.org/"});

            this.mapView.setTileSource(tileSource);

            this.mapView.setBuiltInZoomControls(false);
            // Pinch zoom stays available while the built-in zoom buttons are hidden.
            this.mapView.setMultiTouchControls(true);
            this.mapView.setEnabled(true);
            this.mapController = (MapController)this.mapView.getController();
            // Must run before the loop below, because it fills siteIds and the coordinate lists.
            // When the user is logged out it leaves them null, and the isEmpty call then raises
            // the NullPointerException handled at the end of this block.
            this.loadSiteMarkers();
            ArrayList<OverlayItem> myPlaceOverlayItemArray = new ArrayList<OverlayItem>();
            Drawable myCurrentLocationMarker = this.getResources().getDrawable(R.mipmap.ic_launcher);
            // Site markers use the launcher icon in a SiteMarkerOverlay, the same class used for
            // the location overlay.
            final ItemizedIconOverlay<OverlayItem> mPlaceItemizedOverlay = new SiteMarkerOverlay(this, myPlaceOverlayItemArray, myCurrentLocationMarker);
            // The loop widens a box around every site. Example: sites at (20.1, 85.2) and (20.4,
            // 85.0) give north 20.4, south 20.1, east 85.2 and west 85.0, and the map then
            // animates to that box.
            double maxLatitude = Double.MIN_VALUE;
            double maxLongitude = Double.MIN_VALUE;
            double minLatitude = Double.MAX_VALUE;
            double minLongitude = Double.MAX_VALUE;
            if (!this.siteIds.isEmpty()) {
                for (int i = 0; i < this.siteIds.size(); ++i) {
                    GeoPoint myPlacePoint = new GeoPoint((double)this.latitudes.get(i), (double)this.longitudes.get(i));
                    // The site ID becomes the item's title and the site name its snippet.
                    OverlayItem myPlaceOverlayItem = new OverlayItem(this.siteIds.get(i), this.siteNames.get(i), myPlacePoint);
                    IGeoPoint myPlace = myPlaceOverlayItem.getPoint();
                    if (myPlace.getLatitude() < minLatitude) {
                        minLatitude = myPlace.getLatitude();
                    }
                    if (myPlace.getLatitude() > maxLatitude) {
                        maxLatitude = myPlace.getLatitude();
                    }
                    if (myPlace.getLongitude() < minLongitude) {
                        minLongitude = myPlace.getLongitude();
                    }
                    if (myPlace.getLongitude() > maxLongitude) {
                        maxLongitude = myPlace.getLongitude();
                    }
                    mPlaceItemizedOverlay.addItem(myPlaceOverlayItem);
                }
                BoundingBox mapCentreFromLatLonSpan = new BoundingBox(maxLatitude, maxLongitude, minLatitude, minLongitude);
                this.mapView.zoomToBoundingBox(mapCentreFromLatLonSpan, true);
            }
            this.mapView.getOverlays().add(mPlaceItemizedOverlay);
            final Spinner spinner = (Spinner)this.findViewById(R.id.spinnerSite);
            // This local list shadows the siteNames field. It gets the 'Select Site' placeholder
            // at index 0, shifting every site down one so positions match siteIdsForSpinner.
            final List<String> siteNames = new ArrayList<String>();
            this.siteIdsForSpinner = new ArrayList<String>();
            siteNames.add("Select Site");
            this.siteIdsForSpinner.add("Select Site");
            for (int x = 0; x < this.siteIds.size(); ++x) {
                siteNames.add(this.siteNames.get(x));
                this.siteIdsForSpinner.add(this.siteIds.get(x));
            }
            final ArrayAdapter<String> spinnerArrayAdapter = (ArrayAdapter<String>)new ArrayAdapter(this, R.layout.custom_simple_spinner_item, siteNames);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // A session that expired while the screen was open is sent back to
                    // StartActivity before any site is acted on.
                    if (!DorsaTroSurvey.getInstance().isLoggedIn()) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        MainActivity.this.finish();
                    }
                    // Position 0 is the placeholder and is ignored. The spinner is reset to 0
                    // before the dialog opens, so picking the same site again fires onItemSelected
                    // again; the chosen position still reaches the dialog, which maps it through
                    // siteIdsForSpinner.
                    if (position != 0) {
                        final String item = parent.getItemAtPosition(position).toString();
                        parent.setSelection(0);
                        MainActivity.this.showSiteSelectionDialog(item, position);
                    }
                }

                public void onNothingSelected(final AdapterView<?> parent) {
                    MainActivity.this.getLocalClassName();
                }
            });
            // Blank or whitespace-only input only shows a toast. Otherwise the trimmed text goes
            // to searchConsumer and the box is cleared.
            final EditText consumerSearchEditText = (EditText)this.findViewById(R.id.et_consumer_search);
            final ImageView searchImageView = (ImageView)this.findViewById(R.id.iv_search);
            searchImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    if (consumerSearchEditText.getText().toString().trim().length() > 0) {
                        String searchText = consumerSearchEditText.getText().toString().trim();
                        MainActivity.this.searchConsumer(searchText);
                        consumerSearchEditText.setText("");
                    }
                    else {
                        Toast.makeText(MainActivity.this, "please enter value to search", Toast.LENGTH_LONG).show();
                    }
                }
            });
            consumerSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                    // The keyboard's Go action runs the same search as the icon.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        searchImageView.performClick();
                        return true;
                    }
                    return false;
                }
            });
            // After the zoom to the site box, the camera is set to zoom 5 centred on latitude 23,
            // longitude 78.
            this.mapController.setZoom(5);
            final GeoPoint startPoint = new GeoPoint(23.0, 78.0);
            this.mapController.setCenter(startPoint);
        } catch (android.database.sqlite.SQLiteException ex3) {
            ex3.printStackTrace();
            CrashLogger.logException(ex3);
            DorsaTroSurvey.getInstance().cacheManager.record("Switching the user or dynamic data is updated successfully",ex3.getStackTrace()[0].getClassName()
                    + ": " +ex3.getStackTrace()[0].getLineNumber(),false);
            new AlertDialog.Builder(this).setTitle("Message").setMessage("Switching the user or dynamic data is updated successfully").setCancelable(false)
                    .setPositiveButton("Ok", (dialog, which) -> exitAfterSwitchAlert(dialog, which)).create().show();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            CrashLogger.logException(ex);
            DorsaTroSurvey.getInstance().cacheManager.record("Null pointer exception",ex.getStackTrace()[0].getClassName()
                    + ": " +ex.getStackTrace()[0].getLineNumber(),false);
            new AlertDialog.Builder(this).setTitle("Message").setMessage("Something wrong happened, manually click on app").setCancelable(false)
                    .setPositiveButton("Ok", (dialog, which) -> exitAfterNullAlert(dialog, which)).create().show();
        }
        // The device-position overlay uses the site_marker drawable and is added after the site
        // overlay, so it is drawn on top of the sites.
        ArrayList<OverlayItem> myPlaceOverlayItemArray = new ArrayList<OverlayItem>();
        Drawable myCurrentLocationMarker = this.getResources().getDrawable(R.drawable.site_marker);
        this.markerOverlay = new SiteMarkerOverlay(this,myPlaceOverlayItemArray,myCurrentLocationMarker);
        this.mapView.getOverlays().add(this.markerOverlay);
        this.locationManager = (LocationManager)this.getSystemService("location");
        // The method returns before touching GPS only when both fine and coarse location are
        // missing. Because the permission request above is answered later, a first run can reach
        // this point still without permission.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The last GPS fix is drawn at once. Updates are requested with zero minimum time and
        // distance, so every new fix reaches the listener.
        final Location mylocation =  this.locationManager.getLastKnownLocation( LocationManager.GPS_PROVIDER);
        this.locationManager.requestLocationUpdates("gps", 0L, 0.0f, this.locationListener);
        if ( mylocation != null) {
            updateLocationMarker( mylocation);
            this.getLocalClassName();
            new StringBuilder().append("Location object obtained: ").append( mylocation.toString());
        }
    }

    /**
     * Finishes the activity and then ends the whole process with System.exit(0).
     */
    private void exitAfterSwitchAlert( final DialogInterface dialog,  final int which) {
        this.finish();
        System.exit(0);
    }

    /**
     * Same exit path as exitAfterSwitchAlert, used by the null-reference alert.
     */
    private void exitAfterNullAlert( final DialogInterface dialog, final int which) {
        this.finish();
        System.exit(0);
    }

    /**
     * Dismisses the dialog on KEYCODE_BACK. Several dialogs using it are not cancelable, so
     * back would not close them otherwise. Returning false leaves the key to default handling. The
     * listener sees both key down and key up, and the second dismiss has no effect.
     */
    public static boolean handleDialogKey(final Dialog dialog, final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {
        System.out.println("Keycode Event Code:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
        }
        return false;
    }

    /**
     * Besides building the menu, this is where a task from the launching intent is acted on,
     * because a 'Site Survey' task needs optionsMenu to exist. Access flags are compared as
     * strings: 'False' hides site creation, or the PSS and feeder entries. Five entries are forced
     * visible at the end, so the earlier rules cannot hide them.
     */
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);
        optionsMenu = menu;
        if (!assetSequenceId.equalsIgnoreCase("") && !actionCode.equalsIgnoreCase("")) {
            handleTaskAssignment(assetSequenceId, actionCode);
        }
        if (DorsaTroSurvey.getInstance().getCreateSiteAccess().equals("False")) {
            menu.findItem(R.id.new_site_option).setVisible(false);
        }
        if (DorsaTroSurvey.getInstance().getPssFeederAccess().equals("False")) {
            menu.findItem(R.id.new_PSS_option).setVisible(false);
            menu.findItem(R.id.new_feeder_option).setVisible(false);
        }
        // menu.size()-3 leaves the last three items out of the title check. With 20 items, indices
        // 0 to 16 are tested against isSelectionAllowed using their titles.
        for (int i = 0; i < menu.size()-3; i++) {
            if (!DorsaTroSurvey.getInstance().isSelectionAllowed(menu.getItem(i).getTitle().toString())) {
                menu.getItem(i).setVisible(false);
            }
        }

        // These five are shown whatever the title check decided.
        menu.findItem(R.id.upload_complete_data).setVisible(true);
        menu.findItem(R.id.upload_map_option).setVisible(true);
        menu.findItem(R.id.show_nsc_data).setVisible(true);
        menu.findItem(R.id.verified_assets_list).setVisible(true);
        menu.findItem(R.id.show_qc_rework_data).setVisible(true);

        // The switch lives in the item's action view. Checked means new-house color coding is off,
        // so the switch always shows the inverse of isNewHousesColorCoding.
        MenuItem menuItem = menu.findItem(R.id.myswitch);
        View actionView = MenuItemCompat.getActionView(menuItem);
        final Switch switchQueries = (Switch) actionView.findViewById(R.id.menuSwitch);
        switchQueries.setChecked(!DorsaTroSurvey.getInstance().isNewHousesColorCoding());
        switchQueries.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    DorsaTroSurvey.getInstance().setNewHousesColorCoding(false);
                } else {
                    DorsaTroSurvey.getInstance().setNewHousesColorCoding(true);
                }
            }
        });
        return true;
    }

    /**
     * Dispatches menu actions. Every handled id returns true, and unknown ids go to the
     * superclass. Most actions check login first, and those that need the server also check for an
     * active connected network before starting.
     */
    public boolean onOptionsItemSelected( final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ht_survey: {
                if (!DorsaTroSurvey.getInstance().isLoggedIn()) {
                    this.startActivity(new Intent(MainActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    break;
                } else if (DorsaTroSurvey.getInstance().getPssFeederAccess().equalsIgnoreCase("True")) {
                    // With PSS/feeder access, feeders saved locally are combined with the server
                    // FeederData list, e.g. 2 local plus 3 from the server give 5 choices. The
                    // location fragment opens only when the combined list is non-empty. Without
                    // access only the server list is used.
                    JSONArray feederData = SurveyDbUtils.getFeederJsonArray(MainActivity.this);
                    try {
                        if (pssAndFeederData[1] != null) {
                            for (int i = 0; i < pssAndFeederData[1].length(); i++) {
                                feederData.put(pssAndFeederData[1].get(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (feederData.length() != 0)
                        fragmentManager.beginTransaction().replace(R.id.relativeLayoutMain, LocationFragment.newInstance(DorsaTroSurvey.getInstance().getPoleJsonArray(), pssAndFeederData[0], feederData)).commit();
                    else
                        Toast.makeText(this, "No feeder list get from server, please contact to server admin", Toast.LENGTH_SHORT).show();
                } else if (pssAndFeederData[1] == null || pssAndFeederData[1].length() == 0) {
                    Toast.makeText(this, "No feeder list get from server, please contact to server admin", Toast.LENGTH_SHORT).show();
                } else {
                    fragmentManager.beginTransaction().replace(R.id.relativeLayoutMain, LocationFragment.newInstance(DorsaTroSurvey.getInstance().getPoleJsonArray(), pssAndFeederData[0], pssAndFeederData[1])).commit();
                }
                break;
            }
            // Same feeder merge as ht_survey, but it opens NewSiteFragment with the site field
            // definitions.
            case R.id.new_site_option: {
                if (!DorsaTroSurvey.getInstance().isLoggedIn()) {
                    this.startActivity(new Intent(MainActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else if (DorsaTroSurvey.getInstance().getPssFeederAccess().equalsIgnoreCase("True")) {
                    JSONArray feederData = SurveyDbUtils.getFeederJsonArray(MainActivity.this);
                    try {
                        if (pssAndFeederData[1] != null) {
                            for (int i = 0; i < pssAndFeederData[1].length(); i++) {
                                feederData.put(pssAndFeederData[1].get(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (feederData.length() != 0)
                        fragmentManager.beginTransaction().replace(R.id.relativeLayoutMain, NewSiteFragment.newInstance(DorsaTroSurvey.getInstance().getSiteJsonArray(), pssAndFeederData[0], feederData)).commit();
                    else
                        Toast.makeText(this, "No feeder list get from server, please contact to server admin", Toast.LENGTH_SHORT).show();
                } else if (pssAndFeederData[1] == null || pssAndFeederData[1].length() == 0) {
                    Toast.makeText(this, "No feeder list get from server, please contact to server admin", Toast.LENGTH_SHORT).show();
                } else {
                    fragmentManager.beginTransaction().replace(R.id.relativeLayoutMain, NewSiteFragment.newInstance(DorsaTroSurvey.getInstance().getSiteJsonArray(), pssAndFeederData[0], pssAndFeederData[1])).commit();
                }
                break;
            }
            // A PSS needs no parent list, so only login is checked before its form opens.
            case R.id.new_PSS_option: {
                if (!DorsaTroSurvey.getInstance().isLoggedIn()) {
                    this.startActivity(new Intent(MainActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    fragmentManager.beginTransaction().replace(R.id.relativeLayoutMain,
                            NewPssFragment.newInstance(DorsaTroSurvey.getInstance().getPssJsonArray())).commit();
                }
                break;
            }
            // A feeder needs a parent PSS. Local and server PSS lists are merged, and when both
            // are empty the PSS form opens instead with a prompt. Without PSS/feeder access
            // nothing happens.
            case R.id.new_feeder_option: {
                if (!DorsaTroSurvey.getInstance().isLoggedIn()) {
                    this.startActivity(new Intent(MainActivity.this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else if (DorsaTroSurvey.getInstance().getPssFeederAccess().equalsIgnoreCase("True")) {
                    JSONArray pssData = SurveyDbUtils.getPssJsonArray(MainActivity.this);
                    try {
                        if (pssAndFeederData[0] != null) {
                            for (int i = 0; i < pssAndFeederData[0].length(); i++) {
                                pssData.put(pssAndFeederData[0].get(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (pssData.length() != 0)
                        fragmentManager.beginTransaction().replace(R.id.relativeLayoutMain, FeederFragment.newInstance(DorsaTroSurvey.getInstance().getFeederJsonArray(), pssData)).commit();
                    else {
                        Toast.makeText(this, "Please first create PSS!!!", Toast.LENGTH_SHORT).show();
                        fragmentManager.beginTransaction().replace(R.id.relativeLayoutMain,
                                NewPssFragment.newInstance(DorsaTroSurvey.getInstance().getPssJsonArray())).commit();
                    }
                }
                break;
            }
            // Fetches the site list first; FetchSiteListTask with mode 0 then opens the
            // install-site picker.
            case R.id.install_site: {
                if (DorsaTroSurvey.getInstance().isLoggedIn()) {
                    final ConnectivityManager connMngr = (ConnectivityManager)this.getSystemService("connectivity");
                    final NetworkInfo networkInfo = connMngr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        String apiName = "get_site_list";
                        String apiUrl = new FieldForceSession(this).getBaseUrl() + apiName;
                        new FetchSiteListTask(0, "").execute(new String[] { apiUrl });
                    }
                    else {
                        Toast.makeText(this.getBaseContext(), "network connection not available now!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                break;
            }
            // importFeederData builds its picker from the server FeederData list already in
            // memory, so no request is made until a feeder is chosen.
            case R.id.install_feeder: {
                if (DorsaTroSurvey.getInstance().isLoggedIn()) {
                    final ConnectivityManager connMngr = (ConnectivityManager)this.getSystemService("connectivity");
                    final NetworkInfo networkInfo = connMngr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        this.importFeederData();
                    }
                    else {
                        Toast.makeText(this.getBaseContext(), "network connection not available now!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                break;
            }
            // Shows the SLD import dialog; a logged-out session does nothing.
            case R.id.import_sld: {
                if (DorsaTroSurvey.getInstance().isLoggedIn())
                    this.importSldData();
                break;
            }
            // Transfer runs only when the user's folder under DorsaTroSurvey on external storage
            // is empty. The folder is created if it is missing. Any file present blocks the
            // transfer with a toast asking for an upload first.
            case R.id.transfer_sld: {
                if (DorsaTroSurvey.getInstance().isLoggedIn()) {
                    final File filemain = new File(Environment.getExternalStorageDirectory() + "/DorsaTroSurvey/" + DorsaTroSurvey.getInstance().getUsername());
                    if (!filemain.exists()) {
                        new StringBuilder().append("Created export dir.").append(filemain.mkdirs());
                    }
                    final File[] files = filemain.listFiles();
                    if (files.length == 0) {
                        this.transferSldData();
                    }
                    else {
                        Toast.makeText(this, "First, please upload SLD data to server then transfer SLD", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Opens the survey report sender, or the login screen when the session has ended.
            case R.id.upload_map_option: {
                if (!DorsaTroSurvey.getInstance().isLoggedIn()) {
                    this.startActivity(new Intent(MainActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
                }
                this.startActivity(new Intent(MainActivity.this, SendSurveyReportActivity.class));
                break;
            }
            // Asks BackgroundApiCaller for grid IDs, the PSS/feeder list and the site list of the
            // current company, then shows a toast.
            case R.id.dcu_pss_feeders:  {
                if (DorsaTroSurvey.getInstance().isLoggedIn()) {
                    final ConnectivityManager connMngr = (ConnectivityManager) this.getSystemService("connectivity");
                    final NetworkInfo networkInfo = connMngr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        BackgroundApiCaller apiService = new BackgroundApiCaller(getApplicationContext());
                        apiService.fetchGridIds(DorsaTroSurvey.getInstance().getCompanyCode());
                        apiService.fetchPssFeederList(DorsaTroSurvey.getInstance().getCompanyCode());
                        apiService.fetchSiteList(DorsaTroSurvey.getInstance().getCompanyCode());
                        Toast.makeText(this, "Updated DCUs, PSS feeders, sites", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this.getBaseContext(), "network connection not available now!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Geo GPS data is fetched only while the user's _geoGPSDatatable has no rows, so it
            // downloads once per empty table.
            case R.id.geo_gps_data:  {
                if (DorsaTroSurvey.getInstance().isLoggedIn()) {
                    final ConnectivityManager connMngr = (ConnectivityManager) this.getSystemService("connectivity");
                    final NetworkInfo networkInfo = connMngr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        long count = SurveyDbUtils.countRowsInTable(this,
                                DorsaTroSurvey.getInstance().getUsername() + "_geoGPSDatatable");
                        if (count == 0) {
                            BackgroundApiCaller apiService = new BackgroundApiCaller(getApplicationContext());
                            apiService.fetchGeoGpsData(DorsaTroSurvey.getInstance().getCompanyCode());
                            Toast.makeText(this, "Updated Geo GPS Data", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, "already Updated Geo GPS Data", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this.getBaseContext(), "network connection not available now!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Only the leading number of the formatted free-space text is compared with 50; the
            // unit after the first space plays no part. The export runs on the thread pool and,
            // when a network is up, is followed by a full upload.
            case R.id.upload_complete_data: {
                System.out.println("Phone memory space is: " + SurveyDbUtils.formatBytes(SurveyDbUtils.availableStorageBytes()));
                if (DorsaTroSurvey.getInstance().isLoggedIn()) {
                    final String[] formatStr = SurveyDbUtils.formatBytes(SurveyDbUtils.availableStorageBytes()).split(" ");
                    final int space = Integer.parseInt(formatStr[0]);
                    if (space >= 50) {
                        new ExportDatabaseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    }
                    else {
                        Toast.makeText(this, "Alert! Phone memory space is " + SurveyDbUtils.formatBytes(SurveyDbUtils.availableStorageBytes()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                break;
            }
            // NSC data is fetched only online and shown in its own dialog when the reply arrives.
            case R.id.show_nsc_data: {
                if (DorsaTroSurvey.getInstance().isLoggedIn()) {
                    final ConnectivityManager connMngr = (ConnectivityManager)this.getSystemService("connectivity");
                    final NetworkInfo networkInfo = connMngr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        this.downloadNscData(DorsaTroSurvey.getInstance().getCompanyCode());
                    }
                    else {
                        Toast.makeText(this.getBaseContext(), "network connection not available now!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                break;
            }
            // Refreshes the verified assets and related flags for the company; the reply updates
            // DorsaTroSurvey and shows no dialog.
            case R.id.verified_assets_list: {
                if (DorsaTroSurvey.getInstance().isLoggedIn()) {
                    final ConnectivityManager connMngr = (ConnectivityManager)this.getSystemService("connectivity");
                    final NetworkInfo networkInfo = connMngr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        this.showVerifiedAssets(DorsaTroSurvey.getInstance().getCompanyCode());
                    }
                    else {
                        Toast.makeText(this.getBaseContext(), "network connection not available now!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                break;
            }
            // QC rework data is fetched only online and shown in its own dialog when the reply
            // arrives.
            case R.id.show_qc_rework_data: {
                if (DorsaTroSurvey.getInstance().isLoggedIn()) {
                    final ConnectivityManager connMngr = (ConnectivityManager)this.getSystemService("connectivity");
                    final NetworkInfo networkInfo = connMngr.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        this.downloadQcReworkData(DorsaTroSurvey.getInstance().getCompanyCode());
                    }
                    else {
                        Toast.makeText(this.getBaseContext(), "network connection not available now!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                break;
            }
            // Asks for confirmation first; 'No' leaves the session untouched.
            case R.id.logout: {
                new AlertDialog.Builder(this).setTitle("Pick").setMessage("Do you want to logout from current user?")
                        .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick( final DialogInterface dialog, final int which) {
                        // Signs out before leaving. The last setFlags call replaces the flags set
                        // before it, so LoginActivity starts with FLAG_ACTIVITY_CLEAR_TASK alone.
                        DorsaTroSurvey.getInstance().signOut();

                        // Start activity and clear stack
                        startActivity(new Intent(MainActivity.this, LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));

                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick( final DialogInterface dialog, final int which) {
                        MainActivity.this.getLocalClassName();
                    }
                }).create().show();
                break;
            }

            // About screen, or the login screen when the session has ended.
            case R.id.about_app:
                if(!DorsaTroSurvey.getInstance().isLoggedIn())
                    this.startActivity(new Intent(MainActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                else
                    this.startActivity(new Intent(MainActivity.this, AboutActivity.class));
                break;

            // Opens the network data screen without a login check.
            case R.id.network_data_menu:
                startActivity(new Intent(MainActivity.this, NetworkDataActivity.class));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Dismisses the shared progress dialog so it does not outlive the visible screen, then stops
     * GPS updates when fine location is granted.
     */
    public void onPause() {
        super.onPause();
        this.progressDialog.dismiss();
        System.out.println("On pause called");
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.locationManager.removeUpdates(this.locationListener);
    }

    /**
     * Same cleanup as onPause, for when the screen is no longer visible.
     */
    public void onStop() {
        super.onStop();
        this.progressDialog.dismiss();
        System.out.println("On stop called");
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.locationManager.removeUpdates(this.locationListener);
    }

    /**
     * Asks for a site name and imports SLD files for it with importSLDTask, but only when no site
     * of that name is already in the transformer table, compared without case. An empty name, an
     * existing site and a new name each lead to a different outcome.
     */
    private void importSldData() {
        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.select_site_import_sld);
        d.setTitle("Import the SLD data:");
        d.setCancelable(true);
        final EditText site = (EditText)d.findViewById(R.id.editSite);
        // The input type asks the keyboard for capital letters.
        site.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        final List<String> siteList = new ArrayList<String>();
        // Distinct rows of the transformer table ordered by transformerID; only siteName is read
        // from them.
        final Cursor siteCursor = this.database.query(true, DorsaTroSurvey.getInstance().getUsername() + "_transformerTable", null, null, null, null, null, "transformerID", null);
        this.getLocalClassName();
        siteCursor.moveToFirst();
        if (siteCursor.getCount() != 0) {
            do {
                siteList.add(siteCursor.getString(siteCursor.getColumnIndex("siteName")));
            } while (siteCursor.moveToNext());
        }
        siteCursor.close();
        final Button submit = (Button)d.findViewById(R.id.okButton);
        final TextView messageForNoFeeder = (TextView)d.findViewById(R.id.textMessage);
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                final String siteName = site.getEditableText().toString();
                // Only a non-empty name that matches no local site starts the import and closes
                // the dialog; the other cases write a message into the dialog and keep it open.
                if (!siteName.equals("")) {
                    boolean flag = false;
                    for (int x = 0; x < siteList.size(); ++x) {
                        if (siteName.equalsIgnoreCase(siteList.get(x))) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        if (DorsaTroSurvey.getInstance().isLoggedIn()) {
                            new importSLDTask(siteName).execute(new String[0]);
                            d.dismiss();
                        }
                    }
                    else {
                        messageForNoFeeder.setText("Site exists, please enter correct site name ");
                    }
                }
                else {
                    messageForNoFeeder.setText("Please enter site name ");
                }
            }
        });
        d.show();
    }
    
    /**
     * Posts the project to get_verified_assets_list with the session token; unlike the other calls
     * here, the body key is lowercase 'project'. Status 200 stores the asset list and the
     * forceful-survey flag, then builds the verified DCU list. Other statuses only toast, and
     * network errors are dropped silently.
     */
    public void showVerifiedAssets(String project) {
        // Prepare the JSON API url to be called via volley

        String apiName = "get_verified_assets_list";
        String apiUrl = new FieldForceSession(this).getBaseUrl() + apiName;

        // Define the body or the request for the Server api
        final String requestBody = project;

        // Proceed with volley api call
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, apiUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse( JSONObject response) {
                        try {
                            int status = response.getInt("Status");
                            boolean isForcefulSurvey;
                            boolean isSerialNumberManually;
                            if (status == 200) {
                                DorsaTroSurvey.getInstance().setVerifiedAssetsList(response.getJSONArray("assetDetails").toString());
                                System.out.println("get verified assets list downloaded successfully");
                                isForcefulSurvey = response.getBoolean("ForcefulSurveyFlag");
                                DorsaTroSurvey.getInstance().setForcefulSurveyAccess(response.getBoolean("ForcefulSurveyFlag"));

                                JSONArray dcuSerialNos = new JSONArray();
                                // The DCU scan reads the stored list back and keeps serials whose
                                // AssetType is DCU or VDCU, e.g. assets [DCU A1, Meter M2, VDCU
                                // V3] give ["A1","V3"].
                                JSONArray assetData = new JSONArray(DorsaTroSurvey.getInstance().getVerifiedAssetsList());
                                for (int i = 0; i < assetData.length(); i++) {
                                    JSONObject object = assetData.getJSONObject(i);
                                    if (object.getString("AssetType").equalsIgnoreCase("DCU") || object.getString("AssetType").equalsIgnoreCase("VDCU")) {
                                        dcuSerialNos.put(object.getString("SerialNo"));
                                    }
                                }
                                DorsaTroSurvey.getInstance().setVerifiedDcusList(dcuSerialNos.toString());

                                isSerialNumberManually = true;
                                try {
                                    isSerialNumberManually = response.getBoolean("isManualSerialSelect");
                                } catch (Exception e) {
                                    CrashLogger.logException(e);
                                }
                                DorsaTroSurvey.getInstance().setSerialNumberManuallyAccess(response.getBoolean("isManualSerialSelect"));

                            } else if (status == 500) {
                                Toast.makeText(MainActivity.this, "get verified assets list Response: Status 1 ", Toast.LENGTH_LONG).show();
                            } else if (status == 404) {
                                Toast.makeText(MainActivity.this, "get verified assets list Response: Status " + 404 + " " + "vendor ffm_username not exist", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(MainActivity.this, " get verified assets list Response: Status " + status, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                new StringBuilder().append("Error : ").append(error.toString());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                JSONObject object = new JSONObject();
                try {
                    object.put("project", requestBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object.toString().getBytes();
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(MainActivity.this).getToken());
                return headers;
            }
        };

        // 20 s timeout with one retry; with a backoff multiplier of 1 the retry's timeout grows to
        // 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));
        // Queued on the shared RequestQueueProvider queue. Volley delivers replies on the main
        // thread, so the listeners can show toasts and dialogs.
        RequestQueueProvider.getInstance(this).add(request);
    }

    /**
     * Posts the project to qc_rework_data. Only Status 0 is acted on, opening the rework dialog
     * with the qcReworkData array; other statuses and network errors are silent.
     */
    public void downloadQcReworkData(String project) {
        String apiName = "qc_rework_data";
        String apiUrl = new FieldForceSession(this).getBaseUrl() + apiName;

        // Define the body or the request for the Server api
        final String requestBody = project;

        // Proceed with volley api call
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, apiUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse( JSONObject response) {
                        try {
                            int status = response.getInt("Status");
                            if(status == 0)
                            {
                                JSONArray nscData = response.getJSONArray("qcReworkData");
                                showQcReworkDialog(nscData);
                                System.out.println("QcRework data downloaded successfully");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                new StringBuilder().append("Error : ").append(error.toString());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                JSONObject object = new JSONObject();
                try {
                    object.put("Project", requestBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object.toString().getBytes();
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(MainActivity.this).getToken());
                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));
        RequestQueueProvider.getInstance(this).add(request);
    }
    
    /**
     * Posts the project to nsc_data. Only Status 0 is acted on, opening the consumer dialog with
     * the nscData array; other statuses and network errors are silent.
     */
    public void downloadNscData(String project){
        // Prepare the JSON API url to be called via volley

        String apiName = "nsc_data";
        String apiUrl = new FieldForceSession(this).getBaseUrl() + apiName;

        // Define the body or the request for the Server api
        final String requestBody = project;

        // Proceed with volley api call
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, apiUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse( JSONObject response) {
                        try {
                            int status = response.getInt("Status");
                            if(status == 0)
                            {
                                JSONArray nscData = response.getJSONArray("nscData");
                                showNscDataDialog(nscData);
                                System.out.println("NSC data downloaded successfully");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                new StringBuilder().append("Error : ").append(error.toString());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                JSONObject object = new JSONObject();
                try {
                    object.put("Project", requestBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object.toString().getBytes();
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(MainActivity.this).getToken());
                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));
        RequestQueueProvider.getInstance(this).add(request);
    }

    /**
     * Lists NSC consumers in a searchable dialog. Each JSON entry needs all eight string keys: the
     * first entry missing one stops parsing and keeps only the entries read so far. An empty list
     * makes tv_message visible.
     */
    private void showNscDataDialog(final JSONArray nscData){
        // custom dialog
        final Dialog dialog = new Dialog(this, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.show_nsc_data);
        dialog.setCancelable(false);
        // The dialog is not cancelable, so the back key is routed through handleDialogKey to
        // dismiss it.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> handleDialogKey(dialog, dialog1, keyCode, event));
        //Close the dialog
        ImageButton backButton = (ImageButton)dialog.findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tvMessage = (TextView)dialog.findViewById(R.id.tv_message);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rcv_nsc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<ConsumerData> consumerDataList = new ArrayList<ConsumerData>();
        try{
            for(int count=0;count<nscData.length();count++) {
                JSONObject consumerDataObj = nscData.getJSONObject(count);
                ConsumerData consumerData = new ConsumerData(consumerDataObj.getString("installationNumber"),
                        consumerDataObj.getString("name"),consumerDataObj.getString("mobileNumber"),
                        consumerDataObj.getString("load"),consumerDataObj.getString("loadUnit"),
                        consumerDataObj.getString("siteID"),consumerDataObj.getString("houseID"), consumerDataObj.getString("poleID"));
                consumerDataList.add(consumerData);
            }
        }catch(JSONException je){
            je.printStackTrace();
        }
        NscDataAdapter adapter = new NscDataAdapter(this, consumerDataList);
        recyclerView.setAdapter(adapter);
        if(consumerDataList.size() == 0){
            tvMessage.setVisibility(View.VISIBLE);
        }
        dialog.show();
        EditText etSearch = (EditText)dialog.findViewById(R.id.et_consumer_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit filters the full list again, so deleting characters widens the result.
                // The match is a case-insensitive substring of installation number, mobile number
                // or name; e.g. 'ab' matches installation 'XAB12' and name 'Cable'.
                String searchText = editable.toString();
                List<ConsumerData> filteredList = new ArrayList<ConsumerData>();
                for(int count=0;count<consumerDataList.size();count++){
                    ConsumerData consumerDataObj = consumerDataList.get(count);
                    if(consumerDataObj.getInstallationNumber().toLowerCase().contains(searchText.toLowerCase())
                            || consumerDataObj.getMobileNumber().toLowerCase().contains(searchText.toLowerCase())
                            || consumerDataObj.getName().toLowerCase().contains(searchText.toLowerCase())) {
                        filteredList.add(consumerDataObj);
                    }
                }
                adapter.setItems(filteredList);
            }
        });
        ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_search);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the box empty, contains("") is true for every record, so the icon restores
                // the full list. With text in the box it does nothing, since the watcher has
                // already filtered.
                if(etSearch.getEditableText().toString().equals("")) { // get all searched record

                    String searchText = etSearch.getEditableText().toString();
                    List<ConsumerData> filteredList = new ArrayList<ConsumerData>();
                    for(int count=0;count<consumerDataList.size();count++){
                        ConsumerData consumerDataObj = consumerDataList.get(count);
                        if(consumerDataObj.getInstallationNumber().toLowerCase().contains(searchText.toLowerCase())
                                || consumerDataObj.getMobileNumber().toLowerCase().contains(searchText.toLowerCase())
                                || consumerDataObj.getName().toLowerCase().contains(searchText.toLowerCase())) {
                            filteredList.add(consumerDataObj);
                        }
                    }
                    adapter.setItems(filteredList);
                }
            }
        });
    }

    /**
     * Shows QC rework records in a searchable, sortable dialog; each entry needs twelve string
     * keys. From API 24 the list starts sorted by QC notes in descending order. Below API 24, both
     * this sort and the radio-button sorts are skipped.
     */
    private void showQcReworkDialog(final JSONArray qcData){
        // custom dialog
        final Dialog dialog = new Dialog(MainActivity.this, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.show_qc_rework_data);
        dialog.setCancelable(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> handleDialogKey(dialog, dialog1, keyCode, event));
        //Close the dialog
        ImageButton backButton = (ImageButton)dialog.findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tvMessage = (TextView)dialog.findViewById(R.id.tv_message);
        List<QcData> qcDataList = new ArrayList<QcData>();
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rcv_qc_rework_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        try{
            for(int count=0;count<qcData.length();count++) {
                JSONObject consumerDataObj = qcData.getJSONObject(count);
                QcData qcDataObj = new QcData(consumerDataObj.getString("houseID"), consumerDataObj.getString("siteID"),
                        consumerDataObj.getString("poleID"), consumerDataObj.getString("siteName"),consumerDataObj.getString("scNo"),
                        consumerDataObj.getString("poleNumber"),consumerDataObj.getString("qcNotes"), consumerDataObj.getString("qcStatus"),
                        consumerDataObj.getString("meterSerial"), consumerDataObj.getString("meterAddress"),consumerDataObj.getString("installedDate"),
                        consumerDataObj.getString("name"));
                qcDataList.add(qcDataObj);
            }
        }catch(JSONException je){
            je.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Comparator.comparing and List.sort need API 24, hence the version guard.
            qcDataList.sort(Comparator.comparing(QcData::getQcNotes).reversed());
        }
        QcReworkAdapter adapter = new QcReworkAdapter(MainActivity.this, qcDataList);
        recyclerView.setAdapter(adapter);
        if(qcDataList.size() == 0){
            tvMessage.setVisibility(View.VISIBLE);
        }
        dialog.show();
        EditText etSearch = (EditText)dialog.findViewById(R.id.et_consumer_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                String searchText = editable.toString();
                List<QcData> filteredList = new ArrayList<QcData>();
                for(int count=0;count<qcDataList.size();count++){
                    QcData qcDataObj = qcDataList.get(count);
                    // Case-insensitive substring match on QC status, SC number, meter serial or
                    // site name, always filtering the full list.
                    if(qcDataObj.getQcStatus().toLowerCase().contains(searchText.toLowerCase())
                            || qcDataObj.getScNo().toLowerCase().contains(searchText.toLowerCase())
                            || qcDataObj.getMeterSerial().toLowerCase().contains(searchText.toLowerCase())
                            || qcDataObj.getSiteName().toLowerCase().contains(searchText.toLowerCase())) {
                        filteredList.add(qcDataObj);
                    }
                }
                adapter.setItems(filteredList);
            }
        });
        ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_search);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(etSearch.getEditableText().toString().equals("")) { // get all searched record

                    String searchText = etSearch.getEditableText().toString();
                    List<QcData> filteredList = new ArrayList<QcData>();
                    for(int count=0;count<qcDataList.size();count++){
                        QcData qcDataObj = qcDataList.get(count);
                        if(qcDataObj.getQcStatus().toLowerCase().contains(searchText.toLowerCase())
                                || qcDataObj.getScNo().toLowerCase().contains(searchText.toLowerCase())
                                || qcDataObj.getMeterSerial().toLowerCase().contains(searchText.toLowerCase())
                                || qcDataObj.getSiteName().toLowerCase().contains(searchText.toLowerCase())) {
                            filteredList.add(qcDataObj);
                        }
                    }
                    adapter.setItems(filteredList);
                }
            }
        });
        RadioGroup rgSorts = (RadioGroup) dialog.findViewById(R.id.sort_radio_group);
        rgSorts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each sort reorders qcDataList itself in descending order and hands it to the
                // adapter. Clearing the box then fires the watcher, which sets the full, now
                // sorted, list again.
                if (i == R.id.radio1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        qcDataList.sort(Comparator.comparing(QcData::getQcNotes).reversed());
                        adapter.setItems(qcDataList);
                        etSearch.setText("");
                    }
                } else if (i == R.id.radio2) { // sort by meter serial no
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        qcDataList.sort(Comparator.comparing(QcData::getMeterSerial).reversed());
                        adapter.setItems(qcDataList);
                        etSearch.setText("");
                    }
                } else if (i == R.id.radio3) { // sort by pole
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        qcDataList.sort(Comparator.comparing(QcData::getPoleId).reversed());
                        adapter.setItems(qcDataList);
                        etSearch.setText("");
                    }
                }
            }
        });
        // An exact, case-insensitive match on any of the four fields runs searchConsumer with that
        // record's site ID, once per matching record; typing a QC status shared by three records
        // runs three searches.
        Button qcSurvey = dialog.findViewById(R.id.btQCSurvey);
        qcSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchText = etSearch.getEditableText().toString();
                for(int count=0;count<qcDataList.size();count++){
                    QcData qcDataObj = qcDataList.get(count);
                    if(qcDataObj.getQcStatus().toLowerCase().equalsIgnoreCase(searchText.toLowerCase())
                            || qcDataObj.getScNo().toLowerCase().equalsIgnoreCase(searchText.toLowerCase())
                            || qcDataObj.getMeterSerial().toLowerCase().equalsIgnoreCase(searchText.toLowerCase())
                            || qcDataObj.getSiteName().toLowerCase().equalsIgnoreCase(searchText.toLowerCase())) {
                        searchConsumer(qcDataObj.getSiteId());
                    }
                }
            }
        });
    }

    /**
     * Online consumer search: posts Project and SearchKey to global_meter_search behind the shared
     * progress dialog, which both listeners dismiss. With Status 0 and a house, the first house
     * fills the result dialog. With no house, the site list is fetched in mode 1 so the dialog can
     * offer a site for a new survey.
     */
    public void searchMeterGlobally(String project, String searchKey){
        // Prepare the JSON API url to be called via volley
        String apiName = "global_meter_search";
        String apiUrl = new FieldForceSession(MainActivity.this).getBaseUrl() + apiName;

        // Define the body or the request for the Server api
        final String requestBody = project;
        final String searchKeyValue = searchKey;

        // Proceed with volley api call
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, apiUrl, null,
            new Response.Listener<JSONObject>() {

                @Override
                public void onResponse( JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        int status = response.getInt("Status");
                        if(status == 0)
                        {
                            // haveOnlyCIAccess is stored from every Status 0 reply, whether or not
                            // a house was found.
                            DorsaTroSurvey.getInstance().setHaveOnlyCIAccess(response.getString("haveOnlyCIAccess"));
                            JSONArray houseArray = response.getJSONArray("houseData");
                            String installationNo = "";
                            String houseId = "";
                            String siteId = "";
                            String gpMeterSerial = "";
                            String gpMeterIP = "";
                            String oldMeterSerial = "";
                            String poleId = "";
                            boolean alreadySurveyExists = false;
                            boolean isButtonVisible = false;
                            boolean isRecordGot = false;
                            if(houseArray.length() != 0){
                                // Only the first house is used when several come back. Replacement
                                // data for its SC number is requested in the background.
                                JSONObject data = houseArray.getJSONObject(0);
                                installationNo = data.getString("scNo");
                                houseId = data.getString("houseID");
                                siteId = data.getString("siteID");
                                gpMeterSerial = data.getString("meterSerial");
                                gpMeterIP = data.getString("meterAddress");
                                oldMeterSerial = data.getString("oldMeterSerial");
                                poleId = data.getString("poleID");
                                isButtonVisible = data.getString("isButtonVisible").equalsIgnoreCase("True");
                                isRecordGot = true;
                                BackgroundApiCaller backgroundApiCaller = new BackgroundApiCaller(getApplicationContext());
                                backgroundApiCaller.fetchReplacementData(DorsaTroSurvey.getInstance().getCompanyCode(),"",installationNo);
                                // alreadySurveyExists reflects the local copy. A house known to
                                // the server but missing from the local home table makes the Edit
                                // button download the site first.
                                String siteExistsStatus = SurveyDbUtils.checkHomeUidExists(MainActivity.this, houseId);
                                if(siteExistsStatus.equalsIgnoreCase("not exists")) {
                                    alreadySurveyExists = false;
                                    Toast.makeText(MainActivity.this, "Search House not present in local, Install site Data Again", Toast.LENGTH_LONG).show();
                                } else {
                                    alreadySurveyExists = true;
                                    Toast.makeText(MainActivity.this, "Survey Exists", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // The typed key is kept as the installation number shown in the
                                // new-survey dialog.
                                installationNo = searchKeyValue;
                                Toast.makeText(MainActivity.this, "Survey Not Exists", Toast.LENGTH_LONG).show();
                                alreadySurveyExists = false;
                            }
                            if(isRecordGot) {
                                // isRecordGot goes in as the first argument, choosing the 'survey
                                // exists' layout even when the house is not stored locally.
                                showSearchResultDialog(isRecordGot, houseId, installationNo, "", gpMeterSerial, gpMeterIP, siteId, oldMeterSerial, poleId, new JSONArray(), alreadySurveyExists, isButtonVisible);
                            } else {
                                String apiName = "get_site_list";
                                String apiUrl = new FieldForceSession(MainActivity.this).getBaseUrl() + apiName;
                                new FetchSiteListTask(1, installationNo).execute(new String[] { apiUrl });
                            }
                            System.out.println("Global meter search data download successfully");

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            progressDialog.dismiss();
        }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                JSONObject object = new JSONObject();
                try {
                    object.put("Project", requestBody);
                    object.put("SearchKey",searchKeyValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return object.toString().getBytes();
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(MainActivity.this).getToken());
                return headers;
            }
        };
        // Message and modality are set before the request is queued; the isShowing check keeps the
        // shared dialog from being shown twice.
        progressDialog.setMessage("Searching Meter Info globally..");
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));
        RequestQueueProvider.getInstance(this).add(request);
    }
    
    /**
     * Rebuilds the four site lists. First come distinct transformer-table rows ordered by
     * transformerID, then site-table rows whose siteID has no transformer row. When logged out
     * nothing happens and the lists stay as they were, which is null on the first call.
     */
    public void loadSiteMarkers() {
        if (DorsaTroSurvey.getInstance().isLoggedIn()) {
            this.siteIds = new ArrayList<String>();
            this.siteNames = new ArrayList<String>();
            this.longitudes = new ArrayList<Double>();
            this.latitudes = new ArrayList<Double>();
            Cursor cursor = this.database.query(true, DorsaTroSurvey.getInstance().getUsername() + "_transformerTable", null, null, null, null, null, "transformerID", null);
            cursor.moveToFirst();
            if (cursor.getCount() != 0) {
                do {
                    this.siteIds.add(cursor.getString(cursor.getColumnIndex("siteID")));
                    this.siteNames.add(cursor.getString(cursor.getColumnIndex("siteName")));
                    this.longitudes.add(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    this.latitudes.add(cursor.getDouble(cursor.getColumnIndex("latitude")));
                } while (cursor.moveToNext());
            }
            // Table names are built by prefixing the username, as everywhere in this class.
            cursor = this.database.rawQuery("select * from " + DorsaTroSurvey.getInstance().getUsername() + "_siteTable where siteID NOT IN (select siteID from " + DorsaTroSurvey.getInstance().getUsername() + "_transformerTable )", null);
            cursor.moveToFirst();
            if (cursor.getCount() != 0) {
                do {
                    this.siteIds.add(cursor.getString(cursor.getColumnIndex("siteID")));
                    this.siteNames.add(cursor.getString(cursor.getColumnIndex("siteName")));
                    this.longitudes.add(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    this.latitudes.add(cursor.getDouble(cursor.getColumnIndex("latitude")));
                } while (cursor.moveToNext());
            }
            cursor.close();
            System.out.println("Total Sites");
            for (int x = 0; x < this.siteIds.size(); ++x) {
                System.out.println(this.siteIds.get(x));
                System.out.println(this.siteNames.get(x));
                System.out.println(this.longitudes.get(x));
                System.out.println(this.latitudes.get(x));
            }
        }
    }
    
    /**
     * Removes every row of tableName whose feederID equals the given ID and reports whether the
     * result differs from -1.
     */
    private boolean deleteFeederRows( final String tableName, final String feederName) {
        final long result = this.database.delete(tableName, "feederID = ?", new String[]{String.valueOf(feederName)});
        this.getLocalClassName();
        return result != -1L;
    }
    
    /**
     * Works only on home tables. It deletes the single house with this siteID and gUID, and only
     * when its status is 'pushed'. Any other table name deletes nothing and returns false.
     */
    private boolean deletePushedHomeRows( final String tableName, final String siteName, String houseId) {
        long result = -1L;
        if (tableName.contains("homeTable")) {
            result = this.database.delete(tableName, "siteID = ? and gUID = ? and  status = 'pushed'", new String[]{String.valueOf(siteName), String.valueOf(houseId)});
        }
        this.getLocalClassName();
        return result != -1L;
    }
    
    /**
     * Clears a site's rows from tableName before a re-import. In a home table only rows with
     * status 'pushed' are removed, so houses not yet pushed stay. In other tables every row of the
     * site goes.
     */
    private boolean deleteSiteRows( final String tableName, final String siteName) {
        long result = -1L;
        if (tableName.contains("homeTable")) {
            result = this.database.delete(tableName, "siteID = ? and  status = 'pushed'", new String[]{String.valueOf(siteName)});
        }
        else {
            result = this.database.delete(tableName, "siteID = ?", new String[]{String.valueOf(siteName)});
        }
        this.getLocalClassName();
        return result != -1L;
    }
    
    /**
     * Downloads one house (Flag 3 plus HouseID). The task then deletes that house's pushed local
     * row when delete is set and imports the site's files, opening SurveyActivity when openSurvey
     * is set.
     */
    public void downloadHouseData(final String siteId, final boolean delete, final boolean openSurvey, String houseId) {
        if (DorsaTroSurvey.getInstance().isLoggedIn()) {
            final ConnectivityManager connMngr = (ConnectivityManager)this.getSystemService("connectivity");
            final NetworkInfo networkInfo = connMngr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Toast.makeText(this.getBaseContext(), "House data download from server", Toast.LENGTH_SHORT).show();
                downloadUrl = new FieldForceSession(this).getBaseUrl() + "download_site_data";
                new HouseDataDownloadTask(siteId, 3, delete, openSurvey, houseId).execute(new String[] { downloadUrl });
            }
            else {
                Toast.makeText(this.getBaseContext(), "network connection not available now!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Starts five SiteDataDownloadTask instances with flags 0 to 4. AsyncTask.execute runs them
     * one after another on the serial executor, so the flag 4 task, which starts the import,
     * completes last. Each flag maps to one local table: 0 repeater, 1 transformer, 2 pole, 3
     * home, 4 DT meter.
     */
    public void downloadSiteData(final String siteId, final boolean delete, final boolean openSurvey, final String houseId) {
        if (DorsaTroSurvey.getInstance().isLoggedIn()) {
            final ConnectivityManager connMngr = (ConnectivityManager)this.getSystemService("connectivity");
            final NetworkInfo networkInfo = connMngr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Toast.makeText(this.getBaseContext(), "Site data download from server", Toast.LENGTH_SHORT).show();
                for (int y = 0; y <= 4; ++y) {
                    this.downloadUrl = new FieldForceSession(this).getBaseUrl() + "download_site_data";
                    new SiteDataDownloadTask(siteId, y, delete, openSurvey).execute(new String[] { this.downloadUrl });
                }
            }
            else {
                Toast.makeText(this.getBaseContext(), "network connection not available now!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Starts the flag 5 and flag 6 downloads for a feeder. The task clears local rows in either
     * case. delete only decides whether the import started after flag 6 restarts this screen.
     */
    public void downloadFeederData(final String feedeId, final boolean delete) {
        if (DorsaTroSurvey.getInstance().isLoggedIn()) {
            final ConnectivityManager connMngr = (ConnectivityManager)this.getSystemService("connectivity");
            final NetworkInfo networkInfo = connMngr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                Toast.makeText(this.getBaseContext(), "Feeder data download from server", Toast.LENGTH_SHORT).show();
                for (int y = 5; y <= 6; ++y) {
                    this.downloadUrl = new FieldForceSession(this).getBaseUrl() + "download_site_data";
                    new FeederDataDownloadTask(feedeId, y, delete).execute(new String[] { this.downloadUrl });
                }
            }
            else {
                Toast.makeText(this.getBaseContext(), "network connection not available now!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Keeps a single 'My Location' item: the overlay is emptied first, then one item is added at
     * the fix. A fix arriving before markerOverlay exists raises a NullPointerException, which is
     * caught and printed.
     */
    private void updateLocationMarker(final Location location) {

        try{
           this.markerOverlay.removeAllItems(true);
            final OverlayItem myPlaceOverlayItem = new OverlayItem("My Location", "My Location", new GeoPoint(location));
            this.markerOverlay.addItem(myPlaceOverlayItem);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Called from exportSLDTask's background thread. When the directory exists and has files, a
     * SEND_MULTIPLE intent carrying the directory's file URI is started, but only below API 24;
     * newer devices start nothing.
     */
    public void shareSldFiles(final File directory) {
        System.out.println("directory files:" + directory.listFiles());
        if (directory.exists()) {
            if (directory.listFiles().length != 0) {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                uris.add(Uri.fromFile(directory));
                // Uri.fromFile links are used only below API 24.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.STREAM", uris);
                    startActivity(intent);
                }
            }
        } else {
            Toast.makeText(this, "SLD Data is not available", Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Routes an assigned task by action code. The sequence is split on '//', e.g. 'P1//F7//S3'
     * gives ['P1','F7','S3']: index 1 is the feeder ID and index 2 the site ID. 'Home' does
     * nothing, and 'Site Survey' opens the new-site form through the menu handler. 'Survey' and
     * other codes need three parts, and open SurveyActivity when the site is local or download it
     * otherwise.
     */
    public void handleTaskAssignment( String assetSequenceID,  String actionCode) {
        String[] assetSequence;
        if (assetSequenceID.contains("//"))
            assetSequence = assetSequenceID.split("//");
        else
            assetSequence = new String[] { assetSequenceID };
        switch (actionCode) {
            case "Home":
                break;
            case "Site Survey":
                this.onOptionsItemSelected(this.optionsMenu.findItem(R.id.new_site_option));
                break;
            case "Survey":
                DorsaTroSurvey.getInstance();
                // The static enabled flag on DorsaTroSurvey is cleared before every survey launch
                // in this class.
                DorsaTroSurvey.enabled = false;
                final boolean siteExists = SurveyDbUtils.isSiteInTransformers(this, assetSequence[2]);
                if (siteExists) {
                    this.startActivity(new Intent(this, SurveyActivity.class).putExtra("siteID", assetSequence[2]).putExtra("AssetSeqId", "").putExtra("ActionCode", ""));
                    this.finish();
                    break;
                }
                // siteExists is always false here because the true case already broke out, so no
                // local rows are deleted before the import.
                this.downloadSiteData(assetSequence[2], siteExists, false, "");
                break;
            default:
                if (assetSequence.length >= 3) {
                    DorsaTroSurvey.getInstance();
                    DorsaTroSurvey.enabled = false;
                    final boolean exists = SurveyDbUtils.isSiteInTransformers(this, assetSequence[2]);
                    System.out.println("Site exist:" + exists);
                    if (exists) {
                        // Unlike 'Survey', which passes empty task extras, this branch forwards
                        // the activity's task so SurveyActivity can act on it.
                        this.startActivity(new Intent(this, SurveyActivity.class).putExtra("siteID", assetSequence[2]).putExtra("AssetSeqId", this.assetSequenceId).putExtra("ActionCode", this.actionCode));
                        this.finish();
                    }
                    else {
                        // Feeder downloads are queued before the site downloads, with local rows
                        // left in place for the site.
                        this.downloadFeederData(assetSequence[1], false);
                        this.downloadSiteData(assetSequence[2], exists, false, "");
                    }
                    break;
                }
                Toast.makeText(this, "Asset sequence of the task is wrong", Toast.LENGTH_LONG).show();
                break;
        }
    }
    
    /**
     * Confirms the picked site and then opens SurveyActivity for siteIdsForSpinner.get(position).
     * Confirming also clears the stored task, so the survey starts with empty AssetSeqId and
     * ActionCode extras.
     */
    private void showSiteSelectionDialog( String siteName, final int position) {
        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.dialog_selection);
        d.setTitle("Site Selection:");
        d.setCancelable(true);
        final int windowWidth = this.getResources().getDisplayMetrics().widthPixels;
        // The width is 19/20 of the screen, e.g. 1026 px on a 1080 px screen; -2 is WRAP_CONTENT
        // for the height.
        d.getWindow().setLayout(19 * windowWidth / 20, -2);
        final TextView message = (TextView)d.findViewById(R.id.tv_selection_message);
        final TextView extraMessage = (TextView)d.findViewById(R.id.tv_site_name);
        extraMessage.setVisibility(View.VISIBLE);
        final Button YES = (Button)d.findViewById(R.id.btOKButton);
        final Button NO = (Button)d.findViewById(R.id.btCancelButton);
        message.setText("Continue Survey Action for the site ");
        extraMessage.setText(siteName.toUpperCase());
        YES.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                DorsaTroSurvey.getInstance();
                DorsaTroSurvey.enabled = false;
                MainActivity.this.assetSequenceId = "";
                MainActivity.this.actionCode = "";
                // The extras are read after the two fields were cleared, so both are empty
                // strings.
                MainActivity.this.startActivity(new Intent(MainActivity.this, SurveyActivity.class).putExtra("siteID", MainActivity.this.siteIdsForSpinner.get(position)).putExtra("AssetSeqId", MainActivity.this.assetSequenceId).putExtra("ActionCode", MainActivity.this.actionCode));
                d.dismiss();
            }
        });
        NO.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                d.dismiss();
            }
        });
        d.show();
    }
    
    /**
     * Shows a search result in one of two layouts. The first flag picks 'survey exists', which
     * fills the known fields, hides groups whose values are empty and offers Edit; otherwise the
     * dialog offers New Survey with a searchable site picker. Edit tests the second flag, and
     * isButtonVisible controls whichever button the layout shows.
     */
    private void showSearchResultDialog(boolean alreadySurveyExists, final String houseId, final String searchKey, final String houseIdFromBackend, final String gpMeterSerialNo, final String gpMeterIP, final String siteIdFromBackend, String meterSerialNo, String poleNo,
      JSONArray install_site_list, boolean alreadySurveyExists1, boolean isButtonVisible) {

        final Dialog d = new Dialog(this, R.style.AppDialogTheme);
        d.setContentView(R.layout.layout_search_consumer_result);
        d.setCancelable(true);
        ImageView backButton = d.findViewById(R.id.iv_back_main);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        TextView tvSearchResult1 = (TextView)d.findViewById(R.id.tv_search_result_1);
        TextView tvSearchResult = (TextView)d.findViewById(R.id.tv_search_result);
        ConstraintLayout cnsrSurveyExists = (ConstraintLayout)d.findViewById(R.id.cnsrnt_survey_exists);
        ConstraintLayout cnsrSurveyNotExists = (ConstraintLayout)d.findViewById(R.id.cnsrnt_survey_not_exists);
        Button btEditSurvey = (Button)d.findViewById(R.id.btEditSurvey);
        Button btNewSurvey = (Button)d.findViewById(R.id.btNewSurvey);
        TextView tvSearchKey = (TextView)d.findViewById(R.id.tv_search_consumer);
        TextView tvUid = (TextView)d.findViewById(R.id.tv_sc_no);
        TextView tvConsumerName = (TextView)d.findViewById(R.id.tv_consumer_name);
        TextView tvGpMeterSerialNo = (TextView)d.findViewById(R.id.tv_3);
        TextView tvOldMeterSerialNo = (TextView)d.findViewById(R.id.tv_33);
        TextView tvGpMeterIP = (TextView)d.findViewById(R.id.tv_4);
        TextView tvSiteIdFromBackend = (TextView)d.findViewById(R.id.tv_5);
        Spinner spSiteNo = (Spinner)d.findViewById(R.id.spinner_pole_no);
        SingleSpinnerSearch spinnerSite = (SingleSpinnerSearch)d.findViewById(R.id.spinner_site_name);
        Group group_Sc_no = (Group)d.findViewById(R.id.group_sc_no);
        Group grp_consumer_name = (Group)d.findViewById(R.id.group_consumer_name);
        Group grp_gpmeter_serial = (Group)d.findViewById(R.id.group_meter_serial);
        Group grp_gpmeter_ip = (Group)d.findViewById(R.id.group_meter_address);
        Group grp_old_meter_serial = (Group)d.findViewById(R.id.group_old_meter_serial);
        Group grp_site_id = (Group)d.findViewById(R.id.group_site_name);
        Group grp_site_no = (Group)d.findViewById(R.id.group_select_site_name);
        Group grp_pole_no = (Group)d.findViewById(R.id.group_select_pole_no);
        List<String> siteId = new ArrayList<String>();
        List<String> siteName = new ArrayList<String>();
        if(alreadySurveyExists) {
            cnsrSurveyExists.setVisibility(View.VISIBLE);
            cnsrSurveyNotExists.setVisibility(View.GONE);
            tvSearchResult1.setText("Survey Exists");
            tvSearchResult.setText("Consumer Survey Exists, Do you want to edit the survey?");
            tvUid.setText(searchKey);
            tvConsumerName.setText(houseIdFromBackend);
            tvGpMeterSerialNo.setText(gpMeterSerialNo);
            tvGpMeterIP.setText(gpMeterIP);
            // siteIdFromBackend must contain '_' on this path. The label shows the part after the
            // first underscore, e.g. 'X_ABC_2' shows 'ABC'.
            tvSiteIdFromBackend.setText(siteIdFromBackend.split("_")[1]);
            tvOldMeterSerialNo.setText(meterSerialNo);
            if(tvUid.getText().toString().equalsIgnoreCase("")){
                group_Sc_no.setVisibility(View.GONE);
            }
            if(tvConsumerName.getText().toString().equalsIgnoreCase("")){
                grp_consumer_name.setVisibility(View.GONE);
            }
            if(tvGpMeterSerialNo.getText().toString().equalsIgnoreCase("")){
                grp_gpmeter_serial.setVisibility(View.GONE);
            }
            if(tvGpMeterIP.getText().toString().equalsIgnoreCase("")){
                grp_gpmeter_ip.setVisibility(View.GONE);
            }
            if(siteIdFromBackend.equalsIgnoreCase("")){
                grp_site_id.setVisibility(View.GONE);
            }
            if(tvOldMeterSerialNo.getText().toString().equalsIgnoreCase("")) {
                grp_old_meter_serial.setVisibility(View.GONE);
            }
            if(isButtonVisible) {
                btEditSurvey.setVisibility(View.VISIBLE);
            } else {
                btEditSurvey.setVisibility(View.GONE);
            }
        } else {
            cnsrSurveyExists.setVisibility(View.GONE);
            cnsrSurveyNotExists.setVisibility(View.VISIBLE);
            tvSearchResult1.setText("Survey Not Exists");
            tvSearchResult.setText("Consumer Survey Not Exists, Do you want to create new survey?");
            grp_pole_no.setVisibility(View.GONE);
            tvSearchKey.setText(searchKey);
            // Index 0 of both lists is a placeholder, so name and ID positions stay aligned for
            // the indexOf lookup below.
            siteName.add("Select Site Name");
            siteId.add("-1");

            // Online, the picker uses siteList for IDs and install_site_list for names at the same
            // indices, so the name list must be at least as long. Offline, it lists local
            // transformer sites, labelled by the part of the ID after the first underscore.
            if (DorsaTroSurvey.getInstance().isNetworkConnected()) {
                try {
                    System.out.println("Sites List:");
                    for (int x = 0; x < siteList.length(); ++x) {
                        siteId.add(siteList.getString(x));
                        siteName.add(install_site_list.getString(x));
                        System.out.println(siteId.get(x));
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                Cursor siteCursor = this.database.query(true, DorsaTroSurvey.getInstance().getUsername() + "_transformerTable", new String[]{"siteID"}, null, null, null, null, null, null);
                siteCursor.moveToFirst();
                if (siteCursor.getCount() != 0) {
                    do {
                        siteId.add(siteCursor.getString(siteCursor.getColumnIndex("siteID")));
                        siteName.add(siteCursor.getString(siteCursor.getColumnIndex("siteID")).split("_")[1]);
                    } while (siteCursor.moveToNext());
                }
                siteCursor.close();
            }
            // SiteItem ids are list positions, including the placeholder at 0.
            List<SiteItem> arrayList = new ArrayList<>();
            for (int x = 0; x < siteName.size(); ++x) {
                SiteItem item = new SiteItem();
                item.setId(x);
                item.setName(siteName.get(x));
                item.setSelected(false);
                arrayList.add(item);
            }
            spinnerSite.setItems(arrayList, -1, new OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged(List<SiteItem> items) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).isSelected()) {
                            new StringBuilder().append(i).append(" : ").append(items.get(i).getName()).append(" : ").append(items.get(i).isSelected());
                        }
                    }
                }
            });
            if(isButtonVisible) {
                btNewSurvey.setVisibility(View.VISIBLE);
            } else {
                btNewSurvey.setVisibility(View.GONE);
            }
        }
        // Edit records the house as the task ('View This House') before deciding. With the site
        // local and the survey known, it re-downloads the house when online and
        // SurveyDbUtils.isHomeNotPushed returns true, and otherwise opens SurveyActivity directly.
        // Without the local site, the whole site is downloaded with openSurvey set.
        btEditSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DorsaTroSurvey.getInstance();
                DorsaTroSurvey.enabled = false;

                final boolean exists = SurveyDbUtils.isSiteInTransformers(getApplicationContext(), siteIdFromBackend);
                System.out.println("Site exist:" + exists);
                assetSequenceId = houseId;
                actionCode = "View This House";
                if (exists && alreadySurveyExists1) {
                    if (DorsaTroSurvey.getInstance().isNetworkConnected() && SurveyDbUtils.isHomeNotPushed(MainActivity.this,houseId)) {
                        downloadHouseData(siteIdFromBackend, exists, true, houseId);
                    } else {
                        startActivity(new Intent(MainActivity.this, SurveyActivity.class)
                                .putExtra("siteID", siteIdFromBackend).putExtra("AssetSeqId", assetSequenceId)
                                .putExtra("ActionCode", actionCode));
                    }
                } else {
                    downloadSiteData(siteIdFromBackend, exists, true, "");
                }
                d.dismiss();
            }
        });
        btNewSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected name is mapped back to its ID through indexOf, so duplicate names
                // resolve to the first matching ID.
                if (!spinnerSite.getSelectedItem().toString().equalsIgnoreCase("Select Site Name")) {
                    String selectedSiteId = siteId.get(siteName.indexOf(spinnerSite.getSelectedItem().toString()));
                    DorsaTroSurvey.getInstance();
                    DorsaTroSurvey.enabled = false;
                    final boolean exists = SurveyDbUtils.isSiteInTransformers(getApplicationContext(), selectedSiteId);
                    System.out.println("Site exist:" + exists);
                    assetSequenceId = "";
                    actionCode = "";
                    if (exists) {
                        startActivity(new Intent(MainActivity.this, SurveyActivity.class)
                                .putExtra("siteID", selectedSiteId).putExtra("AssetSeqId", assetSequenceId)
                                .putExtra("ActionCode", actionCode));
                    }
                    else {
                        downloadSiteData(selectedSiteId, exists, true, "");
                    }
                    d.dismiss();
                } else {
                    Toast.makeText(MainActivity.this, "Please select site name for new survey", Toast.LENGTH_LONG).show();
                }
            }
        });
        d.show();
    }

    /**
     * Online searches go to the server. Offline, the local home table is searched by exact match,
     * and the searched columns depend on whether meterSerialNumber exists and meter-installation
     * access is 'True'. Example: with both, a key can match the SC number, GP meter serial, GP
     * meter IP or meter serial; with neither, only the SC number. The first matching row fills the
     * result dialog.
     */
    public void searchConsumer(String searchKey) {
        Cursor homeCursor;
        if (DorsaTroSurvey.getInstance().isNetworkConnected()) {
            searchMeterGlobally(DorsaTroSurvey.getInstance().getCompanyCode(), searchKey);
            return;
        }
        Toast.makeText(this, "Internet not available, search result based on local data", Toast.LENGTH_SHORT).show();
        if (SurveyDbUtils.columnExists(this, "meterSerialNumber", DorsaTroSurvey.getInstance().getUsername() + "_homeTable")) {
            if (DorsaTroSurvey.getInstance().getMeterInstallationAccess().equalsIgnoreCase("True")) {
                // COLLATE NOCASE applies to the SC number and meter serial only; the GP serial and
                // GP IP comparisons are case-sensitive.
                homeCursor = this.database.query(DorsaTroSurvey.getInstance().getUsername() + "_homeTable",
                        new String[]{"serviceConnectionNumber", "gUID",
                                "gpMeterSerialNumber", "gpMeterIP",
                                "meterSerialNumber", "siteID"},
                        "(serviceConnectionNumber = ? COLLATE NOCASE  or gpMeterSerialNumber =? or gpMeterIP = ? or meterSerialNumber = ? COLLATE NOCASE)",
                        new String[]{searchKey, searchKey, searchKey, searchKey}, null, null, null, null);
            } else {
                homeCursor = this.database.query(DorsaTroSurvey.getInstance().getUsername() + "_homeTable",
                        new String[]{"serviceConnectionNumber", "gUID", "meterSerialNumber", "siteID"},
                        "(serviceConnectionNumber = ? COLLATE NOCASE or meterSerialNumber = ? COLLATE NOCASE) ",
                        new String[]{searchKey, searchKey}, null, null, null, null);
            }
        } else if (DorsaTroSurvey.getInstance().getMeterInstallationAccess().equalsIgnoreCase("True")) {
            homeCursor = this.database.query(DorsaTroSurvey.getInstance().getUsername() + "_homeTable", new String[]{"serviceConnectionNumber", "gUID", "gpMeterSerialNumber", "gpMeterIP", "siteID"},
                    "(serviceConnectionNumber = ? COLLATE NOCASE  or gpMeterSerialNumber =? or gpMeterIP = ?) ", new String[]{searchKey, searchKey, searchKey}, null, null, null, null);
        }
        else {
            homeCursor = this.database.query(DorsaTroSurvey.getInstance().getUsername() + "_homeTable", new String[]{"serviceConnectionNumber", "gUID", "siteID"}, "serviceConnectionNumber = ? COLLATE NOCASE " , new String[]{searchKey}, null, null, null, null);
        }
        homeCursor.moveToFirst();
        this.getLocalClassName();
        String connectionNo = searchKey;
        String houseId = "";
        String gpMeterSerialNo = "";
        String gpMeterIP = "";
        String meterSerialNo = "";
        String siteId = "";
        boolean alreadySurveyExists = false;
        // Column reads follow the same two conditions as the query, so the GP meter columns are
        // read only when they were selected.
        if (homeCursor.getCount() != 0) {
            connectionNo = homeCursor.getString(homeCursor.getColumnIndex("serviceConnectionNumber"));
            houseId = homeCursor.getString(homeCursor.getColumnIndex("gUID"));
            if (DorsaTroSurvey.getInstance().getMeterInstallationAccess().equalsIgnoreCase("True")) {
                gpMeterSerialNo = homeCursor.getString(homeCursor.getColumnIndex("gpMeterSerialNumber"));
                gpMeterIP = homeCursor.getString(homeCursor.getColumnIndex("gpMeterIP"));
            }
            if (SurveyDbUtils.columnExists(this, "meterSerialNumber", DorsaTroSurvey.getInstance().getUsername() + "_homeTable")) {
                meterSerialNo = homeCursor.getString(homeCursor.getColumnIndex("meterSerialNumber"));
            }
            siteId = homeCursor.getString(homeCursor.getColumnIndex("siteID"));
            alreadySurveyExists = true;
            Toast.makeText(this, "Survey Exists", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Survey Not Exists", Toast.LENGTH_LONG).show();
            alreadySurveyExists = false;
        }
        homeCursor.close();
        JSONArray siteArray = new JSONArray();
        // Offline results always show the button and pass an empty site array, since the not-found
        // layout lists local transformer sites when offline.
        showSearchResultDialog(alreadySurveyExists, houseId, connectionNo, "", gpMeterSerialNo, gpMeterIP, siteId, meterSerialNo, "", siteArray, alreadySurveyExists, true);
    }
    
    /**
     * Site picker for SLD export. Its first entry is a placeholder, and a real choice starts
     * exportSLDTask on the thread pool for that site name.
     */
    private void transferSldData() {
        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.select_site_sld);
        d.setTitle("Transfer the SLD data:");
        d.setCancelable(true);
        Spinner spinnerSite = (Spinner)d.findViewById(R.id.spinnerSite);
        final List<String> siteName = new ArrayList<String>();
        Cursor siteCursor = this.database.query(true, DorsaTroSurvey.getInstance().getUsername() + "_transformerTable", null, null, null, null, null, "transformerID", null);
        this.getLocalClassName();
        siteCursor.moveToFirst();
        siteName.add("Select Site");
        if (siteCursor.getCount() != 0) {
            do {
                siteName.add(siteCursor.getString(siteCursor.getColumnIndex("siteName")));
            } while (siteCursor.moveToNext());
        }
        siteCursor.close();
        final ArrayAdapter<String> dataAdapter = (ArrayAdapter<String>)new ArrayAdapter(this, android.R.layout.simple_spinner_item, siteName);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSite.setAdapter(dataAdapter);
        final Button submit = (Button)d.findViewById(R.id.okButton);
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                final String item = spinnerSite.getSelectedItem().toString();
                if (!item.equals("Select Site")) {
                    if (DorsaTroSurvey.getInstance().isLoggedIn()) {
                        new exportSLDTask(item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        d.dismiss();
                    }
                }
                else {
                    Toast.makeText(MainActivity.this.getBaseContext(), "Please select site for SLD data.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        d.show();
    }

    /**
     * Feeder picker built from the server FeederData list, with 'Select Feeder' and '-1' at index
     * 0 so one spinner position indexes both lists. A real choice downloads that feeder with
     * delete set, which makes the import restart this screen.
     */
    private void importFeederData() {
        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.select_site_sld);
        d.setTitle("Import install site data:");
        d.setCancelable(true);
        d.setOnKeyListener((dialogInterface, keyCode, event) -> handleDialogKey(d, dialogInterface, keyCode, event));
        // Hacking and reusing UI file
        TextView feedNameView = (TextView)d.findViewById(R.id.textFeed);
        feedNameView.setText("Feeder ID");
        Spinner spinnerSite = (Spinner)d.findViewById(R.id.spinnerSite);
        List<String> siteId = new ArrayList<String>();
        List<String> siteName = new ArrayList<String>();
        siteName.add("Select Feeder");
        siteId.add("-1");
        try {
            System.out.println("Feeder List:");
            for (int x = 0; x < pssAndFeederData[1].length(); ++x) {
                JSONObject feederObj = pssAndFeederData[1].getJSONObject(x);
                siteName.add(feederObj.getString("FeederName"));
                siteId.add(feederObj.getString("FeederId"));
                System.out.println(siteName.get(x));
                System.out.println(siteId.get(x));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        final ArrayAdapter<String> dataAdapter = (ArrayAdapter<String>)new ArrayAdapter(this, android.R.layout.simple_spinner_item, siteName);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSite.setAdapter(dataAdapter);
        final Button submit = (Button)d.findViewById(R.id.okButton);
        submit.setText("Install Feeder Data");
        final TextView messageForNoFeeder = (TextView)d.findViewById(R.id.textMessage);
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // The selected position reads the ID list directly; '-1' means the placeholder is
                // still chosen.
                String selectedFeederId = siteId.get(spinnerSite.getSelectedItemPosition());
                if (!selectedFeederId.equals("-1")) {
                    boolean flag = false;
                    for (int x = 0; x < siteId.size(); ++x) {
                        if (selectedFeederId.equalsIgnoreCase(siteId.get(x))) {
                            flag = true;
                        }
                    }
                    if (flag) {
                        MainActivity.this.downloadFeederData(selectedFeederId, true);
                        d.dismiss();
                    }
                    else {
                        messageForNoFeeder.setText("Feeder ID not available");
                    }
                }
                else {
                    messageForNoFeeder.setText("Please select feeder");
                }
            }
        });
        d.show();
    }

    /**
     * Searchable site picker: siteList supplies the IDs and install_site_list the names at the
     * same indices. No placeholder is added here, so SiteItem ids equal list positions. The button
     * passes the choice to selectSiteFromSearch.
     */
    private void showInstallSiteDialog(JSONArray install_site_list) {
        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.select_site_search);
        d.setTitle("Import install site data:");
        d.setCancelable(true);
        d.setOnKeyListener((dialogInterface, keyCode, event) -> handleDialogKey(d, dialogInterface, keyCode, event));

        SingleSpinnerSearch spinnerSite = (SingleSpinnerSearch)d.findViewById(R.id.spinnerSite);
        List<String> siteId = new ArrayList<String>();
        List<String> siteName = new ArrayList<String>();

        try {
            System.out.println("Sites List:");
            for (int x = 0; x < siteList.length(); ++x) {
                siteId.add(siteList.getString(x));
                siteName.add(install_site_list.getString(x));
                System.out.println(siteId.get(x));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        List<SiteItem> arrayList = new ArrayList<>();
        for (int x = 0; x < siteId.size(); ++x) {
            SiteItem item = new SiteItem();
            item.setId(x);
            item.setName(siteName.get(x));
            item.setSelected(false);
            arrayList.add(item);
        }
        spinnerSite.setItems(arrayList, -1, new OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(List<SiteItem> items) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        new StringBuilder().append(i).append(" : ").append(items.get(i).getName()).append(" : ").append(items.get(i).isSelected());
                    }
                }
            }
        });
        final Button submit = (Button)d.findViewById(R.id.okButton);
        submit.setText("Install Site Data");
        final TextView messageForNoFeeder = (TextView)d.findViewById(R.id.textMessage);
        submit.setOnClickListener(v -> selectSiteFromSearch(siteName, spinnerSite, siteId, d, messageForNoFeeder, v));
        d.show();
    }

    /**
     * Maps the selected name back to its ID with indexOf, where the first match wins, and
     * downloads that site without opening a survey. Existing local rows are deleted when the site
     * is already in the transformer table. An unmatched selection shows 'Please select site' and
     * keeps the dialog open.
     */
    private void selectSiteFromSearch(List<String> siteName, SingleSpinnerSearch spinnerSite,
                                      List<String> siteId, Dialog d, TextView messageForNoFeeder, View v) {
        String item = spinnerSite.getSelectedItem().toString();
        int position = siteName.indexOf(item);
        if (position != -1){
            String selectedSiteId = siteId.get(position);
            System.out.println("Selected site:" + selectedSiteId);
            boolean flag = false;
            for (int x = 0; x < siteId.size(); ++x) {
                if (selectedSiteId.equalsIgnoreCase(siteId.get(x))) {
                    flag = true;
                }
            }
            if (flag) {
                boolean exists = SurveyDbUtils.isSiteInTransformers(MainActivity.this, selectedSiteId);
                downloadSiteData(selectedSiteId, exists, false, "");
                d.dismiss();
            }
            else {
                messageForNoFeeder.setText("Site ID not available");
            }
        }
        else {
            messageForNoFeeder.setText("Please select site");
        }
    }

    /**
     * Wraps a name in SQL double quotes and doubles any quote inside it, e.g. ab"c becomes
     * "ab""c", so an embedded quote stays part of the identifier.
     */
    private static String quoteIdentifier(final String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static void insertCsvRow(final SQLiteDatabase db, final String tableName, final String[] columnNames, final String line) throws IOException {
        final String[] fields = new RFC4180Parser().parseLine(line);
        if (columnNames == null || fields == null || fields.length != columnNames.length) {
            throw new SQLiteException("Column count mismatch in " + tableName);
        }
        final StringBuilder queryText = new StringBuilder("INSERT INTO ").append(quoteIdentifier(tableName)).append(" (");
        final StringBuilder placeholders = new StringBuilder();
        // values holds fields 1 to n-1 at positions 0 to n-2. Column names and placeholders are
        // appended in the same loop, so they always line up.
        final Object[] values = new Object[fields.length - 1];
        for (int i = 1; i < fields.length; ++i) {
            if (i > 1) {
                queryText.append(", ");
                placeholders.append(", ");
            }
            queryText.append(quoteIdentifier(columnNames[i]));
            placeholders.append('?');
            values[i - 1] = fields[i];
        }
        queryText.append(") values(").append(placeholders).append(");");
        db.execSQL(queryText.toString(), values);
    }

    /**
     * Uploads all local data through DorsaTroSyncAdapter off the main thread.
     */
    private class SyncDataTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The full upload runs on the AsyncTask worker thread; the returned text is only
            // printed.
            DorsaTroSyncAdapter adapter = new DorsaTroSyncAdapter(MainActivity.this, false);
            adapter.uploadAllData();
            System.out.println("syncing data by calling method");
            return "all data pushed";
        }

        @Override
        protected void onPostExecute(String s) {
            System.out.println(s);
        }
    }

    /**
     * Posts the project and a Flag to get_site_list over HttpURLConnection. The task's own flag is
     * not the request Flag: mode 0 opens the install-site picker, and mode 1 opens the 'survey not
     * exists' result for searchKey. On success the site IDs and haveOnlyCIAccess are cached in
     * shared preferences and siteList is replaced.
     */
    private class FetchSiteListTask extends AsyncTask<String, Void, String>
    {
        String resultMsg;
        boolean result;
        int flag;
        String searchKey;
        FetchSiteListTask(int flagToIdentify, String searchKey){
            resultMsg = "";
            result = true;
            this.flag = flagToIdentify;
            this.searchKey = searchKey;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Downloading Site List...");
            progressDialog.setCancelable(false);
            if(!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            InputStream in = null;
            String resultData = new String();
            try {
                final URL url = new URL(strings[0]);
                final HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setConnectTimeout(8000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Authorization", "GP " +new FieldForceSession(getApplicationContext()).getToken());
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);

                JSONObject body = new JSONObject();
                body.put("Project", DorsaTroSurvey.getInstance().getCompanyCode());
                // The request Flag is 1, or 3 when the session has vendor access.
                int flagValue = 1;
                if (FieldForceSession.getInstance(MainActivity.this).isVendorAccess()) {
                    flagValue =  3;
                }
                body.put("Flag", flagValue);

                DataOutputStream output = new DataOutputStream(urlConnection.getOutputStream());
                byte[] input = body.toString().getBytes();
                output.write(input, 0, input.length);
                output.flush();
                output.close();

                int serverResponse = urlConnection.getResponseCode();
                System.out.println(serverResponse);

                // Any non-2xx code counts as failure with an empty body, e.g. 401 / 100 gives 4.
                if((serverResponse/100) != 2) {
                    System.out.println("server error");
                    resultMsg = "server error";
                    result = false;
                    return resultData;
                }
                resultMsg = "success";
                System.out.println("server");

                in = urlConnection.getInputStream();
                if(in != null) {

                    resultData = SurveyDbUtils.readStream(in);

                }
                else
                {
                    resultMsg = "fail to connect";
                    result = false;
                }

            }catch(Exception ex) {
                // Any exception, including a connect timeout after 8 s, marks the task failed with
                // the exception's message.
                result = false;
                resultMsg = ex.getLocalizedMessage();
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(String result1) {
            if(this.result)
            {
                try{
                    System.out.println(result1);
                    JSONObject resultValues = new JSONObject(result1);
                    SharedPreferences pref = getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
                    SharedPreferences.Editor editor = pref.edit();
                    // commit writes synchronously before the dialogs open; the ID list is stored
                    // under '<code>_sitesIdList'.
                    editor.putString(DorsaTroSurvey.getInstance().getCompanyCode() + "_sitesIdList", resultValues.getJSONArray("site_list").toString());
                    editor.putString("haveOnlyCIAccess", resultValues.getString("haveOnlyCIAccess"));
                    editor.commit();
                    siteList = resultValues.getJSONArray("site_list");
                    System.out.println("Response:" + siteList.toString());

                    JSONArray getInstallSiteList = null;
                    try{
                        getInstallSiteList = resultValues.getJSONArray("site_name_list");
                        System.out.println("Site name List Response:" + getInstallSiteList.toString());
                    }catch(JSONException jsonException){
                        jsonException.printStackTrace();
                        // without a site name list the names are taken from the site IDs
                        getInstallSiteList = new JSONArray();
                        // Each name is the part of the ID after the first underscore, e.g. 'X_PQR'
                        // gives 'PQR'.
                        for(int x = 0; x < siteList.length();++x) {
                            getInstallSiteList.put(siteList.getString(x).split("_")[1]);
                        }
                    }
                    System.out.println("Site list downloaded successfully");
                    progressDialog.dismiss();
                    // The progress dialog is already dismissed, so the picker or result dialog is
                    // the only one showing.
                    if(flag == 0) {
                        showInstallSiteDialog(getInstallSiteList);
                    } else {
                        showSearchResultDialog(false,"", searchKey, "", "", "", "", "", "",getInstallSiteList, false, true);
                    }
                }catch(JSONException je) {
                    CrashLogger.logException(je);
                    Toast.makeText(getBaseContext(), "Exception in parsing json", Toast.LENGTH_SHORT).show();
                    DorsaTroSurvey.getInstance().cacheManager.record("Json Exception","Exception in parsing json",true);
                    progressDialog.dismiss();
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(),"result not:"+this.resultMsg, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Downloads one part of a feeder (request Flag 5 or 6) and passes the stream to
     * SurveyDbUtils.readResponseAndExport with the feeder ID and flag. The returned text decides
     * cleanup: a reply containing '"Status":' leaves local rows alone. On success, flag 6 starts
     * ImportInstallSiteDataTask, which restarts this screen when deleteRows is set.
     */
    private class FeederDataDownloadTask extends AsyncTask<String, Void, String>
    {
        String resultMsg;
        boolean result;
        int flag;
        String feederId;
        boolean deleteRows;

        FeederDataDownloadTask(final String feeId, final int flag, final boolean deleteRows) {
            this.resultMsg = "";
            this.result = true;
            this.flag = flag;
            this.feederId = feeId;
            this.deleteRows = deleteRows;
        }

        protected String doInBackground(final String... strings) {
            InputStream in = null;
            String resultData = new String();
            try {
                HttpURLConnection urlConnection = null;
                URL url = new URL(strings[0]);
                urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setConnectTimeout(8000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Authorization", "GP " +new FieldForceSession(getApplicationContext()).getToken());
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("Project", DorsaTroSurvey.getInstance().getCompanyCode());
                jsonParam.put("SiteID", feederId);
                // Flag is sent as a string, and the feeder ID travels in the SiteID field.
                jsonParam.put("Flag", Integer.toString(flag));
                System.out.println("Body:" + jsonParam.toString());
                final DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                final byte[] data = jsonParam.toString().getBytes();
                wr.write(data, 0, data.length);
                wr.flush();
                wr.close();
                final int responseCode = urlConnection.getResponseCode();
                System.out.println(responseCode);
                if (responseCode / 100 != 2) {
                    System.out.println("server error");
                    this.resultMsg = "server error";
                    this.result = false;
                    return resultData;
                }
                this.resultMsg = "success";
                System.out.println("server");
                in = urlConnection.getInputStream();
                if (in != null) {
                    resultData = SurveyDbUtils.readResponseAndExport( in, feederId, flag);
                }
                else {
                    this.resultMsg = "fail to connect";
                    this.result = false;
                }
            }
            catch (Exception ex2) {
                this.result = false;
                this.resultMsg = ex2.getLocalizedMessage();
            }
            return resultData;
        }

        protected void onPostExecute( final String result) {
            if (result.contains("\"Status\":")) {
                System.out.println("Result with Data Flag:" + this.flag + ": " + result);
            }
            if (this.result) {
                final String feederIdV = this.feederId;
                System.out.println("Feeder ID for delete:" + feederIdV);
                // Example: flag 5 with a body that has no Status key clears the user's DCU rows
                // for this feeder, and flag 6 clears pole rows whose siteID equals the feeder ID.
                if (this.flag == 5 && !result.contains("\"Status\":")) {
                    MainActivity.this.deleteFeederRows(DorsaTroSurvey.getInstance().getUsername() + "_dcuTable", feederIdV);
                }
                if (this.flag == 6 && !result.contains("\"Status\":")) {
                    MainActivity.this.deleteSiteRows(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", feederIdV);
                }
                if (this.flag == 6) {
                    new ImportInstallSiteDataTask(feederId, deleteRows, false).execute(new String[0]);
                    System.out.println("Feeder data downloaded successfully");
                }
            } else {
                // On failure the dialog is dismissed and no import starts.
                Toast.makeText(MainActivity.this.getApplicationContext(), "result not:" + this.resultMsg, Toast.LENGTH_SHORT).show();
                MainActivity.this.progressDialog.dismiss();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            MainActivity.this.progressDialog.setMessage("Downloading feeder Data...");
            MainActivity.this.progressDialog.setCancelable(false);
            if (!MainActivity.this.progressDialog.isShowing()) {
                MainActivity.this.progressDialog.show();
            }
        }
    }
    
    /**
     * Downloads a single house of a site (Flag 3 with HouseID) through readResponseAndExport. It
     * then clears that house's pushed local row when deleteRows is set, and imports the site's
     * files, opening SurveyActivity afterwards when surveyButton is set.
     */
    private class HouseDataDownloadTask extends AsyncTask<String, Void, String>
    {
        String resultMsg;
        boolean result;
        int flag;
        String siteId;
        boolean deleteRows;
        boolean surveyButton;
        String houseId;
        
        HouseDataDownloadTask( final String siteId, final int flag, final boolean deleteRows, final boolean surveyButton, String houseId) {
            this.resultMsg = "";
            this.result = true;
            this.flag = flag;
            this.siteId = siteId;
            this.deleteRows = deleteRows;
            this.surveyButton = surveyButton;
            this.houseId = houseId;
        }
        
        protected String doInBackground( final String... strings) {
            InputStream in = null;
            String resultData = new String();
            try {
                HttpURLConnection urlConnection = null;
                URL url = new URL(strings[0]);
                urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setConnectTimeout(8000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Authorization", "GP " +new FieldForceSession(getApplicationContext()).getToken());
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("Project", DorsaTroSurvey.getInstance().getCompanyCode());
                jsonParam.put("SiteID", siteId);
                jsonParam.put("Flag", Integer.toString(flag));
                jsonParam.put("HouseID", houseId);
                System.out.println("Body:" + jsonParam.toString());
                final DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                final byte[] data = jsonParam.toString().getBytes();
                wr.write(data, 0, data.length);
                wr.flush();
                wr.close();
                final int responseCode = urlConnection.getResponseCode();
                System.out.println(responseCode);
                if (responseCode / 100 != 2) {
                    System.out.println("server error");
                    this.resultMsg = "server error";
                    this.result = false;
                    return resultData;
                }
                this.resultMsg = "success";
                System.out.println("server");
                in = urlConnection.getInputStream();
                if (in != null) {
                    resultData = SurveyDbUtils.readResponseAndExport( in, siteId, flag);
                }
                else {
                    this.resultMsg = "fail to connect";
                    this.result = false;
                }
            }
            catch (Exception ex2) {
                this.result = false;
                this.resultMsg = ex2.getLocalizedMessage();
            }
            return resultData;
        }
        
        protected void onPostExecute( final String result) {
            if (result.contains("\"Status\":")) {
                System.out.println("Result with Data Flag:" + this.flag + ": " + result);
            }

            // With flag 3 this condition holds even after a failed request, so cleanup and import
            // still run; the failure toast is reached only with other flags.
            if(this.result || this.flag == 3) {
                if (this.deleteRows) {
                    final String siteIdFromBackend = this.siteId;
                    System.out.println("Site Name for delete:" + siteIdFromBackend);
                    System.out.println("House ID for delete:" + this.houseId);
                    if (this.flag == 3) {
                        MainActivity.this.deletePushedHomeRows(DorsaTroSurvey.getInstance().getUsername() + "_homeTable", siteIdFromBackend, this.houseId);
                    }
                }
                if (this.flag == 3) {
                    new ImportInstallSiteDataTask(siteId, true, surveyButton).execute(new String[0]);
                    System.out.println("House data downloaded successfully");
                }
            }
            else {
                Toast.makeText(MainActivity.this.getApplicationContext(), "result not:" + this.resultMsg, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
        
        protected void onPreExecute() {
            super.onPreExecute();
            MainActivity.this.progressDialog.setMessage("Downloading House Data...");
            MainActivity.this.progressDialog.setCancelable(false);
            if (!MainActivity.this.progressDialog.isShowing()) {
                MainActivity.this.progressDialog.show();
            }
        }
    }

    /**
     * Handles one of the five per-site downloads (Flag 0 to 4). After readResponseAndExport
     * handles the reply, deleteRows clears the matching local table for the site. The flag 4 task
     * starts ImportInstallSiteDataTask, reloading into SurveyActivity when surveyButton is set.
     * Failures and every finish are logged through CrashLogger.
     */
    private class SiteDataDownloadTask extends AsyncTask<String, Void, String>
    {
        String resultMsg;
        boolean result;
        int flag;
        String siteId;
        boolean deleteRows;
        boolean surveyButton;

        SiteDataDownloadTask(final String siteId, final int flag, final boolean deleteRows, final boolean surveyButton) {
            this.resultMsg = "";
            this.result = true;
            this.flag = flag;
            this.siteId = siteId;
            this.deleteRows = deleteRows;
            this.surveyButton = surveyButton;
        }

        protected String doInBackground(final String... strings) {
            InputStream in = null;
            String resultData = new String();
            try {
                HttpURLConnection urlConnection = null;
                URL url = new URL(strings[0]);
                urlConnection = (HttpURLConnection)url.openConnection();
                urlConnection.setConnectTimeout(8000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Authorization", "GP " +new FieldForceSession(getApplicationContext()).getToken());
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("Project", DorsaTroSurvey.getInstance().getCompanyCode());
                jsonParam.put("SiteID", siteId);
                jsonParam.put("Flag", Integer.toString(flag));
                System.out.println("Body:" + jsonParam.toString());
                final DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                final byte[] data = jsonParam.toString().getBytes();
                wr.write(data, 0, data.length);
                wr.flush();
                wr.close();
                final int responseCode = urlConnection.getResponseCode();
                System.out.println(responseCode);
                if (responseCode / 100 != 2) {
                    System.out.println("server error");
                    this.resultMsg = "server error";
                    this.result = false;
                    return resultData;
                }
                this.resultMsg = "success";
                System.out.println("server");
                in = urlConnection.getInputStream();
                if (in != null) {
                    resultData = SurveyDbUtils.readResponseAndExport( in, siteId, flag);
                }
                else {
                    this.resultMsg = "fail to connect";
                    this.result = false;
                    CrashLogger.logMessage("Failed to connect:" + siteId + ":" + flag);
                }
            }
            catch (Exception ex2) {
                this.result = false;
                this.resultMsg = ex2.getLocalizedMessage();
                CrashLogger.logMessage("Failed to connect:" + siteId + ":" + flag + ":" + ex2.getLocalizedMessage());
            }
            return resultData;
        }

        protected void onPostExecute( final String result) {
            if (result.contains("\"Status\":")) {
                System.out.println("Result with Data Flag:" + this.flag + ": " + result);
            }
            CrashLogger.logMessage("Site data downloaded successfully with result flag:" + flag + ": " + result);
            // the DT meter (4) and repeater (0) downloads continue even when they fail
            if (this.result || this.flag == 4 || this.flag == 0) {
                if (this.deleteRows) {
                    final String siteName = this.siteId;
                    System.out.println("Site name for delete:" + siteName);
                    if (this.flag == 1) {
                        MainActivity.this.deleteSiteRows(DorsaTroSurvey.getInstance().getUsername() + "_transformerTable", siteName);
                    }
                    if (this.flag == 2) {
                        MainActivity.this.deleteSiteRows(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", siteName);
                    }
                    if (this.flag == 3) {
                        MainActivity.this.deleteSiteRows(DorsaTroSurvey.getInstance().getUsername() + "_homeTable", siteName);
                    }
                    // A failed flag 4 or flag 0 download still passes the check above but skips
                    // its delete, so existing DT meter and repeater rows survive.
                    if (this.flag == 4 && this.result) {
                        MainActivity.this.deleteSiteRows(DorsaTroSurvey.getInstance().getUsername() + "_dtMeterTable", siteName);
                    }
                    if (this.flag == 0 && this.result) {
                        MainActivity.this.deleteSiteRows(DorsaTroSurvey.getInstance().getUsername() + "_repeaterTable", siteName);
                    }
                }
                // Only flag 4 imports. It is the last of the five on the serial executor, so the
                // other four replies have already been handled.
                if (this.flag == 4) {
                    new ImportInstallSiteDataTask(siteId, true, surveyButton).execute(new String[0]);
                    System.out.println("Site data downloaded successfully");
                }
            }
            else {
                Toast.makeText(MainActivity.this.getApplicationContext(), "result not:" + this.resultMsg, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            MainActivity.this.progressDialog.setMessage("Downloading Site Data...");
            MainActivity.this.progressDialog.setCancelable(false);
            if (!MainActivity.this.progressDialog.isShowing()) {
                MainActivity.this.progressDialog.show();
            }
        }
    }
    
    /**
     * Reads per-table CSV files from install_site_data/<siteId without spaces>, under public
     * Documents from API 28 and under the storage root before that. Every data row is inserted
     * with insertCsvRow, and each file is deleted once loaded, then the folder. After a successful
     * import, reloadActivity opens SurveyActivity and otherwise type restarts this screen;
     * reloadActivity wins when both are set.
     */
    private class ImportInstallSiteDataTask extends AsyncTask<String, Void, String>
    {
        String siteId;
        boolean type;
        boolean reloadActivity;
        
        ImportInstallSiteDataTask( final String siteId, final boolean type, final boolean reloadActivity) {
            this.siteId = siteId;
            this.type = type;
            this.reloadActivity = reloadActivity;
        }
        
        protected String doInBackground( final String... strings) {
            String exportPath = "";
            File file = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/install_site_data/" + siteId.replaceAll(" ", ""));
                exportPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/install_site_data/" + siteId.replaceAll(" ", "");
            }
            else {
                file = new File(Environment.getExternalStorageDirectory() + "/install_site_data/" + siteId.replaceAll(" ", ""));
                exportPath = Environment.getExternalStorageDirectory() + "/install_site_data/" + siteId.replaceAll(" ", "");
            }
            // mkdirs creates a missing folder, so listFiles reads a directory.
            if (!file.exists()) {
                new StringBuilder().append("Created export dir.").append(file.mkdirs());
            }
            boolean fileRead = false;
            final File[] files = file.listFiles();
            int length = files.length;
            System.out.println("Files length in installed site: " + length);
            final String exportPathFile = "Export dir path:" + exportPath + "-----SDK_INT: 28files length:" + length;
            System.out.println(exportPathFile);
            
            FileReader fileR = null;
            BufferedReader bis = null;
            System.out.println("Export dir path in read-----------");
            System.out.println(exportPath);
            System.out.println(file.getName());
            // An empty folder triggers a second attempt at six fixed file names in that same
            // folder. Files that cannot be opened are skipped, and the data is reported missing
            // only when none opened.
            if (length == 0) {
                System.out.println("else block files length zero");
                final List<String> fileList = new ArrayList<String>();
                fileList.add(exportPath + "/" + DorsaTroSurvey.getInstance().getUsername() + "_transformerTable_0898.csv");
                fileList.add(exportPath + "/" + DorsaTroSurvey.getInstance().getUsername() + "_poleTable_0898.csv");
                fileList.add(exportPath + "/" + DorsaTroSurvey.getInstance().getUsername() + "_homeTable_0898.csv");
                fileList.add(exportPath + "/" + DorsaTroSurvey.getInstance().getUsername() + "_repeaterTable_0898.csv");
                fileList.add(exportPath + "/" + DorsaTroSurvey.getInstance().getUsername() + "_dcuTable_0898.csv");
                fileList.add(exportPath + "/" + DorsaTroSurvey.getInstance().getUsername() + "_dtMeterTable_0898.csv");
                for (int i = 0; i < fileList.size(); ++i) {
                    File sldFiles = new File(fileList.get(i));
                    try {
                        fileR = new FileReader(sldFiles);
                        bis = new BufferedReader(fileR);
                        fileRead = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        CrashLogger.logException(ex);
                        continue;
                    }
                    final String fullTableName = sldFiles.getName();
                    final String[] tableNamesList = fullTableName.split("_");
                    // The table name is the second-to-last underscore part of the file name, so
                    // usernames containing underscores still work: 'a_b_poleTable_x.csv' gives
                    // 'poleTable'.
                    final String tableName = tableNamesList[tableNamesList.length - 2];
                    System.out.println("table Name:" + tableName);
                    try {
                        String line = bis.readLine();
                        final String[] columnNames = new RFC4180Parser().parseLine(line);
                        final String fullName = DorsaTroSurvey.getInstance().getUsername() + "_" + tableName;
                        final SQLiteDatabase db = DorsaTroDatabaseHelper.getInstance(MainActivity.this.getApplicationContext()).openWritableDatabase(getApplicationContext());
                        while ((line = bis.readLine()) != null) {
                            // One trailing comma is removed and each pair of spaces becomes one,
                            // e.g. 'A    B,' becomes 'A  B'.
                            line = line.replaceAll(",$", "");
                            line = line.replaceAll("\\n", ", ");
                            line = line.replaceAll("  ", " ");
                            MainActivity.insertCsvRow(db, fullName, columnNames, line);
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        CrashLogger.logException(e);
                        // The first failing file stops the import with its message; the files not
                        // yet reached stay on disk.
                        return "IO exception error when import install site data";
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                        CrashLogger.logException(ex2);
                        return "SQL Error when import install site data";
                    }
                    sldFiles.delete();
                }
                // fileRead is true once at least one file opened.
                if (fileRead) {
                    if (file.exists()) {
                        // File.delete removes a directory only when it is empty.
                        new StringBuilder().append("deleted export dir.").append(file.delete());
                    }
                    return "Install data imported successfully";
                }
                CrashLogger.logMessage("Install site data not available with following " + exportPathFile);
                return "Install Site Data is not available for this site.";
            }
            else {
                // In this branch a file that fails to open ends the import instead of being
                // skipped.
                for (int j = 0; j < length; ++j) {
                    final File sldFiles2 = files[j];
                    try {
                        fileR = new FileReader(sldFiles2);
                        bis = new BufferedReader(fileR);
                        fileRead = true;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        CrashLogger.logException(ex);
                        return "File Reading error when import install site data";
                    }
                    final String fullTableName2 = sldFiles2.getName();
                    final String[] tableNamesList2 = fullTableName2.split("_");
                    final String tableName2 = tableNamesList2[tableNamesList2.length - 2];
                    System.out.println("table Name:" + tableName2);
                    try {
                        String line2 = bis.readLine();
                        final String[] columnNames2 = new RFC4180Parser().parseLine(line2);
                        final String fullName2 = DorsaTroSurvey.getInstance().getUsername() + "_" + tableName2;
                        final SQLiteDatabase db2 = DorsaTroDatabaseHelper.getInstance(MainActivity.this.getApplicationContext()).openWritableDatabase(getApplicationContext());
                        while ((line2 = bis.readLine()) != null) {
                            line2 = line2.replaceAll(",$", "");
                            line2 = line2.replaceAll("\\n", ", ");
                            line2 = line2.replaceAll("  ", " ");
                            MainActivity.insertCsvRow(db2, fullName2, columnNames2, line2);
                        }
                    }
                    catch (IOException e2) {
                        e2.printStackTrace();
                        CrashLogger.logException(e2);
                        return "IO exception error when import install site data";
                    }
                    catch (Exception ex3) {
                        ex3.printStackTrace();
                        CrashLogger.logException(ex3);
                        return "SQL Error when import install site data";
                    }
                    sldFiles2.delete();
                }
                if (file.exists()) {
                    new StringBuilder().append("deleted export dir.").append(file.delete());
                }
                return "Install data imported successfully";
            }
        }
        
        protected void onPostExecute( final String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
            // Success is recognised by exact message text, so this string must stay identical to
            // the ones returned by doInBackground.
            if (result.equals("Install data imported successfully")) {
                if (reloadActivity) {
                    Intent siteSurveyIntent = new Intent(MainActivity.this, SurveyActivity.class).putExtra("siteID", this.siteId).putExtra("AssetSeqId", assetSequenceId).putExtra("ActionCode", actionCode);
                    startActivity(siteSurveyIntent);
                } else if (this.type) {
                    // Restarting with this activity's own intent brings back the original task
                    // extras.
                    Intent mapIntent = MainActivity.this.getIntent();
                    MainActivity.this.finish();
                    startActivity(mapIntent);
                }
            }
        }
        
        protected void onPreExecute() {
            MainActivity.this.progressDialog.setMessage("Importing Install Site Data...");
            MainActivity.this.progressDialog.setCancelable(false);
            if (!MainActivity.this.progressDialog.isShowing()) {
                MainActivity.this.progressDialog.show();
            }
        }
    }
    
    /**
     * Imports SLD CSV files from a folder named after the site, under a fixed path in external
     * storage. Unlike ImportInstallSiteDataTask, it takes the table name from the second
     * underscore part, shows the dialog without checking isShowing, and does not collapse double
     * spaces. A missing or empty folder returns at once, and success restarts this screen.
     */
    private class importSLDTask extends AsyncTask<String, Void, String>
    {
        String type;
        
        importSLDTask( final String type) {
            this.type = type;
        }
        
        protected String doInBackground( final String... strings) {
            final File file = new File(Environment.getExternalStorageDirectory() + "/Xender/folder/" + this.type);
            if (!file.exists()) {
                new StringBuilder().append("Created export dir.").append(file.mkdirs());
            }
            final File[] files = file.listFiles();
            File sldFiles;
            FileReader fileR = null;
            BufferedReader bis = null;
            int length;
            if (files != null && files.length != 0) {
                length = files.length;
            }
            else {
                return "SLD Data is not available for this site.";
            }
            for (int i = 0; i < length; ++i) {
                sldFiles = files[i];
                try {
                    fileR = new FileReader(sldFiles);
                    bis = new BufferedReader(fileR);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    return "File Reading error when import SLD";
                }
                // The table name is index 1 of the file name split on underscores, e.g.
                // user_poleTable_x.csv gives poleTable.
                final String tableName = sldFiles.getName().split("_")[1];
                try {
                    String line = bis.readLine();
                    final String[] columnNames = new RFC4180Parser().parseLine(line);
                    final String fullName = DorsaTroSurvey.getInstance().getUsername() + "_" + tableName;
                    final SQLiteDatabase db = DorsaTroDatabaseHelper.getInstance(MainActivity.this.getApplicationContext()).openWritableDatabase(getApplicationContext());
                    while ((line = bis.readLine()) != null) {
                        line = line.replaceAll(",$", "");
                        line = line.replaceAll("\\n", ", ");
                        MainActivity.insertCsvRow(db, fullName, columnNames, line);
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    CrashLogger.logException(e);
                    return "IO exception error when import SLD";
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                    CrashLogger.logException(ex2);
                    return "SQL Error when import SLD";
                }
                sldFiles.delete();
            }
            // The folder delete succeeds only when every file in it was removed.
            file.delete();
            return "SLD data imported successfully";
        }
        
        protected void onPostExecute( final String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
            if (result.equals("SLD data imported successfully")) {
                final Intent mapIntent = MainActivity.this.getIntent();
                MainActivity.this.finish();
                startActivity(mapIntent);
            }
        }
        
        protected void onPreExecute() {
            MainActivity.this.progressDialog.setMessage("Importing SLD Data...");
            MainActivity.this.progressDialog.setCancelable(false);
            MainActivity.this.progressDialog.show();
        }
    }
    
    /**
     * Exports one site's rows from five tables (transformer, DT meter, pole, home, repeater) to
     * CSV under export_sld_data/<site name>, clearing old files first. The files are then passed
     * to shareSldFiles.
     */
    private class exportSLDTask extends AsyncTask<String, Void, Boolean>
    {
        String type;
        
        exportSLDTask( final String type) {
            this.type = type;
        }
        
        /**
         * Writes the rows of exportTableName whose siteID matches the ID looked up from this
         * task's site name. The header is always written, but a table with no matching rows has
         * its file deleted. Returns false when the file cannot be created, the result has no
         * columns or writing fails.
         */
        private boolean writeTableToCsv( final String exportTableName, final File exportDir) {
            File file;
            AbstractCSVWriter csvWrite;
            Cursor curCSV;
            try {
                // The file name is '<table>_<compactDate>_<compactTime>.csv'.
                file = new File(exportDir, exportTableName + "_" + SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime() + ".csv");
                csvWrite = new CSVWriter(new FileWriter(file));
            }
            catch (IOException ex) {
                ex.printStackTrace();
                CrashLogger.logException(ex);
                DorsaTroSurvey.getInstance().cacheManager.record("CSV file creation IO error",ex.getStackTrace()[0].getClassName()+
                        ": " +ex.getStackTrace()[0].getLineNumber(),false);
                return false;
            }
            curCSV = MainActivity.this.database.rawQuery("select * from " + exportTableName + " where siteID = ?", new String[]{String.valueOf(SurveyDbUtils.getSiteIdBySiteName(getApplicationContext(), this.type))});
            try {
                csvWrite.writeNext(curCSV.getColumnNames());
                curCSV.moveToFirst();
                if (curCSV.getColumnCount() == 0) {
                    Toast.makeText(getBaseContext(), "Export failed for " + exportTableName + ".", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (curCSV.getCount() == 0) {
                    file.delete();
                }
                else {
                    do {
                        // Row arrays are one longer than the column count; the extra last slot
                        // stays null. latitude and longitude go through getDouble and
                        // Double.toString.
                        final String[] arrStr = new String[curCSV.getColumnCount() + 1];
                        for (int i = 0; i < curCSV.getColumnCount(); ++i) {
                            if (curCSV.getColumnName(i).equals("latitude") || curCSV.getColumnName(i).equals("longitude")) {
                                arrStr[i] = Double.toString(curCSV.getDouble(i));
                            }
                            else {
                                arrStr[i] = curCSV.getString(i);
                            }
                        }
                        csvWrite.writeNext(arrStr);
                    } while (curCSV.moveToNext());
                }
                if (curCSV.getCount() != 0) {
                    csvWrite.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                CrashLogger.logException(e);
                DorsaTroSurvey.getInstance().cacheManager.record("CSV file data Write IO error",e.getStackTrace()[0].getClassName()+
                        ": " +e.getStackTrace()[0].getLineNumber(),false);
                return false;
            }
            finally {
                if (curCSV != null) {
                    curCSV.close();
                }
            }
            curCSV.close();
            return true;
        }
        
        protected Boolean doInBackground( final String... strings) {
            final File filemain = new File(Environment.getExternalStorageDirectory() + "/export_sld_data/" + this.type);
            if (!filemain.exists()) {
                new StringBuilder().append("Created export dir.").append(filemain.mkdirs());
            }
            final File[] files = filemain.listFiles();
            boolean complete_flag = true;
            // Both branches export the same five tables; the else branch first deletes leftover
            // files. &= evaluates every call, so one table's failure does not stop the later ones,
            // e.g. true & false & true leaves false.
            if (files.length == 0) {
                complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_transformerTable", filemain);
                complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_dtMeterTable", filemain);
                complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", filemain);
                complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_homeTable", filemain);
                complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_repeaterTable", filemain);
            }
            else {
                for (final File f : files) {
                    f.delete();
                }
                complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_transformerTable", filemain);
                complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_dtMeterTable", filemain);
                complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", filemain);
                complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_homeTable", filemain);
                complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_repeaterTable", filemain);
            }
            // Sharing runs on the background thread right after the files are written.
            MainActivity.this.shareSldFiles(filemain);
            return complete_flag;
        }
        
        protected void onPostExecute( final Boolean success) {
            if (MainActivity.this.progressDialog.isShowing()) {
                MainActivity.this.progressDialog.dismiss();
            }
            if (success) {
                Toast.makeText(getBaseContext(), "SLD Export successful", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getBaseContext(), "Export failed.", Toast.LENGTH_SHORT).show();
            }
        }
        
        protected void onPreExecute() {
            MainActivity.this.progressDialog.setMessage("Exporting SLD Data...");
            MainActivity.this.progressDialog.setCancelable(false);
            if (!MainActivity.this.progressDialog.isShowing()) {
                MainActivity.this.progressDialog.show();
            }
        }
    }
    
    /**
     * Dumps eleven user tables in full to CSV under DorsaTroSurvey/CompleteDATA/<username>,
     * clearing earlier files first. Empty tables leave no file. Afterwards, when a network is
     * active, SyncDataTask uploads all data.
     */
    private class ExportDatabaseTask extends AsyncTask<String, Void, Boolean>
    {
        private boolean writeTableToCsv( final String exportTableName, final File exportDir) {
            File file;
            AbstractCSVWriter csvWrite;
            Cursor curCSV;
            try {
                file = new File(exportDir, exportTableName + "_" + SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime() + ".csv");
                csvWrite = new CSVWriter(new FileWriter(file));
            }
            catch (IOException ex) {
                ex.printStackTrace();
                DorsaTroSurvey.getInstance().cacheManager.record("CSV file creation IO error",ex.getStackTrace()[0].getClassName()+
                        ": " +ex.getStackTrace()[0].getLineNumber(),false);
                return false;
            }
            curCSV = MainActivity.this.database.rawQuery("select * from " + exportTableName, null);
            try {
                csvWrite.writeNext(curCSV.getColumnNames());
                curCSV.moveToFirst();
                if (curCSV.getColumnCount() == 0) {
                    Toast.makeText(getBaseContext(), "Export failed for " + exportTableName + ".", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (curCSV.getCount() == 0) {
                    file.delete();
                }
                else {
                    do {
                        final String[] arrStr = new String[curCSV.getColumnCount() + 1];
                        for (int i = 0; i < curCSV.getColumnCount(); ++i) {
                            // Besides latitude and longitude, altitude and accuracy are also
                            // written through getDouble and Double.toString.
                            if (curCSV.getColumnName(i).equals("latitude") || curCSV.getColumnName(i).equals("longitude") || curCSV.getColumnName(i).equals("altitude") || curCSV.getColumnName(i).equals("accuracy")) {
                                arrStr[i] = Double.toString(curCSV.getDouble(i));
                            }
                            else {
                                arrStr[i] = curCSV.getString(i);
                            }
                        }
                        csvWrite.writeNext(arrStr);
                    } while (curCSV.moveToNext());
                }
                if (curCSV.getCount() != 0) {
                    csvWrite.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                CrashLogger.logException(e);
                DorsaTroSurvey.getInstance().cacheManager.record("CSV file data Write IO error",e.getStackTrace()[0].getClassName()+
                        ": " +e.getStackTrace()[0].getLineNumber(),false);
                return false;
            }
            finally {
                if (curCSV != null) {
                    curCSV.close();
                }
            }
            curCSV.close();
            return true;
        }
        
        protected Boolean doInBackground( final String... strings) {
            File filemain = null;
            // From API 28 the export goes under public Documents, and before that under the
            // storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                filemain = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/DorsaTroSurvey/CompleteDATA/" + DorsaTroSurvey.getInstance().getUsername());
            }
            else {
                filemain = new File(Environment.getExternalStorageDirectory() + "/DorsaTroSurvey/CompleteDATA/" + DorsaTroSurvey.getInstance().getUsername());
            }
            if (!filemain.exists()) {
                new StringBuilder().append("Created export dir.").append(filemain.mkdirs());
            }
            else {
                final File[] files = filemain.listFiles();
                for (final File f : files) {
                    f.delete();
                }
            }
            boolean complete_flag = true;
            // Tables are written in this fixed order, and each call runs even after an earlier one
            // failed.
            complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_pssTable", filemain);
            complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_feederTable", filemain);
            complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_dcuTable", filemain);
            complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_transformerTable", filemain);
            complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_dtMeterTable", filemain);
            complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", filemain);
            complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_homeTable", filemain);
            complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_repeaterTable", filemain);
            complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_replaceRepeaterTable", filemain);
            complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_replaceMeterTable", filemain);
            complete_flag &= this.writeTableToCsv(DorsaTroSurvey.getInstance().getUsername() + "_deleteTable", filemain);
            return complete_flag;
        }
        
        protected void onPostExecute( final Boolean success) {
            if (MainActivity.this.progressDialog.isShowing()) {
                MainActivity.this.progressDialog.dismiss();
            }
            // Shown whatever doInBackground returned.
            Toast.makeText(getBaseContext(), "Export Successful.", Toast.LENGTH_SHORT).show();
            final ConnectivityManager connectivityManager = (ConnectivityManager)MainActivity.this.getApplicationContext().getSystemService("connectivity");
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                new SyncDataTask().execute(new String[0]);
            }
        }
        
        protected void onPreExecute() {
            MainActivity.this.progressDialog.setMessage("Exporting database...");
            MainActivity.this.progressDialog.setCancelable(false);
            if (!MainActivity.this.progressDialog.isShowing()) {
                MainActivity.this.progressDialog.show();
            }
        }
    }

}
