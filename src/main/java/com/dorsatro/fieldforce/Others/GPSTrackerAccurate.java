/*
 * A service that tracks the most precise fix seen, meaning the one with the smallest
 * Location.getAccuracy radius, in the static bestLocation, and exposes it through the static
 * resultLocation. fetchLocation clears both statics and then reads the network last-known fix. It
 * reads the GPS fix only if no result was found, and it registers for updates with no time or
 * distance limit. onLocationChanged keeps applying the same "keep the smaller radius" rule.
 * LocationFetchTask polls both providers' last-known fixes on a pool thread for about five seconds
 * and then publishes the best one as resultLocation. All paths write to the same statics, so they
 * share one best fix across instances.
 */
package com.dorsatro.fieldforce.Others;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import unnamed.PermissionHelper;

public class GPSTrackerAccurate extends Service implements LocationListener {

    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    public boolean providerAvailable =false;
    public double latitude,longitude;
    /**
     * Starts at 100, and getAccuracy returns 100 until a fix has been stored.
     */
    public double accuracy=100;
    public static Location bestLocation;
    public static Location resultLocation;
    public LocationManager locationManager;
    public GPSTrackerAccurate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
      fetchLocation();
        return Service.START_NOT_STICKY;
    }


    public Location fetchLocation() {
        // Both statics are cleared first, so fixes from earlier calls or from the background task
        // do not take part in this comparison.
        resultLocation=null;
        bestLocation=null;
        try {
            locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsEnabled || networkEnabled) {
                providerAvailable = true;

                if (networkEnabled) {
                    if (ContextCompat.checkSelfPermission(GPSTrackerAccurate.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(GPSTrackerAccurate.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)  {
                        return null;


                    }
                    // Zero time and zero distance ask for every update the provider produces.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);

                    if (locationManager != null) {
                        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            if(bestLocation!=null){
                                // A smaller getAccuracy value means a tighter radius. With a best
                                // fix of 50 m and a new one of 20 m, 50 > 20, so the new fix
                                // replaces it; a 70 m fix would be ignored.
                                if(bestLocation.getAccuracy()>location.getAccuracy()){
                                    bestLocation=location;
                                }
                            }else{
                                bestLocation=location;
                            }
                            resultLocation=bestLocation;
                            latitude = resultLocation.getLatitude();
                            longitude = resultLocation.getLongitude();
                            accuracy=resultLocation.getAccuracy();
                        }
                    }
                }

                if (gpsEnabled) {
                    // GPS is consulted only when the network branch produced no result. In that
                    // case GPS updates are also not registered by this call.
                    if (resultLocation == null) {
                        // the permission results are not enforced here; a missing permission ends in the catch below
                        if (ContextCompat.checkSelfPermission(GPSTrackerAccurate.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            ContextCompat.checkSelfPermission(GPSTrackerAccurate.this,Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

                        if (locationManager != null) {
                            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                if(bestLocation!=null){
                                    if(bestLocation.getAccuracy()>location.getAccuracy()){
                                        bestLocation=location;
                                    }
                                }else{
                                    bestLocation=location;
                                }
                                resultLocation=bestLocation;
                                latitude = resultLocation.getLatitude();
                                longitude = resultLocation.getLongitude();
                                accuracy=resultLocation.getAccuracy();
                            }
                        }
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when no last-known fix was found. Callbacks arriving later can still fill
        // resultLocation after this returns.
        return resultLocation;

    }


    /**
     * Returns the latitude of resultLocation when set, otherwise the last cached value, which is
     * 0.0 if none was ever stored.
     */
    public double getLatitude2() {
        if (resultLocation != null) {
            latitude = resultLocation.getLatitude();
        }

        // return latitude
        return latitude;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        if (resultLocation != null) {
            longitude = resultLocation.getLongitude();
        }

        // return longitude
        return longitude;
    }

    /**
     * Function to get accuracy
     */
    public double getAccuracy() {
        if (resultLocation != null) {
            accuracy = resultLocation.getAccuracy();
        }

        // return accuracy
        return accuracy;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null callbacks are ignored. After each accepted callback, resultLocation mirrors
        // bestLocation.
        if(location!=null){
            if(bestLocation!=null){
                if(bestLocation.getAccuracy()>location.getAccuracy()){
                    bestLocation=location;
                }
            }else{
                bestLocation=location;
            }
            resultLocation=bestLocation;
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

    @Override
    public IBinder onBind(Intent arg0) {
        fetchLocation();
        return null;
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * A non-static inner class, so it holds the enclosing service and writes that service's
     * locationManager field and the shared statics.
     */
    public class LocationFetchTask extends AsyncTask<Void, Void, Location> {

        public Context appContext;

        /**
         * The passed context is used only to reach the application context for the permission
         * check and the system service.
         */
        public LocationFetchTask(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Location doInBackground(Void... voids) {

            try {
                // The start time for the five-second limit checked at the end of each pass.
                long currentCollectionTimeMIlli = System.currentTimeMillis();
                while (true) {

                        // Only fine location permission is checked here, unlike fetchLocation,
                        // which also accepts coarse. Without it the task returns null at once.
                        if (ContextCompat.checkSelfPermission(appContext.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            return null;
                        }
                        locationManager = (LocationManager) appContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                        // Each pass reads both providers again with no pause, and keeps the
                        // smaller-radius fix just as onLocationChanged does.
                        if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
                            Location lastKnownGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (bestLocation != null) {
                                if (bestLocation.getAccuracy() > lastKnownGps.getAccuracy()) {
                                    bestLocation = lastKnownGps;
                                }
                            } else {
                                bestLocation = lastKnownGps;
                            }

                        }

                        if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
                            Location lastKnownNET = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (bestLocation != null) {
                                if (bestLocation.getAccuracy() > lastKnownNET.getAccuracy()) {
                                    bestLocation = lastKnownNET;
                                }
                            } else {
                                bestLocation = lastKnownNET;
                            }
                        }


                    // The early exit needs a non-null best fix whose accuracy is below zero.
                    // Otherwise the loop runs until the time limit below.
                    if(bestLocation!=null&&bestLocation.getAccuracy()!=0&&bestLocation.getAccuracy()<0){
                        break;
                    }
                    // 5 * 1000 = 5000 ms since the loop began.
                    if((System.currentTimeMillis()-currentCollectionTimeMIlli)>=(5*1000)){
                        break;
                    }
                }
            }catch (Exception e){
                // An exception ends polling, and the best fix found so far is still returned.
                e.printStackTrace();
            }
            return bestLocation;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPostExecute(Location location) {
            super.onPostExecute(location);
            // Runs on the main thread. A non-null result is the shared bestLocation itself, which
            // is copied into resultLocation for the getters.
            if(location!=null){
                resultLocation=bestLocation;
            }
            if(resultLocation!=null){
                new StringBuilder().append(resultLocation.getLatitude()).append("  post execute from Offline ").append(resultLocation.getLongitude());
            }

        }
    }

    public void fetchLocationInBackground(Context appContext) {
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // waiting in the default serial queue.
        new LocationFetchTask(appContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
