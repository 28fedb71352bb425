/*
 * Shows a complaint form and submits it to the server. On start it reads the cached login JSON
 * from preferences to get a token and pre-fill the name, and it fetches the phone number that the
 * "phone complaint" button dials. Tabs t1 to t4 set the numeric complaint type. The department row
 * opens a picker whose result fills in the department title and ID. The send button checks every
 * field, then posts them with ApiUtils.Tousu. The screen closes when the server reports success,
 * and opens Login when the server says the login has expired.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

public class TousuActivity extends BaseActivity {

    @BindView(id = R.id.nameEdt)
    public TextView nameEdt;//姓名
    @BindView(id = R.id.telEdt)
    public TextView telEdt;//电话

    @BindView(id = R.id.mainSayEdt)
    public TextView mainSayEdt;//主题

    @BindView(id = R.id.contentEdt)
    public TextView contentEdt;//内容

    @BindView(id = R.id.titleTv)
    public TextView titleTv;

    @BindView(id = R.id.t1)
    public TextView t1;

    @BindView(id = R.id.t2)
    public TextView t2;

    @BindView(id = R.id.t3)
    public TextView t3;

    @BindView(id = R.id.t4)
    public TextView t4;

    @BindView(id = R.id.backTv)
    public TextView backTv;

    @BindView(id = R.id.sendBtn)
    public TextView sendBtn;


    @BindView(id = R.id.tousuBtn)
    public TextView tousuBtn;

    @BindView(id = R.id.departTitle)
    public TextView departTitle;
    @BindView(id = R.id.departmentLy)
    public RelativeLayout departmentLy;
    PreferencesUtil preferencesUtil;

    /**
     * Stays null unless a cached login user parses; it is sent unchanged with the complaint, so a
     * user with no cached login submits a null token.
     */
    String token = null;
    /**
     * Complaint category from 1 to 4, set only by the tab clicks in onClick. It starts at 1, the
     * value t1 sets, and is sent as a string such as "3".
     */
    private int type = 1;

    /**
     * Request code shared by startActivityForResult and the switch in onActivityResult; both must
     * use this constant for the picked department to be applied.
     */
    private final int USER_NAME_TV_EIGHT = 23;

    /**
     * Department title returned by the picker. While it is null or empty, the send button refuses
     * to submit.
     */
    private String deTitle = null;

    /**
     * Department ID returned together with the title and passed to ApiUtils.Tousu.
     */
    private String ID = null;
    /**
     * Number dialed by the phone-complaint button. The GetTel response replaces it only when its
     * tel is non-empty, so a tap before that response arrives dials this initial value.
     */
    private String tel = "10086";

    @Override
    public void setRootView() {
        setContentView(R.layout.tousu_activity);
    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText("我要投诉");
        preferencesUtil = new PreferencesUtil(this);
        // Two-step lookup: the "mobile" entry holds a phone number, and that number is itself the
        // key under which the login JSON is stored.
        String mobile = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(mobile, null);
        departmentLy.setOnClickListener(this);
        Login_user user = JSON.parseObject(result, Login_user.class);
        // When no cached login parses, the token stays null and the name field is left for the
        // user to type.
        if (user != null) {
            token = user.data.token;
            nameEdt.setText(user.data.name);
        }
        tousuBtn.setVisibility(View.VISIBLE);
        tousuBtn.setText("电话投诉");
        tousuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //仅在已授予拨号权限时拨打
                Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + tel));
                // ACTION_CALL needs the CALL_PHONE permission. Without it the tap does nothing,
                // because no permission request is made here.
                if (ActivityCompat.checkSelfPermission(TousuActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(phoneIntent);
                }
            }
        });
        preferencesUtil = new PreferencesUtil(this);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = nameEdt.getText().toString().trim();
                // This local tel is the complainant's number from the form. It hides the field of
                // the same name, which holds the number to dial.
                String tel = telEdt.getText().toString().trim();
                String mainsay = mainSayEdt.getText().toString().trim();
                String content = contentEdt.getText().toString().trim();

                // Checks run in this order: name, phone, subject, content, then department. The
                // first empty one shows its toast and stops the submit.
                if (StringUtil.isEmpty(name)) {
                    Toast.makeText(TousuActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(tel)) {
                    Toast.makeText(TousuActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(mainsay)) {
                    Toast.makeText(TousuActivity.this, "请输入主题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(content)) {
                    Toast.makeText(TousuActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                // deTitle is set only in onActivityResult, so this fails until a department has
                // been picked.
                if (StringUtil.isEmpty(deTitle)) {
                    Toast.makeText(TousuActivity.this, "请选择部门", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Arguments go in this order: token, name, phone, department ID, type as a string,
                // subject, content. The callback acts only on onSuccess.
                ApiUtils.Tousu(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("zwh", "提交投诉" + result);
                        Result user = JSON.parseObject(result, Result.class);
                        // Only an ok value of "1" counts as success. It shows a toast and closes
                        // the screen.
                        if (user != null && user.ok.equals("1")) {
                            Toast.makeText(TousuActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // On the server's login-expired message, the stored login flag is
                            // cleared and Login is opened on top of this screen, which stays in
                            // the stack.
                            if (user != null && "登录已经失效".equals(user.msg)) {
                                new PreferencesUtil(TousuActivity.this).isUserLogined(false);
                                Toast.makeText(TousuActivity.this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(TousuActivity.this, Login.class);
                                startActivity(i);
                            } else {

                                // Any other failure shows the server's msg, or a generic "try
                                // later" text when the body did not parse at all.
                                if (user != null) {
                                    Toast.makeText(TousuActivity.this, user.msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TousuActivity.this, "提交失败,稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                }, token, name, tel, ID, type + "", mainsay, content);
            }
        });

        // The four tabs, like departmentLy above, are handled by this activity's onClick switch.
        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
        t3.setOnClickListener(this);
        t4.setOnClickListener(this);


        // Fetches the number to dial once, when the screen starts. Returning false from onCache
        // ignores any cached copy, so only the network result reaches onSuccess.
        ApiUtils.GetTel(new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("zwh", "读取投诉电话" + result);
                TelData user = JSON.parseObject(result, TelData.class);
                if (user != null && user.data != null) {
                    if (!StringUtil.isEmpty(user.data.tel)) {
                        tel = user.data.tel;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * Each tab case gives its own view the blue background and text and turns the other three
     * gray, then records its type. Padding is reset after the background change so that any
     * padding the drawable carries does not shift the text.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.t1:
                t1.setBackgroundResource(R.drawable.kuan_blue);
                t2.setBackgroundResource(R.drawable.kuan_gray);
                t3.setBackgroundResource(R.drawable.kuan_gray);
                t4.setBackgroundResource(R.drawable.kuan_gray);
                type = 1;

                t1.setTextColor(getResources().getColor(R.color.blue));
                t2.setTextColor(getResources().getColor(R.color.light_gray));
                t3.setTextColor(getResources().getColor(R.color.light_gray));
                t4.setTextColor(getResources().getColor(R.color.light_gray));
                t1.setPadding(0, 0, 0, 0);
                t2.setPadding(0, 0, 0, 0);
                t3.setPadding(0, 0, 0, 0);
                t4.setPadding(0, 0, 0, 0);

                break;
            case R.id.t2:
                t2.setBackgroundResource(R.drawable.kuan_blue);
                t1.setBackgroundResource(R.drawable.kuan_gray);
                t3.setBackgroundResource(R.drawable.kuan_gray);
                t4.setBackgroundResource(R.drawable.kuan_gray);
                type = 2;
                t1.setTextColor(getResources().getColor(R.color.light_gray));
                t2.setTextColor(getResources().getColor(R.color.blue));
                t3.setTextColor(getResources().getColor(R.color.light_gray));
                t4.setTextColor(getResources().getColor(R.color.light_gray));

                t1.setPadding(0, 0, 0, 0);
                t2.setPadding(0, 0, 0, 0);
                t3.setPadding(0, 0, 0, 0);
                t4.setPadding(0, 0, 0, 0);
                break;
            case R.id.t3:
                t3.setBackgroundResource(R.drawable.kuan_blue);
                t2.setBackgroundResource(R.drawable.kuan_gray);
                t1.setBackgroundResource(R.drawable.kuan_gray);
                t4.setBackgroundResource(R.drawable.kuan_gray);
                type = 3;
                t1.setTextColor(getResources().getColor(R.color.light_gray));
                t2.setTextColor(getResources().getColor(R.color.light_gray));
                t3.setTextColor(getResources().getColor(R.color.blue));
                t4.setTextColor(getResources().getColor(R.color.light_gray));

                t1.setPadding(0, 0, 0, 0);
                t2.setPadding(0, 0, 0, 0);
                t3.setPadding(0, 0, 0, 0);
                t4.setPadding(0, 0, 0, 0);
                break;
            case R.id.t4:
                t4.setBackgroundResource(R.drawable.kuan_blue);
                t2.setBackgroundResource(R.drawable.kuan_gray);
                t3.setBackgroundResource(R.drawable.kuan_gray);
                t1.setBackgroundResource(R.drawable.kuan_gray);
                type = 4;
                t1.setTextColor(getResources().getColor(R.color.light_gray));
                t2.setTextColor(getResources().getColor(R.color.light_gray));
                t3.setTextColor(getResources().getColor(R.color.light_gray));
                t4.setTextColor(getResources().getColor(R.color.blue));

                t1.setPadding(0, 0, 0, 0);
                t2.setPadding(0, 0, 0, 0);
                t3.setPadding(0, 0, 0, 0);
                t4.setPadding(0, 0, 0, 0);
                break;
            // Sends the current department label under "TITLE". The choice comes back to
            // onActivityResult under USER_NAME_TV_EIGHT.
            case R.id.departmentLy:
                //部门
                Intent intent = new Intent(TousuActivity.this, DepartMentActivty.class);
                String departTitleText = departTitle.getText().toString();
                intent.putExtra("TITLE", departTitleText);
                startActivityForResult(intent, USER_NAME_TV_EIGHT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so backing out of the picker keeps the earlier selection.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case USER_NAME_TV_EIGHT:

                    Bundle bundle = data.getExtras();
                    String title = bundle.getString("TITLE");
                    // ID and title are read from the same result, so the department ID sent always
                    // belongs to the title shown.
                    ID = bundle.getString("ID");
                    departTitle.setText(title);
                    deTitle = title;
                    break;
                default:
                    break;
            }
        }
    }
}
