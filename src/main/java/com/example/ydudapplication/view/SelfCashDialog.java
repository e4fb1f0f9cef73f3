/*
 * Adds public setters that fill the protected title and second message views and make them
 * visible, on top of the two-button dialog.
 */
package com.example.ydudapplication.view;

import android.content.Context;
import android.view.View;

/**
 * 确认提现的对话框：标题、金额和手续费两行消息
 */
public class SelfCashDialog extends SelfDialog {

    public SelfCashDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setMessageTo(String message) {
        tvMessageTo.setText(message);
        tvMessageTo.setVisibility(View.VISIBLE);
    }
}
