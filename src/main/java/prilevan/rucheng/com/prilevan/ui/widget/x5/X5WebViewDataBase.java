/*
 * An empty class with no fields or methods; it holds no state.
 */
package prilevan.rucheng.com.prilevan.ui.widget.x5;

public class X5WebViewDataBase {
}
