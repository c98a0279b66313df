package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;
import java.util.Map;

/** Data push history: one card per push listing every value the server gave for it. */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    public Context context;
    public List<Map<String, Object>> items;

    public HistoryAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(context).inflate(R.layout.history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> value : items.get(position).entrySet()) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(value.getKey()).append(": ").append(value.getValue());
        }
        holder.detailText.setText(text);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class HistoryHolder extends RecyclerView.ViewHolder {
        public CustomTextViewRegular detailText;

        public HistoryHolder(View itemView) {
            super(itemView);
            detailText = itemView.findViewById(R.id.historyDetailText);
        }
    }
}
