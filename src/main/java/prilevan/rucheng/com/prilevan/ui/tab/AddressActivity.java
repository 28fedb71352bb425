/*
 * Lets the user edit a province and a county. initData fills both fields from the starting intent.
 * The done button returns them, trimmed, to the caller with RESULT_OK, while back closes the
 * screen without a result.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

/**
 * Edits the address: the province and the county come in as "Address" and "County" and go back
 * as "ADRE" and "AD".
 */
public class AddressActivity extends BaseActivity {
    @BindView(id = R.id.backTv)
    TextView backTv;
    @BindView(id = R.id.titleTv)
    TextView titleTv;
    @BindView(id = R.id.fabuBtn)
    TextView doneBtn;
    @BindView(id = R.id.provinceEdt)
    EditText provinceEdt;
    @BindView(id = R.id.countyEdt)
    EditText countyEdt;

    @Override
    public void setRootView() {
        setContentView(R.layout.address_activity);
    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText("地址");
        provinceEdt.setText(getIntent().getStringExtra("Address"));
        countyEdt.setText(getIntent().getStringExtra("County"));
        backTv.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only backTv and the done button register this listener, so any other click arriving here
        // is the done button.
        if (v.getId() == R.id.backTv) {
            finish();
            return;
        }
        String province = provinceEdt.getText().toString().trim();
        String county = countyEdt.getText().toString().trim();
        // Both fields must be non-empty after trimming; otherwise the screen stays open.
        if (StringUtil.isEmpty(province) || StringUtil.isEmpty(county)) {
            Toast.makeText(this, "请输入省市和区县", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ADRE", province);
        intent.putExtra("AD", county);
        // Back sets no result, so in that case the caller gets RESULT_CANCELED and no extras.
        setResult(RESULT_OK, intent);
        finish();
    }
}
