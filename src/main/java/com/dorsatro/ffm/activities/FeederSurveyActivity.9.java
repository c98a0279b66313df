package com.dorsatro.ffm.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import unnamed.BaseActivity;
import unnamed.EntryRecord2;
import unnamed.SurveyDbUtils;
import unnamed.sl;

@SuppressLint("Range")
public class FeederSurveyActivity extends BaseActivity {
    public String feederId;
    public String currentDcuId;
    public String selectedId;
    public SQLiteDatabase database;


    public ImageButton cameraButton;
    public TextView locationDisplay;
    public MapOverlay dcuOverlay;
    public Map<Integer, List<String>> entryOptions;
    public LinearLayout surveyListingView;
    public LinearLayout entryLayout;

    public static boolean active;
    public static int backPressCount;
    public boolean followLocation;



    public ProgressDialog progressDialog;
    public double latitude, longitude, minimumAccuracy, altitude;
    public LocationManager locationManager;
    public LocationListener locationListener;
    public Location lastLocation;
    public String note;

    /**
     * This callback is only registered on API 24 and above, which is why the newer-API warning is
     * suppressed.
     */
    @SuppressLint("NewApi")
    public GnssStatus.Callback gnssCallback;
    public GpsStatusListener gpsListener;



    /**
     * When a geo is selected, open a menu dialog with the given options.
     */
    public final void showPickDialog(String[] availableOptions, String objectId, final boolean isYounique, String objectType) {
        //Open dialog on when any geo object selected
        showSelectionDialog("Pick from " + SurveyDbUtils.lookupByType(getApplicationContext(), objectId, objectType), availableOptions, objectId, isYounique);
    }

    /**
     * Asks to confirm updating the survey location.
     */
    public final void confirmLocationUpdate(String surveyId, String type) {
        showConfirmDialog("Do you want to update the survey location?", "Update Location", surveyId, type);
    }

    /**
     * Asks to confirm deleting the survey object.
     */
    public final void promptDeleteSurvey(String surveyId, String type) {
        showConfirmDialog("Do you want to delete the survey object?", "Delete Survey", surveyId, type);
    }





