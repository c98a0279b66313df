package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.List;
import java.util.Map;

/**
 * Month attendance list: one row per date, newest first as given. A row lists every check-in of
 * that date with its check-out; the comments given at the start and the end of the day are shown
 * only for dates the comment map marks with 1.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.DayHolder> {

    public Context context;
    public List<List<AttendanceRecord>> days;
    public Map<String, Integer> commentMap;

    public AttendanceAdapter(Context context, List<List<AttendanceRecord>> days, Map<String, Integer> commentMap) {
        this.context = context;
        this.days = days;
        this.commentMap = commentMap;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.attendance_day_row, parent, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        List<AttendanceRecord> records = days.get(position);
        String date = records.get(0).getDate();
        holder.dateText.setText(date);
        holder.recordsLayout.removeAllViews();
        boolean withComments = commentMap.containsKey(date) && commentMap.get(date) == 1;
        for (AttendanceRecord record : records) {
            CustomTextViewRegular line = new CustomTextViewRegular(context);
            StringBuilder text = new StringBuilder()
                    .append("In: ").append(record.getStartTimeStamp())
                    .append("    Out: ").append(record.getEndTimeStamp());
            if (withComments) {
                if (!"NA".equalsIgnoreCase(record.getStartComment())) {
                    text.append("\nStart comment: ").append(record.getStartComment());
                }
                if (!"NA".equalsIgnoreCase(record.getEndComment())) {
                    text.append("\nEnd comment: ").append(record.getEndComment());
                }
            }
            line.setText(text);
            holder.recordsLayout.addView(line);
        }
        holder.commentMark.setVisibility(withComments ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public static class DayHolder extends RecyclerView.ViewHolder {
        public CustomTextViewRegular dateText;
        public LinearLayout recordsLayout;
        public View commentMark;

        public DayHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.attendanceDateText);
            recordsLayout = itemView.findViewById(R.id.attendanceRecordsLayout);
            commentMark = itemView.findViewById(R.id.attendanceCommentMark);
        }
    }
}
