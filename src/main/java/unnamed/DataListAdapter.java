package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsatro.ffm.R;

import java.util.List;

/** Shows each DataRow as one list item of "field : value" lines, in the row's field order. */
public class DataListAdapter extends BaseAdapter {
    public final Context context;
    public final List<DataRow> rows;

    public DataListAdapter(Context context, List<DataRow> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.data_list_row, parent, false);
        DataRow row = rows.get(position);
        StringBuilder text = new StringBuilder();
        for (String header : row.headers) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(header).append(" : ").append(row.values.get(header));
        }
        ((TextView) view.findViewById(R.id.tv_data_row)).setText(text.toString());
        return view;
    }
}
