/*
 * Shows a vendor's meter billing summary. It posts a billing query for either a lot number passed
 * in the launching intent or a start–end date range, stores the parsed reply in the
 * FieldForceSession store, and lists the allotted meters with per-status counts. onResume starts
 * each load through fetchBillingData, whose success path calls populateList; populateList in turn
 * wires the date pickers and submit button through initDateFilters and fills the counters through
 * updateCounts. The session store is the shared state: fetchBillingData writes it, populateList
 * and filterList read its vendor data, and going up or destroying the activity clears it.
 */
package com.dorsatro.fieldforce.VendorModule.view;

import com.dorsatro.fieldforce.R;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import unnamed.MeterItem;
import unnamed.FilterableMeterListAdapter;
import unnamed.ProgressDialogHelper;
import com.android.volley.Request;
import unnamed.RequestQueueProvider;
import unnamed.VendorBillingResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import unnamed.FieldForceSession;

/**
 * Keeps the views, the meter list and the chosen date range in fields, so the network callback,
 * the pickers and the menu handlers all see the same state.
 */
public class VendorBillActivity extends AppCompatActivity {
    public Button submitButton;

    /**
     * Holds the last parsed billing reply, which is also pushed into the session store; the
     * list-building methods read the store, not this field.
     */
    public VendorBillingResponse billingData;
    /**
     * Stays empty unless the launching intent carries a LotNumber extra. A non-empty value makes
     * the request send the lot number instead of the date range and hides the lot notice.
     * Bundle.getString returns null when the key is absent, which is why later checks also test
     * for null.
     */
    public String lotNumber = "";
    public LinearLayout lotNoticeLayout;
    public LinearLayout startDateLayout, endDateLayout;
    public CustomTextViewRegular startDateText, endDateText;
    public SearchView searchView;
    public CustomTextViewRegular allottedText, billedText, unbilledText, ciText, cciText;
    public LinearLayout listLayout, emptyLayout;
    public RecyclerView recyclerView;
    public FilterableMeterListAdapter adapter;
    /**
     * Working list behind the adapter; populateList and filterList clear and refill it in place.
     */
    public ArrayList<MeterItem> meters = new ArrayList<>();
    public String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May",
            "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    /**
     * Shown at the start of every fetch and dismissed by the status 0, 1 and 2 branches, the
     * exception handler and the error listener.
     */
    public ProgressDialogHelper progressDialog;
    /**
     * Field initializers run in textual order, so each Calendar is declared before the ints that
     * read from it. The start of the range defaults to day 1 of the current month and year, and
     * the end defaults to today.
     */
    public Calendar startCalendar = Calendar.getInstance();
    public int startDay = 1, startMonth = startCalendar.get(Calendar.MONTH), startYear = startCalendar.get(Calendar.YEAR);
    public Calendar endCalendar = Calendar.getInstance();
    public int endDay = endCalendar.get(Calendar.DAY_OF_MONTH), endMonth = endCalendar.get(Calendar.MONTH), endYear = endCalendar.get(Calendar.YEAR);


