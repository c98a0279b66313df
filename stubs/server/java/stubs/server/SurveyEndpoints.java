/*
 * Stand-in for the backend endpoints of the survey module (com.dorsatro.ffm): the survey project's
 * form, DCU grid ids, PSS and feeder lists, site data downloads, searches and the reports and data
 * the app pushes. Answers from seed-survey.json (and the projects of seed.json) and from what the
 * app sent before (reports, pushed rows). Status 0 ok, 2 nothing for this project.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.BackendServer.status;
import static stubs.server.BackendServer.str;

final class SurveyEndpoints {

    private SurveyEndpoints() {
    }

    static void register(BackendServer s) {
        s.addSeed("seed-survey.json");
        s.add("get_survey_json", true, (user, arg, body) -> withProject(s, user, body, p -> {
            if (!BackendServer.isObject(p, "surveyForm")) {
                return status(2);     // no survey form for this project
            }
            JsonObject answer = p.getAsJsonObject("surveyForm").deepCopy();
            answer.addProperty("Status", 0);
            return answer;
        }));
        s.add("get_gridid", true, (user, arg, body) -> withProject(s, user, body, p -> list(p, "gridIds", "GridId")));
        s.add("get_pss_feeder", true, (user, arg, body) -> withProject(s, user, body, p -> {
            JsonObject answer = list(p, "pss", "PssData");
            answer.add("FeederData", array(p, "feeders"));
            return answer;
        }));
        s.add("download_site_data", true, (user, arg, body) -> withProject(s, user, body, p -> siteData(p, body)));
        s.add("global_meter_search", true, (user, arg, body) -> withProject(s, user, body, p -> meterSearch(user, p, str(body, "SearchKey"))));
        s.add("nsc_data", true, (user, arg, body) -> withProject(s, user, body, p -> list(p, "nscData", "nscData")));
        s.add("qc_rework_data", true, (user, arg, body) -> withProject(s, user, body, p -> list(p, "qcReworkData", "qcReworkData")));
        s.add("get_verified_assets_list", true, (user, arg, body) -> withProject(s, user, body, p -> {
            JsonObject answer = list(p, "verifiedAssets", "assetDetails");
            answer.addProperty("Status", answer.has("assetDetails") ? 200 : 404);
            answer.addProperty("ForcefulSurveyFlag", false);
            answer.addProperty("isManualSerialSelect", true);
            return answer;
        }));
        s.add("get_geo_gps_data", true, (user, arg, body) -> withProject(s, user, body, p -> {
            JsonArray houses = new JsonArray();
            for (JsonObject home : rows(p, "siteData", null, "homeTable")) {
                JsonObject house = new JsonObject();
                house.add("houseID", home.get("gUID"));
                house.add("siteID", home.get("siteID"));
                house.add("poleID", home.get("poleID"));
                house.add("scNo", home.get("serviceConnectionNumber"));
                house.add("meterSerial", home.get("gpMeterSerialNumber"));
                house.add("meterAddress", home.get("gpMeterIP"));
                for (String key : new String[] {"latitude", "longitude", "altitude", "accuracy", "time"}) house.add(key, home.get(key));
                houses.add(house);
            }
            return found(houses, "houseData");
        }));
        s.add("replacement_data", true, (user, arg, body) -> withProject(s, user, body, p -> {
            JsonArray matches = new JsonArray();
            for (JsonElement e : array(p, "replacements")) {
                if (e.getAsJsonObject().get("scNo").getAsString().equals(str(body, "ConsumerID"))) matches.add(e);
            }
            return found(matches, "replaceData");
        }));
        s.add("get_dcu_replace_info", true, (user, arg, body) -> withProject(s, user, body, p -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : array(p, "dcuReplacements")) {
                if (e.getAsJsonObject().get("dcuGridID").getAsString().equals(str(body, "DCUGridID"))) items.add(e);
            }
            JsonObject answer = status(0);
            answer.add("items", items);
            return answer;
        }));
        // What the app pushes is kept (server.received) and acknowledged.
        s.add("save_survey_report", true, (user, arg, body) -> status(body.has("DateWiseReports") ? 0 : 1));
        s.add("populate_user_data", true, (user, arg, body) -> withProject(s, user, body, p -> status(0)));
        s.add("populate_all_user_data", true, (user, arg, body) -> withProject(s, user, body, p -> status(0)));
        s.add("repeater_info_save", true, (user, arg, body) -> withProject(s, user, body, p -> {
            JsonObject answer = status(body.has("repeaterID") ? 0 : 1);
            answer.addProperty("imagesCount", body.has("imagesCount") ? body.get("imagesCount").getAsInt() : 0);
            return answer;
        }));
    }

    /** Tables of download_site_data by flag: 0-4 a site's, 5-6 a feeder's. */
    static final String[] FLAG_TABLES = {"repeaterTable", "transformerTable", "poleTable", "homeTable", "dtMeterTable", "dcuTable", "poleTable"};

    /**
     * POST download_site_data {Project, SiteID, Flag[, HouseID]}: the site's (flags 0-4) or
     * feeder's (5, 6) rows of one table as CSV, header first, a row number in the first column;
     * Status 2 when there are none.
     */
    static JsonObject siteData(JsonObject project, JsonObject body) {
        int flag = Integer.parseInt(str(body, "Flag"));
        String house = str(body, "HouseID");
        StringBuilder csv = new StringBuilder();
        java.util.List<String> columns = new java.util.ArrayList<>();
        int n = 0;
        for (JsonObject row : rows(project, flag >= 5 ? "feederData" : "siteData", str(body, "SiteID"), FLAG_TABLES[flag])) {
            if (house != null && !house.equals(str(row, "gUID"))) continue;
            if (columns.isEmpty()) {
                columns.addAll(row.keySet());
                csv.append("id,").append(String.join(",", columns)).append('\n');
            }
            csv.append(++n);
            for (String column : columns) {
                String value = row.has(column) ? row.get(column).getAsString() : "";
                csv.append(',').append(value.matches(".*[,\"\n].*") ? '"' + value.replace("\"", "\"\"") + '"' : value);
            }
            csv.append('\n');
        }
        if (n == 0) return status(2);
        JsonObject answer = new JsonObject();
        answer.addProperty(BackendServer.TEXT_BODY, csv.toString());
        return answer;
    }

    /** Rows of a table in the project's siteData/feederData for one id (or all ids if null); an id matches "ID" and "ID_name". */
    static java.util.List<JsonObject> rows(JsonObject project, String key, String id, String table) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        if (!BackendServer.isObject(project, key)) return rows;
        for (java.util.Map.Entry<String, JsonElement> e : project.getAsJsonObject(key).entrySet()) {
            if (id != null && !id.equals(e.getKey()) && !id.startsWith(e.getKey() + "_")) continue;
            for (JsonElement row : array(e.getValue().getAsJsonObject(), table)) rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    /** POST global_meter_search {Project, SearchKey}: the house(s) whose SC number, meter serial or meter IP is the key. */
    static JsonObject meterSearch(JsonObject user, JsonObject project, String key) {
        JsonArray houses = new JsonArray();
        for (JsonObject home : rows(project, "siteData", null, "homeTable")) {
            for (String column : new String[] {"serviceConnectionNumber", "meterSerialNumber", "gpMeterSerialNumber", "gpMeterIP"}) {
                if (key != null && key.equalsIgnoreCase(str(home, column))) {
                    JsonObject house = new JsonObject();
                    house.add("scNo", home.get("serviceConnectionNumber"));
                    house.add("houseID", home.get("gUID"));
                    house.add("siteID", home.get("siteID"));
                    house.add("meterSerial", home.get("gpMeterSerialNumber"));
                    house.add("meterAddress", home.get("gpMeterIP"));
                    house.add("oldMeterSerial", home.get("meterSerialNumber"));
                    house.add("poleID", home.get("poleID"));
                    house.addProperty("isButtonVisible", "True");
                    houses.add(house);
                    break;
                }
            }
        }
        JsonObject answer = status(0);   // an empty houseData is "not surveyed yet"
        answer.add("houseData", houses);
        answer.addProperty("haveOnlyCIAccess", user.has("haveOnlyCIAccess") ? str(user, "haveOnlyCIAccess") : "False");
        return answer;
    }

    static JsonObject found(JsonArray items, String name) {
        if (items.size() == 0) return status(2);
        JsonObject answer = status(0);
        answer.add(name, items);
        return answer;
    }

    interface ProjectAnswer {
        JsonObject answer(JsonObject project) throws java.io.IOException;
    }

    /** The answer for the project the body names ("Project" or "project"); Status 2 if the user has no access to it. */
    static JsonObject withProject(BackendServer s, JsonObject user, JsonObject body, ProjectAnswer answer) throws java.io.IOException {
        String name = body.has("Project") ? str(body, "Project") : str(body, "project");
        JsonObject project = name == null ? null : s.findProject(name);
        if (project == null || !BackendServer.userProjects(user).contains(str(project, "name"))) {
            return status(2);
        }
        return answer.answer(project);
    }

    /** The project's seed array (empty if none). */
    static JsonArray array(JsonObject project, String key) {
        JsonElement e = project.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** Status 0 with the project's seed array under the app's name, Status 2 when it has none. */
    static JsonObject list(JsonObject project, String key, String name) {
        JsonArray items = array(project, key);
        if (items.size() == 0) {
            return status(2);
        }
        JsonObject answer = status(0);
        answer.add(name, items);
        return answer;
    }
}
