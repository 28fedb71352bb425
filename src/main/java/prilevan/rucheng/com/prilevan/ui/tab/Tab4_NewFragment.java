/*
 * Shows a paged list of gifts sorted by "date" and lets the user open a gift's details. Each page
 * is requested from ApiUtils.GetGift_List and parsed in getloadGiftList. That method replaces the
 * list on page 0 or appends to it, advances the page counter, and pushes the list to the adapter
 * through a Handler. When a user is logged in, it stores each gift's game flag and id, then asks
 * the server for that user's picked state per gift and saves it under user-specific preference
 * keys. Pull-to-refresh restarts at page 0 and load-more requests the next page.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.GiftMap;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Hot_gift;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.GifAdapter;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * 福利最新
 */

public class Tab4_NewFragment extends KJFragment implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Looked up in initData from v, so inflaterView must have run first.
	 */
	XListView listView;
	View v;
	/**
	 * Sort key sent with every list request.
	 */
	String sort = "date";
	/**
	 * Zero-based page counter; a request asks for items from offset * limit, so page 1 with limit
	 * 10 starts at item 10.
	 */
	int offset = 0;
	int limit = 10;
	GifAdapter adapter;
	List<Gifts> list;
	PreferencesUtil preferencesUtil;
	/**
	 * Null when no phone number is stored, which skips the gift status request.
	 */
	Login_user user=null;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		v = inflater.inflate(R.layout.activity_tab2_new, container, false);
		return v;
	}

	@Override
	protected void initData() {
		super.initData();
		preferencesUtil = new PreferencesUtil(getContext());
		// The stored phone number is itself the key for the saved user JSON.
		String mobiles = preferencesUtil.getString("mobile", null);
		if (mobiles != null) {
			String json = preferencesUtil.getString(mobiles, null);
			user = JSON.parseObject(json, Login_user.class);
		}
		listView = (XListView) v.findViewById(R.id.special_listview);

		list = new ArrayList<Gifts>();
		adapter = new GifAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are one ahead of list, so position 1 maps to list.get(0).
				Gifts bean = list.get(position - 1);
				Intent intent = new Intent(getContext(), GiftDetails.class);
				intent.putExtra("gift", bean);
				startActivity(intent);

			}
		});
		loadDate();
	}
	private void loadDate(){
		ApiUtils.GetGift_List(new Callback.CacheCallback<String>() {
			@Override
			public void onSuccess(String responseInfo) {
				getloadGiftList(responseInfo);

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
				// Cached data is used only when offline; returning false keeps the network request
				// running.
				if (!NetUtil.hasNetEx(getContext()))
					getloadGiftList(result);
				return false;
			}
		},sort,offset*limit,limit,"5566Game","1");
	}
	private void getloadGiftList(String responseInfo){
		Log.d("zwh", "礼包获取数据=" + responseInfo);
		Hot_gift hot_gift=JSON.parseObject(responseInfo,Hot_gift.class);
		if (hot_gift.data.banner != null && hot_gift.data.banner.size() > 0) {
			// Page 0 takes the reply's list object as list; later pages are added to the end.
			if (offset == 0)
				list = hot_gift.data.banner;
			else list.addAll(hot_gift.data.banner);
			if (user != null){
				String gift_ids="";
				// Each gift's game is flagged, and the gift id is saved as an int; a non-numeric
				// id makes parseInt throw.
				for (Gifts g : hot_gift.data.banner){
					preferencesUtil.setBoolean("gift" + g.getGame_id(), true);
					preferencesUtil.setInt("gift_id" + g.getGame_id(), Integer.parseInt(g.id));
					gift_ids=gift_ids+g.id+",";
				}
				// Strips the trailing comma, turning "3,7,9," into "3,7,9"; at least one id is
				// always present at this point.
				gift_ids=gift_ids.substring(0,gift_ids.lastIndexOf(","));
				Log.d("zwh","读取所有的gift_ids=  "+gift_ids);
				ApiUtils.getGiftStatus(new Callback.CacheCallback<String>() {
					@Override
					public boolean onCache(String s) {
						return false;
					}

					@Override
					public void onSuccess(String result) {
						Log.d("zwh", "读取礼包状态=" + result);
						Map<String, GiftMap> map = JSON.parseObject(result, new TypeReference<Map<String, GiftMap>>() {
						});
						if (map != null){
							for (Map.Entry<String, GiftMap> entry : map.entrySet()) {
								// Key is user id concatenated with the gift key, e.g. user 12 and
								// gift "45" give "1245".
								preferencesUtil.setBoolean(user.data.id+entry.getKey(), entry.getValue().is_picked);
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						if (ex instanceof org.xutils.ex.HttpException) { //网络错误
							org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
							String errorResult = httpEx.getResult();
							ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
							// Only the INVALID_USER code shows the server message and posts an
							// INVALID_USER event; other errors are ignored.
							if (bean != null && bean.error.getErr_code().equals("INVALID_USER")) {
								Toast.makeText(getContext(), bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
								BusEvent bus = new BusEvent("INVALID_USER");
								EventBus.getDefault().post(bus);
							}
						}
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				}, user.data.id + "", gift_ids, user.data.token, "5566Game", "1");
			}

			// Rebinds the list to the adapter, needed because page 0 swaps in a new list object.
			handler.sendEmptyMessage(0);
			// Load-more is offered only after a full page of limit items, e.g. 10 of 10.
			if (hot_gift.data.banner.size() >= limit)
				listView.setPullLoadEnable(true);
			else
				listView.setPullLoadEnable(false);
			// Only a non-empty reply advances the page, so an empty one is retried at the same
			// offset.
			offset++;
		}

	}
	/**
	 * Bound to the thread that constructs the fragment; message 0 refreshes the adapter and ends
	 * the refresh animation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					adapter.setDatas(list);
					adapter.notifyDataSetChanged();
					listView.stopRefresh();
					break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onRefresh() {
		// Page 0 makes the next reply replace the list rather than extend it.
		offset = 0;
		loadDate();
	}

	@Override
	public void onLoadMore() {
		loadDate();
	}
}
