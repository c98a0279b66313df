/*
 * Wraps a TypedArray with its Context so that resource-backed attributes go through the app's own
 * resolvers. Color state lists and drawables given by resource id go through ColorCache,
 * getCachedDrawable goes through DrawableManager, and fonts go through FontLoader. Plain values
 * pass straight to the TypedArray. The static obtain methods create instances from
 * Context.obtainStyledAttributes; the caller must call recycle once done and must not use the
 * wrapper afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

public class TypedArrayWrapper {
   public final Context context;
   /**
    * Created on the first getFont call and reused by later ones on this wrapper.
    */
   public TypedValue typedValue;
   public final TypedArray typedArray;

   public TypedArrayWrapper(Context context, TypedArray typedArray) {
      this.context = context;
      this.typedArray = typedArray;
   }

   public boolean getBoolean(int index, boolean defValue) {
      return this.typedArray.getBoolean(index, defValue);
   }

   public int getColor(int index, int defValue) {
      return this.typedArray.getColor(index, defValue);
   }

   public ColorStateList getColorStateList(int index) {
      if (this.typedArray.hasValue(index)) {
         // A literal color in the attribute gives resource id 0 and skips the cache.
         int resourceId = this.typedArray.getResourceId(index, 0);
         if (resourceId != 0) {
            Context context = this.context;
            ColorStateList colors = ColorCache.getColorStateList(context, resourceId);
            if (colors != null) {
               return colors;
            }
         }
      }

      // Reached when there is no value, no resource id, or ColorCache returned null.
      return this.typedArray.getColorStateList(index);
   }

   public float getDimension(int index, float defValue) {
      return this.typedArray.getDimension(index, defValue);
   }

   public int getDimensionPixelOffset(int index, int defValue) {
      return this.typedArray.getDimensionPixelOffset(index, defValue);
   }

   public int getDimensionPixelSize(int index, int defValue) {
      return this.typedArray.getDimensionPixelSize(index, defValue);
   }

   public Drawable getDrawable(int index) {
      if (this.typedArray.hasValue(index)) {
         int resourceId = this.typedArray.getResourceId(index, 0);
         if (resourceId != 0) {
            Context context = this.context;
            // Unlike getColorStateList, ColorCache's drawable is returned as is, with no fallback
            // to the TypedArray.
            return ColorCache.getDrawable(context, resourceId);
         }
      }

      TypedArray array = this.typedArray;
      // Reached for unset attributes or for values without a resource id.
      return array.getDrawable(index);
   }

   public Drawable getCachedDrawable(int index) {
      if (this.typedArray.hasValue(index)) {
         int resourceId = this.typedArray.getResourceId(index, 0);
         if (resourceId != 0) {
            DrawableManager manager = DrawableManager.getInstance();
            Context context = this.context;
            Drawable drawable = manager.getDrawableInflating(context, resourceId, true);
            if (drawable != null) {
               return drawable;
            }
         }
      }

      // There is no TypedArray fallback: a missing value, a zero id or a null from DrawableManager
      // all give null.
      return null;
   }

   public float getFloat(int index, float defValue) {
      return this.typedArray.getFloat(index, defValue);
   }

   public Typeface getFont(int index, int style, FontLoader.FontCallback callback) {
      // index now holds the font's resource id; 0 means there is no font resource, and null is
      // returned.
      index = this.typedArray.getResourceId(index, 0);
      if (index == 0) {
         return null;
      } else {
         if (this.typedValue == null) {
            this.typedValue = new TypedValue();
         }

         Context context = this.context;
         TypedValue value = this.typedValue;
         // The shared TypedValue, the requested style and the callback are passed through; how the
         // font loads is up to FontLoader.
         return FontLoader.loadFont(context, index, value, style, callback);
      }
   }

   public int getInt(int index, int defValue) {
      return this.typedArray.getInt(index, defValue);
   }

   public int getInteger(int index, int defValue) {
      return this.typedArray.getInteger(index, defValue);
   }

   public int getLayoutDimension(int index, int defValue) {
      return this.typedArray.getLayoutDimension(index, defValue);
   }

   public int getResourceId(int index, int defValue) {
      return this.typedArray.getResourceId(index, defValue);
   }

   public String getString(int index) {
      return this.typedArray.getString(index);
   }

   public CharSequence getText(int index) {
      return this.typedArray.getText(index);
   }

   public CharSequence[] getTextArray(int index) {
      return this.typedArray.getTextArray(index);
   }

   public boolean hasValue(int index) {
      return this.typedArray.hasValue(index);
   }

   public void recycle() {
      // Returns the TypedArray to the platform; no getter may be called afterwards.
      this.typedArray.recycle();
   }

   public static final TypedArrayWrapper obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
      // defStyleAttr and defStyleRes supply the values the AttributeSet lacks.
      return new TypedArrayWrapper(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
   }

   public static final TypedArrayWrapper obtainWithStyle(Context context, int styleRes, int[] attrs) {
      // Reads the attributes straight from the styleRes style instead of from an AttributeSet.
      return new TypedArrayWrapper(context, context.obtainStyledAttributes(styleRes, attrs));
   }

   public static final TypedArrayWrapper obtainFromSet(Context context, AttributeSet set, int[] attrs) {
      // ThemeColors passes a null set here, so only theme values resolve.
      return new TypedArrayWrapper(context, context.obtainStyledAttributes(set, attrs));
   }
}
