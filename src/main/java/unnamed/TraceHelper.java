package unnamed;

import android.os.Trace;

/**
 * Helper class for using {@link Trace}.
 */
public final class TraceHelper {

    /**
     * Writes a trace message to indicate that a given block of code has begun.
     *
     * @param sectionName The name of the code block to appear in the trace.
     */
    public static void beginSection(String sectionName) {
        // Must be paired with endSection on the same thread.
        Trace.beginSection(sectionName);
    }

    /**
     * Writes a trace message to indicate that the most recently begun section of code has ended.
     */
    public static void endSection() {
        // Nested sections close innermost first.
        Trace.endSection();
    }

}
