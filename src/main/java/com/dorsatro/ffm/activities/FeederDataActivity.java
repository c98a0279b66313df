/*
 * Shows locally stored survey data for one feeder in a single ListView, switching between three
 * views from the options menu: per-site DCU meter summaries, the feeder's DCU rows and its pole
 * rows. The feeder id arrives in the "feederID" extra, and one writable database opened in
 * onCreate is shared by every query. All tables are per-user, named by prefixing DorsaTroSurvey's
 * username, e.g. "user1_dcuTable". Each view sets a new adapter, replacing the previous contents.
 * The summary view is shown first.
 */
package com.dorsatro.ffm.activities;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorsatro.ffm.DorsaTroSurvey;
import com.dorsatro.ffm.R;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.DorsaTroDatabaseHelper;
import unnamed.SurveyDbUtils;

public class FeederDataActivity extends AppCompatActivity {
    /**
     * Filter value for every query; it is also matched against siteID when listing poles.
     */
    public String feederId;
    public TextView tableNameView;
    public SQLiteDatabase database;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_data);

        toolbar = findViewById(R.id.toolbar_main_survey);
        setSupportActionBar(toolbar);
       getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView back = findViewById(R.id.iv_back_survey_main);
        back.setOnClickListener(v -> FeederDataActivity.this.closeActivity(v));
        Bundle bundle = getIntent().getExtras();
        if (bundle!= null) {
            feederId = bundle.getString("feederID");
        }

        tableNameView = (TextView) findViewById(R.id.tableName);
        // The title is the part after the first underscore, uppercased, so "f01_north" gives
        // "NORTH". The id must contain an underscore, because without one index 1 does not exist
        // and the split throws.
        setTitle(feederId.split("_")[1].toUpperCase());
        TextView tv = findViewById(R.id.siteName);
        tv.setText(feederId.split("_")[1].toUpperCase());
        // Kept for the activity's lifetime and reused by all three views.
        database = DorsaTroDatabaseHelper.getInstance(getApplicationContext()).openWritableDatabase(getApplicationContext());
        tableNameView.setText("Feeder Statics Local Data");
        loadSiteSummaries();
    }



    /**
     * Builds one text block per site of this feeder. Sites come from the transformer table, then
     * each site's home rows are grouped by DCU Grid ID to count meters.
     */
    public final void loadSiteSummaries() {
        List<String> siteIDs = new ArrayList<>();
        List<String> siteNames = new ArrayList<>();
        String transformerTable = DorsaTroSurvey.getInstance().getUsername() + "_transformerTable";
        // first get all the sites of the feeder
        Cursor cursor = database.query(transformerTable, new String[]{"siteID", "siteName"}, "feederID = ?", new String[]{feederId}, null, null, null, null);
        cursor.moveToFirst();
        System.out.println(cursor.getCount());
        // moveToFirst followed by a do-while reads every row; the count check keeps the loop off
        // an empty cursor.
        if (cursor.getCount() != 0) {
            do {
                String siteID = cursor.getString(cursor.getColumnIndex("siteID"));
                String siteName = cursor.getString(cursor.getColumnIndex("siteName"));
                siteIDs.add(siteID);
                siteNames.add(siteName);
            } while (cursor.moveToNext());
        }
        // One entry per site, listing its DCU Grid IDs and meter counts

        String[] data = new String[cursor.getCount()];

        for (int j = 0; j < siteIDs.size(); j++) {
            // Grouping by siteID and dcuGridID with HAVING siteID = ? keeps only this site's
            // groups, giving one row per DCU with its count of homeID values.
            String query2 = "SELECT DISTINCT dcuGridID, count(homeID) FROM " + DorsaTroSurvey.getInstance().getUsername() + "_homeTable " + "GROUP BY siteID, dcuGridID " + "HAVING siteID = ?";

            System.out.println("query :" + query2);
            Cursor cursor2 = database.rawQuery(query2, new String[]{String.valueOf(siteIDs.get(j))});
            List<String> dcuIDs = new ArrayList<>();
            List<Integer> meterCounts = new ArrayList<>();
            cursor2.moveToFirst();
            if (cursor2.getCount() != 0) {
                do {
                    String dcuId = cursor2.getString(cursor2.getColumnIndex("dcuGridID"));
                    // The count column has no alias, so it is read by position 1.
                    Integer meterCount = cursor2.getInt(1);
                    // Blank or "Na" DCU ids, in any case, are dropped. For example, rows (" ",3),
                    // ("NA",2) and ("D7",5) leave only D7 with 5.
                    if (!dcuId.trim().equalsIgnoreCase("") && !dcuId.equalsIgnoreCase("Na")) {
                        dcuIDs.add(dcuId);
                        meterCounts.add(meterCount);
                    }

                } while (cursor2.moveToNext());
            }
            cursor2.close();

            String msg = "";
            for (int i = 0; i < dcuIDs.size(); i++) {
                System.out.println("dcu:" + dcuIDs.get(i));
                System.out.println("meters:" + meterCounts.get(i));
                // Every line but the last ends with a newline, so D1 with 4 and D2 with 7 give
                // "D1<spaces>4\nD2<spaces>7". A site with no kept DCUs gets an empty table under
                // its header.
                if (i != dcuIDs.size()-1)
                msg += dcuIDs.get(i) + "                 " + meterCounts.get(i) + "\n";
                else
                    msg += dcuIDs.get(i) + "                 " + meterCounts.get(i);
            }

            String str = "\nSite Name:- " + siteNames.get(j) + "\n\nDCU Grid ID     Meters\n" + msg + "\n";

            data[j] = str;

        }
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data));
        // The site cursor is closed only here, after the loop; its count was already read above.
        cursor.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false after handling any of the three items; other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.dcu_data:
                tableNameView.setText("DCUs Data");
                showFeederRecords(DorsaTroSurvey.getInstance().getUsername() + "_dcuTable");
                break;

            case R.id.pole_data:
                tableNameView.setText("Poles Data");
                // Pole rows go through showSiteRecords, which matches siteID against feederId,
                // whereas DCU rows are matched on feederID.
                showSiteRecords(DorsaTroSurvey.getInstance().getUsername() + "_poleTable");
                break;

            case R.id.feeder_statics:
                tableNameView.setText("Feeder Statics Local Data");
                loadSiteSummaries();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Lists every row of tableName with this feederID, preceded by a summary entry; an empty
     * result shows an empty list.
     */
    public final void showFeederRecords(String tableName) {
        Cursor cursor = database.query(tableName, null, "feederID = ?", new String[]{feederId}, null, null, null, null);
        cursor.moveToFirst();
        System.out.println(cursor.getCount());
        if (cursor.getCount() > 0){

            // Takes the date part before the first space of the current timestamp; rows whose time
            // column starts with it count as today's.
            String todaysDate = SurveyDbUtils.currentDateTime().split(" ")[0];
            System.out.println("date: "+todaysDate);
        Cursor cursor1 = database.query(tableName, null, "feederID = ? and "+"time LIKE ?", new String[]{feederId, todaysDate+"%"}, null, null, null, null);
        cursor1.moveToFirst();
            System.out.println(cursor1.getCount());

        // One slot more than the rows because slot 0 holds the summary. With 3 rows the array has
        // 4 entries, and row i goes to slot i+1.
        String[] data = new String[cursor.getCount()+1];

        data[0] = "Total Count: "+cursor.getCount()+"\nToday's Count: "+cursor1.getCount();
        cursor1.close();
        do {
            int position = cursor.getPosition();
            // dumpCurrentRowToString renders the whole row, with all its columns, as text.
            data[position+1] = DatabaseUtils.dumpCurrentRowToString(cursor);
        } while (cursor.moveToNext());
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data));
        cursor.close();}
        else {
            cursor.close();
            ListView listView = findViewById(R.id.list);
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{}));
        }

    }


    /**
     * Same as showFeederRecords, but rows are selected where siteID equals feederId.
     */
    public final void showSiteRecords(String tableName) {
        Cursor cursor = database.query(tableName, null, "siteID = ?", new String[]{feederId}, null, null, null, null);
        cursor.moveToFirst();
        System.out.println(cursor.getCount());
        if (cursor.getCount() > 0){
        String todaysDate = SurveyDbUtils.currentDateTime().split(" ")[0];
        System.out.println("date: "+todaysDate);
        Cursor cursor1 = database.query(tableName, null, "siteID = ? and "+"time LIKE ?", new String[]{feederId, todaysDate+"%"}, null, null, null, null);
        cursor1.moveToFirst();
        System.out.println(cursor1.getCount());

        String[] data = new String[cursor.getCount()+1];
        data[0] = "Total Count: "+cursor.getCount()+"\nToday's Count: "+cursor1.getCount();
        cursor1.close();
        do {
            int position = cursor.getPosition();
            data[position+1] = DatabaseUtils.dumpCurrentRowToString(cursor);
        } while (cursor.moveToNext());
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data));
        cursor.close();}
        else {
            cursor.close();
            ListView listView = (ListView) findViewById(R.id.list);
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[]{}));
        }
    }
    /**
     * Wired to the toolbar back icon; it only finishes this activity.
     */
    private void closeActivity(View v) {
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.feeder_data, menu);
        // Returning true makes the inflated feeder_data menu visible.
        return true;
    }
}
