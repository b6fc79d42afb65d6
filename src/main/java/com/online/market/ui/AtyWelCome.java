/*
 * Decides where the app goes at launch. On the first run it clears the first-run flag and opens
 * the guide. On later runs it starts a config fetch, then goes straight to the main screen if a
 * login is recorded, or to login otherwise. Going to the main screen may first start a token
 * refresh when the token is close to expiry. The routing never waits for these requests, so their
 * callbacks may write to DataSp and the stored config after this activity has finished.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.constants.DataSp;
import com.online.market.common.entity.InitConfig;
import com.online.market.common.response.LoginResult;
import com.online.market.net.HttpStringClient;
import com.online.market.net.RespListener;
import com.online.market.util.NSLog;
import com.online.market.util.ToastUtils;
import com.online.market.util.UtilCommon;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

/**
 * 启动界面
 * 1.进入程序做初始化工作
 * 2.判断程序是否为第一次运行,是的话进入向导界面,如果否的话判断是否登录过
 * 3.判断登录本地数据中是否有数据存在,如果存在则进入主页面,否则进入登录
 */
public class AtyWelCome extends BaseActivity implements View.OnClickListener {

	private ImageView mLytWelcome;
	private RelativeLayout mRlytNoNetWork;
	private TextView net_again;
	/**
	 * Set only after a config fetch returns code zero; checked before starting another fetch.
	 */
	boolean isInit = false;

	/**
	 * Stays null until the handler builds the warning dialog, and onBackPressed depends on that.
	 */
	PromptDialog promptDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initView();
		isFirstRun();
	}


	private void initView() {
		mLytWelcome = (ImageView)findViewById(R.id.lyt_welcome);
		mRlytNoNetWork = (RelativeLayout)findViewById(R.id.rlyt_nonetwork);
		net_again = (TextView)findViewById(R.id.net_again);
		net_again.setOnClickListener(this);
	}

	/**
	 * 判断程序是否是第一次运行,是的话加载导航界面
	 */
	public void isFirstRun() {

		// The flag is cleared before the guide opens, so the next launch takes the else branch.
		if (DataSp.getInstance(AtyWelCome.this).isFirstRun(true)) {
			DataSp.getInstance(AtyWelCome.this).setFirstRun(false);
			startNav();
			return;
		} else {

			// On the call from onCreate, isInit is still false on this new instance, so the fetch
			// always starts here.
			if (!isInit) {
				getInitConfig();
			}
			if (DataSp.getInstance(AtyWelCome.this).isLogin(false)) {
				jump2Main();
			} else {
				startLogin();
			}

		}

	}

	private void jump2Main() {
		long time = System.currentTimeMillis();

		long expireTime = DataSp.getInstance(AtyWelCome.this).getExpireTime();
		long refreshTime = DataSp.getInstance(AtyWelCome.this).getRefreshTime();
		NSLog.d(Log.ERROR, "refreshTime==" + refreshTime);
		// Refreshes when the time left before expiry, in milliseconds since it is measured against
		// currentTimeMillis, is below refreshTime. For example, an expiry 5,000 ms ahead with a
		// refreshTime of 10,000 gives 5,000 < 10,000, so it refreshes. An already expired token
		// gives a negative gap and refreshes too.
		if (expireTime - time < refreshTime) {
			refreshToken();
		}
		// The main screen opens immediately, without waiting for the refresh to complete.
		openActivity(AtyMain.class);
		finish();
	}

	/**
	 * 初始化配置
	 */
	private void getInitConfig() {
		JSONObject jsonObject = new JSONObject();
		new HttpStringClient<InitConfig>().post(this, "config/queryConfig", jsonObject.toJSONString(), new RespListener<InitConfig>() {
			@Override
			public void onSuccess(Integer code, String msg, InitConfig initConfig) {
				NSLog.d(Log.ERROR, "请求配置成功-->" + JSON.toJSONString(initConfig));
				if (code == 0) {
					Master.getInstance().dbCoreData.saveInitConfig(initConfig);
					isInit = true;
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				NSLog.d(Log.ERROR, "请求配置失败-->" + errorMsg);
			}

		}, InitConfig.class);
	}

	/**
	 * 刷新token
	 */
	private void refreshToken() {
		JSONObject jsonObject = new JSONObject();
		new HttpStringClient<LoginResult>().post(this, "auth/refreshToken", jsonObject.toJSONString(), new RespListener<LoginResult>() {
			@Override
			public void onSuccess(Integer code, String msg, LoginResult loginResult) {
				if (code == 0) {
					// All three values are replaced together, and only on a zero code; a non-zero
					// code keeps the old token and timings without any message.
					DataSp.getInstance(AtyWelCome.this).setToken(loginResult.getToken());
					DataSp.getInstance(AtyWelCome.this).setExpireTime(loginResult.getTokenExpire());
					DataSp.getInstance(AtyWelCome.this).setRefreshTime(loginResult.getRefreshTime());
					NSLog.d(Log.ERROR, "刷新token成功-->");
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				NSLog.d(Log.ERROR, "刷新token失败-->" + errorMsg);
				ToastUtils.showMessage(AtyWelCome.this, errorMsg);
			}
		}, LoginResult.class);
	}

	/**
	 * Posts an empty body to auth/autoLogin. Success does nothing, while failure logs the error
	 * and shows it as a toast.
	 */
	private void startAutoLogin() {
		JSONObject jsonObject = new JSONObject();
		new HttpStringClient<Void>().post(this, "auth/autoLogin", jsonObject.toJSONString(), new RespListener<Void>() {
			@Override
			public void onSuccess(Integer code, String msg, Void data) {

			}

			@Override
			public void onFailure(String errorMsg) {
				NSLog.d(Log.ERROR, "登录失败-->" + errorMsg);
				ToastUtils.showMessage(AtyWelCome.this, errorMsg);
			}
		}, Void.class);
	}

	@Override
	public void onBackPressed() {
		// While no warning dialog has been built, back is swallowed. Afterwards, the activity
		// closes only when the dialog's own onBackPressed returns true.
		if (promptDialog != null && promptDialog.onBackPressed()) {
			super.onBackPressed();
		}
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message builds a fresh dialog and stores it in promptDialog, which changes how
			// back is handled from then on.
			promptDialog = new PromptDialog(AtyWelCome.this);
			PromptButton promptButton = new PromptButton("确定", new PromptButtonListener() {
				@Override
				public void onClick(PromptButton promptButton) {
					// Confirming the warning replaces this screen with login.
					openActivity(AtyLogin.class);
					finish();
				}
			});
			promptButton.setTextColor(getResources().getColor(R.color._20c786));
			promptDialog.showWarnAlert("你的账号已在异地登录", promptButton);
		}
	};

	/**
	 * 进入登录
	 */
	private void startLogin() {
		openActivity(AtyLogin.class);
		finish();
	}
	
	/**
	 * 进入导航界面
	 */
	private void startNav() {
		openActivity(AtyNav.class);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only net_again is registered with this listener. With network, a fresh AtyWelCome is
		// started and this one finishes, so the whole first-run and login routing runs again.
		// Without network, only a toast appears.
		if (UtilCommon.isNetworkAvailable(this)) {
			net_again.setTextColor(getResources().getColor(R.color.white));
			//成功就进入欢迎界面
			mLytWelcome.setVisibility(View.VISIBLE);
			mRlytNoNetWork.setVisibility(View.GONE);
			openActivity(AtyWelCome.class);
			finish();
		} else {
			ToastUtils.showMessage(AtyWelCome.this,R.string
					.home_no_net);
		}
	}
}
