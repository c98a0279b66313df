/*
 * Shows an osmdroid map of the transformers, poles and houses that belong to the site ids passed
 * in the launching intent, and draws lines from each house to its pole and from each pole to its
 * previous pole or its transformer. Tapping a pole asks whether to run a background meter-data
 * collection for it. That collection resolves or creates a DCU id for the current site set, builds
 * a name from DCU, site, pole and mode, and hands it to the exporter while MeterController shows a
 * progress dialog. GPS fixes move a "my location" marker and, while follow mode is on, recenter
 * the map. Location updates are started in onCreate and onResume and stopped in onPause and
 * onStop, each behind a fine-location permission check. The analyze button opens
 * RFDataAnalysisActivity with the same site ids, the resolved DCU id and a meter count.
 */
package com.dorsatro.dongle.rfAnalysis;

import com.dorsatro.dongle.R;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dorsatro.dongle.activities.DongleMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.Polyline;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.DeviceClient;
import unnamed.PermissionHelper;
import unnamed.MeterException;
import unnamed.MeterResponseException;
import unnamed.MeterDataExporter;
import unnamed.MeterController;
import unnamed.MeterTimeoutException;
import unnamed.SiteDatabaseHelper;

public class RFAnalysisSitesMapActivity extends AppCompatActivity {
    /**
     * Reacts only to the GNSS engine starting, by showing a waiting message in the location text.
     * Registered in onCreate and again in onResume, and unregistered in onPause and onStop.
     */
    public class GpsListener extends GnssStatus.Callback {

