package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lookups that an object hosting a view provides, so callers need not depend on its concrete type.
 */
public interface ViewHostContext {
    /**
     * Return the view context.
     */
    Context getContext();

    /**
     * Return the view with the given id.
     *
     * @param id the view id
     */
    View findViewById(int id);

    /**
     * Return the styled attributes.
     *
     * @param resid the resource id
     * @param attrs the attribute ids
     */
    TypedArray getStyledAttributes(int resid, int[] attrs);

    /**
     * Return the theme.
     */
    Resources.Theme getTheme();

    /**
     * Return the resources.
     */
    Resources getResources();

    /**
     * Return the string for the id.
     */
    String getString(int id);

    /**
     * Return the drawable for the id.
     */
    Drawable getDrawable(int id);

    /**
     * Return the parent view.
     */
    ViewGroup getParentView();
}
