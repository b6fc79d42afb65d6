// Stand-in for LoopView: a list of strings with one selected; tapping an item selects it and reports its index.
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class LoopView extends ListView {

    private com.weigan.loopview.OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        // Selection comes from a tap, where the library's wheel reports the item that scrolling
        // stops on and wraps around.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    public void setListener(com.weigan.loopview.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, items));
        setInitPosition(0);
    }

    public void setInitPosition(int position) {
        setItemChecked(position, true);
        setSelection(position);
    }
}
