/*
 * Shows FupinPlant.Plant items as rows with a name and a remote icon. Tapping a row opens
 * About_web with the item's url and its name as the title. It reuses the gong4itemex layout and
 * makes the sicon image visible when each row is first inflated. The image address is a fixed host
 * prefix joined with the item's icon path. Data arrives through the constructor or setDatas, which
 * also reload the logged-in user. The Handler toasts and refreshes on message 0.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import prilevan.rucheng.com.prilevan.ui.tab.About_web;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class Gong5ExAdapter extends BaseAdapter {

    private final String TAG = "PrimeAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * List held by reference. It can become null through setDatas, which getCount reports as zero
     * rows.
     */
    private List<FupinPlant.Plant> primes = null;

    private PreferencesUtil preferencesUtil;
    private Login_user user;

    public Gong5ExAdapter(Context context, List<FupinPlant.Plant> primes) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Null input becomes an empty list so the adapter starts with no rows.
        if (primes == null) {
            this.primes = new ArrayList<FupinPlant.Plant>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);
        // The value saved under "mobile" is the key under which the user JSON is read. user stays
        // null if "mobile" is unset.
        String mobile = preferencesUtil.getString("mobile", null);
        if (mobile != null) {
            String json = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json, Login_user.class);
        }

    }

    /**
     * Does not call notifyDataSetChanged, so new data shows only after the caller triggers a
     * redraw.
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
        // The item's type selects the pool and must be within 0..4. getView builds rows only for
        // 0.
        return primes.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.gong4itemex, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.sicon=(ImageView)convertView.findViewById(R.id.sicon);
                    holder.item_ly=(RelativeLayout)convertView.findViewById(R.id.item_ly);
                    // Visibility is set once, at inflation. Recycled rows keep it because nothing
                    // here hides sicon again.
                    holder.sicon.setVisibility(View.VISIBLE);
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
        // Logs the icon path of each item on every bind.
        Log.d("zwh", "图片" + bean.icon);

        // This runs on every bind, before the type switch. The path is appended directly with no
        // separator added, so "/img/a.png" follows the host prefix exactly as stored.
        ImageLoader.getInstance().displayImage("http://admin.example" + bean.icon, holder.sicon, ImageOptionUtils.getHeadImageOption());

        switch (type) {
            case 0:
                holder.name.setText(bean.name);
                holder.item_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's name doubles as the page title passed to About_web.
                        Intent i=new Intent(context,About_web.class);
                        i.putExtra("url",bean.url);
                        i.putExtra("title",bean.name);
                        context.startActivity(i);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Caches the name, icon and clickable container of a row for reuse.
     */
    public class ViewHolder {
        TextView name;
        ImageView sicon;
        RelativeLayout item_ly;
    }

    /**
     * Tied to the Looper of the creating thread. Message 0 shows the linquchenggong toast and
     * calls notifyDataSetChanged.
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
