package com.dorsatro.ffm.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

import unnamed.AuthFailureError;
import unnamed.BackoffRetryPolicy;
import unnamed.BaseActivity;
import unnamed.ContextCompat;
import unnamed.FieldForceSession;
import unnamed.DorsaTroDatabaseHelper;
import unnamed.JsonObjectRequest;
import unnamed.NetworkError;
import unnamed.NoConnectionError;
import unnamed.ParseError;
import unnamed.Request;
import unnamed.RequestQueueProvider;
import unnamed.ServerError;
import unnamed.SurveyDbUtils;
import unnamed.TimeoutError;
import unnamed.VolleyCallbacks;
import unnamed.VolleyError;

/**
 * getColumnIndex can return -1. This annotation silences the lint check for the column reads in
 * onCreate.
 */
@SuppressLint("Range")
public class FeederSurveyActivity extends BaseActivity {

    public Toolbar toolbar;
    public MapOverlay mapOverlay, dcuOverlay;
    public MapView mapView;
    public boolean followLocation;
    public JSONArray dcuIdsArray;
    public final int surveyType;
    public ProgressDialog progressDialog;

    public GpsStatusListener gpsListener;
    public String feederId, feederCode;
    public LocationManager locationManager;
    public MapController mapController;
    public ImageButton cameraButton;
    public String currentDcuId, selectedId;
    public double earthRadius;
    public int selectedIndex;
    public List<String> dcuList;
    public int imageCount;
    public boolean isSaving;
    public String note;
    public SQLiteDatabase database;
    public Map<Integer, List<String>> attributeRows, assetInfoMap;
    public LinearLayout notesLayout;
    public String gridId;
    /**
     * Static, so the count is shared by all instances of this activity in the process.
     */
    public static int pendingCount;
    public Boolean deleteAllowed;

    /**
     * Only the engine-start event is handled. It shows a waiting message until a fix arrives. This
     * is registered only below API 24.
     */
    public class GpsStatusListener implements GpsStatus.Listener {

        public GpsStatusListener() {}

        @Override
        public void onGpsStatusChanged(int event) {
            if (event == GpsStatus.GPS_EVENT_STARTED) {
                TextView text = findViewById(R.id.locationView);
                text.setText("Waiting for GPS");
            }
        }

    }

    @SuppressLint("NewApi")
    public GnssStatus.Callback gnssCallback;

    public LocationListener locationListener;

    public LocationListener locationListener2;

