/*
 * Adapter that shows one labelled input row per survey field, matching labels, types, requirements
 * and values by position. getView sets up each recycled row from its field's type and requirement
 * and loads the stored value. A watcher bound to the row's position writes every edit back into
 * values, which getValues returns for collecting the answers.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsatro.ffm.R;
import com.dorsatro.ffm.dynamicViews.ExtendedEditText;

import java.util.List;

public class SurveyEditTextAdapter extends BaseAdapter {

	public Activity activity;
	public List<String> labels;
	public List<String> types;
	public List<String> requirements;
	public String[] values;

	public SurveyEditTextAdapter(Activity activity, List<String> fieldlabels,
			List<String> fieldtypes, List<String> fieldrequirements, String[] fieldvalues) {
		this.activity = activity;
		labels = fieldlabels;
		types = fieldtypes;
		requirements = fieldrequirements;
		// values is sized by labels, so fieldvalues, types and requirements need at least that
		// many entries. " ," becomes "," in the caller's array too, before it is copied.
		values = new String[labels.size()];

		for (int i = 0; i < labels.size(); i++) {
			if (fieldvalues[i].contains(" ,")) {
				fieldvalues[i] = fieldvalues[i].replaceAll(" ,", ",");
			}
			values[i] = fieldvalues[i];
		}

	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		ViewHolder holder = null;
		LayoutInflater inflater = activity.getLayoutInflater();
		if (row == null) {
			// ViewHolder caches the row's views, and labelColors keeps the label's original colors
			// so that a row painted red can be restored when it is reused.
			row = inflater.inflate(R.layout.edittext_survey, null);
			holder = new ViewHolder();

			holder.label = ((TextView) row.findViewById(R.id.text));
			holder.labelColors = holder.label.getTextColors();
			holder.input = ((ExtendedEditText) row.findViewById(R.id.element));

			row.setTag(holder);

		} else
			holder = (ViewHolder) row.getTag();

		// Filters are cleared first so that a recycled PHONE row's 10-character limit does not
		// carry over to another field.
		holder.input.setFilters(new InputFilter[0]);

		if (types.get(position).equals("INTEGER")) {
			holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);

		} else if (types.get(position).equals("REAL")) {
			// REAL fields accept only digits and '.', while the raw input type asks for a numeric
			// keyboard with a decimal point.
			holder.input.setKeyListener(DigitsKeyListener
					.getInstance("0123456789."));
			holder.input.setRawInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		} else if (types.get(position).equals("TEXT")) {
			if (labels.get(position).equals("Consumer's Address"))
				holder.input.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
						| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			else
				holder.input.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		} else if (types.get(position).equals("PHONE")) {
			holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
			holder.input.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(10), // Max number of chars
														// allowed.
			});
		}

		if (requirements.get(position).equals("yes")) { // required field
			holder.label.setText(labels.get(position) + "*");
		} else {
			holder.label.setText(labels.get(position));
		}

		holder.label.setTextColor(holder.labelColors);

		// "NA" in any case, "0" and "0.0" count as unanswered: the label turns red and the stored
		// value is cleared to "". "Number of Pole Support" is the exception and keeps its value
		// and color.
		if (values[position].equalsIgnoreCase("Na")
				|| values[position].equals("0")
				|| values[position].equals("0.0")) {

			if (labels.get(position).equalsIgnoreCase("Number of Pole Support")) {

			} else {
				holder.label.setTextColor(Color.RED);
				values[position] = "";
			}
		}

		holder.input.removeAllTextChangedListeners();
		holder.input.setText(values[position]);
		// The watcher is attached after setText, so loading the stored value writes nothing back.
		// On every change it copies the full text into values at its own position.
		holder.input.addTextChangedListener(new PositionTextWatcher(position));

		return row;
	}

	public String[] getValues() {
		return values;
	}

	public class ViewHolder {
		public TextView label;
		public ExtendedEditText input;
		public ColorStateList labelColors;
	}

	public class PositionTextWatcher implements TextWatcher {
		public int position;

		public PositionTextWatcher(int p) {
			position = p;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			values[position] = s.toString();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}

		@Override
		public String toString() {
			return values[position];

		}
	}

}
