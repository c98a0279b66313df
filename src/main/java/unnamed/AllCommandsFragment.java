package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;

/**
 * Every command the user may run, each with a check box; "Run Selected" runs the checked ones one
 * after the other (CheckableCommandListAdapter).
 */
public class AllCommandsFragment extends Fragment {
    private static final String ARG_GET = "get";
    private static final String ARG_SET = "set";

    public OnFragmentInteractionListener listener;
    public CheckableCommandListAdapter adapter;

    public static AllCommandsFragment newInstance(JSONArray getCommands, JSONArray setCommands) {
        AllCommandsFragment fragment = new AllCommandsFragment();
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
        View view = inflater.inflate(R.layout.fragment_all_commands, container, false);
        // CheckableCommandListAdapter finds this list through the activity to redraw it.
        ListView list = view.findViewById(R.id.commandList);
        adapter = new CheckableCommandListAdapter(getActivity(), new String[]{getArguments().getString(ARG_GET), getArguments().getString(ARG_SET)});
        list.setAdapter(adapter);
        Button run = view.findViewById(R.id.run_selected_button);
        run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.runSelected();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnFragmentInteractionListener {
    }
}
