/*
 * Lays out and draws a tooltip's optional title and body text as two stacked static text layouts
 * placed next to an anchor rectangle. layoutPopup runs first: it builds paints and alignments,
 * stores the clip rectangle and creates the layouts. It also computes the text origin, the body's
 * offset below the title, the right-to-left shifts and the bounds. layout later rebuilds the text
 * layouts with those same paints, and draw translates the canvas by the stored offsets.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;

public class TooltipLayout implements TextDrawable {

    public Layout.Alignment titleAlignment;

    public Layout.Alignment bodyAlignment;

    public TextPaint titlePaint;

    public TextPaint bodyPaint;

    public Layout titleLayout;

    public Layout bodyLayout;

    /**
     * Copy of textX, used as the body's horizontal origin in draw.
     */
    public float layoutX;

    public RectF bounds = new RectF();

    public float textX;

    public float textY;

    /**
     * Shift subtracted from textX when drawing a right-to-left title; secondaryOffsetX does the
     * same for the body.
     */
    public float textOffsetX;

    /**
     * Vertical distance from the title's top to the body's top: the title height plus spacing, or
     * 0 without a title.
     */
    public float secondaryY;

    public float secondaryOffsetX;

    public boolean useClipRect;

    public Rect clipRect;

    /**
     * The width and height arguments are ignored; the width is recomputed exactly as in
     * layoutPopup, so layoutPopup must already have set the paints, alignments and clip settings.
     */
    @Override
    public void layout(TooltipData data, float width, float height) {
        layoutText(data, TextLayoutUtils.clampWidth(data.getWidth(), useClipRect ? clipRect : null, data.getHost().getView().getWidth(), data.getMargin()), height);
    }

    @Override
    public void draw(Canvas canvas) {
        // Translations accumulate on the canvas and are not undone here; the second one cancels
        // the title's x shift, so the body lands at layoutX - secondaryOffsetX, secondaryY below
        // the title top.
        canvas.translate(textX - textOffsetX, textY);
        if (titleLayout != null) {
            titleLayout.draw(canvas);
        }
        if (bodyLayout != null) {
            canvas.translate(-(textX - textOffsetX) + layoutX - secondaryOffsetX, secondaryY);
            bodyLayout.draw(canvas);
        }
    }

    /**
     * A null title or body clears the matching layout, so draw and the measurements skip it.
     */
    public void layoutText(TooltipData data, float width, float height) {
        if (data.getTitle() != null) {
            titleLayout = TextLayoutUtils.createStaticLayout(data.getTitle(), titlePaint, (int) width, titleAlignment, height);
        } else {
            titleLayout = null;
        }
        if (data.getBody() != null) {
            bodyLayout = TextLayoutUtils.createStaticLayout(data.getBody(), bodyPaint, (int) width, bodyAlignment, height);
        } else {
            bodyLayout = null;
        }
    }

    public void layoutPopup(TooltipData data, boolean useClipRect, Rect clipRect) {
        this.useClipRect = useClipRect;
        this.clipRect = clipRect;
        if (data.getTitle() != null) {
            titlePaint = new TextPaint();
            final int titleColor = data.getTitleColor();
            titlePaint.setColor(titleColor);
            titlePaint.setAlpha(Color.alpha(titleColor));
            titlePaint.setAntiAlias(true);
            titlePaint.setTextSize(data.getTitleSize());
            TextLayoutUtils.applyTypeface(titlePaint, data.getTitleTypeface(), data.getTitleStyle());
            titleAlignment = TextLayoutUtils.resolveAlignment(data.getHost().getResources(), data.getTitleGravity(), data.getTitle());
        }
        if (data.getBody() != null) {
            bodyPaint = new TextPaint();
            final int bodyColor = data.getBodyColor();
            bodyPaint.setColor(bodyColor);
            bodyPaint.setAlpha(Color.alpha(bodyColor));
            bodyPaint.setAntiAlias(true);
            bodyPaint.setTextSize(data.getBodySize());
            TextLayoutUtils.applyTypeface(bodyPaint, data.getBodyTypeface(), data.getBodyStyle());
            bodyAlignment = TextLayoutUtils.resolveAlignment(data.getHost().getResources(), data.getBodyGravity(), data.getBody());
        }
        final RectF rect = data.getAnchor().getRect();
        final float x = rect.centerX();
        final float y = rect.centerY();
        // Comparing the anchor's centre with the clip rectangle's centre picks the vertical side
        // and the horizontal anchoring; clipRect is read here even when useClipRect is false, so
        // it must be non-null.
        final boolean anchorBelowCenter = y > clipRect.centerY();
        final boolean anchorRightOfCenter = x > clipRect.centerX();
        final float clampWidth = TextLayoutUtils.clampWidth(data.getWidth(), useClipRect ? clipRect : null, data.getHost().getView().getWidth(), data.getMargin());
        // Height 1 is passed through to createStaticLayout during this measuring pass.
        this.layoutText(data, clampWidth, 1);
        // textWidth is the widest line over both layouts, which may be less than the layout width
        // clampWidth.
        final float textWidth = Math.max(TextLayoutUtils.maxLineWidth(titleLayout), TextLayoutUtils.maxLineWidth(bodyLayout));
        final float padding = data.getPadding();
        final float margin = data.getMargin();
        // 88 dp is converted to pixels by display density, e.g. 176 at density 2. When the check
        // passes, the text is placed relative to the anchor's x and clamped inside the margins;
        // otherwise it is pinned to the right or left edge by the margin.
        if (TextLayoutUtils.isInsideRect(clipRect, (int) (88.0f * data.getHost().getResources().getDisplayMetrics().density), (int) x, (int) y)) {
            textX = clipRect.left;
            final float min = Math.min(textWidth, clampWidth);
            if (anchorRightOfCenter) {
                textX = x - min + padding;
            }
            else {
                textX = x - min - padding;
            }
            // The right-edge clamp runs last, so it wins when the text is wider than the space
            // between the margins.
            if (textX < clipRect.left + margin) {
                textX = clipRect.left + margin;
            }
            if (textX + min > clipRect.right - margin) {
                textX = clipRect.right - margin - min;
            }
        }
        else if (anchorRightOfCenter) {
            textX = (useClipRect ? clipRect.right : data.getHost().getView().getRight()) - margin - textWidth;
        }
        else {
            textX = (useClipRect ? clipRect.left : data.getHost().getView().getLeft()) + margin;
        }
        // text goes above the anchor when the anchor sits in the lower half
        if (anchorBelowCenter) {
            textY = rect.top - padding;
            if (titleLayout != null) {
                textY -= titleLayout.getHeight();
            }
        }
        else {
            textY = rect.bottom + padding;
        }
        float textHeight = 0.0f;
        if (titleLayout != null) {
            textHeight = titleLayout.getHeight();
        }
        if (bodyLayout != null) {
            final float bodyHeight = bodyLayout.getHeight();
            // Placing the text above stacks it upward. For example, top 500, padding 10, title 40,
            // spacing 8 and body 60 give textY = 382, and the block ends at 490, which is top
            // minus padding.
            if (anchorBelowCenter) {
                textY -= bodyHeight;
                if (titleLayout != null) {
                    textY -= data.getSpacing();
                }
            }
            secondaryY = 0.0f;
            if (titleLayout != null) {
                // Without a title, secondaryY stays 0 and the body starts at the block top.
                secondaryY = textHeight + data.getSpacing();
            }
            textHeight = secondaryY + bodyHeight;
        }
        layoutX = textX;
        textOffsetX = 0.0f;
        secondaryOffsetX = 0.0f;
        // When isRtlAligned reports true for a layout, draw shifts it left by clampWidth -
        // textWidth, the gap between the widest line and the layout width.
        final float rtlOffset = clampWidth - textWidth;
        if (TextLayoutUtils.isRtlAligned(titleLayout, data.getHost().getResources())) {
            textOffsetX = rtlOffset;
        }
        if (TextLayoutUtils.isRtlAligned(bodyLayout, data.getHost().getResources())) {
            secondaryOffsetX = rtlOffset;
        }
        // The bounds cover the widest line and the stacked heights, not the full layout width.
        bounds.left = textX;
        bounds.top = textY;
        bounds.right = bounds.left + textWidth;
        bounds.bottom = bounds.top + textHeight;
    }

    /**
     * Returns the same RectF instance that each layoutPopup call overwrites.
     */
    public RectF getBounds() {
        return bounds;
    }
}
