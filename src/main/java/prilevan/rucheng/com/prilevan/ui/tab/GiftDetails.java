/*
 * Shows one gift pack (its name, icon, remaining share, validity period, and, once fetched from
 * the server, its description and instructions) and lets a logged-in user claim it, open its game
 * in a browser screen, or open their gift list. initData reads the gift from the launching intent
 * and the current user from preferences, wires the click handlers, then requests the gift details.
 * A claim goes through ApiUtils.PostGift, and a returned gift code is routed through the handler,
 * which updates the claim button. Actions that need a login send the user to LoginFrontActivity
 * when no user or token is stored.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.GiftCode;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.GiftInfo;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.ui.tab.html.BrowserActivity;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class GiftDetails extends BaseActivity implements View.OnClickListener {
    @BindView(id = R.id.icon)
    ImageView icon;
    @BindView(id = R.id.name)
    TextView name;
    @BindView(id = R.id.process)
    ProgressBar progressBar;
    @BindView(id = R.id.persizeTv)
    TextView persizeTv;
    @BindView(id = R.id.gift_bag)
    LinearLayout gift_bag;
    @BindView(id = R.id.startGame)
    TextView startGame;
    @BindView(id = R.id.getGift)
    TextView getGift;
    @BindView(id = R.id.stime2endtime)
    TextView stime2endtime;
    @BindView(id = R.id.description)
    TextView description;
    @BindView(id = R.id.instruction)
    TextView instruction;
    @BindView(id = R.id.activity_package_back)
    LinearLayout activity_package_back;
    @BindView(id = R.id.activity_package_mypackage)
    RelativeLayout rightBtn;

    /**
     * Gift passed in by the caller under the extra "gift". Its id is parsed as an int for both
     * server calls, so it must hold a numeric string or Integer.parseInt throws.
     */
    Gifts bean = null;
    /**
     * Logged-in user rebuilt from stored JSON. Null means no saved login, and every login-gated
     * action also requires a non-null token.
     */
    Login_user user = null;
    PreferencesUtil preferencesUtil;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_gift_details);
    }

    @Override
    public void initData() {
        super.initData();
        preferencesUtil = new PreferencesUtil(this);
        rightBtn.setOnClickListener(this);
        // The stored mobile number is the key under which the user's JSON is saved, so two lookups
        // are needed to reach the user record.
        String mobile = preferencesUtil.getString("mobile", null);
        String userjosn = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(userjosn, Login_user.class);

        bean = (Gifts) getIntent().getSerializableExtra("gift");
        gift_bag.setOnClickListener(this);
        if (user != null) {
            // the flag is stored per user and gift
            boolean hasGet = preferencesUtil.getBoolean(user.data.id + bean.id, false);

            if (hasGet) {
                getGift.setText(getResources().getString(R.string.yilingqu));
            }

        }
        activity_package_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (bean != null) {
            name.setText(bean.name);
            ImageLoader.getInstance().displayImage(bean.icon, icon, ImageOptionUtils.getNoCacheOption(R.drawable.icon));
            // The same percentage feeds both the label and the bar. The int cast for the bar drops
            // any fraction, so 37.8 shows as 37 on the bar while the label uses the
            // StringUtil.format2 form.
            persizeTv.setText("" + StringUtil.format2(StringUtil.getPercentSize(bean.left, bean.total)));
            progressBar.setProgress((int) StringUtil.getPercentSize(bean.left, bean.total));
            stime2endtime.setText(bean.start + " " + getResources().getString(R.string.dao) + " " + bean.expire);

            startGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(GiftDetails.this, BrowserActivity.class);
                    // The game URL carries the session token, so without a user or token the user
                    // is sent to log in instead of launching the game.
                    if (user != null && user.data.token != null) {
                        String url = "https://api.game-portal.example/game/entry/" + bean.game_id + "/?session_id=" + user.data.token;
                        intent.putExtra("icon", bean.icon);
                        intent.putExtra("name", bean.name);
                        intent.putExtra("url", url);
                        intent.putExtra("game_id", "" + bean.game_id);
                        startActivity(intent);
                    } else {
                        Toast.makeText(GiftDetails.this, getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(GiftDetails.this, LoginFrontActivity.class);
                        startActivity(intent1);
                    }

                }
            });
        }

        // Fetches the description and instructions for this gift. A cached result and a live
        // result both pass through loadGetGift.
        ApiUtils.Get_Gift(new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadGetGift(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HTTP errors whose body parses into ErrorEntity produce a toast. Other
                // failures, such as a lost connection, are dropped without feedback.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    String errorResult = httpEx.getResult();
                    ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                    if (bean != null) {
                        Toast.makeText(GiftDetails.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // cached data is only shown when offline
                if (!NetUtil.hasNetEx(GiftDetails.this)) {
                    loadGetGift(result);
                }
                // Returning false tells xUtils not to treat the cache as final, so the network
                // request still runs and onSuccess can overwrite any cached text.
                return false;
            }
        }, Integer.parseInt(bean.id), "5566Game", "1");
    }

    /**
     * Message 0 marks a successful claim. It is the only case handled, and any other what value is
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(GiftDetails.this, getResources().getString(R.string.linquchenggong), Toast.LENGTH_SHORT).show();
                    getGift.setText(getResources().getString(R.string.yilingqu));
                    break;
            }
        }
    };

    private void loadGetGift(String result) {
        Log.d("zwh", "获取礼包信息" + result);
        // A null parse result leaves the description and instruction views unchanged.
        GiftInfo giftDetails = JSON.parseObject(result, GiftInfo.class);
        if (giftDetails != null) {
            description.setText(giftDetails.description);
            instruction.setText(giftDetails.instruction);
        }
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first, then the view id picks the action. Ids not listed here do
        // nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.gift_bag:
                if (user != null && user.data.token != null) {
                    // Checked again at click time, so a gift already marked as claimed for this
                    // user is refused locally without a server call.
                    boolean hasGet = preferencesUtil.getBoolean(user.data.id + bean.id, false);
                    if (hasGet) {
                        Toast.makeText(GiftDetails.this, getResources().getString(R.string.yilingqu), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    ApiUtils.PostGift(new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("zwh", result);
                            GiftCode giftCode = JSON.parseObject(result, GiftCode.class);
                            if (giftCode != null) {
                                // Success is judged only by a non-null gift_code. A response that
                                // parses but carries no code gives the user no feedback.
                                if (giftCode.gift_code != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            if (ex instanceof HttpException) {
                                HttpException httpEx = (HttpException) ex;
                                String errorResult = httpEx.getResult();
                                ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                                if (bean != null) {
                                    // Only the INVALID_USER code is surfaced. Posting the BusEvent
                                    // lets subscribers elsewhere react to the rejected login,
                                    // while other error codes are ignored.
                                    if (bean.error.getErr_code().equals("INVALID_USER")) {
                                        Toast.makeText(GiftDetails.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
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
                    }, Integer.parseInt(bean.id), Integer.parseInt(user.data.id), user.data.token, "5566Game", "1");
                } else {
                    Toast.makeText(GiftDetails.this, getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(this, LoginFrontActivity.class);
                    startActivity(intent1);
                }

                break;
            // The header button opens the user's gift list, which also requires a stored user and
            // token.
            case R.id.activity_package_mypackage:
                if (user != null && user.data.token != null) {
                    Intent i = new Intent(this, MyGift.class);
                    startActivity(i);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.qingxiandenglu), Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(this, LoginFrontActivity.class);
                    startActivity(intent1);
                }
                break;
        }
    }

}
