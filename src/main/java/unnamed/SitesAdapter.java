/*
 * Shows downloadable sites in a RecyclerView, one checkable row per SiteDownloadWrapper. Binding
 * copies the item's checked state to the checkbox and, as the text "true" or "false", into the row
 * layout's tag. It also shows a shortened site name and a download status, and sets a click
 * listener. A click flips the item's flag, the tag and the checkbox together through toggleCheck.
 * setSites swaps the whole list and redraws every row.
 */
package unnamed;

import kotlin.text.StringsKt;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SitesAdapter extends RecyclerView.Adapter<SitesAdapter.SiteViewHolder> {

    @NotNull
    public final Context context;

    /**
     * Replaced wholesale by setSites; items are changed in place when rows are clicked.
     */
    @NotNull
    public List<SiteDownloadWrapper> sites;

    @Override
    public void onBindViewHolder(@NotNull final SiteViewHolder holder, final int position) {
        // The item is read once per bind; toggleCheck later indexes the list again by the same
        // position.
        final SiteDownloadWrapper current = this.sites.get(position);
        CheckBox checkBox = holder.getCheckBox();
        if (checkBox != null) {
            checkBox.setChecked(current.isChecked());
        }

        ViewGroup layout = holder.getLayout();
        if (layout != null) {
            // The tag mirrors the checked flag as a string, so toggleCheck can read the current
            // state from the clicked view alone.
            layout.setTag(String.valueOf(current.isChecked()));
        }

        StringBuilder message = (new StringBuilder()).append(this.sites.get(position).getSiteName()).append(" checked :");
        message.append(this.sites.get(position).isChecked());
        TextView nameView = holder.getNameView();
        if (nameView != null) {
            // The displayed name is the second "_"-separated part (the site name in a site id), or the whole name if there is none
            final List<String> nameParts = StringsKt.split(current.getSiteName(), new String[]{"_"}, false, 0);
            // Example: "12_Main_Street" splits into three parts and shows "Main"; "Depot" has one
            // part and shows itself. Limit 0 means no cap on the number of parts.
            final String siteNameToDisplay = nameParts.size() > 1 ? nameParts.get(1) : nameParts.get(0);
            nameView.setText(siteNameToDisplay);
        }

        // An empty time stamp shows the download prompt; anything else is shown after "Downloaded
        // on".
        if (current.getDownloadTimeStamp().equals("")) {
            TextView statusView = holder.getStatusView();
            if (statusView != null) {
                statusView.setText("Download this site");
            }
        } else {
            TextView statusView = holder.getStatusView();
            if (statusView != null) {
                statusView.setText("Downloaded on " + current.getDownloadTimeStamp());
            }
        }

        layout = holder.getLayout();
        if (layout != null) {
            SitesAdapter adapter = this;
            // The listener captures the position from bind time, so it is replaced on each rebind
            // to match the item now in this row.
            layout.setOnClickListener(clicked -> SitesAdapter.toggleCheck(adapter, position, holder, clicked));
        }

    }

    @Override
    @NotNull
    public SiteViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(this.context).inflate(R.layout.site_row, parent, false);
        return new SiteViewHolder(view);
    }

    public final void setSites(@NotNull final List<SiteDownloadWrapper> listOfFilteredSites) {
        this.sites = listOfFilteredSites;
        // Refreshes all rows, since the new list may differ in any way.
        this.notifyDataSetChanged();
    }

    public static final void toggleCheck(SitesAdapter adapter, int position, SiteViewHolder holder, View it) {
        // Compares ignoring case. Any tag other than "false" counts as checked, so a click on it
        // unchecks the item.
        if (StringsKt.equals(it.getTag().toString(), "false", true)) {
            adapter.sites.get(position).setChecked(true);
            it.setTag("true");
            CheckBox checkBox = holder.getCheckBox();
            if (checkBox != null) {
                checkBox.setChecked(true);
            }
        } else {
            adapter.sites.get(position).setChecked(false);
            it.setTag("false");
            CheckBox checkBox = holder.getCheckBox();
            if (checkBox != null) {
                checkBox.setChecked(false);
            }
        }
    }

    public SitesAdapter(@NotNull final Context context, @NotNull final List<SiteDownloadWrapper> listOfSites) {
        super();
        this.context = context;
        this.sites = listOfSites;
    }

    @Override
    public int getItemCount() {
        return this.sites.size();
    }

    /**
     * Caches the four child views of a site_row so that binding avoids repeated lookups.
     */
    public static final class SiteViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout layout;
        public CheckBox checkBox;
        public TextView nameView;
        public TextView statusView;

        public final ConstraintLayout getLayout() {
            return this.layout;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getStatusView() {
            return this.statusView;
        }

        /**
         * findViewById returns null when an id is missing from the layout, which is why
         * onBindViewHolder checks each view before use.
         */
        public SiteViewHolder(@NotNull View itemView) {
            super(itemView);
            this.layout = (ConstraintLayout) itemView.findViewById(R.id.siteLayout);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.siteCheckBox);
            this.nameView = (TextView) itemView.findViewById(R.id.siteName);
            this.statusView = (TextView) itemView.findViewById(R.id.siteStatus);
        }
    }
}
