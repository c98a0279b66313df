/*
 * Shows the vendor bills allotted for one date and status, lets the user tick each site, and then
 * reports the lot as verified (YES) or not (NO) to the server. onCreate reads the date and status
 * from the intent, sets up views and the view model, then starts the bills request. Its observer
 * copies the bills into the list, sets each site name to false in checkedStates and builds an
 * adapter that shares that map. Row ticks, the select-all box and the Yes/No buttons all read or
 * write checkedStates, and a successful verification closes the screen. The search box narrows
 * only the adapter's items, never the bills list or the map.
 */
package com.dorsatro.fieldforce.VendorModule.view;

import com.dorsatro.fieldforce.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;
import com.google.gson.JsonObject;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LotVerified;
import unnamed.MeterViewModel;
import unnamed.ProgressDialogHelper;
import androidx.lifecycle.Observer;
import unnamed.VendorBill;
import unnamed.VendorBillListAdapter;
import kotlin.text.StringsKt;
import unnamed.VendorBillsResponse;
import androidx.lifecycle.ViewModelProviders;

public final class ShowSiteWiseBillsAllotmentActivity extends AppCompatActivity {
    /**
     * Assigned in initViews and read through getApiViewModel, which throws if initViews has not
     * run yet.
     */
    public MeterViewModel apiViewModel;

    public Context context;

    /**
     * Assigned only when setupAdapter receives a non-empty list, so it stays unset if the first
     * load returns no bills.
     */
    public VendorBillListAdapter adapter;
    @Nullable
    public ProgressDialogHelper progressDialog;
    @NotNull
    public ArrayList<VendorBill> bills = new ArrayList<>();
    @NotNull
    public final HashMap<String, Boolean> checkedStates = new HashMap<>();
    /**
     * Taken from the intent's date extra, or "" when it is absent; sent as the date in both
     * requests.
     */
    public String selectedAllotmentDate;
    /**
     * Taken from the intent's status extra, or "" when it is absent; it decides whether the Yes/No
     * buttons stay visible and is passed to the adapter.
     */
    public String verifiedStatus;
    /**
     * Maps a view id to the view found for it, filled lazily by findCachedView.
     */
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Receives the bills result: status 200 fills the list, while 500 and 2 show an error toast;
     * any other status, or a null result, changes nothing on screen.
     */
    public static final void observeBillsResponse(ShowSiteWiseBillsAllotmentActivity activity, VendorBillsResponse result) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (result != null) {
            if (result.getStatus() == 200) {
                activity.populateBills(result.getBills());
            } else if (result.getStatus() == 500) {
                Toast.makeText(activity.getContext(), "Error Occurred", Toast.LENGTH_LONG).show();
            } else if (result.getStatus() == 2) {
                Toast.makeText(activity.getContext(), "Error Occurred", Toast.LENGTH_LONG).show();
            }
        }
        // This runs on every path, including a null result, so the loading dialog never stays up
        // after a response.
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * Counts the sites still set to false. For example, with three sites and one unticked the
     * count is 1, so NO is submitted; when every site is ticked, or the map is empty, nothing is
     * sent and only a toast appears.
     */
    public static final void onVerifyNoClick(ShowSiteWiseBillsAllotmentActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        int tempCount = 0;
        for (String key : activity.checkedStates.keySet()) {
            if (!activity.checkedStates.get(key).booleanValue()) {
                tempCount++;
            }
        }
        if (tempCount > 0) {
            Toast.makeText(activity.getContext(), "Verified Bills No Button click", Toast.LENGTH_LONG).show();
            activity.submitLotVerification("NO");
            return;
        }
        Toast.makeText(activity.getContext(), "All Assets are checked", Toast.LENGTH_LONG).show();
    }

    /**
     * YES is sent only when no entry is false. For example, three ticked sites give a count of 0
     * and YES is submitted; an empty map also gives 0, so YES is sent then too.
     */
    public static final void onVerifyYesClick(ShowSiteWiseBillsAllotmentActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        int tempCount = 0;
        for (String key : activity.checkedStates.keySet()) {
            if (!activity.checkedStates.get(key).booleanValue()) {
                tempCount++;
            }
        }
        if (tempCount > 0) {
            Toast.makeText(activity.getContext(), "Please verify All Assets or click No", Toast.LENGTH_LONG).show();
        } else {
            activity.submitLotVerification("YES");
        }
    }

