package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.wifiMeterUI.connectWifiSmartMeterActivity;

import java.util.List;

/**
 * Rows of ShowKeycardActivity. "Replace" scans for the new keycard's hotspot, carrying the old
 * keycard's identity (activityFlag "Replace").
 */
public class KeycardAdapter extends RecyclerView.Adapter<KeycardAdapter.KeycardViewHolder> {
    public Context context;
    public List<KeycardWrapper> keycards;

    public KeycardAdapter(Context context, List<KeycardWrapper> keycards) {
        this.context = context;
        this.keycards = keycards;
    }

    public static class KeycardViewHolder extends RecyclerView.ViewHolder {
        public TextView serialText, macText, propertyText, roomText;
        public Button replaceButton;

        public KeycardViewHolder(View itemView) {
            super(itemView);
            serialText = (TextView) itemView.findViewById(R.id.tv_keycard_serial);
            macText = (TextView) itemView.findViewById(R.id.tv_keycard_mac);
            propertyText = (TextView) itemView.findViewById(R.id.tv_keycard_property);
            roomText = (TextView) itemView.findViewById(R.id.tv_keycard_room);
            replaceButton = (Button) itemView.findViewById(R.id.btn_replace_keycard);
        }
    }

    /** Shows the given rows instead of the current ones (the search result). */
    public void updateList(List<KeycardWrapper> list) {
        this.keycards = list;
        notifyDataSetChanged();
    }

    @Override
    public KeycardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_keycard, parent, false);
        return new KeycardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KeycardViewHolder holder, int position) {
        final KeycardWrapper keycard = keycards.get(position);
        holder.serialText.setText(keycard.getSerialNumber());
        holder.macText.setText(keycard.getMacAddress());
        holder.propertyText.setText(keycard.getPropertyName());
        holder.roomText.setText(keycard.getRoomNumber());
        holder.replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, connectWifiSmartMeterActivity.class);
                intent.putExtra("DeviceType", "Keycard");
                intent.putExtra("activityFlag", "Replace");
                intent.putExtra("serialNo", keycard.getSerialNumber());
                intent.putExtra("propertyName", keycard.getPropertyName());
                intent.putExtra("macAddress", keycard.getMacAddress());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keycards.size();
    }
}
