/*
 * A single-method callback that is handed a string tag each time it is called.
 */
package prilevan.rucheng.com.prilevan.ui.widget.x5;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
