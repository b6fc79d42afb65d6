/*
 * A vertical layout with a row of equal-width tabs and a hidden drop area below it holding two
 * side-by-side lists, each 240 dp tall. dataSource is indexed by tab column. openColumn records
 * whose first list is showing, and openRow records the first-level entry last tapped; both item
 * handlers read them. Choosing a leaf writes its name to the tab and reports an IndexPath. Tabs
 * without data flip a number or price sort flag.
 */
package com.online.market.view.menuview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选菜单: 每个提示文字一个标签. 有数据的列点击后展开一级列表(有chindMenu时再展开二级列表);
 * 没有数据的列是排序开关, 第一个为数量排序, 第二个为价格排序, 每点一次切换升降序.
 */
public class MenuView extends LinearLayout {

    private LinearLayout tabLayout;
    private LinearLayout dropLayout;
    private ListView firstList;
    private ListView secondList;
    /**
     * One list per tab column; a null or empty list, or a column past the array's end, makes that
     * tab a sort toggle.
     */
    private List<MenuModel>[] dataSource;
    /**
     * -1 while the drop area is closed; close() resets this, but openRow keeps its last value.
     */
    private int openColumn = -1;
    private int openRow = -1;
    /**
     * Both flags start false, so the first tap on each sort tab turns it descending.
     */
    private boolean isNumDown = false;
    private boolean isPriceDown = false;
    private OnMenuListener onMenuListener;
    private OnNumSortListener onNumSortListener;
    private OnPriceSortListener onPriceSortListener;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        tabLayout.setBackgroundColor(Color.WHITE);
        // dp2px reads AppInfoUtils.density, so sizes use density 1 unless AppInfoUtils.init ran
        // before this view was built.
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, AppInfoUtils.dp2px(44)));
        dropLayout = new LinearLayout(context);
        dropLayout.setVisibility(GONE);
        firstList = new ListView(context);
        secondList = new ListView(context);
        secondList.setBackgroundColor(Color.parseColor("#F5F5F5"));
        dropLayout.addView(firstList, new LayoutParams(0, AppInfoUtils.dp2px(240), 1));
        dropLayout.addView(secondList, new LayoutParams(0, AppInfoUtils.dp2px(240), 1));
        addView(dropLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // openColumn is set before the first list is filled, so it indexes the same list
                // the adapter shows.
                MenuModel model = dataSource[openColumn].get(position);
                // Kept so the second list's handler can find the parent entry.
                openRow = position;
                if (model.chindMenu != null && model.chindMenu.size() > 0) {
                    showList(secondList, model.chindMenu);
                } else {
                    // A first-level entry without children is chosen directly, with item -1.
                    choose(position, -1, model);
                }
            }
        });
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // openColumn and openRow still point at the entry whose children filled this list.
                choose(openRow, position, dataSource[openColumn].get(openRow).chindMenu.get(position));
            }
        });
    }

    public void setHintTexts(String[] hintTexts) {
        // Removing old tabs makes repeated calls replace the tabs rather than append to them.
        tabLayout.removeAllViews();
        for (int i = 0; i < hintTexts.length; i++) {
            // Copied to a final local so each listener keeps its own column.
            final int column = i;
            TextView tab = new TextView(getContext());
            tab.setText(hintTexts[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(column, (TextView) v);
                }
            });
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setDataSource(List<MenuModel>[] dataSource) {
        this.dataSource = dataSource;
    }

    private void onTabClick(int column, TextView tab) {
        if (dataSource != null && column < dataSource.length && dataSource[column] != null && dataSource[column].size() > 0) {
            // Tapping the tab that is already open closes the drop area instead.
            if (openColumn == column) {
                close();
                return;
            }
            openColumn = column;
            showList(firstList, dataSource[column]);
            // The second list stays hidden until a first-level entry with children is tapped.
            secondList.setVisibility(INVISIBLE);
            dropLayout.setVisibility(VISIBLE);
            return;
        }
        // A sort tap first closes any open drop area.
        close();
        // 第几个排序列: 之前没有数据的列数
        int sortIndex = 0;
        for (int i = 0; i < column; i++) {
            if (dataSource == null || i >= dataSource.length || dataSource[i] == null || dataSource[i].size() == 0) {
                sortIndex++;
            }
        }
        // Stripping both arrows first leaves exactly one arrow on the label after each toggle.
        String text = tab.getText().toString().replace("↓", "").replace("↑", "");
        // With data only in column 0, tab 1 gets sortIndex 0 and sorts by number, and tab 2 gets 1
        // and sorts by price; any later data-less tab also drives the price flag.
        if (sortIndex == 0) {
            isNumDown = !isNumDown;
            tab.setText(text + (isNumDown ? "↓" : "↑"));
            if (onNumSortListener != null) {
                onNumSortListener.onNumSort(isNumDown);
            }
        } else {
            isPriceDown = !isPriceDown;
            tab.setText(text + (isPriceDown ? "↓" : "↑"));
            if (onPriceSortListener != null) {
                onPriceSortListener.onPriceSort(isPriceDown);
            }
        }
    }

    private void showList(ListView listView, List<MenuModel> models) {
        List<String> texts = new ArrayList<>();
        for (MenuModel model : models) {
            // Each row shows the value followed by the count in brackets: value "Fruit" with 12
            // goods reads "Fruit(12)".
            texts.add(model.value + "(" + model.goodsCount + ")");
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, texts));
        listView.setVisibility(VISIBLE);
    }

    private void choose(int row, int item, MenuModel model) {
        IndexPath indexPath = new IndexPath();
        indexPath.column = openColumn;
        indexPath.row = row;
        indexPath.item = item;
        ((TextView) tabLayout.getChildAt(openColumn)).setText(model.getName());
        // openColumn is read above, before close() resets it to -1.
        close();
        if (onMenuListener != null) {
            onMenuListener.onMenu(indexPath, model);
        }
    }

    private void close() {
        openColumn = -1;
        dropLayout.setVisibility(GONE);
    }

    public void setOnMenuListener(OnMenuListener onMenuListener) {
        this.onMenuListener = onMenuListener;
    }

    public void setOnNumSortListener(OnNumSortListener onNumSortListener) {
        this.onNumSortListener = onNumSortListener;
    }

    public void setOnPriceSortListener(OnPriceSortListener onPriceSortListener) {
        this.onPriceSortListener = onPriceSortListener;
    }

    /**
     * column: 标签列, row: 一级列表位置, item: 二级列表位置(没有二级时为-1)
     */
    public static class IndexPath {
        public int column;
        public int item;
        public int row;
    }

    public interface OnMenuListener {
        void onMenu(IndexPath indexPath, MenuModel menuModel);
    }

    public interface OnNumSortListener {
        void onNumSort(boolean isNumDown);
    }

    public interface OnPriceSortListener {
        void onPriceSort(boolean isPriceDown);
    }
}
