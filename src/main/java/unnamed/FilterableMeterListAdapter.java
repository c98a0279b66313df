/*
 * Shows a list of meters as a table in a RecyclerView, with a fixed header row at adapter position
 * 0 and one data row per meter after it, so adapter position p maps to list index p - 1. The
 * adapter keeps two lists: allMeters holds every meter, and filteredMeters holds the ones
 * currently shown. Binding, click handling and the row count all read filteredMeters. The Filter
 * returned by getFilter rebuilds filteredMeters from allMeters for a search string and then
 * triggers a full rebind. Tapping a data row opens MeterLifeCycleActivity with that meter's IP,
 * service number and the session's project.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.VendorModule.view.MeterLifeCycleActivity;

import java.util.ArrayList;

/**
 * Implements Filterable so a search box can call getFilter().filter(text). The header row exists
 * only in the position arithmetic, never as an element of either list.
 */
public class FilterableMeterListAdapter extends RecyclerView.Adapter<FilterableMeterListAdapter.RowHolder> implements Filterable {

    /**
     * Complete, unfiltered set that every search starts from; the constructor replaces this
     * initial empty list with its argument.
     */
    public ArrayList<MeterItem> allMeters =new ArrayList<>();
    /**
     * Rows currently displayed. getItemCount, onBindViewHolder and the click handler all index it
     * with position - 1, so it must not be null once the adapter is attached.
     */
    public ArrayList<MeterItem> filteredMeters;
    public Context context;

    /**
     * Both fields point to the same list object passed in, with no copy, so until the first
     * non-empty filter any change the caller makes to meterList shows in the table after a notify
     * call.
     */
    public FilterableMeterListAdapter(Context c, ArrayList<MeterItem> meterList) {
        this.context = c;
        allMeters = meterList;
        filteredMeters = meterList;
    }

    @NonNull
    @Override
    public FilterableMeterListAdapter.RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position, header included, uses this one row layout; the header is told apart only
        // by what onBindViewHolder writes into it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vendor_meter_row, parent, false);

