/*
 * Contract a custom XRefreshView footer implements: state-change hooks, a hook for when auto
 * load-more is off, and its height and visibility.
 */
package prilevan.rucheng.com.prilevan.ui.widget.callback;

import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XRefreshView;

public interface IFooterCallBack {

   void callWhenNotAutoLoadMore(XRefreshView.XRefreshViewListener listener);

   void onStateReady();

   void onStateRefreshing();

   void onStateFinish();

   void onStateComplete();

   int getFooterHeight();

   void show();

   void hide();
}
