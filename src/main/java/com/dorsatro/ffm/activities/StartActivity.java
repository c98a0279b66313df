/*
 * Runs the splash screen and decides where the app goes next. After a delay, a signed-in user
 * either asks the server's logout endpoint for a forced-logout flag and the latest app version,
 * or, when both online checks are off, goes straight to the version check with the stored version.
 * The version check continues to connectivity routing, offers an optional update, or opens the
 * store listing. Routing ends in the home screen, a feature-access check, or the forced-logout
 * dialog, whose confirmation wipes local data only after everything is synced. The Try Again
 * button reruns the signed-in path.
 */
package com.dorsatro.ffm.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.Other.CustomTextviews.CustomTextViewMedium;
import com.dorsatro.ffm.Other.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.ffm.R;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.CustomLibraries.CustomSweetDialog.SweetAlertDialog;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewOpenSansRegular;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.FieldForceSession;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.TimeoutError;
import com.android.volley.AuthFailureError;
import unnamed.SurveyDataFetcher;
import unnamed.RequestQueueProvider;
import com.android.volley.VolleyError;
import unnamed.FieldForceDatabase;
import com.android.volley.DefaultRetryPolicy;

public class StartActivity extends AppCompatActivity {
    public static String TAG = "StartActivity";
    public Context context;
    public ProgressBar progressBar;
    public LinearLayout noInternetLayout;
    public CustomTextViewOpenSansRegular warningText;
    public RelativeLayout splashLayout;
    public CustomTextViewOpenSansRegular appVersionText;
    public Button tryAgainButton;
    /**
     * Both are filled by checkAppVersion, and showUpdateDialog puts playStoreVersion into its
     * message, so that dialog is only meaningful after a version check has run.
     */
    public String currentAppVersion = "", playStoreVersion = "";
    /**
     * Delay in milliseconds before the first routing decision runs.
     */
    public final int splashDelayMillis = 1500;
    public String playStoreUrl="https://play.google.com/store/apps/details?id=com.dorsatro.ffm";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        context = StartActivity.this;

