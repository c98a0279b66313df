/*
 * Adapts a CursorSource to Android's Filter: filtering runs the source's query for the constraint,
 * and publishing swaps the resulting cursor into the source.
 */
package unnamed;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {
    public CursorSource source;

    public CursorFilter(CursorSource source) {
        this.source = source;
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = source.runQuery(constraint);
        FilterResults results = new FilterResults();

        // A null cursor is reported as zero results with no values, and publishResults then leaves
        // the current cursor in place.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = source.getCursor();
        // Swaps only when a cursor arrived and differs from the one held, so publishing the held
        // cursor again does nothing.
        if (results.values != null && results.values != oldCursor) {
            source.swapCursor((Cursor) results.values);
        }
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return source.convertToString((Cursor) resultValue);
    }


    public interface CursorSource {
        void swapCursor(Cursor cursor);
        Cursor getCursor();
        CharSequence convertToString(Cursor source);
        Cursor runQuery(CharSequence constraint);
    }
}
