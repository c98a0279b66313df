/*
 * Groups four fixed integer identifiers for start, stop, alert and error icons as compile-time
 * constants.
 */
package unnamed;

/**
 * Container for icon resource IDs.
 */
public final class Icons {


  public static final int iconStart = 2130837505;
  public static final int iconStop = 2130837506;
  public static final int iconAlert = 2130837512;
  public static final int iconError = 2130837513;

}
