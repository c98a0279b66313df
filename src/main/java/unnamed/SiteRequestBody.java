/*
 * Gson request body that carries a request time stamp and an attachment under those JSON keys;
 * @Expose includes both when Gson serializes only exposed fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class SiteRequestBody {

    @SerializedName("requestTimeStamp")
    @Expose
    public String requestTimeStamp;

    @SerializedName("attachment")
    @Expose
    public String attachment;

    public SiteRequestBody(final String requestTimeStamp, final String attachmentDiff) {
        // The attachmentDiff argument is stored as attachment.
        this.requestTimeStamp = requestTimeStamp;
        this.attachment = attachmentDiff;
    }
}
