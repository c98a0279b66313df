/*
 * RecyclerView adapter that lists the panel meters of one site. Each bind fills in the serial
 * number, name and deal type. It also sets a row click that opens PanelMeterAssociationActivity
 * and a reconfigure button that opens CommandExecutionLocalActivity, and both intents carry
 * siteId. The button's visibility and the command list come from the session's preference store,
 * which is read afresh on every bind or click. setMeters swaps the whole list and redraws every
 * row.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.SelecPanelMeterModule.PanelMeterAssociationActivity;
import com.dorsatro.fieldforce.wifiMeterUI.CommandExecutionLocalActivity;

import java.util.List;

import com.google.gson.Gson;
import kotlin.jvm.internal.Ref.ObjectRef;

import org.jetbrains.annotations.NotNull;

public final class PanelMeterListAdapter extends RecyclerView.Adapter<PanelMeterListAdapter.MeterViewHolder> {
    @NotNull
    public final Context context;
    @NotNull
    public List<PanelMeterWrapper> meters;
    @NotNull
    public final String siteId;

    public PanelMeterListAdapter(@NotNull Context context, @NotNull List<PanelMeterWrapper> listOfMeter, @NotNull String siteId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listOfMeter, "listOfMeter");
        Intrinsics.checkNotNullParameter(siteId, "siteId");
        this.context = context;
        this.meters = listOfMeter;
        this.siteId = siteId;
    }

    /**
     * Sends the site id, the serial number, and the whole meter serialized by Gson as "meterData";
     * the receiving activity must parse that JSON to get the object back.
     */
    public static final void openMeterAssociation(PanelMeterListAdapter adapter, ObjectRef meter, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(meter, "$meter");
        Intent intent = new Intent(adapter.context, PanelMeterAssociationActivity.class);
        String meterJson = new Gson().toJson(meter.element);
        intent.putExtra("siteId", adapter.siteId);
        intent.putExtra("serialNo", ((PanelMeterWrapper) meter.element).getMeterSerialNo());
        intent.putExtra("meterData", meterJson);
        adapter.context.startActivity(intent);
    }

    /**
     * Opens command execution in "Reconfigure" mode for a WIFI device. The CommandsList extra is
     * added only when the session has a preference store, so the receiver may find it absent.
     */
    public static final void openCommandExecution(PanelMeterListAdapter adapter, ObjectRef meter, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(meter, "$meter");
        Intent intent = new Intent(adapter.context, CommandExecutionLocalActivity.class);
        intent.putExtra("ConsumerMeterSerialNumber", ((PanelMeterWrapper) meter.element).getMeterSerialNo());
        intent.putExtra("activityFlag", "Reconfigure");
        intent.putExtra("siteId", adapter.siteId);
        intent.putExtra("DeviceType", "WIFI");
        if (FieldForceSession.getInstance(adapter.context).getPrefStore() != null) {
            intent.putExtra("CommandsList", FieldForceSession.getInstance(adapter.context).getPrefStore().getCommandsList());
        }
        adapter.context.startActivity(intent);
    }

    public final void setMeters(@NotNull List<PanelMeterWrapper> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.meters = list;
        // notifyDataSetChanged rebinds every visible row, because no per-item diff is computed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NotNull MeterViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "p0");
        // ObjectRef holds this position's meter for the click listeners. The listeners are
        // replaced on each bind, so a recycled row never opens the previous item.
        ObjectRef meter = new ObjectRef<>();
        meter.element = this.meters.get(position);
        holder.getSerialNoView().setText(((PanelMeterWrapper) meter.element).getMeterSerialNo());
        holder.getNameView().setText(((PanelMeterWrapper) meter.element).getMeterName());
        holder.getStatusView().setText(((PanelMeterWrapper) meter.element).getDealType());
        holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openMeterAssociation(PanelMeterListAdapter.this, meter, view);
            }
        });
        Integer type;
        // The button is hidden only when the store exists and reconfigure access is exactly 0. A
        // missing store, a null value, or a value such as 1 leaves it visible.
        if (FieldForceSession.getInstance(this.context).getPrefStore() != null && (type = FieldForceSession.getInstance(this.context).getPrefStore().getReconfigureAccess()) != null && type.intValue() == 0) {
            holder.getReconfigureButton().setVisibility(View.GONE);
        } else {
            holder.getReconfigureButton().setVisibility(View.VISIBLE);
        }
        holder.getReconfigureButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openCommandExecution(PanelMeterListAdapter.this, meter, view);
            }
        });
    }

    @Override
    @NotNull
    public MeterViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "p0");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_panel_meter, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MeterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.meters.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated; the getters expose the views used
     * in binding.
     */
    public static final class MeterViewHolder extends RecyclerView.ViewHolder {
        public View detailsView;
        public CustomTextViewRegular nameView;
        public Button reconfigureButton;
        public ConstraintLayout rootLayout;
        public CustomTextViewRegular serialNoView;
        public Button secondButton;
        public CustomTextViewRegular statusView;

        public MeterViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.rootLayout = (ConstraintLayout) itemView.findViewById(R.id.root_layout);
            this.serialNoView = (CustomTextViewRegular) itemView.findViewById(R.id.panel_id);
            this.nameView = (CustomTextViewRegular) itemView.findViewById(R.id.panel_name);
            this.statusView = (CustomTextViewRegular) itemView.findViewById(R.id.panel_status);
            this.detailsView = itemView.findViewById(R.id.panel_meter_wrapper);
            this.reconfigureButton = (Button) itemView.findViewById(R.id.configureButton);
            this.secondButton = (Button) itemView.findViewById(R.id.deleteMeterButton);
        }

        public final Button getReconfigureButton() {
            return this.reconfigureButton;
        }

        public final CustomTextViewRegular getStatusView() {
            return this.statusView;
        }

        public final ConstraintLayout getRootLayout() {
            return this.rootLayout;
        }

        public final CustomTextViewRegular getSerialNoView() {
            return this.serialNoView;
        }

        public final CustomTextViewRegular getNameView() {
            return this.nameView;
        }
    }
}
