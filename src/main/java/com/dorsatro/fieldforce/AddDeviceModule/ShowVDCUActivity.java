/*
 * Shows a searchable list of VDCU devices for the session's feeder, read from the local
 * DeviceSurveyDatabase or requested through a SurveyDataFetcher download. onCreate sets up the
 * toolbar, the home and add-device buttons and the search box. It then requests permissions and,
 * depending on API level, sync state and stored rows, starts a download or loads the list from the
 * database. loadVdcuListFromDb fills listOfVdcu from a cursor, and showVdcuList wraps that list in
 * a new adapter. filterVdcus then pushes case-insensitive matches from listOfVdcu into the
 * adapter, leaving listOfVdcu intact. The context and list fields must be set in onCreate before
 * their getters run, because the getters throw when these fields are null.
 */
package com.dorsatro.fieldforce.AddDeviceModule;

import com.dorsatro.fieldforce.R;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.wifiMeterUI.connectWifiSmartMeterActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.SurveyDataFetcher;
import unnamed.DeviceSurveyDatabase;
import unnamed.FieldForceSession;
import unnamed.VdcuItem;
import unnamed.VdcuListAdapter;
import androidx.appcompat.app.ActionBar;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.app.ActivityCompat;
import kotlin.text.StringsKt;

public final class ShowVDCUActivity extends AppCompatActivity {
    // Permissions request code
    public int permissionRequestCode = 1011;

    /**
     * Created in onCreate; every download call below checks it for null before use.
     */
    @Nullable
    public SurveyDataFetcher syncTask;

    /**
     * Set to this activity in onCreate and read only through getContext, which throws while it is
     * null.
     */
    public Context context;

    /**
     * Stays null until showVdcuList gets a non-empty list, so filterVdcus checks the field
     * directly rather than calling getAdapter.
     */
    public VdcuListAdapter adapter;

    /**
     * Full unfiltered list; filtering reads it but never changes it, and loadVdcuListFromDb clears
     * and refills this same instance.
     */
    public List<VdcuItem> listOfVdcu;

