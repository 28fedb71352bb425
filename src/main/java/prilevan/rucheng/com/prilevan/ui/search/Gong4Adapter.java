/*
 * Feeds a ListView with one row per TenPlant.TPlant, each row showing the item title and a fixed
 * local icon picked by matching that title against twenty known strings. The list arrives through
 * the constructor or setDatas, and both also reload the logged-in user from PreferencesUtil.
 * getView builds each row from gong4item the first time and afterwards reuses it through
 * ViewHolder before binding. Layouttype, set by setLayouttype, decides whether the first row
 * reacts to a tap. The Handler on the adapter shows a toast and refreshes the rows when it
 * receives message 0.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class Gong4Adapter extends BaseAdapter {

    private final String TAG = "PrimeAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list, stored by reference. The constructor never leaves it null, but setDatas can
     * store null, which is why getCount checks for it.
     */
    private List<TenPlant.TPlant> primes = null;

    private PreferencesUtil preferencesUtil;
    /**
     * Parsed from the JSON saved under the stored mobile key. It stays null when no mobile value
     * is saved.
     */
    private Login_user user;
    /**
     * Defaults to 0, and only that value lets the first row open GongGe5ExActivity.
     */
    private int Layouttype=0;

    public Gong4Adapter(Context context, List<TenPlant.TPlant> primes) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // A null argument is replaced by an empty list, so the adapter starts with zero rows
        // instead of a null list.
        if (primes == null) {
            this.primes = new ArrayList<TenPlant.TPlant>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);

        // Two-step lookup: the value under "mobile" is itself the key of the user JSON. If
        // "mobile" holds A, the JSON is read from key A.
        String mobile = preferencesUtil.getString("mobile", null);
        if (mobile != null) {
            String json = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json, Login_user.class);
        }

    }
    /**
     * The click listener reads this field at tap time, so a new value applies to rows already on
     * screen without a redraw.
     */
    public void setLayouttype(int layouttype){
        this.Layouttype=layouttype;
    }

    /**
     * Swaps the list reference without copying it and reloads user. It does not call
     * notifyDataSetChanged, so the caller must call it for the ListView to show the new rows.
     */
    public void setDatas(List<TenPlant.TPlant> primes) {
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
        // The item's own type field chooses the recycling pool. ListView needs this value to lie
        // in 0..4 to match getViewTypeCount.
        return primes.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Five view pools are declared, but getView inflates and binds a row only for type 0.
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With no recycled view, a row is inflated and its child views are cached in a ViewHolder
        // stored as the tag. Otherwise the holder is taken back from the recycled view's tag.
        ViewHolder holder = null;
        final int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.gong4item, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.icon=(ImageView)convertView.findViewById(R.id.icon);
                    holder.item_ly=(LinearLayout)convertView.findViewById(R.id.item_ly);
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
        final TenPlant.TPlant bean = primes.get(position);
        switch (type) {
            case 0:
                holder.name.setText(bean.title);
                // A new listener is set on every bind and replaces the one left by the row's
                // previous item.
                holder.item_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time. Only position 0 with Layouttype 0
                        // starts GongGe5ExActivity, and any other tap does nothing.
                        if(Layouttype==0&&position ==0){
                            Intent i=new Intent(context,GongGe5ExActivity.class);
                            context.startActivity(i);
                        }
                    }
                });
                // bean.title must be non-null here. The first eight titles map to ten1..ten8 and
                // the next twelve to zheng1..zheng12. A null URI is passed, so Universal Image
                // Loader downloads nothing and shows the image set in the option. A title outside
                // these twenty makes no image call at all.
                if(bean.title.equals("基础设施")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.ten1));
                }else if(bean.title.equals("生态工程")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.ten2));
                }else if(bean.title.equals("医疗救助")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.ten3));
                }else if(bean.title.equals("产业扶贫")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.ten4));
                }else if(bean.title.equals("教育扶贫")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.ten5));
                }else if(bean.title.equals("社会兜底")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.ten6));
                }else if(bean.title.equals("金融扶贫")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.ten7));
                }else if(bean.title.equals("易地搬迁")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.ten8));
                }else if(bean.title.equals("社会救助")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng1));
                }else if(bean.title.equals("良种补贴")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng2));
                }else if(bean.title.equals("阳光补贴")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng3));
                }else if(bean.title.equals("住房危改")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng4));
                }else if(bean.title.equals("林业补贴")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng5));
                }else if(bean.title.equals("移民后扶")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng6));
                }else if(bean.title.equals("卫计奖补")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng7));
                }else if(bean.title.equals("助学贷款")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng8));
                }else if(bean.title.equals("新型农业")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng9));
                }else if(bean.title.equals("交通油补")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng10));
                }else if(bean.title.equals("和谐家园")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng11));
                }else if(bean.title.equals("其他")){
                    ImageLoader.getInstance().displayImage(null,holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.zheng12));
                }
                break;
        }

        return convertView;
    }

    /**
     * Caches the row's child views so that rebinding a recycled row skips findViewById.
     */
    public class ViewHolder {
        TextView name;
        ImageView icon;
        LinearLayout item_ly;
    }

    /**
     * The Handler is built without a Looper argument, so it binds to the thread that creates the
     * adapter, and that thread must have a Looper. Message 0 shows the linquchenggong toast and
     * redraws every row. Other codes are ignored.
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
