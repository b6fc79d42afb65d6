/*
 * Shows the result of a WeChat Pay transaction. onCreate inflates the result screen, builds the
 * IWXAPI and hands it the launching intent; the SDK then calls back onReq or onResp on this
 * activity. onNewIntent sends later intents through the same api. onResp rewrites the text, icon
 * and toolbar title for success or failure, and broadcasts success through MsgHelper. Tapping the
 * order detail button only finishes the activity.
 */
package com.online.market.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.util.NSLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

    private TextView padTxtView;
    /**
     * Created in onCreate; onNewIntent dereferences it, so the activity must have passed through
     * onCreate first.
     */
    IWXAPI api = null;
    private TextView orderDetailBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_entry_wx);

        // The toolbar starts with the success title; onResp overwrites it once the result arrives.
        setToolBarTitle("支付成功");
        hideDisplayShowTitle();
        showBackBtn();

        padTxtView = findViewById(R.id.padTxtView);
        orderDetailBtn = findViewById(R.id.orderDetailBtn);
        orderDetailBtn.setOnClickListener(this);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        // Processes the launching intent; the SDK then calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this one rather than the
        // launching intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    @Override
    public void onClick(View v) {
      finish();
    }
    @Override
    public void onReq(BaseReq req) {
        NSLog.d(Log.ERROR, "openId = " + req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        NSLog.d(Log.ERROR, "onPayFinish, errCode = " + resp.errCode);
        NSLog.d(Log.ERROR, "onPayFinish, errStr = " + resp.errStr);
        NSLog.d(Log.ERROR, "onPayFinish, checkArgs = " + resp.checkArgs());
        NSLog.d(Log.ERROR, "onPayFinish, getType = " + resp.getType());
        NSLog.d(Log.ERROR, "onPayFinish, openId = " + resp.openId);

        // Only a pay response with errCode 0 counts as success; any other code, and any response
        // that is not a pay response, shows the failure screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                padTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                        R.mipmap.shopcar_icon_paysuccess), null, null);
                padTxtView.setText("恭喜您！支付成功");
                setToolBarTitle("支付成功");
                hideDisplayShowTitle();
                showBackBtn();

                // Notifies the rest of the app of the payment, and only on the success path.
                MsgHelper.broadcastPaySuccess(this);
            } else {
                padTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                        R.mipmap.shopcar_icon_payfailed), null, null);
                padTxtView.setText("很抱歉！支付失败，请尽快支付");
                setToolBarTitle("支付失败");
                hideDisplayShowTitle();
                showBackBtn();
            }
        }else {
            padTxtView.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.mipmap.shopcar_icon_payfailed),
                    null, null);
            padTxtView.setText("很抱歉！支付失败，请尽快支付");
            setToolBarTitle("支付失败");
            hideDisplayShowTitle();
            showBackBtn();
        }
    }
}
