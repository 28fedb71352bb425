/*
 * Builds the profile tab. Three rows open the profile editor, the password change screen and the
 * settings screen. Below them a ViewPager holds two child fragments, played and collection, driven
 * by two header texts. Tapping a header moves the pager, and page changes recolour the headers.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.ui.search.ChangePswActivity;

/**
 * 我的: rows to the profile, the password and the settings, above the games played and the
 * favourites, two pages under two headers, as Tab4 holds its gifts.
 */
public class Tab5 extends KJFragment {
    private ViewPager mPager;
    private TextView tvTabPlayed;
    private TextView tvTabCollection;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.tab5, container, false);
        tvTabPlayed = (TextView) v.findViewById(R.id.activity_heat_nove1);
        tvTabCollection = (TextView) v.findViewById(R.id.activity_heat_nove2);
        tvTabPlayed.setOnClickListener(new MyOnClickListener(0));
        tvTabCollection.setOnClickListener(new MyOnClickListener(1));
        v.findViewById(R.id.profileLy).setOnClickListener(this);
        v.findViewById(R.id.changePswLy).setOnClickListener(this);
        v.findViewById(R.id.settingLy).setOnClickListener(this);
        ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(new Tab5_PlayedFragment());
        fragmentsList.add(new Tab5_CollectionFragment());
        mPager = (ViewPager) v.findViewById(R.id.vPager1);
        // getChildFragmentManager is used because the pages live inside this fragment, which ties
        // them to its lifecycle.
        mPager.setAdapter(new Tab5PagerAdapter(getChildFragmentManager(), fragmentsList));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected header takes the heat colour and the other the black one: page 1
                // colours the collection header heat and the played header black.
                tvTabPlayed.setTextColor(getResources().getColor(position == 0 ? R.color.heat : R.color.frameActivityBlack));
                tvTabCollection.setTextColor(getResources().getColor(position == 1 ? R.color.heat : R.color.frameActivityBlack));
            }
        });
        // Starts on the played page.
        mPager.setCurrentItem(0);
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the three rows are registered with this listener; any other id falls through the
        // switch untouched.
        switch (v.getId()) {
            case R.id.profileLy:
                startActivity(new Intent(getActivity(), EditPageActivity.class));
                break;
            case R.id.changePswLy:
                startActivity(new Intent(getActivity(), ChangePswActivity.class));
                break;
            case R.id.settingLy:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    /**
     * Each header gets its own instance holding the page it opens: 0 for played, 1 for collection.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private final int index;

        MyOnClickListener(int index) {
            this.index = index;
        }

        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }
}
