/*
 * Hosts a single Tab2 with type 1 inside a ViewPager, so its back button is shown, and passes on
 * the "game_category" extra from the starting intent. The activity registers with the default
 * EventBus in onCreate and unregisters in onDestroy. In between, a "tab2finish" BusEvent, posted
 * by Tab2's back button, closes it.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Tab2Fragment extends FragmentActivity  {
    ViewPager mPager;
    private ArrayList<Fragment> fragmentsList;
    Tab2 tab2;
    private String game_category;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab2);
        EventBus.getDefault().register(this);
        initData();
    }
    /**
     * Runs on the main thread. The comparison calls equals on the event's message, so a null
     * message would throw here. finish is skipped when the activity is already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if(event.getMessage().equals("tab2finish")){
            if(Tab2Fragment.this!=null&&!Tab2Fragment.this.isFinishing()){
                finish();
            }
        }
    }
    public void initData() {
        this.game_category = getIntent().getStringExtra("game_category");
        mPager = (ViewPager)findViewById(R.id.vPager1);
        fragmentsList = new ArrayList<Fragment>();
        // Type 1 makes Tab2 show its back button, which posts the event handled above.
        tab2 = new Tab2(game_category,1);
        fragmentsList.add(tab2);
        mPager.setAdapter(new Tab5PagerAdapter(getSupportFragmentManager(), fragmentsList));
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            public void onPageSelected(int position) {
            }

            public void onPageScrollStateChanged(int state) {}
        });
        mPager.setCurrentItem(0);


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
