/*
 * Scales a paint's text alpha and its background colour's alpha by one fixed factor whenever the
 * span updates the draw state.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class AlphaSpan extends CharacterStyle
{
    public final float alpha;
    public AlphaSpan(float alpha)
    {
        this.alpha=alpha;
    }
    @Override
    public void updateDrawState(TextPaint ds)
    {
        // With alpha 0.5, a paint alpha of 255 becomes 127 after truncation; the background keeps
        // its red, green and blue channels.
        ds.setAlpha((int)(ds.getAlpha()*alpha));
        ds.bgColor = Color.argb((int)(Color.alpha(ds.bgColor)*alpha),
                Color.red(ds.bgColor), Color.green(ds.bgColor), Color.blue(ds.bgColor));
    }
}
