/*
 * Request handler base: perform turns a request plus headers into an ApiResponse.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

public abstract class ApiRequest implements RequestHandler {
    public abstract ApiResponse perform(Request<?> request, Map<String, String> headers) throws IOException, JSONException;
}
