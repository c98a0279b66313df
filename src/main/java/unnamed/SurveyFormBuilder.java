/*
 * Builds Android survey rows (checkbox groups, text fields, radio groups and spinners) from a
 * label, a comma-separated option list and a saved value, and keeps every answer as a string in
 * values at the row's position. Each create method seeds values[position], inflates a layout, tags
 * the view with a holder, registers it in viewsByKey under its label and attaches listeners that
 * write later edits back to that slot. Some spinner answers show or hide other rows by label,
 * which only reaches rows already built. getValues hands the answers back.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsatro.ffm.R;
import com.dorsatro.ffm.dynamicViews.ExtendedEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class SurveyFormBuilder {
    /**
     * Holds one answer string per form row, indexed by the position passed to the create methods;
     * entries stay null until their row is built, and getValues returns this same array.
     */
    public String[] values;
    public int columns = 0;
    public String currentValue;
    public Activity activity ;
    /**
     * Maps each field label to its row's root view; a later row with the same label replaces the
     * earlier entry, so hide and show reach only the newest one.
     */
    public Map<String,View> viewsByKey = new HashMap<>();
    /**
     * Intialisation of activity and default values arrays
     */
    public SurveyFormBuilder(Activity activity,int countOfElements,int columnCount){
        this.activity = activity;
        // Every position passed to a create method must be below countOfElements, or writing
        // values[position] throws ArrayIndexOutOfBoundsException.
        this.values = new String[countOfElements];
        currentValue = "";
        viewsByKey.clear();
        columns = columnCount;
    }

    public void logViews(){
        for(String key : viewsByKey.keySet()){
            String keyEntry = "key:"+key;
            String viewEntry = "view:"+viewsByKey.get(key);
        }
    }

    /**
     * Object that holds reference to views that are displayed
     */
    public class CheckBoxHolder{
        public TextView label ;
        public LinearLayout container; // Layout of checkboxes created dynamically.
    }
    public class RadioHolder{
        public TextView label ;
        public RadioGroup radioGroup; // Group of radio buttons created dynamically.
    }
    public class SpinnerHolder{
        public TextView label ;
        public Spinner  spinner;
    }
    public class EditTextHolder{
        public TextView label ;
        public ExtendedEditText  editText;
    }
    /**
     * Mirrors an edit text into values[position]. onTextChanged receives the full current text, so
     * each keystroke overwrites the slot with the whole field, and toString reads the slot back.
     */
    public class ValueWatcher implements TextWatcher{

        public int position ;
        public String fieldName;
        public ValueWatcher(int position,String fieldName){

            this.position = position;
            this.fieldName = fieldName;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            values[position] = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
        @Override
        public String toString(){
            return values[position];
        }
    }

    /**
     * These are the characters that sequenceFilter blocks when they are typed one at a time.
     */
    public String separator =  "~#^|$%&*!";
    public InputFilter sequenceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An insertion is dropped only when its whole text is a substring of separator: typing
            // "#" alone is rejected, but pasting "a#" is kept. An empty source, as in a deletion,
            // is also contained, and the empty replacement leaves the deletion as it was.
            if (source != null && separator.contains(source + "")) {
                return "";
            }
            return null;
        }
    };

    /**
     * Rejects a whole insertion that contains UTF-16 surrogates, i.e. characters outside the Basic
     * Multilingual Plane such as most emoji.
     */
    public InputFilter controlCharFilter =  new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The scan stops before the last char, yet a surrogate pair is still caught by its
            // high half; e.g. a single emoji is two chars, and index 0 is checked.
            for (int i = start; i < end - 1; i++) {
                if (Character.getType(source.charAt(i)) == Character.SURROGATE) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Shows a dialog asking for a custom value when "Other" is selected and stores it at the given position
     */
    public final void showOtherValueDialog(final String fieldName, final int position) {
        // values[position] changes only on a valid OK press; cancelling the dialog keeps the
        // previous answer.
        final Dialog dialog = new Dialog(activity );
        dialog.setContentView(R.layout.spinner_other_layout);
        dialog.setTitle("");
        dialog.setCancelable(true);
        TextView tv = (TextView) dialog.findViewById(R.id.textOther);
        tv.setText("Enter value for "+fieldName);



        final EditText userInput = (EditText) dialog.findViewById(R.id.editTextOther);
        userInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        userInput.setText("");
        Button updateButton = (Button) dialog.findViewById(R.id.okButton);
        final TextView message = (TextView) dialog.findViewById(R.id.textMessage);
        updateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = userInput.getEditableText().toString();

                if(!text.equals("")){
                    // The trimmed text must start with a letter or digit, followed by at most 50
                    // letters, digits, commas, dots, slashes, hyphens or spaces, so 51 chars at
                    // most; e.g. "A-12 B" passes and "-A" fails.
                    if (text.trim().matches("^[A-Za-z0-9][A-Za-z0-9,./\\- ]{0,50}$")) {
                        // Doubled separators such as "A,,B" or "A  B" are rejected, and the dialog
                        // stays open with a message.
                        if(text.trim().contains(",,") || text.trim().contains("..") || text.trim().contains("  ") || text.trim().contains("//")){
                            message.setText("please do not enter consecutive commas, spaces, slashes and dots in  "+fieldName+" ");

                        }
                        else {
                            // The trimmed text is stored, and the dialog closes, only on this
                            // path.
                            values[position] = text.trim();
                            dialog.dismiss();
                        }
                    } else {
                        message.setText("please enter alphanumeric value for " + fieldName);
                    }
                }else{
                        message.setText("Please enter value");
                }

            }
        });

        dialog.show();
    }

    /**
     * Creates dynamic inflater Layout with checkboxes and sets them to respective positions
     */
    public View createCheckboxGroup(String fieldName, String options, String value, int position,boolean flag) {
        // Options and value are comma-separated lists, and the value names the checked options; a
        // null value means nothing is checked.
        if (value == null){
            value = "";
        }
        LayoutInflater inflater =  activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.checkboxes_survey, null);

        CheckBoxHolder holder = new CheckBoxHolder();
        holder.label = (TextView) view.findViewById(R.id.textCheck);
        holder.label.setText(fieldName);
        holder.container = (LinearLayout) view.findViewById(R.id.linCheckElement);

        List<String> optionsList = new ArrayList<>();
        // split drops trailing empty strings, so "A,B," gives two boxes, while an empty middle
        // item such as in "A,,B" gives a box with empty text.
        String[] optionsArray = options.split(",");
        for(String option : optionsArray){
            optionsList.add(option);
        }
        boolean[] isChecked = new boolean[optionsList.size()];


        // Saved values like "A ,B" are normalised to "A,B" so that their items match the option
        // text exactly.
        if(value!=null && value.contains(" ,")){
            value = value.replaceAll(" ,", ",");
        }


            // With several saved items, each option is checked if it equals any item; e.g. options
            // "A,B,C" and value "A,C" check boxes 0 and 2. Items that match no option check
            // nothing but remain in the value.
            if(value!=null && value.contains(",")){
                String[] checkedItems = value.split(",");
                for (int k = 0; k < optionsList.size(); k++) {
                    boolean match = false;
                    for (String item: checkedItems){
                        if(optionsList.get(k).equals(item)){
                            match = true;
                            break;
                        }
                    }
                    if (match) {
                        isChecked[k] = true;

                    }
                }
            }

            else if(value!=null && value.length()!=0) {


                // A single saved item checks the first option equal to it.
                boolean match = false;
                for (int k = 0; k < optionsList.size(); k++) {

                    if (optionsList.get(k).equals(value)) {
                        match = true;
                    }
                    if (match) {
                        isChecked[k] = true;
                        break;
                    }
                }
            }
            // The slot keeps the normalised saved text rather than a string rebuilt from the
            // checked boxes.
            values[position] = value;
        final CheckBox[] checkBoxes = new CheckBox[optionsList.size()];
        for (int k = 0; k < optionsList.size(); k++) {
            checkBoxes[k] = new CheckBox(activity);
            checkBoxes[k].setText(optionsList.get(k));
            if (isChecked[k] == true) {
                checkBoxes[k].setChecked(true);
            }
            else {
                checkBoxes[k].setChecked(false);
            }
            // A false flag makes the group read-only.
            if(!flag){
                checkBoxes[k].setEnabled(false);
            }
            final int index = k;
            // Builds values[position] from clicks. The first checked option is stored bare and
            // later ones are appended with a leading comma, giving "A,B". Checking never re-adds
            // an option that is already present as a whole item.
            checkBoxes[k].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With an empty slot only checking acts, and the option is stored without a
                    // comma; unchecking then changes nothing.
                    if(values[position].length()!=0) {

                        if (checkBoxes[index].isChecked()) {
                            System.out.println("On checked " + index);
                            // Wrapping both sides in commas matches whole items only: option "B"
                            // is not found in ",AB,", so it is still appended.
                            if(("," + values[position] + ",").indexOf("," + checkBoxes[index].getText().toString() + ",")==-1) {
                                values[position] += ( "," + checkBoxes[index].getText().toString());
                            }
                            checkBoxes[index].setChecked(true);
                        } else {// Remove the value if it exists already.
                            // Unchecking removes the option wherever it stands in the list,
                            // matching whole items and reading the option text literally.
                            if(("," + values[position] + ",").indexOf("," + checkBoxes[index].getText().toString() + ",")!=-1) {
                                System.out.println("On not checked " + index);
                                values[position] = SurveyViewFactory.removeLabel(values[position], checkBoxes[index].getText().toString());
                            }

                            // Each further pass re-tests the whole-item match and calls
                            // removeLabel again only if the option is still present.
                            if(("," + values[position] + ",").indexOf("," + checkBoxes[index].getText().toString() + ",")!=-1) {
                                System.out.println("On not checked last element"+ index);
                                values[position] = SurveyViewFactory.removeLabel(values[position], checkBoxes[index].getText().toString());
                            }
                            if(("," + values[position] + ",").indexOf("," + checkBoxes[index].getText().toString() + ",")!=-1) {
                                System.out.println("On not checked last element"+ index);
                                values[position] = SurveyViewFactory.removeLabel(values[position], checkBoxes[index].getText().toString());
                            }
                            checkBoxes[index].setChecked(false);

                        }
                    }
                    else{
                        System.out.println("first element");
                        if (checkBoxes[index].isChecked()) {
                            System.out.println("On checked first element " + index);
                            if(values[position].indexOf( checkBoxes[index].getText().toString())==-1) {
                                values[position] +=  checkBoxes[index].getText().toString();
                            }
                            checkBoxes[index].setChecked(true);
                    }

                }
            }});
            holder.container.addView(checkBoxes[k]);
        }
        // The holder goes in the view tag and the view id is set to the position, tying the row
        // view to its slot.
        view.setTag(holder);
        view.setId(position);
        viewsByKey.put(fieldName,view);
        return view;
    }

    /**
     * Creates dynamic layout with edittext holdng reference
     */
    public View createEditText(final String fieldName, String dataType, String isRequired, String value, final int position,boolean flag){
        // dataType picks the keyboard and the filters; any other dataType leaves the edit text as
        // inflated, and it is still wired to the slot.
        LayoutInflater inflater =  activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.edittext_survey, null);

        EditTextHolder holder = new EditTextHolder();
        holder.label = (TextView) view.findViewById(R.id.text);
        holder.editText = (ExtendedEditText) view.findViewById(R.id.element);
        view.setTag(holder);
        view.setId(position);

       switch(dataType){
           case "TEXT" :
               // Under TEXT the label decides: "Consumer's Address" allows multiple capitalised
               // lines, labels containing "Meter Address" accept only digits and dots through a
               // key listener, and other labels get single-line capitals.
               if(fieldName.equals("Consumer's Address"))
					holder.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				else if(fieldName.contains("Meter Address")){
					System.out.println("Edit text:"+fieldName);
					holder.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
				}

				else
                   holder.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
               // setFilters replaces any filters the view already had, so only controlCharFilter
               // applies to TEXT fields.
               holder.editText.setFilters(new InputFilter[]{controlCharFilter});
               break;
           case "INTEGER" :
               holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);

               // INTEGER input is capped at 8 characters, and PHONE below at 10.
               holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
               break;
			case "PHONE":
                holder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
           case "REAL" :
               // The digit key listener is set first, and setRawInputType only changes the
               // requested keyboard, so the listener stays in force; setInputType here would
               // replace it. Input is further limited by DecimalDigitsInputFilter with the
               // arguments 8 and 2.
               holder.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

               holder.editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
               holder.editText.setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(8,2)});

               break;
       }
        // Only the exact lowercase "yes" marks a field as required, shown as a red asterisk after
        // the label.
        if (isRequired.equals("yes")) {
            holder.label.setText(Html.fromHtml(new StringBuilder().append(fieldName).append("<font color='red'>*</font>").toString()));
        } else {
            holder.label.setText(fieldName);
        }
        holder.editText.setHint("Enter "+fieldName);


        if(!flag){
            holder.editText.setEnabled(false);
        }
        // null, "Na" in any case, "0" and "0.0" count as missing: the label turns red and the
        // field starts empty; e.g. "0.00" does not match and is shown as is.
        if(value ==null || value.equalsIgnoreCase("Na") || value.equals("0") || value.equals("0.0")){
            holder.label.setTextColor(Color.RED);
            value = "";
        }
       else{
            // Meter address, meter serial and repeater address fields that are already filled are
            // locked even when flag is true; the empty-string checks matter because "" is not
            // among the missing markers above.
            if((fieldName.equalsIgnoreCase("GP Meter Address") ||fieldName.contains("DT Meter Address") ) && !value.equals("")){
                holder.editText.setEnabled(false);
                }
            else if((fieldName.equalsIgnoreCase("GP Meter Serial Number") ||fieldName.contains("DT Meter Serial")) && !value.equals("")){
                holder.editText.setEnabled(false);
            }
            else if((fieldName.equalsIgnoreCase("Repeater Address") && !value.equals("")) ){
                holder.editText.setEnabled(false);
            }
        }


        // The slot and the text are set before the watcher is added, so the initial setText does
        // not pass through ValueWatcher.
        values[position] = value;
        holder.editText.setText(values[position]);
        holder.editText.removeAllTextChangedListeners();
        holder.editText.addTextChangedListener(new ValueWatcher(position,fieldName));
        viewsByKey.put(fieldName,view);
        return view;
    }
    /**
     * Creates layout with textview and radiogroup holding reference
     */
    public  View createRadioGroup(String fieldName, String options, String value, int position,boolean flag) {

        // The slot holds the saved value, or "" for null, even when it matches no option.
        if (value != null) {
            values[position] = value;
        } else {
            values[position] = "";
        }

        LayoutInflater inflater =  activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.radio_survey, null);

        RadioHolder holder = new RadioHolder();
        holder.label = (TextView) view.findViewById(R.id.textRadio);
        holder.label.setText(fieldName);
        holder.radioGroup = (RadioGroup) view.findViewById(R.id.linRadioElement);

        List<String> optionsList = new ArrayList<>();
        String[] optionsArray = options.split(",");
        for(String option : optionsArray){
            optionsList.add(option);
        }
        boolean[] isChecked = new boolean[optionsList.size()];
        // Only the first option equal to the saved value is checked; with no match the group
        // starts with nothing checked.
        for (int k = 0; k < optionsList.size(); k++) {

            if (optionsList.get(k).equals(values[position])) {
                isChecked[k] = true;
                break;
            }
        }
        final RadioButton[] radioButtons = new RadioButton[optionsList.size()];
        for (int k = 0; k < optionsList.size(); k++) {
            radioButtons[k] = new RadioButton(activity);
            radioButtons[k].setText(optionsList.get(k));
            if (isChecked[k] == true) {
                radioButtons[k].setChecked(true);
            }
            if(!flag){
                radioButtons[k].setEnabled(false);
            }
            holder.radioGroup.addView(radioButtons[k]);
        }
        view.setTag(holder);
        view.setId(position);

        // The listener is attached after the initial checks, so seeding the selection does not
        // write to the slot.
        holder.radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    values[position] = radioButton.getText().toString();
                }
            }
        });

        viewsByKey.put(fieldName,view);
        return view;
    }
    /**
     * Creates Spinner layout with holding reference
     */
    public View createSpinner(final String fieldName, String options, String value, final int position,boolean flag){

        // Seeding works as in the radio group: the slot gets the saved value, or "" for null.
        if (value != null) {
            values[position] = value;
        } else {
            values[position] = "";
        }

        LayoutInflater inflater =  activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.spinner_survey, null);

        final SpinnerHolder holder = new SpinnerHolder();
        holder.label = (TextView) view.findViewById(R.id.spinnerText);
        holder.label.setText(fieldName);
        holder.spinner = (Spinner) view.findViewById(R.id.spinnerElement);

        String[] optionsArray = options.split(",");
        List<String> optionsList = new ArrayList<>();
        for(String option : optionsArray){
            optionsList.add(option);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, optionsList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spinner.setAdapter(dataAdapter);


        // An empty answer selects the first option.
        if(values[position].equals("")){
            holder.spinner.setSelection(0);
        }
        else {
            int selectedPosition = dataAdapter.getPosition(values[position]);
            if(selectedPosition!=-1){
                holder.spinner.setSelection(selectedPosition);
            }
            else{
                // A saved value missing from the options is added as an extra item only if the
                // list contains "Other"; e.g. options "A,B,Other" and value "X" become A, B,
                // Other, X with index 3 selected. Without "Other" no selection call is made.
                if(dataAdapter.getPosition("Other")!=-1){
                    optionsList.add(values[position]);
                    ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, optionsList);
                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    holder.spinner.setAdapter(dataAdapter1);
                    int selectedPositionupdate = dataAdapter1.getPosition(values[position]);

                    holder.spinner.setSelection(selectedPositionupdate);
                }
            }
        }
        // The exact marker "Na" turns the label red and selects the first option, without changing
        // the slot here.
        if(values[position].equals("Na")){
            holder.label.setTextColor(Color.RED);
            holder.spinner.setSelection(0);
        }

        view.setTag(holder);
        view.setId(position);
        if(!flag){

            holder.spinner.setEnabled(false);
        }
        // NET Metering and TOD spinners are always disabled, whatever flag says.
        if(fieldName.equalsIgnoreCase("NET Metering") || fieldName.equalsIgnoreCase("TOD")  ){

            holder.spinner.setEnabled(false);
        }

        holder.spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Choosing "Other" opens the entry dialog instead of storing the text "Other"; the
                // slot keeps its previous answer until the dialog accepts a value.
                if(holder.spinner.getSelectedItem().toString().equals("Other")){

                    showOtherValueDialog(fieldName, position);

                }
                else {
                    values[position] = holder.spinner.getItemAtPosition(pos).toString();
                    // Answers on some labels toggle other rows, all compared ignoring case: an Old
                    // Meter Note of "OK" shows the old readings, and anything else hides them.
                    if (fieldName.equalsIgnoreCase("Old Meter Note")) {
                        if (holder.spinner.getItemAtPosition(pos).toString().equalsIgnoreCase("OK")) {
                            setOldReadingFieldsHidden(false);
                        } else {
                            setOldReadingFieldsHidden(true);
                        }
                    }
                    // Metering Status hides the meter rows on "UnMetered" and shows them on
                    // "Metered"; other answers leave visibility unchanged. NET Metering and TOD
                    // hide their rows on "N" and show them otherwise.
                    if (fieldName.equalsIgnoreCase("Metering Status")) {
                        if (holder.spinner.getItemAtPosition(pos).toString().equalsIgnoreCase("UnMetered")) {
                            setMeterFieldsHidden(true);
                        } else if (holder.spinner.getItemAtPosition(pos).toString().equalsIgnoreCase("Metered")) {
                            setMeterFieldsHidden(false);
                        }
                    }
                    if (fieldName.equalsIgnoreCase("NET Metering")) {
                        if (holder.spinner.getItemAtPosition(pos).toString().equalsIgnoreCase("N")) {
                            setExportFieldsHidden(true);
                        } else {
                            setExportFieldsHidden(false);
                        }
                    }
                    if (fieldName.equalsIgnoreCase("TOD")) {
                        if (holder.spinner.getItemAtPosition(pos).toString().equalsIgnoreCase("N")) {
                            setTodFieldsHidden(true);
                        } else {
                            setTodFieldsHidden(false);
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        viewsByKey.put(fieldName,view);
        return view;
    }

    /**
     * Labels with no registered row are ignored. A hidden row keeps its slot, so getValues still
     * reports its last answer.
     */
    public void hideView(String key){
        if(viewsByKey.containsKey(key)){
            View view = viewsByKey.get(key);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The list includes Old Meter Note and its readings, so showing the meter rows also shows the
     * old readings, whatever Old Meter Note currently holds.
     */
    public void setMeterFieldsHidden(boolean hide){
        List<String> keysToHide = new ArrayList<>();
        keysToHide.add("Meter Serial Number");
        keysToHide.add("Meter Make");
        keysToHide.add("Capacity Of Meter");
        keysToHide.add("Old Meter Note");
        keysToHide.add("Old Meter Reading kWh");
        keysToHide.add("Old Meter Reading kVAh");
        keysToHide.add("Old Meter Reading kW");
        keysToHide.add("Old Meter Reading kVA");
        keysToHide.add("Old Meter Reading PF");

        for(String key : keysToHide){
            if(hide){
                hideView(key);
            }
            else{
                showView(key);
            }
        }
    }

    /**
     * These are the export readings toggled by the NET Metering answer.
     */
    public void setExportFieldsHidden(boolean hide){
        List<String> keysToHide = new ArrayList<>();
        keysToHide.add("Old Meter Reading Export kWh");
        keysToHide.add("Old Meter Reading Export kVAh");
        for(String key : keysToHide){
            if(hide){
                hideView(key);
            }
            else{
                showView(key);
            }
        }
    }

    /**
     * These are the old readings toggled by the Old Meter Note answer.
     */
    public void setOldReadingFieldsHidden(boolean hide){
        List<String> keysToHide = new ArrayList<>();
        keysToHide.add("Old Meter Reading kWh");
        keysToHide.add("Old Meter Reading kVAh");
        keysToHide.add("Old Meter Reading kW");
        keysToHide.add("Old Meter Reading kVA");
        keysToHide.add("Old Meter Reading PF");


        for(String key : keysToHide){
            if(hide){
                hideView(key);
            }
            else{
                showView(key);
            }
        }
    }

    /**
     * Covers the import and export TOD1 to TOD3 rows for both kWh and kVAh, twelve in all.
     */
    public void setTodFieldsHidden(boolean hide){
        List<String> keysToHide = new ArrayList<>();
        keysToHide.add("kWh Import TOD1");
        keysToHide.add("kWh Import TOD2");
        keysToHide.add("kWh Import TOD3");

        keysToHide.add("kWh Export TOD1");
        keysToHide.add("kWh Export TOD2");
        keysToHide.add("kWh Export TOD3");

        keysToHide.add("kVAh Import TOD1");
        keysToHide.add("kVAh Import TOD2");
        keysToHide.add("kVAh Import TOD3");

        keysToHide.add("kVAh Export TOD1");
        keysToHide.add("kVAh Export TOD2");
        keysToHide.add("kVAh Export TOD3");
        for(String key : keysToHide){
            if(hide){
                hideView(key);
            }
            else{
                showView(key);
            }
        }
    }

    /**
     * Works like hideView in reverse, making a registered row visible again.
     */
    public void showView(String key){
        if(viewsByKey.containsKey(key)){
            View view = viewsByKey.get(key);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the live array rather than a copy, so changes by the caller alter the same answers
     * the listeners keep writing to.
     */
    public String[] getValues(){
        return values;
    }



}
