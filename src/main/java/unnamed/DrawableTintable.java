package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A view whose compound drawables can be tinted.
 */
public interface DrawableTintable {

    /**
     * Applies a tint to the compound drawables.
     *
     * @param tint the tint to apply
     */
    void setSupportCompoundDrawablesTintList(ColorStateList tint);

    /**
     * Specifies the blending mode used to apply the tint specified by
     * {@link #setSupportCompoundDrawablesTintList(ColorStateList)} to the compound drawables.
     *
     * @param tintMode the blending mode used to apply the tint
     */
    void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode);
}
