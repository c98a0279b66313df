/*
 * Runs the screen where an employee files a leave request, either for one day with a session
 * choice or for a date range with half-day options at each end. onResume calls loadBalances, which
 * reads leave buckets, national and optional holidays and earlier requests from FieldForceDatabase
 * into fields that the submit checks read later; many of these fields are static, so the static
 * helpers see whatever the latest instance loaded. The date pickers and session spinners feed
 * recalculateDays, which turns a range into a day count minus Sundays and national holidays. On
 * submit, a request must pass the input and verifier checks, then balance, overlap, future-sick,
 * monthly-limit and medical-document checks, plus the optional-holiday check for a single day.
 * After that a confirm dialog saves any medical attachment and stores a LeaveRequest with status
 * Processing.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.dorsatro.fieldforce.CustomLibraries.CustomDatePickerEdit.DatePickerEditText;
import com.dorsatro.fieldforce.CustomLibraries.CustomSweetDialog.SweetAlertDialog;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.Others.cameraImageProvider;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

import unnamed.AppliedLeaveRange;
import unnamed.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceDatabase;
import unnamed.FieldForceSession;
import unnamed.LeaveBucket;
import unnamed.LeaveRequest;
import unnamed.PermissionHelper;

/**
 * Static fields are shared by every instance of this activity, so a later onCreate or loadBalances
 * replaces what the static helpers and the listeners of an earlier instance read.
 */
