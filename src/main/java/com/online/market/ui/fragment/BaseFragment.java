/*
 * Shared base for the app's fragments. It installs a layout's toolbar as the hosting
 * AppCompatActivity's support action bar and handles Up by finishing that activity. The
 * openActivity overloads each start another activity with one kind of extra. setToolBarTitle keeps
 * the toolbar in a field, so setToolbarBackgroundColor only acts after that call, and showBackBtn
 * and hideDisplayShowTitle use the action bar it installs.
 */
package com.online.market.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.online.market.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    public int page = 1;
    public int size = 10;

    private Toolbar toolbar;
    public void setToolBarTitle(String title, View contentView) {

        // Kept in a field so setToolbarBackgroundColor can restyle it later.
        toolbar = contentView.findViewById(R.id.toolbar);
        TextView titleView = contentView.findViewById(R.id.title);

        // The host is cast to AppCompatActivity, so this fragment must sit in one. When detached,
        // neither the action bar nor the title is set.
        if (getActivity() != null) {

            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            // A null or empty title leaves the title view's text unchanged.
            if (titleView != null && !TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up/home closes the whole host activity and returns true to mark the event handled. Other
        // items get default handling.
        if (id == android.R.id.home) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void setToolbarBackgroundColor(int resource) {

        // Does nothing unless setToolBarTitle has run first.
        if (toolbar != null) {
            toolbar.setBackgroundResource(resource);
        }
    }

    public void showBackBtn() {
        // The action bar is used without a null check, so setToolBarTitle must have installed one
        // first.
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * 设置不显示默认的名字
     */
    public void hideDisplayShowTitle() {
        // Has the same requirement as showBackBtn: an action bar must already be installed.
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        // Every overload returns silently when the fragment is detached, since there is then no
        // context for the Intent.
        if(getActivity() == null) return;
        Intent intent = new Intent(getActivity(), pClass);
        // A null bundle starts the activity with no extras.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        getActivity().startActivity(intent);
    }

    /**
     * 页面间传递parcelable对象
     * @param key   关键字
     * @param parcelable    类
     */
    protected void openActivity(Class<?> pClass, String key, Parcelable parcelable) {
        if(getActivity() == null) return;
        Intent intent = new Intent(getActivity(), pClass);
        // A null parcelable adds no extra, while the overloads below put their value as given.
        if (parcelable != null) {
            intent.putExtra(key, parcelable);
        }
        getActivity().startActivity(intent);
    }


    protected void openActivity(Class<?> pClass, String key, ArrayList<String> value) {
        if(getActivity() == null) return;
        Intent intent = new Intent(getActivity(), pClass);
        intent.putStringArrayListExtra(key, value);
        getActivity().startActivity(intent);
    }

    /**
     * 页面间传递基础数据 key 关键字   value属性值
     */
    protected void openActivity(Class<?> pClass, String key, String value) {
        if(getActivity() == null) return;
        Intent intent = new Intent(getActivity(), pClass);
        intent.putExtra(key, value);
        getActivity().startActivity(intent);
    }

    protected void openActivity(Class<?> pClass, String key, int value) {
        if(getActivity() == null) return;
        Intent intent = new Intent(getActivity(), pClass);
        intent.putExtra(key, value);
        getActivity().startActivity(intent);
    }
    /**
     * 页面间传递基础数据 key 关键字   value属性值
     */
    protected void openActivity(Class<?> pClass, String key, String[] value) {
        if(getActivity() == null) return;
        Intent intent = new Intent(getActivity(), pClass);
        intent.putExtra(key, value);
        getActivity().startActivity(intent);
    }

    public void setThemeColor(RefreshLayout refreshLayout, int main_color, int status_bar_color) {
        refreshLayout.setPrimaryColorsId(main_color, android.R.color.white);
        // Window.setStatusBarColor exists only from API 21, so older devices keep their status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), status_bar_color));
        }
    }
}
