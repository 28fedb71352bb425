/*
 * Binds a list of Leader records to list rows, showing each leader's name, sex, age, photo, phone
 * and a title chosen from the record's type code. The list comes from the constructor or setDatas.
 * Both also reload the logged-in user: they read the stored "mobile" value and use it as the key
 * of a JSON entry parsed into a Login_user. getView inflates a row or recycles one through
 * ViewHolder, then rebinds the fields. A message with what 0 sent to handler shows a toast and
 * refreshes the list.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.NoPreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LeaderAdapter extends BaseAdapter {
    private final String TAG = "PrimeAdapter";
    /**
     * The constructor swaps a null argument for an empty list, so this is non-null after
     * construction; setDatas can store null, which getCount counts as zero rows.
     */
    private List<Leader> primes = null;
    private LayoutInflater inflater;
    private Context context;
    private PreferencesUtil preferencesUtil;
    private NoPreferencesUtil NopreferencesUtil;
    /**
     * Stays null when no mobile is stored at construction; setDatas keeps the previous user in
     * that case.
     */
    private Login_user user;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * handleMessage runs on that thread; codes other than 0 fall through and do nothing.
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
            }
        }
    };

    public LeaderAdapter(Context context, List<Leader> primes) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        if (primes == null) {
            this.primes = new ArrayList<Leader>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);
        NopreferencesUtil = new NoPreferencesUtil(context);
        // Two-step lookup: the value stored under "mobile" is itself the key whose entry holds the
        // user JSON.
        String mobile = preferencesUtil.getString("mobile", null);
        if (mobile != null) {
            String data = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(data, Login_user.class);
        }
    }

    /**
     * Replaces the list without redrawing, so callers call notifyDataSetChanged afterwards to
     * refresh the rows.
     */
    public void setDatas(List<Leader> primes) {
        this.primes = primes;
        String mobile = preferencesUtil.getString("mobile", null);
        if (mobile != null) {
            String data = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(data, Login_user.class);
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
        // Comes straight from Leader.layoutType; ListView requires it to lie in 0 to
        // getViewTypeCount() - 1, that is 0 to 4.
        return primes.get(position).layoutType;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Caches a row's child views, looked up once when the row is inflated, so a recycled row skips
     * findViewById.
     */
    public class ViewHolder {
        TextView name;
        TextView desc;
        TextView sexTv;
        TextView ageTv;
        TextView govment;
        RelativeLayout item_ly;
        TextView titleName;
        ImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only type 0 is inflated, recycled and bound below.
        final int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.leader_item, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.desc = (TextView) convertView.findViewById(R.id.desc);
                    holder.sexTv = (TextView) convertView.findViewById(R.id.sexTv);
                    holder.ageTv = (TextView) convertView.findViewById(R.id.ageTv);
                    holder.item_ly = (RelativeLayout) convertView.findViewById(R.id.item_ly);
                    holder.titleName = (TextView) convertView.findViewById(R.id.titleName);
                    holder.govment = (TextView) convertView.findViewById(R.id.govment);
                    holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    // Storing the holder as the tag lets the recycling branch fetch it with
                    // getTag.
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
        final Leader bean = primes.get(position);
        switch (type) {
            case 0:
                holder.name.setText(bean.name);
                // bean.sex must hold an integer string; parseInt throws NumberFormatException on
                // null or on other text.
                holder.sexTv.setText(StringUtil.getSexString(context, Integer.parseInt(bean.sex)));
                // An age of "" or "0" hides the label; "42" shows 42 followed by the unit suffix.
                if (StringUtil.isEmpty(bean.age)) {
                    holder.ageTv.setVisibility(View.GONE);
                } else if ("0".equals(bean.age)) {
                    holder.ageTv.setVisibility(View.GONE);
                } else {
                    holder.ageTv.setVisibility(View.VISIBLE);
                    holder.ageTv.setText(bean.age + "岁");
                }

                if (!StringUtil.isEmpty(bean.icon)) {

                    // The icon path is appended to a fixed server address and loaded with options
                    // that ImageOptionUtils builds around R.drawable.icon.
                    ImageLoader.getInstance().displayImage("http://admin-server.example" + bean.icon, holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.icon));
                } else {
                    // A recycled row would keep the last leader's picture.
                    ImageLoader.getInstance().displayImage(null, holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.icon));
                }
                // Reset on every bind, since type "6" hides the title and type "-1" may hide the
                // post, and a recycled row would keep them hidden.
                holder.titleName.setVisibility(View.VISIBLE);
                holder.govment.setVisibility(View.VISIBLE);
                // Types 1 to 4 put one fixed title in both labels. Types 5 and 6 share the team
                // title and differ in the post text, and 6 also hides the title line.
                if ("1".equals(bean.type)) {
                    holder.titleName.setText("党委书记");
                    holder.govment.setText("党委书记");
                } else if ("2".equals(bean.type)) {
                    holder.titleName.setText("乡镇长");
                    holder.govment.setText("乡镇长");
                } else if ("3".equals(bean.type)) {
                    holder.titleName.setText("村支书");
                    holder.govment.setText("村支书");
                } else if ("4".equals(bean.type)) {
                    holder.titleName.setText("村主任");
                    holder.govment.setText("村主任");
                } else if ("5".equals(bean.type)) {
                    holder.titleName.setText("驻村工作队");
                    holder.govment.setVisibility(View.VISIBLE);
                    holder.govment.setText("队长");
                } else if ("6".equals(bean.type)) {
                    holder.titleName.setText("驻村工作队");
                    holder.govment.setVisibility(View.VISIBLE);
                    holder.titleName.setVisibility(View.GONE);
                    holder.govment.setText("队员");
                } else if ("-1".equals(bean.type)) {
                    holder.titleName.setText("联系县领导");
                    // The post comes from the second preference store under "g_" plus
                    // bean.government: a government of "7" reads key "g_7". An empty result hides
                    // the post label.
                    String government = NopreferencesUtil.getString("g_" + (bean.government), "");
                    if (StringUtil.isEmpty(government)) {
                        holder.govment.setVisibility(View.GONE);
                    } else {
                        holder.govment.setVisibility(View.VISIBLE);
                        holder.govment.setText(NopreferencesUtil.getString("g_" + (bean.government), ""));
                    }
                }

                holder.desc.setText("电话:" + bean.tel);

                holder.item_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }
        return convertView;
    }


}
