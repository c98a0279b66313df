/*
 * Shows a list of assets in a RecyclerView, one row per asset with its text fields, a 1-based row
 * number and a checkbox. The checkbox state comes from the map passed in, keyed by serial number,
 * and the adapter writes changes back into that same map object. When the verified status is
 * "YES", every checkbox is shown checked and disabled instead. Each bind attaches a listener that
 * records a toggle and reports it with the serial number, and recycling a row detaches that
 * listener.
 */
package unnamed;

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

public final class AssetListAdapter  extends RecyclerView.Adapter<AssetListAdapter.ViewHolder> {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public List<AssetData> items;
    @NotNull
    public final Context context;
    /**
     * This is the same map object the caller passed in, so puts made here are seen by the caller.
     * Unless the status is "YES", a row whose serial number has no key here fails when it is
     * bound.
     */
    @NotNull
    public HashMap<String, Boolean> checkedStates;
    /**
     * Compared case-sensitively with "YES" on each bind.
     */
    @NotNull
    public String verifiedStatus;
    @NotNull
    public final CheckListener listener;

    // Shared by all instances; replaced by the binding adapter's listener on every bind
    @Nullable
    public static CheckListener clickListener;

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public AssetListAdapter(@NotNull Context context,
                            @NotNull List<AssetData> listOfAssets,
                            @NotNull HashMap<String, Boolean> MeterReceived,
                            @NotNull String verified,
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
        this.verifiedStatus = verified;
        this.listener = btnlistener;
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
        AssetData asset = items.get(position);
        holder.getNameText().setText(asset.getMeterIp());
        holder.getValueText().setText(asset.getSerialNo());
        holder.getStatusText().setText("JohnDoe");
        holder.getTypeText().setText( asset.getAssetType());
        // Row numbers start at 1, so position 0 shows "1".
        holder.getIndexText().setText(String.valueOf(position+1));
        // With "YES" the map is not read, so the map needs no entry for this serial number.
        if (verifiedStatus.equals("YES")){
            holder.getCheckBox().setChecked(true);
            holder.getCheckBox().setEnabled(false);
        }
        else{
            // A serial number with no key gives null here, and checkNotNull then throws a
            // NullPointerException before the row is drawn.
            Boolean isChecked = checkedStates.get(asset.getSerialNo());
            Intrinsics.checkNotNull(isChecked);
            if (isChecked) {
                holder.getCheckBox().setChecked(true);
            } else {
                holder.getCheckBox().setChecked(false);
            }
        }
        AssetListAdapter adapter = this;
        // The listener is attached after the checkbox state is set, so the setChecked calls above
        // do not reach it. The lambda keeps this bind's position, and the handler reads
        // items.get(position) from whatever list is current when the box is toggled.
        holder.getCheckBox().setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(adapter, position, buttonView, isChecked));
    }


    /**
     * Replaces the list reference and rebinds every row. The checked-state map is left as it is,
     * so any new serial numbers need keys before their rows bind.
     */
    public void setItems(@NotNull List<AssetData> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.items = list;
        this.notifyDataSetChanged();
    }
    /**
     * Records the new state under the row's serial number. It then reports the change to this
     * adapter's own listener field, not to the shared static listener.
     */
    public static final void onCheckedChanged(AssetListAdapter adapter, int position, CompoundButton buttonView, boolean isChecked) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // Only checking calls notifyDataSetChanged, which rebinds every row; unchecking just
        // writes the map and reports. Rows that share a serial number share one map entry, so
        // after a rebind they show the same state.
        if (isChecked) {
            adapter.checkedStates.put(adapter.items.get(position).getSerialNo(), true);
            adapter.notifyDataSetChanged();
            CheckListener currentListener = adapter.listener;
            if (currentListener != null){
                if (currentListener != null) {
                    currentListener.onItemChecked(adapter.items.get(position).getSerialNo(), true);
                }
            }

        } else {
            adapter.checkedStates.put(adapter.items.get(position).getSerialNo(), false);
            CheckListener currentListener = adapter.listener;
            if (currentListener != null) {
                if (currentListener != null) {
                    currentListener.onItemChecked(adapter.items.get(position).getSerialNo(), false);
                }
            }
        }
    }
    @Override
    @NotNull
    public AssetListAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // only supplies layout parameters.
        View view = LayoutInflater.from(this.context).inflate(R.layout.asset_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onViewRecycled(@NotNull AssetListAdapter.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A holder waiting to be reused keeps no callback tied to its old position, so a
        // setChecked call on it cannot write the map before it is bound again.
        holder.getCheckBox().setOnCheckedChangeListener(null);
        super.onViewRecycled(holder);
    }
    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * contents.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public CustomTextViewRegular nameText;
        public CustomTextViewRegular valueText;
        public CustomTextViewRegular statusText;
        public CustomTextViewRegular typeText;
        public CheckBox checkBox;

        public CustomTextViewRegular indexText;

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final CustomTextViewRegular getStatusText() {
            return this.statusText;
        }

        public final CustomTextViewRegular getTypeText() {
            return this.typeText;
        }

        public final CustomTextViewRegular getNameText() {
            return this.nameText;
        }

        public final CustomTextViewRegular getValueText() {
            return this.valueText;
        }
        public final CustomTextViewRegular getIndexText() {
            return this.indexText;
        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.nameText = itemView.findViewById(R.id.asset_name_text);
            this.valueText = itemView.findViewById(R.id.asset_value_text);
            this.statusText = itemView.findViewById(R.id.asset_status_text);
            this.typeText = itemView.findViewById(R.id.asset_type_text);
            this.checkBox = itemView.findViewById(R.id.asset_check_box);

            this.indexText = itemView.findViewById(R.id.asset_index_text);
        }
    }

    /**
     * Receives the toggled row's serial number and its new checked state.
     */
    public interface CheckListener {
        void onItemChecked(@NotNull String assetId, boolean isChecked);

    }

}
