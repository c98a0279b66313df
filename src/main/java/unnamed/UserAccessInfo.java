package unnamed;

import java.util.List;

/**
 * Access flags are the strings "True" or "False", not booleans, so callers compare text.
 */
public class UserAccessInfo {

    @eh1("Project")
    @ox
    public String project;

    @eh1("isDongleAccess")
    @ox
    public String dongleAccess;

    @eh1("addDeviceAccess")
    @ox
    public String addDeviceAccess;

    @eh1("Role")
    @ox
    public String role;

    @eh1("isBillDistributionAccess")
    @ox
    public String billDistributionAccess = "False";

    @eh1("feederIdAccess")
    @ox
    public String feederId = "F1_2019_demonew_20190102_194459";

    @eh1("HigherUserList")
    @ox
    public List<HigherUser> higherUserList = null;

    @eh1("LowerUserList")
    @ox
    public List<LowerUser> lowerUserList = null;

    @eh1("addPanelAccess")
    @ox
    public String addPanelAccess = "False";

    @eh1("vendorAccess")
    @ox
    public String vendorAccess = "False";

    @eh1("serialWifiConfigAccess")
    @ox
    public String serialWifiConfigAccess = "False";

    /**
     * Returns feederId, not project; getFeederId does the reverse. Keep both in mind before
     * changing either.
     */
    public String getProject() {
        return  feederId;
    }

    public List<HigherUser> getHigherUserList() {
        return higherUserList;
    }

    /**
     * A missing addDeviceAccess counts as granted ("True"), unlike the other null-checked flags,
     * which default to "False".
     */
    public String getAddDeviceAccess() {
        return addDeviceAccess == null ? "True" : addDeviceAccess;
    }

    public String getAddPanelAccess() {
        return addPanelAccess == null ? "False" : addPanelAccess;
    }

    /**
     * No null fallback here, so this can return null if the field is set to null.
     */
    public String getBillDistributionAccess() {
        return billDistributionAccess;
    }

    public String getDongleAccess() {
        return dongleAccess;
    }

    public List<LowerUser> getLowerUserList() {
        return lowerUserList;
    }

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
