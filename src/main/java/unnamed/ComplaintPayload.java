/*
 * Gson maps the JSON array under the key ComplaintCategory into complaintCategories, which stays
 * null when that key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ComplaintPayload
{
    @SerializedName("ComplaintCategory")
    @Expose
    public List<ComplaintItem> complaintCategories = null;

    public List<ComplaintItem> getComplaintCategories()
    {
        return complaintCategories;
    }
}
