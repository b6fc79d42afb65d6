/*
 * Builds a title-less dialog in code: a message above a row of one or two equal-width buttons.
 * Each instance holds one dialog at a time. Every show call first dismisses the previous one if it
 * is still showing, and dismiss is also available to callers. The single-button overload passes a
 * null left label, which leaves out the left button.
 */
package com.online.market.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框: 一条消息加一个或两个按钮
 */
public class WgtAlertDialog {

    private Dialog dialog;

    public void show(Context context, String btnText, String msg, View.OnClickListener listener) {
        show(context, null, btnText, msg, null, listener);
    }

    public void show(Context context, String leftText, String rightText, String msg,
                     View.OnClickListener leftListener, View.OnClickListener rightListener) {
        dismiss();
        // 16 dp in pixels, 32 px at density 2.0; used for the outer padding and the gap under the
        // message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView msgView = new TextView(context);
        msgView.setText(msg);
        msgView.setTextSize(16);
        msgView.setPadding(0, 0, 0, pad);
        root.addView(msgView);
        LinearLayout buttons = new LinearLayout(context);
        if (leftText != null) {
            buttons.addView(button(context, leftText, leftListener));
        }
        // The right button is always added, so a one-button dialog uses the right label and
        // listener. No button closes the dialog here; a listener must call dismiss for that.
        buttons.addView(button(context, rightText, rightListener));
        root.addView(buttons);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.show();
    }

    private Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        // Zero width with weight 1 splits the row evenly between the buttons.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
