package com.dorsatro.fieldforce.Databases.Orm.DataTables;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The signed-in user's profile as the Room table tabProfileData keeps it, one row per username. */
@Entity(tableName = "tabProfileData")
public class ProfileData {
    @PrimaryKey
    @NonNull
    public String username = "";
    @NonNull
    public String name = "";
    @NonNull
    public String mobileNumber = "";
    @NonNull
    public String gender = "";
    @NonNull
    public String userRole = "";
    @NonNull
    public String profilePicUrl = "";
    @NonNull
    public String profileImageData = "";
    @NonNull
    public String email = "";
    @NonNull
    public String bloodGroup = "";
    @NonNull
    public String address = "";
    public int syncStatus;
    public int syncImageStatus;
}
