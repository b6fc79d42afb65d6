/*
 * Shows the user's saved addresses and keeps them in step with the server. onCreate builds the
 * list view, then starts a background HandlerThread and posts message 1 to it, so the province,
 * city and district name tables on the Master singleton are filled off the main thread. It also
 * registers a receiver that reloads the addresses, then fetches the list. queryAddressList posts
 * to address/queryByUid, replaces aList with the result, refreshes the view and saves the list to
 * dbCoreData. Tapping an item or the add menu opens AtyEditAddress, and onDestroy unregisters the
 * receiver and quits the thread.
 */
package com.online.market.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.adapter.AddressManagerAdapter;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.Address;
import com.online.market.common.entity.Region;
import com.online.market.common.response.AddressResult;
import com.online.market.db.RegionDao;
import com.online.market.listener.OnItemClickListener;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyAddressManager extends BaseActivity {

    RecyclerView addressRecyclerView;
    LinearLayout not_address_ll;
    AddressManagerAdapter addressManagerAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same instance.
     */
    List<Address> aList= new ArrayList<>();
    RefreshLayout refreshLayout;
    PromptDialog promptDialog;
    /**
     * Worker thread and its handler are used only for loading region names, and both are nulled by
     * stopBackThread.
     */
    HandlerThread mThread;
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_address_manage);
        initView();
        // Must run before sendEmptyMessage below, since mHandler is created here.
        initBackThread();

        mHandler.sendEmptyMessage(1);
        registerReceiver(broadcastReceiver, MsgHelper.addressFilter());
        initData();
    }
    private void initBackThread(){
        // Named after the activity; the handler is bound to this thread's looper, so handleMessage
        // and initAreaData run off the main thread.
        mThread = new HandlerThread(getLocalClassName());
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 1 triggers the region load; other messages are ignored.
                if (msg.what ==1)
                    initAreaData();
            }
        };
    }

    private void stopBackThread(){
        if (mThread != null){
            mThread.quit();
            mThread = null;
            mHandler = null;
        }
    }

    /**
     * Builds three parallel lists on Master. options1Items holds province names (regions with pid
     * 0). options2Items holds, for each province, the list of its city names. options3Items holds,
     * for each province, one list of district names per city. Index i at each level refers to the
     * same province and index j to the same city. The work is skipped once isLoadRegion is set.
     */
    private void initAreaData(){

        if (!Master.getInstance().isLoadRegion){
            // Cleared first, so the lists hold only what this pass adds.
            Master.getInstance().options1Items.clear();
            Master.getInstance().options2Items.clear();
            Master.getInstance().options3Items.clear();

            RegionDao regionDao = new RegionDao(this);
            List<Region> provinceRegion = regionDao.getRegionByPid(0);

            for (Region region : provinceRegion){
                Master.getInstance().options1Items.add(region.getName());
            }

            for (Region region : provinceRegion){
                List<Region> cityRegion = regionDao.getRegionByPid(region.getId());
                ArrayList<String> options2Items_02 = new ArrayList<>();
                for (Region region2 : cityRegion){
                    options2Items_02.add(region2.getName());
                }

                Master.getInstance().options2Items.add(options2Items_02);
            }

            // Cities are queried again per province, then districts per city, in the same order as
            // the loop above, so the nested indexes line up.
            for (Region region : provinceRegion){
                List<Region> cityRegion = regionDao.getRegionByPid(region.getId());
                ArrayList<ArrayList<String>> options3Items_02 = new ArrayList<>();
                for (Region region2 : cityRegion){
                    List<Region> districtRegion = regionDao.getRegionByPid(region2.getId());
                    ArrayList<String> options3Items_03 = new ArrayList<>();
                    for (Region region3 : districtRegion){
                        options3Items_03.add(region3.getName());
                    }
                    options3Items_02.add(options3Items_03);
                }

                Master.getInstance().options3Items.add(options3Items_02);
            }


            // Closes the DAO's cursor after all queries are done.
            regionDao.closeCursor();

            // Set last, so the flag turns true only after all three lists are complete.
            Master.getInstance().isLoadRegion = true;
        }

    }

    private void initData(){
        aList.clear();
        queryAddressList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null){
            unregisterReceiver(broadcastReceiver);
        }
        // Quits the worker looper; a region load already inside handleMessage still runs to its
        // end.
        stopBackThread();
    }

    private void initView(){

        setToolBarTitle("地址管理");
        hideDisplayShowTitle();
        showBackBtn();

        promptDialog = new PromptDialog(AtyAddressManager.this);
        not_address_ll = (LinearLayout)findViewById(R.id.not_address_ll);
        addressRecyclerView = (RecyclerView)findViewById(R.id.addressRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressRecyclerView.setLayoutManager(layoutManager);

        addressManagerAdapter = new AddressManagerAdapter(this,aList);
        addressRecyclerView.setAdapter(addressManagerAdapter);
        addressManagerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes aList, the same list the adapter draws from.
                Address address = aList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("address",address);
                // isAdd is stored as a Serializable Boolean here, while the add menu uses
                // putBoolean; both use the same key.
                bundle.putSerializable("isAdd",false);
                openActivity(AtyEditAddress.class,bundle);
            }
        });

    }

    private void queryAddressList() {

        promptDialog.showLoading("请稍后...");

        // An empty JSON object is sent as the request body.
        JSONObject jsonBody = new JSONObject();
        new HttpStringClient<AddressResult.Result>()
                .post(AtyAddressManager.this, "address/queryByUid", jsonBody.toJSONString(), new RespListener<AddressResult.Result>() {

                    @Override
                    public void onSuccess(Integer code, String message, AddressResult.Result result) {

                        promptDialog.dismiss();
                        // A nonzero code or a null result counts as failure, and the list already
                        // on screen stays unchanged.
                        if (code != 0 || result == null) {
                            promptDialog.showError("获取失败");
                            return;
                        }
                        aList.clear();
                        aList.addAll(result.getAddressList());
                        refreshAddressListUI(aList);
                        // After a successful fetch, the list is also saved to dbCoreData.
                        Master.getInstance().dbCoreData.saveAddressList(aList);

                    }

                    @Override
                    public void onFailure(String errorStr) {
                        promptDialog.showError("获取失败");
                        NSLog.d(Log.ERROR,errorStr);
                    }
                }, AddressResult.Result.class);

    }

    /**
     * 刷新地址列表界面显示
     */
    private void refreshAddressListUI(List<Address> addressList){
        // A null or empty list shows the empty-state layout instead of the recycler.
        if(addressList != null && addressList.size() > 0){
            addressRecyclerView.setVisibility(View.VISIBLE);
            not_address_ll.setVisibility(View.GONE);
        }else{
            addressRecyclerView.setVisibility(View.GONE);
            not_address_ll.setVisibility(View.VISIBLE);
        }
        addressManagerAdapter.setData(addressList);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action string reloads the list.
            if ("com.medical.imaction_address".equals(intent.getAction())){
                initData();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_address,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the editor with isAdd true; the item is still passed to super, whose result is
        // returned.
        if (item.getItemId() == R.id.add_address_btn){
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAdd",true);
            openActivity(AtyEditAddress.class,bundle);
        }

        return super.onOptionsItemSelected(item);
    }
}
