/*
 * An EditText that opens a DatePickerDialog when tapped, if
 * LeaveRequestActivity.checkDateTimeSettings allows it, and writes the chosen date as
 * year-month-day. The dialog starts on today and cannot go before the first day of the current
 * month. After a pick, a field with id from_date clears the to_date field and resets the leave
 * count text, while a to_date field calls LeaveRequestActivity.checkHolidayInRange(1).
 */
package com.dorsatro.fieldforce.CustomLibraries.CustomDatePickerEdit;

import com.dorsatro.fieldforce.R;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dorsatro.fieldforce.Activities.LeaveRequestActivity;

import java.util.Calendar;
import java.util.TimeZone;


public class DatePickerEditText extends AppCompatEditText
        implements View.OnClickListener,DatePickerDialog.OnDateSetListener {

    public Context context;
    public int year;
    public int month;
    public int day;

    public DatePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast throws ClassCastException during inflation if the view is created with a
        // context that is not an Activity.
        Activity act = (Activity) context;
        this.context = context;
        this.setOnClickListener(this);
    }

    public final void updateDateText() {
        // DatePicker months are zero-based, so 1 is added and both month and day are padded to two
        // digits, turning month index 8 and day 3 into "-09-03".
        this.setText(new StringBuilder().append(year).append("-")
                .append(String.format("%02d", (month + 1))).append("-")
                .append(String.format("%02d", day)));
        if(this.getId() == R.id.from_date) {
            View rootView = this.getRootView().getRootView().getRootView();
            // to_date and LeaveCountText are found from the root view, so they must be in the same
            // window's hierarchy or findViewById returns null and setText throws.
            EditText toTime = (DatePickerEditText) rootView.findViewById(R.id.to_date);
            TextView noOfLeaves = rootView.findViewById(R.id.LeaveCountText);
            noOfLeaves.setText("Days of Leaves : ?");
            toTime.setText("");
        }
        else if(this.getId() == R.id.to_date)
            LeaveRequestActivity.checkHolidayInRange(1);
    }

    @Override
    public void onClick(View view) {
        if (LeaveRequestActivity.checkDateTimeSettings(context)) {
            try {
                // Both calendars use the default time zone; only backdate is moved, so the dialog
                // opens on today while the minimum is the 1st of this month.
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                // Earliest selectable date is the first day of the current month
                Calendar backdate = Calendar.getInstance(TimeZone.getDefault());
                backdate.set(Calendar.DAY_OF_MONTH, 1);
                long dateForTime = backdate.getTimeInMillis();
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, this,
                        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMinDate(dateForTime);
                datePickerDialog.show();
            } catch (AssertionError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.day = dayOfMonth;
        updateDateText();
    }
}
