/*
 * Shows the family members passed in the "user" extra as an InfoData object, with no network load.
 * initData walks data and data.user, and uses an empty list when any level is null or the member
 * list is empty. That list then goes to FamilyAdapter. Pull-to-refresh is on but its listener does
 * nothing, and load-more is off.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.view.View;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;

import java.util.ArrayList;
import java.util.List;

public class FamiliListActivity extends BaseActivity {

    @BindView(id = R.id.special_listview)
    public XListView listView;
    public FamilyAdapter adapter;
    @BindView(id = R.id.backTv)
    public TextView backTv;
    @BindView(id = R.id.titleTv)
    public TextView titleTv;

    List<InfoUser> entityList;
    InfoData user;

    @Override
    public void setRootView() {
        setContentView(R.layout.famili_activity);
    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText("家庭成员");

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        entityList = new ArrayList<>();
        // The extra must be a serialized InfoData; any other Serializable makes this cast throw
        // ClassCastException.
        user = (InfoData) getIntent().getSerializableExtra("user");
        if (user != null) {
            if (user.data != null) {
                if(user.data.user!=null) {
                    if (user.data.user.size() > 0) {
                        entityList = user.data.user;
                    }
                }
            }
        }

        adapter = new FamilyAdapter(this,entityList);
        listView.setAdapter(adapter);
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
