/*
 * Drives the personal center screen: it inflates the layout, looks up its views, and shows the
 * stored user's avatar and nickname, re-reading them when a broadcast with the matching
 * user-update action arrives. The receiver is registered on the host activity in onActivityCreated
 * and removed in onDestroy. onClick is the single listener for the clickable rows, and it opens
 * the matching activity. The order entries share AtyMyOrder and differ only in the showType number
 * they put in the bundle.
 */
package com.online.market.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.User;
import com.online.market.ui.AtyAddressManager;
import com.online.market.ui.AtyChangeMobile;
import com.online.market.ui.AtyGoodsCollect;
import com.online.market.ui.AtyGoodsFootprint;
import com.online.market.ui.AtyMyOrder;
import com.online.market.ui.AtySuggest;
import com.online.market.ui.AtyUserInfo;
import com.online.market.ui.AtyVersionCheck;

/**
 * 个人中心
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    //用户头像
    ImageView head_img;
    //点击头像
    RelativeLayout head_rl_btn;
    //昵称
    TextView nickname;
    //待付款信息条数
    TextView unPayMsg;
    //待发货信息条数
    TextView unSendMsg;
    //待收货信息条数
    TextView unReceiveMsg;
    //待评论信息条数
    TextView unCommentMsg;

    //查看所有订单
    TextView my_order;
    //待付款
    LinearLayout unPay_ll;
    //待发货
    LinearLayout unSend_ll;
    //待收货
    LinearLayout unReceive_ll;
    //待评论
    LinearLayout unComment_ll;
    //优惠券
    LinearLayout coupon_ll;
    //收藏
    LinearLayout collect_ll;
    //足迹
    LinearLayout foot_ll;
    //拼团
    LinearLayout group_ll;
    //砍价
    LinearLayout sale_ll;
    //地址管理
    LinearLayout address_ll;
    //修改绑定手机
    LinearLayout mobile_ll;
    //意见建议
    LinearLayout suggest_ll;
    //客服电话
    LinearLayout customer_ll;
    //版本检测
    LinearLayout versionCheck_ll;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so nothing is attached here; the returned view
        // is what the fragment manager places in the container.
        View view = inflater.inflate(R.layout.aty_me, null);

        // initView has to run before initUser, because initUser writes into head_img and nickname,
        // which stay null until findViewById assigns them.
        initView(view);
        initUser();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is bound to the activity's context, so it only delivers while that
        // registration lasts, which ends in onDestroy.
        this.getActivity().registerReceiver(this.broadcastReceiver, MsgHelper.updateUserFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != this.broadcastReceiver) {
            // This must be the same activity the receiver was registered on; unregistering a
            // receiver that a context never registered throws IllegalArgumentException.
            this.getActivity().unregisterReceiver(this.broadcastReceiver);
        }
    }
    //=============================================================================================
    //
    //      Receiver
    //
    //=============================================================================================

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Runs on the main thread, so initUser can touch the views directly.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calling equals on the literal avoids a NullPointerException when the intent has no
            // action, and any other action that passes the filter is ignored.
            if("com.medical.imaction_update_user".equals(intent.getAction())){
                initUser();//更新用户资料
            }
        }
    };

    private void initUser()
    {
        // The user is fetched fresh on every call, so a refresh shows whatever the store holds
        // now; the result is used without a null check.
        User user = Master.getInstance().dbCoreData.getUser();
        // The avatar address, the default_user_icon resource and the target ImageView go to
        // ImgHelper together with three flags whose effect is decided inside ImgHelper.
        ImgHelper.startNetWork(user.getAvatar(), R.mipmap.default_user_icon, this.head_img, true, true, true);
        // A null or empty nickname leaves the TextView unchanged, so it keeps the layout's text or
        // the previously shown name.
        if(!TextUtils.isEmpty(user.getNickname())) {
            this.nickname.setText(user.getNickname());
        }
    }

    private void initView(View view) {
        // The toolbar is set up from the inflated view rather than the activity, because this
        // fragment supplies its own title bar.
        this.setToolBarTitle("个人中心", view);
        this.hideDisplayShowTitle();
        //点击头像
        this.head_rl_btn = (RelativeLayout) view.findViewById(R.id.head_rl_btn);
        //用户头像
        this.head_img = (ImageView) view.findViewById(R.id.head_img);
        //昵称
        this.nickname = (TextView) view.findViewById(R.id.nickname);
        // 我的订单
        this.my_order = (TextView) view.findViewById(R.id.my_order);
        // The fragment itself is the listener for every row wired below, so each registered view
        // id needs a case in onClick to do anything.
        this.my_order.setOnClickListener(this);
        this.head_rl_btn.setOnClickListener(this);
        this.unPay_ll = (LinearLayout) view.findViewById(R.id.unPay_ll);
        this.unSend_ll = (LinearLayout) view.findViewById(R.id.unSend_ll);
        this.unReceive_ll = (LinearLayout) view.findViewById(R.id.unReceive_ll);
        this.unComment_ll = (LinearLayout) view.findViewById(R.id.unComment_ll);
        this.unPay_ll.setOnClickListener(this);
        this.unSend_ll.setOnClickListener(this);
        this.unReceive_ll.setOnClickListener(this);
        this.unComment_ll.setOnClickListener(this);
        //==============================提示信息角标数字
        this.unPayMsg = (TextView) view.findViewById(R.id.unPayMsg);
        this.unSendMsg = (TextView) view.findViewById(R.id.unSendMsg);
        this.unReceiveMsg = (TextView) view.findViewById(R.id.unReceiveMsg);
        this.unCommentMsg = (TextView) view.findViewById(R.id.unCommentMsg);
        //========优惠券
        this.coupon_ll = (LinearLayout) view.findViewById(R.id.coupon_ll);
        //收藏
        this.collect_ll = (LinearLayout) view.findViewById(R.id.collect_ll);
        //足迹
        this.foot_ll = (LinearLayout) view.findViewById(R.id.foot_ll);
        //拼团
        this.group_ll = (LinearLayout) view.findViewById(R.id.group_ll);
        //砍价
        this.sale_ll = (LinearLayout) view.findViewById(R.id.sale_ll);
        this.coupon_ll.setOnClickListener(this);
        this.collect_ll.setOnClickListener(this);
        this.foot_ll.setOnClickListener(this);
        this.group_ll.setOnClickListener(this);
        this.sale_ll.setOnClickListener(this);
        //地址管理
        this.address_ll = (LinearLayout) view.findViewById(R.id.address_ll);
        //绑定手机
        this.mobile_ll = (LinearLayout) view.findViewById(R.id.mobile_ll);
        //意见建议
        this.suggest_ll = (LinearLayout) view.findViewById(R.id.suggest_ll);
        //客服电话
        this.customer_ll = (LinearLayout) view.findViewById(R.id.customer_ll);
        //版本检测
        this.versionCheck_ll = (LinearLayout) view.findViewById(R.id.versionCheck_ll);
        this.address_ll.setOnClickListener(this);
        this.mobile_ll.setOnClickListener(this);
        this.suggest_ll.setOnClickListener(this);
        this.customer_ll.setOnClickListener(this);
        this.versionCheck_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new bundle is built for every click, but only the order cases put anything in it.
        Bundle bd = new Bundle();
        switch (v.getId()) {
            //查看所有订单
            case R.id.my_order:
                // showType selects the order filter: 0 means all orders, and 1 to 4 mean unpaid,
                // unshipped, not yet received and not yet reviewed. Tapping unReceive_ll, for
                // example, opens AtyMyOrder with showType 3.
                bd.putInt("showType", 0);
                this.openActivity(AtyMyOrder.class, bd);
                break;
            //待付款
            case R.id.unPay_ll:
                bd.putInt("showType", 1);
                this.openActivity(AtyMyOrder.class, bd);
                break;
            //待发货
            case R.id.unSend_ll:
                bd.putInt("showType", 2);
                this.openActivity(AtyMyOrder.class, bd);
                break;
            //待收货
            case R.id.unReceive_ll:
                bd.putInt("showType", 3);
                this.openActivity(AtyMyOrder.class, bd);
                break;
            //待评论
            case R.id.unComment_ll:
                bd.putInt("showType", 4);
                this.openActivity(AtyMyOrder.class, bd);
                break;
            //我的头像信息
            case R.id.head_rl_btn:
                // The profile and settings screens are opened with no extras.
                this.openActivity(AtyUserInfo.class);
                break;
            //收藏
            case R.id.collect_ll:
                this.openActivity(AtyGoodsCollect.class);
                break;
            //足迹
            case R.id.foot_ll:
                this.openActivity(AtyGoodsFootprint.class);
                break;
            //地址管理
            case R.id.address_ll:
                this.openActivity(AtyAddressManager.class);
                break;
            //绑定手机
            case R.id.mobile_ll:
                this.openActivity(AtyChangeMobile.class);
                break;
            //意见建议
            case R.id.suggest_ll:
                this.openActivity(AtySuggest.class);
                break;
            //版本检测
            case R.id.versionCheck_ll:
                this.openActivity(AtyVersionCheck.class);
                break;
        }
    }
}
