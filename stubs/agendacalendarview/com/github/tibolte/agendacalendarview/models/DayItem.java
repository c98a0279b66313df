/*
 * Stand-in for the agenda calendar view (com.github.tibolte:agendacalendarview), which no registry
 * reached here serves. Only the members the app calls: a plain list of the events it is given.
 */
package com.github.tibolte.agendacalendarview.models;

import java.util.Date;

/** One day of the agenda. */
public class DayItem {
    private final Date date;

    public DayItem(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
