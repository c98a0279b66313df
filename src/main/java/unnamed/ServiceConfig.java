/*
 * An immutable value holding a context, two Endpoint targets and a key, with the accessors,
 * equals, hashCode and toString generated by AutoValue.
 */
package unnamed;

import android.content.Context;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ServiceConfig {
    public abstract Context context();

    public abstract Endpoint primaryTarget();

    public abstract Endpoint secondaryTarget();

    public abstract String key();

    /**
     * licenseKey is exposed as key(); the generated constructor throws NullPointerException for a
     * null value in any of these properties.
     */
    public static ServiceConfig create(Context context, Endpoint primaryTarget, Endpoint secondaryTarget, String licenseKey) {
        return new AutoValue_ServiceConfig(context, primaryTarget, secondaryTarget, licenseKey);
    }
}
