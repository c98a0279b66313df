package unnamed;

import com.github.tibolte.agendacalendarview.AgendaCalendarView;

/**
 * A {@link Callback2} that passes each received object on to an {@link AgendaCalendarView}.
 */
public final class CalendarEventSink implements Callback2{

    public final AgendaCalendarView calendarView;

    public CalendarEventSink(AgendaCalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public static Callback2 create(AgendaCalendarView calendarView) {
        return new CalendarEventSink(calendarView);
    }

    @Override
    public void accept(Object event) {
        // Every event goes to the view unchanged, with no filtering or null check here.
        AgendaCalendarView.i(calendarView, event);
    }
}
