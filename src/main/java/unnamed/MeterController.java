package unnamed;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Central holder for app-wide state: the serial device, the shared progress dialog and accessors
 * for the preference files "MyPrefs", "DCU Configuration" and "FwPrefs".
 */
public class MeterController {

  /**
   * These are the permissions that hasStoragePermissions and hasLocationPermission check.
   */
  public static final String[] requiredPermissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.ACCESS_FINE_LOCATION
  };


  /**
   * Set by the constructor. The static getters below throw NullPointerException until an
   * MeterController has been built.
   */
  public static Context appContext = null;
  public static MeterController instance = null;

  public DeviceClient serialPort;
  public ProgressDialog progressDialog;

  public CommandLogger sessionHelper;

  public static String getAndroidId() {
    return Settings.Secure.getString(appContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static String getDeviceId() {
    return getAndroidId();
  }

  public DeviceClient getSerialPort() {
    return serialPort;
  }

  /**
   * Order matters here. The version code is saved and the port opened before sessionHelper exists,
   * so nothing in that part may use sessionHelper.
   */
  public MeterController(Context context) {
    appContext = context;
    PackageManager packageManager = appContext.getPackageManager();
    // Removes any default activities recorded for this package, so matching intents prompt the
    // user again.
    packageManager.clearPackagePreferredActivities(appContext.getPackageName());

    serialPort = new UsbSerialDevice(appContext, 10000);
    saveVersionCode("dongle_generic_v4_05");

    try {
      System.out.println("mser open onCreate");
      serialPort.open();
    } catch (MeterException ex) {
      ex.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
      Toast.makeText(appContext, "No devices available OnCreate ", Toast.LENGTH_SHORT).show();
      UsbManager usbManager = (UsbManager) appContext.getSystemService(Context.USB_SERVICE);
      HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
      Iterator<UsbDevice> iterator = deviceList.values().iterator();
      // This is true when at least one USB device is listed. hasNext() does not consume an
      // element, so the loop below still visits every device.
      boolean empty = iterator.hasNext();
      if (empty){
              while(iterator.hasNext()){
                UsbDevice device = iterator.next();
                if(device != null){
                  // recreateDevice runs once for each non-null listed device. With two devices the
                  // port is closed and reopened twice.
                  recreateDevice();
                }
              }
      }else{
        Toast.makeText(appContext, "No device connected", Toast.LENGTH_SHORT).show();
      }

    }
    sessionHelper = new CommandLogger(context);
    CrashLogger.setCustomKey("username",getUserName());
  }

  /**
   * Not synchronized. Only the context from the first call is kept, and later contexts are
   * ignored.
   */
  public static MeterController getInstance(Context context) {
    if (instance == null) {
      instance = new MeterController(context);
    }

    return instance;
  }

  public int selectedIndex = -1;
  public boolean active = false;
  public long lastTimestamp = 0;

  public void saveSiteList(String siteListJson) {
    // Each accessor opens its preference file again. commit() writes on the calling thread and its
    // result is discarded.
    SharedPreferences sharedPref = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putString("site_list_json", siteListJson);
    editor.commit();
  }

  public void saveProjectList(String projectListJson) {
    SharedPreferences sharedPref = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putString("project_list_json", projectListJson);
    editor.commit();
  }

  public void saveSeqCommands(String seqCommandsJson) {
    SharedPreferences sharedPref = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putString("seq_commands_json", seqCommandsJson);
    editor.commit();
  }

  public void saveToken(String token) {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("token", token);
    editor.commit();
  }

  public void saveProject(String project) {
    // Same file and key as the "project" written by saveDcuConfiguration, so the last write from
    // either method wins.
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("DCU Configuration", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("project", project);
    editor.commit();
  }


  public void saveDcuConfiguration(String siteId, int network, int channel, String project) {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("DCU Configuration", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("dcuSiteID", siteId);
    editor.putString("project", project);
    editor.putInt("dcuNetwork", network);
    editor.putInt("dcuChannel", channel);
    editor.commit();
  }

  /**
   * Resets site, network and channel to the defaults their getters use. "project" is left as it
   * is.
   */
  public void clearDcuConfiguration() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("DCU Configuration", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("dcuSiteID", "");
    editor.putInt("dcuNetwork", 0);
    editor.putInt("dcuChannel", 0);
    editor.commit();
  }

  public void saveFwState(String meterAddress, String result, int numBytesSent) {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("FwPrefs", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("FwMeterAddress", meterAddress);
    editor.putString("FwResult", result);
    editor.putInt("FwNumBytesSent", numBytesSent);
    editor.commit();
  }

  public void saveFwBytesSent(int numBytesSent) {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("FwPrefs", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt("FwNumBytesSent", numBytesSent);
    editor.commit();
  }

  public void saveFwMeterAddress(String meterAddress) {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("FwPrefs", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("FwMeterAddress", meterAddress);
    editor.commit();
  }



  /**
   * Dropping these singletons makes their next use build fresh instances. Only "MyPrefs" is
   * cleared, so the DCU and firmware files survive a logout.
   */
  public void clearSessionPreferences() {
    SiteDatabaseHelper.instance = null;
    SeqCommandsDatabaseHelper.instance = null;
    DataLogger.instance = null;

    SharedPreferences preferences = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = preferences.edit();
    editor.clear();
    editor.commit();
  }

  /**
   * Defaults to false. clearSessionPreferences removes this key, which logs the user out.
   */
  public boolean isLoggedIn() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    return sharedPreferences.getBoolean("isLoggedin", false);
  }

  /**
   * An open port is closed and reopened on the same object. Otherwise a new UsbSerialDevice
   * replaces it first. Failures are only printed, so callers cannot tell whether open() succeeded.
   */
  public void recreateDevice() {
    if (serialPort != null && serialPort.isOpen()) {
      try {
        getSerialPort().close();
        getSerialPort().open();
        System.out.println("device created again by open serial method");
      } catch (MeterException ex) {
        ex.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    } else {
      serialPort = new UsbSerialDevice(appContext, 10000);
      try {
        getSerialPort().close();
        getSerialPort().open();
        System.out.println("device created again by open serial method");
      } catch (MeterException ex) {
        ex.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Unlike recreateDevice, both branches replace serialPort with a new UsbSerialDevice before the
   * close/open.
   */
  public void recreateDeviceAndReset() {
    if (serialPort != null && serialPort.isOpen()) {
      try {
        serialPort = new UsbSerialDevice(appContext, 10000);
        getSerialPort().close();
        getSerialPort().open();
        System.out.println("device created again by open serial method");
      } catch (MeterException ex) {
        ex.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    } else {
      serialPort = new UsbSerialDevice(appContext, 10000);
      try {
        getSerialPort().close();
        getSerialPort().open();
        System.out.println("device created again by open serial method");
      } catch (MeterException ex) {
        ex.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }
  }


  public boolean isNetworkConnected() {
    ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }

  /**
   * The rate is stored only after the port call returns. A NullPointerException gives false and
   * leaves the stored rate unchanged.
   */
  public boolean setBaudRate(int newBaudRate) {
    try {
      getSerialPort().setBaudRate(newBaudRate);
      Toast.makeText(appContext, "FT Baud Rate set", Toast.LENGTH_SHORT).show();

      SharedPreferences sharedPreferences = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);

      SharedPreferences.Editor editor = sharedPreferences.edit();

      editor.putInt("baudRate", newBaudRate);

      editor.commit();
      return true;
    } catch (NullPointerException e) {
      e.printStackTrace();
      return false;
    }
  }

  public void saveVersionCode(String name) {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString("VersionCode", name);
    editor.commit();
  }

  /**
   * Once progress reaches max, later calls are ignored, including ones that would lower it.
   */
  public void setProgress(int progress) {
    if (progressDialog.getProgress() < progressDialog.getMax()) {
      progressDialog.setProgress(progress);
    }
  }

  public void setProgressMax(int max) {
    progressDialog.setMax(max);

  }

  public void dismissProgressDialog() {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }


  /**
   * Only builds an indeterminate, non-cancellable dialog. The progress tasks call show() in
   * onPreExecute.
   */
  public void showProgressDialog(Context context) {
    try {
      progressDialog = new ProgressDialog(context);
      progressDialog.setMessage("Processing...");
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setIndeterminate(true);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setCancelable(false);
    } catch (Exception e) {
      e.printStackTrace();
    }


  }

  public void startProgressTimer(int duration) {
    DelayedDismissTask task = new DelayedDismissTask(duration);
    task.execute();
  }

  public void startIndefiniteProgress() {
    RepeatingDismissTask repeatingDismissTask = new RepeatingDismissTask(Integer.MAX_VALUE);
    repeatingDismissTask.execute();
  }

  public void startLongProgress() {
    RepeatingDismissTask repeatingDismissTask = new RepeatingDismissTask(500000);
    repeatingDismissTask.execute();
  }


  /**
   * Shows the shared dialog before running and dismisses it if the task is cancelled.
   */
  public class DelayedDismissTask extends AsyncTask<Void, Void, Void> {

    public int delayMs;

    public DelayedDismissTask(int delayMs) {
      this.delayMs = delayMs;
    }

    @Override
    public Void doInBackground(Void... voids) {
      long duration = delayMs;
      Timer timer = new Timer();
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          System.out.println("Timer run");
          if (progressDialog != null) {
            if (progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
          }
          timer.cancel();
        }
      }, duration);
      return null;
    }

    @Override
    public void onCancelled() {
      System.out.println("progress cancelled");
      if (progressDialog != null) {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      }
      super.onCancelled();
    }

    @Override
    public void onPreExecute() {
      System.out.println("progress pre execute");
      super.onPreExecute();
      if (progressDialog != null) {
        if (!progressDialog.isShowing()) {
          progressDialog.show();
        }
      }
    }


  }

  /**
   * Shows the shared dialog before running. The Timer is never cancelled here, so after the first
   * run the dismiss check repeats every 1000 ms on the Timer's thread.
   */
  public class RepeatingDismissTask extends AsyncTask<Void, Void, Void> {
    public int durationSeconds;

    public RepeatingDismissTask(int durationSeconds) {
      this.durationSeconds = durationSeconds;
    }

    @Override
    public Void doInBackground(Void... voids) {
      long duration = durationSeconds;
      Timer timer = new Timer();
      timer.schedule(new TimerTask() {


        @Override
        public void run() {
          System.out.println("Timer run method");
          if (progressDialog != null) {
            if (progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
          }
        }
      }, 10000L * (duration * 1000L), 1000L);
      return null;
    }

    @Override
    public void onCancelled() {
      System.out.println("progress cancelled");
      if (progressDialog != null) {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      }
      super.onCancelled();
    }

    @Override
    public void onPreExecute() {
      System.out.println("progress pre execute");
      super.onPreExecute();
      if (progressDialog != null) {
        if (!progressDialog.isShowing()) {
          progressDialog.show();
        }
      }
    }

  }

  /**
   * Replaces the shared dialog reference. Later setProgress and setProgressMax calls act on this
   * dialog.
   */
  public void showFetchDialog(int MAX, Context context) {
    progressDialog = new ProgressDialog(context,
        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

    progressDialog.setTitle("Fetching data...");
    progressDialog.setMessage("Processing...");
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setMax(MAX);
    progressDialog.setIndeterminate(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);
    // Shows the percentage with up to two decimals. For example, 37 of 300 displays as 12.33%.
    NumberFormat nf = NumberFormat.getPercentInstance();
    nf.setMaximumFractionDigits(2);

    progressDialog.setProgressPercentFormat(nf);
    // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind it.
    progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    progressDialog.getWindow().setGravity(Gravity.CENTER);
  }

  /**
   * Same setup as showFetchDialog, but it keeps the default percent format.
   */
  public void showRfDialog(int MAX, Context context) {
    progressDialog = new ProgressDialog(context,
        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

    progressDialog.setTitle("Collecting Rf analysis data from meters...");
    progressDialog.setMessage("Processing...");
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setMax(MAX);
    progressDialog.setIndeterminate(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);

    progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    progressDialog.getWindow().setGravity(Gravity.CENTER);
  }


  public String getToken() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    return sharedPreferences.getString("token", "");
  }

  public String getEmail() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    String emailDum = sharedPreferences.getString("emailKey", "").trim();
    return emailDum;
  }


  /**
   * Deletes the user's rows before inserting, so this path leaves at most one row per UID. The
   * query afterwards only logs every row in the table.
   */
  public void addBucketEntry(double amount) {
    SQLiteDatabase db = new BucketDatabaseHelper(appContext).getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put("UID", getUserName());
    contentValues.put("AmountID", amount);
    contentValues.put("status", 0);

    // getUserName() returns "" when no name is stored, and rows are then keyed by "".
    long l = db.delete("BucketTable", "UID = ?", new String[]{getUserName()});
    System.out.println("delete rows " + l);

    long row_id = db.insert("BucketTable", "", contentValues);
    System.out.println("insert row number " + row_id);

    Cursor cursor = db.query(true, "BucketTable", null, null, null, null, null, "UID", null);
    List<String> list = new ArrayList<String>();
    System.out.println("Number of BucketTable count is: " + cursor.getCount());
    cursor.moveToFirst();
    if (cursor.getCount() != 0) {
      do {
        list.add(cursor.getString(cursor.getColumnIndex("UID")));
        list.add(cursor.getString(cursor.getColumnIndex("AmountID")));
        list.add("" + cursor.getInt(cursor.getColumnIndex("status")));
      } while (cursor.moveToNext());
    }
    System.out.println(list);
    cursor.close();
    db.close();

  }

  /**
   * Returns 0.0 when the user has no row.
   */
  public double getBucketAmount() {
    double amount = 0.0;
    SQLiteDatabase db = new BucketDatabaseHelper(appContext).getWritableDatabase();
    Cursor cursor = db.query(true, "BucketTable", new String[]{"AmountID"}, "UID = ?", new String[]{getUserName()}, null, null, "UID", null);

    System.out.println("Number of BucketTable count is: " + cursor.getCount());

    cursor.moveToFirst();
    if (cursor.getCount() != 0) {
      amount = cursor.getDouble(cursor.getColumnIndex("AmountID"));
    }
    cursor.close();
    db.close();
    return amount;
  }

  /**
   * Returns 0 when the user has no row, which is the same value addBucketEntry stores.
   */
  public int getBucketStatus() {
    int status = 0;
    SQLiteDatabase db = new BucketDatabaseHelper(appContext).getWritableDatabase();
    Cursor cursor = db.query("BucketTable", new String[]{"status"}, "UID = ?", new String[]{getUserName()}, null, null, null);

    System.out.println("Number of BucketTable count is: " + cursor.getCount());

    cursor.moveToFirst();
    if (cursor.getCount() != 0) {
      status = cursor.getInt(cursor.getColumnIndex("status"));
    }
    cursor.close();
    db.close();
    return status;
  }

  /**
   * Returns the number of rows changed, which is 0 when the user has no row. Nothing is inserted
   * in that case.
   */
  public long updateBucket(double amount, int status) {
    SQLiteDatabase db = new BucketDatabaseHelper(appContext).getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put("AmountID", amount);
    contentValues.put("status", status);
    long l = db.update("BucketTable", contentValues, "UID = ?", new String[]{getUserName()});
    System.out.println("update row id " + l);
    return l;
  }

  public void clearFwPrefs() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("FwPrefs", Context.MODE_MULTI_PROCESS);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.clear();
    editor.commit();
  }

  /**
   * Defaults to "[]" so callers get an empty JSON array before anything is saved.
   */
  public String getSiteListJson() {
    SharedPreferences sharedPreference = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    return sharedPreference.getString("site_list_json", "[]");
  }

  public String getProjectListJson() {
    SharedPreferences sharedPreference = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    return sharedPreference.getString("project_list_json", "[]");
  }

  public String getProject() {
    SharedPreferences sharedPreference = appContext.getSharedPreferences("DCU Configuration", Context.MODE_MULTI_PROCESS);
    return sharedPreference.getString("project", "");
  }

  public String getSeqCommandsJson() {
    SharedPreferences sharedPreference = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    // Defaults to "{}", an empty JSON object.
    return sharedPreference.getString("seq_commands_json", "{}");
  }


  /**
   * The trimmed value is the UID used for every BucketTable query.
   */
  public String getUserName() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    String uid = sharedPreferences.getString("nameKey", "").trim();
    return uid;
  }

  /**
   * Defaults to 9600 until setBaudRate stores a value.
   */
  public int getBaudRate() {
    SharedPreferences sharedPreference = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    int uid = sharedPreference.getInt("baudRate", 9600);
    return uid;
  }

  public String getAddress() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    String ip = sharedPreferences.getString("address", "0.0.0.1").trim();
    return ip;
  }

  public int getDcuNetwork() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("DCU Configuration", Context.MODE_MULTI_PROCESS);
    return sharedPreferences.getInt("dcuNetwork", 0);
  }

  public int getDcuChannel() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("DCU Configuration", Context.MODE_MULTI_PROCESS);
    return sharedPreferences.getInt("dcuChannel", 0);
  }

  public String getDcuSiteId() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("DCU Configuration", Context.MODE_MULTI_PROCESS);
    return sharedPreferences.getString("dcuSiteID", "");
  }

  public String getFwMeterAddress() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("FwPrefs", Context.MODE_MULTI_PROCESS);
    // "-1" is returned when no firmware meter address is stored.
    return sharedPreferences.getString("FwMeterAddress", "-1");
  }

  public int getFwNumBytesSent() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("FwPrefs", Context.MODE_MULTI_PROCESS);
    return sharedPreferences.getInt("FwNumBytesSent", 0);
  }

  /** The backend is the field-force one: the base-URL setting is read in FieldForceSession. */
  public String getBaseUrl() {
    return FieldForceSession.getInstance(appContext).getBaseUrl();
  }


  public boolean hasStoragePermissions() {
    return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  public boolean hasLocationPermission() {
    return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
  }

  public boolean hasPermission(String permission) {
    return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
  }


  /**
   * The "json" default and an empty string both mean nothing is stored, and both give false. A
   * missing or non-boolean "allowRecharge", or unparsable JSON, also gives false.
   */
  public boolean isRechargeAllowed() {
    SharedPreferences sharedPreferences = appContext.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
    String accessLevel = sharedPreferences.getString("json", "json");
    if (!accessLevel.equals("json") && !accessLevel.equals("")) {
      JSONObject jsonObject;
      try {
        jsonObject = new JSONObject(accessLevel);
        return jsonObject.getBoolean("allowRecharge");
      } catch (JSONException e) {
        e.printStackTrace();
        return false;
      }

    } else {
      return false;
    }

  }
}
