package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Builds a checkbox list. The checked option texts are kept in selection as one comma-separated
 * string.
 */
public class SelectionDialogBuilder {

    public Activity activity;
    public String[] values;
    public String selection;

    public SelectionDialogBuilder(Activity activity, int size) {
        this.activity = activity;
        values = new String[size];
        // selection starts empty, which the click handler treats as nothing selected yet.
        selection = "";
    }

    public class ViewHolder {
        public TextView label;
        public LinearLayout container;
    }

    public String getSelectionText() {
        return selection;
    }

    public View createCheckboxView(String title, final List<String> prof_options_list, final List<String> values) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View prof_check_dialog_layout = inflater.inflate(R.layout.checkbox_dialog, null);
        final ViewHolder holder = new ViewHolder();
        holder.label = (TextView) prof_check_dialog_layout.findViewById(R.id.titleText);
        holder.label.setText(title);
        holder.label.setVisibility(View.GONE);
        holder.container = (LinearLayout) prof_check_dialog_layout.findViewById(R.id.optionsContainer);


        // Indexed like prof_options_list; entries default to false.
        final boolean[] checked = new boolean[prof_options_list.size()];
        String vales_str = "";

        // Joins values with commas and no trailing separator. Example: [a, b, c] gives "a,b,c" and
        // [a] gives "a".
        for (int i = 0; i < values.size(); i++) {
            if (i != values.size() - 1)
                vales_str = vales_str + values.get(i) + ",";
            else
                vales_str = vales_str + values.get(i);
        }

        // Removes a space before each comma, so "a ,b" becomes "a,b".
        if (vales_str != null && (vales_str.contains(" ,"))) {
            vales_str = vales_str.replaceAll(" ,", ",");
        }
        // With a comma, an option is checked when it exactly equals one of the parts. Without a
        // comma, the whole string is compared as a single value.
        if (vales_str != null && (vales_str.contains(","))) {
            String[] split = vales_str.split(",");
            for (int i = 0; i < prof_options_list.size(); i++) {
                boolean found = false;
                for (String str : split) {
                    if (prof_options_list.get(i).equals(str)) {
                        found = true;
                        break;
                    } else {
                        found = false;
                    }
                }
                if (found == true) {
                    checked[i] = true;
                } else {
                    checked[i] = false;
                }
            }
        } else if (vales_str != null && vales_str.length() != 0) {
            // Single value: only the first option equal to it is checked, and the loop stops
            // there.
            boolean found = false;
            for (int i = 0; i < prof_options_list.size(); i++) {
                if (prof_options_list.get(i).equals(vales_str)) {
                    found = true;
                }
                if (found == true) {
                    checked[i] = true;
                    break;
                }
            }
        }

        // The joined preselected values become the starting selection that clicks then edit.
        selection = vales_str;
        final CheckBox checkBoxes[] = new CheckBox[prof_options_list.size()];

        for (int i = 0; i < prof_options_list.size(); i++) {
            checkBoxes[i] = new CheckBox(activity);
            final int index = i;
            checkBoxes[i].setText(prof_options_list.get(i));

            if (checked[i] == true) {
                checkBoxes[i].setChecked(true);
            } else
                checkBoxes[i].setChecked(false);
            checkBoxes[index].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With a non-empty selection, a newly checked item is appended with a leading
                    // comma.
                    if (readSelection(SelectionDialogBuilder.this).length() != 0) {
                        if (checkBoxes[index].isChecked() == true) {
                            System.out.println("On checked " + index);
                            if (("," + readSelection(SelectionDialogBuilder.this) + ",").indexOf("," + checkBoxes[index]
                                    .getText().toString() + ",") == -1) {
                                appendToSelection(SelectionDialogBuilder.this, "," + checkBoxes[index]
                                        .getText().toString());
                            }
                            checkBoxes[index].setChecked(true);
                        } else {
                            // Removal drops the text only where it stands as a whole item.
                            // Example: unchecking b in "a,b,c" gives "a,c", and unchecking a in
                            // "a,b" gives "b".
                            if (("," + readSelection(SelectionDialogBuilder.this) + ",").indexOf("," + checkBoxes[index]
                                    .getText().toString() + ",") != -1) {
                                System.out.println("On not checked " + index);
                                writeSelection(SelectionDialogBuilder.this, SurveyViewFactory.removeLabel(readSelection(SelectionDialogBuilder.this), checkBoxes[index]
                                        .getText().toString()));
                            }
                            checkBoxes[index].setChecked(false);

                        }
                    } else {
                        System.out.println("first element");
                        // With an empty selection, the checked item is stored without a comma.
                        // There is nothing to remove when an item is unchecked.
                        if (checkBoxes[index].isChecked() == true) {
                            System.out.println("On checked first element " + index);
                            if (readSelection(SelectionDialogBuilder.this).indexOf(checkBoxes[index]
                                    .getText().toString()) == -1) {
                                appendToSelection(SelectionDialogBuilder.this, checkBoxes[index]
                                        .getText().toString());
                            }
                            checkBoxes[index].setChecked(true);
                        }
                    }
                }
            });
            holder.container.addView(checkBoxes[i]);
        }

        // The holder is stored as the view's tag so the title and container can be looked up from
        // the returned view.
        prof_check_dialog_layout.setTag(holder);
        return prof_check_dialog_layout;
    }

    /**
     * Static accessors that the click listener uses to read and update selection.
     */
    public static String readSelection(SelectionDialogBuilder instance) {
        return instance.selection;
    }

    public static String writeSelection(SelectionDialogBuilder instance, String value) {
        return instance.selection = value;
    }

    public static String appendToSelection(SelectionDialogBuilder instance, Object value) {
        return instance.selection = instance.selection + value;
    }
}
