/*
 * RecyclerView adapter that lists QC records for rework. setItems replaces the list and redraws
 * every row. onBindViewHolder fills the text views, then picks a pending or failed look depending
 * on whether the record's QC status is empty. The action button hands the record's getScNo value
 * to MainActivity.searchConsumer, but only when the adapter's context is a MainActivity.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.ffm.R;
import com.dorsatro.ffm.activities.MainActivity;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import org.jetbrains.annotations.NotNull;

public final class QcReworkAdapter extends RecyclerView.Adapter<QcReworkAdapter.QcViewHolder> {
    /**
     * Inflates rows and resolves divider colors. It is also tested at click time: with any context
     * other than MainActivity, the action button does nothing.
     */
    @NotNull
    public final Context context;
    /**
     * The wildcard lets callers pass a list of any QcData subtype; the adapter only reads from it.
     */
    @NotNull
    public List<? extends QcData> items;

    /**
     * item.element holds the row's QcData, boxed in onBindViewHolder so that the click lambda can
     * reach it.
     */
    public static final void onActionClick(ObjectRef item, QcReworkAdapter adapter, View view) {
        String reference = ((QcData) item.element).getScNo();
        Context context = adapter.context;
        if (context instanceof MainActivity) {
            ((MainActivity) context).searchConsumer(reference);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, with no item-level diff.
     */
    public final void setItems(@NotNull List<? extends QcData> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.items = list;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NotNull QcReworkAdapter.QcViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A new box is made on each bind, so a recycled row's button always refers to the record
        // it currently shows.
        final ObjectRef item = new ObjectRef();
        item.element = this.items.get(position);
        // toString on getScNo and getMeterSerial throws NullPointerException when either value is
        // null.
        holder.getTitle().setText(((QcData) item.element).getScNo().toString());
        holder.getSerialNumber().setText(((QcData) item.element).getMeterSerial().toString());
        holder.getDescription().setText(((QcData) item.element).getName());
        holder.getDate().setText(((QcData) item.element).getInstalledDate());
        holder.getStatusText().setText(((QcData) item.element).getQcStatus());
        holder.getRejectReason().setText(((QcData) item.element).getQcNotes());
        holder.getRemarks().setText(((QcData) item.element).getSiteName());

        // An empty status counts as pending and any other value as failed, so the status text set
        // just above is always replaced by "Pending" or "Failed". A null status throws
        // NullPointerException.
        if (((QcData)item.element).getQcStatus().equals("")){
            holder.getStatusText().setText("Pending");

            // Both branches set the button visibility, pendingGroup visibility and divider color,
            // so a recycled row never keeps the other state's look.
            holder.getActionButton().setVisibility(View.GONE);
            holder.getPendingGroup().setVisibility(View.GONE);
            holder.getDivider().setBackgroundColor(context.getResources().getColor(R.color.yellow));

        }else{
            holder.getStatusText().setText("Failed");

            holder.getActionButton().setVisibility(View.VISIBLE);
            holder.getPendingGroup().setVisibility(View.VISIBLE);
            holder.getDivider().setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }

        // The listener is attached in both states. In the pending state the button is GONE, so it
        // cannot be tapped.
        holder.getActionButton().setOnClickListener(view -> onActionClick(item, this, view));
    }

    @Override
    @NotNull
    public QcReworkAdapter.QcViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(this.context).inflate(R.layout.show_qc_rework_child_view, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new QcReworkAdapter.QcViewHolder(view);
    }

    /**
     * Kotlin intrinsics reject a null context or list up front, naming the parameter.
     */
    public QcReworkAdapter(@NotNull Context context, @NotNull List<? extends QcData> listOfQcDatas) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listOfQcDatas, "listOfQcDatas");
        this.context = context;
        this.items = listOfQcDatas;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /**
     * Caches the row's views when the holder is created; binding then only sets text, visibility
     * and colors.
     */
    public static final class QcViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewRegular title;
        public CustomTextViewRegular description;
        public CustomTextViewRegular date;
        public CustomTextViewRegular statusText;
        public CustomTextViewRegular rejectReason;
        public CustomTextViewRegular serialNumber;
        public CustomTextViewRegular remarks;
        public Button actionButton;
        public Group pendingGroup;
        public Group failedGroup;
        public View divider;


        public QcViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.title = (CustomTextViewRegular) itemView.findViewById(R.id.id);
            this.description = (CustomTextViewRegular) itemView.findViewById(R.id.description);
            this.date = (CustomTextViewRegular) itemView.findViewById(R.id.date);
            this.statusText = (CustomTextViewRegular) itemView.findViewById(R.id.statusText);
            this.rejectReason = (CustomTextViewRegular) itemView.findViewById(R.id.rejectReason);
            this.serialNumber = (CustomTextViewRegular) itemView.findViewById(R.id.serialNumber);
            this.remarks = (CustomTextViewRegular) itemView.findViewById(R.id.remarks);
            this.actionButton = (Button) itemView.findViewById(R.id.actionButton);
            this.pendingGroup = (Group) itemView.findViewById(R.id.pendingGroup);
            this.failedGroup = (Group) itemView.findViewById(R.id.failedGroup);
            this.divider = itemView.findViewById(R.id.divider);
        }

        public final Group getPendingGroup() {
            return this.pendingGroup;
        }

        public final Button getActionButton() {
            return this.actionButton;
        }

        public final CustomTextViewRegular getSerialNumber() {
            return this.serialNumber;
        }

        public final CustomTextViewRegular getRemarks() {
            return this.remarks;
        }

        public final CustomTextViewRegular getDescription() {
            return this.description;
        }

        public final View getDivider() {
            return this.divider;
        }

        public final CustomTextViewRegular getRejectReason() {
            return this.rejectReason;
        }

        public final CustomTextViewRegular getStatusText() {
            return this.statusText;
        }

        public final CustomTextViewRegular getTitle() {
            return this.title;
        }

        public final CustomTextViewRegular getDate() {
            return this.date;
        }
    }
}
