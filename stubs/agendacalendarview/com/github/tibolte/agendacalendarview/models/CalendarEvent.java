/*
 * Stand-in for the agenda calendar view (com.github.tibolte:agendacalendarview), which no registry
 * reached here serves. Only the members the app calls: a plain list of the events it is given.
 */
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;

/** An entry of the agenda. */
public interface CalendarEvent {

    /** Hook an event can carry for its owner; the stand-in view never calls it. */
    interface EventHandler {
    }

    /** Hook an event can carry for its owner; the stand-in view never calls it. */
    interface EventCallback {
    }

    CalendarEvent copy();

    void setListener(EventHandler listener);

    void setCallback(EventCallback callback);

    EventHandler getListener();

    void setInstanceDay(Calendar instanceDay);

    Calendar getInstanceDay();

    Calendar getStart();

    Calendar getEnd();

    String getTitle();

    int getColor();

    boolean isAllDay();
}
