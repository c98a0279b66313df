package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The four billing tabs of VendorBillingActivity: allotted meters, CI, complete CI and billed.
 */
public class VendorPagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public int tabCount;
    public ArrayList<String> titles;

    public VendorPagerAdapter(Context context, FragmentManager fragmentManager, int tabCount, ArrayList<String> titles) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.tabCount = tabCount;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return MeterStageFragment.newInstance("Ci");
            case 2:
                return MeterStageFragment.newInstance("Cci");
            case 3:
                return MeterStageFragment.newInstance("Billed");
            default:
                return new MeterListFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
