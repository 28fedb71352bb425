/*
 * Hosts four tab fragments in one screen with a custom bottom bar of four clickable labels and
 * icons. onCreate wires the bar, fills the fragment list and hands it to a FragmentTabAdapter, and
 * selTabIndex both switches the adapter and repaints the bar. The fourth tab is gated by a stored
 * login flag, which is rechecked whenever a login broadcast or an EventBus message asks for it,
 * while the logout paths return to the first tab. Back presses pass through the selected
 * TabAlbumBase fragment when index 2 shows, then fall to a two-press exit; a denied storage
 * permission at startup also ends the process.
 */
package prilevan.rucheng.com.prilevan.ui.tab.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.ui.tab.FragmentTabAdapter;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.ui.tab.Tab1;
import prilevan.rucheng.com.prilevan.ui.tab.Tab2;
import prilevan.rucheng.com.prilevan.ui.tab.Tab3;
import prilevan.rucheng.com.prilevan.ui.tab.Tab5;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("InlinedApi")
public class BaseFragmentActivity extends FragmentActivity implements TabAlbumBase.BackHandlerInterface {

	/**
	 * The most recently started TabAlbumBase fragment, set through setSelectedFragment from that
	 * fragment's onStart; it stays null until one starts, and onKeyDown checks for that.
	 */
	private TabAlbumBase selectedFragment;
	private RelativeLayout tabRl1;
	private RelativeLayout tabRl2;
	private RelativeLayout tabRl3;
	private RelativeLayout tabRl4;
	private TextView text1, text2, text3, text4;
	private ImageView img1, img2, img3, img4;
	/**
	 * The four tab fragments in tab order; the same list is handed to the FragmentTabAdapter, and
	 * index 3 also receives every onActivityResult call.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	protected FragmentTabAdapter tabAdapter;
	private final String TAG = "BaseFragmentActivity";
	private PreferencesUtil preferencesUtil;

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_fragment);
		// Paired with unregister in onDestroy; EventBus needs at least one @Subscribe method on
		// the registered object, which onEvent supplies.
		EventBus.getDefault().register(this);
		tabRl1 = (RelativeLayout) findViewById(R.id.tabRl1);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		// Starts with the first label blue, the same look selTabIndex(0) gives it.
		text1.setTextColor(getResources().getColor(R.color.blue));
		preferencesUtil = new PreferencesUtil(BaseFragmentActivity.this);
		tabRl1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selTabIndex(0);

			}
		});
		tabRl2 = (RelativeLayout) findViewById(R.id.tabRl2);
		tabRl2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				selTabIndex(1);
			}
		});
		tabRl3 = (RelativeLayout) findViewById(R.id.tabRl3);
		tabRl3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				selTabIndex(2);
			}
		});
		tabRl4 = (RelativeLayout) findViewById(R.id.tabRl4);
		tabRl4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tab 4 opens only when the stored login flag is true; with no stored value it
				// defaults to false, so the Login screen starts instead and the current tab stays
				// as it was.
				Boolean ios = preferencesUtil.getBoolean("isuserislogined", false);
				if (ios) {
					selTabIndex(3);
				} else {
					Intent i = new Intent(BaseFragmentActivity.this, Login.class);
					startActivity(i);
				}

			}
		});
		// This order fixes the tab indexes: 0 Tab1, 1 Tab2, 2 Tab3, 3 Tab5, matching the numbers
		// passed to selTabIndex.
		fragments.add(new Tab1());
		fragments.add(new Tab2(null, 0));
		fragments.add(new Tab3());
		fragments.add(new Tab5());
		// Built only after the list is filled, because the adapter is given this list.
		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, null);
		DynamicPermission();
		// Listens for the two login-state broadcasts handled by myReceiver; onDestroy unregisters
		// it.
		IntentFilter filter = new IntentFilter();     
        filter.addAction("com.logout");
        filter.addAction("com.logined");
		registerReceiver(myReceiver, filter);
	}
	@Subscribe(threadMode = ThreadMode.MAIN) 
	public void onEvent(BusEvent event){
		Log.d("kyt", "能收到注销界面吗？"+event.getMessage());
		if(event.getMessage().equals("true")){
			Boolean ios = preferencesUtil.getBoolean("isuserislogined", false);
			Log.e(TAG, String.valueOf(ios));
			if (ios) {
				selTabIndex(3);
			}
		}
		if(event.getMessage().equals("logout")){
			selTabIndex(0);
		}
	}
	/**
	 * Only logs the message; it changes no tabs.
	 */
	public void onEventMainThread(BusEvent event){
		Log.d("kyt", "能收到注销界面吗22222/？"+event.getMessage());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);//解注册事件注册器
		// Without this the receiver registered in onCreate would outlive the activity.
		unregisterReceiver(myReceiver);
	}
	@SuppressLint("NewApi")
	private void DynamicPermission() {
		// Runtime permission requests exist only from API 23 (M); on older versions nothing is
		// asked here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// This request code must match case 1234 in onRequestPermissionsResult.
			int PERMISSION_ALL = 1234;
			List<String> list = new ArrayList<>();											// 用户尚未授权的权限
			if (ContextCompat.checkSelfPermission(this, 
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
				Log.e(TAG, "没有WRITE_EXTERNAL_STORAGE权限");
				list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			// Asks only when something is missing, so an already granted permission brings no
			// dialog and no callback.
			if (list.size() > 0) {
				String[] permisions = list.toArray(new String[list.size()]);
				for (String item : permisions)
					Log.e(TAG, item);
				requestPermissions(permisions, PERMISSION_ALL);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			                                    @NonNull int[] grantResults) {
		Log.e(TAG, "onRequestPermissionsResult");
		switch (requestCode) {
		case 1234: {
			for (int grantResult : grantResults) {
				Log.e(TAG, "权限结果 : " + grantResult);
			}
			// Only the first result is checked; since this code requests a single permission,
			// denying it finishes the activity and ends the whole process.
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Log.e(TAG, "Permission Denied");
				finish();
				System.exit(0);
			}
			break;
		}
		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		}
	}

	/**
	 * 选择tab
	 */
	public void selTabIndex(int index) {
		// Each case first switches the adapter, then repaints all four labels and icons so the
		// chosen one is blue and the rest black; for index 1, label 2 turns blue while labels 1, 3
		// and 4 turn black. Indexes outside 0 to 4 hit default and change nothing.
		switch (index) {
		case 0:
			tabAdapter.setCurrentTab(0);
			text1.setTextColor(getResources().getColor(R.color.blue));
			img1.setImageResource(R.drawable.tabbar_home_choose);
			text2.setTextColor(getResources().getColor(R.color.black));
			img2.setImageResource(R.drawable.tabbar_game_unchoose2);
			text3.setTextColor(getResources().getColor(R.color.black));
			img3.setImageResource(R.drawable.tabbar_class_unchoose2);
			text4.setTextColor(getResources().getColor(R.color.black));
			img4.setImageResource(R.drawable.tabbar_packs_unchoose2);
			Log.e(TAG, "1");
			break;
		case 1:
			tabAdapter.setCurrentTab(1);
			text2.setTextColor(getResources().getColor(R.color.blue));
			img2.setImageResource(R.drawable.tabbar_game_unchoose);
			text1.setTextColor(getResources().getColor(R.color.black));
			img1.setImageResource(R.drawable.tabbar_home_unchoose2);
			text3.setTextColor(getResources().getColor(R.color.black));
			img3.setImageResource(R.drawable.tabbar_class_unchoose2);
			text4.setTextColor(getResources().getColor(R.color.black));
			img4.setImageResource(R.drawable.tabbar_packs_unchoose2);
			Log.e(TAG, "2");
			break;
		case 2:
			tabAdapter.setCurrentTab(2);
			text3.setTextColor(getResources().getColor(R.color.blue));
			img3.setImageResource(R.drawable.tabbar_class_unchoose);
			text1.setTextColor(getResources().getColor(R.color.black));
			img1.setImageResource(R.drawable.tabbar_home_unchoose2);
			text2.setTextColor(getResources().getColor(R.color.black));
			img2.setImageResource(R.drawable.tabbar_game_unchoose2);
			text4.setTextColor(getResources().getColor(R.color.black));
			img4.setImageResource(R.drawable.tabbar_packs_unchoose2);
			Log.e(TAG, "3");
			break;
		case 3:
			tabAdapter.setCurrentTab(3);
			text4.setTextColor(getResources().getColor(R.color.blue));
			img4.setImageResource(R.drawable.tabbar_packs_unchoose);
			text1.setTextColor(getResources().getColor(R.color.black));
			img1.setImageResource(R.drawable.tabbar_home_unchoose2);
			text2.setTextColor(getResources().getColor(R.color.black));
			img2.setImageResource(R.drawable.tabbar_game_unchoose2);
			text3.setTextColor(getResources().getColor(R.color.black));
			img3.setImageResource(R.drawable.tabbar_class_unchoose2);
			Log.e(TAG, "4");
			break;
		case 4:
			// Switches the adapter to index 4 and paints all four labels black, leaving none
			// highlighted.
			tabAdapter.setCurrentTab(4);
			text1.setTextColor(getResources().getColor(R.color.black));
			img1.setImageResource(R.drawable.tabbar_home_unchoose2);
			text2.setTextColor(getResources().getColor(R.color.black));
			img2.setImageResource(R.drawable.tabbar_game_unchoose2);
			text3.setTextColor(getResources().getColor(R.color.black));
			img3.setImageResource(R.drawable.tabbar_class_unchoose2);
			text4.setTextColor(getResources().getColor(R.color.black));
			img4.setImageResource(R.drawable.tabbar_packs_unchoose2);
			Log.e(TAG, "5");
			break;
		default:
			break;
		}
	}

	/*
	 * 监视返回键
	 */
	private long exitTime = 0;

	@Override
	public void setSelectedFragment(TabAlbumBase tabAlbum) {
		// Called from TabAlbumBase.onStart, so the last fragment to start is the one kept.
		this.selectedFragment = tabAlbum;
	}

	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);
	    // Every result, whatever its request code, goes to the fragment at index 3 (Tab5) after
	    // the superclass handles it.
	    Fragment f = fragments.get(3);  
	    f.onActivityResult(requestCode, resultCode, data);  
	}
	/**
	 * A back press first goes to the selected fragment when tab 2 is showing, and ends there if
	 * the fragment consumes it. Otherwise the two-press exit below runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Index 2 holds Tab3, so only while that tab shows does the fragment get a chance
				// to consume the press.
				if (tabAdapter.getCurrentTab() == 2) {
					if (selectedFragment != null && selectedFragment.onBackPressed()) {
						// Selected fragment consumed the back press event.
						return true;
				}
				}
				// exitTime starts at 0, so the first press shows the toast and stores the time; a
				// second press within 2000 ms (say 1500 ms later) finishes and exits the process,
				// while one 2500 ms later shows the toast again and restarts the window.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), getString(R.string.notice_exit), Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
				
				// Both branches consume the key, so the default back handling never runs for an
				// ACTION_DOWN back event.
				return true;

			}
		}

		// Other keys, and back events that are not ACTION_DOWN, get the default handling.
		return super.onKeyDown(keyCode, event);

	}
	/**
	 * 登录与注销广播接收器
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("kyt", "收到广播:"+intent.getAction());
            // Logout always returns to tab 0; a login broadcast moves to tab 3 only after
            // rechecking the stored flag, so while the flag is still false it changes nothing.
            if(intent.getAction().equals("com.logout")) {
                //当收到与指定Intent过滤器匹配的广播时，下面代码将被执行
            	selTabIndex(0);
            }
            else if(intent.getAction().equals("com.logined")) {
            	Boolean ios = preferencesUtil.getBoolean("isuserislogined", false);
            	Log.d("kyt", "收到广播:"+ios);
				if (ios) {
					selTabIndex(3);
				}
                //当收到与指定Intent过滤器匹配的广播时，下面代码将被执行
            }
           
        }
    };

}
