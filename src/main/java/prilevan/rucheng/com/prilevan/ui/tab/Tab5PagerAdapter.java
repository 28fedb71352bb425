/*
 * Passes the fragment manager and fragment list unchanged to Tab2PagerAdapter, adding nothing of
 * its own.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

public class Tab5PagerAdapter extends Tab2PagerAdapter {

    public Tab5PagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
