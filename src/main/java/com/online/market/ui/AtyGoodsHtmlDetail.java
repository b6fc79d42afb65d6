/*
 * Shows the HTML passed in the "htmlStr" extra in a WebView, under a titled toolbar with a back
 * arrow. The title is set first because it installs the toolbar that the next two calls change.
 */
package com.online.market.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.online.market.R;
import com.online.market.common.base.BaseActivity;

/**
 * 商品图文详情: 显示传入的html
 */
public class AtyGoodsHtmlDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_goods_html_detail);
        setToolBarTitle("商品详情");
        hideDisplayShowTitle();
        showBackBtn();
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("htmlStr"), "text/html", "utf-8", null);
    }
}
