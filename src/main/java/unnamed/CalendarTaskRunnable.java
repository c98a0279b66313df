/*
 * Packages an owner and a timestamp as a Runnable, so the pair can be queued and handed later, as
 * is, to the static method a of the owner's class.
 */
package unnamed;

import com.github.tibolte.agendacalendarview.AgendaCalendarView$b;

public final class CalendarTaskRunnable implements Runnable {

    public final AgendaCalendarView$b owner;

    public final long timestamp;

    public CalendarTaskRunnable(final AgendaCalendarView$b owner, final long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }
    
    public static Runnable create(final AgendaCalendarView$b owner, final long timestamp) {
        return new CalendarTaskRunnable(owner, timestamp);
    }

    @Override
    public void run() {
        AgendaCalendarView$b.a(this.owner, this.timestamp);
    }
}
