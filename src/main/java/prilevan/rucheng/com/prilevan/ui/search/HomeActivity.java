/*
 * Static screen for living conditions: it inflates its layout, sets the title and closes on the
 * back button. No data is loaded here.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.view.View;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;

/**
 * 居住条件
 */
public class HomeActivity extends BaseActivity {
	
	@BindView(id = R.id.titleTv)
    public TextView titleTv;

	@BindView(id = R.id.backTv)
    public TextView backTv;

	@Override
	public void setRootView() {
		setContentView(R.layout.homex_activity);
	}

	/**
	 * Relies on titleTv and backTv being bound before initData runs, since both are used without
	 * null checks.
	 */
	@Override
	public void initData() {
		super.initData();
		titleTv.setText("居住条件");

		backTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
