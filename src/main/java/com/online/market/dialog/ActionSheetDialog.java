/*
 * Builds a dialog anchored to the bottom that lists text options above a grey cancel entry.
 * builder must be called first: it creates the layout, the cancel entry and the Dialog that the
 * other methods use. addSheetItem inserts each option just above cancel and numbers the options
 * from 1, and show displays the dialog. Tapping any entry dismisses the dialog before the listener
 * runs.
 */
package com.online.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.market.R;

/**
 * 底部弹出的选项菜单，末尾带"取消"
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout contentLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling it again replaces the earlier dialog and drops any items added to it.
     */
    public ActionSheetDialog builder() {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        // Added first, so it stays last as items are inserted before it.
        TextView cancel = createItem("取消", Color.GRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentLayout.addView(cancel);

        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(contentLayout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Items are listed in the order added, above "取消"; the first one reports which == 1.
     */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The child count before adding is 1 (cancel only) for the first item and 2 for the
        // second, so which counts from 1 in the order added.
        final int which = contentLayout.getChildCount();
        // Color.parseColor turns the enum's hex string into an int colour.
        TextView item = createItem(text, Color.parseColor(color.getColor()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        // Inserting at which - 1 puts the item after earlier items but before cancel: the second
        // item goes to index 1 and cancel moves to 2.
        contentLayout.addView(item, which - 1);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView createItem(String text, int textColor) {
        // 14 dp converted to pixels, e.g. 42 px at density 3.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(textColor);
        // 18 is taken as sp, the default unit of setTextSize.
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, padding, 0, padding);
        return item;
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
