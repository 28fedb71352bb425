/*
 * Shows a list of InfoUser family members and opens a detail screen when a row is tapped. The
 * constructor and setDatas both load the logged-in user from preferences. The stored "mobile"
 * value is the key under which a JSON string is saved, and fastjson parses that string into
 * Login_user. getView builds and reuses rows by view type. It fills each row with the member's
 * name, an avatar chosen by sex, a relation label and an age taken from cardid, then passes the
 * tapped InfoUser to FamilyDetailActivity as an Intent extra. A Handler shows a toast and redraws
 * the list when it receives message 0.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.NoPreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FamilyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<InfoUser> primes = null;
    private final String TAG = "PrimeAdapter";

    private PreferencesUtil preferencesUtil;
    private NoPreferencesUtil NopreferencesUtil;
    private Login_user user;

    public String title = "";

    /**
     * A null list is replaced by an empty ArrayList, so getCount starts at 0. A non-null list is
     * kept by reference, so later changes to it by the caller show up in this adapter.
     */
    public FamilyAdapter(Context context, List<InfoUser> primes) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        if (primes == null) {
            this.primes = new ArrayList<InfoUser>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);
        NopreferencesUtil = new NoPreferencesUtil(context);
        // This is a two-step lookup: "mobile" gives the key, and the value under that key is the
        // user JSON. If no mobile is saved, user stays null.
        String mobile = preferencesUtil
                .getString("mobile", null);
        if (mobile != null) {
            String json2 = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json2, Login_user.class);
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * adapter, so the adapter must be built on the main thread for the toast and refresh to run
     * there. Only what == 0 does anything; every other value is ignored.
     */
    Handler handler = new Handler() {// handler处理消息


        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context,
                            context.getString(R.string.linquchenggong), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The new list is stored as is, with no copy and no notifyDataSetChanged, so the caller must
     * refresh the view itself. Unlike the constructor, null is kept here; getCount then reports 0,
     * but getItem and getView would fail on it. The user is read again in the same way as in the
     * constructor.
     */
    public void setDatas(List<InfoUser> primes) {
        this.primes = primes;
        String mobile = preferencesUtil
                .getString("mobile", null);
        if (mobile != null) {
            String json2 = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json2, Login_user.class);
        }
    }

    @Override
    public int getCount() {
        return (primes == null) ? 0 : primes.size();
    }

    @Override
    public Object getItem(int position) {
        return primes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // The view type comes from each item's type field. ListView expects a value from 0 to
        // getViewTypeCount() - 1, which here means 0 through 4.
        return primes.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }


    /**
     * Only type 0 is inflated and bound. A new row stores its ViewHolder in the view's tag, and a
     * recycled row gets it back from there. Because getItemViewType keeps types apart, ListView
     * only passes a type-0 view back for a type-0 row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.family_item, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    holder.desc = (TextView) convertView.findViewById(R.id.desc);
                    holder.descTv = (TextView) convertView.findViewById(R.id.descTv);
                    holder.item_ly = (RelativeLayout) convertView.findViewById(R.id.item_ly);
                    holder.arrIv = (ImageView) convertView.findViewById(R.id.arrIv);

                    // The arrow is made visible only when the row is created. Nothing in the
                    // binding hides it again, so it stays visible on reuse.
                    holder.arrIv.setVisibility(View.VISIBLE);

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
        final InfoUser bean = primes.get(position);

        switch (type) {
            case 0:
                holder.name.setText(bean.basic.name);
                // Sex may be the code "1" or the character 男. The first row (position 0) gets the
                // blue label background and later rows get green. The codes "2" or 女 get pink. For
                // any other value neither branch runs, so the icon and label background keep
                // whatever the reused view already had.
                if ("1".equals(bean.basic.sex)||"男".equals(bean.basic.sex)) {
                    if (position==0){
                        holder.descTv.setBackgroundResource(R.drawable.blue_color);
                    }else{
                        holder.descTv.setBackgroundResource(R.drawable.green_cor_s);
                    }
                    // The member's icon path is appended to a fixed base URL. The sex-specific
                    // placeholder from getNoCacheOption is shown while the image loads or if it
                    // cannot be loaded.
                    ImageLoader.getInstance().displayImage("http://images.example" + bean.basic.icon, holder.icon,
                            ImageOptionUtils.getNoCacheOption(R.drawable.personal_man));
                } else if ("2".equals(bean.basic.sex)||"女".equals(bean.basic.sex)) {
                    ImageLoader.getInstance().displayImage("http://images.example" + bean.basic.icon, holder.icon,
                            ImageOptionUtils.getNoCacheOption(R.drawable.personal_women));
                    holder.descTv.setBackgroundResource(R.drawable.pink_color);
                }

                // The relation code becomes a label through a prefixed key; for example, relation
                // "3" reads "rel_3". An unknown code gives "", which leaves the label blank.
                holder.descTv.setText(NopreferencesUtil.getString("rel_" + bean.basic.relation, ""));

                int age = 0;
                // Characters 6–9 of cardid are read as a year and subtracted from this year.
                // cardid must have at least 10 characters with digits there, or
                // substring/parseInt throws.
                if(!StringUtil.isEmpty(bean.basic.cardid)) {
                    String ageStr = bean.basic.cardid.substring(6, 10);
                    if(!StringUtil.isEmpty(ageStr)) {
                        age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(ageStr);
                    }
                }

                // An age of 0 means no cardid was given, and the field is hidden. INVISIBLE keeps
                // the field's space, so the row layout does not shift. A year equal to the current
                // year also gives 0 and is hidden in the same way.
                if (age != 0) {
                    holder.desc.setText(age + "");
                    holder.desc.setVisibility(View.VISIBLE);
                } else {
                    holder.desc.setVisibility(View.INVISIBLE);
                }

                // The listener is set again on every bind, so a reused row opens the bean at its
                // current position, not the one it first showed. The detail screen reads this
                // extra with getSerializableExtra, so InfoUser must be Serializable.
                holder.item_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(context,FamilyDetailActivity.class);
                        i.putExtra("user",bean);
                        context.startActivity(i);

                    }
                });

                break;
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        TextView desc;
        ImageView icon;
        TextView name;
        TextView descTv;
        RelativeLayout item_ly;
        ImageView arrIv;
    }

}
