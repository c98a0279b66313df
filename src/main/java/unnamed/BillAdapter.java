/*
 * Shows a list of bills in a RecyclerView and lets the user open one for distribution.
 * onCreateViewHolder inflates a bill_distribution_item row, and BillViewHolder finds that row's
 * views once. onBindViewHolder then fills those views from billList at the given position, colors
 * the row by status and wires the card click to openBillDistribution. setBillList swaps in a new
 * list and redraws every row, and getItemCount reads that same list, so the two stay in step. A
 * click sends the bill as JSON to BillDistributionLocationAccuracyActivity unless its status is
 * Ok.
 */
package unnamed;

import com.google.gson.Gson;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.BillDistribution.Activities.BillDistributionLocationAccuracyActivity;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewMedium;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BillAdapter extends RecyclerView.Adapter<BillAdapter.BillViewHolder> {
    /**
     * Used to inflate rows, read the status colors, show the toast and start the distribution
     * activity.
     */
    @NotNull
    public final Context context;
    /**
     * Read on every bind and every count; replace it through setBillList so the adapter is told to
     * redraw.
     */
    @NotNull
    public List<Bill> billList;

    /**
     * Only an "Ok" status, in any case, blocks reopening. Any other bill goes to the
     * activity as JSON under the "billingData" extra.
     */
    public static final void openBillDistribution(ObjectRef<Bill> billRef, BillAdapter adapter, View view) {
        if (billRef.element.getStatus().equalsIgnoreCase("Ok")) {
            Toast.makeText(adapter.context, "You already distributed this Bill", Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole Bill object is serialized with Gson, so the activity receives the bill itself
        // rather than only the text shown in the row.
        String billinfo = new Gson().toJson(billRef.element);
        Intent intent = new Intent(adapter.context, BillDistributionLocationAccuracyActivity.class);
        intent.putExtra("billingData", billinfo);
        adapter.context.startActivity(intent);
    }

    public final void setBillList(@NotNull List<Bill> listOfBillingData) {
        this.billList = listOfBillingData;
        // notifyDataSetChanged rebinds every visible row, since the new list may differ in size
        // and order from the old one.
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NotNull BillViewHolder holder, int position) {
        // A new holder is made on each bind and captured by the click lambda below. Because the
        // listener is set again on every bind, a recycled row opens the bill it shows now, not the
        // one it showed before.
        final ObjectRef<Bill> billRef = new ObjectRef<>();
        billRef.element = this.billList.get(position);
        CustomTextViewMedium billNumberText = holder.getBillNumberText();
        // Only this view, the consumer name, the address and the card are null-checked; the others
        // are dereferenced directly, so the row layout must contain them.
        if (billNumberText != null) {
            billNumberText.setText(StringsKt.trim(billRef.element.getMeterNumber()).toString());
        }
        CustomTextViewMedium consumerNameText = holder.getConsumerNameText();
        if (consumerNameText != null) {
            consumerNameText.setText(StringsKt.trim(billRef.element.getConsumerName()).toString());
        }
        CustomTextViewMedium addressText = holder.getAddressText();
        if (addressText != null) {
            addressText.setText(StringsKt.trim(billRef.element.getAddress()).toString());
        }
        // Through the crosswise getters, the amount lands in the amountText view and the status
        // lands in statusText, so each value ends up in the view of its own name.
        holder.getStatusText().setText(StringsKt.trim(billRef.element.getAmount()).toString());
        holder.getDueDateText().setText(StringsKt.trim(billRef.element.getDueDate()).toString());
        holder.getAmountText().setText(StringsKt.trim(billRef.element.getStatus()).toString());
        holder.getMeterText().setText(StringsKt.trim(billRef.element.getMeterNumber()).toString());
        // Holders are recycled, so both labels reset to GONE. Otherwise one could stay visible
        // from an earlier item.
        holder.getRemarkText().setVisibility(View.GONE);
        holder.getDistributedLabel().setVisibility(View.GONE);
        // Status is matched ignoring case. Example: status "ok" with flag 1 gives the statusOk
        // background and shows the distributed label. "Not Distributed" with flag 1 shows the
        // remark instead. Any other status only sets the default background and leaves both labels
        // hidden from the reset above.
        if (StringsKt.equals(billRef.element.getStatus(), "Ok", true)) {
            holder.getItemLayout().setBackgroundColor(this.context.getResources().getColor(R.color.statusOk));
            if (billRef.element.getFlag() == 1) {
                holder.getDistributedLabel().setVisibility(View.VISIBLE);
            } else {
                holder.getDistributedLabel().setVisibility(View.GONE);
            }
        } else if (StringsKt.equals(billRef.element.getStatus(), "Not Distributed", true)) {
            holder.getItemLayout().setBackgroundColor(this.context.getResources().getColor(R.color.statusNotDistributed));
            if (billRef.element.getFlag() == 1) {
                holder.getRemarkText().setVisibility(View.VISIBLE);
            } else {
                holder.getRemarkText().setVisibility(View.GONE);
            }
        } else {
            holder.getItemLayout().setBackgroundColor(this.context.getResources().getColor(R.color.statusDefault));
        }
        FrameLayout cardView = holder.getCardView();
        if (cardView != null) {
            cardView.setOnClickListener(view -> openBillDistribution(billRef, this, view));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NotNull
    public BillViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout params from the row XML apply.
        View view = LayoutInflater.from(this.context).inflate(R.layout.bill_distribution_item, parent, false);
        return new BillViewHolder(view);
    }

    public BillAdapter(@NotNull Context context, @NotNull List<Bill> listOfMeters) {
        this.context = context;
        // The list is kept as given and not copied, so later changes to it appear only after a
        // notify call.
        this.billList = listOfMeters;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Counts the same list that onBindViewHolder indexes, so every position from 0 to size
        // minus one maps to a bill.
        return this.billList.size();
    }

    /**
     * Views are looked up once, when the row is inflated. The status and amount getters pair
     * crosswise, as onBindViewHolder expects.
     */
    public static final class BillViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public CustomTextViewMedium billNumberText;
        public CustomTextViewMedium consumerNameText;
        public CustomTextViewMedium addressText;
        public CustomTextViewMedium amountText;
        public CustomTextViewMedium dueDateText;
        public CustomTextViewMedium statusText;
        public CustomTextViewRegular meterText;
        public CustomTextViewMedium remarkText;
        public CustomTextViewMedium distributedLabel;
        public RelativeLayout itemLayout;

        public final CustomTextViewRegular getMeterText() {
            return this.meterText;
        }

        public final CustomTextViewMedium getStatusText() {
            return this.amountText;
        }

        public final CustomTextViewMedium getBillNumberText() {
            return this.billNumberText;
        }

        public final CustomTextViewMedium getConsumerNameText() {
            return this.consumerNameText;
        }

        public final CustomTextViewMedium getAmountText() {
            return this.statusText;
        }

        public final CardView getCardView() {
            return this.cardView;
        }

        public final CustomTextViewMedium getDueDateText() {
            return this.dueDateText;
        }

        public final CustomTextViewMedium getAddressText() {
            return this.addressText;
        }

        public final RelativeLayout getItemLayout() {
            return this.itemLayout;
        }

        public final CustomTextViewMedium getRemarkText() {
            return this.remarkText;
        }

        public final CustomTextViewMedium getDistributedLabel() {
            return this.distributedLabel;
        }

        public BillViewHolder(@NotNull View itemView) {
            super(itemView);
            // Each lookup runs once per inflated row; later binds reuse these references instead
            // of searching the view tree again.
            this.cardView = (CardView) itemView.findViewById(R.id.cardView);
            this.billNumberText = (CustomTextViewMedium) itemView.findViewById(R.id.billNumberText);
            this.consumerNameText = (CustomTextViewMedium) itemView.findViewById(R.id.consumerNameText);
            this.addressText = (CustomTextViewMedium) itemView.findViewById(R.id.addressText);
            this.amountText = (CustomTextViewMedium) itemView.findViewById(R.id.amountText);
            this.dueDateText = (CustomTextViewMedium) itemView.findViewById(R.id.dueDateText);
            this.statusText = (CustomTextViewMedium) itemView.findViewById(R.id.statusText);
            this.meterText = (CustomTextViewRegular) itemView.findViewById(R.id.meterText);
            this.remarkText = (CustomTextViewMedium) itemView.findViewById(R.id.remarkText);
            this.distributedLabel = (CustomTextViewMedium) itemView.findViewById(R.id.distributedLabel);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
        }
    }
}
