/*
 * Stand-in for the agenda calendar view (com.github.tibolte:agendacalendarview), which no registry
 * reached here serves. Only the members the app calls: a plain list of the events it is given.
 */
package com.github.tibolte.agendacalendarview.render;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Row text: the date, the time span (or "All day") and the title. */
public class DefaultEventRenderer extends EventRenderer<CalendarEvent> {
    @Override
    public String render(CalendarEvent event) {
        SimpleDateFormat day = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String span = event.isAllDay() ? "All day"
                : time.format(event.getStart().getTime()) + " - " + time.format(event.getEnd().getTime());
        return day.format(event.getStart().getTime()) + "  " + span + "\n" + event.getTitle();
    }
}
