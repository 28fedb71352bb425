/*
 * Shows a list of games as icon tiles in a ListView-style adapter, where any entry whose own isDel
 * flag is set acts as an edit-mode toggle rather than a game. Tapping that toggle flips the
 * adapter-wide isDel flag and redraws every row; while the flag is on, each ordinary tile shows a
 * delete button. Tapping a game reads the logged-in user from preferences (the phone number under
 * "mobile", then the user JSON stored under that number) and either opens BrowserActivity on a
 * session URL or sends the user to the login screen. A delete calls one of two ApiUtils endpoints
 * chosen by type, and the game leaves the list only after the server reports success; an
 * INVALID_USER error is posted on EventBus.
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

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Category_Game.Special_Games;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.bean.Success;
import prilevan.rucheng.com.prilevan.ui.tab.LoginFrontActivity;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.ui.tab.html.BrowserActivity;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 我的下载的适配器
 */
public class SearchHisAdapter extends BaseAdapter {
    private final String TAG = "SearchHisAdapter";
    private Context context;
    private List<Special_Games> primes = null;
    private PreferencesUtil preferencesUtil;
    /**
     * Parsed in the constructor and parsed again on every click, so it holds whatever login state
     * was read most recently; the click handlers treat a null user or a null token as logged out.
     */
    Login_user user;

    /**
     * Picks the delete endpoint: 1 uses PostFavDelete, and any other value, including the default
     * 0, uses PostDeletionGame.
     */
    public void setType(int type) {
        this.type = type;
    }

