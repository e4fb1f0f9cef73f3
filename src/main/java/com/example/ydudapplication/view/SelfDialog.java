/*
 * Overrides both button setters as public, so callers can show yes, no or both; all other behavior
 * comes from the base dialog.
 */
package com.example.ydudapplication.view;

import android.content.Context;

/**
 * 带确定、取消两个按钮的提示对话框
 */
public class SelfDialog extends BaseMsgDialog {

    public SelfDialog(Context context) {
        super(context);
    }

    @Override
    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        super.setYesOnclickListener(str, listener);
    }

    @Override
    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        super.setNoOnclickListener(str, listener);
    }
}
