package unnamed;

import android.view.View;

import com.github.tibolte.agendacalendarview.models.CalendarEvent.EventHandler;

/** Holder of the callback an ActionClickListener hands its clicks to. */
public interface ClickBinding {
    /** Gets each click with the handler the listener was made for. */
    interface Callback {
        void onClick(EventHandler target, View view);
    }
}
