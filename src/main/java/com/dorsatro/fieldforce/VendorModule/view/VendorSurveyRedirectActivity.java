/*
 * Serves as a vendor's hub screen: it loads the sites and access flags for the project, lists the
 * sites, lets the user request access to chosen sites, and shows lot and survey sections according
 * to those flags. onCreate sets up the toolbar, stores the context, creates the MeterViewModel and
 * calls loadSites. Its observer, handleSitesResponse, saves the response in the session helper,
 * then fills the site list, builds the multi-select site picker and, when lot access is on, calls
 * loadBillLots, which reads the vendor id saved just before. context, apiViewModel and adapter
 * have getters that throw until their setters have run, so setContext and setupViewModel must come
 * before loadSites. The back button and back press both leave for ShowLotWiseAllotmentActivity;
 * views are found through findViewCached.
 */
package com.dorsatro.fieldforce.VendorModule.view;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.ffm.activities.RedirectActivity;
import com.dorsatro.fieldforce.Others.MultiSelectSpinner.MultiSpinnerSearch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

import unnamed.MeterViewModel;
import unnamed.LotItem;
import unnamed.LotListAdapter;
import unnamed.VendorBill;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;
import com.google.gson.JsonObject;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;
import unnamed.SiteItem;
import unnamed.SitesAccessResponse;
import unnamed.SiteNameAdapter;
import kotlin.jvm.internal.Ref.ObjectRef;
import unnamed.VendorAccessResponse;
import androidx.lifecycle.ViewModelProviders;

public final class VendorSurveyRedirectActivity extends AppCompatActivity {
    /**
     * Keyed by view id. Only findViewCached fills it, it is never cleared, and it holds views of
     * this activity's layout.
     */
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    /**
     * context is unset until setContext runs. Like apiViewModel and adapter, its getter throws
     * UninitializedPropertyAccessException if read first.
     */
    public Context context;
    public MeterViewModel apiViewModel;

    @NotNull
    public final String tag = "VendorSurveyRedirectActivity";


    public SiteNameAdapter adapter;

