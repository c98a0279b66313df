package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.ArrayList;
import java.util.List;

/**
 * Meter readings of the checklist, one card each. The search box narrows the cards to those whose
 * text contains the query, ignoring case; an empty query shows them all again.
 */
public class MeterReadingAdapter extends RecyclerView.Adapter<MeterReadingAdapter.ReadingHolder> implements Filterable {

    public Context context;
    public List<MeterReading> allReadings;
    public List<MeterReading> shownReadings;

    public MeterReadingAdapter(Context context, List<MeterReading> readings) {
        this.context = context;
        this.allReadings = readings;
        this.shownReadings = new ArrayList<>(readings);
    }

    @Override
    public ReadingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReadingHolder(LayoutInflater.from(context).inflate(R.layout.history_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ReadingHolder holder, int position) {
        holder.readingText.setText(shownReadings.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return shownReadings.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                List<MeterReading> matches = new ArrayList<>();
                for (MeterReading reading : allReadings) {
                    if (reading.toString().toLowerCase().contains(query)) {
                        matches.add(reading);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownReadings = (List<MeterReading>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class ReadingHolder extends RecyclerView.ViewHolder {
        public CustomTextViewRegular readingText;

        public ReadingHolder(View itemView) {
            super(itemView);
            readingText = itemView.findViewById(R.id.historyDetailText);
        }
    }
}
