package com.dorsatro.ffm;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import unnamed.CrashLogger;
import unnamed.DorsaTroDatabaseHelper;
import unnamed.FieldForceSession;

/**
 * The application object: its session, survey access, settings and device members. The survey
 * session lives in the "grampowersurvey" preferences, which LoginActivity, RedirectActivity and
 * MainActivity fill; network, permission and notification work is left to FieldForceSession.
 */
public class DorsaTroSurvey extends Application {
    private static DorsaTroSurvey instance;

    /** Set while picture uploads of the sync adapter succeed; the last upload decides. */
    public boolean loading = false;
    /** Set while survey data uploads of the sync adapter succeed; the last upload decides. */
    public boolean syncing = false;
    /** True once a survey screen has started GPS tracking; a new login clears it. */
    public boolean running = false;
    /** Cleared before a survey screen is opened from the map. */
    public static boolean enabled = true;

    /** What MainActivity and the survey fragments ask for before they start. */
    public String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
    };
    public String[] locationPermissions = FieldForceSession.locationPermissions;

    public final ErrorRecorder cacheManager = new ErrorRecorder();
    public final LocationTracker locationTracker = new LocationTracker();

    /** Field lists of the selected project's survey form, one per tab; MainActivity sets them. */
    public JSONArray pssJsonArray, feederJsonArray, siteJsonArray, dcuJsonArray, transJsonArray,
            dtMeterJsonArray, poleJsonArray, homeJsonArray, repeaterJsonArray;

    public static DorsaTroSurvey getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A password that an older version kept in plain text is replaced by its hash.
        String password = getPrefs().getString("password", null);
        if (password != null) {
            getPrefs().edit().putString("passwordHash", hashPassword(password)).remove("password").commit();
        }
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
    }

    // ---- session ----

    public boolean isLoggedIn() {
        return getPrefs().getBoolean("isUserSignedIn", false);
    }

    /** Logged in with a survey project selected, which the survey screens need. */
    public boolean isSessionActive() {
        return isLoggedIn() && !getCompanyCode().isEmpty();
    }

    public String getUsername() {
        return getPrefs().getString("username", "");
    }

    /** The stored password: a random salt, "$" and the PBKDF2 hash of the password with it. */
    public String getPassword() {
        return getPrefs().getString("passwordHash", "");
    }

    /** True when the typed text is the signed-in user's password. */
    public boolean isPassword(String typed) {
        String[] saltAndHash = getPassword().split("\\$");
        return saltAndHash.length == 2 && hashPassword(typed, saltAndHash[0]).equals(getPassword());
    }

    /** What is stored for a password, with a new random salt; the password itself is not kept. */
    public static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashPassword(password, Base64.encodeToString(salt, Base64.NO_WRAP));
    }

    static String hashPassword(String password, String salt) {
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                    password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256)).getEncoded();
            return salt + "$" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The selected survey project; RedirectActivity stores it under the empty key. */
    public String getCompanyCode() {
        return getPrefs().getString("", "");
    }

    /** The app's version name, shown on the about screen. */
    public String getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Forgets the signed-in survey user. Saved survey forms, lists and settings stay, and the
     * survey database helper is dropped so the next user opens their own file.
     */
    public void signOut() {
        getPrefs().edit()
                .putBoolean("isUserSignedIn", false)
                .remove("username")
                .remove("passwordHash")
                .remove("Json_array_data")
                .remove("Survey_permissions")
                .commit();
        running = false;
        DorsaTroDatabaseHelper.instance = null;
    }

    public void showNotification(String title, String message, int id) {
        FieldForceSession.getInstance(this).showFfmUpdateNotification(
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE), title, message, id);
    }

    // ---- survey data and access ----

    /** The metadata version of the selected project's survey form; 1 before any is stored. */
    public int getNewVersion() {
        return getPrefs().getInt("newVersion", 1);
    }

    /** The saved survey form of a project, or "" when none is saved. */
    public String loadData(String project) {
        return getPrefs().getString(project + "_data", "");
    }

    public void saveData(String project, String json) {
        getPrefs().edit().putString(project + "_data", json).commit();
    }

    /** The survey forms of every project the user may survey, as received at sign-in. */
    public String getJsonArrayData() {
        return getPrefs().getString("Json_array_data", "");
    }

    /** True when sign-in granted at least one survey project. */
    public boolean hasSurveyAccess() {
        try {
            return new JSONArray(getJsonArrayData()).length() > 0;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * True when the sign-in's SurveyPermissions list names this menu or dialog option (the case
     * of the letters does not matter).
     */
    public boolean isSelectionAllowed(String title) {
        try {
            JSONArray allowed = new JSONArray(getPrefs().getString("Survey_permissions", "[]"));
            for (int i = 0; i < allowed.length(); i++) {
                if (allowed.optString(i).equalsIgnoreCase(title)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            CrashLogger.logException(e);
        }
        return false;
    }

    /** "True" or "False", from the selected project's survey form. */
    public String getMeterInstallationAccess() {
        return getPrefs().getString("meterInstallationAccess", "False");
    }

    public String getMoveAssetsAccess() {
        return getPrefs().getString("isMoveAssetsAccess", "False");
    }

    public String getCreateSiteAccess() {
        return getPrefs().getString("isCreateSiteAccess", "False");
    }

    public String getPssFeederAccess() {
        return getPrefs().getString("isPssFeederAccess", "False");
    }

    public boolean hasDcuGridIdList(String project) {
        return getPrefs().contains(project + "_dcuGridIdList");
    }

    public boolean hasSitesIdList(String project) {
        return getPrefs().contains(project + "_sitesIdList");
    }

    public boolean hasPssFeederList(String project) {
        return getPrefs().contains(project + "_pssFeederList");
    }

    public JSONArray getPssJsonArray() {
        return pssJsonArray;
    }

    public void setPssJsonArray(JSONArray pssJsonArray) {
        this.pssJsonArray = pssJsonArray;
    }

    public JSONArray getFeederJsonArray() {
        return feederJsonArray;
    }

    public void setFeederJsonArray(JSONArray feederJsonArray) {
        this.feederJsonArray = feederJsonArray;
    }

    public JSONArray getSiteJsonArray() {
        return siteJsonArray;
    }

    public void setSiteJsonArray(JSONArray siteJsonArray) {
        this.siteJsonArray = siteJsonArray;
    }

    public JSONArray getDcuJsonArray() {
        return dcuJsonArray;
    }

    public void setDcuJsonArray(JSONArray dcuJsonArray) {
        this.dcuJsonArray = dcuJsonArray;
    }

    public void setTransJsonArray(JSONArray transJsonArray) {
        this.transJsonArray = transJsonArray;
    }

    public JSONArray getTransJsonArray() {
        return transJsonArray;
    }

    public void setDtMeterJsonArray(JSONArray dtMeterJsonArray) {
        this.dtMeterJsonArray = dtMeterJsonArray;
    }

    public JSONArray getDtMeterJsonArray() {
        return dtMeterJsonArray;
    }

    public JSONArray getPoleJsonArray() {
        return poleJsonArray;
    }

    public void setPoleJsonArray(JSONArray poleJsonArray) {
        this.poleJsonArray = poleJsonArray;
    }

    public void setHomeJsonArray(JSONArray homeJsonArray) {
        this.homeJsonArray = homeJsonArray;
    }

    public JSONArray getHomeJsonArray() {
        return homeJsonArray;
    }

    public void setRepeaterJsonArray(JSONArray repeaterJsonArray) {
        this.repeaterJsonArray = repeaterJsonArray;
    }

    public JSONArray getRepeaterJsonArray() {
        return repeaterJsonArray;
    }

    // ---- vendor and verified assets ----

    /** The verified assets as a JSON array text, "[]" before the first fetch. */
    public String getVerifiedAssetsList() {
        return getPrefs().getString("verifiedAssetsList", "[]");
    }

    public void setVerifiedAssetsList(String list) {
        getPrefs().edit().putString("verifiedAssetsList", list).commit();
    }

    /** The serial numbers of the verified DCUs as a JSON array text. */
    public String getVerifiedDcusList() {
        return getPrefs().getString("verifiedDcusList", "[]");
    }

    public void setVerifiedDcusList(String list) {
        getPrefs().edit().putString("verifiedDcusList", list).commit();
    }

    public void setForcefulSurveyAccess(boolean access) {
        getPrefs().edit().putBoolean("isForcefulSurvey", access).commit();
    }

    public void setSerialNumberManuallyAccess(boolean access) {
        getPrefs().edit().putBoolean("isManualSerialSelect", access).commit();
    }

    /** Same key as the site list downloads write. */
    public void setHaveOnlyCIAccess(String access) {
        getPrefs().edit().putString("haveOnlyCIAccess", access).commit();
    }

    // ---- settings ----

    public boolean isSiteLocationEnabled() {
        return getPrefs().getBoolean("siteLocationEnabled", false);
    }

    public void setSiteLocationEnabled(boolean enabled) {
        getPrefs().edit().putBoolean("siteLocationEnabled", enabled).commit();
    }

    public boolean isNewHousesColorCoding() {
        return getPrefs().getBoolean("newHousesColorCoding", true);
    }

    public void setNewHousesColorCoding(boolean colorCoding) {
        getPrefs().edit().putBoolean("newHousesColorCoding", colorCoding).commit();
    }

    /** The GPS update interval of the user profile, stored at sign-in. */
    public int getLocationTrackingIntervalMs() {
        return getPrefs().getInt("LOCATION_TRACKING_INTERVAL_MS", 10000);
    }

    // ---- device ----

    public boolean hasLocationPermission() {
        return FieldForceSession.getInstance(this).hasLocationPermissions();
    }

    public boolean hasStoragePermission() {
        return FieldForceSession.getInstance(this).hasStoragePermissions();
    }

    public boolean hasCameraPermission() {
        return FieldForceSession.getInstance(this).hasCameraPermission();
    }

    public boolean isNetworkConnected() {
        return FieldForceSession.getInstance(this).isNetworkConnected();
    }

    /** Writes the errors the survey screens catch to the app's log. */
    public static class ErrorRecorder {
        /** where is the class and line; error tells an error from a notice. */
        public void record(String title, String where, boolean error) {
            CrashLogger.logMessage((error ? "error: " : "notice: ") + title + " at " + where);
        }
    }

    /** The last GPS fix of the survey screens. */
    public static class LocationTracker {
        public double longitude, latitude, altitude;
        public float accuracy;
        public long time;

        public synchronized void updateLocation(double longitude, double latitude, double altitude, float accuracy) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.altitude = altitude;
            this.accuracy = accuracy;
            this.time = System.currentTimeMillis();
        }
    }
}
