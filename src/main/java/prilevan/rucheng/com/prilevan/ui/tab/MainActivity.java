package prilevan.rucheng.com.prilevan.ui.tab;

import prilevan.rucheng.com.prilevan.ui.tab.base.BaseFragmentActivity;

/**
 * The main screen: the four tabs and their bar, as BaseFragmentActivity hosts them.
 */
public class MainActivity extends BaseFragmentActivity {
}
