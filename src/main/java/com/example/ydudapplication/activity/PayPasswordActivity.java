/*
 * Menu for the pay password with three actions, wired through ButterKnife's @OnClick: go back,
 * change the password, or recover a forgotten one. The change action checks the stored user. If it
 * has no pay password, the screen for setting a new one opens; otherwise the screen for changing
 * the existing one opens.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.R;
import com.example.ydudapplication.bean.User;
import com.example.ydudapplication.utils.MyUtils;

public class PayPasswordActivity extends AppCompatActivity {
    private String payPassword;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_pay_password);
        // ButterKnife.bind must follow setContentView, because it attaches onViewClicked to the
        // three views by id.
        ButterKnife.bind(this);
        User user = MyUtils.getBeanByFastJson(this, "user", User.class);
        payPassword = user.getPayPassword();
        // An empty or null stored pay password is replaced by the text "null", so the field is
        // never empty.
        if(TextUtils.isEmpty(payPassword)){
            payPassword="null";
        }
    }

    @OnClick({R.id.rl_back, R.id.ll_chang_pwd, R.id.ll_forgot_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_chang_pwd:
                // The stored user is read again at click time, not taken from the field. A pay
                // password set on another screen after this one opened is therefore seen here.
                if (TextUtils.isEmpty(MyUtils.getBeanByFastJson(this, "user", User.class).getPayPassword())) {
                    startActivity(new Intent(this, ChangePayPasswordNewActivity.class));
                } else {
                    startActivity(new Intent(this, ChangePayPasswordActivity.class));
                }
                break;
            case R.id.ll_forgot_pwd:
                startActivity(new Intent(this, ForgotPayPasswordActivity.class));
                break;
        }
    }
}
