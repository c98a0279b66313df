/*
 * Shows a vendor's billing data for a date range in four tabs and lets the user pick a new range
 * and fetch again. onResume either reuses a response already held in FieldForceSession or calls
 * fetchBillingData with the default range, which runs from the 1st of the current month to today.
 * A successful fetch stores the parsed VendorBillingResponse in the session and calls setupTabs.
 * setupTabs rebuilds the tabs and pager, then wires the date pickers and the submit button through
 * setupDatePickers. The picker listeners keep the calendars, the int day/month/year fields, the
 * Date objects and the shown texts in step, and back, up navigation and destroy all clear the
 * stored response.
 */
package com.dorsatro.fieldforce.VendorModule.view;

import com.dorsatro.fieldforce.R;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.VendorModule.Other.CustomSwipeableViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import unnamed.ProgressDialogHelper;
import com.android.volley.Request;
import unnamed.RequestQueueProvider;
import unnamed.VendorBillingResponse;
import unnamed.VendorPagerAdapter;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VendorBillingActivity extends AppCompatActivity
{
    public VendorPagerAdapter pagerAdapter;
    public CustomSwipeableViewPager viewPager;
    public TabLayout tabLayout;
    public String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    public LinearLayout fromDateLayout, toDateLayout;
    public CustomTextViewRegular fromDateText, toDateText;
    public Button submitButton;

    /**
     * startCalendar and endCalendar only set the date each picker dialog opens on. The int fields
     * next to them mirror the day, zero-based month and year, and are used to rebuild startDate
     * and endDate.
     */
    public Calendar startCalendar;
    public int startDay;
    public int startMonth;
    public int startYear;

    public Calendar endCalendar;
    public int endDay;
    public int endMonth;
    public int endYear;

    public SimpleDateFormat dateFormat;
    public Date startDate;
    public Date endDate;

    public LinearLayout progressLayout;

    public VendorBillingResponse billingData;

    public ProgressDialogHelper progressDialog;

    public VendorBillingActivity()
    {
        // startDay is fixed at 1 while endDay takes today's day, so on the 15th of a month the
        // default range is the 1st to the 15th. startCalendar itself still holds today until
        // setupDatePickers moves its day.
        startCalendar = Calendar.getInstance();
        startDay = 1;
        startMonth = startCalendar.get(Calendar.MONTH);
        startYear = startCalendar.get(Calendar.YEAR);

        endCalendar = Calendar.getInstance();
        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        endMonth = endCalendar.get(Calendar.MONTH);
        endYear = endCalendar.get(Calendar.YEAR);
        // The Date(int,int,int) constructor builds local midnight, so neither end carries a time
        // of day. The submit check therefore compares whole days.
        startDate = new Date(startYear - 1900, startMonth, startDay); // (yyyy - 1900, month(0 - 11), 01) // default date (present month 1st day)
        endDate = new Date(endYear - 1900, endMonth, endDay); // (yyyy - 1900, month(0 - 11), day) // default date (present day)

        // The same pattern is used for the texts shown in the date fields and for the onResume
        // fetch. Because the submit button reads those texts back, every request gets dates as
        // four-digit year, month and day joined by hyphens.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * This runs on every setupTabs call. It looks the views up again, and because
     * setOnClickListener replaces the previous listener, repeated calls do not stack handlers.
     */
    public final void setupDatePickers() {

        System.out.println("Start Year : " + startYear);
        System.out.println("End Year : " + endYear);

        // startCalendar only positions the from-date dialog. Setting it to startDay makes the dialog
        // open on startDate.
        startCalendar.set(Calendar.DATE, startDay);

        fromDateLayout = findViewById(R.id.layout_fromDate);
        toDateLayout = findViewById(R.id.layout_toDate);

        fromDateText = findViewById(R.id.tvFromDate);
        toDateText = findViewById(R.id.tvToDate);

        // The fields are filled from startDate and endDate rather than from the calendars, because
        // the submit button sends whatever these fields show.
        fromDateText.setText(dateFormat.format(startDate));
        toDateText.setText(dateFormat.format(endDate));

        // A pick updates four things in turn: the calendar, so the dialog reopens on the chosen
        // day; the int mirrors; the Date used by the submit check; and the shown text. All four
        // have to stay in step.
        final DatePickerDialog.OnDateSetListener startListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, month);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                startDay = dayOfMonth;
                startMonth = month;
                startYear = year;
                startDate = new Date(startYear - 1900, startMonth, startDay); // (yyyy - 1900, month(0 - 11), date)

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String formattedStartDate = dateFormat.format(startDate);
                fromDateText.setText(formattedStartDate);
            }
        };

        fromDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(VendorBillingActivity.this, startListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                // With the maximum set to now, neither end of the range can be later than today.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        // This mirrors startListener for the end of the range and writes to endCalendar, endDate
        // and toDateText.
        final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, month);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                endDay = dayOfMonth;
                endMonth = month;
                endYear = year;
                endDate = new Date(endYear - 1900, endMonth, endDay); // (yyyy - 1900, month(0 - 11), date)

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String formattedStartDate = dateFormat.format(endDate);
                toDateText.setText(formattedStartDate);
            }
        };

        toDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(VendorBillingActivity.this, listener, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        submitButton = findViewById(R.id.btn_submitSearch);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both Dates sit at midnight, and after() is true only when the start is strictly
                // later. A single-day range, where start equals end, therefore goes through to the
                // fetch.
                if (startDate.after(endDate))
                {
                    Toast.makeText(VendorBillingActivity.this, "Start Date is after End Date", Toast.LENGTH_LONG).show();
                }
                else if (endDate.before(startDate))
                {
                    Toast.makeText(VendorBillingActivity.this, "End Date is before Start Date", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The shown strings are sent rather than the Date fields. They match because
                    // each listener writes both.
                    fetchBillingData(fromDateText.getText().toString(), toDateText.getText().toString());
                }
            }
        });
    }

    public final void setupTabs()
    {
        // progressLayout is assigned in onCreate, which runs before onResume and before any fetch
        // response can arrive.
        progressLayout.setVisibility(View.GONE);
        viewPager = findViewById(R.id.viewPager);
        // Removing all views, tabs and listeners first lets every call rebuild from scratch, so
        // tabs are not duplicated. setupTabs runs on each onResume that finds stored data and on
        // each successful fetch.
        viewPager.removeAllViews();

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.removeAllTabs();

        tabLayout.addTab(tabLayout.newTab().setText("Allotted Meter"));
        tabLayout.addTab(tabLayout.newTab().setText("CI"));
        tabLayout.addTab(tabLayout.newTab().setText("Complete CI"));
        tabLayout.addTab(tabLayout.newTab().setText("Billed"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // This list repeats the tab labels in the same order. The adapter receives both the tab
        // count of four and this list, so adding a tab means changing both places.
        final ArrayList<String> tabTitlesList = new ArrayList<>();
        tabTitlesList.add("Allotted Meter");
        tabTitlesList.add("CI");
        tabTitlesList.add("Complete CI");
        tabTitlesList.add("Billed");

        pagerAdapter = new VendorPagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount(), tabTitlesList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.clearOnPageChangeListeners();
        // Two listeners keep the pager and the tabs in step both ways: swiping a page moves the
        // tab indicator, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The date pickers and the submit button are wired only here, so they react only once a
        // stored or fetched response has led to setupTabs.
        setupDatePickers();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the stored response means this screen, when shown again, finds nothing in
        // onResume and fetches with the default range.
        FieldForceSession.getInstance(this).clearSessionStore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_module_0);
        try {
            // getSupportActionBar returns null when the theme has no action bar. The catch keeps
            // onCreate running and only skips the title and up arrow.
            getSupportActionBar().setTitle("Vendor Billing");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        progressDialog = new ProgressDialogHelper(this,"Loading");
        // This has to be assigned here because onResume may call setupTabs, which hides it.
        progressLayout = findViewById(R.id.layout_progress);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        FieldForceSession.getInstance(this).clearSessionStore();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, and it clears the stored response before finishing, like
        // back does. Every other item also returns true, which marks it as consumed.
        switch (item.getItemId())
        {
            case android.R.id.home:
                FieldForceSession.getInstance(this).clearSessionStore();
                finish();
                return true;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored response with auth data counts as already loaded, so the tabs are rebuilt from
        // it without a network call. Otherwise the default range is fetched, and setupTabs runs
        // only if that fetch returns status 0.
        if (FieldForceSession.getInstance(this).getSessionStore() != null && FieldForceSession.getInstance(this).getSessionStore().getAuthData() != null)
        {
            progressLayout.setVisibility(View.GONE);
            setupTabs();
        }
        else
        {
            fetchBillingData(dateFormat.format(startDate), dateFormat.format(endDate));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Both date parameters are yyyy-MM-dd strings. They are posted together with the project and
     * vendor id, and the reply is parsed into billingData.
     */
    public final void fetchBillingData(final String startDate, final String endDate)
    {
        // The dialog is shown before the request is queued. Status 0, 1 and 2, a parse failure and
        // a network error each dismiss it.
        progressDialog.show();
        String url = new FieldForceSession(this).getBaseUrl() + "get_vendor_billing_data";

        Request<JSONObject> jsr = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                try {
                    // Status 0 is the only path that stores data and builds the tabs. Statuses 1
                    // and 2 only show a toast.
                    int status = response.getInt("Status");
                    String statusCode = String.valueOf(status);
                    if (status == 0)
                    {
                        String res = response.toString();

                        JSONObject jsonObject = new JSONObject(res);
                        Gson parser = new Gson();
                        // Gson maps the response text onto VendorBillingResponse. A missing
                        // "Status" key or JSON that does not fit the class ends in the catch
                        // below.
                        billingData = parser.fromJson(String.valueOf(jsonObject), VendorBillingResponse.class);

                        // The response is saved before setupTabs so that later onResume calls
                        // rebuild from it instead of fetching again.
                        FieldForceSession.getInstance(VendorBillingActivity.this).setSessionStore(billingData);
                        setupTabs();

                        progressDialog.dismiss();

                    }
                    else if (status == 1)
                    {
                        Toast.makeText(VendorBillingActivity.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                    else if (status == 2)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(VendorBillingActivity.this, "No Data Available", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(VendorBillingActivity.this, "Exception Occurred", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(VendorBillingActivity.this, "Url is not reachable this time", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            public byte[] getBody() {
                JSONObject jsonBody = new JSONObject();
                try {
                    jsonBody.put("Project", FieldForceSession.getInstance(VendorBillingActivity.this).getProject());
                    jsonBody.put("VendorId", FieldForceSession.getInstance(VendorBillingActivity.this).getSessionHelper().getVendorId());
                    jsonBody.put("StartDate", startDate);
                    jsonBody.put("EndDate", endDate);
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                return jsonBody.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token goes in the Authorization header with the "GP " prefix.
                headers.put("Authorization", "GP " + FieldForceSession.getInstance(getApplicationContext()).getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        // Volley's DefaultRetryPolicy starts with a 20000 ms timeout and allows one retry. With a
        // backoff multiplier of 1 the timeout grows by itself, so the retry waits up to 40000 ms,
        // and the error listener can run about 60 s after sending.
        jsr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                1,
                1f));

        // The request goes on the queue from RequestQueueProvider. Volley delivers both listeners
        // on the main thread, so they can touch views directly.
        RequestQueueProvider.getInstance(this).add(jsr);
    }
}