    private int type = 0;
    /**
     * When true, ordinary tiles show delBtn, and the toggle entry shows ok_icon with the
     * "complete" label instead of del_icon with the "del" label.
     */
    public boolean isDel() {
        return isDel;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list for visible rows to
     * follow the new mode.
     */
    public void setIsDel(boolean del) {
        isDel = del;
    }

    boolean isDel = false;

    /**
     * A null list is replaced by an empty one. A non-null list is kept by reference, so later
     * removals after a successful delete change the caller's list as well.
     */
    public SearchHisAdapter(Context context, List<Special_Games> primes) {
        this.context = context;
        if (primes == null) {
            this.primes = new ArrayList<Special_Games>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil( context);
        // Two-step lookup: the stored phone number is the key under which the user's JSON is
        // saved.
        String mobile = preferencesUtil.getString("mobile",null);
        String result = preferencesUtil.getString(mobile,null);
        user = JSON.parseObject(result, Login_user.class);
    }

    /**
     * Replaces the list without notifying. Null is allowed because getCount then reports 0, so no
     * row is ever built from it.
     */
    public void setPrimes(List<Special_Games> primes) {
        this.primes = primes;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is cached in the view's tag, so findViewById runs only when a row is first
        // inflated, not each time a recycled row is bound.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_item_icon, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.icon_layout = (LinearLayout) convertView.findViewById(R.id.icon_layout);
            holder.delBtn  = (ImageView) convertView.findViewById(R.id.delBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind because a recycled row still carries the text, icon and
        // listeners of the row it last showed.
        Special_Games bean = primes.get(position);
        holder.name.setText(bean.getGame_name());

        ImageLoader.getInstance().displayImage(bean.getIcon(), holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.icon));
        // For the toggle entry, the label and icon set here replace the game name and icon bound
        // above. Example: with isDel false it shows del_icon and "del"; after one tap isDel is
        // true and it shows ok_icon and "complete".
        if (bean.isDel) {
            if (isDel) {
                holder.icon.setImageResource(R.drawable.ok_icon);
                holder.name.setText(context.getString(R.string.actionbar_complete));
            } else {
                holder.icon.setImageResource(R.drawable.del_icon);
                holder.name.setText(context.getString(R.string.del));
            }
        }

        // The listener is replaced on every bind: the toggle entry flips the mode, and every other
        // entry opens its game.
        if (bean.isDel) {
            holder.icon_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 切换删除模式
                    if (isDel) {
                        isDel = false;
                    } else {
                        isDel= true;
                    }
                    // Redrawing all rows is what shows or hides delBtn on the other tiles and
                    // swaps the toggle's icon.
                    notifyDataSetChanged();

                }
            });
        } else {
            holder.icon_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    Special_Games games = primes.get(position);
                    // Login state is read again on every tap, so a login that happens after this
                    // adapter was built is still picked up.
                    String mobile = preferencesUtil.getString("mobile",null);
                    String result = preferencesUtil.getString(mobile,null);
                     user = JSON.parseObject(result, Login_user.class);

                    // The session token is passed as session_id in the entry URL. The extras carry
                    // the id, icon and name so BrowserActivity can use them without looking the
                    // game up.
                    if (user!=null && user.data.token!=null) {
                        String url  = "https://api.m.gamehub.example/game/entry/"+games.game_id+"/?session_id="+user.data.token;
                        intent.putExtra("url", url);
                        intent.putExtra("game_id", games.game_id);
                        intent.putExtra("icon", games.icon);
                        intent.putExtra("name", games.game_name);
                        context.startActivity(intent);
                    } else {
                        // Without a user and token, the user gets a toast asking them to log in
                        // and is sent to LoginFrontActivity.
                        Toast.makeText(context, context.getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(context, LoginFrontActivity.class);
                        context.startActivity(intent1);
                    }
                }
            });
        }

        // Only ordinary games show delBtn, and only in delete mode. Both branches are needed so
        // that a recycled row does not keep a stale visibility.
        if (isDel && !bean.isDel) {
            holder.delBtn.setVisibility(View.VISIBLE);
        } else {
            holder.delBtn.setVisibility(View.GONE);
        }
        // Set even while the button is GONE; a GONE view receives no taps, so it only matters in
        // delete mode.
        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game is looked up at tap time and then captured, so the async reply removes
                // this exact object.
                Special_Games games = primes.get(position);
                String mobile = preferencesUtil.getString("mobile",null);
                String result = preferencesUtil.getString(mobile,null);
                user = JSON.parseObject(result, Login_user.class);
                // With no stored user or token the tap does nothing: there is no request, message
                // or redirect.
                if (user!=null && user.data.token!=null ) {
                    if (type == 1) {
                        // Arguments are the user id parsed from user.data.id, the game id, the
                        // token, and the fixed strings "GameHub" and "1". user.data.id must be a
                        // decimal integer string, or parseInt throws before any request is sent.
                        ApiUtils.PostFavDelete(new Callback.CommonCallback<String>() {
                                                   @Override
                                                   public void onSuccess(String result) {
                                                       // Only a body that parses to Success with
                                                       // getSuccess() true removes the game. Any other body
                                                       // leaves the list unchanged and shows nothing.
                                                       Success data = JSON.parseObject(result,Success.class);
                                                       if (data!=null && data.getSuccess()) {
                                                           // The game itself is removed, not the bind-time
                                                           // position, which may point to another game by the
                                                           // time the reply arrives.
                                                           primes.remove(games);
                                                           notifyDataSetChanged();
                                                           Toast.makeText(context, context.getResources().getString(R.string.shanchuchenggong), Toast.LENGTH_SHORT).show();
                                                       }

                                                   }

                                                   @Override
                                                   public void onError(Throwable ex, boolean isOnCallback) {
                                                       // Only HTTP errors are inspected, and only the
                                                       // INVALID_USER code reacts, by showing the server's
                                                       // message and posting a BusEvent for subscribers.
                                                       // Other failures are silent.
                                                       if (ex instanceof HttpException) { // 网络错误
                                                           HttpException httpEx = (HttpException) ex;
                                                           String errorResult = httpEx.getResult();
                                                           ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                                                           if (bean != null && bean.error.getErr_code().equals("INVALID_USER")) {
                                                               Toast.makeText(context, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                                                               BusEvent event = new BusEvent("INVALID_USER");
                                                               EventBus.getDefault().post(event);
                                                           }

                                                       }

                                                   }
                                                   @Override
                                                   public void onCancelled(Callback.CancelledException cex) {

                                                   }

                                                   @Override
                                                   public void onFinished() {

                                                   }
                                               }
                        ,
                                Integer.parseInt(user.data.id), games.getGame_id(), user.data.token, "GameHub", "1");
                    } else {

                        // Same contract as the branch above, sent to the other endpoint: remove on
                        // confirmed success, react only to INVALID_USER.
                        ApiUtils.PostDeletionGame(new Callback.CommonCallback<String>() {
                                                      @Override
                                                      public void onSuccess(String result) {
                                                          Success data = JSON.parseObject(result,Success.class);
                                                          if (data!=null && data.getSuccess()) {
                                                              primes.remove(games);
                                                              notifyDataSetChanged();

                                                              Toast.makeText(context, context.getResources().getString(R.string.shanchuchenggong), Toast.LENGTH_SHORT).show();
                                                          }
                                                      }

                                                      @Override
                                                      public void onError(Throwable ex, boolean isOnCallback) {

                                                          if (ex instanceof HttpException) { // 网络错误
                                                              HttpException httpEx = (HttpException) ex;
                                                              String errorResult = httpEx.getResult();
                                                              ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                                                              if (bean != null && bean.error.getErr_code().equals("INVALID_USER")) {
                                                                  Toast.makeText(context, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                                                                  BusEvent event = new BusEvent("INVALID_USER");
                                                                  EventBus.getDefault().post(event);
                                                              }

                                                          }
                                                      }

                                                      @Override
                                                      public void onCancelled(Callback.CancelledException cex) {

                                                      }

                                                      @Override
                                                      public void onFinished() {

                                                      }
                                                  }
                        ,
                                Integer.parseInt(user.data.id), games.getGame_id(), user.data.token, "GameHub", "1");
                    }
            }


            }
        });
        return convertView;
    }

    /**
     * Caches the four child views of activity_item_icon for a recycled row.
     */
    public class ViewHolder {
        TextView name;
        ImageView icon;
        LinearLayout icon_layout;
        ImageView delBtn;    }
}
