/*
 * Two operating modes: low power or high speed.
 */
package unnamed;

public enum PowerMode {
    LOW_POWER,
    HIGH_SPEED;
}
