package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Serial numbers typed by the user, each with a remove button that reports its position to the
 * listener.
 */
public class SerialNumberAdapter extends RecyclerView.Adapter<SerialNumberAdapter.SerialViewHolder> {
    public Context context;
    public List<String> serials;
    public RecyclerItemClickListener listener;

    public SerialNumberAdapter(Context context, List<String> serials, RecyclerItemClickListener listener) {
        this.context = context;
        this.serials = serials;
        this.listener = listener;
    }

    public static class SerialViewHolder extends RecyclerView.ViewHolder {
        public TextView serialText;
        public ImageButton removeButton;

        public SerialViewHolder(View itemView) {
            super(itemView);
            serialText = (TextView) itemView.findViewById(R.id.tv_serial_number);
            removeButton = (ImageButton) itemView.findViewById(R.id.ib_remove_serial);
        }
    }

    @Override
    public SerialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_serial_number, parent, false);
        return new SerialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SerialViewHolder holder, int position) {
        holder.serialText.setText(serials.get(position));
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return serials.size();
    }
}
