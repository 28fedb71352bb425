/*
 * Shows a single record: title, time, HTML body, up to three images, the helped person with their
 * village, and the author's name, govment and govtitle. The "type" extra picks the source. A value
 * of 1 fetches the record by id alone and takes author details from the record. Any other value
 * fetches the user's own record with the stored token and takes author details from the stored
 * login. Both loaders resolve the govment and govtitle codes against the cached "predata" lists
 * and call getCity, whose later response reaches the handler to extend the helped person's name.
 * The image views carry full URLs in their tags, which onClick hands to the gallery.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.App;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;
import org.xutils.common.Callback;

public class JiShiDetailActivity extends BaseActivity {
    /**
     * Container for the three image views. The loaders make it visible when at least one image
     * path arrives.
     */
    @BindView(id = R.id.imgly)
    LinearLayout imgly;

    @BindView(id = R.id.MaxtitleTv)
    public TextView MaxtitleTv;

    @BindView(id = R.id.i1)
    public ImageView i1;

    @BindView(id = R.id.i2)
    public ImageView i2;

    @BindView(id = R.id.i3)
    public ImageView i3;

    @BindView(id = R.id.contentTv)
    public TextView contentTv;

    @BindView(id = R.id.titleTv)
    public TextView titleTv;

    @BindView(id = R.id.backTv)
    public TextView backTv;

    @BindView(id = R.id.icon)
    public ImageView icon;

    @BindView(id = R.id.desc)
    public TextView desc;

    @BindView(id = R.id.name)
    public TextView name;

    @BindView(id = R.id.poorName)
    public TextView poorName;

    @BindView(id = R.id.govment)
    public TextView govment;

    @BindView(id = R.id.govtitle)
    public TextView govtitle;

    /**
     * Village name found by getCity. It is written in that callback before the message is sent and
     * read by the handler.
     */
    String cityName = "";
    PreferencesUtil preferencesUtil;
    /**
     * Stored login record, or null when none is saved. It gives the token and, on the personal
     * path, the author's name and code values.
     */
    Login_user loginuser;
    String token = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.jishi_detail_activity);
    }

    @Override
    public void initData() {
        super.initData();
        String title = getIntent().getStringExtra("title");
        String id = getIntent().getStringExtra("id");
        // Any value other than 1 takes the personal path, including the default 0 when the extra
        // is missing.
        int type = getIntent().getIntExtra("type", 0);
        titleTv.setText(title);
        // The image views share this activity as their listener; onClick reads their tags.
        i1.setOnClickListener(this);
        i2.setOnClickListener(this);
        i3.setOnClickListener(this);

        preferencesUtil = new PreferencesUtil(this);
        String mobile = preferencesUtil.getString("mobile", null);
        // Two-step lookup: first the number saved under "mobile", then the login JSON saved under
        // that number.
        String result = preferencesUtil.getString(mobile, null);
        loginuser = JSON.parseObject(result, Login_user.class);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The public path sends only the id, without a token.
        if (type == 1) {//全部纪实
            ApiUtils.GetJishiDetail(new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    // A cached body is rendered only when NetUtil.hasNetEx reports false.
                    // Returning false leaves the live response to onSuccess.
                    if (!NetUtil.hasNetEx(JiShiDetailActivity.this)) {
                        loadAllJishiData(s);
                    }
                    return false;
                }

                @Override
                public void onSuccess(String s) {
                    Log.d("app", "全部纪实内容" + s);
                    loadAllJishiData(s);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            }, id);

        } else {//个人纪实
            // The author name is shown from the login at once, before any response arrives.
            // Without a stored login the token stays null and is still sent.
            if (loginuser != null) {
                token = loginuser.data.token;
                name.setText(loginuser.data.name);
            }
            ApiUtils.GetMyJishiDetail(new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    if (!NetUtil.hasNetEx(JiShiDetailActivity.this)) {
                        loadMyJishiData(s);
                    }
                    return false;
                }

                @Override
                public void onSuccess(String s) {
                    Log.d("app", "个人纪实内容" + s);
                    loadMyJishiData(s);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            }, token, id);

        }
    }

    public void loadMyJishiData(String result) {
        JiShi user = JSON.parseObject(result, JiShi.class);
        if (user != null) {
            // On a session-expired message the stored login flag is cleared and Login opens over
            // this screen. Nothing else from the response is shown then.
            if("登录已经失效".equals(user.msg)){
                //登录失效，从新登录
                new PreferencesUtil(JiShiDetailActivity.this).isUserLogined(false);
                Toast.makeText(JiShiDetailActivity.this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(JiShiDetailActivity.this, Login.class);
                startActivity(i);
            }else if (user.data != null) {
                MaxtitleTv.setText(user.data.title);
                desc.setText(user.data.time);
                if (loginuser != null) {
                    name.setText(loginuser.data.name);
                }
                // The body arrives Base64-encoded. Its bytes are read with the platform default
                // charset and rendered as HTML, so tags become styled text rather than literal
                // markup.
                byte[] b = Base64.decode(user.data.content);
                contentTv.setText(Html.fromHtml(new String(b)));
                // This is set before getCity runs, because the handler appends the village to
                // whatever text is here when the message arrives.
                poorName.setText(user.data.helpuser.name);
                // Image paths in the response are relative and get the fixed image host prepended.
                ImageLoader.getInstance().displayImage("http://images.example/" + user.data.icon, icon,
                        ImageOptionUtils.getNoCacheOption(R.drawable.personal_man));
                // predata is a cached PreLogin JSON holding the code-to-name lists for government
                // and govtitle.
                String result1 = preferencesUtil.getString("predata", null);
                if (user.data != null) {
                    // The village name comes from a separate request, so it appears only after
                    // getCity gets its response.
                    getCity(user.data.helpuser.cun);
                }
                if (result1 != null && loginuser != null) {
                    PreLogin bean = JSON.parseObject(result1, PreLogin.class);

                    if (bean != null) {
                        // Every entry is checked. When several share the code the last one wins,
                        // and with no match the text is left as the layout set it. On this path
                        // the codes come from the login record.
                        for (Government g : bean.data.government) {
                            if (g.cid.equals(loginuser.data.government)) {
                                govment.setText(g.name);
                            }
                        }

                        for (Govtitle g : bean.data.govtitle) {
                            if (g.cid.equals(loginuser.data.govtitle)) {
                                govtitle.setText(g.name);
                            }
                        }
                    }
                }

                // Only arrays of 1, 2 or 3 images are bound, filling i1, i2 and i3 in that order.
                // The tags hold the full URLs that onClick hands to the gallery.
                if (user.data.images != null && user.data.images.length > 0) {
                    imgly.setVisibility(View.VISIBLE);
                    for (String s : user.data.images)
                        Log.d("app", "图片：" + s);
                    if (user.data.images.length == 1) {
                        i1.setTag("http://images.example/" + user.data.images[0]);
                        ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[0], i1,
                                ImageOptionUtils.getHeadImageOption());
                    }
                    if (user.data.images.length == 2) {
                        i1.setTag("http://images.example/" + user.data.images[0]);
                        ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[0], i1,
                                ImageOptionUtils.getHeadImageOption());
                        i2.setTag("http://images.example/" + user.data.images[1]);
                        ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[1], i2,
                                ImageOptionUtils.getHeadImageOption());
                    }
                    if (user.data.images.length == 3) {
                        i1.setTag("http://images.example/" + user.data.images[0]);
                        ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[0], i1,
                                ImageOptionUtils.getHeadImageOption());
                        i2.setTag("http://images.example/" + user.data.images[1]);
                        ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[1], i2,
                                ImageOptionUtils.getHeadImageOption());
                        i3.setTag("http://images.example/" + user.data.images[2]);
                        ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[2], i3,
                                ImageOptionUtils.getHeadImageOption());
                    }

                }
            }

        }
    }

    public void loadAllJishiData(String result) {
        JiShi user = JSON.parseObject(result, JiShi.class);
        if (user != null) {
            // This path takes the author's name, govment and govtitle codes from the record
            // itself, not from the login.
            MaxtitleTv.setText(user.data.title);
            desc.setText(user.data.time);
            name.setText(user.data.username);
            byte[] b = Base64.decode(user.data.content);
            contentTv.setText(Html.fromHtml(new String(b)));
            poorName.setText(user.data.helpuser.name);
            if (user.data != null) {
                getCity(user.data.helpuser.cun);
            }
            String result1 = preferencesUtil.getString("predata", null);
            if (result1 != null) {
                PreLogin bean = JSON.parseObject(result1, PreLogin.class);
                if (bean != null) {
                    for (Government g : bean.data.government) {
                        if (g.cid.equals(user.data.government)) {
                            govment.setText(g.name);
                        }
                    }

                    for (Govtitle g : bean.data.govtitle) {
                        if (g.cid.equals(user.data.govtitle)) {
                            govtitle.setText(g.name);
                        }
                    }
                }
            }


            // As on the personal path, only arrays of one to three paths are bound. Each branch
            // makes visible only the highest-numbered view it fills; for example, two images set
            // i2 visible and leave i1 to the layout.
            if (user.data.images != null && user.data.images.length > 0) {
                imgly.setVisibility(View.VISIBLE);
                if (user.data.images.length == 1) {
                    i1.setVisibility(View.VISIBLE);
                    i1.setTag("http://images.example/" + user.data.images[0]);
                    ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[0], i1,
                            ImageOptionUtils.getHeadImageOption());

                    // The full URL list, the same values as the tags, is stored on the App
                    // instance; the personal loader stores no list.
                    List<MachineBitmap> bitmapList = new ArrayList<MachineBitmap>();
                    bitmapList.add(new MachineBitmap("http://images.example/" + user.data.images[0]));
                    App.getInstrance().setImageList(bitmapList);
                }
                if (user.data.images.length == 2) {


                    i2.setVisibility(View.VISIBLE);
                    i1.setTag("http://images.example/" + user.data.images[0]);
                    i2.setTag("http://images.example/" + user.data.images[1]);
                    ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[0], i1,
                            ImageOptionUtils.getHeadImageOption());
                    ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[1], i2,
                            ImageOptionUtils.getHeadImageOption());


                    List<MachineBitmap> bitmapList = new ArrayList<MachineBitmap>();
                    bitmapList.add(new MachineBitmap("http://images.example/" + user.data.images[0]));
                    bitmapList.add(new MachineBitmap("http://images.example/" + user.data.images[1]));
                    App.getInstrance().setImageList(bitmapList);
                }
                if (user.data.images.length == 3) {

                    i3.setVisibility(View.VISIBLE);
                    i1.setTag("http://images.example/" + user.data.images[0]);
                    i2.setTag("http://images.example/" + user.data.images[1]);
                    i3.setTag("http://images.example/" + user.data.images[2]);
                    ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[0], i1,
                            ImageOptionUtils.getHeadImageOption());
                    ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[1], i2,
                            ImageOptionUtils.getHeadImageOption());
                    ImageLoader.getInstance().displayImage("http://images.example/" + user.data.images[2], i3,
                            ImageOptionUtils.getHeadImageOption());

                    List<MachineBitmap> bitmapList = new ArrayList<MachineBitmap>();
                    bitmapList.add(new MachineBitmap("http://images.example/" + user.data.images[0]));
                    bitmapList.add(new MachineBitmap("http://images.example/" + user.data.images[1]));
                    bitmapList.add(new MachineBitmap("http://images.example/" + user.data.images[2]));
                    App.getInstrance().setImageList(bitmapList);
                }

            }
        }
    }


    /**
     * Fetches the whole city category list and looks cityId up in it. A cached body is never
     * rendered here, so the name appears only from a live response.
     */
    public void getCity(final String cityId) {
        ApiUtils.GetCityCategory_List(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                City_Categories cities = JSON.parseObject(s, City_Categories.class);
                // Each entry whose id equals cityId sets cityName and posts one message, so every
                // match appends the name once.
                if (cities.data != null && cities.data.size() > 0) {
                    for (City_Categories.City city : cities.data) {
                        if (city.id.equals(cityId)) {
                            cityName = city.name;
                            // The Handler field was created with the activity on the main thread,
                            // so the text update runs on that thread.
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // Appends the resolved village name to the helped person's name
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For example, a name "A" and a village "B" become "A | B". The message code is not
            // checked.
            String t = poorName.getText().toString();
            poorName.setText(t + " | " + cityName);
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The tag is the URL set when the record loads. The gallery opens on this image through
            // App's default bean.
            case R.id.i1:
                MachineBitmap bitmap = new MachineBitmap();
                bitmap.setFilePath(i1.getTag().toString());
                App.getInstrance().setGallery_default_bean(bitmap);
                Intent i = new Intent(JiShiDetailActivity.this, activity_album_gallery.class);
                startActivity(i);
                break;
            case R.id.i2:
                MachineBitmap bitmap1 = new MachineBitmap();
                bitmap1.setFilePath(i2.getTag().toString());
                App.getInstrance().setGallery_default_bean(bitmap1);
                Intent intent1 = new Intent(JiShiDetailActivity.this, activity_album_gallery.class);
                startActivity(intent1);
                break;
            case R.id.i3:
                MachineBitmap bitmap2 = new MachineBitmap();
                bitmap2.setFilePath(i3.getTag().toString());
                App.getInstrance().setGallery_default_bean(bitmap2);
                Intent intent2 = new Intent(JiShiDetailActivity.this, activity_album_gallery.class);
                startActivity(intent2);
                break;
        }
    }
}
