/*
 * Splash screen that gates startup on five runtime permissions, then preloads login data and
 * routes onward. initData starts OpenInstall with this activity as the listener, sets the
 * background and checks the storage, camera, both location and call-phone permissions. If all are
 * granted, or the device is below Android 6.0, it goes straight to mainLogic; otherwise
 * onRequestPermissionsResult asks for them one at a time. mainLogic calls the PreLogin API, stores
 * the reply or a cached copy, then posts message 0 so the handler opens MainActivity or Login two
 * seconds later.
 */
package prilevan.rucheng.com.prilevan.ui;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

import org.xutils.common.Callback;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.ui.search.PreLogin;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.ui.tab.MainActivity;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.NotiDialog;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.NoPreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

public class activity_splash extends BaseActivity implements AppInstallListener {
    private RelativeLayout rl_father;
    private PreferencesUtil preferencesUtil;
    private NoPreferencesUtil NopreferencesUtil;
    private String TAG = "activity_splash";
    /**
     * Shared request code for every step of the permission chain, so each step is told apart by
     * permissions[0].
     */
    private int CODE_FOR_WRITE_PERMISSION = 100;
    int hasStoragePermission = 0;
    int hasCameraPermission = 0;
    int hasFineLocationPermission = 0;
    int hasCoarseLocationPermission = 0;
    int hasCallPhonePermission = 0;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initData() {
        super.initData();

        // Passes this activity as the AppInstallListener; onInstallFinish only logs the result.
        OpenInstall.getInstall(this);

        rl_father = (RelativeLayout) findViewById(R.id.rl_father);
        rl_father.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_english));
        preferencesUtil = new PreferencesUtil(this);
        NopreferencesUtil = new NoPreferencesUtil(this);
        // Reset to false on every launch, before any permission check.
        preferencesUtil.setBoolean("fobidenDownloadMachineImages", false);

        //6.0以上动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each check returns PERMISSION_GRANTED or PERMISSION_DENIED; mainLogic runs at once
            // only when all five are granted.
            hasStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            hasFineLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            hasCoarseLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            hasCallPhonePermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
            //如果有权限
            if (hasStoragePermission == android.content.pm.PackageManager.PERMISSION_GRANTED
                    && hasCameraPermission == android.content.pm.PackageManager.PERMISSION_GRANTED
                    && hasFineLocationPermission == android.content.pm.PackageManager.PERMISSION_GRANTED
                    && hasCoarseLocationPermission == android.content.pm.PackageManager.PERMISSION_GRANTED
                    && hasCallPhonePermission == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                mainLogic();
            } else {
                // 没有权限，从存储权限开始逐个申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
            }
        } else {
            mainLogic();
        }
    }

    public void mainLogic(){
        // Cached preload text read from NoPreferencesUtil under predata; null when absent.
        final String loadData = NopreferencesUtil.getString("predata", null);
        // The exit dialog shows only when there is neither cached data nor a network; with a cache
        // but no network the request still goes out and onError falls back to the cache.
        if (loadData == null && !NetUtil.hasNetEx(this)) {
            final NotiDialog notiDialog = new NotiDialog(this, "请连接网络后重新打开程序");
            notiDialog.show();
            notiDialog.setKnowButtonText("退出");
            notiDialog.setKnowListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity_splash.this.finish();
                }
            });
        } else {
            //预登陆
            ApiUtils.PreLogin(new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("zwh", "预登陆成功");
                    // Parsed into the ui.search PreLogin type; both the bean and the raw result go
                    // to setDateAll, and navigation is scheduled even when parsing yields null.
                    PreLogin bean = JSON.parseObject(result, PreLogin.class);
                    if (bean != null) {
                        NopreferencesUtil.setDateAll(bean, result);
                    }
                    // The 2000 ms delay keeps the splash visible before message 0 triggers the
                    // route choice.
                    handler.sendEmptyMessageDelayed(0, 2000);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.d("zwh", "预登陆失败");

                    // Fallback path that re-stores the cached text; with no cache nothing is
                    // posted, so no navigation follows from this path.
                    if (loadData != null) {
                        PreLogin bean = JSON.parseObject(loadData, PreLogin.class);
                        if (bean != null) {
                            Log.d("zwh", "存起来");

                            NopreferencesUtil.setDateAll(bean, loadData);
                        }
                        handler.sendEmptyMessageDelayed(0, 2000);
                    }

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Chain order is storage, camera, fine location, call phone, coarse location; each grant
        // requests the next and any denial finishes the activity. For example, granting storage
        // and then denying camera ends at finish() without reaching mainLogic. Every step is
        // requested even if it was already granted.
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            //依次申请下一个权限，用户拒绝任一权限则关闭页面
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CODE_FOR_WRITE_PERMISSION);
                } else {
                    finish();
                }
            } else if (permissions[0].equals(Manifest.permission.CAMERA)) {
                if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CODE_FOR_WRITE_PERMISSION);
                } else {
                    finish();
                }
            } else if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CODE_FOR_WRITE_PERMISSION);
                } else {
                    finish();
                }
            } else if (permissions[0].equals(Manifest.permission.CALL_PHONE)) {
                if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, CODE_FOR_WRITE_PERMISSION);
                } else {
                    finish();
                }
            } else if (permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Last link of the chain; only this grant reaches mainLogic.
                if (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    //全部权限已授予
                    mainLogic();
                } else {
                    //用户不同意，关闭页面
                    finish();
                }
            }
        }
    }

    /**
     * Created with the activity on the main thread, so navigation runs there; message 0 is the
     * only case acted on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0: {
                    // ifUserIsLogined picks the destination: MainActivity when logged in, Login
                    // otherwise.
                    if (preferencesUtil.ifUserIsLogined()) {
                        skipActivity(activity_splash.this, MainActivity.class);
                    } else {
                        skipActivity(activity_splash.this, Login.class);
                    }
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, so a queued route change cannot fire after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onInstallFinish(AppData appData, com.fm.openinstall.model.Error error) {
        // A null error means success, and appData is read only in that case.
        if (error == null) {
            Log.d("SplashActivity", "channel = " + appData.getChannel());
            Log.d("SplashActivity", "install = " + appData.getData());
        } else {
            Log.d("SplashActivity", "error : " + error.toString());
        }
    }
}
