package prilevan.rucheng.com.prilevan.ui.tab.base;

import android.support.v4.app.Fragment;

/**
 * The support Fragment under KJFragment.
 */
public abstract class BaseFragment extends Fragment {
}
