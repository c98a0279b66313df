package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One DCU replacement (old DCU grid id, the new DCU number and the SIM and dongle swapped), as stored
 * in the dcuReplacementDataTable table, read from get_dcu_replace_info and sent with
 * save_dcu_replace_info. The JSON keys are the table's column names.
 */
public class DcuItem {
    @Expose
    public int id;
    @SerializedName("dcuGridID")
    @Expose
    public String dcuGridId;
    @SerializedName("siteID")
    @Expose
    public String siteId;
    @Expose
    public String replacementType;
    @Expose
    public String user;
    @Expose
    public String time;
    @Expose
    public double latitude;
    @Expose
    public double longitude;
    @SerializedName("newDCUNumber")
    @Expose
    public String newDcuNumber;
    @SerializedName("oldSIMNo")
    @Expose
    public String oldSimNo;
    @SerializedName("newSIMNo")
    @Expose
    public String newSimNo;
    @Expose
    public String oldDongleNo;
    @Expose
    public String newDongleNo;

    public DcuItem(int id, String dcuGridId, String siteId, String replacementType, String user, String time, double latitude, double longitude, String newDcuNumber, String oldSimNo, String newSimNo, String oldDongleNo, String newDongleNo) {
        this.id = id;
        this.dcuGridId = dcuGridId;
        this.siteId = siteId;
        this.replacementType = replacementType;
        this.user = user;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.newDcuNumber = newDcuNumber;
        this.oldSimNo = oldSimNo;
        this.newSimNo = newSimNo;
        this.oldDongleNo = oldDongleNo;
        this.newDongleNo = newDongleNo;
    }

    public int getId() {
        return id;
    }

    public String getDcuGridId() {
        return dcuGridId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getReplacementType() {
        return replacementType;
    }

    public String getUser() {
        return user;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNewDcuNumber() {
        return newDcuNumber;
    }

    public String getOldSimNo() {
        return oldSimNo;
    }

    public String getNewSimNo() {
        return newSimNo;
    }

    public String getOldDongleNo() {
        return oldDongleNo;
    }

    public String getNewDongleNo() {
        return newDongleNo;
    }
}
