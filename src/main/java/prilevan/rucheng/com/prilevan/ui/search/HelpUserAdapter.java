/*
 * Adapts a list of HUser rows for a list view, reusing row views through a ViewHolder kept in each
 * view's tag. Each row's view type comes from its type field, and only type 0 inflates a layout,
 * showing the name and date. The logged-in user is reloaded from preferences in both the
 * constructor and setDatas. A Handler can show a toast and refresh the list on message 0.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class HelpUserAdapter extends BaseAdapter {
	private final String TAG = "PrimeAdapter";
	private List<HelpUser.HUser> primes = null;
	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
	 * the adapter. Any what other than 0 is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					Toast.makeText(context, context.getString(R.string.linquchenggong), Toast.LENGTH_SHORT).show();
					notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};
	private LayoutInflater inflater;
	private PreferencesUtil preferencesUtil;
	private Login_user user;
	private Context context;
	public HelpUserAdapter(Context context, List<HelpUser.HUser> primes) {
        inflater = LayoutInflater.from(context);
		this.context=context;
		// A null list is replaced by an empty one here. setDatas stores its argument as is, and
		// getCount answers 0 for null.
		if (primes == null) {
			this.primes = new ArrayList<HelpUser.HUser>();
		}else{
			this.primes = primes;
		}
		preferencesUtil=new PreferencesUtil(context);
		String mobile=preferencesUtil.getString("mobile", null);
		// Without a saved mobile number, user stays null. Otherwise it is parsed from the JSON
		// stored under that number.
		if (mobile!=null) {
			String json=preferencesUtil.getString(mobile,null);
			 user=JSON.parseObject(json, Login_user.class);
		}
	}

	public void setDatas(List<HelpUser.HUser> primes) {
		// Does not call notifyDataSetChanged, so the view shows the new rows only after a notify.
		this.primes = primes;
		String mobile=preferencesUtil.getString("mobile", null);
		if (mobile!=null) {
			String json=preferencesUtil.getString(mobile,null);
			 user=JSON.parseObject(json, Login_user.class);
		}
	}

	@Override
	public int getCount() {
		return primes == null ? 0 : primes.size();
	}

	@Override
	public Object getItem(int position) {
		return primes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// ListView requires each value returned here to lie between 0 and getViewTypeCount() - 1,
		// that is, 0 to 4.
		return primes.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
				case 0:
					holder = new ViewHolder();
					convertView=inflater.inflate(R.layout.gong4_1item, parent, false);
					holder.name=(TextView) convertView.findViewById(R.id.name);
					holder.icon=(ImageView) convertView.findViewById(R.id.icon);
					holder.desc=(TextView) convertView.findViewById(R.id.desc);
					holder.descTv=(TextView) convertView.findViewById(R.id.descTv);
					holder.item_ly=(RelativeLayout) convertView.findViewById(R.id.item_ly);
					holder.resonTv=(TextView) convertView.findViewById(R.id.resonTv);
					// The three extra text views are hidden once, when the row is inflated;
					// recycled rows keep that state.
					holder.desc.setVisibility(View.GONE);
					holder.descTv.setVisibility(View.GONE);
					holder.resonTv.setVisibility(View.GONE);
					convertView.setTag(holder);
					break;
			}
		} else {
			switch (type) {
				case 0:
					holder = (ViewHolder) convertView.getTag();
					break;
			}
		}
        final HelpUser.HUser bean = primes.get(position);
		switch (type) {
			case 0:
				holder.name.setText(bean.name);
				holder.desc.setText(bean.date);
				break;
		}
		return convertView;
	}

	public class ViewHolder {
		TextView name;//帮扶人
		TextView desc;
		TextView descTv;
		TextView resonTv;
		ImageView icon;
		RelativeLayout item_ly;
		TextView copyBtn;
	}
}
