/*
 * A closable database handle contract. It runs raw SQL with or without bound arguments, runs fq1
 * queries into Cursors with optional cancellation, compiles SQL into gq1 statements, and reports
 * whether it is open.
 */
package unnamed;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface cq1 extends Closeable {
    String E();

    boolean G();

    boolean N();

    void Q();

    Cursor S(fq1 query, CancellationSignal cancellationSignal);

    void T(String sql, Object[] bindArgs);

    void V();

    Cursor f0(String query);

    void h();

    void i();

    boolean isOpen();

    Cursor k(fq1 query);

    List<Pair<String, String>> o();

    void s(String sql);

    gq1 w(String sql);
}