    /**
     * The deprecated java.util.Date (year, month, day) constructor counts years from 1900 and
     * months from zero. So the Calendar year is offset by 1900 and the zero-based Calendar month
     * passes through unchanged. These two Dates drive the first request from onResume and the
     * order check on submit.
     */
    public Date startDate = new Date(startYear - 1900, startMonth, startDay), endDate = new Date(endYear - 1900, endMonth, endDay);
    /**
     * This yyyy-MM-dd form is both what the date text views show and the string sent as StartDate
     * and EndDate.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Only builds the screen, reads the lot number and creates the progress dialog. No data is
     * loaded here, because onResume, which follows onCreate, triggers the first fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vendor_bill);
        // getSupportActionBar returns null when the theme has no action bar; the catch lets the
        // screen open without its title and up arrow in that case.
        try {
            getSupportActionBar().setTitle("Vendor Billing");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        System.out.println("Selected Lot Number");

        Bundle b = getIntent().getExtras();

        // With no extras at all, lotNumber keeps its empty default and the screen stays in
        // date-range mode.
        if (b != null) {

            lotNumber = b.getString("LotNumber");


        }

        progressDialog = new ProgressDialogHelper(VendorBillActivity.this, "Loading");


    }


    /**
     * Runs from populateList after every successful load, so each call replaces the click
     * listeners rather than stacking them. The text views are refilled from the startDate and
     * endDate fields, which keep the user's last picks across reloads.
     */
    public final void initDateFilters() {
        System.out.println("Start Year : " + startYear);
        System.out.println("End Year : " + endYear);

        // This matches startDay so the start picker opens on the last chosen start day.
        startCalendar.set(Calendar.DAY_OF_MONTH, startDay);


        startDateLayout = findViewById(R.id.start_date_layout);
        endDateLayout = findViewById(R.id.end_date_layout);
        startDateText = findViewById(R.id.start_date_text);
        endDateText = findViewById(R.id.end_date_text);

        // Shows the current range; on the first load this runs from day 1 of the month through
        // today.
        String today = dateFormat.format(startDate);
        startDateText.setText(today);

        today = dateFormat.format(endDate);
        endDateText.setText(today);


        // Each pick updates four things: the Calendar, so the dialog reopens on that day; the int
        // fields; the Date, used by the submit check and onResume; and the visible text, which the
        // submit button sends.
        final DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {


                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, month);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                startDay = dayOfMonth;
                startMonth = month;
                startYear = year;

                // Uses the same 1900-offset construction as the field initializer, with the
                // picker's zero-based month passed straight through.
                startDate = new Date(startYear - 1900, startMonth, startDay);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                String formattedStartDate = sdf.format(startDate);

                startDateText.setText(formattedStartDate);


            }


        };

        // Mirrors the start listener for the end of the range, keeping endCalendar, the end ints,
        // endDate and the end text in step.
        final DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, month);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                endDay = dayOfMonth;
                endMonth = month;
                endYear = year;

                endDate = new Date(endYear - 1900, endMonth, endDay);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                String formattedEndDate = sdf.format(endDate);
                endDateText.setText(formattedEndDate);


            }


        };

        startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog(VendorBillActivity.this, startDateSetListener,
                        startCalendar.get(Calendar.YEAR),
                        startCalendar.get(Calendar.MONTH),
                        startCalendar.get(Calendar.DAY_OF_MONTH));
                // Limits the picker to today or earlier, so the start of the range cannot lie in
                // the future.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();

            }
        });


        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog(VendorBillActivity.this, endDateSetListener,
                        endCalendar.get(Calendar.YEAR),
                        endCalendar.get(Calendar.MONTH),
                        endCalendar.get(Calendar.DAY_OF_MONTH));
                // Applies the same today-or-earlier limit to the end of the range.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();

            }
        });

        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Compares the Date fields rather than the text, though both come from the same
                // picks; equal dates pass, so a one-day range is accepted.
                if (startDate.after(endDate)) {

                    Toast.makeText(VendorBillActivity.this, "Start Date is after End Date", Toast.LENGTH_LONG).show();


                } else if (endDate.before(startDate)) {
                    Toast.makeText(VendorBillActivity.this, "End Date is before Start Date", Toast.LENGTH_LONG).show();

                } else {


                    // Sends the text view strings, which are already in dateFormat's yyyy-MM-dd
                    // form.
                    fetchBillingData(startDateText.getText().toString(), endDateText.getText().toString());


                }


            }
        });


    }


    /**
     * Counts over meters, which populateList has just filled with allotted meters only, so
     * Allotted equals the list size. The CI, CCI and Billed tests form an else-if chain, so a
     * meter flagged CI counts only as CI even when it is also billed. UnBilled is total minus
     * billed, so CI and CCI meters fall into it. Example: 10 meters, 2 CI, 1 CCI and 4 other
     * billed give Allotted 10, CI 2, CCI 1, Billed 4, UnBilled 6.
     */
    public void updateCounts() {

        int totalCount = 0, billedCount = 0, unbilledCount = 0, ciCount = 0, cciCount = 0;

        // Looks the label views up again on every call, so this method does not rely on
        // populateList having assigned them first.
        allottedText = (CustomTextViewRegular) findViewById(R.id.allotted_count_text);
        billedText = (CustomTextViewRegular) findViewById(R.id.billed_count_text);
        ciText = (CustomTextViewRegular) findViewById(R.id.ci_count_text);
        cciText = (CustomTextViewRegular) findViewById(R.id.cci_count_text);
        unbilledText = (CustomTextViewRegular) findViewById(R.id.unbilled_count_text);

        // With no meters, every count stays zero and each label shows (0).
        if (meters != null && meters.size() > 0) {

            for (int i = 0; i < meters.size(); i++) {

                if (meters.get(i).getCi().equalsIgnoreCase("YES")) {

                    ciCount = ciCount + 1;
                } else if (meters.get(i).getCci().equalsIgnoreCase("YES")) {
                    cciCount = cciCount + 1;
                } else if (meters.get(i).getBilled().equalsIgnoreCase("YES")) {

                    billedCount++;


                }
            }

            totalCount = meters.size();
            unbilledCount = totalCount - billedCount;


        }

        allottedText.setText("Allotted : (" + totalCount + ")");
        ciText.setText("CI : (" + ciCount + ")");
        cciText.setText("CCI : (" + cciCount + ")");
        billedText.setText("Billed : (" + billedCount + ")");
        unbilledText.setText("UnBilled : (" + unbilledCount + ")");
    }


    /**
     * Rebuilds the list from the session store after each successful fetch, keeping only entries
     * whose Allotted flag is Yes, then shows either the list or the empty placeholder. It then
     * attaches the search listener and refreshes the date filters and the counters. All of this
     * depends on the store having just been set by fetchBillingData.
     */
    public final void populateList() {


        lotNoticeLayout = (LinearLayout) findViewById(R.id.lot_notice_layout);


        // The lot notice appears only in date-range mode, that is, when no lot number came with
        // the intent.
        if (lotNumber == null || lotNumber.equalsIgnoreCase("")) {

            lotNoticeLayout.setVisibility(View.VISIBLE);
        } else {

            lotNoticeLayout.setVisibility(View.GONE);
        }

        searchView = (SearchView) findViewById(R.id.search_view);
        allottedText = (CustomTextViewRegular) findViewById(R.id.allotted_count_text);
        billedText = (CustomTextViewRegular) findViewById(R.id.billed_count_text);

        unbilledText = (CustomTextViewRegular) findViewById(R.id.unbilled_count_text);
        ciText = (CustomTextViewRegular) findViewById(R.id.ci_count_text);
        cciText = (CustomTextViewRegular) findViewById(R.id.cci_count_text);


        listLayout = (LinearLayout) findViewById(R.id.list_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Clearing first keeps entries from an earlier fetch from piling up in the shared list.
        meters.clear();

        // Re-reads the store through the singleton on each access; a null or empty vendor list
        // goes straight to the empty placeholder.
        if (FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData() != null &&
                FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().size() > 0) {


            for (int i = 0; i < FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().size(); i++) {


                if (FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i).getAllotted().equalsIgnoreCase("Yes")) {


                    meters.add(FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i));
                }


            }

            if (meters != null && meters.size() > 0) {


                listLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                // Builds a new adapter over meters on each pass, replacing whatever adapter the
                // search box was filtering before.
                adapter = new FilterableMeterListAdapter(VendorBillActivity.this, meters);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(VendorBillActivity.this);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

            }
        } else {

            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }


