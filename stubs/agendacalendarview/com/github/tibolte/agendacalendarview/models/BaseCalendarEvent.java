/*
 * Imitates the library's calendar event model: public fields with getters, a copy constructor, and
 * setInstanceDay, which zeroes the time of day on the calendar passed in.
 */
package com.github.tibolte.agendacalendarview.models;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;

import java.util.Calendar;

public class BaseCalendarEvent implements CalendarEvent
{
    public String title;

    public EventHandler listener;
    public EventCallback callback;

    public String description;

    public String location;

    public int color;

    public Calendar instanceDay;

    public Calendar start, end;

    public boolean allDay;

    public String note;
    public long timestamp;

    public boolean ready;

    public BaseCalendarEvent(BaseCalendarEvent other)
    {
        this.timestamp = other.getTimestamp();
        this.color = other.getColor();
        this.allDay = other.isAllDay();
        this.note = other.getNote();
        this.title = other.getTitle();
        this.location = other.getLocation();
        this.description = other.getDescription();
        this.start = other.getStart();
        this.end = other.getEnd();
    }

    public BaseCalendarEvent(Calendar instanceDay, String title)
    {
        this.ready = true;

        this.title = title;
        this.description = "";

        setInstanceDay(instanceDay);
    }

    public BaseCalendarEvent(String title, String location, String description, int eventColor, Calendar start, Calendar end, boolean allDay)
    {
        this.title = title;
        this.location = location;
        this.description = description;
        this.color = eventColor;
        this.start = start;
        this.end = end;
        this.allDay = allDay;
    }

    @Override
    public CalendarEvent copy()
    {
        return new BaseCalendarEvent(this);
    }

    @Override
    public void setListener(EventHandler listener) {
        this.listener = listener;
    }

    @Override
    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setInstanceDay(Calendar instanceDay)
    {
        this.instanceDay = instanceDay;
        this.instanceDay.set(Calendar.HOUR, 0);
        this.instanceDay.set(Calendar.MINUTE, 0);
        this.instanceDay.set(Calendar.SECOND, 0);
        this.instanceDay.set(Calendar.MILLISECOND, 0);
        this.instanceDay.set(Calendar.AM_PM, Calendar.AM);
    }

    @Override
    public Calendar getEnd()
    {
        return this.end;
    }

    @Override
    public Calendar getStart()
    {
        return this.start;
    }

    @Override
    public Calendar getInstanceDay()
    {
        return this.instanceDay;
    }

    @Override
    public EventHandler getListener() {
        return listener;
    }

    public int getColor()
    {
        return this.color;
    }

    public String getLocation()
    {
        return this.location;
    }

    public String getNote()
    {
        return this.note;
    }

    public long getTimestamp()
    {
        return this.timestamp;
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getTitle()
    {
        return this.title;
    }

    public boolean isAllDay()
    {
        return this.allDay;
    }

    @Override
    public String toString() {
        return "BaseCalendarEvent{" +
                "title='" + title +
                ", instanceDay= "+instanceDay.getTime()+
                '}';
    }
}