    @NotNull
    public ArrayList<String> siteNames = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_module_2);
        Toolbar appBar = (Toolbar) findViewCached(R.id.vm2_toolbar);
        setSupportActionBar(appBar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) actionBar.setDisplayShowHomeEnabled(false);
        actionBar = getSupportActionBar();
        if(actionBar != null) actionBar.setDisplayShowTitleEnabled(false);

        // This must come before loadSites and every other helper, since getContext throws while
        // context is unset.
        setContext(this);
        ImageButton back = (ImageButton)findViewCached(R.id.ib_back);
        back.setOnClickListener(view -> navigateToLotWise(this, view));
        // setupViewModel must run before loadSites, which reads getApiViewModel. It also gives the
        // site list the layout manager it needs before showSites attaches an adapter.
        setupViewModel();
        loadSites();
        findViewCached(com.dorsatro.fieldforce.R.id.btn_house_hold_survey).setOnClickListener(view -> startActivity(new Intent(this, HouseHoldSurveyActivity.class)));


    }

    public final void loadSites() {
        // Passing this activity to observe ties the observer to its lifecycle, so the response is
        // delivered only while the activity is at least started.
        Observer<VendorAccessResponse> responseObserver = o1 -> handleSitesResponse(VendorSurveyRedirectActivity.this, o1);

        JsonObject object = new JsonObject();
        object.addProperty("project", FieldForceSession.getInstance(getContext()).getProject());

        // The body holds only the project, and the token uses the same "GP " prefix as the other
        // calls.
        getApiViewModel().loadSummary(  "GP "+FieldForceSession.getInstance(getContext()).getToken(), object)
                .observe(this, responseObserver);

    }

    /**
     * Takes the activity as its first parameter and is called from the observer. A null response
     * is ignored, with no toast and no change to the screen.
     */
    public static final void handleSitesResponse(VendorSurveyRedirectActivity activity, VendorAccessResponse response) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if(response != null) {
            // The response is saved first because loadBillLots, called below, reads the vendor id
            // from the session helper.
            FieldForceSession.getInstance(activity.getContext()).setSessionHelper(response);
            activity.showSites(response.getSiteNames());
            // Site ids and labels come as two parallel lists of equal position.
            activity.setupSiteSelector(response.getSiteIds(), response.getSiteLabels());
            // A lot flag of 0 hides the lot section and skips the bill fetch. Any other value
            // shows the section and loads the bills.
            if (response.getLotAccessFlag() == 0) {
                ((ConstraintLayout) activity.findViewCached(R.id.cl_lot_allotment)).setVisibility(View.GONE);
            } else {
                ((ConstraintLayout) activity.findViewCached(R.id.cl_lot_allotment)).setVisibility(View.VISIBLE);
                activity.loadBillLots();
            }

            // The survey flag only shows or hides the zero-order section and starts no request.
            if (response.getSurveyAccessFlag() == 0) {
                ((ConstraintLayout) activity.findViewCached(R.id.cl_zero_order)).setVisibility(View.GONE);
            } else {
                ((ConstraintLayout) activity.findViewCached(R.id.cl_zero_order)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The bills allotted to the vendor, one row a date and status; a row opens its site-wise bills.
     */
    public final void loadBillLots() {
        JsonObject object = new JsonObject();
        object.addProperty("project", FieldForceSession.getInstance(getContext()).getProject());
        object.addProperty("vendor_id", FieldForceSession.getInstance(getContext()).getSessionHelper().getVendorId());
        // The date and status filters are sent empty.
        object.addProperty("allotment_date", "");
        object.addProperty("allotment_status", "");
        getApiViewModel().loadSurvey("GP " + FieldForceSession.getInstance(getContext()).getToken(), object).observe(this, response -> {
            // Bills are grouped by their date and status strings joined into one key.
            // LinkedHashMap keeps first-seen order. For example, bills (d1,P), (d1,P), (d1,D) give
            // two rows: (d1,P,2) then (d1,D,1).
            Map<String, LotItem> lots = new LinkedHashMap<>();
            // A null response or a null bill list counts as empty, so the list still gets an
            // adapter, just with no rows.
            for (VendorBill bill : response != null && response.getBills() != null ? response.getBills() : new ArrayList<VendorBill>()) {
                LotItem lot = lots.get(bill.getDate() + bill.getStatus());
                if (lot == null) lots.put(bill.getDate() + bill.getStatus(), new LotItem(bill.getDate(), bill.getStatus(), 1));
                else lot.count++;
            }
            // The layout manager and adapter are replaced each time the observer fires.
            RecyclerView list = (RecyclerView) findViewCached(com.dorsatro.fieldforce.R.id.rv_bill_lots);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(new LotListAdapter(getContext(), new ArrayList<>(lots.values())));
        });
    }

    public final void showSites(ArrayList<String> sites) {
        // A null or empty list hides the section and shows a toast instead.
        if(sites != null && sites.size() > 0) {
            ((ConstraintLayout) findViewCached(R.id.cl_site_selection_list)).setVisibility(View.VISIBLE);
            siteNames = sites;
            setAdapter(new SiteNameAdapter(getContext(), siteNames));
            ((RecyclerView) findViewCached(R.id.rv_top_10_list)).setAdapter(getAdapter());
            // More than four sites fixes the list height to the list_height dimension. The int
            // cast drops the fraction, so 120.6 px becomes 120. Four or fewer sites keep the
            // layout's own height.
            if(sites.size() > 4) {
                float sizeInPixels = getResources().getDimension(R.dimen.list_height); //use resource to get size expressed in pixels
                ViewGroup.LayoutParams params = ((RecyclerView) findViewCached(R.id.rv_top_10_list)).getLayoutParams();
                params.height = (int) sizeInPixels; //change the height (in pixels)
                ((RecyclerView) findViewCached(R.id.rv_top_10_list)).setLayoutParams(params);
            }

        } else {
            ((ConstraintLayout) findViewCached(R.id.cl_site_selection_list)).setVisibility(View.GONE);
            Toast.makeText(getContext(), "No sites access", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * keyData is read at every index of id_array, so it must be at least as long. A null id_array
     * gives an empty picker.
     */
    public final void setupSiteSelector(ArrayList<String> id_array, ArrayList<String> keyData) {
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        System.out.println("Sites List:");
        int len = id_array != null ? id_array.size() : 0;
        for (int j = 0; j < len; j++) {
            keyList.add(id_array.get(j));
            valueList.add(keyData.get(j));
            System.out.println(keyList.get(j));
            System.out.println(valueList.get(j));
        }

        ArrayList<SiteItem> siteList = new ArrayList<>();


        int itemCount = keyList.size();
        for(int i =0; i<itemCount; i++)
        {
            SiteItem siteName = new SiteItem();
            // Each item's id is its position in keyList, not the site id. The submit handler maps
            // it back through keyList.
            siteName.setId(i);
            siteName.setName(valueList.get(i));
            siteName.setSelected(false);
            siteList.add(i, siteName);
        }

        ((MultiSpinnerSearch)  findViewCached(R.id.et_loc_select_search_2)).setItems(siteList, -1, items -> {
            int sitelen = items.size();
            for (int i = 0; i<sitelen; i++)
            {
                if(items.get(i).isSelected() == true)
                {
                    new StringBuilder().append(i).append(" : ").append((items.get(i)).getName()).append(" : ").append((items.get(i)).isSelected());
                }

            }
        });

        // last submitted selection, so an unchanged selection is not sent again
        final ObjectRef prevSiteJSONArray = new ObjectRef();
        // The previous selection starts as an empty array. An empty selection never reaches the
        // comparison, so the first non-empty submit always goes out.
        prevSiteJSONArray.element = new JSONArray();

        ((Button) findViewCached(R.id.btn_LocationSubmit_2)).setOnClickListener(view -> {
            JSONArray locList = new JSONArray();

            List siteList5 = ((MultiSpinnerSearch)  findViewCached(R.id.et_loc_select_search_2)).getSelectedItems();

            int siteLen = siteList5.size();
            for(int k = 0; k< siteLen; k++)
            {
                // For example, with ids ["S7","S9"] and labels ["North","South"], choosing South
                // gives id 1, so "S9" is put into locList.
                int key = (int) ((SiteItem)siteList5.get(k)).getId();
                locList.put(keyList.get(key));
            }

            if(locList.length() > 0)
            {
                // Selections are compared by their JSON text, so the same ids in a different order
                // count as a change. The stored value is updated as soon as the request is queued,
                // whatever the server replies.
                if(!prevSiteJSONArray.element.toString().equals(locList.toString()))
                {
                    submitSites(locList);
                    prevSiteJSONArray.element = locList;
                }
                else
                {
                    Toast.makeText(getContext(),"No Change in requesting sites", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(getContext(),"Empty sites selected, need to select", Toast.LENGTH_LONG).show();
            }
        });

        ((Button) findViewCached(R.id.btn_survey_module)).setOnClickListener(view -> openSurveyModule(this, view));
    }

    public final void submitSites(JSONArray locList) {
        Observer<SitesAccessResponse> responseObserver = o1 -> showResultMessage(VendorSurveyRedirectActivity.this, o1);

        JsonObject object = new JsonObject();
        object.addProperty("project", FieldForceSession.getInstance(getContext()).getProject());
        // The site list is sent as the array's text, for example the string ["S9"], not as a
        // nested JSON array.
        object.addProperty("sites_list", locList.toString());

        getApiViewModel().loadDemand("GP "+FieldForceSession.getInstance(getContext()).getToken(), object)
                .observe(this, responseObserver);
    }

    public static final void showResultMessage(VendorSurveyRedirectActivity activity, SitesAccessResponse demandResponse) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if(demandResponse != null) {
            // The server's message is shown as is. A null response shows nothing.
            Toast.makeText(activity.getContext(), demandResponse.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public static final void openSurveyModule(VendorSurveyRedirectActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Set<String> surveyProjects = FieldForceSession.getInstance(activity.getContext()).getSurveyProjects();
        // A null or empty set of survey projects blocks the move and shows a toast.
        if(surveyProjects != null && surveyProjects.size() > 0) {
            Intent intent = new Intent(activity.getContext(), RedirectActivity.class);
            intent.putExtra("ProjectName", FieldForceSession.getInstance(activity.getContext()).getProject());
            // The asset sequence id and action code are passed as empty strings.
            intent.putExtra("AssetSequenceID", "");
            intent.putExtra("ActionCode", "");
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.enter_forward, R.anim.exit_forward);

        } else {
            Toast.makeText(activity.getContext(), "You doesn't have access of survey module, please contact admin", Toast.LENGTH_LONG).show();
        }
    }

    public static final void navigateToLotWise(VendorSurveyRedirectActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // With FLAG_ACTIVITY_CLEAR_TOP, if ShowLotWiseAllotmentActivity is already in the task,
        // the activities above it are removed. This screen is then finished with the backward
        // transition.
        activity.startActivity(new Intent(activity, ShowLotWiseAllotmentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.overridePendingTransition(R.anim.enter_back, R.anim.exit_back);
        activity.finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. The lines after it still start the
        // lot-wise screen with the same flag and transition as the back button.
        super.onBackPressed();
        startActivity(new Intent(this, ShowLotWiseAllotmentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.enter_back, R.anim.exit_back);
        finish();
    }

    public final void setupViewModel() {
        // ViewModelProviders.of(this) scopes the MeterViewModel to this activity, so an activity
        // recreated after a configuration change gets the same instance.
        MeterViewModel viewModel = ViewModelProviders.of(this).get(MeterViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "of(this).get(MeterViewModel::class.java)");
        setApiViewModel(viewModel);
        ((RecyclerView) this.findViewCached(R.id.rv_top_10_list)).setLayoutManager(new LinearLayoutManager(this.getContext()));
    }

    @NotNull
    public final SiteNameAdapter getAdapter() {
        SiteNameAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return currentAdapter;
    }

    @NotNull
    public final MeterViewModel getApiViewModel() {
        MeterViewModel viewModel = this.apiViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
        }

        return viewModel;
    }

    @NotNull
    public final Context getContext() {
        Context currentContext = this.context;
        if (currentContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        return currentContext;
    }

    public final void setAdapter(@NotNull SiteNameAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "<set-?>");
        this.adapter = adapter;
    }

    public final void setApiViewModel(@NotNull MeterViewModel apiViewModel) {
        Intrinsics.checkNotNullParameter(apiViewModel, "<set-?>");
        this.apiViewModel = apiViewModel;
    }

    public final void setContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    @Nullable
    public View findViewCached(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            if(view != null) {
                cache.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }
}