        @Override
        public void onStarted() {
            TextView textView = (TextView) findViewById(R.id.locationText);
            textView.setText("Waiting for GPS");
        }
    }
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(location);
            TextView textView = (TextView) findViewById(R.id.locationText);
            textView.setText("Latitude: " + location.getLatitude() + "\n" +
                    "Longitude: " + location.getLongitude() + "\n" +
                    "Accuracy: " + location.getAccuracy() + " meters\n" +
                    "Altitude: " + location.getAltitude() + " meters");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(getApplicationContext(), "GPS is Enabled.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Sends the user straight to the system location settings so GPS can be turned back
            // on, because the marker and follow mode depend on GPS_PROVIDER fixes.
            Toast.makeText(getApplicationContext(), "GPS is Disabled.", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    };
    public LocationManager locationManager;
    public GpsListener gpsListener;
    public Toolbar toolbar;
    public MapView mapView;
    public MapController mapController;
    /**
     * Holds every transformer, pole and house marker for all loaded sites. Taps on it are
     * dispatched on each item's title ("transformer", "pole" or "house"), and the item's snippet
     * carries the row's gUID.
     */
    public ItemOverlay siteOverlay;
    public SQLiteDatabase database;
    public SiteDatabaseHelper dbHelper;
    public DeviceClient config;
    /**
     * JSON array of site id strings, read from the "SiteIDArray" extra or left empty when the
     * intent has no extras. It is reused by the loaders, the collection task and the analysis
     * dialog.
     */
    public JSONArray siteIds;
    /**
     * Starts as the user name plus "1" in onCreate. It is overwritten by the database lookup in
     * CollectionTask and in showAnalysisDialog, so it holds whichever value was resolved last.
     */
    public String dcuId;
    public ImageButton followButton;
    /**
     * True by default, so the map recenters on every fix until the follow button is toggled off.
     */
    public boolean followLocation = true;
    /**
     * Runs one collection for a single pole off the UI thread. count goes to exportCsv and also
     * scales the progress dialog's maximum, and mode only appears as the "_i" suffix of the export
     * name.
     */
    public class CollectionTask extends AsyncTask<Void, Void, String> {
        public int mode;
        public int count;
        public String result;
        public String poleGuid;
        
        public CollectionTask(String poleGuid, int mode, int count) {
            this.poleGuid = poleGuid;
            this.mode = mode;
            this.count = count;
            // Default result, which is replaced by exportCsv's return value. On failure,
            // doInBackground returns an error string directly and does not use this field.
            result = "Success";
        }
        
        @Override
        public String doInBackground(Void... params) {
            // "-1" means no DCU row matches this exact set of sites, so one is inserted. Later
            // collections on the same site set therefore reuse the same id.
            dcuId = dbHelper.findDcuIdBySites(database, siteIds);
            if (dcuId.equalsIgnoreCase("-1")) {
                dcuId = dbHelper.insertDcuSites(database, siteIds);
            }
            System.out.println("temp dcu grid id: " + dcuId);
            MeterDataExporter exporter = new MeterDataExporter(RFAnalysisSitesMapActivity.this,
                    config, database);
            try {
                String poleNo = dbHelper.findPoleNoByGuid(database, poleGuid);
                String finalPoleNo = "";
                // Replaces every slash in the pole number with an underscore, so the name passed
                // to exportCsv has no slash. For example, "12/3/A" splits into three parts and
                // becomes "12_3_A", and "12/" splits into just "12" because split drops trailing
                // empty strings.
                if (poleNo.contains("/")) {
                    String[] ponenos = poleNo.split("/");

                    for(int i=0;i<ponenos.length;i++) {
                        if(i!=ponenos.length-1) {
                            finalPoleNo = finalPoleNo + ponenos[i] + "_";
                            continue;
                        }
                        finalPoleNo = finalPoleNo + ponenos[i];
                    }
                    poleNo = finalPoleNo;
                }

                System.out.println("live meter data collection start");
                // Name layout is dcu_site_pole_i<mode>. For example, DCU "u1", site "7", pole
                // "12_3" and mode 1 give "u1_7_12_3_i1".
                result = exporter.exportCsv(count,
                        dcuId, dcuId + "_" + dbHelper.findSiteIdByGuid(database,poleGuid) + "_" + poleNo + "_i" + mode);
            } catch (MeterException e) {
                e.printStackTrace();
                return "Ft Serial error";
            } catch (MeterResponseException e) {
                e.printStackTrace();
                return "Tap address value error";
            } catch (MeterTimeoutException e) {
                e.printStackTrace();
                return "Tap error";
            } catch (Exception e) {
                e.printStackTrace();
                return "Other Exception Error";
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // A result of "?" is shown as not implemented, and any other result string is shown as
            // is.
            Toast.makeText(RFAnalysisSitesMapActivity.this,
                    result.equals("?") ? "Command is not implemented." : result, Toast.LENGTH_LONG).show();
            // Fills the bar, resets it to zero and cancels the dialog, so the next collection
            // opens a dialog that starts from empty.
            MeterController.getInstance(RFAnalysisSitesMapActivity.this).progressDialog.incrementProgressBy(100);
            MeterController.getInstance(RFAnalysisSitesMapActivity.this).progressDialog.setProgress(0);
            MeterController.getInstance(RFAnalysisSitesMapActivity.this).progressDialog.cancel();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The maximum progress is 100 × count × 35. With count 2, as set by
            // showCollectionDialog, that gives 7000.
            MeterController.getInstance(RFAnalysisSitesMapActivity.this).showRfDialog(100*count*35, RFAnalysisSitesMapActivity.this);
            MeterController.getInstance(RFAnalysisSitesMapActivity.this).startLongProgress();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sites_map);
        if(getIntent().getExtras() != null) {
            try {
                // If the extra is not valid JSON, the exception is only printed and siteIds keeps
                // its previous value.
                siteIds = new JSONArray(getIntent().getExtras().getString("SiteIDArray"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            siteIds = new JSONArray();
        }

        dcuId = MeterController.getInstance(RFAnalysisSitesMapActivity.this).getUserName() + "1";
        // The device is recreated first, and only then is config read from getSerialPort for use
        // by the collection task's exporter.
        MeterController.getInstance(RFAnalysisSitesMapActivity.this).recreateDevice();
        config = MeterController.getInstance(RFAnalysisSitesMapActivity.this).getSerialPort();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView imageView = (ImageView) findViewById(R.id.homeButton);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the main screen and finishes this activity, so it is removed from the
                // back stack.
                Intent intent = new Intent(RFAnalysisSitesMapActivity.this,
                        DongleMainActivity.class);
                startActivity(intent);
                RFAnalysisSitesMapActivity.this.finish();
            }
        });
        LinearLayout analyzeButton = (LinearLayout) findViewById(R.id.analyzeButton);
        analyzeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnalysisDialog();
            }
        });

