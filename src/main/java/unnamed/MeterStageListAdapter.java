/*
 * Shows meter records as a table in a RecyclerView, with a header row at adapter position 0
 * followed by one row per MeterItem. onCreateViewHolder inflates meter_table_row, and
 * MeterViewHolder looks up its seven text cells and the row layout. onBindViewHolder then either
 * styles the cells as header labels or fills them from items, offset by one. Tapping a data row
 * opens MeterLifeCycleActivity with that item's IP, its ScNo and the session's project.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.VendorModule.view.MeterLifeCycleActivity;

import java.util.ArrayList;

public class MeterStageListAdapter extends RecyclerView.Adapter<MeterStageListAdapter.MeterViewHolder> {

    public Context context;

    /**
     * The empty list is replaced by the constructor with the caller's own list, not a copy, so
     * changes the caller makes to that list are what the adapter reads.
     */
    public ArrayList<MeterItem> items = new ArrayList<>();

    public MeterStageListAdapter(Context context, ArrayList<MeterItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MeterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.meter_table_row, parent, false);

        return new MeterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MeterViewHolder holder, final int position) {
        // Both position and index are captured by the listener from this bind; the lookup uses
        // index - 1, so tapping the row at index 2 opens items.get(1).
        final int index = holder.getAdapterPosition();
        // A fresh listener is set on every bind, replacing whatever the recycled row view carried
        // from its previous position.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 is the header; data rows are shifted by one.
                if (position > 0) {
                    // The project extra comes from the FieldForceSession instance for this
                    // context, not from the item; the other two extras come from the tapped item.
                    Intent intent = new Intent(context, MeterLifeCycleActivity.class);
                    intent.putExtra("MeterIP", items.get(index - 1).getMeterIp());
                    intent.putExtra("ScNo", items.get(index - 1).getScNo());
                    intent.putExtra("Project", FieldForceSession.getInstance(context).getProject());
                    context.startActivity(intent);
                }
            }
        });

        // Both branches set background, text color and text on all seven cells, because a recycled
        // holder may last have shown the other kind of row and would otherwise keep that styling.
        if (index == 0) {
            holder.ipText.setBackgroundResource(R.drawable.table_header_cell);
            holder.ipText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.ipText.setText("Meter IP");

            holder.serialText.setBackgroundResource(R.drawable.table_header_cell);
            holder.serialText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.serialText.setText("Meter Serial No.");

            holder.scNoText.setBackgroundResource(R.drawable.table_header_cell);
            holder.scNoText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.scNoText.setText("Consumer Sc No.");

            holder.statusText.setBackgroundResource(R.drawable.table_header_cell);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.statusText.setText("Current Status");

            holder.statusDateText.setBackgroundResource(R.drawable.table_header_cell);
            holder.statusDateText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.statusDateText.setText("Current Status Date");

            holder.mruText.setBackgroundResource(R.drawable.table_header_cell);
            holder.mruText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.mruText.setText("Billing MRU");

            holder.ldpText.setBackgroundResource(R.drawable.table_header_cell);
            holder.ldpText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.ldpText.setText("LDP");
        } else {
            // index is at least 1 here, so index - 1 runs from 0 to items.size() - 1; with 3
            // items, rows 1 to 3 show items 0 to 2.
            MeterItem item = items.get(index - 1);

            holder.ipText.setBackgroundResource(R.drawable.table_row_cell);
            // Data cells use a fixed dark gray parsed from a hex string on each bind, while header
            // cells take the table_header_text color resource.
            holder.ipText.setTextColor(Color.parseColor("#333333"));
            holder.ipText.setText(item.getMeterIp());

            holder.serialText.setBackgroundResource(R.drawable.table_row_cell);
            holder.serialText.setTextColor(Color.parseColor("#333333"));
            holder.serialText.setText(item.getMeterSerialNo());

            holder.scNoText.setBackgroundResource(R.drawable.table_row_cell);
            holder.scNoText.setTextColor(Color.parseColor("#333333"));
            holder.scNoText.setText(item.getScNo());

            holder.statusText.setBackgroundResource(R.drawable.table_row_cell);
            holder.statusText.setTextColor(Color.parseColor("#333333"));
            holder.statusText.setText(item.getCurrentStatus());

            holder.statusDateText.setBackgroundResource(R.drawable.table_row_cell);
            holder.statusDateText.setTextColor(Color.parseColor("#333333"));
            holder.statusDateText.setText(item.getCurrentStatusDate());

            holder.mruText.setBackgroundResource(R.drawable.table_row_cell);
            holder.mruText.setTextColor(Color.parseColor("#333333"));
            holder.mruText.setText(item.getBillingMru());

            holder.ldpText.setBackgroundResource(R.drawable.table_row_cell);
            holder.ldpText.setTextColor(Color.parseColor("#333333"));
            holder.ldpText.setText(item.getLdp());
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row, so an empty list still shows one row, and a null list
        // throws NullPointerException here.
        return items.size() + 1;
    }

    /**
     * Inner non-static class, so each holder keeps a reference to the adapter; if an id is missing
     * from meter_table_row, findViewById returns null and binding that cell throws.
     */
    public class MeterViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewRegular ipText, serialText, scNoText, statusText, statusDateText, mruText, ldpText;
        public LinearLayout row;

        public MeterViewHolder(View itemView) {
            super(itemView);

            ipText = itemView.findViewById(R.id.meter_ip_text);
            serialText = itemView.findViewById(R.id.meter_serial_text);
            scNoText = itemView.findViewById(R.id.sc_no_text);
            statusText = itemView.findViewById(R.id.status_text);
            statusDateText = itemView.findViewById(R.id.status_date_text);
            mruText = itemView.findViewById(R.id.mru_text);
            ldpText = itemView.findViewById(R.id.ldp_text);
            row = itemView.findViewById(R.id.meter_row);
        }
    }
}
