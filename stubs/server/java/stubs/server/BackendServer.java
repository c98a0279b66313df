/*
 * Stand-in for the app's REST backend, which can't be had here. The app calls it at
 * https://<host>/field_force/field_force_app/<endpoint> (FieldForceSession.getBaseUrl); this server
 * answers the same paths on 127.0.0.1 with JSON as the app sends and reads it.
 *
 * It answers from the seed file it ships (stubs/server/seed.json: users, projects, sites, tasks,
 * workflows, complaints, leaves) and from what it is sent: sign-in issues a token it remembers,
 * the other calls must carry "Authorization: GP <token>" (a bad or expired token gets HTTP 401,
 * which Volley reports as AuthFailureError, and the app then calls exchange_token). Each answer
 * carries the "Status" the app checks: 0 ok, 1 server error or no access, 2 none or bad
 * credentials, 3 account deactivated. Pictures the seed names ("media/x.png") are served, without
 * a token, as small one-colour images under media/.
 *
 * Besides the app's paths there are three for tests and the start command:
 *   POST /stub/force_logout  {"Username": u}  the next "logout" check tells u's app to log out
 *   POST /stub/expire_tokens {"Username": u}  u's tokens expire now (the app's next call gets 401)
 *   POST /stub/app_version   {"AppVersion": v} the "logout" check reports v as the current version
 *
 * The parts of the app (vendor, devices, survey...) add their endpoints (add) and seed files
 * (addSeed) from their own files in this folder; the constructor registers them.
 *
 * Run: java -cp <classes>:<gson jar> stubs.server.BackendServer [port, default 8080] [seed file]
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {

    public static final String PREFIX = "/field_force/field_force_app/";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** Endpoints the app calls with POST; every other app endpoint is a GET. */
    private final Set<String> postEndpoints = new HashSet<>(Set.of("signin", "exchange_token", "get_site_list"));

    /** An endpoint of a part (vendor, device, survey...): the answer for a signed-in user's request. */
    public interface Endpoint {
        JsonObject answer(JsonObject user, String arg, JsonObject body) throws IOException;
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, HttpHandler> contexts = new HashMap<>();      // path -> a part's own server

    /** An endpoint's answer holding this key is sent as plain text (e.g. a CSV download), not as JSON. */
    static final String TEXT_BODY = "text/plain body";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final JsonObject seed;
    private final long tokenLifetimeMillis;
    private HttpServer server;

    // What it keeps, in memory.
    private final Map<String, Token> tokens = new HashMap<>();                 // token -> user, expiry
    private final Set<String> forcedLogout = new HashSet<>();                  // usernames or device ids
    private final Map<String, JsonObject> lastDevice = new HashMap<>();        // username -> {Project, DeviceId}
    private final Map<String, Set<Integer>> deliveredTasks = new HashMap<>();  // username -> task ids sent
    final Map<String, Double> rechargeAmounts = new HashMap<>();               // username -> dongle bucket
    private final Map<String, List<JsonObject>> received = new HashMap<>();    // endpoint -> bodies sent

    private static final class Token {
        final String username;
        long expiresAt;

        Token(String username, long expiresAt) {
            this.username = username;
            this.expiresAt = expiresAt;
        }
    }

    /** An answer: HTTP code, content type and body. */
    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(int code, JsonObject json) {
            return new Reply(code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    public BackendServer() {
        this(null);
    }

    /** @param seedPath the seed file; null takes stubs/server/seed.json (from the working directory or the class path) */
    public BackendServer(String seedPath) {
        try {
            seed = JsonParser.parseString(readSeed(seedPath)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The parts' endpoints and seeds.
        VendorEndpoints.register(this);
        S3Endpoints.register(this);
        BillEndpoints.register(this);
        AttendanceLocationEndpoints.register(this);
        AccountEndpoints.register(this);
        SurveyEndpoints.register(this);
        DeviceEndpoints.register(this);
        DongleEndpoints.register(this);
        DongleExecutionEndpoints.register(this);
        DongleFirmwareEndpoints.register(this);
        DongleCalibrationEndpoints.register(this);
        DongleRechargeEndpoints.register(this);
        DongleSequenceEndpoints.register(this);
        DongleRfEndpoints.register(this);
        tokenLifetimeMillis = seed.get("tokenLifetimeMinutes").getAsLong() * 60_000L;
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (isObject(user, "dongle")) {
                rechargeAmounts.put(str(user, "username"), user.getAsJsonObject("dongle").get("rechargeAmount").getAsDouble());
            }
        }
    }

    private static String readSeed(String seedPath) throws IOException {
        return seedPath != null ? Files.readString(Paths.get(seedPath)) : readStubFile("seed.json");
    }

    /** A file of stubs/server: from the working directory, or from the class path. */
    static String readStubFile(String name) throws IOException {
        Path beside = Paths.get(DEFAULT_SEED).resolveSibling(name);
        if (Files.exists(beside)) {
            return Files.readString(beside);
        }
        for (String resource : new String[]{"/stubs/server/" + name, "/" + name}) {
            try (InputStream in = BackendServer.class.getResourceAsStream(resource)) {
                if (in != null) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        throw new FileNotFoundException("stub file " + name + " not found");
    }

    /** Starts serving on 127.0.0.1; port 0 takes any free port (see getPort). */
    public synchronized BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this::handle);
        server.createContext("/stub/", this::handle);
        contexts.forEach(server::createContext);
        server.start();
        return this;
    }

    /** Stops serving; not under the lock, which a request still being answered may be waiting for. */
    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The URL to give the app as its base URL, ending in "/field_force/field_force_app/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + PREFIX;
    }

    /** Adds an endpoint that a part's file answers; post: the app calls it with POST, else GET. */
    public void add(String name, boolean post, Endpoint endpoint) {
        // Two parts may answer one endpoint (the survey and the devices ask for get_survey_json):
        // the later answers first, and where it has nothing for the request (Status 2) the earlier one.
        Endpoint earlier = endpoints.get(name);
        endpoints.put(name, earlier == null ? endpoint : (user, arg, body) -> {
            JsonObject answer = endpoint.answer(user, arg, body);
            return answer.has("Status") && answer.get("Status").getAsInt() == 2 ? earlier.answer(user, arg, body) : answer;
        });
        if (post) {
            postEndpoints.add(name);
        }
    }

    /** Adds a part that answers its own protocol under a path of this server (S3, say). */
    public void addContext(String path, HttpHandler handler) {
        contexts.put(path, handler);
    }

    /** The part added under the path. */
    public HttpHandler context(String path) {
        return contexts.get(path);
    }

    /**
     * Adds a part's seed file (beside seed.json, or on the class path): its arrays are appended to the
     * seed's arrays of the same name (users, projects...), its other keys are set.
     */
    public void addSeed(String name) {
        try {
            JsonObject part = JsonParser.parseString(readStubFile(name)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                if (e.getValue().isJsonArray() && seed.has(e.getKey()) && seed.get(e.getKey()).isJsonArray()) {
                    seed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    seed.add(e.getKey(), e.getValue());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The seed, with what the parts added, for the parts' endpoints. */
    public JsonObject seed() {
        return seed;
    }

    // ---- for tests ----

    /** The next "logout" check of this user (or device id) answers LogoutFromApp "True", until the user signs in again. */
    public synchronized void forceLogout(String usernameOrDeviceId) {
        forcedLogout.add(usernameOrDeviceId);
    }

    /** The version the "logout" check reports as the current app version (the seed's appVersion until set). */
    public synchronized void setAppVersion(String version) {
        seed.addProperty("appVersion", version);
    }

    /** Every token issued to this user expires now. */
    public synchronized void expireTokens(String username) {
        for (Token t : tokens.values()) {
            if (t.username.equals(username)) {
                t.expiresAt = 0;
            }
        }
    }

    /** The tokens currently valid for this user. */
    public synchronized List<String> validTokens(String username) {
        List<String> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        tokens.forEach((token, t) -> {
            if (t.username.equals(username) && t.expiresAt > now) {
                list.add(token);
            }
        });
        return list;
    }

    /** The JSON bodies the app sent to an endpoint (e.g. "signin", "logout"), oldest first. */
    public synchronized List<JsonObject> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, List.of()));
    }

    /** The last {Project, DeviceId} a user's app sent with the logout check, or null. */
    public synchronized JsonObject lastDevice(String username) {
        return lastDevice.get(username);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JsonObject body = parseBody(raw);
            synchronized (this) {
                if (path.startsWith("/stub/")) {
                    reply = stubCommand(path.substring("/stub/".length()), body);
                } else {
                    String[] parts = path.substring(PREFIX.length()).split("/", 2);
                    String query = exchange.getRequestURI().getRawQuery();
                    reply = dispatch(exchange, parts[0], (parts.length > 1 ? parts[1] : "") + (query == null ? "" : "?" + query), body);
                    received.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, status(1));
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + reply.code);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange exchange, String endpoint, String arg, JsonObject body) throws IOException {
        if (endpoint.equals("media")) {
            return media(arg);
        }
        String method = exchange.getRequestMethod();
        if (!method.equals(postEndpoints.contains(endpoint) ? "POST" : "GET")) {
            return Reply.json(405, status(1));
        }
        switch (endpoint) {
            case "signin":
                return ok(signin(body));
            case "exchange_token":
                return ok(exchangeToken(body));
            default:
                break;
        }
        JsonObject user = authorised(exchange);
        if (user == null && !endpoint.equals("forget_password")) {     // the one call the app sends without a token
            return Reply.json(401, status(2));
        }
        String username = user == null ? null : str(user, "username");
        JsonObject answer;
        switch (endpoint) {
            case "logout":
                answer = logoutCheck(username, body);
                break;
            case "get_assigned_task":
                answer = assignedTasks(username, arg);
                break;
            case "get_workflow":
                answer = status(0);
                answer.add("WorkFlows", seed.get("workflows").deepCopy());
                answer.add("FormJson", seed.get("workflowForms").deepCopy());
                break;
            case "get_complaint_category":
                answer = status(0);
                answer.add("ComplaintCategory", seed.get("complaintCategories").deepCopy());
                break;
            case "complaint_history":
                answer = complaintHistory(username);
                break;
            case "get_leave_bucket":
                answer = leaveBucket(user);
                break;
            case "get_leave_history":
                answer = leaveHistory(user);
                break;
            case "download_dongle_json":
                answer = dongleJson(user);
                break;
            case "get_site_list":
                answer = siteList(user, body);
                break;
            case "features_access_control":
                answer = featuresAccess(user);
                break;
            default:
                if (!endpoints.containsKey(endpoint)) {
                    return Reply.json(404, status(1));
                }
                answer = endpoints.get(endpoint).answer(user, arg, body);
                if (answer.has(TEXT_BODY)) {
                    return new Reply(200, "text/plain; charset=utf-8", str(answer, TEXT_BODY).getBytes(StandardCharsets.UTF_8));
                }
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        withAbsoluteMediaUrls(answer, host == null ? getBaseUrl() : "http://" + host + PREFIX);
        return ok(answer);
    }

    private Reply stubCommand(String command, JsonObject body) {
        String username = str(body, "Username");
        switch (command) {
            case "force_logout":
                forceLogout(username);
                return ok(status(0));
            case "expire_tokens":
                expireTokens(username);
                return ok(status(0));
            case "app_version":
                setAppVersion(str(body, "AppVersion"));
                return ok(status(0));
            default:
                return Reply.json(404, status(1));
        }
    }

    /** The user whose valid token the request carries as "Authorization: GP <token>", or null. */
    private JsonObject authorised(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("GP ")) {
            return null;
        }
        Token t = tokens.get(header.substring(3).trim());
        if (t == null || t.expiresAt <= System.currentTimeMillis()) {
            return null;
        }
        JsonObject user = findUser(t.username);
        return user.get("active").getAsBoolean() ? user : null;
    }

    private String issueToken(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(username, System.currentTimeMillis() + tokenLifetimeMillis));
        return token;
    }

    // ---- endpoints ----

    /** POST signin {Username, Password}: the profile (Gson-read into UserProfile), the token and the access lists. */
    private JsonObject signin(JsonObject body) {
        JsonObject user = findUser(str(body, "Username"));
        if (user == null || !str(user, "password").equals(str(body, "Password"))) {
            return status(2);
        }
        if (!user.get("active").getAsBoolean()) {
            return status(3);
        }
        String username = str(user, "username");
        forcedLogout.remove(username);
        JsonObject answer = user.getAsJsonObject("profile").deepCopy();
        answer.addProperty("Status", 0);
        answer.addProperty("Token", issueToken(username));
        answer.add("ListOfAccessFFM", user.get("access").deepCopy());
        answer.add("UserAttendance", user.get("attendance").deepCopy());
        JsonArray surveyApps = new JsonArray();
        for (JsonElement name : user.getAsJsonArray("surveyProjects")) {
            JsonObject project = findProject(name.getAsString());
            JsonObject form = project.getAsJsonObject("surveyForm").deepCopy();
            form.addProperty("project", str(project, "name"));
            surveyApps.add(form);
        }
        answer.add("ListOfAccessSurveyApp", surveyApps);
        answer.add("SurveyPermissions", user.get("surveyPermissions").deepCopy());
        return answer;
    }

    /** POST exchange_token {OldToken}: a new token for the old one's user; the old one stops working. */
    private JsonObject exchangeToken(JsonObject body) {
        Token old = tokens.remove(str(body, "OldToken"));
        if (old == null) {
            return status(2);
        }
        if (!findUser(old.username).get("active").getAsBoolean()) {
            return status(3);
        }
        JsonObject answer = status(0);
        answer.addProperty("Token", issueToken(old.username));
        return answer;
    }

    /** GET logout: the forced-logout flag and the current app version (and it notes the device, if a body came). */
    private JsonObject logoutCheck(String username, JsonObject body) {
        String device = str(body, "DeviceId");
        if (device != null) {
            lastDevice.put(username, body);
        }
        boolean forced = forcedLogout.contains(username) || (device != null && forcedLogout.contains(device));
        JsonObject answer = status(0);
        answer.addProperty("LogoutFromApp", forced ? "True" : "False");
        answer.addProperty("AppVersion", str(seed, "appVersion"));
        return answer;
    }

    /** GET get_assigned_task/1 (sign-in: all the user's tasks) or /2 (sync: tasks not sent before). */
    private JsonObject assignedTasks(String username, String flag) {
        Set<Integer> delivered = deliveredTasks.computeIfAbsent(username, k -> new HashSet<>());
        JsonArray records = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            int id = task.get("TaskId").getAsInt();
            if (username.equalsIgnoreCase(str(task, "AssignedTo")) && !(flag.equals("2") && delivered.contains(id))) {
                records.add(task.deepCopy());
                delivered.add(id);
            }
        }
        JsonObject answer = status(0);
        answer.add("records", records);
        return answer;
    }

    /** GET complaint_history/N: the user's complaints and their current status. */
    private JsonObject complaintHistory(String username) {
        JsonArray history = new JsonArray();
        JsonArray current = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("complaints")) {
            JsonObject complaint = e.getAsJsonObject();
            if (username.equalsIgnoreCase(str(complaint, "ComplaintBy"))) {
                history.add(complaint.deepCopy());
                JsonObject state = new JsonObject();
                state.add("ComplaintId", complaint.get("ComplaintId"));
                state.add("ComplaintStatus", complaint.get("ComplaintStatus"));
                state.add("ResolvedDate", complaint.get("ResolvedDate"));
                current.add(state);
            }
        }
        JsonObject answer = status(0);
        answer.add("UserComplaintHistory", history);
        answer.add("UserComplaintCurrentStatus", current);
        return answer;
    }

    /** GET get_leave_bucket/N: this year's bucket, the verifiers and the holidays; Status 2 if the user has none. */
    private JsonObject leaveBucket(JsonObject user) {
        if (!isObject(user, "leaveBucket")) {
            return status(2);
        }
        JsonObject bucket = user.getAsJsonObject("leaveBucket").deepCopy();
        if (!bucket.has("year")) {
            bucket.addProperty("year", LocalDate.now().getYear());
        }
        JsonArray records = new JsonArray();
        records.add(bucket);
        JsonObject answer = status(0);
        answer.add("records", records);
        answer.add("verifierEmails", seed.get("verifierEmails").deepCopy());
        answer.add("nationalHolidays", seed.get("nationalHolidays").deepCopy());
        answer.add("optionalHolidays", seed.get("optionalHolidays").deepCopy());
        return answer;
    }

    /** GET get_leave_history/N: the leave requests made under the user's e-mail. */
    private JsonObject leaveHistory(JsonObject user) {
        String email = str(user.getAsJsonObject("profile"), "Email");
        JsonArray requests = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("leaveRequests")) {
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                requests.add(e.deepCopy());
            }
        }
        JsonObject answer = status(0);
        answer.add("LeaveRequestWrapper", requests);
        return answer;
    }

    /** GET download_dongle_json: the user's dongle settings and command levels; Status 2 without dongle access. */
    private JsonObject dongleJson(JsonObject user) {
        if (!isObject(user, "dongle")) {
            return status(2);
        }
        JsonObject answer = user.getAsJsonObject("dongle").deepCopy();
        answer.addProperty("Status", 0);
        answer.addProperty("rechargeAmount", rechargeAmounts.get(str(user, "username")));
        return answer;
    }

    /**
     * POST get_site_list {Project, Flag}: the project's sites as "id_name" (site_list) with their
     * names (site_name_list) for flags 0, 1 and 3, or as ids (siteList) for the bill-distribution
     * flags 2 and 4. Status 2 when the user has no access to the project.
     */
    private JsonObject siteList(JsonObject user, JsonObject body) {
        String projectName = str(body, "Project");
        JsonObject project = projectName == null ? null : findProject(projectName);
        if (project == null || !userProjects(user).contains(str(project, "name"))) {
            return status(2);
        }
        int flag = body.has("Flag") ? body.get("Flag").getAsInt() : 0;
        JsonArray idNames = new JsonArray();
        JsonArray names = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonElement e : project.getAsJsonArray("sites")) {
            JsonObject site = e.getAsJsonObject();
            idNames.add(str(site, "id") + "_" + str(site, "name"));
            names.add(str(site, "name"));
            ids.add(str(site, "id"));
        }
        JsonObject answer = status(0);
        if (flag == 2 || flag == 4) {
            answer.add("siteList", ids);
        } else {
            answer.add("site_list", idNames);
            answer.add("site_name_list", names);
            answer.addProperty("haveOnlyCIAccess", user.has("haveOnlyCIAccess") ? str(user, "haveOnlyCIAccess") : "False");
        }
        return answer;
    }

    /** GET features_access_control: the device features the user may use (AccessRights); Status 1 = no access. */
    private JsonObject featuresAccess(JsonObject user) {
        if (!isObject(user, "featuresAccess")) {
            return status(1);
        }
        JsonObject answer = user.getAsJsonObject("featuresAccess").deepCopy();
        answer.addProperty("Status", 0);
        return answer;
    }

    /** GET media/<name>.png|jpg: a small picture of one colour for the images the seed names. */
    private Reply media(String name) throws IOException {
        String format = name.endsWith(".png") ? "png" : name.endsWith(".jpg") ? "jpg" : null;
        if (format == null || !name.matches("[A-Za-z0-9_.-]+")) {
            return Reply.json(404, status(1));
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return new Reply(200, format.equals("png") ? "image/png" : "image/jpeg", out.toByteArray());
    }

    // ---- helpers ----

    JsonObject findUser(String username) {
        if (username == null) {
            return null;
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "username").equalsIgnoreCase(username.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject findProject(String name) {
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            if (str(e.getAsJsonObject(), "name").equalsIgnoreCase(name.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The projects a user works in: those of the access list and the survey projects. */
    static Set<String> userProjects(JsonObject user) {
        Set<String> names = new HashSet<>();
        for (JsonElement e : user.getAsJsonArray("access")) {
            names.add(str(e.getAsJsonObject(), "Project"));
        }
        for (JsonElement e : user.getAsJsonArray("surveyProjects")) {
            names.add(e.getAsString());
        }
        return names;
    }

    /** Seed image references ("media/x.png") become absolute URLs on this server. */
    private static void withAbsoluteMediaUrls(JsonElement element, String base) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (isMediaRef(array.get(i))) {
                    array.set(i, new JsonPrimitive(base + array.get(i).getAsString()));
                } else {
                    withAbsoluteMediaUrls(array.get(i), base);
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (isMediaRef(entry.getValue())) {
                    entry.setValue(new JsonPrimitive(base + entry.getValue().getAsString()));
                } else {
                    withAbsoluteMediaUrls(entry.getValue(), base);
                }
            }
        }
    }

    private static boolean isMediaRef(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("media/");
    }

    private static JsonObject parseBody(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static JsonObject status(int status) {
        JsonObject json = new JsonObject();
        json.addProperty("Status", status);
        return json;
    }

    private static Reply ok(JsonObject json) {
        return Reply.json(200, json);
    }

    static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean isObject(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonObject();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = new BackendServer(args.length > 1 ? args[1] : null).start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println(backend.getBaseUrl());
    }
}
