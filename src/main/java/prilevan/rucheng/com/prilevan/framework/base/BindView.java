/*
 * Field annotation carrying a view id and a click flag; runtime retention keeps both readable by
 * reflection while the app runs.
 */
package prilevan.rucheng.com.prilevan.framework.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {

    /**
     * Android资源中的id
     */
    int id();

    /**
     * 设置点击事件
     */
    boolean click() default false;
}
