/*
 * Exception carrying a sync error type plus start and end times. The constructor prints them to
 * standard output, and getMessage joins the type name and both times on separate lines, so all
 * three must be non-null.
 */
package unnamed;

import java.util.Calendar;

public class SyncException extends Exception {
  public SyncErrorType type;
  public Calendar startTime, endTime;

  public SyncException(SyncErrorType type, Calendar st, Calendar et) {
    this.type = type;
    startTime = st;
    endTime = et;
    System.out.println(this.type.name() + startTime + endTime);
  }

  @Override
  public String getMessage() {
    return "Syncstream Error: " + type.name() + "\n" + startTime.getTime() + "\n" + endTime.getTime();
  }

  public enum SyncErrorType {
    TIME_MISMATCH
  }
}
