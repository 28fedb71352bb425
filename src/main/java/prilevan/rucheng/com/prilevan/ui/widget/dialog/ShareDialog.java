/*
 * Bottom share sheet for WeChat, WeChat Moments, Sina Weibo and QQ that shares a link titled by
 * content, with desc as its text and imageUrl as its picture. onClick first requires a network
 * connection, initialises ShareSDK, dismisses the dialog and then builds the chosen platform's
 * parameters. Share outcomes arrive through PlatformActionListener callbacks, which only post a
 * message code to the handler, and the handler shows the matching toast. Weibo instead goes
 * through the OnekeyShare screen.
 */
package prilevan.rucheng.com.prilevan.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.App;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.HashMap;

public class ShareDialog extends Dialog implements PlatformActionListener, View.OnClickListener{

	private LinearLayout v;
	private Context mContext;
	private LinearLayout weibo;
	private LinearLayout wechat;
	private LinearLayout friend;
	private LinearLayout qq;
	private TextView cancelTv;
	public interface OnStartActivityResultListener {
		void onStartActivityForResultCallBack(Intent intent, int requestCode);
	}
	private Platform platform; 
	private String shareUrl; 
	/**
	 * Defaults used when a constructor does not supply the title text, description and image; only
	 * the five-argument constructor replaces them.
	 */
	private String content="5566微游戏";
	private String desc="5566微游戏";
	private String imageUrl="";
	/**
	 * Message codes posted to handler from the share callbacks.
	 */
	private final int NO_CLIENT = 1;
	private final int MESSAGE_SHARE_SUCCESS = 2;
	private final int MESSAGE_SHARE_FAILERE = 3;
	/**
	 * Created with no looper argument, so it binds to the thread that builds the dialog, and the
	 * toasts run there whatever thread the SDK calls back on. NO_CLIENT appends the isclient hint
	 * to the failure text.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NO_CLIENT:
				Toast.makeText(mContext, mContext.getString(R.string.share_failed)
						+ "," + mContext.getResources().getString(R.string.isclient), Toast.LENGTH_LONG).show();
				break;
			case MESSAGE_SHARE_SUCCESS:
				Toast.makeText(mContext, mContext.getString(R.string.share_ok), Toast.LENGTH_SHORT)
						.show();
				break;
			case MESSAGE_SHARE_FAILERE:
				Toast.makeText(mContext, mContext.getString(R.string.share_failed), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
	/**
	 * Leaves shareUrl null; contentStr is not stored.
	 */
	public ShareDialog(Context context, int theme, String contentStr) {
		super(context, theme);
		this.mContext = context;
		init();
	}

	public ShareDialog(Context context, String shareUrl) {
		super(context, R.style.TranDialog);
		this.mContext = context;
		this.shareUrl=shareUrl;
		init();
	}

