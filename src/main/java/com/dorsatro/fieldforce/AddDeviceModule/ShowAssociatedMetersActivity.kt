/*
 * Lists the meters associated with one DCU grid and lets the user search them and open related
 * screens. onCreate reads the ids from intent extras and wires the search box, the RecyclerView
 * adapter, and buttons gated by access flags from FieldForceSession's prefStore. Every onResume
 * checks runtime permissions, then refreshDeviceState either loads from DeviceSurveyDatabase or
 * asks the SurveyDataFetcher presenter to download; when the ids are missing, it picks the
 * feeder's first DCU. loadSiteAndMeters shows the site name, sets returnToVdcu for back
 * navigation, and calls loadMeters, which refills listOfMeters with conflicting meters ahead of
 * the rest and then notifies the adapter. filterMeters hands the adapter a filtered copy, so
 * listOfMeters stays the full source for later searches.
 */
package com.dorsatro.fieldforce.AddDeviceModule

import com.dorsatro.fieldforce.R
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorsatro.fieldforce.VDCUHealth.Activities.VdcuHealthCheckupActivity
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import java.util.Locale

import androidx.core.app.ActivityCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import unnamed.SurveyDataFetcher
import unnamed.DeviceSurveyDatabase
import unnamed.FieldForceSession
import unnamed.AssociatedMeter
import unnamed.AssociatedMeterListAdapter

class ShowAssociatedMetersActivity : AppCompatActivity() {

