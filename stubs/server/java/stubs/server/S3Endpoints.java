/*
 * Stand-in for Amazon S3 and the Cognito identity pool its credentials come from, which can't be
 * had here; a part of the backend stand-in, served by its HTTP server under /aws/ (the app's
 * setting fieldforce.awsUrl points the served AWS SDK's clients at it, see unnamed.S3Clients).
 *
 *   /aws/cognito  the identity pool, as the SDK calls it (JSON, header X-Amz-Target):
 *                 GetId {IdentityPoolId} gives a new identity of that pool; GetCredentialsForIdentity
 *                 {IdentityId} gives temporary credentials (an access key, secret, session token,
 *                 expiry in an hour) that it remembers.
 *   /aws/s3/      S3 with path-style addressing, for requests signed with a key the pool issued
 *                 (else 403): PUT and HEAD bucket, GET bucket (ListObjects, prefix and delimiter),
 *                 PUT object (plain or aws-chunked bodies), GET and HEAD object, GET / (ListBuckets).
 *                 It keeps the buckets and objects in memory; tests read them with object() and keys().
 *
 * It also answers the uploads that name what went to S3: save_complaint and save_asset_route_status
 * keep what they are sent and report as not saved the records whose pictures are not in S3.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static stubs.server.BackendServer.str;

public class S3Endpoints implements HttpHandler {

    public static final String CONTEXT = "/aws/";
    private static final Pattern ACCESS_KEY = Pattern.compile("Credential=([^/,\\s]+)");

    private final Map<String, TreeMap<String, byte[]>> buckets = new TreeMap<>();  // bucket -> key -> bytes
    // The pool's identities and keys outlive one server, as the service's do: the SDK keeps them in the app's process.
    private static final Map<String, String> identities = Collections.synchronizedMap(new HashMap<>());  // identity id -> pool id
    private static final Map<String, Long> accessKeys = Collections.synchronizedMap(new HashMap<>());    // access key -> expiry (ms)

    /** Serves S3 and the identity pool beside the backend, and adds the upload endpoints that refer to S3. */
    public static void register(BackendServer s) {
        S3Endpoints s3 = new S3Endpoints();
        s.addContext(CONTEXT, s3);
        s.add("save_complaint", true, (user, arg, body) -> s3.notStored(body, "ListOfCompliant", "ComplaintId", "ComplaintNotSaved",
                "FIELDFORCEAPPCOMPLAINT/" + str(user, "username") + "/IMAGES/", r -> Arrays.asList(str(r, "Image1"), str(r, "Image2"))));
        // A workflow image step's dataValues are "label:fileName" pairs, comma separated.
        s.add("save_asset_route_status", true, (user, arg, body) -> s3.notStored(body, "AssetRouteData", "id", "NotUpdatedIds",
                "WORKFLOW/" + str(user, "username") + "/", r -> !"Image".equals(str(r, "instructionActionCode")) ? List.of()
                        : Arrays.stream(str(r, "dataValues").split(",")).map(p -> p.substring(p.indexOf(':') + 1)).collect(Collectors.toList())));
    }

    /** The stand-in a backend serves. */
    public static S3Endpoints of(BackendServer s) {
        return (S3Endpoints) s.context(CONTEXT);
    }

    /** The URL to give the app as its fieldforce.awsUrl setting. */
    public static String url(BackendServer s) {
        return "http://127.0.0.1:" + s.getPort() + CONTEXT;
    }

    /** The bytes of an object, or null. */
    public synchronized byte[] object(String bucket, String key) {
        Map<String, byte[]> objects = buckets.get(bucket);
        return objects == null ? null : objects.get(key);
    }

    /** Keeps an object, as a PUT does (for the parts' seeds). */
    public synchronized void put(String bucket, String key, byte[] content) {
        buckets.computeIfAbsent(bucket, b -> new TreeMap<>()).put(key, content);
    }

    /** The keys of a bucket's objects under the prefix. */
    public synchronized List<String> keys(String bucket, String prefix) {
        return buckets.getOrDefault(bucket, new TreeMap<>()).keySet().stream().filter(k -> k.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * Status 0 if each record's named pictures are in S3 under the folder (in the app's bucket), else
     * Status 2 with the ids of the records whose pictures are missing.
     */
    private synchronized JsonObject notStored(JsonObject body, String list, String id, String failedKey, String folder,
                                              Function<JsonObject, List<String>> pictures) {
        JsonArray failed = new JsonArray();
        for (JsonElement e : body.has(list) ? body.getAsJsonArray(list) : new JsonArray()) {
            for (String name : pictures.apply(e.getAsJsonObject())) {
                if (name != null && !name.isEmpty() && object("example-fieldforce", folder + name) == null) {
                    failed.add(e.getAsJsonObject().get(id));
                    break;
                }
            }
        }
        JsonObject answer = BackendServer.status(failed.size() == 0 ? 0 : 2);
        answer.add(failedKey, failed);
        return answer;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getRawPath().substring(CONTEXT.length());
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.startsWith("cognito")) {
                    reply = cognito(exchange.getRequestHeaders().getFirst("X-Amz-Target"), JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                } else if (!authorised(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    reply = error(403, "InvalidAccessKeyId", "The access key was not issued by the identity pool");
                } else {
                    reply = s3(exchange, path.replaceFirst("^s3/?", ""), body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "InternalError", String.valueOf(e));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.code);
        exchange.getResponseHeaders().putAll(reply.headers);
        boolean empty = reply.body.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(reply.code, empty ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!empty) out.write(reply.body);
        }
    }

    // ---- the identity pool ----

    private Reply cognito(String target, JsonObject body) {
        JsonObject answer = new JsonObject();
        String action = target == null ? "" : target.substring(target.indexOf('.') + 1);
        if (action.equals("GetId") && body.has("IdentityPoolId")) {
            String pool = body.get("IdentityPoolId").getAsString();
            String identity = pool.split(":")[0] + ":" + UUID.randomUUID();
            identities.put(identity, pool);
            answer.addProperty("IdentityId", identity);
        } else if (action.equals("GetCredentialsForIdentity") && identities.containsKey(str(body, "IdentityId"))) {
            String key = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
            long expiry = System.currentTimeMillis() + 3_600_000L;
            accessKeys.put(key, expiry);
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", key);
            credentials.addProperty("SecretKey", UUID.randomUUID().toString());
            credentials.addProperty("SessionToken", UUID.randomUUID().toString());
            credentials.addProperty("Expiration", expiry / 1000);
            answer.add("IdentityId", body.get("IdentityId"));
            answer.add("Credentials", credentials);
        } else {
            answer.addProperty("__type", action.isEmpty() ? "UnknownOperationException" : "ResourceNotFoundException");
            answer.addProperty("message", "No such identity pool or identity");
            return new Reply(400, "application/x-amz-json-1.1", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "application/x-amz-json-1.1", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private boolean authorised(String authorization) {
        Matcher m = ACCESS_KEY.matcher(authorization == null ? "" : authorization);
        return m.find() && accessKeys.getOrDefault(m.group(1), 0L) > System.currentTimeMillis();
    }

    // ---- S3 ----

    private Reply s3(HttpExchange exchange, String path, byte[] body) throws Exception {
        String method = exchange.getRequestMethod();
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : URLDecoder.decode(path.substring(slash + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
        if (bucket.isEmpty()) {
            StringBuilder xml = new StringBuilder("<ListAllMyBucketsResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Owner><ID>stand-in</ID></Owner><Buckets>");
            buckets.keySet().forEach(b -> xml.append("<Bucket><Name>").append(b).append("</Name><CreationDate>").append(Instant.EPOCH).append("</CreationDate></Bucket>"));
            return xml(200, xml.append("</Buckets></ListAllMyBucketsResult>"));
        }
        TreeMap<String, byte[]> objects = buckets.get(bucket);
        if (key.isEmpty()) {
            if (method.equals("PUT")) {
                buckets.putIfAbsent(bucket, new TreeMap<>());
                return new Reply(200, "application/xml", new byte[0]).header("Location", "/" + bucket);
            }
            if (objects == null) {
                return error(404, "NoSuchBucket", "The specified bucket does not exist");
            }
            return method.equals("HEAD") ? new Reply(200, "application/xml", new byte[0]) : xml(200, list(bucket, objects, query(exchange)));
        }
        if (objects == null) {
            return error(404, "NoSuchBucket", "The specified bucket does not exist");
        }
        if (method.equals("PUT")) {
            String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
            byte[] content = sha != null && sha.startsWith("STREAMING-") ? unchunk(body) : body;
            objects.put(key, content);
            return new Reply(200, "application/xml", new byte[0]).header("ETag", etag(content));
        }
        byte[] content = objects.get(key);
        if (content == null) {
            return error(404, "NoSuchKey", "The specified key does not exist");
        }
        return new Reply(200, "application/octet-stream", content).header("ETag", etag(content))
                .header("Last-Modified", "Thu, 01 Jan 1970 00:00:00 GMT").header("Content-Length", String.valueOf(content.length));
    }

    /** ListObjects: the keys under the prefix, those with the delimiter after it folded into common prefixes. */
    private static StringBuilder list(String bucket, TreeMap<String, byte[]> objects, Map<String, String> query) throws Exception {
        String prefix = query.getOrDefault("prefix", "");
        String delimiter = query.getOrDefault("delimiter", "");
        boolean encode = "url".equals(query.get("encoding-type"));
        StringBuilder xml = new StringBuilder("<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Name>").append(bucket)
                .append("</Name><Prefix>").append(encoded(prefix, encode)).append("</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys>")
                .append(encode ? "<EncodingType>url</EncodingType>" : "").append("<IsTruncated>false</IsTruncated>");
        TreeSet<String> common = new TreeSet<>();
        for (Map.Entry<String, byte[]> o : objects.entrySet()) {
            String k = o.getKey();
            int cut = delimiter.isEmpty() || !k.startsWith(prefix) ? -1 : k.indexOf(delimiter, prefix.length());
            if (!k.startsWith(prefix)) {
                continue;
            } else if (cut >= 0) {
                common.add(k.substring(0, cut + delimiter.length()));
            } else {
                xml.append("<Contents><Key>").append(encoded(k, encode)).append("</Key><LastModified>").append(Instant.EPOCH)
                        .append("</LastModified><ETag>").append(etag(o.getValue())).append("</ETag><Size>").append(o.getValue().length)
                        .append("</Size><StorageClass>STANDARD</StorageClass></Contents>");
            }
        }
        for (String p : common) {
            xml.append("<CommonPrefixes><Prefix>").append(encoded(p, encode)).append("</Prefix></CommonPrefixes>");
        }
        return xml.append("</ListBucketResult>");
    }

    /** The payload of an aws-chunked body: chunks of "hex-size;chunk-signature=...\r\n", the bytes, "\r\n", until size 0. */
    static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = indexOfCrlf(body, at);
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static int indexOfCrlf(byte[] b, int from) {
        for (int i = from; i + 1 < b.length; i++) {
            if (b[i] == '\r' && b[i + 1] == '\n') return i;
        }
        return b.length;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String encoded(String s, boolean encode) {
        return encode ? URLEncoder.encode(s, StandardCharsets.UTF_8) : s.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static String etag(byte[] content) throws NoSuchAlgorithmException {
        return "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(content)) + "\"";
    }

    private static Reply xml(int code, StringBuilder xml) {
        return new Reply(code, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int code, String s3Code, String message) {
        return xml(code, new StringBuilder("<Error><Code>").append(s3Code).append("</Code><Message>").append(message)
                .append("</Message><RequestId>stand-in</RequestId></Error>"));
    }

    private static final class Reply {
        final int code;
        final byte[] body;
        final Map<String, List<String>> headers = new HashMap<>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.body = body;
            header("Content-Type", type);
        }

        Reply header(String name, String value) {
            headers.put(name, List.of(value));
            return this;
        }
    }
}
