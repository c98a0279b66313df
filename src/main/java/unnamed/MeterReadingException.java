/*
 * Unchecked exception that only carries a detail message, which may be null.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class MeterReadingException extends RuntimeException {
	public MeterReadingException(@CheckForNull String detailMessage) {
		super(detailMessage);
	}
}
