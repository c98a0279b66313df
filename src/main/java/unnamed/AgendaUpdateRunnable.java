/*
 * Adapts a stored AgendaCalendarView$b owner into a Runnable: run passes that owner to the static
 * AgendaCalendarView$b.c, and create builds the same object as the constructor.
 */
package unnamed;

import com.github.tibolte.agendacalendarview.AgendaCalendarView$b;

public final class AgendaUpdateRunnable implements Runnable {
    public final AgendaCalendarView$b owner;

    public AgendaUpdateRunnable(AgendaCalendarView$b owner) {
        this.owner = owner;
    }

    public static Runnable create(AgendaCalendarView$b owner) {
        return new AgendaUpdateRunnable(owner);
    }

    @Override
    public void run() {
        AgendaCalendarView$b.c(this.owner);
    }
}
