/*
 * A one-method callback whose implementer reports isTop as a boolean.
 */
package prilevan.rucheng.com.prilevan.ui.widget.listener;

public interface OnTopRefreshTime {
    boolean isTop();
}
