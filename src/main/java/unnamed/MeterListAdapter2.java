package unnamed;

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

import org.jetbrains.annotations.NotNull;

/**
 * Adapter for meter rows. Tapping a row opens MeterVdcuAssociationActivity with the adapter's
 * current site, DCU and grid ids and the row's meter as JSON.
 */
public final class MeterListAdapter2 extends RecyclerView.Adapter<MeterListAdapter2.MeterViewHolder> {

    @NotNull
    public String siteId;

    @NotNull
    public String dcuId;

    @NotNull
    public String dcuGridId;

    @NotNull
    public List<MeterData> meters;
    @NotNull
    public final Context context;

    /**
     * Replaces the list wholesale and rebinds every row without diffing.
     */
    public final void setMeters(@NotNull List<MeterData> list) {
        Intrinsics.e(list, "list");
        this.meters = list;
        this.notifyDataSetChanged();
    }

    public MeterListAdapter2(@NotNull Context context, @NotNull List<MeterData> listOfMeter, @NotNull String dcuGridId, @NotNull String siteId, @NotNull String dcuId) {
        super();
        Intrinsics.e(context, "context");
        Intrinsics.e(listOfMeter, "listOfMeter");
        Intrinsics.e(dcuGridId, "dcuGridId");
        Intrinsics.e(siteId, "siteId");
        Intrinsics.e(dcuId, "dcuId");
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
        Intrinsics.e(p0, "p0");
        // The meter is held in a reference object so the click lambda gets the meter bound to this
        // row. It does not look it up by position at click time.
        ObjectRef meter = new ObjectRef<>();
        meter.element = ((MeterData)meters.get(p1));
        p0.getSerialText().setText(((MeterData) meter.element).getSerialNo());
        p0.getPhaseText().setText(((MeterData) meter.element).getPhase());
        // getName must not be null. An empty name falls back to getMeterName.
        if(!((MeterData)meter.element).getName().equals("")){
            p0.getNameText().setText(((MeterData) meter.element).getName());
        }
        else{
            p0.getNameText().setText(((MeterData) meter.element).getMeterName());
        }
        p0.getDateText().setText(String.valueOf(((MeterData) meter.element).getDate()));

        // Association takes precedence over phase type. Otherwise the comparison with "Single
        // Phase" picks the single-phase colour, and any other phase type gets the multi-phase
        // colour.
        if (((MeterData) meter.element).isAssociated()) {
            p0.getDividerView().setBackgroundColor(this.context.getResources().getColor(Colors.associated_meter));
        } else if (StringsKt__StringsJVMKt.l(((MeterData) meter.element).getPhaseType(), "Single Phase", true)) {
            p0.getDividerView().setBackgroundColor(this.context.getResources().getColor(Colors.single_phase_meter));
        } else {
            p0.getDividerView().setBackgroundColor(this.context.getResources().getColor(Colors.multi_phase_meter));
        }
        MeterListAdapter2 adapter = this;
        p0.getRootLayout().setOnClickListener((clickedView)->onMeterClicked(adapter,meter,clickedView));
    }

    @Override
    @NotNull
    public MeterListAdapter2.MeterViewHolder onCreateViewHolder(@NotNull ViewGroup p0, int p1) {
        Intrinsics.e(p0, "p0");
        View view = LayoutInflater.from(this.context).inflate(Ids.meter_list_item, p0, false);
        Intrinsics.d(view, "view");
        MeterViewHolder viewHolder = new MeterViewHolder(view);
        return viewHolder;
    }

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
            Intrinsics.e(itemView, "itemView");
            this.rootLayout = (ConstraintLayout)itemView.findViewById(ViewIds2.meter_root_layout);
            this.serialText = itemView.findViewById(ViewIds2.meter_serial_text);
            this.phaseText = itemView.findViewById(ViewIds2.meter_phase_text);
            this.nameText = itemView.findViewById(ViewIds2.meter_name_text);
            this.dateText = itemView.findViewById(ViewIds2.meter_date_text);
            this.dividerView = (View)itemView.findViewById(ViewIds2.meter_divider_view);
            this.indexText = itemView.findViewById(ViewIds2.meter_index_text);
        }
    }



    /**
     * Already-bound rows need no rebind, because onMeterClicked reads these ids from the adapter
     * when the row is tapped.
     */
    public final void setDcuInfo(@NotNull String siteIdValue, @NotNull String dcuIdValue, @NotNull String dcuGridIdValue) {
        Intrinsics.e(siteIdValue, "siteIdValue");
        Intrinsics.e(dcuIdValue, "dcuIdValue");
        Intrinsics.e(dcuGridIdValue, "dcuGridIdValue");
        this.siteId = siteIdValue;
        this.dcuId = dcuIdValue;
        this.dcuGridId = dcuGridIdValue;
    }

    /**
     * Builds the intent at tap time, so ids set through setDcuInfo apply even to rows bound before
     * that call.
     */
    public static final void onMeterClicked(MeterListAdapter2 adapter, ObjectRef meter, View view) {
        Intrinsics.e(adapter, "this$0");
        Intrinsics.e(meter, "$meter");
        Intent intent = new Intent(adapter.context, MeterVdcuAssociationActivity.class);
        // The meter travels as a Gson JSON string under "meterData", so the receiving activity
        // must parse the same shape.
        String meterJson = (new Gson()).toJson(meter.element);

        intent.putExtra("dcuGridId", adapter.dcuGridId);
        intent.putExtra("dcuId", adapter.dcuId);
        intent.putExtra("siteId", adapter.siteId);
        intent.putExtra("meterData", meterJson);
        // context must be able to start an activity; the intent carries no new-task flag.
        adapter.context.startActivity(intent);
    }
}
