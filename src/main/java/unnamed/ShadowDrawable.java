/*
 * Gives drawables static size adjustments that allow for a shadow around a rounded corner.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawable extends Drawable {

    public static final double cos45 = Math.cos(Math.toRadians(45));

    public static float adjustForShadow(float size, float corner, boolean shadowAdded) {
        if (shadowAdded) {
            // Adds the part of the corner radius cut off along the diagonal. 1 - cos45 is about
            // 0.29, so size 10 with corner 4 gives about 11.17.
            final float adjusted = (float) (size + (1 - cos45) * corner);
            return adjusted;
        }

        return size;
    }

    public static float adjustForShadowScaled(float size, float corner, boolean shadowAdded) {
        if (shadowAdded) {
            // The size is scaled by 1.5 first, even when no shadow is added.
            final float adjusted = (float) (size * 1.5f + (1 - cos45) * corner);
            return adjusted;
        }
        return size * 1.5f;
    }
}
