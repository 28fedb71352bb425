/*
 * Shows the paired helper passed in under the "helper" extra: photo, name, sex, office title and
 * phone. The title bar background and the age field are hidden, and nothing is filled in when the
 * extra is missing.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.NoPreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

/**
 * @Description: 结对帮扶人
 */
public class HelperActivity extends BaseActivity {
	@BindView(id = R.id.backTv)
	public TextView backTv;

	@BindView(id = R.id.titleTv)
	public TextView titleTv;

	/**
	 * 背景标题栏
	 */
	@BindView(id = R.id.top_title)
	public LinearLayout top_title;

	@BindView(id = R.id.desc)
	public TextView desc;
	@BindView(id = R.id.icon)
	public ImageView icon;
	@BindView(id = R.id.sexTv)
	public TextView sexTv;
	@BindView(id = R.id.ageTv)
	public TextView ageTv;
	@BindView(id = R.id.name)
	public TextView name;
	@BindView(id = R.id.govment)
	public TextView gov;
	PreferencesUtil preferencesUtil;
	/**
	 * Read for the office-title text keyed by govtitle.
	 */
	NoPreferencesUtil NopreferencesUtil;
	HelperUser user;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_helper);
	}

	@Override
	public void initData() {
		super.initData();
		preferencesUtil=new PreferencesUtil(this);
		NopreferencesUtil=new NoPreferencesUtil(this);
		titleTv.setText("结对帮扶人");
		user = (HelperUser) getIntent().getSerializableExtra("helper");
		backTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_title.setVisibility(View.GONE);
		ageTv.setVisibility(View.GONE);
		if (user!=null) {
			// The photo path is appended to a fixed host. Sex "1"/"男" picks the man drawable for
			// the image options and "2"/"女" picks the woman drawable; any other value loads no
			// image.
			if ("1".equals(user.sex)||"男".equals(user.sex)) {
				ImageLoader.getInstance().displayImage("http://portal.example"+user.icon, icon, ImageOptionUtils.getNoCacheOption(R.drawable.personal_man));
			}else if ("2".equals(user.sex)||"女".equals(user.sex)) {
				ImageLoader.getInstance().displayImage("http://portal.example"+user.icon, icon, ImageOptionUtils.getNoCacheOption(R.drawable.personal_women));
			}
			name.setText(user.name);
			// 性别可能是文字，先转成对应的数字编码；其他值不显示
			String sex = "1".equals(user.sex) || "男".equals(user.sex) ? "1" : "2".equals(user.sex) || "女".equals(user.sex) ? "2" : "0";
			sexTv.setText(StringUtil.getSexString(this, Integer.parseInt(sex)));
			gov.setVisibility(View.VISIBLE);
			// The key is "gt_" plus govtitle, so govtitle 5 reads "gt_5". A missing key shows an
			// empty string.
			gov.setText(NopreferencesUtil.getString("gt_"+user.govtitle,""));
			desc.setText("电话："+user.tel);
		}
	}

}
