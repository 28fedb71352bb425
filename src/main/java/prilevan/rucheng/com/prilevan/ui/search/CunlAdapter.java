/*
 * Grid adapter that shows each category entry's name and sends a tap to a screen chosen by the
 * type mode. The list comes from the constructor or from setSpecial_list. getView reuses cells
 * through ViewHolder and sets, on every bind, a click listener that captures the entry at that
 * position. The constructor also loads the saved user record from preferences, keyed by the stored
 * mobile number. Its handler shows a toast on message 0 and refreshes the grid.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class CunlAdapter extends BaseAdapter {
    private final String TAG = "SpecialAdapter";

    private Context mContext;
    private List<City_Categories.City> special_list;
    /**
     * In this mode the target screen depends on the entry's numeric type field, as decided in the
     * click handler.
     */
    public static final int TYPE_CUN_PIN_KUN = 1;
    /**
     * The default is TYPE_NORMAL, so without setType a tap opens another CunActivity one
     * level down. CunActivity sets TYPE_WEBGAME, which takes the last branch in the click handler.
     */
    private int type = TYPE_NORMAL;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Any mode other than TYPE_NORMAL or TYPE_CUN_PIN_KUN, this one included, opens
     * CityDetailActivity.
     */
    public static final int TYPE_WEBGAME = 2;

    public CunlAdapter(Context context, List<City_Categories.City> list) {
        mContext = context;
        special_list = list;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (special_list == null) {
            special_list = new ArrayList<>();
        }
        preferencesUtil = new PreferencesUtil(mContext);
        // The lookup takes two steps: the "mobile" key gives a phone number, and that number is
        // itself the key of the stored user JSON.
        String mobile = preferencesUtil.getString("mobile", null);
        String json = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(json, Login_user.class);
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the grid to redraw.
     */
    public void setSpecial_list(List<City_Categories.City> special_list) {
        this.special_list = special_list;
    }

    public boolean hasNext = false;
    public String cityId = null;
    private PreferencesUtil preferencesUtil;


    @Override
    public int getCount() {
        return special_list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the entry.
        return position;
    }

    Login_user user;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.cun_item, null);
            vh.special_name = (TextView) convertView
                    .findViewById(R.id.special_title);
            vh.special_categories = (TextView) convertView
                    .findViewById(R.id.special_categories);
            vh.special_count = (TextView) convertView
                    .findViewById(R.id.special_count);
            vh.ly = (RelativeLayout) convertView.findViewById(R.id.ly);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The entry is captured as final for this bind, and the listener is set again each time a
        // recycled cell is rebound, so a tap always acts on the entry now shown.
        final City_Categories.City games = special_list.get(position);
        vh.special_name.setText(special_list.get(position).name);

        vh.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes one level down: a new CunActivity receives this entry's id as its parent
                // id.
                if(type==TYPE_NORMAL) {
                    Intent i = new Intent(mContext, CunActivity.class);
                    i.putExtra("id", games.id);
                    i.putExtra("title", games.name);
                    mContext.startActivity(i);
                }else if(type==TYPE_CUN_PIN_KUN){
                    // type is parsed as an int. Below 5 opens ZhenActivity with the id under
                    // "cityid", and 5 or more opens GongGe4_2Activity with the id under "id". For
                    // example, "3" goes to ZhenActivity and "5" goes to GongGe4_2Activity.
                    if(Integer.parseInt(games.type)<5){
                        Intent intent = new Intent(mContext,ZhenActivity.class);
                        intent.putExtra("cityid",games.id);
                        intent.putExtra("title",games.name);
                        mContext.startActivity(intent);
                    }else{
                        Intent i = new Intent(mContext, GongGe4_2Activity.class);
                        i.putExtra("id", games.id);
                        i.putExtra("title", games.name);
                        mContext.startActivity(i);
                    }
                }else{
                    // CityDetailActivity gets the entry name under "city" as well as its id.
                    Intent i = new Intent(mContext, CityDetailActivity.class);
                    i.putExtra("city",games.name);
                    i.putExtra("id",games.id);
                    mContext.startActivity(i);
                }
            }
        });
        return convertView;
    }

    static final class ViewHolder {
        TextView special_name;
        TextView special_categories;
        TextView special_count;
        RelativeLayout ly;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.linquchenggong), Toast.LENGTH_SHORT).show();
                    CunlAdapter.this.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * The value 0 is the default mode for a new adapter.
     */
    public static final int TYPE_NORMAL = 0;
}
