/*
 * Event stamp that pairs a wall-clock Date with a System.nanoTime reading, extending EngineResult.
 * Ordering compares dates first and falls back to nanoTime on ties. Differences between two such
 * events use nanoTime alone, and adjustedDelay starts from the earlier event's millisecond time
 * and adds the nano gap to the later event. Comparisons with other EngineResult kinds are passed
 * to the superclass.
 */
package unnamed;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimestampedEvent extends EngineResult {
   @NotNull
   public final Date date;
   public final long nanoTime;

   public TimestampedEvent() {
      this(DateUtils.getCurrentDate(), System.nanoTime());
   }

   @Override
   public long getTimeMillis() {
      return DateUtils.toTimestamp(this.date);
   }

   @Override
   public int compareTo(@NotNull EngineResult other) {
      if (other instanceof TimestampedEvent) {
         TimestampedEvent event = (TimestampedEvent) other;
         long time = this.date.getTime();
         long otherTime = event.date.getTime();
         // Example: both dates at 1000 ms with nanoTimes 5 and 9 gives -1, so the first event
         // sorts earlier.
         return time == otherTime
            ? Long.valueOf(this.nanoTime).compareTo(Long.valueOf(event.nanoTime))
            : Long.valueOf(time).compareTo(Long.valueOf(otherTime));
      } else {
         return super.compareTo(other);
      }
   }

   @Override
   public long diffNanos(@NotNull EngineResult other) {
      // Example: nanoTimes 900 and 400 give 500; the result is negative when this event was
      // stamped first.
      return other instanceof TimestampedEvent
         ? this.nanoTime - ((TimestampedEvent) other).nanoTime
         : super.diffNanos(other);
   }

   @Override
   public long adjustedDelay(@Nullable EngineResult other) {
      if (other != null && other instanceof TimestampedEvent) {
         // compareTo picks the earlier event, so a.adjustedDelay(b) and b.adjustedDelay(a) return
         // the same value.
         return this.compareTo(other) < 0
            ? this.computeOffsetNanos(this, (TimestampedEvent) other)
            : this.computeOffsetNanos((TimestampedEvent) other, this);
      } else {
         return super.adjustedDelay(other);
      }
   }

   // Timestamp of the earlier event shifted by the nano time elapsed until the later one
   public final long computeOffsetNanos(@NotNull TimestampedEvent earlier, @NotNull TimestampedEvent later) {
      long diff = later.nanoTime - earlier.nanoTime;
      return earlier.getTimeMillis() + diff;
   }

   public TimestampedEvent(@NotNull Date date, long nanoTime) {
      this.date = date;
      this.nanoTime = nanoTime;
   }
}
