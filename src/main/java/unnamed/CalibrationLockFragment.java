package unnamed;

import org.json.JSONArray;

/**
 * Calibration lock: the lock commands of the group (read the lock sets, clear a set, lock or
 * unlock with a value), one row each, as DefaultCommandFragment shows them.
 */
public class CalibrationLockFragment extends DefaultCommandFragment {

    public static CalibrationLockFragment newInstance(JSONArray getCommands, JSONArray setCommands) {
        CalibrationLockFragment fragment = new CalibrationLockFragment();
        fragment.setArguments(arguments(getCommands, setCommands));
        return fragment;
    }

    public interface OnFragmentInteractionListener {
    }
}
