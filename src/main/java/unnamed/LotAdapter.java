/*
 * RecyclerView adapter that shows lots and opens a follow-up screen when one is tapped.
 * onCreateViewHolder inflates the lot row layout, and LotViewHolder looks up its child views once.
 * onBindViewHolder fills the row from the lot at that position and attaches click listeners to the
 * icon and the whole container. Both listeners route to a static handler that picks the target
 * activity from the lot's current status. The lots list is read directly by position.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.VendorModule.view.IssueRaisedReceiptActivity;
import com.dorsatro.fieldforce.VendorModule.view.ShowMetersAllotmentActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LotAdapter extends RecyclerView.Adapter<LotAdapter.LotViewHolder> {

    /**
     * Used both to inflate rows and to start the activities opened by the click handlers.
     */
    @NotNull
    public final Context context;
    /**
     * Backs getItemCount and binding by position. Assigning a new list here does not redraw
     * anything; the RecyclerView only learns of it through a notify call.
     */
    @NotNull
    public List<LotWiseAssetsData> lots;

    /**
     * Status decides the screen. "alloted_to_vendor" opens ShowMetersAllotmentActivity with
     * Verified "NO". "vendor_verification_success" opens the same screen with "YES".
     * "vendor_verification_failed" opens IssueRaisedReceiptActivity with no Verified extra. Every
     * branch passes LotNumber and InvoiceNumber, and any other status does nothing. A null status
     * throws NullPointerException at the first equals.
     */
    public static final void onPrimaryClick(LotWiseAssetsData lotItem, LotAdapter adapter, View view) {
        if (lotItem.getCurrentStatus().equals("alloted_to_vendor")) {
            adapter.context.startActivity(new Intent(adapter.context, ShowMetersAllotmentActivity.class)
                    .putExtra("LotNumber", lotItem.getLotNumber()).putExtra("InvoiceNumber", lotItem.getInvoiceNumber())
                    .putExtra("Verified", "NO"));
        } else if (lotItem.getCurrentStatus().equals("vendor_verification_success")) {
            adapter.context.startActivity(new Intent(adapter.context, ShowMetersAllotmentActivity.class)
                    .putExtra("LotNumber", lotItem.getLotNumber()).putExtra("InvoiceNumber", lotItem.getInvoiceNumber())
                    .putExtra("Verified", "YES"));
        } else if (lotItem.getCurrentStatus().equals("vendor_verification_failed")) {
            adapter.context.startActivity(new Intent(adapter.context, IssueRaisedReceiptActivity.class)
                    .putExtra("LotNumber", lotItem.getLotNumber()).putExtra("InvoiceNumber", lotItem.getInvoiceNumber()));
        }
    }

    /**
     * Has the same branches and extras as onPrimaryClick, so tapping the icon or the container
     * leads to the same screen. The tapped view is not consulted.
     */
    public static final void onSecondaryClick(LotWiseAssetsData lotItem, LotAdapter adapter, View view) {
        if (lotItem.getCurrentStatus().equals("alloted_to_vendor")) {
            adapter.context.startActivity(new Intent(adapter.context, ShowMetersAllotmentActivity.class)
                    .putExtra("LotNumber", lotItem.getLotNumber()).putExtra("InvoiceNumber", lotItem.getInvoiceNumber())
                    .putExtra("Verified", "NO"));
        } else if (lotItem.getCurrentStatus().equals("vendor_verification_success")) {
            adapter.context.startActivity(new Intent(adapter.context, ShowMetersAllotmentActivity.class)
                    .putExtra("LotNumber", lotItem.getLotNumber()).putExtra("InvoiceNumber", lotItem.getInvoiceNumber())
                    .putExtra("Verified", "YES"));
        } else if (lotItem.getCurrentStatus().equals("vendor_verification_failed")) {
            adapter.context.startActivity(new Intent(adapter.context, IssueRaisedReceiptActivity.class)
                    .putExtra("LotNumber", lotItem.getLotNumber()).putExtra("InvoiceNumber", lotItem.getInvoiceNumber()));
        }
    }

    /**
     * Kotlin intrinsics fail fast with the parameter name if either argument is null.
     */
    public LotAdapter(@NotNull Context context, @NotNull List<LotWiseAssetsData> listOfAssets) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listOfAssets, "listOfAssets");
        this.context = context;
        this.lots = listOfAssets;
    }

    @Override
    public int getItemCount() {
        return lots.size();
    }


    @Override
    public void onBindViewHolder(@NotNull LotViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        LotWiseAssetsData lotItem = lots.get(position);
        // Concatenating with "" hands setText a CharSequence, so a numeric count cannot reach the
        // setText(int) overload that treats its argument as a string resource id.
        holder.getNumber().setText("" + lotItem.getTotalAssets());
        holder.getTitle().setText(lotItem.getAllottedBy());
        holder.getSubtitle().setText(lotItem.getAllottedDate());
        // The view held as status receives the lot number.
        holder.getStatus().setText(lotItem.getLotNumber());

        // Each lambda captures this position's lot. Listeners are replaced on every bind, so a
        // recycled row never keeps the previous lot's handler.
        holder.getIcon().setOnClickListener(view -> onPrimaryClick(lotItem, this, view));
        holder.getContainer().setOnClickListener(view -> onSecondaryClick(lotItem, this, view));
    }

    @Override
    @NotNull
    public LotViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(context)
            .inflate(com.dorsatro.ffm.R.layout.fieldforce_asset_lot_view, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        return new LotViewHolder(view);
    }

    /**
     * Resolves the row's child views once per holder so that binding does no lookups. An id
     * missing from the layout yields null, which only fails later when the getter's result is
     * used.
     */
    public static final class LotViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public CustomTextViewRegular number;
        public CustomTextViewRegular title;
        public CustomTextViewRegular subtitle;
        public ImageView icon;
        public CustomTextViewRegular status;

        public LotViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            container = (LinearLayout) itemView.findViewById(com.dorsatro.ffm.R.id.fieldforce_asset_container);
            number = (CustomTextViewRegular) itemView.findViewById(com.dorsatro.ffm.R.id.fieldforce_asset_lot_number);
            title = (CustomTextViewRegular) itemView.findViewById(com.dorsatro.ffm.R.id.fieldforce_asset_allotted_by);
            subtitle = (CustomTextViewRegular) itemView.findViewById(com.dorsatro.ffm.R.id.fieldforce_asset_lot_date);
            icon = (ImageView) itemView.findViewById(com.dorsatro.ffm.R.id.fieldforce_asset_more);
            status = (CustomTextViewRegular) itemView.findViewById(com.dorsatro.ffm.R.id.fieldforce_asset_lot_status);
        }

        public final LinearLayout getContainer() {
            return container;
        }

        public final ImageView getIcon() {
            return icon;
        }

        public final CustomTextViewRegular getTitle() {
            return title;
        }

        public final CustomTextViewRegular getSubtitle() {
            return subtitle;
        }

        public final CustomTextViewRegular getStatus() {
            return status;
        }

        public final CustomTextViewRegular getNumber() {
            return number;
        }
    }
}
