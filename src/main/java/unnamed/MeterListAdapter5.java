/*
 * Shows a table of MeterItem rows in a RecyclerView, with a fixed header row in front of the data.
 * Adapter position 0 draws column titles, and position n draws items.get(n - 1), which is why
 * getItemCount adds one. Tapping a data row opens MeterLifeCycleActivity with that meter's IP, its
 * service number and the session's project. MeterViewHolder looks up the seven text cells and the
 * row container once per inflated row. onBindViewHolder restyles and refills all of them on every
 * bind.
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

public class MeterListAdapter5 extends RecyclerView.Adapter<MeterListAdapter5.MeterViewHolder>{

    /**
     * Used both to start the detail activity and to read the header colour from resources.
     */
    public Context context;
    /**
     * The empty list is replaced by the constructor argument, which is stored as given.
     */
    public ArrayList<MeterItem> items = new ArrayList<>();

    public MeterListAdapter5(Context ctx, ArrayList<MeterItem> items) {
        context = ctx;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final MeterViewHolder holder, final int position) {

        // Read once at bind time; the header check and the item index both use this value, and the
        // click listener captures it for indexing.
        final int clickPosition = holder.getAdapterPosition();

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header taps do nothing; on a data row, a clickPosition of 3 opens the detail
                // screen for items.get(2).
                if(position>0){
                    Intent intent=new Intent(context, MeterLifeCycleActivity.class);
                    intent.putExtra("MeterIP",items.get(clickPosition-1).getMeterIp());
                    intent.putExtra("ScNo", items.get(clickPosition - 1).getScNo());
                    // The project comes from the session singleton, not from the row's item.
                    intent.putExtra("Project", FieldForceSession.getInstance(context).getProject());
                    context.startActivity(intent);
                }

            }
        });


        // Position 0 is the header row; item rows are shifted by one
        if(clickPosition==0){
            // Each cell sets background, colour and text in both branches because a holder drawn
            // as the header can be recycled for a data row, and a data row for the header;
            // skipping one setter would leave the other style behind.
            holder.ipText.setBackgroundResource(R.drawable.table_header_bg);
            holder.ipText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.ipText.setText("Meter IP");

            holder.serialText.setBackgroundResource(R.drawable.table_header_bg);
            holder.serialText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.serialText.setText("Meter Serial No.");

            holder.scNoText.setBackgroundResource(R.drawable.table_header_bg);
            holder.scNoText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.scNoText.setText("Consumer Sc No.");

            holder.statusText.setBackgroundResource(R.drawable.table_header_bg);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.statusText.setText("Current Status");

            holder.statusDateText.setBackgroundResource(R.drawable.table_header_bg);
            holder.statusDateText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.statusDateText.setText("Current Status Date");

            holder.mruText.setBackgroundResource(R.drawable.table_header_bg);
            holder.mruText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.mruText.setText("Billing MRU");

            holder.ldpText.setBackgroundResource(R.drawable.table_header_bg);
            holder.ldpText.setTextColor(context.getResources().getColor(R.color.table_header_text));
            holder.ldpText.setText("LDP");
        }else{
            // Example: with five items, positions 1 to 5 map to indexes 0 to 4.
            MeterItem si = items.get(clickPosition-1);
            holder.ipText.setBackgroundResource(R.drawable.table_row_bg);
            // Data rows use a fixed dark grey text colour, while the header colour is read from
            // resources.
            holder.ipText.setTextColor(Color.parseColor("#333333"));
            holder.ipText.setText(si.getMeterIp());

            holder.serialText.setBackgroundResource(R.drawable.table_row_bg);
            holder.serialText.setTextColor(Color.parseColor("#333333"));
            holder.serialText.setText(si.getMeterSerialNo());

            holder.scNoText.setBackgroundResource(R.drawable.table_row_bg);
            holder.scNoText.setTextColor(Color.parseColor("#333333"));
            holder.scNoText.setText(si.getScNo());

            holder.statusText.setBackgroundResource(R.drawable.table_row_bg);
            holder.statusText.setTextColor(Color.parseColor("#333333"));
            holder.statusText.setText(si.getCurrentStatus());

            holder.statusDateText.setBackgroundResource(R.drawable.table_row_bg);
            holder.statusDateText.setTextColor(Color.parseColor("#333333"));
            holder.statusDateText.setText(si.getCurrentStatusDate());

            holder.mruText.setBackgroundResource(R.drawable.table_row_bg);
            holder.mruText.setTextColor(Color.parseColor("#333333"));
            holder.mruText.setText(si.getBillingMru());

            holder.ldpText.setBackgroundResource(R.drawable.table_row_bg);
            holder.ldpText.setTextColor(Color.parseColor("#333333"));
            holder.ldpText.setText(si.getLdp());


        }
    }

    @Override
    public MeterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, header included, uses the same meter_list_item layout, so only the binding
        // tells the header apart.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.meter_list_item, parent, false);

        return new MeterViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the header.
        return items.size()+1;
    }


    /**
     * An inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class MeterViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewRegular ipText;
        public CustomTextViewRegular serialText;
        public CustomTextViewRegular scNoText;
        public CustomTextViewRegular statusText;
        public CustomTextViewRegular statusDateText;
        public CustomTextViewRegular mruText;
        public CustomTextViewRegular ldpText;
        public LinearLayout container;

        public MeterViewHolder(View view) {
            super(view);

            ipText = (CustomTextViewRegular) view.findViewById(R.id.meter_ip_text);
            serialText=(CustomTextViewRegular)view.findViewById(R.id.meter_serial_text);
            scNoText=(CustomTextViewRegular)view.findViewById(R.id.sc_no_text);
            statusText=(CustomTextViewRegular)view.findViewById(R.id.status_text);
            statusDateText=(CustomTextViewRegular)view.findViewById(R.id.status_date_text);
            mruText=(CustomTextViewRegular)view.findViewById(R.id.billing_mru_text);
            ldpText=(CustomTextViewRegular)view.findViewById(R.id.ldp_text);

            // The click listener is set on this container, not on the whole item view.
            container=(LinearLayout) view.findViewById(R.id.row_container);
        }
    }
}
