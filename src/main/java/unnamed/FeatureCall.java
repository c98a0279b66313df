/*
 * Describes a call that needs a client of type A and finishes by completing a ResultSource. It
 * also carries the VersionedFeature array the call depends on, whether the call is enabled, and an
 * attempt limit. Callers get a FeatureCallBuilder from newBuilder, set the execute function and
 * options, then call build. build hands the builder and its settings to BuiltFeatureCall.
 * Subclasses supply run.
 */
package unnamed;

/**
 * A call that runs against a value of type {@code A} and completes a {@link ResultSource}.
 *
 * @param <A> The type passed to {@link #run}.
 */
public abstract class FeatureCall<A extends ApiResult.Result, ResultT> {

    public static <A extends ApiResult.Result, ResultT> FeatureCallBuilder<A, ResultT> newBuilder() {
        // A new builder starts with autoLoad true, maxAttempts 0, and no features or execute
        // function.
        return new FeatureCallBuilder<>(null);
    }

    public static class FeatureCallBuilder<A extends ApiResult.Result, ResultT> {
        public VersionedFeature[] features;
        public boolean autoLoad = true;
        public ExecuteFunction<A, ResultSource<ResultT>> executeFunction;
        /**
         * This stays 0 unless the field is assigned directly, because the builder has no setter
         * for it.
         */
        public int maxAttempts = 0;

        public FeatureCallBuilder(FeatureBuilderTag tag) {
        }

        public static ExecuteFunction getExecuteFunction(FeatureCallBuilder builder) {
            return builder.executeFunction;
        }

        public FeatureCall<A, ResultT> build() {
            // The build fails when no execute function has been set. A null features array is
            // still accepted at this point.
            Preconditions.checkArgument(
                    executeFunction != null,
                    "execute parameter required");
            return new BuiltFeatureCall(this,
                    features,
                    autoLoad,
                    maxAttempts);
        }

        public FeatureCallBuilder<A, ResultT> setExecuteFunction(
                ExecuteFunction<A, ResultSource<ResultT>> executeFunction) {
            this.executeFunction = executeFunction;
            return this;
        }

        public FeatureCallBuilder<A, ResultT> setAutoLoad(boolean autoLoad) {
            this.autoLoad = autoLoad;
            return this;
        }

        public FeatureCallBuilder<A, ResultT> setFeatures(
                VersionedFeature... features) {
            this.features = features;
            return this;
        }
    }

    public final boolean enabled;
    public final int maxAttempts;
    public final VersionedFeature[] features;

    public FeatureCall(VersionedFeature[] features, boolean enabled,
            int maxAttempts) {
        this.features = features;
        // Null features force enabled to false whatever flag is passed in. For example, features
        // null with enabled true gives isEnabled() false.
        this.enabled = features != null && enabled;
        this.maxAttempts = maxAttempts;
    }

    /**
     * Runs the call, completing the given source.
     */
    public abstract void run(A client, ResultSource<ResultT> resultSource);

    public boolean isEnabled() {
        return enabled;
    }

    public final int getMaxAttempts() {
        return maxAttempts;
    }

    public final VersionedFeature[] getFeatures() {
        return features;
    }
}
