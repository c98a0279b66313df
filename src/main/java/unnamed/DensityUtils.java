package unnamed;

import android.content.res.Resources;

/** Density conversions of the chart copies (MPAndroidChart's Utils); only what ZoomState uses. */
public final class DensityUtils {
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
