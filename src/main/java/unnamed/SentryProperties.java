/*
 * Passes the string "sentry." and the JVM's system properties to the u superclass constructor.
 */
package unnamed;

public final class SentryProperties extends u {

    public SentryProperties() {
        super("sentry.", System.getProperties());
    }
}
