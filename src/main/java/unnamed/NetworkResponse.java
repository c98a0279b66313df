/*
 * Holds one response: status, body, headers as both a map and a list, a not-modified flag and a
 * network time. A constructor given only one header form derives the other. Every path ends in the
 * six-argument constructor, which wraps the list in an unmodifiable view but stores the map as
 * passed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NetworkResponse {

    public final int statusCode;

    public final byte[] data;

    public final Map<String, String> headersMap;

    public final List<w60> allHeaders;

    public final boolean notModified;

    public final long networkTimeMs;

    @Deprecated
    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headersMap, boolean notModified, long networkTimeMs) {
        this(statusCode, data, headersMap, convertToHeaderList(headersMap), notModified, networkTimeMs);
    }

    /**
     * Null gives null and an empty map gives an empty list; otherwise the list has one w60 per
     * entry, in the map's iteration order.
     */
    public static List<w60> convertToHeaderList(Map<String, String> headersMap) {
        if (headersMap == null) {
            return null;
        } else if (headersMap.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<w60> headerList = new ArrayList<>(headersMap.size());

            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                headerList.add(new w60(entry.getKey(), entry.getValue()));
            }

            return headerList;
        }
    }

    public static Map<String, String> convertToHeaderMap(List<w60> allHeaders) {
        if (allHeaders == null) {
            return null;
        } else if (allHeaders.isEmpty()) {
            return Collections.emptyMap();
        } else {
            // Keys compare ignoring case. For items whose a() values are Set-Cookie and then
            // set-cookie, the map keeps the first key with the later b() value.
            Map<String, String> headersMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

            for (w60 header : allHeaders) {
                headersMap.put(header.a(), header.b());
            }

            return headersMap;
        }
    }

    public NetworkResponse(int statusCode, byte[] data, boolean notModified, long networkTimeMs, List<w60> allHeaders) {
        this(statusCode, data, convertToHeaderMap(allHeaders), allHeaders, notModified, networkTimeMs);
    }

    @Deprecated
    public NetworkResponse(byte[] data, Map<String, String> headersMap) {
        // Defaults to status 200, not modified false and time 0.
        this(200, data, headersMap, false, 0L);
    }

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headersMap, List<w60> allHeaders, boolean notModified, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headersMap = headersMap;
        if (allHeaders == null) {
            this.allHeaders = null;
        } else {
            this.allHeaders = Collections.unmodifiableList(allHeaders);
        }

        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }
}
