/*
 * Formats nanosecond durations as rounded, right-aligned text in seconds, milliseconds or
 * microseconds, and builds fine-level log lines from ctx.f(), a padded message and e.b(). log only
 * forwards to logFine.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class LogFormatKt {


  public static final @NotNull String formatDuration(long nanos) {

    String duration;

    // Negative values subtract half a unit and positive ones add it, because integer division
    // truncates toward zero; this rounds away from zero. The 999500 bounds keep 999,600 ns from
    // printing "1000 µs": it falls to the ms branch, giving (999600+500000)/1000000 = 1 ms.
    if(nanos <= -999500000) {
      duration = ((nanos - 500000000 ) / 1000000000) + " s ";
    }
    else if(nanos <= -999500) {
      duration = ((nanos - 500000 ) / 1000000) + " ms";
    }
    else if(nanos <= 0) {
      duration = ((nanos - 500 ) / 1000) + " µs";
    }
    else if(nanos < 999500) {
      duration = ((nanos + 500 ) / 1000) + " µs";
    }
    else if(nanos < 999500000) {
      duration = ((nanos + 500000 ) / 1000000) + " ms";
    }
    else {
      duration = ((nanos + 500000000 ) / 1000000000) + " s ";
    }

    // Each unit suffix is three characters, so left-padding to six gives aligned columns; longer
    // values are not cut.
    return String.format("%6s",duration);
  }


  public static final void log(kz1 e,b02 ctx,String msg) {
    logFine(e,ctx,msg);
  }


  public static final void logFine(kz1 e,b02 ctx,String msg) {
    // The message is right-padded to 22 characters so that the e.b() values line up.
    c02.j.a().fine(
            ctx.f()+" "+String.format("%-22s", msg)+": "+e.b()
    );
  }

}
