package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One billing tab after "Allotted Meter": the vendor's meters whose stage (argument "Stage": Ci,
 * Cci or Billed) is "Yes", from the billing data kept in the session.
 */
public class MeterStageFragment extends Fragment {
    public static final String STAGE = "Stage";

    public static MeterStageFragment newInstance(String stage) {
        MeterStageFragment fragment = new MeterStageFragment();
        Bundle arguments = new Bundle();
        arguments.putString(STAGE, stage);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meter_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        String stage = getArguments() != null ? getArguments().getString(STAGE, "") : "";
        ArrayList<MeterItem> items = new ArrayList<>();
        VendorBillingResponse billingData = FieldForceSession.getInstance(getContext()).getSessionStore();
        if (billingData != null && billingData.getVendorData() != null) {
            for (MeterItem item : billingData.getVendorData()) {
                String value = stage.equals("Ci") ? item.getCi() : stage.equals("Cci") ? item.getCci() : item.getBilled();
                if ("Yes".equalsIgnoreCase(value)) {
                    items.add(item);
                }
            }
        }
        HorizontalScrollView horizontalScroll = getView().findViewById(R.id.scrollView);
        LinearLayout emptyLayout = getView().findViewById(R.id.emptyLayout);
        if (items.size() > 0) {
            horizontalScroll.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new MeterStageListAdapter(getContext(), items));
        } else {
            horizontalScroll.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
