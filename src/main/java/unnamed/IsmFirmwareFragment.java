package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorsatro.networkapi.NetworkAPI;

/**
 * Firmware upgrade of ISM meters: the version's image, Documents/MeterData/out_<version>.bin, is
 * written to the meter in 96-byte packets (NetworkAPI.doFirmwareUpgradeISM, HexBurner); the live
 * version can be read before and after.
 */
public class IsmFirmwareFragment extends Fragment {
    public FragmentListener listener;

    public static IsmFirmwareFragment newInstance() {
        return new IsmFirmwareFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (FragmentListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ism_firmware, container, false);
        final EditText versionInput = view.findViewById(R.id.ism_version_input);
        final TextView versionResult = view.findViewById(R.id.ism_version_result);
        final TextView upgradeResult = view.findViewById(R.id.ism_upgrade_result);
        Button versionButton = view.findViewById(R.id.ism_version_button);
        final Button upgradeButton = view.findViewById(R.id.ism_upgrade_button);
        versionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeterController.getInstance(getActivity()).showProgressDialog(getActivity());
                new MeterJobTask(getActivity(), versionResult) {
                    @Override
                    public String run() throws Exception {
                        return new NetworkAPI(MeterController.getInstance(context).getSerialPort(), context).getLiveVersion(MeterAddress.getDefault());
                    }
                }.execute();
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String version = versionInput.getText().toString().trim();
                upgradeButton.setEnabled(false);
                MeterController.getInstance(getActivity()).showFetchDialog(100, getActivity());
                new MeterJobTask(getActivity(), upgradeResult) {
                    @Override
                    public String run() throws Exception {
                        return new NetworkAPI(MeterController.getInstance(context).getSerialPort(), context).doFirmwareUpgradeISM(MeterAddress.getDefault(), version);
                    }

                    @Override
                    public void onPostExecute(String result) {
                        super.onPostExecute(result);
                        upgradeButton.setEnabled(true);
                    }
                }.execute();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface FragmentListener {
    }
}
