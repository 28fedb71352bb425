package prilevan.rucheng.com.prilevan.ui.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import prilevan.rucheng.com.prilevan.R;

import java.util.ArrayList;

/**
 * Activity showing Tab4, the gifts, on a page of its own, as Tab2Fragment shows Tab2.
 */
public class Tab4Fragment extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab2);
        ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(new Tab4());
        ((ViewPager) findViewById(R.id.vPager1)).setAdapter(new Tab5PagerAdapter(getSupportFragmentManager(), fragmentsList));
    }
}
