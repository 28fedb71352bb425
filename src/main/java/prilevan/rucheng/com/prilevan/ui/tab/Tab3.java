/*
 * Builds a workbench screen: a fixed grid of seven tiles, each opening its own activity once a
 * logged-in user is found in preferences. initData reads the stored login record, sets the title
 * and the XRefreshView, and fills homeDatas with hard-coded id, name and icon values before
 * binding them through CategoriesAdapter. Every tap reads the login record again, so a login made
 * after the screen opened is picked up; with no record a toast is shown and Login opens instead.
 * Refresh only stops its indicator and load-more goes through the handler, since the grid content
 * is fixed.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Category_Game.Categories;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.ui.search.GongGe1ExActivity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe2Activity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe4Activity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe4_1Activity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe5ExActivity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe7Activity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe8Activity;
import prilevan.rucheng.com.prilevan.ui.search.XianActivity;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XRefreshView;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class Tab3 extends KJFragment implements View.OnClickListener, XRefreshView.XRefreshViewListener {
    View v;
    @BindView(id = R.id.titleTv)
    TextView titleTv;
    GridView gridView;
    List<Categories> homeDatas;
    CategoriesAdapter adapter;
    XRefreshView xRefreshView;
    private String TAG = "Tab3";
    LinearLayout setting_retreve_login;
    /**
     * what 0 ends a load-more; what 1 ends a refresh and rebinds homeDatas to the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    xRefreshView.stopLoadMore();
                    break;
                case 1:
                    xRefreshView.stopRefresh();
                    adapter.setHomeDatas(homeDatas);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Overwritten on every tap, so it always reflects the preferences at the time of the click.
     */
    Login_user login_user;
    PreferencesUtil preferencesUtil;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        v = inflater.inflate(R.layout.tab3, container, false);
        return v;
    }

    @Override
    protected void initData() {
        super.initData();
        preferencesUtil = new PreferencesUtil(getActivity());
        // The login record is stored as JSON under the user's mobile number, which is itself
        // stored under "mobile", so two lookups are needed; if either is missing the click handler
        // treats the null login_user as logged out.
        String mobile = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(mobile, null);
        login_user = JSON.parseObject(result, Login_user.class);
        gridView = (GridView) v.findViewById(R.id.gv_data);
        setting_retreve_login = (LinearLayout) v.findViewById(R.id.setting_retreve_login);
        titleTv.setText("工作台");
        xRefreshView = (XRefreshView) v.findViewById(R.id.xrefreshview);
        // The grid is fixed, so only pull-to-refresh is offered and load-more stays off.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(this);
        // Tiles are matched to activities by grid position, not by id, so the order of these add
        // calls decides what each tile opens; the ids run 1 to 5, then 7 and 8.
        homeDatas = new ArrayList<>();
        Categories categories = new Categories();
        categories.setId("1");
        categories.setName("帮扶纪实");
        categories.setIcon("drawable://2130837691");
        homeDatas.add(categories);
        Categories categories2 = new Categories();
        categories2.setId("2");
        categories2.setName("帮扶签到");
        categories2.setIcon("drawable://2130837694");
        homeDatas.add(categories2);
        Categories categories3 = new Categories();
        categories3.setId("3");
        categories3.setName("贫困档案");
        categories3.setIcon("drawable://2130837695");
        homeDatas.add(categories3);
        Categories categories4 = new Categories();
        categories4.setId("4");
        categories4.setName("十大工程");
        categories4.setIcon("drawable://2130837696");
        homeDatas.add(categories4);
        Categories categories5 = new Categories();
        categories5.setId("5");
        categories5.setName("基础设施扶贫");
        categories5.setIcon("drawable://2130837697");
        homeDatas.add(categories5);
        // categories8 carries id 7 and categories7 carries id 8; the order they are added, not the
        // variable names, puts them at positions 5 and 6.
        Categories categories8 = new Categories();
        categories8.setId("7");
        categories8.setName("互联网监督");
        categories8.setIcon("drawable://2130837699");
        homeDatas.add(categories8);
        Categories categories7 = new Categories();
        categories7.setId("8");
        categories7.setName("数据统计");
        categories7.setIcon("drawable://2130837699");
        homeDatas.add(categories7);
        adapter = new CategoriesAdapter(getContext(), homeDatas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Read again here instead of reusing the value from initData, so logging in or out
                // elsewhere takes effect on the next tap.
                String mobile = preferencesUtil.getString("mobile", null);
                String result = preferencesUtil.getString(mobile, null);
                login_user = JSON.parseObject(result, Login_user.class);
                switch (position) {
                    case 0:
                        //帮扶纪实
                        if (login_user == null || login_user.data == null) {
                            Toast.makeText(getContext(), getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getContext(), Login.class);
                            startActivity(intent);
                            return;
                        }
                        // This declaration is scoped to the whole switch block, so later cases
                        // assign intent without declaring it, and their login branches must use a
                        // different name, intent2.
                        Intent intent = new Intent(getContext(), GongGe1ExActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        //帮扶签到
                        if (login_user == null || login_user.data == null) {
                            Toast.makeText(getContext(), getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                            Intent intent2 = new Intent(getContext(), Login.class);
                            startActivity(intent2);
                            return;
                        }
                        intent = new Intent(getContext(), GongGe2Activity.class);
                        startActivity(intent);

                        break;
                    case 2:
                        //贫困档案
                        if (login_user == null || login_user.data == null) {
                            Toast.makeText(getContext(), getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                            Intent intent2 = new Intent(getContext(), Login.class);
                            startActivity(intent2);
                            return;
                        }

                        // isadmin must be non-null here; "2" opens GongGe4_1Activity directly, and
                        // any other value opens XianActivity with a city id.
                        if (login_user.data.isadmin.equals("2")) {
                            intent = new Intent(getContext(), GongGe4_1Activity.class);
                            startActivity(intent);
                        } else {
                            intent = new Intent(getContext(), XianActivity.class);
                            // "4" is the same parent id that Tab2_NewFragment filters its city
                            // list by.
                            intent.putExtra("cityid", "4");
                            startActivity(intent);
                        }


                        break;
                    case 3:
                        //十大工程
                        if (login_user == null || login_user.data == null) {
                            Toast.makeText(getContext(), getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                            Intent intent2 = new Intent(getContext(), Login.class);
                            startActivity(intent2);
                            return;
                        }

                        intent = new Intent(getContext(), GongGe4Activity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        //基础设施扶贫
                        if (login_user == null || login_user.data == null) {
                            Toast.makeText(getContext(), getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                            Intent intent2 = new Intent(getContext(), Login.class);
                            startActivity(intent2);
                            return;
                        }

                        intent = new Intent(getContext(), GongGe5ExActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        //互联网监督
                        if (login_user == null || login_user.data == null) {
                            Toast.makeText(getContext(), getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                            Intent intent2 = new Intent(getContext(), Login.class);
                            startActivity(intent2);
                            return;
                        }

                        intent = new Intent(getContext(), GongGe8Activity.class);
                        startActivity(intent);
                        break;
                    case 6:

                        // Same login check as the other cases, placed before the tile comment.
                        if (login_user == null || login_user.data == null) {
                            Toast.makeText(getContext(), getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                            Intent intent2 = new Intent(getContext(), Login.class);
                            startActivity(intent2);
                            return;
                        }
                        //数据统计
                        intent = new Intent(getContext(), GongGe7Activity.class);
                        startActivity(intent);
                        break;
                }


            }
        });


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded on refresh; the indicator is simply stopped.
        xRefreshView.stopRefresh();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Load-more is disabled in initData; if it is triggered, message 0 stops its indicator
        // through the handler.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
