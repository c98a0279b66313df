package unnamed;

/**
 * Holds a date and state pair, read and written under the JSON keys "date" and "state".
 */
public class DateStateRecord {

    @JsonKey("date")
    @JsonExposed
    public String date;
    @JsonKey("state")
    @JsonExposed
    public String state;

    public String getDate() {
        return date;
    }

    public String getState() {
        return state;
    }

}
