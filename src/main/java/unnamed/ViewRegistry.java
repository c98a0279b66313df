/*
 * Bundles four public collections linking View objects to ViewInfo entries, int keys and string
 * keys, plus one view collection.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewRegistry {
	public final KeyValueMap<View, ViewInfo> viewInfoMap = new KeyValueMap();
	public final SparseArray<View> viewsById = new SparseArray();
	public final ItemContainer<View> viewSet = new ItemContainer();
	public final KeyValueMap<String, View> viewsByName = new KeyValueMap();
}
