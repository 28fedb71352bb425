package prilevan.rucheng.com.prilevan.ui.tab.html;

/**
 * The game screen, as TestHTML5WebView shows it.
 */
public class BrowserActivity extends TestHTML5WebView {
}
