/*
 * Supplies a RecyclerView with the same recently played game tiles as the ListView adapter, built
 * from Special_Games items. onCreateViewHolder inflates the row and finds its views once, and
 * onBindViewHolder fills in the name and icon and attaches the click handler. On tap the saved
 * login is read again: with a token, BrowserActivity opens on a game entry URL carrying it as
 * session_id; otherwise the qingxiandenglu string is shown and LoginFrontActivity opens.
 * getItemCount reads the list directly, so the list must be non-null.
 */
package prilevan.rucheng.com.prilevan.ui.tab.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Category_Game.Special_Games;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.ui.tab.LoginFrontActivity;
import prilevan.rucheng.com.prilevan.ui.tab.html.BrowserActivity;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentPlayAdapterEx extends RecyclerView.Adapter<RecentPlayAdapterEx.ViewHolder> {
    private final String TAG = "PrimeAdapter";

    private List<Special_Games> primes = null;
    /**
     * Holds the most recent login parse, set in the constructor and replaced on each tap.
     */
    Login_user user;
    private PreferencesUtil preferencesUtil;
    private Context context;
    /**
     * Created once from the context and reused for every row inflation.
     */
    private LayoutInflater mInflater;

    public RecentPlayAdapterEx(Context context, List<Special_Games> primes) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        if (primes == null) {
            this.primes = new ArrayList<Special_Games>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);
        // Two-step lookup: the saved mobile number is the key of the stored login JSON.
        String mobile = preferencesUtil.getString("mobile", null);
        String ss = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(ss, Login_user.class);
    }

    /**
     * Fields are filled by onCreateViewHolder right after construction, not in this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;
        LinearLayout icon_layout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the reference as given, without calling notifyDataSetChanged, and accepts null, which
     * getItemCount does not guard against.
     */
    public void setPrimes(List<Special_Games> primes) {
        this.primes = primes;
    }

    @Override
    public RecentPlayAdapterEx.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView does the attaching itself.
        View view = mInflater.inflate(R.layout.activity_item_icon, parent, false);
        RecentPlayAdapterEx.ViewHolder holder = new RecentPlayAdapterEx.ViewHolder(view);

        holder.name = (TextView) view.findViewById(R.id.name);
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.icon_layout = (LinearLayout) view.findViewById(R.id.icon_layout);


        return holder;
    }

    @Override
    public void onBindViewHolder(final RecentPlayAdapterEx.ViewHolder holder, final int position) {
        Special_Games bean = primes.get(position);
        holder.name.setText(bean.getGame_name());

        ImageLoader.getInstance().displayImage(bean.getIcon(), holder.icon,
                ImageOptionUtils.getNoCacheOption(R.drawable.icon));
        // Each bind installs a new listener that replaces the previous one, so the captured
        // position is the one from this bind and no tag is needed.
        holder.icon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,BrowserActivity.class);
                Special_Games games = primes.get(position);
                // The login is read again at tap time, so a login made after the list was built is
                // seen.
                String mobile = preferencesUtil.getString("mobile", null);
                String ss = preferencesUtil.getString(mobile, null);
                user = JSON.parseObject(ss, Login_user.class);
                //如果用户有效
                if (user != null && user.data.token != null) {
                    // For example, game id 42 and token abc give an entry path ending in
                    // 42/?session_id=abc.
                    String url = "https://api.games.example/game/entry/" + games.getGame_id() + "/?session_id=" + user.data.token;
                    intent.putExtra("url",url);
                    intent.putExtra("game_id",games.getGame_id());
                    intent.putExtra("icon",games.getIcon());
                    intent.putExtra("name",games.getGame_name());
                    context.startActivity(intent);
                } else {
                    // Without a token the game is not opened; the user is prompted and sent to the
                    // login screen.
                    Toast.makeText(context,context.getResources().getString(R.string.qingxiandenglu),Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(context, LoginFrontActivity.class);
                    context.startActivity(intent1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // There is no null check here, unlike the AdapterView versions.
        return primes.size();
    }
}
