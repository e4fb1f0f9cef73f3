/*
 * Lets the user pick one industry from the industry string array and returns it to the caller. A
 * row tap asks the adapter to mark that row and remembers its text. The right title action returns
 * the text with result code 11 under the "industry" extra and finishes. The back arrow and the
 * system back key finish without setting a result.
 */
package com.example.ydudapplication.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.R;
import com.example.ydudapplication.adapter.IndustryLvAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndustryActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView mLvIndustry;
    private TextView mTvRightTitle;
    private RelativeLayout mRlBack;
    View oldView = null;
    private List<String> mList;
    private IndustryLvAdapter mAdapter;
    private String industry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_industry);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // initView must come first, because initListener and initData use the views it looks up.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        mList = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(R.array.industry);
        // Copies the resource array into a list, keeping its order, so list positions match
        // adapter rows.
        for (int i = 0; i < stringArray.length; i++) {
            mList.add(stringArray[i]);
        }
        mAdapter = new IndustryLvAdapter(this, mList);
        mLvIndustry.setAdapter(mAdapter);
    }

    private void initListener() {
        mRlBack.setOnClickListener(this);
        mLvIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter gets the tapped position, and the chosen text is remembered; a later
                // tap replaces it.
                mAdapter.changeState(i);
                industry = mList.get(i);
            }
        });
    }

    private void initView() {
       TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("行业");
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mTvRightTitle = (TextView) findViewById(R.id.tv_title_right);
        mTvRightTitle.setVisibility(View.VISIBLE);
        mTvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller must check for result code 11 rather than RESULT_OK. If no row was
                // tapped, the extra is null.
                setResult(11, new Intent().putExtra("industry",industry));
                finish();
            }
        });
        mLvIndustry = (ListView) findViewById(R.id.lv_industry);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only the default back behaviour runs here, so no result is set and the caller receives
        // RESULT_CANCELED.
        super.onBackPressed();
    }
}