//Searchview query Change

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {

                // The null check covers typing before any load has produced a list.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                // Returning false leaves the SearchView's own default handling in place for both
                // change and submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {

                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }

                return false;
            }
        });

        // Runs after the list is built, so the counts reflect this pass's meters.
        initDateFilters();
        updateCounts();


    }


    /**
     * Rebuilds meters from the full session vendor data by one flag. The allotted, billed, ci and
     * cci keys keep entries whose flag is Yes, and unbilled keeps entries whose Billed flag is No.
     * Any other key leaves the list empty and shows the placeholder. The counters are not
     * recomputed, so they keep describing the allotted set from the last populateList.
     */
    public final void filterList(String filter) {

        meters.clear();


        if (FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData() != null &&
                FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().size() > 0) {


            for (int i = 0; i < FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().size(); i++) {


                if (filter.equalsIgnoreCase("allotted")) {
                    if (FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i).getAllotted().equalsIgnoreCase("Yes")) {


                        meters.add(FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i));
                    }

                } else if (filter.equalsIgnoreCase("billed")) {
                    if (FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i).getBilled().equalsIgnoreCase("Yes")) {


                        meters.add(FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i));
                    }


                } else if (filter.equalsIgnoreCase("ci")) {
                    if (FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i).getCi().equalsIgnoreCase("Yes")) {


                        meters.add(FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i));
                    }


                } else if (filter.equalsIgnoreCase("cci")) {
                    if (FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i).getCci().equalsIgnoreCase("Yes")) {


                        meters.add(FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i));
                    }


                } else if (filter.equalsIgnoreCase("unbilled")) {

                    // Here unbilled means an explicit Billed value of No. updateCounts instead
                    // derives its figure as allotted total minus billed, so this list's length and
                    // the UnBilled label can differ.
                    if (FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i).getBilled().equalsIgnoreCase("No")) {


                        meters.add(FieldForceSession.getInstance(VendorBillActivity.this).getSessionStore().getVendorData().get(i));
                    }


                }
            }

            if (meters != null && meters.size() > 0) {


                listLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                // Replacing the adapter field means the search listener set in populateList now
                // filters this filtered list.
                adapter = new FilterableMeterListAdapter(VendorBillActivity.this, meters);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(VendorBillActivity.this);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            } else {
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

            }
        } else {

            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the filter menu; returning true makes it appear.
        getMenuInflater().inflate(R.menu.vendor_bill_menu, menu);

        return true;
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears the session store whenever the activity is destroyed, so the billing data does not
     * outlive this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FieldForceSession.getInstance(VendorBillActivity.this).clearSessionStore();
        finish();
    }

    /**
     * Marks the chosen filter item as checked and reloads the list through filterList with the
     * matching key; an unmatched item id changes nothing.
     */
    public void onFilterGroupItemClicked(MenuItem item) {
        if (item.getItemId() == R.id.filter_allotted) {

            item.setChecked(true);
            filterList("allotted");

        } else if (item.getItemId() == R.id.filter_billed) {
            item.setChecked(true);
            filterList("billed");

        } else if (item.getItemId() == R.id.filter_ci) {

            item.setChecked(true);
            filterList("ci");


        } else if (item.getItemId() == R.id.filter_cci) {

            item.setChecked(true);
            filterList("cci");


        } else if (item.getItemId() == R.id.filter_unbilled) {

            item.setChecked(true);
            filterList("unbilled");


        }
    }

    /* Method will Handle ViewSelection*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Up clears the session store before finishing, the same cleanup onDestroy performs.
            case android.R.id.home:
                FieldForceSession.getInstance(VendorBillActivity.this).clearSessionStore();
                finish();


                return true;

            // Every other item is reported as handled.
            default:
                return true;
        }
    }


    /**
     * Fetches on every resume with the current start and end Dates. Returning to the screen
     * therefore reloads the data for the last chosen range, or for the lot number if one was
     * given.
     */
    @Override
    public void onResume() {
        super.onResume();

        fetchBillingData(dateFormat.format(startDate), dateFormat.format(endDate));


    }


    /**
     * Sends a POST (Volley method 1) to the base URL plus get_vendor_billing_data with a JSON body
     * and a token header, then branches on the Status field of the reply. Status 0 and 2 both
     * parse the whole reply with Gson into VendorBillingResponse, store it in the session and call
     * populateList; status 2 also shows a no-data toast. Status 1 shows an error toast. Inside the
     * anonymous request, the String parameters shadow the Date fields that share their names.
     */
    public final void fetchBillingData(String startDate, String endDate) {

        progressDialog.show();
        String apiUrl = "";

        apiUrl = new FieldForceSession(VendorBillActivity.this).getBaseUrl() + "get_vendor_billing_data";

        //Creating JsonObjectRequest
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest
                (1, apiUrl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        try {

                            // getInt throws a JSONException when Status is missing, which lands in
                            // the catch below and shows the exception toast.
                            int stat = response.getInt("Status");
                            String statu = String.valueOf(stat);
                            if (stat == 0) {


                                String dat = response.toString();
                                JSONObject jb = new JSONObject(dat);

                                Gson parser = new Gson();

                                // Gson parses the JSON text of the reply into
                                // VendorBillingResponse.
                                billingData = parser.fromJson(String.valueOf(jb), VendorBillingResponse.class);
                                FieldForceSession.getInstance(VendorBillActivity.this).setSessionStore(billingData);

                                // Must come after setSessionStore, because populateList reads the
                                // vendor data from the store rather than from billingData.
                                populateList();

                                progressDialog.dismiss();
                            } else if (stat == 1) {

                                Toast.makeText(VendorBillActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            } else if (stat == 2) {

                                String dat = response.toString();
                                JSONObject jb = new JSONObject(dat);

                                Gson parser = new Gson();

                                billingData = parser.fromJson(String.valueOf(jb), VendorBillingResponse.class);
                                FieldForceSession.getInstance(VendorBillActivity.this).setSessionStore(billingData);

                                populateList();

                                progressDialog.dismiss();
                                Toast.makeText(VendorBillActivity.this, "No Data Available", Toast.LENGTH_LONG).show();
                            }


                        } catch (Exception e) {

                            // Any failure while reading or parsing the reply, including one thrown
                            // inside populateList, dismisses the dialog and shows a toast.
                            progressDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(VendorBillActivity.this, "Exception Occurred", Toast.LENGTH_LONG).show();
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this on a network failure, a timeout or an HTTP error
                        // status, once the retry policy is used up.
                        progressDialog.dismiss();
                        Toast.makeText(VendorBillActivity.this, "Url is not reachable this time", Toast.LENGTH_LONG).show();
                    }
                }) {
                    // Built when Volley sends the request, so it reads lotNumber at that moment.
                    // In lot mode the body carries LotNumber and no dates; otherwise it carries
                    // StartDate and EndDate from the method parameters. A JSONException only skips
                    // the fields not yet added.
                    @Override
                    public byte[] getBody() {

                        JSONObject body = new JSONObject();
                        try {
                            body.put("Project",FieldForceSession.getInstance(VendorBillActivity.this).getProject());
                            body.put("VendorId", FieldForceSession.getInstance(VendorBillActivity.this).getSessionHelper().getVendorId());
                            if (lotNumber == null || lotNumber.equalsIgnoreCase("")) {


                                body.put("StartDate", startDate);
                                body.put("EndDate", endDate);
                            } else {

                                body.put("LotNumber", lotNumber);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // getBytes without a charset uses the platform default, which on Android
                        // is UTF-8, matching the declared content type.
                        return body.toString().getBytes();
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }



                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> headers = new HashMap<String, String>();

                        // Every request carries the session token with a GP prefix in the
                        // Authorization header.
                        headers.put("Authorization", "GP " + FieldForceSession.getInstance(VendorBillActivity.this).getToken());
                        return headers;
                    }

                };

        // DefaultRetryPolicy grows the timeout by the timeout times the multiplier on each retry.
        // So the first try waits 20 seconds and the single retry waits 40, and a server that never
        // answers keeps the dialog up for about a minute before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));


        // Nothing is sent until the request is queued; the reply arrives asynchronously, so this
        // method returns before populateList runs.
        RequestQueueProvider.getInstance(VendorBillActivity.this).add(jsonObjectRequest);
    }

}
