/*
 * Fragment that shows rows of meter tariff and prepaid commands and runs those commands on
 * background tasks. onCreate parses two JSON arrays from its arguments into commandsById, marking
 * entries from the first array "false" and entries from the second "true". onCreateView shows a
 * row for each recognised command and wires each button to a task. Each task builds a NetworkAPI
 * from the shared session and context and invokes a NetworkAPI method, looked up by reflection,
 * with the default MeterAddress. It then writes the returned string into a result TextView and
 * dismisses the controller's progress dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorsatro.networkapi.NetworkAPI;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TariffFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Serial-port client fetched once from MeterController in onCreate; every task's NetworkAPI is
     * built from it.
     */
    public DeviceClient session;
    /**
     * Holds the host activity after the cast in onAttach and is cleared in onDetach.
     */
    public InteractionListener mListener;
    /**
     * Keyed by a running index over both arrays. Each value is [flag, name, command] as strings,
     * with flag "false" for first-array entries and "true" for second-array entries.
     */
    public Map<Integer, List<String>> commandsById;
    /**
     * onCreateView makes these rows visible only when their matching command appears in
     * commandsById.
     */
    public LinearLayout threePhPrepaidInfoRow,
            tariffGroupInfoRow,
            tariffParamsRow,
            tariffGroupChangeRow,
            prepaidModeRow;
    public Button prepaidInfoButton,
            tariffGroupInfoButton,
            spareButton,
            tariffGroupChangeButton,
            prepaidModeButton;
    /**
     * Each result view is filled by the task started from the matching button.
     */
    public TextView prepaidInfoResult,
            tariffGroupInfoResult,
            spareLabel,
            tariffGroupChangeResult,
            prepaidModeResult;
    /**
     * Each command has two alternative inputs: the click handlers send A as typed and validate
     * only B.
     */
    public EditText tariffGroupInputA,
            tariffGroupInputB,
            prepaidModeInputA,
            prepaidModeInputB;
    /**
     * Offers "Group 1" and "Group 2"; the tariff group info handler reads its text to choose group
     * 1 or 2.
     */
    public MaterialBetterSpinner groupSpinner;
    /**
     * The activity captured in onCreate; toasts, NetworkAPI construction and MeterController
     * lookups read it through getContextOf.
     */
    public Context context;
    public JSONArray firstArray, secondArray;
    /**
     * JSON text taken from the arguments Bundle; newInstance stored each array as its toString
     * form.
     */
    public String rawFirstJson, rawSecondJson;


    /**
     * Android recreates fragments through this no-argument constructor, so state arrives only
     * through the arguments Bundle set in newInstance.
     */
    public TariffFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param p1 Parameter 1.
     * @param p2 Parameter 2.
     * @return A new instance of fragment TariffFragment.
     */
    public static TariffFragment newInstance(JSONArray p1, JSONArray p2) {
        // Serialises both arrays to text under ARG_PARAM1 and ARG_PARAM2 so that onCreate can
        // parse them back; toString is called on both, so neither may be null.
        TariffFragment fragment = new TariffFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, p1.toString());
        args.putString(ARG_PARAM2, p2.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast failure is rethrown with a message naming the activity, so a host that does not
        // implement InteractionListener fails at attach time.
        try {
            mListener = (InteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The session is read once here and reused by both task types when they build their
        // NetworkAPI.
        session = MeterController.getInstance(context).getSerialPort();
        //showing progress dialogue bar.!
        MeterController.getInstance(context).showProgressDialog(getActivity());
        if (getArguments() != null) {
            rawFirstJson = getArguments().getString(ARG_PARAM1);
            rawSecondJson = getArguments().getString(ARG_PARAM2);
        }
        commandsById = new HashMap<>();
        // indexer keeps counting across both loops, so second-array keys follow the first. A first
        // array of 3 and a second of 2 give keys 0–2 flagged "false" and 3–4 flagged "true".
        int indexer = 0;
        try {
            firstArray = new JSONArray(rawFirstJson);
            secondArray = new JSONArray(rawSecondJson);
            for (int i = 0; i < firstArray.length(); i++) {
                List<String> list = new ArrayList<>();
                JSONObject jObj = firstArray.getJSONObject(i);
                list.add("false");
                // optString returns an empty string when a key is missing, so an element without
                // "command" matches no case in onCreateView's switch.
                list.add(jObj.optString("name"));
                list.add(jObj.optString("command"));
                commandsById.put(indexer++, list);
            }

            for (int i = 0; i < secondArray.length(); i++) {
                List<String> list = new ArrayList<>();
                JSONObject jObj = secondArray.getJSONObject(i);
                list.add("true");
                list.add(jObj.optString("name"));
                list.add(jObj.optString("command"));
                commandsById.put(indexer++, list);
            }
        } catch (JSONException e) {
            // A parse failure is only printed; entries added before the failing element stay in
            // the map.
            e.printStackTrace();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.layout_tariff_fragment, container, false);

        threePhPrepaidInfoRow = (LinearLayout) mView.findViewById(R.id.threePhPrepaidInfoRow);
        tariffGroupInfoRow = (LinearLayout) mView.findViewById(R.id.tariffGroupInfoRow);
        tariffParamsRow = (LinearLayout) mView.findViewById(R.id.tariffParamsRow);
        tariffGroupChangeRow = (LinearLayout) mView.findViewById(R.id.tariffGroupChangeRow);
        prepaidModeRow = (LinearLayout) mView.findViewById(R.id.prepaidModeRow);
        prepaidInfoButton = (Button) mView.findViewById(R.id.prepaidInfoButton);
        prepaidInfoResult = (TextView) mView.findViewById(R.id.prepaidInfoResult);
        groupSpinner = (MaterialBetterSpinner) mView.findViewById(R.id.groupSpinner);
        // These two labels are what the tariff group info handler compares against when it picks
        // group 1 or 2.
        List spinnerList = new ArrayList();
        spinnerList.add("Group 1");
        spinnerList.add("Group 2");
        //creating adapter for group spinner!
        ArrayAdapter groupSpinnerAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, spinnerList);
        groupSpinner.setAdapter(groupSpinnerAdapter);
        tariffGroupInfoButton = (Button) mView.findViewById(R.id.tariffGroupInfoButton);
        tariffGroupInfoResult = (TextView) mView.findViewById(R.id.tariffGroupInfoResult);
        spareButton = (Button) mView.findViewById(R.id.spareButton);
        spareLabel = (TextView) mView.findViewById(R.id.spareLabel);
        tariffGroupInputA = (EditText) mView.findViewById(R.id.tariffGroupInputA);
        tariffGroupInputB = (EditText) mView.findViewById(R.id.tariffGroupInputB);
        tariffGroupChangeButton = (Button) mView.findViewById(R.id.tariffGroupChangeButton);
        tariffGroupChangeResult = (TextView) mView.findViewById(R.id.tariffGroupChangeResult);
        prepaidModeInputA = (EditText) mView.findViewById(R.id.prepaidModeInputA);
        prepaidModeInputB = (EditText) mView.findViewById(R.id.prepaidModeInputB);
        prepaidModeButton = (Button) mView.findViewById(R.id.prepaidModeButton);
        prepaidModeResult = (TextView) mView.findViewById(R.id.prepaidModeResult);

        //populating all the views according to the received json!
        for (int i = 0; i < commandsById.size(); i++) {
            // Keys run from 0 to size-1 with no gaps because onCreate numbered them consecutively,
            // so get(i) finds an entry here.
            List<String> list = commandsById.get(i);
            // The flag and display name are read, but only the command string decides which row
            // becomes visible.
            String isTableHeader = list.get(0);
            String name = list.get(1);
            String cmd = list.get(2);
            // Show the row that belongs to each supported command.
            switch (cmd) {
                case "threePhGetPrepaidInfo":
                    threePhPrepaidInfoRow.setVisibility(View.VISIBLE);
                    break;
                case "threePhSetTariffParams3079":
                    tariffParamsRow.setVisibility(View.VISIBLE);
                    break;
                case "threePhGetTariffGroupInfo":
                    tariffGroupInfoRow.setVisibility(View.VISIBLE);
                    break;
                case "threePhChangeTariffGroupTS":
                    tariffGroupChangeRow.setVisibility(View.VISIBLE);
                    break;
                case "threePhChangePrepaidModeTS":
                    prepaidModeRow.setVisibility(View.VISIBLE);
                    break;

                // Unrecognised commands, including empty ones from missing keys, leave every row
                // unchanged.
                default:
                    break;

            }
        }
        //onclick listeners to the buttons which provides certain functionality!
        //in this case, command handling code for each button.

        prepaidInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController meterController = MeterController.getInstance(getContextOf(TariffFragment.this));
                    //starting timer
                    meterController.startProgressTimer(6000);
                    // Looks up NetworkAPI.threePhGetPrepaidInfo(MeterAddress) by name, so a
                    // renamed or changed signature appears only at run time as
                    // NoSuchMethodException.
                    new CommandTask(getPrepaidInfoResult(TariffFragment.this), NetworkAPI.class.getDeclaredMethod("threePhGetPrepaidInfo", MeterAddress.class), MeterAddress.getDefault()).execute();

                } catch (NoSuchMethodException e) {
                    // A failed reflection lookup shows a fixed message rather than the exception's
                    // own text.
                    e.printStackTrace();
                    Toast.makeText(getContextOf(TariffFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Other failures show the message of the exception's cause.
                    Toast.makeText(getContextOf(TariffFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();


                }

            }
        });


        tariffGroupInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any text other than "Group 2", compared without case, selects group 1. "group 2"
                // gives 2, and an empty selection gives 1.
                int valid = getGroupSpinner(TariffFragment.this).getText().toString().equalsIgnoreCase("Group 2") ? 2 : 1;
                try {
                    // valid is boxed to Integer and passed as the Object parameter. Unlike the
                    // other three handlers, this one starts no progress timer before the task.
                    new ArgCommandTask<>(getTariffGroupInfoResult(TariffFragment.this), NetworkAPI.class.getDeclaredMethod("threePhGetTariffGroupInfo", MeterAddress.class, Object.class), MeterAddress.getDefault(), valid).execute();

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(getContextOf(TariffFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    // A NullPointerException is shown by its own localised message instead of its
                    // cause's.
                    Toast.makeText(getContextOf(TariffFragment.this), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContextOf(TariffFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        //calling command to change the tariff GROUP using the entered string.
        tariffGroupChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The format toast appears only when both inputs are empty; text in either one
                // lets the command proceed.
                if (getTariffGroupInputA(TariffFragment.this).getEditableText().toString().equals("") && getTariffGroupInputB(TariffFragment.this).getEditableText().toString().equals(""))
                    Toast.makeText(getContextOf(TariffFragment.this), "Please enter string in defined format.", Toast.LENGTH_SHORT).show();
                else {
                    String validatedMsg;
                    boolean isValid = true;
                    // Input A takes priority and is sent unchecked. Input B is used only when A is
                    // empty and must get "correct" from validateDateTime. With A "x" and B empty,
                    // "x" is sent.
                    if (!getTariffGroupInputA(TariffFragment.this).getEditableText().toString().equals("")) validatedMsg = getTariffGroupInputA(TariffFragment.this).getEditableText().toString();
                    else {
                        validatedMsg = getTariffGroupInputB(TariffFragment.this).getEditableText().toString();

                        // On failure, validateDateTime is called again in the else branch, so its
                        // returned text becomes the toast message.
                        isValid = ReportUtils.validateDateTime(validatedMsg).equals("correct") ? true : false;
                    }


                    if (isValid)
                        try {
                            MeterController meterController = MeterController.getInstance(getContextOf(TariffFragment.this));
                            //starting timer
                            meterController.startProgressTimer(6000);
                            // The chosen string goes in as the Object argument of
                            // threePhChangeTariffGroupTS.
                            new ArgCommandTask<>(getTariffGroupChangeResult(TariffFragment.this), NetworkAPI.class.getDeclaredMethod("threePhChangeTariffGroupTS", MeterAddress.class, Object.class), MeterAddress.getDefault(), validatedMsg).execute();

                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            Toast.makeText(getContextOf(TariffFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContextOf(TariffFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    else Toast.makeText(getContextOf(TariffFragment.this), ReportUtils.validateDateTime(validatedMsg), Toast.LENGTH_SHORT).show();
                }

            }
        });

        //calling command to change the PREPAID MODE using the entered string.
        prepaidModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the same input rules as the tariff group change: A is sent unchecked, B
                // must validate, and two empty inputs give the format toast.
                if (getPrepaidModeInputA(TariffFragment.this).getEditableText().toString().equals("") && getPrepaidModeInputB(TariffFragment.this).getEditableText().toString().equals(""))
                    Toast.makeText(getContextOf(TariffFragment.this), "Please enter string in defined format.", Toast.LENGTH_SHORT).show();
                else {
                    String validatedMsg;
                    boolean isValid = true;
                    if (!getPrepaidModeInputA(TariffFragment.this).getEditableText().toString().equals("")) validatedMsg = getPrepaidModeInputA(TariffFragment.this).getEditableText().toString();
                    else {
                        validatedMsg = getPrepaidModeInputB(TariffFragment.this).getEditableText().toString();

                        isValid = ReportUtils.validateDateTime(validatedMsg).equals("correct") ? true : false;
                    }


                    if (isValid)
                        try {
                            MeterController meterController = MeterController.getInstance(getContextOf(TariffFragment.this));
                            //starting timer
                            meterController.startProgressTimer(6000);
                            // Invokes threePhChangePrepaidModeTS with the same (MeterAddress,
                            // Object) argument shape.
                            new ArgCommandTask<>(getPrepaidModeResult(TariffFragment.this), NetworkAPI.class.getDeclaredMethod("threePhChangePrepaidModeTS", MeterAddress.class, Object.class), MeterAddress.getDefault(), validatedMsg).execute();


                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            Toast.makeText(getContextOf(TariffFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContextOf(TariffFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    else Toast.makeText(getContextOf(TariffFragment.this), ReportUtils.validateDateTime(validatedMsg), Toast.LENGTH_SHORT).show();
                }

            }
        });


        return mView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means the fragment no longer holds the detached activity.
        mListener = null;
    }

    /**
     * Static accessors through which the anonymous listeners and inner tasks read the fields of a
     * given fragment instance.
     */
    public static Context getContextOf(TariffFragment fragment) {
        return fragment.context;
    }

    public static TextView getPrepaidInfoResult(TariffFragment fragment) {
        return fragment.prepaidInfoResult;
    }

    /**
     * Called from each task's doInBackground, so the session is read on the background thread.
     */
    public static DeviceClient getSession(TariffFragment fragment) {
        return fragment.session;
    }

    public static MaterialBetterSpinner getGroupSpinner(TariffFragment fragment) {
        return fragment.groupSpinner;
    }

    public static TextView getTariffGroupInfoResult(TariffFragment fragment) {
        return fragment.tariffGroupInfoResult;
    }

    public static EditText getTariffGroupInputA(TariffFragment fragment) {
        return fragment.tariffGroupInputA;
    }

    public static EditText getTariffGroupInputB(TariffFragment fragment) {
        return fragment.tariffGroupInputB;
    }

    public static TextView getTariffGroupChangeResult(TariffFragment fragment) {
        return fragment.tariffGroupChangeResult;
    }

    public static EditText getPrepaidModeInputA(TariffFragment fragment) {
        return fragment.prepaidModeInputA;
    }

    public static EditText getPrepaidModeInputB(TariffFragment fragment) {
        return fragment.prepaidModeInputB;
    }

    public static TextView getPrepaidModeResult(TariffFragment fragment) {
        return fragment.prepaidModeResult;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    /**
     * Marker interface the host activity must implement; onAttach enforces this with a cast.
     */
    public interface InteractionListener {
    }


    /**
     * Bundle keys shared by newInstance and onCreate for the two JSON strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Runs a one-parameter NetworkAPI method off the UI thread and shows its string result. As an
     * inner class it reaches the fragment's session and context through TariffFragment.this.
     */
    public class CommandTask extends AsyncTask<Void, Void, String> {
        //method containing the command name that is to be executed.
        public Method method;
        //address of the meter the command is sent to.
        public MeterAddress request;
        //textview to set and show the result!
        public TextView resultView;

        //constructor with set of parameters.
        public CommandTask(TextView resultView, Method method, MeterAddress request) {
            this.method = method;
            this.request = request;
            this.resultView = resultView;
        }

        //execute the command through the network api.
        @Override
        public String doInBackground(Void... voids) {
            // A new NetworkAPI is built for each execution from the fragment's shared session and
            // context.
            NetworkAPI api = new NetworkAPI(getSession(TariffFragment.this), getContextOf(TariffFragment.this));
            try {
                // The cast requires the invoked method to return a String or null.
                return (String) method.invoke(api, request);
            } catch (IllegalAccessException e) {
                // Access failures are logged as "unimplemented function", and the user sees the
                // fixed system-error text.
                e.printStackTrace();
                (MeterController.getInstance(getContextOf(TariffFragment.this))).sessionHelper.writeLog(method.getName(), "unimplemented function",
                        request.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                // Exceptions thrown inside the NetworkAPI method arrive wrapped, so the cause's
                // message is both logged and returned for display.
                e.printStackTrace();
                (MeterController.getInstance(getContextOf(TariffFragment.this))).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(),
                        request.toString(), true);
                return e.getCause().getMessage();

            } catch (Exception e) {
                e.printStackTrace();
                (MeterController.getInstance(getContextOf(TariffFragment.this))).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(),
                        request.toString(), true);
                return e.getCause().getMessage();
            }
        }

        /**
         * setting the output to the TextView.
         *
         * @param requestMessage is the command response got from the execution-of-command stage.
         */
        @Override
        public void onPostExecute(String requestMessage) {
            try {
                // Maps special results to readable text. null becomes "null value", "?" becomes
                // "Command is not implemented.", and blank text becomes "no result", so "  " shows
                // "no result".
                if (requestMessage == null) requestMessage = "null value";
                else if (requestMessage.equals("?")) requestMessage = "Command is not implemented.";
                else if (requestMessage.trim().equals("")) requestMessage = "no result";
            } catch (Exception e) {
                resultView.setText(requestMessage);
                e.printStackTrace();
            }
            // onPostExecute runs on the UI thread, so the TextView can be updated here. The
            // progress dialog is dismissed after every result, including error text.
            resultView.setText(requestMessage);
            (MeterController.getInstance(getContextOf(TariffFragment.this))).progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }
    }



    /**
     * Same flow as CommandTask, but for two-parameter NetworkAPI methods that take the meter
     * address plus one extra value of type T as their Object parameter.
     */
    public class ArgCommandTask<T> extends AsyncTask<Void, Void, String> {
        public Method method;
        public MeterAddress request;
        /**
         * The extra argument: an Integer group number or an input string, depending on which
         * handler built the task.
         */
        public T valid;
        public TextView resultView;


        public ArgCommandTask(TextView resultView, Method method, MeterAddress meterAddress, T valid) {
            this.method = method;
            this.request = meterAddress;
            this.valid = valid;
            this.resultView = resultView;
        }


        @Override
        public String doInBackground(Void... voids) {

            // As in CommandTask, each execution builds its own NetworkAPI on the background
            // thread.
            NetworkAPI api = new NetworkAPI(getSession(TariffFragment.this), getContextOf(TariffFragment.this));

            try {
                // Both arguments are passed by position, so the method looked up must take
                // (MeterAddress, Object) in that order.
                return (String) method.invoke(api, request, valid);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                (MeterController.getInstance(getContextOf(TariffFragment.this))).sessionHelper.writeLog(method.getName(), "unimplemented function",
                        request.toString(), true);
                return "System Error. Contact admin.";

            } catch (InvocationTargetException e) {
                e.printStackTrace();
                (MeterController.getInstance(getContextOf(TariffFragment.this))).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(),
                        request.toString(), true);
                return e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                (MeterController.getInstance(getContextOf(TariffFragment.this))).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(),
                        request.toString(), true);
                return e.getCause().getMessage();


            }
        }

        /**
         * setting the output to the TextView.
         *
         * @param requestMessage is the command response got from the execution-of-command stage.
         */
        @Override
        public void onPostExecute(String requestMessage) {
            try {
                // Applies the same null, "?" and blank mapping as CommandTask before the text is
                // shown.
                if (requestMessage == null) requestMessage = "null value";
                else if (requestMessage.equals("?")) requestMessage = "Command is not implemented.";
                else if (requestMessage.trim().equals("")) requestMessage = "no result";
            } catch (Exception e) {
                resultView.setText(requestMessage);
                e.printStackTrace();
            }
            // Shows the mapped text and then dismisses the shared progress dialog, whether or not
            // a timer was started for this command.
            resultView.setText(requestMessage);
            (MeterController.getInstance(getContextOf(TariffFragment.this))).progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }
    }
}
