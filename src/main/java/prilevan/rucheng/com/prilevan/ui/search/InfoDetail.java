/*
 * Shows one household record. The intent supplies the record id and header texts, and the stored
 * login supplies a token for ApiUtils.GetInfo. loadData parses the response into the user field
 * and fills in the people count and the poverty-state label. The six section rows all route
 * through onClick, which reads that same field to pass the first member, the whole record, the
 * helper or the help log to the next screen. Most rows therefore do something only after a
 * response has loaded.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.NoPreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import org.xutils.common.Callback;

import java.io.Serializable;

/**
 * 档案详情
 */
public class InfoDetail extends BaseActivity {
    @BindView(id = R.id.backTv)
    public TextView backTv;

    @BindView(id = R.id.titleTv)
    public TextView titleTv;

    @BindView(id = R.id.peopleTv)
    public TextView peopleTv;

    @BindView(id = R.id.psTv)
    public TextView psTv;

    @BindView(id = R.id.desc)
    public TextView descTv;

    @BindView(id = R.id.govment)
    public TextView govmentTv;

    @BindView(id = R.id.govtitle)
    public TextView govtitleTv;

    @BindView(id = R.id.name)
    public TextView nameTv;

    @BindView(id = R.id.l4)
    public LinearLayout detailLy;

    @BindView(id = R.id.l5)
    public LinearLayout familiLy;

    @BindView(id = R.id.l6)
    public LinearLayout homeLy;

    @BindView(id = R.id.l7)
    public LinearLayout helperLy;

    @BindView(id = R.id.l8)
    public LinearLayout hrecordLy;

    @BindView(id = R.id.l10)
    public LinearLayout helpLy;


    /**
     * Separate preferences store. loadData reads poverty-state labels from it under keys made of
     * "ps_" plus the state code.
     */
    private NoPreferencesUtil NopreferencesUtil;
    /**
     * Record id from the "hid" extra, sent to GetInfo together with the token.
     */
    String hid = null;
    /**
     * Login token, or null when no login is stored. It is sent to GetInfo as it is.
     */
    String token = null;
    PreferencesUtil preferencesUtil;
    /**
     * Last parsed GetInfo response. It stays null until loadData runs, and onClick reads it for
     * the people, relatives, helper and help-log rows.
     */
    InfoData user = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.info_detail);
    }

    @Override
    public void initData() {
        super.initData();
        hid = getIntent().getStringExtra("hid");
        titleTv.setText("档案详情");
        preferencesUtil = new PreferencesUtil(this);
        NopreferencesUtil = new NoPreferencesUtil(this);
        // The login response is stored under the user's mobile number, so two lookups are needed:
        // first the number saved under "mobile", then the JSON saved under that number.
        String mobile = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(mobile, null);

        String desc = getIntent().getStringExtra("desc");
        descTv.setText(desc);

        String name = getIntent().getStringExtra("name");
        nameTv.setText(name);

        String govment = getIntent().getStringExtra("govment");
        govmentTv.setText(govment);
        if (StringUtil.isEmpty(govment)){
            // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift when
            // govment is empty.
            govmentTv.setVisibility(View.INVISIBLE);
        }

        String govtitle = getIntent().getStringExtra("govtitle");
        if (StringUtil.isEmpty(govtitle)){
            govtitleTv.setVisibility(View.INVISIBLE);
        }
        govtitleTv.setText(govtitle);


        // All six rows share this activity as their listener, and onClick tells them apart by view
        // id.
        detailLy.setOnClickListener(this);
        helperLy.setOnClickListener(this);
        hrecordLy.setOnClickListener(this);
        helpLy.setOnClickListener(this);
        homeLy.setOnClickListener(this);
        familiLy.setOnClickListener(this);

        // This local user is the login record and shadows the InfoData field of the same name. It
        // is used only to get the token.
        Login_user user = JSON.parseObject(result, Login_user.class);
        if (user != null)
            token = user.data.token;


        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Error, cancel and finish callbacks do nothing, so a failed request leaves only the
        // intent-supplied texts on screen.
        ApiUtils.GetInfo(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                // A cached body is rendered only when NetUtil.hasNetEx reports false. Returning
                // false leaves the live response to onSuccess.
                if (!NetUtil.hasNetEx(InfoDetail.this)) {
                    loadData(s);
                }
                return false;
            }

            @Override
            public void onSuccess(String s) {
                Log.d("app", "请求贫困详情成功111111111" + s);
                loadData(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        }, token, hid);
    }

    private void loadData(String s) {
        // Assigning the field here rather than a local is what lets onClick use the loaded record.
        user = JSON.parseObject(s, InfoData.class);
        if (user != null) {
            if (user.data != null && user.data.user != null && user.data.user.size() > 0) {
                // Only the first entry of data.user is shown. For example, basic.people "4" is
                // shown as "4人".
                peopleTv.setText(user.data.user.get(0).basic.people+"人");
                // The state code becomes the key: poorstate "2" reads "ps_2", and a missing key
                // shows the default "未填写".
                psTv.setText( NopreferencesUtil.getString("ps_"+user.data.user.get(0).poor.poorstate,"未填写"));

            }

            // This is checked even when data is present. A session-expired message clears the
            // stored login flag and opens Login on top of this screen, which is not finished.
            if("登录已经失效".equals(user.msg)){
                //登录失效，从新登录
                new PreferencesUtil(InfoDetail.this).isUserLogined(false);
                Toast.makeText(InfoDetail.this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(InfoDetail.this, Login.class);
                startActivity(i);
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.l4://人员信息
                // If no record with at least one member has loaded, the tap does nothing and shows
                // no message.
                if (user != null && user.data != null
                        && user.data.user != null && user.data.user.size() > 0) {
                    Intent i = new Intent(InfoDetail.this, PeopleDetailActivity.class);
                    i.putExtra("user", user.data.user.get(0));
                    startActivity(i);
                }
                break;
            case R.id.l5://亲戚
                Intent i2 = new Intent(InfoDetail.this, FamiliListActivity.class);
                // Passes the whole InfoData, as it stands at tap time, under "user".
                i2.putExtra("user", user);
                startActivity(i2);
                break;
            case R.id.l6://住房
                // Opens the housing screen with no extras.
                Intent ii = new Intent(InfoDetail.this, HomeActivity.class);
                startActivity(ii);
                break;
            case R.id.l7://帮扶人
                if (user != null && user.data != null && user.data.helper != null) {
                    Intent ii1 = new Intent(InfoDetail.this, HelperActivity.class);
                    ii1.putExtra("helper", user.data.helper);
                    startActivity(ii1);
                } else {
                    Toast.makeText(InfoDetail.this, "暂无帮扶人", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.l8://帮扶记录
                if (user != null && user.data != null && user.data.helplog != null) {
                    Intent ii2 = new Intent(InfoDetail.this, HelpRecordActivity.class);
                    // The cast selects the Serializable overload of putExtra for the help log.
                    ii2.putExtra("help_log", (Serializable) user.data.helplog);
                    startActivity(ii2);
                } else {
                    Toast.makeText(InfoDetail.this, "暂无帮扶记录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.l10:
                // This row only shows a not-yet-available message.
                Toast.makeText(InfoDetail.this, "功能未开通", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
