/*
 * Wraps an ActivityLifecycleIntegration as a ScopeCallbacks.Integration; here it only stores that
 * instance and adds no behavior.
 */
package unnamed;

import io.sentry.android.core.ActivityLifecycleIntegration;

public final class LifecycleCallbackBridge implements ScopeCallbacks.Integration {

  public final ActivityLifecycleIntegration lifecycleIntegration;

  public LifecycleCallbackBridge(ActivityLifecycleIntegration lifecycleIntegration) {
    this.lifecycleIntegration = lifecycleIntegration;
  }
}
