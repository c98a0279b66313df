/*
 * Builds a panel of meter controls, each of which sends one command through NetworkAPI. The
 * command method is looked up by name via reflection and run on an AsyncTask, so the device call
 * stays off the UI thread. newInstance packs two JSON arrays into the arguments as strings, and
 * onCreate parses them back into rowValues, takes the host context and device client, and shows
 * the progress dialog. A click that passes its row's input check starts the controller's progress
 * timer and launches CommandTask (address only) or ArgCommandTask (address plus the field's text).
 * The task writes the reply or an error text into that row's TextView and dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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

public class MeterControlFragment extends Fragment implements AdapterView.OnItemClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The hosting activity, set in onCreate; toasts and both task classes reach it through
     * contextOf.
     */
    public Context context;
    /**
     * Device client taken from the shared MeterController in onCreate; every NetworkAPI built by a
     * task wraps it.
     */
    public DeviceClient meter;
    /**
     * JSON text of the two arrays passed to newInstance; both stay null when the fragment has no
     * arguments.
     */
    public String firstJson;
    public String secondJson;
    public JSONArray firstArray;
    public JSONArray secondArray;
    /**
     * Keyed by a running index across both arrays; each value is [flag, name, command], with flag
     * "false" for entries from the first array and "true" for the second.
     */
    public Map<Integer, List<String>> rowValues;
    public Button meteringButton;
    public TextView meteringResult;
    public Button relayManualButton;
    public TextView relayManualResult;
    public Button relayOnButton;
    public TextView relayOnResult;
    public Button relayOffButton;
    public TextView relayOffResult;
    public Button meterTimeButton;
    public Button clearButton1;
    public Button clearButton2;
    public Button calTimeButton;
    public Button nowButton;
    public TextView nowResult;
    public Button setMeterNoButton;
    public Button calEnergyButton;
    public Button setAddressButton;
    /**
     * One empty string per entry of the second array, filled in at the end of onCreate.
     */
    public String[] pendingValues;
    /**
     * The host activity, cast in onAttach and cleared in onDetach.
     */
    public OnInteractionListener listener;

    public MeterControlFragment() {
    }

    /**
     * Both arrays are stored as JSON text because a Bundle holds strings, and onCreate parses them
     * back; neither argument may be null, since toString is called on each.
     */
    public static MeterControlFragment newInstance(JSONArray param1, JSONArray param2) {
        MeterControlFragment fragment = new MeterControlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1.toString());
        args.putString(ARG_PARAM2, param2.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessors that the inner task classes and click listeners use to read the fragment's
     * context and device client.
     */
    public static Context contextOf(MeterControlFragment f) {
        return f.context;
    }

    public static DeviceClient meterOf(MeterControlFragment f) {
        return f.meter;
    }

    /**
     * Accepts text that parses as a float within -100..100, bounds included: "100" and "-100"
     * pass, "100.5" fails, "abc" and "" fail through NumberFormatException, and "NaN" fails
     * because both comparisons are false.
     */
    private static boolean inEnergyRange(String text) {
        try {
            float value = Float.parseFloat(text);
            return value <= 100.0f && value >= -100.0f;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and meter are set before the arguments are parsed, because the catch block below
        // shows its toast with context.
        context = getActivity();
        meter = MeterController.getInstance(getActivity()).getSerialPort();
        // The dialog opened here is closed by whichever command task finishes next, in its
        // onPostExecute.
        MeterController.getInstance(getActivity()).showProgressDialog(getActivity());

        if (getArguments() != null) {
            firstJson = getArguments().getString(ARG_PARAM1);
            secondJson = getArguments().getString(ARG_PARAM2);
        }
        rowValues = new HashMap<>();
        // ct carries on from the first array's length, so the second array's rows get keys after
        // it: with 2 entries in the first array and 3 in the second, keys 0 and 1 get "false" and
        // keys 2, 3 and 4 get "true".
        int ct = 0;
        try {
            firstArray = new JSONArray(firstJson);
            secondArray = new JSONArray(secondJson);

            for (int ii = 0; ii < firstArray.length(); ii++) {
                List<String> rowValue = new ArrayList<>();
                JSONObject obj = firstArray.getJSONObject(ii);
                rowValue.add("false");
                // optString yields "" when the object has no such key, so rows always hold three
                // strings.
                rowValue.add(obj.optString("name"));
                rowValue.add(obj.optString("command"));
                rowValues.put(ii, rowValue);
                ct++;
            }
            for (int ii = 0; ii < secondArray.length(); ii++) {
                List<String> rowValue = new ArrayList<>();
                JSONObject obj = secondArray.getJSONObject(ii);
                rowValue.add("true");
                rowValue.add(obj.optString("name"));
                rowValue.add(obj.optString("command"));
                // The key is ct, not ii, so the second array's rows don't overwrite the first
                // array's rows under the same keys.
                rowValues.put(ct, rowValue);
                ct++;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "json parse exception occur", Toast.LENGTH_SHORT).show();
        }
        // Sized from secondArray, so this relies on secondArray having been parsed above.
        pendingValues = new String[secondArray.length()];
        for (int i = 0; i < secondArray.length(); i++) {
            pendingValues[i] = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View parentView = inflater.inflate(R.layout.fragment_single_phase_meter_controls, container, false);
        meteringButton = parentView.findViewById(R.id.metering_button);
        meteringResult = parentView.findViewById(R.id.metering_result);
        meteringButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(8000);
                    // getDeclaredMethod finds the NetworkAPI method by exact name and parameter
                    // list, here a single MeterAddress; if no such method exists,
                    // NoSuchMethodException leads to the system error toast below.
                    Method m = NetworkAPI.class.getDeclaredMethod("threePhGetMeteringDataBundle", MeterAddress.class);
                    // execute returns at once; the reply reaches meteringResult later, through
                    // CommandTask.onPostExecute on the UI thread.
                    new CommandTask(meteringResult, m, MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The next six rows (relay manual, relay on, relay off, meter time, clear 1 and clear 2)
        // repeat the metering row's flow and differ only in the NetworkAPI method name and the
        // TextView that receives the reply.
        relayManualButton = parentView.findViewById(R.id.relay_manual_button);
        relayManualResult = parentView.findViewById(R.id.relay_manual_result);
        relayManualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(8000);
                    Method m = NetworkAPI.class.getDeclaredMethod("threePhSetRelayManualControl", MeterAddress.class);
                    new CommandTask(relayManualResult, m, MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        relayOnButton = parentView.findViewById(R.id.relay_on_button);
        relayOnResult = parentView.findViewById(R.id.relay_on_result);
        relayOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(8000);
                    Method m = NetworkAPI.class.getDeclaredMethod("threePhTurnRelayOnDLMS", MeterAddress.class);
                    new CommandTask(relayOnResult, m, MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        relayOffButton = parentView.findViewById(R.id.relay_off_button);
        relayOffResult = parentView.findViewById(R.id.relay_off_result);
        relayOffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(8000);
                    Method m = NetworkAPI.class.getDeclaredMethod("threePhTurnRelayOffDLMS", MeterAddress.class);
                    new CommandTask(relayOffResult, m, MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        meterTimeButton = parentView.findViewById(R.id.meter_time_button);
        // Held in a local variable rather than a field; the listener captures it because it is
        // effectively final.
        TextView meterTimeResult = parentView.findViewById(R.id.meter_time_result);
        meterTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(8000);
                    Method m = NetworkAPI.class.getDeclaredMethod("getMeterTimeDLMS", MeterAddress.class);
                    new CommandTask(meterTimeResult, m, MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        clearButton1 = parentView.findViewById(R.id.clear1_button);
        TextView clear1Result = parentView.findViewById(R.id.clear1_result);
        clearButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(8000);
                    Method m = NetworkAPI.class.getDeclaredMethod("maxwellClear1DLMS", MeterAddress.class);
                    new CommandTask(clear1Result, m, MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        clearButton2 = parentView.findViewById(R.id.clear2_button);
        TextView clear2Result = parentView.findViewById(R.id.clear2_result);
        clearButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(8000);
                    Method m = NetworkAPI.class.getDeclaredMethod("maxwellClear2DLMS", MeterAddress.class);
                    new CommandTask(clear2Result, m, MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        calTimeButton = parentView.findViewById(R.id.cal_time_button);
        EditText dateInput = parentView.findViewById(R.id.date_input);
        EditText nowInput = parentView.findViewById(R.id.now_input);
        TextView calTimeResult = parentView.findViewById(R.id.cal_time_result);
        calTimeResult.setText("");
        // If the now field reads "NOW" in any case, "NOW" is sent and the date field is not
        // checked, because the || short-circuits before the assignment to toSend. Otherwise the
        // date text becomes toSend and is sent only when ReportUtils.validateDateTime returns
        // "correct". When both fields are empty, only a prompt is shown.
        calTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean verdict = false;
                String toSend = "NOW";
                if (nowInput.getEditableText().toString().equalsIgnoreCase("NOW") ||
                        !dateInput.getEditableText().toString().equals("")) {
                    if (nowInput.getEditableText().toString().equalsIgnoreCase("NOW") ||
                            ReportUtils.validateDateTime(toSend = dateInput.getEditableText().toString()).equals("correct")) {
                        verdict = true;
                    }
                    if (verdict) {
                        try {
                            MeterController.getInstance(getActivity()).startProgressTimer(8000);
                            // The two-parameter signature (MeterAddress, Object) matches how
                            // ArgCommandTask invokes the method, passing the text as the second
                            // argument.
                            Method m = NetworkAPI.class.getDeclaredMethod("maxwellCalTimeDLMS", MeterAddress.class, Object.class);
                            new ArgCommandTask<String>(calTimeResult, m, MeterAddress.getDefault(), toSend).execute();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // toSend holds the date text at this point, so the toast shows the
                        // validator's own message for that text.
                        Toast.makeText(contextOf(MeterControlFragment.this), ReportUtils.validateDateTime(toSend), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(contextOf(MeterControlFragment.this), "Please enter date or NOW", Toast.LENGTH_SHORT).show();
                }
            }
        });
        nowButton = parentView.findViewById(R.id.now_button);
        nowResult = parentView.findViewById(R.id.now_result);
        // Sends the fixed argument "NOW" through the same method as the cal time row, without
        // reading either input field.
        nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(8000);
                    Method m = NetworkAPI.class.getDeclaredMethod("maxwellCalTimeDLMS", MeterAddress.class, Object.class);
                    new ArgCommandTask<String>(nowResult, m, MeterAddress.getDefault(), "NOW").execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        setMeterNoButton = parentView.findViewById(R.id.meter_no_button);
        setMeterNoButton.setText("Set");
        EditText meterNoInput = parentView.findViewById(R.id.meter_no_input);
        meterNoInput.setHint("Meter No");
        TextView meterNoResult = parentView.findViewById(R.id.meter_no_result);
        meterNoResult.setText("");
        setMeterNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only check is that the field is not empty; any other text is sent as typed.
                if (!meterNoInput.getEditableText().toString().equals("")) {
                    try {
                        MeterController.getInstance(getActivity()).startProgressTimer(8000);
                        Method m = NetworkAPI.class.getDeclaredMethod("maxwellCalMtrno", MeterAddress.class, Object.class);
                        new ArgCommandTask<String>(meterNoResult, m, MeterAddress.getDefault(),
                                meterNoInput.getEditableText().toString()).execute();
                        // Clearing the field after execute does not affect the task, which already
                        // holds the String it was given.
                        meterNoInput.setText("");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(contextOf(MeterControlFragment.this), "Please enter value.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        calEnergyButton = parentView.findViewById(R.id.cal_energy_button);
        EditText calEnergyInput = parentView.findViewById(R.id.cal_energy_input);
        calEnergyInput.setHint("Cal Energy");
        TextView calEnergyResult = parentView.findViewById(R.id.cal_energy_result);
        calEnergyResult.setText("");
        calEnergyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "50" is sent, while "150" or "abc" only shows the range toast.
                if (!calEnergyInput.getEditableText().toString().equals("") &&
                        inEnergyRange(calEnergyInput.getEditableText().toString())) {
                    try {
                        MeterController.getInstance(getActivity()).startProgressTimer(8000);
                        Method m = NetworkAPI.class.getDeclaredMethod("maxwellCalEnergyDLMS", MeterAddress.class, Object.class);
                        new ArgCommandTask<String>(calEnergyResult, m, MeterAddress.getDefault(),
                                calEnergyInput.getEditableText().toString()).execute();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(contextOf(MeterControlFragment.this), "Please enter value <= 100 and >= -100.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        setAddressButton = parentView.findViewById(R.id.address_button);
        setAddressButton.setText("Set");
        EditText addressInput = parentView.findViewById(R.id.address_input);
        addressInput.setHint("Address");
        // Plain text input, so the address field accepts any characters and is not limited to
        // numbers.
        addressInput.setInputType(InputType.TYPE_CLASS_TEXT);
        TextView addressResult = parentView.findViewById(R.id.address_result);
        addressResult.setText("");
        setAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!addressInput.getEditableText().toString().equals("")) {
                    try {
                        MeterController.getInstance(getActivity()).startProgressTimer(8000);
                        Method m = NetworkAPI.class.getDeclaredMethod("setAddress", MeterAddress.class, Object.class);
                        new ArgCommandTask<String>(addressResult, m, MeterAddress.getDefault(),
                                addressInput.getEditableText().toString()).execute();
                        // The field is cleared only after the task has taken its argument, the
                        // same as in the meter number row.
                        addressInput.setText("");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(contextOf(MeterControlFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(contextOf(MeterControlFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(contextOf(MeterControlFragment.this), "Please enter value.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return parentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Declares no methods; implementing it only lets a host activity pass the cast in onAttach.
     */
    public interface OnInteractionListener {
    }

    /**
     * Runs a NetworkAPI command by reflection in the background and shows its result.
     */
    public class CommandTask extends AsyncTask<Void, Void, String> {
        public TextView resultView;
        public Method method;
        public MeterAddress request;

        /**
         * Holds the NetworkAPI method, the address it is called with and the TextView that shows
         * the reply.
         */
        public CommandTask(TextView resultView, Method method, MeterAddress request) {
            this.method = method;
            this.request = request;
            this.resultView = resultView;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            // A new NetworkAPI is built on each run, on the background thread, from the device
            // client and context that onCreate set.
            NetworkAPI nAPI = new NetworkAPI(meterOf(MeterControlFragment.this), contextOf(MeterControlFragment.this));
            try {
                // The address is the method's only argument; a returned value that is not a String
                // makes the cast throw, and the catch-all block below handles it.
                return (String) method.invoke(nAPI, request);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), "unimplemented function", request.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), request.toString(), true);
                return e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), request.toString(), true);
                return e.getCause().getMessage();
            }
        }

        @Override
        public void onPostExecute(String result) {
            // A "?" reply is replaced by a readable message, and a null result (a failure without
            // a message) by the system error text.
            if (result == null) {
                result = "System Error. Contact admin.";
            } else if (result.equals("?")) {
                result = "Command is not implemented.";
            }
            resultView.setText(result);
            // Reached after every run, because doInBackground catches its own failures, so the
            // dialog is dismissed whether the command succeeded or failed.
            if (MeterController.getInstance(MeterControlFragment.contextOf(MeterControlFragment.this)).progressDialog != null) {
                if (MeterController.getInstance(MeterControlFragment.contextOf(MeterControlFragment.this)).progressDialog.isShowing()) {
                    MeterController.getInstance(MeterControlFragment.contextOf(MeterControlFragment.this)).progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Same as CommandTask, but the method is invoked with a second argument of type T; every
     * caller in this fragment passes a String.
     */
    public class ArgCommandTask<T> extends AsyncTask<Void, Void, String> {
        public T argument;
        public TextView resultView;
        public Method method;
        public MeterAddress request;

        public ArgCommandTask(TextView resultView, Method method, MeterAddress request, T argument) {
            this.method = method;
            this.request = request;
            this.argument = argument;
            this.resultView = resultView;
        }

        @Override
        public String doInBackground(Void... voids) {
            NetworkAPI nAPI = new NetworkAPI(meterOf(MeterControlFragment.this), contextOf(MeterControlFragment.this));
            try {
                // Two arguments, matching the (MeterAddress, Object) signature looked up by the
                // click listeners.
                return (String) method.invoke(nAPI, request, argument);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), "unimplemented function", request.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), request.toString(), true);
                return e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), request.toString(), true);
                return e.getCause().getMessage();
            }
        }

        @Override
        public void onPostExecute(String result) {
            // Same mapping of null and "?" replies as in CommandTask.onPostExecute.
            if (result == null) {
                result = "System Error. Contact admin.";
            } else if (result.equals("?")) {
                result = "Command is not implemented.";
            }
            resultView.setText(result);
            if (MeterController.getInstance(MeterControlFragment.contextOf(MeterControlFragment.this)).progressDialog != null) {
                if (MeterController.getInstance(MeterControlFragment.contextOf(MeterControlFragment.this)).progressDialog.isShowing()) {
                    MeterController.getInstance(MeterControlFragment.contextOf(MeterControlFragment.this)).progressDialog.dismiss();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
