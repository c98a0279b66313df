/*
 * Reads color and other int values from the context's theme, falling back to a default when an
 * attribute can't be used, and converts dp to pixels. resolveAttr does the work, and the five
 * color getters differ only in the attribute they pass. Every call shares one static TypedValue,
 * created on first use and overwritten by each lookup.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.TypedValue;

/**
 * Utilities to help access theme values.
 */
public class ThemeUtils 
{
	public static TypedValue cachedValue;

	public static int resolveAttr(Context context, int resId, int defaultValue) 
	{
		if (cachedValue == null)
			cachedValue = new TypedValue();

		try 
		{
			final Resources.Theme theme = context.getTheme();

			// With resolveRefs set to true, references are followed down to the final value before
			// its type is checked.
			if (theme != null && theme.resolveAttribute(resId, cachedValue, true)) 
			{
				final int type = cachedValue.type;

				// Ints, booleans and literal colors keep their value in data; a string value, such
				// as a path, is read through getColor as a color resource.
				if (type >= TypedValue.TYPE_FIRST_INT && type <= TypedValue.TYPE_LAST_INT)
					return cachedValue.data;

				else if (type == TypedValue.TYPE_STRING)
					return context.getResources().getColor(cachedValue.resourceId);
			}
		}
		catch (Exception e) 
		{
			
		}

		// Reached when the theme is null, the attribute is missing, its type fits neither case, or
		// any call threw.
		return defaultValue;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static int getAccentColor(Context context, int defaultValue)
	{
		return resolveAttr(context, android.R.attr.colorAccent, defaultValue);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static int getActivatedColor(Context context, int defaultValue)
	{
		return resolveAttr(context, android.R.attr.colorControlActivated, defaultValue);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static int getHighlightColor(Context context, int defaultValue)
	{
		return resolveAttr(context, android.R.attr.colorControlHighlight, defaultValue);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static int getNormalColor(Context context, int defaultValue)
	{
		return resolveAttr(context, android.R.attr.colorControlNormal, defaultValue);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static int getPrimaryColor(Context context, int defaultValue)
	{
		return resolveAttr(context, android.R.attr.colorPrimary, defaultValue);
	}

	public static int dpToPx(final Context context, int dp)
	{
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
		// which becomes 5.
		return (int)(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dp, 
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int getAttrType(TypedArray array, int ndx)
	{
		return array.getType(ndx);
	}
}
