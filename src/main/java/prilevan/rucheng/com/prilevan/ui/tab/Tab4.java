/*
 * Builds a two-page screen in which a ViewPager holds two child list fragments, switched by two
 * text labels with a short underline that slides beneath them. The view is inflated and wired in a
 * fixed order: the labels first, then the underline's size and position, then the pager and its
 * page listener. The underline's start and end x-offsets computed when the view is built are
 * shared with the page listener, which animates between them and recolours the labels. A search
 * button opens the search screen.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.ui.search.SearchActivity;
import prilevan.rucheng.com.prilevan.utils.DensityUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;

/**
 * 福利
 */

public class Tab4 extends KJFragment implements View.OnClickListener {

	/**
	 * Fixed page count; nothing in this class reads it.
	 */
	public static final int num = 2;
	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentsList;// FragmentList
	Resources resources;
	View v;
	LinearLayout rightBtn;
	private TextView tvTabNew;
	private TextView tvTabHot;
	private ImageView ivBottomLine;// 动画图片
	@BindView(id = R.id.activity_gift_home)
	RelativeLayout gift_home;

	/**
	 * Index of the page last selected; the page listener reads it to decide the animation's
	 * direction.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bottomLineWidth;// 动画图片宽度
	/**
	 * X-offset of the underline over the first page; always 0, so the animation starts from the
	 * underline's laid-out position.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * X-offset of the underline over the second page; set in InitWidth and used as the animation's
	 * other end.
	 */
	private int position_one;// 页卡1 -> 页卡2 偏移量

	Fragment home1;
	Fragment home2;
	PreferencesUtil preferencesUtil;
	/**
	 * Layout params reused for the underline, created in InitWidth before
	 * setImageViewPositionMargin can use them.
	 */
	LinearLayout.LayoutParams lp;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		v = inflater.inflate(R.layout.tab4, container, false);
		// Resources are cached before any listener runs because the page listener reads them for
		// the label colours.
		resources=getResources();
		InitTextView(v);
		InitWidth(v);
		InitViewPager(v);
		return v;
	}
	private void InitTextView(View view) {
		rightBtn=(LinearLayout)view.findViewById(R.id.activity_heat_search);
		rightBtn.setOnClickListener(this);
		tvTabNew = (TextView) view.findViewById(R.id.activity_heat_nove1);
		tvTabHot = (TextView) view.findViewById(R.id.activity_heat_nove2);

		// Each label is bound to a fixed pager index, so tapping it selects that page.
		tvTabNew.setOnClickListener(new MyOnClickListener(0));
		tvTabHot.setOnClickListener(new MyOnClickListener(1));

	}
	private void InitViewPager(View parentView) {
		mPager = (ViewPager) parentView.findViewById(R.id.vPager1);
		fragmentsList = new ArrayList<Fragment>();
		home1 = new Tab4_NewFragment();
		home2 = new Tab4_HotFragment();
		// 添加到fragmentsList中
		fragmentsList.add(home2);
		fragmentsList.add(home1);
		mPager.setAdapter(new Tab5PagerAdapter(getChildFragmentManager(), fragmentsList));
		mPager.addOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}
	/**
	 * Replaces the underline's layout params with lp, so the width and height chosen in InitWidth
	 * travel with every margin change.
	 */
	private void setImageViewPositionMargin(int leftMargin) {
		lp.setMargins(leftMargin, 0, 0, 0);
		ivBottomLine.setLayoutParams(lp);
	}
	//下划线的宽度
	private void InitWidth(View view) {
		lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 15), DensityUtil.dip2px(getContext(), 3));
		ivBottomLine = (ImageView) view.findViewById(R.id.pager_img);
		// Read before setImageViewPositionMargin swaps in lp, so this is the width from the
		// inflated layout.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = 0;
		// Left margin is half the screen width, minus 50dp, minus one and a half times 15dp; with
		// a 1080px screen, 50dp as 100px and 15dp as 30px this gives 540 - 100 - 45 = 395.
		setImageViewPositionMargin(screenW / 2 - DensityUtil.dip2px(getContext(), 50) - (DensityUtil.dip2px(getContext(), 15) + DensityUtil.dip2px(getContext(), 15) / 2));
		// Distance the underline travels between labels: twice 50dp plus twice 15dp; with the same
		// figures, 200 + 30 + 30 = 260px.
		int avg = DensityUtil.dip2px(getContext(), 50) * 2 + DensityUtil.dip2px(getContext(), 15) + (DensityUtil.dip2px(getContext(), 15));
		position_one = offset + avg;
	}

	@Override
	protected void initData() {
		super.initData();
		preferencesUtil = new PreferencesUtil(getActivity());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			// Opens the search screen with the extra "type" set to 1.
			case R.id.activity_heat_search:
				Intent searIntent=new Intent(getActivity(),SearchActivity.class);
				searIntent.putExtra("type",1);
				startActivity(searIntent);
				break;
			// Opens the gift detail screen with no extras.
			case R.id.activity_gift_home:
				Intent intent=new Intent(getActivity(),GiftDetails.class);
				startActivity(intent);
				break;

		}
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this label selects, fixed when the listener is created.
		 */
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			// Stays null unless the page changes from one index to the other; only those two
			// transitions build an animation.
			Animation animation = null;
			switch (position) {
				case 0:
					if (currIndex == 1) {
						// Moves from the second label's x-offset back to the first, relative to
						// the underline's laid-out position.
						animation = new TranslateAnimation(position_one, offset, 0, 0);
						tvTabHot.setTextColor(resources.getColor(R.color.frameActivityBlack));

					}
					// The newly selected page's label always gets the highlight colour, even when
					// no animation was built.
					tvTabNew.setTextColor(resources.getColor(R.color.heat));
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, position_one, 0, 0);
						tvTabNew.setTextColor(resources.getColor(R.color.frameActivityBlack));

					}
					tvTabHot.setTextColor(resources.getColor(R.color.heat));
					break;

			}
			// Recorded before the animation starts, so the next selection compares against this
			// page.
			currIndex = position;
			// Keeps the underline at the animation's end point after it finishes; the translation
			// does not change its layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
