/*
 * Receives WeChat SDK results. onCreate and onNewIntent pass the delivered intent to the IWXAPI,
 * which calls back onResp. For pay responses, the outcome is posted on the default EventBus as a
 * BusEvent and the activity closes.
 */
package prilevan.rucheng.com.prilevan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	//微信id
	private String WeChatAppID = "YOUR_WECHAT_APP_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// api must be set here, because onNewIntent uses it without a null check.
		api = WXAPIFactory.createWXAPI(this, WeChatAppID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest delivery instead of the one that first started the
		// activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}


	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("wxpay", "onPayFinish, errCode = " + resp.errCode);

		// Responses of any other type are only logged and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			// Every code other than ERR_OK leads to pay_fail.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				Log.d("wxpay", "支付成功");
				EventBus.getDefault().post(new BusEvent("pay_success"));
			} else {
				Log.d("wxpay", "支付失败");
				EventBus.getDefault().post(new BusEvent("pay_fail"));
			}

			finish();
		}
	}
}
