/*
 * Part of the backend stand-in (BackendServer): the dongle's recharge bucket. sync_bucket_amount
 * (RechargeFragment after a recharge, LogoutActivity) keeps the bucket the app sends as the user's
 * bucket, the one download_dongle_json then answers; request_recharge (RequestRechargeActivity)
 * keeps the user's request for more, pending until someone grants it, and answers how many wait.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.status;
import static stubs.server.BackendServer.str;

final class DongleRechargeEndpoints {

    private final Map<String, List<JsonObject>> requests = new HashMap<>();   // username -> pending requests

    private DongleRechargeEndpoints() {
    }

    static void register(BackendServer s) {
        DongleRechargeEndpoints r = new DongleRechargeEndpoints();
        s.add("sync_bucket_amount", true, (user, arg, body) -> r.sync(s, user, body));
        s.add("request_recharge", true, (user, arg, body) -> r.request(user, body));
    }

    /** POST sync_bucket_amount {rechargeAmount}: Status 0 and the bucket now kept. */
    private JsonObject sync(BackendServer s, JsonObject user, JsonObject body) {
        if (!body.has("rechargeAmount")) {
            return status(1);
        }
        s.rechargeAmounts.put(str(user, "username"), body.get("rechargeAmount").getAsDouble());
        JsonObject answer = status(0);
        answer.addProperty("rechargeAmount", s.rechargeAmounts.get(str(user, "username")));
        return answer;
    }

    /** POST request_recharge {username, project, amount, remarks}: Status 0 and a Message, or Status 1 for no amount. */
    private JsonObject request(JsonObject user, JsonObject body) {
        JsonObject answer;
        if (!body.has("amount") || body.get("amount").getAsDouble() <= 0) {
            answer = status(1);
            answer.addProperty("Message", "Please enter the amount.");
            return answer;
        }
        List<JsonObject> pending = requests.computeIfAbsent(str(user, "username"), k -> new ArrayList<>());
        pending.add(body.deepCopy());
        answer = status(0);
        answer.addProperty("Message", "Recharge request of " + body.get("amount").getAsString() + " sent; " + pending.size() + " pending.");
        return answer;
    }
}
