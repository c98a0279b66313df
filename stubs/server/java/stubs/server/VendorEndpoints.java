/*
 * Stand-in for the backend's vendor endpoints (the vendor screens under
 * com.dorsatro.fieldforce.VendorModule) and for the old-assets host that ShowOldMeters reads
 * (https://assets.fieldforce.example/old-assets/meters/all?vendorId=<id>; the setting
 * fieldforce.oldAssetsUrl points the app here, at <base>old-assets/meters/all?vendorId=).
 *
 * It answers from seed-vendor.json (vendors with their sites and flags, the meters allotted to
 * them lot by lot, their site-wise bills and old assets) and from what it is sent: a lot
 * verification sets the lot's status and keeps its issue (meters not received, extra meters), a
 * bill verification accepts or rejects the bills of a date, a site-access request is kept.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static stubs.server.BackendServer.status;
import static stubs.server.BackendServer.str;

final class VendorEndpoints {

    private final BackendServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> lotIssues = new HashMap<>();   // vendorId/lot -> {AssetsNotReceived, ExtraAssets}

    private VendorEndpoints(BackendServer server) {
        this.server = server;
        this.seed = server.seed();
    }

    static void register(BackendServer s) {
        s.addSeed("seed-vendor.json");
        VendorEndpoints v = new VendorEndpoints(s);
        s.add("get_vendor_access_control", true, (user, arg, body) -> v.access(user, body));
        s.add("request_sites_access", true, (user, arg, body) -> v.requestSites(user, body));
        s.add("get_vendor_meters_list", true, (user, arg, body) -> v.meters(body));
        s.add("vendor_lot_verification", true, (user, arg, body) -> v.verifyLot(body));
        s.add("get_vendor_lot_issue_data", true, (user, arg, body) -> v.lotIssue(body));
        s.add("get_vendor_bills_list", true, (user, arg, body) -> v.bills(body));
        s.add("vendor_bill_lot_verification", true, (user, arg, body) -> v.verifyBills(body));
        s.add("get_vendor_billing_data", true, (user, arg, body) -> v.billing(body));
        s.add("get_asset_life_cycle", true, (user, arg, body) -> v.lifeCycle(body));
        s.add("old-assets", false, (user, arg, body) -> v.oldAssets(arg));
    }

    private JsonObject vendorOf(JsonObject user, String project) {
        for (JsonElement e : seed.getAsJsonArray("vendors")) {
            JsonObject vendor = e.getAsJsonObject();
            if (str(vendor, "username").equalsIgnoreCase(str(user, "username")) && str(vendor, "project").equalsIgnoreCase(String.valueOf(project))) {
                return vendor;
            }
        }
        return null;
    }

    /** The vendor's assets (of a lot, if given). */
    private JsonArray assets(String vendorId, String lot) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("vendorAssets")) {
            JsonObject asset = e.getAsJsonObject();
            if (str(asset, "VendorId").equals(vendorId) && (lot == null || str(asset, "LotNumber").equals(lot))) {
                list.add(asset);
            }
        }
        return list;
    }

    /** get_vendor_access_control {project}: the vendor's sites, the project's sites to ask for, flags and ids. */
    private JsonObject access(JsonObject user, JsonObject body) {
        JsonObject vendor = vendorOf(user, str(body, "project"));
        if (vendor == null) {
            return status(1);
        }
        JsonObject answer = status(0);
        JsonArray names = new JsonArray();
        JsonArray ids = new JsonArray();
        JsonArray labels = new JsonArray();
        JsonArray granted = vendor.getAsJsonArray("sites");
        for (JsonElement e : server.findProject(str(vendor, "project")).getAsJsonArray("sites")) {
            JsonObject site = e.getAsJsonObject();
            if (granted.contains(site.get("id"))) {
                names.add(str(site, "name"));
            }
            ids.add(str(site, "id"));
            labels.add(str(site, "id") + " " + str(site, "name"));
        }
        answer.add("siteNames", names);
        answer.add("siteIds", ids);
        answer.add("siteLabels", labels);
        for (String key : new String[]{"lotAccessFlag", "surveyAccessFlag", "vendorId", "id"}) {
            answer.add(key, vendor.get(key));
        }
        return answer;
    }

    /** request_sites_access {project, sites_list: "[ids]"}: the request is kept with the vendor. */
    private JsonObject requestSites(JsonObject user, JsonObject body) {
        JsonObject vendor = vendorOf(user, str(body, "project"));
        if (vendor == null) {
            return status(1);
        }
        JsonArray sites = JsonParser.parseString(str(body, "sites_list")).getAsJsonArray();
        if (!vendor.has("requestedSites")) {
            vendor.add("requestedSites", new JsonArray());
        }
        vendor.getAsJsonArray("requestedSites").addAll(sites);
        JsonObject answer = status(0);
        answer.addProperty("message", "Access requested for " + sites.size() + " site(s)");
        return answer;
    }

    /** get_vendor_meters_list {project, vendor_id}: the assets allotted to the vendor (AssetData). */
    private JsonObject meters(JsonObject body) {
        JsonObject answer = status(0);
        answer.add("AssetDetails", assets(str(body, "vendor_id"), null));
        return answer;
    }

    /** vendor_lot_verification: the lot's assets get the verification's status and date; an issue is kept. */
    private JsonObject verifyLot(JsonObject body) {
        String vendorId = str(body, "VendorId");
        String lot = str(body, "LotNumber");
        JsonArray lotAssets = assets(vendorId, lot);
        if (lotAssets.isEmpty()) {
            return status(2);
        }
        JsonObject issue = new JsonObject();
        issue.add("AssetsNotReceived", body.get("MetersNotReceivedList").isJsonArray() ? body.get("MetersNotReceivedList") : new JsonArray());
        issue.add("ExtraAssets", body.get("ExtraMetersReceivedList").isJsonArray() ? body.get("ExtraMetersReceivedList") : new JsonArray());
        boolean ok = "YES".equals(str(body, "LotVerifiedOk")) && issue.getAsJsonArray("AssetsNotReceived").isEmpty()
                && issue.getAsJsonArray("ExtraAssets").isEmpty();
        String state = ok ? "vendor_verification_success" : "vendor_verification_failed";
        for (JsonElement e : lotAssets) {
            JsonObject asset = e.getAsJsonObject();
            asset.addProperty("CurrentStatus", state);
            asset.addProperty("CurrentStatusDate", LocalDate.now().toString());
            JsonArray life = JsonParser.parseString(str(asset, "AssetLifeJson")).getAsJsonArray();
            JsonObject node = new JsonObject();
            node.addProperty("date", LocalDate.now().toString());
            node.addProperty("state", ok ? "Verified by vendor" : "Verification failed");
            life.add(node);
            asset.addProperty("AssetLifeJson", life.toString());
        }
        if (!ok) {
            lotIssues.put(vendorId + "/" + lot, issue);
        }
        return status(0);
    }

    /** get_vendor_lot_issue_data: the issue kept for the lot (Status 200), 2 if none. */
    private JsonObject lotIssue(JsonObject body) {
        JsonObject issue = lotIssues.get(str(body, "VendorId") + "/" + str(body, "LotNumber"));
        if (issue == null) {
            return status(2);
        }
        JsonObject answer = issue.deepCopy();
        answer.addProperty("Status", 200);
        return answer;
    }

    /** get_vendor_bills_list {project, vendor_id, allotment_date, allotment_status}: Status 200 and the bills ("" matches all). */
    private JsonObject bills(JsonObject body) {
        JsonArray bills = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("vendorBills")) {
            JsonObject bill = e.getAsJsonObject();
            String date = str(body, "allotment_date");
            String state = str(body, "allotment_status");
            if (str(bill, "vendorId").equals(str(body, "vendor_id")) && (date == null || date.isEmpty() || str(bill, "date").equals(date))
                    && (state == null || state.isEmpty() || str(bill, "status").equalsIgnoreCase(state))) {
                bills.add(bill);
            }
        }
        JsonObject answer = status(200);
        answer.add("bills", bills);
        return answer;
    }

    /** vendor_bill_lot_verification {VendorId, CurrentStatusDate, LotVerifiedOk}: that date's bills become Accepted or Rejected. */
    private JsonObject verifyBills(JsonObject body) {
        int count = 0;
        for (JsonElement e : seed.getAsJsonArray("vendorBills")) {
            JsonObject bill = e.getAsJsonObject();
            if (str(bill, "vendorId").equals(str(body, "VendorId")) && str(bill, "date").equals(str(body, "CurrentStatusDate"))) {
                bill.addProperty("status", "YES".equals(str(body, "LotVerifiedOk")) ? "Accepted" : "Rejected");
                count++;
            }
        }
        return status(count == 0 ? 2 : 0);
    }

    /** get_vendor_billing_data {VendorId, StartDate, EndDate | LotNumber}: the vendor's meters allotted then (or of the lot). */
    private JsonObject billing(JsonObject body) {
        String lot = str(body, "LotNumber");
        JsonArray meters = new JsonArray();
        JsonObject vendor = null;
        for (JsonElement e : assets(str(body, "VendorId"), lot)) {
            JsonObject asset = e.getAsJsonObject();
            String allotted = str(asset, "AllottedDate");
            if (lot == null && (allotted.compareTo(str(body, "StartDate")) < 0 || allotted.compareTo(str(body, "EndDate")) > 0)) {
                continue;
            }
            JsonObject meter = new JsonObject();
            meter.add("MeterSerialNo", asset.get("SerialNo"));
            meter.add("MeterIp", asset.get("MeterIP"));
            for (String key : new String[]{"ScNo", "BillingMru", "Ldp", "CurrentStatus", "CurrentStatusDate", "Ci", "Cci", "Billed"}) {
                meter.add(key, asset.get(key));
            }
            meter.addProperty("Allotted", "Yes");
            meters.add(meter);
        }
        for (JsonElement e : seed.getAsJsonArray("vendors")) {
            if (str(e.getAsJsonObject(), "vendorId").equals(str(body, "VendorId"))) {
                vendor = e.getAsJsonObject();
            }
        }
        JsonObject answer = status(meters.isEmpty() ? 2 : 0);
        answer.add("VendorData", meters);
        JsonObject auth = new JsonObject();
        auth.add("VendorId", vendor == null ? null : vendor.get("vendorId"));
        auth.add("VendorName", vendor == null ? null : vendor.get("name"));
        answer.add("AuthData", auth);
        return answer;
    }

    /** get_asset_life_cycle {Project, MeterIP, ScNo}: the meter's stages (MeterDetails); Status 2 if unknown. */
    private JsonObject lifeCycle(JsonObject body) {
        for (JsonElement e : seed.getAsJsonArray("vendorAssets")) {
            JsonObject asset = e.getAsJsonObject();
            if (str(asset, "Project").equals(str(body, "Project")) && str(asset, "MeterIP").equals(str(body, "MeterIP"))
                    && str(asset, "ScNo").equals(str(body, "ScNo"))) {
                JsonObject answer = status(0);
                for (String key : new String[]{"SerialNo", "ScNo", "DCUNo", "CurrentStatusDate", "MeterIP"}) {
                    answer.add(key, asset.get(key));
                }
                answer.add("AssetLifeJSON", JsonParser.parseString(str(asset, "AssetLifeJson")));
                return answer;
            }
        }
        return status(2);
    }

    /** GET old-assets/meters/all?vendorId=<id>: the vendor's replaced (old) meters. */
    private JsonObject oldAssets(String arg) {
        String vendorId = arg.substring(arg.indexOf("vendorId=") + "vendorId=".length());
        JsonArray meters = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("oldAssets")) {
            if (str(e.getAsJsonObject(), "vendor_id").equals(vendorId)) {
                meters.add(e);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("meters", meters);
        return answer;
    }
}
