/*
 * Drives a text header and footer from touch and scroll events and calls the listener's onRefresh
 * or onLoadMore. A drag that starts with the header row visible shows pull text, and a release
 * past pullDistance starts a refresh. A footer tap, or scrolling that stops with the last row
 * visible, starts a load. The refreshing and loading flags block repeats until stopRefresh clears
 * both, so the caller must call it after either one finishes.
 */
package prilevan.rucheng.com.prilevan.ui.widget.xrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.utils.DensityUtil;

/**
 * A ListView with a header that refreshes when pulled down from the top, and a footer that
 * loads more when tapped or scrolled to.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private TextView header;
    private TextView footer;
    private IXListViewListener listener;
    private boolean pullRefresh = true;
    private boolean pullLoad = false;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;
    /**
     * 60dp in pixels; a pull must go past this to count.
     */
    private final int pullDistance;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = DensityUtil.dip2px(context, 60);
        header = row(context);
        header.setVisibility(GONE);
        footer = row(context);
        footer.setText("查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The header is a non-selectable list row at position 0; only its visibility changes.
        addHeaderView(header, null, false);
        // The list is its own scroll listener; a later setOnScrollListener would replace it and
        // stop loading on scroll.
        super.setOnScrollListener(this);
    }

    private static TextView row(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(context, 12);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the adapter, so it can be hidden and shown later.
        if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
        // pullLoad is false until enabled, so the footer starts hidden.
        footer.setVisibility(pullLoad ? VISIBLE : GONE);
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void stopRefresh() {
        refreshing = false;
        loading = false;
        header.setVisibility(GONE);
        footer.setText("查看更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Position 0 is the header, so this needs the list at its top.
                if (pullRefresh && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0) {
                    // At density 2 the threshold is 120px: a 150px drag shows the release text and
                    // an 80px drag shows the pull text.
                    boolean past = ev.getRawY() - downY > pullDistance;
                    header.setVisibility(ev.getRawY() > downY ? VISIBLE : GONE);
                    header.setText(past ? "松开刷新数据" : "下拉刷新");
                }
                break;
            // Every other action, including up, cancel and second-finger events, ends the drag.
            default:
                if (pullRefresh && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getRawY() - downY > pullDistance) {
                    startRefresh();
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                downY = -1;
                break;
        }
        // ListView still gets every event, so the list scrolls as usual during a pull.
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        header.setVisibility(VISIBLE);
        header.setText("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A tap and a scroll to the bottom cannot start a second load while one is running.
        if (!pullLoad || loading || refreshing) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so the last position is the footer row.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
