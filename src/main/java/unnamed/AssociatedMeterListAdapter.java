/*
 * Lists meters, each row showing a serial number, a phase type, a name and a mapping value, with a
 * coloured divider that marks conflicts and phase type. Tapping a row opens
 * MeterVdcuAssociationActivity and passes the meter as a Gson JSON string together with the site,
 * DCU and grid ids. Those ids are read from the adapter's fields when the tap happens, so
 * setDcuInfo changes what later taps send without rebinding. setMeters replaces the list and
 * rebinds every row.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.AddDeviceModule.MeterVdcuAssociationActivity;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;

import com.google.gson.Gson;

import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class AssociatedMeterListAdapter extends RecyclerView.Adapter<AssociatedMeterListAdapter.MeterViewHolder> {

    /**
     * Read by onMeterClicked at tap time and sent as the "siteId" extra; dcuId and dcuGridId are
     * handled the same way.
     */
    @NotNull
    public String siteId;

    @NotNull
    public String dcuId;

    @NotNull
    public String dcuGridId;

    @NotNull
    public List<AssociatedMeter> meters;
    @NotNull
    public final Context context;

    /**
     * Stores the given list reference and redraws all rows.
     */
    public final void setMeters(@NotNull List<AssociatedMeter> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.meters = list;
        this.notifyDataSetChanged();
    }

    public AssociatedMeterListAdapter(@NotNull Context context, @NotNull List<AssociatedMeter> listOfMeter, @NotNull String dcuGridId, @NotNull String siteId, @NotNull String dcuId) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listOfMeter, "listOfMeter");
        Intrinsics.checkNotNullParameter(dcuGridId, "dcuGridId");
        Intrinsics.checkNotNullParameter(siteId, "siteId");
        Intrinsics.checkNotNullParameter(dcuId, "dcuId");
        this.context = context;
        this.meters = listOfMeter;
        this.dcuGridId = dcuGridId;
        this.siteId = siteId;
        this.dcuId = dcuId;
    }

    @Override
    public int getItemCount() {
        return this.meters.size();
    }

    @Override
    public void onBindViewHolder(@NotNull MeterViewHolder p0, int p1) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // The ObjectRef lets the click lambda keep the meter taken from the list at bind time, so
        // a tap sends that meter.
        ObjectRef meter = new ObjectRef<>();
        meter.element = ((AssociatedMeter)meters.get(p1));
        p0.getSerialText().setText(((AssociatedMeter) meter.element).getSerialNo());
        p0.getPhaseText().setText(((AssociatedMeter) meter.element).getPhaseType());
        // getScNo must not be null. An empty service connection number falls back to the meter
        // address.
        if(!((AssociatedMeter)meter.element).getScNo().equals("")){
            p0.getNameText().setText(((AssociatedMeter) meter.element).getScNo());
        }
        else{
            p0.getNameText().setText(((AssociatedMeter) meter.element).getMeterAddress());
        }
        p0.getDateText().setText(String.valueOf(((AssociatedMeter) meter.element).getMeterMapping()));

        // A conflict takes precedence over phase type. Otherwise the comparison with "Single
        // Phase" picks the single-phase colour, and any other phase type gets the multi-phase
        // colour.
        if (((AssociatedMeter) meter.element).isConflict()) {
            p0.getDividerView().setBackgroundColor(this.context.getResources().getColor(R.color.associated_meter));
        } else if (StringsKt.equals(((AssociatedMeter) meter.element).getPhaseType(), "Single Phase", true)) {
            p0.getDividerView().setBackgroundColor(this.context.getResources().getColor(R.color.single_phase_meter));
        } else {
            p0.getDividerView().setBackgroundColor(this.context.getResources().getColor(R.color.multi_phase_meter));
        }
        AssociatedMeterListAdapter adapter = this;
        // The listener is replaced on every bind, so a reused row opens the meter it currently
        // shows.
        p0.getRootLayout().setOnClickListener((clickedView)->onMeterClicked(adapter,meter,clickedView));
    }

    @Override
    @NotNull
    public AssociatedMeterListAdapter.MeterViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // gives layout parameters.
        View view = LayoutInflater.from(this.context).inflate(R.layout.meter_list_item, p0, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        MeterViewHolder viewHolder = new MeterViewHolder(view);
        return viewHolder;
    }

    /**
     * Finds the row's views once at creation, so binding only sets their text, colour and click
     * listener.
     */
    public static final class MeterViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rootLayout;
        public CustomTextViewRegular serialText;

        public CustomTextViewRegular phaseText;

        public CustomTextViewRegular nameText;

        public CustomTextViewRegular dateText;

        public View dividerView;

        public CustomTextViewRegular indexText;

        public final CustomTextViewRegular getPhaseText() {
            return this.phaseText;
        }

        public final ConstraintLayout getRootLayout() {
            return this.rootLayout;
        }

        public final CustomTextViewRegular getSerialText() {
            return this.serialText;
        }

        public final View getDividerView() {
            return this.dividerView;
        }

        public final CustomTextViewRegular getNameText() {
            return this.nameText;
        }

        public final CustomTextViewRegular getDateText() {
            return this.dateText;
        }

        public MeterViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.rootLayout = (ConstraintLayout)itemView.findViewById(R.id.meter_root_layout);
            this.serialText = itemView.findViewById(R.id.meter_serial_text);
            this.phaseText = itemView.findViewById(R.id.meter_phase_text);
            this.nameText = itemView.findViewById(R.id.meter_name_text);
            this.dateText = itemView.findViewById(R.id.meter_date_text);
            this.dividerView = (View)itemView.findViewById(R.id.meter_divider_view);
            this.indexText = itemView.findViewById(R.id.meter_index_text);
        }
    }



    /**
     * Needs no notify call, because rows do not display these ids and each tap reads them fresh.
     */
    public final void setDcuInfo(@NotNull String siteIdValue, @NotNull String dcuIdValue, @NotNull String dcuGridIdValue) {
        Intrinsics.checkNotNullParameter(siteIdValue, "siteIdValue");
        Intrinsics.checkNotNullParameter(dcuIdValue, "dcuIdValue");
        Intrinsics.checkNotNullParameter(dcuGridIdValue, "dcuGridIdValue");
        this.siteId = siteIdValue;
        this.dcuId = dcuIdValue;
        this.dcuGridId = dcuGridIdValue;
    }

    /**
     * Builds the intent when a row is tapped. Gson serializes the meter held in the ObjectRef into
     * JSON, which goes under "meterData" beside the three id extras, and the activity is then
     * started from the adapter's context.
     */
    public static final void onMeterClicked(AssociatedMeterListAdapter adapter, ObjectRef meter, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(meter, "$meter");
        Intent intent = new Intent(adapter.context, MeterVdcuAssociationActivity.class);
        String meterJson = (new Gson()).toJson(meter.element);

        intent.putExtra("dcuGridId", adapter.dcuGridId);
        intent.putExtra("dcuId", adapter.dcuId);
        intent.putExtra("siteId", adapter.siteId);
        intent.putExtra("meterData", meterJson);
        adapter.context.startActivity(intent);
    }
}
