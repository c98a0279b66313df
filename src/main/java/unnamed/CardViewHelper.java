/*
 * Keeps a MaterialCardView's stroke in step with its color and width. Values come from styled
 * attributes or the setters. Every change rebuilds the card foreground as a GradientDrawable with
 * the card's corner radius and that stroke. Width changes also move the content padding on all
 * four sides by the difference from the last applied width.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.google.android.material.card.MaterialCardView;

public class CardViewHelper {
    public final MaterialCardView cardView;

    /**
     * -1 is the "no stroke" value: it is the attribute default in loadAttributes, and
     * createForeground skips the stroke for it.
     */
    public int strokeColor;
    public int strokeWidth;

    /**
     * Width already added to the content padding; starts at 0, so the first update adds the full
     * stroke width.
     */
    private int appliedStrokeWidth;

    public CardViewHelper(MaterialCardView card) {
        cardView = card;
    }

    /**
     * Updates card's content padding to accommodate the stroke.
     */
    public final void updateContentPadding() {
        // Swaps the previously applied stroke width for the current one, so repeated calls keep
        // a single stroke's worth of extra padding.
        final int delta = strokeWidth - appliedStrokeWidth;
        appliedStrokeWidth = strokeWidth;
        // Example: going from width 2 to 5 gives delta 3, so each side grows by 3. Going back to 2
        // gives delta -3 and restores the padding.
        cardView.setContentPadding(cardView.getContentPaddingLeft() + delta,
                                cardView.getContentPaddingTop() + delta,
                                cardView.getContentPaddingRight() + delta,
                                cardView.getContentPaddingBottom() + delta);
    }

    /**
     * Generates a {@link GradientDrawable} to be set as card's foreground.
     *
     * @return foreground drawable
     */
    public final Drawable createForeground() {
        final GradientDrawable foregroundDrawable = new GradientDrawable();
        foregroundDrawable.setCornerRadius(cardView.getRadius());
        if (strokeColor != -1) {
            foregroundDrawable.setStroke(strokeWidth, strokeColor);
        }
        return foregroundDrawable;
    }

    /**
     * Width defaults to 0 when the attribute is absent, so the padding update then changes
     * nothing.
     */
    public void loadAttributes(TypedArray a) {
        strokeColor = a.getColor(ResourceAttrIds.cardStrokeColor, -1);
        strokeWidth = a.getDimensionPixelSize(ResourceAttrIds.cardStrokeWidth, 0);
        updateForeground();
        updateContentPadding();
    }

    /**
     * Color does not affect the padding, so only the foreground is rebuilt.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updateForeground();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        updateForeground();
        updateContentPadding();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * A new drawable is built on each call, so it picks up the card's current radius as well as
     * the stroke.
     */
    public void updateForeground() {
        cardView.setForeground(createForeground());
    }
}
