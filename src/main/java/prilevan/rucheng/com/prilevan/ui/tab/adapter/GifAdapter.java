/*
 * Binds a list of Gifts into one of four row layouts chosen by each item's layoutType: news-style
 * gift rows that open a detail screen, two code rows whose copy button puts the gift code on the
 * clipboard, and claim rows whose button asks the server for a code. The logged-in user is read
 * from PreferencesUtil in two steps: the stored "mobile" value is the key under which the user
 * JSON lives. That user is reloaded in the constructor, in setDatas and again inside click
 * handlers. A successful claim marks the item, stores a per-user, per-gift boolean in preferences
 * and posts message 0 to the handler, which shows a toast and redraws the list.
 */
package prilevan.rucheng.com.prilevan.ui.tab.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.GiftCode;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.ui.search.MainDetailActivity;
import prilevan.rucheng.com.prilevan.ui.tab.LoginFrontActivity;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class GifAdapter extends BaseAdapter {
    private final String TAG = "PrimeAdapter";
    private LayoutInflater inflater;
    /**
     * Backing list; the constructor never leaves it null, but setDatas stores whatever it is
     * given, and getCount returns 0 for null.
     */
    private List<Gifts> primes = null;
    /**
     * Cached user parsed from preferences, null when no mobile is stored; type 3 rows use it only
     * to pick the button label, while the claim click parses its own fresh copy.
     */
    private Login_user user;
    private Context context;
    private PreferencesUtil preferencesUtil;


   //领取成功后提示并刷新列表
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context,context.getString(R.string.linquchenggong),Toast.LENGTH_SHORT).show();
                    // Redraws the rows so the claimed item, whose getType is already 1, now shows
                    // the claimed label.
                    notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * A null list is replaced by an empty ArrayList, so the list field is non-null once
     * construction finishes.
     */
    public GifAdapter(Context context, List<Gifts> primes) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        if (primes == null) {
            this.primes = new ArrayList<Gifts>();
        } else {
            this.primes = primes;
        }
        preferencesUtil =new PreferencesUtil(context);
        // Two-step lookup: the "mobile" entry names the preferences key that holds the user's
        // JSON; with no mobile stored, the user stays null.
        String mobile =preferencesUtil.getString("mobile",null);
        if (mobile != null) {
            String result = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(result, Login_user.class);
        }
    }

    /**
     * Stores the given list as is, without copying it or replacing null, and reloads the user so
     * labels follow a login change; it does not call notifyDataSetChanged, so the caller must.
     */
    public void setDatas(List<Gifts> primes) {
        this.primes = primes;
        String mobile =preferencesUtil.getString("mobile",null);
        if (mobile != null) {
            String result = preferencesUtil.getString(mobile, null);
            user = JSON.parseObject(result, Login_user.class);
        }
    }

    @Override
    public int getCount() {
        return primes == null ? 0 : primes.size();
    }

    @Override
    public Object getItem(int position) {
        return primes.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * The item's layoutType selects the layout; ListView needs it in the range 0 to
     * getViewTypeCount()-1, that is 0 to 4, and getView binds types 0 to 3.
     */
    @Override
    public int getItemViewType(int position) {
        return primes.get(position).layoutType;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the row's type is filled; the others stay null and are not
        // used in that call.
        ViewHolder holder = null;
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        int type = getItemViewType(position);
        // A new view is inflated for its type and its holder is stored as the tag; ListView only
        // hands back a convertView of the same view type, so the tag cast in the else branch
        // matches.
        if (convertView == null) {

            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.activity_item_gift, parent, false);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.persizeTv = (TextView) convertView.findViewById(R.id.persizeTv);
                    holder.item_ly=(RelativeLayout)convertView.findViewById(R.id.item_ly);
                    holder.gift_bag = (LinearLayout) convertView.findViewById(R.id.gift_bag);
                    holder.getGift = (TextView) convertView.findViewById(R.id.getGift);
                    holder.contentTv=(TextView)convertView.findViewById(R.id.contentTv);
                    holder.timeTv=(TextView)convertView.findViewById(R.id.timeTv);

                    convertView.setTag(holder);
                    break;
                case 1:

                    convertView = inflater.inflate(R.layout.activity_itme_gift, parent, false);
                    holder1 = new ViewHolder1();
                    holder1.name = (TextView) convertView.findViewById(R.id.name);
                    holder1.icon=(ImageView)convertView.findViewById(R.id.icon);
                    holder1.copyBtn=(TextView)convertView.findViewById(R.id.copyBtn);
                    holder1.codeEdt=(EditText)convertView.findViewById(R.id.codeEdt);
                    holder1.dateTv=(TextView)convertView.findViewById(R.id.dateTv);
                    holder1.copyBtn=(TextView)convertView.findViewById(R.id.copyBtn);
                    convertView.setTag(holder1);
                    break;

                case 2:

                    convertView = inflater.inflate(R.layout.activity_item_gift_small, parent, false);
                    holder2 = new ViewHolder2();
                    holder2.name = (TextView) convertView.findViewById(R.id.name);
                    holder2.icon=(ImageView)convertView.findViewById(R.id.icon);
                    holder2.copyBtn=(TextView)convertView.findViewById(R.id.copyBtn);
                    holder2.codeEdt=(EditText)convertView.findViewById(R.id.codeEdt);
                    holder2.dateTv=(TextView)convertView.findViewById(R.id.dateTv);
                    holder2.copyBtn=(TextView)convertView.findViewById(R.id.copyBtn);
                    convertView.setTag(holder2);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.gift_item_small, parent, false);
                    holder3 = new ViewHolder3();
                    holder3.name = (TextView) convertView.findViewById(R.id.name);
                    holder3.icon=(ImageView)convertView.findViewById(R.id.game_gift_img);
                    holder3.descTv=(TextView)convertView.findViewById(R.id.description);
                    holder3.getGift=(TextView)convertView.findViewById(R.id.getGift);
                    convertView.setTag(holder3);
                    break;

            }
        } else {
            switch (type) {
                case 0:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case 1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case 2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;

                case 3:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;

            }
        }
        // Listeners below capture this bean and position as final, so each click refers to the
        // item bound in this call.
        final Gifts bean = primes.get(position);
        switch (type) {
            case 0:
                // A getType of 1 means claimed; any other value shows the yilingqulibao label.
                if(bean.getType==1)
                {
                    holder.getGift.setText(context.getResources().getString(R.string.yilingqu));
                }
                else
                {
                    holder.getGift.setText(context.getResources().getString(R.string.yilingqulibao));
                }

                holder.name.setText(bean.news_title);
                // Shows the remaining share of left over total, computed by
                // StringUtil.getPercentSize and formatted by format2; the leading empty string
                // turns the result into text.
                holder.persizeTv.setText(""+ StringUtil.format2(StringUtil.getPercentSize(bean.left,bean.total)));
                holder.contentTv.setText(bean.news_desc);
                holder.timeTv.setText(bean.news_time);
                // A new listener is attached on every bind and replaces the previous one, so a
                // recycled row never opens the item it showed before.
                holder.item_ly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,MainDetailActivity.class);
                        // Re-reads the user into the shared field; the intent built below does not
                        // use it.
                        String mobile =preferencesUtil.getString("mobile",null);
                        String result =preferencesUtil.getString(mobile,null);
                        user= JSON.parseObject(result,Login_user.class);
                        // news_img is treated as a path appended to a fixed host to form the image
                        // URL passed to the detail screen.
                        String url="http://admin.example"+bean.news_img;
                        intent.putExtra("id",bean.id);
                        intent.putExtra("url",url);
                        intent.putExtra("time",bean.news_time);
                        intent.putExtra("name",bean.news_title);
                        intent.putExtra("desc",bean.news_desc);
                        context.startActivity(intent);
                    }
                });

                break;
            case 1:
                holder1.name.setText(bean.name);
                ImageLoader.getInstance().displayImage(bean.icon,holder1.icon, ImageOptionUtils.getNoCacheOption(R.drawable.icon));
                holder1.codeEdt.setText(bean.gift_code);
                holder1.dateTv.setText(bean.expire);
                // Copy of the holder for the anonymous listener, which can only capture
                // effectively final locals.
                final ViewHolder1 finalHolder = holder1;
                holder1.copyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies what the EditText shows at click time, upper-cased, rather than
                        // the bean's gift_code, so any edit made in the field is what lands on the
                        // clipboard.
                        ClipData  myClip = ClipData.newPlainText("text",finalHolder.codeEdt.getText().toString().toUpperCase());
                        myClipboard.setPrimaryClip(myClip);
                        Toast.makeText(context.getApplicationContext(),R.string.copyok,Toast.LENGTH_SHORT).show();

                    }

                });


                break;

            // Same binding and copy behaviour as type 1, only with the activity_item_gift_small
            // layout.
            case 2:
                holder2.name.setText(bean.name);
                ImageLoader.getInstance().displayImage(bean.icon,holder2.icon, ImageOptionUtils.getNoCacheOption(R.drawable.icon));
                holder2.codeEdt.setText(bean.gift_code);
                holder2.dateTv.setText(bean.expire);
                final ViewHolder2 finalHolder2 = holder2;
                holder2.copyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData  myClip = ClipData.newPlainText("text",finalHolder2.codeEdt.getText().toString().toUpperCase());
                        myClipboard.setPrimaryClip(myClip);
                        Toast.makeText(context.getApplicationContext(),R.string.copyok,Toast.LENGTH_SHORT).show();

                    }

                });


                break;
            case 3:
                // Default label from the in-memory getType; the block below overrides it when a
                // user is known.
                if(bean.getType==1)
                {
                    holder3.getGift.setText(context.getResources().getString(R.string.yilingqu));
                }
                else
                {
                    holder3.getGift.setText(context.getResources().getString(R.string.lingqu));
                }
                if(user!=null)
                {
                    // Per-user claim flag: the key is the user id string followed directly by the
                    // gift id string, so user "12" and gift "7" give key "127"; a missing key
                    // reads as false.
                    boolean hasGet =preferencesUtil.getBoolean(user.data.id+bean.id,false);

                    Log.d("gift","user!=null   "+user.data.id+bean.id+"--------"+hasGet );
                    if(hasGet)
                    {

                        holder3.getGift.setText(context.getResources().getString(R.string.yilingqu));

                    }
                    else
                    {
                        holder3.getGift.setText(context.getResources().getString(R.string.lingqu));
                    }
                }

                holder3.name.setText(bean.name);
                ImageLoader.getInstance().displayImage(bean.icon,holder3.icon, ImageOptionUtils.getNoCacheOption(R.drawable.icon));
                holder3.descTv.setText(bean.description);
                // Claim button: checks login, then the stored flag, and only then sends the
                // request.
                holder3.getGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-reads the item by position and keeps the index for the callback,
                        // which writes back to primes at that index after the request returns.
                        final Gifts bean=primes.get(position);
                        final int index=position;

                        // The user is parsed again here, shadowing the field, so a login made
                        // after the row was bound is seen on click; a user without a token counts
                        // as logged out.
                        String mobile =preferencesUtil.getString("mobile",null);
                        String result =preferencesUtil.getString(mobile,null);
                        final Login_user user= JSON.parseObject(result,Login_user.class);

                        if(user!=null&&user.data.token!=null)
                        {
                            // A stored flag stops a second request, and only a toast is shown.
                            boolean hasGet =preferencesUtil.getBoolean(user.data.id+bean.id,false);

                            if(hasGet)
                            {
                                Toast.makeText(context,context.getResources().getString(R.string.yilingqu),Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // Both ids go through Integer.parseInt, so they must be numeric
                                // strings or a NumberFormatException leaves the click handler; the
                                // token and two fixed strings complete the request.
                                ApiUtils.PostGift(new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Log.d("gift", result);
                                        GiftCode giftCode = JSON.parseObject(result, GiftCode.class);
                                        // Only a response with a non-null gift_code counts as
                                        // success; a null parse result or a missing code leaves
                                        // the row unchanged and shows nothing.
                                        if (giftCode != null && giftCode.gift_code != null) {

                                            // Marks the item, saves the flag under the same key
                                            // the label check reads, then lets the handler toast
                                            // and redraw; because the flag is in preferences, the
                                            // claimed state survives a reload of the list.
                                            primes.get(index).getType = 1;
                                            preferencesUtil.setBoolean(user.data.id+bean.id,true);
                                            handler.sendEmptyMessage(0);
                                        }
                                    }


                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        // Acts only on HTTP errors whose body parses into an
                                        // ErrorEntity with code INVALID_USER: it shows the server
                                        // message and posts a BusEvent for subscribers; any other
                                        // failure, and cancellation, is dropped without feedback.
                                        if (ex instanceof HttpException) {
                                            HttpException httpEx = (HttpException) ex;
                                            String errorResult = httpEx.getResult();
                                            ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                                            if(bean!=null&&bean.error.getErr_code().equals("INVALID_USER"))
                                            {
                                                Toast.makeText(context, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                                                BusEvent bus = new BusEvent("INVALID_USER");
                                                EventBus.getDefault().post(bus);
                                            }


                                        }


                                    }

                                    @Override
                                    public void onCancelled(Callback.CancelledException cex) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                },Integer.parseInt(bean.id), Integer.parseInt(user.data.id), user.data.token, "DemoGame", "1");
                            }

                        }
                        else
                        {
                            // With no stored user or token, shows the qingxiandenglu message and
                            // opens LoginFrontActivity instead of sending a request.
                            Toast.makeText(context,context.getResources().getString(R.string.qingxiandenglu),Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, LoginFrontActivity.class);
                            context.startActivity(intent);

                        }


                    }

                });

                break;


        }

        return convertView;
    }

    /**
     * Views of a type 0 row, kept in the row's tag so findViewById runs once per inflated view.
     */
    public class ViewHolder {
        RelativeLayout item_ly;
        TextView name;
        TextView persizeTv;
        LinearLayout gift_bag;
        TextView  getGift;
        TextView contentTv;
        TextView timeTv;

    }

    /**
     * Views of a type 1 row; codeEdt is the text source for the copy button.
     */
    class ViewHolder1 {
        TextView name;
        ImageView icon;
        TextView dateTv;
        EditText codeEdt;
        TextView copyBtn;

    }

    /**
     * Same fields as ViewHolder1, filled from the activity_item_gift_small layout for type 2.
     */
    class ViewHolder2 {
        TextView name;
        ImageView icon;
        TextView dateTv;
        EditText codeEdt;
        TextView copyBtn;

    }

    /**
     * Views of a type 3 claim row; icon comes from the game_gift_img id and descTv from the
     * description id.
     */
    class ViewHolder3 {
        TextView name;
        ImageView icon;
        TextView descTv;
        TextView getGift;

    }

}
