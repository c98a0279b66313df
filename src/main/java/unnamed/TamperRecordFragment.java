package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorsatro.networkapi.NetworkAPI;

import org.json.JSONArray;

/**
 * The meter's tamper log, read from its flash through the dongle (TamperLogReader): the newest
 * entries shown, or written to a CSV report with the meter's serial number and rating. Below, the
 * group's tamper commands (CommandListAdapter2).
 */
public class TamperRecordFragment extends Fragment {
    private static final String ARG_GET = "get";
    private static final String ARG_SET = "set";
    /** The tamper log's size in the meter's flash: sectors, and bytes per entry. */
    public static final int SECTORS = 4;
    public static final int ENTRY_SIZE = 16;

    public OnFragmentInteractionListener listener;

    public static TamperRecordFragment newInstance(JSONArray getCommands, JSONArray setCommands) {
        TamperRecordFragment fragment = new TamperRecordFragment();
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

    public TamperLogReader reader() {
        DeviceClient device = MeterController.getInstance(getActivity()).getSerialPort();
        DeviceFlasher flasher = new DeviceFlasher(new MeterAddress(0, getActivity()), new PacketTransport(getActivity(), device, 10000), getActivity());
        return new TamperLogReader(flasher, SECTORS, ENTRY_SIZE, getActivity());
    }

    /** "" or a non-number means all entries. */
    public static int count(EditText input) {
        String text = input.getText().toString().trim();
        return ReportUtils.isInteger(text) ? Integer.parseInt(text) : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tamper_record, container, false);
        final EditText entriesInput = view.findViewById(R.id.tamper_entries_input);
        final EditText serialInput = view.findViewById(R.id.tamper_serial_input);
        final EditText ratingInput = view.findViewById(R.id.tamper_rating_input);
        final TextView result = view.findViewById(R.id.tamper_result);
        Button readButton = view.findViewById(R.id.tamper_read_button);
        Button exportButton = view.findViewById(R.id.tamper_export_button);
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int entries = count(entriesInput);
                MeterController.getInstance(getActivity()).showFetchDialog(100, getActivity());
                new MeterJobTask(getActivity(), result) {
                    @Override
                    public String run() throws Exception {
                        TamperLogReader reader = reader();
                        reader.readDefaultLog();
                        return reader.readTamperLog(entries);
                    }
                }.execute();
            }
        });
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int entries = count(entriesInput);
                final String serial = serialInput.getText().toString().trim();
                final String rating = ratingInput.getText().toString().trim();
                MeterController.getInstance(getActivity()).showFetchDialog(100, getActivity());
                new MeterJobTask(getActivity(), result) {
                    @Override
                    public String run() throws Exception {
                        TamperLogReader reader = reader();
                        reader.readDefaultLog();
                        String records = new NetworkAPI(MeterController.getInstance(getActivity()).getSerialPort(), getActivity()).getTamperRecords(MeterAddress.getDefault());
                        return reader.exportTamperReport(entries, serial, rating, records);
                    }
                }.execute();
            }
        });
        ListView commands = view.findViewById(R.id.tamper_command_list);
        commands.setAdapter(new CommandListAdapter2(getActivity(), new String[]{getArguments().getString(ARG_GET), getArguments().getString(ARG_SET)}));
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
