/*
 * Stand-in for the agenda calendar view (com.github.tibolte:agendacalendarview), which no registry
 * reached here serves. Only the members the app calls: a plain list of the events it is given.
 */
package com.github.tibolte.agendacalendarview.agenda;

import android.content.Context;
import android.widget.ListView;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;

import java.util.Calendar;
import java.util.List;

import unnamed.AgendaListViewRunnable;

/** The agenda's list of events. */
public class AgendaListView extends ListView {

    public AgendaListView(Context context) {
        super(context);
    }

    /** As the library does: selects the first event of the given day once laid out (else the top). */
    public void scrollToCurrentDate(List<CalendarEvent> events, Calendar today) {
        int toIndex = 0;
        for (int i = 0; i < events.size(); i++) {
            Calendar day = events.get(i).getInstanceDay();
            if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                toIndex = i;
                break;
            }
        }
        post(AgendaListViewRunnable.create(this, toIndex));
    }

    /** The selection AgendaListViewRunnable makes. */
    public static void selectPosition(AgendaListView listView, int position) {
        listView.setSelection(position);
    }
}
