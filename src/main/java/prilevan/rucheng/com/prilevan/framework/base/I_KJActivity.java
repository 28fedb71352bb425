/*
 * Activity setup contract: setRootView, initData, initWidget and initDataFromThread for setup, and
 * widgetClick for clicks; DESTROY, PAUSE, STOP and RESUME are implicitly public static final int
 * codes 0 to 3.
 */
package prilevan.rucheng.com.prilevan.framework.base;

import android.view.View;

public interface I_KJActivity {
    /**
     * 主线程Handler消息类型
     */
    int DESTROY = 0, PAUSE = 1, STOP = 2, RESUME = 3;

    /**
     * 初始化控件,addListener
     */
    void initWidget();

    /**
     * 初始化Data
     */
    void initData();

    /**
     * 设置根布局
     */
    void setRootView();

    /**
     * 在子线程中加载数据
     */
    void initDataFromThread();

    /**
     * 具体控件的点击事件
     */
    void widgetClick(View v);

}
