/*
 * Builds a meter command panel from two JSON arrays of objects with "name" and "command" fields.
 * onCreate parses both arrays into commandMap, flagging second-array entries active, and must run
 * before onCreateView, which reads that map. onCreateView finds the input views and buttons for
 * each active command it recognises. Each button checks its text, builds a data string and looks
 * up a NetworkAPI method by name through reflection. CommandTask invokes the method in the
 * background and shows the result in a Toast, dismissing the shared progress dialog.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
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

public class NetworkCommandFragment extends Fragment implements AdapterView.OnItemClickListener{
    /**
     * Argument keys under which newInstance stores the two arrays as JSON text.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * JSON text of the first and second arrays, read back from the arguments in onCreate.
     */
    public String paramOne,paramTwo;
    public OnFragmentInteractionListener listener;
    /**
     * Key is a running index across both arrays; value is [active flag "true"/"false", name,
     * command]. For example, 2 first-array entries and 3 second-array entries give keys 0–1
     * inactive and 2–4 active.
     */
    public Map<Integer, List<String>> commandMap;
    /**
     * Command strings of active entries in map order. The four send buttons read slots 0 to 3 of
     * this array by position.
     */
    public String[] commandNames;
    public JSONArray paramOneArray,paramTwoArray;
    public Context context;
    /**
     * Fetched once in onCreate and passed to every NetworkAPI built by CommandTask.
     */
    public DeviceClient dataStore;

    /**
     * These stay null unless the matching command appears among the active entries.
     */
    public EditText startTimeInput,endTimeInput,intervalInput,durationInput,slabUpdateInput,fdUpdateInput,fdParamsInput,slabParamsInput,fdUpdateTsInput;
    public AutoCompleteTextView periodInput;
    public Button sendSlabParamsButton, sendSlabUpdateButton,sendFdParamsButton,sendFdUpdateButton;

    /**
     * Fragments need a public no-arg constructor so the framework can recreate them; state arrives
     * through the arguments Bundle.
     */
    public NetworkCommandFragment() {

    }

    /**
     *construct a new instance of NetworkCommandFragment
     * @return A new instance of fragment NetworkCommandFragment.
     */
    public static NetworkCommandFragment newInstance(JSONArray paramOne, JSONArray paramTwo) {
        // Both arrays are stored as JSON text in the arguments, which outlive recreation, and
        // onCreate parses them back.
        NetworkCommandFragment fragment = new NetworkCommandFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, paramOne.toString());
        args.putString(ARG_PARAM2, paramTwo.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement the interface; otherwise the cast error is rethrown with a
        // message naming the activity.
        try {
            this.listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        // The context and the DeviceClient are cached here for the click handlers and CommandTask.
        // The progress dialog is shown as soon as the fragment is created.
        dataStore = MeterController.getInstance(getActivity()).getSerialPort();
        MeterController.getInstance(getActivity()).showProgressDialog(getActivity());
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }

        // count keeps increasing across both loops, so keys are unique and contiguous from 0,
        // which the key loop in onCreateView depends on.
        commandMap = new HashMap<>();
        int count = 0;

        try {
            paramOneArray = new JSONArray(paramOne);
            paramTwoArray = new JSONArray(paramTwo);
            int i=0;
            while(i < paramOneArray.length()){
                List<String> innerMap = new ArrayList<>();
                JSONObject obj = paramOneArray.getJSONObject(i);
                // First-array entries are marked inactive; they get no views or buttons.
                innerMap.add("false");
                innerMap.add(obj.optString("name"));
                innerMap.add(obj.optString("command"));
                commandMap.put(count,innerMap);
                i++;count++;
            }
            i=0;
            while(i < paramTwoArray.length()){
                List<String> innerMap = new ArrayList<>();
                JSONObject obj = paramTwoArray.getJSONObject(i);
                // Second-array entries are marked active and drive which inputs are wired up.
                innerMap.add("true");
                innerMap.add(obj.optString("name"));
                innerMap.add(obj.optString("command"));
                commandMap.put(count,innerMap);
                i++;count++;
            }
        } catch (JSONException e) {
            // On a parse error, commandMap keeps whatever entries were added before the failure.
            e.printStackTrace();
        }
        // Sized to the second array and filled with empty strings, so slots not filled by active
        // commands are not null.
        commandNames=new String[paramTwoArray.length()];
        for(int i=0;i<paramTwoArray.length();i++) commandNames[i]="";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.network_command_fragment, container, false);

        // flag counts active entries, filling commandNames in map order.
        int flag=0;
        // Looks keys up from 0 to size-1, which matches the contiguous keys built in onCreate.
        for(int pos=0;pos<commandMap.size();pos++){
            List<String> innerMap = commandMap.get(pos);
            String isActive = innerMap.get(0);
            String device = innerMap.get(1);
            String command = innerMap.get(2);

            if(isActive.equals("true")){
                commandNames[flag++]=command;
                // Only these four command strings bind views; any other active command still takes
                // a commandNames slot but enables no button.
                switch(command) {
                    case "setSlabParams":
                        startTimeInput=(EditText)view.findViewById(R.id.startTimeInput);
                        endTimeInput=(EditText)view.findViewById(R.id.endTimeInput);
                        intervalInput=(EditText)view.findViewById(R.id.intervalInput);
                        durationInput=(EditText)view.findViewById(R.id.durationInput);
                        sendSlabParamsButton=(Button)view.findViewById(R.id.sendSlabParamsButton);
                        break;
                    case "setSlabUpdateTS":
                        slabUpdateInput=(EditText)view.findViewById(R.id.slabUpdateInput);
                        slabParamsInput=(EditText)view.findViewById(R.id.slabParamsInput);
                        sendSlabUpdateButton=(Button)view.findViewById(R.id.sendSlabUpdateButton);
                        break;
                    case "setFDParams":
                        fdParamsInput=(EditText)view.findViewById(R.id.fdParamsInput);
                        periodInput=(AutoCompleteTextView)view.findViewById(R.id.periodInput);
                        // Offers "daily" and "monthly" as suggestions; the FD params handler also
                        // requires one of these exact strings.
                        String[] options3 = new String[]{"daily","monthly"};
                        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, options3);
                        periodInput.setAdapter(adapter3);
                        sendFdParamsButton=(Button)view.findViewById(R.id.sendFdParamsButton);
                        break;
                    case "setFDUpdateTS":
                        fdUpdateInput=(EditText)view.findViewById(R.id.fdUpdateInput);
                        fdUpdateTsInput=(EditText)view.findViewById(R.id.fdUpdateTsInput);
                        sendFdUpdateButton=(Button)view.findViewById(R.id.sendFdUpdateButton);
                        break;
                    default: ;
                }
            }
        }
        // Buttons get listeners only when their command was active, so inputs read inside each
        // handler were found alongside the button.
        if(sendSlabParamsButton!=null) sendSlabParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields must be non-empty.
                if(    !startTimeInput.getEditableText().toString().equals("")
                        && !endTimeInput.getEditableText().toString().equals("")
                        && !intervalInput.getEditableText().toString().equals("")
                        && !durationInput.getEditableText().toString().equals("")   ){
                    // Joins the fields as start,[end],[interval],duration; for example 0800, 1000,
                    // 15, 30 gives "0800,[1000],[15],30".
                    String data = startTimeInput.getEditableText().toString()+","+"["+endTimeInput.getEditableText().toString()+"]"+",["+intervalInput.getEditableText().toString()+"]"+","+durationInput.getEditableText().toString() ;
                    try{
                        // The timer gets 6*1000 = 6000 before the command is started.
                        MeterController.getInstance(getActivity()).startProgressTimer(6*1000);
                        // The method named in slot 0, the first active command, must exist on
                        // NetworkAPI with a (MeterAddress, Object) signature. Otherwise
                        // NoSuchMethodException leads to the system-error Toast.
                        Method method=NetworkAPI.class.getDeclaredMethod(commandNames[0], new Class[]{MeterAddress.class,Object.class});
                        MeterAddress caller = MeterAddress.getDefault();
                        // The reflective call itself runs in CommandTask, off the click handler.
                        new CommandTask<>(method,caller,data).execute();

                    }catch(NoSuchMethodException e){
                        e.printStackTrace();
                        Toast.makeText(getContextOf(NetworkCommandFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    }catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(getContextOf(NetworkCommandFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{ Toast.makeText(getContextOf(NetworkCommandFragment.this), "Please enter string in defined format.", Toast.LENGTH_SHORT).show();}
            }
        });
        if(sendSlabUpdateButton!=null) sendSlabUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either field may be filled. The first takes priority and is sent unchecked; the
                // second is sent only if ReportUtils.validateDateTime returns "correct".
                if(!slabUpdateInput.getEditableText().toString().equals("") || !slabParamsInput.getEditableText().toString().equals("")){
                    String data="";
                    boolean flag=true;
                    // With both fields filled, the slab update text is used and the params field
                    // is ignored.
                    if(!slabUpdateInput.getEditableText().toString().equals("")) data=slabUpdateInput.getEditableText().toString();
                    else{ data=slabParamsInput.getEditableText().toString();
                        if(!ReportUtils.validateDateTime(data).equals("correct")){
                            flag=false;
                        }
                    }
                    if(flag){
                        try{
                            MeterController.getInstance(getActivity()).startProgressTimer(6*1000);
                            // Slot 1 of commandNames names the method invoked here.
                            Method method=NetworkAPI.class.getDeclaredMethod(commandNames[1], new Class[]{MeterAddress.class,Object.class});
                            MeterAddress caller = MeterAddress.getDefault();
                            new CommandTask<>(method,caller,data).execute();

                        }catch(NoSuchMethodException e){
                            e.printStackTrace();
                            Toast.makeText(getContextOf(NetworkCommandFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(getContextOf(NetworkCommandFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else{ Toast.makeText(getContextOf(NetworkCommandFragment.this), ReportUtils.validateDateTime(data), Toast.LENGTH_SHORT).show();}

                }else{ Toast.makeText(getContextOf(NetworkCommandFragment.this), "Please enter string in defined format.", Toast.LENGTH_SHORT).show();}
            }
        });
        if(sendFdParamsButton!=null) sendFdParamsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty and the period must be exactly "daily" or
                // "monthly".
                if(!fdParamsInput.getEditableText().toString().equals("")  && !periodInput.getEditableText().toString().equals("")  && (periodInput.getEditableText().toString().equals("daily") || periodInput.getEditableText().toString().equals("monthly")) ){
                    // For example, "5" and "daily" give "5,daily".
                    String data = fdParamsInput.getEditableText().toString()+","+periodInput.getEditableText().toString();
                    try{
                        MeterController.getInstance(getActivity()).startProgressTimer(6*1000);
                        // Slot 2 of commandNames names the method invoked here.
                        Method method=NetworkAPI.class.getDeclaredMethod(commandNames[2], new Class[]{MeterAddress.class,Object.class});
                        MeterAddress caller = MeterAddress.getDefault();
                        new CommandTask<>(method,caller,data).execute();

                    }catch(NoSuchMethodException e){
                        e.printStackTrace();
                        Toast.makeText(getContextOf(NetworkCommandFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    }catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(getContextOf(NetworkCommandFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{ Toast.makeText(getContextOf(NetworkCommandFragment.this), "Please enter string in defined format.", Toast.LENGTH_SHORT).show();}
            }
        });
        if(sendFdUpdateButton!=null) sendFdUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same either-field rule as the slab update handler: the FD update text wins, and
                // the timestamp field must pass validateDateTime.
                if(!fdUpdateInput.getEditableText().toString().equals("") || !fdUpdateTsInput.getEditableText().toString().equals("")){
                    String data="";boolean flag=true;
                    if(!fdUpdateInput.getEditableText().toString().equals("")) data=fdUpdateInput.getEditableText().toString();
                    else{data=fdUpdateTsInput.getEditableText().toString();
                        if(!ReportUtils.validateDateTime(data).equals("correct")){
                            flag=false;
                        }
                    }
                    if(flag){
                        try{
                            MeterController.getInstance(getActivity()).startProgressTimer(6*1000);
                            // Slot 3 of commandNames names the method invoked here.
                            Method method=NetworkAPI.class.getDeclaredMethod(commandNames[3], new Class[]{MeterAddress.class,Object.class});
                            MeterAddress caller = MeterAddress.getDefault();
                            new CommandTask<>(method,caller,data).execute();

                        }catch(NoSuchMethodException e){
                            e.printStackTrace();
                            Toast.makeText(getContextOf(NetworkCommandFragment.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(getContextOf(NetworkCommandFragment.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else{ Toast.makeText(getContextOf(NetworkCommandFragment.this), ReportUtils.validateDateTime(data), Toast.LENGTH_SHORT).show();}

                }else{ Toast.makeText(getContextOf(NetworkCommandFragment.this), "Please enter string in defined format.", Toast.LENGTH_SHORT).show();}
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Static accessors let the anonymous listeners and CommandTask reach the Activity context and
     * DeviceClient cached in onCreate.
     */
    public static Context getContextOf(NetworkCommandFragment obj) {
        return obj.context;
    }

    public static DeviceClient getDataStoreOf(NetworkCommandFragment obj) {
        return obj.dataStore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Invokes a NetworkAPI method reflectively on a background thread, passing caller and argument
     * as its two parameters. The returned String goes to onPostExecute.
     */
    public class CommandTask<T> extends AsyncTask<Void, Void, String> {
        public Method method;
        public MeterAddress caller;
        public T argument;

        public CommandTask(Method method,MeterAddress caller,T argument) {
            this.method=method;
            this.caller=caller;
            this.argument=argument;
        }

        @Override
        public String doInBackground(Void ... params) {

            // A fresh NetworkAPI is built for each run from the cached DeviceClient and context.
            NetworkAPI obj = new NetworkAPI(getDataStoreOf(NetworkCommandFragment.this),getContextOf(NetworkCommandFragment.this));

            try{
                // The invoked method's return value is cast to String; a non-String return reaches
                // the generic catch below.
                return (String) method.invoke(obj,caller,argument);
            }catch(IllegalAccessException e){
                e.printStackTrace();
                // Access failures are logged as "unimplemented function" and answered with the
                // generic system-error text.
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(),"unimplemented function",caller.toString(),true);
                return "System Error. Contact admin.";
            }catch(InvocationTargetException e){
                e.printStackTrace();
                // InvocationTargetException wraps what the invoked method threw; that cause's
                // message is both logged and returned for display.
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(),e.getCause().getMessage(),caller.toString(),true);
                return e.getCause().getMessage();
            }catch(Exception e){
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(),e.getCause().getMessage(),caller.toString(),true);
                return e.getCause().getMessage();
            }

        }

        @Override
        public void onPostExecute(String result) {
            // A null result becomes the system-error text, and "?" is shown as a not-implemented
            // message.
            if(result==null) result="System Error. Contact admin.";
            else if(result.equals("?")) result="Command is not implemented.";
            Toast.makeText(getContextOf(NetworkCommandFragment.this), result, Toast.LENGTH_SHORT).show();
            // Closes the shared progress dialog only when one exists and is still showing.
            if(MeterController.getInstance(getContextOf(NetworkCommandFragment.this)).progressDialog!=null && MeterController.getInstance(getContextOf(NetworkCommandFragment.this)).progressDialog.isShowing()){
                MeterController.getInstance(getContextOf(NetworkCommandFragment.this)).progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }
}
