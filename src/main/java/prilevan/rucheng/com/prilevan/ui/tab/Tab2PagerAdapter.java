/*
 * Feeds a ViewPager from a fixed list: the page count is the list size, and each position returns
 * the fragment at that index.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the given fragments in order.
 */
public class Tab2PagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public Tab2PagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // ViewPager asks only for positions below getCount, so the index is in range.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