    /**
     * All lateinit fields are assigned in onCreate, so any method that reads them must run after
     * it; onResume and the listeners set up there do.
     */
    lateinit var context : Context
    lateinit var listOfMeters : MutableList<AssociatedMeter>
    lateinit var listOfConflictMeterSerial: MutableList<String>
    lateinit var adapter: AssociatedMeterListAdapter
    /**
     * The three ids start as the intent extras, with "" when an extra is missing.
     * refreshDeviceState or setIdentifiers may overwrite them later.
     */
    lateinit var dcuGridId: String
    lateinit var dcuId: String
    lateinit var siteId: String
    private var flag:Int = 0
    /**
     * Created in onCreate; calls go through ?. and are skipped when it is null.
     */
    private var presenter : SurveyDataFetcher? = null
    /**
     * Set to true by loadSiteAndMeters and never reset here. While it is true, both back paths
     * reopen ShowVDCUActivity before finishing.
     */
    private var returnToVdcu = false



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_associated_meters)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        var actionBar = supportActionBar
        actionBar?.setDisplayShowHomeEnabled(false)
        actionBar?.setDisplayShowTitleEnabled(false)
        // A missing extra becomes an empty string, which refreshDeviceState treats as no id; it
        // then falls back to the first DCU of the session feeder.
        dcuId = intent.getStringExtra("dcuId") ?: ""
        dcuGridId = intent.getStringExtra("dcuGridId") ?: ""
        siteId = intent.getStringExtra("siteId") ?: ""
        flag = intent.getIntExtra("flag",0)
        presenter = SurveyDataFetcher(this)
        context = this
        listOfMeters = ArrayList<AssociatedMeter>()
        listOfConflictMeterSerial = ArrayList<String>()

        // filterMeters matches the typed text against meterMapping, serialNo and meterAddress.
        findViewById<EditText>(R.id.searchEditText).hint = "Meter Room No/Serial No/Address"
        findViewById<EditText>(R.id.searchEditText).addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(editable: Editable) {
                // Runs after every edit with the untrimmed text, so a trailing space narrows the
                // match; clearing the box passes an empty string, which matches every meter.
                filterMeters(editable.toString())
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

        })
        findViewById<RecyclerView>(R.id.metersRecyclerView).setLayoutManager(LinearLayoutManager(this))
        // The adapter receives listOfMeters and the ids as they are now. refreshDeviceState may
        // replace the ids afterwards, so refreshMeterList passes them again through setDcuInfo.
        adapter = AssociatedMeterListAdapter(this, listOfMeters, dcuGridId,siteId,dcuId)
        findViewById<RecyclerView>(R.id.metersRecyclerView).setAdapter(adapter)



        findViewById<ImageButton>(R.id.backButton).setOnClickListener({
            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing ShowVDCUActivity in
            // the task. This activity finishes in either case.
            if (returnToVdcu){
                val intent = Intent(context, ShowVDCUActivity::class.java)
                // Add flags to clear the activity stack
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)

            }
            finish()
        })

        // Edit Property Button Visibility Permission
        var permission:Int ?= FieldForceSession.getInstance(context).prefStore?.editPropertyAccess
        // A null prefStore or an unset flag leaves the button visible; only an explicit 0 hides
        // it. For example, editPropertyAccess 0 gives GONE, while 1 or null gives VISIBLE.
        if (permission != null && permission == 0){
            findViewById<ImageButton>(R.id.editPropertyButton).setVisibility(View.GONE)
        }else{
            findViewById<ImageButton>(R.id.editPropertyButton).setVisibility(View.VISIBLE)
        }
        // The listener is attached even when the button is hidden. updateSiteVisibility can still
        // hide the button later when siteId is empty.
        findViewById<ImageButton>(R.id.editPropertyButton).setOnClickListener({
            var intent = Intent(context, EditPropertyActivity::class.java)
            intent.putExtra("dcuGridId", dcuGridId)
            intent.putExtra("dcuId", dcuId)
            intent.putExtra("siteId", siteId)
            startActivity(intent)
        })

        // Meter association button visibility permission
        permission = FieldForceSession.getInstance(context).prefStore?.meterSurveyAccess
        // Same rule with meterSurveyAccess: only a value of 0 hides the associate FAB.
        if (permission != null && permission == 0){
            findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.associateMeterFab).setVisibility(View.GONE)
        }else{
            findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.associateMeterFab).setVisibility(View.VISIBLE)
        }
        findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.associateMeterFab).setOnClickListener({
            val intent = Intent(context, MeterVdcuAssociationActivity::class.java)
            intent.putExtra("dcuGridId", dcuGridId)
            intent.putExtra("dcuId", dcuId)
            intent.putExtra("siteId", siteId)
            startActivity(intent)
        })


    }

    /**
     * Acts only when siteId is empty: it shows the no-site panel and hides both the FAB and the
     * edit button. It never makes them visible again, so they stay hidden for the rest of this
     * activity instance.
     */
    fun updateSiteVisibility(){
        if (siteId.equals("")) {
            findViewById<LinearLayout>(R.id.noSiteLayout).setVisibility(View.VISIBLE)
            findViewById<com.google.android.material.floatingactionbutton.FloatingActionButton>(R.id.associateMeterFab).setVisibility(View.GONE)
            findViewById<ImageButton>(R.id.editPropertyButton).setVisibility(View.GONE)

        }
    }


    /**
     * Rebuilds listOfMeters in four passes, and each later query is handed the serials collected
     * so far. Example: the serial-duplicate query returns A and B, and the address query then
     * returns C. The mapping query and the final query both receive [A, B, C], and the list
     * becomes A, B, C flagged true, followed by the remaining meters flagged false.
     */
    private fun loadMeters(){
        // Get and Display the List of Meters Associated to DCU
        listOfConflictMeterSerial.clear()
        // Both lists are cleared first, so repeated loads on each resume rebuild the list rather
        // than append to it.
        listOfMeters.clear()

        // Fetch and add conflict(Duplicates by Serial Number) meters
        val cursor_0 = DeviceSurveyDatabase.getInstance(context).getDuplicateSerialMeters(dcuGridId)
        // A null cursor skips this pass, and an empty cursor is closed without adding rows; the
        // later passes follow the same pattern.
        if (cursor_0 != null) {
            if (cursor_0.moveToFirst()) {
                do {
                    // Column 0 is both the first AssociatedMeter argument and the serial that
                    // later passes receive. A serial returned twice by this query is added twice
                    // to both lists.
                    listOfConflictMeterSerial.add(cursor_0.getString(0))
                    // Conflict rows pass true and take columns 7 and 8 for the last two arguments.
                    listOfMeters.add(
                        AssociatedMeter(
                            cursor_0.getString(0),
                            cursor_0.getString(1),
                            cursor_0.getString(2),
                            cursor_0.getInt(3),
                            cursor_0.getString(4),
                            cursor_0.getString(5),
                            cursor_0.getString(6),
                            true,cursor_0.getInt(7),cursor_0.getString(8)
                        )
                    )
                } while (cursor_0.moveToNext())
            }
            cursor_0.close()
        }
        "conflict meter serial list size:${listOfMeters.size}"

        // Fetch and add conflict(Duplicates by Serial Number + Address) meters
        // Exclude previously included meters
        val cursor_1 = DeviceSurveyDatabase.getInstance(context).getDuplicateGpIpMeters(dcuGridId,listOfConflictMeterSerial)
        if (cursor_1 != null) {
            if (cursor_1.moveToFirst()) {
                do {
                    // Serials from this pass are appended too, so the mapping query and the final
                    // query are handed them as well.
                    listOfConflictMeterSerial.add(cursor_1.getString(0))
                    listOfMeters.add(
                        AssociatedMeter(
                            cursor_1.getString(0),
                            cursor_1.getString(1),
                            cursor_1.getString(2),
                            cursor_1.getInt(3),
                            cursor_1.getString(4),
                            cursor_1.getString(5),
                            cursor_1.getString(6),
                            true,cursor_1.getInt(7),cursor_1.getString(8)
                        )
                    )
                } while (cursor_1.moveToNext())
            }
            cursor_1.close()
        }
        "conflict meter serial + address list size:${listOfMeters.size}"

        // Fetch and add conflict(Duplicates by Serial Number + Address + Mapping) meters
        // Exclude previously included meters
        val cursor_2 = DeviceSurveyDatabase.getInstance(context).getDuplicateMeterMappings(dcuGridId,listOfConflictMeterSerial)
        if (cursor_2 != null) {
            if (cursor_2.moveToFirst()) {
                do {
                    listOfConflictMeterSerial.add(cursor_2.getString(0))
                    listOfMeters.add(
                        AssociatedMeter(
                            cursor_2.getString(0),
                            cursor_2.getString(1),
                            cursor_2.getString(2),
                            cursor_2.getInt(3),
                            cursor_2.getString(4),
                            cursor_2.getString(5),
                            cursor_2.getString(6),
                            true,cursor_2.getInt(7),cursor_2.getString(8)
                        )
                    )
                } while (cursor_2.moveToNext())
            }
            cursor_2.close()
        }
        "conflict meter serial + address + mapping list size:${listOfMeters.size}"

        // Fetch and add rest meters
        // Exclude previously included meters
        val cursor = DeviceSurveyDatabase.getInstance(context).getMetersExcluding(dcuGridId,listOfConflictMeterSerial)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    listOfMeters.add(
                        AssociatedMeter(
                            cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getInt(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            false,
                            cursor.getInt(8),cursor.getString(9)
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        "meters list size:${listOfMeters.size}"
        // Notifying metersListAdapter  to update the list of meter...
        refreshMeterList(listOfMeters)
    }
    /**
     * Called from refreshDeviceState after the ids are settled. It sets the site header and
     * returnToVdcu before loading the meters.
     */
    fun loadSiteAndMeters(){
        updateSiteVisibility()
        // Set the site name
        var siteName = DeviceSurveyDatabase.getInstance(context).getSiteName(siteId)
        " site id:$siteId"
        " site name:$siteName"
        findViewById<TextView>(R.id.siteNameText).setText(siteName)
        // A "-1" result is treated as unknown, and the name falls back to the second
        // underscore-separated part of siteId, or to the whole siteId if it has no underscore. For
        // example, "S1_Alpha" shows "Alpha", "S1_Alpha_B" also shows "Alpha", and "S1" shows "S1".
        if (siteName.equals("-1")){
            if (siteId.contains("_")) {
                siteName = siteId.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            }else{
                siteName = siteId
            }
            findViewById<TextView>(R.id.siteNameText).setText(siteName)
        }

        // Return to the VDCU list on back when the site id part no longer matches the site name
        if (siteId.contains("_")){
            val siteIdPart = siteId.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            if (!siteIdPart.equals(siteName,ignoreCase = true)) {
                returnToVdcu = true
            }
        }
        // loadMeters runs even when the site name is unknown, because the meter queries use only
        // dcuGridId.
        loadMeters()

    }
    /**
     * Used on API 23 to 32. The permissions requested are set inside PermissionHelper and reached
     * through getListener. refreshDeviceState runs only when every permission is granted; on any
     * denial nothing loads and this listener shows no message, while a Dexter error shows a toast.
     */
    private fun requestPermissionsAndLoad(){
        // Requesting permissions in runtime
        PermissionRequestBuilder(context)
            .getListener()
            .withListener(object: MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        refreshDeviceState()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continues the request without showing a rationale, so the system prompt
                    // appears directly.
                    token.continuePermissionRequest()
                }

            }).withErrorListener({ error ->
                Toast.makeText(applicationContext, "Error occurred! " + error, Toast.LENGTH_SHORT)
                    .show()
            }).onSameThread().check()
    }

    /**
     * Same behaviour as the toolbar back button, so the system back gesture and the back button
     * navigate alike.
     */
    override fun onBackPressed() {
        if (returnToVdcu) {
            val intent = Intent(context, ShowVDCUActivity::class.java)
            // Add flags to clear the activity stack
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)

        }
        finish()
    }



    // For setting Burger menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Menu items use a stricter rule than the buttons: an item is shown only when its flag
        // equals 1, so a null prefStore or null flag hides it. The !! calls require menu to be
        // non-null and the inflated menu to contain all three ids.
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.associated_meters_menu,menu)

        val Remoteitem: MenuItem? = menu?.findItem(R.id.remoteMenuItem)
        val RemotepermissionItem = FieldForceSession.getInstance(context).prefStore?.commandExecutionAccess
        if (RemotepermissionItem != null && RemotepermissionItem == 1){
            Remoteitem!!.setVisible(true)
        }else{
            Remoteitem!!.setVisible(false)
        }

        val Deviceitem: MenuItem? = menu?.findItem(R.id.deviceMenuItem)
        val DevicepermissionItem = FieldForceSession.getInstance(context).prefStore?.assignAccess
        if (DevicepermissionItem != null && DevicepermissionItem == 1){
            Deviceitem!!.setVisible(true)
        }else{
            Deviceitem!!.setVisible(false)
        }

        val Powericem: MenuItem? = menu?.findItem(R.id.powerMenuItem)
        // Checks prefStore directly instead of through ?., with the same outcome: a null prefStore
        // hides the power item.
        if (FieldForceSession.getInstance(context).prefStore!=null) {
            val PowerpermissionItem = FieldForceSession.getInstance(context).prefStore.commandExecutionAccess
            if (PowerpermissionItem != null && PowerpermissionItem == 1) {
                Powericem!!.setVisible(true)
            } else {
                Powericem!!.setVisible(false)
            }
        }else{
            Powericem!!.setVisible(false)
        }


        // Returning true lets the inflated menu be displayed.
        return true



    }
    /**
     * Dispatch uses the item's title text, not its id, after trimming leading and trailing
     * characters up to and including space. Changing or translating a title in
     * associated_meters_menu therefore stops its branch from matching. Unmatched titles do
     * nothing, and the method always returns super's result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.title.toString().trim { it <= ' ' }){
            "CheckIn" -> {

                // CheckIn always sends CommandExecutionAccess 0 and an empty command list.
                // AssignAccess falls back to 1 when prefStore is null, whereas the power branch
                // falls back to 0.
                val intent = Intent(this, PrepaidDashActivity::class.java)
                intent.putExtra("SiteId", siteId)
                intent.putExtra("SerialNumber", dcuGridId)

                if (FieldForceSession.getInstance(context).prefStore!=null) {
                    intent.putExtra("CommandExecutionAccess", 0)
                    intent.putExtra("AssignAccess", FieldForceSession.getInstance(context).prefStore.assignAccess)
                    intent.putStringArrayListExtra("CommandsList", ArrayList())
                }else{
                    intent.putExtra("CommandExecutionAccess", 0)
                    intent.putExtra("AssignAccess", 1)
                    intent.putStringArrayListExtra("CommandsList", ArrayList())
                }

                startActivity(intent)
            }
            "Turn Power On/Off" -> {
                // Passes the session's access flags and command list; without prefStore, all three
                // are zero or empty.
                val intent = Intent(this, RelayControlActivity::class.java)
                intent.putExtra("SiteId", siteId)
                intent.putExtra("SerialNumber", dcuGridId)

                if (FieldForceSession.getInstance(context).prefStore!=null) {
                    intent.putExtra("CommandExecutionAccess", FieldForceSession.getInstance(context).prefStore.commandExecutionAccess)
                    intent.putExtra("AssignAccess", FieldForceSession.getInstance(context).prefStore.assignAccess)
                    intent.putStringArrayListExtra("CommandsList", FieldForceSession.getInstance(context).prefStore.commandsList)
                }else{
                    intent.putExtra("CommandExecutionAccess", 0)
                    intent.putExtra("AssignAccess", 0)
                    intent.putStringArrayListExtra("CommandsList", ArrayList())
                }

                startActivity(intent)
            }
            "VDCU WiFi Health" -> {
                val intent = Intent(this, VdcuHealthCheckupActivity::class.java)
                // The grid id is sent as the ConsumerMeterSerialNumber extra.
                intent.putExtra("ConsumerMeterSerialNumber", dcuGridId)
                val vdcuPassword = "<vdcu-password>"
                intent.putExtra("MeterPassword", vdcuPassword)
                startActivity(intent)
            }
            "Fetch Rooms List" -> {
                // Rooms for the site are deleted first, whether or not presenter exists. If
                // presenter is null, the site's rooms are removed and nothing is fetched.
                DeviceSurveyDatabase.getInstance(context).deleteRoomsBySite(siteId)
                presenter?.fetchRoomsList(FieldForceSession.getInstance(context).feeder,siteId,DeviceSurveyDatabase.getInstance(context).getSiteName(siteId))
            }
            "Property Report" -> {
                val quetionIntent = Intent(this, PropertyReportActivity::class.java)

                quetionIntent.putExtra("SiteId", siteId)
                quetionIntent.putExtra("GridId", dcuGridId)
                startActivity(quetionIntent)
            }
        }
        return super.onOptionsItemSelected(item)
    }




    /**
     * Shared by the request in onResume, the re-request below and the check in
     * onRequestPermissionsResult. Results that arrive with any other code are ignored here.
     */
    private val permissionRequestCode = 1012

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // If any result is not granted, a toast is shown and the same four permissions are
        // requested again with the same code. This repeats while a denied permission can still be
        // asked for.
        if (requestCode == permissionRequestCode) {
            // An empty grantResults array, which Android delivers for a cancelled request, leaves
            // this true, so refreshDeviceState still runs.
            var allPermissionsGranted = true

            // Check if all requested permissions are granted
            for (grantResult in grantResults) {
                // Stops at the first denial, so only the first denied permission is logged.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false
                    "onRequestPermissionsResult: Permission not granted: ${permissions[grantResults.indexOf(grantResult)]}"
                    break
                }
            }

            if (allPermissionsGranted) {
                // All permissions granted, load the data
                refreshDeviceState()
            } else {
                // If the permission is denied, show a toast message and request again if it can still be asked for
                Toast.makeText(this, "Sorry! The requested permissions are needed to proceed.", Toast.LENGTH_LONG).show()

                // True only while some denied permission can still show a rationale, that is, the
                // user has not opted out of further prompts. A result missing from grantResults
                // counts as denied through getOrNull. Once no denied permission can be asked
                // again, the loop ends and nothing loads on this path.
                val canAskAgain = permissions.indices.any { i ->
                    grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])
                }
                if (canAskAgain) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_MEDIA_IMAGES,  // For accessing images
                            Manifest.permission.CAMERA              // For camera access
                        ),
                        permissionRequestCode
                    )
                }
            }
        }
    }

    /**
     * Runs each time the activity returns to the foreground, so the permission check and the data
     * refresh repeat after any screen started from here closes.
     */
    override fun onResume() {
        super.onResume()
        // Runtime permissions exist from API 23 onward. API 33 and above request the four
        // permissions listed below directly, and the result arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Permissions required for Android 13 (API level 33) and above
                val permissionsToRequest = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_MEDIA_IMAGES,  // For accessing images
                    Manifest.permission.CAMERA              // For camera access
                )

                // Check if we can proceed without requesting permissions
                var allPermissionsGranted = true
                // Stops at the first permission that has not been granted yet.
                for (permission in permissionsToRequest) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false
                        break
                    }
                }

                if (allPermissionsGranted) {
                    // All permissions are already granted, load the data
                    refreshDeviceState()
                } else {
                    // Request permissions if they haven't been granted
                    ActivityCompat.requestPermissions(this, permissionsToRequest, permissionRequestCode)
                }
            } else {
                // For Android versions below 13 (API level 33), request permissions through the permission helper
                requestPermissionsAndLoad()
            }
        } else {
            // For versions below Marshmallow (API level 23), no need to request runtime permissions
            refreshDeviceState()
        }

        // Filter meters based on search input when the activity resumes
        var filteredSearch = findViewById<EditText>(R.id.searchEditText).getText().toString().trim()
        // Reapplies the trimmed search text after the refresh. An empty box skips filtering, so
        // the adapter keeps the list it already has.
        if (filteredSearch.length > 0){
            filterMeters(filteredSearch)
        }

    }

    /**
     * Re-sends the current ids to the adapter before notifyDataSetChanged, because
     * refreshDeviceState can replace them after the adapter was built. The parameter is only
     * checked for emptiness: a size of 0 shows the toast.
     */
    private fun refreshMeterList(listofMeters: List<AssociatedMeter>) {
        // Update the adapter with the new list of meters if it has been initialized
        if (::adapter.isInitialized) {
            adapter.setDcuInfo(siteId,dcuId,dcuGridId)
            adapter.notifyDataSetChanged()
        }

        // Show a toast message if the list of meters is empty
        if (listofMeters.size <= 0) {
            Toast.makeText(this, "No meters associated with this vdcu", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Case-insensitive substring match in the default locale over meterMapping, serialNo and
     * meterAddress; a meter matching any one field is kept in list order. For example, "ab" keeps
     * a meter with serial "AB12", and an empty query keeps every meter. The result goes to the
     * adapter as a new list through setMeters, so listOfMeters is not narrowed.
     */
    private fun filterMeters(filteredSearch: String) {
        val filteredList = mutableListOf<AssociatedMeter>()

        // Filter meters based on search criteria
        for (meterData in listOfMeters) {
            if (meterData.meterMapping.lowercase(Locale.getDefault()).contains(filteredSearch.lowercase(Locale.getDefault())) ||
                meterData.serialNo.lowercase(Locale.getDefault()).contains(filteredSearch.lowercase(Locale.getDefault())) ||
                meterData.meterAddress.lowercase(Locale.getDefault()).contains(filteredSearch.lowercase(Locale.getDefault()))) {
                filteredList.add(meterData)
            }
        }

        // Update the adapter with the new filtered list if it has been initialized
        if (::adapter.isInitialized) {
            adapter.setMeters(filteredList)
        }
    }

    /**
     * Only assigns the ids; nothing reloads until refreshDeviceState or loadSiteAndMeters runs,
     * and the adapter receives the new ids at the next refreshMeterList.
     */
    fun setIdentifiers(siteIdValue: String, dcuIdValue: String, dcuGridIdValue: String) {
        this.siteId = siteIdValue
        this.dcuId = dcuIdValue
        this.dcuGridId = dcuGridIdValue
    }



    /**
     * Decides whether meters come from the local database or a download. Because && binds tighter
     * than ||, the first branch runs when either id is non-empty; the null checks are always true
     * for these non-null lateinit strings. When ids are present, local data is used if
     * countSingleMeterSerials for the grid is non-zero; otherwise the presenter downloads meters
     * for the site. When siteId alone is set, that count is queried with an empty grid id.
     */
    fun refreshDeviceState() {
        if( dcuGridId != null && !dcuGridId.equals("", true) || siteId != null && !siteId.equals("", true)) {

            // Load the meters locally if any were already downloaded for this grid, otherwise download them from the server
            if (DeviceSurveyDatabase.getInstance(context).countSingleMeterSerials(dcuGridId) != 0) {
                loadSiteAndMeters()
            } else {
                // The transformer flag comes from the static hasTransformerSite check for this
                // siteId.
                var isTransformer = DeviceSurveyDatabase.hasTransformerSite(context, siteId)
                presenter?.downloadMetersData(siteId,isTransformer,1)
            }

        }else {
            // With no ids, the feeder's DCU and site data is downloaded when no DCUs for that
            // feeder are stored locally.
            if (DeviceSurveyDatabase.getInstance(context)
                    .countDcusByFeeder(FieldForceSession.getInstance(context).feeder) == 0
            ) {
                // Need to fetch VDCU-site data from server
                presenter?.downloadVdcuSite(FieldForceSession.getInstance(context).feeder,8)

            } else {
                // This is a separate count from countDcusByFeeder. When it is zero,
                // updateSiteVisibility shows the no-site layout, because siteId is still empty at
                // this point.
                if (DeviceSurveyDatabase.getInstance(context)
                        .countDcuIds(FieldForceSession.getInstance(context).feeder) >= 1
                ) {

                    // At least one dcuId is available for this feeder.
                    // Pick the first for processing.
                    val cursor = DeviceSurveyDatabase.getInstance(context)
                        .getDcusByFeeder(FieldForceSession.getInstance(context).feeder)
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // Only the first row is used: columns 3, 0 and 4 supply siteId,
                            // dcuGridId and dcuId. An empty cursor leaves the ids empty and loads
                            // nothing.
                            siteId = cursor.getString(3)
                            dcuGridId = cursor.getString(0)
                            dcuId = cursor.getString(4)

                            // Load the meters locally if any were already downloaded for this grid, otherwise download them from the server
                            if (DeviceSurveyDatabase.getInstance(context)
                                    .countSingleMeterSerials(dcuGridId) != 0
                            ) {
                                loadSiteAndMeters()
                            } else {
                                var isTransformer = DeviceSurveyDatabase.hasTransformerSite(context, siteId)
                                presenter?.downloadMetersData(siteId,isTransformer,1)
                            }
                        }
                        // Closed after the load or download call returns, including when the
                        // cursor had no rows.
                        cursor.close()
                    }
                } else {
                    updateSiteVisibility()
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