    public final void fetchVerifiedAssetsList(final String vendor) {

        String vendorURL = new FieldForceSession(FeederSurveyActivity.this).getBaseUrl() +
                "get_verified_assets_list";

        // The request body is {"project": vendor}, sent with method code 1 and JSON content type.
        Request<JSONObject> verifiedAssetsReq = new JsonObjectRequest(1, vendorURL, null,
                new VolleyCallbacks.ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {


                            // getInt throws if "Status" is absent or not numeric. That is caught
                            // by the outer handler, with no toast shown.
                            int status = response.getInt("Status");
                            if (status == 200) {

                                JSONArray verifiedAssetsList = response.getJSONArray("assetDetails");
                                DorsaTroSurvey.getInstance().setVerifiedAssetsList(verifiedAssetsList.toString());

                                System.out.println("get verified assets list downloaded successfully");


                                try {
                                    // Reads the list back from app storage instead of using the
                                    // response array directly, so it must run after the setter
                                    // above has stored it.
                                    JSONArray verifiedAssetsListFromLocal = new JSONArray(DorsaTroSurvey.getInstance().getVerifiedAssetsList());

                                    // keep only the serial numbers of DCU and VDCU assets
                                    JSONArray verifiedDcuList = new JSONArray();
                                    for (int i = 0; i < verifiedAssetsListFromLocal.length(); i++) {


                                        JSONObject assetObj = verifiedAssetsListFromLocal.getJSONObject(i);
                                        // Case-insensitive match, so "dcu" and "Vdcu" count too.
                                        // Only the serial numbers are kept, not the full asset
                                        // objects.
                                        if (assetObj.getString("AssetType").equalsIgnoreCase("DCU") ||
                                                assetObj.getString("AssetType").equalsIgnoreCase("VDCU")) {
                                            verifiedDcuList.put(assetObj.getString("SerialNo"));
                                        }

                                    }
                                    // Assigned only after the whole loop succeeds, so an asset
                                    // missing "AssetType" or "SerialNo" throws before this line
                                    // and leaves the previous dcuIdsArray in place. An empty
                                    // result still replaces it.
                                    dcuIdsArray = verifiedDcuList;
                                    if (verifiedDcuList.length() == 0) {
                                        Toast.makeText(getApplicationContext(), "vendor not have any dcu access, please contact to store manager", Toast.LENGTH_LONG).show();
                                    } else {
                                        refreshMapFor(FeederSurveyActivity.this);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }


                            } else if (status == 500) {
                                Toast.makeText(FeederSurveyActivity.this, "get verified assets list Response: Status 1 ", Toast.LENGTH_LONG).show();
                            } else if (status == 404) {
                                Toast.makeText(FeederSurveyActivity.this, "get verified assets list Response: Status 404 vendor ffm_username not exist", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(FeederSurveyActivity.this, " get verified assets list Response: Status " + status, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new VolleyCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String message = null;

                        if (error instanceof NoConnectionError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ServerError) {
                            message = "The server could not be found. Please try again after some time!!";
                        } else if (error instanceof NetworkError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof ParseError) {
                            message = "Parsing error! Please try again after some time!!";
                        } else if (error instanceof AuthFailureError) {
                            message = "Cannot connect to Internet...Please check your connection!";
                        } else if (error instanceof TimeoutError) {
                            message = "Connection TimeOut! Please check your internet connection.";
                        }
                        Toast.makeText(FeederSurveyActivity.this,
                                message, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public byte[] getBody() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("project", vendor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return jsonObject.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read from the session each time headers are built, not captured
                // when the request is created.
                headers.put("Authorization", "GP " + new FieldForceSession(FeederSurveyActivity.this).getToken());

                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        verifiedAssetsReq.setRetryPolicy(new BackoffRetryPolicy(20000, 1, 1f));
        RequestQueueProvider.getRequestQueue(FeederSurveyActivity.this).add(verifiedAssetsReq);

    }
    /**
     * Read with MODE_MULTI_PROCESS from the "grampowersurvey" preferences. A missing flag counts
     * as signed out.
     */
    public boolean isUserSignedIn() {
        return getSharedPreferences("grampowersurvey", MODE_MULTI_PROCESS).getBoolean("isUserSignedIn", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String status = bundle.getString("status");
                    // Accepts "done" in any letter case. Other statuses do nothing.
                    if (status.equalsIgnoreCase("done")) {
                        Toast toast = Toast.makeText(this, "Signature capture successful!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 105, 50);
                        toast.show();

                    }
                }
                break;
            }
            case 0: {
                if (resultCode == RESULT_OK) {
                    try {


                        // The camera result is read from this fixed name in internal storage, so
                        // each capture replaces the previous one.
                        File file = new File(getFilesDir(), "newImage.jpg");
                        if (!file.exists()) {
                            Toast.makeText(getBaseContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                            String photoFolderName;
                            // On API 28 and above, photos go under the public Documents folder.
                            // Below that, they go under the external storage root. Both use a
                            // per-user subfolder.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                photoFolderName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                                        + "/DorsaTroSurvey//picFolder/" + DorsaTroSurvey.getInstance().getUsername() + "/";

                            } else {
                                photoFolderName = Environment.getExternalStorageDirectory()
                                        + "/DorsaTroSurvey//picFolder/" + DorsaTroSurvey.getInstance().getUsername() + "/";
                            }
                            File exportdir = new File(photoFolderName);
                            if (!exportdir.exists()) {
                                exportdir.mkdirs();
                            }
                            // Name pattern is dcu_selected_date_time_username.jpg, e.g.
                            // D12_5_<date>_<time>_user.jpg for DCU "D12" and selection "5".
                            File outputFile = new File(exportdir, currentDcuId + "_" + selectedId + "_" +
                                    SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime() + "_" + DorsaTroSurvey.getInstance().getUsername() + ".jpg");

                            // A clash means another capture landed in the same date and time slot.
                            // The old file is deleted and this one is written under the same
                            // pattern without the username, which can itself overwrite an earlier
                            // fallback file.
                            if (outputFile.exists()) {
                                outputFile.delete();
                                outputFile = new File(exportdir, (currentDcuId + "_" + selectedId + "_" +
                                        SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime() + ".jpg"));
                            }

                            FileOutputStream out = new FileOutputStream(outputFile);

                            myBitmap = scaleBitmap(myBitmap, 800f, 1000f, false);

                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                            // The count and the toast happen before flush and close. A failure in
                            // either still leaves the count raised.
                            imageCount += 1;
                            isSaving = true;
                            Toast.makeText(getBaseContext(), "image saved successfully image Count: " + imageCount, Toast.LENGTH_LONG).show();
                            out.flush();
                            out.close();
                            addImageView(outputFile, selectedId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DorsaTroSurvey.getInstance().cacheManager.recordError("Captured Image saving issue",
                                e.getStackTrace()[0].getClassName() + ": " + e.getStackTrace()[0].getLineNumber(), true);
                    }
                    // Outside the try, so a failed save still counts as pending. The early return
                    // for a missing capture file skips this increment.
                    pendingCount +=1;
                }
            }

        }


    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        toolbar = findViewById(R.id.toolbar_main_survey);
        setSupportActionBar(toolbar);
        getSupportActionBar().v(false);

        ImageView back = findViewById(R.id.iv_back_survey_main);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeederSurveyActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        if (!isUserSignedIn()) {
            startActivity(new Intent(this, StartActivity.class));
            // finish() does not end this method, so the setup below still runs for a signed-out
            // user.
            finish();
        }

        try {


            if (!isUserSignedIn()) {
                startActivity(new Intent(this, StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

            JSONArray poleInfo = DorsaTroSurvey.getInstance().getPoleJsonArray();

            attributeRows = new HashMap<>();


            // i and j always move together, so the map key equals the array index. Each value list
            // is positional: name, data type, ui type, isMandatory, values, hint, info type.
            // Readers depend on this order. optString gives "" for a missing key.
            for (int i = 0, j = 0; i < poleInfo.length(); i++, j++) {
                List<String> attributes = new ArrayList<>();
                JSONObject jobj = poleInfo.getJSONObject(i);
                attributes.add(jobj.optString("name"));
                attributes.add(jobj.optString("data type"));
                attributes.add(jobj.optString("ui type"));
                attributes.add(jobj.optString("isMandatory"));
                attributes.add(jobj.optString("values"));
                attributes.add(jobj.optString("hint"));
                attributes.add(jobj.optString("info type"));
                attributeRows.put(j, attributes);
            }

            JSONArray dcuInfo = DorsaTroSurvey.getInstance().getDcuJsonArray();

            assetInfoMap = new HashMap<>();

            for (int i = 0, j = 0; i < dcuInfo.length(); i++, j++) {

                List<String> dcuAttributes = new ArrayList<>();
                JSONObject jdcuObj = dcuInfo.getJSONObject(i);
                dcuAttributes.add(jdcuObj.optString("name"));
                dcuAttributes.add(jdcuObj.optString("data type"));
                dcuAttributes.add(jdcuObj.optString("ui type"));
                dcuAttributes.add(jdcuObj.optString("isMandatory"));
                dcuAttributes.add(jdcuObj.optString("values"));
                dcuAttributes.add(jdcuObj.optString("hint"));
                // The DCU schema uses the key "infoType", while the pole schema uses "info type".
                // Each map reads its own spelling.
                dcuAttributes.add(jdcuObj.optString("infoType"));
                assetInfoMap.put(j, dcuAttributes);

            }


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(DorsaTroSurvey.getInstance().getBaseContext(), "json parse exception occur", Toast.LENGTH_SHORT).show();
            DorsaTroSurvey.getInstance().cacheManager.recordError("Json Exception in Main",
                    e.getStackTrace()[0].getClassName() + ": " + e.getStackTrace()[0].getLineNumber(), true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(DorsaTroSurvey.getInstance().getBaseContext(), "null pointer exception occur", Toast.LENGTH_SHORT).show();
            DorsaTroSurvey.getInstance().cacheManager.recordError("Null Pointer Exception in Main",
                    e.getStackTrace()[0].getClassName() + ": " + e.getStackTrace()[0].getLineNumber(), true);
        }

        // Keyed per company code. With no stored list, the default "[]" yields an empty DCU list.
        String dcuGridIds = getSharedPreferences("grampowersurvey", MODE_MULTI_PROCESS)
                .getString(DorsaTroSurvey.getInstance().getCompanyCode() + "_dcuGridIdList", "[]");


        try {

            // Vendor accounts use the verified DCU serials. Other accounts use the grid ids stored
            // for the company.
            if(FieldForceSession.getInstance(this).isVendorAccess()){
                dcuIdsArray = new JSONArray(DorsaTroSurvey.getInstance().getVerifiedDcusList());
            } else {
                dcuIdsArray = new JSONArray(dcuGridIds);
            }


            dcuList = new ArrayList<>();
            // Slot 0 is a placeholder, so dcuIdsArray index k appears at dcuList index k + 1.
            dcuList.add("Select DCU");
            for (int i = 0; i < dcuIdsArray.length(); i++) {
                dcuList.add(dcuIdsArray.getString(i));
            }
        } catch (JSONException my) {
            my.printStackTrace();
            Toast.makeText(DorsaTroSurvey.getInstance().getBaseContext(), "dcu grid id list parse error", Toast.LENGTH_SHORT).show();
            DorsaTroSurvey.getInstance().cacheManager.recordError("Json Exception in Main",
                    my.getStackTrace()[0].getClassName() + ": " + my.getStackTrace()[0].getLineNumber(), true);

            startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        }


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("GPS event in progress...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            feederId = bundle.getString("siteID");
            System.out.println("feeder ID:" + feederId);
            // Takes the second "_"-separated part and strips slashes, e.g. "S_F/01_x" gives "F01".
            // A siteID without "_" throws here.
            feederCode = feederId.split("_")[1].replace("/", "");
        }

        // Requires the "siteID" extra. Without it, feederCode is still null at this point.
        setTitle(feederCode.toUpperCase());
        ((TextView) findViewById(R.id.siteName)).setText(feederCode.toUpperCase());
        mapView = findViewById(R.id.mapview);


        cameraButton = findViewById(R.id.currLocation);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLocationFetching(FeederSurveyActivity.this, !isLocationFetching(FeederSurveyActivity.this));
                if (isLocationFetching(FeederSurveyActivity.this)) {
                    getLocationButton(FeederSurveyActivity.this).setImageResource(R.drawable.ic_current_location_24dp);
                } else {
                    getLocationButton(FeederSurveyActivity.this).setImageResource(R.drawable.ic_not_current_location_24dp);
                }
            }
        });

        Resources r = getBaseContext().getResources();
        final float dpi = r.getDisplayMetrics().density;
        // Scales the 256-pixel tile size by screen density, e.g. density 2.0 gives 512, so tiles
        // keep their physical size.
        final int TileSizePixels = (int) (256 * dpi);
        System.out.println(TileSizePixels);

        final BitmapTileSourceBase FSMapTileProvider = new XYTileSource("OSM", 1, 19, TileSizePixels, ".png", new String[]{
                "http://a.tile.openstreetmap.org/", "http://b.tile.openstreetmap.org/", "http://c.tile.openstreetmap.org/"});

        mapView.setTileSource(FSMapTileProvider);
        mapView.setBuiltInZoomControls(true);
        mapView.setMultiTouchControls(true);
        mapView.setEnabled(true);
        mapController = (MapController) mapView.getController();
        // Starts at the source's maximum zoom, 19, so the view opens fully zoomed in.
        mapController.setZoom(FSMapTileProvider.getMaximumZoomLevel());


        DorsaTroDatabaseHelper dbhelper = DorsaTroDatabaseHelper.getInstance(getApplicationContext());
        database = dbhelper.openWritableDatabase(getApplicationContext());
        Cursor cursor;

        ArrayList<OverlayItem> myMarkersList = new ArrayList<>();
        Drawable obdimg = getResources().getDrawable(
                R.drawable.singleph_meter);

        // This overlay holds both pole and DCU markers. mapOverlay is added later, so it comes
        // after this one in the overlay list.
        dcuOverlay = new MapOverlay(myMarkersList, obdimg, FeederSurveyActivity.this);
        mapView.getOverlays().add(dcuOverlay);


        // Per-user table, limited to this feeder's siteID and ordered by poleID. Each item takes
        // poleID as its first field, "pole" as title and gUID as description.
        cursor = database.query(DorsaTroSurvey.getInstance().getUsername() + "_poleTable",
                null, "siteID = ?", new String[]{feederId}, null,
                null, "poleID", null);
        // moveToFirst with a count check. An empty result adds no pole markers.
        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            do {

                GeoPoint point = new GeoPoint(cursor.getDouble(cursor.getColumnIndex("latitude")), cursor.getDouble(cursor.getColumnIndex("longitude")));
                OverlayItem overlayItem = new OverlayItem(Integer.toString(cursor.getInt(cursor.getColumnIndex("poleID"))),
                        "pole", cursor.getString(cursor.getColumnIndex("gUID")), point);
                String poleType = cursor.getString(cursor.getColumnIndex("voltageLineType"));

                // poles with a transformer get the feeder marker, others by voltage line type
                if (!cursor.getString(cursor.getColumnIndex("transformerID"))
                        .equals("-1")) {

                    overlayItem.setMarker(createTextDrawable(R.drawable.feeder_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(),
                            cursor.getString(cursor.getColumnIndex("gUID")))));

                } else if (poleType.equals("LT")) {

                    overlayItem.setMarker(createTextDrawable(R.drawable.lt_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(),
                            cursor.getString(cursor.getColumnIndex("gUID")))));
                } else if (poleType.equals("HLT") || poleType.equals("HT")) {

                    overlayItem.setMarker(createTextDrawable(R.drawable.ht_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(),
                            cursor.getString(cursor.getColumnIndex("gUID")))));
                } else {
                    overlayItem.setMarker(createTextDrawable(R.drawable.lt_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(),
                            cursor.getString(cursor.getColumnIndex("gUID")))));

                }
                // The marker anchor is its top centre, not the default.
                overlayItem.setMarkerHotspot(OverlayItem.HotspotPlace.TOP_CENTER);
                dcuOverlay.addItem(overlayItem);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // DCU items use udcuID as the first field, "dcu" as title and dcuID as description. Each
        // marker is labelled with that DCU's grid id.
        cursor = database.query(DorsaTroSurvey.getInstance().getUsername() + "_dcuTable", null, "feederID = ?",
                new String[]{feederId}, null, null, "udcuID", null);

        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            do {

                GeoPoint point = new GeoPoint(cursor.getDouble(cursor.getColumnIndex("latitude")), cursor.getDouble(cursor.getColumnIndex("longitude")));
                OverlayItem overlayItem = new OverlayItem(Integer.toString(cursor.getInt(cursor.getColumnIndex("udcuID"))),
                        "dcu", cursor.getString(cursor.getColumnIndex("dcuID")), point);
                overlayItem.setMarker(createTextDrawable(R.drawable.dtr_green, SurveyDbUtils.getDcuGridId(getApplicationContext(), cursor.getString(cursor.getColumnIndex("dcuID")))));
                overlayItem.setMarkerHotspot(OverlayItem.HotspotPlace.TOP_CENTER);
                dcuOverlay.addItem(overlayItem);
            } while (cursor.moveToNext());
        }

        cursor.close();


        // Runs after both cursors have filled dcuOverlay and before mapOverlay is added.
        drawPoleLines();
        myMarkersList = new ArrayList<>();
        obdimg = getResources().getDrawable(R.drawable.site_marker);

        mapOverlay = new MapOverlay(myMarkersList, obdimg, FeederSurveyActivity.this);
        mapView.getOverlays().add(mapOverlay);


        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // With neither fine nor coarse location granted, onCreate stops here. No GPS status or
        // location listeners are registered, and no last-known fix is shown.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        gpsListener = new GpsStatusListener();
        // GNSS status callbacks are used on API 24 and above. The older GpsStatus listener is used
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.registerGnssStatusCallback(gnssCallback);
        } else {
            locationManager.addGpsStatusListener(gpsListener);
        }

        // Zero time and distance means every GPS fix is delivered to locationListener.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);

        // The last cached fix is shown right away, if one exists, rather than waiting for the
        // first update.
        if (location != null) {
            updateMyLocation(location);
        }

        // The running flag lives on the application object, so tracking through locationListener2
        // is registered once per process, not once per activity instance.
        if (!DorsaTroSurvey.getInstance().running) { //Initialise location tracking
            DorsaTroSurvey.getInstance().running = true;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, DorsaTroSurvey.getInstance().getLocationTrackingIntervalMs(), 0, locationListener2);
        }

    }

}
