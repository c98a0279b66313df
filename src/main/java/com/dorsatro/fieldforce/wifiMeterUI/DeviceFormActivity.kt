/*
 * Collects and saves a new property survey for one of three device types, WIFI, VDCU or Keycard,
 * chosen by the DeviceType launch extra. onCreate reads the extras, hides the form groups the type
 * does not use, builds the parallel city name and city code lists, and wires the city spinner and
 * the submit button. onResume starts GPS tracking and onStop stops it. On submit, saveProperty
 * reads the coordinates from mGPSTracker and checks the form for the device type. It then writes
 * records through DeviceSurveyDatabase and FieldForceDatabase, and on success opens the matching
 * list screen with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.dorsatro.fieldforce.wifiMeterUI

import com.dorsatro.fieldforce.R
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.dorsatro.fieldforce.AddDeviceModule.ShowKeycardActivity
import com.dorsatro.fieldforce.AddDeviceModule.ShowVDCUActivity
import com.dorsatro.fieldforce.Others.GPSTracker
import com.dorsatro.fieldforce.SelecPanelMeterModule.ShowPanelPropertyActivity

import org.json.JSONObject

import unnamed.AppUtils
import androidx.appcompat.app.AppCompatActivity
import unnamed.DeviceDataRecord
import unnamed.DeviceSurveyDatabase
import unnamed.FieldForceDatabase
import unnamed.FieldForceSession
import unnamed.MeterData2

class DeviceFormActivity : AppCompatActivity() {
    /**
     * Registered in onResume and removed in onStop. It ignores position fixes and reacts only when
     * the GPS provider is switched off or on.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {}
        override fun onProviderDisabled(s: String) {
            Toast.makeText(
                applicationContext, "GPS is Disabled.",
                Toast.LENGTH_SHORT
            ).show()
            // When GPS is switched off, the user is sent straight to the system location settings
            // so it can be turned back on.
            val i = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(i)
        }

        override fun onProviderEnabled(s: String) {
            Toast.makeText(
                applicationContext, "GPS is Enabled.",
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onStatusChanged(s: String, i: Int, b: Bundle) {}
    }

    /**
     * Handler for the back button wired in onCreate; it closes the form.
     */
    fun onBackClick(view: View) {
        finish()
    }

    /**
     * Trims before checking, so a field holding only spaces counts as empty, and a failing field
     * shows an inline error. Callers chain calls with &&, so once one field fails the later fields
     * are neither checked nor marked.
     */
    fun isFieldFilled(et: EditText): Boolean {
        if (et.text.toString().trim().length > 0) return true
        et.error = "Please fill it"
        return false
    }

    lateinit var context: Context
    lateinit var bundle: Bundle
    /**
     * deviceType, macAddress and portNumber are set in onCreate from the launch extras;
     * saveProperty dispatches on deviceType, and the other two go into the saved device records.
     */
    lateinit var deviceType: String
    lateinit var macAddress: String
    lateinit var portNumber: String
    /**
     * Replaced in onCreate by the session's project, then stored as the project of each device
     * record.
     */
    var projectName = "OFFICE"
    /**
     * Both are assigned in onResume, which runs before the submit button can be pressed and before
     * onStop removes the updates.
     */
    lateinit var mLocationManager: LocationManager
    lateinit var mGPSTracker: GPSTracker
    /**
     * Checks and saves the form for the current deviceType. cityCode must be the list handed to
     * the city spinner's listener, in the spinner's order, because the selected position indexes
     * it. The when matches deviceType exactly, so a value differing only in case, or the text null
     * from a missing extra, saves nothing.
     */
    fun saveProperty(cityCode: ArrayList<String>, view: View?) {
        // Clears any message left by an earlier attempt; only the VDCU single-property check
        // writes one.
        findViewById<TextView>(R.id.tv_error_message).text = ""
        when (deviceType) {
            "WIFI" -> {
                // For a listed city the name is the city code plus the typed property code, e.g.
                // GRG and 101 give GRG101; for Other it is the typed property name.
                val propertyName: String = if (findViewById<Spinner>(R.id.sp_city_name).selectedItem.toString()
                        .trim() != "Other"
                ) cityCode[findViewById<Spinner>(R.id.sp_city_name).selectedItemPosition] + findViewById<EditText>(
                    R.id.et_property_code
                ).text.toString()
                    .trim() else findViewById<EditText>(R.id.et_property_name).text.toString()
                    .trim()
                // The placeholder position is checked before any other rule.
                if (findViewById<Spinner>(R.id.sp_city_name).selectedItemPosition == 0) {
                    Toast.makeText(
                        context,
                        "Please select city where property located.",
                        Toast.LENGTH_LONG
                    ).show()
                } else if ((propertyName == "" || findViewById<Spinner>(R.id.sp_city_name).selectedItem.toString()
                        .trim() == "Other" || findViewById<EditText>(
                        R.id.et_property_code
                    ).text.toString() == "")
                    && (findViewById<Spinner>(R.id.sp_city_name).selectedItem.toString()
                        .trim() != "Other" || findViewById<EditText>(R.id.et_property_name).text.toString() == "")
                ) {
                    // Reached when Other is chosen with an empty property name, or a listed city
                    // is chosen with an empty property code field or an empty resulting name. The
                    // code field is compared untrimmed here. The prompt names the missing field.
                    if (findViewById<Spinner>(R.id.sp_city_name).selectedItem.toString()
                            .trim() == "Other"
                    ) {
                        Toast.makeText(
                            context,
                            "Enter property name",
                            Toast.LENGTH_LONG
                        ).show()
                    } else Toast.makeText(context, "Enter property code ", Toast.LENGTH_LONG).show()
                } else if (DeviceSurveyDatabase.getInstance(context)
                        .countPanelPropertiesByName(propertyName) != 0
                ) {
                    // A name that already has a panel property survey is not saved again.
                    Toast.makeText(context, "Property survey already exists", Toast.LENGTH_LONG)
                        .show()
                } else {
                    FieldForceSession.getInstance(context).feeder
                    // Builds a feeder id from the name, the username and the timestamp, e.g.
                    // S1_GRG101_ followed by the username, an underscore and the timestamp; it
                    // keys the DCU, transformer and pole records below.
                    val propertyFeeder: String =
                        "S1_" + propertyName + "_" + FieldForceSession.getInstance(
                            context
                        ).username + "_" + AppUtils.getTimestamp()
                    // Only the property name and the current GPS latitude, longitude and accuracy
                    // are filled; the other fields are empty or zero.
                    val meterDataRecord: MeterData2 = MeterData2(
                        0,
                        "",
                        propertyName,
                        "",
                        "",
                        "",
                        "",
                        0,
                        "",
                        mGPSTracker.latitude,
                        mGPSTracker.longitude,
                        mGPSTracker.accuracy,
                        "", "", ""
                    )
                    val dcuId = DeviceSurveyDatabase.getInstance(context).getDcuNotes(propertyFeeder)
                    // insertTransformerRecord returns the id that insertPole takes, so it must run
                    // before the pole is inserted.
                    val tId = DeviceSurveyDatabase.getInstance(context).insertTransformerRecord(
                        meterDataRecord,
                        propertyFeeder,
                        dcuId
                    )
                    DeviceSurveyDatabase.getInstance(context)
                        .insertPole(meterDataRecord, propertyFeeder, tId)
                    DeviceSurveyDatabase.getInstance(context)
                        .insertTransformer(meterDataRecord, propertyFeeder)
                    Toast.makeText(
                        context,
                        "property data saved successfully",
                        Toast.LENGTH_LONG
                    ).show()
                    // CLEAR_TOP returns to an existing property list instance and drops the
                    // screens above it, this form included.
                    val intent = Intent(context, ShowPanelPropertyActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
            }
            "VDCU" -> if (isFieldFilled(findViewById<EditText>(R.id.et_network)) && isFieldFilled(
                    findViewById<EditText>(
                        R.id.et_channel
                    )
                )
            ) {
                // When the session's userProject is the one CitySpinnerListener shows code fields
                // for, a listed city builds the name from city code plus property code, as in the
                // WIFI branch. Every other case uses the typed property name.
                val propertyName: String = if (FieldForceSession.getInstance(context)
                        .userProject == "OYO"
                ) {
                    if (findViewById<Spinner>(R.id.sp_city_name).selectedItem.toString()
                            .trim() != "Other"
                    ) cityCode[findViewById<Spinner>(
                        R.id.sp_city_name
                    ).selectedItemPosition] + findViewById<EditText>(R.id.et_property_code).text.toString()
                        .trim() else findViewById<EditText>(R.id.et_property_name).text.toString()
                        .trim()
                } else findViewById<EditText>(
                    R.id.et_property_name
                ).text.toString().trim()
                if (findViewById<Spinner>(R.id.sp_city_name).selectedItemPosition == 0) {
                    Toast.makeText(
                        context,
                        "Please select city where property located.",
                        Toast.LENGTH_LONG
                    ).show()
                } else if (propertyName == "" || propertyName == cityCode[findViewById<Spinner>(
                        R.id.sp_city_name
                    ).selectedItemPosition]
                ) {
                    // Reached when the name is empty or equals the city code alone, e.g. GRG with
                    // an empty code field. A typed property name that equals the selected city's
                    // code is refused the same way.
                    if (FieldForceSession.getInstance(context)
                            .userProject == "OYO" && findViewById<Spinner>(
                            R.id.sp_city_name
                        ).selectedItem.toString().trim() != "Other"
                    ) Toast.makeText(
                        context,
                        "Enter property code",
                        Toast.LENGTH_LONG
                    ).show() else Toast.makeText(
                        context,
                        "Enter property name ",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // The serial either comes from the Port extra, prefilled and locked in
                    // onCreate, or is typed by the user.
                    val dcuId = findViewById<EditText>(R.id.et_dcu_serial_no).text.toString().trim()
                    if (dcuId != "") {
                        // Accepts only numeric serials from 10000 to 999999; for example, 9999 and
                        // 1000000 are both rejected.
                        if (!AppUtils.isNumeric(dcuId) || dcuId.toInt() <= 9999 || dcuId.toInt() > 999999) {
                            findViewById<EditText>(R.id.et_dcu_serial_no).error = "DCU Serial no is invalid"
                        } else if (!FieldForceDatabase.getInstance(context)
                                .hasDeviceOnPort(dcuId) && !DeviceSurveyDatabase.getInstance(
                                context
                            )
                                .dcuExists(dcuId)
                        ) {
                            // Reached only when FieldForceDatabase has no device on that port and
                            // the survey database does not already hold this serial.
                            val propertyIdSurvey =
                                FieldForceSession.getInstance(context).feeder
                            // this survey account may create only a single property
                            if (propertyIdSurvey == "F1_2019_fielduser_20190102_194459" && DeviceSurveyDatabase.getInstance(
                                    context
                                ).countDcuIds(propertyIdSurvey) > 0
                            ) {
                                findViewById<TextView>(R.id.tv_error_message).text =
                                    """One user support only one property creation,
 login with '${
                                        findViewById<EditText>(
                                            R.id.et_property_name
                                        ).text.toString().trim()
                                    }' account in FFM App
 If you have any other issue raise on support."""
                                // Hides the keyboard so the longer error text on the form can be
                                // read.
                                val view1 = currentFocus
                                if (view1 != null) {
                                    val imm =
                                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                                    imm.hideSoftInputFromWindow(view1.windowToken, 0)
                                }
                            } else if (propertyName.contains("_") || propertyName.contains("@") || propertyName.contains(
                                    ":"
                                ) || propertyName.contains(",") || propertyName.contains("'")
                            ) {
                                // Names containing an underscore, @, a colon, a comma or an
                                // apostrophe are refused.
                                Toast.makeText(
                                    context,
                                    "property name does not contains _ @ : ; , ' ",
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                // Channel and network are parsed as integers here; isFieldFilled
                                // only checked that they were not blank.
                                val deviceDataRecord: DeviceDataRecord = DeviceDataRecord(
                                    0,
                                    projectName,
                                    "vdcu",
                                    macAddress,
                                    dcuId,
                                    findViewById<EditText>(
                                        R.id.et_channel
                                    ).text.toString().trim().toInt(),
                                    findViewById<EditText>(R.id.et_network).text.toString().trim()
                                        .toInt(),
                                    propertyName,
                                    findViewById<EditText>(
                                        R.id.et_device_room_no
                                    ).text.toString().trim(),
                                    mGPSTracker.latitude,
                                    mGPSTracker.longitude,
                                    mGPSTracker.accuracy,
                                    AppUtils.getCurrentTime(),
                                    ""
                                )
                                // The DCU goes into the survey database tagged with the selected
                                // city name, and the same record is then saved to
                                // FieldForceDatabase.
                                DeviceSurveyDatabase.getInstance(context).insertDcu(
                                    deviceDataRecord, 0,
                                    findViewById<Spinner>(R.id.sp_city_name).selectedItem.toString()
                                )
                                FieldForceDatabase.getInstance(context)
                                    .saveDeviceDataRecord(deviceDataRecord, 0)
                                val intent = Intent(context, ShowVDCUActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(intent)
                            }
                        } else {
                            // The serial is already known to one of the two databases.
                            Toast.makeText(context, "DCU survey already exists", Toast.LENGTH_LONG)
                                .show()
                        }
                    } else {
                        findViewById<EditText>(R.id.et_dcu_serial_no).error = "Please fill it"
                    }
                }
            }
            "Keycard" -> if (isFieldFilled(findViewById<EditText>(R.id.et_property_name))
                && isFieldFilled(findViewById<EditText>(R.id.et_device_room_no))
            ) {
                // Keycard needs a filled property name and room number, and no underscore in the
                // name. The stored serial is portNumber, and channel and network are null.
                if (!findViewById<EditText>(R.id.et_property_name).text.toString().contains("_")) {
                    val deviceDataRecord: DeviceDataRecord = DeviceDataRecord(
                        0, projectName, "keycard", macAddress, portNumber, null,
                        null, findViewById<EditText>(R.id.et_property_name).text.toString().trim(),
                        findViewById<EditText>(R.id.et_device_room_no).text.toString().trim(),
                        mGPSTracker.latitude, mGPSTracker.longitude, mGPSTracker.accuracy,
                        AppUtils.getCurrentTime(), ""
                    )
                    FieldForceDatabase.getInstance(context)
                        .saveDeviceDataRecord(deviceDataRecord, 0)
                    val intent = Intent(context, ShowKeycardActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                } else {
                    Toast.makeText(context, "please don't enter _ in property name", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_form)
        // The launching intent must carry extras; without them this line throws.
        bundle = intent.extras!!
        context = this
        projectName = FieldForceSession.getInstance(context).project
        // A missing DeviceType becomes the text null, which no branch of saveProperty handles.
        deviceType = bundle.getString("DeviceType").toString()
        macAddress = bundle.getString("MacAddress", "")
        // keep only the part after the "gp" marker
        if (macAddress.contains("gp")) {
            // Keeps the text after the first gp and before any second one, e.g. 12gp34 becomes 34.
            val fields = macAddress.split("gp").toTypedArray()
            macAddress = fields[1]
        }
        portNumber = bundle.getString("Port", "")
        findViewById<TextView>(R.id.tv_title).text = "Add Property"
        // Each type hides the group of fields it does not use; these checks ignore case.
        if (deviceType.equals(
                "Keycard",
                ignoreCase = true
            )
        )
            findViewById<Group>(R.id.group_vdcu_info).visibility =
                View.GONE
        if (deviceType.equals(
                "VDCU",
                ignoreCase = true
            )
        ) findViewById<Group>(R.id.group_keycard_info).visibility =
            View.GONE
        if (deviceType.equals(
                "WIFI",
                ignoreCase = true
            )
        ) {
            findViewById<Group>(R.id.group_vdcu_info).visibility =
                View.GONE
            findViewById<Group>(R.id.group_keycard_info).visibility =
                View.GONE
            findViewById<Group>(R.id.group_serial_no).visibility =
                View.GONE
        } else {
            // Without a port, the serial group is shown for typing. With one, the serial field is
            // filled from it and disabled, so the saved serial equals the port.
            if (portNumber == "") {
                findViewById<Group>(R.id.group_serial_no).visibility =
                    View.VISIBLE
            } else {
                findViewById<EditText>(R.id.et_dcu_serial_no).setText(portNumber)
                findViewById<EditText>(R.id.et_dcu_serial_no).isEnabled = false
            }
        }

        findViewById<ImageButton>(R.id.ib_back).setOnClickListener { view -> onBackClick(view) }
        // Both lists start with the placeholder and end with Other, so a spinner position points
        // to the matching entry in each list.
        val cityCode = ArrayList<String>()
        val citylist = ArrayList<String>()
        citylist.add("Select City")
        cityCode.add("-1")
        val savedCityListJson: String = FieldForceSession.getInstance(context).prepaidCityList
        // With no saved city list, the fixed default cities and codes are used.
        if (savedCityListJson == "") {
            citylist.add("Gurgaon")
            citylist.add("Noida")
            citylist.add("Kolkota")
            citylist.add("Pune")
            citylist.add("Banglore")
            cityCode.add("GRG")
            cityCode.add("NOD")
            cityCode.add("KOL")
            cityCode.add("PUN")
            cityCode.add("BLR")
        } else {
            val jsonObject = JSONObject(savedCityListJson)
            val jsonArray = jsonObject.getJSONArray("CityData")
            // runs at least once, so an empty city list falls back to the default cities
            var i = 0
            do {
                try {
                    val cityJson = jsonArray.getJSONObject(i)
                    // Both keys are read before either list grows, so an entry missing a key adds
                    // to neither list and names stay paired with codes.
                    val cityName = cityJson.getString("CityName")
                    cityCode.add(cityJson.getString("CityCode"))
                    citylist.add(cityName)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Each entry that fails appends the whole default set, names and codes
                    // together.
                    citylist.add("Gurgaon")
                    citylist.add("Noida")
                    citylist.add("Kolkota")
                    citylist.add("Pune")
                    citylist.add("Banglore")
                    cityCode.add("GRG")
                    cityCode.add("NOD")
                    cityCode.add("KOL")
                    cityCode.add("PUN")
                    cityCode.add("BLR")
                }
                i++
            } while (i < jsonArray.length())
        }
        // Other always ends both lists, after the defaults or the saved cities.
        citylist.add("Other")
        cityCode.add("Other")
        val citiesSpinAdapter =
            ArrayAdapter(context, R.layout.spinner_item, citylist)
        citiesSpinAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.sp_city_name).adapter = citiesSpinAdapter
        findViewById<Spinner>(R.id.sp_city_name).onItemSelectedListener =
            CitySpinnerListener(citylist, this, cityCode)
        // Fixed two-option lists for the ownership, transformer and meter type spinners.
        val powerLinePhase: ArrayList<String> = ArrayList()
        powerLinePhase.add("Rental")
        powerLinePhase.add("Purchase")
        val adapter1 = ArrayAdapter(context, R.layout.spinner_item, powerLinePhase)
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.sp_ownership_type).adapter = adapter1
        val CTRatios: ArrayList<String> = ArrayList()
        CTRatios.add("Rental")
        CTRatios.add("Purchase")
        val adapter6 = ArrayAdapter(context, R.layout.spinner_item, CTRatios)
        adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        findViewById<Spinner>(R.id.sp_transformer_type).adapter = adapter6
        val distributionTransformer: ArrayList<String> = ArrayList()
        distributionTransformer.add("Recharge Meter")
        distributionTransformer.add("Tracking Meter")
        val adapter4: ArrayAdapter<String> = ArrayAdapter<String>(context, R.layout.spinner_item, distributionTransformer)
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.sp_meter_type).adapter = adapter4
        // Passes cityCode so saveProperty reads the same list the spinner listener was given.
        findViewById<Button>(R.id.btn_submit).setOnClickListener { view ->
            saveProperty(
                cityCode,
                view
            )
        }
    }

    /**
     * Location updates are requested only once location permission is granted.
     */
    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // A new GPSTracker is made on each resume, and saveProperty reads latitude, longitude and
        // accuracy from it.
        mGPSTracker = GPSTracker()
        startService(Intent(this, GPSTracker::class.java))
        mLocationManager = this.getSystemService(LOCATION_SERVICE) as LocationManager
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates are requested with a minimum of 0 ms and 0 m, and only when fine location
            // permission is granted.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, locationListener)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the service started in onResume and unregisters the listener, so tracking runs
        // only from onResume until onStop.
        stopService(Intent(this, GPSTracker::class.java))
        mLocationManager.removeUpdates(locationListener)
    }
}
