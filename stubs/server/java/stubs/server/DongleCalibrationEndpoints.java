/*
 * Part of the backend stand-in (see BackendServer): save_meter_data, the upload of the meters the
 * dongle's calibration screens set up (the app's <user>_meterDataTable rows). It keeps each row
 * that names a meter address, per user and address (a meter set up again replaces its row), and
 * reports the others back by their meterDataID as not saved.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class DongleCalibrationEndpoints {
    private DongleCalibrationEndpoints() {
    }

    static void register(BackendServer s) {
        Map<String, Map<String, JsonObject>> meters = new HashMap<>();     // user -> meter address -> row

        // {ListOfMeterData:[{meterDataID, siteID, meterAddress, network, channel, ..., username}]}
        // -> Status 0, or 2 with MeterDataNotSaved (the ids of rows without a meter address).
        s.add("save_meter_data", true, (user, arg, body) -> {
            Map<String, JsonObject> rows = meters.computeIfAbsent(BackendServer.str(user, "username"), k -> new LinkedHashMap<>());
            JsonArray notSaved = new JsonArray();
            JsonArray list = body.has("ListOfMeterData") ? body.getAsJsonArray("ListOfMeterData") : new JsonArray();
            for (JsonElement e : list) {
                JsonObject row = e.getAsJsonObject();
                String address = BackendServer.str(row, "meterAddress");
                if (address == null || address.isEmpty()) {
                    notSaved.add(row.get("meterDataID"));
                } else {
                    rows.put(address, row.deepCopy());
                }
            }
            JsonObject answer = BackendServer.status(notSaved.size() == 0 ? 0 : 2);
            answer.add("MeterDataNotSaved", notSaved);
            return answer;
        });
    }
}
