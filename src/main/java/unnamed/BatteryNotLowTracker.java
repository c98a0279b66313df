/*
 * A SelectionController fed by the battery-not-low tracker from MeterClientFactory. Items count
 * only when their constraints require battery not low, and a value matches when it is false.
 */
package unnamed;

import android.content.Context;

public class BatteryNotLowTracker extends SelectionController<Boolean> {

    public BatteryNotLowTracker(Context context, ConnectionSettings meterClientFactory) {
        super(MeterClientFactory.getInstance(context, meterClientFactory).getBatteryNotLowTracker());
    }

    @Override
    public boolean isRelevant(DeviceState item) {
        return item.constraints.requiresBatteryNotLow();
    }

    @Override
    public boolean matchesValue(Boolean value) {
        return !value;
    }
}
