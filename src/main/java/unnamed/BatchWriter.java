package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The entry store: each exporter's JSON goes to "<key>.json" in the store directory, replacing an
 * earlier file of the same key.
 */
public class BatchWriter {
    public File dir;

    public BatchWriter(File dir) {
        this.dir = dir;
    }

    public void write(GridSnapshotExporter exporter, String key) throws StoreException, CommandException {
        String json = exporter.toJson().toString();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, key + ".json"), false);
            try {
                out.write(json.getBytes());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new StoreException("store error: write " + key);
        }
    }
}
