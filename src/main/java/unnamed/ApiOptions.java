package unnamed;

import android.os.Bundle;

/**
 * Options that carry an optional API name.
 */
public class ApiOptions implements ApiResult.ValueKey {
    public final String api;

    /**
     * The tag is ignored; only api is stored.
     */
    public ApiOptions(String api, ApiOptionsTag tag) {
        this.api = api;
    }

    /** Builder for {@link ApiOptions}. */
    public static class ApiOptionsBuilder {
        public String api;

        public ApiOptionsBuilder(ApiOptionsBuilderTag tag) {}

        /** Builds the {@link ApiOptions}. */
        public ApiOptions build() {
            return new ApiOptions(api, null);
        }
    }

    /** Returns the builder for {@link ApiOptions}. */
    public static ApiOptionsBuilder builder() {
        return new ApiOptionsBuilder(null);
    }

    /** Retrieves this {@link ApiOptions} instance as {@link Bundle}. */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The key is written only when api is set, so DEFAULT yields an empty Bundle.
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    /** 获取该 ApiOptions 的默认设置。 */
    public static final ApiOptions DEFAULT = builder().build();

    @Override
    public final boolean equals( Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiOptions)) {
            return false;
        }
        ApiOptions other = (ApiOptions) obj;
        // Equality and hash depend on api alone, so any two instances with a null api are equal.
        return ObjectHelper.equal(api, other.api);
    }

    @Override
    public final int hashCode() {
        return ObjectHelper.hash(api);
    }
}