    public final void showDeleteConfirmDialog(String newRollNo, String currentDcuId) {
        final Dialog dialog = new Dialog(FeederSurveyActivity.this, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.dialog_confirm_password);
        dialog.setTitle(currentDcuId + " Survey  ID " + newRollNo);
        dialog.setCancelable(true);
        final EditText confirmPassword = (EditText) dialog.findViewById(R.id.enterPassword);
        final TextView info = (TextView) dialog.findViewById(R.id.textMessage);
        Button confirmBtn = (Button) dialog.findViewById(R.id.okButton);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The survey is deleted only if the typed text equals the stored password exactly.
                // On a mismatch the dialog stays open with an error message so the user can retry.
                if (confirmPassword.getEditableText().toString().equals(DorsaTroSurvey.getInstance().getPassword())) {
                    info.setText("Password Confirmed");
                    DeleteObjectTask deleteObjectTask = new DeleteObjectTask(newRollNo, currentDcuId);
                    deleteObjectTask.execute();
                    dialog.dismiss();
                } else {
                    info.setText("Please enter correct password for deleting survey!");
                }
            }
        });
        dialog.show();
    }

    public final void showUpdateConfirmDialog(String newRollNo, String currentDcuId) {
        final Dialog dialog = new Dialog(FeederSurveyActivity.this, R.style.AppDialogTheme);
        dialog.setContentView(R.layout.dialog_confirm_password);
        dialog.setTitle(currentDcuId + " Survey  ID " + newRollNo);
        dialog.setCancelable(true);
        final EditText confirmPassword = (EditText) dialog.findViewById(R.id.enterPassword);
        final TextView info = (TextView) dialog.findViewById(R.id.textMessage);
        Button confirmBtn = (Button) dialog.findViewById(R.id.okButton);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location update runs only after an exact password match. Otherwise the
                // dialog stays open.
                if (confirmPassword.getEditableText().toString().equals(DorsaTroSurvey.getInstance().getPassword())) {
                    info.setText("Password Confirmed");
                    LocationUpdateTask deleteObjectTask = new LocationUpdateTask(newRollNo, currentDcuId);
                    deleteObjectTask.execute();
                    dialog.dismiss();
                } else {
                    info.setText("Please enter correct password for deleting survey!");
                }
            }
        });
        dialog.show();
    }


    /**
     * Click handler that closes the given dialog.
     */
    public static void closeDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Click handler that closes the given dialog.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void openSelectedFile(File targetFile, View targetViewToUpdate) {
        showImageDialog(targetFile);
    }

    /**
     * File name filter: accepts names starting with the given prefix.
     */
    public static boolean matchesPrefix(String prefix, File dir, String name) {
        // The match is case-sensitive and only the file name is checked.
        return name.startsWith(prefix);
    }

    public class GpsStatusListener implements GpsStatus.Listener {
        public GpsStatusListener() {
        }

        @Override
        public void onGpsStatusChanged(int event) {
            // Only the start event is handled, to show a waiting message until a fix arrives.
            // Other GPS status events are ignored.
            if (event == GpsStatus.GPS_EVENT_STARTED)
                ((TextView) findViewById(R.id.locationView)).setText("Waiting for GPS");
        }
    }

    /**
     * Construct a overlay for the geo and display.
     *
     * @param objectGuid
     * @param objectType
     */
    public final void addSurveyOverlayItem(String objectGuid, String objectType) {
            // Types other than "dcu" and "pole" add nothing to the overlay.
            switch (objectType) {
                case "dcu":
                    // Survey tables are per user: the current username is prefixed to the table
                    // name.
                    Cursor dcuCursor = database.query(
                            DorsaTroSurvey.getInstance().getUsername() + "_dcuTable",
                            null, //Columns - null selects all columns
                            "dcuID = ?",
                            new String[]{String.valueOf(objectGuid)},
                            null,
                            null,
                            null,
                            null
                    );
                    dcuCursor.moveToFirst();
                    // moveToFirst on an empty cursor leaves nothing to read, so the count check
                    // guards every column read. An unknown GUID adds no marker, and the cursor is
                    // still closed.
                    if (dcuCursor.getCount() != 0) {
                        // Use uDCUId instead of GUID when setting ID.
                        OverlayItem myMarker = new OverlayItem(Integer.toString(dcuCursor.getInt(dcuCursor.getColumnIndex("udcuID"))), objectType, objectGuid,
                                new GeoPoint(dcuCursor.getDouble(dcuCursor.getColumnIndex("latitude")),
                                        dcuCursor.getDouble(dcuCursor.getColumnIndex("longitude"))));
                        myMarker.setMarker(createTextDrawable(R.drawable.dtr_green, SurveyDbUtils.getDcuGridId(getApplicationContext(), objectGuid)));
                        myMarker.setMarkerHotspot(OverlayItem.HotspotPlace.TOP_CENTER);
                        dcuOverlay.addItem(myMarker);
                    }
                    dcuCursor.close();
                    break;
                case "pole":
                    Cursor poleCursor = database.query(
                            DorsaTroSurvey.getInstance().getUsername() + "_poleTable",
                            null, //Columns - null selects all columns
                            "gUID = ?",
                            new String[]{String.valueOf(objectGuid)},
                            null,
                            null,
                            null,
                            null
                    );
                    poleCursor.moveToFirst();
                    if (poleCursor.getCount() != 0) {
                        OverlayItem myMarker = new OverlayItem(Integer.toString(poleCursor.getInt(poleCursor.getColumnIndex("poleID"))), objectType, objectGuid,
                                new GeoPoint(poleCursor.getDouble(poleCursor.getColumnIndex("latitude")),
                                        poleCursor.getDouble(poleCursor.getColumnIndex("longitude"))));
                        //Set icons according to pole type
                        String voltageLineType = poleCursor.getString(poleCursor.getColumnIndex("voltageLineType"));
                        // A transformerID other than "-1" marks a pole carrying a transformer,
                        // which takes the feeder icon whatever its voltage. Only "-1" poles are
                        // drawn by voltage.
                        if (!poleCursor.getString(poleCursor.getColumnIndex("transformerID")).equals("-1")) {
                            myMarker.setMarker(createTextDrawable(R.drawable.feeder_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(), objectGuid)));
                        } else {
                            // HT and HLT share the HT icon. LT and any other voltage type use the
                            // LT icon.
                            if (voltageLineType.equals("LT")) {
                                myMarker.setMarker(createTextDrawable(R.drawable.lt_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(), objectGuid)));
                            } else if (voltageLineType.equals("HLT") || voltageLineType.equals("HT")) {
                                myMarker.setMarker(createTextDrawable(R.drawable.ht_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(), objectGuid)));
                            } else {
                                myMarker.setMarker(createTextDrawable(R.drawable.lt_pole, SurveyDbUtils.getPoleNoByGuid(getApplicationContext(), objectGuid)));
                            }
                        }

                        myMarker.setMarkerHotspot(OverlayItem.HotspotPlace.TOP_CENTER);
                        dcuOverlay.addItem(myMarker);
                    }
                    poleCursor.close();
                    break;
            }
        }

    public class MapOverlay extends ItemizedIconOverlay<OverlayItem> {

        public MapOverlay(final List<OverlayItem> overlayItems, Drawable defaultMarker, Context context) {
            super(overlayItems, defaultMarker, new OnItemGestureListener<OverlayItem>() {
                @Override
                public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
                    switch (item.getTitle()) {
                        case "dcu":
                            showPickDialog(new String[]{"View This DCU"}, item.getSnippet(), false, "dcu");
                            break;
                        case "pole":
                            String[] selectArray = new String[]{"Create New Pole", "View This Pole"};
                            List<String> filterList = new ArrayList<String>();
                            for (int i = 0; i < selectArray.length; i++) {
                                // "View" options are always offered. Any other option appears only
                                // if the app allows that selection for the current user.
                                if (selectArray[i].contains("View") || DorsaTroSurvey.getInstance().isSelectionAllowed(selectArray[i])) {
                                    filterList.add(selectArray[i]);
                                }
                            }
                            String[] filterArray = new String[filterList.size()];
                            for (int i = 0; i < filterList.size(); i++) {
                                filterArray[i] = filterList.get(i);
                                System.out.println("i:" + i + " Value:" + filterArray[i]);
                            }
                            showPickDialog(filterArray, item.getSnippet(), false, "pole");
                            break;
                    }
                    // Returning false reports the tap as not handled by this overlay.
                    return false;
                }

                @Override
                public boolean onItemLongPress(int i, OverlayItem overlayItem) {
                    return false;
                }
            }, context);
        }

    }

    private void showLimitExceeded(EntryRecord2 limitRecord) {
        Toast.makeText(getApplicationContext(), "Limit exceed ", Toast.LENGTH_LONG).show();
    }

    /**
     * Polls the GPS provider for up to 20 seconds and keeps the most accurate fix.
     */
    public class LocationFetchTask extends AsyncTask<Void, Integer, Location> {
        public LocationFetchTask() {
        }

        @Override
        public void onPreExecute() {
            // Showing the dialog only when it is hidden avoids a second show call. Making it
            // non-cancelable keeps the user on this screen until the fetch ends.
            if (!progressDialog.isShowing()) {
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        public Location doInBackground(Void... ignored) {
            long clockTime = System.currentTimeMillis();
            Location bestLocation;
            // Each pass re-reads the last known GPS fix, so a fix that arrives through the
            // listener only counts once the provider caches it. The loop ends after 20 seconds, or
            // earlier on a fix under 8 metres.
            do {
                bestLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (sl.a(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && sl.a(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                ) {
                    // Without either location permission, this asks for them under request code
                    // 1340 and ends the task at once. The result is then usually null, which leads
                    // to the restart in onPostExecute.
                    requestPermissions(DorsaTroSurvey.getInstance().locationPermissions,
                            1340);
                    return bestLocation;
                }
                if (bestLocation == null) {
                    // This runs on every pass while no fix is cached. The status callback and the
                    // location listener are registered each time, asking for updates with no
                    // minimum time or distance.
                    try {
                        // GnssStatus.Callback exists only from API 24 (N). Older devices fall back
                        // to the GpsStatus listener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            locationManager.registerGnssStatusCallback(gnssCallback);
                        } else {
                            locationManager.addGpsStatusListener(gpsListener);
                        }
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, locationListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A minimumAccuracy of 0.0 means no fix has been kept yet. A smaller accuracy
                    // radius is better, so a fix replaces the kept one only when its radius is
                    // tighter. For example, 12.5 m replaces a kept 30 m, but 40 m does not.
                    if (minimumAccuracy == 0.0D
                            || bestLocation.getAccuracy() < minimumAccuracy) {
                        System.out.println("minimum accuracy:" + minimumAccuracy);
                        minimumAccuracy = bestLocation.getAccuracy();
                        latitude = bestLocation.getLatitude();
                        longitude = bestLocation.getLongitude();
                        altitude = bestLocation.getAltitude();
                    }
                    if (bestLocation.getAccuracy() < 8) {
                        break;
                    }
                    int progress = (int) (System.currentTimeMillis() / 20000L);
                    this.publishProgress(progress);
                }
            } while (clockTime + 20000L > System.currentTimeMillis());
            // The returned value is the last fix read, not necessarily the most accurate one.
            // onPostExecute then overwrites the kept fields with it.
            lastLocation = bestLocation;
            return bestLocation;
        }

        @Override
        public void onPostExecute(Location success) {
            if (success != null) {
                minimumAccuracy = success.getAccuracy();
                latitude = success.getLatitude();
                longitude = success.getLongitude();
                altitude = success.getAltitude();
                Toast.makeText(getApplicationContext(), "Fetched Location:" + "\nLongitude:" + longitude + "\nLatitude:" + latitude + "\nAccuracy:" + minimumAccuracy, Toast.LENGTH_SHORT).show();
            } else {
                // With no fix, the activity relaunches itself with its own intent, so the location
                // fetch starts over.
                Intent i = FeederSurveyActivity.this.getIntent();
                FeederSurveyActivity.this.finish();
                FeederSurveyActivity.this.startActivity(i);
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
