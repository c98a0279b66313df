/*
 * Part of the backend stand-in (BackendServer): two calls of the dongle's Settings.
 *  - The sequence-command list, which the app POSTs ({projectName}) to another host
 *    (http://data.acmeenergy.example/hes/timeout_seq_commands; the setting dongle.seqCommandsUrl
 *    points it at timeout_seq_commands here): the project's sequences from seed-dongle-seq.json,
 *    {Status, Commands[{seq_set_id, meter_ip, sequence_commands[{command, parameters}]}]}.
 *  - forget_password?username&firstname&lastname&email (GET, sent without a token): when the
 *    details match a user, a new password that replaces the old one for sign-in, as plain text;
 *    else "fail".
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class DongleSequenceEndpoints {

    private DongleSequenceEndpoints() {
    }

    static void register(BackendServer s) {
        s.addSeed("seed-dongle-seq.json");
        s.add("timeout_seq_commands", true, (user, arg, body) -> {
            String project = BackendServer.str(body, "projectName");
            JsonObject sequences = s.seed().getAsJsonObject("dongleSequences");
            if (project == null || !sequences.has(project) || !BackendServer.userProjects(user).contains(project)) {
                return BackendServer.status(2);
            }
            JsonObject answer = BackendServer.status(0);
            answer.add("Commands", sequences.get(project).deepCopy());
            return answer;
        });
        s.add("forget_password", false, (user, arg, body) -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : arg.substring(arg.indexOf('?') + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8).trim() : "");
            }
            JsonObject found = s.findUser(query.get("username"));
            String answer = "fail";
            if (found != null) {
                JsonObject profile = found.getAsJsonObject("profile");
                String name = (query.get("firstname") + " " + query.getOrDefault("lastname", "")).trim();
                if (name.equalsIgnoreCase(BackendServer.str(profile, "Name"))
                        && String.valueOf(query.get("email")).equalsIgnoreCase(BackendServer.str(profile, "Email"))) {
                    answer = UUID.randomUUID().toString().substring(0, 8);
                    found.addProperty("password", answer);
                }
            }
            JsonObject text = new JsonObject();
            text.addProperty(BackendServer.TEXT_BODY, answer);
            return text;
        });
    }
}
