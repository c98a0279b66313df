package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Lifecycle of a client: connect, disconnect, state query, diagnostic dump and teardown, plus
 * request submission.
 */
public interface ApiClientLifecycle {

    void connect();

    void disconnect();

    boolean isActive();

    /**
     * @param prefix prefix to apply to log message.
     * @param fd {@link FileDescriptor} to be written to.
     * @param writer {@link PrintWriter} backed by {@code fd}.
     * @param args arguments provided to client for dump.
     */
    void dump(String prefix, FileDescriptor fd, PrintWriter writer,
            String[] args);

    void destroy();

    <A extends ApiResult.AnyClient, R extends StatusResult, T extends com.google.android.gms.common.api.internal.a<R, A>> T enqueueRequest(T request);

    <A extends ApiResult.AnyClient, T extends com.google.android.gms.common.api.internal.a<? extends StatusResult, A>> T submitRequest(T request);
}
