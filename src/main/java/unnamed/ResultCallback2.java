/*
 * Callback receiving a connection, an API result and a flag.
 */
package unnamed;

public interface ResultCallback2 extends o50.b {
    void onCompleted(Connection connection, ApiResult<?> apiResult, boolean flag);
}
