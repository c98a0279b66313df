/*
 * Stand-in for the backend's bill-distribution, data-push and checklist endpoints (part of the
 * backend stand-in, BackendServer). It answers from seed-bills.json (the IPCL project and its sites,
 * the bills of each site, the consumers opted in to e-bills, earlier data pushes, the meter-reading
 * checklists) and from what it is sent: the delivery proofs it receives become data pushes, the
 * OTPs it sends (to an in-memory SMS inbox, see sentOtp) are checked on verify, and a verified
 * consumer is opted in to e-bills.
 */
package stubs.server;

import static stubs.server.BackendServer.status;
import static stubs.server.BackendServer.str;
import static stubs.server.BackendServer.userProjects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

public final class BillEndpoints {
    private static final Map<BackendServer, BillEndpoints> PARTS = new WeakHashMap<>();

    private final BackendServer server;
    private final Map<String, JsonObject> delivered = new HashMap<>();   // ScNo -> last proof
    private final Map<String, String> otps = new HashMap<>();            // "scNo/mobile" -> OTP
    private final Map<String, String> smsInbox = new HashMap<>();        // mobile -> last OTP sent
    private final Set<String> optedIn = new HashSet<>();
    private final JsonArray pushes = new JsonArray();
    private final Random random = new Random();

    private BillEndpoints(BackendServer server) {
        this.server = server;
    }

    public static void register(BackendServer s) {
        s.addSeed("seed-bills.json");
        BillEndpoints part = new BillEndpoints(s);
        PARTS.put(s, part);
        for (JsonElement e : s.seed().getAsJsonArray("ebillOptedIn")) {
            part.optedIn.add(e.getAsString());
        }
        part.pushes.addAll(s.seed().getAsJsonArray("dataPushes").deepCopy());
        s.add("sites_billing_data_download", true, (user, arg, body) -> part.billingData(user, body));
        s.add("save_bill_distribution_proof", true, (user, arg, body) -> part.saveProofs(user, body));
        s.add("request_otp", true, (user, arg, body) -> part.requestOtp(body));
        s.add("verify_otp", true, (user, arg, body) -> part.verifyOtp(body));
        s.add("get_consumer_ebill_opt_status", true,
                (user, arg, body) -> status(part.optedIn.contains(str(body, "scNo")) ? 0 : 2));
        s.add("get_data_push_history", false, (user, arg, body) -> part.pushHistory(user));
        s.add("fetch_reading_checklist", true, (user, arg, body) -> part.readingChecklist(body));
    }

    /** The OTP last texted to this mobile number (the stand-in's SMS inbox), or null. */
    public static String sentOtp(BackendServer s, String mobile) {
        BillEndpoints part = PARTS.get(s);
        synchronized (s) {
            return part.smsInbox.get(mobile);
        }
    }

    /** POST sites_billing_data_download {SiteIDList, Project}: the sites' bills; Status 2 if none. */
    private JsonObject billingData(JsonObject user, JsonObject body) {
        String project = str(body, "Project");
        if (project == null || !userProjects(user).contains(project) || !body.has("SiteIDList")) {
            return status(2);
        }
        Set<String> wanted = new HashSet<>();
        body.getAsJsonArray("SiteIDList").forEach(e -> wanted.add(e.getAsString()));
        JsonArray sites = new JsonArray();
        JsonArray bills = new JsonArray();
        for (JsonElement e : server.seed().getAsJsonArray("bills")) {
            JsonObject bill = e.getAsJsonObject().deepCopy();
            String site = str(bill, "SiteId");
            if (wanted.contains(site)) {
                if (!sites.contains(bill.get("SiteId"))) {
                    sites.add(site);
                }
                JsonObject proof = delivered.get(str(bill, "ScNo"));
                if (proof != null) {
                    bill.add("Status", proof.get("Status"));
                }
                bill.remove("Mobile");
                bills.add(bill);
            }
        }
        if (bills.isEmpty()) {
            return status(2);
        }
        JsonObject projectSeed = server.findProject(project);
        JsonObject answer = status(0);
        answer.add("SiteId", sites);
        answer.add("BillingData", bills);
        answer.add("LocationMinimumAccuracy", projectSeed.get("locationMinimumAccuracy"));
        answer.add("LocationMaxRetry", projectSeed.get("locationMaxRetry"));
        return answer;
    }

