/*
 * Binds Gong1Entity records to rows that show the entity name, a shared caption from the public
 * title field, and two labels. Both labels are looked up in NoPreferencesUtil by the entity's
 * poortype and poorreason codes. Data comes in through the constructor or setDatas, which also
 * reload the logged-in user from PreferencesUtil, and getView reuses rows through ViewHolder.
 * Tapping a row opens InfoDetail with the entity's hid, its name, the caption and both labels. The
 * Handler toasts and refreshes the rows on message 0.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.utils.NoPreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Gong4_1Adapter extends BaseAdapter {

    private final String TAG = "PrimeAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list, never null after construction. setDatas can set it to null, and getCount then
     * reports 0.
     */
    private List<Gong1Entity> primes = null;

    private PreferencesUtil preferencesUtil ;
    /**
     * A second store, read here only for label text under keys built as "p_" or "pr_" plus a code.
     */
    private NoPreferencesUtil NopreferencesUtil ;
    private Login_user user;
    /**
     * Caption set by the caller. It is shown on every row and sent as the "desc" extra. Rows
     * already drawn keep the old text until they are rebound.
     */
    public String title="";

    public Gong4_1Adapter(Context context, List<Gong1Entity> primes) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // A null argument becomes an empty list, so the first layout pass sees zero rows.
        if (primes == null) {
            this.primes = new ArrayList<Gong1Entity>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);
        NopreferencesUtil = new NoPreferencesUtil(context);
        // The value under "mobile" is used as the key of the user JSON. user stays null when no
        // mobile value is saved.
        String mobile = preferencesUtil.getString("mobile", null);
        if (mobile != null) {
            String json = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json, Login_user.class);
        }

    }
    /**
     * Replaces the list reference and reloads user, but does not notify the ListView. The caller
     * must call notifyDataSetChanged afterwards.
     */
    public void setDatas(List<Gong1Entity> primes) {
        this.primes = primes;
        String mobile = preferencesUtil.getString("mobile", null);
        if (mobile != null) {
            String json = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json, Login_user.class);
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
        // The type is read from the entity and must fall in 0..4 to fit getViewTypeCount. Only
        // type 0 gets a built row.
        return primes.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates gong4_1item and caches its six child views when nothing is recycled. Otherwise
        // the tag holder is reused.
        ViewHolder holder = null;
        final int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.gong4_1item, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.icon=(ImageView)convertView.findViewById(R.id.icon);
                    holder.desc=(TextView)convertView.findViewById(R.id.desc);
                    holder.descTv=(TextView)convertView.findViewById(R.id.descTv);
                    holder.item_ly=(RelativeLayout)convertView.findViewById(R.id.item_ly);
                    holder.resonTv=(TextView)convertView.findViewById(R.id.resonTv);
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
                holder.name.setText(bean.name);
                holder.desc.setText(title);
                // The key is built from the code: poortype 3 reads "p_3". A key that is not found
                // gives an empty string.
                holder.descTv.setText(NopreferencesUtil.getString("p_"+bean.poortype,""));
                // An empty reason hides resonTv with INVISIBLE, which keeps its space so row
                // height does not change. VISIBLE is set back explicitly because a recycled row
                // may have been hidden for an earlier item.
                if(StringUtil.isEmpty(NopreferencesUtil.getString("pr_"+bean.poorreason,""))){
                    holder.resonTv.setVisibility(View.INVISIBLE);
                }else{
                    holder.resonTv.setVisibility(View.VISIBLE);
                    holder.resonTv.setText(NopreferencesUtil.getString("pr_"+bean.poorreason,""));
                }
                holder.item_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // title and both labels are read again when tapped. The extras therefore
                        // carry the current values, not the ones shown when the row was bound.
                        Intent i=new Intent(context,InfoDetail.class);
                        i.putExtra("hid",bean.hid);
                        i.putExtra("desc",title);
                        i.putExtra("name",bean.name);
                        i.putExtra("govment",NopreferencesUtil.getString("p_"+bean.poortype,""));
                        i.putExtra("govtitle",NopreferencesUtil.getString("pr_"+bean.poorreason,""));
                        context.startActivity(i);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Holds references to the row's views between binds of a recycled row.
     */
    public class ViewHolder {
        TextView name;
        ImageView icon;
        TextView desc;
        TextView descTv;
        RelativeLayout item_ly;
        TextView resonTv;
    }

    /**
     * Bound to the Looper of the thread that builds the adapter. Message 0 shows the
     * linquchenggong toast and redraws the rows, and other codes do nothing.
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

}
