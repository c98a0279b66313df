/*
 * A single-method callback that takes a View and its window insets and returns a ta2 value.
 */
package unnamed;

import android.view.View;

public interface cs0 {
    ta2 a(View view, ta2 windowInsets);
}
