/*
 * Stand-in for the backend's device endpoints (VDCUs, panel meters, relay commands, check-ins and
 * the device uploads, sync codes 18-29). It answers from seed-device.json (the survey form, the
 * DCU/transformer/pole/home rows of each feeder and site, cities, panel properties, rooms, relay
 * command bytes) and from what the app uploads: uploaded DCUs, replacements and check-ins are kept
 * and come back in the later downloads.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceEndpoints {

    private final BackendServer server;
    /** Bodies of the list uploads that keep nothing else, by endpoint. */
    private final Map<String, List<JsonElement>> kept = new HashMap<>();

    private DeviceEndpoints(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer s) {
        s.addSeed("seed-device.json");
        DeviceEndpoints d = new DeviceEndpoints(s);
        s.add("get_survey_json", true, (user, arg, body) -> d.surveyJson(body));
        s.add("download_site_data", true, (user, arg, body) -> d.siteData(body));
        s.add("get_prepaid_city_list", true, (user, arg, body) -> d.list("CityData", d.seed().get("prepaidCities")));
        s.add("get_panel_properties_list", true, (user, arg, body) -> d.panelProperties(body));
        s.add("get_property_rooms_data", true, (user, arg, body) -> d.rooms(body));
        s.add("dcu_meters_status", true, (user, arg, body) -> d.metersStatus(body));
        s.add("get_dcu_replace_info", true, (user, arg, body) -> d.matching("items", "dcuReplacements", "dcuGridID", BackendServer.str(body, "DCUGridID")));
        s.add("get_assign_details", true, (user, arg, body) -> d.matching("ListOfAssignData", "assignments", "scNo", BackendServer.str(body, "SerialNo")));
        s.add("get_command_bytearray_data", true, (user, arg, body) -> d.commandBytes(body));
        // Uploads: the list is kept (check-ins and replacements come back in the fetches above).
        d.upload(s, "save_virtual_device_data", "ListOfDeviceData", "DeviceDataNotSaved", null);
        d.upload(s, "save_wifi_conf_data", "ListOfWifiConfData", "WifiConfDataNotSaved", null);
        d.upload(s, "save_wifi_command_logs", "ListOfCommandLogs", "CommandLogsNotSaved", null);
        d.upload(s, "save_property_wifi_data", "ListOfWifiData", "WifiDataNotSaved", null);
        d.upload(s, "save_assign_details", "ListOfAssignData", "AssignDataNotSaved", "assignments");
        d.upload(s, "save_command_execution_data", "ListOfCommandLogs", "CommandLogsNotSaved", null);
        d.upload(s, "save_ct_details", "ListOfCTData", "CTDataNotSaved", null);
        d.upload(s, "save_dcu_replace_info", "ListOfReplaceData", "ReplaceDataNotSaved", "dcuReplacements");
        s.add("dcu_info_save", true, (user, arg, body) -> d.saveDcu(body));
        s.add("replace_meter", true, (user, arg, body) -> d.replaceMeter(body));
    }

    private JsonObject seed() {
        return server.seed();
    }

    private JsonArray seedArray(String key) {
        if (!seed().has(key) || !seed().get(key).isJsonArray()) {
            seed().add(key, new JsonArray());
        }
        return seed().getAsJsonArray(key);
    }

    /** get_survey_json {Project}: the project's survey form, whose tabs' fields make the device tables' columns. */
    private JsonObject surveyJson(JsonObject body) {
        JsonObject surveys = seed().getAsJsonObject("deviceSurveys");
        String project = BackendServer.str(body, "Project");
        if (project == null || !surveys.has(project)) {
            return BackendServer.status(2);
        }
        JsonObject answer = surveys.getAsJsonObject(project).deepCopy();
        answer.addProperty("Status", 0);
        return answer;
    }

    private JsonObject list(String key, JsonElement items) {
        JsonObject answer = BackendServer.status(0);
        answer.add(key, items == null ? new JsonArray() : items.deepCopy());
        return answer;
    }

    /** The seed's (and kept) rows of an array whose field equals the value; Status 2 when none. */
    private JsonObject matching(String key, String array, String field, String value) {
        JsonArray items = new JsonArray();
        for (JsonElement e : seedArray(array)) {
            if (value != null && value.equals(BackendServer.str(e.getAsJsonObject(), field))) {
                items.add(e.deepCopy());
            }
        }
        return items.size() == 0 ? BackendServer.status(2) : list(key, items);
    }

    /** get_panel_properties_list {Project, FeederId}: the feeder's properties as {SiteId, SiteName}. */
    private JsonObject panelProperties(JsonObject body) {
        JsonArray items = new JsonArray();
        for (JsonElement e : seedArray("transformerTable")) {
            JsonObject row = e.getAsJsonObject();
            if (String.valueOf(BackendServer.str(body, "FeederId")).equals(BackendServer.str(row, "feederID"))) {
                JsonObject item = new JsonObject();
                item.add("SiteId", row.get("siteID"));
                item.add("SiteName", row.get("siteName"));
                items.add(item);
            }
        }
        return list("DtrData", items);
    }

    /** get_property_rooms_data {FeederId, PropertyName}: the property's rooms as {RoomNumber}. */
    private JsonObject rooms(JsonObject body) {
        JsonObject rooms = seed().getAsJsonObject("propertyRooms");
        String name = BackendServer.str(body, "PropertyName");
        if (name == null || !rooms.has(name)) {
            return BackendServer.status(2);
        }
        JsonArray items = new JsonArray();
        for (JsonElement room : rooms.getAsJsonArray(name)) {
            JsonObject item = new JsonObject();
            item.add("RoomNumber", room);
            items.add(item);
        }
        return list("PropertyData", items);
    }

    /** dcu_meters_status {grid_id, site_id}: the DCU's meters, live when the seed has a reading of theirs. */
    private JsonObject metersStatus(JsonObject body) {
        JsonObject readings = seed().getAsJsonObject("meterReadings");
        JsonArray meters = new JsonArray();
        int live = 0;
        String last = "";
        for (JsonElement e : seedArray("homeTable")) {
            JsonObject home = e.getAsJsonObject();
            if (!String.valueOf(BackendServer.str(body, "site_id")).equals(BackendServer.str(home, "siteID"))) {
                continue;
            }
            String serial = BackendServer.str(home, "gpMeterSerialNumber");
            JsonObject meter = new JsonObject();
            meter.addProperty("meterSerialNo", serial);
            meter.addProperty("meterAddress", BackendServer.str(home, "gpMeterIP"));
            meter.addProperty("roomNumber", BackendServer.str(home, "serviceConnectionNumber"));
            String time = readings.has(serial) ? readings.get(serial).getAsString() : "";
            meter.addProperty("lastDataPointTime", time);
            meter.addProperty("live", !time.isEmpty());
            live += time.isEmpty() ? 0 : 1;
            last = time.compareTo(last) > 0 ? time : last;
            meters.add(meter);
        }
        JsonObject answer = BackendServer.status(meters.size() == 0 ? 2 : 0);
        answer.addProperty("totalMeters", meters.size());
        answer.addProperty("totalLive", live);
        answer.addProperty("lastDataPointTime", last);
        answer.add("meterList", meters);
        return answer;
    }

    /**
     * get_command_bytearray_data {SiteId, CommandName}: for each meter of the site, the raw bytes
     * the DCU relays: the seed's command bytes followed by the meter address's digits.
     */
    private JsonObject commandBytes(JsonObject body) {
        JsonObject commands = seed().getAsJsonObject("relayCommandBytes");
        String command = BackendServer.str(body, "CommandName");
        if (command == null || !commands.has(command)) {
            return BackendServer.status(2);
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : seedArray("homeTable")) {
            JsonObject home = e.getAsJsonObject();
            if (String.valueOf(BackendServer.str(body, "SiteId")).equals(BackendServer.str(home, "siteID"))) {
                String address = BackendServer.str(home, "gpMeterIP");
                JsonArray bytes = commands.getAsJsonArray(command).deepCopy();
                for (char c : address.toCharArray()) {
                    bytes.add(c - '0');
                }
                JsonObject item = new JsonObject();
                item.addProperty("MeterAddress", address);
                item.add("McByteArray", bytes);
                items.add(item);
            }
        }
        return items.size() == 0 ? BackendServer.status(2) : list("CommandByteArrayData", items);
    }

    /** A list upload: its items are kept (in the seed array `into`, if given); none is refused. */
    private void upload(BackendServer s, String endpoint, String listKey, String notSavedKey, String into) {
        s.add(endpoint, true, (user, arg, body) -> {
            if (!body.has(listKey) || !body.get(listKey).isJsonArray()) {
                return BackendServer.status(1);
            }
            for (JsonElement item : body.getAsJsonArray(listKey)) {
                if (into != null) {
                    seedArray(into).add(item.deepCopy());
                } else {
                    kept.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(item.deepCopy());
                }
            }
            JsonObject answer = BackendServer.status(0);
            answer.add(notSavedKey, new JsonArray());
            return answer;
        });
    }

    /** dcu_info_save {Project, <dcuTable columns>}: the DCU joins its feeder's list (Flag 5 download). */
    private JsonObject saveDcu(JsonObject body) {
        if (BackendServer.str(body, "dcuID") == null || BackendServer.str(body, "feederID") == null) {
            return BackendServer.status(1);
        }
        JsonObject row = body.deepCopy();
        row.remove("Project");
        JsonArray dcus = seedArray("dcuTable");
        for (int i = dcus.size() - 1; i >= 0; i--) {
            if (BackendServer.str(row, "dcuID").equals(BackendServer.str(dcus.get(i).getAsJsonObject(), "dcuID"))) {
                dcus.remove(i);
            }
        }
        row.addProperty("status", "pushed");
        dcus.add(row);
        return BackendServer.status(0);
    }

    /** replace_meter {Project, User, gUID, newMeterSerialNo, newMeterAddress...}: the home gets the new meter. */
    private JsonObject replaceMeter(JsonObject body) {
        for (JsonElement e : seedArray("homeTable")) {
            JsonObject home = e.getAsJsonObject();
            if (String.valueOf(BackendServer.str(body, "gUID")).equals(BackendServer.str(home, "gUID"))) {
                home.addProperty("gpMeterSerialNumber", BackendServer.str(body, "newMeterSerialNo"));
                home.addProperty("gpMeterIP", BackendServer.str(body, "newMeterAddress"));
                return BackendServer.status(0);
            }
        }
        return BackendServer.status(2);
    }

    /**
     * download_site_data {Project, SiteID, Flag}: CSV of the rows of one table, header first, an
     * unused row number in column 0 (the app drops it), strings quoted for the app's INSERT. Flag 5
     * gives the feeder's DCUs; 1, 2 and 3 the site's transformer, poles and homes.
     */
    JsonObject siteData(JsonObject body) {
        String flag = String.valueOf(BackendServer.str(body, "Flag"));
        String table = flag.equals("5") ? "dcuTable" : flag.equals("1") ? "transformerTable"
                : flag.equals("2") ? "poleTable" : flag.equals("3") ? "homeTable" : null;
        if (table == null) {
            return BackendServer.status(2);
        }
        String key = table.equals("dcuTable") ? "feederID" : "siteID";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seedArray(table)) {
            if (String.valueOf(BackendServer.str(body, "SiteID")).equals(BackendServer.str(e.getAsJsonObject(), key))) {
                rows.add(e.getAsJsonObject());
            }
        }
        if (rows.isEmpty()) {
            return BackendServer.status(2);
        }
        List<String> columns = new ArrayList<>(rows.get(0).keySet());
        StringBuilder csv = new StringBuilder("id," + String.join(",", columns) + "\n");
        for (int i = 0; i < rows.size(); i++) {
            csv.append(i + 1);
            for (String column : columns) {
                JsonElement v = rows.get(i).get(column);
                csv.append(',').append(v == null || v.isJsonNull() ? "''"
                        : v.getAsJsonPrimitive().isNumber() ? v.getAsString()
                        : "'" + v.getAsString().replace("'", "''") + "'");
            }
            csv.append('\n');
        }
        JsonObject answer = new JsonObject();
        answer.addProperty(BackendServer.TEXT_BODY, csv.toString());
        return answer;
    }
}
