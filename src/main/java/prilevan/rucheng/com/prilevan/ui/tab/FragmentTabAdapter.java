/*
 * Switches tabs with one fragment transaction per change. The chosen fragment is added on first
 * use and shown, and every other added fragment is hidden. Fragments are therefore hidden rather
 * than removed.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one fragment of the list at a time in the container, hiding the others; the first is
 * shown at the start. An index the list does not hold is ignored.
 */
public class FragmentTabAdapter {
    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    private final OnTabChangedListener listener;
    /**
     * Stays -1 until a tab is shown, and remains -1 when the list is empty.
     */
    private int currentTab = -1;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId,
                              OnTabChangedListener listener) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        this.listener = listener;
        // The listener is called for this first tab too, from inside the constructor.
        setCurrentTab(0);
    }

    public void setCurrentTab(int index) {
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (i == index) {
                if (!f.isAdded()) {
                    ft.add(containerId, f);
                }
                ft.show(f);
            } else if (f.isAdded()) {
                ft.hide(f);
            }
        }
        // commitAllowingStateLoss does not throw when called after the activity has saved its
        // state; the change may then be lost on restore.
        ft.commitAllowingStateLoss();
        // Choosing the current tab again still commits and notifies the listener.
        currentTab = index;
        if (listener != null) {
            listener.onTabChanged(index);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public interface OnTabChangedListener {
        void onTabChanged(int index);
    }
}
