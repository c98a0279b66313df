package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Utility functions to display tooltips *
 */
public class TooltipHelper {
    /**
     * Shows a toast with the content near the target view
     */
    public static boolean showToastNearView(final View targetView, final CharSequence contentDesc) {

        // With no text to show, it returns false, so a long-click listener reports the event as
        // unhandled.
        if (TextUtils.isEmpty(contentDesc)) {
            return false;
        }

        // Get the target view's location on screen and the visible display frame
        final int[] loc = new int[2];
        final Rect frame = new Rect();

        // Screen coordinates of the view's top-left corner. frame.top is subtracted below to turn
        // y into a window-relative offset for setGravity.
        targetView.getLocationOnScreen(loc);
        targetView.getWindowVisibleDisplayFrame(frame);

        final Context context = targetView.getContext();

        // Half of the screen width, used to offset the toast from the horizontal center
        final int halfToastWidth =
                context.getResources().getDisplayMetrics().widthPixels / 2;

        // Threshold for showing the toast below instead of above the view
        final int smallView =
                (int) (context.getResources().getDisplayMetrics().density * 48); // 48 dp

        final int halfViewWidth = targetView.getWidth() / 2;
        final int viewHeight = targetView.getHeight();
        final int viewCenterX = loc[0] + halfViewWidth;

        final Toast cheatSheet = Toast.makeText(context, contentDesc, Toast.LENGTH_SHORT);
        // A view whose top is within 48 dp of the screen top gets the toast below it. At density
        // 2.0 that limit is 96 px.
        final boolean showBelow = loc[1] < smallView;

        // With CENTER_HORIZONTAL the x offset is measured from the screen center, so subtracting
        // half the screen width centers the toast on the view. For example, a 1080 px screen and a
        // view center at 900 give an offset of 360.
        if (showBelow) {
            // Show below
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    viewCenterX - halfToastWidth,
                    loc[1] - frame.top + viewHeight);
        } else {
            // Show above
            cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                    viewCenterX - halfToastWidth, loc[1] - frame.top - smallView);
        }
        cheatSheet.show();

        return true;
    }

    /**
     * Shows a toast with the content near the target view
     */
    public static boolean showTooltip(final View targetView, final CharSequence contentDesc) {
        return showToastNearView(targetView, contentDesc);
    }

    public static void attachTooltip(final View targetView) {
        targetView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // Uses the view's content description. A null or empty one shows nothing and
                // returns false.
                return showTooltip(view, view.getContentDescription());
            }
        });
    }


    public static void attachTooltipResource(final View targetView, final int resource_id) {
        targetView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return showTooltip(view, view.getContext().getString(resource_id));
            }
        });
    }
}
