/*
 * Hosts the dongle app's main screen: a navigation drawer and a content frame whose screens are
 * built from a per-user access JSON fetched from the server. Each onResume runs fetchDongleJson,
 * which stores the server's response in the MyPrefs preferences (or clears it on statuses 2 and 3)
 * and then calls loadAccessLevels on its success and error paths, or directly when offline.
 * loadAccessLevels parses the cached JSON into drawer groups, per-command get/set arrays and
 * feature tiles for a FeatureGridFragment, then wires the drawer's click listeners to openScreen.
 * openScreen maps a command name to a fragment built from that command's arrays, and onBackPressed
 * returns to the grid while the title is not "Dongle".
 */
package com.dorsatro.dongle.activities;

import com.dorsatro.dongle.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewOpenSansRegular;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AllCommandsFragment;
import unnamed.MeterController;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.Calibration3085Fragment;
import unnamed.CalibrationFragment;
import unnamed.CalibrationLockFragment;
import unnamed.CommandFragment;
import unnamed.DefaultCommandFragment;
import unnamed.DongleAccess;
import unnamed.ExpandableTextAdapter;
import unnamed.FeatureGridFragment;
import unnamed.FirmwareFragment;
import unnamed.FlashIoFragment;
import unnamed.IsmFirmwareFragment;
import unnamed.DongleAccessList;
import unnamed.JsonListFragment;
import unnamed.CrashLogger;
import unnamed.MeterConfigFragment;
import unnamed.MeterControlFragment;
import unnamed.MeterInitFragment;
import unnamed.MeterFragment;
import unnamed.MeterSetupFragment;
import unnamed.NetworkCommandFragment;
import unnamed.NetworkConfigFragment;
import unnamed.RcShellFragment;
import unnamed.RechargeFragment;
import unnamed.ReportFragment;
import unnamed.RequestQueueProvider;
import unnamed.RfSitesFragment;
import unnamed.TamperRecordFragment;
import unnamed.TariffFragment;

public class DongleMainActivity extends AppCompatActivity implements RechargeFragment.OnFragmentInteractionListener, DefaultCommandFragment.OnFragmentInteractionListener, CommandFragment.OnFragmentInteractionListener, AllCommandsFragment.OnFragmentInteractionListener, NetworkCommandFragment.OnFragmentInteractionListener, MeterControlFragment.OnInteractionListener, TamperRecordFragment.OnFragmentInteractionListener, FlashIoFragment.OnFragmentInteractionListener, JsonListFragment.OnFragmentInteractionListener, MeterInitFragment.OnFragmentInteractionListener, FirmwareFragment.FragmentListener, ReportFragment.OnReportListener, Calibration3085Fragment.OnFragmentInteractionListener, MeterSetupFragment.FragmentInteractionListener, CalibrationFragment.OnFragmentInteractionListener, CalibrationLockFragment.OnFragmentInteractionListener, NetworkConfigFragment.FragmentInteractionListener, MeterConfigFragment.MeterConfigListener, MeterFragment.OnFragmentInteractionListener, RcShellFragment.OnFragmentInteractionListener, TariffFragment.InteractionListener, IsmFirmwareFragment.FragmentListener {
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    /**
     * allowRecharge and allowFractRecharge come from the cached JSON, while hasFirmwarePermission
     * comes from the separate "permission" preference; all three stay null until loadAccessLevels
     * has parsed a non-empty cache.
     */
    public Boolean allowRecharge;
    public Boolean hasFirmwarePermission;
    public SharedPreferences prefs;
    public Boolean allowFractRecharge;
    public FragmentManager fragmentManager;
    /**
     * Arguments of the last grid built by loadAccessLevels; onBackPressed reuses them to rebuild
     * the grid.
     */
    public Bundle arguments;
    public CustomTextViewOpenSansRegular messageView;
    /**
     * Drawer group titles in the order the adapter and both click listeners index them.
     */
    public List<String> groupNames;
    public ExpandableListView navList;
    /**
     * Maps a group title to its command names; a group with an empty list (Recharge, the firmware
     * screens, or an empty server group) opens a screen when the group itself is tapped.
     */
    public Map<String, List<String>> groupChildren;
    /**
     * Keyed only by command name, so when two groups hold a command of the same name, the later
     * group's arrays overwrite the earlier one's.
     */
    public Map<String, JSONArray> getArrays;
    public Map<String, JSONArray> setArrays;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public String title;
    /**
     * Always this activity, set in onCreate; the group click listener uses it to load drawables.
     */
    public Context context;