	public ShareDialog(Context context, String shareUrl,String contentStr,String desc,String imageUrl) {
		super(context, R.style.TranDialog);
		this.mContext = context;
		this.shareUrl=shareUrl;
		this.content=contentStr;
		this.desc=desc;
		this.imageUrl=imageUrl;
		init();
	}
	/**
	 * The four share targets and the cancel label all route to onClick.
	 */
	public void init(){
		v = (LinearLayout) View.inflate(mContext, R.layout.share_dialog_layout, null);
		setContentView(v);
		Window mWindow = getWindow();
		mWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp_login = mWindow.getAttributes();
		lp_login.width = App.getInstrance().WIDTH;
		lp_login.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp_login);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(true);
		weibo=(LinearLayout) v.findViewById(R.id.weibo);
		wechat=(LinearLayout) v.findViewById(R.id.weichat);
		qq=(LinearLayout) v.findViewById(R.id.qq);
		friend=(LinearLayout) v.findViewById(R.id.friend);
		cancelTv=(TextView) v.findViewById(R.id.cancelTv);
		cancelTv.setOnClickListener(this);
		weibo.setOnClickListener(this);
		friend.setOnClickListener(this);
		qq.setOnClickListener(this);
		wechat.setOnClickListener(this);
	}

	/**
	 * These three callbacks serve the QQ share; WeChat and Moments attach anonymous listeners with
	 * the same result mapping.
	 */
	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		handler.sendEmptyMessage(MESSAGE_SHARE_SUCCESS);
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		handler.sendEmptyMessage(MESSAGE_SHARE_FAILERE);
	}

	@Override
	public void onCancel(Platform platform, int i) {
		// A cancel reported by WeChat or Moments is shown as a missing client; a cancel from any
		// other platform is shown as a plain failure.
		if (platform.getName()==Wechat.NAME || platform.getName()==WechatMoments.NAME) {
			handler.sendEmptyMessage(NO_CLIENT);
		}else {
			handler.sendEmptyMessage(MESSAGE_SHARE_FAILERE);
		}

	}

	@Override
	public void onClick(View v) {
		// Without network a toast is shown and the dialog stays open, since dismiss comes later in
		// each branch.
		if (!NetUtil.hasNetEx(mContext)) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.Please_connec_internet), Toast.LENGTH_SHORT).show();
			return;
		}
		// ShareSDK is initialised on each click, before any getPlatform call.
		ShareSDK.initSDK(mContext);
		switch (v.getId()) {
		case R.id.weichat:
			dismiss();
			platform = ShareSDK.getPlatform(mContext, Wechat.NAME);
			// The dialog is already dismissed here, so an invalid WeChat platform ends with only
			// the noweixin toast and no share.
			if (!platform.isValid()) {
				Toast.makeText(mContext, mContext.getString(R.string.noweixin), Toast.LENGTH_SHORT).show();
				return;
			}
			// Shared as a web page: title from content, text from desc, link shareUrl, picture
			// imageUrl.
			Wechat.ShareParams sp = new Wechat.ShareParams();
			sp.setTitle(this.content);
			sp.setText(this.desc);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setUrl(shareUrl);
			sp.setImageUrl(imageUrl);
			platform.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					handler.sendEmptyMessage(MESSAGE_SHARE_SUCCESS);
				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					handler.sendEmptyMessage(MESSAGE_SHARE_FAILERE);
				}

				@Override
				public void onCancel(Platform platform, int i) {
					if (platform.getName()==Wechat.NAME || platform.getName()==WechatMoments.NAME) {
						handler.sendEmptyMessage(NO_CLIENT);
					}else {
						handler.sendEmptyMessage(MESSAGE_SHARE_FAILERE);
					}
				}
			});
			// 执行图文分享
			platform.share(sp);
			break;

		case R.id.friend:
			dismiss();
			// Moments gets the same web-page parameters and result mapping as WeChat.
			WechatMoments.ShareParams ps = new WechatMoments.ShareParams();
			ps.setTitle(this.content);
			ps.setText(this.desc);
			ps.setShareType(Platform.SHARE_WEBPAGE);
			ps.setUrl(shareUrl);
			ps.setImageUrl(imageUrl);
			Platform wechats = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
			wechats.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					handler.sendEmptyMessage(MESSAGE_SHARE_SUCCESS);
				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					handler.sendEmptyMessage(MESSAGE_SHARE_FAILERE);
				}

				@Override
				public void onCancel(Platform platform, int i) {
					if (platform.getName()==Wechat.NAME || platform.getName()==WechatMoments.NAME) {
						handler.sendEmptyMessage(NO_CLIENT);
					}else {
						handler.sendEmptyMessage(MESSAGE_SHARE_FAILERE);
					}
				}
			});
			// 执行图文分享
			wechats.share(ps);
			break;

		case R.id.weibo:
			dismiss();
			WeiboShare(shareUrl);
			break;
		case R.id.qq:
			dismiss();
			QQ.ShareParams qqsp = new QQ.ShareParams();
			// QQ links the title to shareUrl; imageUrl fills both imageUrl and imagePath, and only
			// when it is non-empty, so an empty imageUrl sends no picture fields.
			qqsp.titleUrl = shareUrl;
			qqsp.title = content;
			qqsp.text = desc;
			if (!StringUtil.isEmpty(imageUrl)){
				qqsp.imageUrl=imageUrl;
				qqsp.imagePath =imageUrl;
			}
			Platform qqs = ShareSDK.getPlatform(mContext, QQ.NAME);
			// Results come back to this dialog's own onComplete, onError and onCancel.
			qqs.setPlatformActionListener(this);
			qqs.share(qqsp);
			break;
		case R.id.cancelTv:
			dismiss();
			break;

		default:
			break;
		}

	}
	/**
	 * The parameter named content is the share link and hides the field, so this.content supplies
	 * the title. With desc D and link U the text becomes D, a newline, then U; the link is also
	 * used as the URL, the title link and the comment. setPlatform limits the screen to Sina
	 * Weibo.
	 */
	private void WeiboShare(String content){
		final OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		oks.setUrl(content);
		oks.setText(desc+"\n" +content);
		oks.setTitle(this.content);
		oks.setTitleUrl(content);
		// 使用已缓存到磁盘的分享图片
		oks.setImagePath(ImageLoader.getInstance().getDiskCache().get(imageUrl).getPath());
		oks.setComment(content);
		oks.setPlatform(SinaWeibo.NAME);
		oks.show(mContext);
	}
	private void FaceBookShare(String content){
	}
	private void TwitterShare(String content){

	}
}
