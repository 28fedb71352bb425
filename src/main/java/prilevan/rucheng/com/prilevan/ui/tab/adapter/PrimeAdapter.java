/*
 * Backs an AdapterView of game icons built from Prime items. getView inflates a new row or reuses
 * a recycled one, binds the game name and icon, and stores the row's current position on its
 * clickable layout. A tap reads the saved login again: if a token is present it opens
 * BrowserActivity on a game entry URL that carries the token as session_id; otherwise it shows the
 * qingxiandenglu string and opens LoginFrontActivity. The user field is parsed once in the
 * constructor and overwritten on each tap.
 */
package prilevan.rucheng.com.prilevan.ui.tab.adapter;

import android.content.Context;
import android.content.Intent;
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
import prilevan.rucheng.com.prilevan.bean.Homepage.Prime;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.ui.tab.LoginFrontActivity;
import prilevan.rucheng.com.prilevan.ui.tab.html.BrowserActivity;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class PrimeAdapter extends BaseAdapter {
    private final String TAG = "PrimeAdapter";

    private Context context;
    private List<Prime> primes = null;
    private PreferencesUtil preferencesUtil;
    /**
     * Holds the last parsed login. It is refreshed on every tap, so a login made after the adapter
     * was built is still picked up.
     */
    Login_user user;
    public PrimeAdapter(Context context, List<Prime> primes) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount and getView work before any data
        // arrives.
        if (primes == null) {
            this.primes = new ArrayList<Prime>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);
        // The saved mobile number is the key under which the login JSON is stored; that JSON is
        // parsed into Login_user.
        String mobile = preferencesUtil.getString("mobile", null);
        String ss = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(ss, Login_user.class);
    }


    /**
     * Unlike the constructor, this stores null as given; getCount then reports 0 rows.
     */
    public void setPrimes(List<Prime> primes) {
        this.primes = primes;
    }

    @Override
    public int getCount() {
        // The null check covers a null list passed in through setPrimes.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row gets a single click listener for its whole life. Because the row is later
        // recycled for other positions, the listener cannot capture position and reads it from the
        // layout's tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            // 关联XML文件
            convertView = View.inflate(context, R.layout.activity_item_icon, null);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.icon_layout = (LinearLayout) convertView.findViewById(R.id.icon_layout);

            holder.icon_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,BrowserActivity.class);
                    // 行视图会被复用，位置从标签中读取
                    Prime games = primes.get((Integer) v.getTag());
                    // The login is read again at tap time rather than taken from the constructor,
                    // so logging in or out in the meantime is reflected.
                    String mobile = preferencesUtil.getString("mobile", null);
                    String ss = preferencesUtil.getString(mobile, null);
                    user = JSON.parseObject(ss, Login_user.class);
                    //如果用户有效
                    if (user != null && user.data.token != null) {
                        // For example, game id 42 and token abc give an entry path ending in
                        // 42/?session_id=abc.
                        String url = "https://api.games.example/game/entry/" + games.getGame_id() + "/?session_id=" + user.data.token;
                        intent.putExtra("game_id",games.getGame_id());
                        intent.putExtra("url",url);
                        intent.putExtra("icon",games.getIcon());
                        intent.putExtra("name",games.getGame_name());
                        context.startActivity(intent);
                    } else {
                        // With no login or no token, the game is not opened; the user gets a short
                        // prompt and is sent to the login screen.
                        Toast.makeText(context,context.getResources().getString(R.string.qingxiandenglu),Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(context, LoginFrontActivity.class);
                        context.startActivity(intent1);
                    }
                }
            });

            // 缓存控件
            convertView.setTag(holder);
        } else {
            // 重复使用已经存在的视图对象
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, for new and reused rows alike, so the tag always matches the position
        // the row currently shows.
        holder.icon_layout.setTag(position);

        final Prime bean = primes.get(position);
        holder.name.setText(bean.getGame_name());
        // Unlike the carousel, getIcon is passed as is, with no host prefix added.
        ImageLoader.getInstance().displayImage(bean.getIcon(), holder.icon,
                ImageOptionUtils.getNoCacheOption(R.drawable.icon));


        return convertView;
    }

    /**
     * Caches the row's child views so that a reused row skips the findViewById calls.
     */
    public class ViewHolder {
        TextView name;
        ImageView icon;
        LinearLayout icon_layout;
    }
}
