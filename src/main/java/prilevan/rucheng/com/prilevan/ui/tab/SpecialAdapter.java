/*
 * Binds a list of City_Categories.City entries into reusable list rows that show only the entry's
 * name, and starts a different activity when a row is tapped. The constructor swaps a null list
 * for an empty one. It also loads the logged-in user in two steps: it reads the value stored under
 * "mobile", then uses that value as the key of a JSON record and parses it into Login_user.
 * getView builds or recycles each row and attaches a fresh click listener. That listener reads the
 * adapter's current type at tap time.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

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

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.ui.search.CityDetailActivity;
import prilevan.rucheng.com.prilevan.ui.search.City_Categories;
import prilevan.rucheng.com.prilevan.ui.search.CunActivity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe4_2Activity;
import prilevan.rucheng.com.prilevan.ui.search.ZhenActivity;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists City_Categories.City rows. What a row tap opens depends on type, which defaults to
 * TYPE_NORMAL and is changed through setType.
 */
public class SpecialAdapter  extends BaseAdapter {
	/**
	 * TYPE_NORMAL opens CunActivity, and TYPE_CUN_PIN_KUN opens ZhenActivity or GongGe4_2Activity
	 * depending on the entry's own type. Any other value, including TYPE_WEBGAME, opens
	 * CityDetailActivity.
	 */
	public static final int TYPE_NORMAL=0;
	public static final int TYPE_CUN_PIN_KUN=1;
	public static final int TYPE_WEBGAME=2;
	private final String TAG="SpecialAdapter";
	private int type = TYPE_NORMAL;
	/**
	 * Click routing follows the new value at once, because listeners read this field when tapped.
	 * Hiding getPacket only happens on the next getView of each row.
	 */
	public void setType(int type) {
		this.type = type;
	}
	private Context mContext;
	private List<City_Categories.City> special_list;
    private PreferencesUtil preferencesUtil;
	Login_user user;

	/**
	 * Unlike the constructor, this does not replace null with an empty list, so pass a non-null
	 * list. Call notifyDataSetChanged afterwards to redraw.
	 */
	public void setSpecial_list(List<City_Categories.City> special_list) {
		this.special_list = special_list;
	}
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the adapter. A message with what 0 shows a toast and rebinds all rows; other codes are
	 * ignored.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					Toast.makeText(mContext,mContext.getResources().getString(R.string.linquchenggong),Toast.LENGTH_SHORT).show();
					notifyDataSetChanged();
					break;
			}
		};
	};
	public boolean hasNext = false;
	public String cityId = null;
	public SpecialAdapter(Context mContext,List<City_Categories.City> special_list) {
		this.mContext=mContext;
		this.special_list=special_list;
		if (this.special_list==null){
			this.special_list=new ArrayList<>();
		}
        preferencesUtil = new PreferencesUtil(mContext);
        String name = preferencesUtil.getString("mobile",null);
        String result = preferencesUtil.getString(name,null);
        user = JSON.parseObject(result, Login_user.class);
	}
	
	@Override
	public int getCount() {
		return special_list.size();
	}
	/**
	 * Returns the position itself, not the City; callers wanting the entry must index
	 * special_list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// Inflates and looks up child views only for a new row and keeps them in the row's tag. A
		// recycled row reuses the cached holder.
		ViewHolder holder=null;
		if (v==null) {
			holder=new ViewHolder();
			v=LayoutInflater.from(mContext).inflate(R.layout.activity_item_latest, null);
			holder.special_img=(ImageView) v.findViewById(R.id.special_icon);
			holder.special_name=(TextView) v.findViewById(R.id.special_title);
			holder.special_categories = (TextView) v.findViewById(R.id.special_categories);
			holder.special_count = (TextView) v.findViewById(R.id.special_count);
			holder.getPacket = (TextView) v.findViewById(R.id.getPacket);
			holder.startGame = (TextView) v.findViewById(R.id.startGame);
			holder.ly = (RelativeLayout) v.findViewById(R.id.ly);
			v.setTag(holder);
		}else {
			holder=(ViewHolder) v.getTag();
		}
		// Final so the listener created below keeps this row's entry. Because a new listener is
		// set on every bind, a recycled row always routes to the entry it currently shows.
		final City_Categories.City games=special_list.get(position);

		holder.special_name.setText(special_list.get(position).name);
		if(type == TYPE_CUN_PIN_KUN)
		holder.getPacket.setVisibility(View.GONE);
		holder.ly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(type == TYPE_NORMAL) {
					Intent i = new Intent(mContext, CunActivity.class);
					i.putExtra("id", games.id);
					i.putExtra("title", games.name);
					mContext.startActivity(i);
				}else if(type == TYPE_CUN_PIN_KUN){
					// games.type must be a numeric string, otherwise parseInt throws at tap time.
					// For example, "3" opens ZhenActivity with the id under "cityid", while "5" or
					// more opens GongGe4_2Activity with it under "id".
					if(Integer.parseInt(games.type)<5){
						Intent intent = new Intent(mContext,ZhenActivity.class);
						intent.putExtra("cityid",games.id);
						intent.putExtra("title",games.name);
						mContext.startActivity(intent);
					}else {//村
						Intent i=new Intent(mContext,GongGe4_2Activity.class);
						i.putExtra("id",games.id);
						i.putExtra("title",games.name);
						mContext.startActivity(i);
					}
			}else{
					// This screen receives the name under "city" rather than "title".
					Intent i =new Intent(mContext,CityDetailActivity.class);
					i.putExtra("city",games.name);
					i.putExtra("id",games.id);
					mContext.startActivity(i);
				}
			}
		});
		return v;
	}
	
	
	/**
	 * Holds the child views found once per inflated row, stored as that row's tag.
	 */
	static final class ViewHolder{
		ImageView special_img;
		TextView special_name;
		TextView special_count;
		TextView special_categories;
		TextView getPacket;
		TextView startGame;
		RelativeLayout ly;
	}
	
}
