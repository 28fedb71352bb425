/*
 * Shows a three-item grid of entry points, built locally, each leading to its own screen. The
 * list, adapter and click handler are wired in initData. The click handler chooses the target
 * screen by grid position, so the order in which items are added to homeDatas must match the
 * switch cases. Pull-to-refresh is switched on in an XRefreshView whose listener is this activity.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Category_Game.Categories;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.CategoriesAdapter;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 互联网监督
 */
public class GongGe8Activity extends BaseActivity implements  XRefreshView.XRefreshViewListener {

	@BindView(id = R.id.backTv)
    public TextView backTv;
	@BindView(id = R.id.titleTv)
    public TextView titleTv;
    /**
     * Looked up with findViewById in initData rather than bound through BindView.
     */
    GridView gridView;
    XRefreshView xRefreshView;
    List<Categories> homeDatas;
    CategoriesAdapter adapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.gongge8_activity);
	}
	
	@Override
	public void initData() {
		super.initData();
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTv.setText("互联网监督");
		gridView = (GridView) findViewById(R.id.gv_data);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Only pull-down refresh is enabled; pulling up to load more is turned off.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(this);
		
        // 图标使用 drawable 资源 id
        homeDatas = new ArrayList<Categories>();
        Categories categories=new Categories();
        categories.setId("1");
        categories.setName("政策发布");
        categories.setIcon("drawable://2130837691");
        homeDatas.add(categories);
        
        Categories categories2=new Categories();
        categories2.setId("2");
        categories2.setName("项目公示");
        categories2.setIcon("drawable://2130837694");
        homeDatas.add(categories2);
        
        Categories categories3=new Categories();
        categories3.setId("3");
        categories3.setName("我要投诉");
        categories3.setIcon("drawable://2130837695");
        homeDatas.add(categories3);

        adapter = new CategoriesAdapter(GongGe8Activity.this, homeDatas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 opens ZhengCeActivity, 1 opens OpenProjectActivity and 2 opens
				// TousuActivity; any other position does nothing. Inserting an item before the
				// third would shift these targets.
				switch (position) {
				case 0:
					Intent i=new Intent(GongGe8Activity.this, ZhengCeActivity.class);
					startActivity(i);
					break;
				case 1:
					Intent i2=new Intent(GongGe8Activity.this, OpenProjectActivity.class);
					startActivity(i2);
					break;
				case 2:
					Intent i3=new Intent(GongGe8Activity.this, TousuActivity.class);
					startActivity(i3);
					break;

				default:
					break;
				}
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
		// Only defers to BaseActivity; grid taps are handled by the item listener instead.
		super.onClick(v);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore(boolean isSilence) {
	}

	@Override
	public void onRelease(float direction) {
	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {
	}
}
