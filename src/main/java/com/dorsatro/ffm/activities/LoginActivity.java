/*
 * Runs the login screen: it checks the typed credentials, posts them to the sign-in endpoint, and
 * then picks a follow-up path from the access flags stored in the session. For field-force access,
 * a fixed chain of authorised GET requests runs, and each one starts the next from its success
 * callback: assigned tasks, workflows, complaint categories, complaint history, leave bucket, then
 * leave history. After the chain, periodic sync and attendance schedules are set up, and the
 * screen either initiates the dongle (finishing with a background site-list download) or opens the
 * next activity. Every failure in the chain calls resetSessionWithMessage, which wipes the local
 * database and preference files and shows the sign-in form again. Image and file downloads are
 * started along the way but never awaited, so they can finish after navigation.
 */
package com.dorsatro.ffm.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewOpenSansRegular;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.DefaultRetryPolicy;
import unnamed.IssueComment;
import unnamed.ComplaintData;
import unnamed.ComplaintItem;
import unnamed.ComplaintPayload;
import unnamed.ComplaintRecord;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.MeterController;
import unnamed.AppUtils;
import unnamed.SurveyDataFetcher;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import unnamed.FieldForceDatabase;
import unnamed.FieldForceSession;
import unnamed.FieldIssue;
import unnamed.FieldIssueImage;
import unnamed.LeaveBucketResponse;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import unnamed.TaskResponse;
import unnamed.LeaveBucketData;
import unnamed.LeaveBucket;
import unnamed.LeaveRequest;
import unnamed.LeaveRequestHolder;
import unnamed.WorkFlowPayload;
import unnamed.ProgressDialogHelper;
import com.android.volley.Request;
import unnamed.RequestQueueProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.SurveyDbUtils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import unnamed.TaskComment;
import unnamed.TaskData;
import unnamed.TaskRecord;
import unnamed.TaskRoute;
import unnamed.UserProfile;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import unnamed.WorkFlow;
import unnamed.WorkFlowStatus;

