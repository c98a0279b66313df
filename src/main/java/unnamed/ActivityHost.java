/*
 * Wraps a non-null Activity so callers can first test whether it is an androidx FragmentActivity,
 * then cast with getSupportFragment when that test passes and getActivity otherwise.
 */
package unnamed;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;

public class ActivityHost {
  public final Object host;

  public ActivityHost(Activity activity) {
    Preconditions2.checkNotNull(activity, "Activity must not be null");
    this.host = activity;
  }

  public final boolean isSupportFragment() {
    return host instanceof FragmentActivity;
  }

  public final Activity getActivity() {
    return (Activity) host;
  }

  public final FragmentActivity getSupportFragment() {
    return (FragmentActivity) host;
  }

  public final boolean isActivity() {
      return host instanceof Activity;
  }
}
