/*
 * Base for the app's prompt dialogs: it inflates one shared layout and sets the message text. The
 * button setters are protected. Subclasses override them as public to expose only the yes button,
 * only the no button, or both.
 */
package com.example.ydudapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.ydudapplication.R;

/**
 * 提示对话框的共用部分：标题、消息和两个按钮，按钮在设置后才显示，点击只回调，由调用者关闭
 */
public class BaseMsgDialog extends Dialog {
    /**
     * Protected so that subclasses can fill and show the title and the second message line
     * themselves.
     */
    protected TextView tvTitle;
    protected TextView tvMessageTo;
    private TextView tvMessage;
    private Button btnYes;
    private Button btnNo;

    public BaseMsgDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_self);
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvMessage = (TextView) findViewById(R.id.tv_dialog_message);
        tvMessageTo = (TextView) findViewById(R.id.tv_dialog_message_to);
        btnYes = (Button) findViewById(R.id.btn_dialog_yes);
        btnNo = (Button) findViewById(R.id.btn_dialog_no);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    protected void setYesOnclickListener(String str, final onYesOnclickListener listener) {
        btnYes.setText(str);
        // Each call makes the button visible and replaces its text and listener.
        btnYes.setVisibility(View.VISIBLE);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }

    protected void setNoOnclickListener(String str, final onNoOnclickListener listener) {
        btnNo.setText(str);
        btnNo.setVisibility(View.VISIBLE);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
