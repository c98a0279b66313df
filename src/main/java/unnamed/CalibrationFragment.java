/*
 * A fragment that reads and writes a meter's calibration settings by calling NetworkAPI methods
 * whose names come from JSON data. onCreate decodes the two JSON arrays passed through newInstance
 * into commandMap. onCreateView then takes entries 0 and 1 as the get and set commands and wires
 * three buttons to them. Each button starts an AsyncTask that invokes the chosen method by
 * reflection off the main thread and writes the reply into that button's status TextView. After a
 * successful set, the address field is moved on to the next address and saved to shared
 * preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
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

public class CalibrationFragment extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * Keys under which newInstance stores the two arrays as JSON text and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Raw JSON text of the two command arrays as read from the arguments; firstList and secondList
     * hold the parsed forms.
     */
    public String firstJson;
    public String secondJson;
    public JSONArray firstList;
    public JSONArray secondList;

    /**
     * Client obtained from MeterController in onCreate and handed to every NetworkAPI instance the
     * tasks create, through settingsOf.
     */
    public DeviceClient settings;
    public Context hostContext;
    /**
     * Keyed by a running index over both arrays; each value is [flag, name, command], with flag
     * "false" for objects from the first array and "true" for the second. For example, two objects
     * in the first array and one in the second give keys 0 and 1 flagged "false" and key 2 flagged
     * "true".
     */
    public Map<Integer, List<String>> commandMap;
    public TextInputEditText addressField,networkField,channelField;
    public Button updateAddressButton, setAllButton, getAllButton;
    public OnFragmentInteractionListener listener;

    /**
     * The arrays are carried as strings because a Bundle cannot hold a JSONArray, and onCreate
     * parses them again.
     */
    public static CalibrationFragment newInstance(JSONArray first, JSONArray second) {
        CalibrationFragment fragment = new CalibrationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, first.toString());
        args.putString(ARG_PARAM2, second.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public CalibrationFragment() {
        // Required empty public constructor
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, or attaching fails with a
     * ClassCastException that names the activity; onDetach clears the reference.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as hostContext so the inner tasks and click listeners can reach it
        // through contextOf.
        hostContext = getActivity();
        settings = MeterController.getInstance(getActivity()).getSerialPort();
        // The dialog shown here is dismissed in either task's onPostExecute, when it is still
        // showing.
        MeterController.getInstance(hostContext).showProgressDialog(getActivity());
        // Arguments exist only when the fragment was built through newInstance.
        if (getArguments() != null) {
            firstJson = getArguments().getString(ARG_PARAM1);
            secondJson = getArguments().getString(ARG_PARAM2);
        }
        commandMap = new HashMap<Integer, List<String>>();
        try {
            firstList = new JSONArray(firstJson);
            secondList = new JSONArray(secondJson);
            // l and j index the first and second arrays, while k keeps counting across both, so
            // keys are unique and run from 0 without gaps.
            int l = 0,k = 0,j = 0;
            while (l < firstList.length()) {
                List<String> commandList = new ArrayList<String>();
                JSONObject c = firstList.getJSONObject(l);
                commandList.add("false");
                // optString yields an empty string when "name" or "command" is absent, so such an
                // object still adds an entry instead of throwing.
                commandList.add(c.optString("name"));
                commandList.add(c.optString("command"));
                commandMap.put(k,commandList);
                l++;
                k++;
            }
            while (j < secondList.length()) {
                List<String> commandList = new ArrayList<String>();
                JSONObject c = secondList.getJSONObject(j);
                commandList.add("true");
                commandList.add(c.optString("name"));
                commandList.add(c.optString("command"));
                commandMap.put(k,commandList);
                j++;
                k++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calibration_layout, container, false);
        // Key 0 supplies the get command and key 1 the set command, so with a first array of at
        // least two objects both come from it. With fewer than two entries in the map,
        // commandMap.get returns null here and the next call throws.
        final List<String> getMap = commandMap.get(0);
        final String getName = getMap.get(1);
        final String getCommand = getMap.get(2);
        System.out.println("get calibration: "+getName+":"+getCommand);
        final List<String> setMap = commandMap.get(1);
        final String setName = setMap.get(1);
        final String setCommand = setMap.get(2);
        System.out.println("set calibration: "+setName+":"+setCommand);
        //Update Address.
        addressField = (TextInputEditText) view.findViewById(R.id.addressInput);
        addressField.setHint("Address");
        addressField.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_NORMAL);
        // Prefilled with the address MeterController currently holds; a successful Set All later
        // overwrites it with the next address.
        addressField.setText(MeterController.getInstance(hostContext).getAddress());
        updateAddressButton = (Button) view.findViewById(R.id.updateAddressButton);
        updateAddressButton.setText("Update Address");
        final TextView addressStatus = (TextView) view.findViewById(R.id.updateAddressStatus);
        addressStatus.setText("");
        updateAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Sends the fixed getCalibrationSet3pAddress method, which takes only a
                    // MeterAddress, for the default meter; the reply goes into addressStatus.
                    MeterController.getInstance(contextOf(CalibrationFragment.this)).startProgressTimer(8000);
                    Method method = NetworkAPI.class.getDeclaredMethod("getCalibrationSet3pAddress", MeterAddress.class);
                    new CommandTask(addressStatus, method, MeterAddress.getDefault()).execute();
                }
                catch(NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(CalibrationFragment.this),
                            "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    String error = e.getCause()
                            .getMessage();
                    Toast.makeText(contextOf(CalibrationFragment.this), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        //Network and Channel values are given for Set All Calibration.
        networkField = (TextInputEditText) view.findViewById(R.id.networkInput);
        networkField.setHint("Network");
        // Network and channel both start at "2" and must hold integers before Set All sends
        // anything.
        networkField.setText("2");
        networkField.setInputType(InputType.TYPE_CLASS_NUMBER);
        channelField = (TextInputEditText) view.findViewById(R.id.channelInput);
        channelField.setHint("Channel");
        channelField.setText("2");
        channelField.setInputType(InputType.TYPE_CLASS_NUMBER);
        //Set All Calibration.
        setAllButton = (Button) view.findViewById(R.id.setAllButton);
        setAllButton.setText("Set All");
        final TextView setAllStatus = (TextView) view.findViewById(R.id.setAllStatus);
        setAllStatus.setText("");
        setAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: network empty, network not an integer, channel empty,
                // channel not an integer, address empty. Only the first failing check shows a
                // toast, and nothing is sent.
                if (networkField.getEditableText().toString().equals("")) {
                    Toast.makeText(contextOf(CalibrationFragment.this),
                            "Please enter Network Integer Value.", Toast.LENGTH_SHORT).show();
                }
                else if(!ReportUtils.isInteger(networkField.getEditableText().toString())) {
                    Toast.makeText(contextOf(CalibrationFragment.this),
                            "Please enter Network Integer Value.", Toast.LENGTH_SHORT).show();
                }
                else if (channelField.getEditableText().toString().equals("")) {
                    Toast.makeText(contextOf(CalibrationFragment.this),
                            "Please enter Channel Integer Value.", Toast.LENGTH_SHORT).show();
                }
                else if(!ReportUtils.isInteger(channelField.getEditableText().toString())) {
                    Toast.makeText(contextOf(CalibrationFragment.this),
                            "Please enter Channel Integer Value.", Toast.LENGTH_SHORT).show();
                }
                else if (addressField.getEditableText().toString().equals("")) {
                    Toast.makeText(contextOf(CalibrationFragment.this), "Please enter string in defined format.", Toast.LENGTH_SHORT).show();
                } else {
                    //Hide the Keyboard after clicking on Button.
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    try {
                        MeterController.getInstance(contextOf(CalibrationFragment.this)).startProgressTimer(8000);
                        // The set method must declare exactly (MeterAddress, Object, Object,
                        // Object). The address goes in as a String and network and channel as
                        // Integers from parseInt, so T is inferred as a common supertype of String
                        // and Integer.
                        Method method = NetworkAPI.class.getDeclaredMethod(setCommand, MeterAddress.class, Object.class, Object.class, Object.class);
                        new SetAllTask<>(setAllStatus, method, MeterAddress.getDefault(),
                                addressField.getEditableText().toString(),
                                Integer.parseInt(networkField.getEditableText().toString()),
                                Integer.parseInt(channelField.getEditableText().toString())).execute();
                    }
                    catch(NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(contextOf(CalibrationFragment.this),
                                "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        String error = e.getCause()
                                .getMessage();
                        Toast.makeText(contextOf(CalibrationFragment.this), error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //Get All Calibration.
        getAllButton = (Button) view.findViewById(R.id.getAllButton);
        getAllButton.setText("Get All");
        final TextView getAllStatus = (TextView) view.findViewById(R.id.getAllStatus);
        getAllStatus.setText("");
        getAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Get All passes 6000 to the progress timer, while the address and set actions
                    // pass 8000.
                    MeterController.getInstance(contextOf(CalibrationFragment.this)).startProgressTimer(6000);
                    Method method = NetworkAPI.class.getDeclaredMethod(getCommand, MeterAddress.class);
                    new CommandTask(getAllStatus,method, MeterAddress.getDefault()).execute();
                }
                catch(NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(contextOf(CalibrationFragment.this),
                            "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    String error = e.getCause()
                            .getMessage();
                    Toast.makeText(contextOf(CalibrationFragment.this), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

    }
    /**
     * Static accessors used by the inner tasks and listeners; both return values captured in
     * onCreate, so they are only meaningful after it has run.
     */
    public static Context contextOf(CalibrationFragment calibrationFragment) {
        return calibrationFragment.hostContext;
    }
    public static DeviceClient settingsOf(CalibrationFragment calibrationFragment) {
        return calibrationFragment.settings;
    }
    /**
     * Runs a NetworkAPI method that takes a single MeterAddress on a background thread and shows
     * its String result in output.
     */
    public class CommandTask extends AsyncTask<Void, Void, String>{
        public MeterAddress meter;
        public Method targetMethod;
        public TextView output;
        public CommandTask(TextView output,Method targetMethod, MeterAddress meter) {
            this.targetMethod = targetMethod;
            this.meter = meter;
            this.output = output;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            // A new NetworkAPI is built for each run from the shared client and the host context.
            NetworkAPI api = new NetworkAPI(settingsOf(CalibrationFragment.this), contextOf(CalibrationFragment.this));
            try {
                // The invoked method must return a String, or the cast fails and the generic
                // Exception branch handles it.
                return (String)targetMethod.invoke(api, meter);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(contextOf(CalibrationFragment.this)).sessionHelper
                        .writeLog(targetMethod.getName(), "unimplemented function", meter.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                MeterController.getInstance(contextOf(CalibrationFragment.this)).sessionHelper
                        .writeLog(targetMethod.getName(),
                                e.getCause().getMessage(), meter.toString(), true);
                return e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(contextOf(CalibrationFragment.this)).sessionHelper
                        .writeLog(targetMethod.getName(), e.getCause() != null ? e.getCause().getMessage() : e.toString(), meter.toString(), true);
                return e.getCause() != null ? e.getCause().getMessage() : e.toString();
            }

        }
        @Override
        public void onPostExecute(String result) {
            // A reply of exactly "?" is shown as a not-implemented message instead.
            if (result.equals("?")) {
                result = "Command is not implemented.";
            }
            output.setText(result);
            // The dialog is checked for presence and visibility before being dismissed.
            if (MeterController.getInstance(contextOf(CalibrationFragment.this)).progressDialog != null
                    && MeterController.getInstance(contextOf(CalibrationFragment.this)).progressDialog
                    .isShowing())
                MeterController.getInstance(contextOf(CalibrationFragment.this)).progressDialog.dismiss();
        }
    }
    /**
     * Same flow as CommandTask, but it invokes a four-argument set method with the meter, address,
     * network and channel. On success it also advances the address and may store the meter's data.
     */
    public class SetAllTask<T> extends AsyncTask<Void, Void, String>{
        public MeterAddress meter;
        public T address;
        public T network;
        public T channel;
        public Method targetMethod;
        public TextView output;
        public SetAllTask(TextView output, Method targetMethod, MeterAddress meter, T address, T network,
                   T channel) {
            this.targetMethod = targetMethod;
            this.meter = meter;
            this.address = address;
            this.network = network;
            this.channel = channel;
            this.output = output;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            NetworkAPI api = new NetworkAPI(settingsOf(CalibrationFragment.this), contextOf(CalibrationFragment.this));
            try {
                return (String)targetMethod.invoke(api, meter, address, network, channel);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(contextOf(CalibrationFragment.this)).sessionHelper
                        .writeLog(targetMethod.getName(), "unimplemented function", meter.toString(), true);
                return "System Error. Contact admin.";

            }catch (InvocationTargetException e) {
                e.printStackTrace();
                MeterController.getInstance(contextOf(CalibrationFragment.this)).sessionHelper
                        .writeLog(targetMethod.getName(),
                                e.getCause().getMessage(),
                                meter.toString(), true);
                return e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(contextOf(CalibrationFragment.this)).sessionHelper
                        .writeLog(targetMethod.getName(), e.getCause() != null ? e.getCause().getMessage() : e.toString(),
                                meter.toString(), true);
                return e.getCause() != null ? e.getCause().getMessage() : e.toString();
            }

        }
        @Override
        public void onPostExecute(String result) {
            if (result.equals("?")) {
                result = "Command is not implemented.";
            }
            String[] response = result.split(System.getProperty("line.separator"));
            if(response[0].equals(address.toString())) {
                output.setText("Meter Address: "+ response[0]
                        +"\nNetwork: "+response[1]
                        +"\nChannel: "+response[2]);
                if (address.toString().contains(".")) {
                    String[] StrA = address.toString().split("\\.");
                    for(int i=0;i<StrA.length;i++){
                        System.out.println("A:"+StrA[i]);
                    }
                    int nextAddress = 0;
                    nextAddress = Integer.parseInt(StrA[3]) + 1;
                    System.out.println("next address: "+nextAddress);
                    if (nextAddress != 255) {
                        addressField.setText(StrA[0] + "." + StrA[1] + "." + StrA[2] + "." + nextAddress);
                    } else {
                        if (Integer.parseInt(StrA[2]) != 254) {
                            addressField.setText(StrA[0] + "." + StrA[1] + "." +
                                    (Integer.parseInt(StrA[2]) + 1) + ".1");
                        } else {
                            if (Integer.parseInt(StrA[1]) != 254) {
                                addressField.setText(StrA[0] + "." + (Integer.parseInt(StrA[1]) + 1) + ".1" + ".1");
                            } else {
                                if (Integer.parseInt(StrA[0]) != 254) {
                                    addressField.setText((Integer.parseInt(StrA[0]) + 1) + ".1" + ".1" + ".1");
                                }
                            }
                        }
                    }
                }else {
                    // A plain number is incremented up to 254, and 254 wraps to 1. For example, 5
                    // becomes 6.
                    System.out.println("Address:"+address.toString());
                    if (Integer.parseInt(address.toString()) != 254) {
                        addressField.setText("" + (Integer.parseInt(address.toString()) + 1));
                    } else {
                        addressField.setText("1");
                    }
                }
                // Saves whatever the field now holds under "address", which is the advanced value
                // or the unchanged one in the all-254 case. commit writes it synchronously on the
                // main thread.
                SharedPreferences pref = contextOf(CalibrationFragment.this)
                        .getSharedPreferences("MyPrefs",
                                Context.MODE_MULTI_PROCESS + Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("address", addressField.getEditableText().toString());
                editor.commit();
                if (response.length == 5) {
                    MeterDatabaseHelper meterDatabaseHelper = new MeterDatabaseHelper(contextOf(CalibrationFragment.this));
                    meterDatabaseHelper.insertMeterData(MeterController.getInstance(contextOf(CalibrationFragment.this)).getDcuSiteId(),
                            response[0],
                            Integer.parseInt(response[1]),
                            Integer.parseInt(response[2]),
                            Integer.parseInt(response[3]),
                            response[4]);
                }
            } else {
                // Any reply whose first line does not match the address, including error messages,
                // is shown as it stands.
                output.setText(result);
            }
            if (MeterController.getInstance(contextOf(CalibrationFragment.this)).progressDialog != null
                    && MeterController.getInstance(contextOf(CalibrationFragment.this)).progressDialog
                    .isShowing())
                MeterController.getInstance(contextOf(CalibrationFragment.this)).progressDialog.dismiss();
        }
    }
    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
