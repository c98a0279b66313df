/*
 * Builds the Volley POST that asks the server for one consumer's e-bill opt status, sending only
 * scNo as UTF-8 JSON. The headers carry an Authorization value built from the session token. The
 * caller reads the integer Status in the parsed JSON reply to decide which dialog controls to
 * show.
 */
package com.dorsatro.fieldforce.BillDistribution.Activities

import org.json.JSONException
import org.json.JSONObject

import unnamed.FieldForceSession
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

open class OtpStatusRequest(
    postURL: String,
    private val scNo: String,
    private val activity: SearchConsumerActivity,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonObjectRequest(Request.Method.POST, postURL, null, listener, errorListener) {
    /**
     * The superclass gets a null JSON object, so this override alone supplies the payload Volley
     * sends.
     */
    override fun getBody(): ByteArray {
        val requestBody = JSONObject()
        try {
            requestBody.put("scNo", scNo)
        } catch (e: JSONException) {
            e.printStackTrace()
            "in  exception $e"
        }
        return requestBody.toString().toByteArray(Charsets.UTF_8)
    }

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // A new session object on each call means the token used is the one stored when Volley
        // sends.
        val session = FieldForceSession(activity.context)
        headers["Authorization"] = "GP ${session.getToken()}"
        return headers
    }

    /**
     * Matches the UTF-8 JSON returned by getBody().
     */
    override fun getBodyContentType(): String {
        return "application/json; charset=utf-8"
    }
}