    /**
     * Closes the screen with the same close animation used by the back press and by a successful
     * verification.
     */
    public static final void onCancelClick(ShowSiteWiseBillsAllotmentActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
        activity.finish();
    }

    /**
     * Sets every bill in the full list to the box's state, so sites hidden by the current search
     * change as well, then redraws the adapter so the rows show the new ticks.
     */
    public static final void onSelectAllChanged(ShowSiteWiseBillsAllotmentActivity activity, CompoundButton button, boolean isChecked) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (isChecked) {
            for (VendorBill bill : activity.bills) {
                activity.checkedStates.put(bill.getSiteName(), true);
                activity.getAdapter().notifyDataSetChanged();
            }
            return;
        }
        for (VendorBill bill : activity.bills) {
            activity.checkedStates.put(bill.getSiteName(), false);
            activity.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Handles the verification result; the loading dialog is hidden whether or not a result
     * arrived.
     */
    public static final void onVerifyLotResponse(ShowSiteWiseBillsAllotmentActivity activity, String billLotVerifiedStatus, LotVerified result) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(billLotVerifiedStatus, "$billLotVerifiedStatus");
        if (result != null) {
            Dialog dialog = activity.progressDialog;
            if (dialog != null) {
                dialog.hide();
            }
            // Status 0 counts as success: toast, dismiss the dialog and close the screen. Statuses
            // 1 and 2 only show an error and keep the screen open, so the user can submit again.
            if (result.getStatus() == 0) {
                Toast.makeText(activity.getContext(), "Lot Data Verified Successful:" + billLotVerifiedStatus, Toast.LENGTH_LONG).show();
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
                activity.finish();
            } else if (result.getStatus() == 1) {
                Toast.makeText(activity.getContext(), "Error Occurred", Toast.LENGTH_LONG).show();
            } else if (result.getStatus() == 2) {
                Toast.makeText(activity.getContext(), "Error Occurred", Toast.LENGTH_LONG).show();
            }
        } else {
            Dialog dialog = activity.progressDialog;
            if (dialog != null) {
                dialog.hide();
            }
        }
    }

    /**
     * Shows the loading dialog and posts the project, vendor id, allotment date and status;
     * observeBillsResponse handles the reply and hides the dialog again.
     */
    public final void fetchBillsAllotment() {
        ProgressDialogHelper dialog = this.progressDialog;
        if (dialog != null) {
            dialog.show();
        }
        Observer<VendorBillsResponse> responseObserver = result -> observeBillsResponse(this, result);
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("project", FieldForceSession.getInstance(getContext()).getProject());
        requestBody.addProperty("vendor_id", FieldForceSession.getInstance(getContext()).getSessionHelper().getVendorId());
        requestBody.addProperty("allotment_date", getSelectedAllotmentDate());
        requestBody.addProperty("allotment_status", getVerifiedStatus());
        // The session token goes first, with a "GP " prefix, and this activity is passed as the
        // owner of the observer.
        getApiViewModel().loadSurvey("GP " + FieldForceSession.getInstance(getContext()).getToken(), requestBody).observe(this, responseObserver);
    }