        splashLayout = (RelativeLayout) findViewById(R.id.rv_splash_layout);
        noInternetLayout = (LinearLayout) findViewById(R.id.llInternetNotAvailable);
        tryAgainButton = (Button) findViewById(R.id.btTryAgain);
        appVersionText = (CustomTextViewOpenSansRegular) findViewById(R.id.cotv_app_version);
        warningText = (CustomTextViewOpenSansRegular) findViewById(R.id.cotv_warning);
        progressBar = (ProgressBar) findViewById(R.id.start_progressBar);
        progressBar.setVisibility(View.VISIBLE);
        warningText.setVisibility(View.GONE);
        // Repeats the delayed routing for signed-in users. A signed-out user always goes to the
        // login screen from here, never to the intro.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(DorsaTroSurvey.getInstance().isLoggedIn()) {
                    if (!DorsaTroSurvey.getInstance().isNetworkConnected() && !FieldForceSession.getInstance(context).isOnline()) {
                        checkAppVersion();
                    } else {
                        sendLogoutRequest();
                    }
                }else{
                    startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });


        // The Handler is created on the main thread, so the routing below runs there once the 1.5
        // second delay has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.out.println("Redirecting....");
                if(DorsaTroSurvey.getInstance().isLoggedIn()) {
                    // When neither the network nor the session reports online, the server cannot
                    // be asked, so the version check uses the version stored by an earlier logout
                    // response. Otherwise sendLogoutRequest fetches a fresh version first.
                    if (!DorsaTroSurvey.getInstance().isNetworkConnected() && !FieldForceSession.getInstance(context).isOnline()) {
                        checkAppVersion();
                    } else {
                        sendLogoutRequest();
                    }
                }else{
                    // The first start shows the intro and its permission slide; LoginActivity marks it seen.
                    startActivity(new Intent(StartActivity.this, getSharedPreferences("Intro", Context.MODE_MULTI_PROCESS).getBoolean("introduction", true) ? IntroPermissionsActivity.class : LoginActivity.class));
                    // close this activity
                    finish();
                }
            }
        }, splashDelayMillis);

    }

    /**
     * Async Task that checks internet connectivity by resolving a host name
     */
    public class CheckConnectivityTask extends AsyncTask<Void, Void, Boolean> {


        /**
         * Runs off the main thread. A DNS lookup of a fixed public host counts as internet access
         * when it resolves, and an UnknownHostException means no access.
         */
        @Override
        public Boolean doInBackground(Void... arg0) {

            try {
                InetAddress ipAddress = InetAddress.getByName("www.google.co.in");
                Log.d(TAG, " google ip address :" + ipAddress);
                return true;
            } catch (UnknownHostException e) {
                Log.d(TAG, "exception in check connectivity " + e.toString());
            }
            return false;

        }

        /**
         * Runs on the main thread, so it can switch layouts and start activities directly.
         */
        @Override
        public void onPostExecute(Boolean result) {

            super.onPostExecute(result);


            // Checking if device is connected to internet
            if (result) {
                noInternetLayout.setVisibility(View.GONE);
                splashLayout.setVisibility(View.VISIBLE);
                // Sync code 0 is the only code requested at start. routeAfterConnectivityCheck and
                // clearLocalDataAndLogout build the same single-entry list.
                ArrayList<Integer> startApiCodes = new ArrayList<>();
                startApiCodes.clear();
                startApiCodes.add(0);
                FieldForceSession.getInstance(context).executeSyncTask(startApiCodes);
                FieldForceSession.getInstance(context).initSession();
                // The flags are read only after the sync request and initSession have been issued.
                // This block mirrors the offline branch of routeAfterConnectivityCheck, so the two
                // must change together.
                if (FieldForceSession.getInstance(context).isDoLogout()) {
                        progressBar.setVisibility(View.GONE);
                        showForceLogoutDialog();
                }else if (FieldForceSession.getInstance(context).isOnlyAddDeviceAccess()){
                    new SurveyDataFetcher(StartActivity.this).checkFeaturesAccess(0);
                }else {
                    startActivity(new Intent(StartActivity.this, HomeActivity.class));
                    finish();
                }
            } else {
                // Shows the no-internet layout, whose Try Again button restarts the signed-in
                // path.
                noInternetLayout.setVisibility(View.VISIBLE);
                splashLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK calls clearLocalDataAndLogout,
     * and if unsynced data blocks it, the user stays on this screen with the warning.
     */
    public void showForceLogoutDialog() {

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(StartActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Logout!")
                .setContentText("Server want to logout from app to update some info, Please reLogin..")
                .setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        clearLocalDataAndLogout();
                        sweetAlertDialog.cancel();
                    }
                });
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();

    }

    /**
     * Without a network connection it only shows the no-internet layout. Otherwise it queues one
     * logout request, and the response decides between forced logout and the version check.
     */
    public final void sendLogoutRequest() {

        if (DorsaTroSurvey.getInstance().isNetworkConnected()) {
            String url = FieldForceSession.getInstance(context).getBaseUrl() + "logout";
            Log.d(TAG, "Url : " + url);
            // A GET built with a null JSON body. The getBody and getHeaders overrides below still
            // supply the project and device fields and the token header.
            Request<JSONObject> buget = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, "Logout Response : " + response.toString());
                    try {
                        int statusFlag = response.getInt("Status");
                        System.out.println("Status Flag is : ------------------------>" + statusFlag);
                        // LogoutFromApp is compared to the exact strings True and False. Any other
                        // value, or a missing key (which throws and is caught below), leaves the
                        // splash screen showing with no further step.
                        if (statusFlag == 0) {
                            String isLogoutFromApp = response.getString("LogoutFromApp");
                            String currentAppVersionFromServer = response.getString("AppVersion");
                            if (isLogoutFromApp.equals("True")) {
                                showForceLogoutDialog();
                            } else if (isLogoutFromApp.equals("False")) {
                                // Clears the force-logout flag and stores the server's version,
                                // which checkAppVersion then reads back through getAppVersion.
                                FieldForceSession.getInstance(context).setDoLogout(false);
                                FieldForceSession.getInstance(context).setAppVersion(currentAppVersionFromServer);
                                checkAppVersion();
                            }

                        } else {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            splashLayout.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(),"Logout api Status Flag is :"+statusFlag,Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError VError) {
                    Log.d(TAG, "Error : " + VError.toString());

                    String error;
                    // An auth failure asks the session to exchange its token and shows no toast.
                    // Every error then falls through to the no-internet layout, so Try Again can
                    // send the request again.
                    if (VError instanceof AuthFailureError) {
                        FieldForceSession.getInstance(context).exchangeToken();
                    } else if (VError instanceof TimeoutError) {
                        error = "Timeout error";
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();

                    } else {
                        error = "Connection Error";
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();

                    }
                    noInternetLayout.setVisibility(View.VISIBLE);
                    splashLayout.setVisibility(View.GONE);
                    System.out.println("API request is too slow ....");

                }
            }) {

                @Override
                public byte[] getBody() {

                    JSONObject parms = new JSONObject();
                    try {
                        parms.put("Project", DorsaTroSurvey.getInstance().getCompanyCode());
                        // Joins user name, device brand and model with underscores, e.g. user u1
                        // on brand b and model m gives u1_b_m.
                        parms.put("DeviceId", DorsaTroSurvey.getInstance().getUsername() + "_" + Build.BRAND + "_" + Build.MODEL);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "Body : " + parms.toString());

                    // getBytes uses the platform default charset, which is UTF-8 on Android and
                    // matches the declared content type.
                    return parms.toString().getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    // The token is read whenever Volley builds the headers, so each send carries
                    // the token the session holds at that moment.
                    params.put("Authorization", "GP " + FieldForceSession.getInstance(context).getToken());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // Volley waits 20 seconds, retries once, and keeps the same timeout on the retry
            // because the backoff multiplier is 1.
            buget.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
            // Volley delivers responses and errors on the main thread, which is why the listeners
            // above change views directly.
            RequestQueueProvider.getInstance(context).add(buget);

        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            splashLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Local state is wiped only when FieldForceDatabase reports all data synced, so a forced
     * logout does not delete records that have not reached the server.
     */
    public void clearLocalDataAndLogout() {
        if(FieldForceDatabase.getInstance(context).isAllDataSynced()) {
            FieldForceDatabase.getInstance(context).clearAllTables();

            // delete all shared preferences data
            SharedPreferences preferences2 = context.getSharedPreferences("UserPreferences",
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor2 = preferences2.edit();
            editor2.clear();
            editor2.commit();
            // FFPREFERENCES
            SharedPreferences preferencesFF = context.getSharedPreferences("FFPREFERENCES",
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editorFF = preferencesFF.edit();
            editorFF.clear();
            editorFF.commit();

            SharedPreferences preferences = context.getSharedPreferences("ProjectList",
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
            SharedPreferences sharedPreferencesSync = context.getSharedPreferences("Sync",
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editorSync = sharedPreferencesSync.edit();
            editorSync.clear();
            // The Sync file is cleared and then seeded with loginTaskSync = 1 in the same commit,
            // so that one key is present after the wipe.
            editorSync.putInt("loginTaskSync", 1);
            editorSync.commit();

            SharedPreferences preferencesSurveyProjectList = context.getSharedPreferences("SurveyProjectList",
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editorSurveyProjectList = preferencesSurveyProjectList.edit();
            editorSurveyProjectList.clear();
            editorSurveyProjectList.commit();

            SharedPreferences preferencesSurveyAssetRouteLists = context.getSharedPreferences("SurveyAssetRouteLists",
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editorSurveyAssetRouteLists = preferencesSurveyAssetRouteLists.edit();
            editorSurveyAssetRouteLists.clear();
            editorSurveyAssetRouteLists.commit();

            // now move user to login screen
            DorsaTroSurvey.getInstance().signOut();
            // The static instance fields are dropped before the doLogout flag is reset, so the
            // flag is written through whatever getInstance returns after the reset.
            FieldForceDatabase.instance = null;
            FieldForceSession.instance = null;
            FieldForceSession.getInstance(context).setDoLogout(false);
            startActivity(new Intent(StartActivity.this, LoginActivity.class));
            finish();
        }else{
            // With unsynced data nothing is cleared. The user is told to restart later, and a sync
            // with code 0 is requested so the pending data can be sent meanwhile.
            progressBar.setVisibility(View.GONE);
            warningText.setText("Some local data is not sync with server, Wait some time and restart again");
            warningText.setVisibility(View.VISIBLE);
            Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
            ArrayList<Integer> startApiCodes = new ArrayList<>();
            startApiCodes.clear();
            startApiCodes.add(0);
            FieldForceSession.getInstance(context).requestSyncWithCodes(startApiCodes);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Takes the installed version from the label text after its first colon and compares it with
     * the version saved in the session. A parse failure, such as a label without a colon, is
     * caught and only shown as a toast, leaving the splash screen up.
     */
    public final void checkAppVersion() {
        try {
            // use some logic to compare both versions string
            currentAppVersion = appVersionText.getText().toString().trim();
            currentAppVersion = currentAppVersion.split(":")[1].trim();
            playStoreVersion = FieldForceSession.getInstance(context).getAppVersion();
            Log.d(TAG, "app current version :"+currentAppVersion);
            String currentAppVStr[] = currentAppVersion.split("\\.");
            // Parts are compared in order, major first, so "2.3.10" is newer than "2.3.9". Both
            // strings need at least three dot-separated numeric parts.
            int currentAppV1 = Integer.parseInt(currentAppVStr[0]);
            int currentAppV2 = Integer.parseInt(currentAppVStr[1]);
            int currentAppV3 = Integer.parseInt(currentAppVStr[2]);

            Log.d(TAG, "play store version :"+playStoreVersion);

            String playStoreAppVStr[] = playStoreVersion.split("\\.");
            int playStoreAppV1 = Integer.parseInt(playStoreAppVStr[0]);
            int playStoreAppV2 = Integer.parseInt(playStoreAppVStr[1]);
            int playStoreAppV3 = Integer.parseInt(playStoreAppVStr[2]);

            // Takes the difference of the first part that differs. Installed 2.3.9 against stored
            // 2.3.10 gives -1 from the patch part, and 2.2.5 against 2.3.0 also gives -1, but from
            // the minor part.
            int diff = currentAppV1 != playStoreAppV1 ? currentAppV1 - playStoreAppV1
                    : currentAppV2 != playStoreAppV2 ? currentAppV2 - playStoreAppV2
                    : currentAppV3 - playStoreAppV3;
            if (diff >= 0) {
                if(DorsaTroSurvey.getInstance().isLoggedIn()) {
                    routeAfterConnectivityCheck();
                }else{
                    startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    finish();
                }
            } else if (currentAppV1 == playStoreAppV1 && currentAppV2 == playStoreAppV2 && diff == -1) {
                showUpdateDialog();
            } else {
                // Opening the store does not finish this activity, so returning to the app shows
                // the splash screen again.
                openPlayStore();
            }

        } catch (Exception e) {
            Toast.makeText(StartActivity.this,"exception in app version compare :"+e.toString(),Toast.LENGTH_SHORT).show();
            Log.d(TAG, "exception in app version compare :"+e.toString());
        }
    }

    /**
     * When the session is online, routing waits for the DNS check in CheckConnectivityTask.
     * Otherwise it proceeds in offline mode with the same steps the task runs on success.
     */
    public void routeAfterConnectivityCheck() {

        // Call async task to check connectivity
        if (FieldForceSession.getInstance(context).isOnline()) {
            // THREAD_POOL_EXECUTOR lets the lookup run alongside other AsyncTasks instead of
            // queueing behind them on the default serial executor.
            new CheckConnectivityTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            noInternetLayout.setVisibility(View.GONE);
            splashLayout.setVisibility(View.VISIBLE);
            ArrayList<Integer> startApiCodes = new ArrayList<>();
            startApiCodes.clear();
            startApiCodes.add(0);
            FieldForceSession.getInstance(context).executeSyncTask(startApiCodes);
            FieldForceSession.getInstance(context).initSession();
            if (FieldForceSession.getInstance(context).isDoLogout()) {
                progressBar.setVisibility(View.GONE);
                showForceLogoutDialog();
            }else if (FieldForceSession.getInstance(context).isOnlyAddDeviceAccess()){
                new SurveyDataFetcher(StartActivity.this).checkFeaturesAccess(0);
            }else {
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
                finish();
            }
        }
    }

    public final void openPlayStore() {
        // FLAG_ACTIVITY_NEW_TASK opens the store listing in its own task, separate from this
        // activity.
        Intent viewIntent2 = new Intent("android.intent.action.VIEW", Uri.parse(playStoreUrl));
        viewIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(viewIntent2);
    }

    public final void showUpdateDialog() {

        final Dialog update = new Dialog(StartActivity.this);
        update.requestWindowFeature(Window.FEATURE_NO_TITLE);
        update.setContentView(R.layout.custom_dialog_app_update);
        // Not cancelable, so the user must choose either Cancel or Update to leave the dialog.
        update.setCancelable(false);

        Window window = update.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        CustomTextViewRegular atvMessage = (CustomTextViewRegular) update.findViewById(R.id.atvUpdateMessage);

        final CustomTextViewMedium atvCancel = (CustomTextViewMedium) update.findViewById(R.id.atvCancel);
        final CustomTextViewMedium atvUpdate = (CustomTextViewMedium) update.findViewById(R.id.atvUpdate);

        // playStoreVersion is the value set by the checkAppVersion run that opened this dialog.
        atvMessage.setText("Hey there , what do users want now ? We felt it is worth letting you know Version : " + playStoreVersion + " is available , please update your app to get access to new features and fixed issues. Thank you all for understanding and helping us to get better.");

        atvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel skips the update and continues exactly as an up-to-date install would:
                // signed-in users go to connectivity routing, others to login.
                update.dismiss();
                if(DorsaTroSurvey.getInstance().isLoggedIn()) {
                    // route to next activity
                    routeAfterConnectivityCheck();
                }else{
                    Intent i = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        });
        atvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update.dismiss();
                openPlayStore();

            }
        });
        update.show();
    }
}
