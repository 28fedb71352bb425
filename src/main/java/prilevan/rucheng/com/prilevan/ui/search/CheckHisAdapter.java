/*
 * List adapter that shows history entries, one row per LogData with its address and time. The row
 * layout is chosen by each entry's type field, and only type 0 has a layout. That layout is
 * inflated when no view is recycled and is cached in a ViewHolder tag. Both the constructor and
 * setDatas reload the logged-in user from preferences, keyed by the stored mobile number.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckHisAdapter extends BaseAdapter {
	private final String TAG = "PrimeAdapter";
	private Context context;
	private LayoutInflater inflater;
	private List<LogData> primes = null;

	public CheckHisAdapter(Context context, List<LogData> primes) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// A null list is swapped for an empty one. setDatas stores its argument as given, so
		// getCount still checks for null.
		if (null == primes) {
			this.primes = new ArrayList<LogData>();
		} else {
			this.primes = primes;
		}
		preferencesUtil = new PreferencesUtil(context);
		String mobile = preferencesUtil.getString("mobile", null);
		if (mobile != null) {
			String json = preferencesUtil.getString(mobile, null);
			user = JSON.parseObject(json, Login_user.class);
		}
	}

	/**
	 * Replaces the list reference without notifying; callers must call notifyDataSetChanged
	 * themselves, as CheckHistory does.
	 */
	public void setDatas(List<LogData> primes) {
		this.primes = primes;
		String mobile = preferencesUtil.getString("mobile", null);
		if (mobile != null) {
			String json = preferencesUtil.getString(mobile, null);
			user = JSON.parseObject(json, Login_user.class);
		}
	}

	public int getCount() {
		return (primes == null) ? 0 : primes.size();
	}

	public Object getItem(int position) {
		return primes.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Each entry's type must lie in 0..4, because the framework sizes its recycle pools from
		// getViewTypeCount, which returns MAX.
		return primes.get(position).type;
	}

	private static final int MAX = 5;

	@Override
	public int getViewTypeCount() {
		return MAX;
	}

	private Login_user user;
	private PreferencesUtil preferencesUtil;

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// A view is inflated only when none is recycled. A recycled view of the same type already
		// carries its ViewHolder in its tag.
		if (convertView == null) {
			switch (type) {
			case 0:
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.checkhis_item, parent,
						false);

				holder.name = (TextView) convertView
						.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.item_ly = (RelativeLayout) convertView
						.findViewById(R.id.item_ly);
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
		LogData bean = primes.get(position);
		switch (type) {
		case 0:
			// The address gets a fixed label after it, so address "A" shows as "A 签到".
			holder.name.setText(bean.address +" 签到");
			holder.time.setText(bean.time);
			holder.item_ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			break;
		}
		return convertView;
	}

	public class ViewHolder {
		TextView  name;
		TextView  time;
		RelativeLayout item_ly;
	}

	/**
	 * A message with what 0 shows a toast from a string resource and redraws the list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				Toast.makeText(context,
						context.getString(R.string.linquchenggong), Toast.LENGTH_SHORT)
						.show();
				CheckHisAdapter.this.notifyDataSetChanged();
				break;
			}
		};
	};

}
