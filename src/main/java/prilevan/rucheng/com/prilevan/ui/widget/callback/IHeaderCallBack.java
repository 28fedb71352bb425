/*
 * Contract a custom pull-to-refresh header implements: state hooks from normal to finish,
 * drag-movement updates, height, visibility and last refresh time.
 */
package prilevan.rucheng.com.prilevan.ui.widget.callback;

/**
 * 需要自定义header和footer，需要继承这两个接口
 */
public interface IHeaderCallBack {

   void onStateNormal();

   void onStateReady();

   void onStateRefreshing();

   void onStateFinish();

   void onHeaderMove(double offset, int offsetY, int deltaY);

   int getHeaderHeight();

   void show();

   void hide();

   void setRefreshTime(long lastRefreshTime);

}
