package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Load survey settings sent with SET_SURVEY_PARAMS: 12 bytes, the layout
 * MeterReportFormatter.formatLoadProfileHeader reads back (little-endian): year (2 bytes), month
 * (1-12), day, an unused zero byte, hour, minute, second, then the interval in minutes (4 bytes).
 */
public class LoadSurveyParams {
    public Date startTime = Calendar.getInstance().getTime();
    public int interval = 0;

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public byte[] toBytes() {
        Calendar c = Calendar.getInstance();
        c.setTime(startTime);
        byte[] data = new byte[12];
        data[0] = (byte) c.get(Calendar.YEAR);
        data[1] = (byte) (c.get(Calendar.YEAR) >>> 8);
        data[2] = (byte) (c.get(Calendar.MONTH) + 1);
        data[3] = (byte) c.get(Calendar.DAY_OF_MONTH);
        data[5] = (byte) c.get(Calendar.HOUR_OF_DAY);
        data[6] = (byte) c.get(Calendar.MINUTE);
        data[7] = (byte) c.get(Calendar.SECOND);
        data[8] = (byte) interval;
        data[9] = (byte) (interval >>> 8);
        data[10] = (byte) (interval >>> 16);
        data[11] = (byte) (interval >>> 24);
        return data;
    }
}
