/*
 * Shows or hides the property entry groups of the device form each time a position is picked in
 * the city spinner. It receives the city names and city codes as two parallel lists built by
 * DeviceFormActivity, so one spinner position indexes both. It only toggles group visibility and
 * sets one label, and the activity's saveProperty reads and checks the fields.
 */
package com.dorsatro.fieldforce.wifiMeterUI

import com.dorsatro.fieldforce.R
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import unnamed.FieldForceSession

class CitySpinnerListener(
    private val citylist: ArrayList<String>,
    private val activity: DeviceFormActivity,
    private val cityCode: ArrayList<String>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {
        // The Other entry is tested before position 0, so picking it switches to free-text
        // property name entry for every project.
        if (citylist[i] == "Other") {
            activity.findViewById<Group>(R.id.group_property_name)
                .setVisibility(View.VISIBLE)
            activity.findViewById<Group>(R.id.group_city_code)
                .setVisibility(View.GONE)
            activity.findViewById<Group>(R.id.group_property_code)
                .setVisibility(View.GONE)
        } else if (i == 0) {
            // Position 0 is the Select City placeholder, so all entry groups stay hidden until a
            // real city is chosen.
            activity.findViewById<Group>(R.id.group_property_name)
                .setVisibility(View.GONE)
            activity.findViewById<Group>(R.id.group_property_code)
                .setVisibility(View.GONE)
            activity.findViewById<Group>(R.id.group_city_code)
                .setVisibility(View.GONE)
        } else {
            // OYO properties are entered as city code plus property code
            if (FieldForceSession.getInstance(activity.context).userProject == "OYO") {
                activity.findViewById<Group>(R.id.group_property_name)
                    .setVisibility(View.GONE)
                activity.findViewById<Group>(R.id.group_property_code)
                    .setVisibility(View.VISIBLE)
                activity.findViewById<Group>(R.id.group_city_code)
                    .setVisibility(View.VISIBLE)
                // Writes the picked city's code into tv_propertyCode, e.g. position 1 with code
                // GRG shows GRG; saveProperty puts the same code in front of the typed property
                // code.
                activity.findViewById<TextView>(R.id.tv_propertyCode).text =
                    cityCode[i]
            } else {
                activity.findViewById<Group>(R.id.group_property_name)
                    .setVisibility(View.VISIBLE)
                activity.findViewById<Group>(R.id.group_property_code)
                    .setVisibility(View.GONE)
                activity.findViewById<Group>(R.id.group_city_code)
                    .setVisibility(View.GONE)
            }
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {
    }
}
