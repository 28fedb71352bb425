/*
 * Feeds a ListView with Gong1Entity rows, showing only each item's title in the gong4itemex
 * layout. Construction and setDatas both reread the logged-in user from preferences: the "mobile"
 * value names the key whose stored JSON is parsed into a Login_user. getView chooses the layout by
 * the item's type field and reuses a ViewHolder through the view tag. Each row's click listener
 * has an empty body, so taps do nothing. A Handler toasts and redraws the list on message 0.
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

public class Gong7Adapter extends BaseAdapter {
    private final String TAG = "PrimeAdapter";

    private LayoutInflater inflater;
    private Context context;
    private List<Gong1Entity> primes = null;
    private PreferencesUtil preferencesUtil;
    private Login_user user;
    /**
     * Message 0 shows the linquchenggong string as a short toast and redraws the list. Other what
     * values are ignored.
     */
    Handler handler = new Handler() {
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

    /**
     * A null list becomes an empty ArrayList, so the adapter starts with zero rows. user stays
     * null when no "mobile" preference is stored.
     */
    public Gong7Adapter(Context context, List<Gong1Entity> primes) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        if (primes == null) {
            this.primes = new ArrayList<>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);
        String oldUserName = preferencesUtil.getString("mobile", null);
        if (oldUserName != null) {
            String result = preferencesUtil.getString(oldUserName, null);
            user = JSON.parseObject(result, Login_user.class);
        }
    }

    /**
     * The list is stored as given, including null, for which getCount returns 0. The user is
     * re-read from preferences on every call, and the caller triggers the redraw.
     */
    public void setDatas(List<Gong1Entity> primes) {
        this.primes = primes;
        String oldUserName = preferencesUtil.getString("mobile", null);
        if (oldUserName != null) {
            String result = preferencesUtil.getString(oldUserName, null);
            user = JSON.parseObject(result, Login_user.class);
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
        // All rows share id 0.
        return 0;
    }

    /**
     * Each item's type picks its layout and must fall in 0..4 to match getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return primes.get(position).type;
    }


    /*指定ListView的项 消息的种类*/
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * 指定各自的赋值
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only type 0 creates or fetches a holder; types 1 to 4 fall through to default with
        // holder still null.
        ViewHolder holder = null;
        int type = getItemViewType(position);

        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    // Inflating against parent without attaching gives the row the parent's layout
                    // params and leaves adding it to the ListView.
                    convertView = inflater.inflate(R.layout.gong4itemex, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.item_ly = (RelativeLayout) convertView.findViewById(R.id.item_ly);
                    convertView.setTag(holder);
                    break;
                case 1:

                case 2:
                case 3:

                case 4:

                default:
                    break;
            }
        } else {
            // A recycled view comes only from a row of the same type, so for type 0 its tag is the
            // ViewHolder stored at creation.
            switch (type) {
                case 0:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        final Gong1Entity bean = primes.get(position);

        switch (type) {
            case 0:
                // Only the title is bound; item_ly gets a new listener on every bind.
                holder.name.setText(bean.title);


                holder.item_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                break;
            case 1:

            case 2:
            case 3:

            case 4:

            default:
                break;
        }

        return convertView;
    }


    /**
     * Caches the name text and the item_ly container of a type-0 row.
     */
    public class ViewHolder {
        TextView name;
        RelativeLayout item_ly;

    }
}
