package com.dorsatro.ffm.activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.DorsaTroDatabaseHelper;
import unnamed.SurveyDbUtils;
import unnamed.SurveyFormBuilder;

/**
 * The asset survey of one site: a house (consumer) form built from the Home tab of the project's
 * survey form, hung on one of the site's poles. Opened with extras "siteID", "AssetSeqId" (the
 * house gUID when a task or a search result names one) and "ActionCode". A new house is saved as a
 * "new" row of the user's home table; a named house is loaded into the form and saved back. The
 * menu's View Data opens the site's data viewer.
 */
public class SurveyActivity extends AppCompatActivity {

    /** The meter serial field of the open form; BarCodeScanActivity writes the scanned serial here. */
    public static EditText meterSerialField;
    /** The scanned meter serial as shown on the form (the same field as meterSerialField). */
    public static TextView scannedMeterSerialText;

    public static final String VIEW_HOUSE_ACTION = "View This House";

    public SQLiteDatabase database;
    public String siteId = "";
    public String houseGuid = "";
    public String actionCode = "";
    public String startTime;
    public JSONArray homeFields;
    public SurveyFormBuilder formBuilder;
    public final List<String> poleGuids = new ArrayList<>();
    public Spinner poleSpinner;
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_survey);
        if (!DorsaTroSurvey.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
            return;
        }
        siteId = valueOrEmpty(getIntent().getStringExtra("siteID"));
        houseGuid = valueOrEmpty(getIntent().getStringExtra("AssetSeqId"));
        actionCode = valueOrEmpty(getIntent().getStringExtra("ActionCode"));
        startTime = SurveyDbUtils.currentDateTime();
        database = DorsaTroDatabaseHelper.getInstance(getApplicationContext()).openWritableDatabase(getApplicationContext());

        ((TextView) findViewById(R.id.tv_survey_site_name)).setText("Site: " + SurveyDbUtils.getSiteNameBySite(this, siteId));
        messageView = (TextView) findViewById(R.id.tv_survey_message);
        poleSpinner = (Spinner) findViewById(R.id.spinner_survey_pole);
        List<String> poleNumbers = new ArrayList<>();
        poleNumbers.add("Select Pole");
        poleGuids.add("");
        Cursor poles = database.rawQuery("SELECT gUID, poleNo FROM " + table("poleTable") + " WHERE siteID = ? ORDER BY poleID",
                new String[]{siteId});
        while (poles.moveToNext()) {
            poleGuids.add(poles.getString(0));
            poleNumbers.add(poles.getString(1));
        }
        poles.close();
        ArrayAdapter<String> poleAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, poleNumbers);
        poleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        poleSpinner.setAdapter(poleAdapter);

        // A named house is edited only when the action asks to view it and the row is here.
        ContentValues savedHouse = !houseGuid.equals("") && actionCode.equalsIgnoreCase(VIEW_HOUSE_ACTION) ? loadHouse(houseGuid) : null;
        if (savedHouse == null) {
            houseGuid = "";
        } else {
            int polePosition = poleGuids.indexOf(savedHouse.getAsString("poleID"));
            poleSpinner.setSelection(Math.max(polePosition, 0));
        }
        buildForm(savedHouse);

        findViewById(R.id.bt_scan_meter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SurveyActivity.this, BarCodeScanActivity.class).putExtra("isFlash", false));
            }
        });
        ((Button) findViewById(R.id.bt_save_survey)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSurvey();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.survey, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.view_data) {
            startActivity(new Intent(SurveyActivity.this, SiteDataActivity.class).putExtra("siteID", siteId));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String table(String name) {
        return DorsaTroSurvey.getInstance().getUsername() + "_" + name;
    }

    /** The house row of the given gUID as column values, or null when it isn't stored. */
    public ContentValues loadHouse(String guid) {
        Cursor cursor = database.query(table("homeTable"), null, "gUID = ?", new String[]{guid}, null, null, null);
        ContentValues house = null;
        if (cursor.moveToFirst()) {
            house = new ContentValues();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                house.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }
        cursor.close();
        return house;
    }

    /**
     * One view per Home field, by its "ui type" (Spinner, Radio, Checkbox, EditText; others are
     * left out), prefilled from the saved house. The first meter serial field becomes the scan
     * target.
     */
    public void buildForm(ContentValues savedHouse) {
        homeFields = DorsaTroSurvey.getInstance().getHomeJsonArray();
        if (homeFields == null) {
            homeFields = new JSONArray();
        }
        LinearLayout formLayout = (LinearLayout) findViewById(R.id.ll_survey_form);
        formBuilder = new SurveyFormBuilder(this, homeFields.length(), 1);
        meterSerialField = (EditText) findViewById(R.id.et_scanned_meter_serial);
        for (int i = 0; i < homeFields.length(); i++) {
            JSONObject field = homeFields.optJSONObject(i);
            String name = field.optString("name");
            String value = savedHouse == null ? "" : savedHouse.getAsString(name);
            View view;
            switch (field.optString("ui type")) {
                case "Spinner":
                    view = formBuilder.createSpinner(name, field.optString("values"), value, i, true);
                    break;
                case "Radio":
                    view = formBuilder.createRadioGroup(name, field.optString("values"), value, i, true);
                    break;
                case "Checkbox":
                    view = formBuilder.createCheckboxGroup(name, field.optString("values"), value, i, true);
                    break;
                case "EditText":
                    view = formBuilder.createEditText(name, field.optString("data type"), field.optString("isMandatory"), value, i, true);
                    if (name.replace(" ", "").toLowerCase().contains("meterserial") && meterSerialField.getId() == R.id.et_scanned_meter_serial) {
                        meterSerialField = ((SurveyFormBuilder.EditTextHolder) view.getTag()).editText;
                    }
                    break;
                default:
                    formBuilder.values[i] = value == null ? "" : value;
                    continue;
            }
            formLayout.addView(view);
        }
        scannedMeterSerialText = meterSerialField;
        // Without a meter serial field in the form there is nothing to scan into.
        findViewById(R.id.bt_scan_meter).setVisibility(meterSerialField.getId() == R.id.et_scanned_meter_serial ? View.GONE : View.VISIBLE);
    }

    /** The first missing mandatory answer's message, or null when every mandatory field is filled. */
    public String validate(String[] values) {
        if (poleSpinner.getSelectedItemPosition() == 0) {
            return "Please select pole";
        }
        for (int i = 0; i < homeFields.length(); i++) {
            JSONObject field = homeFields.optJSONObject(i);
            if (field.optString("isMandatory").equals("yes") && (values[i] == null || values[i].trim().equals(""))) {
                return "please enter value of " + field.optString("name") + "!!";
            }
        }
        return null;
    }

    public void saveSurvey() {
        String[] values = formBuilder.getValues();
        String error = validate(values);
        if (error != null) {
            messageView.setText(error);
            messageView.setTextColor(Color.RED);
            return;
        }
        ContentValues house = new ContentValues();
        for (int i = 0; i < homeFields.length(); i++) {
            String name = homeFields.optJSONObject(i).optString("name");
            if (SurveyDbUtils.columnExists(this, name, table("homeTable"))) {
                house.put(name, values[i] == null ? "" : values[i].trim());
            }
        }
        house.put("siteID", siteId);
        house.put("poleID", poleGuids.get(poleSpinner.getSelectedItemPosition()));
        house.put("time", SurveyDbUtils.currentDateTime());
        house.put("surveyorName", DorsaTroSurvey.getInstance().getUsername());
        Location location = lastKnownLocation();
        if (location != null) {
            house.put("latitude", location.getLatitude());
            house.put("longitude", location.getLongitude());
            house.put("altitude", location.getAltitude());
            house.put("accuracy", (double) location.getAccuracy());
        }
        if (houseGuid.equals("")) {
            house.put("startTime", startTime);
            house.put("status", "new");
            long rowId = database.insert(table("homeTable"), "", house);
            if (rowId == -1) {
                messageView.setText("Survey could not be saved");
                messageView.setTextColor(Color.RED);
                return;
            }
            // "H<row id>_<site>_<user>_<date>_<time>", like the other assets' gUIDs.
            houseGuid = "H" + rowId + "_" + siteId + "_" + DorsaTroSurvey.getInstance().getUsername() + "_"
                    + SurveyDbUtils.compactDate() + "_" + SurveyDbUtils.compactTime();
            ContentValues guid = new ContentValues();
            guid.put("gUID", houseGuid);
            database.update(table("homeTable"), guid, "homeID = ?", new String[]{String.valueOf(rowId)});
        } else {
            // A house not pushed yet stays "new"; a pushed one is sent again as "updated".
            if (!SurveyDbUtils.isHomeNotPushed(this, houseGuid)) {
                house.put("status", "updated");
            }
            database.update(table("homeTable"), house, "gUID = ?", new String[]{houseGuid});
        }
        Toast.makeText(this, "Survey saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    public Location lastKnownLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
