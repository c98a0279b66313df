/*
 * Builds survey question views: a spinner, a radio group, a checkbox list and a text field. Each
 * is inflated from a layout, filled from a comma-separated item string and tagged with a holder
 * that exposes its widgets. Each builder seeds answers[index] from a stored value and installs
 * listeners that keep that slot in step with the user, so getAnswers returns live results.
 * Choosing "Other" in a spinner opens a dialog that validates typed text before writing it into
 * the same slot. createCheckBoxListSurvey instead keeps its state in checkedValues, a comma-joined
 * string of checked labels.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsatro.ffm.R;
import com.dorsatro.ffm.dynamicViews.ExtendedEditText;

import java.util.ArrayList;
import java.util.List;

//builds the different survey input views and collects their answers
public class SurveyViewFactory {

    /**
     * Used to inflate every layout and to create the dialog, radio buttons and checkboxes, so it
     * must be set before any builder is called.
     */
    public Activity activity = null;
    /**
     * One slot per question, addressed by the index argument of each builder; listeners write into
     * it after the view is built, so readers see later edits.
     */
    public String[] answers = null;
    /**
     * Comma-joined labels of the boxes checked in createCheckBoxListSurvey; no other builder reads
     * or writes it.
     */
    public String checkedValues = null;
    /**
     * Holders are stored as the tag of the inflated layout, so a caller holding only the returned
     * View can reach its widgets through getTag.
     */
    public class SpinnerHolder {
        public Spinner spinner=null;
        public TextView label=null;

    }


    public class RadioHolder {
        public RadioGroup group=null;
        public TextView label=null;

    }

    public class CheckBoxHolder {
        public LinearLayout container = null;
        public TextView title=null;

    }

    public class EditTextHolder {
        public ExtendedEditText editText = null;
        public TextView label=null;

    }


    /**
     * size fixes how many answer slots exist; a builder called with an index of size or more
     * throws ArrayIndexOutOfBoundsException when it first writes its slot.
     */
    public SurveyViewFactory(Activity activity, int size) {
        this.activity = activity;
        answers = new String[size];
        checkedValues = "";
    }

    /**
     * Seeds the answer slot from mSelectedValue (null becomes "") and selects the matching item.
     * From then on the listener stores each picked item, except "Other", which defers to the
     * dialog.
     */
    public View  createSpinnerSurvey(String title,String items,String mSelectedValue,final int index){
        if(mSelectedValue!=null)
            answers[index] = mSelectedValue;
        else
            answers[index] = "";
        final String _title = title;
        LayoutInflater inflater = activity.getLayoutInflater();

        View spinnerLayout = inflater.inflate(R.layout.spinner_survey, null);
        final SpinnerHolder viewHolder = new SpinnerHolder();
        viewHolder.label = (TextView)spinnerLayout.findViewById(R.id.spinnerText);
        viewHolder.label.setText(title);
        viewHolder.spinner=(Spinner) spinnerLayout.findViewById(R.id.spinnerElement);
        // split does not trim, so "A, B" yields "A" and " B", and a stored value must match an
        // item exactly, spaces included; trailing empty items are dropped.
        String[] itemArray = items.split(",");
        final List<String> mSpinnerList  = new ArrayList<>();
        for(String item: itemArray){
            mSpinnerList.add(item);
        }
        // Application of the Array to the Spinner
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, mSpinnerList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down vieww
        viewHolder.spinner.setAdapter(spinnerArrayAdapter);

        // An empty stored answer selects the first item.
        if(answers[index].isEmpty()){
            viewHolder.spinner.setSelection(0);
        }else {
            //check if the selected value is already in spinner
            int myIndex = spinnerArrayAdapter.getPosition(answers[index]);
            //if it is not there index will return -1
            if(myIndex != -1)
                viewHolder.spinner.setSelection(myIndex);
            else{
                //check if the spinner contains other option to add new element
                myIndex = spinnerArrayAdapter.getPosition("Other");
                // An unknown stored value is kept only if the list offers "Other". With items
                // "A,B,Other" and stored "C", the list grows to A,B,Other,C and position 3 is
                // selected. Without "Other", the spinner keeps its default position.
                if(myIndex !=-1){

                    //add the element to the spinner
                    mSpinnerList.add(answers[index]);

                    // A fresh adapter over the enlarged list replaces the first one, and the
                    // position of the appended value is looked up in it.
                    ArrayAdapter spinnerArrayAdapter1 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, mSpinnerList);
                    spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down vieww
                    viewHolder.spinner.setAdapter(spinnerArrayAdapter1);

                    //Set the added element as default selection in spinner
                    myIndex = spinnerArrayAdapter1.getPosition(answers[index]);
                    viewHolder.spinner.setSelection(myIndex);
                }
            }
        }
        //set red color if there are no changes in the spinner element which is null
        if(answers[index].equals("Na")){
            viewHolder.label.setTextColor(Color.RED);
            viewHolder.spinner.setSelection(0);
        }

        spinnerLayout.setTag(viewHolder); // set spinnerHolder tag

        viewHolder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Picking "Other" leaves the slot unchanged here. The dialog writes the typed text
                // later, and only if it passes validation, so cancelling keeps the previous
                // answer.
                if(viewHolder.spinner.getSelectedItem().toString().equals("Other")){
                    openOtherDialog(SurveyViewFactory.this,_title,index);
                }else
                    answers[index] = viewHolder.spinner.getItemAtPosition(pos).toString();
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }); // set spinnerOnItemSelected Listener

        return spinnerLayout;
    }

    /**
     * Builds one RadioButton per comma-separated item and pre-checks the button whose label equals
     * the stored answer; later checks store the checked button's label.
     */
    public View createRadioSurvey(String title,String items,String mSelectedValue,final int index){
        if(mSelectedValue!=null)
            answers[index] = mSelectedValue;
        else
            answers[index] = "";
        final String _title = title;
        View radioLayout = activity.getLayoutInflater().inflate(R.layout.radio_survey, null);
        RadioHolder viewHolder = new RadioHolder();
        viewHolder.label = (TextView)radioLayout.findViewById(R.id.textRadio);
        viewHolder.label.setText(title);
        viewHolder.group=(RadioGroup) radioLayout.findViewById(R.id.linRadioElement);

        String[] itemArray = items.split(",");
        final List<String> mRadioList  = new ArrayList<>();
        for(String item: itemArray){
            mRadioList.add(item);
        }
        boolean[] ans = new boolean[mRadioList.size()];
        for (int i = 0; i < mRadioList.size(); i++) {
            String val = mRadioList.get(i);
            // break stops at the first equal label, so with items "Yes,No,Yes" and answer "Yes"
            // only the first button is pre-checked.
            if(val.equals(answers[index])){
                ans[i] = true;
                break;
            }

        }
        final RadioButton[] radioButton = new RadioButton[mRadioList.size()];
        for (int i = 0; i < mRadioList.size(); i++) {
            radioButton[i] = new RadioButton(activity);
            radioButton[i].setText(mRadioList.get(i));
            if (ans[i])
                radioButton[i].setChecked(true);
            // Buttons are added to the group without ids of their own; the listener later finds
            // the checked one by the id the group reports.
            viewHolder.group.addView(radioButton[i]);
        }

        radioLayout.setTag(viewHolder);

        viewHolder.group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton btnSelected = (RadioButton) group.findViewById(checkedId);
                // Stores the label of the button the group reports as checked, replacing the
                // previous answer.
                if (btnSelected.isChecked()) {
                    answers[index] = btnSelected.getText().toString();
                }
            }
        });
        return radioLayout;
    }

    /**
     * Stores the answer as a comma-joined string of checked labels in answers[index]. The stored
     * value decides which boxes start checked, and each click adds or removes one label.
     */
    public View createCheckBoxSurvey(String title,String items,String mSelectedValue,final int index){
        if(mSelectedValue==null)
            mSelectedValue = "";
        // restore checkbox
        View checkBoxLayout = activity.getLayoutInflater().inflate(R.layout.checkboxes_survey, null);
        CheckBoxHolder viewHolder = new CheckBoxHolder();
        viewHolder.title = (TextView)checkBoxLayout.findViewById(R.id.textCheck);
        viewHolder.title.setText(title);
        viewHolder.container=(LinearLayout) checkBoxLayout.findViewById(R.id.linCheckElement);
        final List<String> mCheckBoxList  = new ArrayList<>();

        String[] itemArray = items.split(",");
        for(String item: itemArray){
            mCheckBoxList.add(item);
        }
        boolean[] ans = new boolean[mCheckBoxList.size()];

        // Normalises a space before a comma, so "A ,B" becomes "A,B"; a space after a comma is
        // kept, and "A, B" still fails to match a label "B".
        if(mSelectedValue.contains(" ,")){
            mSelectedValue = mSelectedValue.replaceAll(" ,", ",");
        }
        // With several stored labels, each item is checked when it equals one of them exactly;
        // items "A,B,C" and stored "A,C" check A and C.
        if(mSelectedValue!=null && mSelectedValue.contains(",")) {
            final String[] ValueList = mSelectedValue.split(",");
            for (int i = 0; i < mCheckBoxList.size(); i++) {
                boolean found = false;
                for (String s : ValueList) {
                    if (mCheckBoxList.get(i).equals(s)) {
                        found = true;
                        break;
                    }
                }
                if (found == true) {
                    ans[i] = true;
                }
            }
        }
        else if(mSelectedValue!=null && mSelectedValue.length()!=0){
            boolean found = false;
            for(int j=0; j<mCheckBoxList.size();j++){
                String val = mCheckBoxList.get(j);
                if(val.equals(mSelectedValue)){
                    found = true;
                }
                if(found == true){
                    ans[j] = true;
                    break;
                }
            }
        }

        // The normalised string becomes the answer as is, including any labels that match no item.
        answers[index] = mSelectedValue;

        final  CheckBox[] checkBox = new CheckBox[mCheckBoxList.size()];
        for (int i = 0; i < mCheckBoxList.size(); i++) {
            checkBox[i] = new CheckBox(activity);
            checkBox[i].setText(mCheckBoxList.get(i));
            if (ans[i]) {
                checkBox[i].setChecked(true);
            }
            else {
                checkBox[i].setChecked(false);
            }
            final int finalI = i;
            checkBox[finalI].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Commas are wrapped round both the answer and the label before comparing, so
                    // a label "A" is not found inside "AB". Checking B on answer "A" gives "A,B",
                    // and a label already present is not added twice.
                    if(answers[index].length() != 0) {
                        if (checkBox[finalI].isChecked()) {
                            System.out.println("On checked "+finalI);
                            if(("," + answers[index] + ",").indexOf("," + checkBox[finalI].getText().toString() + ",") == -1){
                                answers[index] += "," + checkBox[finalI].getText().toString();
                            }
                            checkBox[finalI].setChecked(true);
                        }else {
                            // Removal drops X only where it stands as a whole label. On "A,B,C",
                            // unchecking B gives "A,C"; on "A,C", unchecking A gives "C".
                            if(("," + answers[index] + ",").indexOf("," + checkBox[finalI].getText().toString() + ",") != -1){
                                System.out.println("On not checked "+finalI);
                                answers[index] = removeLabel(answers[index], checkBox[finalI].getText().toString());
                            }
                            if(("," + answers[index] + ",").indexOf("," + checkBox[finalI].getText().toString() + ",") != -1){
                                System.out.println("On not checked last element"+finalI);
                                answers[index] = removeLabel(answers[index], checkBox[finalI].getText().toString());
                            }
                            if(("," + answers[index] + ",").indexOf("," + checkBox[finalI].getText().toString() + ",") != -1){
                                System.out.println("On not checked last element"+finalI);
                                answers[index] = removeLabel(answers[index], checkBox[finalI].getText().toString());
                            }
                            checkBox[finalI].setChecked(false);
                        }
                    }
                    else{
                        System.out.println("first element");
                        if(checkBox[finalI].isChecked()){
                            System.out.println("On checked first element "+finalI);
                            if(answers[index].indexOf(checkBox[finalI].getText().toString()) == -1){
                                answers[index] += checkBox[finalI].getText().toString();
                            }
                            checkBox[finalI].setChecked(true);
                        }
                    }

                }

            });
            // Boxes are added in item order below the title.
            viewHolder.container.addView(checkBox[finalI]);
        }
        checkBoxLayout.setTag(viewHolder);
        return  checkBoxLayout;
    }

    /**
     * type picks the keyboard and input limits, and mandatory "yes" appends " *" to the label.
     * Some titles are locked once a value is stored, and the slot follows each edit through
     * AnswerWatcher.
     */
    public View createEditTextSurvey(final String title,final String type,final String mandatory,String mValue,final int index){
        final LayoutInflater inflater = activity.getLayoutInflater();
        View editLayout = inflater.inflate(R.layout.edittext_survey, null);
        EditTextHolder viewHolder = new EditTextHolder();
        viewHolder.label= (TextView)editLayout.findViewById(R.id.text);
        viewHolder.editText = (ExtendedEditText)editLayout.findViewById(R.id.element);
        editLayout.setTag(viewHolder); // set editTextHolder tag


        // Types other than the five cases leave the field with the input type from the layout.
        switch (type){
            case "PHONE" :
                viewHolder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // PHONE allows number input capped at 10 characters.
                viewHolder.editText.setFilters( new InputFilter[]{ new InputFilter.LengthFilter(10) });
                break;
            case "TEXT" :
                // TEXT varies by title. The consumer address gets upper-case multi-line text,
                // titles containing "Meter Address" accept only digits and dots, and others get
                // upper-case single-line text.
                if(title.equals("Consumer's Address")) {
                    viewHolder.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                }
                else if(title.contains("Meter Address")) {
                    System.out.println("Edit text:"+title);
                    viewHolder.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                } else{
                    viewHolder.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
                // Runs after the branch above, so SIM serial titles end as number input capped at
                // 20 characters whatever that branch set.
                if(title.equalsIgnoreCase("SIM 1 Serial Number") || title.equalsIgnoreCase("SIM 2 Serial Number")) {
                    viewHolder.editText.setFilters( new InputFilter[]{ new InputFilter.LengthFilter(20) });
                    viewHolder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;
            case "INTEGER":
                viewHolder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "SIGNED" :
                viewHolder.editText.setInputType(InputType.TYPE_CLASS_NUMBER |  InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
            case "REAL":
                viewHolder.editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                // setRawInputType changes only the keyboard class, so the digit-and-dot key
                // listener set just before stays in force.
                viewHolder.editText.setRawInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
        }
        // Compared case-sensitively: only exactly "yes" marks the label.
        if(mandatory.equals("yes"))
            viewHolder.label.setText(title+" *");
        else
            viewHolder.label.setText(title);
        //set red color if there are no changes in the editText element which has been null
        if(mValue==null || mValue.equalsIgnoreCase("Na") || mValue.equals("0") || mValue.equals("0.0")){
            viewHolder.label.setTextColor(Color.RED);
            mValue = "";
        }
        else if(title.equalsIgnoreCase("GP Meter Address") || title.contains("DT Meter Address")) { //disable meter address if filled
            if(!mValue.isEmpty())
                viewHolder.editText.setEnabled(false);
        } else if(title.equalsIgnoreCase("GP Meter Serial Number") || title.contains("DT Meter Serial") ) { //disable meter serial if filled
            if(!mValue.isEmpty())
                viewHolder.editText.setEnabled(false);
        } else if(title.equalsIgnoreCase("Repeater Address") ) {
            if(!mValue.isEmpty())
                viewHolder.editText.setEnabled(false);
        }
        answers[index] =  mValue;

        // The watcher is attached after setText, so loading the stored value into the field does
        // not go through it.
        viewHolder.editText.setText(answers[index]);
        viewHolder.editText.removeAllTextChangedListeners();
        viewHolder.editText.addTextChangedListener(new AnswerWatcher(index));

        return editLayout;
    }

    //show other dialog
    public final void showOtherValueDialog(final String title,final int index){

        // Shows a cancelable dialog asking for a value for title. The OK button validates and
        // stores the text; on failure the dialog stays open with the reason shown in message.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.spinner_other_layout);
        dialog.setTitle("");
        dialog.setCancelable(true);

        final TextView titleTextView = dialog.findViewById(R.id.textOther);
        titleTextView.setText("Enter value for "+title);
        final EditText editTextOther = dialog.findViewById(R.id.editTextOther);
        editTextOther.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        editTextOther.setText("");

        Button mOkButton= dialog.findViewById(R.id.okButton);
        final TextView message = dialog.findViewById(R.id.textMessage);

        mOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                validateAndStoreText(editTextOther, index, dialog,message, title, v);
            }
        });

        dialog.show();
    }

    /**
     * Accepts text that is non-empty and, trimmed, starts with a letter or digit followed by up to
     * 50 letters, digits, commas, dots, slashes, hyphens or spaces, so at most 51 characters. It
     * must also hold no doubled comma, dot, space or slash. Then the trimmed text replaces
     * answers[index] and the dialog closes; otherwise only the message changes. "MAIN ST. 4"
     * passes, while "A..B" fails the doubling check.
     */
    private void validateAndStoreText(EditText editTextOther,int index, android.app.Dialog dialog,TextView message,String title,View v){

        String text = editTextOther.getEditableText().toString();
        // The emptiness test runs on the raw text, so "   " passes it but, trimmed to "", fails
        // the pattern and gets the alphanumeric message.
        if(!text.isEmpty()) {
            String pattern = "^[A-Za-z0-9][A-Za-z0-9,./\\- ]{0,50}$";
            if (text.trim().matches(pattern)) {

                if (!text.trim().contains(",,") && !text.trim().contains("..") && !text.trim().contains("  ") && !text.trim().contains("//")) {
                    answers[index] = text.trim();
                    dialog.dismiss();
                }else
                    message.setText("please do not enter consecutive commas, spaces, slashes and dots in  "+ title +" ");
            }
            else
                message.setText("please enter alphanumeric value for "+ title);
        }
        else
            message.setText("Please enter value");
    }

    //get answers for every element in survey
    public String[] getAnswers(){
        // Returns the array itself, so the caller sees the slots that listeners keep updating.
        return answers;
    }

    /**
     * Bound to one answer slot: every text change copies the whole field into answers[index], so
     * clearing the field stores "", and toString reads that slot back.
     */
    public class AnswerWatcher implements TextWatcher {
        public int index = 0;
        public AnswerWatcher(int index){
            this.index = index;
        }
        public void afterTextChanged(Editable s) {}
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
        public void onTextChanged(CharSequence s, int start,int before, int count) {
            answers [index] = s.toString();
        }
        public String toString(){
            return answers [index];
        }
    }

    /**
     * Reflects only the checkboxes of the most recent createCheckBoxListSurvey call.
     */
    public String getCheckedValues(){
        return checkedValues;
    }

    /**
     * Wraps values in commas, replaces ",label," with "," until none is left, then strips the
     * outer commas: "A,B,C" without B becomes ",A,C," and then "A,C". The loop is needed because
     * adjacent copies share a comma, so one replace pass over ",A,A," drops only the first A.
     */
    static String removeLabel(String values, String label){
        String s = "," + values + ",";
        while (s.contains("," + label + ",")) {
            s = s.replace("," + label + ",", ",");
        }
        // Removing every label leaves "," of length 1, which returns ""; an empty values string
        // wraps to ",," and also returns "".
        return s.length() > 1 ? s.substring(1, s.length() - 1) : "";
    }

    /**
     * Same add and remove rules as the click listener in createCheckBoxSurvey, applied to
     * checkedValues instead of an answer slot.
     */
    private void toggleCheckBoxValue(CheckBox[] checkBox, int finalI,View v){
        if(checkedValues.length() != 0) {
            if (checkBox[finalI].isChecked()) {
                System.out.println("On checked "+finalI);
                if(("," + checkedValues + ",").indexOf("," + checkBox[finalI].getText().toString() + ",") == -1){
                    checkedValues += "," + checkBox[finalI].getText().toString();
                }
                checkBox[finalI].setChecked(true);
            }else {
                if(("," + checkedValues + ",").indexOf("," + checkBox[finalI].getText().toString() + ",") != -1){
                    System.out.println("On not checked "+finalI);
                    checkedValues = removeLabel(checkedValues, checkBox[finalI].getText().toString());
                }
                if(("," + checkedValues + ",").indexOf("," + checkBox[finalI].getText().toString() + ",") != -1){
                    System.out.println("On not checked last element"+finalI);
                    checkedValues = removeLabel(checkedValues, checkBox[finalI].getText().toString());
                }
                if(("," + checkedValues + ",").indexOf("," + checkBox[finalI].getText().toString() + ",") != -1){
                    System.out.println("On not checked last element"+finalI);
                    checkedValues = removeLabel(checkedValues, checkBox[finalI].getText().toString());
                }
                checkBox[finalI].setChecked(false);
            }
        }
        else{
            System.out.println("first element");
            if(checkBox[finalI].isChecked()){
                System.out.println("On checked first element "+finalI);
                if(checkedValues.indexOf(checkBox[finalI].getText().toString()) == -1){
                    checkedValues += checkBox[finalI].getText().toString();
                }
                checkBox[finalI].setChecked(true);
            }
        }

    }

    /**
     * Builds a checkbox list with its title hidden, checks the items present in mSelectedValue,
     * and tracks checks in checkedValues rather than in answers.
     */
    public  View createCheckBoxListSurvey(String title,List<String> items,List<String> mSelectedValue){

        // restore checkbox
        View checkBoxLayout = activity.getLayoutInflater().inflate(R.layout.checkboxes_survey, null);
        CheckBoxHolder viewHolder = new CheckBoxHolder();
        viewHolder.title = (TextView)checkBoxLayout.findViewById(R.id.textCheck);
        viewHolder.title.setText(title);
        viewHolder.title.setVisibility(View.GONE);
        viewHolder.container=(LinearLayout) checkBoxLayout.findViewById(R.id.linCheckElement);

        List<String> mCheckBoxList = items;



        boolean[] ans = new boolean[mCheckBoxList.size()];

        String listString = "";

        // Joins the selected labels with commas: ["A","B"] gives "A,B", and an empty list gives
        // "".
        for (int i = 0; i < mSelectedValue .size(); i++)
        {
            if(i!=mSelectedValue .size()-1)
                listString +=  mSelectedValue .get(i) + ",";
            else
                listString +=  mSelectedValue .get(i) ;
        }

        if(listString!=null && listString.contains(" ,")){
            listString = listString.replaceAll(" ,", ",");
        }

        // Same exact matching as createCheckBoxSurvey: each item is checked when it equals one of
        // the joined labels.
        if(listString!=null && listString.contains(",")) {
            final String[] ValueList = listString.split(",");
            for (int i = 0; i < mCheckBoxList.size(); i++) {
                boolean found = false;
                for (String s : ValueList) {
                    if (mCheckBoxList.get(i).equals(s)) {
                        found = true;
                        break;
                    }
                }
                if (found == true) {
                    ans[i] = true;
                }
            }
        }
        else if(listString!=null && !listString.isEmpty()){
            boolean found = false;
            for(int j=0; j<mCheckBoxList.size();j++){
                String val = mCheckBoxList.get(j);
                if(val.equals(listString)){
                    found = true;
                }
                if(found == true){
                    ans[j] = true;
                    break;
                }
            }
        }

        // Replaces checkedValues. Every list's listener edits this one field, so boxes of an
        // earlier list built by this factory also edit the new string.
        checkedValues = listString;

        final  CheckBox[] checkBox = new CheckBox[mCheckBoxList.size()];
        for (int i = 0; i < mCheckBoxList.size(); i++) {
            checkBox[i] = new CheckBox(activity);
            checkBox[i].setText(mCheckBoxList.get(i));
            if (ans[i]) {
                checkBox[i].setChecked(true);
            }
            else {
                checkBox[i].setChecked(false);
            }
            final int finalI = i;
            // Each box's listener receives the whole array and its own position, so
            // toggleCheckBoxValue can read that box's label and state.
            checkBox[finalI].setOnClickListener(v -> toggleCheckBoxValue(checkBox, finalI, v));
            viewHolder.container.addView(checkBox[finalI]);
        }
        checkBoxLayout.setTag(viewHolder);
        return  checkBoxLayout;
    }
    /**
     * Static entry used by the spinner listener; it calls showOtherValueDialog on the given
     * factory.
     */
    public static void openOtherDialog(SurveyViewFactory utility, String title, int index) {
        utility. showOtherValueDialog(title,index);
    }

    /**
     * Returns the same live array as getAnswers.
     */
    public static String[] getAnswersOf(SurveyViewFactory utility) {
        return utility.answers;
    }

}
