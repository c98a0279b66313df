/*
 * Part of the backend stand-in (BackendServer): the dongle's RF analysis download,
 * download_site_data_json. It answers a site's GIS rows (transformers, poles, houses with their
 * meters) from seed-dongle-rf.json ("rfSiteData", by site id). The app posts the entries of
 * get_site_list ("<id>_<name>") as site ids and keeps them as the rows' siteID, so each row
 * answered carries the entry it was asked for.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DongleRfEndpoints {

    private DongleRfEndpoints() {
    }

    static void register(BackendServer s) {
        s.addSeed("seed-dongle-rf.json");
        s.add("download_site_data_json", true, (user, arg, body) -> siteData(s, user, body));
    }

    /** {Project, SiteIDList[]} -> Status, Message, transData[], poleData[], houseData[]. */
    static JsonObject siteData(BackendServer s, JsonObject user, JsonObject body) {
        String projectName = BackendServer.str(body, "Project");
        JsonObject project = projectName == null ? null : s.findProject(projectName);
        if (project == null || !BackendServer.userProjects(user).contains(BackendServer.str(project, "name"))) {
            return message(1, "No access to project " + projectName);
        }
        JsonObject answer = message(0, "Success");
        String[] keys = {"transData", "poleData", "houseData"};
        for (String key : keys) answer.add(key, new JsonArray());
        for (JsonElement requested : body.has("SiteIDList") ? body.getAsJsonArray("SiteIDList") : new JsonArray()) {
            String entry = requested.getAsString();
            String id = entry.split("_")[0];
            JsonObject gis = s.seed().getAsJsonObject("rfSiteData").getAsJsonObject(id);
            if (gis == null || !siteOf(project, id)) {
                return message(1, "No GIS data for site " + entry);
            }
            for (String key : keys) {
                for (JsonElement row : gis.getAsJsonArray(key)) {
                    JsonObject copy = row.getAsJsonObject().deepCopy();
                    copy.addProperty("siteID", entry);
                    answer.getAsJsonArray(key).add(copy);
                }
            }
        }
        return answer;
    }

    private static boolean siteOf(JsonObject project, String id) {
        for (JsonElement site : project.getAsJsonArray("sites")) {
            if (id.equals(BackendServer.str(site.getAsJsonObject(), "id"))) return true;
        }
        return false;
    }

    private static JsonObject message(int status, String message) {
        JsonObject answer = BackendServer.status(status);
        answer.addProperty("Message", message);
        return answer;
    }
}
