/*
 * Extends ApiResult.Client with start, command, stop and result callbacks.
 */
package unnamed;

public interface ClientStatusListener extends ApiResult.Client {

  void onStart();

  void onCommand(ClientCommand command);

  void onStop();

  void onResult(IAccountService r, boolean result);

}
