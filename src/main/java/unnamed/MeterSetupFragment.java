/*
 * Shows a meter setup screen with address, network and channel inputs and Set All and Get All
 * buttons, driven by two JSON arrays of commands passed in as argument strings. onCreate parses
 * both arrays into commandMap. onCreateView takes the command strings of entries 0 and 1 as the
 * names of NetworkAPI methods and looks them up by reflection. Each button starts an AsyncTask
 * that builds a NetworkAPI from the shared client and context, invokes the method off the main
 * thread, shows the reply and closes MeterController's progress dialog. A confirmed Set All
 * advances the address field, saves it to preferences and can record the meter in the database.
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MeterSetupFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MeterSetupFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle keys: the first holds the commands JSON text and the second the settings JSON text;
     * newInstance writes them and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public TextInputEditText addressField;
    public TextInputEditText networkField;
    public TextInputEditText channelField;

    public Button setAllButton;
    public Button getAllButton;

    /**
     * Set in onAttach and cleared in onDetach; no other code in this class reads it.
     */
    public MeterSetupFragment.FragmentInteractionListener listener;

    /**
     * Raw JSON text copied from the arguments, parsed into the commands and settings arrays in
     * onCreate.
     */
    public String commandsText;
    public String settingsText;
    public JSONArray commands;
    public JSONArray settings;
    /**
     * Keys run from 0 over the commands and then the settings; each value is a three-item list of
     * an access flag ("false" or "true"), the name and the command string.
     */
    public Map<Integer,List<String>> commandMap;
    /**
     * Both are captured in onCreate, and each task passes them to a new NetworkAPI; client is the
     * serial port that MeterController returns.
     */
    public Context context;
    public DeviceClient client;
    public MeterSetupFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of this fragment.
     */
    public static MeterSetupFragment newInstance(JSONArray commandsData,JSONArray settingsData) {
        // A JSONArray cannot be put in a Bundle directly, so each array is stored as its JSON text
        // and parsed again in onCreate.
        MeterSetupFragment fragment = new MeterSetupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, commandsData.toString());
        args.putString(ARG_PARAM2,settingsData.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity1) {
        super.onAttach(activity1);
        try {
            // Fails at attach time with a descriptive ClassCastException when the host activity
            // does not implement FragmentInteractionListener.
            listener = (MeterSetupFragment.FragmentInteractionListener) activity1;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity1.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.client = MeterController.getInstance(this.context).getSerialPort();
        // The progress dialog shown here is dismissed only in a task's onPostExecute, after a
        // button has been pressed.
        MeterController.getInstance(this.context).showProgressDialog(getActivity());
        if (getArguments() != null) {
            commandsText = getArguments().getString(ARG_PARAM1);
            settingsText = getArguments().getString(ARG_PARAM2);

        }
        this.commandMap = new HashMap<>();
        List mapList;

            try {
                this.commands = new JSONArray(commandsText);
                this.settings = new JSONArray(settingsText);
                // k keeps counting across both loops, so settings keys follow the command keys:
                // with 2 commands and 3 settings, the commands get keys 0 and 1 and the settings
                // get keys 2 to 4.
                int k=0;
                for(int i=0;i<this.commands.length();i++,k++){
                    mapList = new ArrayList();
                    JSONObject obj = this.commands.getJSONObject(i);
                    // The commands array gets the flag "false" and the settings array gets "true";
                    // within this class the flag is stored but never read.
                    mapList.add("false"); //access flag
                    mapList.add(obj.optString("name"));
                    mapList.add(obj.optString("command"));

                    commandMap.put(k,mapList);
                }

                for(int i=0;i<this.settings.length();i++,k++){
                    mapList = new ArrayList();
                    JSONObject obj = this.settings.getJSONObject(i);
                    mapList.add("true"); //access flag
                    mapList.add(obj.optString("name"));
                    mapList.add(obj.optString("command"));

                    commandMap.put(k,mapList);
                }
            } catch (JSONException e) {
                // On malformed JSON, entries added before the failure stay in commandMap, and
                // onCreateView still needs keys 0 and 1 to be present.
                e.printStackTrace();
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_meter_setup, container, false);
        // Entry 0 names the getter and entry 1 the setter; index 1 of each list is the display
        // name and index 2 is the NetworkAPI method name used for reflection.
        List<String> commands = this.commandMap.get(0);
        String getCalibrationCommandName = commands.get(1);
        String getCalibrationCommand = commands.get(2);

        System.out.println("get calibration: "+getCalibrationCommandName+":"+getCalibrationCommand);

        commands = this.commandMap.get(1);
        String setCalibrationCommandName = commands.get(1);
        String setCalibrationCommand = commands.get(2);
        System.out.println("set calibration: "+setCalibrationCommandName+":"+setCalibrationCommand);

        this.addressField = (TextInputEditText) view.findViewById(R.id.addressInput);
        this.addressField.setHint("Address");
        addressField.setInputType(InputType.TYPE_CLASS_TEXT);
        // The address field is pre-filled from MeterController, and Set All later replaces it with
        // the next address.
        this.addressField.setText(MeterController.getInstance(this.context).getAddress());

        this.networkField = (TextInputEditText) view.findViewById(R.id.networkInput);
        this.networkField.setHint("Network");
        // Network and channel default to 2 and accept digits only.
        this.networkField.setText("2");
        this.networkField.setInputType(InputType.TYPE_CLASS_NUMBER);

        this.channelField = (TextInputEditText) view.findViewById(R.id.channelInput);
        this.channelField.setHint("Channel");
        this.channelField.setText("2");
        this.channelField.setInputType(InputType.TYPE_CLASS_NUMBER);

        this.setAllButton = (Button) view.findViewById(R.id.setAllButton);
        this.setAllButton.setText("Set All");
        final TextView setAllOutput = (TextView) view.findViewById(R.id.setAllOutput);
        setAllOutput.setText("");
        setAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network, then channel, are checked for non-empty integer text, then the address
                // for non-empty text; the first failing check shows its own toast and nothing is
                // sent.
                if(!networkField.getEditableText().toString().equals("") && ReportUtils.isInteger(networkField.getEditableText().toString())) {
                    if(!channelField.getEditableText().toString().equals("") && ReportUtils.isInteger(channelField.getEditableText().toString())) {
                        if (!addressField.getEditableText().toString().equals("")) {
                            // Hides the soft keyboard so the output text view is visible while the
                            // task runs.
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            try {
                                MeterController.getInstance(context).startProgressTimer(8000);
                                // getDeclaredMethod needs NetworkAPI to declare a method with
                                // exactly this name and the parameters (MeterAddress, Object,
                                // Object, Object); the address goes in as text, while network and
                                // channel go in as parsed Integers.
                                new SetAllTask<>(setAllOutput,
                                        NetworkAPI.class.getDeclaredMethod(setCalibrationCommand, MeterAddress.class, Object.class, Object.class, Object.class),
                                        MeterAddress.getDefault(),
                                        addressField.getEditableText().toString(),
                                        Integer.parseInt(networkField.getEditableText().toString()),
                                        Integer.parseInt(channelField.getEditableText().toString())
                                ).execute();
                            } catch (NoSuchMethodException e) {
                                // Reached when no NetworkAPI method matches the configured name
                                // and signature, which means the command JSON and NetworkAPI
                                // disagree.
                                e.printStackTrace();
                                Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any other failure while starting the task shows the message of
                                // its cause.
                                Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Please enter string in defined format.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Please enter Channel Integer Value.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please enter Network Integer Value.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        this.getAllButton = (Button) view.findViewById(R.id.getAllButton);
        this.getAllButton.setText("Get All");
        final TextView getAllOutput = (TextView) view.findViewById(R.id.getAllOutput);
        getAllOutput.setText("");
        getAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(context).startProgressTimer(6000);
                    // Looks up a method that takes only a MeterAddress, named by entry 0; none of
                    // the input fields is read.
                    new GetAllTask(getAllOutput,
                            NetworkAPI.class.getDeclaredMethod(getCalibrationCommand, MeterAddress.class),
                            MeterAddress.getDefault()
                    ).execute();
                } catch (NoSuchMethodException e){
                    e.printStackTrace();
                    Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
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
     * Declares no methods; the host only needs to implement it to pass the check in onAttach.
     */
    public interface FragmentInteractionListener {
    }

    /**
     * Runs the reflected getter on a background thread and writes its String reply into output on
     * the main thread.
     */
    public class GetAllTask extends AsyncTask<Void, Void, String> {

        public Method method;
        public TextView output;
        public MeterAddress request;

        public GetAllTask(TextView output, Method method, MeterAddress request) {
            this.method = method;
            this.request = request;
            this.output = output;
        }

        @Override
        public String doInBackground(Void... voids) {

            String responseRegister;
            // A fresh NetworkAPI is built for each run from the fragment's client and context, and
            // the reflected method is invoked on it.
            NetworkAPI netApi = new NetworkAPI(client,context);
            try {
                // The cast requires the method to return a String; each failure below is logged
                // through sessionHelper and turned into text, so onPostExecute receives a message
                // instead of an exception.
                responseRegister = (String) method.invoke(netApi,request);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),"unimplemented function", request.toString(),true);
                responseRegister = "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                // InvocationTargetException wraps whatever the NetworkAPI method threw, so the
                // message of that inner exception is both logged and shown.
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),e.getCause().getMessage(), request.toString(),true);
                responseRegister = e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),e.toString(), request.toString(),true);
                responseRegister = e.toString();
            }
            return responseRegister;
        }

        @Override
        public void onPostExecute(String response) {
            // A null reply becomes a generic error and a bare "?" is reported as an unimplemented
            // command; any other text is shown as it is.
            if (response == null) {
                response = "System Error. Contact admin.";
            } else if (response.equals("?")) {
                response = "Command is not implemented.";
            }
            this.output.setText(response);
            //dismiss progress dialog
            if (MeterController.getInstance(context).progressDialog != null
                    && MeterController.getInstance(context).progressDialog.isShowing())
                MeterController.getInstance(context).progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }


    /**
     * T carries address, network and channel without a fixed type; they reach the method only as
     * Object arguments, and the address is also read through toString.
     */
    public class SetAllTask<T> extends AsyncTask<Void, Void, String> {

        public Method method;
        public TextView output;
        public MeterAddress request;
        public T address;
        public T network;
        public T channel;

        public SetAllTask(TextView output, Method method, MeterAddress request, T address, T network, T channel) {
            this.method = method;
            this.request = request;
            this.address = address;
            this.network = network;
            this.channel = channel;
            this.output = output;
        }

        @Override
        public String doInBackground(Void... voids) {
            String responseAddress;
            NetworkAPI netApi = new NetworkAPI(client,context);
            try {
                // Passes the request plus the three values in the order of the reflected
                // signature.
                responseAddress = (String) this.method.invoke(netApi, request, address, network, channel);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),"unimplemented function", request.toString(),true);
                responseAddress = "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),e.getCause().getMessage(), request.toString(),true);
                responseAddress = e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(context).sessionHelper.writeLog(method.getName(),e.toString(), request.toString(),true);
                responseAddress = e.toString();
            }
            return responseAddress;

        }

        @Override
        public void onPostExecute(String response) {
            String[] responseArray;
            if (response == null) {
                response = "System Error. Contact admin.";
            } else if (response.equals("?")) {
                response = "Command is not implemented.";
            }
            // The reply is read as one value per line: address, network, channel and, in a full
            // reply, two more values.
            responseArray = response.split(System.getProperty("line.separator"));
            // A first line equal to the address just sent means the meter took the setting; any
            // other reply is shown raw, without changing the address or saving anything.
            if (responseArray[0].equals(this.address.toString())) {
                this.output.setText("Meter Address: " + responseArray[0] + "\nNetwork: " + responseArray[1] + "\nChannel: " + responseArray[2]);
                //increment address so that it does not duplicates
                if (this.address.toString().contains(".")) {
                    String[] fields = this.address.toString().split("\\.");
                    for (int i = 0; i < fields.length; i++) {
                        // Prints each dotted part of the address to standard output.
                        System.out.println("A:" + fields[i]);
                    }



                    if (fields.length >= 4) {
                    int nextAddressCandidate = Integer.parseInt(fields[3])+1;
                    System.out.println("next address: "+nextAddressCandidate);
                    if(nextAddressCandidate != 255){
                        //change the new updated address in textbox
                        addressField.setText(fields[0] + "." + fields[1] + "." + fields[2] + "." + nextAddressCandidate);
                    }else if(Integer.parseInt(fields[2])!= 254){
                        addressField.setText(fields[0] + "." + fields[1] + "." + (Integer.parseInt(fields[2])+1)+"."+1);
                    }else if(Integer.parseInt(fields[1])!= 254){
                        addressField.setText(fields[0] + "." + (Integer.parseInt(fields[1])+1)+"."+1+"."+1);
                    }else if(Integer.parseInt(fields[0])!= 254){
                        addressField.setText((Integer.parseInt(fields[0])+1)+ "." + 1 + "." + 1 + "." + 1);
                    }
                    }

                } else {
                    System.out.println("Address:" + this.address.toString());
                    // A plain numeric address wraps from 254 back to 1: 7 becomes 8 and 254
                    // becomes 1.
                    if(Integer.parseInt(this.address.toString())!=254){
                        addressField.setText(""+(Integer.parseInt(this.address.toString())+1));
                    }else {
                        addressField.setText("1");
                    }
                }
                // The next address is saved under "address",
                // and commit writes synchronously on the main thread.
                SharedPreferences settings = getActivity().getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
                //save the next address in preferences
                SharedPreferences.Editor prefEditor = settings.edit();
                // Saves the field's current text, which is the advanced address when a branch
                // above changed it and the sent address otherwise.
                prefEditor.putString("address", addressField.getEditableText().toString());
                //commit values
                prefEditor.commit();


                if (responseArray.length == 5) {
                    //we have full response

                    MeterDatabaseHelper meterDB = new MeterDatabaseHelper(context);
                    meterDB.insertMeterData(
                            MeterController.getInstance(context).getDcuSiteId(),
                            responseArray[0],
                            Integer.parseInt(responseArray[1]),
                            Integer.parseInt(responseArray[2]),
                            Integer.parseInt(responseArray[3]),
                            responseArray[4]
                    );
                }
            } else {
                // No address echo came back, so the reply is shown as it is and the address field
                // is left unchanged.
                this.output.setText(response);
            }
            //dismiss progress dialog
            if (MeterController.getInstance(context).progressDialog != null
                    && MeterController.getInstance(context).progressDialog.isShowing())
                MeterController.getInstance(context).progressDialog.dismiss();

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }



}
