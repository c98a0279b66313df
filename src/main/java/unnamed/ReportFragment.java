/*
 * Shows four meter report buttons whose labels come from two JSON command arrays passed in the
 * fragment arguments. Each click looks up a NetworkAPI method by name through reflection and runs
 * it in a ReportTask off the main thread. The returned string is written into the matching result
 * TextView. Data flows from newInstance, which stores the arrays as strings, to onCreate, which
 * parses them into commandMap, to onCreateView, which binds buttons by command name, and on to the
 * click handlers. The MeterController singleton supplies the serial data source and the progress
 * dialogs shared by all four buttons.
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

public class ReportFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public String firstJson;
    public String secondJson;
    public Button instantReportButton;
    public Button billReportButton;
    public Button loadSurveyButton;
    public Button tamperLogButton;
    public Context hostContext;
    public TextView instantResultView;
    public TextView billResultView;
    public TextView loadSurveyResultView;
    public TextView tamperLogResultView;
    public Spinner rangeSpinner;
    public OnReportListener listener;
    public JSONArray firstArray;
    public JSONArray secondArray;
    public Map<Integer, List<String>> commandMap;
    public DeviceClient dataSource;

    /**
     * A Bundle holds the arrays as JSON strings, and onCreate parses them back. Each array element
     * is expected to carry "name" and "command" fields.
     */
    public static ReportFragment newInstance(JSONArray firstArray, JSONArray secondArray) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, firstArray.toString());
        args.putString(ARG_PARAM2, secondArray.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public ReportFragment() { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnReportListener. Otherwise attaching fails with a
            // rethrown ClassCastException that names the activity.
            listener = (OnReportListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = getActivity();
        // The data source is captured once here. ReportTask reads it later through getDataSource
        // when it builds its NetworkAPI.
        dataSource = MeterController.getInstance(getActivity()).getSerialPort();
        MeterController.getInstance(getActivity()).showProgressDialog(getActivity());
        if (getArguments() != null) {
            firstJson = getArguments().getString(ARG_PARAM1);
            secondJson = getArguments().getString(ARG_PARAM2);
        }

        commandMap = new HashMap<>();
        // keyCounter keeps running across both loops, so the keys are 0..n-1 with no gaps, and
        // onCreateView can fetch entries by index up to size. For example, 3 entries in the first
        // array and 2 in the second give keys 0-2 flagged "false" and keys 3-4 flagged "true".
        int keyCounter = 0;
        List<String> list;

        try {
            firstArray = new JSONArray(firstJson);
            secondArray = new JSONArray(secondJson);

            for (int i = 0; i < firstArray.length(); i++) {
                list = new ArrayList<>();
                JSONObject commandJSON = firstArray.getJSONObject(i);

                // Each list holds the flag at index 0, the button label at index 1 and the command
                // at index 2. optString yields "" when a field is absent.
                list.add("false");
                list.add(commandJSON.optString("name"));
                list.add(commandJSON.optString("command"));

                commandMap.put(keyCounter++, list);
            }

            for (int i = 0; i < secondArray.length(); i++) {
                list = new ArrayList<>();
                JSONObject commandJSON = secondArray.getJSONObject(i);

                list.add("true");
                list.add(commandJSON.optString("name"));
                list.add(commandJSON.optString("command"));

                commandMap.put(keyCounter++, list);
            }
        } catch (JSONException jse) {
            // On a parse error, entries added before the failure stay in the map.
            jse.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_fragment, container, false);
        rangeSpinner = view.findViewById(R.id.rangeSpinner);
        // The selected label text, such as "10-60 A", becomes the second argument of every report
        // call.
        String[] ranges = new String[] {"5-30 A", "10-60 A"};
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(hostContext, android.R.layout.simple_expandable_list_item_1, ranges);
        rangeSpinner.setAdapter(spinnerAdapter);

        for (int i = 0; i < commandMap.size(); i++) {
            List<String> buttonList = commandMap.get(i);
            String jsonFlag = buttonList.get(0);
            String buttonName = buttonList.get(1);
            String buttonCommand = buttonList.get(2);
            // The command string picks which of the four fixed button and result-view pairs gets
            // this label. Unrecognised commands are ignored, and if a command repeats, the later
            // label wins.
            switch (buttonCommand) {
                case "saveInstantDataReport":
                    instantReportButton = view.findViewById(R.id.instantReportButton);
                    instantReportButton.setText(buttonName);
                    instantResultView = view.findViewById(R.id.instantReportResult);
                    break;
                case "saveBillReport":
                    billReportButton = view.findViewById(R.id.billReportButton);
                    billReportButton.setText(buttonName);
                    billResultView = view.findViewById(R.id.billReportResult);
                    break;
                case "saveLoadSurveyReport":
                    loadSurveyButton = view.findViewById(R.id.loadSurveyReportButton);
                    loadSurveyButton.setText(buttonName);
                    loadSurveyResultView = view.findViewById(R.id.loadSurveyReportResult);
                    break;
                case "saveTamperLogReport":
                    tamperLogButton = view.findViewById(R.id.tamperLogReportButton);
                    tamperLogButton.setText(buttonName);
                    tamperLogResultView = view.findViewById(R.id.tamperLogReportResult);
                    break;
            }
        }

        // Every button follows the same sequence: it disables itself, opens the fetch dialog with
        // a maximum of 100 in indefinite mode, resolves its report method and starts a ReportTask.
        // The button is enabled again in onPostExecute.
        instantReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    instantReportButton.setEnabled(false);
                    MeterController.getInstance(getActivity()).showFetchDialog(100, getHostContext(ReportFragment.this));
                    MeterController.getInstance(getActivity()).startIndefiniteProgress();

                    // The method is looked up by name with the signature (MeterAddress, Object).
                    // The selected range label, such as "5-30 A", is passed as the Object
                    // argument.
                    Method method = NetworkAPI.class.getDeclaredMethod("saveInstantReportMaxwell", MeterAddress.class, Object.class);
                    new ReportTask<>(rangeSpinner.getSelectedItem().toString(), instantResultView, method, MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException nsme) {
                    nsme.printStackTrace();
                    Toast.makeText(getHostContext(ReportFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getHostContext(ReportFragment.this), ex.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        billReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    billReportButton.setEnabled(false);
                    MeterController.getInstance(getActivity()).showFetchDialog(100, getHostContext(ReportFragment.this));
                    MeterController.getInstance(getActivity()).startIndefiniteProgress();

                    // Same sequence as the instant report, with the bill report method and the
                    // bill result view.
                    Method method = NetworkAPI.class.getDeclaredMethod("saveBillReportMaxwell", MeterAddress.class, Object.class);
                    new ReportTask<>(rangeSpinner.getSelectedItem().toString(), billResultView, method, MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException nsme) {
                    nsme.printStackTrace();
                    Toast.makeText(getHostContext(ReportFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getHostContext(ReportFragment.this), ex.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        loadSurveyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    loadSurveyButton.setEnabled(false);
                    MeterController.getInstance(getActivity()).showFetchDialog(100, getHostContext(ReportFragment.this));
                    MeterController.getInstance(getActivity()).startIndefiniteProgress();

                    Method method = NetworkAPI.class.getDeclaredMethod("saveLoadSurveyReportMaxwell", MeterAddress.class, Object.class);
                    new ReportTask<>(rangeSpinner.getSelectedItem().toString(), loadSurveyResultView, method, MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException nsme) {
                    nsme.printStackTrace();
                    Toast.makeText(getHostContext(ReportFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getHostContext(ReportFragment.this), ex.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tamperLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    tamperLogButton.setEnabled(false);
                    MeterController.getInstance(getActivity()).showFetchDialog(100, getHostContext(ReportFragment.this));
                    MeterController.getInstance(getActivity()).startIndefiniteProgress();

                    Method method = NetworkAPI.class.getDeclaredMethod("saveTamperLogReportMaxwell", MeterAddress.class, Object.class);
                    new ReportTask<>(rangeSpinner.getSelectedItem().toString(), tamperLogResultView, method, MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException nsme) {
                    nsme.printStackTrace();
                    Toast.makeText(getHostContext(ReportFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getHostContext(ReportFragment.this), ex.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return  view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * These static accessors let the inner ReportTask reach the fragment's context and data source
     * through ReportFragment.this.
     */
    public static Context getHostContext(ReportFragment report) {
        return report.hostContext;
    }

    public static DeviceClient getDataSource(ReportFragment report) {
        return report.dataSource;
    }

    /**
     * Runs one reflected report method in the background. T is the type of the value passed as the
     * method's second argument, the range label at every call site here.
     */
    public class ReportTask<T> extends AsyncTask<Void, Void, String> {
        public Method method;
        public T input;
        public MeterAddress argument;
        public TextView resultView;

        public ReportTask(T input, TextView view, Method method, MeterAddress argument) {
            this.method = method;
            this.argument = argument;
            this.resultView = view;
            this.input = input;
        }

        @Override
        public String doInBackground(Void... voids) {
            // A new NetworkAPI is built for each task from the captured data source and host
            // context.
            NetworkAPI network = new NetworkAPI(getDataSource(ReportFragment.this), getHostContext(ReportFragment.this));
            String data = "";

            try {
                // The return value is cast to String. Each failure path sets data to a message and
                // writes a log entry with the method name, that message and the address. An
                // IllegalAccessException gives a fixed message, an InvocationTargetException gives
                // the message of the exception thrown inside the report method, and anything else
                // gives its cause's message or, without a cause, its own toString.
                data = (String)method.invoke(network, argument, input);
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
                data = "System Error. Contact admin.";

                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), "unimplemented function", argument.toString(), true);
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
                data = ite.getCause().getMessage();

                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), ite.getCause().getMessage(), argument.toString(), true);
            } catch (Exception ex) {
                ex.printStackTrace();
                data = ex.getCause() != null ? ex.getCause().getMessage() : ex.toString();

                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), data, argument.toString(), true);
            }

            return data;
        }

        @Override
        public void onPostExecute(String aVoid) {
            try {
                // Special results become readable text: null becomes "null value", "?" becomes
                // "Command is not implemented.", and an all-whitespace string such as "  " trims
                // to "" and becomes "empty".
                if (aVoid == null) {
                    aVoid = "null value";
                } else if (aVoid.equals("?")) {
                    aVoid = "Command is not implemented.";
                } else if (aVoid.trim().equals("")) {
                    aVoid = "empty";
                }
            } catch (Exception ex) {
                resultView.setText(aVoid);
                ex.printStackTrace();
            }

            resultView.setText(aVoid);
            // All four buttons are re-enabled, not just the one that started this task.
            instantReportButton.setEnabled(true);
            tamperLogButton.setEnabled(true);
            loadSurveyButton.setEnabled(true);
            billReportButton.setEnabled(true);
            // The bar is pushed by 100, reset to 0 and the shared dialog is cancelled, which
            // closes the dialog opened by the click handler.
            MeterController.getInstance(getActivity()).progressDialog.incrementProgressBy(100);
            MeterController.getInstance(getActivity()).progressDialog.setProgress(0);
            MeterController.getInstance(getActivity()).progressDialog.cancel();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();


        }
    }

    /**
     * This interface has no methods; onAttach requires the host activity to implement it.
     */
    public interface OnReportListener { }
}
