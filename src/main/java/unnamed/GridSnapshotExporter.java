/*
 * Serializes a grid snapshot: the store starts as a new EntryRecord for the context and the name
 * as a fixed default, and toJson writes them out as grid_name and snapshot_list.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class GridSnapshotExporter {

    public EntryRecord snapshotStore;
    public String gridName;
    public Context context;

    public GridSnapshotExporter(Context context) {
        this.context = context;
        snapshotStore = new EntryRecord(context);
        gridName = "basestring";
    }

    public JSONObject toJson() throws CommandException {
        JSONObject gridJson = new JSONObject();
        try {
            gridJson.put("grid_name", gridName);
            gridJson.put("snapshot_list", snapshotStore.getSnapshotList());
        } catch (JSONException e) {
            // JSON write failures are printed and rethrown as CommandException, so callers see
            // only that one checked type.
            e.printStackTrace();
            throw new CommandException("Error in Json object write");
        }
        return gridJson;
    }

    public void setSnapshotStore(EntryRecord snapshotStore) {
        // A null argument fails this instanceof test, so it leaves the current store in place.
        if (!(snapshotStore instanceof EntryRecord)) return;

        this.snapshotStore = new EntryRecord(context).copyFrom(snapshotStore);

    }

}
