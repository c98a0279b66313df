/*
 * A final Contract implementation that declares no fields or methods.
 */
package unnamed;

public final class NoOpImpl implements Contract {}
