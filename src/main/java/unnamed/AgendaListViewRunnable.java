/*
 * Wraps an AgendaListView and a position in a Runnable, so the selection can happen later: create
 * builds one, and run hands both stored values to AgendaListView.selectPosition.
 */
package unnamed;

import com.github.tibolte.agendacalendarview.agenda.AgendaListView;

public final class AgendaListViewRunnable implements Runnable {

    public final AgendaListView listView;

    public final int position;

    public AgendaListViewRunnable(AgendaListView agendaListView, int i) {
        this.listView = agendaListView;
        this.position = i;
    }

    public static Runnable create(AgendaListView agendaListView, int i) {
        return new AgendaListViewRunnable(agendaListView, i);
    }

    @Override
    public void run() {
        // Uses the position fixed at construction, not a value read when run executes.
        AgendaListView.selectPosition(this.listView, this.position);
    }
}
