package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.SelecPanelMeterModule.ShowPanelMetersActivity;

import java.util.List;

/**
 * Rows of ShowPanelPropertyActivity; a tap opens the panel meters of the property's site.
 */
public class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.PropertyViewHolder> {
    public Context context;
    public List<PropertyItem> properties;

    public PropertyAdapter(Context context, List<PropertyItem> properties) {
        this.context = context;
        this.properties = properties;
    }

    public static class PropertyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, countText;

        public PropertyViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_property_name);
            countText = (TextView) itemView.findViewById(R.id.tv_property_meter_count);
        }
    }

    /** Shows the given rows instead of the current ones (the search result). */
    public void updateList(List<PropertyItem> list) {
        this.properties = list;
        notifyDataSetChanged();
    }

    @Override
    public PropertyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_panel_property, parent, false);
        return new PropertyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PropertyViewHolder holder, int position) {
        final PropertyItem property = properties.get(position);
        holder.nameText.setText(property.getPropertyName());
        holder.countText.setText("Meters: " + property.getMeterCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowPanelMetersActivity.class);
                intent.putExtra("siteId", property.getSiteId());
                intent.putExtra("totalMeters", property.getMeterCount());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return properties.size();
    }
}
