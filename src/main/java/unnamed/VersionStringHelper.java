package unnamed;

public final class VersionStringHelper {
    /**
     * Returns null instead of throwing when Version cannot be loaded.
     */
    public static String safeToString() {
        try {
            return Version.DEFAULT.toString();
        } catch (NoClassDefFoundError e) {
            // the class may be missing at runtime
            return null;
        }
    }
}
