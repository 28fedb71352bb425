package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ArcLayout, which no registry serves: lays its children evenly along the arc it
 * is given, a third of its smaller side from the arc's centre.
 */
public class ArcLayout extends ViewGroup {
    private Arc arc = Arc.CENTER;

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArc(Arc arc) {
        this.arc = arc;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        float radius = Math.min(w, h) / 3f;
        int n = getChildCount();
        // A full circle spaces n children n ways; an open arc puts the first and last on its ends.
        float step = arc.sweep >= 360 ? arc.sweep / Math.max(n, 1) : arc.sweep / Math.max(n - 1, 1);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            double angle = Math.toRadians(arc.start + step * i);
            int cx = (int) (arc.x * w + radius * Math.cos(angle));
            int cy = (int) (arc.y * h + radius * Math.sin(angle));
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int left = Math.max(0, Math.min(w - cw, cx - cw / 2));
            int top = Math.max(0, Math.min(h - ch, cy - ch / 2));
            child.layout(left, top, left + cw, top + ch);
        }
    }
}
