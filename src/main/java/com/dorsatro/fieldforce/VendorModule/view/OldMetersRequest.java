/*
 * Builds an authenticated Volley GET request that expects a JSON object back. The owning activity
 * supplies the context from which the session token is read each time headers are built.
 */
package com.dorsatro.fieldforce.VendorModule.view;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import unnamed.FieldForceSession;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;
import com.android.volley.Response;

public final class OldMetersRequest extends JsonObjectRequest {
    /**
     * getContext() is read on this activity whenever headers are built, so its context must
     * already be set before the request is queued.
     */
    public final ShowOldMetersAllotmentActivity activity;
    @NotNull
        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<String, String>();
            // The token is read through a new session object on every call and sent after the "GP
            // " prefix.
            headers.put("Authorization", "GP " + (new FieldForceSession(activity.getContext())).getToken());
            return headers;
        }

        @NotNull
        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

    public OldMetersRequest(String url, ShowOldMetersAllotmentActivity activity ,Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, null, responseListener, errorListener);
        this.activity = activity;
    }
}
