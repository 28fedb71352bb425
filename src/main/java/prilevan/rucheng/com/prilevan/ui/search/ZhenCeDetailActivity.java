/*
 * Shows one policy item whose id arrives as the intent extra "id". initData asks
 * ApiUtils.GetZhengceInfo for that item through an xUtils CacheCallback. Both the cached reply and
 * the network reply are passed to loadData, which parses the JSON into ZhengceDetail and fills the
 * title, source, time, description, HTML body and optional banner image.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import org.kobjects.base64.Base64;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CacheCallback;

public class ZhenCeDetailActivity extends BaseActivity {
	@BindView(id = R.id.mtitleTv)
	TextView mtitleTv;
	@BindView(id = R.id.titleTv)
	TextView titleTv;
	@BindView(id = R.id.fromTv)
	TextView fromTv;
	@BindView(id = R.id.bgImg)
	ImageView bgImg;
	@BindView(id = R.id.contentTv)
	TextView contentTv;
	@BindView(id = R.id.timeTv)
	TextView timeTv;
	@BindView(id = R.id.backTv)
	TextView backTv;
	@BindView(id = R.id.contentTv)
	TextView descTv;

	@Override
	public void setRootView() {
		setContentView(R.layout.zhengce_detail);
	}

	@Override
	public void initData() {
		super.initData();
		String id = getIntent().getStringExtra("id");
		backTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		CacheCallback<String> callback = new CacheCallback<String>() {

			// Returning false means the cached copy is not trusted, so the network request still
			// runs and the screen can be filled twice: first from the cache, then from the fresh
			// reply.
			@Override
			public boolean onCache(String result) {
				loadData(result);

				return false;
			}

			@Override
			public void onSuccess(String result) {
				Log.d("dev", "政策详情" + result);
				loadData(result);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

		};
		ApiUtils.GetZhengceInfo(callback, id);
	}

	/**
	 * Fills the screen from a policy reply, cached or fresh.
	 */
	private void loadData(String result) {
		// The reply must carry a data object, because every field below is read through
		// policy.data without its own check.
		ZhengceDetail policy = JSON.parseObject(result, ZhengceDetail.class);
		if (policy != null) {
			timeTv.setText(policy.data.time);
			descTv.setText(policy.data.desc);
			titleTv.setText(policy.data.title);
			mtitleTv.setText(policy.data.title);
			fromTv.setText(policy.data.from);
			// The body comes as Base64 text. It is decoded to bytes, turned into a String with the
			// platform default charset, and rendered by Html.fromHtml so its tags become styled
			// text.
			byte[] b = Base64.decode(policy.data.content);
			contentTv.setText(Html.fromHtml(new String(b)));
			// An empty image path removes the banner from the layout entirely. Otherwise the path
			// is appended to a fixed host and loaded without caching, with R.drawable.icon as the
			// placeholder.
			if (StringUtil.isEmpty(policy.data.img)) {
				bgImg.setVisibility(View.GONE);
			} else {
				ImageLoader.getInstance().displayImage("http://fpadmin.example" + policy.data.img, bgImg,
						ImageOptionUtils.getNoCacheOption(R.drawable.icon));
			}
		}
	}
}
