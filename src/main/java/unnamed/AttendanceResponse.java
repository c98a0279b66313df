package unnamed;

import java.util.List;

/** Answer of get_month_attendance: its Status and the month's attendance records. */
public class AttendanceResponse {
    public int Status;
    public List<AttendanceRecord> records;

    public List<AttendanceRecord> getRecords() {
        return records;
    }
}
