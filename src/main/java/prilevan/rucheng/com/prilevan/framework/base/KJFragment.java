/*
 * Base fragment that builds its screen in a fixed order and loads slow data off the main thread.
 * onCreateView inflates through the subclass's inflaterView, binds annotated fields, then runs
 * initData, ininPop and initWidget. A new thread then calls initDataFromThread and posts WHICH_MSG
 * to the handler, which runs the callback so that threadDataInited refreshes the UI. Clicks on
 * views registered here go through onClick to widgetClick.
 */
package prilevan.rucheng.com.prilevan.framework.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import prilevan.rucheng.com.prilevan.ui.tab.base.BaseFragment;

import java.lang.ref.SoftReference;

public abstract class KJFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message code the handler acts on; any other what value is ignored.
     */
    public final static int WHICH_MSG = 225809;
    protected View fragmentRootView;
    /**
     * Assigned only by the base initDataFromThread and read by the handler when WHICH_MSG arrives;
     * overrides that skip super leave it unset.
     */
    private ThreadDataCallBack callback;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this fragment, and
     * handleMessage runs there.
     */
    private KJFragmentHandle threadHandle = new KJFragmentHandle(this);

    /**
     * 初始化控件，findViewById等初始工作
     */
    protected void initWidget(View parentView) {

    }

    /**
     * 初始化参数，bundle拿值等初始工作
     *
     * @返回类型 void
     */
    protected void initData() {

    }

    /**
     * 初始化其他变量，对象申明，popWindow等
     *
     * @返回类型 void
     */
    protected void ininPop() {

    }

    /**
     * 当fragment切换时的调用
     */
    public void onChange() {

    }

    /**
     * 调用initDataFromThread(),执行耗时操作的数据,处理完成后通过threadDataInited()刷界面
     *
     * @返回类型 void
     */
    protected void initDataFromThread() {
        callback = new ThreadDataCallBack() {

            @Override
            public void onSuccess() {
                threadDataInited();
            }
        };
    }

    /**
     * 耗时操作执行完后，调用此方法刷新UI
     *
     * @返回类型 void
     */
    protected void threadDataInited() {

    }

    /**
     * this空实现，子类可不覆盖click实现,
     *
     * @返回类型 void
     */
    protected void widgetClick(View v) {

    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentRootView = inflaterView(inflater, container, savedInstanceState);
        AnnotateUtil.initBindView(this, fragmentRootView);

        this.initData();
        this.ininPop();
        this.initWidget(fragmentRootView);

        // Runs on every onCreateView, so a recreated view loads again; the message is sent only
        // after initDataFromThread returns, which puts the refresh after the background work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDataFromThread();
                threadHandle.sendEmptyMessage(WHICH_MSG);
            }
        }).start();
        return fragmentRootView;
    }

    /**
     * 在根布局中按id查找控件
     *
     * @返回类型 T
     */
    protected <T extends View> T bindView(int id) {
        // Unchecked cast: the caller's declared type must match the found view, and an absent id
        // yields null.
        return (T) fragmentRootView.findViewById(id);
    }

    protected <T extends View> T bindView(int id, boolean click) {
        T view = (T) fragmentRootView.findViewById(id);

        if (click) {
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * 加载fragment的根布局
     *
     * @返回类型 View
     */
    protected abstract View inflaterView(LayoutInflater inflater,
                                         ViewGroup container, Bundle savedInstanceState);

    private static class KJFragmentHandle extends Handler {
        /**
         * The soft reference lets a pending message exist without a strong hold on the fragment;
         * once the reference is cleared, the message is dropped.
         */
        private final SoftReference<KJFragment> mOuterInstance;

        KJFragmentHandle(KJFragment outer) {
            mOuterInstance = new SoftReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            KJFragment kjFragment = mOuterInstance.get();
            if (msg.what == WHICH_MSG && kjFragment != null) {
                kjFragment.callback.onSuccess();
            }
        }
    }

    private interface ThreadDataCallBack {
        void onSuccess();
    }

}
