package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Opens the entry store in a directory (SurveyExporter.exportToStore: "/store" on external
 * storage).
 */
public class BatchWriterFactory {

    public BatchWriter open(Context context, String path) throws StoreException {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            throw new StoreException("store error: no directory " + path);
        }
        return new BatchWriter(dir);
    }
}
