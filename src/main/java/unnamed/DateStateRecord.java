/*
 * Gson model with two exposed string fields, date and state, read from JSON keys of the same
 * names.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class DateStateRecord {

    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("state")
    @Expose
    public String state;

    public String getDate() {
        return date;
    }

    public String getState() {
        return state;
    }

}
