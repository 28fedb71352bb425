package prilevan.rucheng.com.prilevan.framework.base;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets each @BindView field of a screen to the view of its id; with click set, the screen, a
 * View.OnClickListener, gets its clicks.
 */
public final class AnnotateUtil {

    public static void initBindView(Activity aty) {
        initBindView(aty, aty.getWindow().getDecorView());
    }

    public static void initBindView(Object currentClass, View sourceView) {
        for (Field field : currentClass.getClass().getDeclaredFields()) {
            BindView bindView = field.getAnnotation(BindView.class);
            if (bindView == null) {
                continue;
            }
            try {
                View view = sourceView.findViewById(bindView.id());
                field.setAccessible(true);
                field.set(currentClass, view);
                if (bindView.click()) {
                    view.setOnClickListener((View.OnClickListener) currentClass);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("no access to " + field.getName(), e);
            }
        }
    }
}
