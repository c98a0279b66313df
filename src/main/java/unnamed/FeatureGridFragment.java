/*
 * Shows the features a user may access as a grid and swaps in the screen for the one tapped. After
 * onCreateView inflates the layout, onActivityCreated parses the "access" argument with Gson into
 * DongleAccess items and fills the project and baud-rate labels from the MeterController
 * singleton. It then installs three click handlers: the two labels start ChangeBaudRateActivity or
 * SelectProjectActivity, and a grid tap parses the item's two JSON strings and replaces
 * R.id.contentFrame with a fragment chosen by the item's name. That name also becomes the
 * transaction tag and the action bar title.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewOpenSansRegular;
import com.google.gson.Gson;
import com.dorsatro.dongle.activities.ChangeBaudRateActivity;
import com.dorsatro.dongle.activities.SelectProjectActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows a grid of features and opens the fragment for the selected one.
 */
public class FeatureGridFragment extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Only read in onCreate; onActivityCreated reads the "access" and "mAllowFractRecharge" keys
     * instead.
     */
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    public String firstArg;
    public String secondArg;

    /**
     * Set in onAttach only when the host activity implements the interface, and cleared again in
     * onDetach.
     */
    public OnFeatureSelectedListener listener;
    /**
     * The framework re-creates fragments through this no-argument constructor on restore, so all
     * input must arrive through the arguments bundle.
     */
    public FeatureGridFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with an arguments bundle; getBoolean yields false when
        // "mAllowFractRecharge" is absent.
        Bundle bundle = this.getArguments();
        String json = bundle.getString("access");
        // Final so the grid click handler can capture it; it is handed on only to
        // RechargeFragment.
        final Boolean mAllowFractRecharge = bundle.getBoolean("mAllowFractRecharge");
        System.out.println("Access json:"+json);
        Gson parser = new Gson();
        // The grid adapter and the click handler share this list, so grid position i always refers
        // to accessList.get(i).
        DongleAccessList itemList = parser.fromJson(json, DongleAccessList.class);
        final List<DongleAccess> accessList = itemList.getItems();

        // getView() is non-null here because onCreateView has already returned, and the layout
        // must declare both ids as CustomTextViewOpenSansRegular or the casts throw.
        final TextView project = (CustomTextViewOpenSansRegular) getView().findViewById(R.id.projectName);
        final TextView bRate = (CustomTextViewOpenSansRegular) getView().findViewById(R.id.baudRate);
        project.setText(" "+MeterController.getInstance(getContext()).getProject());
        try {
            // With zero or one project in the stored list, the project label is disabled;
            // setEnabled(false) is what blocks taps, because the later setOnClickListener call
            // makes the view clickable again.
            JSONArray jsonArray = new JSONArray(MeterController.getInstance(getActivity()).getProjectListJson());
            if (jsonArray.length()<=1){
                project.setClickable(false);
                project.setEnabled(false);
            }
        } catch (JSONException e) {
            // On a parse failure the error is only printed and the label stays enabled.
            e.printStackTrace();
        }

        bRate.setText(" "+MeterController.getInstance(getContext()).getBaudRate());
        // Looked up through the activity; this works because the fragment's view is already
        // attached to the activity's hierarchy at this point.
        final GridView gridView = (GridView) getActivity().findViewById(R.id.featureGrid);
        gridView.setAdapter(new DongleAccessAdapter(getContext(),accessList));

        bRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both label handlers pass the same "redirectFlag" extra of 1 to the started
                // activity.
                startActivity(new Intent(getActivity(),ChangeBaudRateActivity.class)
                        .putExtra("redirectFlag",1));
            }
        });
        project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),SelectProjectActivity.class)
                        .putExtra("redirectFlag",1));
            }
        });

        // Uses the host activity's fragment manager, so the replacement lands in the activity's
        // R.id.contentFrame container.
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item's name is the switch key, the back-stack tag and the action bar title,
                // so it must match a case label exactly, including case and spaces.
                String fragmentTag = accessList.get(i).getName();

                // If the first string fails to parse, both arrays stay null; if only the second
                // fails, firstJson is set and secondJson stays null. Either way the nulls are
                // passed on to newInstance.
                JSONArray firstJson = null, secondJson = null;
                try {
                    firstJson = new JSONArray(accessList.get(i).getFirstJson());
                    secondJson = new JSONArray(accessList.get(i).getSecondJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null name would make this String switch throw NullPointerException.
                switch (fragmentTag) {
                    case "Seq Commands":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, MeterFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "RC Shell":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, RcShellFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "Payment":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame,
                                NetworkCommandFragment.newInstance(firstJson, secondJson), fragmentTag).commit();
                        break;
                    case "Firmware Upgrade":
                        // Features that need no JSON use a literal tag equal to their case label,
                        // so the tag still matches fragmentTag.
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, FirmwareFragment.newInstance(), "Firmware Upgrade").commit();
                        break;
                    case "Circular Log":
                        // Several log and report names share JsonListFragment and differ only in
                        // the JSON they pass.
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "Tamper Logger":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "Flash IO":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, FlashIoFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "Load Profiles":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "Reports":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "3P Circular Log":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "3P Reports":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "RF Analysis":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, RfSitesFragment.newInstance(), "RF Analysis").commit();
                        break;
                    case "DLMS Circular Log":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "DLMS Calibration":
                    // These three labels fall through to the same calibration screen.
                    case "Non DLMS Calibration":
                    case "3P Calibration":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, MeterSetupFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "ISM Firmware Upgrade":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, IsmFirmwareFragment.newInstance(), "ISM Firmware Upgrade").commit();
                        break;
                    case "3P Calibration 3079":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, MeterSetupFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "Init":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, MeterInitFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "Calibration":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, MeterControlFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "New DLMS Calibration":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, CalibrationFragment.newInstance(firstJson,secondJson), fragmentTag).commit();

                        break;
                    case "CalibrationLock":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, CalibrationLockFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "Prepaid Dashboard":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, TariffFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    // Replaces nothing, but the action bar title below is still changed to this
                    // name.
                    case "Wifi Meter":
                        break;
                    case "Claro Calibration":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, MeterConfigFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "Meter DCU Configuration":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, NetworkConfigFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                    case "Tamper Record":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, TamperRecordFragment.newInstance(firstJson, secondJson), fragmentTag).commit();
                        break;
                    case "M Reports":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, ReportFragment.newInstance(firstJson, secondJson), fragmentTag).commit();
                        break;
                    case "ISM Reports":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(firstJson, secondJson), fragmentTag).commit();
                        break;
                    case "Recharge":
                        // The boxed flag is unboxed here; it is false when the argument was
                        // missing.
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, RechargeFragment.newInstance(mAllowFractRecharge), "Recharge").commit();
                        break;
                    case "ISM Commands":
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, JsonListFragment.newInstance(firstJson, secondJson), fragmentTag).commit();
                        break;
                    // Names not listed here open DefaultCommandFragment with the item's JSON.
                    default:
                        fragmentManager.beginTransaction().replace(R.id.contentFrame, DefaultCommandFragment.newInstance(firstJson,secondJson), fragmentTag).commit();
                        break;
                }

                // The host activity must extend AppCompatActivity, or this cast throws
                // ClassCastException.
                ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
                // The title is updated after commit() is called, whichever branch ran, including
                // the empty "Wifi Meter" case.
                if (actionBar!=null)
                    actionBar.setTitle(fragmentTag);
            };

        });
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface makes the cast fail; the exception is
            // ignored and listener stays null.
            listener = (OnFeatureSelectedListener) context;
        }catch (ClassCastException e){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onActivityCreated; without arguments both fields stay null.
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so the fragment does not hold it after detaching.
        listener = null;
    }

    /**
     * Passes false for attachToRoot because the fragment manager itself adds the returned view to
     * the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_feature_grid
                , container, false);
    }

    /**
     * Declares no methods; a host activity implements it only so that onAttach stores the host in
     * listener.
     */
    public interface OnFeatureSelectedListener {
    }
}
