/*
 * Pages full-screen through the images that App holds, starting at the image App marks as the
 * default. The list is copied without its separator entries, and the start page is found by
 * comparing file paths without regard to case. A counter in the form "n/total" tracks the page,
 * and each newly selected page has its zoom reset.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.App;
import prilevan.rucheng.com.prilevan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * description: 画廊Activity
 */
public class activity_album_gallery extends Activity implements ViewPager.OnPageChangeListener,
		PhotoViewAttacher.OnViewTapListener {
	private final String TAG = "activity_album_gallery";

	private MachineBitmap bean;
	private CopyOnWriteArrayList<MachineBitmap> copylist;
	private ViewPager viewPager;

	private TextView textView;

	private CustomPagerAdapter pageAdapter;
	/**
	 * Holds the index of the current page. It is overwritten with the start index and then on
	 * every page selection.
	 */
	private int pagerSelectedPosition = 1;
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_album);
		type = getIntent().getIntExtra("type", 0);

		init();
		initGalleryViews();
	}

	private Animation animPopupShow;
	private Animation animPopupHide;

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewpager_gallery);

		animPopupShow = AnimationUtils.loadAnimation(this, R.anim.alpha_login_zero_to_full_very_fast);
		animPopupHide = AnimationUtils.loadAnimation(this, R.anim.alpha_login_full_to_zero_very_fast);
	}

	private void initGalleryViews() {
		App galleryApp = (App) getApplicationContext();
         bean = galleryApp.getGallery_default_bean();
		 textView = (TextView) findViewById(R.id.titleTv);

		List<MachineBitmap> list = galleryApp.getImageList();
		copylist = new CopyOnWriteArrayList<MachineBitmap>();
		if (list == null){
			list = new ArrayList<>();
		}
		copylist.addAll(list);
		// Removing an entry shifts the later ones left, so i-- checks the same index again. For
		// example, [A, sep, sep, B] becomes [A, B]; without the step back, the second separator
		// would be skipped.
		for (int i = 0; i < copylist.size(); i++) {
			if (copylist.get(i).isIfDataSepater()){
				copylist.remove(i);
				i--;
			}
		}
		// 获取起始图片位置
		int index = 0;
		// If no file path matches, index stays 0 and the gallery opens on the first image. The
		// default bean's file path must not be null.
		for (int i = 0; i < copylist.size(); i++) {
			MachineBitmap temp = copylist.get(i);
			if (bean.getFilePath().equalsIgnoreCase(temp.getFilePath())) {
				index = i;
				break;
			}
		}

		// 修改标题，页码
		textView.setText("1/" + copylist.size());

		// The adapter receives the filtered copy and this activity as its tap listener, so the
		// pages and the counter total both come from copylist.
		pageAdapter = new CustomPagerAdapter(this, copylist, this);
		viewPager.setAdapter(pageAdapter);

		viewPager.setOnPageChangeListener(this);

		pagerSelectedPosition = index;
		// The index is stored before the jump, so it is already correct if the jump triggers
		// onPageSelected.
		viewPager.setCurrentItem(index);
	}

	private void refreshDeleteBar() {
	}

	@Override
	public void onPageSelected(int position) {
		Log.e(TAG, "onPageSelected :" + position);
		pagerSelectedPosition = position;

		// 重置Gallery中图像缩放大小，
		try {
			// The primary item is the page now on screen. Any failure in finding it or casting it,
			// such as a missing view, is only logged, so a page can keep its old zoom.
			View view = pageAdapter.getPrimaryItem();
			PhotoView imageView = (PhotoView) view.findViewById(R.id.id_index_gallery_item_image);
			imageView.setScale(1.0f, true);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the leftmost visible page, so the counter changes while the user drags. For
		// example, position 2 in a list of 5 shows "3/5".
		textView.setText(position + 1 + "/" + copylist.size());
	}

	@Override
	public void onViewTap(View view, float x, float y) {
	}

	/**
	 * 关闭此界面
	 */
	public void close(View v) {
		finish();
	}

	public void showPopup(View v) {
		refreshDeleteBar();
	}
}
