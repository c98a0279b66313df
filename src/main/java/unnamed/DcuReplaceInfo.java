package unnamed;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of get_dcu_replace_info: the replacements recorded for a DCU.
 */
public class DcuReplaceInfo {
    @Expose
    public List<DcuItem> items;

    public List<DcuItem> getItems() {
        return items;
    }
}
