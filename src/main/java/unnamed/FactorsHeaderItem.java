/*
 * A list header for a PlaceHolderView expandable list, marked as a parent that keeps a single
 * section open. The constructor stores the context, title and position, and onResolved later puts
 * the stored title into the injected TextView.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.dorsatro.ffm.R;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.expand.Parent;
import com.mindorks.placeholderview.annotations.expand.SingleTop;

@Layout(R.layout.dcu_disfunctioning_factors_header)
@Parent
@SingleTop
public class FactorsHeaderItem {

    public Context context;

    public String title;

    public int position;

    @View(R.id.tv_factor_title)
    public TextView titleText;


    public FactorsHeaderItem(Context context, String title, int position) {
        this.context = context;
        this.title = title;
        this.position = position;
    }

    @Resolve
    public void onResolved() {
        titleText.setText(title);
    }
}
