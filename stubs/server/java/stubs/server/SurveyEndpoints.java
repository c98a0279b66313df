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
