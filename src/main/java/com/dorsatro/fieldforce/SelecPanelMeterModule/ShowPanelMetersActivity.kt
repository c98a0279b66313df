/*
 * Shows one site's panel meters in a searchable list and lets the user refresh them from the
 * server, edit the site's property, or open the Wi-Fi meter connection screen. onCreate reads the
 * site id and counters from the intent, wires the search bar, list and buttons, and binds the
 * adapter to the shared listOfMeters. Each onResume either downloads meters through
 * SurveyDataFetcher or calls updateSiteHeader, which shows the site name and then reloads
 * listOfMeters from DeviceSurveyDatabase. On Android 6 to 12, that step waits for a Dexter
 * permission check. Both back paths reopen ShowPanelPropertyActivity when the site appears
 * changed.
 */
package com.dorsatro.fieldforce.SelecPanelMeterModule

import com.dorsatro.fieldforce.R
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dorsatro.fieldforce.AddDeviceModule.EditPropertyActivity
import com.dorsatro.fieldforce.wifiMeterUI.connectWifiSmartMeterActivity
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import java.util.Locale

import androidx.appcompat.app.AppCompatActivity
import unnamed.SurveyDataFetcher
import unnamed.DeviceSurveyDatabase
import unnamed.FieldForceSession
import unnamed.PanelMeterListAdapter
import unnamed.PanelMeterWrapper

class ShowPanelMetersActivity : AppCompatActivity() {

