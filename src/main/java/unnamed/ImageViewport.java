/*
 * Declares what callers can read and set on an image view: size, scroll position, zoom state,
 * scale mode and content.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageViewport {
    int getHeight();

    int getWidth();

    int getScrollPosition();

    boolean applyDrawable(Drawable drawable);

    boolean applyBitmap(Bitmap bitmap);

    boolean isZoomed();

    View getImageView();

    ScaleMode getScaleMode();
}
