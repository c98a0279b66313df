/*
 * Shows the bills of one site as a searchable list or as markers on an osmdroid map, tracks the
 * device's GPS position, and runs a dialog that opts a consumer into e-bills by OTP. onCreate
 * wires the search box and calls setupMap, which builds the two overlays and starts location
 * updates. onResume reloads the bills from the local database into consumers, redraws the markers
 * and recentres the map, while onPause and onStop detach the location listeners. filterConsumers
 * narrows that same list for both the adapter and the map. The OTP dialog sends status, send and
 * verify requests through Volley, and the companion handlers update the dialog's views and hide
 * customAJProgressDialog, so those views must be bound before any reply arrives.
 */
package com.dorsatro.fieldforce.BillDistribution.Activities

import com.dorsatro.fieldforce.R
import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewMedium
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular
import com.dorsatro.fieldforce.Others.MultiSelectSpinner.SingleSpinnerSearch

import java.util.Locale

import org.json.JSONObject
import org.osmdroid.api.IGeoPoint
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.ItemizedIconOverlay
import org.osmdroid.views.overlay.OverlayItem

import unnamed.Bill
import androidx.appcompat.app.AppCompatActivity
import unnamed.BillAdapter
import unnamed.FieldForceDatabase
import unnamed.FieldForceSession
import unnamed.ProgressDialogHelper
import unnamed.SiteItem
import unnamed.AppUtils
import com.google.gson.Gson
import com.android.volley.Response
import androidx.core.content.ContextCompat
import com.android.volley.AuthFailureError
import unnamed.RequestQueueProvider
import com.android.volley.VolleyError
import com.android.volley.DefaultRetryPolicy

class SearchConsumerActivity : AppCompatActivity() {

    private val REQUEST_CODE: Int = 1337
    /**
     * Bill rows for the current site, rebuilt from the database by loadConsumers on each resume.
     * filterConsumers, updateOverlays, centerMap and the map tap handler all read this list, and
     * the adapter is built over it.
     */
    val consumers = mutableListOf<Bill>()
    /**
     * Replaced by each OTP request before it is queued and hidden by the companion handlers, so it
     * must be assigned by requestOtp, verifyOtp or checkOtpStatus before any handler runs.
     */
    lateinit var customAJProgressDialog: ProgressDialogHelper
    private val PERMISSIONS = arrayOf(
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.CAMERA",
        "android.permission.READ_EXTERNAL_STORAGE"
    )
    private var consumerAdapter: BillAdapter? = null
    var mapController: MapController? = null
    /**
     * When true, each GPS fix recentres the map on the device and centerMap leaves the centre
     * alone. It starts false and is flipped by the ibAutoCenter button, which also swaps the
     * button's icon.
     */
    private var autoCenter: Boolean = false
    /**
     * Holds at most one item, the latest fix, because updateMyLocation clears it before each add.
     * Null until setupMap runs.
     */
    private var myLocationOverlay: MarkerOverlay? = null
    /**
     * Holds the consumer markers rebuilt by updateOverlays; null until setupMap runs.
     */
    private var meterOverlay: MarkerOverlay? = null
    lateinit var project: String

    /**
     * Chooses which bills getJoinedBillingData returns, both for loadConsumers and for the
     * dialog's consumer spinner.
     */
    lateinit var siteName: String
    /**
     * These dialog views are bound again each time showSearchDialog opens a dialog, so the
     * companion handlers always act on the newest dialog.
     */
    lateinit var tilEBillMobileNumber: TextInputLayout
    lateinit var btSendOTP: Button
    lateinit var tilVerifyOTP: TextInputLayout
    lateinit var btVerifyOTP: Button
    lateinit var tvVerifiedMsg: CustomTextViewMedium
    lateinit var tvNotVerifiedMsg: CustomTextViewMedium

    lateinit var spConsumerId: SingleSpinnerSearch
    lateinit var tvEBillStatus: CustomTextViewMedium
    lateinit var tvSelectedConsumerIdLabel: CustomTextViewRegular
    lateinit var tvSelectedConsumerId: CustomTextViewRegular

    lateinit var etConsumerMobile: TextInputEditText
    lateinit var etConsumerOTP: TextInputEditText

    /**
     * True shows the RecyclerView and false shows the map. loadConsumers restores whichever view
     * this names after a reload.
     */
    var listMode = true

