/*
 * Formats a signed millisecond duration as text such as "+1h2m3s4ms" in a shared static char
 * buffer, then prints it. Because the buffer is shared, writes to it happen under lock in
 * printTimeLocked. prefixFlags acts as a minimum width: when it is nonzero, unitWidth predicts the
 * output length so spaces can right-align the text. In that mode, later fields are also
 * zero-padded to fixed widths.
 */
package unnamed;

import java.io.PrintWriter;

/** Utility class for formatting elapsed time. */
public final class TimeFormatter {

  public static final Object lock = new Object();

  /**
   * Shared output area; it grows when a width above its length is asked for, and must only be
   * written while holding lock.
   */
  public static char[] buffer = new char[24];

  /**
   * Prints the difference between {@code time} and {@code now}, or "--" when {@code time} is 0.
   */
  public static void printTimeDiff(long time, long now, PrintWriter pw) {
    if (time == 0) {
      pw.print("--");
      return;
    }
    // A zero time is treated as unset; otherwise the signed difference time - now is printed.
    printTimeLocked(time - now, pw, 0);
  }

  public static void printTimeLocked(long time, PrintWriter pw, int prefixFlags) {
    synchronized (lock) {
      int len = formatTimeToBuffer(time, prefixFlags);
      pw.print(new String(buffer, 0, len));
    }
  }

  public static int formatTimeToBuffer(long time, int prefixFlags) {
    if (buffer.length < prefixFlags) {
      buffer = new char[prefixFlags];
    }
    char[] storage = buffer;
    // Zero prints just "0", padded on the left to prefixFlags - 1 spaces; with prefixFlags 0 it is
    // "0" alone.
    if (time == 0) {
      int i = prefixFlags - 1;
      int pos = 0;
      while (pos < i) {
        storage[pos] = ' ';
        pos++;
      }
      storage[pos] = '0';
      return pos + 1;
    }
    int sign;
    if (time > 0) {
      sign = '+';
    } else {
      sign = '-';
      time = -time;
    }
    int vals = (int)(time % 1000);
    int secs = (int)Math.floor(time / 1000);
    int days = 0;
    int hours = 0;
    int mins = 0;
    // Strict comparisons keep exact boundaries in the lower unit: 60000 ms gives "+60s0ms", not
    // "+1m0s0ms".
    if (secs > 86400) {
      days = secs / 86400;
      secs -= (86400 * days);
    }
    if (secs > 3600) {
      hours = secs / 3600;
      secs -= (hours * 3600);
    }
    if (secs > 60) {
      mins = secs / 60;
      secs -= (mins * 60);
    }
    int pos = 0;
    if (prefixFlags != 0) {
      int m = 0;
      m += unitWidth(days, 1, false, 0);
      m += unitWidth(hours, 1, m > 0, 2);
      m += unitWidth(mins, 1, m > 0, 2);
      m += unitWidth(secs, 1, m > 0, 2);
      // The trailing + 1 counts the sign character; the 2 counts the two letters of "ms".
      m += unitWidth(vals, 2, true, m > 0 ? 3 : 0) + 1;
      for (; m < prefixFlags; m++) {
        storage[pos] = ' ';
        pos++;
      }
    }
    storage[pos] = (char)sign;
    pos += 1;
    boolean itemsFound = prefixFlags != 0;
    int start = pos;
    // Worked trace for 3723004 ms with width 0: hours 1, mins 2, secs 3, ms 4 give "+1h2m3s4ms";
    // zero days are skipped because no unit has been written yet.
    pos = appendUnit(storage, days, 'd', pos, false, 0);
    pos = appendUnit(storage, hours, 'h', pos, pos != start, itemsFound ? 2 : 0);
    pos = appendUnit(storage, mins, 'm', pos, pos != start, itemsFound ? 2 : 0);
    pos = appendUnit(storage, secs, 's', pos, pos != start, itemsFound ? 2 : 0);
    // Milliseconds are always written, so the result always ends in "ms".
    pos = appendUnit(storage, vals, 'm', pos, true, (itemsFound && pos != start) ? 3 : 0);
    storage[pos] = 's';
    return pos + 1;
  }

  public static int appendUnit(
      char[] buffer, int value, char unit, int pos, boolean always, int width) {
    if (always || value > 0) {
      int start = pos;
      // Once a hundreds digit is written, start != pos forces the tens digit too, so 105 prints as
      // "105", not "15".
      if ((always && width >= 3) || value > 99) {
        int dig = value / 100;
        buffer[pos] = (char)(dig + '0');
        pos++;
        value -= (dig * 100);
      }
      if ((always && width >= 2) || value > 9 || start != pos) {
        int dig = value / 10;
        buffer[pos] = (char)(dig + '0');
        pos++;
        value -= (dig * 10);
      }
      buffer[pos] = (char)(value + '0');
      pos++;
      buffer[pos] = unit;
      pos++;
    }
    return pos;
  }

  /**
   * Returns the characters appendUnit would write for the same value and flags (digits plus unit
   * letters), or 0 when it would write nothing.
   */
  public static int unitWidth(int value, int unitWidth, boolean always, int buffer) {
    if (value > 99 || (always && buffer >= 3)) {
      return unitWidth + 3;
    }
    if (value > 9 || (always && buffer >= 2)) {
      return unitWidth + 2;
    }
    if (always || value > 0) {
      return unitWidth + 1;
    }
    return 0;
  }

  public static void printTime(long time, PrintWriter pw) {
    printTimeLocked(time, pw, 0);
  }

}
