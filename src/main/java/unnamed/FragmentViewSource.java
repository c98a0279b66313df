/*
 * Abstract source of views for fragments: subclasses report whether a view exists and look views
 * up by id.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentViewSource {

    public abstract boolean hasView();
    public abstract View findView(int id);
    @Deprecated
    public Fragment instantiateFragment(Context context, String name, Bundle args) {
        return Fragment.instantiate(context, name, args);
    }
}
