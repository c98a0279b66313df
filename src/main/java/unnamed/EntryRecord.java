package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One load-survey entry for the store: the entry's time and its readings (ValueRecord). It is
 * kept under its time, and GridSnapshotExporter lists its readings as snapshots.
 */
public class EntryRecord {
    public Context context;
    public Calendar time;
    public List<ValueRecord> values = new ArrayList<>();

    public EntryRecord(Context context) {
        this.context = context;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    public void addValue(ValueRecord value) {
        values.add(value);
    }

    /**
     * The store key: the entry's time in epoch milliseconds.
     */
    public String getKey() {
        return String.valueOf(time.getTimeInMillis());
    }

    public EntryRecord copyFrom(EntryRecord other) {
        time = other.time;
        values.addAll(other.values);
        return this;
    }

    /**
     * One object per reading, each with the entry's time as MeterData prints it.
     */
    public JSONArray getSnapshotList() throws JSONException {
        JSONArray list = new JSONArray();
        for (ValueRecord value : values) {
            JSONObject snapshot = value.toJson();
            snapshot.put("time", ReportUtils.formatDateTimeColon(time));
            list.put(snapshot);
        }
        return list;
    }
}
