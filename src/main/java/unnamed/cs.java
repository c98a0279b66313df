/*
 * A store keyed by strings that maps a key to a File and takes either a Bitmap or an InputStream
 * for a key; the write methods return a boolean and may throw IOException.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface cs {
    File get(String key);
    boolean b(String key, Bitmap bitmap) throws IOException;
    boolean a(String key, InputStream inputStream, rc0.a editor) throws IOException;
}
