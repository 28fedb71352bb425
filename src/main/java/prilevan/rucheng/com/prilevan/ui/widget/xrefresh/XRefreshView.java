/*
 * A vertical LinearLayout that puts its own text header first and expects the scrolling content as
 * the second child. onInterceptTouchEvent takes over a drag only when the content cannot scroll
 * further that way. onTouchEvent then updates the header, reports progress, and on release starts
 * a refresh or a load. While busy, no new drag is taken over until stopRefresh or stopLoadMore
 * runs.
 */
package prilevan.rucheng.com.prilevan.ui.widget.xrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.utils.DensityUtil;

/**
 * Wraps one scrolling view: dragged down while that view is at its top it refreshes, dragged
 * up while it is at its bottom it loads more.
 */
public class XRefreshView extends LinearLayout {
    private final TextView header;
    private final int pullDistance;
    private XRefreshViewListener listener;
    private boolean pullRefresh = true;
    private boolean pullLoad = true;
    /**
     * Set by a refresh or a load; either stop method clears it.
     */
    private boolean busy;
    private float downY = -1;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = DensityUtil.dip2px(context, 60);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        // Added in the constructor, before the children from XML, so the content lands at index 1.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40)));
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
    }

    public void stopRefresh() {
        busy = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        busy = false;
    }

    private View content() {
        // With no content child, no drag is ever taken over.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Down is never intercepted, so the content still gets it for taps and its own
            // scrolling.
            downY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0 && !busy) {
            View c = content();
            float dy = ev.getRawY() - downY;
            // Only a drag that the content cannot scroll itself is taken over.
            return c != null && ((dy > 0 && pullRefresh && !c.canScrollVertically(-1))
                    || (dy < 0 && pullLoad && !c.canScrollVertically(1)));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getRawY() - downY;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (dy > 0 && pullRefresh) {
                header.setVisibility(VISIBLE);
                header.setText(dy > pullDistance ? "松开刷新数据" : "下拉刷新");
                if (listener != null) {
                    // The percent caps at 1.0: with a 120px threshold, dy 60 gives 0.5 and dy 200
                    // gives 1.0.
                    listener.onHeaderMove(Math.min(1.0, dy / pullDistance), (int) dy);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                // Every release reports dy, positive downward and negative upward, even when
                // nothing starts.
                listener.onRelease(dy);
            }
            if (dy > pullDistance && pullRefresh) {
                busy = true;
                header.setText("正在刷新...");
                if (listener != null) {
                    listener.onRefresh();
                }
            } else if (-dy > pullDistance && pullLoad) {
                busy = true;
                if (listener != null) {
                    listener.onLoadMore(false);
                }
            } else {
                header.setVisibility(GONE);
            }
            downY = -1;
        }
        // Returning true keeps the rest of an intercepted gesture coming here.
        return true;
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
