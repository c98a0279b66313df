/*
 * Maps user ids to SessionHandler objects, one handler per id. register replaces any existing
 * entry and calls onCleared on the handler it displaced. releaseAll calls clear on every handler
 * and then empties the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class SessionRegistry {
    public final HashMap<String, SessionHandler> handlers = new HashMap<>();

    public final void releaseAll() {
        Iterator<SessionHandler> it = this.handlers.values().iterator();
        while (it.hasNext()) {
            it.next().clear();
        }
        this.handlers.clear();
    }

    public final void register(String userId, SessionHandler handler) {
        SessionHandler previous = this.handlers.put(userId, handler);
        if (previous != null) {
            previous.onCleared();
        }
    }

    public final SessionHandler find(String userId) {
        return this.handlers.get(userId);
    }

}
