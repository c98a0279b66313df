/*
 * Sets and reads the tint list and tint mode of an ImageView. After either setter applies its
 * change, API 21 gets an extra step: when the view has both a drawable and a tint list, the
 * drawable's state is synced to the view and the same drawable is set again so the new tint is
 * drawn.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

public class ImageViewCompat {

    public static void setTintList(ImageView paramImageView, ColorStateList paramColorStateList) {
        int version = Build.VERSION.SDK_INT;
        paramImageView.setImageTintList(paramColorStateList);
        // API 21 does not refresh the drawable after a tint change
        if (version == 21) {
            Drawable drawable = paramImageView.getDrawable();
            boolean hasTint = (paramImageView.getImageTintList() != null);
            if (drawable != null) {
                if (hasTint) {
                    if (drawable.isStateful()) {
                        // A stateful drawable gets the view's current state so a state-dependent
                        // tint resolves to the color for that state.
                        drawable.setState(paramImageView.getDrawableState());
                    }
                    paramImageView.setImageDrawable(drawable);
                }
            }
        }
    }

    public static void setTintMode(ImageView paramImageView, PorterDuff.Mode paramMode) {
        int version = Build.VERSION.SDK_INT;
        paramImageView.setImageTintMode(paramMode);
        // API 21 does not refresh the drawable after a tint change
        if (version == 21) {
            Drawable drawable = paramImageView.getDrawable();
            // Only the presence of a tint list is checked here, so changing the mode while no tint
            // list is set skips the refresh.
            boolean hasTint = (paramImageView.getImageTintList() != null);
            if (drawable != null) {
                if (hasTint) {
                    if (drawable.isStateful()) {
                        drawable.setState(paramImageView.getDrawableState());
                    }
                    paramImageView.setImageDrawable(drawable);
                }
            }
        }
    }

    public static ColorStateList getTintList(ImageView paramImageView) {
        return paramImageView.getImageTintList();
    }

    public static PorterDuff.Mode getTintMode(ImageView paramImageView) {
        return paramImageView.getImageTintMode();
    }

}
