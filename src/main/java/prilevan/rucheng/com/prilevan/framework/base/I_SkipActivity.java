package prilevan.rucheng.com.prilevan.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 跳转界面
 */
public interface I_SkipActivity {

    /**
     * @方法名： skipActivity
     * @描述： 跳转界面,并关闭自己
     */
    void skipActivity(Activity aty, Class<?> cls);

    /**
     * @方法名： showActivity
     * @描述： 跳转界面
     */
    void showActivity(Activity aty, Class<?> cls);

    /**
     * @方法名： skipActivity
     * @描述： 跳转界面,并关闭自己
     */
    void skipActivity(Activity aty, Class<?> cls, Bundle bundle);

    /**
     * @方法名： showActivity
     * @描述： 跳转界面
     */
    void showActivity(Activity aty, Class<?> cls, Bundle bundle);

    /**
     * @方法名： skipActivity
     * @描述： 跳转界面,并关闭自己
     */
    void skipActivity(Activity aty, Intent intent);

    /**
     * 描述： 跳转界面
     */
    void showActivity(Activity aty, Intent intent);

}