    /**
     * setupMap assigns it before its permission check. onCreate always calls setupMap, so the
     * field is set before any of the lifecycle methods dereference it with !!.
     */
    var locationManager: LocationManager? = null
    /**
     * Used only below API 24, where the GpsStatus.Listener API stands in for the GNSS callback.
     */
    private var gpsStatusListener: GpsStatusWatcher? = null
    lateinit var context: Context
    /**
     * Created lazily on first access, so GnssStatus.Callback, which needs API 24, is only
     * instantiated inside the branches that check SDK_INT >= N.
     */
    @delegate:SuppressLint("NewApi")
    private val gnssCallback by lazy { object : GnssStatus.Callback() {
        override fun onSatelliteStatusChanged(status: GnssStatus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val satelliteCount = status.satelliteCount
                "GNSS Status: $satelliteCount satellites."
            }
        }

        override fun onStarted() {
        }

        override fun onStopped() {
        }

        override fun onFirstFix(ttffMillis: Int) {
        }
    } }

    /**
     * Receives GPS fixes requested with zero minimum time and zero minimum distance. Every fix
     * moves the my-location marker and rewrites tvLocationStatus with position, accuracy and
     * altitude.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            updateMyLocation(location)

            val textview = findViewById<TextView>(R.id.tvLocationStatus)

            textview.text = "Latitude: ${location.latitude}\n" +
                    "Longitude: ${location.longitude}\n" +
                    "Accuracy: ${location.accuracy} meters\n" +
                    "Altitude: ${location.altitude} meters"
        }

        // When GPS is switched off, opens the system location settings screen so the user can turn
        // it back on.
        override fun onProviderDisabled(provider: String) {
            Toast.makeText(applicationContext, "GPS is Disabled.", Toast.LENGTH_SHORT).show()
            val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(intent)
        }

        override fun onProviderEnabled(provider: String) {
            Toast.makeText(applicationContext, "GPS is Enabled.", Toast.LENGTH_SHORT).show()
        }

        override fun onStatusChanged(
            provider: String,
            status: Int,
            extras: Bundle
        ) {}
    }

    /**
     * On API 23 and later, asks for the location permissions when the session reports them
     * missing. The result is not awaited, so setupMap may run before they are granted and then
     * skip starting updates; onResume checks again and registers listeners once fine location is
     * granted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_consumer)
        context = this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!FieldForceSession.getInstance(context).hasLocationPermissions()) {
                requestPermissions(FieldForceSession.locationPermissions, 1340)
            }
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar =   supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
        }

        val actionBar1 =   supportActionBar
        if (actionBar1 != null) {
            actionBar1.setDisplayShowTitleEnabled(false)
        }
        // Kotlin's toString on a null String gives the text "null", so a missing extra is stored
        // as that literal value.
        project = intent.extras?.getString("Project").toString()
        siteName = intent.extras?.getString("Site").toString()

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }

        // Switching the search mode clears the box, which fires the TextWatcher with an empty
        // query and shows every consumer again. Only the hint changes, because filterConsumers
        // always matches on scNumber, name and meterSerial, whichever button is checked.
        findViewById<RadioGroup>(R.id.rgSearchBy).setOnCheckedChangeListener { group, checkedId ->
            (findViewById<EditText>(R.id.etSearch)).setText("")
            if (checkedId == R.id.rbConsumerId) {
                (findViewById<EditText>(R.id.etSearch)).hint = "Enter Consumer ID"
            } else if (checkedId == R.id.rbMeterSerial) {
                (findViewById<EditText>(R.id.etSearch))
                    .hint = "Enter Meter Serial No."
            } else if (checkedId == R.id.rbMeterIp) {
                (findViewById<EditText>(R.id.etSearch))
                    .hint = "Enter Meter IP"
            }
        }

        // Runs the same filter as typing, but trims the query first, rejects a blank query with a
        // toast and hides the keyboard.
        findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            if ((findViewById<EditText>(R.id.etSearch)).text.toString()
                    .trim().isNotEmpty()
            ) {
                findViewById<CustomTextViewRegular>(R.id.tvNoConsumer)
                    .text = ""
                AppUtils.hideKeyboard(this)
                filterConsumers(
                    findViewById<EditText>(R.id.etSearch)
                        .text.toString().trim()
                )
            } else
                Toast.makeText(context, "Please enter meter detail to search", Toast.LENGTH_SHORT).show()
        }

        (findViewById<EditText>(R.id.etSearch)).addTextChangedListener(object:
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            // Filters on every edit with the untrimmed text. For example, the query "12 " matches
            // only fields that contain "12 " with the space, while the search icon would trim it
            // to "12".
            override fun afterTextChanged(editable: Editable) {
                filterConsumers(editable.toString())
            }
        })
        // Called after the listeners above are set, so the map and location updates start with the
        // views already wired.
        setupMap()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search_consumer, menu)
        return super.onCreateOptionsMenu(menu)
    }

    @SuppressLint("InflateParams")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuList) {
            listMode = true
            (findViewById<RecyclerView>(R.id.rvConsumers)).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlMap).visibility = View.GONE
        } else if (item.itemId == R.id.menuMap) {
            listMode = false
            (findViewById<RecyclerView>(R.id.rvConsumers)).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlMap).visibility = View.VISIBLE
        } else if (item.itemId == R.id.menuEBillOpt) {
            showSearchDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Detaches the GNSS callback or the GpsStatus listener before the permission check. It stops
     * location updates only when fine location is granted, the same condition under which onResume
     * registered them.
     */
    override fun onPause() {
        super.onPause()
        println("On pause called")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager!!.unregisterGnssStatusCallback(gnssCallback) // If using the callback approach for newer devices
        } else {
            // For older devices using the deprecated GpsStatus.Listener
            locationManager!!.removeGpsStatusListener(gpsStatusListener)
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        locationManager?.removeUpdates(locationListener)
    }

    /**
     * Reloads the bills on every resume, so the list and markers reflect the database each time
     * the activity returns to the foreground. The listeners are then registered again only if fine
     * location is granted.
     */
    override fun onResume() {
        super.onResume()
        loadConsumers()
        println("On resume called")
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Created once and reused, because onPause and onStop remove whatever instance this
        // field holds.
        if (gpsStatusListener == null) gpsStatusListener = GpsStatusWatcher()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager!!.registerGnssStatusCallback(gnssCallback) // If using the callback approach for newer devices
        } else {
            // For older devices using the deprecated GpsStatus.Listener
            locationManager!!.addGpsStatusListener(gpsStatusListener)
        }
        // Provider "gps" with 0 ms and 0 m asks for every fix the provider delivers, each handled
        // by locationListener.
        locationManager?.requestLocationUpdates("gps", 0, 0F,locationListener)
    }

    /**
     * Runs the same teardown as onPause, with updates removed only when fine location is granted.
     */
    override fun onStop() {
        super.onStop()
        println("On stop called")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager!!.unregisterGnssStatusCallback(gnssCallback) // If using the callback approach for newer devices
        } else {
            // For older devices using the deprecated GpsStatus.Listener
            locationManager!!.removeGpsStatusListener(gpsStatusListener)
        }
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        locationManager?.removeUpdates(locationListener);
    }

    /**
     * Recentres the map only in auto-centre mode. Clearing myLocationOverlay before the add keeps
     * exactly one my-location marker.
     */
    private fun updateMyLocation(location: Location) {
        if (autoCenter) {
            mapController?.setCenter(GeoPoint(location.latitude, location.longitude))
        }

        try {
            myLocationOverlay?.removeAllItems()
            myLocationOverlay?.addItem(OverlayItem("My Location", "My Location", GeoPoint(location)))
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    /**
     * Rebuilds consumers from the joined billing cursor, reading columns 1 to 14 by position, so
     * the column order of getJoinedBillingData is part of this method's contract. It then
     * refreshes the adapter, the markers and the map centre from the rebuilt list.
     */
    private fun loadConsumers() {
        consumers.clear()
        val cursor = FieldForceDatabase.getInstance(context)
            .getJoinedBillingData(siteName)
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val consumerName = cursor.getString(1)
                val poleNumber = cursor.getString(2)
                val siteID = cursor.getString(3)
                val presentBillDate = cursor.getString(4)
                var meterIdentifier = cursor.getString(5)
                val meterIp = cursor.getString(6)
                val consumerID = cursor.getString(7)
                val latitude = cursor.getDouble(8)
                val longitude = cursor.getDouble(9)
                val accuracy = cursor.getDouble(10)
                var status = cursor.getString(11)
                // A null status becomes "Not Distributed", which updateOverlays draws with its own
                // marker.
                if (status == null) {status = "Not Distributed"}
                val id = cursor.getInt(12)
                val distributedLatitude = cursor.getDouble(13)
                val distributedLongitude = cursor.getDouble(14)

                val consumer = Bill(
                    consumerName,
                    poleNumber,
                    siteID,
                    presentBillDate,
                    meterIdentifier,
                    meterIp,
                    consumerID,
                    latitude,
                    longitude,
                    accuracy,
                    status,
                    distributedLatitude,
                    distributedLongitude,
                    id
                )

                consumers.add(consumer)

            } while (cursor.moveToNext())
        } else {
            // A null or empty cursor hides both the list and the map and shows the empty message.
            // consumers stays empty, so the block below is skipped and updateOverlays clears every
            // consumer marker.
            findViewById<RecyclerView>(R.id.rvConsumers).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlMap).visibility = View.GONE
            findViewById<CustomTextViewRegular>(R.id.tvNoConsumer).visibility = View.VISIBLE
            findViewById<CustomTextViewRegular>(R.id.tvNoConsumer).text = "No consumer in this site "
        }
        cursor?.close()

        // A new adapter is built over consumers on every load with rows, and the visible view
        // follows listMode.
        if (consumers.size > 0) {
            findViewById<CustomTextViewRegular>(R.id.tvNoConsumer).visibility = View.GONE
            (findViewById<RecyclerView>(R.id.rvConsumers)).layoutManager =
                LinearLayoutManager(context)
            consumerAdapter = BillAdapter(context, consumers )
            findViewById<RecyclerView>(R.id.rvConsumers).adapter = consumerAdapter
            if (listMode) {
                (findViewById<RecyclerView>(R.id.rvConsumers)).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlMap).visibility = View.GONE
            } else {
                (findViewById<RecyclerView>(R.id.rvConsumers)).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlMap).visibility = View.VISIBLE
            }

            // Reapplies a query left in the search box to the freshly loaded list.
            if (findViewById<EditText>(R.id.etSearch).text.trim()
                    .isNotEmpty()
            ) {
                findViewById<CustomTextViewRegular>(R.id.tvNoConsumer)
                    .text = ""
                filterConsumers(
                    findViewById<EditText>(R.id.etSearch)
                        .text.toString().trim()
                )
            }
        }
        // If the box held a query, clearing it fires the TextWatcher with empty text, which resets
        // the adapter and the markers to the full list. After a reload the list therefore ends up
        // unfiltered.
        findViewById<EditText>(R.id.etSearch).setText("")
        updateOverlays(consumers)
        // With an empty list the bounding box keeps its starting extremes, whose sums are 0, so
        // the map centres on 0, 0 unless auto-centre is on.
        centerMap(consumers)
    }

    /**
     * Wires the auto-centre toggle, configures the osmdroid map with a density-scaled tile source,
     * and adds meterOverlay before myLocationOverlay, so the device marker is drawn above the
     * consumer markers. It then starts location updates and places any last known fix.
     */
    @SuppressLint("NewApi")
    fun setupMap() {
        (findViewById<ImageButton>(R.id.ibAutoCenter)).setOnClickListener {
            autoCenter = !autoCenter
            if (autoCenter) {
                findViewById<ImageButton>(R.id.ibAutoCenter).setImageResource(R.drawable.ic_auto_center_on)
            } else {
                findViewById<ImageButton>(R.id.ibAutoCenter).setImageResource(R.drawable.ic_auto_center_off)
            }
        }
        // create Tilesource for map
        val dpi = (256 * baseContext.getResources().getDisplayMetrics().density).toInt()
        println(dpi)
        val baseUrl = arrayOf(
            "http://a.tile.openstreetmap.org/",
            "http://b.tile.openstreetmap.org/",
            "http://c.tile.openstreetmap.org/",
        )
        // Zoom levels 1 to 19, served as .png from the three OpenStreetMap tile hosts above.
        // setZoom below starts the map at the maximum level, 19.
        val tileSource = XYTileSource("OSM", 1, 19, dpi, ".png", baseUrl)

        findViewById<MapView>(R.id.mapView).setTileSource(tileSource)
        findViewById<MapView>(R.id.mapView).setBuiltInZoomControls(true)
        findViewById<MapView>(R.id.mapView).setMultiTouchControls(true)
        findViewById<MapView>(R.id.mapView).setEnabled(true)
        mapController = findViewById<MapView>(R.id.mapView).getController() as MapController
        mapController!!.setZoom(tileSource.maximumZoomLevel)

        var itmesList = ArrayList<OverlayItem>()

        val myMarker = resources.getDrawable(R.drawable.singleph_meter)
        meterOverlay = MarkerOverlay(itmesList, myMarker, this)

        findViewById<MapView>(R.id.mapView).getOverlays().add(meterOverlay)


        // A new list is created for the second overlay, so the two overlays are not handed the
        // same list.
        itmesList = ArrayList<OverlayItem>()
        var myMarker1 = resources.getDrawable(R.drawable.site_marker)
        myLocationOverlay = MarkerOverlay(itmesList, myMarker1, this)
        findViewById<MapView>(R.id.mapView).getOverlays().add(myLocationOverlay)


        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Returns only when both fine and coarse location are denied. locationManager is already
        // set above, so the lifecycle methods can still use it.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The last known GPS fix, if any, places the my-location marker at once instead of waiting
        // for the first update.
        val location: Location? = locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        gpsStatusListener = GpsStatusWatcher()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager!!.registerGnssStatusCallback(gnssCallback) // If using the callback approach for newer devices
        } else {
            // For older devices using the deprecated GpsStatus.Listener
            locationManager!!.addGpsStatusListener(gpsStatusListener)
        }
        locationManager?.requestLocationUpdates("gps", 0, 0F,locationListener);
        if (location != null) {
            updateMyLocation(location)
            this.getLocalClassName()
            "Location object obtained: $location"
        }
    }

    /**
     * ItemizedIconOverlay with an inline tap listener. Items built by updateOverlays carry the
     * consumer name as uid, the marker type ("house" or "distributed") as title and the scNumber
     * as snippet.
     */
    private inner class MarkerOverlay(pList: List<OverlayItem>, pDefaultMarker: Drawable, parentcontext: Context)
        : ItemizedIconOverlay<OverlayItem>(pList, pDefaultMarker, object : ItemizedIconOverlay.OnItemGestureListener<OverlayItem>{
        /**
         * Only "house" items act. Each consumer whose scNumber matches the snippet is serialised
         * with Gson and passed as "billingData" to BillDistributionLocationAccuracyActivity. Taps
         * on "distributed" and "My Location" items do nothing, and returning false reports the tap
         * as not handled.
         */
        override fun onItemSingleTapUp(index: Int, item: OverlayItem): Boolean {
            getLocalClassName()
            "Clicked: geo ${item.uid} of type ${item.title}and uid${item.snippet}"
            when (item.title) {
                "house" -> {
                    for (consumer in consumers) {
                        // Case-insensitive match on the tapped item's snippet, which is
                        // its scNumber. Only the consumer with that number is handled.
                        if (consumer.scNumber.equals(item.snippet, ignoreCase = true)) {
                            // An "Ok" status in any case blocks opening the distribution screen.
                            if (consumer.status.equals("Ok", ignoreCase = true)) {
                                Toast.makeText(context, "You already distributed this Bill", Toast.LENGTH_SHORT).show()
                            } else {
                                val jsonString = Gson().toJson(consumer)
                                val intent = Intent(context, BillDistributionLocationAccuracyActivity::class.java)
                                intent.putExtra("billingData", jsonString)
                                context.startActivity(intent)
                            }
                        }
                    }
                }
                "distributed" -> {

                }
                "pole" -> {

                }

            }
            return false
        }
        override fun onItemLongPress(index: Int, item: OverlayItem): Boolean {
            return false
        }
    }, parentcontext)

    /**
     * Returns true only for a trimmed number of exactly 10 characters that also passes
     * AppUtils.isValidMobileNumber. On failure it sets the field error.
     */
    fun validateMobileNumber(editText: TextInputEditText): Boolean {
        val errotText = "Please Enter Correct Mobile Number"
        // Clearing the error first means a valid number also removes a message left by an earlier
        // failed attempt.
        editText.error = null
        if (editText.text.toString().trim().isNotEmpty()) {
            if (editText.text.toString().trim().length == 10 && AppUtils.isValidMobileNumber(
                    editText.text.toString().trim()
                )) {
                return true
            } else {
               editText.error = errotText
                return false
            }
        } else {
            editText.error = errotText
            return false
        }
    }

    @SuppressLint("InflateParams")
    private fun showSearchDialog() {
        val dialog = Dialog(this@SearchConsumerActivity, R.style.DialogTheme)
        dialog.setContentView(R.layout.dialog_ebill_opt)

        val dismissDialog = dialog.findViewById<ImageButton>(R.id.ibCloseDialog)

        etConsumerMobile = dialog.findViewById(R.id.etConsumerMobile)
        etConsumerOTP = dialog.findViewById(R.id.etConsumerOTP)
        tilEBillMobileNumber = dialog.findViewById<TextInputLayout>(R.id.tilEBillMobileNumber)
        btSendOTP = dialog.findViewById<Button>(R.id.btSendOTP)
        tilVerifyOTP = dialog.findViewById<TextInputLayout>(R.id.tilVerifyOTP)
        btVerifyOTP = dialog.findViewById<Button>(R.id.btVerifyOTP)
        tvVerifiedMsg = dialog.findViewById<CustomTextViewMedium>(R.id.tvVerifiedMsg)
        tvNotVerifiedMsg = dialog.findViewById<CustomTextViewMedium>(R.id.tvNotVerifiedMsg)

        spConsumerId = dialog.findViewById(R.id.spConsumerId)
        tvSelectedConsumerIdLabel = dialog.findViewById(R.id.tvSelectedConsumerIdLabel)
        tvSelectedConsumerId = dialog.findViewById(R.id.tvSelectedConsumerId)
        tvEBillStatus = dialog.findViewById(R.id.tvEBillStatus)

        dismissDialog.setOnClickListener {
            dialog.dismiss()
        }

        // The consumer ID comes from tvSelectedConsumerId, which a spinner selection fills in.
        btSendOTP.setOnClickListener {
            if (validateMobileNumber(etConsumerMobile)) {
                   requestOtp(tvSelectedConsumerId.text.toString(), etConsumerMobile.text.toString(), "1")
            }
        }

        // Verification needs a valid mobile number and a non-empty OTP, and sends the same flag as
        // the send request.
        btVerifyOTP.setOnClickListener {
            if (validateMobileNumber(etConsumerMobile)) {
             if (etConsumerOTP.text.toString() != "") {
                     verifyOtp(tvSelectedConsumerId.text.toString(), etConsumerMobile.text.toString(), etConsumerOTP.text.toString(), "1")
                 }
             else {
                 Toast.makeText(context, "Please enter correct OTP which send on consumer mobile number", Toast.LENGTH_SHORT).show()
             }
            }
        }

        val consumerIdList = ArrayList<String>()

        val cursor = FieldForceDatabase.getInstance(context)
            .getJoinedBillingData(siteName)
        if (cursor!= null) {
            if (cursor.moveToFirst()) {
                do {
                    consumerIdList.add(cursor.getString(7))
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        val spinnerItemList = mutableListOf<SiteItem>()
        for (i in consumerIdList.indices) {
            val spinnerItem = SiteItem()
            spinnerItem.setId(i.toLong())
            spinnerItem.setName(consumerIdList[i])
            spinnerItem.setSelected(false)
            spinnerItemList.add(spinnerItem)
        }

        // For each selected item, the spinner's current selection is shown and its opt status is
        // fetched. checkOtpStatus, not the selection itself, decides which OTP controls appear.
        spConsumerId.setItems(spinnerItemList, -1) { selectedItems ->
            for (i in selectedItems.indices) {
                if (selectedItems[i].isSelected) {
                    if (i != -1) {
                        ("$i : ${selectedItems[i].name} : ${selectedItems[i].isSelected}")
                        tvSelectedConsumerId.text = spConsumerId.selectedItem.toString()
                        checkOtpStatus(spConsumerId.selectedItem.toString())
                    }
                }
            }
        }

        dialog.show()
    }

    /**
     * Draws the text in black, 17 px and bold, onto a mutable ARGB copy of the resource's bitmap,
     * so each marker gets its own image. The text starts at x = 0 with its baseline at half the
     * height; for example, a 64-pixel-tall icon gets its baseline at y = 32. Text wider than the
     * bitmap is cut off at its edge.
     */
    fun createMarkerDrawable(drawableRes: Int, text: String): BitmapDrawable {
        // Load the drawable resource as a Bitmap and make it mutable
        val bitmap = BitmapFactory.decodeResource(resources, drawableRes)
            .copy(Bitmap.Config.ARGB_8888, true)
        // Set up the paint for drawing the text
        val paint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.BLACK
            textSize = 17f
            isFakeBoldText = true // Make text bold
        }
        val textOffsetX = 0f
        val textOffsetY = (bitmap.height / 2).toFloat() // Center the text vertically
        val canvas = Canvas(bitmap)
        // Draw text on the canvas
        canvas.drawText(text, textOffsetX, textOffsetY, paint)
        // Create BitmapDrawable from the modified bitmap
        return BitmapDrawable(resources, bitmap)
    }

    /**
     * Case-insensitive substring match on scNumber, name and meterSerial in the default locale;
     * for example, "ab" matches a name "Abdul", and an empty query matches every bill. The
     * filtered list drives both the markers and the adapter, while consumers itself is left
     * unchanged.
     */
    private fun filterConsumers(query: String,) {
        val filteredConsumers = consumers.filter {
            it.scNumber.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) ||
                    it.name.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) ||
                    it.meterSerial.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))
        }

        updateOverlays(filteredConsumers)
        consumerAdapter?.setBillList(filteredConsumers)
    }

    /**
     * Clears meterOverlay and adds one "house" marker per bill at its recorded position, chosen by
     * status: "OK" gets singleph_meter, "Not Distributed" gets marker_not_distributed, and any
     * other status gets marker_other_status. Each "OK" bill also gets a "distributed" marker at
     * its distributed coordinates, so n bills with k of them OK give n + k items. The parameter
     * shadows the consumers field, so a filtered call draws only the filtered bills.
     */
    private fun updateOverlays(consumers: List<Bill>) {
        meterOverlay?.removeAllItems()
        for (consumer in consumers) {
            val geopoint1 = GeoPoint(consumer.latitude, consumer.longitude)
            val overlay1 = OverlayItem(consumer.name, "house", consumer.scNumber, geopoint1)
            val customMarker1 = if (consumer.status.equals("OK", ignoreCase = true)) {
                createMarkerDrawable(R.drawable.singleph_meter, consumer.name)
            } else if (consumer.status.equals("Not Distributed", ignoreCase = true)) {
                createMarkerDrawable(R.drawable.marker_not_distributed, consumer.name)
            } else {
                createMarkerDrawable(R.drawable.marker_other_status, consumer.name)
            }
            overlay1.setMarker(customMarker1)
            overlay1.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER)
            meterOverlay?.addItem(overlay1)
            if (consumer.status.equals("OK", ignoreCase = true)) {
                val geopoint2 = GeoPoint(consumer.distributedLatitude, consumer.distributedLongitude)
                val overlay2 = OverlayItem(consumer.name, "distributed", consumer.scNumber, geopoint2)
                val customMarker2 = createMarkerDrawable(R.drawable.marker_distributed, consumer.name)
                overlay2.setMarker(customMarker2)
                overlay2.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER)
                meterOverlay?.addItem(overlay2)
            }
            this.getLocalClassName()
        }
    }

    /**
     * Centres on the midpoint of the bounding box of the bills' recorded positions, leaving the
     * zoom unchanged, unless auto-centre is on. For example, latitudes 10 and 12 with longitudes
     * 76 and 80 give the centre 11, 78.
     */
    private fun centerMap(consumers: List<Bill>) {
        // Initialize minLatitude, maxLatitude, minLongitude, and maxLongitude
        var minLatitude = Double.MAX_VALUE
        // Uses -Double.MAX_VALUE rather than Double.MIN_VALUE, which is the smallest positive
        // double and would never be exceeded by negative coordinates.
        var maxLatitude = -Double.MAX_VALUE
        var minLongitude = Double.MAX_VALUE
        var maxLongitude = -Double.MAX_VALUE

        // Iterate through the list of GeoPoints to find min and max latitude/longitude
        for (consumer in consumers) {
            val geoPoint = GeoPoint(consumer.latitude, consumer.longitude)
            val overlayItem = OverlayItem(consumer.name, "house", consumer.scNumber, geoPoint)
            val geo: IGeoPoint = overlayItem.point
            if (geo.latitude < minLatitude) {
                minLatitude = geo.latitude
            }
            if (geo.latitude > maxLatitude) {
                maxLatitude = geo.latitude
            }
            if (geo.longitude < minLongitude) {
                minLongitude = geo.longitude
            }
            if (geo.longitude > maxLongitude) {
                maxLongitude = geo.longitude
            }
        }

        // Calculate the center of the list of GeoPoints
        if (!autoCenter) {
            maxLatitude.toString()
            maxLongitude.toString()
            minLatitude.toString()
            minLongitude.toString()
            val centerLatitude = (maxLatitude + minLatitude) / 2
            val centerLongitude = (maxLongitude + minLongitude) / 2
            mapController?.setCenter(GeoPoint(centerLatitude, centerLongitude))
        }
    }

    /**
     * Shows a new progress dialog, then queues an OtpSendRequest to baseUrl + "request_otp". The
     * reply goes to onOtpRequestResponse or onOtpRequestError, and each hides that dialog. Without
     * a connection, only a toast is shown.
     */
    private fun requestOtp(consumerID: String, mobileNumber: String, flag: String) {
        if (FieldForceSession.getInstance(this).isNetworkConnected) {
            customAJProgressDialog = ProgressDialogHelper(this, "Loading")
            customAJProgressDialog.show()
            val url: String = FieldForceSession.getInstance(context).baseUrl + "request_otp"
            val request: OtpSendRequest = OtpSendRequest(
                url,
                consumerID,
                mobileNumber,
                flag,
                this@SearchConsumerActivity,
                Response.Listener<JSONObject> { response -> onOtpRequestResponse(this@SearchConsumerActivity,response) },
                Response.ErrorListener { error -> onOtpRequestError(this@SearchConsumerActivity,error) }
            )
            // Volley waits up to 50,000 ms and makes no retry, so each tap sends at most one
            // request.
            request.setRetryPolicy(DefaultRetryPolicy(50000, 0, 1f))
            RequestQueueProvider.getInstance(context).add(request)
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same pattern as requestOtp, posting to "verify_otp"; the reply goes to onVerifyOtpResponse
     * or onVerifyOtpError.
     */
    private fun verifyOtp(consumerID: String, mobileNumber: String, otp: String, flag: String) {
        if (FieldForceSession.getInstance(this).isNetworkConnected) {
            customAJProgressDialog = ProgressDialogHelper(this, "Loading")
            customAJProgressDialog.show()
            val url: String = FieldForceSession.getInstance(context).baseUrl + "verify_otp"
            val request: OtpVerifyRequest = OtpVerifyRequest(
                url,
                consumerID,
                mobileNumber,
                otp,
                flag,
                this@SearchConsumerActivity,
                Response.Listener<JSONObject> { response -> onVerifyOtpResponse(this@SearchConsumerActivity, response) },
                Response.ErrorListener { error -> onVerifyOtpError(this@SearchConsumerActivity, error) }
            )
            request.setRetryPolicy(DefaultRetryPolicy(50000, 0, 1f))
            RequestQueueProvider.getInstance(context).add(request)
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same pattern, posting to "get_consumer_ebill_opt_status". The reply decides whether the
     * dialog shows the opted status or the send-OTP controls.
     */
    private fun checkOtpStatus(consumerID: String) {
        if (FieldForceSession.getInstance(this).isNetworkConnected) {
            customAJProgressDialog = ProgressDialogHelper(this, "Loading")
            customAJProgressDialog.show()
            val url: String = FieldForceSession.getInstance(context).baseUrl + "get_consumer_ebill_opt_status"
            val request: OtpStatusRequest = OtpStatusRequest(
                url,
                consumerID,
                this@SearchConsumerActivity,
                Response.Listener<JSONObject> { response -> onOtpStatusResponse(this@SearchConsumerActivity,response) },
                Response.ErrorListener { error -> onOtpStatusError(this@SearchConsumerActivity, error) }
            )
            request.setRetryPolicy(DefaultRetryPolicy(50000, 0, 1f))
            RequestQueueProvider.getInstance(context).add(request)
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Pre-API 24 listener that only shows "Waiting for GPS" when the GPS engine starts; later
     * fixes overwrite that text through locationListener.
     */
    private inner class GpsStatusWatcher : GpsStatus.Listener {

        override fun onGpsStatusChanged(event: Int) {
            if (event == GpsStatus.GPS_EVENT_STARTED) {
                val textview = findViewById<TextView>(R.id.tvLocationStatus)
                textview.text = "Waiting for GPS"
            }
        }
    }

    /**
     * The handlers take the activity explicitly and use its dialog views and
     * customAJProgressDialog. showSearchDialog binds the views and the request methods assign the
     * progress dialog before any request is queued.
     */
    companion object {
        /**
         * Reads the integer "Status". 0 reveals the OTP field and verify button and hides both
         * result messages; 1 and 2 show server and no-data toasts; any other value is shown in the
         * toast. A missing or non-integer Status lands in the catch, which still hides the
         * progress dialog.
         */
        fun onOtpRequestResponse(activity: SearchConsumerActivity, response: JSONObject) {
            "request otp response : $response"
            try {
                val action = response.getInt("Status")
                when (action) {
                    0 -> {
                        Toast.makeText(activity.context, "OTP is sent to mobile number please enter OTP and click on Verify OTP Button", Toast.LENGTH_SHORT).show()
                        println("e-bill_opt")
                        activity.tilVerifyOTP.visibility = View.VISIBLE
                        activity.btVerifyOTP.visibility = View.VISIBLE
                        activity.tvVerifiedMsg.visibility = View.GONE
                        activity.tvNotVerifiedMsg.visibility = View.GONE
                        activity.customAJProgressDialog.hide()
                    }

                    1 -> {
                        activity.customAJProgressDialog.hide()
                        Toast.makeText(activity.context, "Something wrong on server", Toast.LENGTH_SHORT).show()
                    }

                    2 -> {
                        activity.customAJProgressDialog.hide()
                        Toast.makeText(activity.context, "No data available", Toast.LENGTH_SHORT).show()
                    }

                    else -> {
                        activity.customAJProgressDialog.hide()
                        Toast.makeText(activity.context, "Mobile number incorrect $action", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                activity.customAJProgressDialog.hide()
                Toast.makeText(activity.context, "Something wrong in data", Toast.LENGTH_SHORT).show()
                "in exception $e"
            }
        }

        /**
         * Always hides the progress dialog. For AuthFailureError errors the session token is exchanged, and the
         * request classes read the token whenever they build headers.
         */
        fun onOtpRequestError(activity: SearchConsumerActivity, error: VolleyError) {
            activity.customAJProgressDialog.hide()
            if (error is AuthFailureError) {
                FieldForceSession.getInstance(activity.context).exchangeToken()
                "Volley Error  in  site list download $error"
            } else {
                "Volley Error  in site list download 1 :$error"
            }
        }

        /**
         * Status 0 locks the mobile field and hides the send and verify controls, leaving only the
         * verified message. 1, 2 and 3 only show a toast and leave the controls as they were. Any
         * other value re-enables the send controls and shows the not-verified message, so the user
         * can request a new OTP.
         */
        fun onVerifyOtpResponse(activity: SearchConsumerActivity, response: JSONObject) {
            "verify otp response : $response"
            try {
                val action = response.getInt("Status")
                when (action) {
                    0 -> {
                        activity.customAJProgressDialog.hide()
                        println("e-bill_opt")
                        activity.etConsumerMobile.isEnabled = false
                        activity.btSendOTP.visibility = View.GONE
                        activity.tilVerifyOTP.visibility = View.GONE
                        activity.btVerifyOTP.visibility = View.GONE
                        activity.tvVerifiedMsg.visibility = View.VISIBLE
                        activity.tvNotVerifiedMsg.visibility = View.GONE
                    }

                    1 -> {
                        activity.customAJProgressDialog.hide()
                        Toast.makeText(activity.context, "Something wrong on server", Toast.LENGTH_SHORT).show()
                    }

                    2 -> {
                        activity.customAJProgressDialog.hide()
                        Toast.makeText(activity.context, "Mobile no not matched", Toast.LENGTH_SHORT).show()
                    }

                    3 -> {
                        activity.customAJProgressDialog.hide()
                        Toast.makeText(activity.context, "Mobile number incorrect $action", Toast.LENGTH_SHORT).show()
                    }

                    else -> {
                        activity.customAJProgressDialog.hide()
                        Toast.makeText(activity.context, "OTP is incorrect, Not Opted", Toast.LENGTH_SHORT).show()
                        println("e-bill_opt")
                        activity.etConsumerMobile.isEnabled = true
                        activity.btSendOTP.visibility = View.VISIBLE
                        activity.tilVerifyOTP.visibility = View.VISIBLE
                        activity.btVerifyOTP.visibility = View.VISIBLE
                        activity.tvVerifiedMsg.visibility = View.GONE
                        activity.tvNotVerifiedMsg.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                activity.customAJProgressDialog.hide()
                Toast.makeText(activity.context, "Something wrong in data", Toast.LENGTH_SHORT).show()
                "in exception $e"
            }
        }

        /**
         * Hides the progress dialog and, for an AuthFailureError, exchanges the session token. The
         * dialog controls keep their state, so the user can tap verify again.
         */
        fun onVerifyOtpError(activity: SearchConsumerActivity, error: VolleyError) {
            activity.customAJProgressDialog.hide()
            if (error is AuthFailureError) {
                FieldForceSession.getInstance(activity.context).exchangeToken()
                "Volley Error  in  site list download $error"
            } else {
                "Volley Error  in site list download 1 :$error"
            }
        }

        /**
         * Status 0 is treated as opted: the e-bill status text is shown and every OTP control is
         * hidden. Status 2 shows the mobile field and send button with cleared inputs, and keeps
         * the verify controls hidden until onOtpRequestResponse reveals them. Inputs are cleared
         * in both branches, so a new selection never shows an earlier consumer's number or OTP.
         */
        fun onOtpStatusResponse(activity: SearchConsumerActivity, response: JSONObject) {
            "request otp response : $response"
            try {
                val action = response.getInt("Status")
                when (action) {
                    0 -> {
                        println("e-bill_opt successful")
                        activity.customAJProgressDialog.hide()
                        activity.tvSelectedConsumerIdLabel.visibility = View.VISIBLE
                        activity.tvSelectedConsumerId.visibility = View.VISIBLE
                        activity.tvEBillStatus.visibility = View.VISIBLE
                        activity.etConsumerMobile.isEnabled = true
                        activity.etConsumerMobile.setText("")
                        activity.etConsumerOTP.setText("")
                        activity.tilEBillMobileNumber.visibility = View.GONE
                        activity.btSendOTP.visibility = View.GONE
                        activity.tilVerifyOTP.visibility = View.GONE
                        activity.btVerifyOTP.visibility = View.GONE
                        activity.tvVerifiedMsg.visibility = View.GONE
                        activity.tvNotVerifiedMsg.visibility = View.GONE
                    }

                    1 -> {
                        activity.customAJProgressDialog.hide()
                        Toast.makeText(activity.context, "Something wrong on server", Toast.LENGTH_SHORT).show()
                    }

                    2 -> {
                        Toast.makeText(activity.context, "E-bill not opted", Toast.LENGTH_SHORT).show()
                        activity.tvSelectedConsumerIdLabel.visibility = View.VISIBLE
                        activity.tvSelectedConsumerId.visibility = View.VISIBLE
                        activity.tvEBillStatus.visibility = View.GONE
                        activity.etConsumerMobile.isEnabled = true
                        activity.etConsumerMobile.setText("")
                        activity.etConsumerOTP.setText("")
                        activity.tilEBillMobileNumber.visibility = View.VISIBLE
                        activity.btSendOTP.visibility = View.VISIBLE
                        activity.tilVerifyOTP.visibility = View.GONE
                        activity.btVerifyOTP.visibility = View.GONE
                        activity.tvVerifiedMsg.visibility = View.GONE
                        activity.tvNotVerifiedMsg.visibility = View.GONE
                        activity.customAJProgressDialog.hide()
                    }

                    else -> {
                        activity.customAJProgressDialog.hide()
                        Toast.makeText(activity.context, "Mobile number incorrect $action", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                activity.customAJProgressDialog.hide()
                Toast.makeText(activity.context, "Something wrong in data", Toast.LENGTH_SHORT).show()
                "in exception $e"
            }
            // Hides the dialog if it is still showing after whichever branch ran.
            if (activity.customAJProgressDialog.isShowing) {
                activity.customAJProgressDialog.hide()
            }
        }

        /**
         * Only the progress dialog is hidden and, for an AuthFailureError, the token is exchanged;
         * the dialog controls keep their previous visibility.
         */
        fun onOtpStatusError(activity: SearchConsumerActivity, error: VolleyError) {
            activity.customAJProgressDialog.hide()
            if (error is AuthFailureError) {
                FieldForceSession.getInstance(activity.context).exchangeToken()
                "Volley Error  in  site list download $error"
            } else {
                "Volley Error  in site list download 1 :$error"
            }
        }
    }
}
