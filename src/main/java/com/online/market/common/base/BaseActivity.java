/*
 * Common base for screens. Each instance registers with AtyManager while alive, and helpers cover
 * the toolbar, opening other screens, hiding the keyboard, a password length check and refresh
 * colours. page and size are public paging fields for subclasses, starting at 1 and 10.
 * setToolBarTitle installs the action bar that showBackBtn and hideDisplayShowTitle change.
 */
package com.online.market.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.online.market.AtyManager;
import com.online.market.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 页面基类：标题栏、页面跳转、分页参数，并登记到 AtyManager
 */
public class BaseActivity extends AppCompatActivity {

    public int page = 1;
    public int size = 10;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration lets AtyManager.exitAllActivity close the screen later.
        AtyManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the super call keeps the destroyed activity out of the list.
        AtyManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Must run after setContentView and before showBackBtn and hideDisplayShowTitle: the first
     * call installs R.id.toolbar as the support action bar. A null or empty title leaves the text
     * as it is.
     */
    public void setToolBarTitle(String title) {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }
        TextView titleView = findViewById(R.id.title);
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow turned on by showBackBtn; it finishes the screen
        // rather than going to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showBackBtn() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 设置不显示默认的名字
     */
    public void hideDisplayShowTitle() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        // A null bundle starts the screen with no extras.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * 页面间传递基础数据 key 关键字   value属性值
     */
    protected void openActivity(Class<?> pClass, String key, String value) {
        Intent intent = new Intent(this, pClass);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * 隐藏软键盘
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's token, so the keyboard hides whichever field has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 密码至少 6 位
     */
    public boolean isPasswordValid(String password) {
        // Counts characters only: "abc123" passes, "abc12" fails.
        return password.length() >= 6;
    }

    public void setThemeColor(RefreshLayout refreshLayout, int main_color, int status_bar_color) {
        // The refresh header takes main_color as its primary colour and white as its accent.
        refreshLayout.setPrimaryColorsId(main_color, android.R.color.white);
        // Window.setStatusBarColor exists only from Lollipop (API 21). Both colour arguments are
        // resource ids.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ContextCompat resolves the resource id to a colour for the current theme.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, status_bar_color));
        }
    }
}
