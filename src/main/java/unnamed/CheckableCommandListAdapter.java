/*
 * Shows a list of meter commands, each with a checkbox, and runs the checked ones through
 * NetworkAPI by reflection. The constructor turns two JSON arrays into rows keyed by position, and
 * a flag in each row picks a plain toggle row or a row with a text input. getView binds each row
 * to the parallel checked, inputs and results arrays. runSelected starts one background task per
 * checked row on the serial executor, so the calls run one after another in list order. Each task
 * writes its outcome into results and redraws the list, which is how answers appear under their
 * rows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatro.dongle.ExtendedEditText;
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

public class CheckableCommandListAdapter extends BaseAdapter
{
	/**
	 * Left with zero length; the row data lives in rows.
	 */
	public final String [] items;
	/**
	 * One flag per row, at the same index as rows, set by the row's checkbox and read by
	 * runSelected.
	 */
	public boolean [] checked;
	/**
	 * Text shown under each row; stays empty until a task for that row finishes and stores its
	 * outcome.
	 */
	public String [] results;
	public final LayoutInflater inflater;
	public Context context;
	/**
	 * Text typed into each input row, kept here so it survives view recycling; runSelected sends
	 * it as the command's argument.
	 */
	public String [] inputs;
	public JSONArray commands;
	public JSONArray extraCommands;
    public DeviceClient device;
	
	/**
	 * Maps a position to three strings: "false" for a toggle row or "true" for an input row, then
	 * the display name, then the NetworkAPI method name.
	 */
	public Map<Integer, List<String>> rows;

	/**
	 * commands[0] holds the toggle commands and commands[1] the input commands, each as a JSON
	 * array of objects with name and command keys; optString turns a missing key into an empty
	 * string.
	 */
	public CheckableCommandListAdapter(Context context, String [] commands)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;


        this.device = MeterController.getInstance(this.context).getSerialPort();

        // The progress dialog is shown as soon as the list is built; a finished task dismisses it
        // if it is still showing.
        MeterController.getInstance(this.context).showProgressDialog(this.context);

        rows = new HashMap<Integer, List<String>>();

        int numberOfCmds = 0;
        try {
            this.commands = new JSONArray(commands[0]);
            this.extraCommands = new JSONArray(commands[1]);
            // Toggle commands take positions 0 to n-1.
            for (int i = 0, index = 0; i < this.commands.length(); i++, index++) {
                List<String> columns = new ArrayList<String>();
                JSONObject number = this.commands.getJSONObject(i);
                columns.add("false");
                columns.add(number.optString("name"));
                columns.add(number.optString("command"));

                rows.put(index, columns);

                // Ends as the count of toggle commands, or stays 0 when that array is empty, so
                // input rows start right after the toggle rows.
                numberOfCmds = index + 1;
            }
            // Example: three toggle and two input commands give toggle rows 0 to 2 and input rows
            // 3 and 4, so getCount returns 5.
            for (int i = 0, index = numberOfCmds; i < this.extraCommands.length(); i++, index++) {
                List<String> columns = new ArrayList<String>();
                JSONObject number = this.extraCommands.getJSONObject(i);
                columns.add("true");
                columns.add(number.optString("name"));
                columns.add(number.optString("command"));

                rows.put(index, columns);
            }
        } catch (JSONException e) {
            // A parse error stops filling and keeps the rows added so far; if the first array
            // fails to parse, the second is not read at all.
            e.printStackTrace();
            Toast.makeText(this.context, "json parse exception occur", Toast.LENGTH_SHORT).show();
        }

		items = new String[0];
		// Sized after parsing so each array has exactly one slot per row; moved above the loops,
		// they would get length zero.
		checked = new boolean[getCount()];
		results = new String[getCount()];
		inputs = new String[getCount()];

		// Inputs and results start as empty strings rather than null, so getView and the length
		// check in runSelected can use them directly.
		for(int i = 0; i < getCount(); ++i)
		{
			inputs[i] = "";
			results[i] = "";
		}
	}

	@Override
	public int getCount() 
	{
        // The rows stored before any parse error, so a bad command list shows what it could read.
        return rows.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return items[position];
	}
	
	@Override
	public int getItemViewType(int position) 
	{
        // Toggle rows are view type 0 and input rows type 1, matching the two layouts getView
        // inflates.
        return (rows.get(position).get(0).equals("false")) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() 
	{
		return 2;
	}
	
	public class InputWatcher implements TextWatcher
	{
		/**
		 * Row index whose input slot this watcher writes; fixed when getView adds the watcher.
		 */
		public int position;
		public InputWatcher(int position)
		{
			this.position = position;
		}
		
		@Override
		public void afterTextChanged(Editable s) 
		{
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) 
		{
			// Keeps inputs in step with every keystroke, so runSelected reads the latest text
			// without touching the view.
			CheckableCommandListAdapter.this.inputs[position] = s.toString();
		}
		
		@Override
		public String toString()
		{
			return CheckableCommandListAdapter.this.inputs[position];
		}
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) 
	{


        List<String> options = rows.get(position);

        final String label = options.get(1);
        final String commandName = options.get(2);

		switch(getItemViewType(position)) {

			case 0: {
				// A recycled view is reused only if it is a toggle row; any other view, such as an
				// input row, is replaced.
				if (v == null || v.getId() != R.id.commandRow) {
					// use type A/toggle layout
					v = inflater.inflate(R.layout.command_item3, parent, false);
				}

				CheckBox chk = v.findViewById(R.id.commandCheck);
				chk.setText(label);
				// Checkbox state and result come from the arrays, not from the recycled view, so
				// each row shows its own values while scrolling.
				chk.setChecked(checked[position]);

				TextView res = v.findViewById(R.id.commandResult);
				res.setText(results[position]);

				chk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Records the change by position, so runSelected still sees it after this
						// view is recycled for another row.
						checked[position] = ((CheckBox) v).isChecked();
					}
				});
				break;
			}

			case 1: {
				// The same reuse rule for input rows: only a view whose id is the input row is
				// kept.
				if (v == null || v.getId() != R.id.inputRow) {
					// use type B/input layout
					v = inflater.inflate(R.layout.command_input_item, parent, false);
				}

				CheckBox chk = v.findViewById(R.id.inputCheck);
				// Input rows show their name as the field's hint instead of as checkbox text.
				chk.setText("");
				chk.setChecked(checked[position]);

				TextView res = v.findViewById(R.id.inputResult);
				res.setText(results[position]);

				ExtendedEditText input = (ExtendedEditText) v.findViewById(R.id.inputField);
				input.setHint(label);
				// Drops watchers left from an earlier position so typing into a recycled field
				// updates only this row, and setting its text feeds no other row.
				input.removeAllWatchers();
				input.setText(inputs[position]);

				// setAddress and doUse get a decimal-number input type; runSelected passes their
				// text on as a string.
				if (commandName.equals("setAddress") || commandName.equals("doUse")) {
					input.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
				}

				// setCreditLimit takes a signed whole number, which runSelected parses with
				// Integer.parseInt.
				if (commandName.equals("setCreditLimit")) {
					input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
				}

				// Added only after setText, so this watcher sees the user's edits and not the
				// rebind.
				input.addTextChangedListener(this.new InputWatcher(position));

				// handle check box input
				chk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checked[position] = ((CheckBox) v).isChecked();
					}
				});
				break;
			}
		}
		return v;
	}
	
	/**
	 * Runs a NetworkAPI method that takes only a MeterAddress and puts its text result in
	 * results[index].
	 */
	public class CommandTask extends AsyncTask<Void, Void, String>
	{
		public Method m;
		public MeterAddress sess;
		/**
		 * Row whose results slot receives the outcome.
		 */
		public int index;
		
		
		public CommandTask(int index, Method m, MeterAddress sess) {
			super();
			this.m = m;
			this.sess = sess;
			this.index = index;
		}



		@Override
		public String doInBackground(Void... params) 
		{
            // Each task builds its own NetworkAPI on the adapter's device and context.
            NetworkAPI apiInstance =  new NetworkAPI(getDevice(CheckableCommandListAdapter.this), getContext(CheckableCommandListAdapter.this));
			try { 
				// Every failure is logged and turned into a string, so onPostExecute always has a
				// message to show rather than an exception.
				return (String)this.m.invoke(apiInstance, this.sess); 
			}
			catch (IllegalAccessException e) 
			{ 
				e.printStackTrace(); 
				MeterController.getInstance(context).sessionHelper.writeLog(
					this.m.getName(), "unimplemented function", sess.toString(), true);
				
				return "System Error. Contact admin.";
			}
			catch (InvocationTargetException e) 
			{ 
				e.printStackTrace(); 
				// The cause is the invoked method's own exception; its message becomes the row's
				// result.
				MeterController.getInstance(context).sessionHelper.writeLog(
					this.m.getName(), e.getCause().getMessage(), sess.toString(), true);
				
				return e.getCause().getMessage(); 
			}
			catch(NumberFormatException e)
			{
				e.printStackTrace();
				MeterController.getInstance(context).sessionHelper.writeLog(
					this.m.getName(), e.toString(), sess.toString(), true);
				
				return e.toString();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				MeterController.getInstance(context).sessionHelper.writeLog(
					this.m.getName(), e.toString(), sess.toString(), true);
				
				return e.toString();
			}
			
		}
		
		@Override
		public void onPostExecute(String result) 
		{
			try
			{
				// Maps results that read badly: null becomes "null value", "?" becomes "Command is
				// not implemented." and blank text becomes "no result"; other text is shown as is.
				if(result == null)
				{
					result = "null value";
				}
				
				else if(result.equals("?"))
				{
					result = "Command is not implemented.";
				}
				
				else if(result.trim().equals("") == true)
				{
					result = "no result";
				}
			}
			catch(Exception e){
				results[index] = result;
				e.printStackTrace();
			}
			
			// Stored under the row index captured when the task was made, so the result lands
			// under the right row even if views were recycled meanwhile.
			results[index] = result;
			
			// Closes the progress dialog, then redraws the command list so getView picks up the
			// new result.
			if(MeterController.getInstance(context).progressDialog != null 
				&& MeterController.getInstance(context).progressDialog.isShowing() == true)
			{
				MeterController.getInstance(context).progressDialog.dismiss();
			}
			
			((ListView)((Activity)context).findViewById(R.id.commandList)).invalidateViews();
		} 
		
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
		}
	}
	
	/**
	 * Like CommandTask, but calls a NetworkAPI method that takes a MeterAddress and one more
	 * argument, arg1.
	 */
	public class ArgCommandTask<T> extends AsyncTask<Void, Void, String> 
	{
		public Method m;
		public MeterAddress sess;
		public T arg1;
		public int index;
		
		
		public ArgCommandTask(int index, Method m, MeterAddress sess, T arg1) {
			super();
			this.m = m;
			this.sess = sess;
			this.arg1 = arg1;
			this.index = index;
		}



		@Override
		public String doInBackground(Void... params) 
		{
            NetworkAPI api = new NetworkAPI(getDevice(CheckableCommandListAdapter.this), getContext(CheckableCommandListAdapter.this));

			
			try { 
				// arg1 is a String for setAddress and doUse and an Integer otherwise; either fits
				// the Object parameter the method was looked up with.
				return (String)this.m.invoke(api, this.sess, this.arg1); 
			}
			catch (IllegalAccessException e) 
			{ 
				e.printStackTrace(); 
				
				MeterController.getInstance(context).sessionHelper.writeLog(
					this.m.getName(), "unimplemented function", sess.toString(), true);
				
				return  "System Error. Contact admin.";
			}
			catch (InvocationTargetException e) 
			{ 
				e.printStackTrace(); 
				MeterController.getInstance(context).sessionHelper.writeLog(
					this.m.getName(), e.getCause().getMessage(), sess.toString(), true);
				
				// Errors from this task start with "exep:", unlike CommandTask, and show that way
				// under the row.
				return  "exep:"+ e.getCause().getMessage();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				MeterController.getInstance(context).sessionHelper.writeLog(
					this.m.getName(), e.toString(), sess.toString(), true);
				
				return "exep: "+ e.toString() ;
			}
			
			
		}
		
		@Override
		public void onPostExecute(String result) 
		{
			try
			{
				if(result == null)
				{
					result = "null value";
				}
				
				else if(result.equals("?"))
				{
					result = "Command is not implemented.";
				}
				
				else if(result.trim().equals("") == true)
				{
					result = "no result";
				}
			}
			catch(Exception e)
			{
				results[index] = result;
				e.printStackTrace();
			}
			
			results[index] = result;
			
			if(MeterController.getInstance(context).progressDialog != null 
				&& MeterController.getInstance(context).progressDialog.isShowing() == true)
			{
				MeterController.getInstance(context).progressDialog.dismiss();
			}
			
			((ListView)((Activity)context).findViewById(R.id.commandList)).invalidateViews();
		} 
		
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
		}
	}

	/**
	 * Walks every row in order, skips unchecked ones and starts one task per checked row; the
	 * serial executor runs those tasks one at a time.
	 */
	public void runSelected() 
	{
		for(int i = 0; i < getCount(); ++i)
		{
			if(checked[i])
			{
				MeterController.getInstance(context).progressDialog.setProgress(1);

                List<String> option = rows.get(i);
                final String type = option.get(0);
                final String commandName = option.get(2);

                if (type.equals("false")) {
                    try {
                        Method m = null;
                        MeterController.getInstance(context).startProgressTimer(6000);
                        // The row's command name must match a NetworkAPI method that takes one
                        // MeterAddress; if none does, NoSuchMethodException shows an error toast
                        // for this row and the loop goes on.
                        m = NetworkAPI.class.getDeclaredMethod(option.get(2), MeterAddress.class);
                        new CommandTask(i, m, MeterAddress.getDefault()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                        if (MeterController.getInstance(context).progressDialog != null
                                && MeterController.getInstance(context).progressDialog.isShowing() == true) {
                            MeterController.getInstance(context).progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                        if (MeterController.getInstance(context).progressDialog != null
                                && MeterController.getInstance(context).progressDialog.isShowing() == true) {
                            MeterController.getInstance(context).progressDialog.dismiss();
                        }
                    }
                } else {
                    // An empty input skips only this row, with a prompt; the other checked rows
                    // still run.
                    if (inputs[i].length() == 0) {
                        Toast.makeText(context, "Please enter a number for " + commandName + ".", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Method m = null;
                            if (commandName.equals("setAddress") || commandName.equals("doUse")) {
                                MeterController.getInstance(context).startProgressTimer(6000);
                                // Input commands are always looked up as taking (MeterAddress,
                                // Object), whatever type of value they receive.
                                m = NetworkAPI.class.getDeclaredMethod(option.get(2), MeterAddress.class, Object.class);
                                new ArgCommandTask<String>(i, m, MeterAddress.getDefault(), inputs[i]).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            } else {
                                MeterController.getInstance(context).startProgressTimer(6000);
                                m = NetworkAPI.class.getDeclaredMethod(option.get(2), MeterAddress.class, Object.class);
                                // Example: input "25" is sent as Integer 25, while "2.5" or "abc"
                                // throws NumberFormatException and shows "Invalid int" instead of
                                // starting a task.
                                new ArgCommandTask<Integer>(i, m, MeterAddress.getDefault(), Integer.parseInt(inputs[i])).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            }
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                            if (MeterController.getInstance(context).progressDialog != null
                                    && MeterController.getInstance(context).progressDialog.isShowing() == true) {
                                MeterController.getInstance(context).progressDialog.dismiss();
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Invalid int: " + inputs[i], Toast.LENGTH_SHORT).show();
                            if (MeterController.getInstance(context).progressDialog != null
                                    && MeterController.getInstance(context).progressDialog.isShowing() == true) {
                                MeterController.getInstance(context).progressDialog.dismiss();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Invalid int: " + inputs[i], Toast.LENGTH_SHORT).show();
                            if (MeterController.getInstance(context).progressDialog != null
                                    && MeterController.getInstance(context).progressDialog.isShowing() == true) {
                                MeterController.getInstance(context).progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.getCause().getMessage(), Toast.LENGTH_SHORT).show();
                            if (MeterController.getInstance(context).progressDialog != null
                                    && MeterController.getInstance(context).progressDialog.isShowing() == true) {
                                MeterController.getInstance(context).progressDialog.dismiss();
                            }
                        }
                    }
                }

			}
		}
	}

    /**
     * These static accessors return the adapter's own arrays and references; the tasks use
     * getDevice and getContext to build NetworkAPI.
     */
    public static boolean[] getChecked(CheckableCommandListAdapter adapter) {
        return adapter.checked;
    }

    public static String[] getInputs(CheckableCommandListAdapter adapter) {
        return adapter.inputs;
    }

    public static DeviceClient getDevice(CheckableCommandListAdapter adapter) {
        return adapter.device;
    }

    public static Context getContext(CheckableCommandListAdapter adapter) {
        return adapter.context;
    }

    public static String[] getResults(CheckableCommandListAdapter adapter) {
        return adapter.results;
    }
}
