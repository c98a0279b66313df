/*
 * Wraps another drawable and shrinks its bounds by four insets, adding those insets to the
 * reported padding and to the intrinsic and minimum sizes. Most other drawing, tint, state and
 * level calls are forwarded to the child and do nothing when no child is set. The wrapper
 * registers itself as the child's callback, so the child's invalidate and schedule requests go out
 * through this drawable's own callback.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class InsetDrawableWrapper extends Drawable implements Drawable.Callback {
  /**
   * All four insets are in pixels. They are subtracted from this drawable's bounds when the
   * child's bounds are set, and added to its size and padding queries.
   */
  public int insetBottom;
  
  public int insetLeft;
  
  public int insetRight;
  
  public int insetTop;
  
  public Drawable wrappedDrawable;
  
  public InsetDrawableWrapper(Drawable wrappedDrawable) {
    // Goes through the setter so that the callback hookup and the initial bounds happen the same
    // way as in a later swap.
    setWrappedDrawable(wrappedDrawable);
  }
  
  public void draw(Canvas canvas) {
    if (this.wrappedDrawable != null)
      this.wrappedDrawable.draw(canvas); 
  }
  
  /**
   * Only stores the values. The size and padding queries use them at once, but the child's bounds
   * change only at the next onBoundsChange or setWrappedDrawable.
   */
  public void setInsets(int left, int top, int right, int bottom) {
    this.insetLeft = left;
    this.insetTop = top;
    this.insetRight = right;
    this.insetBottom = bottom;
  }
  
  public void setWrappedDrawable(Drawable drawable) {
    // Detaches the old child so its later invalidations no longer reach this wrapper.
    if (this.wrappedDrawable != null)
      this.wrappedDrawable.setCallback(null); 
    this.wrappedDrawable = drawable;
    if (drawable != null)
      drawable.setCallback(this); 
    // Gives the new child this drawable's current bounds minus the insets, then requests a redraw.
    onBoundsChange(getBounds());
    invalidateSelf();
  }
  
  public boolean getPadding(Rect padding) {
    boolean result;
    if (this.wrappedDrawable != null && this.wrappedDrawable.getPadding(padding)) {
      result = true;
    } else {
      result = false;
    } 
    // When the child reports padding, each inset is added to it; for example, child padding left 2
    // with insetLeft 4 gives left 6.
    if (result) {
      padding.left += this.insetLeft;
      padding.top += this.insetTop;
      padding.right += this.insetRight;
      padding.bottom += this.insetBottom;
    } else {
      // With no child padding, the insets themselves become the padding, and the method returns
      // true only if at least one inset is non-zero.
      padding.set(this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
      if (this.insetLeft != 0 || this.insetTop != 0 || this.insetRight != 0 || this.insetBottom != 0)
        return true; 
      return false;
    } 
    return result;
  }
  
  public void jumpToCurrentState() {
    if (this.wrappedDrawable != null)
      DrawableCompat.jumpToCurrentState(this.wrappedDrawable); 
  }
  
  public void onBoundsChange(Rect bounds) {
    if (this.wrappedDrawable != null)
      this.wrappedDrawable.setBounds(bounds.left + this.insetLeft, bounds.top + this.insetTop, bounds.right - this.insetRight, bounds.bottom - this.insetBottom); 
  }
  
  public void setAlpha(int alpha) {
    if (this.wrappedDrawable != null)
      this.wrappedDrawable.setAlpha(alpha); 
  }
  
  public void setAutoMirrored(boolean mirrored) {
    if (this.wrappedDrawable != null)
      DrawableCompat.setAutoMirrored(this.wrappedDrawable, mirrored); 
  }
  
  public void setChangingConfigurations(int configs) {
    if (this.wrappedDrawable != null)
      this.wrappedDrawable.setChangingConfigurations(configs); 
  }
  
  public void setColorFilter(ColorFilter colorFilter) {
    if (this.wrappedDrawable != null)
      this.wrappedDrawable.setColorFilter(colorFilter); 
  }
  
  public void setDither(boolean dither) {
    if (this.wrappedDrawable != null)
      this.wrappedDrawable.setDither(dither); 
  }
  
  public void setFilterBitmap(boolean filter) {
    if (this.wrappedDrawable != null)
      this.wrappedDrawable.setFilterBitmap(filter); 
  }
  
  public void setHotspot(float x, float y) {
    if (this.wrappedDrawable != null)
      DrawableCompat.setHotspot(this.wrappedDrawable, x, y); 
  }
  
  public void setHotspotBounds(int left, int top, int right, int bottom) {
    if (this.wrappedDrawable != null)
      DrawableCompat.setHotspotBounds(this.wrappedDrawable, left, top, right, bottom); 
  }
  
  public void setTint(int tintColor) {
    if (this.wrappedDrawable != null)
      DrawableCompat.setTint(this.wrappedDrawable, tintColor); 
  }
  
  public void setTintList(ColorStateList tint) {
    if (this.wrappedDrawable != null)
      DrawableCompat.setTintList(this.wrappedDrawable, tint); 
  }
  
  public void setTintMode(PorterDuff.Mode tintMode) {
    if (this.wrappedDrawable != null)
      DrawableCompat.setTintMode(this.wrappedDrawable, tintMode); 
  }
  
  public int getInsetBottom() {
    return this.insetBottom;
  }
  
  public int getInsetLeft() {
    return this.insetLeft;
  }
  
  public int getInsetRight() {
    return this.insetRight;
  }
  
  public int getInsetTop() {
    return this.insetTop;
  }
  
  public Drawable getWrappedDrawable() {
    return this.wrappedDrawable;
  }
  
  /**
   * Returns 0 when there is no child; every getter below likewise returns 0, null or false in that
   * case.
   */
  public int getChangingConfigurations() {
    int result;
    if (this.wrappedDrawable != null) {
      result = this.wrappedDrawable.getChangingConfigurations();
    } else {
      result = 0;
    } 
    return result;
  }
  
  public Drawable getCurrent() {
    Drawable result;
    if (this.wrappedDrawable != null) {
      result = this.wrappedDrawable.getCurrent();
    } else {
      result = null;
    } 
    return result;
  }
  
  public int getIntrinsicHeight() {
    int result;
    if (this.wrappedDrawable != null) {
      result = this.wrappedDrawable.getIntrinsicHeight();
    } else {
      result = 0;
    } 
    // Adds the vertical insets even when there is no child; for example, child height 20 with
    // insets 3 and 5 gives 28, and with no child it gives 8.
    return result + this.insetTop + this.insetBottom;
  }
  
  public int getIntrinsicWidth() {
    int result;
    if (this.wrappedDrawable != null) {
      result = this.wrappedDrawable.getIntrinsicWidth();
    } else {
      result = 0;
    } 
    return result + this.insetLeft + this.insetRight;
  }
  
  public int getMinimumHeight() {
    int result;
    if (this.wrappedDrawable != null) {
      result = this.wrappedDrawable.getMinimumHeight();
    } else {
      result = 0;
    } 
    return result + this.insetTop + this.insetBottom;
  }
  
  public int getMinimumWidth() {
    int result;
    if (this.wrappedDrawable != null) {
      result = this.wrappedDrawable.getMinimumWidth();
    } else {
      result = 0;
    } 
    return result + this.insetLeft + this.insetRight;
  }
  
  public int getOpacity() {
    int result;
    if (this.wrappedDrawable != null) {
      result = this.wrappedDrawable.getOpacity();
    } else {
      // 0 is PixelFormat.UNKNOWN.
      result = 0;
    } 
    return result;
  }
  
  /**
   * Both setState and getState are overridden, so the state is held only by the child; with no
   * child, a state passed to setState is dropped and this returns null.
   */
  public int[] getState() {
    int[] result;
    if (this.wrappedDrawable != null) {
      result = this.wrappedDrawable.getState();
    } else {
      result = null;
    } 
    return result;
  }
  
  public Region getTransparentRegion() {
    Region result;
    if (this.wrappedDrawable != null) {
      result = this.wrappedDrawable.getTransparentRegion();
    } else {
      result = null;
    } 
    return result;
  }
  
  public void invalidateDrawable(Drawable who) {
    // Passes a child's invalidation on as this drawable's own, so whichever view hosts the wrapper
    // redraws.
    invalidateSelf();
  }
  
  public boolean isAutoMirrored() {
    boolean result;
    if (this.wrappedDrawable != null && DrawableCompat.isAutoMirrored(this.wrappedDrawable)) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  public boolean isStateful() {
    boolean result;
    if (this.wrappedDrawable != null && this.wrappedDrawable.isStateful()) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  /**
   * Forwards the level through setLevel, and returns true only when the child reports a change
   * that needs a redraw.
   */
  public boolean onLevelChange(int level) {
    boolean result;
    if (this.wrappedDrawable != null && this.wrappedDrawable.setLevel(level)) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    // The who argument is ignored; the request is scheduled as this drawable's own.
    scheduleSelf(what, when);
  }
  
  public boolean setState(int[] stateSet) {
    boolean result;
    if (this.wrappedDrawable != null && this.wrappedDrawable.setState(stateSet)) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  public boolean setVisible(boolean visible, boolean restart) {
    boolean z;
    // Returns true when this drawable's own visibility changed; otherwise it returns whether the
    // child's visibility changed.
    if (super.setVisible(visible, restart) || (this.wrappedDrawable != null && this.wrappedDrawable.setVisible(visible, restart))) {
      z = true;
    } else {
      z = false;
    } 
    return z;
  }
  
  public void unscheduleDrawable(Drawable who, Runnable what) {
    unscheduleSelf(what);
  }
}
