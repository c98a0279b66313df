package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Value holder for one wifi data record. Each field maps to the JSON key given in its SerializedName
 * annotation.
 */
public final class PropertyWifiDataWrapper {

    @SerializedName("Id")
    public int id;
    @SerializedName("SerialNo")
    @NotNull
    public String serialNo;
    @SerializedName("SiteId")
    @NotNull
    public String siteId;
    @SerializedName("FeederId")
    @NotNull
    public String feederId;
    @SerializedName("WifiData")
    @NotNull
    public String wifiData;
    @SerializedName("Time")
    @NotNull
    public String time;
    @SerializedName("User")
    @NotNull
    public String user;

    public PropertyWifiDataWrapper(
            int id, @NotNull String serialNo,
            @NotNull String siteId, @NotNull String feederId,
            @NotNull String wifiData, @NotNull String time,
            @NotNull String user
    ) {
        super();
        // Every string field is checked for null before any field is assigned. id is a primitive
        // and needs no check.
        Intrinsics.checkNotNullParameter(serialNo, "serialNo");
        Intrinsics.checkNotNullParameter(siteId, "siteId");
        Intrinsics.checkNotNullParameter(feederId, "feederId");
        Intrinsics.checkNotNullParameter(wifiData, "wifiData");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(user, "user");
        this.id = id;
        this.serialNo = serialNo;
        this.siteId = siteId;
        this.feederId = feederId;
        this.wifiData = wifiData;
        this.time = time;
        this.user = user;
    }

    @NotNull
    public final String getFeederId() {
        return feederId;
    }

    @NotNull
    public final String getSerialNo() {
        return serialNo;
    }

    @NotNull
    public final String getSiteId() {
        return siteId;
    }

    @NotNull
    public final String getTime() {
        return time;
    }

    @NotNull
    public final String getUser() {
        return user;
    }

    /**
     * Two records are equal only when all seven fields match: id by value, and the strings through
     * Intrinsics.areEqual.
     */
    @Override
    public boolean equals(@Nullable Object other0) {
        if (this == other0) {
            return true;
        }
        if (!(other0 instanceof PropertyWifiDataWrapper)) {
            return false;
        }
        PropertyWifiDataWrapper propertyWifiDataWrapper = (PropertyWifiDataWrapper) other0;
        if (id != propertyWifiDataWrapper.id) {
            return false;
        }

        if (!Intrinsics.areEqual(serialNo, propertyWifiDataWrapper.serialNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(siteId, propertyWifiDataWrapper.siteId)) {
            return false;
        }

        if (!Intrinsics.areEqual(feederId, propertyWifiDataWrapper.feederId)) {
            return false;
        }
        if (!Intrinsics.areEqual(wifiData, propertyWifiDataWrapper.wifiData)) {
            return false;
        }
        if (!Intrinsics.areEqual(time, propertyWifiDataWrapper.time)) {
            return false;
        }
        if (!Intrinsics.areEqual(user, propertyWifiDataWrapper.user)) {
            return false;
        }
        return true;
    }

    @NotNull
    public final String getWifiData() {
        return wifiData;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, using the same fields as
        // equals so equal records hash equally. Example with only the first two fields: id 1 and a
        // serialNo hash of 5 give 1*31+5 = 36. Calls hashCode on each string directly, relying on
        // the constructor's non-null checks.
        return ((((((id * 31 + serialNo.hashCode()) * 31 + siteId.hashCode()) * 31 +
                feederId.hashCode()) * 31 + wifiData.hashCode()) * 31 + time.hashCode()) * 31 + user.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        // Lists every field in declaration order, including wifiData and user.
        return "PropertyWifiDataWrapper(id=" + id + ", serialNo=" +
                serialNo + ", siteId=" + siteId + ", feederId=" + feederId + ", wifiData=" +
                wifiData + ", time=" + time + ", user=" + user + ")";
    }
}
