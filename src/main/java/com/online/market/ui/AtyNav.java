/*
 * Builds the guide screen at run time. It makes one centered page per NAV_TEXTS entry, each
 * holding a large white label, and adds an enter button to the last page only. The pages go to the
 * ViewPager through AdapterNavigation. Tapping the button opens AtyLogin and finishes this
 * activity, so going back from login does not return to the guide.
 */
package com.online.market.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.adapter.AdapterNavigation;
import com.online.market.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 向导界面: 首次运行时左右滑动的几页介绍, 最后一页"进入"到登录
 */
public class AtyNav extends BaseActivity {

    /**
     * Each string becomes one page, in array order; the button is attached to the page built from
     * the last entry.
     */
    private static final String[] NAV_TEXTS = {"海量好货 天天上新", "优选品质 放心购买", "极速配送 送货到家"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_nav);
        List<View> views = new ArrayList<>();
        for (String text : NAV_TEXTS) {
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            TextView textView = new TextView(this);
            textView.setText(text);
            textView.setTextSize(22);
            textView.setTextColor(Color.WHITE);
            page.addView(textView);
            views.add(page);
        }
        Button enterBtn = new Button(this);
        enterBtn.setText("进入");
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AtyLogin.class);
                finish();
            }
        });
        ((LinearLayout) views.get(views.size() - 1)).addView(enterBtn);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new AdapterNavigation(views));
    }
}
