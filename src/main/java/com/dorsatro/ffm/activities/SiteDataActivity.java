/*
 * Shows the survey records for one site in a single ListView, reading per-user SQLite tables whose
 * names are the current username plus a suffix. onCreate reads the site ID from the intent extras,
 * opens the database and loads the transformer table first. After that, choosing a menu item swaps
 * the list contents to another table. loadSiteData fills the list through DataListAdapter with
 * DataRow entries, while the other three loaders build plain string arrays and keep their
 * ArrayAdapter in the adapter field, which the search box filters. The database field must be
 * assigned before any loader runs.
 */
package com.dorsatro.ffm.activities;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.DataListAdapter;
import unnamed.DataRow;
import unnamed.DorsaTroDatabaseHelper;
import unnamed.SurveyDbUtils;

public class SiteDataActivity extends AppCompatActivity {
    /**
     * Set from the "siteID" intent extra. onCreate uses the part after the first underscore as the
     * title, and every query except the unfiltered showTableRows binds it as the selection
     * argument.
     */
    public String siteId;

    public TextView tableName;
    public Toolbar toolbar;
    /**
     * Holds the last ArrayAdapter set by showReplaceMeterData, showRepeaterReplaceData or
     * showTableRows, and stays null until one of them runs. The search and cancel handlers act
     * only on this adapter, and loadSiteData never assigns it.
     */
    public ArrayAdapter<String> adapter;
    public SQLiteDatabase database;

    /**
     * Rebuilt on each loadSiteData call that finds records: the first entry is the count summary
     * and each later entry is one database record.
     */
    public List<DataRow> rows;

    /**
     * Runs two queries on TABLE: every row for this site, then the rows whose time column begins
     * with today's date. It then shows one summary row followed by one DataRow per record. For
     * example, 5 site records with 2 from today give 6 rows, the first holding "Total Count"=5 and
     * "Today's Count"=2.
     */
    public final void loadSiteData(String TABLE){
        String selection = "siteID = ?";
        Cursor cursor = database.query(TABLE, null, selection, new String[]{ siteId }, null, null, null, null);

        // Puts the cursor on the first record so the do-while below can read it before advancing;
        // on an empty result the count check handles the return.
        cursor.moveToFirst();
        System.out.println(cursor.getCount());

        // With no records the list gets an empty adapter and the method returns before the second
        // query runs, so only the first cursor needs closing.
        if(cursor.getCount()<=0){
            ListView lv = (ListView) findViewById(R.id.list);
            lv.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, new String[]{}));

