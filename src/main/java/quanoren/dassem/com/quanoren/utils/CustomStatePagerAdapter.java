/*
 * Pages through days, building a fresh diary or nutrition fragment for each page and putting that
 * page's date in its arguments under the key "date". setDiaryFragment picks which type later
 * getItem calls build. Because getItemPosition reports every page as gone, a data-set change
 * notification makes the pager rebuild its pages, including as the newly chosen type.
 * setPrimaryItem records the page on screen for getCurrentFragment.
 */
package quanoren.dassem.com.quanoren.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import quanoren.dassem.com.quanoren.navigation.drawer.DiaryFragment;
import quanoren.dassem.com.quanoren.navigation.drawer.NutritionFragment;

/**
 * Custom Fragment State Page adapter
 */
public class CustomStatePagerAdapter extends FragmentStatePagerAdapter {

    private final int DAY_COUNT = 10000;
    private Fragment mCurrentFragment;
    private boolean diaryFragment = true;

    public CustomStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public int getCount() {
        return DAY_COUNT;
    }

    public void setDiaryFragment(boolean opt) {
        diaryFragment = opt;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Page 5000, the middle of 10000, maps to offset 0, page 4999 to -1 and page 5001 to +1.
        // This gives roughly 5000 pages each way from the middle.
        int datePos = position - (DAY_COUNT / 2);
        final String date = CalendarUtils.getDate(datePos);

        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        Fragment newFragment;

        if (diaryFragment) {
            newFragment = new DiaryFragment();
        } else {
            newFragment = new NutritionFragment();
        }
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }
}
