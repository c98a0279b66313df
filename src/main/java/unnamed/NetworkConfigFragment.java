/*
 * A fragment that either records a site with its network and channel numbers, or sends the saved
 * network and channel to a meter and shows the reply. The panel shown depends on whether
 * MeterController holds a non-empty DCU site id: empty shows the site panel, otherwise the channel
 * panel. Submitting the site panel saves the values through MeterController and switches to the
 * channel panel, and reset clears them and switches back. The Set button runs a NetworkAPI method,
 * found by reflection, in an AsyncTask. A five-line reply is stored as a row in a per-user SQLite
 * table, and the progress dialog opened in onCreate is then dismissed.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorsatro.networkapi.NetworkAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NetworkConfigFragment extends Fragment implements AdapterView.OnItemClickListener {

    // Fields
    public Context context;
    public View rootView;

    /**
     * JSON text stored under "param1" by newInstance; it stays null when the fragment is created
     * without arguments.
     */
    public String sitesJson;
    public String extraJson;

    /**
     * Serial-port client taken from MeterController in onCreate and handed to each NetworkAPI that
     * CommandTask builds.
     */
    public DeviceClient deviceSettings;
    /**
     * Reassigned on every insertMeterData call; the helper that opened it is closed once the
     * insert finishes.
     */
    public SQLiteDatabase database;
    public Button setButton;
    public Button resetButton;
    public EditText networkField;
    public EditText channelField;
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    public FragmentInteractionListener listener;

    // Site selection views
    public AutoCompleteTextView siteInput;
    public EditText siteNetworkField;
    public EditText siteChannelField;
    public Button siteCancelButton;
    public Button siteSubmitButton;
    /**
     * Only one of these two panels is visible at a time; setupSiteView and setupNetworkView each
     * show their own and hide the other.
     */
    public LinearLayout sitePanel;
    public LinearLayout channelPanel;

    /**
     * The empty public constructor lets Android recreate the fragment; arguments travel through
     * the Bundle that newInstance fills.
     */
    public NetworkConfigFragment() {}

    /**
     * A Bundle cannot hold a JSONArray, so both arrays are stored as their JSON text, and onCreate
     * reads them back as strings.
     */
    public static NetworkConfigFragment newInstance(JSONArray param1, JSONArray param2) {
        NetworkConfigFragment fragment = new NetworkConfigFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1.toString());
        args.putString("param2", param2.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement FragmentInteractionListener fails here with a
        // ClassCastException that names the activity.
        try {
            this.listener = (FragmentInteractionListener)activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The progress dialog opened here stays up until CommandTask.onPostExecute dismisses it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        this.deviceSettings = MeterController.getInstance(this.getActivity()).getSerialPort();
        MeterController.getInstance(this.getActivity()).showProgressDialog(this.getActivity());

        if (this.getArguments() != null) {
            this.sitesJson = this.getArguments().getString("param1");
            this.extraJson = this.getArguments().getString("param2");
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.f_network_config, container, false);
        sitePanel = rootView.findViewById(R.id.site_panel);
        channelPanel = rootView.findViewById(R.id.channel_panel);

        // An empty site id means no DCU configuration has been saved, so the user must pick a site
        // first.
        if (MeterController.getInstance(getActivity()).getDcuSiteId().equalsIgnoreCase("")){
            setupSiteView();
        }
        else {
            setupNetworkView();
        }

        return this.rootView;
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Site entries have the form "id_name" and only the name part is offered. For "12_North", the
     * dropdown shows "North" while sitesList keeps "12_North". For "12_North_B", only "North"
     * shows, because split keeps index 1.
     */
    public final void setupSiteView() {

        // Site Name View
        this.siteInput = rootView.findViewById(R.id.site_input);
        siteInput.setText("");
        ArrayList<String> sitesList = new ArrayList<>();
        ArrayList<String> siteNames = new ArrayList<>();
        String siteListJson = MeterController.getInstance(getActivity()).getSiteListJson();
        try {
            JSONArray json = new JSONArray(siteListJson);
            System.out.println("Sites List:");
            for(int i = 0; i < json.length(); i++){
                sitesList.add(json.getString(i));
                siteNames.add(json.getString(i).split("_")[1]);
                System.out.println(sitesList.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> peopleArrayAdapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, siteNames);
        // A threshold of 1 starts suggestions after the first typed character.
        siteInput.setThreshold(1);
        siteInput.setAdapter(peopleArrayAdapter);

        // Network Channel Field
        siteNetworkField = rootView.findViewById(R.id.site_network_input);
        siteNetworkField.setInputType(InputType.TYPE_CLASS_NUMBER);
        siteNetworkField.setText("");

        siteChannelField = rootView.findViewById(R.id.site_channel_input);
        siteChannelField.setInputType(InputType.TYPE_CLASS_NUMBER);
        siteChannelField.setText("");

        // Cancel and Set Button
        siteCancelButton = rootView.findViewById(R.id.site_cancel_button);
        siteSubmitButton = rootView.findViewById(R.id.site_submit_button);

        // The anonymous listener needs a final reference to capture the list it searches on
        // submit.
        final ArrayList<String> finalSitesList = sitesList;
        siteSubmitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The checks run in order (site text, network, channel, then ranges), and only the
                // first failure is reported as a toast.
                if (!getSiteInput(NetworkConfigFragment.this).getEditableText().toString().equalsIgnoreCase("")){

                    if(siteNetworkField.getEditableText().toString().equals("") || !ReportUtils.isInteger(siteNetworkField.getEditableText().toString())){
                        Toast.makeText(getFragmentContext(NetworkConfigFragment.this), "Please enter network integer value", Toast.LENGTH_SHORT).show();

                    }
                    else if(siteChannelField.getEditableText().toString().equals("") || !ReportUtils.isInteger(siteChannelField.getEditableText().toString())){
                        Toast.makeText(getFragmentContext(NetworkConfigFragment.this), "Please enter channel integer value", Toast.LENGTH_SHORT).show();

                    }
                    else {

                        int network = Integer.parseInt(siteNetworkField.getEditableText().toString());
                        int channel = Integer.parseInt(siteChannelField.getEditableText().toString());

                        // The bounds are exclusive: network must be 1 to 254 and channel 1 to 15.
                        // For example, network 255 or channel 0 is rejected with the matching
                        // toast.
                        if (network > 0 && network < 255){
                            if (channel > 0 && channel < 16) {

                                InputMethodManager imm = (InputMethodManager) getRootView(NetworkConfigFragment.this).getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getRootView(NetworkConfigFragment.this).getWindowToken(), 0);

                                // Resolve the typed site name back to its full "id_name" entry
                                String siteID = getSiteInput(NetworkConfigFragment.this).getEditableText().toString();
                                // The match ignores case, so typed "north" resolves to "12_North".
                                // When nothing matches, the typed text is saved unchanged as the
                                // site id.
                                for(int i = 0; i < finalSitesList.size(); i++){
                                    if (siteID.equalsIgnoreCase(finalSitesList.get(i).toString().split("_")[1])){
                                        siteID = finalSitesList.get(i);
                                        break;
                                    }
                                }

                                // After saving, setupNetworkView runs again, so the channel panel
                                // is rebuilt with the stored values.
                                MeterController.getInstance(getActivity()).saveDcuConfiguration(siteID, network, channel, MeterController.getInstance(getActivity()).getProject());
                                showNetworkView(NetworkConfigFragment.this);

                            } else {
                                Toast.makeText(getFragmentContext(NetworkConfigFragment.this), "Please enter Channel Value 1 to 15.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getFragmentContext(NetworkConfigFragment.this), "Please enter Network Value 1 to 254.", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(getFragmentContext(NetworkConfigFragment.this), "Please enter site id or name", Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Cancel switches panels without saving anything.
        this.siteCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showNetworkView(NetworkConfigFragment.this);
            }
        });

        channelPanel.setVisibility(View.GONE);
        sitePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing; picking a suggestion only fills siteInput's text, which the submit handler
     * reads.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public final void setupNetworkView() {

        networkField = rootView.findViewById(R.id.network_input);
        networkField.setInputType(InputType.TYPE_CLASS_NUMBER);

        channelField = rootView.findViewById(R.id.channel_input);
        channelField.setInputType(InputType.TYPE_CLASS_NUMBER);

        // With a saved site, the fields show the stored network and channel and are locked.
        // Without one, they start empty and are editable.
        if (!MeterController.getInstance(getActivity()).getDcuSiteId().equalsIgnoreCase("")) {
            networkField.setText(""+ MeterController.getInstance(getActivity()).getDcuNetwork());
            channelField.setText("" + MeterController.getInstance(getActivity()).getDcuChannel());
            networkField.setEnabled(false);
            channelField.setEnabled(false);
        } else {
            networkField.setText("");
            channelField.setText("");
            networkField.setEnabled(true);
            channelField.setEnabled(true);
        }

        setButton = rootView.findViewById(R.id.set_button);
        setButton.setText("Set");

        final TextView outputView = rootView.findViewById(R.id.output_text);
        // Output from an earlier command is cleared each time the panel is built.
        outputView.setText("");

        setButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Unlike the site panel, this path checks only that both values are integers; it
                // applies no range limits.
                if(networkField.getEditableText().toString().equals("") || !ReportUtils.isInteger(networkField.getEditableText().toString())){
                    Toast.makeText(getFragmentContext(NetworkConfigFragment.this), "Please enter Network Integer Value.", Toast.LENGTH_SHORT).show();

                }
                else if(channelField.getEditableText().toString().equals("") || !ReportUtils.isInteger(channelField.getEditableText().toString())){
                    Toast.makeText(getFragmentContext(NetworkConfigFragment.this), "Please enter Channel Integer Value.", Toast.LENGTH_SHORT).show();

                }
                else {

                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    try {
                        // The timer starts before the task is queued, so it covers the whole
                        // command.
                        MeterController.getInstance(getActivity()).startProgressTimer(8000);

                        // A baud rate of exactly 9600 selects threePhSetNetworkChannelLogging, and
                        // any other rate selects setNonDLMSNetworkChannelLogging. Both are looked
                        // up by name with the signature (MeterAddress, Object, Object), so a
                        // renamed or changed method surfaces as the NoSuchMethodException below.
                        if (MeterController.getInstance(getActivity()).getBaudRate()== 9600) {

                            // The parsed ints autobox to Integer, which makes T Integer for this
                            // task.
                            new CommandTask<>(outputView, NetworkAPI.class.getDeclaredMethod("threePhSetNetworkChannelLogging", MeterAddress.class, Object.class, Object.class), MeterAddress.getDefault(), Integer.parseInt(networkField.getEditableText().toString()), Integer.parseInt(channelField.getEditableText().toString())).execute();
                        } else {
                            new CommandTask<>(outputView, NetworkAPI.class.getDeclaredMethod("setNonDLMSNetworkChannelLogging", MeterAddress.class, Object.class, Object.class), MeterAddress.getDefault(), Integer.parseInt(networkField.getEditableText().toString()), Integer.parseInt(channelField.getEditableText().toString())).execute();
                        }
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(getFragmentContext(NetworkConfigFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        Toast.makeText(getFragmentContext(NetworkConfigFragment.this), exc.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        resetButton = rootView.findViewById(R.id.reset_button);
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The stored configuration is cleared before the site panel is rebuilt.
                MeterController.getInstance(getActivity()).clearDcuConfiguration();
                showSiteView(NetworkConfigFragment.this);
            }
        });

        sitePanel.setVisibility(View.GONE);
        channelPanel.setVisibility(View.VISIBLE);
    }

    ///////////////////////////////////////////////
    //////////// DataBase Operations
    ///////////////////////////////////////////////

    public final long insertMeterData(String site_id, String met_add, int net, int chan, int ver, String type){

        // Inserts one row into the table named by the current user name plus "_meterDataTable";
        // user "ops" writes to "ops_meterDataTable". The result is SQLiteDatabase.insert's row id,
        // or -1 when the insert fails.
        MeterDatabaseHelper meterDatabaseHelper = new MeterDatabaseHelper(context);
        // A new helper is created on every call and closed once the row is inserted.
        database = meterDatabaseHelper.getWritableDatabase();

        ContentValues meterValues = new ContentValues();
        meterValues.put("siteID",site_id);
        meterValues.put("meterAddress",met_add);
        meterValues.put("meterType",type);
        meterValues.put("meterLiveVersion",ver);
        meterValues.put("network",net);
        meterValues.put("channel",chan);
        // The project comes from MeterController, not from a parameter, so rows take whatever project
        // is current.
        meterValues.put("project", MeterController.getInstance(getActivity()).getProject());
        // The timestamp comes from ReportUtils at insert time, not from the meter reply.
        meterValues.put("time", ReportUtils.nowDateTime());
        System.out.println("Inserted project name:" + MeterController.getInstance(getActivity()).getProject());
        long status;
        // The finally block closes the helper even when insert throws; status is read only after a
        // successful call.
        try {
            status = database.insert(MeterController.getInstance(getActivity()).getUserName()+"_meterDataTable", "", meterValues);
        } finally {
            meterDatabaseHelper.close();
        }
        System.out.println("inserted row id "+status);
        return status;
    }

    /**
     * Runs one reflective NetworkAPI call off the UI thread and shows its text result. As an inner
     * class, it reads the fragment's fields and MeterController through
     * NetworkConfigFragment.this.
     */
    public class CommandTask<T> extends AsyncTask<Void, Void, String> {

        public Method method;
        public MeterAddress commandType;
        public T firstArg;
        public T secondArg;
        public TextView outputView;

        public CommandTask(TextView outputView, Method method, MeterAddress commandType, T arg1, T arg2) {
            this.method = method;
            this.commandType = commandType;
            this.firstArg = arg1;
            this.secondArg = arg2;
            this.outputView = outputView;
        }

        @Override
        public String doInBackground(Void... params) {

            // A fresh NetworkAPI is built for every execution from the fragment's device client
            // and context.
            NetworkAPI networkAPI = new NetworkAPI(getDeviceSettings(NetworkConfigFragment.this), getFragmentContext(NetworkConfigFragment.this));

            try {
                // The invoked method's return value is cast to String. Each failure path writes a
                // log entry with the method name, a message and the address, then returns a text
                // that onPostExecute displays.
                return (String)method.invoke(networkAPI, this.commandType, firstArg, secondArg);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), "unimplemented function", this.commandType.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException te) {
                te.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), te.getCause().getMessage(), this.commandType.toString(), true);
                return te.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), this.commandType.toString(), true);
                return e.getCause().getMessage();
            }
        }

        /**
         * No extra work is needed here; the caller has already started the progress timer.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result) {

            // A null result shows the generic error, and a bare "?" reply is shown as "Command is
            // not implemented."
            String msg = result != null ? result : "System Error. Contact admin.";
            if (msg.equals("?")) {
                msg = "Command is not implemented.";
            }

            this.outputView.setText(msg);

            // The reply is split on the platform line separator, which is "\n" on Android.
            String newLine = System.getProperty("line.separator");

            // A five-line reply carries address, network, channel, version and type of a meter
            if (!MeterController.getInstance(getActivity()).getDcuSiteId().equals("")) {
                // For example, the reply "0A1B\n5\n3\n2\nTP" stores address "0A1B", network 5,
                // channel 3, version 2 and type "TP". The three middle lines must parse as
                // integers, and replies of any other line count are only displayed.
                if (msg.contains(newLine)){
                    String[] lines = msg.split(newLine);
                    if (lines.length == 5){
                        NetworkConfigFragment fragment = NetworkConfigFragment.this;
                        insertMeterDataFor(fragment, MeterController.getInstance(fragment.getActivity()).getDcuSiteId(), lines[0], Integer.parseInt(lines[1]), Integer.parseInt(lines[2]),Integer.parseInt(lines[3]),lines[4]);
                    }
                }
            }

            // The dialog is dismissed after every result, including error texts, and only if it
            // exists and is showing.
            if (MeterController.getInstance(getFragmentContext(NetworkConfigFragment.this)).progressDialog != null && MeterController.getInstance(getFragmentContext(NetworkConfigFragment.this)).progressDialog.isShowing()) {
                MeterController.getInstance(getFragmentContext(NetworkConfigFragment.this)).progressDialog.dismiss();
            }
        }
    }

    /**
     * These static accessors read the fragment's fields; the listeners and CommandTask call them
     * with NetworkConfigFragment.this.
     */
    public static AutoCompleteTextView getSiteInput(NetworkConfigFragment fragment){
        return fragment.siteInput;
    }

    public static DeviceClient getDeviceSettings(NetworkConfigFragment fragment){
        return fragment.deviceSettings;
    }

    public static View getRootView(NetworkConfigFragment fragment){
        return fragment.rootView;
    }

    public static Context getFragmentContext(NetworkConfigFragment fragment){
        return fragment.context;
    }

    /**
     * Panels are switched by rebuilding them, so setup runs again and rebinds every listener.
     */
    public static void showNetworkView(NetworkConfigFragment fragment){
        fragment.setupNetworkView();
    }

    public static void showSiteView(NetworkConfigFragment fragment){
        fragment.setupSiteView();
    }

    /**
     * Delegates to insertMeterData on the given fragment, which uses that fragment's context and
     * MeterController state.
     */
    public static long insertMeterDataFor(NetworkConfigFragment fragment, String site_id, String met_add, int net, int chan, int ver, String type){
        return fragment.insertMeterData(site_id, met_add,  net,  chan,  ver,  type);
    }

    /**
     * A methodless interface that onAttach requires the host activity to implement.
     */
    public interface FragmentInteractionListener {
    }
}