            cursor.close();
            return;
        }

        // Keeps the part of the current date-time before the first space. The LIKE pattern date +
        // "%" then matches any time value that starts with that date text, whatever time of day
        // follows.
        String date = SurveyDbUtils.currentDateTime().split(" ")[0];
        System.out.println("date: "+date);
        String selection2 = "siteID = ? and time LIKE ?";
        String[] selectionArgs2 = { siteId, date+"%" };
        Cursor cursor1 = database.query(TABLE, null, selection2, selectionArgs2, null, null, null, null);

        cursor1.moveToFirst();
        System.out.println(cursor1.getCount());

        // The summary row uses the two headers as its keys and the two cursor counts as its
        // values.
        rows = new ArrayList<DataRow>();
        rows.clear();
        List<String> listDataHeader = new ArrayList<String>();
        listDataHeader.clear();
        listDataHeader.add("Total Count");
        listDataHeader.add("Today's Count");

        Map<String, String> dataChildrenData = new HashMap<String, String>();
        dataChildrenData.clear();
        dataChildrenData.put("Total Count", String.valueOf(cursor.getCount()));
        dataChildrenData.put("Today's Count", String.valueOf(cursor1.getCount()));
        rows.add(new DataRow(listDataHeader, dataChildrenData));

        // A do-while is needed because the cursor already sits on the first record; a plain while
        // on moveToNext would skip that record.
        do {
            Map<String, String> dataChildrenData2 = new HashMap<String, String>();
            dataChildrenData2.clear();
            List<String> listDataHeader2 = new ArrayList<String>();
            listDataHeader2.clear();
            // Each column name becomes a header in column order and maps to that column's value as
            // a string, so the adapter can show the record as name/value pairs.
            for(int i=0; i<cursor.getColumnCount(); i++ ){
                String head= cursor.getColumnName(i);
                String body = cursor.getString(i);
                listDataHeader2.add(head);
                dataChildrenData2.put(head, body);
            }
            rows.add(new DataRow(listDataHeader2, dataChildrenData2));
        }while (cursor.moveToNext());

        ListView lv = (ListView) findViewById(R.id.list);

        // Replaces whatever adapter the list had, including one from an earlier menu choice; the
        // adapter field still points at the previous ArrayAdapter, if any.
        lv.setAdapter(new DataListAdapter(this,rows));
        lv.setTextFilterEnabled(true);

        cursor1.close();
        cursor.close();
    }
    /**
     * Uses the same two queries as loadSiteData, with today's rows matched on the time column. It
     * renders each record as one text string from DatabaseUtils.dumpCurrentRowToString, and slot 0
     * of the array holds the count summary.
     */
    public final void showReplaceMeterData(String TABLE){
        String selection = "siteID = ?";
        Cursor cursor = database.query(TABLE, null, selection, new String[]{ siteId }, null, null, null, null);

        cursor.moveToFirst();
        System.out.println(cursor.getCount());

        if(cursor.getCount()<=0){
            ListView lv = (ListView) findViewById(R.id.list);
            lv.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, new String[]{}));

            cursor.close();
            return;
        }

        String date = SurveyDbUtils.currentDateTime().split(" ")[0];
        System.out.println("date: "+date);
        String selection2 = "siteID = ? and time LIKE ?";
        String[] selectionArgs2 = { siteId, date+"%" };
        Cursor cursor1 = database.query(TABLE, null, selection2, selectionArgs2, null, null, null, null);

        cursor1.moveToFirst();
        System.out.println(cursor1.getCount() + 1);

        // One extra slot holds the summary, so the record at cursor position p goes to slot p + 1.
        // For example, 3 records fill slots 1 to 3 of a length-4 array.
        String[] arr = new String[cursor.getCount() + 1];
        arr[0] = "Total Replace Meter Count: "+ cursor.getCount()+"\nToday's Replace Meter Count: "+cursor1.getCount();

        do {
            arr[cursor.getPosition()+1] = DatabaseUtils.dumpCurrentRowToString(cursor);
        }while (cursor.moveToNext());


        ListView lv = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, arr);
        // Stored in the adapter field as well, so typing in the search box filters these strings.
        lv.setAdapter(adapter);
        lv.setTextFilterEnabled(true);

        cursor1.close();
        cursor.close();
    }
    /**
     * Works like showReplaceMeterData except that today's rows are matched on repeaterReplaceTime,
     * and text filtering is not enabled on the ListView.
     */
    public final void showRepeaterReplaceData(String TABLE){
        String selection = "siteID = ?";
        Cursor cursor = database.query(TABLE, null, selection, new String[]{ siteId }, null, null, null, null);

        cursor.moveToFirst();
        System.out.println(cursor.getCount());

        if(cursor.getCount()<=0){
            ListView lv = (ListView) findViewById(R.id.list);
            lv.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, new String[]{}));

            cursor.close();
            return;
        }

        String date = SurveyDbUtils.currentDateTime().split(" ")[0];
        System.out.println("date: "+date);
        // The date match uses the repeaterReplaceTime column, so this table is expected to have
        // it.
        String selection2 = "siteID = ? and repeaterReplaceTime LIKE ?";
        String[] selectionArgs2 = { siteId, date+"%" };
        Cursor cursor1 = database.query(TABLE, null, selection2, selectionArgs2, null, null, null, null);

        cursor1.moveToFirst();
        System.out.println(cursor1.getCount() + 1);

        String[] arr = new String[cursor.getCount() + 1];
        // Reuses the same summary wording as the replaced-meter view; the counts come from this
        // table.
        arr[0] = "Total Replace Meter Count: "+ cursor.getCount()+"\nToday's Replace Meter Count: "+cursor1.getCount();

        do {
            arr[cursor.getPosition()+1] = DatabaseUtils.dumpCurrentRowToString(cursor);
        }while (cursor.moveToNext());


        ListView lv = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, arr);
        lv.setAdapter(adapter);

        cursor1.close();
        cursor.close();
    }
    // query == 1 filters rows by the old site ID; otherwise all rows of the table are shown
    public final void showTableRows(String TABLE, int query) {
        Cursor cursor;
        // Any value other than 1 takes the else branch; the menu passes 0 for every table except
        // the move-houses table.
        if(query==1){
            String selection2 = "oldSiteID = ?";
            cursor = database.query(TABLE, null, selection2, new String[]{ siteId }, null, null, null, null);
        }
        else
            cursor = database.query(TABLE, null, null, null, null, null, null, null);

        cursor.moveToFirst();
        System.out.println(cursor.getCount());

        if (cursor.getCount() <= 0) {
            ListView lv = (ListView) findViewById(R.id.list);
            lv.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, new String[]{}));

            cursor.close();
            return;
        }
        // No date query runs here, so the summary shows only the total; slot p + 1 holds the
        // record at position p.
        String[] arr = new String[cursor.getCount() + 1];
        arr[0] = "Total Count: "+ cursor.getCount();

        do {
            arr[cursor.getPosition()+1] = DatabaseUtils.dumpCurrentRowToString(cursor);
        } while (cursor.moveToNext());


        ListView lv = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, arr);
        lv.setAdapter(adapter);

        cursor.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_data);

        toolbar = (Toolbar) findViewById(R.id.toolbar_main_survey);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImageView back = (ImageView)findViewById(R.id.iv_back_survey_main);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final LinearLayout layout =  (LinearLayout) findViewById(R.id.llSearch);
        final EditText editText =  (EditText) findViewById(R.id.searchFilter);
        final ImageView img =  (ImageView) findViewById(R.id.ivSearch);
        final ImageView img2 =  (ImageView) findViewById(R.id.ivCancel);

        // get the site ID passed from the parent activity
        Bundle extras = getIntent().getExtras();
        // siteId stays null when no extras arrive, and the title lines below split it.
        if (extras != null) {
            siteId = extras.getString("siteID");
        }

        tableName = (TextView) findViewById(R.id.tableName);
        // Takes the text after the first underscore and uppercases it. For example, "a_north_2"
        // gives "NORTH", so the ID must contain at least one underscore.
        setTitle(siteId.split("_")[1].toUpperCase());
        ((TextView)findViewById(R.id.siteName)).setText(siteId.split("_")[1].toUpperCase());

        // OPEN THE DATABASE AND GET THE REFERENCE TO THE DATABASE
        DorsaTroDatabaseHelper dbHelper = DorsaTroDatabaseHelper.getInstance(getApplicationContext());
        // Must run before the first loader, because every loader queries through this field.
        database = dbHelper.openWritableDatabase(getApplicationContext());

        tableName.setText("Transformers Data");
        // Shows the transformer table first, matching the "Transformer Data" menu choice.
        loadSiteData(DorsaTroSurvey.getInstance().getUsername()+"_transformerTable");

        // The search icon hides itself and reveals the search bar; the cancel icon below reverses
        // this and refreshes the current ArrayAdapter.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    img.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE); // To show
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            // Applies ArrayAdapter's built-in filter using the whole current text. It does nothing
            // while adapter is null, for instance while the first view built by loadSiteData is
            // showing.
            @Override
            public void afterTextChanged(Editable arg0) {

                String searchText = editText.getText().toString();

                if (adapter != null) {
                    adapter.getFilter().filter(searchText);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.site_data, menu);

        // Compares against the exact string "False", so any other value leaves both replace items
        // visible.
        if(DorsaTroSurvey.getInstance().getMeterInstallationAccess().equals("False")){
            menu.findItem(R.id.replace_meters_data).setVisible(false);
            menu.findItem(R.id.replace_repeaters_data).setVisible(false);
        }

        // Usernames beginning with "cscl" lose five items: DT meter, repeater, move houses, move
        // poles and add poles.
        if(DorsaTroSurvey.getInstance().getUsername().startsWith("cscl")){
            menu.findItem(R.id.dt_meter_data).setVisible(false);
            menu.findItem(R.id.repeater_data).setVisible(false);
            menu.findItem(R.id.move_houses).setVisible(false);
            menu.findItem(R.id.move_poles).setVisible(false);
            menu.findItem(R.id.add_poles).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each case sets the heading and loads the username-prefixed table, then returns false
        // once handled. The transformer, pole, DT meter, repeater and house tables go through
        // loadSiteData; move houses filters on oldSiteID; the remaining tables are shown whole.
        switch (item.getItemId()){
            case R.id.transformer_data:
                tableName.setText("Transformer Data");
                loadSiteData(DorsaTroSurvey.getInstance().getUsername()+"_transformerTable");
                return false;
            case R.id.pole_data:
                tableName.setText("Poles Data");
                loadSiteData(DorsaTroSurvey.getInstance().getUsername()+"_poleTable");
                return false;
            case R.id.move_poles:
                tableName.setText("Move Poles Data");
                showTableRows(DorsaTroSurvey.getInstance().getUsername()+"_movePoleTable",0);
                return false;
            case R.id.move_houses:
                tableName.setText("Move Houses Data");
                showTableRows(DorsaTroSurvey.getInstance().getUsername()+"_moveHouseTable",1);
                return false;
            case R.id.dt_meter_data:
                tableName.setText("DT Meter Data");
                loadSiteData(DorsaTroSurvey.getInstance().getUsername()+"_dtMeterTable");
                return false;
            case R.id.replace_meters_data:
                tableName.setText("Replaced Meters Data");
                showReplaceMeterData(DorsaTroSurvey.getInstance().getUsername()+"_replaceMeterTable");
                return false;
            case R.id.replace_repeaters_data:
                tableName.setText("Replaced Repeaters Data");
                showRepeaterReplaceData(DorsaTroSurvey.getInstance().getUsername()+"_replaceRepeaterTable");
                return false;
            case R.id.repeater_data:
                tableName.setText("Repeaters Data");
                loadSiteData(DorsaTroSurvey.getInstance().getUsername()+"_repeaterTable");
                return false;
            case R.id.add_poles:
                tableName.setText("Add New Poles Data");
                showTableRows(DorsaTroSurvey.getInstance().getUsername()+"_addPoleBetweenTable",0);
                return false;
            case R.id.house_data:
                tableName.setText("Houses Data");
                loadSiteData(DorsaTroSurvey.getInstance().getUsername()+"_homeTable");
                return false;
            case R.id.geo_gps_data:
                tableName.setText("Geo GPS Data");
                showTableRows(DorsaTroSurvey.getInstance().getUsername()+"_geoGPSDatatable",0);
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
