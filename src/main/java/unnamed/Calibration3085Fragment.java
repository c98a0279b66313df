package unnamed;

import android.widget.ListAdapter;

import org.json.JSONArray;

/**
 * Calibration of the 3085 meters: the group's read commands run as they are, its set commands
 * with a typed value (CommandListAdapter2).
 */
public class Calibration3085Fragment extends DefaultCommandFragment {

    public static Calibration3085Fragment newInstance(JSONArray getCommands, JSONArray setCommands) {
        Calibration3085Fragment fragment = new Calibration3085Fragment();
        fragment.setArguments(arguments(getCommands, setCommands));
        return fragment;
    }

    @Override
    ListAdapter adapter(String[] jsonCommands) {
        return new CommandListAdapter2(getActivity(), jsonCommands);
    }

    public interface OnFragmentInteractionListener {
    }
}
