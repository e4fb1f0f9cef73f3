/*
 * Widens only the no setter to public, so outside callers can set only the no button.
 */
package com.example.ydudapplication.view;

import android.content.Context;

/**
 * 只有一个取消按钮的提示对话框
 */
public class PayPwdDialog extends BaseMsgDialog {

    public PayPwdDialog(Context context) {
        super(context);
    }

    @Override
    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        super.setNoOnclickListener(str, listener);
    }
}
