package com.dorsatro.fieldforce.VendorModule.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.R;
import com.dorsatro.fieldforce.VendorModule.database.VendorDatabase;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AssetData;
import unnamed.AssignedAssetsResponse;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;
import unnamed.LotAdapter;
import unnamed.LotWiseAssetsData;
import unnamed.MeterViewModel;
import unnamed.ProgressDialogHelper;
import unnamed.VendorAccessResponse;
import unnamed.VendorAssetData;

/**
 * The vendor's home: loads the vendor's access (kept as the session helper, which the other vendor
 * screens read the vendor id from), then the meters allotted to the vendor
 * (get_vendor_meters_list) into the vendor Room table, and lists them lot by lot. A lot opens its
 * meters or its issue receipt (LotAdapter). Without an answer the lots stored last are shown.
 */
public class ShowLotWiseAllotmentActivity extends AppCompatActivity {

    public Context context;
    public MeterViewModel viewModel;
    public RecyclerView lotsRecyclerView;
    public TextView emptyText;
    public ProgressDialogHelper progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_lot_wise_allotment);
        context = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((ImageButton) findViewById(R.id.ib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lotsRecyclerView = (RecyclerView) findViewById(R.id.rv_lots);
        lotsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        emptyText = (TextView) findViewById(R.id.tv_no_lots);
        progressDialog = new ProgressDialogHelper(context, "Fetching allotted assets");
        viewModel = ViewModelProviders.of(this).get(MeterViewModel.class);
        loadVendorAccess();
    }

    public final String authorization() {
        return "GP " + FieldForceSession.getInstance(context).getToken();
    }

    public final void loadVendorAccess() {
        progressDialog.show();
        JsonObject body = new JsonObject();
        body.addProperty("project", FieldForceSession.getInstance(context).getProject());
        viewModel.loadSummary(authorization(), body).observe(this, new Observer<VendorAccessResponse>() {
            @Override
            public void onChanged(VendorAccessResponse response) {
                if (response != null) {
                    FieldForceSession.getInstance(context).setSessionHelper(response);
                    loadAssets(response.getVendorId());
                } else {
                    progressDialog.dismiss();
                    showLots();
                }
            }
        });
    }

    public final void loadAssets(String vendorId) {
        JsonObject body = new JsonObject();
        body.addProperty("project", FieldForceSession.getInstance(context).getProject());
        body.addProperty("vendor_id", vendorId);
        viewModel.loadEvents(authorization(), body).observe(this, new Observer<AssignedAssetsResponse>() {
            @Override
            public void onChanged(AssignedAssetsResponse response) {
                progressDialog.dismiss();
                if (response != null && response.getStatus() == 0 && response.getAssetDetails() != null) {
                    saveAssets(response.getAssetDetails());
                }
                showLots();
            }
        });
    }

    /**
     * Replaces the stored assets with the ones just fetched.
     */
    public final void saveAssets(List<AssetData> assets) {
        List<VendorAssetData> rows = new ArrayList<>();
        for (AssetData asset : assets) {
            rows.add(new VendorAssetData(0, asset.getProject(), asset.getLotNumber(), asset.getAssetType(), asset.getSerialNo(),
                    asset.getMeterIp(), asset.getMeterPhase(), asset.getAssetLifeJson(), asset.getCurrentStatus(),
                    asset.getCurrentStatusDate(), asset.getIsCompleteCI(), asset.getAllottedBy(), asset.getInvoiceNumber(), 1));
        }
        VendorDatabase.getInstance(context).getVendorDao().deleteAllAssets();
        VendorDatabase.getInstance(context).getVendorDao().insertAssets(rows);
    }

    /**
     * One row per lot of the stored assets, in the order the lots first appear: its size, who
     * allotted it and when, its invoice and status.
     */
    public final void showLots() {
        Map<String, LotWiseAssetsData> lots = new LinkedHashMap<>();
        Cursor cursor = VendorDatabase.getInstance(context).getVendorDao().getAllAssets();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String lotNumber = cursor.getString(2);
                LotWiseAssetsData lot = lots.get(lotNumber);
                if (lot == null) {
                    lots.put(lotNumber, new LotWiseAssetsData(lotNumber, cursor.getString(11), 1, cursor.getString(9),
                            cursor.getString(12), cursor.getString(8), String.valueOf(cursor.getInt(0))));
                } else {
                    lot.totalAssets++;
                }
            }
            cursor.close();
        }
        List<LotWiseAssetsData> lotList = new ArrayList<>(lots.values());
        lotsRecyclerView.setAdapter(new LotAdapter(context, lotList));
        emptyText.setVisibility(lotList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vendor_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String title = String.valueOf(item.getTitle()).trim();
        if (title.equals("Vendor Billing")) {
            startActivity(new Intent(context, VendorBillActivity.class));
        } else if (title.equals("Vendor Old Assets")) {
            startActivity(new Intent(context, ShowOldMetersAllotmentActivity.class));
        } else if (title.equals("Vendor Access and Survey")) {
            startActivity(new Intent(context, VendorSurveyRedirectActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
