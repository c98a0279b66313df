/*
 * Tells whether a color reads as light from its RGB channels, ignoring alpha.
 */
package unnamed;

import android.graphics.Color;

public class ColorUtils2 {
    public static boolean isLightColor(int color) {
        // Weights sum to 1, so gray 128 scores 128 (not light) and white scores 255.
        return Math.sqrt(
                Color.red(color) * Color.red(color) * .241 +
                        Color.green(color) * Color.green(color) * .691 +
                        Color.blue(color) * Color.blue(color) * .068) > 130;
    }
}
