/*
 * ViewPager adapter that shows one zoomable PhotoView per MachineBitmap, loading each image from
 * its file path with Universal Image Loader. The list is held by reference, so getCount follows
 * the caller's list, and every page shares the one tap listener. itemView holds the page created
 * last until setPrimaryItem replaces it with the page on screen, which getPrimaryItem returns.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 功能描述:图片的适配器
 **/
public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    private View itemView;
    private PhotoViewAttacher.OnViewTapListener oneTapViewListener;
    private CopyOnWriteArrayList<MachineBitmap> copylist;
    /**
     * The file path of the entry just before the position created last, or of the first entry when
     * that position is 0.
     */
    private String tempPath;

    public String getTempPath() {
        return tempPath;
    }

    public CustomPagerAdapter(Context context, CopyOnWriteArrayList<MachineBitmap> mlist,
                              PhotoViewAttacher.OnViewTapListener listener) {
        mContext = context;
        mLayoutInflater =
                (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        copylist = mlist;
        oneTapViewListener = listener;

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        itemView = (View) object;
    }

    public View getPrimaryItem() {
        return itemView;
    }

    @Override
    public int getCount() {
        return copylist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the very view that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        itemView = mLayoutInflater.inflate(R.layout.gallery_image_item, container,
                false);
        PhotoView imageView =
                (PhotoView) itemView
                        .findViewById(R.id.id_index_gallery_item_image);
        imageView.setOnViewTapListener(oneTapViewListener);
        // For example, position 3 stores entry 2's path and position 0 stores entry 0's path.
        tempPath = copylist.get(position > 0 ? position - 1 : 0).getFilePath();
        ImageLoader.getInstance().displayImage(copylist.get(position).getFilePath(), imageView, ImageOptionUtils.getHeadImageOption());
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Nothing is cached, so a page that is visited again is inflated and its image loaded
        // again.
        container.removeView((View) object);
    }

}
