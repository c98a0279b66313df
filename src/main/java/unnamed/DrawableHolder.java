/*
 * Declares bounds and drawable setters, plus readiness and scale queries, for a holder.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {

  void setBounds(int left, int top, int right, int bottom);

  void setDrawable(Drawable drawable);

  boolean isReady();

  float getScale();
}
