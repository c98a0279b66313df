/*
 * Shows two JSON arrays in a list through a CommandListAdapter2. newInstance stores each array as
 * a string in the fragment arguments. onCreate reads them back and builds the adapter, and
 * onCreateView binds that adapter to the list view and registers the fragment for item clicks. The
 * hosting activity must implement OnFragmentInteractionListener, and the fragment holds it from
 * attach to detach. On destroy, any progress dialog still showing on the MeterController singleton
 * is dismissed.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;

public class JsonListFragment extends Fragment implements AbsListView.OnItemClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public String firstParam;
    public String secondParam;

    public OnFragmentInteractionListener listener;

    public AbsListView listView;

    public ListAdapter adapter;

    /**
     * Both arrays are passed through toString(), so the adapter receives JSON text and not
     * JSONArray objects.
     */
    public static JsonListFragment newInstance(JSONArray firstArray, JSONArray secondArray) {
        JsonListFragment fragment = new JsonListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, firstArray.toString());
        args.putString(ARG_PARAM2, secondArray.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public JsonListFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Rethrown with a message naming the activity, so a host without the interface fails
            // as soon as the fragment attaches.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }

        // Built even when there are no arguments, in which case both strings passed in are null.
        adapter = new CommandListAdapter2(getActivity(), new String[]{firstParam, secondParam});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.json_list_fragment, container, false);

        // Set the adapter
        listView = (AbsListView) view.findViewById(R.id.list_view);
        ((AdapterView<ListAdapter>) listView).setAdapter(adapter);

        // Set OnItemClickListener so we can be notified on item clicks
        listView.setOnItemClickListener(this);

        return view;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only when it exists and is showing, so destroying the fragment
        // without an open dialog does nothing.
        if (MeterController.getInstance(getActivity()).progressDialog != null)
            if (MeterController.getInstance(getActivity()).progressDialog.isShowing())
                MeterController.getInstance(getActivity()).progressDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after it detaches.
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public interface OnFragmentInteractionListener {
    }

}
