// Stand-in for Android-PickerView's OptionsPickerView: a dialog with three linked lists and a confirm button.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView {

    private final OptionsPickerBuilder options;
    private final ListView[] lists = new ListView[3];
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    /**
     * Here the columns are plain ListViews in an AlertDialog, unlike the library's scrolling wheel
     * views.
     */
    public void show() {
        LinearLayout row = new LinearLayout(options.context);
        int height = (int) (220 * options.context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            lists[i] = new ListView(options.context);
            lists[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lists[i].setDivider(new ColorDrawable(options.dividerColor));
            lists[i].setDividerHeight(1);
            lists[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(column);
                }
            });
            row.addView(lists[i], new LinearLayout.LayoutParams(0, height, 1));
        }
        fill(0, options1Items);
        select(0);
        new AlertDialog.Builder(options.context).setTitle(options.titleText).setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        options.listener.onOptionsSelect(selected(0), selected(1),
                                selected(2), ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
                    }
                })
                .show();
    }

    /** A pick in one column reloads the columns right of it. */
    private void select(int column) {
        // A null second or third list fails here, while the library then shows fewer columns.
        if (column == 0) {
            fill(1, options2Items.get(selected(0)));
        }
        if (column < 2) {
            fill(2, options3Items.get(selected(0)).get(selected(1)));
        }
    }

    private int selected(int column) {
        return lists[column].getCheckedItemPosition();
    }

    @SuppressWarnings("unchecked")
    private void fill(int column, List<?> items) {
        lists[column].setAdapter(new ArrayAdapter<Object>(options.context,
                android.R.layout.simple_list_item_activated_1, (List<Object>) items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextSize(options.contentTextSize);
                textView.setTextColor(options.textColorCenter);
                return textView;
            }
        });
        lists[column].setItemChecked(0, true);
    }
}
