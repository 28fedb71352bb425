/*
 * A one-method callback whose implementer reports isBottom as a boolean.
 */
package prilevan.rucheng.com.prilevan.ui.widget.listener;

public interface OnBottomLoadMoreTime {
    boolean isBottom();
}
