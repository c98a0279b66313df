/*
 * Lets a user type a meter command, checks it against get and set command lists passed in as JSON,
 * and runs the matching NetworkAPI method by reflection on a background task. newInstance stores
 * both JSON arrays as argument strings. onCreate parses them into index-keyed maps whose third
 * element is the command text, and onCreateView feeds those texts to an autocomplete box and wires
 * the submit button. A click parses "name" or "name:value" and starts a GetCommandTask or a
 * SetCommandTask; the task shows a readable result and closes the shared progress dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Argument keys under which newInstance stores the get and set command arrays as JSON text for
     * onCreate to parse back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public Button submitButton;
    public String commandsJson;
    public String setCommandsJson;
    public JSONArray getCommands;
    public JSONArray setCommands;
    /**
     * Keyed 0..n-1 in JSON array order; each value is [kind flag, name, command], and onCreateView
     * reads only index 2.
     */
    public Map<Integer, List<String>> getCommandMap;
    public Map<Integer, List<String>> setCommandMap;
    /**
     * Set in onAttach from the host activity and cleared in onDetach.
     */
    public OnFragmentInteractionListener listener;
    public TextView resultView;
    public AutoCompleteTextView commandInput;
    /**
     * Device client taken from MeterController in onCreate and handed to every NetworkAPI instance
     * the tasks build.
     */
    public DeviceClient settings;
    public Context appContext;

    public CommandFragment() {
        // Required empty public constructor
    }


    /**
     * A Bundle carries strings, not JSONArray objects, so both arrays are serialized here and
     * reparsed in onCreate; toString is called on each, so neither argument may be null.
     */
    public static CommandFragment newInstance(JSONArray getcmds, JSONArray setcmds) {
        CommandFragment fragment = new CommandFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, getcmds.toString());
        args.putString(ARG_PARAM2, setcmds.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Tests the first char, then recurses on the rest via substring, returning false once the
     * string is empty. Example: "ab:c" with ':' recurses on "b:c", then ":c", and returns true on
     * the third call. Recursion depth grows with string length.
     */
    public boolean containsChar(String s, char search) {
        if (s.length() == 0) {
            return false;
        } else {
            return s.charAt(0) == search || containsChar(s.substring(1), search);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // The failed cast is rethrown naming the activity, so attaching to a host that lacks
            // the listener interface fails at once.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress dialog shown here is dismissed in a task's onPostExecute, or when the
        // command names no NetworkAPI method.
        appContext = getActivity();
        settings = MeterController.getInstance(getActivity()).getSerialPort();
        MeterController.getInstance(getActivity()).showProgressDialog(getActivity());
        if (getArguments() != null) {
            commandsJson = getArguments().getString(ARG_PARAM1);
            setCommandsJson = getArguments().getString(ARG_PARAM2);
        }
        // The maps are created before parsing, so onCreateView always finds them, possibly empty.
        getCommandMap = new HashMap<Integer, List<String>>();
        setCommandMap = new HashMap<Integer, List<String>>();
        try {
            // The get array is parsed first; if any parse step throws, the catch leaves the maps
            // holding only the entries added before the failure.
            getCommands = new JSONArray(commandsJson);
            setCommands = new JSONArray(setCommandsJson);

            // j always equals i, so keys are contiguous from 0 and onCreateView can fetch them by
            // index 0..size-1.
            for (int i = 0, j = 0; i < getCommands.length(); i++, j++) {
                List<String> command = new ArrayList<String>();
                JSONObject commands = getCommands.getJSONObject(i);

                // The first element marks the kind, "false" for get and "true" for set; nothing in
                // this class reads it.
                command.add("false");
                command.add(commands.optString("name"));
                command.add(commands.optString("command"));

                getCommandMap.put(j, command);
            }
            for (int i = 0, j = 0; i < setCommands.length(); i++, j++) {
                List<String> command = new ArrayList<String>();
                JSONObject commands = setCommands.getJSONObject(i);

                command.add("true");
                command.add(commands.optString("name"));
                command.add(commands.optString("command"));

                setCommandMap.put(j, command);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The user is told of the failure, and the fragment carries on with whatever entries
            // were mapped.
            Toast.makeText(appContext, "json parse exception occur", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_command, container, false);

        // Collects the command text (index 2) of each entry in key order; these arrays serve both
        // as autocomplete entries and as the lists a submitted command is matched against.
        String get_commands[] = new String[getCommandMap.size()];
        for (int i = 0; i < getCommandMap.size(); i++) {
            List<String> cmd = getCommandMap.get(i);
            get_commands[i] = cmd.get(2);
        }

        String set_commands[] = new String[setCommandMap.size()];
        for (int i = 0; i < setCommandMap.size(); i++) {
            List<String> cmd = setCommandMap.get(i);
            set_commands[i] = cmd.get(2);
        }


        submitButton = (Button) view.findViewById(R.id.submitButton);
        resultView = (TextView) view.findViewById(R.id.resultText);
        commandInput = (AutoCompleteTextView) view.findViewById(R.id.commandInput);
        // Final copies so the click listener can read the arrays.
        final String get_commands_final[] = get_commands;
        // Get commands first, then set commands, joined into one array for the dropdown.
        String temp_commands[] = new String[get_commands.length + set_commands.length];
        System.arraycopy(get_commands, 0, temp_commands, 0, get_commands.length);
        System.arraycopy(set_commands, 0, temp_commands, get_commands.length, set_commands.length);
        final String set_commands_final[] = set_commands;
        ArrayAdapter<String> dropdownAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, temp_commands);
        // Suggestions appear after a single typed character.
        commandInput.setThreshold(1);
        commandInput.setAdapter(dropdownAdapter);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turned blue when handling starts and reset at the end of this same synchronous
                // handler.
                submitButton.setBackgroundColor(Color.BLUE);
                String commandValue = commandInput.getEditableText().toString();
                // Counts colons in the input; more than one is rejected with the message at the
                // bottom of this handler.
                Matcher colonMatcher = Pattern.compile(":").matcher(commandValue);
                int j = 0;
                while (colonMatcher.find()) {
                    j++;
                }
                // Clears the previous result before any new message or task output.
                resultView.setText("");
                if (j <= 1) {

                    String command = "", value = "";

                    // With no colon the whole input is the command name, and value stays empty.
                    if (!containsChar(commandValue, ':')) {
                        command = commandValue;
                    } else {
                        try {
                            // Example: "name:5" gives command "name" and value "5". For "name:"
                            // split drops the trailing empty string, so index 1 throws after
                            // command is already set; value stays empty and a later branch may
                            // overwrite this message. ":5" leaves command empty.
                            command = (commandValue.split(":")[0]);
                            value = (commandValue.split(":")[1]);

                        } catch (Exception e) {
                            e.printStackTrace();
                            resultView.setText("enter value after :");
                        }
                    }

                    boolean isGetCommand = false;
                    boolean isSetCommand = false;
                    // An empty command, from empty input or input starting with the colon, skips
                    // all matching.
                    if (command.length() != 0) {
                        for (int i2 = 0; i2 < get_commands_final.length; i2++) {
                            // Get commands are compared with the whole input, so one matches only
                            // when typed with no colon and nothing after it.
                            if (commandValue.equals(get_commands_final[i2])) {
                                isGetCommand = true;
                                break;
                            }
                        }
                        if (isGetCommand == true) {
                            commandInput.setText("");
                            try {

                                MeterController.getInstance(getActivity()).startProgressTimer(6000);
                                // The command text must equal the name of a NetworkAPI method
                                // taking a single MeterAddress; otherwise getDeclaredMethod throws
                                // NoSuchMethodException, handled below.
                                GetCommandTask task = new GetCommandTask(resultView, NetworkAPI.class.getDeclaredMethod(command, MeterAddress.class), MeterAddress.getDefault());
                                task.execute();
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                // No task will run to close the dialog, so it is dismissed here.
                                MeterController.getInstance(getActivity()).dismissProgressDialog();
                                Toast.makeText(getContext(CommandFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getContext(CommandFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int i2 = 0; i2 < set_commands_final.length; i2++) {


                                // Set commands are compared with the part before the colon only.
                                if (command.equals(set_commands_final[i2])) {
                                    isSetCommand = true;
                                    break;
                                }
                            }
                            if (isSetCommand) {
                                // A set command needs a non-empty value after the colon.
                                if (value.length() != 0) {
                                    commandInput.setText("");
                                    try {

                                        MeterController.getInstance(getActivity()).startProgressTimer(6000);
                                        SetCommandTask<Integer> task;
                                        // Set methods are looked up with (MeterAddress, Object)
                                        // parameters, and the value is parsed as a decimal int
                                        // before the task is built, so a non-numeric value throws
                                        // here and no task starts.
                                        task = new SetCommandTask<Integer>(resultView, NetworkAPI.class.getDeclaredMethod(command, MeterAddress.class, Object.class), MeterAddress.getDefault(), Integer.parseInt(value));
                                        task.execute();
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                        MeterController.getInstance(getActivity()).dismissProgressDialog();
                                        Toast.makeText(getContext(CommandFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A non-numeric value throws without a cause
                                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                                        Toast.makeText(getContext(CommandFragment.this), cause.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    resultView.setText("please enter some value for set command after : ");
                                }
                            } else {
                                resultView.setText("please enter command from specified list ");
                            }
                        }
                    } else {
                        resultView.setText("please enter get or set commands ");
                    }
                } else {
                    resultView.setText("please do not contain extra colon(:)");
                }
                // Restores the button's resting colour on every path through the handler.
                submitButton.setBackgroundColor(Color.parseColor("#d28f35"));
            }
        });

        ((RelativeLayout) view.findViewById(R.id.rootLayout)).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN, a tap outside the input's on-screen bounds while it has focus
                // clears focus and hides the soft keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (commandInput.isFocused()) {

                        Rect outRect = new Rect();
                        commandInput.getGlobalVisibleRect(outRect);

                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            commandInput.clearFocus();
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so other handling of it still runs.
                return false;
            }
        });

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        listener = null;
    }

    /**
     * Static accessor used by the inner tasks; it returns the context stored in onCreate, so it is
     * null before onCreate runs.
     */
    public static Context getContext(CommandFragment fragment) {
        return fragment.appContext;
    }

    public static DeviceClient getSettings(CommandFragment fragment) {
        return fragment.settings;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Runs one set command off the main thread: the reflected NetworkAPI method is called with the
     * address and value, and its String result goes to the output view.
     */
    public class SetCommandTask<T> extends AsyncTask<Void, Void, String> {

        public T value;
        public TextView output;
        public Method method;
        public MeterAddress request;

        public SetCommandTask(TextView output, Method method, MeterAddress request, T value) {
            this.method = method;
            this.request = request;
            this.value = value;
            this.output = output;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public String doInBackground(Void... params) {

            // A new NetworkAPI is built for each call from the fragment's device client and
            // context.
            NetworkAPI networkApi = new NetworkAPI(getSettings(CommandFragment.this), getContext(CommandFragment.this));
            try {
                // The invoked method must return a String or null, since the result is cast.
                return (String) method.invoke(networkApi, request, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                // An access failure is logged through the session helper and replaced by a generic
                // message.
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), "unimplemented function", request.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps what the NetworkAPI method threw; its cause's
                // message is logged and becomes the shown result.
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
            try {
                // Maps three special results to readable text: null, the literal "?", and an empty
                // or whitespace-only string; any other result is shown unchanged.
                if (result == null) {
                    result = "null value";
                } else if (result.equals("?")) {
                    result = "Command is not implemented.";
                } else if (result.trim().equals("")) {
                    result = "no result";
                }
            } catch (Exception e) {
                output.setText(result);
                e.printStackTrace();
            }


            output.setText(result);
            // Closes the shared progress dialog only if one exists and is still showing.
            if (MeterController.getInstance(getContext(CommandFragment.this)).progressDialog != null) {
                if (MeterController.getInstance(getContext(CommandFragment.this)).progressDialog.isShowing())
                    MeterController.getInstance(getContext(CommandFragment.this)).progressDialog.dismiss();
            }
        }
    }

    /**
     * Same flow as SetCommandTask, except the reflected method takes only the address.
     */
    public class GetCommandTask extends AsyncTask<Void, Void, String> {


        public TextView output;
        public Method method;
        public MeterAddress request;

        public GetCommandTask(TextView output, Method method, MeterAddress request) {
            this.method = method;
            this.request = request;
            this.output = output;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        public String doInBackground(Void... params) {

            NetworkAPI networkApi = new NetworkAPI(getSettings(CommandFragment.this), getContext(CommandFragment.this));
            try {
                // The single-argument method must also return a String or null.
                return (String) method.invoke(networkApi, request);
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
            try {
                if (result == null) {
                    result = "null value";
                } else if (result.equals("?")) {
                    result = "Command is not implemented.";
                } else if (result.trim().equals("")) {
                    result = "no result";
                }
            } catch (Exception e) {
                output.setText(result);
                e.printStackTrace();
            }


            output.setText(result);
            if (MeterController.getInstance(getContext(CommandFragment.this)).progressDialog != null) {
                if (MeterController.getInstance(getContext(CommandFragment.this)).progressDialog.isShowing())
                    MeterController.getInstance(getContext(CommandFragment.this)).progressDialog.dismiss();
            }
        }
    }


    /**
     * Declares no methods; onAttach only checks that the host activity implements it.
     */
    public interface OnFragmentInteractionListener {
    }

}
