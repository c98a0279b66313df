/*
 * Stand-in for the agenda calendar view (com.github.tibolte:agendacalendarview), which no registry
 * reached here serves. Only the members the app calls: a plain list of the events it is given.
 */
package com.github.tibolte.agendacalendarview.render;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;

/** Turns an event into the text of its agenda row. */
public abstract class EventRenderer<T extends CalendarEvent> {
    public abstract String render(T event);
}
