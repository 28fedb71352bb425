/*
 * Adapter that supplies a fixed grid of share-target cells, each an icon and a label chosen only
 * by position; there is no backing data, so the grid depends only on the count and the position
 * switch.
 */
package prilevan.rucheng.com.prilevan.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;

public class GridViewShareBoxAdapter extends BaseAdapter{
	
	/**
	 * ctx is used both to inflate cells and to read label strings; setCtx changes it for cells
	 * created after the call.
	 */
	private Context ctx;
	private int textColor;
	
	public GridViewShareBoxAdapter(Context ctx, int textColor){
		this.ctx=ctx;
		this.textColor=textColor;
	}
	
	public void setCtx(Context ctx){
		this.ctx=ctx;
	}

	/**
	 * Four cells: getView is asked for positions 0 to 3, which map to WeChat, Moments, Weibo and
	 * QQ.
	 */
	@Override
	public int getCount() {
		return 4;
	}

	/**
	 * Cells are identified by position alone, so no item object or id is provided.
	 */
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
		// A new cell is inflated on every call instead of reusing convertView, then given 20px
		// side padding and centred horizontally.
		View view=View.inflate(ctx, R.layout.item_gridview_lens_gpu, null);
		
		ImageView iv_icon=(ImageView) view.findViewById(R.id.iv_icon);
		TextView tv_filter=(TextView) view.findViewById(R.id.tv_filter);
		view.setPadding(20, 0, 20, 0);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity=Gravity.CENTER_HORIZONTAL;
		view.setLayoutParams(lp);
		switch (position) {
		case 0:
			iv_icon.setImageResource(R.drawable.skyblue_logo_wechat_checked);
			tv_filter.setText(ctx.getResources().getString(R.string.weixin));
			break;
		case 1:
			iv_icon.setImageResource(R.drawable.skyblue_logo_wechatmoments_checked);
			tv_filter.setText(ctx.getResources().getString(R.string.pengyouquan));
			break;
		case 2:
			iv_icon.setImageResource(R.drawable.skyblue_logo_sinaweibo_checked);
			tv_filter.setText(ctx.getResources().getString(R.string.weibo));
			break;
		case 3:
			iv_icon.setImageResource(R.drawable.skyblue_logo_qq_checked);
			tv_filter.setText(ctx.getResources().getString(R.string.qq));
			break;
		case 4:
			iv_icon.setImageResource(R.drawable.skyblue_logo_facebook_checked);
			tv_filter.setText("Facebook");
			break;
		case 5:
			iv_icon.setImageResource(R.drawable.skyblue_logo_tumblr_checked);
			tv_filter.setText("Twitter");
			break;
		default:
			break;
		}
		return view;
	}

}
