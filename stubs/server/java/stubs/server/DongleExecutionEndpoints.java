/*
 * Stand-in for the dongle backend's centralised execution log (https://staging.dongle-backend.example/hes/
 * app_cmd_execution_logs, read by DongleCentralisedExecutionActivity; the setting dongle.execLogsUrl
 * points the app here, at <base>app_cmd_execution_logs). It keeps the commands the head-end ran
 * through each site's DCU (seed-dongle-exec.json) and answers a site's log: the entries of the
 * project, site and DCU type asked for.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.BackendServer.status;
import static stubs.server.BackendServer.str;

final class DongleExecutionEndpoints {

    private DongleExecutionEndpoints() {
    }

    static void register(BackendServer s) {
        s.addSeed("seed-dongle-exec.json");
        s.add("app_cmd_execution_logs", true, (user, arg, body) -> log(s.seed(), body));
    }

    /** {project, site_port, site_id, dcutype}: commands[{command, status, meter_ip}] of that site. */
    static JsonObject log(JsonObject seed, JsonObject body) {
        JsonArray commands = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("dongleExecutionLogs")) {
            JsonObject entry = e.getAsJsonObject();
            if (str(entry, "project").equals(str(body, "project")) && str(entry, "site_id").equals(str(body, "site_id"))
                    && str(entry, "dcutype").equals(str(body, "dcutype"))) {
                JsonObject command = new JsonObject();
                for (String key : new String[]{"command", "status", "meter_ip"}) command.add(key, entry.get(key));
                commands.add(command);
            }
        }
        JsonObject answer = status(0);
        answer.add("commands", commands);
        return answer;
    }
}
