/*
 * Shows a fixed grid of eight support programme entries, each with a title and an icon reference.
 * initData builds the adapter on an empty list, fills that list in code with the entries in
 * display order, then hands the list to the adapter and asks it to redraw. Nothing is loaded from
 * the network or from storage.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * 十大工程
 */
public class GongGe4Activity extends BaseActivity {
    @BindView(id = R.id.gv_data)
    public GridView listView;
    /**
     * The same list object is given to the adapter at construction and filled afterward, so the
     * setDatas and notify calls at the end are what make the grid show the entries.
     */
    public List<TenPlant.TPlant> entityList;
    public Gong4Adapter adapter;
    @BindView(id = R.id.titleTv)
    public TextView titleTv;
    @BindView(id = R.id.backTv)
    public TextView backTv;

    @Override
    public void setRootView() {
        setContentView(R.layout.gongge4_activity);
    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText("十大工程");
        entityList = new ArrayList<TenPlant.TPlant>();
        backTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new Gong4Adapter(this, entityList);
        listView.setAdapter(adapter);
        TenPlant.TPlant t1 = new TenPlant.TPlant();
        t1.title = "基础设施";
        t1.icon = "drawable://2130837800";
        entityList.add(t1);
        TenPlant.TPlant t2 = new TenPlant.TPlant();
        t2.title = "生态工程";
        t2.icon = "drawable://2130837801";
        entityList.add(t2);
        TenPlant.TPlant t3 = new TenPlant.TPlant();
        t3.title = "医疗救助";
        t3.icon = "drawable://2130837802";
        entityList.add(t3);
        TenPlant.TPlant t4 = new TenPlant.TPlant();
        t4.title = "产业扶贫";
        t4.icon = "drawable://2130837803";
        entityList.add(t4);
        TenPlant.TPlant t5 = new TenPlant.TPlant();
        t5.title = "教育扶贫";
        t5.icon = "drawable://2130837804";
        entityList.add(t5);
        TenPlant.TPlant t6 = new TenPlant.TPlant();
        t6.title = "社会兜底";
        t6.icon = "drawable://2130837805";
        entityList.add(t6);
        TenPlant.TPlant t7 = new TenPlant.TPlant();
        t7.title = "金融扶贫";
        t7.icon = "drawable://2130837806";
        entityList.add(t7);
        TenPlant.TPlant t8 = new TenPlant.TPlant();
        t8.title = "易地搬迁";
        t8.icon = "drawable://2130837807";
        entityList.add(t8);
        // Runs after all eight entries are added, so the grid redraws once with the full list in
        // the order the entries were added.
        adapter.setDatas(entityList);
        adapter.notifyDataSetChanged();


    }
}
