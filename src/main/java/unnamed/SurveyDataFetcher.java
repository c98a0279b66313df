/*
 * Downloads field-survey data from a server, stores it on the device and then opens or refreshes a
 * screen of the hosting Activity. Small JSON endpoints go through Volley requests that all send a
 * "GP" token header and a 20-second timeout with one retry, and save their answers to
 * SharedPreferences, the session object or the survey database. Bulk site data goes through
 * AsyncTasks: SiteDataTask and DcuDataTask POST a Flag to download_site_data and hand the response
 * stream to the session, which writes files. InstallImportTask then replays those files as SQL
 * inserts and, by an action code, calls back into a specific Activity or starts the next download.
 * All steps share one progress dialog and the database field, and context must be an Activity of
 * the type the chosen action code casts to.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.AddDeviceModule.DeviceSelectionActivity;
import com.dorsatro.fieldforce.AddDeviceModule.PrepaidDashActivity;
import com.dorsatro.fieldforce.AddDeviceModule.RelayControlActivity;
import com.dorsatro.fieldforce.AddDeviceModule.ShowAssociatedMetersActivity;
import com.dorsatro.fieldforce.AddDeviceModule.ShowVDCUActivity;
import com.dorsatro.fieldforce.SelecPanelMeterModule.ShowPanelMetersActivity;
import com.dorsatro.fieldforce.SelecPanelMeterModule.ShowPanelPropertyActivity;
import com.dorsatro.fieldforce.VDCUHealth.Activities.VdcuHealthCheckupActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDataFetcher {

    /**
     * One dialog is shared by every request and task here, so whichever callback finishes first
     * dismisses it, even while another download in the same chain is still running.
     */
    public ProgressDialogHelper progressDialog;
    public Context context;
    /**
     * Reassigned from the survey database singleton by both delete helpers and by each
     * InstallImportTask constructor; the import's background work uses whatever handle is stored
     * here when it runs.
     */
    public SQLiteDatabase database;
    public static String logTag = "Background API Calling";

    /**
     * Takes an Activity rather than a plain Context because later code casts context to Activity
     * to check isFinishing and to specific screen classes to call them back.
     */
    public SurveyDataFetcher(Activity context) {
        this.context = context;
        progressDialog = new ProgressDialogHelper(context, "Progressing");

    }

    /**
     * Removes only rows for this feeder whose status is 'pushed', so rows not yet uploaded survive
     * a refresh; delete returns the number of removed rows, so zero matches still gives true.
     */
    public final boolean deleteFeederRows(String feederTable, String feederID) {
        this.database = DeviceSurveyDatabase.getInstance(context).openDatabase();
        long i = this.database.delete(feederTable, "feederID = ? and  status = 'pushed'", new String[]{String.valueOf(feederID)});
        return i != -1;
    }

    /**
     * Same rule as deleteFeederRows but keyed on the siteID column; SiteDataTask calls it with a
     * per-user table name such as username plus "_poleTable".
     */
    public final boolean deleteSiteRows(String siteTable, String siteID) {
        this.database = DeviceSurveyDatabase.getInstance(context).openDatabase();
        long i = this.database.delete(siteTable, "siteID = ? and  status = 'pushed'", new String[]{String.valueOf(siteID)});
        Log.v(logTag, "Deleted objects from " + siteTable);
        return i != -1;
    }

    /**
     * Offline, only a toast is shown. Online, it GETs the access rules, stores them, and then
     * opens the screen picked by feature: 0 home, 1 device selection, 2 panel properties, 3 VDCU
     * health; any other code opens nothing.
     */
    public void checkFeaturesAccess(final int feature) {
        if (FieldForceSession.getInstance(context).isNetworkConnected()) {
            final String url = new FieldForceSession(context).getBaseUrl() + "features_access_control";
            Log.v(logTag, "Url : " + url);
            progressDialog.setMessage("Loading");
            progressDialog.show();
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.v(logTag, "features access control data Response : " + response.toString());
                    try {
                        // getInt throws when the Status key is absent, which jumps to the catch
                        // below and skips both storing rights and navigating.
                        int status = response.getInt("Status");
                        Gson parser = new Gson();
                        // Status 0 and 2 are handled the same way; status 1 stores nothing, so any
                        // rights saved earlier stay in the session.
                        if (status == 0) {
                            // Gson maps the whole response object, Status included, onto
                            // AccessRights.
                            AccessRights rights = parser.fromJson(String.valueOf(response), AccessRights.class);

                            FieldForceSession.getInstance(context).setPrefStore(rights);
                        } else if (status == 1) {
                            Log.v(logTag, "No Access");
                        } else if (status == 2) {
                            AccessRights rights = parser.fromJson(String.valueOf(response), AccessRights.class);

                            FieldForceSession.getInstance(context).setPrefStore(rights);
                        }
                        // Navigation runs for every status that was read, including status 1, so
                        // the next screen opens even without new rights.
                        if (feature == 0) {
                            Intent intent = new Intent(context, HomeActivity.class);
                            context.startActivity(intent);
                        } else if (feature == 1) {
                            Intent intent = new Intent(context, DeviceSelectionActivity.class);
                            context.startActivity(intent);
                        } else if (feature == 2) {
                            Intent intent = new Intent(context, ShowPanelPropertyActivity.class);
                            context.startActivity(intent);
                        } else if (feature == 3) {
                            Intent intent = new Intent(context, VdcuHealthCheckupActivity.class);
                            // Feature 3 opens the health checkup with an empty serial number;
                            // action 4 of InstallImportTask opens the same screen with the first
                            // DCU's serial instead.
                            intent.putExtra("ConsumerMeterSerialNumber", "");
                            intent.putExtra("MeterPassword", "<meter-password>");
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.v(logTag, "Error : " + error.toString());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // getHeaders is called by Volley when the request is sent, so the token read
                    // here is the one current at send time, not at queue time.
                    headers.put("Authorization", "GP " + new FieldForceSession(context).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // Volley's DefaultRetryPolicy grows the timeout by timeout times the multiplier on
            // each retry: 20000 ms first, then 20000 + 20000 × 1.0 = 40000 ms for the single
            // retry.
            int socketTimeout = 20000;// 20 seconds
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
            request.setRetryPolicy(policy);
            // Adding to the shared queue returns at once; the listeners above run later on the
            // main thread.
            RequestQueueProvider.getInstance(context).add(request);
        } else {
            Toast.makeText(context, "Internet not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * POSTs the project name; on status 0 it saves the raw JSON, parses the survey tabs, then
     * queues the feeder list and the access check, and passes action on as the feature code that
     * decides which screen opens.
     */
    public void fetchSurveyJson(final String project, final int action) {
        if (FieldForceSession.getInstance(context).isNetworkConnected()) {
            final String url = new FieldForceSession(context).getBaseUrl() + "get_survey_json";
            Log.v(logTag, "Url : " + url);
            progressDialog.setMessage("Loading");
            progressDialog.show();
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.v(logTag, "Survey JSon Response : " + response.toString());
                    try {
                        // The dialog is dismissed before Status is read, so it closes even when
                        // the body has no Status key.
                        progressDialog.dismiss();
                        int status = response.getInt("Status");

                        if (status == 0) {
                            SharedPreferences pref;
                            SharedPreferences.Editor edit;
                            // The same preference file is written by fetchPssFeeders, with keys
                            // that differ only by suffix, for example "P1_data" and
                            // "P1_pssFeederList" for project "P1".
                            pref = context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS);
                            edit = pref.edit();
                            edit.putString(project + "_data", response.toString());
                            // commit() writes before it returns, so the stored JSON is in place
                            // when the next line asks the session for this project's survey data.
                            edit.commit();
                            FieldForceSession.getInstance(context).parseSurveyTabs(FieldForceSession.getInstance(context).getDeviceSurveyData(project));
                            System.out.println("survey app json fetched successfully");
                            // Both follow-up requests are queued without waiting on each other, so
                            // their responses may arrive in either order; checkFeaturesAccess
                            // shows the dialog again and does the navigation.
                            fetchPssFeeders(project);
                            checkFeaturesAccess(action);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.v(logTag, "Error : " + error.toString());
                }
            }) {
                @Override
                public byte[] getBody() {
                    JSONObject param = new JSONObject();
                    try {
                        param.put("Project", project);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.v(logTag, "Body : " + param.toString());
                    return param.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + new FieldForceSession(context).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            int socketTimeout = 20000;// 20 seconds
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
            request.setRetryPolicy(policy);
            RequestQueueProvider.getInstance(context).add(request);
        } else {
            Toast.makeText(context, "Internet not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike fetchSurveyJson, no network check is made first; on status 0 the raw response is
     * handed to the session keyed by project and command name, and other statuses leave stored
     * data unchanged.
     */
    public void fetchCommandByteArray(final String project, final String commandName) {
        final String url = new FieldForceSession(context).getBaseUrl() + "get_command_bytearray_data";
        Log.v(logTag, "Url : " + url);
        progressDialog.setMessage("Loading");
        progressDialog.show();
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.v(logTag, "command byte array data Response : " + response.toString());
                try {
                    int status = response.getInt("Status");

                    if (status == 0) {
                        FieldForceSession.getInstance(context).setCommandsByteArrayData(project,commandName, response.toString());
                        System.out.println("data download successfully");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.v(logTag, "Error : " + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject param = new JSONObject();
                try {
                    // The project argument travels under the key "SiteId" here, not "Project".
                    param.put("SiteId", project);
                    param.put("CommandName", commandName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v(logTag, "Body : " + param.toString());
                return param.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(context).getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        int socketTimeout = 20000;// 20 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        RequestQueueProvider.getInstance(context).add(request);
    }

    /**
     * Opens no dialog of its own, since it runs inside fetchSurveyJson's chain whose dialog is
     * reused by checkFeaturesAccess; failures are only logged.
     */
    public void fetchPssFeeders(final String project) {
        final String url = new FieldForceSession(context).getBaseUrl() + "get_pss_feeder";
        Log.v(logTag, "Url : " + url);
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v(logTag, "pss feeder list Response : " + response.toString());
                try {
                    int status = response.getInt("Status");

                    if (status == 0) {
                        SharedPreferences pref;
                        SharedPreferences.Editor edit;
                        pref = context.getSharedPreferences("Device_survey_pref", Context.MODE_MULTI_PROCESS);
                        edit = pref.edit();
                        // Stored as the full response text, so readers must parse it again; a
                        // non-zero status leaves any earlier list in place.
                        edit.putString(project + "_pssFeederList", response.toString());
                        edit.commit();
                        System.out.println("PSS and Feeder list downloaded successfully");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(logTag, "Error : " + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject param = new JSONObject();
                try {
                    param.put("Project", project);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v(logTag, "Body : " + param.toString());
                return param.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(context).getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        int socketTimeout = 20000;// 20 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        RequestQueueProvider.getInstance(context).add(request);
    }

    /**
     * Sends siteId under "Project" with the grid id, maps the response onto DcuReplaceInfo and
     * inserts each item into the database; an empty item list inserts nothing but still logs
     * success.
     */
    public void fetchDcuReplaceInfo(final String siteId, String DCUGridID) {
        final String url = new FieldForceSession(context).getBaseUrl() + "get_dcu_replace_info";
        Log.v(logTag, "Url : " + url);
        progressDialog.setMessage("Fetching DCU Replacement Data");
        progressDialog.show();
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.v(logTag, "DCU Replacement Data Response : " + response.toString());
                try {
                    int status = response.getInt("Status");
                    Gson parser = new Gson();
                    if (status == 0) {
                        // If the parsed object has no items list, size() throws and the catch
                        // below swallows it, so nothing is inserted.
                        List<DcuItem> dcuItems = parser.fromJson(String.valueOf(response), DcuReplaceInfo.class).getItems();
                        for (int k = 0; k < dcuItems.size(); k++) {
                            // Each item is inserted by its own call with the fixed second argument
                            // 1; an exception part way leaves the earlier items stored.
                            DeviceSurveyDatabase.getInstance(context).insertDcuReplacement(dcuItems.get(k),1);
                        }
                        System.out.println("DCU Replacement Data downloaded successfully");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.v(logTag, "Error : " + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject param = new JSONObject();
                try {
                    param.put("Project", siteId);
                    param.put("DCUGridID", DCUGridID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v(logTag, "Body : " + param.toString());
                return param.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(context).getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        int socketTimeout = 20000;// 20 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        RequestQueueProvider.getInstance(context).add(request);
    }

    /**
     * Runs DcuDataTask with flag 5 and clearExisting false; offline it returns silently, with no
     * toast unlike the Volley paths.
     */
    public void downloadVdcuSite(String siteId, int action) {
        if (FieldForceSession.getInstance(context).isNetworkConnected()) {
            // The dialog is only shown while the Activity is alive, since showing a dialog on a
            // finishing Activity can throw.
            if (!((Activity) context).isFinishing()) {
                progressDialog.setMessage("Fetching VDCU List");
                progressDialog.show();
            }
            String url = new FieldForceSession(context).getBaseUrl() + "download_site_data";
            new DcuDataTask(siteId, 5, false, action).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
        }
    }

    /**
     * createJsonFile is passed through as each task's clearExisting, and action becomes the
     * import's action code after flag 3.
     */
    public void downloadMetersData(String siteId, boolean createJsonFile, int action) {
        if (FieldForceSession.getInstance(context).isNetworkConnected()) {
            if (!((Activity) context).isFinishing()) {
                progressDialog.setMessage("Fetching Meters Data");
                progressDialog.show();
            }
            // flags 1-3: transformer, pole and home data, in turn: the transformer file starts the
            // site's folder afresh and the home file's import reads all three
            for (int i = 1; i <= 3; i++) {
                String url = new FieldForceSession(context).getBaseUrl() + "download_site_data";
                new SiteDataTask(siteId, i, createJsonFile, action).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[]{url});
            }
        }
    }

    /**
     * Fetches only flag 3 (home data) on the thread pool, so it can run alongside other downloads;
     * with clearExisting true the pushed home rows for this site are deleted before the import.
     */
    public void downloadSiteMeters(String siteId, boolean clearExisting, int action) {
        if (FieldForceSession.getInstance(context).isNetworkConnected()) {
            if (!((Activity) context).isFinishing()) {
                progressDialog.setMessage("Fetching Meters Data");
                progressDialog.show();
            }
            String url = new FieldForceSession(context).getBaseUrl() + "download_site_data";
            new SiteDataTask(siteId, 3, clearExisting, action).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});

        }
    }

    /**
     * The response handler casts context to ShowPanelPropertyActivity, so this must only be called
     * from that screen.
     */
    public void fetchPropertyList(String feederId) {
        if (FieldForceSession.getInstance(context).isNetworkConnected()) {
            if (!((Activity) context).isFinishing()) {
                progressDialog.setMessage("Fetching Property List");
                progressDialog.show();
            }
            // The project for the request is read from the session, not passed in.
            fetchPanelProperties(feederId, FieldForceSession.getInstance(context).getProject());
        }
    }

    public void fetchCityList(String feederId) {
        if (FieldForceSession.getInstance(context).isNetworkConnected()) {
            if (!((Activity) context).isFinishing()) {
                progressDialog.setMessage("Fetching City List");
                progressDialog.show();
            }
            // The city list response only updates the session, so the caller must read it back
            // once the dialog closes.
            fetchPrepaidCityList(feederId);
        }
    }

    public void fetchRoomsList(String feeder, String siteId, String propertyName) {
        if (FieldForceSession.getInstance(context).isNetworkConnected()) {
            if (!((Activity) context).isFinishing()) {
                progressDialog.setMessage("Fetching Rooms List");
                progressDialog.show();
            }
            // siteId is handed to fetchPropertyRooms' second parameter and propertyName to its
            // third, which is the value sent to the server as PropertyName.
            fetchPropertyRooms(feeder, siteId, propertyName);
        }
    }

    /**
     * On status 0 it replaces the feeder's stored properties with the DtrData array and tells the
     * panel property screen to reload from the database.
     */
    public void fetchPanelProperties(final String feederId, final String siteId) {
        final String url = new FieldForceSession(context).getBaseUrl() + "get_panel_properties_list";
        Log.v(logTag, "Url : " + url);
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.v(logTag, "panel property list Response : " + response.toString());
                try {
                    int status = response.getInt("Status");

                    if (status == 0) {
                        // Deleting before inserting makes a repeated fetch replace rather than
                        // duplicate rows; if DtrData is missing, getJSONArray throws after the
                        // delete and the feeder is left with no stored properties.
                        DeviceSurveyDatabase.getInstance(context).deletePanelPropertiesByFeeder( feederId);
                        DeviceSurveyDatabase.getInstance(context).insertPanelProperties(response.getJSONArray("DtrData"), feederId);
                        ((ShowPanelPropertyActivity) context).loadProperties();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.v(logTag, "Error : " + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject param = new JSONObject();
                try {
                    param.put("Project", siteId);
                    param.put("FeederId", feederId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v(logTag, "Body : " + param.toString());
                return param.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(context).getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        int socketTimeout = 20000;// 20 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        RequestQueueProvider.getInstance(context).add(request);
    }

    /**
     * Posts lowercase keys, and the project comes from getUserProject rather than getProject,
     * which the other requests use.
     */
    public void fetchPrepaidCityList(final String feederId) {
        final String url = new FieldForceSession(context).getBaseUrl() + "get_prepaid_city_list";
        Log.v(logTag, "Url : " + url);
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.v(logTag, "property city list Response : " + response.toString());
                try {
                    int status = response.getInt("Status");

                    if (status == 0) {
                        // The raw response text is stored whole in the session on status 0; other
                        // statuses keep the previous list.
                        FieldForceSession.getInstance(context).setPrepaidCityList(response.toString());
                        System.out.println("city list download successfully");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.v(logTag, "Error : " + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject param = new JSONObject();
                try {
                    param.put("feederId", feederId);
                    param.put("project", FieldForceSession.getInstance(context).getUserProject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v(logTag, "Body : " + param.toString());
                return param.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(context).getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        int socketTimeout = 20000;// 20 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        RequestQueueProvider.getInstance(context).add(request);
    }

    /**
     * Posts FeederId and PropertyName, filled from propertyId, then stores the PropertyData array
     * tagged with both propertyName and propertyId.
     */
    public void fetchPropertyRooms(final String feederId, final String propertyName, final String propertyId) {
        final String url = new FieldForceSession(context).getBaseUrl() + "get_property_rooms_data";
        Log.v(logTag, "Url : " + url);
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.v(logTag, "property rooms list Response : " + response.toString());
                try {
                    int status = response.getInt("Status");

                    if (status == 0) {
                        // The response is parsed into a new JSONObject from its text, so the array
                        // read comes from that parsed copy.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        DeviceSurveyDatabase.getInstance(context).insertRooms(jsonObject.getJSONArray("PropertyData"), propertyName, propertyId);
                        System.out.println("property rooms list download successfully");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.v(logTag, "Error : " + error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject param = new JSONObject();
                try {
                    param.put("FeederId", feederId);
                    param.put("PropertyName", propertyId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v(logTag, "Body : " + param.toString());
                return param.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(context).getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        int socketTimeout = 20000;// 20 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        request.setRetryPolicy(policy);
        RequestQueueProvider.getInstance(context).add(request);
    }

    /**
     * Downloads one slice of site data, chosen by flag, in the background and on the main thread
     * decides whether to delete pushed rows and, for flag 3 only, start the import.
     */
    public class SiteDataTask extends AsyncTask<String, Void, String> {

        /**
         * status records a short outcome text, and success turns false on any non-2xx code, null
         * stream or exception; both are set in doInBackground and read only on this task.
         */
        public String status = "";
        public boolean success = true, clearExisting;
        /**
         * importMode is not used by the download itself; it becomes the action code of the
         * InstallImportTask started after flag 3.
         */
        public int flag, importMode;
        public String siteId;

        public SiteDataTask(String siteId, int flag, boolean clearExisting, int importMode) {
            this.flag = flag;
            this.siteId = siteId;
            this.clearExisting = clearExisting;
            this.importMode = importMode;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... urls) {
            // Starts as an empty string so every early return still hands onPostExecute a non-null
            // value for its contains() check.
            String jsonFile = new String();

            try {
                Log.v(logTag, "Url:" + urls[0]);
                URL url = new URL(urls[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set, at 8 seconds, on this HttpURLConnection.
                conn.setConnectTimeout(8000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Authorization", "GP " + new FieldForceSession(context).getToken());
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);

                JSONObject inputParams = new JSONObject();
                inputParams.put("Project", FieldForceSession.getInstance(context).getProject());
                inputParams.put("SiteID", siteId);
                // Flag is sent as text, for example "3", alongside the session's project and this
                // task's site id.
                inputParams.put("Flag", Integer.toString(flag));
                Log.v(logTag, "Body:" + inputParams.toString());

                // Opening the output stream starts the request; the body must be fully written and
                // closed before getResponseCode reads the reply.
                DataOutputStream printout = new DataOutputStream(conn.getOutputStream());
                byte[] postData = inputParams.toString().getBytes();
                printout.write(postData, 0, postData.length);
                printout.flush();
                printout.close();

                int response = conn.getResponseCode();
                System.out.println(response);
                // Integer division keeps only the hundreds digit: 204 / 100 = 2 passes, while 404
                // / 100 = 4 and 500 / 100 = 5 fail.
                if ((response / 100) != 2) {
                    System.out.println("server error");
                    status = "server error";
                    success = false;
                    return jsonFile;
                } else {
                    status = "success";
                    System.out.println("server");
                }

                InputStream inputStream = conn.getInputStream();
                if (inputStream != null) {
                    FieldForceSession session = FieldForceSession.getInstance(context);
                    // The session consumes the stream, saves the site data for this flag and
                    // returns text that becomes the task result.
                    jsonFile = session.readAndSaveSiteData(inputStream, siteId, flag);

                } else {
                    status = "fail to connect";
                    success = false;
                }
            } catch (Exception e) {
                success = false;
                status = e.getLocalizedMessage();
            }

            return jsonFile;
        }

        @Override
        public void onPostExecute(String result) {
            // Only results carrying a "Status": key are printed in full.
            if (result.contains("\"Status\":")) {
                System.out.println("Result with Data Flag:" + flag + ": " + result);
            }
            progressDialog.dismiss();
            // Flag 3 and flag 0 continue even after a failed download, so files already on disk
            // are still imported. For example, flag 2 with HTTP 500 stops here, while flag 3 with
            // HTTP 500 still deletes and imports.
            if (success || flag == 3 || flag == 0) {

                // Deletion is by flag into a per-user table: user "u1" with flag 2 targets
                // "u1_poleTable"; only rows marked 'pushed' for this siteID go.
                if (clearExisting) {
                    String feederID = siteId;
                    System.out.println("Site name for delete:" + feederID);
                    if (flag == 1) {
                        deleteSiteRows(FieldForceSession.getInstance(context).getUsername() + "_transformerTable", feederID);
                    }
                    if (flag == 2) {
                        deleteSiteRows(FieldForceSession.getInstance(context).getUsername() + "_poleTable", feederID);
                    }

                    if (flag == 3) {
                        deleteSiteRows(FieldForceSession.getInstance(context).getUsername() + "_homeTable", feederID);
                    }
                }
                // The import follows only the home-data flag; the earlier flags only write files,
                // which this import then reads from the site folder.
                if (flag == 3) {
                    if (!((Activity) context).isFinishing()) {
                        progressDialog.setMessage("Importing Meters Data");
                        progressDialog.show();
                    }
                    // The import is started with clearExisting true whatever this task received,
                    // and importMode decides the callback.
                    new InstallImportTask(siteId, true, importMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    System.out.println("Site data downloaded successfully");
                }
            }
        }
    }

    /**
     * Sends the same request as SiteDataTask, but continues only on success and only for flag 5,
     * deleting pushed DCU rows and importing the site's files.
     */
    public class DcuDataTask extends AsyncTask<String, Void, String> {

        public String status = "";
        public boolean success = true, clearExisting;
        public int flag, importMode;
        public String siteId;

        public DcuDataTask(String siteId, int flag, boolean clearExisting, int importMode) {
            this.flag = flag;
            this.siteId = siteId;
            this.clearExisting = clearExisting;
            this.importMode = importMode;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... urls) {
            String jsonFile = new String();

            try {
                Log.v(logTag, "Url:" + urls[0]);
                URL url = new URL(urls[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(8000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Authorization", "GP " + new FieldForceSession(context).getToken());
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);

                JSONObject inputParams = new JSONObject();
                inputParams.put("Project", FieldForceSession.getInstance(context).getProject());
                inputParams.put("SiteID", siteId);
                inputParams.put("Flag", Integer.toString(flag));
                Log.v(logTag, "Body: " + inputParams.toString());

                DataOutputStream printout = new DataOutputStream(conn.getOutputStream());
                byte[] postData = inputParams.toString().getBytes();
                printout.write(postData, 0, postData.length);
                printout.flush();
                printout.close();

                int response = conn.getResponseCode();
                System.out.println(response);
                if ((response / 100) != 2) {
                    System.out.println("server error");
                    status = "server error";
                    success = false;
                    return jsonFile;
                } else {
                    status = "success";
                    System.out.println("server");
                }

                InputStream inputStream = conn.getInputStream();
                if (inputStream != null) {
                    FieldForceSession session = FieldForceSession.getInstance(context);
                    jsonFile = session.readAndSaveSiteData(inputStream, siteId, flag);

                } else {
                    status = "fail to connect";
                    success = false;
                }
            } catch (Exception e) {
                success = false;
                status = e.getLocalizedMessage();
            }

            return jsonFile;
        }

        @Override
        public void onPostExecute(String result) {
            if (result.contains("\"Status\":")) {
                System.out.println("Result with Data Flag:" + flag + ": " + result);
            }
            // The dialog is dismissed before the import reopens it with a new message.
            progressDialog.dismiss();
            if (success) {
                String feederId = siteId;
                System.out.println("Feeder ID for delete:" + feederId);
                if (flag == 5) {
                    // Pushed DCU rows are deleted only when the returned text has no "Status":
                    // key; otherwise the stored rows are kept.
                    if (!result.contains("\"Status\":")) {
                        // Uses deleteFeederRows, so the site id is matched against the feederID
                        // column of the user's DCU table.
                        deleteFeederRows(FieldForceSession.getInstance(context).getUsername() + "_dcuTable", feederId);
                    }
                }
                if (flag == 5) {
                    if (!((Activity) context).isFinishing()) {
                        progressDialog.setMessage("Importing DCU Data");
                        progressDialog.show();
                    }
                    // Unlike SiteDataTask, this forwards its own clearExisting, which
                    // downloadVdcuSite sets to false.
                    new InstallImportTask(siteId, clearExisting, importMode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    System.out.println("Feeder data downloaded successfully");
                }
            }
        }
    }

    /**
     * Imports every file in the site's install_site_data folder into per-user tables, deletes each
     * file once read, and then runs the follow-up chosen by action.
     */
    public class InstallImportTask extends AsyncTask<String, Void, String> {
        public String siteId;
        public boolean clearExisting;
        public int action;

        public InstallImportTask(String emergencySiteId, boolean clearExisting, int action) {
            siteId = emergencySiteId;
            this.clearExisting = clearExisting;
            this.action = action;
            // Runs in the constructor, on the caller's thread, so the shared database field is set
            // before doInBackground uses it.
            database = DeviceSurveyDatabase.getInstance(context).openDatabase();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... file_url) {
            String externalFilePath;
            // From API 28 (P) the folder lives under the public Documents directory, before that
            // under the external storage root; site "S1" gives ".../install_site_data/S1" in
            // either place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                externalFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/install_site_data/" + siteId;
            } else {
                externalFilePath = Environment.getExternalStorageDirectory() + "/install_site_data/" + siteId;
            }
            File exportDir = new File(externalFilePath);
            // A folder created here is empty, so the listing below yields the "not available"
            // message.
            if (!exportDir.exists()) {
                Log.v(logTag, "Created export dir." + exportDir.mkdirs());
            }
            // listFiles returns null when the path is not a readable directory, which is handled
            // like an empty folder.
            File[] files = exportDir.listFiles();
            if (files != null) {
                if (files.length != 0) {
                    for (File file : files) {
                        BufferedReader br;
                        try {
                            FileReader fileReader = new FileReader(file);
                            br = new BufferedReader(fileReader);
                            Log.v(logTag, "File Name:" + file.getName());
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Returning here ends the whole import; files earlier in the loop are
                            // already imported and deleted, later ones stay on disk.
                            return "File Reading error when import install site data";
                        }
                        // table name is the second-to-last "_" part of the file name
                        String[] fileNameArray = file.getName().split("_");
                        // For example "x_homeTable_1.csv" splits into three parts, so index 3 − 2
                        // = 1 gives "homeTable" and the target table becomes username plus
                        // "_homeTable".
                        String tableName = file.getName().split("_")[fileNameArray.length - 2];
                        System.out.println("table Name:" + tableName);
                        try {
                            // The first line is the column header; its first field is dropped, so
                            // "id,a,b" gives the column list "a,b".
                            String line = br.readLine();
                            line = line.substring(line.indexOf(',') + 1);
                            // Builds the shared prefix, for example "INSERT INTO u1_homeTable
                            // (a,b) values(", which each data row extends.
                            StringBuilder createStatement = new StringBuilder("INSERT INTO " + FieldForceSession.getInstance(context).getUsername() + "_" + tableName + " (" + line + ") values" + "(");

                            // Each later line is one row; its first field is dropped as well,
                            // keeping values aligned with the trimmed header.
                            while ((line = br.readLine()) != null) {
                                // A fresh copy of the prefix per row keeps one row's values out of
                                // the next statement.
                                String temp = new StringBuilder(createStatement.toString()).toString();
                                // Values are pasted into the SQL as they stand, so text fields
                                // must already be quoted literals in the file.
                                line = line.replaceAll(",$", "");
                                line = line.replaceAll("\\n", ", ");
                                line = line.replaceAll("  ", " ");
                                // Three commas are replaced before two because one pass of ",,"
                                // over ",,," fills only the first gap; ",,,," becomes `,"","",,`
                                // and then `,"","","",`, so every empty field turns into "".
                                line = line.replaceAll(",,,", ",\"\",\"\",");
                                line = line.replaceAll(",,", ",\"\",");
                                temp += line.substring(line.indexOf(',') + 1) + ");";
                                Log.v(logTag, "SLD sync insert query:" + temp);
                                // Each row runs as its own statement, so a failure part way leaves
                                // the earlier rows of this file in the table.
                                database.execSQL(temp);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "IO exception error when import install site data" + siteId;
                        } catch (SQLiteConstraintException e) {
                            e.printStackTrace();
                            return "SQL Error when import install site data:" + siteId;
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                            return "SQL Error when import install site data:" + siteId;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // The reader is closed whether the file imported fully or not,
                                // before the file is deleted.
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Deleting the file after reading keeps a later import from inserting the
                        // same rows again.
                        file.delete();
                    }
                    return "Install data imported successfully: " + siteId;
                } else {
                    return "Install Site Data is not available for site: " + siteId;
                }
            } else {
                return "Install Site Data is not available for site: " + siteId;
            }
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        public void onPostExecute(String string) {
            // Dispatches on action: 0, 1, 3, 6 and 7 refresh a screen; 4 opens the health checkup
            // for the feeder's first DCU; 2, 5 and 8 start a meter download for that DCU's site
            // whose next import uses action 3, 6 and 1. Codes outside 0–8 do nothing, and each
            // cast requires context to be that screen's Activity.
            System.out.println("Install data response:" + string);
            progressDialog.dismiss();
            if (action == 1) {
                ((ShowAssociatedMetersActivity) context).loadSiteAndMeters();
            } else if (action == 0) {
                ((ShowVDCUActivity) context).loadVdcuListFromDb();
            } else if (action == 2) {
                // The count check avoids querying when the session's feeder has no DCUs; the first
                // row's column 3 is used as the site id for the meter download.
                if (DeviceSurveyDatabase.getInstance(context).countDcuIds(FieldForceSession.getInstance(context).getFeeder()) >= 1) {
                    Cursor cursor = DeviceSurveyDatabase.getInstance(context).getDcusByFeeder(FieldForceSession.getInstance(context).getFeeder());
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Chains flags 1–3 for that site; the resulting import runs action 3,
                            // which loads the prepaid meter mappings.
                            downloadMetersData(cursor.getString(3), false, 3);
                        }
                        cursor.close();
                    }
                }
            } else if (action == 3) {
                ((PrepaidDashActivity) context).loadMeterMappings(siteId);
            } else if (action == 4) {
                if (DeviceSurveyDatabase.getInstance(context).countDcuIds(FieldForceSession.getInstance(context).getFeeder()) >= 1) {
                    Cursor cursor = DeviceSurveyDatabase.getInstance(context).getDcusByFeeder(FieldForceSession.getInstance(context).getFeeder());
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            Intent intent = new Intent(context, VdcuHealthCheckupActivity.class);
                            // Column 0 of the feeder's first DCU is sent as the serial number,
                            // with a fixed MeterPassword extra.
                            intent.putExtra("ConsumerMeterSerialNumber", cursor.getString(0));
                            intent.putExtra("MeterPassword", "<meter-password>");
                            context.startActivity(intent);
                        }
                        cursor.close();
                    }
                }
            } else if (action == 6) {
                ((RelayControlActivity)context).loadRooms(siteId ,"");
            } else if (action == 5) {
                if (DeviceSurveyDatabase.getInstance(context).countDcuIds(FieldForceSession.getInstance(context).getFeeder()) >= 1) {
                    Cursor cursor = DeviceSurveyDatabase.getInstance(context).getDcusByFeeder(FieldForceSession.getInstance(context).getFeeder());
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Same chain as action 2, but the later import runs action 6, which
                            // loads rooms on the relay control screen.
                            downloadMetersData(cursor.getString(3), false, 6);
                        }
                        cursor.close();
                    }
                }
            }else if(action ==7){
                ((ShowPanelMetersActivity)context).updateSiteHeader();
            }else if(action ==8){
                // With at least one DCU, the screen gets columns 3, 4 and 0 as identifiers before
                // the download; with none, it only updates the site visibility.
                if (DeviceSurveyDatabase.getInstance(context).countDcuIds(FieldForceSession.getInstance(context).getFeeder()) >= 1) {
                    Cursor cursor = DeviceSurveyDatabase.getInstance(context).getDcusByFeeder(FieldForceSession.getInstance(context).getFeeder());
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            ((ShowAssociatedMetersActivity)context).setIdentifiers(cursor.getString(3),cursor.getString(4),cursor.getString(0));
                            // The later import runs action 1, which reloads the site and its
                            // meters on the associated meters screen.
                            downloadMetersData(cursor.getString(3), false, 1);
                        }
                    }
                }else{
                    ((ShowAssociatedMetersActivity)context).updateSiteVisibility();
                }
            }
        }
    }
}
