/*
 * Pushes field survey records from the device to a backend and pulls reference lists back, as an
 * Android sync adapter. onPerformSync either refreshes project lists or runs runFullSync.
 * runFullSync posts unpushed SQLite rows as JSON through a Volley queue, queues list downloads
 * into shared preferences, then puts survey files and images from external storage into an S3
 * bucket. Volley replies arrive asynchronously, and only their callbacks mark local rows as
 * pushed, so a row stays unpushed until the server answers with Status 0. The file uploads share
 * the dataUploaded and imagesUploaded fields and the survey singleton's syncing and loading flags,
 * which decide the returned messages and whether a data-population request follows.
 */
package unnamed;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DorsaTroSyncAdapter extends AbstractThreadedSyncAdapter {
    /**
     * Content resolver taken from the context passed to either constructor.
     */
    public ContentResolver resolver;
    /**
     * Filled only by runFullSync; getUserName dereferences it, so calling that before a full sync
     * has run on this instance throws a NullPointerException.
     */
    public SharedPreferences prefs;
    public String lastSyncMessage = null, lastUploadMessage = null;
    public int syncCount = 0;
    /**
     * Set to true only by uploadSurveyData and uploadSurveyImages, when their folder held files
     * and the shared singleton flag reported success. runFullSync clears both before uploading,
     * while uploadAllData reads them without clearing, so a true left by an earlier run also sends
     * its population request.
     */
    public boolean dataUploaded = false, imagesUploaded = false;
    /**
     * Static, so every instance shares it and each constructor overwrites it with the latest
     * context; S3 credentials, SurveyDbUtils calls, the site-list vendor check and the DCU
     * replacement request all read it.
     */
    public static Context appContext;
    /**
     * Holds the preference username read by runFullSync, where it only names the printed storage
     * folder; uploads build their paths from the DorsaTroSurvey or MeterController user names
     * instead.
     */
    public String userName;

    /**
     * Records the context in the static appContext before any sync runs, because the S3 and
     * database helpers read it from there rather than from getContext().
     */
    public DorsaTroSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        appContext = context;
        System.out.println("sync adapter constructor called");
        resolver = context.getContentResolver();
    }

    /**
     * Passes allowParallelSyncs on to the framework; appContext stays static, so parallel syncs on
     * separate instances still share the last context stored.
     */
    public DorsaTroSyncAdapter(Context context, boolean autoInitialize,
                                boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        appContext = context;
        System.out.println("sync adapter second constructor called");
        resolver = context.getContentResolver();
    }

    /**
     * Reads the username key from prefs and falls back to an empty string when the key is absent;
     * prefs must already have been loaded by runFullSync.
     */
    public String getUserName() {
        return prefs.getString("username", "");

    }

    /**
     * Returns "success" unless an AmazonServiceException reaches the outer catch, in which case
     * its message is returned. A missing folder or a failed put of any single file returns a
     * failure text instead. Files are not deleted after upload.
     */
    public String uploadRfDataFiles(String macLast2Values) {
        try {
            File sub = null;
            // API 28 and later resolve the public Documents directory, older versions the external
            // storage root; either way the folder is RFAnalysis/<user>/<macLast2Values>.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                sub = new File(Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DOCUMENTS) + "/" + "RFAnalysis/" + MeterController.getInstance(getContext()).getUserName() + "/" + macLast2Values);
            else
                sub = new File(Environment.getExternalStorageDirectory() + "/" + "RFAnalysis/" + MeterController.getInstance(getContext()).getUserName() + "/" + macLast2Values);

            // listFiles returns null when the path is missing or is not a directory, which is the
            // only case reported as a missing folder; an existing empty folder falls through to
            // success.
            File[] filesList = sub.listFiles();
            if (filesList == null) {
                return "rf data folder not found";
            }
            // Cleared by any single failed put and never set back, so one failure among many files
            // yields the incomplete-upload text even though the other files were sent.
            boolean allFilesUploaded = true;

            int noOfFiles = filesList.length;
            System.out.println("RF data files length:" + noOfFiles);
            // Each call builds its own credentials provider and client, so no S3 client is kept
            // between uploads.
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(appContext, "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.AP_SOUTH_1);
            AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);
            // Checked on every call before the loop; a service error from this check or from
            // creating the bucket lands in the outer catch and its message is returned.
            if (!s3.doesBucketExist("surveygp")) {
                s3.createBucket("surveygp");
            }
            String userName = MeterController.getInstance(getContext()).getUserName();
            // An empty array skips the loop, leaving allFilesUploaded true, so the method returns
            // success.
            if (filesList.length != 0) {
                for (int i = 0; i < filesList.length; i++) {

                    String fileName = filesList[i].getName();
                    System.out.println("Syncing filename" + fileName);

                    try {
                        // The object key mirrors the local tree under a fixed prefix: file f in
                        // folder ab of user u becomes .../DorsaTroRFDataFiles/u/ab/f.
                        PutObjectResult result = s3.putObject(new PutObjectRequest("surveygp",  "jdoe/DorsaTroRFDataFiles/" + userName + "/" + macLast2Values + "/" + fileName, filesList[i]));
                        System.out.println("result : " + result.getETag());
                        System.out.println("user rf data file uploaded");
                    } catch (AmazonServiceException ase) {
                        System.err.println(ase.getMessage());
                        allFilesUploaded = false;
                    } catch (AmazonClientException ace) {
                        ace.printStackTrace();
                        allFilesUploaded = false;
                    }
                }

            }
            if (!allFilesUploaded) {
                return "rf data not uploaded completely";
            }

        } catch (AmazonServiceException ase) {
            System.err.println(ase.getMessage());
            return ase.getMessage();
        } catch (AmazonClientException ace) {
            ace.printStackTrace();
        }

        return "success";
    }


    /**
     * Uploads only the CompleteDATA tree through uploadSurveyData, whose non-empty argument also
     * prefixes every S3 folder, then asks the populate_all_user_data endpoint to process it when
     * either upload flag is true.
     */
    public void uploadAllData() {
        System.out.println("Data sync to server method called");
        String errorMsg = uploadSurveyData("CompleteDATA");
        System.out.println("upload data s3:" + errorMsg);
        if (dataUploaded || imagesUploaded) {
            System.out.println("Population script initialize api calling start");
            requestAllUserDataPopulation();
        }

    }

    /**
     * A zero-byte S3 object whose key ends in a slash shows up as a folder in bucket listings;
     * putting it again overwrites the same empty object, so repeated calls leave one marker.
     */
    public void createS3Folder(String bucketName, String folderName, AmazonS3 client) {
        ObjectMetadata metadata = new ObjectMetadata();
        // Declaring the zero length up front lets the SDK send the empty stream without reading it
        // first to learn its size.
        metadata.setContentLength(0);
        // Create empty content
        InputStream emptyContent = new ByteArrayInputStream(new byte[0]);
        // Create a PutObjectRequest passing the folder name suffixed by /
        PutObjectRequest putObjectRequest =
                new PutObjectRequest(bucketName, folderName + "/", emptyContent, metadata);
        // Send request to S3 to create folder
        client.putObject(putObjectRequest);
    }

    /**
     * Order matters here: prefs and userName are loaded first because getUserName needs prefs,
     * database rows are posted before the list downloads, and survey files go up before images so
     * both flags are known before the population request.
     */
    public void runFullSync() {
        System.out.println("Data sync to server method called");
        File sdCard = null;
        Context context = new ContextWrapper(getContext());
        prefs = context.getSharedPreferences("grampowersurvey",
                Context.MODE_MULTI_PROCESS);
        userName = getUserName();
        try {
            // The resolved directory is only printed; uploadSurveyData resolves its own path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                sdCard = new File(Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DOCUMENTS) + "/DorsaTroSurvey/" + userName);
            else
                sdCard = new File(Environment.getExternalStorageDirectory() + "/DorsaTroSurvey/" + userName);
            System.out
                    .println("Syncing directory" + sdCard);
            System.out.println("get access user "+userName);
            // Only SQLite errors are caught here, so a database failure skips the remaining row
            // uploads but still lets downloads and file uploads run; any other exception falls to
            // the outer catch and ends the sync.
            try{
                String errorMsg = uploadReplaceMeterData();
                System.out.println("upload replace Meter Data Msg:" + errorMsg);
                errorMsg = uploadDcuData();
                System.out.println("upload dcu data in database:" + errorMsg);
                errorMsg = uploadRepeaterData();
                System.out.println("upload repeater data in database:" + errorMsg);
                syncDcuReplacements();
            }catch(SQLiteException sex){
                sex.printStackTrace();
            }
            // These three calls only queue Volley requests and return at once; their replies write
            // shared preferences later, possibly after this method has finished.
            downloadGridIds();
            downloadPssFeeders(DorsaTroSurvey.getInstance().getCompanyCode());
            downloadSiteIds(DorsaTroSurvey.getInstance().getCompanyCode());

            // Reset before the uploads so the population request below depends only on this run's
            // results.
            dataUploaded = false;
            imagesUploaded = false;
            String errorMsg = uploadSurveyData("");
            System.out.println("upload data s3:" + errorMsg);
            errorMsg = uploadSurveyImages();
            System.out.println("upload images s3:" + errorMsg);
            // Either flag is enough: a run that sent only images still triggers the request.
            if (dataUploaded || imagesUploaded) {
                System.out.println("Population script initialize api calling start");
                requestUserDataPopulation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads unsynced rows of the DCU replacement table and sends them all in one request; nothing
     * is sent when the cursor is null or empty.
     */
    public void syncDcuReplacements(){
        Cursor cursor = SurveyDbUtils.getUnsyncedRows(appContext, "dcuReplacementDataTable");
        if (cursor!=null && cursor.moveToFirst()) {
            List<DcuItem> dcuItems = new ArrayList<>();
            do{
                // Columns are read by position, so the projection from getUnsyncedRows must keep
                // this order: an int id, five strings, two doubles, then five strings.
                DcuItem dcuItem = new DcuItem(cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getDouble(6),
                        cursor.getDouble(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getString(11),
                        cursor.getString(12));
                dcuItems.add(dcuItem);
            }while(cursor.moveToNext());
            // The list is fully built before the cursor is closed below, so the later request body
            // reads only these objects, not the cursor.
            uploadDcuReplacements(dcuItems);
        }
        // Closed in a separate check so an empty but non-null cursor is released as well.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Posts the current company code and, on Status 0, stores the GridId array as JSON text under
     * the company code plus _dcuGridIdList; a reply missing those keys throws inside the try and
     * is only printed.
     */
    public void downloadGridIds(){
        final String url = new FieldForceSession(getContext()).getBaseUrl()+"get_gridid";
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            int status = response.getInt("Status");
                            // Status 0 is the only code that stores anything; 1 and 2 are logged
                            // and any other value is ignored.
                            if (status == 0) {
                                SharedPreferences prefs = getContext().getSharedPreferences("grampowersurvey",
                                        Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor edit = prefs.edit();
                                // The key uses the company code read when the reply arrives, not
                                // the one read when the request was built.
                                edit.putString(DorsaTroSurvey.getInstance().getCompanyCode()+"_dcuGridIdList",String.valueOf(response.getJSONArray("GridId")));
                                edit.commit();
                                System.out.println("DCU grid id list downloaded successfully");
                            } else if (status == 1) {
                                System.out.println("Something went wrong with the server in DCU List");
                            } else if (status == 2) {
                                System.out.println("DCU Grid ID List not there for this project");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // request errors are not handled
                    }
                }) {
            @Override
            public byte[] getBody() {
                // getBody runs when Volley sends the request, so the company code is read at send
                // time.
                JSONObject body = new JSONObject();
                try {
                    body.put("Project",DorsaTroSurvey.getInstance().getCompanyCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // getBytes uses the platform default charset, which on Android is UTF-8 and so
                // matches the declared content type.
                return body.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // A new session object is built each time headers are requested, so the token is
                // read when Volley prepares the request.
                String token = new FieldForceSession(getContext()).getToken();
                headers.put("Authorization", "GP " + token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Volley DefaultRetryPolicy: 20000 ms first timeout, one retry, and a multiplier of 1.0
        // that adds the current timeout to itself, so the retry waits 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(getContext()).add(request);

    }
    /**
     * Same request pattern as downloadGridIds but for the project passed in; on Status 0 the whole
     * reply object, Status field included, is stored as text under the project plus
     * _pssFeederList.
     */
    public void downloadPssFeeders(final String project){
        final String url = new FieldForceSession(getContext()).getBaseUrl()+"get_pss_feeder";
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            int status = response.getInt("Status");
                            if (status == 0) {
                                SharedPreferences prefs = getContext().getSharedPreferences("grampowersurvey",
                                        Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor edit = prefs.edit();
                                // The key comes from the captured parameter, so the value lands
                                // under the project that was asked for.
                                edit.putString(project + "_pssFeederList", response.toString());
                                edit.commit();
                                System.out.println("PSS and Feeder list downloaded successfully");
                            } else if (status == 1) {
                                System.out.println("Something went wrong with the server in pss feeders list");
                            } else if (status == 2) {
                                System.out.println("Status 2 in pss feeders list");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // request errors are not handled
                    }
                }) {
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("Project",project);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = new FieldForceSession(getContext()).getToken();
                headers.put("Authorization", "GP " + token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(getContext()).add(request);
    }

    /**
     * Fetches the site list for the given project; only Status 0 writes anything, and every other
     * status is ignored without logging.
     */
    public void downloadSiteIds(final String project){
        final String url = new FieldForceSession(getContext()).getBaseUrl()+"get_site_list";
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            int status = response.getInt("Status");
                            if (status == 0) {
                                SharedPreferences prefs = getContext().getSharedPreferences("grampowersurvey",
                                        Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor edit = prefs.edit();
                                // The stored key uses the current company code rather than the
                                // project parameter, so a list requested for another project is
                                // written under the current company's key.
                                edit.putString(DorsaTroSurvey.getInstance().getCompanyCode()+"_sitesIdList",String.valueOf(response.getJSONArray("site_list")));
                                edit.commit();
                                System.out.println("Sites id list downloaded successfully");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // request errors are not handled
                    }
                }) {
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("Project",project);
                    // Flag 3 is sent for vendor-access sessions and 0 otherwise; the check runs
                    // when the body is built at send time.
                    if (FieldForceSession.getInstance(appContext).isVendorAccess()) {
                        body.put("Flag", 3);
                    } else {
                        body.put("Flag", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = new FieldForceSession(getContext()).getToken();
                headers.put("Authorization", "GP " + token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(getContext()).add(request);

    }
    /**
     * Asks the server to run its populate_all_user_data job for the company; the reply is only
     * logged, so nothing local changes whatever the status.
     */
    public void requestAllUserDataPopulation(){
        final String url = new FieldForceSession(getContext()).getBaseUrl()+"populate_all_user_data";
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            int status = response.getInt("Status");
                            if (status == 0) {
                                System.out.println("Data population Script initialize successful");
                            } else if (status == 1) {
                                System.out.println("Something went wrong with the server ");
                            } else if (status == 2) {
                                System.out.println("Username format is not correct");
                            } else if (status == 3) {
                                System.out.println("Wrong Username or Password");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // request errors are not handled
                    }
                }) {
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("Project",DorsaTroSurvey.getInstance().getCompanyCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = new FieldForceSession(getContext()).getToken();
                headers.put("Authorization", "GP " + token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(getContext()).add(request);

    }

    /**
     * Same as requestAllUserDataPopulation but for the populate_user_data endpoint, which
     * runFullSync calls after its regular uploads.
     */
    public void requestUserDataPopulation(){
        final String url = new FieldForceSession(getContext()).getBaseUrl()+"populate_user_data";
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            int status = response.getInt("Status");
                            if (status == 0) {
                                System.out.println("Data population Script initialize successful");
                            } else if (status == 1) {
                                System.out.println("Something went wrong with the server ");
                            } else if (status == 2) {
                                System.out.println("Username format is not correct");
                            } else if (status == 3) {
                                System.out.println("Wrong Username or Password");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // request errors are not handled
                    }
                }) {
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("Project",DorsaTroSurvey.getInstance().getCompanyCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = new FieldForceSession(getContext()).getToken();
                headers.put("Authorization", "GP " + token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(getContext()).add(request);

    }

    /**
     * Does nothing unless DorsaTroSurvey reports a network connection, leaving the local rows as
     * they are for a later sync.
     */
    public void uploadDcuReplacements(final List<DcuItem> dcuItems){
        if(DorsaTroSurvey.getInstance().isNetworkConnected()) {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_dcu_replace_info";
            final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    url,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Status 0 and 2 take the same path: the table-wide
                                // updateSyncStatus call runs first, then the ids in
                                // ReplaceDataNotSaved go to updateStatusByIds with 0, so that
                                // per-id update is applied last.
                                int success = response.getInt("Status");
                                if (success == 0) {
                                    SurveyDbUtils.updateSyncStatus(appContext, "dcuReplacementDataTable", 1, 0);
                                    // If the reply lacks a ReplaceDataNotSaved array, getJSONArray
                                    // throws after the table-wide update has already run, and the
                                    // catch below only prints it.
                                    JSONArray notSavedArray = response.getJSONArray("ReplaceDataNotSaved");
                                    List<Integer> list = new ArrayList<>();
                                    list.clear();
                                    // Each entry is read as an int id; a non-numeric entry throws
                                    // and the per-id update is not made.
                                    for (int i = 0; i < notSavedArray.length(); i++) {
                                        list.add(notSavedArray.getInt(i));
                                    }
                                    SurveyDbUtils.updateStatusByIds(appContext, "dcuReplacementDataTable", list, 0);
                                } else if (success == 1) {
                                    // status 1 leaves the local rows unchanged
                                } else if (success == 2) {
                                    SurveyDbUtils.updateSyncStatus(appContext, "dcuReplacementDataTable", 1, 0);
                                    JSONArray notSavedArray = response.getJSONArray("ReplaceDataNotSaved");
                                    List<Integer> list = new ArrayList<>();
                                    list.clear();
                                    for (int i = 0; i < notSavedArray.length(); i++) {
                                        list.add(notSavedArray.getInt(i));
                                    }
                                    SurveyDbUtils.updateStatusByIds(appContext, "dcuReplacementDataTable", list, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // request errors are not handled
                        }
                    }) {
                @Override
                public byte[] getBody() {
                    Gson gson = new Gson();
                    JSONObject body = new JSONObject();
                    String jsonBody;
                    try {
                        // The text from gson.toJson is spliced between braces and parsed again, so it
                        // must be valid JSON. If parsing fails, body stays the empty object
                        // created above and "{}" is sent.
                        jsonBody = "{\"ListOfReplaceData\":" + gson.toJson(dcuItems) + "}";
                        body = new JSONObject(jsonBody);
                        body.put("project", DorsaTroSurvey.getInstance().getCompanyCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return body.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    String token = FieldForceSession.getInstance(appContext).getToken();
                    headers.put("Authorization", "GP " + token);
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // One retry; the multiplier of 1.0 adds the full current timeout, so the second
            // attempt waits 40000 ms.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1,
                    1.0F));
            RequestQueueProvider.getInstance(appContext).add(jsonObjReq);
        }
    }

    /**
     * Uploads the command logs, then each DCU folder not yet pushed. A folder is marked with push
     * status 1 only when uploadRfDataFiles returns success, which also covers an existing empty
     * folder.
     */
    public void uploadLogsAndRfData() {
        String logsMsg = uploadCommandLogs();
        System.out.println(logsMsg);
        SiteDatabaseHelper rfDbHelper = SiteDatabaseHelper.getInstance(getContext());
        SQLiteDatabase db = rfDbHelper.getOpenDatabase();
        // The same open database handle serves the query and every status update in the loop.
        List<String> folders = rfDbHelper.getNotPushedDcuIds(db);
        for (int i = 0; i < folders.size(); i++) {
            String rfMsg = uploadRfDataFiles(folders.get(i));
            System.out.println(rfMsg);
            // Compared against the exact success text of uploadRfDataFiles; every failure text
            // leaves the folder unmarked for the next call.
            if (rfMsg.equalsIgnoreCase("success")) {
                // mark the folder as uploaded
                rfDbHelper.updatePoleDataPushStatus(db, 1, folders.get(i));
            }
        }
    }

    /**
     * Refreshes the project cache, then for each survey project fetches the PSS feeder list and
     * the grid ids only when DorsaTroSurvey holds no copy yet; a null project set skips the loop.
     */
    public void syncProjectAccess(){
        BackgroundApiCaller backgroundApiCaller = new BackgroundApiCaller(getContext());

        backgroundApiCaller.cacheProjects();

        // Read after cacheProjects returns, so the loop iterates whatever set the session holds at
        // that moment.
        Set<String> projectList = FieldForceSession.getInstance(getContext()).getSurveyProjects();
        if(projectList != null) {
            for (String project : projectList) {
                System.out.println("Project for syncing :"+project);
                if (!DorsaTroSurvey.getInstance().hasPssFeederList(project)) {
                    backgroundApiCaller.fetchPssFeederList(project); //call background API
                }
                if (!DorsaTroSurvey.getInstance().hasDcuGridIdList(project)) {
                    backgroundApiCaller.fetchGridIds(project); //call background API
                }
            }
        }
    }

    /**
     * Posts an ongoing progress notification under the fixed id 100, so each call replaces the
     * previous one, and cancels it once progress equals max.
     */
    public final void showUploadProgress(int max, int progress) {
        final int NOTIFICATION_ID = 100;
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getContext());
        builder.setOngoing(true)
                .setSmallIcon(R.drawable.grampowerlogo)
                .setContentTitle("Acme Energy")
                .setContentText("Uploading survey data and images...");

        System.out.println("showing notification progress:"+progress);
        builder.setProgress(max, progress, false);
        Notification notification = builder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);

        // Example: with 5 images the fifth successful put calls this with 5 and 5, posting then
        // cancelling; the count rises only on success, so with one failure the last call is 4 of 5
        // and the notification is not cancelled here.
        if(max == progress) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Sets status to pushed on this user's DCU row with the given dcuID, which drops it from the
     * status != pushed query in uploadDcuData; false is returned only when update yields -1, so an
     * id matching no row still gives true.
     */
    public boolean markDcuPushed(String dcuId){

        DorsaTroDatabaseHelper dorsaTroDatabaseHelper = DorsaTroDatabaseHelper.getInstance(getContext());
        SQLiteDatabase db = dorsaTroDatabaseHelper.openWritableDatabase(getContext());
        ContentValues setStatus = new ContentValues();
        setStatus.put("status", "pushed");
        long result = db.update(DorsaTroSurvey.getInstance().getUsername()+"_dcuTable", setStatus, "dcuID = ?", new String[]{dcuId});
        if(result == -1)
            return false;
        else
            return true;
    }

    /**
     * The framework calls this on its sync thread, so the blocking S3 calls below run off the main
     * thread. SurveyDataFlag 1 in the extras only refreshes project access; null extras or any
     * other value run the full sync.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        int flag = 0;
        if(extras != null)
            flag = extras.getInt("SurveyDataFlag", 0);

        if(flag == 1) {
            syncProjectAccess();
        }
        else {
            runFullSync();
        }
    }


    /**
     * Marks the repeater row pushed. With a non-zero imagesCount it also stores the count there
     * and, if a repeater row changed, sets status true and the count on every replaceRepeaterTable
     * row with that id; with a zero count only the repeater table changes.
     */
    public boolean markRepeaterPushed(String repeaterId,int imagesCount){
        DorsaTroDatabaseHelper dorsaTroDatabaseHelper = DorsaTroDatabaseHelper.getInstance(getContext());
        SQLiteDatabase db = dorsaTroDatabaseHelper.openWritableDatabase(getContext());

        if(imagesCount != 0){
            ContentValues setStatus = new ContentValues();
            setStatus.put("status", "pushed");
            setStatus.put("imagesCount", imagesCount);
            long result = db.update(DorsaTroSurvey.getInstance().getUsername()+"_repeaterTable", setStatus, "repeaterID = ?", new String[]{repeaterId});
            // Zero rows changed means no repeater row has this id, so the replacement table is
            // left untouched and false is returned.
            if(result == 0)
                return false;
            else{
                ContentValues setStatus1 = new ContentValues();
                setStatus1.put("status", "true");
                setStatus1.put("imagesCount", imagesCount);
                long result1 = db.update(DorsaTroSurvey.getInstance().getUsername()+"_replaceRepeaterTable", setStatus1, "repeaterID = ?", new String[]{repeaterId});
                // Only -1 counts as failure here, so a repeater without replacement rows still
                // returns true.
                if(result1 == -1)
                    return false;
                else
                    return true;
            }
        }else{
            ContentValues setStatus = new ContentValues();
            setStatus.put("status", "pushed");
            long result = db.update(DorsaTroSurvey.getInstance().getUsername()+"_repeaterTable", setStatus, "repeaterID = ?", new String[]{repeaterId});
            if(result == 0)
                return false;
            else
                return true;
        }
    }

    /**
     * Sets status true and imagesCount on the replacement-meter row, which drops it from the
     * status = false query in uploadReplaceMeterData, then copies the count to the matching asset
     * row.
     */
    public boolean markReplaceMeterPushed(String guid,int imagesCount){
        DorsaTroDatabaseHelper dorsaTroDatabaseHelper = DorsaTroDatabaseHelper.getInstance(getContext());
        SQLiteDatabase db = dorsaTroDatabaseHelper.openWritableDatabase(getContext());
        ContentValues setStatus = new ContentValues();
        setStatus.put("status", "true");
        setStatus.put("imagesCount", imagesCount);
        // The count is written even when it is 0, unlike the repeater path.
        long result = db.update(DorsaTroSurvey.getInstance().getUsername()+"_replaceMeterTable", setStatus, "gUID = ?", new String[]{guid});
        if(result == -1)
            return false;
        else{
            ContentValues setImages = new ContentValues();
            setImages.put("imagesCount", imagesCount);
            long res;
            // The gUID prefix picks the asset table: H123 updates the home table, any other id the
            // DT meter table.
            if(guid.startsWith("H"))
                res = db.update(DorsaTroSurvey.getInstance().getUsername()+"_homeTable", setImages, "gUID = ?", new String[]{guid});
            else
                res = db.update(DorsaTroSurvey.getInstance().getUsername()+"_dtMeterTable", setImages, "gUID = ?", new String[]{guid});

            if(res == -1)
                return false;
            else
                return true;
        }
    }

    /**
     * Uploads every file in the app-private CommandLogs directory, which getDir creates when
     * absent, and deletes uploaded logs from earlier dates; per-file S3 errors are printed and the
     * loop goes on.
     */
    public String uploadCommandLogs(){
        ContextWrapper cw = new ContextWrapper(getContext());
        try {
            File dir =  cw.getDir("CommandLogs", Context.MODE_PRIVATE);
            //getting the list of file
            File[] filesList = dir.listFiles();
            Calendar cal = Calendar.getInstance();
            int noOfFiles = filesList.length;
            System.out.println("Logs data files length:" + noOfFiles);
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(appContext, "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.AP_SOUTH_1);
            AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);
            if (!s3.doesBucketExist("surveygp")) {
                s3.createBucket("surveygp");
            }
            String userName = MeterController.getInstance(getContext()).getUserName();
            if (filesList.length != 0) {
                for (int i = 0; i < filesList.length; i++) {

                    String fileName = filesList[i].getName();
                    System.out.println("Syncing logs filename" + fileName);

                    try {
                        // Keys sit flat under the fixed command-log prefix and the MeterController
                        // user name, so two uploads of the same file name write the same object.
                        PutObjectResult result = s3.putObject(new PutObjectRequest("surveygp",  "jdoe/DorsaTroCommandsLogs/" + userName + "/" + fileName, filesList[i]));
                        System.out.println("result logs: " + result.getETag());

                        // A name containing both _ and . must have at least three underscore
                        // parts, or indexing [2] throws outside the caught types. For a_b_X.log
                        // the split gives X, and the file is kept only while X equals
                        // SurveyDbUtils.compactDate().
                        if(fileName.contains("_") && fileName.contains(".")) {
                            String[] fileNameSplit = fileName.split("_");
                            String[] fileNameSplit2 = fileNameSplit[2].split("\\.");

                            // delete the uploaded log unless its name carries the current compact date
                            String dirCur = SurveyDbUtils.compactDate();
                            if (!dirCur.equals(fileNameSplit2[0])) {
                                filesList[i].delete();
                                System.out.println("user commands logs deleted file : " + fileName);
                            }
                        }
                        System.out.println("user command log file uploaded");
                    } catch (AmazonServiceException ase) {
                        System.err.println(ase.getMessage());
                    } catch (AmazonClientException ace) {
                        ace.printStackTrace();
                    }
                }

            }

        } catch (AmazonServiceException ase) {
            System.err.println(ase.getMessage());
            return ase.getMessage();
        } catch (AmazonClientException ace) {
            ace.printStackTrace();
        }
        // Returned whenever no outer service error occurred, including when individual files
        // failed.
        return "command logs uploaded successfully";
    }


    /**
     * Loads every distinct row whose status is not pushed; in SQL a NULL status fails the != test,
     * so such rows are not loaded. Each row is queued as its own request, and the returned text
     * only means the requests were queued.
     */
    public String uploadDcuData() {

        DorsaTroDatabaseHelper dorsaTroDatabaseHelper = DorsaTroDatabaseHelper.getInstance(getContext());
        SQLiteDatabase db = dorsaTroDatabaseHelper.openWritableDatabase(getContext());
        Cursor res = db.query(true, DorsaTroSurvey.getInstance().getUsername() + "_dcuTable",
                null, "status != ?", new String[]{"pushed"}, null, null, null, null);
        System.out.println("dcu rows count:" + res.getCount());
        System.out.println("dcu columns count:" + res.getColumnCount());
        // moveToFirst runs before the count check; with a count of 0 the loop is skipped and only
        // close runs.
        res.moveToFirst();
        String errorMsg = "";
        if (res.getCount() != 0) {
            do {

                int i = 0, j = 0;
                // Column 0 and the last column are left out, so the arrays hold two fewer entries:
                // with 6 columns, indices 1 to 4 fill slots 0 to 3.
                String[] values = new String[res.getColumnCount() - 2];
                String[] cols = new String[res.getColumnCount() - 2];
                for (i = 1; i < res.getColumnCount() - 1; i++) {
                    // The four coordinate columns are read as doubles and turned into text, and
                    // uploadDcuInfo parses them back so they are sent as JSON numbers; a NULL
                    // coordinate reads as 0.0.
                    if (res.getColumnName(i).equals("latitude") || res.getColumnName(i).equals("longitude") || res.getColumnName(i).equals("altitude") || res.getColumnName(i).equals("accuracy")) {
                        values[j] = Double.toString(res.getDouble(i));
                    } else {
                        values[j] = res.getString(i);
                    }
                    cols[j] = res.getColumnName(i);
                    j++;
                }

                System.out.println("DCU data upload start");
                // dcuID is passed separately only for marking the row, whatever columns went into
                // the arrays.
                uploadDcuInfo(res.getString(res.getColumnIndex("dcuID")), cols, values);
            } while (res.moveToNext());
            res.close();
            errorMsg = "dcu data uploaded successfully";
        } else {
            res.close();
            errorMsg = "no dcu data available";
        }
        return errorMsg;
    }

    /**
     * Posts one DCU row as a flat JSON object holding Project plus each column name and value; on
     * Status 0 the callback marks that dcuID pushed, while other statuses leave it for the next
     * sync.
     */
    public void uploadDcuInfo(final String dcuID, final String[] colNames, final String[] colValues) {


        String url = new FieldForceSession(getContext()).getBaseUrl()+"dcu_info_save";
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            int sucess = response.getInt("Status");
                            if (sucess == 0) {
                                System.out.println("dcu data pushed  now changed to status true");
                                boolean dcuPushedstatus = markDcuPushed(dcuID);
                                if(dcuPushedstatus)
                                    System.out.println("Status changed");
                                else
                                    System.out.println("Status not changed");
                            } else if (sucess == 1) {
                                System.out.println("Something went wrong with the server ");
                            } else if (sucess == 2) {
                                System.out.println("Wrong Mobile Number or Password ");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // request errors are not handled
                    }
                }) {
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("Project", DorsaTroSurvey.getInstance().getCompanyCode());
                    // Coordinate columns go in as numbers; with Android's org.json a null value
                    // removes the key instead of adding it, so NULL text columns are left out of
                    // the body.
                    for(int i=0; i<colNames.length;i++){
                        if(colNames[i].equals("latitude") || colNames[i].equals("longitude") || colNames[i].equals("altitude") || colNames[i].equals("accuracy")){

                            body.put(colNames[i], Double.parseDouble(colValues[i]));
                        }else {
                            body.put(colNames[i], colValues[i]);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = new FieldForceSession(getContext()).getToken();
                headers.put("Authorization", "GP " + token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(getContext()).add(request);

    }


    /**
     * An empty folderType uploads DorsaTroSurvey/<user>; any other value reads
     * DorsaTroSurvey/CompleteDATA/<user> and prefixes each S3 folder with folderType, so its text
     * shapes only the key while the local path stays fixed.
     */
    public String uploadSurveyData(String folderType) {

        int noOfFiles = 0;
        try {
            File sdCard = null;

            if(folderType.isEmpty()) {
                sdCard = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        ? new File(Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DOCUMENTS) + "/DorsaTroSurvey/" + DorsaTroSurvey.getInstance().getUsername())
                        : new File(Environment.getExternalStorageDirectory() + "/DorsaTroSurvey/" + DorsaTroSurvey.getInstance().getUsername());
            }else{
                sdCard = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        ? new File(Environment.getExternalStoragePublicDirectory
                        (Environment.DIRECTORY_DOCUMENTS) + "/DorsaTroSurvey/CompleteDATA/" + DorsaTroSurvey.getInstance().getUsername())
                        : new File(Environment.getExternalStorageDirectory() + "/DorsaTroSurvey/CompleteDATA/" + DorsaTroSurvey.getInstance().getUsername());
            }
            // A missing folder makes listFiles return null and the next line throw a
            // NullPointerException, caught below; noOfFiles stays 0, so the method reports no new
            // data and returns the success text.
            File[] filesList = sdCard.listFiles();

            noOfFiles = filesList.length;
            System.out.println("Survey data files length:" + noOfFiles);

            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(appContext, "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.AP_SOUTH_1);
            // create a new S3 client
            AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);

            if (!s3.doesBucketExist("surveygp")) {
                s3.createBucket("surveygp");
            }
            String companyCode = DorsaTroSurvey.getInstance().getCompanyCode();
            // Writes the company folder marker on every call before any file is put.
            createS3Folder("surveygp", companyCode, s3);

            // put the survey data files into the bucket, one folder per table type
            String userName = DorsaTroSurvey.getInstance().getUsername();
            for (File file : filesList) {

                String folder = "";
                String fileName = file.getName();
                System.out.println("Syncing filename" + fileName);

                // The first matching table name wins; a file matching none leaves folder empty, so
                // its key carries an empty segment, as in company/user//name.
                if(fileName.contains("homeTable")){
                    folder = "HOMES";
                }else if(fileName.contains("poleTable")){
                    folder = "POLES";
                }else if(fileName.contains("transformerTable")){
                    folder = "TRANS";
                }else if(fileName.contains("feederTable")){
                    folder = "FEEDERS";
                }else if(fileName.contains("pssTable")) {
                    folder = "PSS";
                }else if(fileName.contains("deleteTable")) {
                    folder = "DELETES";
                }else if(fileName.contains("dtMeterTable")){
                    folder = "DTMETER";
                }
                else if(fileName.contains("moveHouseTable")){
                    folder = "MOVEASSETS/MOVEHOUSE";
                }else if(fileName.contains("movePoleTable")){
                    folder = "MOVEASSETS/MOVEPOLE";
                }else if(fileName.contains("addPoleBetweenTable")){
                    folder = "MOVEASSETS/ADDPOLE";
                }

                // Example: with CompleteDATA, a homeTable file goes to
                // company/user/CompleteDATA/HOMES/name.
                if(!folderType.isEmpty()) {
                    folder = folderType + "/" + folder;
                }
                try {
                    PutObjectResult result = null;

                    result = s3.putObject(new PutObjectRequest("surveygp", companyCode+"/"+userName+"/"+folder+"/"+fileName, file));

                    System.out.println("result : " + result.getETag());
                    System.out.println("Data uploaded to S3 successfully");
                    // Deleted only after a successful put, so a failed file stays on the device
                    // and is listed again on the next call.
                    file.delete();

                    // Each put overwrites the shared syncing flag, so after the loop it holds the
                    // outcome of the last attempted file, which picks the message below.
                    DorsaTroSurvey.getInstance().syncing = true;

                } catch (AmazonServiceException ase) {
                    // Write to crash logs chain
                    credentialsProvider.getIdentityId().toString();
                    CrashLogger.logException(ase);

                    // Making note of the error
                    System.out.print(ase);

                    System.err.println(ase.getMessage());
                    DorsaTroSurvey.getInstance().syncing = false;
                } catch (AmazonClientException ace) {
                    // Write to crash logs chain
                    credentialsProvider.getIdentityId().toString();
                    CrashLogger.logException(ace);

                    // Making note of the error
                    System.out.print(ace);
                    ace.printStackTrace();
                    DorsaTroSurvey.getInstance().syncing = false;

                }
            }

        } catch (AmazonServiceException ase) {
            // A service error outside the per-file loop, such as from the bucket check, returns
            // its message at once and shows no notification.
            System.err.println(ase.getMessage());
            DorsaTroSurvey.getInstance().syncing = false;
            return ase.getMessage();
        } catch (AmazonClientException ace) {
            ace.printStackTrace();
            DorsaTroSurvey.getInstance().syncing = false;
        } catch (NullPointerException e) {
            e.printStackTrace();

            DorsaTroSurvey.getInstance().loading = false;

        }
        // With files present, syncing picks the failure or success notification and only success
        // sets dataUploaded; with no files a notification says so and the success text is returned
        // without setting the flag.
        if (noOfFiles != 0) {
            if (!DorsaTroSurvey.getInstance().syncing) {
                DorsaTroSurvey.getInstance().showNotification("Message",
                        "data is not uploaded completely, please try again", 1);
                return "data is not uploaded completely, please try again";
            } else {
                DorsaTroSurvey.getInstance().showNotification("Message",
                        "data uploaded successfully", 1);
                dataUploaded = true;
                return "data uploaded successfully";
            }
        }else{
            DorsaTroSurvey.getInstance().showNotification("Message",
                    "No new survey data is available after last upload.", 1);
            return "data uploaded successfully";
        }
    }

    /**
     * Puts every file from picFolder/<user> under company/user/IMAGES, deleting each after a
     * successful put and advancing the progress notification; the shared loading flag plays the
     * part syncing plays for survey data.
     */
    public String uploadSurveyImages() {
        int noOfImages = 0;
        try {
            File sdCard = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_DOCUMENTS) + "/DorsaTroSurvey/picFolder/" + DorsaTroSurvey.getInstance().getUsername())
                    : new File(Environment.getExternalStorageDirectory() + "/DorsaTroSurvey/picFolder/" + DorsaTroSurvey.getInstance().getUsername());
            //getting the list of file
            File[] filesList = sdCard.listFiles();
            // A missing folder makes listFiles return null; the NullPointerException is caught,
            // loading is cleared, and with noOfImages at 0 the method reports no new images.
            noOfImages = filesList.length;
            System.out.println("Survey CI Images length:" + noOfImages);

            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(appContext, "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.AP_SOUTH_1);
            // create a new S3 client
            AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);

            if (!s3.doesBucketExist("surveygp")) {
                s3.createBucket("surveygp");
            }
            String companyCode = DorsaTroSurvey.getInstance().getCompanyCode();
            createS3Folder("surveygp", companyCode, s3);
            // put the image data into the specified s3 bucket
            String userName = DorsaTroSurvey.getInstance().getUsername();
            int uploadedCount = 0;
            for (int i = 0; i < filesList.length; i++) {

                String fileName = filesList[i].getName();
                System.out.println("Syncing filename" + fileName);

                try {
                    PutObjectResult result = s3.putObject(new PutObjectRequest("surveygp", companyCode+"/"+userName+"/IMAGES/"+ fileName, filesList[i]));
                    System.out.println("result : " + result.getETag());
                    System.out.println("Images uploaded to S3 successfully");

                    // The counter rises only on success, so progress reaches noOfImages, and the
                    // notification is cancelled, only when every image went up.
                    uploadedCount++;
                    showUploadProgress(noOfImages, uploadedCount);
                    filesList[i].delete();

                    // Set after each success and cleared after each failure, so the last attempted
                    // image decides the message below.
                    DorsaTroSurvey.getInstance().loading = true;

                } catch (AmazonServiceException ase) {
                    System.err.println(ase.getMessage());
                    DorsaTroSurvey.getInstance().loading = false;
                } catch (AmazonClientException ace) {
                    ace.printStackTrace();
                    DorsaTroSurvey.getInstance().loading = false;
                }
            }
        } catch (AmazonServiceException ase) {
            // A service error outside the per-image loop returns its message at once, without any
            // notification.
            System.err.println(ase.getMessage());
            DorsaTroSurvey.getInstance().loading = false;
            return ase.getMessage();
        } catch (AmazonClientException ace) {
            ace.printStackTrace();
            DorsaTroSurvey.getInstance().loading = false;

        } catch (NullPointerException e) {
            e.printStackTrace();

            DorsaTroSurvey.getInstance().loading = false;

        }
        // Only the branch with images and loading true sets imagesUploaded; these notifications
        // use id 2, apart from id 1 used for survey data.
        if (noOfImages != 0) {
            if (!DorsaTroSurvey.getInstance().loading) {
                DorsaTroSurvey.getInstance().showNotification("Message",
                        "Images is not uploaded completely, please try again", 2);
                return "Images is not uploaded completely, please try again";
            } else {
                DorsaTroSurvey.getInstance().showNotification("Message",
                        "Images uploaded successfully", 2);
                imagesUploaded = true;
                return "Images uploaded successfully";
            }
        }else{
            DorsaTroSurvey.getInstance().showNotification("Message",
                    "No new CI Images is available after last upload.", 2);
            return "Images uploaded successfully";
        }


    }

    /**
     * Loads unpushed repeater rows and, for each, one pending replacement record, then queues one
     * request per repeater combining both.
     */
    public String uploadRepeaterData() {

        DorsaTroDatabaseHelper dorsaTroDatabaseHelper = DorsaTroDatabaseHelper.getInstance(getContext());
        SQLiteDatabase db = dorsaTroDatabaseHelper.openWritableDatabase(getContext());
        Cursor res = db.query(true, DorsaTroSurvey.getInstance().getUsername() + "_repeaterTable",
                null, "status != ?", new String[]{"pushed"}, null, null, null, null);
        System.out.println("repeater rows count:" + res.getCount());
        System.out.println("repeater columns count:" + res.getColumnCount());
        res.moveToFirst();
        String errorMsg = "";
        if (res.getCount() != 0) {
            do {

                int i = 0, j = 0;
                // Only column 0 is skipped here, unlike the DCU and replacement-meter loops that
                // also drop the last column: with 6 columns, indices 1 to 5 fill slots 0 to 4.
                String[] values = new String[res.getColumnCount() - 1];
                String[] cols = new String[res.getColumnCount() - 1];
                for (i = 1; i < res.getColumnCount(); i++) {
                    if (res.getColumnName(i).equals("latitude") || res.getColumnName(i).equals("longitude") || res.getColumnName(i).equals("altitude") || res.getColumnName(i).equals("accuracy")) {
                        values[j] = Double.toString(res.getDouble(i));
                    } else {
                        values[j] = res.getString(i);
                    }
                    cols[j] = res.getColumnName(i);
                    j++;
                }

                // Replacement rows for this repeater whose status is not true; markRepeaterPushed
                // sets true on them, so each is sent again until a push with a non-zero image
                // count succeeds.
                Cursor res1 = db.query(true, DorsaTroSurvey.getInstance().getUsername() + "_replaceRepeaterTable",
                        new String[]{"oldRepeaterAddress", "newRepeaterAddress", "repeaterReplaceTime"}, "repeaterID = ? and status != ?", new String[]{res.getString(res.getColumnIndex("repeaterID")), "true"}, null, null, null, null);
                // The row the cursor lists last is used; no ordering is requested, so that is
                // whatever order SQLite returns.
                res1.moveToLast();
                String[] replaceCols = new String[res1.getColumnCount()];
                String[] replaceValues = new String[res1.getColumnCount()];

                // With no pending replacement the arrays keep three null slots; with Android's
                // org.json a null value adds nothing, so the request carries only the repeater
                // row.
                if(res1.getCount() != 0){
                    for (i = 0,j=0; i < res1.getColumnCount(); i++) {
                        replaceValues[j] = res1.getString(i);
                        replaceCols[j] = res1.getColumnName(i);
                        j++;
                    }
                }
                res1.close();
                System.out.println("Repeater data upload start");
                // updateStatusCode goes along so the reply handler knows whether to read an
                // imagesCount.
                uploadRepeaterInfo(res.getString(res.getColumnIndex("repeaterID")),res.getString(res.getColumnIndex("updateStatusCode")),cols, values, replaceCols, replaceValues );
            } while (res.moveToNext());
            res.close();
            errorMsg = "repeater data uploaded successfully";
        } else {
            res.close();
            errorMsg = "no Repeater data available";
        }
        return errorMsg;
    }

    /**
     * Posts the repeater columns plus any replacement fields as one JSON object; on Status 0 the
     * row is marked pushed, with the server's imagesCount read only when updateStatusCode is 0.
     */
    public void uploadRepeaterInfo(final String repeaterID, final String  updateStatusCode,final String[] colNames, final String[] colValues, final String[] replaceColName, final String[] replaceColValue) {


        String url = new FieldForceSession(getContext()).getBaseUrl()+"repeater_info_save";
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            int sucess = response.getInt("Status");
                            if (sucess == 0) {

                                int imagesCount = 0;
                                // For any other code the count stays 0, so markRepeaterPushed
                                // updates only the repeater table; a Status 0 reply lacking
                                // imagesCount throws here and leaves the row for the next sync.
                                if(updateStatusCode.equals("0")){
                                    imagesCount = response.getInt("imagesCount");
                                }
                                System.out.println("repeater table data pushed  now changed to status true");
                                boolean repeaterPushedstatus = markRepeaterPushed(repeaterID, imagesCount);
                                if(repeaterPushedstatus)
                                    System.out.println("Status changed");
                                else
                                    System.out.println("Status not changed");
                            } else if (sucess == 1) {
                                System.out.println("Something went wrong with the server ");
                            } else if (sucess == 2) {
                                System.out.println("Wrong Mobile Number or Password ");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // request errors are not handled
                    }
                }) {
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("Project", DorsaTroSurvey.getInstance().getCompanyCode());
                    for(int i=0; i<colNames.length;i++){
                        if(colNames[i].equals("latitude") || colNames[i].equals("longitude") || colNames[i].equals("altitude") || colNames[i].equals("accuracy")){

                            body.put(colNames[i], Double.parseDouble(colValues[i]));
                        }else {
                            body.put(colNames[i], colValues[i]);

                        }
                    }

                    // Replacement fields are added after the repeater columns, so a replacement
                    // key equal to a column name replaces that column's value.
                    for(int i=0; i<replaceColName.length;i++){
                        body.put(replaceColName[i], replaceColValue[i]);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = new FieldForceSession(getContext()).getToken();
                headers.put("Authorization", "GP " + token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(getContext()).add(request);

    }
    /**
     * Selects distinct rows with status false; markReplaceMeterPushed sets status true, so a row
     * leaves this set only after a Status 0 reply that carries imagesCount.
     */
    public String uploadReplaceMeterData() {

        DorsaTroDatabaseHelper dorsaTroDatabaseHelper = DorsaTroDatabaseHelper.getInstance(getContext());
        SQLiteDatabase db = dorsaTroDatabaseHelper.openWritableDatabase(getContext());
        Cursor res = db.query(true, DorsaTroSurvey.getInstance().getUsername() + "_replaceMeterTable",
                null, "status = ?", new String[]{"false"}, null, null, null, null);
        System.out.println("replace rows count:" + res.getCount());
        System.out.println("replace columns count:" + res.getColumnCount());
        res.moveToFirst();
        String errorMsg = "";
        if (res.getCount() != 0) {
            do {

                int i = 0, j = 0;
                // Same slicing as uploadDcuData: column 0 and the last column are left out.
                String[] values = new String[res.getColumnCount() - 2];
                String[] cols = new String[res.getColumnCount() - 2];
                for (i = 1; i < res.getColumnCount() - 1; i++) {
                    if (res.getColumnName(i).equals("latitude") || res.getColumnName(i).equals("longitude") || res.getColumnName(i).equals("altitude") || res.getColumnName(i).equals("accuracy")) {
                        values[j] = Double.toString(res.getDouble(i));
                    } else {
                        values[j] = res.getString(i);
                    }
                    cols[j] = res.getColumnName(i);
                    j++;
                }

                System.out.println("Replace meter data upload start");
                // gUID goes along separately so the reply handler can mark the row and choose the
                // home or DT meter table.
                uploadReplaceMeterInfo(res.getString(res.getColumnIndex("gUID")), cols, values);
            } while (res.moveToNext());
            res.close();
            errorMsg = "replace meter data uploaded successfully";
        } else {
            res.close();
            errorMsg = "no replace meter data available";
        }
        return errorMsg;
    }

    /**
     * Posts one replacement-meter row with Project and a User field built from the user name,
     * device brand and model; on Status 0 the reply's imagesCount is written back through
     * markReplaceMeterPushed.
     */
    public void uploadReplaceMeterInfo(final String gUID,final String[] colNames, final String[] colValues) {


        String url = new FieldForceSession(getContext()).getBaseUrl()+"replace_meter";
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            int sucess = response.getInt("Status");
                            if (sucess == 0) {
                                // Read before marking, so a reply without imagesCount throws and
                                // the row keeps status false for the next sync.
                                int imagesCount = response.getInt("imagesCount");
                                System.out.println("replace meter table data pushed  now changed to status true");
                                boolean iswmeterPushedstatus = markReplaceMeterPushed(gUID, imagesCount);
                                if(iswmeterPushedstatus)
                                    System.out.println("Status changed");
                                else
                                    System.out.println("Status not changed");
                            } else if (sucess == 1) {
                                System.out.println("Something went wrong with the server ");
                            } else if (sucess == 2) {
                                System.out.println("Wrong Mobile Number or Password ");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // request errors are not handled
                    }
                }) {
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("Project", DorsaTroSurvey.getInstance().getCompanyCode());
                    // Example: user u on a device of brand B and model M sends u_B_M.
                    body.put("User", DorsaTroSurvey.getInstance().getUsername()+"_"+ Build.BRAND+"_"+Build.MODEL);

                    for(int i=0; i<colNames.length;i++){
                        if(colNames[i].equals("latitude") || colNames[i].equals("longitude") || colNames[i].equals("altitude") || colNames[i].equals("accuracy")){
                            body.put(colNames[i], Double.parseDouble(colValues[i]));
                        }else {
                            body.put(colNames[i], colValues[i]);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                String token = new FieldForceSession(getContext()).getToken();
                headers.put("Authorization", "GP " + token);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(getContext()).add(request);

    }

    }
