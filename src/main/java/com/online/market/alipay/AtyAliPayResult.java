/*
 * Shows the outcome of a payment passed in through the isSuccess and orderId intent extras. On
 * success it sets the paid icon, text and title and broadcasts the payment success; on failure it
 * shows the failed icon and prompt. Once reqPayResult runs, it posts the order id to
 * order/payResult. Action 0 switches the screen to success, while any other action or a network
 * failure schedules message 0 five seconds later, which calls reqPayResult again. The order-detail
 * button opens the order list.
 */
package com.online.market.alipay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.MsgHelper;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.ui.AtyMyOrder;
import com.online.market.util.NSLog;

import me.leefeng.promptlibrary.PromptDialog;

public class AtyAliPayResult extends BaseActivity implements View.OnClickListener {
	
	private boolean isSuccess = false;
	private TextView padTxtView,orderDetailBtn;
	
	Integer orderId;
	
	PromptDialog promptDialog;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				reqPayResult(orderId);
			} else if(msg.what==1){
				mHandler.removeMessages(0);
				orderDetailBtn.setVisibility(View.VISIBLE);
				padTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.shopcar_icon_paysuccess), null, null);
				padTxtView.setText("恭喜您！支付成功");
				setToolBarTitle("支付成功");
				MsgHelper.broadcastPaySuccess(AtyAliPayResult.this);
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result_zfb);
		// A missing extra defaults to false, so the failure layout is shown.
		isSuccess = getIntent().getBooleanExtra("isSuccess", false);
		// The order id defaults to 0 when the extra is absent, and that 0 is what reqPayResult
		// would post.
		orderId = getIntent().getIntExtra("orderId", 0);
		padTxtView = (TextView) findViewById(R.id.padTxtView);
		orderDetailBtn = (TextView) findViewById(R.id.orderDetailBtn);
		orderDetailBtn.setOnClickListener(this);
		promptDialog = new PromptDialog(this);
		
		if(isSuccess){
			padTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.shopcar_icon_paysuccess), null, null);
			padTxtView.setText("恭喜您！支付成功");
			setToolBarTitle("支付成功");
			hideDisplayShowTitle();
			showBackBtn();
			MsgHelper.broadcastPaySuccess(this);
		} else{
			padTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.shopcar_icon_payfailed), null, null);
			padTxtView.setText("很抱歉！支付失败，请尽快支付");
			setToolBarTitle("支付失败");
			hideDisplayShowTitle();
			showBackBtn();
		}
		
		
	}

	
	private void reqPayResult(Integer orderId){
		promptDialog.showLoading("请稍后...");
		JSONObject optionJson = new JSONObject();
		optionJson.put("orderId", orderId);
		new HttpStringClient<Void>().post(AtyAliPayResult.this, "order/payResult",optionJson.toJSONString(), new RespListener<Void>() {
			@Override
			public void onSuccess(Integer action, String message, Void data) {
				promptDialog.dismiss();
				if(action==0){
					// Drops pending message 1, whose handler would repeat this same success update
					// and broadcast.
					mHandler.removeMessages(1);
					orderDetailBtn.setVisibility(View.VISIBLE);
					padTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.shopcar_icon_paysuccess), null, null);
					padTxtView.setText("恭喜您！支付成功");
					setToolBarTitle("支付成功");
					MsgHelper.broadcastPaySuccess(AtyAliPayResult.this);
				} else{
					// Poll the payment result again after 5 seconds
					mHandler.sendEmptyMessageDelayed(0, 5*1000);
				}
			}
			@Override
			public void onFailure(String message) {
				// Network failures retry on the same five-second delay, so polling stops only
				// after a response with action 0 or after message 1 is handled.
				mHandler.sendEmptyMessageDelayed(0, 5*1000);
				promptDialog.dismiss();
				NSLog.d(Log.ERROR, message);
			}
		}, Void.class);

	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.orderDetailBtn){
			openActivity(AtyMyOrder.class);
			// finish closes this result screen after starting the order list, so going back does
			// not return to it.
			finish();
		}
		
	}

}
