package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of dcu_meters_status for one property (grid and site): meter counts, the time of the last
 * data point and the status of each meter.
 */
public class PropertyReportData {
    public int Status;
    public int totalMeters;
    public int totalLive;
    public String lastDataPointTime = "";
    public List<MeterStatus> meterList = new ArrayList<>();

    public int getStatus() {
        return Status;
    }

    public int getTotalMeters() {
        return totalMeters;
    }

    public int getTotalLive() {
        return totalLive;
    }

    public String getLastDataPointTime() {
        return lastDataPointTime;
    }

    public List<MeterStatus> getMeterList() {
        return meterList;
    }

    /** One meter of the property and when it last sent data. */
    public static class MeterStatus {
        public String meterSerialNo = "";
        public String meterAddress = "";
        public String roomNumber = "";
        public String lastDataPointTime = "";
        public boolean live;

        public String getMeterSerialNo() {
            return meterSerialNo;
        }

        public String getMeterAddress() {
            return meterAddress;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public String getLastDataPointTime() {
            return lastDataPointTime;
        }

        public boolean isLive() {
            return live;
        }
    }
}
