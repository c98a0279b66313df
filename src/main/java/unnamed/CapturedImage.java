package unnamed;

import android.graphics.Bitmap;

/** A photo taken or picked for a form: its (scaled) bitmap and the file name it is saved under. */
public class CapturedImage {
    public final Bitmap bitmap;
    public final String fileName;

    public CapturedImage(Bitmap bitmap, String fileName) {
        this.bitmap = bitmap;
        this.fileName = fileName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getFileName() {
        return fileName;
    }
}
