/*
 * Fills list rows from parallel string arrays. Each row is inflated from two_line_row and shows
 * titles[position] and subtitles[position] in custom text views. titles is the data passed to
 * ArrayAdapter, so the row count follows its length.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

public class TwoLineAdapter extends ArrayAdapter<String> {
    public Activity activity;
    public String[] titles;
    public  String[] subtitles;
    public  String[] hints;
    public  String[] tags;

    public TwoLineAdapter(Activity activity, String[] titles, String[] subtitles, String[] hints, String[] tags) {
        super(activity, R.layout.two_line_row, titles);
        this.titles = titles;
        this.subtitles = subtitles;
        this.hints = hints;
        this.tags = tags;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        convertView = inflater.inflate(R.layout.two_line_row, null, true);
        CustomTextViewRegular txtTitle = (CustomTextViewRegular) convertView.findViewById(R.id.two_line_title);
        CustomTextViewRegular txtSubTitle = (CustomTextViewRegular) convertView.findViewById(R.id.two_line_subtitle);
        // position indexes subtitles directly, so a subtitles array shorter than titles throws
        // ArrayIndexOutOfBoundsException for the later rows.
        txtTitle.setText(titles[position]);
        txtSubTitle.setText(subtitles[position]);
        return convertView;
    }
}
