/*
 * Settings fragment with two rows, each opening another screen: the pay password screen or the
 * login password change screen. ButterKnife wires the rows' clicks to onViewClicked once the
 * layout is inflated.
 */
package com.example.ydudapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.ydudapplication.R;
import com.example.ydudapplication.activity.ModificationPwdActivity;
import com.example.ydudapplication.activity.PayPasswordActivity;

/**
 * 设置页：支付密码、修改登录密码
 */
public class SettingsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding has to follow inflation, because it looks up the click ids in this view; without
        // it neither row reacts.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.tv_settings_paypwd, R.id.tv_settings_modifypwd})
    public void onViewClicked(View view) {
        // Only the two bound ids arrive here; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_settings_paypwd:
                startActivity(new Intent(getActivity(), PayPasswordActivity.class));
                break;
            case R.id.tv_settings_modifypwd:
                startActivity(new Intent(getActivity(), ModificationPwdActivity.class));
                break;
        }
    }
}
