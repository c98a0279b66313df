package unnamed;

import android.view.View;

/**
 * Told which row of a list was tapped.
 */
public interface RecyclerItemClickListener {
    void onItemClick(View view, int itemPosition);
}