    /**
     * Get the references of all activity layout components
     * @param savedInstanceState if the activity is re-initialized after previously being shut down
     *     then this Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle).
     *     Note: Otherwise it is null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_vdcu);

        //add the custom action bar to the activity
        setSupportActionBar((Toolbar) findViewCached(R.id.toolbar));
        // The toolbar carries its own home button, so the default home icon and title are switched
        // off.
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(false);
        }
        ActionBar supportActionBar1 = this.getSupportActionBar();
        if (supportActionBar1 != null) {
            supportActionBar1.setDisplayShowTitleEnabled(false);
        }

        // Must come before any getContext call below, or getContext throws.
        setContext(ShowVDCUActivity.this);

        // Start with an empty VDCU list
        setVdcuList(new ArrayList<>());

        // Data sync tasks
        syncTask = new SurveyDataFetcher(this);

        // on clicking the HOME button from app bar
        ((ImageButton) findViewCached(R.id.homeButton)).setOnClickListener(view -> {
            // Clears the activities above HomeActivity and finishes this one, so going home leaves
            // no copy of this screen in the back stack.
            startActivity(new Intent(this, HomeActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP /*
                                                 * If set, and the activity being launched is already running in the current task, then instead of launching a
                                                 * new instance of that activity, all of the other activities on top of it will be closed
                                                 * and this Intent will be delivered to the (now on top) old activity as a new Intent
                                                 */
            ));
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            finish();
        });

        // Stays null when the session has no preference store, and null counts as access granted
        // below.
        Integer fieldMan = null;

        if (FieldForceSession.getInstance(getContext()).getPrefStore() != null) {
            fieldMan = FieldForceSession.getInstance(getContext()).getPrefStore().getDcuSurveyAccess();
        }

        // The add button is hidden only when survey access is exactly 0; null or any other value
        // shows it.
        if (fieldMan != null && fieldMan == 0) {
            ((FloatingActionButton) findViewCached(R.id.addDeviceFab)).setVisibility(View.GONE);
        } else {
            ((FloatingActionButton) findViewCached(R.id.addDeviceFab)).setVisibility(View.VISIBLE);
        }

        // on click add new device
        ((FloatingActionButton) findViewCached(R.id.addDeviceFab)).setOnClickListener(v -> {
            // The activity title goes along as "Project" and the fixed type "VDCU" as
            // "DeviceType".
            Intent in = new Intent(ShowVDCUActivity.this.getContext(), connectWifiSmartMeterActivity.class);
            in.putExtra("Project", ShowVDCUActivity.this.getTitle());
            in.putExtra("DeviceType", "VDCU");
            startActivity(in);
            ShowVDCUActivity.this.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
        });

        // Set up the VDCU list and its search filter
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.vdcuRecyclerView);
        // The adapter is attached later, in showVdcuList, once rows exist.
        recyclerView.setLayoutManager(new LinearLayoutManager(ShowVDCUActivity.this.getContext()));

        ((EditText) findViewCached(R.id.searchEditText)).setHint("Serial No/Property Name");
        ((EditText) findViewCached(R.id.searchEditText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on every edit using the raw text, untrimmed; an empty box matches every
                // item and so shows the full list again.
                String text = editable.toString();
                ShowVDCUActivity.this.applyFilter(text);
            }
        });

        // Request location, media and camera permissions for API 23 or more
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 33 and above the request is only started and the code does not wait for the
            // result. A download starts at once if all tables are synced; otherwise a toast asks
            // the user to sync. This branch never loads from the database.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // for API 33 (Tiramisu) or more
                ActivityCompat.requestPermissions(ShowVDCUActivity.this,
                    new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.CAMERA
                    }, permissionRequestCode);

                // Fetch the VDCU list only when all local survey data is synced
                if (DeviceSurveyDatabase.getInstance(ShowVDCUActivity.this.getContext()).allTablesSynced()) {
                    if (syncTask != null) {
                        syncTask.downloadVdcuSite(FieldForceSession.getInstance(ShowVDCUActivity.this.getContext()).getFeeder(), 0);
                    }
                } else {
                    Toast.makeText(ShowVDCUActivity.this.getContext(), "Please click on sync button first to upload new survey data ", Toast.LENGTH_LONG).show();
                }
            } else {
                // API 23 to 32 go through Dexter, which decides download or database load only
                // after all permissions are granted.
                this.requestDexterPermissions();
            }
        } else {
            // permissions are already being granted
            if (DeviceSurveyDatabase.getInstance(ShowVDCUActivity.this.getContext()).countDcusByFeeder(FieldForceSession.getInstance(ShowVDCUActivity.this.getContext()).getFeeder()) == 0) {
                // Below API 23 no runtime request is made. With zero DCU rows stored for the
                // feeder the list is downloaded; otherwise it is read from the database.
                if (syncTask != null) {
                    syncTask.downloadVdcuSite(FieldForceSession.getInstance(ShowVDCUActivity.this.getContext()).getFeeder(), 0);
                }
            } else {
                this.loadVdcuListFromDb();
            }
        }
    }

    /**
     * If any permission is denied, the listener does nothing, so the list stays empty. Errors from
     * the request become a short toast, and onSameThread has Dexter call the listeners on the
     * calling thread.
     */
    public final void requestDexterPermissions() {
        new MultiplePermissionsBuilder(ShowVDCUActivity.this.getContext()).getListener()
            .withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    // Example: with 3 DCU rows stored for the feeder the list loads from the
                    // database; with 0 rows a download of the feeder's VDCU sites starts instead.
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        // Download the VDCU list when none is stored locally
                        if (DeviceSurveyDatabase.getInstance(ShowVDCUActivity.this.getContext()).countDcusByFeeder(FieldForceSession.getInstance(ShowVDCUActivity.this.getContext()).getFeeder()) == 0) {
                            if (syncTask != null) {
                                syncTask.downloadVdcuSite(FieldForceSession.getInstance(ShowVDCUActivity.this.getContext()).getFeeder(), 0);
                            }
                        } else {
                            ShowVDCUActivity.this.loadVdcuListFromDb();
                        }
                    }
                }

                // Continues the request with no custom rationale, so the system dialog is shown
                // again.
                @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    permissionToken.continuePermissionRequest();
                }
            }).withErrorListener(error -> Toast.makeText(ShowVDCUActivity.this.getApplicationContext(), "Error occurred! " + error,
                                                            Toast.LENGTH_SHORT
                                                        ).show()
            ).onSameThread().check();
    }

    /**
     * Filter the list of VDCUs as per user search input
     * @param text user's search input
     */
    private void applyFilter(String text) {
        ShowVDCUActivity.this.filterVdcus(text);
    }

    @Override
    public void onBackPressed() {
        /*
         * If set, and the activity being launched is already running in the current task,
         * then instead of launching a new instance of that activity,
         * all of the other activities on top of it will be closed and this Intent
         * will be delivered to the (now on top) old activity as a new Intent
         */
        startActivity(new Intent(ShowVDCUActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Same as the home button but without the custom transition animation.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // Titles are trimmed before matching, so a menu title with surrounding spaces still hits
        // its case.
        switch (trimTitle(String.valueOf(item.getTitle()))) {
            case "FAQs": {
                ArrayList<String> filterTablesToBeSynced = new ArrayList<>();
                filterTablesToBeSynced.clear();
                // FAQs are shown with an empty filter list.
                FieldForceSession.getInstance(ShowVDCUActivity.this.getContext()).showFaqs(filterTablesToBeSynced);
                break;
            }
            case "Upload Data": {
                ArrayList<Integer> filterTablesToBeSynced = new ArrayList<>();
                filterTablesToBeSynced.clear();
                // Only sync code 25 is requested for upload from this screen.
                filterTablesToBeSynced.add(25);
                FieldForceSession.getInstance(ShowVDCUActivity.this.getContext()).requestSyncWithCodes(filterTablesToBeSynced);
                break;
            }
            case "VDCU List": {
                // Starts a fresh instance of this same activity on top of the current one.
                ShowVDCUActivity.this.startActivity(new Intent(ShowVDCUActivity.this, ShowVDCUActivity.class));
                break;
            }
            case "Keycard List": {
                ShowVDCUActivity.this.startActivity(new Intent(ShowVDCUActivity.this, ShowKeycardActivity.class));
                break;
            }
            case "Fetch VDCU List": {
                // Fetch the VDCU list only when all local survey data is synced
                if (DeviceSurveyDatabase.getInstance(ShowVDCUActivity.this.getContext()).allTablesSynced()) {
                    if (syncTask != null) {
                        // Same synced-first rule as on API 33 start-up: unsynced local data blocks
                        // the download and shows a toast.
                        syncTask.downloadVdcuSite(FieldForceSession.getInstance(ShowVDCUActivity.this.getContext()).getFeeder(), 0);
                    }
                } else {
                    Toast.makeText(ShowVDCUActivity.this.getContext(), "Please click on sync button first to upload new survey data ", Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        // Handled items also fall through to the superclass result rather than returning true
        // themselves.
        return super.onOptionsItemSelected(item);
    }

    // Strips leading and trailing whitespace from the menu title
    private static String trimTitle(String title) {
        // Trims from both ends any char whose code is 32 or less, that is spaces and control
        // characters. Example "  FAQs " (len starts at 6): start moves past indices 0 and 1 and
        // stops on 'F'. len then drops from 6 to 5 and stops on 's', so the result is
        // subSequence(2, 6) = "FAQs".
        int len = (title = title.toString()).length() - 1;
        int start = 0;
        boolean match = false;
        for (; start <= len; ) {
            // The match flag switches the probe from the front index to the back index once a
            // non-blank char is found at the front.
            boolean val = Intrinsics.compare(title.charAt((!match ? start : len)), 32) <= 0;
            if (!match) {
                if (!val) {
                    match = true;
                } else {
                    start++;
                }
            } else {
                if (!val) {
                    break;
                }
                len--;
            }
        }

        // For an empty or all-blank title, start ends past len, so this returns an empty string
        // instead of throwing.
        return (title.subSequence(start, len + 1).toString());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the trimmed search text on return to the screen; blank text skips filtering,
        // so the adapter keeps whatever it showed last.
        String text = StringsKt.trim(((EditText) findViewCached(R.id.searchEditText)).getText().toString()).toString();
        if (text.length() > 0) {
            this.filterVdcus(text);
        }
    }

    /**
     * Example: query "Ab1" matches an item whose serial is "XAB12", because both sides are
     * lowercased first. Before any adapter exists the matches are computed and then dropped.
     */
    public final void filterVdcus(String text) {
        List<VdcuItem> filteredList = new ArrayList<>();

        for (VdcuItem vdcuItem : ShowVDCUActivity.this.getVdcuList()) {
            //casing
            String serialno =  vdcuItem.getSerialNo().toLowerCase();
            String dcuserial =  vdcuItem.getDcuSerial().toLowerCase();
            String sitename =  vdcuItem.getSiteName().toLowerCase();
            String query = text.toLowerCase();

            if (
                StringsKt.contains(serialno, query, false)
                || StringsKt.contains(dcuserial, query, false)
                || StringsKt.contains(sitename, query, false)
            ) {
                    filteredList.add(vdcuItem);
                }
        }

        if (adapter != null) {
            getAdapter().updateList(filteredList);
        }
    }

    @Nullable
    public View findViewCached(int id) {
        // Views are found once per id and kept for the life of this instance; ids that return null
        // are not stored, so later calls look them up again.
        Map<Integer, View> cache = this.viewCache;
        View v = cache.get(id);
        if (v == null) {
            v = this.findViewById(id);
            if (v != null) {
                cache.put(id, v);
            } else {
                v = null;
            }
        }
        return v;
    }

    @NotNull
    public Map<Integer, View> viewCache;

    @NotNull
    public final VdcuListAdapter getAdapter() {
        // The Kotlin runtime call throws UninitializedPropertyAccessException, so the null return
        // after it is never reached; the next two getters follow the same pattern.
        VdcuListAdapter svdcuListAdapter  = this.adapter;
        if (svdcuListAdapter  != null) {
            return svdcuListAdapter ;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            return null;
        }
    }

    @NotNull public final List<VdcuItem> getVdcuList() {
        List<VdcuItem> vdcuList = this.listOfVdcu;
        if (vdcuList != null) {
            return vdcuList;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("listOfVdcu");
            return null;
        }
    }

    @NotNull
    public final Context getContext() {
        Context currentContext = this.context;
        if (currentContext != null) {
            return currentContext;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            return null;
        }
    }

    public final void setAdapter(@NotNull VdcuListAdapter vdcuListAdapter) {
        this.adapter = vdcuListAdapter;
    }

    public final void setContext(@NotNull Context newContext) {
        this.context = newContext;
    }

    public final void setVdcuList(@NotNull List<VdcuItem> vdcuList) {
        this.listOfVdcu = vdcuList;
    }

    /**
     * viewCache is insertion-ordered, though lookups only ever go by id.
     */
    public ShowVDCUActivity() {
        super();
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Rebuilds the list from the database for the session's feeder.
     */
    public final void loadVdcuListFromDb() {
        // empty current list
        this.getVdcuList().clear();

        // List of all DCUs of the selected project
        Cursor c = DeviceSurveyDatabase.getInstance(ShowVDCUActivity.this.getContext()).getDcusByFeeder(FieldForceSession.getInstance(ShowVDCUActivity.this.getContext()).getFeeder());
        // A null or empty cursor leaves the list empty and shows nothing, not even the empty-list
        // toast from showVdcuList.
        if (c != null && c.moveToFirst()) {
            do {
                // Columns 0 to 4 map in order into the item, with column 3 used as the site key to
                // look up both the site name and the count of homes in that site.
                this.getVdcuList().add(new VdcuItem(c.getString(0), c.getInt(1), c.getInt(2), c.getString(3), DeviceSurveyDatabase.getInstance(ShowVDCUActivity.this.getContext()).getSiteName(c.getString(3)), DeviceSurveyDatabase.getInstance(ShowVDCUActivity.this.getContext()).countHomesInSite(c.getString(3)), c.getString(4)));
            } while (c.moveToNext());

            // The adapter receives the same list object that filtering later reads from.
            this.showVdcuList(getVdcuList());
        }
        // The cursor is closed whether or not it had rows.
        if (c != null) {
            c.close();
        }
    }

    /**
     * Builds a new adapter on every call; an empty list keeps the previous adapter and only shows
     * a toast.
     */
    public final void showVdcuList(List<VdcuItem> vdcuList) {
        if (vdcuList.size() > 0) {
            this.setAdapter(new VdcuListAdapter(ShowVDCUActivity.this.getContext(), vdcuList));

            ((RecyclerView)findViewCached(R.id.vdcuRecyclerView)).setAdapter(this.getAdapter());
        } else {
            Toast.makeText(ShowVDCUActivity.this.getContext(),
                        "No VDCUs are available",
                        Toast.LENGTH_LONG
                    ).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(@Nullable Menu menu) {
        this.getMenuInflater().inflate(R.menu.vdcu_menu, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }
}
