/*
 * Lets the user pick a site from a fixed list in a searchable single-select spinner. It posts the
 * project and the chosen site id to the fetch_reading_checklist endpoint with Volley, and lists
 * the returned meter readings in a RecyclerView that a SearchView filters. onCreate sets up the
 * toolbar, back button and loading dialog, then setupViews binds the views and listeners. The
 * submit button calls fetchReadingChecklist, whose response handler calls populateList, which
 * rebuilds the list and adapter and switches between the data and empty layouts.
 */
package com.dorsatro.fieldforce.CheckListModule;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.Others.MultiSelectSpinner.SingleSpinnerSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import unnamed.MeterReading;
import unnamed.MeterReadingAdapter;
import unnamed.MeterReadingResponse;
import unnamed.OnSelectionChangedListener;
import unnamed.ProgressDialogHelper;
import com.android.volley.Request;
import unnamed.RequestQueueProvider;
import com.android.volley.DefaultRetryPolicy;
import unnamed.SiteItem;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MeterReadingListActivity extends AppCompatActivity {
    public Context context;

    /**
     * Cleared and refilled by populateList, and the same instance is handed to each new adapter,
     * so the adapter always works on this list.
     */
    public ArrayList<MeterReading> readingList = new ArrayList<>();

    public Toolbar toolbar;

    public ImageButton backButton;

    /**
     * Stays null until populateList receives at least one item, which is why both search callbacks
     * check it before filtering.
     */
    public MeterReadingAdapter adapter;

    public ProgressDialogHelper loadingDialog;

    public SearchView searchView;

    public RecyclerView recyclerView;

    public LinearLayout dataLayout, emptyLayout;

    public Button submitButton;

    public SingleSpinnerSearch siteSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_reading_list);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbarWithBack);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Shown at the start of each fetch and dismissed on every response branch and on a request
        // error.
        loadingDialog = new ProgressDialogHelper(context, "Loading");

        setupViews();
    }

    public final void setupViews() {
        siteSpinner = findViewById(R.id.siteSelect);
        // Site ids and their display names, matched by index
        List<String> project_siteIds = new ArrayList<>();
        List<String> project_site_names = new ArrayList<String>();
        project_siteIds.add("S21_SITE ALPHA BY RIVER PARK_fielduser01_20191227_115312");
        project_siteIds.add("S15_SITE BETA LODGE_fielduser01_20191223_133751");
        project_siteIds.add("S3_SITE GAMMA BY TOWN OFFICE_fielduser01_20200116_154032");
        project_siteIds.add("S1_SITE DELTA STAFF BLOCK_fielduser02_20200917_133412");
        project_site_names.add("SITE ALPHA BY RIVER PARK");
        project_site_names.add("SITE BETA LODGE");
        project_site_names.add("SITE GAMMA BY TOWN OFFICE");
        project_site_names.add("SITE DELTA STAFF BLOCK");

        List<SiteItem> siteItemList = new ArrayList<>();

        // Each SiteItem's id is its index i, so an item lines up with the same index in both
        // lists; none start selected.
        for(int i=0; i<project_siteIds.size(); i++){
            SiteItem site = new SiteItem();
            site.setId(i);
            site.setName(project_site_names.get(i));
            site.setSelected(false);
            siteItemList.add(site);
        }

        siteSpinner.setItems(siteItemList, -1, new OnSelectionChangedListener() {

            @Override
            public void onSelectionChanged(List<SiteItem> items) {
                for(int i=0; i<items.size(); i++){
                    if(items.get(i).isSelected()){
                        new StringBuilder().append(i).append(" : ").append(items.get(i).getName()).append(" : ")
                                .append(items.get(i).isSelected());
                    }
                }
            }
        });

        submitButton = findViewById(R.id.submitSite);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The site id is found through the display name: the selected item's text is
                // looked up in project_site_names and the id at that index is used, so "SITE BETA
                // LODGE" gives index 1 and the id beginning "S15_". Text not in the list gives
                // indexOf -1, and get then throws IndexOutOfBoundsException.
                String selectedSite = siteSpinner.getSelectedItem().toString();
                String siteId = project_siteIds.get(project_site_names.indexOf(selectedSite));
                fetchReadingChecklist(siteId);
            }
        });
        searchView = (SearchView) findViewById(R.id.searchView);
        dataLayout = findViewById(R.id.dataLayout);
        emptyLayout = findViewById(R.id.emptyContent);
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        // Both submitting and each text change pass the query to the adapter's filter; returning
        // false lets SearchView also do its default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }


    /**
     * Shows the loading dialog, then posts the selected project and site id. The dialog is
     * dismissed on any status, on any exception while handling the response, and on a
     * request error.
     */
    public final void fetchReadingChecklist(String siteId) {
        loadingDialog.show();
        FieldForceSession info = new FieldForceSession(context);
        // The endpoint name is appended with no separator, so the session's base URL has to end
        // with one.
        String URL = info.getBaseUrl()+  "fetch_reading_checklist" ;
        // The null body here is replaced by the getBody override, which Volley calls when it sends
        // the request, so the project is read then rather than when this method runs.
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, URL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Status is read from a "Status" field in the JSON body, not from the HTTP
                        // status code; a missing field throws JSONException, which the catch below
                        // handles.
                        int Status = 0;
                        try {
                            Status = response.getInt("Status");
                            String.valueOf(Status);
                            if(Status == 200){
                                // The response is serialized back to text and parsed with Gson
                                // into MeterReadingResponse.
                                String response_data = response.toString();
                                JSONObject responseObj = new JSONObject(response_data);
                                Gson jsonParser = new Gson();
                                MeterReadingResponse readingResponse = jsonParser.fromJson(String.valueOf(responseObj), MeterReadingResponse.class);
                                populateList(readingResponse);
                                loadingDialog.dismiss();
                            }
                            else if(Status == 500){
                                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                                loadingDialog.dismiss();
                            }
                            else if (Status == 404){
                                // 404 is parsed the same way as 200, so populateList shows the
                                // empty layout before the "No Data Available" toast.
                                String response_data = response.toString();
                                JSONObject responseObj = new JSONObject(response_data);
                                Gson jsonParser = new Gson();
                                MeterReadingResponse readingResponse = jsonParser.fromJson(String.valueOf(responseObj), MeterReadingResponse.class);
                                populateList(readingResponse);
                                loadingDialog.dismiss();
                                Toast.makeText(context, "No Data Available", Toast.LENGTH_LONG).show();
                            }
                            else {
                                loadingDialog.dismiss();
                                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(context, "Exception Occurred", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(context, "Url is not reachable this time", Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            public byte[] getBody() {
                // The body is {"Project": ..., "SiteId": siteId}; a JSONException is only printed,
                // and whatever was put before it is still sent.
                JSONObject jsonObject  = new JSONObject();
                try {
                    jsonObject.put("Project",FieldForceSession.getInstance(context).getProject());
                    jsonObject.put("SiteId", siteId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Overrides Volley's default headers, so this map of the "GP " prefix plus the
                // session token holds every custom header the request carries.
                headers.put("Authorization", "GP "+FieldForceSession.getInstance(context).getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // 20000 ms timeout with one retry; Volley's DefaultRetryPolicy adds timeout times the 1.0
        // multiplier before retrying, so the second attempt waits 40000 ms, and a POST may reach
        // the server twice.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1.0F));
        RequestQueueProvider.getInstance(this).add(request);
    }

    public final void populateList(MeterReadingResponse readings) {
        // Cleared before the response is checked, so an empty or null result also empties the list
        // the current adapter still holds, while the data layout is hidden.
        readingList.clear();
        // getItems() is called without a null check, so a parsed response with no items list
        // throws, and the caller's catch turns that into the "Exception Occurred" toast.
        if (readings != null && readings.getItems().size() > 0) {
            for(int i = 0; i< readings.getItems().size(); i++){
                readingList.add(readings.getItems().get(i));
            }
            if (readingList != null && readingList.size() > 0) {
                dataLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // A new adapter and layout manager are made on each non-empty response, so text
                // already in the SearchView is not reapplied to the new list until the query
                // changes.
                recyclerView = (RecyclerView) findViewById(R.id.listView);
                adapter = new MeterReadingAdapter(context, readingList);
                LinearLayoutManager layoutManager = new LinearLayoutManager( context );
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
            else {
                dataLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            dataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
