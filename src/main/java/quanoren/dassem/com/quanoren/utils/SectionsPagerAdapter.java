/*
 * Supplies the two tabs of the add-to-meal pager, each a PlaceholderFragment, with titles taken
 * from one array.
 */
package quanoren.dassem.com.quanoren.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import quanoren.dassem.com.quanoren.addtomeal.fragment.PlaceholderFragment;

/**
 * The tabs of the add-to-meal screen: section 1 Recent, section 2 My Foods.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Recent", "My Foods"};

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Sections are numbered from 1, so position 0 gives section 1 (Recent) and position 1
        // gives section 2 (My Foods).
        return PlaceholderFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        // The titles array sets the tab count, so adding a tab means adding a title.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
