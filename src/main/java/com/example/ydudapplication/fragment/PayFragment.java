/*
 * Dialog fragment that hosts the six-digit PayPwdView and hands it the caller's callback. The
 * callback must be set before the fragment's view is created, because onCreateView copies it into
 * the view only once.
 */
package com.example.ydudapplication.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.ydudapplication.R;
import com.example.ydudapplication.view.PayPwdView;

/**
 * 输入支付密码的弹框，输满六位后回调给调用者
 */
public class PayFragment extends DialogFragment {
    private PayPwdView.InputCallBack inputCallBack;

    public void setPaySuccessCallBack(PayPwdView.InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal has to happen before any content is added, so it comes before inflating;
        // the keyboard is kept up so digits can be typed at once.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        PayPwdView payPwdView = (PayPwdView) view.findViewById(R.id.pay_pwd_view);
        payPwdView.setInputCallBack(inputCallBack);
        return view;
    }
}
