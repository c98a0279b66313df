/*
 * A DataSetObservable subclass that adds no behavior; observers use the inherited methods.
 */
package unnamed;

import android.database.DataSetObservable;

public class ObservableDataSet extends DataSetObservable {

    public ObservableDataSet() {
    }

}
