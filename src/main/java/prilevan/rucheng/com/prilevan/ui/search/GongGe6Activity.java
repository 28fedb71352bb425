/*
 * Shows the contact list as an expandable list. After the back button and title are set, one
 * GetContact request is sent. Its JSON reply is parsed into Contact, and the resulting data map
 * and its key list are handed to Gong6Adapter.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录
 */
public class GongGe6Activity extends BaseActivity {
	

	/**
	 * Holds an empty map until a successful reply replaces it with the parsed one.
	 */
	private Map<String,List<ContactData>> dataset=new HashMap<String,List<ContactData>>();
	/**
	 * Group keys in the order they were read from dataset. The adapter receives this list together
	 * with the map.
	 */
	private List<String> keys=new ArrayList<>();
	
	@BindView(id = R.id.expandablelistview)
    public ExpandableListView listView;
	@BindView(id = R.id.titleTv)
    public TextView titleTv;
	@BindView(id = R.id.backTv)
    public TextView backTv;
	public Gong6Adapter adapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.gongge6_activity);
	}

	@Override
	public void initData() {
		super.initData();
		titleTv.setText("通讯录");
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Removes the default expand/collapse arrow drawn beside each group.
		listView.setGroupIndicator(null);
		ApiUtils.GetContact(new CacheCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.d("GongGe6","通讯录成功"+result);
				Contact user=JSON.parseObject(result, Contact.class);
				// A reply that fails to parse, or that has no data, leaves the list without an
				// adapter, so nothing is shown. Errors are only logged.
				if ( user!=null && user.data!=null) {
					Log.d("GongGe6","对象不为null吗-----");
					dataset=user.data;
					Log.d("GongGe6","大小-----"+dataset.size());
					for (String key: dataset.keySet()) {
						keys.add(key);
					}
					Log.d("GongGe6","通讯录成功-----");
					adapter=new Gong6Adapter(GongGe6Activity.this,dataset,keys);
					listView.setAdapter(adapter);
				}
			}
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.d("GongGe6","通讯录错误");
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
			}
			
			@Override
			public boolean onCache(String result) {//没缓存
				return false;
			}
		}, "1");
	
	}

	
	

}
