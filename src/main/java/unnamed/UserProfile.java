/*
 * Gson data model for a user profile. @SerializedName ties each public field to a JSON key, and
 * @Expose marks the field for Gson setups that only handle exposed fields. The getters return the
 * fields as stored, with no copying or defaulting.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

import java.util.List;

public class UserProfile {
    @SerializedName("Username")
    @Expose
    public String username;

    @SerializedName("Name")
    @Expose
    public String name;

    /**
     * syncInterval has no initializer, so it is null when the key is missing, and unboxing it into
     * an int would then throw a NullPointerException.
     */
    @SerializedName("SyncInterval")
    @Expose
    public Integer syncInterval;

    @SerializedName("Image")
    @Expose
    public String image;

    @SerializedName("MobileNo")
    @Expose
    public String mobileNo;

    @SerializedName("NotificationTime")
    @Expose
    public String notificationTime;

    @SerializedName("LeaveFeatureStatus")
    @Expose
    public String leaveFeatureStatus;

    @SerializedName("OfficeStartTime")
    @Expose
    public String officeStartTime;

    /**
     * Declared as Boolean rather than boolean, so a missing key leaves null instead of false.
     */
    @SerializedName("IsOnlineStatus")
    @Expose
    public Boolean isOnlineStatus;

    @SerializedName("Token")
    @Expose
    public String token;

    @SerializedName("FFMAccess")
    @Expose
    public String ffmAccess;

    @SerializedName("UserRole")
    @Expose
    public String userRole;

    @SerializedName("Gender")
    @Expose
    public String gender;

    @SerializedName("BloodGroup")
    @Expose
    public String bloodGroup;

    @SerializedName("Email")
    @Expose
    public String email;

    @SerializedName("Address")
    @Expose
    public String address;

    /**
     * Defaults to 60000 through the field initializer, which runs because Gson can use the
     * implicit no-argument constructor. A payload without this key keeps that value.
     */
    @SerializedName("LocationTrackingInterval")
    @Expose
    public Integer locationTrackingInterval = 60000;

    /**
     * Both lists start as null rather than empty, so callers must check before iterating.
     */
    @SerializedName("ListOfAccessFFM")
    @Expose
    public List<UserAccessInfo> listOfAccessFFM = null;

    @SerializedName("UserAttendance")
    @Expose
    public List<AttendanceRecord> userAttendance = null;

    /**
     * Defaults to "OFFICE" in the same way as locationTrackingInterval.
     */
    @SerializedName("UserProject")
    @Expose
    public String userProject = "OFFICE";

    public String getAddress() {
        return this.address;
    }

    public String getBloodGroup() {
        return this.bloodGroup;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFfmAccess() {
        return this.ffmAccess;
    }

    public String getGender() {
        return this.gender;
    }

    public String getImage() {
        return this.image;
    }

    public Boolean getIsOnlineStatus() {
        return this.isOnlineStatus;
    }

    public String getLeaveFeatureStatus() {
        return this.leaveFeatureStatus;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * profile.
     */
    public List<UserAccessInfo> getListOfAccessFFM() {
        return this.listOfAccessFFM;
    }

    public Integer getLocationTrackingInterval() {
        return this.locationTrackingInterval;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getName() {
        return this.name;
    }

    public String getNotificationTime() {
        return this.notificationTime;
    }

    public String getOfficeStartTime() {
        return this.officeStartTime;
    }

    public Integer getSyncInterval() {
        return this.syncInterval;
    }

    public String getToken() {
        return this.token;
    }

    public List<AttendanceRecord> getUserAttendance() {
        return this.userAttendance;
    }

    public String getUserProject() {
        return this.userProject;
    }

    public String getUserRole() {
        return this.userRole;
    }

    public String getUsername() {
        return this.username;
    }
}
