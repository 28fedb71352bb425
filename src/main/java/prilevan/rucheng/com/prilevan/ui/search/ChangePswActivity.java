/*
 * Screen that lets a logged-in user change their password. On setup it reads the stored mobile
 * number from preferences, uses it as the key for the saved login JSON, and takes the token from
 * that record. The confirm button checks the three fields in order, stopping at the first empty
 * one or at a mismatch between the new password and its confirmation. Only then does it send the
 * token, old password and new password through ApiUtils.changePsw. The reply is parsed as a Result
 * and leads to success, re-login or an error toast.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.CleanableEditText;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

public class ChangePswActivity extends BaseActivity {
    @BindView(id = R.id.titleTv)
    public TextView titleTv;
    @BindView(id = R.id.backTv)
    public TextView backTv;
    @BindView(id = R.id.fabuBtn)
    public TextView fabuBtn;
    @BindView(id = R.id.oldPswEdt)
    public CleanableEditText oldPswEdt;
    @BindView(id = R.id.pswEdt)
    public CleanableEditText pswEdt;
    @BindView(id = R.id.pswEdt2)
    public CleanableEditText pswEdt2;

    PreferencesUtil preferencesUtil;

    Login_user user;
    /**
     * Stays null when no login record is stored, and is passed to the request as it is.
     */
    String token = null;

    String mobile;
    @Override
    public void setRootView() {
        setContentView(R.layout.change_psw);

    }

    @Override
    public void initData() {
        super.initData();

        preferencesUtil = new PreferencesUtil(this);
        // The mobile number is the preferences key under which the login JSON is kept, so it must
        // be read before the record.
        mobile = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(result, Login_user.class);
        if (user != null) {
            token = user.data.token;
        }
        titleTv.setText("修改密码");
        fabuBtn.setText("确定");
        fabuBtn.setVisibility(View.VISIBLE);
        fabuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failing one shows a toast; the
                // request is sent only when all of them pass.
                String old= oldPswEdt.getText().toString();
                String psw= pswEdt.getText().toString();
                String newPsw= pswEdt2.getText().toString();
                if(StringUtil.isEmpty(old)){
                    Toast.makeText(ChangePswActivity.this,"请输入原始密码",Toast.LENGTH_SHORT).show();
                }else if(StringUtil.isEmpty(psw)){
                    Toast.makeText(ChangePswActivity.this,"请输入新密码",Toast.LENGTH_SHORT).show();
                }else if(StringUtil.isEmpty(newPsw)){
                    Toast.makeText(ChangePswActivity.this,"请输入确认密码",Toast.LENGTH_SHORT).show();
                }else if(!newPsw.equals(psw)){
                    Toast.makeText(ChangePswActivity.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                }else{
                    // After the callback, the arguments are in the order token, old password, new
                    // password.
                    ApiUtils.changePsw(new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("zwh","修改密码+"+result);
                            Result user = JSON.parseObject(result, Result.class);
                            // An ok value of "1" means success, and the screen closes.
                            if(user!=null&&user.ok.equals("1")){
                                Toast.makeText(ChangePswActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                                finish();
                            }else if(user!=null&&"登录已经失效".equals(user.msg)){
                                Toast.makeText(ChangePswActivity.this,"登录已经失效，请重新登录",Toast.LENGTH_SHORT).show();
                                Intent i=new Intent(ChangePswActivity.this,Login.class);
                                startActivity(i);
                            }
                            else if((user!=null)){
                                Toast.makeText(ChangePswActivity.this,user.msg,Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(ChangePswActivity.this,"修改失败，稍后再试",Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    },token,old,psw);
                }
            }
        });
        preferencesUtil=new PreferencesUtil(this);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