    lateinit var context: Context
    lateinit var adapter: PanelMeterListAdapter
    lateinit var siteId: String
    /**
     * From the "flag" extra; any nonzero value skips the server download check and always loads
     * from the local database.
     */
    private var flag = 0
    /**
     * Meter count passed in as "totalMeters"; the back button compares it with the current
     * database count to decide whether to reopen the property screen.
     */
    private var totalHomes = 0
    private var syncManager: SurveyDataFetcher? = null
    /**
     * Set by updateSiteHeader when the stored site name differs from the name part of siteId; read
     * by both back handlers.
     */
    private var siteNameChanged = false
    /**
     * The same list object is handed to the adapter, so loadMetersFromDatabase refills it in place
     * rather than replacing it, while filtering passes the adapter a separate list.
     */
    lateinit var listOfMeters: MutableList<PanelMeterWrapper>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_panel_meters)

        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(false)
        actionBar?.setDisplayShowHomeEnabled(false)

        // A missing extra becomes an empty id rather than null.
        siteId = intent.getStringExtra("siteId") ?: ""
        flag = intent.getIntExtra("flag", 0)
        totalHomes = intent.getIntExtra("totalMeters", 0)
        syncManager = SurveyDataFetcher(this)

        context = this

        listOfMeters = mutableListOf()

        findViewById<EditText>(R.id.searchBar).hint = "Search Serial No / Name / Deal Type"

        findViewById<EditText>(R.id.searchBar).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Runs on every edit; an empty query matches every meter because any string contains
            // "".
            override fun afterTextChanged(s: Editable) {
                filterMeters(s.toString())
            }
        })

        findViewById<RecyclerView>(R.id.metersRecyclerView).layoutManager = LinearLayoutManager(context)
        adapter = PanelMeterListAdapter(context, listOfMeters, siteId)
        findViewById<RecyclerView>(R.id.metersRecyclerView).adapter = adapter
        findViewById<ImageButton>(R.id.backButton).setOnClickListener { handleBackClick(this, it) }
        findViewById<ImageButton>(R.id.editPropertyButton).setOnClickListener { handleEditClick(this, it) }
        val mPrefStore = FieldForceSession.getInstance(context).prefStore
        val flagDisplayWiFi = mPrefStore?.meterSurveyAccess

        // Only an explicit 0 hides the Wi-Fi button; a missing store or unset value leaves it
        // visible.
        if (flagDisplayWiFi!=null)
        {
            if (flagDisplayWiFi == 0) {
                findViewById<FloatingActionButton>(R.id.connectWifiButton).visibility = View.GONE
            } else {
                findViewById<FloatingActionButton>(R.id.connectWifiButton).visibility = View.VISIBLE
            }
        }
        else{
            findViewById<FloatingActionButton>(R.id.connectWifiButton).visibility = View.VISIBLE
        }

        findViewById<FloatingActionButton>(R.id.connectWifiButton).setOnClickListener { handleConnectWifiClick(this, it) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.show_panel_meters_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val menuItemTitle = item.title.toString().trim()
        // The item is matched by its visible title, so changing that title text in the menu
        // resource stops this branch from running.
        if (menuItemTitle == "Fetch Meters List") {
            // The server download only starts once every local table is synced; otherwise a toast
            // asks the user to upload first.
            if (DeviceSurveyDatabase.getInstance(context).allTablesSynced()) {
                val isTransformerSite = DeviceSurveyDatabase.hasTransformerSite(this, siteId)
                if (syncManager != null) {
                    syncManager!!.downloadSiteMeters(siteId, isTransformerSite, 7)
                }
            } else {
                val message = "Please click on upload data for sync local data"
                val duration = Toast.LENGTH_LONG
                Toast.makeText(context, message, duration).show()
            }

            // Both paths return the superclass result, so this screen never reports the item as
            // consumed.
            return super.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Unlike the back button, this path checks only the site name change, not the meter count.
        if (siteNameChanged) {
            val intent = Intent(context, ShowPanelPropertyActivity::class.java)
            // With CLEAR_TOP, if the property screen is already in the task, the activities above
            // it are removed instead of stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
        finish()
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if Android version is 13 or higher (API level 33+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // For Android 13 and above, directly fetch homes
                fetchMetersIfNeeded()
            } else {
                // For lower versions (API level 23 to 32), request permissions
                requestPermissionsAndFetch()
            }
        } else {
            // For devices running below Android 6 (API level 23), directly fetch homes
            fetchMetersIfNeeded()
        }

        //Filter meters after edit property
        val searchQuery =
            findViewById<EditText>(R.id.searchBar).getText().toString().trim()
        // Re-applies the text still in the search bar so the list stays filtered after returning
        // from another screen.
        if (searchQuery.length > 0) {
            filterMeters(searchQuery)
        }
    }

    private fun handleConnectWifiClick(activity: ShowPanelMetersActivity, view: View) {
        val intent = Intent(activity.context, connectWifiSmartMeterActivity::class.java)
        intent.putExtra("siteId", activity.siteId)
        intent.putExtra("DeviceType", "WIFI")
        activity.startActivity(intent)
    }

    /**
     * Reopens the property screen when the site name changed or the meter count moved, e.g. opened
     * with totalHomes 5 and the database now holds 6.
     */
    private fun handleBackClick(activity: ShowPanelMetersActivity, view: View) {
        if (activity.siteNameChanged || activity.totalHomes != DeviceSurveyDatabase.getInstance(activity.context).countHomesInSite(
                activity.siteId
            )
        ) {
            val intent = Intent(activity.context, ShowPanelPropertyActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
        }
        activity.finish()
    }

    private fun handleEditClick(activity: ShowPanelMetersActivity, view: View) {
        val intent = Intent(activity.context, EditPropertyActivity::class.java)
        intent.putExtra("siteId", activity.siteId)
        // A panel meter's survey row keeps its serial as its DCU grid id.
        intent.putExtra("dcuGridId", activity.listOfMeters.firstOrNull()?.meterSerialNo)
        activity.startActivity(intent)
    }

    /**
     * The server is queried only when flag is 0, the site has no local rows and the network is up;
     * every other case, including offline with no rows, goes to updateSiteHeader.
     */
    private fun fetchMetersIfNeeded() {
        if (flag == 0) {
            val homeRowCount = DeviceSurveyDatabase.getInstance(context)
                .countHomesInSite(siteId)
            if (homeRowCount == 0 && FieldForceSession.getInstance(context)
                    .isNetworkConnected
            ) {
                // Fetch homes from the server
                val isTransformerSite = DeviceSurveyDatabase.hasTransformerSite(this, siteId)
                if (syncManager != null) {
                    syncManager!!.downloadMetersData(siteId, isTransformerSite, 7)
                }
            } else {
                updateSiteHeader()
            }
        } else {
            updateSiteHeader()
        }
    }

    /**
     * Falls back to the name embedded in siteId when getSiteName returns "-1", e.g. siteId
     * "12_North" shows "North". If the stored name is "Main" instead, "North" differs and
     * siteNameChanged becomes true. It always ends by reloading the meter list.
     */
    fun updateSiteHeader() {
        var siteName = DeviceSurveyDatabase.getInstance(context).getSiteName(siteId)
        findViewById<TextView>(R.id.siteNameText).text = siteName

        if (siteName == "-1") {
            if (siteId.contains("_")) {
                val separated =
                    siteId.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                siteName = separated[1]
            } else {
                siteName = siteId
            }
            findViewById<TextView>(R.id.siteNameText).text = siteName
        }

        // Only ids containing an underscore can mark the name as changed; the comparison ignores
        // case, so "north" and "North" match.
        if (siteId.contains("_")) {
            val separatedFK =
                siteId.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            val sideNameExtract = separatedFK[1]
            if (!sideNameExtract.equals(siteName, ignoreCase = true)) {
                siteNameChanged = true
            }
        }
        loadMetersFromDatabase()
    }

    /**
     * Clears and refills the shared list; a null or empty cursor leaves it empty and the adapter
     * is still notified.
     */
    private fun loadMetersFromDatabase() {
        listOfMeters.clear()
        val cursor: Cursor? = DeviceSurveyDatabase.getInstance(context)
            .getMeterDetailsBySite(siteId)
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Columns are read by position, so this order must match the column order of the
                // getMeterDetailsBySite query.
                listOfMeters.add(
                    PanelMeterWrapper(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getDouble(4),
                        cursor.getDouble(5),
                        cursor.getDouble(6),
                        cursor.getInt(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getInt(10)
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor?.close()

        refreshAdapter(listOfMeters)
    }

    /**
     * Keeps meters whose serial number, name or deal type contains the query, ignoring case, e.g.
     * "ab" matches serial "XAB12". listOfMeters itself is left untouched.
     */
    private fun filterMeters(query: String) {
        val filteredList: MutableList<PanelMeterWrapper> = ArrayList()
        for (meterDetails in listOfMeters) {
            if (meterDetails.meterSerialNo.lowercase(Locale.getDefault())
                    .contains(query.lowercase(Locale.getDefault())) ||
                meterDetails.meterName.lowercase(Locale.getDefault())
                    .contains(query.lowercase(Locale.getDefault())) ||
                 meterDetails.dealType.lowercase(Locale.getDefault())
                    .contains(query.lowercase(Locale.getDefault()))
            ) {
                filteredList.add(meterDetails)
            }
        }
        // Guards against the adapter not yet being created.
        if (::adapter.isInitialized) {
            adapter.setMeters(filteredList)
        }
    }

    /**
     * Asks for the permissions configured in the builder's listener and, once all are granted,
     * applies the same download-or-load rule as fetchMetersIfNeeded. If any is refused, nothing
     * loads, and a permanent refusal also shows the builder's rationale dialog.
     */
    private fun requestPermissionsAndFetch() {

        val permissionBuilder = ShowPanelMetersPermissionBuilder(context)
        permissionBuilder.getListener().withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (report.areAllPermissionsGranted()) {
                    if (DeviceSurveyDatabase.getInstance(context).countHomesInSite(siteId) == 0
                        && FieldForceSession.getInstance(context).isNetworkConnected
                    ) {
                        val isTransformerSite = DeviceSurveyDatabase.hasTransformerSite(context, siteId)
                        if (syncManager != null) {
                            syncManager!!.downloadMetersData(siteId, isTransformerSite, 7)
                        }
                    } else {
                        updateSiteHeader()
                    }
                }
                if (report.isAnyPermissionPermanentlyDenied) {
                    permissionBuilder.showRationaleDialog()
                }
            }

            override fun onPermissionRationaleShouldBeShown(
                permissions: List<PermissionRequest>, token: PermissionToken
            ) {
                // Continues the request so the system prompt is shown again instead of being
                // cancelled.
                token.continuePermissionRequest()
            }
        }).withErrorListener { error: DexterError ->
            Toast.makeText(
                applicationContext,
                "Error occurred! $error", Toast.LENGTH_SHORT
            ).show()
        }.onSameThread().check()
    }

    /**
     * Tells the adapter that the shared listOfMeters changed, provided the adapter exists.
     */
    private fun refreshAdapter(newList: MutableList<PanelMeterWrapper>) {
        if (::adapter.isInitialized) {
            adapter.notifyDataSetChanged() // Notify adapter about data changes
        }
    }
}
