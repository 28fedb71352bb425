/*
 * Shows Gong1Entity items as rows with a title, a time and a publicName. Tapping a row opens
 * JiShiDetailActivity with the item's title and id, plus the adapter-wide Jishitype. The
 * constructor and setDatas load the logged-in user from preferences: the stored "mobile" value is
 * the key for the user JSON, which fastjson parses. A Handler shows a toast and redraws the list
 * when it receives message 0.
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

public class Gong1Adapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Gong1Entity> primes = null;
    private final String TAG = "PrimeAdapter";

    private PreferencesUtil preferencesUtil;
    private Login_user user;

    /**
     * One value is shared by all rows and sent as the "type" extra. It is read when a row is
     * tapped, not when it is bound, so a later setJishitype call also changes what rows already on
     * screen send.
     */
    int Jishitype = 0;

    public void setJishitype(int jishitype) {
        this.Jishitype = jishitype;
    }

    /**
     * A null list is replaced by an empty ArrayList. A non-null list is kept by reference, with no
     * copy.
     */
    public Gong1Adapter(Context context, List<Gong1Entity> primes) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        if (primes == null) {
            this.primes = new ArrayList<Gong1Entity>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);
        String mobile = preferencesUtil
                .getString("mobile", null);
        // If no mobile is saved, user stays null.
        if (mobile != null) {
            String json2 = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json2, Login_user.class);
        }
    }

    /**
     * Tied to the Looper of the thread that creates the adapter. Only what == 0 shows the toast
     * and redraws the list.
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
     * The list is stored without a copy and without notifyDataSetChanged, so the caller must
     * refresh the view. Null is kept as is; getCount then returns 0.
     */
    public void setDatas(List<Gong1Entity> primes) {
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
        // All rows share id 0.
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Gong1Entity.type starts at 0, so entities whose type is never set use the only layout
        // this adapter binds. Values must stay within 0 to 4 to match getViewTypeCount.
        return primes.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }


    /**
     * Only type 0 is inflated and filled in. Its ViewHolder is stored in the view's tag and
     * fetched again when the view is reused.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.gong1item, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
                    holder.item_ly = (RelativeLayout) convertView.findViewById(R.id.item_ly);
                    holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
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
        final Gong1Entity bean = primes.get(position);

        switch (type) {
            case 0:
                holder.timeTv.setText(bean.time);
                holder.name.setText(bean.title);
                holder.nameTv.setText(bean.publicName);
                // Setting the listener on every bind keeps a reused row tied to the bean at its
                // current position.
                holder.item_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Intent i = new Intent(context, JiShiDetailActivity.class);
                        i.putExtra("title", bean.title);
                        i.putExtra("id", bean.id);
                        // The value is read when the row is tapped, so it reflects the latest
                        // setJishitype call.
                        i.putExtra("type", Jishitype);
                        context.startActivity(i);

                    }
                });

                break;
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only on inflation.
     */
    public class ViewHolder {
        TextView timeTv;
        TextView name;
        TextView nameTv;
        RelativeLayout item_ly;
    }

}
