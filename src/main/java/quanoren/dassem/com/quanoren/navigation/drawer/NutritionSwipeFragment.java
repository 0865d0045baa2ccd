/*
 * Reuses the parent's day pager layout and adapter, then switches that adapter from diary pages to
 * nutrition pages before the view is returned.
 */
package quanoren.dassem.com.quanoren.navigation.drawer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quanoren.dassem.com.quanoren.R;
import quanoren.dassem.com.quanoren.utils.CustomStatePagerAdapter;

/**
 * The day pager of the nutrition page: each page is a NutritionFragment instead of a diary.
 */
public class NutritionSwipeFragment extends SwipeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.date_view_pager);
        // The cast needs SwipeFragment to have set a CustomStatePagerAdapter on the pager.
        // notifyDataSetChanged makes the pager ask the adapter again after the switch.
        CustomStatePagerAdapter pagerAdapter = (CustomStatePagerAdapter) viewPager.getAdapter();
        pagerAdapter.setDiaryFragment(false);
        pagerAdapter.notifyDataSetChanged();
        return rootView;
    }
}
