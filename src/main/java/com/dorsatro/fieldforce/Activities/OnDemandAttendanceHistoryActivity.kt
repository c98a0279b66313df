/*
 * Shows one month of the user's attendance, fetched from the server, as a list of days plus three
 * summary counts. onCreate builds a "01-MM-YYYY" key for the current month, sets up a
 * month-and-year picker and calls loadMonthAttendance; picking another month repeats that call
 * through onDateSet. loadMonthAttendance posts the key with AttendanceRequest. A successful reply
 * flows through processAttendance, which groups records by date into userAttendanceList and flags
 * in mapOfCommentContaining whether each date has a comment, and then through showAttendanceList
 * and updateCounts. Request errors and a missing network clear the list but still refresh the
 * counts for the requested month.
 */
package com.dorsatro.fieldforce.Activities

import com.dorsatro.fieldforce.R
import android.app.DatePickerDialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Collections
import java.util.LinkedList
import org.json.JSONException
import org.json.JSONObject
import unnamed.FieldForceSession
import unnamed.AttendanceAdapter
import unnamed.AttendanceRecord
import unnamed.AttendanceResponse
import com.android.volley.AuthFailureError
import androidx.appcompat.app.AppCompatActivity
import unnamed.FieldForceDatabase
import com.android.volley.DefaultRetryPolicy
import com.google.gson.Gson
import com.android.volley.toolbox.JsonObjectRequest
import unnamed.ProgressDialogHelper
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class OnDemandAttendanceHistoryActivity : AppCompatActivity(), DatePickerDialog.OnDateSetListener {

    // --------------------------------------------------------
    // FIELDS
    // --------------------------------------------------------

    lateinit var context: Context
    /**
     * A new dialog is created on each network load; processAttendance and the listeners hide it,
     * so it must exist before any of them run.
     */
    lateinit var customAJProgressDialog: ProgressDialogHelper
    /**
     * The queue is created on the first load and reused; onDestroy stops it and drops the
     * reference.
     */
    private var requestQueue: RequestQueue? = null

    lateinit var calendar: Calendar
    lateinit var datePickerDialog: DatePickerDialog
    /**
     * Per-date flag handed to the adapter: 0 while every record seen for that date has both
     * comments equal to "NA", and 1 once any record has a comment. The map is created once in
     * onCreate and never cleared, so entries from earlier loads remain.
     */
    lateinit var mapOfCommentContaining: MutableMap<String, Int>

    /**
     * Holds one inner list per date that has a check-in, ordered by date key descending; its size
     * is the attendance-day count.
     */
    lateinit var userAttendanceList: MutableList<List<AttendanceRecord>>

    lateinit var summaryLayout: LinearLayout
    lateinit var totalDaysLayout: LinearLayout
    lateinit var attendanceDaysLayout: LinearLayout
    lateinit var leavesDaysLayout: LinearLayout

    lateinit var mTvTotalDays: com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular
    lateinit var mTvAttendanceDays: com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular
    lateinit var mTvLeavesDays: com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular

    // --------------------------------------------------------
    // LIFECYCLE
    // --------------------------------------------------------

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        // Stopping the queue halts its dispatchers, and clearing the field means a later load
        // would build a fresh queue.
        requestQueue?.stop()
        requestQueue = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attendance_on_demand_activity)

        context = this

        setSupportActionBar(findViewById<Toolbar>(R.id.attendanceToolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Past Attendance History"

        mapOfCommentContaining = LinkedHashMap()

        userAttendanceList = ArrayList()
        findViewById<RecyclerView>(R.id.attendanceList)
            .layoutManager = LinearLayoutManager(context)

        findViewById<ImageButton>(R.id.btnClose).setOnClickListener { finish() }

        summaryLayout = findViewById(R.id.summaryLayout)
        totalDaysLayout = findViewById(R.id.totalDaysLayout)
        attendanceDaysLayout = findViewById(R.id.attendanceDaysLayout)
        leavesDaysLayout = findViewById(R.id.leavesDaysLayout)

        mTvTotalDays = findViewById(R.id.tvTotalDays)
        mTvAttendanceDays = findViewById(R.id.tvAttendanceDays)
        mTvLeavesDays = findViewById(R.id.tvLeavesDays)

        calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val monthIndex = calendar[Calendar.MONTH]
        val monthNumber = monthIndex + 1
        // Zero-pads single-digit months: monthNumber 3 gives 3 / 10 = 0 and so "03", while 11
        // stays "11".
        val monthStr = if ((monthNumber / 10) == 0) "0$monthNumber" else monthNumber.toString()

        // Requests always name the first day of the month; updateCounts later reads the month and
        // year back out of this string by splitting on '-'.
        val dateOfAttendance = "01-$monthStr-$year"
        // DateFormatSymbols().months is indexed from 0 like Calendar.MONTH and uses the device's
        // default locale.
        val monthName = DateFormatSymbols().months[monthIndex]

        findViewById<CustomTextViewRegular>(R.id.tvAttendanceHistoryText)
            .text = "Attendance History of $monthName $year"

        "today date :$dateOfAttendance"

        val day = calendar[Calendar.DAY_OF_MONTH]

        // The dialog opens on today's date and reports picks to onDateSet on this activity.
        datePickerDialog = DatePickerDialog(
            context,
            2,
            this@OnDemandAttendanceHistoryActivity,
            year,
            monthIndex,
            day
        )

        // The framework's "day" spinner is looked up by its resource name in the android package
        // and hidden, so only month and year can be chosen.
        val dayPicker = datePickerDialog.datePicker.findViewById<View>(
            Resources.getSystem().getIdentifier("day", "id", "android")
        )
        dayPicker.visibility = View.GONE

        loadMonthAttendance(dateOfAttendance)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_select_on_demand_attendance_date, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // This uses the same zero-padding as onCreate; monthOfYear is 0-based, so 0 becomes "01"
        // and 9 becomes "10".
        val monthStr = if (((monthOfYear + 1) / 10) == 0) "0${monthOfYear + 1}" else "${monthOfYear + 1}"

        "month: $monthStr, year :$year"

        val dateOfAttendance = "01-$monthStr-$year"
        val monthName = DateFormatSymbols().months[monthOfYear]

        findViewById<CustomTextViewRegular>(R.id.tvAttendanceHistoryText)
            .text = "Attendance History of $monthName $year"

        loadMonthAttendance(dateOfAttendance)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The item is matched by its trimmed title text rather than its id, so renaming that title
        // in the menu resource stops the picker from opening.
        if (item.title.toString().trim() == "On Demand Date Picker") {
            datePickerDialog.show()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * POST request whose JSON body and Authorization header are built on demand; the activity
     * reference is used only to get a Context for the session token.
     */
    class AttendanceRequest(
        url: String,
        val date: String,
        val obj: OnDemandAttendanceHistoryActivity,
        responseListener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) : JsonObjectRequest(Request.Method.POST, url, null, responseListener, errorListener) {

        @Throws(JSONException::class)
        override fun getBody(): ByteArray {
            // This body replaces the null request object passed to JsonObjectRequest, e.g.
            // {"Date":"01-03-YYYY","Flag":1}; Flag is always 1.
            val jData = JSONObject()
            jData.put("Date", date)
            jData.put("Flag", 1)

            // Encoded as UTF-8 to match the charset that getBodyContentType() declares.
            return jData.toString().toByteArray(Charsets.UTF_8)
        }

        override fun getHeaders(): Map<String, String> {
            // Returns a new map holding only Authorization, so the base request contributes no
            // headers; the token is read from FieldForceSession each time headers are requested.
            val headers = HashMap<String, String>()
            headers["Authorization"] = "GP ${FieldForceSession(obj.context).getToken()}"
            return headers
        }

        override fun getBodyContentType(): String {
            return "application/json; charset=utf-8"
        }
    }

    // --------------------------------------------------------
    // DATA LOADING / PROCESSING
    // --------------------------------------------------------

    fun loadMonthAttendance(dateOfAttendance: String) {

        // With no network, a toast is shown and the picked month is shown with no rows.
        if (FieldForceSession.getInstance(context).isNetworkConnected()) {

            // A new dialog is created for every load and stored in the same field.
            customAJProgressDialog = ProgressDialogHelper(context, "Processing")
            customAJProgressDialog.show()

            val url = FieldForceSession(context).getBaseUrl() + "get_month_attendance"

            val responseListener = Response.Listener<JSONObject> { response ->
                " response of on demand attendance : $response"

                val status = response.getInt("Status")

                // Status 0 means success; any other status only hides the dialog, leaving the list
                // and counts from the previous load on screen.
                if (status == 0) {

                    val gr = Gson().fromJson(
                        response.toString(),
                        AttendanceResponse::class.java
                    ) as AttendanceResponse

                    val listOfAttendance = gr.getRecords()

                    processAttendance(listOfAttendance)
                    // Counts are refreshed after processAttendance so that the attendance count
                    // reflects the newly grouped dates.
                    updateCounts(dateOfAttendance)

                } else {
                    "status in on demand attendance api call :$status"
                    customAJProgressDialog.hide()
                }
            }

            val errorListener = Response.ErrorListener { error ->
                customAJProgressDialog.hide()
                Toast.makeText(context, "Unable to load attendance", Toast.LENGTH_LONG).show()
                userAttendanceList.clear()
                showAttendanceList(userAttendanceList)
                updateCounts(dateOfAttendance)
                // On an authentication failure the session token is exchanged, but the failed
                // request is not sent again here.
                if (error is AuthFailureError) {
                    FieldForceSession.getInstance(context).exchangeToken()
                    "volley Error in task comment to server $error"
                } else {
                    "volley Error in task comment to server 1 :$error"
                }
            }

            // The retry policy set below allows a single attempt with a 50000 ms timeout; with 0
            // retries, the 1.0 backoff multiplier never applies.
            val userTaskComment = AttendanceRequest(
                url,
                dateOfAttendance,
                this,
                responseListener,
                errorListener
            )

            // Add the request to the RequestQueue.
            userTaskComment.setRetryPolicy(
                DefaultRetryPolicy(
                    50000,
                    0,
                    1.0f
                )
            )
            // Reuses the activity's queue, creating and storing one on first use.
            val queue = requestQueue ?: Volley.newRequestQueue(context).also { requestQueue = it }
            queue.add(userTaskComment)

        } else {
            Toast.makeText(context, "No network available", Toast.LENGTH_LONG).show()
            userAttendanceList.clear()
            showAttendanceList(userAttendanceList)
            updateCounts(dateOfAttendance)
        }
    }

    // Sorts the date keys in descending order
    fun sortKeysDescending(set: Set<String>): List<String> {
        val sortedKeys = LinkedList(set)
        // Keys are compared as strings in reverse, so order goes by character rather than by
        // numeric value: "9" sorts ahead of "10" because '9' > '1'.
        Collections.sort(sortedKeys) { t1, t2 -> t2.compareTo(t1) }
        return sortedKeys
    }

    fun processAttendance(listOfAttendance: List<AttendanceRecord>) {
        // The local map groups rebuilt records by date string, and clearing userAttendanceList
        // keeps rows from an earlier load out of the result.
        val list = HashMap<String, MutableList<AttendanceRecord>>()
        list.clear()
        userAttendanceList.clear()

        for (attendanceObj in listOfAttendance) {
            val uid = attendanceObj.getProject()
            val dateOfAttendance = attendanceObj.getDate()

            val commentStatusBeforeCheckIn = attendanceObj.getStartTimeStamp()
            val commentStatusBeforeCheckOut = attendanceObj.getEndTimeStamp()
            val firstSlot = attendanceObj.getStartComment()
            val secondSlot = attendanceObj.getEndComment()

            var checkInTime = "NA"
            var checkOutTime = "NA"

            // Records with an empty start timestamp are skipped entirely: they don't appear in the
            // list, don't count as attendance days and set no comment flag.
            if (commentStatusBeforeCheckIn.length > 0) {
                // The time is the second space-separated token, e.g. "<date> 09:30:00" gives
                // "09:30:00"; a non-empty timestamp must contain a space, or indexing [1] throws.
                checkInTime = commentStatusBeforeCheckIn.split(" ")[1].trim()

                // An existing 0 is raised to 1 as soon as any record for that date has a start or
                // end comment other than "NA" (case-insensitive); a 1 is never lowered back.
                if (mapOfCommentContaining.containsKey(dateOfAttendance)) {
                    if (!(firstSlot.equals("NA", true) && secondSlot.equals("NA", true))) {
                        val currentStatus = mapOfCommentContaining[dateOfAttendance]
                        if (currentStatus != null && currentStatus == 0) {
                            mapOfCommentContaining[dateOfAttendance] = 1
                        }
                    }
                } else {
                    // For the first record of a date, the flag is 0 only when both comments are
                    // "NA".
                    if (firstSlot.equals("NA", true) && secondSlot.equals("NA", true)) {
                        mapOfCommentContaining[dateOfAttendance] = 0
                    } else {
                        mapOfCommentContaining[dateOfAttendance] = 1
                    }
                }

                // Without an end timestamp the check-out time stays "NA".
                if (commentStatusBeforeCheckOut.length > 0
                    && commentStatusBeforeCheckOut != ""
                ) {
                    checkOutTime = commentStatusBeforeCheckOut.split(" ")[1].trim()
                }

                // Each new record carries the extracted times in place of the raw timestamps, and
                // records for one date keep the order in which the server sent them.
                if (list.containsKey(dateOfAttendance)) {
                    val attList = list[dateOfAttendance]!!
                    attList.add(
                        AttendanceRecord(
                            uid,
                            dateOfAttendance,
                            checkInTime,
                            firstSlot,
                            checkOutTime,
                            secondSlot
                        )
                    )
                    list[dateOfAttendance] = attList
                } else {
                    val attList = ArrayList<AttendanceRecord>()
                    attList.add(
                        AttendanceRecord(
                            uid,
                            dateOfAttendance,
                            checkInTime,
                            firstSlot,
                            checkOutTime,
                            secondSlot
                        )
                    )
                    list[dateOfAttendance] = attList
                }
            }
        }

        // Dates become rows in descending key order, one inner list per date.
        for (key in sortKeysDescending(list.keys)) {
            userAttendanceList.add(list[key]!!)
        }

        // Hiding here relies on loadMonthAttendance having created the dialog before the request
        // was sent.
        customAJProgressDialog.hide()
        showAttendanceList(userAttendanceList)
    }

    fun showAttendanceList(listOfAttendance: List<List<AttendanceRecord>>) {
        // A non-empty list gets a new AttendanceAdapter each time, sharing mapOfCommentContaining
        // with it. An empty list only swaps in the no-data view and leaves the old adapter on the
        // hidden RecyclerView.
        if (listOfAttendance.size > 0) {
            @Suppress("DEPRECATION")
            findViewById<CoordinatorLayout>(R.id.on_demand_loc_coordinator)
                .setBackgroundColor(resources.getColor(R.color.listBackground))
            findViewById<RelativeLayout>(R.id.RlNoDataFound).visibility = View.GONE
            findViewById<RecyclerView>(R.id.attendanceList).visibility = View.VISIBLE

            val attendanceAdapter = AttendanceAdapter(
                context,
                listOfAttendance,
                mapOfCommentContaining
            )
            findViewById<RecyclerView>(R.id.attendanceList)
                .adapter = attendanceAdapter

        } else {
            @Suppress("DEPRECATION")
            findViewById<CoordinatorLayout>(R.id.on_demand_loc_coordinator)
                .setBackgroundColor(resources.getColor(R.color.emptyListBackground))
            findViewById<RelativeLayout>(R.id.RlNoDataFound).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.attendanceList).visibility = View.GONE
        }
    }

    // --------------------------------------------------------
    // SUMMARY COUNTS
    // --------------------------------------------------------

    fun updateCounts(dateOfAttendance: String) {

        // Expects the "01-MM-YYYY" form built by this activity: index 1 is the zero-padded month
        // and index 2 is the year.
        val monthName = dateOfAttendance.split("-")[1]
        val year = dateOfAttendance.split("-")[2]

        "year:$year month:$monthName"

        val cal = Calendar.getInstance()
        val currentMonth = cal[Calendar.MONTH] + 1
        val currentYear = cal[Calendar.YEAR]

        // For the current month, presentDays is today's day of month, since 31 - (31 - d) = d,
        // e.g. 12 on the 12th; any other month uses 31 whatever its real length. The year is
        // compared as text and the month as a number, so "03" matches 3.
        val presentDays: Int = if (
            year.equals("$currentYear") && monthName.toInt() == currentMonth
        ) {
            31 - (31 - cal[Calendar.DAY_OF_MONTH])
        } else {
            31
        }

        // The month is passed 0-based, e.g. "03" becomes 2, matching Calendar.MONTH.
        mTvTotalDays.text = "${
            FieldForceDatabase.getInstance(context)
                .getWorkingDays(year.toInt(), monthName.toInt() - 1, presentDays)
        }"

        // Attendance days count distinct dates that have a check-in, not individual records.
        mTvAttendanceDays.text = "${userAttendanceList.size}"

        // The leave lookup uses a "YYYY-MM" key, e.g. month "03" gives "<year>-03", with a fixed
        // 31 regardless of the current day.
        mTvLeavesDays.text = "${
            FieldForceDatabase.getInstance(context)
                .getLeaveDaysInMonth("$year-$monthName", 31)
        }"
    }
}
