/*
 * Binds a Boolean SelectionController to the enabled-state tracker from MeterClientFactory,
 * applies to states whose requirements need enabled state, and negates by logical NOT.
 */
package unnamed;

import android.content.Context;

public class EnabledStateFilter extends SelectionController<Boolean> {

    public EnabledStateFilter(Context ctx, ConnectionSettings settings) {
        super(MeterClientFactory.getInstance(ctx, settings).getEnabledStateTracker());
    }

    @Override
    public boolean isRelevant(DeviceState state) {
        return state.requirements.requiresEnabledState();
    }

    @Override
    public boolean negate(Boolean prefValue) {
        return !prefValue;
    }
}
