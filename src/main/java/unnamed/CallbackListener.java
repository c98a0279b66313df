/*
 * Callback interface for an opened CalendarEvent, a loaded EventHandler and a changed Calendar
 * date.
 */
package unnamed;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.CalendarEvent.EventHandler;

import java.util.Calendar;

public interface CallbackListener {
    void onSessionOpened(CalendarEvent calendarEvent);

    void onRecordLoaded(EventHandler eventHandler);

    void onDateChanged(Calendar calendar);
}
