/*
 * RecyclerView counterpart of the game tile list, without the delete mode. onCreateViewHolder
 * inflates activity_item_icon and caches its name, icon and icon_layout views. onBindViewHolder
 * fills them in and installs a click listener. A tap re-reads the logged-in user from preferences
 * and either opens the game's session URL in BrowserActivity or shows a login prompt and opens
 * LoginFrontActivity.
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

public class SearchHisAdapterEx extends RecyclerView.Adapter<SearchHisAdapterEx.ViewHolder> {

    private final String TAG = "SearchHisAdapter";
    private Context context;
    private List<Special_Games> primes = null;
    private LayoutInflater mInflater;
    private PreferencesUtil preferencesUtil;
    Login_user user;

    /**
     * The inflater is built once from the context and reused for every row. A null list becomes an
     * empty one, because getItemCount calls size() with no null check.
     */
    public SearchHisAdapterEx(Context context, List<Special_Games> primes) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        if (primes == null) {
            this.primes = new ArrayList<Special_Games>();
        } else {
            this.primes = primes;
        }
        // Same lookup as at tap time: the phone number under "mobile" is the key of the stored
        // user JSON.
        preferencesUtil = new PreferencesUtil( context);
        String mobile = preferencesUtil.getString("mobile",null);
        String result = preferencesUtil.getString(mobile,null);
        user = JSON.parseObject(result, Login_user.class);
    }

    /**
     * The list must not be null, because getItemCount calls size() on it directly. The caller must
     * also trigger a refresh, since this does not notify the RecyclerView.
     */
    public void setPrimes(List<Special_Games> primes) {
        this.primes = primes;
    }


    @Override
    public int getItemCount() {
        return primes.size();
    }

    @Override
    public ViewHolder  onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching lets the row take the parent's layout
        // params, while RecyclerView adds the view itself.
        View view = mInflater.inflate(R.layout.activity_item_icon, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Views are looked up once per holder. The layout's delete button is never fetched because
        // this adapter has no delete mode.
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
        viewHolder.icon_layout = (LinearLayout) view.findViewById(R.id.icon_layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Special_Games bean = primes.get(position);
        viewHolder.name.setText(bean.getGame_name());
        ImageLoader.getInstance().displayImage(bean.getIcon(), viewHolder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.icon));

        // position is the one at bind time. The listener is replaced on every rebind, so a recycled
        // holder never opens the previous row's game.
        viewHolder.icon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BrowserActivity.class);
                // The game is read at tap time from the current list, using the position from bind
                // time.
                Special_Games games = primes.get(position);
                String mobile = preferencesUtil.getString("mobile", null);
                String result = preferencesUtil.getString(mobile, null);
                user = JSON.parseObject(result, Login_user.class);

                // A stored user with a non-null token counts as logged in, and the token goes into
                // the URL as session_id.
                if (user != null && user.data.token != null) {
                    String url = "https://api.m.gamehub.example/game/entry/" + games.game_id + "/?session_id=" + user.data.token;
                    intent.putExtra("url", url);
                    intent.putExtra("game_id", games.game_id);
                    intent.putExtra("icon", games.icon);
                    intent.putExtra("name", games.game_name);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(context, LoginFrontActivity.class);
                    context.startActivity(intent1);
                }
            }
        });
    }

    /**
     * Static holder that keeps the three child views bound in onBindViewHolder.
     */
    public  static  class ViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        ImageView icon;
        LinearLayout icon_layout;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
