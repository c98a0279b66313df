/*
 * Shows holidays of one type and the user's leave requests in an agenda calendar limited to the
 * current year. onCreate reads the holiday type from the starting intent. It then fills the shared
 * events list through loadHolidays, which appends leave through loadLeaveEvents, and only after
 * that passes the list to calendarView.init. Leave longer than one day is split into daily events
 * by addLeaveEvents. Scrolling the calendar updates the month title.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.github.tibolte.agendacalendarview.AgendaCalendarView;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;
import com.github.tibolte.agendacalendarview.models.BaseCalendarEvent;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.CalendarPickerController;
import androidx.core.content.ContextCompat;
import com.github.tibolte.agendacalendarview.models.DayItem;
import com.github.tibolte.agendacalendarview.render.DefaultEventRenderer;
import unnamed.FieldForceDatabase;

public class HolidayCalenderActivity extends AppCompatActivity implements CalendarPickerController {

    public Context context;
    public AgendaCalendarView calendarView;
    public List<CalendarEvent> events;
    public Toolbar toolbar;
    public ImageButton backButton;
    public CustomTextViewRegular monthTitle;
    /**
     * Passed to getHolidays. It stays "national" only when the intent has no extras; extras
     * without "holidayType" make it null.
     */
    public String holidayType="national";

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.finish_enter,R.anim.finish_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_calender);
        if(getIntent().getExtras()!=null)
            holidayType=getIntent().getExtras().getString("holidayType");
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        calendarView=(AgendaCalendarView) findViewById(R.id.agendaCalendarView);
        backButton=(ImageButton)findViewById(R.id.holidayBackButton);
        monthTitle=(CustomTextViewRegular)findViewById(R.id.monthTitle);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.finish_enter,R.anim.finish_exit);
            }
        });
        // Both bounds keep today's year and time of day, so the calendar spans January 1 to
        // December 31 of the current year.
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        minDate.set(Calendar.DAY_OF_MONTH,1);
        minDate.set(Calendar.MONTH,Calendar.JANUARY);
        maxDate.set(Calendar.DAY_OF_MONTH,31);
        maxDate.set(Calendar.MONTH,Calendar.DECEMBER);
        events=new ArrayList<>();
        // init receives the events list, so all holidays and leave must be added before it is
        // called.
        loadHolidays(holidayType);
        calendarView.init(events, minDate, maxDate, Locale.getDefault(), this);
        calendarView.addEventRenderer(new DefaultEventRenderer());
    }

    /**
     * Appends leave requests from getLeaveRequests, reading columns 2, 4, 6, 7, 8 and 10 by
     * position. Rejected requests are skipped. Approved ones get the approvedLeave colour and any
     * other status gets pendingLeave. A request of at most one day becomes a single event from its
     * start to its end timestamp; longer ones go through addLeaveEvents.
     */
    public void loadLeaveEvents(){
        FieldForceDatabase dbHelper=FieldForceDatabase.getInstance(context);
        Cursor rows = dbHelper.getLeaveRequests();
        if (rows != null && rows.moveToFirst()) {
            do {
                String from = rows.getString(2);
                String to = rows.getString(4);
                Double dayCount = rows.getDouble(6);
                String leaveFor = rows.getString(7);
                String leaveType = rows.getString(8);
                String status = rows.getString(10);
                if(!status.equalsIgnoreCase("Rejected")) {
                    // pad month and day to two digits so that Timestamp can parse the value
                    try {
                        Timestamp.valueOf(from);
                    } catch (IllegalArgumentException e){
                        // This runs only when Timestamp.valueOf rejects the value. The date part
                        // before the space is split on "-" and month and day are zero-padded, so a
                        // date part Y-3-5 becomes Y-03-05 with the time part kept. If the result
                        // is still invalid, the later Timestamp.valueOf call throws.
                        String[] parts=from.split(" ");
                        String[] parts2=parts[0].split("-");
                        from=parts2[0]+"-"+String.format("%02d",Integer.parseInt(parts2[1]))+"-"+String.format("%02d",Integer.parseInt(parts2[2]))+" "+parts[1];
                    }
                    try {
                        Timestamp.valueOf(to);
                    } catch (IllegalArgumentException e){
                        String[] parts=to.split(" ");
                        String[] parts2=parts[0].split("-");
                        to=parts2[0]+"-"+String.format("%02d",Integer.parseInt(parts2[1]))+"-"+String.format("%02d",Integer.parseInt(parts2[2]))+" "+parts[1];
                    }
                    if (dayCount <= 1.0) {
                        Timestamp timeStart = Timestamp.valueOf(from);
                        Calendar leaveStart = new GregorianCalendar();
                        leaveStart.setTimeInMillis(timeStart.getTime());
                        Timestamp timeEnd = Timestamp.valueOf(to);
                        Calendar leaveEnd = new GregorianCalendar();
                        leaveEnd.setTimeInMillis(timeEnd.getTime());
                        BaseCalendarEvent leaveEvent = null;
                        if(status.equalsIgnoreCase("Approved"))
                            leaveEvent = new BaseCalendarEvent(leaveType + " leave for " + leaveFor, "",
                                    "", ContextCompat.getColor(this, R.color.approvedLeave), leaveStart,
                                    leaveEnd, false);
                        else
                            leaveEvent = new BaseCalendarEvent(leaveType + " leave for " + leaveFor, "",
                                    "", ContextCompat.getColor(this, R.color.pendingLeave), leaveStart,
                                    leaveEnd, false);
                        events.add(leaveEvent);
                    } else{
                            addLeaveEvents(from,to,leaveType,leaveFor,status);
                    }
                }
            }while (rows.moveToNext());
        }
        if (rows != null)
            rows.close();
    }

    /**
     * Clears events, then adds each holiday of the given type as an all-day event titled from
     * column 2. The start is at hour 0 and the end at hour 23; the other fields keep the current
     * year and time. Leave events are then appended, so holidays and leave are reloaded together.
     */
    public final void loadHolidays(String type){
        events.clear();
        FieldForceDatabase dbHelper=FieldForceDatabase.getInstance(context);
        Cursor rows = dbHelper.getHolidays(type);
        if (rows != null && rows.moveToFirst()) {
            do {
                String date = rows.getString(1);
                String title = rows.getString(2);
                // Column 1 is read as day/month. The month is reduced by one because Calendar
                // months are zero-based, so "5/3" gives day 5 in Calendar.MONTH 2, March, of the
                // current year.
                String[] split = date.split("/");
                int day = Integer.parseInt(split[0]);
                int mo = Integer.parseInt(split[1])-1;
                Calendar calendarStart = Calendar.getInstance();
                Calendar calendarEnd = Calendar.getInstance();
                calendarStart.set(Calendar.DAY_OF_MONTH, day);
                calendarStart.set(Calendar.MONTH, mo);
                calendarStart.set(Calendar.HOUR_OF_DAY, 0);
                calendarEnd.set(Calendar.DAY_OF_MONTH, day);
                calendarEnd.set(Calendar.MONTH, mo);
                calendarEnd.set(Calendar.HOUR_OF_DAY, 23);
                BaseCalendarEvent event = new BaseCalendarEvent(title, "",
                        "", ContextCompat.getColor(this, R.color.holiday), calendarStart,
                        calendarEnd, true);
                events.add(event);
            }while (rows.moveToNext());
        }
        if (rows != null)
            rows.close();
        loadLeaveEvents();
    }

    /**
     * Emits daily events from the start timestamp until the cursor c is no longer before the end
     * timestamp. The first event starts at the real start time; each later one starts at 10:00
     * with the start's minutes and seconds. For a start on day 1 at 09:00 and an end on day 3 at
     * 18:00, this gives events on days 1, 2 and 3. If the end is at midnight of day 3, only days 1
     * and 2 appear.
     */
    public void addLeaveEvents(String from, String to, String leaveType, String leaveFor, String status){
        Timestamp timeStart = Timestamp.valueOf(from);
        Calendar leaveStart = new GregorianCalendar();
        leaveStart.setTimeInMillis(timeStart.getTime());
        Timestamp timeEnd = Timestamp.valueOf(to);
        Calendar leaveEnd = new GregorianCalendar();
        leaveEnd.setTimeInMillis(timeEnd.getTime());
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis(leaveStart.getTimeInMillis());
        // one event per leave day, ending at 19:00
        while (c.before(leaveEnd)) {
            Calendar s2 = new GregorianCalendar();
            s2.setTimeInMillis(c.getTimeInMillis());
            Calendar e2 =new GregorianCalendar();
            e2.setTimeInMillis(c.getTimeInMillis());
            e2.set(Calendar.HOUR_OF_DAY,19);
            BaseCalendarEvent mEvent = null;
            if(status.equalsIgnoreCase("Approved"))
                mEvent = new BaseCalendarEvent(leaveType + " leave for " + leaveFor, "",
                    "", ContextCompat.getColor(this, R.color.approvedLeave), s2,
                    e2, false);
            else
                mEvent = new BaseCalendarEvent(leaveType + " leave for " + leaveFor, "",
                "", ContextCompat.getColor(this, R.color.pendingLeave), s2,
                e2, false);
            events.add(mEvent);
            c.add(Calendar.DATE, 1);
            c.set(Calendar.HOUR_OF_DAY,10);
        }

    }

    @Override
    public void onDaySelected(DayItem dayItem) {
    }

    @Override
    public void onScrollToDate(Calendar calendar) {
        // The title shows the full month name in the default locale for the date scrolled to.
        monthTitle.setText(calendar.getDisplayName(Calendar.MONTH,Calendar.LONG,Locale.getDefault()));
    }

    @Override
    public void onEventSelected(CalendarEvent event) {
    }
}
