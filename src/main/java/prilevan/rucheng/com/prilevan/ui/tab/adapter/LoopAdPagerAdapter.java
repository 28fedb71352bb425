/*
 * Supplies the pages of a ViewPager image carousel, one page per Gifts item. Each page inflates a
 * square image layout and loads the item's news_img, joined to a fixed host prefix, into it.
 * Tapping a page opens MainDetailActivity with that item's id, full image URL, time, title and
 * description. getCount reads the list directly, so a list must be set through the two-argument
 * constructor or setImages before the pager asks for a count.
 */
package prilevan.rucheng.com.prilevan.ui.tab.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.ui.search.MainDetailActivity;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.List;

/**
 * 图片轮播Adapter
 */
public class LoopAdPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * The pager position indexes straight into this list, so page 0 shows the first Gifts item.
     */
    private List<Gifts> images;
    private PreferencesUtil preferencesUtil;
    private Login_user user;

    /**
     * Sets only the context; images stays null until setImages is called.
     */
    public LoopAdPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Also creates the PreferencesUtil that the page click handler reads the stored login from.
     */
    public LoopAdPagerAdapter(Context context, List<Gifts> images) {
        this.context = context;
        this.images = images;
        preferencesUtil = new PreferencesUtil(context);
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so a pager that is already
     * showing pages is not told about the change.
     */
    public void setImages(List<Gifts> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
		return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough to match a view to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view that instantiateItem added, so it can be cast and
        // removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.square_image_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.squareimg);
        // If anything in this block throws, such as a position past the end of the list, the
        // exception is dropped and the inflated view is returned without being added to the
        // container.
        try {
            String news_time = images.get(position).news_time;

            String loadUrl = images.get(position).news_img;

            // news_img holds a relative path; a value such as a/b.png is appended to the host
            // prefix to form the URL that gets loaded, using the options from getNoCacheOption
            // keyed on R.drawable.icon.
            ImageLoader.getInstance().displayImage("http://admin.portal.example/" + loadUrl, imageView,
                    ImageOptionUtils.getNoCacheOption(R.drawable.icon));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is final and captured per page, so each page's listener opens the
                    // item that the page was built for.
                    Gifts bean = images.get(position);
                    if (bean != null) {
                        Intent intent = new Intent(context, MainDetailActivity.class);

                        // Two-step lookup: the key mobile gives the saved phone number, and that
                        // number is in turn the key of the saved login JSON, which is parsed into
                        // Login_user.
                        String mobile = preferencesUtil.getString("mobile", null);
                        String ss = preferencesUtil.getString(mobile, null);
                        user = JSON.parseObject(ss, Login_user.class);

                        // Rebuilds the same full URL that the page loaded, so the detail screen
                        // gets an absolute image address.
                        String url = "http://admin.portal.example/" + images.get(position).news_img;
                        intent.putExtra("id", bean.id);
                        intent.putExtra("url", url);
                        intent.putExtra("time", bean.news_time);
                        intent.putExtra("name", bean.news_title);
                        intent.putExtra("desc", bean.news_desc);
                        context.startActivity(intent);
                    }
                }
            });

            container.addView(view);
        } catch (Exception e) {
        }
        return view;
    }
}
