/*
 * A bare View carrying an icon, label and count in public fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class IconLabelView extends View {

    public Drawable icon;
    public CharSequence label;
    public int count;

    public IconLabelView(Context context) {
        super(context);
    }
}
