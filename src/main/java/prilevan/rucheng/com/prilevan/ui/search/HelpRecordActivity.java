/*
 * Shows a list of help records that the caller passes in under the "help_log" extra, drawn with
 * Gong1Adapter using setJishitype(1). The stored login token is also read into a field.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 帮扶记录
 */
public class HelpRecordActivity extends BaseActivity {
	@BindView(id = R.id.backTv)
    public TextView backTv;

	@BindView(id = R.id.titleTv)
	public TextView titleTv;

	@BindView(id = R.id.special_listview)
	public XListView listView;
	
	
	PreferencesUtil preferencesUtil;
	public List<Gong1Entity> entityList;
	public Gong1Adapter adapter;
	/**
	 * 登陆
	 */
	String token=null;
	@Override
	public void setRootView() {
		setContentView(R.layout.help_record_activity);
  
	}

	@Override
	public void initData() {
		super.initData();
		titleTv.setText("帮扶记录");
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		preferencesUtil=new PreferencesUtil(this);

		// The saved mobile number is the preferences key of the login JSON. With no login stored,
		// the parse gives null and token stays null.
		String mobile = preferencesUtil.getString("mobile", null);
		entityList=new ArrayList<>();
		String result = preferencesUtil.getString(mobile, null);

		Login_user user = JSON.parseObject(result, Login_user.class);

		if ( user!=null) {
			token=user.data.token;
		}
		
		// This is an unchecked cast, so the caller must put a Serializable List of Gong1Entity. A
		// missing extra is replaced by an empty list, so the adapter is not given null.
		entityList = (List<Gong1Entity>) getIntent().getSerializableExtra("help_log");
		if(entityList==null){
			entityList = new ArrayList<>();
		}

        adapter=new Gong1Adapter(this, entityList);
		adapter.setJishitype(1);
		listView.setAdapter(adapter);
		// Pull-down refresh is enabled and load-more is disabled on the list.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);

		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}
			@Override
			public void onLoadMore() {

			}
		});
	}

}
