/*
 * Shows a form for adding a shipping address or editing one, chosen by the "isAdd" intent extra.
 * In edit mode the form is filled from the Serializable "address" extra, and a delete action is
 * offered in the menu. initAreaData builds three nested name lists of provinces, cities and
 * counties from RegionDao, or reuses the ones held by Master when all three are non-empty.
 * showPickerView feeds these lists to a three-level picker and turns the chosen indices back into
 * names. Saving checks the fields, posts to address/saveOrUpdate, and on code 0 stores the address
 * locally, broadcasts the change and closes. Deleting asks for confirmation first, then posts
 * address/deleteById.
 */
package com.online.market.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.Address;
import com.online.market.common.entity.Region;
import com.online.market.db.RegionDao;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.online.market.util.UtilCommon;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyEditAddress extends BaseActivity implements View.OnClickListener {
    CheckBox default_checkbox;
    EditText edit_name;
    EditText edit_mobile;
    EditText edit_detail_address;
    TextView save_btn;
    TextView tv_address;
    LinearLayout area_ll;

    String mName;//收货人姓名
    String tel;//手机号
    String mAddressDetail;//详细地址
    /**
     * Starts true. The checkbox click handler copies the checked state here, and edit mode sets it
     * from the loaded address.
     */
    Boolean mIsDefault = true;//是否默认地址

    PromptDialog promptDialog;
    RegionDao regionDao;
    /**
     * False when the extra is absent, which selects edit mode and so requires the "address" extra.
     */
    Boolean isAdd;//判断是添加 还是修改
    /**
     * Set only in edit mode; it supplies the id sent by save and by delete.
     */
    Address address;

    /**
     * In add mode, province, city and county stay null until the picker makes a selection, and
     * they are sent as they stand.
     */
    String province;
    String city;
    String county;

    /**
     * The three lists are index-aligned. options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the counties of city j in province i.
     */
    ArrayList<String> options1Items = new ArrayList<>();
    ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_address);
        initView();
        // Has to run after initView, which creates the regionDao used here.
        initAreaData();
    }

    private void initView() {
        setToolBarTitle("编辑地址");
        hideDisplayShowTitle();
        showBackBtn();
        regionDao = new RegionDao(this);
        promptDialog = new PromptDialog(this);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_mobile = (EditText) findViewById(R.id.edit_mobile);
        edit_detail_address = (EditText) findViewById(R.id.edit_detail_address);
        default_checkbox = (CheckBox) findViewById(R.id.default_checkbox);
        save_btn = (TextView) findViewById(R.id.save_btn);
        area_ll = (LinearLayout) findViewById(R.id.area_ll);
        tv_address = (TextView) findViewById(R.id.tv_address);
        area_ll.setOnClickListener(this);
        default_checkbox.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        // Edit mode fills the form from the passed address; the picker may replace its regions.
        if (!isAdd) {//修改
            address = (Address) getIntent().getSerializableExtra("address");
            edit_name.setText(address.getName());
            edit_mobile.setText(address.getTel());
            edit_detail_address.setText(address.getAddressDetail());
            if (address.getIsDefault()) {//默认地址
                default_checkbox.setChecked(true);
                mIsDefault = true;
            } else {
                default_checkbox.setChecked(false);
                mIsDefault = false;
            }
            // Shows the stored regions before any picker choice and keeps them in the fields that
            // get saved.
            tv_address.setText(address.getProvince() + "  " + address.getCity() + "  " + address.getCounty());
            province = address.getProvince();
            city = address.getCity();
            county = address.getCounty();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_ll:
                showPickerView();
                break;
            case R.id.default_checkbox:
                // The click fires after the box has toggled, so isChecked already gives the new
                // state.
                if (default_checkbox.isChecked()) {
                    mIsDefault = true;
                } else {
                    mIsDefault = false;
                }
                NSLog.d(Log.ERROR, mIsDefault + "");
                break;
            case R.id.save_btn:
                // Fields are trimmed, so input made only of spaces counts as empty and is rejected
                // below.
                mName = edit_name.getText().toString().trim();
                tel = edit_mobile.getText().toString().trim();
                mAddressDetail = edit_detail_address.getText().toString().trim();
                if (TextUtils.isEmpty(mName)) {
                    ToastUtils.showMessage(this, "请输入联系人姓名");
                    return;
                }
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showMessage(this, "请输入收货人电话号码");
                    return;
                }
                // The format check runs only after the empty check, so each failure gets its own
                // message.
                if (!UtilCommon.isMobileNO(tel)) {
                    ToastUtils.showMessage(this, "请输入正确的手机号！");
                    return;
                }
                if (TextUtils.isEmpty(mAddressDetail)) {
                    ToastUtils.showMessage(this, "请输入收货地址");
                    return;
                }
                // The keyboard is hidden before the save request starts.
                hideInput();
                addAddressList();
                break;
        }
    }

    /**
     * 加载区域数据
     */
    private void initAreaData() {
        // The cached lists are reused only if all three are non-empty. Otherwise they are rebuilt
        // from the database into this activity's own lists.
        if (Master.getInstance().options1Items.size() > 0 && Master.getInstance().options2Items.size() > 0 && Master.getInstance().options3Items.size() > 0) {
            options1Items = Master.getInstance().options1Items;
            options2Items = Master.getInstance().options2Items;
            options3Items = Master.getInstance().options3Items;
            return;
        }
        // 选项1
        List<Region> aProvinceRegionList = regionDao.getRegionByPid(0);
        // Parent id 0 gives the top-level regions, and their order sets the index used by the
        // first picker column.
        for (Region region : aProvinceRegionList) {
            options1Items.add(region.getName());
        }
        // This second pass walks the provinces in the same order, so city list i belongs to
        // province i.
        for (Region region : aProvinceRegionList) {
            List<Region> aCityRegionList = regionDao.getRegionByPid(region.getId());
            ArrayList<String> aCityNameList = new ArrayList<>();
            for (Region cityRegion : aCityRegionList) {
                aCityNameList.add(cityRegion.getName());
            }
            options2Items.add(aCityNameList);
        }
        // This pass queries each province's cities again, then each city's counties. Example: 2
        // provinces with 3 cities each take 1 + 2 + 2 + 6 = 11 queries across the three passes.
        for (Region region : aProvinceRegionList) {
            List<Region> aCityRegionList = regionDao.getRegionByPid(region.getId());
            ArrayList<ArrayList<String>> aCountyList = new ArrayList<>();
            for (Region cityRegion : aCityRegionList) {
                List<Region> aCountyRegionList = regionDao.getRegionByPid(cityRegion.getId());
                ArrayList<String> aCountyNameList = new ArrayList<>();
                for (Region countyRegion : aCountyRegionList) {
                    aCountyNameList.add(countyRegion.getName());
                }
                aCountyList.add(aCountyNameList);
            }
            options3Items.add(aCountyList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // regionDao is null if initView never ran, so the check avoids calling closeCursor on
        // nothing.
        if (regionDao != null) {
            regionDao.closeCursor();
        }
    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1);
                city = options2Items.get(options1).get(option2);
                county = options3Items.get(options1).get(option2).get(options3);
                tv_address.setText(province + "  " + city + "  " + county);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * 保存地址
     */
    private void addAddressList() {
        promptDialog.showLoading("请稍后...");

        // Mirrors the request body so the same values can be stored locally once the server
        // accepts them.
        final Address addressInner = new Address();
        addressInner.setIsDefault(mIsDefault);
        addressInner.setName(mName);
        addressInner.setTel(tel);
        addressInner.setAddressDetail(mAddressDetail);
        addressInner.setProvince(province);
        addressInner.setCity(city);
        addressInner.setCounty(county);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("addressDetail", mAddressDetail);
        jsonObject.put("name", mName);
        jsonObject.put("tel", tel);
        jsonObject.put("isDefault", mIsDefault);
        jsonObject.put("province", province);
        jsonObject.put("city", city);
        jsonObject.put("county", county);
        // Edit mode sends the existing id; add mode puts an explicit null id into both the JSON
        // and the local copy.
        if (isAdd == false) {//修改
            jsonObject.put("id", address.getId());
            addressInner.setId(address.getId());
        } else {
            jsonObject.put("id", null);
            addressInner.setId(null);
        }
        NSLog.d(Log.ERROR, JSON.toJSONString(address));
        HttpStringClient<Void> client = new HttpStringClient<>();
        client.post(this, "address/saveOrUpdate", jsonObject.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer code, String msg, Void aVoid) {
                promptDialog.dismiss();
                // The dialog is closed on every reply, but only code 0 saves, broadcasts and
                // closes the screen. Any other code leaves the form open with no message.
                if (code == 0) {
                    promptDialog.showSuccess("保存成功");
                    // The local store is updated before the broadcast, so any listener that
                    // reloads on the broadcast already sees the new address.
                    Master.getInstance().dbCoreData.saveAddress(addressInner);
                    MsgHelper.broadcastAddress(AtyEditAddress.this);
                    finish();
                }
            }

            @Override
            public void onFailure(String str) {
                promptDialog.showError("保存失败");
                NSLog.d(Log.ERROR, str);
            }
        }, Void.class);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item exists only in edit mode, so delete is reachable only when address is
        // set.
        if (!isAdd) {
            getMenuInflater().inflate(R.menu.menu_delete_address, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_address_btn:
                delAddressTips();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void delAddressTips() {
        // Deletion runs only from the positive button. The negative button just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("您确定要删除选中的地址？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                delAddressList();
            }
        }).show();
    }

    /**
     * 删除地址
     */
    private void delAddressList() {
        promptDialog.showLoading("请稍后...");
        JSONObject requestJson = new JSONObject();
        // Uses the id of the address passed in through the intent.
        requestJson.put("id", address.getId());
        HttpStringClient<Void> client = new HttpStringClient<>();
        client.post(this, "address/deleteById", requestJson.toJSONString(), new RespListener<Void>() {
            @Override
            public void onSuccess(Integer code, String msg, Void aVoid) {
                promptDialog.dismiss();
                // As with saving, the screen stays open when the code is not 0.
                if (code == 0) {
                    promptDialog.showSuccess("删除成功");
                    MsgHelper.broadcastAddress(AtyEditAddress.this);
                    finish();
                }
            }

            @Override
            public void onFailure(String str) {
                promptDialog.showError("保存失败");
                NSLog.d(Log.ERROR, str);
            }
        }, Void.class);
    }


}//end of class
