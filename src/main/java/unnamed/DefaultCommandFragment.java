package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;

/**
 * The screen of any command group the app has no screen of its own for: one row per command of
 * the group's get and set arrays (CommandListAdapter).
 */
public class DefaultCommandFragment extends Fragment {
    private static final String ARG_GET = "get";
    private static final String ARG_SET = "set";

    public OnFragmentInteractionListener listener;

    public static DefaultCommandFragment newInstance(JSONArray getCommands, JSONArray setCommands) {
        DefaultCommandFragment fragment = new DefaultCommandFragment();
        fragment.setArguments(arguments(getCommands, setCommands));
        return fragment;
    }

    static Bundle arguments(JSONArray getCommands, JSONArray setCommands) {
        Bundle args = new Bundle();
        args.putString(ARG_GET, String.valueOf(getCommands));
        args.putString(ARG_SET, String.valueOf(setCommands));
        return args;
    }

    /** The rows of the group's commands. */
    ListAdapter adapter(String[] jsonCommands) {
        return new CommandListAdapter(getActivity(), jsonCommands);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_command_list, container, false);
        ListView list = view.findViewById(R.id.command_list_view);
        list.setAdapter(adapter(new String[]{getArguments().getString(ARG_GET), getArguments().getString(ARG_SET)}));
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
