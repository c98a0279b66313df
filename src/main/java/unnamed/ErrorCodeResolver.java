/*
 * Caches availability codes keyed by minimum APK version in a SparseIntArray, where -1 means no
 * entry. A client that does not need the services resolves to 0 at once. Otherwise the cached code
 * for that version is reused if present. If not, a larger version already cached as 0 answers 0.
 * Only when neither applies is availability queried, and the answer is stored either way.
 */
package unnamed;

import android.content.Context;
import android.util.SparseIntArray;

public final class ErrorCodeResolver {
    public final SparseIntArray errorCodeCache = new SparseIntArray();
    public ApiAvailability availability;

    public ErrorCodeResolver(ApiAvailability availability) {
        Preconditions2.checkNotNull(availability);
        this.availability = availability;
    }

    public final int resolveErrorCode(Context context, ApiSpec.Client apiClient) {
        Preconditions2.checkNotNull(context);
        Preconditions2.checkNotNull(apiClient);
        if (!apiClient.requiresPlayServices()) {
            return 0;
        }
        int errorCode = apiClient.getMinApkVersion();
        int cachedErrorCode = getCachedErrorCode(context, errorCode);
        if (cachedErrorCode == -1) {
            // a larger cached key that resolved to 0 means this one resolves to 0 as well
            int resolvedCode = -1;
            // For example, with 12000 cached as 0, a request for 11000 stops the scan at that key
            // and stores 0 for 11000 without calling getAvailability.
            int i = 0;
            while (true) {
                int key = i;
                if (i >= this.errorCodeCache.size()) {
                    break;
                }
                int errorCodeKey = this.errorCodeCache.keyAt(key);
                if (errorCodeKey > errorCode && this.errorCodeCache.get(errorCodeKey) == 0) {
                    resolvedCode = 0;
                    break;
                }
                i = key + 1;
            }
            if (resolvedCode == -1) {
                cachedErrorCode = this.availability.getAvailability(context, errorCode);
            } else {
                cachedErrorCode = resolvedCode;
            }
            this.errorCodeCache.put(errorCode, cachedErrorCode);
        }
        return cachedErrorCode;
    }

    public final int getCachedErrorCode(Context context, int system_error_code) {
        // Returns -1 on a miss, which is the marker resolveErrorCode checks for.
        return this.errorCodeCache.get(system_error_code, -1);
    }

    /**
     * After clearing, every version is queried again on its next lookup.
     */
    public final void clearCache() {
        this.errorCodeCache.clear();
    }
}
