/*
 * Keys a window by a view's WindowId, so keys from views in the same window compare and hash
 * equal.
 */
package unnamed;

import android.view.View;
import android.view.WindowId;

public class WindowIdKey implements WindowKey
{
    public final WindowId windowId;

    public WindowIdKey(View view)
    {
        windowId = view.getWindowId();
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof WindowIdKey && ((WindowIdKey) obj).windowId.equals(windowId);
    }

    @Override
    public int hashCode()
    {
        return windowId.hashCode();
    }
}
