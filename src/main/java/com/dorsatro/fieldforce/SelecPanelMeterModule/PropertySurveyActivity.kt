/*
 * Collects a new property for a panel meter survey, checks its name and writes it as linked
 * records to the local survey database. onCreate reads device details from the launching intent
 * and builds two parallel lists of city names and city codes, from the session's prepaid city JSON
 * or a built-in set. The names feed a spinner whose selection decides whether a property name or,
 * for the OYO project, a property code is asked for. The save button passes the code list to
 * saveProperty, which builds and validates the name, inserts linked rows under one survey layer id
 * and opens ShowPanelPropertyActivity. onResume starts the GPSTracker service and GPS listening,
 * and onStop stops both.
 */
package com.dorsatro.fieldforce.SelecPanelMeterModule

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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import com.dorsatro.fieldforce.Others.GPSTracker
import com.dorsatro.fieldforce.R

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import org.json.JSONObject

import unnamed.AppUtils
import androidx.appcompat.app.AppCompatActivity
import unnamed.DeviceSurveyDatabase
import unnamed.FieldForceSession
import unnamed.MeterData2

class PropertySurveyActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, like the other lateinit fields, so no member that reads them may run
     * before onCreate.
     */
    lateinit var context: Context
    lateinit var bundle: Bundle
    lateinit var deviceType: String
    lateinit var macAddress: String
    lateinit var portNumber: String

    lateinit var mLocationManager: LocationManager
    /**
     * saveProperty reads latitude, longitude and accuracy from this; it is assigned in onResume,
     * which always runs before the save button can be tapped.
     */
    lateinit var mGPSTracker: GPSTracker

    var projectName = "OFFICE"


    /**
     * Location fixes are ignored; only the provider on and off notices do anything.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
        }

        // Turning GPS off sends the user straight to the system location settings screen.
        override fun onProviderDisabled(provider: String) {
            Toast.makeText(applicationContext, "GPS is Disabled.", Toast.LENGTH_SHORT).show()
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(intent)
        }

        override fun onProviderEnabled(provider: String) {
            Toast.makeText(applicationContext, "GPS is Enabled.", Toast.LENGTH_SHORT).show()
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    }

    /**
     * Bound to the back image button; the view argument is not used.
     */
    private fun finishActivity(v: View) {
        finish()
    }

    //function to save property name in database and going to show all property activity.
    @SuppressLint("SetTextI18n")
    private fun saveProperty(arrayListCityCode: ArrayList<String>, v: View) {
        var propertyName: String
        findViewById<TextView>(R.id.tvEnterPropertyError).text = ""

        // Only the "WIFI" device type can save; for any other value a tap just clears the error
        // text and does nothing else.
        if (deviceType == "WIFI") {
            //checking userProject=="OYO" condition because other project does not require city code in property name
            propertyName = if (FieldForceSession.getInstance(context).userProject == "OYO") {
                if (findViewById<Spinner>(R.id.spCityName).selectedItem.toString().trim() != "Other")
                    // OYO name is city code plus property code, e.g. "GRG" + "123" = "GRG123". The
                    // code comes from the list by spinner position, not from findViewById<EditText>(R.id.etCityCode).
                    arrayListCityCode[findViewById<Spinner>(R.id.spCityName).selectedItemPosition] + findViewById<EditText>(R.id.etPropertyCode).text.toString()
                        .trim() else
                    findViewById<EditText>(R.id.etPropertyName).text.toString().trim()
            } else {
                findViewById<EditText>(R.id.etPropertyName).text.toString().trim()
            }

            // Position 0 is the "Select City" placeholder, so it is refused before any name
            // checks.
            if (findViewById<Spinner>(R.id.spCityName).selectedItemPosition != 0) {
                // An empty name, or one equal to the selected city's code, is refused. For
                // example, OYO with "GRG" and a blank property code gives "GRG", which matches and
                // asks for the property code. With "Other" selected, a typed name "Other" matches
                // that entry's code "Other" too. Otherwise the name must not already exist among
                // panel properties, since any non-zero count blocks the save. It also must not
                // contain _ @ : , or '.
                if (propertyName != "" && propertyName != arrayListCityCode[findViewById<Spinner>(R.id.spCityName).selectedItemPosition]) {
                    //checking whether property name already exist
                    if (DeviceSurveyDatabase.getInstance(context)
                            .countPanelPropertiesByName(propertyName) == 0
                    ) {
                        //checking property name contains _,@,:,,,' or not
                        //these character is used for survey layer id
                        if (!propertyName.contains("_") && !propertyName.contains("@") && !propertyName.contains(
                                ":"
                            ) && !propertyName.contains(",") && !propertyName.contains("'")
                        ) {
                            //survey layer id formation
                            val layerId = "S1_" + propertyName +
                                    "_" + FieldForceSession.getInstance(context).username +
                                    "_" + AppUtils.getTimestamp()

                            //creating meterSurvey object to pass it in inserttransformerrecord
                            val rm =
                                MeterData2(0,"", propertyName, "", "", "", "", 0,"",  mGPSTracker.latitude, mGPSTracker.longitude, mGPSTracker.accuracy, "", "", ""

                                )
                            //inserting transformer record
                            val transformerId =
                                DeviceSurveyDatabase.getInstance(context).insertTransformerRecord(
                                    rm,
                                    layerId,
                                    findViewById<Spinner>(R.id.spCityName).selectedItem.toString()
                                )
                            //insert pole record
                            DeviceSurveyDatabase.getInstance(context).insertPole(
                                rm,
                                layerId,
                                transformerId
                            )
                            //insert transformer record
                            DeviceSurveyDatabase.getInstance(context).insertTransformer(
                                rm,
                                layerId
                            )
                            // The rows have been inserted in a set order: insertTransformerRecord
                            // returns the id that links the pole row, so it must come first. All
                            // rows share the layer id "S1_" + name + "_" + username + "_" +
                            // timestamp, e.g. "S1_GRG123_…". Because "_" separates its parts,
                            // names with "_" are refused earlier.
                            Toast.makeText(
                                context,
                                "property data saved successfully",
                                Toast.LENGTH_LONG
                            ).show()
                            // With CLEAR_TOP, if ShowPanelPropertyActivity is already in the task,
                            // the activities above it, this one included, are finished and the
                            // list is shown again.
                            val i = Intent(context, ShowPanelPropertyActivity::class.java)
                            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(i)
                        } else Toast.makeText(
                            context,
                            "property name does not contains _ @ : ; , ' ",
                            Toast.LENGTH_LONG
                        ).show()
                    } else Toast.makeText(
                        context,
                        "Property survey already exists",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // The prompt matches the field that is visible: the property code for OYO with
                    // a real city, and the name otherwise.
                    if (FieldForceSession.getInstance(context).userProject == "OYO" &&
                        findViewById<Spinner>(R.id.spCityName).selectedItem.toString().trim() != "Other"
                    ) {
                        Toast.makeText(context, "Enter property code", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(context, "Enter property name ", Toast.LENGTH_LONG).show()
                    }
                }
            } else
                Toast.makeText(
                    context,
                    "Please select city where property located.",
                    Toast.LENGTH_LONG
                ).show()

        }
    }


    /**
     * Builds the spinner lists once; the code list is captured by the save listener, so later
     * selections index into the same list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_property_survey)
        // The !! throws if the activity is started without extras; the keys read below fall back
        // to "" when missing.
        bundle = intent.extras!!
        context = this
        projectName = FieldForceSession.getInstance(this).project
        deviceType = bundle.getString("DeviceType", "")
        macAddress = bundle.getString("MacAddress", "")
        // Keeps only the text between the first and second "gp", e.g. "ABgpC1" becomes "C1".
        if (macAddress.contains("gp"))
            macAddress = macAddress.split("gp")[1]
        portNumber = bundle.getString("Port", "")
        findViewById<TextView>(R.id.tv_selectedDeviceName).text = "Add Property"
        "$deviceType $macAddress $portNumber"
        findViewById<ImageButton>(R.id.ib_propertySurveyBackButton).setOnClickListener { v -> finishActivity(v) }

        // The name and code lists are parallel: index i of one matches index i of the other.
        // saveProperty picks a code by spinner position, so every add must be paired.
        val arrayListCityName = ArrayList<String>()
        var cityCode = ArrayList<String>()

        // The placeholder takes index 0 in both lists, with code "-1".
        arrayListCityName.add("Select City")
        cityCode.add("-1")
        //getting prepaid city list from session manager
        val cityListJson =
            FieldForceSession.getInstance(this@PropertySurveyActivity).prepaidCityList

        //if a city entry cannot be read, the static city data list is added in the catch block
        if (cityListJson != "") {
            "prepaid city list:$cityListJson"
            // Expects an object like {"CityData":[{"CityName":…,"CityCode":…},…]}.
            val cityListJsonArray = JSONObject(cityListJson).getJSONArray("CityData")
            var i = 0
            do {
                try {
                    // The code is added only after both fields are read, and the name right after.
                    // An entry that fails to read therefore adds to neither list from this block.
                    val cityName = cityListJsonArray.getJSONObject(i).getString("CityName")
                    cityCode.add(
                        cityListJsonArray.getJSONObject(i).getString("CityCode")
                    )
                    arrayListCityName.add(cityName)
                } catch (e: Exception) {
                    e.printStackTrace()
                    arrayListCityName.add("Gurgaon")
                    arrayListCityName.add("Noida")
                    arrayListCityName.add("Kolkota")
                    arrayListCityName.add("Pune")
                    arrayListCityName.add("Banglore")

                    cityCode.add("GRG")
                    cityCode.add("NOD")
                    cityCode.add("KOL")
                    cityCode.add("PUN")
                    cityCode.add("BLR")
                }
                i++
            } while (i < cityListJsonArray.length())
        } else {
            // With no prepaid list in the session, five built-in name and code pairs are used.
            arrayListCityName.add("Gurgaon")
            arrayListCityName.add("Noida")
            arrayListCityName.add("Kolkota")
            arrayListCityName.add("Pune")
            arrayListCityName.add("Banglore")

            cityCode.add("GRG")
            cityCode.add("NOD")
            cityCode.add("KOL")
            cityCode.add("PUN")
            cityCode.add("BLR")
        }
        // "Other" is always the last entry in both lists; its code "Other" is what saveProperty
        // compares a typed name against.
        arrayListCityName.add("Other")
        cityCode.add("Other")

        val adapter = ArrayAdapter(
            context, R.layout.support_simple_spinner_dropdown_item, arrayListCityName
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spCityName).adapter = adapter

        // Each selection switches which input groups are shown; saveProperty reads the same
        // spinner, so the shown fields and the saved name agree.
        findViewById<Spinner>(R.id.spCityName).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Re-enabled on every selection and disabled again only for an OYO city, so the
                // field does not stay locked after other choices.
                findViewById<EditText>(R.id.etCityCode).isEnabled = true
                // "Other" is found by its text, not its position, because its index depends on how
                // many cities were loaded.
                if (arrayListCityName[position] == "Other") {
                    findViewById<Group>(R.id.gp_enterName).visibility = View.VISIBLE
                    findViewById<Group>(R.id.gp_enterCode).visibility = View.GONE
                    findViewById<Group>(R.id.gp_EnterOYOText).visibility = View.GONE
                } else if (position == 0) {
                    findViewById<Group>(R.id.gp_enterName).visibility = View.GONE
                    findViewById<Group>(R.id.gp_enterCode).visibility = View.GONE
                    findViewById<Group>(R.id.gp_EnterOYOText).visibility = View.GONE
                } else {
                    //OYO project uses code, other projects are using name not code
                    if (FieldForceSession.getInstance(context).userProject == "OYO") {
                        findViewById<Group>(R.id.gp_enterName).visibility = View.GONE
                        findViewById<Group>(R.id.gp_enterCode).visibility = View.VISIBLE
                        findViewById<Group>(R.id.gp_EnterOYOText).visibility = View.VISIBLE
                        // Shows the selected city's code read-only next to the property code
                        // field.
                        findViewById<EditText>(R.id.etCityCode).setText(cityCode[position])
                        findViewById<EditText>(R.id.etCityCode).isEnabled = false
                    } else {
                        //not OYO project
                        findViewById<Group>(R.id.gp_enterName).visibility = View.VISIBLE
                        findViewById<Group>(R.id.gp_enterCode).visibility = View.GONE
                        findViewById<Group>(R.id.gp_EnterOYOText).visibility = View.GONE
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        //button listener to save property in database
        findViewById<Button>(R.id.btnSaveProperty).setOnClickListener { v -> saveProperty(cityCode, v) }


    }

    /**
     * Runs on every return to the foreground and pairs with onStop, which undoes it.
     */
    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        //call GPSTracker service
        mGPSTracker = GPSTracker()
        // Starts the location service used for coordinates; onStop stops it with an equal intent.
        val mIntent = Intent(this, GPSTracker::class.java)
        startService(mIntent)

        //initialize location manager
        mLocationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // With zero interval and distance, GPS updates arrive as often as the provider delivers
        // them, once location permission is granted. Locations are ignored; the listener is used
        // for the enable and disable notices.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Registering the same listener again replaces the earlier request rather than adding
            // one, so repeated resumes do not stack updates.
            mLocationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                0L,
                0F,
                locationListener
            )
        }
    }

    /**
     * mLocationManager is always set by then, because onResume runs before onStop.
     */
    override fun onStop() {
        super.onStop()
        //stop GPSTracker service
        val mIntent = Intent(this, GPSTracker::class.java)
        stopService(mIntent)
        mLocationManager.removeUpdates(locationListener)

    }
}
