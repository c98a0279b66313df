/*
 * Shows the panel properties stored for the session's current feeder in a searchable list, with
 * actions to add a property survey, fetch properties, or upload data. In onCreate the content view
 * is set first, then the context, list and fetcher, then the listeners, and only then the first
 * load, because every later step reads those fields. At startup the code either hands the feeder
 * to the fetcher or fills the list from the local database through loadProperties. Which of the
 * two happens depends on the stored row count, the sync state and which permission path the
 * Android version takes. The full list in vdcuList stays fixed while typing; filterList pushes
 * matching subsets into the existing adapter.
 */
package com.dorsatro.fieldforce.SelecPanelMeterModule;

import com.dorsatro.fieldforce.R;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.PropertyAdapter;
import androidx.appcompat.app.ActionBar;
import kotlin.jvm.internal.Intrinsics;
import unnamed.FieldForceSession;
import unnamed.DeviceSurveyDatabase;
import unnamed.PropertyItem;
import kotlin.text.StringsKt;
import unnamed.SurveyDataFetcher;

public final class ShowPanelPropertyActivity extends AppCompatActivity {
    /**
     * Full, unfiltered result of the last loadProperties call; every filter pass starts from this
     * list, so successive searches never narrow an already narrowed list.
     */
    public List<PropertyItem> vdcuList;
    /**
     * Stays null until setupAdapter receives a non-empty list, which is why filterList tests the
     * field itself instead of calling getAdapter.
     */
    public PropertyAdapter adapter;
    public Context context;
    @Nullable
    public SurveyDataFetcher dataSyncManager;
    /**
     * Views memoised by resource id so repeated lookups of the same widget skip findViewById.
     */
    @NotNull
    public Map<Integer, View> viewCache;

    @Nullable
    public View findCachedViewById(int viewId) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(viewId);
        if (view == null) {
            View foundView = this.findViewById(viewId);
            if (foundView == null) {
                return null;
            }

            cache.put(viewId, foundView);
            view = foundView;
        }

