package unnamed;

import android.content.res.Resources;
import android.widget.SpinnerAdapter;

/**
 * {@link SpinnerAdapter} whose drop-down views can use a given theme.
 */
public interface ThemedSpinnerAdapter extends SpinnerAdapter {

    /**
     * Returns the theme for drop-down views, as given to setDropDownViewTheme.
     */
    Resources.Theme getDropDownViewTheme();

    void setDropDownViewTheme(Resources.Theme theme);
}
