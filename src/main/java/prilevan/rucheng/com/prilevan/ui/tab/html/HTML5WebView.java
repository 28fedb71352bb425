package prilevan.rucheng.com.prilevan.ui.tab.html;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The game's web view, inside a frame that the screen adds to its layout, where a full-screen
 * view of the page would stand over it.
 */
public class HTML5WebView extends WebView {
    private final FrameLayout layout;
    private View customView;

    public HTML5WebView(Context context) {
        super(context);
        layout = new FrameLayout(context);
        layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getLayout() {
        return layout;
    }

    /**
     * The frame fills the parent it was added to.
     */
    public void resetWH() {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(lp);
    }

    public boolean inCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        layout.removeView(customView);
        customView = null;
        setVisibility(VISIBLE);
    }
}
