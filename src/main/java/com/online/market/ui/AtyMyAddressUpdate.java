/*
 * Screen for editing a shipping address: it reads a ShoppingAddress extra and binds the name,
 * phone and address fields. Sex and the default flag are kept as string codes, updated by the
 * radio group and checkbox listeners. The save button trims the three inputs and checks them in
 * order, showing a toast for the first one that fails.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.entity.ShoppingAddress;
import com.online.market.util.ToastUtils;
import com.online.market.util.UtilCommon;

/**
 * 功    能：修改收货地址
 */
public class AtyMyAddressUpdate extends BaseActivity {

    public static final String NOADDRESS = "noAddress";
    private EditText edit_name;
    private EditText edit_phone;     //电话
    private EditText et_address;    //详细地址
    private CheckBox default_checkbox;    //是否默认
    private RadioGroup radioGroup;
    private TextView bottom_btn_save;
    private String mNewName;
    private String mNewPhone;
    private String mUserAddress;
    private ShoppingAddress shoppingAddress;
    /**
     * Starts at "1" and changes only when the checkbox is clicked, so an untouched checkbox leaves
     * it at "1" whatever the checkbox shows.
     */
    private String mIsDefault = "1";//1 默认，0 不默认
    /**
     * Stays "1" until the radio group reports R.id.man or R.id.women; any other id leaves it
     * unchanged.
     */
    private String mSex = "1";      //1：男，2：女


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_address_update);
        setToolBarTitle("修改收货地址");
        hideDisplayShowTitle();
        showBackBtn();
        initView();
    }

    private void initView() {
        // getSerializableExtra returns null when no "shoppingAddress" extra was sent, and the cast
        // then yields null.
        shoppingAddress = (ShoppingAddress) getIntent().getSerializableExtra("shoppingAddress");

        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        default_checkbox = (CheckBox) findViewById(R.id.default_checkbox);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        bottom_btn_save = (TextView) findViewById(R.id.bottom_btn_save);


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.man:
                        mSex = "1";
                        break;
                    case R.id.women:
                        mSex = "2";
                        break;
                }
            }
        });

        default_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles its state before calling its click listener, so isChecked
                // here is the new state.
                if (default_checkbox.isChecked()) {
                    mIsDefault = "1";
                } else {
                    mIsDefault = "0";
                }
            }
        });

        bottom_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming makes input of only spaces count as empty in the checks below.
                mNewName = edit_name.getText().toString().trim();
                mNewPhone = edit_phone.getText().toString().trim();
                mUserAddress = et_address.getText().toString().trim();
                if ((mNewName.length() <= 0 && "".equals(mNewName))) {
                    ToastUtils.showMessage(AtyMyAddressUpdate.this, "请输入联系人姓名");
                } else if ((mNewPhone.length() <= 0 && "".equals(mNewPhone))) {
                    ToastUtils.showMessage(AtyMyAddressUpdate.this, "请输入收货人电话号码");
                } else if (mNewPhone != null && mNewPhone.length() != 11 || !UtilCommon.isMobileNO(mNewPhone)) {
                    ToastUtils.showMessage(AtyMyAddressUpdate.this, "请输入正确的手机号！");
                } else if (TextUtils.isEmpty(mUserAddress)) {
                    ToastUtils.showMessage(AtyMyAddressUpdate.this, "请输入收货地址");
                }

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Every item, whatever its id, goes to the base implementation.
        return super.onOptionsItemSelected(item);
    }

}
