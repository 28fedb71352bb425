/*
 * Shows H5 games as icon-and-name rows. Tapping a row opens BrowserActivity with an entry URL that
 * carries the stored user's token as session_id, or opens LoginFrontActivity when no token is
 * stored. The click listener is attached once per inflated view and finds its item through a
 * position tag that is reset on every bind, so recycled views open the right game.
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
import prilevan.rucheng.com.prilevan.bean.Homepage.H5_XYX;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.ui.tab.LoginFrontActivity;
import prilevan.rucheng.com.prilevan.ui.tab.html.BrowserActivity;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class H5GameAdapter extends BaseAdapter {
    private final String TAG = "PrimeAdapter";
    private List<H5_XYX> datas = null;
    private Context context;
    private PreferencesUtil preferencesUtil;
    /**
     * Parsed in the constructor with the same two-step preferences lookup as the gift list; the
     * click handler overwrites it with a fresh read.
     */
    Login_user user;
        public H5GameAdapter(Context context, List<H5_XYX> datas) {
        this.context=context;
        if (datas == null) {
            this.datas = new ArrayList<H5_XYX>();
        } else {
            this.datas = datas;
        }
            preferencesUtil =new PreferencesUtil(context);
            String mobile =preferencesUtil.getString("mobile",null);
            String result =preferencesUtil.getString(mobile,null);
            user= JSON.parseObject(result,Login_user.class);
    }

    /**
     * Replaces the list without notifying; callers must call notifyDataSetChanged.
     */
    public void setDatas(List<H5_XYX> datas) {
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
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout attributes on the item's root are not applied as
            // layout params.
            view = View.inflate(context,
                    R.layout.activity_item_icon, null);
            holder.name = (TextView) view
                    .findViewById(R.id.name);
            holder.icon = (ImageView) view
                    .findViewById(R.id.icon);
            holder.icon_layout=(LinearLayout)view.findViewById(R.id.icon_layout);

            // Set only here, once per new view; it reads the position from its tag at click time
            // rather than capturing it, because the view is later rebound to other positions.
            holder.icon_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    // 行视图会被复用，位置从标签中读取
                    H5_XYX games=datas.get((Integer) v.getTag());
                    String mobile =preferencesUtil.getString("mobile",null);
                    String result =preferencesUtil.getString(mobile,null);
                    user= JSON.parseObject(result,Login_user.class);
                    // A user with no token is treated as logged out.
                    if(user!=null&&user.data.token!=null)
                    {
                        // For game id 5 and token abc, the URL ends in
                        // /game/entry/5/?session_id=abc.
                        String url="https://api.example/game/entry/"+games.getGame_id()+"/?session_id="+user.data.token;
                        intent.putExtra("url", url);
                        intent.putExtra("game_id",games.getGame_id());
                        intent.putExtra("icon",games.getIcon());
                        intent.putExtra("name",games.getGame_name());
                        context.startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(context,context.getResources().getString(R.string.qingxiandenglu),Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(context, LoginFrontActivity.class);
                        context.startActivity(intent1);
                    }


                }
            });

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        // Must run on every bind, for new and recycled views alike, because the listener takes the
        // item position from this tag.
        holder.icon_layout.setTag(position);
        H5_XYX bean = datas.get(position);
        holder.name.setText(bean.getGame_name());
        ImageLoader.getInstance().displayImage(bean.getIcon(),holder.icon, ImageOptionUtils.getNoCacheOption(R.drawable.icon));
        return view;
    }

    public class ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout icon_layout;

    }
}