        return view;
    }

    public ShowPanelPropertyActivity() {
        super();
        this.viewCache = new LinkedHashMap<>();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.show_panel_property_layout);

        // The layout must already be set above, otherwise the toolbar lookup returns null.
        this.setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(false);
        }

        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        // Must be assigned before the getContext calls below, because getContext throws while the
        // field is null.
        this.context = this;
        this.vdcuList = new ArrayList<>();
        this.dataSyncManager = new SurveyDataFetcher(this);
        ((ImageButton) this.findCachedViewById(R.id.backButton)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                ShowPanelPropertyActivity.this.startActivity(
                        (new Intent(ShowPanelPropertyActivity.this, HomeActivity.class))
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                ShowPanelPropertyActivity.this.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                ShowPanelPropertyActivity.this.finish();
            }
        });
        ((FloatingActionButton) this.findCachedViewById(R.id.addPropertyButton)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                Intent intent = new Intent(ShowPanelPropertyActivity.this,
                        PropertySurveyActivity.class);
                // The survey screen receives the extra "DeviceType" with the value "WIFI".
                intent.putExtra("DeviceType", "WIFI");
                ShowPanelPropertyActivity.this.startActivity(intent);
            }
        });
        ((RecyclerView) this.findCachedViewById(R.id.propertyRecyclerView)).setLayoutManager(new LinearLayoutManager(this.context));
        ((EditText) this.findCachedViewById(R.id.searchEditText)).setHint("Property Name");
        ((EditText) this.findCachedViewById(R.id.searchEditText)).addTextChangedListener(new TextWatcher() {
            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(@NotNull Editable s) {
                String text = s.toString();
                ShowPanelPropertyActivity.this.filterList(text);
            }
        });
        // The city list is requested only when the stored value is empty, compared
        // case-insensitively, and the feeder is passed along.
        if (StringsKt.equals(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getPrepaidCityList(), "", true)) {
            if (dataSyncManager != null) {
                dataSyncManager.fetchCityList(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getFeeder());
            }
        }
        // Determine the user's version, so we can call according function
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow
            // On API 33 and above the platform request (code 1011) is fired and loading goes ahead
            // at once without waiting for the answer. Between API 23 and 32 the Dexter path loads
            // only after every permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, 1011);
                // Three-way choice: with no stored properties for the feeder, fetch. With stored
                // rows and every table synced, fetch again. With stored rows while something is
                // unsynced, show only local rows. Example: 5 stored rows and allTablesSynced false
                // lead to loadProperties.
                if (DeviceSurveyDatabase.getInstance(ShowPanelPropertyActivity.this.getContext()).countPanelPropertiesByFeeder(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getFeeder()) == 0) {
                    if (dataSyncManager != null) {
                        dataSyncManager.fetchPropertyList(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getFeeder());
                    }
                } else if (DeviceSurveyDatabase.getInstance(ShowPanelPropertyActivity.this.getContext()).allTablesSynced()) {
                    if (dataSyncManager != null) {
                        dataSyncManager.fetchPropertyList(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getFeeder());
                    }
                } else {
                    loadProperties();
                }
            } else {
                checkPermissionsAndLoad();
            }

        } else { // Pre-Marshmallow
            // Same three-way choice as the API 33 branch, made without any runtime permission
            // request.
            if (DeviceSurveyDatabase.getInstance(ShowPanelPropertyActivity.this.getContext()).countPanelPropertiesByFeeder(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getFeeder()) == 0) {
                if (dataSyncManager != null) {
                    dataSyncManager.fetchPropertyList(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getFeeder());
                }
            } else if (DeviceSurveyDatabase.getInstance(ShowPanelPropertyActivity.this.getContext()).allTablesSynced()) {
                if (dataSyncManager != null) {
                    dataSyncManager.fetchPropertyList(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getFeeder());
                }
            } else {
                loadProperties();
            }
        }
    }

    public boolean onCreateOptionsMenu(@Nullable Menu menu) {
        // Returning true lets the inflated menu be displayed.
        this.getMenuInflater().inflate(R.menu.show_panel_property_menu, menu);

        return true;
    }

    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // String.valueOf turns a null title into the text "null", so the loop below never sees a
        // null sequence.
        CharSequence title = String.valueOf(item.getTitle());
        int start = 0;
        int end = title.length() - 1;
        boolean startFound = false;

        // Trims leading and trailing whitespace from the title
        while (start <= end) {
            int index;
            if (!startFound) {
                index = start;
            } else {
                index = end;
            }

            // Any character with code 32 or below counts as whitespace. For " Upload Data "
            // (length 13): start moves from 0 to 1 at 'U', end moves from 12 to 11 and stops at
            // 'a', giving "Upload Data". An all-blank title ends with start one past end and
            // yields an empty string.
            int comparison = Intrinsics.compare(title.charAt(index), 32);
            if (startFound) {
                if (comparison > 0) {
                    break;
                }

                --end;
            } else if (comparison <= 0) {
                ++start;
            } else {
                startFound = true;
            }
        }

        String trimmedTitle = title.subSequence(start, end + 1).toString();

        if (Intrinsics.areEqual(trimmedTitle, "Fetch Properties")) {

            // A fetch is only allowed once every table is synced; otherwise the user is told to
            // upload first. Execution then falls through to the Upload check, which fails and
            // returns the superclass result.
            if (DeviceSurveyDatabase.getInstance(this).allTablesSynced()) {
                if (this.dataSyncManager != null) {
                    this.dataSyncManager.fetchPropertyList(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getFeeder());
                }
            } else {
                Toast.makeText(this.context, "Please click on Upload Data ", Toast.LENGTH_LONG).show();
            }
        }

        if (!Intrinsics.areEqual(trimmedTitle, "Upload Data")) {
            return super.onOptionsItemSelected(item);
        }

        // Upload Data builds a list holding the single code 25 and hands it to the session's
        // requestSyncWithCodes.
        ArrayList<Integer> syncCodes = new ArrayList<Integer>();
        syncCodes.clear();
        syncCodes.add(25);
        FieldForceSession.getInstance(this).requestSyncWithCodes(syncCodes);

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds vdcuList from the feeder's stored rows. Column 0 and column 1 fill each item, and
     * the home count is looked up by the column 1 value. That costs one extra database query per
     * row.
     */
    public final void loadProperties() {
        Cursor cursor;
        this.getVdcuList().clear();
        cursor = DeviceSurveyDatabase.getInstance(this.getContext()).getPanelPropertiesByFeeder(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getFeeder());

        // moveToFirst is false for an empty result, so a null or empty cursor leaves the list
        // cleared. The recycler view then keeps whatever adapter it already had and no toast
        // appears.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                this.getVdcuList().add(new PropertyItem(cursor.getString(0), cursor.getString(1), DeviceSurveyDatabase.getInstance(ShowPanelPropertyActivity.this.getContext()).countHomesInSite(cursor.getString(1))));
            } while (cursor.moveToNext());

            this.setupAdapter(this.getVdcuList());
        }

        // The cursor is closed on both the filled and the empty path.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Each non-empty call creates a fresh adapter over the given list and installs it, replacing
     * any earlier one. An empty list only shows a toast and leaves the current adapter in place.
     */
    public final void setupAdapter(List<PropertyItem> list) {
        if (list.size() > 0) {
            RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(R.id.propertyRecyclerView);
            this.setAdapter(new PropertyAdapter(getContext(), list));
            recyclerView.setAdapter(getAdapter());
        } else {
            Toast.makeText(this, "No Property available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Case-insensitive substring match: both the name and the query are lowercased. For example,
     * "ab" keeps "Cabin" but drops "Store".
     */
    public final void filterList(String text) {
        List<PropertyItem> filteredVdcuList = new ArrayList<>();
        Iterator<PropertyItem> iterator = getVdcuList().iterator();

        while (iterator.hasNext()) {
            PropertyItem it = iterator.next();
            String itemId = it.getPropertyName().toLowerCase();
            String filterPattern = text.toLowerCase();
            if (StringsKt.contains(itemId, filterPattern, false)) {
                filteredVdcuList.add(it);
            }
        }


        // Before the first adapter exists the filtered list is discarded, because getAdapter would
        // throw.
        if (adapter != null) {
            this.getAdapter().updateList(filteredVdcuList);
        }

    }

    /**
     * Mirrors the toolbar back button: goes back to HomeActivity with CLEAR_TOP and the custom
     * transition instead of the default back behaviour.
     */
    public void onBackPressed() {
        this.startActivity(
                (new Intent(this, HomeActivity.class))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        this.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        this.finish();
    }

    @NotNull
    public final PropertyAdapter getAdapter() {
        PropertyAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            // The thrown exception names "adapter"; reached only if no non-empty list has been
            // shown yet.
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return currentAdapter;
    }

    public final void setAdapter(@NotNull PropertyAdapter adapter) {
        this.adapter = adapter;
    }

    @NotNull
    public final List<PropertyItem> getVdcuList() {
        List<PropertyItem> currentList = this.vdcuList;
        if (currentList == null) {
            // The thrown exception names "listOfVdcu", which differs from the field name.
            Intrinsics.throwUninitializedPropertyAccessException("listOfVdcu");
        }

        return currentList;
    }

    public final void setVdcuList(@NotNull List<PropertyItem> vdcuList) {
        this.vdcuList = vdcuList;
    }

    @NotNull
    public final Context getContext() {
        Context currentContext = this.context;
        if (currentContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }

        return currentContext;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    /**
     * Used on API 23 to 32. On full grant it fetches when the feeder has no stored rows and
     * otherwise loads local rows; unlike onCreate it does not check the sync state. Nothing loads
     * if any permission is refused.
     */
    public final void checkPermissionsAndLoad() {
        Context context = this.getContext();
        PermissionHelper permissionHelper = new PermissionHelper(context);
        final ShowPanelPropertyActivity activity = this;
        permissionHelper.getListener().withListener(new MultiplePermissionsListener() {
            public void onPermissionsChecked(@NotNull MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    if (DeviceSurveyDatabase.getInstance(ShowPanelPropertyActivity.this.getContext()).countPanelPropertiesByFeeder(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getFeeder()) == 0) {
                        if (dataSyncManager != null) {
                            dataSyncManager.fetchPropertyList(FieldForceSession.getInstance(ShowPanelPropertyActivity.this.getContext()).getFeeder());
                        }
                    } else
                        loadProperties();
                }

                // A permanently denied permission cannot be re-prompted, so the helper's rationale
                // dialog is shown instead.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    permissionHelper.showRationaleDialog();
                }

            }

            public void onPermissionRationaleShouldBeShown(@NotNull List<PermissionRequest> permissions, @NotNull PermissionToken token) {
                // Continues straight to the system prompt without showing a custom rationale.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            public final void onError(DexterError error) {
                Toast.makeText(activity.getApplicationContext(), "Error occurred! " + error, Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies a non-blank search after returning to the screen. This path trims the text,
        // whereas the text watcher passes it untrimmed; vdcuList itself is not reloaded here.
        String text = StringsKt.trim(((EditText) findCachedViewById(R.id.searchEditText)).getText().toString()).toString();
        if (text.length() > 0) {
            filterList(text);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers only the API 33 request made in onCreate. An empty result array, as when the
        // request is interrupted, counts as denied. The outcome only shows a toast and does not
        // change what was loaded.
        if (requestCode == 1011) {
            if (!((grantResults.length == 0))) {
                // Iterate each permission (and its granted status).
                boolean allAccepted = true;
                for (int granted : grantResults) {
                    if (!(granted == PackageManager.PERMISSION_GRANTED)) {
                        // A single denied permission equals all denied.
                        allAccepted = false;
                        break;
                    }
                }

                if (allAccepted) {
                    Toast.makeText(this, "Permissions granted!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // If we are here, something has gone wrong with the request.
            Toast.makeText(this, "Permissions denied! Sorry, cannot proceed further. ", Toast.LENGTH_LONG).show();
        }

    }
}
