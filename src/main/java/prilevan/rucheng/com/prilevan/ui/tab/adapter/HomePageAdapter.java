/*
 * Builds the home list, where each type 0 row holds a title and a nested CustomListView backed by
 * its own GifAdapter. The nested adapter is created once per inflated row and kept in the holder.
 * Each bind hands it the row's carousel gifts and tells it to redraw, because GifAdapter.setDatas
 * does not notify.
 */
package prilevan.rucheng.com.prilevan.ui.tab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.ui.tab.bean.HomePageEntity;
import prilevan.rucheng.com.prilevan.ui.widget.CustomListView;

import java.util.List;

public class HomePageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Stays null when the one-argument constructor is used; getCount reads its size, so
     * setHomeDatas must be called before the list queries the adapter.
     */
    private List<HomePageEntity> homeDatas;

    public void setHomeDatas(List<HomePageEntity> homeDatas) {
        this.homeDatas = homeDatas;
    }

    public HomePageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public HomePageAdapter(Context context, List<HomePageEntity> homeDatas) {
        super();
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
        return homeDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the row id.
        return position;
    }


    /**
     * The entity's type picks the row layout; getView builds and binds type 0, and ListView needs
     * the value within 0 to 4.
     */
    @Override
    public int getItemViewType(int position) {
        return homeDatas.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder5 holder5=null;
        int type = getItemViewType(position);

        if (convertView == null) {

            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.listview_item, parent, false);
                    holder5 = new ViewHolder5();
                    holder5.titleView=(TextView)convertView.findViewById(R.id.titleTv);
                    holder5.lv_data=(CustomListView)convertView.findViewById(R.id.lv_data);
                    // Starts with null, which GifAdapter turns into an empty list until the bind
                    // below supplies data.
                    holder5.gifAdapter =new GifAdapter(context,null);
                    holder5.lv_data.setAdapter(holder5.gifAdapter);
                    convertView.setTag(holder5);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holder5 = (ViewHolder5) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case 0:
                holder5.titleView.setText(context.getString(R.string.hot_gif));
               // Replacing the nested data and then notifying is what makes a recycled row show
               // the gifts of its new position.
               holder5.gifAdapter.setDatas(homeDatas.get(position).carousel.gifts);
                holder5.gifAdapter.notifyDataSetChanged();
                break;


        }

        return convertView;
    }


    /**
     * Holder for a type 0 row; keeping the GifAdapter here lets a recycled row reuse it instead of
     * building a new adapter.
     */
    class ViewHolder5 {
        TextView titleView;
        CustomListView lv_data;
        GifAdapter gifAdapter;

    }

}
