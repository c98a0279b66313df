package unnamed;

import android.view.View;

import com.github.tibolte.agendacalendarview.models.CalendarEvent.EventHandler;

/**
 * Click listener that passes its target along with the clicked view.
 */

public final class ActionClickListener implements View.OnClickListener {

    public final EventHandler target;
    public final ClickBinding.Callback measureRefCallback;

    /**
     * @param target the handler passed along with each click
     * @param measureRefCallback the callback that gets each click
     */
    public ActionClickListener(EventHandler target, ClickBinding.Callback measureRefCallback) {
        super();
        this.target = target;
        this.measureRefCallback = measureRefCallback;
    }

    /**
     * Each call creates a new listener bound to the given target and callback.
     */
    public static View.OnClickListener create(EventHandler target, ClickBinding.Callback measureRefCallback) {
        return new ActionClickListener(target, measureRefCallback);
    }

    @Override
    public void onClick(View view) {
        measureRefCallback.onClick(target, view);
    }
}
