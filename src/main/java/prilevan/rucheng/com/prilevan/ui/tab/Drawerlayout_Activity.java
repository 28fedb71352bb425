/*
 * Hosts a DrawerLayout whose drawer slides open when the top button is tapped.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;

public class Drawerlayout_Activity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(id = R.id.topButton)
    LinearLayout mButton;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_drawerlayout);
    }

    @Override
    public void initData() {
        super.initData();
        mButton.setOnClickListener(this);
    }

    /**
     * Every click routed here opens the drawer with no id check. That works because only mButton
     * registers this listener. Gravity.START means the left edge in left-to-right locales.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        mDrawerLayout.openDrawer(Gravity.START);
    }

}
