/*
 * Handles the settings screen's actions: going back, clearing caches after a confirmation,
 * checking for an update, opening the about and customer pages, and logging out. Cache clearing is
 * deferred: the confirm button shows a progress bar and posts a delayed message, and the handler
 * does the deletion when that message arrives. The update check compares the server's version
 * number with 1 and offers the download link when it is higher. Logout reads the stored login
 * JSON, posts a signed request with its token, and on success clears preferences and posts a
 * "logout" BusEvent on EventBus.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.bean.Success;
import prilevan.rucheng.com.prilevan.bean.UpdateBean;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.NotiDialog;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.UpDialog;
import prilevan.rucheng.com.prilevan.utils.Constant;
import prilevan.rucheng.com.prilevan.utils.FileUtils;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	@BindView(id = R.id.setting)
	LinearLayout setting_tab;

	@BindView(id = R.id.setting_retreve_login)
	LinearLayout setting_login;

	@BindView(id = R.id.log_out)
	TextView setting_out;

	@BindView(id = R.id.activity_actionbar_setting_back)
	LinearLayout setting_back;
	@BindView(id = R.id.clear_parogress)
	ProgressBar clear_parogress;
	@BindView(id = R.id.cleanCacheLy)
	RelativeLayout cleanCacheLy;
	@BindView(id = R.id.updateLy)
	RelativeLayout updateLy;
	@BindView(id = R.id.aboutLy)
	RelativeLayout aboutLy;
	@BindView(id = R.id.activity_page_four)
	RelativeLayout home_page;
	@BindView(id = R.id.activity_home_page_three)
	RelativeLayout page_three;
	/**
	 * Message id that tells the handler to run the cache clear.
	 */
	private static final int MSG_CLEAR = 1;
	/**
	 * Set in initData. The logout branch uses it to find the saved login.
	 */
	private PreferencesUtil preferencesUtil;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_setting);
	}

	@Override public void initData() {
		super.initData();
		setting_tab.setVisibility(View.VISIBLE);
		setting_login.setVisibility(View.GONE);

		setting_out.setOnClickListener(this);
		setting_back.setOnClickListener(this);


		preferencesUtil = new PreferencesUtil(this);
		cleanCacheLy.setOnClickListener(this);
		updateLy.setOnClickListener(this);
		aboutLy.setOnClickListener(this);
		home_page.setOnClickListener(this);
		page_three.setOnClickListener(this);

	}

	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.activity_actionbar_setting_back:
				finish();
				break;
			case R.id.activity_home_page_three:
				Toast.makeText(SettingActivity.this,"暂未开放",Toast.LENGTH_SHORT).show();
				break;
			case R.id.cleanCacheLy:
				// The negative button has an empty listener, so cancelling does nothing. Only the
				// positive button starts the clear.
				final NotiDialog dialog = new NotiDialog(this, getResources().getString(R.string.areclean));
				dialog.show();

				dialog.setNegativeListener(new View.OnClickListener() {
					@Override public void onClick(View v) {

					}
				});
				dialog.setPositiveListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						clear_parogress.setVisibility(View.VISIBLE);
						Message msg = Message.obtain();
						msg.what = MSG_CLEAR;
						// The progress bar stays visible for the 2 seconds before the handler
						// deletes files and hides it.
						handler.sendMessageDelayed(msg, 2 * 1000);
					}
				});

				break;
			case R.id.updateLy:

				// The same timestamp string is used for the signature and is also sent with the
				// request.
				String t = "" + System.currentTimeMillis();
				String smd5 = StringUtil.getUpdateMd5Key("YOUR_APP_ID",t,"1");
				ApiUtils.CheckUpdate(new Callback.CacheCallback<String>() {
					@Override public void onSuccess(String result) {
						Log.d("appLog","版本检测="+result);
						final UpdateBean updateBean = JSON.parseObject(result,UpdateBean.class);
						if (null != updateBean){
							// Parses the server's version field; a value that is not an integer
							// makes parseInt throw NumberFormatException.
							int updateCode = Integer.parseInt(updateBean.version);
							// Example: a server version of 2 is above 1 and shows the upgrade
							// dialog. A version of 1 or less shows the "hasupdate" toast.
							if (updateCode > Integer.parseInt("1")){
								UpDialog dialog = new UpDialog(SettingActivity.this,"发现新版本","版本过旧，是否前往升级?");
								dialog.show();
								dialog.setNegativeListener(new View.OnClickListener() {
									@Override public void onClick(View v) {

									}
								});
								dialog.setPositiveListener(new View.OnClickListener() {
									@Override public void onClick(View v) {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										// The download_url from the response is opened with
										// ACTION_VIEW, so another app handles it.
										intent.setData(Uri.parse(updateBean.download_url));
										startActivity(intent);
									}
								});
							}else
								Toast.makeText(SettingActivity.this,getResources().getString(R.string.hasupdate),Toast.LENGTH_SHORT).show();
						}else
							Toast.makeText(SettingActivity.this,getResources().getString(R.string.hasupdate),Toast.LENGTH_SHORT).show();
					}

					@Override public void onError(Throwable ex, boolean isOnCallback) {
						if (ex instanceof HttpException) { // 网络错误
							HttpException httpEx = (HttpException) ex;
							String errorResult = httpEx.getResult();
							ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
							if (null != bean) {

								Toast.makeText(SettingActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override public void onCancelled(CancelledException cex) {

					}

					@Override public void onFinished() {

					}

					// Returning false declines the cached response.
					@Override public boolean onCache(String result) {
						return false;
					}
				},"YOUR_APP_ID","1",t,smd5);

				break;
			case R.id.activity_page_four:

				Intent intent = new Intent(this, CustomerActivity.class);
				startActivity(intent);

				break;
			case R.id.aboutLy:
				Intent i = new Intent(this, About_web.class);
				i.putExtra("url", "http://about.example/");
				i.putExtra("title", getResources().getString(R.string.actionbar_about));
				startActivity(i);
				break;
			case R.id.log_out:
				// Two-step lookup: the "mobile" key gives the phone number, and that number is the
				// key of the saved login JSON. If either is missing, user is null and logout does
				// nothing.
				String mobile = preferencesUtil.getString("mobile", null);
				String result = preferencesUtil.getString(mobile, null);
				Login_user user = JSON.parseObject(result, Login_user.class);
				String time = "" + System.currentTimeMillis();
				if (null != user) {
					// The signature is built from the token, app id, version and time, and the
					// same values are sent with it.
					String s = StringUtil.getLogOutMd5Key(user.data.token, "YOUR_APP_ID", "1", time);
					ApiUtils.PostCancellation(new Callback.CommonCallback<String>() {
						@Override public void onSuccess(String responseInfo) {
							Log.d("appLog", "注销成功" + responseInfo);

							Success result = JSON.parseObject(responseInfo, Success.class);
							if (result.getSuccess()) {
								Toast.makeText(SettingActivity.this, getResources().getString( R.string.zhuxiao_ok), Toast.LENGTH_SHORT).show();
								// The login flag and preferences are cleared before the event is
								// posted, so subscribers see the logged-out state.
								preferencesUtil.isUserLogined(false);
								preferencesUtil.clear();
								BusEvent bus = new BusEvent("logout");
								EventBus.getDefault().post(bus);
								String time = "" + System.currentTimeMillis();
								StringUtil.getPreLoginMd5Key(StringUtil.getDeviceId(SettingActivity.this), "android", "1", time);

								finish();
							}
						}

						@Override public void onError(Throwable ex, boolean isOnCallback) {

						}

						@Override public void onCancelled(CancelledException cex) {

						}

						@Override public void onFinished() {

						}
					}, user.data.token, "YOUR_APP_ID", "1", time, s);

				}
				break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_CLEAR:
					clear_parogress.setVisibility(View.GONE);
					// Deletes the files under the app's root path, then empties ImageLoader's
					// memory and disk caches.
					FileUtils.deleteAllFiles(new File(Constant.SDPath.PATH_SYSTEM_ROOT));
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().clearDiskCache();
					Toast.makeText(SettingActivity.this,getResources().getString( R.string.clean_ok), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};


}
