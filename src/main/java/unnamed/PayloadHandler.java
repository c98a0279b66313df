/*
 * Exposes a start and end index and handles a Volley error.
 */
package unnamed;

import com.android.volley.VolleyError;

public interface PayloadHandler {
    int getStartIndex();

    int getEndIndex();

    void handlePayload(VolleyError error) throws VolleyError;
}