        return new RowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterableMeterListAdapter.RowHolder holder, final int position) {
        // itemPosition is read once at bind time and captured by the click listener below, so a
        // click uses the row's position as of its last bind.
        final int itemPosition=holder.getAdapterPosition();
        // The listener is set on every row, including the header, which ignores taps through the
        // position > 0 check. For a data row at position 3, the extras come from
        // filteredMeters.get(2).
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row 0 is the header row
                if (position>0)
                {
                    Intent intent=new Intent(context, MeterLifeCycleActivity.class);
                    intent.putExtra("MeterIP",filteredMeters.get(itemPosition-1).getMeterIp());
                    intent.putExtra("ScNo",filteredMeters.get(itemPosition-1).getScNo());
                    // The project is read from the session when the row is tapped, not when it is
                    // bound.
                    intent.putExtra("Project",FieldForceSession.getInstance(context).getProject());
                    context.startActivity(intent);

                }
            }
        });



        // The header fills all nine columns with fixed labels and header styling. Views are
        // recycled, so each branch must restyle every column, or a data row could keep header
        // colors.
        if (itemPosition == 0) {
            holder.colSr.setBackgroundResource(R.drawable.meter_header_cell);
            holder.colSr.setTextColor(context.getResources().getColor(R.color.meter_header_text));
            holder.colSr.setText("Sr.");

            holder.colBilled.setBackgroundResource(R.drawable.meter_header_cell);
            holder.colBilled.setTextColor(context.getResources().getColor(R.color.meter_header_text));
            holder.colBilled.setText("Billed");

            holder.colAssetNo.setBackgroundResource(R.drawable.meter_header_cell);
            holder.colAssetNo.setTextColor(context.getResources().getColor(R.color.meter_header_text));
            holder.colAssetNo.setText("Asset Sr. No.");

            holder.colStatus.setBackgroundResource(R.drawable.meter_header_cell);
            holder.colStatus.setTextColor(context.getResources().getColor(R.color.meter_header_text));
            holder.colStatus.setText("Current Status");

            holder.colAssetIp.setBackgroundResource(R.drawable.meter_header_cell);
            holder.colAssetIp.setTextColor(context.getResources().getColor(R.color.meter_header_text));
            holder.colAssetIp.setText("Asset IP");

            holder.colStatusDate.setBackgroundResource(R.drawable.meter_header_cell);
            holder.colStatusDate.setTextColor(context.getResources().getColor(R.color.meter_header_text));
            holder.colStatusDate.setText("Current Status Date");

            holder.colConsumerNo.setBackgroundResource(R.drawable.meter_header_cell);
            holder.colConsumerNo.setTextColor(context.getResources().getColor(R.color.meter_header_text));
            holder.colConsumerNo.setText("Consumer Sc. No.");

            holder.colBillingMru.setBackgroundResource(R.drawable.meter_header_cell);
            holder.colBillingMru.setTextColor(context.getResources().getColor(R.color.meter_header_text));
            holder.colBillingMru.setText("Billing MRU");

            holder.colLdp.setBackgroundResource(R.drawable.meter_header_cell);
            holder.colLdp.setTextColor(context.getResources().getColor(R.color.meter_header_text));
            holder.colLdp.setText("LDP");

        } else {
            // Shift by one to skip the header: with three filtered meters, positions 1 to 3 read
            // indexes 0 to 2.
            final MeterItem meterDetails = filteredMeters.get(itemPosition-1);
            holder.colSr.setBackgroundResource(R.drawable.meter_data_cell);
            holder.colSr.setTextColor(Color.parseColor("#333333"));
            // The serial column shows the adapter position, so numbering runs 1, 2, 3 over the
            // filtered rows and restarts after each filter.
            holder.colSr.setText(position+"");

            holder.colBilled.setBackgroundResource(R.drawable.meter_data_cell);
            holder.colBilled.setTextColor(Color.parseColor("#333333"));
            // Billed shows N.A when the value is null or empty, Yes when it equals YES ignoring
            // case, and No for any other text, such as "no" or "pending".
            if (meterDetails.getBilled() != null && !meterDetails.getBilled().equalsIgnoreCase("")) {
                if (meterDetails.getBilled().equalsIgnoreCase("YES")) {
                    holder.colBilled.setText("Yes");
                } else {
                    holder.colBilled.setText("No");

                }
            } else {
                holder.colBilled.setText("N.A");

            }

            holder.colAssetNo.setBackgroundResource(R.drawable.meter_data_cell);
            holder.colAssetNo.setTextColor(Color.parseColor("#333333"));
            holder.colAssetNo.setText(meterDetails.getMeterSerialNo());

            holder.colStatus.setBackgroundResource(R.drawable.meter_data_cell);
            holder.colStatus.setTextColor(Color.parseColor("#333333"));
            holder.colStatus.setText(meterDetails.getCurrentStatus());

            holder.colAssetIp.setBackgroundResource(R.drawable.meter_data_cell);
            holder.colAssetIp.setTextColor(Color.parseColor("#333333"));
            holder.colAssetIp.setText(meterDetails.getMeterIp());

            holder.colStatusDate.setBackgroundResource(R.drawable.meter_data_cell);
            holder.colStatusDate.setTextColor(Color.parseColor("#333333"));
            holder.colStatusDate.setText(meterDetails.getCurrentStatusDate());

            holder.colConsumerNo.setBackgroundResource(R.drawable.meter_data_cell);
            holder.colConsumerNo.setTextColor(Color.parseColor("#333333"));
            holder.colConsumerNo.setText(meterDetails.getScNo());

            holder.colBillingMru.setBackgroundResource(R.drawable.meter_data_cell);
            holder.colBillingMru.setTextColor(Color.parseColor("#333333"));
            holder.colBillingMru.setText(meterDetails.getBillingMru());

            holder.colLdp.setBackgroundResource(R.drawable.meter_data_cell);
            holder.colLdp.setTextColor(Color.parseColor("#333333"));
            holder.colLdp.setText(meterDetails.getLdp());

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on the Filter's worker thread; an empty query restores the
                // full list.
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    filteredMeters = allMeters;
                } else {
                    ArrayList<MeterItem> filteredList = new ArrayList<>();
                    for (MeterItem meterDetails : allMeters) {
                        // A meter matches if any of seven fields contains the query. Only the
                        // serial number is lowercased before comparing; the other fields are
                        // compared as stored against the lowercased query. So query "ab12" matches
                        // serial "AB123", while a status stored as "Installed" matches "stalled"
                        // but not "Inst".
                        if (meterDetails.getMeterSerialNo().toLowerCase().contains(charString.toLowerCase())
                                || meterDetails.getCurrentStatus().contains(charString.toLowerCase())
                                || meterDetails.getMeterIp().contains(charString.toLowerCase())
                                || meterDetails.getCurrentStatusDate().contains(charString.toLowerCase())
                                || meterDetails.getScNo().contains(charString.toLowerCase())
                                || meterDetails.getBillingMru().contains(charString.toLowerCase())
                                || meterDetails.getLdp().contains(charString.toLowerCase())
                        ) {
                            filteredList.add(meterDetails);
                        }
                    }
                    filteredMeters = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                // The same list is also returned through FilterResults so publishResults can apply
                // it on the main thread.
                filterResults.values = filteredMeters;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // After the list is reassigned, notifyDataSetChanged rebinds every row, including
                // the header, because the row count and every position may have changed.
                filteredMeters = (ArrayList<MeterItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * An empty filter result still gives a count of 1, so the header always shows.
     */
    @Override
    public int getItemCount() {
        // One extra row for the header
        return filteredMeters.size() + 1;
    }

    /**
     * Looks up the nine column views and the row container once per inflated row, so binding only
     * sets text and styling.
     */
    public class RowHolder extends RecyclerView.ViewHolder {
        public LinearLayout rowLayout;
        public CustomTextViewRegular colSr, colAssetNo, colStatus, colAssetIp, colStatusDate, colConsumerNo, colBillingMru, colLdp,colBilled;

        public RowHolder(@NonNull View itemView) {
            super(itemView);
            colSr = itemView.findViewById(R.id.col_sr);
            colAssetNo = itemView.findViewById(R.id.col_asset_no);
            colStatus = itemView.findViewById(R.id.col_status);
            colAssetIp = itemView.findViewById(R.id.col_asset_ip);
            colStatusDate = itemView.findViewById(R.id.col_status_date);
            colConsumerNo = itemView.findViewById(R.id.col_consumer_no);
            colBillingMru = itemView.findViewById(R.id.col_billing_mru);
            colLdp = itemView.findViewById(R.id.col_ldp);
            colBilled=itemView.findViewById(R.id.col_billed);
            rowLayout = itemView.findViewById(R.id.vendor_meter_row_layout);

        }

    }


}
