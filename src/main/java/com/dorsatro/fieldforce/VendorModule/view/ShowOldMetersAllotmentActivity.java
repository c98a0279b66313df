/*
 * Shows a searchable list of old meters for the current session, loaded from the server. onCreate
 * stores the context, builds the views and then starts the fetch. The JSON response is parsed into
 * OldMeterItem rows that fill the shared meters list and a new adapter. Typing in the search box
 * filters that list into the adapter. One request queue per screen carries the fetch and is
 * stopped in onDestroy, and both the close button and back press finish with the same slide-up
 * animation.
 */
package com.dorsatro.fieldforce.VendorModule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorsatro.fieldforce.R;

import unnamed.MeterViewModel;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.DefaultRetryPolicy;
import unnamed.FieldForceSession;
import unnamed.OldMeterAdapter;
import unnamed.OldMeterItem;
import unnamed.ProgressDialogHelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import androidx.lifecycle.ViewModelProviders;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;

public final class ShowOldMetersAllotmentActivity extends AppCompatActivity {

    public OldMeterAdapter adapter;
    public ArrayList<OldMeterItem> meters = new ArrayList<>();
    public MeterViewModel viewModel;
    /**
     * Null until onCreate sets it; getContext() and the request headers both read it.
     */
    public Context context;
    public ProgressDialogHelper progressDialog;
    public final String tag = ShowOldMetersAllotmentActivity.class.getSimpleName();
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_site_list);

        /*
        ToolBar
         */
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }


        // Must run before setupViews and fetchOldMeters, because both call getContext().
        setContext(ShowOldMetersAllotmentActivity.this);

        ((ImageButton) findViewById(R.id.toolbar_close)).setOnClickListener((View view) -> {
            overridePendingTransition(R.anim.stay, R.anim.slide_up);
            finish();
        });
        progressDialog = new ProgressDialogHelper(ShowOldMetersAllotmentActivity.this, "Submitting");
        setupViews();
        fetchOldMeters();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public final void fetchOldMeters() {
        // The meters URL is built from the id held by the session helper of the current session.
        String url = new FieldForceSession(getContext()).getMetersUrl(FieldForceSession.getInstance(getContext()).getSessionHelper().getId());
        Response.Listener<JSONObject> responseListener = (JSONObject response) -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response != null) {
                try {
                    // A missing "meters" key, or a bad field in any row, throws into the catch
                    // below, which only logs the error.
                    JSONArray meterDetails = response.getJSONArray("meters");
                    parseMeters(meterDetails);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = (VolleyError error) -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getContext(), "Unable to load old meters", Toast.LENGTH_LONG).show();
        };

        Request<JSONObject> request = new OldMetersRequest(url, ShowOldMetersAllotmentActivity.this, responseListener, errorListener);
        // Initial timeout 20000 ms, one retry, multiplier 1.0; Volley grows the timeout by timeout
        // × multiplier before retrying, so the second attempt waits 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));

        // One request queue is kept for this screen and stopped when the screen is destroyed.
        if (requestQueue == null) {
            // Created lazily, so repeated fetches reuse the same queue.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Halts the queue's dispatchers before the activity is torn down.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    public final void setupViews() {

        setViewModel((MeterViewModel) ViewModelProviders.of(ShowOldMetersAllotmentActivity.this).get(MeterViewModel.class));

        RecyclerView recyclerView = findViewById(R.id.rv_site_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        ((EditText) findViewById(R.id.et_search)).setHint("Serial No/Sc No");

        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering runs after every edit. Clearing the box restores the full list,
                // because an empty query is contained in every string.
                filterMeters(editable.toString());
            }
        });
    }

    public final void parseMeters(@NotNull JSONArray meters) throws JSONException {
        // Cleared first so that a refetch replaces the rows instead of appending. If getInt or
        // getString fails on row i, rows 0 to i-1 remain and showMeters is skipped.
        this.meters.clear();
        for (int i = 0; i < meters.length(); i++) {
            JSONObject meter_data = meters.getJSONObject(i);
            this.meters.add(new OldMeterItem(
                    meter_data.getInt("id"),
                    meter_data.getString("site_id"),
                    meter_data.getString("vendor_id"),
                    meter_data.getString("vendor_name"),
                    meter_data.getString("sc_no"),
                    meter_data.getString("new_meter_serial"),
                    meter_data.getString("new_meter_address"),
                    meter_data.getString("old_meter_serial"),
                    meter_data.getString("metering_status"),
                    meter_data.getString("meter_type")));
        }
        // Passes the same list object, so the assignment in showMeters changes nothing here and
        // the new adapter wraps this.meters.
        showMeters(this.meters);
    }

    public final void showMeters(@NotNull ArrayList<OldMeterItem> meters) {
        // An empty result only shows a toast; whatever adapter the RecyclerView already had stays
        // in place.
        if (meters.size() > 0) {
            this.meters = meters;

            setAdapter(new OldMeterAdapter(getContext(), this.meters));
            ((RecyclerView) findViewById(R.id.rv_site_list)).setAdapter(getAdapter());
        } else {
            Toast.makeText(getContext(), "No Old assets", Toast.LENGTH_LONG).show();
        }

    }

    public final void filterMeters(@NotNull String q) {
        List<OldMeterItem> f1 = new ArrayList<OldMeterItem>();

        // Case-insensitive substring match on the new meter serial or the SC number; for example,
        // the query "ab" matches the serial "XAB12". The meters list itself is never changed; only
        // the adapter's items are replaced.
        for (OldMeterItem s : meters) {
            if (s.getNewMeterSerial().toLowerCase().contains(q.toLowerCase()) || s.getScNo().toLowerCase().contains(q.toLowerCase()))
                f1.add(s);
        }
        // The adapter is only created once a non-empty list has loaded, so typing before that has
        // no effect.
        if (adapter != null) getAdapter().updateItems(f1);
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        @NotNull
        String id = String.valueOf(item.getTitle()).trim();

        // Items are matched by their trimmed title text rather than their id, so renaming this
        // item in menu_main changes which branch runs.
        if (id.equals("Vendor Access and Survey")) {
            startActivity(new Intent(getContext(), VendorSurveyRedirectActivity.class));
        } else {
            super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @NotNull
    public final OldMeterAdapter getAdapter() {
        return adapter;
    }

    public final void setAdapter(@NotNull OldMeterAdapter adapter) {
        this.adapter = adapter;
    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    public final void setViewModel(@NotNull MeterViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onBackPressed() {
        // Uses the same exit animation as the toolbar close button.
        overridePendingTransition(R.anim.stay, R.anim.slide_up);
        finish();
    }
}