    /** POST save_bill_distribution_proof {ListOfBillDistribution}: keeps each proof; BillNotSaved lists those without a consumer. */
    private JsonObject saveProofs(JsonObject user, JsonObject body) {
        JsonArray notSaved = new JsonArray();
        JsonArray list = body.has("ListOfBillDistribution") ? body.getAsJsonArray("ListOfBillDistribution") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject proof = e.getAsJsonObject();
            String scNo = str(proof, "ScNo");
            if (scNo == null || scNo.isEmpty()) {
                notSaved.add(proof.get("BillId"));
            } else {
                delivered.put(scNo, proof);
            }
        }
        JsonObject push = new JsonObject();
        push.addProperty("Username", str(user, "username"));
        push.addProperty("Type", "Bill Distribution");
        push.addProperty("Records", list.size() - notSaved.size());
        push.addProperty("PushTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        pushes.add(push);
        JsonObject answer = status(notSaved.isEmpty() ? 0 : 2);
        answer.add("BillNotSaved", notSaved);
        return answer;
    }

    private JsonObject findBill(String scNo) {
        for (JsonElement e : server.seed().getAsJsonArray("bills")) {
            if (e.getAsJsonObject().get("ScNo").getAsString().equals(scNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** POST request_otp {scNo, mobileNumber, flag}: texts an OTP; Status 2 unknown consumer, 3 bad number. */
    private JsonObject requestOtp(JsonObject body) {
        String scNo = str(body, "scNo");
        String mobile = str(body, "mobileNumber");
        if (findBill(scNo) == null) {
            return status(2);
        }
        if (mobile == null || !mobile.matches("[6-9][0-9]{9}")) {
            return status(3);
        }
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(scNo + "/" + mobile, otp);
        smsInbox.put(mobile, otp);
        return status(0);
    }

    /** POST verify_otp {scNo, mobileNumber, otp, flag}: 0 verified (flag 1 opts in to e-bills), 2 no OTP for this number, 4 wrong OTP. */
    private JsonObject verifyOtp(JsonObject body) {
        String scNo = str(body, "scNo");
        String sent = otps.get(scNo + "/" + str(body, "mobileNumber"));
        if (sent == null) {
            return status(2);
        }
        if (!sent.equals(str(body, "otp"))) {
            return status(4);
        }
        otps.remove(scNo + "/" + str(body, "mobileNumber"));
        if ("1".equals(str(body, "flag"))) {
            optedIn.add(scNo);
        }
        return status(0);
    }

    /** GET get_data_push_history: the user's data pushes, oldest first; Status 2 if none. */
    private JsonObject pushHistory(JsonObject user) {
        JsonArray items = new JsonArray();
        for (JsonElement e : pushes) {
            if (str(user, "username").equalsIgnoreCase(str(e.getAsJsonObject(), "Username"))) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("Username");
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            return status(2);
        }
        JsonObject answer = status(0);
        answer.add("items", items);
        return answer;
    }

    /** POST fetch_reading_checklist {Project, SiteId}: Status 200 with the site's readings, 404 with none. */
    private JsonObject readingChecklist(JsonObject body) {
        for (JsonElement e : server.seed().getAsJsonArray("readingChecklist")) {
            if (e.getAsJsonObject().get("SiteId").getAsString().equals(str(body, "SiteId"))) {
                JsonObject answer = status(200);
                answer.add("items", e.getAsJsonObject().get("items").deepCopy());
                return answer;
            }
        }
        JsonObject answer = status(404);
        answer.add("items", new JsonArray());
        return answer;
    }
}
