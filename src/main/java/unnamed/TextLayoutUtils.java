/*
 * Stateless static helpers for drawing text on Android. They measure a layout's widest line and
 * build a `StaticLayout` carrying an alpha span. They map gravity to `Layout.Alignment` with
 * right-to-left handling, and decide whether a layout reads right to left. They also map integer
 * codes to blend modes, scale rectangles, set up typefaces, clamp widths and hit-test points. No
 * method depends on another's state.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

import java.text.Bidi;

public class TextLayoutUtils {

    /**
     * Returns 0 for a null layout or one with no lines.
     */
    public static float maxLineWidth(Layout layout) {
        float max = 0;

        if (layout != null) {
            int count = layout.getLineCount();

            for (int i = 0; i < count; i++) {
                float width = layout.getLineWidth(i);
                max = Math.max(max, width);
            }
        }

        return max;
    }

    public static StaticLayout createStaticLayout(CharSequence charSequence, TextPaint textPaint, int width, Layout.Alignment
            alignment, float alpha) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(charSequence);
        // `SPAN_INCLUSIVE_INCLUSIVE` covers the whole text, and text later inserted at either end
        // also takes the alpha.
        spannable.setSpan(new AlphaSpan(alpha), 0, spannable.length(), SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        CharSequence text = spannable;

        StaticLayout layout;
        // API 23 and above use the builder; older versions use the constructor with spacing
        // multiplier 1, extra spacing 0 and no font padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, charSequence.length(), textPaint, width);
            builder.setAlignment(alignment);
            layout = builder.build();
        } else {
            layout = new StaticLayout(text, textPaint, width, alignment, 1.0f, 0.0f, false);
        }

        return layout;
    }

    /**
     * Returns true unconditionally, so `resolveAlignment` always takes its first branch.
     */
    public static boolean isRtlSupported() {
        return true;
    }

    @SuppressLint("RtlHardcoded")
    public static Layout.Alignment resolveAlignment(Resources res, int gravity, CharSequence str) {
        int alignment;

        if (TextLayoutUtils.isRtlSupported()) {
            // Start and end are swapped only when the app layout is right-to-left and `Bidi` finds
            // the whole string right-to-left. The swap applies only when gravity equals exactly
            // START or END, so START|TOP is left as is.
            int layoutDirection = res.getConfiguration().getLayoutDirection();

            if (str != null && layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                Bidi b = new Bidi(str.toString(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);

                if (b.isRightToLeft()) {
                    // Need to swap in case the view gravity has been explicitly set because it relates to physical position (LEFT / RIGHT)
                    // See Gravity.getAbsoluteGravity
                    if (gravity == Gravity.START) {
                        gravity = Gravity.END;
                    } else if (gravity == Gravity.END) {
                        gravity = Gravity.START;
                    }
                }
            }

            // Turns relative START/END into LEFT/RIGHT for the layout direction. Example: RTL
            // layout, RTL text, START becomes END, which resolves to LEFT and then `ALIGN_NORMAL`.
            alignment = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        } else {
            if ((gravity & Gravity.START) == Gravity.START) {
                alignment = Gravity.LEFT;
            } else if ((gravity & Gravity.END) == Gravity.END) {
                alignment = Gravity.RIGHT;
            } else {
                alignment = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            }
        }

        // Only exact LEFT, CENTER_HORIZONTAL or RIGHT match. A value with vertical bits, such as
        // LEFT|CENTER_VERTICAL, falls through to `ALIGN_NORMAL`.
        switch (alignment) {
            case Gravity.LEFT:
                return Layout.Alignment.ALIGN_NORMAL;
            case Gravity.CENTER_HORIZONTAL:
                return Layout.Alignment.ALIGN_CENTER;
            case Gravity.RIGHT:
                return Layout.Alignment.ALIGN_OPPOSITE;
        }

        return Layout.Alignment.ALIGN_NORMAL;
    }

    /**
     * Normal alignment with a left-to-right first character defers to the app's layout direction.
     * `ALIGN_OPPOSITE` with a right-to-left first character gives false. Every other case follows
     * the text: for example, `ALIGN_OPPOSITE` with a left-to-right first character gives true, and
     * `ALIGN_CENTER` with one gives false.
     */
    public static boolean isRtlAligned(Layout layout, Resources res) {
        boolean isRTL = false;

        if (layout != null) {
            boolean isAlignOpposite = layout.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE;
            boolean isLineRTL = layout.isRtlCharAt(0);

            boolean isTextRTL = isAlignOpposite || isLineRTL;

            // If alignment is the default one
            if (!isTextRTL && layout.getAlignment() == Layout.Alignment.ALIGN_NORMAL) {
                // Check app's layout direction (aligned to view / app's layout direction if section is dynamic)
                // If App is not RTL then section is not RTL
                isRTL = res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            } else if (layout.getAlignment() != Layout.Alignment.ALIGN_OPPOSITE || !isLineRTL) {
                // Otherwise follow the text direction, except for opposite-aligned RTL text
                isRTL = isTextRTL;
            }
        }

        return isRTL;
    }

    @SuppressWarnings("deprecation")
    public static PorterDuff.Mode toPorterDuffMode(int mode, PorterDuff.Mode defaultMode) {
        // Codes 3, 5, 9, 14, 15 and 16 map to fixed modes; any other code returns `defaultMode`.
        // `ADD` is looked up by name with `valueOf`.
        switch (mode) {
            case 3: {
                return PorterDuff.Mode.SRC_OVER;
            }
            case 5: {
                return PorterDuff.Mode.SRC_IN;
            }
            case 9: {
                return PorterDuff.Mode.SRC_ATOP;
            }
            case 14: {
                return PorterDuff.Mode.MULTIPLY;
            }
            case 15: {
                return PorterDuff.Mode.SCREEN;
            }
            case 16: {
                return PorterDuff.Mode.valueOf("ADD");
            }

            default: {
                return defaultMode;
            }
        }
    }

    /**
     * A factor of 1 copies `src` unchanged. `srcEndX` and `srcEndY` are half the width and height.
     */
    public static void scaleRect(PointF center, RectF src, RectF dst, float factor, boolean maintainRatioAndCircularSize) {
        if (factor == 1.0f) {
            dst.set(src);
        } else {
            float srcEndX = src.centerX() - src.left;
            float srcEndY = src.centerY() - src.top;

            // Growing in this mode adds the same margin to every side: the smaller half-size
            // growth. Example: a 100×50 rect at factor 2 grows by min(50, 25) = 25 on each side,
            // giving 150×100. `center` is ignored here.
            if (maintainRatioAndCircularSize && factor > 1.0f) {
                float difference = Math.min(srcEndX * factor - srcEndX, srcEndY * factor - srcEndY);
                dst.left = src.left - difference;
                dst.top = src.top - difference;
                dst.right = src.right + difference;
                dst.bottom = src.bottom + difference;
            } else {
                // Scales each edge's distance from `center` by `factor`. Example: edges 0 and 100,
                // center x 50, factor 0.5 give 25 and 75. A zero width or height divides by zero
                // and yields non-finite floats rather than an exception.
                float scaledX = srcEndX * factor;
                dst.left = center.x - (center.x - src.left) / srcEndX * scaledX;
                float scaledY = factor * srcEndY;
                dst.top = center.y - (center.y - src.top) / srcEndY * scaledY;
                dst.right = center.x + scaledX * ((src.right - center.x) / srcEndX);
                dst.bottom = center.y + scaledY * ((src.bottom - center.y) / srcEndY);
            }
        }
    }

    public static void applyTypeface(TextPaint textPaint, Typeface typeface, int style) {
        // With a style, `styleDiff` holds the requested bits the typeface lacks, and these are
        // faked. Example: style BOLD|ITALIC (3) on a bold-only face gives diff 2, so skew is −0.25
        // and fake bold is off. Without a style, the paint's fake bold and skew are left
        // untouched.
        if (style > 0) {
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(style);
            } else {
                typeface = Typeface.create(typeface, style);
            }

            textPaint.setTypeface(typeface);

            int styleDiff = style & ~(typeface != null ? typeface.getStyle() : 0);
            textPaint.setFakeBoldText((styleDiff & Typeface.BOLD) != 0);
            textPaint.setTextSkewX((styleDiff & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else if (typeface != null) {
            textPaint.setTypeface(typeface);
        } else {
            // Text style for the content is normal, use default typeface
            textPaint.setTypeface(Typeface.defaultFromStyle(style));
        }
    }

    public static Typeface createTypeface(String family, int fallbackFamily, int style) {
        Typeface typeface = null;

        if (family != null) {
            typeface = Typeface.create(family, style);
        }

        // Used when no family name was given or creating from it returned null. Fallback codes 1–3
        // choose sans, serif or monospace; any other code passes a null family to
        // `Typeface.create`.
        if (typeface == null) {
            switch (fallbackFamily) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
            }
            typeface = Typeface.create(typeface, style);
        }

        return typeface;
    }

    /**
     * Takes the bounds width, or `minBoundsWidth` when bounds are null, minus padding on both
     * sides, capped at `outerWidth`, with a floor of 80. Example: outer 500, bounds width 300,
     * padding 20 gives 260; bounds width 100 gives 60, raised to 80.
     */
    public static float clampWidth(float outerWidth, Rect bounds, int minBoundsWidth, float paddingWidth) {
        int boundsWidth = (bounds != null) ? bounds.right - bounds.left : minBoundsWidth;
        float newWidth = Math.min(outerWidth, boundsWidth - (2 * paddingWidth));
        return Math.max(80.0f, newWidth);
    }

    /**
     * Shrinks the rect by `radius` on every side and uses strict comparisons, so points on the
     * inset edge count as outside.
     */
    public static boolean isInsideRect(Rect rect, int radius, int touchPointX, int touchPointY) {
        return (((touchPointX > (rect.left + radius)) &&
                (touchPointX < (rect.right - radius))) &&
                ((touchPointY > (rect.top + radius)) &&
                        (touchPointY < (rect.bottom - radius))));
    }

    /**
     * Compares squared distance with squared radius. The comparison is strict, so a point exactly
     * on the circle is outside.
     */
    public static boolean isInsideCircle(float touchPointX, float touchPointY, PointF center, float radius) {
        return Math.pow(touchPointX - center.x, 2) + Math.pow(touchPointY - center.y, 2) < Math.pow(radius, 2);
    }

}
