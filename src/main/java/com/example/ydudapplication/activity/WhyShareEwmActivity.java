/*
 * Static help screen explaining why a QR code should be shared. It hides the status bar, sets the
 * title text and closes when the back area is tapped.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.R;

public class WhyShareEwmActivity extends AppCompatActivity implements View.OnClickListener{

    private RelativeLayout mRlBack;
    private TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        ScreenUtils.hideStatusBar(this);
        //4.4及以上版本开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            //透明状态栏
            ScreenUtils.setTransparentStatusBar(this);
        }

        setContentView(R.layout.activity_why_share_ewm);

        // initView must run first, because initListener attaches the listener to mRlBack, which
        // initView looks up; reversed, mRlBack would still be null.
        initView();
        initListener();
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("为什么要分享二维码？");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Default handling: back just finishes the screen, the same as tapping the back area.
        super.onBackPressed();
    }
}
