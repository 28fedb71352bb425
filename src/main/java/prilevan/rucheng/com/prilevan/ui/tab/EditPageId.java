/*
 * Lets the user edit one text value passed in under the User_id extra and hand it back to the
 * starting activity. initData fills the field, puts the caret at the end and wires two bars. The
 * complete bar returns the current text as the ID extra with RESULT_OK. The back bar just
 * finishes.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;

public class EditPageId extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.activity_actionbar_setting_back)
    LinearLayout setting_back;

    @BindView(id = R.id.setting_retreve_address_complete)
    LinearLayout setting_retreve;

    @BindView(id = R.id.titleTv)
    TextView titleTv;

    @BindView(id = R.id.EdtName)
    EditText name;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pagename);
    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText(getResources().getString(R.string.id_title));
        setting_retreve.setVisibility(View.VISIBLE);
        // An absent extra yields null, which setText shows as an empty field.
        String Editname = getIntent().getStringExtra("User_id");
        Log.e("EditPageName", String.valueOf(getIntent()));

        setting_retreve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //存值到Intent中并作为结果返回
                Intent intent = new Intent(EditPageId.this ,EditPageActivity.class);
                // setResult ignores the class named on this Intent, so only the ID extra reaches
                // the caller's onActivityResult. Nothing is checked, so an empty field comes back
                // as an empty string.
                String passString = name.getText().toString();
                intent.putExtra("ID" , passString);
                setResult(RESULT_OK, intent);
                Log.e("EditPageName" , passString);
                finish();
                }
        });

        //显示传入的值
        name.setText(Editname);
        //显示光标位置
        name.setSelection(name.getText().length());

        // Finishing without setResult gives the caller RESULT_CANCELED and no data.
        setting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
