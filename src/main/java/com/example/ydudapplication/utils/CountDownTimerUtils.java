/*
 * The label is read once in the constructor, so on finish it replaces any text set after
 * construction.
 */
package com.example.ydudapplication.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private CharSequence mText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Adding 500 ms rounds to the nearest second, so a tick at 58990 ms shows 59 rather than
        // 58.
        mTextView.setText((millisUntilFinished + 500) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setText(mText);
    }
}
