/*
 * Overrides only the yes setter as public; the no setter stays protected, so outside callers
 * cannot show that button.
 */
package com.example.ydudapplication.view;

import android.content.Context;

/**
 * 只有一个确定按钮的提示对话框
 */
public class MyDialog extends BaseMsgDialog {

    public MyDialog(Context context) {
        super(context);
    }

    @Override
    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        super.setYesOnclickListener(str, listener);
    }
}
