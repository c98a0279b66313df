package unnamed;

import java.util.Calendar;

/** Start and end of a leave already applied for, used to refuse overlapping requests. */
public class AppliedLeaveRange {
    public Calendar start;
    public Calendar end;

    public AppliedLeaveRange(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
    }

    public Calendar getStart() {
        return start;
    }

    public Calendar getEnd() {
        return end;
    }
}
