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

import org.json.JSONArray;

/**
 * Direct access to the meter's flash through the dongle (DeviceFlasher, port 0x6a): read a range
 * (start address and length, hex or decimal) shown as hex, or erase a block. Below, the group's
 * commands (CommandListAdapter2).
 */
public class FlashIoFragment extends Fragment {
    private static final String ARG_GET = "get";
    private static final String ARG_SET = "set";

    public OnFragmentInteractionListener listener;

    public static FlashIoFragment newInstance(JSONArray getCommands, JSONArray setCommands) {
        FlashIoFragment fragment = new FlashIoFragment();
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

    public DeviceFlasher flasher() {
        DeviceClient device = MeterController.getInstance(getActivity()).getSerialPort();
        return new DeviceFlasher(new MeterAddress(0, getActivity()), new PacketTransport(getActivity(), device, 10000), getActivity());
    }

    /** "0x1000" or "4096". */
    public static int number(EditText input) throws MeterResponseException {
        String text = input.getText().toString().trim();
        try {
            return text.startsWith("0x") || text.startsWith("0X") ? Integer.parseInt(text.substring(2), 16) : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new MeterResponseException("Please enter a number: " + text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flash_io, container, false);
        final EditText addressInput = view.findViewById(R.id.flash_address_input);
        final EditText lengthInput = view.findViewById(R.id.flash_length_input);
        final EditText blockInput = view.findViewById(R.id.flash_block_input);
        final TextView result = view.findViewById(R.id.flash_result);
        Button readButton = view.findViewById(R.id.flash_read_button);
        Button eraseButton = view.findViewById(R.id.flash_erase_button);
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeterController.getInstance(getActivity()).showFetchDialog(100, getActivity());
                new MeterJobTask(getActivity(), result) {
                    @Override
                    public String run() throws Exception {
                        byte[] data = flasher().readMemory(MeterAddress.getDefault(), number(addressInput), number(lengthInput), false);
                        return ReportUtils.bytesToHex(data);
                    }
                }.execute();
            }
        });
        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeterController.getInstance(getActivity()).showProgressDialog(getActivity());
                new MeterJobTask(getActivity(), result) {
                    @Override
                    public String run() throws Exception {
                        return flasher().erase(MeterAddress.getDefault(), number(blockInput));
                    }
                }.execute();
            }
        });
        ListView commands = view.findViewById(R.id.flash_command_list);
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