        mapView = (MapView)findViewById(R.id.mapView);
        followButton = (ImageButton) findViewById(R.id.followButton);
        // Flips follow mode and swaps the icon to match. Later GPS fixes check the flag in
        // updateLocation.
        followButton.setOnClickListener((v) -> {
            followLocation = !followLocation;
            if (followLocation) {
                followButton.setImageResource(R.drawable.follow_enabled_icon);
            } else {
                followButton.setImageResource(R.drawable.follow_disabled_icon);
            }
        });
        // Scales the 256-pixel tile to the screen density. For example, density 2.0 gives 512 and
        // density 3.0 gives 768, so tiles keep a similar physical size.
        int tileSize = (int)(256.0f * getBaseContext().getResources().getDisplayMetrics().density);
        System.out.println(tileSize);
        // Tiles come from zoom levels 1 to 19 and are fetched across three OpenStreetMap tile
        // hosts.
        BitmapTileSourceBase tileSource = new XYTileSource("OSM", 1, 19, tileSize, ".png", new String[] {"http://a.tile.openstreetmap.org/",
                "http://b.tile.openstreetmap.org/", "http://c.tile.openstreetmap.org/"});

        mapView.setTileSource(tileSource);
        mapView.setBuiltInZoomControls(true);
        mapView.setMultiTouchControls(true);

        mapView.setEnabled(true);
        mapController = (MapController)mapView.getController();
        // Opens at the source's highest zoom level, 19, where single poles and houses can be told
        // apart.
        mapController.setZoom(tileSource.getMaximumZoomLevel());

        dbHelper = SiteDatabaseHelper.getInstance(RFAnalysisSitesMapActivity.this);
        // The database must be open before loadSiteMarkers runs, because every loader and
        // drawLinks query it.
        database = dbHelper.getOpenDatabase();
        List<OverlayItem> items = new ArrayList<>();
        // The site overlay is added before the markers are loaded and before drawLinks appends
        // polylines. The location overlay is added last, so the "my location" marker is drawn
        // above the site markers and lines.
        siteOverlay = new ItemOverlay(items, getResources().getDrawable(R.drawable.house_icon), this);
        mapView.getOverlays().add(siteOverlay);

        loadSiteMarkers(siteIds);

        myLocationOverlay = new ItemOverlay(new ArrayList<>(), getResources().getDrawable(R.drawable.my_location_icon), this);
        mapView.getOverlays().add(myLocationOverlay);

