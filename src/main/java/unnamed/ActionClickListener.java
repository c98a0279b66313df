package unnamed;

import android.view.View;

import com.github.tibolte.agendacalendarview.models.CalendarEvent.EventHandler;

/**
 * Click listener that passes its target along with the clicked view.
 */

public final class ActionClickListener implements View.OnClickListener {

    public final EventHandler target;

    /**
     * @param target the handler passed along with each click
     */
    public ActionClickListener(EventHandler target) {
        super();
        this.target = target;
    }

    /**
     * Each call creates a new listener bound to the given target.
     */
    public static View.OnClickListener create(EventHandler target) {
        return new ActionClickListener(target);
    }

    @Override
    public void onClick(View view) {
        ClickBinding.Callback measureRefCallback = null;
        measureRefCallback.onClick(target, view);
    }
}
