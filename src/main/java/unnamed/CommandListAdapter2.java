/*
 * Builds a list of meter command rows from two JSON arrays, where the first array gives plain
 * buttons and the second gives rows that also take a typed value. A click shows a fetch dialog
 * through MeterController and looks up a NetworkAPI method by the row's command string through
 * reflection. It then runs that method in an AsyncTask. The returned text is normalised on the UI
 * thread, stored in results by position and shown in the row before the progress dialog is
 * cancelled. The fields rowData, results and getCount all use the same positions: first-array rows
 * come first, then second-array rows.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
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

public class CommandListAdapter2 extends BaseAdapter {

    public final String[] items;
    public final LayoutInflater inflater;
    public Context context;
    /**
     * Maps each position to a three-item list: "true" or "false" for whether it takes a value,
     * then the name, then the command.
     */
    public Map<Integer, List<String>> rowData;
    /**
     * The serial port, which is handed to each NetworkAPI created in the background tasks.
     */
    public DeviceClient settings;
    /**
     * Holds the last response shown per position, so that rebinding a row in getView redisplays
     * it.
     */
    public String[] results;
    public JSONArray firstCommands;
    public JSONArray secondCommands;

    public CommandListAdapter2(Context context, String[] jsonCommands) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        settings = MeterController.getInstance(context).getSerialPort();
        rowData = new HashMap<>();
        try {

            firstCommands = new JSONArray(jsonCommands[0]);
            secondCommands = new JSONArray(jsonCommands[1]);
            // Each row holds: whether it takes an input value, the name, the command
            List<String> data;
            int i = 0;
            // The flow counter continues across both loops, so keys stay contiguous. For example,
            // 3 first and 2 second commands give keys 0-2 flagged "false" and 3-4 flagged "true".
            int flow = 0;
            for (i = 0, flow = 0; i < firstCommands.length(); i++, flow++) {
                data = new ArrayList<>();

                JSONObject jsonObject = firstCommands.getJSONObject(i);
                data.add("false");
                data.add(jsonObject.optString("name"));
                data.add(jsonObject.optString("command"));
                rowData.put(flow, data);
            }

            for (i = 0; i < secondCommands.length(); i++, flow++) {

                data = new ArrayList<>();

                JSONObject jsonObject = secondCommands.getJSONObject(i);
                data.add("true");
                data.add(jsonObject.optString("name"));
                data.add(jsonObject.optString("command"));
                rowData.put(flow, data);
            }

        } catch (JSONException e) {
            // Nulling both arrays makes getCount report 0 after any parse failure, even if the
            // first array parsed, so the list shows no rows.
            firstCommands = null;
            secondCommands = null;
            rowData.clear();
            e.printStackTrace();
            Toast.makeText(this.context, "json parse exception occur",
                    Toast.LENGTH_SHORT).show();
        }
        items = new String[0];
        // Results is sized after parsing and filled with empty strings, so that the first bind
        // shows blank text rather than null.
        results = new String[getCount()];
        for (int i = 0; i < getCount(); i++) {
            results[i] = "";
        }
    }


    @Override
    public int getCount() {
        // A null array counts as zero rows.
        return (firstCommands == null ? 0 : firstCommands.length())
                + (secondCommands == null ? 0 : secondCommands.length());
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        List<String> s = rowData.get(position);
        // Any flag other than "false" yields the parameter row type 1. This keeps getViewTypeCount
        // at 2.
        if (!s.get(0).equals("false")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        List<String> s = rowData.get(position);
        String lable = s.get(1);
        final String command = s.get(2);

        if (getItemViewType(position) == 0) {

            // A recycled view is reused only if its root id matches this row type's layout.
            // Otherwise a fresh layout is inflated.
            if (view == null || view.getId() != R.id.command_row) {
                view = inflater.inflate(R.layout.item_command, parent, false);
            }

            final TextView textView = (TextView) view.findViewById(R.id.command_result);

            textView.setText(this.results[position]);

            Button button = (Button) view.findViewById(R.id.command_button);
            button.setText(lable);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        // The dialog is opened with a fixed 100 and switched to indefinite
                        // progress before the background task starts. The task's onPostExecute
                        // cancels it.
                        MeterController.getInstance(context)
                                .showFetchDialog(100, context);
                        MeterController.getInstance(context)
                                .startIndefiniteProgress();

                        // The command string must exactly name a NetworkAPI method that takes a
                        // single MeterAddress. Otherwise NoSuchMethodException cancels the dialog
                        // and shows an error.
                        final Method method = NetworkAPI.class
                                .getDeclaredMethod(command, MeterAddress.class);
                        new CommandAsyncTask(position, textView, method,
                                MeterAddress.getDefault()).execute();

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        MeterController.getInstance(context).progressDialog.cancel();
                        Toast.makeText(context,
                                "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context,
                                e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // The parameter row's label goes into the input hint, while the button shows the raw
            // command string.
            if (view == null || view.getId() != R.id.param_command_row) {
                view = inflater.inflate(R.layout.item_param_command, parent, false);
            }
            final TextInputLayout inputLayout = (TextInputLayout) view.findViewById(R.id.param_input_layout);
            final TextInputEditText editText = (TextInputEditText) view.findViewById(R.id.param_input);
            inputLayout.setHint("Enter " + lable);
            Button button = (Button) view.findViewById(R.id.param_button);
            button.setText(command);
            final TextView textView = (TextView) view.findViewById(R.id.param_result);
            textView.setText(this.results[position]);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Empty input shows a prompt and starts no task or dialog.
                    if (!editText.getEditableText().toString().equals("")) {
                        try {

                            // The text is parsed as an int only for showFetchDialog; a non-numeric
                            // value lands in the NumberFormatException branch. The method itself
                            // receives the raw text.
                            MeterController.getInstance(context)
                                    .showFetchDialog(Integer
                                            .parseInt(editText.getEditableText().toString()),
                                            context);
                            MeterController.getInstance(context)
                                    .startIndefiniteProgress();

                            // Parameter commands must name a NetworkAPI method taking a
                            // MeterAddress and an Object.
                            final Method method = NetworkAPI.class
                                    .getDeclaredMethod(command, MeterAddress.class,
                                            Object.class);
                            new ParamAsyncTask<String>(position, textView, method,
                                    MeterAddress.getDefault(),
                                    editText.getEditableText().toString()).execute();
                            // The input is cleared only after the task has captured the text, so
                            // the next entry starts empty.
                            editText.setText("");

                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            MeterController.getInstance(context).progressDialog.cancel();
                            Toast.makeText(context,
                                    "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        } catch (NumberFormatException e) {
                            // The parse happens while the showFetchDialog arguments are being
                            // evaluated, so a non-numeric value fails before any dialog opens and
                            // needs no cancel.
                            e.printStackTrace();
                            Toast.makeText(context,
                                    "Invalid int: " + editText.getEditableText().toString(),
                                    Toast.LENGTH_SHORT).show();

                        }catch (NullPointerException e){
                            e.printStackTrace();
                            Toast.makeText(context,
                                    "Invalid int: " + editText.getEditableText().toString(),
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context,
                                    e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(context,
                                "Please enter value.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        return view;
    }

    /**
     * Runs one no-argument command off the UI thread and writes its outcome back to the row that
     * was clicked.
     */
    public class CommandAsyncTask extends AsyncTask<Void, Void, String> {

        public Method method;
        public MeterAddress params;
        public int position;
        /**
         * This is the row's TextView as captured at click time. The results array, keyed by
         * position, is what getView reads back if views are recycled.
         */
        public TextView label;


        public CommandAsyncTask(int position, TextView textView, Method method,
                                MeterAddress params) {
            this.method = method;
            this.params = params;
            this.position = position;
            this.label = textView;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(Void... values) {

            // A new NetworkAPI is created for each run, using the adapter's serial port and
            // context.
            NetworkAPI networkAPI = new NetworkAPI(settings, context);
            String response;
            try {
                // The reflective call must return a String or null. The cast fails otherwise and
                // falls to the generic catch.
                response = (String) method.invoke(networkAPI, params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(context)
                        .sessionHelper
                        .writeLog(method.getName(), "unimplemented function",
                                params.toString(), true);
                response = "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                MeterController.getInstance(context)
                        .sessionHelper
                        .writeLog(method.getName(),
                                e.getCause().getMessage(), params.toString(), true);
                response = e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(context)
                        .sessionHelper
                        .writeLog(method.getName(),
                                e.getCause().getMessage(), params.toString(), true);
                response = e.getCause().getMessage();
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {

            try {
                // Null becomes "null value", "?" becomes "Command is not implemented.", and blank
                // or whitespace-only text becomes "empty". Other text is shown unchanged.
                if (s == null) {
                    s = "null value";
                } else if (s.equals("?")) {
                    s = "Command is not implemented.";
                } else if (s.trim().equals("")) {
                    s = "empty";
                }
            }catch (Exception e){
                results[this.position] = s;
                this.label.setText(s);
                e.printStackTrace();
            }

            // The result is stored before the label update, so that a later rebind of this
            // position shows the same text.
            results[this.position] = s;

            this.label.setText(s);
            // The progress bar is filled by 100 and reset to 0 before the dialog is cancelled.
            MeterController.getInstance(context).
                    progressDialog.incrementProgressBy(100);
            MeterController.getInstance(context).progressDialog
                    .setProgress(0);

            MeterController.getInstance(context).
                    progressDialog.cancel();
        }
    }

    /**
     * Works like CommandAsyncTask, but passes a second value to the reflected method, typed by T.
     * The adapter creates it with the raw input String.
     */
    public class ParamAsyncTask<T> extends AsyncTask<Void, Void, String> {

        public Method method;
        public MeterAddress params;
        public T value;
        public TextView label;
        public int position;


        public ParamAsyncTask(int position, TextView textView, Method method,
                              MeterAddress params, T value) {
            this.method = method;
            this.params = params;
            this.value = value;
            this.label = textView;
            this.position = position;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... values) {

            NetworkAPI networkAPI = new NetworkAPI(settings, context);
            String response;
            try {
                // The MeterAddress and the value are passed in the order the reflected method
                // declares.
                response = (String) method.invoke(networkAPI, params, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(context)
                        .sessionHelper
                        .writeLog(method.getName(), "unimplemented function",
                                params.toString(), true);
                response = "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                MeterController.getInstance(context)
                        .sessionHelper
                        .writeLog(method.getName(),
                                e.getCause().getMessage(), params.toString(), true);
                response = e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(context)
                        .sessionHelper
                        .writeLog(method.getName(),
                                e.getCause().getMessage(), params.toString(), true);
                response = e.getCause().getMessage();
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {

            try {
                // The same normalisation as the plain command task is applied to null, "?" and
                // blank responses.
                if (s == null) {
                    s = "null value";
                } else if (s.equals("?")) {
                    s = "Command is not implemented.";
                } else if (s.trim().equals("")) {
                    s = "empty";
                }
            }catch (Exception e){
                results[position] = s;

                this.label.setText(s);
                e.printStackTrace();
            }

            this.label.setText(s);
            results[position] = s;
            MeterController.getInstance(context)
                    .progressDialog.incrementProgressBy(100);
            MeterController.getInstance(context).progressDialog
                    .setProgress(0);
            MeterController.getInstance(context)
                    .progressDialog.cancel();
        }


    }
}
