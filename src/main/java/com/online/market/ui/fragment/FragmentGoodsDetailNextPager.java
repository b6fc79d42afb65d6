/*
 * Shows the goods detail page as HTML in a WgtWebView. onCreateView only finds the views. Each
 * onStart makes the container visible and loads jsonData.goodsDetailWebViewData with JavaScript on
 * and zoom off. initView hides the progress bar, once only, and only after the view exists.
 */
package com.online.market.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.online.market.R;
import com.online.market.util.jsonData;
import com.online.market.view.WgtWebView;

/**
 * 商品详情下一页
 */
public class FragmentGoodsDetailNextPager extends BaseFragment {

	/**
	 * The activity passed to newInstance, held by that instance only.
	 */
	private Activity mContext;
	private static final String ARG_POSITION = "position";
	private LinearLayout topLyt;
	private LinearLayout nextLyt;
	private WgtWebView nextpager_webview;
	private ProgressBar progressbar;
	private RelativeLayout rlyt_nexpager;
	/**
	 * Guards initView so the progress bar is hidden at most once per instance, and only after
	 * onCreateView has found the web view.
	 */
	private boolean hasInited = false;

	public FragmentGoodsDetailNextPager() {
	}

	/**
	 * The position goes into the arguments Bundle, which the framework restores when it re-creates
	 * the fragment.
	 */
	public static FragmentGoodsDetailNextPager newInstance(Activity context, int position) {

		FragmentGoodsDetailNextPager f = new FragmentGoodsDetailNextPager();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.mContext = context;
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_goods_detail_next_pager, null);

		nextpager_webview = (WgtWebView) view.findViewById(R.id.nextpager_webview);
		progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
		rlyt_nexpager = (RelativeLayout) view.findViewById(R.id.rlyt_nexpager);

		return view;
	}

	public void initView() {

		if (nextpager_webview != null && !hasInited) {
			hasInited = true;
			progressbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {

		super.onStart();

		rlyt_nexpager.setVisibility(View.VISIBLE);
		// Runs on every start, so the HTML is loaded again each time the fragment starts.
		setWebViewConfig(nextpager_webview, jsonData.goodsDetailWebViewData);
	}

	public void setWebViewConfig(WgtWebView webView, String data) {

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);//支持js
		webView.requestFocus();
		settings.setSupportZoom(false);
		settings.setDefaultTextEncodingName("utf-8");
		// A null base URL makes the page load with "about:blank" as its base.
		webView.loadDataWithBaseURL(null, data, "text/html", null, null);
		// Setting a WebViewClient keeps navigation inside this web view instead of handing links
		// to another app. Both overrides only call the superclass.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}
}
