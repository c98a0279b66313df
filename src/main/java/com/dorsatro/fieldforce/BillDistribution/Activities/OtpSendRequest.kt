/*
 * Builds the Volley POST that asks the server to send an OTP to a consumer's mobile number.
 * getBody writes scNo, mobileNumber and flag as UTF-8 JSON. getHeaders adds an Authorization
 * header built from the session token. getBodyContentType names that JSON type, and the parsed
 * JSON reply goes to the listener passed in.
 */
package com.dorsatro.fieldforce.BillDistribution.Activities

import org.json.JSONException
import org.json.JSONObject

import unnamed.FieldForceSession
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

open class OtpSendRequest(
    postURL: String,
    private val scNo: String,
    private val mobile: String,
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
            requestBody.put("flag", flag)
        } catch (e: JSONException) {
            e.printStackTrace()
            "in  exception $e"
        }
        return requestBody.toString().toByteArray(Charsets.UTF_8)
    }

    override fun getHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        val session = FieldForceSession(activity.context)
        // The token is read each time Volley builds the headers, not when the request is
        // constructed.
        headers["Authorization"] = "GP ${session.getToken()}"
        return headers
    }

    override fun getBodyContentType(): String {
        return "application/json; charset=utf-8"
    }
}
