/*
 * Backs a ListView-style list of web games laid out from activity_item_webgame, with each row
 * showing a name and an image. getView reuses rows through a tag-cached holder and rebinds the
 * click listener on every call. A tap re-reads the login stored in preferences and either opens
 * the game's session URL in BrowserActivity or prompts for login and opens LoginFrontActivity.
 */
package prilevan.rucheng.com.prilevan.ui.tab.adapter;

import android.content.Context;
import android.content.Intent;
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
import prilevan.rucheng.com.prilevan.bean.Homepage.WebGame;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.ui.tab.LoginFrontActivity;
import prilevan.rucheng.com.prilevan.ui.tab.html.BrowserActivity;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class WebGameAdapter extends BaseAdapter {
    private final String TAG = "WebGameAdapter";
    private Context context;
    private List<WebGame> datas = null;
    private PreferencesUtil preferencesUtil;
    /**
     * Read in the constructor and overwritten on each tap with the latest stored login.
     */
    Login_user user;

    /**
     * A null list is replaced by an empty one. The user is read from the phone number stored under
     * "mobile", used as the key of the saved user JSON.
     */
    public WebGameAdapter(Context context, List<WebGame> datas) {
        this.context = context;
        if (datas == null) {
            this.datas = new ArrayList<WebGame>();
        } else {
            this.datas = datas;
        }
        preferencesUtil = new PreferencesUtil( context);
        String mobile = preferencesUtil.getString("mobile",null);
        String result = preferencesUtil.getString(mobile,null);
        user = JSON.parseObject(result, Login_user.class);
    }

    /**
     * Null is accepted, since getCount then reports 0. The caller must notify the list itself.
     */
    public void setDatas(List<WebGame> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated and its views are looked up only once. Recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_item_webgame, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.iconLy = (RelativeLayout) convertView.findViewById(R.id.iconLy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的视图也要绑定当前位置的点击事件
        holder.iconLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BrowserActivity.class);
                // The game is fetched at tap time by the position captured when this listener was
                // bound.
                WebGame games = datas.get(position);
                String mobile = preferencesUtil.getString("mobile", null);
                String result = preferencesUtil.getString(mobile, null);
                user = JSON.parseObject(result, Login_user.class);

                // The logged-in state needs both a stored user and a token. Example: token "abc"
                // and game id 7 give an entry URL ending in /7/?session_id=abc.
                if (user != null && user.data.token != null) {
                    String url = "https://api.m.gamehub.example/game/entry/" + games.getGame_id() + "/?session_id=" + user.data.token;
                    intent.putExtra("url", url);
                    intent.putExtra("game_id", games.getGame_id());
                    intent.putExtra("icon", games.getIcon());
                    intent.putExtra("name", games.getGame_name());
                    context.startActivity(intent);
                } else {
                    // With no user or token, the user gets a toast and the login screen instead of
                    // the game.
                    Toast.makeText(context, context.getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(context, LoginFrontActivity.class);
                    context.startActivity(intent1);
                }
            }
        });
        WebGame bean = datas.get(position);
        holder.name.setText(bean.getGame_name());
        // The row displays getImage(), while the click passes getIcon() to BrowserActivity; these
        // are two separate fields of WebGame.
        ImageLoader.getInstance().displayImage(bean.getImage(), holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.icon));

        return convertView;
    }

    /**
     * Holds the name, image and tappable RelativeLayout of one recycled row.
     */
    public class ViewHolder {
        TextView name;
        ImageView icon;
        RelativeLayout iconLy;
    }
}
