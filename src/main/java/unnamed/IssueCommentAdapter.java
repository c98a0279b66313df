/*
 * RecyclerView adapter that shows each IssueComment in an inflated design5_billing_entry row. On
 * every bind it picks one of the row's two cards by comparing the commenter with the session
 * username. ItemViewHolder looks up the card and text views once per inflated row.
 * onBindViewHolder reuses those references and writes visibility and text each time, since
 * RecyclerView hands back recycled holders that keep their previous state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;

/**
 * Shows IssueComment rows in one layout with two cards. Which card is visible depends on whether
 * the entry's username matches the session username.
 */
public class IssueCommentAdapter extends RecyclerView.Adapter<IssueCommentAdapter.ItemViewHolder> {
    /**
     * Kept by reference and indexed directly by position; edits to the list show up only after the
     * adapter is notified.
     */
    public List<IssueComment> items;
    public Context context;
    public FieldForceSession preferences;

    public IssueCommentAdapter(Context context, List<IssueComment> items) {
        this.context = context;
        this.items = items;
        // The session is fetched once here and read again on every bind, so a username change is
        // picked up on the next bind.
        preferences= FieldForceSession.getInstance(context);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public CardView cardPrimary, cardSecondary;
        public CustomTextViewRegular labelTwo, valueTwo,labelOne,valueOne,labelThree, valueThree;

        public ItemViewHolder(View view) {
            super(view);
            cardPrimary = view.findViewById(R.id.card_primary_entry);
            cardSecondary = view.findViewById(R.id.card_secondary_entry);
            labelOne= view.findViewById(R.id.tv_1st_level_label_date);
            valueOne= view.findViewById(R.id.tv_1st_level_input_date);
            labelTwo = view.findViewById(R.id.tv_2nd_level_label_jobstatus);
            valueTwo = view.findViewById(R.id.tv_2nd_level_value_jobstatus);
            labelThree= view.findViewById(R.id.tv_3rd_level_label_date);
            valueThree= view.findViewById(R.id.tv_3rd_level_input_date);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params resolve.
        View itemView = LayoutInflater.from(context).inflate(R.layout.design5_billing_entry, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // getCommentByUser() must not return null, because equals is called on it.
        IssueComment model = items.get(position);

        // Entries of the signed-in user go to the secondary card
        if (model.getCommentByUser().equals(preferences.getUsername())) {
            holder.cardSecondary.setVisibility(View.VISIBLE);
            holder.cardPrimary.setVisibility(View.GONE);
            // In this branch the comment text goes to labelThree and the date to valueThree, while
            // valueTwo is hidden.
            holder.valueTwo.setVisibility(View.GONE);
            holder.labelThree.setText(model.getComment());
            holder.valueThree.setText(model.getDateOfComment());
        } else {
            holder.cardSecondary.setVisibility(View.GONE);
            holder.cardPrimary.setVisibility(View.VISIBLE);
            holder.labelOne.setVisibility(View.VISIBLE);

            // Another user's comment shows a display name resolved through AppUtils from the
            // username, with the comment text in valueOne.
            holder.labelOne.setText(AppUtils.getDisplayName(context, model.getCommentByUser()));
            holder.valueOne.setText(model.getComment());
            holder.valueThree.setText(model.getDateOfComment());

        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
