/*
 * Feeds a ListView with FupinPlant.Plant rows, each drawn with the activity_item_gift layout
 * showing the item's title, from and time fields. Construction and setDatas both reload the
 * logged-in user: the "mobile" preference gives a key, and the JSON stored under that key is
 * parsed into a Login_user. getView picks the row's layout by the item's type field, builds or
 * reuses a ViewHolder kept in the view tag, and binds the text. A tap on item_ly opens
 * ZhenCeDetailActivity with the item's id. A Handler on the adapter shows a toast and redraws the
 * list when it receives message 0.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class Gong5_1Adapter extends BaseAdapter {
    private final String TAG = "PrimeAdapter";

    private LayoutInflater inflater;
    private Context context;
    private List<FupinPlant.Plant> primes = null;
    private PreferencesUtil preferencesUtil;
    private Login_user user;
    /**
     * Only message 0 is acted on: it shows the linquchenggong string as a short toast and redraws
     * the rows. Any other what value is ignored.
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

    /**
     * A null list becomes an empty ArrayList, so the adapter starts with zero rows. user is only
     * parsed when a "mobile" value is stored and otherwise stays null.
     */
    public Gong5_1Adapter(Context context, List<FupinPlant.Plant> primes) {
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
     * Here the list is stored as given, including null, which getCount reports as 0 rows. The user
     * is re-read each time, so a login saved since construction is picked up. The caller has to
     * trigger the redraw.
     */
    public void setDatas(List<FupinPlant.Plant> primes) {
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
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    /**
     * The item's own type field chooses the layout and has to lie in 0..4 to match
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return primes.get(position).type;
    }


    /*指定ListView的项 消息的种类*/
    @Override
    public int getViewTypeCount() {
        // Declaring five types, 0 to 4, makes the ListView hand a recycled view only to rows of
        // the same type.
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
        // holder is only assigned for type 0; types 1 to 4 fall through to default with holder and
        // convertView unchanged.
        ViewHolder holder = null;
        int type = getItemViewType(position);

        // A fresh row inflates activity_item_gift against parent without attaching it. Its child
        // views are looked up once and cached in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.activity_item_gift, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.persizeTv = (TextView) convertView.findViewById(R.id.persizeTv);
                    holder.item_ly = (RelativeLayout) convertView.findViewById(R.id.item_ly);
                    holder.gift_bag = (LinearLayout) convertView.findViewById(R.id.gift_bag);
                    holder.getGift = (TextView) convertView.findViewById(R.id.getGift);
                    holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
                    holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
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
            // A recycled view always comes from a row of the same type, so for type 0 its tag is
            // the ViewHolder set above.
            switch (type) {
                case 0:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        final FupinPlant.Plant bean = primes.get(position);

        switch (type) {
            case 0:
                // The title, from and time values go into name, contentTv and timeTv.
                holder.name.setText(bean.title);
                holder.contentTv.setText(bean.from);
                holder.timeTv.setText(bean.time);


                // A new listener is set on every bind so the click uses this row's final bean,
                // even when the view was recycled from another position.
                holder.item_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(context, ZhenCeDetailActivity.class);
                            intent.putExtra("id",bean.id);
                            context.startActivity(intent);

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
     * Holds the child views that were found once for an inflated type-0 row.
     */
    public class ViewHolder {
        TextView name;
        TextView persizeTv;
        TextView contentTv;
        TextView getGift;
        TextView timeTv;
        RelativeLayout item_ly;
        LinearLayout gift_bag;

    }
}
