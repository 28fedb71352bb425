/*
 * Shows a customer-service screen built from a shared settings layout. initData turns on the
 * customer-service header and hides the login block. Only the back bar is wired to a click, and
 * tapping it closes the activity.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.view.View;
import android.widget.LinearLayout;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;

public class CustomerActivity extends BaseActivity {
    @BindView(id = R.id.setting_retreve_customer_service)
    LinearLayout title;
    @BindView(id = R.id.activity_actionbar_setting_back)
    LinearLayout setting_back;
    @BindView(id = R.id.setting_retreve_login)
    LinearLayout login;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_customer_service);
    }
    @Override
    public void initData() {
        super.initData();
        title.setVisibility(View.VISIBLE);
        login.setVisibility(View.GONE);
        // The activity itself is the listener. Its onClick routes by view id, and any other id
        // falls through to default and does nothing.
        setting_back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_actionbar_setting_back:
                finish();
                break;
            default:
                break;
        }
    }
}
