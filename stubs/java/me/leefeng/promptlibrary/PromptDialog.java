// Stand-in for PromptDialog: loading, success, info, error and alert dialogs shown over an activity.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

public class PromptDialog {

    private static final long SHOW_TIME = 1500;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlertDialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLoading(String text) {
        show(new AlertDialog.Builder(activity).setMessage(text).setView(new ProgressBar(activity)));
    }

    /**
     * Success, info and error all show the same plain text message here, which closes itself after
     * SHOW_TIME; the library itself draws a distinct icon for each kind.
     */
    public void showSuccess(String text) {
        showBriefly(text);
    }

    public void showInfo(String text) {
        showBriefly(text);
    }

    public void showError(String text) {
        showBriefly(text);
    }

    public void showWarnAlert(String text, final PromptButton button) {
        show(new AlertDialog.Builder(activity).setMessage(text).setCancelable(false)
                .setPositiveButton(button.text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        button.listener.onClick(button);
                    }
                }));
        if (button.textColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(button.textColor);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** Returns true when no dialog is showing, so the back press belongs to the activity; else dismisses it. */
    public boolean onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dismiss();
            return false;
        }
        return true;
    }

    /** A message that closes itself after a moment. */
    private void showBriefly(String text) {
        show(new AlertDialog.Builder(activity).setMessage(text));
        final AlertDialog shown = dialog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog == shown) {
                    dismiss();
                }
            }
        }, SHOW_TIME);
    }

    private void show(AlertDialog.Builder builder) {
        dismiss();
        dialog = builder.show();
    }
}
