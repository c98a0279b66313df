package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The names of the sites the vendor has access to, one per row.
 */
public class SiteNameAdapter extends RecyclerView.Adapter<SiteNameAdapter.SiteViewHolder> {
    public Context context;
    public List<String> siteNames;

    public SiteNameAdapter(Context context, List<String> siteNames) {
        this.context = context;
        this.siteNames = siteNames;
    }

    public static class SiteViewHolder extends RecyclerView.ViewHolder {
        public TextView indexText, nameText;

        public SiteViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.tv_site_index);
            nameText = (TextView) itemView.findViewById(R.id.tv_site_name);
        }
    }

    @Override
    public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_site_name, parent, false);
        return new SiteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SiteViewHolder holder, int position) {
        holder.indexText.setText(String.valueOf(position + 1));
        holder.nameText.setText(siteNames.get(position));
    }

    @Override
    public int getItemCount() {
        return siteNames.size();
    }
}
