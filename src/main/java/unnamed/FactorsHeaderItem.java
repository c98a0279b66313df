package unnamed;

import android.content.Context;

import com.dorsatro.ffm.R;

/**
 * The class annotation carries the dcu_disfunctioning_factors_header layout id for this header
 * item.
 */
@ag0(R.layout.dcu_disfunctioning_factors_header)
@pl1
@vu0
public class FactorsHeaderItem {

    public Context context;

    public String title;

    public int position;


    public FactorsHeaderItem(Context context, String title, int position) {
        this.context = context;
        this.title = title;
        this.position = position;
    }
}
