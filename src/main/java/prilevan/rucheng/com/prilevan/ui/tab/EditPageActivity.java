/*
 * Shows the signed-in user's profile and lets them edit it: name, sex, birthday, address, a
 * real-name and ID-number pair, and an avatar. On start it reads a cached login JSON from
 * preferences, keyed by the stored phone number, and shows it at once. It then refreshes the
 * profile from the server and loads the identity pair from a second cached entry, or from the
 * server when that entry is missing. Edits come back from dialogs and sub-activities through
 * onActivityResult, and the done button posts them. Avatar images are written to one local file
 * per phone number on a worker thread, shown through the main-thread handler, and then uploaded.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Entity;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.bean.Success;
import prilevan.rucheng.com.prilevan.bean.Upload_Game.Avatar_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.ui.widget.RoundImageView;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.SelectImageDialog;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.SexDialog;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.date.DateChooseWheelViewDialog;
import prilevan.rucheng.com.prilevan.utils.BitmapUtil;
import prilevan.rucheng.com.prilevan.utils.Constant;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;

/**
 * Every click on the page goes through onClick, which dispatches on the view id. The BindView
 * fields hold the layout's views, and initData starts using them, so they must be bound before
 * initData runs.
 */
public class EditPageActivity extends BaseActivity implements View.OnClickListener {


    @BindView(id = R.id.activity_actionbar_setting_back)
    ImageView text_back;
    @BindView(id = R.id.activity_home_page_five)
    LinearLayout mLinearLayout;
    @BindView(id = R.id.activity_home_page_image)
    RoundImageView image;
    @BindView(id = R.id.text_address)
    TextView mAddress;
    @BindView(id = R.id.text_county)
    TextView text_county;
    @BindView(id = R.id.text_province)
    TextView text_province;
    @BindView(id = R.id.usernameTv)
    TextView usernameTv;
    @BindView(id = R.id.phoneTv)
    TextView phoneTv;
    @BindView(id = R.id.sexLy)
    RelativeLayout sexLy;
    @BindView(id = R.id.sexTv)
    TextView sexTv;
    /**
     * Sex code that the done button posts. It stays 0 until setUserData parses the server's value
     * or the sex dialog picks one.
     */
    private int sexType = 0;
    @BindView(id = R.id.birthdatTv)
    TextView birthdatTv;
    @BindView(id = R.id.birthdatTv_img)
    ImageView birthdatTv_img;
    @BindView(id = R.id.usernameTv_img)
    ImageView usernameTv_img;
    @BindView(id = R.id.sexTv_img)
    ImageView sexTv_img;
    @BindView(id = R.id.activity_home_page_five_img)
    ImageView activity_home_page_five_img;
    @BindView(id = R.id.birthdayLy)
    RelativeLayout birthdayLy;
    @BindView(id = R.id.user_id)
    TextView user_id;
    @BindView(id = R.id.activity_page_seven)
    TextView page_seven_name;
    @BindView(id = R.id.activity_home_page_seven)
    RelativeLayout page_seven;
    @BindView(id = R.id.activity_page_eight)
    TextView page_eight_name;
    @BindView(id = R.id.activity_home_page_eight)
    RelativeLayout page_eight;
    @BindView(id = R.id.doneLy)
    private LinearLayout doneLy;
    /**
     * Stays null until AddressActivity returns a result, so the profile post sends a null city
     * when the address was not changed. After that it holds province and county joined by one
     * space, for example "A" and "B" give "A B".
     */
    private String city = null;
    private String[] citydata = new String[2];
    /**
     * Last non-empty name taken from user data; the done button compares the name field with it so
     * that the name is posted only when it changed.
     */
    private String nick = null;
    private String headUrl = null;
    private String birthday = null;
    private String mobile = null;
    /**
     * Preference key read from the entry mobile+"nover". The identity JSON is stored under this
     * key's value, not under nover itself.
     */
    private String nover=null;
    private String result  =null;
    private String result_entity=null;
    private String real_name =null;
    private String id_no =null;
    /**
     * Parsed login cache. Its token is the session for every request and its id goes to
     * GetUserInfo, so uploadProfile and loadUserData depend on it being non-null.
     */
    private Login_user user = null;
    private Entity entity=null;
    private String session_id;

