/*
 * Loads drawables through DrawableLoader and reports each non-null one, with its id and the
 * context, to the shared DrawableCache.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextAwareResources extends DrawableLoader {
    public final WeakReference<Context> contextRef;

    public ContextAwareResources(Context context, Resources resources) {
        super(resources);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int id) {
        Drawable drawable = super.getDrawable(id);
        // The context is held weakly; once it is gone, drawables still load but are no longer
        // reported.
        Context context = contextRef.get();
        if (drawable != null && context != null) {
            DrawableCache.getInstance().onDrawableLoaded(context, id, drawable);
        }
        return drawable;
    }

}
