/*
 * Shows four fixed statistics entries, and tapping one opens About_web with a page address and a
 * title as extras. At start-up the stored login is also read: the saved mobile number is the
 * preferences key under which the login JSON is kept, and its token is copied into a field.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.About_web;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据统计：各项统计页面以网页方式打开
 */
public class GongGe7Activity extends BaseActivity {
	PreferencesUtil preferencesUtil;

	public List<Gong1Entity> entityList;
	public Gong7Adapter adapter;
	
	@BindView(id = R.id.titleTv)
    public TextView titleTv;
	@BindView(id = R.id.backTv)
    public TextView backTv;
	
	@BindView(id = R.id.item_ly1)
    public RelativeLayout item_ly1;
	@BindView(id = R.id.item_ly2)
    public RelativeLayout item_ly2;
	@BindView(id = R.id.item_ly3)
    public RelativeLayout item_ly3;
	@BindView(id = R.id.item_ly4)
    public RelativeLayout item_ly4;
	
	
	String token=null;
	@Override
	public void setRootView() {
		setContentView(R.layout.gongge7_activity);
	}

	@Override
	public void initData() {
		super.initData();
		titleTv.setText("数据统计");
		backTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		preferencesUtil=new PreferencesUtil(GongGe7Activity.this);
		entityList=new ArrayList<>();
		// This is a two-step lookup. The value under "mobile" is itself the key of the login JSON,
		// so if "mobile" holds some number, the login JSON is read under that same number.
		String mobile=preferencesUtil.getString("mobile", null);
		String result=preferencesUtil.getString(mobile,null);
		Login_user user=JSON.parseObject(result, Login_user.class);
		// When no login is stored, the parse yields null and token stays null.
		if ( user!=null) {
			token=user.data.token;
		}
		
		adapter=new Gong7Adapter(this, entityList);
		// Passing this works because BaseActivity acts as the View.OnClickListener, and its
		// onClick is overridden below.
		item_ly1.setOnClickListener(this);
		item_ly2.setOnClickListener(this);
		item_ly3.setOnClickListener(this);
		item_ly4.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// One Intent is built up front but only started for the four known ids. Any other id falls
		// to default and nothing starts.
		Intent i=new Intent(this, About_web.class);
		switch (v.getId()) {
		case R.id.item_ly1:
			i.putExtra("url", "http://portal.example/home/count/lista");
			i.putExtra("title", "贫困人口分布");
			startActivity(i);
			break;
		case R.id.item_ly2:
			i.putExtra("url", "http://portal.example/home/count/listb");
			i.putExtra("title", "户属性");
			startActivity(i);
			break;
		case R.id.item_ly3:
			i.putExtra("url", "http://portal.example/home/count/listc");
			i.putExtra("title", "致贫原因");
			startActivity(i);
			break;
		case R.id.item_ly4:
			i.putExtra("url", "http://portal.example/home/count/listd");
			i.putExtra("title", "贫困户状态");
			startActivity(i);
			break;

		default:
			break;
		}
	}

}
