/*
 * Shows one news article. initData takes the article id from the launching Intent, makes the back
 * label finish the screen and asks ApiUtils.GetNewsInfo for the article. A cached reply and a
 * fresh network reply both go through loadData. loadData parses the JSON into NewsDetail and fills
 * the title, time, source, description, decoded HTML body and header image.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;

import org.kobjects.base64.Base64;
import org.xutils.common.Callback;

public class MainDetailActivity extends BaseActivity {
    @BindView(id = R.id.backTv)
    TextView backTv;

    @BindView(id = R.id.titleTv)
    TextView titleTv;

    @BindView(id = R.id.timeTv)
    TextView timeTv;

    @BindView(id = R.id.bgImg)
    ImageView bgImg;

    @BindView(id = R.id.contentTv)
    TextView contentTv;
    @BindView(id = R.id.fromTv)
    TextView fromTv;
    @BindView(id = R.id.contentTv)
    TextView descTv;

    @Override
    public void setRootView() {
        setContentView(R.layout.maindetail_activity);
    }

    @Override
    public void initData() {
        super.initData();
        String url = getIntent().getStringExtra("url");
        String time = getIntent().getStringExtra("time");
        String title = getIntent().getStringExtra("name");
        String desc = getIntent().getStringExtra("desc");
        String id = getIntent().getStringExtra("id");


        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDetailActivity.this.finish();
            }
        });


        ApiUtils.GetNewsInfo(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false from onCache lets xUtils go on to the network request, so
                // loadData can run twice: first with the cached reply and then with the fresh one.
                loadData(result);
                return false;
            }

            @Override
            public void onSuccess(String result) {
                loadData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, id);


    }

    /**
     * Fills the screen from a news reply, cached or fresh.
     */
    private void loadData(String result) {
        NewsDetail news = JSON.parseObject(result, NewsDetail.class);
        // A reply that does not parse, or has no data, is skipped.
        if (news != null && news.data != null) {
            timeTv.setText(news.data.news_time);
            descTv.setText(news.data.news_desc);
            titleTv.setText(news.data.news_title);
            fromTv.setText(news.data.news_from);
            // The body arrives Base64-encoded; the decoded bytes become a String in the platform
            // default charset, and Html.fromHtml renders that String as styled text.
            byte[] mbyte = Base64.decode(news.data.news_content);
            contentTv.setText(Html.fromHtml(new String(mbyte)));
            // The image path is appended to a fixed server address and loaded with options that
            // ImageOptionUtils builds around R.drawable.icon.
            ImageLoader.getInstance().displayImage("http://admin-server.example" + news.data.news_img, bgImg, ImageOptionUtils.getNoCacheOption(R.drawable.icon));
        }
    }
}
