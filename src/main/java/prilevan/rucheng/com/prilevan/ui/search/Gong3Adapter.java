/*
 * Shows TongJi.TongJiData entries as rows with a name, ispoor and total. Tapping a row opens
 * GongGe4_1Activity with that row's id. The constructor and setDatas load the logged-in user from
 * preferences through the stored "mobile" key and fastjson. A Handler shows a toast and redraws
 * the list when it receives message 0.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Context;
import android.content.Intent;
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

public class Gong3Adapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<TongJi.TongJiData> primes = null;
    private final String TAG = "PrimeAdapter";

    private PreferencesUtil preferencesUtil;
    private Login_user user;

    /**
     * A null list becomes an empty ArrayList. Otherwise the caller's list is kept by reference.
     */
    public Gong3Adapter(Context context, List<TongJi.TongJiData> primes) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        if (primes == null) {
            this.primes = new ArrayList<TongJi.TongJiData>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);
        String mobile = preferencesUtil
                .getString("mobile", null);
        // With no saved mobile, user remains null.
        if (mobile != null) {
            String json2 = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json2, Login_user.class);
        }
    }

    /**
     * Bound to the Looper of the thread that builds the adapter. Only message 0 has any effect.
     */
    Handler handler = new Handler() {// handler处理消息


        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context,
                            context.getString(R.string.linquchenggong), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * The list is stored without a copy or a redraw, so the caller must call notifyDataSetChanged.
     * Null is accepted here, and getCount then reports 0.
     */
    public void setDatas(List<TongJi.TongJiData> primes) {
        this.primes = primes;
        String mobile = preferencesUtil
                .getString("mobile", null);
        if (mobile != null) {
            String json2 = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json2, Login_user.class);
        }
    }

    @Override
    public int getCount() {
        return (primes == null) ? 0 : primes.size();
    }

    @Override
    public Object getItem(int position) {
        return primes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // The type is taken from TongJiData.type. ListView needs it to be within 0 to 4, matching
        // getViewTypeCount.
        return primes.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }


    /**
     * Only type 0 is inflated and filled in. The ViewHolder lives in the view's tag so reused rows
     * skip findViewById.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.gong3item, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.familiSize = (TextView) convertView.findViewById(R.id.familiSize);
                    holder.item_ly = (RelativeLayout) convertView.findViewById(R.id.item_ly);

                    holder.totalTv = (TextView) convertView.findViewById(R.id.totalTv);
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
        final TongJi.TongJiData bean = primes.get(position);
        switch (type) {
            case 0:
                // The familiSize view shows ispoor as stored. ispoor, name and total are all set
                // as raw strings, with no label lookup.
                holder.familiSize.setText(bean.ispoor);
                holder.name.setText(bean.name);
                holder.totalTv.setText(bean.total);
                // The listener is replaced on every bind, so a reused row sends the id of the bean
                // at its current position.
                holder.item_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, GongGe4_1Activity.class);
                        // The id is the only extra passed to the next screen.
                        i.putExtra("id",bean.id);
                        context.startActivity(i);

                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's child views, found once at inflation.
     */
    public class ViewHolder {
        TextView totalTv;
        TextView name;
        TextView familiSize;
        RelativeLayout item_ly;
    }

}
