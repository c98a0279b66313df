/*
 * Time units from nanoseconds to weeks; each enum constant gets its API name from
 * UnitNames.apiName, while name() comes from the enum itself.
 */
package unnamed;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public interface DurationUnit {
	@NotNull String name();

	@ApiStatus.Internal @NotNull String apiName();

	enum Unit implements DurationUnit {
		NANOSECOND,
		MICROSECOND,
		MILLISECOND,
		SECOND,
		MINUTE,
		HOUR,
		DAY,
		WEEK;


		@Override @ApiStatus.Internal
		public @NotNull String apiName() { return UnitNames.apiName(this); }
	}
}
