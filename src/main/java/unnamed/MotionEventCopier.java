/*
 * Copies an event through MotionEvent.obtain, giving the caller a separate event it can recycle on
 * its own.
 */
package unnamed;

import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

public final class MotionEventCopier {
    @NotNull
    public static MotionEvent copy(MotionHolder.MotionSource src, @NotNull MotionEvent event) {
        MotionEvent copy = MotionEvent.obtain(event);
        return copy;
    }
}
