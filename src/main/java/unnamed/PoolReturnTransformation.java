/*
 * Handles a returned bitmap by passing it straight to the image viewport's applyBitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public final class PoolReturnTransformation implements BitmapHandler {
    @Override
    public void returnToPool(
            Bitmap toBeReturned, ImageViewport imageViewport, MemoryCacheSource memoryCacheSource) {
        imageViewport.applyBitmap(toBeReturned);
    }
}
