/*
 * Builds a list of meter command rows from two JSON arrays and runs the chosen command on a
 * background task when its button is pressed. The constructor flattens the read commands and then
 * the write commands into commandRows. getView gives read rows a plain button layout and write
 * rows an input-plus-button layout. A press looks up a NetworkAPI method by the row's command
 * string through reflection and hands it to NoArgumentCallTask or ArgumentCallTask. That task
 * calls the method on a fresh NetworkAPI with the default MeterAddress, writes the text into the
 * shared results array and the row's TextView, then dismisses the MeterController progress dialog.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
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

public class CommandListAdapter extends BaseAdapter {
    public final String[] itemNames;
    public final LayoutInflater inflater;
    /**
     * Keyed by row position from 0. Each value holds exactly three strings: a write flag ("false"
     * for a read row, "true" for a write row), the display name, and the NetworkAPI method name.
     */
    public Map<Integer, List<String>> commandRows;
    /**
     * Holds one result string per row, on the same indexes as commandRows. The call tasks
     * overwrite an entry, so a rebuilt row shows its last result.
     */
    public String[] results;
    public DeviceClient apiClient;
    public Context context;
    /**
     * Parsed from commandObjects[0]; a missing name or command field becomes an empty string
     * through optString.
     */
    public JSONArray readCommands;
    public JSONArray writeCommands;

    /**
     * commandObjects must hold at least two entries: index 0 is the read-command JSON array text
     * and index 1 is the write-command array text.
     */
    public CommandListAdapter (Context context, String[] commandObjects) {
        super();
        // initiate the inflater from the given context
        this.inflater = LayoutInflater.from(context);

        //set context
        this.context = context;

        //get apiClient
        this.apiClient = MeterController.getInstance(this.context).getSerialPort();

        // The tasks' onPostExecute and the click error paths dismiss
        // MeterController.progressDialog when it is showing.
        MeterController.getInstance(this.context).showProgressDialog(this.context);

        itemNames = new String[0];

        commandRows = new HashMap< Integer, List<String> >();
        // x keeps counting across both loops, so write rows follow read rows. With 3 read and 2
        // write commands, keys 0 to 2 are reads and keys 3 to 4 are writes.
        int x = 0;
        try{
            this.readCommands = new JSONArray(commandObjects[0]);
            this.writeCommands = new JSONArray(commandObjects[1]);

            for (int i = 0; i < this.readCommands.length(); i++) {
                List<String> commandRow = new ArrayList<>();
                JSONObject obj = this.readCommands.getJSONObject(i);
                commandRow.add("false");
                commandRow.add(obj.optString("name"));
                commandRow.add(obj.optString("command"));

                commandRows.put(x, commandRow);
                x++;
            }

            for (int i = 0; i < this.writeCommands.length(); i++) {
                List<String> commandRow = new ArrayList<>();
                JSONObject obj = this.writeCommands.getJSONObject(i);
                commandRow.add("true");
                commandRow.add(obj.optString("name"));
                commandRow.add(obj.optString("command"));

                commandRows.put(x, commandRow);
                x++;
            }
        }
        catch (JSONException e) {
            // The loops stop where parsing failed, and the rows added so far stay. If readCommands
            // itself fails to parse, writeCommands is left null.
            e.printStackTrace();
            Toast.makeText(this.context, "json parse exception occur", Toast.LENGTH_SHORT).show();
        }

        // Sized after parsing so results lines up with commandRows. Filling it with empty strings
        // means setText never receives null before a command has run.
        results = new String[this.getCount()];
        for (int i = 0; i < this.getCount(); i++) {
            results[i] = "";
        }
    }

    @Override
    public int getCount() {
        // The rows stored before any parse error, so a bad command list shows what it could read.
        return commandRows.size();
    }

    @Override
    public Object getItem(int position) {
        return itemNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position){
        // The row flag "false" maps to type 0 (read, button only) and any other flag to type 1
        // (write, with input). getViewTypeCount must stay 2 to match.
        return ((commandRows.get(position).get(0)).equals("false")) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount(){
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final List<String> commandRow = (List<String>) commandRows.get(position);
        final String commandName = commandRow.get(1);
        final String command = commandRow.get(2);
        final Integer viewType = getItemViewType(position);

        if (viewType == 0) {
            // A recycled view is reused only when its root id matches this layout; otherwise a
            // fresh one is inflated, because the two row types use different child ids.
            if (convertView == null || convertView.getId() != R.id.command_item_layout) {
                convertView = this.inflater.inflate(R.layout.command_item, parent, false);
            }

            final TextView resultView = convertView.findViewById(R.id.command_result);
            // Restores the last result stored for this position, so output survives scrolling and
            // view recycling.
            resultView.setText(this.results[position]);

            final Button button = convertView.findViewById(R.id.command_button);
            button.setText(commandName);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Method method;

                        // The timer starts before the method lookup. The catch blocks below
                        // dismiss the dialog if the lookup or the task start fails.
                        MeterController.getInstance(getContext(CommandListAdapter.this)).startProgressTimer(8000);
                        // The command string must name a method declared on NetworkAPI with a
                        // single MeterAddress parameter; any other name raises
                        // NoSuchMethodException and shows the System Error toast.
                        method = NetworkAPI.class.getDeclaredMethod (command, MeterAddress.class);
                        new NoArgumentCallTask(position, resultView, method, MeterAddress.getDefault()).execute();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(CommandListAdapter.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();

                        if (MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog != null && MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.isShowing()) {
                            MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(CommandListAdapter.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();

                        if (MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog != null && MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.isShowing()) {
                            MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.dismiss();
                        }
                    }
                }
            });
        } else {

            // A write command containing getSet or clearSet gets command_item2, and any other
            // write command gets command_item2a. A recycled view whose root id is
            // command_item_layout2 is kept as it is.
            if ((command.contains("getSet") || command.contains("clearSet")) && (convertView == null || convertView.getId() != R.id.command_item_layout2)) {
                convertView = this.inflater.inflate(R.layout.command_item2, parent, false);
            } else if (convertView == null || convertView.getId() != R.id.command_item_layout2) {
                convertView = this.inflater.inflate(R.layout.command_item2a, parent, false);
            }

            final TextInputLayout input = convertView.findViewById(R.id.command_input_layout);
            final TextInputEditText text = convertView.findViewById(R.id.command_input);
            input.setHint("Enter " + commandName);
            final TextView resultView = convertView.findViewById(R.id.command_set_result);
            resultView.setText(this.results[position]);

            final Button button = convertView.findViewById(R.id.command_set_button);
            button.setText(commandName + " Set");

            // Input type depends on the command. The getSet/clearSet block comes last, so it
            // overrides anything set before it.
            if(command.equals("setAddress") || command.equals("doUse") || command.equalsIgnoreCase("threePhSetAddress")) {
                text.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            if(command.equals("setCreditLimit")) {
                text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }

            if (command.contains("getSet") || command.contains("clearSet")) {
                text.setInputType(InputType.TYPE_CLASS_TEXT);
                // For getSet/clearSet the button shows only the name, replacing the " Set" suffix
                // applied above.
                button.setText(commandName);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input is never sent to the device; the toast asks for a value instead.
                    if(!text.getEditableText().toString().equals("")) {
                        try {
                            Method method;

                            // These commands receive the typed text as a String, and only this
                            // branch starts the progress timer. Every other write command gets the
                            // text parsed as an int, so input like 12.5 or abc ends in the
                            // NumberFormatException branch with no task started.
                            if(command.equals("setAddress") || command.contains("getSet") || command.contains("clearSet") || command.equals("doUse") || command.equals("threePhSetAddress")) {
                                MeterController.getInstance(getContext(CommandListAdapter.this)).startProgressTimer(8000);
                                method = NetworkAPI.class.getDeclaredMethod(command, MeterAddress.class, Object.class);

                                //get the String result of this method call
                                new ArgumentCallTask<>(position, resultView, method, MeterAddress.getDefault(), text.getEditableText().toString()).execute();
                            } else {
                                // Both branches look up the same (MeterAddress, Object) signature;
                                // only the runtime type of the argument (String or Integer)
                                // differs.
                                method = NetworkAPI.class.getDeclaredMethod(command, MeterAddress.class, Object.class);

                                //get the String result of this method call
                                new ArgumentCallTask<>(position, resultView, method, MeterAddress.getDefault(), Integer.parseInt(text.getEditableText().toString())).execute();
                            }
                            // Input is cleared only after a task has started. Any exception above
                            // skips this line and leaves the text in place for correction.
                            text.setText("");
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(CommandListAdapter.this), "System Error. Contact admin.", Toast.LENGTH_SHORT).show();

                            if (MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog != null && MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.isShowing()) {
                                MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.dismiss();
                            }
                        }
                        catch(NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(CommandListAdapter.this), "Invalid int: " + text.getEditableText().toString(), Toast.LENGTH_SHORT).show();

                            if (MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog != null && MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.isShowing()) {
                                MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.dismiss();
                            }
                        }
                        catch (NullPointerException e){
                            e.printStackTrace();
                            Toast.makeText(getContext(CommandListAdapter.this), "Invalid int: " + text.getEditableText().toString(), Toast.LENGTH_SHORT).show();

                            if (MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog != null && MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.isShowing()) {
                                MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.dismiss();
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(CommandListAdapter.this), e.getCause().getMessage(), Toast.LENGTH_SHORT).show();

                            if (MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog != null && MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.isShowing()) {
                                MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.dismiss();
                            }
                        }
                    } else{
                        Toast.makeText(getContext(CommandListAdapter.this), "Please enter a number.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * These static accessors let the inner task classes read the adapter's state through
     * CommandListAdapter.this.
     */
    public static Context getContext(CommandListAdapter adapter) {
        return adapter.context;
    }

    public static DeviceClient getApiClient(CommandListAdapter adapter) {
        return adapter.apiClient;
    }

    public static String[] getResults(CommandListAdapter adapter) {
        return adapter.results;
    }

    /**
     * Runs a one-argument NetworkAPI command off the UI thread. T is String or Integer, as chosen
     * in getView, and invoke passes it as the method's Object parameter.
     */
    public class ArgumentCallTask<T> extends AsyncTask<Void, Void, String> {
        public Method method;
        public MeterAddress credentials;
        public int position;
        public T argument;
        public TextView output;

        public ArgumentCallTask(int position, TextView output, Method method, MeterAddress credentials, T argument) {
            this.method = method;
            this.credentials = credentials;
            this.argument = argument;
            this.position = position;
            this.output = output;
        }

        @Override
        public String doInBackground(Void... voids) {
            // A new NetworkAPI is built for each call, around the shared apiClient and context.
            NetworkAPI readerApi = new NetworkAPI(getApiClient(CommandListAdapter.this), getContext(CommandListAdapter.this));

            try {
                // The cast requires the invoked method to return a String; another result ends in
                // the generic catch, which shows the exception itself.
                String result = (String) this.method.invoke(readerApi, this.credentials, this.argument);
                return result;

            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(getContext(CommandListAdapter.this)).sessionHelper.writeLog(this.method.getName(), "unimplemented function", this.credentials.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException e){
                e.printStackTrace();
                MeterController.getInstance(getContext(CommandListAdapter.this)).sessionHelper.writeLog(this.method.getName(), e.getCause().getMessage(), this.credentials.toString(), true);
                return e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(getContext(CommandListAdapter.this)).sessionHelper.writeLog(this.method.getName(), e.toString(), this.credentials.toString(), true);
                return e.toString();
            }
        }

        @Override
        public void onPostExecute(String result) {
            try{
                if (result == null) {
                    result = "null value";
                }else if (result.equals("?")) {
                    result = "Command is not implemented.";
                } else if (result.trim().equals("")) {
                    result = "no result";
                }
            } catch(Exception e){
                getResults(CommandListAdapter.this)[this.position] = result;
                this.output.setText(result);
                e.printStackTrace();
            }

            // Storing into results keeps the text when getView rebuilds this row, while setText
            // updates the visible view now.
            getResults(CommandListAdapter.this)[this.position] = result;
            this.output.setText(result);

            // Dismisses the shared progress dialog only if it exists and is still showing, so an
            // already closed dialog is left alone.
            if (MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog != null && MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.isShowing()) {
                MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Follows the same flow as ArgumentCallTask, but for read commands: the method is invoked with
     * only the MeterAddress.
     */
    public class NoArgumentCallTask extends AsyncTask<Void, Void, String> {
        public Method method;
        public MeterAddress credentials;
        public int position;
        public TextView output;

        public NoArgumentCallTask(int position, TextView output, Method method, MeterAddress credentials) {
            this.method = method;
            this.credentials = credentials;
            this.position = position;
            this.output = output;
        }

        @Override
        public String doInBackground(Void... voids) {
            // Like the one-argument task, this builds a fresh NetworkAPI around the adapter's
            // shared client and context for each call.
            NetworkAPI readerApi = new NetworkAPI(getApiClient(CommandListAdapter.this), getContext(CommandListAdapter.this));

            try {
                String result = (String) this.method.invoke(readerApi, this.credentials);
                return result;

            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(getContext(CommandListAdapter.this)).sessionHelper.writeLog(this.method.getName(), "unimplemented function", this.credentials.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException e){
                e.printStackTrace();
                MeterController.getInstance(getContext(CommandListAdapter.this)).sessionHelper.writeLog(this.method.getName(), e.getCause().getMessage(), this.credentials.toString(), true);
                return e.getCause().getMessage();
            } catch (Exception e){
                e.printStackTrace();
                MeterController.getInstance(getContext(CommandListAdapter.this)).sessionHelper.writeLog(this.method.getName(), e.toString(), this.credentials.toString(), true);
                return e.toString();
            }
        }

        @Override
        public void onPostExecute(String result) {
            try{
                if (result == null) {
                    result = "null value";
                }else if (result.equals("?")) {
                    result = "Command is not implemented.";
                } else if (result.trim().equals("")) {
                    result = "no result";
                }
            } catch(Exception e){
                getResults(CommandListAdapter.this)[this.position] = result;
                this.output.setText(result);
                e.printStackTrace();
            }
            // Stores and shows the normalized text for this row, as in ArgumentCallTask.
            getResults(CommandListAdapter.this)[this.position] = result;
            this.output.setText(result);

            if (MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog != null && MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.isShowing()) {
                MeterController.getInstance(getContext(CommandListAdapter.this)).progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