    /**
     * Must run before fetchBillsAllotment, because that call needs the view model and the reply
     * puts the adapter into the recycler view set up here.
     */
    public final void initViews() {
        // ViewModelProviders ties the instance to this activity, so the same one is returned while
        // the activity is alive.
        MeterViewModel viewModel = ViewModelProviders.of(this).get(MeterViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "of(this).get(MeterViewModel::class.java)");
        setApiViewModel(viewModel);
        ((RecyclerView) findCachedView(R.id.bills_recycler_view)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((Button) findCachedView(R.id.no_button)).setOnClickListener(view -> onVerifyNoClick(this, view));
        ((Button) findCachedView(R.id.yes_button)).setOnClickListener(view -> onVerifyYesClick(this, view));
        // The comparison ignores case. For "Accepted" or "Rejected" both Yes and No are removed
        // (GONE), so the lot cannot be resubmitted from here. Any other status keeps both
        // buttons.
        if (StringsKt.equals(getVerifiedStatus(), "Accepted", true)) {
            ((CustomTextViewRegular) findCachedView(R.id.status_text)).setText("All Assets are Verified .");
            ((Button) findCachedView(R.id.yes_button)).setVisibility(View.GONE);
            ((Button) findCachedView(R.id.no_button)).setVisibility(View.GONE);
        } else if (StringsKt.equals(getVerifiedStatus(), "Rejected", true)) {
            ((CustomTextViewRegular) findCachedView(R.id.status_text)).setText("All Assets are Rejected .");
            ((Button) findCachedView(R.id.yes_button)).setVisibility(View.GONE);
            ((Button) findCachedView(R.id.no_button)).setVisibility(View.GONE);
        }
        ((EditText) findCachedView(R.id.search_edit_text)).setHint("Site Name");
        ((EditText) findCachedView(R.id.search_edit_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(@NotNull Editable editable) {
                Intrinsics.checkNotNullParameter(editable, "editable");
                // Runs after every edit, so each keystroke filters the list again with the whole
                // current text.
                ShowSiteWiseBillsAllotmentActivity.onSiteNameChanged(ShowSiteWiseBillsAllotmentActivity.this, editable.toString());
            }

            @Override
            public void beforeTextChanged(@NotNull CharSequence charSequence, int start, int count, int after) {
                // Nothing is needed before an edit; only afterTextChanged does any work.
                Intrinsics.checkNotNullParameter(charSequence, "charSequence");
            }

            @Override
            public void onTextChanged(@NotNull CharSequence charSequence, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(charSequence, "charSequence");
            }
        });
    }

    /**
     * Forwards the search text to filterBills; the TextWatcher above calls it.
     */
    public static final void onSiteNameChanged(ShowSiteWiseBillsAllotmentActivity activity, String s) {
        activity.filterBills(s);
    }

    /**
     * Each item is copied into a new VendorBill before it is stored, and the list is cleared
     * first, so a repeated load replaces rather than appends.
     */
    public final void populateBills(@NotNull List<VendorBill> billsAllotmentList) {
        Intrinsics.checkNotNullParameter(billsAllotmentList, "billsAllotmentList");
        this.bills.clear();
        for (VendorBill obj: billsAllotmentList) {
            this.bills.add(new VendorBill(obj.getId(), obj.getSiteName(), obj.getDate(), obj.getStatus(), obj.getDetails()));
        }
        // The map is not cleared first, so entries from an earlier load stay and are still counted
        // by the Yes and No handlers.
        for (VendorBill value : this.bills) {
            this.checkedStates.put(value.getSiteName(), false);
        }

        ((CheckBox) findCachedView(R.id.select_all_check_box)).setOnCheckedChangeListener((button, isChecked) -> onSelectAllChanged(this, button, isChecked));
        // Passes the list that was just filled, so setupAdapter keeps the same list instance.
        setupAdapter(this.bills);
    }

    /**
     * For a non-empty list, builds a new adapter over the bills, the shared checkedStates map and
     * the status, and attaches it. An empty list only shows a toast and leaves any earlier adapter
     * in place.
     */
    public final void setupAdapter(ArrayList<VendorBill> newBills) {
        if (newBills.size() > 0) {
            this.bills = newBills;
            setAdapter(new VendorBillListAdapter(getContext(), this.bills, this.checkedStates, getVerifiedStatus(), new VendorBillListAdapter.CheckListener() {
                @Override
                public void onItemChecked(@NotNull String meterSerialNumber, boolean isChecked) {
                    Intrinsics.checkNotNullParameter(meterSerialNumber, "MeterSerialNumber");
                    // Writes a row's tick into the shared map under the key the adapter passes, so
                    // the Yes/No counts see it at once.
                    ShowSiteWiseBillsAllotmentActivity.this.getCheckedStates().put(meterSerialNumber, isChecked);
                }
            }));
            ((RecyclerView) findCachedView(R.id.bills_recycler_view)).setAdapter(getAdapter());
            return;
        }
        Toast.makeText(getContext(), "No asset allotted", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // The close animation is set before finish, matching the other exits from this screen.
        overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        String selectedDate;
        String status;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_site_wise_bills_allotment);
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(false);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        setContext(this);
        // Only when the status extra exists is the date extra read as well; if the date is
        // missing, "" is stored. Without the status extra both are "", which keeps the Yes and No
        // buttons visible.
        if (getIntent().hasExtra("Status")) {
            String dateExtra = getIntent().getStringExtra("CurrentStatusDate");
            if (dateExtra == null) {
                selectedDate = "";
            } else {
                selectedDate = dateExtra;
            }
            setSelectedAllotmentDate(selectedDate);
            String statusExtra = getIntent().getStringExtra("Status");
            if (statusExtra == null) {
                status = "";
            } else {
                status = statusExtra;
            }
            setVerifiedStatus(status);
        } else {
            setSelectedAllotmentDate("");
            setVerifiedStatus("");
        }
        ((ImageButton) findCachedView(R.id.back_button)).setOnClickListener(view -> onCancelClick(this, view));
        // Created here so that fetchBillsAllotment and submitLotVerification find it; they check
        // it for null before showing it.
        this.progressDialog = new ProgressDialogHelper(this, "Loading...");
        initViews();
        fetchBillsAllotment();
    }

    /**
     * Posts the project, vendor id, allotment date and "YES" or "NO" under capitalised keys;
     * onVerifyLotResponse gets the same flag back for its success toast.
     */
    public final void submitLotVerification(String billLotVerifiedStatus) {
        ProgressDialogHelper dialog = this.progressDialog;
        if (dialog != null) {
            dialog.show();
        }
        Observer<LotVerified> responseObserver = result -> onVerifyLotResponse(this, billLotVerifiedStatus, result);
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("Project", FieldForceSession.getInstance(getContext()).getProject());
        requestBody.addProperty("VendorId", FieldForceSession.getInstance(getContext()).getSessionHelper().getVendorId());
        requestBody.addProperty("CurrentStatusDate", getSelectedAllotmentDate());
        requestBody.addProperty("LotVerifiedOk", billLotVerifiedStatus);
        getApiViewModel().loadProfile("GP " + FieldForceSession.getInstance(getContext()).getToken(), requestBody).observe(this, responseObserver);
    }

    /**
     * Matches a substring after lowering both sides. For example, "ab" keeps "Main Abbey" because
     * "main abbey" contains "ab"; an empty query matches every bill.
     */
    public final void filterBills(String text) {
        List<VendorBill> filteredBills = new ArrayList<>();
        for (VendorBill s : this.bills) {
            String siteName = s.getSiteName().toLowerCase();
            Intrinsics.checkNotNullExpressionValue(siteName, "this as java.lang.String).toLowerCase()");
            String query = text.toLowerCase();
            Intrinsics.checkNotNullExpressionValue(query, "this as java.lang.String).toLowerCase()");
            if (StringsKt.contains(siteName, query, false)) {
                Intrinsics.checkNotNullExpressionValue(s, "s");
                filteredBills.add(s);
            }
        }
        // Before a non-empty list has created the adapter there is nothing to filter, so the
        // search is skipped rather than calling getAdapter, which would throw.
        if (this.adapter != null) {
            getAdapter().setItems(filteredBills);
        }
    }

    /**
     * Throws when setupAdapter has not yet built an adapter; the return after the throw is never
     * reached.
     */
    @NotNull
    public final VendorBillListAdapter getAdapter() {
        VendorBillListAdapter billListAdapter = this.adapter;
        if (billListAdapter != null) {
            return billListAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        return null;
    }

    @NotNull
    public final MeterViewModel getApiViewModel() {
        MeterViewModel meterViewModel = this.apiViewModel;
        if (meterViewModel != null) {
            return meterViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("apiViewModel");
        return null;
    }

    @NotNull
    public final HashMap<String, Boolean> getCheckedStates() {
        return this.checkedStates;
    }

    @NotNull
    public final String getSelectedAllotmentDate() {
        String str = this.selectedAllotmentDate;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("selectedAllotmentDate");
        return null;
    }

    @NotNull
    public final String getVerifiedStatus() {
        String str = this.verifiedStatus;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("Verified");
        return null;
    }

    @NotNull
    public final Context getContext() {
        Context currentContext = this.context;
        if (currentContext != null) {
            return currentContext;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        return null;
    }

    /**
     * The setters reject null through Intrinsics, so after a set the getters always return a
     * value.
     */
    public final void setAdapter(@NotNull VendorBillListAdapter billListAdapter) {
        Intrinsics.checkNotNullParameter(billListAdapter, "<set-?>");
        this.adapter = billListAdapter;
    }

    public final void setApiViewModel(@NotNull MeterViewModel meterViewModel) {
        Intrinsics.checkNotNullParameter(meterViewModel, "<set-?>");
        this.apiViewModel = meterViewModel;
    }

    public final void setContext(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    public final void setSelectedAllotmentDate(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.selectedAllotmentDate = str;
    }

    public final void setVerifiedStatus(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.verifiedStatus = str;
    }

    /**
     * Returns the cached view for the id, or looks it up and caches it when found. A missing view
     * is not cached, so the lookup runs again on the next call.
     */
    @Nullable
    public View findCachedView(int i) {
        Map<Integer, View> cacheMap = this.viewCache;
        View view = cacheMap.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                cacheMap.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
