/*
 * Shows a static placeholder screen. onCreate hides the status bar, inflates the layout, makes the
 * status bar transparent on API 19 and up, and binds ButterKnife. That binding wires the back
 * area's click to finish the activity.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.R;

/**
 * 商城（建设中）
 */
public class YShoppingMallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_yshopping_mall);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        ButterKnife.bind(this);
    }

    @OnClick(R.id.rl_back)
    public void onClick() {
        finish();
    }
}
