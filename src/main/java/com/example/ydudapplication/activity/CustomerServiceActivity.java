/*
 * Hosts two tabs, hot questions and submitted questions, as fragments sharing one container.
 * initFragment puts both in mFragments and adds the first directly. setIndexSelected hides the
 * visible fragment and shows the chosen one, adding it the first time it is needed, while mIndex
 * records which one is showing. onClick switches tabs and recolours the labels and underlines: the
 * selected tab gets R.color.xyku, and the other gets black text with a white line.
 */
package com.example.ydudapplication.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ScreenUtils;
import com.example.ydudapplication.R;
import com.example.ydudapplication.fragment.CommitQuestionFragment;
import com.example.ydudapplication.fragment.HotQuestionFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tv_customerservice_hotqline)
    TextView tvCustomerserviceHotqline;
    @BindView(R.id.rl_customerservice_hotq)
    RelativeLayout rlCustomerserviceHotq;
    @BindView(R.id.tv_customerservice_commitqline)
    TextView tvCustomerserviceCommitqline;
    @BindView(R.id.rl_customerservice_commitq)
    RelativeLayout rlCustomerserviceCommitq;
    @BindView(R.id.tv_customerservice_hotq)
    TextView tvCustomerserviceHotq;
    @BindView(R.id.tv_customerservice_commitq)
    TextView tvCustomerserviceCommitq;
    private HotQuestionFragment mHotQuestionFragment;
    private CommitQuestionFragment mCommitQuestionFragment;
    /**
     * Index 0 is the hot-question fragment and index 1 the commit fragment. setIndexSelected only
     * accepts these two indexes.
     */
    private Fragment[] mFragments;
    private ArrayList<Fragment> fragments;
    private List<Fragment> mList;
    /**
     * Starts at 0 to match the fragment that initFragment adds directly.
     */
    private int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.hideStatusBar(this);
        setContentView(R.layout.activity_customer_service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTransparentStatusBar(this);
        }
        // Must run before initListener, because binding is what assigns the two RelativeLayout
        // fields used there.
        ButterKnife.bind(this);
        initFragment();
        initListener();
    }

    private void initListener() {
        rlCustomerserviceHotq.setOnClickListener(this);
        rlCustomerserviceCommitq.setOnClickListener(this);
    }

    /**
     * The back icon is wired by ButterKnife; the two tab rows use setOnClickListener instead.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    private void initFragment() {
        mHotQuestionFragment = new HotQuestionFragment();
        mCommitQuestionFragment = new CommitQuestionFragment();
        mFragments = new Fragment[]{mHotQuestionFragment, mCommitQuestionFragment};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The hot fragment is added here. The setIndexSelected(0) call after it returns at once,
        // because mIndex is already 0.
        ft.add(R.id.fl_main_container, mHotQuestionFragment).commit();
        setIndexSelected(0);
    }

    public void setIndexSelected(int index) {
        // Selecting the tab that is already showing does nothing, so no empty transaction is
        // committed.
        if (mIndex == index) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(mFragments[mIndex]);
        // The commit fragment is added only on its first selection. Later switches just hide and
        // show, so each fragment keeps its state.
        if (!mFragments[index].isAdded()) {
            ft.add(R.id.fl_main_container, mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();
        // Set after the commit so that the next switch hides the fragment shown now.
        mIndex = index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_customerservice_hotq:
                setIndexSelected(0);
                tvCustomerserviceHotq.setTextColor(getResources().getColor(R.color.xyku));
                tvCustomerserviceHotqline.setBackgroundColor(getResources().getColor(R.color.xyku));
                tvCustomerserviceCommitq.setTextColor(getResources().getColor(R.color.black));
                tvCustomerserviceCommitqline.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.rl_customerservice_commitq:
                setIndexSelected(1);
                tvCustomerserviceHotq.setTextColor(getResources().getColor(R.color.black));
                tvCustomerserviceHotqline.setBackgroundColor(getResources().getColor(R.color.white));
                tvCustomerserviceCommitq.setTextColor(getResources().getColor(R.color.xyku));
                tvCustomerserviceCommitqline.setBackgroundColor(getResources().getColor(R.color.xyku));
                break;
        }
    }
}
