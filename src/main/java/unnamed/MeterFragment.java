/*
 * Shows the command sets loaded from MeterController, lets the user pick a meter by its IP, shows
 * only the command panels in that meter's set and sends each command in the background. onCreate
 * gets the serial session, the writable database and the fragment arguments. onCreateView binds
 * the views, and loadSequenceCommands fills three parallel lists and the meter spinner. Selecting
 * a meter writes each of its commands as a "Pending" row, rebuilds commandMap and calls
 * updateVisibility, which shows the panels and wires the buttons. A button starts a task that runs
 * the matching NetworkAPI method, and a reply of "ok"/"okay" (or "Recharge Accepted") marks that
 * row "Executed".
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * A fragment that runs the timeout sequential commands of a selected meter.
 * Activities that contain this fragment must implement the
 * {@link MeterFragment.OnFragmentInteractionListener} interface.
 */
public class MeterFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Hosting activity, stored in onCreate. Toasts, adapters, every MeterController lookup and
     * each NetworkAPI a task builds all use it, so it must be set before bindViews runs.
     */
    public Context context;
    /**
     * Starts as the default address and is replaced on every successful spinner selection. The
     * click handlers read this field when the button is pressed, so a task gets whichever meter is
     * selected at that moment and keeps its own reference even if the selection changes later.
     */
    public MeterAddress meter = MeterAddress.getDefault();
    /**
     * Serial connection taken from MeterController in onCreate. Every task passes it to the
     * NetworkAPI it creates, so all commands share one connection.
     */
    public DeviceClient session;
    /**
     * Set by onCreateView before bindViews runs. Every findViewById call in bindViews reads from
     * it, so calling bindViews earlier would fail on a null root.
     */
    public View rootView;
    public EditText fdUpdateTsDateInput;
    /**
     * Lists the entries of meterIps. Its selection handler rebuilds commandMap and the visible
     * panels for the chosen meter.
     */
    public Spinner meterSpinner;

    public TextView getFdUpdateTsView;
    public TextView setPowerLimitView;
    public TextView getPowerLimitView;
    public TextView setTodParamsView;
    public TextView getTodParamsView;
    public TextView setCreditLimitView;
    public TextView clearAccountView;
    public TextView resetTamperLatchView;
    public TextView getCreditsView;
    public TextView fdDisableView;
    public TextView todEnableView;
    public TextView getTodPowerLimitView;

    /**
     * Filled only by updateVisibility when the mode is not 0, with the selected meter's address
     * and a completion message.
     */
    public TextView statusView;
    public TextView sequenceStatusView;
    public TextView setTodPowerLimitView;
    public TextView fdResetView;
    public TextView activeFdParamsView;
    public TextView setFdParamsView;
    public TextView setFdUpdateTsView;
    public TextView fdEnableView;
    public TextView enableFixedBillingView;
    public TextView disableFixedBillingView;
    public TextView rechargeResultView;
    public Button setPowerLimitButton;
    public Button getPowerLimitButton;
    public Button setTodParamsButton;
    public Button getTodParamsButton;
    public Button setCreditLimitButton;
    public Button clearAccountButton;
    public Button resetTamperLatchButton;
    public Button getCreditsButton;
    public Button fdEnableButton;
    public Button fdDisableButton;

    public EditText powerLimitInput;
    public EditText todParamInput1;
    public EditText todParamInput2;
    public EditText todParamInput3;
    public EditText todParamInput4;
    public EditText todParamInput5;
    public EditText todParamInput6;
    public EditText creditLimitInput;
    public EditText rechargeInput;
    public EditText fdParamsInput;

    public EditText fdUpdateTsInput;
    public Button setFdParamsButton;
    public Button activeFdParamsButton;
    public Button setFdUpdateTsButton;
    public Button getFdUpdateTsButton;
    public Button fdResetButton;
    public EditText todPowerLimitInput;
    public Button setTodPowerLimitButton;
    public Button getTodPowerLimitButton;
    public Button rechargeButton;
    public Button enableFixedBillingButton;
    public Button disableFixedBillingButton;
    public Button todEnableButton;
    /**
     * Offers only "daily" and "monthly" and is disabled in bindViews. The period it sends
     * therefore comes from a set_fd_params parameter or stays at the first entry.
     */
    public Spinner fdPeriodSpinner;
    /**
     * Holds the two period strings. The set_fd_params prefill uses getPosition on it to map a
     * parameter text to a spinner index.
     */
    public ArrayAdapter fdPeriodAdapter;

    public LinearLayout meterLayout;
    public LinearLayout sequenceStatusLayout;
    public LinearLayout todEnableLayout;
    public LinearLayout setTodPowerLimitLayout;
    public LinearLayout getTodPowerLimitLayout;
    public LinearLayout getPowerLimitLayout;
    public LinearLayout setPowerLimitLayout;
    public LinearLayout getTodParamsLayout;
    public LinearLayout setTodParamsLayout;
    public LinearLayout setCreditLimitLayout;
    public LinearLayout clearAccountLayout;
    public LinearLayout resetTamperLatchLayout;
    public LinearLayout getCreditsLayout;
    public LinearLayout rechargeLayout;
    public LinearLayout fdResetLayout;
    public LinearLayout setFdParamsLayout;
    public LinearLayout getActiveFdParamsLayout;
    public LinearLayout setFdUpdateTsLayout;
    public LinearLayout getFdUpdateTsLayout;
    public LinearLayout fdEnableLayout;
    public LinearLayout fdDisableLayout;
    public LinearLayout enableFixedBillingLayout;
    public LinearLayout disableFixedBillingLayout;
    /**
     * seqSetIds, meterIps and sequenceCommandsList are parallel lists. Index i in each describes
     * the same entry of the fetched "Commands" array. The spinner position indexes all three, and
     * the tasks find an index by looking up a meter IP in meterIps.
     */
    public List<String> seqSetIds;
    public List<String> meterIps;
    public List<JSONArray> sequenceCommandsList;
    /**
     * The helper is a shared instance from getInstance. The database it opens in onCreate is used
     * by the selection handler to insert "Pending" rows and by every task to mark rows "Executed".
     */
    public SeqCommandsDatabaseHelper dbHelper;
    public SQLiteDatabase database;
    /**
     * Maps a zero-based position to the strings of one command. updateVisibility walks it with
     * get(0) to get(size - 1), so keys must stay contiguous from 0.
     */
    public Map<Integer, List<String>> commandMap;

    /**
     * Bundle keys for the two JSON arrays that newInstance stores and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * JSON text of the two arrays passed to newInstance. They stay null when the fragment has no
     * arguments.
     */
    public String commandsJson;
    public String sequenceJson;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    public OnFragmentInteractionListener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of MeterFragment.
     */
    public static MeterFragment newInstance(JSONArray param1, JSONArray param2) {
        // Both arrays are stored as JSON text under the two argument keys, and onCreate parses
        // them back with new JSONArray.
        MeterFragment fragment = new MeterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1.toString());
        args.putString(ARG_PARAM2, param2.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public MeterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching fails with a ClassCastException naming the activity when the activity does
            // not implement the listener interface.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is read here, so context refers to the activity the fragment is created in.
        context = this.getActivity();

        // The session is fetched once per fragment. Tasks created later use this same object
        // rather than asking MeterController again.
        session = MeterController.getInstance(context).getSerialPort();
        // The dialog shown here is the one the tasks later dismiss through MeterController's
        // progressDialog field.
        MeterController.getInstance(context).showProgressDialog(getActivity());
        dbHelper = SeqCommandsDatabaseHelper.getInstance(context);
        // Opened as writable because the selection handler inserts rows and the tasks update them.
        database = dbHelper.openWritableDatabase();

        if (getArguments() != null) {
            commandsJson = getArguments().getString(ARG_PARAM1);
            sequenceJson = getArguments().getString(ARG_PARAM2);
        }

        // Rebuilt from the arguments on each onCreate. The spinner's selection handler clears it
        // before updateVisibility first reads it, so these entries are replaced by the selected
        // meter's commands.
        commandMap = new HashMap<Integer, List<String>>();

        try {
            // One counter spans both loops, so keys run on without gaps. For example, two commands
            // and three sequence entries give keys 0 to 4.
            int count = 0;

            commandsArray = new JSONArray(commandsJson);
            sequenceArray = new JSONArray(sequenceJson);
            for (int i = 0; i < commandsArray.length(); i++) {
                List<String> seqSets = new ArrayList<String>();
                // optString returns an empty string when "command" is missing, so an entry without
                // that key still gets a slot. The second element is an empty placeholder.
                seqSets.add(commandsArray.getJSONObject(i).optString("command"));
                seqSets.add("");
                commandMap.put(count, seqSets);
                count = count + 1;

            }

            for (int i = 0; i < sequenceArray.length(); i++) {
                List<String> seqSetIds = new ArrayList<String>();
                seqSetIds.add(sequenceArray.getJSONObject(i).optString("command"));
                seqSetIds.add("");
                commandMap.put(count, seqSetIds);
                count = count + 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_seq_commands, container, false);

        // Must run after rootView is assigned, since every lookup in bindViews goes through it.
        bindViews();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Looks up every panel, input, button and result view, sets up the period spinner and finally
     * loads the meter list. Every field it fills is later read by updateVisibility and the click
     * handlers.
     */
    public final void bindViews() {
        sequenceStatusLayout = (LinearLayout) rootView.findViewById(R.id.sequenceStatusLayout);
        statusView = (TextView) rootView.findViewById(R.id.statusView);
        sequenceStatusView = (TextView) rootView.findViewById(R.id.sequenceStatusView);

        meterLayout = (LinearLayout) rootView.findViewById(R.id.meterLayout);
        meterSpinner = (Spinner) rootView.findViewById(R.id.meterSpinner);

        todEnableLayout = (LinearLayout) rootView.findViewById(R.id.todEnableLayout);
        setTodPowerLimitLayout = (LinearLayout) rootView.findViewById(R.id.setTodPowerLimitLayout);
        getTodPowerLimitLayout = (LinearLayout) rootView.findViewById(R.id.getTodPowerLimitLayout);
        setPowerLimitLayout = (LinearLayout) rootView.findViewById(R.id.setPowerLimitLayout);
        getPowerLimitLayout = (LinearLayout) rootView.findViewById(R.id.getPowerLimitLayout);
        setTodParamsLayout = (LinearLayout) rootView.findViewById(R.id.setTodParamsLayout);
        getTodParamsLayout = (LinearLayout) rootView.findViewById(R.id.getTodParamsLayout);
        setCreditLimitLayout = (LinearLayout) rootView.findViewById(R.id.setCreditLimitLayout);
        getCreditsLayout = (LinearLayout) rootView.findViewById(R.id.getCreditsLayout);

        clearAccountLayout = (LinearLayout) rootView.findViewById(R.id.clearAccountLayout);
        resetTamperLatchLayout = (LinearLayout) rootView.findViewById(R.id.resetTamperLatchLayout);
        rechargeLayout = (LinearLayout) rootView.findViewById(R.id.rechargeLayout);
        fdResetLayout = (LinearLayout) rootView.findViewById(R.id.fdResetLayout);
        setFdParamsLayout = (LinearLayout) rootView.findViewById(R.id.setFdParamsLayout);
        getActiveFdParamsLayout = (LinearLayout) rootView.findViewById(R.id.getActiveFdParamsLayout);

        setFdUpdateTsLayout = (LinearLayout) rootView.findViewById(R.id.setFdUpdateTsLayout);
        getFdUpdateTsLayout = (LinearLayout) rootView.findViewById(R.id.getFdUpdateTsLayout);
        fdEnableLayout = (LinearLayout) rootView.findViewById(R.id.fdEnableLayout);
        fdDisableLayout = (LinearLayout) rootView.findViewById(R.id.fdDisableLayout);
        enableFixedBillingLayout = (LinearLayout) rootView.findViewById(R.id.enableFixedBillingLayout);
        disableFixedBillingLayout = (LinearLayout) rootView.findViewById(R.id.disableFixedBillingLayout);

        todEnableButton = (Button) rootView.findViewById(R.id.todEnableButton);
        todEnableView = (TextView) rootView.findViewById(R.id.todEnableView);

        todPowerLimitInput = (EditText) rootView.findViewById(R.id.todPowerLimitInput);
        setTodPowerLimitButton = (Button) rootView.findViewById(R.id.setTodPowerLimitButton);
        setTodPowerLimitView = (TextView) rootView.findViewById(R.id.setTodPowerLimitView);
        getTodPowerLimitButton = (Button) rootView.findViewById(R.id.getTodPowerLimitButton);
        getTodPowerLimitView = (TextView) rootView.findViewById(R.id.getTodPowerLimitView);
        powerLimitInput = (EditText) rootView.findViewById(R.id.powerLimitInput);
        setPowerLimitButton = (Button) rootView.findViewById(R.id.setPowerLimitButton);
        setPowerLimitView = (TextView) rootView.findViewById(R.id.setPowerLimitView);
        getPowerLimitButton = (Button) rootView.findViewById(R.id.getPowerLimitButton);
        getPowerLimitView = (TextView) rootView.findViewById(R.id.getPowerLimitView);
        todParamInput1 = (EditText)rootView.findViewById(R.id.todParamInput1);
        todParamInput2 = (EditText)rootView.findViewById(R.id.todParamInput2);
        todParamInput3 = (EditText)rootView.findViewById(R.id.todParamInput3);
        todParamInput4 = (EditText)rootView.findViewById(R.id.todParamInput4);
        todParamInput5 = (EditText)rootView.findViewById(R.id.todParamInput5);
        todParamInput6 = (EditText)rootView.findViewById(R.id.todParamInput6);
        setTodParamsButton = (Button) rootView.findViewById(R.id.setTodParamsButton);
        setTodParamsView = (TextView) rootView.findViewById(R.id.setTodParamsView);
        getTodParamsButton = (Button) rootView.findViewById(R.id.getTodParamsButton);
        getTodParamsView = (TextView) rootView.findViewById(R.id.getTodParamsView);
        creditLimitInput = (EditText) rootView.findViewById(R.id.creditLimitInput);
        setCreditLimitButton = (Button) rootView.findViewById(R.id.setCreditLimitButton);
        setCreditLimitView = (TextView) rootView.findViewById(R.id.setCreditLimitView);
        clearAccountButton = (Button) rootView.findViewById(R.id.clearAccountButton);
        clearAccountView = (TextView) rootView.findViewById(R.id.clearAccountView);
        resetTamperLatchButton = (Button) rootView.findViewById(R.id.resetTamperLatchButton);
        resetTamperLatchView = (TextView) rootView.findViewById(R.id.resetTamperLatchView);
        getCreditsButton = (Button)rootView.findViewById(R.id.getCreditsButton);
        getCreditsView = (TextView) rootView.findViewById(R.id.getCreditsView);

        rechargeButton = (Button) rootView.findViewById(R.id.rechargeButton);
        rechargeInput = (EditText) rootView.findViewById(R.id.rechargeInput);
        rechargeResultView = (TextView) rootView.findViewById(R.id.rechargeResultView);

        fdResetButton = (Button) rootView.findViewById(R.id.fdResetButton);


        fdResetView = (TextView) rootView.findViewById(R.id.fdResetView);
        fdParamsInput = (EditText) rootView.findViewById(R.id.fdParamsInput);
        fdPeriodSpinner = (Spinner) rootView.findViewById(R.id.fdPeriodSpinner);
        // Both the initial value and the set_fd_params prefill must match one of these two strings
        // exactly for getPosition to find it.
        String[] options = {"daily","monthly"};
        fdPeriodAdapter = new ArrayAdapter(this.context,
                android.R.layout.simple_expandable_list_item_1, options);
        fdPeriodSpinner.setAdapter(fdPeriodAdapter);
        // Disabled so the user cannot change the period by hand. Only the prefill in
        // updateVisibility moves the selection.
        fdPeriodSpinner.setEnabled(false);
        setFdParamsButton = (Button) rootView.findViewById(R.id.setFdParamsButton);
        setFdParamsView = (TextView) rootView.findViewById(R.id.setFdParamsView);
        activeFdParamsButton = (Button) rootView.findViewById(R.id.activeFdParamsButton);
        activeFdParamsView = (TextView) rootView.findViewById(R.id.activeFdParamsView);
        fdUpdateTsInput = (EditText) rootView.findViewById(R.id.fdUpdateTsInput);
        fdUpdateTsDateInput = (EditText) rootView.findViewById(R.id.fdUpdateTsDateInput);
        setFdUpdateTsButton = (Button) rootView.findViewById(R.id.setFdUpdateTsButton);
        setFdUpdateTsView = (TextView) rootView.findViewById(R.id.setFdUpdateTsView);

        getFdUpdateTsButton = (Button) rootView.findViewById(R.id.getFdUpdateTsButton);
        getFdUpdateTsView = (TextView) rootView.findViewById(R.id.getFdUpdateTsView);

        fdEnableButton = (Button) rootView.findViewById(R.id.fdEnableButton);
        fdEnableView = (TextView) rootView.findViewById(R.id.fdEnableView);
        fdDisableButton = (Button) rootView.findViewById(R.id.fdDisableButton);
        fdDisableView = (TextView) rootView.findViewById(R.id.fdDisableView);
        enableFixedBillingButton = (Button) rootView.findViewById(R.id.enableFixedBillingButton);
        enableFixedBillingView = (TextView) rootView.findViewById(R.id.enableFixedBillingView);
        disableFixedBillingButton = (Button) rootView.findViewById(R.id.disableFixedBillingButton);
        disableFixedBillingView = (TextView) rootView.findViewById(R.id.disableFixedBillingView);

        // Called last because it installs the spinner listener, whose handler calls
        // updateVisibility, and that reads every view bound above.
        loadSequenceCommands();
    }

    /**
     * Parsed from the argument strings in onCreate. Nothing in this class reads them afterwards.
     */
    public JSONArray commandsArray;
    public JSONArray sequenceArray;

    /**
     * Mode 0 shows the layouts of the commands in commandMap; any other mode
     * reports that all commands of the selected meter were executed.
     */
    public final void updateVisibility(int mode){

        // Every panel is hidden and every result text is cleared before anything is shown. This
        // keeps panels and replies from an earlier meter or command set from staying on screen
        // after a new selection.
        sequenceStatusLayout.setVisibility(View.GONE);
        todEnableLayout.setVisibility(View.GONE);
        setTodPowerLimitLayout.setVisibility(View.GONE);
        getTodPowerLimitLayout.setVisibility(View.GONE);
        setPowerLimitLayout.setVisibility(View.GONE);
        getPowerLimitLayout.setVisibility(View.GONE);
        setTodParamsLayout.setVisibility(View.GONE);
        getTodParamsLayout.setVisibility(View.GONE);
        setCreditLimitLayout.setVisibility(View.GONE);
        clearAccountLayout.setVisibility(View.GONE);
        resetTamperLatchLayout.setVisibility(View.GONE);
        getCreditsLayout.setVisibility(View.GONE);
        rechargeLayout.setVisibility(View.GONE);
        fdResetLayout.setVisibility(View.GONE);
        setFdParamsLayout.setVisibility(View.GONE);
        getActiveFdParamsLayout.setVisibility(View.GONE);
        setFdUpdateTsLayout.setVisibility(View.GONE);
        getFdUpdateTsLayout.setVisibility(View.GONE);
        fdEnableLayout.setVisibility(View.GONE);
        fdDisableLayout.setVisibility(View.GONE);
        enableFixedBillingLayout.setVisibility(View.GONE);
        disableFixedBillingLayout.setVisibility(View.GONE);

        todEnableView.setText("");
        setTodPowerLimitView.setText("");
        getTodPowerLimitView.setText("");
        setPowerLimitView.setText("");
        getPowerLimitView.setText("");
        setTodParamsView.setText("");
        getTodParamsView.setText("");
        setCreditLimitView.setText("");
        clearAccountView.setText("");
        resetTamperLatchView.setText("");
        getCreditsView.setText("");
        rechargeResultView.setText("");
        fdResetView.setText("");
        activeFdParamsView.setText("");
        setFdParamsView.setText("");
        getFdUpdateTsView.setText("");
        setFdUpdateTsView.setText("");
        fdEnableView.setText("");
        fdDisableView.setText("");
        enableFixedBillingView.setText("");
        disableFixedBillingView.setText("");

        // Each entry is read as [sequence set id, command name, parameter], the shape the
        // selection handler builds. Each command is accepted in its snake_case or camelCase
        // spelling. An unknown name falls to the default case and shows nothing. When a name
        // repeats, the same panel is shown again and the last parameter wins in the prefill.
        if(mode==0){
            for(int i=0;i<commandMap.size();i++){
                List<String> command = commandMap.get(i);
                String cmdName1 = command.get(1);
                String cmdParam = command.get(2);

                switch (cmdName1){
                    case "tod_enable": case "todEnable":
                        todEnableLayout.setVisibility(View.VISIBLE);
                        break;
                    case "setTODPowerLimit": case "set_tod_power_limit":
                        setTodPowerLimitLayout.setVisibility(View.VISIBLE);
                        // The sequence parameter is only a prefill. The user can edit it before
                        // pressing the set button, and the button sends whatever text is in the
                        // field.
                        todPowerLimitInput.setText(cmdParam);
                        break;
                    case "getTODPowerLimit": case "get_tod_power_limit":
                        getTodPowerLimitLayout.setVisibility(View.VISIBLE);
                        break;
                    case "setPowerLimit": case "set_power_limit":
                        setPowerLimitLayout.setVisibility(View.VISIBLE);
                        // Same prefill rule as the TOD power limit. An empty or non-numeric
                        // parameter later fails Integer.parseInt in the click handler.
                        powerLimitInput.setText(cmdParam);
                        break;
                    case "getPowerLimit": case "get_power_limit":
                        getPowerLimitLayout.setVisibility(View.VISIBLE);
                        break;
                    case "setTODParams":case "set_tod_params":
                        // The incoming parameter separates six fields with "||". The code turns
                        // them into commas before splitting, and swaps "-" for "/" in the first
                        // and fourth fields. For example, "06-00||5||10||18-00||2||7" fills the
                        // inputs with "06/00", "5", "10", "18/00", "2", "7". Empty last fields are
                        // kept, as the set button leaves them blank ("06-00||5||10||||||" leaves the
                        // last three inputs empty). A parameter without "||" leaves the inputs as they
                        // were but still shows the layout.
                        if(cmdParam.contains("||")) {
                            String param = cmdParam.replace("||", ",");
                            System.out.println("set tod parameters:" + param);
                            String[] params = param.split(",", -1);
                            todParamInput1.setText(params[0].replaceAll("-","/"));
                            todParamInput2.setText(params[1]);
                            todParamInput3.setText(params[2]);
                            todParamInput4.setText(params[3].replaceAll("-","/"));
                            todParamInput5.setText(params[4]);
                            todParamInput6.setText(params[5]);
                        }
                        setTodParamsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "get_tod_params":case "getTODParams":
                        getTodParamsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "set_credit_limit":case "setCreditLimit":
                        // No prefill here, so the credit limit always comes from what the user
                        // types.
                        setCreditLimitLayout.setVisibility(View.VISIBLE);
                        break;
                    case "clear_account":case "clearAccount":
                        clearAccountLayout.setVisibility(View.VISIBLE);
                        break;
                    case "reset_tamper_latch":case "resetTamperLatch":
                        resetTamperLatchLayout.setVisibility(View.VISIBLE);
                        break;
                    case "get_credits":case "getCredits":
                        getCreditsLayout.setVisibility(View.VISIBLE);
                        break;
                    // Only this one spelling is matched. RechargeTask also marks the database row
                    // with the name "recharge".
                    case "recharge":
                        rechargeLayout.setVisibility(View.VISIBLE);
                        break;
                    case "fd_reset":case "fdReset":
                        fdResetLayout.setVisibility(View.VISIBLE);
                        break;
                    case "set_fd_params": case "setFDParams":
                        // The parameter is split on commas into wattage and period. For example,
                        // "500,monthly" puts "500" in the input and selects position 1 of the
                        // period spinner. A parameter without a comma leaves both inputs as they
                        // were but still shows the panel.
                        if(cmdParam.contains(",")){
                            String[] params = cmdParam.split(",");
                            fdParamsInput.setText(params[0]);
                            fdPeriodSpinner.setSelection(fdPeriodAdapter.getPosition(params[1]));
                        }
                        setFdParamsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "get_active_fd_params":case "getActiveFDParams":
                        getActiveFdParamsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "set_fd_update_ts": case "setFDUpdateTS":
                        // No prefill. The timestamp comes from one of the two inputs read by the
                        // set button.
                        setFdUpdateTsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "get_fd_update_ts": case "getFDUpdateTS":
                        getFdUpdateTsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "fd_enable":case "fdEnable":
                        fdEnableLayout.setVisibility(View.VISIBLE);
                        break;
                    case "fd_disable":case "fdDisable":
                        fdDisableLayout.setVisibility(View.VISIBLE);
                        break;
                    case "enable_fixed_billing":case "enableFixedBilling":
                        enableFixedBillingLayout.setVisibility(View.VISIBLE);
                        break;
                    case "disable_fixed_billing": case "disableFixedBilling":
                        disableFixedBillingLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }else {
            // The meter's toString supplies the address text. This branch is taken when the
            // selected set has no pending commands.
            statusView.setText(meter + " meter address all timeout sequential commands executed successfully");
            sequenceStatusLayout.setVisibility(View.VISIBLE);
        }

        // The listeners are set again on every updateVisibility call, and setOnClickListener
        // replaces the previous one, so each button keeps a single handler. Each handler follows
        // the same steps: start the progress timer, look up the NetworkAPI method by name and
        // parameter types, then run a task that writes its reply into the panel's result view.
        todEnableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    // The one-argument signature (MeterAddress) must match a declared NetworkAPI
                    // method exactly, or NoSuchMethodException is thrown. That catch dismisses the
                    // dialog the timer started and shows a generic error.
                    Method method = NetworkAPI.class.getDeclaredMethod("todEnable", MeterAddress.class);
                    // The snake_case name passed here is one of the two names the task matches
                    // when it marks the database row as executed.
                    new CommandTask("tod_enable", todEnableView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // An empty input only shows a toast, and no timer or task is started.
        setTodPowerLimitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(!todPowerLimitInput.getEditableText().toString().equals("")) {
                        String params = todPowerLimitInput.getEditableText().toString();

                        try {
                            MeterController.getInstance(context).startProgressTimer(6 * 1000);
                            // The method is looked up with (MeterAddress, Object), so the Integer
                            // built below fits as the second argument. For example, "120" is sent
                            // as Integer 120.
                            Method method = NetworkAPI.class.getDeclaredMethod("setTODPowerLimit", MeterAddress.class, Object.class);
                            new ParameterizedCommandTask<Integer>("set_tod_power_limit", setTodPowerLimitView, method, meter, Integer.parseInt(params)).execute();
                        } catch (NoSuchMethodException e) {
                            MeterController.getInstance(context).dismissProgressDialog();
                            e.printStackTrace();
                            Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            MeterController.getInstance(context).dismissProgressDialog();
                            e.printStackTrace();
                            // a malformed number has no cause
                            Toast.makeText(context, e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context, "Please enter string in defined format.",Toast.LENGTH_SHORT).show();
                    }
            }
        });

        // A read command follows the same path. Its row is marked executed only when the reply
        // text is exactly "ok" or "okay", ignoring case.
        getTodPowerLimitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("getTODPowerLimit", MeterAddress.class);
                    new CommandTask("get_tod_power_limit", getTodPowerLimitView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same steps as the TOD power limit. For example, "250" is sent as Integer 250, while
        // "25x" makes parseInt throw and the error is shown without starting a task.
        setPowerLimitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        if(!powerLimitInput.getEditableText().toString().equals("")) {
                            String params = powerLimitInput.getEditableText().toString();

                            try {
                                MeterController.getInstance(context).startProgressTimer(6 * 1000);
                                Method method = NetworkAPI.class.getDeclaredMethod("setPowerLimit", MeterAddress.class, Object.class);
                                new ParameterizedCommandTask<Integer>("set_power_limit", setPowerLimitView, method, meter, Integer.parseInt(params)).execute();
                            } catch (NoSuchMethodException e) {
                                MeterController.getInstance(context).dismissProgressDialog();
                                e.printStackTrace();
                                Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                MeterController.getInstance(context).dismissProgressDialog();
                                e.printStackTrace();
                                // a malformed number has no cause
                                Toast.makeText(context, e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(context, "Please enter string in defined format.",Toast.LENGTH_SHORT).show();
                        }

            }
        });

        // Same read pattern as the TOD power limit. The reply goes into getPowerLimitView.
        getPowerLimitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("getPowerLimit", MeterAddress.class);
                    new CommandTask("get_power_limit", getPowerLimitView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only the first three fields are required. The last three may be empty and are still
        // joined, giving empty positions between commas.
        setTodParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!todParamInput1.getEditableText().toString().equals("")
                        && !todParamInput2.getEditableText().toString().equals("")
                        && !todParamInput3.getEditableText().toString().equals("")) {
                    String timeString = todParamInput1.getEditableText().toString();
                    String diffString = todParamInput2.getEditableText().toString();
                    String limitString = todParamInput3.getEditableText().toString();
                    String timeString2 = todParamInput4.getEditableText().toString();
                    String diffString2 = todParamInput5.getEditableText().toString();
                    String priceString = todParamInput6.getEditableText().toString();
                    // For example, inputs "06/00", "5", "10", "18/00", "2", "7" give
                    // "06/00,5,10,18/00,2,7". With the last three empty the result is
                    // "06/00,5,10,,,".
                    String params = timeString + "," + diffString + "," + limitString + "," + timeString2 + "," + diffString2 + "," + priceString;

                    try {
                        // This command gets a longer timer value (8 * 1000) than the others, which
                        // use 6 * 1000.
                        MeterController.getInstance(context).startProgressTimer(8 * 1000);
                        Method method = NetworkAPI.class.getDeclaredMethod("setTODParams", MeterAddress.class, Object.class);
                        new ParameterizedCommandTask<String>("set_tod_params", setTodParamsView, method, meter, params).execute();
                    } catch (NoSuchMethodException e) {
                        MeterController.getInstance(context).dismissProgressDialog();
                        e.printStackTrace();
                        Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        MeterController.getInstance(context).dismissProgressDialog();
                        e.printStackTrace();
                        Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context, "Please enter string in defined format.",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same read pattern. The reply goes into getTodParamsView.
        getTodParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("getTODParams", MeterAddress.class);
                    new CommandTask("get_tod_params", getTodParamsView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The credit limit is parsed to an Integer. A non-numeric entry fails before the task is
        // created.
        setCreditLimitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(!creditLimitInput.getEditableText().toString().equals("")) {
                        String params = creditLimitInput.getEditableText().toString();

                        try {
                            MeterController.getInstance(context).startProgressTimer(6 * 1000);
                            Method method = NetworkAPI.class.getDeclaredMethod("setCreditLimit", MeterAddress.class, Object.class);
                            new ParameterizedCommandTask<Integer>("set_credit_limit", setCreditLimitView, method, meter, Integer.parseInt(params)).execute();
                        } catch (NoSuchMethodException e) {
                            MeterController.getInstance(context).dismissProgressDialog();
                            e.printStackTrace();
                            Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            MeterController.getInstance(context).dismissProgressDialog();
                            e.printStackTrace();
                            // a malformed number has no cause
                            Toast.makeText(context, e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context, "Please enter string in defined format.",Toast.LENGTH_SHORT).show();
                    }
            }
        });

        // Takes no parameter, so the one-argument CommandTask is used.
        clearAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("clearAccount", MeterAddress.class);
                    new CommandTask("clear_account", clearAccountView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same one-argument pattern. The reply goes into resetTamperLatchView.
        resetTamperLatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("resetTamperLatch", MeterAddress.class);
                    new CommandTask("reset_tamper_latch", resetTamperLatchView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same read pattern. The reply goes into getCreditsView.
        getCreditsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("getCredits", MeterAddress.class);
                    new CommandTask("get_credits", getCreditsView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The raw text is handed to RechargeTask without reflection, and the task chooses between
        // whole and fractional recharge.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(!rechargeInput.getEditableText().toString().equals("")) {
                        String params = rechargeInput.getEditableText().toString();

                        try {
                            MeterController.getInstance(context).startProgressTimer(6 * 1000);
                            new RechargeTask(meter, params).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context, "Please enter string in defined format.",Toast.LENGTH_SHORT).show();
                    }

            }
        });

        // The wattage is joined with the spinner's current period. For example, "500" with "daily"
        // gives "500,daily".
        setFdParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!fdParamsInput.getEditableText().toString().equals("")) {
                    String fdWattage = fdParamsInput.getEditableText().toString();
                    String fdPeriod = fdPeriodSpinner.getSelectedItem().toString();
                    String params = fdWattage+","+fdPeriod;

                    try {
                        MeterController.getInstance(context).startProgressTimer(6 * 1000);
                        Method method = NetworkAPI.class.getDeclaredMethod("setFDParams", MeterAddress.class, Object.class);
                        new ParameterizedCommandTask<String>("set_fd_params", setFdParamsView, method, meter, params).execute();
                    } catch (NoSuchMethodException e) {
                        MeterController.getInstance(context).dismissProgressDialog();
                        e.printStackTrace();
                        Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        MeterController.getInstance(context).dismissProgressDialog();
                        e.printStackTrace();
                        Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context, "Please enter string in defined format.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // At least one of the two inputs must be filled. The first input wins and is sent as
        // typed. The date input is used only when the first is empty, and only after
        // ReportUtils.validateDateTime returns "correct".
        setFdUpdateTsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String params = null;
                if(fdUpdateTsInput.getEditableText().toString().equals("")
                        && fdUpdateTsDateInput.getEditableText().toString().equals("")){
                    Toast.makeText(context, "Please enter string in defined format.",Toast.LENGTH_SHORT).show();
                }else {

                    boolean isValid = true;
                    if(!fdUpdateTsInput.getEditableText().toString().equals("")){
                        params = fdUpdateTsInput.getEditableText().toString();
                    }
                    else{
                        params = fdUpdateTsDateInput.getEditableText().toString();
                        // validateDateTime returns "correct" for an accepted value and a message
                        // otherwise. That message is fetched again in the else branch below and
                        // shown as the toast.
                        if(!ReportUtils.validateDateTime(params).equals("correct")){
                            isValid = false;
                        }
                    }
                    if(isValid){
                        try {
                            MeterController.getInstance(context).startProgressTimer(6 * 1000);
                            Method method = NetworkAPI.class.getDeclaredMethod("setFDUpdateTS", MeterAddress.class, Object.class);
                            new ParameterizedCommandTask<String>("set_fd_update_ts", setFdUpdateTsView, method, meter, params).execute();
                        } catch (NoSuchMethodException e) {
                            MeterController.getInstance(context).dismissProgressDialog();
                            e.printStackTrace();
                            Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            MeterController.getInstance(context).dismissProgressDialog();
                            e.printStackTrace();
                            Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(context, ReportUtils.validateDateTime(params), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // No parameter. The reply goes into fdResetView.
        fdResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("fdReset", MeterAddress.class);
                    new CommandTask("fd_reset", fdResetView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same one-argument pattern. The reply goes into fdDisableView.
        fdDisableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("fdDisable", MeterAddress.class);
                    new CommandTask("fd_disable", fdDisableView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same one-argument pattern. The reply goes into fdEnableView.
        fdEnableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("fdEnable", MeterAddress.class);
                    new CommandTask("fd_enable", fdEnableView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The reply of this read goes into activeFdParamsView.
        activeFdParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("getActiveFDParams", MeterAddress.class);
                    new CommandTask("get_active_fd_params", activeFdParamsView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The reply of this read goes into getFdUpdateTsView.
        getFdUpdateTsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("getFDUpdateTS", MeterAddress.class);
                    new CommandTask("get_fd_update_ts", getFdUpdateTsView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same one-argument pattern. The reply goes into enableFixedBillingView.
        enableFixedBillingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("enableFixedBilling", MeterAddress.class);
                    new CommandTask("enable_fixed_billing", enableFixedBillingView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same one-argument pattern. The reply goes into disableFixedBillingView.
        disableFixedBillingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6 * 1000);
                    Method method = NetworkAPI.class.getDeclaredMethod("disableFixedBilling", MeterAddress.class);
                    new CommandTask("disable_fixed_billing", disableFixedBillingView, method, meter).execute();
                } catch (NoSuchMethodException e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    MeterController.getInstance(context).dismissProgressDialog();
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the three parallel lists from MeterController's stored JSON and binds meterIps to the
     * spinner. The lists are recreated on each call, so earlier entries are dropped.
     */
    public final void loadSequenceCommands(){
        seqSetIds = new ArrayList<String>();
        meterIps = new ArrayList<String>();
        sequenceCommandsList = new ArrayList<JSONArray>();
        String sequenceCmds = MeterController.getInstance(context).getSeqCommandsJson();

        // A stored value of "{}" (compared ignoring case) is treated as nothing fetched. The lists
        // stay empty and the spinner has no meters to pick.
        if(sequenceCmds.equalsIgnoreCase("{}")){
            Toast.makeText(getContext(), "First Fetch timeout sequential commands list from settings", Toast.LENGTH_LONG).show();
        }else {
            try {

                JSONObject seqCommandsJson = new JSONObject(sequenceCmds);
                int status = seqCommandsJson.getInt("Status");
                // Only Status 0 fills the lists. Any other status leaves them empty without a
                // message.
                if(status==0) {
                    JSONArray commandArray = seqCommandsJson.getJSONArray("Commands");
                    for(int i=0;i<commandArray.length();i++){
                        // The integer set id is stored as text so it can be passed directly as a
                        // selection argument in the inserts and updates.
                        seqSetIds.add(commandArray.getJSONObject(i).getInt("seq_set_id")+"");
                        meterIps.add(commandArray.getJSONObject(i).getString("meter_ip"));
                        sequenceCommandsList.add(commandArray.getJSONObject(i).getJSONArray("sequence_commands"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter's positions match the list indexes, which is what lets the selection handler
        // use position for seqSetIds and sequenceCommandsList.
        ArrayAdapter adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_expandable_list_item_1, meterIps);
        meterSpinner.setAdapter(adapter);
        meterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs for each spinner selection, including the first item shown after the
                // adapter is set.
                System.out.println("Selected meter: "+meterSpinner.getSelectedItem().toString());
                try {
                    // If the address cannot be built, every command layout is hidden, so nothing
                    // is sent to the previously selected meter.
                    meter = new MeterAddress(meterSpinner.getSelectedItem().toString(), context);
                } catch (MeterResponseException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to address selected meter.", Toast.LENGTH_SHORT).show();
                    commandMap.clear();
                    updateVisibility(0);
                    return;
                }
                // Cleared before rebuilding, so only the selected meter's commands stay in the
                // map.
                commandMap.clear();
                // countPendingCommands gets the database and the set id at this position. When it
                // returns 0, the completion message is shown instead of panels.
                int pendingCommands = dbHelper.countPendingCommands(database, seqSetIds.get(position));
                if(pendingCommands==0) {
                    updateVisibility(1);
                }else
                {
                    JSONArray sequenceCommands = sequenceCommandsList.get(position);
                    int count = 0;
                    for(int i=0;i<sequenceCommands.length();i++)
                    {
                        try {
                            // This local list hides the field of the same name, which is why the
                            // field is reached through MeterFragment.this.seqSetIds. The list
                            // holds [set id, command, parameters], the order updateVisibility
                            // reads.
                            List<String> seqSetIds = new ArrayList<String>();
                            seqSetIds.add(MeterFragment.this.seqSetIds.get(position));
                            seqSetIds.add(sequenceCommands.getJSONObject(i).getString("command"));
                            seqSetIds.add(sequenceCommands.getJSONObject(i).getString("parameters"));

                            // One "Pending" row per command. meterIP is the spinner text, the same
                            // string the tasks later compare against meter.toString().
                            ContentValues values = new ContentValues();
                            values.put("seqSetID", MeterFragment.this.seqSetIds.get(position));
                            values.put("meterIP", meterSpinner.getSelectedItem().toString());
                            values.put("commandName", sequenceCommands.getJSONObject(i).getString("command"));
                            values.put("executionStatus", "Pending");

                            try {
                                // insert reports failure by returning -1. A constraint exception
                                // is printed and the command is still added to the map.
                                long insertedId = database.insert("SeqCommandsTable", //Table name
                                        null,
                                        values); //Values to insert
                                System.out.println("Inserted command id:"+insertedId);
                            } catch (SQLiteConstraintException ex) {
                                ex.printStackTrace();
                            }
                            // The key advances only after the JSON reads succeed, so a bad entry
                            // leaves no gap in the keys.
                            commandMap.put(count, seqSetIds);
                            count = count + 1;
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after the loop so the map is complete before the panels are shown.
                    updateVisibility(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Runs a NetworkAPI method that takes a meter and one extra argument, shows the reply in the
     * given view and marks the matching row executed on success. It is an inner class, so it uses
     * the fragment's session, context, lists and database.
     */
    public class ParameterizedCommandTask<T> extends AsyncTask<Void, Void, String> {
        public String commandName;
        public Method method;
        public MeterAddress meter;
        public TextView view;
        /**
         * Passed as the second argument of the reflected call. T is Integer for numeric limits and
         * String for comma-joined parameters.
         */
        public T param;

        public ParameterizedCommandTask(String commandName, TextView view, Method method, MeterAddress meter, T param) {
            this.commandName = commandName;
            this.method = method;
            this.meter = meter;
            this.param = param;
            this.view = view;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public String doInBackground(Void... arg0) {

            // A new NetworkAPI is built for each run, and all of them share the fragment's
            // session.
            NetworkAPI api = new NetworkAPI(session, context);
            try {
                // The reply is cast to String, so the reflected method must return a String or
                // null.
                return (String) method.invoke(api, meter, param);
            } catch (IllegalAccessException E2) {
                E2.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),"unimplemented function",meter.toString(),true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException Exception) {
                Exception.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),Exception.getCause().getMessage(),meter.toString(),true);
                return Exception.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),e.getCause().getMessage(),meter.toString(),true);
                return e.getCause().getMessage();
            }
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // null becomes "null value", "?" becomes "Command is not implemented.", and blank
                // text becomes "no result". Any other reply is shown unchanged.
                if (result == null)
                    result = "null value";
                else if (result.equals("?"))
                    result = "Command is not implemented.";
                else if(result.trim().equals(""))
                    result = "no result";
            }catch (Exception ex){
                view.setText(result);
                ex.printStackTrace();
            }
            view.setText(result);

            // Dismissed only when the dialog exists and is showing, so a dialog already closed by
            // the timer is left alone.
            if (MeterController.getInstance(context).progressDialog != null &&
                    MeterController.getInstance(context).progressDialog.isShowing()) {
                MeterController.getInstance(context).progressDialog.dismiss();
            }

            // Only "ok" or "okay", ignoring case, counts as success. Any other reply leaves the
            // row as "Pending".
            if(result.equalsIgnoreCase("okay") || result.equalsIgnoreCase("ok")) {

                ContentValues values = new ContentValues();
                values.put("executionStatus", "Executed");
                values.put("time", ReportUtils.nowDateTime());
                String currentMeterIp = meter.toString();
                // seqSetIds and meterIps are parallel lists, so the index of the current meter's
                // IP gives its sequence set. This relies on MeterAddress.toString() returning the
                // same text that was listed under "meter_ip". The meter held by this task is
                // used, not the fragment's current meter.
                String seqSetId = seqSetIds.get(MeterFragment.this.meterIps.indexOf(currentMeterIp));

                // The row is matched on sequence set, meter IP and either the snake_case name
                // passed to the task, for example "set_power_limit", or the reflected method's
                // camelCase name, since the stored name is the raw "command" string from the
                // sequence JSON.
                database.update("SeqCommandsTable", //Table to make changes
                        values,  //Values to update
                        "seqSetID = ? AND meterIP = ? AND (commandName = ? OR commandName = ?)",
                        //Selection for rows to update
                        new String[]{seqSetId, currentMeterIp, commandName, method.getName()});
            }
        }
    }

    /**
     * Same flow as ParameterizedCommandTask for NetworkAPI methods that take only the meter
     * address.
     */
    public class CommandTask extends AsyncTask<Void, Void, String> {

        public String commandName;
        public Method method;
        public MeterAddress meter;
        public TextView view;

        public CommandTask(String commandName, TextView view, Method method, MeterAddress meter) {
            this.commandName = commandName;
            this.method = method;
            this.meter = meter;
            this.view = view;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public String doInBackground(Void... arg0) {

            // A new NetworkAPI is created per run over the shared serial session.
            NetworkAPI api = new NetworkAPI(session, context);
            try {
                // Called with the meter alone, matching the one-parameter signature looked up in
                // the click handler.
                return (String) method.invoke(api, meter);
            } catch (IllegalAccessException E2) {
                E2.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),"unimplemented function",meter.toString(),true);
                return "System Error. Contact admin.";
            }catch (InvocationTargetException Exception) {
                Exception.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),Exception.getCause().getMessage(),meter.toString(),true);
                return Exception.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),e.getCause().getMessage(),meter.toString(),true);
                return e.getCause().getMessage();
            }
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Applies the same reply-to-text mapping as the parameterized task before the text
                // is shown.
                if (result == null)
                    result = "null value";
                else if (result.equals("?"))
                    result = "Command is not implemented.";
                else if(result.trim().equals(""))
                    result = "no result";
            }catch (Exception ex){
                view.setText(result);
                ex.printStackTrace();
            }
            view.setText(result);
            // The dialog is dismissed only when it exists and is showing.
            if (MeterController.getInstance(context).progressDialog != null &&
                    MeterController.getInstance(context).progressDialog.isShowing()) {
                MeterController.getInstance(context).progressDialog.dismiss();
            }

            // Success is "ok" or "okay", ignoring case. It sets the row's status to "Executed" and
            // records the current time.
            if(result.equalsIgnoreCase("okay") || result.equalsIgnoreCase("ok")) {

                ContentValues values = new ContentValues();
                values.put("executionStatus", "Executed");
                values.put("time", ReportUtils.nowDateTime());
                String currentMeterIp = meter.toString();
                // The sequence set is found through the parallel meterIps list. The lookup needs
                // MeterAddress.toString() to equal the "meter_ip" string shown in the spinner.
                // The meter held by this task is used, not the fragment's current meter.
                String seqSetId = seqSetIds.get(MeterFragment.this.meterIps.indexOf(currentMeterIp));

                // The row is matched on sequence set, meter IP and either the snake_case command
                // name given to this task or the reflected method's camelCase name, the two
                // spellings a sequence may store.
                database.update("SeqCommandsTable", //Table to make changes
                        values,  //Values to update
                        "seqSetID = ? AND meterIP = ? AND (commandName = ? OR commandName = ?)",
                        //Selection for rows to update
                        new String[]{seqSetId, currentMeterIp, commandName, method.getName()});
            }
        }
    }

    /**
     * Sends a recharge for one meter and amount text. On "Recharge Accepted" it marks that meter's
     * "recharge" row executed.
     */
    public class RechargeTask extends AsyncTask<Void, Void, String> {
        public MeterAddress meter;
        public String amount;
        public RechargeTask(MeterAddress meter, String amount) {
            this.meter = meter;
            this.amount = amount;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... arg0) {
            // Kept as the result only when no branch below assigns one.
            String result = "Failed";
            NetworkAPI api = new NetworkAPI(session, context);

            try {
                // For example, "50" goes to recharge with 50, "12.5" goes to rechargeFract with
                // 12.5f, and "abc" gives a format message without contacting the meter.
                if(ReportUtils.isInteger(amount)){
                    if(ReportUtils.isInteger(amount))
                        result = api.recharge(meter, Integer.parseInt(amount));
                    else
                        result = "Don't have access of doing fractional recharge!!";
                }else if(ReportUtils.isFloat(amount)){
                    result = api.rechargeFract(meter, Float.parseFloat(amount));
                }else
                {
                    result = "Please enter amount in correct format...";
                }
            } catch (MeterTimeoutException e1) {
                e1.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog("recharge", e1.getMessage(), meter.toString(), true);
                result = e1.getMessage();
            } catch (MeterException e2) {
                e2.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog("recharge", e2.getMessage(), meter.toString(), true);
                result = e2.getMessage();
            } catch (RechargeException re) {
                re.printStackTrace();
                // This log takes the meter address from the exception's reason rather than from
                // the task's meter.
                MeterController.getInstance(context).sessionHelper.writeLog("recharge", re.getMessage(), re.getReason().getMeterAddress().toString(), true);
                result = re.getMessage();
            } catch (MeterResponseException e3) {
                e3.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog("recharge", e3.getMessage(), meter.toString(), true);
                result = e3.getMessage();
            } catch (Exception e4) {
                e4.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog("recharge", e4.getCause().getMessage(), meter.toString(), true);
                result = e4.getCause().getMessage();
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The result text is shown before the dialog is dismissed.
            rechargeResultView.setText(result);
            MeterController.getInstance(context).progressDialog.dismiss();
            // Compared ignoring case. Any other text, including an error message, leaves the row
            // as "Pending".
            if(result.equalsIgnoreCase("Recharge Accepted")) {
                ContentValues values = new ContentValues();
                values.put("executionStatus", "Executed");
                values.put("time", ReportUtils.nowDateTime());
                String currentMeterIp = meter.toString();
                // Same parallel-list lookup as the command tasks: the IP of the meter held by this
                // task gives the index into seqSetIds.
                String seqSetId = seqSetIds.get(MeterFragment.this.meterIps.indexOf(currentMeterIp));

                // The row is matched by the single name "recharge", the only spelling
                // updateVisibility accepts for this command.
                database.update("SeqCommandsTable", //Table to make changes
                        values,  //Values to update
                        "seqSetID = ? AND meterIP = ? AND commandName = ?",
                        //Selection for rows to update
                        new String[]{seqSetId, currentMeterIp, "recharge"});
            }

        }

    }

}
