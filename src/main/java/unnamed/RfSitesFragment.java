/*
 * Lets a user pick sites, download their transformer, pole and house records into local SQLite
 * tables, then pick downloaded sites to open an RF analysis map. onCreateView opens the database
 * and wires two multi-select spinners. The download spinner lists entries of MeterController's
 * site list JSON, and the RF spinner lists distinct sites already in the transformer table. The
 * download button posts the selected IDs through Volley; on Status 0 the handler deletes those
 * sites from the three tables, inserts the returned rows and rebuilds the RF spinner. Every table
 * name is the logged-in user name plus a fixed suffix, so each user's data stays separate.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorsatro.MultiSelectSpinner.MultiSpinnerSearch;
import com.dorsatro.dongle.rfAnalysis.RFAnalysisSitesMapActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RfSitesFragment extends Fragment {
    /**
     * Taken from the host activity in onAttach and cleared in onDetach.
     */
    private RechargeFragment.OnFragmentInteractionListener listener;
    private View rootView;
    private Button downloadButton, rfAnalysisButton;
    private MultiSpinnerSearch downloadSpinner, rfSpinner;
    /**
     * The host activity, set in onCreate; used for MeterController lookups, toasts and the map
     * intent.
     */
    private Context context;
    private LinearLayout siteLayout;
    /**
     * Assigned in onCreateView before any query runs. Each query names a table as the user name
     * plus "_transformerTable", "_poleTable" or "_homeTable".
     */
    private SQLiteDatabase database;

    /**
     * Creates the fragment with an empty arguments bundle, so no state is passed in.
     */
    public static RfSitesFragment newInstance() {
        RfSitesFragment fragment = new RfSitesFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inserts one transformerTable row per array element, storing the JSON key transformerID in
     * column gUID. A missing key or non-object element stops the loop and returns an error string,
     * and rows inserted before it stay. A failed insert (-1) is only logged and the loop goes on.
     * An empty array returns "Success".
     */
    private String insertTransformers(JSONArray transArray) {
        JSONObject trans;
        for (int i = 0; i < transArray.length(); i++) {
            try {
                //--- fetch attributes
                trans = transArray.getJSONObject(i);
                //--- Creating a new row in the table "transformerTable"
                ContentValues newTrans = new ContentValues();
                newTrans.put("feederID", trans.getString("feederID"));
                newTrans.put("siteID", trans.getString("siteID"));
                newTrans.put("gUID", trans.getString("transformerID"));
                newTrans.put("siteName", trans.getString("siteName"));
                newTrans.put("dtrCode", trans.getString("dtrCode"));
                // getDouble also accepts numeric strings such as "17.4"; a non-numeric value
                // throws JSONException and ends the loop.
                newTrans.put("longitude", trans.getDouble("longitude"));
                newTrans.put("latitude", trans.getDouble("latitude"));
                newTrans.put("time", trans.getString("time"));

                //--- Attempt to insert in transformerTable
                long rowID = this.database.insert(MeterController.getInstance(context).getUserName() + "_transformerTable", null, newTrans);
                if (rowID != -1)
                    System.out.println("transformer data pushed:" + trans.getString("transformerID"));
                else
                    System.out.println("Error: transformer insertion" + trans.getString("transformerID"));
            } catch (JSONException e) {
                e.printStackTrace();
                return "Error: Json exception";
            }
        }
        return "Success";
    }

    /**
     * Rebuilds the RF spinner items and the RF button listener from the transformer table. Each
     * call makes new site lists that the new listener captures, so spinner item IDs always index
     * the lists built in the same call. Called from bindRfViews and after each successful
     * download.
     */
    private void setupRfSites() {

        final ArrayList<String> siteIDArray = new ArrayList<>();
        final ArrayList<String> siteNameArray = new ArrayList<>();
        //--- Initialize array on each call
        siteIDArray.clear();
        siteNameArray.clear();

        Cursor dataCursor;

        try {
            //--- Query:   SELECT  DISTINCT   siteID, siteName  FROM user_transformerTable   ORDER BY tID ASC
            dataCursor = this.database.query(true, MeterController.getInstance(context).getUserName() + "_transformerTable", new String[]{"siteID", "siteName"}, null, null, null, null, "tID", null);
            dataCursor.moveToFirst();

            // An empty table leaves both lists empty. The do-while reads the row moveToFirst
            // already selected before advancing.
            if (dataCursor.getCount() != 0) {
                do {
                    siteIDArray.add(dataCursor.getString(dataCursor.getColumnIndex("siteID")));
                    siteNameArray.add(dataCursor.getString(dataCursor.getColumnIndex("siteName")));
                } while (dataCursor.moveToNext());
            }
            dataCursor.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        List<KeyPairBoolData> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < siteNameArray.size(); i++) {
            KeyPairBoolData st = new KeyPairBoolData();
            // The item ID is the list position i. The RF button casts it back to int to index
            // siteIDArray, e.g. item 2 is the third site read from the cursor.
            st.setId(i);
            st.setName(siteNameArray.get(i));
            st.setSelected(false);
            list.add(st);
        }
        // siteLayout is shown only when at least one downloaded site exists.
        if (siteIDArray.size() == 0) {
            this.siteLayout.setVisibility(View.GONE);
        } else {
            this.siteLayout.setVisibility(View.VISIBLE);
        }
        this.rfSpinner.setItems(list, -1,
                new SelectionListener() {
                    @Override
                    public void onSelectionChanged(List<KeyPairBoolData> l) {
                        StringBuilder str = new StringBuilder();
                        for (int i = 0; i < l.size(); i++) {
                            if (l.get(i).isSelected()) {
                                str.append(i).append(" : ").append(l.get(i).getName()).append(" : ").append(l.get(i).isSelected());
                            }
                        }
                    }
                });
        this.rfAnalysisButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //---Get selected site list from multi spinner
                JSONArray postArray = new JSONArray();
                List<KeyPairBoolData> sp = rfSpinner.getSelectedItems();
                //--- Parse the String value from a list
                System.out.println("Selected sites for RF analysis");
                // Selected IDs map to site IDs in query order, e.g. selecting items 0 and 2 when
                // the rows were S1, S2, S3 posts ["S1","S3"].
                for (int i = 0; i < sp.size(); i++) {
                    System.out.println(siteIDArray.get((int) sp.get(i).getId()));
                    postArray.put(siteIDArray.get((int) sp.get(i).getId()));
                }
                if (postArray.length() != 0) {
                    // The map activity receives all selected IDs as one JSON array string under
                    // "SiteIDArray".
                    startActivity(new Intent(context, RFAnalysisSitesMapActivity.class).putExtra("SiteIDArray", postArray.toString()));
                } else {
                    Toast.makeText(context, "Please select at least one site ", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement RechargeFragment.OnFragmentInteractionListener;
            // otherwise a ClassCastException naming the activity is thrown.
            this.listener = (RechargeFragment.OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        // Only builds the dialog; a download shows it (startProgressTimer) and its callbacks dismiss it.
        MeterController.getInstance(context).showProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_rf_sites, container, false);

        // Opened here, before both setup methods, because setupRfSites queries it right away and
        // the click handlers use it later.
        this.database = SiteDatabaseHelper.getInstance(getContext()).getOpenDatabase();
        // Must run before bindRfViews because it assigns siteLayout, which setupRfSites sets
        // visible or gone; reversing the calls leaves siteLayout null there.
        setupDownloadViews(); //---- Setup views for Download sites data
        bindRfViews(); //---- Setup views for Rf analysis

        return this.rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * True when at least one transformerTable row has this siteID. Only the row count is used, so
     * the column list and ordering do not change the result.
     */
    private boolean siteExists(String siteID) {
        boolean ret = false;        //--- false: No record with this siteID exists in the transformerTable
        Cursor mCursor = this.database.query(MeterController.getInstance(context).getUserName() + "_transformerTable",
                new String[]{"gUID"},
                "siteID = ?",
                new String[]{siteID},
                null,
                null,
                "tID",
                null);
        mCursor.moveToFirst();
        int rec = mCursor.getCount();
        mCursor.close();
        if (rec != 0)        //--- Records found
            ret = true;
        return ret;
    }

    /**
     * For each site ID that has transformer rows, deletes that site's rows from the transformer,
     * pole and home tables. A site with no transformer row is skipped entirely, so any pole or
     * home rows it has stay. A JSON read failure returns an error string after earlier sites are
     * already deleted; otherwise the result is "Success", including for an empty list.
     */
    private String deleteSites(JSONArray siteList) {
        String sID;
        for (int i = 0; i < siteList.length(); i++) {
            try {
                sID = siteList.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
                return "Error: json exception in deletion sites";
            }
            if (siteExists(sID)) {
                //--- Delete records in the transformer table
                long row = this.database.delete(MeterController.getInstance(context).getUserName() + "_transformerTable", "siteID = ?", new String[]{sID});
                //--- Delete records in the pole table
                this.database.delete(MeterController.getInstance(context).getUserName() + "_poleTable", "siteID = ?", new String[]{sID});
                //--- Delete records in the home table
                this.database.delete(MeterController.getInstance(context).getUserName() + "_homeTable", "siteID = ?", new String[]{sID});
                if (row != -1)
                    System.out.println("site deleted:" + sID);
                else
                    System.out.println("Error in site deletion:" + sID);
            }
        }
        return "Success";
    }

    /**
     * Posts the selected site IDs and replaces their local data when the reply arrives. Volley
     * delivers onResponse or onErrorResponse on the main thread, which is where the tables are
     * written and the dialog is dismissed.
     */
    public void downloadSiteData(final JSONArray siteList) {
        // Starts the progress dialog handling before the request is queued; the callbacks below
        // dismiss the dialog if it is still showing.
        MeterController.getInstance(context).startProgressTimer(10000);
        String siteURL = MeterController.getInstance(context).getBaseUrl() + "download_site_data_json";
        // The JSON request argument is null because getBody below builds the body itself.
        Request<JSONObject> downloadReq = new JsonObjectRequest(Request.Method.POST, siteURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String transInstMsg, poleInstMsg, homeInstMsg;
                        try {
                            // Status 0 means the server returned data; any other value shows the
                            // server's Message text instead.
                            if (response.getInt("Status") == 0) {
                                // Old rows for the requested sites are deleted first, so
                                // downloading a site again replaces its data instead of adding
                                // duplicates. If deletion returns an error, nothing is inserted
                                // and the RF spinner is not rebuilt; the dismissal and success
                                // toast below run in both cases.
                                if (deleteSites(siteList).equalsIgnoreCase("Success")) {
                                    JSONArray transArray = response.getJSONArray("transData");
                                    // Insert results are only printed, so a JSON error in one
                                    // array does not stop the next array from being inserted.
                                    transInstMsg = insertTransformers(transArray);
                                    System.out.println("transformer data install msg:" + transInstMsg);

                                    JSONArray poleArray = response.getJSONArray("poleData");
                                    poleInstMsg = insertPoles(poleArray);
                                    System.out.println("pole data install msg:" + poleInstMsg);

                                    JSONArray homeArray = response.getJSONArray("houseData");
                                    homeInstMsg = insertHouses(homeArray);
                                    System.out.println("house data install msg:" + homeInstMsg);
                                    // Refreshes the RF spinner so newly downloaded sites can be
                                    // picked.
                                    setupRfSites();
                                }
                                //--- Close progress dialog if its not null

                                if (MeterController.getInstance(context).progressDialog != null && MeterController.getInstance(context).progressDialog.isShowing()) {
                                    MeterController.getInstance(context).progressDialog.dismiss();
                                }
                                Toast.makeText(context, "Data download successfully", Toast.LENGTH_LONG).show();
                            } else {
                                //--- Close progress dialog if its not null
                                if (MeterController.getInstance(context).progressDialog != null && MeterController.getInstance(context).progressDialog.isShowing()) {
                                    MeterController.getInstance(context).progressDialog.dismiss();
                                }
                                // display error message when status is not 0
                                String msg = response.getString("Message");
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //--- Close progress dialog if its not null
                        if (MeterController.getInstance(context).progressDialog != null && MeterController.getInstance(context).progressDialog.isShowing()) {
                            // Reached on network failures and timeouts once Volley's retry policy
                            // is used up.
                            MeterController.getInstance(context).progressDialog.dismiss();
                        }
                        Toast.makeText(context, "Connection Error", Toast.LENGTH_LONG).show();
                    }
                }) {
            // request headers
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // The token from MeterController is sent as "GP <token>" in the Authorization
                // header.
                params.put("Authorization", "GP " + MeterController.getInstance(RfSitesFragment.this.getContext()).getToken());
                return params;
            }

            // request body
            @Override
            public byte[] getBody() {
                // Example body: {"Project":"P1","SiteIDList":["12_North"]}, with site entries sent
                // exactly as held in siteList. On a JSONException, the body still goes out with
                // whatever keys were added.
                JSONObject jsBody = new JSONObject();
                try {
                    jsBody.put("Project", MeterController.getInstance(context).getProject());
                    jsBody.put("SiteIDList", siteList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // getBytes() uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
                return jsBody.toString().getBytes();
            }

            // body content type
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Volley gets a 20000 ms initial timeout, at most one retry and a backoff multiplier of
        // 1.0.
        downloadReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        //--- Add this request to Volley Request Queue
        RequestQueueProvider.getInstance(context).add(downloadReq);
    }

    /**
     * Needs database and siteLayout already set, since setupRfSites uses both at once.
     */
    private void bindRfViews() {
        this.rfSpinner = (MultiSpinnerSearch) this.rootView.findViewById(R.id.rfSiteSpinner);
        this.rfAnalysisButton = this.rootView.findViewById(R.id.rfAnalysisButton);
        setupRfSites();
    }

    private void setupDownloadViews() {

        // The RF section container; assigned here because setupRfSites reads it.
        this.siteLayout = this.rootView.findViewById(R.id.rfSitesLayout);
        //--- Site list contains string such as [siteID_siteName ]
        this.downloadSpinner = (MultiSpinnerSearch) this.rootView.findViewById(R.id.downloadSiteSpinner);
        //--- Parse siteID and siteName separately, insert contents to array-lists
        final ArrayList<String> siteIDArray = new ArrayList<>();
        final ArrayList<String> siteNameArray = new ArrayList<>();
        // An array of "siteID_siteName" strings from MeterController.
        String sitesJSON = MeterController.getInstance(context).getSiteListJson();
        try {
            //--- String array to JSONArray conversion
            JSONArray sArray = new JSONArray(sitesJSON);
            //--- Iterate through each site string, split based on underscore (_)
            for (int i = 0; i < sArray.length(); i++) {
                // The whole string is kept as the ID sent to the server, e.g. "12_North" stays
                // "12_North".
                siteIDArray.add(sArray.getString(i));
                // The name is only the piece between the first and second underscore, so
                // "12_North_East" gives "North". A string with no underscore throws
                // ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
                siteNameArray.add(sArray.getString(i).split("_")[1]);
            }
        } catch (JSONException e) {
            // Entries parsed before the error are kept; an unparsable list string leaves both
            // lists and the spinner empty.
            e.printStackTrace();
        }
        //--- Populate site name in multi-spinner
        List<KeyPairBoolData> slist = new ArrayList<>();
        for (int i = 0; i < siteNameArray.size(); i++) {
            KeyPairBoolData st = new KeyPairBoolData();
            st.setId(i);
            st.setName(siteNameArray.get(i));
            st.setSelected(false);
            slist.add(st);
        }
        this.downloadSpinner.setItems(slist, -1,
                new SelectionListener() {
                    @Override
                    public void onSelectionChanged(List<KeyPairBoolData> l) {
                        StringBuilder str = new StringBuilder();
                        for (int i = 0; i < l.size(); i++) {
                            if (l.get(i).isSelected()) {
                                str.append(i).append(" : ").append(l.get(i).getName()).append(" : ").append(l.get(i).isSelected());
                            }
                        }
                    }
                });
        this.downloadButton = this.rootView.findViewById(R.id.downloadSitesButton);
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //---Get selected site list from multi spinner
                JSONArray postArray = new JSONArray();
                List<KeyPairBoolData> sp = downloadSpinner.getSelectedItems();
                //--- Parse the String value from a list
                for (int i = 0; i < sp.size(); i++) {
                    // Each selected item's ID is its position in siteIDArray.
                    postArray.put(siteIDArray.get((int) sp.get(i).getId()));
                }
                if (postArray.length() != 0) {
                    //--- Is mobile connected to internet
                    if (MeterController.getInstance(context).isNetworkConnected()) {
                        downloadSiteData(postArray);

                    } else {
                        Toast.makeText(context, "Network connection not available", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "Please select at least one site", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Inserts one homeTable row per element, storing houseID in gUID, meterSerial in
     * gpMeterSerialNo and meterAddress in gpMeterIpAddress. Failures are handled as in
     * insertTransformers: a JSON error stops the loop, and a failed insert is only logged.
     */
    private String insertHouses(JSONArray homeArray) {
        JSONObject home;
        for (int i = 0; i < homeArray.length(); i++) {
            try {
                //--- fetch attributes
                home = homeArray.getJSONObject(i);

                //--- Creating a new row in the table "home"
                ContentValues newHome = new ContentValues();
                newHome.put("poleID", home.getString("poleID"));
                newHome.put("siteID", home.getString("siteID"));
                newHome.put("gUID", home.getString("houseID"));
                newHome.put("scNo", home.getString("scNo"));
                newHome.put("gpMeterSerialNo", home.getString("meterSerial"));
                newHome.put("gpMeterIpAddress", home.getString("meterAddress"));
                newHome.put("latitude", home.getDouble("latitude"));
                newHome.put("longitude", home.getDouble("longitude"));
                newHome.put("time", home.getString("time"));

                //--- Attempt to insert in home table
                long rowID = this.database.insert(MeterController.getInstance(context).getUserName() + "_homeTable", null, newHome);
                if (rowID != -1)
                    System.out.println("house data pushed:" + home.getString("houseID"));
                else
                    System.out.println("Error: house insertion" + home.getString("houseID"));
            } catch (JSONException e) {
                e.printStackTrace();
                return "Error: Json exception";
            }
        }
        return "Success";
    }

    /**
     * Inserts one poleTable row per element, storing poleID in gUID and keeping prevPoleID and
     * transformerID as given. A JSON error stops the loop, and a failed insert is only logged.
     */
    private String insertPoles(JSONArray poleArray) {
        JSONObject pole;
        for (int i = 0; i < poleArray.length(); i++) {
            try {
                //--- fetch attributes
                pole = poleArray.getJSONObject(i);

                //--- Creating a new row in the table "poletable"
                ContentValues newPole = new ContentValues();
                newPole.put("poleNo", pole.getString("poleNo"));
                newPole.put("siteID", pole.getString("siteID"));
                newPole.put("gUID", pole.getString("poleID"));
                newPole.put("prevPoleID", pole.getString("prevPoleID"));
                newPole.put("transformerID", pole.getString("transformerID"));
                newPole.put("longitude", pole.getDouble("longitude"));
                newPole.put("latitude", pole.getDouble("latitude"));
                newPole.put("time", pole.getString("time"));


                //--- Attempt to insert in pole table
                long rowID = this.database.insert(MeterController.getInstance(context).getUserName() + "_poleTable", null, newPole);
                if (rowID != -1)
                    System.out.println("pole data pushed:" + pole.getString("poleID"));
                else
                    System.out.println("Error: pole insertion" + pole.getString("poleID"));
            } catch (JSONException e) {
                e.printStackTrace();
                return "Error: Json exception";
            }
        }
        return "Success";
    }
}
