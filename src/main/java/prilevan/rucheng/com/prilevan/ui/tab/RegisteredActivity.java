/*
 * Runs a two-step phone registration screen. In step one the user types a phone number, the text
 * of a captcha image fetched with a random id, and an SMS code. The play button sends the phone,
 * captcha text and id to request the SMS code and starts a countdown. The register button checks
 * the SMS code and keeps the security code the server returns. Step two swaps in nickname and
 * password fields and posts the registration with a hashed password, a timestamp and a signature
 * built from that security code; on success the account data is saved, a BusEvent is posted and
 * the handler closes the screen.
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
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.bean.Upload_Game.SecurityCode;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.fragment_scrollverify;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.MD5Util;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Step 1 shows pCodeLy, vcodeLy and vcodeLy2; step 2 hides them and shows pswLy and nickLy. The
 * step field and onClick switch between the two sets.
 */
public class RegisteredActivity extends BaseActivity implements View.OnClickListener{

    @BindView(id = R.id.activity_actionbar_setting_back)
    LinearLayout back;
    @BindView(id = R.id.nickEdt)
    CleanableEditText nickEdt;
    @BindView(id = R.id.phoneEdt)
    CleanableEditText phoneEdt;
    @BindView(id = R.id.vcodeEdt)
    CleanableEditText vcodeEdt;
    @BindView(id = R.id.pcodeEdt)
    CleanableEditText pcodeEdt;
    @BindView(id = R.id.pswEdt)
    CleanableEditText pswEdt;
    @BindView(id = R.id.registerBtn)
    Button registerBtn;
    @BindView(id = R.id.vcodeRefreshTb)
    TextView vcodeRefreshTb;
    @BindView(id = R.id.vcodeLy)
    LinearLayout vcodeLy;
    @BindView(id = R.id.vcodeLy2)
    LinearLayout vcodeLy2;
    @BindView(id = R.id.pCodeLy)
    LinearLayout pCodeLy;
    @BindView(id = R.id.pswLy)
    LinearLayout pswLy;
    @BindView(id = R.id.nickLy)
    LinearLayout nickLy;


    @BindView(id = R.id.vCodeImg)
    ImageView vCodeImg;
    @BindView(id = R.id.setting_retreve_login)
    LinearLayout login;
    @BindView(id = R.id.setting_register)
    LinearLayout login_retrieve;
   /**
    * Random id added to the captcha URL as aui and sent again with the SMS request, tying the
    * typed captcha text to the image it came from. A refresh replaces it, so text typed for an
    * earlier image is then sent with the new id.
    */
   String uuid = null;

    /**
     * Shows the remaining seconds of the SMS countdown while play is hidden; the handler swaps the
     * two back when the count reaches zero.
     */
    @BindView(id = R.id.play_m)
    TextView play_m;
    /**
     * Requests an SMS code; it stays hidden for the whole countdown, so a new code cannot be asked
     * for before it ends.
     */
    @BindView(id = R.id.play)
    TextView play;


    /**
     * Current registration step, 1 or 2. It becomes 2 only after the SMS code check returns a
     * security code, and the back button sets it to 1 again.
     */
    private int step = 1;
    /**
     * The what-code for countdown ticks; the success message uses 0, so the two values must stay
     * different.
     */
    private final int COUNT_DOWN = 1;

    /**
     * SMS code typed in step 1, read again on each press of the register button.
     */
    private String pCode = null;
    /**
     * Security code returned by ConfireCode. Step 2 sends it with the registration and also puts
     * it into the signature.
     */
    private String sCode = null;

