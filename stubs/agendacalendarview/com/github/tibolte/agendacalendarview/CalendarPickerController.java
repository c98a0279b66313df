/*
 * Stand-in for the agenda calendar view (com.github.tibolte:agendacalendarview), which no registry
 * reached here serves. Only the members the app calls: a plain list of the events it is given.
 */
package com.github.tibolte.agendacalendarview;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.DayItem;

import java.util.Calendar;

/** Told what the user picks and which date the agenda shows at its top. */
public interface CalendarPickerController {
    void onDaySelected(DayItem dayItem);

    void onEventSelected(CalendarEvent event);

    void onScrollToDate(Calendar calendar);
}
