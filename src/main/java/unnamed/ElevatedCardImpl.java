/*
 * Implements CardDelegate by keeping colour and corner radius in a RoundRectDrawable installed as
 * the card background, while elevation lives on the card's View. Shadow changes go through
 * updateElevation, which resizes the drawable's shadow and then recomputes padding from the
 * drawable's maximum shadow size. refreshShadow and refreshRadius both rerun that path with the
 * current maximum.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

public class ElevatedCardImpl implements CardDelegate {
    @Override
    public void setColor(CardWrapper cardView, ColorStateList color) {
        getBackground(cardView).setColor(color);
    }

    @Override
    public ColorStateList getColor(CardWrapper cardView) {
        return getBackground(cardView).getColor();
    }

    @Override
    public void setRadius(CardWrapper cardView, float radius) {
        getBackground(cardView).setCornerRadius(radius);
    }

    @Override
    public float getRadius(CardWrapper cardView) {
        return getBackground(cardView).getCornerRadius();
    }

    @Override
    public void updatePadding(CardWrapper cardView) {
        // Without compat padding the card reserves no room for a shadow, so any earlier padding is
        // cleared.
        if (!cardView.getUseCompatPadding()) {
            cardView.setPadding(0, 0, 0, 0);
            return;
        }
        float elevation = getMaxElevation(cardView);
        float radius = getRadius(cardView);
        // Horizontal and vertical insets come from two separate ShadowDrawable helpers, and each
        // is rounded up with ceil, so an inset of 4.2 becomes 5 pixels.
        int hPadding = (int) Math.ceil(ShadowDrawable.adjustForShadow(elevation, radius,
                cardView.getPreventCornerOverlap()));
        int vPadding = (int) Math.ceil(ShadowDrawable.adjustForShadowScaled(elevation, radius,
                cardView.getPreventCornerOverlap()));
        cardView.setPadding(hPadding, vPadding, hPadding, vPadding);
    }

    @Override
    public void initStatic() {
    }

    @Override
    public void initialize(
            CardWrapper cardView,
            Context context,
            ColorStateList backgroundColor,
            float radius,
            float elevation,
            float maxElevation) {
        // The drawable must be installed before updateElevation runs, because getBackground casts
        // the card background to RoundRectDrawable.
        RoundRectDrawable background = new RoundRectDrawable(backgroundColor, radius);
        cardView.setCardBackground(background);
        View offendingView = cardView.getCardView();
        // Clipping to the outline makes child content follow the rounded corners of the
        // background.
        offendingView.setClipToOutline(true);
        offendingView.setElevation(elevation);
        updateElevation(cardView, maxElevation);

    }

    @Override
    public void refreshShadow(CardWrapper cardView) {
        updateElevation(cardView, getMaxElevation(cardView));
    }

    @Override
    public void updateElevation(CardWrapper cardView, float elevation) {
        getBackground(cardView).setShadowSize(elevation, cardView.getUseCompatPadding(),
                cardView.getPreventCornerOverlap());
        updatePadding(cardView);
    }

    @Override
    public float getElevation2(CardWrapper cardView) {
        return cardView.getCardView().getElevation();
    }

    @Override
    public void refreshRadius(CardWrapper cardView) {
        updateElevation(cardView, getMaxElevation(cardView));
    }

    @Override
    public float getMaxElevation(CardWrapper cardView) {
        return getBackground(cardView).getMaxShadowSize();
    }

    @Override
    public float getMinWidth(CardWrapper cardView) {
        // A card must be at least two radii across so that both rounded corners fit; a radius of 8
        // gives 16.
        return getRadius(cardView) * 2;
    }

    @Override
    public float getMinHeight(CardWrapper cardView) {
        return getRadius(cardView) * 2;
    }

    @Override
    public void setElevation2(CardWrapper cardView, float elevation) {
        cardView.getCardView().setElevation(elevation);
    }

    public final RoundRectDrawable getBackground(CardWrapper cardView) {
        // This cast throws ClassCastException if the card background has been replaced by another
        // drawable type.
        return ((RoundRectDrawable) cardView.getCardBackground());
    }
}
