/*
 * Counts down on a TextView, showing the remaining seconds and making the view unclickable until
 * it finishes, then restores the "重新发送" text and the click.
 */
package com.online.market.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 重新发送倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    /**
     *
     * @param textView 显示倒计时的控件
     * @param len 总时长（毫秒）
     * @param time 间隔（毫秒）
     */
    public CountDownTimerUtils(TextView textView, long len, long time) {
        super(len, time);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This is set again on each tick, so the view stays locked for the whole countdown even if
        // something re-enables it.
        mTextView.setClickable(false); //设置不可点击
        // Integer division truncates, so 59,999 ms remaining shows as "59s".
        mTextView.setText(millisUntilFinished /1000 + "s");  //设置倒计时时间
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新发送");
        mTextView.setClickable(true);//重新获得点击
    }
}
