/*
 * Runs a search screen in one of two modes, set by the "type" intent extra: 0 searches games and
 * any other value searches gifts. initData reads the last saved result for the current mode from
 * preferences and shows it as history. It then fetches the recommended grid. A search starts from
 * the keyboard action or from the footer, and each raw response is written back under the same
 * key, so it becomes the history on the next launch. page and page_size form the request offset.
 * page advances only when a full page comes back, and it returns to 0 on any text edit, so a new
 * query replaces the list instead of appending to it.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Category_Game.Special_Games;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Hot_gift;
import prilevan.rucheng.com.prilevan.bean.Homepage.Prime;
import prilevan.rucheng.com.prilevan.bean.Search_Game.Game;
import prilevan.rucheng.com.prilevan.bean.Search_Game.GameSearch;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.CleanableEditText;
import prilevan.rucheng.com.prilevan.ui.tab.SpecialAdapter;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.GifAdapter;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.PrimeAdapter;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.SearchHisAdapter;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.SearchHisAdapterEx;
import prilevan.rucheng.com.prilevan.ui.widget.CustomGridView;
import prilevan.rucheng.com.prilevan.ui.widget.CustomListView;
import prilevan.rucheng.com.prilevan.ui.widget.HorizontalListView;
import prilevan.rucheng.com.prilevan.utils.KeyboardUtil;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.List;

public class SearchActivity extends BaseActivity {
	@BindView(id = R.id.gv_data)
	CustomGridView gridView;
	@BindView(id = R.id.activity_search_edt)
	CleanableEditText activity_search_edt;
	@BindView(id = R.id.cancalTv)
	TextView cancalTv;
	/**
	 * Recommended items behind the grid; only a non-empty ads list from loadNetSearch replaces
	 * them.
	 */
	List<Prime> games;
	@BindView(id = R.id.historyLy)
	RelativeLayout historyLy;
	@BindView(id = R.id.cleanLy)
	LinearLayout cleanLy;
	@BindView(id = R.id.horListView)
	HorizontalListView horListView;

	@BindView(id = R.id.horRecyclerView)
	RecyclerView horRecyclerView;

	@BindView(id = R.id.search_footLy)
	RelativeLayout search_footLy;
	@BindView(id = R.id.titleTv)
	TextView tuijianTitle;
	@BindView(id = R.id.listview)
	CustomListView listView;
	@BindView(id = R.id.nulSearchLy)
	LinearLayout nulSearchLy;
	PrimeAdapter primeAdapter;
	// 适配器
	GifAdapter giftAdapter;

	TextView hisTitleTv;
	/**
	 * Game history restored in mode 0 from the saved search response.
	 */
	List<Special_Games> gamesHis;
	SearchHisAdapterEx recentAdapter;
	private SpecialAdapter adapter;
	private PreferencesUtil pre;
	/**
	 * Game results gathered across pages: page 0 replaces this list and later pages addAll onto
	 * it.
	 */
	private List<Special_Games> searchGames;
	/**
	 * The request offset is page * page_size; for example, page 2 asks for items from offset 20,
	 * limit 10.
	 */
	private int page_size = 10;
	private int page = 0;
	/**
	 * 0 selects game search and anything else selects gift search; read once in initData with 0 as
	 * the default.
	 */
	int type = 0;
	/**
	 * Gift list, holding either the restored history or the pages gathered so far.
	 */
	List<Gifts> giftses;
	String sort = "hot";

	@Override
	public void setRootView() {
		setContentView(R.layout.search_activity);
	}

	@Override
	public void initData() {
		super.initData();
		pre = new PreferencesUtil(this);
		tuijianTitle.setText(getResources().getString(R.string.jinrituijian));
		type = getIntent().getIntExtra("type", 0);
		search_footLy.setOnClickListener(this);
		// The key starts with whatever is stored under "mobile", so saved results are read
		// separately per stored value; loadGetSearch writes to this same key.
		String hisJson = pre.getString(pre.getString("mobile", null) + "/gamebox/ads/search/", null);
		// Game history goes into the horizontal RecyclerView and gift history into the
		// HorizontalListView, so each branch hides the view the other mode uses.
		if (type == 0) {
			if (hisJson != null) {
				Log.d("zwh", "取出数据缓存了吗");
				Game carousel = JSON.parseObject(hisJson, Game.class);
				if (carousel != null) {
					Log.d("zwh", "数据不为null");
					gamesHis = carousel.games;
					if (gamesHis != null && gamesHis.size() > 0) {
						historyLy.setVisibility(View.VISIBLE);
						horListView.setVisibility(View.GONE);
						// Looked up inside historyLy so that the history header gets its own
						// title, separate from tuijianTitle, which is bound to the same id.
						hisTitleTv = (TextView) historyLy.findViewById(R.id.titleTv);
						hisTitleTv.setText(getResources().getString(R.string.lishisousuo));
						cleanLy.setVisibility(View.VISIBLE);
						// Routed to onClick, which clears the saved results for both modes.
						cleanLy.setOnClickListener(this);
						listView.setVisibility(View.GONE);
						// 设置横向列表
						final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
						// 这里是设置横向还是垂直；
						linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
						horRecyclerView.setLayoutManager(linearLayoutManager);
						recentAdapter = new SearchHisAdapterEx(this, gamesHis);
						Log.d("zwh", "设置adapter成功");
						horRecyclerView.setAdapter(recentAdapter);
						horRecyclerView.setVisibility(View.VISIBLE);
					}
				}
			}

		} else {
			// Gift history uses its own key and is unpacked from data.banner rather than a games
			// list.
			String giftHisJson = pre.getString(pre.getString("mobile", null) + "/gamebox/gift/search/", null);
			Log.d("zwh", "取出数据缓存了吗");

			Hot_gift carousel = JSON.parseObject(giftHisJson, Hot_gift.class);
			if (carousel != null && carousel.data != null) {
				Log.d("zwh", "数据不为null");
				giftses = carousel.data.banner;
				if (giftses != null && giftses.size() > 0) {
					historyLy.setVisibility(View.VISIBLE);
					horRecyclerView.setVisibility(View.GONE);
					hisTitleTv = (TextView) historyLy.findViewById(R.id.titleTv);
					hisTitleTv.setText(getResources().getString(R.string.lishisousuo));
					cleanLy.setVisibility(View.VISIBLE);
					cleanLy.setOnClickListener(this);
					listView.setVisibility(View.GONE);

					giftAdapter = new GifAdapter(this, giftses);
					Log.d("zwh", "设置adapter成功");
					horListView.setAdapter(giftAdapter);
					horListView.setVisibility(View.VISIBLE);
				}
			}
		}
		cancalTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Puts the cursor after any text already in the box.
		activity_search_edt.setSelection(activity_search_edt.getText().length());
		// The watcher resets page on every edit.
		activity_search_edt.addTextChangedListener(textWatcher);
		activity_search_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Searches on the keyboard's search action, or on a key event whose action is IME_NULL
				// or KEYCODE_SEARCH; returning false leaves the editor's default handling in place.
				if (i == EditorInfo.IME_ACTION_SEARCH || (i == EditorInfo.IME_NULL || i == KeyEvent.KEYCODE_SEARCH) && keyEvent != null) {
					// 隐藏键盘
					KeyboardUtil.hideKeyboard(SearchActivity.this, activity_search_edt);
					// 开始搜索
					if (type == 0) {
						search();
					} else {
						searchGift();
					}
				}
				return false;
			}
		});
		// The recommended grid is requested on every open, whatever the mode.
		ApiUtils.GetGameSearch(new Callback.CacheCallback<String>() {
			@Override
			public void onSuccess(String s) {
				loadNetSearch(s);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public boolean onCache(String s) {
				// The cached copy is drawn only when there is no network; online, the fresh result
				// comes through onSuccess instead, so the grid is not filled twice.
				if (!NetUtil.hasNetEx(SearchActivity.this)) {
					loadNetSearch(s);
				}
				return false;
			}
		});
	}

	/**
	 * 提取出来的原因 1：没网请求失败，调用缓存数据 2： 成功后，加载数据到列表中
	 *
	 * @param s
	 */
	private void loadNetSearch(String s) {
		// An empty ads list leaves the current grid adapter in place instead of clearing it.
		GameSearch carousel = JSON.parseObject(s, GameSearch.class);
		if (carousel != null) {
			games = carousel.ads;
			if (games.size() > 0) {
				primeAdapter = new PrimeAdapter(this, games);
				gridView.setAdapter(primeAdapter);
			}
		}
	}

	/**
	 * 开始搜索礼品
	 */
	private void searchGift() {
		// Trimmed first, so input made only of spaces counts as empty: it shows a toast and sends
		// no request.
		String searchString = activity_search_edt.getText().toString().trim();
		if (StringUtil.isEmpty(searchString)) {
			Toast.makeText(this, getResources().getString(R.string.sousuoneirong), Toast.LENGTH_SHORT).show();
			return;
		}
		// Asks for page_size items starting at page * page_size; after one full page this becomes
		// offset 10, count 10.
		ApiUtils.GetSearch_Gift(new Callback.CacheCallback<String>() {
			@Override
			public void onSuccess(String s) {
				loadGetGiftSearch(s);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public boolean onCache(String s) {
				if (!NetUtil.hasNetEx(SearchActivity.this)) {
					loadGetGiftSearch(s);
				}
				return false;
			}
		}, searchString, null, page * page_size, page_size, "5566Game", "1");
	}

	private void loadGetGiftSearch(String result) {
		Log.d("zwh", "搜过结果：" + result);
		Hot_gift game = JSON.parseObject(result, Hot_gift.class);
		// The raw text is saved before the parse is checked, so even an empty or unparsable reply
		// replaces the history shown on the next launch.
		pre.setString(pre.getString("mobile", null) + "/gamebox/gift/search/", result);
		if (game != null && game.data != null) {
			if (game.data.banner != null && game.data.banner.size() > 0) {
				// A fresh query replaces the list, and a footer load appends to it; the adapter is
				// rebuilt over the whole list each time.
				if (page == 0) {
					giftses = game.data.banner;
				} else {
					giftses.addAll(game.data.banner);
				}
				giftAdapter = new GifAdapter(SearchActivity.this, giftses);
				listView.setAdapter(giftAdapter);
				listView.setVisibility(View.VISIBLE);
				historyLy.setVisibility(View.GONE);
				nulSearchLy.setVisibility(View.GONE);
			} else {
				nulSearchLy.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			// Only a full page shows the footer and advances page; 10 items move page from 0 to 1
			// with the footer shown, while 7 items hide it and leave page unchanged.
			if (game.data.banner != null && game.data.banner.size() >= page_size) {
				search_footLy.setVisibility(View.VISIBLE);
				page++;
			} else {
				search_footLy.setVisibility(View.GONE);
			}

		} else {
			nulSearchLy.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	private void search() {
		// Same empty-input guard as searchGift, here for the game request.
		String searchString = activity_search_edt.getText().toString().trim();
		if (StringUtil.isEmpty(searchString)) {
			Toast.makeText(this, getResources().getString(R.string.sousuoneirong), Toast.LENGTH_SHORT).show();
			return;
		}
		ApiUtils.GetSearch(new Callback.CacheCallback<String>() {
			@Override
			public void onSuccess(String s) {
				loadGetSearch(s);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public boolean onCache(String s) {
				if (!NetUtil.hasNetEx(SearchActivity.this)) {
					loadGetSearch(s);
				}
				return false;
			}
		}, searchString, null, page * page_size, page_size, "5566Game", "1");

	}

	private void loadGetSearch(String s) {
		Log.d("zwh", "搜过结果：" + s);
		Game game = JSON.parseObject(s, Game.class);
		// Saved before the null check, as in loadGetGiftSearch, so any reply overwrites the stored
		// history.
		pre.setString(pre.getString("mobile", null) + "/gamebox/ads/search/", s);
		if (game != null) {
			if (game.games != null && game.games.size() > 0) {
				if (page == 0) {
					searchGames = game.games;
				} else {
					searchGames.addAll(game.games);
				}
				// A new adapter is built over the whole gathered list, so earlier pages stay
				// visible.
				listView.setAdapter(new SearchHisAdapter(SearchActivity.this, searchGames));

				listView.setVisibility(View.VISIBLE);
				historyLy.setVisibility(View.GONE);
				nulSearchLy.setVisibility(View.GONE);
			} else {
				nulSearchLy.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			// Same paging rule: a full page of 10 or more keeps the footer and moves to the next
			// offset.
			if (game.games != null && game.games.size() >= page_size) {
				search_footLy.setVisibility(View.VISIBLE);
				page++;
			} else {
				search_footLy.setVisibility(View.GONE);
			}

		} else {
			nulSearchLy.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the ids below.
		super.onClick(v);
		switch (v.getId()) {
			// Clears the saved results for both modes at once, whatever the current type is, and
			// hides the history header.
			case R.id.cleanLy:
				listView.setVisibility(View.VISIBLE);
				historyLy.setVisibility(View.GONE);
				pre.setString(pre.getString("mobile", null) + "/gamebox/ads/search/", null);
				pre.setString(pre.getString("mobile", null) + "/gamebox/gift/search/", null);
				break;
			// Loads the next page for the current text, using the page value left by the last full
			// result.
			case R.id.search_footLy:
				// 开始搜索
				if (type == 0) {
					search();
				} else {
					searchGift();
				}

				break;
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("zwh", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("zwh", "onTextChanged--------------->");
			// Any edit sends the next search back to offset 0, so its results replace the old list
			// instead of being appended.
			page = 0;

		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("zwh", "afterTextChanged--------------->");
		}
	};
}
