/*
 * Keeps a per-Activity set of API keys attached to the activity's lifecycle fragment. It registers
 * itself with an ApiManager while that activity is started or resumed. registerApiKey reuses the
 * helper found under the tag "ConnectionlessLifecycleHelper", or builds one, then adds the key and
 * registers it. onStop unregisters the helper. onStart and onResume register it again only when
 * keys exist. Connection failures pass to the manager, and onDestroy releases the manager.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class ConnectionlessApiHelper extends LifecycleCallback2 {
  public final ArraySet<ApiKey<?>> apiKeys = new ArraySet<>();
  public final ApiManager apiManager;

  public ConnectionlessApiHelper(
      LifecycleFragment lifecycleFragment,
      ApiManager apiManager,
      GoogleApiAvailability googleApiAvailability) {
    super(lifecycleFragment, googleApiAvailability);
    this.apiManager = apiManager;
    // Attaching under this tag is what lets registerApiKey find the same helper on later calls for
    // the activity.
    fragment.addCallback("ConnectionlessLifecycleHelper", this);
  }

  public static void registerApiKey(
      Activity activity, ApiManager apiManager, ApiKey<?> apiKey) {
    final LifecycleFragment fragment = LifecycleCallback.getFragment(activity);
    ConnectionlessApiHelper helper =
        fragment.getCallback("ConnectionlessLifecycleHelper", ConnectionlessApiHelper.class);

    if (helper == null) {
      helper = new ConnectionlessApiHelper(fragment, apiManager,
              GoogleApiAvailability.getInstance());
    }
    Preconditions2.checkNotNull(apiKey, "ApiKey cannot be null");
    helper.apiKeys.add(apiKey);
    apiManager.registerHelper(helper);
  }

  @Override
  public final void onStart() {
    super.onStart();
    startIfNeeded();
  }

  @Override
  public final void onResume() {
    super.onResume();
    startIfNeeded();
  }

  @Override
  public final void onStop() {
    super.onStop();
    apiManager.unregisterHelper(this);
  }

  public final void startIfNeeded() {
    if (!apiKeys.isEmpty()) {
      apiManager.registerHelper(this);
    }
  }

  @Override
  public final void onConnectionFailed(Connection connection, int errorCode) {
    apiManager.handleConnectionFailure(connection, errorCode);
  }

  @Override
  public final void onDestroy() {
    apiManager.release();
  }

  public final ArraySet<ApiKey<?>> getApiKeys() {
    return apiKeys;
  }
}
