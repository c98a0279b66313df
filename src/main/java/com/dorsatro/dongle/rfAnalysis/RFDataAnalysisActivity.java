/*
 * Shows an RF coverage analysis, pole by pole, for one temporary DCU, and lets the user pick a DCU
 * pole and then repeater poles. onCreate reads the extras and opens the shared SQLite database. It
 * first tries loadDcuData to restore saved "Dcu" rows; only when none exist does importCsvData
 * parse the CSV readings under external storage, sum them up per pole, store one row per pole plus
 * one pole-wise JSON of readings, and display them through updateView. The DCU button runs
 * findDcuPole over the in-memory lists and saves status 0 for the winner. The repeater button
 * needs that pole: it shows saved "Repeater" rows through loadRepeaterData, or else runs
 * findRepeaterPoles, which scores home-table meters against the readings heard at the DCU pole.
 * The field lists are parallel, so index k in each one describes the same pole.
 */
package com.dorsatro.dongle.rfAnalysis;

import com.dorsatro.dongle.R;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.MeterController;
import unnamed.ReportUtils;
import unnamed.RfAnalysisAdapter;
import unnamed.SiteDatabaseHelper;

public class RFDataAnalysisActivity extends AppCompatActivity {

    public Toolbar toolbar;
    /**
     * Site IDs from the "SiteIDArray" extra. It is set to an empty array when the intent has no
     * extras and left null if that extra fails to parse; findRepeaterPoles walks it to collect
     * home-table meters per site.
     */
    public JSONArray siteIdArray;
    /**
     * Set when more than one site ID arrives; it is only forwarded to the RfAnalysisAdapter
     * instances built here.
     */
    public boolean multipleSites = false;

    public RfAnalysisAdapter adapter;
    /**
     * Key of this analysis: it names the CSV folder and filters every read and write of the
     * analysis tables. Queries append "" to it, so a missing extra is searched as the text "null".
     */
    public String tempDcuId;
    /**
     * Meter total from the extras, used as the denominator of each pole's data percent during
     * import. Bundle.getInt yields 0 when the key is missing, which turns those percents into NaN
     * or Infinity.
     */
    public int totalMeters;

    public Context context;
    public SQLiteDatabase database;
    /**
     * Parallel per-pole lists of the DCU analysis, filled by loadDcuData or importCsvData. They
     * must keep equal length and matching order, since the DCU button and findDcuPole address them
     * all by one index.
     */
    public ArrayList<String> poleNos;
    public ArrayList<String> poleIds;
    public ArrayList<Integer> connectedMeterCounts;
    public ArrayList<Integer> totalMeterCounts;
    public ArrayList<Double> rssiMeans;
    public ArrayList<Double> networkLevelMeans;
    public ArrayList<Double> dataPercents;
    /**
     * Status per pole as this class uses it: 0 marks the DCU pole, 1 a repeater pole, 2 any other
     * pole.
     */
    public List<Integer> poleStatuses;
    /**
     * Maps a file-name prefix to the array of accepted readings (origin id, rssi, network level)
     * read from that file. importCsvData saves it as text and findRepeaterPoles reloads it.
     */
    public JSONObject poleWiseJson;

    /**
     * Pole numbers chosen as repeaters by the last findRepeaterPoles run, at most four.
     */
    public ArrayList<String> repeaterPoles;
    /**
     * Empty until a DCU pole is known, either restored from a saved row with status 0 or picked
     * through the DCU button. The repeater button refuses to run while it is empty.
     */
    public String dcuPoleId = "";


    public Button findDcuPoleButton;
    public Button findRepeatersButton;
    public LinearLayout linearLayout;

