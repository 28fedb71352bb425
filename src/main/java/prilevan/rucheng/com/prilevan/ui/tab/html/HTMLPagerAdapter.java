/*
 * Hands the fragment manager and fragment list unchanged to Tab2PagerAdapter, adding no fields or
 * methods.
 */
package prilevan.rucheng.com.prilevan.ui.tab.html;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import prilevan.rucheng.com.prilevan.ui.tab.Tab2PagerAdapter;

public class HTMLPagerAdapter extends Tab2PagerAdapter {

    public HTMLPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
