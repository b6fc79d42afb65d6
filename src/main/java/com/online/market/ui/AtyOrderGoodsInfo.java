/*
 * Shows the checkout screen for cart items picked for purchase and drives the order through to
 * payment. It shows either all selected items or, when the intent's isSingle flag is set, one
 * product. initView loads the cart rows from the local store, flattens them into
 * productParamsList, and fills an expandable list whose header holds the address, price and
 * pay-type views. It then calls reqCheckProduct so the server can report freight, sold-out and
 * delisted items. Pressing pay posts order/orderPay with the same product list, clears the ordered
 * items from the cart, and hands off to WeChat through order/prePay or to Alipay on a background
 * thread whose result comes back through mHandler. The address field is shared by the receiver,
 * onStart, refreshUI and the pay check.
 */
package com.online.market.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.adapter.OrderGoodsExpandAdapter;
import com.online.market.alipay.AliPayResult;
import com.online.market.alipay.AtyAliPayResult;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.Address;
import com.online.market.common.entity.Cart;
import com.online.market.common.entity.CartData;
import com.online.market.common.entity.PayReqResult;
import com.online.market.common.entity.Product;
import com.online.market.common.response.CheckProductResult;
import com.online.market.common.response.OrderResult;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyOrderGoodsInfo extends BaseActivity implements View.OnClickListener {
    TextView pay_money_tv;
    TextView pay_btn;
    TextView default_tv;
    ExpandableListView order_expandable_list;
    OrderGoodsExpandAdapter orderGoodsExpandAdapter;
    RelativeLayout address_btn;
    PromptDialog promptDialog;
    TextView mobile;
    TextView address_tv;
    TextView no_address;
    TextView goods_money;
    TextView fare;
    TextView name;
    RelativeLayout has_address_rl;
    TextView message_tv;
    //支付方式
    RadioGroup radioGroup_payType;
    //待下单的产品
    List<CartData> cartDataList=new ArrayList<>();
    /**
     * Holds one Product per Cart row across every group of cartDataList; it is rebuilt in initView
     * and sent by both checkProduct and orderPay.
     */
    List<Product> productParamsList=new ArrayList<>(); //下单的请求参数
    /**
     * Shipping address in use: the local default if one exists, else any stored address, else
     * null; reqPayOrder reads its id, so the pay button refuses to go on while it is null.
     */
    Address address;
    //判断地址是不是加载
    boolean isLoad=false;
    //应付的金额
    Double payMoney;
    /**
     * Read from the launching intent and passed unchanged to order/orderPay.
     */
    String orderSn;
    //微信支付
    int ORDER_WX_PAY=1;
    //支付宝支付
    int ORDER_ALI_PAY=2;
    /**
     * Starts as WeChat until the radio group listener changes it; the value itself is sent as
     * payType, so the server receives 1 for WeChat and 2 for Alipay.
     */
    int mPayType=ORDER_WX_PAY;
    int goodsId;
    int buyNum;
    boolean isSingle;
    int productId;
    /**
     * The what code of the Alipay result message that the pay thread posts to mHandler.
     */
    private static final int SDK_ALI_FLAG=3;
    private static final int SDK_WX_FLAG=4;
    private static final int QUERY_PAY_RESULT=5;
    /**
     * Handles two actions: an address change repeats the default-then-any address lookup and
     * redraws the header, and a pay success broadcast closes the checkout; which actions arrive
     * depends on the filter from MsgHelper.addressFilter.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.medical.imaction_address".equals(action)) {
                address=Master.getInstance().dbCoreData.getAddress(true);
                if(address==null){
                    address=Master.getInstance().dbCoreData.getAddress(false);
                }
                initAddress(address);
            }else if("com.medical.im.ACTION_PAY_SUCCESS".equals(action)){
                finish();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_order_info);
        initView();
        //注册地址广播
        registerReceiver(broadcastReceiver, MsgHelper.addressFilter());
    }

    /**
     * Fills the header from the address and toggles the default badge; a null address changes
     * nothing, so the no-address view stays as the layout or refreshUI left it.
     */
    private void initAddress(Address address) {
        if(address!=null){
            NSLog.d(Log.ERROR,"地址Id--"+address.getId());
            no_address.setVisibility(View.GONE);
            has_address_rl.setVisibility(View.VISIBLE);
            name.setText(address.getName());
            mobile.setText(address.getTel());
            address_tv.setText(address.getProvince()+address.getCity()+address.getCounty()+address.getAddressDetail());
            if(address.getIsDefault()){
                default_tv.setVisibility(View.VISIBLE);
            }else{
                default_tv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }

    private void initView() {
        setToolBarTitle("订单");
        hideDisplayShowTitle();
        showBackBtn();
        // isSingle must be read before the cart is loaded below, since it chooses between the
        // one-product query and the all-selected query.
        orderSn=getIntent().getStringExtra("orderSn");
        isSingle=getIntent().getBooleanExtra("isSingle",false);
        promptDialog=new PromptDialog(this);
        pay_money_tv=findViewById(R.id.pay_money_tv);
        pay_btn=findViewById(R.id.pay_btn);
        pay_money_tv.setOnClickListener(this);
        pay_btn.setOnClickListener(this);
        order_expandable_list=findViewById(R.id.order_expandable_list);
        //添加头部信息
        View view=getLayoutInflater().inflate(R.layout.aty_order_info_header,null);
        address_btn=view.findViewById(R.id.address_btn);
        name=view.findViewById(R.id.name);
        mobile=view.findViewById(R.id.mobile);
        default_tv=view.findViewById(R.id.default_tv);
        address_tv=view.findViewById(R.id.address_tv);
        goods_money=view.findViewById(R.id.goods_money);
        fare=view.findViewById(R.id.fare);
        has_address_rl=view.findViewById(R.id.has_address_rl);
        no_address=view.findViewById(R.id.no_address);
        message_tv=view.findViewById(R.id.message_tv);
        address_btn.setOnClickListener(this);
        radioGroup_payType=view.findViewById(R.id.radioGroup_payType);
        // The header scrolls with the list; its views are looked up on the inflated header view
        // rather than on the activity because that is where they live.
        order_expandable_list.addHeaderView(view);
        if(isSingle){
            // Only rows for this product id are loaded; a missing extra gives id 0.
            productId=getIntent().getIntExtra("productId",0);//一件产品的Id
            cartDataList=Master.getInstance().dbCoreData.getCartSelectGoodsByProductId(productId);
        }else{
            cartDataList=Master.getInstance().dbCoreData.getCartSelectGoods();
        }
        productParamsList.clear();
        // Flattens the groups into one list, e.g. two groups holding 2 and 1 carts yield 3 Product
        // entries, each with product id, quantity, goods id and retail price.
        for(CartData cartData:cartDataList){
            List<Cart> carts=cartData.getCarts();
            for(Cart cart:carts){
                Product product=new Product();
                product.setId(cart.getProductId());
                product.setNumber(cart.getBuyNum());
                product.setGoodsId(cart.getGoodsId());
                product.setPrice(cart.getRetailPrice());
                productParamsList.add(product);
            }
        }
        NSLog.d(Log.ERROR,"请求参数--"+JSON.toJSONString(productParamsList));
        orderGoodsExpandAdapter=new OrderGoodsExpandAdapter(AtyOrderGoodsInfo.this,cartDataList);
        order_expandable_list.setAdapter(orderGoodsExpandAdapter);
        order_expandable_list.setGroupIndicator(null);
        // Every group is expanded up front; the group click listener below returns true to consume
        // the click, so groups cannot be collapsed.
        for(int i=0;i<cartDataList.size();i++){
            order_expandable_list.expandGroup(i);
        }
        order_expandable_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                view.setClickable(true);
                return true;
            }
        });
        //查看是否设置了默认地址
        address=Master.getInstance().dbCoreData.getAddress(true);
        if(address==null){
            address=Master.getInstance().dbCoreData.getAddress(false);
        }
        //初始化地址信息
        initAddress(address);
        //查询产品
        reqCheckProduct();
        //初始化支付方式
        initPayType();
    }

    /**
     * mPayType changes only when a radio button's checked state changes; before that the WeChat
     * default is sent.
     */
    public void initPayType() {
        radioGroup_payType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // An unmatched id leaves mPayType as it was.
                switch (checkId){
                    case R.id.wx_radioBtn:
                        mPayType=ORDER_WX_PAY;
                        NSLog.d(Log.ERROR,"mPayType======微信支付========>"+mPayType);
                        break;
                    case R.id.aliPay_radioBtn:
                        mPayType=ORDER_ALI_PAY;
                        NSLog.d(Log.ERROR,"mPayType======支付宝支付=======>"+mPayType);
                        break;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, e.g. after AtyAddressManager closes, so an address
        // added or changed there is shown even without a broadcast.
        address=Master.getInstance().dbCoreData.getAddress(true);
        if(address==null){
            address=Master.getInstance().dbCoreData.getAddress(false);
        }
        //初始化地址信息
        initAddress(address);
        NSLog.d(Log.ERROR,"OnStart------------------");
    }

    private void reqCheckProduct() {
        // The loading prompt is dismissed in both callbacks; a nonzero code dismisses it without
        // touching the price, address or stock views.
        promptDialog.showLoading("请稍后...");
        JSONObject jsonObject=new JSONObject();
        // isLoad asks the server to return an address when none is stored locally; refreshUI
        // checks the same flag to decide whether to take data.getAddress().
        if(address==null){
            isLoad=true;
            jsonObject.put("isLoad",isLoad);
        }else{
            isLoad=false;
            jsonObject.put("isLoad",isLoad);
        }
        // The product list is nested as a JSON string, not an array, inside the request object.
        jsonObject.put("productList",JSON.toJSONString(productParamsList));
        new HttpStringClient<CheckProductResult.Result>().post(AtyOrderGoodsInfo.this,"cart/checkProduct"
                ,jsonObject.toJSONString(),new RespListener<CheckProductResult.Result>(){
                    @Override
                    public void onSuccess(Integer code, String message, CheckProductResult.Result orderDetail) {
                        promptDialog.dismiss();
                        if(code==0){
                            refreshUI(orderDetail);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        promptDialog.dismiss();
                        NSLog.d(Log.ERROR,errorMsg);
                    }
                },CheckProductResult.Result.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.address_btn:
                openActivity(AtyAddressManager.class);
                break;
            case R.id.pay_btn:
                // reqPayOrder dereferences address for addressId, so it must not be null here.
                if(address==null){
                    ToastUtils.showMessage(AtyOrderGoodsInfo.this,"请添加收货地址");
                    return;
                }
                reqPayOrder();
                break;
        }
    }

    private void reqPayOrder() {
        String message=message_tv.getEditableText().toString();
        // The loading prompt stays up on success; it is dismissed later in reqWxPay's callbacks or
        // at the start of aliPay, and here only on a nonzero code or failure.
        promptDialog.showLoading("请稍后...");
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("message",message); //留言
        jsonObject.put("addressId",address.getId()); //地址
        // Coupon and group-buy ids are always sent as 0.
        jsonObject.put("couponId",0); //优惠券id
        jsonObject.put("grouponRulesId",0); //团购规则id
        jsonObject.put("grouponLinkId",0); //团购信息
        jsonObject.put("payType",mPayType);
        jsonObject.put("orderSn",orderSn);
        jsonObject.put("productList",JSON.toJSONString(productParamsList));
        new HttpStringClient<OrderResult.Result>().post(AtyOrderGoodsInfo.this,"order/orderPay"
                ,jsonObject.toJSONString(),new RespListener<OrderResult.Result>(){
                    @Override
                    public void onSuccess(Integer code, String message, OrderResult.Result orderDetail) {
                        if(code==0){
                            NSLog.d(Log.ERROR,"下单成功，订单id--->"+orderDetail.getOrderId());
                            //从购物车中删除本次下单的商品
                            if(isSingle){
                                // This runs before payment starts, so the items leave the cart
                                // whether or not the payment later completes; single mode deletes
                                // each ordered row by goods id and spec, otherwise every chosen
                                // row goes.
                                for(CartData cartData:cartDataList){
                                    for(Cart cart:cartData.getCarts()){
                                        Master.getInstance().dbCoreData.delCartGoodsBySpec(cart.getGoodsId(),cart.getSpec());
                                    }
                                }
                            }else{
                                Master.getInstance().dbCoreData.delCartGoodsByChoose();
                            }
                            // Announces the cart change so receivers of the cart broadcast can
                            // refresh.
                            MsgHelper.broadcastCart(AtyOrderGoodsInfo.this);
                            jump2PayClient(orderDetail);
                        }else{
                            if(promptDialog!=null){
                                promptDialog.dismiss();
                            }
                            ToastUtils.showMessage(AtyOrderGoodsInfo.this,message);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if(promptDialog!=null){
                            promptDialog.dismiss();
                        }
                        NSLog.d(Log.ERROR,errorMsg);
                    }
                },OrderResult.Result.class);
    }

    private void jump2PayClient(OrderResult.Result data) {
        // Any pay type other than Alipay takes the WeChat path.
        if(mPayType==ORDER_ALI_PAY){
            NSLog.d(Log.ERROR,"支付宝订单信息--->"+data.getOrderInfo());
            aliPay(data);
        }else{
            reqWxPay(data.getOrderId());
        }
    }

    /**
     * Asks the server to prepare a WeChat prepay for the created order, copies the returned fields
     * into a PayReq, and sends it through the shared WeChat API object; this method does not
     * handle the payment's outcome.
     */
    private void reqWxPay(Integer orderId) {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("orderId",orderId);
        new HttpStringClient<PayReqResult>().post(AtyOrderGoodsInfo.this,"order/prePay"
                ,jsonObject.toJSONString(),new RespListener<PayReqResult>(){
                    @Override
                    public void onSuccess(Integer code, String message, PayReqResult orderDetail) {
                        if(promptDialog!=null){
                            promptDialog.dismiss();
                        }
                        if(code==0){
                            try{
                                PayReq request = new PayReq();
                                request.appId = orderDetail.getAppId();
                                request.nonceStr = orderDetail.getNonceStr();
                                request.packageValue = orderDetail.getPackageValue();
                                request.partnerId = orderDetail.getMchId();
                                request.prepayId = orderDetail.getPrepayId();
                                request.timeStamp = orderDetail.getTimeStamp();
                                // 签名由服务端用商户密钥生成，参与签名的字段包括：appid、partnerid、prepayid、package、noncestr、timestamp
                                request.sign = orderDetail.getSign();
                                Master.getInstance().getWxApi().sendReq(request);
                            }catch (Exception error){

                            }
                        }else{
                            ToastUtils.showMessage(AtyOrderGoodsInfo.this,message);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if(promptDialog!=null){
                            promptDialog.dismiss();
                        }
                        NSLog.d(Log.ERROR,errorMsg);
                    }
                },PayReqResult.class);
    }

    private void refreshUI(CheckProductResult.Result data) {
        data.getFreightAddress(); //免运费区域
        Integer freightPrice=data.getFreightPrice(); //运费
        Integer freightPriceLimit=data.getFreightPriceLimit(); //免运费的金额
        NSLog.d(Log.ERROR,"产品--"+JSON.toJSONString(data));
        //商品的金额
        Double goodsPrice;
        if(isSingle){
            //查询一件产品的价格
            goodsPrice=Master.getInstance().dbCoreData.getCartGoodsPriceByProductId(productId);
        }else{
            goodsPrice=Master.getInstance().dbCoreData.getCartGoodsPrice();
        }
        //商品的金额
        goods_money.setText("￥"+goodsPrice);
        //商品金额超过免运费金额时不加运费
        if(goodsPrice>freightPriceLimit){
            //实付：金额
            pay_money_tv.setText("实付：￥"+goodsPrice);
        }else{
            //运费金额
            BigDecimal freightDecimal=new BigDecimal(freightPrice);
            //商品的金额
            BigDecimal goodsPriceDecimal=new BigDecimal(goodsPrice);
            fare.setText("￥"+freightPrice);
            //应付的金额
            payMoney=freightDecimal.add(goodsPriceDecimal).doubleValue();
            //实付：金额
            pay_money_tv.setText("实付：￥"+payMoney);
        }
        // isLoad true means no local address existed when the check was sent, so the server's
        // address is used; if that is also null the no-address view is shown here, since
        // initAddress ignores null.
        if(isLoad){
            address=data.getAddress();
            if(address==null){
                no_address.setVisibility(View.VISIBLE);
                has_address_rl.setVisibility(View.GONE);
            }
            //初始化地址信息
            initAddress(address);
        }
        //已下架的产品
        List<Integer> unSellList=data.getUnSellList();
        // Server ids of delisted products are mapped to local cart rows to get their names, one
        // bracketed name per line, e.g. [A] and [B] on two lines, then a blank line and the
        // notice.
        if(unSellList!=null&&unSellList.size()>0){
            StringBuilder sb=new StringBuilder();
            List<Cart> cartList=Master.getInstance().dbCoreData.getUnSellList(unSellList);
            for(Cart cart:cartList){
                sb.append("["+cart.getGoodsName()+"]"+"\n");
            }
            String msg=sb.toString()+"\n"+"商品已下架，请重新购买";
            DialogTip(msg,"下架提示");
        }
        //已售罄的产品
        List<Integer> sellOutList=data.getSellOutList();
        // Works like the delisted block for sold-out ids; when both lists are non-empty two
        // dialogs open, and confirming either one closes the checkout.
        if(sellOutList!=null&&sellOutList.size()>0){
            StringBuilder sb=new StringBuilder();
            List<Cart> cartList=Master.getInstance().dbCoreData.getSellOutList(sellOutList);
            for(Cart cart:cartList){
                sb.append("["+cart.getGoodsName()+"]"+"\n");
            }
            String msg=sb.toString()+"\n"+"商品已售罄，请重新购买";
            DialogTip(msg,"售罄提示");
        }
    }

    /**
     * The only button closes the checkout, so the user has to start the purchase again.
     */
    private void DialogTip(String msg,String title){
        //定义Builder对象
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        //设置标题
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg)
                .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                }).show();

    }

    /**
     * Dismisses the loading prompt, then runs PayTask.payV2 on a new thread because it blocks
     * until the Alipay flow returns; the result map and order id are posted to mHandler for
     * handling on the main thread.
     */
    public void aliPay(final OrderResult.Result payData){
        if(promptDialog!=null){
            promptDialog.dismiss();
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AtyOrderGoodsInfo.this);
                Map<String,String> result = alipay.payV2(payData.getOrderInfo(),true);
                NSLog.d(Log.ERROR,"支付宝支付结果--"+result.toString());
                Message msg = new Message();
                msg.what = SDK_ALI_FLAG;
                // The order id travels in arg1, unboxed from the Integer in the result.
                msg.arg1=payData.getOrderId();
                msg.obj=result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_FLAG: {
                    Integer orderId=msg.arg1;
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // orderId goes into the bundle only on success; either way AtyAliPayResult
                    // opens with an isSuccess flag.
                    Bundle bundle=new Bundle();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        bundle.putBoolean("isSuccess",true);
                        bundle.putInt("orderId",orderId);
                        openActivity(AtyAliPayResult.class,bundle);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        bundle.putBoolean("isSuccess",false);
                        openActivity(AtyAliPayResult.class,bundle);
                    }
                    // The order exists now, paid or not; AtyAliPayResult tells the other screens of a payment.
                    finish();
                    break;
                }
            }
        }
    };
}