        // Get the location manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Location setup runs only if fine permission is granted. onPause, onResume
        // and onStop test only fine permission before touching location updates.
        if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Reads the last known GPS fix so the marker can be placed at once, before any live
            // update arrives. It can be null if there has been no fix yet.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            gpsListener = new GpsListener();
            locationManager.registerGnssStatusCallback(gpsListener);
            // A minimum time of 0 and a minimum distance of 0 request every fix the provider
            // produces.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    0,
                    0,
                    locationListener);
            // Initialize the location fields
            if (location != null) {
                updateLocation(location);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("On pause called");
        // The GNSS callback is removed before the permission check, so it is unregistered even
        // when the permission has since been revoked. Location updates are removed only when the
        // permission still holds.
        locationManager.unregisterGnssStatusCallback(gpsListener);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("On resume called");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // Resumes GNSS status and location updates that onPause stopped, but only when fine
        // permission is still granted.
        locationManager.registerGnssStatusCallback(gpsListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                0,
                0,
                locationListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("On stop called");
        // Repeats onPause's teardown, so stopping the activity also leaves no callback or location
        // listener registered.
        locationManager.unregisterGnssStatusCallback(gpsListener);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        locationManager.removeUpdates(locationListener);
    }

    public ItemOverlay myLocationOverlay;
    /**
     * Recenters the map only while following, but always replaces the single "my location" item:
     * all items are removed first, then one new item is added.
     */
    public void updateLocation(Location location) {
        if (followLocation) {
            mapController.setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));
        }
        try {
            myLocationOverlay.removeAllItems();
            myLocationOverlay.addItem(new OverlayItem("My Location", "My Location", new GeoPoint(location)));
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shared by the site overlay and the location overlay. A single tap on an item titled "pole"
     * opens the collection dialog with that pole's gUID, and every other title, including "My
     * Location", does nothing. Both handlers return false, so the events are not consumed.
     */
    public class ItemOverlay extends ItemizedIconOverlay<OverlayItem> {

        public ItemOverlay(List<OverlayItem> aList, Drawable defaultMarker,
                           Context context) {
            super(aList, defaultMarker, new OnItemGestureListener<OverlayItem>() {

                @Override
                public boolean onItemLongPress(int index, OverlayItem item) {
                    return false;
                }

                @Override
                public boolean onItemSingleTapUp(int index, OverlayItem item) {
                    switch (item.getTitle()) {
                        case "pole":
                            System.out.println("pole gUID:" + item.getSnippet());
                            showCollectionDialog(item.getSnippet());
                            break;
                        case "house":
                            break;
                        case "transformer":
                            break;
                    }
                    return false;
                }
            }, context);
        }

    }

    /**
     * For each site, markers are loaded in the order transformers, poles, houses, and then its
     * links are drawn. An entry that cannot be read as a string is printed and skipped, and the
     * loop continues with the next site.
     */
    public void loadSiteMarkers(JSONArray siteIds) {

        for(int i=0;i<siteIds.length();i++) {
            try {
                String siteId = siteIds.getString(i);
                loadTransformerMarkers(siteId);
                loadPoleMarkers(siteId);
                loadHouseMarkers(siteId);
                drawLinks(siteId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void loadTransformerMarkers(String siteId) {
        // Table names are prefixed with the current user name, and rows are ordered by tID. The
        // do-while loop reads at least one row, so the count check guards it against an empty
        // result.
        Cursor c = database.query(MeterController.getInstance(RFAnalysisSitesMapActivity.this).getUserName() + "_transformerTable", null,
                "siteID = ?",
                new String[]{siteId},
                null,
                null,
                "tID",
                null);

        c.moveToFirst();
        if (c.getCount() != 0) {
            do {
                GeoPoint geoPoint = new GeoPoint(c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c.getColumnIndex("longitude")));
                // The title "transformer" sends taps to the ignored case. The marker is labelled
                // in red with the dtrCode and anchored at its top centre.
                OverlayItem overlayItem = new OverlayItem(Integer.toString(c.getInt(c.getColumnIndex("tID"))), "transformer", c.getString(c.getColumnIndex("gUID")), geoPoint);
                overlayItem.setMarker(makePoleMarker(R.drawable.transformer_icon, c.getString(c.getColumnIndex("dtrCode"))));
                overlayItem.setMarkerHotspot(OverlayItem.HotspotPlace.TOP_CENTER);
                siteOverlay.addItem(overlayItem);
            }while (c.moveToNext());
        }
        c.close();
    }

    public void loadHouseMarkers(String siteId) {
        Cursor c = database.query(MeterController.getInstance(this).getUserName() + "_homeTable", null,
                "siteID = ?",
                new String[]{siteId},
                null,
                null,
                "hID",
                null);

        c.moveToFirst();
        if (c.getCount() != 0) {
            do {
                GeoPoint geoPoint = new GeoPoint(c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c.getColumnIndex("longitude")));
                OverlayItem overlayItem = new OverlayItem(Integer.toString(c.getInt(c.getColumnIndex("hID"))), "house", c.getString(c.getColumnIndex("gUID")), geoPoint);
                // The label is the part of the gUID before the first underscore. For example, a
                // gUID of "H12_7" gives the label "H12".
                overlayItem.setMarker(makeHouseMarker(R.drawable.house_icon, c.getString(c.getColumnIndex("gUID")).split("_")[0]));

                // The marker is anchored at its bottom centre, so the house icon sits above its
                // coordinate, while pole and transformer icons hang below theirs.
                overlayItem.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);
                siteOverlay.addItem(overlayItem);
            }while (c.moveToNext());
        }
        c.close();
    }

    public void loadPoleMarkers(String siteId) {
        Cursor c = database.query(MeterController.getInstance(this).getUserName()+ "_poleTable", null,
                "siteID = ?",
                new String[]{siteId},
                null,
                null,
                "pID",
                null);

        c.moveToFirst();
        if (c.getCount() != 0) {
            do {
                GeoPoint geoPoint = new GeoPoint(c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c.getColumnIndex("longitude")));
                // The title "pole" is the only one that opens the collection dialog, and the
                // snippet carries the gUID that CollectionTask looks up.
                OverlayItem overlayItem = new OverlayItem(Integer.toString(c.getInt(c.getColumnIndex("pID"))), "pole", c.getString(c.getColumnIndex("gUID")), geoPoint);
                overlayItem.setMarker(makePoleMarker(R.drawable.pole_icon, c.getString(c.getColumnIndex("poleNo"))));
                overlayItem.setMarkerHotspot(OverlayItem.HotspotPlace.TOP_CENTER);
                siteOverlay.addItem(overlayItem);
            }while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Decodes the icon and copies it into a mutable ARGB_8888 bitmap, because a Canvas can only
     * draw onto a mutable bitmap. It then draws bold 20-pixel black text from the left edge, with
     * the text baseline at half the icon's height.
     */
    public BitmapDrawable makeHouseMarker(int resourceIcon, String text) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), resourceIcon);
        Bitmap bitmap = icon.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize((float) (20.0));
        paint.setFakeBoldText(true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, (float) (0),
                bitmap.getHeight() / 2, paint);

        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Same drawing steps as makeHouseMarker, but the text is red. It is used for both pole and
     * transformer markers.
     */
    public BitmapDrawable makePoleMarker(int resourceIcon, String text) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), resourceIcon);
        Bitmap bitmap = icon.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        paint.setTextSize((float) (20.0));
        paint.setFakeBoldText(true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, (float) (0),
                bitmap.getHeight() / 2, paint);

        return new BitmapDrawable(getResources(), bitmap);
    }

    public void showCollectionDialog(String poleGuid) {
        // The title shows the pole number for the tapped gUID. Choosing Yes starts a collection
        // with mode 1 and count 2, and choosing No only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Pole No :" + dbHelper.findPoleNoByGuid(database, poleGuid))
                .setMessage("Do you want to start data collection from this pole?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new CollectionTask(poleGuid, 1,2).execute();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getLocalClassName();
                    }
                })
                .create()
                .show();
    }

    public void showAnalysisDialog() {
        new AlertDialog.Builder(this)
                .setTitle("RF Data Analysis")
                .setMessage("data collection done, start analyzing RF Data?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resolves the DCU id for the current site set. When no DCU row matches, a
                        // fixed id is sent instead of inserting a new one.
                        dcuId = dbHelper.findDcuIdBySites(database, siteIds);
                        if (dcuId.equalsIgnoreCase("-1")) {
                            dcuId = "testuser100001";
                        }

                        // Passes the site ids as a JSON string, the resolved DCU id and the meter
                        // count for those sites to the analysis screen.
                        Intent intent = new Intent(RFAnalysisSitesMapActivity.this,
                                RFDataAnalysisActivity.class)
                                .putExtra("SiteIDArray",siteIds.toString())
                                .putExtra("tempDCU",dcuId)
                                .putExtra("totalMeters", dbHelper.countMetersForSites(database, siteIds));
                        startActivity(intent);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getLocalClassName();
                    }
                })
                .create()
                .show();
    }

    /**
     * Draws links in two passes. First, each house of the site is joined to the pole whose gUID
     * equals the house's poleID. Second, each pole of the site is joined to its previous pole or
     * to its transformer. When the lookup finds no row, the polyline holds only one point.
     */
    public void drawLinks(String siteId) {
        Cursor h = database.query(MeterController.getInstance(this).getUserName() + "_homeTable", null,
                "siteID = ?",
                new String[]{siteId},
                null,
                null,
                "hID",
                null);

        h.moveToFirst();
        if (h.getCount() != 0) {
            do {
                List<GeoPoint> geoPoints = new ArrayList<>();

                GeoPoint homePoint = new GeoPoint(h.getDouble(h.getColumnIndex("latitude")), h.getDouble(h.getColumnIndex("longitude")));
                geoPoints.add(homePoint);

                //getting pole geopoint
                Cursor p = database.query(MeterController.getInstance(this).getUserName() + "_poleTable", null,
                        "gUID=?",
                        new String[]{h.getString(h.getColumnIndex("poleID"))},
                        null,
                        null,
                        "pID",
                        null);
                p.moveToFirst();
                new StringBuilder().append("pole gUID : ").append(h.getString(h.getColumnIndex("gUID")));
                if (p.getCount() != 0) {
                    GeoPoint poleNode = new GeoPoint(p.getDouble(p.getColumnIndex("latitude")), p.getDouble(p.getColumnIndex("longitude")));
                    geoPoints.add(poleNode);
                }
                p.close();

                Polyline line = new Polyline();
                line.setWidth(3f);
                line.setPoints(geoPoints);
                line.setGeodesic(true);
                // Each link is its own polyline added through the overlay manager after
                // siteOverlay, so links are drawn over the site markers.
                mapView.getOverlayManager().add(line);
                geoPoints.clear();

            }while (h.moveToNext());
        }
        h.close();

        Cursor p = database.query(MeterController.getInstance(this).getUserName() + "_poleTable", null,
                "siteID = ?",
                new String[]{siteId},
                null,
                null,
                "pID",
                null);

        p.moveToFirst();
        if (p.getCount() != 0) {
            do {
                List<GeoPoint> geoPoints = new ArrayList<>();

                //get present Pole geoPoint
                GeoPoint currentPole = new GeoPoint(p.getDouble(p.getColumnIndex("latitude")), p.getDouble(p.getColumnIndex("longitude")));
                geoPoints.add(currentPole);

                //get corresponding geoPoint
                if (p.getString(p.getColumnIndex("transformerID")).equals("-1")) {
                    Cursor prevPole = database.query(MeterController.getInstance(this).getUserName() + "_poleTable", null,
                            "gUID=?",
                            new String[]{p.getString(p.getColumnIndex("prevPoleID"))},
                            null,
                            null,
                            "pID",
                            null);
                    prevPole.moveToFirst();
                    new StringBuilder().append("pole gUID : ").append(p.getString(p.getColumnIndex("prevPoleID")));
                    if (prevPole.getCount() != 0) {
                        GeoPoint otherPole = new GeoPoint(prevPole.getDouble(prevPole.getColumnIndex("latitude")), prevPole.getDouble(prevPole.getColumnIndex("longitude")));
                        geoPoints.add(otherPole);
                    }
                    prevPole.close();
                } else {
                    Cursor otherPole = database.query(MeterController.getInstance(this).getUserName() + "_transformerTable", null,
                            "gUID=?",
                            new String[]{p.getString(p.getColumnIndex("transformerID"))},
                            null,
                            null,
                            "tID",
                            null);
                    otherPole.moveToFirst();
                    new StringBuilder().append("transformer gUID : ").append(p.getString(p.getColumnIndex("transformerID")));
                    if (otherPole.getCount() != 0) {
                        GeoPoint transformer = new GeoPoint(otherPole.getDouble(otherPole.getColumnIndex("latitude")), otherPole.getDouble(otherPole.getColumnIndex("longitude")));
                        geoPoints.add(transformer);
                    }
                    otherPole.close();
                }

                Polyline line = new Polyline();
                line.setWidth(3f);
                line.setPoints(geoPoints);
                line.setGeodesic(true);
                mapView.getOverlayManager().add(line);

            }while (p.moveToNext());
        }
        p.close();
    }

}
