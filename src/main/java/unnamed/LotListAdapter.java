/*
 * Shows a list of LotItem rows in a RecyclerView, each with its count, the first space-separated
 * part of its status date, and its status. onCreateViewHolder inflates R.layout.lot_row and
 * LotViewHolder caches the row's views. onBindViewHolder fills those views for one position and
 * wires both the icon and the whole row to open ShowSiteWiseBillsAllotmentActivity, passing that
 * lot's full status date and status as extras.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.VendorModule.view.ShowSiteWiseBillsAllotmentActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LotListAdapter extends RecyclerView.Adapter<LotListAdapter.LotViewHolder> {
    /**
     * Read on every count and bind, so the adapter shows whatever list this field holds at that
     * moment; the constructor stores the caller's list reference itself.
     */
    @NotNull
    public List<LotItem> lots;

    @NotNull
    public final Context context;

    /**
     * Looks each child view up once at creation, so binding a recycled row does not search the
     * view tree again.
     */
    public static final class LotViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public CustomTextViewRegular countView;
        public CustomTextViewRegular dateView;
        public CustomTextViewRegular statusView;
        public ImageView iconView;

        public LotViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.container = (LinearLayout) itemView.findViewById(R.id.lot_row_layout);
            this.countView = (CustomTextViewRegular) itemView.findViewById(R.id.lot_count);
            this.dateView = (CustomTextViewRegular) itemView.findViewById(R.id.lot_date);
            this.statusView = (CustomTextViewRegular) itemView.findViewById(R.id.lot_status);
            this.iconView = (ImageView) itemView.findViewById(R.id.lot_icon);
        }

        public final LinearLayout getContainer() {
            return this.container;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final CustomTextViewRegular getDateView() {
            return this.dateView;
        }

        public final CustomTextViewRegular getStatusView() {
            return this.statusView;
        }

        public final CustomTextViewRegular getCountView() {
            return this.countView;
        }
    }

    public LotListAdapter(@NotNull Context context, @NotNull List<LotItem> listOfAssets) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listOfAssets, "listOfAssets");
        this.context = context;
        this.lots = listOfAssets;
    }

    @Override
    public int getItemCount() {
        return this.lots.size();
    }

    @Override
    public void onBindViewHolder(@NotNull final LotViewHolder holder, int position) {

        Intrinsics.checkNotNullParameter(holder, "holder");
        final LotItem lotItem = (LotItem)this.lots.get(position);
        // Concatenating with an empty string hands setText the count as a String rather than as a
        // number.
        holder.getCountView().setText(lotItem.getCount() + "");
        // Only the first element after splitting on a space is shown, so "12 34" displays as "12".
        // The full lotItem.getCurrentStatusDate() value is still sent as the CurrentStatusDate extra.
        holder.getDateView().setText(StringsKt.split(lotItem.getCurrentStatusDate(), new String[]{" "}, false, 0).get(0));
        holder.getStatusView().setText(lotItem.getStatus());


        // This listener and the row listener below build the same Intent with the same extras, so
        // any change to what is sent has to be made in both.
        holder.getIconView().setOnClickListener(view -> {

                this.context.startActivity(new Intent(this.context, ShowSiteWiseBillsAllotmentActivity.class).putExtra("CurrentStatusDate", lotItem.getCurrentStatusDate()).putExtra("Status", lotItem.getStatus()));

        });

        // lotItem is captured at each bind, so a click on a recycled row opens the lot it was last
        // bound to.
        holder.getContainer().setOnClickListener(view -> this.context.startActivity(new Intent(this.context, ShowSiteWiseBillsAllotmentActivity.class).putExtra("CurrentStatusDate", lotItem.getCurrentStatusDate()).putExtra("Status", lotItem.getStatus())));

    }

    @Override
    @NotNull
    public LotViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.lot_row, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new LotViewHolder(view);
    }
}
