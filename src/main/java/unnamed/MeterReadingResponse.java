package unnamed;

import java.util.List;

/** Answer of fetch_reading_checklist: its Status (200, 404 or 500) and the site's meter readings. */
public class MeterReadingResponse {
    public int Status;
    public List<MeterReading> items;

    public List<MeterReading> getItems() {
        return items;
    }
}
