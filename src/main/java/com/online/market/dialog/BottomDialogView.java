/*
 * Shows a caller-supplied view as a dialog pinned to the bottom of the screen, spanning the full
 * width and as tall as its content. The constructor only stores the view and the two flags.
 * onCreate applies them when the dialog is first created.
 */
package com.online.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.online.market.R;

public class BottomDialogView extends Dialog {
    private Context context;
    private View view;
    private boolean iscancelable;
    private boolean isBackCancelable;

    public BottomDialogView(Context context, View view, boolean iscancelable, boolean isBackCancelable) {
        super(context, R.style.MyDialog);
        this.isBackCancelable = isBackCancelable;
        this.context = context;
        this.view = view;
        this.iscancelable = iscancelable;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(iscancelable);
        // Despite its name, isBackCancelable controls taps outside the dialog, while the back key
        // follows iscancelable through setCancelable.
        setCanceledOnTouchOutside(isBackCancelable);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
