/*
 * Shows FieldIssue tickets in a RecyclerView. Each card shows the title, query and date, with a
 * colored status strip chosen from the issue status. A tap on a card goes to the listener from
 * setOnItemClickListener with the row's adapter position. The list passed in is held as given, so
 * later changes to it need the usual notify calls to appear.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder> {

    public Context context;
    public OnItemClickListener onItemClickListener;
    public List<FieldIssue> tickets;

    public TicketListAdapter(Context context, List<FieldIssue> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        FieldIssue data = tickets.get(position);
        holder.titleText.setText(data.getTitle());
        holder.subtitleText.setText(data.getQuery());
        holder.footerText.setText(data.getDate());
        // Exact, case-sensitive matches pick the reopened, resolved or verified color, and any
        // other status gets the default ticket color. A null status throws here.
        if(data.getIssueStatus().equals("Reopen"))
        {
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.Ticket_status_reopened_color));

        }
        else if(data.getIssueStatus().equals("Resolved"))
        {
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.Ticket_status_resolved_color));

        }
        else if(data.getIssueStatus().equals("Verified"))
        {
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.Ticket_status_verified_color));

        }
        else
        {
            holder.statusBar.setBackgroundColor(context.getResources().getColor(R.color.Ticket_status_color));

        }

    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.ticket_item_details, parent, false);
        TicketViewHolder viewHolder = new TicketViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    public class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView cardView;
        public CustomTextViewRegular subtitleText, titleText, footerText;
        public LinearLayout statusBar;

        public TicketViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv);
            titleText = (CustomTextViewRegular) itemView.findViewById(R.id.ticketTitle);
            subtitleText = (CustomTextViewRegular) itemView.findViewById(R.id.ticketSubtitle);
            footerText = (CustomTextViewRegular) itemView.findViewById(R.id.ticketFooter);
            statusBar = (LinearLayout) itemView.findViewById(R.id.photo);
            cardView.setClickable(true);
            // The holder itself listens for card taps and forwards them to the adapter's listener.
            cardView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which can differ from the bound
            // one after list changes. A listener must be set before any tap, as it is called
            // without a check.
            onItemClickListener.onItemClick(v, getAdapterPosition());

        }
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

}
