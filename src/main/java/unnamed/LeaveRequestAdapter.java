package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.Activities.DetailedLeaveRequestViewActivity;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.google.gson.Gson;

import java.util.List;

/**
 * Leave history rows: type, dates, number of days and status, the status coloured (approved
 * green, rejected red, anything else pending). Tapping a row opens its details, handed over as
 * JSON in the "leaveRequest" extra.
 */
public class LeaveRequestAdapter extends RecyclerView.Adapter<LeaveRequestAdapter.RequestHolder> {

    public Context context;
    public List<LeaveRequest> leaves;

    public LeaveRequestAdapter(Context context, List<LeaveRequest> leaves) {
        this.context = context;
        this.leaves = leaves;
    }

    @Override
    public RequestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RequestHolder(LayoutInflater.from(context).inflate(R.layout.leave_request_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RequestHolder holder, int position) {
        final LeaveRequest leave = leaves.get(position);
        holder.typeText.setText(leave.getLeaveType() + " leave");
        holder.datesText.setText(leave.getLeaveStartDate() + " - " + leave.getLeaveEndDate());
        holder.daysText.setText(leave.getNumberOfDays() + " day(s)");
        String status = leave.getLeaveRequestStatus();
        holder.statusText.setText(status);
        int color = R.color.status_pending;
        if ("Approved".equalsIgnoreCase(status)) {
            color = R.color.status_approved;
        } else if ("Rejected".equalsIgnoreCase(status)) {
            color = R.color.status_rejected;
        }
        holder.statusText.setTextColor(context.getResources().getColor(color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailedLeaveRequestViewActivity.class);
                intent.putExtra("leaveRequest", new Gson().toJson(leave));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return leaves.size();
    }

    public static class RequestHolder extends RecyclerView.ViewHolder {
        public CustomTextViewRegular typeText, datesText, daysText, statusText;

        public RequestHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.leaveTypeText);
            datesText = itemView.findViewById(R.id.leaveDatesText);
            daysText = itemView.findViewById(R.id.leaveDaysText);
            statusText = itemView.findViewById(R.id.leaveStatusText);
        }
    }
}
