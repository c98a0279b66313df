package unnamed;

import com.mindorks.placeholderview.SwipeDirectionalHolderBase;
import com.mindorks.placeholderview.SwipeDirectionalView;

/**
 * Holder typed to a SwipeDirectionalView subclass; it adds nothing to its base.
 */
public class SwipeViewHolder<S extends SwipeDirectionalView> extends SwipeDirectionalHolderBase<S> {
    public SwipeViewHolder(S view) {
        super(view);
    }
}
