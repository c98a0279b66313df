/*
 * Pushes field records kept on the device to a REST backend and to S3, and pulls server data such
 * as assigned tasks, comments, leave balances, complaint statuses and monthly attendance back into
 * the local databases. The records pushed are billing proofs, comments, issues, tasks, leave,
 * attendance, location, profile and device-survey tables. onPerformSync reads integer codes from
 * the sync extras, and dispatchSyncCodes maps each code to one or more sync methods. Most methods
 * copy unsynced cursor rows into model objects and queue a Volley JSON request whose success
 * handler rewrites the rows' sync status. Records that carry files go through an AsyncTask that
 * uploads the files in doInBackground and posts the records only from onPostExecute, so the posted
 * names refer to objects already stored. Every method reads the static appContext and
 * databaseHelper, which dispatchSyncCodes sets, and each returns before its network work finishes.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import androidx.core.app.NotificationCompat;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorsatro.fieldforce.Others.PeriodicSyncTrigger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.opencsv.CSVWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSyncAdapter extends AbstractThreadedSyncAdapter {
    public static String TAG = DataSyncAdapter.class.getSimpleName();
    /**
     * Codes taken from the extras of the current onPerformSync. The list is rebuilt on every run,
     * so codes from an earlier sync never carry over into the next dispatch.
     */
    public static ArrayList<Integer> pendingSyncCodes;
    /**
     * Shared by every static sync method and every response callback. dispatchSyncCodes assigns it
     * before running any code, so each sync method assumes it is already set when called.
     */
    public static FieldForceDatabase databaseHelper = null;
    /**
     * Set by the constructor and again by dispatchSyncCodes. Every static method, callback and
     * AsyncTask here reads it for the session, system services, storage paths and the request
     * queue.
     */
    public static Context appContext;
    public ContentResolver contentResolver;

    public AccountManager accountManager = null;

    /**
     * Reads unsynced billing rows into BillingRecord objects and hands the list to
     * BillProofUploadTask, which uploads their proof images before posting the records. When there
     * are no pending rows it still starts BillImageUploadTask, so images left in the
     * bill-distribution folder by earlier runs are retried even on a sync with no new bills.
     */
    public static void syncBillingData(){
        List<BillingRecord> billList = new ArrayList<>();
        billList.clear();
        Cursor crsr = databaseHelper.getUnsyncedRows("billingDataStatus");

        if (crsr != null && crsr.moveToFirst()) {
            do {
                // Columns are read by position 0 to 21, so this order must match the column layout
                // that getUnsyncedRows returns for billingDataStatus. Adding or moving a column
                // there shifts every field read after it.
                int billingID = crsr.getInt(0);
                String name =  crsr.getString(1);
                String poleNumber =  crsr.getString(2);
                String billDistributionSiteId =  crsr.getString(3);
                String billDate =  crsr.getString(4);
                String meterSerialNumber =  crsr.getString(5);
                String meterIp = crsr.getString(6);
                String scNo =  crsr.getString(7);
                double billAmount =  crsr.getDouble(8);
                String meterImage =  crsr.getString(9);
                String consumerImage =  crsr.getString(10);
                String statusImage =  crsr.getString(11);
                String distributionStatus = crsr.getString(12);
                String distributionRemark =  crsr.getString(13);
                String distributionAddress =  crsr.getString(14);
                String distributionMeterStatus =  crsr.getString(15);
                // getDouble returns a primitive that is boxed here and unboxed again with
                // doubleValue when the record is built, so these three values are never null.
                Double latitude = crsr.getDouble(16);
                Double longitude = crsr.getDouble(17);
                Double accuracy = crsr.getDouble(18);
                String distributionTime = crsr.getString(19);
                String appName = crsr.getString(20);
                String mobileNumber = crsr.getString(21);

                billList.add(new BillingRecord(billingID,name,poleNumber,billDistributionSiteId,billDate,meterSerialNumber,meterIp,scNo,billAmount,meterImage,consumerImage,statusImage,distributionStatus,distributionRemark,distributionAddress,distributionMeterStatus,latitude.doubleValue(),longitude.doubleValue(),accuracy.doubleValue(),distributionTime,appName,mobileNumber));

            } while (crsr.moveToNext());
            // The cursor is closed before the task starts because the task works only from the
            // copied list and never touches the cursor.
            crsr.close();
            // THREAD_POOL_EXECUTOR lets this upload run alongside the other tasks started in the
            // same dispatch, instead of waiting behind them on the serial executor.
            new BillProofUploadTask(billList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if(crsr!=null){
                crsr.close();
            }
            // The retry scan of the proof folder runs even when no bill rows are pending, so a
            // failed image from an earlier run still gets another attempt.
            new BillImageUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Converts each BillingRecord into a BillingDataStatusWrapper and posts the whole batch as
     * ListOfBillDistribution to save_bill_distribution_proof. It is called from
     * BillProofUploadTask.onPostExecute, so the image puts for the batch have already been
     * attempted. The result arrives asynchronously through the listeners below.
     */
    public static void uploadBillingProof(final List<BillingRecord> billList,List<Integer> failedIds) {
        List<BillingDataStatusWrapper>billingDataList = new ArrayList<>();
        billingDataList.clear();
        for(int i=0;i<billList.size();i++){
            BillingRecord bill = billList.get(i);
            BillingDataStatusWrapper billingDataStatusWrapper = new BillingDataStatusWrapper(
                    bill.getId(),
                    bill.getName(),
                    bill.getPoleNumber(),
                    bill.getSiteId(),
                    bill.getBillDate(),
                    bill.getMeterSerial(),
                    bill.getMeterAddress(),
                    bill.getScNumber(),
                    bill.getBillAmount(),
                    bill.getMeterImageName(),
                    bill.getConsumerIdImageName(),
                    bill.getDistributionStatusImageName(),
                    bill.getBillDistributionStatus(),
                    bill.getLatitude(),
                    bill.getLongitude(),
                    bill.getAccuracy(),
                    bill.getDistributionTime(),
                    bill.getProject(),
                    bill.getMobileNumber());
            billingDataList.add(billingDataStatusWrapper);

        }
        // Returns without any request when offline or when the batch is empty. No rows are touched
        // in that case, so they stay unsynced and the next syncBillingData reads them again.
        if (!isNetworkAvailable()||billingDataList.size() <= 0) {
            return ;
        } else {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_bill_distribution_proof";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A missing Status key throws JSONException, which the catch turns
                                // into a printed trace plus the same SYNC_FINISHED broadcast as
                                // the success path.
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    //All Data successfully synced
                                    databaseHelper.updateSyncStatus("billingDataStatus", 1, 0);

                                } else if (status == 2) {
                                    //Some error happened
                                    databaseHelper.updateSyncStatus("billingDataStatus", 1, 0);
                                    // Check ids of which records were not saved successfully
                                    JSONArray failedRecordsIds = response.getJSONArray("BillNotSaved");
                                    List<Integer> failedIdsList = new ArrayList<Integer>();
                                    failedIdsList.clear();
                                    for (int i = 0; i < failedRecordsIds.length(); i++) {
                                        failedIdsList.add(failedRecordsIds.getInt(i));
                                    }
                                    // This runs after the blanket updateSyncStatus call, so for
                                    // the ids listed in BillNotSaved the 0 written here replaces
                                    // the blanket value on just those rows.
                                    databaseHelper.updateSyncStatusByIds("billingDataStatus", failedIdsList, 0);
                                }
                                // SYNC_FINISHED is sent on every status value, from the catch
                                // block and from the error listener, so a receiver waiting for
                                // this batch hears back whatever the outcome.
                                Intent intent = new Intent("SYNC_FINISHED");
                                appContext.sendBroadcast(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent intent = new Intent("SYNC_FINISHED");
                                appContext.sendBroadcast(intent);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Intent intent = new Intent("SYNC_FINISHED");
                    appContext.sendBroadcast(intent);
                    // On AuthFailureError the session exchanges its token, but this request is not
                    // queued again. The batch waits for the next sync, which sends it with
                    // whatever token the session then holds.
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("Volley Error in Billing data to server 1 :").append(error);
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    JSONObject jsonBody = new JSONObject();
                    Gson parser = new Gson();
                    try {
                        // Gson output is spliced into a string and parsed back into a JSONObject.
                        // If that parse fails, the body falls back to the empty object created
                        // above, so the server receives {} instead of the list.
                        String requestBody = "{\"ListOfBillDistribution\":" + parser.toJson(billingDataList) + "}";
                        jsonBody = new JSONObject(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // getBytes uses the platform default charset, which is UTF-8 on Android and
                    // therefore matches the declared content type.
                    return jsonBody.toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Volley asks for headers when it sends the request, so the token is read at
                    // send time rather than at the moment the request was queued.
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }
            };
            // Socket timeout of 50 seconds with zero retries. A timeout goes straight to
            // onErrorResponse and the batch is never resent within this request.
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);

        }
    }
    /**
     * Cancels the alarm that fires PeriodicSyncTrigger by rebuilding its PendingIntent.
     * AlarmManager matches on the intent and the request code, so the component, code 345 and
     * flags 0 must stay identical to the ones used when the alarm was set, or nothing is
     * cancelled.
     */
    public final void cancelReminderAlarm() {

        // Any exception is printed and swallowed, so a failure to cancel never stops onPerformSync
        // from going on to dispatch.
        try {
            Context context = appContext;
            Intent intent = new Intent(context, PeriodicSyncTrigger.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    345, intent, 0);
            AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts unsynced issue comments to sync_complaint_comment and saves the comments the server
     * returns. The type argument lets code 4 send the request even with no local comments, which
     * turns the call into a pull of server comments.
     */
    public static void syncComplaintComments(final int type){
        final List<IssueComment> comments = new ArrayList<>();
        comments.clear();
        Cursor crsr = databaseHelper.getUnsyncedRows("commentsOnIssues");
        // Columns 0 to 4 hold comment id, complaint id, user, text and timestamp, in this order.
        // The IssueComment constructor takes them in a different order, so the argument order
        // below must be kept.
        if (crsr != null && crsr.moveToFirst()) {
            do {
                int commentId = crsr.getInt(0);
                String complaintId = crsr.getString(1);
                String username = crsr.getString(2);
                String text = crsr.getString(3);
                String timestamp = crsr.getString(4);

                IssueComment comment = new IssueComment(commentId,username,text,complaintId,timestamp);
                comments.add(comment);

            } while (crsr.moveToNext());
            crsr.close();
        } else {
            if(crsr!=null){
                crsr.close();
            }
        }


        // The first test already returns when offline, so the second reduces to an empty list with
        // a type other than 4. For example, type 0 with no comments returns here, while type 4
        // with no comments posts an empty ListOfComment.
        if (isNetworkAvailable()==false || (comments.size()<=0 && !(isNetworkAvailable() && type==4))) {
            return;
        } else {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "sync_complaint_comment";

            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    // The whole response is parsed again by Gson into
                                    // IssueCommentsResponse. Its comments are saved locally with
                                    // flag 2, and its ids receive a 0 through
                                    // updateSyncStatusByIds after the blanket update.
                                    IssueCommentsResponse commentsResponse = new Gson().fromJson(String.valueOf(response),IssueCommentsResponse.class);
                                    List<IssueComment> comments = commentsResponse.getComments();
                                    List<Integer> commentIds = commentsResponse.getIds();
                                    // The blanket update comes before the per-id call, so ids
                                    // named in the response end with the 0 written afterwards.
                                    // Nothing on this path broadcasts SYNC_FINISHED.
                                    databaseHelper.updateSyncStatus("commentsOnIssues",1,0);
                                    if(comments!=null&&comments.size()>0){
                                        databaseHelper.saveIssueComments(comments,2);
                                    }
                                    if(commentIds!=null && commentIds.size()>0){
                                        databaseHelper.updateSyncStatusByIds("commentsOnIssues",commentIds,0);
                                    }
                                } else {
                                    new StringBuilder().append("in sync issues comment status ").append(status);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("Volley Error in issues comments sync 1 :").append(error);
                    }
                }
            }) {

                @Override
                public byte[] getBody() {
                    JSONObject jsonBody = new JSONObject();
                    try {
                        String requestBody = "{\"ListOfComment\":" + new Gson().toJson(comments) + "}";
                        jsonBody = new JSONObject(requestBody);

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }
    /**
     * Sends a GET to complaint_history/2 and applies the returned status items to local issues
     * through updateFieldIssueStatuses. When offline nothing is sent and nothing is broadcast.
     */
    public static void fetchComplaintHistory() {
        if (isNetworkAvailable()) {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "complaint_history/2";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Gson parser = new Gson();
                        int status = response.getInt("Status");
                        if (status == 0) {
                            ComplaintData complaintList = parser.fromJson(String.valueOf(response),ComplaintData.class);
                            List<ComplaintStatusItem> items = complaintList.getComplaintStatus();
                            // items is used without a null check. A response without the list
                            // throws NullPointerException, which the catch below prints, and no
                            // statuses are updated.
                            if(items.size()>0){
                                databaseHelper.updateFieldIssueStatuses(items);
                            }
                        } else {
                            new StringBuilder().append("in sync issues current status status ").append(status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("Volley Error in current status issues sync 1 :").append(error);
                    }

                }
            }) {
                // A GET carries no body, so this content type only sets the header value that goes
                // out with the request.
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                    return headers;
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }
    /**
     * Copies unsynced fieldIssues rows, 17 columns read by position, into FieldIssue objects and
     * starts ComplaintImageUploadTask. With no rows nothing runs, and the connectivity check
     * happens only later in uploadComplaints.
     */
    public static void syncFieldIssues() {
        final List<FieldIssue> complaintList = new ArrayList<>();
        complaintList.clear();
        Cursor crsr = databaseHelper.getUnsyncedRows("fieldIssues");

        if (crsr != null && crsr.moveToFirst()) {
            do {
                String complaintId = crsr.getString(0);
                String title = crsr.getString(1);
                String category = crsr.getString(2);
                String address = crsr.getString(3);
                String priority = crsr.getString(4);
                String remarks = crsr.getString(5);
                String status = crsr.getString(6);
                String landmark = crsr.getString(7);
                // Latitude and longitude come from getDouble, so a NULL column arrives here as 0.0
                // and is boxed for the FieldIssue constructor.
                Double latitude = crsr.getDouble(8);
                Double longitude = crsr.getDouble(9);
                String imageData1 = crsr.getString(10);
                String imageData2 = crsr.getString(11);
                String imageName1 = crsr.getString(12);
                String imageName2 = crsr.getString(13);
                String staffId = crsr.getString(14);
                String complaintType = crsr.getString(15);
                String mobileNumber = crsr.getString(16);

                FieldIssue complaint = new FieldIssue(complaintId,
                        title,
                        category,
                        address,
                        priority,
                        remarks,
                        status,
                        landmark,
                        latitude,
                        longitude,
                        imageData1,
                        imageData2,
                        imageName1,
                        imageName2,
                        staffId,
                        complaintType,
                        mobileNumber);

                complaintList.add(complaint);


            } while (crsr.moveToNext());


            crsr.close();
            // The list is shared with the task, which blanks image names on its elements in place
            // before uploadComplaints serializes the same list.
            new ComplaintImageUploadTask(complaintList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            if(crsr!=null){
                crsr.close();
            }
        }
    }

    /**
     * Uploads issue images in three phases. onPreExecute turns each issue's stored image strings
     * into JPEG files in the cache directory, doInBackground puts them into S3, and onPostExecute
     * posts the issues. map is keyed by position in complaintList, so the list must keep its order
     * between the phases.
     */
    public static class ComplaintImageUploadTask extends AsyncTask<Void, Void, Boolean> {
        public List<FieldIssue> complaintList;
        /**
         * Position in complaintList mapped to the files written for that issue. When both images
         * are written, index 0 is image 1 and index 1 is image 2, and doInBackground relies on
         * this when blanking names.
         */
        public Map<Integer,List<File>> map;
        public String username;

        public ComplaintImageUploadTask(List<FieldIssue> list) {
            this.complaintList = list;
            username = FieldForceSession.getInstance(appContext).getUsername();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            Boolean taskStatus = true;
            try {
                CognitoCachingCredentialsProvider credentialsProvider;
                // Credentials come from a Cognito identity pool in the ap-south-1 region. The
                // caching provider keeps the identity on the device, so later tasks reuse it
                // instead of asking for a new one.
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        appContext,
                        "ap-south-1:IDENTITY-POOL-ID-PLACEHOLDER", // Identity Pool ID
                        Regions.AP_SOUTH_1 // Region
                );

                AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);
                // The bucket check runs on every task. An AmazonClientException here, for example
                // with no connectivity, jumps to the outer catch, so no image is uploaded and the
                // issues are not posted.
                if (!(s3.doesBucketExist("example-fieldforce"))) {
                    s3.createBucket("example-fieldforce");
                }
                for(Map.Entry<Integer, List<File>> entry : map.entrySet()) {
                    int complaintIndex = entry.getKey().intValue();
                    List<File> imagesList = entry.getValue();
                    for(int i=0;i<imagesList.size();i++){
                        File imageFile = imagesList.get(i);
                        Boolean uploadFailed = false;
                        try{
                            // The object key is the complaint prefix, the username, IMAGES, then
                            // the file name. The file name is the stored image name, so the name
                            // the server receives matches the object key.
                            PutObjectRequest por = new PutObjectRequest("example-fieldforce", "FIELDFORCEAPPCOMPLAINT/"+username+"/"+"IMAGES/" + imageFile.getName(), imageFile);
                            s3.putObject(por);
                        } catch (AmazonServiceException e) {
                            e.printStackTrace();
                            uploadFailed = true;
                        }
                        // After a failed put the matching image name is blanked, so the posted
                        // issue carries an empty name instead of one with no object behind it.
                        // After a successful put the cache copy is deleted.
                        if(uploadFailed){
                            FieldIssue issue = complaintList.get(complaintIndex);
                            if(i==0){
                                issue.setImage1Name("");
                            }else if(i==1){
                                issue.setImage2Name("");
                            }

                            complaintList.set(complaintIndex,issue);
                        }else{
                            imageFile.delete();
                        }

                    }
                }
            } catch (AmazonClientException ex) {
                ex.printStackTrace();
                taskStatus = false;
            }catch(NullPointerException ed){
                ed.printStackTrace();
                taskStatus = false;
            }catch(Exception ed){
                ed.printStackTrace();
                taskStatus = false;
            }
            // true means the loop ran to the end. Individual failed puts are already reflected as
            // blank image names, not as a false result.
            return taskStatus;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Only a true result posts the issues. On false the rows stay unsynced and the next
            // syncFieldIssues rebuilds the images and tries again.
            if(result){
                uploadComplaints(complaintList);
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            map = new HashMap<>();
            map.clear();
            for(int i=0;i<complaintList.size();i++){
                FieldIssue complaint = complaintList.get(i);
                List<File> list = new ArrayList<>();
                list.clear();
                // length() greater than 1 treats an empty or one-character string as no image.
                // Image 2 is checked only inside this block, so an issue with only a second image
                // writes no files.
                if(complaint.getImage1String().length()>1){
                    FileOutputStream fileOutputStream2 = null;
                    try {
                        // The cache file takes the stored image name, so two issues with the same
                        // name write to the same file, and the later one replaces the earlier.
                        File file2 = new File(appContext.getCacheDir(), complaint.getImage1Name());
                        fileOutputStream2 = new FileOutputStream(file2);
                        // The stored string is converted to a Bitmap and re-encoded as JPEG at
                        // quality 100. A conversion that returns null throws at compress, and that
                        // exception is not one of the two caught here.
                        Bitmap bitmap2 = AppUtils.toBitmap(complaint.getImage1String());
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream2);
                        list.add(file2);
                        fileOutputStream2.close();
                    } catch (FileNotFoundException e2) {
                        e2.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    if(complaint.getImage2String().length()>1){
                        FileOutputStream fileOutputStream = null;
                        try {
                            File file = new File(appContext.getCacheDir(), complaint.getImage2Name());
                            fileOutputStream = new FileOutputStream(file);
                            Bitmap bitmap = AppUtils.toBitmap(complaint.getImage2String());
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            list.add(file);
                            fileOutputStream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Every issue gets an entry, even one with an empty list, so the map holds one key
                // per position in complaintList.
                map.put(i,list);
            }
        }

    }
    /**
     * Sends a GET to get_new_comment and saves the returned task comments with flag 2. No local
     * row is marked by this call, and nothing is broadcast.
     */
    public static void fetchNewComments(){

        if (isNetworkAvailable()) {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "get_new_comment";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Gson parser = new Gson();
                                int status = response.getInt("Status");
                                if(status==0){
                                   // The full response is parsed again by Gson into TaskComments.
                                   // Any parse or save failure ends in the catch, so a bad
                                   // response leaves local comments unchanged.
                                   TaskComments comments = parser.fromJson(String.valueOf(response),TaskComments.class);
                                    List<TaskComment> list = comments.getComments();

                                    FieldForceDatabase.getInstance(appContext).saveTaskComments(list,2);

                                }


                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("volley Error in task comment from server 1 :").append(error);
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }

    }
    /**
     * Gathers unsynced task_comments rows and posts them as CommentOnTask to add_new_comment.
     * Columns 1 to 5 are read and column 0 is skipped, so the row id is not part of the request.
     */
    public static void syncTaskComments(){


        final List<TaskComment> list = new ArrayList<>();
        list.clear();
        Cursor pendingCommentsCrsr = databaseHelper.getUnsyncedRows("task_comments");

        if (pendingCommentsCrsr != null && pendingCommentsCrsr.moveToFirst()) {
            do {

                int taskId = pendingCommentsCrsr.getInt(1);
                String comment = pendingCommentsCrsr.getString(2);
                String type = pendingCommentsCrsr.getString(3);
                String taskType = pendingCommentsCrsr.getString(4);
                String mobileNumber = pendingCommentsCrsr.getString(5);

                list.add(new TaskComment(type, taskType, comment, taskId, mobileNumber));

            } while (pendingCommentsCrsr.moveToNext());

        }
        // The cursor is closed on both paths here, including the case where moveToFirst found no
        // rows.
        if (pendingCommentsCrsr != null) {
            pendingCommentsCrsr.close();
        }

        if (isNetworkAvailable()==false || list.size()<=0) {
            return ;
        } else {
            String url = new FieldForceSession(appContext).getBaseUrl() + "add_new_comment";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("Status");
                                // Only status 0 updates the table. Any other status leaves every
                                // row unsynced, and there is no per-id handling for this table.
                                if (status == 0) {
                                    //success
                                   databaseHelper.updateSyncStatus("task_comments",1,0);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("volley Error in task comment to server 1 :").append(error);
                    }
                }
            }) {

                @Override
                public byte[] getBody() {
                    JSONObject jsonBody = new JSONObject();
                    try {

                        String body = "{\"CommentOnTask\":" + new Gson().toJson(list) + "}";
                        jsonBody = new JSONObject(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }

    }

    /**
     * Builds TaskUpdateRecord entries from unsynced tasks rows, with the task number from column
     * 1, and posts them as ListOfTaskUpdate to update_task_detail.
     */
    public static void syncTaskDetails(){
        final List<TaskUpdateRecord> list = new ArrayList<>();
        Cursor pendingTaskCrsr = databaseHelper.getUnsyncedRows("tasks");

        if(pendingTaskCrsr != null && pendingTaskCrsr.moveToFirst()) {
            do {
                int taskNumber = pendingTaskCrsr.getInt(1);
                String taskStatus = pendingTaskCrsr.getString(11);
                String remarks = pendingTaskCrsr.getString(11);

                list.add(new TaskUpdateRecord(taskNumber,taskStatus,remarks));

            } while (pendingTaskCrsr.moveToNext());
        }

        if (pendingTaskCrsr != null) {
            pendingTaskCrsr.close();
        }

        // Offline or with no rows it returns before building a request, so the rows stay unsynced
        // for the next run.
        if (isNetworkAvailable()==false || list.size()<=0) {
            return;
        } else {
            String url = new FieldForceSession(appContext).getBaseUrl() + "update_task_detail";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("Status");
                                // Only status 0 marks the tasks table. Other statuses and errors
                                // leave all rows as they were.
                                if (status == 0) {
                                    //success
                                    databaseHelper.updateSyncStatus("tasks",1,0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("volley Error in task sync 1 :").append(error);
                    }
                }
            }) {

                @Override
                public byte[] getBody() {
                    JSONObject jsonBody = new JSONObject();
                    Gson jsonParser = new Gson();
                    try {

                        String body = "{\"ListOfTaskUpdate\":" + jsonParser.toJson(list)+ "}";
                        jsonBody = new JSONObject(body);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }

    }
    /**
     * Sends a GET to get_assigned_task/2, saves the returned TaskRecords with flag 2, and
     * broadcasts SYNC_FINISHED on every path, including offline. A receiver therefore hears back
     * even when no request goes out.
     */
    public static void fetchAssignedTasks(){
        if (isNetworkAvailable()) {
            String url = new FieldForceSession(appContext).getBaseUrl() + "get_assigned_task/"+2;
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Gson parser = new Gson();
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    String val = String.valueOf(response);
                                    //success
                                     TaskResponse taskResponse = parser.fromJson(val, TaskResponse.class);
                                     List<TaskRecord> list = taskResponse.getRecords();
                                     // records is used without a null check. A missing list
                                     // throws, and the catch still broadcasts SYNC_FINISHED.
                                     if(list.size()>0){
                                         databaseHelper.saveTasks(list, 2);
                                     }
                                     Intent intent = new Intent("SYNC_FINISHED");
                                     appContext.sendBroadcast(intent);
                                } else {
                                    Intent intent = new Intent("SYNC_FINISHED");
                                    appContext.sendBroadcast(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Intent intent = new Intent("SYNC_FINISHED");
                                appContext.sendBroadcast(intent);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Intent intent = new Intent("SYNC_FINISHED");
                    appContext.sendBroadcast(intent);
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("Volley Error  in  task sync 1 :").append(error);
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }else{
            Intent intent = new Intent("SYNC_FINISHED");
            appContext.sendBroadcast(intent);
        }

    }

    /**
     * Proof-image stage for billing records. onPreExecute finds up to three proof files per bill
     * on external storage, doInBackground puts them under a key built from the bill's site id and
     * the user, and onPostExecute starts the next steps whatever the result.
     */
    public static class BillProofUploadTask extends AsyncTask<Void, Void, Boolean> {
        public List<BillingRecord> billList;
        /**
         * Bill id mapped to the proof files that exist on disk, in meter, consumer-id, status
         * order. Missing files are left out, so a list can hold fewer than three entries.
         */
        public Map<Integer, List<File>> map;
        /**
         * Bill id mapped to that bill's site id, used as the first key segment for its objects.
         */
        public Map<Integer, String> users;
        public String username;
        /**
         * Bill ids with at least one failed put. An id is added once per failed image, so the same
         * id can appear more than once.
         */
        public List<Integer> failedIds = new ArrayList<>();

        public BillProofUploadTask(List<BillingRecord> list) {
            this.billList = list;
            username = FieldForceSession.getInstance(appContext).getUsername();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            Boolean taskStatus = true;
            try {
                CognitoCachingCredentialsProvider credentialsProvider;
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        appContext,
                        "ap-south-1:IDENTITY-POOL-ID-PLACEHOLDER", // Identity Pool ID
                        Regions.AP_SOUTH_1 // Region
                );

                AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);
                if (!(s3.doesBucketExist("example-fieldforce"))) {
                    s3.createBucket("example-fieldforce");
                }
                failedIds.clear();

                // map is empty only when billList was empty. In that case a plain notification is
                // shown instead of progress.
                if (map.size() != 0) {
                    for (Map.Entry<Integer, List<File>> entry : map.entrySet()) {
                        Integer complaintIndex = entry.getKey();
                        List<File> imagesList = entry.getValue();
                        for (int i = 0; i < imagesList.size(); i++) {
                            File imageFile = imagesList.get(i);
                            Boolean imageUploaded = false;
                            try {
                                // The key is the bill proof prefix, the bill's site id, the
                                // username, then the file name.
                                PutObjectRequest por = new PutObjectRequest("example-fieldforce", "ACMEBILLDISTPROOF/" + users.get(complaintIndex) + "/" + username + "/" + imageFile.getName(), imageFile);
                                s3.putObject(por);

                                imageUploaded = true;
                            } catch (AmazonServiceException e) {
                                e.printStackTrace();
                            } catch (AmazonClientException e) {
                                e.printStackTrace();

                            }
                            // A proof file is deleted only after its put succeeds. A failed image
                            // stays in the folder, where BillImageUploadTask finds it on a later
                            // run.
                            if (imageUploaded) {
                                imageFile.delete();
                            } else {
                                failedIds.add(complaintIndex);
                            }
                            // progress is reported per bill: images done so far out of this bill's images
                            if (!failedIds.contains(complaintIndex)) {
                                showUploadNotification("Bill Distribution",imagesList.size(),i + 1);
                            }

                        }
                    }
                }else{
                    showNotification("Bill Distribution","upload data not available");
                }
            } catch (AmazonClientException ex) {
                ex.printStackTrace();
                taskStatus = false;
            } catch (NullPointerException ed) {
                ed.printStackTrace();
                taskStatus = false;
            } catch (Exception ed) {
                ed.printStackTrace();
                taskStatus = false;
            }
            return taskStatus;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // These start in this order but finish independently. The folder retry, the CSV export
            // of unsynced rows and the POST overlap, so the export may read rows before or after
            // the POST response marks them.
            new BillImageUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new BillingExportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            uploadBillingProof(billList,failedIds);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            map = new HashMap<>();
            map.clear();
            users = new HashMap<>();
            users.clear();
            for (int i = 0; i < billList.size(); i++) {
                BillingRecord bill = billList.get(i);
                List<File> list = new ArrayList<>();
                list.clear();
                // A name of length 0 or 1 counts as no image for each of the three proof slots.
                if (bill.getMeterImageName().length() > 1) {
                    File file2;
                    // On API 28 and above the public Documents directory is used, and on older
                    // releases the external storage root. Both paths end in
                    // /Fieldforce/BillDistribution/.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Fieldforce/BillDistribution/" + bill.getMeterImageName());
                    } else {
                        file2 = new File(Environment.getExternalStorageDirectory() + "/Fieldforce/BillDistribution/" + bill.getMeterImageName());
                    }
                    if (file2.exists()) {
                        list.add(file2);
                    }
                }
                if (bill.getConsumerIdImageName().length() > 1) {
                    File file3;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        file3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Fieldforce/BillDistribution/" + bill.getConsumerIdImageName());
                    } else {
                        file3 = new File(Environment.getExternalStorageDirectory() + "/Fieldforce/BillDistribution/" + bill.getConsumerIdImageName());
                    }
                    if (file3.exists()) {
                        list.add(file3);
                    }
                }
                if (bill.getDistributionStatusImageName().length() > 1) {
                    File file1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Fieldforce/BillDistribution/" + bill.getDistributionStatusImageName());
                    } else {
                        file1 = new File(Environment.getExternalStorageDirectory() + "/Fieldforce/BillDistribution/" + bill.getDistributionStatusImageName());
                    }
                    if (file1.exists()) {
                        list.add(file1);
                    }
                }
                // Keyed by bill id, not by position, so doInBackground can find the site id for
                // each bill and record failures by id.
                map.put(bill.getId(), list);
                users.put(bill.getId(), bill.getSiteId());
            }
        }

    }
    /**
     * Writes the unsynced billingDataStatus rows to a timestamped CSV in the user's
     * BillDistributionData folder. When that returns true it starts BillDistributionSyncTask to
     * upload the folder.
     */
    public static class BillingExportTask extends AsyncTask<String, Void, Boolean> {

        /**
         * tableName only names the file, because the rows always come from billingDataStatus. With
         * zero rows the empty file is deleted but true is still returned, so the upload of CSVs
         * left by earlier runs goes ahead.
         */
        public final boolean exportTable(String tableName, File saveDirectory) {
            File file = null;
            try {
                file = new File(saveDirectory, tableName + "_" + AppUtils.getTimestamp() + ".csv");
                CSVWriter csvWriter = new CSVWriter(new FileWriter(file));
                Cursor curCSV = null;

                try {
                    // An exception here leaves curCSV null, and the null branch below deletes the
                    // new file and returns false.
                    curCSV = databaseHelper.getUnsyncedRows("billingDataStatus");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (curCSV != null) {

                        // The header row comes from the cursor's column names, so the CSV follows
                        // the table layout without a hand-kept list.
                        csvWriter.writeNext(curCSV.getColumnNames());
                        curCSV.moveToFirst();
                        if (curCSV.getColumnCount() != 0) {
                            if (curCSV.getCount() != 0) {
                                // Write rows to file
                                do {
                                    String[] arrStr = new String[curCSV.getColumnCount() + 1];
                                    for (int i = 0; i < curCSV.getColumnCount(); i++) {

                                        // Coordinate columns go through getDouble and
                                        // Double.toString. A value stored as the integer 12 is
                                        // written as 12.0, and a fractional value such as 12.5
                                        // keeps its decimals.
                                        if (curCSV.getColumnName(i).equals("latitude") || curCSV.getColumnName(i).equals("longitude") || curCSV.getColumnName(i).equals("altitude") || curCSV.getColumnName(i).equals("accuracy")) {
                                            arrStr[i] = Double.toString(curCSV.getDouble(i));
                                        } else {
                                            arrStr[i] = curCSV.getString(i);
                                        }
                                    }


                                    csvWriter.writeNext(arrStr);

                                } while (curCSV.moveToNext());
                            } else {
                                file.delete();
                            }

                            if(curCSV.getCount()!=0){
                                // The writer is closed, and so flushed, only when rows were
                                // written. In the zero-row case the file has already been deleted.
                                csvWriter.close();
                            }

                            curCSV.close();
                        }else{
                            return false;
                        }
                    } else {
                        file.delete();
                        return false;
                    }
                } catch (IOException sqlEx) {
                    sqlEx.printStackTrace();
                    file.delete();
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public Boolean doInBackground(String... params) {

            File saveDirectory;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Fieldforce/BillDistributionData/" + FieldForceSession.getInstance(appContext).getUsername());
            } else {
                saveDirectory = new File(Environment.getExternalStorageDirectory() + "/Fieldforce/BillDistributionData/" + FieldForceSession.getInstance(appContext).getUsername());
            }
            // mkdirs creates the whole path, including the per-user folder, on the first export.
            if (!saveDirectory.exists()) {
                saveDirectory.mkdirs();
            }

            boolean exportStatus = true;
            exportStatus = exportStatus & exportTable("billingDataStatus", saveDirectory);

            return exportStatus;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The upload task sends every file in the folder, not just the CSV written by this
            // export.
            if (result) {
                new BillDistributionSyncTask(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        @Override
        public void onPreExecute() {

        }
    }

    /**
     * Retries every file found in the BillDistribution folder. Each file is paired with a site
     * name taken from its file name and deleted once its put succeeds. No database row is touched,
     * and onPostExecute does nothing further.
     */
    public static class BillImageUploadTask extends AsyncTask<Void, Void, Boolean> {
        public Map<Integer, File> map;
        public Map<Integer, String> users;
        public String username;

        public BillImageUploadTask() {
            username = FieldForceSession.getInstance(appContext).getUsername();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            map = new HashMap<>();
            map.clear();
            users = new HashMap<>();
            users.clear();

            File directory;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/Fieldforce/BillDistribution/" );
            } else {
                directory = new File(Environment.getExternalStorageDirectory() + "/Fieldforce/BillDistribution/" );
            }
            if (directory.exists()) {
                // listFiles returns null for a path that is not a readable directory. count stays
                // 0 in that case, and the map is left empty.
                File[] files = directory.listFiles();
                int count = 0;
                if (files != null) {
                    count = files.length;
                }
                if (count != 0) {
                    // Keys are a counter starting at 1 because files here are known only by their
                    // place in this scan.
                    int id = 1;
                    for (File file : files) {
                        String filename = file.getName();
                        // Keeps the text before the first IMG_. For a name like SITE12IMG_0001.jpg
                        // that is SITE12, a name starting with IMG_ gives an empty string, and a
                        // name without IMG_ gives the whole name.
                        String siteName = filename.split("IMG_")[0];
                        map.put(id, file);
                        users.put(id,siteName);
                        id++;
                    }
                }

            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            Boolean taskStatus = true;
            try {
                CognitoCachingCredentialsProvider credentialsProvider;
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        appContext,
                        "ap-south-1:IDENTITY-POOL-ID-PLACEHOLDER", // Identity Pool ID
                        Regions.AP_SOUTH_1 // Region
                );

                AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);
                if (!(s3.doesBucketExist("example-fieldforce"))) {
                    s3.createBucket("example-fieldforce");
                }

                for (Map.Entry<Integer, File> entry : map.entrySet()) {
                    Integer index = entry.getKey();
                    File imageFiles = entry.getValue();

                    // imageUploaded starts true and is cleared only in the two catch blocks, so
                    // the file is deleted only when the put returned normally.
                    Boolean imageUploaded = true;
                    try {
                        // The key uses the same bill proof prefix and site, user, name layout as
                        // BillProofUploadTask, so a retried image lands where the first attempt
                        // would have put it.
                        PutObjectRequest por = new PutObjectRequest("example-fieldforce", "ACMEBILLDISTPROOF/" + users.get(index) + "/" + username + "/" + imageFiles.getName(), imageFiles);
                        s3.putObject(por);
                    } catch (AmazonServiceException e) {
                        e.printStackTrace();
                        imageUploaded = false;
                    } catch (AmazonClientException e) {
                        e.printStackTrace();
                        imageUploaded = false;
                    }
                    if (imageUploaded) {
                        imageFiles.delete();
                    }
                }
            } catch (AmazonClientException ex) {
                ex.printStackTrace();
                taskStatus = false;
            } catch (NullPointerException ed) {
                ed.printStackTrace();
                taskStatus = false;
            } catch (Exception ed) {
                ed.printStackTrace();
                taskStatus = false;
            }
            return taskStatus;
        }

    }

    /**
     * Posts leave requests as ListOfLeave to apply_leave. It is reached from MedicalCertUploadTask
     * after the attachment puts, with failed attachments already switched to NA. The caller must
     * pass a non-null list.
     */
    public static void applyLeave(final List<LeaveRequest> list){
        // Offline or with an empty list it returns with no request. The rows stay unsynced for the
        // next syncLeaveRequests.
        if (isNetworkAvailable()==false || list.size()<=0) {
            return;
        } else {
            String url = new FieldForceSession(appContext).getBaseUrl() + "apply_leave";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                int status = response.getInt("Status");
                                if (status == 0) {
                                    //All Data successfully synced
                                    databaseHelper.updateSyncStatus("leaveRequestHistory", 1, 0);

                                }
                                else if (status == 2) {
                                    //Some error happened
                                    databaseHelper.updateSyncStatus("leaveRequestHistory", 1, 0);
                                    // Check ids of which records were not saved successfully
                                    JSONArray failedRecordsIds = response.getJSONArray("LeaveNotSaved");
                                    List<Integer> failedIdsList = new ArrayList<Integer>();
                                    failedIdsList.clear();
                                    for (int i = 0; i < failedRecordsIds.length(); i++) {
                                        failedIdsList.add(failedRecordsIds.getInt(i));
                                    }
                                    // Runs after the blanket update, so the ids listed in
                                    // LeaveNotSaved end with the 0 written here.
                                    databaseHelper.updateSyncStatusByIds("leaveRequestHistory", failedIdsList, 0);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("Volley Error  in Leave apply 1 :").append(error);
                    }
                }
            }) {

                @Override
                public byte[] getBody() {
                    JSONObject jsonBody = new JSONObject();
                    try {

                        String body = "{\"ListOfLeave\":" + new Gson().toJson(list) + "}";
                        jsonBody = new JSONObject(body);

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }
    /**
     * Sends only each request's timestamp and attachment as ListOfCertificate to upload_medical,
     * so the server can pair certificates with leave requests. It is reached from
     * LeaveCertUploadTask, whose list by then holds only requests whose put did not fail.
     */
    public static void uploadMedicalCerts(final List<LeaveRequest> list){
        if (isNetworkAvailable()==false || list.size()<=0) {
            return ;
        } else {
            String url = new FieldForceSession(appContext).getBaseUrl() + "upload_medical";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                int status = response.getInt("Status");

                                if (status == 0) {
                                    // The blanket update uses 1 and 2, then
                                    // updateLeaveRequestSyncStatus writes 2 for the certificate
                                    // names the server lists. A missing NotUploadedCertificate
                                    // array throws after the blanket update, and the catch prints
                                    // it.
                                    databaseHelper.updateSyncStatus("leaveRequestHistory", 1, 2);
                                    JSONArray failedMediclaCerts = response.getJSONArray("NotUploadedCertificate");
                                    List<String> failedCeriesNames = new ArrayList<String>();
                                    failedCeriesNames.clear();
                                    for (int i = 0; i < failedMediclaCerts.length(); i++) {
                                        failedCeriesNames.add(failedMediclaCerts.getString(i));
                                    }
                                    // The per-name update is skipped when the server lists no
                                    // failed certificates.
                                    if(failedCeriesNames.size()>0){

                                        databaseHelper.updateLeaveRequestSyncStatus(failedCeriesNames,2);
                                    }
                                }else{
                                    new StringBuilder().append("Status of upload_medical api :").append(status);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("Volley Error  in upload_medical 1 :").append(error);
                    }
                }
            }) {

                @Override
                public byte[] getBody() {
                    JSONObject jsonBody = new JSONObject();
                    try {

                        Gson parser = new Gson();
                        List<SiteRequestBody> data = new ArrayList<>();
                        data.clear();
                        for(int i=0;i<list.size();i++){
                            // SiteRequestBody holds only the request timestamp and the attachment.
                            // The timestamp is the only field in this body that ties a certificate
                            // to its leave request.
                            data.add(new SiteRequestBody(list.get(i).getRequestTimeStamp(),list.get(i).getAttachment()));
                        }
                        String body = "{\"ListOfCertificate\":" + parser.toJson(data) + "}";
                        jsonBody = new JSONObject(body);

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }
    /**
     * Uploads each leave request's attachment and then posts the requests through applyLeave. A
     * failed put sets that attachment to NA, so the request is still posted; LeaveCertUploadTask
     * drops the request instead.
     */
    public static class MedicalCertUploadTask extends AsyncTask<Void, Void, Boolean> {
        public List<LeaveRequest> list;
        public String username;
        public MedicalCertUploadTask(List<LeaveRequest> requests) {
            this.list = requests;
            username = FieldForceSession.getInstance(appContext).getUsername();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            Boolean taskStatus = true;
            try {
                CognitoCachingCredentialsProvider credentialsProvider;
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        appContext,
                        "ap-south-1:IDENTITY-POOL-ID-PLACEHOLDER", // Identity Pool ID
                        Regions.AP_SOUTH_1 // Region
                );

                // This client gets an explicit configuration: up to 3 retries on errors, connect
                // and socket timeouts of 100 seconds, and HTTPS.
                ClientConfiguration configuration = new ClientConfiguration();
                configuration.setMaxErrorRetry(3);
                configuration.setConnectionTimeout(100000);
                configuration.setSocketTimeout(100000);
                configuration.setProtocol(Protocol.HTTPS);

                AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider, configuration);
                if (!(s3.doesBucketExist("example-fieldforce"))) {
                    s3.createBucket("example-fieldforce");
                }

                for(int i=0;i<list.size();i++){
                    LeaveRequest record = list.get(i);
                    // fileNameFromUrl keeps the last path segment when the attachment parses as a
                    // URL and otherwise returns it unchanged. A null result or NA is skipped, and
                    // NA is also the value this task writes after a failed put.
                    String url = fileNameFromUrl(record.getAttachment());
                    if(url!=null && !(url.equals("NA"))){
                        String[] pathExtension = url.split("\\.");
                        File imageFile;
                        // Only a last dot-separated part equal to lowercase pdf is looked for
                        // under external storage /Fieldforce/Medicals. Any other name, including
                        // a.PDF, is looked for in the app's private files directory through
                        // getFileStreamPath.
                        if(pathExtension[pathExtension.length-1].equals("pdf")){
                             imageFile = new File(Environment.getExternalStorageDirectory() + "/Fieldforce/Medicals",url);
                        }else{
                            // Uri.fromFile followed by getPath gives back the same absolute path
                            // that getFileStreamPath returned.
                            Uri uri = Uri.fromFile(appContext.getFileStreamPath(url));
                            imageFile = new File(uri.getPath());
                        }
                        Boolean imageUploadError = false;
                        try{
                            PutObjectRequest por = new PutObjectRequest("example-fieldforce", "FIELDFORCELEAVECERT/"+username+"/"+imageFile.getName(), imageFile);
                            s3.putObject(por);
                        } catch (AmazonServiceException e) {
                            e.printStackTrace();
                            imageUploadError = true;
                        }
                        if (imageUploadError) {
                            record.setAttachment("NA");
                            list.set(i,record);
                        }
                    }
                }

            } catch (AmazonClientException ex) {
                ex.printStackTrace();
                taskStatus = false;
            }catch(NullPointerException ed){
                ed.printStackTrace();
                taskStatus = false;
            }catch(Exception ed){
                ed.printStackTrace();
                taskStatus = false;
            }
            return taskStatus;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A false result skips applyLeave entirely, so none of the requests go out in this run
            // and their rows stay unsynced.
            if(result)
                applyLeave(list);
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

    }

    /**
     * Reads unsynced leaveRequestHistory rows, 15 columns read by position, and starts
     * MedicalCertUploadTask, which uploads attachments and then posts the requests. With no rows
     * nothing starts.
     */
    public static void syncLeaveRequests(){
        final List<LeaveRequest> list = new ArrayList<>();
        list.clear();
        Cursor crsr = databaseHelper.getUnsyncedRows("leaveRequestHistory");

        if (crsr != null && crsr.moveToFirst()) {
            do {
                int id = crsr.getInt(0);
                String staffId = crsr.getString(1);
                String name = crsr.getString(2);
                String category = crsr.getString(3);
                String type = crsr.getString(4);
                String status = crsr.getString(5);
                // The number of days is read as a double, so half days survive, and a NULL column
                // arrives as 0.0.
                Double numberOfDays = crsr.getDouble(6);
                String reason = crsr.getString(7);
                String requestTimeStamp = crsr.getString(8);
                String date = crsr.getString(9);
                String remarks = crsr.getString(10);
                String attachment = crsr.getString(11);
                String projectName = crsr.getString(12);
                String designation = crsr.getString(13);
                String mobileNumber = crsr.getString(14);

                LeaveRequest leaveRequest = new LeaveRequest(id,staffId,name,category,type,status,numberOfDays,reason,requestTimeStamp,date,remarks,attachment,projectName,designation,mobileNumber);
                list.add(leaveRequest);
            } while (crsr.moveToNext());
            crsr.close();
            new MedicalCertUploadTask(list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if(crsr!=null){
                crsr.close();
            }
        }
    }
    /**
     * Collects attendance rows that are not yet synced and posts them through uploadAttendance.
     * With no rows, type 1 (code 1) still posts an empty list while type 0 sends nothing. There is
     * no connectivity check here, so the request is queued either way.
     */
    public static void syncAttendanceRecords(final int attendanceTabType){
        Cursor pendingAttCrsr = databaseHelper.getAttendanceNotSynced();

        final List<AttendanceEntry> list = new ArrayList<>();
        list.clear();
        if (pendingAttCrsr != null && pendingAttCrsr.moveToFirst()) {
            do {
                int attendanceId = pendingAttCrsr.getInt(0);
                String name = pendingAttCrsr.getString(1);
                String mobileNumber = pendingAttCrsr.getString(2);
                String attendanceDate = pendingAttCrsr.getString(3);
                Double distance = pendingAttCrsr.getDouble(4);
                Double longitude = pendingAttCrsr.getDouble(5);
                String address = pendingAttCrsr.getString(6);
                String remarks = pendingAttCrsr.getString(7);
                Double latitude = pendingAttCrsr.getDouble(8);
                Double accuracy = pendingAttCrsr.getDouble(9);
                String attachment = pendingAttCrsr.getString(10);
                AttendanceEntry entry = new AttendanceEntry(attendanceId,name,mobileNumber,attendanceDate,distance,longitude,address,remarks,latitude,accuracy,attachment);

                list.add(entry);

            } while (pendingAttCrsr.moveToNext());
            pendingAttCrsr.close();
            // The cursor is closed before the upload because uploadAttendance works only from the
            // list.
            uploadAttendance(list);
        } else {
            try{
                if (!(pendingAttCrsr==null) & !pendingAttCrsr.isClosed()) {
                    pendingAttCrsr.close();
                }
            }catch(NullPointerException npe){
                npe.printStackTrace();
            }

            // Only the code 1 path posts an empty ListOfAttendance. The full sync calls this
            // method with 0 and sends nothing when there are no rows.
            if(attendanceTabType==1) {
                uploadAttendance(list);
            }
        }
    }
    /**
     * Posts the list as ListOfAttendance to attendance. Status 0 and status 2 both make the
     * blanket updateAttendanceSyncStatus(1, 0) call first. For status 2, each id in ListOfId then
     * gets its own call with 0, so those rows end with the per-id value.
     */
    public static void uploadAttendance(final List<AttendanceEntry> list) {
        String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "attendance";
        Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            int status = response.getInt("Status");
                            if (status == 0) {
                                //All Data successfully synced
                                databaseHelper.updateAttendanceSyncStatus(1, 0);

                            } else if (status == 2) {
                                //Some error happened
                                databaseHelper.updateAttendanceSyncStatus(1, 0);
                                // Check ids of which records were not saved successfully
                                JSONArray failedRecordsIds = response.getJSONArray("ListOfId");
                                for (int i = 0; i < failedRecordsIds.length(); i++) {
                                    databaseHelper.updateAttendanceSyncStatus(0, failedRecordsIds.getInt(i));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof AuthFailureError) {
                    FieldForceSession.getInstance(appContext).exchangeToken();
                } else {
                    new StringBuilder().append("Connection Error in attendance 1 :").append(error);
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject jsonBody = new JSONObject();
                try {
                    Gson parser = new Gson();
                    // The TypeToken gives Gson the declared type List<AttendanceEntry>, so every
                    // element is serialized as AttendanceEntry.
                    Type dataType = new TypeToken<List<AttendanceEntry>>(){}.getType();
                    String requestBody = "{\"ListOfAttendance\":" + parser.toJson(list,dataType) + "}";
                    jsonBody = new JSONObject(requestBody);
                    // The shared list is emptied once the body string exists. A second getBody
                    // call on the same request would send an empty list, and the retry count below
                    // is zero.
                    list.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonBody.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
        RequestQueueProvider.getInstance(appContext).add(req);
    }
    /**
     * Stores the context in the static appContext so the static sync methods and tasks can reach
     * it even before dispatchSyncCodes runs.
     */
    public DataSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        appContext = context;
        accountManager = AccountManager.get(context);

        contentResolver = context.getContentResolver();
    }


    /**
     * The framework calls this on the sync adapter's worker thread. It marks the session as
     * syncing, cancels the trigger alarm, rebuilds the codes from extras, and dispatches only when
     * online with a non-empty username. Example: codesLength 2 with code_0 4 and code_1 17 gives
     * [4, 17], while missing extras give an empty list and no sync step.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        boolean usernameStatus = false;
        FieldForceSession.getInstance(appContext).setSyncAdapterWorking(1);
        cancelReminderAlarm();
        pendingSyncCodes = new ArrayList<>();
        pendingSyncCodes.clear();
        if(extras != null){
            // getInt returns 0 for a missing key, so with no codesLength the loop runs zero times.
            int length = extras.getInt("codesLength");
            for(int i=0;i<length;i++){
                pendingSyncCodes.add(extras.getInt("code_"+i));
            }
        }
        String username = FieldForceSession.getInstance(appContext).getUsername();
        // A username of length zero means no user session, and in that case the codes are
        // collected but nothing is dispatched.
        if(username.length()>0){
            usernameStatus = true;
        }
        if(isNetworkAvailable()&&usernameStatus){
            dispatchSyncCodes(appContext,pendingSyncCodes);
        }

    }

    /**
     * Also callable directly with a context and a code list. It installs a new database helper,
     * then runs the codes in list order. Each sync step only reads rows and queues requests or
     * tasks, so the loop returns long before the network work ends. Code 0 and any value outside 0
     * to 29 run the full sync set, and 1 to 29 each run one step.
     */
    public static void dispatchSyncCodes(Context context,ArrayList<Integer> pendingSyncCodes) {

        appContext = context;
        // Under getInstance's lock, so a screen's getInstance never returns the instance dropped here.
        synchronized (FieldForceDatabase.class) {
            FieldForceDatabase.instance = null;
            // Because instance is nulled first, getInstance here builds a new helper, and every
            // sync step in this dispatch shares that one.
            databaseHelper = FieldForceDatabase.getInstance(appContext);
        }
        for(int i=0;i<pendingSyncCodes.size();i++){
            new StringBuilder().append(" triggered api code :").append(pendingSyncCodes.get(i));
            switch(pendingSyncCodes.get(i)){
                // Full sync. Profile, profile image and location always run. The task, attendance,
                // issue and leave steps run only with isFfmAccess, billing only with
                // isBillingDataDownload, and the device-survey steps only with device or panel
                // access.
                case 0:
                    syncProfile();
                    syncProfileImage();
                    syncLocationTracking();

                    if(FieldForceSession.getInstance(appContext).isFfmAccess()){
                        syncTaskDetails();
                        fetchNewComments();
                        syncTaskComments();
                        syncAttendanceRecords(0);
                        syncWorkflowStatus();
                        syncFieldIssues();
                        fetchComplaintHistory();
                        syncComplaintComments(0);
                        fetchLeaveBucket();
                        syncLeaveRequests();
                        syncPendingLeaves();
                        fetchLeaveHistory();
                        fetchMonthAttendance();
                        fetchAssignedTasks();
                    }

                    if(FieldForceSession.getInstance(appContext).isBillingDataDownload()){
                        syncBillingData();
                    }

                    if(FieldForceSession.getInstance(appContext).hasAddDeviceAccess()||FieldForceSession.getInstance(appContext).hasAddPanelAccess()) {
                        syncDeviceDataTable();
                        syncWifiConfTable();
                        syncPropertyWifiTable();
                        String project = FieldForceSession.getInstance(appContext).getProject();
                        String responseString = FieldForceSession.getInstance(appContext).getDeviceSurveyData(project);
                        System.out.println("trans json array:" + FieldForceSession.getInstance(appContext).getTransformerFields());

                        // The survey-dependent uploads run only when stored survey data for the
                        // project is non-empty. parseSurveyTabs runs first when no transformer
                        // fields have been parsed yet.
                        if (!responseString.equalsIgnoreCase("")) {

                            try {
                                if (FieldForceSession.getInstance(appContext).getTransformerFields() == null) {
                                    FieldForceSession.getInstance(appContext).parseSurveyTabs(responseString);
                                }

                                uploadDcuData();
                                uploadReplaceMeterData();

                                // syncDcuReplacement and the export task each sit in their own
                                // try, so a failure in one does not skip the steps after it. The
                                // outer catch covers only NullPointerException and
                                // SQLiteException.
                                try {
                                    syncDcuReplacement();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    new SurveyExportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                syncWifiCommandLogTable();
                                syncAssignDetails();
                                syncCtDetails();

                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            } catch (SQLiteException sqlE) {
                                sqlE.printStackTrace();
                            }
                        }
                        // Broadcast as soon as the device steps are queued, not when their
                        // requests finish, and sent even when the survey data string was empty.
                        Intent intent = new Intent("SYNC_FINISHED");
                        appContext.sendBroadcast(intent);
                    }
                    break;
                // Code 1 runs attendance with type 1, which posts even an empty list.
                case 1:syncAttendanceRecords(1);
                    break;
                case 2:syncTaskComments();
                    break;
                case 3:syncFieldIssues();
                    break;
                // Code 4 runs the comment sync with type 4, which sends the request even with no
                // local comments.
                case 4:syncComplaintComments(4);
                    break;
                case 5:syncLeaveRequests();
                    break;
                case 6:syncPendingLeaves();
                    break;
                case 7:syncTaskDetails();
                    break;
                case 8:fetchNewComments();
                    break;
                // Code 9 runs both profile steps: the text fields and, if needed, the image.
                case 9:syncProfile();
                    syncProfileImage();
                    break;
                case 10:syncWorkflowStatus();
                    break;
                case 11:fetchComplaintHistory();
                    break;
                case 12:fetchLeaveBucket();
                    break;
                case 13:fetchLeaveHistory();
                    break;
                case 14:syncLocationTracking();
                    break;
                case 15:fetchAssignedTasks();
                    break;
                case 16:fetchMonthAttendance();
                    break;
                case 17:syncBillingData();
                    break;

                case 18: syncDeviceDataTable();
                    break;

                case 19:
                    uploadDcuData();
                    break;

                // The export is started in its own try so that a failure to start it is printed
                // and the remaining codes still run.
                case 20: try {
                        new SurveyExportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case 21:
                    uploadReplaceMeterData();
                    break;

                case 22: syncWifiConfTable();
                    break;

                case 23: syncCommandExecution();
                    break;
                case 24: syncAssignDetails();
                    break;
                // Code 25 runs the same device-survey block as code 0, minus syncCtDetails, and
                // adds a notification once the uploads are started.
                case 25:
                    if (FieldForceSession.getInstance(appContext).hasAddDeviceAccess()||FieldForceSession.getInstance(appContext).hasAddPanelAccess()){
                        syncDeviceDataTable();
                        syncWifiConfTable();
                        syncPropertyWifiTable();
                        String project = FieldForceSession.getInstance(appContext).getProject();
                        String responseString = FieldForceSession.getInstance(appContext).getDeviceSurveyData(project);
                        System.out.println("trans json array:" + FieldForceSession.getInstance(appContext).getTransformerFields());

                        if (!responseString.equalsIgnoreCase("")) {

                            try {
                                if (FieldForceSession.getInstance(appContext).getTransformerFields() == null) {
                                    FieldForceSession.getInstance(appContext).parseSurveyTabs(responseString);
                                }

                                uploadDcuData();
                                uploadReplaceMeterData();

                                try {
                                    syncDcuReplacement();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    new SurveyExportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                syncWifiCommandLogTable();
                                syncAssignDetails();
                                showNotification("FFM Notification","Data uploading initiated");
                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            } catch (SQLiteException sqlE) {
                                sqlE.printStackTrace();
                            }
                        }
                        Intent intent = new Intent("SYNC_FINISHED");
                        appContext.sendBroadcast(intent);
                    }
                    break;

                case 26: syncPropertyWifiTable();
                    break;

                case 27: syncDcuReplacement();
                    break;
                case 28: syncCtDetails();
                    break;
                case 29: syncWifiCommandLogTable();
                    break;
                // Any code outside 0 to 29 falls back to the same full sync as code 0.
                default:
                    syncProfile();
                    syncProfileImage();
                    syncLocationTracking();

                    if(FieldForceSession.getInstance(appContext).isFfmAccess()) {
                        syncTaskDetails();
                        fetchNewComments();
                        syncTaskComments();
                        syncAttendanceRecords(0);
                        syncWorkflowStatus();
                        syncFieldIssues();
                        fetchComplaintHistory();
                        syncComplaintComments(0);
                        fetchLeaveBucket();
                        syncLeaveRequests();
                        syncPendingLeaves();
                        fetchLeaveHistory();
                        fetchMonthAttendance();
                        fetchAssignedTasks();

                    }
                    if(FieldForceSession.getInstance(appContext).isBillingDataDownload()){
                        syncBillingData();
                    }

                    if(FieldForceSession.getInstance(appContext).hasAddDeviceAccess()||FieldForceSession.getInstance(appContext).hasAddPanelAccess()) {
                        syncDeviceDataTable();
                        syncWifiConfTable();
                        syncPropertyWifiTable();
                        String project = FieldForceSession.getInstance(appContext).getProject();
                        String responseString = FieldForceSession.getInstance(appContext).getDeviceSurveyData(project);
                        System.out.println("trans json array:" + FieldForceSession.getInstance(appContext).getTransformerFields());

                        if (!responseString.equalsIgnoreCase("")) {

                            try {
                                if (FieldForceSession.getInstance(appContext).getTransformerFields() == null) {
                                    FieldForceSession.getInstance(appContext).parseSurveyTabs(responseString);
                                }

                                uploadDcuData();
                                uploadReplaceMeterData();
                                try {
                                    syncDcuReplacement();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                try {
                                    new SurveyExportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                syncWifiCommandLogTable();
                                syncAssignDetails();
                                syncCtDetails();
                            } catch (NullPointerException npe) {
                                npe.printStackTrace();
                            } catch (SQLiteException sqlE) {
                                sqlE.printStackTrace();
                            }
                        }
                        Intent intent = new Intent("SYNC_FINISHED");
                        appContext.sendBroadcast(intent);
                    }
                    break;
            }

        }

    }

    /**
     * POSTs a body with Flag 2 to get_month_attendance and saves the returned records with flag 2.
     * It has no isNetworkAvailable check; offline, Volley reports the failure to the error
     * listener.
     */
    public static void fetchMonthAttendance(){
        String fetchAttendanceUrl = FieldForceSession.getInstance(appContext).getBaseUrl() + "get_month_attendance";
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, fetchAttendanceUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Gson parser = new Gson();
                    int status = response.getInt("Status");
                    if (status == 0) {
                        new StringBuilder().append("response of get_month_attendance :").append(String.valueOf(response));
                        AttendanceResponse attendanceResponse = parser.fromJson(String.valueOf(response), AttendanceResponse.class);
                        List<AttendanceRecord> records = attendanceResponse.getRecords();
                        // records is passed on as parsed; any exception from parsing or saving is
                        // printed by the catch below.
                        FieldForceDatabase.getInstance(appContext).saveAttendanceRecords(records, 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof AuthFailureError) {
                    FieldForceSession.getInstance(appContext).exchangeToken();
                } else {
                    new StringBuilder().append("Connection Error in get_month_attendance 1 :").append(error);
                }
            }
        }) {

            @Override
            public byte[] getBody() {
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("Flag", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonBody.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                return headers;
            }


        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
        RequestQueueProvider.getInstance(appContext).add(request);


    }

    /**
     * Reads leave requests from getAttachedLeaveRequests, using the same 15-column layout as
     * syncLeaveRequests, and starts LeaveCertUploadTask. That task uploads the certificate files
     * and then posts the request and certificate pairs.
     */
    public static void syncPendingLeaves() {
        final List<LeaveRequest> list = new ArrayList<>();
        list.clear();
        Cursor crsr = databaseHelper.getAttachedLeaveRequests();

        if (crsr != null && crsr.moveToFirst()) {
            do {
                int id = crsr.getInt(0);
                String staffId = crsr.getString(1);
                String name = crsr.getString(2);
                String category = crsr.getString(3);
                String type = crsr.getString(4);
                String status = crsr.getString(5);
                Double numberOfDays = crsr.getDouble(6);
                String reason = crsr.getString(7);
                String requestTimeStamp = crsr.getString(8);
                String date = crsr.getString(9);
                String remarks = crsr.getString(10);
                String attachment = crsr.getString(11);
                String projectName = crsr.getString(12);
                String designation = crsr.getString(13);
                String mobileNumber = crsr.getString(14);

                LeaveRequest leaveRequest = new LeaveRequest(id,staffId,name,category,type,status,numberOfDays,reason,requestTimeStamp,date,remarks,attachment,projectName,designation,mobileNumber);
                list.add(leaveRequest);
            } while (crsr.moveToNext());
            crsr.close();
            new LeaveCertUploadTask(list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if(crsr!=null){
                crsr.close();
            }
        }
    }
    /**
     * Uploads each request's certificate, drops from the list every request whose put failed, and
     * then calls uploadMedicalCerts with the remaining requests.
     */
    public static class LeaveCertUploadTask extends AsyncTask<Void, Void, Boolean> {
        public List<LeaveRequest> list;
        public String username;
        public LeaveCertUploadTask(List<LeaveRequest> requests) {
            this.list = requests;
            username = FieldForceSession.getInstance(appContext).getUsername();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            Boolean taskStatus = true;
            try {
                CognitoCachingCredentialsProvider credentialsProvider;
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        appContext,
                        "ap-south-1:IDENTITY-POOL-ID-PLACEHOLDER", // Identity Pool ID
                        Regions.AP_SOUTH_1 // Region
                );

                // Same explicit client settings as MedicalCertUploadTask: 3 retries, 100-second
                // timeouts, HTTPS.
                ClientConfiguration configuration = new ClientConfiguration();
                configuration.setMaxErrorRetry(3);
                configuration.setConnectionTimeout(100000);
                configuration.setSocketTimeout(100000);
                configuration.setProtocol(Protocol.HTTPS);

                AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider, configuration);
                if (!(s3.doesBucketExist("example-fieldforce"))) {
                    s3.createBucket("example-fieldforce");
                }

                for(int i=0;i<list.size();i++){
                    String url = fileNameFromUrl(list.get(i).getAttachment());
                    if(url!=null && !(url.equals("NA"))){
                        String[] pathExtension = url.split("\\.");
                        File imageFile;
                        // The same pdf rule applies here: only a lowercase pdf extension reads
                        // from /Fieldforce/Medicals, and every other name is read from private app
                        // storage.
                        if(pathExtension[pathExtension.length-1].equals("pdf")){
                            imageFile = new File(Environment.getExternalStorageDirectory() + "/Fieldforce/Medicals",url);
                        }else{
                            Uri uri = Uri.fromFile(appContext.getFileStreamPath(url));
                            imageFile = new File(uri.getPath());
                        }
                        Boolean imageUploadError = false;
                        try{
                            PutObjectRequest por = new PutObjectRequest("example-fieldforce", "FIELDFORCELEAVECERT/"+username+"/"+imageFile.getName(), imageFile);
                            s3.putObject(por);
                        } catch (AmazonServiceException e) {
                            e.printStackTrace();
                            imageUploadError = true;
                        }
                        if (imageUploadError) {
                            // A failed request is removed and i steps back, so the element that
                            // moves into slot i is not skipped. Example: with [A, B, C] and B
                            // failing at i = 1, the list becomes [A, C], i becomes 0, and the next
                            // pass visits C at index 1.
                            list.remove(i);
                            i--;
                        }
                    }
                }

            } catch (AmazonClientException ex) {
                ex.printStackTrace();
                taskStatus = false;
            }catch(NullPointerException ed){
                ed.printStackTrace();
                taskStatus = false;
            }catch(Exception ed){
                ed.printStackTrace();
                taskStatus = false;
            }
            return taskStatus;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Only a true result posts the pairs. Requests removed above are therefore not sent in
            // this run.
            if(result)
                uploadMedicalCerts(list);
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

    }

    /**
     * Returns the last /-separated segment when urlString parses as a URL and converts to a URI,
     * and returns the input unchanged otherwise. Example: an http URL whose path ends in
     * /docs/cert.pdf gives cert.pdf. A path ending in /docs/ gives docs, because split drops
     * trailing empty strings. NA fails to parse and comes back as NA.
     */
    public static String fileNameFromUrl(String urlString) {
        try {
            URL url = new URL(urlString);
            url.toURI();
            String file = urlString;
            String[] strings = urlString.split("/");
            file = strings[strings.length-1];
            return file;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return urlString;
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return urlString;
        }
    }



    /**
     * On API 26 and above the ffmUpdates channel is created on every call; creating a channel
     * whose id already exists only updates its name and description. The session then shows the
     * notification with id 1001.
     */
    public static void showNotification(String title, String text) {
        String CHANNEL_ID = "ffmUpdates";
        NotificationManager notificationManager = (NotificationManager)appContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Updates";
            String description = "This channel will hold any notifications regarding attendance reminders,leave Remarks and Syncing";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        }
        FieldForceSession.getInstance(appContext).showFfmUpdateNotification(notificationManager,title,text,1001);
    }
    /**
     * Shows a determinate progress bar under id 1000. When progress equals maxProgress, the bar is
     * cancelled and a completion notice goes out under id 1001. Example: max 3 with progress 3
     * cancels id 1000 and posts the success text.
     */
    public static void showUploadNotification(String title, int maxProgress, int progress) {
        String CHANNEL_ID = "ffmUpdates";
        Integer requestCode = 1000;
        // The default notification sound is attached to every progress update, not only to the
        // completion notice.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager)appContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Updates";
            String description = "This channel will hold any notifications regarding attendance reminders,leave Remarks and Syncing";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID).setSmallIcon(R.drawable.ic_notification_small).setContentTitle(title).setSound(alarmSound).setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_notification_large));
        System.out.println("showing notification max progress:" + maxProgress);
        System.out.println("showing notification progress:" + progress);
        builder.setProgress(maxProgress, progress, false);
        Notification notification = builder.build();
        notificationManager.notify(requestCode.intValue(), notification);
        if (maxProgress == progress) {
            // replace the progress notification with a completion message
            notificationManager.cancel(requestCode.intValue());
            FieldForceSession.getInstance(appContext).showFfmUpdateNotification(notificationManager, title, "Data and Images uploaded successfully", 1001);
        }
    }
    /**
     * Returns true only when there is an active network that reports itself connected. A network
     * that is still connecting, or none at all, gives false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Maps each FieldIssue, after any image-name blanking by ComplaintImageUploadTask, to a
     * ComplaintRecord and posts them as ListOfCompliant to save_complaint.
     */
    public static void uploadComplaints(final List<FieldIssue> complaintList) {
        List<ComplaintRecord>complaints = new ArrayList<>();
        complaints.clear();
        for(int i=0;i<complaintList.size();i++){
            FieldIssue issue = complaintList.get(i);
            complaints.add(new ComplaintRecord(issue.getIssueId(),
                    issue.getTitle(),
                    issue.getQuery(),
                    issue.getDate(),
                    issue.getProject(),
                    issue.getIsSerialNoAvailable(),
                    issue.getSerialNo(),
                    issue.getProvideLatLong(),
                    issue.getLatitude(),
                    issue.getLongitude(),
                    issue.getImage1Name(),
                    issue.getImage2Name()));
        }
        if (!isNetworkAvailable()||complaints.size() <= 0) {
            return ;
        } else {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_complaint";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    //All Data successfully synced
                                    databaseHelper.updateSyncStatus("fieldIssues", 1, 0);

                                } else if (status == 2) {
                                    //Some error happened
                                    databaseHelper.updateSyncStatus("fieldIssues", 1, 0);
                                    // Check ids of which records were not saved successfully
                                    JSONArray failedRecordsIds = response.getJSONArray("ComplaintNotSaved");
                                    List<String> failedIdsList = new ArrayList<String>();
                                    failedIdsList.clear();
                                    for (int i = 0; i < failedRecordsIds.length(); i++) {
                                        failedIdsList.add(failedRecordsIds.getString(i));
                                    }
                                    // Issue ids are strings here, so the failed ids go to
                                    // markIssuesNotSynced rather than the integer-id helper used
                                    // for other tables. This runs after the blanket update.
                                    databaseHelper.markIssuesNotSynced(failedIdsList);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("Volley Error in insert issues to server 1 :").append(error);
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    JSONObject jsonBody = new JSONObject();
                    Gson parser = new Gson();
                    try {
                        String requestBody = "{\"ListOfCompliant\":" + parser.toJson(complaints) + "}";
                        jsonBody = new JSONObject(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }

    }
    /**
     * Sends a GET to get_leave_bucket/2. Only the first record is used: its year goes to the
     * session, and its six total and availed pairs become LeaveBucket rows in a fixed order:
     * Casual, Sick, Paid, Others, Optional Holiday, Tenure.
     */
    public static void fetchLeaveBucket(){
        if (isNetworkAvailable()) {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "get_leave_bucket/2";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Gson parser = new Gson();
                        int status = response.getInt("Status");
                        if (status == 0) {


                            LeaveBucketResponse bucketResponse = parser.fromJson(String.valueOf(response), LeaveBucketResponse.class);
                            List<LeaveBucketData> list = bucketResponse.getRecords();
                            // A null or empty record list saves nothing, so the stored buckets and
                            // year stay as they were.
                            if(list!=null&&list.size()>0){
                                LeaveBucketData data = list.get(0);
                                List<LeaveBucket> buckets = new ArrayList<>();
                                buckets.clear();
                                FieldForceSession.getInstance(appContext).setLeaveBucketYear(data.getYear());
                                buckets.add(new LeaveBucket("Casual", data.getCasualTotal(), data.getCasualAvailed()));
                                buckets.add(new LeaveBucket("Sick", data.getSickTotal(), data.getSickAvailed()));
                                buckets.add(new LeaveBucket("Paid", data.getPaidTotal(), data.getPaidAvailed()));
                                buckets.add(new LeaveBucket("Others", data.getOthersTotal(), data.getOthersAvailed()));
                                buckets.add(new LeaveBucket("Optional Holiday", data.getOptionalHolidayTotal(), data.getOptionalHolidayAvailed()));
                                buckets.add(new LeaveBucket("Tenure", data.getTenureTotal(), data.getTenureAvailed()));
                                FieldForceDatabase.getInstance(appContext).saveLeaveBuckets(buckets);
                            }

                        } else {
                            new StringBuilder().append(" status in Leave bucket updation: ").append(status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("Volley Error  in Leave bucket updation 1 :").append(error);
                    }
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }
    /**
     * Sends a GET to get_leave_history/2 and saves the returned requests through saveLeaveRequests
     * with flag 1. A missing list throws and the catch prints it.
     */
    public static void fetchLeaveHistory(){
        if (isNetworkAvailable()) {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "get_leave_history/2";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Gson parser = new Gson();

                        int status = response.getInt("Status");
                        if (status == 0) {

                            List<LeaveRequest> histories = parser.fromJson(String.valueOf(response), LeaveRequestHolder.class).getRequests();
                            if(histories.size()>0){
                                FieldForceDatabase.getInstance(appContext).saveLeaveRequests(histories,1);
                            }

                        } else {
                            new StringBuilder().append(" status in Leave Request history sync: ").append(status);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("Volley Error  in Leave Request history sync 1 :").append(error);
                    }
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                    return headers;
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }
    /**
     * Builds WorkFlowStatus objects from unsynced taskWorkFlowStatus rows and gathers the image
     * names from rows whose answer is Image into one quoted, comma-joined list. It writes those
     * images from the database to cache files, then starts WorkflowImageUploadTask with both.
     */
    public static void syncWorkflowStatus(){
        List<WorkFlowStatus> list = new ArrayList<>();
        list.clear();
        Map<String, File> imageMap = new HashMap<>();
        imageMap.clear();
        Cursor crsr = databaseHelper.getUnsyncedRows("taskWorkFlowStatus");
        String imageIn = "";
        if (crsr != null && crsr.moveToFirst()) {
            do {
                int id               =   crsr.getInt(0);
                int taskId           =   crsr.getInt(1);
                String date          =   crsr.getString(2);
                int statusId         =   crsr.getInt(3);
                String attachment    =   crsr.getString(4);
                String staffId       =   crsr.getString(5);
                String question      =   crsr.getString(6);
                String answer        =   crsr.getString(7);

                if(answer.equalsIgnoreCase("Image")){
                    // collect quoted image names of all rows for a single lookup
                    String[] imagesEntry = question.split(",");
                    for(int i=0;i<imagesEntry.length;i++){
                        if(imageIn.length()==0){
                            // question holds comma-separated label:name pairs. Each name after the
                            // colon is trimmed and quoted with sqlEscapeString. Example: front:
                            // a.jpg, back: b.jpg adds 'a.jpg', 'b.jpg'. Quotes inside a name are
                            // doubled by the escape.
                            imageIn = DatabaseUtils.sqlEscapeString(imagesEntry[i].split(":")[1].trim());
                        }else {
                            imageIn = imageIn + ", "+DatabaseUtils.sqlEscapeString(imagesEntry[i].split(":")[1].trim());
                        }
                    }

                }

                list.add(new WorkFlowStatus(id,taskId,date,statusId,attachment,staffId,question,answer));
            } while (crsr.moveToNext());
            crsr.close();
        }else{
            if(crsr!=null){
                crsr.close();
            }
        }

        if (imageIn.length()>0){
            // Receives the escaped, comma-joined names built above, so the quoting is already done
            // before the lookup.
            Cursor crsr2 = FieldForceDatabase.getInstance(appContext).getWorkFlowImages(imageIn);
            if (crsr2.moveToFirst()){
                do {
                    String imageName2   =   crsr2.getString(0);
                    String imageData2   =   crsr2.getString(1);
                    FileOutputStream fileOutputStream2 = null;
                    // The stored string is converted to a Bitmap and written as JPEG at quality
                    // 100 under its image name.
                    Bitmap bitmap2 = AppUtils.toBitmap(imageData2);
                    File file2;
                    try {
                        file2 = new File(appContext.getCacheDir(), imageName2);
                        fileOutputStream2 = new FileOutputStream(file2);
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream2);
                        // The map is keyed by image name, so a name shared by several rows is
                        // written and uploaded only once.
                        imageMap.put(imageName2,file2);
                        fileOutputStream2.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }while(crsr2.moveToNext());
            }
            crsr2.close();
        }
        // The task starts whenever there are rows, even with no images. It then puts nothing and
        // goes straight to posting the statuses if the bucket check passes.
        if(list.size()>0)
            new WorkflowImageUploadTask(list,imageMap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Posts workflow statuses as AssetRouteData to save_asset_route_status. It is reached only
     * after every workflow image put succeeded.
     */
    public static void syncAssetRouteStatus(final List<WorkFlowStatus> list){
        if (isNetworkAvailable()==false || list.size()<=0) {
            return ;
        } else {
            String url = new FieldForceSession(appContext).getBaseUrl() + "save_asset_route_status";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                int status = response.getInt("Status");
                                if (status == 0) {
                                    //All Data successfully synced
                                    databaseHelper.updateSyncStatus("taskWorkFlowStatus", 1, 0);

                                }
                                else if (status == 2) {
                                    //Some error happened
                                    databaseHelper.updateSyncStatus("taskWorkFlowStatus", 1, 0);
                                    // Check ids of which records were not saved successfully
                                    JSONArray failedRecordsIds = response.getJSONArray("NotUpdatedIds");
                                    List<Integer> failedIdsList = new ArrayList<Integer>();
                                    failedIdsList.clear();
                                    for (int i = 0; i < failedRecordsIds.length(); i++) {
                                        failedIdsList.add(failedRecordsIds.getInt(i));
                                    }
                                    // Runs after the blanket update, so the ids listed in
                                    // NotUpdatedIds end with the 0 written here.
                                    databaseHelper.updateSyncStatusByIds("taskWorkFlowStatus", failedIdsList, 0);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("volley Error in workflow status sync 1 :").append(error);
                    }
                }
            }) {

                @Override
                public byte[] getBody() {
                    JSONObject jsonBody = new JSONObject();
                    try {

                        String requestBody = "{\"AssetRouteData\":" + new Gson().toJson(list) + "}";
                        jsonBody = new JSONObject(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }

    /**
     * Posts unsynced tracking points as ListOfLocationHistory to save_location. Each point carries
     * username_BRAND_MODEL as its device label; for user u1 on brand X, model Y that is u1_X_Y.
     */
    public static void syncLocationTracking(){
        final List<LocationRecord> list = new ArrayList<>();
        list.clear();
        Cursor crsr = databaseHelper.getUnsyncedRows("tracking");
        if (crsr != null && crsr.moveToFirst()) {
            do {
                int locationId =    crsr.getInt(0);
                String mTime        =   crsr.getString(1);
                Double latitude      =   crsr.getDouble(2);
                Double longitude     =   crsr.getDouble(3);
                Double accuracy      =   crsr.getDouble(4);
                list.add(new LocationRecord(locationId,mTime,latitude,longitude,accuracy,FieldForceSession.getInstance(appContext).getUsername()+"_"+android.os.Build.BRAND+"_"+android.os.Build.MODEL));
            } while (crsr.moveToNext());
            crsr.close();
        }else{
            if(crsr!=null){
                crsr.close();
            }
        }
        if (isNetworkAvailable()==false || list.size()<=0) {
            return ;
        } else {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_location";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    // success
                                    new StringBuilder().append("in location tracking status 0 response ").append(response);
                                    // Only status 0 marks the tracking rows. Any other status
                                    // leaves them all for the next run, with no per-id handling.
                                    databaseHelper.updateSyncStatus("tracking",1,0);

                                } else {
                                    new StringBuilder().append("in sync location tracking status ").append(status);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("Volley Error  in  location tracking 1 :").append(error);
                    }
                }
            }) {
                @Override
                public byte[] getBody() {
                    JSONObject jsonBody = new JSONObject();
                    try {

                        String requestBody = "{\"ListOfLocationHistory\":" + new Gson().toJson(list) + "}";
                        jsonBody = new JSONObject(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonBody.toString().getBytes();
                }
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }

    /**
     * Uploads the profile picture only when the profile row has syncImageStatus 0 and stored image
     * data longer than 5 characters. The Base64 string is decoded to a Bitmap here, and the task
     * re-encodes it as JPEG.
     */
    public static void syncProfileImage(){
        Cursor crsr = databaseHelper.getProfile();
        Bitmap bitmap=null;
        if (crsr != null && crsr.moveToFirst() && crsr.getInt(crsr.getColumnIndex("syncImageStatus")) == 0 && crsr.getString(crsr.getColumnIndex("profile_image_data")).length()>5) {

            byte[] imageBytes = Base64.decode(crsr.getString(crsr.getColumnIndex("profile_image_data")), Base64.DEFAULT);
             // decodeByteArray returns null for bytes it cannot decode, and a null bitmap means no
             // task is started.
             bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);


        }
        if (crsr != null) {
            crsr.close();
        }

        if(bitmap!=null){
          // execute() uses the serial executor, unlike the other tasks here, so this upload waits
          // behind any other serially executed AsyncTask in the process.
          new ProfileImageUploadTask(bitmap).execute();
        }

    }
    /**
     * onPreExecute writes the bitmap to a cache JPEG at quality 70, doInBackground puts it into S3
     * and deletes the local copy, and onPostExecute sends the uploaded file name to update_profile
     * with Flag 2.
     */
    public static class ProfileImageUploadTask extends AsyncTask<Void, Void, String> {
        public File imageFile = null;
        public String uploadedFileName = "";
        public Bitmap bitmap;
        public String resultStatus;
        public String username;

        public ProfileImageUploadTask(Bitmap bitmap) {
            this.bitmap = bitmap;
            username = FieldForceSession.getInstance(appContext).getUsername();

        }

        @Override
        public String doInBackground(Void... params) {
            String status;
            try {


                CognitoCachingCredentialsProvider credentialsProvider;
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        appContext,
                        "ap-south-1:IDENTITY-POOL-ID-PLACEHOLDER", // Identity Pool ID
                        Regions.AP_SOUTH_1 // Region
                );

                AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);
                if (!(s3.doesBucketExist("example-fieldforce"))) {
                    s3.createBucket("example-fieldforce");
                }
                if(imageFile!=null){
                    String filename = imageFile.getName();
                    System.out.println("filename"+filename);
                    // The key is the shared user images prefix plus the file name. The name
                    // includes the username and the time, so repeated uploads get distinct keys.
                    PutObjectRequest por = new PutObjectRequest("example-fieldforce", "FIELDFORCE/USER"+"/"+"IMAGES/" + filename, imageFile);
                    s3.putObject(por);
                    uploadedFileName = filename;
                    status = "success";
                    System.out.println("Images uploaded to S3 successfully");
                    imageFile.delete();
                }else{
                    System.out.println("No first image is attached");
                    status = "success";
                }


            } catch (AmazonServiceException ex) {
                System.err.println(ex.getMessage());
                status = "error";
            } catch (AmazonClientException ex) {
                ex.printStackTrace();
                status = "error";
            }catch(NullPointerException ed){
                ed.printStackTrace();
                status = "error";
            }catch(Exception ed){
                ed.printStackTrace();
                status = "error";
            }
            resultStatus = status;
            return resultStatus;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // success is returned only when the put, or the branch with no file, ran without any
            // exception.
            if(result.equals("success")){
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("Image", uploadedFileName);
                    jsonBody.put("Flag",2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateProfile(2,jsonBody);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            long timestamp = System.currentTimeMillis();
            String filename="";
            // The pattern gives a two-digit day, month and year, an underscore, then 24-hour time
            // to the second. Two uploads by the same user within one second would share a name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy_HHmmss");
            String justTheDateTimeString = dateFormat.format(timestamp);
            filename = "IMG_"+username+"_"+justTheDateTimeString+".jpg";
            imageFile = new File(appContext.getCacheDir(), filename);
            FileOutputStream fileOutputStream = null;
            try{
                fileOutputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }
    /**
     * Shared by syncProfile (type 1, text fields) and the image task (type 2, file name). The JSON
     * is sent exactly as given. On status 0, type 2 stores the URL the server returns and type 1
     * stores an empty string.
     */
    public static void updateProfile(final int type,final JSONObject json){

        if (isNetworkAvailable()) {

            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "update_profile";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int status = response.getInt("Status");
                        if (status == 0) {
                            if(type==2){
                                String image = response.getString("URL");
                                databaseHelper.updateProfileSyncStatus(type,1,image);
                            }else if(type==1){
                                databaseHelper.updateProfileSyncStatus(type,1,"");
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        FieldForceSession.getInstance(appContext).exchangeToken();
                    } else {
                        new StringBuilder().append("volley Error in update profile 1 :").append(error);
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                    return headers;
                }

                @Override
                public byte[] getBody() {
                    // The caller's object is sent as-is, so the Flag inside it, not the type
                    // argument, is what the server sees.
                    return json.toString().getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }

    }
    /**
     * Builds a text-field update only when the profile row has syncStatus 0. Otherwise jsonBody
     * stays empty, its length is 0, and no request is sent.
     */
    public static void syncProfile(){
        Cursor crsr = databaseHelper.getProfile();
        JSONObject jsonBody = new JSONObject();
        if (crsr != null && crsr.moveToFirst()) {
            int syncStatus = crsr.getInt(crsr.getColumnIndex("syncStatus"));
            // call api only if sync Status==0;
            if(syncStatus==0){
                String name =crsr.getString(crsr.getColumnIndex("name"));
                String mobileNumber =crsr.getString(crsr.getColumnIndex("mobileNumber"));
                String email =crsr.getString(crsr.getColumnIndex("email"));
                String bloodGroup =crsr.getString(crsr.getColumnIndex("bloodGroup"));
                String address = crsr.getString(crsr.getColumnIndex("address"));
                try {
                    jsonBody.put("Name", name);
                    jsonBody.put("MobileNo", mobileNumber);
                    jsonBody.put("Email", email);
                    jsonBody.put("BloodGroup", bloodGroup);
                    jsonBody.put("Address", address);
                    jsonBody.put("Flag",1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (crsr != null) {
            crsr.close();
        }
        if(jsonBody.length()>0){
            updateProfile(1,jsonBody);
        }

    }
    /**
     * Puts each cached workflow image under WORKFLOW, the username and the file name, and deletes
     * each cache file whether or not its put succeeded. The statuses are posted through
     * syncAssetRouteStatus only if every put succeeded.
     */
    public static class WorkflowImageUploadTask extends AsyncTask<Void, Void, Boolean> {
        public List<WorkFlowStatus> list;
        public Map<String, File> map;
        public String username;

        public WorkflowImageUploadTask(List<WorkFlowStatus> list,Map<String, File> map) {
            this.list = list;
            this.map = map;
            username = FieldForceSession.getInstance(appContext).getUsername();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            Boolean taskStatus = true;
            try {
                CognitoCachingCredentialsProvider credentialsProvider;
                credentialsProvider = new CognitoCachingCredentialsProvider(
                        appContext,
                        "ap-south-1:IDENTITY-POOL-ID-PLACEHOLDER", // Identity Pool ID
                        Regions.AP_SOUTH_1 // Region
                );

                AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);
                if (!(s3.doesBucketExist("example-fieldforce"))) {
                    s3.createBucket("example-fieldforce");
                }
                   for(Map.Entry<String, File> entry : map.entrySet()) {
                       File imageFile = entry.getValue();
                        try{
                            PutObjectRequest por = new PutObjectRequest("example-fieldforce", "WORKFLOW"+"/"+username+"/"+imageFile.getName(), imageFile);
                            s3.putObject(por);
                        } catch (AmazonServiceException e) {
                            e.printStackTrace();
                            taskStatus = false;
                        }
                        // The cache copy is deleted even after a failed put. A later
                        // syncWorkflowStatus writes it again from the database, because the row
                        // stays unsynced.
                        imageFile.delete();
                    }

            } catch (AmazonClientException ex) {
                ex.printStackTrace();
                taskStatus = false;
            }catch(NullPointerException ed){
                ed.printStackTrace();
                taskStatus = false;
            }catch(Exception ed){
                ed.printStackTrace();
                taskStatus = false;
            }
            return taskStatus;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(result)
                syncAssetRouteStatus(list);
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Exports the user's transformer, pole, home and delete survey tables to CSV and marks each
     * exported table pushed. On full success it starts SurveyDataSyncTask to upload the survey
     * folder.
     */
    public static class SurveyExportTask extends AsyncTask<String, Void, Boolean> {

        public SQLiteDatabase db;

        public SurveyExportTask() {
            // The survey database is opened in the constructor, on the thread that creates the
            // task, and kept for both export and marking.
            db = DeviceSurveyDatabase.getInstance(appContext).openDatabase();

        }
        /**
         * Sets status to pushed on every row of the table, since there is no where clause. update
         * returns the number of rows changed, so only the caught SQLiteException gives -1, and a
         * table with zero rows still returns true.
         */
        public final boolean markTablePushed(String tableName){
            ContentValues values = new ContentValues();
            values.put("status", "pushed");
            long newRowId;
            try{
                newRowId = db.update(tableName, values, null, null);
            } catch (SQLiteException e) {
                e.printStackTrace();
                newRowId = -1;
            }

            if (newRowId == -1){

                return false;
            }
            else{

                return true;
            }

        }

        public final boolean exportTable(String tableName, File saveDirectory) {
            File file = null;
            try {
                file = new File(saveDirectory, tableName+"_"+ AppUtils.getTimestamp() + ".csv");
                CSVWriter csvWriter = new CSVWriter(new FileWriter(file));
                Cursor curCSV = null;

                try {
                    // Only rows whose status is not pushed are selected. In SQL, != never matches
                    // NULL, so a row with a NULL status is never exported.
                    curCSV =  db.rawQuery("select * from " + tableName +  " where status != 'pushed'", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (curCSV != null) {

                        csvWriter.writeNext(curCSV.getColumnNames());

                        curCSV.moveToFirst();
                        if (curCSV.getColumnCount() != 0) {
                            // With zero rows the empty file is deleted but the method still
                            // returns true, so markTablePushed runs and the chain goes on.
                            if (curCSV.getCount() != 0) {
                                // Write rows to file
                                do {
                                    String[] arrStr = new String[curCSV.getColumnCount() + 1];
                                    for (int i = 0; i < curCSV.getColumnCount(); i++) {

                                        if (curCSV.getColumnName(i).equals("latitude") || curCSV.getColumnName(i).equals("longitude") || curCSV.getColumnName(i).equals("altitude") || curCSV.getColumnName(i).equals("accuracy")) {
                                            arrStr[i] = Double.toString(curCSV.getDouble(i));
                                        } else {
                                            arrStr[i] = curCSV.getString(i);
                                        }
                                    }


                                    csvWriter.writeNext(arrStr);

                                } while (curCSV.moveToNext());
                            } else {
                                file.delete();
                            }

                            // The writer is closed, which flushes it, before returning true, so
                            // the CSV is complete on disk before the table is marked pushed.
                            csvWriter.close();
                            curCSV.close();
                        }else{
                            curCSV.close();
                            csvWriter.close();
                            return false;
                        }
                    } else {
                        csvWriter.close();
                        file.delete();
                        return false;
                    }
                } catch (IOException sqlEx) {
                    sqlEx.printStackTrace();
                    file.delete();
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public Boolean doInBackground(String... params) {

            File saveDirectory;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/ExampleSurvey/" + FieldForceSession.getInstance(appContext).getUsername());
            } else {
                saveDirectory = new File(Environment.getExternalStorageDirectory() + "/ExampleSurvey/" + FieldForceSession.getInstance(appContext).getUsername());
            }
            if (!saveDirectory.exists()) {
                saveDirectory.mkdirs();
            }

            boolean exportStatus = true;
            // Each table's export and mark are joined by &&, so a table is marked only after its
            // CSV is written. The & between tables makes every table run even after a failure.
            // Example: a failed pole export leaves poles unmarked and the result false, while
            // homes are still exported and marked.
            exportStatus = exportStatus & (exportTable(FieldForceSession.getInstance(appContext).getUsername()+"_transformerTable", saveDirectory)
                            && markTablePushed(FieldForceSession.getInstance(appContext).getUsername()+"_transformerTable"))
                            & (exportTable(FieldForceSession.getInstance(appContext).getUsername()+"_poleTable", saveDirectory)
                            && markTablePushed(FieldForceSession.getInstance(appContext).getUsername()+"_poleTable"))
                            & (exportTable(FieldForceSession.getInstance(appContext).getUsername()+"_homeTable", saveDirectory)
                            && markTablePushed(FieldForceSession.getInstance(appContext).getUsername()+"_homeTable")) ;
            // The delete table has its own try, so an SQLiteException from it leaves exportStatus
            // as the three earlier tables set it.
            try{
                boolean deleteExported = exportTable(FieldForceSession.getInstance(appContext).getUsername()+"_deleteTable", saveDirectory);
                exportStatus = exportStatus & (deleteExported && markTablePushed(FieldForceSession.getInstance(appContext).getUsername()+"_deleteTable"));
            }
            catch (SQLiteException e){
                e.printStackTrace();
            }
            return exportStatus;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (result) {
                new SurveyDataSyncTask(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        @Override
        public void onPreExecute() {

        }
    }

    /**
     * Runs uploadBillDistribution on the thread pool and prints a fixed message when it ends,
     * whatever the upload result.
     */
    public static class BillDistributionSyncTask extends AsyncTask<String, Void, String> {
        public int syncType;

        public BillDistributionSyncTask(int syncType) {
            this.syncType = syncType;
        }

        @Override
        public String doInBackground(String... params) {
                uploadBillDistribution();
                System.out.println("syncing data by calling method");
                return "bill distribution data pushed";
        }

        @Override
        public void onPostExecute(String result) {
            System.out.println(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Runs uploadSurveyData on the thread pool and prints a fixed message when it ends. Success is
     * visible only in the flags and session fields that the upload sets.
     */
    public static class SurveyDataSyncTask extends AsyncTask<String, Void, String> {
        public int syncType;

        public SurveyDataSyncTask(int syncType) {
            this.syncType = syncType;
        }

        @Override
        public String doInBackground(String... params) {
            uploadSurveyData();
            System.out.println("syncing data by calling method");
            return "data pushed";
        }

        @Override
        public void onPostExecute(String result) {
            System.out.println(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Wraps uploadBillDistributionFiles so that any exception only prints. The boolean it returns
     * is printed and not acted on.
     */
    public static void uploadBillDistribution(){
        try {
            boolean status = uploadBillDistributionFiles();
            System.out.println("upload data s3:"+status);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Clears both flags, uploads the CSVs and then the images, and calls populate_user_data when
     * either step found files. A flag turns true whenever its folder had files, whether or not
     * every put succeeded.
     */
    public static void uploadSurveyData(){
        dataUploadFlag = false;
        imageUploadFlag = false;
        try {

            String status = uploadSurveyFiles();
            System.out.println("upload data s3:"+status);
            String status2 = uploadSurveyImages();
            System.out.println("upload images s3:"+status2);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        System.out.println("Data flag , "+" image flag: "+dataUploadFlag + imageUploadFlag);
        if (dataUploadFlag||imageUploadFlag) {
           System.out.println("Population script initialize api calling start");
            populateUserData();
        }
    }
    /**
     * Static flags shared with uploadSurveyFiles and uploadSurveyImages, which set them.
     * uploadSurveyData clears both at the start of each run.
     */
    public static boolean dataUploadFlag = false;
    public static boolean imageUploadFlag = false;
    /**
     * Uploads every file in the user's survey folder under project, user and a subfolder, then the
     * file name, picking the subfolder from the table name inside the file name, and deletes each
     * uploaded file. The session's syncRunning ends with the outcome of the last file tried,
     * because each put overwrites it.
     */
    public static String uploadSurveyFiles(){
        File surveyFiles = null;
        int count  = 0;
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                surveyFiles=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+"/ExampleSurvey/"+FieldForceSession.getInstance(appContext).getUsername());
            } else {
                surveyFiles=new File(Environment.getExternalStorageDirectory().toString() + "/ExampleSurvey/" + FieldForceSession.getInstance(appContext).getUsername());
            }
            File[] fileList = surveyFiles.listFiles();
            // A missing folder makes listFiles return null, and the resulting NullPointerException
            // lands in its catch. count stays 0 and the no-data message is returned.
            count = fileList.length;

            System.out.println("Survey data files length:" + count);

            CognitoCachingCredentialsProvider credentialsProvider;
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    appContext,
                    "ap-south-1:IDENTITY-POOL-ID-PLACEHOLDER", // Identity Pool ID
                    Regions.AP_SOUTH_1 // Region
            );
            AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);

            if (!(s3.doesBucketExist("example-survey-data"))) {
                s3.createBucket("example-survey-data");
            }

            String project = FieldForceSession.getInstance(appContext).getProject();
            // A zero-byte object named after the project with a trailing slash is put first, so
            // the project prefix shows up as a folder.
            createS3Folder("example-survey-data",project,s3);
            String username = FieldForceSession.getInstance(appContext).getUsername();

            if(fileList.length!=0){
                for(File file:fileList){
                    String filename = file.getName();
                    System.out.println("Syncing filename"+filename);
                    String dirFile = "";
                    // The checks run in this order and the first match wins. A name matching none
                    // leaves dirFile empty, so the key has an empty segment between the user and
                    // the file name.
                    if(filename.contains("homeTable")){
                        dirFile = "HOMES";
                    }else if(filename.contains("poleTable")){
                        dirFile = "POLES";
                    }else if(filename.contains("transformerTable")){
                        dirFile =  "TRANS";
                    }else if(filename.contains("feederTable")){
                        dirFile = "FEEDERS";
                    }else if(filename.contains("pssTable")){
                        dirFile = "PSS";
                    }else if(filename.contains("deleteTable")){
                        dirFile = "DELETES";
                    }else if(filename.contains("dtMeterTable")){
                        dirFile = "DTMETER";
                    }else if(filename.contains("moveHouseTable")){
                        dirFile = "MOVEASSETS/MOVEHOUSE";
                    }
                    else if(filename.contains("movePoleTable")){
                        dirFile = "MOVEASSETS/MOVEPOLE";
                    }else if(filename.contains("addPoleBetweenTable")){
                        dirFile = "MOVEASSETS/ADDPOLE";
                    }
                    try {

                        PutObjectRequest por = new PutObjectRequest("example-survey-data", project+"/"+username+"/"+dirFile+"/"+filename, file);
                        PutObjectResult result = s3.putObject(por);
                        System.out.println("result : "+result.getETag());
                        System.out.println("Data uploaded to S3 successfully");
                        // A file is deleted only after putObject returns, so a failed file stays
                        // for the next run.
                        file.delete();
                        FieldForceSession.getInstance(appContext).syncRunning = true;
                    } catch (AmazonServiceException ase) {
                        System.err.println(ase.getMessage());
                        FieldForceSession.getInstance(appContext).syncRunning = false;
                    }
                    catch (AmazonClientException ex) {
                        ex.printStackTrace();
                        FieldForceSession.getInstance(appContext).syncRunning = false;
                    }
                }

            }
        }catch(AmazonServiceException ase) {
            System.err.println(ase.getMessage());
            FieldForceSession.getInstance(appContext).syncRunning = false;
            return ase.getMessage();
        }
        catch (AmazonClientException ex) {
            ex.printStackTrace();
            FieldForceSession.getInstance(appContext).syncRunning = false;
        }catch(NullPointerException npe){
            npe.printStackTrace();
            FieldForceSession.getInstance(appContext).logoutPending = false;
        }catch(Exception npe){
            npe.printStackTrace();
            FieldForceSession.getInstance(appContext).logoutPending = false;
        }

        // count is the number of files listed, not the number uploaded. A run where every put
        // failed still returns the incomplete message rather than the no-data one.
        if (count==0) {
            return "No new survey data is available after last upload.";
        } else {
            dataUploadFlag = true;
            if(FieldForceSession.getInstance(appContext).syncRunning){
                System.out.println("data uploaded"+dataUploadFlag);
                return "data uploaded successfully";
            }else{
                return "data is not uploaded completely, please try again";
            }
        }
    }
    /**
     * Uploads every CSV in the user's BillDistributionData folder under the bill data prefix and
     * the username, deleting each file only after its put. It returns false only for exceptions
     * outside the per-file try, such as a missing folder (listFiles null) or a failed bucket
     * check.
     */
    public static boolean uploadBillDistributionFiles(){
        boolean uploadStatus = true;
        try{
            CognitoCachingCredentialsProvider credentialsProvider;
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    appContext,
                    "ap-south-1:IDENTITY-POOL-ID-PLACEHOLDER", // Identity Pool ID
                    Regions.AP_SOUTH_1 // Region
            );
            AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);

            if (!(s3.doesBucketExist("example-fieldforce"))) {
                s3.createBucket("example-fieldforce");
            }

            File dir=null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dir=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+"/Fieldforce/BillDistributionData/"+FieldForceSession.getInstance(appContext).getUsername());
            } else {
                dir=new File(Environment.getExternalStorageDirectory().toString() + "/Fieldforce/BillDistributionData/" + FieldForceSession.getInstance(appContext).getUsername());
            }
            File[] fileList = dir.listFiles();
            int count = fileList.length;
            System.out.println("Survey data files length:" + count);

            if(count!=0){
                for(File file:fileList){
                    Boolean status = false;
                    try {
                        PutObjectRequest por = new PutObjectRequest("example-fieldforce", "ACMEBILLDISTData"+"/"+FieldForceSession.getInstance(appContext).getUsername()+"/"+file.getName(), file);
                        s3.putObject(por);
                        status = true;
                    } catch (AmazonServiceException ase) {
                        ase.printStackTrace();
                    }
                    catch (AmazonClientException ex) {
                        ex.printStackTrace();
                    }
                    // A failed put keeps the file, so the next export-triggered run uploads it
                    // again together with any newer CSVs.
                    if(status){
                        file.delete();
                    }
                }

            }
        }
        catch (AmazonClientException ex) {
            ex.printStackTrace();
            uploadStatus = false;
        }catch(NullPointerException npe){
            npe.printStackTrace();
            uploadStatus = false;
        }catch(Exception ex){
            ex.printStackTrace();
            uploadStatus = false;
        }

        return uploadStatus;
    }

    /**
     * Uploads every image in the user's survey picture folder under project, user, IMAGES, then
     * the file name, and deletes each file once it is stored. The session's logoutPending ends
     * with the outcome of the last file tried.
     */
    public static String uploadSurveyImages(){
        File surveyFiles = null;
        int count  = 0;
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                surveyFiles=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)+"/ExampleSurvey/picFolder/"+FieldForceSession.getInstance(appContext).getUsername());
            } else {
                surveyFiles=new File(Environment.getExternalStorageDirectory().toString() + "/ExampleSurvey/picFolder/" + FieldForceSession.getInstance(appContext).getUsername());
            }
            File[] fileList = surveyFiles.listFiles();
            count = fileList.length;

            System.out.println("Survey CI Images length:" + count);

            CognitoCachingCredentialsProvider credentialsProvider;
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    appContext,
                    "ap-south-1:IDENTITY-POOL-ID-PLACEHOLDER", // Identity Pool ID
                    Regions.AP_SOUTH_1 // Region
            );
            AmazonS3 s3 = S3Clients.create(appContext, credentialsProvider);

            if (!(s3.doesBucketExist("example-survey-data"))) {
                s3.createBucket("example-survey-data");
            }

            String project = FieldForceSession.getInstance(appContext).getProject();
            createS3Folder("example-survey-data",project,s3);
            String username = FieldForceSession.getInstance(appContext).getUsername();
            String dirFile = "IMAGES";

            if(fileList.length!=0){
                for(File file:fileList){
                    String filename = file.getName();
                    System.out.println("Syncing filename"+filename);

                    try {

                        PutObjectRequest por = new PutObjectRequest("example-survey-data", project+"/"+username+"/"+dirFile+"/"+filename, file);
                        PutObjectResult result = s3.putObject(por);
                        System.out.println("result : "+result.getETag());
                        System.out.println("Images uploaded to S3 successfully");
                        file.delete();
                        FieldForceSession.getInstance(appContext).logoutPending = true;
                    } catch (AmazonServiceException ase) {
                        System.err.println(ase.getMessage());
                        FieldForceSession.getInstance(appContext).logoutPending = false;
                    }
                    catch (AmazonClientException ex) {
                        ex.printStackTrace();
                        FieldForceSession.getInstance(appContext).logoutPending = false;
                    }
                }

            }
        }catch(AmazonServiceException ase) {
            System.err.println(ase.getMessage());
            FieldForceSession.getInstance(appContext).logoutPending = false;
            return ase.getMessage();
        }
        catch (AmazonClientException ex) {
            ex.printStackTrace();
            FieldForceSession.getInstance(appContext).logoutPending = false;
        }catch(NullPointerException npe){
            npe.printStackTrace();
            FieldForceSession.getInstance(appContext).logoutPending = false;
        }catch(Exception npe){
            npe.printStackTrace();
            FieldForceSession.getInstance(appContext).logoutPending = false;
        }

        // As with the data files, count is the number of files listed. Any images present make
        // imageUploadFlag true and start populate_user_data.
        if (count==0) {
            return "No new CI Images is available after last upload.";
        } else {
            imageUploadFlag = true;
            if(FieldForceSession.getInstance(appContext).logoutPending){
                System.out.println("images uploaded"+imageUploadFlag);

                return "Images uploaded successfully";
            }else{
                return "Images is not uploaded completely, please try again";
            }
        }
    }
    /**
     * POSTs the project name to populate_user_data. The response status is only printed and
     * changes no local state.
     */
    public static void populateUserData() {
        String url = new FieldForceSession(appContext).getBaseUrl() + "populate_user_data";

        Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = response.getInt("Status");

                    if (status == 0) {
                        System.out.println("Data population Script initialize successful");

                    } else if (status == 1) {
                        System.out.println("Something went wrong with the server ");
                    }
                    else if (status == 2) {
                        System.out.println("Username format is not correct");
                    }
                    else if (status == 3) {
                        System.out.println("Wrong Username or Password");
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new StringBuilder().append("Error : ").append(error.toString());
            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("Project", FieldForceSession.getInstance(appContext).getProject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonBody.toString().getBytes();
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                return headers;
            }
        };
        // Timeout of 20 seconds with one retry. With backoff multiplier 1.0 Volley adds the
        // current timeout to itself, so the single retry waits up to 40 seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(appContext).add(req);
    }

    /**
     * Puts a zero-length object named folderName plus a slash so the prefix appears as a folder.
     * Setting content length 0 lets the SDK send the empty stream without buffering it to measure
     * its size.
     */
    public static void createS3Folder(String bucketName,String folderName,AmazonS3 client) {
        ObjectMetadata metadata = new ObjectMetadata();

        metadata.setContentLength(0L);

        ByteArrayInputStream emptyContent = new ByteArrayInputStream(new byte[0]);


        client.putObject(new PutObjectRequest(bucketName,
                folderName + "/",
                emptyContent,
                metadata));
    }



  /**
   * Copies unsynced deviceDataTable rows into DeviceDataRecord objects and passes them to
   * uploadDeviceData. The cursor is closed afterwards, which is fine because the list is already
   * built.
   */
  public static void syncDeviceDataTable() {

      Cursor cursor = FieldForceDatabase.getInstance(appContext).getUnsyncedRows("deviceDataTable");
      if (cursor != null && cursor.moveToFirst()) {
          List<DeviceDataRecord> deviceData;
          deviceData = new ArrayList<DeviceDataRecord>();
          do {
              deviceData.add(new DeviceDataRecord(
                      cursor.getInt(0),
                      cursor.getString(1),
                      cursor.getString(2),
                      cursor.getString(3),
                      cursor.getString(4),
                      cursor.getInt(5),
                      cursor.getInt(6),
                      cursor.getString(7),
                      cursor.getString(8),
                      cursor.getDouble(9),
                      cursor.getDouble(10),
                      cursor.getDouble(11),
                      cursor.getString(12),
                      cursor.getString(13)));


          } while (cursor.moveToNext());

          uploadDeviceData(deviceData);
      }
      if (cursor != null) {
          cursor.close();
      }
  }
  /**
   * Copies unsynced wifCommandLogsTable rows, 11 columns read by position, into WifCommandLog
   * objects and queues them through uploadWifiCommandLogs. With no rows nothing is sent.
   */
  public static void syncWifiCommandLogTable() {

      Cursor cursor = FieldForceDatabase.getInstance(appContext).getUnsyncedRows("wifCommandLogsTable");
      if (cursor != null && cursor.moveToFirst()) {
          List<WifCommandLog> wifCommandLog;
          wifCommandLog = new ArrayList<WifCommandLog>();
          do {
              wifCommandLog.add(new WifCommandLog(
                      cursor.getInt(0),
                      cursor.getString(1),
                      cursor.getString(2),
                      cursor.getString(3),
                      cursor.getString(4),
                      cursor.getInt(5),
                      cursor.getString(6),
                      cursor.getString(7),
                      cursor.getString(8),
                      cursor.getString(9),
                      cursor.getString(10)));


          } while (cursor.moveToNext());

          uploadWifiCommandLogs(wifCommandLog);
      }
      if (cursor != null) {
          cursor.close();
      }
  }
    /**
     * Copies unsynced propertyWifiDataTable rows, 7 columns read by position, into wrappers and
     * queues them through uploadPropertyWifiData.
     */
    public static void syncPropertyWifiTable() {

      Cursor cursor = FieldForceDatabase.getInstance(appContext).getUnsyncedRows("propertyWifiDataTable");
      if (cursor != null && cursor.moveToFirst()) {
          List<PropertyWifiDataWrapper> wifiConf;
          wifiConf = new ArrayList<PropertyWifiDataWrapper>();
          do {
              wifiConf.add(new PropertyWifiDataWrapper(
                      cursor.getInt(0),
                      cursor.getString(1),
                      cursor.getString(2),
                      cursor.getString(3),
                      cursor.getString(4),
                      cursor.getString(5),
                      cursor.getString(6)));


          } while (cursor.moveToNext());

          uploadPropertyWifiData(wifiConf);
      }
      if (cursor != null) {
          cursor.close();
      }
    }
    /**
     * Reads from the device-survey database rather than the field-force one. Rows of
     * dcuReplacementDataTable become DcuItem objects for uploadReplaceData.
     */
    public static void syncDcuReplacement() {

        Cursor cursor = DeviceSurveyDatabase.getInstance(appContext).getUnsyncedRows("dcuReplacementDataTable");
        if (cursor != null && cursor.moveToFirst()) {
            List<DcuItem> replaceData;
            replaceData = new ArrayList<DcuItem>();
            do {
                replaceData.add(new DcuItem(
                        cursor.getInt(0),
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
                        cursor.getString(12)));


            } while (cursor.moveToNext());

            uploadReplaceData(replaceData);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
    /**
     * Reads unsynced ct_details rows from the device-survey database, 12 columns read by position
     * with doubles in columns 5 to 7, and queues them through uploadCtDetails.
     */
    public static void syncCtDetails() {

        Cursor cursor = DeviceSurveyDatabase.getInstance(appContext).getUnsyncedRows("ct_details");
        if (cursor != null && cursor.moveToFirst()) {
            List<CtDetails> ctDetails;
            ctDetails = new ArrayList<>();
            do {
                CtDetails temp = new CtDetails(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getDouble(5),
                        cursor.getDouble(6),
                        cursor.getDouble(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getInt(11));
                ctDetails.add(temp);


            } while (cursor.moveToNext());

            uploadCtDetails(ctDetails);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
    /**
     * Reads unsynced assign_details rows from the device-survey database and queues them through
     * uploadAssignDetails. Column 11 is read as an int, all the others as strings.
     */
    public static void syncAssignDetails() {

        Cursor cursor = DeviceSurveyDatabase.getInstance(appContext).getUnsyncedRows("assign_details");
        if (cursor != null && cursor.moveToFirst()) {
            List<AssignDetails> assignDetails;
            assignDetails = new ArrayList<>();
            do {
                AssignDetails temp = new AssignDetails(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getString(10),
                        cursor.getInt(11));
                assignDetails.add(temp);


            } while (cursor.moveToNext());

            uploadAssignDetails(assignDetails);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Reads unsynced vdcu_command_execution_info rows from the device-survey database and queues
     * them through uploadCommandLogs. Only code 23 calls this.
     */
    public static void syncCommandExecution() {

      Cursor cursor = DeviceSurveyDatabase.getInstance(appContext).getUnsyncedRows("vdcu_command_execution_info");
      if (cursor != null && cursor.moveToFirst()) {
          List<ControlRecord> commandLogs;
          commandLogs = new ArrayList<>();
          do {
              ControlRecord temp = new ControlRecord(
                      cursor.getInt(0),
                      cursor.getString(1),
                      cursor.getString(2),
                      cursor.getString(3),
                      cursor.getString(4),
                      cursor.getString(5),
                      cursor.getString(6),
                      cursor.getString(7),
                      cursor.getString(8),
                      cursor.getString(9));
              commandLogs.add(temp);


          } while (cursor.moveToNext());

          uploadCommandLogs(commandLogs);
      }
      if (cursor != null) {
          cursor.close();
      }
    }


    /**
     * Copies unsynced wifiConfDataTable rows into WifiConfig objects. If reading columns 7 to 9 as
     * doubles throws a RuntimeException, the row is kept with 0.0 for all three values.
     */
    public static void syncWifiConfTable() {

      Cursor cursor = FieldForceDatabase.getInstance(appContext).getUnsyncedRows("wifiConfDataTable");
      if (cursor != null && cursor.moveToFirst()) {
          List<WifiConfig> wifiConf;
          wifiConf = new ArrayList<WifiConfig>();
          do {
              WifiConfig temp = null;
              try {
                   temp = new WifiConfig(
                          cursor.getInt(0),
                          cursor.getString(1),
                          cursor.getString(2),
                          cursor.getString(3),
                          cursor.getString(4),
                          cursor.getString(5),
                          cursor.getString(6),
                          cursor.getDouble(7),
                          cursor.getDouble(8),
                          cursor.getDouble(9));

              }catch (RuntimeException ex){
                  temp = new WifiConfig(
                          cursor.getInt(0),
                          cursor.getString(1),
                          cursor.getString(2),
                          cursor.getString(3),
                          cursor.getString(4),
                          cursor.getString(5),
                          cursor.getString(6),
                          0.0,0.0,0.0);
              }catch (Exception ex){
                  ex.printStackTrace();
                  ex.getLocalizedMessage();
              }
              wifiConf.add(temp);


          } while (cursor.moveToNext());

          uploadWifiConfData(wifiConf);
      }
      if (cursor != null) {
          cursor.close();
      }
    }

    /**
     * Marks the row of the user's dcu table with the given dcuID as pushed. update returns a count
     * of changed rows, so an id that matches nothing gives 0 and still returns true.
     */
    public static boolean markDcuPushed(String uid){

        // Gets the data repository in write mode
        SQLiteDatabase db = DeviceSurveyDatabase.getInstance(appContext).getWritableDatabase();
        String tableName = FieldForceSession.getInstance(appContext).getUsername() + "_dcuTable";

        ContentValues values = new ContentValues();
        values.put("status", "pushed");

        long newRowId;
        newRowId = db.update(tableName, values, "dcuID = ?", new String[]{uid});
        if (newRowId == -1)
            return false;
        else
            return  true;

    }

    /**
     * Same as markDcuPushed for the user's replace-meter table, matched on gUID. An id that
     * matches nothing still returns true.
     */
    public static boolean markReplacePushed(String uid){

        // Gets the data repository in write mode
        SQLiteDatabase db = DeviceSurveyDatabase.getInstance(appContext).getWritableDatabase();
        String tableName = FieldForceSession.getInstance(appContext).getUsername() + "_replaceMeterTable";

        ContentValues values = new ContentValues();
        values.put("status", "pushed");

        long newRowId;
        newRowId = db.update(tableName, values, "gUID = ?", new String[]{uid});
        if (newRowId == -1)
            return false;
        else
            return  true;

    }

    /**
     * Sends each row of the user's dcu table whose status is not pushed as its own request to
     * dcu_info_save. Column 0 and the last column are left out. Example: columns id, dcuID,
     * latitude, status give names dcuID and latitude with two values.
     */
    public static String uploadDcuData() {

        final SQLiteDatabase db = DeviceSurveyDatabase.getInstance(appContext).getWritableDatabase();
        String tableName = FieldForceSession.getInstance(appContext).getUsername()+"_dcuTable";

        final Cursor dcuCursor =  db.query(true, tableName,   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "status != ?",              // The columns for the WHERE clause
                new String[]{"pushed"},          // The values for the WHERE clause
                null,            // don't group the rows
                null,             // don't filter by row groups
                null,             // The sort order
                null);
        if(dcuCursor != null) {
            // moveToFirst comes before the count check. With zero rows the cursor is closed and
            // the method returns at once.
            dcuCursor.moveToFirst();
            if(dcuCursor.getCount() == 0){
                dcuCursor.close();
                return  "no dcu data available";
            }else {
                do {
                    // fill the columnNames and values arrays
                    String[] columnNames = new String[dcuCursor.getColumnCount()-2];
                    String[] values = new String[dcuCursor.getColumnCount()-2];
                    int i=0;
                    for(int j=1;j<dcuCursor.getColumnCount()-1;j++){
                        if(dcuCursor.getColumnName(j).equals("latitude")||dcuCursor.getColumnName(j).equals("longitude")||dcuCursor.getColumnName(j).equals("altitude")||dcuCursor.getColumnName(j).equals("accuracy"))
                            values[i] = Double.toString((dcuCursor.getDouble(j)));
                        else
                            values[i] = dcuCursor.getString(j);
                        columnNames[i] = dcuCursor.getColumnName(j);
                        i = i + 1;
                    }
                    // The row's dcuID is passed on its own so the success callback can mark just
                    // that row pushed.
                    postDcuInfo(dcuCursor.getString(dcuCursor.getColumnIndex("dcuID")) , columnNames, values);
                } while (dcuCursor.moveToNext());
            }
            dcuCursor.close();
        }
        // The message is returned once the requests are queued. Each row is marked pushed only
        // when its own response reports status 0.
        return "dcu data uploaded successfully";
    }

    /**
     * Same per-row flow as uploadDcuData for the user's replace-meter table, keyed by gUID and
     * sent to replace_meter. Column 0 and the last column are left out of each payload.
     */
    public static String uploadReplaceMeterData() {

        final SQLiteDatabase db = DeviceSurveyDatabase.getInstance(appContext).getWritableDatabase();
        String tableName = FieldForceSession.getInstance(appContext).getUsername()+"_replaceMeterTable";

        final Cursor replaceCursor =  db.query(true, tableName,   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "status != ?",              // The columns for the WHERE clause
                new String[]{"pushed"},          // The values for the WHERE clause
                null,            // don't group the rows
                null,             // don't filter by row groups
                null,             // The sort order
                null);
        if(replaceCursor != null) {
            replaceCursor.moveToFirst();
            if(replaceCursor.getCount() == 0){
                replaceCursor.close();
                return  "no replace data available";
            }else {
                do {
                    // fill the columnNames and values arrays
                    String[] columnNames = new String[replaceCursor.getColumnCount()-2];
                    String[] values = new String[replaceCursor.getColumnCount()-2];
                    int i=0;
                    for(int j=1;j<replaceCursor.getColumnCount()-1;j++){
                        if(replaceCursor.getColumnName(j).equals("latitude")||replaceCursor.getColumnName(j).equals("longitude")||replaceCursor.getColumnName(j).equals("altitude")||replaceCursor.getColumnName(j).equals("accuracy"))
                            values[i] = Double.toString((replaceCursor.getDouble(j)));
                        else
                            values[i] = replaceCursor.getString(j);
                        columnNames[i] = replaceCursor.getColumnName(j);
                        i = i + 1;
                    }
                    postReplaceMeter(replaceCursor.getString(replaceCursor.getColumnIndex("gUID")) , columnNames, values);
                } while (replaceCursor.moveToNext());
            }
            replaceCursor.close();
        }
        return "replace data uploaded successfully";
    }

    /**
     * The body is the project plus one key per column. Coordinate columns are parsed back into
     * numbers so they go out as JSON numbers. Example: latitude 12.5 is sent as the number 12.5,
     * while a text column stays a string.
     */
    public static void postDcuInfo(final String dcuId, final String[] columnNames, final String[] values) {

        String url = new FieldForceSession(appContext).getBaseUrl() + "dcu_info_save";

        Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = response.getInt("Status");

                    if (status == 0) {

                        System.out.println("dcu data pushed " + " now changed to status true");
                        // Only status 0 marks this dcuID pushed. Other statuses and errors leave
                        // the row to be sent again on the next uploadDcuData.
                        if (markDcuPushed(dcuId))
                            System.out.println("Status changed");
                        else
                            System.out.println("Status not changed");

                    } else if (status == 1) {
                        System.out.println("Something went wrong with the server ");
                    }
                    else if (status == 2) {
                        System.out.println("Wrong Mobile Number or Password ");
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new StringBuilder().append("Error : ").append(error.toString());

            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("Project", FieldForceSession.getInstance(appContext).getProject());
                    for (int i=0; i< columnNames.length; i++){
                        if(columnNames[i].equals("latitude")||columnNames[i].equals("longitude")||columnNames[i].equals("altitude")||columnNames[i].equals("accuracy"))
                            jsonBody.put(columnNames[i], Double.parseDouble(values[i]));
                        else
                            jsonBody.put(columnNames[i], values[i]);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonBody.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                return headers;
            }


        };
        // 20-second timeout with one retry, which with multiplier 1.0 waits up to 40 seconds. The
        // retry resends the same single row.
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(appContext).add(req);
    }

    /**
     * Same as postDcuInfo but sent to replace_meter. It adds a User field, username_BRAND_MODEL,
     * and marks the row by gUID on status 0.
     */
    public static void postReplaceMeter(final String keyUid, final String[] columnNames, final String[] values) {
        String url = new FieldForceSession(appContext).getBaseUrl() + "replace_meter";

        Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                try {
                    int status = response.getInt("Status");

                    if (status == 0) {

                        System.out.println("replace data pushed " + " now changed to status true");
                        if (markReplacePushed(keyUid))
                            System.out.println("Status changed");
                        else
                            System.out.println("Status not changed");

                    } else if (status == 1) {
                        System.out.println("Something went wrong with the server ");
                    }
                    else if (status == 2) {
                        System.out.println("Wrong Mobile Number or Password ");
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new StringBuilder().append("Error : ").append(error.toString());

            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("Project", FieldForceSession.getInstance(appContext).getProject());
                    jsonBody.put("User", FieldForceSession.getInstance(appContext).getUsername()+"_"+android.os.Build.BRAND+"_"+android.os.Build.MODEL);
                    for (int i=0; i< columnNames.length; i++){
                        if(columnNames[i].equals("latitude")||columnNames[i].equals("longitude")||columnNames[i].equals("altitude")||columnNames[i].equals("accuracy"))
                            jsonBody.put(columnNames[i], Double.parseDouble(values[i]));
                        else
                            jsonBody.put(columnNames[i], values[i]);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonBody.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP " + new FieldForceSession(appContext).getToken());
                return headers;
            }


        };
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        RequestQueueProvider.getInstance(appContext).add(req);
    }



  /**
   * Uses the session's isNetworkConnected rather than isNetworkAvailable. Status 0 and status 2
   * are handled alike: the blanket update, then 0 for each id in DeviceDataNotSaved. A missing
   * array throws after the blanket update, and the catch prints it.
   */
  public static void uploadDeviceData(final List<DeviceDataRecord> deviceDatas) {

      if (FieldForceSession.getInstance(appContext).isNetworkConnected()) {
          String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_virtual_device_data";
          Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                  new Response.Listener<JSONObject>() {
                      @Override
                      public void onResponse(JSONObject response) {
                          try {
                              int status = response.getInt("Status");
                              if (status == 0) {
                                  //All Data successfully synced
                                  FieldForceDatabase.getInstance(appContext).updateSyncStatus("deviceDataTable", 1, 0);
                                  JSONArray notSyncedDeviceData = response.getJSONArray("DeviceDataNotSaved");
                                  List<Integer> notSyncedList = new ArrayList<Integer>();
                                  notSyncedList.clear();
                                  for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                      notSyncedList.add(notSyncedDeviceData.getInt(i));
                                  }
                                  FieldForceDatabase.getInstance(appContext).updateSyncStatusByIds("deviceDataTable", notSyncedList, 0);
                              } else if (status == 2) {
                                  //Some error happened
                                  FieldForceDatabase.getInstance(appContext).updateSyncStatus("deviceDataTable", 1, 0);
                                  // Check ids of which records were not saved successfully
                                  JSONArray notSyncedDeviceData = response.getJSONArray("DeviceDataNotSaved");
                                  List<Integer> notSyncedList = new ArrayList<Integer>();
                                  notSyncedList.clear();
                                  for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                      notSyncedList.add(notSyncedDeviceData.getInt(i));
                                  }
                                  FieldForceDatabase.getInstance(appContext).updateSyncStatusByIds("deviceDataTable", notSyncedList, 0);
                              }


                          } catch (Exception e) {
                              e.printStackTrace();

                          }
                      }
                  }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                  new StringBuilder().append("volley error save  device data").append(error.toString());
              }
          }) {
              @Override
              public byte[] getBody() {
                  Gson parser = new Gson();
                  JSONObject jsonBody = new JSONObject();
                  try {
                      String requestBody = "{\"ListOfDeviceData\":" + parser.toJson(deviceDatas) + "}";
                      jsonBody = new JSONObject(requestBody);
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
                  return jsonBody.toString().getBytes();
              }

              @Override
              public Map<String, String> getHeaders() {
                  Map<String, String> headers = new HashMap<String, String>();
                  headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                  return headers;
              }

              @Override
              public String getBodyContentType() {
                  return "application/json; charset=utf-8";
              }
          };
          // One retry with 20- then 40-second timeouts. The retry resends the whole device batch.
          req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
          RequestQueueProvider.getInstance(appContext).add(req);
      }
    }

    /**
     * Posts the Wi-Fi configuration batch as ListOfWifiConfData to save_wifi_conf_data. Status 0
     * and status 2 both apply the blanket update, then write 0 for the ids listed in
     * WifiConfDataNotSaved.
     */
    public static void uploadWifiConfData(final List<WifiConfig> wifiConf) {

        if (FieldForceSession.getInstance(appContext).isNetworkConnected()) {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_wifi_conf_data";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    //All Data successfully synced
                                    FieldForceDatabase.getInstance(appContext).updateSyncStatus("wifiConfDataTable", 1, 0);
                                    JSONArray notSyncedDeviceData = response.getJSONArray("WifiConfDataNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    FieldForceDatabase.getInstance(appContext).updateSyncStatusByIds("wifiConfDataTable", notSyncedList, 0);
                                } else if (status == 2) {
                                    //Some error happened
                                    FieldForceDatabase.getInstance(appContext).updateSyncStatus("wifiConfDataTable", 1, 0);
                                    // Check ids of which records were not saved successfully
                                    JSONArray notSyncedDeviceData = response.getJSONArray("WifiConfDataNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    FieldForceDatabase.getInstance(appContext).updateSyncStatusByIds("wifiConfDataTable", notSyncedList, 0);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new StringBuilder().append("volley error save device wifi conf data").append(error.toString());
                }
            }) {
                @Override
                public byte[] getBody() {
                    Gson parser = new Gson();
                    JSONObject jsonBody = new JSONObject();
                    try {
                        String requestBody = "{\"ListOfWifiConfData\":" + parser.toJson(wifiConf) + "}";
                        jsonBody = new JSONObject(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }

    /**
     * Posts command logs as ListOfCommandLogs to save_wifi_command_logs. Status 0 and status 2
     * both apply the blanket update, then write 0 for the ids listed in CommandLogsNotSaved.
     */
    public static void uploadWifiCommandLogs(final List<WifCommandLog> commandLogs) {

      if (FieldForceSession.getInstance(appContext).isNetworkConnected()) {
          String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_wifi_command_logs";
          Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                  new Response.Listener<JSONObject>() {
                      @Override
                      public void onResponse(JSONObject response) {
                          try {
                              int status = response.getInt("Status");
                              if (status == 0) {
                                  //All Data successfully synced
                                  FieldForceDatabase.getInstance(appContext).updateSyncStatus("wifCommandLogsTable", 1, 0);
                                  JSONArray notSyncedDeviceData = response.getJSONArray("CommandLogsNotSaved");
                                  List<Integer> notSyncedList = new ArrayList<Integer>();
                                  notSyncedList.clear();
                                  for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                      notSyncedList.add(notSyncedDeviceData.getInt(i));
                                  }
                                  FieldForceDatabase.getInstance(appContext).updateSyncStatusByIds("wifCommandLogsTable", notSyncedList, 0);
                              } else if (status == 2) {
                                  //Some error happened
                                  FieldForceDatabase.getInstance(appContext).updateSyncStatus("wifCommandLogsTable", 1, 0);
                                  // Check ids of which records were not saved successfully
                                  JSONArray notSyncedDeviceData = response.getJSONArray("CommandLogsNotSaved");
                                  List<Integer> notSyncedList = new ArrayList<Integer>();
                                  notSyncedList.clear();
                                  for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                      notSyncedList.add(notSyncedDeviceData.getInt(i));
                                  }
                                  FieldForceDatabase.getInstance(appContext).updateSyncStatusByIds("wifCommandLogsTable", notSyncedList, 0);
                              }


                          } catch (Exception e) {
                              e.printStackTrace();

                          }
                      }
                  }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                  new StringBuilder().append("volley error save Command logs Data").append(error.toString());
              }
          }) {
              @Override
              public byte[] getBody() {
                  Gson parser = new Gson();
                  JSONObject jsonBody = new JSONObject();
                  try {
                      String requestBody = "{\"ListOfCommandLogs\":" + parser.toJson(commandLogs) + "}";
                      jsonBody = new JSONObject(requestBody);
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
                  return jsonBody.toString().getBytes();
              }

              @Override
              public Map<String, String> getHeaders() {
                  Map<String, String> headers = new HashMap<String, String>();
                  headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                  return headers;
              }

              @Override
              public String getBodyContentType() {
                  return "application/json; charset=utf-8";
              }
          };
          req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
          RequestQueueProvider.getInstance(appContext).add(req);
      }
    }

    /**
     * Posts property Wi-Fi rows as ListOfWifiData to save_property_wifi_data, with the same
     * blanket-then-per-id handling keyed on WifiDataNotSaved.
     */
    public static void uploadPropertyWifiData(final List<PropertyWifiDataWrapper> wifiConf) {

        if (FieldForceSession.getInstance(appContext).isNetworkConnected()) {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_property_wifi_data";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    //All Data successfully synced
                                    FieldForceDatabase.getInstance(appContext).updateSyncStatus("propertyWifiDataTable", 1, 0);
                                    JSONArray notSyncedDeviceData = response.getJSONArray("WifiDataNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    FieldForceDatabase.getInstance(appContext).updateSyncStatusByIds("propertyWifiDataTable", notSyncedList, 0);
                                } else if (status == 2) {
                                    //Some error happened
                                    FieldForceDatabase.getInstance(appContext).updateSyncStatus("propertyWifiDataTable", 1, 0);
                                    // Check ids of which records were not saved successfully
                                    JSONArray notSyncedDeviceData = response.getJSONArray("WifiDataNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    FieldForceDatabase.getInstance(appContext).updateSyncStatusByIds("propertyWifiDataTable", notSyncedList, 0);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new StringBuilder().append("volley error save property wifi data").append(error.toString());
                }
            }) {
                @Override
                public byte[] getBody() {
                    Gson parser = new Gson();
                    JSONObject jsonBody = new JSONObject();
                    try {
                        String requestBody = "{\"ListOfWifiData\":" + parser.toJson(wifiConf) + "}";
                        jsonBody = new JSONObject(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }

    /**
     * Posts DCU replacement rows to save_dcu_replace_info. Status 0 and status 2 both call
     * updateSyncStatus and then markSynced with 0 for the ids in ReplaceDataNotSaved on the
     * device-survey database.
     */
    public static void uploadReplaceData(final List<DcuItem> replaceData) {

        if (FieldForceSession.getInstance(appContext).isNetworkConnected()) {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_dcu_replace_info";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    //All Data successfully synced
                                    DeviceSurveyDatabase.getInstance(appContext).updateSyncStatus("dcuReplacementDataTable", 1, 0);
                                    JSONArray notSyncedDeviceData = response.getJSONArray("ReplaceDataNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    DeviceSurveyDatabase.getInstance(appContext).markSynced("dcuReplacementDataTable", notSyncedList, 0);
                                } else if (status == 2) {
                                    //Some error happened
                                    DeviceSurveyDatabase.getInstance(appContext).updateSyncStatus("dcuReplacementDataTable", 1, 0);
                                    // Check ids of which records were not saved successfully
                                    JSONArray notSyncedDeviceData = response.getJSONArray("ReplaceDataNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    DeviceSurveyDatabase.getInstance(appContext).markSynced("dcuReplacementDataTable", notSyncedList, 0);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new StringBuilder().append("volley error save dcu replacement data").append(error.toString());
                }
            }) {
                @Override
                public byte[] getBody() {
                    Gson parser = new Gson();
                    JSONObject jsonBody = new JSONObject();
                    try {
                        String requestBody = "{\"ListOfReplaceData\":" + parser.toJson(replaceData) + "}";
                        jsonBody = new JSONObject(requestBody);
                        // project is added after the list is parsed, so it sits beside
                        // ListOfReplaceData at the top level. It takes the session's selected
                        // project rather than getProject.
                        jsonBody.put("project",FieldForceSession.getInstance(appContext).getSelectedProject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }

    /**
     * Posts CT rows as ListOfCTData to save_ct_details. It writes back to ct_details through the
     * device-survey database, using the blanket update and then markSynced for the ids in
     * CTDataNotSaved.
     */
    public static void uploadCtDetails(final List<CtDetails> ctDetails) {

        if (FieldForceSession.getInstance(appContext).isNetworkConnected()) {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_ct_details";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    //All Data successfully synced
                                    DeviceSurveyDatabase.getInstance(appContext).updateSyncStatus("ct_details", 1, 0);
                                    JSONArray notSyncedDeviceData = response.getJSONArray("CTDataNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    DeviceSurveyDatabase.getInstance(appContext).markSynced("ct_details", notSyncedList, 0);
                                } else if (status == 2) {
                                    //Some error happened
                                    DeviceSurveyDatabase.getInstance(appContext).updateSyncStatus("ct_details", 1, 0);
                                    // Check ids of which records were not saved successfully
                                    JSONArray notSyncedDeviceData = response.getJSONArray("CTDataNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    DeviceSurveyDatabase.getInstance(appContext).markSynced("ct_details", notSyncedList, 0);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new StringBuilder().append("volley error save ct details Data").append(error.toString());
                }
            }) {
                @Override
                public byte[] getBody() {
                    Gson parser = new Gson();
                    JSONObject jsonBody = new JSONObject();
                    try {
                        String requestBody = "{\"ListOfCTData\":" + parser.toJson(ctDetails) + "}";
                        jsonBody = new JSONObject(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }

    /**
     * Posts assignment rows as ListOfAssignData to save_assign_details, with the blanket update
     * followed by markSynced for the ids in AssignDataNotSaved.
     */
    public static void uploadAssignDetails(final List<AssignDetails> assignDetails) {

        if (FieldForceSession.getInstance(appContext).isNetworkConnected()) {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_assign_details";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    //All Data successfully synced
                                    DeviceSurveyDatabase.getInstance(appContext).updateSyncStatus("assign_details", 1, 0);
                                    JSONArray notSyncedDeviceData = response.getJSONArray("AssignDataNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    DeviceSurveyDatabase.getInstance(appContext).markSynced("assign_details", notSyncedList, 0);
                                } else if (status == 2) {
                                    //Some error happened
                                    DeviceSurveyDatabase.getInstance(appContext).updateSyncStatus("assign_details", 1, 0);
                                    // Check ids of which records were not saved successfully
                                    JSONArray notSyncedDeviceData = response.getJSONArray("AssignDataNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    DeviceSurveyDatabase.getInstance(appContext).markSynced("assign_details", notSyncedList, 0);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new StringBuilder().append("volley error save assign details Data").append(error.toString());
                }
            }) {
                @Override
                public byte[] getBody() {
                    Gson parser = new Gson();
                    JSONObject jsonBody = new JSONObject();
                    try {
                        String requestBody = "{\"ListOfAssignData\":" + parser.toJson(assignDetails) + "}";
                        jsonBody = new JSONObject(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }

    /**
     * Posts command-execution rows as ListOfCommandLogs to save_command_execution_data and writes
     * back to vdcu_command_execution_info with the blanket update, then markSynced for the listed
     * ids.
     */
    public static void uploadCommandLogs(final List<ControlRecord> commandLogs) {

        if (FieldForceSession.getInstance(appContext).isNetworkConnected()) {
            String url = FieldForceSession.getInstance(appContext).getBaseUrl() + "save_command_execution_data";
            Request<JSONObject> req = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    //All Data successfully synced
                                    DeviceSurveyDatabase.getInstance(appContext).updateSyncStatus("vdcu_command_execution_info", 1, 0);
                                    JSONArray notSyncedDeviceData = response.getJSONArray("CommandLogsNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    DeviceSurveyDatabase.getInstance(appContext).markSynced("vdcu_command_execution_info", notSyncedList, 0);
                                } else if (status == 2) {
                                    //Some error happened
                                    DeviceSurveyDatabase.getInstance(appContext).updateSyncStatus("vdcu_command_execution_info", 1, 0);
                                    // Check ids of which records were not saved successfully
                                    JSONArray notSyncedDeviceData = response.getJSONArray("CommandLogsNotSaved");
                                    List<Integer> notSyncedList = new ArrayList<Integer>();
                                    notSyncedList.clear();
                                    for (int i = 0; i < notSyncedDeviceData.length(); i++) {
                                        notSyncedList.add(notSyncedDeviceData.getInt(i));
                                    }
                                    DeviceSurveyDatabase.getInstance(appContext).markSynced("vdcu_command_execution_info", notSyncedList, 0);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new StringBuilder().append("volley error save Command logs Data").append(error.toString());
                }
            }) {
                @Override
                public byte[] getBody() {
                    Gson parser = new Gson();
                    JSONObject jsonBody = new JSONObject();
                    try {
                        String requestBody = "{\"ListOfCommandLogs\":" + parser.toJson(commandLogs) + "}";
                        jsonBody = new JSONObject(requestBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return jsonBody.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "GP " + FieldForceSession.getInstance(appContext).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            RequestQueueProvider.getInstance(appContext).add(req);
        }
    }

}