/**
 * Request callbacks read and write the fields below; Volley delivers responses on the main thread,
 * so only SiteListTask.doInBackground touches shared state from another thread.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Set in the constructor to 1 minute; syncIntervalSeconds is derived from it as 1 * 60 = 60.
     */
    public long syncIntervalMinutes;
    public long syncIntervalSeconds;
    public View loginFormView;
    public View progressView;
    /**
     * Only permission results carrying this code (125) can trigger the re-request in
     * onRequestPermissionsResult.
     */
    public static final Integer PERMISSIONS_REQUEST_CODE = 125;
    /**
     * The set asked for again by onRequestPermissionsResult; ACCESS_NETWORK_STATE, which
     * hasLocationPermission also checks, is a normal permission granted at install and is not
     * listed here.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.RECEIVE_BOOT_COMPLETED
    };
    /**
     * Static, so the count is shared by every instance of this activity and survives re-creation;
     * it has no time limit, so the second press can come at any later time.
     */
    public static int backPressCount = 0;
    /**
     * Configured in onCreate as a non-cancellable indeterminate spinner with an export message.
     */
    public ProgressDialog exportProgressDialog;
    /**
     * Holds the account returned by createDefaultAccount during onCreate.
     */
    public Account account;
    /**
     * Shown by signIn; each later chain step only changes its message, and every failure path
     * dismisses it before resetting the session.
     */
    public ProgressDialogHelper loginProgressDialog;
    public LinearLayout signInLayout;
    public RelativeLayout splashLayout;
    /**
     * Assigned to this activity in onCreate; isNetworkAvailable and the request callbacks
     * dereference it, so none of them may run before onCreate.
     */
    public Context context;
    /**
     * Receives step-specific error text from the fetch chain, while statusTextView carries sign-in
     * results and the message passed to resetSessionWithMessage.
     */
    public CustomTextViewOpenSansRegular errorMessageView;
    /**
     * Session singleton captured in onCreate; fetchComplaintCategories, fetchWorkflows and the
     * leave steps read the token and store values through it.
     */
    public FieldForceSession session;
    /**
     * Taken in onCreate and reassigned after a successful sign-in, so the chain writes through
     * whichever instance getInstance returned at that moment.
     */
    public FieldForceDatabase database;
    public TextInputEditText usernameInput;
    public TextInputEditText passwordInput;
    public TextView statusTextView;
    /**
     * Wrappers whose error text attemptLogin clears and sets; the text fields themselves are
     * usernameInput and passwordInput.
     */
    public TextInputLayout tilUsername, tilPassword;

    /**
     * Derives the seconds value from the minutes value, so changing one minute to another number
     * here changes both consistently.
     */
    public LoginActivity() {
        this.syncIntervalMinutes = 1;
        this.syncIntervalSeconds = this.syncIntervalMinutes * 60;
    }

    /**
     * @param context used to access account service
     * @return a new dummy account
     */

    public static Account createDummyAccount(Context context) {
        // Create an account for the SyncAdapter
        Account dummyaccount = new Account("dummyaccount2",
                context.getString(R.string.account_type_periodic));
        // addAccountExplicitly returns false when an account with this name and type is already
        // registered; the result is ignored, so every call hands back an equal Account object
        // whether or not it was newly added.
        AccountManager accountManager =
                (AccountManager) context.getSystemService(ACCOUNT_SERVICE);
        /*
          Add the account and account type, if accountmanager has one already,
          it will not be added
         */
        accountManager.addAccountExplicitly(dummyaccount, null, null);

        // Returned account is what schedulePeriodicSync uses for setIsSyncable,
        // setSyncAutomatically and addPeriodicSync.
        return dummyaccount;
    }

    /**
     * Called on every onCreate with a fixed name and type; the first launch registers the account
     * and later launches only log that it exists.
     */
    public static Account createDefaultAccount(Context context) {
        // Create an account for the SyncAdapter
        Account defaultaccount = new Account("defaultaccount",
                "dorsatro.com");
        AccountManager accountManager =
                (AccountManager) context.getSystemService(ACCOUNT_SERVICE);
        /*
          Add the account and account type, if accountmanager has one already,
          it will not be added
         */

        try {
            // true means the account was added now, false means one with the same name and type
            // was already present; either way the same Account value is returned below.
            if (accountManager.addAccountExplicitly(defaultaccount, null, null)) {
                System.out.println("periodically new Account created explicitly");
            } else {
                System.out.println("periodically Account exists");
            }
        } catch (Exception e) {
            // Any exception from the account manager is printed and swallowed, so the caller still
            // receives the Account object and cannot tell whether registration happened.
            e.printStackTrace();
        }


        return defaultaccount;
    }

    /**
     * Validates the two fields, checks connectivity, and only then hands the cleaned values to
     * signIn; every early exit leaves the typed values in place.
     */
    public void attemptLogin() {
        tilUsername.setError(null);
        tilPassword.setError(null);
        // The username is lowercased and trimmed ("  Alice " becomes "alice"), while the password
        // is only trimmed, so leading or trailing spaces in a password are never sent.
        String username = usernameInput.getText().toString().toLowerCase().trim();
        String password = passwordInput.getText().toString().trim();
        boolean cancel = false;
        // The else-if flags only the first empty field: with both fields empty, only the username
        // error appears until the user retries.
        if (username.length() <= 0) {
            tilUsername.setError("Please enter username");
            cancel = true;
        } else if (password.length() <= 0) {
            tilPassword.setError("Please enter password");
            cancel = true;
        }
        if (!cancel) {

            // Performs the same active-network test as isNetworkAvailable, but through the
            // activity's own system service.
            ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();

            if (activeNetwork != null && activeNetwork.isConnected()) {
                // Status text and both inputs are cleared before the request is sent, so after any
                // sign-in failure the user has to type the credentials again.
                statusTextView.setText("");
                usernameInput.setText("");
                passwordInput.setText("");
                errorMessageView.setText("Loading..");
                try {
                    // signIn queues the request and returns at once; the outcome arrives later in
                    // its listeners.
                    signIn(username, password);
                } catch (IllegalArgumentException e) {
                    // the sign-in request could not be built; nothing else is done
                }
            } else {
                statusTextView.setText("Network connection not available.");
            }
        }
    }

    /**
     * Refreshes the medical attachments of leave requests: it empties the local Medicals folder,
     * then sorts each attachment URL into an image list and a PDF list by its extension. Images go
     * through the image loader, and PDFs are queued with the system download manager.
     */
    public void downloadMedicalFiles(List<LeaveRequest> records) {
        // Resolves to the Fieldforce/Medicals folder under the external storage root, the same
        // folder the PDF downloads below are written into.
        String path = Environment.getExternalStorageDirectory() + "/Fieldforce/" + "Medicals";
        File directory = new File(path);
        // Only plain files are removed; File.delete fails on a non-empty subdirectory, so nested
        // folders and their contents stay.
        if (directory.exists() && directory.isDirectory()) {
            String[] fileList = directory.list();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    File file = new File(directory, fileList[i]);
                    file.delete();
                }
            }
        }

        List<String> imageUrls = new ArrayList<>();
        List<String> pdfUrls = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            String medicalUrl = records.get(i).getAttachment();
            // Attachments that are null or equal to the "NA" marker are skipped entirely.
            if (medicalUrl != null && !medicalUrl.equals("NA")) {
                // The extension is whatever follows the last dot: ".../leave/report.pdf" gives
                // "pdf" and goes to pdfUrls. "scan.PDF" gives "PDF", which fails the exact
                // lowercase check and is treated as an image. A URL with no dot yields the whole
                // URL, which also lands in imageUrls.
                String[] medicalFileNameSplit = medicalUrl.split("\\.");
                String extension = medicalFileNameSplit[medicalFileNameSplit.length - 1];
                if (extension.equals("pdf")) {
                    pdfUrls.add(medicalUrl);
                } else {
                    imageUrls.add(medicalUrl);
                }
            }
        }

        // Each load is asynchronous; this loop only starts the requests, and the listener runs
        // later for each image that finishes.
        if (imageUrls.size() > 0) {
            final ImageLoader imageLoader = ImageLoader.getInstance();
            for (int i = 0; i < imageUrls.size(); i++) {
                final String imageUrl = imageUrls.get(i);

                imageLoader.loadImage(imageUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A failed or empty load arrives with a null bitmap and is silently
                        // skipped.
                        if (loadedImage != null) {
                            // The file name is the last path segment of the loaded URI, so two
                            // URLs ending in the same name overwrite each other's file.
                            String[] imageNameSplit = imageUri.split("/");
                            String imageName = imageNameSplit[imageNameSplit.length - 1];
                            FileOutputStream out = null;
                            try {
                                // openFileOutput writes into the app's private internal storage,
                                // not the external Medicals folder cleared above; MODE_PRIVATE
                                // replaces any existing file of that name.
                                out = openFileOutput(imageName, Context.MODE_PRIVATE);
                                // Every image is re-encoded as JPEG at quality 100, whatever
                                // format the source had.
                                loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                                out.close();
                            } catch (Exception e) {
                                // Any write failure is only printed, and close is then skipped
                                // because it sits inside the try.
                                e.printStackTrace();
                            }


                        }
                    }
                });
            }
        }

        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // The PDF loop runs only when at least one attachment ended in "pdf".
        if (pdfUrls.size() > 0) {
            for (int i = 0; i < pdfUrls.size(); i++) {
                String pdfurlfullname = pdfUrls.get(i);
                String[] pdfsplit = pdfurlfullname.split("/");
                // The last URL segment becomes the saved file name, e.g. ".../docs/cert.pdf" is
                // stored as cert.pdf.
                String filename = pdfsplit[pdfsplit.length - 1];
                Uri u = Uri.parse(pdfUrls.get(i));

                DownloadManager.Request r = new DownloadManager.Request(u);
                // Downloads may use Wi-Fi or mobile data, and the next line allows roaming too, so
                // no network type blocks them.
                r.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                r.setAllowedOverRoaming(true);
                r.setVisibleInDownloadsUi(false);
                // Together with setVisibleInDownloadsUi(false), this keeps the download out of the
                // notification shade and the downloads list.
                r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                // The destination is a public external directory named like the local folder
                // above, which is why its old files are deleted first.
                r.setDestinationInExternalPublicDir("/Fieldforce/" + "Medicals", filename);

                // Start download
                dm.enqueue(r);
            }
        }

    }


    /**
     * For each complaint category, loads its image, encodes it as a Base64 PNG string and stores
     * that string in the database against the image URI.
     */
    public void downloadComplaintImages(List<ComplaintItem> items) {
        final ImageLoader imagloader = ImageLoader.getInstance();
        for (int i = 0; i < items.size(); i++) {
            String imgurl = items.get(i).getImageUrl();
            // One asynchronous load per item; the database update happens in the callback, after
            // this method has returned.
            imagloader.loadImage(imgurl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        String imageAsString = "";
                        try {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument 100 has no effect;
                            // Base64.DEFAULT wraps the encoded output with line breaks.
                            loadedImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            imageAsString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                            byteArrayOutputStream.close();
                        } catch (IOException i) {
                            // An IOException can only come from close here, after the string was
                            // already built, so the encoded value is still stored below.
                            i.printStackTrace();
                        }
                        // The row is matched by imageUri, the URI the loader reports, which is the
                        // same string as the item's getImageUrl passed in.
                        FieldForceDatabase.getInstance(context).updateIssueCategoryImage(imageUri, imageAsString);
                    }

                }
            });
        }

    }

    /**
     * Takes a map from image URL to its FieldIssueImage record, as built by saveComplaintHistory,
     * fills each record's image string once its bitmap loads, and writes the record back.
     */
    public void downloadIssueImages(final Map<String, FieldIssueImage> imageRecords) {

        final ImageLoader imagloader = ImageLoader.getInstance();
        // Iterating the map's entries means each distinct URL is loaded once, even if several
        // complaints shared it before the map collapsed them.
        for (Map.Entry<String, FieldIssueImage> imageRecord : imageRecords.entrySet()) {
            final String imgurl = imageRecord.getKey();
            imagloader.loadImage(imgurl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // Encoding is left to AppUtils.encodeBitmap, unlike the other download
                        // methods, which do the PNG and Base64 steps inline.
                        String imageAsString = AppUtils.encodeBitmap(loadedImage);
                        // The record is looked up again by the reported URI, which equals the key
                        // the load was started with.
                        FieldIssueImage record = imageRecords.get(imageUri);
                        record.setImageString(imageAsString);
                        FieldForceDatabase.getInstance(context).updateFieldIssueImage(record);
                    }
                }
            });
        }

    }

    /**
     * Loads workflow images listed by fetchAssignedTasks and saves each as a one-entry map from
     * file name to Base64 PNG text.
     */
    public void downloadWorkflowImages(List<String> imageUrls) {
        final ImageLoader imagloader = ImageLoader.getInstance();
        for (int i = 0; i < imageUrls.size(); i++) {
            final String imgurl = imageUrls.get(i);
            imagloader.loadImage(imgurl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        String imageAsString = "";
                        try {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            loadedImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            imageAsString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                            byteArrayOutputStream.close();
                            // The file name is the last path segment: ".../img/abc.png" is saved
                            // under "abc.png", and two URLs ending in the same name overwrite each
                            // other's entry.
                            String[] imagenameSplit = imageUri.split("/");
                            String imageName = imagenameSplit[imagenameSplit.length - 1];
                            // A new map is built per image, so saveWorkFlowImages receives exactly
                            // one name-to-data pair per call.
                            Map<String, String> imageData = new HashMap<>();
                            imageData.clear();
                            imageData.put(imageName, imageAsString);
                            FieldForceDatabase.getInstance(context).saveWorkFlowImages(imageData);
                        } catch (IOException i) {
                            // Any IOException during encoding or close skips the save for that
                            // image.
                            i.printStackTrace();
                        }


                    }

                }
            });
        }

    }

    /**
     * Step three of the post-login chain, started only from fetchWorkflows: it stores issue
     * categories, starts their image downloads and then starts the complaint-history step.
     */
    public final void fetchComplaintCategories() {
        if (isNetworkAvailable()) {
            loginProgressDialog.setMessage("Loading Issue Categories");
            // The base URL comes from the session singleton; the request is a GET with no body.
            String url = session.getBaseUrl() + "get_complaint_category";
            Request<JSONObject> complaintCategoryRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Gson parser = new Gson();
                            try {
                                int status = response.getInt("Status");
                                // Only status 0 moves the chain on; statuses 1 and 2 reset the
                                // session, and any other value matches no branch, so the dialog
                                // stays shown and the chain stops.
                                if (status == 0) {
                                    String jsonString = String.valueOf(response);
                                    ComplaintPayload payload = parser.fromJson(jsonString,
                                            ComplaintPayload.class);
                                    List<ComplaintItem> complaintCategories = payload.getComplaintCategories();
                                    // Passes the same flag value 1 that the other chain steps give
                                    // their save calls.
                                    database.saveIssueCategories(complaintCategories, 1);
                                    // Image downloads are started but not awaited; the chain
                                    // continues at once and images may arrive after the next
                                    // activity opens.
                                    downloadComplaintImages(complaintCategories);
                                    // Hands over to fetchComplaintHistory through the static
                                    // starter.
                                    startComplaintHistoryFetch(LoginActivity.this);
                                } else if (status == 1) {
                                    errorMessageView.setText("Status 1 ");
                                    loginProgressDialog.dismiss();
                                    resetSessionWithMessage("Status 1 in get_complaint_category ");
                                } else if (status == 2) {
                                    errorMessageView.setText("Status 2 in get_complaint_category");
                                    loginProgressDialog.dismiss();
                                    resetSessionWithMessage("Status 2 in get_complaint_category");
                                }
                            } catch (Exception e) {
                                errorMessageView.setText("Exception occur " + e.toString());
                                e.printStackTrace();
                                loginProgressDialog.dismiss();
                                resetSessionWithMessage("Exception occur in get_complaint_category " + e.toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                // Runs after Volley gives up, once the single retry has also failed or a non-2xx
                // response is received.
                @Override
                public void onErrorResponse(VolleyError error) {
                    loginProgressDialog.dismiss();
                    errorMessageView.setText("connection error");
                    resetSessionWithMessage("volley connection error in get_complaint_category");
                }
            }) {


                // Volley calls this when the request is sent, so the token is read from the
                // session at send time, with the "GP " prefix the server expects.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "GP " + session.getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // A 20-second timeout, 1 retry and a backoff multiplier of 1: Volley grows the timeout
            // by itself, so the retry waits up to 40 seconds and a dead endpoint takes about a
            // minute to fail.
            int socketTimeout = 20000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            complaintCategoryRequest.setRetryPolicy(policy);
            // The application context is used for the shared queue so the queue does not hold on
            // to this activity.
            RequestQueueProvider.getInstance(getApplicationContext()).add(complaintCategoryRequest);
        } else {
            errorMessageView.setText("No internet connection");
            resetSessionWithMessage("No internet connection in get_complaint_category");
        }
    }

    /**
     * Posts the credentials and, on status 0, stores the survey access data and user profile, then
     * picks the next path. In order: task chain for field-force access, dongle setup, survey
     * report screen, office-only add-device mode, or the home screen.
     */
    public void signIn(final String uid, final String pwd) {
        // The dialog is shown before the request is queued and dismissed on every outcome below.
        loginProgressDialog.show();

        final String username = uid;
        final String password = pwd;
        // A separate FieldForceSession is created here only to read the base URL; the singleton is
        // used for everything after the response.
        final FieldForceSession sessionLoginActivity = new FieldForceSession(this);
        String url = sessionLoginActivity.getBaseUrl() + "signin";
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Status 0 is success; 1, 2 and 3 map to server error, wrong
                            // credentials and deactivated account, and other values leave only the
                            // dialog shown.
                            int status = response.getInt("Status");
                            if (status == 0) {
                                String result = response.toString();
                                // A copy of the response is parsed so the removals below do not
                                // alter the object Volley handed in.
                                JSONObject res = new JSONObject(result);
                                // Both arrays are required; if either is missing, getJSONArray
                                // throws and the catch below shows the exception text instead of
                                // logging in.
                                JSONArray tempJArray = res.getJSONArray("ListOfAccessSurveyApp");
                                JSONArray tempPermJArray = res.getJSONArray("SurveyPermissions");
                                // Stores the username, a password hash and both arrays, and
                                // records the survey project names before the profile is parsed.
                                saveSurveySession(username, password, tempJArray, tempPermJArray);

                                // the access lists are stored separately; the rest is the user profile
                                res.remove("ListOfAccessSurveyApp");
                                // With the two access arrays removed, the remaining keys are
                                // mapped onto UserProfile by Gson.
                                res.remove("SurveyPermissions");

                                Gson parser = new Gson();
                                UserProfile profile = parser.fromJson(String.valueOf(res), UserProfile.class);
                                // The token from the profile is also handed to MeterController,
                                // which keeps its own copy for the dongle requests.
                                MeterController.getInstance(context).saveToken(profile.getToken());


                                AppUtils utils = new AppUtils();
                                utils.saveUserProfile(LoginActivity.this, profile);
                                database = FieldForceDatabase.getInstance(context);

                                // Marks the user signed in and stores the location tracking
                                // interval from the profile in the same preference file
                                // saveSurveySession wrote.
                                SharedPreferences userPrefs = getSharedPreferences("grampowersurvey", MODE_MULTI_PROCESS);
                                SharedPreferences.Editor userPrefsEditor = userPrefs.edit();
                                userPrefsEditor.putBoolean("isUserSignedIn", true);
                                userPrefsEditor.putInt("LOCATION_TRACKING_INTERVAL_MS", profile.getLocationTrackingInterval());
                                // commit writes synchronously, so the flags are on disk before any
                                // of the navigation below happens.
                                userPrefsEditor.commit();

                                // Session-side setup that runs on every successful sign-in, before
                                // the access branch is chosen.
                                FieldForceSession.getInstance(context).initFreshchat();
                                FieldForceSession.getInstance(context).updateFreshchatUser();

                                // Dismissed before branching; every branch below either navigates
                                // or starts a step that uses the dialog again.
                                loginProgressDialog.dismiss();

                                // Flags are tested in priority order: a user with both field-force
                                // and dongle access takes the task chain, and the dongle is
                                // initiated at its end by fetchLeaveHistory.
                                if (FieldForceSession.getInstance(context).isFfmAccess()) {
                                    fetchAssignedTasks();
                                } else if (FieldForceSession.getInstance(context).isDongleAccess()) {
                                    initiateDongle();
                                } else if (FieldForceSession.getInstance(context).getSurveyProjects() != null
                                        && FieldForceSession.getInstance(context).getSurveyProjects().size() > 0) {

                                    // The "DataOffline" extra is set to "1" on every path in this
                                    // class that opens the survey report screen.
                                    Intent intent = new Intent(context, SendSurveyReportActivity.class).putExtra("DataOffline", "1");
                                    startActivity(intent);
                                } else {
                                    // Reached only when the user has no field-force, dongle or
                                    // survey-project access.
                                    if (FieldForceSession.getInstance(context).hasAddDeviceAccess()) {
                                        FieldForceSession fieldForceSession = FieldForceSession.getInstance(context);

                                        List<String> deviceProjectList = new ArrayList<>();

                                        // Collects the projects in which this user may add
                                        // devices. Example: projects {OFFICE, NORTH} with
                                        // add-device access only in OFFICE gives ["OFFICE"] and
                                        // selects office-only mode; access in both gives two
                                        // entries and goes to HomeActivity.
                                        Set<String> projectList = fieldForceSession.getProjectNames();
                                        if (projectList != null && projectList.size() > 0) {
                                            for (String projName : projectList) {
                                                if (fieldForceSession.hasAddDeviceAccess(projName)) {
                                                    deviceProjectList.add(projName);
                                                }
                                            }
                                        }

                                        // The match is case-insensitive, so "office" also
                                        // qualifies, but the session is then set to the literal
                                        // "OFFICE".
                                        if (deviceProjectList.size() == 1 && deviceProjectList.get(0).equalsIgnoreCase("OFFICE")) {
                                            fieldForceSession.setOnlyAddDeviceAccess(Boolean.TRUE);
                                            fieldForceSession.setProjectName("OFFICE");
                                            fieldForceSession.setFeeder(fieldForceSession.getFeederIdAccess("OFFICE"));

                                            // Order matters: project objects are saved and the
                                            // OFFICE survey tabs parsed before the survey data for
                                            // the now-current project is checked.
                                            fieldForceSession.saveProjectJsonObjects();
                                            fieldForceSession.parseSurveyTabs(fieldForceSession.getDeviceSurveyData("OFFICE"));
                                            // An empty stored survey string means no survey JSON
                                            // is cached yet, so it is fetched first; otherwise the
                                            // cached data is reused and only feature access is
                                            // checked.
                                            if (fieldForceSession.getDeviceSurveyData(fieldForceSession.getProject()).equalsIgnoreCase("")) {
                                                new SurveyDataFetcher(LoginActivity.this).fetchSurveyJson(fieldForceSession.getProject(), 0);
                                            } else {
                                                System.out.println("trans json array:" + fieldForceSession.getTransformerFields());
                                                // Transformer fields are parsed again from the
                                                // project only when the earlier parse left them
                                                // null.
                                                if (fieldForceSession.getTransformerFields() == null) {
                                                    fieldForceSession.parseSurveyTabs(fieldForceSession.getProject());
                                                }
                                                new SurveyDataFetcher(LoginActivity.this).checkFeaturesAccess(0);

                                            }
                                        } else {
                                            // Users with add-device access in any other mix of
                                            // projects go straight to the home screen without the
                                            // fetch chain.
                                            startActivity(new Intent(context, HomeActivity.class));
                                        }


                                    } else {
                                        // Users with none of the checked accesses get periodic
                                        // sync here, the only sign-in path besides
                                        // fetchLeaveHistory that schedules it.
                                        setupPeriodicSync();
                                        startActivity(new Intent(context, HomeActivity.class));
                                    }
                                }

                            } else if (status == 1) {
                                getStatusView(LoginActivity.this).setText("Something went wrong with the server ");
                                loginProgressDialog.dismiss();
                            } else if (status == 2) {
                                getStatusView(LoginActivity.this).setText("Wrong Username or Password ");
                                loginProgressDialog.dismiss();
                            } else if (status == 3) {
                                getStatusView(LoginActivity.this).setText("Account deactivated ");
                                loginProgressDialog.dismiss();
                            }

                        } catch (Exception e) {
                            loginProgressDialog.dismiss();
                            e.printStackTrace();
                            getStatusView(LoginActivity.this).setText("exception in login " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loginProgressDialog.dismiss();
                getStatusView(LoginActivity.this).setText("Url is not reachable this time");
            }
        }) {

            // The body is built when Volley sends the request, from the captured username and
            // password.
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();

                try {
                    body.put("Username", username);
                    body.put("Password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
                return body.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Same policy as the chain steps: a 20-second timeout plus one retry that waits up to 40
        // seconds.
        int socketTimeout = 20000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        request.setRetryPolicy(policy);
        RequestQueueProvider.getInstance(this).add(request);
    }

    /**
     * Step two of the chain, started from fetchAssignedTasks: it stores workflow titles with their
     * instructions and the workflow form JSON, then starts the complaint-category step.
     */
    public final void fetchWorkflows() {
        if (isNetworkAvailable()) {
            loginProgressDialog.setMessage("Loading task WorkFlows");

            String url = session.getBaseUrl() + "get_workflow";
            Request<JSONObject> workflowRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Gson parser = new Gson();
                            try {
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    // Gson maps the whole response onto WorkFlowPayload, and only
                                    // its workflow list is used.
                                    List<WorkFlow> workFlows = parser.fromJson(response.toString(),
                                            WorkFlowPayload.class).getWorkFlows();
                                    for (int i = 0; i < workFlows.size(); i++) {
                                        WorkFlow workFlow = workFlows.get(i);
                                        // Each workflow is saved separately as a title and its
                                        // instruction list.
                                        database.saveWorkFlows(workFlow.getTitle(), workFlow.getWorkflowInstructions());
                                    }
                                    // The form array is read from the raw response; if "FormJson"
                                    // is missing, the throw happens after the workflows were
                                    // saved, and the catch then resets everything.
                                    JSONArray workFlowJsonArray = response.getJSONArray("FormJson");
                                    database.saveWorkFlowForms(workFlowJsonArray);
                                    // Hands over to fetchComplaintCategories.
                                    startComplaintCategoryFetch(LoginActivity.this);
                                } else if (status == 1) {
                                    errorMessageView.setText("get workflow Status 1 ");
                                    loginProgressDialog.dismiss();
                                    resetSessionWithMessage("get workflow Status 1");
                                } else if (status == 2) {
                                    errorMessageView.setText(" get workflow Status 2");
                                    loginProgressDialog.dismiss();
                                    resetSessionWithMessage("get workflow Status 2");
                                }
                            } catch (Exception e) {
                                errorMessageView.setText("get workflow Exception occur " + e.toString());
                                e.printStackTrace();
                                loginProgressDialog.dismiss();
                                resetSessionWithMessage("get workflow Exception occur " + e.toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loginProgressDialog.dismiss();
                    errorMessageView.setText("get workflow connection error");
                    resetSessionWithMessage("get workflow connection error");
                }
            }) {


                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "GP " + session.getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            int socketTimeout = 20000;


            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            workflowRequest.setRetryPolicy(policy);
            RequestQueueProvider.getInstance(getApplicationContext()).add(workflowRequest);
        } else {
            errorMessageView.setText("No internet connection");
            resetSessionWithMessage("No internet connection");
        }
    }

    /**
     * Downloads the dongle configuration. On status 0 it stores it and starts SiteListTask to
     * finish the login; on status 2 or 3 it marks the user logged in and opens the survey report
     * screen; anything else resets the session.
     */
    public void initiateDongle() {
        if (isNetworkAvailable()) {
            loginProgressDialog.setMessage("Initiating dongle");
            // Base URL and token both come from the session singleton, not the session field.
            String url = FieldForceSession.getInstance(context).getBaseUrl() + "download_dongle_json";
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {


                            try {
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    String result = response.toString();
                                    try {
                                        // The dongle state lives in its own preference file, which
                                        // resetSessionWithMessage does not clear.
                                        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_MULTI_PROCESS);
                                        Calendar.getInstance();

                                        System.out.println("login from server     " + response.getInt("loginTime"));
                                        // loginTime is read in minutes and turned into
                                        // milliseconds: 30 becomes 30 * 60 * 1000 = 1,800,000.
                                        long time = response.getInt("loginTime") * 60 * 1000L;
                                        System.out.println("login time     " + time);


                                        System.out.println("Server JSon fetched is   " + result);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putBoolean("isLoggedin", true);
                                        editor.putString("nameKey", FieldForceSession.getInstance(context).getUsername());
                                        editor.putString("emailKey", FieldForceSession.getInstance(context).getEmail());
                                        // The complete response text is kept under "json" so the
                                        // dongle screens can read the configuration offline.
                                        editor.putString("json", result);
                                        editor.putLong("time", time);
                                        // "allowFirmware" and "version" are required; if either is
                                        // missing, the throw lands in the inner catch, which
                                        // resets the session.
                                        editor.putBoolean("permission", response.getBoolean("allowFirmware"));
                                        editor.putString("version", response.getString("version"));
                                        editor.commit();
                                        double rechargeAmount = response.getDouble("rechargeAmount");
                                        // The recharge amount from the response becomes a bucket
                                        // entry in MeterController.
                                        MeterController.getInstance(LoginActivity.this).addBucketEntry(rechargeAmount);

                                        // Every project name from the session is copied into a
                                        // JSON array for MeterController.
                                        JSONArray projectJsonArray = new JSONArray();
                                        Set<String> projectNames = FieldForceSession.getInstance(context).getProjectNames();
                                        for (String name : projectNames) {
                                            projectJsonArray.put(name);
                                        }
                                        MeterController.getInstance(LoginActivity.this).saveProjectList(projectJsonArray.toString());
                                        // The first array element becomes the current project,
                                        // i.e. whichever name the set's iterator yielded first.
                                        // With no project names, getString(0) throws, and the
                                        // inner catch resets the session.
                                        MeterController.getInstance(LoginActivity.this).saveProject(projectJsonArray.getString(0));


                                        String urlNew = FieldForceSession.getInstance(context).getBaseUrl() + "get_site_list";
                                        // The site list is fetched with a plain HttpURLConnection
                                        // on a background thread; its onPostExecute dismisses the
                                        // dialog and navigates.
                                        new SiteListTask().execute(urlNew);
                                    } catch (Exception e) {


                                        // Configuration errors are shown both as a toast and as
                                        // error text before the session is wiped.
                                        Toast.makeText(getBaseContext(), "Exception in dongle json" + e.toString(), Toast.LENGTH_SHORT).show();
                                        loginProgressDialog.dismiss();

                                        e.printStackTrace();
                                        errorMessageView.setText("exception :" + e.toString());
                                        resetSessionWithMessage("exception :" + e.toString());
                                    }

                                } else if (status == 3 || status == 2) {
                                    SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_MULTI_PROCESS);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("isLoggedin", true);
                                    editor.commit();
                                    loginProgressDialog.dismiss();
                                    startActivity(new Intent(context, SendSurveyReportActivity.class).putExtra("DataOffline", "1"));
                                } else {
                                    loginProgressDialog.dismiss();
                                    errorMessageView.setText(" status in dongle json: " + status);
                                    resetSessionWithMessage(" status in dongle json: " + status);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                loginProgressDialog.dismiss();
                                errorMessageView.setText("Exception occur in dongle json:" + e.toString());
                                resetSessionWithMessage("Exception occur in dongle json:" + e.toString());

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loginProgressDialog.dismiss();


                    errorMessageView.setText("connection error in dongle json");
                    resetSessionWithMessage("connection error in dongle json");
                }
            }) {


                // The token is read from the session singleton each time the request is sent.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "GP " + FieldForceSession.getInstance(context).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            int socketTimeout = 20000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            request.setRetryPolicy(policy);
            RequestQueueProvider.getInstance(context).add(request);
        } else {
            errorMessageView.setText("No Network connection available");
            resetSessionWithMessage("No Network connection available");
        }

    }

    /**
     * Reads connectivity through the context field, so it requires onCreate to have run first.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityMgr =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, e.g. in airplane
        // mode, and that case counts as offline.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Needs two presses to leave: the first shows a hint and counts, the second sends the user to
     * the home screen.
     */
    @Override
    public void onBackPressed() {
        if (backPressCount > 0) {
            backPressCount = 0;
            // Launching the home intent moves the task to the background; this activity is not
            // finished.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            // The count goes from 0 to 1 here and back to 0 on the next press.
            backPressCount++;
        }
    }

    /**
     * Binds the views, registers the sync account, initialises the image loader and wires the
     * sign-in button. No network call starts until the user taps sign in or presses the keyboard's
     * go key.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // context must be set before anything that calls isNetworkAvailable or a fetch step.
        context = this;
        session = FieldForceSession.getInstance(this);

        // The database singleton is taken early so the chain steps can write through this field.
        database = FieldForceDatabase.getInstance(context);

        // Ensures the default account exists on every start; a second start only logs that it is
        // already there.
        account = createDefaultAccount(getApplicationContext());
        // The dialog starts with an "Authenticating" message, which the later steps replace.
        loginProgressDialog = new ProgressDialogHelper(LoginActivity.this, "Authenticating");
        usernameInput = (TextInputEditText) findViewById(R.id.iet_username);
        passwordInput = (TextInputEditText) findViewById(R.id.iet_password);
        statusTextView = (TextView) findViewById(R.id.tv_status_message);
        signInLayout = (LinearLayout) findViewById(R.id.sign_in_layout);
        splashLayout = (RelativeLayout) findViewById(R.id.rl_splash_layout);

        errorMessageView = (CustomTextViewOpenSansRegular) findViewById(R.id.ctos_error_msg);
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.ll_central_layout);

        tilUsername = (TextInputLayout) findViewById(R.id.til_login_username);
        tilPassword = (TextInputLayout) findViewById(R.id.til_login_password);
        // The image loader must be initialised before any download method uses
        // ImageLoader.getInstance(); a repeat init on a later onCreate is ignored by the library.
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(imageLoaderConfig);
        final Button signInButton = (Button) findViewById(R.id.sign_in_button);
        // Records in the session that the introduction has been seen, every time the login screen
        // is created.
        FieldForceSession.getInstance(context).markIntroductionSeen();

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide Keyboard
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // When nothing has focus, a null window token is passed instead of calling
                // getWindowToken on null.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The keyboard is hidden before validation, so error messages are not hidden
                // behind it.
                attemptLogin();
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the GO action submits; returning false for other actions lets the default
                // editor handling run.
                if (id == EditorInfo.IME_ACTION_GO) {
                    signInButton.performClick();
                    return true;
                }
                return false;
            }
        });

        // These two views are looked up and stored, but no shown method changes their visibility.
        loginFormView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);

        // Built once here with a fixed message, so later code only needs to show or hide it.
        exportProgressDialog = new ProgressDialog(this);
        exportProgressDialog.setMessage("Exporting...");
        exportProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        exportProgressDialog.setIndeterminate(true);
        exportProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Each has* helper checks one runtime permission against the application context.
     */
    public final boolean hasWriteStoragePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public final boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    public final boolean hasReadStoragePermission() {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public final boolean hasLocationPermission() {
        // Location counts as granted only when fine location and network state are both granted.
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && hasPermission(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    public final boolean hasPermission(String str) {
        // Compares the self-check result against PERMISSION_GRANTED, so any other result reads as
        // not granted.
        return ContextCompat.checkSelfPermission(getApplicationContext(), str) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when at least one permission in the result was denied and the system would
     * still show a rationale for it, meaning asking again can still reach the user.
     */
    private boolean canAskAgain(String[] permissions, int[] grantResults) {
        // The loop is bounded by the shorter array, so an empty result (a cancelled request)
        // returns false and no re-request follows.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-asks only for this screen's request code, only while one of the four checks still
        // fails, and only if a denied permission can still be asked for; after "don't ask again"
        // the loop stops.
        if (requestCode == PERMISSIONS_REQUEST_CODE && (!hasLocationPermission() || !hasReadStoragePermission()
                || !hasCameraPermission() || !hasWriteStoragePermission()) && canAskAgain(permissions, grantResults)) {
            // requestPermissions is the API 23 activity method, which is why the handler carries
            // the TargetApi annotation.
            requestPermissions(REQUIRED_PERMISSIONS, PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // hide, unlike dismiss, keeps the dialog so the running chain can show or update it again.
        loginProgressDialog.hide();
    }

    /**
     * Step four of the chain, started from fetchComplaintCategories: it stores past complaints
     * with their comments and images, then starts the leave-bucket step.
     */
    public final void fetchComplaintHistory() {
        if (isNetworkAvailable()) {
            loginProgressDialog.setMessage("Loading Issues History");

            String url = FieldForceSession.getInstance(context).getBaseUrl() + "complaint_history/1";
            Request<JSONObject> complaintHistoryRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                Gson parser = new Gson();
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    String jsonString = String.valueOf(response);
                                    ComplaintData data = parser.fromJson(jsonString, ComplaintData.class);
                                    List<ComplaintRecord> records = data.getComplaintHistory();
                                    // An empty history is not an error: nothing is saved and the
                                    // chain continues.
                                    if (records.size() > 0) {
                                        saveComplaintHistory(records);
                                    }
                                    startLeaveBucketFetch(LoginActivity.this);
                                } else {
                                    loginProgressDialog.dismiss();
                                    errorMessageView.setText(" status in complaint history: " + status);
                                    resetSessionWithMessage(" status in complaint history: " + status);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                loginProgressDialog.dismiss();
                                errorMessageView.setText("Exception occur in complaint history :" + e.toString());
                                resetSessionWithMessage("Exception occur in complaint history :" + e.toString());

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loginProgressDialog.dismiss();


                    errorMessageView.setText("connection error in complaint history");
                    resetSessionWithMessage("connection error in complaint history");
                }
            }) {


                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    // A fresh FieldForceSession is built on each send to read the current token.
                    FieldForceSession sessionLoginActivity = new FieldForceSession(context);
                    headers.put("Authorization", "GP " + sessionLoginActivity.getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            int socketTimeout = 20000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            complaintHistoryRequest.setRetryPolicy(policy);
            RequestQueueProvider.getInstance(context).add(complaintHistoryRequest);
        } else {
            errorMessageView.setText("No Network connection available");
            resetSessionWithMessage("No Network connection available");
        }

    }

    /**
     * Step five of the chain: it stores verifier emails, national and optional holidays, and the
     * leave balances of the first returned record, then starts the leave-history step.
     */
    public final void fetchLeaveBucket() {
        if (isNetworkAvailable()) {
            loginProgressDialog.setMessage("Loading Leave Bucket");

            String url = FieldForceSession.getInstance(context).getBaseUrl() + "get_leave_bucket/1";
            Request<JSONObject> leaveBucketRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                Gson parser = new Gson();
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    String jsonString = String.valueOf(response);
                                    LeaveBucketResponse data = parser.fromJson(jsonString, LeaveBucketResponse.class);
                                    // Verifier emails and holidays are stored before the bucket
                                    // records are checked, so they are kept even when no record
                                    // comes back.
                                    session.saveVerifierEmails(data.getVerifierEmails());
                                    FieldForceDatabase.getInstance(context).saveHolidays(data.getNationalHolidays(), "national");
                                    FieldForceDatabase.getInstance(context).saveHolidays(data.getOptionalHolidays(), "optional");

                                    List<LeaveBucket> leaveBuckets = new ArrayList<>();
                                    leaveBuckets.clear();
                                    // Only the first record is used; with a null or empty record
                                    // list, no buckets or year are saved, but the chain still
                                    // continues.
                                    if (data.getRecords() != null && !data.getRecords().isEmpty()) {
                                        LeaveBucketData bucket = data.getRecords().get(0);
                                        session.setLeaveBucketYear(bucket.getYear());
                                        // Each bucket pairs a fixed label with its total and
                                        // availed counts, e.g. a casual total of 12 with 3 availed
                                        // becomes ("Casual", 12, 3); six buckets are saved in this
                                        // fixed order.
                                        leaveBuckets.add(new LeaveBucket("Casual", bucket.getCasualTotal(), bucket.getCasualAvailed()));
                                        leaveBuckets.add(new LeaveBucket("Sick", bucket.getSickTotal(), bucket.getSickAvailed()));
                                        leaveBuckets.add(new LeaveBucket("Paid", bucket.getPaidTotal(), bucket.getPaidAvailed()));
                                        leaveBuckets.add(new LeaveBucket("Others", bucket.getOthersTotal(), bucket.getOthersAvailed()));

                                        leaveBuckets.add(new LeaveBucket("Optional Holiday", bucket.getOptionalHolidayTotal(), bucket.getOptionalHolidayAvailed()));
                                        leaveBuckets.add(new LeaveBucket("Tenure", bucket.getTenureTotal(), bucket.getTenureAvailed()));

                                        FieldForceDatabase.getInstance(context).saveLeaveBuckets(leaveBuckets);
                                    }
                                    // Hands over to fetchLeaveHistory, the last step of the chain.
                                    startLeaveHistoryFetch(LoginActivity.this);
                                } else {
                                    loginProgressDialog.dismiss();
                                    errorMessageView.setText(" status in Leave bucket: " + status);
                                    resetSessionWithMessage(" status in Leave bucket: " + status);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                loginProgressDialog.dismiss();
                                errorMessageView.setText("Exception occur in Leave bucket :" + e.toString());
                                resetSessionWithMessage("Exception occur in Leave bucket :" + e.toString());

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loginProgressDialog.dismiss();


                    errorMessageView.setText("connection error in Leave bucket");
                    resetSessionWithMessage("connection error in Leave bucket");
                }
            }) {


                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    FieldForceSession sessionLoginActivity = new FieldForceSession(context);
                    headers.put("Authorization", "GP " + sessionLoginActivity.getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            int socketTimeout = 20000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            leaveBucketRequest.setRetryPolicy(policy);
            RequestQueueProvider.getInstance(context).add(leaveBucketRequest);
        } else {
            errorMessageView.setText("No Network connection available");
            resetSessionWithMessage("No Network connection available");
        }

    }

    /**
     * Final step of the chain: it stores leave requests, downloads their medical attachments,
     * schedules sync and daily attendance, then either initiates the dongle or marks the user
     * logged in and navigates.
     */
    public final void fetchLeaveHistory() {
        if (isNetworkAvailable()) {
            loginProgressDialog.setMessage("Loading Leave Request history");

            String url = FieldForceSession.getInstance(context).getBaseUrl() + "get_leave_history/1";
            Request<JSONObject> leaveHistoryRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                Gson parser = new Gson();
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    String jsonString = String.valueOf(response);
                                    LeaveRequestHolder data = parser.fromJson(jsonString, LeaveRequestHolder.class);
                                    List<LeaveRequest> holders = data.getRequests();

                                    // A null or empty request list skips both the save and the
                                    // attachment downloads, but scheduling below still runs.
                                    if (holders != null && holders.size() > 0) {
                                        FieldForceDatabase.getInstance(context).saveLeaveRequests(holders, 1);
                                        // Attachment downloads run in the background and are not
                                        // awaited before navigation.
                                        downloadMedicalFiles(holders);
                                    }
                                    // Periodic sync, a login sync request and the daily start and
                                    // end attendance schedules are all set up before the
                                    // navigation decision.
                                    setupPeriodicSync();
                                    session.requestLoginSync();
                                    session.scheduleDailyStartAttendance();
                                    session.scheduleDailyEndAttendance();
                                    // Users who also have dongle access finish through
                                    // initiateDongle, which sets the logged-in flag and navigates
                                    // itself.
                                    if (FieldForceSession.getInstance(context).isDongleAccess()) {
                                        initiateDongle();
                                    } else {
                                        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_MULTI_PROCESS);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // The logged-in flag is committed before navigation so the
                                        // next activity can read it.
                                        editor.putBoolean("isLoggedin", true);
                                        editor.commit();
                                        loginProgressDialog.dismiss();
                                        // A non-empty survey project list sends the user to the
                                        // survey report screen in offline mode; otherwise the home
                                        // screen opens.
                                        if (FieldForceSession.getInstance(context).getSurveyProjects() != null
                                                && FieldForceSession.getInstance(context).getSurveyProjects().size() > 0) {
                                            Intent intent = new Intent(context, SendSurveyReportActivity.class).putExtra("DataOffline", "1");
                                            startActivity(intent);
                                        } else {
                                            startActivity(new Intent(context, HomeActivity.class));
                                        }
                                    }

                                } else {
                                    loginProgressDialog.dismiss();
                                    errorMessageView.setText(" status in Leave Request history: " + status);
                                    resetSessionWithMessage(" status in Leave Request history: " + status);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                loginProgressDialog.dismiss();
                                errorMessageView.setText("Exception occur in Leave Request history:" + e.toString());
                                resetSessionWithMessage("Exception occur in Leave Request history:" + e.toString());

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loginProgressDialog.dismiss();


                    errorMessageView.setText("connection error in Leave Request history");
                    resetSessionWithMessage("connection error in Leave Request history");
                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    FieldForceSession sessionLoginActivity = new FieldForceSession(context);
                    headers.put("Authorization", "GP " + sessionLoginActivity.getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            int socketTimeout = 20000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            leaveHistoryRequest.setRetryPolicy(policy);
            RequestQueueProvider.getInstance(context).add(leaveHistoryRequest);
        } else {
            errorMessageView.setText("No Network connection available");
            resetSessionWithMessage("No Network connection available");
        }

    }

    /**
     * Undoes everything a partial login stored: it clears all database tables and several
     * preference files, drops the cached session and database singletons, signs out, and brings
     * back the sign-in form with the given message. The preference files written directly in
     * signIn and initiateDongle are not cleared here.
     */
    public void resetSessionWithMessage(String msg) {
        // The tables are cleared first, while the database singleton is still valid, since the
        // instance reference is dropped further down.
        FieldForceDatabase.getInstance(context).clearAllTables();
        SharedPreferences userprefs = context.getSharedPreferences("UserPreferences", MODE_MULTI_PROCESS);
        SharedPreferences.Editor userprefsedit = userprefs.edit();
        userprefsedit.clear();
        userprefsedit.commit();
        SharedPreferences preferences = context.getSharedPreferences("FFPREFERENCES", MODE_MULTI_PROCESS);
        SharedPreferences.Editor preferenceedit = preferences.edit();
        preferenceedit.clear();
        preferenceedit.commit();
        SharedPreferences preferences1 = context.getSharedPreferences("EmailFFPREFERENCES", MODE_MULTI_PROCESS);
        SharedPreferences.Editor preferenceedit1 = preferences1.edit();
        preferenceedit1.clear();
        preferenceedit1.commit();
        SharedPreferences preference2 = context.getSharedPreferences("ProjectList", MODE_MULTI_PROCESS);
        SharedPreferences.Editor preferenceedit2 = preference2.edit();
        preferenceedit2.clear();
        preferenceedit2.commit();
        SharedPreferences prefesync = context.getSharedPreferences("Sync", MODE_MULTI_PROCESS);
        SharedPreferences.Editor preferenceeditsync = prefesync.edit();
        preferenceeditsync.clear();
        // After clearing, "loginTaskSync" is set back to 1, so the sync preferences are not left
        // fully empty.
        preferenceeditsync.putInt("loginTaskSync", 1);
        preferenceeditsync.commit();

        SharedPreferences preferences3 = context.getSharedPreferences("SurveyProjectList", MODE_MULTI_PROCESS);
        SharedPreferences.Editor preferenceeditsurvey = preferences3.edit();
        preferenceeditsurvey.clear();
        preferenceeditsurvey.commit();

        SharedPreferences preferences4 = context.getSharedPreferences("SurveyAssetRouteLists", MODE_MULTI_PROCESS);
        SharedPreferences.Editor preferenceedit3 = preferences4.edit();
        preferenceedit3.clear();
        preferenceedit3.commit();
        // Setting the static instance fields to null drops the cached objects held in them.
        FieldForceDatabase.instance = null;
        FieldForceSession.instance = null;
        // Also ends the sign-in state of the survey application singleton.
        DorsaTroSurvey.getInstance().signOut();
        statusTextView.setText(msg);
        // This brings back the sign-in form that fetchAssignedTasks hid behind the splash layout.
        signInLayout.setVisibility(View.VISIBLE);
        splashLayout.setVisibility(View.GONE);
    }

    /**
     * Turns each complaint record into a FieldIssue row, gathers all complaint comments, and
     * collects the image URLs to download. It saves issues and comments first, then starts the
     * image downloads that fill in the empty image strings.
     */
    public void saveComplaintHistory(List<ComplaintRecord> records) {
        List<FieldIssue> fieldIssues = new ArrayList<>();
        fieldIssues.clear();
        List<IssueComment> billingEntries = new ArrayList<>();
        billingEntries.clear();


        Map<String, FieldIssueImage> imageRecords = new HashMap<>();
        imageRecords.clear();
        for (int i = 0; i < records.size(); i++) {
            ComplaintRecord record = records.get(i);
            String imeiNoExist = "False";
            // A serial number counts as present when it is non-empty: "" gives "False", "12345"
            // gives "True". Flags are stored as the strings "True" and "False", not booleans.
            if (!(record.getSerialNo().equals("") || record.getSerialNo().length() == 0)) {
                imeiNoExist = "True";
            }

            String locationBtnExist = "False";
            // A latitude of exactly 0 is taken as "no location", whatever the longitude.
            if (record.getLatitude() != 0) {
                locationBtnExist = "True";
            }

            // images are downloaded after the issues are saved
            if (record.getImage1().length() > 1) {
                // The number 1 or 2 records which image slot of the complaint the download belongs
                // to.
                imageRecords.put(record.getImage1(), new FieldIssueImage(record.getComplaintId(), 1, ""));
            }

            if (record.getImage2().length() > 1) {
                imageRecords.put(record.getImage2(), new FieldIssueImage(record.getComplaintId(), 2, ""));
            }

            // Both image data fields start as empty strings; downloadIssueImages fills them once
            // the bitmaps load.
            FieldIssue issue = new FieldIssue(record.getComplaintId(), record.getTitle(), record.getQuery(), record.getIssueDate(),
                    record.getProject(), imeiNoExist, record.getSerialNo(), locationBtnExist, record.getLatitude(),
                    record.getLongitude(), record.getImage1(), "", record.getImage2(), "", record.getComplaintStatus(),
                    record.getResolvedDate(), record.getComplaintBy());
            fieldIssues.add(issue);
            // Comments from every record are flattened into one list and saved in a single call
            // below.
            billingEntries.addAll(record.getCommentsOnComplaint());
        }

        // Each save is skipped when its list is empty, so empty input writes nothing and starts no
        // downloads.
        if (fieldIssues.size() > 0) {
            FieldForceDatabase.getInstance(context).saveFieldIssues(fieldIssues, 1);
        }
        if (billingEntries.size() > 0) {
            FieldForceDatabase.getInstance(context).saveIssueComments(billingEntries, 1);
        }
        if (imageRecords.size() > 0) {
            downloadIssueImages(imageRecords);
        }

    }

    /**
     * Stores the sign-in result for the survey side: username, password hash, access array and
     * permission array go into preferences, and the "project" name of each access entry becomes
     * the session's survey project list.
     */
    public void saveSurveySession(String username, String password, JSONArray array, JSONArray surveypermissions) {

        String result = "";
        try {
            result = array.toString();


            System.out.println("result:" + result);
            SharedPreferences preferences = getSharedPreferences("grampowersurvey", MODE_MULTI_PROCESS);
            SharedPreferences.Editor userprefsedit = preferences.edit();
            userprefsedit.putBoolean("isUserSignedIn", true);
            userprefsedit.putString("username", username);
            // Only a hash of the password is stored, never the plain text.
            userprefsedit.putString("passwordHash", DorsaTroSurvey.hashPassword(password));
            userprefsedit.putString("Json_array_data", result);
            userprefsedit.putString("Survey_permissions", surveypermissions.toString());

            // The preferences are committed before the project loop, so they persist even if a
            // later entry fails to parse.
            userprefsedit.commit();

            ArrayList<String> projects = new ArrayList<>();

            // Each access entry must have a "project" key; e.g. [{"project":"A"},{"project":"B"}]
            // yields ["A","B"]. A missing key throws, skips the saves below, and the catch only
            // prints it.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String projectName = jsonObject.getString("project");
                projects.add(projectName);
            }


            // Two separate session objects are created here for the two saves.
            new FieldForceSession(this).saveSurveyProjects(projects);
            new FieldForceSession(this).setJsonArrayData(result);
            // Clears the survey singleton's running flag once the access data is stored.
            DorsaTroSurvey.getInstance().running = false;

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Enables automatic periodic sync for the sync-adapter account; the interval is in minutes and
     * is converted to the seconds addPeriodicSync expects.
     */
    public void schedulePeriodicSync(int interval) {
        final Account account = createDummyAccount(context);

        /*
            Turn on periodic syncing
         */
        ContentResolver.setIsSyncable(account, context.getString(R.string.authority_periodic), 1);
        ContentResolver.setSyncAutomatically(account, context.getString(R.string.authority_periodic), true);
        // interval * 60L converts minutes to seconds in long arithmetic: an interval of 15 gives
        // 900 seconds.
        ContentResolver.addPeriodicSync(
                account,
                context.getString(R.string.authority_periodic),
                Bundle.EMPTY,
                interval * 60L);
    }

    /**
     * Reads the configured interval once and schedules with it twice: through the session's own
     * scheduler and through the content resolver.
     */
    public void setupPeriodicSync() {
        int interval = FieldForceSession.getInstance(context).getSyncInterval();
        FieldForceSession.getInstance(context).schedulePeriodicSync(interval);
        schedulePeriodicSync(interval);
    }

    /**
     * Step one of the chain, used for field-force access: it swaps the sign-in form for the splash
     * layout and saves tasks, task comments and workflow statuses. It records the project and
     * route keys of open workflow tasks, starts downloads of workflow images, then starts the
     * workflow step.
     */
    public void fetchAssignedTasks() {
        if (isNetworkAvailable()) {
            loginProgressDialog.setMessage("Loading Your Tasks");
            // The sign-in form stays hidden until navigation or until resetSessionWithMessage
            // shows it again.
            signInLayout.setVisibility(View.GONE);
            splashLayout.setVisibility(View.VISIBLE);
            // The database is captured once for the whole response handler.
            final FieldForceDatabase finalDatabase = FieldForceDatabase.getInstance(context);

            String url = FieldForceSession.getInstance(context).getBaseUrl() + "get_assigned_task/1";
            Request<JSONObject> assignedTaskRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Gson parser = new Gson();
                                int status = response.getInt("Status");
                                if (status == 0) {
                                    String jsonString = String.valueOf(response);
                                    TaskResponse taskPayload = parser.fromJson(jsonString, TaskResponse.class);
                                    List<TaskRecord> records = taskPayload.getRecords();
                                    Set<String> assignmentKeys = new HashSet<>();
                                    // With no tasks, nothing is saved and no route keys are set,
                                    // but the chain still moves on to workflows.
                                    if (records.size() > 0) {
                                        // The raw task records are saved directly; the lists built
                                        // below are separate.
                                        finalDatabase.saveTasks(records, 1);
                                        List<TaskData> taskDataList = new ArrayList<>();
                                        List<TaskComment> comments = new ArrayList<>();
                                        comments.clear();
                                        List<WorkFlowStatus> workFlowStatuses = new ArrayList<>();
                                        workFlowStatuses.clear();
                                        List<TaskRoute> taskRoutes = new ArrayList<>();
                                        for (int i = 0; i < records.size(); i++) {
                                            TaskRecord task = records.get(i);
                                            // The TaskData copy is built with a leading 0 and a
                                            // trailing 1 around the task fields.
                                            TaskData data = new TaskData(0, task.getTaskId(), task.getCategory(),
                                                    task.getTitle(), task.getDescription(), task.getProject(),
                                                    task.getDateAssigned(), task.getExpectedDeadline(),
                                                    task.getAssignedBy(), task.getAssignedTo(),
                                                    task.getPriority(), task.getTaskStatus(),
                                                    task.getWorkFlow(), task.getPlannedTarget(),
                                                    task.getAchievedTarget(), task.getRemarks(), 1);
                                            taskDataList.add(data);
                                            TaskRoute taskRoute = new TaskRoute(task.getTaskId(), task.getAssetRoutes(),
                                                    task.getAssetRouteNames());
                                            taskRoutes.add(taskRoute);
                                            // Comments and workflow statuses from all tasks are
                                            // flattened into one list each and saved after the
                                            // loop.
                                            comments.addAll(task.getComments());
                                            workFlowStatuses.addAll(task.getWorkFlowStatus());
                                            // Only tasks that have a workflow and are neither
                                            // "Done" nor "Verified" (ignoring case) contribute a
                                            // route key.
                                            if (!task.getWorkFlow().equalsIgnoreCase("") && !task.getTaskStatus().equalsIgnoreCase("Done")
                                                    && !task.getTaskStatus().equalsIgnoreCase("Verified")) {

                                                // The key is the uppercased project, a colon, and
                                                // the toString() form of the task's asset routes,
                                                // e.g. project "north" gives a key starting
                                                // "NORTH:". The set drops duplicates from tasks on
                                                // the same project and routes.
                                                String key = records.get(i).getProject().toUpperCase() + ":" + records.get(i).getAssetRoutes().toString();

                                                assignmentKeys.add(key);
                                            }
                                        }


                                        // Replaces the session's route keys with this set, which
                                        // can be empty when every task is finished.
                                        FieldForceSession.getInstance(LoginActivity.this.context).setSurveyAssetRouteLists(assignmentKeys);

                                        if (workFlowStatuses.size() > 0) {

                                            List<String> imageNames = new ArrayList<>();
                                            imageNames.clear();
                                            for (int i = 0; i < workFlowStatuses.size(); i++) {
                                                WorkFlowStatus workFlowStatus = workFlowStatuses.get(i);
                                                // Only statuses whose action code equals "Image"
                                                // (ignoring case) carry image references; a null
                                                // code is skipped.
                                                String fieldType = workFlowStatus.getInstructionActionCode();
                                                if (fieldType != null) {
                                                    if (fieldType.equalsIgnoreCase("Image")) {
                                                        // Data values are split on commas: "a.png,b.png"
                                                        // gives two URLs, one value gives one URL, and an
                                                        // empty value gives a single empty string.
                                                        String[] values = workFlowStatus.getDataValues().split(",");
                                                        Collections.addAll(imageNames, values);
                                                    }
                                                }


                                            }
                                            if (imageNames.size() > 0) {
                                                // Workflow image downloads start here and are not
                                                // awaited.
                                                downloadWorkflowImages(imageNames);
                                            }
                                        }


                                        // Comments and statuses are saved even when their lists
                                        // are empty.
                                        finalDatabase.saveTaskComments(comments, 1);
                                        finalDatabase.saveWorkFlowStatuses(workFlowStatuses, 1);


                                    }
                                    // Hands over to fetchWorkflows.
                                    startWorkflowFetch(LoginActivity.this);

                                } else {
                                    // Any non-zero status ends the login and wipes local data.
                                    loginProgressDialog.dismiss();
                                    errorMessageView.setText(" status Tasks in login: " + status);
                                    resetSessionWithMessage("status Tasks in login: " + status);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                loginProgressDialog.dismiss();
                                errorMessageView.setText("Exception occur in sync task :" + e.toString());
                                resetSessionWithMessage("Exception occur in sync task :" + e.toString());

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loginProgressDialog.dismiss();
                    errorMessageView.setText("connection error Tasks in login");
                    resetSessionWithMessage("connection error Tasks in login");
                }
            }) {


                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    FieldForceSession sessionLoginActivity = new FieldForceSession(context);
                    headers.put("Authorization", "GP " + sessionLoginActivity.getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            int socketTimeout = 20000;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
            assignedTaskRequest.setRetryPolicy(policy);
            RequestQueueProvider.getInstance(context).add(assignedTaskRequest);
        } else {
            errorMessageView.setText("No Network connection available");
            resetSessionWithMessage("No Network connection available");
        }

    }

    /**
     * Static accessor the sign-in callbacks use to reach the status text of a given activity.
     */
    public static TextView getStatusView(LoginActivity loginActivity) {
        return loginActivity.statusTextView;
    }

    /**
     * Posts the current project to the site-list endpoint on a background thread; on a status-0
     * reply it saves the list and marks the user logged in, then navigates for any parsed status.
     */
    public class SiteListTask extends AsyncTask<String, Void, String> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes these writes
         * visible to the main-thread callback.
         */
        public boolean succeed = true;
        public String resultErrorMessage = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the dialog can be updated here.
            loginProgressDialog.setMessage("Downloading Site List");

        }

        @Override
        public String doInBackground(String... params) {
            // Starts empty; on any failure the empty string is what onPostExecute receives.
            String result = new String();
            HttpURLConnection urlConnection = null;
            try {

                URL url = new URL(params[0]);

                urlConnection = (HttpURLConnection) url.openConnection();
                // Only the connect timeout (8 seconds) is set; reading the response has no
                // explicit limit here.
                int server_timeout = 8000;
                urlConnection.setConnectTimeout(server_timeout);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                // The token comes from a new session object built with the application context.
                urlConnection.setRequestProperty("Authorization", "GP " + new FieldForceSession(getApplicationContext()).getToken());
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                JSONObject jsonObject = new JSONObject();
                // The body is {"Project": current MeterController project, "Flag": 0}, the project
                // set by initiateDongle just before this task started.
                jsonObject.put("Project", MeterController.getInstance(context).getProject());
                jsonObject.put("Flag", 0);
                DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
                try {
                    // The same string is encoded twice, once for the bytes and once for their
                    // length, so both stay consistent.
                    writer.write(jsonObject.toString().getBytes(), 0, jsonObject.toString().getBytes().length);
                    writer.flush();
                } finally {
                    writer.close();
                }


                // getResponseCode completes the request and blocks until the status line arrives.
                int response_code = urlConnection.getResponseCode();

                System.out.println(response_code);

                // Integer division keeps only the hundreds digit: 200 and 204 give 2 and continue,
                // while 404 gives 4 and 500 gives 5 and fail.
                if (response_code / 100 != 2) {
                    System.out.println("server error");
                    resultErrorMessage = "server error";
                    succeed = false;
                    return result;
                }
                resultErrorMessage = "success";
                System.out.println("server");


                // The body is read only for 2xx responses.
                InputStream inputStream = urlConnection.getInputStream();

                if (inputStream != null) {
                    // Convert input stream to string

                    result = SurveyDbUtils.readStream(inputStream);
                } else {
                    resultErrorMessage = "fail to connect";
                    succeed = false;


                }

            } catch (Exception e) {
                succeed = false;
                resultErrorMessage = e.getLocalizedMessage();
            } finally {
                // The connection is released on every path, including the early return for non-2xx
                // codes.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }


        @Override
        public void onPostExecute(String result) {
            // On failure, only a toast is shown; the user stays on the splash layout with no
            // navigation.
            if (succeed) {


                try {
                    JSONObject json_code_obj = new JSONObject(result);
                    int status = json_code_obj.getInt("Status");
                    // Only status 0 stores the site list and sets the logged-in flag; status 1
                    // just shows a message.
                    if (status == 0) {
                        JSONArray siteListJsonArray = json_code_obj.getJSONArray("site_list");
                        System.out.println("Site list downloaded successfully");
                        MeterController.getInstance(LoginActivity.this).saveSiteList(siteListJsonArray.toString());
                        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isLoggedin", true);
                        editor.commit();
                    } else if (status == 1) {
                        errorMessageView.setText("Something went wrong with server in site list api");
                    }
                    // Navigation happens for any status that parses, including 1, without
                    // resetting the session.
                    loginProgressDialog.dismiss();

                    // Uses the same survey-project test as signIn and fetchLeaveHistory to choose
                    // the next screen.
                    if (FieldForceSession.getInstance(context).getSurveyProjects() != null
                            && FieldForceSession.getInstance(context).getSurveyProjects().size() > 0) {
                        Intent intent = new Intent(context, SendSurveyReportActivity.class).putExtra("DataOffline", "1");
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(context, HomeActivity.class));
                    }
                } catch (JSONException e) {
                    errorMessageView.setText("Exception in parsing json :" + e.toString());
                    loginProgressDialog.dismiss();
                }


            } else {

                loginProgressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), "result not:" + resultErrorMessage, Toast.LENGTH_SHORT);
                toast.show();
            }


        }
    }

    /**
     * Each static starter just calls the matching fetch step on the given activity; the success
     * callbacks use them to move the chain forward.
     */
    public static void startWorkflowFetch(LoginActivity context) {
        context.fetchWorkflows();

    }

    /**
     * Reached from fetchWorkflows on success.
     */
    public static void startComplaintCategoryFetch(LoginActivity context) {
        context.fetchComplaintCategories();

    }

    /**
     * Reached from fetchComplaintCategories on success.
     */
    public static void startComplaintHistoryFetch(LoginActivity context) {
        context.fetchComplaintHistory();

    }

    /**
     * Reached from fetchComplaintHistory on success.
     */
    public static void startLeaveBucketFetch(LoginActivity context) {
        context.fetchLeaveBucket();

    }

    /**
     * Reached from fetchLeaveBucket on success; the leave-history step is the last link of the
     * chain.
     */
    public static void startLeaveHistoryFetch(LoginActivity context) {
        context.fetchLeaveHistory();

    }

}
