/*
 * Shows meter configuration commands and runs them over a serial session. newInstance stores two
 * JSON arrays of command objects as string arguments, and onCreate parses them into
 * writeCommandToDisplay as gap-free integer keys, each holding a flag, a name and a command.
 * onCreateView shows the layout for each recognised command and wires four buttons. Each button
 * starts an 8-second progress timer and launches a CommandTask, which calls the matching
 * NetworkAPI method by reflection on a background thread. onPostExecute displays the text result,
 * saves five-line replies as a meter row in SQLite, and dismisses the shared progress dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class MeterConfigFragment extends Fragment implements AdapterView.OnItemClickListener {

    // the fragment initialization parameters
    private static final String arg_1 = "param1";
    /**
     * Together with arg_1, these are the Bundle keys under which newInstance stores the two arrays
     * as JSON text; onCreate reads them back with the same keys.
     */
    private static final String arg_2 = "param2";
    /**
     * Raw JSON text of the first array; its entries get the flag "false" in writeCommandToDisplay.
     */
    public String jsonParam1;
    /**
     * Host activity, cast in onAttach and cleared in onDetach.
     */
    public MeterConfigListener listener;
    /**
     * Raw JSON text of the second array; its entries get the flag "true".
     */
    public String jsonParam2;
    /**
     * Reassigned to a new writable database and closed again on each insertMeterData call.
     */
    public SQLiteDatabase myDataBase;
    /**
     * Keys run from 0 to n-1 with no gaps, first-array entries before second-array ones; each
     * value is [flag, name, command]. onCreateView depends on this by walking indexes up to
     * size().
     */
    public Map<Integer, List<String>> writeCommandToDisplay;
    /**
     * Serial session taken from MeterController in onCreate; every NetworkAPI built in
     * doInBackground uses it.
     */
    public DeviceClient session;
    public JSONArray job1;
    public JSONArray job2;
    /**
     * The hosting activity, captured in onCreate; the click handlers and the background task use
     * it for toasts, the controller and the database.
     */
    public Context appContext;

    public Button btnSetConfigure_1_4;
    public Button btnSetConfigure_2_4;
    public Button btnValidateConfiguration;
    public Button btnRestartConfiguration;
    /**
     * Each result view receives the text produced by the CommandTask that its button starts.
     */
    public TextView txtSetConfigure_1_4Result;
    public TextView txtSetConfigure_2_4Result;
    public TextView txtValidateConfigurationResult;
    public TextView txtRestartConfigurationResult;
    /**
     * onCreateView only ever sets these to VISIBLE, so their starting visibility comes from the
     * layout file.
     */
    public LinearLayout layoutSetConfigure_1_4;
    public LinearLayout layoutSetConfigure_2_4;
    public LinearLayout layoutValidateConfiguration;
    public LinearLayout layoutRestartConfiguration;


    /**
     * Both arrays travel as JSON text because a Bundle holds strings; onCreate reparses them. A
     * null array throws NullPointerException at toString.
     */
    public static MeterConfigFragment newInstance(JSONArray job1, JSONArray job2) {
        MeterConfigFragment fragment = new MeterConfigFragment();
        Bundle args = new Bundle();
        args.putString(arg_1, job1.toString());
        args.putString(arg_2, job2.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so all inputs must
     * arrive through setArguments.
     */
    public MeterConfigFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement MeterConfigListener fails at attach time, with a message
        // naming the activity.
        try {
            listener = (MeterConfigListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity();
        // The session is fetched here, before any button can start a command.
        session = MeterController.getInstance(appContext).getSerialPort();
        // The dialog shown here is closed by a task's onPostExecute or by a click handler's error
        // path.
        MeterController.getInstance(appContext).showProgressDialog(getActivity());
        if (getArguments() != null) {
            jsonParam1 = getArguments().getString(arg_1);
            jsonParam2 = getArguments().getString(arg_2);
        }

        // The map is created before parsing so it is never null, even when the JSON fails to
        // parse.
        writeCommandToDisplay = new HashMap<>();
        try {
            job1 = new JSONArray(jsonParam1);
            job2 = new JSONArray(jsonParam2);

            // j carries on across both loops, so second-array keys follow first-array ones. For
            // example, with 2 and 3 entries, keys 0–1 hold "false" and keys 2–4 hold "true".
            int i, j;
            for (i = 0, j = 0; i < job1.length(); i++, j++) {
                List<String> commands = new ArrayList<>();
                JSONObject obj = job1.getJSONObject(i);
                // The order of elements matters: index 0 is the flag, 1 the name and 2 the
                // command, and onCreateView reads them at these positions.
                commands.add("false");
                commands.add(obj.optString("name"));
                commands.add(obj.optString("command"));
                writeCommandToDisplay.put(j, commands);
            }
            for (i = 0; i < job2.length(); i++, j++) {
                List<String> commands = new ArrayList<>();
                JSONObject obj = job2.getJSONObject(i);
                commands.add("true");
                commands.add(obj.optString("name"));
                commands.add(obj.optString("command"));
                writeCommandToDisplay.put(j, commands);
            }
        } catch (JSONException e) {
            // A malformed entry stops parsing there. Entries already put into the map remain, and
            // if the first array fails, the second is never read.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_meter_config, container, false);
        // The layouts are looked up before the loop below so that it can reveal them.
        layoutSetConfigure_1_4   = (LinearLayout) view.findViewById(R.id.layout_set_configure_1_4);
        layoutSetConfigure_2_4   = (LinearLayout) view.findViewById(R.id.layout_set_configure_2_4);
        layoutValidateConfiguration    = (LinearLayout) view.findViewById(R.id.layout_validate_configuration);
        layoutRestartConfiguration    = (LinearLayout) view.findViewById(R.id.layout_restart_configuration);

        btnSetConfigure_1_4 = (Button) view.findViewById(R.id.btn_set_configure_1_4);
        txtSetConfigure_1_4Result = (TextView) view.findViewById(R.id.txt_set_configure_1_4_result);
        btnSetConfigure_2_4 = (Button) view.findViewById(R.id.btn_set_configure_2_4);
        txtSetConfigure_2_4Result = (TextView) view.findViewById(R.id.txt_set_configure_2_4_result);
        btnValidateConfiguration = (Button) view.findViewById(R.id.btn_validate_configuration);
        txtValidateConfigurationResult = (TextView) view.findViewById(R.id.txt_validate_configuration_result);
        btnRestartConfiguration = (Button) view.findViewById(R.id.btn_restart_configuration);
        txtRestartConfigurationResult = (TextView) view.findViewById(R.id.txt_restart_configuration_result);
        
         // Looks up keys 0 to size()-1, matching the gap-free keys built in onCreate. Only the
         // command string decides which layout is shown.
         for (int i = 0; i < writeCommandToDisplay.size(); i++) {
            List<String> commandDetail = writeCommandToDisplay.get(i);
            String isEnabled = commandDetail.get(0);



            String name = commandDetail.get(1);
            String command = commandDetail.get(2);
            // optString gives an empty string for a missing command, which matches no case, so
            // nothing is shown for that entry.
            switch (command) {
                case "setConfigure_1_4":
                    layoutSetConfigure_1_4.setVisibility(View.VISIBLE);
                    break;
                case "setConfigure_2_4":
                    layoutSetConfigure_2_4.setVisibility(View.VISIBLE);
                    break;
                case "validateConfiguration":
                    layoutValidateConfiguration.setVisibility(View.VISIBLE);
                    break;
                case "restartConfiguration":
                    layoutRestartConfiguration.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Each handler starts an 8000 ms progress timer, resolves the NetworkAPI method by name
        // with a single MeterAddress parameter, and runs it in a CommandTask that writes to the
        // paired text view.
        btnSetConfigure_1_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(appContext).startProgressTimer(8000);
                    // If NetworkAPI has no such method, NoSuchMethodException leads to a generic
                    // toast and the dialog is dismissed.
                    Method commandMethod = NetworkAPI.class.getDeclaredMethod("setConfigure_1_4",  MeterAddress.class);
                    CommandTask ct = new CommandTask(txtSetConfigure_1_4Result, commandMethod, MeterAddress.getDefault());
                    ct.execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    MeterController.getInstance(appContext).progressDialog.dismiss();
                }  catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    if (MeterController.getInstance(appContext).progressDialog != null &&
                            MeterController.getInstance(appContext).progressDialog.isShowing()) {
                        MeterController.getInstance(appContext).progressDialog.dismiss();
                    }
                }
            }
        });
        // Same pattern as the first button, calling setConfigure_2_4.
        btnSetConfigure_2_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(appContext).startProgressTimer(8000);
                    Method commandMethod = NetworkAPI.class.getDeclaredMethod("setConfigure_2_4",  MeterAddress.class);
                    CommandTask ct = new CommandTask(txtSetConfigure_2_4Result, commandMethod, MeterAddress.getDefault());
                    ct.execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    if (MeterController.getInstance(appContext).progressDialog != null &&
                            MeterController.getInstance(appContext).progressDialog.isShowing()) {
                        MeterController.getInstance(appContext).progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    if (MeterController.getInstance(appContext).progressDialog != null &&
                            MeterController.getInstance(appContext).progressDialog.isShowing()) {
                        MeterController.getInstance(appContext).progressDialog.dismiss();
                    }
                }
            }
        });

        // Same pattern, calling validateConfiguration.
        btnValidateConfiguration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(appContext).startProgressTimer(8000);
                    Method commandMethod = NetworkAPI.class.getDeclaredMethod("validateConfiguration",  MeterAddress.class);
                    CommandTask ct = new CommandTask(txtValidateConfigurationResult, commandMethod, MeterAddress.getDefault());
                    ct.execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    if (MeterController.getInstance(appContext).progressDialog != null &&
                            MeterController.getInstance(appContext).progressDialog.isShowing()) {
                        MeterController.getInstance(appContext).progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    if (MeterController.getInstance(appContext).progressDialog != null &&
                            MeterController.getInstance(appContext).progressDialog.isShowing()) {
                        MeterController.getInstance(appContext).progressDialog.dismiss();
                    }
                }
            }
        });

        // Same pattern, calling restartConfiguration.
        btnRestartConfiguration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MeterController.getInstance(appContext).startProgressTimer(8000);
                    Method commandMethod = NetworkAPI.class.getDeclaredMethod("restartConfiguration",  MeterAddress.class);
                    CommandTask ct = new CommandTask(txtRestartConfigurationResult, commandMethod, MeterAddress.getDefault());
                    ct.execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    if (MeterController.getInstance(appContext).progressDialog != null &&
                            MeterController.getInstance(appContext).progressDialog.isShowing()) {
                        MeterController.getInstance(appContext).progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    if (MeterController.getInstance(appContext).progressDialog != null &&
                            MeterController.getInstance(appContext).progressDialog.isShowing()) {
                        MeterController.getInstance(appContext).progressDialog.dismiss();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding on to a detached host.
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface MeterConfigListener {
    }

    /**
     * Runs one reflected NetworkAPI call off the UI thread and posts its string result to
     * resultView. As an inner class, it reads the fragment's session and appContext.
     */
    public class CommandTask extends AsyncTask<Void, Void, String> {
        public TextView resultView;
        public MeterAddress params;
        public Method method;

        public CommandTask(TextView resultView, Method method, MeterAddress params) {
            this.method = method;
            this.params = params;
            this.resultView = resultView;
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... objects) {
            // A new NetworkAPI is built for each call, over the shared session.
            NetworkAPI LIB = new NetworkAPI(session, appContext);
            try {
                // invoke passes params as the single MeterAddress argument, and the returned
                // object is cast to String for display.
                return (String) method.invoke(LIB, params);
            } catch (IllegalAccessException e) {
                // Every failure path logs the method name, a message and params through
                // sessionHelper, then returns text that is shown in place of a result.
                e.printStackTrace();
                MeterController.getInstance(appContext).sessionHelper.writeLog(method.getName(), "unimplemented function", params.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps what the NetworkAPI method itself threw; its
                // cause's message becomes the displayed result.
                e.printStackTrace();
                MeterController.getInstance(appContext).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), params.toString(), true);
                return e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(appContext).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), params.toString(), true);
                return e.getCause().getMessage();
            }
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Maps special replies to readable text: null becomes "null value", "?" becomes
                // "Command is not implemented.", and blank or all-whitespace text becomes "no
                // result".
                if (result == null) {
                    result = "null value";
                } else if (result.equals("?")) {
                    result = "Command is not implemented.";
                } else if (result.trim().equals("")) {
                    result = "no result";
                }
            } catch (Exception e) {
                resultView.setText(result);
                e.printStackTrace();
            }
            resultView.setText(result);

            /**
             * Added For Storing Data
             */
            String regix = System.getProperty("line.separator");
            // A reply is treated as meter data only when splitting on the line separator gives
            // exactly five parts: address, network, channel, live version and model. For example,
            // "A1\n2\n7\n3\nM" leads to insertMeterData("S2", "A1", 2, 7, 3, "M").
            if (result.contains(regix)) {
                String[] splitData = result.split(regix);
                if(splitData.length == 5) {
                    try {
                    String siteid = "";
                    // Network 2 maps to site S2; any other number maps to S1.
                    if(Integer.parseInt(splitData[1]) == 2)
                    {
                        siteid = "S2";
                    }else{
                        siteid = "S1";
                    }
                    long j = insertMeterData(siteid,splitData[0],Integer.parseInt(splitData[1]),Integer.parseInt(splitData[2]),Integer.parseInt(splitData[3]),splitData[4]);
                    } catch (NumberFormatException e) {
                        // A non-numeric field skips the insert, but the text is already shown.
                        e.printStackTrace();
                    }
                }
            }


            // Runs after every task, whether it succeeded or failed, so the dialog from onCreate
            // or a button press is closed.
            if (MeterController.getInstance(appContext).progressDialog != null &&
                    MeterController.getInstance(appContext).progressDialog.isShowing()) {
                MeterController.getInstance(appContext).progressDialog.dismiss();
            }
        }

    }

    /**
     * Opens a fresh writable database, inserts one row into the table named after the current user
     * name plus "_meterDataTable", then closes it. Returns the row id from SQLiteDatabase.insert,
     * which is -1 on failure.
     */
    public final long insertMeterData(String siteID,
                             String meterAddress, int network, int channel, int meterLiveVersion, String model) {
        MeterDatabaseHelper dataBaseHelper = new MeterDatabaseHelper(appContext);
        myDataBase = dataBaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("siteID", siteID);
        values.put("meterAddress", meterAddress);
        values.put("meterType", model);
        values.put("meterLiveVersion", meterLiveVersion);
        values.put("network", network);
        values.put("channel", channel);
        // The project column always gets this fixed literal, and the time column gets the current
        // time from ReportUtils.
        values.put("project", "CLARO");
        values.put("time", ReportUtils.nowDateTime());
        System.out.println("Inserted project name:" + ("CLARO"));
        long id = myDataBase.insert(MeterController.getInstance(appContext).getUserName() + "_meterDataTable", "", values);
        myDataBase.close();
        System.out.println("inserted row id "+id);
        return id;
    }

}
