/*
 * Sets up a screen with a fixed title and three clickable rows. initData makes the back label
 * finish the activity and reads the signed-in user's token from preferences. It also builds a
 * Gong7Adapter over an entity list that starts empty. All three rows send their clicks to this
 * activity's onClick, which first hands the click to BaseActivity and then switches on the clicked
 * view's id.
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

public class OpenProjectActivity extends BaseActivity {
    public Gong7Adapter adapter;
    PreferencesUtil preferencesUtil;
    /**
     * Stays null when no stored user parses.
     */
    String token = null;
    public List<Gong1Entity> entityList;
    @BindView(id = R.id.backTv)
    public TextView backTv;

    @BindView(id = R.id.titleTv)
    public TextView titleTv;

    @BindView(id = R.id.item_ly1)
    public RelativeLayout item_ly1;
    @BindView(id = R.id.item_ly2)
    public RelativeLayout item_ly2;
    @BindView(id = R.id.item_ly3)
    public RelativeLayout item_ly3;

    @Override
    public void setRootView() {
        setContentView(R.layout.open_project_activity);
    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText("项目公示");
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenProjectActivity.this.finish();
            }
        });
        preferencesUtil = new PreferencesUtil(this);
        entityList = new ArrayList<Gong1Entity>();
        // Two-step lookup: the value stored under "mobile" is the key of the entry holding the
        // user JSON.
        String mobile = preferencesUtil.getString("mobile", null);
        String data = preferencesUtil.getString(mobile, null);
        Login_user user = JSON.parseObject(data, Login_user.class);

        if (user != null) {
            // A parsed user must have data set, or this line throws NullPointerException.
            token = user.data.token;
        }
        adapter = new Gong7Adapter(this, entityList);

        // The activity is the listener for all three rows, so onClick tells them apart by view id.
        item_ly1.setOnClickListener(this);
        item_ly2.setOnClickListener(this);
        item_ly3.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intend = new Intent(this, About_web.class);
        switch (v.getId()) {
            default:
                return;
        }
    }

}
