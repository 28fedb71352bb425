/*
 * Shows the details of one family member, taken from the InfoUser that FamilyAdapter passes as the
 * "user" Intent extra. setRootView sets the layout. initData calls super.initData first and then
 * fills the annotated TextViews. Most fields hold codes that become labels by looking up prefixed
 * keys such as "nation_", "school_" or "skill_" in NoPreferencesUtil. The work and insurance
 * fields are filled only when those sections are present.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.view.View;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.utils.NoPreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.Calendar;

public class FamilyDetailActivity extends BaseActivity{

    @BindView(id = R.id.titleTv)
    public TextView titleTv;


    InfoUser user;

    @BindView(id = R.id.backTv)
    public TextView backTv;

    @BindView(id = R.id.ageTv)
    public TextView ageTv;
    @BindView(id = R.id.minzTv)
    public TextView minzTv;

    @BindView(id = R.id.nameTv)
    public TextView nameTv;
    @BindView(id = R.id.zaixiaoTv)
    public TextView zaixiaoTv;
    @BindView(id = R.id.wenhuaTv)
    public TextView wenhuaTv;
    @BindView(id = R.id.jiankangTv)
    public TextView jiankangTv;

    @BindView(id = R.id.laodongTv)
    public TextView laodongTv;

    @BindView(id = R.id.laodongTimeTv)
    public TextView laodongTimeTv;
    @BindView(id = R.id.laodongsTv)
    public TextView laodongsTv;

    @BindView(id = R.id.yiliaoTv)
    public TextView yiliaoTv;
    @BindView(id = R.id.baoxianTv)
    public TextView baoxianTv;


    NoPreferencesUtil NopreferencesUtil;
    PreferencesUtil preferencesUtil;

    @Override
    public void setRootView() {
        setContentView(R.layout.family_detail);
    }

    @Override
    public void initData() {
        super.initData();
        preferencesUtil = new PreferencesUtil(this);
        NopreferencesUtil = new NoPreferencesUtil(this);

        titleTv.setText("家庭成员信息");


        // This is null if the extra is missing. In that case only the title and the back button
        // are set up, and every other field keeps its layout text.
        user = (InfoUser) getIntent().getSerializableExtra("user");

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(user!=null&&user.basic!=null) {
            nameTv.setText(user.basic.name);

            // The lookup uses "" as its default, so an unknown nation code shows a blank field.
            // The school, edu and hel lookups below behave the same way.
            minzTv.setText(NopreferencesUtil.getString("nation_" + user.basic.nation, ""));


            // Same rule as the list row: characters 6–9 of cardid as a year, subtracted from this
            // year; shorter or non-numeric values throw.
            int age = 0;
            if(!StringUtil.isEmpty(user.basic.cardid)) {
                String ageStr = user.basic.cardid.substring(6, 10);
                if(!StringUtil.isEmpty(ageStr)) {
                    age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(ageStr);
                }
            }

            // If the age is 0, ageTv keeps its layout text; it is not cleared or hidden.
            if (age != 0) {
                ageTv.setText("" + age);
            }

            zaixiaoTv.setText(NopreferencesUtil.getString("school_" + user.basic.school, ""));

            wenhuaTv.setText(NopreferencesUtil.getString("edu_" + user.basic.edu, ""));

            jiankangTv.setText(NopreferencesUtil.getString("hel_" + user.basic.health, ""));

            // With no work section, all three labor fields keep their layout text. worktime is
            // shown as stored, while skill and work are looked up as labels.
            if (user.work != null) {
                laodongTv.setText(NopreferencesUtil.getString("skill_" + user.work.skill, ""));

                laodongsTv.setText(NopreferencesUtil.getString("work_" + user.work.work, ""));
                laodongTimeTv.setText(user.work.worktime);
            }

            // The insurance values are shown as stored, with no label lookup. Empty or missing
            // values are skipped, so the layout text stays.
            if(user.insured!=null){
                if(!StringUtil.isEmpty(user.insured.nchzyl)){
                    yiliaoTv.setText(user.insured.nchzyl);
                }
                if(!StringUtil.isEmpty(user.insured.czylbx)){
                    baoxianTv.setText(user.insured.czylbx);
                }

            }

        }


    }

}
