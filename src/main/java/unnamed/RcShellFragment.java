package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorsatro.rcShell.RcShell;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shell of the dongle's radio module (RcShell): one row per command of the group, each naming an
 * RcShell method. Get commands run as they are (doReset, getAddress...); set commands take the
 * typed value (setAddress "a.b.c.d", setNetwork, setChannel).
 */
public class RcShellFragment extends Fragment {
    private static final String ARG_GET = "get";
    private static final String ARG_SET = "set";

    public OnFragmentInteractionListener listener;

    public static RcShellFragment newInstance(JSONArray getCommands, JSONArray setCommands) {
        RcShellFragment fragment = new RcShellFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GET, String.valueOf(getCommands));
        args.putString(ARG_SET, String.valueOf(setCommands));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rc_shell, container, false);
        LinearLayout rows = view.findViewById(R.id.rc_shell_rows);
        try {
            addRows(inflater, rows, new JSONArray(getArguments().getString(ARG_GET)), false);
            addRows(inflater, rows, new JSONArray(getArguments().getString(ARG_SET)), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public void addRows(LayoutInflater inflater, LinearLayout rows, JSONArray commands, final boolean withValue) throws Exception {
        for (int i = 0; i < commands.length(); i++) {
            JSONObject command = commands.getJSONObject(i);
            final String method = command.optString("command");
            View row = inflater.inflate(R.layout.rc_shell_item, rows, false);
            final EditText input = row.findViewById(R.id.rc_value_input);
            final TextView result = row.findViewById(R.id.rc_result);
            Button button = row.findViewById(R.id.rc_command_button);
            button.setText(command.optString("name"));
            input.setVisibility(withValue ? View.VISIBLE : View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String value = input.getText().toString().trim();
                    if (withValue && value.isEmpty()) {
                        result.setText("Please enter a value.");
                        return;
                    }
                    MeterController.getInstance(getActivity()).showProgressDialog(getActivity());
                    new MeterJobTask(getActivity(), result) {
                        @Override
                        public String run() throws Exception {
                            RcShell shell = new RcShell(context, MeterController.getInstance(context).getSerialPort());
                            if (withValue) {
                                Method m = RcShell.class.getDeclaredMethod(method, Object.class);
                                return (String) m.invoke(shell, value);
                            }
                            Method m = RcShell.class.getDeclaredMethod(method);
                            return (String) m.invoke(shell);
                        }
                    }.execute();
                }
            });
            rows.addView(row);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnFragmentInteractionListener {
    }
}
