/*
 * Builds and posts a help record. initData fills the screen, reads the saved login token and loads
 * the helped persons into the list. Tapping a row sets hid, and tapping an image slot picks a
 * picture that onActivityResult copies into photos. submit checks the fields, reads the last known
 * location and sends everything with the token. Both server calls use sessionLost, which sends the
 * user to Login when the reply reports an expired session.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

/**
 * Publishes a help record: the helped person picked from the user's list, a title, the text,
 * the time, up to three photos and where it happened.
 */
public class SubActivity extends BaseActivity {
    @BindView(id = R.id.backTv)
    TextView backTv;
    @BindView(id = R.id.titleTv)
    TextView titleTv;
    @BindView(id = R.id.fabuBtn)
    TextView fabuBtn;
    @BindView(id = R.id.helpUserLv)
    ListView helpUserLv;
    @BindView(id = R.id.helpUserTv)
    TextView helpUserTv;
    @BindView(id = R.id.titleEdt)
    EditText titleEdt;
    @BindView(id = R.id.contentEdt)
    EditText contentEdt;
    @BindView(id = R.id.timeTv)
    TextView timeTv;
    @BindView(id = R.id.addressEdt)
    EditText addressEdt;
    @BindView(id = R.id.i1)
    ImageView i1;
    @BindView(id = R.id.i2)
    ImageView i2;
    @BindView(id = R.id.i3)
    ImageView i3;

    /**
     * The three image views in slot order, so one slot index serves as the request code, the
     * photos index and the file name.
     */
    private ImageView[] images;
    /**
     * The copied picture for each slot; a slot stays null until a pick succeeds and is passed to
     * SubInfo as it is.
     */
    private final File[] photos = new File[3];
    /**
     * Login token from preferences; it stays null when no user is found, and both requests are
     * then sent with null.
     */
    private String token;
    /**
     * Id of the chosen helped person; submit refuses to send while it is null.
     */
    private String hid;
    private HelpUserAdapter adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.sub_activity);
    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText("发布纪实");
        fabuBtn.setText("发布");
        fabuBtn.setVisibility(View.VISIBLE);
        backTv.setOnClickListener(this);
        fabuBtn.setOnClickListener(this);
        images = new ImageView[]{i1, i2, i3};
        for (ImageView i : images) {
            i.setOnClickListener(this);
        }
        // The time sent with the record is this text, fixed when the screen opens, formatted as
        // yyyy-MM-dd HH:mm in the China locale.
        timeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        PreferencesUtil preferencesUtil = new PreferencesUtil(this);
        // Two lookups: the value stored under "mobile" is itself the key under which the user's
        // JSON is stored. When no user results, token stays null.
        Login_user user = JSON.parseObject(preferencesUtil.getString(preferencesUtil.getString("mobile", null), null), Login_user.class);
        if (user != null) {
            token = user.data.token;
        }
        // The list starts with no rows and fills when GetHelpUsers answers.
        adapter = new HelpUserAdapter(this, null);
        helpUserLv.setAdapter(adapter);
        helpUserLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's HUser supplies both the id sent on submit and the name shown above the
                // list.
                HelpUser.HUser u = (HelpUser.HUser) adapter.getItem(position);
                hid = u.id;
                helpUserTv.setText("帮扶对象：" + u.name);
            }
        });
        ApiUtils.GetHelpUsers(new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                HelpUser users = JSON.parseObject(result, HelpUser.class);
                // On an expired session the list stays empty and Login opens.
                if (users != null && !sessionLost(users.msg)) {
                    adapter.setDatas(users.data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onCache(String result) {
                // Returning false leaves any cached copy unused, so only the network reply reaches
                // onSuccess.
                return false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(SubActivity.this, "获取帮扶对象失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        }, token);
    }

    /**
     * On an expired session the user is sent to Login, as the other workbench screens do.
     */
    private boolean sessionLost(String msg) {
        // Only this exact message counts; any other msg, null included, is treated as an ordinary
        // reply.
        if (!"登录已经失效".equals(msg)) {
            return false;
        }
        new PreferencesUtil(this).isUserLogined(false);
        Toast.makeText(this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
        // This screen stays open underneath Login.
        startActivity(new Intent(this, Login.class));
        // True tells the caller to stop handling the reply.
        return true;
    }

    @Override
    public void onClick(View v) {
        // super.onClick passes the click on to widgetClick, which does nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backTv:
                finish();
                break;
            case R.id.fabuBtn:
                submit();
                break;
            case R.id.i1:
            case R.id.i2:
            case R.id.i3:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // The clicked view's place in images becomes the request code: tapping i2 gives 1,
                // so its picture fills photos[1] and is saved as visit1.jpg.
                startActivityForResult(Intent.createChooser(pick, getString(R.string.sel_pic)), Arrays.asList(images).indexOf(v));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no URI, leaves the slot as it was.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The request code is the photo's place.
        photos[requestCode] = copy(data.getData(), "visit" + requestCode + ".jpg");
        // Only a successful copy updates the preview.
        if (photos[requestCode] != null) {
            images[requestCode].setImageBitmap(BitmapFactory.decodeFile(photos[requestCode].getPath()));
        }
    }

    /**
     * The picked image, copied to a file that the upload can send.
     */
    private File copy(Uri uri, String name) {
        // Each slot has a single file name in the cache directory, so picking again for a slot
        // overwrites the earlier copy.
        File file = new File(getCacheDir(), name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (IOException | NullPointerException e) {
            Toast.makeText(this, getString(R.string.profile_image_get_failed), Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    private void submit() {
        // Checks run in this order and stop at the first failure, each with its own toast: helped
        // person, then title, then content. Address and photos may be empty.
        if (hid == null) {
            Toast.makeText(this, "请选择帮扶对象", Toast.LENGTH_SHORT).show();
            return;
        }
        String title = titleEdt.getText().toString().trim();
        if (StringUtil.isEmpty(title)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = contentEdt.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Location location = lastLocation();
        // Without a known location, lat and lng are both passed as null.
        String lat = location == null ? null : "" + location.getLatitude();
        String lng = location == null ? null : "" + location.getLongitude();
        // The button stays disabled until onFinished, so a second tap cannot send the record twice
        // while the request runs.
        fabuBtn.setEnabled(false);
        ApiUtils.SubInfo(new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Result r = JSON.parseObject(result, Result.class);
                // r.msg carries both the expired-session text and the message shown to the user.
                if (r == null || sessionLost(r.msg)) {
                    return;
                }
                Toast.makeText(SubActivity.this, r.msg, Toast.LENGTH_SHORT).show();
                // Only ok equal to "1" closes the screen; any other reply shows msg and leaves the
                // form open for another try.
                if ("1".equals(r.ok)) {
                    finish();
                }
            }

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(SubActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the button is enabled
                // again in every case.
                fabuBtn.setEnabled(true);
            }
        }, token, hid, title, content, timeTv.getText().toString(), photos[0], photos[1], photos[2],
                addressEdt.getText().toString().trim(), lat, lng);
    }

    private Location lastLocation() {
        // A GPS fix is preferred and the network provider is the fallback; either can be null when
        // no fix is cached. Without location permission the lookup throws SecurityException, and
        // no location is used.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
