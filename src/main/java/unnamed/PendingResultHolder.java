/*
 * Holds a BasePendingResult and, when finalized, passes it through two static BasePendingResult
 * calls before the normal finalization.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultHolder {
  public final BasePendingResult r;
  public PendingResultHolder(BasePendingResult basePendingResult, HolderAccessMarker marker) {
    this.r = basePendingResult;
  }
  @Override
  public final void finalize() throws Throwable {
    BasePendingResult.n(BasePendingResult.l(this.r));
    super.finalize();
  }
}
