/*
 * Sends background POST requests to a JSON API, one request per dataset, and stores each
 * successful reply on the device. Grid-id, feeder and site lists go into shared preferences, while
 * replacement and geo records go through SurveyDbUtils. Each fetch method builds a Volley
 * JsonObjectRequest whose anonymous subclass supplies a JSON body, a token header and a JSON
 * content type, then sets a 20 s timeout with one retry and queues it on the shared
 * RequestQueueProvider queue. Replies are handled only when "Status" is 0, and any other status,
 * network error or parse failure is dropped without telling the caller. Geo data is written off
 * the callback thread by the inner GeoDataInstallTask, and cacheProjects works synchronously on
 * project JSON held by the survey singleton.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorsatro.ffm.DorsaTroSurvey;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundApiCaller {


    /**
     * Used for session lookups, preferences, database writes and the request queue. Queued
     * listeners reach it through getContext, so it must stay valid until the replies arrive.
     */
    public Context context;
    public static String TAG="Background API Calling";


    /**
     * Nothing is fetched here; each fetch method must be called on its own and returns as soon as
     * its request is queued.
     */
    public BackgroundApiCaller(Context context){
        this.context=context;


    }

    /**
     * Posts {"Project": project} to the "get_gridid" endpoint. On Status 0 it stores only the
     * "GridId" array, as JSON text, under a per-project key, so "P1" writes "P1_dcuGridIdList" and
     * a later download for "P1" replaces it.
     */
    public void fetchGridIds(String project){
        // The endpoint name is appended with no separator, so the session's base URL must already
        // end with one.
        String mUrl = new FieldForceSession(context).getBaseUrl()+ "get_gridid";
        // The null request body is deliberate; the body is supplied by the getBody override below.
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                mUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // getInt throws if "Status" is missing or not numeric, and the catch below
                    // then skips every write.
                    int responseCode = response.getInt("Status");
                    if(responseCode==0){
                        // The static getContext helper gives the anonymous listener the outer
                        // instance's context.
                        SharedPreferences sharedPreferences = getContext(BackgroundApiCaller.this).getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor;
                        editor = sharedPreferences.edit();
                        editor.putString(project+"_dcuGridIdList", response.getJSONArray("GridId").toString());
                        // commit writes synchronously and blocks until the preference file is
                        // saved, unlike apply.
                        editor.commit();
                        System.out.println("DCU grid id list downloaded successfully");
                    }

                } catch (Exception e) {
                    // A missing "GridId" array throws before commit, so the previously stored list
                    // stays unchanged.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Timeouts that remain after the single retry also end up here.
            @Override
            public void onErrorResponse(VolleyError error) {
                // request errors are ignored
            }
        }) {
            @Override
            public byte[] getBody() {

                // Volley calls getBody each time it sends, so the retry rebuilds the same body
                // from the captured parameters.
                JSONObject object = new JSONObject();
                try {

                    object.put("Project", project);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return object.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read from a new session object at send time, so a token changed
                // after queuing is still used on the retry.
                headers.put("Authorization", "GP "+ new FieldForceSession(getContext(BackgroundApiCaller.this)).getToken());
                return headers;

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Arguments are the initial timeout in ms, the retry count and the backoff multiplier.
        // Volley grows the timeout by timeout times multiplier, so the retry waits 20000 + 20000 ×
        // 1.0 = 40000 ms, for up to about 60 s in all.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Adding request to request queue
        RequestQueueProvider.getInstance(context).add(jsonObjReq);


    }

    /**
     * Posts the project and a grid id. On Status 0 Gson maps the whole reply onto DcuReplaceInfo
     * and inserts each item through SurveyDbUtils.
     */
    public void fetchDcuReplacementInfo(String project, String dcuGridId){
        String mUrl = new FieldForceSession(context).getBaseUrl()+ "get_dcu_replace_info";
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                mUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    int responseCode = response.getInt("Status");

                    // A fresh Gson is built for each reply; it holds no state between calls.
                    Gson parser = new Gson();
                    if(responseCode==0){
                        // String.valueOf turns the reply back into JSON text for Gson. If the
                        // items list comes back null, the size call below throws and the catch
                        // absorbs it.
                        List<DcuItem> dcuList = parser.fromJson(String.valueOf(response), DcuReplaceInfo.class).getItems();

                        for(int i=0; i<dcuList.size();i++){
                            // Rows are inserted one at a time, so an exception midway keeps the
                            // rows already inserted and skips the rest.
                            SurveyDbUtils.insertDcuReplacement(getContext(BackgroundApiCaller.this),  dcuList.get(i),1);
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
                // request errors are ignored
            }
        }) {
            @Override
            public byte[] getBody() {

                JSONObject object = new JSONObject();
                try {

                    object.put("Project", project);
                    object.put("DCUGridID", dcuGridId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return object.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP "+ new FieldForceSession(getContext(BackgroundApiCaller.this)).getToken());
                return headers;

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Adding request to request queue
        RequestQueueProvider.getInstance(context).add(jsonObjReq);
    }


    /**
     * On Status 0 the whole reply goes to GeoDataInstallTask, which parses and saves it off the
     * callback thread. The success message below is therefore printed before the install has run.
     */
    public void fetchGeoGpsData(String project){
        String mUrl = new FieldForceSession(context).getBaseUrl()+ "get_geo_gps_data";
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                mUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    int responseCode = response.getInt("Status");
                    if(responseCode==0){

                        try {
                            // THREAD_POOL_EXECUTOR lets this task run in parallel with other
                            // AsyncTasks instead of queuing behind them on the serial executor.
                            new GeoDataInstallTask(response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }catch (Exception e){
                            e.printStackTrace();
                            // Only a failure to start the task lands here; errors inside the task
                            // are handled in doInBackground.
                            System.out.println("Geo gps data asyntask crashed");
                        }

                        System.out.println("Geo GPS Data downloaded successfully");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // request errors are ignored
            }
        }) {
            @Override
            public byte[] getBody() {

                JSONObject object = new JSONObject();
                try {

                    object.put("Project", project);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return object.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP "+ new FieldForceSession(getContext(BackgroundApiCaller.this)).getToken());
                return headers;

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Adding request to request queue
        RequestQueueProvider.getInstance(context).add(jsonObjReq);
    }


    /**
     * Unlike the grid-id list, this stores the entire reply, including "Status", under project +
     * "_pssFeederList". Readers must therefore pull the PSS and feeder data out of that object
     * themselves.
     */
    public void fetchPssFeederList(String project){
        String mUrl = new FieldForceSession(context).getBaseUrl()+ "get_pss_feeder";
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                mUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    int responseCode = response.getInt("Status");
                    if(responseCode==0){
                        SharedPreferences sharedPreferences = getContext(BackgroundApiCaller.this).getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor;
                        editor = sharedPreferences.edit();
                        editor.putString(project+"_pssFeederList", response.toString());
                        editor.commit();
                        System.out.println("PSS and Feeder list downloaded successfully");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // request errors are ignored
            }
        }) {
            @Override
            public byte[] getBody() {

                JSONObject object = new JSONObject();
                try {

                    object.put("Project", project);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return object.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP "+ new FieldForceSession(getContext(BackgroundApiCaller.this)).getToken());
                return headers;

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Adding request to request queue
        RequestQueueProvider.getInstance(context).add(jsonObjReq);
    }


    /**
     * Posts the project, site id and consumer id. On Status 0 the "replaceData" array is saved
     * through SurveyDbUtils, and the message it returns is printed.
     */
    public void fetchReplacementData(String project, String siteId, String consumerId){
        String mUrl = new FieldForceSession(context).getBaseUrl()+ "replacement_data";
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                mUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    int responseCode = response.getInt("Status");
                    if(responseCode==0){
                        // A missing "replaceData" array throws here, so nothing is saved and the
                        // catch below swallows the error.
                        JSONArray replacedData = response.getJSONArray("replaceData");
                        String installMsg = SurveyDbUtils.saveReplacementData(getContext(BackgroundApiCaller.this), replacedData);
                        System.out.println("replacement data install msg:" + installMsg);
                        System.out.println("Replacement data downloaded successfully");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // request errors are ignored
            }
        }) {
            @Override
            public byte[] getBody() {

                JSONObject object = new JSONObject();
                try {
                    object.put("Project", project);
                    object.put("SiteID", siteId);
                    object.put("ConsumerID", consumerId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return object.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP "+ new FieldForceSession(getContext(BackgroundApiCaller.this)).getToken());
                return headers;

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Adding request to request queue
        RequestQueueProvider.getInstance(context).add(jsonObjReq);
    }


    /**
     * The site list is keyed by the singleton's company code, not by the project argument. Calls
     * for two projects under the same company therefore overwrite each other's list.
     */
    public void fetchSiteList(String project){
        String mUrl = new FieldForceSession(context).getBaseUrl()+"get_site_list";
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                mUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    int responseCode = response.getInt("Status");
                    if(responseCode==0){
                        SharedPreferences sharedPreferences = getContext(BackgroundApiCaller.this).getSharedPreferences("grampowersurvey", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor;
                        editor = sharedPreferences.edit();
                        editor.putString(DorsaTroSurvey.getInstance().getCompanyCode()+"_sitesIdList", response.getJSONArray("site_list").toString());
                        // Both values share one editor, so a missing "haveOnlyCIAccess" makes
                        // getString throw before commit, and the site list is not saved either.
                        // The access flag is stored under a single global key.
                        editor.putString("haveOnlyCIAccess", response.getString("haveOnlyCIAccess"));
                        editor.commit();
                        System.out.println("Sites id list downloaded successfully");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // request errors are ignored
            }
        }) {
            @Override
            public byte[] getBody() {

                JSONObject object = new JSONObject();
                try {
                    object.put("Project", project);

                    // Vendor-access sessions send Flag 3 and all others send 0. This branch reads
                    // the session singleton, whereas the header builds a new session object.
                    if(FieldForceSession.getInstance(getContext(BackgroundApiCaller.this)).isVendorAccess()){
                        object.put("Flag", 3);
                    }else {
                        object.put("Flag", 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return object.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "GP "+ new FieldForceSession(getContext(BackgroundApiCaller.this)).getToken());
                return headers;

            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Adding request to request queue
        RequestQueueProvider.getInstance(context).add(jsonObjReq);


    }


    /**
     * Parses the project array held by the survey singleton and saves each element under the value
     * of its "project" field.
     */
    public void cacheProjects(){
        JSONArray projectJsonArray;
        try {
            projectJsonArray = new JSONArray(DorsaTroSurvey.getInstance().getJsonArrayData());
            for (int i = 0; i < projectJsonArray.length(); i++) {
                JSONObject products = projectJsonArray.getJSONObject(i);
                // A JSONException on any element stops the loop, and elements saved before it stay
                // saved.
                DorsaTroSurvey.getInstance().saveData(products.getString("project"),products.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the anonymous listeners and the inner task reach the context through an explicit outer
     * reference.
     */
    public static Context getContext(BackgroundApiCaller caller){
        return caller.context;
    }

    /**
     * As a non-static inner class, each task keeps its BackgroundApiCaller, and so its context,
     * alive until it finishes.
     */
    public class GeoDataInstallTask extends AsyncTask<String, Void, String> {

        /**
         * The full reply object; only its "houseData" array is read.
         */
        public JSONObject data;

        public GeoDataInstallTask(JSONObject data){
            this.data = data;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... params) {



            try {
                // A missing "houseData" array or a failing save is swallowed by the catch below.
                JSONArray geoData = data.getJSONArray("houseData");
                String installMsg = SurveyDbUtils.saveGeoGpsData(getContext(BackgroundApiCaller.this), geoData);
                System.out.println("Geo GPS Data install msg:" + installMsg);
            }catch (Exception e){
                // install errors are ignored
            }

            // "Success" is returned even when the save above threw, so it does not show whether
            // anything was stored.
            return "Success";
        }

        @Override
        public void onPostExecute(String result) {

            // Runs after doInBackground and only logs the result; no caller is notified.
            System.out.println("Install geo data response:"+result);
        }

    }


}
