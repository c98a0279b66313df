package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Check boxes of the task filter drawer. Ticking or unticking a box changes its FilterItem in the
 * caller's list, which the screen reads when the filters are applied.
 */
public class TaskFilterAdapter extends RecyclerView.Adapter<TaskFilterAdapter.FilterHolder> {

    public Context context;
    public List<FilterItem> filters;

    public TaskFilterAdapter(Context context, List<FilterItem> filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.task_filter_row, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        final FilterItem item = filters.get(position);
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.getName());
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public FilterHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.filterCheckBox);
        }
    }
}
