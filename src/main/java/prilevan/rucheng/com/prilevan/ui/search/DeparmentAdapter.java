/*
 * List adapter that shows the name of each Government entry. Each entry's layoutType selects the
 * row view type, and getViewTypeCount reserves five types. getView builds, reuses and fills rows
 * for type 0 from depart_item through a ViewHolder. The constructor and setDatas both reload the
 * saved user record from preferences when a mobile number is stored. Its handler shows a toast on
 * message 0 and refreshes the list.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class DeparmentAdapter extends BaseAdapter {
    private final String TAG = "PrimeAdapter";

    private Context context;
    private LayoutInflater inflater;
    private List<Government> primes = null;

    public DeparmentAdapter(Context context, List<Government> primes) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        // A null list becomes an empty one so that the adapter starts with no rows.
        if (primes == null) {
            this.primes = new ArrayList<>();
        } else {
            this.primes = primes;
        }
        preferencesUtil = new PreferencesUtil(context);
        String mobile = preferencesUtil.getString("mobile", null);
        // With no stored number, user stays null and no lookup is made.
        if (mobile != null) {
            String json = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json, Login_user.class);
        }
    }

    /**
     * Accepts null, which getCount treats as zero rows. It does not redraw, so the caller must
     * call notifyDataSetChanged.
     */
    public void setDatas(List<Government> primes) {
        this.primes = primes;
        String mobile = preferencesUtil.getString("mobile", null);
        if (mobile != null) {
            String json = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(json, Login_user.class);
        }
    }

    private PreferencesUtil preferencesUtil;

    @Override
    public int getCount() {
        // The null check covers a null list passed to setDatas.
        return primes == null ? 0 : primes.size();
    }

    @Override
    public Object getItem(int position) {
        return primes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, and the ListView passes this as the id argument of item clicks.
        return 0;
    }

    Login_user user;

    @Override
    public int getItemViewType(int position) {

        // layoutType must lie in 0 to 4, since getViewTypeCount returns 5 and the list's recycler
        // indexes its view pools by this value.
        return primes.get(position).layoutType;
    }


    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        // Creating, reusing and binding a row are all switched on the same type, so a recycled
        // view's tag matches the holder that type expects.
        if (convertView == null) {
            switch (type) {

                case 0:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.depart_item, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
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
        Government bean = primes.get(position);
        switch (type) {

            case 0:
                holder.name.setText(bean.name);
                break;
        }

        return convertView;
    }
    /**
     * Message 0 shows the success toast and redraws every row.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, context.getString(R.string.linquchenggong), Toast.LENGTH_SHORT).show();
                    DeparmentAdapter.this.notifyDataSetChanged();
                    break;
            }
        }
    };

    public class ViewHolder {
        TextView name;


    }
}
