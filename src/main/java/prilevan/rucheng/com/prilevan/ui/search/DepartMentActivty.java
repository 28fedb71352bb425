/*
 * Lets the user pick a department from the government list cached in preferences under "predata"
 * and returns the choice to the calling screen. initData parses the cached JSON into entityList
 * and builds the adapter. A tap puts the entry's name and id into a result Intent as "TITLE" and
 * "ID", sets RESULT_OK and finishes. The caller receives these in onActivityResult.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class DepartMentActivty extends BaseActivity {

    @BindView(id = R.id.special_listview)
    public ListView listView;
    public DeparmentAdapter adapter;
    @BindView(id = R.id.backTv)
    public TextView backTv;
    @BindView(id = R.id.fabuBtn)
    public TextView fabuBtn;
    @BindView(id = R.id.titleTv)
    public TextView titleTv;

    public List<Government> entityList;
    String token = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.department_activity);
    }

    PreferencesUtil preferencesUtil;

    @Override
    public void initData() {
        super.initData();
        preferencesUtil = new PreferencesUtil(this);
        // If nothing is cached under "predata", the list stays empty and the screen shows no rows.
        String json = preferencesUtil.getString("predata", null);
        titleTv.setText("选择部门");
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String mobile = preferencesUtil.getString("mobile", null);
        String s = preferencesUtil.getString(mobile, null);
        Login_user user = JSON.parseObject(s, Login_user.class);
        if (user != null) {
            // token is taken from the stored user record and stays null when no record exists.
            token = user.data.token;
        }

        entityList = new ArrayList<>();
        if (json != null) {
            PreLogin bean = JSON.parseObject(json, PreLogin.class);
            if (bean != null) {
                // entityList now points to the parsed list, and both the adapter and the click
                // handler use this same object, so a tapped position indexes the right entry.
                entityList = bean.data.government;
            }
        }
        adapter = new DeparmentAdapter(this, entityList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This Intent only carries the result: it is passed to setResult and never
                // started.
                Intent intent = new Intent(DepartMentActivty.this, TousuActivity.class);
                String passString = entityList.get(position).name;
                String ID = entityList.get(position).id;
                intent.putExtra("TITLE", passString);
                intent.putExtra("ID", ID);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
