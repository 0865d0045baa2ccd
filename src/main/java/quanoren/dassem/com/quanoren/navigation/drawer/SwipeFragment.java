/*
 * Hosts a swipeable pager of day pages from CustomStatePagerAdapter, opening at position 5000 so
 * there is room to page back as well as forward. nextDay and previousDay move one page with
 * animation; getCurrentDay and loadMeals forward to the current page, which they cast to
 * DiaryFragment. All methods need onCreateView to have run, since that sets the pager.
 */
package quanoren.dassem.com.quanoren.navigation.drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quanoren.dassem.com.quanoren.R;
import quanoren.dassem.com.quanoren.utils.CustomStatePagerAdapter;

public class SwipeFragment extends Fragment {
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.swipe_fragment, container, false);
        mViewPager = (ViewPager) rootView.findViewById(R.id.date_view_pager);
        mViewPager.setAdapter(new CustomStatePagerAdapter(getChildFragmentManager()));
        // Page 5000 is the starting day; swiping left or right moves one day from it.
        mViewPager.setCurrentItem(5000);
        mViewPager.getAdapter().notifyDataSetChanged();

        return rootView;
    }

    public String getCurrentDay() {
        CustomStatePagerAdapter pagerAdapter = (CustomStatePagerAdapter) mViewPager.getAdapter();
        // The adapter's current page must be a DiaryFragment, or this cast fails.
        DiaryFragment diaryFragment = (DiaryFragment) pagerAdapter.getCurrentFragment();
        return diaryFragment.getCurrentDate();
    }

    public void loadMeals() {
        CustomStatePagerAdapter pagerAdapter = (CustomStatePagerAdapter) mViewPager.getAdapter();
        Fragment page = pagerAdapter.getCurrentFragment();
        ((DiaryFragment) page).loadMeals();
    }
    public void nextDay() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    public void previousDay() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
    }
}
