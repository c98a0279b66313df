/*
 * On API levels 26 to 28 (O to P), throws SecurityException unless the provider's caller is its
 * own package; other levels return without a check. The SDK level comes from a ContextHolder,
 * which the no-argument constructor builds from ProcessInfo.getInstance().
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.os.Build;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class UriPermissionChecker {
    @NotNull
    public final ContextHolder delegate;

    public UriPermissionChecker() {
        this(new ContextHolder(ProcessInfo.getInstance()));
    }

    @SuppressLint("NewApi")
    public void enforceUriGrantSupport(@NotNull ContentProvider contentProvider) {
        int api = this.delegate.getSdkVersion();
        // Returns at once outside Android O through P, so the package check runs only on those
        // releases.
        if (api < Build.VERSION_CODES.O || api > Build.VERSION_CODES.P) {
            return;
        }

        String callingPackage = contentProvider.getCallingPackage();
        String packageName = contentProvider.getContext().getPackageName();
        // A null calling package is rejected just like a different one.
        if (callingPackage == null || !callingPackage.equals(packageName)) {
            throw new SecurityException("Provider does not allow for granting of Uri permissions");
        }
    }

    public UriPermissionChecker(@NotNull ContextHolder contextHolder) {
        this.delegate = contextHolder;
    }

}
