/*
 * Backs a list widget with a list of Categories beans, showing each bean's name and picking a
 * bundled icon by comparing that name against eleven fixed labels. Rows are inflated once and then
 * recycled through a ViewHolder2 stored as the view's tag, so getView only rebinds the text and
 * icon. The caller owns the list: setHomeDatas swaps the reference, and the widget picks up the
 * new rows only after notifyDataSetChanged is called on the adapter.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Category_Game.Categories;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;

import java.util.List;

public class CategoriesAdapter extends BaseAdapter {

    /**
     * getCount and getView read this on every layout pass, so it must be non-null before the
     * adapter is attached or getCount throws.
     */
    private List<Categories> homeDatas;
    private LayoutInflater inflater;
    private Context context;


    /**
     * Replaces only the reference and notifies no observers, so the view refreshes only once
     * notifyDataSetChanged is called.
     */
    public void setHomeDatas(List<Categories> homeDatas) {
        this.homeDatas = homeDatas;
    }

    public CategoriesAdapter(Context context, List<Categories> homeDatas) {
        this.context = context;
        this.homeDatas = homeDatas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return homeDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder2;
        // A null convertView means no recycled row is free. The row is inflated without attaching
        // to parent, because the list attaches it itself, and the two child lookups are cached in
        // a holder set as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_classification, parent, false);
            holder2 = new ViewHolder2();
            holder2.name = (TextView) convertView.findViewById(R.id.activity_classification_title);
            holder2.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder2);

        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        // getName must not return null, since every branch below calls equals on it.
        Categories bean = homeDatas.get(position);
        holder2.name.setText(bean.getName());
        // Names must match exactly. For example, a bean named 项目公示 gets plant11 while 我要投诉 gets
        // plant10. The URI passed is null, so the image shown comes from the options
        // ImageOptionUtils builds around the drawable.
        if (bean.getName().equals("帮扶纪实")) {
            ImageLoader.getInstance().displayImage(null, holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.plant1));
        }else if (bean.getName().equals("帮扶签到")) {
            ImageLoader.getInstance().displayImage(null, holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.plant2));
        } else if (bean.getName().equals("贫困档案")) {
            ImageLoader.getInstance().displayImage(null, holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.plant3));
        } else if (bean.getName().equals("十大工程")) {
            ImageLoader.getInstance().displayImage(null, holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.plant4));
        } else if (bean.getName().equals("基础设施扶贫")) {
            ImageLoader.getInstance().displayImage(null, holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.plant5));
        } else if (bean.getName().equals("通讯录")) {
            ImageLoader.getInstance().displayImage(null, holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.plant6));
        } else if (bean.getName().equals("数据统计")) {
            ImageLoader.getInstance().displayImage(null, holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.plant7));
        } else if (bean.getName().equals("互联网监督")) {
            ImageLoader.getInstance().displayImage(null, holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.plant8));
        } else if (bean.getName().equals("政策发布")) {
            ImageLoader.getInstance().displayImage(null, holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.plant9));
        } else if (bean.getName().equals("项目公示")) {
            ImageLoader.getInstance().displayImage(null, holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.plant11));
        }else if (bean.getName().equals("我要投诉")) {
            ImageLoader.getInstance().displayImage(null, holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.plant10));
        } else {
            // Rows are recycled, so without this clearing an unmatched name would keep the icon of
            // whatever row last used this view.
            holder2.icon.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Holds the views found once at inflation, so rebinding a recycled row skips findViewById.
     */
    class ViewHolder2 {
        TextView name;
        ImageView icon;


    }
}