    /**
     * Its visibility doubles as the data flag for both buttons: updateView sets it to GONE only
     * when there is at least one pole.
     */
    public RelativeLayout emptyLayout;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rf_data_analysis_activity);
        context = this;
        // When parsing the site array throws, the catch also skips the reads of tempDcuId and
        // totalMeters that follow it, leaving them null and 0.
        if (getIntent().getExtras() != null) {
            try {
                siteIdArray = new JSONArray(getIntent().getExtras().getString("SiteIDArray"));
                if (siteIdArray.length() > 1) {
                    multipleSites = true;
                }
                tempDcuId = getIntent().getExtras().getString("tempDCU");
                totalMeters = getIntent().getExtras().getInt("totalMeters");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            siteIdArray = new JSONArray();
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImageView close = findViewById(R.id.backImage);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The handle must be set before loadDcuData or importCsvData run at the end of this
        // method, since every query helper uses it.
        database = SiteDatabaseHelper.getInstance(this).getOpenDatabase();

        linearLayout = findViewById(R.id.linearLayout);
        emptyLayout = findViewById(R.id.emptyLayout);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        findDcuPoleButton = findViewById(R.id.dcuPoleButton);
        findRepeatersButton = findViewById(R.id.repeaterPoleButton);

        findDcuPoleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while rows are shown. With no DCU pole yet it asks before computing;
                // with one already known it just rebuilds the DCU view, which restores it after
                // the repeater view replaced the adapter.
                if (emptyLayout.getVisibility() == View.GONE) {
                    if (dcuPoleId.equalsIgnoreCase("")) {
                        new AlertDialog.Builder(RFDataAnalysisActivity.this)
                                .setTitle("Rf Dcu Analysis")
                                .setMessage("Do you want to get the dcu pole ?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // findDcuPole reads dataPercents and rssiMeans in their
                                        // current order, as left by updateView, and returns the
                                        // winner's pole id.
                                        dcuPoleId = findDcuPole();

                                        Toast.makeText(RFDataAnalysisActivity.this, "Dcu pole:" + findPoleNo(dcuPoleId), Toast.LENGTH_LONG).show();
                                        // Statuses are rebuilt from scratch so that only the DCU
                                        // index holds 0 and all others hold 2, keeping the list as
                                        // long as poleNos.
                                        int indexOfDcuPole = poleIds.indexOf(dcuPoleId);
                                        poleStatuses.clear();
                                        for (int k = 0; k < poleNos.size(); k++) {
                                            if (k == indexOfDcuPole) {
                                                poleStatuses.add(0);
                                            } else {
                                                poleStatuses.add(2);
                                            }
                                        }

                                        ContentValues values = new ContentValues();
                                        values.put("poleStatus", 0);
                                        // The update matches the pole id and pole number within
                                        // this analysis's Dcu rows, so only the chosen pole's row
                                        // gets status 0.
                                        // loadDcuData reads status 0 back as the DCU pole, so the
                                        // choice survives reopening the screen.
                                        database.update(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_rfAnalysisDataTable", values,
                                                "poleID = ? and poleNo = ? and tempDcuID = ? and analysisType = ?", new String[]{poleIds.get(indexOfDcuPole) + "", poleNos.get(indexOfDcuPole), tempDcuId + "", "Dcu"});

                                        // A fresh adapter with the DCU-view flag true is built so
                                        // the new statuses appear; when no adapter exists yet,
                                        // nothing is redrawn.
                                        if (adapter != null) {
                                            adapter = new RfAnalysisAdapter(context, poleNos, poleIds, dataPercents, rssiMeans, networkLevelMeans, poleStatuses, true, connectedMeterCounts, totalMeterCounts, multipleSites);
                                            recyclerView.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                        }


                                    }

                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        getLocalClassName();


                                    }
                                }).create().show();

                    } else if (adapter != null) {
                        adapter = new RfAnalysisAdapter(context, poleNos, poleIds, dataPercents, rssiMeans, networkLevelMeans, poleStatuses, true, connectedMeterCounts, totalMeterCounts, multipleSites);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } else {

                    Toast.makeText(RFDataAnalysisActivity.this, "No data available", Toast.LENGTH_LONG).show();
                }


            }
        });

        findRepeatersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs shown rows and a known DCU pole. loadRepeaterData displays saved
                // "Repeater" rows and returns true; only when none are saved is the user asked to
                // compute them.
                if (emptyLayout.getVisibility() == View.GONE) {
                    if (!dcuPoleId.equalsIgnoreCase("")) {
                        if (!loadRepeaterData()) {


                            new AlertDialog.Builder(RFDataAnalysisActivity.this)
                                    .setTitle("Rf Repeaters Analysis")
                                    .setMessage("Do you want to get the repeaters pole ?")
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            findRepeaterPoles();

                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            getLocalClassName();


                                        }
                                    }).create().show();
                        }
                    } else {
                        Toast.makeText(RFDataAnalysisActivity.this, "First find dcu pole then start repeaters pole analysis", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(RFDataAnalysisActivity.this, "No data available", Toast.LENGTH_LONG).show();

                }
            }
        });

        // The lists are created here, after the listeners are attached but before loading, because
        // loadDcuData and importCsvData append to them; the listeners only read them on later
        // clicks.
        poleNos = new ArrayList<>();
        poleIds = new ArrayList<>();
        connectedMeterCounts = new ArrayList<>();
        totalMeterCounts = new ArrayList<>();
        rssiMeans = new ArrayList<>();
        networkLevelMeans = new ArrayList<>();
        dataPercents = new ArrayList<>();
        poleStatuses = new ArrayList<>();
        // Saved rows win: the CSV import runs only when this analysis has no stored "Dcu" rows,
        // and its result text is shown as a toast.
        if(!loadDcuData()) {
            String st = importCsvData(tempDcuId);
            Toast.makeText(this, st, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reads every file in <external storage>/RFAnalysis/<user>/<tempDcuId1>, groups the files into
     * poles by name, appends one summary per pole to the field lists, saves them and calls
     * updateView. Returns a status text. On IOException or CsvValidationException it returns the
     * error text without updating the view, and the lists may already hold some poles.
     */
    public String importCsvData(String tempDcuId1) {

        File exportDir = new File(Environment.getExternalStorageDirectory() + "/RFAnalysis/" + MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "/" + tempDcuId1);
        // The folder is created when missing. With no files the method saves nothing, updateView
        // shows the empty layout, and the success text is still returned.
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        try {
            File[] files = exportDir.listFiles();
            if (files == null) {
                files = new File[0];
            }
            // Sorting by name keeps all files of one pole next to each other, which the grouping
            // below relies on.
            Arrays.sort(files);
            System.out.println("RF analysis data files length:" + files.length);
            ArrayList<String> ids = new ArrayList<>();
            if (files.length != 0) {
                poleWiseJson = new JSONObject();
                double rssiMean = 0.0;
                double networkLevelMean = 0.0;
                int meterCount = 0;
                int numberCount = 0;
                String fileName = "";
                for (File fileI : files) {
                    String[] nextLine;
                    String name = fileI.getName();
                    String[] name1 = name.split("_");
                    String comparefileName = "";
                    // The grouping key is the name minus its last three "_" parts, while fileName
                    // keeps all but the last two. Example: for "A_B_SiteA_P_12_x_y_z.csv" the key
                    // is "A_B_SiteA_P_12_" and fileName becomes "A_B_SiteA_P_12_x_".
                    for (int k = 0; k < name1.length - 3; k++) {
                        comparefileName = comparefileName + name1[k] + "_";
                    }
                    System.out.println("compare fileName:" + comparefileName);
                    System.out.println("prev file name:" + fileName);
                    // a new pole starts: store the totals of the previous one
                    if (!fileName.equalsIgnoreCase("") && !fileName.contains(comparefileName)) {
                        // The pole number is rebuilt from the previous fileName, upper-cased:
                        // parts 3 and 4, or parts 3 to 5 when it splits into seven parts. Part 2
                        // is the site name handed to findPoleGuid. For "A_B_SiteA_P_12_x_" that
                        // gives "P/12" at site "SiteA".
                        String[] name11 = fileName.split("_");
                        String poleNo = (name11[3] + "/" + name11[4]).toUpperCase();
                        if (name11.length == 7) {
                            poleNo = (name11[3] + "/" + name11[4] + "/" + name11[5]).toUpperCase();
                        }
                        poleNos.add(poleNo);
                        String poleID = findPoleGuid(name11[2], poleNo);
                        poleIds.add(poleID);
                        // meterCount counts distinct origin ids for the pole and numberCount
                        // counts every accepted reading, so the means are per reading. Example:
                        // readings m1 -70, m1 -80 and m2 -60 with totalMeters 4 give 2 meters, an
                        // rssi mean of -70 and 2*100/4 = 50 percent. With no accepted readings the
                        // means are 0/0, i.e. NaN.
                        connectedMeterCounts.add(meterCount);
                        totalMeterCounts.add(totalMeters);
                        rssiMeans.add(rssiMean / numberCount);
                        networkLevelMeans.add(1.0 * networkLevelMean / numberCount);
                        dataPercents.add((double) meterCount * 100d / totalMeters);
                        // Clearing ids together with the counters keeps the distinct-meter count
                        // per pole rather than across poles.
                        ids.clear();
                        numberCount = 0;
                        meterCount = 0;
                        rssiMean = 0.0;
                        networkLevelMean = 0.0;
                    }
                    File file = new File(exportDir, name);

                    CSVReader csvReader = new CSVReader(new FileReader(file));
                    // the first row holds the column names
                    int indexOriginId = -1;
                    int indexRssi = -1;
                    int indexNetworkLevel = -1;
                    String[] nLine = csvReader.readNext();
                    if (nLine != null) {

                        for (int k = 0; k < nLine.length; k++) {
                            // Either of two header spellings selects the rssi column; a column
                            // that is absent keeps index -1.
                            if (nLine[k].equalsIgnoreCase("origin-id")) {
                                indexOriginId = k;
                            }
                            if (nLine[k].equalsIgnoreCase("origin-rssi") || nLine[k].equalsIgnoreCase("origin rssi (dBm)")) {
                                indexRssi = k;
                            }
                            if (nLine[k].equalsIgnoreCase("origin-network-level")) {
                                indexNetworkLevel = k;
                            }
                        }
                    }
                    JSONArray jsonArray = new JSONArray();
                    while ((nextLine = csvReader.readNext()) != null) {
                        String originId = "";
                        String originRssi = "";
                        String originNetworkLevel = "";
                        try {
                            // A -1 index or a short row throws here. The catch leaves every field
                            // after the failing one empty, so the empty checks below skip that
                            // row.
                            originId = nextLine[indexOriginId];
                            originRssi = nextLine[indexRssi];
                            originNetworkLevel = nextLine[indexNetworkLevel];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        try {
                            // A reading counts only with all three fields present and an rssi
                            // other than "failed". The rssi is parsed as a double and the network
                            // level as an int; a NumberFormatException from either is not caught
                            // in this method and propagates out of it.
                            if (!originId.equalsIgnoreCase("") && !originRssi.equalsIgnoreCase("") && !originNetworkLevel.equalsIgnoreCase("") && !originRssi.equalsIgnoreCase("failed")) {
                                // The regex \n removes newline characters embedded in quoted CSV
                                // cells.
                                originId = originId.replaceAll("\\n", "");
                                originRssi = originRssi.replaceAll("\\n", "");
                                originNetworkLevel = originNetworkLevel.replaceAll("\\n", "");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("origin-id", originId);
                                jsonObject.put("origin-rssi", originRssi);
                                jsonObject.put("origin-network-level", originNetworkLevel);

                                jsonArray.put(jsonObject);

                                if (!ids.contains(originId)) {
                                    meterCount = meterCount + 1;
                                    ids.add(originId);
                                }
                                numberCount = numberCount + 1;
                                rssiMean = rssiMean + Double.parseDouble(originRssi);
                                networkLevelMean = networkLevelMean + Integer.parseInt(originNetworkLevel);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    csvReader.close();
                    try {
                        // fileName changes only after the file is read, so the next file's pole
                        // check compares against this file's prefix. Readings are stored under
                        // that prefix, and empty arrays are not stored. A later file with the same
                        // prefix replaces the array, because JSONObject.put overwrites the key.
                        String[] name2 = name.split("_");
                        fileName = "";
                        for (int k = 0; k < name2.length - 2; k++) {
                            fileName = fileName + name2[k] + "_";
                        }
                        if (jsonArray.length() != 0) {
                            poleWiseJson.put(fileName, jsonArray);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The loop closes a pole only when the next one starts, so the last pole's totals
                // are stored here from the final fileName.
                String[] name1 = fileName.split("_");
                String poleNo = (name1[3] + "/" + name1[4]).toUpperCase();
                if (name1.length == 7) {
                    poleNo = (name1[3] + "/" + name1[4] + "/" + name1[5]).toUpperCase();
                }
                poleNos.add(poleNo);
                String poleID = findPoleGuid(name1[2], poleNo);
                poleIds.add(poleID);
                connectedMeterCounts.add(meterCount);
                totalMeterCounts.add(totalMeters);
                rssiMeans.add(rssiMean / numberCount);
                networkLevelMeans.add((double) (1 * networkLevelMean / numberCount));
                dataPercents.add((double) meterCount * 100d / totalMeters);

                // All poles of this import share one timestamp and start with status 2. Each is
                // saved as a "Dcu" row in file-name order, before updateView reorders the lists.
                String timeOfAnalysis = ReportUtils.nowDateTime();
                for (int k = 0; k < poleNos.size(); k++) {
                    poleStatuses.add(2);


                    ContentValues values_rf_data = new ContentValues();
                    // The site id comes from the pole table through the guid found above, or is
                    // "-1" when no pole row matches.
                    values_rf_data.put("siteID", findSiteIdByPoleGuid(poleIds.get(k)));
                    values_rf_data.put("tempDcuID", tempDcuId);
                    values_rf_data.put("poleID", poleIds.get(k));
                    values_rf_data.put("poleNo", poleNos.get(k));
                    values_rf_data.put("metersConnected", connectedMeterCounts.get(k));
                    values_rf_data.put("totalMeters", totalMeterCounts.get(k));
                    values_rf_data.put("dataPercent", dataPercents.get(k));
                    values_rf_data.put("meanRssiLevel", rssiMeans.get(k));
                    values_rf_data.put("meanNetworkLevel", networkLevelMeans.get(k));
                    values_rf_data.put("analysisType", "Dcu");
                    values_rf_data.put("username", MeterController.getInstance(RFDataAnalysisActivity.this).getUserName());
                    values_rf_data.put("project", MeterController.getInstance(RFDataAnalysisActivity.this).getProject());
                    values_rf_data.put("timeOfAnalysis", timeOfAnalysis);


                    database.insert(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_rfAnalysisDataTable", null, values_rf_data);
                }

                // One row holds every pole's readings as JSON text; findRepeaterPoles later reads
                // the first such row for this tempDcuId.
                ContentValues values = new ContentValues();
                values.put("tempDcuID", tempDcuId);
                values.put("poleWiseDataJson", poleWiseJson.toString());
                values.put("username", MeterController.getInstance(RFDataAnalysisActivity.this).getUserName());
                values.put("time", timeOfAnalysis);
                database.insert(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_poleWiseJsonDataTable", null, values);

            }
        } catch (IOException | CsvValidationException e) {
            e.printStackTrace();
            return "csv file reader opening problem";
        }
        updateView();
        return "file reader successful";
    }

    /**
     * Picks the DCU pole from the current lists by data percent and mean rssi, and returns its
     * pole id. One pass tracks the last pole reaching the best percent, the poles tied at that
     * percent with their rssi, and the last pole reaching the best rssi. A leader whose data
     * percent is 0 is replaced by any later pole. Example: percents [50, 80, 80] with rssi [-60,
     * -75, -70] give tied poles 1 and 2 and rssi leader 0, so rssi breaks the tie and pole 2 wins.
     * With empty lists the index stays -1 and get throws.
     */
    public String findDcuPole() {
        int maxPercentIndex = -1;
        int maxRssiLevelIndex = -1;
        List<Integer> maxPercent = new ArrayList<>();
        List<Double> maxRssiLevelArray = new ArrayList<>();
        boolean allPoleDataEqual = true;
        for (int i = 0; i < poleNos.size(); i++) {
            if (i > 0) {
                if (dataPercents.get(i - 1) != dataPercents.get(i)) {
                    allPoleDataEqual = false;
                }
                if (dataPercents.get(maxPercentIndex) == 0 || dataPercents.get(maxPercentIndex) <= dataPercents.get(i)) {
                    // An equal percent extends the tie list; a higher one, or one that replaces a
                    // 0 lead, starts a new list.
                    if (dataPercents.get(maxPercentIndex).equals(dataPercents.get(i))) {
                        maxPercent.add(i);
                        maxRssiLevelArray.add(rssiMeans.get(i));
                    } else {
                        maxPercent.clear();
                        maxPercent.add(i);
                        maxRssiLevelArray.clear();
                        maxRssiLevelArray.add(rssiMeans.get(i));
                    }
                    maxPercentIndex = i;
                }
                if (dataPercents.get(maxRssiLevelIndex) == 0 || rssiMeans.get(maxRssiLevelIndex) <= rssiMeans.get(i)) {
                    maxRssiLevelIndex = i;
                }
            } else {
                maxPercent.add(i);
                maxRssiLevelArray.add(rssiMeans.get(i));
                maxRssiLevelIndex = 0;
                maxPercentIndex = 0;
            }
        }
        // When the two leaders differ and the all-equal flag is still set, the rssi leader is
        // taken. Otherwise a tie on percent is broken by rssi, with the last of equal rssi values
        // winning. A single percent leader is kept as is.
        if (maxPercentIndex != maxRssiLevelIndex) {
            if (allPoleDataEqual) {
                maxPercentIndex = maxRssiLevelIndex;
            } else if (maxPercent.size() > 1) {
                // among the poles tied on data percent, take the one with the best mean rssi
                int maxRssiIndexInPercent = -1;
                for (int i = 0; i < maxRssiLevelArray.size(); i++) {
                    if (i != 0) {
                        if (maxRssiLevelArray.get(maxRssiIndexInPercent) <= maxRssiLevelArray.get(i)) {
                            maxRssiIndexInPercent = i;
                        }
                    } else {
                        maxRssiIndexInPercent = 0;
                    }
                }
                maxPercentIndex = maxPercent.get(maxRssiIndexInPercent);
            }
        }
        return poleIds.get(maxPercentIndex);
    }

    /**
     * Scores every pole that has home-table meters by how many of them were heard in the readings
     * recorded at the DCU pole. It marks the DCU pole and up to four poles below 100 percent as
     * repeaters, saves the result as "Repeater" rows and shows it.
     */
    public void findRepeaterPoles() {

        ArrayList<String> poleNoForPoleId = new ArrayList<>();
        ArrayList<String> poleIdForPoleNo = new ArrayList<>();
        ArrayList<String> meterIds = new ArrayList<>();
        ArrayList<String> originIdsList = new ArrayList<>();
        ArrayList<Double> rssiLevelList = new ArrayList<>();
        ArrayList<Double> percentDataList = new ArrayList<>();

        String prevPoleId = "";
        // For each site, home-table rows with an address other than "Na", ordered by poleID, are
        // folded into one space-separated address string per pole. Example: rows (P1, a), (P1, b),
        // (P2, c) give "a b " for P1 and "c " for P2. prevPoleId is reset per site so groups never
        // span sites, and a site with no rows adds nothing.
        for (int k = 0; k < siteIdArray.length(); k++) {
            String siteId = "";
            prevPoleId = "";
            try {
                siteId = siteIdArray.getString(k);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Cursor cursor_pole_meter_id = database.query(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_homeTable",
                    new String[]{"poleID", "gpMeterIpAddress"},
                    "siteID=? and gpMeterIpAddress !=?", new String[]{siteId, "Na"},
                    null, null, "poleID", null);

            cursor_pole_meter_id.moveToFirst();

            if (cursor_pole_meter_id.getCount() != 0) {
                String meterIdForPolesPerSite = "";
                do {
                    String poleId = cursor_pole_meter_id.getString(cursor_pole_meter_id.getColumnIndex("poleID"));
                    String ipaddress = cursor_pole_meter_id.getString(cursor_pole_meter_id.getColumnIndex("gpMeterIpAddress"));
                    // A change of pole closes the previous group, stores it under the previous id,
                    // and starts the new group with the current address.
                    if (!prevPoleId.equalsIgnoreCase("") && !poleId.equalsIgnoreCase(prevPoleId)) {
                        String poleNo = findPoleNo(prevPoleId);
                        poleNoForPoleId.add(poleNo);
                        poleIdForPoleNo.add(prevPoleId);
                        meterIds.add(meterIdForPolesPerSite);
                        meterIdForPolesPerSite = ipaddress + " ";
                    } else if (prevPoleId.equalsIgnoreCase("") || poleId.equalsIgnoreCase(prevPoleId)) {
                        meterIdForPolesPerSite = meterIdForPolesPerSite + ipaddress + " ";
                    }
                    prevPoleId = poleId;

                } while (cursor_pole_meter_id.moveToNext());

                // The last group of a site is closed after the loop.
                String poleNo_last = findPoleNo(prevPoleId);

                poleNoForPoleId.add(poleNo_last);
                poleIdForPoleNo.add(prevPoleId);
                meterIds.add(meterIdForPolesPerSite);
            }
        }

        ArrayList<String> listOfOriginIdPerPole = new ArrayList<>();
        ArrayList<Double> listOfRssiPerPole = new ArrayList<>();
        try {
            // Reloads the readings saved at import. When none are saved, queryPoleWiseJson returns
            // "", which fails to parse, and the catch falls back to an empty object so no readings
            // match.
            poleWiseJson = new JSONObject(queryPoleWiseJson());
        } catch (JSONException e) {
            e.printStackTrace();
            poleWiseJson = new JSONObject();
        }

        Iterator<String> poleIdIterator = poleWiseJson.keys();
        // The DCU pole number is compared, case-insensitively, with the pole number rebuilt from
        // each file-prefix key as the import does. Only readings recorded in the DCU pole's files
        // are collected.
        String poleIdForSearchInIsFutterJson = findPoleNo(dcuPoleId);

        // collect the readings recorded at the dcu pole
        while (poleIdIterator.hasNext()) {
            // A key that splits into fewer than five parts produces an empty pole number.
            String poleIdKey = poleIdIterator.next();
            String[] keyParts = poleIdKey.split("_");
            String keyPoleNo = "";
            if (keyParts.length == 7) {
                keyPoleNo = keyParts[3] + "/" + keyParts[4] + "/" + keyParts[5];
            } else if (keyParts.length > 4) {
                keyPoleNo = keyParts[3] + "/" + keyParts[4];
            }
            if (keyPoleNo.equalsIgnoreCase(poleIdForSearchInIsFutterJson)) {
                try {
                    JSONArray poleWiseMetersArray = poleWiseJson.getJSONArray(poleIdKey);
                    for (int p = 0; p < poleWiseMetersArray.length(); p++) {
                        JSONObject jsobject = poleWiseMetersArray.getJSONObject(p);
                        String originId = jsobject.getString("origin-id");
                        listOfOriginIdPerPole.add(originId);
                        double originRssi = Double.parseDouble(jsobject.getString("origin-rssi"));
                        listOfRssiPerPole.add(originRssi);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Per pole, a reading matches when its origin id is a whole token of the pole's address
        // string; padding both sides with spaces stops "12" from matching "112". count holds
        // distinct matched ids, but the rssi sum takes every matching reading. Example: addresses
        // "a b c d " and readings a -60, a -70, b -80 give count 2, a mean of -210/2 = -105 and
        // 2*100/4 = 50 percent. No match gives NaN rssi and 0 percent.
        for (int k = 0; k < poleIdForPoleNo.size(); k++) {
            String poleId = poleIdForPoleNo.get(k);
            String meterIds_per_pole = meterIds.get(k);
            double meter_id_rssi_per_pole = 0.0;
            String meter_ids_str_per_pole = "";
            int count = 0;
            for (int p = 0; p < listOfOriginIdPerPole.size(); p++) {
                String originId = listOfOriginIdPerPole.get(p);
                double rssi = listOfRssiPerPole.get(p);
                if ((" " + meterIds.get(k)).contains(" " + originId + " ")) {
                    if (!(" " + meter_ids_str_per_pole).contains(" " + originId + " ")) {
                        meter_ids_str_per_pole = meter_ids_str_per_pole + (originId + " ");
                        count = count + 1;
                    }
                    meter_id_rssi_per_pole = meter_id_rssi_per_pole + rssi;
                }
            }
            originIdsList.add(meter_ids_str_per_pole);
            rssiLevelList.add((meter_id_rssi_per_pole / count));
            double percent = (100 * (double) count) / meterIds.get(k).split(" ").length;
            percentDataList.add(percent);
        }

        String timeOfAnalysis = ReportUtils.nowDateTime();
        // The six parallel lists are handed together to ReportUtils.sortByDoubleAsc, with
        // percentDataList first.
        ReportUtils.sortByDoubleAsc(percentDataList, poleNoForPoleId, poleIdForPoleNo, rssiLevelList, meterIds, originIdsList);

        for (int i = 0; i < poleIdForPoleNo.size(); i++) {
            String poleNo = poleNoForPoleId.get(i);
            String poleIdRepeater = poleIdForPoleNo.get(i);
            String uniqueIdsRepeater = meterIds.get(i);
            String originIdsRepeater = originIdsList.get(i);
        }

        List<Integer> meterCountsPerSite = new ArrayList<>();
        List<Integer> totalMeters = new ArrayList<>();
        // Connected meters are the tokens of the matched-id string, and an empty string holds no
        // space, so it counts as 0. Total meters are the tokens of the pole's address string.
        for (int i = 0; i < originIdsList.size(); i++) {
            String siteId = originIdsList.get(i);
            String str = meterIds.get(i);
            if (originIdsList.get(i).contains(" ")) {
                meterCountsPerSite.add(originIdsList.get(i).split(" ").length);
            } else {
                meterCountsPerSite.add(0);
            }
            totalMeters.add(meterIds.get(i).split(" ").length);
        }

        repeaterPoles = new ArrayList<>();
        ArrayList<Integer> repeaterPoleStatuses = new ArrayList<>();
        // indexOf gives -1 when the DCU pole has no home-table meters; then no pole gets status 0.
        int dcuPolePosition = poleIdForPoleNo.indexOf(dcuPoleId);
        repeaterPoleStatuses.clear();
        // Statuses are assigned in list order, so which incomplete poles fill the four repeater
        // places depends on the order left by the sort above.
        for (int k = 0; k < poleNoForPoleId.size(); k++) {
            if (k == dcuPolePosition) {
                repeaterPoleStatuses.add(0);
            } else if (percentDataList.get(k) < 100) {
                // poles with incomplete data become repeaters, at most four of them
                if (repeaterPoles.size() <= 3) {
                    repeaterPoles.add(poleNoForPoleId.get(k));
                    repeaterPoleStatuses.add(1);

                } else {
                    repeaterPoleStatuses.add(2);
                }
            } else {
                repeaterPoleStatuses.add(2);

            }
            // Every pole is saved as a "Repeater" row with its status and the shared timestamp,
            // which lets loadRepeaterData show the result next time without recomputing. No
            // network level is stored for these rows.
            ContentValues values_rf_data = new ContentValues();
            values_rf_data.put("siteID", findSiteIdByPoleGuid(poleIdForPoleNo.get(k)));
            values_rf_data.put("tempDcuID", tempDcuId);
            values_rf_data.put("poleID", poleIdForPoleNo.get(k));
            values_rf_data.put("poleNo", poleNoForPoleId.get(k));
            values_rf_data.put("metersConnected", meterCountsPerSite.get(k));
            values_rf_data.put("totalMeters", totalMeters.get(k));
            values_rf_data.put("dataPercent", percentDataList.get(k));
            values_rf_data.put("meanRssiLevel", rssiLevelList.get(k));
            values_rf_data.put("analysisType", "Repeater");
            values_rf_data.put("poleStatus", repeaterPoleStatuses.get(k));
            values_rf_data.put("username", MeterController.getInstance(RFDataAnalysisActivity.this).getUserName());
            values_rf_data.put("project", MeterController.getInstance(RFDataAnalysisActivity.this).getProject());
            values_rf_data.put("timeOfAnalysis", timeOfAnalysis);


            database.insert(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_rfAnalysisDataTable", null, values_rf_data);
        }

        // The statuses go first to ReportUtils.sortByIntAsc along with the lists shown, and the
        // adapter gets the repeater-view flag false.
        ReportUtils.sortByIntAsc(repeaterPoleStatuses, poleNoForPoleId, rssiLevelList, percentDataList, meterCountsPerSite, totalMeters, poleIdForPoleNo);
        adapter = new RfAnalysisAdapter(context, poleNoForPoleId, poleIdForPoleNo, percentDataList, rssiLevelList, networkLevelMeans, repeaterPoleStatuses, false, meterCountsPerSite, totalMeters, multipleSites);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Restores the saved "Dcu" rows of this tempDcuId in rfID order, appending them to the field
     * lists, and shows them through updateView. A row with status 0 restores dcuPoleId, and the
     * last such row wins. When nothing is saved it returns false and leaves the view untouched,
     * which makes onCreate import from CSV. It appends rather than clears, so it expects empty
     * lists.
     */
    public final boolean loadDcuData() {
        Cursor cursor = database.query(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_rfAnalysisDataTable",
                new String[]{"poleNo", "poleID", "dataPercent", "meanRssiLevel", "meanNetworkLevel", "poleStatus","metersConnected","totalMeters"},
                "tempDcuID = ? and analysisType = ?", new String[]{tempDcuId + "", "Dcu"},
                null, null, "rfID", null);

        cursor.moveToFirst();
        System.out.println("rf data count:" + cursor.getCount());
        if (cursor.getCount() != 0) {
            do {
                int poleStatus = cursor.getInt(cursor.getColumnIndex("poleStatus"));
                if (poleStatus == 0) {
                    dcuPoleId = cursor.getString(cursor.getColumnIndex("poleID"));
                }
                poleNos.add(cursor.getString(cursor.getColumnIndex("poleNo")));
                poleIds.add(cursor.getString(cursor.getColumnIndex("poleID")));
                dataPercents.add(cursor.getDouble(cursor.getColumnIndex("dataPercent")));
                rssiMeans.add(cursor.getDouble(cursor.getColumnIndex("meanRssiLevel")));
                networkLevelMeans.add(cursor.getDouble(cursor.getColumnIndex("meanNetworkLevel")));
                poleStatuses.add(poleStatus);
                connectedMeterCounts.add(cursor.getInt(cursor.getColumnIndex("metersConnected")));
                totalMeterCounts.add(cursor.getInt(cursor.getColumnIndex("totalMeters")));
            } while (cursor.moveToNext());
            updateView();
            return true;
        }

        return false;
    }

    /**
     * Returns the saved pole-wise JSON text of the row with the lowest jID for this tempDcuId, or
     * "" when no row exists.
     */
    public final String queryPoleWiseJson() {
        Cursor cursor = database.query(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_poleWiseJsonDataTable",
                new String[]{"poleWiseDataJson"},
                "tempDcuID = ?", new String[]{tempDcuId + ""},
                null, null, "jID", null);

        cursor.moveToFirst();

        if (cursor.getCount() != 0) {
            return cursor.getString(cursor.getColumnIndex("poleWiseDataJson"));

        }

        return "";
    }


    /**
     * Maps a site name and pole number to the pole's guid. findSiteIdByName first turns the name
     * into a site id, then the first matching pole row by pID is taken; returns "-1" when no pole
     * row matches.
     */
    public final String findPoleGuid(String siteId1, String poleNo) {
        Cursor cursor = database.query(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_poleTable",
                new String[]{"gUID"},
                "siteID = ? and poleNo = ?", new String[]{findSiteIdByName(siteId1), poleNo},
                null, null, "pID", null);

        cursor.moveToFirst();

        String poleGuid = "-1";
        if (cursor.getCount() != 0) {
            poleGuid = cursor.getString(cursor.getColumnIndex("gUID"));
        }
        cursor.close();
        return poleGuid;
    }

    /**
     * Returns the pole number of the first pole row with this guid, or "-1". findRepeaterPoles
     * compares that text with the pole numbers rebuilt from file-name keys.
     */
    public final String findPoleNo(String poleGuid) {
        Cursor cursor_user = database.query(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_poleTable",
                new String[]{"poleNo"},
                "gUID = ?", new String[]{poleGuid},
                null, null, "pID", null);

        cursor_user.moveToFirst();

        String poleNo = "-1";
        if (cursor_user.getCount() != 0) {
            poleNo = cursor_user.getString(cursor_user.getColumnIndex("poleNo"));
        }
        cursor_user.close();
        return poleNo;
    }

    /**
     * Shows saved "Repeater" rows for this tempDcuId and returns true, or returns false with
     * nothing changed when none exist. It fills local lists that shadow the fields, so the DCU
     * analysis data stays intact and the DCU button can restore its view later.
     */
    public final boolean loadRepeaterData() {
        ArrayList<String> poleNos = new ArrayList<>();
        ArrayList<String> poleIds = new ArrayList<>();
        ArrayList<Double> rssiMeans = new ArrayList<>();
        ArrayList<Double> networkLevelMeans = new ArrayList<>();
        ArrayList<Double> dataPercents = new ArrayList<>();
        ArrayList<Integer> poleStatuses = new ArrayList<>();
        List<Integer> meterCounts = new ArrayList<>();
        List<Integer> totalMeters = new ArrayList<>();
        Cursor cursor = database.query(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_rfAnalysisDataTable",
                new String[]{"poleNo", "poleID", "dataPercent", "meanRssiLevel", "meanNetworkLevel", "poleStatus","metersConnected","totalMeters"},
                "tempDcuID = ? and analysisType = ?", new String[]{tempDcuId + "", "Repeater"},
                null, null, "rfID", null);

        cursor.moveToFirst();
        System.out.println("rf data count:" + cursor.getCount());
        if (cursor.getCount() != 0) {
            do {
                poleNos.add(cursor.getString(cursor.getColumnIndex("poleNo")));
                poleIds.add(cursor.getString(cursor.getColumnIndex("poleID")));
                dataPercents.add(cursor.getDouble(cursor.getColumnIndex("dataPercent")));
                rssiMeans.add(cursor.getDouble(cursor.getColumnIndex("meanRssiLevel")));
                networkLevelMeans.add(cursor.getDouble(cursor.getColumnIndex("meanNetworkLevel")));
                poleStatuses.add(cursor.getInt(cursor.getColumnIndex("poleStatus")));
                meterCounts.add(cursor.getInt(cursor.getColumnIndex("metersConnected")));
                totalMeters.add(cursor.getInt(cursor.getColumnIndex("totalMeters")));
            } while (cursor.moveToNext());

            // The statuses go first to ReportUtils.sortByIntAsc, as findRepeaterPoles does before
            // showing its result.
            ReportUtils.sortByIntAsc(poleStatuses, poleNos, rssiMeans, dataPercents, meterCounts, totalMeters, poleIds);

            adapter = new RfAnalysisAdapter(context, poleNos, poleIds, dataPercents, rssiMeans, networkLevelMeans, poleStatuses, false, meterCounts, totalMeters, multipleSites);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            return true;
        }

        return false;
    }

    /**
     * Returns the site id of the first pole row with this guid, or "-1"; importCsvData and
     * findRepeaterPoles store it with each saved row.
     */
    public final String findSiteIdByPoleGuid(String poleGuid) {
        Cursor cursor_user = database.query(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_poleTable",
                new String[]{"siteID"},
                "gUID = ?", new String[]{poleGuid + ""},
                null, null, "pID", null);

        cursor_user.moveToFirst();

        String siteID = "-1";
        if (cursor_user.getCount() != 0) {
            siteID = cursor_user.getString(cursor_user.getColumnIndex("siteID"));
        }
        cursor_user.close();
        return siteID;
    }

    /**
     * Resolves a site name, taken from part 2 of a CSV file name, to its site id through the
     * transformer table; returns "-1" when the name is not found.
     */
    public final String findSiteIdByName(String siteId) {
        Cursor cursor_user = database.query(MeterController.getInstance(RFDataAnalysisActivity.this).getUserName() + "_transformerTable",
                new String[]{"siteID"},
                "siteName = ?", new String[]{siteId + ""},
                null, null, "tID", null);

        cursor_user.moveToFirst();

        String siteID = "-1";
        if (cursor_user.getCount() != 0) {
            siteID = cursor_user.getString(cursor_user.getColumnIndex("siteID"));
        }
        cursor_user.close();
        return siteID;
    }

    /**
     * With at least one pole, it hides the empty layout, which the buttons read as data being
     * present. It then hands the eight parallel lists together to ReportUtils.sortByDoubleDesc
     * with dataPercents first, and installs a DCU-view adapter. Without poles it shows the empty
     * layout, which makes both buttons answer "No data available".
     */
    public void updateView() {
        if (poleNos.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            ReportUtils.sortByDoubleDesc(dataPercents, this.poleNos, rssiMeans, networkLevelMeans, poleStatuses, connectedMeterCounts, this.totalMeterCounts, poleIds);
            adapter = new RfAnalysisAdapter(context, this.poleNos, poleIds, dataPercents, rssiMeans, networkLevelMeans, poleStatuses, true, connectedMeterCounts, totalMeterCounts, multipleSites);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }
}
