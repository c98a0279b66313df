/*
 * Gson model of a user's project, role and feature-access flags, plus the users above and below
 * them. The flags are strings such as "False", not booleans. The getters for add-device,
 * add-panel, vendor and serial Wi-Fi access turn null into "False", while the other getters return
 * their field as is.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class UserAccessInfo {

    @SerializedName("Project")
    @Expose
    public String project;

    @SerializedName("isDongleAccess")
    @Expose
    public String dongleAccess;

    @SerializedName("addDeviceAccess")
    @Expose
    public String addDeviceAccess;

    @SerializedName("Role")
    @Expose
    public String role;

    /**
     * Field initialisers supply the value when the key is missing from the JSON; an explicit null
     * in the JSON replaces it, which the null-checking getters cover.
     */
    @SerializedName("isBillDistributionAccess")
    @Expose
    public String billDistributionAccess = "False";

    @SerializedName("feederIdAccess")
    @Expose
    public String feederId = "F1_2019_demonew_20190102_194459";

    @SerializedName("HigherUserList")
    @Expose
    public List<HierarchyRole> higherUserList = null;

    @SerializedName("LowerUserList")
    @Expose
    public List<HierarchyRole> lowerUserList = null;

    @SerializedName("addPanelAccess")
    @Expose
    public String addPanelAccess = "False";

    @SerializedName("vendorAccess")
    @Expose
    public String vendorAccess = "False";

    @SerializedName("serialWifiConfigAccess")
    @Expose
    public String serialWifiConfigAccess = "False";

    /**
     * Returns the feederIdAccess value, not the Project value.
     */
    public String getProject() {
        return  feederId;
    }

    public List<HierarchyRole> getHigherUserList() {
        return higherUserList;
    }

    /**
     * A missing addDeviceAccess counts as not granted ("False"), like the other null-checked flags.
     */
    public String getAddDeviceAccess() {
        return addDeviceAccess == null ? "False" : addDeviceAccess;
    }

    public String getAddPanelAccess() {
        return addPanelAccess == null ? "False" : addPanelAccess;
    }

    /**
     * Has no null check, unlike getAddPanelAccess, so this can return null when the JSON sets the
     * key to null.
     */
    public String getBillDistributionAccess() {
        return billDistributionAccess;
    }

    public String getDongleAccess() {
        return dongleAccess;
    }

    public List<HierarchyRole> getLowerUserList() {
        return lowerUserList;
    }

    /**
     * Returns the Project value, while getProject returns the feederIdAccess one.
     */
    public String getFeederId() {
        return project;
    }

    public String getRole() {
        return role;
    }

    public String getSerialWifiConfigAccess() {
        return serialWifiConfigAccess == null ? "False" : serialWifiConfigAccess;
    }

    public String getVendorAccess() {
        return vendorAccess == null ? "False" : vendorAccess;
    }
}
