/*
 * Shows a region-selection screen with a fixed title, a search entry that opens SearchActivity,
 * and a back button that is visible only when type is 1. The back button finishes its host by
 * posting a "tab2finish" BusEvent. A ViewPager inside holds a single Tab2_NewFragment built from
 * game_category and type. Both values are saved in the fragment arguments and read back in
 * inflaterView, so a recreated instance gets the same content.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.ui.search.SearchActivity;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.utils.DensityUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class Tab2  extends KJFragment{
    @BindView(id = R.id.activity_heat_search)
    LinearLayout searchLy;
    LinearLayout backLy;
    Fragment home1;
    @BindView(id = R.id.titleTv)
    TextView titleTv;


    LinearLayout.LayoutParams lp;
    Resources resources;
    private TextView tvTabNew, tvTabHot;
    private ViewPager mPager;
    private ArrayList<Fragment> fragmentsList;
    private int currIndex = 0;
    public  static final int num=2;
    String game_category = null;
    /**
     * 1 shows the back button; Tab2Fragment creates this fragment with 1.
     */
    int type=0;
    /**
     * The system recreates fragments through this no-arg constructor. game_category and type then
     * come back from the arguments that the other constructor sets.
     */
    public Tab2() {}
    /**
     * Sets the fields and also copies them into the arguments. inflaterView reads them back from
     * there, so both ways of creating the fragment end with the same values.
     */
    @SuppressLint("ValidFragment")
    public Tab2(String game_category,int type) {
        this.game_category = game_category;
        this.type = type;
        Bundle args = new Bundle();
        args.putString("game_category", game_category);
        args.putInt("type", type);
        setArguments(args);
    }

    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.tab2, null);
        // Needs arguments to have been set, as the two-argument constructor does. With none,
        // getArguments returns null and this line throws.
        game_category = getArguments().getString("game_category");
        type = getArguments().getInt("type");
        backLy = (LinearLayout) view.findViewById(R.id.activity_heat_back);
        resources = getResources();
        InitWidth(view);
        InitTextView(view);
        InitViewPager(view);
        return view;
    }
    private void InitTextView(View view) {
        tvTabNew = (TextView) view.findViewById(R.id.activity_heat_nove1);
        tvTabHot = (TextView) view.findViewById(R.id.activity_heat_nove2);

        // The labels map to pages 0 and 1, but only page 0 exists. ViewPager clamps the index, so
        // the second label leaves page 0 showing.
        tvTabNew.setOnClickListener(new MyOnClickListener(0));
        tvTabHot.setOnClickListener(new MyOnClickListener(1));
    }
    private void InitViewPager(View parentView) {
        mPager = (ViewPager)parentView.findViewById(R.id.vPager);
        fragmentsList = new ArrayList<Fragment>();
        // The child fragment manager nests the page's fragment inside this one. The page receives
        // the same category and type.
        home1 = new Tab2_NewFragment(game_category,type);
        fragmentsList.add(home1);
        mPager.setAdapter(new Tab2PagerAdapter(getChildFragmentManager(), fragmentsList));
        mPager.addOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0);
    }
    private void InitWidth(View view) {
        // A 15 by 3 dp size, converted to pixels for the current screen density.
        lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 15), DensityUtil.dip2px(getContext(), 3));
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    break;
                case 1:
                    break;
            }
            // Only records the selected index; the switch itself takes no action.
            currIndex = position;

        }

        public void onPageScrollStateChanged(int state) {}
    }

    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }
    private void setImageViewPositionMargin(int leftM) {
    }
    /**
     * Both click listeners route to onClick below. For any type other than 1, the back button
     * keeps the visibility the layout gives it.
     */
    @Override
    protected void initData() {
        super.initData();
        searchLy.setOnClickListener(this);
        backLy.setOnClickListener(this);
        titleTv.setText("选择地区");
        if(type == 1){
            backLy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_heat_back:
                // Tab2Fragment subscribes to this event and finishes itself when it receives it.
                BusEvent bus = new BusEvent("tab2finish");
                EventBus.getDefault().post(bus);
                break;
            case R.id.activity_heat_search:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
