/*
 * Agreement screen that hides the status bar, makes it transparent from API 19 (KITKAT) on, and
 * closes when the acknowledge button is tapped.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.R;

public class XieYiActivity extends AppCompatActivity{

    private Button mBtnXieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_xie_yi);
        //在版本在4.4以上将状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // This lookup relies on setContentView above having run; before that, findViewById finds
        // no button.
        mBtnXieyi = (Button) findViewById(R.id.btn_xieyi_know);

        mBtnXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Default handling: back finishes the screen just as the button does.
        super.onBackPressed();
    }
}
