/*
 * A type adapter that reads and writes java.sql.Date as text in the "MMM d, yyyy" pattern. Factory
 * b hands out a new adapter only when the requested raw type is exactly java.sql.Date, and returns
 * null otherwise.
 */
package unnamed;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class cn1 extends m42<java.sql.Date> {

    public static final n42 b = new n42() {
        @Override
        public <T> m42<T> create(c60 gson, s42<T> type) {
            return type.getRawType() == java.sql.Date.class ? (m42<T>) new cn1() : null;
        }
    };

    /**
     * One formatter is shared by read and write, which is why both methods are synchronized:
     * SimpleDateFormat is not thread-safe.
     */
    public final DateFormat a = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized java.sql.Date read(te0 in) {
        // A NULL token yields null. Text that does not match the pattern surfaces as df0, wrapping
        // the ParseException.
        if (in.z0() == ff0.NULL) {
            in.v0();
            return null;
        }
        try {
            long millis = a.parse(in.x0()).getTime();
            return new java.sql.Date(millis);
        } catch (ParseException e) {
            throw new df0(e);
        }
    }

    @Override
    public synchronized void write(kf0 out, java.sql.Date value) throws IOException {
        // A null date is written as null rather than being formatted.
        out.C0(value == null ? null : a.format(value));
    }
}
