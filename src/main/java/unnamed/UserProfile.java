package unnamed;

import java.util.List;

public class UserProfile {
    @JsonKey("Username")
    @JsonExpose
    public String username;

    @JsonKey("Name")
    @JsonExpose
    public String name;

    /**
     * Boxed Integer and Boolean fields can be null, and unboxing a null into int or boolean throws
     * NullPointerException.
     */
    @JsonKey("SyncInterval")
    @JsonExpose
    public Integer syncInterval;

    @JsonKey("Image")
    @JsonExpose
    public String image;

    @JsonKey("MobileNo")
    @JsonExpose
    public String mobileNo;

    @JsonKey("NotificationTime")
    @JsonExpose
    public String notificationTime;

    @JsonKey("LeaveFeatureStatus")
    @JsonExpose
    public String leaveFeatureStatus;

    @JsonKey("OfficeStartTime")
    @JsonExpose
    public String officeStartTime;

    @JsonKey("IsOnlineStatus")
    @JsonExpose
    public Boolean isOnlineStatus;

    @JsonKey("Token")
    @JsonExpose
    public String token;

    @JsonKey("FFMAccess")
    @JsonExpose
    public String ffmAccess;

    @JsonKey("UserRole")
    @JsonExpose
    public String userRole;

    @JsonKey("Gender")
    @JsonExpose
    public String gender;

    @JsonKey("BloodGroup")
    @JsonExpose
    public String bloodGroup;

    @JsonKey("Email")
    @JsonExpose
    public String email;

    @JsonKey("Address")
    @JsonExpose
    public String address;

    /**
     * Starts at 60000 rather than null, so a new instance reports 60000 until a value is assigned.
     */
    @JsonKey("LocationTrackingInterval")
    @JsonExpose
    public Integer locationTrackingInterval = 60000;

    /**
     * Both lists start as null, not empty, so callers must check before iterating.
     */
    @JsonKey("ListOfAccessFFM")
    @JsonExpose
    public List<UserAccessInfo> listOfAccessFFM = null;

    @JsonKey("UserAttendance")
    @JsonExpose
    public List<AttendanceRecord> userAttendance = null;

    /**
     * Holds "OFFICE" until a value is assigned.
     */
    @JsonKey("UserProject")
    @JsonExpose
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
     * Returns the stored list itself, so changes made through it change this profile.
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
