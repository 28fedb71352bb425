/*
 * Runs the password reset flow as three numbered steps, all driven by one "next" button. The
 * current step is stored as an int in preferences under the key held in TAG, and each press reads
 * it and advances it. Step 0 checks the phone number and shows an image captcha. Sending the
 * captcha text together with the phone requests an SMS code. Step 1 posts the SMS code and keeps
 * the security code the server returns, and step 2 posts the MD5 of the new password with that
 * security code. A Timer counts down the resend label through a Handler, because the timer runs on
 * its own thread.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Upload_Game.SecurityCode;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.MD5Util;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class Registered_passwordActivity extends BaseActivity {

    @BindView(id = R.id.setting_retreve_password)
    LinearLayout retreve_password;

    @BindView(id = R.id.setting_retreve_login)
    LinearLayout retreve_login;

    @BindView(id = R.id.activity_actionbar_setting_back)
    LinearLayout setting_back;

    @BindView(id = R.id.activity_two_1)
    LinearLayout two_1;

    @BindView(id = R.id.activity_two)
    LinearLayout two;

    @BindView(id = R.id.verification_code)
    LinearLayout verification_code;

    @BindView(id = R.id.activity_three_1)
    LinearLayout three_1;

    @BindView(id = R.id.activity_three)
    LinearLayout three;

    @BindView(id = R.id.activity_four_1)
    LinearLayout four_1;

    @BindView(id = R.id.activity_four)
    LinearLayout four;

    @BindView(id = R.id.btn_next)
    Button btn_next;

    @BindView(id = R.id.vcodeLy)
    LinearLayout vcodeLy;
    @BindView(id = R.id.vcodeLy2)
    LinearLayout vcodeLy2;
    @BindView(id = R.id.vcodeEdt)
    CleanableEditText vcodeEdt;
    @BindView(id = R.id.vCodeImg)
    ImageView vCodeImg;

    /**
     * Used both as the log tag and as the preferences key that holds the current step (0, 1, 2,
     * then 3 when the flow is done).
     */
    private String TAG = "Count";

    @BindView(id = R.id.phoneEdt)
    CleanableEditText phoneEdt;

    @BindView(id = R.id.vcodeRefreshTb)
    TextView vcodeRefreshTb;
    /**
     * Set each time a captcha image is requested. The same value goes in the image URL and is
     * passed with the typed captcha to GetCaptcha, which links the typed text to the image shown.
     */
    private String uuid = null;

    @BindView(id = R.id.sendCodeTv)
    TextView sendCodeTv;

    @BindView(id = R.id.new_password)
    LinearLayout new_password;

    @BindView(id = R.id.confirm_password)
    LinearLayout confirm_password;

    @BindView(id = R.id.modify_success)
    LinearLayout modify_success;

    @BindView(id = R.id.pswEdt)
    CleanableEditText pswEdt;

    @BindView(id = R.id.confirePsw)
    CleanableEditText confirePsw;

    @BindView(id = R.id.pcodeEdt)
    CleanableEditText pcodeEdt;

    @BindView(id = R.id.phone_number)
    LinearLayout phone_number;

    private PreferencesUtil preferencesUtil;

    /**
     * SMS code read in step 1.
     */
    String pcode = null;

    /**
     * Security code from the step 1 response. Step 2 sends it with the new password, so it stays
     * null unless step 1 succeeded.
     */
    String sCode = null;

    /**
     * Seconds left before the send-code label can be pressed again; it runs from 60 down to -1,
     * then resets.
     */
    private int recLen = 60;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_retrieve_password);
    }

    @Override public void initData() {
        super.initData();

        retreve_password.setVisibility(View.VISIBLE);
        retreve_login.setVisibility(View.GONE);
        // Each opening starts the flow at its first step.
        new PreferencesUtil(this).setInt(TAG, 0);
        vcodeRefreshTb.setOnClickListener(this);
        sendCodeTv.setOnClickListener(this);
        setting_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Assigned on every press before the switch. The async callbacks below write the
                // next step through this same instance.
                preferencesUtil = new PreferencesUtil(Registered_passwordActivity.this);
                // current step of the reset flow, kept in preferences
                int count = preferencesUtil.getInt(TAG, 0);

                switch (count) {

                    case 0:
                        String phone = phoneEdt.getText().toString().trim();

                        if (StringUtil.isEmpty(phone)) {
                            Toast.makeText(Registered_passwordActivity.this, getResources().getString(R.string.shurushouji), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!StringUtil.checkPhoneFormate(phone)) {
                            Toast.makeText(Registered_passwordActivity.this, getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Count always ends at 1 here, so the stored step becomes 1 and the next
                        // press runs the SMS confirmation.
                        int Count = 0;
                        Count += 1;
                        Log.e(TAG, String.valueOf(Count));
                        preferencesUtil.setInt(TAG,Count);
                        two_1.setVisibility(View.VISIBLE);
                        two.setVisibility(View.GONE);
                        verification_code.setVisibility(View.VISIBLE);
                        vcodeLy.setVisibility(View.VISIBLE);
                        vcodeLy2.setVisibility(View.VISIBLE);

                        // A new random uuid makes the captcha URL different on each request.
                        uuid = UUID.randomUUID().toString();
                        String codeUrl = "http://api.game.example/user/captcha/?aui=" + uuid;
                        ImageLoader.getInstance().displayImage(codeUrl, vCodeImg, ImageOptionUtils.getNoCacheOption(R.drawable.icon));


                        break;
                    case 1:
                        String phone2 = phoneEdt.getText().toString().trim();
                        // The phone field is locked here, so the number confirmed by SMS is the
                        // one sent again in step 2.
                        phoneEdt.setEnabled(false);
                        if (!StringUtil.checkPhoneFormate(phone2)) {
                            Toast.makeText(Registered_passwordActivity.this, getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only checked for presence here; ConfireCode is sent just the phone and
                        // the SMS code.
                        String vcode = vcodeEdt.getText().toString().trim();
                        if (StringUtil.isEmpty(vcode)) {
                            Toast.makeText(Registered_passwordActivity.this, getResources().getString(R.string.input_code), Toast.LENGTH_SHORT).show();
                            return;
                        }

                         pcode = pcodeEdt.getText().toString().trim();
                        if (StringUtil.isEmpty(pcode)) {
                            Toast.makeText(Registered_passwordActivity.this, getResources().getString(R.string.input_mcode), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The step advances only inside onSuccess. A failed or rejected request
                        // leaves the stored step at 1, so the next press retries this case.
                        ApiUtils.ConfireCode(new Callback.CommonCallback<String>() {
                            @Override public void onSuccess(String result) {
                                Log.d("appLog", "短信验证成功" + result);

                                SecurityCode securityCode = JSON.parseObject(result, SecurityCode.class);
                                // A response without security_code is treated like a failure: the
                                // step is not advanced and no message is shown.
                                if (securityCode != null && securityCode.security_code != null) {
                                    sCode = securityCode.security_code;
                                    // 1 + 1 = 2, so the next press runs the password step.
                                    int Count = 1;
                                    Count += 1;
                                    Log.e(TAG, String.valueOf(Count));
                                    preferencesUtil.setInt(TAG,Count);
                                    three_1.setVisibility(View.VISIBLE);
                                    three.setVisibility(View.GONE);
                                    verification_code.setVisibility(View.GONE);
                                    vcodeLy.setVisibility(View.GONE);
                                    vcodeLy2.setVisibility(View.GONE);
                                    // The phone, captcha and SMS rows are hidden and the two
                                    // password rows are shown in their place.
                                    phone_number.setVisibility(View.GONE);

                                    new_password.setVisibility(View.VISIBLE);
                                    confirm_password.setVisibility(View.VISIBLE);
                                }
                            }
                            // Only HTTP errors with a body that parses into ErrorEntity produce a
                            // toast; other failures pass silently.
                            @Override public void onError(Throwable ex, boolean isOnCallback) {
                                if (ex instanceof HttpException) { // 网络错误
                                    HttpException httpEx = (HttpException) ex;
                                    String errorResult = httpEx.getResult();
                                    ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                                    if (null != bean) {

                                        Toast.makeText(Registered_passwordActivity.this, bean.error.getErr_msg() , Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            @Override public void onCancelled(CancelledException cex) {
                            }

                            @Override public void onFinished() {
                            }
                        }, phone2,pcode);
                        break;
                    case 2:
                        String pswString = pswEdt.getText().toString().trim();
                        if (StringUtil.isEmpty(pswString)) {
                            Toast.makeText(Registered_passwordActivity.this,getResources().getString( R.string.shurumima), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String confirePswString = confirePsw.getText().toString().trim();
                        if (StringUtil.isEmpty(confirePswString)) {
                            Toast.makeText(Registered_passwordActivity.this,getResources().getString( R.string.input_mima2), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both entries are compared after trimming, so spaces at either end are
                        // ignored.
                        if (!pswString.equals(confirePswString)) {
                            Toast.makeText(Registered_passwordActivity.this,getResources().getString( R.string.psw2_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the MD5 hash of the password is sent, together with the phone
                        // number and the security code from step 1.
                        String pswMd5 = MD5Util.getMD5(pswString);
                        String mobile = phoneEdt.getText().toString().trim();

                        ApiUtils.PostResetPsw(new Callback.CommonCallback<String>() {
                            @Override public void onSuccess(String result) {
                                // 2 + 1 = 3. The switch has no case 3, and the button is hidden
                                // just below, so no further press is handled.
                                int Count = 2;
                                Count += 1;
                                Log.e(TAG, String.valueOf(Count));
                                preferencesUtil.setInt(TAG,Count);
                                four_1.setVisibility(View.VISIBLE);
                                four.setVisibility(View.GONE);
                                new_password.setVisibility(View.GONE);
                                confirm_password.setVisibility(View.GONE);
                                btn_next.setVisibility(View.GONE);
                                modify_success.setVisibility(View.VISIBLE);

                            }

                            @Override public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override public void onCancelled(CancelledException cex) {

                            }

                            @Override public void onFinished() {

                            }
                        },mobile,pswMd5,sCode);




                }

            }
        });
    }

    /**
     * Handles the captcha refresh and send-code views that initData registered with this activity
     * as their listener.
     */
    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.vcodeRefreshTb:
                // A new uuid replaces the old one, so the send-code request must use the image
                // that is loaded now.
                uuid = UUID.randomUUID().toString();
                String codeUrl = "http://api.game.example/user/captcha/?aui=" + uuid;
                // Clears the old captcha so it does not stay visible while the new one loads.
                vCodeImg.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(codeUrl, vCodeImg, ImageOptionUtils.getNoCacheOption(R.drawable.icon));
                break;
            case R.id.sendCodeTv:
                String vcode = vcodeEdt.getText().toString().trim();
                String phone = phoneEdt.getText().toString().trim();
                // The phone must pass the format check and the captcha text must be present before
                // an SMS is requested.
                if (!StringUtil.checkPhoneFormate(phone)) {
                    Toast.makeText(this, getResources().getString( R.string.phone_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(vcode)) {
                    Toast.makeText(this, getResources().getString( R.string.input_code), Toast.LENGTH_SHORT).show();
                    return;
                }
                ApiUtils.GetCaptcha(new Callback.CommonCallback<String>() {
                    @Override public void onSuccess(String result) {

                        Toast.makeText(Registered_passwordActivity.this, getResources().getString(R.string.code_has_send), Toast.LENGTH_SHORT).show();
                        // The label stays disabled until the handler counts recLen below zero.
                        sendCodeTv.setEnabled(false);
                        // First tick after 1 s, then one each second. The TimerTask runs off the
                        // main thread, so it only decrements and posts a message.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                //倒计时
                                recLen--;
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        },1000,1000);

                    }
                    @Override public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;
                            String errorResult = httpEx.getResult();
                            Log.d("appLog", "错误信息2=" + errorResult);
                            ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                            if (null != bean) {

                                Toast.makeText(Registered_passwordActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override public void onCancelled(CancelledException cex) {
                    }

                    @Override public void onFinished() {
                    }
                }, phone, vcode, uuid);



                break;
        }
    }

    /**
     * Handles the timer ticks on the thread that created it, which is where the label may be
     * changed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // From 60 the label shows 59, 58 … 0. On the tick that reaches -1 it is reset
                    // at once below, so the wait is about 61 seconds.
                    sendCodeTv.setText("" + recLen);
                    if(recLen <0){
                        timer.cancel();
                        // a cancelled Timer cannot schedule again, so prepare a fresh countdown
                        timer = new Timer();
                        recLen = 60;
                        sendCodeTv.setText( "发送验证码");
                        sendCodeTv.setEnabled(true);
                    }
            }
        }
    };

    Timer timer = new Timer();

    @Override
    protected void onDestroy() {
        // Stops the ticks so no messages arrive after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }
}
