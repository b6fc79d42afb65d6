/*
 * A WebView subclass that adds only the context and XML-attribute constructors, so it acts as the
 * platform WebView and can be inflated from layouts.
 */
package com.online.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 商品详情WebView
 */
public class WgtWebView extends WebView {

    public WgtWebView(Context context) {
        super(context);
    }

    public WgtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
