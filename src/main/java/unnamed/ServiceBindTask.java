/*
 * Runs after a service connection attempt and routes its outcome to the API client registered
 * under the callbacks' API key. If that client is no longer in the manager's map, it does nothing.
 * On failure it forwards the result to onConnectionFailed. On success it marks the callbacks
 * connected, then either starts sign-in or requests the remote service with the client's scopes.
 */
package unnamed;

public final class ServiceBindTask implements Runnable {
   public final ClientCallbacks callbacks;
   public final Connection result;

   public ServiceBindTask(ClientCallbacks callbacks, Connection result) {
      this.callbacks = callbacks;
      this.result = result;
   }

   public final void run() {
      ClientCallbacks owner = this.callbacks;
      ApiClient client = (ApiClient)ApiManager.getClientMap(owner.manager).get(ClientCallbacks.getApiKey(owner));
      if (client == null) {
         return;
      }

      if (this.result.isSuccess()) {
         ClientCallbacks.setConnected(this.callbacks, true);
         if (ClientCallbacks.getClient(this.callbacks).requiresSignIn()) {
            ClientCallbacks.connectWithSignIn(this.callbacks);
            return;
         }

         try {
            owner = this.callbacks;
            // A SecurityException here disconnects the client and reports failure with a new
            // Connection built from code 10 instead of the original result.
            ClientCallbacks.getClient(owner).getRemoteService(null, ClientCallbacks.getClient(owner).getScopes());
            return;
         } catch (SecurityException e) {
            ClientCallbacks.getClient(this.callbacks).disconnect("Failed to get service from broker.");
            client.onConnectionFailed(new Connection(10), null);
            return;
         }
      }

      client.onConnectionFailed(this.result, null);
   }
}
