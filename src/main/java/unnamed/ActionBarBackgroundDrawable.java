/*
 * Paints an ActionBarContainer's background by drawing drawables that the container holds. When
 * container.m is true, only l is drawn and supplies the outline; otherwise j is drawn and supplies
 * the outline, with k drawn over it when n is true.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

/**
 * {@link ActionBarContainer} の背景を描画する Drawable
 */
public class ActionBarBackgroundDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer container) {
        this.container = container;
    }

    @Override
    public void draw(Canvas canvas) {
        if (container.m) {
            if (container.l != null) {
                container.l.draw(canvas);
            }
        } else {
            if (container.j != null) {
                container.j.draw(canvas);
            }
            if (container.k != null && container.n) {
                container.k.draw(canvas);
            }
        }
    }

    @Override
    public void getOutline(Outline outline) {
        if (container.m) {
            if (container.l != null) {
                container.l.getOutline(outline);
            }
        } else {
            if (container.j != null) {
                container.j.getOutline(outline);
            }
        }
    }

    /**
     * Alpha and color filter are ignored; the delegated drawables draw with their own settings.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