public class LeaveRequestActivity extends AppCompatActivity {
    public Context context;
    /**
     * Static so that static helpers such as checkDateTimeSettings, getAttachmentName and
     * checkHolidayInRange can anchor snackbars; onCreate assigns it, so those helpers need
     * onCreate to have run first.
     */
    public static CoordinatorLayout coordinatorLayout;
    /**
     * startDate and endDate bound a range and holidayDate holds the single-day choice, all as
     * yyyy-MM-dd text. That format is what the listeners, recalculateDays and the submit checks
     * parse.
     */
    public static DatePickerEditText startDate, endDate, holidayDate;
    public TextView daysText;
    public LinearLayout singleDateLayout, rangeLayout,attachLayout,optionalLayout,typeLayout;
    public RadioGroup modeGroup, typeGroup,sessionGroup;
    /**
     * Session labels for the two ends of a range, set by the spinners and read by countHolidays
     * and recalculateDays. The start takes Full Day or 2nd Half, and the end takes Full Day or 1st
     * Half.
     */
    public static String startSession = "Full Day", endSession = "Full Day";
    public EditText reasonEdit;
    public MaterialBetterSpinner verifierSpinner;
    public ImageButton backButton,attachButton,clearMedicalButton;
    public Spinner startSessionSpinner, endSessionSpinner;
    public Button submitButton,viewPdfButton;
    /**
     * Working-day count for a range. Only recalculateDays sets it, and the range submit path reads
     * it through getTotalDays for the balance check, the limits check and the stored request.
     */
    public static Double totalDays;
    public ImageView medicalPreview;
    /**
     * medicalFile is set by attachPdf and medicalBitmap by handleCameraImage or loadGalleryImage;
     * saveMedicalFile writes whichever one the visible layout selects.
     */
    public static File medicalFile;
    public static Bitmap medicalBitmap;
    /**
     * Requested together under request code 1337 when the attach button finds storage or camera
     * permission missing.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public CustomTextViewRegular fileNameText,balanceText;
    public RelativeLayout medicalLayout;
    /**
     * Both maps are keyed by Dates parsed from dd/MM/yyyy, which fall at local midnight. A lookup
     * matches only a Date at that same instant, such as one from a yyyy-MM-dd SimpleDateFormat
     * parse.
     */
    public static Map<Date, String> nationalHolidays,optionalHolidays;
    public List<LeaveBucket> balances;
    /**
     * Bucket total minus used for each type. loadBalances resets them to 0.0 and refills them, so
     * a type without a bucket row stays at 0.0.
     */
    public Double sickBalance,casualBalance,paidBalance,tenureBalance,optionalBalance;
    /**
     * Days held by requests still in Processing, summed per type by addTakenDays during
     * loadBalances; hasEnoughBalance subtracts them from the bucket balances.
     */
    public static double takenSick, takenPaid, takenCasual,takenOptional,takenTenure;
    /**
     * Sick and casual days already requested in one month. computeCurrentMonthLeaves rebuilds them
     * from zero before each monthly check, so they hold the month of the last date checked.
     */
    public static double sickInMonth, casualInMonth;
    /**
     * Start and end of every stored request that is not Rejected, built by loadBalances and
     * scanned by isOverlappingLeave.
     */
    public static List<AppliedLeaveRange> appliedLeaves;
    public RadioButton sickRadio,casualRadio,paidRadio,medicalRadio,optionalRadio,tenureRadio,halfDayRadio,fullDayRadio,othersRadio;
    /**
     * Handles the picker opened from the end-date field. The picked day becomes endDate only if it
     * is in the leave bucket year and after startDate, and the day count is then recomputed.
     * Example: with startDate on the 10th, picking the 10th gives a difference of 0 and a toast,
     * while picking the 12th gives 2 and is accepted.
     */
    public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, hence month + 1; zero padding gives yyyy-MM-dd,
            // which the Joda and SimpleDateFormat parsers here expect.
            String dateResult = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
            org.joda.time.format.DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
            // startDate must already hold yyyy-MM-dd text; the end-date click handler refuses to
            // open this picker while startDate is empty.
            LocalDateTime d1 = LocalDateTime.parse(startDate.getText().toString(), format);
            LocalDateTime d2 = LocalDateTime.parse(dateResult, format);
            Days daysdiff = Days.daysBetween(d1, d2);
            int leaveYear = FieldForceSession.getInstance(getContext(LeaveRequestActivity.this)).getLeaveBucketYear();
            // Only the picked year is compared with the bucket year; the start date's year is not
            // checked here.
            if (year == leaveYear) {
                // The difference must be strictly positive, so an end on the same day as the start
                // is refused.
                if (daysdiff.getDays() > 0) {
                    endDate.setText(dateResult);
                    recalculateDays();
                } else {
                    Toast.makeText(getContext(LeaveRequestActivity.this), "Please select end date form nexts of start date ", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(LeaveRequestActivity.this), "Leave date only for leave bucket year " + leaveYear, Toast.LENGTH_SHORT).show();
            }
        }

    };
    /**
     * Handles the picker opened from the single-day field. It stores the picked day, then shows
     * the optional-holiday radio only when that day is an optional holiday and some optional
     * balance remains.
     */
    public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            String dateResult = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
            int leaveYear = FieldForceSession.getInstance(getContext(LeaveRequestActivity.this)).getLeaveBucketYear();
            if(year==leaveYear){
                holidayDate.setText(dateResult);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date selectedDate = null;
                try {
                    selectedDate = format.parse(dateResult);

                    // The parsed Date is at local midnight, matching how loadBalances builds the
                    // optionalHolidays keys, so a holiday on that day is found.
                    if (optionalHolidays.containsKey(selectedDate) == true) {
                        if (getOptionalBalance(LeaveRequestActivity.this) > 0) {
                            getOptionalRadio(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                        } else {
                            getOptionalRadio(LeaveRequestActivity.this).setVisibility(View.GONE);
                        }
                    } else {
                        getOptionalRadio(LeaveRequestActivity.this).setVisibility(View.GONE);
                    }
                    // If the optional type was checked but its radio has just been hidden, the
                    // type moves to the prePaid radio and all three session radios are shown
                    // again, reversing what choosing the optional type hid.
                    if(getOptionalRadio(LeaveRequestActivity.this).isChecked()&& getOptionalRadio(LeaveRequestActivity.this).getVisibility()==View.GONE){
                        getMedicalRadio(LeaveRequestActivity.this).setChecked(true);
                        getHalfDayRadio(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                        getFullDayRadio(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                        getOthersRadio(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else
            {
                Toast.makeText(getContext(LeaveRequestActivity.this), "Leave date only for leave bucket year " + leaveYear, Toast.LENGTH_SHORT).show();
            }

        }

    };
    /**
     * Takes two strings in Timestamp form and reports whether that interval touches any entry in
     * appliedLeaves, with inclusive bounds. An empty list gives false. Example: a stored leave
     * from 10:00 to 14:30 and a request from 14:31 to 19:00 on the same day do not overlap, but a
     * request starting at 14:30 would.
     */
    public static Boolean isOverlappingLeave(String startDate, String endDate) {
        Boolean result = false;
        // Timestamp.valueOf needs a date plus hh:mm:ss; without a time part it throws
        // IllegalArgumentException, which is why callers append a session time to each date first.
        Timestamp stamp = Timestamp.valueOf(startDate);
        Calendar fromCal = new GregorianCalendar();
        fromCal.setTimeInMillis(stamp.getTime());
        Timestamp endstamp = Timestamp.valueOf(endDate);
        Calendar endCal = new GregorianCalendar();
        endCal.setTimeInMillis(endstamp.getTime());

        for (int i = 0; i < appliedLeaves.size(); i++) {
            AppliedLeaveRange range = appliedLeaves.get(i);
            Calendar startLeaveRange = range.getStart();
            Calendar endLeaveRange = range.getEnd();
            // First case: the request starts inside this stored range, with both ends included.
            if (fromCal.compareTo(startLeaveRange) >= 0 && fromCal.compareTo(endLeaveRange) <= 0) {
                result = true;
                break;
            } else if (endCal.compareTo(startLeaveRange) >= 0 && endCal.compareTo(endLeaveRange) <= 0) {
                result = true;
                break;
            } else if (fromCal.compareTo(startLeaveRange) < 0 && endCal.compareTo(endLeaveRange) > 0) {
                result = true;
                break;
            } else {
                result = false;
            }

        }
        return result;

    }

    /**
     * Returns true only when AppUtils reports both Indian Standard Time and automatic date and
     * time. Otherwise it shows a snackbar whose GO action opens the system date settings, and it
     * returns false. Both date pickers open only when this returns true.
     */
    public static Boolean checkDateTimeSettings(final Context context)
    {
        if (AppUtils.isIndianStandardTime()) {
            if (!AppUtils.isAutomaticTimeEnabled(context)) {
                Snackbar snackBar = Snackbar
                        .make(coordinatorLayout, "Please turn On Automatic Date & Time", Snackbar.LENGTH_LONG)
                        .setAction("GO ", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                            }
                        }).setActionTextColor(context.getResources().getColor(R.color.snackbarAction));
                // Recolours the snackbar's message view, found by the Material library's
                // snackbar_text id; every snackbar in this class uses the same pattern.
                TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackBar.show();
            } else {
                return true;
            }
        } else {
            Snackbar snackBar = Snackbar
                    .make(coordinatorLayout, "Please select Indian Standard Time", Snackbar.LENGTH_SHORT)
                    .setAction("GO ", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                        }
                    }).setActionTextColor(context.getResources().getColor(R.color.snackbarAction));
            TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackBar.show();
        }
        return false;

    }

    /**
     * Only Sick requests are checked; every other type returns false. The start, a Timestamp
     * string, counts as future when it is not before today at hour 23. Example: a sick leave
     * starting today at 10:00 is earlier and passes, while one starting tomorrow at 10:00 is
     * refused.
     */
    public static Boolean isSickInFuture(final String type, String startdate) {
        Boolean result = false;
        if (type.equalsIgnoreCase("Sick")) {
            Timestamp stamp = Timestamp.valueOf(startdate);
            Calendar fromCal = new GregorianCalendar();
            fromCal.setTimeInMillis(stamp.getTime());

            Calendar todayStartDate = java.util.Calendar.getInstance(TimeZone.getDefault());
            // Only the hour changes, so the cut-off keeps the current minute and second: at
            // 09:12:40 it becomes 23:12:40 today.
            todayStartDate.set(Calendar.HOUR_OF_DAY, 23);

            if (fromCal.compareTo(todayStartDate) < 0) {
                result = false;

            } else {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Queries the display name and size for a picked URI. It returns null when the query gives no
     * row or no size or name column, and returns "NA" after a snackbar when the file is 1 MB or
     * larger. Otherwise it returns the display name. onActivityResult shows its own toast only for
     * null.
     */
    public static String getAttachmentName(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
        try {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
        if (sizeIndex < 0) {
            return null;
        } else {
            // Bytes divided by 1024 give kilobytes, and only values under 1024 pass. Example:
            // 1,048,576 bytes gives exactly 1024.0 and is refused, while 1,048,575 bytes passes.
            double sizeOfFile = cursor.getLong(sizeIndex) / 1024.00;
            if (sizeOfFile < 1024) {
                if (nameIndex < 0) {
                    return null;
                } else {
                    return cursor.getString(nameIndex);
                }

            } else {
                Snackbar snackBar = Snackbar.make(coordinatorLayout, "Please attached file with size of less than 1 MB ", Snackbar.LENGTH_LONG);
                TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackBar.show();
                return "NA";
            }
        }
        } finally {
            // The finally block closes the cursor on each return path, including the early null
            // return when a row is missing.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Lists each day from startDate up to but not including endDate, one calendar day at a time,
     * keeping the start's time of day. An end at or before the start gives an empty list. Example:
     * the 5th to the 8th gives the 5th, 6th and 7th; callers that need the last day add it
     * themselves.
     */
    public static List<Date> getDatesBetween(
            Date startDate, Date endDate) {
        List<Date> datesInRange = new ArrayList<>();
        datesInRange.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);

        while (calendar.before(endCalendar)) {
            Date result = calendar.getTime();
            datesInRange.add(result);
            calendar.add(Calendar.DATE, 1);
        }
        return datesInRange;
    }

    /**
     * Moves a Date to local midnight on the same day, so that dates generated from it can match
     * the midnight keys in the holiday maps.
     */
    private static Date stripTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Counts Sundays and national holidays from start to end inclusive, both given as yyyy-MM-dd.
     * Unparseable input returns 0. Example: a Saturday-to-Monday range with Full Day sessions has
     * one Sunday and returns 1.0, so recalculateDays ends with 3 - 1 = 2 days.
     */
    public static double countHolidays(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        double noOfHolidays = 0;
        Calendar c = Calendar.getInstance();
        try {
            date1 = sdf.parse(start);
            date2 = sdf.parse(end);
            List<Date> dateList = getDatesBetween(date1, date2);
            dateList.add(date2);
            for (int i = 0; i < dateList.size(); i++) {
                Date dd = dateList.get(i);
                c.setTime(dd);
                if ((c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) || (nationalHolidays.containsKey(dd))) {
                    // A holiday on the first day counts 0.5 when the start session is 2nd Half,
                    // and on the last day counts 0.5 when the end session is 1st Half, because
                    // only half of that day was requested. A one-day list meets the first test
                    // when it applies.
                    if ((i == 0 && startSession.equalsIgnoreCase("2nd Half")) || (i == dateList.size() - 1 && endSession.equalsIgnoreCase("1st Half"))) {
                        noOfHolidays = noOfHolidays + 0.5;
                    } else {
                        noOfHolidays = noOfHolidays + 1;
                    }

                }
            }
        } catch (ParseException e) {
        }
        return noOfHolidays;
    }

    /**
     * Mode 1 checks date1 alone. Mode 2 scans getDatesBetween(date1, date2), which leaves out
     * date2, and stops at the first Sunday or national holiday. The result is SUNDAY, the
     * holiday's name, or NA when nothing is found or for any other mode.
     */
    public static String getHolidayName(int mode, Date date1, Date date2) {
        String holidayNameResult = "NA";
        Calendar c = Calendar.getInstance();
        if (mode == 1) {
            c.setTime(date1);
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                holidayNameResult = "SUNDAY";
            } else if (nationalHolidays.containsKey(date1)) {
                holidayNameResult = nationalHolidays.get(date1);
            } else {
                holidayNameResult = "NA";

            }
        } else if (mode == 2) {
            List<Date> dateList = getDatesBetween(date1, date2);
            for (int i = 0; i < dateList.size(); i++) {
                Date dd = dateList.get(i);
                c.setTime(dd);
                if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    holidayNameResult = "SUNDAY";
                    break;
                } else if (nationalHolidays.containsKey(dd)) {
                    holidayNameResult = nationalHolidays.get(dd);
                    break;
                } else {
                    holidayNameResult = "NA";
                }
            }
        }
        return holidayNameResult;
    }

    /**
     * Adds a Processing request's days to the total for its type. The switch is case-sensitive,
     * and any other label, such as Others, changes nothing.
     */
    public static void addTakenDays(final String leaveType, double count) {
        switch (leaveType) {
            case "Optional Holiday":
                takenOptional = takenOptional + count;
                break;
            case "Sick":
                takenSick = takenSick + count;
                break;
            case "Casual":
                takenCasual = takenCasual + count;
                break;
            case "Paid":
                takenPaid = takenPaid + count;
                break;
            case "Tenure":
                takenTenure = takenTenure + count;
                break;
        }
    }
    /**
     * Only Sick and Casual add to the monthly totals, and the match ignores case.
     */
    public final void addCurrentMonthLeave(String leaveType, double days) {
        if (leaveType.equalsIgnoreCase("Sick")) {
            sickInMonth = sickInMonth + days;
        } else if (leaveType.equalsIgnoreCase("Casual")) {
            casualInMonth = casualInMonth + days;
        }
    }
    /**
     * Resets sickInMonth and casualInMonth, then rebuilds them for the year and month of
     * dateforCheck (yyyy-MM-dd) from the sick and casual rows the database returns. A request
     * lying entirely in that month adds its stored day count. A request crossing the month
     * boundary adds only its working days inside the month, with half-day sessions at its ends
     * counting as 0.5.
     */
    public void computeCurrentMonthLeaves(final String dateforCheck) {
        sickInMonth = 0.0;
        casualInMonth = 0.0;
        // Only the year and month parts are used; the day part of dateforCheck is ignored.
        String[] s1 = dateforCheck.split("-");
        int currentMonth = Integer.parseInt(s1[1].trim());
        int currentYear = Integer.parseInt(s1[0].trim());
        Cursor cursor = FieldForceDatabase.getInstance(context).getCasualAndSickLeaves();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Columns as read here: 2 from, 3 from session, 4 to, 5 to session, 6 days, 8
                    // type. loadBalances reads the same indices from getLeaveRequests.
                    String dbfrom=cursor.getString(2);
                    String fromsession=cursor.getString(3);
                    String dbto=cursor.getString(4);
                    String tosession=cursor.getString(5);
                    Double dbDays = cursor.getDouble(6);
                    String dbtype=cursor.getString(8);
                    // If Timestamp.valueOf rejects the stored start, its date part is rebuilt with
                    // a two-digit month and day while the time part is kept; for example, month 3
                    // and day 5 become 03 and 05. The string is then parsed again below.
                    try{
                        Timestamp stamp = Timestamp.valueOf(dbfrom);
                    }catch (IllegalArgumentException ex){
                        String[] split=dbfrom.split(" ");
                        String[] dateSplit=split[0].split("-");
                        int smonth = Integer.parseInt(dateSplit[1]);
                        int sdate = Integer.parseInt(dateSplit[2]);
                        dbfrom =dateSplit[0] +"-"+ String.format("%02d", smonth)+"-"+
                                String.format("%02d", sdate)+ " "+split[1];
                    }
                    try{
                        Timestamp stamp = Timestamp.valueOf(dbto);
                    }catch (IllegalArgumentException e){
                        String[] split=dbto.split(" ");
                        String[] dateSplit=split[0].split("-");
                        int smonth = Integer.parseInt(dateSplit[1]);
                        int sdate = Integer.parseInt(dateSplit[2]);
                        dbto =dateSplit[0] +"-"+ String.format("%02d", smonth)+"-"+
                                String.format("%02d", sdate)+ " "+split[1];
                    }
                    Timestamp dbstart = Timestamp.valueOf(dbfrom);
                    Calendar dbStartCal = Calendar.getInstance();
                    dbStartCal.setTimeInMillis(dbstart.getTime());
                    Timestamp dbend = Timestamp.valueOf(dbto);
                    Calendar dbEndCal = Calendar.getInstance();
                    dbEndCal.setTimeInMillis(dbend.getTime());
                    // Both flags compare month and year, so the same month in another year does
                    // not count.
                    Boolean isStartInCurrentMonth=(dbStartCal.get(Calendar.MONTH)+1==currentMonth) && (dbStartCal.get(Calendar.YEAR)==currentYear);
                    Boolean isEndInCurrentMonth=(dbEndCal.get(Calendar.MONTH)+1==currentMonth) && (dbEndCal.get(Calendar.YEAR)==currentYear);

                    String[] dbFromParts=dbfrom.split(" ");
                    String[] dbToParts=dbto.split(" ");

                    // Start and end fall on the same calendar day, so the stored day count applies
                    // whenever that day is in the month.
                    if(dbFromParts[0].equalsIgnoreCase(dbToParts[0])){
                        if (isStartInCurrentMonth) {
                            addCurrentMonthLeave(dbtype, dbDays);
                        }
                    }else {
                        // When both ends are in the month, the whole stored count applies. When
                        // neither end is in the month, nothing is added, even if the range spans
                        // the month.
                        if(isStartInCurrentMonth && isEndInCurrentMonth){
                            addCurrentMonthLeave(dbtype, dbDays);

                        } else if(isStartInCurrentMonth && isEndInCurrentMonth==false) {

                            // The start is moved to midnight so the generated days match the
                            // holiday keys. The end day is included when the stored end time is
                            // after midnight, as it is with a 19:00 end. Days outside the month,
                            // Sundays and national holidays are skipped. Example: a casual leave
                            // from the 30th (2nd Half) into the next month adds 0.5 for the 30th
                            // and 1 for the 31st.
                            List<Date> datesInRange = getDatesBetween(stripTime(dbStartCal.getTime()), dbEndCal.getTime());
                            Calendar c = Calendar.getInstance();
                            for (int i = 0; i < datesInRange.size(); i++) {
                                Date dd = datesInRange.get(i);
                                c.setTime(dd);
                                if ((((c.get(Calendar.MONTH)+1==currentMonth) && (c.get(Calendar.YEAR)==currentYear))) && (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) &&
                                        nationalHolidays.containsKey(dd) == false) {
                                    // Index 0 is the start day, the only day that a 2nd Half start
                                    // halves.
                                    if ((i == 0 && fromsession.equalsIgnoreCase("2nd Half"))) {
                                        addCurrentMonthLeave(dbtype, 0.5);
                                    } else {
                                        addCurrentMonthLeave(dbtype, 1);
                                    }

                                }
                            }
                        }else if(isStartInCurrentMonth==false && isEndInCurrentMonth) {

                            // Same day-by-day count for a range that ends in the month. Here only
                            // the last index, the end day, is halved when the end session is 1st
                            // Half.
                            List<Date> datesInRange = getDatesBetween(stripTime(dbStartCal.getTime()), dbEndCal.getTime());
                            Calendar c = Calendar.getInstance();
                            for (int i = 0; i < datesInRange.size(); i++) {
                                Date dd = datesInRange.get(i);
                                c.setTime(dd);
                                if ((((c.get(Calendar.MONTH)+1==currentMonth) && (c.get(Calendar.YEAR)==currentYear))  && (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) &&
                                        nationalHolidays.containsKey(dd) == false)) {
                                    if ((i == datesInRange.size() - 1 && tosession.equalsIgnoreCase("1st Half"))) {
                                        addCurrentMonthLeave(dbtype, 0.5);
                                    } else {
                                        addCurrentMonthLeave(dbtype, 1);
                                    }

                                }
                            }
                        }
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * When getHolidayName finds a Sunday or national holiday, this clears the chosen date or dates
     * and shows a long snackbar naming it. Mode 1 reads holidayDate and mode 2 reads startDate and
     * endDate. Empty or unparseable text is skipped silently.
     */
    public static void checkHolidayInRange(int mode) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        Date date2 = null;
        String holidayName = "NA";
        if (mode == 1) {
            String singleDate = holidayDate.getText().toString().trim();
            Date dd = null;
            try {
                dd = sdf.parse(singleDate);
                holidayName = getHolidayName(mode, dd, dd);
                if (holidayName.equals("NA") == false) {
                    holidayDate.setText("");
                }
            } catch (ParseException e) {
            }
        } else if (mode == 2) {
            String startD = startDate.getText().toString().trim();
            String endD = endDate.getText().toString().trim();

            try {
                date1 = sdf.parse(startD);
                date2 = sdf.parse(endD);
                holidayName = getHolidayName(mode, date1, date2);
                if (holidayName.equals("NA") == false) {
                    startDate.setText("");
                    endDate.setText("");
                }
            } catch (ParseException e) {
            }
        }

        if (holidayName.equals("NA") == false) {
            // 15000 is a duration in milliseconds; Snackbar accepts custom durations in place of
            // its LENGTH constants.
            Snackbar snackBar = Snackbar.make(coordinatorLayout, holidayName + " holiday lying between selected dates, please apply holidays by break them into two. ", 15000);
            TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackBar.show();
        }
    }
    /**
     * Binds the views, wires the listeners, fills the verifier list and sets the default radio
     * choices. Balances, holidays and applied leaves are not loaded here; onResume does that after
     * onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request);
        // Kept as a field because the static getContext helper and the listeners reach the
        // activity's context through it.
        this.context = LeaveRequestActivity.this;
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        startDate = (DatePickerEditText) findViewById(R.id.from_date);
        endDate = (DatePickerEditText) findViewById(R.id.to_date);
        holidayDate = (DatePickerEditText) findViewById(R.id.holidayDate);
        daysText = (TextView) findViewById(R.id.LeaveCountText);
        singleDateLayout = (LinearLayout) findViewById(R.id.singleDateLayout);
        rangeLayout = (LinearLayout) findViewById(R.id.rangeLayout);
        attachLayout = (LinearLayout) findViewById(R.id.attachLayout);
        optionalLayout = (LinearLayout) findViewById(R.id.optionalLayout);
        typeLayout=(LinearLayout)findViewById(R.id.typeLayout);
        modeGroup = (RadioGroup) findViewById(R.id.modeGroup);
        typeGroup = (RadioGroup) findViewById(R.id.typeGroup);
        sessionGroup=(RadioGroup)findViewById(R.id.sessionGroup);
        backButton = (ImageButton) findViewById(R.id.backButton);
        attachButton=(ImageButton)findViewById(R.id.attachButton);
        startSessionSpinner = (Spinner) findViewById(R.id.startSessionSpinner);
        endSessionSpinner = (Spinner) findViewById(R.id.endSessionSpinner);
        submitButton = (Button) findViewById(R.id.submitButton);
        viewPdfButton=(Button)findViewById(R.id.viewPdfButton);
        reasonEdit = (EditText) findViewById(R.id.reasonEdit);
        medicalPreview=(ImageView)findViewById(R.id.medicalPreview);
        fileNameText=(CustomTextViewRegular)findViewById(R.id.fileNameText);
        balanceText=(CustomTextViewRegular)findViewById(R.id.balanceText);
        medicalLayout=(RelativeLayout)findViewById(R.id.medicalLayout);
        clearMedicalButton=(ImageButton)findViewById(R.id.clearMedicalButton);
        sickRadio=(RadioButton)findViewById(R.id.sick);
        casualRadio=(RadioButton)findViewById(R.id.casual);
        paidRadio=(RadioButton)findViewById(R.id.paid);
        medicalRadio=(RadioButton)findViewById(R.id.prePaid);
        optionalRadio=(RadioButton)findViewById(R.id.optionalButton);
        tenureRadio=(RadioButton)findViewById(R.id.tenure);
        halfDayRadio=(RadioButton)findViewById(R.id.halfDay);
        fullDayRadio=(RadioButton)findViewById(R.id.fullDay);
        othersRadio=(RadioButton)findViewById(R.id.others);
        verifierSpinner = (MaterialBetterSpinner) findViewById(R.id.verifierSpinner);
        balances=new ArrayList<>();
        LeaveBucketActivity.backFlag=1;


        // Tapping the end-date field opens the range picker only after startDate has text and the
        // date and time settings check passes; startDateListener parses startDate's text.
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getStartDate().getText().toString().length()==0){
                    Toast.makeText(getContext(LeaveRequestActivity.this), "Please Select Start Date First.", Toast.LENGTH_SHORT).show();
                }else{
                    if(LeaveRequestActivity.checkDateTimeSettings(getContext(LeaveRequestActivity.this))){
                        showStartDatePicker();
                    }
                }
            }
        });
        // Tapping the single-day field opens the single-date picker after the same settings check;
        // the check runs on every tap, not once.
        holidayDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LeaveRequestActivity.checkDateTimeSettings(getContext(LeaveRequestActivity.this))){
                    showEndDatePicker();

                }
            }
        });
        reasonEdit.setFilters(new InputFilter[]{AppUtils.textInputFilter});
        // The start of a range is either a whole day or begins at the second half, and the end is
        // either a whole day or ends after the first half. These labels are the exact strings that
        // recalculateDays and countHolidays compare against.
        final List<String> startSessionOptions = new ArrayList<String>();
        startSessionOptions.add("Full Day");
        startSessionOptions.add("2nd Half");

        // Creating adapter for spinner
        ArrayAdapter<String> dataStartSessionAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, startSessionOptions);

        // Drop down layout style - list view with radio button
        dataStartSessionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        startSessionSpinner.setAdapter(dataStartSessionAdapter);
        // Each selection stores the label in the static startSession, then recounts the days, so
        // daysText follows the spinner.
        startSessionSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long idpos) {
                setStartSession(startSessionOptions.get(position));
                recalculateDays();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        final List<String> endSessionOptions = new ArrayList<String>();
        endSessionOptions.add("Full Day");
        endSessionOptions.add("1st Half");

        // Creating adapter for spinner
        ArrayAdapter<String> dataEndSessionAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, endSessionOptions);
        // Drop down layout style - list view with radio button
        dataEndSessionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        endSessionSpinner.setAdapter(dataEndSessionAdapter);
        // Same pattern for the end of the range: the label goes to endSession before the count is
        // redone.
        endSessionSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long idpos) {
                setEndSession(endSessionOptions.get(position));
                recalculateDays();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Closes the screen with the same enter and exit animations used after a request is
        // stored.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        // Hiding medicalLayout drops the image attachment, because saveMedicalFile and
        // isSickDocumentSufficient both test this layout's visibility; medicalBitmap itself keeps
        // its value.
        clearMedicalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaveRequestActivity.getMedicalLayout(LeaveRequestActivity.this).setVisibility(View.GONE);
            }
        });

        // Single mode shows the day picker and session options, and hides the optional radio until
        // endDateListener re-checks a picked day; a checked optional choice moves to the prePaid
        // radio. Range mode hides the session options and re-evaluates the optional radio for any
        // single date already entered.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.singleDateChoice){
                    LeaveRequestActivity.getSingleDateLayout(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                    LeaveRequestActivity.getRangeLayout(LeaveRequestActivity.this).setVisibility(View.GONE);
                    LeaveRequestActivity.getOptionalLayout(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                    getOptionalRadio(LeaveRequestActivity.this).setVisibility(View.GONE);
                    if(getOptionalRadio(LeaveRequestActivity.this).isChecked()){
                        getOptionalRadio(LeaveRequestActivity.this).setChecked(false);
                        getMedicalRadio(LeaveRequestActivity.this).setChecked(true);
                    }

                }else if(checkedId==R.id.rangeDateChoice){

                    LeaveRequestActivity.getSingleDateLayout(LeaveRequestActivity.this).setVisibility(View.GONE);
                    LeaveRequestActivity.getRangeLayout(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                    LeaveRequestActivity.getOptionalLayout(LeaveRequestActivity.this).setVisibility(View.GONE);
                    if(getHolidayDate().getText().toString().equalsIgnoreCase("")==false){
                        String singleDate = getHolidayDate().getText().toString();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date selectedDate = null;
                        try {
                            selectedDate = format.parse(singleDate);

                            if (optionalHolidays.containsKey(selectedDate) == true) {
                                if (getOptionalBalance(LeaveRequestActivity.this) > 0) {
                                    getOptionalRadio(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                                } else {
                                    getOptionalRadio(LeaveRequestActivity.this).setVisibility(View.GONE);
                                }
                            } else {
                                getOptionalRadio(LeaveRequestActivity.this).setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // The verifier list is the session's verifier set minus the user's own email, so the user
        // cannot choose themselves.
        String username= FieldForceSession.getInstance(context).getEmail();
        Set<String> verifiers=FieldForceSession.getInstance(context).getVerifierEmails();
        List<String> actualVerifiers=new ArrayList<>();
        actualVerifiers.clear();
        for (String v:verifiers) {
            if(username.equals(v)==false) {
                actualVerifiers.add(v);
            }
        }
        final ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, actualVerifiers);
        verifierSpinner.setAdapter(mAdapter);
        // The sick radio shows typeLayout and the prePaid radio shows balanceText; any other radio
        // hides them. Choosing the optional radio hides the half-day and full-day sessions and
        // forces the others session; any other type shows all three again.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.sick){
                    getTypeLayout(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                }else{
                    getTypeLayout(LeaveRequestActivity.this).setVisibility(View.GONE);
                }
                if(checkedId==R.id.prePaid){
                    getBalanceText(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                }else{
                    getBalanceText(LeaveRequestActivity.this).setVisibility(View.GONE);
                }
                if(checkedId==R.id.optionalButton){
                    getHalfDayRadio(LeaveRequestActivity.this).setVisibility(View.GONE);
                    getFullDayRadio(LeaveRequestActivity.this).setVisibility(View.GONE);
                    getOthersRadio(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                    getOthersRadio(LeaveRequestActivity.this).setChecked(true);
                }else{
                    getHalfDayRadio(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                    getFullDayRadio(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                    getOthersRadio(LeaveRequestActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });
        // On API 23 and later, the attach dialog opens only when write-storage and camera are both
        // granted. Otherwise it asks for all REQUIRED_PERMISSIONS with code 1337, and
        // onRequestPermissionsResult opens the dialog once every result is granted. Before API 23,
        // permissions are granted at install, so the dialog opens directly.
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission() && hasCameraPermission()) {
                        showAttachDialog();
                    } else {
                        requestPermissions(LeaveRequestActivity.REQUIRED_PERMISSIONS, 1337);
                    }
                } else {
                    showAttachDialog();
                }

            }
        });

        // The defaults are set after the listeners are attached, so the mode, type and session
        // listeners run at once and lay out the single-date form with the prePaid type.
        modeGroup.check(R.id.singleDateChoice);
        typeGroup.check(R.id.prePaid);
        sessionGroup.check(R.id.others);
        // Builds and checks a request for whichever mode is selected. Each failed check shows a
        // snackbar or a field error and stops there; only the confirm dialog writes anything.
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selectedId=getModeGroup(LeaveRequestActivity.this).getCheckedRadioButtonId();
                if(selectedId==R.id.rangeDateChoice) {
                    String dateFrom = getStartDate().getText().toString().trim();
                    String dateto = getEndDate().getText().toString().trim();
                    String reason = getReasonEdit(LeaveRequestActivity.this).getText().toString().trim();
                    String selectedVerifier = getVerifierSpinner(LeaveRequestActivity.this).getText().toString().trim();
                    // The checked type radio's label becomes leaveType, which must match the exact
                    // case labels in hasEnoughBalance, isSickDocumentSufficient,
                    // isOptionalHolidayValid and addCurrentMonthLeave.
                    RadioButton rb = (RadioButton) getTypeGroup(LeaveRequestActivity.this).findViewById(getTypeGroup(LeaveRequestActivity.this).getCheckedRadioButtonId());
                    final String leaveType = rb.getText().toString().trim();
                    // The verifier is checked separately below so that its error shows on the
                    // spinner itself rather than in the generic snackbar.
                    if (dateFrom.length() == 0 || dateto.length() == 0 || reason.length() == 0 || leaveType.length() == 0) {
                        Snackbar snackBar = Snackbar.make(coordinatorLayout, "Some inputs are empty, Please fill them", 5000);
                        TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);
                        snackBar.show();
                    } else {
                        if (!selectedVerifier.equals("")) {

                            final String verifierMail = selectedVerifier;
                            // getTotalDays is the count recalculateDays last produced for this
                            // range, already reduced for Sundays and holidays.
                            if(hasEnoughBalance(leaveType,getTotalDays())) {
                                // Sessions map to fixed times added to the dates: a 2nd Half start
                                // is 14:31:00 and a Full Day start 10:00:00, while a 1st Half end
                                // is 14:30:00 and a Full Day end 19:00:00. The one-minute gap lets
                                // a first-half leave and a second-half leave on one day pass the
                                // inclusive overlap test.
                                if (getStartSession().equals("2nd Half")) {
                                    setStartTime(LeaveRequestActivity.this," 14:31:00");
                                } else if (getStartSession().equals("Full Day")) {
                                    setStartTime(LeaveRequestActivity.this," 10:00:00");
                                }
                                if (getEndSession().equals("1st Half")) {
                                    setEndTime(LeaveRequestActivity.this," 14:30:00");
                                } else if (getEndSession().equals("Full Day")) {
                                    setEndTime(LeaveRequestActivity.this," 19:00:00");
                                }
                                // Each time string starts with a space, so date plus time forms
                                // the "yyyy-MM-dd hh:mm:ss" text that Timestamp.valueOf accepts.
                                if (isOverlappingLeave(dateFrom+getStartTime(LeaveRequestActivity.this), dateto+getEndTime(LeaveRequestActivity.this))) {
                                    Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "Requested time interval is overlapping with already applied leaves, Please Change request time interval.", 5000);
                                    TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                    textView.setTextColor(Color.YELLOW);
                                    snackBar.show();
                                }else if(isSickInFuture(leaveType,dateFrom+getStartTime(LeaveRequestActivity.this))){
                                    Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "You can't apply sick in future, Please change the dates.", 5000);
                                    TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                    textView.setTextColor(Color.YELLOW);
                                    snackBar.show();
                                }else {
                                    // isLeaveWithinLimits splits a range that crosses months and
                                    // runs the monthly casual limit for each month. It also
                                    // recomputes the monthly totals that isSickDocumentSufficient
                                    // reads next.
                                    if(isLeaveWithinLimits(dateFrom,getStartSession(),dateto,getEndSession(),leaveType,getTotalDays())) {
                                        if(isSickDocumentSufficient(leaveType,dateFrom,getTotalDays())){
                                            // Nothing is saved until the user confirms; No only
                                            // closes the dialog, leaving the form as it was.
                                            new SweetAlertDialog(LeaveRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                                                    .setTitleText("Leave Request")
                                                    .setContentText("Are you sure to request " + getTotalDays() + " days " + leaveType + " leaves from " + verifierMail + " ?")
                                                    .setCancelText("No")
                                                    .showCancelButton(true)
                                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.cancel();
                                                        }
                                                    })
                                                    .setConfirmText("Yes")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                                                            // Only Sick requests save the attachment; every
                                                            // other type stores NA as the medical file name.
                                                            String medicalName="NA";
                                                            if(leaveType.equals("Sick")){
                                                                medicalName=saveMedicalFile();
                                                            }
                                                            // Arguments in order: id 0, the current time, start
                                                            // with time, start session, end with time, end
                                                            // session, day count, reason, type, verifier, status
                                                            // Processing, an empty field, and the user's name,
                                                            // email and medical file name.
                                                            LeaveRequest re = new LeaveRequest(0, AppUtils.getCurrentTime(), dateFrom+getStartTime(LeaveRequestActivity.this), getStartSession(),
                                                                    dateto+getEndTime(LeaveRequestActivity.this), getEndSession(), getTotalDays(), reason, leaveType, verifierMail, "Processing",
                                                                    "", FieldForceSession.getInstance(getContext(LeaveRequestActivity.this)).getName(), FieldForceSession.getInstance(getContext(LeaveRequestActivity.this)).getEmail(),medicalName);
                                                            // Stores the request before the screen closes;
                                                            // loadBalances in the next onResume then counts it
                                                            // as taken and as an applied range.
                                                            storeLeave(LeaveRequestActivity.this, re);
                                                            Toast.makeText(getContext(LeaveRequestActivity.this), "Your leave request have recorded", Toast.LENGTH_SHORT).show();
                                                            finish();
                                                            overridePendingTransition(R.anim.enter, R.anim.exit);
                                                            // backFlag is set to 2 only after a request is
                                                            // stored. onCreate sets it to 1.
                                                            LeaveBucketActivity.backFlag=2;

                                                            sweetAlertDialog.cancel();

                                                        }
                                                    })
                                                    .show();
                                        }else{
                                            Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "Please attach Medical document, Your requested leaves are exceeding 2SL in month", 5000);
                                            TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                            textView.setTextColor(Color.YELLOW);
                                            snackBar.show();
                                        }
                                    }else{
                                        Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "Your requested leaves are exceeding 2CL per month limits", 5000);
                                        TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                        textView.setTextColor(Color.YELLOW);
                                        snackBar.show();
                                    }
                                }
                            }else{
                                Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "You can request less "+leaveType+" leaves than availability in bucket", 5000);
                                TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                textView.setTextColor(Color.YELLOW);
                                snackBar.show();
                            }




                        } else {
                            getVerifierSpinner(LeaveRequestActivity.this).setError("Please select verifier email");
                        }
                    }


                }else if(selectedId==R.id.singleDateChoice){
                    String dateChoices = getHolidayDate().getText().toString().trim();
                    String reason = getReasonEdit(LeaveRequestActivity.this).getText().toString().trim();
                    String selectedVerifier = getVerifierSpinner(LeaveRequestActivity.this).getText().toString().trim();
                    RadioButton rb = (RadioButton)getSessionGroup(LeaveRequestActivity.this).findViewById(getSessionGroup(LeaveRequestActivity.this).getCheckedRadioButtonId());
                    String sessionKind = rb.getText().toString().trim();
                    // dayCount is reset, then set from the session label: either half counts 0.5,
                    // and Full Day or any other label, such as the others radio, counts 1.0.
                    setDayCount(LeaveRequestActivity.this, 0.0);
                    switch (sessionKind) {
                        case "1st Half":
                        case "2nd Half":
                            setDayCount(LeaveRequestActivity.this, 0.5);
                            break;

                        case "Full Day":
                            setDayCount(LeaveRequestActivity.this, 1.0);
                            break;
                        default:
                            setDayCount(LeaveRequestActivity.this, 1.0);
                    }

                    // As in range mode, the checked type radio's label becomes leaveType for every
                    // check below.
                    RadioButton typeRadio = (RadioButton)getTypeGroup(LeaveRequestActivity.this).findViewById(getTypeGroup(LeaveRequestActivity.this).getCheckedRadioButtonId());
                    final String leaveType = typeRadio.getText().toString().trim();

                    if (dateChoices.length() == 0 || reason.length() == 0 ) {
                        Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "Some inputs are empty, Please fill them", Snackbar.LENGTH_LONG);
                        TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);
                        snackBar.show();
                    } else {
                        if (!selectedVerifier.equals("")) {


                            // A single day checks its balance against dayCount, not totalDays,
                            // because recalculateDays only counts ranges.
                            if(hasEnoughBalance(leaveType,getDayCount(LeaveRequestActivity.this))) {
                                final String verifierMail = selectedVerifier;

                                // Single-day times: 1st Half runs from 10:00:00 to 14:30:00, 2nd
                                // Half from 14:31:00 to 19:00:00, and Full Day from 10:00:00 to
                                // 19:00:00.
                                if (sessionKind.equals("1st Half")) {
                                    setRangeStartTime(LeaveRequestActivity.this," 10:00:00");
                                    setRangeEndTime(LeaveRequestActivity.this," 14:30:00");
                                } else if (sessionKind.equals("2nd Half")) {
                                    setRangeStartTime(LeaveRequestActivity.this," 14:31:00");
                                    setRangeEndTime(LeaveRequestActivity.this," 19:00:00");
                                } else if (sessionKind.equals("Full Day")) {
                                    setRangeStartTime(LeaveRequestActivity.this," 10:00:00");
                                    setRangeEndTime(LeaveRequestActivity.this," 19:00:00");
                                }
                                if (isOverlappingLeave(dateChoices+getRangeStartTime(LeaveRequestActivity.this), dateChoices+getRangeEndTime(LeaveRequestActivity.this))) {
                                    Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "Requested time interval is overlapping with already applied leaves, Please Change request time interval.", 10000);
                                    TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                    textView.setTextColor(Color.YELLOW);
                                    snackBar.show();


                                }else if(isSickInFuture(leaveType,dateChoices+getRangeStartTime(LeaveRequestActivity.this)) == true){
                                    Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "You can't apply sick in future, Please change the dates.", 10000);
                                    TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                    textView.setTextColor(Color.YELLOW);
                                    snackBar.show();
                                }
                                else {
                                    // Single days run the casual monthly limit, then the
                                    // medical-document rule, then the optional-holiday rule, and
                                    // each failure shows its own snackbar.
                                    if(isCasualWithinLimit(dateChoices,leaveType,getDayCount(LeaveRequestActivity.this))) {
                                        if(isSickDocumentSufficient(leaveType,dateChoices,getDayCount(LeaveRequestActivity.this))) {
                                            if(isOptionalHolidayValid(leaveType,dateChoices,getDayCount(LeaveRequestActivity.this))){
                                                new SweetAlertDialog(LeaveRequestActivity.this, SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText("Leave Request")
                                                        .setContentText("Are you sure to request " + getDayCount(LeaveRequestActivity.this) + " days " + leaveType + " leaves from " + verifierMail + " ?")
                                                        .setCancelText("No")
                                                        .showCancelButton(true)
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.cancel();
                                                            }
                                                        })
                                                        .setConfirmText("Yes")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                String medicalName="NA";
                                                                if(leaveType.equals("Sick")){
                                                                    medicalName=saveMedicalFile();
                                                                }
                                                                // In single mode the start session field carries the
                                                                // session label and the end session is stored as an
                                                                // empty string; both times share the same date.
                                                                LeaveRequest re = new LeaveRequest(0, AppUtils.getCurrentTime(), dateChoices+getRangeStartTime(LeaveRequestActivity.this), sessionKind,
                                                                        dateChoices+getRangeEndTime(LeaveRequestActivity.this), "", getDayCount(LeaveRequestActivity.this), reason, leaveType, verifierMail, "Processing",
                                                                        "", FieldForceSession.getInstance(getContext(LeaveRequestActivity.this)).getName(), FieldForceSession.getInstance(getContext(LeaveRequestActivity.this)).getEmail(),medicalName);
                                                                storeLeave(LeaveRequestActivity.this, re);
                                                                Toast.makeText(getContext(LeaveRequestActivity.this), "Your leave request have recorded", Toast.LENGTH_SHORT).show();
                                                                finish();
                                                                overridePendingTransition(R.anim.enter, R.anim.exit);
                                                                LeaveBucketActivity.backFlag=2;
                                                                sweetAlertDialog.cancel();

                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "Your can request optional holiday leaves only for defined optional holidays", 10000);
                                                TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                                textView.setTextColor(Color.YELLOW);
                                                snackBar.show();
                                            }
                                        }else{
                                            Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "Please attach medical document", 10000);
                                            TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                            textView.setTextColor(Color.YELLOW);
                                            snackBar.show();
                                        }
                                    }else{
                                        Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "Your requested leaves are exceeding 2CL per month limits", 10000);
                                        TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                        textView.setTextColor(Color.YELLOW);
                                        snackBar.show();
                                    }
                                }
                            }else{
                                Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "You can request less "+leaveType+" leaves than availability in bucket", Snackbar.LENGTH_LONG);
                                TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                                textView.setTextColor(Color.YELLOW);
                                snackBar.show();
                            }
                        } else {
                            getVerifierSpinner(LeaveRequestActivity.this).setError("Please Select Verifier Email");

                        }
                    }


                }

            }
        });


    }

    /**
     * Handles the result of the permission request started by the attach button, identified by
     * code 1337, and opens the attach dialog when the loop finds nothing denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1337) {
            Boolean allGranted = true;

            for (int i = 0; i < grantResults.length; ++i) {
                // Any result other than granted blocks the dialog. An empty grantResults array leaves
                // allGranted true.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }

            if (allGranted) {
                showAttachDialog();
            }

        }
    }

    /**
     * Reloads balances, holidays and applied leaves each time the screen comes to the foreground,
     * including the first time after onCreate, so the checks see requests stored elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadBalances();
    }
    /**
     * Checked together with hasStoragePermission before the attach dialog opens, because the
     * dialog offers the camera.
     */
    public boolean hasCameraPermission() {
        return hasPermission("android.permission.CAMERA");
    }
    /**
     * Write-storage is the only permission this storage test checks.
     */
    public boolean hasStoragePermission() {
        return hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Asks ContextCompat about the application context and treats any result other than granted as
     * missing.
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Records the picked PDF's filesystem path in medicalFile and shows its name in attachLayout
     * in place of the image preview. It also wires viewPdfButton to open the picked URI in a PDF
     * viewer.
     */
    public final void attachPdf(final Intent resultIntent,String fileNameWithExt) {

        if (resultIntent != null) {
            try {
                    // getFilePath can return null; new File(null) then throws the
                    // NullPointerException caught below, medicalFile keeps its earlier value, and
                    // the layout still switches.
                    String filePath=getFilePath(resultIntent.getData());
                    medicalFile = new File(filePath);


            } catch (NullPointerException n) {
                Toast.makeText(context, "Error in file attach", Toast.LENGTH_SHORT).show();
            }
        }
        medicalPreview.setVisibility(View.GONE);
        attachLayout.setVisibility(View.VISIBLE);
        fileNameText.setText(fileNameWithExt);
        viewPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The listener keeps resultIntent, so the button opens the URI from this call
                // until attachPdf runs again.
                intent.setDataAndType(resultIntent.getData(), "application/pdf");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Snackbar snackBar = Snackbar.make(getCoordinatorLayout(), "Please Install PDF reader", Snackbar.LENGTH_LONG);
                    TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackBar.show();
                }
            }
        });

    }
    /**
     * Expects the captured photo at newImage.jpg in getFilesDir(). A missing file or a failed
     * decode shows a toast and leaves the current attachment unchanged.
     */
    public final void handleCameraImage() {
        File file = new File(getFilesDir(), "newImage.jpg");
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
            return;
        }

        Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (myBitmap != null) {
            // The resized copy goes into medicalBitmap, which saveMedicalFile writes; the preview
            // shows the decoded full-size bitmap.
            Bitmap compressedBitmap = AppUtils.resizeBitmap(myBitmap, 800,
                    1000, false);
            medicalBitmap = compressedBitmap;
            // Hiding attachLayout and showing medicalLayout marks the attachment as an image,
            // which is the branch saveMedicalFile and isSickDocumentSufficient test for.
            attachLayout.setVisibility(View.GONE);
            medicalLayout.setVisibility(View.VISIBLE);
            medicalPreview.setImageBitmap(myBitmap);

        } else {
            Toast.makeText(context, "Error in image capture", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decodes a gallery image from the result URI through MediaStore, then keeps the same
     * resized-copy and layout switch as handleCameraImage. A null Intent or an IOException ends at
     * the error toast.
     */
    public final void loadGalleryImage(Intent data) {
        Bitmap bitmap = null;

        if (data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(
                        getApplicationContext().getContentResolver(),
                        data.getData());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            Bitmap compressedBitmap = AppUtils.resizeBitmap(bitmap, 800,
                    1000, false);
            medicalBitmap = compressedBitmap;
            attachLayout.setVisibility(View.GONE);
            medicalLayout.setVisibility(View.VISIBLE);
            medicalPreview.setImageBitmap(bitmap);

        } else {
            Toast.makeText(context, "Error in image attach", Toast.LENGTH_LONG).show();
        }

    }

    public static void openCamera(LeaveRequestActivity activity){
        activity.launchCamera();
    }
    public static void openFilePicker(LeaveRequestActivity activity){
        activity.pickFile();
    }
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 5 for the
     * file picker and 0 for the camera.
     */
    public int fileRequestCode=5;
    public int cameraRequestCode=0;
    /**
     * Dialog with camera and file rows; each row dismisses the dialog before launching its picker
     * through the static wrappers.
     */
    public void showAttachDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.attach_dialog);
        LinearLayout filelayout = (LinearLayout) dialog.findViewById(R.id.fileLayout);
        LinearLayout cameraLayout = (LinearLayout) dialog.findViewById(R.id.cameraLayout);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                openCamera(LeaveRequestActivity.this);
            }
        });
        filelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openFilePicker(LeaveRequestActivity.this);
            }
        });

        dialog.show();
    }
    /**
     * Asks the camera app to write the full photo to cameraImageProvider.imageUri. With
     * EXTRA_OUTPUT set, the camera may return no Intent, which onActivityResult handles by still
     * calling handleCameraImage.
     */
    public final void launchCamera() {
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePicture.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageProvider.imageUri);
        startActivityForResult(takePicture, cameraRequestCode);
    }
    public final void pickFile() {
        String[] mimeTypes = {"image/*", "application/pdf"};
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent, "Select File"), fileRequestCode);
    }

    /**
     * Looks up the DATA column for the URI and returns that path only if a file exists there. A
     * missing cursor, row or file gives null, and the cursor is closed on both the found path and
     * the not-found path.
     */
    public final String getFilePath(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Files.FileColumns.DATA}, null, null, null);
        if (cursor != null) {
            // Move to first row
            if (cursor.moveToFirst()) {
                String result = cursor.getString(0);
                File file = new File(result);

                if(file.exists()) {
                    cursor.close();
                    return result;
                }
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Routes results by request code. File picks pass through getAttachmentName and an extension
     * test, camera results go to handleCameraImage with or without a returned Intent, and any
     * result other than OK, a cancel included, shows the failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == fileRequestCode) {
                    Uri uri = data.getData();
                    String fileName = getAttachmentName(getContentResolver(), uri);
                    if (fileName != null && fileName.equals("NA")==false) {
                        // The extension is the text after the last dot, compared case-sensitively.
                        // Example: "scan.page.JPG" gives JPG, which is refused, while
                        // "scan.page.jpg" reaches loadGalleryImage.
                        String[] sp = fileName.split("\\.");
                        String ext = sp[sp.length - 1];
                        if (ext.equals("jpg") || ext.equals("png") || ext.equals("jpeg")) {
                            if (ext.equals("pdf")) {
                                attachPdf(data, fileName);
                            } else {
                                loadGalleryImage(data);
                            }
                        } else {
                            Toast.makeText(context, "Only png, jpg, jpeg files are allowed", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // "NA" means getAttachmentName has already shown the size snackbar, so
                        // nothing more is shown here.
                        if (fileName != null) {

                        } else {
                            Toast.makeText(context, "Some thing went wrong with attachment, try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else if (requestCode == cameraRequestCode) {
                    handleCameraImage();
                }
            } else {
                if (requestCode == cameraRequestCode) {
                    handleCameraImage();

                }
            }
        } else {
            Toast.makeText(context, "Failure in attachment, Try again", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Rebuilds everything the submit checks read, from four queries. Leave buckets become per-type
     * balances, and a type whose balance is exactly 0 has its radio hidden. National and optional
     * holidays become date maps in the current year. Leave requests become taken totals and
     * appliedLeaves.
     */
    public void loadBalances(){
        sickBalance=0.0;
        casualBalance=0.0;
        paidBalance=0.0;
        optionalBalance=0.0;
        tenureBalance=0.0;
        // Columns as read here: 1 type, 2 used, 3 total.
        Cursor cursor1 = FieldForceDatabase.getInstance(context).getLeaveBuckets();
        if (cursor1 != null) {
            if (cursor1.moveToFirst()) {
                // balances is cleared only when the query has rows, so an empty result leaves the
                // previous list in place to be applied again below.
                balances.clear();

                do {

                    String type = cursor1.getString(1);
                    Double totalValue = cursor1.getDouble(3);
                    Double usedValue = cursor1.getDouble(2);
                    LeaveBucket req = new LeaveBucket(type, totalValue, usedValue);
                    balances.add(req);

                } while (cursor1.moveToNext());


            }

        }
        if (cursor1 != null) {
            cursor1.close();
        }
        if(balances.size()>0) {
            for (int i=0;i<balances.size();i++) {
                LeaveBucket bucket = balances.get(i);
                switch (bucket.getType()) {
                    case "Tenure":
                        tenureBalance = bucket.getTotal() - bucket.getUsed();
                        // Only a balance of exactly zero hides the radio; a negative balance
                        // leaves it visible, and nothing in this method shows a hidden radio
                        // again.
                        if(bucket.getTotal()-bucket.getUsed()==0){
                            tenureRadio.setVisibility(View.GONE);
                        }
                        break;
                    case "Optional Holiday":
                        optionalBalance = bucket.getTotal() - bucket.getUsed();
                        if(bucket.getTotal()-bucket.getUsed()==0){
                            optionalRadio.setVisibility(View.GONE);
                        }
                        break;
                    case "Sick":
                        sickBalance = bucket.getTotal() - bucket.getUsed();
                        if(bucket.getTotal()-bucket.getUsed()==0){
                            sickRadio.setVisibility(View.GONE);
                        }
                        break;
                    case "Casual":
                        casualBalance = bucket.getTotal() - bucket.getUsed();
                        if(bucket.getTotal()-bucket.getUsed()==0){
                            casualRadio.setVisibility(View.GONE);
                        }
                        break;
                    case "Paid":
                        paidBalance = bucket.getTotal() - bucket.getUsed();
                        if(bucket.getTotal()-bucket.getUsed()==0){
                            paidRadio.setVisibility(View.GONE);
                        }
                        break;

                }
            }
        }
        // Both holiday maps are recreated on each load, so a holiday removed from the database
        // disappears from the checks.
        nationalHolidays=new HashMap<>();
        nationalHolidays.clear();
        // Holiday rows hold only day and month (dd/MM), so the current calendar year is appended.
        // Holidays are therefore placed in this year, which can differ from the leave bucket year
        // that the pickers enforce.
        Calendar c = java.util.Calendar.getInstance(TimeZone.getDefault());
        int currentYear = c.get(Calendar.YEAR);


        Cursor cursor2 = FieldForceDatabase.getInstance(context).getHolidays("national");
        if (cursor2 != null) {
            if (cursor2.moveToFirst()) {


                do {
                    String date = cursor2.getString(1);
                    String holidayNmae = cursor2.getString(2);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                    Date r = null;
                    // Rows named Saturday, in any case, are skipped, so a Saturday listed this way
                    // still counts as a working day in countHolidays and isNonWorkingDay.
                    if(holidayNmae.equalsIgnoreCase("Saturday")==false) {
                        try {
                            // A stored "05/03" becomes "05/03/" plus the current year and is
                            // parsed to local midnight, the key form the other lookups expect.
                            r = sdf.parse(date + "/" + currentYear);
                            nationalHolidays.put(r, holidayNmae);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } while (cursor2.moveToNext());


            }

        }
        if (cursor2 != null) {
            cursor2.close();
        }
        optionalHolidays=new HashMap<>();
        optionalHolidays.clear();
        Cursor cursor3 = FieldForceDatabase.getInstance(context).getHolidays("optional");
        if (cursor3 != null) {
            if (cursor3.moveToFirst()) {


                do {
                    String date = cursor3.getString(1);
                    String holidayNmae = cursor3.getString(2);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date r = null;
                    if(holidayNmae.equalsIgnoreCase("Saturday")==false) {
                        try {
                            r = sdf.parse(date + "/" + currentYear);
                            optionalHolidays.put(r, holidayNmae);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                } while (cursor3.moveToNext());


            }

        }
        if (cursor3 != null) {
            cursor3.close();
        }

        // appliedLeaves and the taken totals are reset before the scan, so each load counts every
        // request once.
        appliedLeaves=new ArrayList<>();
        appliedLeaves.clear();
        takenSick=0;
        takenPaid=0;
        takenCasual=0;
        takenOptional=0;
        takenTenure=0;
        // Columns as read here: 2 from, 4 to, 6 days, 8 type, 10 status.
        Cursor cursor5 = FieldForceDatabase.getInstance(context).getLeaveRequests();
        if (cursor5 != null) {
            if (cursor5.moveToFirst()) {

                do {
                    String dbfrom=cursor5.getString(2);
                    String dbto=cursor5.getString(4);
                    Double dbDays = cursor5.getDouble(6);
                    String dbtype=cursor5.getString(8);
                    String dbstatus=cursor5.getString(10);
                    // Only Processing rows, in any case, add to the taken totals, while every row
                    // except Rejected enters appliedLeaves, so approved requests still block
                    // overlapping dates.
                    if(dbstatus.equalsIgnoreCase("Processing")) {
                        addTakenDays(dbtype, dbDays);
                    }
                    if(dbstatus.equalsIgnoreCase("Rejected")==false) {
                        // If Timestamp.valueOf rejects a stored date, it is rebuilt with zero
                        // padding, as in computeCurrentMonthLeaves.
                        try{
                            Timestamp stamp = Timestamp.valueOf(dbfrom);
                        }catch (IllegalArgumentException ex){
                            String[] split=dbfrom.split(" ");
                            String[] dateSplit=split[0].split("-");
                            int smonth = Integer.parseInt(dateSplit[1]);
                            int sdate = Integer.parseInt(dateSplit[2]);
                            dbfrom =dateSplit[0] +"-"+ String.format("%02d", smonth)+"-"+
                                    String.format("%02d", sdate)+ " "+split[1];
                        }
                        try{
                            Timestamp stamp = Timestamp.valueOf(dbto);
                        }catch (IllegalArgumentException e){
                            String[] split=dbto.split(" ");
                            String[] dateSplit=split[0].split("-");
                            int smonth = Integer.parseInt(dateSplit[1]);
                            int sdate = Integer.parseInt(dateSplit[2]);
                            dbto =dateSplit[0] +"-"+ String.format("%02d", smonth)+"-"+
                                    String.format("%02d", sdate)+ " "+split[1];
                        }
                        Timestamp dbstart = Timestamp.valueOf(dbfrom);
                        Calendar dbStartCal = new GregorianCalendar();
                        dbStartCal.setTimeInMillis(dbstart.getTime());
                        Timestamp dbend = Timestamp.valueOf(dbto);
                        Calendar dbEndCal = new GregorianCalendar();
                        dbEndCal.setTimeInMillis(dbend.getTime());
                        AppliedLeaveRange ranges = new AppliedLeaveRange(dbStartCal, dbEndCal);
                        appliedLeaves.add(ranges);
                    }


                } while (cursor5.moveToNext());


            }

        }
        if (cursor5 != null) {
            cursor5.close();
        }
    }
    public static RadioGroup getSessionGroup(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.sessionGroup;
    }

    public static DatePickerEditText getHolidayDate() {
        return holidayDate;
    }
    /**
     * Day count of the single-date request; each submit press resets it and sets it from the
     * session label.
     */
    public Double dayCount;
    public static Double getDayCount(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.dayCount;
    }
    public static Double setDayCount(LeaveRequestActivity leaveRequestActivity,Double days) {
        leaveRequestActivity.dayCount=days;
        return days;
    }

    /**
     * Time suffixes for the range path, each starting with a space, set on submit from
     * startSession and endSession.
     */
    public String startTime="";
    public static String getStartTime(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.startTime;
    }
    public static String setStartTime(LeaveRequestActivity leaveRequestActivity,String sTime) {
        leaveRequestActivity.startTime=sTime;
        return sTime;
    }
    public String endTime="";
    public static String getEndTime(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.endTime;
    }
    public static String setEndTime(LeaveRequestActivity leaveRequestActivity,String eTime) {
        leaveRequestActivity.endTime=eTime;
        return eTime;
    }

    /**
     * Time suffixes for the single-date path, set on submit from the session radio label.
     */
    public String rangeStartTime="";
    public static String getRangeStartTime(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.rangeStartTime;
    }
    public static String setRangeStartTime(LeaveRequestActivity leaveRequestActivity,String rStartTime) {
        leaveRequestActivity.rangeStartTime=rStartTime;
        return rStartTime;
    }
    public String rangeEndTime="";
    public static String getRangeEndTime(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.rangeEndTime;
    }
    public static String setRangeEndTime(LeaveRequestActivity leaveRequestActivity,String rEndTime) {
        leaveRequestActivity.rangeEndTime=rEndTime;
        return rEndTime;
    }

    public static Map getOptionalHolidays() {
        return optionalHolidays;
    }
    public static Double getOptionalBalance(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.optionalBalance;
    }
    public static RadioButton getOptionalRadio(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.optionalRadio;
    }
    public static RadioButton getMedicalRadio(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.medicalRadio;
    }
    public static RadioButton getHalfDayRadio(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.halfDayRadio;
    }
    public static RadioButton getFullDayRadio(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.fullDayRadio;
    }

    public static DatePickerEditText getStartDate() {
        return startDate;
    }
    public static Context getContext(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.context;
    }
    public static RadioButton getOthersRadio(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.othersRadio;
    }
    public static String getStartSession() {
        return startSession;
    }
    public static String setStartSession(String s) {
        startSession = s;
        return s;
    }

    public static String getEndSession() {
        return endSession;
    }
    public static String setEndSession(String s) {
        endSession = s;
        return s;
    }
    public static RelativeLayout getMedicalLayout(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.medicalLayout;
    }
    public static LinearLayout getSingleDateLayout(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.singleDateLayout;
    }
    public static LinearLayout getRangeLayout(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.rangeLayout;
    }
    public static LinearLayout getOptionalLayout(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.optionalLayout;
    }
    public static LinearLayout getTypeLayout(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.typeLayout;
    }
    public static CustomTextViewRegular getBalanceText(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.balanceText;
    }

    public static RadioGroup getModeGroup(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.modeGroup;
    }

    public static DatePickerEditText getEndDate() {
        return endDate;
    }

    public static EditText getReasonEdit(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.reasonEdit;
    }

    public static MaterialBetterSpinner getVerifierSpinner(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.verifierSpinner;
    }

    public static RadioGroup getTypeGroup(LeaveRequestActivity leaveRequestActivity) {
        return leaveRequestActivity.typeGroup;
    }


    /**
     * Boxed Double read from the static field; callers taking a double unbox it.
     */
    public static Double getTotalDays() {
        return totalDays;
    }

    public static CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }


    /**
     * Checks that the bucket balance, less the leaves still processing, covers the requested days.
     */
    public Boolean hasEnoughBalance(String typeSelected,double daysTaken){
        // Example: a sickBalance of 5 with 3.5 days still in Processing leaves 1.5, so a request
        // for 2 fails and one for 1.5 passes. Others and any label not listed pass every time.
        switch (typeSelected){
            case "Sick" :
                if(sickBalance-takenSick>=daysTaken){
                    return true;
                }else{
                    return false;
                }
            case "Casual" :
                if(casualBalance-takenCasual>=daysTaken){
                    return true;
                }else{
                    return false;
                }
            case "Paid" :
                if(paidBalance-takenPaid>=daysTaken){
                    return true;
                }else{
                    return false;
                }
            case "Optional Holiday" :
                if(optionalBalance-takenOptional>=daysTaken){
                    return true;
                }else{
                    return false;
                }
            case "Tenure" :
                if(tenureBalance-takenTenure>=daysTaken){
                    return true;
                }else{
                    return false;
                }
            case "Others":
                return true;
        }
        return true;
    }

    /**
     * Sick leaves above 2 in the month need an attached medical document.
     */
    public Boolean isSickDocumentSufficient(String typeSelected, String startDate, double daysTaken){
        // Example: with 1.5 sick days already in the month, a 1-day request gives 2.5, which is
        // over 2, so it fails unless medicalLayout is visible. A PDF attachment shows attachLayout
        // instead, which this test does not look at. sickInMonth is the value from the last
        // computeCurrentMonthLeaves call, made by the limit check just before.
        switch (typeSelected){
            case "Sick" :
                if(sickInMonth+daysTaken>2 && medicalLayout.getVisibility()!=View.VISIBLE) {
                    return false;
                }
                    Calendar secondCal = java.util.Calendar.getInstance(TimeZone.getDefault());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date startD = null;
                    try {
                        startD = sdf.parse(startDate);
                        secondCal.setTime(startD);
                    } catch (ParseException e) {
                        e.printStackTrace();

                    }



                    int dayOfWeek = secondCal.get(Calendar.DAY_OF_WEEK);

                    // every day of the week is accepted here
                    if (dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY ||
                            dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.MONDAY) {
                        if (medicalLayout.getVisibility() == View.VISIBLE) {

                        }
                    } else {

                    }
                return true;

            default :
                return true;
        }


    }

    /**
     * Optional holiday leave is only allowed on a defined optional holiday with balance left.
     */
    public Boolean isOptionalHolidayValid(String typeSelected, String startDate, double daysTaken){
        // The date must be a key of optionalHolidays and optionalBalance must be above zero.
        // Processing requests are not subtracted here; hasEnoughBalance has already done that for
        // this type.
        switch (typeSelected){
            case "Optional Holiday" :
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date selectedDate = null;
                try {
                    selectedDate = format.parse(startDate);

                    if (optionalHolidays.containsKey(selectedDate) == true) {
                        if (optionalBalance > 0) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            default :
                return true;
        }


    }

    /**
     * Checks the limit of 2 casual leaves in the month of the given date.
     */
    public Boolean isCasualWithinLimit(String singleDate,String typeSelected,double daysTaken){

        // Recomputes the monthly totals for singleDate first, which also refreshes sickInMonth for
        // the medical check. Example: a casualInMonth of 1.5 plus 0.5 gives 2 and passes, while
        // 1.5 plus 1 gives 2.5 and fails. Other types pass.
        computeCurrentMonthLeaves(singleDate);
        switch (typeSelected) {
            case "Casual":
                if (casualInMonth + daysTaken <= 2) {
                    return true;
                } else {
                    return false;
                }
            default :
                return true;
        }
    }
    /**
     * Checks the monthly limits of a date range, splitting its working days between the start and end month.
     */
    public Boolean isLeaveWithinLimits(String startDate, String fromSession, String endDate, String toSession, String dbtype, double daysTaken){

        String[] startD = startDate.split("-");
        int month=Integer.parseInt(startD[1]);
        String[] endD = endDate.split("-");
        int estMonth=Integer.parseInt(endD[1]);
        if(month==estMonth){
            return isCasualWithinLimit(startDate,dbtype,daysTaken);
        }else{
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Date startDateD = null;
            Date endDateD = null;
            try {
                startDateD = f.parse(startDate);
                endDateD = f.parse(endDate);
                List<Date> dates = getDatesBetween(startDateD, endDateD);
                dates.add(endDateD);
                SimpleDateFormat sdf = new SimpleDateFormat("MM");

                double countmonthValue = 0;
                double countEstMonthValue = 0;
                for (int i = 0; i < dates.size(); i++) {
                    sdf.format(dates.get(i));
                    int date1Month = Integer.parseInt(sdf.format(dates.get(i)));
                    // Any day outside the start month is credited to the end month's count.
                    if (date1Month == month) {
                        if (isNonWorkingDay(dates.get(i)) == false) {
                            // Index 0 is the start day, halved for a 2nd Half start; the last
                            // index is the end day, halved for a 1st Half end.
                            if (i == 0 && fromSession.equals("2nd Half")) {
                                countmonthValue = countmonthValue + 0.5;

                            } else {
                                countmonthValue++;
                            }
                        }

                    } else {
                        if (isNonWorkingDay(dates.get(i)) == false) {
                            if (i == dates.size() - 1 && toSession.equals("1st Half")) {
                                countEstMonthValue = countEstMonthValue + 0.5;

                            } else {
                                countEstMonthValue++;
                            }
                        }

                    }

                }
                // Each call recomputes the monthly totals for its own date, so after both calls
                // sickInMonth holds the end month's value for isSickDocumentSufficient.
                Boolean boolCmonth=isCasualWithinLimit(startDate,dbtype,countmonthValue);
                Boolean boolEmonth=isCasualWithinLimit(endDate,dbtype,countEstMonthValue);
                if(boolCmonth==true && boolEmonth==true){
                    return true;
                }else{
                    return false;
                }


            } catch (ParseException e) {
                e.printStackTrace();
                Snackbar snackBar = Snackbar.make(coordinatorLayout, "Exception in parsing dates in leave apply", Snackbar.LENGTH_LONG);
                TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackBar.show();
                return false;
            }
        }
    }

    /**
     * This function will recalculated the days count when the date range is selected
     */
    public void recalculateDays() {
        totalDays = 0.0;
        String dateFrom = startDate.getText().toString().trim();
        String dateto = endDate.getText().toString().trim();
        // If either date is empty, totalDays stays 0.0 and daysText keeps its previous text.
        if (dateFrom.length() == 0 || dateto.length() == 0) {

        } else {


            org.joda.time.format.DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd");
            LocalDateTime d1 = LocalDateTime.parse(dateFrom, format);
            LocalDateTime d2 = LocalDateTime.parse(dateto, format);
            // Example: the 10th to the 12th with Full Day at both ends gives 2 + 1 = 3. Full Day
            // with 1st Half, or 2nd Half with Full Day, gives 2.5, and 2nd Half with 1st Half
            // gives 2. countHolidays then subtracts Sundays and national holidays.
            Days daysdiff = Days.daysBetween(d1, d2);
            totalDays = totalDays + daysdiff.getDays();
            if (startSession.equals("Full Day") && endSession.equals("Full Day")) {
                totalDays = totalDays + 1;
            } else if ((startSession.equals("Full Day") && endSession.equals("1st Half")) || (startSession.equals("2nd Half") && endSession.equals("Full Day"))) {
                totalDays = totalDays + 0.5;
            }

            // Holidays are counted from the start date through the end date.
            double hndaysCount = countHolidays(dateFrom, dateto);

            totalDays = totalDays - hndaysCount;
            // A range that is all holidays clears endDate, so the empty-input check blocks
            // submitting it; totalDays stays 0.0.
            if (totalDays == 0.0) {
                endDate.setText("");
                Snackbar snackBar = Snackbar.make(coordinatorLayout, "Leaves tending to zero due to holidays, Change the dates", 15000);
                TextView textView = (TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackBar.show();
            } else {
                daysText.setText("Days of leaves :" + totalDays);
            }

        }
    }
    /**
     * Each call writes a new file, as saveMedicalFile does, and returns its name or NA.
     */
    public static String getMedicalFileName(LeaveRequestActivity activity) {
        return activity.saveMedicalFile();
    }

    /**
     * Static route to saveLeave, used from the confirm-dialog listeners.
     */
    public static void storeLeave(LeaveRequestActivity leaveRequestActivity, LeaveRequest re) {
        leaveRequestActivity.saveLeave(re);
    }
    /**
     * Wraps the request in a one-element list for FieldForceDatabase.saveLeaveRequests, passing 0
     * as its second argument.
     */
    public final void saveLeave(LeaveRequest re) {
        List<LeaveRequest> leaves=new ArrayList<>();
        leaves.clear();
        leaves.add(re);
        FieldForceDatabase.getInstance(context).saveLeaveRequests(leaves, 0);
    }

    /**
     * Returns true for Sundays and national holidays.
     */

    public Boolean isNonWorkingDay(Date date){
        // The map lookup matches only Dates at local midnight, which the yyyy-MM-dd parses in
        // isLeaveWithinLimits produce.
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        if(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY){
            return true;
        }else if(nationalHolidays.containsKey(date)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * show date picker dialog to select the end date of a range
     */
    public void showStartDatePicker()
    {
        // Opens at today. The earliest selectable day is the first of the current month at the
        // current time, so past days of this month remain selectable but earlier months do not;
        // startDateListener then enforces the year and the order.
        final java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getDefault());
        Calendar firstDate = java.util.Calendar.getInstance(TimeZone.getDefault());
        firstDate.set(Calendar.DAY_OF_MONTH, 1);
        long minDate=firstDate.getTimeInMillis();

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, startDateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(minDate);
        datePickerDialog.getDatePicker().setSoundEffectsEnabled(true);
        datePickerDialog.show();
    }

    /**
     * show date picker dialog to select a single leave date
     */
    public void showEndDatePicker()
    {
        // Same limits as the range picker, but the result goes to endDateListener, which fills
        // holidayDate.
        final Calendar calendar = java.util.Calendar.getInstance(TimeZone.getDefault());
        Calendar firstDate = java.util.Calendar.getInstance(TimeZone.getDefault());
        firstDate.set(Calendar.DAY_OF_MONTH, 1);
        long minDate=firstDate.getTimeInMillis();

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, endDateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(minDate);
        datePickerDialog.getDatePicker().setSoundEffectsEnabled(true);
        datePickerDialog.show();
    }

    /**
     * Save attached medical image or pdf and return its file name, or "NA"
     */
    public final String saveMedicalFile(){
        // The image branch wins when medicalLayout and the preview are visible: medicalBitmap is
        // written as a JPEG at quality 100 to app-private storage through openFileOutput.
        // Otherwise, with attachLayout visible, medicalFile is copied through file channels into
        // Fieldforce/Medicals on external storage. If neither layout is visible, or any step
        // throws, NA is returned.
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String strDate = dateFormat.format(currentDate);
        String fileName="NA";
        // The name is "Medical_" + username + "_" + the yyyyMMdd_HHmmss time, plus ".jpeg" or
        // ".pdf".
        String prefix="Medical_"+FieldForceSession.getInstance(context).getUsername()+"_"+strDate;
        if(medicalLayout.getVisibility()==View.VISIBLE && medicalPreview.getVisibility()==View.VISIBLE ) {
            try{

                    String filename = prefix + ".jpeg";

                    FileOutputStream outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
                    try {
                     medicalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                     outputStream.flush();
                    } finally {
                    outputStream.close();
                    }
                    fileName = filename;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(attachLayout.getVisibility()==View.VISIBLE){
            try{
                FileInputStream inputStream = new FileInputStream(medicalFile);
                try {
                File fileP=new File(Environment.getExternalStorageDirectory() +"/Fieldforce/Medicals", prefix+".pdf");
                FileOutputStream outputStream = new FileOutputStream(fileP);
                try {
                FileChannel inchannel = inputStream.getChannel();
                FileChannel outchannel = outputStream.getChannel();
                // transferTo starts at offset 0 and is given the input channel's full size in a
                // single call.
                inchannel.transferTo(0,inchannel.size(),outchannel);
                outputStream.flush();
                } finally {
                 outputStream.close();
                }
                } finally {
                    inputStream.close();
                }
                fileName=prefix+".pdf";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fileName;

    }

}
