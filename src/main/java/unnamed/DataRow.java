package unnamed;

import java.util.List;
import java.util.Map;

/** One entry of a local data list: its field names in display order and each field's value. */
public class DataRow {
    public final List<String> headers;
    public final Map<String, String> values;

    public DataRow(List<String> headers, Map<String, String> values) {
        this.headers = headers;
        this.values = values;
    }
}
