/*
 * Part of the backend stand-in (see BackendServer): the field-force attendance upload and the
 * location share. It keeps what it is sent, per user: the attendance rows (a row is its date and
 * start time stamp; a day end sent later completes the same row) and the shared locations.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AttendanceLocationEndpoints {
    private AttendanceLocationEndpoints() {
    }

    static void register(BackendServer s) {
        Map<String, Map<String, JsonObject>> attendance = new HashMap<>();  // user -> "date start" -> row
        Map<String, List<JsonObject>> locations = new HashMap<>();          // user -> shared locations

        // {ListOfAttendance:[{id,date,project,startTimeStamp,...,endComment}]} -> Status 0, or 2 with
        // the ids (ListOfId) of the rows it could not keep (no date or start time stamp).
        s.add("attendance", true, (user, arg, body) -> {
            Map<String, JsonObject> rows = attendance.computeIfAbsent(BackendServer.str(user, "username"), k -> new LinkedHashMap<>());
            JsonArray failed = new JsonArray();
            JsonArray list = body.has("ListOfAttendance") ? body.getAsJsonArray("ListOfAttendance") : new JsonArray();
            for (JsonElement e : list) {
                JsonObject row = e.getAsJsonObject();
                String date = BackendServer.str(row, "date");
                String start = BackendServer.str(row, "startTimeStamp");
                if (date == null || start == null || start.isEmpty()) {
                    failed.add(row.get("id"));
                } else {
                    rows.put(date + " " + start, row.deepCopy());
                }
            }
            JsonObject answer = BackendServer.status(failed.size() == 0 ? 0 : 2);
            answer.add("ListOfId", failed);
            return answer;
        });

        // {Latitude,Longitude,Accuracy,Altitude,DeviceName,UserName,Time} -> Status 0 (1 without a position).
        s.add("save_user_location", true, (user, arg, body) -> {
            if (!body.has("Latitude") || !body.has("Longitude")) {
                return BackendServer.status(1);
            }
            locations.computeIfAbsent(BackendServer.str(user, "username"), k -> new ArrayList<>()).add(body.deepCopy());
            return BackendServer.status(0);
        });
    }
}
