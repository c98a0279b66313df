/*
 * Maps a Status to an Exception through its single method.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public interface StatusExceptionMapper {
    Exception toException(Status status);
}
