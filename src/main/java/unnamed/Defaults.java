package unnamed;

/**
 * Static resolver for {@link Logger5} implementation.
 */
public final class Defaults {
	public static final Logger5 NOOP = new NoOpLogger(null);

	/**
	 * Default {@link Logger5} instance. Can be overriden.
	 */
	public static volatile Logger5 instance = NOOP;

	public static Logger5 getInstance() { return instance; }
}
