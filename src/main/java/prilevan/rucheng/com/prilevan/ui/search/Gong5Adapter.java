/*
 * Lists FupinPlant.Plant items by title in gong4itemex rows. Tapping a row opens
 * ZhenCeDetailActivity and passes the item's id. The list comes from the constructor or setDatas,
 * and both also reload the logged-in user from PreferencesUtil. getView inflates each row once and
 * later reuses it through ViewHolder. The Handler toasts and refreshes on message 0.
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

@Deprecated
public class Gong5Adapter extends BaseAdapter {

    private final String TAG = "PrimeAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored by reference. getCount treats a null list, possible after setDatas(null), as zero
     * rows.
     */
    private List<FupinPlant.Plant> primes = null;

    private PreferencesUtil preferencesUtil;
    private Login_user user;

    public Gong5Adapter(Context context, List<FupinPlant.Plant> primes) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Replacing null with an empty list means the first layout pass draws nothing rather than
        // failing.
        if (primes == null) {
            this.primes = new ArrayList<FupinPlant.Plant>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);

        // The value under "mobile" names the key that holds the user JSON. Without it user stays
        // null.
        String mobile = preferencesUtil.getString("mobile", null);
        if (mobile != null) {
            String json = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json, Login_user.class);
        }

    }

    /**
     * Changes only the reference and user. The caller must call notifyDataSetChanged for the rows
     * to change.
     */
    public void setDatas(List<FupinPlant.Plant> primes) {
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
        // The item's type picks the view pool and must stay within 0..4. Only 0 is bound below.
        return primes.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates gong4itemex with its name and item_ly views for a new row, or takes the cached
        // holder from a recycled row's tag.
        ViewHolder holder = null;
        final int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.gong4itemex, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.item_ly=(RelativeLayout)convertView.findViewById(R.id.item_ly);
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
        final FupinPlant.Plant bean = primes.get(position);
        switch (type) {
            case 0:
                holder.name.setText(bean.title);
                // Each bind installs a fresh listener. It captures this bean, so a recycled row
                // opens the item it currently shows.
                holder.item_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the item id travels in the Intent. The detail screen gets nothing
                        // else from this row.
                        Intent intent=new Intent(context,ZhenCeDetailActivity.class);
                        intent.putExtra("id",bean.id);
                        context.startActivity(intent);

                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Keeps the two views of a row so a rebind skips findViewById.
     */
    public class ViewHolder {
        TextView name;
        RelativeLayout item_ly;
    }

    /**
     * Runs on the Looper of the thread that built the adapter. Message 0 toasts linquchenggong and
     * redraws the list.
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
