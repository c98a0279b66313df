package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Status codes a single-phase meter answers set and action commands with (two bytes, low byte
 * first), and the text shown for each. A reply that is not one of them is shown as it came.
 */
public class CommandTable {
    public Map<Integer, String> commands = new HashMap<Integer, String>();

    public CommandTable() {
        commands.put(1, "ok");
        commands.put(2, "Recharge Accepted");
        commands.put(3, "Recharge Rejected");
        commands.put(4, "Invalid Value");
        commands.put(5, "Command Failed");
        commands.put(6, "Meter Locked");
        commands.put(7, "Credit Limit Exceeded");
    }
}
