package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter for bill rows with a checkbox each. Checked state lives in checkedStates, keyed by the
 * site name rather than the shown label.
 */
public final class VendorBillListAdapter extends RecyclerView.Adapter<VendorBillListAdapter.ViewHolder> {
    @NotNull
    public List<VendorBill> items;
    @NotNull
    public final Context context;
    @NotNull
    public HashMap<String, Boolean> checkedStates;
    /**
     * Compared against "Accepted" on bind. On a match, every row shows checked and disabled.
     */
    @NotNull
    public String status;
    // Shared by all instances; replaced by the binding adapter's listener on every bind
    @Nullable
    public static CheckListener clickListener;
    @NotNull
    public final CheckListener listener;
    @NotNull
    public static final Companion Companion = new Companion(null);

    public final void setItems(@NotNull List<VendorBill> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.items = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Every bind makes this adapter's listener the shared static one. Check events themselves
        // go to the owning adapter's own listener.
        clickListener = listener;
        // The label below needs at least two "_"-separated parts in the bill id. The checked
        // state is keyed by the site name.
        VendorBill bill = items.get(position);
        // Shows the second "_"-separated part of the id
        holder.getLabelText().setText(StringsKt.split(bill.getId(), new String[]{"_"}, false, 0).get(1));
        holder.getIndexText().setText(String.valueOf(position + 1));
        holder.getCountText().setText(String.valueOf(bill.getDetails()));
        if (StringsKt.equals(status, "Accepted", true)) {
            holder.getCheckBox().setChecked(true);
            holder.getCheckBox().setEnabled(false);
        } else {
            // Unless the status matches "Accepted", every site name needs a key in checkedStates.
            // get returns null for a missing key, and null cannot be unboxed to a boolean.
            Boolean isChecked = checkedStates.get(bill.getSiteName());
            Intrinsics.checkNotNull(isChecked);
            if (isChecked) {
                holder.getCheckBox().setChecked(true);
            } else {
                holder.getCheckBox().setChecked(false);
            }
        }
        VendorBillListAdapter adapter = this;
        // The handler captures the position at bind time, but it reads items and checkedStates
        // through the adapter only when the box changes.
        holder.getCheckBox().setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(adapter, position, buttonView, isChecked));
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(this.context).inflate(R.layout.status_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }

    /**
     * Records the new state under the site name. It then reports the change to this adapter's
     * own listener field, not to the shared static listener.
     */
    public static final void onCheckedChanged(VendorBillListAdapter adapter, int position, CompoundButton buttonView, boolean isChecked) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        if (isChecked) {
            adapter.checkedStates.put(adapter.items.get(position).getSiteName(), true);
            // Only checking rebinds every row. Unchecking stores the state without refreshing the
            // list.
            adapter.notifyDataSetChanged();
            CheckListener currentListener = adapter.listener;
            if (currentListener != null && currentListener != null) {
                currentListener.onItemChecked(adapter.items.get(position).getSiteName(), true);
            }
        } else {
            adapter.checkedStates.put(adapter.items.get(position).getSiteName(), false);
            CheckListener currentListener = adapter.listener;
            if (currentListener != null && currentListener != null) {
                currentListener.onItemChecked(adapter.items.get(position).getSiteName(), false);
            }
        }
    }

    @Override
    public void onViewRecycled(@NotNull ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Detached so a pooled view keeps no handler tied to the position it was last bound to.
        holder.getCheckBox().setOnCheckedChangeListener(null);
        super.onViewRecycled(holder);
    }

    /**
     * verified becomes the status string. The caller's map is stored by reference, so changes flow
     * both ways.
     */
    public VendorBillListAdapter(@NotNull Context context, @NotNull List<VendorBill> listOfAssets,
            @NotNull HashMap<String, Boolean> MeterReceived, @NotNull String verified,
            @NotNull CheckListener btnlistener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listOfAssets, "listOfAssets");
        Intrinsics.checkNotNullParameter(MeterReceived, "MeterReceived");
        Intrinsics.checkNotNullParameter(verified, "verified");
        Intrinsics.checkNotNullParameter(btnlistener, "btnlistener");
        this.context = context;
        this.items = listOfAssets;
        this.checkedStates = MeterReceived;
        this.status = verified;
        this.listener = btnlistener;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewRegular indexText;
        public CustomTextViewRegular labelText;
        public CustomTextViewRegular countText;
        public CheckBox checkBox;

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final CustomTextViewRegular getIndexText() {
            return this.indexText;
        }

        public final CustomTextViewRegular getLabelText() {
            return this.labelText;
        }

        public final CustomTextViewRegular getCountText() {
            return this.countText;
        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.indexText = itemView.findViewById(R.id.status_index_text);
            this.labelText = itemView.findViewById(R.id.status_label_text);
            this.countText = itemView.findViewById(R.id.status_count_text);
            this.checkBox = itemView.findViewById(R.id.status_check_box);
        }
    }

    /**
     * Called with the site name, not the shown label, and the new checked state.
     */
    public interface CheckListener {

        void onItemChecked(@NotNull String assetId, boolean isChecked);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
