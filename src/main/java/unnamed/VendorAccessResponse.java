package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of get_vendor_access_control: the vendor's sites and which vendor sections it may open.
 * Kept in the session (FieldForceSession.setSessionHelper) for the vendor id.
 */
public class VendorAccessResponse {
    @SerializedName("Status")
    @Expose
    public int status;
    @Expose
    public ArrayList<String> siteNames;
    @Expose
    public ArrayList<String> siteIds;
    @Expose
    public ArrayList<String> siteLabels;
    @Expose
    public int lotAccessFlag;
    @Expose
    public int surveyAccessFlag;
    @Expose
    public String vendorId;
    @Expose
    public String id;

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getSiteNames() {
        return siteNames;
    }

    public ArrayList<String> getSiteIds() {
        return siteIds;
    }

    public ArrayList<String> getSiteLabels() {
        return siteLabels;
    }

    public int getLotAccessFlag() {
        return lotAccessFlag;
    }

    public int getSurveyAccessFlag() {
        return surveyAccessFlag;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getId() {
        return id;
    }
}
