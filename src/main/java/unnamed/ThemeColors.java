/*
 * Reads colors from the current theme. getThemeColor and getColorStateList put the requested
 * attribute into the static singleStateBuffer, read it through a TypedArrayWrapper with no
 * AttributeSet, and recycle the wrapper. getDisabledColor builds on both, and getColorWithAlpha
 * scales a theme color's alpha.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;

public class ThemeColors {
   /**
    * One TypedValue per thread, created lazily by getTypedValue and reused by later calls from
    * that thread.
    */
   public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal();
   public static final int[] enabledState = new int[]{-16842910};
   public static final int[] focusedState = new int[]{16842908};
   public static final int[] activatedState = new int[]{16843518};
   public static final int[] pressedState = new int[]{16842919};
   public static final int[] checkedState = new int[]{16842912};
   public static final int[] selectedState = new int[]{16842913};
   public static final int[] pressedFocusedState = new int[]{-16842919, -16842908};
   public static final int[] emptyState = new int[0];
   /**
    * Shared by every lookup and overwritten at the start of each, so its contents only matter
    * during one call.
    */
   public static final int[] singleStateBuffer = new int[1];

   public static int getDisabledColor(Context context, int attr) {
      ColorStateList colors = getColorStateList(context, attr);
      if (colors != null && colors.isStateful()) {
         // A stateful list gives its color for the enabledState array and falls back to the list's
         // default color.
         return colors.getColorForState(enabledState, colors.getDefaultColor());
      } else {
         TypedValue value = getTypedValue();
         context.getTheme().resolveAttribute(16842803, value, true);
         // Otherwise the plain theme color is faded by a float read from a fixed theme attribute;
         // a factor of 0.5 on alpha 255 gives 127.5, which rounds to 128.
         return getColorWithAlpha(context, attr, value.getFloat());
      }
   }

   public static int getThemeColor(Context context, int attr) {
      int[] attrs = singleStateBuffer;
      attrs[0] = attr;
      TypedArrayWrapper wrapper = TypedArrayWrapper.obtainFromSet(context, null, attrs);

      byte index;
      try {
         index = 0;
         // An unresolved attribute yields 0, fully transparent black; attr is reused to hold the
         // result.
         attr = wrapper.getColor(index, 0);
      } finally {
         wrapper.recycle();
      }

      return attr;
   }

   public static int getColorWithAlpha(Context context, int attr, float alphaFactor) {
      attr = getThemeColor(context, attr);
      return ColorUtils.setAlphaComponent(attr, Math.round((float)Color.alpha(attr) * alphaFactor));
   }

   public static ColorStateList getColorStateList(Context context, int attr) {
      int[] attrs = singleStateBuffer;
      attrs[0] = attr;
      TypedArrayWrapper wrapper = TypedArrayWrapper.obtainFromSet(context, null, attrs);

      ColorStateList colors;
      try {
         // Null when the theme gives the attribute no value.
         colors = wrapper.getColorStateList(0);
      } finally {
         wrapper.recycle();
      }

      return colors;
   }

   public static TypedValue getTypedValue() {
      ThreadLocal holder = typedValueHolder;
      TypedValue value = (TypedValue)holder.get();
      if (value == null) {
         value = new TypedValue();
         holder.set(value);
      }

      return value;
   }
}
