/*
 * Callback that receives one non-null VendorBill as its result.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ResultListener3 {
  void onResult(@NotNull VendorBill data);
}
