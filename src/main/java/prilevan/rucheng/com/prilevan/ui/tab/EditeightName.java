/*
 * Edits an ID-number value. The EIGHT extra prefills the input and the NAME extra becomes the
 * header. Confirming returns the text under EIGHT with RESULT_OK only when its length passes the
 * range check. A TextWatcher attached at the end of initData shows a warning toast whenever the
 * text runs past 18 characters, but it does not trim the text. Back finishes with no result.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;

/**
 * 身份证设置*/
public class EditeightName extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.activity_actionbar_setting_back)
    LinearLayout setting_back;

    @BindView(id = R.id.setting_retreve_address_complete)
    LinearLayout setting_retreve;

    @BindView(id = R.id.titleTv)
    TextView Seven_text;

    @BindView(id = R.id.EdtName)
    CleanableEditText name;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pagename);
    }

    @Override
    public void initData() {
        super.initData();
        setting_retreve.setVisibility(View.VISIBLE);
        String Editname = getIntent().getStringExtra("EIGHT");
        String Editname_Seven = getIntent().getStringExtra("NAME");
        Log.e("EditSevenName", String.valueOf(getIntent()));
        setting_retreve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only length is tested, not content. A 16-letter string passes, while 14 or 19
                // characters keep the screen open with a short toast.
                int len = name.getText().toString().length();
                if (len < 19 && len > 14){
                    //输入长度在15到18位之间才赋值
                    //存值到Intent中并作为结果返回
                    Intent intent = new Intent(EditeightName.this, EditPageActivity.class);
                    String passString = name.getText().toString();
                    intent.putExtra("EIGHT", passString);
                    setResult(RESULT_OK, intent);
                    Log.e("EditSevenName", passString);
                    finish();
                }else {
                    Toast.makeText(EditeightName.this, getResources().getString(R.string.zhengqueshenfengzheng) , Toast.LENGTH_SHORT).show();
                }
            }
        });

        //显示传入的值
        Seven_text.setText(Editname_Seven);
        name.setText(Editname);
        //显示光标位置
        name.setSelection(name.getText().length());

        setting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The watcher is added after the prefill, so the setText above does not fire it and only
        // later edits do.
        name.addTextChangedListener(new EditChangedListener());
    }
    /**
     * Warns about overlong input. It keeps the sequence seen in beforeTextChanged and checks its
     * length once the edit has been applied.
     */
    class EditChangedListener implements TextWatcher {

        /**
         * Starts empty so afterTextChanged has a length to read even before any beforeTextChanged
         * call.
         */
        private CharSequence temp = "";
        private int editStart;
        private int editEnd;
        /**
         * Threshold for the warning: 19 or more characters trigger the toast, the same point where
         * the confirm check starts rejecting.
         */
        private final int charMaxNum = 18;
        /**
         * Gates the trace logging in the callbacks. While it is false, no log lines are written.
         */
        boolean DEBUG = false;
        String TAG = "测试：";
        @Override
        public void afterTextChanged(Editable s) {
            if (DEBUG) {
                Log.i(TAG, "输入文字后的状态");
            }
            /** 超过最大长度时给出提示 */
            try {
                // Each edit that leaves the length above the limit shows another long toast, and
                // the typed text stays as it is.
                if (temp.length() > charMaxNum) {
                    Toast.makeText(EditeightName.this.getApplicationContext(), EditeightName.this.getResources().getString(R.string.zuiduo),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (DEBUG) {
            }
            // Keeps the sequence passed in so afterTextChanged can measure it.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
