package com.dorsatro.ffm.activities;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import com.dorsatro.ffm.DorsaTroSurvey;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;
import unnamed.BaseActivity;
import unnamed.ContextCompat;
import unnamed.CsvExportTask;
import unnamed.SurveyDbUtils;

/**
 * Allows getColumnIndex results, which can be -1, to be passed straight to the cursor getters.
 */
@SuppressLint("Range")
public class FeederSurveyActivity extends BaseActivity {
    public MapOverlay itemOverlay;
    public LinearLayout notesLayout;
    public final int surveyType;
    public boolean isSaving;

    /**
     * Deletes a survey object by gUID, removes its map marker and logs the deletion for later
     * sync.
     */
    public class DeleteObjectTask extends AsyncTask<Void, Void, Boolean> {
        public final String objectGuid;
        public String objectType;


        public DeleteObjectTask(String objectGuid, String objectType) {
            this.objectGuid = objectGuid;
            this.objectType = objectType;
        }

        @Override
        public void onPreExecute() {
            FeederSurveyActivity.getProgressDialog(FeederSurveyActivity.this).show();
        }

        @Override
        public Boolean doInBackground(Void... params) {

            // No background work is done; all database access runs in onPostExecute on the UI
            // thread.
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {

            OverlayItem markerToDelete = null;
            switch (objectType) {
                case "pole":
                    FeederSurveyActivity.this.deleteImages(this.objectGuid, "All");
                    // The marker comes from the last row of the whole pole table, read before the
                    // delete; an empty table leaves the cursor without a row and the getters
                    // throw.
                    Cursor curDeletePole = FeederSurveyActivity.getDatabase(FeederSurveyActivity.this).query(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", null, null, null, null, null, null, null);
                    curDeletePole.moveToLast();
                    markerToDelete = new OverlayItem(Integer.toString(curDeletePole.getInt(curDeletePole.getColumnIndex("poleID"))), "pole", curDeletePole.getString(curDeletePole.getColumnIndex("gUID")), new GeoPoint(curDeletePole.getDouble(curDeletePole.getColumnIndex("latitude")), curDeletePole.getDouble(curDeletePole.getColumnIndex("longitude"))));
                    FeederSurveyActivity.getItemOverlay(FeederSurveyActivity.this).removeItem(markerToDelete);
                    FeederSurveyActivity.getDatabase(FeederSurveyActivity.this).delete(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", "gUID = ?", new String[]{this.objectGuid});
                    break;
            }

            // Record the deletion so it can be synced later
            String timeStampDeletePole = SurveyDbUtils.currentDateTime();
            // The deletion record is written for every objectType, not only "pole", with status
            // "new".
            ContentValues deleteCvPole = new ContentValues();
            deleteCvPole.put("gUID", this.objectGuid);
            deleteCvPole.put("objectType", this.objectType);
            deleteCvPole.put("time", timeStampDeletePole);
            deleteCvPole.put("status", "new");

            FeederSurveyActivity.getDatabase(FeederSurveyActivity.this).insert(DorsaTroSurvey.getInstance().getUsername() + "_deleteTable", "", deleteCvPole);

            if (FeederSurveyActivity.getProgressDialog(FeederSurveyActivity.this).isShowing()) {
                FeederSurveyActivity.getProgressDialog(FeederSurveyActivity.this).cancel();
            }

            // Restarting the activity with its own intent reloads the screen from the database.
            Intent refresh = getIntent();
            finish();
            startActivity(refresh);

            // The thread-pool executor lets the export run in parallel with other AsyncTasks
            // instead of queuing behind them.
            new CsvExportTask(FeederSurveyActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Waits for a usable GPS fix and writes it as the new position of the object with the given
     * gUID.
     */
    public class LocationUpdateTask extends AsyncTask<Void, Integer, Location> {
        public final String objectGuid;
        public String objectType;

        public LocationUpdateTask(String guid, String objType) {
            this.objectGuid = guid;
            this.objectType = objType;
        }

        @Override
        public void onPreExecute() {
            FeederSurveyActivity.getProgressDialog(FeederSurveyActivity.this).show();
        }

        @Override
        public Location doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();

            Location returnLastLocation = null;

            // Poll the last GPS fix until it is accurate enough or 20 s have passed
            while ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                returnLastLocation = FeederSurveyActivity.getLocationManager(FeederSurveyActivity.this).getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // A fix counts only when it exists and its accuracy is under 8 m. Otherwise
                // polling continues until 20000 ms after startTime; after that, whatever fix was
                // last read, null or inaccurate, is stored and returned.
                if (returnLastLocation == null || !(returnLastLocation.getAccuracy() < 8.0)) {
                    publishProgress((int) (System.currentTimeMillis() / 20000L));

                    if ((20000L + startTime) > System.currentTimeMillis()) {
                        continue;
                    }
                }
                FeederSurveyActivity.setLastLocation(FeederSurveyActivity.this, returnLastLocation);
                return returnLastLocation;
            }


            // Reached only when neither location permission is granted, so the result stays null.
            return returnLastLocation;
        }


        @Override
        public void onPostExecute(Location lastLocation) {
            int res = -1;
            ContentValues cv;
            String timestamp = SurveyDbUtils.currentDateTime();
            cv = new ContentValues();
            try {
                // A null location throws on the first put, so cv stays empty.
                cv.put("longitude", lastLocation.getLongitude());
                cv.put("latitude", lastLocation.getLatitude());
                cv.put("altitude", lastLocation.getAltitude());
                cv.put("accuracy", lastLocation.getAccuracy());
                cv.put("time", timestamp);
            } catch (NullPointerException e) {
                e.printStackTrace();
                DorsaTroSurvey.getInstance().cacheManager.logError("Location Null Pointer Exception",
                        e.getStackTrace()[0].getClassName() + ":" + e.getStackTrace()[0].getLineNumber(), false);

                // With no location permission, the method returns here and skips the rest,
                // including dismissing the dialog.
                if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                // Ask for location updates again, then reload the screen
                FeederSurveyActivity.getLocationManager(FeederSurveyActivity.this).requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, FeederSurveyActivity.getLocationListener(FeederSurveyActivity.this));
                Intent refresh = getIntent();
                finish();
                startActivity(refresh);
            }

            switch (objectType) {
                case "pole":
                    Cursor curGeoLocationPush = FeederSurveyActivity.getDatabase(FeederSurveyActivity.this).query(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", null, "gUID = ?", new String[]{this.objectGuid}, null, null, null, null);
                    curGeoLocationPush.moveToFirst();

                    if (curGeoLocationPush.getCount() != 0) {

                        OverlayItem re_update = null;
                        String status = curGeoLocationPush.getString(curGeoLocationPush.getColumnIndex("status"));
                        // A row already pushed is flagged "updated" so it syncs again; rows in any
                        // other status keep their status, since cv then carries no status key.
                        if (status.equals("pushed")) {
                            cv.put("status", "updated");
                        }

                        // The old marker is rebuilt from the row's stored coordinates before the
                        // update overwrites them, so removeItem gets the pre-move position;
                        // addSurveyOverlayItemFor then adds a marker from the updated row.
                        re_update = new OverlayItem(Integer.toString(curGeoLocationPush.getInt(curGeoLocationPush.getColumnIndex("poleID"))), "pole", curGeoLocationPush.getString(curGeoLocationPush.getColumnIndex("gUID")), new GeoPoint(curGeoLocationPush.getDouble(curGeoLocationPush.getColumnIndex("latitude")), curGeoLocationPush.getDouble(curGeoLocationPush.getColumnIndex("longitude"))));
                        FeederSurveyActivity.getItemOverlay(FeederSurveyActivity.this).removeItem(re_update);

                        // The where clause spells the column "guID"; SQLite column names are
                        // case-insensitive, so it matches the gUID column used elsewhere.
                        res = FeederSurveyActivity.getDatabase(FeederSurveyActivity.this).update(DorsaTroSurvey.getInstance().getUsername() + "_poleTable", cv, "guID = ?", new String[]{this.objectGuid});
                        FeederSurveyActivity.addSurveyOverlayItemFor(FeederSurveyActivity.this, this.objectGuid, this.objectType);

                        break;

                    } else {
                        break;
                    }
            }

            if (FeederSurveyActivity.getProgressDialog(FeederSurveyActivity.this).isShowing()) {
                FeederSurveyActivity.getProgressDialog(FeederSurveyActivity.this).cancel();
            }

            Intent refresh = getIntent();
            finish();
            startActivity(refresh);

            new CsvExportTask(FeederSurveyActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


}
