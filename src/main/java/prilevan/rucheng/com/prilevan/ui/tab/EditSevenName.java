/*
 * Edits one required text value. The Seven extra prefills the input and the Name extra becomes the
 * header, so one layout serves whichever field the caller names. Confirming returns the text under
 * SEVEN with RESULT_OK, but only when StringUtil.isEmpty reports it non-empty. Otherwise a long
 * toast asks for input and the screen stays open. Back finishes with no result.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

/**请输入姓名*/
public class EditSevenName extends BaseActivity implements View.OnClickListener {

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
        // Either extra may be absent, and a null title or prefill shows as empty text.
        String Editname = getIntent().getStringExtra("Seven");
        String Editname_Seven = getIntent().getStringExtra("Name");
        Log.e("EditSevenName", String.valueOf(getIntent()));
        setting_retreve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only check on the input. The braceless else below covers just the
                // toast statement.
                if (!StringUtil.isEmpty(name.getText().toString())) {
                    //存值到Intent中并作为结果返回
                    Intent intent = new Intent(EditSevenName.this, EditPageActivity.class);
                    String passString = name.getText().toString();
                    intent.putExtra("SEVEN", passString);
                    setResult(RESULT_OK, intent);
                    Log.e("EditSevenName", passString);
                    finish();
                }else
                    Toast.makeText(EditSevenName.this, getResources().getString(R.string.shuruxingming), Toast.LENGTH_LONG).show();
            }
        });

        //显示传入的值
        Seven_text.setText(Editname_Seven);
        // Prefill comes before the caret move because setSelection reads this text's length. A
        // three-character name puts the caret at index 3, after the last character.
        name.setText(Editname);
        //显示光标位置
        name.setSelection(name.getText().length());

        // Back sets no result, so the caller sees RESULT_CANCELED and keeps its old value.
        setting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