    /**
     * Request codes for startActivityForResult, each distinct so that onActivityResult can tell
     * the callers apart.
     */
    private final int PICK_IMAGE_GALLERY = 17;
    private final int GET_PICTURE_CAMERA = 18;
    private final int USER = 19;
    private final int USER_NAME_Tv =20;
    private final int ADDRESS=21;
    private final int USER_NAME_TV_SEVEN = 22;
    private final int USER_NAME_TV_EIGHT = 23;
    /**
     * What codes for the handler. They are kept apart from 0 and 1, which the handler uses for the
     * success toast.
     */
    private final int SET_HEAD_URL = 4;
    private final int setProfileImage = 3;
    PreferencesUtil preferencesUtil;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_home_page);
    }

    @Override
    public void initData() {
        super.initData();
        mLinearLayout.setOnClickListener(this);
        image.setOnClickListener(this);
        text_back.setOnClickListener(this);
        // Created here before initUserInfo, since every preference read below goes through it.
        preferencesUtil = new PreferencesUtil(this);
        sexLy.setOnClickListener(this);
        doneLy.setOnClickListener(this);
        birthdayLy.setOnClickListener(this);
        user_id.setOnClickListener(this);
        usernameTv.setOnClickListener(this);
        page_seven.setOnClickListener(this);
        page_eight.setOnClickListener(this);
        // The "other_login" flag makes the page read-only. The edit arrows are hidden here, and
        // the click cases test mobilelog before opening any editor.
        mobilel= preferencesUtil.getBoolean("other_login",false);
        mobilelog = mobilel;
        if (mobilelog){
            birthdatTv_img.setVisibility(View.GONE);
            activity_home_page_five_img.setVisibility(View.GONE);
            sexTv_img.setVisibility(View.GONE);
            usernameTv_img.setVisibility(View.GONE);
        }
        // Runs last because it needs preferencesUtil and mobilel, which setUserData reads.
        initUserInfo();
    }

    /**
     * Called only from initUserInfo after user was checked for non-null, because the request
     * parameters come from user.data.
     */
    private void loadUserData() {
        ApiUtils.GetUserInfo(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // The cached response is shown only when there is no network. Returning false lets
                // xUtils still make the network request, and onSuccess then shows the fresh data.
                if (!NetUtil.hasNetEx(EditPageActivity.this)) {
                    Login_user user = JSON.parseObject(result, Login_user.class);
                    if (user != null) {
                       setUserData(user);
                    }
                }
                return false;
            }
            @Override
            public void onSuccess(String result) {
                Log.d("zwh", "获取个人信息" + result);
                // The fresh profile updates the views and nick/headUrl only; it is not written
                // back to preferences here.
                Login_user user = JSON.parseObject(result, Login_user.class);
                if (user != null) {
                   setUserData(user);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HTTP errors carry a JSON body worth parsing. An INVALID_USER code shows the
                // server's message and broadcasts a BusEvent so that other screens can react to
                // the lost session.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    String errorResult = httpEx.getResult();
                    ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                    if (bean != null && bean.error.getErr_code().equals("INVALID_USER")) {
                        Toast.makeText(EditPageActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                        BusEvent bus = new BusEvent("INVALID_USER");
                        EventBus.getDefault().post(bus);
                    }
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        },user.data.id+"",user.data.token);
    }

    /**
     * Two independent lookups: the login cache, then the identity cache. Each one falls back in
     * its own way when it is missing.
     */
    private void initUserInfo() {
        mobile = preferencesUtil.getString("mobile", null);
        // The login JSON is stored under a key equal to the phone number itself.
        result = preferencesUtil.getString(mobile,null);
        user = JSON.parseObject(result, Login_user.class);
        Log.d("zwh","读取缓存数据"+result);
        // With no cached login, session_id stays null and no server refresh is started.
        if (user!=null){
            session_id = user.data.token;
            setUserData(user);
            loadUserData();
        }
         // The identity entry is reached in two steps. With mobile "123", the key "123nover" holds
         // a second key, and the value under that second key is the identity JSON.
         nover = preferencesUtil.getString(mobile+"nover",null);
         result_entity = preferencesUtil.getString(nover,null);
         entity = JSON.parseObject(result_entity,Entity.class);
        if (entity!=null){
            // Each field is shown only when non-empty, so an empty cached value leaves the
            // layout's text in place.
            if (!StringUtil.isEmpty(entity.getReal_name())) {
                real_name =  entity.getReal_name();
                page_seven_name.setText(real_name);
            }
            if (!StringUtil.isEmpty(entity.getId_no())) {
                id_no =  entity.getId_no();
                page_eight_name.setText(id_no);
            }
        } else if (entity==null) {
            // With no cached identity, it is fetched with the session token. When the response
            // holds both values it is cached under nover.
            ApiUtils.GetIdentity(new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Entity entity = JSON.parseObject(result, Entity.class);
                    // Both the name and the ID number must be non-empty to count. Otherwise the
                    // fields get the placeholder strings name and id_num, which the done button
                    // later reads as "no value".
                    if (entity != null&&!StringUtil.isEmpty(entity.getReal_name())&&!StringUtil.isEmpty(entity.getId_no())) {
                        page_seven_name.setText(entity.getReal_name());
                        page_eight_name.setText(entity.getId_no());
                        String json = JSON.toJSONString(entity);
                        preferencesUtil.setString(nover,json);
                    } else {
                        page_seven_name.setText(getResources().getString(R.string.name));
                        page_eight_name.setText(getResources().getString(R.string.id_num));
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        String errorResult = httpEx.getResult();
                        ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                        Log.d("zwh", "错误信息2=" + errorResult);
                        // Any parsed error resets both fields to the placeholders and shows the
                        // server's message. INVALID_USER additionally shows it again and
                        // broadcasts the BusEvent.
                        if (bean != null) {
                            page_seven_name.setText(getResources().getString(R.string.name));
                            page_eight_name.setText(getResources().getString(R.string.id_num));
                            Toast.makeText(EditPageActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                            Log.d("zwh", "错误信息2=" + bean.error.getErr_msg());
                            if (bean.error.getErr_code().equals("INVALID_USER")) {
                                Toast.makeText(EditPageActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                                BusEvent bus = new BusEvent("INVALID_USER");
                                EventBus.getDefault().post(bus);
                            }
                        }
                    }
                }
                @Override
                public void onCancelled(CancelledException cex) {

                }
                @Override
                public void onFinished() {

                }

            }, session_id);
        }
    }

    /**
     * Copies user.data into the views. nick and headUrl change only for non-empty values, so an
     * empty server field keeps the earlier value.
     */
    private void setUserData(Login_user user) {
        user_id.setText(user.data.id + "");
        if (user.data.name != null) {
            usernameTv.setText(user.data.name);
        }
        if (!StringUtil.isEmpty(user.data.name)) {
            nick = user.data.name;
        }
        if (!StringUtil.isEmpty(user.data.icon)) {
            headUrl = user.data.icon;
        }
        if (mobilel) {
            if (user.data.name != null) {
                usernameTv.setText(user.data.name);
            }
            if (!StringUtil.isEmpty(user.data.name)) {
                nick = user.data.name;
            }
            if (!StringUtil.isEmpty(user.data.icon)) {
                headUrl = user.data.icon;
            }
        }
        phoneTv.setText(user.data.tel);
        Log.e("zwh","电话号码"+phoneTv.getText().toString());
        if (!StringUtil.isEmpty(user.data.sex)) {
            // The sex value is parsed as an int both for sexType and for the label, so non-numeric
            // text throws NumberFormatException.
            sexType = Integer.parseInt(user.data.sex);
            sexTv.setText(StringUtil.getSexString(this, Integer.parseInt(user.data.sex)));
        }
        // Shows headUrl, which holds the last non-empty icon URL seen, with the head-image display
        // options.
        ImageLoader.getInstance().displayImage(headUrl, image, ImageOptionUtils.getHeadImageOption());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_actionbar_setting_back:
                finish();
                break;
            case R.id.doneLy:
                // The done button reads the current texts, so every edit made by dialogs and
                // sub-activities is taken from the views rather than from fields.
                String orignal = usernameTv.getText().toString();
                String bdate = birthdatTv.getText().toString();
                String real_name_id = page_seven_name.getText().toString();
                String id_no_id = page_eight_name.getText().toString();
                String name_id = null;
                // The name is sent only when it differs from nick. With nick "Ann", a field
                // reading "Ann" sends null and a field reading "Bo" sends "Bo". When nick is null,
                // any text is sent.
                if (!orignal.equals(nick)) {
                    name_id = orignal;
                }
                // The profile post is skipped in other_login mode, but the identity block below
                // still runs in that mode.
                if (!mobilelog) {
                    ApiUtils.PostProfile(new CommonCallback<String>() {
                        @Override
                        public void onFinished() {

                        }
                        @Override
                        public void onCancelled(CancelledException cex) {

                        }
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            if (ex instanceof HttpException) {
                                HttpException httpEx = (HttpException) ex;
                                String errorResult = httpEx.getResult();
                                ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                                if (bean != null) {
                                    if (bean.error.getErr_code().equals("INVALID_USER")) {
                                        BusEvent bus = new BusEvent("INVALID_USER");
                                        EventBus.getDefault().post(bus);
                                    }
                                    Toast.makeText(EditPageActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            Success success = JSON.parseObject(result, Success.class);
                            Log.d("zwh", "修改之后有来这里吗" + result );
                            // On success, province and county are copied into citydata, the user
                            // JSON is saved again under mobile, and message 1 shows the success
                            // toast.
                            if (success.getSuccess() == true) {
                                Log.d("zwh", "修改之后有来这里吗11111" + result );
                                citydata[0] = text_province.getText().toString();
                                citydata[1] = text_county.getText().toString();
                                String json = JSON.toJSONString(user);
                                preferencesUtil.setString(mobile, json);
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }, session_id, sexType + "", city, name_id, bdate);
                }
                // Placeholder texts mean the user never entered a value, so they become null
                // before the comparison below.
                if (id_no_id.equals(getResources().getString(R.string.id_num))) {
                    id_no_id = null;
                }
                if (real_name_id.equals(getResources().getString(R.string.name))) {
                    real_name_id = null;
                }
                // The identity post is skipped when both values are empty, or when both match the
                // cached entity. For example, a cache of name "Y" and ID "X" with fields still
                // reading "Y" and "X" breaks out here. The break leaves the switch after the
                // profile post above has already been sent.
                if ((id_no_id == null && real_name_id == null) || entity!=null && TextUtils.equals(id_no_id, entity.getId_no()) && TextUtils.equals(real_name_id, entity.getReal_name())) {
                    break;
                } else {
                    ApiUtils.PostIdentity(new CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Success success = JSON.parseObject(result, Success.class);
                            Log.d("zwh", "~修改之后有来这里吗"+result);
                            if (success.getSuccess() == true) {
                                Log.d("zwh", "~修改之后有来这里吗2222"+result);
                                // After a successful post, the cache is created if absent and
                                // filled from the visible texts, then stored under nover. Message
                                // 0 shows the toast.
                                if (entity ==null) {
                                 entity = new Entity();
                                }
                                entity.setReal_name(page_seven_name.getText().toString());
                                Log.e("entity 名字",page_seven_name.getText().toString());
                                entity.setId_no(page_eight_name.getText().toString());
                                Log.e("entity id",page_eight_name.getText().toString());
                                String json = JSON.toJSONString(entity);
                                preferencesUtil.setString(nover,json);
                                handler.sendEmptyMessage(0);
                            }
                        }
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            if (ex instanceof HttpException) {
                                HttpException httpEx = (HttpException) ex;
                                String errorResult = httpEx.getResult();
                                ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                                if (bean != null) {
                                    Toast.makeText(EditPageActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                                    if (bean.error.getErr_code().equals("INVALID_USER")) {
                                        BusEvent bus = new BusEvent("INVALID_USER");
                                        EventBus.getDefault().post(bus);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    }, session_id, real_name_id, id_no_id);
                }
                break;
            case R.id.activity_home_page_image:
                final SelectImageDialog dialog = new SelectImageDialog(this);
                dialog.setCameraBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No output URI is given, so the camera returns only a small Bitmap in the
                        // "data" extra, which processImageData reads.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, GET_PICTURE_CAMERA);
                        dialog.dismiss();
                    }
                });
                dialog.setAlbumBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //打开选择图片
                        Intent innerIntent = new Intent();

                        // ACTION_OPEN_DOCUMENT exists from API 19; older releases use
                        // ACTION_GET_CONTENT. Both return a content URI in the result data.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                        } else { // 4.4以上的版本
                            innerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        }

                        innerIntent.setType("image/*");
                        Intent wrapperIntent = Intent.createChooser(innerIntent, getResources().getString(R.string.sel_pic));
                        startActivityForResult(wrapperIntent, PICK_IMAGE_GALLERY);
                        dialog.dismiss();
                    }
                });
                dialog.setExitBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.usernameTv:
                if (!mobilelog){
                    // Opens the name editor with the current text. The edited name returns under
                    // "TV" with USER_NAME_Tv.
                    Intent intent = new Intent(this, EditPageName.class);
                    String nameTv = usernameTv.getText().toString();
                    intent.putExtra("UserNameTv", nameTv);
                    startActivityForResult(intent, USER_NAME_Tv);
                    }else {
                    user_id.setEnabled(false);
                }
                break;
            case R.id.sexLy:
                if (!mobilelog) {
                    final SexDialog sexDialog = new SexDialog(this);
                    sexDialog.show();
                    // The choice is applied only on OK, which sets both the label and sexType. The
                    // code is posted at the next done click.
                    sexDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("zwh","我选中的是"+sexDialog.getSelString());
                            sexTv.setText(sexDialog.getSelString());
                            sexType = sexDialog.getSexType();
                            sexDialog.dismiss();
                        }
                    });
                }else {
                    sexTv.setEnabled(false);
                }
                break;
            case R.id.birthdayLy:
                if (!mobilelog) {
                    // Only the date is picked, because the time picker is hidden. The text goes
                    // straight into birthdatTv and is posted as-is at done.
                    final DateChooseWheelViewDialog endDateChooseDialog = new DateChooseWheelViewDialog(this);
                    endDateChooseDialog.setDateChooseInterface(new DateChooseWheelViewDialog.DateChooseInterface() {
                        @Override
                        public void getDateTime(String time, boolean longTimeChecked) {
                            birthdatTv.setText(time);
                        }
                    });
                    endDateChooseDialog.setTimePickerGone(true);
                    endDateChooseDialog.setDateDialogTitle(getResources().getString(R.string.sel_date));
                    endDateChooseDialog.showDateChooseDialog();
                }else {
                    birthdatTv.setEnabled(false);
                }
                break;
            case R.id.activity_home_page_five:
                if (!mobilelog) {
                    // Passes the current province and county. The result sets both texts and
                    // rebuilds city.
                    Intent intent = new Intent(this, AddressActivity.class);
                    String adres = text_province.getText().toString();
                    String county = text_county.getText().toString();
                    intent.putExtra("Address", adres);
                    intent.putExtra("County", county);
                    startActivityForResult(intent, ADDRESS);
                }else {
                    activity_home_page_five_img.setEnabled(false);
                }
                break;
            case R.id.activity_home_page_seven:
                Intent intent = new Intent(this, EditSevenName.class);
                 // The identity cache is reread on every click, so the editor reflects what the
                 // last successful post stored rather than the field's current text.
                 nover = preferencesUtil.getString(mobile+"nover",null);
                 result_entity = preferencesUtil.getString(nover,null);
                 entity = JSON.parseObject(result_entity,Entity.class);
                // With no cached real name, the editor gets an empty value instead of the
                // placeholder text. Otherwise it gets the text currently shown.
                if (entity==null||entity!=null&& StringUtil.isEmpty(entity.getReal_name())){
                    String IDname = "";
                    String name = getResources().getString(R.string.name);
                    intent.putExtra("Seven",IDname);
                    intent.putExtra("Name",name);
                    startActivityForResult(intent, USER_NAME_TV_SEVEN);
                }else if (entity!=null&&!StringUtil.isEmpty(entity.getReal_name())){
                    Log.e("e1","ssss");
                    String IDname = page_seven_name.getText().toString();
                    String name = getResources().getString(R.string.name);
                    intent.putExtra("Seven",IDname);
                    intent.putExtra("Name",name);
                    startActivityForResult(intent, USER_NAME_TV_SEVEN);
                }
                break;
            case R.id.activity_home_page_eight:
                Intent intent1 = new Intent(this, EditeightName.class);
                // Same rule as the real-name case above, applied to the ID number and using the
                // keys "EIGHT" and "NAME".
                nover = preferencesUtil.getString(mobile+"nover",null);
                result_entity = preferencesUtil.getString(nover,null);
                entity = JSON.parseObject(result_entity,Entity.class);
                if (entity==null||entity!=null&&StringUtil.isEmpty(entity.getId_no())){
                    String IDname = "";

                    String name = getResources().getString(R.string.id_num);
                    intent1.putExtra("EIGHT",IDname);
                    intent1.putExtra("NAME",name);
                    startActivityForResult(intent1, USER_NAME_TV_EIGHT);
                }else if (entity!=null&&!StringUtil.isEmpty(entity.getId_no())){
                    Log.e("e1","ssss");
                String IDname1 = page_eight_name.getText().toString();
                String name1 = getResources().getString(R.string.id_num);
                intent1.putExtra("EIGHT",IDname1);
                intent1.putExtra("NAME",name1);
                startActivityForResult(intent1, USER_NAME_TV_EIGHT);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Null until initData copies mobilel into it. The click cases unbox it, so initData must run
     * before any click.
     */
    private Boolean mobilelog = null;
    Boolean mobilel = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            //删除头像的磁盘和内存缓存
            DiskCacheUtils.removeFromCache("file://" + Constant.SDPath.PATH_SYSTEM_IMG + mobile, ImageLoader.getInstance().getDiskCache());
            MemoryCacheUtils.removeFromCache("file://" + Constant.SDPath.PATH_SYSTEM_IMG + mobile, ImageLoader.getInstance().getMemoryCache());
            Log.d("zwh", "清除图片缓存");
            switch (requestCode) {
                // 选择相册
                case PICK_IMAGE_GALLERY:
                    // The gallery URI is turned into a file path and copied on a worker thread,
                    // because both steps do disk work.
                    if (data != null && data.getData() != null) {
                        Log.d("zwh","这里没来吗啊");
                        Uri uri = data.getData();
                        // 处理图片
                        process_thread p_t = new process_thread();
                        p_t.setUri(uri);
                        p_t.start();
                    } else {
                        Toast.makeText(this, getString(R.string.profile_image_get_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case GET_PICTURE_CAMERA:
                    if (data != null) {
                        // Runs off the main thread because processImageData writes a file and
                        // starts the upload. Exceptions are only logged.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    processImageData(data);
                                } catch (Exception e) {
                                    Log.e(TAG, e.toString());
                                }
                            }
                        }.start();
                    } else {
                        Toast.makeText(this, getString(R.string.profile_image_get_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case USER:
                    String UserMessage = data.getExtras().getString("ID");
                    user_id.setText(UserMessage);
                    break;
                case USER_NAME_Tv:
                    String Name_Tv = data.getExtras().getString("TV");
                    usernameTv.setText(Name_Tv);
                    break;
                // Province comes back under "ADRE" and county under "AD". Both are joined into
                // city for the next profile post.
                case ADDRESS:
                    Bundle Add = data.getExtras();
                    String Address = Add.getString("ADRE");
                    String County = Add.getString("AD");
                    text_province.setText(Address);
                    text_county.setText(County);
                    city = Address + " " + County;
                    break;
                case USER_NAME_TV_SEVEN:
                    String IDname_seven = data.getExtras().getString("SEVEN");
                    page_seven_name.setText(IDname_seven);
                    break;
                case USER_NAME_TV_EIGHT:
                    String IDname_eight = data.getExtras().getString("EIGHT");
                    page_eight_name.setText(IDname_eight);
                    break;


            }
        }
    }

    //相机拍摄照片处理
    private void processImageData(Intent data) {
        // The camera result carries a Bitmap under "data". A missing extra makes the cast or the
        // next step throw, and the calling thread logs that.
        Bundle bundle = data.getExtras();
        Bitmap thumbnail = (Bitmap) bundle.get("data");
        processBitmap(thumbnail);
        // Must follow processBitmap, since the upload posts the file that processBitmap has just
        // written.
        uploadProfile();
    }

    // 图片上传
    private void uploadProfile() {
        // Uses the token of the cached user, so this method requires user to be non-null.
        String session_id = user.data.token;
        Log.d("zwh","上传时候的mobile="+mobile);

        ApiUtils.PostProfile(new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "上传头像成功" + result);
                Avatar_user user2;
                try {
                    // A body that is not valid JSON ends the callback silently, with no toast.
                    user2 = JSON.parseObject(result, Avatar_user.class);
                } catch (JSONException e) {
                    return;
                }
                // The returned icon URL is written into the cached user and saved under mobile. A
                // toast follows, and "upload_head_ok" is broadcast.
                if (user2 != null && user2.data.icon != null) {
                    Log.e(TAG, "上传头像返回头像地址=" + user2.data.icon);
                    user.data.icon = user2.data.icon;
                    String jsonString = JSON.toJSONString(user);
                    preferencesUtil.setString(mobile, jsonString);
                    handler.sendEmptyMessage(0);
                    EventBus.getDefault().post(new BusEvent("upload_head_ok"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    String errorResult = httpEx.getResult();
                    ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                    if (bean != null && bean.error.getErr_code().equals("INVALID_USER")) {
                        Toast.makeText(EditPageActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                        BusEvent bus = new BusEvent("INVALID_USER");
                        EventBus.getDefault().post(bus);
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, session_id, Constant.SDPath.PATH_SYSTEM_IMG + mobile);
    }

    /**
     * Copies a gallery image into the avatar file, then shows and uploads it. setUri must be
     * called before start.
     */
    class process_thread extends Thread {

        private Uri uri;

        public Uri getUri() {
            return uri;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void run() {

            Log.d("zwh","相册取图开始处理图片");
            super.run();
            // Turns the content URI into a file path through the media DATA column. A null path
            // makes the FileInputStream below fail and takes the catch branch.
            String path = getRealPathFromURI(uri);
            Log.d("zwh", "相册图片的真实地址 : " + path);
            Log.d("zwh", "将图片复制到mehome文件");

            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(path);
                // Creates the image directory first, or the FileOutputStream fails when the
                // directory does not exist yet.
                new File(Constant.SDPath.PATH_SYSTEM_IMG).mkdirs();
                out = new FileOutputStream(Constant.SDPath.PATH_SYSTEM_IMG + mobile);
                // Writes exactly the number of bytes read each time, so the last partial chunk is
                // copied correctly. A 5000-byte file is copied as 2048, 2048 and 904.
                byte[] buff = new byte[2048];
                int flag = 0;
                // 文件是否读取完的标志
                while ((flag = in.read(buff)) != -1) {
                    // 将读取出来的值写入到文件中
                    out.write(buff, 0, flag);
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The copy failed: nothing is shown or uploaded.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EditPageActivity.this, getString(R.string.profile_image_get_failed), Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 显示并上传头像
            Log.d("zwh", " : 设置头像");
            // Reached only when the copy succeeded. The handler shows the new file on the UI
            // thread, and the upload then posts the same file.
            handler.sendEmptyMessage(setProfileImage);
            uploadProfile();
        }

    }

    /**
     * 图片处理
     */
    private void processBitmap(Bitmap thumbnail) {
        Log.e(TAG, "开始写入sd卡图片");
        // The same path the gallery copy writes to, so both sources end up in one avatar file.
        String localImage = Constant.SDPath.PATH_SYSTEM_IMG + mobile;
        BitmapUtil.saveBitmapToSDCard(thumbnail, localImage);
        Message msg = Message.obtain();
        msg.what = setProfileImage;
        msg.obj = localImage;
        handler.sendMessage(msg);
        // The Bitmap is recycled after saving and must not be used afterwards.
        thumbnail.recycle();
    }

    /**
     * Returns the file path of a content URI from the DATA column, or null when it has no row.
     * With no cursor, the URI's own path is used.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);

        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // Throws IllegalArgumentException when the provider's result has no DATA column.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(column_index) : null;
        }
    }

    /**
     * Created with the activity on the main thread, so messages sent from the worker threads are
     * handled on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case setProfileImage:
                    try {
                        ImageLoader.getInstance().displayImage("file://" + Constant.SDPath.PATH_SYSTEM_IMG + mobile, image, ImageOptionUtils.getHeadImageOption());
                        Log.d(TAG, "设置头像成功");
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                        Log.d(TAG, "设置头像失败");
                    }
                    break;
                // Codes 0 and 1 show the same success toast. 0 comes from identity and avatar
                // uploads, and 1 comes from the profile post.
                case 0:
                    Toast.makeText(EditPageActivity.this, getResources().getString(R.string.xiugaichenggong), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(EditPageActivity.this, getResources().getString(R.string.xiugaichenggong), Toast.LENGTH_SHORT).show();
                    break;
                case SET_HEAD_URL:
                    if (image != null) {
                        // Shows the URL stored under the "userhead" preference, or an empty string
                        // when it is absent. The null check guards against the view not being
                        // there.
                        ImageLoader.getInstance().displayImage(preferencesUtil.getString("userhead", ""), image, ImageOptionUtils.getHeadImageOption());
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
