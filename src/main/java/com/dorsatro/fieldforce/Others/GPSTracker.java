/*
 * A service that reports a device location from the providers' last known fixes and registers
 * itself for further updates. fetchLocation checks which providers are on and reads the network
 * fix first. It returns null early if neither fine nor coarse permission is granted. It asks GPS
 * only when no location is stored yet. The stored fix lives in the static lastLocation, which
 * onLocationChanged overwrites and the getters read from, falling back to their cached fields when
 * it is null. Both onStartCommand and onBind run fetchLocation, and onDestroy unregisters the
 * listener.
 */
package com.dorsatro.fieldforce.Others;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import unnamed.PermissionHelper;

public class GPSTracker extends Service implements LocationListener {

    /**
     * These flags hold the results of the last fetchLocation call. isProviderAvailable is only
     * ever set to true here, so it stays true for this instance once any provider was seen on.
     */
    public boolean isGPSEnabled = false;
    public boolean isNetworkEnabled = false;
    public boolean isProviderAvailable=false;
    public double latitude,longitude;
    public double accuracy=0;
    /**
     * Static, so one value is shared by every instance and outlives a single call. A fix stored by
     * an earlier call or callback is still returned later.
     */
    public static Location lastLocation;
    public LocationManager locationManager;
    public GPSTracker() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
      fetchLocation();
        // With START_NOT_STICKY the system does not recreate the service after killing it unless a
        // new start request arrives.
        return Service.START_NOT_STICKY;
    }


    public Location fetchLocation() {
        try {
            locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPSEnabled || isNetworkEnabled) {
                isProviderAvailable = true;

                if (isNetworkEnabled) {
                    // The early return needs both permissions to be denied; holding either one is
                    // enough to continue.
                    if (ContextCompat.checkSelfPermission(GPSTracker.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(GPSTracker.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)  {
                        return null;


                    }
                    // Updates are requested at most every 1000 ms and 1 metre, with this service
                    // as the listener, so fixes arrive through onLocationChanged.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
                    if (locationManager != null) {
                        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            lastLocation = location;
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                if (isGPSEnabled) {
                    // GPS is skipped whenever a location is already stored, whether from the
                    // network branch just above or from an earlier call.
                    if (lastLocation == null) {
                        // the permission results are not enforced here; a missing permission ends in the catch below
                        if (ContextCompat.checkSelfPermission(GPSTracker.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            ContextCompat.checkSelfPermission(GPSTracker.this,Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
                        if (locationManager != null) {
                            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                lastLocation = location;
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }

                }

            }

        } catch (Exception e) {
            // After an exception the method still returns whatever lastLocation already holds,
            // which may be null.
            e.printStackTrace();
        }
        return lastLocation;

    }


    /**
     * Function to get latitude
     */
    public double getLatitude() {
        // Falls back to the cached field, which is 0.0 when no fix was ever stored.
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }

        // return latitude
        return latitude;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }

        // return longitude
        return longitude;
    }

    /**
     * Function to get accuracy
     */
    public double getAccuracy() {
        // Accuracy starts at 0, so 0 is returned while no fix has been stored.
        if (lastLocation != null) {
            accuracy = lastLocation.getAccuracy();
        }

        // return accuracy
        return accuracy;
    }


    /**
     * Function to check if a location provider is available
     *
     * @return boolean
     */
    public boolean isProviderAvailable() {
        return this.isProviderAvailable;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each new fix replaces the stored one with no accuracy comparison, so the most recent fix
        // always wins.
        lastLocation = location;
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
        // Clients that bind receive a null binder, but the bind still triggers a location fetch.
        fetchLocation();
        return null;
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // One removeUpdates call drops the network and GPS requests together, because both
            // were registered with this same listener.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
