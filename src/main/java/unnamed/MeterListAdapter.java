/*
 * Feeds a RecyclerView a table of meters: row 0 is a fixed header of seven column titles, and each
 * later row n shows the fields of items[n - 1]. getItemCount adds one to the list size to make
 * room for the header. onBindViewHolder chooses header or data styling from the adapter position.
 * A tap on a data row starts MeterLifeCycleActivity with that meter's IP and ScNo and the
 * session's project. The constructor stores the caller's list itself, so the adapter and the
 * caller share it.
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

public class MeterListAdapter extends RecyclerView.Adapter<MeterListAdapter.MeterViewHolder> {
    public Context context;
    /**
     * The constructor replaces this empty default with the caller's list; a null argument would
     * make getItemCount throw.
     */
    public ArrayList<MeterItem> items = new ArrayList<>();

    /**
     * Looks up the seven text cells and the clickable row container once per inflated row, so
     * binding never searches the view tree again.
     */
    public class MeterViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewRegular ipText, serialText, scNoText, statusText, statusDateText, mruText, ldpText;
        public LinearLayout container;

        public MeterViewHolder(View itemView) {
            super(itemView);
            ipText = itemView.findViewById(R.id.ipTextId);
            serialText = itemView.findViewById(R.id.serialTextId);
            scNoText = itemView.findViewById(R.id.scNoTextId);
            statusText = itemView.findViewById(R.id.statusTextId);
            statusDateText = itemView.findViewById(R.id.statusDateTextId);
            mruText = itemView.findViewById(R.id.mruTextId);
            ldpText = itemView.findViewById(R.id.ldpTextId);
            container = itemView.findViewById(R.id.containerId);
        }
    }

    public MeterListAdapter(Context context, ArrayList<MeterItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MeterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; viewType is
        // ignored because header and data rows share one layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.meter_item_layout, parent, false);
        return new MeterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MeterViewHolder holder, final int position) {
        // The position is read at bind time and captured for the click handler; because row 0 is
        // the header, data rows index items with pos - 1.
        int pos = holder.getAdapterPosition();
        final int clickPosition = pos;
        // A new listener is set on every bind, including the header, and replaces the one left by
        // the row's previous use.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the header row do nothing. For row 3, clickPosition - 1 = 2, so the
                // third meter's IP and ScNo are sent to the activity.
                if (position > 0) {
                    Intent intent = new Intent(context, MeterLifeCycleActivity.class);
                    intent.putExtra("MeterIP", items.get(clickPosition - 1).getMeterIp());
                    intent.putExtra("ScNo", items.get(clickPosition - 1).getScNo());
                    intent.putExtra("Project", FieldForceSession.getInstance(context).getProject());
                    context.startActivity(intent);
                }
            }
        });
        // All seven cells are restyled with the header background, color and title, because a
        // recycled view may still carry data-row styling.
        if (pos == 0) {
            holder.ipText.setBackgroundResource(R.drawable.header_background);
            holder.ipText.setTextColor(context.getResources().getColor(R.color.headerTextColor));
            holder.ipText.setText("Meter IP");

            holder.serialText.setBackgroundResource(R.drawable.header_background);
            holder.serialText.setTextColor(context.getResources().getColor(R.color.headerTextColor));
            holder.serialText.setText("Meter Serial No.");

            holder.scNoText.setBackgroundResource(R.drawable.header_background);
            holder.scNoText.setTextColor(context.getResources().getColor(R.color.headerTextColor));
            holder.scNoText.setText("Consumer Sc No.");

            holder.statusText.setBackgroundResource(R.drawable.header_background);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.headerTextColor));
            holder.statusText.setText("Current Status");

            holder.statusDateText.setBackgroundResource(R.drawable.header_background);
            holder.statusDateText.setTextColor(context.getResources().getColor(R.color.headerTextColor));
            holder.statusDateText.setText("Current Status Date");

            holder.mruText.setBackgroundResource(R.drawable.header_background);
            holder.mruText.setTextColor(context.getResources().getColor(R.color.headerTextColor));
            holder.mruText.setText("Billing MRU");

            holder.ldpText.setBackgroundResource(R.drawable.header_background);
            holder.ldpText.setTextColor(context.getResources().getColor(R.color.headerTextColor));
            holder.ldpText.setText("LDP");
        } else {
            // The background and the fixed text color are reset on every cell so a recycled header
            // view loses its header look; for pos 1, item 0 is shown.
            MeterItem item = items.get(pos - 1);
            holder.ipText.setBackgroundResource(R.drawable.row_background);
            holder.ipText.setTextColor(Color.parseColor("#333333"));
            holder.ipText.setText(item.getMeterIp());

            holder.serialText.setBackgroundResource(R.drawable.row_background);
            holder.serialText.setTextColor(Color.parseColor("#333333"));
            holder.serialText.setText(item.getMeterSerialNo());

            holder.scNoText.setBackgroundResource(R.drawable.row_background);
            holder.scNoText.setTextColor(Color.parseColor("#333333"));
            holder.scNoText.setText(item.getScNo());

            holder.statusText.setBackgroundResource(R.drawable.row_background);
            holder.statusText.setTextColor(Color.parseColor("#333333"));
            holder.statusText.setText(item.getCurrentStatus());

            holder.statusDateText.setBackgroundResource(R.drawable.row_background);
            holder.statusDateText.setTextColor(Color.parseColor("#333333"));
            holder.statusDateText.setText(item.getCurrentStatusDate());

            holder.mruText.setBackgroundResource(R.drawable.row_background);
            holder.mruText.setTextColor(Color.parseColor("#333333"));
            holder.mruText.setText(item.getBillingMru());

            holder.ldpText.setBackgroundResource(R.drawable.row_background);
            holder.ldpText.setTextColor(Color.parseColor("#333333"));
            holder.ldpText.setText(item.getLdp());
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header row, so an empty list still yields 1 and shows only the
        // header.
        return items.size() + 1;
    }

}
