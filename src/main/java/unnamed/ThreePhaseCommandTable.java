package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Status codes a three-phase meter answers set and action commands with (two bytes, high byte
 * first), and the text shown for each. A reply that is not one of them is shown as it came.
 */
public class ThreePhaseCommandTable {
    public Map<Integer, String> commands = new HashMap<Integer, String>();

    public ThreePhaseCommandTable() {
        commands.put(1, "ok");
        commands.put(2, "Recharge Accepted");
        commands.put(3, "Recharge Rejected");
        commands.put(4, "Invalid Value");
        commands.put(5, "Command Failed");
        commands.put(6, "DLMS Association Failed");
        commands.put(7, "Prepaid Mode Not Active");
    }
}