    public DongleMainActivity() {
    }

    /**
     * Static forwarders used by the anonymous listeners below; each one just calls the matching
     * instance member.
     */
    public static List getGroupNames(final DongleMainActivity dongleMainActivity) {
        return dongleMainActivity.groupNames;
    }

    public static void dispatchScreen(final DongleMainActivity dongleMainActivity, final String screenName) {
        dongleMainActivity.openScreen(screenName);
    }

    public static void reloadAccessLevels(final DongleMainActivity dongleMainActivity) {
        dongleMainActivity.loadAccessLevels();
    }

    /**
     * Confirmation shared by the home button, the Exit menu item and back on the home grid; No has
     * no listener and only dismisses, while Yes finishes this activity.
     */
    public void showExitDialog() {
        new AlertDialog.Builder(this).setTitle("Dongle App Exit !!").setMessage("Are you sure want to exit from dongle app?").setNegativeButton(android.R.string.no, null).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                DongleMainActivity.this.finish();
            }
        }).create().show();
    }

    public void fetchDongleJson() {
        if (MeterController.getInstance(this).isNetworkConnected()) {
            // The path is appended to the controller's base URL with no separator added here.
            final String url = MeterController.getInstance(this).getBaseUrl() + "download_dongle_json";
            final Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject jsonObject) {
                    try {
                        // Status picks the branch: 0 caches the response, 2 or 3 clears the cached
                        // access JSON, and any other value only shows a toast and keeps the old
                        // cache. A missing Status key throws into the outer catch, which skips the
                        // reload.
                        final int status = jsonObject.getInt("Status");
                        if (status == 0) {
                            // The whole response object is cached, so loadAccessLevels later reads
                            // allowRecharge, allowFractRecharge and levels from it.
                            final String response = jsonObject.toString();
                            try {
                                // Every read and write of
                                // "MyPrefs" in this class uses the same mode.
                                final SharedPreferences sharedPreferences = DongleMainActivity.this.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
                                Calendar.getInstance();
                                System.out.println("login from server     " + jsonObject.getInt("loginTime"));
                                // loginTime arrives in minutes and is stored in milliseconds: 30
                                // becomes 30 × 60 × 1000 = 1,800,000.
                                final long loginTime = jsonObject.getInt("loginTime") * 60 * 1000L;
                                System.out.println("login time     " + loginTime);
                                System.out.println("Server JSon fetched is   " + response);
                                final SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("json", response);
                                editor.putLong("time", loginTime);
                                // The firmware flag goes to its own "permission" key, which
                                // loadAccessLevels reads instead of the JSON field.
                                editor.putBoolean("permission", jsonObject.getBoolean("allowFirmware"));
                                editor.putString("version", jsonObject.getString("version"));
                                // commit runs only after every key was read, so a missing
                                // loginTime, allowFirmware or version key lands in the catch below
                                // and leaves the previous cache untouched.
                                editor.commit();
                            } catch (Exception ex) {
                                Toast.makeText(DongleMainActivity.this.getBaseContext(), "Exception in dongle json" + ex.toString(), Toast.LENGTH_SHORT).show();
                                ex.printStackTrace();
                            }
                        } else if (status == 2 || status == 3) {
                            final SharedPreferences.Editor clearEditor = DongleMainActivity.this.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS).edit();
                            // An empty string makes loadAccessLevels show the no-access message
                            // instead of parsing.
                            clearEditor.putString("json", "");
                            clearEditor.commit();
                            Toast.makeText(DongleMainActivity.this, "You haven't access of any command, Please contact to admin", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(DongleMainActivity.this, " status in dongle json: " + status, Toast.LENGTH_LONG).show();
                        }
                        // Runs after every status branch, so the drawer reflects the new, kept or
                        // cleared cache.
                        reloadAccessLevels(DongleMainActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(DongleMainActivity.this, "Exception occur in dongle json:" + e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError volleyError) {
                    // On a network or HTTP error the cached JSON is kept and the screens are
                    // rebuilt from it.
                    Toast.makeText(DongleMainActivity.this, "connection error in dongle json", Toast.LENGTH_LONG).show();
                    reloadAccessLevels(DongleMainActivity.this);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    final Map<String, String> headers = new HashMap<String, String>();
                    // The token comes from the shared MeterController and is sent behind the GP
                    // scheme prefix.
                    headers.put("Authorization", "GP " + MeterController.getInstance(DongleMainActivity.this).getToken());
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // Sets a 20-second timeout with one retry; Volley grows the timeout by the 1.0
            // multiplier, so the retry waits up to 40 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            // Queued on the shared request queue; Volley delivers the listeners above on the main
            // thread, so they may touch views.
            RequestQueueProvider.getInstance(this).add(request);
        } else {
            // Offline, the drawer and grid are rebuilt from the JSON cached by an earlier fetch.
            loadAccessLevels();
        }
    }

    /**
     * Opens the screen for a drawer or grid entry. The screen name also serves as the fragment tag and
     * the toolbar title. For names never loaded, the get/set lookups yield null.
     */
    public final void openScreen(final String screenName) {
        // Switches on the exact, case-sensitive name, as stored in the JSON or as given to the
        // fixed tiles; any name not listed falls to DefaultCommandFragment.
        switch (screenName) {
            case "Specific": {
                // All four combinations of the two permission flags open the same CommandFragment
                // with this name's arrays.
                if (this.allowRecharge && this.hasFirmwarePermission) {
                    this.fragmentManager.beginTransaction().replace(R.id.contentFrame, CommandFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                    break;
                }
                if (this.allowRecharge) {
                    this.fragmentManager.beginTransaction().replace(R.id.contentFrame, CommandFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                    break;
                }
                if (this.hasFirmwarePermission) {
                    this.fragmentManager.beginTransaction().replace(R.id.contentFrame, CommandFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                    break;
                }
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, CommandFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            // These four names share MeterSetupFragment; several report and log names below share
            // JsonListFragment.
            case "DLMS Calibration":
            case "Non DLMS Calibration":
            case "3P Calibration 3079":
            case "3P Calibration": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, MeterSetupFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "3P Reports":
            case "Reports":
            case "ISM Reports":
            case "Load Profiles": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "Circular Log":
            case "3P Circular Log":
            case "DLMS Circular Log":
            case "ISM Commands": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "New DLMS Calibration": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, CalibrationFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "Calibration": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, MeterControlFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "RF Analysis": {
                // RF Analysis, Firmware Upgrade and ISM Firmware Upgrade take no server arrays.
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, RfSitesFragment.newInstance(), screenName).commit();
                break;
            }
            case "Meter DCU Configuration": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, NetworkConfigFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "Recharge": {
                // Recharge receives only the fractional-recharge flag parsed in loadAccessLevels.
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, RechargeFragment.newInstance(this.allowFractRecharge), screenName).commit();
                break;
            }
            case "All": {
                if (this.allowRecharge && this.hasFirmwarePermission) {
                    this.fragmentManager.beginTransaction().replace(R.id.contentFrame, AllCommandsFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                    break;
                }
                if (this.allowRecharge) {
                    this.fragmentManager.beginTransaction().replace(R.id.contentFrame, AllCommandsFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                    break;
                }
                if (this.hasFirmwarePermission) {
                    this.fragmentManager.beginTransaction().replace(R.id.contentFrame, AllCommandsFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                    break;
                }
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, AllCommandsFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "Claro Calibration": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, MeterConfigFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "Init": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, MeterInitFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            // Wifi Meter replaces nothing, but the title still changes and the drawer still
            // closes.
            case "Wifi Meter":
                break;
            case "ISM Firmware Upgrade": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, IsmFirmwareFragment.newInstance(), screenName).commit();
                break;
            }
            case "Payment": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, NetworkCommandFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "M Reports": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, ReportFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "Firmware Upgrade": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, FirmwareFragment.newInstance(), screenName).commit();
                break;
            }
            case "Tamper Logger": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "RC Shell": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, RcShellFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "CalibrationLock": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, CalibrationLockFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "Prepaid Dashboard": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, TariffFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "Tamper Record": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, TamperRecordFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "Flash IO": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, FlashIoFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "Seq Commands": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, MeterFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            case "Calibration 3085": {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, Calibration3085Fragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
            default: {
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, DefaultCommandFragment.newInstance(this.getArrays.get(screenName), this.setArrays.get(screenName)), screenName).commit();
                break;
            }
        }
        // The title doubles as the screen marker that onBackPressed checks against "Dongle".
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle(screenName);
        }
        // Closes the left drawer after any selection.
        this.drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public final void setupDrawer() {
        // A new adapter is built on each load, so the drawer shows the freshly rebuilt groups and
        // children.
        this.navList.setAdapter(new ExpandableTextAdapter(this, this.groupNames, this.groupChildren));
        // A new toggle is made on each load; setDrawerListener replaces the previous one, and
        // syncState sets the indicator to the drawer's current open or closed state.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.drawerOpen, R.string.drawerClose);
        this.drawerToggle.syncState();
        this.drawerToggle.setDrawerIndicatorEnabled(true);
        this.drawerLayout.setDrawerListener(this.drawerToggle);
    }

    /**
     * Rebuilds all access-derived state from the cached JSON: flags, tiles, drawer groups,
     * per-command arrays and click listeners.
     */
    public final void loadAccessLevels() {
        this.prefs = this.getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
        final String string = this.prefs.getString("json", "json");
        // The default "json" stands for a key never written and "" for a cache cleared on status 2
        // or 3; both skip parsing.
        if (!string.equals("json") && !string.equals("")) {
            // Tiles for the start grid, in insertion order: Recharge, the two firmware screens,
            // then one RF Analysis tile per matching command.
            final List<DongleAccess> list = new ArrayList<DongleAccess>();
            list.clear();
            try {
                // It hides the no-access message only when cached JSON exists.
                this.messageView.setVisibility(View.GONE);
                this.groupChildren.clear();
                this.getArrays.clear();
                this.setArrays.clear();
                final JSONObject root = new JSONObject(string);
                // getBoolean throws if allowRecharge or allowFractRecharge is missing, which ends
                // in the JSONException handler and finishes the activity.
                this.allowRecharge = root.getBoolean("allowRecharge");
                if (this.allowRecharge) {
                    // Fixed tiles carry empty JSON arrays ("[]") as their get and set text.
                    list.add(new DongleAccess(R.drawable.feature_icon, "Recharge", new JSONArray().toString(), new JSONArray().toString()));
                }
                this.allowFractRecharge = root.getBoolean("allowFractRecharge");
                // Read from the separate preference written by fetchDongleJson, defaulting to
                // false.
                this.hasFirmwarePermission = this.prefs.getBoolean("permission", false);
                if (this.hasFirmwarePermission) {
                    list.add(new DongleAccess(R.drawable.feature_icon, "Firmware Upgrade", new JSONArray().toString(), new JSONArray().toString()));
                    list.add(new DongleAccess(R.drawable.feature_icon, "ISM Firmware Upgrade", new JSONArray().toString(), new JSONArray().toString()));
                }
                final JSONObject levels = root.getJSONObject("levels");
                // names() returns the group keys; an empty levels object yields null here, which
                // ends in the NullPointerException handler.
                final JSONArray names = levels.names();
                int i = 0;
                while (i < names.length()) {
                    final String groupName = names.getString(i);
                    // optJSONArray returns null for a group whose value is not an array; the
                    // length call then ends in the NullPointerException handler.
                    final JSONArray commands = levels.optJSONArray(groupName);
                    final ArrayList<String> childNames = new ArrayList<String>();
                    for (int j = 0; j < commands.length(); ++j) {
                        final JSONObject command = commands.getJSONObject(j);
                        // optString yields "" when a command has no name, so such a command
                        // appears as a blank child keyed by "".
                        final String commandName = command.optString("name");
                        childNames.add(commandName);
                        // Matched case-insensitively, while openScreen matches "RF Analysis"
                        // exactly; the tile always uses the exact spelling.
                        if (commandName.equalsIgnoreCase("RF Analysis")) {
                            list.add(new DongleAccess(R.drawable.feature_icon, "RF Analysis", new JSONArray().toString(), new JSONArray().toString()));
                        }
                        // optJSONArray stores null for a missing get or set array, and the screen
                        // fragment receives that null.
                        this.getArrays.put(commandName, command.optJSONArray("get"));
                        this.setArrays.put(commandName, command.optJSONArray("set"));
                    }
                    this.groupChildren.put(groupName, childNames);
                    ++i;
                }
                // Recharge and the firmware screens become drawer groups with no children, so
                // tapping them opens the screen directly; a server group with the same title is
                // replaced.
                if (this.allowRecharge) {
                    this.groupChildren.put("Recharge", new ArrayList<String>());
                }
                if (this.hasFirmwarePermission) {
                    this.groupChildren.put("Firmware Upgrade", new ArrayList<String>());
                    this.groupChildren.put("ISM Firmware Upgrade", new ArrayList<String>());
                }
                if (list.size() == 0) {
                    // No fixed features: offer at most the first two commands on the start screen.
                    int added = 0;
                    int groupIndex = 0;
                collect:
                    while (groupIndex < names.length()) {
                        final JSONArray groupCommands = levels.optJSONArray(names.getString(groupIndex));
                        for (int commandIndex = 0; commandIndex < groupCommands.length(); ++commandIndex) {
                            final JSONObject command = groupCommands.getJSONObject(commandIndex);
                            // Here a missing get or set array throws on toString and ends in the
                            // NullPointerException handler.
                            list.add(new DongleAccess(R.drawable.feature_icon, command.optString("name"), command.optJSONArray("get").toString(), command.optJSONArray("set").toString()));
                            // added counts across groups, so the two tiles may come from different
                            // groups.
                            if (++added > 1) {
                                // Groups A [x] and B [y, z]: x makes added 1, and y makes it 2 and
                                // stops the loop, so the tiles are x and y; a single command in
                                // total yields one tile.
                                break collect;
                            }
                        }
                        ++groupIndex;
                    }
                }
                this.arguments = new Bundle();
                // The grid receives the tiles as Gson JSON of a DongleAccessList, plus the
                // fractional-recharge flag.
                this.arguments.putString("access", new Gson().toJson(new DongleAccessList(list), DongleAccessList.class));
                this.arguments.putBoolean("mAllowFractRecharge", this.allowFractRecharge);
                final Fragment fragment = new FeatureGridFragment();
                fragment.setArguments(this.arguments);
                final Fragment current = this.fragmentManager.findFragmentById(R.id.contentFrame);
                // Committing after onSaveInstanceState would throw, and replacing another screen
                // would undo the user's navigation whenever onResume reloads, so the grid is
                // placed only into an empty frame or over an older grid.
                if (!this.fragmentManager.isStateSaved() && (current == null || current instanceof FeatureGridFragment)) {
                    this.fragmentManager.beginTransaction().replace(R.id.contentFrame, fragment).commit();
                }
                // Follows HashMap key order, not server order. Both click listeners below index
                // into this list, so it must be rebuilt together with groupChildren. Both
                // groupChildren and the get/set maps are cleared at the start of each load.
                this.groupNames = new ArrayList<String>(this.groupChildren.keySet());
                this.navList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(final ExpandableListView expandableListView, final View view, final int groupPosition, final long id) {
                        // groupPosition indexes groupNames, the same list setupDrawer later hands
                        // to the adapter, so positions line up.
                        final String groupName = (String) DongleMainActivity.getGroupNames(DongleMainActivity.this).get(groupPosition);
                        // A group with children toggles its arrow icon and its tag between expand
                        // and collapse; returning false lets the list expand or collapse it.
                        if (DongleMainActivity.this.groupChildren.get(groupName).size() > 0) {
                            final TextView textView = (TextView) view.findViewById(R.id.groupText);
                            if (textView.getTag().toString().equalsIgnoreCase("expand")) {
                                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, DongleMainActivity.this.context.getResources().getDrawable(R.drawable.expanded_icon), null);
                                textView.setCompoundDrawablePadding(10);
                                textView.setTag("collapse");
                            } else {
                                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, DongleMainActivity.this.context.getResources().getDrawable(R.drawable.collapsed_icon), null);
                                textView.setCompoundDrawablePadding(10);
                                textView.setTag("expand");
                            }
                        }
                        else {
                            // A childless group is itself a screen and is opened by its group
                            // title.
                            DongleMainActivity.dispatchScreen(DongleMainActivity.this, groupName);
                        }
                        return false;
                    }
                });
                this.navList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(final ExpandableListView expandableListView, final View view, final int groupPosition, final int childPosition, final long id) {
                        // Resolves the group and then the child by position to a command name, and
                        // opens that screen.
                        DongleMainActivity.dispatchScreen(DongleMainActivity.this, DongleMainActivity.this.groupChildren.get(DongleMainActivity.getGroupNames(DongleMainActivity.this).get(groupPosition)).get(childPosition));
                        return false;
                    }
                });
                // Runs last, so the adapter sees the freshly built groupNames and groupChildren.
                this.setupDrawer();
            } catch (JSONException ex) {
                ex.printStackTrace();
                CrashLogger.logException(ex);
                Toast.makeText(this.getBaseContext(), "json parse exception occur", Toast.LENGTH_SHORT).show();
                this.finish();
            } catch (NullPointerException e) {
                e.printStackTrace();
                CrashLogger.logException(e);
                Toast.makeText(this.getBaseContext(), "json null exception from server, contact admin" + e.toString(), Toast.LENGTH_SHORT).show();
                this.finish();
            } catch (Exception ex3) {
                ex3.printStackTrace();
                CrashLogger.logException(ex3);
                Toast.makeText(this.getBaseContext(), "contact admin", Toast.LENGTH_SHORT).show();
                this.finish();
            }
        }
        else {
            // With no cached access only the message is shown, and the drawer keeps whatever
            // adapter it already had.
            this.messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // A title of "Dongle", set in onCreate and here, marks the home grid: back there asks
            // to exit, and anywhere else it rebuilds the grid from the last arguments. A missing
            // action bar or title is caught, so back then does nothing.
            if (this.getSupportActionBar().getTitle().toString().trim().equalsIgnoreCase("Dongle")) {
                this.showExitDialog();
            } else {
                final Fragment fragment = new FeatureGridFragment();
                fragment.setArguments(this.arguments);
                this.fragmentManager.beginTransaction().replace(R.id.contentFrame, fragment).commit();
                this.getSupportActionBar().setTitle("Dongle");
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Keeps the drawer indicator in step after rotation or other configuration changes.
        this.drawerToggle.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_dongle_main);
        // Keeps the screen on for as long as this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.fragmentManager = this.getSupportFragmentManager();
        this.navList = (ExpandableListView) this.findViewById(R.id.navList);
        // The maps are created here, before onResume runs the first load, and each load clears and
        // refills them.
        this.groupChildren = new HashMap<String, List<String>>();
        this.getArrays = new HashMap<String, JSONArray>();
        this.setArrays = new HashMap<String, JSONArray>();
        this.context = this;
        this.coordinatorLayout = (CoordinatorLayout) this.findViewById(R.id.coordinatorLayout);
        this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.messageView = (CustomTextViewOpenSansRegular) this.findViewById(R.id.noAccessMessage);
        this.setSupportActionBar(this.toolbar);
        try {
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            this.getSupportActionBar().setTitle("Dongle");
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawerLayout);
        this.title = this.getTitle().toString();
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
        }
        // When restoring saved state, the fragment manager brings back the previous screen and the
        // permission request below is skipped.
        if (this.findViewById(R.id.contentFrame) != null && bundle != null) {
            return;
        }
        // Asks for the controller's required permissions at run time on API 23 and later, when
        // location or storage access is missing.
        if ((!MeterController.getInstance(this).hasLocationPermission() || !MeterController.getInstance(this).hasStoragePermissions()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MeterController.getInstance(this);
            final String[] permissions = MeterController.requiredPermissions;
            MeterController.getInstance(this);
            this.requestPermissions(permissions, 1337);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // onOptionsItemSelected matches menu items by their trimmed title text, so the titles must
        // read exactly Exit and Settings.
        this.getMenuInflater().inflate(R.menu.dongle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog lives on the shared MeterController. Dismissing it here keeps it from
        // outliving this window.
        if (MeterController.getInstance(this).progressDialog != null && MeterController.getInstance(this).progressDialog.isShowing()) {
            MeterController.getInstance(this).progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The home button asks to exit rather than navigate up.
            this.showExitDialog();
        } else {
            switch (menuItem.getTitle().toString().trim()) {
                case "Exit": {
                    this.showExitDialog();
                    break;
                }
                case "Settings": {
                    this.startActivity(new Intent(this, SettingsActivity.class));
                    break;
                }
            }
        }
        // Always passes the item on to the superclass, even when it was handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every return to the foreground, so access changes on the server show up
        // without a restart.
        this.fetchDongleJson();
    }
}
