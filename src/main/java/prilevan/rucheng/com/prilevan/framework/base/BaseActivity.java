/*
 * Gives every screen one lifecycle skeleton and a set of navigation helpers. Subclasses override
 * only the empty hooks they need. Clicks on bound views arrive at onClick and go on to
 * widgetClick, and broadcast registration is undone in onDestroy. The show methods start another
 * activity, and the skip methods do the same and then finish the caller.
 */
package prilevan.rucheng.com.prilevan.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Activity base: onCreate keeps the bundle, sets the root view, binds the @BindView fields, then
 * runs initData and initWidget on the UI thread and initDataFromThread on a new thread.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        I_KJActivity, I_SkipActivity, I_BroadcastReg {
    public String TAG = getClass().getSimpleName();
    protected Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // setRootView must set the content view here, before binding, because the @BindView lookup
        // searches this window's decor view and would find no views otherwise.
        setRootView();
        AnnotateUtil.initBindView(this);
        initData();
        initWidget();
        // initDataFromThread runs on a plain background thread, started once for each onCreate, so
        // it must not touch views and may still be running after the screen closes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDataFromThread();
            }
        }).start();
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        unRegisterBroadcast();
        super.onDestroy();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWidget() {
    }

    @Override
    public void initDataFromThread() {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void registerBroadcast() {
    }

    @Override
    public void unRegisterBroadcast() {
    }

    @Override
    public void skipActivity(Activity aty, Class<?> cls) {
        // Finishing aty after starting the next screen removes it from the back stack, so Back
        // does not return to it.
        showActivity(aty, cls);
        aty.finish();
    }

    @Override
    public void skipActivity(Activity aty, Class<?> cls, Bundle bundle) {
        showActivity(aty, cls, bundle);
        aty.finish();
    }

    @Override
    public void skipActivity(Activity aty, Intent intent) {
        showActivity(aty, intent);
        aty.finish();
    }

    @Override
    public void showActivity(Activity aty, Class<?> cls) {
        showActivity(aty, new Intent(aty, cls));
    }

    @Override
    public void showActivity(Activity aty, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(aty, cls);
        intent.putExtras(bundle);
        showActivity(aty, intent);
    }

    @Override
    public void showActivity(Activity aty, Intent intent) {
        aty.startActivity(intent);
    }
}
