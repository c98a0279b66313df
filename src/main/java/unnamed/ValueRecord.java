package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The readings of one load-survey entry (MeterData less its times), as SurveyExporter hands them
 * to an EntryRecord for the store.
 */
public class ValueRecord {
    public Context context;
    public double voltage;
    public double current;
    public double maximumDemand;
    public double powerFactor;
    public double frequency;
    public double kwhConsumed;
    public double kvahConsumed;
    public double cumulativeCount;
    public double interval;
    public byte status;

    public ValueRecord(Context context) {
        this.context = context;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject j = new JSONObject();
        j.put("voltage", voltage);
        j.put("current", current);
        j.put("maximum_demand", maximumDemand);
        j.put("power_factor", powerFactor);
        j.put("frequency", frequency);
        j.put("kwh_consumed", kwhConsumed);
        j.put("kvah_consumed", kvahConsumed);
        j.put("cumulative_count", cumulativeCount);
        j.put("interval", interval);
        j.put("status", status);
        return j;
    }

    public void setVoltage(double voltage) { this.voltage = voltage; }
    public void setCurrent(double current) { this.current = current; }
    public void setMaximumDemand(double maximumDemand) { this.maximumDemand = maximumDemand; }
    public void setPowerFactor(double powerFactor) { this.powerFactor = powerFactor; }
    public void setFrequency(double frequency) { this.frequency = frequency; }
    public void setKwhConsumed(double kwhConsumed) { this.kwhConsumed = kwhConsumed; }
    public void setKvahConsumed(double kvahConsumed) { this.kvahConsumed = kvahConsumed; }
    public void setCumulativeCount(double cumulativeCount) { this.cumulativeCount = cumulativeCount; }
    public void setInterval(double interval) { this.interval = interval; }
    public void setStatus(byte status) { this.status = status; }
}
