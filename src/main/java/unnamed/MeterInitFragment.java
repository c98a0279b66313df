/*
 * Shows a screen of meter commands and runs each one against the meter in the background. The
 * screen is built from two JSON lists of command descriptors, each with a "name" and a "command".
 * onCreate flattens both lists into one index-keyed map, tagging each entry "false" or "true" by
 * its source list. onCreateView binds only the widgets of the listed commands from a single
 * layout, labels their buttons and attaches click handlers. A click checks the inputs, starts the
 * shared MeterController progress timer and runs an AsyncTask that calls the NetworkAPI method of
 * the same name through reflection, with the default MeterAddress and, for set-commands, one
 * string argument. When the task finishes, its result text goes into the TextView paired with that
 * command and the shared progress dialog is dismissed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorsatro.networkapi.NetworkAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The widget fields below are assigned only inside the matching switch case in onCreateView, so a
 * field stays null when its command is not in the descriptor lists.
 */
public class MeterInitFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Parsed in onCreate from param1Json; every entry taken from this array is tagged "false" in
     * commands.
     */
    public JSONArray falseCommands;
    /**
     * Parsed in onCreate from param2Json; every entry taken from this array is tagged "true" in
     * commands and numbered after all the false entries.
     */
    public JSONArray trueCommands;

    public MeterInitFragment() {
        // Required empty public constructor
    }

    /**
     * Both arrays are turned into strings with toString before they go into the Bundle, so the
     * arguments hold only plain strings. onCreate parses them back into JSONArray objects. Both
     * parameters must be non-null, because toString is called on each. Example: param1
     * [{"name":"Time","command":"getMeterTime"}] is stored under ARG_PARAM1 as that same JSON
     * text.
     */
    public static MeterInitFragment newInstance(JSONArray param1, JSONArray param2) {
        MeterInitFragment fragment = new MeterInitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1.toString());
        args.putString(ARG_PARAM2, param2.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with a message that names the activity, so a wrong host fails as soon as
            // the fragment is attached.
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Bundle keys shared by newInstance, which writes the values, and onCreate, which reads them.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Raw JSON text of the false and true descriptor lists. Both stay null if no arguments were
     * set.
     */
    public String param1Json;
    public String param2Json;

    /**
     * Key is a running index from 0 to size minus 1, with no gaps. Value is a three-element list:
     * tag ("false" or "true"), display name, then command string. onCreateView depends on both the
     * contiguous keys and this element order.
     */
    public Map<Integer, List<String>> commands;

    /**
     * Set in onAttach and cleared in onDetach. Nothing in this class calls through it.
     */
    public OnFragmentInteractionListener listener;

    /**
     * Taken once from the MeterController singleton in onCreate. Every task shares it by wrapping
     * it in a new NetworkAPI.
     */
    public DeviceClient deviceClient;
    /**
     * The host activity, captured in onCreate. It is used for toasts, the spinner adapter,
     * MeterController lookups and NetworkAPI construction, including from background tasks.
     */
    public Context context;

    /**
     * Four inputs that the set-slab handler joins into one bracketed parameter string.
     */
    public EditText slabParamInput1;
    public EditText slabParamInput2;
    public EditText slabParamInput3;
    public EditText slabParamInput4;
    public Button setSlabParamsButton;
    public TextView setSlabParamsResult;

    public Button meterTimeButton;
    public TextView meterTimeResult;

    /**
     * A free-form time input and a date input. The time input wins when both are filled, and only
     * the date input is validated.
     */
    public EditText slabUpdateTsInput;
    public EditText slabUpdateTsDateInput;
    public Button setSlabUpdateTsButton;
    public TextView setSlabUpdateTsResult;

    /**
     * Numeric FD value plus a spinner for the period. Both are joined with a comma when sent.
     */
    public EditText fdParamsInput;
    public Spinner fdParamsSpinner;
    public Button setFdParamsButton;
    public TextView setFdParamsResult;

    public Button clearAccountButton;
    public TextView clearAccountResult;

    public Button slabResetButton;
    public TextView slabResetResult;

    public Button slabDisableButton;
    public TextView slabDisableResult;

    public Button fdResetButton;
    public TextView fdResetResult;

    public Button fdDisableButton;
    public TextView fdDisableResult;

    public Button slabEnableButton;
    public TextView slabEnableResult;

    public Button fdEnableButton;
    public TextView fdEnableResult;

    public Button accountingStateButton;
    public TextView accountingStateResult;

    public Button slabUpdateTsButton;
    public TextView slabUpdateTsResult;

    public Button activeFdParamsButton;
    public TextView activeFdParamsResult;

    public Button fdUpdateTsButton;
    public TextView fdUpdateTsResult;

    /**
     * Same precedence rule as the slab update inputs: the time input is sent as typed, and the
     * date input must pass ReportUtils.validateDateTime.
     */
    public EditText fdUpdateTsInput;
    public EditText fdUpdateTsDateInput;
    public Button setFdUpdateTsButton;
    public TextView setFdUpdateTsResult;

    public Button enableSurveyButton;
    public TextView enableSurveyResult;

    public Button surveyParamsButton;
    public TextView surveyParamsResult;

    public Button setSurveyParamsButton;
    /**
     * The start input may contain "NOW"; otherwise the date input supplies the start, and the
     * interval is appended after a comma.
     */
    public EditText surveyStartInput;
    public EditText surveyDateInput;
    public EditText surveyIntervalInput;
    public TextView setSurveyParamsResult;

    /**
     * Six TOD inputs. The first three are required and the last three are optional, but all six
     * are always joined.
     */
    public EditText todInput1;
    public EditText todInput2;
    public EditText todInput3;
    public EditText todInput4;
    public EditText todInput5;
    public EditText todInput6;
    public Button setTodParamsButton;
    public TextView setTodParamsResult;

    /**
     * The time input accepts NOW in any letter case. Any other value makes the handler send the
     * validated date input instead.
     */
    public EditText maxwellTimeInput;
    public EditText maxwellDateInput;
    public Button maxwellCalTimeButton;
    public TextView maxwellCalTimeResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because the MeterController lookups that follow take this context.
        context = getActivity();
        deviceClient = MeterController.getInstance(context).getSerialPort();
        // Shows the shared progress dialog while the fragment is being created. Each task's
        // onPostExecute dismisses this same dialog object.
        MeterController.getInstance(context).showProgressDialog(getActivity());
        // With no arguments both JSON strings stay null and go into the JSONArray constructors as
        // null.
        if (getArguments() != null) {
            param1Json = getArguments().getString(ARG_PARAM1);
            param2Json = getArguments().getString(ARG_PARAM2);
        }

        // Rebuilt on every onCreate, so entries never carry over from an earlier instance.
        commands = new HashMap<>();

        try {

            falseCommands = new JSONArray(param1Json);
            trueCommands = new JSONArray(param2Json);

            // One counter serves both loops, so the true entries continue the numbering. Example:
            // two false and three true descriptors give keys 0 and 1 tagged "false" and keys 2, 3
            // and 4 tagged "true".
            int cnt = 0;
            for(int i=0;i<falseCommands.length();i++)
            {
                List<String> temp = new ArrayList<>();
                JSONObject j = falseCommands.getJSONObject(i);
                temp.add("false");
                // optString returns an empty string for a missing key. A missing name gives an
                // empty button label, and a missing command matches no switch case.
                temp.add(j.optString("name"));
                temp.add(j.optString("command"));

                commands.put(cnt++,temp);
            }

            for(int i=0;i<trueCommands.length();i++)
            {
                List<String> temp = new ArrayList<>();
                JSONObject j = trueCommands.getJSONObject(i);
                temp.add("true");
                temp.add(j.optString("name"));
                temp.add(j.optString("command"));

                commands.put(cnt++,temp);
            }
        } catch (JSONException e) {
            // A parse error is only printed. commands keeps whatever entries were added before the
            // failure, and the fragment goes on with them.
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.meter_control_fragment, container, false);

        // get(i) depends on the contiguous 0-based keys built in onCreate. A gap would return null
        // and fail at fields.get.
        for (int i=0;i<commands.size();i++)
        {
            List<String> fields = commands.get(i);

            String paramDefault = fields.get(0);
            String command = fields.get(2);
            String name = fields.get(1);

            // Matching is exact and case-sensitive. An unknown command binds nothing. A repeated
            // command rebinds the same views, and its last name becomes the button label.
            switch (command)
            {
                case "setSlabParams":

                    // Set-commands keep their layout button text. Most read-only commands below
                    // replace the label with the descriptor name.
                    slabParamInput1 = view.findViewById(R.id.slabParamInput1);
                    slabParamInput2 = view.findViewById(R.id.slabParamInput2);
                    slabParamInput3 = view.findViewById(R.id.slabParamInput3);
                    slabParamInput4 = view.findViewById(R.id.slabParamInput4);

                    setSlabParamsButton = view.findViewById(R.id.setSlabParamsButton);
                    setSlabParamsResult = view.findViewById(R.id.setSlabParamsResult);

                    break;

                case "getMeterTime":

                    meterTimeButton = view.findViewById(R.id.meterTimeButton);
                    meterTimeButton.setText(name);
                    meterTimeResult = view.findViewById(R.id.meterTimeResult);

                    break;

                case "setSlabUpdateTS":

                    slabUpdateTsInput = view.findViewById(R.id.slabUpdateTsInput);
                    slabUpdateTsDateInput = view.findViewById(R.id.slabUpdateTsDateInput);

                    setSlabUpdateTsButton = view.findViewById(R.id.setSlabUpdateTsButton);
                    setSlabUpdateTsResult = view.findViewById(R.id.setSlabUpdateTsResultTV);

                    break;

                case "setFDParams":

                    fdParamsInput = view.findViewById(R.id.fdParamsInput);
                    fdParamsSpinner = view.findViewById(R.id.fdParamsSpinner);

                    // The spinner offers these two period strings. The handler sends the selected
                    // text as typed here.
                    String[] arr = {"daily","monthly"};

                    ArrayAdapter adapter1 = new ArrayAdapter(context, android.R.layout.simple_expandable_list_item_1, arr);

                    fdParamsSpinner.setAdapter(adapter1);

                    setFdParamsButton = view.findViewById(R.id.setFdParamsButton);
                    setFdParamsResult = view.findViewById(R.id.setFdParamsResultTV);

                    break;

                case "clearAccount":

                    clearAccountButton = view.findViewById(R.id.clearAccountButton);
                    clearAccountButton.setText(name);
                    clearAccountResult = view.findViewById(R.id.clearAccountResult);

                    break;

                case "slabReset":

                    slabResetButton = view.findViewById(R.id.slabResetButton);
                    slabResetButton.setText(name);
                    slabResetResult = view.findViewById(R.id.slabResetResult);

                    break;

                case "slabDisable":

                    slabDisableButton = view.findViewById(R.id.slabDisableButton);
                    slabDisableButton.setText(name);
                    slabDisableResult = view.findViewById(R.id.slabDisableResult);

                    break;

                case "fdReset":

                    fdResetButton = view.findViewById(R.id.fdResetButton);
                    fdResetButton.setText(name);
                    fdResetResult = view.findViewById(R.id.fdResetResult);

                    break;

                case "fdDisable":

                    fdDisableButton = view.findViewById(R.id.fdDisableButton);
                    fdDisableButton.setText(name);
                    fdDisableResult = view.findViewById(R.id.fdDisableResult);

                    break;

                case "slabEnable":

                    slabEnableButton = view.findViewById(R.id.slabEnableButton);
                    slabEnableButton.setText(name);
                    slabEnableResult = view.findViewById(R.id.slabEnableResult);

                    break;

                case "fdEnable":

                    fdEnableButton = view.findViewById(R.id.fdEnableButton);
                    fdEnableButton.setText(name);
                    fdEnableResult = view.findViewById(R.id.fdEnableResult);

                    break;
                case "getAccountingState":

                    accountingStateButton = view.findViewById(R.id.accountingStateButton);
                    accountingStateButton.setText(name);
                    accountingStateResult = view.findViewById(R.id.accountingStateResult);

                    break;
                case "getSlabUpdateTS":

                    slabUpdateTsButton = view.findViewById(R.id.slabUpdateTsButton);
                    slabUpdateTsButton.setText(name);
                    slabUpdateTsResult = view.findViewById(R.id.slabUpdateTsResult);

                    break;

                case "getActiveFDParams":

                    activeFdParamsButton = view.findViewById(R.id.activeFdParamsButton);
                    activeFdParamsButton.setText(name);
                    activeFdParamsResult = view.findViewById(R.id.activeFdParamsResult);

                    break;

                case "getFDUpdateTS":

                    fdUpdateTsButton = view.findViewById(R.id.fdUpdateTsButton);
                    fdUpdateTsButton.setText(name);
                    fdUpdateTsResult = view.findViewById(R.id.fdUpdateTsResult);

                    break;

                case "setFDUpdateTS":

                    fdUpdateTsInput =  view.findViewById(R.id.fdUpdateTsInput);
                    fdUpdateTsDateInput =  view.findViewById(R.id.fdUpdateTsDateInput);

                    setFdUpdateTsButton = view.findViewById(R.id.setFdUpdateTsButton);
                    setFdUpdateTsResult = view.findViewById(R.id.setFdUpdateTsResult);

                    break;

                case "enableSurvey":

                    enableSurveyButton = view.findViewById(R.id.enableSurveyButton);
                    // This label is fixed and ignores the descriptor name, unlike most other
                    // buttons.
                    enableSurveyButton.setText("Enable Survey");
                    enableSurveyResult = view.findViewById(R.id.enableSurveyResultTV);

                    break;

                case "getSurveyParams":

                    surveyParamsButton = view.findViewById(R.id.surveyParamsButton);
                    surveyParamsButton.setText(name);
                    surveyParamsResult = view.findViewById(R.id.surveyParamsResult);

                    break;

                case "setSurveyParams":

                    setSurveyParamsButton = view.findViewById(R.id.setSurveyParamsButton);

                    surveyStartInput = view.findViewById(R.id.surveyStartInput);
                    surveyDateInput = view.findViewById(R.id.surveyDateInput);
                    surveyIntervalInput = view.findViewById(R.id.surveyIntervalInput);
                    setSurveyParamsResult = view.findViewById(R.id.setSurveyParamsResult);

                    break;

                case "setTODParams":

                    todInput1 = view.findViewById(R.id.todInput1);
                    todInput2 = view.findViewById(R.id.todInput2);
                    todInput3 = view.findViewById(R.id.todInput3);
                    todInput4 = view.findViewById(R.id.todInput4);
                    todInput5 = view.findViewById(R.id.todInput5);
                    todInput6 = view.findViewById(R.id.todInput6);

                    setTodParamsButton = view.findViewById(R.id.setTodParamsButton);
                    setTodParamsResult = view.findViewById(R.id.setTodParamsResult);

                    break;

                case "maxwellCalTime":

                    maxwellTimeInput = view.findViewById(R.id.maxwellTimeInput);
                    maxwellDateInput = view.findViewById(R.id.maxwellDateInput);

                    maxwellCalTimeButton = view.findViewById(R.id.maxwellCalTimeButton);
                    // Fixed label. The descriptor name is not shown for this command.
                    maxwellCalTimeButton.setText("Set");
                    maxwellCalTimeResult = view.findViewById(R.id.maxwellCalTimeResult);

                    break;
            }
        }

        // Inputs 1, 2 and 4 must be non-empty, while input 3 may be left empty. The values are
        // joined as first,[second],[third],fourth. Example: 1, "10,20", "5,6" and 2 give
        // "1,[10,20],[5,6],2". An empty third input gives "1,[10,20],[],2".
        setSlabParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!slabParamInput1.getEditableText().toString().equals("") && !slabParamInput2.getEditableText().toString().equals("") && !slabParamInput4.getEditableText().toString().equals("")) {
                    String slabParams = slabParamInput1.getEditableText().toString() + ",["+ slabParamInput2.getEditableText().toString() + "],[" +
                            slabParamInput3.getEditableText().toString() + "]," + slabParamInput4.getEditableText().toString();
                    try {
                        // The progress timer is started before the task runs, and the task's
                        // onPostExecute dismisses the dialog when the result arrives.
                        MeterController.getInstance(context).startProgressTimer(6000);
                        // getDeclaredMethod needs NetworkAPI to declare
                        // setSlabParams(MeterAddress, Object) with exactly these parameter types.
                        // The string is passed as the Object argument.
                        new ParamCommandTask<String>(setSlabParamsResult, NetworkAPI.class.getDeclaredMethod("setSlabParams", MeterAddress.class, Object.class), MeterAddress.getDefault(), slabParams).execute();
                    } catch (NoSuchMethodException e) {
                        // Thrown when NetworkAPI has no method with that name and parameter list.
                        // The user gets a generic toast and no task starts.
                        e.printStackTrace();
                        Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Any other failure while building or starting the task shows the message
                        // of its underlying cause as a toast.
                        e.printStackTrace();
                        Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else
                    Toast.makeText(context, "Please enter string in defined format.", Toast.LENGTH_SHORT).show();
            }
        });

        setSlabUpdateTsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String time = "";
                boolean flag = true;

                // Goes ahead if either input is filled. When both are empty, the user gets a
                // format toast.
                if (!slabUpdateTsInput.getEditableText().toString().equals("") || !slabUpdateTsDateInput.getEditableText().toString().equals("")) {

                    // The time input is sent without validation whenever it is non-empty, even if
                    // the date input is also filled.
                    if (!slabUpdateTsInput.getEditableText().toString().equals("")) {
                        time = slabUpdateTsInput.getEditableText().toString();
                        flag = true;
                    } else{
                        time = slabUpdateTsDateInput.getEditableText().toString();
                        // ReportUtils.validateDateTime returns "correct" on success. Any other
                        // return value is an error text, which is shown as the toast below.
                        if (!ReportUtils.validateDateTime(time).equals("correct"))
                            flag = false;
                        else
                            flag = true;
                    }
                    if (flag) {
                        try {
                            MeterController.getInstance(context).startProgressTimer(6000);
                            new ParamCommandTask<String>(setSlabUpdateTsResult, NetworkAPI.class.getDeclaredMethod("setSlabUpdateTS", MeterAddress.class, Object.class), MeterAddress.getDefault(), time).execute();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The validator runs again here only to get its message for the rejected
                        // date string.
                        Toast.makeText(context, ReportUtils.validateDateTime(time), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Please enter string in defined format.", Toast.LENGTH_SHORT).show();
            }
        });

        setFdParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the value input is checked for emptiness. The spinner always has an item
                // selected from its two-entry adapter.
                if(!fdParamsInput.getEditableText().toString().equals("")) {

                    // Example: value 15 with "monthly" selected sends "15,monthly".
                    String slabParams = fdParamsInput.getEditableText().toString() + "," + fdParamsSpinner.getSelectedItem().toString();

                    try {
                        MeterController.getInstance(context).startProgressTimer(6000);
                        new ParamCommandTask<String>(setFdParamsResult, NetworkAPI.class.getDeclaredMethod("setFDParams", MeterAddress.class, Object.class), MeterAddress.getDefault(), slabParams).execute();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Please enter string in defined format.", Toast.LENGTH_SHORT).show();
            }
        });

        setFdUpdateTsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String time = "";
                boolean flag = true;
                // Same flow as the slab update timestamp handler, but it calls setFDUpdateTS and
                // writes to the FD result view.
                if (!fdUpdateTsInput.getEditableText().toString().equals("") || !fdUpdateTsDateInput.getEditableText().toString().equals("")) {

                    if (!fdUpdateTsInput.getEditableText().toString().equals("")) {
                        time = fdUpdateTsInput.getEditableText().toString();
                        flag = true;
                    } else
                    {
                        time = fdUpdateTsDateInput.getEditableText().toString();
                        if(!ReportUtils.validateDateTime(time).equals("correct"))
                            flag = false;
                        else
                            flag = true;

                    }

                    if (flag) {
                        try {
                            MeterController.getInstance(context).startProgressTimer(6000);
                            new ParamCommandTask<String>(setFdUpdateTsResult, NetworkAPI.class.getDeclaredMethod("setFDUpdateTS", MeterAddress.class, Object.class), MeterAddress.getDefault(), time).execute();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, ReportUtils.validateDateTime(time), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(context, "Please enter string in defined format.", Toast.LENGTH_SHORT).show();
            }
        });

        maxwellCalTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays "NOW" unless a date replaces it. A NOW in the input in any letter case is
                // therefore sent as uppercase "NOW".
                String time = "NOW";
                boolean flag = true;

                // Rejects the click only when the time input is not NOW and the date is empty.
                // Example: time "12:00" with no date shows "Please enter date or NOW".
                if (!maxwellTimeInput.getEditableText().toString().equalsIgnoreCase("NOW") && maxwellDateInput.getEditableText().toString().equals("")) {
                    Toast.makeText(context, "Please enter date or NOW", Toast.LENGTH_SHORT).show();
                    return;
                } else
                {

                    // With a non-NOW time input, the date input is what gets sent, and the time
                    // input's own text is never used.
                    if (!maxwellTimeInput.getEditableText().toString().equalsIgnoreCase("NOW")) {

                        time = maxwellDateInput.getEditableText().toString();

                        if(!ReportUtils.validateDateTime(time).equals("correct"))
                            flag = false;
                        else
                            flag = true;
                    } else {
                        flag = true;
                    }

                }

                // When the validator rejects the date, its message becomes the toast and nothing
                // is sent.
                if (flag) {
                    try {
                        MeterController.getInstance(context).startProgressTimer(6000);
                        new ParamCommandTask<String>(maxwellCalTimeResult, NetworkAPI.class.getDeclaredMethod("maxwellCalTime", MeterAddress.class, Object.class), MeterAddress.getDefault(), time).execute();
                        // Both inputs are cleared only after the task has been created and
                        // started, so a failed method lookup keeps what the user typed.
                        maxwellDateInput.setText("");
                        maxwellTimeInput.setText("");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    }catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, ReportUtils.validateDateTime(time), Toast.LENGTH_SHORT).show();
                }
            }
        });

        meterTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    // Single-argument commands use CommandTask and look up a NetworkAPI method
                    // that takes only a MeterAddress. Read-only commands send no user input and
                    // always run on click.
                    new CommandTask(meterTimeResult, NetworkAPI.class.getDeclaredMethod("getMeterTime", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        clearAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    // Each command writes its result to its own TextView. Tasks started together
                    // all share the one progress dialog.
                    new CommandTask(clearAccountResult, NetworkAPI.class.getDeclaredMethod("clearAccount", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        slabResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    // Same single-argument flow. The result text or the error message from the
                    // call appears in slabResetResult.
                    new CommandTask(slabResetResult, NetworkAPI.class.getDeclaredMethod("slabReset", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        slabDisableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    new CommandTask(slabDisableResult, NetworkAPI.class.getDeclaredMethod("slabDisable", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        fdResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    // Same single-argument flow, calling fdReset. Errors thrown inside NetworkAPI
                    // reach the result view through the task's InvocationTargetException handling.
                    new CommandTask(fdResetResult, NetworkAPI.class.getDeclaredMethod("fdReset", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        fdDisableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    new CommandTask(fdDisableResult, NetworkAPI.class.getDeclaredMethod("fdDisable", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        slabEnableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    new CommandTask(slabEnableResult, NetworkAPI.class.getDeclaredMethod("slabEnable", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        fdEnableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    new CommandTask(fdEnableResult, NetworkAPI.class.getDeclaredMethod("fdEnable", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        accountingStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    // Looks up getAccountingState(MeterAddress). If NetworkAPI does not declare
                    // it, the click shows the generic system-error toast and starts no task.
                    new CommandTask(accountingStateResult, NetworkAPI.class.getDeclaredMethod("getAccountingState", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        slabUpdateTsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    new CommandTask(slabUpdateTsResult, NetworkAPI.class.getDeclaredMethod("getSlabUpdateTS", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        activeFdParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    new CommandTask(activeFdParamsResult, NetworkAPI.class.getDeclaredMethod("getActiveFDParams", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        fdUpdateTsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    new CommandTask(fdUpdateTsResult, NetworkAPI.class.getDeclaredMethod("getFDUpdateTS", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        setSurveyParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts as the raw start input, which is what gets sent when that input contains
                // "NOW".
                String time = surveyStartInput.getEditableText().toString();
                boolean ck = true;

                // contains is case-sensitive and matches anywhere. Example: "NOW+5" is sent whole,
                // while "now" falls through to the date input.
                if (!surveyStartInput.getEditableText().toString().contains("NOW"))
                {
                    time = surveyDateInput.getEditableText().toString();
                    if(!ReportUtils.validateDateTime(time).equals("correct"))
                        ck = false;
                    else
                        ck = true;
                }

                // The interval is sent without validation, other than the emptiness check below.
                String inte = surveyIntervalInput.getEditableText().toString();
                // This emptiness check runs before the validation result is looked at. An empty
                // date or interval therefore shows the prompt in the result view rather than the
                // validator toast.
                if (!time.equals("") && !inte.equals("")) {
                    if (ck) {
                        try {
                            MeterController.getInstance(context).startProgressTimer(6000);
                            // Sends time and interval joined by a comma. Example: start "NOW" and
                            // interval 15 send "NOW,15".
                            new ParamCommandTask<String>(setSurveyParamsResult, NetworkAPI.class.getDeclaredMethod("setSurveyParams", MeterAddress.class, Object.class), MeterAddress.getDefault(), time + "," + inte).execute();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            // Toasts in this handler use the activity's base context rather than
                            // the stored context field.
                            Toast.makeText(getActivity().getBaseContext(), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity().getBaseContext(), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, ReportUtils.validateDateTime(time), Toast.LENGTH_SHORT).show();
                    }
                } else
                    setSurveyParamsResult.setText("Please enter date and interval both.");
            }
        });

        enableSurveyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    new CommandTask(enableSurveyResult, NetworkAPI.class.getDeclaredMethod("enableSurvey", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        surveyParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    new CommandTask(surveyParamsResult, NetworkAPI.class.getDeclaredMethod("getSurveyParams", MeterAddress.class), MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        setTodParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: inputs a, b, c with the last three empty send "a,b,c,,,", so the
                // parameter always has six comma-separated slots.
                if (!todInput1.getEditableText().toString().equals("") && !todInput2.getEditableText().toString().equals("") && !todInput3.getEditableText().toString().equals("")) {
                    String todInputStr = todInput1.getEditableText().toString() + "," + todInput2.getEditableText().toString() + "," + todInput3.getEditableText().toString() + ","
                            + todInput4.getEditableText().toString() + "," + todInput5.getEditableText().toString() + "," + todInput6.getEditableText().toString();
                    try {
                        // Gets a longer progress timer, 8000 instead of the 6000 used by every
                        // other command.
                        MeterController.getInstance(context).startProgressTimer(8000);
                        new ParamCommandTask<String>(setTodParamsResult, NetworkAPI.class.getDeclaredMethod("setTODParams", MeterAddress.class, Object.class), MeterAddress.getDefault(), todInputStr).execute();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please enter string in defined format.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // All listeners are attached before the view is returned. Each one is attached to its
        // field whether or not the switch above assigned that field.
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment leaves its activity.
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * A marker interface with no methods. onAttach checks it only as the host's type.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Runs a NetworkAPI method that takes only a MeterAddress off the UI thread and shows its
     * String result in resultView. It reads deviceClient and context from the enclosing fragment.
     */
    public class CommandTask extends AsyncTask<Void, Void, String> {
        public MeterAddress credentials;
        public TextView resultView;
        public Method method;

        public CommandTask(TextView resultView, Method method, MeterAddress credentials) {
            this.method = method;
            this.credentials = credentials;
            this.resultView = resultView;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            // A new NetworkAPI is built for each run around the shared deviceClient, and it serves
            // as the receiver of the reflective call.
            NetworkAPI networkAPI = new NetworkAPI(deviceClient, context);
            try {
                // The reflected method's return value is cast to String, which becomes the text
                // shown in onPostExecute.
                return (String) method.invoke(networkAPI, credentials);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                // Reached when the reflected method cannot be accessed. The failure is logged
                // through sessionHelper under the method name and the address text, and the user
                // sees a generic message.
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(), "unimplemented function", credentials.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                // InvocationTargetException wraps whatever the NetworkAPI method threw. Both the
                // log and the result view use that inner exception's message.
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), credentials.toString(), true);
                return e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                // Any other exception is logged and returned the same way, using the message of
                // its cause.
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), credentials.toString(), true);
                return e.getCause().getMessage();
            }
        }

        @Override
        public void onPostExecute(String output) {
            // Runs on the UI thread. It turns special results into readable text before showing
            // them. Example: null becomes "null value", "?" becomes "Command is not implemented.",
            // and "   " trims to empty and becomes "no result".
            try {
                if (output == null) {
                    output = "null value";
                } else if (output.equals("?")) {
                    output = "Command is not implemented.";
                }
                else if (output.trim().equals("")) {
                    output = "no result";
                }
            } catch (Exception e) {
                // Shows the output if normalization throws. The line after the catch block sets
                // the same text again.
                resultView.setText(output);
                e.printStackTrace();
            }
            resultView.setText(output);
            // Dismisses the dialog shared through MeterController as soon as this task finishes,
            // whatever other tasks are still running.
            MeterController.getInstance(context).progressDialog.dismiss();
        }
    }

    /**
     * Same as CommandTask, except the reflected method takes a second argument, param. Every
     * caller in this fragment passes a String.
     */
    public class ParamCommandTask<T> extends AsyncTask<Void, Void, String> {
        public MeterAddress credentials;
        public T param;
        public TextView resultView;
        public Method method;

        /**
         * method must take (MeterAddress, Object), which is how the click handlers look it up.
         * That lets any T fit the second parameter.
         */
        public ParamCommandTask(TextView resultView, Method method, MeterAddress credentials, T param) {
            this.method = method;
            this.credentials = credentials;
            this.param = param;
            this.resultView = resultView;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {

            // A NetworkAPI built fresh for this call over the shared deviceClient, as in
            // CommandTask.
            NetworkAPI networkAPI = new NetworkAPI(deviceClient, context);
            try {
                // param is passed unchanged as the second argument after the address.
                return (String) method.invoke(networkAPI, credentials, param);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                // Logs an inaccessible method as "unimplemented function" and returns the generic
                // error text for the result view.
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(), "unimplemented function", credentials.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                // The exception thrown inside the NetworkAPI method supplies the text that is both
                // logged and shown.
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), credentials.toString(), true);
                return e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), credentials.toString(), true);
                return e.getCause().getMessage();
            }
        }

        @Override
        public void onPostExecute(String output) {
            try {
                // Same normalization as CommandTask: null, "?" and blank results are turned into
                // readable messages before display.
                if (output == null) {
                    output = "null value";
                } else if (output.equals("?")) {
                    output = "Command is not implemented.";
                }
                else if (output.trim().equals("")) {
                    output = "no result";
                }
            } catch (Exception e) {
                resultView.setText(output);
                e.printStackTrace();
            }
            resultView.setText(output);
            // Ends the progress shown since the click handler started the timer, by dismissing the
            // dialog held by MeterController.
            MeterController.getInstance(context).progressDialog.dismiss();
        }
    }
}
