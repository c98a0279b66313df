package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.AddDeviceModule.DCUReplacement.ReplacementOptionsActivity;
import com.dorsatro.fieldforce.AddDeviceModule.ShowAssociatedMetersActivity;

import java.util.List;

/**
 * Rows of ShowVDCUActivity. A tap opens the meters associated with the VDCU; "Replace" opens the
 * DCU/dongle/SIM replacement options, shown only with replace access.
 */
public class VdcuListAdapter extends RecyclerView.Adapter<VdcuListAdapter.VdcuViewHolder> {
    public Context context;
    public List<VdcuItem> vdcuList;

    public VdcuListAdapter(Context context, List<VdcuItem> vdcuList) {
        this.context = context;
        this.vdcuList = vdcuList;
    }

    public static class VdcuViewHolder extends RecyclerView.ViewHolder {
        public TextView serialText, siteNameText, detailsText;
        public Button replaceButton;

        public VdcuViewHolder(View itemView) {
            super(itemView);
            serialText = (TextView) itemView.findViewById(R.id.tv_vdcu_serial);
            siteNameText = (TextView) itemView.findViewById(R.id.tv_vdcu_site_name);
            detailsText = (TextView) itemView.findViewById(R.id.tv_vdcu_details);
            replaceButton = (Button) itemView.findViewById(R.id.btn_replace_vdcu);
        }
    }

    /** Shows the given rows instead of the current ones (the search result). */
    public void updateList(List<VdcuItem> list) {
        this.vdcuList = list;
        notifyDataSetChanged();
    }

    @Override
    public VdcuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vdcu, parent, false);
        return new VdcuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VdcuViewHolder holder, int position) {
        final VdcuItem item = vdcuList.get(position);
        holder.serialText.setText(item.getSerialNo());
        holder.siteNameText.setText(item.getSiteName());
        holder.detailsText.setText("Channel: " + item.getChannel() + "  Network: " + item.getNetwork() + "  Meters: " + item.getMeterCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowAssociatedMetersActivity.class);
                intent.putExtra("dcuGridId", item.getSerialNo());
                intent.putExtra("dcuId", item.getDcuSerial());
                intent.putExtra("siteId", item.getSiteId());
                context.startActivity(intent);
            }
        });
        AccessRights access = FieldForceSession.getInstance(context).getPrefStore();
        holder.replaceButton.setVisibility(access != null && access.getReplaceDcuAccess() != null && access.getReplaceDcuAccess() == 0 ? View.GONE : View.VISIBLE);
        holder.replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReplacementOptionsActivity.class);
                intent.putExtra("dcuGridId", item.getSerialNo());
                intent.putExtra("siteId", item.getSiteId());
                intent.putExtra("dcuId", item.getDcuSerial());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vdcuList.size();
    }
}
