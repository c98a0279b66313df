/*
 * Builds the Volley POST that submits the OTP a consumer received, together with scNo,
 * mobileNumber and flag, for checking by the server. getBody writes the four fields as UTF-8 JSON,
 * and getHeaders adds an Authorization header from the session token. The JSON reply goes to the
 * listener passed in.
 */
package com.dorsatro.fieldforce.BillDistribution.Activities

import org.json.JSONException
import org.json.JSONObject

import unnamed.FieldForceSession
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

open class OtpVerifyRequest(
    postURL: String,
    private val scNo: String,
    private val mobile: String,
    private val otp: String,
    private val flag: String,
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
            requestBody.put("mobileNumber", mobile)
            requestBody.put("otp", otp)
            requestBody.put("flag", flag)
        } catch (e: JSONException) {
            e.printStackTrace()
            "in exception $e"
        }
        return requestBody.toString().toByteArray(Charsets.UTF_8)
    }

    override fun getHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        // The token is read each time headers are built, so one exchanged after an auth failure is
        // used by the next request.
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