    /**
     * Created with the activity's fields on the main thread, so both cases update views and finish
     * from the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Sent by the registration success callback once preferences and the bus event are
                // done; the toast is shown, then the screen closes.
                case 0:
                    Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case COUNT_DOWN:
                    // The value is milliseconds left. Starting from 60000 the label shows 60, 59
                    // and so on down to 0 one second apart; when 0 arrives it shows "0秒" and
                    // restores play instead of rescheduling. Counting the first one-second delay,
                    // the countdown lasts about 61 seconds.
                    final int time = (int) msg.obj;

                    play_m.setText(time / 1000 + "秒");

                    Message message = Message.obtain();
                    message.what = COUNT_DOWN;
                    message.obj = time - 1000;
                    // The next tick is built before this test but only sent while time is
                    // positive, so the chain of messages stops at 0.
                    if (time > 0) {
                        sendMessageDelayed(message, 1000);

                    } else {
                        play.setVisibility(View.VISIBLE);
                        play_m.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    };
    /**
     * Set in initData; the registration success callback uses it to store the phone and the server
     * response.
     */
    private PreferencesUtil preferencesUtil;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_register);



    }





    @Override
    public void initData() {

        super.initData();
        Log.d("reg_debug","注册界面");
        back.setOnClickListener(this);
        login.setVisibility(View.GONE);
        login_retrieve.setVisibility(View.VISIBLE);
        play.setOnClickListener(this);




        // Each start of the screen gets a fresh id. The same id must later go to GetCaptcha
        // together with the text the user reads from this image.
        uuid = UUID.randomUUID().toString();
        String codeUrl = "http://api.game.example/user/captcha/?aui=" + uuid;
        ImageLoader.getInstance().displayImage(codeUrl, vCodeImg, ImageOptionUtils.getNoCacheOption(R.drawable.icon));
        vcodeRefreshTb.setOnClickListener(this);
        registerBtn.setOnClickListener(this);


        preferencesUtil = new PreferencesUtil(this);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_actionbar_setting_back:
                // In step 2 back returns to the step 1 layout without clearing any field or sCode;
                // in step 1 it closes the screen.
                if (step == 2) {
                    step = 1;
                    pCodeLy.setVisibility(View.VISIBLE);
                    vcodeLy.setVisibility(View.VISIBLE);
                    vcodeLy2.setVisibility(View.VISIBLE);
                    pswLy.setVisibility(View.GONE);
                    nickLy.setVisibility(View.GONE);
                } else
                    finish();
                break;
            case R.id.registerBtn:
                // Only the SMS code and the phone format are checked here; the captcha text is
                // needed only by the play button.
                if (step == 1) {//填写手机号

                    pCode = pcodeEdt.getText().toString().trim();
                    final String phoneString = phoneEdt.getText().toString().trim();
                    if (StringUtil.isEmpty(pCode)) {
                        Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.input_mcode), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!StringUtil.checkPhoneFormate(phoneString)) {
                        Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // ConfireCode gets the phone and SMS code. The response is parsed as
                    // SecurityCode, and only a non-null security_code moves to step 2; any other
                    // response leaves step 1 showing with no message.
                    ApiUtils.ConfireCode(new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("reg_debug", "短信验证成功"+result);
                            SecurityCode securityCode = JSON.parseObject(result, SecurityCode.class);

                            if (securityCode != null && securityCode.security_code != null) {//验证码验证成功

                                sCode = securityCode.security_code;

                                step = 2;
                                pCodeLy.setVisibility(View.GONE);
                                vcodeLy.setVisibility(View.GONE);
                                vcodeLy2.setVisibility(View.GONE);
                                pswLy.setVisibility(View.VISIBLE);
                                nickLy.setVisibility(View.VISIBLE);

                            }


                        }
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Only an HttpException carries a server body. It is parsed as
                            // ErrorEntity and its message is toasted; other failures show nothing.
                            if (ex instanceof HttpException){
                                HttpException httpEx = (HttpException) ex;
                                String errorResult = httpEx.getResult();
                                ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                                if (bean != null)
                                    Toast.makeText(RegisteredActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                            }



                        }
                        @Override
                        public void onCancelled(CancelledException cex) {
                        }
                        @Override
                        public void onFinished() {
                        }
                    }, phoneString, pCode);
                } else if (step == 2) {
                    final String phoneString = phoneEdt.getText().toString().trim();
                    // Milliseconds as a string, taken once because the same value goes into both
                    // the signature and the request.
                    final  String time = "" + System.currentTimeMillis();
                    // The phone is read again from the field rather than kept from step 1, so its
                    // format is checked again here.
                    if (StringUtil.isEmpty(phoneString)) {
                        Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.shurushouji), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!StringUtil.checkPhoneFormate(phoneString)) {
                        Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final String nickString = nickEdt.getText().toString().trim();
                    if (StringUtil.isEmpty(nickString)) {
                        Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.input_nick), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final String pswString = pswEdt.getText().toString().trim();
                    // Only the MD5 of the password goes into the signature and the request; the
                    // plain text is used for nothing else but the empty check.
                    String pswMd5 = MD5Util.getMD5(pswString);

                    if (StringUtil.isEmpty(pswString)) {
                        Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.shurumima), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Signature over the security code, the app key, phone, hashed password,
                    // timestamp, the constant "1" and the nickname, in this order. PostRegistered
                    // below passes the same phone, hash, code, time and nickname, so a change to
                    // one call must be matched in the other.
                    String md5 = StringUtil.getRegisterMd5Key(sCode, "YOUR_APP_KEY", phoneString, pswMd5, time, "1", nickString);

                    ApiUtils.PostRegistered(new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("reg_debug", "注册成功"+result);
                            // The name on the parsed object is replaced by the typed nickname, but
                            // the raw result string is what gets stored under the phone number.
                            Login_user loginArg = JSON.parseObject(result, Login_user.class);

                            if(loginArg!=null) {
                                loginArg.data.name = nickString;
                                // "mobile" holds the phone just registered, and the full response
                                // is saved with that phone number as its key.
                                preferencesUtil.setString("mobile", phoneString);
                                preferencesUtil.setString(phoneString, result);
                                // A new local PreferencesUtil, shadowing the field, sets the
                                // logged-in flag.
                                PreferencesUtil preferencesUtil = new PreferencesUtil(RegisteredActivity.this);
                                preferencesUtil.isUserLogined(true);
                                // BusEvent "true" goes to the default EventBus for any subscriber
                                // tracking login state; message 0 then shows the toast and closes
                                // the screen.
                                BusEvent bus = new BusEvent("true");
                                EventBus.getDefault().post(bus);
                                handler.sendEmptyMessage(0);

                            }



                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
if (ex instanceof HttpException){
                                HttpException httpEx = (HttpException) ex;

                                String errorResult = httpEx.getResult();
                                Log.d("reg_debug","错误信息3="+errorResult);
                                ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                if (bean != null) {
                    Toast.makeText(RegisteredActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                    Log.d("reg_debug","错误信息3="+bean.error.getErr_msg());
                }
            }

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {



                        }

                        @Override
                        public void onFinished() {
                         }
                    }, phoneString, pswMd5, sCode, time, md5, nickString);
                }

                break;
            case R.id.vcodeRefreshTb:

                // A new id means a new captcha URL. The image view is cleared first so the old
                // captcha is not shown while the new one loads.
                uuid=  UUID.randomUUID().toString();
                String codeUrl = "http://api.game.example/user/captcha/?aui=" + uuid;
                vCodeImg.setImageBitmap(null);

                ImageLoader.getInstance().displayImage(codeUrl, vCodeImg, ImageOptionUtils.getNoCacheOption(R.drawable.icon));

                Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.refresh_ok), Toast.LENGTH_SHORT).show();

                break;
            case R.id.play:
                // The phone and the captcha text must both be filled in before the request; the
                // current uuid is sent with them.
                final String phone = phoneEdt.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {

                    Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.shurushouji), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!StringUtil.checkPhoneFormate(phone)) {

                    Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                String vcode = vcodeEdt.getText().toString().trim();

                if (StringUtil.isEmpty(vcode)) {

                    Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.input_code), Toast.LENGTH_SHORT).show();
                    return;
                }

                ApiUtils.GetCaptcha(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        Log.d("reg_debug","生成验证码成功");
                        Toast.makeText(RegisteredActivity.this, getResources().getString(R.string.code_has_send), Toast.LENGTH_SHORT).show();
                        // play stays hidden and play_m visible until the handler's countdown
                        // reaches 0.
                        play.setVisibility(View.GONE);
                        play_m.setVisibility(View.VISIBLE);
                        play_m.setEnabled(false);
                        // 60 second countdown before a new code can be requested
                        Message message = handler.obtainMessage();
                        message.what = COUNT_DOWN;
                        // Starting value in milliseconds; the first tick is delayed one second.
                        message.obj = 60000;

                        handler.sendMessageDelayed(message, 1000);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex instanceof HttpException){
                            HttpException httpEx = (HttpException) ex;

                            String errorResult = httpEx.getResult();
                            Log.d("reg_debug","错误信息2="+errorResult);
                            ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                            if (bean != null) {
                                Toast.makeText(RegisteredActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                                Log.d("reg_debug","错误信息2="+bean.error.getErr_msg());
                            }
                        }

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                },phone, vcode, uuid);


                break;
        }

    }




    /**
     * Receives the result of fragment_scrollverify; both callbacks only write a log line.
     */
    class FragmentScrollVerifyListener implements fragment_scrollverify.ScrollResult {
        @Override
        public void OnSuccess() {

            Log.e(TAG,"滑动验证成功" );

        }

        @Override
        public void OnFail() {
            Log.e(TAG,"滑动验证失败" );
        }
    }


    @Override
    protected void onDestroy() {
        // The countdown posts itself again each second; it ends with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
