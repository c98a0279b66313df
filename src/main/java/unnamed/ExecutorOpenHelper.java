/*
 * Decorates another open helper. The database name, the write-ahead-logging setting and close go
 * straight to the delegate. wrapDatabase puts the delegate's database inside a CallbackDatabase
 * together with the stored query callback and executor. getTask exposes the wrapped helper itself.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Wraps an open helper so that the database it opens is given a query callback and an {@link Executor}.
 */
public final class ExecutorOpenHelper implements DatabaseOpenHelper, TaskProvider {

    public final BaseDatabase.QueryCallback queryCallback;
    public final Executor executor;
    public final DatabaseOpenHelper delegate;

    public ExecutorOpenHelper(DatabaseOpenHelper openHelper,
                              BaseDatabase.QueryCallback queryCallback,
                              Executor executor) {
        this.delegate = openHelper;
        this.queryCallback = queryCallback;
        this.executor = executor;
    }

    @Override
    public DatabaseOpenHelper getTask() {
        return delegate;
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public SupportDatabase wrapDatabase() {
        // Each call builds a new CallbackDatabase around whatever the delegate returns at that
        // moment, because no wrapper is cached in this class.
        return new CallbackDatabase(delegate.wrapDatabase(),
                queryCallback, executor);
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }
}
