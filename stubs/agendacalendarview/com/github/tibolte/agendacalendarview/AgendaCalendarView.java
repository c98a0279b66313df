/*
 * Stand-in for the agenda calendar view (com.github.tibolte:agendacalendarview), which no registry
 * reached here serves. Only the members the app calls: a plain list of the events it is given.
 */
package com.github.tibolte.agendacalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.tibolte.agendacalendarview.agenda.AgendaListView;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.DayItem;
import com.github.tibolte.agendacalendarview.render.DefaultEventRenderer;
import com.github.tibolte.agendacalendarview.render.EventRenderer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Lists the events that start between the given dates, earliest first (opened at the first of
 * today's, if any, as the library opens at today), each row tinted with the
 * event's colour. Tapping a row reports its day and event to the controller; scrolling reports the
 * start date of the top row.
 */
public class AgendaCalendarView extends FrameLayout {

    private final AgendaListView listView;
    private final List<CalendarEvent> shown = new ArrayList<>();
    private EventRenderer<CalendarEvent> renderer = new DefaultEventRenderer();
    private CalendarPickerController controller;

    public AgendaCalendarView(Context context) {
        this(context, null);
    }

    public AgendaCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new AgendaListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(List<CalendarEvent> events, Calendar minDate, Calendar maxDate, Locale locale,
                     CalendarPickerController calendarPickerController) {
        controller = calendarPickerController;
        shown.clear();
        for (CalendarEvent event : events) {
            if (!event.getStart().before(minDate) && !event.getStart().after(maxDate)) {
                // As the library does: the agenda shows a copy of the event for the day it falls on.
                CalendarEvent instance = event.copy();
                instance.setInstanceDay((Calendar) event.getStart().clone());
                shown.add(instance);
            }
        }
        Collections.sort(shown, (a, b) -> a.getStart().compareTo(b.getStart()));
        listView.setAdapter(new ArrayAdapter<CalendarEvent>(getContext(), android.R.layout.simple_list_item_1, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                CalendarEvent event = getItem(position);
                row.setText(renderer.render(event));
                row.setBackgroundColor(event.getColor());
                return row;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CalendarEvent event = shown.get(position);
            controller.onDaySelected(new DayItem(event.getStart().getTime()));
            controller.onEventSelected(event);
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem < shown.size()) {
                    controller.onScrollToDate(shown.get(firstVisibleItem).getStart());
                }
            }
        });
        controller.onScrollToDate(shown.isEmpty() ? Calendar.getInstance() : shown.get(0).getStart());
        listView.scrollToCurrentDate(shown, Calendar.getInstance());
    }

    @SuppressWarnings("unchecked")
    public void addEventRenderer(EventRenderer<?> eventRenderer) {
        renderer = (EventRenderer<CalendarEvent>) eventRenderer;
    }
}
