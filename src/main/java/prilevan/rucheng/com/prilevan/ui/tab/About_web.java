package prilevan.rucheng.com.prilevan.ui.tab;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;

/**
 * A web page: the "title" extra over the page at the "url" extra.
 */
public class About_web extends BaseActivity {
    @BindView(id = R.id.backTv)
    TextView backTv;
    @BindView(id = R.id.titleTv)
    TextView titleTv;
    @BindView(id = R.id.webView)
    WebView webView;

    @Override
    public void setRootView() {
        setContentView(R.layout.about_web);
    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText(getIntent().getStringExtra("title"));
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
