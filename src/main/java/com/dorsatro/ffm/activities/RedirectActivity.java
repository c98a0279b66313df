/*
 * Prepares a survey project's data and then hands off to MainActivity. onCreate reads the project,
 * asset sequence ID and action code from the launch intent and registers a device account. It then
 * gets the project's survey JSON from a cached array, from DorsaTroSurvey.loadData, or from the
 * server, and stores it in the shared preferences file. checkDataAndNavigate looks for three
 * per-project lists and starts a request chain at the first one missing: grid IDs, then sites,
 * then PSS feeders, with the feeder response leading to openMainActivity. The surveyJson field is
 * shared state: each path in this class that reaches checkDataAndNavigate assigns it first, and
 * openMainActivity reads access flags from it.
 */
package com.dorsatro.ffm.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import unnamed.RequestQueueProvider;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RedirectActivity extends AppCompatActivity {

    /**
     * Field initializers run in textual order, so maxDelay is computed after minDelay is set: 1 *
     * 60 gives 60.
     */
    public long minDelay = 1;
    public long maxDelay = minDelay * 60;
    /**
     * These three start empty, and onCreate replaces them from the intent extras when extras are
     * present. Bundle.getString yields null for a key the bundle lacks.
     */
    public String projectName = "";
    public String assetSequenceId = "";
    public String actionCode = "";
    /**
     * The Status value that means success in each server response. This class also branches on 1
     * and 2, and any other value matches no branch, so that response is ignored.
     */
    public static final int STATUS_OK = 0;
    public Account account;
    /**
     * Returns the fixed name and type pair as an Account whether or not the system added it.
     * addAccountExplicitly returns false when it does not add the account, which this code logs as
     * already existing. Any exception is printed and swallowed, so callers get the Account object
     * even when registration failed.
     */
    public static Account addDefaultAccount(Context c) {
        // Add default account
        String ACCOUNT_NAME = "defaultaccount";
        String ACCOUNT_TYPE = "dorsatro.com";
        Account account = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
        AccountManager accountManager =
                (AccountManager)c.getSystemService(Context.ACCOUNT_SERVICE);
        try {
            if (accountManager.addAccountExplicitly(account, null, null)) {
                System.out.println("periodically new Account created explicitly");
            } else {
                System.out.println("periodically Account exists");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return account;
    }

    /**
     * The survey definition for the current project, holding the access flags that
     * openMainActivity copies into preferences.
     */
    public JSONObject surveyJson;

    /**
     * Checks the cached lists in a fixed order and acts only on the first one missing, so at most
     * one request chain starts per call. A chain started at grid IDs also fetches sites and
     * feeders, even when those are cached, because each success handler calls the next fetch
     * directly. Without a network it shows a toast and finishes. When all three lists exist, no
     * request is made and MainActivity opens at once.
     */
    public void checkDataAndNavigate() {

        if (!DorsaTroSurvey.getInstance().hasDcuGridIdList(projectName)) {

            if (DorsaTroSurvey.getInstance().isNetworkConnected()) {
                fetchDcuGridIds(projectName);
            } else {
                Toast.makeText(RedirectActivity.this, "internet connection required", Toast.LENGTH_LONG).show();
                finish();
            }

        } else if (!DorsaTroSurvey.getInstance().hasSitesIdList(projectName)) {

            if (DorsaTroSurvey.getInstance().isNetworkConnected()) {
                fetchSiteIds(projectName);
            } else {
                Toast.makeText(RedirectActivity.this, "internet connection required", Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (!DorsaTroSurvey.getInstance().hasPssFeederList(projectName)) {

            if (DorsaTroSurvey.getInstance().isNetworkConnected()) {
                fetchPssFeeders(projectName);
            } else {
                Toast.makeText(RedirectActivity.this, "internet connection required", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            openMainActivity();
        }

    }

    /**
     * Downloads the survey definition when neither the cached array nor loadData has one. On
     * Status 0 it stores the whole response under the project's _data key, with the installation
     * access flag and metadata version, and assigns surveyJson before calling
     * checkDataAndNavigate. Status 1 finishes the activity; Status 2 only shows a toast and leaves
     * it open. If a required key is missing, the exception fires before commit, so nothing is
     * saved and no navigation happens.
     */
    public void fetchSurveyJson(final String project) {

        String url = new FieldForceSession(RedirectActivity.this).getBaseUrl() + "get_survey_json";
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            int jsonStatus = response.getInt("Status");

                            if (jsonStatus == STATUS_OK) {

                                SharedPreferences sharedPreferences = getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                editor.putString(project + "_data", response.toString());
                                editor.putString("", project);
                                editor.putString("meterInstallationAccess", response.getString("isInstallationAccess"));

                                int newVersion = response.getInt("metadata_version");
                                editor.putInt("newVersion", newVersion);
                                // commit writes synchronously, so the stored values are in place
                                // before checkDataAndNavigate runs.
                                editor.commit();

                                surveyJson = response;
                                checkDataAndNavigate();

                                System.out.println("survey app json fetched successfully");

                            } else if (jsonStatus == 1) {
                                Toast.makeText(getApplicationContext(), "Something went wrong with the server in fetching survey json", Toast.LENGTH_SHORT).show();
                                RedirectActivity.this.finish();
                            } else if (jsonStatus == 2) {
                                Toast.makeText(getApplicationContext(), "Fetch Json status 2", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only show a toast, and the activity stays on its layout
                // with no retry beyond the policy below.
                Toast.makeText(getApplicationContext(), "Error:" + error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            // JsonObjectRequest was given a null body, so this override supplies the POST payload:
            // a JSON object with the project name. String.getBytes uses the platform charset,
            // which on Android is UTF-8 and matches the declared content type.
            @Override
            public byte[] getBody() {

                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("Project", project);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


            // Each request builds a new FieldForceSession from the application context to read the
            // current token, which is sent after a fixed scheme prefix.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                headers.put("Authorization", "GP " + new FieldForceSession(getApplicationContext()).getToken());

                return headers;
            }
        };

        // The timeout is 20000 ms with one retry. Volley grows the timeout by the 1f multiplier
        // before retrying, so the retry allows 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        RequestQueueProvider.getInstance(RedirectActivity.this).add(request);

    }

    /**
     * First step of the download chain. Status 0 saves the GridId array and moves on to
     * fetchSiteIds. Status 1 and 2 only show a toast and still move on, so a project without grid
     * IDs is not blocked. If Status or GridId is missing, the JSONException is printed and the
     * chain stops here, leaving the activity open.
     */
    public void fetchDcuGridIds(final String project) {

        String url = new FieldForceSession(RedirectActivity.this).getBaseUrl() + "get_gridid";
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            int jsonStatus = response.getInt("Status");

                            if (jsonStatus == STATUS_OK) {

                                SharedPreferences sharedPreferences = getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                // The key is prefixed with DorsaTroSurvey's selected project, not
                                // the project argument, while checkDataAndNavigate tests
                                // hasDcuGridIdList(projectName). The two are therefore expected to
                                // name the same project. Only the "GridId" array is stored, as its
                                // JSON text.
                                editor.putString(DorsaTroSurvey.getInstance().getCompanyCode() + "_dcuGridIdList", response.getJSONArray("GridId").toString());
                                editor.commit();

                                System.out.println("DCU grid id list downloaded successfully");
                                // Continues the chain with the same project argument this request
                                // was built with.
                                fetchSiteIds(project);

                            } else if (jsonStatus == 1) {
                                Toast.makeText(getApplicationContext(), "Something went wrong with the server in DCU List", Toast.LENGTH_SHORT).show();
                                fetchSiteIds(project);
                            } else if (jsonStatus == 2) {
                                Toast.makeText(getApplicationContext(), "DCU Grid ID List not there for this project", Toast.LENGTH_SHORT).show();
                                fetchSiteIds(project);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error:" + error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() {

                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("Project", project);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                headers.put("Authorization", "GP " + new FieldForceSession(getApplicationContext()).getToken());

                return headers;
            }
        };

        // Same timeout and single retry as the survey request.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        RequestQueueProvider.getInstance(RedirectActivity.this).add(request);

    }

    /**
     * Last step of the chain. Status 0 stores the whole response text rather than one array, then
     * opens MainActivity. Status 1 finishes the activity, and Status 2 shows a toast without
     * finishing. Unlike the earlier steps, a non-zero status here does not go on to navigation.
     */
    public void fetchPssFeeders(final String project) {

        String url = new FieldForceSession(RedirectActivity.this).getBaseUrl() + "get_pss_feeder";
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            int jsonStatus = response.getInt("Status");

                            if (jsonStatus == STATUS_OK) {

                                SharedPreferences sharedPreferences = getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                editor.putString(DorsaTroSurvey.getInstance().getCompanyCode() + "_pssFeederList", response.toString());
                                editor.commit();

                                System.out.println("PSS and Feeder list downloaded successfully");
                                // Reached only after the feeder list is committed, so MainActivity
                                // starts once all three downloads have been attempted.
                                openMainActivity();

                            } else if (jsonStatus == 1) {
                                Toast.makeText(getApplicationContext(), "Something went wrong with the server", Toast.LENGTH_SHORT).show();
                                RedirectActivity.this.finish();
                            } else if (jsonStatus == 2) {
                                Toast.makeText(getApplicationContext(), "Wrong Username or Password ", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error:" + error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() {

                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("Project", project);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                headers.put("Authorization", "GP " + new FieldForceSession(getApplicationContext()).getToken());

                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        RequestQueueProvider.getInstance(RedirectActivity.this).add(request);
    }

    /**
     * Middle step of the chain. Status 0 needs both site_list and haveOnlyCIAccess in the
     * response. If either is missing, the exception fires before commit, nothing is saved and
     * fetchPssFeeders is never called. Status 1 and 2 show a toast and continue to
     * fetchPssFeeders.
     */
    public void fetchSiteIds(final String project) {

        String url = new FieldForceSession(RedirectActivity.this).getBaseUrl() + "get_site_list";
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {

                        try {

                            int jsonStatus = response.getInt("Status");

                            if (jsonStatus == STATUS_OK) {

                                SharedPreferences sharedPreferences = getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                // Like the grid ID and feeder keys, this key is prefixed with
                                // DorsaTroSurvey's company code rather than the project argument.
                                editor.putString(DorsaTroSurvey.getInstance().getCompanyCode() + "_sitesIdList", response.getJSONArray("site_list").toString());
                                editor.putString("haveOnlyCIAccess", response.getString("haveOnlyCIAccess"));
                                editor.commit();

                                System.out.println("Sites id list downloaded successfully");
                                fetchPssFeeders(project);

                            } else if (jsonStatus == 1) {
                                Toast.makeText(getApplicationContext(), "Something went wrong with the server in sites List", Toast.LENGTH_SHORT).show();
                                fetchPssFeeders(project);
                            } else if (jsonStatus == 2) {
                                Toast.makeText(getApplicationContext(), "Sites ID List not there for this project", Toast.LENGTH_SHORT).show();
                                fetchPssFeeders(project);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Error:" + error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() {

                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("Project", project);

                    // Unlike the other request bodies, this one also carries a Flag chosen from
                    // the session: 3 for vendor access, otherwise 1. It is read each time Volley
                    // asks for the body, through FieldForceSession.getInstance rather than a new
                    // session object.
                    if (FieldForceSession.getInstance(RedirectActivity.this).isVendorAccess()) {
                        jsonObject.put("Flag", 3);
                    } else {
                        jsonObject.put("Flag", 1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();

                headers.put("Authorization", "GP " + new FieldForceSession(getApplicationContext()).getToken());

                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        RequestQueueProvider.getInstance(RedirectActivity.this).add(request);
    }

    /**
     * Copies four access flags from surveyJson into preferences, then starts MainActivity with the
     * asset sequence ID and action code from the launch intent. The four getString calls share one
     * try, so a missing key stops the later puts. commit still runs and saves any flags read
     * before that key.
     */
    public void openMainActivity() {

        SharedPreferences sharedPreferences = getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            // Response keys and preference keys differ: isMoveAccess is stored as
            // isMoveAssetsAccess and isSiteAccess as isCreateSiteAccess. Renaming either side
            // means updating this mapping.
            editor.putString("isMoveAssetsAccess", surveyJson.getString("isMoveAccess"));
            editor.putString("isCreateSiteAccess", surveyJson.getString("isSiteAccess"));
            editor.putString("isPssFeederAccess", surveyJson.getString("isPssFeederAccess"));
            editor.putString("isVendorAccess", surveyJson.getString("vendorAccess"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        editor.commit();

        System.out.println("Move assets access:" + DorsaTroSurvey.getInstance().getMoveAssetsAccess());
        System.out.println("create new site access:" + DorsaTroSurvey.getInstance().getCreateSiteAccess());
        System.out.println("create new pss or feeder access:" + DorsaTroSurvey.getInstance().getPssFeederAccess());

        Intent intent = new Intent(RedirectActivity.this, MainActivity.class);
        intent.putExtra("AssetSequenceID", assetSequenceId);
        intent.putExtra("ActionCode", actionCode);
        startActivity(intent);

    }

    /**
     * Resolves the survey JSON in three tiers before any list download: the cached Json_array_data
     * array, then DorsaTroSurvey.loadData, then the server. Both local tiers store the same keys
     * as fetchSurveyJson and then call checkDataAndNavigate, so all three paths converge on the
     * same check. A JSONException anywhere, such as malformed cached text or a missing
     * isInstallationAccess or metadata_version, is printed and ends onCreate with no request or
     * navigation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Without extras the three fields keep their empty defaults.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            projectName = b.getString("ProjectName");
            assetSequenceId = b.getString("AssetSequenceID");
            actionCode = b.getString("ActionCode");
        }

        System.out.println("project selected :" + projectName);
        System.out.println("Asset sequence ID :" + assetSequenceId);
        System.out.println("Action code :" + actionCode);

        // Registration is tried on every launch, and an existing account only produces a log line.
        account = RedirectActivity.addDefaultAccount(getApplicationContext());

        SharedPreferences sharedPreferences = getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            String dyna = sharedPreferences.getString("Json_array_data", "");

            JSONArray surveyJsonArr = new JSONArray(dyna);

            boolean foundProject = false;
            // The loop body is the single if below. The match on the project field ignores case,
            // and the break makes the first match win.
            for (int i = 0; i < surveyJsonArr.length(); i++)

                if (surveyJsonArr.getJSONObject(i).getString("project").equalsIgnoreCase(projectName)) {

                    foundProject = true;
                    surveyJson = surveyJsonArr.getJSONObject(i);
                    System.out.println("JSon object:" + surveyJson.toString());

                    break;
                }

            if (foundProject) {

                // The _data key uses the project name as it came in the intent, not as it is
                // spelled in the matched entry, so the key follows the caller's case.
                editor.putString(projectName + "_data", surveyJson.toString());
                editor.putString("", projectName);
                editor.putString("meterInstallationAccess", surveyJson.getString("isInstallationAccess"));

                int newVersion = surveyJson.getInt("metadata_version");

                editor.putInt("newVersion", newVersion);
                editor.commit();

                checkDataAndNavigate();

            } else {

                // A non-empty result is parsed as the project's previously saved survey JSON;
                // otherwise the definition is fetched from the server.
                String oldJson = DorsaTroSurvey.getInstance().loadData(projectName);

                if (!oldJson.equalsIgnoreCase("")) {

                    JSONObject oldSurveyJson = new JSONObject(oldJson);
                    surveyJson = oldSurveyJson;

                    editor.putString(projectName + "_data", oldSurveyJson.toString());
                    editor.putString("", projectName);
                    editor.putString("meterInstallationAccess", oldSurveyJson.getString("isInstallationAccess"));

                    int newVersion = oldSurveyJson.getInt("metadata_version");

                    editor.putInt("newVersion", newVersion);
                    editor.commit();

                    checkDataAndNavigate();
                } else {

                    // The request runs asynchronously, so onCreate returns at once and
                    // fetchSurveyJson's listener continues the flow.
                    fetchSurveyJson(projectName);
                }
            }


        } catch (JSONException e) {

            e.printStackTrace();

            System.out.println("JSON Dynamic data exception");

        }
    }
}
