package prilevan.rucheng.com.prilevan.ui.search;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.search.TenPlant.TPlant;

import java.util.ArrayList;
import java.util.List;

public class ZhengCeActivity extends BaseActivity {
	@BindView(id = R.id.titleTv)
	public TextView titleTv;
	@BindView(id = R.id.gv_data)
	public GridView listView;
	@BindView(id = R.id.backTv)
	public TextView backTv;

	public Gong4Adapter adapter;
	public List<TPlant> entityList;

	@Override
	public void setRootView() {
		setContentView(R.layout.gongge4_activity);
	}

	@Override
	public void initData() {
		super.initData();
		titleTv.setText("政策发布");
		entityList = new ArrayList<>();
		backTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is created with the empty list before any items exist, so the
		// notifyDataSetChanged call at the end is what makes the twelve entries appear.
		adapter = new Gong4Adapter(this, entityList);
		listView.setAdapter(adapter);
		// Grid order follows the order of the add calls, so a new category must be inserted at the
		// place where it should appear.
		TenPlant.TPlant p0 = new TenPlant.TPlant();
		p0.title = "社会救助";
		p0.icon = "drawable://2130837845";
		entityList.add(p0);
		TPlant p1 = new TPlant();
		p1.title = "良种补贴";
		p1.icon = "drawable://2130837849";
		entityList.add(p1);
		TPlant p2 = new TPlant();
		p2.title = "阳光补贴";
		p2.icon = "drawable://2130837850";
		entityList.add(p2);
		TPlant p3 = new TPlant();
		p3.title = "住房危改";
		p3.icon = "drawable://2130837851";
		entityList.add(p3);
		TPlant p4 = new TPlant();
		p4.title = "林业补贴";
		p4.icon = "drawable://2130837852";
		entityList.add(p4);
		TPlant p5 = new TPlant();
		p5.title = "移民后扶";
		p5.icon = "drawable://2130837853";
		entityList.add(p5);
		TPlant p6 = new TPlant();
		p6.title = "卫计奖补";
		p6.icon = "drawable://2130837854";
		entityList.add(p6);
		TPlant p7 = new TPlant();
		p7.title = "助学贷款";
		p7.icon = "drawable://2130837855";
		entityList.add(p7);
		TPlant p8 = new TPlant();
		p8.title = "新型农业";
		p8.icon = "drawable://2130837856";
		entityList.add(p8);
		TPlant p9 = new TPlant();
		p9.title = "交通油补";
		p9.icon = "drawable://2130837846";
		entityList.add(p9);
		TPlant p10 = new TPlant();
		p10.title = "和谐家园";
		p10.icon = "drawable://2130837847";
		entityList.add(p10);
		TPlant p11 = new TPlant();
		p11.title = "其他";
		p11.icon = "drawable://2130837848";
		entityList.add(p11);
		// setDatas hands over the same list the adapter already holds, and setLayouttype(1)
		// chooses the adapter's layout mode before the refresh.
		adapter.setDatas(entityList);
		adapter.setLayouttype(1);
		adapter.notifyDataSetChanged();
	}
}
