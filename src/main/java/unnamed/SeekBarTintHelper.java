/*
 * Adds tick-mark drawing and tinting to a SeekBar, on top of the ProgressBar tint helper.
 * loadFromAttributes reads the thumb, the tick mark and its tint settings from the style, then
 * setTickMark and applyTint attach the drawable and tint it. The remaining methods keep the tick
 * mark's state in step with the seek bar and draw it evenly across the track.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarTintHelper extends ProgressBarTintHelper {

    public final SeekBar seekBar;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = null;
    /**
     * These flags record whether each tint attribute was given, so applyTint wraps the drawable
     * only when some tint was set.
     */
    public boolean hasTintList = false;
    public boolean hasTintMode = false;
    public Drawable tickMark;

    public SeekBarTintHelper(SeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        super.loadFromAttributes(attrs, defStyleAttr);

        final TypedArrayWrapper a = TypedArrayWrapper.obtain(seekBar.getContext(),
                attrs, ActionBarAttrs.seekBarAttrs,
                defStyleAttr, 0);
        final Drawable thumb = a.getCachedDrawable(ActionBarAttrs.seekBarThumb);
        if (thumb != null) {
            seekBar.setThumb(thumb);
        }

        final Drawable tickMark = a.getDrawable(ActionBarAttrs.seekBarTickMark);
        setTickMark(tickMark);

        if (a.hasValue(ActionBarAttrs.seekBarTickMarkTintMode)) {
            tintMode = TintModeUtils.parseTintMode(a.getInt(ActionBarAttrs.seekBarTickMarkTintMode, -1), tintMode);
            hasTintMode = true;
        }

        if (a.hasValue(ActionBarAttrs.seekBarTickMarkTint)) {
            tintList = a.getColorStateList(ActionBarAttrs.seekBarTickMarkTint);
            hasTintList = true;
        }

        // Releases the attribute array; a must not be read after this.
        a.recycle();

        // Runs again because the call inside setTickMark above happened before the tint values
        // were read.
        applyTint();
    }

    public final void applyTint() {
        if (tickMark == null) {
            return;
        }

        if (hasTintList || hasTintMode) {
            // Mutating first keeps the tint from reaching other drawables that share the same
            // state; the wrapper then replaces the field.
            tickMark = DrawableHelper.wrap(tickMark.mutate());

            if (hasTintList) {
                DrawableHelper.setTintList(tickMark, tintList);
            }

            if (hasTintMode) {
                DrawableHelper.setTintMode(tickMark, tintMode);
            }

            // Gives the new wrapper the seek bar's current state.
            if (tickMark.isStateful()) {
                tickMark.setState(seekBar.getDrawableState());
            }
        }
    }

    public void drawableStateChanged() {
        final Drawable tickMark = this.tickMark;
        if (tickMark != null && tickMark.isStateful()) {
            // setState returns true only when the look changed, so a redraw is requested only
            // then.
            if (tickMark.setState(seekBar.getDrawableState())) {
                seekBar.invalidateDrawable(tickMark);
            }
        }
    }

    public void drawTickMarks(Canvas canvas) {
        if (tickMark != null) {
            final int count = seekBar.getMax();
            // Draws max+1 marks when max exceeds 1; with max 4, width 220 and 10 px padding each
            // side, spacing is 50 and marks sit at x 10, 60, 110, 160 and 210.
            if (count > 1) {
                final int w = tickMark.getIntrinsicWidth();
                final int h = tickMark.getIntrinsicHeight();
                // A negative intrinsic size falls back to a half-size of 1, giving a 2x2 box
                // centred on each mark.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;
                tickMark.setBounds(-halfW, -halfH, halfW, halfH);

                final float spacing = (float) (seekBar.getWidth() - seekBar.getPaddingLeft()
                        - seekBar.getPaddingRight()) / count;
                final int saveCount = canvas.save();
                // Moves to the left padding at the vertical centre; restoreToCount undoes this and
                // every step of the loop.
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2);
                for (int i = 0; i <= count; i++) {
                    tickMark.draw(canvas);
                    canvas.translate(spacing, 0);
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    public void setTickMark(Drawable tickMark) {
        if (this.tickMark != null) {
            // Detaches the old drawable so it no longer asks the seek bar to redraw.
            this.tickMark.setCallback(null);
        }
        this.tickMark = tickMark;
        if (tickMark != null) {
            // The seek bar becomes the callback so the drawable can request redraws, and it takes
            // the seek bar's layout direction.
            tickMark.setCallback(seekBar);
            DrawableHelper.setLayoutDirection(tickMark, ViewHelper.getLayoutDirection(seekBar));
            if (tickMark.isStateful()) {
                tickMark.setState(seekBar.getDrawableState());
            }
            applyTint();
        }
        // Invalidates even when the mark is cleared, so old ticks disappear.
        seekBar.invalidate();
    }

    public void jumpToCurrentState() {
        final Drawable d = tickMark;
        if (d != null) {
            d.jumpToCurrentState();
        }
    }
}
