/*
 * Binds each TaskItem to an issue_item card, showing its description, expected deadline and
 * assigner, and colors the status bar from the task status text. Card taps go back through the
 * adapter's listener, with the item's adapter position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewMedium;

import java.util.List;

/**
 * Shows TaskItem rows. It keeps the caller's list itself, not a copy, so changes to that list
 * appear only after a RecyclerView notify call.
 */
public class IssueAdapter extends RecyclerView.Adapter<IssueAdapter.IssueViewHolder>  {

    public List<TaskItem> items;
    public Context context;
    public OnItemClickListener listener;

    public IssueAdapter(Context context, List<TaskItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to parent itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.issue_item, parent, false);
        IssueViewHolder viewHolder = new IssueViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IssueViewHolder holder, int position) {
        TaskItem item = items.get(position);
        holder.titleView.setText(item.getDescription());
        holder.subtitleView.setText(item.getExpectedDeadline());
        holder.detailView.setText(item.getAssignedBy());

        // A null status throws NullPointerException here; any status other than the six cases
        // leaves the bar's background as it was, so a recycled holder keeps its earlier color.
        switch(item.getTaskStatus()) {
            case "New":
                holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.status_new));
                break;
            case "Progressing":
                holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.status_progressing));
                break;
            case "Completed":
                holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.status_completed));
                break;
            case "Pending":
                holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.status_pending));
                break;
            case "Verified":
                holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.status_verified));
                break;
            case "Reopen":
                holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.status_reopen));
                break;
        }
    }

    /**
     * Inner rather than static, so onClick reads the adapter's listener at tap time and a later
     * setListener still applies.
     */
    public class IssueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView cardView;
        public View statusBar;
        public CustomTextViewMedium titleView;
        public CustomTextViewMedium subtitleView;
        public CustomTextViewMedium detailView;


        public IssueViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            statusBar = itemView.findViewById(R.id.status_bar);
            titleView = itemView.findViewById(R.id.title);
            detailView = itemView.findViewById(R.id.detail);
            subtitleView = itemView.findViewById(R.id.subtitle);
            // The holder handles the card's clicks itself.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored until setListener supplies a listener.
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                // changing, so listeners should check it.
                listener.onItemClick(view, getAdapterPosition());
            }        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
