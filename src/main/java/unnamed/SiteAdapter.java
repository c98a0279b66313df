package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.BillDistribution.Activities.SearchConsumerActivity;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;

/**
 * Downloaded billing sites of a project: the site's name (the part of its id after the first
 * "_"), when it was downloaded and its billing progress. Tapping a site opens the consumer search
 * for that project and site.
 */
public class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.SiteHolder> {

    public Context context;
    public List<SiteItem> sites;
    public String project;

    public SiteAdapter(Context context, List<SiteItem> sites, String project) {
        this.context = context;
        this.sites = sites;
        this.project = project;
    }

    /** Shows another list, e.g. the sites matching a search. */
    public void updateSites(List<SiteItem> sites) {
        this.sites = sites;
        notifyDataSetChanged();
    }

    @Override
    public SiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SiteHolder(LayoutInflater.from(context).inflate(R.layout.select_site_row, parent, false));
    }

    @Override
    public void onBindViewHolder(SiteHolder holder, int position) {
        final SiteItem site = sites.get(position);
        String[] parts = site.getName().split("_");
        holder.nameText.setText(parts.length > 1 ? parts[1] : site.getName());
        holder.downloadText.setText("Downloaded on " + site.getDownloadTimeStamp());
        holder.progressText.setText(site.getProgress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchConsumerActivity.class);
                intent.putExtra("Project", project);
                intent.putExtra("Site", site.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    public static class SiteHolder extends RecyclerView.ViewHolder {
        public CustomTextViewRegular nameText, downloadText, progressText;

        public SiteHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.selectSiteName);
            downloadText = itemView.findViewById(R.id.selectSiteDownloadTime);
            progressText = itemView.findViewById(R.id.selectSiteProgress);
        }
    }
}
