/*
 * Lazily creates one shared DataHelper through the static instance. The synchronized getter builds
 * it on the first call, preferring the application context. Later calls return the stored helper
 * and ignore their context.
 */
package unnamed;

import android.content.Context;

public class HelperProvider
{
    public static HelperProvider instance = new HelperProvider();
    public DataHelper helper = null;

    public static DataHelper getHelper(Context context)
    {
        return instance.getOrCreateHelper(context);
    }

    public final synchronized DataHelper getOrCreateHelper(Context context)
    {
        if (helper == null) {
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            helper = new DataHelper(context);
        }
        return helper;
    }
}
